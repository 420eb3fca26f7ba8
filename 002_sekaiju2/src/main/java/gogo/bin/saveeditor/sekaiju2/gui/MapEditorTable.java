/*
 * Shows one map floor as a 35 by 30 grid of small, non-editable cells read from a save data block.
 * loadMap decodes floor types and walls from packed bit fields and object ids from packed words
 * into a fresh MapData, then hands it to the table model. One shared renderer component paints
 * every cell, reset by getTableCellRendererComponent before each paint.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataReader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * マップを表示するテーブル。
 */
public class MapEditorTable extends JTable {

	private Dimension cellSize;
	private MapEditorTable.MapEditorTableModel model = new MapEditorTableModel();

	public MapEditorTable() {
		super();
		// The model is set before the cell size and renderer so the table has already built its 35
		// columns; those two methods only touch columns that exist.
		this.setModel(this.model);
		this.setCellSelectionEnabled(true);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setShowGrid(false);
		this.setCellSize(15, 15);
		this.setCellRenderer(new MapEditorTableCellRenderer());
		this.setBackground(new Color(60, 100, 96));
	}
	
	public void loadMap(SaveDataReader reader, SaveDataBlock mapBlock) {
		MapData data = new MapData();
		int index = 0;
		int basisOffset = 1347 + mapBlock.getOffset();
		// The outer loop walks x and the inner loop y, so cell (x, y) gets record index x*30 + y.
		for (int i = 0; i < MapData.xCount; i++ ) {
			for (int j = 0; j < MapData.yCount; j++) {
				MapData.MapCellData cell = data.getCell(i, j);
				// Record k holds two floor-type bits at 3+5k, the south wall bit at 5+5k and the
				// east wall bit at 6+5k; for index 2 these are bits 13-14, 15 and 16.
				cell.setFloorType( (int)reader.readBits(basisOffset, 3+5*index, 2) );
				cell.setHasSouthWall( reader.readBits(basisOffset, 5+5*index, 1) == 1 );
				cell.setHasEastWall( reader.readBits(basisOffset, 6+5*index, 1) == 1 );
				index++;
			}
		}

		basisOffset = 4 + mapBlock.getOffset();
		// 160 object entries follow in steps of 2 from offset 4 of the block.
		for(int i = 0; i < 160; i++) {
			int objectNum = reader.readWord(basisOffset+(i*2));
			// Each entry packs the id in bits 0-4, x in bits 5-10 and y in bits 11-15; 2115 gives
			// id 3, x 2, y 1. Id 0 marks an empty entry.
			int id = objectNum & 31;
			if (id == 0)
				continue;
			
			objectNum >>= 5;
			int x = objectNum & 63; objectNum >>= 6;
			int y = objectNum & 31;
			
			// The fields allow x up to 63 and y up to 31, beyond the grid, so such entries are
			// dropped; if two entries name the same cell the later id wins.
			if (x >= MapData.xCount || y >= MapData.yCount)
				continue;
			
			data.getCell(x, y).setObjectID(id);
			
		}
		// Each call builds a new MapData, so nothing from the previous floor carries over.
		model.loadData(data);
	}

	/**
	 * セルのサイズを変更します。
	 * @param width
	 * @param height
	 */
	public void setCellSize(int width, int height) {
		// Widths apply to the columns existing now; all rows share the one height.
		this.cellSize = new Dimension(width, height);

		TableColumnModel columnModel = this.getColumnModel();
		int cCount = columnModel.getColumnCount();
		for (int i=0; i < cCount; i++) {
			columnModel.getColumn(i).setPreferredWidth(width);
		}
		this.setRowHeight(height);
	}

	/*
	 * (非 Javadoc)
	 * @see javax.swing.JTable#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * @return the cellSize
	 */
	public Dimension getCellSize() {
		return cellSize;
	}

	/**
	 * Installs the same renderer instance on every existing column in place of JTable's default
	 * renderer.
	 */
	public void setCellRenderer(TableCellRenderer renderer) {
		TableColumnModel columnModel = this.getColumnModel();
		int cCount = columnModel.getColumnCount();
		for (int i = 0; i < cCount; i++) {
			columnModel.getColumn(i).setCellRenderer(renderer);
		}
	}

	static class MapEditorTableCellRenderer extends JComponent implements
			TableCellRenderer {

		MapData.MapCellData data;
		static Color defaultFloorColor = new Color(52, 76, 80);
		static Color floorColor1 = new Color(84, 152, 132);
		static Color floorColor2 = new Color(180, 180, 132);
		static Color floorColor3 = new Color(108, 204, 184);
		static Color borderColor = new Color(164, 224, 192);
		static Border selectionBorder = BorderFactory.createLineBorder(Color.RED, 1);

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// The cell is kept in a field for paintComponent, which lets one component serve every
			// cell; null comes from the model before any map is loaded.
			data = (MapData.MapCellData) value;
			
			if (data == null) {
				return this;
			}

			// Floor types 0 to 3 each pick one fill colour.
			switch (data.getFloorType()) {
			case 0:
				this.setBackground(defaultFloorColor);
				break;
			case 1:
				this.setBackground(floorColor1);
				break;
			case 2:
				this.setBackground(floorColor2);
				break;
			case 3:
				this.setBackground(floorColor3);
				break;

			}

			if (isSelected) {
				this.setBorder(selectionBorder);
			}
			else {
				this.setBorder(null);
			}

			return this;
		}
		
		@Override
		public void paintComponent(Graphics g) {
			int width = this.getWidth();
			int height = this.getHeight();

			g.setColor(this.getBackground());
			g.fillRect(0, 0, width, height);
			
			if (data == null)
				return;
			
			g.setColor(borderColor);
			// Walls are one-pixel lines on the bottom and right edges, so each wall is drawn by
			// the cell on its north or west side.
			if (data.hasSouthWall) {
				g.drawLine(0, height-1, width, height-1);
			}
			if (data.hasEastWall) {
				g.drawLine(width-1, 0, width-1, height);
			}
			
			int id = data.getObjectID();
			
			// Ids 0 and 24 are not drawn; any other id is written as its number at the cell's
			// bottom-left.
			if (id != 0 && id != 24) {
				g.drawString(
						String.valueOf(id),
						0, height-1);
			}
		}

	}

	class MapEditorTableModel extends AbstractTableModel {
		
		private MapData data;

		public void loadData(MapData data) {
			this.data = data;
			// fireTableDataChanged keeps the existing columns, so the widths and renderers set in
			// the constructor survive each load.
			fireTableDataChanged();
		}

		/*
		 * (非 Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return MapData.xCount;
		}

		/*
		 * (非 Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			return MapData.yCount;
		}

		/*
		 * (非 Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (data == null)
				return null;
			
			// Rows are y and columns are x, matching getCell's (x, y) order.
			return data.getCell( columnIndex, rowIndex );
		}
	}
}
