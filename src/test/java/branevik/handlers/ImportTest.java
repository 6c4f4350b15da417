package branevik.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import branevik.server.VFS;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class ImportTest
{
	static final String SG = "127.0.0.1_21";
	String users;
	String real;
	Common c = new Common();

	@Before
	public void setUp() throws Exception
	{
		users = Files.createTempDirectory("users").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.users", users);
		new File(users + SG).mkdirs();
		real = Files.createTempDirectory("real").toFile().getCanonicalPath() + "/";
		new File(real + "bob/sub").mkdirs();
		new File(real + "ann").mkdirs();
	}

	String input(String text) throws Exception
	{
		File f = File.createTempFile("import", ".txt");
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	VFS vfs(String username)
	{
		return new VFS(Common.get_real_path_to_user(SG, username) + "VFS/");
	}

	String url(String username, String item) throws Exception
	{
		return vfs(username).get_item(item).getProperty("url");
	}

	@Test
	public void tabDelimitedUsersGetPasswordHomePrivsNamesAndGroup() throws Exception
	{
		c.convertTabDelimited(input("bob\tsecret\t" + real + "bob/\t(read)(write)(view)\tbob@example.com\tBob\tBrown\tstaff\nann\t\t" + real + "ann\n"), SG + "/");
		Properties bob = c.read_user(SG, "bob");
		assertEquals("secret", Common.decode_pass(bob.getProperty("password")));
		assertEquals("bob@example.com", bob.getProperty("email"));
		assertEquals("Brown", bob.getProperty("last_name"));
		assertEquals("FILE:/" + real + "bob/", url("bob", "/bob/"));
		assertEquals("(read)(write)(view)", vfs("bob").getPriv("/bob/"));
		assertEquals("[BOB]", ((Properties)Common.readXMLObject(users + SG + "/groups.XML")).get("staff").toString());
		assertEquals("[STAFF]", ((Properties)Common.readXMLObject(users + SG + "/inheritance.XML")).get("BOB").toString());
		assertTrue(c.read_user(SG, "staff") != null);
		Properties ann = c.read_user(SG, "ann");
		assertEquals("true", ann.getProperty("auto_set_pass"));
		assertTrue(!Common.decode_pass(ann.getProperty("password")).equals(""));
		assertEquals("(read)(view)(resume)", vfs("ann").getPriv("/ann/"));
	}

	@Test
	public void servUHashedPasswordAndAccessRulesBecomePrivileges() throws Exception
	{
		c.ConvertServUUsers(input("[GLOBAL]\r\nVersion=6.4\r\n[USER=bob|1]\r\nPassword=cb644FB1F31184F8D3D169B11B0CF5A2\r\nHomeDir=" + real + "bob\r\nAccess1=" + real + "bob|RWAMLCDP\r\nAccess2=" + real + "bob/sub|RL\r\n[USER=ann|1]\r\nPassword=\r\n"), SG + "/");
		Properties bob = c.read_user(SG, "bob");
		assertEquals("true", bob.getProperty("auto_set_pass"));
		assertTrue(!Common.decode_pass(bob.getProperty("password")).equals("cb644FB1F31184F8D3D169B11B0CF5A2"));
		assertEquals("(read)(resume)(write)(delete)(rename)(view)(makedir)(deletedir)", vfs("bob").getPriv("/bob/"));
		assertEquals("(read)(resume)(view)", vfs("bob").getPriv("/bob/sub/"));
		Vector items = new Vector();
		vfs("ann").getListing(items, "/");
		assertEquals(0, items.size());
	}

	@Test
	public void bulletProofClearPasswordAndRuleOutsideHomeBecomesFolder() throws Exception
	{
		c.ConvertBPFTPsers(input("[USER=bob|1]\nPassword=secret\nHomeDir=" + real + "bob\nAccess1=" + real + "ann|RL\n[USER=|1]\nPassword=x\n"), SG + "/");
		assertEquals("secret", Common.decode_pass(c.read_user(SG, "bob").getProperty("password")));
		assertEquals("(read)(view)(resume)", vfs("bob").getPriv("/bob/"));
		assertEquals("(read)(resume)(view)", vfs("bob").getPriv("/ann/"));
		assertEquals(1, new File(users + SG).list().length);
	}

	@Test
	public void proFTPDUsersKeepHomesAndLockedEntriesStayDisabled() throws Exception
	{
		c.ConvertProFTPDUsers(input("bob:$1$salt$hash:1001:1001:Bob:" + real + "bob:/bin/sh\nann:*:1002:1002::" + real + "ann:/bin/false\nbroken:x:1003\n"), SG + "/");
		Properties bob = c.read_user(SG, "bob");
		assertEquals("true", bob.getProperty("auto_set_pass"));
		assertTrue(bob.getProperty("password").indexOf("$1$") < 0);
		assertEquals("FILE:/" + real + "bob/", url("bob", "/bob/"));
		assertEquals("-1", c.read_user(SG, "ann").getProperty("max_logins"));
		assertNull(c.read_user(SG, "ann").getProperty("auto_set_pass"));
		assertNull(c.read_user(SG, "broken"));
	}

	@Test
	public void proFTPDGroupsBecomeGroupsAndInheritance() throws Exception
	{
		c.ConvertProFTPDGroups(input("staff:x:50:bob,ann\nempty:x:51\n"), SG + "/");
		Properties groups = (Properties)Common.readXMLObject(users + SG + "/groups.XML");
		assertEquals("[BOB, ANN]", groups.get("staff").toString());
		assertEquals("[]", groups.get("empty").toString());
		Properties inheritance = (Properties)Common.readXMLObject(users + SG + "/inheritance.XML");
		assertEquals("[STAFF]", inheritance.get("ANN").toString());
		assertTrue(c.read_user(SG, "empty") != null);
	}

	@Test
	public void rumpusFlagsBecomePrivilegesAndVolumePathsBecomeFolders() throws Exception
	{
		c.ConvertRumpusUsers(input("bob\tsecret\t" + real + "bob/\tYNNNNY\nann\tpw\tMacintosh HD:tmp:ann box:\n"), SG + "/");
		assertEquals("secret", Common.decode_pass(c.read_user(SG, "bob").getProperty("password")));
		assertEquals("(read)(resume)(view)", vfs("bob").getPriv("/bob/"));
		assertEquals("FILE://tmp/ann%20box/", url("ann", "/ann box/"));
		assertEquals("(read)(view)(resume)", vfs("ann").getPriv("/ann box/"));
	}

	@Test
	public void foldersBecomeUsersButExistingUsersStay() throws Exception
	{
		new File(real + "readme.txt").createNewFile();
		Properties ann = new Properties();
		ann.put("username", "ann");
		ann.put("password", Common.encode_pass("old", "DES"));
		c.write_user(SG, "ann", ann);
		c.ConvertFolderUsers(real, SG + "/");
		assertEquals("true", c.read_user(SG, "bob").getProperty("auto_set_pass"));
		assertEquals("FILE:/" + real + "bob/", url("bob", "/bob/"));
		assertEquals(ann, c.read_user(SG, "ann"));
		assertNull(c.read_user(SG, "readme.txt"));
	}

	@Test
	public void macAccountsAreNotFoundElsewhere()
	{
		Assume.assumeTrue(!Common.machine_is_x());
		c.ConvertOSXUsers(SG + "/");
		assertEquals(0, new File(users + SG).list().length);
	}

	@Test
	public void oldVersionUsersKeepVfsAndNestingBecomesInheritance() throws Exception
	{
		String old = Files.createTempDirectory("old").toFile().getCanonicalPath() + "/";
		Properties bob = new Properties();
		bob.put("username", "bob");
		bob.put("password", "secret");
		Common.writeXMLObject(old + "users/sg/bob/user.XML", bob, "userfile");
		new VFS(old + "users/sg/bob/VFS/").addItem("/", "docs", "FILE:/" + real + "bob/", "dir");
		Common.writeXMLObject(old + "users/sg/bob/ann/user.XML", new Properties(), "userfile");
		c.ConvertBraneVik3Users(old, SG + "/", "DES", "");
		assertEquals(Common.encode_pass("secret", "DES"), c.read_user(SG, "bob").getProperty("password"));
		assertEquals("FILE:/" + real + "bob/", url("bob", "/docs/"));
		assertEquals("ann", c.read_user(SG, "ann").getProperty("username"));
		assertEquals("[BOB]", ((Properties)Common.readXMLObject(users + SG + "/inheritance.XML")).get("ANN").toString());
	}
}
