/*
 * Reads and writes the guild's general data at fixed offsets from address: money, guild name, play
 * time, an entry counter, day, month and a 5-bit time field. A flag is also kept at absolute byte
 * 41. The guild name is packed as 9-bit character codes that the application's CharMap translates
 * in both directions.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.CharMap;
import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;
import gogo.bin.saveeditor.sekaiju2.prmbean.Basis;

/**
 * 基本情報 所持金 ギルド名 フラグ 時間など<br>
 *
 */
public class BasisIO extends ParameterIO<Basis>{

	// ギルド名の最大文字数
	public static final int maxCharCount = 8;


	@Override
	public Basis load(ParameterContext root,ParameterContext prm,SaveDataReader reader, int address, int size) {
		Basis basis = new Basis();
		basis.setMoney(reader.readInt(address+5247));
			CharMap cMap = SekaijuApp.getInstance().getCharMap();
			StringBuilder sb = new StringBuilder();
			// 1文字9ビット
			for (int i = 0; i < maxCharCount; i++) {
				// Character i starts at bit 1+9*i of address+5263, so the third character (i=2)
				// spans bits 19 to 27.
				int cNum = (int) reader.readBits(address+5263, 1 + i * 9, 9);
					String s = cMap.getCharacter(cNum);
					// Codes the CharMap cannot translate are skipped rather than ending the name.
					if (s != null)
						sb.append(s);
				}
			basis.setGuildName(sb.toString());
			// Byte 41 is read at an absolute position, not relative to address, and only its bit 0
			// is used.
			basis.setChudanEnabled((reader.readUnsignedByte(41) & 1) == 1);
		//read 3671
		basis.setEnteredCount(reader.readWord(address+3671));

		// The stored word counts minutes: 135 splits into hour 2 and minute 15, and store rebuilds
		// it as minute + hour*60.
		int realMinutes = reader.readWord(address+3661);
		basis.setRealHour(realMinutes/60);
		realMinutes %= 60;
		basis.setRealMinute(realMinutes);
		basis.setRealMilli(reader.readWord(address+3663));
		//read 3667 , 3669
		basis.setDay(reader.readWord(address+3667));
		basis.setMonth(reader.readWord(address+3669));
		//read 5272
		basis.setTime((int)reader.readBits(address+5272, 1, 5));
		return basis;
	}

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, Basis basis) {
		CharMap cMap = SekaijuApp.getInstance().getCharMap();
			// The whole byte is written as 1 or 0, so bits 1 to 7 of byte 41 are cleared.
			writer.writeByte(41, (byte) (basis.isChudanEnabled() ? 1 : 0));
		// Only the low 32 bits of the money value are written.
		writer.writeInt(address+5247, (int)(basis.getMoney() & 0xFFFFFFFFL));
			char[] chars = basis.getGuildName().toCharArray();
			int cnt = Math.min(maxCharCount, chars.length);
		int i;
for (i = 0; i < cnt; i++) {
				int cNum = cMap.getCode(String.valueOf(chars[i]));
				// 文字コード表に無い文字で名前を終えます
				if (cNum == -1)
					break;
			// Stops at the first character that has no code; the loop below zeroes this slot and
			// every slot after it.
			writer.writeBits(address+5263, 1 + i * 9, 9, cNum);
			}
		// 残りは0で埋める
		for ( ; i < maxCharCount; i++) {
			writer.writeBits(address+5263, 1 + i * 9, 9, 0);
			}
		//write 3671
		writer.writeWord(address+3671, basis.getEnteredCount());

		//write 3661
		writer.writeWord(address+3661, basis.getRealMinute() + basis.getRealHour()*60);
		writer.writeWord(address+3663, basis.getRealMilli());
			//write 3667 , 3669
			writer.writeWord(address+3667, basis.getDay());
			writer.writeWord(address+3669, basis.getMonth());
		//write 5272
	writer.writeBits(address + 5272, 1, 5, basis.getTime());
	}

}
