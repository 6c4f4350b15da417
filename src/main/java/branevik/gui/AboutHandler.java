package branevik.gui;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;

/**
 * Routes the OS X application menu About command to the main frame's About tab.
 */
public class AboutHandler implements MRJAboutHandler
{
	public MainFrame server_status_frame=null;

	public AboutHandler(MainFrame server_status_frame)
	{
		this.server_status_frame=server_status_frame;
		try
		{
			MRJApplicationUtils.registerAboutHandler(this);
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void handleAbout()
	{
		server_status_frame.mainTabs.setSelectedComponent(server_status_frame.about_panel);
		server_status_frame.toFront();
	}
}
