/*
 * Holds the list of ItemReferer entries shown by AbstractItemTable and turns row and column into
 * cell values through the subclass's valueOf. Any row at or past the list end resolves to one
 * shared NullItemReferer instead of failing, so the table can show rows beyond the entries.
 * setData must be called before the other methods, because list starts out null.
 */
package gogo.bin.saveeditor.item;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * アイテムを対象とする{@link TableModel}です。
 * @see ItemReferer
 */
public abstract class AbstractItemTableModel extends AbstractTableModel{
	/**
	 * アイテムを保持する{@link List}です。
	 */
	private List<ItemReferer<?>> list;
	/*
	 * リストの範囲外の行に対して返す空の参照です。
	 */
	private NullItemReferer nullItemReferer=new NullItemReferer();
	public void setData(List<ItemReferer<?>> list){
		// Stored by reference, not copied, so getList and the caller see the same list.
		this.list=list;
		//リストのデータを設定した時点で変更されたものとみなす。
		fireTableDataChanged();
	}
	/**
	 * リストの末尾にアイテムを追加します。<br>
	 * 最大数に達しているときは追加しません。
	 * @param ir 追加するアイテム
	 * @return 追加したときはtrue <br>しなかったときはfalse
	 */
	public boolean addItemReferer(ItemReferer<?> ir){
		// For example, with a maximum of 20 and 20 entries the add is refused. No table event is
		// fired here; callers fire it themselves.
		if(getMaxItemCount()<=list.size()){
			return false;
		}
		list.add(ir);
		return true;
	}
	/**
	 * 指定された位置のアイテムを設定します。
	 * @param index
	 * @param ir
	 */
	public void setItemReferer(int index,ItemReferer<?> ir){
		list.set(index,ir);
	}
	/**
	 * 指定された位置のアイテムを削除します。
	 * @param index アイテムの位置
	 * @return 対応するアイテムがあるとき、そのアイテムを<br>
	 * ないときは<code>null</code>
	 */
	public ItemReferer<?> removeItemReferer(int index){
		// An index at or past the end returns null and leaves the list unchanged.
		if(index<list.size()){
			return list.remove(index);
		}
		return null;
	}
	/**
	 * 位置を指定してアイテムを取得します。
	 * @param rowIndex アイテムの位置
	 * @return 該当するアイテム、ないときは空の{@link NullItemReferer}
	 */
	public ItemReferer getValue(int rowIndex){
		if(rowIndex<list.size()){
			return list.get(rowIndex);
		}
		// The same instance is returned for every such row.
		return nullItemReferer;
	}
	/**
	 * アイテムの個数を返します。
	 * @return
	 */
	public int getListSize(){
		return list.size();
	}
	/**
	 * このクラスの管理する{@link List}を返します。
	 * @return
	 */
	public List<ItemReferer<?>> getList(){
		return list;
	}
	@Override
	public Object getValueAt(int rowIndex,int columnIndex){
		if(rowIndex>=list.size()){
			//範囲外の行は空の参照の値を返す。
			return valueOf(columnIndex,nullItemReferer);
		}
		return valueOf(columnIndex,list.get(rowIndex));
	}
	/**
	 * ここでこのアイテム表に表示する項目値を返します。
	 * @param columnIndex 項目の列(0～)
	 * @param referer 参照する{@link ItemReferer}
	 * @return 項目値
	 */
	protected abstract Object valueOf(int columnIndex,ItemReferer referer);
	/**
	 * 指定された列の見出しを返します。
	 * @param column
	 * @return
	 */
	@Override
	public abstract String getColumnName(int column);
	/**
	 * 指定されたセルが編集可能かを返します。
	 */
	@Override
	public abstract boolean isCellEditable(int rowIndex,int columnIndex);
	/**
	 * {@link #addItemReferer(ItemReferer)}によって追加されていい最大数を返します。
	 * @return
	 */
	public abstract int getMaxItemCount();
}
