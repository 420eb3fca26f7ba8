/*
 * A TreeItem whose empty constructor gives id -1 and a null name.
 */
package gogo.bin.saveeditor.sekaiju2;

import gogo.bin.saveeditor.item.TreeItem;

/**
 * 世界樹の迷宮IIに対応したアイテム
 *
 */
public class SItem extends TreeItem {
	public SItem() {
		super(-1, null);
	}

	public SItem(int id, String name) {
		super(id, name);
	}
}
