/*
 * Holds one 35-column by 30-row grid of map cells, all created up front so getCell never returns
 * null for coordinates in range; MapEditorTable.loadMap fills it and the table model reads it
 * back.
 */
package gogo.bin.saveeditor.sekaiju2.gui;

class MapData {
	/**
	 * Stored as [y][x]; xCount and yCount are compile-time constants, so this initializer sees 30
	 * and 35 although they are declared below.
	 */
	private MapCellData[][] cell = new MapCellData[yCount][xCount];
	final static int xCount = 35;
	final static int yCount = 30;
	
	MapData() {
		for (int i = 0; i < yCount; i++) {
			for (int j = 0; j < xCount; j++) {
				cell[i][j] = new MapCellData();
			}
		}
	}
	/**
	 * Takes x before y and swaps them for the array; x must be below 35 and y below 30 or the
	 * array access throws.
	 */
	public MapCellData getCell(int x, int y) {
		return cell[y][x];
	}
	
	static class MapCellData {
		int floorType;
		int objectID;
		boolean hasSouthWall;
		boolean hasEastWall;

		/**
		 * @return the floorType
		 */
		public int getFloorType() {
			return floorType;
		}

		/**
		 * @param floorType the floorType to set
		 */
		public void setFloorType(int floorType) {
			this.floorType = floorType;
		}

		/**
		 * @return the objectID
		 */
		public int getObjectID() {
			return objectID;
		}

		/**
		 * @param objectID the objectID to set
		 */
		public void setObjectID(int objectID) {
			this.objectID = objectID;
		}

		/**
		 * @return the hasSouthWall
		 */
		public boolean isHasSouthWall() {
			return hasSouthWall;
		}

		/**
		 * @param hasSouthWall the hasSouthWall to set
		 */
		public void setHasSouthWall(boolean hasSouthWall) {
			this.hasSouthWall = hasSouthWall;
		}

		/**
		 * @return the hasEastWall
		 */
		public boolean isHasEastWall() {
			return hasEastWall;
		}

		/**
		 * @param hasEastWall the hasEastWall to set
		 */
		public void setHasEastWall(boolean hasEastWall) {
			this.hasEastWall = hasEastWall;
		}
		
		
	}
}
