/*
 * Callbacks BackupModel fires when backups are added, removed, reloaded, restored or rewritten.
 */
package gogo.bin.backup;

import java.util.EventListener;

public interface BackupListener extends EventListener{
	void backupAdded(BackupEvent e);
	void backupRemoved(BackupEvent e);
	void backupDirectoryLoaded(BackupEvent e);
	void backupRestored(BackupEvent e);
	void backupChanged(BackupEvent e);
}
