/*
 * Maps a single save byte to a boolean value and back.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.prm.ParameterValue;

public class BooleanIO extends ParameterIO<ParameterValue.BooleanValue> {

	@Override
	public ParameterValue.BooleanValue load(ParameterContext root,
			ParameterContext prm, SaveDataReader reader, int address, int size) {
		ParameterValue.BooleanValue value = new ParameterValue.BooleanValue();
		// Only a byte equal to exactly 1 reads as true; 2 or 255 read as false.
		value.setValue(reader.readByte(address) == 1);
		return value;
	}

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, ParameterValue.BooleanValue value) {
		// getValue must return a non-null Boolean, otherwise unboxing throws a
		// NullPointerException or the cast throws a ClassCastException.
		boolean b = (Boolean) value.getValue();
		if (b)
			writer.writeByte(address, (byte) 1);
		else
			writer.writeByte(address, (byte) 0);
	}

}
