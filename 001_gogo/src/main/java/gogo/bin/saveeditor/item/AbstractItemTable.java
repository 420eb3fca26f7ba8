/*
 * Shows a list of ItemReferer entries in a JTable backed by an AbstractItemTableModel that the
 * subclass supplies. It adds actions for selection, deletion, changing counts, clipboard copy and
 * XML import and export. The constructor builds the model, then registers the actions in the
 * action map, then builds the popup from those same map entries. loadTableData gives a list to the
 * model and records the class of its first entry. That class sets the clipboard MIME type, gates
 * XML import and decides whether export is enabled. Every action reads rows through the model,
 * where a row past the list end yields a NullItemReferer.
 */
package gogo.bin.saveeditor.item;

import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.activation.DataHandler;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * {@link ItemReferer}を一覧として表示するテーブルです。<br>
 * {@link #getColumnClass(int)}、{@link #getColumnWidth(int)}、
 * {@link #editingStopped(int, int, Object, Object, ItemReferer)}というメソッドが追加されています。
 * また、つぎの{@link Action}が使用できます。<br>
 * <ul>
 * <li>アイテムの個数変更</li>
 * <li>全選択</li>
 * <li>選択反転</li>
 * <li>要素削除</li>
 * <li>XMLに保存</li>
 * <li>XMLから読み込み</li>
 * </ul>
 * そしてつぎの{@link Action}にポップアップメニューを追加しています。<br>
 * <ul>
 * <li>全選択</li>
 * <li>選択反転</li>
 * <li>要素削除</li>
 * <li>XMLに保存</li>
 * <li>XMLから読み込み</li>
 * </ul>
 * @see ItemReferer
 */
public abstract class AbstractItemTable extends JTable{
	/**
	 * Built once in the constructor from the action map entries and shown wherever the platform's
	 * popup trigger fires.
	 */
	private JPopupMenu popup;
	/**
	 * Class of the first entry given to loadTableData; an imported XML list is accepted only when
	 * its first entry has exactly this class. It stays null until a non-empty list has been
	 * loaded.
	 */
	private Class<?> itemRefererClass;
	
	public AbstractItemTable(){
		AbstractItemTableModel model=createItemTableModel();
		setModel(model);
		// Must run before createPopupMenu, which looks these actions up by their action map keys.
		initAction();
		popup=createPopupMenu();
		addMouseListener(new MouseAdapter(){
			// 押したとき(X11など)と離したとき(Windows)のどちらがトリガーでもメニューを開きます
			public void mousePressed(MouseEvent e){
				mouseReleased(e);
			}
			public void mouseReleased(MouseEvent e){
				if(e.isPopupTrigger())
					popup.show(AbstractItemTable.this,e.getX(),e.getY());
			}
			public void mouseClicked(MouseEvent e){
				Point p=e.getPoint();
				int row=rowAtPoint(p),column=columnAtPoint(p);
				AbstractItemTableModel model=(AbstractItemTableModel)getModel();
				// A double click passes the entry under the pointer; for a row past the end of the
				// list the model hands back its shared NullItemReferer.
				if(e.getClickCount()==2)
					mouseDoubleClicked(e,row,column,model.getValue(row));
			}
		});
	}
	/**
	 * マウスのダブルクリックを検知したときに呼ばれます。<br>
	 * デフォルトではなにもしません。
	 */
	public void mouseDoubleClicked(MouseEvent e,int row,int column,ItemReferer<? extends Item> ir){}
	/**
	 * 指定された列のクラスを返します。
	 */
	@Override
	public abstract Class<?> getColumnClass(int columnIndex);
	/**
	 * 指定された見出しに対応するカラムの幅を返します。
	 */
	public abstract int getColumnWidth(int columnIndex);
	/**
	 * オーバーライドするために、このクラスをインスタンス化するときは{@link AbstractItemTableModel}の具象クラスを返すようにオーバーライドしてください。
	 * @return
	 */
	protected abstract AbstractItemTableModel createItemTableModel();
	@Override
	public void editingStopped(ChangeEvent e){
		AbstractItemTableModel model=(AbstractItemTableModel)getModel();
		int row=getEditingRow(),column=getEditingColumn();
		// The editor value is read before super.editingStopped commits it through the model, so
		// the hook receives both the value still in the model (oldValue) and the value just typed
		// (newValue).
		Object newValue=getCellEditor(row,column).getCellEditorValue();
		Object oldValue=getValueAt(row,column);
		editingStopped(row,column,oldValue,newValue,model.getValue(row));
		super.editingStopped(e);
	}
	/**
	 * セルの編集を終了したときに呼ばれます。<br>
	 * モデルの${@link AbstractItemTableModel#setValueAt(Object, int, int)}メソッドが呼ばれる前なので、
	 * if文でカラム等を識別して入力値の正否を確認できます。
	 * @param row
	 * @param column
	 * @param oldValue
	 * @param newValue
	 * @param referer
	 */
	public abstract void editingStopped(int row,int column,Object oldValue,Object newValue,ItemReferer<?> referer);
	/**
	 * {@link Action}を初期化します。
	 */
	protected void initAction(){
		ActionMap actionMap=getActionMap();
		InputMap inputMap=getInputMap();
		actionMap.put("selectAll",new SelectAllAction());
		// The true flag binds on key release, and the default input map acts only while the table
		// itself has focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK,true),"selectAll");
		actionMap.put("delete",new DeleteAction());
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0,true),"delete");
		// Backspace triggers the same delete action as the Delete key.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,0,true),"delete");
		actionMap.put("reverseSelection", new ReverseSelectionAction());
		actionMap.put("exportAsXML",new ExportAsXMLAction());
		actionMap.put("importFromXML", new ImportFromXMLAction());
		// The last four actions have no key binding here; they are reachable through the action
		// map, and all but changeItemCount also through the popup.
		actionMap.put("changeItemCount",new ChangeItemCountAction());
	}
	/**
	 * ポップアップメニューを生成します。
	 * @return
	 */
	protected JPopupMenu createPopupMenu(){
		JPopupMenu popup=new JPopupMenu();
		ActionMap map=getActionMap();
		popup.add(map.get("selectAll"));
		popup.add(map.get("reverseSelection"));
		popup.add(new JSeparator());
		popup.add(map.get("exportAsXML"));
		popup.add(map.get("importFromXML"));
		popup.add(new JSeparator());
		popup.add(map.get("delete"));
		return popup;
	}
	public void loadTableData(List<ItemReferer<? extends Item>> list){
		AbstractItemTableModel model=(AbstractItemTableModel)getModel();
		// The list is stored by reference, so edits made through the model change the caller's
		// list. An empty list makes get(0) throw, which the catch turns into disabled export while
		// itemRefererClass and the transfer handler keep their previous values.
		model.setData((List)list);
		try{
			itemRefererClass=list.get(0).getClass();
			setTransferHandler(new ItemTransferHandler(list.get(0).getClass()));
			//設定されたクラスがデフォルトコンストラクタを持つか、
			//そしてそのクラスが管理するItemが持つかを確かめる。
			//持たないならXMLにエクスポートできないので、
			//エクスポートのアクションを無効にする。
			list.get(0).getClass().getConstructor();
			// getConstructor finds only public no-argument constructors; if either class lacks
			// one, or getItem returns null, the exception lands in the catch and export is
			// disabled.
			list.get(0).getItem().getClass().getConstructor();
			getActionMap().get("exportAsXML").setEnabled(true);
		}catch(Exception e){
			getActionMap().get("exportAsXML").setEnabled(false);
		}
	}
	/**
	 * XMLEncoderがアイテムの一覧を書くときの要素と属性だけでできたファイルかを、XMLDecoderに渡す前に確かめます。<br>
	 * クラスはjava.utilのリストと{@link ItemReferer}・{@link Item}の派生クラスだけ、メソッドはaddだけを許します。
	 * @return アイテムの一覧として読めるときtrue
	 */
	static boolean isItemListXML(File f){
		// Only the element and attribute names listed here are allowed; anything else rejects the
		// whole file.
		final List<String> elements=Arrays.asList("java","object","void","null","string","char","boolean","byte","short","int","long","float","double");
		final List<String> attributes=Arrays.asList("version","class","id","idref","property","method","code");
		try{
			SAXParserFactory factory=SAXParserFactory.newInstance();
			// DOCTYPE declarations are refused outright, so no DTD or entity is processed while
			// checking.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
			factory.newSAXParser().parse(f,new DefaultHandler(){
				@Override
				public void startElement(String uri,String localName,String qName,Attributes atts)throws SAXException{
					// Throwing aborts the parse; the outer catch turns it into false.
					if(!elements.contains(qName))
						throw new SAXException(qName);
					for(int i=0;i<atts.getLength();i++){
						String name=atts.getQName(i),value=atts.getValue(i);
						// An attribute fails if its name is not listed, if method is anything but
						// add, if property names class, or if a class value is outside the allowed
						// types; for example method="add" passes while method="remove" fails.
						if(!attributes.contains(name)||name.equals("method")&&!value.equals("add")
								||name.equals("property")&&value.equals("class")
								||name.equals("class")&&!isItemListClass(qName,value))
							throw new SAXException(name+"="+value);
					}
				}
			});
			// Reached only when every element in the document passed the handler.
			return true;
		}catch(Exception e){
			// Covers parser setup errors, unreadable files, malformed XML and rejected markup
			// alike.
			return false;
		}
	}
	private static boolean isItemListClass(String element,String className){
		// XMLEncoder writes the root java element with class="java.beans.XMLDecoder", and no other
		// value is accepted on that element.
		if(element.equals("java"))
			return className.equals("java.beans.XMLDecoder");
		try{
			// With initialize set to false, the class is loaded without running its static
			// initializers.
			Class<?> c=Class.forName(className,false,AbstractItemTable.class.getClassLoader());
			return ItemReferer.class.isAssignableFrom(c)||Item.class.isAssignableFrom(c)
					||List.class.isAssignableFrom(c)&&c.getName().startsWith("java.util.");
		}catch(ClassNotFoundException e){
			return false;
		}
	}
	private JFileChooser createFileChooser(){
		JFileChooser fc=new JFileChooser();
		// Opens in the process's working directory and shows only .xml files by default.
		fc.setCurrentDirectory(new File("."));
		fc.setFileFilter(new FileNameExtensionFilter("XMLファイル","xml"));
		fc.setMultiSelectionEnabled(false);
		return fc;
	}
	class ChangeItemCountAction extends AbstractAction{

		public ChangeItemCountAction(){
			super("アイテムの個数変更");
		}


		@Override
		public void actionPerformed(ActionEvent e){
			String numString=JOptionPane.showInputDialog(getParent(),
					"個数を入力してください。","ItemTable",JOptionPane.PLAIN_MESSAGE);
			try{
				// Cancelling the dialog gives null, so parseInt throws here as well and nothing
				// changes, the same as for non-numeric input.
				int num=Integer.parseInt(numString);
				int[] row=getSelectedRows();
				AbstractItemTableModel model=(AbstractItemTableModel)getModel();
				for(int i=0;i<row.length;i++){
					ItemReferer<?> ir=model.getValue(row[i]);
					// Rows past the list end are skipped, so the shared NullItemReferer is never
					// changed.
					if(!(ir instanceof NullItemReferer)){
						model.getValue(row[i]).setItemCount(num);
					}
				}
				// Fired once after every selected row is updated; for example, rows {0,2} set to 5
				// cause one refresh.
				model.fireTableDataChanged();
			}catch(Exception e1){
				//入力が数値でないときは何もしない
			}
		}

	}
	class ImportFromXMLAction extends AbstractAction{
		public ImportFromXMLAction(){
			super("XMLから読み込み");
		}

		@Override
		public void actionPerformed(ActionEvent e){
			JFileChooser fc=createFileChooser();
			if(fc.showOpenDialog(AbstractItemTable.this)!=JFileChooser.APPROVE_OPTION)
				return;
			File f=fc.getSelectedFile();
			if(f==null||!f.exists())
				return;
			// XMLDecoderは書かれたクラスを作りメソッドを呼ぶので、アイテムの一覧の形のファイルだけを渡します
			if(!isItemListXML(f))
				return;
			try(XMLDecoder dec=new XMLDecoder(new BufferedInputStream(new FileInputStream(f)))){
				Object o=dec.readObject();
				// Only a non-empty List whose first entry has exactly itemRefererClass replaces
				// the table data; anything else is ignored without a message.
				if(o instanceof List){
					List l=(List)o;
					if(l.size()==0)
						return;
					if(l.get(0).getClass().equals(itemRefererClass))
						loadTableData(l);
				}
			}catch(IOException e1){
				// Read errors are only printed, and the table keeps its current data.
				e1.printStackTrace();
			}
		}

	}
	class ExportAsXMLAction extends AbstractAction{
		public ExportAsXMLAction(){
			super("XMLとして出力");
		}

		@Override
		public void actionPerformed(ActionEvent e){
			JFileChooser fc=createFileChooser();
			if(fc.showSaveDialog(AbstractItemTable.this)!=JFileChooser.APPROVE_OPTION)
				return;
			File f=fc.getSelectedFile();
			if(f==null)
				return;
			try{
				BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(f));
				XMLEncoder enc=new XMLEncoder(bos);
				AbstractItemTableModel model=(AbstractItemTableModel)getModel();
				// Writes the model's live list; XMLEncoder needs public no-argument constructors,
				// which is why loadTableData disables this action when they are absent.
				enc.writeObject(model.getList());
				// Closing flushes the buffered stream and finishes the XML document.
				enc.close();
			}catch(IOException e1){
				e1.printStackTrace();
			}
		}

	}
	class ReverseSelectionAction extends AbstractAction{
		public ReverseSelectionAction(){
			super("選択反転");
		}

		@Override
		public void actionPerformed(ActionEvent e){
			int[] index=getSelectedRows();
			// For example, with 4 rows and rows 1 and 3 selected, select becomes
			// {true,false,true,false}, and rows 0 and 2 end up selected.
			boolean[] select=new boolean[getRowCount()];
			for(int i=0;i<select.length;i++)
				select[i]=true;
			// The bound check ends the loop at the first selected index that is not below the row
			// count.
			for(int i=0;i<index.length&&index[i]<select.length;i++)
				select[index[i]]=false;
			getSelectionModel().clearSelection();
			for(int i=0;i<select.length;i++){
				if(select[i]){
					getSelectionModel().addSelectionInterval(i,i);
				}
			}
		}
	}
	class SelectAllAction extends AbstractAction{

		public SelectAllAction(){
			super("全選択");
		}

		@Override
		public void actionPerformed(ActionEvent e){
			// Selects every row the model reports, from 0 to getRowCount()-1.
			getSelectionModel().setSelectionInterval(0,getModel().getRowCount()-1);
		}
	}
	class DeleteAction extends AbstractAction{
		public DeleteAction(){
			super("削除");
		}

		@Override
		public void actionPerformed(ActionEvent e){
			AbstractItemTableModel model=(AbstractItemTableModel)getModel();
			int[] index=getSelectedRows();
			for(int i=0;i<index.length;i++){
				// getSelectedRows is ascending, so removing from the last index backwards keeps
				// the remaining indices valid; with rows {1,3} selected, 3 is removed first, then
				// 1. Indices past the list end are ignored by removeItemReferer.
				model.removeItemReferer(index[index.length-i-1]);
			}
			if(index.length>0){
				model.fireTableDataChanged();
				// The selection moves to the first deleted position, which now holds the entry
				// that followed it.
				getSelectionModel().setSelectionInterval(index[0],index[0]);
			}
		}
	}
	/**
	 * {@link ItemReferer}専門の{@link TransferHandler}です。
	 */
	class ItemTransferHandler extends TransferHandler{
		private String supportedMimeType;
		public ItemTransferHandler(Class<?> itemRefererClass){
			// canImport compares offered flavors against this string, so only data tagged with the
			// same referer class is accepted.
			supportedMimeType="application/x-java-jvm-local-objectref;class="+itemRefererClass.getName();
		}

		@Override
		public void exportToClipboard(JComponent comp,Clipboard clip,int action)throws IllegalStateException{
			// Always exports as COPY whatever action is asked for, so a cut never removes the row.
			super.exportToClipboard(comp,clip,COPY);
		}

		@Override
		protected Transferable createTransferable(JComponent c){
			AbstractItemTableModel model=(AbstractItemTableModel)getModel();
			// Only the lead selected row is copied, even when several are selected.
			ItemReferer<?> ir=model.getValue(getSelectedRow());
			return new DataHandler(ir,supportedMimeType);
		}

		@Override
		public int getSourceActions(JComponent c){
			return COPY;
		}

		@Override
		public boolean importData(JComponent comp,Transferable t){
			try{
				Object o=t.getTransferData(t.getTransferDataFlavors()[0]);
				//コピー
				@SuppressWarnings("unchecked")
				ItemReferer<?> ir=((ItemReferer<Item>)o).clone();
				int row=getSelectedRow();
				AbstractItemTableModel model=(AbstractItemTableModel)getModel();
				// Pasting onto a row past the list end appends, subject to getMaxItemCount, and
				// pasting onto a real row replaces it. With no selection the row is -1, set(-1)
				// throws, and the import reports false.
				if(row>=model.getListSize())
					model.addItemReferer(ir);
				else
					model.setItemReferer(row,ir);
				model.fireTableDataChanged();
				return true;
			}catch(Exception e){
				return false;
			}
		}

		@Override
		public boolean canImport(JComponent comp,DataFlavor[] transferFlavors){
			for(int i=0;i<transferFlavors.length;i++){
				if(transferFlavors[i].getMimeType().equals(supportedMimeType))
					return true;
			}
			return false;
		}
	}
}
