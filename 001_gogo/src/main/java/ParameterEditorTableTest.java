/*
 * The code in main decodes a ParameterContext from test.xml with XMLDecoder and loads it into a
 * ParameterEditor window. That window ends the JVM when it is closed. A decode that finds no file
 * leaves the decoded object null, and that null is passed on to load. The static helpers build
 * random parameter trees and turn a map's keys into a string array, for test data.
 */
import gogo.bin.saveeditor.prm.ParameterContext;
import gogo.bin.saveeditor.prm.ParameterFactory;
import gogo.bin.saveeditor.prm.editor.ParameterEditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Set;

import javax.swing.UIManager;

public class ParameterEditorTableTest {
	public static File dataFile = new File("test.xml");

	public static void main(String[] args) {
		System.exit(0);
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception e){e.printStackTrace();}
		ParameterEditor pedit = new ParameterEditor();
		Object decoded = null;
		try {
			XMLDecoder dec = new XMLDecoder(new FileInputStream(dataFile));
			decoded = dec.readObject();
			dec.close();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		}
		ParameterContext root = (ParameterContext)decoded;
		pedit.load(root);
		pedit.pack();
		pedit.setLocationRelativeTo(null);
		pedit.setVisible(true);
		pedit.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}
	
	
	/**
	 * Builds a random tree of word parameters. Each level multiplies parentPossibility by 0.8,
	 * which shrinks both the child count and the chance of children, so recursion stops once the
	 * count rounds down to zero.
	 */
	public static ParameterContext createRandomParameterWithChild(String anotherParamName, float parentPossibility) {
		ParameterContext parameter = ParameterFactory.createWordParameter(
				anotherParamName, (int)(Math.random()*0x0400*0x0100));
		parameter.setIOName("Word");
		parameter.setPriority((int)(Math.random()*100));
		parameter.setValue(ParameterFactory.createParameterValue("Word"));
		
		double rand = Math.random();
		// The suffix reuses the same rand value that later gates children, so rand 0.537 gives the
		// suffix 53.
		String name = anotherParamName + ((int)(rand*100));
		parameter.changeName(name);
		
		int childCount = (int)(Math.random() * 10 * parentPossibility);
		parentPossibility = (float)(parentPossibility * 0.8);
		for(int i=0; i<childCount; i++) {
			// The loop compares against one rand drawn for this node, so either all childCount
			// children are added or none. For example, with possibility 1.0 and rand 0.5, the
			// decayed 0.8 exceeds 0.5 and every child is added.
			if(parentPossibility > rand) {
				parameter.addChild(createRandomParameterWithChild(anotherParamName, parentPossibility));
			}
		}
		// Only leaves keep an IO name and value, and branch nodes are cleared.
		if(!parameter.isLeaf()){
			parameter.setIOName(null);
			parameter.setValue(null);
		}
		return parameter;
	}
	
	public static String[] mapToKeyString(Map<String, Object> map) {
		Set<String> set = map.keySet();
		return set.toArray(new String[set.size()]);
	}
}
