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
	public void localFilePluginListsReadsWritesAndRenames() throws Exception
	{
		File dir = Files.createTempDirectory("custom").toFile();
		String base = "CUSTOM_branevik.LocalFile://" + dir.getCanonicalPath().replace('\\', '/') + "/";
		VFS_CUSTOM c = new VFS_CUSTOM(new VFS(), base, new Properties());
		Properties item = new Properties();
		item.put("url", base + "a.txt");
		OutputStream out = c.getOutputStream(0, item);
		out.write("hello".getBytes());
		out.close();
		Vector list = new Vector();
		c.getListing(list, "/");
		assertEquals(1, list.size());
		assertEquals("a.txt", ((Properties)list.elementAt(0)).getProperty("name"));
		assertEquals("213 5", c.doCommand("SIZE", item));
		Properties item2 = new Properties();
		item2.put("url", base + "b.txt");
		assertTrue(c.rename(item, item2));
		InputStream in = c.getInputStream(1, item2);
		assertEquals("ello", new String(in.readAllBytes()));
		in.close();
		try
		{
			c.getInputStream(0, item);
			fail("a missing file must throw the plugin's exception");
		}
		catch (Exception e)
		{
			assertEquals("Does not exist", e.getMessage());
		}
		new File(dir, "b.txt").delete();
		dir.delete();
	}
}
