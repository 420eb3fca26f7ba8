/*
 * A JavaBean that names a save format and gives the size of the header before its data area;
 * XMLDecoder relies on the implicit no-argument constructor and these setters.
 */
package gogo.bin.saveeditor;

/**
 * セーブデータの形式です。 データ領域の前にあるヘッダ領域のサイズを持ちます。
 * DataFormat.xml から XMLDecoder で読み込まれます。
 */
public class SaveDataType {

	private String name;
	private int headerSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHeaderSize() {
		return headerSize;
	}

	public void setHeaderSize(int headerSize) {
		this.headerSize = headerSize;
	}

	@Override
	public String toString() {
		// Default Swing renderers show this name when the type is put in a list or combo box.
		return name;
	}
}
