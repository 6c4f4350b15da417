package branevik.db;

import static org.junit.Assert.*;

import branevik.server.VFS;

import java.io.InputStream;
import java.sql.Connection;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs a MariaDB on 127.0.0.1:3306 with database, user and password branevik_test (.ci/run
 * starts one); skipped when none is reachable.
 */
public class SQLToolsTest
{
	public static Properties db = new Properties();
	static String sg = "T" + System.currentTimeMillis();

	@BeforeClass
	public static void setUp() throws Exception
	{
		String jar = "";
		try
		{
			jar = new java.io.File(Class.forName("org.mariadb.jdbc.Driver").getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		}
		catch (ClassNotFoundException e)
		{
			Assume.assumeNoException(e);
		}
		db.put("db_driver_file", jar);
		db.put("db_url", "jdbc:mariadb://127.0.0.1:3306/branevik_test");
		db.put("db_user", "branevik_test");
		db.put("db_pass", "branevik_test");
		Connection c = null;
		try
		{
			c = tools().getConnection();
		}
		catch (Exception e)
		{
			Assume.assumeNoException(e);
		}
		InputStream in = SQLTools.class.getResourceAsStream("/branevik/db/schema_mariadb.sql");
		String[] sql = new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";");
		for (int x = 0; x < sql.length; x++)
			if (sql[x].indexOf("CREATE") >= 0)
				c.createStatement().execute(sql[x]);
		c.close();
	}

	static SQLTools tools()
	{
		SQLTools sqt = new SQLTools();
		sqt.setSettings(db);
		return sqt;
	}

	static Properties user(String name, String key, String val)
	{
		Properties p = new Properties();
		p.put("username", name);
		p.put("password", "pw");
		p.put(key, val);
		return p;
	}

	@Test
	public void testDbConnects() throws Exception
	{
		assertNotNull(tools().loadUserList("MainUsers"));
		SQLTools bad = tools();
		bad.settings.put("db_pass", "wrong");
		try
		{
			bad.loadUserList("MainUsers");
			fail("wrong password accepted");
		}
		catch (java.sql.SQLException e)
		{
		}
	}

	@Test
	public void userWrittenLoadsBack() throws Exception
	{
		SQLTools sqt = tools();
		Properties u = user("bob", "max_logins", "3");
		Vector ips = new Vector();
		Properties ip = new Properties();
		ip.put("type", "A");
		ip.put("start_ip", "1.2.3.4");
		ip.put("stop_ip", "1.2.3.9");
		ips.addElement(ip);
		u.put("ip_restrictions", ips);
		Vector events = new Vector();
		Properties ev = new Properties();
		ev.put("name", "mail me");
		ev.put("event_action_list", "(upload)");
		events.addElement(ev);
		u.put("events", events);
		Vector linked = new Vector();
		linked.addElement("a,b c");
		u.put("linked_vfs", linked);
		u.put("web_linkings", new Vector());
		sqt.writeUser(sg, "bob", u, null, "", new Properties());
		Connection c = sqt.getConnection();
		assertEquals(1, SQLTools.run(c, "SELECT userid FROM USERS WHERE server_group=? AND username=?", new Object[] {sg, "bob"}, false, false).size());
		c.close();
		assertEquals(u, sqt.loadUser(sg, "BOB", null, Boolean.FALSE, null));
		u.put("max_logins", "4");
		u.remove("events");
		sqt.writeUser(sg, "bob", u, null, "", new Properties());
		assertEquals(u, sqt.loadUser(sg, "bob", null, Boolean.FALSE, null));
	}

	@Test
	public void vfsLandsInDatabaseAndLoadsBack() throws Exception
	{
		java.io.File dir = java.nio.file.Files.createTempDirectory("sqlvfs").toFile();
		VFS vfs = new VFS(dir.getPath() + "/a/VFS/");
		vfs.addItem("/", "docs", "FILE:" + dir.getPath() + "/data/", "dir");
		vfs.addFolder("/", "virt");
		vfs.addItem("/virt/", "f.txt", "FILE:" + dir.getPath() + "/f.txt", "file");
		vfs.addPriv("/docs/", "(read)(view)", 0);
		SQLTools sqt = tools();
		sqt.writeUser(sg, "vic", user("vic", "root_dir", "/"), null, vfs.getHome(), vfs.getPermission0());
		VFS back = new VFS(dir.getPath() + "/b/VFS/");
		back.addItem("/", "stale", "FILE:/tmp/", "dir");
		assertNotNull(sqt.loadUser(sg, "vic", back, Boolean.FALSE, null));
		Vector list = new Vector();
		back.getListing(list, "/", false);
		assertEquals(2, list.size());
		assertEquals("FILE:" + dir.getPath() + "/data/", ((Properties) list.elementAt(0)).getProperty("url"));
		assertEquals("true", ((Properties) list.elementAt(1)).getProperty("is_virtual"));
		assertEquals("(read)(view)", back.getPriv("/docs/"));
		list.clear();
		back.getListing(list, "/virt/", false);
		assertEquals("f.txt", ((Properties) list.elementAt(0)).getProperty("name"));
		branevik.handlers.Common.recurseDelete(dir.getPath(), false);
	}

	@Test
	public void listAndDelete() throws Exception
	{
		SQLTools sqt = tools();
		String g = sg + "L";
		sqt.writeUser(g, "zed", user("zed", "a", "1"), null, "", new Properties());
		sqt.writeUser(g, "amy", user("amy", "a", "1"), null, "", new Properties());
		Vector v = new Vector();
		v.addElement("amy");
		v.addElement("zed");
		assertEquals(v, sqt.loadUserList(g));
		sqt.deleteUser(g, "zed");
		v.removeElement("zed");
		assertEquals(v, sqt.loadUserList(g));
		assertNull(sqt.loadUser(g, "zed", null, Boolean.FALSE, null));
	}

	@Test
	public void groupsAndInheritance() throws Exception
	{
		SQLTools sqt = tools();
		String g = sg + "G";
		sqt.writeUser(g, "default", user("default", "max_logins", "1"), null, "", new Properties());
		sqt.writeUser(g, "gold", user("gold", "max_logins", "9"), null, "", new Properties());
		Properties kid = user("kid", "email", "k@x");
		kid.remove("password");
		sqt.writeUser(g, "kid", kid, null, "", new Properties());
		Properties groups = new Properties();
		Vector members = new Vector();
		members.addElement("KID");
		members.addElement("GOLD");
		groups.put("staff", members);
		groups.put("empty", new Vector());
		sqt.writeGroups(g, groups);
		assertEquals(groups, sqt.loadGroups(g));
		Properties inheritance = new Properties();
		Vector chain = new Vector();
		chain.addElement("gold");
		inheritance.put("KID", chain);
		sqt.writeInheritance(g, inheritance);
		assertEquals(inheritance, sqt.loadInheritance(g));
		Properties flat = sqt.loadUser(g, "kid", null, Boolean.TRUE, null);
		assertEquals("9", flat.getProperty("max_logins"));
		assertEquals("pw", flat.getProperty("password"));
		assertEquals("kid", flat.getProperty("username"));
		sqt.updateUser(g, "gold", "platinum", "pw2");
		assertEquals("pw2", sqt.loadUser(g, "platinum", null, Boolean.FALSE, null).getProperty("password"));
	}

	@Test
	public void fixSqlRestoresStatementWithWrongParameters()
	{
		Properties p = new Properties();
		p.put("db_user_delete", "DELETE FROM USERS");
		p.put("db_users_query", "SELECT userid, username FROM USERS WHERE server_group=?");
		SQLTools.fixSql(p);
		assertEquals(new SQLTools().settings.getProperty("db_user_delete"), p.getProperty("db_user_delete"));
		assertEquals("SELECT userid, username FROM USERS WHERE server_group=?", p.getProperty("db_users_query"));
	}
}
