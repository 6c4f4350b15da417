package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerStatusTest
{
	@Before
	public void setUp() throws Exception
	{
		System.setProperty("branevik.home", Files.createTempDirectory("home").toFile().getCanonicalPath() + "/");
		Common.initSystemProperties(true);
	}

	@After
	public void tearDown()
	{
		if (ServerStatus.thisObj != null)
			ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	static Properties call(String name, Properties p) throws Exception
	{
		p.put("id", System.currentTimeMillis() + ":" + Common.makeBoundary());
		p.put("type", "method_return");
		p.put("complete", "false");
		Common.addCommand(name, p);
		for (int x = 0; x < 200 && p.getProperty("complete").equals("false"); x++)
			Thread.sleep(50);
		assertEquals("true", p.getProperty("complete"));
		return p;
	}

	static void setSettings(Properties settings) throws Exception
	{
		Properties p = new Properties();
		p.put("data", settings);
		call("setSettings", p);
	}

	@Test
	public void settingsAreSavedAndReadBack() throws Exception
	{
		new ServerStatus(false, true);
		Properties copy = (Properties)Common.CLONE(ServerStatus.server_settings);
		copy.put("ftp_welcome_message", "Hello from the test");
		setSettings(copy);
		Common.addCommand("save_server_settings");
		Properties reply = call("getServerInfoAndSettings", new Properties());
		assertSame(ServerStatus.server_settings, reply.get("server_settings"));
		assertSame(ServerStatus.server_info, reply.get("server_info"));

		new ServerStatus(false, true);
		assertEquals("Hello from the test", ServerStatus.SG("ftp_welcome_message"));
	}

	@Test
	public void banAndKickActOnTheSession() throws Exception
	{
		new ServerStatus(false, true);
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Socket client = new Socket("127.0.0.1", listener.getLocalPort());
		Socket accepted = listener.accept();
		listener.close();
		Properties item = new Properties();
		item.put("serverType", "FTP");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + accepted.getLocalPort());
		ServerSession session = new ServerSession(accepted, 1, "127.0.0.2", client.getLocalPort(), "127.0.0.1", "127.0.0.1_" + accepted.getLocalPort(), item, item);
		session.user_info.put("session", session);
		ServerStatus.siVG("user_list").addElement(session.user_info);

		Properties ban = new Properties();
		ban.put("id", session.uiSG("id"));
		ban.put("timeout", "5");
		Common.addCommand("ban", ban);
		Common.addCommand("kick", session.uiSG("id"));
		call("getServerInfoAndSettings", new Properties());

		Vector rules = (Vector)ServerStatus.server_settings.get("ip_restrictions");
		assertEquals("T", ((Properties)rules.elementAt(0)).getProperty("type"));
		assertFalse(ServerSession.ipAllowed(rules, "127.0.0.2"));
		assertTrue(ServerSession.ipAllowed(rules, "127.0.0.3"));
		client.setSoTimeout(5000);
		assertEquals(-1, client.getInputStream().read());
		client.close();
	}

	@Test
	public void serverItemStartsAndStops() throws Exception
	{
		Properties item = new Properties();
		item.put("serverType", "FTP");
		Properties live = startItem(item);
		waitFor(live, "true");
		int port = Integer.parseInt(live.getProperty("port"));
		new Socket("127.0.0.1", port).close();

		Properties action = new Properties();
		action.put("action", "stop");
		action.put("id", "0");
		Common.addCommand("server_item_action", action);
		waitFor(live, "false");
		new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")).close();
	}

	@Test
	public void sftpItemWithoutHostKeysIsStoppedUntilTheyAreEnabled() throws Exception
	{
		Properties item = new Properties();
		item.put("serverType", "SFTP");
		item.put("ssh_rsa_enabled", "false");
		item.put("ssh_dsa_enabled", "false");
		Properties live = startItem(item);
		int port = Integer.parseInt(live.getProperty("port"));
		for (int x = 0; x < 200 && live.getProperty("busyMessage", "").equals(""); x++)
			Thread.sleep(50);
		assertTrue(live.getProperty("busyMessage"), live.getProperty("busyMessage").indexOf("host keys") >= 0);
		waitFor(live, "false");

		Properties copy = (Properties)Common.CLONE(ServerStatus.server_settings);
		((Properties)((Vector)copy.get("server_list")).elementAt(0)).put("ssh_rsa_enabled", "true");
		setSettings(copy);
		waitFor((Properties)((Vector)ServerStatus.server_settings.get("server_list")).elementAt(0), "true");
		Socket s = new Socket("127.0.0.1", port);
		assertEquals("SSH-", new String(s.getInputStream().readNBytes(4)));
		s.close();
	}

	static void waitFor(Properties item, String running) throws Exception
	{
		for (int x = 0; x < 200 && !item.getProperty("running", "").equals(running); x++)
			Thread.sleep(50);
		assertEquals(running, item.getProperty("running"));
	}

	@Test
	public void unknownServerActionAnswersWithAnError() throws Exception
	{
		new ServerStatus(false, true);
		Properties p = new Properties();
		p.put("port", "1");
		p.put("action", "query");
		assertEquals("Server not found.", call("doServerAction", p).getProperty("error"));
	}

	/** A running FTP item on 127.0.0.1 (group sg, user bob/secret with /home on real), with the given top-level settings. */
	static Properties startFtp(File real, String... settings) throws Exception
	{
		Properties bob = new Properties();
		bob.put("username", "bob");
		bob.put("password", Common.encode_pass("secret", "DES"));
		new Common().write_user("sg", "bob", bob);
		VFS vfs = new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/");
		vfs.addItem("/", "home", "FILE:" + real.getCanonicalPath() + "/", "dir");
		vfs.addPriv("/home", "(read)(view)", 0);
		Properties item = new Properties();
		item.put("serverType", "FTP");
		item.put("linkedServer", "sg");
		Properties live = startItem(item, settings);
		waitFor(live, "true");
		return live;
	}

	/** A new ServerStatus with the given top-level settings whose one server item, item on 127.0.0.1 and a free port, is started: the live item. */
	static Properties startItem(Properties item, String... settings) throws Exception
	{
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		item.put("ip", "127.0.0.1");
		item.put("port", "" + probe.getLocalPort());
		probe.close();
		new ServerStatus(false, true);
		Properties copy = (Properties)Common.CLONE(ServerStatus.server_settings);
		for (int x = 0; x < settings.length; x += 2)
			copy.put(settings[x], settings[x + 1]);
		Vector list = new Vector();
		list.addElement(item);
		copy.put("server_list", list);
		setSettings(copy);
		Common.addCommand("start_new_servers");
		return (Properties)((Vector)ServerStatus.server_settings.get("server_list")).elementAt(0);
	}

	static String ftp(Socket s, BufferedReader in, String cmd) throws Exception
	{
		if (cmd != null)
			s.getOutputStream().write((cmd + "\r\n").getBytes());
		String line = in.readLine();
		while (line.charAt(3) == '-')
			line = in.readLine();
		return line;
	}

	@Test(timeout = 30000)
	public void statisticsKeepTheirLimits() throws Exception
	{
		File real = Files.createTempDirectory("real").toFile();
		String[] names = {"a.txt", "b.txt", "a.txt", "c.txt"};
		for (int x = 0; x < names.length; x++)
			Files.write(new File(real, names[x]).toPath(), names[x].getBytes());
		Properties item = startFtp(real, "stats_dates_count", "3", "stats_ips_count", "2", "stats_download_count", "2", "stats_session_days", "10", "stats_transfer_days", "20");
		String[] ips = {"127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.4", "127.0.0.4"};
		Vector recent = ServerStatus.siVG("recent_user_list");
		for (int x = 0; x < ips.length; x++)
		{
			Socket s = new Socket("127.0.0.1", Integer.parseInt(item.getProperty("port")), InetAddress.getByName(ips[x]), 0);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			ftp(s, in, null);
			ftp(s, in, "USER bob");
			assertTrue(ftp(s, in, "PASS secret").startsWith("230"));
			for (int i = 0; x == 4 && i < names.length; i++)
			{
				String[] p = ftp(s, in, "PASV").replaceAll(".*\\((.*)\\).*", "$1").split(",");
				Socket d = new Socket("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
				assertTrue(ftp(s, in, "RETR /home/" + names[i]).startsWith("150"));
				d.getInputStream().readAllBytes();
				assertTrue(ftp(s, in, null).startsWith("226"));
			}
			ftp(s, in, "QUIT");
			s.close();
			while (ServerStatus.siVG("user_list").size() > 0)
				Thread.sleep(50);
			if (x == 2)
				assertEquals("[127.0.0.3, 127.0.0.4]", userIps(recent));
		}
		assertEquals("[127.0.0.4, 127.0.0.4, 127.0.0.4]", userIps(recent));
		assertEquals("[/home/a.txt, /home/c.txt]", ((Properties)recent.lastElement()).get("session_downloads").toString());

		ServerStatus.statTools.update("UPDATE LOGINS SET LOGIN_TIME=? WHERE IP=?", new Timestamp(System.currentTimeMillis() - 11 * 86400000L), "127.0.0.2");
		ServerStatus.statTools.update("UPDATE TRANSFERS SET TRANSFER_TIME=? WHERE PATH=?", new Timestamp(System.currentTimeMillis() - 11 * 86400000L), "/home/a.txt");
		call("save_stats", new Properties());
		assertEquals(0, ServerStatus.statTools.query("SELECT * FROM LOGINS WHERE IP=?", "127.0.0.2").size());
		assertEquals(1, ServerStatus.statTools.query("SELECT * FROM LOGINS WHERE IP=?", "127.0.0.3").size());
		assertEquals(0, ServerStatus.statTools.query("SELECT * FROM TRANSFERS WHERE PATH=?", "/home/a.txt").size());
		assertEquals(1, ServerStatus.statTools.query("SELECT * FROM TRANSFERS WHERE PATH=?", "/home/c.txt").size());
	}

	static String userIps(Vector recent)
	{
		Vector ips = new Vector();
		for (int x = 0; x < recent.size(); x++)
			ips.addElement(((Properties)recent.elementAt(x)).getProperty("user_ip"));
		return ips.toString();
	}

	@Test
	public void monitoredFoldersArchiveOrDeleteOldMatchingItems() throws Exception
	{
		File root = Files.createTempDirectory("monitored").toFile();
		String[] paths = {"in/old.log", "in/new.log", "in/old.txt", "in/sub/old.log", "in/keep.log", "tmp/emptyOld/", "tmp/full/x.dat", "tmp/old.dat"};
		for (int x = 0; x < paths.length; x++)
		{
			File f = new File(root, paths[x]);
			f.getParentFile().mkdirs();
			if (paths[x].endsWith("/"))
				f.mkdirs();
			else
				Files.write(f.toPath(), paths[x].getBytes());
			if (paths[x].indexOf("new") < 0)
				f.setLastModified(System.currentTimeMillis() - 3 * 86400000L);
		}
		new File(root, "tmp/full").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
		new ServerStatus(false, true);
		String[][] entries = {{"folder", root + "/in/", "folder_match", "*.log", "folder_not_match", "*keep*", "time_units", "2", "time_units_no", "2", "zippath", root + "/zips/"},
			{"folder", root + "/tmp/", "time_units", "0", "time_units_no", "60", "delete", "true", "monitor_files", "false", "monitor_empty_folders", "true"}};
		Vector monitored = new Vector();
		for (int x = 0; x < entries.length; x++)
		{
			Properties p = new Properties();
			p.put("enabled", "true");
			p.put("folderMonitorAction", "Archive or Delete");
			for (int i = 0; i < entries[x].length; i += 2)
				p.put(entries[x][i], entries[x][i + 1]);
			monitored.addElement(p);
		}
		ServerStatus.server_settings.put("monitored_folders", monitored);
		ServerStatus.thisObj.checkMonitoredFolders();

		String[] gone = {"in/old.log", "in/sub/old.log", "tmp/emptyOld"};
		String[] kept = {"in/new.log", "in/old.txt", "in/keep.log", "tmp/full/x.dat", "tmp/old.dat"};
		for (int x = 0; x < gone.length; x++)
			assertFalse(gone[x], new File(root, gone[x]).exists());
		for (int x = 0; x < kept.length; x++)
			assertTrue(kept[x], new File(root, kept[x]).exists());
		java.util.zip.ZipInputStream zin = new java.util.zip.ZipInputStream(new java.io.FileInputStream(new File(root, "zips/sub/old.log.zip")));
		assertEquals("old.log", zin.getNextEntry().getName());
		assertEquals("in/sub/old.log", new String(zin.readAllBytes()));
		zin.close();
		assertTrue(new File(root, "zips/old.log.zip").exists());
	}

	@Test(timeout = 30000)
	public void bonjourAdvertisesEachRunningItemUntilItStops() throws Exception
	{
		Properties item = startFtp(Files.createTempDirectory("real").toFile(), "bonjour_enabled", "true");
		javax.jmdns.JmDNS client = javax.jmdns.JmDNS.create(InetAddress.getByName("127.0.0.1"), "client");
		javax.jmdns.ServiceInfo[] found = new javax.jmdns.ServiceInfo[0];
		for (int x = 0; x < 10 && found.length == 0; x++)
			found = client.list("_ftp._tcp.local.", 1000);
		assertEquals(1, found.length);
		assertEquals("Unregistered BraneVik Server", found[0].getName());
		assertEquals(Integer.parseInt(item.getProperty("port")), found[0].getPort());

		Properties action = new Properties();
		action.put("action", "stop");
		action.put("id", "0");
		Common.addCommand("server_item_action", action);
		waitFor(item, "false");
		for (int x = 0; x < 20 && found.length > 0; x++)
		{
			Thread.sleep(500);
			found = client.list("_ftp._tcp.local.", 500);
		}
		assertEquals(0, found.length);
		client.close();
	}
}
