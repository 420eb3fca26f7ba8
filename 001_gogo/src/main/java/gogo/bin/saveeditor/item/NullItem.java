/*
 * Item placeholder built by passing -1 and null to the Item constructor.
 */
package gogo.bin.saveeditor.item;

public class NullItem extends Item{
	public NullItem(){
		super(-1,null);
	}
}
