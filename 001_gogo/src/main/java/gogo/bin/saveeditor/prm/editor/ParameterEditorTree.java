/*
 * Shows the parameter hierarchy through a tree model that reads children directly from each
 * ParameterContext in its child map's sorted order, so the tree keeps no copy of the structure.
 * Changes reach the view only through fireTreeStructureChanged, which the table calls after each
 * edit. Selecting a node loads its children into the table.
 */
package gogo.bin.saveeditor.prm.editor;

import gogo.bin.saveeditor.prm.ParameterContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * パラメータの階層を表示するツリーです。 選択された要素の子が表に表示されます。
 */
public class ParameterEditorTree extends JTree {

	private ParameterTreeModel model = new ParameterTreeModel();

	public ParameterEditorTree(final ParameterEditor editor) {
		setModel(model);
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreePath p = e.getNewLeadSelectionPath();
				if (p != null) {
					// Clearing the selection gives a null path and leaves the table as it was.
					editor.getTable().load((ParameterContext) p.getLastPathComponent());
				}
			}
		});
	}

	public void load(ParameterContext root) {
		model.root = root;
		// With no root the tree is hidden and no event is sent.
		setVisible(root != null);
		if (root != null) {
			fireTreeStructureChanged(root);
		}
	}

	/** node 以下の構造が変わったことを通知します。 */
	public void fireTreeStructureChanged(ParameterContext node) {
		List<ParameterContext> path = new ArrayList<ParameterContext>();
		// Walks up through the parents and inserts each one at the front, so the event path runs
		// from the top node down to node; for c under b under root the path is root, b, c.
		for (ParameterContext p = node; p != null; p = p.getParent()) {
			path.add(0, p);
		}
		TreeModelEvent e = new TreeModelEvent(this, path.toArray());
		for (TreeModelListener l : model.listeners) {
			l.treeStructureChanged(e);
		}
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		return value instanceof ParameterContext ? ((ParameterContext) value).getName() : "";
	}

	/** 子要素は ParameterContext の並び順（getTreeSet）に従います。 */
	class ParameterTreeModel implements TreeModel {
		ParameterContext root;
		List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

		public Object getRoot() {
			return root;
		}

		public Object getChild(Object parent, int index) {
			// The sorted set is copied to an array on every call, so index is a position in that
			// order, the same order getIndexOfChild uses.
			return ((ParameterContext) parent).getChildMap().getTreeSet().toArray()[index];
		}

		public int getChildCount(Object parent) {
			return ((ParameterContext) parent).getChildCount();
		}

		public boolean isLeaf(Object node) {
			return ((ParameterContext) node).isLeaf();
		}

		public int getIndexOfChild(Object parent, Object child) {
			// Returns -1 when child is not under parent.
			return new ArrayList<Object>(((ParameterContext) parent).getChildMap().getTreeSet()).indexOf(child);
		}

		/**
		 * Edits from a tree cell editor are ignored.
		 */
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(l);
		}
	}
}
