/*
 * Swing row for the maximum login time setting. jbInit lays out a caption, a text field and a hint
 * label at fixed pixel positions. load fills the field from whatever Common.loadVal returns for
 * key max_login_time in the given chain, and save writes the field text back under that same key.
 */
package branevik.gui.user.settings;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class MaxLoginTime extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField maxLoginTime = new JTextField();
	private JLabel jLabel2 = new JLabel();


	public MaxLoginTime() {
		try {
			// If layout setup throws, the exception goes to Common.debug at level 1 and the panel
			// is still made visible, possibly with some components not yet added.
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}


	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(390, 32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		jLabel2.setBounds(new Rectangle(234, 6, 182, 16));
		// The field spans x 123 to 231, and the hint label starts at 234.
		maxLoginTime.setBounds(new Rectangle(123, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 118, 16));
		this.setLayout(null);
		jLabel1.setText("Max Login Time:");
		maxLoginTime.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(in minutes, 0=no limt)");
		this.add(jLabel1, null);
		this.add(maxLoginTime, null);
		this.add(jLabel2, null);
	}


	public void load(Vector chain) {
		this.maxLoginTime.setText((Common.loadVal(chain, "max_login_time", this)).toString());
	}


	public void save(Properties user) {
		user.put("max_login_time", this.maxLoginTime.getText());
	}


	public String getKeywords() {
		return "maximum login time";
	}


}
