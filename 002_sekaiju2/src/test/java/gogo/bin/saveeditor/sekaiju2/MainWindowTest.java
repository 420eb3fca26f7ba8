/*
 * Builds the app in a temporary folder and packs its frame, then checks the layout and a quest
 * name. The first test expects the five-tab pane to fill the center panel at its preferred size,
 * and row 104 of the quest table to show the same text as index 104 of data/QuestName.txt. The
 * second test writes an 800×600 frame size into config.properties before the app is created and
 * expects pack to keep that size.
 */
package gogo.bin.saveeditor.sekaiju2;

import static org.junit.Assert.assertEquals;

import gogo.bin.saveeditor.app.SaveEditorView;
import gogo.util.AppProperties;

import java.awt.Dimension;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The window as SekaijuApp.main shows it: built, then packed. */
public class MainWindowTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aFirstStartFitsTheTabsInTheCenterAndNamesTheQuestsFromTheFile() throws Exception {
		SekaijuApp app = SaveImage.createApp(tmp.getRoot());
		app.getView().getFrame().pack();
		JTabbedPane tab = (JTabbedPane) app.getView().getCenterPanel().getComponent(0);
		assertEquals(5, tab.getTabCount());
		assertEquals(app.getView().getCenterPanel().getSize(), tab.getSize());
		assertEquals(tab.getPreferredSize(), tab.getSize());
		assertEquals(Files.readAllLines(Paths.get("data/QuestName.txt"), StandardCharsets.UTF_8).get(104),
				app.getQuestPanel().getQuestTable().getValueAt(104, 0));
	}

	@Test
	public void aSavedSizeIsKeptByThePack() throws Exception {
		AppProperties p = new AppProperties(new File(tmp.getRoot(), "config.properties"));
		String prefix = SaveEditorView.class.getName() + ".frame.";
		p.putIntegerProperty(prefix + "width", 800);
		p.putIntegerProperty(prefix + "height", 600);
		p.store("config", true);
		JFrame frame = SaveImage.createApp(tmp.getRoot()).getView().getFrame();
		frame.pack();
		assertEquals(new Dimension(800, 600), frame.getSize());
	}
}
