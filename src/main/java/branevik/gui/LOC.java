package branevik.gui;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Localization lookup: the translation of a key from {branevik.home}Localization/current.xml,
 * or the key itself when there is none, with $0, $1... replaced by the arguments.
 */
public class LOC
{
	/** Set once the localization folder is about to be deleted: keys are then returned untouched. */
	public static boolean disabled = false;
	static Properties table = null;

	public static String G(String key, String... args)
	{
		if (key == null) return "";
		if (disabled) return key;
		String s = translations().getProperty(key, key);
		for (int x = args.length - 1; x >= 0; x--) s = s.replace("$" + x, String.valueOf(args[x]));
		return s;
	}

	static synchronized Properties translations()
	{
		if (table != null) return table;
		Properties p = new Properties();
		String home = System.getProperty("branevik.home");
		if (home == null) return p;
		File f = new File(home + "Localization/current.xml");
		if (f.exists())
		{
			try (FileInputStream in = new FileInputStream(f))
			{
				p.loadFromXML(in);
			}
			catch (Exception e)
			{
			}
		}
		return table = p;
	}
}
