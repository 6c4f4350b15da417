package branevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import branevik.gui.Dialogs;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

public class UserManagerTest
{
	@Test
	public void miniURLStoresTheSelectedItemForTheUserAndPostsTheSettings()
	{
		Vector commands = new Vector();
		System.getProperties().put("branevik.commands", commands);
		UserManager um = new UserManager(new Properties(), new Properties());
		Properties item = new Properties();
		item.put("name", "docs");
		item.put("type", "DIR");
		um.virtual_tree.refresh(new Vector(Arrays.asList(item)), "/");
		um.user = new Properties();
		um.user.put("username", "bob");
		um.user.put("password", Common.encode_pass("secret", "DES"));

		Properties p = um.new getAction("MINIURL").addMiniURL();

		assertSame(p, ((Vector) um.server_settings.get("miniURLs")).elementAt(0));
		assertEquals("/docs/", p.getProperty("redirect"));
		assertEquals("bob", p.getProperty("user"));
		assertEquals("secret", Common.decode_pass(p.getProperty("pass")));
		assertSame(um.server_settings, ((Properties) ((Properties) commands.elementAt(0)).get("data")).get("data"));
	}

	@Test
	public void directoryTableGivesTheListingItemOfARowAndNullOutsideTheRows()
	{
		DirectoryTable table = new DirectoryTable(new UserManager(new Properties(), new Properties()));
		Properties item = new Properties();
		item.put("name", "a.txt");
		table.refresh(new Vector(Arrays.asList(item)), "/");
		assertSame(item, table.getItem(0));
		assertNull(table.getItem(-1));
	}

	String users;
	UserManager um;
	Dialogs d;
	Common c = new Common();

	/** The version 4 editor on a fresh users folder, with the server core running. */
	void open() throws Throwable
	{
		String home = Files.createTempDirectory("um4").toFile().getCanonicalPath() + "/";
		users = home + "users/";
		System.setProperty("branevik.version", "4");
		System.setProperty("branevik.users", users);
		System.setProperty("branevik.backup", home);
		System.setProperty("branevik.prefs", home);
		System.getProperties().put("branevik.commands", new Vector());
		new ServerStatus(false, true);
		d = new Dialogs();
		Dialogs.edt(() -> {
			um = new UserManager(ServerStatus.server_settings, ServerStatus.server_info);
			um.initGui();
			um.load_user_tree("sg");
		});
	}

	@After
	public void tearDown()
	{
		System.clearProperty("branevik.version");
		if (d != null)
			d.interrupt();
		if (um != null)
			um.dispose();
		if (ServerStatus.thisObj != null)
			ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	void addUser(String name) throws Throwable
	{
		d.answers.add(name);
		Dialogs.edt(() -> um.add_buttonActionPerformed(null));
	}

	void select(String name) throws Throwable
	{
		Dialogs.edt(() -> um.selectNamedItem(name));
		Dialogs.edt(() -> um.do_selection(false));
	}

	Properties stored(String name)
	{
		return c.read_user_no_cache("sg", name);
	}

	static JTextField field(Object o, String name)
	{
		return (JTextField)Dialogs.get(o, name);
	}

	@Test
	public void addDuplicateRenameAndDeleteAUser() throws Throwable
	{
		open();
		addUser("ann");
		assertEquals("ann", stored("ann").getProperty("username"));
		d.answers.add("ann2");
		Dialogs.edt(() -> um.copy_buttonActionPerformed(null));
		assertEquals("ann", stored("ann2").getProperty("username"));
		select("ann2");
		um.username_field.setText("bea");
		Dialogs.edt(() -> um.apply_buttonActionPerformed(null));
		assertEquals(null, stored("ann2"));
		assertEquals("bea", stored("bea").getProperty("username"));
		select("ann");
		Dialogs.edt(() -> um.remove_buttonActionPerformed(null));
		assertFalse(new File(users + "sg/ann").exists());
	}

	@Test
	public void passwordIsStoredEncoded() throws Throwable
	{
		open();
		addUser("ann");
		um.password_field.setText("s3cret");
		Dialogs.edt(() -> um.apply_buttonActionPerformed(null));
		assertEquals(Common.encode_pass("s3cret", "DES"), stored("ann").getProperty("password"));
	}

	@Test
	public void droppingAUserOnAnotherMakesAGroupAndInheritsFromIt() throws Throwable
	{
		open();
		addUser("team");
		um.max_idle_time_field.setText("7");
		Dialogs.edt(() -> um.apply_buttonActionPerformed(null));
		addUser("ann");
		Dialogs.edt(() -> {
			um.selectNamedItem("ann");
			um.selected_paths = um.tree.getSelectionPaths();
			um.selectNamedItem("team");
			um.dragging = true;
			um.treeMouseReleased(new java.awt.event.MouseEvent(um.tree, 0, 0, 0, 1, 1, 1, false));
		});
		assertEquals("team", Common.get_group("sg", "ann"));
		select("ann");
		Dialogs.edt(() -> {
			javax.swing.JComboBox i = (javax.swing.JComboBox)Dialogs.get(um, "i_max_idle_time");
			i.setSelectedItem("team");
			um.apply_buttonActionPerformed(null);
		});
		assertTrue(stored("ann").getProperty("max_idle_time").endsWith("@team"));
		assertEquals("7", um.ut.getEndUserObject("ann", "max_idle_time", null, "sg", 0));
	}

	@Test
	public void virtualFolderFileAndRemoteUrlWithPrivilegesAreSaved() throws Throwable
	{
		open();
		addUser("ann");
		final File dir = Files.createTempDirectory("share").toFile().getCanonicalFile();
		final File file = new File(dir, "f.txt");
		file.createNewFile();
		Dialogs.edt(() -> um.add_to_VFS("/", "docs", "FILE:" + dir + "/", true));
		Dialogs.edt(() -> um.add_to_VFS("/", "f.txt", "FILE:" + file, false));
		Dialogs.edt(() -> {
			um.jRemotePanel = new javax.swing.JDialog();
			field(um, "remote_file_name_field").setText("far");
			field(um, "remote_url_field").setText("FTP://u:p@127.0.0.1:2121/x/");
			um.remote_save_buttonActionPerformed(null);
		});
		um.virtual_listing_thread.join();
		Dialogs.edt(() -> um.do_refresh_and_select());
		Dialogs.edt(() -> um.virtual_tree.setRowSelectionInterval(0, 0));
		Dialogs.edt(() -> um.add_selection_priv("(write)"));
		Dialogs.edt(() -> um.apply_buttonActionPerformed(null));
		branevik.server.VFS v = new branevik.handlers.UserTools().getVFS("ann", "sg");
		assertEquals("FILE:" + dir + "/", v.get_item("/docs/").getProperty("url"));
		assertEquals("FILE:" + file, v.get_item("/f.txt").getProperty("url"));
		assertEquals("FTP://u:p@127.0.0.1:2121/x/", v.get_item("/far/").getProperty("url"));
		assertEquals("(read)(view)(resume)(write)", v.getPriv("/docs/"));
	}

	@Test
	public void settingsTabsLoadAndSaveTheirKeys() throws Throwable
	{
		open();
		addUser("ann");
		Properties u = stored("ann");
		String[] keys = {"speed_limit_download", "50", "max_download_amount_day", "100", "ratio", "2", "max_logins", "3", "day_of_week_allow", "135", "hours_of_day", "1,2", "account_expire", "12/31/30 11:59 PM", "welcome_message", "hi", "max_idle_time", "7", "WebServerMode", "true"};
		for (int x = 0; x < keys.length; x += 2)
			u.put(keys[x], keys[x + 1]);
		Vector ips = new Vector();
		Properties ip = new Properties();
		ip.put("type", "A");
		ip.put("start_ip", "10.0.0.1");
		ip.put("stop_ip", "10.0.0.9");
		ips.addElement(ip);
		ip = (Properties)ip.clone();
		ip.put("type", "T");
		ip.put("timeout", "1800000000000");
		ips.addElement(ip);
		u.put("ip_restrictions", ips);
		c.write_user("sg", "ann", u);
		Dialogs.edt(() -> um.tree.setSelectionRow(0));
		Dialogs.edt(() -> um.do_selection(true));
		select("ann");
		Dialogs.edt(() -> um.apply_buttonActionPerformed(null));
		Properties s = stored("ann");
		for (int x = 0; x < keys.length; x += 2)
			assertEquals(keys[x], keys[x + 1], s.getProperty(keys[x]));
		assertEquals(ips, s.get("ip_restrictions"));
	}

	@Test
	public void saveReachesAKeptSession() throws Throwable
	{
		open();
		addUser("ann");
		java.net.ServerSocket listener = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		java.net.Socket client = new java.net.Socket("127.0.0.1", listener.getLocalPort());
		Properties item = new Properties();
		item.put("linkedServer", "sg");
		branevik.server.ServerSession session = new branevik.server.ServerSession(listener.accept(), 1, "127.0.0.1", client.getLocalPort(), "127.0.0.1", "x", item, item);
		listener.close();
		assertTrue(session.verify_user("ann", ""));
		um.max_idle_time_field.setText("42");
		Dialogs.edt(() -> um.apply_buttonActionPerformed(null));
		for (int x = 0; x < 40 && !session.user.getProperty("max_idle_time").equals("42"); x++)
			Thread.sleep(100);
		assertEquals("42", session.user.getProperty("max_idle_time"));
		client.close();
	}

	@Test(timeout = 30000)
	public void testEmailPostsSendEmail() throws Throwable
	{
		open();
		addUser("ann");
		ServerStatus.thisObj = null;
		Thread.sleep(300);
		um.email_from_data.setText("admin@example.com");
		um.email_to_data.setText("ann@example.com");
		Dialogs.edt(() -> um.test_email_buttonActionPerformed(null));
		// the click has returned while the mail worker has not answered yet
		Properties cmd = (Properties)((java.util.Vector)System.getProperties().get("branevik.commands")).lastElement();
		assertEquals("ann@example.com", ((Properties)cmd.get("data")).getProperty("to"));
		((Properties)cmd.get("data")).put("complete", "true");
	}
}
