package branevik.gui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import branevik.gui.Dialogs;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UserManager5Test
{
	String users;
	UserManager5 um;
	Common c = new Common();
	Dialogs d = new Dialogs();

	@Before
	public void setUp() throws Throwable
	{
		String home = Files.createTempDirectory("um5").toFile().getCanonicalPath() + "/";
		users = home + "users/";
		System.setProperty("branevik.users", users);
		System.setProperty("branevik.backup", home);
		System.setProperty("branevik.prefs", home);
		System.getProperties().put("branevik.commands", new Vector());
		new ServerStatus(false, true);
		ServerStatus.server_settings.put("blank_passwords", "true");
		UserManager5.defaults = null;
		UserManager5.user = null;
		Dialogs.edt(() -> {
			um = new UserManager5();
			um.load_user_tree("sg");
		});
	}

	@After
	public void tearDown() throws Throwable
	{
		d.interrupt();
		um.dispose();
		if (ServerStatus.thisObj != null)
			ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	void select(String name)
	{
		um.userList.setSelectedValue(name, false);
	}

	Properties stored(String name)
	{
		return c.read_user_no_cache("sg", name);
	}

	void addUser(String name) throws Throwable
	{
		d.answers.add(name);
		Dialogs.edt(() -> um.newUserButton_actionPerformed(null));
	}

	@Test
	public void savingAllUsersKeepsTheSetNumberOfBackups() throws Throwable
	{
		File backup = new File(System.getProperty("branevik.backup") + "backup/");
		for (int x = 1; x <= 3; x++)
			new File(backup, "users-0101201" + x + "_000000").mkdirs();
		ServerStatus.server_settings.put("user_backup_count", "2");
		addUser("ann");
		Dialogs.edt(() -> um.syncUsers(true));
		assertEquals(1, backup.list((dir, name) -> name.startsWith("users-")).length);
	}

	@Test
	public void addDuplicateRenameAndDeleteAUser() throws Throwable
	{
		addUser("ann");
		assertEquals("ann", stored("ann").getProperty("username"));
		d.answers.add("ann2");
		Dialogs.edt(() -> um.copyUserButton_actionPerformed(null));
		assertEquals("ann2", stored("ann2").getProperty("username"));
		Dialogs.edt(() -> select("ann2"));
		Dialogs.edt(() -> field(um.guiObjects.elementAt(0), "username").setText("bea"));
		Dialogs.edt(() -> um.saveButton_actionPerformed(null));
		assertNull(stored("ann2"));
		assertEquals("bea", stored("bea").getProperty("username"));
		Dialogs.edt(() -> select("ann"));
		Dialogs.edt(() -> um.deleteUserButton_actionPerformed(null));
		assertFalse(new File(users + "sg/ann").exists());
	}

	static javax.swing.JTextField field(Object panel, String name)
	{
		return (javax.swing.JTextField)Dialogs.get(panel, name);
	}

	@Test
	public void passwordIsStoredEncoded() throws Throwable
	{
		addUser("ann");
		UserManager5.password_field.setText("s3cret");
		Dialogs.edt(() -> um.saveButton_actionPerformed(null));
		assertEquals(Common.encode_pass("s3cret", "DES"), stored("ann").getProperty("password"));
	}

	@Test
	public void addRenameAndDeleteAGroup() throws Throwable
	{
		addUser("ann");
		d.answers.add("team");
		Dialogs.edt(() -> um.newGroupButton_actionPerformed(null));
		assertEquals("{team=[ANN]}", UserManager5.getGroups("XML", "sg").toString());
		d.answers.add("crew");
		Dialogs.edt(() -> um.renameGroupButton_actionPerformed(null));
		assertEquals("{crew=[ANN]}", UserManager5.getGroups("XML", "sg").toString());
		Dialogs.edt(() -> um.deleteGroupButton_actionPerformed(null));
		assertEquals("{}", UserManager5.getGroups("XML", "sg").toString());
	}

	@Test
	public void inheritingFromAUserIsStoredAndFlattened() throws Throwable
	{
		addUser("staff");
		Properties staff = stored("staff");
		staff.put("max_idle_time", "7");
		c.write_user("sg", "staff", staff);
		addUser("ann");
		d.answers.add("All Users");
		d.answers.add("staff");
		Dialogs.edt(() -> um.inheritanceLabel_mouseReleased(null));
		Dialogs.edt(() -> um.addUserInheritanceButton_actionPerformed(new ActionEvent(um, 0, "")));
		Dialogs.edt(() -> um.inheritanceApplyButton_actionPerformed(null));
		assertEquals("[STAFF]", UserManager5.getInheritance("XML", "sg").get("ANN").toString());
		assertEquals("7", Common.loadUser("sg", "ann", true).getProperty("max_idle_time"));
	}

	@Test
	public void settingsPanelsLoadAndSaveTheirKeys() throws Throwable
	{
		addUser("ann");
		Properties u = stored("ann");
		String[] keys = {"speed_limit_download", "50", "max_download_amount_day", "100", "ratio", "2", "ratio_field_permanent", "true", "user_bytes_sent", "5", "user_bytes_received", "6", "day_of_week_allow", "135", "hours_of_day", "1,2", "account_expire", "12/31/30 11:59 PM", "account_expire_delete", "true", "account_expire_rolling_days", "4", "welcome_message", "hi", "max_idle_time", "7", "WebServerMode", "true"};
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
		// a cap typed with a space after it
		u.put("allowed_protocols", "ftp:0,ftps:0,sftp:0,http:12 ,https:12 ,webdav:12 ,");
		c.write_user("sg", "ann", u);
		Dialogs.edt(() -> select("default"));
		Dialogs.edt(() -> select("ann"));
		Dialogs.edt(() -> um.saveButton_actionPerformed(null));
		Properties s = stored("ann");
		for (int x = 0; x < keys.length; x += 2)
			assertEquals(keys[x], keys[x + 1], s.getProperty(keys[x]));
		assertEquals(ips, s.get("ip_restrictions"));
		assertEquals("ftp:0,ftps:0,sftp:0,http:12,https:12,webdav:12,", s.getProperty("allowed_protocols"));
	}

	@Test
	public void virtualFolderFileAndRemoteUrlWithPrivilegesAreSaved() throws Throwable
	{
		addUser("ann");
		final File dir = Files.createTempDirectory("share").toFile().getCanonicalFile();
		final File file = new File(dir, "f.txt");
		file.createNewFile();
		final branevik.gui.user.setup.FilesFolders ff = um.filesFolders;
		Dialogs.edt(() -> ff.add_to_VFS("/", "docs", "FILE:" + dir + "/", true));
		Dialogs.edt(() -> ff.add_to_VFS("/", "f.txt", "FILE:" + file, false));
		new Thread(() -> {
			while (ff.jRemotePanel == null || !ff.jRemotePanel.isShowing())
				Thread.yield();
			javax.swing.SwingUtilities.invokeLater(() -> {
				branevik.gui.user.setup.filesfolders_classes.VFSPanel vp = (branevik.gui.user.setup.filesfolders_classes.VFSPanel)ff.jRemotePanel.getContentPane().getComponent(0);
				vp.remote_file_name_field.setText("far");
				field(vp, "remote_url_field").setText("FTP://u:p@127.0.0.1:2121/x/");
				vp.remote_save_buttonActionPerformed(null);
			});
		}).start();
		Dialogs.edt(() -> ff.add_remote_buttonActionPerformed(null));
		((Thread)Dialogs.get(ff, "virtual_listing_thread")).join();
		Dialogs.edt(() -> ff.do_refresh_and_select());
		Dialogs.edt(() -> ff.virtual_tree.setRowSelectionInterval(0, 0));
		Dialogs.edt(() -> ff.add_selection_priv("(write)"));
		Dialogs.edt(() -> um.saveButton_actionPerformed(null));
		branevik.server.VFS v = new branevik.handlers.UserTools().getVFS("ann", "sg");
		assertEquals("FILE:" + dir + "/", v.get_item("/docs/").getProperty("url"));
		assertEquals("FILE:" + file, v.get_item("/f.txt").getProperty("url"));
		assertEquals("FTP://u:p@127.0.0.1:2121/x/", v.get_item("/far/").getProperty("url"));
		assertEquals("(read)(view)(resume)(write)", v.getPriv("/docs/"));
	}

	@Test
	public void saveReachesAKeptSession() throws Throwable
	{
		addUser("ann");
		java.net.ServerSocket listener = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		java.net.Socket client = new java.net.Socket("127.0.0.1", listener.getLocalPort());
		Properties item = new Properties();
		item.put("linkedServer", "sg");
		branevik.server.ServerSession session = new branevik.server.ServerSession(listener.accept(), 1, "127.0.0.1", client.getLocalPort(), "127.0.0.1", "x", item, item);
		listener.close();
		assertTrue(session.verify_user("ann", ""));
		javax.swing.JPanel idle = (javax.swing.JPanel)um.guiObjects.elementAt(6);
		Dialogs.edt(() -> ((javax.swing.JCheckBox)idle.getParent().getComponent(0)).doClick());
		field(idle, "max_idle_time").setText("42");
		Dialogs.edt(() -> um.saveButton_actionPerformed(null));
		for (int x = 0; x < 40 && !session.user.getProperty("max_idle_time").equals("42"); x++)
			Thread.sleep(100);
		assertEquals("42", session.user.getProperty("max_idle_time"));
		client.close();
	}

	@Test(timeout = 30000)
	public void sendUserPassInformationPostsSendEmail() throws Throwable
	{
		addUser("ann");
		ServerStatus.server_settings.put("smtp_server", "127.0.0.1:2525");
		ServerStatus.server_settings.put("emailReminderBodyText", "%user_name% / %user_pass%");
		UserManager5.password_field.setText("pw");
		javax.swing.JPanel nameEmail = (javax.swing.JPanel)um.guiObjects.elementAt(2);
		Dialogs.edt(() -> ((javax.swing.JCheckBox)nameEmail.getParent().getComponent(0)).doClick());
		field(nameEmail, "email").setText("ann@example.com");
		ServerStatus.thisObj = null;
		Thread.sleep(300);
		Dialogs.edt(() -> ((javax.swing.JButton)nameEmail.getComponent(nameEmail.getComponentCount() - 1)).doClick());
		// the click has returned while the mail worker has not answered yet
		Properties cmd = (Properties)((Vector)System.getProperties().get("branevik.commands")).lastElement();
		assertEquals("sendEmail", cmd.getProperty("name"));
		assertEquals("ann@example.com", ((Properties)cmd.get("data")).getProperty("to"));
		assertEquals("ann / pw", ((Properties)cmd.get("data")).getProperty("body"));
		((Properties)cmd.get("data")).put("complete", "true");
	}

	@Test
	public void pickAServerGroup() throws Throwable
	{
		Vector list = new Vector();
		for (int x = 0; x < 2; x++)
		{
			Properties item = new Properties();
			item.put("ip", "127.0.0.1");
			item.put("port", "212" + x);
			list.addElement(item);
		}
		ServerStatus.server_settings.put("server_list", list);
		d.answers.add("127.0.0.1_2121");
		final String[] picked = new String[1];
		Dialogs.edt(() -> picked[0] = ServerStatus.pickServerGroup(um));
		assertEquals("127.0.0.1_2121", picked[0]);
		Dialogs.edt(() -> um.load_user_tree(picked[0]));
		assertTrue(new File(users + "127.0.0.1_2121/default/user.XML").exists());
	}
}
