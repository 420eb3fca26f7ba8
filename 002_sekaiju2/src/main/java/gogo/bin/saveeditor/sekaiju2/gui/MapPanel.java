/*
 * Pairs a list of 30 floors with a MapEditorTable and reloads the table whenever the floor
 * selection settles. Selecting a floor, whether by the user or through load, triggers
 * valueChanged. It fetches the save data's reader and the floor's block from the application's
 * shared model, then calls loadMap.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MapPanel extends JPanel implements ListSelectionListener {
	private JScrollPane floorScrollPane;
	private MapEditorTable mapTable;
	private JPanel tablePanel;
	private JList floorList;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new MapPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public MapPanel() {
		super();
		initGUI();
	}

	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(600, 449));
			{
				floorScrollPane = new JScrollPane();
				this.add(floorScrollPane, BorderLayout.WEST);
				floorScrollPane.setPreferredSize(new java.awt.Dimension(75, 300));
				{
					// Entries read 01F through 30F, so list index i stands for floor i + 1.
					String[] rows = new String[30];
					for (int i = 0; i < rows.length; i++) {
						rows[i] = String.format("%02dF", (i + 1));
					}
					// DefaultComboBoxModel serves here only as a ListModel over the array.
					ListModel floorListModel = new DefaultComboBoxModel(rows);
					floorList = new JList();
					floorScrollPane.setViewportView(floorList);
					floorList.setModel(floorListModel);
					floorList.addListSelectionListener(this);
				}
			}
			{
				tablePanel = new JPanel();
				GroupLayout tablePanelLayout = new GroupLayout(tablePanel);
				tablePanel.setLayout(tablePanelLayout);
				this.add(tablePanel, BorderLayout.CENTER);
				{
					mapTable = new MapEditorTable();
					tablePanelLayout
							.setHorizontalGroup(tablePanelLayout
									.createSequentialGroup()
									.addComponent(mapTable,
											GroupLayout.PREFERRED_SIZE, -1,
											GroupLayout.PREFERRED_SIZE)
									.addContainerGap(46, 46));
					tablePanelLayout
							.setVerticalGroup(tablePanelLayout
									.createSequentialGroup()
									.addComponent(mapTable,
											GroupLayout.PREFERRED_SIZE, -1,
											GroupLayout.PREFERRED_SIZE)
									.addContainerGap(41, 41));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns -1 while no floor is selected.
	 */
	public int getSelectedFloorIndex() {
		return floorList.getSelectedIndex();
	}
	
	public void load(int floorIndex) {
		// Only selects the floor; the map itself loads through the selection listener.
		floorList.setSelectedIndex(floorIndex);
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while a selection is still changing, so each settled change
		// loads the map once.
		if (e.getValueIsAdjusting()) {
			return;
		}
		
		SaveDataReader reader = SekaijuApp.getInstance().getModel().getSaveData().getReader();
		// Block indices are offset by 3 from the list index: 01F at index 0 reads block 3, and 30F
		// reads block 32.
		int index = floorList.getSelectedIndex() + 3;
		SaveDataBlock block = SekaijuApp.getInstance().getModel().getBlockManager().getBlock(index);
		mapTable.loadMap(reader, block);
		
	}
	
	public MapEditorTable getMapTable() {
		return mapTable;
	}

}
