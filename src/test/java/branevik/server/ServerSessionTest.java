package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Base64;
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
}
