package branevik.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import branevik.server.VFS;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class UserStoreTest
{
	String users;

	@Before
	public void setUp() throws Exception
	{
		users = Files.createTempDirectory("users").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.users", users);
	}

	@Test
	public void userWithVfsReadsBackThroughGroupInheritance() throws Exception
	{
		Common c = new Common();
		File real = Files.createTempDirectory("real").toFile();
		Properties staff = new Properties();
		staff.put("username", "staff");
		staff.put("max_idle_time", "5");
		staff.put("root_dir", "/");
		c.write_user("sg", "staff", staff);
		new VFS(Common.get_real_path_to_user("sg", "staff") + "VFS/").addItem("/", "docs", "FILE:" + real.getCanonicalPath() + "/", "dir");
		Properties bob = new Properties();
		bob.put("username", "Bob");
		bob.put("password", Common.encode_pass("secret", "DES"));
		c.write_user("sg", "Bob", bob);
		Properties inheritance = new Properties();
		Vector chain = new Vector();
		chain.addElement("staff");
		inheritance.put("bob", chain);
		Common.writeXMLObject(users + "sg/inheritance.XML", inheritance, "inheritance");

		Properties flat = Common.loadUser("sg", "BOB", true);
		assertEquals("secret", Common.decode_pass(flat.getProperty("password")));
		assertEquals("5", flat.getProperty("max_idle_time"));
		assertEquals("UTF-8", flat.getProperty("char_encoding"));
		assertEquals(bob, c.read_user("sg", "bob"));
		Properties docs = new UserTools().getVFS("bob", "sg").get_item("/docs/");
		assertEquals("FILE:" + real.getCanonicalPath() + "/", docs.getProperty("url"));
	}

	@Test
	public void renameAndDeleteChangeTheDisk() throws Exception
	{
		Common c = new Common();
		Properties u = new Properties();
		u.put("username", "ann");
		c.write_user("sg", "ann", u);
		Common.change_name("sg", "ann", "anne");
		assertFalse(new File(users + "sg/ann").exists());
		assertEquals("anne", c.read_user_no_cache("sg", "anne").getProperty("username"));
		c.write_user("sg", "team", new Properties());
		Common.rename_user("sg", "anne", "team");
		assertEquals("team", Common.get_group("sg", "anne"));
		Vector names = new Vector();
		c.get_user_group_list(names, users + "sg/");
		assertEquals("[team, anne]", names.toString());
		Common.delete_user("sg", "anne");
		assertFalse(new File(users + "sg/team/anne").exists());
		assertTrue(new File(users + "sg/team/user.XML").exists());
	}

	@Test
	public void unknownUserReadsAsNullAndDefaultIsBuilt()
	{
		assertNull(new Common().read_user("sg", "nobody"));
		assertEquals("10", Common.loadUser("sg", "default", false).getProperty("max_idle_time"));
	}
}
