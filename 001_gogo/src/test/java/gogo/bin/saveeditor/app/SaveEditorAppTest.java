/*
 * Checks that opening a save file through the model's fireFileOpening reaches both the
 * application's updateGUI and a SaveDataIOListener added to the model. The application is built
 * from a SaveEditorAppInfo that points at temporary files. Its block, parameter and checksum hooks
 * are left empty, so the only visible effects are the counter and the flag.
 */
package gogo.bin.saveeditor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gogo.bin.saveeditor.SaveData;
import gogo.bin.saveeditor.SaveDataBlockManager;
import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.SaveDataIOAdapter;
import gogo.bin.saveeditor.SaveDataIOEvent;
import gogo.bin.saveeditor.gui.BlockSelectMenu;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ブロックもパネルも持たない編集ツールで、標準のリスナーがファイルを開きます。 */
public class SaveEditorAppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anOpenedFileReachesTheGUIAndEveryListenerThatTakesIt() throws Exception {
		File prm = tmp.newFile("prm.xml");
		// The parameter file is a minimal XMLEncoder document holding one empty ParameterContext,
		// enough for the application to load a parameter tree.
		Files.write(prm.toPath(), "<java><object class=\"gogo.bin.saveeditor.prm.ParameterContext\"/></java>".getBytes("UTF-8"));
		SaveEditorAppInfo info = new SaveEditorAppInfo();
		info.setApplicationName("test");
		info.setPreferredFileSize(16);
		info.setBackupDir(new File(tmp.getRoot(), "backup"));
		info.setParameterFile(prm);
		info.setPropertyFile(new File(tmp.getRoot(), "config.properties"));
		// One-element arrays let the anonymous classes below change these results, because the
		// locals they capture must be final.
		final int[] shown = {0};
		final boolean[] opened = {false};
		SaveEditorApp app = new SaveEditorApp(info) {
			public void updateGUI() {
				shown[0]++;
			}
			public void registBlocks(SaveDataBlockManager blockManager, BlockSelectMenu blockSelectMenu) {
			}
			public void initParameters() {
			}
			public void updateCheckSum(SaveDataBlockManager blockManager, SaveData saveData) {
			}
		};
		app.getModel().addSaveDataIOListener(new SaveDataIOAdapter() {
			public void fileOpened(SaveDataIOEvent e) {
				opened[0] = true;
			}
		});
		File save = tmp.newFile("game.sav");
		// Sixteen zero bytes match the preferred file size set above.
		Files.write(save.toPath(), new byte[16]);
		try {
			app.getModel().fireFileOpening(this, new SaveDataFile(save));
		} finally {
			// The frame is disposed even when opening throws, so a failed run leaves no window
			// open.
			app.getView().getFrame().dispose();
		}
		// Exactly one call shows that updateGUI ran once for the single open.
		assertEquals(1, shown[0]);
		assertTrue(opened[0]);
	}
}
