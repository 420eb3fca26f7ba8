/*
 * Static helpers that copy files and byte arrays through a stream loop. They also read or write
 * unsigned integers of a given byte count, in either byte order, on a RandomAccessFile or an
 * InputStream. All stream copies share the one static 512-byte buf.
 */
package gogo.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileUtil
{
    /**
     * Scratch array for write(InputStream, OutputStream); each read fills at most 512 bytes of it.
     */
    public static byte[] buf = new byte[512];
    /**
     * fileをdestにコピーします。
     * @param file
     * @param dest
     * @throws IOException
     */
    public static void copy(File file, File dest) throws IOException
    {
        // Copies every byte of file; dest is created or overwritten. Both files are closed even when
        // the copy fails.
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dest)))
        {
            FileUtil.write(bis, bos);
        }
    }

    public static void write(byte[] data, File out) throws IOException
    {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out));
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        FileUtil.write(bais, bos);
        // Closing bos flushes its buffer; before that, the last bytes may not have reached the
        // file.
        bos.close();
        bais.close();
    }

    private static void write(InputStream is, OutputStream os) throws IOException
    {
        int size;
        // Copies until read returns -1. Each pass writes only the size bytes just read, because
        // the rest of buf may still hold data from an earlier pass.
        while ((size = is.read(buf)) != -1)
        {
            os.write(buf, 0, size);
        }
    }

    /**
     * Reads size bytes as unsigned values and combines them into one number. Bytes 0x34, 0x12 with
     * size 2 give 0x1234 little-endian and 0x3412 big-endian. The end of the file before size bytes
     * throws EOFException.
     */
    public static long read(RandomAccessFile raf, int size, boolean bigEndian) throws IOException
    {
        long ret = 0l;
        if (bigEndian)
        {
            // The first byte goes to the highest position with shift 8*(size-1), and the last byte
            // to shift 0.
            int bitSize = 8 * size;
            for (int i = 0; i < size; i++)
            {
                ret += (long) raf.readUnsignedByte() << (bitSize - (i + 1) * 8);
            }
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                ret += (long) raf.readUnsignedByte() << (i * 8);
            }
        }
        return ret;
    }

    public static long read(RandomAccessFile raf, int size) throws IOException
    {
        // Defaults to little-endian.
        return read(raf, size, false);
    }

    public static void write(RandomAccessFile raf, int size, boolean bigendian, long data) throws IOException
    {
        // Each pass takes the low byte of data and shifts data right by 8, so bits above size*8
        // are dropped. With 0x1234 and size 2, big-endian fills the array from the end to give 12
        // 34, while little-endian writes 34 then 12.
        if (bigendian)
        {
            byte[] bytes = new byte[size];
            for(int i=bytes.length-1;i>=0;i--)
            {
                bytes[i] = (byte)(data & 0x0ff);
                data = data >> 8;
            }
            raf.write(bytes);
        }
        else
        {
            for(int i=0;i<size;i++)
            {
                // Little-endian writes one byte per call, lowest byte first.
                raf.write((byte)(data & 0x0ff));
                data = data >> 8;
            }
        }
    }

    public static void write(RandomAccessFile raf, int size, long data) throws IOException
    {
        write(raf,size,false,data);
    }

    public static long read(InputStream is, int size, boolean bigEndian) throws IOException
    {
        // The wrapper only supplies readUnsignedByte, which throws EOFException if the stream ends
        // before size bytes. The bytes are combined as in the RandomAccessFile version, and is is
        // not closed here.
        DataInputStream dis = new DataInputStream(is);
        long ret = 0l;
        if (bigEndian)
        {
            int bitSize = 8 * size;
            for (int i = 0; i < size; i++)
            {
                ret += (long) dis.readUnsignedByte() << (bitSize - (i + 1) * 8);
            }
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                ret += (long) dis.readUnsignedByte() << (i * 8);
            }
        }
        return ret;
    }

    public static long read(InputStream is, int size) throws IOException
    {
        // Defaults to little-endian.
        return read(is, size, false);
    }

}
