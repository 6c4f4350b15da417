/*
 * Shows one checkbox that loads and saves the as3_allowed setting as the text true or false.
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

public class AS3Allowed extends GuiObj implements GuiInterface {
	private JCheckBox as3_allowed = new JCheckBox();

	public AS3Allowed() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		as3_allowed.setOpaque(false);
		as3_allowed.setText("Process AS3 Files");
		as3_allowed.setBounds(new Rectangle(5, 6, 213, 22));
		this.setPreferredSize(new Dimension(205,32));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(null);
		this.add(as3_allowed, null);
	}

	public void load(Vector chain) {
		// The default is false. Only the exact string true checks the box, so any other stored
		// text, such as TRUE or yes, loads unchecked.
		as3_allowed.setSelected(Common.loadVal(chain, "as3_allowed", "false", this).toString().equals("true"));
	}

	public void save(Properties user) {
		// Writes true or false; the StringBuffer wrapping yields the same text as String.valueOf.
		user.put("as3_allowed", new StringBuffer(String.valueOf(as3_allowed.isSelected())).toString());
	}

	public String getKeywords() {
		return "as3 as2 allowed";
	}
}
