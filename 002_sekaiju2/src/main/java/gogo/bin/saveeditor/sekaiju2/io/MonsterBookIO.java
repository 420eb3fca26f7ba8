/*
 * Reads and writes three flags per monster (defeated, not-informed and new), packed as consecutive
 * bits in a bitfield that starts at address.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.sekaiju2.prmbean.MonsterBook;

public class MonsterBookIO extends ParameterIO<MonsterBook> {

	@Override
	public MonsterBook load(ParameterContext root,ParameterContext prm,SaveDataReader reader, int address, int size) {
		MonsterBook monsterBook = new MonsterBook();
		for (int i = 0; i < MonsterBook.MONSTER_COUNT; i++) {
			MonsterBook.MonsterData data = monsterBook.getMonsterData(i);
			// 1体につき3BIT使用
			int indexbasis = data.getId() * 3;
			data.setDefeated(reader.readBit(address, indexbasis+3));
			data.setNotInformed(reader.readBit(address, indexbasis+4));
			data.setNewData(reader.readBit(address, indexbasis+5));
		}
		return monsterBook;
	}

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, MonsterBook monsterBook) {
		for (int i = 0; i < MonsterBook.MONSTER_COUNT; i++) {
			MonsterBook.MonsterData data = monsterBook.getMonsterData(i);
			// Store uses the same bit layout as load, so all three flags round-trip.
			int indexbasis = data.getId() * 3;
			writer.writeBit(address, indexbasis + 3, data.isDefeated());
			writer.writeBit(address, indexbasis + 4, data.isNotInformed());
			writer.writeBit(address, indexbasis + 5, data.isNewData());
		}
	}

}
