/*
 * Holds the text of a numeric field and filters every insertion so that the content stays
 * parseable as a long in the current radix, optionally clamped to min and max. insertString is the
 * single gate, and setValue also goes through it, so values set from code are clamped the same way
 * as typed ones. Changes to radix, bounds and control flags are announced through
 * PropertyChangeSupport, but changing the radix does not rewrite the text already present.
 */
package gogo.bin.saveeditor.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberDocument extends PlainDocument {
	
	private PropertyChangeSupport pcs;
	private int radix;
	private boolean maxControl, minControl;
	private long max, min;
	
	public NumberDocument(long min , long max , boolean minControl , boolean maxControl) {
		this.min = min;
		this.max = max;
		this.minControl = minControl;
		this.maxControl = maxControl;
		pcs = new PropertyChangeSupport(this);
		radix = 10;
	}
	
	public long getValue() throws NumberFormatException{
		try {
			// Throws NumberFormatException when the text is empty or only "-"; -1 is returned only
			// if getText fails.
			return Long.parseLong(getText(0, getLength()) , radix);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public void setValue(long l){
		String text = Long.toString(l , radix);
		try {
			remove(0, getLength());
			// Passing through the overridden insertString applies the bounds and uppercases the
			// lowercase hex digits that Long.toString produces.
			insertString(0, text, getAttributeContext().getEmptySet());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void insertString(int offs, String str, AttributeSet attr)
			throws BadLocationException {
		
		if(offs == 0 && str.equals("-")){//先頭のマイナス記号はそのまま挿入
			// A lone minus sign cannot be parsed, so without this shortcut a negative number could
			// not be typed one character at a time.
			super.insertString(offs, str, attr);
			return;
		}
		
		str = str.toUpperCase();
		// The whole resulting text is validated, not just the inserted characters, so a digit is
		// accepted only if the full number still parses in the radix.
		StringBuffer sb = new StringBuffer(getText(0, getLength()));
		sb.insert(offs, str);//挿入
		String text = sb.toString();
		
		try{
			long num = Long.parseLong(text, radix);
			// With max 255 and text "25", typing "9" gives 259, so the whole text is replaced by
			// "255". Only one bound is applied, max first.
			if(maxControl && num > max){
				num = max;
			}else if(minControl && num < min){
				num = min;
			}else{
				super.insertString(offs, str, attr);
				return;
			}
			text = Long.toString(num , radix).toUpperCase();
			remove(0, getLength());
			super.insertString(0, text, attr);
		}catch(NumberFormatException ex){
			// 数値にならない入力は無視
		}
		
	}

	/**
	 * @param radix
	 *            the radix to set
	 */
	public void setRadix(int radix) {
		int old = this.radix;
		this.radix = radix;
		pcs.firePropertyChange("radix" , old , radix);
	}

	/**
	 * @return the radix
	 */
	public int getRadix() {
		return radix;
	}

	/**
	 * @return the maxControl
	 */
	public boolean isMaxControl() {
		return maxControl;
	}

	/**
	 * @param maxControl
	 *            the maxControl to set
	 */
	public void setMaxControl(boolean maxControl) {
		boolean old = this.maxControl;
		this.maxControl = maxControl;
		pcs.firePropertyChange("maxControl" , old , maxControl);
	}

	/**
	 * @return the minControl
	 */
	public boolean isMinControl() {
		return minControl;
	}

	/**
	 * @param minControl
	 *            the minControl to set
	 */
	public void setMinControl(boolean minControl) {
		boolean old = this.minControl;
		this.minControl = minControl;
		pcs.firePropertyChange("minControl" , old , minControl);
	}

	/**
	 * @return the max
	 */
	public long getMax() {
		return max;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(long max) {
		long old = this.max;
		this.max = max;
		pcs.firePropertyChange("max" , old , max);
	}

	/**
	 * @return the min
	 */
	public long getMin() {
		return min;
	}

	/**
	 * @param min
	 *            the min to set
	 */
	public void setMin(long min) {
		long old = this.min;
		this.min = min;
		pcs.firePropertyChange("min" , old , min);
	}
	
	
	public void addPropertyChangeListener(String propertyName,PropertyChangeListener l){
		pcs.addPropertyChangeListener(propertyName, l);
	}
	
	public void removePropertyChangeListener(String propertyName,PropertyChangeListener l){
		pcs.removePropertyChangeListener(propertyName, l);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l){
		pcs.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l){
		pcs.removePropertyChangeListener(l);
	}
	
}
