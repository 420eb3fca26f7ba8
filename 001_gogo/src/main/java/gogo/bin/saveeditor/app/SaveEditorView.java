/*
 * Builds the main editor window (a frame with a menu bar, a toolbar and a center panel) and a
 * shared ActionMap of Swing actions that both the menus and the toolbar reuse, so enabling or
 * disabling one action affects every control built from it. The actions pass work to the
 * SaveEditorApp singleton. Open and save fire events on its model, and backup, help and the tool
 * dialogs go through its Backup, parameter model and app info. One static file chooser is created
 * lazily from the last selected path kept in the application properties, and each approved
 * selection is written back there.
 */
package gogo.bin.saveeditor.app;

import gogo.bin.backup.Backup;
import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.SaveEditorModel;
import gogo.bin.saveeditor.gui.BlockEditor;
import gogo.bin.saveeditor.gui.BlockSelectMenu;
import gogo.bin.saveeditor.gui.ErrorDialog;
import gogo.bin.saveeditor.gui.LAFSelectMenu;
import gogo.bin.saveeditor.prm.editor.ParameterEditor;
import gogo.bugreporter.BugReporter;
import gogo.helpviewer.HelpViewer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * ウィンドウの表示レイアウトやActionを提供します。
 *
 */
public class SaveEditorView {
	/**
	 * Created at declaration so it already exists when the constructor builds the menus;
	 * createMenuBar hands it to LAFSelectMenu.
	 */
	private JFrame frame = new JFrame();
	
	private JPanel centerPanel;
	private JToolBar toolBar;
	private ActionMap actionMap;
	private BlockSelectMenu blockSelectMenu;
	
	/**
	 * Static, so every view shares one chooser and its current directory; built on first use by
	 * getFileChooser.
	 */
	private static JFileChooser fileChooser;

	/**
	 * 新しいインスタンスを生成します。
	 * 
	 */
	public SaveEditorView() {
		frame.setLayout(new BorderLayout());
		// Closing the window only disposes this frame; unlike ExitAction it does not call the
		// application's shutdown.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		actionMap = new ActionMap();
		// Must run before createToolBar and createMenuBar, because both fetch their actions from
		// actionMap and would otherwise add null entries.
		initActions(actionMap);
		
		toolBar = createToolBar();
		centerPanel = new JPanel(new BorderLayout());
		frame.setJMenuBar(createMenuBar());
		frame.add(toolBar, BorderLayout.NORTH);
		frame.add(centerPanel, BorderLayout.CENTER);
		
		frame.setTransferHandler(new SaveEditorTransferHandler());
	}
	
	/**
	 * Actionを初期化します。
	 */
	protected void initActions(ActionMap actions) {
		actions.put("open", new FileOpenAction());
		actions.put("save", new SaveAction());
		actions.put("saveAs", new SaveAsAction());
		actions.put("backup", new BackupAction());
		actions.put("showBackupDialog", new ShowBackupDialogAction());
		actions.put("showParameterEditor", new ShowParameterEditorAction());
		actions.put("showBugReporter", new ShowBugReporterAction());
		actions.put("showHelpViewer", new ShowHelpAction());
		actions.put("showBlockEditor", new ShowBlockEditorAction());
		actions.put("exit", new ExitAction());
	}
	
	/**
	 * メニューバーを生成します。
	 */
	protected JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		
		// file menu
		JMenu fileMenu = new JMenu("ファイル(F)");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(actionMap.get("open"));
		fileMenu.addSeparator();
		fileMenu.add(actionMap.get("save"));
		fileMenu.add(actionMap.get("saveAs"));
		fileMenu.add(actionMap.get("backup"));
		fileMenu.addSeparator();
		fileMenu.add(actionMap.get("exit"));
		
		// view menu
		JMenu viewMenu = new JMenu("表示(V)");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		// Kept in a field so getBlockSelectMenu can hand it out; it starts disabled and is only
		// usable once a caller enables it.
		blockSelectMenu = new BlockSelectMenu();
		blockSelectMenu.setEnabled(false);
		viewMenu.add(blockSelectMenu);
		viewMenu.addSeparator();
		viewMenu.add(new LAFSelectMenu("Look and Feel", frame));
		
		// tool menu
		JMenu toolMenu = new JMenu("ツール(T)");
		toolMenu.setMnemonic(KeyEvent.VK_T);
		toolMenu.add(actionMap.get("showBackupDialog"));
		toolMenu.add(actionMap.get("showParameterEditor"));
		toolMenu.add(actionMap.get("showBlockEditor"));
		toolMenu.addSeparator();
		toolMenu.add(actionMap.get("showBugReporter"));
		
		// help menu
		JMenu helpMenu = new JMenu("ヘルプ(H)");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(actionMap.get("showHelpViewer"));
		
		bar.add(fileMenu);
		bar.add(viewMenu);
		bar.add(toolMenu);
		bar.add(helpMenu);
		
		return bar;
	}
	
	/**
	 * ツールバーを生成します。
	 */
	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.add(actionMap.get("open"));
		bar.addSeparator();
		bar.add(actionMap.get("save"));
		
		return bar;
	}

	/**
	 * ウィンドウを返します。
	 */
	public JFrame getFrame() {
		return frame;
	}
	
	/**
	 * 真ん中のパネルを返します。
	 */
	public JPanel getCenterPanel() {
		return centerPanel;
	}
	
	/**
	 * ツールバーを返します。
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}
	
	/**
	 * Actionマップを返します。
	 */
	public ActionMap getActionMap() {
		return actionMap;
	}
	
	/**
	 * ブロック選択メニューを返します。
	 */
	public BlockSelectMenu getBlockSelectMenu() {
		return blockSelectMenu;
	}

	private static JFileChooser getFileChooser() {
		if (fileChooser == null) {
			// The key is this class's name plus ".selectedFile"; when no value is stored, "."
			// starts the chooser in the working directory. The stored value is a file path, and
			// JFileChooser uses the parent of a non-directory path as its current directory.
			final String initPath = SaveEditorApp.getInstance().getProperties().getProperty(
					SaveEditorView.class.getName() + "." + "selectedFile", ".");
			// The property is read only here, on first creation; for the rest of the session the
			// chooser keeps its own current directory.
			fileChooser = new JFileChooser(initPath);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
		}
		
		return fileChooser;
	}

	/**
	 * Saves the absolute path of the chosen file under the same key that getFileChooser reads, so
	 * the next run opens in the same place.
	 */
	private static void storeFileChooserSetting(File selectedFile) {
		// A null selection leaves the stored path unchanged.
		if (selectedFile == null)
			return;
		
		SaveEditorApp.getInstance().getProperties().putProperty(
				SaveEditorView.class.getName() + "." + "selectedFile",
				selectedFile.getAbsolutePath());
	}
	
	private static ImageIcon createIcon(String fileName) {
		// Looks the icon up on the classpath; when the resource is missing it returns null and the
		// action is shown without an icon.
		URL url = SaveEditorView.class.getResource("/gogo/bin/saveeditor/resources/" + fileName);
		if (url == null)
			return null;
		
		return new ImageIcon(url);
	}
	
	// Actions
	// -------------------------------------------------------
	
	class FileOpenAction extends AbstractAction {
		public FileOpenAction() {
			putValue(Action.NAME, "ファイルを開く(O)");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
			// The final true makes Ctrl+O fire on key release rather than on press; the other
			// accelerators do the same.
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK, true));
			putValue(Action.SMALL_ICON, createIcon("open16.png"));
			putValue(Action.SHORT_DESCRIPTION, "新規にファイルを開きます。");
		}
		
		public void actionPerformed(ActionEvent e) {
			JFileChooser fc = getFileChooser();
			// キャンセル時は前回の選択が残るため何もしない
			if (fc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
				return;
			
			File selected = fc.getSelectedFile();
			// Only an approved, non-null selection is remembered and turned into a SaveDataFile;
			// the actual loading is left to whatever handles fireFileOpening on the model, with
			// this view as the source.
			if (selected != null) {
				storeFileChooserSetting(selected);
				
				SaveEditorApp.getInstance().getModel().fireFileOpening(
						SaveEditorView.this, new SaveDataFile(selected));
			}
		}
	}
	
	class SaveAction extends AbstractAction {
		public SaveAction() {
			putValue(Action.NAME, "保存(S)");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK, true));
			putValue(Action.SMALL_ICON, createIcon("save16.png"));
			putValue(Action.SHORT_DESCRIPTION, "現在開いているファイルに上書きして保存します。");
			// Starts disabled, like save-as, backup and the block list, since there is no input
			// file yet; it can be enabled through the map returned by getActionMap.
			this.setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e) {
			final SaveEditorModel model = SaveEditorApp.getInstance().getModel();
			// Guards against a missing input file even when the action is enabled.
			if (model.getInputFile() == null)
				return;
			
			// Passing the input file as both source and destination makes this an overwrite of the
			// file that was opened.
			model.fireFileSaving(SaveEditorView.this, model.getInputFile(), model.getInputFile());
		}
	}
	
	class SaveAsAction extends AbstractAction {
		public SaveAsAction() {
			putValue(Action.NAME, "名前を付けて保存(A)");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
			putValue(Action.SMALL_ICON, createIcon("saveAs16.png"));
			putValue(Action.SHORT_DESCRIPTION, "現在開いているファイルを別名で保存します。");
			this.setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e) {
			final SaveEditorModel model = SaveEditorApp.getInstance().getModel();
			// With nothing opened there is nothing to save, so the chooser is not even shown.
			if (model.getInputFile() == null)
				return;
			
			JFileChooser fc = getFileChooser();
			// キャンセル時は前回の選択が残るため何もしない
			if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
				return;
			
			File selected = fc.getSelectedFile();
			if (selected != null)
				storeFileChooserSetting(selected);
			else
				return;
			
			// The opened file stays the source, and the chosen path becomes a new SaveDataFile
			// destination; the model's current input file is not changed here.
			model.fireFileSaving(SaveEditorView.this, model.getInputFile(),
					new SaveDataFile(selected));
		}
	}
	
	class BackupAction extends AbstractAction {
		public BackupAction() {
			putValue(Action.NAME, "バックアップ(B)");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_B);
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK, true));
			this.setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e) {
			final SaveEditorApp app = SaveEditorApp.getInstance();
			final Backup backup = app.getBackup();
			final SaveDataFile input = app.getModel().getInputFile();
			
			// ファイルが存在しない場合の処理
			if (input == null || input.getFile() == null || !input.getFile().exists()) {
				AppUtil.showApplicationMessage(frame,
						"入力ファイルが存在しません。", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			try {
				// The success message is shown only if backup returns normally; an IOException
				// skips it and is shown in an ErrorDialog instead.
				backup.backup(input.getFile());
				
				// バックアップ成功ダイアログを表示
				AppUtil.showApplicationMessage(frame, input.getFile()
						+ "\nのバックアップが完了しました。", JOptionPane.INFORMATION_MESSAGE);
			}
			catch (IOException ex) {
				ErrorDialog.showErrorMessage(frame, ex);
			}
		}
	}
	
	class ExitAction extends AbstractAction {
		public ExitAction() {
			putValue(Action.NAME, "終了(X)");
			// The accelerator is Ctrl+Q while the menu mnemonic is X.
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK, true));
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_X);
		}
		
		public void actionPerformed(ActionEvent e) {
			// Unlike closing the frame, this goes through the application's shutdown.
			SaveEditorApp.getInstance().shutdown();
		}
	}
	
	class ShowBackupDialogAction extends AbstractAction {
		public ShowBackupDialogAction() {
			putValue(Action.NAME, "Backup Manager");
			putValue(Action.SHORT_DESCRIPTION, "バックアップの一覧を表示します");
		}
		
		public void actionPerformed(ActionEvent e) {
			// Reloads the backup directory first so the dialog lists backups made since the last
			// time it was opened, including ones from BackupAction.
			SaveEditorApp.getInstance().getBackup().loadBackupDirectory();
			JDialog dialog = SaveEditorApp.getInstance().getBackup().createBackupDialog();
			// ウィンドウを中央に配置する
			dialog.setLocationRelativeTo(frame);
			dialog.setVisible(true);
		}
	}
	
	class ShowBugReporterAction extends AbstractAction {
		public ShowBugReporterAction() {
			putValue(Action.NAME, "Bug Reporter");
			putValue(Action.SHORT_DESCRIPTION, "バグレポーターを表示します");
		}
		
		public void actionPerformed(ActionEvent e) {
			final SaveEditorAppInfo info = SaveEditorApp.getInstance().getAppInfo();
			
			// The report address comes from the application properties under this class's name
			// plus ".bugReportURL", with a built-in default when it is unset. The application name
			// and version from the app info go along with it.
			final String url = SaveEditorApp.getInstance().getProperties().getProperty(
					SaveEditorView.class.getName() + "." + "bugReportURL", "http://bugreport.example/bug2.php");
			BugReporter.showBugReporterDialog(frame, url,
					info.getApplicationName(), info.getVersion());
		}
	}
	
	class ShowParameterEditorAction extends AbstractAction {
		public ShowParameterEditorAction() {
			putValue(Action.NAME, "Parameter Editor");
			putValue(Action.SHORT_DESCRIPTION, "パラメータの編集ツールを表示します");
		}
		
		public void actionPerformed(ActionEvent e) {
			final SaveEditorApp app = SaveEditorApp.getInstance();
			// ParameterEditor is a single shared window, so it is reloaded from the current
			// parameter model root and parameter file each time it is shown.
			final ParameterEditor editor = ParameterEditor.getInstance();
			
			// パラメータを読み込む
			editor.load(app.getParameterModel().getRoot(), app.getAppInfo().getParameterFile());
			
			// pack must come before setLocationRelativeTo so the window has its final size when it
			// is centered on the frame.
			editor.pack();
			editor.setLocationRelativeTo(frame);
			editor.setVisible(true);
		}
	}
	
	class ShowHelpAction extends AbstractAction {
		private File helpFile;
		
		public ShowHelpAction() {
			putValue(Action.NAME, "ヘルプ目次(H)");
			putValue(Action.SHORT_DESCRIPTION, "ヘルプビューアを開きます");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_H);
			
			// The help file is resolved once, when the action is built in initActions; if it is
			// null or missing then, the action stays disabled for the life of this view.
			helpFile = SaveEditorApp.getInstance().getAppInfo().getHelpFile();
			setEnabled(helpFile != null && helpFile.exists());
		}
		
		public void actionPerformed(ActionEvent e) {
			// Uses the file captured in the constructor, so a help file that appears later is not
			// picked up.
			HelpViewer.showHelpViewer(frame, "Help Viewer", helpFile);
		}
	}
	
	class ShowBlockEditorAction extends AbstractAction {
		public ShowBlockEditorAction() {
			putValue(Action.NAME, "ブロック一覧");
			putValue(Action.SHORT_DESCRIPTION, "<html>ブロック一覧を表示します。<br>"
					+ "ここからブロック単位での入出力が行えます。");
			// Starts disabled because the block list needs a loaded model; it is enabled from
			// outside through the action map.
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e) {
			// Passes the shared model, so the block editor works on the same data as the rest of
			// the window.
			BlockEditor.showBlockEditor(frame, SaveEditorApp.getInstance().getModel());
		}
	}
}
