package com.branevik.tunnel2;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class Tunnel2Test
{
	@After
	public void restore()
	{
		Tunnel2.chunkSize = 1024 * 1024;
	}

	@Test
	public void chunkMd5sOfAKnownStream() throws Exception
	{
		Tunnel2.chunkSize = 3;
		Vector md5s = new Vector();
		StringBuffer status = new StringBuffer();
		Tunnel2.getMd5s(new ByteArrayInputStream("abcabcab".getBytes()), true, true, 8, md5s, status, 0);
		assertEquals(1, md5s.size());
		assertEquals("900150983cd24fb0d6963f7d28e17f72\r\n900150983cd24fb0d6963f7d28e17f72\r\n187ef4436122d1cc2f40dc2b92f0eba0\r\n848d93ed4ee299c40529b8e30f41bd01\r\n", md5s.elementAt(0));
		assertEquals("8/8", status.toString());
	}

	@Test
	public void lengthAndStartLimitTheChunks() throws Exception
	{
		Tunnel2.chunkSize = 3;
		Vector md5s = new Vector();
		Tunnel2.getMd5s(new ByteArrayInputStream("xxabcabcab".getBytes()), false, false, 6, md5s, new StringBuffer(), 2);
		assertEquals(2, md5s.size());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", md5s.elementAt(1));
	}
}
