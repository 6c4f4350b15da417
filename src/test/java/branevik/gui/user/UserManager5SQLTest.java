package branevik.gui.user;

import static org.junit.Assert.assertEquals;

import branevik.db.SQLTools;
import branevik.db.SQLToolsTest;
import branevik.server.ServerStatus;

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
}
