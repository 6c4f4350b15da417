/*
 * Reconciles the "plugins" list in a settings copy with the server's plugin list in server_info.
 * Server plugins with a repeated base name are dropped first. Copy entries that repeat a name, or
 * that name no server plugin, are dropped next. Each remaining entry is then replaced by the
 * matching server settings, keeping its own subItem, and the result is stored back under
 * "plugins".
 */
package branevik.gui;
import branevik.handlers.Common;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JDialog;

public class Preferences extends JDialog {
	Properties server_info = null;
	public Common common_code = new Common();

	public void getPluginsPrefs(Properties server_settings_copy) {
		Vector plugins = (Vector) server_settings_copy.get("plugins");
		// A missing list only clears the key; server_info is not read.
		if (plugins == null) {
			server_settings_copy.remove("plugins");
			return;
		}
		Vector sipluginsList = new Vector();
		Vector siPlugins = (Vector) server_info.get("plugins");
		int loc = 0;
		// drop server plugins whose base name (before the first '.') was already seen
		for (loc = 0; loc < siPlugins.size(); loc++) {
			Vector siPluginPrefs = null;
			if (siPlugins.elementAt(loc) instanceof Vector)
				siPluginPrefs = (Vector) siPlugins.elementAt(loc);
			else {
				siPluginPrefs = new Vector();
				siPluginPrefs.addElement(siPlugins.elementAt(loc));
			}
			Properties siPluginPref = (Properties) siPluginPrefs.elementAt(0);
			String name = siPluginPref.get("plugin").toString();
			if (name.indexOf(".") >= 0)
				name = name.substring(0, name.indexOf("."));
			if (sipluginsList.indexOf(name) >= 0) {
				siPlugins.removeElementAt(loc);
				// Steps back so the element that shifted into loc is checked next.
				loc--;
			}
			sipluginsList.addElement(name);
		}
		loc = 0;

		// drop duplicate plugins and those the server does not know
		Vector pluginsList = new Vector();
		for (loc = 0; loc < plugins.size(); loc++) {
			Vector pluginPrefs = null;

			if (plugins.elementAt(loc) instanceof Vector)
				pluginPrefs = (Vector) plugins.elementAt(loc);
			else {
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(loc));
			}
			// Matches on "pluginName" against the base names gathered above, so "X.y" on the
			// server accepts an entry named "X".
			String name = ((Properties) pluginPrefs.elementAt(0)).getProperty("pluginName");
			if (pluginsList.indexOf(name) >= 0 || sipluginsList.indexOf(name) < 0) {
				plugins.removeElementAt(loc);
				loc--;
			}
			pluginsList.addElement(name);
		}

		for (int x = 0; x < plugins.size(); x++) {
			Vector pluginPrefs = null;
			if (plugins.elementAt(x) instanceof Vector)
				pluginPrefs = (Vector) plugins.elementAt(x);
			else {
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(x));
			}
			for (int xx = 0; xx < pluginPrefs.size(); xx++) {
				Properties pluginPref = (Properties) pluginPrefs.elementAt(xx);
				Properties siPluginPref = null;
				Vector siPluginPrefs = null;
				// Pairs copy entry x, sub-entry xx with server entry x, sub-entry xx by position
				// alone.
				if (siPlugins.elementAt(x) instanceof Vector)
					siPluginPrefs = (Vector) siPlugins.elementAt(x);
				else {
					siPluginPrefs = new Vector();
					siPluginPrefs.addElement(siPlugins.elementAt(x));
				}
				siPluginPref = (Properties) siPluginPrefs.elementAt(xx);

				Object o = siPluginPref.get("plugin");
				try {
					// If this throws, the server's own Properties object is kept and modified.
					siPluginPref = common_code.getPluginSettings(o);
				} catch (Exception e) {
				}
				siPluginPref.put("subItem", pluginPref.getProperty("subItem", ""));
				pluginPrefs.setElementAt(siPluginPref, xx);
			}
			// A bare Properties entry is stored back wrapped in a one-element Vector.
			plugins.setElementAt(pluginPrefs, x);
		}

		server_settings_copy.put("plugins", plugins);

	}
}
