/*
 * Notified through fireBackupReceived with the file and its data bytes.
 */
package gogo.bin.backup;

import java.util.EventListener;

public interface BackupReceiver extends EventListener{
	void backupReceived(BackupEvent e);
}
