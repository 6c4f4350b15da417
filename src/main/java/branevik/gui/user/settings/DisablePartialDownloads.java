/*
 * Shows one checkbox bound to the setting partial_download; a checked box is stored as true under
 * that key.
 */
package branevik.gui.user.settings;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;

public class DisablePartialDownloads extends GuiObj implements GuiInterface {
	private JCheckBox disable_partial_downloads = new JCheckBox();

	public DisablePartialDownloads() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		disable_partial_downloads.setOpaque(false);
		disable_partial_downloads.setText("Disable Partial Downloads");
		disable_partial_downloads.setBounds(new Rectangle(5, 6, 213, 22));
		this.setPreferredSize(new Dimension(205,32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(null);
		this.add(disable_partial_downloads, null);
	}

	public void load(Vector chain) {
		// No default is passed here, unlike the loaders that give one. The box is checked only
		// when the loaded value's text is exactly true.
		disable_partial_downloads.setSelected(Common.loadVal(chain, "partial_download", this).toString().equals("true"));
	}

	public void save(Properties user) {
		// Stores the checkbox state as true or false, matching the exact comparison used in load.
		user.put("partial_download", new StringBuffer(String.valueOf(disable_partial_downloads.isSelected())).toString());
	}

	public String getKeywords() {
		return "disable partial downloads";
	}
}
