package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

public class TempAccountHandlerTest
{
	String path;
	String folder = "u=tim,,p=pw,,m=,,t=TempAccount,,ex=010120991200";

	@Before
	public void setUp() throws Exception
	{
		path = Files.createTempDirectory("temp").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.users", path + "users/");
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_settings.put("temp_accounts_path", path);
		ServerStatus.server_info = new Properties();
		ServerStatus.server_info.put("user_list", new Vector());
		add(folder, "tim", "pw");
	}

	void add(String folderName, String u, String pw) throws Exception
	{
		Properties tempUser = new Properties(), perms = new Properties(), p = new Properties();
		tempUser.put("U", u);
		tempUser.put("P", pw);
		tempUser.put("created", "01/01/2026 10:00");
		perms.put("/", "(read)(view)(resume)");
		p.put("tempUser", tempUser);
		p.put("permissions", perms);
		p.put("userHome", path + "accounts/" + folderName + "/");
		p.put("userStorage", path + "storage/" + u + pw + "/");
		TempAccountHandler.run("remote_addTempAccount", p);
	}

	Properties cmd(String name, String... kv) throws Exception
	{
		Properties p = new Properties();
		p.put("path", path);
		p.put("folderName", folder);
		for (int x = 0; x < kv.length; x += 2)
			p.put(kv[x], kv[x + 1]);
		assertTrue(TempAccountHandler.handles(name));
		TempAccountHandler.run(name, p);
		return p;
	}

	@Test
	public void listUpdateAndRemoveAccounts() throws Exception
	{
		Vector items = (Vector)cmd("remote_buildTempAccountList").get("items");
		assertEquals(1, items.size());
		Properties info = (Properties)((Properties)items.elementAt(0)).get("info");
		assertEquals("tim pw 010120991200 01/01/2026 10:00", info.getProperty("U") + " " + info.getProperty("P") + " " + info.getProperty("EX") + " " + info.getProperty("created"));
		Properties p = new Properties();
		p.put("path", path);
		p.put("folderName", folder);
		p.put("newFolderName", "u=tim,,p=new,,m=,,t=TempAccount,,ex=010120991200");
		p.put("newInfo", new Properties());
		TempAccountHandler.run("remote_updateTempAccount", p);
		folder = p.getProperty("newFolderName");
		items = (Vector)cmd("remote_buildTempAccountList").get("items");
		info = (Properties)((Properties)items.elementAt(0)).get("info");
		assertEquals("new", info.getProperty("P"));
		assertEquals(path + "storage/timpw/", info.getProperty("userStorage"));
		cmd("remote_removeTempAccount");
		assertEquals(0, ((Vector)cmd("remote_buildTempAccountList").get("items")).size());
		assertFalse(new File(path + "storage/timpw").exists());
	}

	@Test
	public void copiedAndReferencedFiles() throws Exception
	{
		File src = new File(path + "src.txt");
		Files.write(src.toPath(), "abc".getBytes());
		File ref = new File(path + "ref.txt");
		Files.write(ref.toPath(), "r".getBytes());
		cmd("remote_addTempFileItem", "filePath", src.getPath(), "ref", "false");
		cmd("remote_addTempFileItem", "filePath", ref.getPath(), "ref", "true");
		assertTrue(cmd("remote_addTempFileItem", "filePath", path + "missing", "ref", "true").getProperty("errorMsg").length() > 0);
		Properties p = cmd("remote_refreshTempAccountFiles");
		assertEquals("[src.txt] [ref.txt]", p.get("containedFiles") + " " + p.get("refFiles"));
		assertTrue(new File(path + "storage/timpw/src.txt").exists());
		cmd("remote_removeTempAccountFile", "fileName", "src.txt");
		cmd("remote_removeTempAccountFile", "fileName", "ref.txt");
		p = cmd("remote_refreshTempAccountFiles");
		assertEquals("[] []", p.get("containedFiles") + " " + p.get("refFiles"));
		assertFalse(new File(path + "storage/timpw/src.txt").exists());
		assertTrue(src.exists() && ref.exists());
	}

	ServerSession session()
	{
		Properties item = new Properties();
		item.put("serverType", "FTP");
		item.put("linkedServer", "sg");
		return new ServerSession(null, 1, "127.0.0.1", 1, "127.0.0.1", "21", item, null);
	}

	@Test
	public void tempAccountLogsInUntilExpiredOrRemoved() throws Exception
	{
		File src = new File(path + "src.txt");
		Files.write(src.toPath(), "abc".getBytes());
		cmd("remote_addTempFileItem", "filePath", src.getPath(), "ref", "false");
		ServerSession ss = session();
		assertFalse(ss.verify_user("tim", "bad"));
		assertTrue(ss.verify_user("tim", "pw"));
		assertNotNull(ss.uVFS.get_item("/src.txt"));
		add("u=old,,p=pw,,m=,,t=TempAccount,,ex=010120001200", "old", "pw");
		assertFalse(session().verify_user("old", "pw"));
		cmd("remote_removeTempAccount");
		assertFalse(session().verify_user("tim", "pw"));
	}

	@Test
	public void allowUploadsMakesTheUploadsFolderWritable() throws Exception
	{
		String[] flags = {"", "true", "false"};
		for (int x = 0; x < flags.length; x++)
		{
			Properties p = new Properties(), newInfo = new Properties();
			newInfo.put("allowUploads", flags[x]);
			p.put("path", path);
			p.put("folderName", folder);
			p.put("newFolderName", folder);
			p.put("newInfo", newInfo);
			TempAccountHandler.run("remote_updateTempAccount", p);
			ServerSession ss = session();
			assertTrue(ss.verify_user("tim", "pw"));
			assertEquals(flags[x], flags[x].equals("true"), ss.check_access_privs("/uploads/a.txt", "STOR"));
			assertFalse(ss.check_access_privs("/a.txt", "STOR"));
		}
		assertTrue(new File(path + "storage/timpw/uploads").isDirectory());
	}
}
