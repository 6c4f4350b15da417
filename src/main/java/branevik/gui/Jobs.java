package branevik.gui;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * The "Jobs" tab of the main window, added only for a registered enterprise copy.
 */
public class Jobs extends JPanel
{
	Properties server_settings = null;

	public Jobs()
	{
	}

	public void setPrefs(Properties server_settings)
	{
		this.server_settings = server_settings;
	}
}
