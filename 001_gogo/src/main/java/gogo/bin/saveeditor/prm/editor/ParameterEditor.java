/*
 * Swing window for browsing and editing a ParameterContext tree, with a tree view on the left and
 * a parameter table on the right that share one transfer handler. The window holds the loaded root
 * and the file it came from as state, and load pushes them into both views. Every toolbar button
 * is an action stored in an ActionMap under a fixed key. Edits go through addParameter and
 * removeParameter, which change the model and then refresh the views. Saving writes the whole tree
 * as XML with XMLEncoder, and opening reads it back with XMLDecoder.
 */
package gogo.bin.saveeditor.prm.editor;

import gogo.bin.saveeditor.gui.ErrorDialog;
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterFactory;
import gogo.util.FileUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.TreePath;

public class ParameterEditor extends JFrame{
  private ParameterEditorTable table;
  private ParameterEditorTree tree;
  /**
   * Tree currently being edited. It is null until load is called, and while it is null the save,
   * save-as and open actions do nothing.
   */
  private ParameterContext root;

  private ActionMap actionMap;
  /**
   * Shared instance that getInstance builds lazily with the default I/O names; the public
   * constructors create independent windows.
   */
  private static ParameterEditor instance;
  public static ParameterEditor getInstance() {
    if(instance == null){
      instance = new ParameterEditor();
    }
    return instance;
  }

  /**
   * File the current root was loaded from, or null. Only a non-null file enables the overwrite
   * save action.
   */
  private File prmFile;

  /** 対応するIO名を指定してエディタを作成します
   * @param supportedIOName 表で選択できるIO名 */
  public ParameterEditor(String[] supportedIOName) {
    setTitle("ParameterEditor");

    table = new ParameterEditorTable(this, supportedIOName);
    tree = new ParameterEditorTree(this);
    ParameterEditorTransferHandler transferHandler = new ParameterEditorTransferHandler(this);
    table.setTransferHandler(transferHandler);
    tree.setTransferHandler(transferHandler);
    tree.setVisible(false);

    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    setLayout(new BorderLayout());
    JSplitPane split = new JSplitPane();
    JScrollPane tableScroll = new JScrollPane(this.table);
    JScrollPane treeScroll = new JScrollPane(this.tree);
    tableScroll.setPreferredSize(new Dimension(this.table.getPreferredSize().width, 600));
    treeScroll.setPreferredSize(new Dimension(200, 600));
    split.setLeftComponent(treeScroll);
    split.setRightComponent( tableScroll);

    // initActions must fill the map before createToolBar, which looks up each button's action by
    // key.
    actionMap = new ActionMap();
    initActions();
    add(createToolBar(), BorderLayout.NORTH);
    add(split, BorderLayout.CENTER);
  }

  public void initActions(){
    actionMap.put("open", new OpenParameterAction());
    actionMap.put("reload", new ReloadParameterAction());
    actionMap.put("save", new SaveParameterAction());
    actionMap.put("saveAs", new SaveParameterAsAction());
    actionMap.put("addParameter", new AddParameterAction());
    actionMap.put("removeParameter", new RemoveParameterAction());
  }

  public ParameterEditor(){
    // Offers the I/O keys reported by ParameterFactory as the names selectable in the table.
    this(ParameterFactory.getSupportedParameterIOKey());
  }

  public JToolBar createToolBar(){
    JToolBar bar = new JToolBar();
    bar.add(actionMap.get("open"));
    bar.add(actionMap.get("reload"));
    bar.add(actionMap.get("save"));
    bar.add(actionMap.get("saveAs"));
    bar.addSeparator();
    bar.add(actionMap.get("addParameter"));
    bar.add(actionMap.get("removeParameter"));
    return bar;
  }

  /** 渡されたParameterContextを読み込んで表を表示します */
  public void load(ParameterContext root, File prmFile) {
    this.root = root;
    this.prmFile = prmFile;
    tree.load(root);
    table.load(root);
    // Overwrite save stays disabled for a tree with no file, which can then be written only with
    // save as.
    actionMap.get("save").setEnabled(prmFile != null);
  }

  /** 渡されたParameterContextを読み込んで表を表示します */
  public void load(ParameterContext root) {
    load(root, null);
  }

  public ParameterContext getRoot() {
    return root;
  }

  public ParameterEditorTable getTable() {
    return table;
  }

  public ParameterEditorTree getTree() {
    return tree;
  }

  /**
   * @return パラメータの配置を表示する段階 ないようが無ければ null
   */
  public ParameterContext getTableParameterRoot(){
    return table.getTableParameterRoot();
  }

  /**
   * Removes the child from the model and reloads the table only when the table is showing parent's
   * children. The tree is always told that parent's subtree changed.
   */
  void removeParameter(ParameterContext parent, ParameterContext child){
    parent.removeChild(child);
    if(getTableParameterRoot() == parent){
      table.load(parent);
    }
    tree.fireTreeStructureChanged(parent);
  }

  /**
   * Applies the same refresh rule as removeParameter after adding the child.
   */
  void addParameter(ParameterContext parent, ParameterContext child){
    parent.addChild(child);
    if(getTableParameterRoot() == parent){
      table.load(parent);
    }
    tree.fireTreeStructureChanged(parent);
  }

  /**
   * Base for actions that work on the current selection. Rows selected in the table take priority,
   * then paths selected in the tree; if neither has a selection, an empty array is passed, never
   * null.
   */
  abstract class ParameterAction extends AbstractAction{
    @Override
    public void actionPerformed(ActionEvent e) {
      ParameterContext[] selection = null;
      int[] row = table.getSelectedRows();
      JComponent src;
      if(row.length > 0){
        // テーブルから選択されていたら、それをデフォルトに
        src = table;
        selection = new ParameterContext[row.length];
        for(int i=0; i<selection.length; i++){
          selection[i] = table.getParameterAt(row[i]);
        }
      }else{
        // テーブルから選択されていなければ、ツリーのものをデフォルトに
        src = tree;
        TreePath[] path = tree.getSelectionPaths();
        if(path != null){
          selection = new ParameterContext[path.length];
          for(int i=0; i<path.length; i++){
            // Tree nodes are the ParameterContext objects themselves, so the last path component
            // is the selected parameter.
            selection[i] = (ParameterContext) path[i].getLastPathComponent();
          }
        }else{
          selection = new ParameterContext[0]; // ツリーからも選択されていなければ空
        }
      }
      action(e, src, selection);
    }

    public ParameterAction(String name) {
      super(name);
    }

    /**
     * 動作が選択されたとき
     * @param e
     * @param selectionSrc テーブルとツリーどちらの選択だったか
     * @param selectedParameter 選択されていたパラメータ いずれの配列にも所属しないイベントに対しては長さ0の配列が渡されます
     */
    public abstract void action(ActionEvent e, JComponent selectionSrc, ParameterContext[] selectedParameter);

  }

  /**
   * Icons are loaded from the classpath under the editor's resources folder.
   */
  private static Icon loadIcon(String name){
    URL url = ParameterEditor.class.getResource("/gogo/bin/saveeditor/resources/" + name);
    return new ImageIcon(url);
  }

  public class RemoveParameterAction extends ParameterAction{

    public RemoveParameterAction() {
      super("パラメータ削除");
      putValue(SMALL_ICON, loadIcon("delete16.png"));
    }

    @Override
    public void action(ActionEvent e, JComponent selectionSrc, ParameterContext[] selectedParameter) {
      // Roots have no parent and are left in place; every other selected node is detached from its
      // own parent.
      for(ParameterContext p : selectedParameter){
        if(p.getParent() != null){
          removeParameter(p.getParent(), p);
        }
      }
    }
  }

  /** parentのChildrenに、なるべくsと同じなものの同名を避けて名前を返します */
  public static String createUniqueName(ParameterContext parent, String s){
    // Keeps adding the prefix "copy of " until the name is free. If "unnamed" and "copy of
    // unnamed" both exist, the result is "copy of copy of unnamed".
    if(parent.getChildMap().containsKey(s)){
      s = "copy of " + s;
      s = createUniqueName(parent, s);
    }
    return s;
  }

  public class AddParameterAction extends ParameterAction{
    public AddParameterAction() {
      super("新規パラメータ追加");
      putValue(SMALL_ICON, loadIcon("add16.png"));
    }

    @Override
    public void action(ActionEvent e, JComponent selectionSrc, ParameterContext[] selectedParameter) {
      if(selectedParameter.length == 0){
        return; // 追加先が選択されていない
      }

      // Only the first selected parameter is used as the anchor. If the dialog returns none of the
      // three handled modes, nothing is added.
      PasteModeDialog.PasteMode pasteMode = PasteModeDialog.showDialog(selectionSrc, "ParameterEditor", true);
      ParameterContext parent = selectedParameter[0].getParent();
      ParameterContext newParam = new ParameterContext();
      if(pasteMode == PasteModeDialog.PasteMode.addNewAsCurrentSelectionChildren){
          // 選択中の要素の子供に追加
          newParam.changeName(createUniqueName(selectedParameter[0], "unnamed"));
          addParameter(selectedParameter[0], newParam);
      }else if(pasteMode == PasteModeDialog.PasteMode.overWriteCurrentSelection){
        // 選択しているものを消して、その位置に追加
        if(parent == null) return; // root
        // The old node is removed before the unique name is chosen, so its name becomes free;
        // overwriting a node named "unnamed" gives the new node that same name.
        removeParameter(parent, selectedParameter[0]);
        newParam.changeName(createUniqueName(parent, "unnamed"));
        addParameter(parent, newParam);
      }else if(pasteMode == PasteModeDialog.PasteMode.addNewInCurrentLevel){
        // 選択しているものと同じ階層に追加
        if(parent == null) return; // root
        newParam.changeName(createUniqueName(parent, "unnamed"));
        addParameter(parent, newParam);
      }

    }

  }

  public class ReloadParameterAction extends ParameterAction{

    public ReloadParameterAction() {
      super("再読み込み");
      putValue(SMALL_ICON, loadIcon("reload16.png"));
    }

    @Override
    public void action(ActionEvent e, JComponent selectionSrc, ParameterContext[] selectedParameter) {
      // With a table selection, only the table is rebuilt from the node it shows. Otherwise both
      // views are rebuilt from the in-memory root, and the file is not read again.
      if(selectionSrc == table){
        table.load(table.getTableParameterRoot());
      }else{
        load(root, prmFile);
      }
    }

  }

  public class SaveParameterAsAction extends AbstractAction {
    public SaveParameterAsAction(){
      super("別名で保存");
      putValue(SMALL_ICON, loadIcon("saveAs16.png"));
      putValue(SHORT_DESCRIPTION, "別名で保存します");
    }
    public void actionPerformed(ActionEvent e) {
      // Saving under a new name does not change prmFile, so later overwrite saves still go to the
      // original file.
      if(root == null)return;

      JFileChooser fc = new JFileChooser(".");
      fc.setFileFilter(new FileNameExtensionFilter("XMLFile", "xml"));
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fc.setMultiSelectionEnabled(false);
      fc.setDialogTitle("保存ファイルを選択");
      if(fc.showSaveDialog(ParameterEditor.this) != JFileChooser.APPROVE_OPTION)return;
      File selected = fc.getSelectedFile();
      if(selected == null)return;
      try {
        saveParameter(root, selected);
      } catch (IOException e1) {
        ErrorDialog.showErrorMessage(ParameterEditor.this, e1);
      }
    }
  }

  public class SaveParameterAction extends AbstractAction {
    public SaveParameterAction() {
      super("上書き保存");
      putValue(SMALL_ICON, loadIcon("save16.png"));
      putValue(SHORT_DESCRIPTION, "上書きして保存します");
    }
    public void actionPerformed(ActionEvent e) {
      if(root == null)return;
      if(prmFile == null)return;

      try {
        saveParameter(root, prmFile);
      } catch (IOException e1) {
        ErrorDialog.showErrorMessage(ParameterEditor.this, e1);
      }
    }
  }

  private void saveParameter(ParameterContext root, File out) throws IOException{
    // Starts as NO_OPTION, so a new file is written directly without a prompt. For an existing
    // file, Yes first backs it up to name.bak, No overwrites without a backup, and Cancel or
    // closing the dialog aborts.
    int res = JOptionPane.NO_OPTION;
    if(out.exists()){
      res = JOptionPane.showConfirmDialog(this,
          out+"\nはすでに存在します。バックアップを作成して上書きしますか？", "ParameterEditor", JOptionPane.YES_NO_CANCEL_OPTION);
    }
    if(res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION){
      return; // キャンセル、または閉じるボタン
    }else if(res == JOptionPane.YES_OPTION){
      FileUtil.copy(out, new File(out.getParent(), out.getName() + ".bak")); // バックアップの作成
    }

    // The whole tree from root down is written as one XMLEncoder document, which
    // OpenParameterAction reads back with XMLDecoder.
    XMLEncoder enc = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(out)));
    enc.writeObject(root);
    enc.close();
  }

  public class OpenParameterAction extends AbstractAction{

    public OpenParameterAction() {
      super("ファイルを開く");
      putValue(SMALL_ICON, loadIcon("open16.png"));
    }

    public void actionPerformed(ActionEvent e) {
      // Opening works only once some tree is already loaded.
      if(root == null)return;

      // ファイルのオープン：複数選択不可、ファイルによるフィルタリング
      JFileChooser fc = new JFileChooser(".");
      fc.setFileFilter(new FileNameExtensionFilter("XMLFile", "xml"));
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fc.setMultiSelectionEnabled(false);
      fc.setDialogTitle("開くファイルを選択");
      if(fc.showOpenDialog(ParameterEditor.this) != JFileChooser.APPROVE_OPTION)return;
      File selected = fc.getSelectedFile();
      if(selected == null)return;
      try {
        XMLDecoder dec = new XMLDecoder(new BufferedInputStream(new FileInputStream(selected)));
        Object o;
        try{
          // The decoder is closed even when reading fails. Any exception, including one from an
          // unreadable file, ends in the error dialog.
          o = dec.readObject();
        }finally{
          dec.close();
        }
        // Only a ParameterContext document is accepted. It replaces the current root, and its file
        // becomes the target of later overwrite saves.
        if(o instanceof ParameterContext){
          load((ParameterContext) o, selected);
        }else{
          JOptionPane.showMessageDialog(null,"未対応オブジェクト \""+o.getClass().getName()+"\"", "ParameterEditor", JOptionPane.ERROR_MESSAGE);
        }
      } catch (Exception e1) {
        ErrorDialog.showErrorMessage(ParameterEditor.this, e1);
      }
    }
  }

}
