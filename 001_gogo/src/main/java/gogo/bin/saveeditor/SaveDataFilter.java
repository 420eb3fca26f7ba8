/*
 * Decides whether a given SaveData is one a caller should process; true accepts it.
 */
package gogo.bin.saveeditor;

public interface SaveDataFilter {

	/**
	 * このメソッドはデーターを受け入れるかをテストするためのメソッドです。
	 * 第一引数のデーターが処理されるデータである場合に true を、 処理対象外のデータ である場合にはfalseを返すように実装してください。
	 * @param save テストするデータ
	 * @return データがフィルタ条件に適合する場合は true を、不適合の場合は false
	 *         を返す。
	 */
	public boolean accept(SaveData save);

}
