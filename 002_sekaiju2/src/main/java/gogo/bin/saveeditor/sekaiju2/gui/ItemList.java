/*
 * Shows one fixed-length list of item slots and lets the user edit it in place. A double-click
 * opens the shared item chooser, Delete or Backspace empties the selected slots, and Ctrl+F sorts.
 * Drag and drop or the clipboard carries SItem objects into a list's selected slot. All edits go
 * through ItemListModel, which changes the list obtained from Items.getList() and refreshes the
 * ItemLabel counts. A drag first empties its source slot in createTransferable, and if nothing
 * accepts the drop, exportDone puts the item back using dragStartIndex.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.item.ItemChooser;
import gogo.bin.saveeditor.item.ItemListCellRenderer;
import gogo.bin.saveeditor.item.NullItem;
import gogo.bin.saveeditor.sekaiju2.SItem;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;
import gogo.bin.saveeditor.sekaiju2.prmbean.Items;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.activation.DataHandler;
import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * アイテムリスト。
 */
public class ItemList extends JList {

	/**
	 * Only the ItemList(ItemLabel) constructor creates the model and sets label, so the
	 * no-argument constructor leaves both null.
	 */
	ItemListModel model;
	ItemPanel.ItemLabel label;

	// for drag and drop: the slot a drag took its item from, -1 outside a drag
	private int dragStartIndex = -1;

	public ItemList() {

	}

	ItemList(ItemPanel.ItemLabel itemLabel) {
		this.label = itemLabel;
		setCellRenderer(new ItemListCellRenderer());
		model = new ItemListModel();
		setModel(model);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a double-click opens the chooser; single clicks just change the selection
				// through JList's own handling.
				if (e.getClickCount() != 2) {
					return;
				}

				ItemChooser ic = SekaijuApp.getInstance().getItemChooser();
				ic.pack();
				ic.setLocationRelativeTo(getParent());
				ic.setTitle("アイテム選択");
				ic.setVisible(true);

				// The choice is read after setVisible returns; null means nothing was picked and
				// the slot stays as it was.
				SItem item = (SItem) ic.getSelectedItem();
				if (item == null)
					return;

				// The clicking has already selected the row, so the chosen item replaces that
				// slot.
				model.setItemAt(getSelectedIndex(), item);
			}

		});

		setTransferHandler(new ItemListTransferHandler());
		getActionMap().put("deleteItem", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Removal writes a NullItem instead of shrinking the list, so every index from
				// getSelectedIndices stays valid through the loop and the list size never changes.
				int[] index = getSelectedIndices();
				for (int i = 0; i < index.length; i++) {
					model.removeItemAt(index[i]);
				}
			}
		});

		getActionMap().put("formatItemList", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				model.sortListItem();
			}
		});

		// The true flag binds on key release, as do the Backspace and Ctrl+F bindings below.
		getInputMap()
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true),
						"deleteItem");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0, true), "deleteItem");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK, true), "formatItemList");
		setDragEnabled(true);
	}

	/**
	 * アイテムリストの<code>Items</code>のアイテムを読み込む。<br>
	 * @param items
	 */
	public void load(Items items) {
		model.setList(items.getList());
		// Every row is assumed as tall as the first, so 40 slots of 16 pixels give a preferred
		// height of 640 and the scroll pane can scroll the whole list.
		Rectangle r = getCellBounds(0, 0);
		setPreferredSize(new Dimension(getPreferredSize().width, r.height
				* model.getSize()));
	}

	class ItemListModel extends AbstractListModel {

		/**
		 * アイテムリスト用のコンパレータ。<br>
		 * <code>NullItem</code>は<code>Item</code>の後ろに持っていく。
		 */
		class ItemComparator implements Comparator<Item> {

			/* (非 Javadoc)
			 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
			 */
			@Override
			public int compare(Item o1, Item o2) {
				// NullItem sorts after every real item and two NullItems compare equal; real items
				// order by id descending, so ids 3, 12, 7 become 12, 7, 3.
				if (o1 instanceof NullItem)
					return (o2 instanceof NullItem) ? 0 : 1;
				if (o2 instanceof NullItem)
					return -1;

				return (o1.getId() > o2.getId()) ? -1
						: ((o1.getId() < o2.getId()) ? 1 : 0);
			}
		}

		List<Item> list = new ArrayList<Item>();

		/**
		 * @param list the list to set
		 */
		void setList(List<Item> list) {
			// Takes the caller's list as the backing store, then refreshes the view and pushes
			// filled and total counts to label.
			this.list = list;
			fireContentsChanged(this, 0, list.size());
			label.setItemCount(model.getEnableItemCount(), model.getSize());
		}

		public void setItemAt(int index, Item item) {
			// Replaces in place, so the list length, and with it the maximum shown in the label,
			// never changes here.
			list.set(index, item);
			fireContentsChanged(this, index, index);
			label.setItemCount(model.getEnableItemCount(), model.getSize());
		}

		public void removeItemAt(int index) {
			setItemAt(index, new NullItem());
		}

		public void sortListItem() {
			// Sorting moves empty slots to the end without removing any, so the counts stay the
			// same and the label is not refreshed.
			Collections.sort(list, new ItemComparator());
			fireContentsChanged(this, 0, list.size() - 1);
		}

		/**
		 * Counts slots holding a real item; this is the first number the label shows.
		 */
		public int getEnableItemCount() {
			int cnt = 0;
			for (Item i : list) {
				if (!(i instanceof NullItem))
					cnt++;
			}
			return cnt;
		}

		/* (非 Javadoc)
		 * @see javax.swing.ListModel#getElementAt(int)
		 */
		@Override
		public Object getElementAt(int index) {
			return list.get(index);
		}

		/* (非 Javadoc)
		 * @see javax.swing.ListModel#getSize()
		 */
		@Override
		public int getSize() {
			return list.size();
		}

	}

	class ItemListTransferHandler extends TransferHandler {

		/**
		 * canImport accepts a transfer only if it offers exactly this JVM-local object reference
		 * type for SItem.
		 */
		private String supportedMimeType = "application/x-java-jvm-local-objectref;class="
				+ SItem.class.getName();

		public ItemListTransferHandler() {
		}

		@Override
		public void exportToClipboard(JComponent comp, Clipboard clip,
				int action) throws IllegalStateException {
			// The requested action is ignored and COPY forced, so the clipboard path never empties
			// a slot; only a drag does that.
			super.exportToClipboard(comp, clip, COPY);
		}

		@Override
		public void exportAsDrag(JComponent comp, InputEvent e, int action) {
			// Recording the source slot here is what tells createTransferable to lift the item out
			// of the list.
			dragStartIndex = getSelectedIndex();
			super.exportAsDrag(comp, e, COPY);
		}

		@Override
		protected Transferable createTransferable(JComponent c) {

			// For a drag the item is taken out at once and its slot shows as empty during the
			// drag; for a clipboard copy dragStartIndex is -1 and the selected value is wrapped as
			// it is.
			if (dragStartIndex != -1) {
				SItem i = (SItem) model.getElementAt(dragStartIndex);

				model.removeItemAt(dragStartIndex);

				return new DataHandler(i, supportedMimeType);
			}

			return new DataHandler(getSelectedValue(), supportedMimeType);
		}

		@Override
		protected void exportDone(JComponent source, Transferable data, int action) {
			// どこにも落とされなかったドラッグでは、取り出したアイテムを元の位置に戻します
			if (action == NONE && data != null && dragStartIndex != -1) {
				try {
					model.setItemAt(dragStartIndex, (Item) ((DataHandler) data).getContent());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			dragStartIndex = -1;
		}

		@Override
		public int getSourceActions(JComponent c) {
			return COPY;
		}

		@Override
		public boolean importData(JComponent comp, Transferable t) {
			try {
				// Only the first offered flavor is read; any failure, including a failed cast,
				// makes the drop return false.
				SItem copiedItem = (SItem) t.getTransferData(t.getTransferDataFlavors()[0]);

				int index = getSelectedIndex();
				// The item goes to this list's selected slot at drop time; with no selection the
				// drop is refused.
				if (index == -1)
					return false;

				model.setItemAt(index, copiedItem);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
			for (int i = 0; i < transferFlavors.length; i++) {
				if (transferFlavors[i].getMimeType().equals(supportedMimeType))
					return true;
			}
			return false;
		}
	}
}
