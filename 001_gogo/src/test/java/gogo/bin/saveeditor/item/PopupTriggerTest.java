/*
 * Verifies that SimpleItemTable and NumberEditor open their popup menus whether the popup trigger
 * comes with the mouse press or with the release. Both components are shown in a real frame. The
 * menu each synthetic event opens is read from the shared MenuSelectionManager.
 */
package gogo.bin.saveeditor.item;

import static org.junit.Assert.assertSame;

import gogo.bin.saveeditor.gui.NumberEditor;

import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/** X11 reports the popup trigger with the press, Windows with the release. */
public class PopupTriggerTest {
	private static JPopupMenu popupAfter(JComponent c, int id) {
		// The popupTrigger argument is true and the caller chooses the id, so the same trigger is
		// sent once as a press and once as a release.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
				5, 5, 1, true, MouseEvent.BUTTON3));
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		// Clearing the path closes the popup, so the next dispatch starts with no menu open. An
		// empty path yields null, and the caller's getInvoker call then fails the test.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		return path.length == 0 ? null : (JPopupMenu) path[0];
	}

	@Test
	public void theMenusOpenOnAPressTriggerAndOnAReleaseTrigger() {
		SimpleItemTable table = new SimpleItemTable();
		NumberEditor editor = new NumberEditor(0, 99);
		JFrame frame = new JFrame();
		frame.setLayout(new FlowLayout());
		frame.add(table);
		frame.add(editor);
		frame.pack();
		// The frame is shown so the popups have on-screen invokers to open against.
		frame.setVisible(true);
		try {
			for (JComponent c : new JComponent[] {table, editor}) {
				assertSame(c, popupAfter(c, MouseEvent.MOUSE_PRESSED).getInvoker());
				assertSame(c, popupAfter(c, MouseEvent.MOUSE_RELEASED).getInvoker());
			}
		} finally {
			frame.dispose();
		}
	}
}
