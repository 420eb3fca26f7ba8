/*
 * Tests ParameterEditor and its transfer handler on a small tree that setUp builds fresh for each
 * test. root holds groups a and b; a holds words a1 and a2 at addresses 0 and 2, and b at 0x10
 * holds b1 at 4. The table starts on a's children, so each test can read paste, clipboard, remove,
 * rename and cell-editing results from both the tree and the table rows.
 */
package gogo.bin.saveeditor.prm.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterFactory;
import gogo.bin.saveeditor.prm.ParameterValue;
import gogo.bin.saveeditor.prm.editor.PasteModeDialog.PasteMode;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

public class ParameterEditorTest {
	private ParameterContext root, a, b, a1, a2, b1;
	private ParameterEditor editor;
	private ParameterEditorTransferHandler handler;

	/**
	 * Builds a word parameter tied by name to the Word IO and given a value, so the table can show
	 * and edit it.
	 */
	private static ParameterContext word(String name, int address, int value) {
		ParameterContext p = ParameterFactory.createWordParameter(name, address);
		p.setIOName("Word");
		p.setValue(new ParameterValue.Word(value));
		return p;
	}

	@Before
	public void setUp() {
		root = new ParameterContext();
		root.setName("root");
		a = new ParameterContext();
		a.setName("a");
		b = new ParameterContext();
		b.setName("b");
		b.setAddress(0x10);
		root.addChild(a);
		root.addChild(b);
		a1 = word("a1", 0, 1);
		a2 = word("a2", 2, 2);
		b1 = word("b1", 4, 3);
		a.addChild(a1);
		a.addChild(a2);
		b.addChild(b1);
		editor = new ParameterEditor();
		editor.load(root);
		// The table lists a's children, which are a1 and a2 in address order.
		editor.getTable().load(a);
		handler = new ParameterEditorTransferHandler(editor);
	}

	@Test
	public void pasteAddsClonesByMode() {
		// addNewInCurrentLevel adds a clone of a2 beside the target a1, under the name "copy of
		// a2". That gives three children and three rows.
		assertTrue(handler.paste(a1, new ParameterContext[] {a2}, PasteMode.addNewInCurrentLevel));
		ParameterContext copy = a.getChildMap().get("copy of a2");
		assertEquals(3, a.getChildCount());
		assertEquals(3, editor.getTable().getRowCount());

		// addNewAsCurrentSelectionChildren places the clone of a1 under b1 itself, with b1 as its
		// parent.
		assertTrue(handler.paste(b1, new ParameterContext[] {a1}, PasteMode.addNewAsCurrentSelectionChildren));
		assertSame(b1, b1.getChildMap().get("a1").getParent());

		// overWriteCurrentSelection replaces a2 with a clone of group b. The cloned b1 gets the
		// new group as parent, and its absolute address adds the group's 0x10 to its own 4, giving
		// 0x14.
		assertTrue(handler.paste(a2, new ParameterContext[] {b}, PasteMode.overWriteCurrentSelection));
		assertNull(a.getChildMap().get("a2"));
		ParameterContext pastedGroup = a.getChildMap().get("b");
		assertSame(a, pastedGroup.getParent());
		assertSame(pastedGroup, pastedGroup.getChildMap().get("b1").getParent());
		assertEquals(0x10 + 4, pastedGroup.getChildMap().get("b1").getAbsoluteAddress());

		// Pasting beside root, and pasting with no mode, are both refused and return false.
		assertFalse(handler.paste(root, new ParameterContext[] {a1}, PasteMode.addNewInCurrentLevel));
		assertFalse(handler.paste(a1, new ParameterContext[] {a1}, null));

		// 複製を変えても元は変わらない
		copy.setAddress(8);
		((ParameterValue.Word) copy.getValue()).setValue(99);
		// The copy's address and value were changed, yet a2 still holds 2 and 2, so the paste
		// cloned the value instead of sharing it.
		assertEquals(2, a2.getAddress());
		assertEquals(2, ((ParameterValue.Word) a2.getValue()).getValue());
		assertNotSame(b1, pastedGroup.getChildMap().get("b1"));
	}

	@Test
	public void copiedParametersComeBackFromTheSystemClipboard() throws Exception {
		// Row 1 holds a2, the second parameter in address order.
		editor.getTable().setRowSelectionInterval(1, 1);
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The assertion below expects a2 itself from the clipboard, so the exported data carries
		// the selected instances rather than clones.
		handler.exportToClipboard(editor.getTable(), clip, TransferHandler.COPY);
		Transferable t = clip.getContents(null);
		assertTrue(handler.canImport(editor.getTable(), t.getTransferDataFlavors()));
		ParameterContext[] copied = (ParameterContext[]) t.getTransferData(ParameterEditorTransferHandler.PARAMETER_FLAVOR);
		assertSame(a2, copied[0]);
	}

	@Test
	public void removeAndRenameKeepTheChildMapRight() {
		// Removing through the editor updates a's child map, the table rows and a1's parent link.
		editor.removeParameter(a, a1);
		assertEquals(1, a.getChildCount());
		assertEquals(1, editor.getTable().getRowCount());
		assertNull(a1.getParent());

		a.addChild(a1);
		editor.getTable().load(a);
		TableModel model = editor.getTable().getModel();
		// Renaming to an existing sibling's name is ignored and a1 keeps its name. A free name
		// both renames it and rekeys the child map.
		model.setValueAt("a2", 0, ParameterEditorTable.NAME); // 既にある名前
		assertEquals("a1", a1.getName());
		model.setValueAt("z", 0, ParameterEditorTable.NAME);
		assertSame(a1, a.getChildMap().get("z"));

		// アドレスを変えると並びも変わり、削除もできる
		model.setValueAt(10, 0, ParameterEditorTable.ADDRESS);
		assertSame(a2, editor.getTable().getParameterAt(0));
		assertSame(a2, a.getChildMap().getTreeSet().first());
		assertTrue(a.removeChild(a1));
		assertEquals(1, a.getChildMap().getTreeSet().size());
	}

	@Test
	public void theValueCellIsEditedWithTheIOsEditor() {
		ParameterEditorTable table = editor.getTable();
		// The value editor comes from the IO named on the parameter, and it opens with the current
		// value 1 as text.
		TableCellEditor cellEditor = table.getCellEditor(0, ParameterEditorTable.VALUE);
		JTextField field = (JTextField) cellEditor.getTableCellEditorComponent(table, null, true, 0,
				ParameterEditorTable.VALUE);
		assertEquals("1", field.getText());
		field.setText("1234");
		assertTrue(cellEditor.stopCellEditing());
		assertEquals(1234, ((ParameterValue.Word) a1.getValue()).getValue());

		field = (JTextField) cellEditor.getTableCellEditorComponent(table, null, true, 0, ParameterEditorTable.VALUE);
		// Text that is not a number is rejected: stopCellEditing returns false.
		field.setText("x");
		assertFalse(cellEditor.stopCellEditing());

		// u at address 8 sorts into row 2 after a1 and a2. Its unsigned byte accepts 200, which is
		// above a signed byte's 127.
		ParameterContext u = new ParameterContext("u", 8, 1, new ParameterValue.UnsignedByte(1), null);
		u.setIOName("UnsignedByte");
		a.addChild(u);
		table.load(a);
		field = (JTextField) cellEditor.getTableCellEditorComponent(table, null, true, 2, ParameterEditorTable.VALUE);
		field.setText("200");
		assertTrue(cellEditor.stopCellEditing());
		assertEquals(200, ((ParameterValue.UnsignedByte) u.getValue()).getValue());
		table.load(root);
		assertFalse(table.getModel().isCellEditable(0, ParameterEditorTable.VALUE)); // 値を持たないグループ
	}
}
