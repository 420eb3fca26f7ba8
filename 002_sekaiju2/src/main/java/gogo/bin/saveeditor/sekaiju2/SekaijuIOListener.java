/*
 * Adds steps to the file events: after a file opens, it enables the Main and 中断 blocks only when
 * they hold a save, and before saving it writes pending panel edits back into the parameters.
 */
package gogo.bin.saveeditor.sekaiju2;

import gogo.bin.saveeditor.SaveDataBlockManager;
import gogo.bin.saveeditor.SaveDataIOEvent;
import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.app.DefaultSaveEditorIOListener;

import java.nio.charset.Charset;

/**
 * セーブデータの読み書きを監視するリスナ.
 */
public class SekaijuIOListener extends DefaultSaveEditorIOListener {
	private SekaijuApp app;

	public SekaijuIOListener(SekaijuApp app) {
		super(app);
		this.app = app;
	}

	@Override
	public void fileOpened(SaveDataIOEvent e) {
		super.fileOpened(e);
		SaveDataBlockManager blockMgr = app.getModel().getBlockManager();
		SaveDataReader reader = app.getModel().getSaveData().getReader();

		Charset utf8 = Charset.forName("UTF-8");

		// 文字列をチェックして、GAMEと書かれていたら、セーブデータ有りとみなして
		// ブロックを活性化させます.
		blockMgr.getBlock("Main").setEnabled(reader.readString(0x204, 4, utf8).equals("GAME"));
		// Offsets 0x204 and 0x12004 lie four bytes into the Main and 中断 blocks, just past their
		// checksum words.
		blockMgr.getBlock("中断").setEnabled(reader.readString(0x12004, 4, utf8).equals("GAME"));
		// メニューで現在のブロックを選択します. 無効なら有効な最初のブロックを選択し、読み直します.
		// 画面は super.fileOpened と読み直しが更新します.
		app.getView().getBlockSelectMenu().setSelectedBlock(blockMgr.getCurrentBlock());
	}

	@Override
	public boolean fileSaving(SaveDataIOEvent e) {
		// These stores run before super.fileSaving, so the saved data includes edits still held in
		// the status and basis panels.
		SekaijuApp.getInstance().getPartyPanel().getStatusPanel().storeParameter();
		SekaijuApp.getInstance().getBasisPanel().storeParameter();
		return super.fileSaving(e);
	}
}
