package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class VFSTest
{
	@Test
	public void virtualFolderListsRealFilesAndKeepsPrivs() throws Exception
	{
		File real = Files.createTempDirectory("real").toFile();
		Files.write(new File(real, "a.txt").toPath(), "abc".getBytes());
		new File(real, "sub").mkdir();
		File user = Files.createTempDirectory("user").toFile();
		VFS vfs = new VFS(user.getPath() + "/VFS/");
		vfs.addFolder("/", "Virtual");
		vfs.addItem("/Virtual/", "docs", "FILE:" + real.getCanonicalPath() + "/", "dir");
		assertEquals("", vfs.addPriv("/Virtual/docs", "(read)(view)", 0));
		Vector list = new Vector();
		vfs.getListing(list, "/Virtual/docs/");
		assertEquals(2, list.size());
		Properties a = (Properties)list.elementAt(0);
		assertEquals("a.txt", a.getProperty("name"));
		assertEquals("FILE", a.getProperty("type"));
		assertEquals("3", a.getProperty("size"));
		assertEquals("/Virtual/docs/", a.getProperty("root_dir"));
		assertEquals("DIR", ((Properties)list.elementAt(1)).getProperty("type"));
		assertEquals("(read)(view)(inherited)", vfs.getPriv("/Virtual/docs/a.txt"));
		assertTrue(vfs.isReal("/Virtual/docs/"));
		assertFalse(vfs.isReal("/Virtual/docs/a.txt"));
		// removing an item is deleting its definition file
		Properties vitem = vfs.get_item_or_vitem("/Virtual/docs");
		assertTrue(new VFS_URL(vitem, vfs).delete());
		assertEquals(null, vfs.get_item("/Virtual/docs/a.txt"));
		assertTrue(new File(real, "a.txt").exists());
	}

	@Test
	public void privilegeOutsideTheVfsIsRefused()
	{
		VFS vfs = new VFS(System.getProperty("java.io.tmpdir") + "/nouser" + System.nanoTime() + "/VFS/");
		assertFalse(vfs.addPriv("/nothing/here", "(read)", 0).equals(""));
		assertEquals("", vfs.getPriv("/nothing/here"));
	}

	@Test
	public void fileWrittenAndReadThroughVfsUrl() throws Exception
	{
		File real = Files.createTempDirectory("real").toFile();
		VFS vfs = new VFS(Files.createTempDirectory("user").toFile().getPath() + "/VFS/");
		vfs.addItem("/", "home", "FILE:" + real.getCanonicalPath() + "/", "dir");
		Properties item = new Properties();
		item.put("url", vfs.get_item("/home/").getProperty("url") + "my%20file.txt");
		VFS_URL out = new VFS_URL(item, vfs);
		out.openForWrite(true, false);
		out.write("hello world".getBytes());
		out.close();
		assertTrue(new File(real, "my file.txt").exists());
		VFS_URL in = new VFS_URL(vfs.get_item("/home/my file.txt"), vfs);
		in.seek(6);
		in.getInputStream();
		byte[] b = new byte[100];
		assertEquals("world", new String(b, 0, in.read(b)));
		in.close();
		assertEquals(11, in.length());
	}

	@Test
	public void pluginFolderIsListedAndReadThroughTheVfs() throws Exception
	{
		File real = Files.createTempDirectory("plug").toFile();
		Files.write(new File(real, "p.txt").toPath(), "plugin".getBytes());
		VFS vfs = new VFS(Files.createTempDirectory("user").toFile().getPath() + "/VFS/");
		vfs.addItem("/", "plug", "CUSTOM_branevik.LocalFile://" + real.getCanonicalPath() + "/", "dir");
		Vector list = new Vector();
		vfs.getListing(list, "/plug/");
		assertEquals(1, list.size());
		Properties item = (Properties)list.elementAt(0);
		assertEquals("213 6", vfs.doCommand("SIZE", item, true));
		assertEquals("gin", new String(vfs.getInputStream("/plug/p.txt", 3, false).readAllBytes()));
	}
}
