/*
 * A modal dialog that lets the user pick one Item from one or more lists, with a filter field
 * above them. Each input list gets its own JList, placed in tabs when there are several.
 * ItemChooserModel keeps the unfiltered lists plus one filtered Vector per list, and pushes them
 * into the JLists whenever the filter changes. Selection changes update selectedItem: OK or a
 * double click closes and keeps it, and Cancel clears it. showItemChooser blocks in setVisible
 * until the dialog is disposed, then returns selectedItem.
 */
package gogo.bin.saveeditor.item;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * {@link Item}を選別するために作られた選択ダイアログです。<br>
 * オーバーライドしてアイテムの画像などを表示することもできます。
 */
public class ItemChooser extends JDialog implements ActionListener,ListSelectionListener{
	protected JTextField filterField;
	private ItemChooserModel model;
	/**
	 * One JList per input list, in the same order as the item lists; ItemChooserModel.filter
	 * indexes into it directly.
	 */
	private JList[] list;
	/**
	 * Null when there is only one list; valueChanged and changeListSelection use this to tell the
	 * two layouts apart.
	 */
	private JTabbedPane tab;
	private Item selectedItem;
	/**
	 * 正規表現の使用を決めるボックスです。
	 */
	private JCheckBox useRegexBox;
	public static Item showItemChooser(Component parent,String title,List<Item> itemList,Item selectedItem){
		List<List<Item>> l=new ArrayList<List<Item>>();
		l.add(itemList);
		// A single list is shown without tabs, so the null tab titles are never read.
		return showItemChooser(parent,title,null,l,selectedItem);
	}
	/**
	 * {@link ItemChooser}を表示して現在のスレッドを待ち状態に置き、<br>
	 * ユーザが終了したときそのアイテムを返します。
	 * @param parent
	 * @param title
	 * @param tabTitle
	 * @param itemLists
	 * @param selectedItem
	 * @return
	 */
	public static Item showItemChooser(Component parent,String title,String[] tabTitle,List<List<Item>> itemLists,Item selectedItem){
		ItemChooser ic=new ItemChooser(tabTitle,itemLists);
		ic.setTitle(title);
		// Preselecting also sets selectedItem through valueChanged, so pressing OK without changes
		// returns the given item. It must happen before setVisible, which blocks for a modal
		// dialog.
		if(selectedItem!=null)
			ic.changeListSelection(selectedItem);
		ic.pack();
		ic.setLocationRelativeTo(parent);
		ic.setVisible(true);
		// Reached after OK, Cancel, a double click or closing the window; closing the window keeps
		// the last selection.
		return ic.getSelectedItem();
	}
	public static ItemChooser createDialog(String[] tabName,List<List<Item>> itemList){
		return new ItemChooser(tabName,itemList);
	}
	public static ItemChooser createDialog(List<Item> itemList){
		List<List<Item>> l=new ArrayList<List<Item>>();
		l.add(itemList);
		return new ItemChooser(null,l);
	}
	private ItemChooser(String[] name,List<List<Item>> itemList){
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		model=new ItemChooserModel(itemList);
		list=new JList[itemList.size()];
		MouseAdapter ma=new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				// A double click closes the dialog, keeping the item its first click selected.
				if(e.getClickCount()==2)
					dispose();
			}
		};
		// With several lists, name must hold at least as many tab titles as there are lists.
		if(list.length==1){
			for(int i=0;i<list.length;i++){
				list[i]=createList();
				list[i].addMouseListener(ma);
			}
		} else{
			tab=new JTabbedPane();
			for(int i=0;i<list.length;i++){
				list[i]=createList();
				list[i].addMouseListener(ma);
				tab.addTab(name[i],new JScrollPane(list[i]));
			}
		}
		setLayout(new BorderLayout());
		// createFilterTextField must run before model.filter below, because filter reads
		// useRegexBox, which is created there.
		add("North",createFilterTextField());
		add("Center",tab==null?new JScrollPane(list[0]):tab);
		add("South",createButtonPanel());
		// An empty filter matches every name, since indexOf("") is 0, which fills all lists
		// initially.
		model.filter("");
	}
	public JList getList(int index){
		return list[index];
	}
	public void setLeftComponent(JComponent c){
		// Goes into the West region of the dialog's BorderLayout; the right component goes East.
		add("West",c);
	}
	public void setRightComponent(JComponent c){
		add("East",c);
	}
	/**
	 * オーバーライドするためにメソッドになっています。<br>
	 * @return
	 */
	protected JList createList(){
		JList list=new JList<Item>();
		list.setCellRenderer(new ItemListCellRenderer());
		list.addListSelectionListener(this);
		return list;
	}
	/**
	 * フィルタ入力欄と正規表現チェックボックスを返します。<br>
	 * 同時に入力時のイベント処理も設定します。
	 * @return
	 */
	protected JComponent createFilterTextField(){
		JPanel pn=new JPanel();
		filterField=new JTextField(20);
		filterField.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void changedUpdate(DocumentEvent e){
				// Every edit re-filters, so the lists follow each keystroke.
				model.filter(filterField.getText());
			}
			@Override
			public void insertUpdate(DocumentEvent e){
				model.filter(filterField.getText());
			}
			@Override
			public void removeUpdate(DocumentEvent e){
				model.filter(filterField.getText());
			}
		});
		filterField.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				model.filter(filterField.getText());
			}
		});
		useRegexBox=new JCheckBox("正規表現使用");
		useRegexBox.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e){
				// Toggling regex mode re-applies the current text under the new mode.
				model.filter(filterField.getText());
			}
		});
		useRegexBox.setHorizontalAlignment(JCheckBox.RIGHT);
		pn.setLayout(new BorderLayout());
		pn.add("North",filterField);
		pn.add("South",useRegexBox);
		return pn;
	}
	protected JPanel createButtonPanel(){
		JPanel pn=new JPanel();
		JButton ok=new JButton("OK");
		ok.setActionCommand("ok");
		ok.addActionListener(this);
		JButton cancel=new JButton("Cancel");
		cancel.setActionCommand("cancel");
		cancel.addActionListener(this);
		pn.add(cancel);
		pn.add(ok);
		return pn;
	}
	public Item getSelectedItem(){
		return selectedItem;
	}
	public void setSelectedItem(Item selectedItem){
		Item old=this.selectedItem;
		this.selectedItem=selectedItem;
		firePropertyChange("selectedItem",old,selectedItem);
	}
	public void changeListSelection(Item selectedItem){
		int cnt=list.length;
		for(int i=0;i<cnt;i++){
			ListModel model=list[i].getModel();
			JViewport v=(JViewport)list[i].getParent();
			int size=model.getSize();
			for(int j=0;j<size;j++){
				// Only the first equal item found across all lists is selected.
				if(model.getElementAt(j).equals(selectedItem)){
					if(tab!=null)
						tab.setSelectedIndex(i);
					list[i].setSelectedIndex(j);
					// The list's parent is the JScrollPane viewport created in the constructor, so
					// this scrolls the found row into view.
					v.setViewPosition(list[i].indexToLocation(j));
					return;
				}
			}
		}
	}
	/**
	 * この内部クラスはコンストラクタでフィルタリング前のリストを受け取り<br>
	 * フィルタリングされたリストを管理します。
	 */
	class ItemChooserModel{
		private List<List<Item>> itemList;
		private List<Vector<Item>> filteredList;
		ItemChooserModel(List<List<Item>> itemList){
			this.itemList=itemList;
			filteredList=new ArrayList<Vector<Item>>();
			for(int i=0;i<itemList.size();i++)
				filteredList.add(new Vector<Item>());
		}
		void filter(String filterWord){
			boolean useRegex=useRegexBox.isSelected();
			if(useRegex){
				try{
					Pattern.compile(filterWord);
				}catch(PatternSyntaxException e){
					return; // 入力途中の正規表現では、前の絞り込みを残します
				}
			}
			int size=itemList.size();
			for(int i=0;i<size;i++){
				Vector<Item> fList=filteredList.get(i);
				fList.clear();
				List<Item> l=itemList.get(i);
				for(Item item:l){
					if(useRegex){
						// Regex mode needs the whole name to match: "Pot" fails for "Potion" while
						// "Pot.*" passes. Plain mode keeps any name that contains the text.
						if(item.getName().matches(filterWord))
							fList.add(item);
					} else{
						if(item.getName().indexOf(filterWord)!=-1)
							fList.add(item);
					}
				}
				// Each JList is refreshed after its own filtered Vector is rebuilt.
				list[i].setListData(fList);
			}
		}
		List<Item> getOriginalItemList(int index){
			return itemList.get(index);
		}
		List<Item> getFilteredItemList(int index){
			return filteredList.get(index);
		}
	}
	/**
	 * OKボタンではそのまま閉じ、Cancelボタンでは選択を解除して閉じます。
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		String cmd=e.getActionCommand();
		if(cmd.equals("ok")){
			dispose();
		} else if(cmd.equals("cancel")){
			// The selection is cleared before disposing, so the caller receives null.
			setSelectedItem(null);
			dispose();
		}
	}
	/**
	 * リストの選択変更を受け取り、選択アイテムを更新します。
	 */
	@Override
	public void valueChanged(ListSelectionEvent e){
		// Events fired while the user is still adjusting the selection are ignored.
		if(!e.getValueIsAdjusting()){
			// Reads from the list in the visible tab, or from the only list when there are no
			// tabs.
			Object o=list[tab!=null?tab.getSelectedIndex():0].getSelectedValue();
			if(o==null)
				setSelectedItem(null);
			else if(o instanceof Item)
				setSelectedItem((Item)o);
		}
	}
}
