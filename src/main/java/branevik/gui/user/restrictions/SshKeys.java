/*
 * Edits the ssh_public_keys setting as free text in a scrolling text area. load copies the stored
 * value into the area, passing an empty string as the default to Common.loadVal, and save stores
 * the area's text under the same key.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class SshKeys extends GuiObj implements GuiInterface{
	private JTextArea ssh_public_keys_field = new JTextArea();
	private JScrollPane jScrollPane7 = new JScrollPane();
	private JLabel jLabel219 = new JLabel();

	public SshKeys()
	{
		try {
			jbInit();
		} catch (Exception ex) {
			Common.debug(1,ex);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		jScrollPane7.setBounds(new Rectangle(9, 27, 627, 71));
		ssh_public_keys_field.setToolTipText("The path to the key file itself, not just its enclosing folder.");
		this.setPreferredSize(new Dimension(646, 107));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(null);
		jLabel219.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel219.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel219.setForeground(Color.black);
		jLabel219.setBounds(new Rectangle(9, 8, 650, 16));
		jLabel219.setText("List of paths to trusted public SSH key files: (This user is allowed to login using any of these keys.)");
		jLabel219.setVisible(true);
		this.add(jLabel219, null);
		this.add(jScrollPane7, null);
		// The text area is added only as the scroll pane's view, because a Swing component has one
		// parent and adding it to this container as well would take it out of the scroll pane.
		jScrollPane7.setViewportView(ssh_public_keys_field);
	}

	public void load(Vector chain)
	{
		// The stored value is shown as one block of text, without being split into separate paths
		// here.
		ssh_public_keys_field.setText(Common.loadVal(chain, "ssh_public_keys", "", this).toString());
	}

	public void save(Properties user)
	{
		// The text is saved untrimmed and unsplit, so the line breaks and spacing the user typed
		// are kept exactly.
		user.put("ssh_public_keys", ssh_public_keys_field.getText());
	}

	public String getKeywords() {return "ssh public private key sftp trusted";}
	
}
