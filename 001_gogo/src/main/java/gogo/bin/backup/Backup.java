package gogo.bin.backup;

import java.io.File;
import java.io.IOException;

public class Backup {
	private BackupModel model;
	/**
	 * ownerClass tags the backups. backupDir is where they are stored.
	 */
	public Backup(Class<?> ownerClass, File backupDir){
		this.model = new BackupModel(ownerClass, backupDir);
	}
	public void loadBackupDirectory(){
		model.loadBackupDirectory();
	}
	public BackupModel getModel(){
		return model;
	}
	public void addBackupReceiver(BackupReceiver r) {
		this.model.addBackupReceiver(r);
	}
	public void removeBackupReceiver(BackupReceiver r) {
		this.model.removeBackupReceiver(r);
	}
	public void backup(File file) throws IOException{
		this.model.addNewBackup(file);
	}
	/**
	 * The new dialog listens to the model, so its table follows later adds, removals and reloads.
	 */
	public BackupDialog createBackupDialog(){
		BackupDialog dialog = new BackupDialog(this, model.getBackupFileList());
		model.addBackupListener(dialog);
		return dialog;
	}
}
