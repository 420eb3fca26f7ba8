/*
 * Text model that refuses an insertion whole, with an error dialog, if any character is below
 * 0x100 or if the insertion would push the length past maxCharCount. For example, with a limit of
 * 8 and 6 characters present, pasting 3 is rejected while pasting 2 is accepted.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NonHalfCharacterDocument extends PlainDocument {
	
	int maxCharCount;
	public NonHalfCharacterDocument(int maxCharCount){
		super();
		this.maxCharCount = maxCharCount;
	}

	public void insertString(int offs, String str, AttributeSet attributes)
			throws BadLocationException {
		char[] chars = str.toCharArray();
		for(int i = 0 ; i < chars.length ; i++){
			if(chars[i] < 0x100){
				JOptionPane.showMessageDialog(null, "半角文字は使えません。", "Alert", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if(getLength()+str.length() > maxCharCount){
			JOptionPane.showMessageDialog(null, String.format("最大文字数は%d文字です", maxCharCount), "Alert", JOptionPane.ERROR_MESSAGE);
			return;
		}
		super.insertString(offs, str, attributes);
	}

}
