package com.branevik.client;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Writes a file at any position; opening never truncates it.
 */
public class RandomOutputStream extends OutputStream
{
	RandomAccessFile raf = null;

	public RandomOutputStream(File f, boolean randomAccess) throws IOException
	{
		raf = new RandomAccessFile(f, "rw");
	}

	public void seek(long pos) throws IOException
	{
		raf.seek(pos);
	}

	public void setLength(long len) throws IOException
	{
		raf.setLength(len);
	}

	public void append() throws IOException
	{
		raf.seek(raf.length());
	}

	public void write(int b) throws IOException
	{
		raf.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		raf.write(b, off, len);
	}

	public void close() throws IOException
	{
		raf.close();
	}
}
