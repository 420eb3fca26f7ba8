/*
 * An event naming one or more backup files, plus optional data bytes that can be attached later.
 * The single-file constructor wraps its argument in a one-element array.
 */
package gogo.bin.backup;

import java.util.EventObject;

public class BackupEvent extends EventObject {
	private BackupFile backupFile[];
	private byte[] data;
	public BackupEvent(Object source, BackupFile backupFile) {
		this(source, new BackupFile[]{backupFile});
	}
	public BackupEvent(Object source, BackupFile backupFile[]) {
		super(source);
		this.backupFile = backupFile;
	}
	/**
	 * Returns the first element, so an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public BackupFile getBackupFile(){
		return backupFile[0];
	}
	public BackupFile[] getBackupFiles(){
		return backupFile;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
}
