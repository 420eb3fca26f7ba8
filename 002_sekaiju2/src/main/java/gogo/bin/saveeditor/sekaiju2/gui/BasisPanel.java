/*
 * Builds a form of number editors and text fields for the basic data, the party position and the
 * succession data. loadParameter fills it from three named children of a parameter tree, and
 * storeParameter writes the edits back into the same value objects. loadParameter must run first:
 * it keeps the Basis, Axis and Succession it reads and enables the map button, and until then
 * storeParameter does nothing. The map button opens SekaijuMapEditor as a position chooser and
 * copies the picked level and cell into the position editors.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.gui.NumberEditor;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.sekaiju2.SekaijuMapEditor;
import gogo.bin.saveeditor.sekaiju2.io.BasisIO;
import gogo.bin.saveeditor.sekaiju2.io.SuccessionIO;
import gogo.bin.saveeditor.sekaiju2.prmbean.Axis;
import gogo.bin.saveeditor.sekaiju2.prmbean.Basis;
import gogo.bin.saveeditor.sekaiju2.prmbean.Succession;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 基本情報（所持金、ギルド名、時間、位置、引継ぎ情報）を編集する画面.
 */
public class BasisPanel extends JPanel {

	/**
	 * Set by loadParameter from the tree's values; storeParameter writes into these same objects.
	 */
	private Basis basis;
	private Axis axis;
	private Succession succession;

	/**
	 * Each editor's bounds limit what it accepts. Money can reach 0xFFFFFFFF, which is more than
	 * an int holds, so its value is passed on as a long.
	 */
	private NumberEditor money = new NumberEditor(0, 0xFFFFFFFFL);
	private JTextField guildName = new JTextField();
	private NumberEditor realHour = new NumberEditor(0, 1091);
	private NumberEditor realMinute = new NumberEditor(0, 59);
	private NumberEditor realMilli = new NumberEditor(0, 0xFFFF);
	private NumberEditor day = new NumberEditor(0, 0xFFFF);
	private NumberEditor month = new NumberEditor(0, 0xFFFF);
	private NumberEditor enteredCount = new NumberEditor(0, 0xFFFF);
	private NumberEditor time = new NumberEditor(0, 31);
	private JCheckBox chudan = new JCheckBox("中断データあり");

	private NumberEditor floor = new NumberEditor(0, 31);
	private NumberEditor x = new NumberEditor(0, 127);
	private NumberEditor y = new NumberEditor(0, 127);
	private NumberEditor direction = new NumberEditor(0, 3);
	/**
	 * Shows the previous coordinates as text only; storeParameter does not write them back.
	 */
	private JLabel oldAxis = new JLabel();
	/**
	 * Stays disabled until loadParameter has filled the position editors.
	 */
	private JButton mapButton;

	private JTextField oldGuildName = new JTextField();
	/**
	 * Five succession member names, each field limited by its own document.
	 */
	private JTextField[] memberName = new JTextField[5];

	/**
	 * Displays this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new BasisPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public BasisPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		// Each name field gets a NonHalfCharacterDocument sized from the IO class's character
		// count, so the field's limit follows that constant.
		guildName.setDocument(new NonHalfCharacterDocument(BasisIO.maxCharCount));
		oldGuildName.setDocument(new NonHalfCharacterDocument(SuccessionIO.OLD_GUILDNAME_CHAR_COUNT));

		// createGroup takes label and component pairs; this call passes ten pairs, giving ten
		// rows.
		add(createGroup("基本情報", "所持金:", money, "ギルド名:", guildName, "プレイ時間(時):", realHour,
				"プレイ時間(分):", realMinute, "プレイ時間(ミリ):", realMilli, "日:", day, "月:", month,
				"迷宮に入った回数:", enteredCount, "時刻:", time, "中断:", chudan));

		mapButton = new JButton(new AbstractAction("マップから選択") {
			public void actionPerformed(ActionEvent e) {
				chooseAxis();
			}
		});
		mapButton.setEnabled(false);
		add(createGroup("位置", "階層:", floor, "X:", x, "Y:", y, "向き:", direction,
				"前回の座標:", oldAxis, "", mapButton));

		// Twelve slots hold the old guild name pair plus a label and a field for each of five
		// members, at indexes 2+2i and 3+2i. For i=4 these are 10 and 11.
		Object[] succ = new Object[12];
		succ[0] = "ギルド名:";
		succ[1] = oldGuildName;
		for (int i = 0; i < memberName.length; i++) {
			memberName[i] = new JTextField();
			memberName[i].setDocument(new NonHalfCharacterDocument(SuccessionIO.OLD_MEMBERNAME_CHAR_COUNT));
			succ[2 + i * 2] = String.format("メンバー%d:", i + 1);
			succ[3 + i * 2] = memberName[i];
		}
		add(createGroup("引継ぎ", succ));
	}

	/** ラベルと部品を交互に受け取り、2列に並べた枠付きのパネルを作ります。 */
	private static JPanel createGroup(String title, Object... labelAndComponent) {
		// Zero rows with two columns lets GridLayout add rows as needed, each label sitting left
		// of its component. Even indexes must be Strings and odd ones JComponents; an odd count
		// throws when the last component is read.
		JPanel pn = new JPanel(new GridLayout(0, 2, 5, 3));
		pn.setBorder(BorderFactory.createTitledBorder(title));
		for (int i = 0; i < labelAndComponent.length; i += 2) {
			pn.add(new JLabel((String) labelAndComponent[i]));
			pn.add((JComponent) labelAndComponent[i + 1]);
		}
		return pn;
	}

	/**
	 * マップビューアを現在の階層・位置で開き、ダブルクリックされたセルを新しい位置にします。
	 */
	private void chooseAxis() {
		// The floor editor holds a level counted from 1, and the chooser takes an index, so 1 is
		// subtracted and the result kept within 0..29. x and y are capped at 34 and 29. For
		// example, floor 0, x 100 and y 5 open index 0 at (34, 5).
		int floorIndex = Math.max(0, Math.min(29, (int) floor.getValue() - 1));
		int cx = Math.min(34, (int) x.getValue());
		int cy = Math.min(29, (int) y.getValue());
		SekaijuMapEditor editor = SekaijuMapEditor.showMapEditor(SekaijuMapEditor.Mode.AxisChooser,
				this, floorIndex, cx, cy);
		// A selected level of -1 means nothing was picked, so the editors keep their values.
		if (editor.getSelectedLevel() == -1) {
			return;
		}
		floor.setValue(editor.getSelectedLevel());
		x.setValue(editor.getSelectedX());
		y.setValue(editor.getSelectedY());
	}

	/**
	 * 基本情報、位置、引継ぎ情報をパラメータから読み込みます。
	 */
	public void loadParameter(ParameterContext root) {
		// The tree must have children named 基本情報, 座標 and 引継ぎ whose values are Basis, Axis and
		// Succession. A missing child throws NullPointerException, and a different value type
		// throws ClassCastException.
		basis = (Basis) root.getChildMap().get("基本情報").getValue();
		axis = (Axis) root.getChildMap().get("座標").getValue();
		succession = (Succession) root.getChildMap().get("引継ぎ").getValue();

		money.setValue(basis.getMoney());
		guildName.setText(basis.getGuildName());
		realHour.setValue(basis.getRealHour());
		realMinute.setValue(basis.getRealMinute());
		realMilli.setValue(basis.getRealMilli());
		day.setValue(basis.getDay());
		month.setValue(basis.getMonth());
		enteredCount.setValue(basis.getEnteredCount());
		time.setValue(basis.getTime());
		chudan.setSelected(basis.isChudanEnabled());

		floor.setValue(axis.getLevel());
		x.setValue(axis.getX());
		y.setValue(axis.getY());
		direction.setValue(axis.getDirection());
		oldAxis.setText(String.format("(%d, %d)", axis.getOldX(), axis.getOldY()));
		// The map chooser is enabled only now, once the position editors hold loaded values.
		mapButton.setEnabled(true);

		oldGuildName.setText(succession.getGuildName());
		for (int i = 0; i < memberName.length; i++) {
			// getMemberName must return at least five entries, one for each field.
			memberName[i].setText(succession.getMemberName()[i]);
		}
	}

	/**
	 * 編集された値をパラメータに反映します。
	 */
	public void storeParameter() {
		// Before any load there are no value objects to write into, so the call returns without
		// changes.
		if (basis == null) {
			return;
		}
		// Money goes through as a long. The other values are cast to int, which their editor
		// ranges allow.
		basis.setMoney(money.getValue());
		basis.setGuildName(guildName.getText());
		basis.setRealHour((int) realHour.getValue());
		basis.setRealMinute((int) realMinute.getValue());
		basis.setRealMilli((int) realMilli.getValue());
		basis.setDay((int) day.getValue());
		basis.setMonth((int) month.getValue());
		basis.setEnteredCount((int) enteredCount.getValue());
		basis.setTime((int) time.getValue());
		basis.setChudanEnabled(chudan.isSelected());

		axis.setLevel((int) floor.getValue());
		axis.setX((int) x.getValue());
		axis.setY((int) y.getValue());
		axis.setDirection((int) direction.getValue());

		succession.setGuildName(oldGuildName.getText());
		for (int i = 0; i < memberName.length; i++) {
			// The names are written straight into the array returned by getMemberName rather than
			// through a setter.
			succession.getMemberName()[i] = memberName[i].getText();
		}
	}
}
