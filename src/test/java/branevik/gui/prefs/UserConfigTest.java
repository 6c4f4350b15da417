package branevik.gui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import branevik.db.SQLTools;
import branevik.db.SQLToolsTest;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/** Convert XML users to SQL and back with User Config's own code (skipped when no MariaDB is reachable). */
public class UserConfigTest
{
	@Test
	public void convertsXmlToSqlAndBack() throws Exception
	{
		SQLToolsTest.setUp();
		String group = "C" + System.currentTimeMillis();
		System.setProperty("branevik.users", Files.createTempDirectory("users").toFile().getCanonicalPath() + "/");
		new File(System.getProperty("branevik.users") + group).mkdirs();
		Properties item = new Properties();
		item.put("serverType", "FTP");
		item.put("linkedServer", group);
		Vector list = new Vector();
		list.addElement(item);
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_settings.put("server_list", list);
		ServerStatus.server_settings.put("sqlItems", SQLToolsTest.db);
		Properties ann = new Properties();
		ann.put("username", "ann");
		ann.put("password", Common.encode_pass("pw", "DES"));
		ann.put("email", "ann@x");
		new Common().write_user(group, "ann", ann);
		UserConfig uc = new UserConfig();
		uc.convertUsers("XML", "SQL");
		SQLTools sqt = new SQLTools();
		sqt.setSettings(SQLToolsTest.db);
		assertEquals("ann@x", sqt.loadUser(group, "ann", null, Boolean.FALSE, null).getProperty("email"));
		Common.recurseDelete(System.getProperty("branevik.users") + group + "/ann/", false);
		assertNull(new Common().read_user_no_cache(group, "ann"));
		uc.convertUsers("SQL", "XML");
		Properties back = new Common().read_user_no_cache(group, "ann");
		assertEquals(ann.getProperty("password"), back.getProperty("password"));
		assertEquals("ann@x", back.getProperty("email"));
	}
}
