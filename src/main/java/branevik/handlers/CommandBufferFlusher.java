package branevik.handlers;

import java.util.Properties;
import java.util.Vector;

/**
 * Runs the queued chmod/chown/chgrp entries of a command buffer ({app, param, val, path}) and
 * removes each one once it has run.
 */
public class CommandBufferFlusher
{
	public static void flushBuffer(Vector commandBuffer)
	{
		synchronized (commandBuffer)
		{
			while (commandBuffer.size() > 0)
			{
				Properties p = (Properties)commandBuffer.elementAt(0);
				Vector args = new Vector();
				args.addElement(p.getProperty("app"));
				if (!p.getProperty("param", "").trim().equals(""))
					args.addElement(p.getProperty("param").trim());
				args.addElement(p.getProperty("val", ""));
				args.addElement(p.getProperty("path", ""));
				try
				{
					Process proc = new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
					proc.waitFor();
				}
				catch (Exception e)
				{
					Common.debug(1, e);
				}
				commandBuffer.removeElementAt(0);
			}
		}
	}
}
