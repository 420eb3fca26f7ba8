package gogo.bin.saveeditor;

import java.util.EventListener;

/**
 *
 * ファイルの読み込み・保存のイベントを受け取るリスナーです。
 *
 */
public interface SaveDataIOListener extends EventListener {

	/**
	 * 指定されたファイルをオープン中をイベントです。 このイベントによって読み込み拒否を行う場合はtrueを返して下さい。
	 * @param e オープンしようとしているファイルのイベント
	 * @return 読み込み拒否をしない場合は false を拒否する場合には true
	 */
	public boolean fileOpening(SaveDataIOEvent e);
	public void fileSaved(SaveDataIOEvent e);
	public void fileOpened(SaveDataIOEvent e);
	public boolean fileSaving(SaveDataIOEvent e);
}
