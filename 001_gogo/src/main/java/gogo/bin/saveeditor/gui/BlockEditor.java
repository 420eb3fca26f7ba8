/*
 * Shows a modal table of save-data blocks and lets the user copy one block's bytes out to a file,
 * or write a file's bytes back into that block. The constructor fills a read-only single-selection
 * table from the given blocks. When none are given, it uses every block of the model's block
 * manager, and it builds a toolbar from two actions kept in an action map. Both actions use the
 * selected table row as an index into the same block array the table was built from, so row order
 * and array order must stay equal. Export reads bytes through the model's save-data reader; import
 * writes through its writer and then asks the application to reload parameters.
 */
package gogo.bin.saveeditor.gui;

import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.SaveEditorModel;
import gogo.bin.saveeditor.app.SaveEditorApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class BlockEditor extends JDialog {

	SaveDataBlock[] block;

	BlockTable	table;
	SaveEditorModel	saveEditorModel;
	ActionMap	actionMap;

	BlockEditor(SaveEditorModel saveEditorModel, SaveDataBlock... block) {
		// When showBlockEditor is called with no blocks, the varargs array is empty rather than
		// null, and this falls back to all blocks of the model.
		if (block.length == 0)
			block = saveEditorModel.getBlockManager().getBlocks();

		this.block = block;
		this.saveEditorModel = saveEditorModel;
		setModal(true);
		// The actions are created before the toolbar, because createToolBar looks them up by these
		// keys.
		actionMap = new ActionMap();
		actionMap.put("exportBlock", new ExportBlockAction());
		actionMap.put("importBlock", new ImportBlockAction());

		// Table rows follow the order of block, which both actions rely on to map a selected row
		// back to its block.
		table = new BlockTable(block);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(300, 200));
		setLayout(new BorderLayout());
		add(sp, BorderLayout.CENTER);
		add(createToolBar(), BorderLayout.NORTH);
		pack();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.add(actionMap.get("importBlock"));
		bar.add(actionMap.get("exportBlock"));
		return bar;
	}

	public static void showBlockEditor(Component parent, SaveEditorModel model, SaveDataBlock... block) {
		BlockEditor editor = new BlockEditor(model, block);

		editor.setLocationRelativeTo(parent);
		// Because the dialog is modal, this call returns only after the dialog is closed.
		editor.setVisible(true);
	}

	class BlockTable extends JTable {

		BlockTable(SaveDataBlock[] block) {
			String[] columnName = { "名前", "開始アドレス", "サイズ" };
			Object[][] data = new Object[block.length][columnName.length];

			for (int i = 0; i < data.length; i++) {
				SaveDataBlock b = block[i];
				data[i][0] = b.getName();
				// The offset is shown as eight hex digits with a $ prefix and an h suffix; for
				// example, offset 256 gives $00000100h.
				data[i][1] = String.format("$%08Xh", b.getOffset());
				// %1$X reuses the first argument, so a length of 100 shows as 100 (64h).
				data[i][2] = String.format("%d (%1$Xh)", b.getLength());
			}
			DefaultTableModel dtm = new DefaultTableModel(data, columnName);
			setModel(dtm);
			getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		public Class<?> getColumnClass(int column) {
			if (column == 0)
				return super.getColumnClass(column);
			return Integer.class;
		}
	}

	class ExportBlockAction extends AbstractAction {

		public ExportBlockAction() {
			super("書き出し");
			putValue(Action.SHORT_DESCRIPTION, "選択ブロックをファイルとして書き出します。");
			// The action is enabled only when the model has an input file backed by a File,
			// because the default export name is built from that file's name.
			setEnabled((saveEditorModel.getInputFile() != null && saveEditorModel
					.getInputFile().getFile() != null));
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// getSelectedRow gives -1 when nothing is selected, and then the action does nothing.
			int row = table.getSelectedRow();
			if (row == -1)
				return;

			SaveDataBlock outputBlock = block[row];
			JFileChooser fc = new JFileChooser(".");

			// Everything from the first dot on is stripped, so save.dat.bak gives save, and the
			// default name becomes ./save(blockname).bin.
			String inputFileName = saveEditorModel.getInputFile().getFile().getName().replaceAll("[.].*", "");

			File selection = new File(String.format("./%s(%s).bin", inputFileName, outputBlock.getName()));

			fc.setSelectedFile(selection);
			int res = fc.showSaveDialog(table.getParent());

			if (res != JFileChooser.APPROVE_OPTION)
				return;

			File selected = fc.getSelectedFile();

			File parent = selected.getParentFile();
			// Missing folders are created so that FileOutputStream can open the chosen path.
			if (!selected.getParentFile().exists())
				parent.mkdirs();

			// 書き込み
			// The file is closed even when writing fails, a partly written file is removed, and
			// the failure is shown.
			try (BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(selected))) {
				int size = outputBlock.getLength();
				SaveDataReader reader = saveEditorModel.getSaveData()
						.getReader();
				for (int i = 0; i < size; i++) {
					// The block is copied one byte at a time, from its offset through offset plus
					// length minus one.
					bos.write(reader.readByte(outputBlock.getOffset() + i));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// 開けなかったファイルには触れない
				if (!(ex instanceof FileNotFoundException))
					selected.delete();
				ErrorDialog.showErrorMessage(BlockEditor.this, ex);
			}
		}
	}

	class ImportBlockAction extends AbstractAction {

		public ImportBlockAction() {
			super("読み込み");
			putValue(Action.SHORT_DESCRIPTION, "選択ブロックに、書き出したファイルを書き込みます");
			setEnabled((saveEditorModel.getInputFile() != null && saveEditorModel
					.getInputFile().getFile() != null));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			int row = table.getSelectedRow();
			if (row == -1)
				return;

			SaveDataBlock outputBlock = block[row];
			JFileChooser fc = new JFileChooser(".");
			int res = fc.showSaveDialog(table.getParent());

			if (res != JFileChooser.APPROVE_OPTION)
				return;

			File selected = fc.getSelectedFile();
			// A length mismatch only asks for confirmation; if the user goes on, the copy below
			// handles the difference.
			if (selected.length() != outputBlock.getLength()) {
				// サイズが一致しない場合は続行するか確認する
				int option = JOptionPane.showConfirmDialog(BlockEditor.this,
						"入力ファイルのサイズと、このブロックのサイズが一致しません。続行しますか？",
						"BlockEditor", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (option != JOptionPane.YES_OPTION)
					return;
			}

			// 読み取り
			// All bytes are read before any is written, so a failed read leaves the block as it
			// was, and the failure is shown.
			try (DataInputStream bis = new DataInputStream(new BufferedInputStream(
						new FileInputStream(selected)))) {
				// At most the smaller of the block length and the file length is copied. With a
				// 100-byte block and a 120-byte file, only the first 100 bytes are read. With an
				// 80-byte file, only bytes 0 to 79 of the block change and the rest keep their
				// values.
				int size = (int) Math.min(outputBlock.getLength(), selected.length());
				byte[] data = new byte[size];
				bis.readFully(data);
				SaveDataWriter writer = saveEditorModel.getSaveData()
						.getWriter();
				for (int i = 0; i < size; i++) {
					writer.writeByte(i + outputBlock.getOffset(),
							data[i]);
				}
				// 読み込んだ内容をパラメータと画面に反映する
				SaveEditorApp.getInstance().reloadParameters();

			} catch (Exception ex) {
				ex.printStackTrace();
				ErrorDialog.showErrorMessage(BlockEditor.this, ex);
			}
		}
	}

	public static void main(String[] args) {
		new SaveDataBlock("test1", 0, 100);
		new SaveDataBlock("test2", 100, 100);

	}
}
