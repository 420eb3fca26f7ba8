/*
 * Holds the basic save data as bean properties: money, guild name, the 中断 flag, an entered count,
 * play time split into hours, minutes and milliseconds, plus day, month and time. clear() sets
 * every field back to 0, false or an empty name, the same as a new instance. paramString formats a
 * short summary.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

import gogo.bin.saveeditor.prm.ParameterValue;

/**
 * 基本情報です。 所持金、ギルド名、プレイ時間、日付など。
 */
public class Basis extends ParameterValue {
	/**
	 * A long holds values up to 0xFFFFFFFF, the top of BasisPanel's money editor, without going
	 * negative.
	 */
	private long money;
	/**
	 * Starts empty rather than null, and clear() restores the empty name as well.
	 */
	private String guildName = "";
	private boolean chudanEnabled;
	private int enteredCount;
	private int realHour, realMinute, realMilli;
	private int day, month;
	private int time;

	@Override
	public void clear() {
		money = 0;
		guildName = "";
		chudanEnabled = false;
		enteredCount = realHour = realMinute = realMilli = day = month = time = 0;
	}

	@Override
	public String paramString() {
		// For guild A with 500 money at 12 hours 5 minutes, day 3 and month 4, this gives "A 500en
		// 12:05 day=3 month=4"; minutes are padded to two digits.
		return String.format("%s %den %d:%02d day=%d month=%d", guildName, money, realHour, realMinute, day, month);
	}

	public long getMoney() { return money; }
	public void setMoney(long money) { this.money = money; }
	public String getGuildName() { return guildName; }
	public void setGuildName(String guildName) { this.guildName = guildName; }
	public boolean isChudanEnabled() { return chudanEnabled; }
	public void setChudanEnabled(boolean chudanEnabled) { this.chudanEnabled = chudanEnabled; }
	public int getEnteredCount() { return enteredCount; }
	public void setEnteredCount(int enteredCount) { this.enteredCount = enteredCount; }
	public int getRealHour() { return realHour; }
	public void setRealHour(int realHour) { this.realHour = realHour; }
	public int getRealMinute() { return realMinute; }
	public void setRealMinute(int realMinute) { this.realMinute = realMinute; }
	public int getRealMilli() { return realMilli; }
	public void setRealMilli(int realMilli) { this.realMilli = realMilli; }
	public int getDay() { return day; }
	public void setDay(int day) { this.day = day; }
	public int getMonth() { return month; }
	public void setMonth(int month) { this.month = month; }
	public int getTime() { return time; }
	public void setTime(int time) { this.time = time; }
}
