/*
 * Builds a settings panel with one labelled text field for the extension that uploads carry while
 * they are still in progress. load fills the field from the "temp_upload_ext" value found through
 * the chain, and save writes the text back under that same key, so both must use the same key.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UploadFileExtension extends GuiObj implements GuiInterface {
	private JTextField temp_upload_ext_text = new JTextField();
	private JLabel default_user_group_permissions_label2 = new JLabel();

	public UploadFileExtension() {
		// Errors from layout setup are logged at level 1 and swallowed, so the constructor never
		// throws and the panel is always made visible.
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		default_user_group_permissions_label2.setVisible(true);
		default_user_group_permissions_label2.setBounds(new Rectangle(6, 8, 347, 20));
		default_user_group_permissions_label2.setText(LOC.G("File extention to add to uploads that are in progress:"));
		default_user_group_permissions_label2.setForeground(Color.black);
		default_user_group_permissions_label2.setHorizontalTextPosition(SwingConstants.RIGHT);
		default_user_group_permissions_label2.setHorizontalAlignment(SwingConstants.LEFT);
		temp_upload_ext_text.setToolTipText(LOC.G("When an upload is in progress it will have this extension until its finished."));
		temp_upload_ext_text.setVisible(true);
		temp_upload_ext_text.setBounds(new Rectangle(351, 7, 130, 20));
		// The null layout below means children are placed only by their bounds, and this preferred
		// size is all that parent layouts see.
		this.setPreferredSize(new Dimension(488, 32));
		this.setLayout(null);
		this.add(default_user_group_permissions_label2, null);
		this.add(temp_upload_ext_text, null);
	}

	public void load(Vector chain) {
		temp_upload_ext_text.setText(Common.loadVal(chain, "temp_upload_ext", this).toString());
	}

	public void save(Properties user) {
		// The raw text is stored unchanged, so an empty field saves an empty extension.
		user.put("temp_upload_ext", temp_upload_ext_text.getText());
	}

	public String getKeywords() {
		return "temporary upload extension";
	}

}
