/*
 * Default listener that performs opening and saving for the app and updates the window afterward.
 * fileOpening loads the data through the model with the stored file format. fileSaving backs up
 * the input, writes the edited parameters into the data, refreshes the checksum and writes the
 * file. Each returns false on any exception, which stops the matching fileOpened or fileSaved
 * call.
 */
package gogo.bin.saveeditor.app;

import gogo.bin.saveeditor.SaveDataIOEvent;
import gogo.bin.saveeditor.SaveDataIOListener;
import gogo.bin.saveeditor.gui.ErrorDialog;

import java.io.File;

import javax.swing.JOptionPane;

public class DefaultSaveEditorIOListener implements SaveDataIOListener {

	protected SaveEditorApp app;

	public DefaultSaveEditorIOListener(SaveEditorApp app) {
		this.app = app;
	}

	@Override
	public void fileOpened(SaveDataIOEvent e) {
		String newTitle = app.getAppInfo().getApplicationName() + " - " + e.getInputFile().getName() + " - ";

		app.getView().getFrame().setTitle(newTitle);
		app.getView().getBlockSelectMenu().setEnabled(true);
		app.getView().getActionMap().get("save").setEnabled(true);
		app.getView().getActionMap().get("saveAs").setEnabled(true);
		app.getView().getActionMap().get("backup").setEnabled(true);
		app.getView().getActionMap().get("showBlockEditor").setEnabled(true);

		File input = e.getInputFile().getFile();
		// Only a real, existing file is remembered as the last file; data from other sources
		// leaves that setting unchanged.
		if(input != null && input.exists()){
			app.getProperties().putProperty(
					app.getClass().getName() + ".lastFile",
					e.getInputFile().getFile().getAbsolutePath());
		}

		// Parameters are reset before loading so values from the previous file or block do not
		// carry over, and the GUI then shows the new file's values.
		app.reloadParameters();
	}

	@Override
	public boolean fileOpening(SaveDataIOEvent e) {
		String format = app.getProperties().getProperty(
				app.getClass().getName() + "." + "fileFormat");
		try {
			System.out.println(e.getInputFile().getFile());
			return app.getModel().openSaveData(e.getInputFile(), format);
		} catch (Exception ex) {
			ErrorDialog.showErrorMessage(null, ex);
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public void fileSaved(SaveDataIOEvent e) {
		AppUtil.showApplicationMessage(app.getView().getFrame(), "保存完了しました。", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public boolean fileSaving(SaveDataIOEvent e) {
		try {
			File input = e.getInputFile().getFile();
			// An existing input is backed up before it can be overwritten; a missing one only
			// produces a message, and saving goes on.
			if(input != null){
				if(input.exists()) {
					app.getBackup().backup(input);
				}else {
					AppUtil.showApplicationMessage(app.getView().getFrame(),
							"入力ファイルが見つからなかったのでバックアップできませんでした。",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			// Edited values are stored for the current block before the checksum update, so the
			// checksum runs over the stored values, and both finish before the bytes are written.
			app.getParameterModel().store(app.getModel().getSaveData().getWriter(), app.getModel().getBlockManager().getCurrentBlock());
			app.updateCheckSum(app.getModel().getBlockManager(), app.getModel().getSaveData());

			app.getModel().saveSaveData(e.getOutputFile());
			return true;
		} catch (Exception ex) {
			ErrorDialog.showErrorMessage(null, ex);
			ex.printStackTrace();
		}
		return false;
	}

}
