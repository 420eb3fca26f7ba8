/*
 * Adds the signed values of the bytes from start to end inclusive, so 0xFF counts as -1.
 */
package gogo.bin.saveeditor;

/**
 * チェックサム
 */
public class CheckSum {

	/** start から end までのバイトを読み取り、合計値を返します。 */
	public static long byteSum(SaveDataReader reader, int start, int end) {
		long ret = 0;
		int cnt = end - start + 1;
		for (int i = 0; i < cnt; i++) {
			ret += reader.readByte(start + i);
		}
		return ret;
	}

}
