package branevik.gui;

import branevik.handlers.Common;
import branevik.server.VFS_URL;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the remote servers of the main window's "Manage Servers" list. Each
 * entry of server_settings "manage_servers" is {url: encode_pass(url)}, the url being
 * protocol://user:pass@host:port/.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ManageRemoteAdmin extends JDialog
{
	Common common_code = new Common();
	Properties server_settings = null;
	Properties server_info = null;
	MainFrame mainFrame = null;
	Vector manage_servers = null;

	DefaultListModel servers_model = new DefaultListModel();
	JList servers_list = new JList(servers_model);
	JTextField url_field = new JTextField("HTTP://user:pass@127.0.0.1:8080/");
	JButton add_button = new JButton();
	JButton remove_button = new JButton();
	JButton ok_button = new JButton();

	public ManageRemoteAdmin(Properties server_settings, Properties server_info, MainFrame mainFrame)
	{
		super(mainFrame, true);
		this.server_settings = server_settings;
		this.server_info = server_info;
		this.mainFrame = mainFrame;
		if (server_settings.get("manage_servers") == null)
			server_settings.put("manage_servers", new Vector());
		manage_servers = (Vector)server_settings.get("manage_servers");
		for (int x = 0; x < manage_servers.size(); x++)
			servers_model.addElement(getDisplay((Properties)manage_servers.elementAt(x)));
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}
	}

	void jbInit() throws Exception
	{
		setTitle(LOC.G("Manage Servers"));
		this.getContentPane().setLayout(new BorderLayout());
		add_button.setText(LOC.G("Add"));
		remove_button.setText(LOC.G("Remove"));
		ok_button.setText(LOC.G("OK"));
		add_button.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				add_button_actionPerformed(e);
			}
		});
		remove_button.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				remove_button_actionPerformed(e);
			}
		});
		ok_button.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok_button_actionPerformed(e);
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				ok_button_actionPerformed(null);
			}
		});
		JPanel url_panel = new JPanel(new BorderLayout());
		url_panel.add(new JLabel(LOC.G("URL") + ":"), BorderLayout.WEST);
		url_panel.add(url_field, BorderLayout.CENTER);
		url_panel.add(add_button, BorderLayout.EAST);
		JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		button_panel.add(remove_button);
		button_panel.add(ok_button);
		this.getContentPane().add(url_panel, BorderLayout.NORTH);
		this.getContentPane().add(new JScrollPane(servers_list), BorderLayout.CENTER);
		this.getContentPane().add(button_panel, BorderLayout.SOUTH);
		this.setSize(new Dimension(520, 300));
		this.setLocationRelativeTo(mainFrame);
	}

	/**
	 * The list shows an entry as the main window's combo box does, with the password masked.
	 */
	String getDisplay(Properties p)
	{
		try
		{
			VFS_URL url = new VFS_URL(common_code.decode_pass(p.getProperty("url")), null);
			return url.getProtocol() + "://" + url.getUser() + ":**************@" + url.getIP() + ":" + url.getPort() + "/";
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public void add_server(String url)
	{
		Properties p = new Properties();
		p.put("url", common_code.encode_pass(url, "DES"));
		manage_servers.addElement(p);
		servers_model.addElement(getDisplay(p));
	}

	void add_button_actionPerformed(ActionEvent e)
	{
		if (!url_field.getText().trim().equals(""))
			add_server(url_field.getText().trim());
	}

	void remove_button_actionPerformed(ActionEvent e)
	{
		int i = servers_list.getSelectedIndex();
		if (i >= 0)
		{
			manage_servers.removeElementAt(i);
			servers_model.removeElementAt(i);
		}
	}

	/**
	 * Stores the list with the settings, then refreshes the main window's server chooser.
	 */
	void ok_button_actionPerformed(ActionEvent e)
	{
		Common.write_settings(server_settings);
		setVisible(false);
		mainFrame.populateManageServersComboBox();
		dispose();
	}
}
