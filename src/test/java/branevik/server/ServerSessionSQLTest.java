package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import branevik.db.SQLTools;
import branevik.db.SQLToolsTest;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** With externalSqlUsers the FTP login reads the user from MariaDB and the server writes its changes there (skipped when none is reachable). */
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

	/** Users in MariaDB (a new server group); sue, written with kv (key value ...), logs in with pw. */
	String sqlUsers(String... kv) throws Exception
	{
		SQLToolsTest.setUp();
		String group = "S" + System.currentTimeMillis();
		System.setProperty("branevik.users", Files.createTempDirectory("users").toFile().getCanonicalPath() + "/");
		System.setProperty("branevik.backup", Files.createTempDirectory("backup").toFile().getCanonicalPath() + "/");
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_settings.put("externalSqlUsers", "true");
		ServerStatus.server_settings.put("sqlItems", SQLToolsTest.db);
		ServerStatus.server_info = new Properties();
		ServerStatus.server_info.put("user_list", new Vector());
		ServerStatus.server_info.put("recent_user_list", new Vector());
		ServerStatus.server_info.put("server_log_add", new Vector());
		sqt = new SQLTools();
		sqt.setSettings(SQLToolsTest.db);
		Properties sue = new Properties();
		sue.put("username", "sue");
		sue.put("password", Common.encode_pass("pw", "DES"));
		for (int x = 0; x < kv.length; x += 2)
			sue.put(kv[x], kv[x + 1]);
		File real = Files.createTempDirectory("real").toFile();
		Files.write(new File(real, "a.txt").toPath(), "hello".getBytes());
		VFS vfs = new VFS(Files.createTempDirectory("vfs").toFile().getCanonicalPath() + "/VFS/");
		vfs.addItem("/", "home", "FILE:" + real.getCanonicalPath() + "/", "dir");
		vfs.addPriv("/home", "(read)(view)", 0);
		sqt.writeUser(group, "sue", sue, null, vfs.getHome(), vfs.getPermission0());
		listener = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		return group;
	}

	SQLTools sqt;

	@Test
	public void sqlUserLogsInOverFtp() throws Exception
	{
		String group = sqlUsers();
		assertTrue(ftp(group, "pw", null).startsWith("230"));
		assertTrue(ftp(group, "bad", null).startsWith("530"));
	}

	@Test
	public void theServersChangesToAnSqlUserAreStored() throws Exception
	{
		SimpleDateFormat f = new SimpleDateFormat(ServerSession.EXPIRE_PASSWORD_FORMAT);
		String group = sqlUsers("auto_set_pass", "true", "account_expire", "01/01/40 10:00 AM", "account_expire_rolling_days", "3", "expire_password", "true", "expire_password_days", "5",
				"expire_password_when", f.format(new Date(System.currentTimeMillis() + 86400000L)), "email", "sue@example.com", "ratio_field_permanent", "true");
		ServerStatus.server_settings.put("smtp_server", "127.0.0.1:1");
		assertTrue(ftp(group, "pw2", null).startsWith("230"));
		assertTrue(ftp(group, "pw", null).startsWith("530"));
		assertEquals("hello|226", ftp(group, "pw2", "/home/a.txt"));
		Properties sue = sqt.loadUser(group, "sue", null, false, null);
		assertEquals("false", sue.getProperty("auto_set_pass"));
		assertTrue(Math.abs(f.parse(sue.getProperty("expire_password_when")).getTime() - System.currentTimeMillis() - 5 * 86400000L) < 7200000);
		assertEquals(sue.getProperty("expire_password_when"), sue.getProperty("expire_password_reminded"));
		long expires = new SimpleDateFormat("MM/dd/yy hh:mm aa").parse(sue.getProperty("account_expire")).getTime();
		assertTrue(Math.abs(expires - System.currentTimeMillis() - 3 * 86400000L) < 7200000);
		assertEquals("5", sue.getProperty("user_bytes_sent"));
	}

	/** Logs sue in with pass; with a file, downloads it: what came and the end reply, else the login's reply. */
	String ftp(String group, String pass, String file) throws Exception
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
		if (file != null){
			c.getOutputStream().write("PASV\r\n".getBytes());
			String[] p = reply(in).replaceAll(".*\\((.*)\\).*", "$1").split(",");
			Socket d = new Socket("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
			c.getOutputStream().write(("RETR " + file + "\r\n").getBytes());
			reply(in);
			reply = new String(d.getInputStream().readAllBytes()) + "|" + reply(in).substring(0, 3);
			d.close();
		}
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
