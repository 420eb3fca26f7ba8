/*
 * Keeps one MonsterData per monster, 150 in all, each with an id, a name and three flags. A static
 * block fills shared id and name tables once per class load: first with defaults, then from
 * data/MonsterName.txt. Every MonsterBook built later copies those tables into its own entries, so
 * instances differ only in their flags.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

import gogo.bin.saveeditor.prm.ParameterValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * モンスター図鑑です。 IDと名前は data/MonsterName.txt（1行に「16進ID 名前」）から読み込みます。
 */
public class MonsterBook extends ParameterValue {
	public static final int MONSTER_COUNT = 150;
	private static int[] ids = new int[MONSTER_COUNT];
	private static String[] names = new String[MONSTER_COUNT];

	static {
		// The defaults give ids 1 to 150 and names such as Monster 001, so a missing or short file
		// still leaves every slot filled.
		for (int i = 0; i < MONSTER_COUNT; i++) {
			ids[i] = i + 1;
			names[i] = String.format("Monster %03d", i + 1);
		}
		try {
			// The path is relative to the working directory. Reading stops after 150 lines or at
			// the end of the file, and slots past the last line read keep their defaults.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File("data/MonsterName.txt")), "UTF-8"));
			String s;
			for (int i = 0; i < MONSTER_COUNT && (s = br.readLine()) != null; i++) {
				// Each line splits at its first run of whitespace into a hex id and a name; for
				// the line "1A abc" the id is 26 and the name is abc.
				String[] ss = s.trim().split("\\s+", 2);
				ids[i] = Integer.parseInt(ss[0], 16);
				names[i] = ss[1];
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private MonsterData[] data = new MonsterData[MONSTER_COUNT];

	public MonsterBook() {
		// Entry i takes the id and name at index i of the shared tables.
		for (int i = 0; i < data.length; i++) {
			data[i] = new MonsterData(ids[i], names[i]);
		}
	}

	/**
	 * index must be 0 to 149; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public MonsterData getMonsterData(int index) {
		return data[index];
	}

	@Override
	public void clear() {
		for (MonsterData d : data) {
			d.setNewData(false);
			d.setDefeated(false);
			d.setNotInformed(false);
		}
	}

	@Override
	public String paramString() {
		StringBuilder sb = new StringBuilder();
		for (MonsterData d : data) {
			// Each monster becomes three digits (new, defeated, not informed) followed by a space,
			// so a monster that is only defeated reads 010.
			sb.append(d.isNewData() ? 1 : 0).append(d.isDefeated() ? 1 : 0)
					.append(d.isNotInformed() ? 1 : 0).append(' ');
		}
		return sb.toString();
	}

	public static class MonsterData {
		private int id;
		private String name;
		private boolean newData;
		private boolean defeated;
		/** 未報告フラグ */
		private boolean notInformed;

		public MonsterData(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() { return id; }
		public String getName() { return name; }
		public boolean isNewData() { return newData; }
		public void setNewData(boolean newData) { this.newData = newData; }
		public boolean isDefeated() { return defeated; }
		public void setDefeated(boolean defeated) { this.defeated = defeated; }
		public boolean isNotInformed() { return notInformed; }
		public void setNotInformed(boolean notInformed) { this.notInformed = notInformed; }
	}
}
