package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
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
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = probe.getLocalPort();
		probe.close();
		new ServerStatus(false, true);
		Properties copy = (Properties)Common.CLONE(ServerStatus.server_settings);
		Properties item = new Properties();
		item.put("serverType", "FTP");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + port);
		Vector list = new Vector();
		list.addElement(item);
		copy.put("server_list", list);
		setSettings(copy);
		Common.addCommand("start_new_servers");
		Properties live = (Properties)((Vector)ServerStatus.server_settings.get("server_list")).elementAt(0);
		waitFor(live, "true");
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
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = probe.getLocalPort();
		probe.close();
		new ServerStatus(false, true);
		Properties copy = (Properties)Common.CLONE(ServerStatus.server_settings);
		Properties item = new Properties();
		item.put("serverType", "SFTP");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + port);
		item.put("ssh_rsa_enabled", "false");
		item.put("ssh_dsa_enabled", "false");
		Vector list = new Vector();
		list.addElement(item);
		copy.put("server_list", list);
		setSettings(copy);
		Common.addCommand("start_new_servers");
		Properties live = (Properties)((Vector)ServerStatus.server_settings.get("server_list")).elementAt(0);
		for (int x = 0; x < 200 && live.getProperty("busyMessage", "").equals(""); x++)
			Thread.sleep(50);
		assertTrue(live.getProperty("busyMessage"), live.getProperty("busyMessage").indexOf("host keys") >= 0);
		waitFor(live, "false");

		copy = (Properties)Common.CLONE(ServerStatus.server_settings);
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
}
