/*
 * Shows every quest as a row with its name and accepted and done check boxes, and edits a Quest
 * object in place. Names come from a static text file, not from the Quest, so they appear even
 * before load. The flags come from the loaded Quest and are written back to it by editingStopped
 * or by checkAll, which then fires a full refresh.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.sekaiju2.prmbean.Quest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class QuestTable extends JTable {

	QuestTableModel model = new QuestTableModel();
	private static String[] questNames = new String[Quest.QUEST_COUNT];
	
	static{
		try{
			// The path is relative to the working directory, and line i names quest i. When the
			// file runs short, the rest get defaults, so with only 4 lines quest index 4 is named
			// Quest 05.
			File dataFile = new File("data/QuestName.txt");
			BufferedReader br = new BufferedReader(new FileReader(dataFile));
			for(int i = 0 ; i < questNames.length ; i++){
				String s = br.readLine();
				if(s == null){
					s = String.format("Quest %02d",i+1);
				}
				questNames[i] = s;
			}
			br.close();
		}catch(IOException e){
			e.printStackTrace();
			for(int i = 0 ; i < questNames.length ; i++){
				String s = String.format("Quest %02d",i+1);
				questNames[i] = s;
			}
		}
	}
	
	public QuestTable(){
		super();
		setModel(model);
		TableColumn c;
		c = getColumnModel().getColumn(0);
		c.setPreferredWidth(250);
		c.setHeaderValue("クエスト名");
		c = getColumnModel().getColumn(1);
		c.setPreferredWidth(75);
		c.setHeaderValue("受諾済み");
		c = getColumnModel().getColumn(2);
		c.setPreferredWidth(75);
		c.setHeaderValue("完了済み");
	}
	
	public void checkAll(){
		// 読み込む前はチェックするデータがありません
		if(model.data == null) return;
		for(int i = 0 ; i < Quest.QUEST_COUNT ; i++){
			model.data.getQuestData(i).setAccepted(true);
			model.data.getQuestData(i).setDone(true);
		}
		model.fireTableDataChanged();
	}
	
	public void load(Quest quest){
		model.load(quest);
	}
	public boolean isCellEditable(int row, int column){
		// 読み込む前のチェックボックスは編集できません
		if(column != 0 && model.data != null) return true;
		else			return false;
	}
	
	/**
	 * Row and column are read before super.editingStopped resets them. The value is stored in the
	 * Quest here because the model does not override setValueAt.
	 */
	public void editingStopped(ChangeEvent e){
		int row = getEditingRow();
		int column = getEditingColumn();
		
		Quest.QuestData d = model.data.getQuestData(row);
		
		Object value = ((TableCellEditor)e.getSource()).getCellEditorValue();
		switch(column){
		case 1:{
			d.setAccepted((Boolean)value);
			break;
		}
		case 2:{
			d.setDone((Boolean)value);
			break;
		}
		}
		super.editingStopped(e);
	}
	
	public Class<?> getColumnClass(int column){
		switch(column){
		case 0:{
			return String.class;
		}
		case 1:
		case 2:{
			return Boolean.class;
		}
		default:{
			return super.getColumnClass(column);
		}
		}
	}
	
	class QuestTableModel extends AbstractTableModel {
		Quest data;
		
		public void load(Quest quest){
			this.data = quest;
			fireTableDataChanged();
		}
		@Override
		public int getColumnCount() {
			return 3;
		}

		@Override
		public int getRowCount() {
			return Quest.QUEST_COUNT;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Names are returned even when data is null, so an unloaded table still lists every
			// quest with blank check boxes.
			if(columnIndex == 0) return questNames[rowIndex];
			if(data == null) return null;
			Quest.QuestData questData = data.getQuestData(rowIndex);
			switch(columnIndex){
			case 1:{
				return questData.isAccepted();
			}
			case 2:{
				return questData.isDone();
			}
			}
			return null;
		}

	}

}
