/*
 * Holds a save file to load or store in one of two forms: a real File, whose path and name come
 * from the file, or an in-memory byte array whose path, name and size the caller supplies. getFile
 * returns null for the byte form and getData returns null for the file form.
 */
package gogo.bin.saveeditor;

import java.io.File;

/**
 * 読み込み・保存の対象となるファイルです。 ファイルから作られたものと、
 * バイト列（バックアップなど）から作られたものがあります。
 */
public class SaveDataFile {

	private File file;
	private byte[] data;
	private String path;
	private String name;
	/** バイト列から作られた場合のサイズ。ファイルの場合はファイルの長さを返します。 */
	private int size;

	public SaveDataFile(File file) {
		this.file = file;
		this.path = file.getAbsolutePath();
		this.name = file.getName();
	}

	/**
	 * @param data ファイルの内容
	 * @param path 保存先のパス
	 * @param name ファイル名
	 * @param size サイズ
	 */
	public SaveDataFile(byte[] data, String path, String name, int size) {
		this.data = data;
		this.path = path;
		this.name = name;
		this.size = size;
	}

	/**
	 * @return バイト列から作られた場合は null
	 */
	public File getFile() {
		return file;
	}

	public int getSize() {
		// The file length is read again on every call and cast to int; the stored size is used
		// only for the byte form.
		return file == null ? size : (int) file.length();
	}

	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}

	public String getPath() {
		return path;
	}
}
