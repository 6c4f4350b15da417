package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;

/**
 * The README's custom server example, compiled as written there, is started, updated and stopped
 * by the server core's commands.
 */
public class CustomServerTest
{
	ClassLoader saved = Thread.currentThread().getContextClassLoader();

	@After
	public void tearDown()
	{
		if (ServerStatus.thisObj != null)
			ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
		Thread.currentThread().setContextClassLoader(saved);
	}

	@Test
	public void readmeExampleStartsGetsUpdatesAndStops() throws Exception
	{
		String readme = new String(Files.readAllBytes(new File("README.md").toPath()));
		StringBuffer src = new StringBuffer();
		for (String line : readme.substring(readme.indexOf("## Custom server items")).split("\n"))
			if (line.startsWith("    ") && !line.startsWith("    javac") && !line.startsWith("    java "))
				src.append(line.substring(4)).append("\n");
		File dir = Files.createTempDirectory("custom").toFile();
		Files.write(new File(dir, "HelloServer.java").toPath(), src.toString().getBytes());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), new File(dir, "HelloServer.java").getPath()));
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new java.net.URL[]{dir.toURI().toURL()}, saved));

		System.setProperty("branevik.home", Files.createTempDirectory("home").toFile().getCanonicalPath() + "/");
		Common.initSystemProperties(true);
		new ServerStatus(false, true);
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Properties item = new Properties();
		item.put("serverType", "CUSTOM");
		item.put("server_class", "HelloServer");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + probe.getLocalPort());
		probe.close();
		Properties settings = (Properties)Common.CLONE(ServerStatus.server_settings);
		Vector list = new Vector();
		list.addElement(item);
		settings.put("server_list", list);
		ServerStatusTest.setSettings(settings);
		Properties action = new Properties();
		action.put("action", "start");
		action.put("id", "0");
		Common.addCommand("server_item_action", action);
		Properties live = (Properties)((Vector)ServerStatus.server_settings.get("server_list")).elementAt(0);
		waitForDisplay(live, "HelloServer: 2 updates");

		action = new Properties();
		action.put("action", "stop");
		action.put("id", "0");
		Common.addCommand("server_item_action", action);
		waitForDisplay(live, "HelloServer stopped after");
		ServerStatusTest.waitFor(live, "false");
	}

	static void waitForDisplay(Properties item, String text) throws Exception
	{
		for (int x = 0; x < 100 && item.getProperty("display", "").indexOf(text) < 0; x++)
			Thread.sleep(100);
		assertTrue(item.getProperty("display", ""), item.getProperty("display", "").indexOf(text) >= 0);
	}
}
