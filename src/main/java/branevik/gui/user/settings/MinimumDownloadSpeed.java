/*
 * Swing row for the minimum download speed in K/sec. jbInit lays out a caption, a text field and a
 * hint at absolute coordinates. load fills the field from Common.loadVal for key
 * min_download_speed, and save stores the field text under the same key.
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

public class MinimumDownloadSpeed extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField minimumDownloadSpeed = new JTextField();
	private JLabel jLabel2 = new JLabel();


	public MinimumDownloadSpeed() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}


	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(430, 32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		jLabel2.setBounds(new Rectangle(304, 6, 182, 16));
		// The field spans x 192 to 300, so the hint at 304 sits 4 pixels to its right.
		minimumDownloadSpeed.setBounds(new Rectangle(192, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 201, 16));
		this.setLayout(null);
		jLabel1.setText("Minimum Download Speed:");
		minimumDownloadSpeed.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(K/sec, 0=no limit)");
		this.add(jLabel1, null);
		this.add(minimumDownloadSpeed, null);
		this.add(jLabel2, null);
	}


	public void load(Vector chain) {
		// Unlike most rows, this passes an extra "0" argument to loadVal, using its four-argument
		// form; the result is still turned into text with toString.
		this.minimumDownloadSpeed.setText((Common.loadVal(chain, "min_download_speed", "0", this)).toString());
	}


	public void save(Properties user) {
		user.put("min_download_speed", this.minimumDownloadSpeed.getText());
	}


	public String getKeywords() {
		return "minimum download speed";
	}


}
