/*
 * Offline helpers that build data files for the editor from text and binary sources. The main
 * method lists the names from an MBB file, and the static methods write the skill-name XML, a full
 * character-map listing and the item-list XML.
 */
package gogo.bin.saveeditor.sekaiju2;

import gogo.bin.saveeditor.CharMap;
import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.sekaiju2.prmbean.SkillNameData;

import java.beans.XMLEncoder;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class _Analyse {
	public static void main(String[] args) {
		File dataDir = new File("C:\\Documents and Settings\\user\\My Documents\\Folders\\DS解析\\世界樹の迷宮II");
		File itemCompress = new File(dataDir, "ItemName.cmp.bin");
		File itemText = new File(dataDir, "ItemName.txt");
		File monsterText = new File(dataDir, "/DataBackup/MonsterName.txt");
		File charMapFile = new File(dataDir, "/DataBackup/CharMap.txt");
		File skillNameText = new File(dataDir, "/DataBackup/SkillName.txt");
		File ndsDir = new File("C:\\Documents and Settings\\user\\My Documents\\Folders\\DS解析\\世界樹の迷宮II\\YIKJ-0\\");
		File enemyNameMbb = new File(ndsDir, "Data/Enemy/EnemyName.mbb");
		File questNameMbb = new File(ndsDir, "Data/Facility/BarQuestName.cmp.bin");
		File out = new File(charMapFile.getParentFile(), charMapFile.getName() + ".txt");
		File skillNameFile = new File(dataDir, "SkillName.xml");
		File itemFile = new File(dataDir, "ItemData.xml");

		try {
			CharMap map = new CharMap(charMapFile);

			RandomAccessFile raf = new RandomAccessFile(enemyNameMbb, "r");
			// Base offset 0, because the table starts at the beginning of this file.
			MBBReader r = new MBBReader(raf, map, 0);

			int dataCount = r.getDataCount();
			for (int i = 0; i < dataCount; i++) {
				MBBReader.MBBData d = r.getMBBDataAt(i);

				// Entries whose name is a single full-width space are skipped; the rest are
				// printed with a one-based hex number, e.g. entry 0 as "0001".
				if (!d.getName().equals("　")) {
					System.out.printf("%04X %s\n", i + 1, d.getName());
				}
			}

			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void createSkillDataFile(File skillNameText, CharMap map, File out) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(skillNameText));
		// The text must give 12 groups of 29 lines, one group per PlayerSkill; lines past the end
		// of the file come back null and are stored as null.
		SkillNameData.PlayerSkill[] player = new SkillNameData.PlayerSkill[12];

		for (int i = 0; i < player.length; i++) {
			SkillNameData.PlayerSkill skill = new SkillNameData.PlayerSkill();
			String[] s = new String[29];

			for (int j = 0; j < s.length; j++) {
				s[j] = br.readLine();
				System.out.println(s[j]);
			}

			skill.setName(s);
			player[i] = skill;
		}

		SkillNameData data = new SkillNameData();

		data.setSkill(player);

		br.close();

		XMLEncoder enc = new XMLEncoder(new FileOutputStream(out));
		enc.writeObject(data);
		enc.close();
	}

	public static void formatCharText(CharMap map, File out) throws IOException {
		Set<Integer> keySet = map.getInt2CharMap().keySet();
		Integer[] key = keySet.toArray(new Integer[keySet.size()]);
		Arrays.sort(key);
		// The map needs at least one code, since the highest key is taken from the end of the
		// sorted array.
		int max = key[key.length - 1];

		BufferedWriter bw = new BufferedWriter(new FileWriter(out));
		PrintWriter pw = new PrintWriter(bw);

		// Every code from 0 to the highest is written, with nothing after the code when it is
		// unmapped, so a highest code of 0x0FFF gives 4096 lines.
		for (int i = 0; i < max + 1; i++) {
			String v = map.getCharacter(i);

			if (v == null) {
				v = "";
			}

			pw.printf("%04X %s\n", i, v);
		}

		pw.close();
	}

	/**
	 * アイテムのリストファイルを作成します。
	 * 
	 * @param out 出力先のXMLファイル
	 */
	public static void createItemListFile(File itemTxtFile, File out) {
		try {
			List<Item> list = createItemList(itemTxtFile);

			XMLEncoder enc = new XMLEncoder(new FileOutputStream(out));
			enc.writeObject(list);
			enc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static List<Item> createItemList(File itemText) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(itemText));
		List<Item> list = new ArrayList<Item>();

		String s;

		while ((s = br.readLine()) != null) {
			// Each line is split on single whitespace characters: the first field is a hex id and
			// the second is the name, so "01A3 名前" gives id 419. A line with fewer than two fields
			// throws.
			String[] ss = s.split("\\s");
			SItem item = new SItem();
			item.setId(Integer.parseInt(ss[0], 16));
			item.setName(ss[1]);
			list.add(item);
		}
		br.close();

		return list;
	}
}
