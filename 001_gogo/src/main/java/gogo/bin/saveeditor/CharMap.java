/*
 * Holds a two-way mapping between numeric character codes and strings, filled from a text file of
 * hex code and character pairs and written back in the same format by outputCharacterMap. Both
 * TreeMaps are always updated together, so iterating int2CharMap runs in ascending code order, and
 * lookups of unmapped values give null or -1.
 */
package gogo.bin.saveeditor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class CharMap {

	Map<String, Integer> char2IntMap;
	Map<Integer, String> int2CharMap;
	public boolean debug = false;

	public CharMap(File in) throws IOException {
		char2IntMap = new TreeMap<String, Integer>();
		int2CharMap = new TreeMap<Integer, String>();
		loadCharMapText(in);
	}

	public String getCharacter(int code) {
		return int2CharMap.get(code);
	}

	public String[] getAllCharacters() {
		return int2CharMap.values()
				.toArray(new String[int2CharMap.size()]);
	}

	public int getCode(String s) {
		Integer i = char2IntMap.get(s);
		// Unmapped strings give -1, and the array form of getCode puts -1 in that slot.
		if(i==null) return -1;
		return i;
	}

	public void putCharacter(int num, String ch) {
		int2CharMap.put(num, ch);
		char2IntMap.put(ch, num);
	}

	public int[] getCode(String... s) {
		int[] res = new int[s.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = getCode(s[i]);
		}
		return res;
	}

	public String getString(int[] code) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < code.length; i++) {
			// An unmapped code makes getCharacter return null, which StringBuilder appends as the
			// text null.
			sb.append(getCharacter(code[i]));
		}
		return sb.toString();
	}

	public void printAllChar() {
		Integer[] num = int2CharMap.keySet().toArray(
				new Integer[int2CharMap.size()]);
		Arrays.sort(num);
		for (int i = 0; i < num.length; i++) {
			System.out.printf("%04x ", num[i]);
			System.out.println(int2CharMap.get(num[i]));
		}
	}

	private void loadCharMapText(File in) throws IOException {
		BufferedReader br = new BufferedReader(
				new FileReader(in));

		String s;
		while ((s = br.readLine()) != null) {
			s = s.trim();
			s = s.replaceAll("//.*", "");
			// outputCharacterMap が "[ ]" と括った空白文字は分けません
			String[] ss = s.split("(?<!\\[)\\s|\\s(?!\\])");
			try {
				if(ss[1].startsWith("[")&&ss[1].endsWith("]")) {
					ss[1] = ss[1].substring(ss[1].indexOf("[")+1,ss[1].indexOf("]"));
				}
				if(ss[1].equals("\\n")) {
					ss[1] = "\n";
				}
				int num = Integer.parseInt(ss[0], 16);
				if (debug&&int2CharMap.containsKey(num)) {
					System.err.println("already set this key>>" + s);
				}
				char2IntMap.put(ss[1], num);
				int2CharMap.put(num, ss[1]);
			} catch (Exception ex) {
				if (debug) {
					System.err.println("couldn't parse\n>>" + s);
				}
			}
		}
		br.close();
	}

	public void outputCharacterMap(File out) throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(out));
		PrintWriter pw = new PrintWriter(bw);
		for (Integer key : int2CharMap.keySet()) {
			String s = int2CharMap.get(key);
			// These escapes mirror what loadCharMapText reverses when the file is read back.
			if(s.equals("\n")) s = "\\n";
			if(s.matches("\\s")) {
				s = "[" + s + "]";
			}
			pw.println(String.format("%04X\t%s", key, s));
		}
		bw.close();
	}

	public Map<String, Integer> getChar2IntMap() {
		return char2IntMap;
	}

	public Map<Integer, String> getInt2CharMap() {
		return int2CharMap;
	}

}
