/*
 * Tests the help viewer against a small help.xml written once for the whole class: a top page,
 * plus a chapter that holds one page and one empty element. One test walks HelpViewerModel's tree
 * model directly. The other opens the viewer window, selects pages by name path and runs two
 * SearchWorkers. It then waits until their rows reach the result table on the event thread.
 */
package gogo.helpviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;

public class HelpViewerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static File helpFile;

	@BeforeClass
	public static void writeHelp() throws Exception {
		helpFile = new File(tmp.getRoot(), "help.xml");
		// The page bodies are CDATA, so their HTML stays as text inside the element instead of
		// becoming child elements.
		Files.write(helpFile.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<help>\n"
				+ " <ツールの仕様><![CDATA[<p>最初のページ</p>]]></ツールの仕様>\n"
				+ " <章>\n  <検索ページ><![CDATA[<b>探す</b>言葉\n二行目]]></検索ページ>\n  <空/>\n </章>\n</help>\n")
				.getBytes("UTF-8"));
	}

	@Test
	public void theHelpFileBecomesATreeOfPages() {
		HelpViewerModel.HelpTreeModel tree = new HelpViewerModel(helpFile, null).getTreeModel();
		Node root = (Node) tree.getRoot();
		// The root's two children are the top page and the chapter; whitespace text between the
		// elements is not counted.
		assertEquals(2, tree.getChildCount(root));
		Node top = (Node) tree.getChild(root, 0);
		Node chapter = (Node) tree.getChild(root, 1);
		assertEquals("ツールの仕様", top.getNodeName());
		// A page with no element children is a leaf; a chapter is not.
		assertTrue(tree.isLeaf(top));
		assertFalse(tree.isLeaf(chapter));
		assertFalse(tree.isLeaf(root.getFirstChild())); // 空白のテキストはページではない
		Node page = (Node) tree.getChild(chapter, 0);
		assertEquals(0, tree.getIndexOfChild(chapter, page));
		assertTrue(page.getTextContent().contains("<b>探す</b>"));
	}

	private static String pageText(HelpViewer view) throws Exception {
		javax.swing.text.Document doc = view.getEditorPane().getDocument();
		return doc.getText(0, doc.getLength());
	}

	@Test
	public void selectionAndSearchFindPages() throws Exception {
		// The viewer is found by scanning Frame.getFrames for a HelpViewer, and the last match
		// wins.
		HelpViewer.showHelpViewer(null, "Help", helpFile);
		HelpViewer view = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof HelpViewer) {
				view = (HelpViewer) f;
			}
		}
		assertTrue(pageText(view).contains("最初のページ"));
		// setSelectionHelp follows names down from the root. It returns false for a missing name
		// and for a path that goes past a page with no children.
		assertTrue(view.setSelectionHelp("章", "検索ページ"));
		assertTrue(pageText(view).contains("探す"));
		assertTrue(view.getTree().getRowForPath(view.getTree().getSelectionPath()) > 0); // 開いて見えている
		assertFalse(view.setSelectionHelp("章", "ない"));
		assertFalse(view.setSelectionHelp("章", "空", "先")); // 子ノードの無いページの先

		SearchTableModel result = new SearchTableModel();
		HelpViewerController c = new HelpViewerController(view);
		for (String word : new String[] {"探す", "検索"}) {
			// SearchWorker is an inner class, so it is created through the controller. get() waits
			// for the background search and rethrows any failure.
			HelpViewerController.SearchWorker sw = c.new SearchWorker(result, view.getModel().getTreeModel(), word);
			sw.execute();
			sw.get();
		}
		// Rows can still land on the event thread after get() returns. The loop therefore polls up
		// to 100 times at 50 ms and flushes the event queue each time.
		for (int i = 0; i < 100 && result.getRowCount() < 2; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		}
		assertEquals(2, result.getRowCount());
		java.util.Set<Object> rows = new java.util.HashSet<Object>();
		rows.add(result.getValueAt(0, 1));
		rows.add(result.getValueAt(1, 1));
		// One hit is the matching line of the page text with its tags removed; the other is the
		// page title, marked [title].
		assertTrue(rows.contains("探す言葉"));
		assertTrue(rows.contains("[title] 検索ページ"));
		// Both hits come from the same page, so column 0 is the same whatever the row order.
		assertEquals("検索ページ", result.getValueAt(0, 0));
		view.dispose();
	}
}
