/*
 * Handles the help viewer's events: a selection in the tree or in the results table renders the
 * chosen DOM node as HTML in the view's editor pane. SearchAction starts a SearchWorker that walks
 * the tree's nodes off the event thread and publishes SearchResult hits, which process adds to the
 * SearchTableModel on the event thread. Selecting a result row then renders that hit's node and
 * highlights the search word. Every render first sets the document base to the view's stylesheet
 * URL so that the stylesheet link resolves.
 */
package gogo.helpviewer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HelpViewerController implements TreeSelectionListener, ListSelectionListener{
	private HelpViewer view;
	
	public HelpViewerController(HelpViewer view) {
		this.view=view;
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		TreePath p=e.getNewLeadSelectionPath();
		// The path is null when the selection is cleared, and the current page is then kept.
		if(p==null)return;
		
		Node node=(Node)p.getLastPathComponent();
		HTMLDocument doc=(HTMLDocument)view.getEditorPane().getDocument();
		// Set before setText because the link written by createHTMLText holds only the file name;
		// with the base file:/h/default.css, the href default.css resolves to that same file.
		doc.setBase(view.getStyleSheetURL());
		view.getEditorPane().setText(createHTMLText(node,view.getStyleSheetURL()));
		// Scrolls the new page back to the top.
		view.getEditorPane().setCaretPosition(0);
	}
	
	private String createHTMLText(Node n,URL styleSheet) {
		File cssFile=new File(styleSheet.getFile());
		
		StringBuilder sb = new StringBuilder();
		sb.append("<link rel=\"stylesheet\" href=\"" + cssFile.getName() + "\" type=\"text/css\" />");
		sb.append("<h1>"+n.getNodeName()+"</h1>");
		// getTextContent joins the text of all descendants and is appended unescaped, so any
		// markup characters in that text are parsed as HTML.
		sb.append(n.getTextContent());
		return sb.toString();
	}

	
	
	class SearchAction extends AbstractAction{
		/**
		 * The last worker started, kept so that the next search can cancel it.
		 */
		private SearchWorker worker;
		
		public SearchAction() {
			putValue(NAME,"検索");
			putValue(SMALL_ICON,new ImageIcon(HelpViewerController.class.getResource("/gogo/resources/search16.gif")));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			JTextField tf = view.getSearchTextField();
			String searchWord=tf.getText();
			if(searchWord.length()==0){
				JOptionPane.showMessageDialog(null,"検索ワードが指定されていません","検索",JOptionPane.INFORMATION_MESSAGE);
				view.setSearchMode(false);
				return;
			}
			SearchTableModel tModel = (SearchTableModel)view.getResultTable().getModel();
			// 前の検索がまだ動いていれば止め、その結果が新しい表に混ざらないようにします
			if(worker!=null)worker.cancel(true);
			tModel.removeAllResult();
			worker = new SearchWorker(tModel,
											   view.getTree().getModel(),
											   searchWord);
			view.setSearchMode(true);
			// execute runs doInBackground on a worker thread and returns immediately.
			worker.execute();
		}
	}
	
	
	class SearchWorker extends SwingWorker<SearchTableModel,SearchResult>{
		private SearchTableModel model;
		private TreeModel treeModel;
		private String searchWord;
		
		public SearchWorker(SearchTableModel model,TreeModel treeModel,String searchWord){
			this.model=model;
			this.treeModel=treeModel;
			this.searchWord=searchWord;
		}


		@Override
		protected SearchTableModel doInBackground() throws Exception {
			Node root=(Node)treeModel.getRoot();
			search(root,0);
			return model;
		}
		
		private void search(Node parent,int level){
			NodeList list=parent.getChildNodes();
			for(int i=0;i<list.getLength();i++){
				Node n=list.item(i);
				if(treeModel.isLeaf(n)){
					// A leaf whose name contains the word adds one "[title]" row; the match is
					// case-sensitive.
					if(n.getNodeName().indexOf(searchWord)!=-1){
						publish(new SearchResult(n,"[title] "+n.getNodeName(),searchWord));
					}
					try {
						StringReader sr = new StringReader(n.getTextContent());
						BufferedReader br = new BufferedReader(sr);
						String s;
						while((s=br.readLine())!=null){
							// Tags are stripped line by line with a non-greedy pattern, so
							// "<b>foo</b> bar" becomes "foo bar". Each line that still contains
							// the word adds its own row, so one node can produce several hits.
							s=s.replaceAll("<.+?>","");
							int index=s.indexOf(searchWord);
							if(index!=-1){
								publish(new SearchResult(n,s,searchWord));
							}
						}
						br.close();
					}
					catch (IOException e){
						e.printStackTrace();
					}
				}else{
					// Non-leaf nodes are not matched by name; only their descendants are searched.
					search(n,level+1);
				}
			}
		}

		@Override
		protected void process(List<SearchResult> chunks) {
			// process runs on the event thread, and any chunks still queued from a cancelled
			// worker are dropped here.
			if(isCancelled())return;
			for(SearchResult result:chunks){
				model.addSearchResult(result);
			}
		}
	}


	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Waits for the final event of a selection change.
		if(e.getValueIsAdjusting())return;
		int row=view.getResultTable().getSelectedRow();
		SearchTableModel tModel = (SearchTableModel)view.getResultTable().getModel();
		// Guards against having no selection (-1) and against a row beyond the model, for example
		// after the results were cleared.
		if(row<0||tModel.getRowCount()<=row)return;
		
		HTMLDocument doc=(HTMLDocument)view.getEditorPane().getDocument();
		doc.setBase(view.getStyleSheetURL());
		
		SearchResult result = tModel.getSearchResultAt(row);
		view.getEditorPane().setText(createHTMLText(result.getHitNode(),view.getStyleSheetURL()));
		// Highlighting has to follow setText, since setText replaces the content that the offsets
		// refer to.
		setHighlight(view.getEditorPane(),result.getSearchWord(),new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW));
		view.getEditorPane().setCaretPosition(0);
	}
	
	public void setHighlight(JTextComponent jtc, String pattern, Highlighter.HighlightPainter highlightPainter) {    
	    try {
	        Highlighter hilite = jtc.getHighlighter();
	        hilite.removeAllHighlights();
	        Document doc = jtc.getDocument();
	        // Searches the document's plain text rather than the HTML source, so the offsets match
	        // what is displayed.
	        String text = doc.getText(0, doc.getLength());
	        int pos = 0;    
	        // Matches do not overlap because pos skips past each one, so "aa" in "aaa" is
	        // highlighted once, at 0. This needs a non-empty pattern, which SearchAction
	        // guarantees for its searches.
	        while ((pos = text.indexOf(pattern, pos)) >= 0) {
	            hilite.addHighlight(pos, pos+pattern.length(), highlightPainter);
	            pos += pattern.length();
	        }
	    } catch (BadLocationException e){}
	}  
}
