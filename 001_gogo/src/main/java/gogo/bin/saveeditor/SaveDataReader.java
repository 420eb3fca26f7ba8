/*
 * Reads numbers, bits and strings from a SaveData's data part. Every byte goes through
 * SaveData.getByte, so addresses at or past its size throw, and multi-byte values put the lowest
 * address in the lowest bits.
 */
package gogo.bin.saveeditor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 *
 * SaveData からリトルエンディアンで値を読み出します。
 *
 */
public class SaveDataReader {

	private SaveData save;

	SaveDataReader(SaveData save) {
		this.save = save;
	}

	public byte readByte(int addr) {
		return save.getByte(addr);
	}

	public int readUnsignedByte(int addr) {
		return save.getByte(addr)&0xff;
	}
	/**
	 * Unsigned 16-bit result from 0 to 65535; bytes 34 12 give 0x1234.
	 */
	public int readWord(int addr) {
		int num = 0;
		num |= (save.getByte(addr) & 0xff);
		num |= (save.getByte(addr + 1) & 0xff) << 8;
		return num ;
	}

    /**
     * int値を読む
     */
	public int readInt(int addr) {
		// Bytes 78 56 34 12 give 0x12345678; a top byte of 0x80 or more makes the int negative,
		// which readDWord masks back to unsigned.
		int ret = 0;
		ret |= save.getByte(addr) & 0xff;
		ret |= ((save.getByte(addr + 1) & 0xff) << 8);
		ret |= ((save.getByte(addr + 2) & 0xff) << 16);
		ret |= ((save.getByte(addr + 3) & 0xff) << 24);
		return ret;
	}

	/**
	 * DWord値を読む
	 */
	public long readDWord(int addr) {
		return readInt(addr) & 0xffffffffL;
	}

	public long readLong(int addr) {
		long ret = 0;
		int shift = 0;
		for (int i = 0; i < 8; i++) {
			ret |= ((long) (save.getByte(addr + i) & 0xff)) << shift;
			shift += 8;
		}
		return ret;
	}

	public void read(int addr, byte[] b, int size) {
		for (int i = 0; i < size; i++) {
			b[i] = save.getByte(addr + i);
		}
	}

	/**
	 * 下位ビットから数えて bitIndex 番目のビットを読む。
	 */
	public boolean readBit(int addr, int bitIndex) {

		// Bit indexes past 7 move to later bytes: bitIndex 10 reads bit 2 of addr + 1.
		int rIndex = bitIndex % 8;
		int rAddr = addr + bitIndex / 8;
		if ((((save.getByte(rAddr) >> rIndex) & 1)) == 1)
			return true;
		else
			return false;
	}

	/**
	 * 下位ビットから順にビットを読む。
	 * @param startAddress 開始アドレス
     * @param startBitIndex 開始ビットアドレス
     * @param b ビット結果を格納するboolean[]
     * @param size 読み出すビットの数
	 */
	public void readBits(int startAddress, int startBitIndex, boolean b[],
			int size) {

		int currentBitIndex = startBitIndex % 8;
		int currentAddress = startAddress + startBitIndex / 8;

		// The byte is signed, so the shift may copy in sign bits, but only bit 0 is used and at
		// most seven shifts happen before the next byte is loaded.
		int tmpNum = save.getByte(currentAddress) >> currentBitIndex;

		for (int i = 0; i < size; i++) {

			b[i] = (tmpNum & 1) == 1;

			tmpNum >>= 1;
			currentBitIndex++;
			if (currentBitIndex == 8) {
				currentBitIndex = 0;
				currentAddress++;
				tmpNum = save.getByte(currentAddress);
			}

		}
	}

	public String readString(int startAddress, int maxSize, byte finishFlag, Charset charset) {
		return readString(startAddress, maxSize, true, finishFlag, charset);
	}

	public String readString(int startAddress, int maxSize,Charset charset) {
		// Without a terminator, exactly maxSize bytes are decoded, including any zero bytes.
		return readString(startAddress, maxSize, false, (byte) 0, charset);
	}

	private String readString(int startAddress, int maxSize, boolean useFinishFlag,
			byte finishFlag, Charset charset) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < maxSize; i++) {
			byte b = save.getByte(startAddress++);
			// The terminator itself is not included, and reading stops after maxSize bytes if it
			// never appears.
			if (useFinishFlag && b == finishFlag) {
				break;
			}
			baos.write(b);
		}
		try {
			baos.close();
		} catch (IOException e) {

		}
		return new String(baos.toByteArray(), charset);
	}
	 /**
     * @param byteSize
     *            読み込むバイト数
     */
    public long readData(int address, int byteSize) {

        long res = 0;
        int shift = 0;
        for (int i = 0; i < byteSize; i++) {
            // Masking keeps each byte unsigned, and because the shifted bytes never overlap,
            // adding them equals OR-ing them.
            long t = save.getByte(address + i) & 0xff;
            t = t << shift;
            res += t;
            shift += 8;
        }
        return res;
    }

    /**
     * bitOffset から bitSize ビット分の値を読む。
     */
    public long readBits(int address, int bitOffset, int bitSize) {

        // 必要なバイトを読み込み、開始ビットを最下位ビットまでシフト
        // bitSize 分のビット列と論理積
        address += bitOffset / 8;
        bitOffset %= 8;

        int readSize = bitOffset + bitSize;
        // Rounds up to whole bytes: address 0x10, bitOffset 11 and bitSize 6 become address 0x11
        // and offset 3, so 9 bits need 2 bytes; the result is then shifted right 3 and masked with
        // 0x3F.
        readSize = readSize % 8 == 0 ? readSize / 8 : readSize / 8 + 1;

        long num = readData(address, readSize);

        num = num >> bitOffset;
        long and = (1L << bitSize) - 1;
        num = num & and;
        return num;
    }

}
