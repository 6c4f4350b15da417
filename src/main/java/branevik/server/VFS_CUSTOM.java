package branevik.server;

import branevik.handlers.Common;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

/**
 * Adapter for CUSTOM_<class>://... items: loads the named class, builds it with (VFS, url, vItem)
 * and calls its methods by name; an Exception the plugin returns is thrown here.
 */
public class VFS_CUSTOM
{
	VFS uVFS = null;
	String url = "";
	Properties vItem = null;
	Object plugin = null;

	public VFS_CUSTOM(VFS uVFS, String url, Properties vItem) throws Exception
	{
		this.uVFS = uVFS;
		this.url = url;
		this.vItem = vItem;
		String className = url.substring("CUSTOM_".length(), url.indexOf(":"));
		Class c = Thread.currentThread().getContextClassLoader().loadClass(className);
		plugin = c.getConstructor(new Class[]{VFS.class, String.class, Properties.class}).newInstance(new Object[]{uVFS, url, vItem});
	}

	Object call(String name, Class[] types, Object[] args) throws Exception
	{
		Method m = plugin.getClass().getMethod(name, types);
		Object o = m.invoke(plugin, args);
		if (o instanceof Exception)
			throw (Exception)o;
		return o;
	}

	public Properties get_item(String path) throws Exception
	{
		return (Properties)call("get_item", new Class[]{String.class}, new Object[]{path});
	}

	public void getListing(Vector list, String path) throws Exception
	{
		call("getListing", new Class[]{Vector.class, String.class}, new Object[]{list, path});
	}

	public InputStream getInputStream(long startPos, Properties item) throws Exception
	{
		return (InputStream)call("getInputStream", new Class[]{Long.class, Properties.class}, new Object[]{Long.valueOf(startPos), item});
	}

	public OutputStream getOutputStream(long startPos, Properties item) throws Exception
	{
		return (OutputStream)call("getOutputStream", new Class[]{Long.class, Properties.class}, new Object[]{Long.valueOf(startPos), item});
	}

	public String doCommand(String command, Properties item) throws Exception
	{
		return "" + call("doCommand", new Class[]{String.class, Properties.class}, new Object[]{command, item});
	}

	public boolean rename(Properties fromItem, Properties toItem) throws Exception
	{
		Common.debug(2, "CUSTOM rename " + fromItem.getProperty("url") + " -> " + toItem.getProperty("url"));
		return ((Boolean)call("rename", new Class[]{Properties.class, Properties.class}, new Object[]{fromItem, toItem})).booleanValue();
	}
}
