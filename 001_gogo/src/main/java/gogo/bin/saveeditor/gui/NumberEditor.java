/*
 * A right-aligned text field backed by a NumberDocument, plus one popup menu shared by every
 * instance. On the platform's popup trigger, the menu is pointed at the clicked editor as its
 * invoker. Its Max and Min items are enabled only when that document clamps to the bound, and the
 * radio item for the current radix is selected before the menu is shown. The actions and the radix
 * listener find their target through popup.getInvoker(), so they act on whichever editor last
 * opened the menu.
 */
package gogo.bin.saveeditor.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NumberEditor extends JTextField {

	private NumberDocument document;
	/**
	 * Static, so a single menu instance serves all editors.
	 */
	private static NumberEditorPopupMenu popup = new NumberEditorPopupMenu();

	private NumberEditor(long min, long max, boolean minControl,
			boolean maxControl, int radix) {
		document = new NumberDocument(min, max, minControl, maxControl);
		document.setRadix(radix);
		setDocument(document);

		// 右クリックでポップアップ
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Both press and release are checked, so the menu opens whether the platform's
				// popup trigger is the press (X11) or the release (Windows).
				if (e.isPopupTrigger()) {
					// Must precede setSelectedRadix, because selecting a radio item runs the
					// listener, which reads the invoker.
					popup.setInvoker(NumberEditor.this);
					ActionMap actionMap = popup.getActionMap();
					actionMap.get("max").setEnabled(
							document.isMaxControl());
					actionMap.get("min").setEnabled(
							document.isMinControl());
					popup.setSelectedRadix(document.getRadix());
					// Aligns the menu's right edge with the field's right edge, just below it.
					popup.show(NumberEditor.this, getWidth()
							- popup.getPreferredSize().width,
							getHeight());
				}
			}
		});
		
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public NumberEditor(long min, long max, int radix) {
		this(min, max, true, true, radix);
	}

	public NumberEditor(long min, long max) {
		this(min, max, 10);
	}

	public NumberEditor() {
		// The bounds are 0 and clamping is off, so the Min and Max menu items stay disabled for
		// this editor.
		this(0L, 0L, false, false, 10);
	}

	/**
	 * @return the document
	 */
	public NumberDocument getNumberDocument() {
		return document;
	}

	public void setValue(long value) {
		document.setValue(value);
	}

	public long getValue() {
		return document.getValue();
	}

	static class MaxAction extends AbstractAction {
		MaxAction() {
			super("Max");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			NumberEditor editor = (NumberEditor) popup.getInvoker();
			// setValue goes through the document's insertString, so the stored max is written in
			// the current radix.
			editor.setValue(editor.getNumberDocument().getMax());
		}
	}

	static class MinAction extends AbstractAction {
		MinAction() {
			super("Min");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			NumberEditor editor = (NumberEditor) popup.getInvoker();
			editor.setValue(editor.getNumberDocument().getMin());
		}
	}

	static class NumberEditorPopupMenu extends JPopupMenu {
		JRadioButtonMenuItem bin = new JRadioButtonMenuItem("Binary");;
		JRadioButtonMenuItem oct = new JRadioButtonMenuItem("Octal");;
		JRadioButtonMenuItem dec = new JRadioButtonMenuItem("Decimal");;
		JRadioButtonMenuItem hex = new JRadioButtonMenuItem("Hexadecimal");;

		NumberEditorPopupMenu() {
			ActionMap actionMap = getActionMap();
			actionMap.put("max", new MaxAction());
			actionMap.put("min", new MinAction());

			ButtonGroup bg = new ButtonGroup();
			bg.add(bin);
			bg.add(oct);
			bg.add(dec);
			bg.add(hex);

			ItemListener l = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					Component c = getInvoker();
					if (c == null) {
						return;
						//ポップアップ以外からの呼び出しに対応
					}

					// The ButtonGroup also fires DESELECTED for the previous item; only the newly
					// selected one is acted on.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						NumberEditor editor = (NumberEditor) c;
						NumberDocument document = editor.getNumberDocument();
						Object src = e.getSource();
						try {
							// Reads the value in the old radix before switching, so that setValue
							// rewrites it in the new one, e.g. decimal "255" becomes "FF".
							long value = document.getValue();
							if (src == bin) {
								document.setRadix(2);
							} else if (src == oct) {
								document.setRadix(8);
							} else if (src == dec) {
								document.setRadix(10);
							} else if (src == hex) {
								document.setRadix(16);
							}
							document.setValue(value);
						} catch (NumberFormatException ex) {
							if (src == bin) {
								document.setRadix(2);
							} else if (src == oct) {
								document.setRadix(8);
							} else if (src == dec) {
								document.setRadix(10);
							} else if (src == hex) {
								document.setRadix(16);
							}
						}
					}
				}
			};
			bin.addItemListener(l);
			oct.addItemListener(l);
			dec.addItemListener(l);
			hex.addItemListener(l);

			add(actionMap.get("max"));
			add(actionMap.get("min"));
			addSeparator();
			add(bin);
			add(oct);
			add(dec);
			add(hex);
		}

		/**
		 * Called each time the menu opens; any radix other than 2, 8, 10 or 16 throws here.
		 */
		void setSelectedRadix(int radix) {
			switch (radix) {
			case 2:
				bin.setSelected(true);
				break;
			case 8:
				oct.setSelected(true);
				break;
			case 10:
				dec.setSelected(true);
				break;
			case 16:
				hex.setSelected(true);
				break;
			default:
				throw new IllegalArgumentException("未対応の基数 : " + radix);
			}
		}
	}
}
