package branevik.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.After;
import org.junit.Test;

public class LOCTest
{
	@After
	public void reset()
	{
		LOC.table = null;
		LOC.disabled = false;
		System.clearProperty("branevik.home");
	}

	@Test
	public void translatesFromCurrentXmlAndSubstitutesArguments() throws Exception
	{
		File home = Files.createTempDirectory("loc").toFile();
		new File(home, "Localization").mkdirs();
		Properties p = new Properties();
		p.put("Port $0 in use! Retrying $1 secs...", "Puerto $0 ocupado, $1 s");
		try (FileOutputStream out = new FileOutputStream(new File(home, "Localization/current.xml")))
		{
			p.storeToXML(out, null);
		}
		System.setProperty("branevik.home", home.getPath() + "/");
		assertEquals("Puerto 21 ocupado, 10 s", LOC.G("Port $0 in use! Retrying $1 secs...", "21", "10"));
		assertEquals("Users & Groups", LOC.G("Users & Groups"));
		LOC.disabled = true;
		assertEquals("Port $0 in use! Retrying $1 secs...", LOC.G("Port $0 in use! Retrying $1 secs...", "21", "10"));
	}

	@Test
	public void fallsBackToTheKeyWithArguments()
	{
		assertEquals("$INVALID_REMOTE_ADMIN_USER_PASS_TEXT", LOC.G("$INVALID_REMOTE_ADMIN_USER_PASS_TEXT"));
		assertEquals("FTP is running, 3 users connected.", LOC.G("$0 is running, $1 users connected.", "FTP", "3"));
		assertEquals("", LOC.G(null));
	}
}
