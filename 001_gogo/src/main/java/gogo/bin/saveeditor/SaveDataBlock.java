/*
 * Describes one named region of the save data by its start offset and byte length, with an enabled
 * flag that starts as true; the inclusive end offset is the only derived value.
 */
package gogo.bin.saveeditor;

/**
 * セーブデータ内の名前付きの領域です。 オフセットと長さはデータ領域の先頭からのバイト数です。
 */
public class SaveDataBlock {

	private String name;
	private int offset;
	private int length;
	private boolean enabled = true;

	public SaveDataBlock(String name, int offset, int length) {
		this.name = name;
		this.offset = offset;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	/**
	 * @return ブロックの最後のバイトのアドレス（このアドレスを含む）
	 */
	public int getEndOffset() {
		// Offset 16 with length 4 gives 19, the last byte inside the block; a length of 0 gives
		// offset - 1.
		return offset + length - 1;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		// For name HP, offset 16 and length 4 this gives HP, a tab, then $00000010h(4).
		return String.format("%s\t$%08Xh(%d)", name, offset, length);
	}
}
