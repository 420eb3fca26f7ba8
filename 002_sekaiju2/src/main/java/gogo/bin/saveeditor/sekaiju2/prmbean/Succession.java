/*
 * Holds the guild name carried over from the earlier game, five member names, and a flag. clear
 * builds a fresh five-element array rather than blanking the old one, so an array obtained earlier
 * from getMemberName keeps its contents. setMemberName stores whatever array it is given, whatever
 * its length.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

import gogo.bin.saveeditor.prm.ParameterValue;

import java.util.Arrays;

/**
 * 引き継いだ前作のギルド名とメンバー5人の名前です。
 */
public class Succession extends ParameterValue {
	private String guildName = "";
	private String[] memberName = {"", "", "", "", ""};
	private boolean succession;

	@Override
	public void clear() {
		guildName = "";
		memberName = new String[] {"", "", "", "", ""};
		succession = false;
	}

	@Override
	public String paramString() {
		// For example "ムカシ [ゼンダイ, , , , ]", using Arrays.toString for the names.
		return guildName + " " + Arrays.toString(memberName);
	}

	public String getGuildName() { return guildName; }
	public void setGuildName(String guildName) { this.guildName = guildName; }
	public String[] getMemberName() { return memberName; }
	public void setMemberName(String[] memberName) { this.memberName = memberName; }
	public boolean isSuccession() { return succession; }
	public void setSuccession(boolean succession) { this.succession = succession; }
}
