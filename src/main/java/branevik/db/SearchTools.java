package branevik.db;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Properties;
import java.util.Vector;

/**
 * The search index database named by the search_db_* server settings (Search Config); settings
 * missing there take the defaults of SQLTools.
 */
public class SearchTools
{
	Properties defaults = new SQLTools().settings;

	public SearchTools()
	{
	}

	String get(String key)
	{
		return ServerStatus.server_settings.getProperty(key, defaults.getProperty(key));
	}

	/**
	 * Runs sql with params. A query (update false) gives one Properties per row, column label to
	 * value; an update gives an empty Vector. With throwErrors false a failure is logged and an
	 * empty Vector returned.
	 */
	public Vector executeSqlQuery(String sql, Object[] params, boolean update, boolean throwErrors) throws Exception
	{
		Vector rows = new Vector();
		Connection c = null;
		try
		{
			c = SQLTools.connect(get("search_db_driver_file"), get("search_db_driver"), get("search_db_url"), get("search_db_user"), get("search_db_pass"));
			if (get("search_debug").equals("true"))
				Common.debug(0, "SQL: " + sql + " " + java.util.Arrays.asList(params));
			PreparedStatement ps = c.prepareStatement(sql);
			for (int x = 0; x < params.length; x++)
				ps.setObject(x + 1, params[x]);
			if (update)
				ps.executeUpdate();
			else
			{
				ResultSet rs = ps.executeQuery();
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next())
				{
					Properties p = new Properties();
					for (int x = 1; x <= md.getColumnCount(); x++)
						if (rs.getString(x) != null)
							p.put(md.getColumnLabel(x), rs.getString(x));
					rows.addElement(p);
				}
			}
			ps.close();
		}
		catch (Exception e)
		{
			if (throwErrors)
				throw e;
			Common.debug(0, e);
		}
		finally
		{
			SQLTools.close(c);
		}
		return rows;
	}
}
