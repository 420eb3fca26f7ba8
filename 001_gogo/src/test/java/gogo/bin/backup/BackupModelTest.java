/*
 * Tests BackupModel and Backup against files in a JUnit temporary folder. Each test starts with a
 * new model whose backup folder is empty and with a five-byte original file. The tests cover
 * creating, listing, expanding, restoring, rewriting and deleting backups, how backup numbers
 * wrap, and that opening the backup dialog again does not duplicate list entries.
 */
package gogo.bin.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BackupModelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BackupModel model;
	private File original;
	private final byte[] content = {1, 2, 3, 4, 5};

	@Before
	public void setUp() throws IOException {
		// The test class is the owner, so each backup records its class name.
		model = new BackupModel(BackupModelTest.class, tmp.newFolder("backup"));
		original = tmp.newFile("game.sav");
		Files.write(original.toPath(), content);
	}

	private static byte[] read(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void aBackupIsListedExpandedAndRestored() throws IOException {
		model.addNewBackup(original);
		// A backup is listed only after loadBackupDirectory reads the folder.
		model.loadBackupDirectory();
		assertEquals(1, model.getBackupFileList().size());
		BackupFile bak = model.getBackupFileList().get(0);
		assertEquals(original.getAbsolutePath(), bak.getOriginalFilePath());
		assertEquals(5, bak.getOriginalSize());
		assertEquals(BackupModelTest.class.getName(), bak.getOwnerClassName());
		assertEquals("backup_00.bak", bak.getBackupFile().getName());

		// The backup file expands back to exactly the original bytes.
		assertArrayEquals(content, BackupIO.expandFileAsByteArray(bak.getBackupFile()));

		File dir = tmp.newFolder("restore");
		// Restoring into a folder writes the original file name there, while restoring to a file
		// path writes that path.
		model.restoreBackup(bak, dir);
		assertArrayEquals(content, read(new File(dir, "game.sav")));
		File path = new File(tmp.getRoot(), "other.sav");
		model.restoreBackup(bak, path);
		assertArrayEquals(content, read(path));
	}

	@Test
	public void aCommentRewriteKeepsTheBackedUpBytes() throws IOException {
		model.addNewBackup(original);
		model.loadBackupDirectory();
		BackupFile bak = model.getBackupFileList().get(0);
		// The original changes after the backup, which shows that rewriting keeps the stored bytes
		// and does not read the current file.
		Files.write(original.toPath(), new byte[] {9, 9});

		bak.setComment("before the boss");
		model.rewriteBackup(bak);

		model.loadBackupDirectory();
		BackupFile reloaded = model.getBackupFileList().get(0);
		assertEquals("before the boss", reloaded.getComment());
		assertEquals(original.getAbsolutePath(), reloaded.getOriginalFilePath());
		assertArrayEquals(content, BackupIO.expandFileAsByteArray(reloaded.getBackupFile()));
	}

	@Test
	public void aMissingBackupFolderListsNoBackups() {
		// A folder that does not exist gives an empty list rather than an error.
		model.setBackupDirectory(new File(tmp.getRoot(), "none"));
		model.loadBackupDirectory();
		assertEquals(0, model.getBackupFileList().size());
	}

	@Test
	public void theNumberWrapsAtTheBackupCountAndRemoveDeletes() throws IOException {
		model.setBackupCount(2);
		model.addNewBackup(original);
		model.addNewBackup(original);
		model.addNewBackup(original);
		// With a count of 2 the numbers run 0, 1, 0, so the third backup replaces the first and
		// only two files remain.
		assertEquals(0, model.getLatestBackupIndex());
		model.loadBackupDirectory();
		assertEquals(2, model.getBackupFileList().size());

		BackupFile bak = model.getBackupFileList().get(0);
		// removeBackup deletes the file and removes the entry from the list without a reload.
		assertTrue(model.removeBackup(bak));
		assertFalse(bak.getBackupFile().exists());
		assertEquals(1, model.getBackupFileList().size());
	}

	@Test
	public void aBackupManagerOpenedAgainListsANewBackupOnce() throws Exception {
		Backup backup = new Backup(BackupModelTest.class, tmp.newFolder("managed"));
		backup.loadBackupDirectory();
		// The dialog is opened and closed twice, once by dispose and once by a window-closing
		// event, so that both ways of closing are covered.
		backup.createBackupDialog().dispose(); // 閉じる
		backup.loadBackupDirectory();
		BackupDialog dialog = backup.createBackupDialog();
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)); // the window's close box
		// Waiting for an empty task lets the event queue finish handling the closing event first.
		SwingUtilities.invokeAndWait(() -> { });
		backup.loadBackupDirectory();
		dialog = backup.createBackupDialog();
		try {
			backup.backup(original);
			// A single backup must give a single entry, even though the dialog was opened three
			// times.
			assertEquals(1, backup.getModel().getBackupFileList().size());
		} finally {
			dialog.dispose();
		}
	}
}
