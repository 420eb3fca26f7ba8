/*
 * Holds search results in the order they were added and shows each one as a page name and a hit
 * line, firing the matching table event whenever a result is added or the list is cleared.
 */
package gogo.helpviewer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 検索結果の表のモデルです。 ページ名と該当行の2列です。
 */
public class SearchTableModel extends AbstractTableModel {

	private List<SearchResult> results = new ArrayList<SearchResult>();

	public void removeAllResult() {
		results.clear();
		fireTableDataChanged();
	}

	public void addSearchResult(SearchResult result) {
		results.add(result);
		// Only the new last row is reported, so rows already shown are not redrawn.
		fireTableRowsInserted(results.size() - 1, results.size() - 1);
	}

	public SearchResult getSearchResultAt(int row) {
		return results.get(row);
	}

	@Override
	public int getRowCount() {
		return results.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "ページ" : "該当行";
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		SearchResult r = results.get(rowIndex);
		// Column 0 is the tag name of the hit node, and any other index gives the hit line.
		return columnIndex == 0 ? r.getHitNode().getNodeName() : r.getHitRow();
	}
}
