package branevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class CrushControllerTest
{
	@After
	public void tearDown()
	{
		if (ServerStatus.thisObj != null)
			ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	static void waitFor(CrushController c, int port, String running) throws Exception
	{
		for (int x = 0; x < 100 && !c.queryServer("127.0.0.1", port, "FTP").getProperty("running", "").equals(running); x++)
			Thread.sleep(50);
		assertEquals(running, c.queryServer("127.0.0.1", port, "FTP").getProperty("running"));
	}

	@Test
	public void serverLifecycleAndPasswordThroughTheCore() throws Exception
	{
		System.setProperty("branevik.home", Files.createTempDirectory("home").toFile().getCanonicalPath() + "/");
		Common.initSystemProperties(true);
		Properties prefs = new Properties();
		prefs.put("server_list", new Vector());
		Common.writeXMLObject(System.getProperty("branevik.prefs") + "prefs.XML", prefs, "server_settings");
		new ServerStatus(false, true);
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = probe.getLocalPort();
		probe.close();

		CrushController c = new CrushController();
		assertSame(ServerStatus.server_settings, c.getServerSettings());
		assertEquals("FTP", c.createServer("127.0.0.1", port, "ftp").getProperty("serverType"));
		c.startServer("127.0.0.1", port, "FTP").join();
		waitFor(c, port, "true");
		Socket s = new Socket("127.0.0.1", port);
		assertTrue(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine().startsWith("220"));
		s.close();
		c.stopServer("127.0.0.1", port, "FTP").join();
		waitFor(c, port, "false");
		c.deleteServer("127.0.0.1", port, "FTP").join();
		new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")).close();
		try
		{
			c.queryServer("127.0.0.1", port, "FTP");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("query failed.Server not found.", e.getMessage());
		}
		assertEquals("secret", Common.decode_pass(c.encodePass("secret")));
	}
}
