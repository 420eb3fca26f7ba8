/*
 * Shows a single shared map dialog and, in AxisChooser mode, lets the user pick a cell by
 * double-clicking it. showMapEditor resets the selection to -1, loads the floor, preselects the
 * given cell and shows the dialog modally, so the call returns only after the dialog closes. The
 * caller then reads getSelectedX, getSelectedY and getSelectedLevel, which stay -1 if the dialog
 * was closed without a double-click.
 */
package gogo.bin.saveeditor.sekaiju2;

import gogo.bin.saveeditor.sekaiju2.gui.MapEditorTable;
import gogo.bin.saveeditor.sekaiju2.gui.MapPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class SekaijuMapEditor {
	private JDialog dialog;
	private MapPanel panel;
	/**
	 * This instance is created on first use and reused, so the dialog, panel and mode carry over
	 * between calls.
	 */
	private static SekaijuMapEditor editor;

	private int selectedX;
	private int selectedY;
	private int selectedLevel;

	private Mode mode;

	public enum Mode {
		/**
		 * 座標選択画面
		 */
		AxisChooser,
	}

	SekaijuMapEditor() {
		dialog = new JDialog();
		dialog.setTitle("Map Viewer");
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		panel = new MapPanel();
		dialog.setLayout(new BorderLayout());
		dialog.add(panel);
		dialog.pack();

		final MapEditorTable table = panel.getMapTable();

		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (mode == Mode.AxisChooser) {
					if (e.getClickCount() == 2) {
						selectedX = table.getSelectedColumn();
						selectedY = table.getSelectedRow();
						// The level is one-based, so floor index 0 gives level 1, while X and Y
						// are the zero-based column and row.
						selectedLevel = panel.getSelectedFloorIndex() + 1;
						dialog.dispose();
					}
				}
			}
		});
	}

	public void clearSelectionValue() {
		selectedX = -1;
		selectedY = -1;
		selectedLevel = -1;
	}

	public static SekaijuMapEditor showMapEditor(Mode mode, Component parent, int floorIndex, int x, int y) {
		if (editor == null) {
			editor = new SekaijuMapEditor();
		}

		editor.clearSelectionValue();
		editor.mode = mode;
		editor.dialog.setLocationRelativeTo(parent);
		editor.dialog.setModal(mode == Mode.AxisChooser);
		editor.panel.load(floorIndex);
		final MapEditorTable table = editor.panel.getMapTable();
		// x and y must be valid column and row indexes of the loaded map, or JTable throws
		// IllegalArgumentException.
		table.setRowSelectionInterval(y, y);
		table.setColumnSelectionInterval(x, x);
		editor.dialog.setVisible(true);

		return editor;
	}

	public int getSelectedX() {
		return selectedX;
	}

	public void setSelectedX(int selectedX) {
		this.selectedX = selectedX;
	}

	public int getSelectedY() {
		return selectedY;
	}

	public void setSelectedY(int selectedY) {
		this.selectedY = selectedY;
	}

	public int getSelectedLevel() {
		return selectedLevel;
	}

	public void setSelectedLevel(int selectedLevel) {
		this.selectedLevel = selectedLevel;
	}
}
