package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterMap;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;
import gogo.bin.saveeditor.sekaiju2.prmbean.Status;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class PartyPanel extends JPanel {

	private JPanel jPanel1;

	private StatusPanel statusPanel;
	private PartyList partyList;
	private JScrollPane jScrollPane1;
	private AbstractAction moveAction;
	private JButton downButton;
	private JButton upButton;
	private JToolBar jToolBar1;

	/**
	* Displays this 
	* JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PartyPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	public PartyPanel() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			statusPanel = new StatusPanel();
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(556, 319));
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				this.add(jPanel1, BorderLayout.WEST);
				jPanel1.setPreferredSize(new java.awt.Dimension(134, 319));
				{
					jScrollPane1 = new JScrollPane();
					jPanel1.add(jScrollPane1);
					jScrollPane1.setPreferredSize(new java.awt.Dimension(134, 319));
					{
						partyList = new PartyList(statusPanel);
						jScrollPane1.setViewportView(partyList);
					}
				}
			}
			add(statusPanel, BorderLayout.CENTER);
			statusPanel.setPreferredSize(new Dimension(497, 319));
			{
				jToolBar1 = new JToolBar();
				jPanel1.add(jToolBar1, BorderLayout.NORTH);
				jToolBar1.setFloatable(false);
				{
					upButton = new JButton();
					jToolBar1.add(upButton);
					upButton.setAction(getMoveAction());
					upButton.setText("↑");
					upButton.setFocusable(false);
				}
				{
					downButton = new JButton();
					jToolBar1.add(downButton);
					downButton.setAction(getMoveAction());
					downButton.setText("↓");
					downButton.setFocusable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public PartyList getPartyList(){
		return partyList;
	}
	
	public StatusPanel getStatusPanel(){
		return statusPanel;
	}
	
	private AbstractAction getMoveAction() {
		if(moveAction == null) {
			moveAction = new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					Object src = evt.getSource();
					int meIndex = partyList.getSelectedIndex();
					if(meIndex < 0){
						return;
					}
					int destIndex	= -1;
					if(src == upButton){
						destIndex = meIndex-1;
					}else if(src == downButton){
						destIndex = meIndex+1;
					}else{
						return;
					}
					if(destIndex < 0 || destIndex >= partyList.getModel().getSize()){
						return;
					}else{
						ParameterContext statusRoot = SekaijuApp.getInstance().getParameterModel().getRoot().getChildMap().get("Status");
						ParameterMap<ParameterContext> statusMap = statusRoot.getChildMap();
						ParameterContext[] statusArray = statusMap.getTreeSet().toArray(new ParameterContext[statusMap.size()]);
						ParameterContext me = statusArray[meIndex];
						ParameterContext dest = statusArray[destIndex];
						Status meStatus = (Status)me.getValue();
						Status destStatus = (Status)dest.getValue();
						
						int tmpIndex = meStatus.getIndex();
						meStatus.setIndex(destStatus.getIndex());
						destStatus.setIndex(tmpIndex);
						
						me.setValue(destStatus);
						dest.setValue(meStatus);
						
						// 選択中の冒険者は移動先で選び直されます
						partyList.loadParameter(statusRoot);
						
						
					}
				}
			};
		}
		return moveAction;
	}

}
