/*
 * Shows the children of one parameter as table rows and writes cell edits back into those
 * parameters. load takes a snapshot of the parent's children in the sorted order of its child map.
 * Every edit made through the model changes a parameter, reloads the same parent and tells the
 * tree that the structure below that parent changed, which keeps the rows and the tree in step.
 * The IO and value columns have their own editors: a combo box of the supported IO names, and an
 * editor built by the parameter's IO.
 */
package gogo.bin.saveeditor.prm.editor;

import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterEditorComponent;
import gogo.bin.saveeditor.prm.ParameterFactory;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * 表示中のパラメータの子を1行ずつ表示・編集する表です。
 */
public class ParameterEditorTable extends JTable {

	/**
	 * Column indexes; they must match the order of columnName below and are used by the model and
	 * by getCellEditor.
	 */
	static final int NAME = 0, IO = 1, ADDRESS = 2, SIZE = 3, PRIORITY = 4, ENABLED = 5,
			RELATIVE = 6, DESCRIPTION = 7, VALUE = 8;
	private static final String[] columnName = {"名前", "IO", "アドレス", "サイズ", "優先度", "有効",
			"相対アドレス", "説明", "値"};

	private ParameterEditor editor;
	private ParameterContext root;
	/**
	 * Snapshot of the displayed children that only load replaces, so row indexes refer to this
	 * array until the next load.
	 */
	private ParameterContext[] rows = new ParameterContext[0];
	private ParameterTableModel model = new ParameterTableModel();
	private TableCellEditor ioEditor;
	private ValueEditor valueEditor = new ValueEditor();

	public ParameterEditorTable(ParameterEditor editor, String[] supportedIOName) {
		this.editor = editor;
		ioEditor = new DefaultCellEditor(new JComboBox<String>(supportedIOName));
		setModel(model);
	}

	/** parent の子を表に表示します。 */
	public void load(ParameterContext parent) {
		// An open editor still points at a row of the old array, so it is cancelled before the
		// rows are replaced.
		if (isEditing()) {
			getCellEditor().cancelCellEditing();
		}
		root = parent;
		// A null parent gives an empty table; otherwise the rows follow the child map's sorted
		// order, which is the same order the tree uses.
		rows = parent == null ? new ParameterContext[0]
				: parent.getChildMap().getTreeSet().toArray(new ParameterContext[parent.getChildCount()]);
		model.fireTableDataChanged();
	}

	public ParameterContext getTableParameterRoot() {
		return root;
	}

	public ParameterContext getParameterAt(int row) {
		return rows[row];
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (column == IO) {
			return ioEditor;
		} else if (column == VALUE) {
			return valueEditor;
		}
		// Other columns use JTable's defaults for their column class, such as a check box for the
		// Boolean columns.
		return super.getCellEditor(row, column);
	}

	/**
	 * 兄弟の並び順を決める値を変更します。 親の並びから一度外して、変更後に戻します。
	 */
	private void changeOrderedValue(ParameterContext p, int column, int value) {
		// Address and priority decide where a child sits in its parent's ordered child map. The
		// child is therefore taken out before the value changes and put back afterwards under the
		// same name; changing the value while the child is still in the map could leave the map's
		// order wrong.
		ParameterContext parent = p.getParent();
		if (parent != null) {
			parent.getChildMap().remove(p.getName());
		}
		// Any column other than ADDRESS is treated as priority; only ADDRESS and PRIORITY reach
		// this method.
		if (column == ADDRESS) {
			p.setAddress(value);
		} else {
			p.setPriority(value);
		}
		if (parent != null) {
			parent.getChildMap().put(p.getName(), p);
		}
	}

	class ParameterTableModel extends AbstractTableModel {

		public int getRowCount() {
			return rows.length;
		}

		public int getColumnCount() {
			return columnName.length;
		}

		@Override
		public String getColumnName(int column) {
			return columnName[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			switch (column) {
			case ADDRESS:
			case SIZE:
			case PRIORITY:
				return Integer.class;
			case ENABLED:
			case RELATIVE:
				return Boolean.class;
			}
			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			ParameterContext p = rows[row];
			if (column == VALUE) {
				// The value cell can be edited only when the parameter has an IO and a value, and
				// that IO can build an editor component.
				return p.getIO() != null && p.getValue() != null && p.getIO().createEditorComponent() != null;
			}
			return true;
		}

		public Object getValueAt(int row, int column) {
			ParameterContext p = rows[row];
			switch (column) {
			case NAME: return p.getName();
			case IO: return p.getIOName();
			case ADDRESS: return p.getAddress();
			case SIZE: return p.getSize();
			case PRIORITY: return p.getPriority();
			case ENABLED: return p.isEnabled();
			case RELATIVE: return p.isRelativeAddressMode();
			case DESCRIPTION: return p.getDescription();
			// A parameter with no value shows an empty cell.
			case VALUE: return p.getValue() == null ? null : p.getValue().paramString();
			}
			return null;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			ParameterContext p = rows[row];
			switch (column) {
			case NAME:
				// 同じ階層に同名のものがあれば変更しない
				p.changeName((String) value);
				break;
			case IO:
				// The IO name is always stored. The value is replaced by a new one from the
				// factory only when the name is one of the factory's value keys; otherwise the old
				// value stays.
				p.setIOName((String) value);
				if (Arrays.asList(ParameterFactory.getSupportedParameterValueKey()).contains(value)) {
					p.setValue(ParameterFactory.createParameterValue((String) value));
				}
				break;
			case ADDRESS:
			case PRIORITY:
				// The table supplies an Integer here because getColumnClass reports Integer for
				// these columns.
				changeOrderedValue(p, column, (Integer) value);
				break;
			case SIZE: p.setSize((Integer) value); break;
			case ENABLED: p.setEnabled((Boolean) value); break;
			case RELATIVE: p.setRelativeAddressMode((Boolean) value); break;
			case DESCRIPTION: p.setDescription((String) value); break;
			// The value column stops here without a reload, because ValueEditor has already
			// written the value into the parameter.
			default: return;
			}
			// The rows are rebuilt because a rename or an order change can move the parameter; the
			// tree is then told about the change below root.
			load(root);
			editor.getTree().fireTreeStructureChanged(root);
		}
	}

	/**
	 * 値の列のエディタです。 IOの{@link ParameterEditorComponent}で編集し、編集終了時に値へ書き込みます。
	 */
	class ValueEditor extends AbstractCellEditor implements TableCellEditor {
		/**
		 * Both fields are set each time editing starts and are used again when it stops, so one
		 * editor instance serves one cell at a time.
		 */
		private ParameterEditorComponent component;
		private ParameterContext prm;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column) {
			prm = rows[row];
			// A new component is built for each edit and filled from the parameter before it is
			// shown.
			component = prm.getIO().createEditorComponent();
			component.load(prm);
			return component.getEditorComponent(prm);
		}

		public Object getCellEditorValue() {
			// After store the parameter holds the edited value, so the table receives that current
			// value.
			return prm.getValue();
		}

		@Override
		public boolean stopCellEditing() {
			try {
				// If store rejects the input with a RuntimeException, editing stays open so the
				// user can correct it.
				component.store(prm);
			} catch (RuntimeException e) {
				return false;
			}
			return super.stopCellEditing();
		}
	}
}
