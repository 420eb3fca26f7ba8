package gogo.bin.saveeditor.gui;

/**
 * Holds value within selectionMin..selectionMax, which lies within min..max. The fields are
 * package-visible, and MultiValueBar writes them directly without these checks.
 */
class MultiValueBarModel {
	/**
	 * Starts at selectionMin, so it lies in the selection range.
	 */
	long value;// 現在値
	long selectionMax;// 選択可能な最大値
	long selectionMin;// 選択可能な最小値
	long max, min;// 絶対値の範囲

	public MultiValueBarModel(long min, long max, long selectionMin, long selectionMax) {
		if (!(min <= selectionMin && selectionMax <= max
				&& selectionMin <= selectionMax)) {
			throw new IllegalArgumentException("min < max , selectionMin < selectionMax , selectionMin < selectionMax でなければなりません。");
		}
		
		this.selectionMax = selectionMax;
		this.selectionMin = selectionMin;
		this.max = max;
		this.min = min;
		this.value = selectionMin;
	}

	/**
	 * @return the value
	 */
	public long getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(long value) {
		// Out-of-range values are rejected, not clamped, so callers clamp first.
		if (value < selectionMin) {
			throw new IllegalArgumentException("value < selectionMin");
		} else if (value > selectionMax) {
			throw new IllegalArgumentException("value > selectionMax");
		} else {
			this.value = value;
		}
	}

	/**
	 * @return the selectionMax
	 */
	public long getSelectionMax() {
		return selectionMax;
	}

	/**
	 * @param selectionMax
	 *            the selectionMax to set
	 */
	public void setSelectionMax(long selectionMax) {
		// Only the absolute max is checked, not selectionMin or the current value.
		if (selectionMax > max) {
			throw new IllegalArgumentException("selectionMax > max");
		} else {
			this.selectionMax = selectionMax;
		}
	}

	/**
	 * @return the selectionMin
	 */
	public long getSelectionMin() {
		return selectionMin;
	}

	/**
	 * @param selectionMin
	 *            the selectionMin to set
	 */
	public void setSelectionMin(long selectionMin) {
		if (selectionMin < min) {
			throw new IllegalArgumentException("selectionMin < min");
		} else {
			this.selectionMin = selectionMin;
		}
	}

	/**
	 * @return the max
	 */
	public long getMax() {
		return max;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(long max) {
		if (selectionMax > max) {
			throw new IllegalArgumentException("selectionMax > max");
		} else {
			this.max = max;
		}
	}

	/**
	 * @return the min
	 */
	public long getMin() {
		return min;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(long min) {
		if (selectionMin < min) {
			throw new IllegalArgumentException("selectionMin < min");
		} else {
			this.min = min;
		}
	}
	
}
