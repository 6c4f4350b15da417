package branevik.db;

import static org.junit.Assert.*;

import branevik.server.ServerStatus;

import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class SearchToolsTest
{
	@Test
	public void searchQueryRunsAgainstSearchDb() throws Exception
	{
		SQLToolsTest.setUp();
		if (ServerStatus.server_settings == null)
			ServerStatus.server_settings = new Properties();
		Properties s = ServerStatus.server_settings;
		s.put("search_db_driver_file", SQLToolsTest.db.getProperty("db_driver_file"));
		s.put("search_db_url", SQLToolsTest.db.getProperty("db_url"));
		s.put("search_db_user", SQLToolsTest.db.getProperty("db_user"));
		s.put("search_db_pass", SQLToolsTest.db.getProperty("db_pass"));
		SearchTools st = new SearchTools();
		String path = "/t" + System.nanoTime() + "/a.txt";
		st.executeSqlQuery(s.getProperty("search_db_insert", new SQLTools().settings.getProperty("search_db_insert")), new Object[] {1, path, "FILE", "5", "0", "a"}, true, true);
		Vector v = st.executeSqlQuery(new SQLTools().settings.getProperty("search_db_query"), new Object[] {path}, false, true);
		assertEquals(1, v.size());
		assertEquals("FILE", ((Properties) v.elementAt(0)).getProperty("ITEM_TYPE"));
		s.put("search_db_pass", "wrong");
		assertEquals(0, st.executeSqlQuery("SELECT 1", new Object[0], false, false).size());
	}
}
