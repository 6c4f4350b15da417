/*
 * Routes the platform's quit command to MainFrame.quit_server(false); the constructor always
 * attempts registration through MRJApplicationUtils and swallows any exception.
 */
package branevik.gui;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

public class QuitHandler implements MRJQuitHandler
{
	public MainFrame server_status_frame=null;

	public QuitHandler(MainFrame server_status_frame)
	{
		this.server_status_frame=server_status_frame;
		try
		{
			MRJApplicationUtils.registerQuitHandler(this);
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void handleQuit()
	{
		server_status_frame.quit_server(false);
	}
}
