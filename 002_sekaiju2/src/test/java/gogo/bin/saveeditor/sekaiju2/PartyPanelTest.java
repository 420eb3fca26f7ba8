/*
 * Operates the 冒険者管理 tab through its Swing components as a user would. Each control is found by a
 * property: the name field by its NonHalfCharacterDocument, the level editor by a maximum of 99,
 * the job combo by its 12 items, the skill table by its 28 rows, and buttons by their text. One
 * test edits the second member, moves it down with ↓, and checks that the edits follow it into the
 * third slot of the saved file. The other switches to the 中断 block and checks that the detail
 * panel shows and edits that block's member. Both clear the selection in finally so the next test
 * starts with none.
 */
package gogo.bin.saveeditor.sekaiju2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.gui.NumberEditor;
import gogo.bin.saveeditor.sekaiju2.gui.NonHalfCharacterDocument;
import gogo.bin.saveeditor.sekaiju2.gui.PartyList;
import gogo.bin.saveeditor.sekaiju2.gui.PartyPanel;
import gogo.bin.saveeditor.sekaiju2.prmbean.Status;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 冒険者管理タブを、利用者が画面で操作するように操作します。 */
public class PartyPanelTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static SekaijuApp app;
	private static File input;
	private static PartyPanel panel;
	private static PartyList list;

	@BeforeClass
	public static void openSample() throws Exception {
		app = SaveImage.createApp(tmp.getRoot());
		input = SaveImage.sample(app.getCharMap(), app.getModel().getBlockManager().getBlocks())
				.write(tmp.newFile("game.sav"));
		panel = app.getPartyPanel();
		list = panel.getPartyList();
	}

	/**
	 * Depth-first search in component order, testing a child before looking inside it. Returns the
	 * first match, or null if there is none. ItemPanelTest uses it too.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static JTextField nameField() {
		return find(panel, JTextField.class, f -> f.getDocument() instanceof NonHalfCharacterDocument);
	}

	private static NumberEditor levelField() {
		return find(panel, NumberEditor.class, f -> f.getNumberDocument().getMax() == 99);
	}

	private static AbstractButton button(String text) {
		return find(panel, AbstractButton.class, b -> text.equals(b.getText()));
	}

	@Test
	public void editsAndTheChosenJobSurviveTheMoveAndTheSave() throws Exception {
		app.getModel().fireFileOpening(this, new SaveDataFile(input));
		try {
			list.setSelectedIndex(1);
			Status bell = (Status) list.getSelectedValue();
			assertEquals(5, bell.getJobID());
			// Combo index 4 is expected to become job ID 4, both in the Status and in the saved
			// byte.
			find(panel, JComboBox.class, c -> c.getItemCount() == 12).setSelectedIndex(4);
			nameField().setText("ベルン");
			levelField().setValue(30);
			JTable skills = find(panel, JTable.class, t -> t.getRowCount() == 28);
			// The 9 is left in the open cell editor. The assertions after ↓ require the move to
			// commit it, together with the typed name and level.
			skills.editCellAt(3, 1);
			((JTextField) skills.getEditorComponent()).setText("9");
			button("戦闘不能").setSelected(true);

			// Moves the selected member one slot down, and the selection follows it from index 1
			// to index 2.
			button("↓").doClick();

			assertEquals(2, list.getSelectedIndex());
			assertEquals("ベルン", bell.getName());
			assertEquals(4, bell.getJobID());
			assertEquals(30, bell.getLevel());
			assertEquals(9, bell.getSkillLevel()[3]);
			assertTrue(bell.isDead());
			assertEquals("ベルン", nameField().getText());

			File out = new File(tmp.getRoot(), "moved.sav");
			SaveImage o = SaveImage.save(app, out);
			// Third slot: MAIN + STATUS + 2 × 52 = 512 + 16 + 104 = 632.
			int a = SaveImage.MAIN + SaveImage.STATUS + 2 * 52;
			// The job is the low four bits of the record's first byte.
			assertEquals(4, o.d[a] & 0xF);
			// ン is the third character, so it sits at bit 3 + 9 × 2.
			assertEquals(o.code('ン'), o.bits(a + 26, 3 + 9 * 2, 9));
			assertEquals(30, o.bits(a + 33, 3, 7));
			// Skill 3's level: four bits starting at bit 3 × 4 of a + 37.
			assertEquals(9, o.bits(a + 37, 12, 4));
			// The 戦闘不能 flag is bit 1 of a + 33, below the level field that starts at bit 3.
			assertEquals(1, o.bits(a + 33, 1, 1));
		} finally {
			list.clearSelection();
		}
	}

	@Test
	public void theDetailPanelShowsTheMemberOfTheNewlyLoadedBlock() {
		app.getModel().fireFileOpening(this, new SaveDataFile(input));
		SaveDataBlock main = app.getModel().getBlockManager().getBlock("Main");
		list.setSelectedIndex(0);
		try {
			// Switching blocks while member 0 is selected must refill the detail panel from 中断's
			// member.
			app.getView().getBlockSelectMenu().setSelectedBlock(app.getModel().getBlockManager().getBlock("中断"));
			assertEquals("チュウダン", nameField().getText());
			nameField().setText("アラタ");
			// Moving the selection must commit the typed name to 中断's member 0.
			list.setSelectedIndex(1);
			assertEquals("アラタ", ((Status) list.getModel().getElementAt(0)).getName());
		} finally {
			list.clearSelection();
			// Puts Main back because the app and input are shared by the whole class.
			app.getView().getBlockSelectMenu().setSelectedBlock(main);
		}
	}
}
