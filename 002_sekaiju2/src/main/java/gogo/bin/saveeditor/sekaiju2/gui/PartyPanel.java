/*
 * Combines a party list on the left with the StatusPanel it drives, plus up and down buttons that
 * swap the selected member with its neighbour. The move works on the Status children of the
 * application's parameter root, the same ordered set the list is rebuilt from, so a list index
 * picks the matching context. After swapping, it reloads the list, which reselects the moved
 * member at its new row.
 */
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

	private JPanel partyListPanel;

	private StatusPanel statusPanel;
	private PartyList partyList;
	private JScrollPane partyScrollPane;
	private AbstractAction moveAction;
	private JButton downButton;
	private JButton upButton;
	private JToolBar moveToolBar;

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
			// statusPanel is created first because the PartyList constructor below takes it.
			statusPanel = new StatusPanel();
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(556, 319));
			{
				partyListPanel = new JPanel();
				BorderLayout partyListPanelLayout = new BorderLayout();
				partyListPanel.setLayout(partyListPanelLayout);
				this.add(partyListPanel, BorderLayout.WEST);
				partyListPanel.setPreferredSize(new java.awt.Dimension(134, 319));
				{
					partyScrollPane = new JScrollPane();
					partyListPanel.add(partyScrollPane);
					partyScrollPane.setPreferredSize(new java.awt.Dimension(134, 319));
					{
						partyList = new PartyList(statusPanel);
						partyScrollPane.setViewportView(partyList);
					}
				}
			}
			add(statusPanel, BorderLayout.CENTER);
			statusPanel.setPreferredSize(new Dimension(497, 319));
			{
				moveToolBar = new JToolBar();
				partyListPanel.add(moveToolBar, BorderLayout.NORTH);
				moveToolBar.setFloatable(false);
				{
					upButton = new JButton();
					moveToolBar.add(upButton);
					// setAction sets the button text from the unnamed action, so the arrow has to
					// be set after it.
					upButton.setAction(getMoveAction());
					upButton.setText("↑");
					upButton.setFocusable(false);
				}
				{
					downButton = new JButton();
					moveToolBar.add(downButton);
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
	
	/**
	 * One action serves both buttons and tells them apart by the event source. No selection, any
	 * other source, or a move past either end does nothing; for example, up on row 0 gives
	 * destIndex -1 and returns.
	 */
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
						
						// Both the index fields and the values held by the two contexts are
						// swapped. With rows 3 and 4, context 4 now holds the Status that was
						// shown at row 3, carrying the index the other Status had.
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
