package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.handlers.menuItem4;
import branevik.server.VFS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UserManager extends JFrame {
	JTextField username_field = new JTextField();
	JTextField account_expire_field = new JTextField();
	private JList webAvailableCustomizationList = new JList();
	private JComboBox webLinkingUsers = new JComboBox();
	private JList webLinkingList = new JList();

	String origin = "";
	public String server = "";
	public UserTools ut = null;

	DefaultListModel web_customizations_model = new DefaultListModel();
	DefaultListModel web_buttons_model = new DefaultListModel();
	DefaultListModel web_linkings_model = new DefaultListModel();
	DefaultListModel linked_vfs_model = new DefaultListModel();
	DefaultListModel domain_root_list_model = new DefaultListModel();
	public VFS uVFS = null;

	public Vector current_user_group_listing = new Vector();
	private JList linked_vfs_list = new JList();
	private JList webDomainList = new JList();
	private JLabel user_count_label = new JLabel();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JSplitPane jSplitPane1 = new JSplitPane();
	private JPanel jPanel7 = new JPanel();
	private JPanel jPanel25 = new JPanel();
	private JPanel jPanel28 = new JPanel();
	private BorderLayout borderLayout24 = new BorderLayout();
	private JCheckBox real_quota_c = new JCheckBox();
	private JCheckBox expire_password_c = new JCheckBox();
	private JLabel jLabel112 = new JLabel();
	private JTextField expire_password_days_field = new JTextField();
	private JComboBox i_expire_password = new JComboBox();
	private JLabel expire_password_when_label = new JLabel();
	private JLabel expire_password_label1 = new JLabel();
	private JScrollPane jScrollPane7 = new JScrollPane();
	private JTextArea ssh_public_keys_field = new JTextArea();
	private JLabel jLabel219 = new JLabel();
	private JLabel jLabel220 = new JLabel();
	private JTextField account_expire_rolling_days_field = new JTextField();
	private JButton reset_max_upload_amount_day_button = new JButton();
	private JTextField max_upload_amount_day_field = new JTextField();
	private JLabel jLabel113 = new JLabel();
	private JLabel jLabel2110 = new JLabel();
	private JTextField max_upload_amount_field = new JTextField();
	private JLabel jLabel221 = new JLabel();
	private JComboBox i_max_upload_amount = new JComboBox();
	private JLabel jLabel114 = new JLabel();
	private JComboBox i_max_upload_amount_day = new JComboBox();
	private JLabel jLabel2111 = new JLabel();
	private JLabel jLabel115 = new JLabel();
	private JTextField max_upload_amount_month_field = new JTextField();
	private JButton reset_max_upload_amount_month_button = new JButton();
	private JComboBox i_max_upload_amount_month = new JComboBox();
	private JLabel jLabel222 = new JLabel();
	private JLabel jLabel116 = new JLabel();
	private JComboBox i_max_upload_size = new JComboBox();
	private JTextField max_upload_size_field = new JTextField();
	private JScrollPane jScrollPane8 = new JScrollPane();
	private JComboBox i_file_filter = new JComboBox();
	private JButton addFilenameFilterButton = new JButton();
	private JTextArea file_filter_text = new JTextArea();
	private JComboBox i_hours_of_day = new JComboBox();
	private JLabel jLabel30 = new JLabel();
	private JTextField hours_of_day_text = new JTextField();
	private JLabel jLabel31 = new JLabel();
	private JComboBox i_allowed_protocols = new JComboBox();
	private JLabel jLabel223 = new JLabel();
	private JCheckBox allowed_protocols_sftp_cb = new JCheckBox();
	private JCheckBox allowed_protocols_ftps_cb = new JCheckBox();
	private JCheckBox allowed_protocols_ftp_cb = new JCheckBox();
	private JCheckBox allowed_protocols_webdav_cb = new JCheckBox();
	private JCheckBox allowed_protocols_http_cb = new JCheckBox();
	private JCheckBox allowed_protocols_https_cb = new JCheckBox();
	private JLabel webinterfaceTemplate_label6 = new JLabel();
	private JComboBox pasteForm = new JComboBox();
	private JPanel jPanel29 = new JPanel();
	private JButton generate_random_password = new JButton();
	private JPanel jPanel30 = new JPanel();
	private JScrollPane jScrollPane9 = new JScrollPane();
	private JPanel jPanel31 = new JPanel();
	private BorderLayout borderLayout25 = new BorderLayout();
	private JComboBox i_needClientAuth = new JComboBox();
	private JLabel keystorepwLabel = new JLabel();
	private JButton test_cert_button = new JButton();
	private JCheckBox needClientAuth_checkbox = new JCheckBox();
	private JPasswordField keypw_field = new JPasswordField();
	private JPasswordField keystorepw_field = new JPasswordField();
	private JTextField cert_path_field = new JTextField();
	private JLabel jLabel85 = new JLabel();
	private JButton pick_cert_button = new JButton();
	private JLabel keypwLabel = new JLabel();
	private JLabel emailLabel5 = new JLabel();
	private JTextField first_name_field = new JTextField();
	private JLabel emailLabel6 = new JLabel();
	private JTextField last_name_field = new JTextField();
	private JPanel tunnelPanel = new JPanel();
	private JScrollPane jScrollPane10 = new JScrollPane();
	private JList serverTunnels = new JList();
	private JScrollPane jScrollPane11 = new JScrollPane();
	private JList userTunnels = new JList();
	private JButton addTunnel = new JButton();
	private JButton removeTunnel = new JButton();
	private JComboBox i_tunnels = new JComboBox();
	private JButton add_folder_button = new JButton();

	void webAddCustomization_actionPerformed(ActionEvent e) {
		Object selectedValue = webAvailableCustomizationList.getSelectedValue();

		if (selectedValue != null) {
			String the_result = selectedValue.toString();
			// The item's value is a "key:default" string. Everything before the first colon is the
			// setting key, and the rest pre-fills the prompt.
			String keyAndDefault = ((menuItem4) selectedValue).getVal()
					.toString();
			addCustomizationItem(the_result, keyAndDefault);
		}
	}

	public void addCustomizationItem(String the_result, String keyAndDefault) {
		// The branch order matters. The logo entry is checked first, then any label containing
		// "Color", then labels ending in "Column". A label matching both of the last two gets the
		// color prompt. Every branch needs a colon in keyAndDefault, or the key substring throws.
		if (the_result.equals(webCustomizationValues[0].toString())) {
			String name = (String) JOptionPane.showInputDialog(this, LOC.G(
					"Enter file name of logo file located in your WebInterface/images/ directory:"), LOC.G("Filename"),
					JOptionPane.ERROR_MESSAGE, null, null, keyAndDefault.substring(keyAndDefault.indexOf(":") + 1));
			if (name != null) {
				Properties p = new Properties();
				p.put("key", keyAndDefault.substring(0, keyAndDefault.indexOf(":")));
				p.put("value", name);
				addOrUpdate(web_customizations_model, new menuItem4(new StringBuffer(String.valueOf(the_result))
						.append(":").append(name).toString(), p));
				resetWebCustomizationLists();
			}
		} else if (the_result.indexOf("Color") >= 0) {
			String color = (String) JOptionPane.showInputDialog(this, LOC.G("Enter HTML color value:"), LOC.G("Color"),
					JOptionPane.ERROR_MESSAGE, null, null, keyAndDefault.substring(keyAndDefault.indexOf(":") + 1));
			if (color != null) {
				Properties p = new Properties();
				p.put("key", keyAndDefault.substring(0, keyAndDefault.indexOf(":")));
				p.put("value", color);
				addOrUpdate(web_customizations_model, new menuItem4(new StringBuffer(String.valueOf(the_result))
						.append(":").append(color).toString(), p));
				resetWebCustomizationLists();
			}
		} else if (the_result.endsWith("Column")) {
			// Declining the prompt adds nothing. A column entry is only ever stored with the value
			// "true".
			boolean yes = JOptionPane.showConfirmDialog(null, LOC.G("Do you want this column disabled?"),
					LOC.G("Disable Column"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			if (yes) {
				Properties p = new Properties();
				p.put("key", keyAndDefault.substring(0, keyAndDefault.indexOf(":")));
				p.put("value", "true");
				addOrUpdate(web_customizations_model, new menuItem4(new StringBuffer(String.valueOf(the_result))
						.append(":true").toString(), p));
				resetWebCustomizationLists();
			}
		} else {
			String value = (String) JOptionPane.showInputDialog(this, new StringBuffer(String.valueOf(the_result))
					.append(":").toString(), "Value", JOptionPane.ERROR_MESSAGE, null, null,
					keyAndDefault.substring(keyAndDefault.indexOf(":") + 1));
			if (value != null) {
				Properties p = new Properties();
				p.put("key", keyAndDefault.substring(0, keyAndDefault.indexOf(":")));
				p.put("value", value);
				// The list shows "label:value", while the Properties hold the real key and value
				// for saving.
				addOrUpdate(web_customizations_model, new menuItem4(new StringBuffer(String.valueOf(the_result))
						.append(":").append(value).toString(), p));
				resetWebCustomizationLists();
			}
		}
	}

	/**
	 * the_result is "prefix:name". The name prompt is pre-filled with the text after the first
	 * colon. The prefix, colon included, is kept, so renaming "Download:Get" to "Files" yields
	 * "Download:Files".
	 */
	public void addButtonItem(String the_result, String href) {
		String targetPrompt = new StringBuffer(String.valueOf(LOC.G(
				"In general you should leave this value at its default."))).append("\r\n")
				.append(LOC.G("Enter the 'href' target for this button:")).toString();
		if (the_result.startsWith("(custom)"))
			targetPrompt = LOC.G("Enter a URL, or /WebInterface/file.html, or javascript:command();");
		String the_result2 = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a name for this button:"),
				LOC.G("Button Name"), JOptionPane.ERROR_MESSAGE, null, null,
				the_result.substring(the_result.indexOf(":") + 1));
		// Cancelling the name prompt leaves the list unchanged. Cancelling the target prompt later
		// does too, even after a name was entered.
		if (the_result2 == null)
			return;
		the_result2 = new StringBuffer(String.valueOf(the_result.substring(0, the_result.indexOf(":") + 1)))
				.append(the_result2).toString();

		href = (String) JOptionPane.showInputDialog(this, targetPrompt, LOC.G("Target"), JOptionPane.ERROR_MESSAGE,
				null, null, href);

		if (href != null) {
			Properties p = new Properties();
			// "key" holds the old label so addOrUpdate can find the existing entry. "newKey" is
			// the label it is renamed to once stored.
			p.put("key", the_result);
			p.put("value", href);
			p.put("newKey", the_result2);

			addOrUpdate(web_buttons_model, new menuItem4(the_result2, p));
		}
	}

	/**
	 * Replaces every entry whose key matches the item's key, or appends the
	 * item if none matches. A pending "newKey" becomes the item's key.
	 */
	public void addOrUpdate(DefaultListModel model, menuItem4 item) {
		boolean found = false;
		Properties p = (Properties) item.getVal();
		for (int x = 0; x < model.size(); x++) {
			menuItem4 m = (menuItem4) model.elementAt(x);
			// Keys match ignoring case, and every matching entry is replaced by the same item.
			// Each entry already in the model must carry a "key" property.
			if (((Properties) m.getVal()).getProperty("key").equalsIgnoreCase(p.getProperty("key"))) {
				p.put("key", p.getProperty("newKey", p.getProperty("key")));
				p.remove("newKey");
				model.setElementAt(item, x);
				found = true;
			}
		}
		// Also applies the rename when nothing matched, so an appended item never keeps "newKey".
		p.put("key", p.getProperty("newKey", p.getProperty("key")));
		p.remove("newKey");
		if (!found)
			model.addElement(item);
	}

	void webAddLinkingButton_actionPerformed(ActionEvent e) {
		String u = webLinkingUsers.getSelectedItem().toString();

		Object[] possibleValues = { LOC.G("Link to Web Buttons"), LOC.G("Link to Web Customizations") };
		Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose which item:"), u,
				JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
		if (selectedValue != null) {
			// Stored as "user:Buttons" or "user:Customizations". The lookup is exact and
			// case-sensitive, so each pair is added at most once.
			if (selectedValue.toString().equals(possibleValues[0].toString())) {
				// Add if not already existing.
				if (this.web_linkings_model.indexOf(new StringBuffer(String.valueOf(u)).append(":").append("Buttons")
						.toString()) < 0) {
					this.web_linkings_model.addElement(new StringBuffer(String.valueOf(u)).append(":")
							.append("Buttons").toString());
				}
			} else if (selectedValue.toString().equals(possibleValues[1].toString())) {
				// Add if not already existing.
				if (this.web_linkings_model.indexOf(new StringBuffer(String.valueOf(u)).append(":")
						.append("Customizations").toString()) < 0) {
					this.web_linkings_model.addElement(new StringBuffer(String.valueOf(u)).append(":")
							.append("Customizations").toString());
				}
			}
		}
	}

	void webDeleteLinkingButton_actionPerformed(ActionEvent e) {
		if (webLinkingList.getSelectedIndex() >= 0) {
			// Nothing happens when no row is selected.
			this.web_linkings_model.removeElementAt(webLinkingList.getSelectedIndex());
		}
	}

	void quick_set_expire_button_actionPerformed(ActionEvent e) {
		String s = JOptionPane.showInputDialog(this,
				LOC.G("Enter the number of days from now until this account expires:"), "1.5");
		if (s == null)
			return;
		try {
			// "hh" with "aa" is a 12-hour clock, so the AM/PM marker is required to read the time
			// back.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			// Days become whole hours and any fraction of an hour is dropped: 1.5 gives 36 hours,
			// 2.01 gives 48.24, which becomes 48. A negative entry yields a past date. Text that
			// is not a number shows the error dialog instead.
			calendar.add(Calendar.HOUR, (int) (Float.parseFloat(s) * 24));
			account_expire_field.setText(sdf.format(calendar.getTime()));
		} catch (Exception ee) {
			JOptionPane.showMessageDialog(this,
					LOC.G("Invalid data.  Enter a valid number. (ex: 1, 3, 10, 2.5, 6.1, etc.)"));
		}
	}

	/**
	 * Each reset sends the same daySeconds value as its duration; only the transfer_type and the
	 * multiplier differ between the reset buttons.
	 */
	void reset_max_download_amount_day_button_actionPerformed(ActionEvent e) { // reset
																				// download
																				// amount
		long daySeconds = 889032704L;
		Properties p = new Properties();
		p.put("type", "method_return");
		p.put("complete", "false");
		p.put("user_name", username_field.getText());
		p.put("duration", new StringBuffer(String.valueOf(daySeconds)).toString());
		p.put("server_ip_port", this.server);
		p.put("transfer_type", "downloads");
		Common.addCommand("clearMaxTransferAmounts", p);
		try {
			// Blocks this thread, polling every 100 ms, until whoever handles the queued command
			// sets "complete" in this same Properties object to something other than "false". The
			// wait has no time limit, and an interrupt ends it silently.
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}
		} catch (Exception e2) {
		}
	}

	void reset_max_download_amount_month_button_actionPerformed(ActionEvent e) { // reset
																					// download
																					// amount
		long daySeconds = 889032704L;
		// Kept as a long: 889032704 * 30 = 26,670,981,120, which does not fit in an int.
		daySeconds *= 30;
		Properties p = new Properties();
		p.put("type", "method_return");
		p.put("complete", "false");
		p.put("user_name", username_field.getText());
		p.put("duration", new StringBuffer(String.valueOf(daySeconds)).toString());
		p.put("server_ip_port", this.server);
		p.put("transfer_type", "downloads");
		Common.addCommand("clearMaxTransferAmounts", p);
		try {
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}
		} catch (Exception e2) {
		}
	}

	void link_vfs_button_actionPerformed(ActionEvent e) {
		boolean allUsers = false;
		// The all-users prompt appears only when the modifier value is exactly 18 or 24. Any other
		// combination links to the current user's list alone.
		if ((e.getModifiers() == 18) || (e.getModifiers() == 24)) {
			int input_value = JOptionPane.showConfirmDialog(this,
					LOC.G("Do you want to add this linked VFS to\rall users in the list?"), LOC.G("Add Linked VFS?"),
					JOptionPane.YES_NO_OPTION);
			if (input_value == JOptionPane.YES_OPTION) {
				allUsers = true;
			}
		}
		Object[] possibleValues = new Object[this.current_user_group_listing.size()];
		for (int x = 0; x < this.current_user_group_listing.size(); x++)
			possibleValues[x] = this.current_user_group_listing.elementAt(x);
		Object selectedValue = JOptionPane
				.showInputDialog(
						this,
						new StringBuffer().append(LOC.G("Choose a user to link to")).append(":").toString(),
						new StringBuffer().append(LOC.G("Link VFS...")).toString(), JOptionPane.INFORMATION_MESSAGE,
						null, possibleValues, null);
		if (selectedValue != null) {
			// The local list is compared by string, so linking the same user twice adds it once.
			if (linked_vfs_model.indexOf(selectedValue.toString()) < 0)
				linked_vfs_model.addElement(selectedValue.toString());
		}

		// The push to other users runs even when the entry was already in the local list. Each
		// user is read, given the entry if it is missing, and written back. A failed write is
		// skipped so the remaining users are still processed.
		if (allUsers && selectedValue != null) {
			Vector results = new Vector();
			get_all_users_under_this_user(results, this.origin, null);

			for (int x = 0; x < results.size(); x++) {
				Properties tempUser = ut.common_code.read_user(this.server, results.elementAt(x).toString());

				Vector linked_vfs_temp = (Vector) tempUser.get("linked_vfs");
				if (linked_vfs_temp == null)
					linked_vfs_temp = new Vector();
				if (linked_vfs_temp.indexOf(selectedValue) < 0)
					linked_vfs_temp.addElement(selectedValue);
				tempUser.put("linked_vfs", linked_vfs_temp);

				try {
					ut.common_code.write_user(this.server, results.elementAt(x).toString(), tempUser);
				} catch (Exception e1) {
				}
			}
		}
	}

	void remove_linked_vfs_button_actionPerformed(ActionEvent e) {
		if (linked_vfs_list.getSelectedIndex() >= 0) {
			boolean allUsers = false;
			if ((e.getModifiers() == 18) || (e.getModifiers() == 24)) {
				int input_value = JOptionPane.showConfirmDialog(this,
						LOC.G("Do you want to remove this linked VFS from\rall users in the list?"),
						LOC.G("Remove Linked VFS?"), JOptionPane.YES_NO_OPTION);
				if (input_value == JOptionPane.YES_OPTION) {
					allUsers = true;
				}
			}
			// Other users are updated before the local entry is removed, because they are matched
			// through the current selection, which removing would change.
			if (allUsers) {
				Vector results = new Vector();
				get_all_users_under_this_user(results, this.origin, null);

				for (int x = 0; x < results.size(); x++) {
					Properties tempUser = ut.common_code.read_user(this.server, results.elementAt(x).toString());

					Vector linked_vfs_temp = (Vector) tempUser.get("linked_vfs");
					if (linked_vfs_temp == null)
						linked_vfs_temp = new Vector();
					linked_vfs_temp.removeElement(linked_vfs_list.getSelectedValue());
					tempUser.put("linked_vfs", linked_vfs_temp);

					try {
						ut.common_code.write_user(this.server, results.elementAt(x).toString(), tempUser);
					} catch (Exception e1) {
					}
				}
			}

			linked_vfs_model.removeElementAt(linked_vfs_list.getSelectedIndex());
		}
	}

	void webAddDomain_actionPerformed(ActionEvent e) {
		Vector v = new Vector();
		String suggestions = "";
		try {
			this.uVFS.getListing(v, "/");
			for (int x = 0; x < v.size(); x++) {
				Properties p = (Properties) v.elementAt(x);
				// Builds "or /a/ or /b/ ". Cutting the first two characters leaves " /a/ or /b/ ",
				// which follows "Examples:" directly. If the listing fails, the examples are left
				// empty.
				suggestions = new StringBuffer(String.valueOf(suggestions)).append("or /")
						.append(p.getProperty("name", "")).append("/ ").toString();
			}
			if (suggestions.length() > 0)
				suggestions = suggestions.substring(2);
		} catch (Exception e1) {
		}
		Object result1 = JOptionPane.showInputDialog(this,
				LOC.G("Please enter the domain. (Pattern matching is allowed such as *.domain.com)"));
		if (result1 != null) {
			Object result2 = JOptionPane.showInputDialog(this, new StringBuffer(String.valueOf(LOC.G(
					"Please enter the root folder for this domain in this user's VFS:"))).append("\r\n\r\n")
					.append(LOC.G("Examples:")).append(suggestions).toString());
			if (result2 != null) {
				// The new entry goes above the selected one, or at the top when nothing is
				// selected.
				int i = webDomainList.getSelectedIndex();
				if (i < 0)
					i = 0;
				// Entries have the form "domain   ->   root". The edit handler splits them at the
				// first "->" and trims both halves.
				domain_root_list_model.insertElementAt(new StringBuffer().append(result1).append("   ->   ")
						.append(result2).toString(), i);
			}
		}
	}

	void webEditDomain_actionPerformed(ActionEvent e) {
		int i = webDomainList.getSelectedIndex();
		if (i >= 0) {
			String s = domain_root_list_model.elementAt(i).toString();
			Object result1 = JOptionPane.showInputDialog(this,
					LOC.G("Please enter the domain. (Pattern matching is allowed such as *.domain.com)"), s.substring(
							0, s.indexOf("->")).trim());
			if (result1 != null) {
				Object result2 = JOptionPane.showInputDialog(this,
						LOC.G("Please enter the root folder for this domain in this user's VFS:"),
						s.substring(s.indexOf("->") + 2).trim());
				if (result2 != null) {
					domain_root_list_model.setElementAt(new StringBuffer().append(result1).append("   ->   ")
							.append(result2).toString(), i);
				}
			}
		}
	}

	void webDeleteDomain_actionPerformed(ActionEvent e) {
		if (webDomainList.getSelectedIndex() >= 0) {
			domain_root_list_model.removeElementAt(webDomainList.getSelectedIndex());
		}
	}

	void webMoveUpDomain_actionPerformed(ActionEvent e) {
		// The top entry cannot move up. The moved entry is reselected so repeated clicks keep
		// moving the same row.
		if (webDomainList.getSelectedIndex() > 0) {
			int i = webDomainList.getSelectedIndex();
			String s = domain_root_list_model.elementAt(i).toString();
			domain_root_list_model.removeElementAt(i);
			domain_root_list_model.insertElementAt(s, i - 1);
			webDomainList.setSelectedIndex(i - 1);
		}
	}

	void webMoveDownDomain_actionPerformed(ActionEvent e) {
		// The last entry cannot move down.
		if (webDomainList.getSelectedIndex() >= 0
				&& webDomainList.getSelectedIndex() < domain_root_list_model.size() - 1) {
			int i = webDomainList.getSelectedIndex();
			String s = domain_root_list_model.elementAt(i).toString();
			domain_root_list_model.removeElementAt(i);
			domain_root_list_model.insertElementAt(s, i + 1);
			webDomainList.setSelectedIndex(i + 1);
		}
	}

	void expire_password_c_actionPerformed(ActionEvent e) {
		if (expire_password_c.isSelected()) {
			Calendar gc = new GregorianCalendar();
			gc.setTime(new Date());
			// Expects a whole number of days in the field. The label shows the resulting date, or
			// "n/a" when expiry is off.
			gc.add(Calendar.DATE, Integer.parseInt(expire_password_days_field.getText()));
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
			expire_password_when_label.setText(sdf.format(gc.getTime()));
		} else {
			expire_password_when_label.setText("n/a");
		}
	}

	void expire_password_days_field_keyReleased(KeyEvent e) {
		// Recomputes the preview on every keystroke. The event argument is never read, so null is
		// passed.
		expire_password_c_actionPerformed(null);
	}

	void reset_max_upload_amount_day_button_actionPerformed(ActionEvent e) { // reset
																				// upload
																				// amount
		long daySeconds = 889032704L;
		Properties p = new Properties();
		p.put("type", "method_return");
		p.put("complete", "false");
		p.put("user_name", username_field.getText());
		p.put("duration", new StringBuffer(String.valueOf(daySeconds)).toString());
		p.put("server_ip_port", this.server);
		p.put("transfer_type", "uploads");
		Common.addCommand("clearMaxTransferAmounts", p);
		try {
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}
		} catch (Exception e2) {
		}
	}

}
