/*
 * Lists backups in a BackupTable with a toolbar and a bottom button panel that share actions
 * stored in one ActionMap. Those actions call the Backup's model to reload, delete, restore to a
 * chosen location, send a backup to receivers, or edit settings. As a BackupListener the dialog
 * mirrors model events into its table, so results show up only through those callbacks. The
 * actions must be registered before the toolbar and buttons are built, because both look them up
 * by key.
 */
package gogo.bin.backup;

import gogo.bin.saveeditor.gui.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class BackupDialog extends JDialog implements BackupListener {
	private BackupTable table;
	private Backup backup;
	private ActionMap actionMap;
	
	public BackupDialog(Backup backup) {
		this(backup, null);
	}
	public BackupDialog(Backup backup, List<BackupFile> list) {
		super();
		this.setTitle("バックアップ一覧");
		this.backup = backup;
		actionMap = new ActionMap();
		
		// Must run before createToolBar and createButtonPanel, otherwise their map lookups return
		// null.
		initActions();
		JToolBar toolbar = createToolBar();
		table = new BackupTable(backup, list);
		
		// 初期化
		setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(table);
		// The width follows the table's preferred width, while the height is fixed at 250 pixels.
		sp.setPreferredSize(new Dimension(
				table.getPreferredSize().width, 250));
		JPanel buttonPanel = createButtonPanel();
		// 配置
		add(toolbar, BorderLayout.NORTH);
		add(sp, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
	protected void initActions() {
		actionMap.put("reload", new ReloadAction());
		actionMap.put("send", new SendAction());
		actionMap.put("saveAs", new SaveAsAction());
		actionMap.put("delete", new DeleteAction());
		actionMap.put("exit", new ExitAction());
		actionMap.put("edit", new EditAction());
	}
	private JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.add(actionMap.get("saveAs"));
		toolbar.add(actionMap.get("reload"));
		toolbar.addSeparator();
		toolbar.add(actionMap.get("send"));
		toolbar.add(actionMap.get("delete"));
		toolbar.addSeparator();
		toolbar.add(actionMap.get("edit"));
		return toolbar;
	}
	private JPanel createButtonPanel() {
		JPanel pn = new JPanel();
		// Receivers are checked once, when the dialog is built. The toolbar always has send, but
		// this bottom button appears only if a receiver already exists.
		if(backup.getModel().hasReceiver()) {
			pn.add(new JButton(actionMap.get("send")));
		}
		pn.add(new JButton(actionMap.get("saveAs")));
		JButton exitButton = new JButton(actionMap.get("exit"));
		pn.add(exitButton);
		// Pressing Enter triggers close.
		getRootPane().setDefaultButton(exitButton);
		return pn;
	}
	
	private static ImageIcon loadIcon(String fileName) {
		URL url = BackupDialog.class
			.getResource("/gogo/bin/saveeditor/resources/" + fileName);
		return new ImageIcon(url);
	}
	
	
	class EditAction extends AbstractAction {
		public EditAction() {
			super("設定変更");
			this.putValue(AbstractAction.SMALL_ICON, loadIcon("edit16.png"));
			this.putValue(AbstractAction.SHORT_DESCRIPTION, "設定を変更します");
		}
		public void actionPerformed(ActionEvent e) {
			BackupSettingDialog.showBackupSettingDialog(BackupDialog.this, backup.getModel());
		}
	}
	class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super("削除");
			this.putValue(AbstractAction.SMALL_ICON, loadIcon("delete16.png"));
			this.putValue(AbstractAction.SHORT_DESCRIPTION, "選択項目を削除します");
		}

		public void actionPerformed(ActionEvent e) {
			BackupFile file[] = table.getSelectedBackupFiles();
			// With nothing selected the action does nothing and asks nothing.
			if(file.length == 0) return;
			{
				StringBuilder fileList = new StringBuilder();
				for(BackupFile f : file) {
					fileList.append(String.format("[%s] %s",
							f.getBackupFile().getName(), f.getOriginalFile().getName()));
					fileList.append("\n");
				}
				// Each selected backup is listed as "[backup file name] original file name" for
				// the confirmation.
				int res = JOptionPane.showConfirmDialog(null,
						fileList.toString()+"\nを削除しますか？", "BackupManager",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(res!=JOptionPane.YES_OPTION) return;
			}
			
			// Each removal is tried on its own, so a failed one shows an error and the rest still
			// go ahead. The table updates through the backupRemoved callback.
			for(int i=0; i<file.length; i++)
				try {
					backup.getModel().removeBackup(file[i]);
				} catch (IOException e1) {
					ErrorDialog.showErrorMessage(null, e1);
				}
		}
	}
	class ExitAction extends AbstractAction {
		public ExitAction() {
			super("閉じる");
			this.putValue(AbstractAction.SHORT_DESCRIPTION, "このダイアログを閉じます");
		}

		public void actionPerformed(ActionEvent e) {
			// Disposing fires windowClosed, where Backup's listener detaches this dialog from the
			// model.
			dispose();
		}
	}
	class ReloadAction extends AbstractAction {
		public ReloadAction() {
			super("再読み込み");
			this.putValue(AbstractAction.SMALL_ICON, loadIcon("reload16.png"));
			this.putValue(AbstractAction.SHORT_DESCRIPTION, "バックアップ一覧を再読み込みします");
		}

		public void actionPerformed(ActionEvent e) {
			backup.getModel().loadBackupDirectory();
		}
	}
	class SaveAsAction extends AbstractAction {
		public SaveAsAction() {
			super("別名で保存");
			this.putValue(AbstractAction.SMALL_ICON, loadIcon("save16.png"));
			this.putValue(AbstractAction.SHORT_DESCRIPTION, "<html>別名で保存します。<br>ファイルを選択した場合はそのパスで、ディレクトリを選択した場合はそのディレクトリ内にオリジナルファイル名で保存します。");
		}

		public void actionPerformed(ActionEvent e) {
			BackupFile f[] = table.getSelectedBackupFiles();
			if(f.length == 0) return;
			
			JFileChooser fc = createFileChooser();
			File out;
			// Several selected backups need a target directory, which is created if missing. A
			// single backup may go to a chosen file path or into a directory, as the tooltip
			// explains.
			if(f.length > 1) {
				// 複数ファイル
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if(fc.showSaveDialog(BackupDialog.this) != JFileChooser.APPROVE_OPTION) return;
				out = fc.getSelectedFile();
				if(out == null) return;
				if(!out.exists()) out.mkdirs();
			} else {
				// 1ファイル
				if(fc.showSaveDialog(BackupDialog.this) != JFileChooser.APPROVE_OPTION) return;
				out = fc.getSelectedFile();
				if(out == null) return;
			}
			try {
				// The first IOException stops the remaining restores and shows one error.
				for(int i=0; i<f.length; i++)
					backup.getModel().restoreBackup(f[i], out);
			} catch (IOException ex) {
				ErrorDialog.showErrorMessage(null, ex);
			}
		}
	}
	class SendAction extends AbstractAction {
		public SendAction() {
			super("転送");
			this.putValue(AbstractAction.SMALL_ICON, loadIcon("send16.png"));
			this.putValue(AbstractAction.SHORT_DESCRIPTION, "このバックアップマネージャの起動元へバックアップを転送します");
		}

		public void actionPerformed(ActionEvent e) {
			BackupFile f[] = table.getSelectedBackupFiles();
			if(f.length == 0) return;
			try {
				// Only the first selected backup is sent. Its backup file is expanded into bytes,
				// which are handed to the model's receivers.
				byte b[] = BackupIO.expandFileAsByteArray(f[0].getBackupFile());
				backup.getModel().fireBackupReceived(this, f[0], b);
			} catch (Exception ex) {
				ErrorDialog.showErrorMessage(null, ex);
			}
		}
	}
	
	private JFileChooser createFileChooser() {
		// The chooser starts in the current working directory.
		JFileChooser fc = new JFileChooser(".");
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setMultiSelectionEnabled(false);
		return fc;
	}
	public void backupAdded(BackupEvent e) {
		table.addRow(e.getBackupFile());
	}
	public void backupDirectoryLoaded(BackupEvent e) {
		table.load(e.getBackupFiles());
	}
	public void backupRemoved(BackupEvent e) {
		table.removeRow(e.getBackupFile());
	}
	/**
	 * Restores change no listed data, so the table is left alone.
	 */
	public void backupRestored(BackupEvent e) {}
	/**
	 * Repaints every row from the existing data, for changes to entries already listed.
	 */
	public void backupChanged(BackupEvent e) {
		((BackupTable.BackupTableModel)table.getModel()).fireTableDataChanged();
	}
}
