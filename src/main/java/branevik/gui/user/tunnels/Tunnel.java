/*
 * Settings panel that splits the server's defined tunnels between two lists, with available
 * tunnels on the left and those assigned to the user on the right. load rebuilds both lists from
 * the server-wide tunnel definitions and the user's comma-separated id list. The Add and Remove
 * buttons move the selected item between the lists, and save writes the right-hand list back as
 * one comma-separated string. load must run before the buttons are used, because the moves cast
 * each list model to the DefaultListModel that load installs.
 */
package branevik.gui.user.tunnels;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;
import branevik.handlers.menuItem;
import branevik.server.ServerStatus;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class Tunnel extends GuiObj implements GuiInterface{
    private JList userTunnels = new JList();
    private JList serverTunnels = new JList();
    private JButton addTunnel = new JButton();
    private JButton removeTunnel = new JButton();
    private JScrollPane jScrollPane11 = new JScrollPane();
    private JScrollPane jScrollPane10 = new JScrollPane();

    public Tunnel() {
        // A failure while building the components is only logged at debug level 1, and the panel
        // is still made visible.
        try {
            jbInit();
        } catch (Exception e) {
            Common.debug(1, e);
        }
        setVisible(true);
    }

    void jbInit() throws Exception {
        jScrollPane11.setBounds(new Rectangle(315, 47, 290, 206));
        removeTunnel.setBounds(new Rectangle(316, 10, 115, 31));
        removeTunnel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    removeTunnel_actionPerformed(e);
                }
            });
        removeTunnel.setText("<- Remove");
        addTunnel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addTunnel_actionPerformed(e);
                }
            });
        addTunnel.setText("Add ->");
        addTunnel.setBounds(new Rectangle(188, 10, 115, 31));
        this.setPreferredSize(new Dimension(615, 264));
        // With no layout manager, every component depends on the absolute bounds set here.
        this.setLayout(null);
        jScrollPane10.setBounds(new Rectangle(13, 47, 290, 206));
        this.add(addTunnel, null);
        this.add(jScrollPane11, null);
        this.add(jScrollPane10, null);
        this.add(removeTunnel, null);
        jScrollPane10.getViewport().add(serverTunnels, null);
        jScrollPane11.getViewport().add(userTunnels, null);
    }

    void removeTunnel_actionPerformed(ActionEvent e) {
        // An index of -1 means nothing is selected, so the click does nothing; the add handler
        // below uses the same check.
        if (userTunnels.getSelectedIndex() >= 0) {
            Object m = ((DefaultListModel) userTunnels.getModel()).remove(userTunnels.getSelectedIndex());
            ((DefaultListModel) serverTunnels.getModel()).addElement(m);
        }
    }

    void addTunnel_actionPerformed(ActionEvent e) {
        if (serverTunnels.getSelectedIndex() >= 0) {
            Object m = ((DefaultListModel) serverTunnels.getModel()).remove(serverTunnels.getSelectedIndex());
            ((DefaultListModel) userTunnels.getModel()).addElement(m);
        }
    }
	public void load(Vector chain) {
		String tunnelsStr = Common.loadVal(chain, "tunnels", this).toString();
		String[] tunnelsStr2 = tunnelsStr.split(",");
		
		Vector tunnels = (Vector)ServerStatus.server_settings.get("tunnels");
		serverTunnels.setModel(new DefaultListModel());
		userTunnels.setModel(new DefaultListModel());
		// Server tunnels are Properties carrying id and name; when the setting is absent, both
		// lists stay empty.
		if (tunnels !=null)
		for(int x=0;x<tunnels.size();x++)
		{
			boolean found = false;
			Properties p = (Properties)tunnels.elementAt(x);
			// A tunnel goes to the user list if its id equals any entry, so user ids a,b against
			// server ids a and c put a on the right and c on the left; user ids matching no server
			// tunnel are dropped.
			for (int xx=0;xx<tunnelsStr2.length;xx++)
			{
				if (p.getProperty("id").equals(tunnelsStr2[xx]))
					found = true;
			}
			menuItem m = null;
			if (found)
			{
				m = new menuItem(p.getProperty("name"),p.getProperty("id"));
				((DefaultListModel) userTunnels.getModel()).addElement(m);
			}
			else
			{
				m = new menuItem(p.getProperty("name"),p.getProperty("id"));
				((DefaultListModel) serverTunnels.getModel()).addElement(m);
			}
				
		}
	}
	public void save(Properties user) {
		String tunnels = "";
		for(int x=0;x<userTunnels.getModel().getSize();x++)
		{
			menuItem m = (menuItem)  userTunnels.getModel().getElementAt(x);
			tunnels = tunnels + "," + m.getVal().getProperty("value");
		}
		// Every item adds a leading comma, so the first one is stripped; an empty list saves an
		// empty string.
		if( tunnels.length()>0)
			tunnels = tunnels.substring(1);
		user.put("tunnels", tunnels);
	}
	public String getKeywords() {
		return "ssh forward tunnel http";
	}
	
}
