/*
 * Pairs an item with a count that starts at 0; subclasses fix the concrete item type.
 */
package gogo.bin.saveeditor.item;

/**
 * アイテムとその個数を参照します。
 */
public abstract class ItemReferer<T extends Item> implements Cloneable {

	private T item;
	private int itemCount;

	protected ItemReferer() {
	}

	protected ItemReferer(T item) {
		this.item = item;
	}

	public T getItem() {
		return item;
	}

	public void setItem(T item) {
		this.item = item;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ItemReferer<T> clone() {
		try {
			// The copy is shallow: the clone shares the same item object and copies the count, and
			// because the class is Cloneable, super.clone does not throw here.
			return (ItemReferer<T>) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
