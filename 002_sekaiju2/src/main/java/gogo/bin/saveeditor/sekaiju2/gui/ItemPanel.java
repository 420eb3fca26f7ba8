/*
 * Builds a panel of three side-by-side item lists, each under a label that shows its name and
 * counts. initGUI creates each ItemLabel before the ItemList that reports into it, wraps each list
 * in a scroll pane and arranges them with GroupLayout. loadParameter is called after construction.
 * It takes the three Items values from the context's child map and hands each to its list. Each
 * list's model then pushes the filled and total slot counts back to the matching label.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterMap;
import gogo.bin.saveeditor.sekaiju2.prmbean.Items;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;

/**
 * アイテム編集パネル。
 */
public class ItemPanel extends javax.swing.JPanel {
	private JScrollPane normalItemScrollPane;
	private JScrollPane eventItemScrollPane;
	private ItemLabel soukoItemLabel;
	private ItemLabel eventItemLabel;
	private ItemLabel normalItemLabel;
	private ItemList soukoItemList;
	private JScrollPane soukoItemScrollPane;
	private ItemList eventItemList;
	private ItemList normalItemList;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Standalone preview: loadParameter is never called, so the lists stay empty and each
		// label shows counts of 00 / 00.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new ItemPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public ItemPanel() {
		super();
		initGUI();
	}

	public void loadParameter(ParameterContext context) {
		// Each key must be present in the child map and hold an Items value; the keys are the same
		// strings used below as label names.
		ParameterMap<ParameterContext> map = context.getChildMap();
		normalItemList.load((Items)map.get("通常アイテム").getValue());
		eventItemList.load((Items)map.get("イベントアイテム").getValue());
		soukoItemList.load((Items)map.get("倉庫アイテム").getValue());
	}

	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			// 473 is the horizontal group's sum: 18 + 126 + 26 + 126 + 27 + 126 + 24.
			this.setPreferredSize(new java.awt.Dimension(473, 367));
			{
				// Labels are built first because each ItemList constructor takes its label and
				// keeps it to report counts.
				normalItemLabel = new ItemLabel();
				normalItemLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				normalItemLabel.setText("通常アイテム");
			}
			{
				eventItemLabel = new ItemLabel();
				eventItemLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				eventItemLabel.setText("イベントアイテム");
			}
			{
				soukoItemLabel = new ItemLabel();
				soukoItemLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				soukoItemLabel.setText("倉庫アイテム");
			}
			{
				normalItemScrollPane = new JScrollPane();
				{
					normalItemList = new ItemList(normalItemLabel);
					normalItemScrollPane.setViewportView(normalItemList);
					// The preferred height of 308 only holds until ItemList.load sets the row
					// height times the slot count.
					normalItemList.setPreferredSize(new java.awt.Dimension(75, 308));
				}
			}
			{
				eventItemScrollPane = new JScrollPane();
				{
					eventItemList = new ItemList(eventItemLabel);
					eventItemScrollPane.setViewportView(eventItemList);
					eventItemList.setPreferredSize(new java.awt.Dimension(75, 308));
				}
			}
			{
				soukoItemScrollPane = new JScrollPane();
				{
					soukoItemList = new ItemList(soukoItemLabel);
					soukoItemScrollPane.setViewportView(soukoItemList);
					soukoItemList.setPreferredSize(new java.awt.Dimension(75, 308));
				}
			}

			// Vertically: a 7-pixel top gap, a row of 19-pixel labels, the related-component gap,
			// the 311-pixel scroll panes and 24 pixels at the bottom. The label row has two
			// parallel branches, each preceded by flexible space, so the third label lines up at
			// the bottom with the other two.
			thisLayout
					.setVerticalGroup(thisLayout
							.createSequentialGroup()
							.addGap(7)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addGroup(thisLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
													.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
															.addComponent(normalItemLabel, GroupLayout.Alignment.BASELINE, 0,
																	19, Short.MAX_VALUE)
															.addComponent(eventItemLabel, GroupLayout.Alignment.BASELINE,
																	GroupLayout.PREFERRED_SIZE, 19,
																	GroupLayout.PREFERRED_SIZE)))
											.addGroup(
													GroupLayout.Alignment.LEADING,
													thisLayout
															.createSequentialGroup()
															.addPreferredGap(
																	LayoutStyle.ComponentPlacement.RELATED,
																	0,
																	Short.MAX_VALUE)
															.addComponent(
																	soukoItemLabel,
																	GroupLayout.PREFERRED_SIZE,
																	19,
																	GroupLayout.PREFERRED_SIZE)))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													normalItemScrollPane,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													311,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													eventItemScrollPane,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													311,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													soukoItemScrollPane,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													311,
													GroupLayout.PREFERRED_SIZE))
							.addContainerGap(24, 24));
			// Horizontally: three columns, each pairing a label with its scroll pane at a fixed
			// 126 pixels, with gaps of 26 and 27 between them and margins of 18 and 24.
			thisLayout
					.setHorizontalGroup(thisLayout
							.createSequentialGroup()
							.addContainerGap(18, 18)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													normalItemScrollPane,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													normalItemLabel,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE))
							.addGap(26)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													eventItemScrollPane,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													eventItemLabel,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE))
							.addGap(27)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													soukoItemScrollPane,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													soukoItemLabel,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE))
							.addContainerGap(24, 24));
		} catch (Exception e) {
			// A layout failure is only printed; the constructor still returns the panel.
			e.printStackTrace();
		}
	}
	
	/**
	 * アイテムリストの上のラベル。
	 * ラベル名とアイテム数を表示する。
	 */
	public static class ItemLabel extends JLabel {
		/**
		 * Set only through setItemCount; both start at 0.
		 */
		int maxItemCount;
		int itemCount;
		/**
		 * Stores both counts and repaints, since getText builds the display from them on every
		 * call.
		 */
		public void setItemCount(int itemCount, int maxItemCount) {
			this.itemCount = itemCount;
			this.maxItemCount = maxItemCount;
			repaint();
		}
		/* (非 Javadoc)
		 * @see javax.swing.JLabel#getText()
		 */
		@Override
		public String getText() {
			// super.getText() returns the plain name given to setText; with 5 of 60 slots filled
			// this shows 通常アイテム (05 / 60). %02d pads only to two digits, so 100 shows as 100.
			return String.format("%s (%02d / %02d)", super.getText(), itemCount, maxItemCount);
		}
		
	}
}
