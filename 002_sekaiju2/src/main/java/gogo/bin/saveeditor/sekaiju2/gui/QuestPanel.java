/*
 * Places a quest table in a scroll pane above a single button that marks every quest accepted and
 * done through QuestTable.checkAll, whatever is selected. The table starts empty, and callers load
 * it through getQuestTable. main only shows the panel in a bare frame.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QuestPanel extends JPanel {

	private  JScrollPane questScrollPane;
	private AbstractAction checkAllAction;
	private  QuestTable questTable;
	private  JPanel buttonPanel;
	private  JButton checkAllButton;

	/**
	* Displays this 
	* JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new QuestPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	public QuestPanel() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(400, 300));
			{
				questScrollPane = new JScrollPane();
				this.add(questScrollPane, BorderLayout.CENTER);
				questScrollPane.setPreferredSize(new java.awt.Dimension(400, 260));
				{
					questTable = new QuestTable();
					questScrollPane.setViewportView(questTable);
				}
			}
			{
				buttonPanel = new JPanel();
				this.add(buttonPanel, BorderLayout.SOUTH);
				buttonPanel.setPreferredSize(new java.awt.Dimension(400, 31));
				{
					checkAllButton = new JButton();
					buttonPanel.add(checkAllButton);
					checkAllButton.setText("全て選択");
					// setAction replaces the text set just above with the action's own name, so
					// the button shows the label given in getCheckAllAction.
					checkAllButton.setAction(getCheckAllAction());
					checkAllButton.setPreferredSize(new java.awt.Dimension(117, 20));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public QuestTable getQuestTable(){
		return questTable;
	}
	
	/**
	 * Created on first call and cached. The handler uses the questTable field, which initGUI
	 * assigns before the button is added.
	 */
	private AbstractAction getCheckAllAction() {
		if(checkAllAction == null) {
			checkAllAction = new AbstractAction("全てチェック", null) {
				public void actionPerformed(ActionEvent evt) {
					questTable.checkAll();
				}
			};
		}
		return checkAllAction;
	}
	
	
}
