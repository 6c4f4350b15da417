package com.branevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VRLTest
{
	@Test
	public void oddUrlsSplitWithoutThrowing()
	{
		VRL u = new VRL("ftp://me:p@ss@host:/a b/c%20d?x=1");
		assertEquals("me:p@ss", u.getUserInfo());
		assertEquals("host", u.getHost());
		assertEquals(-1, u.getPort());
		assertEquals("/a b/c%20d", u.getPath());
		assertNull(new VRL("FILE:/x/y").getAuthority());
		assertEquals("", new VRL("FILE:///x").getAuthority());
		assertEquals("Users", new VRL("FILE://Users/x/").getAuthority());
		assertEquals(2222, new VRL("CUSTOM_branevik.server.VFS_AS2://h:2222/").getPort());
		new VRL(null);
	}
}
