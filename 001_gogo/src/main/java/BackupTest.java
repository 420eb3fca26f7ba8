/*
 * Creates a backup manager for a fixed output directory and adds the same file as a backup ten
 * times. It then reloads the directory listing, registers a receiver that prints each received
 * event, and opens the backup dialog centred on screen.
 */
import gogo.bin.backup.Backup;
import gogo.bin.backup.BackupDialog;
import gogo.bin.backup.BackupEvent;
import gogo.bin.backup.BackupReceiver;

import java.io.File;
import java.io.IOException;

public class BackupTest {
	public static void main(String[] args) {
		File backupFile = new File("C:\\Documents and Settings\\user\\デスクトップ\\test.xml");
		File backupDir = new File("C:\\Documents and Settings\\user\\デスクトップ\\out");
		Backup b = new Backup(BackupTest.class, backupDir);
		try {
			for(int i=0; i<10; i++)
				b.getModel().addNewBackup( backupFile );
		} catch (IOException e) {e.printStackTrace();}
		b.loadBackupDirectory();
		
		// The receiver is added before the dialog is built because the dialog adds its bottom send
		// button only if a receiver exists at construction.
		b.getModel().addBackupReceiver(new BackupReceiver(){
			public void backupReceived(BackupEvent e) {
				System.out.println(e);
			}
		});
		BackupDialog dialog = b.createBackupDialog();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
}
