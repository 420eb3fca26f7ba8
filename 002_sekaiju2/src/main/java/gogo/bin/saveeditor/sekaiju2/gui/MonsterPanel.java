package gogo.bin.saveeditor.sekaiju2.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MonsterPanel extends JPanel {

	private JPanel jPanel1;
	private JButton jButton1;
	private AbstractAction abstractAction1;
	private  MonsterTable monsterTable;
	private  JScrollPane jScrollPane1;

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
				jPanel1 = new JPanel();
				this.add(jPanel1, BorderLayout.SOUTH);
				jPanel1.setPreferredSize(new java.awt.Dimension(400, 28));
				{
					jButton1 = new JButton();
					jPanel1.add(jButton1);
					jButton1.setText("選択列を全てチェック");
					jButton1.setPreferredSize(new java.awt.Dimension(192, 20));
					jButton1.setAction(getAbstractAction1());
				}
			}
			{
				jScrollPane1 = new JScrollPane();
				this.add(jScrollPane1, BorderLayout.CENTER);
				{
				monsterTable = new MonsterTable();
				jScrollPane1.setViewportView(monsterTable);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public MonsterTable getMonsterTable(){
		return monsterTable;
	}
	
	private AbstractAction getAbstractAction1() {
		if(abstractAction1 == null) {
			abstractAction1 = new AbstractAction("選択列を全てチェック", null) {
				public void actionPerformed(ActionEvent evt) {
					monsterTable.checkAllSelectedColumn();
				}
			};
		}
		return abstractAction1;
	}

}
