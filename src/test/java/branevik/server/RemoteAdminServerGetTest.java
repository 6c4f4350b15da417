package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import branevik.handlers.Common;

import com.branevik.client.VRL;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RemoteAdminServerGetTest
{
	Properties ports = new Properties();

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("branevik.home", Files.createTempDirectory("home").toFile().getCanonicalPath() + "/");
		Common.initSystemProperties(true);
		Properties prefs = new Properties();
		Common.set_defaults(prefs);
		Vector list = new Vector();
		String[] types = {"HTTP", "FTP", "FTPS", "SFTP"};
		for (int x = 0; x < types.length; x++)
		{
			ServerSocket free = new ServerSocket(0);
			ports.put(types[x], "" + free.getLocalPort());
			free.close();
			Properties item = new Properties();
			item.put("serverType", types[x]);
			item.put("ip", "127.0.0.1");
			item.put("port", ports.getProperty(types[x]));
			item.put("linkedServer", "MainUsers");
			list.addElement(item);
		}
		prefs.put("server_list", list);
		Common.writeXMLObject(System.getProperty("branevik.prefs") + "prefs.XML", prefs, "server_settings");
		String[] users = {"admin", "(CONNECT)", "plain", ""};
		for (int x = 0; x < users.length; x += 2)
		{
			Properties u = new Properties();
			u.put("username", users[x]);
			u.put("password", Common.encode_pass(users[x] + "pw", "DES"));
			u.put("site", users[x + 1]);
			new Common().write_user("MainUsers", users[x], u);
		}
		new ServerStatus(true, true);
		for (int x = 0; x < types.length; x++)
			for (int loops = 0; loops < 100; loops++)
			{
				try
				{
					new Socket("127.0.0.1", port(types[x])).close();
					break;
				}
				catch (IOException e)
				{
					Thread.sleep(100);
				}
			}
		// the SFTP item tells remote admin from SSH by what a connection sends within 200 ms: the host keys are made first
		for (int loops = 0; loops < 300 && !new java.io.File(System.getProperty("branevik.home") + "conf/ssh_host_dsa_key").exists(); loops++)
			Thread.sleep(100);
	}

	@After
	public void tearDown()
	{
		ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	int port(String type)
	{
		return Integer.parseInt(ports.getProperty(type));
	}

	static Properties serverInfo(ObjectInputStream in) throws Exception
	{
		Properties p = (Properties)in.readObject();
		while (!p.getProperty("type").equals("server_info"))
			p = (Properties)in.readObject();
		return (Properties)p.get("data");
	}

	Socket[] sockets = new Socket[2];

	ObjectInputStream httpAdmin() throws Exception
	{
		RemoteAdminServerGet rag = new RemoteAdminServerGet(null, null, null, "HTTP", "127.0.0.1", "" + port("HTTP"), "/", "", "admin", "adminpw", 0);
		VRL url = new VRL("HTTP://admin:adminpw@127.0.0.1:" + port("HTTP") + "/StartBraneVikAdminSession.bin");
		Socket sockIn = sockets[0] = new Socket("127.0.0.1", port("HTTP"));
		Socket sockOut = sockets[1] = new Socket("127.0.0.1", port("HTTP"));
		sockOut.getOutputStream().write(rag.makeHeader(url, "POST").getBytes("UTF8"));
		while (!rag.readLine(sockOut.getInputStream()).equals(""));
		new ObjectOutputStream(sockOut.getOutputStream()).writeObject(new Properties());
		sockIn.getOutputStream().write(rag.makeHeader(url, "GET").getBytes("UTF8"));
		while (!rag.readLine(sockIn.getInputStream()).equals(""));
		return new ObjectInputStream(sockIn.getInputStream());
	}

	@Test
	public void http() throws Exception
	{
		assertEquals("admin", serverInfo(httpAdmin()).getProperty("last_login_user"));
		sockets[0].close();
		sockets[1].close();
	}

	@Test(timeout = 20000)
	public void banReachesTheRemoteAdminsSettings() throws Exception
	{
		ObjectInputStream in = httpAdmin();
		serverInfo(in);
		Socket ftp = new Socket("127.0.0.1", port("FTP"), java.net.InetAddress.getByName("127.0.0.2"), 0);
		ftp.getOutputStream().write("USER plain\r\nPASS plainpw\r\n".getBytes());
		while (ServerStatus.siVG("user_list").size() == 0)
			Thread.sleep(50);
		Common.addCommand("ban", ((Properties)ServerStatus.siVG("user_list").elementAt(0)).getProperty("id"));
		String rules = "";
		while (rules.indexOf("127.0.0.2") < 0)
		{
			Properties p = (Properties)in.readObject();
			if (p.getProperty("type").equals("server_settings"))
				rules = ((Properties)p.get("data")).get("ip_restrictions").toString();
		}
		sockets[0].close();
		sockets[1].close();
		ftp.close();
	}

	@Test(timeout = 20000)
	public void statusIsRefreshedEveryRemoteAdminInterval() throws Exception
	{
		// an admin session of an earlier test in the same 10 s id slot must end first (both its threads), or its end would end this one
		for (int x = 0; x < 50 && ("" + System.currentTimeMillis() / 10000).equals(System.getProperty("branevik.remote_admin_id")); x++)
			Thread.sleep(100);
		Thread.sleep(500);
		ServerStatus.server_settings.put("remote_admin_interval", "2");
		ObjectInputStream in = httpAdmin();
		serverInfo(in);
		Thread changer = new Thread(() -> {
			for (int x = 0; !Thread.interrupted(); x++)
			{
				ServerStatus.siPUT("last_login_user", "u" + x);
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		changer.start();
		serverInfo(in);
		long start = System.currentTimeMillis();
		serverInfo(in);
		serverInfo(in);
		long gap = (System.currentTimeMillis() - start) / 2;
		changer.interrupt();
		assertTrue("" + gap, gap >= 1800 && gap < 3000);
		sockets[0].close();
		sockets[1].close();
	}

	@Test(timeout = 20000)
	public void ftpsItemTalksImplicitTls() throws Exception
	{
		String url = "FTPS://admin:adminpw@127.0.0.1:" + port("FTPS") + "/StartBraneVikAdminSession.bin";
		Properties item = new Properties();
		item.put("root_dir", "/");
		item.put("url", url);
		VFS uVFS = new VFS();
		ObjectOutputStream out = new ObjectOutputStream(new VFS_FTP(uVFS, url, false).getOutputStream(0, item, true));
		out.flush();
		ObjectInputStream in = new ObjectInputStream(new VFS_FTP(uVFS, url, false).getInputStream(0, item));
		assertEquals("admin", serverInfo(in).getProperty("last_login_user"));
		out.close();
		in.close();
	}

	@Test
	public void sftp() throws Exception
	{
		byte[] b = "admin:adminpw".getBytes("UTF8");
		Socket[] s = new Socket[2];
		String[] ends = {"I", "O"};
		for (int x = 0; x < 2; x++)
		{
			Socket raw = new Socket("127.0.0.1", port("SFTP"));
			raw.getOutputStream().write(("CRUSH_REMOTE_ADMIN_" + ends[x]).getBytes());
			s[x] = Common.getSSLContext("builtin", "builtin", "branevik", "branevik", "TLS", false, true).getSocketFactory().createSocket(raw, "127.0.0.1", port("SFTP"), true);
			((SSLSocket)s[x]).setUseClientMode(false);
			s[x].getOutputStream().write((b.length + "    ").substring(0, 4).getBytes());
			s[x].getOutputStream().write(b);
		}
		new ObjectOutputStream(s[0].getOutputStream()).flush();
		assertEquals("admin", serverInfo(new ObjectInputStream(s[1].getInputStream())).getProperty("last_login_user"));
		s[0].close();
		s[1].close();
	}

	@Test
	public void wrongPasswordAndNoConnectRightAreRefused() throws Exception
	{
		Properties item = new Properties();
		item.put("root_dir", "/");
		String[] urls = {"FTP://admin:wrong@127.0.0.1:" + port("FTP") + "/StartBraneVikAdminSession.bin", "FTP://plain:plainpw@127.0.0.1:" + port("FTP") + "/StartBraneVikAdminSession.bin"};
		String[] replies = {"Expected 230 but got 530 Access denied", "550 "};
		for (int x = 0; x < urls.length; x++)
		{
			item.put("url", urls[x]);
			try
			{
				new VFS_FTP(new VFS(), urls[x], false).getOutputStream(0, item, true);
				fail();
			}
			catch (IOException e)
			{
				assertTrue(e.getMessage(), e.getMessage().startsWith(replies[x]));
			}
		}
		for (int loops = 0; loops < 50 && ServerStatus.siVG("user_list").size() > 0; loops++)
			Thread.sleep(100);
		assertEquals(0, ServerStatus.siVG("user_list").size());
	}

	@Test
	public void replyWithoutIdIsStillRouted()
	{
		Properties data = new Properties();
		data.put("type", "method_return");
		Properties m = new Properties();
		m.put("type", "method");
		m.put("name", "clearMaxTransferAmounts");
		m.put("data", data);
		RemoteAdminServerGet rag = new RemoteAdminServerGet(null, null, null, "HTTP", "127.0.0.1", "1", "/", "", "admin", "adminpw", 0);
		rag.handleUsermanagerHooks(m);
		assertTrue(rag.callBackHolder.get(data.getProperty("id")) == data);
	}
}
