package branevik.gui.user.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class getActionTest
{
	Vector commands = new Vector();
	Vector calls = new Vector();

	FilesFolders ff = new FilesFolders()
	{
		public void do_virtual_remove()
		{
			calls.addElement("remove");
		}

		public void addFilesFromClipboard(Vector results)
		{
			calls.addElement(results);
		}

		public void do_refresh_and_select()
		{
			calls.addElement("refresh");
		}
	};

	@Before
	public void setUp()
	{
		System.getProperties().put("branevik.commands", commands);
		ServerStatus.server_settings = new Properties();
	}

	@Test
	public void removeRunsTheVirtualRemove()
	{
		new getAction(ff, "REMOVE").actionPerformed(null);
		assertEquals(Arrays.asList("remove"), calls);
	}

	@Test
	public void pasteAddsTheClipboardFilesThenRefreshes()
	{
		final File f = new File("/tmp/pasted.txt");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable()
		{
			public Object getTransferData(DataFlavor flavor)
			{
				return Arrays.asList(f);
			}

			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[]{DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}
		}, null);
		new getAction(ff, "PASTE").actionPerformed(null);
		assertEquals(Arrays.asList(new Vector(Arrays.asList(f)), "refresh"), calls);
	}

	@Test
	public void miniURLStoresTheSelectedItemForTheUserAndPostsTheSettings()
	{
		Properties item = new Properties();
		item.put("name", "a.txt");
		item.put("type", "FILE");
		ff.virtual_tree.refresh(new Vector(Arrays.asList(item)), "/docs/");
		ff.user = new Properties();
		ff.user.put("username", "bob");
		ff.user.put("password", Common.encode_pass("secret", "DES"));

		Properties p = new getAction(ff, "MINIURL").addMiniURL();

		assertSame(p, ((Vector) ServerStatus.server_settings.get("miniURLs")).elementAt(0));
		assertEquals("/docs/a.txt", p.getProperty("redirect"));
		assertEquals("bob", p.getProperty("user"));
		assertEquals("secret", Common.decode_pass(p.getProperty("pass")));
		Properties command = (Properties) commands.elementAt(0);
		assertEquals("setSettings", command.getProperty("name"));
		assertSame(ServerStatus.server_settings, ((Properties) command.get("data")).get("data"));
	}
}
