/*
 * Carries the input and output SaveDataFile of an open or save event.
 */
package gogo.bin.saveeditor;

import java.util.EventObject;

/**
 *  {@link SaveDataIOListener}のイベントを表します。
 */
public class SaveDataIOEvent extends EventObject {

	private SaveDataFile input;
	private SaveDataFile output;

	public SaveDataIOEvent(Object source, SaveDataFile input, SaveDataFile output) {
		super(source);
		this.input = input;
		this.output = output;
		// At least one of the two files must be non-null, otherwise construction fails with
		// NullPointerException.
		if(input==null&&output==null) {
			throw new NullPointerException("both files are null.");
		}
	}

	public SaveDataFile getInputFile() {
		return input;
	}

	public SaveDataFile getOutputFile() {
		return output;
	}

}
