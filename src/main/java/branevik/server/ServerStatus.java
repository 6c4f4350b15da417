package branevik.server;

import branevik.db.SearchTools;
import branevik.db.StatTools;
import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.CommandBufferFlusher;
import branevik.handlers.UserTools;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The server core: the live settings (prefs.XML) and runtime state, the Server threads, the log,
 * and the consumer of the "branevik.commands" queue. A remote admin GUI never constructs it and
 * only uses the statics.
 */
public class ServerStatus
{
	public static ServerStatus thisObj = null;
	public static Properties server_settings = new Properties();
	public static Properties server_info = new Properties();
	public static String version_info_str = "Version 5.0";
	public static String sub_version_info_str = "_0";
	public static boolean remote_admin = false;
	public static boolean features_unlocked = false;
	public static final Object syncRemoteAdmin = new Object();
	public static Vector commandBuffer = new Vector();
	public static StatTools statTools = new StatTools();
	public static SearchTools searchTools = new SearchTools();

	public Common common_code = new Common();
	public Vector availableWorkers = new Vector();
	public Vector busyWorkers = new Vector();
	public SimpleDateFormat logDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
	Vector servers = new Vector();
	UserTools ut = null;
	boolean running = true;

	static final String[] statKeys = {"total_logins", "successful_logins", "failed_logins", "downloaded_files", "uploaded_files", "total_server_bytes_sent", "total_server_bytes_received", "total_server_bytes_transfered", "last_login_user", "last_login_ip", "last_login_date_time"};

	public ServerStatus(boolean startServers, boolean daemonMode)
	{
		thisObj = this;
		Properties defaults = new Properties();
		common_code.set_defaults(defaults);
		Object o = Common.readXMLObject(System.getProperty("branevik.prefs") + "prefs.XML");
		if (o instanceof Properties)
		{
			server_settings = (Properties)o;
			Enumeration keys = defaults.keys();
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				if (!server_settings.containsKey(key))
					server_settings.put(key, defaults.get(key));
			}
		}
		else
			server_settings = defaults;
		features_unlocked = common_code.register(SG("registration_name"), SG("registration_email"), SG("registration_code"));
		checkCrush5Expiration(false);
		server_settings.put("discovered_ip", discoverIP());
		try
		{
			logDateFormat = new SimpleDateFormat(SG("log_date_format"));
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}

		Properties si = new Properties();
		String[] lists = {"user_list", "recent_user_list", "server_log", "server_log_add", "server_queue", "plugins"};
		for (int x = 0; x < lists.length; x++)
			si.put(lists[x], new Vector());
		String[] counters = {"concurrent_users", "logged_in_users", "users_connected", "current_download_speed", "current_upload_speed", "thread_pool_available", "thread_pool_busy"};
		for (int x = 0; x < counters.length; x++)
			si.put(counters[x], "0");
		for (int x = 0; x < statKeys.length; x++)
			si.put(statKeys[x], statKeys[x].startsWith("last_") ? "" : "0");
		Object stats = Common.readXMLObject(System.getProperty("branevik.prefs") + "stats.XML");
		if (stats instanceof Properties)
			si.putAll((Properties)stats);
		si.put("daemon_mode", "" + daemonMode);
		si.put("about_info_str", LOC.G("BraneVik") + " " + version_info_str + sub_version_info_str);
		si.put("version_info_str", version_info_str);
		si.put("server_list", server_settings.get("server_list"));
		si.put("ports_initialized", "false");
		server_info = si;
		try
		{
			common_code.loadPlugins(server_settings, server_info);
		}
		catch (Throwable t)
		{
			Common.debug(1, t);
		}
		if (!new File(System.getProperty("branevik.prefs") + "prefs.XML").exists())
			save_server_settings();
		statTools.init();
		System.getProperties().put("branevik.server_settings.loaded", "true");
		System.getProperties().put("branevik.server_info.loaded", "true");
		append_log(logDateFormat.format(new Date()) + "|" + LOC.G("BraneVik") + " " + version_info_str + sub_version_info_str + " " + LOC.G("started"), "RUN_SERVER", null);

		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				runCommands();
			}
		});
		t.setName("ServerStatus:commands");
		t.start();
		t = new Thread(new Runnable()
		{
			public void run()
			{
				runUpdater();
			}
		});
		t.setName("ServerStatus:updater");
		t.setDaemon(true);
		t.start();
		if (startServers)
			start_all_servers();
	}

	public static String SG(String key)
	{
		return server_settings.getProperty(key, "");
	}

	public static boolean BG(String key)
	{
		return SG(key).toLowerCase().equals("true");
	}

	public static int IG(String key)
	{
		try
		{
			return Integer.parseInt(SG(key).trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static boolean siBG(String key)
	{
		return server_info.getProperty(key, "false").equals("true");
	}

	public static Vector siVG(String key)
	{
		return (Vector)server_info.get(key);
	}

	public static void siPUT(String key, Object val)
	{
		server_info.put(key, val);
	}

	/** "Version 4.x" becomes "Version 5.x"; anything else is returned unchanged. */
	public static String fixVersion5(String s)
	{
		if (s != null && s.startsWith("Version 4"))
			return "Version 5" + s.substring(9);
		return s;
	}

	/** Clears what an applied update leaves behind; false while an update script is still waiting to run. */
	public static boolean killUpdateFiles()
	{
		String home = System.getProperty("branevik.home", "./");
		if (new File(home + "update.bat").exists() || new File(home + "update.command").exists() || new File(home + "update.sh").exists())
			return false;
		if (new File(home + "UpdateTemp/").exists())
			Common.recurseDelete(home + "UpdateTemp/", false);
		return true;
	}

	/** The user group of a server item: its linkedServer, or its own ip_port when that is empty. */
	public static String groupOf(Properties item)
	{
		if (!item.getProperty("linkedServer", "").equals(""))
			return item.getProperty("linkedServer");
		return item.getProperty("ip") + "_" + item.getProperty("port");
	}

	static boolean hasUsers(Properties item)
	{
		String type = item.getProperty("serverType", "FTP").toUpperCase();
		return !type.equals("SERVERBEAT") && !type.equals("CUSTOM");
	}

	/** The server group to edit: null when there is none, "CANCELLED" when the dialog is cancelled. */
	public static String pickServerGroup(Component parent)
	{
		Vector groups = new Vector();
		Vector list = (Vector)server_settings.get("server_list");
		for (int x = 0; x < list.size(); x++)
		{
			Properties item = (Properties)list.elementAt(x);
			if (hasUsers(item) && groups.indexOf(groupOf(item)) < 0)
				groups.addElement(groupOf(item));
		}
		File[] folders = new File(System.getProperty("branevik.users")).listFiles();
		for (int x = 0; folders != null && x < folders.length; x++)
			if (folders[x].isDirectory() && groups.indexOf(folders[x].getName()) < 0)
				groups.addElement(folders[x].getName());
		if (groups.size() == 0)
			return null;
		if (groups.size() == 1)
			return groups.elementAt(0).toString();
		Object choice = JOptionPane.showInputDialog(parent, LOC.G("Pick a server group:"), LOC.G("Server Groups"), JOptionPane.QUESTION_MESSAGE, null, groups.toArray(), groups.elementAt(0));
		if (choice == null)
			return "CANCELLED";
		return choice.toString();
	}

	/** Makes server_groups hold every group a server item uses. */
	public static void checkServerGroups()
	{
		Vector groups = (Vector)server_settings.get("server_groups");
		if (groups == null)
		{
			groups = new Vector();
			server_settings.put("server_groups", groups);
		}
		Vector list = (Vector)server_settings.get("server_list");
		for (int x = 0; list != null && x < list.size(); x++)
		{
			Properties item = (Properties)list.elementAt(x);
			if (hasUsers(item) && groups.indexOf(groupOf(item)) < 0)
				groups.addElement(groupOf(item));
		}
	}

	/** Fills %user_name%, %user_pass%, %user_password_expire%, %user_email%, %user_x_KEY%, %user_KEY%, the session's %KEY% (also as %user_KEY%) and the date tokens. */
	public static String change_vars_to_values_static(String s, Properties user, Properties user_info, ServerSession session)
	{
		if (s == null)
			return "";
		if (user != null)
		{
			s = Common.replace_str(s, "%user_name%", user.getProperty("username", ""));
			s = Common.replace_str(s, "%user_pass%", Common.decode_pass(user.getProperty("password", "")));
			s = Common.replace_str(s, "%user_password_expire%", user.getProperty("expire_password_when", ""));
			Enumeration keys = user.keys();
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				if (user.get(key) instanceof String)
					s = Common.replace_str(s, "%user_" + key + "%", user.getProperty(key.toString()));
			}
		}
		if (session != null && user_info == null)
			user_info = session.user_info;
		if (user_info != null)
		{
			Enumeration keys = user_info.keys();
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				if (user_info.get(key) instanceof String)
					s = Common.replace_str(Common.replace_str(s, "%" + key + "%", user_info.getProperty(key.toString())), "%user_" + key + "%", user_info.getProperty(key.toString()));
			}
		}
		Date now = new Date();
		s = Common.replace_str(s, "%user_time%", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(now));
		s = Common.replace_str(s, "%yyyy%", new SimpleDateFormat("yyyy").format(now));
		s = Common.replace_str(s, "%yy%", new SimpleDateFormat("yy").format(now));
		s = Common.replace_str(s, "%mm%", new SimpleDateFormat("MM").format(now));
		s = Common.replace_str(s, "%dd%", new SimpleDateFormat("dd").format(now));
		return s;
	}

	/** An unregistered copy stays at the unregistered connection limit. */
	public void checkCrush5Expiration(boolean showDialog)
	{
		if (features_unlocked)
			return;
		server_settings.put("max_max_users", "5");
		int max = IG("max_users");
		if (max <= 0 || max > 5)
			server_settings.put("max_users", "5");
	}

	static String discoverIP()
	{
		try
		{
			Enumeration nics = NetworkInterface.getNetworkInterfaces();
			while (nics != null && nics.hasMoreElements())
			{
				NetworkInterface nic = (NetworkInterface)nics.nextElement();
				if (nic.isLoopback() || !nic.isUp())
					continue;
				Enumeration addrs = nic.getInetAddresses();
				while (addrs.hasMoreElements())
				{
					InetAddress a = (InetAddress)addrs.nextElement();
					if (a instanceof Inet4Address && !a.isLinkLocalAddress())
						return a.getHostAddress();
				}
			}
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}
		return "127.0.0.1";
	}

	public void append_log(String log_data, String check_data, Properties user_info)
	{
		String[] filters = SG("filter_log_text").split(",");
		for (int x = 0; x < filters.length; x++)
			if (!filters[x].trim().equals("") && log_data.indexOf(filters[x].trim()) >= 0)
				return;
		String tag = "(" + check_data + ")";
		if (user_info != null && user_info.get("user_log") instanceof Vector)
			((Vector)user_info.get("user_log")).addElement(log_data);
		if (server_settings.getProperty("window_log_allow_str") == null || SG("window_log_allow_str").indexOf(tag) >= 0)
		{
			int max = IG("log_buffer");
			synchronized (syncRemoteAdmin)
			{
				Vector log = siVG("server_log");
				Vector add = siVG("server_log_add");
				log.addElement(log_data);
				add.addElement(log_data);
				while (max > 0 && log.size() > max)
					log.removeElementAt(0);
				while (max > 0 && add.size() > max)
					add.removeElementAt(0);
			}
			if (siBG("daemon_mode"))
				System.out.println(log_data);
		}
		if (BG("write_to_log") && (server_settings.getProperty("log_allow_str") == null || SG("log_allow_str").indexOf(tag) >= 0))
		{
			String path = SG("log_location");
			if (path.equals("") || path.endsWith("/"))
				path += "BraneVik.log";
			if (path.startsWith("./"))
				path = System.getProperty("branevik.home", "./") + path.substring(2);
			synchronized (this)
			{
				try
				{
					rollLog(new File(path));
					FileWriter out = new FileWriter(path, true);
					out.write(log_data + "\r\n");
					out.close();
				}
				catch (Exception e)
				{
					Common.debug(2, e);
				}
			}
		}
	}

	/** Moves the log aside as NAME_yyyyMMdd_HHmmss_SSS.EXT (its last write time) on a new day with daily rolling, else past roll_log_size MB, and keeps the newest roll_log_count of them (0 = all). */
	void rollLog(File f)
	{
		double mb = 0;
		try
		{
			mb = Double.parseDouble(SG("roll_log_size").trim());
		}
		catch (Exception e)
		{
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		if (!f.exists() || !(BG("roll_daily_logs") ? !day.format(new Date(f.lastModified())).equals(day.format(new Date())) : BG("roll_log") && mb > 0 && f.length() >= mb * 1048576))
			return;
		final String ext = f.getName().lastIndexOf(".") > 0 ? f.getName().substring(f.getName().lastIndexOf(".")) : "";
		final String base = f.getName().substring(0, f.getName().length() - ext.length()) + "_";
		File dir = f.getAbsoluteFile().getParentFile();
		f.renameTo(new File(dir, base + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date(f.lastModified())) + ext));
		File[] rolled = dir.listFiles((d, n) -> n.matches(java.util.regex.Pattern.quote(base) + "\\d{8}_\\d{6}_\\d{3}" + java.util.regex.Pattern.quote(ext)));
		java.util.Arrays.sort(rolled);
		for (int x = 0; IG("roll_log_count") > 0 && x < rolled.length - IG("roll_log_count"); x++)
			rolled[x].delete();
	}

	public void server_started(String listen_ip, ServerSocket ss, int port)
	{
		append_log(logDateFormat.format(new Date()) + "|" + LOC.G("Server started") + " : " + listen_ip + ":" + port + " (" + ss.getLocalSocketAddress() + ")", "START", null);
	}

	/** Moves a finished session from user_list to recent_user_list. */
	public void remove_user(Properties user_info)
	{
		synchronized (syncRemoteAdmin)
		{
			if (siVG("user_list").removeElement(user_info))
				siVG("recent_user_list").addElement(user_info);
			// per user, only the newest stats_dates_count logins from the newest stats_ips_count ips stay listed (0 = all)
			Vector recent = siVG("recent_user_list");
			Vector ips = new Vector();
			int dates = 0;
			for (int x = recent.size() - 1; x >= 0; x--)
			{
				Properties p = (Properties)recent.elementAt(x);
				if (!p.getProperty("user_name", "").equalsIgnoreCase(user_info.getProperty("user_name", "")))
					continue;
				if (ips.indexOf(p.getProperty("user_ip", "")) < 0)
					ips.addElement(p.getProperty("user_ip", ""));
				if ((IG("stats_dates_count") > 0 && ++dates > IG("stats_dates_count")) || (IG("stats_ips_count") > 0 && ips.indexOf(p.getProperty("user_ip", "")) >= IG("stats_ips_count")))
					recent.removeElementAt(x);
			}
		}
	}

	public void quit_server()
	{
		append_log(logDateFormat.format(new Date()) + "|" + LOC.G("BraneVik") + " " + LOC.G("Quit"), "QUIT_SERVER", null);
		stop_all_servers();
		save_server_settings();
		save_stats();
		statTools.stopDB();
		running = false;
	}

	public void save_server_settings()
	{
		String path = System.getProperty("branevik.prefs") + "prefs.XML";
		try
		{
			synchronized (server_settings)
			{
				if (new File(path).exists())
					Common.copy(path, System.getProperty("branevik.backup") + "backup/prefs.XML", true);
				Common.writeXMLObject(path, server_settings, "server_settings");
				prefsTime = new File(path).lastModified();
			}
		}
		catch (Exception e)
		{
			Common.debug(0, e);
		}
	}

	long prefsTime = new File(System.getProperty("branevik.prefs") + "prefs.XML").lastModified();

	/** File menu, revert preferences: a backup copied over prefs.XML since the last save becomes the live settings. */
	void reloadPrefs()
	{
		File f = new File(System.getProperty("branevik.prefs") + "prefs.XML");
		Object o = f.lastModified() != prefsTime ? Common.readXMLObject(f.getPath()) : null;
		if (o instanceof Properties)
		{
			Common.updateObject(o, server_settings);
			prefsTime = f.lastModified();
			rebindServers();
		}
	}

	public void save_stats()
	{
		// the record the reports read keeps stats_session_days of logins and at most as many days of transfers (0 = all)
		int sessionDays = IG("stats_session_days"), transferDays = IG("stats_transfer_days");
		if (sessionDays > 0)
			statTools.update("DELETE FROM LOGINS WHERE LOGIN_TIME<?", new Timestamp(System.currentTimeMillis() - sessionDays * 86400000L));
		if (transferDays > 0 || sessionDays > 0)
			statTools.update("DELETE FROM TRANSFERS WHERE TRANSFER_TIME<?", new Timestamp(System.currentTimeMillis() - (sessionDays > 0 && (transferDays <= 0 || transferDays > sessionDays) ? sessionDays : transferDays) * 86400000L));
		Properties stats = new Properties();
		for (int x = 0; x < statKeys.length; x++)
			stats.put(statKeys[x], server_info.getProperty(statKeys[x], ""));
		try
		{
			Common.writeXMLObject(System.getProperty("branevik.prefs") + "stats.XML", stats, "stats");
		}
		catch (Exception e)
		{
			Common.debug(0, e);
		}
	}

	Server findServer(Properties item)
	{
		for (int x = 0; x < servers.size(); x++)
		{
			Server s = (Server)servers.elementAt(x);
			if (s.server_item.getProperty("ip", "").equals(item.getProperty("ip", "")) && s.server_item.getProperty("port", "").equals(item.getProperty("port", "")))
				return s;
		}
		return null;
	}

	Properties findItem(String ip, String port)
	{
		Vector list = (Vector)server_settings.get("server_list");
		for (int x = 0; x < list.size(); x++)
		{
			Properties item = (Properties)list.elementAt(x);
			if ((ip == null || item.getProperty("ip", "").equals(ip)) && item.getProperty("port", "").equals(port))
				return item;
		}
		return null;
	}

	public void startServer(Properties item)
	{
		if (findServer(item) != null)
			return;
		Properties linked = item;
		Vector list = (Vector)server_settings.get("server_list");
		for (int x = 0; x < list.size(); x++)
		{
			Properties pp = (Properties)list.elementAt(x);
			if (!item.getProperty("linkedServer", "").equals("") && (pp.getProperty("ip") + "_" + pp.getProperty("port")).equals(item.getProperty("linkedServer")))
				linked = pp;
		}
		Server s = new Server(item, linked, features_unlocked ? (SG("rendezvous_name").equals("") ? Common.url_decode(SG("registration_name")) : SG("rendezvous_name")) : LOC.G("Unregistered BraneVik Server"));
		servers.addElement(s);
		Thread t = new Thread(s);
		t.setName("Server:" + item.getProperty("ip") + "_" + item.getProperty("port"));
		t.start();
	}

	public void stopServer(Properties item)
	{
		Server s = findServer(item);
		if (s == null)
			return;
		servers.removeElement(s);
		s.die_now = true;
		try
		{
			s.server_sock.close();
		}
		catch (Exception e)
		{
		}
		append_log(logDateFormat.format(new Date()) + "|" + LOC.G("Server stopped") + " : " + item.getProperty("ip") + ":" + item.getProperty("port"), "STOP", null);
	}

	/** Starts a Server for every server_list item that has none. */
	public void start_all_servers()
	{
		Vector list = (Vector)server_settings.get("server_list");
		for (int x = 0; x < list.size(); x++)
			startServer((Properties)list.elementAt(x));
	}

	public void stop_all_servers()
	{
		while (servers.size() > 0)
			stopServer(((Server)servers.elementAt(0)).server_item);
	}

	/** After new settings: each Server takes its item from the new server_list and restarts or stops itself as needed. */
	void rebindServers()
	{
		for (int x = servers.size() - 1; x >= 0; x--)
		{
			Server s = (Server)servers.elementAt(x);
			Properties item = findItem(s.server_item.getProperty("ip", ""), s.server_item.getProperty("port", ""));
			if (item != null)
				s.server_item = item;
			else
				servers.removeElement(s);
			s.updateStatus();
		}
	}

	Properties findUser(String id)
	{
		String[] lists = {"user_list", "recent_user_list"};
		for (int i = 0; i < lists.length; i++)
		{
			Vector v = siVG(lists[i]);
			for (int x = 0; x < v.size(); x++)
			{
				Properties p = (Properties)v.elementAt(x);
				if (p.getProperty("id", "").equals(id))
					return p;
			}
		}
		return null;
	}

	public void kick(String id)
	{
		Properties user_info = findUser(id);
		if (user_info == null || !(user_info.get("session") instanceof ServerSession))
			return;
		append_log(logDateFormat.format(new Date()) + "|" + LOC.G("User Kicked") + " : " + user_info.getProperty("user_name", "") + "@" + user_info.getProperty("user_ip", ""), "KICK", null);
		((ServerSession)user_info.get("session")).do_kill();
	}

	/** Bans the session's ip (a timed ban when minutes > 0). */
	public void ban(String id, int minutes)
	{
		Properties user_info = findUser(id);
		if (user_info != null)
			banIp(user_info.getProperty("user_ip", ""), user_info.getProperty("user_name", ""), minutes, null);
	}

	/**
	 * The one ban, manual (reason null) or by a Banning tab row: puts a deny entry (a timed one when
	 * minutes > 0) for the ip at the top of ip_restrictions; false when never_ban spares the ip.
	 */
	public static boolean banIp(String ip, String user_name, int minutes, String reason)
	{
		if (("," + SG("never_ban").replaceAll(" ", "") + ",").indexOf("," + ip + ",") >= 0)
		{
			if (thisObj != null)
				thisObj.append_log(thisObj.logDateFormat.format(new Date()) + "|" + LOC.G("Not banning $0 (never ban list).", ip), "BAN", null);
			return false;
		}
		Properties ban = new Properties();
		ban.put("type", minutes > 0 ? "T" : "D");
		ban.put("start_ip", ip);
		ban.put("stop_ip", ip);
		if (minutes > 0)
			ban.put("timeout", "" + (System.currentTimeMillis() + minutes * 60000L));
		Vector rules = (Vector)server_settings.get("ip_restrictions");
		if (rules == null)
		{
			rules = new Vector();
			server_settings.put("ip_restrictions", rules);
		}
		rules.insertElementAt(ban, 0);
		if (thisObj != null)
		{
			thisObj.append_log(thisObj.logDateFormat.format(new Date()) + "|" + LOC.G("User Banned") + " : " + user_name + "@" + ip + (minutes > 0 ? " (" + minutes + " min)" : "") + (reason == null ? "" : " : " + reason), "BAN", null);
			thisObj.save_server_settings();
			RemoteAdminServerPut.send_server_settings();
		}
		return true;
	}

	void runCommands()
	{
		while (running && thisObj == this)
		{
			try
			{
				Vector commands = (Vector)System.getProperties().get("branevik.commands");
				if (commands == null || commands.size() == 0)
				{
					Thread.sleep(50);
					continue;
				}
				Object o = commands.remove(0);
				if (o instanceof Properties && ((Properties)o).getProperty("type", "").equals("method"))
					runCommand(((Properties)o).getProperty("name", ""), ((Properties)o).get("data"));
			}
			catch (Throwable t)
			{
				Common.debug(1, t);
			}
		}
	}

	/** Runs one queued command; a Properties data gets its reply keys and then complete = "true", errors included. */
	public void runCommand(String name, Object data)
	{
		Properties p = data instanceof Properties ? (Properties)data : new Properties();
		try
		{
			if (name.equals("getServerInfoAndSettings"))
			{
				p.put("server_info", server_info);
				p.put("server_settings", server_settings);
			}
			else if (name.equals("setSettings"))
			{
				Properties newSettings = (Properties)p.get("data");
				if (newSettings != null && newSettings != server_settings)
				{
					Vector log = new Vector();
					try
					{
						Common.diffObjects(newSettings, server_settings, log, "", false);
						Common.diffObjects(server_settings, newSettings, log, "", true);
					}
					catch (RuntimeException e)
					{
						Common.debug(1, e);
					}
					Common.updateObject(newSettings, server_settings);
					for (int x = 0; x < log.size(); x++)
						append_log(logDateFormat.format(new Date()) + "|" + LOC.G("Server Settings Changed") + "|" + log.elementAt(x), "RUN_SERVER", null);
				}
				server_info.put("server_list", server_settings.get("server_list"));
				rebindServers();
				save_server_settings();
				RemoteAdminServerPut.send_server_settings();
			}
			else if (name.equals("save_server_settings"))
				save_server_settings();
			else if (name.equals("save_stats"))
				save_stats();
			else if (name.equals("quit_server"))
			{
				quit_server();
				System.exit(0);
			}
			else if (name.equals("encodePass"))
				p.put("encryptedPassword", common_code.encode_pass(p.getProperty("password", ""), SG("password_encryption")));
			else if (name.equals("doServerAction"))
				doServerAction(p);
			else if (name.equals("start_new_servers") || name.equals("start_all_servers"))
			{
				if (name.equals("start_all_servers"))
					reloadPrefs();
				start_all_servers();
			}
			else if (name.equals("stop_all_servers"))
				stop_all_servers();
			else if (name.equals("server_item_action"))
			{
				Properties item = (Properties)((Vector)server_settings.get("server_list")).elementAt(Integer.parseInt(p.getProperty("id")));
				if (p.getProperty("action", "").equals("start"))
					startServer(item);
				else
					stopServer(item);
			}
			else if (name.equals("setupLocalization"))
			{
				String lang = p.getProperty("localization", "");
				server_settings.put("localization", lang);
				String folder = System.getProperty("branevik.home") + "Localization/";
				if (new File(folder + lang + ".xml").exists())
					Common.copy(folder + lang + ".xml", folder + "current.xml", true);
				else
					new File(folder + "current.xml").delete();
				save_server_settings();
			}
			else if (name.equals("reset_server_login_counts"))
				resetCounters(new String[]{"total_logins", "successful_logins", "failed_logins"});
			else if (name.equals("reset_server_bytes_in_out"))
				resetCounters(new String[]{"total_server_bytes_sent", "total_server_bytes_received", "total_server_bytes_transfered"});
			else if (name.equals("reset_upload_download_counter"))
				resetCounters(new String[]{"downloaded_files", "uploaded_files"});
			else if (name.equals("reset_stats"))
				statTools.reset();
			else if (name.equals("kick"))
				kick(data instanceof Properties ? p.getProperty("id", "") : String.valueOf(data));
			else if (name.equals("ban"))
			{
				int minutes = 0;
				if (data instanceof Properties)
					minutes = Integer.parseInt(p.getProperty("timeout", "0").trim());
				ban(data instanceof Properties ? p.getProperty("id", "") : String.valueOf(data), minutes);
			}
			else if (name.equals("getUserLog"))
			{
				Properties user_info = findUser(p.getProperty("user_id", ""));
				if (user_info != null && user_info.get("user_log") instanceof Vector)
					p.put("user_log", ((Vector)user_info.get("user_log")).clone());
			}
			else if (name.equals("clearMaxTransferAmounts"))
			{
				long since = System.currentTimeMillis() - Long.parseLong(p.getProperty("duration", "0").trim()) * 1000L;
				statTools.update("DELETE FROM TRANSFERS WHERE UPPER(USERNAME)=UPPER(?) AND DIRECTION=? AND TRANSFER_TIME>=?", p.getProperty("user_name", ""), p.getProperty("transfer_type", "").equals("uploads") ? "UPLOAD" : "DOWNLOAD", new Timestamp(since));
			}
			else if (name.equals("getVFSLocalPath"))
				p.put("path", new VFS_URL(p.getProperty("url"), null).getLocalPath());
			else if (name.equals("getVFSIsFile"))
				p.put("isFile", "" + new VFS_URL(p.getProperty("url"), null).isFile());
			else if (name.equals("getFileInfo"))
			{
				File f = new File(p.getProperty("realPath", ""));
				p.put("exists", "" + f.exists());
				p.put("name", f.getName());
				p.put("url", f.toURI().toURL().toExternalForm());
				p.put("directory", "" + f.isDirectory());
			}
			else if (name.equals("createLocalFolder"))
				new File(p.getProperty("path", "") + p.getProperty("folderName", "")).mkdirs();
			else if (name.equals("getDirectoryListing"))
				p.put("theList", userTools().get_local_list(p.getProperty("this_server", ""), p.getProperty("path", "/"), p.getProperty("username", ""), p.getProperty("get_real_local_path_str", "")));
			else if (name.equals("getVirtualListingParent"))
			{
				p.put("theList", new Vector());
				p.put("theList", userTools().get_virtual_list(p.getProperty("parentUser"), p.getProperty("linkedServer"), p.getProperty("path", "/")));
			}
			else if (name.equals("getVirtualListing") || name.equals("getVFSItemProperties"))
			{
				if (name.equals("getVirtualListing"))
					p.put("theList", new Vector());
				vfsFromZip(name, p);
			}
			else if (name.equals("sendEmail"))
				p.put("results", branevik.handlers.Mailer.send(p));
			else if (name.equals("do_auto_update") || name.equals("do_auto_update_early") || name.equals("getUpdateProgress") || name.equals("signCrushUploader"))
				branevik.gui.UpdateFrame.runCommand(name, p);
			else if (name.equals("runSchedule"))
				new branevik.reports.ReportTools().runSchedule(p, server_settings, server_info);
			else if (TempAccountHandler.handles(name))
				TempAccountHandler.run(name, p);
			else
				Common.debug(1, "Unhandled command:" + name);
		}
		catch (Throwable t)
		{
			Common.debug(1, t);
			p.put("error", t.toString());
		}
		p.put("complete", "true");
		// A reply for a remote admin caller goes back through server_queue (local callers already hold p).
		if (data instanceof Properties && p.getProperty("type", "").equals("method_return") && p.containsKey("id") && System.getProperty("branevik.remote_admin_id") != null && !name.equals("getServerInfoAndSettings") && !name.equals("doServerAction"))
		{
			p.remove("zippedUser");
			siVG("server_queue").addElement(p);
		}
	}

	UserTools userTools()
	{
		if (ut == null)
			ut = new UserTools();
		return ut;
	}

	void resetCounters(String[] keys)
	{
		synchronized (syncRemoteAdmin)
		{
			for (int x = 0; x < keys.length; x++)
				server_info.put(keys[x], "0");
		}
	}

	/** Unzips the user folder sent along in zippedUser to a temp folder and answers from its VFS. */
	void vfsFromZip(String name, Properties p) throws Exception
	{
		Properties zipped = (Properties)p.get("zippedUser");
		String parentUser = p.getProperty("parentUser");
		String group = p.getProperty("linkedServer", "");
		if (parentUser != null && !UserTools.unzip_folder_test(zipped, parentUser, group))
			return;
		String tmp = System.getProperty("branevik.backup") + "backup/vfs_" + Common.makeBoundary(10);
		try
		{
			RemoteAdminServerGet.write_folder(zipped, tmp, false);
			if (name.equals("getVirtualListing"))
				p.put("theList", userTools().get_virtual_list_fake(tmp + "/VFS/", p.getProperty("path", "/"), group, parentUser));
			else
			{
				VFS vfs = new VFS(tmp + "/VFS/");
				Properties item = vfs.get_item_or_vitem(p.getProperty("path", "/"));
				vfs.disconnect();
				if (item != null)
				{
					Properties vItem = (Properties)item.get("vItem");
					p.put("item", item);
					p.put("remote_url_field", vItem != null ? vItem.getProperty("url", item.getProperty("url", "")) : item.getProperty("url", ""));
					p.put("remote_file_name_field", item.getProperty("name", ""));
					p.put("ok", "true");
				}
			}
		}
		finally
		{
			Common.recurseDelete(tmp, false);
		}
	}

	void doServerAction(Properties p)
	{
		final String action = p.getProperty("action", "");
		final Properties item = findItem(p.getProperty("ip"), p.getProperty("port", ""));
		if (action.equals("create"))
		{
			if (item != null)
			{
				p.put("error", "Server already exists.");
				return;
			}
			Properties newItem = new Properties();
			newItem.put("serverType", p.getProperty("protocol", "FTP").toUpperCase());
			newItem.put("ip", p.getProperty("ip", "lookup"));
			newItem.put("port", p.getProperty("port", ""));
			((Vector)server_settings.get("server_list")).addElement(newItem);
			p.put("server_item", newItem);
		}
		else if (item == null)
			p.put("error", "Server not found.");
		else if (action.equals("query"))
			p.put("server_item", item);
		else
		{
			Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					if (action.equals("start"))
						startServer(item);
					else
						stopServer(item);
					if (action.equals("delete"))
						((Vector)server_settings.get("server_list")).removeElement(item);
				}
			});
			t.start();
			p.put("thread", t);
		}
	}

	/** Each enabled monitored_folders entry: its matching items, of the kinds it picks and older than its time, are zipped into zippath or deleted. */
	void checkMonitoredFolders()
	{
		Vector monitored = (Vector)server_settings.get("monitored_folders");
		for (int x = 0; monitored != null && x < monitored.size(); x++)
		{
			Properties p = (Properties)monitored.elementAt(x);
			if (!p.getProperty("enabled", "").equals("true") || !p.getProperty("folderMonitorAction", "Archive or Delete").equals("Archive or Delete"))
				continue;
			long unit = p.getProperty("time_units", "2").equals("0") ? 60000L : p.getProperty("time_units", "2").equals("1") ? 3600000L : 86400000L;
			try
			{
				checkMonitoredFolder(p, new File(p.getProperty("folder", "")), "", System.currentTimeMillis() - Long.parseLong(p.getProperty("time_units_no", "").trim()) * unit);
			}
			catch (Exception e)
			{
				Common.debug(1, e);
			}
		}
	}

	void checkMonitoredFolder(Properties p, File dir, String rel, long before) throws Exception
	{
		File[] items = dir.listFiles();
		for (int x = 0; items != null && x < items.length; x++)
		{
			File f = items[x];
			if (Common.isSymbolicLink(f.getPath()))
				continue;
			String[] kids = f.isDirectory() ? f.list() : null;
			String kind = kids == null ? "monitor_files" : kids.length == 0 ? "monitor_empty_folders" : "monitor_non_empty_folders";
			String path = f.getPath() + (kids == null ? "" : "/");
			if (p.getProperty(kind, kind.equals("monitor_files") ? "true" : "false").equals("true") && f.lastModified() < before && Common.do_search(p.getProperty("folder_match", "*"), path, true, 0) && !Common.do_search(p.getProperty("folder_not_match", ""), path, true, 0))
			{
				if (!p.getProperty("delete", "false").equals("true"))
				{
					File zip = new File(p.getProperty("zippath", "") + rel + f.getName() + ".zip");
					if (zip.exists())
						zip = new File(p.getProperty("zippath", "") + rel + f.getName() + "_" + System.currentTimeMillis() + ".zip");
					zip.getParentFile().mkdirs();
					Vector list = new Vector();
					Common.getAllFileListing(list, f.getPath(), 999, true);
					java.util.zip.ZipOutputStream zout = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip));
					try
					{
						for (int i = 0; i < list.size(); i++)
						{
							File item = (File)list.elementAt(i);
							String name = item.getPath().substring(dir.getPath().length() + 1).replace('\\', '/');
							java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(item.isDirectory() ? name + "/" : name);
							entry.setTime(item.lastModified());
							zout.putNextEntry(entry);
							if (item.isFile())
								Common.copyStreams(new java.io.FileInputStream(item), zout, true, false);
							zout.closeEntry();
						}
					}
					finally
					{
						zout.close();
					}
				}
				Common.recurseDelete(f.getPath(), false);
				append_log(logDateFormat.format(new Date()) + "|" + LOC.G("Folder Monitor") + " : " + (p.getProperty("delete", "false").equals("true") ? "deleted " : "archived ") + path, "DELE", null);
			}
			else if (kids != null && p.getProperty("monitor_sub_folders", "true").equals("true"))
				checkMonitoredFolder(p, f, rel + f.getName() + "/", before);
		}
	}

	/** Once a second: the speed and user counters, the save request from the GUI, and the chmod/chown buffer. */
	void runUpdater()
	{
		long lastSent = -1;
		long lastReceived = -1;
		int loops = 0;
		while (running && thisObj == this)
		{
			try
			{
				Thread.sleep(1000);
				synchronized (syncRemoteAdmin)
				{
					long sent = Long.parseLong(server_info.getProperty("total_server_bytes_sent", "0"));
					long received = Long.parseLong(server_info.getProperty("total_server_bytes_received", "0"));
					server_info.put("current_download_speed", "" + (lastSent < 0 || sent < lastSent ? 0 : (sent - lastSent) / 1024));
					server_info.put("current_upload_speed", "" + (lastReceived < 0 || received < lastReceived ? 0 : (received - lastReceived) / 1024));
					lastSent = sent;
					lastReceived = received;
					Vector users = siVG("user_list");
					Vector names = new Vector();
					for (int x = 0; x < users.size(); x++)
					{
						String user = ((Properties)users.elementAt(x)).getProperty("user_name", "").toUpperCase();
						if (names.indexOf(user) < 0)
							names.addElement(user);
					}
					int connected = 0;
					for (int x = 0; x < servers.size(); x++)
						connected += ((Server)servers.elementAt(x)).connected_users;
					server_info.put("concurrent_users", "" + names.size());
					server_info.put("users_connected", "" + users.size());
					server_info.put("logged_in_users", "" + connected);
					server_info.put("thread_pool_available", "" + availableWorkers.size());
					server_info.put("thread_pool_busy", "" + busyWorkers.size());
				}
				for (int x = 0; x < servers.size(); x++)
					((Server)servers.elementAt(x)).updateStatus();
				if (server_info.getProperty("save_server_settings", "").equals("true"))
				{
					server_info.put("save_server_settings", "false");
					save_server_settings();
				}
				if (server_info.getProperty("refresh_users", "").equals("true"))
				{
					server_info.put("refresh_users", "false");
					UserTools.refreshUsers();
				}
				if (loops % 10 == 5 && branevik.reports.ReportTools.runSchedules(server_settings, server_info))
					save_server_settings();
				if (IG("stats_min") > 0 && loops > 0 && loops % (IG("stats_min") * 60) == 0)
					save_stats();
				if (loops % 60 == 30)
					checkMonitoredFolders();
				if (loops % 60 == 20)
					Alerts.checkDisk();
				if (loops++ % 10 == 0 && commandBuffer.size() > 0 && !Common.machine_is_windows())
					CommandBufferFlusher.flushBuffer(commandBuffer);
			}
			catch (Throwable t)
			{
				Common.debug(1, t);
			}
		}
	}
}
