/*
 * Metadata for one backup: the owner class name, a comment, the original path and size, a time,
 * and where the backup file lives. Sorting orders entries by time, newest first.
 */
package gogo.bin.backup;

import java.io.File;

public class BackupFile implements Comparable<BackupFile> {
	private String ownerClassName, comment, originalFilePath;
	private long time, originalSize;
	private File backupFile;
	public String getOwnerClassName() {
		return ownerClassName;
	}
	public void setOwnerClassName(String ownerClassName) {
		this.ownerClassName = ownerClassName;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * Builds a new File from originalFilePath on each call, and a null path throws
	 * NullPointerException.
	 */
	public File getRawFile() {
		return new File(originalFilePath);
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getOriginalSize() {
		return originalSize;
	}
	public void setOriginalSize(long originalSize) {
		this.originalSize = originalSize;
	}
	public String getOriginalFilePath() {
		return originalFilePath;
	}
	public File getOriginalFile(){
		return new File(originalFilePath);
	}
	public void setOriginalFilePath(String rawFilePath) {
		this.originalFilePath = rawFilePath;
	}
	public File getBackupFile() {
		return backupFile;
	}
	public void setBackupFile(File backupFile) {
		this.backupFile = backupFile;
	}
	/**
	 * Reverses the time order, so time 200 compared with 100 gives -1 and the newer backup sorts
	 * first. Equal times give 0.
	 */
	public int compareTo(BackupFile o) {
		return (time>o.time)?-1:(time<o.time)?1:0;
	}
}
