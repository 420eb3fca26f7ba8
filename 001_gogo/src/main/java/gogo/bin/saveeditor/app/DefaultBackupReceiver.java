/*
 * Turns a received backup into an in-memory SaveDataFile and opens it through the model's normal
 * open path, so listeners react as they do for any opened file.
 */
package gogo.bin.saveeditor.app;

import gogo.bin.backup.BackupEvent;
import gogo.bin.backup.BackupFile;
import gogo.bin.backup.BackupReceiver;
import gogo.bin.saveeditor.SaveDataFile;

import javax.swing.JOptionPane;

public class DefaultBackupReceiver implements BackupReceiver{

	SaveEditorApp app;

	public DefaultBackupReceiver(SaveEditorApp app) {
		this.app = app;
	}

	@Override
	public void backupReceived(BackupEvent e) {
		byte[] data = e.getData();
		// Missing data only shows an error; nothing is opened.
		if(data == null) {
			AppUtil.showApplicationMessage(app.getView().getFrame(),
					"バックアップが受け取れませんでした。", JOptionPane.ERROR_MESSAGE);
			return;
		}
		BackupFile backupFile = e.getBackupFile();
		SaveDataFile file = new SaveDataFile(data, backupFile.getOriginalFilePath(), backupFile.getOriginalFile().getName(), data.length);
		app.getModel().fireFileOpening(this, file);
	}
}
