/*
 * Modal dialog that edits a BackupModel's directory, file-name prefix and extension, backup count
 * and latest index. showBackupSettingDialog keeps one instance and calls load to copy the model's
 * values into the fields before showing it. OK writes the values back with store and reloads the
 * directory; Cancel closes without writing. Because the dialog is modal, setVisible blocks the
 * caller until the dialog closes.
 */
package gogo.bin.backup;

import gogo.bin.saveeditor.gui.ErrorDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class BackupSettingDialog extends JDialog{
	private BackupModel model;
	private JTextField pathField;
	private JButton dirSelectButton;
	private JTextField prefixField, extentionField, backupCountField,latestIndexField;
	/**
	 * Created on first use and reused afterwards, even after dispose, since a disposed window can
	 * be shown again.
	 */
	public static BackupSettingDialog dialog;
	public static void showBackupSettingDialog(Component parent, BackupModel model){
		if(dialog == null){
			dialog = new BackupSettingDialog();
		}
		dialog.load(model);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
	private BackupSettingDialog(){
		this.setModal(true);
		this.setTitle("設定");
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		pathField = new JTextField(20);
		// Read-only, so the directory changes only through the chooser, which accepts existing
		// directories only.
		pathField.setEditable(false);
		dirSelectButton = new JButton(new DirSelectAction());
		dirSelectButton.setPreferredSize(new Dimension(20, 20));

		prefixField = new JTextField();
		extentionField = new JTextField();
		backupCountField = new JTextField();
		latestIndexField = new JTextField();
		JPanel destPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		destPanel.add(new JLabel("保存先:"));
		destPanel.add(pathField);
		destPanel.add(dirSelectButton);

		JPanel fileNamePanel = new JPanel(new GridLayout(0, 2));
		fileNamePanel.add(new JLabel("接頭語:"));
		fileNamePanel.add(prefixField);
		fileNamePanel.add(new JLabel("拡張子:"));
		fileNamePanel.add(extentionField);
		fileNamePanel.setBorder(BorderFactory.createTitledBorder("ファイル名"));

		JPanel filePanel = new JPanel(new GridLayout(0, 2));
		filePanel.add(new JLabel("バックアップ数:"));
		filePanel.add(backupCountField);
		filePanel.add(new JLabel("インデックス:"));
		filePanel.add(latestIndexField);
		filePanel.setBorder(new EmptyBorder(0, 4, 0, 4));

		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton ok = new JButton(new OKAction());
		JButton cancel = new JButton(new CancelAction());
		buttonPanel.add(ok);
		buttonPanel.add(cancel);

		this.getRootPane().setDefaultButton(ok);

		this.setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

		this.add(destPanel);
		this.add(fileNamePanel);
		this.add(filePanel);
		this.add(buttonPanel);

		this.pack();
	}
	private void load(BackupModel model){
		// Rebinds to the given model on each show, so the one dialog instance can serve different
		// models.
		this.model = model;
		pathField.setText(model.getBackupDirectory().getAbsolutePath());
		prefixField.setText(model.getBackupNamePrefix());
		extentionField.setText(model.getBackupNameExtension());
		backupCountField.setText(String.valueOf(model.getBackupCount()));
		latestIndexField.setText(String.valueOf(model.getLatestBackupIndex()));
	}
	/**
	 * Text values are applied before the numbers are parsed, so a bad number still leaves the
	 * directory, prefix and extension changed. A valid count is kept when only the index fails to
	 * parse. The error is shown, and OKAction then reloads and closes as usual.
	 */
	private void store(){
		model.setBackupDirectory(new File(pathField.getText()));
		model.setBackupNamePrefix(prefixField.getText());
		model.setBackupNameExtension(extentionField.getText());
		try{
			model.setBackupCount(Integer.parseInt(backupCountField.getText()));
			model.setLatestBackupIndex(Integer.parseInt(latestIndexField.getText()));
		}catch(NumberFormatException ex){
			ErrorDialog.showErrorMessage(this, ex);
		}
	}


	class DirSelectAction extends AbstractAction{

		public DirSelectAction() {
			super("...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens at the model's current directory, not at the text in pathField.
			JFileChooser fc = new JFileChooser(model.getBackupDirectory());
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);
			fc.setDialogTitle("バックアップ保存先ディレクトリ選択");
			// A cancelled or closed chooser leaves the field unchanged.
			if(fc.showSaveDialog(BackupSettingDialog.this) != JFileChooser.APPROVE_OPTION) return;
			File dir = fc.getSelectedFile();
			if(dir != null && dir.exists()){
				pathField.setText(dir.getAbsolutePath());
			}
		}

	}
	class CancelAction extends AbstractAction{

		public CancelAction() {
			super("Cancel");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			BackupSettingDialog.this.dispose();
		}

	}
	class OKAction extends AbstractAction{

		public OKAction() {
			super("OK");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			BackupSettingDialog.this.store();
			// Reloading after store lists the backups under the new directory and naming settings,
			// and tells the listeners.
			BackupSettingDialog.this.model.loadBackupDirectory();
			BackupSettingDialog.this.dispose();
		}

	}


}
