/*
 * Stores one file per zip archive together with its BackupFile metadata, and reads both back.
 * Writing encodes the metadata with XMLEncoder into the entry's extra field and then streams the
 * file bytes after it. Reading skips the 4-byte extra header and decodes the XML, then copies the
 * entry's content to a destination chosen from that metadata. All copying goes through the one
 * shared buf.
 */
package gogo.bin.backup;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

class BackupIO {
	/**
	 * Copy buffer shared by every method here; each read fills at most 512 bytes.
	 */
	private static byte[] buf = new byte[512];

	/**
	 * Reads only the metadata of the archive's first entry, whatever kind of entry it is. The zip
	 * is closed before decoding because the extra bytes are already in memory. Returns null for an
	 * empty archive or when the XML does not decode to a BackupFile.
	 */
	public static BackupFile getBackupFile(File bakFile) throws ZipException,IOException{
		ZipFile zFile = new ZipFile(bakFile);
		Enumeration<? extends ZipEntry> e = zFile.entries();
		if(e.hasMoreElements()) {
			ZipEntry entry = e.nextElement();
			byte[] ex = entry.getExtra();
			zFile.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(ex, 4, ex.length - 4);
			XMLDecoder dec = new XMLDecoder(bais);
			Object o = dec.readObject();
			if(o instanceof BackupFile) {
				return (BackupFile)o;
			}else {
				return null;
			}
		}else {
			zFile.close();
			return null;
		}
	}
	public static void backupFile(BackupFile rawInputs, File zipOut) throws IOException {
		backupFile(rawInputs, rawInputs.getRawFile(), zipOut);
	}
	/** in の内容を rawInputs のメタデータと共に圧縮します。失敗した書きかけのバックアップは消します。 */
	public static void backupFile(BackupFile rawInputs, File in, File zipOut) throws IOException {
		// 開けなかったファイルには触れない
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipOut));
		try (ZipOutputStream zos = out) {
			compressFile(zos, rawInputs, in);
		} catch (IOException | RuntimeException ex) {
			// Try-with-resources has already closed zos when this runs, so the half-written
			// archive is closed before it is deleted. The exception is then rethrown unchanged.
			zipOut.delete();
			throw ex;
		}
	}
	private static void compressFile(ZipOutputStream zos, BackupFile input, File in) throws IOException {
		if(in.isDirectory()) throw new IllegalArgumentException("file only");
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(in));
		// The entry is named after the raw file, not after in, so an archive rebuilt from a
		// temporary copy keeps the original name.
		ZipEntry entry = new ZipEntry(input.getRawFile().getName());
		// the backup metadata is stored as XML in the entry's extra field
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLEncoder enc = new XMLEncoder(baos);
		enc.writeObject(input);
		enc.close();
		// one well-formed extra field: tag "GG", the size, then the XML
		byte[] xml = baos.toByteArray();
		byte[] extra = new byte[xml.length + 4];
		extra[0] = extra[1] = 'G';
		// Little-endian 16-bit size of the XML: 300 bytes gives extra[2] = 44 and extra[3] = 1.
		// ZipEntry.setExtra rejects data over 0xFFFF bytes, so XML longer than 65531 bytes throws
		// IllegalArgumentException.
		extra[2] = (byte) xml.length;
		extra[3] = (byte) (xml.length >> 8);
		System.arraycopy(xml, 0, extra, 4, xml.length);
		entry.setExtra(extra);

		// The extra field must be set before putNextEntry, which writes the local header that
		// carries it.
		zos.putNextEntry(entry);
		int size;
		while ((size = bis.read(buf)) != -1) {
			zos.write(buf, 0, size);
		}
		bis.close();
		zos.closeEntry();
	}
	public static File expandFileTo(File zipFile) throws IOException{
		return expandFileTo(zipFile, null);
	}
	public static byte[] expandFileAsByteArray(File zipFile) throws IOException{
		ZipFile zf = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> e = zf.entries();
		ZipEntry ze;
		// find the first non-directory entry
		do {
			if(!e.hasMoreElements()) {
				zf.close(); return null;
			}
			ze = e.nextElement();
		} while(ze.isDirectory());

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream is = zf.getInputStream(ze);
		int size;
		while((size = is.read(buf)) != -1) {
				bos.write(buf, 0, size);
		}
		bos.close();
		is.close();
		zf.close();
		return bos.toByteArray();

	}
	/**
	 * With out null, the destination is the original path from the metadata. With out a directory,
	 * it is the original name inside it, e.g. save.dat into restore/save.dat. Otherwise out itself
	 * is overwritten. Returns the file written, or null when the archive holds no file entry.
	 */
	public static File expandFileTo(File zipFile, File out) throws IOException{
		ZipFile zf = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> e = zf.entries();
		ZipEntry ze;
		// find the first non-directory entry
		do {
			if(!e.hasMoreElements()) {
				zf.close(); return null;
			}
			ze = e.nextElement();
		} while(ze.isDirectory());

		byte[] ex = ze.getExtra();
		ByteArrayInputStream bais = new ByteArrayInputStream(ex, 4, ex.length - 4);
		XMLDecoder dec = new XMLDecoder(bais);
		BackupFile bak = (BackupFile)dec.readObject();

		File outFile;

		if(out == null) {
			outFile = bak.getOriginalFile();
		}else {
			if(out.isDirectory()) {
				outFile = new File(out, bak.getOriginalFile().getName());
			}else {
				outFile = out;
			}
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));
		InputStream is = zf.getInputStream(ze);
		int size;
		while((size = is.read(buf)) != -1) {
			bos.write(buf, 0, size);
		}
		bos.close();
		is.close();
		zf.close();
		return outFile;

	}
}
