/*
 * Connects the platform's Preferences menu command to MainFrame.show_preferences; the constructor
 * registers through MRJApplicationUtils only when Common.machine_is_x() is true and ignores any
 * registration failure.
 */
package branevik.gui;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJPrefsHandler;

import branevik.handlers.Common;

public class PreferencesHandler implements MRJPrefsHandler
{
	public MainFrame server_status_frame=null;

	public PreferencesHandler(MainFrame server_status_frame)
	{
		this.server_status_frame=server_status_frame;
		if(Common.machine_is_x())
		{
			try
			{
				MRJApplicationUtils.registerPrefsHandler(this);
			}
			catch(Exception e)
			{
			}
		}
	}

	@Override
	public void handlePrefs()
	{
		server_status_frame.show_preferences();
	}
}
