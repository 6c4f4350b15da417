/*
 * Swing row for the directory used for quota. jbInit lays out a caption, a text field and a long
 * caution hint at fixed positions. load fills the field from Common.loadVal for key
 * parent_quota_dir, passing an extra empty-string argument. save writes the field text back under
 * the same key.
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

public class QuotaDir extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField parent_quota_dir = new JTextField();
	private JLabel jLabel2 = new JLabel();


	public QuotaDir() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}


	void jbInit() throws Exception {
		// A preferred width of 636 fits the wide hint label, which runs from x 304 to 630.
		this.setPreferredSize(new Dimension(636, 32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		jLabel2.setBounds(new Rectangle(304, 6, 326, 16));
		parent_quota_dir.setBounds(new Rectangle(192, 3, 108, 22));
		jLabel1.setBounds(new Rectangle(12, 6, 201, 16));
		this.setLayout(null);
		jLabel1.setText("Dir to use for Quota:");
		parent_quota_dir.setPreferredSize(new Dimension(108, 22));
		jLabel2.setText("(Leave blank, or use '../', be cautious...)");
		this.add(jLabel1, null);
		this.add(parent_quota_dir, null);
		this.add(jLabel2, null);
	}


	public void load(Vector chain) {
		this.parent_quota_dir.setText((Common.loadVal(chain, "parent_quota_dir", "", this)).toString());
	}


	public void save(Properties user) {
		// An empty field is stored as an empty string rather than removed from the Properties.
		user.put("parent_quota_dir", this.parent_quota_dir.getText());
	}


	public String getKeywords() {
		return "parent quota dir";
	}


}
