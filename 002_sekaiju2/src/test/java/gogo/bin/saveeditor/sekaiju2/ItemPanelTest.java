/*
 * Drives the ItemList that shows the 通常アイテム inventory through its TransferHandler. The list is
 * found as the one whose first element has ID 41. Copying to a clipboard must hand out the
 * selected Item object and leave the list untouched. A drag must move the item and leave a
 * NullItem behind, while a drag dropped nowhere (action NONE) must leave the item where it is. The
 * test imitates a drag by setting dragStartIndex and calling the protected createTransferable and
 * exportDone by reflection. reopen reloads the sample before each test so one test's moves don't
 * reach the next.
 */
package gogo.bin.saveeditor.sekaiju2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.item.NullItem;
import gogo.bin.saveeditor.sekaiju2.gui.ItemList;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** アイテムタブの通常アイテム: 1番目にID 41、2番目にID 42、3番目は空き。 */
public class ItemPanelTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static SekaijuApp app;
	private static File input;
	private static ItemList list;
	private ListModel model;

	@BeforeClass
	public static void openSample() throws Exception {
		app = SaveImage.createApp(tmp.getRoot());
		input = SaveImage.sample(app.getCharMap(), app.getModel().getBlockManager().getBlocks())
				.write(tmp.newFile("game.sav"));
		// The file is opened before the search because the predicate reads element 0 as an Item
		// with ID 41.
		app.getModel().fireFileOpening(app, new SaveDataFile(input));
		list = PartyPanelTest.find(app.getItemPanel(), ItemList.class,
				l -> ((Item) l.getModel().getElementAt(0)).getId() == 41);
	}

	@Before
	public void reopen() {
		app.getModel().fireFileOpening(this, new SaveDataFile(input));
		// Fetched after reopening, so assertSame compares against the model the list holds once
		// the file is loaded.
		model = list.getModel();
	}

	@Test
	public void copyingTheSelectedItemLeavesTheList() throws Exception {
		Object first = model.getElementAt(0), second = model.getElementAt(1);
		list.setSelectedIndex(1);
		Clipboard clip = new Clipboard("test");
		list.getTransferHandler().exportToClipboard(list, clip, TransferHandler.COPY);
		Transferable t = clip.getContents(null);
		// assertSame rather than equals: the clipboard must carry the very Item object held in the
		// model.
		assertSame(second, t.getTransferData(t.getTransferDataFlavors()[0]));
		assertSame(first, model.getElementAt(0));
		assertSame(second, model.getElementAt(1));
	}

	/** Swing がドラッグで呼ぶ順: exportAsDrag が選択行を覚え、createTransferable、落とした後に exportDone。 */
	@Test
	public void aDragMovesTheItemAndADragDroppedNowherePutsItBack() throws Exception {
		Object item = model.getElementAt(1);
		TransferHandler th = list.getTransferHandler();
		Field start = ItemList.class.getDeclaredField("dragStartIndex");
		// getDeclaredMethod on the handler's own class finds these protected methods only if that
		// class declares them itself.
		Method create = th.getClass().getDeclaredMethod("createTransferable", JComponent.class);
		Method done = th.getClass().getDeclaredMethod("exportDone", JComponent.class, Transferable.class, int.class);
		start.setAccessible(true);
		create.setAccessible(true);
		done.setAccessible(true);

		// Does what exportAsDrag would do here: it records row 1 as the row the drag starts from.
		start.setInt(list, 1);
		Transferable t = (Transferable) create.invoke(th, list);
		// The drop lands on the selected row, which is why the item is expected at index 2.
		list.setSelectedIndex(2);
		assertTrue(th.importData(list, t));
		done.invoke(th, list, t, TransferHandler.COPY);
		assertSame(item, model.getElementAt(2));
		assertTrue(model.getElementAt(1) instanceof NullItem);

		// The second drag starts from row 2, where the item now is. It ends with NONE and no
		// import, so the item must still be at 2.
		start.setInt(list, 2);
		t = (Transferable) create.invoke(th, list);
		done.invoke(th, list, t, TransferHandler.NONE);
		assertSame(item, model.getElementAt(2));
	}
}
