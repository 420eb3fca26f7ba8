/*
 * Lists party members and keeps the shared StatusPanel showing the selected one. loadParameter
 * rebuilds the list from the children of a ParameterContext, using each child's getValue as a row,
 * and StatusRenderer draws the name and level of members that exist. On every selection change,
 * valueChanged has the StatusPanel store its current contents first and then, once the selection
 * settles, load the newly selected Status.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.sekaiju2.prmbean.Status;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PartyList extends JList implements ListSelectionListener{

	private StatusPanel statusPanel;

	public PartyList(StatusPanel statusPanel) {
		super();
		this.statusPanel = statusPanel;
		setCellRenderer(new StatusRenderer());
		addListSelectionListener(this);
	}
	
	public void loadParameter(ParameterContext party) {
		Object selected = getSelectedValue();
		int index = getSelectedIndex();
		TreeSet<ParameterContext> memberSet = party.getChildMap().getTreeSet();
		// The first 30 children of the ordered set become rows, so the context must hold at least
		// 30 children; any further children are not listed.
		ParameterContext[] members = memberSet.toArray(new ParameterContext[memberSet.size()]);
		DefaultListModel model = new DefaultListModel();
		for (int i = 0; i < 30; i++) {
			model.addElement(members[i].getValue());
		}
		// setModel clears the selection, which is why the old value and index were saved before
		// the call.
		setModel(model);
		// 選択中のメンバーを選び直し、いなければ同じ位置の新しいメンバーを詳細パネルに読み込みます
		if (model.contains(selected)) {
			setSelectedValue(selected, true);
		} else if (index >= 0) {
			setSelectedIndex(index);
		}
	}
	
	
	class StatusRenderer extends JPanel implements ListCellRenderer {

		private JLabel left = new JLabel();
		private JLabel right = new JLabel();
		
		StatusRenderer() {
			setOpaque(true);
			setLayout(new BorderLayout());
			add(left, BorderLayout.WEST);
			add(right, BorderLayout.EAST);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			Color bg = null;
			Color fg = null;
			if (isSelected) {
				bg = list.getSelectionBackground();
				fg = list.getSelectionForeground();
			} else {
				bg = list.getBackground();
				fg = list.getForeground();
			}
			setBackground(bg);
			setForeground(fg);
			left.setForeground(fg);
			right.setForeground(Color.BLUE);

			if (value instanceof Status) {
				Status s = (Status) value;
				if (s.exists()) {
					left.setText(s.getName());
					// The level is zero-padded to two digits, so a level of 7 shows as Lv.07.
					right.setText(String.format("Lv.%02d", s.getLevel()));
					setEnabled(true);
				} else {
					// A single space keeps the row at text height for a member that does not
					// exist.
					left.setText(" ");
					right.setText(null);
				}
			}
			return this;
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		Object o = getSelectedValue();
		if (o instanceof Status) {
			Status s = (Status) o;
			statusPanel.storeParameter();
			if(!e.getValueIsAdjusting()){
				statusPanel.loadParameter(s);
			}
		}
	}


}
