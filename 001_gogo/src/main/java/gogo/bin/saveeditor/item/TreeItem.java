/*
 * Holds items in a tree in which each node keeps an ordered child list and a link back to its
 * parent. addChild sets that link, but setChildList replaces the list without touching any parent.
 */
package gogo.bin.saveeditor.item;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeItem extends Item {

	private List<TreeItem> childList = new ArrayList<>();
	private TreeItem parent;
	
	public TreeItem(int id, String name) {
		super(id, name);
	}
	
	public void addChild(TreeItem item) {
		this.childList.add(item);
		item.setParent(this);
	}
	
	public TreeItem getChild(int index) {
		return this.childList.get(index);
	}
	
	public int getChildCount() {
		return this.childList.size();
	}

	public List<TreeItem> getChildList() {
		return childList;
	}

	public void setChildList(List<TreeItem> child) {
		this.childList = child;
	}

	public TreeItem getParent() {
		return parent;
	}

	public void setParent(TreeItem parent) {
		this.parent = parent;
	}
}
