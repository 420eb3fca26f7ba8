/*
 * Tests SaveDataIO, SaveEditorModel and their helpers on files in a JUnit temporary folder. Save
 * images are filled with a byte pattern that depends on position, read with a 300-byte data part,
 * and written back to check that header, data and footer together reproduce the input exactly.
 * Further tests cover how the format is chosen, refusal of short or filtered files, files made
 * from bytes, little-endian bit, word and string access, unsigned four-byte reads, the character
 * map file and parameter initialization.
 */
package gogo.bin.saveeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterFactory;
import gogo.bin.saveeditor.prm.ParameterValue;
import gogo.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveDataIOTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] image(int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			// Each byte depends on its index, so a shifted split or copy changes the output and
			// fails the comparison.
			b[i] = (byte) (i * 7 + 3);
		}
		return b;
	}

	private File write(String name, byte[] b) throws IOException {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), b);
		return f;
	}

	private void assertSplitAndRoundTrip(String name, int size, int header) throws IOException {
		byte[] b = image(size);
		// The save is read with 300 bytes of data, and whatever follows the header and data
		// becomes the footer.
		SaveData save = SaveDataIO.getInstance().read(new SaveDataFile(write(name, b)), 300);
		assertEquals(header, save.getHeaderPart().length);
		assertEquals(300, save.getDataPart().length);
		assertEquals(size - header - 300, save.getFooterPart().length);
		// Reader offset 0 is the first byte after the header.
		assertEquals(b[header], save.getReader().readByte(0));
		File out = new File(tmp.getRoot(), "out-" + name);
		SaveDataIO.getInstance().write(save, false, new SaveDataFile(out));
		assertArrayEquals(b, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void eachTypeIsSplitAndWrittenBackByteForByte() throws IOException {
		// The file name and size choose the format: the general format has no header, and the
		// other two are expected to give headers of 76 and 500 bytes.
		assertSplitAndRoundTrip("general.sav", 1000, 0);
		assertSplitAndRoundTrip("nocash.sav", 532848, 76);
		assertSplitAndRoundTrip("maxdrive.DUC", 1000, 500);
	}

	@Test
	public void theFormatSettingOverridesDetection() throws IOException {
		File f = write("plain.sav", image(1000));
		SaveEditorModel model = new SaveEditorModel();
		model.setPreferredLoadSize(300);
		// Naming MaxDrive forces its 500-byte header onto a plain .sav file, while null falls back
		// to detection, which gives no header.
		assertTrue(model.openSaveData(new SaveDataFile(f), "MaxDrive"));
		assertEquals(500, model.getSaveData().getHeaderPart().length);
		assertTrue(model.openSaveData(new SaveDataFile(f), null));
		assertEquals(0, model.getSaveData().getHeaderPart().length);
	}

	@Test
	public void aFileTooShortForTheDataPartIsRefusedAndTheOpenFileStays() throws IOException {
		SaveEditorModel model = new SaveEditorModel();
		model.setPreferredLoadSize(300);
		SaveDataFile good = new SaveDataFile(write("good.sav", image(1000)));
		model.openSaveData(good, null);
		try {
			// 100 bytes cannot hold a 300-byte data part, so opening throws
			// IllegalArgumentException.
			model.openSaveData(new SaveDataFile(write("short.sav", image(100))), null);
			fail();
		} catch (IllegalArgumentException e) {
			// 不正なファイル
		}
		// The failed open leaves the earlier file and its data in place; a footer of 1000 - 300 =
		// 700 bytes shows that good.sav is still loaded.
		assertSame(good, model.getInputFile());
		assertEquals(1000 - 300, model.getSaveData().getFooterPart().length);

		model.setFilter(new SaveDataFilter() {
			public boolean accept(SaveData save) {
				return false; // 受け付けない
			}
		});
		// A filter that rejects every save makes openSaveData return false, which again keeps the
		// old file.
		assertFalse(model.openSaveData(new SaveDataFile(write("other.sav", image(1000))), null));
		assertSame(good, model.getInputFile());
	}

	@Test
	public void aFileMadeFromBytesIsSavedToItsPath() throws IOException {
		byte[] b = image(400);
		File out = new File(tmp.getRoot(), "restored.sav");
		// A SaveDataFile made from bytes carries only a path, so write has to create the file
		// there.
		SaveDataFile file = new SaveDataFile(b, out.getPath(), out.getName(), b.length);
		SaveData save = SaveDataIO.getInstance().read(file, 300);
		save.getWriter().writeByte(0, (byte) 1);
		SaveDataIO.getInstance().write(save, false, file);
		// Only the first data byte changed, and with no header it is also byte 0 of the file.
		b[0] = 1;
		assertArrayEquals(b, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void bitsWordsAndStringsAreLittleEndian() {
		// A zeroed 16-byte image with no type, so the offsets below count from its start.
		SaveData save = SaveDataIO.getInstance().read(new byte[16], "a.sav", 16, null);
		SaveDataReader r = save.getReader();
		SaveDataWriter w = save.getWriter();

		// Bit 10 counted from byte 0 lands at bit 2 of byte 1, since 10 = 8 + 2, and byte 0 must
		// stay untouched.
		w.writeBits(0, 10, 4, 0xFF); // masked to 4 bits, bits 2..5 of byte 1
		assertEquals(0x3C, r.readUnsignedByte(1));
		assertEquals(0, r.readUnsignedByte(0));
		assertEquals(15, r.readBits(0, 10, 4));
		// Clearing bits 3 and 4 of byte 1 turns 0x3C into 0x24.
		w.writeBits(0, 11, 2, 0);
		assertEquals(0x24, r.readUnsignedByte(1));

		// Bit 11 counted from byte 2 is bit 3 of byte 3, since 11 = 8 + 3.
		w.writeBit(2, 11, true);
		assertTrue(r.readBit(3, 3));
		w.writeBit(2, 11, false);
		assertFalse(r.readBit(2, 11));

		// Only the low 16 bits are written, low byte first (0x34, then 0x12), and the 0x1 above
		// them is dropped.
		w.writeWord(4, 0x11234);
		assertEquals(0x34, r.readUnsignedByte(4));
		assertEquals(0x1234, r.readWord(4));
		// -1 fills four bytes with 0xFF; readInt returns it signed and readDWord returns it as an
		// unsigned long.
		w.writeInt(4, -1);
		assertEquals(-1, r.readInt(4));
		assertEquals(0xFFFFFFFFL, r.readDWord(4));

		boolean[] b = new boolean[4];
		r.readBits(1, 6, b, 4); // byte 1 is 0x24: bits 6, 7 of byte 1 then bits 0, 1 of byte 2
		// Bits 6 and 7 of 0x24 are 0 and byte 2 was never written, so all four bits are false.
		assertArrayEquals(new boolean[] {false, false, false, false}, b);
		// Bits 2 to 5 of 0x24, binary 00100100, read from the lowest bit up, are 1, 0, 0, 1.
		r.readBits(1, 2, b, 4);
		assertArrayEquals(new boolean[] {true, false, false, true}, b);

		Charset ascii = Charset.forName("US-ASCII");
		// The write is limited to 6 bytes, so only GAMEOV is stored, and the read stops at the
		// zero that follows it.
		w.writeString(8, "GAMEOVER", 6, (byte) 0, ascii);
		assertEquals("GAMEOV", r.readString(8, 8, (byte) 0, ascii));
		// A shorter string is padded with the given zero byte up to the 6-byte field, which the
		// check on byte 13 confirms.
		w.writeString(8, "GA", 6, (byte) 0, ascii);
		assertEquals("GA", r.readString(8, 8, (byte) 0, ascii));
		assertEquals(0, r.readByte(13));

		// Starting at bit 4 of byte 10, the 32 bits spread over bytes 10 to 14 and must come back
		// as an unsigned long.
		w.writeBits(10, 4, 32, 0x89ABCDEFL); // 32ビットの欄
		assertEquals(0x89ABCDEFL, r.readBits(10, 4, 32));
	}

	@Test
	public void fourByteNumbersAreReadUnsigned() throws IOException {
		byte[] b = {0x78, 0x56, 0x34, (byte) 0x80};
		try (RandomAccessFile raf = new RandomAccessFile(write("dword.bin", b), "r")) {
			// The file read takes the bytes low first, so 0x80 becomes the top byte and the long
			// stays positive.
			assertEquals(0x80345678L, FileUtil.read(raf, 4));
		}
		// With the flag set to true, the stream read takes the same bytes high first.
		assertEquals(0x78563480L, FileUtil.read(new ByteArrayInputStream(b), 4, true));
	}

	@Test
	public void theCharacterMapReadsBackItsOwnOutput() throws IOException {
		CharMap map = new CharMap(write("map.txt", "0003\tＡ\n".getBytes("UTF-8")));
		// Space and tab are added because the map line itself uses a tab as its separator, yet
		// reading the output back must still return them.
		map.putCharacter(1, " ");
		map.putCharacter(2, "\t");
		File out = new File(tmp.getRoot(), "out.txt");
		map.outputCharacterMap(out);
		CharMap back = new CharMap(out);
		assertEquals(" ", back.getCharacter(1));
		assertEquals("\t", back.getCharacter(2));
		assertEquals("Ａ", back.getCharacter(3));
		// A character that is not in the map gives -1.
		assertEquals(-1, back.getCode("["));
	}

	@Test
	public void initParametersReachesTheParametersInsideAGroup() {
		final List<ParameterContext> inited = new ArrayList<ParameterContext>();
		ParameterContext word = new ParameterContext("word", 0, 2, new ParameterValue.Word(5),
				new ParameterFactory.WordParameterIO() {
					public void init(ParameterContext prm) {
						inited.add(prm);
					}
				});
		// The group and the root have neither a value nor an IO.
		ParameterContext group = new ParameterContext("group", null, null);
		group.addChild(word);
		ParameterContext root = new ParameterContext("root", null, null);
		root.addChild(group);
		// initParameters must go down through the group and call init exactly once, on word.
		new ParameterModel(root).initParameters();
		assertEquals(Arrays.asList(word), inited);
	}
}
