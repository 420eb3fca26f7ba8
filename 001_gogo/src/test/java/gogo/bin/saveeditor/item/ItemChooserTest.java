/*
 * Tests ItemChooser's list selection and regular-expression filtering, and
 * AbstractItemTable.isItemListXML's check of XMLEncoder output. Thing and Referer are the smallest
 * concrete Item and ItemReferer these tests need. The export helper writes any object graph to a
 * temporary file, and isItemListXML then inspects that file.
 */
package gogo.bin.saveeditor.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ItemChooserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class Thing extends Item {
		public Thing() {
			super(0, null);
		}
	}

	public static class Referer extends ItemReferer<Thing> {
	}

	/**
	 * Builds a Thing through its setters, so its id and name are bean properties that XMLEncoder
	 * writes out.
	 */
	private static Thing thing(int id, String name) {
		Thing t = new Thing();
		t.setId(id);
		t.setName(name);
		return t;
	}

	@Test
	public void theKeyboardChoiceIsReturnedAndAnUnfinishedPatternKeepsTheList() throws Exception {
		List<Item> items = Arrays.<Item>asList(thing(1, "木の剣"), thing(2, "銅の剣"), thing(3, "木の杖"));
		ItemChooser ic = ItemChooser.createDialog(items);
		try {
			ic.getList(0).setSelectedIndex(1); // キーでの選択は一度きりの変更
			assertSame(items.get(1), ic.getSelectedItem());

			((JCheckBox) ic.filterField.getParent().getComponent(1)).setSelected(true); // 正規表現使用
			ic.filterField.setText("木.*");
			assertEquals(2, ic.getList(0).getModel().getSize());
			// Inserting [ at offset 3 gives 木.*[, an unclosed class that cannot compile. The list
			// must keep its last two rows rather than clear or fail.
			ic.filterField.getDocument().insertString(3, "[", null); // 続けて打った、閉じていない括弧
			assertEquals(2, ic.getList(0).getModel().getSize());
		} finally {
			ic.dispose();
		}
	}

	private File export(Object o) throws IOException {
		File f = tmp.newFile();
		// close() finishes the XML document and flushes it, so the file is complete before it is
		// returned.
		XMLEncoder enc = new XMLEncoder(new FileOutputStream(f));
		enc.writeObject(o);
		enc.close();
		return f;
	}

	@Test
	public void onlyAnExportedItemListIsHandedToTheDecoder() throws IOException {
		Referer r = new Referer();
		// The name contains characters that XML must escape, so the check has to read entity
		// references in the file.
		r.setItem(thing(3, "木の剣 & <杖>"));
		r.setItemCount(2);
		List<Object> list = new ArrayList<Object>(Arrays.asList(r, r));
		assertTrue(AbstractItemTable.isItemListXML(export(list)));

		// Once the list holds something other than item referers, the same check must reject the
		// file.
		list.add(new java.awt.Point(1, 2)); // アイテムではない
		assertFalse(AbstractItemTable.isItemListXML(export(list)));
	}
}
