package branevik.gui.user.webinterface;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class WebDirListings extends GuiObj implements GuiInterface {
	private JCheckBox disallowListingDirectories = new JCheckBox();

	public WebDirListings() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}

		setVisible(true);
	}

	void jbInit() throws Exception {
		disallowListingDirectories.setBackground(Color.lightGray);
		disallowListingDirectories.setBounds(new Rectangle(6, 5, 543, 20));
		disallowListingDirectories.setText(LOC.G("Disallow directory listings (enable this if you only want index.html files served.)"));
		disallowListingDirectories.setOpaque(false);
		disallowListingDirectories.setRolloverEnabled(false);
		disallowListingDirectories.setHorizontalTextPosition(SwingConstants.RIGHT);
		disallowListingDirectories.setVisible(true);
		disallowListingDirectories.setToolTipText("");

		setPreferredSize(new Dimension(547, 32));
		setLayout(null);

		add(disallowListingDirectories, null);
	}

	public void load(Vector chain) {
		disallowListingDirectories.setSelected((Common.loadVal(chain, "DisallowListingDirectories", this)).toString().equals("true"));
	}

	public void save(Properties user) {
		user.put("DisallowListingDirectories", disallowListingDirectories.isSelected() + "");
	}

	public String getKeywords() {
		return "disallow listings index.html";
	}
}
