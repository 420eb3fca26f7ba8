/*
 * Reads and writes data inherited from an earlier save: a guild name and five member names, all
 * stored as 2-byte character codes translated through the CharMap. Member entries repeat every 18
 * bytes. Load sets the succession flag when any member name is non-empty.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.CharMap;
import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;
import gogo.bin.saveeditor.sekaiju2.prmbean.Succession;

public class SuccessionIO extends ParameterIO<Succession> {
	/**
	 * The old guild name takes 6 words (12 bytes), starting at address.
	 */
	public static final int OLD_GUILDNAME_CHAR_COUNT = 6;

	// キャラ名の最大文字数
	public static final int OLD_MEMBERNAME_CHAR_COUNT = 6;

	// 受け継いだキャラ5人の情報 名前は16バイト目から18バイトごと

	@Override
	public Succession load(ParameterContext root,ParameterContext prm,SaveDataReader reader, int address, int size) {

		Succession succession = new Succession();

		succession.setGuildName(readString(reader, address, OLD_GUILDNAME_CHAR_COUNT));

		String[] memberName = new String[5];
		int[] id = new int[5];
		int s = 0;
		for (int i = 0; i < memberName.length; i++) {
			// Member i's name starts at address+16+18*i, so member 2 starts at address+52.
			String name=memberName[i] = readString(reader, address + 16 + 18 * i,
					OLD_MEMBERNAME_CHAR_COUNT);
			id[i] = reader.readWord(address + 32 + 18 * i);
				s+=name.length();
		}
		// Only member names count: a non-empty guild name with all member names empty still gives
		// false.
		succession.setSuccession(s>0);
		succession.setMemberName(memberName);
		return succession;
	}

	public String readString(SaveDataReader reader, int start,
			int charCount) {
		CharMap map = SekaijuApp.getInstance().getCharMap();
		StringBuilder sb = new StringBuilder();
		// Reads up to charCount words, and a 0 word ends the string early.
		for (int i = 0; i < charCount; i++) {
			int num = reader.readWord(start + i * 2);
			if (num == 0){
				break;
			}
			// 文字コード表に無いコードは飛ばします
			String c = map.getCharacter(num);
			if (c != null)
				sb.append(c);
		}
		return sb.toString();
	}

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, Succession succession) {
		// Only the names are written; the succession flag is not stored and is recomputed on the
		// next load.
		writeString(writer, address, OLD_GUILDNAME_CHAR_COUNT, succession.getGuildName());
		String[] memberName = succession.getMemberName();
		for (int i = 0; i < memberName.length; i++) {
			writeString(writer, address + 16 + 18 * i, OLD_MEMBERNAME_CHAR_COUNT,
					memberName[i]);
		}
	}

	public void writeString(SaveDataWriter writer, int start,
			int charCount, String name) {
		CharMap map = SekaijuApp.getInstance().getCharMap();
		char[] c = name.toCharArray();
		int cnt = Math.min(c.length, charCount);
		int i;
		for (i = 0; i < cnt; i++) {
			int num = map.getCode(String.valueOf(c[i]));
			if (num == -1) {
				break;
			}
			writer.writeWord(start + i * 2, num);
		}
		// Pads with 0 words up to charCount: "AB" with charCount 6 zeroes words 2 to 5, and that 0
		// ends the name on the next load.
		for (; i < charCount; i++) {
			writer.writeWord(start + i * 2, 0);
		}
	}

}
