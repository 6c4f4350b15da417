package com.branevik.tunnel2;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Vector;

/**
 * Chunk checksums of a stream: one hex MD5 per chunk of chunkSize bytes.
 */
public class Tunnel2
{
	public static int chunkSize = 1024 * 1024;

	/**
	 * Reads up to length bytes (all when length <= 0) after skipping start bytes. generate adds one
	 * element with the MD5s CRLF-separated, otherwise one element per chunk; doubleMD5 adds the MD5
	 * of the whole stream as a last entry. status holds "bytes read/length".
	 */
	public static void getMd5s(InputStream in, boolean generate, boolean doubleMD5, long length, Vector md5s, StringBuffer status, long start) throws Exception
	{
		if (start > 0)
			in.skip(start);
		MessageDigest chunk = MessageDigest.getInstance("MD5");
		MessageDigest whole = MessageDigest.getInstance("MD5");
		Vector list = new Vector();
		byte[] b = new byte[32768];
		long total = 0;
		long inChunk = 0;
		while (length <= 0 || total < length)
		{
			int len = b.length;
			if (len > chunkSize - inChunk)
				len = (int)(chunkSize - inChunk);
			if (length > 0 && len > length - total)
				len = (int)(length - total);
			int bytesRead = in.read(b, 0, len);
			if (bytesRead < 0)
				break;
			chunk.update(b, 0, bytesRead);
			whole.update(b, 0, bytesRead);
			total += bytesRead;
			inChunk += bytesRead;
			if (inChunk == chunkSize)
			{
				list.addElement(hex(chunk.digest()));
				inChunk = 0;
			}
			status.setLength(0);
			status.append(total).append("/").append(length);
		}
		if (inChunk > 0 || list.size() == 0)
			list.addElement(hex(chunk.digest()));
		if (doubleMD5)
			list.addElement(hex(whole.digest()));
		if (generate)
		{
			StringBuffer sb = new StringBuffer();
			for (int x = 0; x < list.size(); x++)
				sb.append(list.elementAt(x)).append("\r\n");
			md5s.addElement(sb.toString());
		}
		else
			md5s.addAll(list);
	}

	static String hex(byte[] d)
	{
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < d.length; x++)
			sb.append(Integer.toHexString((d[x] & 0xff) | 0x100).substring(1));
		return sb.toString();
	}
}
