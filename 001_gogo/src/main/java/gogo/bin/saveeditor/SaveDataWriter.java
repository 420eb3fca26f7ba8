/*
 * Encodes values into a SaveData buffer at byte addresses, low byte first, with one setData call
 * per byte. writeBit and writeBits first read the existing byte or bytes, through getByte and
 * readData, so bits outside the target field keep their old values.
 */
package gogo.bin.saveeditor;

import java.nio.charset.Charset;

public class SaveDataWriter {
	private SaveData save;

	SaveDataWriter(SaveData save) {
		this.save = save;
	}

	public void writeByte(int addr, byte b) {
		save.setData(addr, b);
	}

	/**
	 * 0x1234 puts 0x34 at addr and 0x12 at addr + 1; any bits above 16 are dropped.
	 */
	public void writeWord(int addr, int num) {
		save.setData(addr, (byte)(num & 0xFF));
		save.setData(addr + 1, (byte)((num >> 8) & 0xFF));
	}

	public void writeInt(int addr, int num) {
		save.setData(addr, (byte)(num & 0xFF));
		num >>= 8; // 16bit
		save.setData(addr + 1, (byte)(num & 0xFF));
		num >>= 8; // 24bit
		save.setData(addr + 2, (byte)(num & 0xFF));
		num >>= 8; // 32bit
		save.setData(addr + 3, (byte)(num & 0xFF));
	}

	public void writeLong(int addr, long num) {
		save.setData(addr, (byte)(num & 0xFFL));
		num >>= 8; // 16bit
		save.setData(addr + 1, (byte)(num & 0xFFL));
		num >>= 8; // 24bit
		save.setData(addr + 2, (byte)(num & 0xFFL));
		num >>= 8; // 32bit
		save.setData(addr + 3, (byte)(num & 0xFFL));
		num >>= 8; // 40bit
		save.setData(addr + 4, (byte)(num & 0xFFL));
		num >>= 8; // 48bit
		save.setData(addr + 5, (byte)(num & 0xFFL));
		num >>= 8; // 56bit
		save.setData(addr + 6, (byte)(num & 0xFFL));
		num >>= 8; // 64bit
		save.setData(addr + 7, (byte)(num & 0xFFL));
	}

        /**
         * 指定したアドレスからデータを書き込みます。
         */
        public void write(int startAddress, byte[] data, int size) {
                for (int i = 0; i < size; i++) {
                        save.setData(startAddress + i, data[i]);
                }
        }

	/**
	 * 指定したアドレスのbitを設定するメソッドです。
	 */
	public void writeBit(int addr, int index, boolean bit) {
		// The index may run past one byte: index 10 moves to addr + 1 and bit 2, giving filter
		// 0x04.
		addr += index / 8;
		index %= 8;
		int filter = 1 << index;
		byte data = save.getByte(addr);
		if(bit) {
			data |= filter;
		} else {
			// Integer.MAX_VALUE * 2 + 1 overflows to -1 with all bits set, so the XOR with filter
			// gives a mask that clears only the target bit.
			data &= (Integer.MAX_VALUE * 2 + 1) ^ filter;
		}
		save.setData(addr, data);
	}

	public void writeString(int addr, String str, int maxSize, byte blankNum, Charset charset) {
		byte[] bytes = str.getBytes(charset);
		// Bytes past maxSize are cut off and any room left is filled with blankNum, so exactly
		// maxSize bytes are always written.
		int s = Math.min(bytes.length, maxSize);
		int i;
		for(i=0; i<s; i++) {
			save.setData(addr++, bytes[i]);
		}

		for(;i<maxSize; i++) {
			save.setData(addr++, blankNum);
		}
	}


        /**
         * データを編集します。
         *
         * @param address  アドレス
         * @param value  値
         * @param size  サイズ
         */
        public void writeData(int address, long value, int size) {
                for (int i = 0; i < size; i++) {
                        int t = (int)(value & 0xff);
                        value >>= 8;
                        save.setData(address + i, (byte)t);
                }
        }

        /**
         * ビットを記述します。
         */
        public void writeBits(int address, int bitOffset, int bitSize, long value)  {
                // Example: bitOffset 12 and bitSize 6 become address + 1 and offset 4; the field
                // then spans 10 bits, which round up to writeSize 2 bytes.
                address += bitOffset / 8;
                bitOffset %= 8;
                int writeSize = bitOffset + bitSize;
                if (writeSize % 8 == 0) {
                        writeSize /= 8;
                } else {
                        writeSize /= 8;
                        writeSize += 1;
                }
                value &= (1L << bitSize) - 1;
                value <<= bitOffset;
                long num = readData(address, writeSize);
                // bottom keeps the bits below the field; the two shifts then clear the field and
                // the bits under it, so with offset 4 and size 6, bits 0 to 9 are cleared before
                // value and bottom are OR-ed back in.
                long bottom = num & ((1 << bitOffset) - 1);
                num >>= bitOffset + bitSize;
                num <<= bitSize + bitOffset;
                num |= value;
                num |= bottom;
                writeData(address, num, writeSize);
        }

	private long readData(int address, int byteSize) {
		long res = 0L;
		long t;
		int shift = 0;
		for (int i = 0; i < byteSize; i++) {
			// The & 0xff stops sign extension, so each byte adds in as 0 to 255 at its own 8-bit
			// position.
			t = save.getByte(address + i) & 0xff;
			t <<= shift;
			res += t;
			shift += 8;
		}
		return res;
	}

}
