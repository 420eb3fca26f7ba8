/*
 * Converts a map position record between save bytes and an Axis bean: a 5-bit level field, a
 * facing value, and current and previous X/Y coordinates, each coordinate kept in its own byte
 * shifted left by one bit.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.sekaiju2.prmbean.Axis;

/**
 * 座標情報読み込み<br>
 * 座標は1ビット左にずれて格納されているので２で割る
 *
 */
public class AxisIO extends ParameterIO<Axis> {


    @Override
    public Axis load(ParameterContext root,ParameterContext prm,SaveDataReader reader, int address, int size) {
    		Axis axis = new Axis();
    		//1BITの位置に直接アクセス ビットで指定可能
    		axis.setLevel((int)reader.readBits(address+9, 2, 5));
    		axis.setDirection(reader.readByte(address+3)&3);

    		// A stored byte of 20 gives X 10, and bit 0 of the byte is dropped.
    		axis.setX(reader.readUnsignedByte(address+11)>>1);
    		axis.setY(reader.readUnsignedByte(address+12)>>1);
    		axis.setOldX(reader.readUnsignedByte(address+13)>>1);
    		axis.setOldY(reader.readUnsignedByte(address+14)>>1);
    		return axis;
    }

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, Axis axis) {
	    // Writes the floor index twice: to a byte 3535 bytes before address, and to the 5-bit
	    // field at bit 2 of address+9 that load reads as the level.
	    writer.writeByte(address-5248+1713, (byte) axis.getFloorIndex());
	    writer.writeBits(address + 9, 2, 5, axis.getFloorIndex());
		writer.writeBits(address+3, 0, 3, axis.getDirection());
		// The cast to byte keeps only X values 0 to 127 intact after the shift; 128 becomes 0.
		writer.writeByte(address+11, (byte)(axis.getX()<<1));	//読み込みのときは>>1しているので<<する
		writer.writeByte(address+12, (byte)(axis.getY()<<1));
		writer.writeByte(address+13, (byte)(axis.getOldX()<<1));
		writer.writeByte(address+14, (byte)(axis.getOldY()<<1));
	}

}
