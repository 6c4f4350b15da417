/*
 * Provides a one-checkbox panel bound to the WebServerSSI user setting, which switches server-side
 * include handling on or off.
 */
package branevik.gui.user.webinterface;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class SSI extends GuiObj implements GuiInterface {
	private JCheckBox WebServerSSI_checkbox = new JCheckBox();

	public SSI() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		setVisible(true);
	}

	void jbInit() throws Exception {
		WebServerSSI_checkbox.setBackground(Color.lightGray);
		WebServerSSI_checkbox.setBounds(new Rectangle(6, 4, 529, 20));
		WebServerSSI_checkbox.setText(LOC.G("Enable ServerSideInclude (SSI) Example:<!--#include file=\"header.html\" -->"));
		WebServerSSI_checkbox.setOpaque(false);
		WebServerSSI_checkbox.setRolloverEnabled(false);
		WebServerSSI_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
		WebServerSSI_checkbox.setVisible(true);
		WebServerSSI_checkbox.setToolTipText("");
		setPreferredSize(new Dimension(536, 32));
		// Null layout: the checkbox keeps the absolute bounds set above.
		setLayout(null);
		add(WebServerSSI_checkbox, null);
	}

	public void load(Vector chain) {
		// The box is checked only when the loaded value's string form is exactly "true".
		WebServerSSI_checkbox.setSelected(Common.loadVal(chain, "WebServerSSI", this).toString().equals("true"));
	}

	public void save(Properties user) {
		// Writes "true" or "false" as a string, matching the comparison in load.
		user.put("WebServerSSI", new StringBuffer(String.valueOf(WebServerSSI_checkbox.isSelected())).toString());
	}

	public String getKeywords() {
		return "server side include";
	}
}
