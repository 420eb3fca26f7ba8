/*
 * Fills a SimpleItemTable with 30 random test items and shows it in a message dialog.
 * Double-clicking column 0 of a row not backed by NullItemReferer opens an ItemChooser over four
 * groups labelled a to d. Each group holds 100 random items, and the chooser's result is printed.
 * Test subclasses of Item and ItemReferer supply public constructors for building the data.
 */
import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.item.ItemChooser;
import gogo.bin.saveeditor.item.ItemReferer;
import gogo.bin.saveeditor.item.NullItemReferer;
import gogo.bin.saveeditor.item.SimpleItemTable;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class SimpleItemTableTest {
	public static void main(String[] args) {
		SimpleItemTable table = new SimpleItemTable(){
			public void mouseDoubleClicked(MouseEvent e, int row, int column, ItemReferer<? extends Item> ir) {
				// Rows holding a NullItemReferer ignore double clicks.
				if(ir instanceof NullItemReferer) {
					return;
				}
				List<List<Item>> list = new ArrayList<List<Item>>();
				list.add(createRandomItemList(100));
				list.add(createRandomItemList(100));
				list.add(createRandomItemList(100));
				list.add(createRandomItemList(100));
				if(column==0) {
					Item item = ItemChooser.showItemChooser(null, "アイテム選択",
							new String[]{"a", "b", "c", "d"}, list, null);
					System.out.println(item);
				}
			}
		};
		
		// The raw cast is needed because loadTableData's parameter type differs from
		// List<ItemReferer<?>>.
		table.loadTableData((List) createRandomList(30));
		JOptionPane.showMessageDialog(null, new JScrollPane(table));
	}
	public static List<ItemReferer<?>> createRandomList(int cnt) {
		List<ItemReferer<?>> list = new ArrayList<ItemReferer<?>>();
		int start = 'a';
		for(int i=0; i<cnt; i++) {
			StringBuilder sb = new StringBuilder();
			for(int j=0; j<10; j++) {
				// Each character is one of the 20 letters 'a' through 't', and a name is 10 such
				// letters. Ids run from 0 to cnt - 1.
				sb.append((char)(start + (int)(Math.random() * 20)));
			}
			TestItem testItem = new TestItem();
			testItem.setId(i);
			testItem.setName(sb.toString());
			list.add(new PublicAccessableItemReferer(testItem));
		}
		return list;
	}
	public static List<Item> createRandomItemList(int cnt) {
		List<Item> list = new ArrayList<Item>();
		int start = 'a';
		for(int i=0; i<cnt; i++) {
			StringBuilder sb = new StringBuilder();
			for(int j=0; j<10; j++) {
				sb.append((char)(start + (int)(Math.random() * 20)));
			}
			TestItem testItem = new TestItem();
			testItem.setId(i);
			testItem.setName(sb.toString());
			list.add(testItem);
		}
		return list;
	}
	
	public static class TestItem extends Item {
		public TestItem() {
			// The constructor passes 0 and null to the superclass, and the id and name are then
			// set through setters.
			super(0, null);
		}
	}
	public static class PublicAccessableItemReferer extends ItemReferer<TestItem> {
		public PublicAccessableItemReferer() {
			super();
		}
		public PublicAccessableItemReferer(TestItem item) {
			super(item);
		}
	}
}
