/*
 * Holds skill names per job: skill is indexed by job ID, and each PlayerSkill's name array by
 * skill. The indexed getters read the arrays directly, so they throw before the setters have run
 * or when the index is out of range.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

/**
 * 職業ごとのスキル名です。 data/SkillName.xml から XMLDecoder で読み込まれます。
 */
public class SkillNameData {
	private PlayerSkill[] skill;

	public PlayerSkill[] getSkill() {
		return skill;
	}

	public PlayerSkill getSkill(int jobID) {
		return skill[jobID];
	}

	public void setSkill(PlayerSkill[] skill) {
		this.skill = skill;
	}

	/** 1つの職業のスキル名です。 */
	public static class PlayerSkill {
		private String[] name;

		public String[] getName() {
			return name;
		}

		public String getName(int index) {
			return name[index];
		}

		public void setName(String[] name) {
			this.name = name;
		}
	}
}
