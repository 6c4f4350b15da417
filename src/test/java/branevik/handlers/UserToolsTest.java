package branevik.handlers;

import static org.junit.Assert.assertEquals;

import branevik.server.VFS;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class UserToolsTest
{
	@Test
	public void tempVfsEditsAreCommittedToTheUser() throws Exception
	{
		String home = Files.createTempDirectory("home").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.users", home + "users/");
		System.setProperty("branevik.backup", home);
		File real = Files.createTempDirectory("real").toFile();
		UserTools ut = new UserTools();
		Properties u = new Properties();
		u.put("username", "carl");
		ut.common_code.write_user("sg", "carl", u);
		ut.getVFS("carl", "sg").addFolder("/", "old");
		VFS temp = ut.getTempVFS("carl", "sg");
		temp.addItem("/", "data", "FILE:" + real.getCanonicalPath() + "/", "dir");
		Common.recurseDelete(home + "backup/user_tmp/VFS/old", false);
		ut.commitTempVFS("carl", "sg");
		Vector list = ut.get_virtual_list("carl", "sg", "/");
		assertEquals(1, list.size());
		assertEquals("data", ((Properties)list.elementAt(0)).getProperty("name"));
	}

	@Test
	public void tempVfsOfAUserOnAnothersVfsIsCommittedToTheOwner() throws Exception
	{
		String home = Files.createTempDirectory("home").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.users", home + "users/");
		System.setProperty("branevik.backup", home);
		UserTools ut = new UserTools();
		Properties owner = new Properties();
		owner.put("username", "carl");
		ut.common_code.write_user("sg", "carl", owner);
		Properties u = new Properties();
		u.put("username", "dana");
		u.put("root_dir", "@carl");
		ut.common_code.write_user("sg", "dana", u);
		ut.getTempVFS("dana", "sg").addFolder("/", "shared");
		ut.commitTempVFS("dana", "sg");
		Vector list = ut.get_virtual_list("carl", "sg", "/");
		assertEquals(1, list.size());
		assertEquals("shared", ((Properties)list.elementAt(0)).getProperty("name"));
	}
}
