package gogo.bin.backup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;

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
	 * The new dialog listens to the model, so its table follows later adds, removals and reloads,
	 * until it is closed: closing disposes it and removes its listener.
	 */
	public BackupDialog createBackupDialog(){
		final BackupDialog dialog = new BackupDialog(this, model.getBackupFileList());
		model.addBackupListener(dialog);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				model.removeBackupListener(dialog);
			}
		});
		return dialog;
	}
}
