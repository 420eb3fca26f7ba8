/*
 * Converts a character record into a Status bean and back. Equipment is held as four 2-byte item
 * IDs resolved through the item map. The name is six 9-bit codes translated by the CharMap. Most
 * numeric stats are bit fields packed into the bytes at address, address+19 and address+33. load
 * and store use the same offsets and widths, so a field changed in one must be changed in the
 * other.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.CharMap;
import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.sekaiju2.SItem;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;
import gogo.bin.saveeditor.sekaiju2.prmbean.Status;

import java.util.Map;

public class StatusIO extends ParameterIO<Status> {
	@Override
	public Status load(ParameterContext root,ParameterContext prm,SaveDataReader reader, int address, int size) {
		Status status = new Status();
		CharMap cMap = SekaijuApp.getInstance().getCharMap();
		final Map<Integer, Item> itemMap = SekaijuApp.getInstance().getItemMap();

		// An ID missing from the item map yields null, since Map.get returns null for an absent
		// key.
		status.setWeapon((SItem) itemMap.get(reader.readWord(address + 1)));
		status.setGuard1((SItem) itemMap.get(reader.readWord(address + 3)));
		status.setGuard2((SItem) itemMap.get(reader.readWord(address + 5)));
		status.setGuard3((SItem) itemMap.get(reader.readWord(address + 7)));

		StringBuilder name = new StringBuilder();
		// 名前は最大6文字 1文字9ビット
		for (int i = 0; i < 6; i++) {
			// Character i starts at bit 3+9*i of address+26, and code 0 ends the name.
			int cNum = (int) reader.readBits(address + 26, 3 + 9 * i, 9);
			if (cNum == 0)
				break;
			String str = cMap.getCharacter(cNum);
			if (str != null)
			name.append(str);
		}
		status.setName(name.toString());
		// The low 4 bits of the first byte hold the job; bit 4 and bits 5 to 7 of the same byte
		// are read below as unknown1 and unknown2.
		status.setJobID(reader.readUnsignedByte(address) & 0xF);
		// Packed at address+19: levelMax in bits 0-6, HP in bits 7-16 (up to 1023), TP in bits
		// 17-26 and EXP in bits 27-55.
		status.setHp((int) reader.readBits(address + 19, 7, 10));
		status.setTp((int) reader.readBits(address + 19, 17, 10));
		status.setExp((int) reader.readBits(address + 19, 27, 29));
		// Packed at address+33: dead in bit 1, stone in bit 2, level in bits 3-9 (up to 127),
		// force in bits 10-16, face type in bits 17-18 and unknown5 in bits 19-23.
		status.setLevel((int) reader.readBits(address + 33, 3, 7));
		status.setForce((int) reader.readBits(address + 33, 10, 7));
		status.setFaceTypeID((int) reader.readBits(address + 33, 17, 2));

		// skill
		status.setSkillPoint(reader.readUnsignedByte(address + 36));
		
		int[] skillLevel = status.getSkillLevel();
		for (int i = 0; i < skillLevel.length; i++)
			skillLevel[i] = (int) reader.readBits(address + 37, i * 4, 4);
		status.setIndex(reader.readUnsignedByte(address + 51));

		status.setDead(reader.readBit(address + 33, 1));
		status.setStone(reader.readBit(address + 33, 2));
		status.setUnknown1(reader.readBit(address, 4));
		status.setUnknown2((int) reader.readBits(address, 5, 3));
			status.setUnknown3(reader.readInt(address+9));
		status.setLevelMax((int) reader.readBits(address + 19, 0, 7));
		status.setUnknown5((int) reader.readBits(address + 33, 19, 5));

		return status;
	}

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, Status status) {
		// A null equipment slot is not written, which leaves the ID already in the save unchanged.
		if (status.getWeapon()!=null){
			writer.writeWord(address + 1, status.getWeapon().getId());
		}
		if (status.getGuard1()!=null){
			writer.writeWord(address + 3, status.getGuard1().getId());
		}
		if (status.getGuard2()!=null){
			writer.writeWord(address + 5, status.getGuard2().getId());
		}
		if (status.getGuard3()!=null){
			writer.writeWord(address + 7, status.getGuard3().getId());
		}

		writer.writeBits(address, 0, 4, status.getJobID());
		writer.writeBits(address + 33, 3, 7, status.getLevel());
		writer.writeBits(address + 33, 10, 7, status.getForce());
		writer.writeBits(address + 33, 17, 2, status.getFaceTypeID());

		String name = status.getName();
		CharMap cMap = SekaijuApp.getInstance().getCharMap();
		char[] c = name.toCharArray();
		int nameLength = Math.min(6, c.length);
		int i;
		// Stops at the first character the CharMap cannot encode; this slot and every later one
		// are zeroed below.
		for (i = 0; i < nameLength; i++) {
				 int cNum = cMap.getCode(String.valueOf(c[i]));
				// 文字コード表に無い文字で名前を終えます
				if (cNum == -1)
					break;
				writer.writeBits(address + 26, 3 + 9 * i, 9, cNum);
		}
		// 残りは0で埋める
		for ( ; i < 6; i++) {
			writer.writeBits(address + 26, 3 + 9 * i, 9, 0);
		}
		writer.writeBits(address + 19, 7, 10, status.getHp());
		writer.writeBits(address + 19, 17, 10, status.getTp());
		writer.writeBits(address + 19, 27, 29, status.getExp()); 
		// スキルレベルは1つ4ビット
		writer.writeByte(address + 36, (byte) status.getSkillPoint());
		int[] skillLevel = status.getSkillLevel();
		for (int j=0;j<skillLevel.length;j++){
			writer.writeBits(address+37,j*4,4,skillLevel[j]);
		}
		writer.writeByte(address + 51, (byte) status.getIndex());
		writer.writeBit(address + 33, 1, status.isDead());
			writer.writeBit(address + 33, 2, status.isStone());
		writer.writeBit(address, 4, status.isUnknown1());
		
		//直接Bitで指定する。
		writer.writeBits(address, 5, 3, status.getUnknown2());
		writer.writeInt(address+9, status.getUnknown3());
		writer.writeBits(address + 19, 0, 7, status.getLevelMax());
		writer.writeBits(address + 33, 19, 5, status.getUnknown5());
	}
}
