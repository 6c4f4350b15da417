/*
 * Shows one text field for the maximum idle time, read from and written to the setting
 * max_idle_time as plain text. The hint label gives minutes as the unit and 0 as no limit.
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

public class MaxIdleTime extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField max_idle_time = new JTextField();
	private JLabel jLabel2 = new JLabel();

	public MaxIdleTime() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	/**
	 * Lays the caption, field and hint out at fixed coordinates under a null layout.
	 */
	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(390,32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		jLabel2.setBounds(new Rectangle(234, 6, 182, 16));
		max_idle_time.setBounds(new Rectangle(123, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 118, 16));
		this.setLayout(null);
		jLabel1.setText("Max Idle Time:");
		max_idle_time.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(in minutes, 0=no limt)");
		this.add(jLabel1, null);
		this.add(max_idle_time, null);
		this.add(jLabel2, null);
	}

	public void load(Vector chain) {
		max_idle_time.setText(Common.loadVal(chain, "max_idle_time", this).toString());
	}

	public void save(Properties user) {
		// The text goes into the properties unchecked, so the unit and the meaning of 0 are
		// conveyed only by the hint label.
		user.put("max_idle_time", max_idle_time.getText());
	}

	public String getKeywords() {
		return "maximum idle time";
	}
}
