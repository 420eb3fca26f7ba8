/*
 * Holds one adventurer's values as read from the save: name, job, face, level, experience, HP, TP,
 * skill levels, four equipped SItems, flags and unnamed ints. It extends ParameterValue and
 * overrides clear and paramString. clear puts every field back to the state a new Status starts
 * in, so an emptied slot and a fresh one look the same to exists. Most values go through getters
 * and setters. Skill levels are the exception: they are changed through the array that
 * getSkillLevel returns.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

import gogo.bin.saveeditor.prm.ParameterValue;
import gogo.bin.saveeditor.sekaiju2.SItem;

import java.util.Arrays;

/**
 * 冒険者1人のステータスです。
 */
public class Status extends ParameterValue {
	private String name = "";
	private int jobID;
	private int faceTypeID;
	private int level;
	private int levelMax;
	private long exp;
	private int hp;
	private int tp;
	private int skillPoint;
	private int force;
	/**
	 * Always 28 entries, one per skill row. The same array lives as long as the Status does,
	 * because clear fills it and never replaces it.
	 */
	private int[] skillLevel = new int[28];
	private SItem weapon, guard1, guard2, guard3;
	private int index;
	private boolean dead, stone, unknown1;
	private int unknown2, unknown3, unknown5;

	/** @return 名前があれば、この枠に冒険者がいるとみなして true */
	public boolean exists() {
		// An empty name marks an empty slot. Since clear sets the name to "", a cleared Status
		// reports false here.
		return name != null && name.length() > 0;
	}

	@Override
	public void clear() {
		name = "";
		// A chained assignment sets all of these ints to 0 in one statement. exp is done on its
		// own line because it is a long.
		jobID = faceTypeID = level = levelMax = hp = tp = skillPoint = force = index = 0;
		exp = 0;
		// Zeroed in place rather than reallocated, so a caller still holding the array from
		// getSkillLevel sees the cleared levels.
		Arrays.fill(skillLevel, 0);
		// Equipment becomes null, not an empty item, so code reading a cleared Status must allow
		// for null SItems.
		weapon = guard1 = guard2 = guard3 = null;
		dead = stone = unknown1 = false;
		unknown2 = unknown3 = unknown5 = 0;
	}

	@Override
	public String paramString() {
		// For the sample's first member this gives "アレン Lv.12 job=0 HP=150 TP=30" if TP was read
		// as written.
		return String.format("%s Lv.%d job=%d HP=%d TP=%d", name, level, jobID, hp, tp);
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getJobID() { return jobID; }
	public void setJobID(int jobID) { this.jobID = jobID; }
	public int getFaceTypeID() { return faceTypeID; }
	public void setFaceTypeID(int faceTypeID) { this.faceTypeID = faceTypeID; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getLevelMax() { return levelMax; }
	public void setLevelMax(int levelMax) { this.levelMax = levelMax; }
	public long getExp() { return exp; }
	public void setExp(long exp) { this.exp = exp; }
	public int getHp() { return hp; }
	public void setHp(int hp) { this.hp = hp; }
	public int getTp() { return tp; }
	public void setTp(int tp) { this.tp = tp; }
	public int getSkillPoint() { return skillPoint; }
	public void setSkillPoint(int skillPoint) { this.skillPoint = skillPoint; }
	public int getForce() { return force; }
	public void setForce(int force) { this.force = force; }
	/** 28個のスキルレベルです。呼び出し元がこの配列を直接書き換えます。 */
	public int[] getSkillLevel() { return skillLevel; }
	public SItem getWeapon() { return weapon; }
	public void setWeapon(SItem weapon) { this.weapon = weapon; }
	public SItem getGuard1() { return guard1; }
	public void setGuard1(SItem guard1) { this.guard1 = guard1; }
	public SItem getGuard2() { return guard2; }
	public void setGuard2(SItem guard2) { this.guard2 = guard2; }
	public SItem getGuard3() { return guard3; }
	public void setGuard3(SItem guard3) { this.guard3 = guard3; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public boolean isDead() { return dead; }
	public void setDead(boolean dead) { this.dead = dead; }
	public boolean isStone() { return stone; }
	public void setStone(boolean stone) { this.stone = stone; }
	public boolean isUnknown1() { return unknown1; }
	public void setUnknown1(boolean unknown1) { this.unknown1 = unknown1; }
	public int getUnknown2() { return unknown2; }
	public void setUnknown2(int unknown2) { this.unknown2 = unknown2; }
	public int getUnknown3() { return unknown3; }
	public void setUnknown3(int unknown3) { this.unknown3 = unknown3; }
	public int getUnknown5() { return unknown5; }
	public void setUnknown5(int unknown5) { this.unknown5 = unknown5; }
}
