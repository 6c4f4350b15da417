package branevik.gui.user;

import static org.junit.Assert.assertEquals;

import branevik.db.SQLTools;
import branevik.db.SQLToolsTest;
import branevik.gui.Dialogs;
import branevik.server.ServerStatus;
import branevik.server.VFS;

import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.junit.Test;

/** The user list read from MariaDB (skipped when none is reachable). */
public class UserManager5SQLTest
{
	@Test
	public void sqlListGivesTheSelectedUsersPositionAsTheXmlListDoes() throws Exception
	{
		SQLToolsTest.setUp();
		String group = "U" + System.currentTimeMillis();
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_settings.put("sqlItems", SQLToolsTest.db);
		SQLTools sqt = new SQLTools();
		sqt.setSettings(SQLToolsTest.db);
		String[] names = {"default", "amy", "bob", "zed"};
		for (int x = 0; x < names.length; x++)
		{
			Properties u = new Properties();
			u.put("username", names[x]);
			sqt.writeUser(group, names[x], u, null, "", new Properties());
		}
		DefaultListModel dlm = new DefaultListModel();
		int newIndex = UserManager5.refreshUserList("SQL", group, dlm, new Vector(), "amy");
		assertEquals(dlm.indexOf("amy"), dlm.size() - 1 - newIndex);
	}

	@Test
	public void convertingAllUsersWritesThemToTheDatabaseWithTheirVfs() throws Throwable
	{
		SQLToolsTest.setUp();
		String group = "C" + System.currentTimeMillis();
		String home = Files.createTempDirectory("um5sql").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.users", home + "users/");
		System.setProperty("branevik.backup", home);
		System.setProperty("branevik.prefs", home);
		System.getProperties().put("branevik.commands", new Vector());
		new ServerStatus(false, true);
		ServerStatus.server_settings.put("sqlItems", SQLToolsTest.db);
		ServerStatus.server_settings.put("externalSqlUsers", "true");
		ServerStatus.server_settings.put("xmlUsers", "false");
		SQLTools sqt = new SQLTools();
		sqt.setSettings(SQLToolsTest.db);
		VFS vfs = new VFS(home + "amy/VFS/");
		vfs.addItem("/", "docs", "FILE:" + home + "docs/", "DIR");
		Properties amy = new Properties();
		amy.put("max_logins", "3");
		sqt.writeUser(group, "default", new Properties(), null, "", new Properties());
		sqt.writeUser(group, "amy", amy, null, home + "amy/VFS/", new Properties());
		UserManager5.defaults = null;
		Dialogs d = new Dialogs();
		UserManager5[] um = new UserManager5[1];
		try
		{
			Dialogs.edt(() -> {
				um[0] = new UserManager5();
				um[0].load_user_tree(group);
				um[0].convertUsers(true, false);
			});
		}
		finally
		{
			d.interrupt();
			um[0].dispose();
			UserManager5.dbMode = "XML";
			UserManager5.defaults = null;
			ServerStatus.thisObj.quit_server();
			ServerStatus.thisObj = null;
		}
		VFS read = new VFS(home + "read/VFS/");
		assertEquals("5", sqt.loadUser(group, "amy", read, false, null).getProperty("userVersion"));
		assertEquals("FILE:" + home + "docs/", read.get_item("/docs/").getProperty("url"));
	}
}
