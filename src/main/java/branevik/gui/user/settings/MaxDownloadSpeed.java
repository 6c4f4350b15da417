/*
 * Shows one text field for the download speed cap, stored as raw text under speed_limit_download.
 * The hint label gives the unit as K per second, with 0 as no limit.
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

public class MaxDownloadSpeed extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField max_download_speed = new JTextField();
	private JLabel jLabel2 = new JLabel();

	public MaxDownloadSpeed() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	/**
	 * Fixed bounds under a null layout, within a 400 by 32 preferred size.
	 */
	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(400,32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		jLabel2.setBounds(new Rectangle(268, 6, 182, 16));
		max_download_speed.setBounds(new Rectangle(156, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 147, 16));
		this.setLayout(null);
		jLabel1.setText("Max Download Speed:");
		max_download_speed.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(K/sec, 0=no limit)");
		this.add(jLabel1, null);
		this.add(jLabel2, null);
		this.add(max_download_speed, null);
	}

	public void load(Vector chain) {
		// Loads the stored text as is; no default is passed to loadVal here.
		max_download_speed.setText(Common.loadVal(chain, "speed_limit_download", this).toString());
	}

	public void save(Properties user) {
		// No parsing happens here, so a value such as 12.5, or blank text, is stored exactly as
		// entered.
		user.put("speed_limit_download", max_download_speed.getText());
	}

	public String getKeywords() {
		return "speed limit download bandwidth";
	}
}
