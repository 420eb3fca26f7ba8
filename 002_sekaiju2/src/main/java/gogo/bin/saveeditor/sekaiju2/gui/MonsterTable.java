/*
 * Shows every monster of a MonsterBook as a row with a read-only name and three check boxes for
 * the New, defeated and not-reported flags. The inner model only reads from the book. Edits reach
 * the book through editingStopped, and the bulk action writes to the book directly and then fires
 * a full table refresh. Until load is called, the table has MONSTER_COUNT rows of empty cells.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.sekaiju2.prmbean.MonsterBook;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class MonsterTable extends JTable {

	MonsterTableModel model = new MonsterTableModel();
	
	public MonsterTable(){
		super();
		setModel(model);
		TableColumn c;
		c = getColumnModel().getColumn(0);
		c.setPreferredWidth(250);
		c.setHeaderValue("モンスター名");
		c = getColumnModel().getColumn(1);
		c.setPreferredWidth(75);
		c.setHeaderValue("New");
		c = getColumnModel().getColumn(2);
		c.setPreferredWidth(75);
		c.setHeaderValue("倒した");
		c = getColumnModel().getColumn(3);
		c.setPreferredWidth(75);
		c.setHeaderValue("未報告");
		
		setCellSelectionEnabled(true);
	}
	
	/**
	 * Only the selected columns matter, not the selected rows. Choosing columns 0 and 2 sets the
	 * defeated flag on all MONSTER_COUNT monsters and changes nothing else, since column 0 falls
	 * to the default case. A book must have been loaded first, because this reads model.data.
	 */
	public void checkAllSelectedColumn(){
		int[] col = getSelectedColumns();
		
		for(int i = 0 ; i < MonsterBook.MONSTER_COUNT ; i++){
			for(int j = 0 ; j < col.length ; j++){
				switch(col[j]){
				case 1:{
					model.data.getMonsterData(i).setNewData(true);
					break;
				}
				case 2:{
					model.data.getMonsterData(i).setDefeated(true);
					break;
				}
				case 3:{
					model.data.getMonsterData(i).setNotInformed(true);
					break;
				}
				default:{
					break;
				}
				}
			}
		}
		
		model.fireTableDataChanged();
	}
	
	public void load(MonsterBook book){
		model.load(book);
	}
	
	public boolean isCellEditable(int row, int column){
		if(column != 0) return true;
		else			return false;
	}
	
	/**
	 * Row and column are read before super.editingStopped, which removes the editor and resets
	 * them. The value is written to the book here because the model does not override setValueAt.
	 */
	public void editingStopped(ChangeEvent e){
		int row = getEditingRow();
		int column = getEditingColumn();
		
		MonsterBook.MonsterData d = model.data.getMonsterData(row);
		
		Object value = ((TableCellEditor)e.getSource()).getCellEditorValue();
		switch(column){
		case 1:{
			d.setNewData((Boolean)value);
			break;
		}
		case 2:{
			d.setDefeated((Boolean)value);
			break;
		}
		case 3:{
			d.setNotInformed((Boolean)value);
			break;
		}
		}
		super.editingStopped(e);
	}
	
	/**
	 * Returning Boolean for columns 1 to 3 makes JTable draw and edit those cells as check boxes.
	 */
	public Class<?> getColumnClass(int column){
		switch(column){
		case 0:{
			return String.class;
		}
		case 1:
		case 2:
		case 3:{
			return Boolean.class;
		}
		default:{
			return super.getColumnClass(column);
		}
		}
	}
	
	class MonsterTableModel extends AbstractTableModel {
		MonsterBook data;
		
		public void load(MonsterBook book){
			this.data = book;
			fireTableDataChanged();
		}
		@Override
		public int getColumnCount() {
			return 4;
		}

		@Override
		public int getRowCount() {
			return MonsterBook.MONSTER_COUNT;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if(data == null) return null;
			MonsterBook.MonsterData monster = data.getMonsterData(rowIndex);
			switch(columnIndex){
			case 0:{
				return monster.getName();
			}
			case 1:{
				return monster.isNewData();
			}
			case 2:{
				return monster.isDefeated();
			}
			case 3:{
				return monster.isNotInformed();
			}
			}
			return null;
		}

	}

}
