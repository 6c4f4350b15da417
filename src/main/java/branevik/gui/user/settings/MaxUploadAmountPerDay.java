/*
 * Swing row for the per-day upload amount setting. It is built the same way as the other setting
 * rows: a caption, a text field and a hint in K at absolute positions. load shows the value
 * Common.loadVal returns for key max_upload_amount_day, and save stores the field text under that
 * key.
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

public class MaxUploadAmountPerDay extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField maxUploadAmountPerDay = new JTextField();
	private JLabel jLabel2 = new JLabel();


	public MaxUploadAmountPerDay() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}


	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(467, 32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		// The field spans x 229 to 337, so the hint starts 4 pixels after it; the caption is 220
		// wide to fit its longer text.
		jLabel2.setBounds(new Rectangle(341, 6, 182, 16));
		maxUploadAmountPerDay.setBounds(new Rectangle(229, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 220, 16));
		this.setLayout(null);
		jLabel1.setText("Max Upload Amount Per Day:");
		maxUploadAmountPerDay.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(in K, 0=no limit)");
		this.add(jLabel1, null);
		this.add(maxUploadAmountPerDay, null);
		this.add(jLabel2, null);
	}


	public void load(Vector chain) {
		this.maxUploadAmountPerDay.setText((Common.loadVal(chain, "max_upload_amount_day", this)).toString());
	}


	/**
	 * The text is stored exactly as typed, with no parsing here. load reads the same key, so
	 * renaming one key means renaming both.
	 */
	public void save(Properties user) {
		user.put("max_upload_amount_day", this.maxUploadAmountPerDay.getText());
	}


	public String getKeywords() {
		return "maximum upload amount day";
	}


}
