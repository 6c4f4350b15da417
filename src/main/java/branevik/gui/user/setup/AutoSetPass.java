/*
 * Shows one checkbox for the auto_set_pass user setting. load reads the value through
 * Common.loadVal over the user/group chain and ticks the box only for the exact string "true".
 * save writes the box state back as "true" or "false".
 */
package branevik.gui.user.setup;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;

public class AutoSetPass extends GuiObj implements GuiInterface {
	private JCheckBox autoSetPassword = new JCheckBox();

	public AutoSetPass() {

		try {

			jbInit();

		} catch (Exception e) {
			branevik.handlers.Common.debug(1, e);
		}
		setVisible(true);
	}

	void jbInit() throws Exception {
		autoSetPassword.setBounds(new Rectangle(7, 6, 254, 22));
		autoSetPassword.setText("Auto set password on next login.");
		autoSetPassword.setPreferredSize(new Dimension(231, 22));
		autoSetPassword.setOpaque(false);
		setPreferredSize(new Dimension(254, 32));
		setSize(new Dimension(254, 32));
		setLayout(null);
		add(autoSetPassword, null);
	}

	public void load(Vector chain) {
		// Any other stored text, such as "TRUE" or "yes", leaves the box unticked.
		autoSetPassword.setSelected(branevik.handlers.Common.loadVal(chain, "auto_set_pass", this).toString().equals("true"));
	}

	public void save(Properties user) {
		user.put("auto_set_pass", "" + autoSetPassword.isSelected());
	}

	public String getKeywords() {
		return "auto password";
	}

}
