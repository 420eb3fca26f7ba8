/*
 * Copies the selected parameters of the table or the tree and pastes clones of them at the
 * selection of the drop or paste target. createTransferable passes the selected array itself, and
 * copies are made only in paste, so a source parameter is never inserted a second time. importData
 * asks the user where to paste with PasteModeDialog. paste then attaches each clone under the
 * chosen parent through the editor, with a name that no sibling already uses.
 */
package gogo.bin.saveeditor.prm.editor;

import gogo.bin.saveeditor.prm.ParameterContext;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * 表とツリーの間で、選択されたパラメータをコピー・貼り付けします。 貼り付けるのは複製です。
 */
public class ParameterEditorTransferHandler extends TransferHandler {

	/** 同じVM内でだけ受け渡すので、パラメータは直列化されません。 */
	static final DataFlavor PARAMETER_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object", "ParameterContext");

	private ParameterEditor editor;

	public ParameterEditorTransferHandler(ParameterEditor editor) {
		this.editor = editor;
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Only copying is offered, so a drag never removes the source.
		return COPY;
	}

	/** c で選択されているパラメータを返します。 */
	private ParameterContext[] getSelection(JComponent c) {
		// Any component other than the table is treated as the tree.
		if (c == editor.getTable()) {
			int[] row = editor.getTable().getSelectedRows();
			ParameterContext[] p = new ParameterContext[row.length];
			for (int i = 0; i < row.length; i++) {
				p[i] = editor.getTable().getParameterAt(row[i]);
			}
			return p;
		}
		TreePath[] path = editor.getTree().getSelectionPaths();
		// getSelectionPaths returns null when nothing is selected, and that becomes an empty
		// array.
		ParameterContext[] p = new ParameterContext[path == null ? 0 : path.length];
		for (int i = 0; i < p.length; i++) {
			p[i] = (ParameterContext) path[i].getLastPathComponent();
		}
		return p;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		final ParameterContext[] selection = getSelection(c);
		if (selection.length == 0) {
			// Returning null tells Swing that an empty selection has nothing to transfer.
			return null;
		}
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {PARAMETER_FLAVOR};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return PARAMETER_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return selection;
			}
		};
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		for (DataFlavor f : transferFlavors) {
			if (PARAMETER_FLAVOR.equals(f)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		try {
			ParameterContext[] clips = (ParameterContext[]) t.getTransferData(PARAMETER_FLAVOR);
			// The target's current selection decides where the clones go, and only its first
			// element is used.
			ParameterContext[] selection = getSelection(comp);
			if (selection.length == 0) {
				return false;
			}
			// The overwrite choice is always offered here.
			PasteModeDialog.PasteMode mode = PasteModeDialog.showDialog(comp, "ParameterEditor", true);
			return paste(selection[0], clips, mode);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * clips の複製を、mode に従って selected の子・同じ階層・selected の位置に追加します。
	 * 名前は同じ階層で重ならないように付け直されます。
	 * @return 貼り付けた場合は true
	 */
	boolean paste(ParameterContext selected, ParameterContext[] clips, PasteModeDialog.PasteMode mode) {
		ParameterContext parent;
		// In child mode the selected node becomes the parent, even when it is the root.
		if (mode == PasteModeDialog.PasteMode.addNewAsCurrentSelectionChildren) {
			parent = selected;
		} else if (mode != null && selected.getParent() != null) {
			parent = selected.getParent();
			if (mode == PasteModeDialog.PasteMode.overWriteCurrentSelection) {
				// Overwrite removes the selected parameter first, so the clones take its place
				// among the same siblings.
				editor.removeParameter(parent, selected);
			}
		} else {
			return false; // キャンセル、または root と同じ階層
		}
		for (ParameterContext clip : clips) {
			ParameterContext p = clip.clone();
			p.setParent(null);
			// The name comes from the original clip, and createUniqueName picks one not yet used
			// under parent, so pasting a parameter beside itself does not clash.
			p.changeName(ParameterEditor.createUniqueName(parent, clip.getName()));
			editor.addParameter(parent, p);
		}
		return true;
	}
}
