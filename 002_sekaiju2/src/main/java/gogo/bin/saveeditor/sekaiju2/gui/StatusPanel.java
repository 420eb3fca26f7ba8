/*
 * Builds a Swing form that shows one Status record and writes edits back into it. A caller passes
 * a record to loadParameter, which copies each value into the form's fields and fills the 28-row
 * skill table, and later calls storeParameter to copy the edited values back into that same
 * record. Two listeners change the record straight away: picking a job writes the new job ID and
 * relabels the skill rows, and clicking an equipment field opens the shared item chooser and
 * stores the item picked. The record last loaded is held in one field, and storeParameter and the
 * job listener do nothing until loadParameter has run once.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.gui.NumberEditor;
import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.item.ItemChooser;
import gogo.bin.saveeditor.sekaiju2.SItem;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;
import gogo.bin.saveeditor.sekaiju2.prmbean.SkillNameData;
import gogo.bin.saveeditor.sekaiju2.prmbean.Status;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * プレイヤーステータスを編集する画面.
 *
 */
public class StatusPanel extends JPanel
{

	/**
	 * Job names shown in the job combo box; the position of a name is the job ID, since
	 * loadParameter selects by getJobID() and storeParameter saves getSelectedIndex(). Reordering
	 * the list changes which ID each name maps to, and an ID of 12 or more would make
	 * setSelectedIndex throw IllegalArgumentException.
	 */
	private static final String[] jobNames = {
		"ソードマン", "レンジャー", "パラディン", "ダークハンター",
		"ブシドー", "メディック", "アルケミスト", "バード",
		"カースメーカー", "ガンナー", "ドクトルマグス", "ペット",
	};

	private NumberEditor hp;

	private NumberEditor levelMax;
	private JLabel levelMaxLabel;
	private JCheckBox stone;

	private JCheckBox dead;

	private JPanel ailmentPanel;

	private NumberEditor force;
	private JLabel forceLabel;

	private NumberEditor level;
	private JLabel levelLabel;

	private JTextField name;
	private JLabel nameLabel;

	private NumberEditor exp;
	private JLabel expLabel;
	private JLabel hpLabel;
	private JLabel guard1Label;
	private JLabel guard2Label;

	private JComboBox appearance;

	private JLabel appearanceLabel;

	private JComboBox job;

	private JLabel jobLabel;

	private JTable skillTable;

	private JTextField guard3;
	private JTextField guard2;
	private JTextField guard1;
	private JTextField weapon;
	private JLabel guard3Label;
	private JScrollPane skillScrollPane;
	private JLabel weaponLabel;
	private JPanel equipPanel;
	private JPanel statsPanel;
	private NumberEditor skillPoint;
	private JLabel skillPointLabel;
	private NumberEditor tp;
	private JLabel tpLabel;

	/**
	 * The record being edited, or null before the first loadParameter call; storeParameter, the
	 * job listener and the equipment listener all read and write this object.
	 */
	private Status data;

	/**
	 * Shared by the four read-only equipment fields: it tells them apart by comparing the event
	 * source with each field, opens the application's item chooser near that field, and stores
	 * whatever item comes back.
	 */
	private MouseAdapter equipListener = new MouseAdapter()
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			// The cast holds because this listener is only added to the four JTextFields built in
			// initGUI.
			JTextField src = (JTextField) e.getSource();
			ItemChooser ic = SekaijuApp.getInstance().getItemChooser();
			// The chooser is one shared instance from SekaijuApp, so its title, size and position
			// are reset on every click.
			ic.setTitle("装備アイテム選択");
			ic.pack();
			ic.setLocationRelativeTo(src);
			ic.setVisible(true);

			// The selection is read right after setVisible(true) returns; a null result leaves
			// both the record and the field text unchanged.
			Item selected = ic.getSelectedItem();
			if (selected != null)
			{
				// Reference comparison picks the slot: a click on guard2, for example, calls
				// setGuard2 and leaves the weapon and the other guards alone. The chosen Item is
				// cast to SItem, so the chooser must hand back SItem objects.
				if (src == weapon)
				{
					data.setWeapon((SItem) selected);
				}
				else if (src == guard1)
				{
					data.setGuard1((SItem) selected);
				}
				else if (src == guard2)
				{
					data.setGuard2((SItem) selected);
				}
				else if (src == guard3)
				{
					data.setGuard3((SItem) selected);
				}
				// The field text is set from the chosen item's name whichever slot matched, so the
				// display follows the record without a reload.
				src.setText(selected.getName());
			}
		}
	};

	/**
	 * Shows the panel alone in a frame with no record loaded, so the fields keep the defaults set
	 * in initGUI.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new StatusPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * All components are built and laid out here; no record is attached until loadParameter is
	 * called.
	 */
	public StatusPanel()
	{
		super();
		initGUI();
	}

	/**
	 * プレイヤーステータスをロード.
	 *
	 * @param s
	 */
	public void loadParameter(Status s)
	{
		// テーブルの場合、表示とモデルが同期されないので、一度編集終了を実行して同期する
		if (data != null)
		{
			// Runs only when an earlier record was loaded. editingStopped commits any open cell
			// editor into the table model before the rows are overwritten below, so a stale edit
			// cannot land on the newly loaded record later.
			skillTable.editingStopped(null);
		}
		// The record is replaced before the job index is set, so the job listener, which may fire
		// on the next lines, acts on the new record and not the old one.
		data = s;
		name.setText(s.getName());
		// Both combo indices come straight from the record, so job IDs must lie in 0..11 and face
		// type IDs in 0..3, or setSelectedIndex throws.
		job.setSelectedIndex(s.getJobID());
		appearance.setSelectedIndex(s.getFaceTypeID());
		level.setValue(s.getLevel());
		levelMax.setValue(s.getLevelMax());
		exp.setValue(s.getExp());
		hp.setValue(s.getHp());
		tp.setValue(s.getTp());
		skillPoint.setValue(s.getSkillPoint());
		force.setValue(s.getForce());
		// Skill levels go into column 1 row by row, one row per array element, starting at row 0.
		int[] skillLevel = s.getSkillLevel();
		for (int i = 0; i < skillLevel.length; i++)
		{
			skillTable.setValueAt(skillLevel[i], i, 1);
		}
		// Called directly because setSelectedIndex fires no SELECTED event when the job index is
		// unchanged, and the row names would then keep the previous record's job.
		setSkillNames(s.getJobID());
		// Each equipment slot must be non-null here, since its name is read without a check.
		weapon.setText(s.getWeapon().getName());
		guard1.setText(s.getGuard1().getName());
		guard2.setText(s.getGuard2().getName());
		guard3.setText(s.getGuard3().getName());

		// The two ailment checkboxes mirror the record's flags and are written back in
		// storeParameter.
		dead.setSelected(s.isDead());
		stone.setSelected(s.isStone());
	}

	/**
	 * Fills column 0 with the skill names of the given job, taken from the application's skill
	 * name data, one name per table row. The lookup is bounded by the row count, 28, so each job's
	 * data must answer getName for indices 0 to 27.
	 */
	private void setSkillNames(int jobID)
	{
		SkillNameData.PlayerSkill skillName = SekaijuApp.getInstance().getSkillNameData().getSkill(jobID);
		for (int i = 0; i < skillTable.getRowCount(); i++)
		{
			// The regex uses hex escapes for the square brackets and is greedy: a name such as
			// "Skill[x]" becomes "Skill?", and "A[b]C[d]" becomes "A?" because the match runs from
			// the first opening bracket to the last closing one.
			skillTable.setValueAt(skillName.getName(i).replaceAll("\\x5B.*\\x5D", "?"), i, 0);
		}
	}

	/**
	 * Returns at most the first maxCharCount characters: trimName(6, "ABCDEFGH") gives "ABCDEF",
	 * and a name of six characters or fewer is returned unchanged.
	 */
	static String trimName(int maxCharCount, String name)
	{
		// Length is counted in UTF-16 chars, so this cut agrees with the six-character limit set
		// on the name field's document.
		if (name.length() > maxCharCount)
		{
			return name.substring(0, maxCharCount);
		}
		return name;
	}

	/**
	 * 編集されたプレイヤーステータスをステータスデータに反映.
	 */
	public void storeParameter()
	{
		// With no record loaded there is nothing to write into, so the call returns at once.
		if (data == null)
		{
			return;
		}
		// 編集中のスキルレベルを確定してから読み取ります
		if (skillTable.isEditing())
		{
			// Stopping the open editor pushes its text into the model; without this, a level still
			// being typed would not be read by the loop below.
			skillTable.getCellEditor().stopCellEditing();
		}

		// The name is cut to six characters again on the way out, in addition to the limit set on
		// the field's document in initGUI.
		data.setName(trimName(6, name.getText()));
		data.setJobID(job.getSelectedIndex());
		data.setFaceTypeID(appearance.getSelectedIndex());
		// Most editor values are cast to int before storing; exp is passed through without a cast.
		data.setLevel((int) level.getValue());
		data.setExp(exp.getValue());
		data.setHp((int) hp.getValue());
		data.setTp((int) tp.getValue());
		data.setSkillPoint((int) skillPoint.getValue());
		data.setForce((int) force.getValue());
		data.setLevelMax((int) levelMax.getValue());

		// Parsed levels are written into the array that getSkillLevel returns, and no setter call
		// follows.
		int[] skillLevel = data.getSkillLevel();
		for (int i = 0; i < skillLevel.length; i++)
		{
			try
			{
				// The column reports Integer as its class, so edited cells hold Integers while
				// loaded cells hold the ints boxed in loadParameter; toString followed by parseInt
				// reads both kinds the same way.
				skillLevel[i] = Integer.parseInt(skillTable.getValueAt(i, 1).toString());
			}
			catch (NumberFormatException ex)
			{
				// A cell that does not parse keeps that skill's previous level; the error is
				// printed and the loop goes on to the next row.
				ex.printStackTrace();
			}
		}

		// The ailment flags are written last, directly from the checkbox states.
		data.setDead(dead.isSelected());
		data.setStone(stone.isSelected());
	}

	/**
	 * Builds every component and nests the three sub-panels, stats, equipment and ailments, in a
	 * two-column GroupLayout on this panel. Any exception is printed and construction carries on,
	 * so the panel may come out partly built.
	 */
	private void initGUI()
	{
		try
		{
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			// A fixed preferred size of 418 by 382 is what frame.pack() in main uses to size the
			// window.
			this.setPreferredSize(new java.awt.Dimension(418, 382));
			{
				statsPanel = new JPanel();
				GroupLayout statsPanelLayout = new GroupLayout(statsPanel);
				statsPanel.setLayout(statsPanelLayout);
				{
					tpLabel = new JLabel();
					tpLabel.setText("TP:");
				}
				{
					levelMaxLabel = new JLabel();
					levelMaxLabel.setText("Level(最大)?:");
				}
				{
					levelMax = new NumberEditor();
				}
				{
					forceLabel = new JLabel();
					forceLabel.setText("Force:");
				}
				{
					// Level, force, skill point, HP and TP each get a NumberEditor built with two
					// arguments; level max and exp use the no-argument constructor.
					force = new NumberEditor(0, 100);
				}
				{
					level = new NumberEditor(1, 99);
				}
				{
					levelLabel = new JLabel();
					levelLabel.setText("Level:");
				}
				{
					hpLabel = new JLabel();
					hpLabel.setText("HP:");
				}
				{
					expLabel = new JLabel();
					expLabel.setText("Exp:");
				}
				{
					skillPointLabel = new JLabel();
					skillPointLabel.setText("SkillPoint:");
				}
				{
					skillPoint = new NumberEditor(0, 255);
				}
				{
					tp = new NumberEditor(0, 999);
				}
				{
					hp = new NumberEditor(0, 999);
				}
				{
					exp = new NumberEditor();
				}
				// Two columns: labels at fixed widths of 63 to 87 pixels, each padded so the
				// column comes to 87, then the editors, which start at 78 pixels wide and may grow
				// up to Short.MAX_VALUE.
				statsPanelLayout.setHorizontalGroup(statsPanelLayout
						.createSequentialGroup()
						.addGroup(
								statsPanelLayout
										.createParallelGroup()
										.addGroup(
												GroupLayout.Alignment.LEADING,
												statsPanelLayout.createSequentialGroup()
														.addComponent(levelMaxLabel,
																GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE)
														.addGap(7))
										.addGroup(
												GroupLayout.Alignment.LEADING,
												statsPanelLayout.createSequentialGroup()
														.addComponent(levelLabel,
																GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE)
														.addGap(7))
										.addGroup(
												GroupLayout.Alignment.LEADING,
												statsPanelLayout.createSequentialGroup()
														.addComponent(expLabel,
																GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE)
														.addGap(7))
										.addGroup(
												GroupLayout.Alignment.LEADING,
												statsPanelLayout.createSequentialGroup()
														.addComponent(hpLabel,
																GroupLayout.PREFERRED_SIZE, 63,
																GroupLayout.PREFERRED_SIZE)
														.addGap(24))
										.addGroup(
												GroupLayout.Alignment.LEADING,
												statsPanelLayout.createSequentialGroup()
														.addComponent(skillPointLabel,
																GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE)
														.addGap(7))
										.addGroup(
												GroupLayout.Alignment.LEADING,
												statsPanelLayout.createSequentialGroup()
														.addComponent(forceLabel,
																GroupLayout.PREFERRED_SIZE, 71,
																GroupLayout.PREFERRED_SIZE)
														.addGap(16))
										.addComponent(tpLabel, GroupLayout.Alignment.LEADING,
												GroupLayout.PREFERRED_SIZE, 87,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								statsPanelLayout
										.createParallelGroup()
										.addComponent(force, GroupLayout.Alignment.LEADING, 0, 78,
												Short.MAX_VALUE)
										.addComponent(hp, GroupLayout.Alignment.LEADING, 0, 78,
												Short.MAX_VALUE)
										.addComponent(tp, GroupLayout.Alignment.LEADING, 0, 78,
												Short.MAX_VALUE)
										.addComponent(skillPoint, GroupLayout.Alignment.LEADING, 0,
												78, Short.MAX_VALUE)
										.addComponent(exp, GroupLayout.Alignment.LEADING, 0, 78,
												Short.MAX_VALUE)
										.addComponent(level, GroupLayout.Alignment.LEADING, 0, 78,
												Short.MAX_VALUE)
										.addComponent(levelMax, GroupLayout.Alignment.LEADING, 0,
												78, Short.MAX_VALUE)));
				// One row per stat, top to bottom: level max, level, exp, HP, TP, skill point,
				// force; each label shares a baseline with its editor.
				statsPanelLayout.setVerticalGroup(statsPanelLayout
						.createSequentialGroup()
						.addGroup(
								statsPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(levelMax, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(levelMaxLabel, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE, 14,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								statsPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(level, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(levelLabel, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								statsPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(exp, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(expLabel, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								statsPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(hp, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(hpLabel, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								statsPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(tp, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(tpLabel, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								statsPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(skillPoint, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(skillPointLabel, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
								0, GroupLayout.PREFERRED_SIZE)
						.addGroup(
								statsPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(force, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE, 20,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(forceLabel, GroupLayout.Alignment.BASELINE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap());
			}
			{
				skillScrollPane = new JScrollPane();
				{
					// 28 rows of placeholder data: row i gets the name "Skill %02d" of i + 1, so
					// row 0 reads "Skill 01" and row 27 reads "Skill 28", and every level starts
					// at 0. setSkillNames replaces the names on load.
					Object[][] values = new Object[28][2];
					for (int i = 0; i < values.length; i++)
					{
						values[i][0] = String.format("Skill %02d", i + 1);
						values[i][1] = 0;
					}
					// A DefaultTableModel leaves every cell editable, names included, but
					// storeParameter reads only column 1.
					TableModel skillTableModel = new DefaultTableModel(values, new String[] {"Name",
							"Level"});
					// The class reported for column 1 decides how JTable edits and renders that
					// column; returning Integer gives a numeric editor that rejects non-numeric
					// text.
					skillTable = new JTable()
					{
						@Override
						public Class<?> getColumnClass(int column)
						{
							// Column 0 falls through to the default class and keeps the plain text
							// editor.
							if (column == 1)
							{
								return Integer.class;
							}
							else
							{
								return super.getColumnClass(column);
							}
						}
					};
					skillScrollPane.setViewportView(skillTable);
					// The model is set after the table is placed in the scroll pane; the widths
					// below are set after that, on the columns the new model creates.
					skillTable.setModel(skillTableModel);
				}
				{
					// Preferred widths of 200 and 50 give the name column four times the width of
					// the level column.
					TableColumn col = skillTable.getColumnModel().getColumn(0);
					col.setPreferredWidth(200);
					col = skillTable.getColumnModel().getColumn(1);
					col.setPreferredWidth(50);
				}
			}
			{
				jobLabel = new JLabel();
				jobLabel.setText("職業:");
			}
			{
				nameLabel = new JLabel();
				nameLabel.setText("名前:");
			}
			{
				name = new JTextField();
				// The name field takes a NonHalfCharacterDocument built with 6, the same count
				// trimName applies in storeParameter.
				name.setDocument(new NonHalfCharacterDocument(6));
			}
			{
				ailmentPanel = new JPanel();
				// With 0 rows and 1 column, GridLayout stacks the checkboxes in one column and
				// adds a row for each one; the setColumns and setRows calls repeat what the
				// constructor already set.
				GridLayout ailmentPanelLayout = new GridLayout(0, 1);
				ailmentPanelLayout.setColumns(1);
				ailmentPanelLayout.setHgap(5);
				ailmentPanelLayout.setVgap(5);
				ailmentPanelLayout.setRows(0);
				ailmentPanel.setLayout(ailmentPanelLayout);
				// The titled border groups the two ailment checkboxes, dead and stone, which
				// storeParameter writes back as booleans.
				ailmentPanel.setBorder(BorderFactory.createTitledBorder("ステータス異常"));
				{
					dead = new JCheckBox();
					ailmentPanel.add(dead);
					dead.setText("戦闘不能");
					dead.setPreferredSize(new java.awt.Dimension(70, 20));
				}
				{
					stone = new JCheckBox();
					ailmentPanel.add(stone);
					stone.setText("石化");
				}
			}
			{
				appearanceLabel = new JLabel();
				appearanceLabel.setText("外見:");
			}
			{
				// Four appearance choices, so the face type index has to be 0 to 3.
				ComboBoxModel appearanceModel = new DefaultComboBoxModel<>(new String[] {"A", "B",
						"C", "D",});
				appearance = new JComboBox<>();
				appearance.setModel(appearanceModel);
			}
			{
				// The combo model is built from the shared jobNames array, so the order of its
				// entries is the job ID order.
				ComboBoxModel jobModel = new DefaultComboBoxModel<>(jobNames);
				job = new JComboBox<>();
				job.setModel(jobModel);
				job.addItemListener(new ItemListener()
				{
					@Override
					public void itemStateChanged(ItemEvent e)
					{
						// An item change fires one DESELECTED event and one SELECTED event; only
						// SELECTED is handled, and nothing happens before a record is loaded.
						if (e.getStateChange() == ItemEvent.SELECTED && data != null)
						{
							data.setJobID(job.getSelectedIndex());
							// The job ID is written into the record as soon as it is picked, so
							// the skill names follow the selection before storeParameter runs.
							setSkillNames(data.getJobID());
						}
					}
				});
			}
			{
				equipPanel = new JPanel();
				GroupLayout equipPanelLayout = new GroupLayout(equipPanel);
				equipPanel.setLayout(equipPanelLayout);
				{
					weaponLabel = new JLabel();
					weaponLabel.setText("武器:");
				}
				{
					guard1Label = new JLabel();
					guard1Label.setText("防具1:");
				}
				{
					guard2Label = new JLabel();
					guard2Label.setText("防具2:");
				}
				{
					guard3Label = new JLabel();
					guard3Label.setText("防具3:");
				}
				{
					// The four equipment fields cannot be typed into; a click through
					// equipListener is the only way to change them.
					weapon = new JTextField();
					weapon.setEditable(false);
					weapon.addMouseListener(equipListener);
				}
				{
					guard1 = new JTextField();
					guard1.setEditable(false);
					guard1.addMouseListener(equipListener);
				}
				{
					guard2 = new JTextField();
					guard2.setEditable(false);
					guard2.addMouseListener(equipListener);
				}
				{
					guard3 = new JTextField();
					guard3.setEditable(false);
					guard3.addMouseListener(equipListener);
				}
				// Labels fixed at 51 pixels on the left; the text fields start at 127 pixels and
				// may stretch.
				equipPanelLayout.setHorizontalGroup(equipPanelLayout
						.createSequentialGroup()
						.addGroup(
								equipPanelLayout
										.createParallelGroup()
										.addComponent(weaponLabel, GroupLayout.Alignment.LEADING,
												GroupLayout.PREFERRED_SIZE, 51,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(guard1Label, GroupLayout.Alignment.LEADING,
												GroupLayout.PREFERRED_SIZE, 51,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(guard2Label, GroupLayout.Alignment.LEADING,
												GroupLayout.PREFERRED_SIZE, 51,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(guard3Label, GroupLayout.Alignment.LEADING,
												GroupLayout.PREFERRED_SIZE, 51,
												GroupLayout.PREFERRED_SIZE))
						.addGroup(
								equipPanelLayout
										.createParallelGroup()
										.addComponent(weapon, GroupLayout.Alignment.LEADING, 0,
												127, Short.MAX_VALUE)
										.addComponent(guard1, GroupLayout.Alignment.LEADING, 0,
												127, Short.MAX_VALUE)
										.addComponent(guard2, GroupLayout.Alignment.LEADING, 0,
												127, Short.MAX_VALUE)
										.addComponent(guard3, GroupLayout.Alignment.LEADING, 0,
												127, Short.MAX_VALUE)));
				// Weapon and the three guards are stacked with related gaps between them; the
				// guard3 row has a preferred height of 20.
				equipPanelLayout
						.setVerticalGroup(equipPanelLayout
								.createSequentialGroup()
								.addGroup(
										equipPanelLayout
												.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(weapon, GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(weaponLabel,
														GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										equipPanelLayout
												.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(guard1, GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(guard1Label,
														GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										equipPanelLayout
												.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(guard2, GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(guard2Label,
														GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										equipPanelLayout
												.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(guard3, GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE, 20,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(guard3Label,
														GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED));
			}
			// First row: job and name, each with its label, on one baseline. Below that, the right
			// column holds the ailment panel, 69 high, over the skill table, and the left column
			// holds the appearance combo over the stats panel and the equipment panel, which is
			// 112 high.
			thisLayout.setVerticalGroup(thisLayout
					.createSequentialGroup()
					.addContainerGap()
					.addGroup(
							thisLayout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(job, GroupLayout.Alignment.BASELINE,
											GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(jobLabel, GroupLayout.Alignment.BASELINE,
											GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(nameLabel, GroupLayout.Alignment.BASELINE,
											GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(name, GroupLayout.Alignment.BASELINE,
											GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
											GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(
							thisLayout
									.createParallelGroup()
									.addGroup(
											GroupLayout.Alignment.LEADING,
											thisLayout.createSequentialGroup()
													.addComponent(ailmentPanel, GroupLayout.PREFERRED_SIZE,
															69, GroupLayout.PREFERRED_SIZE)
													.addPreferredGap(
															LayoutStyle.ComponentPlacement.RELATED)
													.addComponent(skillScrollPane, 0, 268,
															Short.MAX_VALUE))
									.addGroup(
											GroupLayout.Alignment.LEADING,
											thisLayout
													.createSequentialGroup()
													.addGroup(
															thisLayout
																	.createParallelGroup()
																	.addComponent(appearance,
																			GroupLayout.Alignment.LEADING,
																			GroupLayout.PREFERRED_SIZE,
																			GroupLayout.PREFERRED_SIZE,
																			GroupLayout.PREFERRED_SIZE)
																	.addGroup(
																			GroupLayout.Alignment.LEADING,
																			thisLayout
																					.createSequentialGroup()
																					.addComponent(appearanceLabel,
																							GroupLayout.PREFERRED_SIZE,
																							GroupLayout.PREFERRED_SIZE,
																							GroupLayout.PREFERRED_SIZE)
																					.addGap(7)))
													.addPreferredGap(
															LayoutStyle.ComponentPlacement.UNRELATED)
													.addComponent(statsPanel, 0, 187, Short.MAX_VALUE)
													.addPreferredGap(
															LayoutStyle.ComponentPlacement.UNRELATED)
													.addComponent(equipPanel,
															GroupLayout.PREFERRED_SIZE, 112,
															GroupLayout.PREFERRED_SIZE))));
			// Left column: labels 56 wide beside the job and appearance combos, then the stats
			// panel at 177 and the equipment panel at 173 wide; a 31-pixel gap; then the right
			// column with the ailment panel at 140, the skill table at 187 pushed to the right
			// edge, and the name label and field.
			thisLayout
					.setHorizontalGroup(thisLayout
							.createSequentialGroup()
							.addContainerGap()
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addGroup(
													thisLayout
															.createSequentialGroup()
															.addGroup(
																	thisLayout
																			.createParallelGroup()
																			.addComponent(
																					appearanceLabel,
																					GroupLayout.Alignment.LEADING,
																					GroupLayout.PREFERRED_SIZE,
																					56,
																					GroupLayout.PREFERRED_SIZE)
																			.addComponent(
																					jobLabel,
																					GroupLayout.Alignment.LEADING,
																					GroupLayout.PREFERRED_SIZE,
																					56,
																					GroupLayout.PREFERRED_SIZE))
															.addPreferredGap(
																	LayoutStyle.ComponentPlacement.RELATED)
															.addGroup(
																	thisLayout
																			.createParallelGroup()
																			.addComponent(
																					job,
																					GroupLayout.Alignment.LEADING,
																					GroupLayout.PREFERRED_SIZE,
																					110,
																					GroupLayout.PREFERRED_SIZE)
																			.addGroup(
																					GroupLayout.Alignment.LEADING,
																					thisLayout
																							.createSequentialGroup()
																							.addGap(22)
																							.addComponent(
																									appearance,
																									GroupLayout.PREFERRED_SIZE,
																									88,
																									GroupLayout.PREFERRED_SIZE))))
											.addComponent(statsPanel, GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE, 177,
													GroupLayout.PREFERRED_SIZE)
											.addGroup(
													GroupLayout.Alignment.LEADING,
													thisLayout
															.createSequentialGroup()
															.addComponent(equipPanel,
																	GroupLayout.PREFERRED_SIZE, 173,
																	GroupLayout.PREFERRED_SIZE)
															.addPreferredGap(
																	LayoutStyle.ComponentPlacement.RELATED)))
							.addGap(31)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addGroup(
													GroupLayout.Alignment.LEADING,
													thisLayout
															.createSequentialGroup()
															.addComponent(ailmentPanel,
																	GroupLayout.PREFERRED_SIZE, 140,
																	GroupLayout.PREFERRED_SIZE)
															.addGap(47))
											.addGroup(
													thisLayout
															.createSequentialGroup()
															.addGap(0, 0, Short.MAX_VALUE)
															.addComponent(skillScrollPane,
																	GroupLayout.PREFERRED_SIZE, 187,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													GroupLayout.Alignment.LEADING,
													thisLayout
															.createSequentialGroup()
															.addComponent(nameLabel,
																	GroupLayout.PREFERRED_SIZE, 53,
																	GroupLayout.PREFERRED_SIZE)
															.addPreferredGap(
																	LayoutStyle.ComponentPlacement.RELATED)
															.addComponent(name, 0, 122,
																	Short.MAX_VALUE)))
							.addContainerGap());
		}
		catch(Exception e)
		{
			// A layout error lands here and is only printed, so the panel is still returned to the
			// caller.
			e.printStackTrace();
		}
	}



}
