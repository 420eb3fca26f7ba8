/*
 * Asks the user, through a JOptionPane selection list, where parameters should be added or pasted.
 */
package gogo.bin.saveeditor.prm.editor;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * パラメータを追加・貼り付ける位置を選ばせるダイアログです。
 */
public class PasteModeDialog {

	/**
	 * Each constant's toString returns its label, which is what the option pane lists.
	 */
	public enum PasteMode {
		addNewAsCurrentSelectionChildren("選択中の要素の子として追加"),
		overWriteCurrentSelection("選択中の要素を上書き"),
		addNewInCurrentLevel("選択中の要素と同じ階層に追加");

		private String text;

		private PasteMode(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * @param overWriteEnabled 上書きを選択肢に含めるか
	 * @return 選ばれたモード、キャンセルされた場合は null
	 */
	public static PasteMode showDialog(Component parent, String title, boolean overWriteEnabled) {
		// Without overwrite only the two add choices are offered; in both cases the first entry,
		// adding as children, is preselected.
		PasteMode[] modes = overWriteEnabled ? PasteMode.values()
				: new PasteMode[] {PasteMode.addNewAsCurrentSelectionChildren, PasteMode.addNewInCurrentLevel};
		return (PasteMode) JOptionPane.showInputDialog(parent, "追加する位置を選択してください", title,
				JOptionPane.QUESTION_MESSAGE, null, modes, modes[0]);
	}
}
