package branevik.handlers;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class CommonTest
{
	@Test
	public void xmlRoundTripsNestedTree() throws Exception
	{
		Properties user = new Properties();
		user.put("username", "bob");
		user.put("welcome_message", "line1\r\nline2\n\ttab <b> & \"q\"");
		user.put("notes", "");
		user.put("ctrl", "a\u0001b");
		user.put("group name with spaces", "x");
		user.put("1starts with digit", "y");
		user.put("key<&\">\r\n", "z");
		user.put("linked_vfs", new Vector());
		user.put("empty", new Properties());
		Vector events = new Vector();
		Properties event = new Properties();
		event.put("name", "upload mail");
		events.addElement(event);
		events.addElement("");
		events.addElement(new Vector());
		user.put("events", events);
		File f = File.createTempFile("common", ".XML");
		try
		{
			Common.writeXMLObject(f.getPath(), user, "userfile");
			assertEquals(user, Common.readXMLObject(f.getPath()));
		}
		finally
		{
			f.delete();
		}
		assertNull(Common.readXMLObject(new ByteArrayInputStream("PK\u0003\u0004 not xml".getBytes())));
	}

	@Test
	public void passwordsEncodeAndDecode()
	{
		String des = Common.encode_pass("s3cret pass", "DES");
		assertNotEquals("s3cret pass", des);
		assertEquals("s3cret pass", Common.decode_pass(des));
		String sha = Common.encode_pass("s3cret", "SHA");
		assertTrue(sha.startsWith("SHA:"));
		assertEquals(sha, Common.encode_pass(sha, "SHA"));
		assertEquals(sha, Common.decode_pass(sha));
		assertEquals("plainText", Common.decode_pass("plainText"));
		String code = "j6mlhdcBaNVO5PSKq/Tqvh6WGsBFtiGNYlQC153e+M4==";
		assertEquals(code, Common.decode_pass(code));
	}

	@Test
	public void defaultsHoldEverySettingTheGuiReads() throws Exception
	{
		Properties d = new Properties();
		Common.set_defaults(d);
		String[] files = { "src/main/java/branevik/gui/Preferences.java", "src/main/java/branevik/gui/MainFrame.java" };
		for (int x = 0; x < files.length; x++)
		{
			Matcher m = Pattern.compile("\\b[SBI]G\\(\"([^\"]+)\"\\)").matcher(new String(Files.readAllBytes(new File(files[x]).toPath()), "UTF-8"));
			while (m.find())
				assertNotNull(m.group(1), d.get(m.group(1)));
		}
		assertEquals("5", d.getProperty("max_max_users"));
		assertEquals("", d.getProperty("registration_name"));
		assertTrue(d.get("server_list") instanceof Vector);
	}

	@Test
	public void replaceStrIsLiteral()
	{
		assertEquals("a%3Fb%3F", Common.replace_str("a?b?", "?", "%3F"));
		assertEquals("x(SITE_PASS)", Common.replace_str("x(SITE_PASS)", "", "y"));
	}

	@Test
	public void dotsNeverClimbAboveRoot()
	{
		assertEquals("/a/c/", Common.dots("/a/b/../c/./"));
		assertEquals("/etc/passwd", Common.dots("/../../etc/passwd"));
	}

	@Test
	public void urlDecodeIsLenient()
	{
		assertEquals("a b(ü)+1%", Common.url_decode(Common.url_encode("a b(ü)+1%")));
		assertEquals("50% off+x%4", Common.url_decode("50% off+x%4"));
	}

	@Test
	public void diffObjectsReportsEachChangeOnce()
	{
		Properties oldP = new Properties();
		oldP.put("same", "1");
		oldP.put("changed", "old");
		oldP.put("gone", "x");
		oldP.put("password", "old");
		Properties newP = (Properties) Common.CLONE(oldP);
		newP.put("changed", "new");
		newP.remove("gone");
		newP.put("added", "y");
		newP.put("password", "new");
		Vector log = new Vector();
		Common.diffObjects(newP, oldP, log, "p/", false);
		Common.diffObjects(oldP, newP, log, "p/", true);
		assertEquals(4, log.size());
		assertTrue(log.contains("Added: p/added = y"));
		assertTrue(log.contains("Deleted: p/gone"));
		assertTrue(log.contains("Changed: p/changed = new (was old)"));
		assertTrue(log.contains("Changed: p/password = ******** (was ********)"));
	}

	@Test
	public void licenceAlwaysRefuses()
	{
		Common c = new Common();
		assertFalse(c.register("name", "mail@example.com", "ANY-CODE"));
		assertEquals("0", c.getRegistrationAccess("E", "ANY-CODE"));
		assertEquals("0", c.getRegistrationAccess("MAX", "ANY-CODE"));
	}
}
