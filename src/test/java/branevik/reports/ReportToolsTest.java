package branevik.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import branevik.db.StatTools;
import branevik.handlers.Common;
import branevik.server.ServerStatus;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReportToolsTest
{
	String home;
	Properties settings = new Properties(), info = new Properties();
	ReportTools rt = new ReportTools();

	@Before
	public void setUp() throws Exception
	{
		home = Files.createTempDirectory("reports").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", home);
		System.setProperty("branevik.users", home + "users/");
		ServerStatus.statTools = new StatTools();
		System.getProperties().put("branevik.commands", new Vector());
	}

	@After
	public void tearDown()
	{
		ServerStatus.statTools.stopDB();
	}

	String run(String name, Properties params, boolean export)
	{
		return rt.writeReport(null, null, new Properties(), params, rt.getReportItem(name, settings, info), settings, info, export, name, null);
	}

	@Test
	public void transferTemplatesCountWhatWasRecordedAcrossARestart()
	{
		StatTools st = ServerStatus.statTools;
		st.add_transfer("alice", "1.2.3.4", "/f/a.bin", 100, 10, "DOWNLOAD");
		st.add_transfer("alice", "1.2.3.4", "/f/a.bin", 100, 10, "DOWNLOAD");
		st.add_transfer("bob", "1.2.3.5", "/f/b.bin", 30, 10, "UPLOAD");
		st.stopDB();
		ServerStatus.statTools = new StatTools();
		String summary = run("UploadDownloadSummary", new Properties(), false);
		assertTrue(summary, summary.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<html>"));
		assertTrue(summary, summary.indexOf("<td>alice</td><td>0</td><td>0</td><td>2</td><td>200</td>") > 0);
		assertTrue(summary, summary.indexOf("<td>bob</td><td>1</td><td>30</td><td>0</td><td>0</td>") > 0);
		Properties params = new Properties();
		params.put("top", "1");
		assertEquals("DIRECTION,PATH,COUNT,BYTES\r\nDOWNLOAD,/f/a.bin,2,200\r\n", run("TopDownloadsUploads", params, true));
		params.put("usernames", new Vector(java.util.Arrays.asList("BOB")));
		params.put("endDate", new SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L)));
		assertEquals("USERNAME,UPLOADS,UPLOAD_BYTES,DOWNLOADS,DOWNLOAD_BYTES\r\n", run("UploadDownloadSummary", params, true));
	}

	@Test
	public void loginTemplatesSplitSuccessAndFailure()
	{
		ServerStatus.statTools.add_login("ann", "9.9.9.9", true);
		ServerStatus.statTools.add_login("ann", "9.9.9.9", false);
		ServerStatus.statTools.add_login("ann", "8.8.8.8", true);
		String csv = run("AccountActivitySummary", new Properties(), true);
		assertTrue(csv, csv.indexOf("\r\nann,2,1,0,0,0,0,") > 0);
		assertEquals("USERNAME,IP,LOGINS\r\nann,9.9.9.9,1\r\nann,8.8.8.8,1\r\n", run("UserIPs", new Properties(), true));
	}

	@Test
	public void currentLoginsReadTheSessionKeys()
	{
		Properties ui = new Properties();
		for (String[] kv : new String[][] {{"user_name", "carl"}, {"user_ip", "7.7.7.7"}, {"login_date_formatted", "12/01/2026 10:00:00 AM"}, {"current_dir", "/in/"}, {"bytes_received", "5"}, {"bytes_sent", "6"}})
			ui.put(kv[0], kv[1]);
		Vector list = new Vector();
		list.addElement(ui);
		info.put("user_list", list);
		assertEquals("USERNAME,IP,LOGIN_TIME,CURRENT_DIR,BYTES_RECEIVED,BYTES_SENT\r\ncarl,7.7.7.7,12/01/2026 10:00:00 AM,/in/,5,6\r\n", run("CurrentLogins", new Properties(), true));
	}

	@Test
	public void userStoreTemplatesReadUsersAndTheirFolders() throws Exception
	{
		File real = new File(home + "real");
		real.mkdirs();
		Files.write(new File(real, "x.txt").toPath(), new byte[42]);
		Common c = new Common();
		Properties dora = new Properties();
		dora.put("username", "dora");
		dora.put("password", Common.encode_pass("pw", "DES"));
		dora.put("account_expire", "01/02/2030 10:00 AM");
		// a fresh install: the users live under the item's ip_port and the report's Server Group is blank
		c.write_user("127.0.0.1_2121", "dora", dora);
		c.write_user("127.0.0.1_2121", "ed", dora);
		new branevik.server.VFS(Common.get_real_path_to_user("127.0.0.1_2121", "dora") + "VFS/").addItem("/", "real", "FILE:" + real.getPath() + "/", "dir");
		Properties item = new Properties();
		item.put("ip", "127.0.0.1");
		item.put("port", "2121");
		settings.put("server_list", new Vector(java.util.Arrays.asList(item)));
		Properties groups = new Properties();
		groups.put("staff", new Vector(java.util.Arrays.asList("DORA")));
		Common.writeXMLObject(home + "users/127.0.0.1_2121/groups.XML", groups, "groups");
		Properties params = new Properties();
		params.put("usernames", new Vector(java.util.Arrays.asList("...STAFF")));
		assertEquals("USERNAME,ACCOUNT_EXPIRE\r\ndora,01/02/2030 10:00 AM\r\n", run("ExpiringAccounts", params, true));
		assertEquals("USERNAME,FOLDER,FILES,BYTES\r\ndora,/real,1,42\r\n", run("UserFolderSizes", params, true));
		assertEquals("USERNAME,PASSWORD\r\ndora,pw\r\n", run("ExportUserPass", params, true));
	}

	long at(int dayOffset, int hour, int minute)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, dayOffset);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void scheduleTimingRule()
	{
		Properties p = new Properties();
		p.put("reportType", "daily");
		p.put("reportTime", "10:30 am");
		p.put("dailyAmount", "2");
		assertEquals(at(0, 10, 30), ReportTools.nextRun(p, at(0, 9, 0)));
		assertEquals(at(1, 10, 30), ReportTools.nextRun(p, at(0, 11, 0)));
		p.put("nextRun", "" + at(0, 10, 30));
		assertEquals("after a run, every dailyAmount days", at(2, 10, 30), ReportTools.nextRun(p, at(0, 10, 30)));
		p.put("reportType", "weekly");
		p.put("weekDays", "(" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + ")");
		assertEquals(at(7, 10, 30), ReportTools.nextRun(p, at(0, 11, 0)));
		p.put("reportType", "minutely");
		p.put("minutelyAmount", "5");
		assertEquals(1000 + 300000, ReportTools.nextRun(p, 1000));
	}

	@Test
	public void dueScheduleWritesItsFileAndMailsIt() throws Exception
	{
		Properties config = new Properties();
		config.put("reportName", "UserIPs");
		config.put("export", "true");
		Properties s = new Properties();
		s.put("scheduleName", "nightly");
		s.put("config", config);
		s.put("reportType", "minutely");
		s.put("minutelyAmount", "1");
		s.put("reportFolder", home + "out");
		s.put("reportFilename", "%schedule%_%name%.csv");
		s.put("reportOverwrite", "false");
		s.put("emailReport", "true");
		s.put("to", "x@example.com");
		s.put("nextRun", "" + (System.currentTimeMillis() - 1000));
		Vector v = new Vector();
		v.addElement(s);
		settings.put("reportSchedules", v);
		assertTrue(ReportTools.runSchedules(settings, info));
		assertTrue(Long.parseLong(s.getProperty("nextRun")) > System.currentTimeMillis() + 50000);
		Vector commands = (Vector) System.getProperties().get("branevik.commands");
		for (int x = 0; x < 100 && commands.size() == 0; x++)
			Thread.sleep(50);
		File out = new File(home + "out/nightly_UserIPs.csv");
		assertTrue(out.exists());
		assertEquals("sendEmail", ((Properties) commands.elementAt(0)).getProperty("name"));
		out.setLastModified(1000);
		Properties task = new Properties();
		task.put("scheduleName", "NIGHTLY");
		rt.runSchedule(task, settings, info);
		assertEquals("not overwritten", 1000, out.lastModified());
		assertFalse(ReportTools.runSchedules(settings, info));
	}
}
