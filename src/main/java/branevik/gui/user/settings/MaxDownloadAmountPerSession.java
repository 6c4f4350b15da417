/*
 * Shows one text field for the per-session download cap, read and written as plain text. The key
 * is max_download_amount with no session suffix, so load and save must keep using that exact name.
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

public class MaxDownloadAmountPerSession extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField max_download_amount_session = new JTextField();
	private JLabel jLabel2 = new JLabel();

	public MaxDownloadAmountPerSession() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	/**
	 * Null layout with fixed bounds; the field starts further right than in the day and month
	 * panels to leave room for the longer caption.
	 */
	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(475,32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		jLabel2.setBounds(new Rectangle(358, 6, 182, 16));
		max_download_amount_session.setBounds(new Rectangle(246, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 264, 16));
		this.setLayout(null);
		jLabel1.setText("Max Download Amount Per Session:");
		max_download_amount_session.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(in K, 0=no limit)");
		this.add(jLabel1, null);
		this.add(max_download_amount_session, null);
		this.add(jLabel2, null);
	}

	public void load(Vector chain) {
		max_download_amount_session.setText(Common.loadVal(chain, "max_download_amount", this).toString());
	}

	public void save(Properties user) {
		// Saved as the raw field text, unvalidated, under the same key load reads.
		user.put("max_download_amount", max_download_amount_session.getText());
	}

	public String getKeywords() {
		return "maximum download amount session";
	}
}
