/*
 * Swing row for the per-session upload amount setting. jbInit uses the same coordinates as the day
 * and month rows, so the rows line up when stacked. load reads key max_upload_amount through
 * Common.loadVal into the text field, and save writes the field text back under that key.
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

public class MaxUploadAmountPerSession extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField maxUploadAmountPerSession = new JTextField();
	private JLabel jLabel2 = new JLabel();


	public MaxUploadAmountPerSession() {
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
		jLabel2.setBounds(new Rectangle(341, 6, 182, 16));
		maxUploadAmountPerSession.setBounds(new Rectangle(229, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 220, 16));
		this.setLayout(null);
		jLabel1.setText("Max Upload Amount Per Session:");
		maxUploadAmountPerSession.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(in K, 0=no limit)");
		this.add(jLabel1, null);
		this.add(maxUploadAmountPerSession, null);
		this.add(jLabel2, null);
	}


	public void load(Vector chain) {
		// This key has no suffix, while the day and month rows use max_upload_amount_day and
		// max_upload_amount_month, so the three keys stay distinct.
		this.maxUploadAmountPerSession.setText((Common.loadVal(chain, "max_upload_amount", this)).toString());
	}


	public void save(Properties user) {
		// The field text is stored verbatim; load and save must keep using the same key.
		user.put("max_upload_amount", this.maxUploadAmountPerSession.getText());
	}


	public String getKeywords() {
		return "maximum upload amount session";
	}


}
