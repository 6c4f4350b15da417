package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerSessionTest
{
	ServerSocket listener;
	File real;
	Properties item = new Properties();

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("branevik.users", Files.createTempDirectory("users").toFile().getCanonicalPath() + "/");
		System.setProperty("branevik.web", System.getProperty("branevik.users"));
		System.setProperty("branevik.plugins", System.getProperty("branevik.users"));
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_info = new Properties();
		ServerStatus.server_info.put("user_list", new Vector());
		ServerStatus.server_info.put("recent_user_list", new Vector());
		ServerStatus.server_info.put("server_log_add", new Vector());
		real = Files.createTempDirectory("real").toFile();
		Files.write(new File(real, "a.txt").toPath(), "hello".getBytes());
		Properties bob = new Properties();
		bob.put("username", "bob");
		bob.put("password", Common.encode_pass("secret", "DES"));
		new Common().write_user("sg", "bob", bob);
		VFS vfs = new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/");
		vfs.addItem("/", "home", "FILE:" + real.getCanonicalPath() + "/", "dir");
		vfs.addPriv("/home", "(read)(write)(view)", 0);
		listener = new ServerSocket(0, 10, java.net.InetAddress.getByName("127.0.0.1"));
		item.put("serverType", "FTP");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + listener.getLocalPort());
		item.put("linkedServer", "sg");
		final Server server = new Server(item, null, "test");
		new Thread(new Runnable(){
			public void run(){
				try{
					while (true)
						new Thread(new QuickConnect(server, listener.getLocalPort(), listener.accept(), "127.0.0.1", "127.0.0.1_" + listener.getLocalPort(), item, null)).start();
				}catch(Exception e){}
			}
		}).start();
	}

	@After
	public void tearDown() throws Exception
	{
		listener.close();
	}

	class Client
	{
		Socket s;
		BufferedReader in;

		Client() throws Exception
		{
			s = new Socket("127.0.0.1", listener.getLocalPort());
			in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		}

		String reply() throws Exception
		{
			String line = in.readLine();
			while (line != null && line.charAt(3) == '-')
				line = in.readLine();
			return line;
		}

		String cmd(String c) throws Exception
		{
			s.getOutputStream().write((c + "\r\n").getBytes());
			return reply();
		}

		Socket pasv() throws Exception
		{
			String[] p = cmd("PASV").replaceAll(".*\\((.*)\\).*", "$1").split(",");
			return new Socket("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
		}

		String login(String pass) throws Exception
		{
			assertTrue(reply().startsWith("220 BraneVik"));
			cmd("USER bob");
			return cmd("PASS " + pass);
		}

		/** A transfer command on a passive connection: what came through it (after sending up, when not null) and the end reply. */
		String data(String command, String up) throws Exception
		{
			Socket d = pasv();
			String r = cmd(command);
			if (!r.startsWith("150"))
				return r;
			if (up != null)
				d.getOutputStream().write(up.getBytes());
			String got = up != null ? "" : new String(d.getInputStream().readAllBytes());
			d.close();
			return got + "|" + reply().substring(0, 3);
		}
	}

	String file(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(real, name).toPath()));
	}

	/** Sets bob's settings, key value ... */
	void bob(String... kv) throws Exception
	{
		Properties bob = new Common().read_user("sg", "bob");
		for (int x = 0; x < kv.length; x += 2)
			bob.put(kv[x], kv[x + 1]);
		new Common().write_user("sg", "bob", bob);
	}

	@Test
	public void inheritedWelcomeMessageIsInThe230ReplyWithoutItsSound() throws Exception
	{
		Properties def = new Properties();
		def.put("username", "default");
		def.put("welcome_message", "Hello there\r\nSecond line<SOUND>/no/such.wav</SOUND>");
		new Common().write_user("sg", "default", def);
		Client c = new Client();
		c.reply();
		c.cmd("USER bob");
		c.s.getOutputStream().write("PASS secret\r\n".getBytes());
		assertEquals("230-Hello there", c.in.readLine());
		assertEquals("230-Second line", c.in.readLine());
		assertEquals("230 Password OK.  Connected.", c.in.readLine());
	}

	@Test
	public void loginsRollTheAccountExpiryAndAnExpiredAccountIsDeleted() throws Exception
	{
		bob("account_expire", "01/01/40 10:00 AM", "account_expire_rolling_days", "3");
		assertTrue(new Client().login("secret").startsWith("230"));
		long expires = new SimpleDateFormat("MM/dd/yy hh:mm aa").parse(new Common().read_user("sg", "bob").getProperty("account_expire")).getTime();
		assertTrue(Math.abs(expires - System.currentTimeMillis() - 3 * 86400000L) < 7200000);
		bob("account_expire", "01/01/20 10:00 AM", "account_expire_delete", "true");
		assertTrue(new Client().login("secret").startsWith("530"));
		assertNull(new Common().read_user("sg", "bob"));
	}

	@Test
	public void passwordExpiryRefusesTheLoginAfterOneReminderMail() throws Exception
	{
		final ServerSocket smtp = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
		final Vector mails = new Vector();
		new Thread(new Runnable(){
			public void run(){
				try{
					while (true){
						Socket s = smtp.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						s.getOutputStream().write("220 sink\r\n".getBytes());
						StringBuffer mail = new StringBuffer();
						String line;
						boolean data = false;
						while ((line = in.readLine()) != null && !line.startsWith("QUIT")){
							if (data)
								mail.append(line).append("\n");
							if (data && line.equals("."))
								mails.addElement(mail.toString());
							s.getOutputStream().write((line.equals("DATA") ? "354 go\r\n" : "250 OK\r\n").getBytes());
							data = data ? !line.equals(".") : line.equals("DATA");
						}
						s.getOutputStream().write("221 bye\r\n".getBytes());
						s.close();
					}
				}catch(Exception e){}
			}
		}).start();
		ServerStatus.server_settings.put("smtp_server", "127.0.0.1:" + smtp.getLocalPort());
		ServerStatus.server_settings.put("emailReminderSubjectText", "Reminder");
		ServerStatus.server_settings.put("emailReminderBodyText", "Expires %user_password_expire%");
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		String when = f.format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		bob("expire_password", "true", "expire_password_days", "5", "expire_password_when", when, "email", "bob@example.com");
		assertTrue(new Client().login("secret").startsWith("230"));
		for (int x = 0; x < 100 && mails.size() == 0; x++)
			Thread.sleep(50);
		assertTrue(mails.toString(), mails.size() == 1 && mails.elementAt(0).toString().indexOf("Expires " + when) >= 0);
		assertTrue(new Client().login("secret").startsWith("230"));
		Thread.sleep(500);
		assertEquals(1, mails.size());
		bob("expire_password_when", f.format(new java.util.Date(System.currentTimeMillis() - 60000)));
		assertEquals("530 Password expired, a new password must be set.", new Client().login("secret"));
		bob("auto_set_pass", "true");
		assertTrue(new Client().login("newpass").startsWith("230"));
		long expires = f.parse(new Common().read_user("sg", "bob").getProperty("expire_password_when")).getTime();
		assertTrue(Math.abs(expires - System.currentTimeMillis() - 5 * 86400000L) < 7200000);
		Thread.sleep(300);
		assertEquals("no reminder of the passed date", 1, mails.size());
		smtp.close();
	}

	@Test
	public void listingsCanBeDisallowedWhileTransfersGoOn() throws Exception
	{
		bob("DisallowListingDirectories", "true");
		Client c = new Client();
		c.login("secret");
		assertTrue(c.cmd("LIST /home/").startsWith("550"));
		assertEquals("hello|226", c.data("RETR /home/a.txt", null));
	}

	@Test
	public void controlConnectionUsesTheUsersCharEncoding() throws Exception
	{
		Files.write(new File(real, "caf\u00e9.txt").toPath(), "latin".getBytes());
		bob("char_encoding", "ISO-8859-1");
		Client c = new Client();
		c.login("secret");
		c.s.getOutputStream().write("SIZE /home/caf\u00e9.txt\r\n".getBytes("ISO-8859-1"));
		assertEquals("213 5", c.reply());
		Socket d = c.pasv();
		assertTrue(c.cmd("NLST /home/").startsWith("150"));
		assertTrue(new String(d.getInputStream().readAllBytes(), "ISO-8859-1").indexOf("caf\u00e9.txt\r\n") >= 0);
	}

	@Test
	public void timezoneOffsetShiftsTheTimesShownAndSet() throws Exception
	{
		bob("timezone_offset", "2");
		Client c = new Client();
		c.login("secret");
		assertTrue(c.cmd("MDTM 20200102030405 /home/a.txt").startsWith("213"));
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		assertEquals(f.parse("20200102010405").getTime(), new File(real, "a.txt").lastModified());
		assertEquals("213 20200102030405", c.cmd("MDTM /home/a.txt"));
	}

	@Test
	public void uploadsAndNewFoldersGetThePosixDefaults() throws Exception
	{
		new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/").addPriv("/home", "(read)(write)(view)(makedir)", 0);
		ServerStatus.server_settings.put("instant_chmod_chown_chgrp", "true");
		bob("default_privs_command", "600", "default_folder_privs_command", "700");
		Client c = new Client();
		c.login("secret");
		assertEquals("|226", c.data("STOR /home/p.txt", "p"));
		assertTrue(c.cmd("MKD /home/d").startsWith("257"));
		assertEquals("rw-------", java.nio.file.attribute.PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(real, "p.txt").toPath())));
		assertEquals("rwx------", java.nio.file.attribute.PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(real, "d").toPath())));
	}

	@Test
	public void startMessageAndServerDaysOfWeek() throws Exception
	{
		ServerStatus.server_settings.put("server_start_message", "Start message");
		assertEquals("220-Start message", new Client().in.readLine());
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		ServerStatus.server_settings.put("day_of_week_allow", "1234567".replace("" + today, ""));
		assertTrue(new Client().login("secret").startsWith("530"));
		ServerStatus.server_settings.put("day_of_week_allow", "" + today);
		assertTrue(new Client().login("secret").startsWith("230"));
	}

	@Test
	public void extendedPassiveAndPortAndTheirRefusals() throws Exception
	{
		Client c = new Client();
		c.login("secret");
		assertTrue(c.cmd("EPSV").startsWith("502"));
		ServerStatus.server_settings.put("epsveprt", "true");
		String r = c.cmd("EPSV");
		Socket d = new Socket("127.0.0.1", Integer.parseInt(r.replaceAll(".*\\(\\|\\|\\|(\\d+)\\|\\).*", "$1")));
		assertTrue(c.cmd("RETR /home/a.txt").startsWith("150"));
		assertEquals("hello", new String(d.getInputStream().readAllBytes()));
		assertTrue(c.reply().startsWith("226"));
		ServerSocket active = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		assertTrue(c.cmd("EPRT |1|127.0.0.1|" + active.getLocalPort() + "|").startsWith("200"));
		assertTrue(c.cmd("RETR /home/a.txt").startsWith("150"));
		assertEquals("hello", new String(active.accept().getInputStream().readAllBytes()));
		assertTrue(c.reply().startsWith("226"));
		ServerStatus.server_settings.put("deny_reserved_ports", "true");
		assertTrue(c.cmd("PORT 127,0,0,1,0,21").startsWith("500"));
		ServerStatus.server_settings.put("deny_fxp", "true");
		assertTrue(c.cmd("EPRT |1|127.0.0.2|" + active.getLocalPort() + "|").startsWith("500"));
		r = c.cmd("PASV");
		String[] p = r.replaceAll(".*\\((.*)\\).*", "$1").split(",");
		Socket fxp = new Socket();
		fxp.bind(new InetSocketAddress("127.0.0.2", 0));
		fxp.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5])));
		assertTrue(c.cmd("RETR /home/a.txt").startsWith("150"));
		assertTrue(c.reply().startsWith("426"));
		active.close();
	}

	@Test
	public void restAndAppeNeedTheResumeRight() throws Exception
	{
		Client c = new Client();
		c.login("secret");
		assertTrue(c.cmd("REST 2").startsWith("350"));
		assertTrue(c.cmd("RETR /home/a.txt").startsWith("550"));
		assertTrue(c.cmd("APPE /home/a.txt").startsWith("550"));
		new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/").addPriv("/home", "(read)(write)(view)(resume)", 0);
		c = new Client();
		c.login("secret");
		c.cmd("REST 2");
		assertEquals("llo|226", c.data("RETR /home/a.txt", null));
		c.cmd("REST 3");
		assertEquals("|226", c.data("STOR /home/a.txt", "p!"));
		assertEquals("|226", c.data("APPE /home/a.txt", "?"));
		assertEquals("help!?", file("a.txt"));
	}

	@Test
	public void typeAConvertsLineEndsUnlessBinaryIsForcedAndTempExtensionUploads() throws Exception
	{
		Files.write(new File(real, "t.txt").toPath(), "a\nb\n".getBytes());
		Properties bob = new Common().read_user("sg", "bob");
		bob.put("temp_upload_ext", ".part");
		new Common().write_user("sg", "bob", bob);
		Client c = new Client();
		c.login("secret");
		c.cmd("TYPE A");
		assertEquals("a\r\nb\r\n|226", c.data("RETR /home/t.txt", null));
		assertEquals("|226", c.data("STOR /home/u.txt", "x\r\ny\r\n"));
		assertEquals("x\ny\n", file("u.txt"));
		assertFalse(new File(real, "u.txt.part").exists());
		ServerStatus.server_settings.put("binary_mode", "true");
		ServerStatus.server_settings.put("binary_mode_stor", "true");
		assertEquals("a\nb\n|226", c.data("RETR /home/t.txt", null));
		assertEquals("|226", c.data("STOR /home/u.txt", "x\r\n"));
		assertEquals("x\r\n", file("u.txt"));
		ServerStatus.server_settings.put("delete_partial_uploads", "true");
		Socket d = c.pasv();
		assertTrue(c.cmd("STOR /home/broken.txt").startsWith("150"));
		assertTrue(new File(real, "broken.txt.part").exists());
		d.setSoLinger(true, 0);
		d.close();
		assertTrue(c.reply().startsWith("426"));
		assertFalse(new File(real, "broken.txt.part").exists() || new File(real, "broken.txt").exists());
	}

	@Test
	public void mdtmSetsTimesAndDeletesGoToTheRecyclePath() throws Exception
	{
		new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/").addPriv("/home", "(read)(write)(view)(delete)", 0);
		File bin = Files.createTempDirectory("bin").toFile();
		ServerStatus.server_settings.put("recycle", "true");
		ServerStatus.server_settings.put("recycle_path", bin.getPath());
		Client c = new Client();
		c.login("secret");
		assertTrue(c.cmd("MDTM 20200102030405 /home/a.txt").startsWith("213"));
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		assertEquals(f.parse("20200102030405").getTime(), new File(real, "a.txt").lastModified());
		ServerStatus.server_settings.put("disable_mdtm_modifications", "true");
		assertTrue(c.cmd("MDTM 20210102030405 /home/a.txt").startsWith("550"));
		assertTrue(c.cmd("DELE /home/a.txt").startsWith("250"));
		assertFalse(new File(real, "a.txt").exists());
		assertEquals("hello", new String(Files.readAllBytes(new File(bin, "a.txt").toPath())));
	}

	@Test
	public void filenameFiltersAndBlockAccessHideAndRefuse() throws Exception
	{
		ServerStatus.server_settings.put("filename_filters_str", ":LE:.log;\r\n:DS:sec;\r\n:UE:.exe;");
		ServerStatus.server_settings.put("block_access", "~/home/private*\n\\.bak$");
		bob("block_access", "~*.tmp", "file_filter", ":LS:mine;\r\n:DS:mine;");
		Files.write(new File(real, "mine.txt").toPath(), "x".getBytes());
		Files.write(new File(real, "x.log").toPath(), "x".getBytes());
		Files.write(new File(real, "secret.txt").toPath(), "x".getBytes());
		new File(real, "private").mkdir();
		Client c = new Client();
		c.login("secret");
		String listing = c.data("NLST /home/", null);
		assertEquals("a.txt\r\nsecret.txt\r\n|226", listing);
		assertTrue(c.cmd("RETR /home/secret.txt").startsWith("550"));
		assertTrue(c.cmd("STOR /home/v.exe").startsWith("550"));
		assertTrue(c.cmd("STOR /home/v.bak").startsWith("550"));
		assertTrue(c.cmd("STOR /home/v.tmp").startsWith("550"));
		assertTrue(c.cmd("RETR /home/mine.txt").startsWith("550"));
		assertTrue(c.cmd("CWD /home/private").startsWith("550"));
		assertEquals("|226", c.data("STOR /home/v.txt", "v"));
	}

	@Test
	public void listingOptions() throws Exception
	{
		Client c = new Client();
		c.login("secret");
		assertTrue(c.data("LIST /home", null).matches("d\\S+ .* home\r\n\\|226"));
		ServerStatus.server_settings.put("disable_dir_filter", "true");
		assertTrue(c.data("LIST /home", null).endsWith(" a.txt\r\n|226"));
		ServerStatus.server_settings.put("lsla", "true");
		assertTrue(c.data("LIST /home/", null).indexOf(" ..\r\n") > 0);
		ServerStatus.server_settings.put("dirListingInterval", "1000");
		long start = System.currentTimeMillis();
		c.data("NLST /home/", null);
		c.data("NLST /home/", null);
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}

	@Test
	public void loginListRetrStorAndKick() throws Exception
	{
		Client c = new Client();
		assertTrue(c.login("secret").startsWith("230"));
		assertTrue(c.cmd("CWD home").startsWith("250"));
		Socket d = c.pasv();
		assertTrue(c.cmd("LIST").startsWith("150"));
		String listing = new String(d.getInputStream().readAllBytes());
		assertTrue(listing, listing.endsWith(" a.txt\r\n"));
		assertTrue(c.reply().startsWith("226"));
		d = c.pasv();
		assertTrue(c.cmd("RETR /home/a.txt").startsWith("150"));
		assertEquals("hello", new String(d.getInputStream().readAllBytes()));
		assertTrue(c.reply().startsWith("226"));
		d = c.pasv();
		assertTrue(c.cmd("STOR up load.txt").startsWith("150"));
		d.getOutputStream().write("uploaded".getBytes());
		d.close();
		assertTrue(c.reply().startsWith("226"));
		assertEquals("uploaded", new String(Files.readAllBytes(new File(real, "up load.txt").toPath())));
		assertTrue(c.cmd("DELE /home/a.txt").startsWith("550"));
		Properties info = (Properties)ServerStatus.siVG("user_list").elementAt(0);
		assertEquals("bob", info.getProperty("user_name"));
		assertEquals("5", info.getProperty("bytes_sent"));
		assertEquals("1", info.getProperty("session_upload_count"));
		((ServerSession)info.get("session")).do_kill();
		assertNull(c.in.readLine());
	}

	@Test
	public void ftpFolderListsStatsAndAnswers550ForMissingFiles() throws Exception
	{
		VFS vfs = new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/");
		vfs.addItem("/", "remote", "ftp://bob:secret@127.0.0.1:" + listener.getLocalPort() + "/home/", "dir");
		vfs.addPriv("/remote", "(read)(view)", 0);
		Client c = new Client();
		c.login("secret");
		Socket d = c.pasv();
		assertTrue(c.cmd("LIST /remote/").startsWith("150"));
		String listing = new String(d.getInputStream().readAllBytes());
		assertTrue(listing, listing.endsWith(" a.txt\r\n"));
		assertTrue(c.reply().startsWith("226"));
		assertEquals("213 5", c.cmd("SIZE /remote/a.txt"));
		assertTrue(c.cmd("MDTM /remote/missing.txt").startsWith("550"));
		assertTrue(c.cmd("RETR /remote/missing.txt").startsWith("550"));
		assertTrue(c.cmd("NOOP").startsWith("200"));
	}

	@Test
	public void serverSpeedLimitsHoldTransfersButNotImmuneIps() throws Exception
	{
		Files.write(new File(real, "b.bin").toPath(), new byte[20480]);
		ServerStatus.server_settings.put("max_server_download_speed", "20");
		ServerStatus.server_settings.put("max_server_upload_speed", "20");
		Client c = new Client();
		c.login("secret");
		long[] took = new long[3];
		for (int x = 0; x < 3; x++){
			if (x == 2)
				ServerStatus.server_settings.put("bandwidth_immune_ips", "10.*, 127.0.0.*");
			long start = System.currentTimeMillis();
			Socket d = c.pasv();
			if (x == 1){
				assertTrue(c.cmd("STOR /home/c.bin").startsWith("150"));
				d.getOutputStream().write(new byte[20480]);
				d.close();
			}else{
				assertTrue(c.cmd("RETR /home/b.bin").startsWith("150"));
				assertEquals(20480, d.getInputStream().readAllBytes().length);
			}
			assertTrue(c.reply().startsWith("226"));
			took[x] = System.currentTimeMillis() - start;
		}
		assertTrue(took[0] + " " + took[1] + " " + took[2], took[0] >= 900 && took[1] >= 900 && took[2] < 500);
	}

	@Test
	public void uploadsPastTheQueueSizeWaitAndPastTheMaximumAreRefused() throws Exception
	{
		ServerStatus.server_settings.put("server_upload_queueing", "true");
		ServerStatus.server_settings.put("server_upload_queue_size", "1");
		ServerStatus.server_settings.put("server_upload_queue_size_max", "2");
		Client[] c = {new Client(), new Client(), new Client()};
		Socket[] d = new Socket[3];
		for (int x = 0; x < 3; x++){
			c[x].login("secret");
			d[x] = c[x].pasv();
		}
		assertTrue(c[0].cmd("STOR /home/q0.txt").startsWith("150"));
		c[1].s.getOutputStream().write("STOR /home/q1.txt\r\n".getBytes());
		Thread.sleep(500);
		assertEquals("the second upload waits its turn", 0, c[1].s.getInputStream().available());
		assertTrue(c[2].cmd("STOR /home/q2.txt").startsWith("450"));
		new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/").addPriv("/home", "(read)(write)(view)(bypassqueue)", 0);
		assertEquals("|226", c[2].data("STOR /home/q2.txt", "y"));
		d[0].close();
		assertTrue(c[0].reply().startsWith("226"));
		assertTrue(c[1].reply().startsWith("150"));
		d[1].getOutputStream().write("x".getBytes());
		d[1].close();
		assertTrue(c[1].reply().startsWith("226"));
		assertEquals("x", new String(Files.readAllBytes(new File(real, "q1.txt").toPath())));
	}

	@Test
	public void lftpReadsProtectedDataConnections() throws Exception
	{
		item.put("explicit_tls", "true");
		Process p = new ProcessBuilder("lftp", "-c", "set ssl:verify-certificate no; set ftp:ssl-force yes; set ftp:ssl-protect-data yes; open -u bob,secret -p " + listener.getLocalPort() + " 127.0.0.1; ls home/; cat home/a.txt").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(out, out.indexOf(" a.txt") > 0 && out.endsWith("hello"));
	}

	@Test
	public void blankUserNameIsNoUser() throws Exception
	{
		Properties blank = new Properties();
		blank.put("password", Common.encode_pass("secret", "DES"));
		try
		{
			new Common().write_user("sg", "", blank);
			org.junit.Assert.fail("a blank name was written");
		}
		catch (Exception e)
		{
		}
		// as an older editor left it: a user.XML in the group's own folder
		Common.writeXMLObject(System.getProperty("branevik.users") + "sg/user.XML", blank, "userfile");
		Client c = new Client();
		c.reply();
		c.cmd("USER ");
		assertTrue(c.cmd("PASS secret").startsWith("530"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception
	{
		Client c = new Client();
		assertTrue(c.login("wrong").startsWith("530"));
		assertTrue(c.cmd("LIST").startsWith("530"));
		assertEquals(0, ServerStatus.siVG("user_list").size());
	}

	@Test
	public void version4LinkToADisabledGroupRefusesTheLogin() throws Exception
	{
		Properties grp = new Properties();
		grp.put("username", "grp");
		grp.put("max_logins", "-1");
		new Common().write_user("sg", "grp", grp);
		Properties bob = new Common().read_user("sg", "bob");
		bob.put("max_logins", "@grp");
		new Common().write_user("sg", "bob", bob);
		System.setProperty("branevik.version", "4");
		try
		{
			assertTrue(new Client().login("secret").startsWith("530"));
		}
		finally
		{
			System.clearProperty("branevik.version");
		}
		assertTrue(new Client().login("secret").startsWith("230"));
	}

	@Test
	public void autoSetPasswordTakesTheFirstPasswordGiven() throws Exception
	{
		Properties bob = new Common().read_user("sg", "bob");
		bob.put("auto_set_pass", "true");
		new Common().write_user("sg", "bob", bob);
		assertTrue(new Client().login("chosen").startsWith("230"));
		assertTrue(new Client().login("secret").startsWith("530"));
		assertTrue(new Client().login("chosen").startsWith("230"));
	}

	@Test
	public void bannedIpIsRefused() throws Exception
	{
		Vector rules = new Vector();
		ServerStatus.server_settings.put("ip_restrictions", rules);
		assertNull("an empty list denies everyone", new Client().in.readLine());
		Properties ban = new Properties();
		ban.put("type", "D");
		ban.put("start_ip", "127.0.0.1");
		ban.put("stop_ip", "127.0.0.1");
		rules.addElement(ban);
		ServerStatus.server_settings.put("ip_restrictions", rules);
		assertNull(new Client().in.readLine());
	}

	@Test
	public void unregisteredCopyTakesFiveUsers() throws Exception
	{
		ServerStatus.server_settings.put("max_max_users", "5");
		for (int x = 0; x < 5; x++)
			assertTrue(new Client().login("secret").startsWith("230"));
		assertTrue(new Client().login("secret").startsWith("530"));
	}

	Socket http(String method, String userPass, StringBuffer head) throws Exception
	{
		Socket s = new Socket("127.0.0.1", listener.getLocalPort());
		s.getOutputStream().write((method + " /StartBraneVikAdminSession.bin HTTP/1.1\r\nAuthorization: Basic " + Base64.getEncoder().encodeToString(userPass.getBytes()) + "\r\n\r\n").getBytes());
		int b = 0;
		while (head.indexOf("\r\n\r\n") < 0 && (b = s.getInputStream().read()) >= 0)
			head.append((char)b);
		return s;
	}

	@Test
	public void httpRemoteAdminNeedsConnectRight() throws Exception
	{
		item.put("serverType", "HTTP");
		StringBuffer head = new StringBuffer();
		http("GET", "bob:secret", head);
		assertTrue(head.toString().startsWith("HTTP/1.1 401 "));
		Properties bob = new Common().read_user("sg", "bob");
		bob.put("site", "(CONNECT)");
		new Common().write_user("sg", "bob", bob);
		Socket post = http("POST", "bob:secret", new StringBuffer());
		Properties empty = new Properties();
		empty.put("type", "empty");
		new ObjectOutputStream(post.getOutputStream()).writeObject(empty);
		head = new StringBuffer();
		Socket get = http("GET", "bob:secret", head);
		assertTrue(head.toString().startsWith("HTTP/1.1 200 "));
		Properties first = (Properties)new ObjectInputStream(get.getInputStream()).readObject();
		assertEquals("server_settings", first.getProperty("type"));
		post.close();
		get.close();
	}

	java.net.HttpURLConnection get(String path, String userPass) throws Exception
	{
		java.net.HttpURLConnection c = (java.net.HttpURLConnection)new java.net.URL("http://127.0.0.1:" + listener.getLocalPort() + path).openConnection();
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes()));
		return c;
	}

	@Test
	public void httpServesTheUsersFilesAndFolders() throws Exception
	{
		item.put("serverType", "HTTP");
		ServerStatus.server_settings.put("web404Text", "gone");
		Files.write(new File(real, "b c.txt").toPath(), "spaced".getBytes());
		assertEquals(401, get("/home/a.txt", "bob:wrong").getResponseCode());
		assertEquals("spaced", new String(get("/home/b%20c.txt", "bob:secret").getInputStream().readAllBytes()));
		String listing = new String(get("/home", "bob:secret").getInputStream().readAllBytes());
		assertTrue(listing, listing.indexOf("<a href=\"/home/b%20c.txt\">b c.txt</a>") > 0);
		java.net.HttpURLConnection missing = get("/home/missing.txt", "bob:secret");
		assertEquals(404, missing.getResponseCode());
		assertEquals("gone", new String(missing.getErrorStream().readAllBytes()));
		assertEquals("1", ServerStatus.server_info.getProperty("downloaded_files"));
		assertEquals("6", ServerStatus.server_info.getProperty("total_server_bytes_sent"));
	}

	@Test
	public void ftpRemoteAdminStreams() throws Exception
	{
		Properties bob = new Common().read_user("sg", "bob");
		bob.put("site", "(CONNECT)");
		new Common().write_user("sg", "bob", bob);
		Client up = new Client();
		up.login("secret");
		Socket d = up.pasv();
		assertTrue(up.cmd("STOR /x/StartBraneVikAdminSession.bin").startsWith("150"));
		new ObjectOutputStream(d.getOutputStream()).writeObject(new Properties());
		Client down = new Client();
		down.login("secret");
		Socket d2 = down.pasv();
		assertTrue(down.cmd("RETR StartBraneVikAdminSession.bin").startsWith("150"));
		Properties first = (Properties)new ObjectInputStream(d2.getInputStream()).readObject();
		assertEquals("server_settings", first.getProperty("type"));
		d2.close();
		assertTrue(down.reply().startsWith("226"));
	}

	@Test
	public void transferAmountsPerSessionAndDayStopTransfers() throws Exception
	{
		if (System.getProperty("branevik.home") == null)
			System.setProperty("branevik.home", System.getProperty("branevik.users"));
		ServerStatus.statTools.update("DELETE FROM TRANSFERS WHERE USERNAME=?", "bob");
		ServerStatus.statTools.add_transfer("bob", "127.0.0.1", "/home/earlier.bin", 2000, 1, "UPLOAD");
		Files.write(new File(real, "b.bin").toPath(), new byte[700]);
		bob("max_download_amount", "1", "max_upload_amount_day", "2");
		StringBuffer got = new StringBuffer();
		Thread sink = smtpSink(got);
		alert("User Exceeded Download Transfer Amount Per Session", "%user_name% reached the session download amount", "");
		Client c = new Client();
		c.login("secret");
		assertEquals(700, c.data("RETR /home/b.bin", null).indexOf("|226"));
		assertEquals("|550", c.data("RETR /home/b.bin", null));
		assertEquals("|226", c.data("STOR /home/u1.txt", "x".repeat(40)));
		assertEquals("|552", c.data("STOR /home/u2.txt", "x".repeat(100)));
		sink.join(10000);
		assertTrue(got.toString(), got.indexOf("Subject: bob reached the session download amount") >= 0);
	}

	@Test
	public void ratioAllowsDownloadsUpToTimesTheUploadsBarFreeRatioFolders() throws Exception
	{
		VFS vfs = new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/");
		vfs.addItem("/", "free", "FILE:" + real.getCanonicalPath() + "/", "dir");
		vfs.addPriv("/free", "(read)(view)(ratio)", 0);
		bob("ratio", "2", "ratio_field_permanent", "true");
		Client c = new Client();
		c.login("secret");
		assertTrue(c.cmd("RETR /home/a.txt").startsWith("550"));
		assertEquals("|226", c.data("STOR /home/up.txt", "abc"));
		assertEquals("hello|226", c.data("RETR /home/a.txt", null));
		assertEquals("|550", c.data("RETR /home/a.txt", null));
		assertEquals("hello|226", c.data("RETR /free/a.txt", null));
		Properties stored = new Common().read_user_no_cache("sg", "bob");
		assertEquals("3 5", stored.getProperty("user_bytes_received") + " " + stored.getProperty("user_bytes_sent"));
		c = new Client();
		c.login("secret");
		assertEquals("|550", c.data("RETR /home/a.txt", null));
	}

	@Test
	public void folderQuotaRefusesUploadsPastIt() throws Exception
	{
		new File(real, "q").mkdir();
		VFS vfs = new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/");
		vfs.addItem("/", "q", "FILE:" + real.getCanonicalPath() + "/q/", "dir");
		vfs.addPriv("/q", "(read)(write)(view)(quota100)", 0);
		Client c = new Client();
		c.login("secret");
		assertEquals("|552", c.data("STOR /q/big.txt", "x".repeat(200)));
		assertFalse(new File(real, "q/big.txt").exists());
		assertEquals("|226", c.data("STOR /q/ok.txt", "x".repeat(95)));
		assertEquals("|552", c.data("STOR /q/more.txt", "x".repeat(10)));
		assertEquals("|226", c.data("STOR /q/more.txt", "x".repeat(5)));
		assertTrue(c.cmd("STOR /q/full.txt").startsWith("550"));
		// the real files of the folder above: a.txt and the 100 bytes in q
		vfs.addPriv("/q", "(read)(write)(view)(real_quota)(quota104)", 0);
		bob("parent_quota_dir", "../");
		c = new Client();
		c.login("secret");
		assertTrue(c.cmd("STOR /q/real.txt").startsWith("550"));
	}

	@Test
	public void userSpeedLimitsHoldTransfersAndSlowDownloadsEnd() throws Exception
	{
		Files.write(new File(real, "b.bin").toPath(), new byte[10240]);
		Files.write(new File(real, "c.bin").toPath(), new byte[66560]);
		bob("speed_limit_download", "12", "speed_limit_upload", "12");
		Client c = new Client();
		c.login("secret");
		long start = System.currentTimeMillis();
		assertEquals(10240, c.data("RETR /home/b.bin", null).indexOf("|226"));
		assertEquals("|226", c.data("STOR /home/u.bin", "x".repeat(10240)));
		assertTrue(System.currentTimeMillis() - start >= 1500);
		bob("min_download_speed", "20");
		c = new Client();
		c.login("secret");
		assertEquals(65536, c.data("RETR /home/c.bin", null).indexOf("|550"));
	}

	@Test
	public void autoKickEndsTheUsersOldestSessionFromTheIp() throws Exception
	{
		bob("max_logins_ip", "1");
		new Common().write_user("sg", "amy", new Common().read_user_no_cache("sg", "bob"));
		Client amy = new Client();
		amy.reply();
		amy.cmd("USER amy");
		assertTrue("another user's session from the IP doesn't count", amy.cmd("PASS secret").startsWith("230"));
		Client first = new Client();
		assertTrue(first.login("secret").startsWith("230"));
		assertTrue(new Client().login("secret").startsWith("530"));
		bob("logins_ip_auto_kick", "true");
		assertTrue(new Client().login("secret").startsWith("230"));
		assertNull(first.in.readLine());
	}

	void set(String... kv)
	{
		for (int x = 0; x < kv.length; x += 2)
			ServerStatus.server_settings.put(kv[x], kv[x + 1]);
	}

	Properties ban()
	{
		return (Properties)((Vector)ServerStatus.server_settings.remove("ip_restrictions")).elementAt(0);
	}

	@Test
	public void hammeringConnectionsCommandsAndPasswordsBanTheIp() throws Exception
	{
		ServerSession.hammering.clear();
		set("hammer_attempts", "2", "hammer_banning", "10", "ban_timeout", "5");
		assertTrue(new Client().reply().startsWith("220"));
		assertTrue(new Client().reply().startsWith("220"));
		assertNull(new Client().in.readLine());
		Properties ban = ban();
		assertEquals("T 127.0.0.1", ban.getProperty("type") + " " + ban.getProperty("start_ip"));
		assertTrue(Math.abs(Long.parseLong(ban.getProperty("timeout")) - System.currentTimeMillis() - 300000) < 10000);
		set("hammer_attempts", "0", "chammer_attempts", "2", "chammer_banning", "10", "cban_timeout", "0");
		Client c = new Client();
		c.login("secret");
		assertTrue(c.cmd("FOO").startsWith("502"));
		assertTrue(c.cmd("CWD /nope").startsWith("550"));
		assertTrue(c.cmd("FOO").startsWith("502"));
		assertNull(c.in.readLine());
		assertNull(new Client().in.readLine());
		assertEquals("D", ban().getProperty("type"));
		set("chammer_attempts", "0", "phammer_attempts", "1", "phammer_banning", "10", "pban_timeout", "1");
		c = new Client();
		assertTrue(c.login("wrong").startsWith("530"));
		assertNull(c.cmd("PASS wrong"));
		assertNull(new Client().in.readLine());
		assertEquals("T", ban().getProperty("type"));
	}

	/** A one-mail SMTP sink on 127.0.0.1 that smtp_server names; the thread it answers gathers the conversation into got. */
	Thread smtpSink(final StringBuffer got) throws Exception
	{
		final ServerSocket sink = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		set("smtp_server", "127.0.0.1:" + sink.getLocalPort());
		Thread t = new Thread(() -> {
			try (ServerSocket l = sink; Socket s = l.accept()){
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				s.getOutputStream().write("220 sink\r\n".getBytes());
				boolean data = false;
				for (String line; (line = in.readLine()) != null;){
					got.append(line).append("\n");
					if (data && !line.equals("."))
						continue;
					s.getOutputStream().write((!data && line.toUpperCase().startsWith("DATA") ? "354 go\r\n" : "250 OK\r\n").getBytes());
					data = !data && line.toUpperCase().startsWith("DATA");
				}
			}catch(Exception e){}
		});
		t.start();
		return t;
	}

	/** The one alert of the settings: type, mailed from server@example.com to admin@example.com. */
	static void alert(String type, String subject, String body)
	{
		Properties alert = new Properties();
		alert.put("type", type);
		alert.put("from", "server@example.com");
		alert.put("to", "admin@example.com");
		alert.put("subject", subject);
		alert.put("body", body);
		ServerStatus.server_settings.put("alerts", new Vector(java.util.Arrays.asList(alert)));
	}

	@Test
	public void hackUserNameBansAtOnceAndMailsTheAlert() throws Exception
	{
		set("hack_usernames", "administrator, admin,root", "hban_timeout", "0");
		StringBuffer got = new StringBuffer();
		Thread sink = smtpSink(got);
		alert("IP Banned for Failed Logins", "Banned %user_ip%", "%user_name% tried from %user_ip%.");
		Client c = new Client();
		c.reply();
		c.cmd("USER Admin");
		assertNull(c.cmd("PASS x"));
		assertNull(new Client().in.readLine());
		assertEquals("D", ban().getProperty("type"));
		sink.join(10000);
		assertTrue(got.toString(), got.indexOf("RCPT TO:<admin@example.com>") >= 0 && got.indexOf("Subject: Banned 127.0.0.1") >= 0 && got.indexOf("Admin tried from 127.0.0.1.") >= 0);
	}

	@Test
	public void uploadEventsMailTheirFilesAtDisconnect() throws Exception
	{
		StringBuffer got = new StringBuffer();
		Thread sink = smtpSink(got);
		Properties event = new Properties();
		event.put("name", "uploads");
		event.put("event_user_action_list", "(upload)");
		event.put("event_action_list", "(send_email)");
		event.put("event_if_cb", "true");
		event.put("event_if_list", "(upload_dir)");
		event.put("event_dir_data", "/home/in/");
		event.put("event_after_cb", "true");
		event.put("event_after_list", "(disconnect)");
		event.put("from", "server@example.com");
		event.put("to", "%user_email%");
		event.put("subject", "%user_name% uploaded %user_session_upload_count% files");
		event.put("body", "<LINE>%the_file_path% %the_file_size_formatted%</LINE>");
		Properties bob = new Common().read_user("sg", "bob");
		bob.put("email", "bob@example.com");
		bob.put("events", new Vector(java.util.Arrays.asList(event)));
		new Common().write_user("sg", "bob", bob);
		new File(real, "in").mkdir();
		Client c = new Client();
		c.login("secret");
		assertEquals("|226", c.data("STOR /home/in/one.txt", "12345"));
		assertEquals("|226", c.data("STOR /home/two.txt", "12"));
		assertEquals("|226", c.data("STOR /home/in/three.txt", "123"));
		assertEquals(0, got.length());
		c.cmd("QUIT");
		sink.join(10000);
		assertTrue(got.toString(), got.indexOf("RCPT TO:<bob@example.com>") >= 0 && got.indexOf("Subject: bob uploaded 3 files") >= 0);
		assertTrue(got.toString(), got.indexOf("/home/in/one.txt 5 B\n/home/in/three.txt 3 B\n.") >= 0);
	}

	@Test
	public void userNamesAreLoweredAndUnknownOnesRemembered() throws Exception
	{
		set("lowercase_usernames", "true", "invalid_usernames_seconds", "60");
		Client c = new Client();
		c.reply();
		c.cmd("USER BOB");
		assertTrue(c.cmd("PASS secret").startsWith("230"));
		c.cmd("USER Ghost");
		assertTrue(c.cmd("PASS pw").startsWith("530"));
		Properties ghost = new Properties();
		ghost.put("username", "ghost");
		ghost.put("password", Common.encode_pass("pw", "DES"));
		new Common().write_user("sg", "ghost", ghost);
		c.cmd("USER ghost");
		assertTrue(c.cmd("PASS pw").startsWith("530"));
		set("invalid_usernames_seconds", "0");
		c.cmd("USER ghost");
		assertTrue(c.cmd("PASS pw").startsWith("230"));
	}

	@Test
	public void slowDirectoryScansWaitForEachFurtherMissingPath() throws Exception
	{
		set("slow_directory_scanners", "true");
		Client c = new Client();
		c.login("secret");
		long start = System.currentTimeMillis();
		assertTrue(c.cmd("CWD /nope").startsWith("550"));
		assertTrue(System.currentTimeMillis() - start < 900);
		assertTrue(c.cmd("LIST /nope").startsWith("550"));
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}

	@Test
	public void localhostRemoteAdminCanBeDenied() throws Exception
	{
		item.put("serverType", "HTTP");
		Properties bob = new Common().read_user("sg", "bob");
		bob.put("site", "(CONNECT)");
		new Common().write_user("sg", "bob", bob);
		set("deny_localhost_admin", "true");
		StringBuffer head = new StringBuffer();
		http("GET", "bob:secret", head);
		assertTrue(head.toString().startsWith("HTTP/1.1 401 "));
	}
}
