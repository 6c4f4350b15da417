/*
 * Swing row for the upload speed limit, shown in K/sec. jbInit places a caption, a text field and
 * a hint at fixed pixel positions. load fills the field from Common.loadVal for key
 * speed_limit_upload, and save writes the text back under that key.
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

public class MaxUploadSpeed extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField maxUploadSpeed = new JTextField();
	private JLabel jLabel2 = new JLabel();


	public MaxUploadSpeed() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}


	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(390, 32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		// The field runs from x 145 to 253, and the hint begins 4 pixels later at 257.
		jLabel2.setBounds(new Rectangle(257, 6, 182, 16));
		maxUploadSpeed.setBounds(new Rectangle(145, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 147, 16));
		this.setLayout(null);
		jLabel1.setText("Max Upload Speed:");
		maxUploadSpeed.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(K/sec, 0=no limit)");
		this.add(jLabel1, null);
		// Here the hint is added before the field. Positions come from the bounds set above, so
		// only the children's order in the container differs from the other rows.
		this.add(jLabel2, null);
		this.add(maxUploadSpeed, null);
	}


	public void load(Vector chain) {
		this.maxUploadSpeed.setText((Common.loadVal(chain, "speed_limit_upload", this)).toString());
	}


	public void save(Properties user) {
		user.put("speed_limit_upload", this.maxUploadSpeed.getText());
	}


	public String getKeywords() {
		return "maximum upload speed bandwidth";
	}


}
