package branevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.server.ServerSession;
import branevik.server.ServerStatus;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainFrameTest
{
	static MainFrame f;
	static Dialogs dialogs;
	static int number = 0;
	Vector sessions = new Vector();

	@BeforeClass
	public static void start() throws Exception
	{
		System.setProperty("branevik.home", Files.createTempDirectory("home").toFile().getCanonicalPath() + "/");
		Common.initSystemProperties(true);
		new ServerStatus(false, true);
		ServerStatus.server_settings.put("never_ban", "");
		dialogs = new Dialogs();
		f = new MainFrame(null);
		f.setSettings(ServerStatus.server_settings, ServerStatus.server_info);
	}

	@AfterClass
	public static void stop()
	{
		dialogs.interrupt();
		if (f.user_manager != null)
			f.user_manager.dispose();
		f.dispose();
		ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	/** A session from ip on a real socket, listed in user_list; returns the client's end. */
	Socket connect(String ip) throws Exception
	{
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Socket client = new Socket("127.0.0.1", listener.getLocalPort());
		Socket accepted = listener.accept();
		listener.close();
		Properties item = new Properties();
		item.put("serverType", "FTP");
		ServerSession s = new ServerSession(accepted, ++number, ip, client.getLocalPort(), "127.0.0.1", "127.0.0.1_1", item, item);
		s.user_info.put("session", s);
		sessions.addElement(s.user_info);
		ServerStatus.siVG("user_list").addElement(s.user_info);
		client.setSoTimeout(5000);
		return client;
	}

	void select(String ip) throws Exception
	{
		String display = "";
		for (int x = 0; x < 100 && !(f.user_list.getModel() instanceof DefaultListModel && ((DefaultListModel)f.user_list.getModel()).contains(display)); x++)
		{
			Thread.sleep(100);
			for (int i = 0; i < sessions.size(); i++)
				if (((Properties)sessions.elementAt(i)).getProperty("user_ip").equals(ip))
					display = ((Properties)sessions.elementAt(i)).getProperty("display", "");
		}
		f.user_list.setSelectedValue(display, false);
		f.update_gui();
	}

	Properties firstRule()
	{
		return (Properties)((Vector)ServerStatus.server_settings.get("ip_restrictions")).elementAt(0);
	}

	@Test
	public void banButtonsDenyTheIpAndKickTheSession() throws Exception
	{
		Socket client = connect("127.0.0.2");
		select("127.0.0.2");
		f.bankick_btn_actionPerformed(null);
		assertEquals(-1, client.getInputStream().read());
		assertEquals("D", firstRule().getProperty("type"));
		assertFalse(ServerSession.ipAllowed((Vector)ServerStatus.server_settings.get("ip_restrictions"), "127.0.0.2"));

		client = connect("127.0.0.3");
		select("127.0.0.3");
		dialogs.answers.addElement("5");
		f.tempbankick_btn_actionPerformed(null);
		assertEquals(-1, client.getInputStream().read());
		assertEquals("T", firstRule().getProperty("type"));
		assertEquals("127.0.0.3", firstRule().getProperty("start_ip"));
		assertTrue(Long.parseLong(firstRule().getProperty("timeout")) > System.currentTimeMillis() + 4 * 60000L);
		ServerStatus.siVG("user_list").removeAll(sessions);
	}

	@Test
	public void kickUnderTheQuickFilterEndsTheFilteredSession() throws Exception
	{
		Socket other = connect("127.0.0.4");
		Socket client = connect("127.0.0.5");
		f.quick_filter_field.setText("127.0.0.5");
		f.quick_filter_field_keyReleased(null);
		for (int x = 0; x < 100 && (f.si_user_list == null || f.user_list.getModel().getSize() != 1); x++)
			Thread.sleep(100);
		select("127.0.0.5");
		f.Kick_btn_actionPerformed(null);
		assertEquals(-1, client.getInputStream().read());
		other.setSoTimeout(500);
		try
		{
			other.getInputStream().read();
			assertTrue("the unfiltered session was kicked", false);
		}
		catch (SocketTimeoutException e)
		{
		}
		f.quick_filter_field.setText("");
		for (int x = 0; x < 100 && f.si_user_list != null; x++)
			Thread.sleep(100);
		ServerStatus.siVG("user_list").removeAll(sessions);
	}

	@Test
	public void editUserOpensTheEditorOnTheSessionsUser() throws Exception
	{
		Properties bob = new Properties();
		bob.put("username", "bob");
		new Common().write_user("lookup_21", "bob", bob);
		connect("127.0.0.6");
		((Properties)sessions.lastElement()).put("user_name", "bob");
		select("127.0.0.6");
		f.edituser_btn_actionPerformed(null);
		for (int x = 0; x < 50 && !"bob".equals(((UserManager5)f.user_manager).userList.getSelectedValue()); x++)
			Thread.sleep(100);
		assertEquals("bob", ((UserManager5)f.user_manager).userList.getSelectedValue());
		ServerStatus.siVG("user_list").removeAll(sessions);
	}

	@Test
	public void logRollsKeepsFilesLeavesOutFilteredLinesAndTheUserLogPaneKeepsItsBuffer() throws Exception
	{
		java.io.File dir = Files.createTempDirectory("logs").toFile();
		String[] settings = {"log_location", dir + "/", "roll_log", "true", "roll_log_size", "0.001", "roll_log_count", "2", "filter_log_text", "NOISE, PASS "};
		for (int x = 0; x < settings.length; x += 2)
			ServerStatus.server_settings.put(settings[x], settings[x + 1]);
		for (int x = 0; x < 150; x++)
			ServerStatus.thisObj.append_log("line " + x + (x % 3 == 0 ? " NOISE" : x % 3 == 1 ? " PASS secret" : "") + " ..................................................", "RUN_SERVER", null);
		ServerStatus.thisObj.append_log("last line", "RUN_SERVER", null);
		java.io.File log = new java.io.File(dir, "BraneVik.log");
		String[] rolled = dir.list((d, n) -> n.matches("BraneVik_\\d{8}_\\d{6}_\\d{3}\\.log"));
		assertEquals(3, dir.list().length);
		assertEquals(2, rolled.length);
		String all = new String(Files.readAllBytes(log.toPath()));
		for (int x = 0; x < rolled.length; x++)
			all += new String(Files.readAllBytes(new java.io.File(dir, rolled[x]).toPath()));
		assertTrue(all, all.indexOf("NOISE") < 0 && all.indexOf("secret") < 0 && all.indexOf("last line") > 0);
		assertTrue(log.length() < 1048 + 80);

		ServerStatus.server_settings.put("roll_daily_logs", "true");
		ServerStatus.server_settings.put("roll_log_count", "0");
		ServerStatus.thisObj.append_log("same day", "RUN_SERVER", null);
		assertEquals(3, dir.list().length);
		log.setLastModified(System.currentTimeMillis() - 86400000L);
		ServerStatus.thisObj.append_log("next day", "RUN_SERVER", null);
		assertEquals("next day\r\n", new String(Files.readAllBytes(log.toPath())));
		assertEquals(4, dir.list().length);
		assertTrue(java.util.Arrays.asList(dir.list()).toString(), dir.list((d, n) -> n.startsWith("BraneVik_" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)))).length == 1);

		ServerStatus.server_settings.put("user_log_buffer", "2");
		connect("127.0.0.7");
		Vector userLog = (Vector)((Properties)sessions.lastElement()).get("user_log");
		for (int x = 0; x < 100; x++)
			userLog.addElement("user line " + x + " ..................................................");
		select("127.0.0.7");
		assertTrue(f.user_log.getDocument().getLength() <= 2048 && f.user_log.getText().trim().endsWith("user line 99 .................................................."));
		ServerStatus.siVG("user_list").removeAll(sessions);
	}

	@Test(timeout = 60000)
	public void importUsersHandsTheChosenFileToTheChosenConverter() throws Throwable
	{
		final java.io.File in = java.io.File.createTempFile("users", ".txt");
		Files.write(in.toPath(), ("carol\tpw\t" + in.getParent() + "\t\tcarol@example.com\n").getBytes("UTF-8"));
		dialogs.answers.addElement("FTP://lookup:21/");
		dialogs.answers.addElement(LOC.G("Import Tab Delimited Text..."));
		new Thread(() -> {
			for (int x = 0; x < 300; x++)
			{
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog)w).getContentPane().getComponentCount() > 0 && ((javax.swing.JDialog)w).getContentPane().getComponent(0) instanceof javax.swing.JFileChooser)
					{
						javax.swing.JFileChooser c = (javax.swing.JFileChooser)((javax.swing.JDialog)w).getContentPane().getComponent(0);
						javax.swing.SwingUtilities.invokeLater(() -> { c.setSelectedFile(in); c.approveSelection(); });
						return;
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		}).start();
		Dialogs.edt(() -> f.importUsers());
		assertEquals("carol@example.com", new Common().read_user("lookup_21", "carol").getProperty("email"));
	}
}
