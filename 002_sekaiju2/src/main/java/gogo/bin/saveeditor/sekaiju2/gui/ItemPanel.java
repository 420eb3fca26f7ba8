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
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private ItemLabel jLabel3;
	private ItemLabel jLabel2;
	private ItemLabel jLabel1;
	private ItemList soukoItemList;
	private JScrollPane jScrollPane3;
	private ItemList eventItemList;
	private ItemList normalItemList;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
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
		ParameterMap<ParameterContext> map = context.getChildMap();
		normalItemList.load((Items)map.get("通常アイテム").getValue());
		eventItemList.load((Items)map.get("イベントアイテム").getValue());
		soukoItemList.load((Items)map.get("倉庫アイテム").getValue());
	}

	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(473, 367));
			{
				jLabel1 = new ItemLabel();
				jLabel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				jLabel1.setText("通常アイテム");
			}
			{
				jLabel2 = new ItemLabel();
				jLabel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				jLabel2.setText("イベントアイテム");
			}
			{
				jLabel3 = new ItemLabel();
				jLabel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				jLabel3.setText("倉庫アイテム");
			}
			{
				jScrollPane1 = new JScrollPane();
				{
					normalItemList = new ItemList(jLabel1);
					jScrollPane1.setViewportView(normalItemList);
					normalItemList.setPreferredSize(new java.awt.Dimension(75, 308));
				}
			}
			{
				jScrollPane2 = new JScrollPane();
				{
					eventItemList = new ItemList(jLabel2);
					jScrollPane2.setViewportView(eventItemList);
					eventItemList.setPreferredSize(new java.awt.Dimension(75, 308));
				}
			}
			{
				jScrollPane3 = new JScrollPane();
				{
					soukoItemList = new ItemList(jLabel3);
					jScrollPane3.setViewportView(soukoItemList);
					soukoItemList.setPreferredSize(new java.awt.Dimension(75, 308));
				}
			}

			thisLayout
					.setVerticalGroup(thisLayout
							.createSequentialGroup()
							.addGap(7)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addGroup(thisLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
													.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
															.addComponent(jLabel1, GroupLayout.Alignment.BASELINE, 0,
																	19, Short.MAX_VALUE)
															.addComponent(jLabel2, GroupLayout.Alignment.BASELINE,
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
																	jLabel3,
																	GroupLayout.PREFERRED_SIZE,
																	19,
																	GroupLayout.PREFERRED_SIZE)))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													jScrollPane1,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													311,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													jScrollPane2,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													311,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													jScrollPane3,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													311,
													GroupLayout.PREFERRED_SIZE))
							.addContainerGap(24, 24));
			thisLayout
					.setHorizontalGroup(thisLayout
							.createSequentialGroup()
							.addContainerGap(18, 18)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													jScrollPane1,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													jLabel1,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE))
							.addGap(26)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													jScrollPane2,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													jLabel2,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE))
							.addGap(27)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													jScrollPane3,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													jLabel3,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													126,
													GroupLayout.PREFERRED_SIZE))
							.addContainerGap(24, 24));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * アイテムリストの上のラベル。
	 * ラベル名とアイテム数を表示する。
	 */
	public static class ItemLabel extends JLabel {
		int maxItemCount;
		int itemCount;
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
			return String.format("%s (%02d / %02d)", super.getText(), itemCount, maxItemCount);
		}
		
	}
}
