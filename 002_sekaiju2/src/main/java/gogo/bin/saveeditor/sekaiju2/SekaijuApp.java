/*
 * Sets up the save editor: it loads the character map, item list and skill names from the data
 * directory, builds the tabbed panels and declares where each block of the save file lies. The
 * overridden hooks split the work: initParameters registers a reader and value type for each
 * parameter kind, registBlocks lays out the blocks, updateGUI pushes the parsed parameters into
 * the panels, and updateCheckSum rewrites each block's checksum. The item list, item map and skill
 * names are shared with the rest of the editor through getInstance.
 */
package gogo.bin.saveeditor.sekaiju2;

import gogo.bin.saveeditor.CharMap;
import gogo.bin.saveeditor.CheckSum;
import gogo.bin.saveeditor.SaveData;
import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataBlockManager;
import gogo.bin.saveeditor.SaveDataFile;
import gogo.bin.saveeditor.SaveDataIOListener;
import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;
import gogo.bin.saveeditor.app.SaveEditorApp;
import gogo.bin.saveeditor.app.SaveEditorAppInfo;
import gogo.bin.saveeditor.gui.BlockSelectMenu;
import gogo.bin.saveeditor.gui.ErrorDialog;
import gogo.bin.saveeditor.item.Item;
import gogo.bin.saveeditor.item.ItemChooser;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterFactory;
import gogo.bin.saveeditor.prm.ParameterUtil;
import gogo.bin.saveeditor.sekaiju2.gui.BasisPanel;
import gogo.bin.saveeditor.sekaiju2.gui.ItemPanel;
import gogo.bin.saveeditor.sekaiju2.gui.MonsterPanel;
import gogo.bin.saveeditor.sekaiju2.gui.PartyPanel;
import gogo.bin.saveeditor.sekaiju2.gui.QuestPanel;
import gogo.bin.saveeditor.sekaiju2.io.AxisIO;
import gogo.bin.saveeditor.sekaiju2.io.BasisIO;
import gogo.bin.saveeditor.sekaiju2.io.BooleanIO;
import gogo.bin.saveeditor.sekaiju2.io.ItemIO;
import gogo.bin.saveeditor.sekaiju2.io.MonsterBookIO;
import gogo.bin.saveeditor.sekaiju2.io.QuestIO;
import gogo.bin.saveeditor.sekaiju2.io.StatusIO;
import gogo.bin.saveeditor.sekaiju2.io.SuccessionIO;
import gogo.bin.saveeditor.sekaiju2.prmbean.Axis;
import gogo.bin.saveeditor.sekaiju2.prmbean.Basis;
import gogo.bin.saveeditor.sekaiju2.prmbean.Items;
import gogo.bin.saveeditor.sekaiju2.prmbean.MonsterBook;
import gogo.bin.saveeditor.sekaiju2.prmbean.Quest;
import gogo.bin.saveeditor.sekaiju2.prmbean.SkillNameData;
import gogo.bin.saveeditor.sekaiju2.prmbean.Status;
import gogo.bin.saveeditor.sekaiju2.prmbean.Succession;

import java.awt.BorderLayout;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

public class SekaijuApp extends SaveEditorApp {
	private CharMap charMap;
	/**
	 * These paths are relative, so they resolve against the working directory and the editor must
	 * be started from the folder that holds data/.
	 */
	private File charMapFile = new File("data/CharMap.txt");
	private File itemFile = new File("data/ItemData.xml");
	private File skillNameFile = new File("data/SkillName.xml");
	private Map<Integer, Item> itemMap;
	private List<Item> itemList;
	private SkillNameData skillNameData;

	private PartyPanel partyPanel;
	private ItemChooser itemChooser;
	private ItemPanel itemPanel;
	private BasisPanel basisPanel;
	private QuestPanel questPanel;
	private MonsterPanel monsterPanel;

	public SekaijuApp(SaveEditorAppInfo appInfo) {
		super(appInfo);

		try {
			charMap = new CharMap(charMapFile);

			// ItemData.xml must hold a List<Item> written with XMLEncoder, as
			// _Analyse.createItemListFile produces.
			XMLDecoder dec = new XMLDecoder(new FileInputStream(itemFile));
			itemList = (List<Item>) dec.readObject();
			dec.close();

			dec = new XMLDecoder(new FileInputStream(skillNameFile));
			skillNameData = (SkillNameData) dec.readObject();
			dec.close();

			// Items are indexed by id for lookup; with duplicate ids the later entry in the list
			// replaces the earlier one.
			itemMap = new HashMap<Integer, Item>();
			for (Item item : itemList) {
				itemMap.put(item.getId(), item);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			ErrorDialog.showErrorMessage(null, e1);
			shutdown();
		}

		// The panels are created after the data files load and before the last file is reopened
		// below, so a refresh set off by that opening finds them in place.
		JTabbedPane tab = new JTabbedPane();

		partyPanel = new PartyPanel();
		itemPanel = new ItemPanel();
		basisPanel = new BasisPanel();
		questPanel = new QuestPanel();
		monsterPanel = new MonsterPanel();
		
		tab.addTab("基本", basisPanel);
		tab.addTab("冒険者管理", partyPanel);
		tab.addTab("アイテム", itemPanel);
		tab.addTab("クエスト", questPanel);
		tab.addTab("モンスター図鑑", monsterPanel);

		view.getCenterPanel().add(tab, BorderLayout.CENTER);

		// The last opened path is kept in the properties under the class name plus ".lastFile"; if
		// that file no longer exists, nothing is opened.
		String lastFilePath = getProperties().getProperty(getClass().getName() + ".lastFile");

		if (lastFilePath != null) {
			File input = new File(lastFilePath);

			if (input.exists()) {
				model.fireFileOpening(this, new SaveDataFile(input));
			}
		}
	}

	@Override
	protected SaveDataIOListener createIOListener() {
		return new SekaijuIOListener(this);
	}

	@Override
	public void registBlocks(SaveDataBlockManager mgr, BlockSelectMenu menu) {
		// Each block is given a name, a start offset and a length; e.g. "Header" covers 0x26 bytes
		// from 0x4.
		mgr.addBlock(new SaveDataBlock("Header", 0x4, 0x26));
		mgr.addBlock(new SaveDataBlock("Option", 0x100, 0x14));

		mgr.addBlock(new SaveDataBlock("Main", 0x200, 0x1666));

		// Thirty map blocks, one per floor and 0x800 apart: i = 0 gives "Map(01F)" at 0x1900, and
		// i = 29 gives "Map(30F)" at 0x10100.
		for (int i = 0; i < 30; i++) {
			mgr.addBlock(new SaveDataBlock(String.format("Map(%02dF)", i + 1), 0x1900 + 0x800 * i, 0x7D4));
		}

		mgr.addBlock(new SaveDataBlock("Main(Backup)", 0x10900, 0x1666));

		SaveDataBlock chudan = new SaveDataBlock("中断", 0x12000, 0x100CA);
		mgr.addBlock(chudan);

		menu.setText("セーブ");
		// Index 2 relies on add order and picks Main; adding a block ahead of it would change the
		// choice. Only Main and 中断 are offered in the menu, while the header, option, map and
		// backup blocks stay registered for checksums.
		menu.add(mgr.getBlock(2));
		menu.add(chudan);

		mgr.getBlock(2).setEnabled(true);
		chudan.setEnabled(true);
		mgr.setCurrentBlock(mgr.getBlock(2));
	}

	@Override
	public void updateGUI() {
		ParameterContext root = getParameterModel().getRoot();

		getPartyPanel().getPartyList().loadParameter(ParameterUtil.searchParameterContext(root, "Status"));

		// These lookups depend on the parameter names under the root: Status, アイテム, クエスト and
		// モンスター図鑑.
		getItemPanel().loadParameter(ParameterUtil.searchParameterContext(root, "アイテム"));
		getBasisPanel().loadParameter(root);
		questPanel.getQuestTable().load((Quest) root.getChildMap().get("クエスト").getValue());
		monsterPanel.getMonsterTable().load((MonsterBook)root.getChildMap().get("モンスター図鑑").getValue());
	}

	@Override
	public void initParameters() {
		// Each parameter kind is registered by name with the IO object that converts it and, where
		// it has one, the class of its value; Boolean gets only an IO.
		ParameterFactory.putParameterIO("Status", new StatusIO());
		ParameterFactory.putParameterValueClass("Status", Status.class);

		ParameterFactory.putParameterIO("Item", new ItemIO());
		ParameterFactory.putParameterValueClass("Item", Items.class);

		ParameterFactory.putParameterIO("Boolean", new BooleanIO());
		ParameterFactory.putParameterIO("Basis", new BasisIO());
		ParameterFactory.putParameterValueClass("Basis", Basis.class);

		ParameterFactory.putParameterIO("Axis", new AxisIO());
		ParameterFactory.putParameterValueClass("Axis", Axis.class);
		
		ParameterFactory.putParameterIO("Succession", new SuccessionIO());
		ParameterFactory.putParameterValueClass("Succession", Succession.class);

		ParameterFactory.putParameterIO("Quest", new QuestIO());
		ParameterFactory.putParameterValueClass("Quest", Quest.class);

		ParameterFactory.putParameterIO("MonsterBook", new MonsterBookIO());
		ParameterFactory.putParameterValueClass("MonsterBook", MonsterBook.class);
	}

	@Override
	public void updateCheckSum(SaveDataBlockManager mgr, SaveData saveData) {
		SaveDataBlock[] block = mgr.getBlocks();
		SaveDataReader reader = saveData.getReader();
		SaveDataWriter writer = saveData.getWriter();

		// Every registered block gets a checksum, whether or not it is enabled. The bytes from
		// offset + 4 to the end offset are summed, and the result is written as an int over the
		// first four bytes. Those four bytes are left out of the sum, so the old checksum does not
		// affect the new one; e.g. Main is summed from 0x204 and the result stored at 0x200.
		for (int i = 0; i < block.length; i++) {
			long sum = CheckSum.byteSum(reader, block[i].getOffset() + 4, block[i].getEndOffset());
			writer.writeInt(block[i].getOffset(), (int) sum);
		}
	}

	public static void main(String[] args) {

		SaveEditorAppInfo info = new SaveEditorAppInfo();

		info.setApplicationName("世界樹の迷宮 改造ツール");
		info.setVersion("1.0.2");
		info.setAuthor("ツール作者");
		info.setMakeTime(1204185763781L);
		info.setIcon(new ImageIcon(SekaijuApp.class.getResource("resources/icon.png")));

		// 139466 is 0x220CA, exactly where the last block ends: 中断 starts at 0x12000 and runs
		// 0x100CA bytes.
		info.setPreferredFileSize(139466);

		System.out.println("CurrentTime:" + System.currentTimeMillis());

		File dataDir = new File("data");

		info.setBackupDir(new File("backup"));
		info.setDataDir(new File("data"));
		info.setHelpFile(new File(dataDir, "help.xml"));
		info.setParameterFile(new File(dataDir, "prm.xml"));
		info.setPropertyFile(new File("config.properties"));

		try {
			SekaijuApp se = new SekaijuApp(info);

			se.getView().getFrame().pack();
			// Without a stored size the frame was centred before the tabs were added: centre it at its packed size.
			if(!se.getView().getFrame().isPreferredSizeSet()) se.getView().getFrame().setLocationRelativeTo(null);
			se.getView().getFrame().setVisible(true);
		} catch (Exception ex) {
			ErrorDialog.showErrorMessage(null, ex);
			ex.printStackTrace();
		}
	}

	public CharMap getCharMap() {
		return charMap;
	}

	public static SekaijuApp getInstance() {
		// instance is inherited from SaveEditorApp, and the cast assumes the running app is this
		// class.
		return (SekaijuApp) instance;
	}

	public Map<Integer, Item> getItemMap() {
		return itemMap;
	}

	public List<Item> getItemList() {
		return itemList;
	}

	public PartyPanel getPartyPanel() {
		return partyPanel;
	}

	public ItemChooser getItemChooser() {
		// The chooser dialog is built from the item list on the first request and reused
		// afterwards.
		if (itemChooser == null) {
			itemChooser = ItemChooser.createDialog(itemList);
		}

		return itemChooser;
	}

	public ItemPanel getItemPanel() {
		return itemPanel;
	}

	public SkillNameData getSkillNameData() {
		return skillNameData;
	}

	public BasisPanel getBasisPanel() {
		return basisPanel;
	}

	public QuestPanel getQuestPanel() {
		return questPanel;
	}
}
