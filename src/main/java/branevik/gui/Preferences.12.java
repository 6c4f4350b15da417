/*
 * Backs a settings dialog whose handlers edit login-page mappings, short redirect links ("mini
 * URLs") and proxy rules, and also send a test email and sign the upload applet. Mini URLs and
 * proxy rules are each kept twice: a Vector of Properties holds the data, and a list model holds
 * one display string per entry at the same index, so every add, edit or remove touches both. Many
 * key and checkbox handlers route through server_item_apply_button_actionPerformed(null), so edits
 * apply as they are typed. Paths chosen in file dialogs are rewritten into a slash-separated form
 * before they are stored in text fields.
 */
package branevik.gui;
import branevik.handlers.Common;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class Preferences extends JDialog {

	/**
	 * Properties records for mini URLs, index-aligned with miniURLs_model; each has key, redirect,
	 * expire, user and an encoded pass.
	 */
	Vector miniURLs = new Vector();
	/**
	 * Properties records for proxy rules, index-aligned with proxyRules_model.
	 */
	Vector proxyRules = new Vector();

	JTextField server_ip_field = new JTextField();
	JTextField smtp_user_field = new JTextField();
	JPasswordField smtp_pass_field = new JPasswordField();
	JCheckBox smtp_ssl_cb = new JCheckBox();
	JTextField customKeystore_field = new JTextField();
	JTextField recycle_path_field = new JTextField();
	JTextField smtp_from_field = new JTextField();
	JCheckBox smtp_html_cb = new JCheckBox();

	JList proxy_rule_list = new JList();
	JTextField miniURLHost_field = new JTextField();
	JTextField cert_path_field = new JTextField();
	JPasswordField keystorepw_field = new JPasswordField();
	JCheckBox ftp_aware_router_checkbox = new JCheckBox();
	/**
	 * Encodes and decodes mini URL passwords when they move between the records and the password
	 * field.
	 */
	public Common common_code = new Common();

	/**
	 * Holds strings of the form "domain   ->   file:favicon".
	 */
	DefaultListModel login_page_model = new DefaultListModel();
	DefaultListModel miniURLs_model = new DefaultListModel();
	DefaultListModel proxyRules_model = new DefaultListModel();

	private JList login_page_list = new JList();
	private JTextField smtp_server_field = new JTextField();
	private JList miniURLList = new JList();
	private JTextField miniURLKey_field = new JTextField();
	private JTextField miniURLRedirect_field = new JTextField();
	private JTextField miniURLExpire_field = new JTextField();
	private JTextField miniURLUser_field = new JTextField();
	private JPasswordField miniURLPass_field = new JPasswordField();

	/**
	 * Edits the selected login-page entry through three prompts; cancelling any prompt leaves the
	 * entry unchanged. The entry must contain "->". An entry without ":" first gets ":favicon.ico"
	 * appended. For example, "*.domain.com -> login.html" yields the defaults "*.domain.com",
	 * "login.html" and "favicon.ico".
	 */
	void editLoginPageButton_actionPerformed(ActionEvent e) {
		int i = login_page_list.getSelectedIndex();
		if (i >= 0) {
			String s = login_page_model.elementAt(i).toString();
			if (s.indexOf(":") < 0)
				s = s + ":favicon.ico";
			Object result1 = JOptionPane.showInputDialog(this, LOC.G("Please enter the domain. (Pattern matching is allowed such as *.domain.com)"), s.substring(0, s.indexOf("->")).trim());
			if (result1 != null) {
				Object result2 = JOptionPane.showInputDialog(this, LOC.G("Please enter the filename. (The file must be in the WebInterface folder.)"), s.substring(s.indexOf("->") + 2, s.indexOf(":")).trim());
				if (result2 != null) {
					Object result3 = JOptionPane.showInputDialog(this, LOC.G("Please enter the filename of your favicon.ico file. (The file must be in the WebInterface folder.)"), s.substring(s.indexOf(":") + 1).trim());
					if (result3 != null) {
						// Rebuilds the entry with spaced arrows, so later edits can split it the
						// same way.
						login_page_model.setElementAt(result1 + "   ->   " + result2 + ":" + result3, i);
					}
				}
			}
		}
	}

	/**
	 * Collects From and To addresses, rejects blanks after trimming, and queues a "sendEmail"
	 * command built from the current SMTP fields.
	 */
	public void test_email_button_actionPerformed(ActionEvent e) {
		String from = JOptionPane.showInputDialog(this, LOC.G("Enter a 'From:' address: (Cannot be blank.)"), smtp_from_field.getText());
		if (from == null)
			return;
		String to = JOptionPane.showInputDialog(this, LOC.G("Enter a 'To:' address: (Cannot be blank.)"));
		if (to == null)
			return;

		if (to.trim().equals(""))
			JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no 'To:' address."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		else if (from.trim().equals(""))
			JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no 'From:' address."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		else {
			try {
				Properties email_info = new Properties(); // send email
				email_info.put("server", smtp_server_field.getText());
				email_info.put("type", "method_return");
				// Makes the id unique per send by combining the current millisecond time with a
				// generated boundary string.
				email_info.put("id", new Date().getTime() + ":" + Common.makeBoundary());
				email_info.put("user", smtp_user_field.getText());
				email_info.put("pass", new String(smtp_pass_field.getPassword()));
				email_info.put("ssl", smtp_ssl_cb.isSelected() + "");
				email_info.put("html", smtp_html_cb.isSelected() + "");
				email_info.put("from", from);
				email_info.put("to", to);
				email_info.put("cc", "");
				email_info.put("bcc", "");
				email_info.put("subject", LOC.G(LOC.G("BraneVik") + " Email Test"));
				email_info.put("body", LOC.G("This is the body of the test message."));
				Common.addCommand("sendEmail", email_info);
				// Blocks this handler, checking every 100 ms until some other party sets
				// "complete" to a value other than "false"; then "results" is shown (empty if
				// absent).
				while (email_info.getProperty("complete", "false").equals("false")) { // wait for results
					Thread.sleep(100);
				}
				String results = email_info.getProperty("results", "");
				JOptionPane.showMessageDialog(this, results, LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
			} catch (Exception ee) {
				Common.debug(1, ee);
			}
		}
	}

	/**
	 * Removes the entry at the same index from both the data Vector and the display model, so the
	 * two stay aligned.
	 */
	void removeMiniURLButton_actionPerformed(ActionEvent e) {
		if (miniURLList.getSelectedIndex() >= 0) {
			miniURLs.removeElementAt(miniURLList.getSelectedIndex());
			miniURLs_model.removeElementAt(miniURLList.getSelectedIndex());
		}
	}

	/**
	 * Adds a new mini URL whose key is the current time in milliseconds and whose redirect is a
	 * placeholder, then selects the new last row.
	 */
	void addMiniURLButton_actionPerformed(ActionEvent e) {
		Properties p = new Properties();
		p.put("key", new Date().getTime() + "");
		p.put("redirect", "/path/file.ext");
		miniURLs.addElement(p);
		String add_str = p.getProperty("key") + "   ->   " + p.getProperty("redirect");
		miniURLs_model.addElement(add_str);
		miniURLList.setSelectedIndex(miniURLs_model.size() - 1);
	}

	/**
	 * Puts the host field text directly followed by the selected key on the system clipboard. For
	 * example, "host/" plus "abc" gives "host/abc", so the host field must end with whatever
	 * separator the link needs.
	 */
	void miniURLCopyClipboard_actionPerformed(ActionEvent e) {
		if (miniURLList.getSelectedIndex() >= 0) {
			Properties p = (Properties) miniURLs.elementAt(miniURLList.getSelectedIndex());
			try {
				// Minimal clipboard owner; it ignores losing ownership because nothing is held
				// after the copy.
				class TextTransfer implements ClipboardOwner {

					public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
						//do nothing
					}

					public void setClipboardContents(String aString) {
						StringSelection stringSelection = new StringSelection(aString);
						Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
						clipboard.setContents(stringSelection, this);
					}
				}

				TextTransfer tt = new TextTransfer();
				tt.setClipboardContents(miniURLHost_field.getText() + p.getProperty("key", ""));
			} catch (Exception ee) {
				Common.debug(1, ee);
			}
		}
	}

	/**
	 * Loads the selected record into the editor fields, decoding the stored password for display,
	 * and refreshes that row's "key -> redirect" label.
	 */
	void miniURLList_valueChanged(ListSelectionEvent e) {
		if (miniURLList.getSelectedIndex() >= 0) {
			Properties p = (Properties) miniURLs.elementAt(miniURLList.getSelectedIndex());
			miniURLKey_field.setText(p.getProperty("key", ""));
			miniURLRedirect_field.setText(p.getProperty("redirect", ""));
			miniURLExpire_field.setText(p.getProperty("expire", ""));
			miniURLUser_field.setText(p.getProperty("user", ""));
			miniURLPass_field.setText(common_code.decode_pass(p.getProperty("pass", "")));
			String add_str = p.getProperty("key") + "   ->   " + p.getProperty("redirect");
			miniURLs_model.setElementAt(add_str, miniURLList.getSelectedIndex());
		}
	}

	/**
	 * Writes every editor field back into the selected record on each call, re-encoding the
	 * password with "DES" as the mode argument, and refreshes the row label. It does nothing when
	 * no row is selected.
	 */
	public void updateMiniURL() {
		if (miniURLList.getSelectedIndex() >= 0) {
			Properties p = (Properties) miniURLs.elementAt(miniURLList.getSelectedIndex());
			p.put("key", miniURLKey_field.getText());
			p.put("redirect", miniURLRedirect_field.getText());
			p.put("expire", miniURLExpire_field.getText());
			p.put("user", miniURLUser_field.getText());
			p.put("pass", common_code.encode_pass(new String(miniURLPass_field.getPassword()), "DES"));
			String add_str = p.getProperty("key") + "   ->   " + p.getProperty("redirect");
			miniURLs_model.setElementAt(add_str, miniURLList.getSelectedIndex());
		}
	}

	/**
	 * Each mini URL field saves on every key release, so the record always matches what is typed.
	 */
	void miniURLKey_field_keyReleased(KeyEvent e) {
		updateMiniURL();
	}

	void miniURLRedirect_field_keyReleased(KeyEvent e) {
		updateMiniURL();
	}

	void miniURLExpire_field_keyReleased(KeyEvent e) {
		updateMiniURL();
	}

	void miniURLUser_field_keyReleased(KeyEvent e) {
		updateMiniURL();
	}

	void miniURLPass_field_keyReleased(KeyEvent e) {
		updateMiniURL();
	}

	/**
	 * A checked router box disables manual IP entry; the change is applied at once with a null
	 * event.
	 */
	void ftp_aware_router_checkbox_actionPerformed(ActionEvent e) {
		server_ip_field.setEnabled(!ftp_aware_router_checkbox.isSelected());
		server_item_apply_button_actionPerformed(null);
	}

	void pasv_ports_field_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	void server_item_name_field_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	void ftp_welcome_message_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	void server_ip_field_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Signs WebInterface/CrushUpplet.jar under the "branevik.web" system property, which must end
	 * with a path separator because the two are simply concatenated. The value "builtin" in the
	 * certificate path skips signing.
	 */
	void appy_crush_uploader_button_actionPerformed(ActionEvent e) {
		try {
			if (cert_path_field.getText().equals("builtin")) {
				JOptionPane.showMessageDialog(this, LOC.G("The CrushUpplet.jar is already signed with the builtin certificate."), LOC.G("Alert"), JOptionPane.INFORMATION_MESSAGE);
			} else if (Common.machine_is_windows()) {
				// On Windows, signing errors are swallowed and the user is pointed to the log
				// instead of the outer error dialog.
				try {
					Common.doSign(cert_path_field.getText(), new String(keystorepw_field.getPassword()), System.getProperty("branevik.web") + "WebInterface/CrushUpplet.jar");
				} catch (Exception e1) {
				}
				JOptionPane.showMessageDialog(this, LOC.G("The " + LOC.G("BraneVik") + " log contains the command to execute from a DOS prompt."), LOC.G("Alert"), JOptionPane.INFORMATION_MESSAGE);
			} else {
				// On other systems a signing failure reaches the outer catch, which shows the
				// error and logs it.
				Common.doSign(cert_path_field.getText(), new String(keystorepw_field.getPassword()), System.getProperty("branevik.web") + "WebInterface/CrushUpplet.jar");
				JOptionPane.showMessageDialog(this, LOC.G("The CrushUpplet.jar has been signed."), LOC.G("Alert"), JOptionPane.INFORMATION_MESSAGE);
			}

		} catch (Exception ee) {
			JOptionPane.showMessageDialog(this, "Error:" + ee + "\r\n\r\n" + "The command that was attempted has been written to the LOG window." + "\r\n" + "You may try it manually.", LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
			Common.debug(1, ee);
		}
	}

	/**
	 * Lets the user choose a keystore file, stores its converted path and applies the setting
	 * immediately.
	 */
	void pick_custom_cert_button_actionPerformed(ActionEvent e) {
		JFileChooser d = new JFileChooser();
		d.setCurrentDirectory(new File("./"));
		d.setApproveButtonText("Pick"); //no internationalization??

		d.setFileFilter(null);

		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION) {
			File f = d.getSelectedFile();
			the_dir = f.toString();

			// Only paths containing backslashes are rewritten, so slash-separated paths pass
			// through unchanged.
			if (the_dir.indexOf("\\") >= 0) {
				the_dir = the_dir.replace('\\', '/');
				if (the_dir.charAt(1) == ':') {
					// For a drive path, "C:\certs\key.jks" first becomes "C:/certs/key.jks" and
					// then "/C:\/certs/key.jks"; the drive letter is prefixed with "/" and
					// followed by a backslash-slash pair.
					the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
				}
				// Trims a doubled trailing slash down to one.
				if (the_dir.endsWith("//")) {
					the_dir = the_dir.substring(0, the_dir.length() - 1);
				}
			}

			if (!the_dir.equals("")) {
				customKeystore_field.setText(the_dir);
				server_item_apply_button_actionPerformed(null);
			}
		}
	}

	void customKeystoreCertPass_field_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	void customKeystorePass_field_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	void customKeystore_field_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	void commandDelayInterval_field_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Same path conversion as the keystore picker, limited to directories; this one only fills the
	 * recycle field and does not apply.
	 */
	void recycle_path_button_actionPerformed(ActionEvent e) {
		JFileChooser d = new JFileChooser();
		d.setCurrentDirectory(new File("./"));
		d.setApproveButtonText("Pick"); //no internationalization??
		d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		d.setFileFilter(null);

		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION) {
			File f = d.getSelectedFile();
			the_dir = f.toString();

			if (the_dir.indexOf("\\") >= 0) {
				the_dir = the_dir.replace('\\', '/');
				if (the_dir.charAt(1) == ':') {
					the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
				}
				if (the_dir.endsWith("//")) {
					the_dir = the_dir.substring(0, the_dir.length() - 1);
				}
			}

			if (!the_dir.equals("")) {
				recycle_path_field.setText(the_dir);
			}
		}
	}

	/**
	 * An empty Properties tells add_edit_proxy_rule to insert a new rule rather than edit the
	 * selected one.
	 */
	void add_proxy_rule_button_actionPerformed(ActionEvent e) {
		add_edit_proxy_rule(new Properties());
	}

	/**
	 * Prompts in turn for name, host, protocol, port and rule type; cancelling any prompt returns
	 * without changing anything. An empty pp means add, and a non-empty pp means replace the
	 * selected rule. A fresh Properties is built either way, so only the seven keys set here are
	 * kept.
	 */
	public void add_edit_proxy_rule(Properties pp) {
		String proxyName = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a name for this item:"), LOC.G("Name"), JOptionPane.ERROR_MESSAGE, null, null, pp.getProperty("proxyName", ""));
		if (proxyName == null)
			return;
		String host = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a host name or IP (wildcards accepted):"), LOC.G("Hostname"), JOptionPane.ERROR_MESSAGE, null, null, pp.getProperty("host", ""));
		if (host == null)
			return;
		String[] protocols = new String[] { "FTP", "FTPS", "SFTP" };
		Object protocol = JOptionPane.showInputDialog(this, LOC.G("Choose the protocol for the host."), LOC.G("Protocol"), JOptionPane.INFORMATION_MESSAGE, null, protocols, pp.getProperty("protocol", protocols[0]));
		if (protocol == null)
			return;
		// SFTP suggests port 22 and the other protocols suggest 21; a port already stored in pp
		// wins over the suggestion.
		String suggestedPort = "21";
		if (protocol.toString().equals("SFTP")) {
			suggestedPort = "22";
		}
		String port = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a port:"), LOC.G("Port"), JOptionPane.ERROR_MESSAGE, null, null, pp.getProperty("port", suggestedPort));

		if (port == null)
			return;
		String[] possibleValues = { LOC.G("Whitelist"), LOC.G("Blacklist"), LOC.G("Custom") };
		String defaultType = possibleValues[0].toString();
		// Infers the preselected type from the stored criteria: "%user_name% = *" is Whitelist, "1
		// = 2" is Blacklist, any other non-empty criteria1 is Custom, and an empty criteria1 keeps
		// the first option.
		if (pp.getProperty("criteria1", "").equals("%user_name%") && pp.getProperty("condition", "").equals("=") && pp.getProperty("criteria2", "").equals("*")) {
			defaultType = "Whitelist";
		} else if (pp.getProperty("criteria1", "").equals("1") && pp.getProperty("condition", "").equals("=") && pp.getProperty("criteria2", "").equals("2")) {
			defaultType = "Blacklist";
		} else if (!pp.getProperty("criteria1", "").equals("")) {
			defaultType = "Custom";
		}
		Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose the type of rule for the host."), LOC.G("Proxy Rule"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, defaultType);
		if (selectedValue == null)
			return;
		String val = selectedValue.toString();
		Properties p = null;
		// Whitelist and Blacklist are stored as fixed criteria triples, and the display strings
		// are later mapped back to these names.
		if (val.equals(LOC.G("Whitelist"))) {
			p = new Properties();
			p.put("criteria1", "%user_name%");
			p.put("condition", "=");
			p.put("criteria2", "*");
		} else if (val.equals(LOC.G("Blacklist"))) {
			p = new Properties();
			p.put("criteria1", "1");
			p.put("condition", "=");
			p.put("criteria2", "2");
		} else if (val.equals(LOC.G("Custom"))) {
			// Custom rules ask for both criteria and a condition of "=" or "!=", each defaulting
			// to the value in pp.
			String criteria1 = (String) JOptionPane.showInputDialog(this, LOC.G("Enter criteria 1:"), LOC.G("Criteria1"), JOptionPane.ERROR_MESSAGE, null, null, pp.getProperty("criteria1", "%user_name%"));
			if (criteria1 == null)
				return;
			String[] conditions = new String[] { "=", "!=" };
			selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose the condition."), LOC.G("Condition"), JOptionPane.INFORMATION_MESSAGE, null, conditions, pp.getProperty("condition", "="));
			if (selectedValue == null)
				return;
			String condition = selectedValue.toString();
			String criteria2 = (String) JOptionPane.showInputDialog(this, LOC.G("Enter criteria 2:"), LOC.G("Criteria2"), JOptionPane.ERROR_MESSAGE, null, null, pp.getProperty("criteria2", ""));
			if (criteria2 == null)
				return;
			p = new Properties();
			p.put("criteria1", criteria1);
			p.put("condition", condition);
			p.put("criteria2", criteria2);
		}
		if (p != null && pp.size() == 0) {
			p.put("proxyName", proxyName);
			p.put("host", host);
			p.put("port", port);
			p.put("protocol", protocol.toString());
			String add_str = p.getProperty("criteria1") + " " + p.getProperty("condition") + " " + p.getProperty("criteria2");
			if (add_str.equals("%user_name% = *"))
				add_str = "Whitelist";
			if (add_str.equals("1 = 2"))
				add_str = "Blacklist";
			// Inserts after the selected row. With no selection the index starts at 0, and the
			// loop moves it past every display string that sorts before the name: for rows "a…"
			// and "c…" and the name "b", the index ends at 1.
			int index = proxy_rule_list.getSelectedIndex() + 1;
			if (proxy_rule_list.getSelectedIndex() == -1) {
				for (int x = 0; x < proxyRules_model.size(); x++) {
					if (proxyRules_model.elementAt(x).toString().compareTo(p.getProperty("proxyName", "")) < 0) {
						index = x + 1;
					}
				}
			}
			// Inserts into the data and the display model at the same index to keep them aligned.
			proxyRules.insertElementAt(p, index);
			proxyRules_model.insertElementAt(p.getProperty("proxyName", "") + "   " + p.getProperty("protocol") + "://" + p.getProperty("host") + " : " + add_str, index);
		} else if (p != null && pp.size() > 0) {
			p.put("proxyName", proxyName);
			p.put("host", host);
			p.put("port", port);
			p.put("protocol", protocol.toString());
			proxyRules.setElementAt(p, proxy_rule_list.getSelectedIndex());
			String add_str = p.getProperty("criteria1") + " " + p.getProperty("condition") + " " + p.getProperty("criteria2");
			if (add_str.equals("%user_name% = *"))
				add_str = "Whitelist";
			if (add_str.equals("1 = 2"))
				add_str = "Blacklist";
			proxyRules_model.setElementAt(p.getProperty("proxyName", "") + "   " + p.getProperty("protocol") + "://" + p.getProperty("host") + " : " + add_str, proxy_rule_list.getSelectedIndex());
		}

	}
}
