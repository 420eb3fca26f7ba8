/*
 * Turns raw save bytes into SaveData and writes them back. A static map of format types, decoded
 * from an XML resource at class load, supplies each type's header size. read looks a type up by
 * name or picks one from the file name and length, then cuts the bytes into header, data and
 * footer, with only the data length chosen by the caller. write emits the same three parts in
 * order, or only the data part.
 */
package gogo.bin.saveeditor;

import gogo.bin.saveeditor.gui.ErrorDialog;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * このクラスによって読み込まれたデータなのかはSaveDataタイプによって識別されます。
 *
 */
public class SaveDataIO {

	private static Map<String,SaveDataType> typeMap;
	static {
		typeMap = new HashMap<String,SaveDataType>();
		try {
			XMLDecoder dec = new XMLDecoder(SaveDataIO.class
					.getResourceAsStream("/gogo/bin/saveeditor/resources/DataFormat.xml"));
			typeMap = (Map<String,SaveDataType>) dec.readObject();
			dec.close();
		} catch (Exception e) {
			e.printStackTrace();
			ErrorDialog.showErrorMessage(null, e);
		}
	}

	/**
	 * Reused by every read(InputStream) call on this instance.
	 */
	private byte[] buf;

	/** 最大2MBまで読み込むことが可能です。 **/
	public static final int MAX_LOADABLE_SIZE = 2 * 1024 * 1024;

	private static SaveDataIO io;
	static {
		io = new SaveDataIO();
	}

	/**
	 * @return このクラスのインスタンスを返します。
	 */
	public static SaveDataIO getInstance() {
		return io;
	}

	public SaveDataIO() {
		buf = new byte[8192];
	}

	/**
	 * ファイル名とサイズから判別したタイプにしたがって SaveDataを構築します。
	 *
	 * @param input 読み込むファイル
	 * @param loadSize データ領域のサイズ
	 * @throws IOException
	 */
	public SaveData read(SaveDataFile input, int loadSize) throws IOException {
		return read(input, loadSize, null);
	}

	/**
	 * 指定されたタイプにしたがって SaveDataを構築します。タイプが見つからない場合は
	 * ファイル名とサイズからタイプを判別します。
	 *
	 * @param input 読み込むファイル
	 * @param loadSize データ領域のサイズ
	 * @param typeName タイプ名
	 * @throws IOException
	 */
	public SaveData read(SaveDataFile input, int loadSize, String typeName) throws IOException {
		// Sizes above 2 MB are refused before any bytes are read.
		if (input.getSize() > MAX_LOADABLE_SIZE) {
			throw new IllegalArgumentException("ファイルサイズが大きすぎます");
		}
		byte[] data;
		if (input.getFile() != null) {
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(input.getFile()));
			data = new byte[input.getSize()];
			bis.read(data);
			bis.close();
			return read(data, input.getName(), loadSize, typeName);
		} else {
			// Without a file, the bytes already held by the SaveDataFile are split directly.
			return read(input.getData(), input.getName(), loadSize, typeName);
		}
	}

	/**
	 * バイト列をヘッダ領域，データ領域，フッタ領域に分割して SaveDataを構築します。
	 * @param data 読み込んだデータ
	 * @return 構築したSaveData
	 */
	public SaveData read(byte[] data,String name,int loadSize, String typeName) {
		SaveDataType type = null;
		if (typeName != null) {
			type = typeMap.get(typeName);
		}
		if (type == null) {
			type = examineType(name, data,data.length);
		}
		// The data part must fit after the header; for a 100-byte file with a 16-byte header,
		// loadSize may be at most 84.
		if (loadSize > data.length - type.getHeaderSize()) {
			throw new IllegalArgumentException("不正なファイルです。(データ部分が推称読み込みサイズ以下)");
		}

		byte[] headerPart = new byte[type.getHeaderSize()];
		byte[] dataPart = new byte[loadSize];
		// The footer takes whatever is left: with loadSize 64 it is bytes 80 to 99, 20 bytes.
		byte[] footerPart = new byte[data.length - headerPart.length
				- dataPart.length];

		System.arraycopy(data, 0, headerPart, 0, headerPart.length);
		System.arraycopy(data, headerPart.length, dataPart, 0, dataPart.length);
		System.arraycopy(data, headerPart.length + dataPart.length, footerPart,
				0, footerPart.length);

		return new SaveData(type, headerPart, dataPart, footerPart, loadSize);
	}

	protected  SaveDataType examineType(String name, byte[] data,int size) {
		// The extension check comes first, so a .duc file is MaxDrive whatever its length.
		if(name.toLowerCase().endsWith(".duc")) {
			return typeMap.get("MaxDrive");
		}
		if(size==532848) {
			return typeMap.get("NO$GBA");
		}
		// Any other name and length falls back to General.
		return typeMap.get("General");
	}

	protected byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int s;
		while ((s = is.read(buf)) != -1) {
			baos.write(buf, 0, s);
		}
		return baos.toByteArray();
	}

	/**
	 * SaveDataを保存する。 writeDataPartOnly が true の場合はデータ領域のみを書き出す。
	 *
	 * @param save 保存するデータ
	 * @param writeDataPartOnly データ領域のみを書き出すかどうか
	 * @param out 出力先
	 * @throws IOException
	 */
	public void write(SaveData save, boolean writeDataPartOnly, SaveDataFile out)
			throws IOException {
		File output = out.getFile();
		if(output==null) {
			output = new File(out.getPath());
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(output));

		if (writeDataPartOnly) {
			// The whole data array is written, not just the first getSize() bytes.
			bos.write(save.getDataPart());
		} else {
			bos.write(save.getHeaderPart());
			bos.write(save.getDataPart());
			bos.write(save.getFooterPart());
		}
		bos.close();
	}

}
