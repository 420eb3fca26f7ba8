/*
 * Converts an item list stored as 2-byte item IDs into Item objects and back, resolving IDs
 * through the application's item map. On load, ID 0 marks an empty slot and becomes a NullItem, so
 * the list gets one entry per slot. On store, NullItem entries are written back as 0.
 */
package gogo.bin.saveeditor.sekaiju2.io;

import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.item.NullItem;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterIO;
import gogo.bin.saveeditor.sekaiju2.SItem;
import gogo.bin.saveeditor.sekaiju2.SekaijuApp;
import gogo.bin.saveeditor.sekaiju2.prmbean.Items;

import java.util.List;
import java.util.Map;

public class ItemIO extends ParameterIO<Items> {

	@Override
	public Items load(ParameterContext root,ParameterContext prm,SaveDataReader reader, int address, int size) {
		// Integer division drops an odd trailing byte: size 7 gives 3 slots.
		int cnt = size / 2;
		//SItemを入れておくmap
		Map<Integer, Item> map = SekaijuApp.getInstance().getItemMap();
		Items items = new Items();
		List<Item> list = items.getList();
		for (int i = 0; i < cnt; i++) {
			final int keyNum = reader.readWord(address + 2 * i);
			//空アイテムの場合はNullItemを入れる
			if (keyNum == 0) {
				list.add(new NullItem());
			} else {
				SItem sitem = (SItem)map.get(Integer.valueOf(keyNum));
				if (sitem==null){
					// An ID missing from the map still gets an SItem carrying that ID, so store
					// writes the same ID back.
					list.add(new SItem(keyNum,"unknown"));
				}else{
					list.add(map.get(Integer.valueOf(keyNum)));
				}
			}
		}
		return items;
	}

	@Override
	protected void store(ParameterContext root,
			ParameterContext prm, SaveDataWriter writer, int address,
			int size, Items items) {
		//1アイテム2byte
		int cnt = size / 2;
		List<Item> list = items.getList();
		int i = 0;
		for (; i < list.size(); i++) {
			final Item writeItem = list.get(i);
			int keyNum;
			if (writeItem instanceof NullItem) {
				keyNum = 0;
			} else {
				// Real items are stored by their ID, the same key load uses to look them up in the
				// item map.
				keyNum = writeItem.getId();
			}
			writer.writeWord(address + 2 * i, keyNum);
		}
		//データが無い部分を空白で埋める
		for ( ;i< cnt;i++) {
			writer.writeWord(address + 2 * i, 0);
		}
	}


}
