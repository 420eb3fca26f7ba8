/*
 * Placeholder referer holding an anonymous Item built from 0 and an empty string, and always
 * reporting a count of 0.
 */
package gogo.bin.saveeditor.item;

public class NullItemReferer extends ItemReferer<Item>{
	public NullItemReferer(){
		setItem(new Item(0,""){});
	}
	@Override
	public int getItemCount(){
		return 0;
	}
}
