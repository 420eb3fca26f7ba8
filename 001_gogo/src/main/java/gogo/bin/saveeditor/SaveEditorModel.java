/*
 * Holds the currently open save data, the file it came from and the block manager, and sends open
 * and save events to registered listeners. The listeners do the actual work: fireFileOpening asks
 * each listener's fileOpening and calls that listener's fileOpened only when it returned true, and
 * saving pairs fileSaving with fileSaved the same way.
 */
package gogo.bin.saveeditor;

import java.io.IOException;

import javax.swing.event.EventListenerList;

public class SaveEditorModel {
	private SaveDataFile inputFile;
	private SaveData saveData;
	private SaveDataBlockManager blockManager = new SaveDataBlockManager();

        private EventListenerList listenerList = new EventListenerList();
	/**
	 * Byte size passed to the reader on open; it stays 0 until setPreferredLoadSize is called.
	 */
	private int preferredLoadSize;
	private boolean saved;

	private SaveDataFilter filter;

	public boolean openSaveData(SaveDataFile inputFile, String format) throws IOException {
		// The data is read into a local first, so a rejection by the filter returns false and
		// leaves the previously open file and data in place.
		SaveData tmp = SaveDataIO.getInstance().read(inputFile, getPreferredLoadSize(), format);
		if(filter != null && !filter.accept(tmp)) return false;
                this.inputFile = inputFile;
		saveData = tmp;
		// A freshly opened file counts as not saved until saveSaveData succeeds.
		saved = false;
		return true;
	}

	public void saveSaveData(SaveDataFile outputFile) throws IOException {
		SaveDataIO.getInstance().write(saveData, false, outputFile);
		saved = true;
	}

        public void addSaveDataIOListener(SaveDataIOListener listener) {
                listenerList.add(SaveDataIOListener.class, listener);
        }
        public void removeSaveDataIOListener(SaveDataIOListener listener) {
                listenerList.remove(SaveDataIOListener.class, listener);
        }

	public void fireFileOpening(Object source, SaveDataFile input) {
		SaveDataIOListener[] listeners = listenerList.getListeners(SaveDataIOListener.class);
		// Opening events carry no output file, so getOutputFile returns null for them.
		SaveDataIOEvent evt = new SaveDataIOEvent(source, input, null);
		for (int i=0; i < listeners.length; i++) {
			boolean successed = listeners[i].fileOpening(evt);
			if (successed) {
				listeners[i].fileOpened(evt);
			}
		}
	}

	public void fireFileSaving(Object source, SaveDataFile input, SaveDataFile output) {
		SaveDataIOListener[] listeners = listenerList.getListeners(SaveDataIOListener.class);
		SaveDataIOEvent evt = new SaveDataIOEvent(source, input, output);
		for (int i=0; i < listeners.length; i++) {
			boolean successed = listeners[i].fileSaving(evt);
			if (successed) {
				listeners[i].fileSaved(evt);
			}
		}
	}

	public SaveDataFile getInputFile() {
		return inputFile;
	}

	public SaveData getSaveData() {
		return saveData;
	}

	public SaveDataBlockManager getBlockManager() {
		return blockManager;
	}

	public int getPreferredLoadSize() {
		return preferredLoadSize;
	}

	public void setPreferredLoadSize(int preferredLoadSize) {
		this.preferredLoadSize = preferredLoadSize;
	}

	public boolean isSaved() {
		return saved;
	}

	public SaveDataFilter getFilter() {
		return filter;
	}

	public void setFilter(SaveDataFilter filter) {
		this.filter = filter;
	}
}
