package branevik.server;

import static org.junit.Assert.assertTrue;

import branevik.db.SQLTools;
import branevik.db.SQLToolsTest;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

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

/** With externalSqlUsers the FTP login reads the user from MariaDB (skipped when none is reachable). */
public class ServerSessionSQLTest
{
	ServerSocket listener;

	@After
	public void tearDown() throws Exception
	{
		UserManager5.dbMode = "XML";
		if (listener != null)
			listener.close();
	}

	@Test
	public void sqlUserLogsInOverFtp() throws Exception
	{
		SQLToolsTest.setUp();
		String group = "S" + System.currentTimeMillis();
		System.setProperty("branevik.users", Files.createTempDirectory("users").toFile().getCanonicalPath() + "/");
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_settings.put("externalSqlUsers", "true");
		ServerStatus.server_settings.put("sqlItems", SQLToolsTest.db);
		ServerStatus.server_info = new Properties();
		ServerStatus.server_info.put("user_list", new Vector());
		ServerStatus.server_info.put("recent_user_list", new Vector());
		ServerStatus.server_info.put("server_log_add", new Vector());
		SQLTools sqt = new SQLTools();
		sqt.setSettings(SQLToolsTest.db);
		Properties sue = new Properties();
		sue.put("username", "sue");
		sue.put("password", Common.encode_pass("pw", "DES"));
		sqt.writeUser(group, "sue", sue, null, "", new Properties());
		listener = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		assertTrue(ftp(group, "pw").startsWith("230"));
		assertTrue(ftp(group, "bad").startsWith("530"));
	}

	String ftp(String group, String pass) throws Exception
	{
		Socket c = new Socket("127.0.0.1", listener.getLocalPort());
		Properties item = new Properties();
		item.put("serverType", "FTP");
		item.put("linkedServer", group);
		new Thread(new QuickConnect(new Server(item, null, "test"), listener.getLocalPort(), listener.accept(), "127.0.0.1", "127.0.0.1_" + listener.getLocalPort(), item, null)).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
		reply(in);
		c.getOutputStream().write("USER sue\r\n".getBytes());
		reply(in);
		c.getOutputStream().write(("PASS " + pass + "\r\n").getBytes());
		String reply = reply(in);
		c.close();
		return reply;
	}

	static String reply(BufferedReader in) throws Exception
	{
		String line = in.readLine();
		while (line.charAt(3) == '-')
			line = in.readLine();
		return line;
	}
}
