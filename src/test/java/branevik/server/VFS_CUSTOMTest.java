package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class VFS_CUSTOMTest
{
	@Test
	public void virtualFolderOfLocalFileListsReadsWritesAndRenames() throws Exception
	{
		File dir = Files.createTempDirectory("custom").toFile();
		VFS vfs = new VFS(Files.createTempDirectory("vfs").toFile().getCanonicalPath() + "/VFS/");
		vfs.addItem("/", "custom", "CUSTOM_branevik.LocalFile://" + dir.getCanonicalPath().replace('\\', '/') + "/", "dir");
		OutputStream out = vfs.getOutputStream("/custom/a.txt", 0, true);
		out.write("hello".getBytes());
		out.close();
		Vector list = new Vector();
		vfs.getListing(list, "/custom/");
		assertEquals(1, list.size());
		assertEquals("a.txt", ((Properties)list.elementAt(0)).getProperty("name"));
		assertEquals("5", ((Properties)list.elementAt(0)).getProperty("size"));
		Properties item = vfs.get_item("/custom/a.txt");
		assertEquals("213 5", vfs.doCommand("SIZE", item, false));
		Properties item2 = (Properties)item.clone();
		item2.put("url", item.getProperty("url").replace("a.txt", "b.txt"));
		assertTrue(new VFS_URL(item, vfs).renameTo(new VFS_URL(item2, vfs)));
		InputStream in = vfs.getInputStream("/custom/b.txt", 1, true);
		assertEquals("ello", new String(in.readAllBytes()));
		in.close();
		try
		{
			new VFS_CUSTOM(vfs, item.getProperty("url"), null).getInputStream(0, item);
			fail("a missing file must throw the plugin's exception");
		}
		catch (Exception e)
		{
			assertEquals("Does not exist", e.getMessage());
		}
		new File(dir, "b.txt").delete();
		new File(dir, "full/x").mkdirs();
		assertTrue(vfs.doCommand("RMD", vfs.get_item("/custom/full/"), false).startsWith("550"));
		assertTrue(new File(dir, "full/x").exists());
	}
}
