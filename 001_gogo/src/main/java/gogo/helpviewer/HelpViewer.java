/*
 * A help window with a tree of DOM nodes on the left and, on the right, a search bar, a
 * collapsible results table and an HTML pane that shows the selected topic. One
 * HelpViewerController listens to both the tree and the results table and does the rendering and
 * searching, while this class builds the components and exposes them through getters.
 * showHelpViewer keeps a single static instance, rebuilds it only when a different help file is
 * requested, and can select a starting topic by a path of node names.
 */
package gogo.helpviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.WindowConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ヘルプビューアとして動作するクラス
 */
@SuppressWarnings("serial")
public class HelpViewer extends JFrame {
	
	private File helpFile;	//ヘルプファイル（これをXMLパースする）
	private URL cssURL;		//スタイルシートのURL
	
	private JTree tree;
	private JTable table;
	private JEditorPane ep;
	private HelpViewerModel model;
	private JTextField search;
	private JSplitPane rightSplitPane;
	
	/**
	 * ヘルプビューア
	 * @param helpFile ヘルプファイル
	 * @param cssURL スタイルシートのURL
	 */
	private HelpViewer(File helpFile,URL cssURL) {
		this.helpFile=helpFile;
		this.cssURL=cssURL;
		
		setTitle("Help");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		model = new HelpViewerModel(helpFile,this);
		// The controller only stores this view and looks up components when events arrive, so it
		// can be created before the components below exist.
		HelpViewerController c = new HelpViewerController(this);
		
		tree = new JTree(model.getTreeModel());
		ep = new JEditorPane();
		
		ep.setContentType("text/html");
		ep.setEditable(false);
		tree.setCellRenderer(model.getTreeCellRenderer());
		
		table = new JTable(new SearchTableModel());
		// Sets preferred widths for the first two columns of SearchTableModel.
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(200);
		// Selecting a result row makes the controller render that hit's node.
		table.getSelectionModel().addListSelectionListener(c);
		
		JScrollPane tableScroll = new JScrollPane(table);
		tableScroll.setPreferredSize(new Dimension(600,150));
		
		JToolBar toolbar = new JToolBar();
		
		search = new JTextField();
		// SearchAction is an inner class of the controller, so it is created through that
		// controller instance and works on its view.
		JButton searchButton = new JButton(c.new SearchAction());
		searchButton.setBorderPainted(true);
		searchButton.setFocusable(false);
		toolbar.add(search);
		toolbar.add(searchButton);
		
		JPanel rightPanel = new JPanel();
		rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		rightSplitPane.setOneTouchExpandable(true);
		rightPanel.setLayout(new BorderLayout());
		rightSplitPane.setTopComponent(tableScroll);
		rightSplitPane.setBottomComponent(new JScrollPane(ep));
		rightPanel.add(toolbar,BorderLayout.NORTH);
		rightPanel.add(rightSplitPane,BorderLayout.CENTER);
		
		JSplitPane sp = new JSplitPane();
		sp.setLeftComponent(new JScrollPane(tree));
		sp.setRightComponent(rightPanel);
		// The tree pane starts 150 pixels wide.
		sp.setDividerLocation(150);
		add(sp);
		
		ep.setPreferredSize(new Dimension(600,300));
		
		pack();
		
		// Registered after pack and before the initial selection below, so that selection already
		// renders its page through the controller.
		tree.addTreeSelectionListener(c);
		// Enter in the search field runs a search.
		getRootPane().setDefaultButton(searchButton);
		
		// Keeps the results table collapsed until a search is run.
		setSearchMode(false);
		// If the help file has no top-level node with this name, nothing is selected and the page
		// stays empty.
		setSelectionHelp("ツールの仕様");
	}
	
	private HelpViewer(File helpFile){
		// Uses the bundled default.css from the classpath; showHelpViewer can replace it later.
		this(helpFile,HelpViewer.class.getResource("/gogo/resources/default.css"));
	}
	
	/**
	 * One shared instance reused across calls, so the title, stylesheet and selection from earlier
	 * calls carry over.
	 */
	private static HelpViewer helpviewer=null;
	
	public static void showHelpViewer(Component parent,String title,File helpFile){
		// Passes no stylesheet and no path, so the stylesheet and selected topic from any earlier
		// call remain.
		showHelpViewer(parent,title,helpFile,null);
	}
	
	
	/**
	 * ヘルプビューアを表示する
	 * @param parent 親コンポーネント
	 * @param title ヘルプのタイトル
	 * @param helpFile ヘルプファイル
	 * @param cssFile 表示に使うCSSファイル
	 * @param helpPath 最初に選択しておくトラバースPath
	 */
	public static void showHelpViewer(Component parent,String title,File helpFile,File cssFile,String... helpPath){
		// Files are compared by absolute path; a different help file gets a freshly built viewer.
		if(helpviewer==null){
			helpviewer=new HelpViewer(helpFile);
		}
		else if(!helpviewer.helpFile.getAbsolutePath().equals(helpFile.getAbsolutePath())){
			helpviewer=new HelpViewer(helpFile);
		}
		// A given stylesheet is used from the next page shown.
		if(cssFile!=null){
			try{
				helpviewer.cssURL=cssFile.toURI().toURL();
			}catch(MalformedURLException e){
				e.printStackTrace();
			}
		}
		// When the path is not found, the error is shown and the viewer is not made visible,
		// although a newly built viewer stays cached.
		if(helpPath.length>0){
			if(! helpviewer.setSelectionHelp(helpPath)){
				JOptionPane.showMessageDialog(null,"指定されたヘルプは見つかりませんでした","ヘルプ",JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		helpviewer.setTitle(title);
		helpviewer.setLocationRelativeTo(parent);
		helpviewer.setVisible(true);
	}
	
	
	public HelpViewerModel getModel() {
		return model;
	}

	public JTree getTree(){
		return tree;
	}
	
	public JEditorPane getEditorPane(){
		return ep;
	}
	
	public JTextField getSearchTextField(){
		return search;
	}
	
	public JTable getResultTable(){
		return table;
	}
	
	public void setSearchMode(boolean isSearchMode){
		// 150 pixels gives the results table room above the page, and 0 collapses it so the page
		// fills the right side.
		if(isSearchMode)rightSplitPane.setDividerLocation(150);
		else rightSplitPane.setDividerLocation(0);
	}

	public URL getStyleSheetURL() {
		return cssURL;
	}
	
	/**
	 * Each name picks the first child of the previous match with that node name, starting below
	 * the root; for example ("A","B") selects child B of top-level node A. The tree path starts at
	 * the root. Returns false, leaving the selection unchanged, as soon as a level has no such child.
	 */
	public boolean setSelectionHelp(String... path){
		HelpViewerModel.HelpTreeModel tModel=model.getTreeModel();
		Node parent=(Node)tModel.getRoot();
		// Index 0 holds the root and index i+1 the match for path[i], which is the order TreePath
		// expects; an empty path selects only the root.
		Node node[]=new Node[path.length+1];
		node[0]=parent;
		for(int i=0;i<path.length;i++){
			// Matches are made against the DOM child nodes directly, not against the tree model's
			// children.
			NodeList list=parent.getChildNodes();
			int childCnt=list.getLength();
			for(int j=0;j<childCnt;j++){
				Node n=list.item(j);
				if(n.getNodeName().equals(path[i])){
					parent=n;
					node[i+1]=n;
					break;
				}
				else if(j==childCnt-1){
					return false;
				}
			}
			if(node[i+1]==null){
				return false; // 子ノードが一つも無い
			}
		}
		javax.swing.tree.TreePath treePath=new javax.swing.tree.TreePath(node);
		// Changing the selection fires the controller's tree listener, which renders the page.
		tree.setSelectionPath(treePath);
		return true;
	}
}
