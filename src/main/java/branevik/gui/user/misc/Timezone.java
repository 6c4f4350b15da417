/*
 * Builds a settings panel with one labelled text field for a user's timezone offset. load fills
 * the field from the "timezone_offset" value found through the chain, and save writes the text
 * back under that same key, so the two must keep the key in step.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Timezone extends GuiObj implements GuiInterface {
	private JTextField timezone_offset_text = new JTextField();
	private JLabel default_user_group_permissions_label1 = new JLabel();

	public Timezone() {
		// Setup errors are only logged through Common.debug at level 1, and the panel is still
		// made visible even if layout stopped partway.
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		default_user_group_permissions_label1.setHorizontalAlignment(SwingConstants.LEFT);
		default_user_group_permissions_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
		default_user_group_permissions_label1.setForeground(Color.black);
		default_user_group_permissions_label1.setText("Timezone Offset:");
		default_user_group_permissions_label1.setBounds(new Rectangle(4, 8, 136, 20));
		default_user_group_permissions_label1.setVisible(true);
		timezone_offset_text.setBounds(new Rectangle(126, 7, 74, 20));
		timezone_offset_text.setVisible(true);
		timezone_offset_text.setToolTipText(LOC.G("Timezone offset from yourself if the user is using a bad FTP client to set file times."));
		// With a null layout the panel cannot work out its own size, so an enclosing layout relies
		// on this preferred size.
		this.setPreferredSize(new Dimension(211, 32));
		this.setLayout(null);
		this.add(default_user_group_permissions_label1, null);
		this.add(timezone_offset_text, null);
	}

	public void load(Vector chain) {
		timezone_offset_text.setText(Common.loadVal(chain, "timezone_offset", this).toString());
	}

	public void save(Properties user) {
		// The text is stored exactly as typed, with no check that it holds a number.
		user.put("timezone_offset", timezone_offset_text.getText());
	}

	public String getKeywords() {
		return "timezone offset";
	}

}
