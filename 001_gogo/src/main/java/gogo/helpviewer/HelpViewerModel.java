/*
 * Parses a help XML file into a DOM and exposes its elements as a Swing tree, in which each
 * element is a node and an element with no child elements is a leaf. Apart from the root, the tree
 * model keeps no state: it works out children from the DOM on every call. It skips text, comments
 * and other nodes that are not elements, so getChild, getChildCount and getIndexOfChild all use
 * the same indexes. The renderer shows each element's tag name.
 */
package gogo.helpviewer;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ヘルプファイル（XML）を読み込み、ツリーとして提供します。
 * 要素がヘルプの項目で、子要素を持たない要素がページです。ページのテキストがHTMLとして表示されます。
 */
public class HelpViewerModel {

	private HelpTreeModel treeModel;

	public HelpViewerModel(File helpFile, HelpViewer view) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(helpFile);
			treeModel = new HelpTreeModel(doc.getDocumentElement());
		} catch (Exception e) {
			// Parse and I/O errors come out as IllegalArgumentException, so the constructor either
			// builds a full model or fails.
			throw new IllegalArgumentException(e);
		}
	}

	public HelpTreeModel getTreeModel() {
		return treeModel;
	}

	/**
	 * ノード名を表示するレンダラを返します。
	 */
	public TreeCellRenderer getTreeCellRenderer() {
		return new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean hasFocus) {
				// The node name replaces the node as the value, so the label shows the tag name
				// rather than the DOM node's toString.
				return super.getTreeCellRendererComponent(tree, ((Node) value).getNodeName(), sel,
						expanded, leaf, row, hasFocus);
			}
		};
	}

	/**
	 * org.w3c.dom の要素をノードとするツリーモデルです。
	 */
	public static class HelpTreeModel implements TreeModel {
		private Node root;

		public HelpTreeModel(Node root) {
			this.root = root;
		}

		/**
		 * Only element nodes count as children; otherwise whitespace text between tags would
		 * appear as extra nodes.
		 */
		private static List<Node> children(Node parent) {
			List<Node> list = new ArrayList<Node>();
			NodeList nl = parent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
					list.add(nl.item(i));
				}
			}
			return list;
		}

		@Override
		public Object getRoot() {
			return root;
		}

		@Override
		public Object getChild(Object parent, int index) {
			// The list is rebuilt on each call, so every lookup scans all child nodes of parent.
			return children((Node) parent).get(index);
		}

		@Override
		public int getChildCount(Object parent) {
			return children((Node) parent).size();
		}

		/** 子要素を持たない要素がページです。要素以外のノードはページではありません。 */
		@Override
		public boolean isLeaf(Object node) {
			Node n = (Node) node;
			// An element that contains only text, such as <a>hello</a>, is a leaf.
			return n.getNodeType() == Node.ELEMENT_NODE && children(n).isEmpty();
		}

		@Override
		public int getIndexOfChild(Object parent, Object child) {
			return children((Node) parent).indexOf(child);
		}

		@Override
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		@Override
		public void addTreeModelListener(TreeModelListener l) {
		}

		@Override
		public void removeTreeModelListener(TreeModelListener l) {
		}
	}
}
