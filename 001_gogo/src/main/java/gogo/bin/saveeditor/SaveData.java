/*
 * Keeps a loaded save split into header, data and footer arrays, with access to the data part
 * going through one SaveDataReader and one SaveDataWriter created here. The access mode decides
 * whether getReader and getWriter hand those out or throw, and size limits the bytes getByte will
 * serve.
 */
package gogo.bin.saveeditor;

/**
 *
 * {@link SaveDataIO}で読み込まれたデータを管理します。
 * このクラスのデータ領域及びサイズはチェックサムの対象となります。 フッダ領域のデータなどはサイズに含みません。
 *
 */
public class SaveData {

	public enum AccessMode {
		R(true, false), RW(true, true);
		private boolean canRead;
		private boolean canWrite;

		private AccessMode(boolean canRead, boolean canWrite) {
			this.canRead = canRead;
			this.canWrite = canWrite;
		}
	}

	private byte[] data;
	private byte[] header;
	private byte[] footer;
	private int size;
	private SaveDataReader	reader;
	private SaveDataWriter	writer;
	private AccessMode accessMode;
	private SaveDataType type;

	SaveData(SaveDataType type, byte[] header, byte[] data, byte[] footer,
			int size) {
		this.data = data;
		this.size = size;
		this.header = header;
		this.type = type;
		this.footer = footer;
		reader = new SaveDataReader(this);
		writer = new SaveDataWriter(this);
		// New instances start readable and writable.
		accessMode = AccessMode.RW;
	}

	/**
	 * @return アクセスモードを返します。
	 */
	public AccessMode getAccessMode() {
		return accessMode;
	}

	/**
	 * @param accessMode アクセスモードを設定します
	 */
	public void setAccessMode(AccessMode accessMode) {
		this.accessMode = accessMode;
	}

	public SaveDataReader getReader() {
		if (accessMode.canRead) {
			return reader;
		}
		throw new IllegalAccessError("読み込み不可モードです");
	}

	public SaveDataWriter getWriter() {
		if (accessMode.canWrite) {
			return writer;
		}
		throw new IllegalAccessError("書き込み不可モードです");
	}

	byte getByte(int addr) {
		// The bound is size, not data.length, so bytes past the checksum area cannot be read even
		// though the array holds them.
		if (addr > getSize() - 1) {
			throw new ArrayIndexOutOfBoundsException("範囲外アドレスの参照です : 0x"
					+ Integer.toHexString(addr));
		}
		return data[addr];
	}

	void setData(int addr, byte b) {
		data[addr] = b;
	}

	public byte[] getHeaderPart() {
		return header;
	}

	/**
	 * This is the same array the reader and writer work on, so changes through either are seen
	 * here.
	 */
	public byte[] getDataPart() {
		return data;
	}

	public byte[] getFooterPart() {
		return footer;
	}

	/**
	 * @return サイズ（チェックサム対象）を返します。
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            サイズ（チェックサム対象）を設定します。
	 *            データ領域を増減するメソッドではありません。
	 */
	public void setSize(int size) {
		// Shrinking is allowed, but size may never exceed the array actually held.
		if (size > data.length) {
			throw new IllegalArgumentException("size > data.length");
		}
		this.size = size;
	}

	/**
	 * タイプ
	 */
	public SaveDataType getType() {
		return type;
	}

}
