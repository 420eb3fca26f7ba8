/*
 * Helpers that show an exception's full stack trace in a read-only, scrolling text area inside a
 * JOptionPane message or confirm dialog. Optional labels can go above and below the trace. The
 * short overloads use the exception's simple class name as the title, a fixed heading on top and
 * no bottom text.
 */
package gogo.bin.saveeditor.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * エラーウィンドウを<br>
 * 扱いやすくするためのツールクラスです。<br>
 */
public class ErrorDialog {

	private static JPanel createErrorViewPanel(Exception ex, String msg_top,
			String msg_bottom) {

		JTextArea ta = new JTextArea();
		JScrollPane sp = new JScrollPane(ta);
		sp.setPreferredSize(new Dimension(500, 200));
		JPanel pn = new JPanel();
		BorderLayout bl = new BorderLayout();
		// A 30-pixel vertical gap separates the top and bottom labels from the trace area.
		bl.setVgap(30);
		pn.setLayout(bl);

		pn.add(sp, BorderLayout.CENTER);

		if (msg_top != null) {
			pn.add(new JLabel(msg_top), BorderLayout.NORTH);
		}

		if (msg_bottom != null) {
			pn.add(new JLabel(msg_bottom), BorderLayout.SOUTH);
		}

		ta.setEditable(false);
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		// Closing a StringWriter has no effect, so the empty catch only satisfies the checked
		// IOException and loses no text.
		ex.printStackTrace(pw);
		try {
			sw.close();
		} catch (IOException ec) {
		}
		ta.setText(sw.toString());
		// The caret is moved to the start so that the scroll pane shows the top of the trace,
		// where the exception message is.
		ta.setCaretPosition(0);

		return pn;
	}

	/**
	 * エラーメッセージを表示する<br>
	 * 
	 * @param ex
	 *            発生した例外
	 * @param title
	 *            ウィンドウのタイトル
	 * @param msg_top
	 *            上部のメッセージ null可
	 * @param msg_bottom
	 *            下部のメッセージ null可
	 * @param messageType
	 *            メッセージの種類。JOptionPane.***を使用
	 */
	public static void showErrorMessage(Component parent, Exception ex,
			String title, String msg_top, String msg_bottom, int messageType) {
		JOptionPane.showMessageDialog(parent,
				createErrorViewPanel(ex, msg_top, msg_bottom), title,
				messageType);
	}

	/**
	 * エラーメッセージを表示する<br>
	 * 
	 * @param ex
	 *            発生した例外
	 */
	public static void showErrorMessage(Component parent, Exception ex) {
		showErrorMessage(parent, ex, ex.getClass().getSimpleName(),
				"以下の例外が発生しました。", null, JOptionPane.ERROR_MESSAGE);
	}

	public static int showErrorConfirm(Component parent, Exception ex,
			String title, String msg_top, String msg_bottom, int optionType,
			int messageType) {
		// Returns the option the user chose, such as YES_OPTION, or CLOSED_OPTION if the window is
		// closed.
		return JOptionPane.showConfirmDialog(parent,
				createErrorViewPanel(ex, msg_top, msg_bottom), title,
				optionType, messageType);
	}

	public static int showErrorConfirm(Component parent, Exception ex) {
		// Same defaults as the short showErrorMessage, but with Yes/No buttons, so the caller can
		// act on the answer.
		return showErrorConfirm(parent, ex, ex.getClass().getSimpleName(),
				"以下の例外が発生しました。", null, JOptionPane.YES_NO_OPTION,
				JOptionPane.ERROR_MESSAGE);
	}
}
