/*
 * Base class for items identified by an int id and a display name; both can change, and toString
 * returns the name so plain Swing renderers show it.
 */
package gogo.bin.saveeditor.item;

/**
 * IDと名前を持つアイテムです。
 */
public abstract class Item {

	private int id;
	private String name;

	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
