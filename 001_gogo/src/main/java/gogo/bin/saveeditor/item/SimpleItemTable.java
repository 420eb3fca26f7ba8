/*
 * Shows a two-column Swing table of item names and counts over 60 fixed slots. The constructor
 * sizes the columns from getColumnWidth and installs a row sorter with one comparator per column.
 * The inner model turns each slot's ItemReferer into cell values, and editingStopped writes an
 * edited count back to that referer. Empty slots are held as NullItemReferer; they have no cell
 * values and ignore edits.
 */
package gogo.bin.saveeditor.item;

import java.util.Comparator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class SimpleItemTable extends AbstractItemTable {

	public SimpleItemTable() {
		
		// The cast requires getModel to return a SimpleItemTableModel, which createItemTableModel
		// below builds.
		SimpleItemTableModel model = (SimpleItemTableModel) getModel();
		TableColumnModel columnModel = getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn col = columnModel.getColumn(i);
			col.setPreferredWidth(getColumnWidth(i));
		}
		
		// With these comparators, an ascending sort of the name column puts "Axe" before "Bow",
		// and both before an empty name.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
		// Empty names are sorted after all non-empty ones
		Comparator<String> nameComparator = new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				
				if (o1.length() == 0) {
					if (o2.length() == 0) {
						return 0;
					} else {
						return 1;
					}
				} else {
					if (o2.length() == 0) {
						return -1;
					} else {
						return o1.compareTo(o2);
					}
				}
			}
		};
		Comparator<Integer> countComparator = new Comparator<Integer>() {

			@Override
			public int compare(Integer o1, Integer o2) {
				return o1 > o2 ? 1 : o1 == o2 ? 0 : -1;
			}
		};
		sorter.setComparator(0, nameComparator);
		sorter.setComparator(1, countComparator);
		
		setRowSorter(sorter);
	}
	@Override
	public Class<?> getColumnClass(int col) {
		// Declaring column 1 as Integer lets JTable pick its number renderer and editor for
		// counts.
		if (col == 1) {
			return Integer.class;
		}
		return Object.class;
	}

	
	@Override
	public int getColumnWidth(int col) {
		if (col == 0) {
			return 300;
		} else {
			return 50;
		}
	}
	
	@Override
	public void editingStopped(int row, int column, Object oldValue, Object newValue, ItemReferer<?> ir) {
		if (ir instanceof NullItemReferer) {
			return;
		}
		// Text that is not a whole number makes parseInt throw NumberFormatException, and the
		// count is left as it was.
		ir.setItemCount(Integer.parseInt(newValue.toString()));
	}
	
	@Override
	public AbstractItemTableModel createItemTableModel() {
		return new SimpleItemTableModel();
	}
	
	@Override
	protected JPopupMenu createPopupMenu() {
		
		JPopupMenu popup = super.createPopupMenu();
		// Inserting at index 0 and then the separator at index 1 places the count action above
		// every inherited menu entry.
		popup.add(new JMenuItem(getActionMap().get("changeItemCount")), 0);
		popup.add(new JSeparator(), 1);
		
		return popup;
	}
	
	private class SimpleItemTableModel extends AbstractItemTableModel {

		@Override
		protected Object valueOf(int column, ItemReferer ir) {
			
			// An empty slot yields null in every column.
			if (ir instanceof NullItemReferer) {
				return null;
			}
			
			switch (column) {
			
			case 0: return ir.getItem().getName();
			case 1: return ir.getItemCount();
			}
			
			return null;
		}
		
		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public int getRowCount() {
			return 60;
		}
		
		@Override
		public String getColumnName(int column) {
			switch (column) {
			
			case 0: return "ItemName";
			case 1: return "ItemCount";
			}
			return null;
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			
			if (column == 0) {
				return false;
			}
			
			// Name cells are never editable; a count cell is editable only when its row holds a
			// real item.
			return !(getValue(row) instanceof NullItemReferer);
		}

		@Override
		public int getMaxItemCount() {
			return 100;
		}
		
	}
}
