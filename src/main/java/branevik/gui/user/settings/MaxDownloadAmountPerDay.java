/*
 * Shows one text field for the daily download cap and copies its text to and from the setting
 * max_download_amount_day without checking it. The hint label tells users the value is in K, with
 * 0 meaning no limit.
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

public class MaxDownloadAmountPerDay extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField max_download_amount_day = new JTextField();
	private JLabel jLabel2 = new JLabel();

	public MaxDownloadAmountPerDay() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	/**
	 * Null layout: the caption, field and unit hint are placed by absolute bounds within a
	 * 467-wide preferred size.
	 */
	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(467,32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		jLabel2.setBounds(new Rectangle(341, 6, 182, 16));
		max_download_amount_day.setBounds(new Rectangle(229, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 220, 16));
		this.setLayout(null);
		jLabel1.setText("Max Download Amount Per Day:");
		max_download_amount_day.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(in K, 0=no limit)");
		this.add(jLabel1, null);
		this.add(max_download_amount_day, null);
		this.add(jLabel2, null);
	}

	public void load(Vector chain) {
		max_download_amount_day.setText(Common.loadVal(chain, "max_download_amount_day", this).toString());
	}

	public void save(Properties user) {
		// Stores the field text as typed, so an empty or non-numeric entry is saved unchanged.
		user.put("max_download_amount_day", max_download_amount_day.getText());
	}

	public String getKeywords() {
		return "maximum download amount day";
	}
}
