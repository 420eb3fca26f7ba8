/*
 * Decides, one object per call, whether an object matches a search string.
 */
package gogo.util;

/**
 * 検索文字列がオブジェクトに一致するかを判定するインターフェース
 *
 */
public interface Searcher<E>
{
    public boolean hit(E obj, String searchText);
}
