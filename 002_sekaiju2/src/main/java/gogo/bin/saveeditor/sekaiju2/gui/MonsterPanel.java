/*
 * Lays out a monster table in a scroll pane above a one-button strip, and wires that button to
 * MonsterTable.checkAllSelectedColumn so a user can tick every row in the columns they have
 * selected. The table is built empty, and callers fetch it with getMonsterTable to load data into
 * it. main only shows the panel in a bare frame with nothing loaded.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MonsterPanel extends JPanel {

	private JPanel buttonPanel;
	private JButton checkAllButton;
	private AbstractAction checkAllAction;
	private  MonsterTable monsterTable;
	private  JScrollPane monsterScrollPane;

	/**
	* Displays this 
	* JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new MonsterPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	public MonsterPanel() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(400, 300));
			{
				buttonPanel = new JPanel();
				this.add(buttonPanel, BorderLayout.SOUTH);
				buttonPanel.setPreferredSize(new java.awt.Dimension(400, 28));
				{
					checkAllButton = new JButton();
					buttonPanel.add(checkAllButton);
					checkAllButton.setText("選択列を全てチェック");
					checkAllButton.setPreferredSize(new java.awt.Dimension(192, 20));
					// setAction copies the action's name onto the button, so the caption comes
					// from getCheckAllAction rather than from the setText call above.
					checkAllButton.setAction(getCheckAllAction());
				}
			}
			{
				monsterScrollPane = new JScrollPane();
				this.add(monsterScrollPane, BorderLayout.CENTER);
				{
				monsterTable = new MonsterTable();
				monsterScrollPane.setViewportView(monsterTable);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public MonsterTable getMonsterTable(){
		return monsterTable;
	}
	
	/**
	 * Builds the action once and returns the same instance on later calls. Its handler reaches the
	 * table through the monsterTable field at click time, after initGUI has assigned it.
	 */
	private AbstractAction getCheckAllAction() {
		if(checkAllAction == null) {
			checkAllAction = new AbstractAction("選択列を全てチェック", null) {
				public void actionPerformed(ActionEvent evt) {
					monsterTable.checkAllSelectedColumn();
				}
			};
		}
		return checkAllAction;
	}

}
