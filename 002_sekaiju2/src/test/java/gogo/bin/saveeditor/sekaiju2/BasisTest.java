/*
 * Checks that the 基本情報, 座標 and 引継ぎ parameters are read from a generated sample save and written
 * back at the expected places. Both tests reopen the same sample file through fireFileOpening, so
 * edits made by one test are not what the other reads. The first test reads the values, changes
 * them, saves, and inspects the output bytes through SaveImage helpers. The second saves with no
 * changes and expects the exact input bytes back.
 */
package gogo.bin.saveeditor.sekaiju2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.sekaiju2.prmbean.Axis;
import gogo.bin.saveeditor.sekaiju2.prmbean.Basis;
import gogo.bin.saveeditor.sekaiju2.prmbean.Succession;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BasisTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static SekaijuApp app;
	private static File input;
	/**
	 * Main's offset; the addresses below are relative to it, apart from byte 41.
	 */
	private static final int M = SaveImage.MAIN;

	@BeforeClass
	public static void openSample() throws Exception {
		app = SaveImage.createApp(tmp.getRoot());
		// The sample is laid out against the app's own block list, so its checksums are computed
		// over the same ranges the app uses.
		input = SaveImage.sample(app.getCharMap(), app.getModel().getBlockManager().getBlocks())
				.write(tmp.newFile("game.sav"));
	}

	private SaveImage save(String name) throws Exception {
		return SaveImage.save(app, new File(tmp.getRoot(), name));
	}

	@Test
	public void basisAxisAndSuccessionAreReadAndStored() throws Exception {
		app.getModel().fireFileOpening(this, new SaveDataFile(input));
		ParameterContext root = app.getParameterModel().getRoot();
		Basis basis = (Basis) root.getChildMap().get("基本情報").getValue();
		Axis axis = (Axis) root.getChildMap().get("座標").getValue();
		Succession succ = (Succession) root.getChildMap().get("引継ぎ").getValue();
		assertEquals(12345, basis.getMoney());
		assertEquals("ギルド", basis.getGuildName());
		assertEquals(2, basis.getRealHour());
		assertEquals(5, basis.getRealMinute());
		assertEquals(300, basis.getRealMilli());
		assertEquals(7, basis.getDay());
		assertEquals(3, basis.getMonth());
		assertEquals(42, basis.getEnteredCount());
		assertEquals(5, basis.getTime());
		assertTrue(basis.isChudanEnabled());
		assertEquals(2, axis.getLevel());
		assertEquals(1, axis.getDirection());
		assertEquals(10, axis.getX());
		assertEquals(12, axis.getY());
		assertEquals(3, axis.getOldX());
		assertEquals(4, axis.getOldY());
		assertEquals("ムカシ", succ.getGuildName());
		assertEquals("ゼンダイ", succ.getMemberName()[0]);
		assertTrue(succ.isSuccession());

		basis.setMoney(99999);
		basis.setGuildName("アタラシイ");
		basis.setRealHour(3);
		basis.setRealMinute(4);
		basis.setDay(9);
		basis.setTime(6);
		basis.setChudanEnabled(false);
		axis.setLevel(5);
		axis.setX(20);
		axis.setDirection(3);
		succ.setGuildName("ツギ");
		succ.getMemberName()[1] = "アト";
		app.updateGUI(); // 基本タブは保存時に表示中の値を書き戻す
		SaveImage o = save("changed.sav");

		assertEquals(99999, SaveImage.readInt(o.d, M + 5247));
		String guild = "アタラシイ";
		for (int i = 0; i < 8; i++) {
			// The guild name takes eight 9-bit slots starting at bit 1. Slots past the five
			// characters of アタラシイ must read 0, so the longer old name must not leave characters
			// behind.
			assertEquals(i < guild.length() ? o.code(guild.charAt(i)) : 0, o.bits(M + 5263, 1 + 9 * i, 9));
		}
		// The sample's 125 here was read as 2 h 5 min, so hour and minute are stored as one count
		// of minutes: 3 h 4 min gives 184.
		assertEquals(3 * 60 + 4, o.word(M + 3661));
		assertEquals(9, o.word(M + 3667));
		assertEquals(6, o.bits(M + 5272, 1, 5));
		// Byte 41 lies before Main starts. The sample's 1 there read as 中断 enabled, and disabling
		// it writes 0.
		assertEquals(0, o.d[41]);
		assertEquals(5, o.bits(M + 5248 + 9, 2, 5));
		// The level is kept twice, as the 5-bit field checked above and as this whole byte. Both
		// must follow setLevel(5); the sample had 2 in each.
		assertEquals(5, o.d[M + 1713]);
		assertEquals(3, o.d[M + 5248 + 3]);
		// X sits above bit 0 of its byte: the sample's 10 was written as 20, and the new 20 must
		// appear as 40.
		assertEquals(40, o.d[M + 5248 + 11]);
		assertEquals(o.code('ツ'), o.word(M + 3500));
		// ツギ has two 16-bit codes. The third word, which held カ of ムカシ, must be cleared to 0.
		assertEquals(0, o.word(M + 3504));
		// Member names start 16 bytes after the guild name, 18 bytes each, so member 1 begins at
		// 3500 + 16 + 18.
		assertEquals(o.code('ア'), o.word(M + 3500 + 16 + 18));
	}

	@Test
	public void anUnchangedSaveStaysTheSame() throws Exception {
		app.getModel().fireFileOpening(this, new SaveDataFile(input));
		// Comparing whole files means any byte the save changes, checksums included, breaks this
		// equality.
		assertArrayEquals(Files.readAllBytes(input.toPath()), save("same.sav").d);
	}
}
