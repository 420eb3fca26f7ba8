/*
 * Reads and writes accepted and done flags for Quest.QUEST_COUNT quests, one 2-byte word per quest
 * starting at address+3273.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.sekaiju2.prmbean.Quest;

public class QuestIO extends ParameterIO<Quest> {

	@Override
	public Quest load(ParameterContext root,ParameterContext prm,SaveDataReader reader, int address, int size) {
		Quest quest = new Quest();
		for (int i = 0; i < Quest.QUEST_COUNT; i++) {
			Quest.QuestData data = quest.getQuestData(i);

			// Quest i sits at address+3273+2*i; a word of 0x11 reads as both accepted and done.
			int num = reader.readWord(address + 3273 + i * 2);
			// bit0: 受注済み, bit4: 達成済み
			data.setAccepted((num & 1) == 1);
			num >>= 4;
			data.setDone((num & 1) == 1);
		}
		return quest;
	}

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, Quest quest) {
		for (int i = 0; i < Quest.QUEST_COUNT; i++) {
			Quest.QuestData data = quest.getQuestData(i);

			// Bits 0 and 4 are written as separate 1-bit fields rather than as a whole word.
			writer.writeBits(address + 3273 + i * 2, 0, 1, data.isAccepted() ? 1 : 0);
			writer.writeBits(address + 3273 + i * 2, 4, 1, data.isDone() ? 1 : 0);
		}
	}

}
