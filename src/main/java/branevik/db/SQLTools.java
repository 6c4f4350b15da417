package branevik.db;

import branevik.handlers.Common;
import branevik.server.VFS;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the users, groups and inheritance of each server group in an SQL database (User Config
 * "Use external SQL Database"). Every statement comes from settings and takes its values as
 * parameters; src/main/resources/branevik/db/schema_mariadb.sql makes the tables.
 */
public class SQLTools
{
	public Properties settings = new Properties();

	/** Class loaders per driver jar, so a jar is opened once. */
	static Hashtable loaders = new Hashtable();

	/** User keys kept in their own table, each a Vector of Properties. */
	static final String[] listKeys = {"events", "ip_restrictions", "domain_root_list", "web_buttons", "web_customizations"};

	public SQLTools()
	{
		settings.put("db_driver_file", "");
		settings.put("db_driver", "org.mariadb.jdbc.Driver");
		settings.put("db_url", "jdbc:mariadb://127.0.0.1:3306/branevik");
		settings.put("db_user", "branevik");
		settings.put("db_pass", "");

		settings.put("db_user_query", "SELECT userid, username, password FROM USERS WHERE server_group=? AND username=?");
		settings.put("db_users_query", "SELECT userid, username FROM USERS WHERE server_group=? ORDER BY username");
		settings.put("db_user_insert", "INSERT INTO USERS (username, password, server_group) VALUES (?, ?, ?)");
		settings.put("db_user_update", "UPDATE USERS SET username=?, password=? WHERE server_group=? AND username=?");
		settings.put("db_user_delete", "DELETE FROM USERS WHERE userid=?");

		settings.put("db_user_inheritance_query", "SELECT USERS.username, INHERITANCE.inherit_username FROM USERS, INHERITANCE WHERE INHERITANCE.userid=USERS.userid AND USERS.server_group=? ORDER BY USERS.userid, INHERITANCE.sort_order");
		settings.put("db_user_inheritance_insert", "INSERT INTO INHERITANCE (userid, inherit_username, sort_order) VALUES (?, ?, ?)");
		settings.put("db_user_inheritance_delete", "DELETE FROM INHERITANCE WHERE userid=?");

		settings.put("db_user_properties_query", "SELECT prop_name, prop_value FROM USER_PROPERTIES WHERE userid=?");
		settings.put("db_user_properties_insert", "INSERT INTO USER_PROPERTIES (userid, prop_name, prop_value) VALUES (?, ?, ?)");
		settings.put("db_user_properties_delete", "DELETE FROM USER_PROPERTIES WHERE userid=?");

		settings.put("db_user_events_query", "SELECT event_name, prop_name, prop_value FROM EVENTS5 WHERE userid=?");
		settings.put("db_user_events_insert", "INSERT INTO EVENTS5 (userid, event_name, prop_name, prop_value) VALUES (?, ?, ?, ?)");
		settings.put("db_user_events_delete", "DELETE FROM EVENTS5 WHERE userid=?");

		settings.put("db_user_domain_root_list_query", "SELECT domain, path FROM DOMAIN_ROOT_LIST WHERE userid=?");
		settings.put("db_user_domain_root_list_insert", "INSERT INTO DOMAIN_ROOT_LIST (userid, domain, path) VALUES (?, ?, ?)");
		settings.put("db_user_domain_root_list_delete", "DELETE FROM DOMAIN_ROOT_LIST WHERE userid=?");

		settings.put("db_user_ip_restrictions_query", "SELECT start_ip, type, stop_ip FROM IP_RESTRICTIONS WHERE userid=? ORDER BY sort_order");
		settings.put("db_user_ip_restrictions_insert", "INSERT INTO IP_RESTRICTIONS (userid, start_ip, type, stop_ip, sort_order) VALUES (?, ?, ?, ?, ?)");
		settings.put("db_user_ip_restrictions_delete", "DELETE FROM IP_RESTRICTIONS WHERE userid=?");

		settings.put("db_user_web_buttons_query", "SELECT sql_field_key, sql_field_value, sort_order FROM WEB_BUTTONS WHERE userid=? ORDER BY sort_order");
		settings.put("db_user_web_buttons_insert", "INSERT INTO WEB_BUTTONS (userid, sql_field_key, sql_field_value, sort_order) VALUES (?, ?, ?, ?)");
		settings.put("db_user_web_buttons_delete", "DELETE FROM WEB_BUTTONS WHERE userid=?");

		settings.put("db_user_web_customizations_query", "SELECT sql_field_key, sql_field_value, sort_order FROM WEB_CUSTOMIZATIONS WHERE userid=? ORDER BY sort_order");
		settings.put("db_user_web_customizations_insert", "INSERT INTO WEB_CUSTOMIZATIONS (userid, sql_field_key, sql_field_value, sort_order) VALUES (?, ?, ?, ?)");
		settings.put("db_user_web_customizations_delete", "DELETE FROM WEB_CUSTOMIZATIONS WHERE userid=?");

		settings.put("db_user_vfs_query", "SELECT url, type, path, sort_order FROM VFS WHERE userid=? ORDER BY path, sort_order");
		settings.put("db_user_vfs_insert", "INSERT INTO VFS (userid, url, type, path, sort_order) VALUES (?, ?, ?, ?, ?)");
		settings.put("db_user_vfs_delete", "DELETE FROM VFS WHERE userid=?");
		settings.put("db_user_vfs_vdir_insert", "INSERT INTO VFS (userid, url, type, path, sort_order) VALUES (?, '', 'vdir', ?, 0)");

		settings.put("db_user_vfs_permissions_query", "SELECT path, privs FROM VFS_PERMISSIONS WHERE userid=?");
		settings.put("db_user_vfs_permissions_insert", "INSERT INTO VFS_PERMISSIONS (userid, path, privs) VALUES (?, ?, ?)");
		settings.put("db_user_vfs_permissions_delete", "DELETE FROM VFS_PERMISSIONS WHERE userid=?");

		settings.put("db_groups_query", "SELECT GROUPS.groupname, USERS.username FROM GROUPS LEFT JOIN USERS ON USERS.userid=GROUPS.userid WHERE GROUPS.server_group=?");
		settings.put("db_groups_delete", "DELETE FROM GROUPS WHERE server_group=?");
		settings.put("db_groups_insert", "INSERT INTO GROUPS (groupname, userid, server_group) VALUES (?, ?, ?)");

		settings.put("db_modified_query", "SELECT prop_value FROM MODIFIED_TIMES WHERE server_group=? AND prop_name=?");
		settings.put("db_modified_insert", "INSERT INTO MODIFIED_TIMES (server_group, prop_name, prop_value) VALUES (?, ?, ?)");
		settings.put("db_modified_delete", "DELETE FROM MODIFIED_TIMES WHERE server_group=? AND prop_name=?");
		settings.put("debug", "false");

		settings.put("search_db_driver_file", "");
		settings.put("search_db_driver", "org.mariadb.jdbc.Driver");
		settings.put("search_db_url", "jdbc:mariadb://127.0.0.1:3306/branevik");
		settings.put("search_db_user", "branevik");
		settings.put("search_db_pass", "");
		settings.put("search_db_query", "SELECT RID, ITEM_PATH, ITEM_TYPE, ITEM_SIZE, ITEM_MODIFIED, ITEM_KEYWORDS FROM SEARCH_INFO WHERE ITEM_PATH LIKE ?");
		settings.put("search_db_insert", "INSERT INTO SEARCH_INFO (RID, ITEM_PATH, ITEM_TYPE, ITEM_SIZE, ITEM_MODIFIED, ITEM_KEYWORDS) VALUES (?, ?, ?, ?, ?, ?)");
		settings.put("search_db_delete", "DELETE FROM SEARCH_INFO WHERE ITEM_PATH LIKE ?");
		settings.put("search_index_usernames", "");
		settings.put("search_index_interval", "60");
		settings.put("search_debug", "false");
	}

	/** Takes the stored sqlItems; keys it lacks keep their defaults. */
	public void setSettings(Properties p)
	{
		if (p != null)
			settings.putAll(p);
	}

	/**
	 * The code binds a fixed number of values to each statement, so a stored statement whose
	 * number of "?" differs from its default's (an old or broken edit) is put back to the default.
	 */
	public static void fixSql(Properties sqlItems)
	{
		Properties defaults = new SQLTools().settings;
		Enumeration keys = defaults.keys();
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement().toString();
			String def = defaults.getProperty(key);
			String val = sqlItems.getProperty(key);
			if (val != null && count(val) != count(def))
			{
				Common.debug(0, "SQL setting " + key + " has the wrong number of parameters, using the default: " + def);
				sqlItems.put(key, def);
			}
		}
	}

	static int count(String s)
	{
		int i = 0;
		for (int x = 0; x < s.length(); x++)
			if (s.charAt(x) == '?')
				i++;
		return i;
	}

	/** Opens a connection with the driver class loaded from driverFile ("" = the program's own class path). */
	static Connection connect(String driverFile, String driver, String url, String user, String pass) throws Exception
	{
		ClassLoader cl = (ClassLoader) loaders.get(driverFile);
		if (cl == null)
		{
			URL[] urls = driverFile.equals("") ? new URL[0] : new URL[] {new File(driverFile).toURI().toURL()};
			cl = new URLClassLoader(urls, SQLTools.class.getClassLoader());
			loaders.put(driverFile, cl);
		}
		Driver d = (Driver) Class.forName(driver, true, cl).getDeclaredConstructor().newInstance();
		Properties p = new Properties();
		p.put("user", user);
		p.put("password", pass);
		Connection c = d.connect(url, p);
		if (c == null)
			throw new SQLException("The driver " + driver + " does not take the URL " + url);
		return c;
	}

	/** Runs one statement; a query gives a Vector of String[] rows, an update an empty Vector. */
	static Vector run(Connection c, String sql, Object[] params, boolean update, boolean debug) throws SQLException
	{
		if (debug)
			Common.debug(0, "SQL: " + sql + " " + java.util.Arrays.asList(params));
		Vector rows = new Vector();
		PreparedStatement ps = c.prepareStatement(sql);
		try
		{
			for (int x = 0; x < params.length; x++)
				ps.setObject(x + 1, params[x]);
			if (update)
				ps.executeUpdate();
			else
			{
				ResultSet rs = ps.executeQuery();
				int cols = rs.getMetaData().getColumnCount();
				while (rs.next())
				{
					String[] row = new String[cols];
					for (int x = 0; x < cols; x++)
						row[x] = rs.getString(x + 1);
					rows.addElement(row);
				}
				rs.close();
			}
		}
		finally
		{
			ps.close();
		}
		return rows;
	}

	public Connection getConnection() throws Exception
	{
		return connect(settings.getProperty("db_driver_file", ""), settings.getProperty("db_driver"), settings.getProperty("db_url"), settings.getProperty("db_user"), settings.getProperty("db_pass"));
	}

	Vector q(Connection c, String key, Object... params) throws SQLException
	{
		return run(c, settings.getProperty(key), params, false, settings.getProperty("debug", "").equals("true"));
	}

	void u(Connection c, String key, Object... params) throws SQLException
	{
		run(c, settings.getProperty(key), params, true, settings.getProperty("debug", "").equals("true"));
	}

	static void close(Connection c)
	{
		try
		{
			if (c != null)
				c.close();
		}
		catch (Exception e)
		{
			Common.debug(2, e);
		}
	}

	static RuntimeException fail(Exception e)
	{
		Common.debug(0, e);
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}

	interface Work
	{
		Object run(Connection c) throws Exception;
	}

	/** Runs work on a connection of its own, closed afterwards; a failure is logged and thrown on. */
	Object with(Work work)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			return work.run(c);
		}
		catch (Exception e)
		{
			throw fail(e);
		}
		finally
		{
			close(c);
		}
	}

	/** The userid of the user, or null. */
	String userid(Connection c, String serverGroup, String username) throws SQLException
	{
		Vector v = q(c, "db_user_query", serverGroup, username);
		return v.size() == 0 ? null : ((String[]) v.elementAt(0))[0];
	}

	void setModified(Connection c, String serverGroup) throws SQLException
	{
		u(c, "db_modified_delete", serverGroup, "users");
		u(c, "db_modified_insert", serverGroup, "users", "" + System.currentTimeMillis());
	}

	/** The names of all users of the server group. */
	public Vector loadUserList(String serverGroup) throws Exception
	{
		Connection c = getConnection();
		try
		{
			Vector list = new Vector();
			Vector v = q(c, "db_users_query", serverGroup);
			for (int x = 0; x < v.size(); x++)
				list.addElement(((String[]) v.elementAt(x))[1]);
			return list;
		}
		finally
		{
			close(c);
		}
	}

	/** groupName to a Vector of upper-cased usernames; a group without members has an empty Vector. */
	public Properties loadGroups(String serverGroup)
	{
		return (Properties) with(c -> {
			Properties groups = new Properties();
			Vector v = q(c, "db_groups_query", serverGroup);
			for (int x = 0; x < v.size(); x++)
			{
				String[] row = (String[]) v.elementAt(x);
				if (!groups.containsKey(row[0]))
					groups.put(row[0], new Vector());
				if (row[1] != null)
					((Vector) groups.get(row[0])).addElement(row[1].toUpperCase());
			}
			return groups;
		});
	}

	/** Replaces the groups of the server group; members that are no user of it are left out. */
	public void writeGroups(String serverGroup, Properties groups)
	{
		with(c -> {
			u(c, "db_groups_delete", serverGroup);
			Enumeration keys = groups.keys();
			while (keys.hasMoreElements())
			{
				String groupName = keys.nextElement().toString();
				Vector members = (Vector) groups.get(groupName);
				if (members.size() == 0)
					u(c, "db_groups_insert", groupName, null, serverGroup);
				for (int x = 0; x < members.size(); x++)
				{
					String id = userid(c, serverGroup, members.elementAt(x).toString());
					if (id != null)
						u(c, "db_groups_insert", groupName, id, serverGroup);
				}
			}
			setModified(c, serverGroup);
			return null;
		});
	}

	/** USERNAME to the Vector of its parents, for every user that has any. */
	public Properties loadInheritance(String serverGroup)
	{
		return (Properties) with(c -> loadInheritance(c, serverGroup));
	}

	Properties loadInheritance(Connection c, String serverGroup) throws SQLException
	{
		Properties inheritance = new Properties();
		Vector v = q(c, "db_user_inheritance_query", serverGroup);
		for (int x = 0; x < v.size(); x++)
		{
			String[] row = (String[]) v.elementAt(x);
			String key = row[0].toUpperCase();
			if (!inheritance.containsKey(key))
				inheritance.put(key, new Vector());
			((Vector) inheritance.get(key)).addElement(row[1]);
		}
		return inheritance;
	}

	/** Replaces the inheritance of every user of the server group. */
	public void writeInheritance(String serverGroup, Properties inheritance)
	{
		with(c -> {
			Vector v = q(c, "db_users_query", serverGroup);
			for (int x = 0; x < v.size(); x++)
			{
				String[] row = (String[]) v.elementAt(x);
				writeChain(c, row[0], (Vector) inheritance.get(row[1].toUpperCase()));
			}
			setModified(c, serverGroup);
			return null;
		});
	}

	void writeChain(Connection c, String id, Vector chain) throws SQLException
	{
		u(c, "db_user_inheritance_delete", id);
		for (int x = 0; chain != null && x < chain.size(); x++)
			u(c, "db_user_inheritance_insert", id, chain.elementAt(x).toString(), x);
	}

	/** Renames username1 to username2 and sets its password. */
	public void updateUser(String serverGroup, String username1, String username2, String password)
	{
		with(c -> {
			u(c, "db_user_update", username2, password, serverGroup, username1);
			setModified(c, serverGroup);
			return null;
		});
	}

	public void deleteUser(String serverGroup, String username)
	{
		with(c -> {
			String id = userid(c, serverGroup, username);
			if (id == null)
				return null;
			deleteRows(c, id);
			u(c, "db_user_inheritance_delete", id);
			u(c, "db_user_delete", id);
			setModified(c, serverGroup);
			return null;
		});
	}

	void deleteRows(Connection c, String id) throws SQLException
	{
		u(c, "db_user_properties_delete", id);
		for (int x = 0; x < listKeys.length; x++)
			u(c, "db_user_" + listKeys[x] + "_delete", id);
		u(c, "db_user_vfs_delete", id);
		u(c, "db_user_vfs_permissions_delete", id);
	}

	/**
	 * Writes the user: its String values, the lists kept in their own tables, other Vectors of
	 * Strings, and its VFS. home is the user's VFS folder ("" for none) and permission0 its
	 * permissions (virtual path to privs). A non-null inheritance replaces the user's parents.
	 */
	public void writeUser(String serverGroup, String username, Properties user, Vector inheritance, Object home, Properties permission0)
	{
		if (username.trim().equals(""))
			return;
		with(c -> {
			String id = userid(c, serverGroup, username);
			if (id == null)
			{
				u(c, "db_user_insert", username, user.getProperty("password"), serverGroup);
				id = userid(c, serverGroup, username);
			}
			else
				u(c, "db_user_update", username, user.getProperty("password"), serverGroup, username);
			deleteRows(c, id);
			Enumeration keys = user.keys();
			while (keys.hasMoreElements())
			{
				String key = keys.nextElement().toString();
				Object val = user.get(key);
				if (key.equals("username") || key.equals("password"))
					continue;
				if (val instanceof String)
					u(c, "db_user_properties_insert", id, key, val);
				else if (val instanceof Vector && isListKey(key))
				{
					u(c, "db_user_properties_insert", id, key + "[]", "");
					writeList(c, id, key, (Vector) val);
				}
				else if (val instanceof Vector)
				{
					String s = "";
					for (int x = 0; x < ((Vector) val).size(); x++)
						s += URLEncoder.encode(((Vector) val).elementAt(x).toString(), "UTF-8") + ",";
					u(c, "db_user_properties_insert", id, key + "[]", s);
				}
				else
					Common.debug(1, "SQL: user " + username + " key " + key + " not stored: " + val);
			}
			writeVFS(c, id, home);
			Enumeration perms = permission0.keys();
			while (perms.hasMoreElements())
			{
				String path = perms.nextElement().toString();
				u(c, "db_user_vfs_permissions_insert", id, path, permission0.getProperty(path));
			}
			if (inheritance != null)
				writeChain(c, id, inheritance);
			setModified(c, serverGroup);
			return null;
		});
	}

	static boolean isListKey(String key)
	{
		for (int x = 0; x < listKeys.length; x++)
			if (listKeys[x].equals(key))
				return true;
		return false;
	}

	void writeList(Connection c, String id, String key, Vector list) throws SQLException
	{
		for (int x = 0; x < list.size(); x++)
		{
			Properties p = (Properties) list.elementAt(x);
			if (key.equals("ip_restrictions"))
				u(c, "db_user_ip_restrictions_insert", id, p.getProperty("start_ip"), p.getProperty("type"), p.getProperty("stop_ip"), x);
			else if (key.equals("domain_root_list"))
				u(c, "db_user_domain_root_list_insert", id, p.getProperty("domain"), p.getProperty("path"));
			else
			{
				Enumeration keys = p.keys();
				while (keys.hasMoreElements())
				{
					String k = keys.nextElement().toString();
					if (!(p.get(k) instanceof String))
						Common.debug(1, "SQL: " + key + " item key " + k + " not stored.");
					else if (key.equals("events"))
						u(c, "db_user_events_insert", id, p.getProperty("name", ""), k, p.getProperty(k));
					else
						u(c, "db_user_" + key + "_insert", id, k, p.getProperty(k), x);
				}
			}
		}
	}

	/** Reads the items and virtual folders of the VFS whose folder is home. */
	void writeVFS(Connection c, String id, Object home) throws Exception
	{
		if (home != null && !home.toString().equals(""))
			writeVFS(c, id, new VFS(home.toString()), "/");
	}

	void writeVFS(Connection c, String id, VFS vfs, String path) throws Exception
	{
		Vector list = new Vector();
		vfs.getListing(list, path, false);
		for (int x = 0; x < list.size(); x++)
		{
			Properties p = (Properties) list.elementAt(x);
			if (p.getProperty("is_virtual", "").equals("true"))
			{
				u(c, "db_user_vfs_vdir_insert", id, path + p.getProperty("name") + "/");
				writeVFS(c, id, vfs, path + p.getProperty("name") + "/");
			}
			else
				u(c, "db_user_vfs_insert", id, p.getProperty("url"), p.getProperty("type").toLowerCase(), path + p.getProperty("name"), 0);
		}
	}

	/**
	 * The user as stored, or with flatten the default user overlaid by its parents and then the
	 * user. A given VFS is filled with the user's items and permissions (flattened: those of the
	 * last parent holding root_dir when the user has none). Null when the user is not found.
	 */
	public Properties loadUser(String serverGroup, String username, VFS vfs, Boolean flatten, Properties inheritance)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			String[] row = username.trim().equals("") ? null : userRow(c, serverGroup, username);
			if (row == null)
				return null;
			Properties user = readUser(c, row);
			String vfsId = row[0];
			if (flatten.booleanValue())
			{
				if (inheritance == null)
					inheritance = loadInheritance(c, serverGroup);
				Vector chain = (Vector) inheritance.get(username.toUpperCase());
				if (chain == null)
					chain = new Vector();
				Properties flat = new Properties();
				String[] defaultRow = userRow(c, serverGroup, "default");
				if (defaultRow != null)
					flat.putAll(readUser(c, defaultRow));
				Vector parents = new Vector();
				Vector ids = new Vector();
				for (int x = 0; x < chain.size(); x++)
				{
					String[] parentRow = userRow(c, serverGroup, chain.elementAt(x).toString());
					if (parentRow == null)
						continue;
					Properties parent = readUser(c, parentRow);
					flat.putAll(parent);
					parents.addElement(parent);
					ids.addElement(parentRow[0]);
				}
				for (int x = parents.size() - 1; x >= 0 && !user.containsKey("root_dir"); x--)
				{
					if (((Properties) parents.elementAt(x)).containsKey("root_dir"))
					{
						vfsId = ids.elementAt(x).toString();
						break;
					}
				}
				flat.putAll(user);
				user = flat;
			}
			if (vfs != null)
				readVFS(c, vfsId, vfs);
			return user;
		}
		catch (Exception e)
		{
			Common.debug(0, e);
			return null;
		}
		finally
		{
			close(c);
		}
	}

	String[] userRow(Connection c, String serverGroup, String username) throws SQLException
	{
		Vector v = q(c, "db_user_query", serverGroup, username);
		return v.size() == 0 ? null : (String[]) v.elementAt(0);
	}

	Properties readUser(Connection c, String[] row) throws Exception
	{
		String id = row[0];
		Properties user = new Properties();
		user.put("username", row[1]);
		if (row[2] != null)
			user.put("password", row[2]);
		Vector v = q(c, "db_user_properties_query", id);
		for (int x = 0; x < v.size(); x++)
		{
			String[] p = (String[]) v.elementAt(x);
			String val = p[1] == null ? "" : p[1];
			if (!p[0].endsWith("[]"))
				user.put(p[0], val);
			else if (isListKey(p[0].substring(0, p[0].length() - 2)))
				user.put(p[0].substring(0, p[0].length() - 2), readList(c, id, p[0].substring(0, p[0].length() - 2)));
			else
			{
				Vector list = new Vector();
				String[] items = val.split(",", -1);
				for (int xx = 0; xx < items.length - 1; xx++)
					list.addElement(URLDecoder.decode(items[xx], "UTF-8"));
				user.put(p[0].substring(0, p[0].length() - 2), list);
			}
		}
		return user;
	}

	Vector readList(Connection c, String id, String key) throws SQLException
	{
		Vector list = new Vector();
		Vector v = q(c, "db_user_" + key + "_query", id);
		Properties byName = new Properties();
		for (int x = 0; x < v.size(); x++)
		{
			String[] row = (String[]) v.elementAt(x);
			Properties p = new Properties();
			if (key.equals("ip_restrictions"))
			{
				put(p, "start_ip", row[0]);
				put(p, "type", row[1]);
				put(p, "stop_ip", row[2]);
				list.addElement(p);
			}
			else if (key.equals("domain_root_list"))
			{
				put(p, "domain", row[0]);
				put(p, "path", row[1]);
				list.addElement(p);
			}
			else
			{
				String item = key.equals("events") ? row[0] : row[2];
				if (!byName.containsKey(item))
				{
					byName.put(item, p);
					list.addElement(p);
				}
				p = (Properties) byName.get(item);
				if (key.equals("events"))
					put(p, row[1], row[2]);
				else
					put(p, row[0], row[1]);
			}
		}
		return list;
	}

	static void put(Properties p, String key, String val)
	{
		if (key != null)
			p.put(key, val == null ? "" : val);
	}

	/** Makes the VFS folder hold exactly the stored items, virtual folders and permissions. */
	void readVFS(Connection c, String id, VFS vfs) throws Exception
	{
		String home = vfs.getHome();
		Common.recurseDelete(home, false);
		new File(home).mkdirs();
		new File(new File(home).getParent(), "VFS.XML").delete();
		Vector v = q(c, "db_user_vfs_query", id);
		for (int x = 0; x < v.size(); x++)
		{
			String[] row = (String[]) v.elementAt(x);
			String path = row[2].endsWith("/") ? row[2].substring(0, row[2].length() - 1) : row[2];
			String parent = path.substring(0, path.lastIndexOf("/") + 1);
			String name = path.substring(path.lastIndexOf("/") + 1);
			if (row[1].equals("vdir"))
				vfs.addFolder(parent, name);
			else
				vfs.addItem(parent, name, row[0], row[1]);
		}
		v = q(c, "db_user_vfs_permissions_query", id);
		for (int x = 0; x < v.size(); x++)
		{
			String[] row = (String[]) v.elementAt(x);
			vfs.addPriv(row[0], row[1], 0);
		}
	}
}
