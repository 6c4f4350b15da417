/*
 * Builds a settings panel with three drop-down lists for picking a custom upload, message and
 * cut/copy/paste form, plus a checkbox for how often the message form is shown. load rebuilds each
 * list from the CustomForms vector in ServerStatus.server_settings and always puts a blank entry
 * first, so list position x+1 matches CustomForms element x. It then selects entries by matching
 * the id stored before the first colon of each user value. save walks the same CustomForms vector
 * and writes "id:name" (plus ":always" or ":once" for the message form), or a blank string, back
 * into the user Properties, so both methods rely on the vector keeping the same order between the
 * two calls.
 */
package branevik.gui.user.webinterface;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Forms extends GuiObj implements GuiInterface {
	/**
	 * Read only together with messageForm: checked means the saved message value ends in "always",
	 * cleared means "once".
	 */
	private JCheckBox messageFormShow_checkbox = new JCheckBox();
	private JLabel webinterfaceTemplate_label2 = new JLabel();
	private JLabel webinterfaceTemplate_label3 = new JLabel();
	private JComboBox messageForm = new JComboBox();
	private JLabel webinterfaceTemplate_label = new JLabel();
	private JTextField webInterfaceTemplate_field = new JTextField();
	private JComboBox pasteForm = new JComboBox();
	private JLabel webinterfaceTemplate_label1 = new JLabel();
	private JComboBox uploadForm = new JComboBox();
	private JLabel webinterfaceTemplate_label6 = new JLabel();

	public Forms() {
		// Any exception while building the components goes to Common.debug at level 1, and the
		// panel is still made visible with whatever was built.
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		setVisible(true);
	}

	void jbInit() throws Exception {
		webinterfaceTemplate_label6.setText("WebInterface Cut/Copy/Paste Form:");
		webinterfaceTemplate_label6.setBounds(new Rectangle(16, 79, 241, 16));
		uploadForm.setOpaque(false);
		uploadForm.setMinimumSize(new Dimension(90, 30));
		uploadForm.setPreferredSize(new Dimension(90, 30));
		uploadForm.setBounds(new Rectangle(245, 13, 190, 30));
		uploadForm.setToolTipText("");
		// All three combo boxes share this action command; nothing in this class reads it.
		uploadForm.setActionCommand("webInterfaceTemplate");
		webinterfaceTemplate_label1.setText(LOC.G("The file must be in the WebInterface folder, or a sub-directory of it."));
		webinterfaceTemplate_label1.setBounds(new Rectangle(16, 167, 475, 16));
		pasteForm.setOpaque(false);
		pasteForm.setMinimumSize(new Dimension(90, 30));
		pasteForm.setPreferredSize(new Dimension(90, 30));
		pasteForm.setBounds(new Rectangle(245, 73, 190, 30));
		pasteForm.setToolTipText("This form is displayed after performing a copy/paste, or cut/paste action with the files in the WebInterface.");
		pasteForm.setActionCommand("webInterfaceTemplate");
		webInterfaceTemplate_field.setBounds(new Rectangle(16, 142, 476, 22));
		webInterfaceTemplate_field.setToolTipText(LOC.G("Leave blank to use the default template."));
		webinterfaceTemplate_label.setBounds(new Rectangle(16, 120, 582, 16));
		webinterfaceTemplate_label.setText("WebInterface custom template file location: (Very advanced setting, don't change this.)");
		messageForm.setActionCommand("webInterfaceTemplate");
		messageForm.setToolTipText("");
		messageForm.setBounds(new Rectangle(245, 42, 190, 30));
		messageForm.setPreferredSize(new Dimension(90, 30));
		messageForm.setMinimumSize(new Dimension(90, 30));
		messageForm.setOpaque(false);
		webinterfaceTemplate_label3.setBounds(new Rectangle(16, 48, 227, 16));
		webinterfaceTemplate_label3.setText(LOC.G("WebInterface Message Form:"));
		webinterfaceTemplate_label2.setText(LOC.G("WebInterface Upload Form:"));
		webinterfaceTemplate_label2.setBounds(new Rectangle(16, 19, 210, 16));
		messageFormShow_checkbox.setBounds(new Rectangle(439, 45, 184, 22));
		messageFormShow_checkbox.setText(LOC.G("Show after every login."));
		// Null layout: every child sits at the absolute bounds set above, and the preferred size
		// frames them.
		setLayout(null);
		setPreferredSize(new Dimension(608, 206));
		add(webinterfaceTemplate_label2, null);
		add(webinterfaceTemplate_label3, null);
		add(webinterfaceTemplate_label, null);
		add(webInterfaceTemplate_field, null);
		add(webinterfaceTemplate_label1, null);
		add(webinterfaceTemplate_label6, null);
		add(messageFormShow_checkbox, null);
		add(pasteForm, null);
		add(messageForm, null);
		add(uploadForm, null);
	}

	public void load(Vector chain) {
		// Clearing first lets load run repeatedly without piling up entries; the blank entry at
		// index 0 stands for no custom form.
		uploadForm.removeAllItems();
		messageForm.removeAllItems();
		pasteForm.removeAllItems();
		uploadForm.addItem("");
		messageForm.addItem("");
		pasteForm.addItem("");
		Vector customForms = (Vector) ServerStatus.server_settings.get("CustomForms");
		if (customForms != null) {
			// Each form is added to all three lists in the same order, so the offset of one
			// between list index and vector index holds for every list.
			for (int x = 0; x < customForms.size(); x++) {
				Properties p = (Properties) customForms.elementAt(x);
				uploadForm.addItem(p.getProperty("name"));
				messageForm.addItem(p.getProperty("name"));
				pasteForm.addItem(p.getProperty("name"));
			}
		}
		if (customForms != null) {
			String val = Common.loadVal(chain, "uploadForm", this).toString();
			// An empty value, or one with no colon or a colon at position 0, selects the blank
			// entry; otherwise only the id before the first colon is compared.
			if (val == null || val.length() <= 0 || val.indexOf(":") <= 0) {
				uploadForm.setSelectedIndex(0);
			} else {
				val = val.substring(0, val.indexOf(":"));
				// Every matching id selects its position, so with duplicate ids the last match
				// wins; with no match the selection is left as it was.
				for (int x = 0; x < customForms.size(); x++) {
					Properties p = (Properties) customForms.elementAt(x);
					if (p.getProperty("id").equals(val)) {
						uploadForm.setSelectedIndex(x + 1);
					}
				}
			}
			val = Common.loadVal(chain, "messageForm", this).toString();
			if (val == null || val.length() <= 0 || val.indexOf(":") <= 0) {
				messageForm.setSelectedIndex(0);
				messageFormShow_checkbox.setSelected(false);
			} else {
				// For "7:Survey:always" the text after the first colon is "Survey:always", which
				// ends in "always", so the box is checked; "7:Survey:once" clears it, and the id
				// compared below is "7".
				messageFormShow_checkbox.setSelected(val.substring(val.indexOf(":") + 1).endsWith("always"));
				val = val.substring(0, val.indexOf(":"));
				for (int x = 0; x < customForms.size(); x++) {
					Properties p = (Properties) customForms.elementAt(x);
					if (p.getProperty("id").equals(val)) {
						messageForm.setSelectedIndex(x + 1);
					}
				}
			}
			val = Common.loadVal(chain, "pasteForm", this).toString();
			if (val != null && val.length() > 0 && val.indexOf(":") > 0) {
				val = val.substring(0, val.indexOf(":"));
				for (int x = 0; x < customForms.size(); x++) {
					Properties p = (Properties) customForms.elementAt(x);
					if (p.getProperty("id").equals(val)) {
						pasteForm.setSelectedIndex(x + 1);
					}
				}
			} else {
				pasteForm.setSelectedIndex(0);
			}
		} else {
			uploadForm.setSelectedIndex(0);
			messageForm.setSelectedIndex(0);
			pasteForm.setSelectedIndex(0);
			messageFormShow_checkbox.setSelected(false);
		}
	}

	public void save(Properties user) {
		// Mirrors load: the selected list index x+1 maps back to CustomForms element x.
		Vector customForms = (Vector) ServerStatus.server_settings.get("CustomForms");
		if (customForms != null) {
			for (int x = 0; x < customForms.size(); x++) {
				Properties p = (Properties) customForms.elementAt(x);
				if (uploadForm.getSelectedIndex() == x + 1) {
					// Example: picking the entry for element 2 with id "7" and name "Survey"
					// selects index 3 and stores "7:Survey".
					user.put("uploadForm", new StringBuffer(String.valueOf(p.getProperty("id"))).append(":").append(p.getProperty("name")).toString());
				}
			}
			// The blank entry stores an empty string, so an earlier choice is overwritten rather
			// than kept.
			if (uploadForm.getSelectedIndex() == 0) {
				user.put("uploadForm", "");
			}
		} else {
			// With no custom forms defined all three keys are saved as empty strings.
			user.put("uploadForm", "");
		}
		if (customForms != null) {
			for (int x = 0; x < customForms.size(); x++) {
				Properties p = (Properties) customForms.elementAt(x);
				if (messageForm.getSelectedIndex() == x + 1) {
					// The message form value gets a third field, so a checked box with id "7" and
					// name "Survey" gives "7:Survey:always".
					user.put("messageForm", new StringBuffer(String.valueOf(p.getProperty("id"))).append(":").append(p.getProperty("name")).append(":").append(messageFormShow_checkbox.isSelected() ? "always" : "once").toString());
				}
			}
			if (messageForm.getSelectedIndex() == 0) {
				user.put("messageForm", "");
			}
		} else {
			user.put("messageForm", "");
		}
		if (customForms != null) {
			for (int x = 0; x < customForms.size(); x++) {
				Properties p = (Properties) customForms.elementAt(x);
				if (pasteForm.getSelectedIndex() == x + 1) {
					user.put("pasteForm", new StringBuffer(String.valueOf(p.getProperty("id"))).append(":").append(p.getProperty("name")).toString());
				}
			}
			if (pasteForm.getSelectedIndex() == 0) {
				user.put("pasteForm", "");
			}
		} else {
			user.put("pasteForm", "");
		}
	}

	public String getKeywords() {
		return "custom form upload message paste";
	}
}
