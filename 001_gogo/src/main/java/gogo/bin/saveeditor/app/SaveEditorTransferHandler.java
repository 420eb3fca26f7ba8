/*
 * Accepts a dropped file list and passes only its first file to the editor model as a file-opening
 * event, with this handler as the source.
 */
package gogo.bin.saveeditor.app;

import gogo.bin.saveeditor.SaveDataFile;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * ウィンドウにドロップされたファイルを、「ファイルを開く」と同じように開きます。
 */
public class SaveEditorTransferHandler extends TransferHandler {

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		try {
			List<?> files = (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			// An empty list is refused, so get(0) below cannot fail.
			if (files.isEmpty()) {
				return false;
			}
			SaveEditorApp.getInstance().getModel().fireFileOpening(this,
					new SaveDataFile((File) files.get(0)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
