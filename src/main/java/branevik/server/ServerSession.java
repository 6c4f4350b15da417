package branevik.server;

import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.handlers.Sounds;
import branevik.handlers.UserTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ServerSession{
	public Properties user_info = new Properties();
	public Properties user = null;
	public Properties server_item = null;
	public VFS uVFS = null;
	Properties linked_server = null;
	Socket sock = null;
	InputStream is = null;
	OutputStream os = null;
	String the_ip = "";
	Common common_code = new Common();

	String cwd = "/";
	String rnfr = null;
	ServerSocket pasv = null;
	String portHost = null;
	int portPort = 0;
	Socket dataSock = null;
	boolean protP = false;
	boolean typeA = false;
	long rest = 0;
	boolean loggedIn = false;
	boolean kicked = false;
	int idleTimeout = 0;
	/** Why the last login was refused, null after a good one. */
	public String refused = null;

	public static final String PASSWORD_EXPIRED = "Password expired, a new password must be set";
	static final String EXPIRE_PASSWORD_FORMAT = "MM/dd/yyyy hh:mm:ss aa";
	static final String ADMIN_FILE = "StartBraneVikAdminSession.bin";
	static Hashtable adminPending = new Hashtable();
	static Properties httpSessions = new Properties();
	static Object loginLock = new Object();
	static Hashtable lastListing = new Hashtable();
	static Hashtable hammering = new Hashtable();
	static Hashtable invalidUsernames = new Hashtable();
	int missingPaths = 0;
	Hashtable checked = new Hashtable();
	long[] userDue = new long[2];

	public ServerSession(Socket sock, int user_number, String user_ip, int user_port, String listen_ip, String listen_ip_port, Properties server_item, Properties linked_server)
	{
		this.sock = sock;
		this.server_item = (Properties)server_item.clone();
		if (this.server_item.getProperty("linkedServer", "").equals(""))
			this.server_item.put("linkedServer", server_item.getProperty("ip", listen_ip) + "_" + server_item.getProperty("port", ""));
		this.linked_server = linked_server;
		user_info.put("user_number", "" + user_number);
		user_info.put("user_ip", user_ip);
		user_info.put("user_port", "" + user_port);
		user_info.put("listen_ip", listen_ip);
		user_info.put("listen_ip_port", listen_ip_port);
		user_info.put("port_remote_ip", user_ip);
		user_info.put("port_remote_port", "" + user_port);
		user_info.put("id", user_number + "_" + Common.makeBoundary());
		user_info.put("protocol", server_item.getProperty("serverType", "FTP").toLowerCase());
		user_info.put("user_name", "");
		user_info.put("user_log", new Vector());
		user_info.put("session_commands", new Vector());
		user_info.put("failed_commands", new Vector());
		user_info.put("session_uploads", new Vector());
		user_info.put("session_downloads", new Vector());
		user_info.put("login_date_formatted", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(new Date()));
		user_info.put("display", user_number + "-@" + user_ip);
		String[] zero = {"bytes_sent", "bytes_received", "current_loc", "file_length", "current_transfer_speed", "overall_transfer_speed", "seconds_remaining", "session_download_count", "session_upload_count"};
		for (int x = 0; x < zero.length; x++)
			user_info.put(zero[x], "0");
		user_info.put("current_dir", "/");
	}

	public String SG(String key)
	{
		if (user == null)
			return "";
		return user.getProperty(key, "");
	}

	public String uiSG(String key)
	{
		return user_info.getProperty(key, "");
	}

	public int uiIG(String key)
	{
		try{
			return Integer.parseInt(uiSG(key).trim());
		}catch(Exception e){
			return 0;
		}
	}

	public long uiLG(String key)
	{
		try{
			return Long.parseLong(uiSG(key).trim());
		}catch(Exception e){
			return 0;
		}
	}

	public void uiPUT(String key, Object val)
	{
		user_info.put(key, val);
	}

	public void add_log(String line, String type)
	{
		String s = "[" + uiSG("user_number") + ":" + uiSG("user_name") + ":" + uiSG("user_ip") + "] " + line;
		if (ServerStatus.thisObj != null)
			s = ServerStatus.thisObj.logDateFormat.format(new Date()) + "|" + s;
		((Vector)user_info.get("user_log")).addElement(s);
		Common.debug(2, s);
		if (ServerStatus.thisObj != null)
			ServerStatus.thisObj.append_log(s, type, null);
	}

	static void siAdd(String key, long amount)
	{
		if (ServerStatus.server_info == null)
			return;
		synchronized (ServerStatus.syncRemoteAdmin){
			long val = 0;
			try{
				val = Long.parseLong(ServerStatus.server_info.getProperty(key, "0"));
			}catch(Exception e){}
			ServerStatus.server_info.put(key, "" + (val + amount));
		}
	}

	/** Loads the user from the store, checks the password and the restrictions, builds the VFS and lists the session. */
	public boolean verify_user(String username, String pass)
	{
		return verify_user(username, pass, false);
	}

	/** The key-login form: anyPass when the SSH daemon has already checked one of the user's public keys. */
	public boolean verify_user(String username, String pass, boolean anyPass)
	{
		synchronized (loginLock){
			return login(username, pass, anyPass);
		}
	}

	boolean login(String username, String pass, boolean anyPass)
	{
		String group = server_item.getProperty("linkedServer");
		if (ServerStatus.BG("lowercase_usernames"))
			username = username.toLowerCase();
		user_info.put("user_name", username);
		// the Banning tab's hack user names, and unknown names remembered for invalid_usernames_seconds
		boolean hack = !username.equals("") && ("," + ServerStatus.SG("hack_usernames").replaceAll(" ", "").toLowerCase() + ",").indexOf("," + username.toLowerCase() + ",") >= 0;
		Long invalidUntil = (Long)invalidUsernames.get(group + "/" + username);
		String reason = hack ? "Hack user name" : intSetting("invalid_usernames_seconds") > 0 && invalidUntil != null && invalidUntil.longValue() > System.currentTimeMillis() ? "No such user (remembered)" : null;
		boolean sql = UserManager5.getSqt() != null && UserManager5.dbMode.equals("SQL");
		Properties stored = reason != null ? null : sql ? UserManager5.loadUser("SQL", username, group, null, null, false) : common_code.read_user(group, username);
		if (stored == null && reason == null)
			stored = TempAccountHandler.findUser(username);
		Properties u = null;
		if (stored == null && reason == null){
			reason = "No such user";
			if (invalidUsernames.size() > 10000)
				invalidUsernames.clear();
			if (intSetting("invalid_usernames_seconds") > 0)
				invalidUsernames.put(group + "/" + username, Long.valueOf(System.currentTimeMillis() + intSetting("invalid_usernames_seconds") * 1000L));
		}else if (reason == null){
			u = sql ? UserManager5.loadUser("SQL", username, group, null, new UserTools().getVFS(username, group), true) : UserTools.loginUser(group, username);
			if (u == null)
				u = stored;
			if (stored.getProperty("auto_set_pass", "").equals("true") && !pass.equals(""))
				setPassword(group, username, pass, u);
			else if (!anyPass && !passwordOK(stored.getProperty("password", ""), pass))
				reason = "Password incorrect";
			else
				reason = restrictions(u);
			if ("Account expired".equals(reason) && u.getProperty("account_expire_delete", "").equals("true")){
				UserManager5.deleteUser(sql ? "SQL" : "XML", group, username);
				reason += ", account deleted";
			}
		}
		siAdd("total_logins", 1);
		refused = reason;
		if (reason != null){
			siAdd("failed_logins", 1);
			if (ServerStatus.thisObj != null)
				ServerStatus.statTools.add_login(username, uiSG("user_ip"), false);
			add_log("Login failed: " + username + " (" + reason + ")", "DENIAL");
			if (hack ? ServerStatus.banIp(uiSG("user_ip"), username, intSetting("hban_timeout"), "hack user name") : hammer("p", uiSG("user_ip"), username)){
				Alerts.alert("IP Banned for Failed Logins", null, user_info, null);
				do_kill();
			}
			return false;
		}
		user = u;
		user_info.put("user_name", username);
		user_info.put("display", uiSG("user_number") + "-" + username + "@" + uiSG("user_ip"));
		UserTools ut = UserTools.ut == null ? new UserTools() : UserTools.ut;
		uVFS = user.getProperty("temp_vfs", "").equals("") ? ut.getVFS(username, group) : new VFS(user.getProperty("temp_vfs"));
		uVFS.thisSession = this;
		uVFS.user = user;
		uVFS.username = username;
		try{
			idleTimeout = Integer.parseInt(user.getProperty("max_idle_time", "10").trim()) * 60000;
		}catch(Exception e){}
		start_idle_timer();
		double minutes = 0;
		try{
			minutes = Double.parseDouble(SG("max_login_time").trim());
		}catch(Exception e){}
		final long loginTime = (long)(minutes * 60000);
		if (loginTime > 0){
			Thread t = new Thread(() -> {
				try{
					Thread.sleep(loginTime);
				}catch(InterruptedException e){}
				if (loggedIn){
					add_log("Max login time reached", "KICK");
					do_kill();
				}
			}, "max_login_time");
			t.setDaemon(true);
			t.start();
		}
		// the ratio's Bytes Down / Bytes Up: kept across sessions with "Permanent Ratio"
		boolean permanent = SG("ratio_field_permanent").equals("true");
		user_info.put("user_bytes_sent", permanent ? SG("user_bytes_sent") : "0");
		user_info.put("user_bytes_received", permanent ? SG("user_bytes_received") : "0");
		siAdd("successful_logins", 1);
		if (ServerStatus.thisObj != null)
			ServerStatus.statTools.add_login(username, uiSG("user_ip"), true);
		if (ServerStatus.server_info != null){
			ServerStatus.server_info.put("last_login_user", username);
			ServerStatus.server_info.put("last_login_ip", uiSG("user_ip"));
			ServerStatus.server_info.put("last_login_date_time", new Date().toString());
			user_info.put("session", this);
			ServerStatus.siVG("user_list").addElement(user_info);
		}
		loggedIn = true;
		add_log("Login OK: " + username, "ACCEPT");
		Alerts.loggedIn(this);
		Matcher sound = Pattern.compile("<SOUND>(.*?)</SOUND>", Pattern.DOTALL).matcher(SG("welcome_message"));
		while (!uiSG("protocol").startsWith("http") && sound.find())
			new Sounds().loadSound(new File(sound.group(1).trim()));
		if (intValue(SG("account_expire_rolling_days")) > 0 && !SG("account_expire").trim().equals(""))
			ut.put_in_user(group, username, "account_expire", later("MM/dd/yy hh:mm aa", intValue(SG("account_expire_rolling_days"))));
		remindPassword(ut, group, username);
		return true;
	}

	/** The user's welcome message without its <SOUND> tags: sent at login where the protocol has a place for it. */
	public String welcome()
	{
		return SG("welcome_message").replaceAll("(?s)<SOUND>.*?</SOUND>", "").trim();
	}

	/** The date days from now in format. */
	static String later(String format, int days)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/** When the user's password expires (expire_password_when, as the editors write it), or Long.MAX_VALUE when it doesn't. */
	static long passwordExpires(Properties u)
	{
		if (!u.getProperty("expire_password", "").equals("true"))
			return Long.MAX_VALUE;
		try{
			return new SimpleDateFormat(EXPIRE_PASSWORD_FORMAT).parse(u.getProperty("expire_password_when", "").trim()).getTime();
		}catch(Exception e){
			return Long.MAX_VALUE;
		}
	}

	/** Before the password expires, the Preferences' reminder mail goes once (per expiry date) to the user's email. */
	void remindPassword(UserTools ut, String group, String username)
	{
		String when = SG("expire_password_when");
		long expires = passwordExpires(user);
		if (expires == Long.MAX_VALUE || expires < System.currentTimeMillis() || SG("email").trim().equals("") || ServerStatus.SG("smtp_server").equals("") || SG("expire_password_reminded").equals(when))
			return;
		ut.put_in_user(group, username, "expire_password_reminded", when);
		Properties email_info = new Properties();
		email_info.put("from", ServerStatus.SG("smtp_from").equals("") ? SG("email").trim() : ServerStatus.SG("smtp_from"));
		email_info.put("to", SG("email").trim());
		email_info.put("subject", ServerStatus.SG("emailReminderSubjectText"));
		email_info.put("body", ServerStatus.SG("emailReminderBodyText"));
		Alerts.mail("Password reminder", email_info, user, user_info, null, true);
	}

	/**
	 * Sets the user's password (stored encoded, "Auto set password on next login" off); with Expire Password on
	 * (in the user with its parents, flat), the expiry moves on by expire_password_days. The server changes passwords only here.
	 */
	void setPassword(String group, String username, String pass, Properties flat)
	{
		try{
			Properties u = UserTools.change_user(group, username, stored -> {
				stored.put("password", Common.encode_pass(pass, ServerStatus.server_settings.getProperty("password_encryption", "DES")));
				stored.put("auto_set_pass", "false");
				if (flat.getProperty("expire_password", "").equals("true"))
					stored.put("expire_password_when", later(EXPIRE_PASSWORD_FORMAT, intValue(flat.getProperty("expire_password_days", "0"))));
			});
			add_log("Password set: " + username, "ACCEPT");
			Alerts.alert("User Changed Password", u, user_info, null);
		}catch(Exception e){
			Common.debug(1, e);
		}
	}

	boolean passwordOK(String stored, String pass)
	{
		if (stored.startsWith("SHA:") || stored.startsWith("MD5:"))
			return !pass.equals(stored) && Common.encode_pass(pass, stored.substring(0, 3)).equals(stored);
		return Common.decode_pass(stored).equals(pass);
	}

	/** The user's restrictions: null when the login may go on, otherwise the reason. */
	String restrictions(Properties u)
	{
		if (u.getProperty("max_logins", "0").trim().equals("-1"))
			return "Account disabled";
		String expire = u.getProperty("account_expire", "").trim();
		if (!expire.equals("")){
			try{
				Date d = new SimpleDateFormat(expire.indexOf("/") >= 0 ? "MM/dd/yy hh:mm aa" : "MMddyyyyHHmm").parse(expire);
				if (d.getTime() < System.currentTimeMillis())
					return "Account expired";
			}catch(Exception e){
				Common.debug(1, e);
			}
		}
		if (passwordExpires(u) < System.currentTimeMillis())
			return PASSWORD_EXPIRED;
		Calendar c = Calendar.getInstance();
		String days = u.getProperty("day_of_week_allow", "");
		String serverDays = ServerStatus.server_settings == null ? "" : ServerStatus.SG("day_of_week_allow");
		if (!days.equals("") && days.indexOf("" + c.get(Calendar.DAY_OF_WEEK)) < 0 || !serverDays.equals("") && serverDays.indexOf("" + c.get(Calendar.DAY_OF_WEEK)) < 0)
			return "Day of week not allowed";
		String hours = u.getProperty("hours_of_day", "").trim();
		if (!hours.equals("") && ("," + hours.replaceAll(" ", "") + ",").indexOf("," + c.get(Calendar.HOUR_OF_DAY) + ",") < 0)
			return "Hour of day not allowed";
		if (u.get("ip_restrictions") instanceof Vector && !ipAllowed((Vector)u.get("ip_restrictions"), uiSG("user_ip")))
			return "IP not allowed";
		boolean secure = sock instanceof SSLSocket || uiSG("protocol").equals("sftp");
		if (!secure && (u.getProperty("require_encryption", "").equals("true") || server_item.getProperty("require_encryption", "").equals("true")))
			return "Encryption required";
		String protocol = uiSG("protocol");
		String allowed = u.getProperty("allowed_protocols", "").toLowerCase();
		String[] aps = allowed.split(",");
		int protocolMax = -1;
		for (int x = 0; x < aps.length; x++)
			if (aps[x].split(":")[0].trim().equals(protocol))
				protocolMax = aps[x].indexOf(":") > 0 ? intValue(aps[x].substring(aps[x].indexOf(":") + 1)) : 0;
		if (!allowed.trim().equals("") && protocolMax < 0)
			return "Protocol not allowed";
		Vector list = ServerStatus.siVG("user_list");
		if (list == null)
			list = new Vector();
		int userCount = 0, ipCount = 0, protocolCount = 0;
		for (int x = 0; x < list.size(); x++){
			Properties p = (Properties)list.elementAt(x);
			boolean same = p.getProperty("user_name", "").equalsIgnoreCase(uiSG("user_name"));
			if (same)
				userCount++;
			if (same && p.getProperty("protocol", "").equals(protocol))
				protocolCount++;
			if (same && p.getProperty("user_ip", "").equals(uiSG("user_ip")))
				ipCount++;
		}
		int maxMax = intSetting("max_max_users");
		int maxUsers = intSetting("max_users");
		if (maxMax > 0 && list.size() >= maxMax)
			return "Maximum users reached (" + maxMax + ")";
		if (maxUsers > 0 && list.size() >= maxUsers && !u.getProperty("ignore_max_logins", "").equals("true"))
			return "Maximum users reached (" + maxUsers + ")";
		if (intValue(u.getProperty("max_logins", "0")) > 0 && userCount >= intValue(u.getProperty("max_logins", "0")))
			return "Maximum logins for this user reached";
		if (intValue(u.getProperty("max_logins_ip", "0")) > 0 && ipCount >= intValue(u.getProperty("max_logins_ip", "0")) && !autoKick(u, list))
			return "Maximum logins for this IP reached";
		if (protocolMax > 0 && protocolCount >= protocolMax)
			return "Maximum logins for this protocol reached";
		return null;
	}

	/** "Auto Kick Oldest Session if Exceeded": the user's oldest session from this IP is kicked; false when there is none. */
	boolean autoKick(Properties u, Vector list)
	{
		for (int x = 0; u.getProperty("logins_ip_auto_kick", "").equals("true") && x < list.size(); x++){
			Properties p = (Properties)list.elementAt(x);
			if (p.getProperty("user_ip", "").equals(uiSG("user_ip")) && p.getProperty("user_name", "").equalsIgnoreCase(uiSG("user_name")) && p.get("session") instanceof ServerSession){
				add_log("Auto kick of the oldest session from this IP: " + p.getProperty("display", ""), "KICK");
				((ServerSession)p.get("session")).do_kill();
				return true;
			}
		}
		return false;
	}

	/**
	 * One event of a Banning tab row ("" connections, "c" failed commands, "p" failed logins) from the ip:
	 * more than <row>hammer_attempts of them within <row>hammer_banning seconds ban the ip for
	 * <row>ban_timeout minutes (0 attempts switch the row off). True when the ip was banned.
	 */
	static boolean hammer(String row, String ip, String user_name)
	{
		int attempts = intSetting(row + "hammer_attempts");
		if (attempts <= 0)
			return false;
		long now = System.currentTimeMillis();
		synchronized (hammering){
			Vector times = (Vector)hammering.get(row + "/" + ip);
			if (times == null && hammering.size() > 10000)
				hammering.clear();
			if (times == null)
				hammering.put(row + "/" + ip, times = new Vector());
			times.addElement(Long.valueOf(now));
			while (times.size() > 1 && now - ((Long)times.firstElement()).longValue() > intSetting(row + "hammer_banning") * 1000L)
				times.removeElementAt(0);
			if (times.size() <= attempts)
				return false;
			hammering.remove(row + "/" + ip);
		}
		String why = row.equals("c") ? "failed commands" : row.equals("p") ? "failed logins" : "connections";
		return ServerStatus.banIp(ip, user_name, intSetting(row + "ban_timeout"), "more than " + attempts + " " + why + " in " + intSetting(row + "hammer_banning") + " s");
	}

	static int intValue(String s)
	{
		try{
			return Integer.parseInt(s.trim());
		}catch(Exception e){
			return 0;
		}
	}

	static int intSetting(String key)
	{
		return ServerStatus.server_settings == null ? 0 : intValue(ServerStatus.SG(key));
	}

	/**
	 * An ordered list of {type A/D/T, start_ip, stop_ip, timeout}: the first entry that covers the ip
	 * decides; a T entry whose timeout (expiry in ms) has passed is skipped. Ranges are IPv4; another
	 * address matches only an entry naming it exactly, and is let through a list that doesn't name it.
	 * An empty list denies everyone.
	 */
	public static boolean ipAllowed(Vector rules, String ip)
	{
		long addr = ipNumber(ip);
		for (int x = 0; x < rules.size(); x++){
			Properties r = (Properties)rules.elementAt(x);
			long start = ipNumber(r.getProperty("start_ip", "0.0.0.0"));
			long stop = ipNumber(r.getProperty("stop_ip", r.getProperty("start_ip", "255.255.255.255")));
			if (!ip.equals(r.getProperty("start_ip")) && (addr < 0 || addr < start || addr > stop))
				continue;
			String type = r.getProperty("type", "A");
			if (type.equals("T")){
				long until = 0;
				try{
					until = Long.parseLong(r.getProperty("timeout", "0").trim());
				}catch(Exception e){}
				if (until > 100000000000L && until < System.currentTimeMillis())
					continue;
				return false;
			}
			return type.equals("A");
		}
		return rules.size() > 0 && addr < 0;
	}

	static long ipNumber(String ip)
	{
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4)
			return -1;
		long n = 0;
		try{
			for (int x = 0; x < 4; x++)
				n = n * 256 + Integer.parseInt(parts[x]);
		}catch(Exception e){
			return -1;
		}
		return n;
	}

	public void stop_idle_timer()
	{
		try{
			sock.setSoTimeout(0);
		}catch(Exception e){
			Common.debug(3, e);
		}
	}

	public void start_idle_timer()
	{
		try{
			sock.setSoTimeout(idleTimeout);
		}catch(Exception e){
			Common.debug(3, e);
		}
	}

	/** Ends the session: the kick command calls this through user_info "session". */
	public void do_kill()
	{
		kicked = true;
		try{
			if (dataSock != null)
				dataSock.close();
		}catch(Exception e){}
		try{
			if (pasv != null)
				pasv.close();
		}catch(Exception e){}
		try{
			sock.close();
		}catch(Exception e){}
	}

	/** Takes the session out of user_list once and mails its "after" events (QuickConnect calls it when the connection ends). */
	public void logout()
	{
		if (loggedIn && ServerStatus.thisObj != null)
			ServerStatus.thisObj.remove_user(user_info);
		loggedIn = false;
		Alerts.loggedOut(this);
		unqueue(false, true);
		unqueue(true, true);
		if (uVFS != null)
			uVFS.disconnect();
	}

	public boolean check_access_privs(String path, String command) throws Exception
	{
		if (!allowed(path, command.equals("RETR") ? 'D' : command.equals("STOR") || command.equals("APPE") ? 'U' : command.startsWith("RN") ? 'R' : ' '))
			return false;
		if (command.equals("LIST") && SG("DisallowListingDirectories").equals("true"))
			return false;
		String need = "(view)";
		if (command.equals("RETR"))
			need = "(read)";
		else if (command.equals("STOR") || command.equals("APPE"))
			need = "(write)";
		else if (command.equals("DELE"))
			need = "(delete)";
		else if (command.equals("MKD"))
			need = "(makedir)";
		else if (command.equals("RMD"))
			need = "(deletedir)";
		else if (command.equals("RNFR") || command.equals("RNTO"))
			need = "(rename)";
		else if (command.equals("REST"))
			need = "(resume)";
		else if (path.equals("/"))
			return true;
		return uVFS.getPriv(path).indexOf(need) >= 0;
	}

	/**
	 * Whether a path passes the rules, one a line: a block_access pattern (a RegEx found in the path, or after "~" a
	 * simple * ? pattern of the whole path) refuses it for every action; a filename filter (":" + L/R/U/D for listing,
	 * rename, upload, download + S/C/E for starts with, contains, ends with + ":" + text + ";") refuses that action
	 * on a name that matches. Folder paths end with "/"; simple patterns and filters ignore case.
	 */
	public static boolean passes(String rules, String path, char action)
	{
		String name = Common.last(path).replace("/", "").toLowerCase();
		String[] lines = rules.split("[\r\n]+");
		for (int x = 0; x < lines.length; x++){
			String line = lines[x].trim();
			String[] filters = line.split(";");
			for (int y = 0; line.startsWith(":") && y < filters.length; y++){
				String f = filters[y].trim();
				String text = f.length() > 4 ? f.substring(4).toLowerCase() : null;
				if (text != null && f.charAt(1) == action && (f.charAt(2) == 'S' && name.startsWith(text) || f.charAt(2) == 'C' && name.indexOf(text) >= 0 || f.charAt(2) == 'E' && name.endsWith(text)))
					return false;
			}
			if (!line.equals("") && !line.startsWith(":") && (line.startsWith("~") ? Common.do_search(line, path, false, 1) : Pattern.compile(line).matcher(path).find()))
				return false;
		}
		return true;
	}

	/** The server's block_access and filename_filters_str, then the user's block_access and file_filter, for a path and an action (see passes). */
	boolean allowed(String path, char action)
	{
		return passes(ServerStatus.SG("block_access") + "\n" + ServerStatus.SG("filename_filters_str") + "\n" + SG("block_access") + "\n" + SG("file_filter"), path, action);
	}

	/** The user's timezone_offset in ms: added to the times shown, taken from the times set. */
	long timeShift()
	{
		try{
			return (long)(Double.parseDouble(SG("timezone_offset").trim()) * 3600000);
		}catch(Exception e){
			return 0;
		}
	}

	/** The FTP control connection's (and listings') encoding: the user's char_encoding once logged in, before that UTF-8. */
	String encoding()
	{
		return loggedIn && !SG("char_encoding").trim().equals("") ? SG("char_encoding").trim() : "UTF-8";
	}

	/** A listing (FTP or SFTP) waits till dirListingInterval ms have passed since the user's last one. */
	void listingPause() throws InterruptedException
	{
		long wait = 0;
		synchronized (lastListing){
			Long previous = (Long)lastListing.get(uiSG("user_name"));
			long next = Math.max(System.currentTimeMillis(), previous == null ? 0 : previous.longValue() + intSetting("dirListingInterval"));
			lastListing.put(uiSG("user_name"), Long.valueOf(next));
			wait = next - System.currentTimeMillis();
		}
		if (wait > 0)
			Thread.sleep(wait);
	}

	/** The two streams of a remote admin come on two connections: both sessions meet in one RemoteAdminServerPut. */
	RemoteAdminServerPut remoteAdmin() throws Exception
	{
		String key = uiSG("user_name").toUpperCase() + "@" + uiSG("user_ip");
		synchronized (adminPending){
			RemoteAdminServerPut rasp = (RemoteAdminServerPut)adminPending.remove(key);
			if (rasp == null){
				rasp = new RemoteAdminServerPut(ServerStatus.server_settings, ServerStatus.server_info, this);
				adminPending.put(key, rasp);
				new Thread(rasp, "RemoteAdmin:" + key).start();
			}
			return rasp;
		}
	}

	public void do_remote_admin_input(InputStream in) throws Exception
	{
		remoteAdmin().is = in;
	}

	public void do_remote_admin_output(OutputStream out) throws Exception
	{
		remoteAdmin().os = out;
	}

	public boolean isAdmin()
	{
		if (ServerStatus.BG("deny_localhost_admin") && sock.getInetAddress() != null && sock.getInetAddress().isLoopbackAddress()){
			add_log("Remote admin from localhost denied", "DENIAL");
			return false;
		}
		return SG("site").indexOf("(CONNECT)") >= 0 || SG("site").indexOf("(USER_ADMIN)") >= 0;
	}

	String readLine(InputStream in) throws Exception
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b = 0;
		while ((b = in.read()) >= 0 && b != '\n')
			line.write(b);
		if (b < 0 && line.size() == 0)
			return null;
		String s = line.toString(encoding());
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	void reply(String s) throws Exception
	{
		os.write((s + "\r\n").getBytes(encoding()));
		os.flush();
		add_log("WROTE: *" + s + "*", "WROTE");
		if (s.startsWith("5") && hammer("c", uiSG("user_ip"), uiSG("user_name")))
			do_kill();
	}

	/** "Slow Down Hack Attempt Scans": each further CWD/LIST of a missing path waits a second longer, up to 10. */
	void slowScan() throws Exception
	{
		if (ServerStatus.BG("slow_directory_scanners") && ++missingPaths > 1)
			Thread.sleep(Math.min(missingPaths - 1, 10) * 1000L);
	}

	/** The keystore Server uses for this item, for AUTH TLS and PROT P data connections (store and key passwords in either order, as getServerSocket). */
	SSLContext sslContext() throws Exception
	{
		String keystore = server_item.getProperty("customKeystore", "");
		String keystorePass = server_item.getProperty("customKeystorePass", "");
		String keyPass = server_item.getProperty("customKeystoreCertPass", "");
		if (keystore.equals("")){
			keystore = ServerStatus.SG("cert_path");
			keystorePass = ServerStatus.SG("filter1");
			keyPass = ServerStatus.SG("filter2");
		}
		if (keystore.equals("") || keystore.equals("builtin"))
			return Common.getSSLContext("builtin", "builtin", "branevik", "branevik", "TLS", false, true);
		try{
			return Common.getSSLContext(keystore, keystore, Common.decode_pass(keystorePass), Common.decode_pass(keyPass), "TLS", false, true);
		}catch(Exception e){
			return Common.getSSLContext(keystore, keystore, Common.decode_pass(keyPass), Common.decode_pass(keystorePass), "TLS", false, true);
		}
	}

	/** The FTP/FTPS session: runs until QUIT, a kick, an idle timeout or the end of the connection. */
	public void runFTP() throws Exception
	{
		is = new BufferedInputStream(sock.getInputStream());
		os = sock.getOutputStream();
		add_log("Accepting connection from " + uiSG("user_ip") + ":" + uiSG("user_port"), "ACCEPT");
		String welcome = server_item.getProperty("ftp_welcome_message", "");
		if (welcome.trim().equals(""))
			welcome = ServerStatus.SG("ftp_welcome_message");
		String[] lines = (ServerStatus.SG("server_start_message") + "\n" + welcome).replace('\r', '\n').split("\n");
		for (int x = 0; x < lines.length; x++)
			if (!lines[x].trim().equals(""))
				reply("220-" + lines[x]);
		reply("220 BraneVik Server Ready!");
		try{
			String line = null;
			while ((line = readLine(is)) != null){
				String cmd = line.trim();
				String arg = "";
				if (cmd.indexOf(" ") > 0){
					arg = cmd.substring(cmd.indexOf(" ") + 1);
					cmd = cmd.substring(0, cmd.indexOf(" "));
				}
				cmd = cmd.toUpperCase();
				add_log("READ: *" + (cmd.equals("PASS") ? "PASS ***" : line) + "*", cmd);
				((Vector)user_info.get("session_commands")).addElement(cmd);
				if (!doCommand(cmd, arg))
					break;
			}
		}catch(SocketTimeoutException e){
			reply("421 Idle timeout, closing connection.");
		}catch(Exception e){
			if (!kicked)
				Common.debug(2, e);
		}
		add_log(kicked ? "Kicked" : "Disconnected", kicked ? "KICK" : "DICONNECT");
	}

	/** One FTP command; false ends the session. */
	boolean doCommand(String cmd, String arg) throws Exception
	{
		if (cmd.equals("QUIT")){
			reply("221 Goodbye.");
			return false;
		}else if (cmd.equals("AUTH") && !(sock instanceof SSLSocket) && (server_item.getProperty("explicit_tls", "").equals("true") || server_item.getProperty("explicit_ssl", "").equals("true"))){
			reply("234 " + arg.toUpperCase() + " OK.");
			SSLSocket ssl = (SSLSocket)sslContext().getSocketFactory().createSocket(sock, uiSG("user_ip"), uiIG("user_port"), true);
			ssl.setUseClientMode(false);
			ssl.startHandshake();
			sock = ssl;
			is = new BufferedInputStream(ssl.getInputStream());
			os = ssl.getOutputStream();
		}else if (cmd.equals("PBSZ")){
			reply("200 PBSZ=0");
		}else if (cmd.equals("PROT")){
			protP = arg.toUpperCase().equals("P");
			reply("200 PROT " + arg.toUpperCase() + " OK.");
		}else if (cmd.equals("USER")){
			logout();
			user_info.put("user_name", arg);
			reply("331 Username OK.  Need password.");
		}else if (cmd.equals("PASS")){
			if (!loggedIn && verify_user(uiSG("user_name"), arg)){
				String[] lines = welcome().replace('\r', '\n').split("\n");
				for (int x = 0; x < lines.length; x++)
					if (!lines[x].trim().equals(""))
						reply("230-" + lines[x]);
				reply("230 Password OK.  Connected.");
			}else
				reply("530 " + (PASSWORD_EXPIRED.equals(refused) ? PASSWORD_EXPIRED + "." : "Access denied."));
		}else if (cmd.equals("NOOP")){
			reply("200 NOOP OK.");
		}else if (!loggedIn){
			reply("530 Not logged in.");
		}else if (cmd.equals("SYST")){
			reply("215 UNIX Type: L8");
		}else if (cmd.equals("TYPE")){
			typeA = arg.toUpperCase().startsWith("A");
			reply("200 Type set to " + arg.toUpperCase() + ".");
		}else if (cmd.equals("REST")){
			rest = Math.max(0, Long.parseLong(arg.trim()));
			reply("350 Restarting at " + rest + ". Send STOR or RETR.");
		}else if (cmd.equals("PWD") || cmd.equals("XPWD")){
			reply("257 \"" + cwd + "\" is current directory.");
		}else if (cmd.equals("CWD") || cmd.equals("CDUP")){
			String path = fixPath(cmd.equals("CDUP") ? ".." : arg, true);
			Properties item = path.equals("/") ? null : getItem(path);
			if ((path.equals("/") || isDir(item)) && check_access_privs(path, "CWD")){
				cwd = path;
				user_info.put("current_dir", cwd);
				reply("250 \"" + cwd + "\" is current directory.");
			}else{
				if (item == null)
					slowScan();
				reply("550 " + arg + ": No such directory.");
			}
		}else if (cmd.equals("PASV") || cmd.equals("EPSV") && ServerStatus.BG("epsveprt")){
			if (pasv != null)
				pasv.close();
			pasv = pasvSocket();
			byte[] a = pasvAddress().getAddress();
			if (cmd.equals("EPSV"))
				reply("229 Entering Extended Passive Mode (|||" + pasv.getLocalPort() + "|)");
			else
				reply("227 Entering Passive Mode (" + (a[0] & 255) + "," + (a[1] & 255) + "," + (a[2] & 255) + "," + (a[3] & 255) + "," + (pasv.getLocalPort() / 256) + "," + (pasv.getLocalPort() % 256) + ")");
		}else if (cmd.equals("PORT") || cmd.equals("EPRT") && ServerStatus.BG("epsveprt")){
			boolean e = cmd.equals("EPRT");
			String[] p = e ? arg.trim().split(Pattern.quote(arg.trim().substring(0, 1))) : arg.split(",");
			String host = e ? p[2] : p[0] + "." + p[1] + "." + p[2] + "." + p[3];
			int port = e ? Integer.parseInt(p[3].trim()) : Integer.parseInt(p[4].trim()) * 256 + Integer.parseInt(p[5].trim());
			if (ServerStatus.BG("deny_fxp") && !InetAddress.getByName(host).equals(sock.getInetAddress()) || ServerStatus.BG("deny_reserved_ports") && port < 1024){
				reply("500 Illegal " + cmd + " command.");
				return true;
			}
			portHost = host;
			portPort = port;
			if (pasv != null)
				pasv.close();
			pasv = null;
			reply("200 " + cmd + " command successful.");
		}else if (cmd.equals("LIST") || cmd.equals("NLST")){
			String a = arg.startsWith("-") ? (arg.indexOf(" ") > 0 ? arg.substring(arg.indexOf(" ") + 1) : "") : arg;
			String path = fixPath(a, false);
			Properties item = path.equals("/") ? null : getItem(path);
			if (isDir(item) && !path.equals("/"))
				path += "/";
			if (!path.equals("/") && item == null || !check_access_privs(path, "LIST")){
				if (item == null)
					slowScan();
				reply("550 " + a + ": No such file or directory.");
				return true;
			}
			String last = a.substring(a.lastIndexOf("/") + 1);
			boolean own = isDir(item) && !ServerStatus.BG("disable_dir_filter") && !last.equals("") && !last.equals(".") && !last.equals("..");
			boolean contents = item == null || isDir(item) && !own;
			File local = item == null ? null : new VFS_URL(item, uVFS).getFile();
			listingPause();
			StringBuffer sb = new StringBuffer();
			if (ServerStatus.BG("lsla") && cmd.equals("LIST") && contents && local != null && local.isDirectory()){
				ProcessBuilder pb = new ProcessBuilder("ls", "-la").directory(local);
				pb.environment().put("LC_ALL", "C");
				String[] lines = new String(pb.start().getInputStream().readAllBytes(), "UTF-8").split("\n");
				for (int x = 0; x < lines.length; x++){
					String[] w = lines[x].split("\\s+", 9);
					if (w.length < 9 || allowed(path + w[8] + (lines[x].startsWith("d") ? "/" : ""), 'L'))
						sb.append(lines[x]).append("\r\n");
				}
				sendData(sb.toString().getBytes(encoding()));
				return true;
			}
			Vector list = new Vector();
			if (contents)
				uVFS.getListing(list, path);
			else
				list.addElement(item);
			for (int x = 0; x < list.size(); x++){
				Properties p = (Properties)list.elementAt(x);
				if (p.getProperty("privs", "").indexOf("(invisible)") >= 0 || !allowed(contents ? path + p.getProperty("name") + (isDir(p) ? "/" : "") : path, 'L'))
					continue;
				sb.append(cmd.equals("NLST") ? p.getProperty("name") : listLine(p)).append("\r\n");
			}
			sendData(sb.toString().getBytes(encoding()));
		}else if (cmd.equals("RETR")){
			long offset = rest;
			rest = 0;
			String path = fixPath(arg, false);
			if (Common.last(path).equals(ADMIN_FILE) && isAdmin()){
				adminTransfer(false);
				return true;
			}
			Properties item = getItem(path);
			if (item == null || isDir(item) || !check_access_privs(path, "RETR") || offset > 0 && (!check_access_privs(path, "REST") || SG("partial_download").equals("true"))){
				reply("550 " + arg + ": No such file.");
				return true;
			}
			queued(item, path, offset, false);
		}else if (cmd.equals("STOR") || cmd.equals("APPE")){
			long offset = rest;
			rest = 0;
			String path = fixPath(arg, false);
			if (Common.last(path).equals(ADMIN_FILE) && isAdmin()){
				adminTransfer(true);
				return true;
			}
			Properties item = newItem(path);
			if (item == null || !check_access_privs(path, cmd) || (offset > 0 || cmd.equals("APPE")) && !check_access_privs(path, "REST")){
				reply("550 " + arg + ": Access denied.");
				return true;
			}
			if (cmd.equals("APPE") && getItem(path) != null)
				offset = new VFS_URL(item, uVFS).length();
			queued(item, path, offset, true);
		}else if (cmd.equals("DELE") || cmd.equals("RMD") || cmd.equals("XRMD")){
			String path = fixPath(arg, cmd.indexOf("RMD") >= 0);
			Properties item = getItem(path);
			if (item != null && check_access_privs(path, cmd.indexOf("RMD") >= 0 ? "RMD" : "DELE") && delete(item, false))
				reply("250 \"" + path + "\" deleted.");
			else
				reply("550 " + arg + ": Delete failed.");
		}else if (cmd.equals("MKD") || cmd.equals("XMKD")){
			String path = fixPath(arg, true);
			Properties item = newItem(path);
			if (item != null && check_access_privs(path, "MKD") && new VFS_URL(item, uVFS).mkdir()){
				posix(new VFS_URL(item, uVFS), true);
				reply("257 \"" + path + "\" directory created.");
			}else
				reply("550 " + arg + ": Make directory failed.");
		}else if (cmd.equals("RNFR")){
			String path = fixPath(arg, false);
			rnfr = getItem(path) != null && check_access_privs(path, "RNFR") ? path : null;
			reply(rnfr != null ? "350 File exists, ready for new name." : "550 " + arg + ": No such file or directory.");
		}else if (cmd.equals("RNTO")){
			String path = fixPath(arg, false);
			Properties from = rnfr == null ? null : getItem(rnfr);
			Properties to = newItem(path);
			if (from != null && to != null && check_access_privs(path, "RNTO") && new VFS_URL(from, uVFS).renameTo(new VFS_URL(to, uVFS))){
				Alerts.event(this, "(rename)", path, new VFS_URL(to, uVFS).length(), 0);
				reply("250 Rename successful.");
			}else
				reply("550 " + arg + ": Rename failed.");
			rnfr = null;
		}else if (cmd.equals("SIZE") || cmd.equals("MDTM")){
			// "MDTM time path" sets the time
			String time = cmd.equals("MDTM") && arg.matches("\\d{14}(\\.\\d+)? .+") ? arg.substring(0, 14) : null;
			String path = fixPath(time == null ? arg : arg.substring(arg.indexOf(" ") + 1), false);
			Properties item = getItem(path);
			if (item == null || isDir(item) || !check_access_privs(path, time == null ? cmd : "STOR")){
				reply("550 " + arg + ": No such file.");
				return true;
			}
			VFS_URL u = new VFS_URL(item, uVFS);
			SimpleDateFormat mdtm = new SimpleDateFormat("yyyyMMddHHmmss");
			mdtm.setTimeZone(TimeZone.getTimeZone("GMT"));
			if (cmd.equals("SIZE"))
				reply("213 " + u.length());
			else if (time != null && ServerStatus.BG("disable_mdtm_modifications"))
				reply("550 Changing modification times is not allowed.");
			else if (time != null){
				u.setLastModified(mdtm.parse(time).getTime() - timeShift());
				reply("213 Modification time set.");
			}else
				reply("213 " + mdtm.format(new Date(u.getLastModified() + timeShift())));
		}else{
			((Vector)user_info.get("failed_commands")).addElement(cmd);
			reply("502 Command not implemented.");
		}
		return true;
	}

	/** Client path to a virtual path: relative to cwd, "." and ".." resolved, dirs ending in "/". */
	String fixPath(String arg, boolean dir)
	{
		String path = arg.startsWith("/") ? arg : cwd + arg;
		Vector parts = new Vector();
		String[] p = path.split("/");
		for (int x = 0; x < p.length; x++){
			if (p[x].equals("..")){
				if (parts.size() > 0)
					parts.removeElementAt(parts.size() - 1);
			}else if (!p[x].equals("") && !p[x].equals("."))
				parts.addElement(p[x]);
		}
		String s = "/";
		for (int x = 0; x < parts.size(); x++)
			s += parts.elementAt(x) + (x < parts.size() - 1 || dir ? "/" : "");
		return s;
	}

	/** The VFS item of an existing path, or null. */
	Properties getItem(String path) throws Exception
	{
		if (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		Properties item = uVFS.get_item(path);
		if (item == null || new VFS_URL(item, uVFS).getFile() == null || new VFS_URL(item, uVFS).getFile().exists())
			return item;
		return null;
	}

	static boolean isDir(Properties item)
	{
		return item != null && item.getProperty("type", "").equalsIgnoreCase("DIR");
	}

	/** The item for a path that may not exist yet: from the VFS, or its folder's url plus the name. */
	Properties newItem(String path) throws Exception
	{
		Properties item = uVFS.get_item(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
		if (item != null)
			return item;
		String parent = Common.all_but_last(path.endsWith("/") ? path : path + "/");
		String name = Common.last(path).replaceAll("/", "");
		Properties dir = parent.equals("/") ? null : getItem(parent);
		if (!isDir(dir) || dir.getProperty("url") == null || dir.getProperty("is_virtual", "false").equals("true"))
			return null;
		String url = dir.getProperty("url");
		item = new Properties();
		item.put("url", (url.endsWith("/") ? url : url + "/") + Common.url_encode(name) + (path.endsWith("/") ? "/" : ""));
		item.put("name", name);
		item.put("root_dir", parent);
		item.put("type", path.endsWith("/") ? "DIR" : "FILE");
		return item;
	}

	String listLine(Properties p) throws Exception
	{
		boolean dir = p.getProperty("type", "").equalsIgnoreCase("DIR");
		long size = 0;
		long modified = 0;
		try{
			size = Long.parseLong(p.getProperty("size", "0"));
			modified = Long.parseLong(p.getProperty("modified", "0"));
		}catch(Exception e){}
		if (modified == 0 || !dir && p.getProperty("size") == null){
			VFS_URL u = new VFS_URL(p, uVFS);
			modified = u.getLastModified();
			if (!dir && p.getProperty("size") == null)
				size = u.length();
		}
		Date d = new Date(modified + timeShift());
		boolean recent = System.currentTimeMillis() - modified < 180L * 24 * 3600 * 1000;
		String date = new SimpleDateFormat(recent ? "MMM dd HH:mm" : "MMM dd  yyyy", Locale.US).format(d);
		return (dir ? "drwxrwxrwx" : "-rwxrwxrwx") + "   1 user     group    " + String.format("%12d", size) + " " + date + " " + p.getProperty("name");
	}

	ServerSocket pasvSocket() throws Exception
	{
		String range = server_item.getProperty("pasv_ports", "").trim();
		InetAddress local = sock.getLocalAddress();
		if (range.indexOf("-") > 0){
			int start = intValue(range.substring(0, range.indexOf("-")));
			int stop = intValue(range.substring(range.indexOf("-") + 1));
			int first = start + (int)(Math.random() * Math.max(1, stop - start + 1));
			for (int x = 0; x <= stop - start; x++){
				try{
					return new ServerSocket(start + (first - start + x) % (stop - start + 1), 1, local);
				}catch(Exception e){}
			}
		}
		return new ServerSocket(0, 1, local);
	}

	InetAddress pasvAddress() throws Exception
	{
		if (ipNumber(the_ip) >= 0 && !sock.getInetAddress().isLoopbackAddress())
			return InetAddress.getByName(the_ip);
		return sock.getLocalAddress();
	}

	Socket openData() throws Exception
	{
		Socket ds = null;
		if (pasv != null){
			pasv.setSoTimeout(30000);
			ds = pasv.accept();
			pasv.close();
			pasv = null;
			if (ServerStatus.BG("deny_fxp") && !ds.getInetAddress().equals(sock.getInetAddress())){
				ds.close();
				throw new Exception("FXP denied: " + ds.getInetAddress());
			}
		}else if (portHost != null)
			ds = new Socket(portHost, portPort);
		else
			throw new Exception("No PASV or PORT.");
		if (protP){
			SSLSocket ssl = (SSLSocket)sslContext().getSocketFactory().createSocket(ds, ds.getInetAddress().getHostAddress(), ds.getPort(), true);
			ssl.setUseClientMode(false);
			ssl.startHandshake();
			ds = ssl;
		}
		dataSock = ds;
		return ds;
	}

	/** Closes a data connection; a TLS one sends its close_notify first, which clients such as lftp wait for. */
	static void closeData(Socket ds) throws Exception
	{
		try{
			if (ds instanceof SSLSocket)
				ds.shutdownOutput();
		}finally{
			ds.close();
		}
	}

	void sendData(byte[] b) throws Exception
	{
		reply("150 Opening data connection.");
		Socket ds = null;
		try{
			ds = openData();
			ds.getOutputStream().write(b);
			ds.getOutputStream().flush();
		}catch(Exception e){
			reply("425 Can't open data connection.");
			return;
		}finally{
			if (ds != null)
				closeData(ds);
		}
		reply("226 Transfer complete.");
	}

	void retr(Properties item, String path, long offset) throws Exception
	{
		VFS_URL u = new VFS_URL(item, uVFS);
		long length = u.length();
		u.seek(offset);
		u.getInputStream();
		boolean ascii = typeA && !ServerStatus.BG("binary_mode");
		if (ascii && u.inObject != null)
			u.inObject = lines(u.inObject, "\r\n");
		reply("150 Opening " + (ascii ? "ASCII" : "BINARY") + " mode data connection for " + Common.last(path) + " (" + length + " bytes).");
		Socket ds = null;
		long total = 0;
		long start = System.currentTimeMillis();
		user_info.put("file_length", "" + length);
		try{
			ds = openData();
			OutputStream out = ds.getOutputStream();
			byte[] b = new byte[65536];
			int n = 0;
			while ((n = u.read(b)) >= 0){
				total += n;
				progress("bytes_sent", path, n, total, length, start);
				out.write(b, 0, n);
			}
			out.flush();
		}catch(Exception e){
			Common.debug(1, e);
			reply((e instanceof Refused ? "550 " : "426 Transfer aborted: ") + e.getMessage());
			return;
		}finally{
			u.close();
			if (ds != null)
				closeData(ds);
		}
		transferDone(path, total, start, false);
		reply("226 Transfer complete.");
	}

	/** Where an upload of item at path (FTP or SFTP) writes: with the user's temp_upload_ext, path + that extension (a resumed file is first renamed to it). */
	Properties uploadItem(Properties item, String path, long offset) throws Exception
	{
		String ext = SG("temp_upload_ext");
		if (ext.equals(""))
			return item;
		Properties temp = newItem(path + ext);
		if (offset > 0 && getItem(path) != null)
			new VFS_URL(item, uVFS).renameTo(new VFS_URL(temp, uVFS));
		return temp;
	}

	/**
	 * The end of an upload (FTP or SFTP) written to u for target: a complete one is renamed from the temp_upload_ext
	 * name (false when that fails) and gets the user's Posix defaults; a failed one with temp_upload_ext is deleted
	 * when "Delete partial uploads" is on.
	 */
	boolean uploadEnd(VFS_URL u, Properties target, boolean complete) throws Exception
	{
		u.close();
		boolean temp = !SG("temp_upload_ext").equals("");
		if (!complete && temp && ServerStatus.BG("delete_partial_uploads"))
			u.delete();
		if (!complete || temp && !u.renameTo(new VFS_URL(target, uVFS)))
			return false;
		posix(new VFS_URL(target, uVFS), false);
		return true;
	}

	/** The user's Posix defaults (owner, group, file or folder mode) on an uploaded file or a new folder, run by CommandBufferFlusher. */
	void posix(VFS_URL u, boolean folder)
	{
		if (!SG("default_owner_command").trim().equals(""))
			u.setOwner(SG("default_owner_command").trim());
		if (!SG("default_group_command").trim().equals(""))
			u.setGroup(SG("default_group_command").trim());
		String mode = SG(folder ? "default_folder_privs_command" : "default_privs_command").trim();
		if (!mode.equals(""))
			u.setMod(mode);
	}

	/** An upload at offset (see uploadItem and uploadEnd). */
	void stor(Properties item, String path, long offset) throws Exception
	{
		VFS_URL u = new VFS_URL(uploadItem(item, path, offset), uVFS);
		u.seek(offset);
		try{
			u.openForWrite(true, false);
		}catch(Exception e){
			reply("550 " + e.getMessage());
			return;
		}
		boolean ascii = typeA && !ServerStatus.BG("binary_mode_stor");
		reply("150 Opening " + (ascii ? "ASCII" : "BINARY") + " mode data connection for " + Common.last(path) + ".");
		Socket ds = null;
		long total = 0;
		long start = System.currentTimeMillis();
		try{
			ds = openData();
			InputStream in = ascii ? lines(ds.getInputStream(), System.lineSeparator()) : ds.getInputStream();
			byte[] b = new byte[65536];
			int n = 0;
			while ((n = in.read(b)) >= 0){
				if (n == 0)
					continue;
				total += n;
				progress("bytes_received", path, n, total, 0, start);
				u.write(b, 0, n);
			}
			u.close();
		}catch(Exception e){
			Common.debug(1, e);
			uploadEnd(u, item, false);
			// a refused upload that began at the start leaves no file
			if (e instanceof Refused && offset == 0)
				u.delete();
			reply((e instanceof Refused ? "552 " : "426 Transfer aborted: ") + e.getMessage());
			return;
		}finally{
			u.close();
			if (ds != null)
				closeData(ds);
		}
		if (!uploadEnd(u, item, true)){
			reply("550 " + Common.last(path) + ": Rename from " + Common.last(path) + SG("temp_upload_ext") + " failed.");
			return;
		}
		transferDone(path, total, start, true);
		reply("226 Transfer complete.");
	}

	/** TYPE A: the stream with each line's end (CRLF or LF) made end. */
	static InputStream lines(InputStream in, final String end)
	{
		final LineReader r = new LineReader(in);
		return new InputStream(){
			byte[] line = new byte[0];
			int pos = 0;

			public int read() throws IOException
			{
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 255;
			}

			public int read(byte[] b, int off, int len) throws IOException
			{
				if (pos == line.length){
					line = r.readLineCRLF();
					if (line == null){
						line = new byte[0];
						return -1;
					}
					String s = new String(line, "ISO-8859-1");
					line = (s.endsWith("\n") ? s.substring(0, s.length() - (s.endsWith("\r\n") ? 2 : 1)) + end : s).getBytes("ISO-8859-1");
					pos = 0;
				}
				int n = Math.min(len, line.length - pos);
				System.arraycopy(line, pos, b, off, n);
				pos += n;
				return n;
			}

			public void close() throws IOException
			{
				r.close();
			}
		};
	}

	/** DELE/RMD (FTP and SFTP): a local item goes into recycle_path when "Move 'deleted' files / folders" is ticked; a folder keeping contents needs recurse. */
	boolean delete(Properties item, boolean recurse)
	{
		VFS_URL u = new VFS_URL(item, uVFS);
		File f = u.getFile();
		String[] inside = f == null ? null : f.list();
		long size = f == null || inside != null ? 0 : f.length();
		if (inside != null && inside.length > 0 && !recurse)
			return false;
		if (f != null && ServerStatus.BG("recycle") && !ServerStatus.SG("recycle_path").equals("")){
			File bin = new File(ServerStatus.SG("recycle_path"));
			bin.mkdirs();
			File to = new File(bin, f.getName());
			try{
				Files.move(f.toPath(), (to.exists() ? new File(bin, f.getName() + "." + System.currentTimeMillis()) : to).toPath());
			}catch(Exception e){
				Common.debug(1, e);
				return false;
			}
		}else if (recurse && f != null)
			Common.recurseDelete(f.getPath(), true);
		if (!u.delete())
			return false;
		Alerts.event(this, "(delete)", item.getProperty("root_dir", "") + item.getProperty("name", ""), size, 0);
		return true;
	}

	/** The end of a transfer, for every protocol: the session's and the server's counts, the record the reports read, the log and the user's events. */
	void transferDone(String path, long total, long start, boolean upload)
	{
		String kind = upload ? "upload" : "download";
		user_info.put("session_" + kind + "_count", "" + (uiLG("session_" + kind + "_count") + 1));
		// the newest stats_download_count (stats_upload_count) different files stay listed (0 = all)
		Vector files = (Vector)user_info.get("session_" + kind + "s");
		files.removeElement(path);
		files.addElement(path);
		while (ServerStatus.IG("stats_" + kind + "_count") > 0 && files.size() > ServerStatus.IG("stats_" + kind + "_count"))
			files.removeElementAt(0);
		siAdd(kind + "ed_files", 1);
		if (ServerStatus.thisObj != null)
			ServerStatus.statTools.add_transfer(uiSG("user_name"), uiSG("user_ip"), path, total, total * 1000 / Math.max(1, System.currentTimeMillis() - start), kind.toUpperCase());
		add_log((upload ? "Uploaded " : "Downloaded ") + path + " (" + total + " bytes)", upload ? "STOR" : "RETR");
		Alerts.event(this, "(" + kind + ")", path, total, start);
		if (upload)
			quotaAlert(path);
		// the ratio counts what isn't in a "Free Ratio" (ratio) folder
		checked.remove(kind + path);
		String key = upload ? "user_bytes_received" : "user_bytes_sent";
		if (uVFS != null && uVFS.getPriv(path).indexOf("(ratio)") < 0){
			user_info.put(key, "" + (uiLG(key) + total));
			if (SG("ratio_field_permanent").equals("true"))
				keepRatioBytes(key, total);
		}
	}

	/** "Permanent Ratio": the user's stored Bytes Up / Bytes Down grow by each transfer. */
	void keepRatioBytes(String key, long amount)
	{
		synchronized (loginLock){
			try{
				UserTools.change_user(server_item.getProperty("linkedServer"), uiSG("user_name"), u -> u.put(key, "" + (Long.parseLong(u.getProperty(key, "0").trim()) + amount)));
			}catch(Exception e){
				Common.debug(1, e);
			}
		}
	}

	/** Before a transfer: its limits for one byte, or with "Disable Partial Downloads" for the whole file. */
	String limitAtStart(Properties item, String path, boolean upload)
	{
		long n = !upload && SG("partial_download").equals("true") ? Math.max(1, new VFS_URL(item, uVFS).length()) : 1;
		return limit(path, upload, n, n, System.currentTimeMillis());
	}

	/**
	 * The user's limits on a transfer of path that with its next n bytes has moved total since start: the reason it
	 * must stop, or null. Every protocol asks here before a transfer and before each block, so this is where a limit is reached.
	 */
	String limit(String path, boolean upload, long n, long total, long start)
	{
		String why = overLimit(path, upload, n, total, start);
		if (why != null)
			add_log("Transfer refused: " + path + " (" + why + ")", "DENIAL");
		String type = upload ? "Upload" : "Download";
		if (why != null && why.startsWith("Max " + type.toLowerCase() + " amount per session"))
			Alerts.alert("User Exceeded " + type + " Transfer Amount Per Session", user, user_info, null);
		else if (why != null && why.startsWith("Max " + type.toLowerCase() + " amount per day"))
			Alerts.alert("User Exceeded " + type + " Transfer Amount Per Day", user, user_info, null);
		return why;
	}

	String overLimit(String path, boolean upload, long n, long total, long start)
	{
		String kind = upload ? "upload" : "download";
		long[] c = (long[])checked.get(kind + path);
		if (c == null || total == n){
			c = new long[]{uVFS.getPriv(path).indexOf("(ratio)") >= 0 ? 1 : 0, recorded(kind, "_day", 1), recorded(kind, "_month", 30), upload ? quotaLeft(path) : Long.MAX_VALUE};
			checked.put(kind + path, c);
		}
		long max = intValue(SG("max_upload_size")) * 1024L;
		if (upload && max > 0 && total > max)
			return "File too large (max " + SG("max_upload_size").trim() + "K)";
		String[] per = {"", "_day", "_month"};
		long[] done = {uiLG(upload ? "bytes_received" : "bytes_sent") + n, c[1] + total, c[2] + total};
		for (int x = 0; x < 3; x++){
			max = intValue(SG("max_" + kind + "_amount" + per[x])) * 1024L;
			if (max > 0 && done[x] > max)
				return "Max " + kind + " amount per " + (x == 0 ? "session" : per[x].substring(1)) + " reached";
		}
		int ratio = intValue(SG("ratio"));
		if (!upload && ratio > 0 && c[0] == 0 && uiLG("user_bytes_sent") + total > ratio * uiLG("user_bytes_received"))
			return "Download to upload ratio reached";
		if (total > c[3])
			return "Quota exceeded";
		long min = intValue(SG("min_download_speed"));
		long ms = System.currentTimeMillis() - start;
		if (!upload && min > 0 && ms > 5000 && total * 1000 / 1024 / ms < min)
			return "Download slower than " + min + "K/sec";
		return null;
	}

	/** The user's bytes in the record of transfers (the reports') of the last days, when that amount is limited. */
	long recorded(String kind, String per, int days)
	{
		if (intValue(SG("max_" + kind + "_amount" + per)) <= 0)
			return 0;
		Vector rows = ServerStatus.statTools.query("SELECT SUM(SIZE) AS TOTAL FROM TRANSFERS WHERE UPPER(USERNAME)=UPPER(?) AND DIRECTION=? AND TRANSFER_TIME>=?", uiSG("user_name"), kind.toUpperCase(), new Timestamp(System.currentTimeMillis() - days * 86400000L));
		Object sum = rows.size() == 0 ? null : ((Properties)rows.elementAt(0)).get("TOTAL");
		return sum instanceof Number ? ((Number)sum).longValue() : 0;
	}

	/**
	 * The bytes left under the (quotaN) right (N bytes) that path has from itself or its nearest folder (none: Long.MAX_VALUE): N less
	 * what that folder (or parent_quota_dir from it) holds, its real files with (real_quota), else what the VFS lists in it.
	 */
	long quotaLeft(String path)
	{
		try{
			String privs = uVFS.getPriv(path);
			long quota = quota(privs);
			if (quota < 0)
				return Long.MAX_VALUE;
			String folder = path;
			while (uVFS.getPriv(folder).indexOf("(inherited)") >= 0)
				folder = Common.all_but_last(folder);
			File real = privs.indexOf("(real_quota)") >= 0 ? new VFS_URL(uVFS.get_item(folder), uVFS).getFile() : null;
			return quota - (real != null ? size(new File(real, SG("parent_quota_dir"))) : listed(Common.dots(folder + SG("parent_quota_dir"))));
		}catch(Exception e){
			Common.debug(1, e);
			return Long.MAX_VALUE;
		}
	}

	/** The N of a (quotaN) right, -1 without one. */
	static long quota(String privs)
	{
		int at = privs.indexOf("(quota");
		return at < 0 ? -1 : Long.parseLong(privs.substring(at + 6, privs.indexOf(")", at)));
	}

	/** "User reached quota percentage": an upload leaves its (quotaN) folder at least quota_perc percent full. */
	void quotaAlert(String path)
	{
		final long quota = quota(uVFS.getPriv(path));
		if (quota <= 0)
			return;
		final long used = quota - quotaLeft(path);
		Alerts.alert("User reached quota percentage", user, user_info, a -> used * 100 >= quota * intValue(a.getProperty("quota_perc", "")));
	}

	static long size(File f)
	{
		File[] inside = f.listFiles();
		long n = inside == null ? f.length() : 0;
		for (int x = 0; inside != null && x < inside.length; x++)
			n += size(inside[x]);
		return n;
	}

	long listed(String folder) throws Exception
	{
		Vector list = new Vector();
		uVFS.getListing(list, folder, true);
		long n = 0;
		for (int x = 0; x < list.size(); x++){
			Properties p = (Properties)list.elementAt(x);
			n += isDir(p) ? listed(folder + p.getProperty("name") + "/") : Long.parseLong(p.getProperty("size", "0"));
		}
		return n;
	}

	/** A transfer stopped by one of the user's limits: the refused upload leaves no file when it started at 0. */
	static class Refused extends IOException{
		Refused(String why)
		{
			super(why);
		}
	}

	/** Counts n bytes of a transfer of path (total with them) after the user's limits; Refused stops it. */
	void progress(String key, String path, int n, long total, long length, long start) throws IOException
	{
		String why = limit(path, key.equals("bytes_received"), n, total, start);
		if (why != null)
			throw new Refused(why);
		user_info.put(key, "" + (uiLG(key) + n));
		siAdd(key.equals("bytes_sent") ? "total_server_bytes_sent" : "total_server_bytes_received", n);
		siAdd("total_server_bytes_transfered", n);
		user_info.put("current_loc", "" + total);
		long secs = Math.max(1, (System.currentTimeMillis() - start) / 1000);
		long speed = total / 1024 / secs;
		user_info.put("current_transfer_speed", "" + speed);
		user_info.put("overall_transfer_speed", "" + speed);
		if (length > 0 && speed > 0)
			user_info.put("seconds_remaining", "" + ((length - total) / 1024 / speed));
		throttle(key.equals("bytes_received"), n);
	}

	static long[] due = new long[2];
	static Vector[] queues = {new Vector(), new Vector()};

	/**
	 * The server speed limits (KB/s, 0 = none) hold all transfers together, bar bandwidth_immune_ips, and the user's
	 * speed_limit_download/upload the session's: a block pauses until its bytes are due.
	 */
	void throttle(boolean upload, int n)
	{
		if (!immune())
			hold(due, upload, intSetting(upload ? "max_server_upload_speed" : "max_server_download_speed") * 1024L, n);
		hold(userDue, upload, intValue(SG(upload ? "speed_limit_upload" : "speed_limit_download")) * 1024L, n);
	}

	static void hold(long[] due, boolean upload, long limit, int n)
	{
		if (limit <= 0)
			return;
		long wait;
		synchronized (due){
			long now = System.currentTimeMillis() * 1000;
			int i = upload ? 1 : 0;
			due[i] = Math.max(due[i], now) + n * 1000000L / limit;
			wait = (due[i] - now) / 1000;
		}
		try{
			if (wait > 0)
				Thread.sleep(wait);
		}catch(InterruptedException e){}
	}

	boolean immune()
	{
		String[] ips = ServerStatus.SG("bandwidth_immune_ips").split(",");
		for (int x = 0; x < ips.length; x++)
			if (!ips[x].trim().equals("") && Common.do_search(ips[x].trim(), uiSG("user_ip"), false, 0))
				return true;
		return false;
	}

	/** Server queueing (0 = no limit): past server_*_queue_size a transfer waits its turn, past server_*_queue_size_max it is refused (false); (bypassqueue) paths skip it. */
	boolean queue(String path, boolean upload) throws Exception
	{
		String kind = upload ? "upload" : "download";
		if (ServerStatus.server_settings == null || !ServerStatus.BG("server_" + kind + "_queueing") || uVFS.getPriv(path).indexOf("(bypassqueue)") >= 0)
			return true;
		Vector q = queues[upload ? 1 : 0];
		synchronized (q){
			int max = intSetting("server_" + kind + "_queue_size_max");
			if (max > 0 && q.size() >= max)
				return false;
			q.addElement(this);
			while (intSetting("server_" + kind + "_queue_size") > 0 && q.lastIndexOf(this) >= intSetting("server_" + kind + "_queue_size") && !sock.isClosed())
				q.wait(1000);
		}
		return true;
	}

	/** A transfer of this session (all of them when all) leaves its queue. */
	void unqueue(boolean upload, boolean all)
	{
		Vector q = queues[upload ? 1 : 0];
		synchronized (q){
			while (q.removeElement(this) && all);
			q.notifyAll();
		}
	}

	void queued(Properties item, String path, long offset, boolean upload) throws Exception
	{
		String why = limitAtStart(item, path, upload);
		if (why != null){
			reply("550 " + why + ".");
			return;
		}
		if (!queue(path, upload)){
			reply("450 " + (upload ? "Upload" : "Download") + " queue is full.");
			return;
		}
		try{
			if (upload)
				stor(item, path, offset);
			else
				retr(item, path, offset);
		}finally{
			unqueue(upload, false);
		}
	}

	/** STOR/RETR of the admin file: the data connection becomes one of the remote admin's streams until it closes. */
	void adminTransfer(boolean upload) throws Exception
	{
		reply("150 Opening data connection for remote admin.");
		Socket ds = null;
		try{
			ds = openData();
		}catch(Exception e){
			reply("425 Can't open data connection.");
			return;
		}
		if (upload)
			do_remote_admin_input(new BufferedInputStream(ds.getInputStream()));
		else
			do_remote_admin_output(ds.getOutputStream());
		stop_idle_timer();
		while (!ds.isClosed() && !sock.isClosed())
			Thread.sleep(500);
		reply("226 Transfer complete.");
	}

	/** The HTTP/HTTPS session, one request per connection: the remote admin's POST and GET of the admin file, AS2 posts, and GET of the user's files and folders. */
	public void runHTTP() throws Exception
	{
		BufferedInputStream in = new BufferedInputStream(sock.getInputStream());
		os = sock.getOutputStream();
		String first = readLine(in);
		if (first == null)
			return;
		add_log("READ: *" + first + "*", first.split(" ")[0].toUpperCase());
		String auth = "";
		String cookie = "";
		String h = null;
		long length = 0;
		boolean as2 = false;
		Properties headers = new Properties();
		while ((h = readLine(in)) != null && !h.equals("")){
			if (h.indexOf(":") > 0)
				headers.put(h.substring(0, h.indexOf(":")).trim().toLowerCase(), h.substring(h.indexOf(":") + 1).trim());
			if (h.toLowerCase().startsWith("content-length:"))
				length = Long.parseLong(h.substring(15).trim());
			if (h.toLowerCase().startsWith("as2-to:"))
				as2 = first.toUpperCase().startsWith("POST ");
			if (h.toLowerCase().startsWith("authorization:"))
				auth = h.substring(14).trim();
			if (h.toLowerCase().startsWith("cookie:") && h.indexOf("CrushAuth=") >= 0)
				cookie = h.substring(h.indexOf("CrushAuth=") + 10).split(";")[0].trim();
		}
		String[] parts = first.split(" ");
		boolean post = parts[0].equalsIgnoreCase("POST");
		boolean admin = parts.length > 1 && parts[1].split("\\?")[0].endsWith(ADMIN_FILE);
		if (parts.length < 2 || !post && !parts[0].equalsIgnoreCase("GET") || post && !as2 && !admin){
			httpReply("404 Not Found", "");
			return;
		}
		String userPass = null;
		if (auth.toLowerCase().startsWith("basic "))
			userPass = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "UTF-8");
		else if (!cookie.equals(""))
			userPass = httpSessions.getProperty(cookie);
		if (userPass == null || userPass.indexOf(":") < 0 || !verify_user(userPass.substring(0, userPass.indexOf(":")), userPass.substring(userPass.indexOf(":") + 1)) || admin && !as2 && !isAdmin()){
			httpReply("401 Unauthorized", "WWW-Authenticate: Basic realm=\"BraneVik\"\r\n");
			return;
		}
		if (as2){
			new As2Msg().receive(this, parts[1], in, length, headers);
			return;
		}
		if (!admin){
			httpGet(Common.url_decode(parts[1].split("\\?")[0]));
			return;
		}
		if (cookie.equals("") || httpSessions.get(cookie) == null){
			cookie = Common.makeBoundary();
			httpSessions.put(cookie, userPass);
		}
		os.write(("HTTP/1.1 200 OK\r\nSet-Cookie: CrushAuth=" + cookie + "; path=/\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		os.flush();
		stop_idle_timer();
		if (post)
			do_remote_admin_input(in);
		else
			do_remote_admin_output(os);
		logout();
		while (!sock.isClosed())
			Thread.sleep(500);
	}

	/** GET of a file (its bytes, with the read right) or a folder (an HTML listing, with the view right); else 404 with web404Text. */
	void httpGet(String arg) throws Exception
	{
		String path = fixPath(arg, arg.endsWith("/"));
		Properties item = path.equals("/") ? null : getItem(path);
		if (isDir(item) && !path.endsWith("/"))
			path += "/";
		if (!path.equals("/") && item == null || !check_access_privs(path, isDir(item) || item == null ? "LIST" : "RETR")){
			byte[] b = ServerStatus.SG("web404Text").getBytes("UTF-8");
			httpReply("404 Not Found", "Content-Type: text/html; charset=UTF-8\r\n", b.length);
			os.write(b);
			return;
		}
		if (item != null && !isDir(item)){
			// a download waits its turn in the server's queue as FTP's do; the session's logout gives the place back
			if (!queue(path, false)){
				httpReply("503 Service Unavailable", "");
				return;
			}
			VFS_URL u = new VFS_URL(item, uVFS);
			long length = u.length();
			u.getInputStream();
			user_info.put("file_length", "" + length);
			httpReply("200 OK", "Content-Type: application/octet-stream\r\n", length);
			long total = 0;
			long start = System.currentTimeMillis();
			try{
				byte[] b = new byte[65536];
				int n = 0;
				while ((n = u.read(b)) >= 0){
					total += n;
					progress("bytes_sent", path, n, total, length, start);
					os.write(b, 0, n);
				}
				os.flush();
			}finally{
				u.close();
			}
			transferDone(path, total, start, false);
			return;
		}
		Vector list = new Vector();
		uVFS.getListing(list, path);
		StringBuffer sb = new StringBuffer("<html><body><h1>" + Common.xmlEscape(path, false) + "</h1>\r\n");
		for (int x = 0; x < list.size(); x++){
			Properties p = (Properties)list.elementAt(x);
			String name = p.getProperty("name") + (isDir(p) ? "/" : "");
			if (p.getProperty("privs", "").indexOf("(invisible)") < 0 && allowed(path + name, 'L'))
				sb.append("<a href=\"" + Common.url_encode(path + name).replaceAll("%2F", "/") + "\">" + Common.xmlEscape(name, false) + "</a><br>\r\n");
		}
		byte[] b = sb.append("</body></html>\r\n").toString().getBytes("UTF-8");
		httpReply("200 OK", "Content-Type: text/html; charset=UTF-8\r\n", b.length);
		os.write(b);
	}

	void httpReply(String status, String headers) throws Exception
	{
		httpReply(status, headers, 0);
	}

	void httpReply(String status, String headers, long length) throws Exception
	{
		os.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		os.flush();
		add_log("WROTE: *HTTP/1.1 " + status + "*", status.startsWith("200") ? "WROTE" : "DENIAL");
	}
}
