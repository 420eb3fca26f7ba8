/*
 * Lets the default renderer set colors and focus for the cell first, then replaces the text with
 * the item's name.
 */
package gogo.bin.saveeditor.item;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * {@link Item}の名前を表示するリストのセルレンダラです。 {@link NullItem}は空欄になります。
 */
public class ItemListCellRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		// Values that are not Item keep the text the default renderer gave them.
		if (value instanceof Item) {
			Item item = (Item) value;
			if (item instanceof NullItem) {
				// A single space rather than an empty string keeps the row at normal text height.
				setText(" ");
			} else {
				setText(item.getName());
			}
		}
		return this;
	}
}
