/*
 * Menu of radio items, one per save-data block, that tracks which block is selected and reports
 * changes as a selectedBlock property change. All items share one button group, so selecting one
 * clears the others. Each item takes its label and enabled state from its block rather than from
 * its own fields. The selection is recomputed when the menu opens and whenever an item becomes
 * selected. setSelectedBlock falls back to the first enabled block when the requested one cannot
 * be chosen.
 */
package gogo.bin.saveeditor.gui;

import gogo.bin.saveeditor.SaveDataBlock;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class BlockSelectMenu extends JMenu implements MenuListener,
		ItemListener {

	private ButtonGroup bg;
	/**
	 * This is changed only in updateCurrentState, which fires the property change before storing
	 * the new value.
	 */
	private SaveDataBlock selectedBlock = null;

	public BlockSelectMenu(String title) {
		super(title);
		bg = new ButtonGroup();
		addMenuListener(this);
	}

	public BlockSelectMenu() {
		this(null);
	}

	public SaveDataBlock getSelectedBlock() {
		return selectedBlock;
	}

	/**
	 * 指定ブロックが選択可能なら選択して返す。<br>
	 * 選択できなかった場合は、選択可能な最初のブロックを返す。<br>
	 * 選択可能なブロックが無い場合はnullを返す。<br>
	 * 
	 * @param block
	 * @return
	 */
	protected SaveDataBlock trySelectBlock(SaveDataBlock block) {
		// Items are walked in menu order, and a disabled block is skipped even if it was
		// requested. So asking for a disabled block returns the first enabled one without
		// selecting it.
		SaveDataBlock firstEnabledBlock = null;

		for (Component c : this.getMenuComponents()) {
			if (c instanceof BlockSelectMenuItem) {
				BlockSelectMenuItem mi = (BlockSelectMenuItem) c;
				if (mi.getBlock().isEnabled()) {
					if (firstEnabledBlock == null)
						firstEnabledBlock = mi.getBlock();
					if (mi.getBlock() == block) {
						mi.setSelected(true);
						return mi.getBlock();
					}
				}
			}
		}
		return firstEnabledBlock; // 失敗した場合は、有効だった最初のブロックを返す
	}

	public SaveDataBlock setSelectedBlock(SaveDataBlock block) {

		SaveDataBlock selectableBlock = this.trySelectBlock(block);

		if (selectableBlock == null)
			return null;

		// Reached when trySelectBlock returned its fallback, or already selected the block.
		// Selecting the matching item (matched by identity) fires itemStateChanged, which updates
		// selectedBlock.
		for (Component c : this.getMenuComponents()) {
			if (c instanceof BlockSelectMenuItem) {
				BlockSelectMenuItem mi = (BlockSelectMenuItem) c;
				if (mi.getBlock() == selectableBlock) {
					mi.setSelected(true);
					return mi.getBlock();
				}
			}
		}

		return null;
	}

	public void add(SaveDataBlock block) {
		BlockSelectMenuItem item = new BlockSelectMenuItem(block);
		item.addItemListener(this);
		bg.add(item);
		this.add(item);
	}

	public void add(SaveDataBlock block, int index) {
		BlockSelectMenuItem item = new BlockSelectMenuItem(block);
		item.addItemListener(this);
		bg.add(item);
		this.add(item, index);
	}

	protected void updateCurrentState() {
		SaveDataBlock block = null;
		for (Component c : this.getMenuComponents()) {
			if (c instanceof BlockSelectMenuItem) {
				BlockSelectMenuItem mi = (BlockSelectMenuItem) c;
				// isEnabled is overridden to read the block, so this copies the block's current
				// enabled state into the item's Swing enabled property each time the menu opens.
				mi.setEnabled(mi.isEnabled());
				block = mi.getBlock();
				// Blocks are compared by identity, and the previous block is passed as the old
				// value so listeners see both.
				if (mi.isSelected() && block != selectedBlock) {
					this.firePropertyChange("selectedBlock", selectedBlock,
							block);
					selectedBlock = block;
				}
			}
		}
	}

	@Override
	public boolean isVisible() {
		// The menu counts as visible only while it holds at least one item, so an empty block list
		// hides it.
		if (this.getMenuComponentCount() > 0)
			return true;
		return false;
	}

	class BlockSelectMenuItem extends JRadioButtonMenuItem {

		private SaveDataBlock block;

		public BlockSelectMenuItem(SaveDataBlock block) {
			if (block == null) {
				// Null blocks are refused here, so getText and isEnabled fall back to the
				// JMenuItem values only after setBlock(null).
				throw new NullPointerException();
			}
			this.block = block;
		}

		public SaveDataBlock getBlock() {
			return block;
		}

		@Override
		public String getText() {
			if (block == null)
				return super.getText();
			return block.getName();
		}

		public void setBlock(SaveDataBlock block) {
			this.block = block;
		}

		@Override
		public boolean isEnabled() {
			if (block == null)
				return super.isEnabled();
			return block.isEnabled();
		}

	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuSelected(MenuEvent e) {
		this.updateCurrentState();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			this.updateCurrentState();
		}
	}

}
