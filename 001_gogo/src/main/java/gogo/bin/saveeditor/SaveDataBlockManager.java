/*
 * Keeps blocks in insertion order and tracks one selected block separately from the list.
 */
package gogo.bin.saveeditor;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * ブロックを管理します。 登録されたブロックと選択中のブロックを保持・提供します。
 *
 */
public class SaveDataBlockManager {

	/** 登録されたブロック リスト **/
	private List<SaveDataBlock> blockList;

	/** 選択されたブロック **/
	private SaveDataBlock currentBlock;

	public SaveDataBlockManager() {
		blockList = new ArrayList<SaveDataBlock>();
	}

	public void addBlock(SaveDataBlock block) {
		blockList.add(block);
	}

	public SaveDataBlock removeBlock(int index) {
		return blockList.remove(index);
	}

	public boolean removeBlock(SaveDataBlock block) {
		return blockList.remove(block);
	}

	public SaveDataBlock getBlock(int index) {
		return blockList.get(index);
	}

	public SaveDataBlock getBlock(String name) {
		for (SaveDataBlock b : blockList) {
			// Returns the first block with a matching name, or null when none matches; names are
			// not required to be unique.
			if (b.getName().equals(name)) {
				return b;
			}
		}
		return null;
	}

	public SaveDataBlock[] getBlocks() {
		// Returns a new array, so changing it does not change the registered list.
		return blockList.toArray(new SaveDataBlock[blockList.size()]);
	}

	public int getBlockCount() {
		return blockList.size();
	}

	public SaveDataBlock getCurrentBlock() {
		return currentBlock;
	}

	public void setCurrentBlock(SaveDataBlock currentBlock) {
		// The selected block is not checked against the list, and removing a block does not clear
		// it.
		this.currentBlock = currentBlock;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (SaveDataBlock b : blockList) {
			sb.append(b.toString());
			sb.append("\n");
		}
		return sb.toString();
	}

}
