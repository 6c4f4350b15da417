package branevik;

import branevik.gui.WaitDelay;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.util.Vector;

/**
 * The jar's entry point. "-d" runs the server alone with no window (daemon mode); otherwise
 * ("-g", or no argument) WaitDelay starts the window, or remote administration when the
 * branevik.remote.* properties are given.
 */
public class Main
{
	public static void main(String[] args)
	{
		Common.initSystemProperties(false);
		if (!(System.getProperties().get("branevik.commands") instanceof Vector))
			System.getProperties().put("branevik.commands", new Vector());
		boolean daemon = false;
		for (int x = 0; x < args.length; x++)
			if (args[x].equals("-d"))
				daemon = true;
		if (daemon)
		{
			System.setProperty("java.awt.headless", "true");
			new ServerStatus(true, true);
			return;
		}
		int seconds = System.getProperty("branevik.remote.ip", "").equals("") ? 0 : 2;
		new WaitDelay(seconds > 0, seconds);
	}
}
