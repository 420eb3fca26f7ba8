/*
 * Exercises two Swing controls. BlockSelectMenu must report the block whose menu item is selected
 * after an insert at index 0. MultiValueBar and its model must keep min, value and max inside the
 * selectable range.
 */
package gogo.bin.saveeditor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import gogo.bin.saveeditor.SaveDataBlock;

import javax.swing.JMenuItem;

import org.junit.Test;

public class ControlsTest {
	@Test
	public void aBlockAddedAtAnIndexIsReportedWhenPicked() {
		BlockSelectMenu menu = new BlockSelectMenu("セーブ");
		SaveDataBlock main = new SaveDataBlock("Main", 0, 4);
		SaveDataBlock chudan = new SaveDataBlock("中断", 4, 4);
		main.setEnabled(true);
		chudan.setEnabled(true);
		menu.add(main);
		// Inserting at index 0 puts the 中断 block before Main, so menu component 0 belongs to it
		// and not to the first block added.
		menu.add(chudan, 0);
		((JMenuItem) menu.getMenuComponent(0)).setSelected(true); // 中断を選ぶ
		assertSame(chudan, menu.getSelectedBlock());
	}

	@Test
	public void theBarKeepsItsValueInsideTheSelectableRange() {
		MultiValueBarModel model = new MultiValueBarModel(0, 99, 10, 50);
		model.setSelectionMin(20);
		model.setMin(5);
		// setMin(30) lies above the selection minimum of 20, so it throws and the earlier min of 5
		// stays.
		try {
			model.setMin(30); // 選択可能な最小より上
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(5, model.getMin());
		}

		MultiValueBar bar = new MultiValueBar(0, 99, 20, 50);
		MultiValueBar.MultiValueBarEditor editor = (MultiValueBar.MultiValueBarEditor) bar.getComponent(0);
		editor.value.setText("30");
		editor.max.setText("3"); // 選択可能な最小より下の最大
		// Ending the edit applies the typed texts: the max of 3 is raised to 20, and the typed
		// value 30 is brought down to that max.
		bar.setEditting(false);
		assertEquals(20, bar.getCurrentMax());
		assertEquals(20, bar.getValue());
	}
}
