/*
 * Holds accepted and done flags for each of 105 quests. The constructor creates the QuestData
 * slots, so getQuestData returns the same object for an index on every call. clear() resets the
 * flags without replacing the objects. paramString writes two digits per quest, for example 11 for
 * a quest that is both accepted and done.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

import gogo.bin.saveeditor.prm.ParameterValue;

/**
 * 105個のクエストの受諾・達成状況です。
 */
public class Quest extends ParameterValue {
	public static final int QUEST_COUNT = 105;
	private QuestData[] data = new QuestData[QUEST_COUNT];

	public Quest() {
		for (int i = 0; i < data.length; i++) {
			data[i] = new QuestData();
		}
	}

	/**
	 * index must be 0 to 104; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public QuestData getQuestData(int index) {
		return data[index];
	}

	@Override
	public void clear() {
		for (QuestData d : data) {
			d.setAccepted(false);
			d.setDone(false);
		}
	}

	@Override
	public String paramString() {
		StringBuilder sb = new StringBuilder();
		for (QuestData d : data) {
			sb.append(d.isAccepted() ? 1 : 0).append(d.isDone() ? 1 : 0).append(' ');
		}
		return sb.toString();
	}

	public static class QuestData {
		private boolean accepted;
		private boolean done;

		public boolean isAccepted() { return accepted; }
		public void setAccepted(boolean accepted) { this.accepted = accepted; }
		public boolean isDone() { return done; }
		public void setDone(boolean done) { this.done = done; }
	}
}
