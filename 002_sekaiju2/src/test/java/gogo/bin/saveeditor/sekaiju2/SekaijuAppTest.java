/*
 * Opens the generated sample through the app and checks the parameter tree, the party list, items,
 * quests and the monster book. It then edits, saves, and checks the bytes, every block's checksum,
 * and the backup count. Other tests switch to the 中断 block with the BlockSelectMenu, and open a
 * file whose Main has no GAME marker. Each puts Main back in finally because app and blocks are
 * shared by the whole class. prm looks up a parameter by slash path under the parameter root.
 */
package gogo.bin.saveeditor.sekaiju2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataBlockManager;
import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.gui.BlockSelectMenu;
import gogo.bin.saveeditor.item.NullItem;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterUtil;
import gogo.bin.saveeditor.sekaiju2.prmbean.Items;
import gogo.bin.saveeditor.sekaiju2.prmbean.MonsterBook;
import gogo.bin.saveeditor.sekaiju2.prmbean.Quest;
import gogo.bin.saveeditor.sekaiju2.prmbean.Status;

import java.io.File;

import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SekaijuAppTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static SekaijuApp app;
	private static SaveDataBlockManager blocks;
	private static File input;

	@BeforeClass
	public static void openSample() throws Exception {
		app = SaveImage.createApp(tmp.getRoot());
		blocks = app.getModel().getBlockManager();
		input = SaveImage.sample(app.getCharMap(), blocks.getBlocks()).write(tmp.newFile("game.sav"));
	}

	private static ParameterContext prm(String path) {
		return ParameterUtil.searchParameterContext(app.getParameterModel().getRoot(), path);
	}

	@Test
	public void openEditAndSave() throws Exception {
		app.getModel().fireFileOpening(this, new SaveDataFile(input));

		Status s = (Status) prm("Status/Member01").getValue();
		assertEquals("アレン", s.getName());
		assertEquals(0, s.getJobID());
		assertEquals(12, s.getLevel());
		assertEquals(150, s.getHp());
		assertEquals(1234, s.getExp());
		assertSame(app.getItemMap().get(1), s.getWeapon());
		assertEquals("なし", s.getGuard2().getName());
		assertEquals(3, s.getSkillLevel()[3]);
		ListModel party = app.getPartyPanel().getPartyList().getModel();
		// The list shows 30 slots, but the sample writes only two members, so slot 2 must not
		// exist.
		assertEquals(30, party.getSize());
		assertSame(s, party.getElementAt(0));
		assertFalse(((Status) party.getElementAt(2)).exists());

		Items items = (Items) prm("アイテム/通常アイテム").getValue();
		assertEquals(60, items.getList().size());
		assertEquals(42, items.getList().get(1).getId());
		assertTrue(items.getList().get(2) instanceof NullItem);
		Quest quest = (Quest) prm("クエスト").getValue();
		// Each quest is a word: 0x01 means accepted and 0x10 done, so the sample's 0x11 and 0x01
		// give these two states.
		assertTrue(quest.getQuestData(0).isAccepted() && quest.getQuestData(0).isDone());
		assertTrue(quest.getQuestData(1).isAccepted() && !quest.getQuestData(1).isDone());
		MonsterBook book = (MonsterBook) prm("モンスター図鑑").getValue();
		// Book entry 1 is monster ID 2. Its defeated flag is the bit the sample set at 2 × 3 + 3
		// of MAIN + 2200, three bits per ID.
		assertEquals(2, book.getMonsterData(1).getId());
		assertTrue(book.getMonsterData(1).isDefeated());
		assertFalse(book.getMonsterData(0).isDefeated());

		s.setName("ベルン");
		s.setJobID(2);
		s.setLevel(30);
		s.setHp(200);
		s.getSkillLevel()[3] = 7;
		s.setWeapon((SItem) app.getItemMap().get(3));
		((Status) prm("Status/Member02").getValue()).setName("ベ漢ル"); // 漢は文字コード表に無い
		items.getList().set(2, app.getItemMap().get(45));
		quest.getQuestData(2).setDone(true);
		book.getMonsterData(0).setNotInformed(true);
		// As in BasisTest, the panels are refreshed from the edited values before saving, since
		// saving writes back what the 基本 tab shows.
		app.updateGUI();

		File backups = new File(tmp.getRoot(), "backup");
		// Counted before saving; one save must add exactly one backup file.
		int backupCount = backups.listFiles().length;
		File out = new File(tmp.getRoot(), "saved.sav");
		SaveImage o = SaveImage.save(app, out);

		int a = SaveImage.MAIN + SaveImage.STATUS;
		String name = "ベルン";
		for (int i = 0; i < 4; i++) {
			// Four slots: the three characters of ベルン, then 0.
			assertEquals(i < 3 ? o.code(name.charAt(i)) : 0, o.bits(a + 26, 3 + 9 * i, 9));
		}
		assertEquals(2, o.d[a] & 0xF);
		// ベ漢ル is saved as ベ alone. Writing stops at the character missing from the map, so ル is
		// dropped as well.
		assertEquals(o.code('ベ'), o.bits(a + 52 + 26, 3, 9));
		assertEquals(0, o.bits(a + 52 + 26, 3 + 9, 9));
		assertEquals(30, o.bits(a + 33, 3, 7));
		assertEquals(200, o.bits(a + 19, 7, 10));
		assertEquals(7, o.bits(a + 37, 12, 4));
		// The weapon word now holds item ID 3.
		assertEquals(3, o.word(a + 1));
		// Normal item slot 2 is the word at 1720 + 2 × 2.
		assertEquals(45, o.word(SaveImage.MAIN + 1720 + 4));
		// Quest 2 was never accepted, so its word gets only the done bit, 0x10.
		assertEquals(0x10, o.word(SaveImage.MAIN + 3273 + 4));
		// Entry 0 is ID 1. Its not-informed bit is the one after defeated: 1 × 3 + 4 = 7.
		assertEquals(1, o.bits(SaveImage.MAIN + 2200, 1 * 3 + 4, 1));
		for (SaveDataBlock b : blocks.getBlocks()) {
			// Every stored checksum must equal the recomputed sum, so saving must update all
			// blocks, not just the edited one.
			assertEquals(b.getName(), SaveImage.sum(o.d, b), SaveImage.readInt(o.d, b.getOffset()));
		}
		assertEquals(backupCount + 1, backups.listFiles().length);
	}

	@Test
	public void theChudanBlockIsLoadedWhenChosen() {
		app.getModel().fireFileOpening(this, new SaveDataFile(input));
		SaveDataBlock main = blocks.getBlock("Main");
		SaveDataBlock chudan = blocks.getBlock("中断");
		assertTrue(chudan.isEnabled());
		app.getView().getBlockSelectMenu().setSelectedBlock(chudan);
		try {
			assertSame(chudan, blocks.getCurrentBlock());
			Status s = (Status) app.getPartyPanel().getPartyList().getModel().getElementAt(0);
			assertEquals("チュウダン", s.getName());
			assertEquals(20, s.getLevel());
		} finally {
			app.getView().getBlockSelectMenu().setSelectedBlock(main);
		}
		// Back on Main, the first member is Main's again.
		assertEquals("アレン", ((Status) prm("Status/Member01").getValue()).getName());
	}

	@Test
	public void aFileWithoutMainOpensOnTheChudanBlockAndKeepsIt() throws Exception {
		SaveDataBlock main = blocks.getBlock("Main");
		SaveDataBlock chudan = blocks.getBlock("中断");
		BlockSelectMenu menu = app.getView().getBlockSelectMenu();
		SaveImage noMain = SaveImage.sample(app.getCharMap(), blocks.getBlocks());
		// Clearing the four marker bytes turns the sample into a file without Main.
		noMain.bits(SaveImage.MAIN + 4, 0, 32, 0);
		try {
			app.getModel().fireFileOpening(this, new SaveDataFile(noMain.write(tmp.newFile("nomain.sav"))));
			assertSame(chudan, menu.getSelectedBlock());
			assertSame(chudan, blocks.getCurrentBlock());
			Status s = (Status) prm("Status/Member01").getValue();
			assertEquals("チュウダン", s.getName());
			s.setLevel(33);
			SaveImage o = SaveImage.save(app, new File(tmp.getRoot(), "chudan.sav"));
			// The level edit goes to 中断's record, while Main's keeps the sample's 12.
			assertEquals(33, o.bits(SaveImage.CHUDAN + SaveImage.STATUS + 33, 3, 7));
			assertEquals(12, o.bits(SaveImage.MAIN + SaveImage.STATUS + 33, 3, 7));

			// Reopening the full sample keeps 中断 selected, so the chosen block survives loading a
			// new file.
			app.getModel().fireFileOpening(this, new SaveDataFile(input));
			assertSame(chudan, menu.getSelectedBlock());
			assertEquals("チュウダン", ((Status) prm("Status/Member01").getValue()).getName());
		} finally {
			// Restores Main for the other tests, and the check after this block confirms it.
			menu.setSelectedBlock(main);
		}
		assertSame(main, blocks.getCurrentBlock());
	}
}
