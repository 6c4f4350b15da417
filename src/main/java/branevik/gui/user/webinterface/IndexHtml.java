/*
 * Provides a one-checkbox panel that reads and writes the WebServerMode user setting, choosing
 * whether an index.html file is served in place of a directory listing.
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

public class IndexHtml extends GuiObj implements GuiInterface {
	private JCheckBox WebServerMode_checkbox = new JCheckBox();

	public IndexHtml() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		setVisible(true);
	}

	void jbInit() throws Exception {
		WebServerMode_checkbox.setToolTipText("");
		WebServerMode_checkbox.setVisible(true);
		WebServerMode_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
		WebServerMode_checkbox.setRolloverEnabled(false);
		WebServerMode_checkbox.setOpaque(false);
		WebServerMode_checkbox.setText(LOC.G("Serve HTML 'index.html' file instead of directory listing. (Only if there is an index.html file.)"));
		WebServerMode_checkbox.setBounds(new Rectangle(4, 4, 626, 20));
		WebServerMode_checkbox.setBackground(Color.lightGray);
		// Null layout, so the checkbox keeps the absolute bounds set above.
		setPreferredSize(new Dimension(620, 32));
		setLayout(null);
		add(WebServerMode_checkbox, null);
	}

	public void load(Vector chain) {
		// Only the exact string "true" checks the box; any other loaded value leaves it cleared.
		WebServerMode_checkbox.setSelected(Common.loadVal(chain, "WebServerMode", this).toString().equals("true"));
	}

	public void save(Properties user) {
		// Stores the flag as the string "true" or "false", the same form load compares against.
		user.put("WebServerMode", new StringBuffer(String.valueOf(WebServerMode_checkbox.isSelected())).toString());
	}

	public String getKeywords() {
		return "index.html webserver";
	}
}
