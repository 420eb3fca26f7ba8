/*
 * Manages the backups of one owner class in one directory. addNewBackup writes into a ring of
 * numbered file names, and loadBackupDirectory rebuilds the in-memory list from the archives on
 * disk. Restore, remove and rewrite each act on a single entry, and every operation then notifies
 * the BackupListeners. Writing and loading share the naming fields, so both must use the same
 * values or new backups are not found on reload.
 */
package gogo.bin.backup;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipException;

import javax.swing.event.EventListenerList;

public class BackupModel {
	private Class<?> backupOwner;
	private File backupDirectory;
	private int backupCount = 30;
	private String backupNamePrefix = "backup", backupNameExtension = ".bak";
	/**
	 * Slot of the most recent backup; -1 makes the first addNewBackup use slot 0.
	 */
	private int latestBackupIndex = -1;
	private EventListenerList listenerList;


	private List<BackupFile> backupFileList;

	public BackupModel(Class<?> backupOwner, File backupDirectory){
		this.backupOwner = backupOwner;
		this.backupDirectory = backupDirectory;
		this.listenerList = new EventListenerList();
		backupFileList = new ArrayList<BackupFile>(backupCount);
	}

	/**
	 * Returns the live list, not a copy, so holders see every reload.
	 */
	public List<BackupFile> getBackupFileList(){
		return this.backupFileList;
	}
	public void addNewBackup(File in) throws IOException{
		BackupFile bak = new BackupFile();
		bak.setOriginalFilePath(in.getAbsolutePath());
		bak.setTime(System.currentTimeMillis());
		bak.setOriginalSize(in.length());

		bak.setOwnerClassName(backupOwner.getName());

		//ファイル名の連番を変更
		latestBackupIndex++;
		// With backupCount 30 the slots run from 0 to 29 and then wrap, overwriting the oldest
		// file. backupCount must be positive, as zero makes this modulo throw ArithmeticException.
		latestBackupIndex %= backupCount;
		// Zero-padding width comes from the count: log10(30) is 1.47, truncated to 1, plus 1 gives
		// 2, so names run from backup_00.bak to backup_29.bak.
		int digit =(int)Math.log10(backupCount) + 1;
		String fname = String.format("%s_%0" + digit + "d%s", backupNamePrefix, latestBackupIndex, backupNameExtension);
		File out = new File(backupDirectory, fname);

		BackupIO.backupFile(bak, out);
		// The path is assigned only after the archive is written, so it is not part of the encoded
		// metadata. The backup is not added to backupFileList; listeners learn of it only through
		// backupAdded.
		bak.setBackupFile(out);

		fireBackupAdded(this, bak);
	}
	/**
	 *
	 * 指定のバックアップを展開して復元する。
	 *
	 * @param bakFile backup to restore
	 * @param out out file
	 *
	 * */
	public void restoreBackup(BackupFile bakFile, File out) throws IOException{

	
		File outFile = BackupIO.expandFileTo(bakFile.getBackupFile(), out);

		// The event carries a fresh BackupFile that holds only the restored path.
		BackupFile f = new BackupFile();
		f.setOriginalFilePath(outFile.getAbsolutePath());
		fireBackupRestored(this, f);
	}
	public boolean removeBackup(BackupFile file) throws ZipException, IOException{
		// The entry leaves the list even when deleting the file fails. Only a successful delete
		// fires backupRemoved and returns true.
		backupFileList.remove(file);
		boolean successed = file.getBackupFile().delete();
		if(successed){
			fireBackupRemoved(this, file);
			return true;
		}else{
			return false;
		}
	}
	public void loadBackupDirectory(){
		File[] files = backupDirectory.listFiles(new FileFilter(){
			@Override
			public boolean accept(File pathname) {
				String fname = pathname.getName().toLowerCase();
				// The prefix is compared ignoring case. The extension is compared against the
				// lower-cased name, which matches because setBackupNameExtension stores it
				// lower-cased.
				if(fname.startsWith(backupNamePrefix.toLowerCase()) && fname.endsWith(backupNameExtension)){
					return true;
				}else{
					return false;
				}
			}
		});
		backupFileList.clear();
		// A missing or unreadable directory lists no backups.
		if (files == null) files = new File[0];
		for (int i = 0; i < files.length; i++) {
			// An archive that cannot be read is printed and skipped. So is one whose metadata is
			// not a BackupFile, because the null it returns fails on setBackupFile.
			try {
				BackupFile bak= BackupIO.getBackupFile(files[i]);
				bak.setBackupFile(files[i]);
				backupFileList.add(bak);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sorted by BackupFile's natural ordering; listeners receive an array copy of the sorted
		// list.
		Collections.sort(backupFileList);
		fireBackupDirectoryLoaded(this, backupFileList.toArray(new BackupFile[backupFileList.size()]));
	}
	public void rewriteBackup(BackupFile file) throws IOException{
		// Rebuilds the archive so its stored metadata, such as an edited comment, matches file.
		// The content is extracted to a temporary file and the old archive is deleted. A new
		// archive is then written from the temporary copy under the same path.
		File tmp = File.createTempFile("backup", "tmp");
		System.out.println(tmp);
		BackupIO.expandFileTo(file.getBackupFile(), tmp);
		file.getBackupFile().delete();
		BackupIO.backupFile(file, tmp, file.getBackupFile());
		tmp.delete();
		fireBackupChanged(this, file);
	}

	public Class<?> getBackupOwner() {
		return backupOwner;
	}
	public File getBackupDirectory() {
		return backupDirectory;
	}
	public void setBackupDirectory(File backupDirectory) {
		this.backupDirectory = backupDirectory;
	}
	public int getBackupCount() {
		return backupCount;	
	}
	public void setBackupCount(int backupCount) {
		this.backupCount = backupCount;
	}
	public String getBackupNamePrefix() {
		return backupNamePrefix;
	}
	public void setBackupNamePrefix(String backupPrefix) {
		this.backupNamePrefix = backupPrefix;
	}
	public String getBackupNameExtension() {
		return backupNameExtension;
	}
	public void setBackupNameExtension(String backupNameExtension) {
		// "bak" and "BAK" both become ".bak".
		if(!backupNameExtension.startsWith(".")){
			backupNameExtension = "." + backupNameExtension;
		}
		this.backupNameExtension = backupNameExtension.toLowerCase();
	}
	public int getLatestBackupIndex() {
		return latestBackupIndex;
	}
	public void setLatestBackupIndex(int latestBackupIndex) {
		// The next addNewBackup writes to slot (latestBackupIndex + 1) modulo backupCount.
		this.latestBackupIndex = latestBackupIndex;
	}

	public void addBackupReceiver(BackupReceiver l){
		this.listenerList.add(BackupReceiver.class, l);
	}
	public void removeBackupReceiver(BackupReceiver l){
		this.listenerList.remove(BackupReceiver.class, l);
	}

	public void addBackupListener(BackupListener l){
		this.listenerList.add(BackupListener.class, l);
	}
	public void removeBackupListener(BackupListener l){
		this.listenerList.remove(BackupListener.class, l);
	}

	public void fireBackupAdded(Object src, BackupFile file){
		BackupListener[] l = listenerList.getListeners(BackupListener.class);
		BackupEvent e = new BackupEvent(src, file);
		for(int i = 0; i < l.length; i++){
			l[i].backupAdded(e);
		}
	}
	public void fireBackupRemoved(Object src, BackupFile file){
		BackupListener[] l = listenerList.getListeners(BackupListener.class);
		BackupEvent e = new BackupEvent(src, file);
		for(int i = 0; i < l.length; i++){
			l[i].backupRemoved(e);
		}
	}
	public void fireBackupRestored(Object src, BackupFile file){
		BackupListener[] l = listenerList.getListeners(BackupListener.class);
		BackupEvent e = new BackupEvent(src, file);
		for(int i = 0; i < l.length; i++){
			l[i].backupRestored(e);
		}
	}
	public void fireBackupDirectoryLoaded(Object src, BackupFile[] file){
		BackupListener[] l = listenerList.getListeners(BackupListener.class);
		BackupEvent e = new BackupEvent(src, file);
		for(int i = 0; i < l.length; i++){
			l[i].backupDirectoryLoaded(e);
		}
	}
	public void fireBackupChanged(Object src, BackupFile file){
		BackupListener[] l = listenerList.getListeners(BackupListener.class);
		BackupEvent e = new BackupEvent(src, file);
		for(int i = 0; i < l.length; i++){
			l[i].backupChanged(e);
		}
	}

	/**
	 * Only BackupReceivers are notified, with data attached to the event. BackupListeners in the
	 * same list are kept apart by their class key.
	 */
	public void fireBackupReceived(Object src, BackupFile file, byte[] data){
		BackupReceiver[] l = listenerList.getListeners(BackupReceiver.class);
		BackupEvent e = new BackupEvent(src, file);
		e.setData(data);
		for(int i = 0; i < l.length; i++){
			l[i].backupReceived(e);
		}
	}

	public boolean hasReceiver(){
		if(listenerList.getListenerCount(BackupReceiver.class) > 0){
			return true;
		}else{
			return false;
		}
	}
}
