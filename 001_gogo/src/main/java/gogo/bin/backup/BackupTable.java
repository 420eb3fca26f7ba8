/*
 * Table view of backups that shows the date, the original file name and the comment; only the
 * comment is editable. A committed comment edit is written into the backup's archive through the
 * Backup's model, and is reverted if that rewrite fails. Rows are tinted alternately.
 */
package gogo.bin.backup;

import gogo.bin.saveeditor.gui.ErrorDialog;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class BackupTable extends JTable {
	private static final int DATE_COLUMN = 0, NAME_COLUMN = 1, COMMENT_COLUMN = 2;
	/**
	 * Widths and header names are indexed by the *_COLUMN constants, and columnCount follows
	 * width.length.
	 */
	int[] width = { 120, 200, 100 };
	String[] columnName = { "Date", "OriginalFileName","Comment" };
	int columnCount = width.length;
	private BackupTableModel model;
	private Backup backup;

	public BackupTable(Backup backup, List<BackupFile> list) {
		this.backup = backup;
		// The given list is used directly, so load, addRow and removeRow also change the caller's
		// list.
		model = new BackupTableModel(list);
		setModel(model);
		TableCellRenderer renderer = new BackupTableCellRenderer();
		for (int i = 0; i < columnCount; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.setPreferredWidth(width[i]);
			column.setHeaderValue(columnName[i]);
			column.setCellRenderer(renderer);
		}
	}

	public BackupFile[] getSelectedBackupFiles() {
		int[] row = getSelectedRows();
		BackupFile[] f = new BackupFile[row.length];
		for (int i = 0; i < f.length; i++) {
			f[i] = model.getBackupFile(row[i]);
		}
		return f;
	}

	public void load(BackupFile[] file) {
		model.clear();
		for (int i = 0; i < file.length; i++) {
			model.addRow(file[i]);
		}
		model.fireTableDataChanged();
	}

	public void removeRow(BackupFile file) {
		model.removeRow(file);
		model.fireTableDataChanged();
	}

	public void addRow(BackupFile file) {
		// Each row needs its archive path, which a later comment rewrite uses.
		if (file.getBackupFile() == null)
			throw new NullPointerException("backup file was null");
		model.addRow(file);
		model.fireTableDataChanged();
	}
	@Override
	public boolean isCellEditable(int row, int column){
		if(column == COMMENT_COLUMN){
			return true;
		}else{
			return false;
		}
	}
@Override
	public void editingStopped(ChangeEvent e){
	// Row, column and value are read before super.editingStopped, which removes the editor and
	// resets the editing row and column to -1.
	int row = getEditingRow();
	int col = getEditingColumn();
	TableCellEditor editor = (TableCellEditor)e.getSource();
	Object value = editor.getCellEditorValue();
	super.editingStopped(e);
	if(col == COMMENT_COLUMN){
		BackupFile bak = model.getBackupFile(row);
		// An unchanged comment skips the rewrite; a null comment always counts as changed.
		if(bak.getComment() != null && bak.getComment().equals(value)) return;
		String oldComment = bak.getComment();
		bak.setComment(value.toString());
		try {
			backup.getModel().rewriteBackup(bak);
		} catch (IOException e1) {
			e1.printStackTrace();
			// 書き換えられなかったコメントは元に戻して知らせます
			bak.setComment(oldComment);
			model.fireTableRowsUpdated(row, row);
			ErrorDialog.showErrorMessage(this, e1);
		}
	}
}

	class BackupTableModel extends AbstractTableModel {
		private List<BackupFile> list;

		public BackupTableModel() {
			list = new ArrayList<BackupFile>();
		}

		public BackupTableModel(List<BackupFile> list) {
			if (list == null) {
				list = new ArrayList<BackupFile>();
			}
			this.list = list;

		}

		@Override
		public int getColumnCount() {
			return columnCount;
		}

		@Override
		public int getRowCount() {
			return list.size();
		}

		public BackupFile getBackupFile(int index) {
			return list.get(index);
		}

		public void addRow(BackupFile item) {
			list.add(item);
		}

		public void removeRow(BackupFile file) {
			list.remove(file);
		}

		public void clear() {
			list.clear();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			BackupFile item = list.get(rowIndex);
			switch (columnIndex) {
			case DATE_COLUMN:
				// Shown in the default locale's date format.
				return new Date(item.getTime()).toLocaleString();
			case NAME_COLUMN:
				return item.getOriginalFile().getName();
			case COMMENT_COLUMN:
				return item.getComment();
			default:
				// Columns beyond the three return the BackupFile itself.
				return list.get(rowIndex);
			}
		}

	}

	class BackupTableCellRenderer extends DefaultTableCellRenderer {
		Color evenRowColor = new Color(223, 236,255);
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Selected or focused cells keep the colours set by the superclass.
			if (!isSelected && !hasFocus) {
				// Row 0 counts as even, so the first row is tinted. Both branches set the
				// background because one renderer component is reused for every cell, and a colour
				// would otherwise carry over.
				if (row % 2 == 0) {
					setBackground(evenRowColor);
				} else {
					setBackground(Color.WHITE);
				}
			}

			return this;
		}
	}
}
