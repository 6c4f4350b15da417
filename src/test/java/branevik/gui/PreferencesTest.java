package branevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PreferencesTest
{
	@Before
	public void setUp() throws Exception
	{
		System.setProperty("branevik.home", Files.createTempDirectory("home").toFile().getCanonicalPath() + "/");
		Common.initSystemProperties(true);
		new ServerStatus(false, true);
		ServerStatus.server_settings.put("server_list", new Vector());
	}

	@After
	public void tearDown()
	{
		ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	static void waitForQueue() throws Exception
	{
		Properties p = new Properties();
		p.put("type", "method_return");
		Common.addCommand("getServerInfoAndSettings", p);
		for (int x = 0; x < 200 && !p.getProperty("complete", "false").equals("true"); x++)
			Thread.sleep(50);
	}

	static Preferences open() throws Exception
	{
		Properties defaults = new Properties();
		Common.set_defaults(defaults);
		Preferences prefs = new Preferences(null, ServerStatus.server_settings, defaults, ServerStatus.server_info);
		prefs.jbInit();
		prefs.init();
		return prefs;
	}

	@Test(timeout = 30000)
	public void testEmailLeavesTheWindowUsableWhileTheMailServerIsSilent() throws Throwable
	{
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Preferences prefs = open();
		((javax.swing.JTextField)Dialogs.get(prefs, "smtp_server_field")).setText("127.0.0.1:" + silent.getLocalPort());
		Dialogs d = new Dialogs("admin@example.com", "ann@example.com");
		Vector commands = (Vector)System.getProperties().get("branevik.commands");
		int queued = commands.size();
		Dialogs.edt(() -> prefs.test_email_button_actionPerformed(null));
		d.interrupt();
		// the click has returned while the mail server has not answered yet
		Properties cmd = (Properties)commands.elementAt(queued);
		assertEquals("ann@example.com", ((Properties)cmd.get("data")).getProperty("to"));
		assertEquals("false", ((Properties)cmd.get("data")).getProperty("complete", "false"));
		silent.close();
	}

	@Test
	public void cancelLeavesTheLiveSettingsAlone() throws Exception
	{
		Preferences prefs = open();
		prefs.refresh_items();
		((Vector)prefs.server_settings_copy.get("CustomForms")).addElement(new Properties());
		prefs.cancel_buttonActionPerformed(null);
		assertEquals(0, ((Vector)ServerStatus.server_settings.get("CustomForms")).size());
	}

	/** An FTP item on a free 127.0.0.1 port added to the dialog's list, as the Add button does. */
	static int addFtpItem(Preferences prefs) throws Exception
	{
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = probe.getLocalPort();
		probe.close();
		Properties item = new Properties();
		item.put("serverType", "FTP");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + port);
		((Vector)prefs.server_settings_copy.get("server_list")).addElement(item);
		prefs.refresh_items();
		return port;
	}

	@Test
	public void okStartsANewServerItemAndSavesIt() throws Exception
	{
		Preferences prefs = open();
		int port = addFtpItem(prefs);
		prefs.ok_buttonActionPerformed(null);
		waitForQueue();
		Socket s = null;
		for (int x = 0; x < 100 && s == null; x++)
		{
			try
			{
				s = new Socket("127.0.0.1", port);
			}
			catch (Exception e)
			{
				Thread.sleep(50);
			}
		}
		assertTrue(s != null);
		s.close();
		Properties saved = (Properties)Common.readXMLObject(System.getProperty("branevik.prefs") + "prefs.XML");
		assertEquals("" + port, ((Properties)((Vector)saved.get("server_list")).elementAt(0)).getProperty("port"));
	}

	@Test
	public void newItemSwitchedToSftpAnswersWithItsHostKeys() throws Exception
	{
		Preferences prefs = open();
		int port = addFtpItem(prefs);
		prefs.server_list.setSelectedIndex(0);
		prefs.rdoSFTP.doClick();
		prefs.server_item_apply_button_actionPerformed(null);
		prefs.ok_buttonActionPerformed(null);
		waitForQueue();
		String banner = "";
		for (int x = 0; x < 10 && !banner.startsWith("SSH-"); x++)
		{
			try (Socket s = new Socket("127.0.0.1", port))
			{
				s.setSoTimeout(5000);
				banner = new String(s.getInputStream().readNBytes(4));
			}
			catch (Exception e)
			{
				Thread.sleep(100);
			}
		}
		assertEquals("SSH-", banner);
	}

	@Test
	public void revertedBackupBecomesTheLiveSettings() throws Exception
	{
		Properties p = new Properties();
		p.put("data", Common.CLONE(ServerStatus.server_settings));
		((Properties)p.get("data")).put("ftp_welcome_message", "first");
		Common.addCommand("setSettings", p);
		waitForQueue();
		Thread.sleep(20);
		p.put("data", Common.CLONE(ServerStatus.server_settings));
		((Properties)p.get("data")).put("ftp_welcome_message", "second");
		Common.addCommand("setSettings", p);
		waitForQueue();
		assertEquals("second", ServerStatus.SG("ftp_welcome_message"));

		// what the File menu's "Revert preferences..." does
		Common.addCommand("stop_all_servers");
		Common.copy(System.getProperty("branevik.backup") + "backup/prefs.XML", System.getProperty("branevik.prefs") + "prefs.XML", true);
		Common.addCommand("start_all_servers");
		waitForQueue();
		assertEquals("first", ServerStatus.SG("ftp_welcome_message"));
	}
}
