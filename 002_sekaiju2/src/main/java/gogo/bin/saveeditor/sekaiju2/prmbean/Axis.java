/*
 * Holds the party position as plain int fields: level, facing direction, current x and y, and a
 * previous x and y. clear() zeroes all six. paramString gives a one-line summary, for example 3F
 * (10, 4) dir=2 for level 3 at (10, 4) facing 2.
 */
package gogo.bin.saveeditor.sekaiju2.prmbean;

import gogo.bin.saveeditor.prm.ParameterValue;

/**
 * パーティーの位置です。 階層、向き、座標。
 */
public class Axis extends ParameterValue {
	private int level;
	private int direction;
	/**
	 * oldX and oldY are the previous position; BasisPanel shows them but does not edit them.
	 */
	private int x, y, oldX, oldY;

	@Override
	public void clear() {
		level = direction = x = y = oldX = oldY = 0;
	}

	@Override
	public String paramString() {
		return String.format("%dF (%d, %d) dir=%d", level, x, y, direction);
	}

	/** 階層（1から）。 */
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	/** 保存される階層の値です。読み込んだ値（{@link #getLevel()}）と同じものを返します。 */
	public int getFloorIndex() { return level; }
	public int getDirection() { return direction; }
	public void setDirection(int direction) { this.direction = direction; }
	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public int getOldX() { return oldX; }
	public void setOldX(int oldX) { this.oldX = oldX; }
	public int getOldY() { return oldY; }
	public void setOldY(int oldY) { this.oldY = oldY; }
}
