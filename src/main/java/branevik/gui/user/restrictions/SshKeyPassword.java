/*
 * Edits the publickey_password flag with one check box. load checks the box when the stored value
 * is true in any letter case, passing false as the default to Common.loadVal, and save writes the
 * box state back as true or false.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;

public class SshKeyPassword extends GuiObj implements GuiInterface{
	JCheckBox publickey_password = new JCheckBox("Require public key and password for authentication.");
	public SshKeyPassword()
	{
		try {
			jbInit();
		} catch (Exception ex) {
			Common.debug(1,ex);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(646, 40));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(null);
		publickey_password.setBounds(6, 6, 504, 23);
		this.add(publickey_password);
	}

	/* (non-Javadoc)
	 * @see branevik.gui.user.GuiInterface#load(java.util.Vector)
	 */
	public void load(Vector chain) {
		// equalsIgnoreCase accepts True or TRUE as well, so a value written in any case still
		// checks the box.
		publickey_password.setSelected(Common.loadVal(chain, "publickey_password", "false", this).toString().equalsIgnoreCase("true"));
	}

	/* (non-Javadoc)
	 * @see branevik.gui.user.GuiInterface#save(java.util.Properties)
	 */
	public void save(Properties user) {
		user.put("publickey_password", ""+publickey_password.isSelected());
	}

	/* (non-Javadoc)
	 * @see branevik.gui.user.GuiInterface#getKeywords()
	 */
	public String getKeywords() {return "ssh public private key sftp trusted password";}
}
