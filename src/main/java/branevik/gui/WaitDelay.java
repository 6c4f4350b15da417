/*
 * Countdown window shown before automatic remote administration starts. The constructor first
 * checks whether a localhost remote target is actually running, then starts a thread that waits
 * the given number of seconds and calls doStartup. doStartup reads the branevik.remote.* system
 * properties to choose between starting the local admin window and connecting to a remote server
 * in a fresh temporary home folder. Cancelling clears those properties, so the pending countdown
 * falls through to the local start.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.server.RemoteAdminServerGet;
import branevik.server.ServerStatus;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class WaitDelay extends JWindow
{
	private JButton Cancel_btn = new JButton();
    private JLabel jLabel1 = new JLabel();
    /**
     * Read by the waiter thread and by jbInit's label. It is set from the constructor argument
     * after any localhost adjustment.
     */
    int seconds = 2;
    Thread waiter_thread = null;
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();

    public WaitDelay(boolean show, int seconds)
    {
		this(show, seconds, true);
		}

    public WaitDelay(boolean show, int seconds, boolean multiThreaded)
    {
    	// if the remote target is localhost and its port can still be bound,
    	// no local server is running, so remote admin is skipped.
    	if(System.getProperty("branevik.remote.ip", "").equals("127.0.0.1") && !System.getProperty("branevik.remote.pass", "").equals(""))
    	{
    		System.out.println("Connecting to localhost for remote admin...");
			boolean port_used = false;
			ServerSocket ss = null;
			try
			{
				// Both binds succeed only if the port is free on the loopback address and on all
				// addresses. In that case the remote ip is cleared, so doStartup takes the local
				// path at once.
				ss = new ServerSocket(Integer.parseInt(System.getProperty("branevik.remote.port", "")), 1, InetAddress.getByName(System.getProperty("branevik.remote.ip", "")));
				ss.close();

				ss = new ServerSocket(Integer.parseInt(System.getProperty("branevik.remote.port", "")));
				ss.close();

				System.getProperties().put("branevik.remote.ip", "");
				seconds = 0;
				show = false;
				System.out.println("Connecting to localhost for remote admin...ignored, server offline.");
			}
			catch(Exception e)
			{
				// A bind failure that is not a permission error means something already holds the
				// port, so the delay is dropped and the remote connection is made at once.
				if(e.toString().toUpperCase().indexOf("PERMISSION")<0 && e.toString().toUpperCase().indexOf("BIND")>=0)
					port_used = true;
			}
			if(port_used)
			{
				seconds = 0;
				show = false;
			}
    	}
    	// Assigned before jbInit, so the countdown label shows the adjusted value, which is 0 when
    	// either localhost case applied.
    	this.seconds = seconds;
        try
        {
            jbInit();
            java.awt.Dimension my_dim=java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation((my_dim.width/2)-154, (my_dim.height/2)-(60/2));
        	if(show)
	        	this.setVisible(true);
            waiter_thread = new Thread(new waiter());
			waiter_thread.start();
			// When not multithreaded the constructor blocks for up to ten seconds waiting for
			// startup to finish. Any exception here, including from layout, is swallowed.
			if(multiThreaded==false)
				waiter_thread.join(10000);
        }
        catch(Exception e)
        {
        }
    }

    private void jbInit() throws Exception
    {
        Cancel_btn.setBounds(new Rectangle(100, 26, 150, 50));
        Cancel_btn.setPreferredSize(new Dimension(150, 50));
        Cancel_btn.setText(LOC.G("Cancel"));
        Cancel_btn.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
                Cancel_btn_actionPerformed(e);
            }
        });
        // A null layout means every component is placed by the explicit bounds set here.
        this.getContentPane().setLayout(null);
        jLabel1.setText(LOC.G("Trying auto remote administration in $0 seconds...", seconds+""));
        jLabel1.setBounds(new Rectangle(19, 5, 312, 16));
        this.setSize(new Dimension(350, 160));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel2.setText(LOC.G("Attempting to connect to a remote instance"));
        jLabel2.setBounds(new Rectangle(6, 101, 339, 16));
        jLabel3.setBounds(new Rectangle(5, 129, 339, 16));
        jLabel3.setText(LOC.G("of BraneVik.  (See \'Manage Servers\'.)"));
        jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(Cancel_btn, null);
        this.getContentPane().add(jLabel2, null);
        this.getContentPane().add(jLabel3, null);
    }

    /**
     * Clearing the remote ip makes the waiter's later doStartup call take the local branch. The
     * countdown thread itself keeps running.
     */
    void Cancel_btn_actionPerformed(ActionEvent e)
	{
		System.getProperties().remove("branevik.remote.ip");
		System.getProperties().remove("branevik.remote.port");
		System.getProperties().remove("branevik.remote.user");
		System.getProperties().remove("branevik.remote.pass");
		this.setVisible(false);
	}

    public void doStartup(int secondsDelayed)
    {
		setVisible(false);
		Properties prefs = null;

		// An empty or missing remote ip selects the local start.
		if(System.getProperty("branevik.remote.ip", "").equals(""))
		{
		    try
		    {
				prefs = (Properties)Common.readXMLObject(System.getProperty("branevik.prefs")+"prefs.XML");
				System.getProperties().put("branevik.hide_splash", prefs.getProperty("hide_splash", "false"));
			}
			catch(Exception e){}
			MessageWindow initMW = new MessageWindow(LOC.G("Loading Preferences & Statistics..."), false);
			new ServerStatus(true, false);
			MainFrame f = new MainFrame(initMW);
			// Gives the local status an empty server queue before the frame receives the settings.
			ServerStatus.server_info.put("server_queue", new Vector());
			f.setSettings(ServerStatus.server_settings, ServerStatus.server_info);
	    }
		else
		{
			// Remote sessions get a new folder under the system temp directory, named with a part
			// generated by Common.makeBoundary(3), so no local settings are shared.
			String tmp = System.getProperty("java.io.tmpdir")+"/"+Common.makeBoundary(3)+"/";
		    Common.killSystemProperties();
			System.getProperties().put("branevik.temp", tmp);
			System.getProperties().put("branevik.home", tmp+"BraneVik_temp/");
			File kb = new File(System.getProperty("branevik.home"));
			// The folder is created before initSystemProperties runs with the new home path.
			kb.mkdirs();
			Common.initSystemProperties(false);
			MainFrame f = new MainFrame(new MessageWindow(LOC.G("Initializing..."), false));
			Properties server_settings = new Properties();
			Properties server_info = new Properties();
			RemoteAdminServerGet rag = new RemoteAdminServerGet(f, server_settings, server_info,
			 System.getProperty("branevik.remote.protocol"),
			 System.getProperty("branevik.remote.ip"),
			 System.getProperty("branevik.remote.port"),
			 System.getProperty("branevik.remote.web_path", "/"),
			 System.getProperty("branevik.remote.sessionid"),
			 System.getProperty("branevik.remote.user"),
			 System.getProperty("branevik.remote.pass"),
			 secondsDelayed);
			Thread t = new Thread(rag);
			// The remote fetch runs on its own thread, and setSettings receives the same
			// Properties objects right away without waiting for it.
			t.start();
			f.setSettings(server_settings, server_info);
		}
	}

	/**
	 * Reads the outer seconds field, then starts up after that many seconds, passing the same
	 * count on to doStartup.
	 */
	class waiter implements Runnable
	{
		public void run()
	    {
			try
			{
				Thread.sleep(seconds*1000);
				doStartup(seconds);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
