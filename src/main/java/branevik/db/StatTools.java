package branevik.db;

import branevik.handlers.Common;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.Vector;

/**
 * The record of logins and transfers that the reports read, kept in an embedded database under
 * {branevik.home}stats/ so that it survives a restart.
 */
public class StatTools
{
	Connection conn = null;

	public synchronized void init()
	{
		if (conn != null) return;
		try
		{
			conn = DriverManager.getConnection("jdbc:h2:file:" + System.getProperty("branevik.home", "./") + "stats/stats", "sa", "");
			Statement st = conn.createStatement();
			st.execute("CREATE TABLE IF NOT EXISTS LOGINS (ID BIGINT AUTO_INCREMENT PRIMARY KEY, USERNAME VARCHAR(255), IP VARCHAR(255), LOGIN_TIME TIMESTAMP, SUCCESS BOOLEAN)");
			st.execute("CREATE TABLE IF NOT EXISTS TRANSFERS (ID BIGINT AUTO_INCREMENT PRIMARY KEY, USERNAME VARCHAR(255), IP VARCHAR(255), PATH VARCHAR(2000), SIZE BIGINT, SPEED BIGINT, DIRECTION VARCHAR(20), TRANSFER_TIME TIMESTAMP)");
			st.close();
		}
		catch (Exception e)
		{
			Common.debug(0, e);
			conn = null;
		}
	}

	public synchronized void stopDB()
	{
		try
		{
			if (conn != null) conn.close();
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}
		conn = null;
	}

	public void add_login(String user, String ip, boolean success)
	{
		update("INSERT INTO LOGINS (USERNAME, IP, LOGIN_TIME, SUCCESS) VALUES (?,?,?,?)", user, ip, new Timestamp(System.currentTimeMillis()), success);
	}

	/** direction is "UPLOAD" or "DOWNLOAD"; speed in bytes a second. */
	public void add_transfer(String user, String ip, String path, long size, long speed, String direction)
	{
		update("INSERT INTO TRANSFERS (USERNAME, IP, PATH, SIZE, SPEED, DIRECTION, TRANSFER_TIME) VALUES (?,?,?,?,?,?,?)", user, ip, path, size, speed, direction, new Timestamp(System.currentTimeMillis()));
	}

	public void reset()
	{
		update("DELETE FROM LOGINS");
		update("DELETE FROM TRANSFERS");
	}

	public synchronized void update(String sql, Object... params)
	{
		init();
		try (PreparedStatement ps = conn.prepareStatement(sql))
		{
			for (int x = 0; x < params.length; x++) ps.setObject(x + 1, params[x]);
			ps.executeUpdate();
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}
	}

	/** Runs a query and returns its rows, each a Properties of upper-case column name to value. */
	public synchronized Vector query(String sql, Object... params)
	{
		init();
		Vector rows = new Vector();
		try (PreparedStatement ps = conn.prepareStatement(sql))
		{
			for (int x = 0; x < params.length; x++) ps.setObject(x + 1, params[x]);
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next())
			{
				Properties row = new Properties();
				for (int x = 1; x <= md.getColumnCount(); x++)
					if (rs.getObject(x) != null) row.put(md.getColumnLabel(x).toUpperCase(), rs.getObject(x));
				rows.addElement(row);
			}
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}
		return rows;
	}
}
