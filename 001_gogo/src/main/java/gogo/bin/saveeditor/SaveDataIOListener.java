/*
 * Four callbacks share one SaveDataIOEvent type; fileOpening and fileSaving return a boolean
 * answer while fileSaved and fileOpened return nothing.
 */
package gogo.bin.saveeditor;

import java.util.EventListener;

/**
 *
 * ファイルの読み込み・保存のイベントを受け取るリスナーです。
 *
 */
public interface SaveDataIOListener extends EventListener {

	/**
	 * 指定されたファイルをオープン中をイベントです。 読み込みを拒否する場合はfalseを返して下さい。
	 * trueを返したリスナーにだけ{@link #fileOpened(SaveDataIOEvent)}が通知されます。
	 * @param e オープンしようとしているファイルのイベント
	 * @return 読み込んだ場合は true を拒否する場合には false
	 */
	public boolean fileOpening(SaveDataIOEvent e);
	public void fileSaved(SaveDataIOEvent e);
	public void fileOpened(SaveDataIOEvent e);
	public boolean fileSaving(SaveDataIOEvent e);
}
