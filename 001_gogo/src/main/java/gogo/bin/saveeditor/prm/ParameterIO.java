/*
 * Base for a handler that reads one kind of ParameterValue from save data and writes it back,
 * optionally with an editor. storeValue lets callers holding an untyped value reach the typed
 * store. init does nothing, and createEditorComponent returns null, unless a subclass overrides
 * them.
 */
package gogo.bin.saveeditor.prm;

import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;

public abstract class ParameterIO <E extends ParameterValue> implements Cloneable {

	public void init(ParameterContext prm) {}
	
	public abstract E load(ParameterContext root, ParameterContext prm, SaveDataReader reader, int address, int size);
	protected abstract void store(ParameterContext root, ParameterContext prm, SaveDataWriter writer, int address, int size, E value);
	
	@SuppressWarnings("unchecked")
	public void storeValue(ParameterContext root, ParameterContext prm, SaveDataWriter writer, int address, int size, ParameterValue value) {
		
		// The cast to E is erased, so a value of the wrong class fails with ClassCastException
		// only when the subclass's typed store is entered.
		store(root, prm, writer, address, size, (E) value);
	}
	
	public ParameterEditorComponent createEditorComponent() {
		return null;
	}
	
	@Override
	public ParameterIO<E> clone() {
		try {
			@SuppressWarnings("unchecked")
			ParameterIO<E> io = (ParameterIO<E>)super.clone();
			return io;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
