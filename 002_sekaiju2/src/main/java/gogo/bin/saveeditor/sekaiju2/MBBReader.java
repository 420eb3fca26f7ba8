/*
 * Reads an entry table from a file at a base offset and turns each entry's name into text through
 * a CharMap. All reading happens in the constructor, which moves the file pointer; afterwards
 * getDataCount and getMBBDataAt only index the cached MBBData array.
 */
package gogo.bin.saveeditor.sekaiju2;

import gogo.bin.saveeditor.CharMap;
import gogo.util.FileUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * MBBファイルを読み取って、名称の一覧を取得します。
 */
public class MBBReader {
	private RandomAccessFile raf;
	private CharMap cmap;
	private MBBData[] data;

	public MBBReader(RandomAccessFile raf, CharMap map, long mbbOffset) throws IOException {
		this.raf = raf;
		cmap = map;
		read(mbbOffset);
	}

	private void read(long mbbOffset) throws IOException {
		raf.seek(mbbOffset);
		raf.seek(mbbOffset + 0x2C);

		// データ数
		int dataCount = (int) FileUtil.read(raf, 4);

		// Four bytes after the count are passed over, so the offset table begins at base + 0x34.
		raf.skipBytes(4);

		long[] offset = new long[dataCount];

		for (int i = 0; i < offset.length; i++) {
			offset[i] = FileUtil.read(raf, 4);
		}

		data = new MBBData[dataCount];

		for (int i = 0; i < data.length; i++) {
			// Each table offset is relative to base + 0x30, so an offset of 0x10 with base 0
			// points at file position 0x40.
			raf.seek(offset[i] + 0x30 + mbbOffset);
			// A name holds at most 16 characters; shorter names end at a zero code.
			Integer[] charNum = read(raf, 16);
			String name = byteArrayToString(i + 1, charNum);
			data[i] = new MBBData(i, offset[i], name);
		}

	}

	/**
	 * 指定された文字コード配列を文字列に変換します。
	 * 
	 * @param keyNum
	 *            データ番号
	 */
	protected String byteArrayToString(int keyNum, Integer[] b) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < b.length; i++) {
			String s = cmap.getCharacter(b[i]);
			// Codes missing from the map are shown as hex, e.g. 0x01A3 becomes "[?01A3h]".
			sb.append(s == null ? String.format("[?%04Xh]", b[i] & 0xFFFF) : s);
		}

		return sb.toString();
	}

	private static Integer[] read(RandomAccessFile raf, int size) throws IOException {
		List<Integer> list = new ArrayList<Integer>(10);

		for (int i = 0; i < size; i++) {
			// Each code is two bytes, low byte first: bytes 34 12 give 0x1234.
			int n = raf.read() + (raf.read() << 8);

			if (n == 0) {
				break;
			}

			list.add(n);
		}

		return list.toArray(new Integer[list.size()]);
	}

	public MBBData getMBBDataAt(int index) {
		return data[index];
	}

	public int getDataCount() {
		return data.length;
	}

	public class MBBData {
		private int index;
		private long offset;
		private String name;

		public MBBData(int index, long offset, String name) {
			this.index = index;
			this.offset = offset;
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}
	}
}
