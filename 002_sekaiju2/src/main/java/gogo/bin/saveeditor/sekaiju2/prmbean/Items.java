/*
 * Holds an item list as a ParameterValue. getList returns the live list, so callers change it in
 * place, and clear() empties it.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.prm.ParameterValue;

import java.util.ArrayList;
import java.util.List;

/**
 * アイテム欄です。 空きの枠は NullItem で表されます。
 */
public class Items extends ParameterValue {
	private List<Item> list = new ArrayList<Item>();

	public List<Item> getList() {
		return list;
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public String paramString() {
		return list.toString();
	}
}
