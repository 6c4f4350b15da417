package branevik.server;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.Mailer;
import branevik.handlers.UserTools;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Preferences' Alerts and the users' Events: each mails its from/to/cc/bcc/subject/body, with the
 * %variables% filled in, through Mailer and the server's SMTP settings.
 */
public class Alerts
{
	static Hashtable times = new Hashtable();
	static Hashtable pending = new Hashtable();

	/**
	 * Raises an alert: each alerts entry of this type that when lets through (null: every one) is
	 * mailed, at most its max_alert_emails an hour, with the %variables% of user and info. E.g.
	 * Alerts.alert("User Exceeded Upload Transfer Amount Per Day", user, user_info, null).
	 */
	public static synchronized void alert(String type, Properties user, Properties info, Predicate<Properties> when)
	{
		Vector alerts = (Vector)ServerStatus.server_settings.get("alerts");
		Object[] list = alerts == null ? new Object[0] : alerts.toArray();
		for (int x = 0; x < list.length; x++)
		{
			Properties a = (Properties)list[x];
			if (!a.getProperty("type", "").equals(type) || when != null && !when.test(a) || recent("mail/" + new TreeMap(a), 3600000L, false) >= ServerSession.intValue(a.getProperty("max_alert_emails", "60")))
				continue;
			recent("mail/" + new TreeMap(a), 3600000L, true);
			mail(type, a, user, info, null, true);
		}
	}

	/** The times kept under key that lie within the last ms (now added first when add): how many. */
	static synchronized int recent(String key, long ms, boolean add)
	{
		Vector v = (Vector)times.get(key);
		if (v == null && times.size() > 10000)
			times.clear();
		if (v == null)
			times.put(key, v = new Vector());
		long now = System.currentTimeMillis();
		if (add)
			v.addElement(Long.valueOf(now));
		while (v.size() > 0 && now - ((Long)v.firstElement()).longValue() > ms)
			v.removeElementAt(0);
		return v.size();
	}

	/** Disk Space Below Threshold: the usable space of an existing drive is below threshold_mb (%drive%, %free_mb%, %threshold_mb%). */
	static void checkDisk()
	{
		final Properties info = new Properties();
		alert("Disk Space Below Threshold", null, info, a -> {
			File f = new File(a.getProperty("drive", ""));
			info.put("drive", a.getProperty("drive", ""));
			info.put("free_mb", "" + f.getUsableSpace() / 1048576);
			info.put("threshold_mb", a.getProperty("threshold_mb", ""));
			return f.exists() && f.getUsableSpace() / 1048576 < ServerSession.intValue(a.getProperty("threshold_mb", ""));
		});
	}

	/** A login: User Hammering when the user's logins within login_interval seconds are more than login_count, and the (connect) events. */
	static void loggedIn(ServerSession s)
	{
		alert("User Hammering", s.user, s.user_info, a -> recent("login/" + s.uiSG("user_name").toUpperCase() + new TreeMap(a), ServerSession.intValue(a.getProperty("login_interval", "60")) * 1000L, true) > ServerSession.intValue(a.getProperty("login_count", "15")));
		event(s, "(connect)", null, 0, 0);
	}

	/**
	 * An action of the session ("(upload)", "(download)", "(delete)", "(rename)", or "(connect)" with no
	 * path): each of the user's events on it that sends email and whose "Only if" holds mails now, or
	 * with "after" keeps the file for the mail sent at logout. Unless event_reuse, a file goes to one event.
	 */
	static void event(ServerSession s, String action, String path, long size, long start)
	{
		Vector events = s.user == null ? null : (Vector)s.user.get("events");
		Properties f = new Properties();
		if (path != null)
		{
			f.put("the_file_path", path);
			f.put("the_file_name", Common.last(path).replace("/", ""));
			f.put("the_file_size", "" + size);
			f.put("the_file_size_formatted", Common.format_bytes_short(size));
			f.put("the_file_speed", "" + (start > 0 ? size * 1000 / Math.max(1, System.currentTimeMillis() - start) / 1024 : 0));
			f.put("the_file_error", "");
			f.put("all", f.toString());
		}
		boolean used = false;
		for (int x = 0; events != null && x < events.size(); x++)
		{
			Properties p = (Properties)events.elementAt(x);
			if (!p.getProperty("linkUser", "").equals(""))
				p = (UserTools.ut == null ? new UserTools() : UserTools.ut).getLinkedEvent(s.server_item.getProperty("linkedServer"), p, s.common_code);
			if (p.getProperty("event_user_action_list", "").indexOf(action) < 0 || p.getProperty("event_action_list", "").indexOf("(send_email)") < 0 || p.getProperty("event_if_cb", "").equals("true") && !holds(p, action, path) || used && !ServerStatus.BG("event_reuse"))
				continue;
			used = path != null;
			Vector files = new Vector();
			if (p.getProperty("event_after_cb", "").equals("true"))
			{
				synchronized (pending)
				{
					Hashtable h = (Hashtable)pending.get(s);
					if (h == null)
						pending.put(s, h = new Hashtable());
					if (h.get(p.getProperty("name", "")) == null)
						h.put(p.getProperty("name", ""), new Object[]{p, files});
					files = (Vector)((Object[])h.get(p.getProperty("name", "")))[1];
				}
			}
			if (path != null)
				files.addElement(f);
			if (!p.getProperty("event_after_cb", "").equals("true"))
				mail(p.getProperty("name", ""), p, s.user, s.user_info, files, ServerStatus.BG("event_asynch"));
		}
	}

	/** "Only if": an upload (download) anywhere, or one whose path is below event_dir_data. */
	static boolean holds(Properties p, String action, String path)
	{
		String c = p.getProperty("event_if_list", "");
		String dir = p.getProperty("event_dir_data", "");
		if (c.indexOf("_dir)") < 0)
			return c.equals("") || c.indexOf(action) >= 0;
		return c.indexOf(action.replace(")", "_dir)")) >= 0 && path != null && path.startsWith(dir.endsWith("/") ? dir : dir + "/");
	}

	/** The session logs out: each "after" event that gathered something is mailed now. */
	static void loggedOut(ServerSession s)
	{
		Hashtable h = (Hashtable)pending.remove(s);
		for (Enumeration e = h == null ? null : h.elements(); e != null && e.hasMoreElements();)
		{
			Object[] o = (Object[])e.nextElement();
			mail(((Properties)o[0]).getProperty("name", ""), (Properties)o[0], s.user, s.user_info, (Vector)o[1], ServerStatus.BG("event_asynch"));
		}
	}

	/** Mails p's fields, each <LINE>...</LINE> once per file in files, with the %variables% of user and info (on a thread of its own when async). */
	static void mail(final String what, Properties p, Properties user, Properties info, Vector files, boolean async)
	{
		if (ServerStatus.SG("smtp_server").equals(""))
			return;
		final Properties m = new Properties();
		String[] keys = {"from", "to", "cc", "bcc", "subject", "body"};
		for (int x = 0; x < keys.length; x++)
			m.put(keys[x], ServerStatus.change_vars_to_values_static(files == null ? p.getProperty(keys[x], "") : lines(p.getProperty(keys[x], ""), files), user, info, null));
		if (m.getProperty("from").trim().equals(""))
			m.put("from", ServerStatus.SG("smtp_from"));
		String[] smtp = {"server", "user", "pass", "ssl", "html"};
		for (int x = 0; x < smtp.length; x++)
			m.put(smtp[x], ServerStatus.SG("smtp_" + smtp[x]));
		Runnable r = () -> {
			String result = Mailer.send(m);
			if (ServerStatus.thisObj != null)
				ServerStatus.thisObj.append_log(ServerStatus.thisObj.logDateFormat.format(new Date()) + "|" + LOC.G("Email") + " (" + what + ") " + m.getProperty("to") + " : " + result, "RUN_SERVER", null);
		};
		if (async)
			new Thread(r, "Alerts:mail").start();
		else
			r.run();
	}

	static String lines(String s, Vector files)
	{
		Matcher m = Pattern.compile("(?is)<LINE>(.*?)</LINE>").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String all = "";
			for (int x = 0; x < files.size(); x++)
				all += (x > 0 ? "\r\n" : "") + ServerStatus.change_vars_to_values_static(m.group(1), null, (Properties)files.elementAt(x), null);
			m.appendReplacement(sb, Matcher.quoteReplacement(all));
		}
		return m.appendTail(sb).toString();
	}
}
