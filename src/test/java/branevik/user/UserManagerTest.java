package branevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import branevik.handlers.Common;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class UserManagerTest
{
	@Test
	public void miniURLStoresTheSelectedItemForTheUserAndPostsTheSettings()
	{
		Vector commands = new Vector();
		System.getProperties().put("branevik.commands", commands);
		UserManager um = new UserManager(new Properties(), new Properties());
		Properties item = new Properties();
		item.put("name", "docs");
		item.put("type", "DIR");
		um.virtual_tree.refresh(new Vector(Arrays.asList(item)), "/");
		um.user = new Properties();
		um.user.put("username", "bob");
		um.user.put("password", Common.encode_pass("secret", "DES"));

		Properties p = um.new getAction("MINIURL").addMiniURL();

		assertSame(p, ((Vector) um.server_settings.get("miniURLs")).elementAt(0));
		assertEquals("/docs/", p.getProperty("redirect"));
		assertEquals("bob", p.getProperty("user"));
		assertEquals("secret", Common.decode_pass(p.getProperty("pass")));
		assertSame(um.server_settings, ((Properties) ((Properties) commands.elementAt(0)).get("data")).get("data"));
	}

	@Test
	public void directoryTableGivesTheListingItemOfARowAndNullOutsideTheRows()
	{
		DirectoryTable table = new DirectoryTable(new UserManager(new Properties(), new Properties()));
		Properties item = new Properties();
		item.put("name", "a.txt");
		table.refresh(new Vector(Arrays.asList(item)), "/");
		assertSame(item, table.getItem(0));
		assertNull(table.getItem(-1));
	}
}
