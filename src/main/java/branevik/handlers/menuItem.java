package branevik.handlers;

import java.util.Properties;

/**
 * A list or combo box entry: shows its display text, and carries its value as Properties
 * ({value}, {key, value}, or the Properties given).
 */
public class menuItem
{
	public String display = "";
	Properties val = new Properties();

	public menuItem(String display, String value)
	{
		this.display = display;
		val.put("value", value);
	}

	public menuItem(String display, String key, String value)
	{
		this(display, value);
		val.put("key", key);
	}

	public menuItem(String display, Properties val)
	{
		this.display = display;
		this.val = val;
	}

	public Properties getVal()
	{
		return val;
	}

	public String toString()
	{
		return display;
	}
}
