package branevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;

import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class ManageRemoteAdminTest
{
	@Test
	public void storesTheServerUrlEncodedAndListsItWithoutItsPassword()
	{
		Properties server_settings = new Properties();
		ManageRemoteAdmin d = new ManageRemoteAdmin(server_settings, new Properties(), null);
		d.add_server("HTTP://admin:pw123@127.0.0.1:9090/");
		String stored = ((Properties) ((Vector) server_settings.get("manage_servers")).elementAt(0)).getProperty("url");
		assertTrue(stored.indexOf("pw123") < 0);
		assertEquals("HTTP://admin:pw123@127.0.0.1:9090/", Common.decode_pass(stored));
		assertEquals("HTTP://admin:**************@127.0.0.1:9090/", d.servers_model.elementAt(0));
		d.dispose();
	}
}
