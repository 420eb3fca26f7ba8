/*
 * Builds save files byte by byte for the tests, and reads back what the app has saved. Values are
 * written as little-endian bit fields: bit n of a field sits at bit (bitOffset + n) % 8 of byte
 * addr + (bitOffset + n) / 8, so a field may span bytes. sample fills Main and 中断 with known
 * members and values and calls checksums last, because each block's sum covers the bytes written
 * before it. save runs the app's own save path and loads the result into a new SaveImage.
 */
package gogo.bin.saveeditor.sekaiju2;

import static org.junit.Assert.assertTrue;

import gogo.bin.saveeditor.CharMap;
import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.SaveDataIOEvent;
import gogo.bin.saveeditor.app.SaveEditorAppInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A save image laid out as data/prm.xml places the parameters, with the GAME markers of Main and
 * 中断, and the app that opens it with its settings and backups in a temporary folder.
 */
class SaveImage {
	/**
	 * Block offsets. STATUS is where member records start inside a block; each record is 52 bytes.
	 */
	static final int MAIN = 0x200, CHUDAN = 0x12000, STATUS = 16;
	/**
	 * The same 139466 that createApp gives as the preferred file size.
	 */
	final byte[] d = new byte[139466];
	private final CharMap map;

	SaveImage(CharMap map) {
		this.map = map;
	}

	static SekaijuApp createApp(File dir) {
		SaveEditorAppInfo info = new SaveEditorAppInfo();
		info.setApplicationName("test");
		info.setPreferredFileSize(139466);
		info.setBackupDir(new File(dir, "backup"));
		info.setHelpFile(new File("data/help.xml"));
		info.setParameterFile(new File("data/prm.xml"));
		info.setPropertyFile(new File(dir, "config.properties"));
		return new SekaijuApp(info);
	}

	void bits(int addr, int bitOffset, int size, long value) {
		for (int i = 0; i < size; i++) {
			int bit = bitOffset + i;
			// Every bit of the field is set or cleared, so old contents are overwritten. For
			// example, bitOffset 3, size 7, value 30 sets bits 4–7 of addr and clears bit 3 of
			// addr and bits 0–1 of addr + 1.
			if (((value >> i) & 1) == 1) {
				d[addr + bit / 8] |= 1 << (bit % 8);
			} else {
				d[addr + bit / 8] &= ~(1 << (bit % 8));
			}
		}
	}

	long bits(int addr, int bitOffset, int size) {
		long v = 0;
		for (int i = 0; i < size; i++) {
			int bit = bitOffset + i;
			// The & 1 comes after the shift because the byte is signed and >> fills with its sign
			// bit.
			v |= (long) ((d[addr + bit / 8] >> (bit % 8)) & 1) << i;
		}
		return v;
	}

	void word(int addr, int value) {
		bits(addr, 0, 16, value);
	}

	int word(int addr) {
		return (int) bits(addr, 0, 16);
	}

	int code(char c) {
		return map.getCode(String.valueOf(c));
	}

	/** 名前は1文字9ビット。 */
	void name9(int addr, int bitOffset, String name) {
		// Only the name's own characters are written; later slots keep their old bits, which are
		// zero in a fresh image.
		for (int i = 0; i < name.length(); i++) {
			bits(addr, bitOffset + 9 * i, 9, code(name.charAt(i)));
		}
	}

	void member(int block, int slot, String name, int job, int level, int hp, int weapon) {
		// Record layout: job in byte 0, weapon ID word at +1, a run at +19 holding 99, HP, 30 and
		// exp 1234, name from +26 bit 3, level from +33 bit 3, and 28 four-bit skill levels from
		// +37.
		int a = block + STATUS + slot * 52;
		d[a] = (byte) job;
		word(a + 1, weapon);
		word(a + 3, 21);
		name9(a + 26, 3, name);
		bits(a + 19, 0, 7, 99);
		bits(a + 19, 7, 10, hp);
		bits(a + 19, 17, 10, 30);
		bits(a + 19, 27, 29, 1234);
		bits(a + 33, 3, 7, level);
		d[a + 36] = 3;
		for (int i = 0; i < 28; i++) {
			// Skill i gets i % 11, so skill 3 reads 3.
			bits(a + 37, i * 4, 4, i % 11);
		}
		d[a + 51] = (byte) slot;
	}

	void marker(int block) {
		// GAME at bytes 4–7 of a block. SekaijuAppTest zeroes these bytes in Main to make a file
		// without Main.
		d[block + 4] = 'G';
		d[block + 5] = 'A';
		d[block + 6] = 'M';
		d[block + 7] = 'E';
	}

	static int sum(byte[] d, SaveDataBlock b) {
		int sum = 0;
		// Sums from offset + 4 through getEndOffset inclusive, skipping the four checksum bytes.
		// Bytes are added as signed values.
		for (int i = b.getOffset() + 4; i <= b.getEndOffset(); i++) {
			sum += d[i];
		}
		return sum;
	}

	static int readInt(byte[] d, int addr) {
		// Little-endian 32-bit read.
		return (d[addr] & 0xff) | (d[addr + 1] & 0xff) << 8 | (d[addr + 2] & 0xff) << 16 | (d[addr + 3] & 0xff) << 24;
	}

	/** 各ブロックの先頭4バイトに、残りのバイトの和を書きます。 */
	void checksums(SaveDataBlock[] blocks) {
		for (SaveDataBlock b : blocks) {
			// Written as a 32-bit field, so a negative sum keeps its two's-complement bits.
			bits(b.getOffset(), 0, 32, sum(d, b));
		}
	}

	/** Main: 2人、アイテム、クエスト、図鑑、基本情報、位置、引継ぎ。 中断: 1人。 */
	static SaveImage sample(CharMap map, SaveDataBlock[] blocks) {
		SaveImage s = new SaveImage(map);
		s.marker(MAIN);
		s.member(MAIN, 0, "アレン", 0, 12, 150, 1);
		s.member(MAIN, 1, "ベル", 5, 10, 90, 6);
		s.word(MAIN + 1720, 41);
		s.word(MAIN + 1722, 42);
		s.word(MAIN + 1840, 61);
		s.word(MAIN + 3273, 0x11);
		s.word(MAIN + 3275, 0x01);
		s.bits(MAIN + 2200, 2 * 3 + 3, 1, 1); // id 2 を倒した
		s.bits(MAIN + 5247, 0, 32, 12345);
		s.name9(MAIN + 5263, 1, "ギルド");
		s.word(MAIN + 3661, 125);
		s.word(MAIN + 3663, 300);
		s.word(MAIN + 3667, 7);
		s.word(MAIN + 3669, 3);
		s.word(MAIN + 3671, 42);
		s.bits(MAIN + 5272, 1, 5, 5);
		s.d[41] = 1;
		s.bits(MAIN + 5248 + 9, 2, 5, 2);
		s.d[MAIN + 1713] = 2;
		s.d[MAIN + 5248 + 3] = 1;
		// Coordinates are stored one bit up: x 10, y 12, old x 3, old y 4.
		s.d[MAIN + 5248 + 11] = 10 << 1;
		s.d[MAIN + 5248 + 12] = 12 << 1;
		s.d[MAIN + 5248 + 13] = 3 << 1;
		s.d[MAIN + 5248 + 14] = 4 << 1;
		String[] succ = {"ムカシ", "ゼンダイ"};
		for (int i = 0; i < 3; i++) {
			// Names carried over from the earlier game use one 16-bit code per character: the
			// guild name at 3500, members from 3500 + 16.
			s.word(MAIN + 3500 + 2 * i, s.code(succ[0].charAt(i)));
		}
		for (int i = 0; i < 4; i++) {
			s.word(MAIN + 3500 + 16 + 2 * i, s.code(succ[1].charAt(i)));
		}
		s.marker(CHUDAN);
		s.member(CHUDAN, 0, "チュウダン", 1, 20, 200, 9);
		s.checksums(blocks);
		return s;
	}

	/** ファイル > 保存 と同じ手順で out に書き、書かれた中身を返します。 */
	static SaveImage save(SekaijuApp app, File out) throws IOException {
		// The listener's fileSaving must report success; otherwise the assertion fails before the
		// file is read.
		assertTrue(new SekaijuIOListener(app).fileSaving(
				new SaveDataIOEvent(app, app.getModel().getInputFile(), new SaveDataFile(out))));
		SaveImage o = new SaveImage(app.getCharMap());
		// Copies exactly d.length bytes; a shorter output file makes arraycopy throw.
		System.arraycopy(Files.readAllBytes(out.toPath()), 0, o.d, 0, o.d.length);
		return o;
	}

	File write(File f) throws IOException {
		Files.write(f.toPath(), d);
		return f;
	}
}
