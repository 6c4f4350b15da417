package branevik.gui.user.webinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class ButtonsTest
{
	Properties user(String name)
	{
		Properties p = new Properties();
		p.put("username", name);
		return p;
	}

	@Test
	public void savesTheLoadedButtonsInOrderAsACopy()
	{
		Vector stored = new Vector();
		for (String key : new String[]{"(logout):Logout", "(delete):Remove"})
		{
			Properties b = new Properties();
			b.put("key", key);
			b.put("value", "javascript:" + key + ";");
			stored.addElement(b);
		}
		Properties bob = user("bob");
		bob.put("web_buttons", stored);
		Buttons buttons = new Buttons();
		buttons.load(new Vector(Arrays.asList(user("default"), bob)));
		Properties saved = new Properties();
		buttons.save(saved);
		assertEquals(stored, saved.get("web_buttons"));
		assertNotSame(stored.elementAt(0), ((Vector) saved.get("web_buttons")).elementAt(0));
	}

	@Test
	public void withoutStoredButtonsListsTheDefaultsButNoCustomOnes()
	{
		System.setProperty("branevik.version", "5");
		Buttons buttons = new Buttons();
		buttons.load(new Vector(Arrays.asList(user("default"), user("bob"))));
		Properties saved = new Properties();
		buttons.save(saved);
		Vector v = (Vector) saved.get("web_buttons");
		assertEquals("(delete):Delete", ((Properties) v.elementAt(0)).getProperty("key"));
		assertEquals("javascript:performAction('delete');", ((Properties) v.elementAt(0)).getProperty("value"));
		for (Object o : v)
			assertTrue(!((Properties) o).getProperty("key").startsWith("(custom)"));
		System.clearProperty("branevik.version");
	}
}
