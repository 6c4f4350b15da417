package branevik.reports;

import branevik.gui.LOC;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.server.ServerStatus;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The report engine: each template computes its rows from the stats record, the user store and
 * the file system, for the chosen dates and users, and writes them as XHTML or CSV.
 */
public class ReportTools
{
	static final String[][] columns = {
		{"TopDownloadsUploads", "DIRECTION", "PATH", "COUNT", "BYTES"},
		{"AccountActivitySummary", "USERNAME", "LOGINS", "FAILED_LOGINS", "UPLOADS", "UPLOAD_BYTES", "DOWNLOADS", "DOWNLOAD_BYTES", "LAST_LOGIN"},
		{"UploadDownloadSummary", "USERNAME", "UPLOADS", "UPLOAD_BYTES", "DOWNLOADS", "DOWNLOAD_BYTES"},
		{"UploadDownloadRatios", "USERNAME", "UPLOAD_BYTES", "DOWNLOAD_BYTES", "RATIO"},
		{"UserIPs", "USERNAME", "IP", "LOGINS"},
		{"WhoDownloadedFile", "USERNAME", "IP", "PATH", "SIZE", "TRANSFER_TIME"},
		{"CurrentLogins", "USERNAME", "IP", "LOGIN_TIME", "CURRENT_DIR", "BYTES_RECEIVED", "BYTES_SENT"},
		{"UploadFormsSearch", "USERNAME", "IP", "PATH", "SIZE", "TRANSFER_TIME"},
		{"WelcomeFormsSearch", "USERNAME", "IP", "LOGIN_TIME", "SUCCESS"},
		{"UserFolderSizes", "USERNAME", "FOLDER", "FILES", "BYTES"},
		{"UserFolderPermissions", "USERNAME", "PATH", "URL", "PRIVS"},
		{"NewFiles", "USERNAME", "PATH", "SIZE", "MODIFIED"},
		{"ExportUserPass", "USERNAME", "PASSWORD"},
		{"ExpiringAccounts", "USERNAME", "ACCOUNT_EXPIRE"}};

	/** Marks a run whose report is written but not e-mailed. */
	public static void skipEmail(String reportName, Properties params)
	{
		params.put("skipEmail", "true");
	}

	public static void unSkipEmail(String reportName, Properties params)
	{
		params.remove("skipEmail");
	}

	/** The options panel of a template; Reports calls configure and configureLoad on it. */
	public Object getReportItem(String name, Properties server_settings, Properties server_info)
	{
		return new ReportOptions(name);
	}

	public static class ReportOptions extends JPanel
	{
		JTextField serverGroup = new JTextField(10), search = new JTextField(14), top = new JTextField("10", 4);

		public ReportOptions(String name)
		{
			setLayout(new FlowLayout(FlowLayout.LEFT));
			add(new JLabel(LOC.G("Server Group") + ":"));
			add(serverGroup);
			if ("TopDownloadsUploads".equals(name))
			{
				add(new JLabel(LOC.G("Top") + ":"));
				add(top);
			}
			if (name != null && (name.endsWith("Search") || name.equals("WhoDownloadedFile")))
			{
				add(new JLabel(LOC.G("Search") + ":"));
				add(search);
			}
		}

		public void configure(Properties p)
		{
			p.put("serverGroup", serverGroup.getText());
			p.put("search", search.getText());
			p.put("top", top.getText());
		}

		public void configureLoad(Properties p)
		{
			serverGroup.setText(p.getProperty("serverGroup", ""));
			search.setText(p.getProperty("search", ""));
			top.setText(p.getProperty("top", "10"));
		}
	}

	/** Expands %name%, %schedule%, %mm%, %dd%, %yy% and %yyyy% in a report file name. */
	public String replaceVars(String s, Properties params, Properties config)
	{
		Date d = new Date();
		s = Common.replace_str(s, "%name%", config.getProperty("reportName", ""));
		s = Common.replace_str(s, "%schedule%", params.getProperty("scheduleName", ""));
		s = Common.replace_str(s, "%mm%", new SimpleDateFormat("MM").format(d));
		s = Common.replace_str(s, "%dd%", new SimpleDateFormat("dd").format(d));
		s = Common.replace_str(s, "%yyyy%", new SimpleDateFormat("yyyy").format(d));
		return Common.replace_str(s, "%yy%", new SimpleDateFormat("yy").format(d));
	}

	/**
	 * Computes the report and returns it as XHTML (or CSV when exporting). With a file name it is
	 * also written to dir, and e-mailed when the schedule asks for it. Null when it fails.
	 */
	public String writeReport(String filename, String dir, Properties status, Properties params, Object reportItem, Properties server_settings, Properties server_info, boolean export, String reportName, Properties schedule)
	{
		try
		{
			return report(filename, dir, status, params, reportItem, server_settings, server_info, export, reportName, schedule);
		}
		catch (Exception e)
		{
			Common.debug(1, e);
			return null;
		}
	}

	String report(String filename, String dir, Properties status, Properties params, Object reportItem, Properties server_settings, Properties server_info, boolean export, String reportName, Properties schedule) throws Exception
	{
		status.put("status", LOC.G("Running..."));
		String[] cols = null;
		for (String[] c : columns)
			if (c[0].equals(reportName)) cols = c;
		if (cols == null) throw new Exception("Unknown report:" + reportName);
		Vector rows = rows(reportName, params, server_settings, server_info);
		StringBuffer sb = new StringBuffer();
		if (export)
		{
			for (int x = 1; x < cols.length; x++) sb.append(x > 1 ? "," : "").append(cols[x]);
			sb.append("\r\n");
			for (Object o : rows)
			{
				for (int x = 1; x < cols.length; x++) sb.append(x > 1 ? "," : "").append(csv(((Properties) o).getProperty(cols[x], "")));
				sb.append("\r\n");
			}
		}
		else
		{
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<html><head><title>").append(html(reportName)).append("</title></head><body>");
			sb.append("<h2>").append(html(reportName)).append("</h2><p>").append(html(params.getProperty("startDate", ""))).append(" - ").append(html(params.getProperty("endDate", ""))).append("</p><table border=\"1\"><tr>");
			for (int x = 1; x < cols.length; x++) sb.append("<th>").append(html(cols[x])).append("</th>");
			sb.append("</tr>");
			for (Object o : rows)
			{
				sb.append("<tr>");
				for (int x = 1; x < cols.length; x++) sb.append("<td>").append(html(((Properties) o).getProperty(cols[x], ""))).append("</td>");
				sb.append("</tr>");
			}
			sb.append("</table></body></html>");
		}
		String report = sb.toString();
		if (filename != null && dir != null)
		{
			String ext = export ? ".csv" : ".html";
			if (!filename.toUpperCase().endsWith(".CSV") && !filename.toUpperCase().endsWith(".HTML")) filename += ext;
			new File(dir).mkdirs();
			try (FileOutputStream out = new FileOutputStream(dir + filename))
			{
				out.write(report.getBytes("UTF8"));
			}
			if (schedule != null && schedule.getProperty("emailReport", "").equals("true") && !params.getProperty("skipEmail", "").equals("true"))
			{
				Properties email_info = new Properties();
				email_info.put("server", server_settings.getProperty("smtp_server", ""));
				email_info.put("user", server_settings.getProperty("smtp_user", ""));
				email_info.put("pass", server_settings.getProperty("smtp_pass", ""));
				email_info.put("ssl", server_settings.getProperty("smtp_ssl", "false"));
				email_info.put("html", "" + !export);
				for (String k : new String[] {"from", "to", "cc", "bcc", "subject"})
					email_info.put(k, schedule.getProperty(k, ""));
				email_info.put("body", schedule.getProperty("body", "") + "\r\n\r\n" + report);
				Common.addCommand("sendEmail", email_info);
			}
		}
		status.put("status", "100%");
		return report;
	}

	static Hashtable scheduleRules = new Hashtable();

	/**
	 * Runs each due schedule on its own thread and sets its next nextRun; a schedule whose timing
	 * was edited since the last look gets a fresh nextRun. True when the settings need saving.
	 */
	public static boolean runSchedules(final Properties server_settings, final Properties server_info)
	{
		Vector v = (Vector) server_settings.get("reportSchedules");
		long now = System.currentTimeMillis();
		boolean changed = false;
		for (int x = 0; v != null && x < v.size(); x++)
		{
			final Properties p = (Properties) v.elementAt(x);
			String type = p.getProperty("reportType", "");
			String rule = type + p.getProperty("reportTime", "") + p.getProperty(type + "Amount", "") + p.getProperty("weekDays", "") + p.getProperty("monthDays", "");
			Object lastRule = scheduleRules.put(p.getProperty("scheduleName", "") + x, rule);
			long next = Long.parseLong(p.getProperty("nextRun", "0").trim().equals("") ? "0" : p.getProperty("nextRun", "0").trim());
			if (type.equals(""))
				continue;
			if (next > 0 && now >= next && (lastRule == null || rule.equals(lastRule)))
				new Thread(new Runnable()
				{
					public void run()
					{
						new ReportTools().runSchedule(p, server_settings, server_info);
					}
				}, "Report:" + p.getProperty("scheduleName", "")).start();
			if (next <= 0 || now >= next || (lastRule != null && !rule.equals(lastRule)))
			{
				p.put("nextRun", "" + nextRun(p, now));
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * The first time after now that the schedule runs: minutely every minutelyAmount minutes, else
	 * at reportTime on a matching day (every dailyAmount days after a run, weekDays every
	 * weeklyAmount weeks, monthDays every monthlyAmount months).
	 */
	public static long nextRun(Properties p, long now)
	{
		String type = p.getProperty("reportType", "");
		int amount = 1;
		try
		{
			amount = Math.max(1, Integer.parseInt(p.getProperty(type + "Amount", "1").trim()));
		}
		catch (Exception e)
		{
		}
		if (type.equals("minutely")) return now + amount * 60000L;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		try
		{
			Calendar t = Calendar.getInstance();
			t.setTime(new SimpleDateFormat("hh:mm aa").parse(p.getProperty("reportTime", "").toUpperCase()));
			c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
			c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		boolean ran = Long.parseLong(p.getProperty("nextRun", "0").trim().equals("") ? "0" : p.getProperty("nextRun", "0").trim()) > 0;
		for (int x = 0; x < 5000; x++)
		{
			boolean day = true;
			if (type.equals("weekly")) day = p.getProperty("weekDays", "").indexOf("(" + c.get(Calendar.DAY_OF_WEEK) + ")") >= 0;
			if (type.equals("monthly")) day = p.getProperty("monthDays", "").indexOf("(" + c.get(Calendar.DAY_OF_MONTH) + ")") >= 0;
			if (day && c.getTimeInMillis() > now) return c.getTimeInMillis();
			c.add(Calendar.DATE, type.equals("daily") && ran ? amount : 1);
			if (type.equals("weekly") && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) c.add(Calendar.DATE, 7 * (amount - 1));
			if (type.equals("monthly") && c.get(Calendar.DAY_OF_MONTH) == 1) c.add(Calendar.MONTH, amount - 1);
		}
		return Long.MAX_VALUE;
	}

	/**
	 * Runs one schedule now (runSchedule): its config for the dates it names, written to
	 * reportFolder as the expanded reportFilename and e-mailed when emailReport is set. A task
	 * without a config names the schedule by scheduleName.
	 */
	public void runSchedule(Properties schedule, Properties server_settings, Properties server_info)
	{
		Vector v = (Vector) server_settings.get("reportSchedules");
		for (int x = 0; schedule.get("config") == null && v != null && x < v.size(); x++)
			if (((Properties) v.elementAt(x)).getProperty("scheduleName", "").equalsIgnoreCase(schedule.getProperty("scheduleName", ""))) schedule = (Properties) v.elementAt(x);
		Properties config = (Properties) ((Properties) schedule.get("config")).clone();
		String show = config.getProperty("show", "");
		if (!show.equals(""))
		{
			// A quick date ("Last 7 Days") counts back from the day the schedule runs.
			String days = show.replaceAll("[^0-9]", "");
			config.put("startDate", new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() - (days.equals("") ? 2 : Integer.parseInt(days)) * 86400000L)));
			config.put("endDate", "");
		}
		String dir = schedule.getProperty("reportFolder", "");
		if (!dir.endsWith("/")) dir += "/";
		String filename = replaceVars(schedule.getProperty("reportFilename", ""), schedule, config);
		if (schedule.getProperty("reportOverwrite", "").equals("false") && new File(dir + filename).exists())
		{
			Common.debug(1, "Report not overwritten:" + dir + filename);
			return;
		}
		if (config.get("usernames") == null) config.put("usernames", new Vector());
		Common.debug(1, "Running report schedule:" + schedule.getProperty("scheduleName", "") + " to " + dir + filename);
		writeReport(filename, dir, new Properties(), config, getReportItem(config.getProperty("reportName"), server_settings, server_info), server_settings, server_info, config.getProperty("export", "").equals("true"), config.getProperty("reportName"), schedule);
	}

	static String csv(String s)
	{
		return s.indexOf(',') >= 0 || s.indexOf('"') >= 0 ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
	}

	static String html(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Timestamp date(String s, long fallback)
	{
		try
		{
			return new Timestamp(new SimpleDateFormat("MM/dd/yyyy").parse(s).getTime());
		}
		catch (Exception e)
		{
			return new Timestamp(fallback);
		}
	}

	static boolean wanted(Properties params, String user)
	{
		Vector usernames = (Vector) params.get("usernames");
		return usernames == null || usernames.size() == 0 || usernames.indexOf(user.toUpperCase()) >= 0;
	}

	static Properties row(Vector rows, String key, String name, String value)
	{
		for (Object o : rows)
			if (((Properties) o).getProperty(key, "").equals(value)) return (Properties) o;
		Properties p = new Properties();
		p.put(name, value);
		rows.addElement(p);
		return p;
	}

	static void add(Properties p, String key, long amount)
	{
		p.put(key, "" + (Long.parseLong(p.getProperty(key, "0")) + amount));
	}

	/** The user group of every server item, as the Pick dialog (UserQuickPick) lists them. */
	static Vector serverGroups(Properties server_settings)
	{
		Vector groups = new Vector();
		Vector list = (Vector) server_settings.get("server_list");
		for (int x = 0; list != null && x < list.size(); x++)
			if (groups.indexOf(ServerStatus.groupOf((Properties) list.elementAt(x))) < 0) groups.addElement(ServerStatus.groupOf((Properties) list.elementAt(x)));
		return groups;
	}

	/** A "...NAME" that the Pick dialog puts among the usernames stands for the members of group NAME. */
	static Properties withGroupMembers(Properties params, Properties server_settings)
	{
		Vector usernames = (Vector) params.get("usernames");
		if (usernames == null) return params;
		Vector wanted = new Vector(usernames);
		for (Object name : usernames)
		{
			if (!name.toString().startsWith("...")) continue;
			for (Object sg : serverGroups(server_settings))
			{
				Properties groups = UserManager5.getGroups(UserManager5.dbMode, sg.toString());
				for (Object group : groups.keySet())
					if (group.toString().equalsIgnoreCase(name.toString().substring(3)) && groups.get(group) instanceof Vector)
						for (Object member : (Vector) groups.get(group))
							if (wanted.indexOf(member.toString().toUpperCase()) < 0) wanted.addElement(member.toString().toUpperCase());
			}
		}
		params = (Properties) params.clone();
		params.put("usernames", wanted);
		return params;
	}

	Vector rows(String reportName, Properties params, Properties server_settings, Properties server_info) throws Exception
	{
		params = withGroupMembers(params, server_settings);
		Timestamp start = date(params.getProperty("startDate", ""), 0);
		// The end date counts the whole day.
		Timestamp end = new Timestamp(date(params.getProperty("endDate", ""), Long.MAX_VALUE / 2 - 86400000L).getTime() + 86400000L);
		String search = params.getProperty("search", "");
		Vector rows = new Vector();
		Vector transfers = ServerStatus.statTools.query("SELECT * FROM TRANSFERS WHERE TRANSFER_TIME >= ? AND TRANSFER_TIME < ? ORDER BY TRANSFER_TIME", start, end);
		Vector logins = ServerStatus.statTools.query("SELECT * FROM LOGINS WHERE LOGIN_TIME >= ? AND LOGIN_TIME < ? ORDER BY LOGIN_TIME", start, end);
		if (reportName.equals("TopDownloadsUploads"))
		{
			for (Object o : transfers)
			{
				Properties t = (Properties) o;
				if (!wanted(params, t.getProperty("USERNAME", ""))) continue;
				Properties r = row(rows, "KEY", "KEY", t.get("DIRECTION") + ":" + t.get("PATH"));
				r.put("DIRECTION", "" + t.get("DIRECTION"));
				r.put("PATH", "" + t.get("PATH"));
				add(r, "COUNT", 1);
				add(r, "BYTES", ((Number) t.get("SIZE")).longValue());
			}
			rows.sort((a, b) -> Long.compare(Long.parseLong(((Properties) b).getProperty("COUNT")), Long.parseLong(((Properties) a).getProperty("COUNT"))));
			int top = Integer.parseInt(params.getProperty("top", "10").trim().equals("") ? "10" : params.getProperty("top", "10").trim());
			while (rows.size() > top) rows.removeElementAt(rows.size() - 1);
		}
		else if (reportName.equals("AccountActivitySummary") || reportName.equals("UploadDownloadSummary") || reportName.equals("UploadDownloadRatios"))
		{
			if (reportName.equals("AccountActivitySummary"))
				for (Object o : logins)
				{
					Properties l = (Properties) o;
					if (!wanted(params, l.getProperty("USERNAME", ""))) continue;
					Properties r = row(rows, "USERNAME", "USERNAME", l.getProperty("USERNAME", ""));
					add(r, Boolean.TRUE.equals(l.get("SUCCESS")) ? "LOGINS" : "FAILED_LOGINS", 1);
					if (Boolean.TRUE.equals(l.get("SUCCESS"))) r.put("LAST_LOGIN", "" + l.get("LOGIN_TIME"));
				}
			for (Object o : transfers)
			{
				Properties t = (Properties) o;
				if (!wanted(params, t.getProperty("USERNAME", ""))) continue;
				Properties r = row(rows, "USERNAME", "USERNAME", t.getProperty("USERNAME", ""));
				String dir = t.getProperty("DIRECTION", "");
				add(r, dir + "S", 1);
				add(r, dir + "_BYTES", ((Number) t.get("SIZE")).longValue());
			}
			for (Object o : rows)
			{
				Properties r = (Properties) o;
				for (String k : new String[] {"LOGINS", "FAILED_LOGINS", "UPLOADS", "UPLOAD_BYTES", "DOWNLOADS", "DOWNLOAD_BYTES"}) add(r, k, 0);
				long down = Long.parseLong(r.getProperty("DOWNLOAD_BYTES"));
				r.put("RATIO", down == 0 ? "-" : String.format("%.2f", Long.parseLong(r.getProperty("UPLOAD_BYTES")) / (double) down));
			}
		}
		else if (reportName.equals("UserIPs") || reportName.equals("WelcomeFormsSearch"))
		{
			for (Object o : logins)
			{
				Properties l = (Properties) o;
				String user = l.getProperty("USERNAME", "");
				if (!wanted(params, user)) continue;
				if (reportName.equals("UserIPs"))
				{
					if (!Boolean.TRUE.equals(l.get("SUCCESS"))) continue;
					Properties r = row(rows, "KEY", "KEY", user + "@" + l.get("IP"));
					r.put("USERNAME", user);
					r.put("IP", "" + l.get("IP"));
					add(r, "LOGINS", 1);
				}
				else if ((user + " " + l.get("IP")).toUpperCase().indexOf(search.toUpperCase()) >= 0)
				{
					Properties r = new Properties();
					for (String k : new String[] {"USERNAME", "IP", "LOGIN_TIME", "SUCCESS"}) r.put(k, "" + l.get(k));
					rows.addElement(r);
				}
			}
		}
		else if (reportName.equals("WhoDownloadedFile") || reportName.equals("UploadFormsSearch"))
		{
			String direction = reportName.equals("WhoDownloadedFile") ? "DOWNLOAD" : "UPLOAD";
			for (Object o : transfers)
			{
				Properties t = (Properties) o;
				if (!t.getProperty("DIRECTION", "").equals(direction) || !wanted(params, t.getProperty("USERNAME", ""))) continue;
				if (t.getProperty("PATH", "").toUpperCase().indexOf(search.toUpperCase()) < 0) continue;
				Properties r = new Properties();
				for (String k : new String[] {"USERNAME", "IP", "PATH", "SIZE", "TRANSFER_TIME"}) r.put(k, "" + t.get(k));
				rows.addElement(r);
			}
		}
		else if (reportName.equals("CurrentLogins"))
		{
			Vector user_list = (Vector) server_info.get("user_list");
			for (int x = 0; user_list != null && x < user_list.size(); x++)
			{
				Properties ui = (Properties) user_list.elementAt(x);
				if (!wanted(params, ui.getProperty("user_name", ""))) continue;
				Properties r = new Properties();
				r.put("USERNAME", ui.getProperty("user_name", ""));
				r.put("IP", ui.getProperty("user_ip", ""));
				r.put("LOGIN_TIME", ui.getProperty("login_date_formatted", ui.getProperty("login_date", "")));
				r.put("CURRENT_DIR", ui.getProperty("current_dir", ""));
				r.put("BYTES_RECEIVED", ui.getProperty("bytes_received", "0"));
				r.put("BYTES_SENT", ui.getProperty("bytes_sent", "0"));
				rows.addElement(r);
			}
		}
		else
			userRows(reportName, params, server_settings, rows, start, end);
		return rows;
	}

	/** The templates that read the user store and the users' folders. */
	void userRows(String reportName, Properties params, Properties server_settings, Vector rows, Timestamp start, Timestamp end) throws Exception
	{
		String sg = params.getProperty("serverGroup", "");
		if (sg.equals(""))
		{
			for (Object group : serverGroups(server_settings))
			{
				Properties p = (Properties) params.clone();
				p.put("serverGroup", group.toString());
				userRows(reportName, p, server_settings, rows, start, end);
			}
			return;
		}
		Common common_code = new Common();
		Vector users = new Vector();
		common_code.get_user_group_list(users, System.getProperty("branevik.users") + sg + "/");
		for (Object o : users)
		{
			String username = o.toString();
			if (!wanted(params, username)) continue;
			Properties user = common_code.read_user(sg, username);
			if (user == null) continue;
			String userPath = Common.get_real_path_to_user(sg, username);
			if (reportName.equals("ExportUserPass"))
			{
				Properties r = row(rows, "USERNAME", "USERNAME", username);
				r.put("PASSWORD", common_code.decode_pass(user.getProperty("password", "")));
			}
			else if (reportName.equals("ExpiringAccounts"))
			{
				String expire = user.getProperty("account_expire", "");
				try
				{
					Date d = new SimpleDateFormat(expire.indexOf("/") >= 0 ? "MM/dd/yy hh:mm aa" : "MMddyyyyHHmm").parse(expire);
					if (d.getTime() >= start.getTime() && d.getTime() < end.getTime()) row(rows, "USERNAME", "USERNAME", username).put("ACCOUNT_EXPIRE", expire);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				Properties privs = new Properties();
				Object perms = Common.readXMLObject(userPath + "VFS.XML");
				if (perms instanceof Vector && ((Vector) perms).size() > 0) privs = (Properties) ((Vector) perms).elementAt(0);
				else if (perms instanceof Properties) privs = (Properties) perms;
				Vector items = new Vector();
				Common.getAllFileListing(items, userPath + "VFS/", 99, false);
				for (Object f : items)
				{
					File item = (File) f;
					if (!item.isFile()) continue;
					String vpath = item.getPath().substring(new File(userPath + "VFS").getPath().length()).replace('\\', '/');
					Object def = Common.readXMLObject(item.getPath());
					Properties p = def instanceof Vector && ((Vector) def).size() > 0 ? (Properties) ((Vector) def).elementAt(0) : def instanceof Properties ? (Properties) def : new Properties();
					String url = p.getProperty("url", "");
					if (reportName.equals("UserFolderPermissions"))
					{
						Properties r = new Properties();
						r.put("USERNAME", username);
						r.put("PATH", vpath);
						r.put("URL", url);
						r.put("PRIVS", privs.getProperty(vpath.toUpperCase() + "/", privs.getProperty(vpath.toUpperCase(), privs.getProperty(vpath + "/", privs.getProperty(vpath, "")))));
						rows.addElement(r);
					}
					else if (url.toUpperCase().startsWith("FILE:"))
					{
						File real = new File(new com.branevik.client.VRL(url).getPath());
						Vector files = new Vector();
						Common.getAllFileListing(files, real.getPath(), 99, true);
						Properties r = new Properties();
						r.put("USERNAME", username);
						r.put("FOLDER", vpath);
						for (Object rf : files)
						{
							File real_file = (File) rf;
							if (!real_file.isFile()) continue;
							if (reportName.equals("UserFolderSizes"))
							{
								add(r, "FILES", 1);
								add(r, "BYTES", real_file.length());
							}
							else if (real_file.lastModified() >= start.getTime() && real_file.lastModified() < end.getTime())
							{
								Properties n = new Properties();
								n.put("USERNAME", username);
								n.put("PATH", vpath + real_file.getPath().substring(real.getPath().length()).replace('\\', '/'));
								n.put("SIZE", "" + real_file.length());
								n.put("MODIFIED", "" + new Timestamp(real_file.lastModified()));
								rows.addElement(n);
							}
						}
						if (reportName.equals("UserFolderSizes"))
						{
							add(r, "FILES", 0);
							add(r, "BYTES", 0);
							rows.addElement(r);
						}
					}
				}
			}
		}
	}
}
