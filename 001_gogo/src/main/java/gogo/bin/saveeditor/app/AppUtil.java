/*
 * Shows a message dialog titled with the application name, which requires SaveEditorApp's instance
 * to exist.
 */
package gogo.bin.saveeditor.app;

import java.awt.Component;

import javax.swing.JOptionPane;

class AppUtil {
	static void showApplicationMessage(Component c, String msg, int messageType) {
		JOptionPane.showMessageDialog(c, msg,
				SaveEditorApp.getInstance().getAppInfo().getApplicationName(),
				messageType);
	}

}
