/*
 * Holds one search hit built by SearchWorker: the DOM node that matched, the line or "[title]
 * name" text that contained the word, and the word itself for highlighting.
 */
package gogo.helpviewer;

import org.w3c.dom.Node;

/**
 * 検索結果を保持するクラス
 */
public class SearchResult {
	private Node node;
	
	private String hitRow;
	private String searchWord;
	
	public SearchResult(Node node,String hitRow,String searchWord) {
		this.hitRow=hitRow;
		this.node=node;
		this.searchWord=searchWord;
	} 
	
	public Node getHitNode(){
		return node;
	}
	
	public String getHitRow(){
		return hitRow;
	}
	
	public String getSearchWord(){
		return searchWord;
	}
}
