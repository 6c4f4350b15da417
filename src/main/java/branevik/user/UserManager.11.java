package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.handlers.menuItem4;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UserManager extends JFrame {
	/**
	 * Admin checkboxes whose action commands are concatenated into the "site" value.
	 */
	Vector cbAdminItems = new Vector();
	/**
	 * Password text used to detect whether the password field was edited before saving.
	 */
	String originalPass = "";
	JCheckBox require_encryption_c = new JCheckBox();
	JPasswordField password_field = new JPasswordField();
	JCheckBox auto_set_pass = new JCheckBox();
	JTextField username_field = new JTextField();
	JTextField max_login_time_field = new JTextField();
	JTextField max_idle_time_field = new JTextField();
	JTextField speed_limit_upload_field = new JTextField();
	JTextField speed_limit_download_field = new JTextField();
	JTextField ratio_field = new JTextField();
	JCheckBox ratio_field_permanent = new JCheckBox();
	JTextField max_download_amount_field = new JTextField();
	JCheckBox macb_on_checkbox = new JCheckBox();
	JTextField account_expire_field = new JTextField();
	JCheckBox partial_download_checkbox = new JCheckBox();
	JCheckBox account_expire_delete = new JCheckBox();
	JCheckBox macb_always_checkbox = new JCheckBox();
	JCheckBox macb_always_d_checkbox = new JCheckBox();
	JTextField min_download_speed_field = new JTextField();
	JTextField max_logins_field = new JTextField();
	JTextField max_logins_ip_field = new JTextField();
	JCheckBox day_of_week1 = new JCheckBox();
	JCheckBox day_of_week2 = new JCheckBox();
	JCheckBox day_of_week3 = new JCheckBox();
	JCheckBox day_of_week4 = new JCheckBox();
	JCheckBox day_of_week5 = new JCheckBox();
	JCheckBox day_of_week6 = new JCheckBox();
	JCheckBox day_of_week7 = new JCheckBox();
	JCheckBox logins_ip_auto_kick_c = new JCheckBox();
	JCheckBox ignore_max_logins_c = new JCheckBox();
	JTextField root_dir_field = new JTextField();
	JEditorPane welcome_message_field = new JEditorPane();
	private JTextField email_field = new JTextField();
	private JComboBox i_dir = new JComboBox();
	private JComboBox i_max_login_time = new JComboBox();
	private JComboBox i_max_idle_time = new JComboBox();
	private JComboBox i_speed_limit_upload = new JComboBox();
	private JComboBox i_speed_limit_download = new JComboBox();
	private JComboBox i_min_download_speed = new JComboBox();
	private JComboBox i_ratio = new JComboBox();
	private JComboBox i_max_download_amount = new JComboBox();
	private JComboBox i_partial_download = new JComboBox();
	private JComboBox i_account_expire = new JComboBox();
	private JComboBox i_max_logins_ip = new JComboBox();
	private JComboBox i_ignore_max_logins = new JComboBox();
	private JComboBox i_day_of_week_allow = new JComboBox();
	private JComboBox i_ip_list = new JComboBox();
	private JComboBox i_require_encryption = new JComboBox();
	private JComboBox i_max_logins = new JComboBox();
	private JComboBox i_site = new JComboBox();
	private JComboBox i_welcome_message = new JComboBox();
	private JComboBox i_macb_on = new JComboBox();
	private JComboBox i_events = new JComboBox();
	private JComboBox i_char_encoding = new JComboBox();
	private JComboBox char_encoding = new JComboBox();
	private JTextField default_privs_command_text = new JTextField();
	private JTextField default_group_command_text = new JTextField();
	private JTextField default_owner_command_text = new JTextField();
	private JComboBox i_owner_group_priv = new JComboBox();
	private JTextField max_download_amount_day_field = new JTextField();
	private JComboBox i_max_download_amount_day = new JComboBox();
	private JTextArea notes_field = new JTextArea();
	private JComboBox uploadForm = new JComboBox();
	private JComboBox i_webInterfaceTemplate = new JComboBox();
	private JComboBox messageForm = new JComboBox();
	private JCheckBox messageFormShow_checkbox = new JCheckBox();
	private JComboBox i_web_buttons = new JComboBox();
	private JComboBox i_web_customizations = new JComboBox();
	private JComboBox i_web_linkings = new JComboBox();

	/**
	 * Target of update_user_with_inherit. It must be non-null before that method is called.
	 */
	Properties user = null;
	long user_bytes_sent = 0;
	long user_bytes_received = 0;
	public Properties server_settings = null;
	public UserTools ut = null;

	DefaultListModel ip_restrictions_model = new DefaultListModel();
	DefaultListModel web_customizations_model = new DefaultListModel();
	DefaultListModel web_buttons_model = new DefaultListModel();
	DefaultListModel web_linkings_model = new DefaultListModel();
	DefaultListModel linked_vfs_model = new DefaultListModel();
	DefaultListModel domain_root_list_model = new DefaultListModel();
	private JTextField max_download_amount_month_field = new JTextField();
	private JComboBox i_max_download_amount_month = new JComboBox();
	private JTextField timezone_offset_text = new JTextField();
	private JComboBox i_timezone_offset = new JComboBox();

	/**
	 * Copies the form into the user Properties. Most values are the control's value with
	 * getSelectedInheritUsername() of a matching combo appended, so a key holds both the local
	 * setting and its inherit choice. user, ut and server_settings must be set before this runs.
	 */
	public void update_user_with_inherit() {
		// The password is compared with originalPass to detect an edit. The call runs before the
		// expire_password keys are written further down, so any change it makes to those controls
		// is saved in this same pass.
		if (originalPass.equals(new String(password_field.getPassword())) == false)
			expire_password_c_actionPerformed(null);
		user.put("username", this.username_field.getText());
		// The password is stored encoded, using the server's password_encryption setting, or "DES"
		// when that setting is absent.
		user.put("password", this.ut.common_code.encode_pass(new String(password_field.getPassword()), server_settings.getProperty("password_encryption", "DES")));
		user.put("auto_set_pass", "" + this.auto_set_pass.isSelected());
		user.put("email", this.email_field.getText());
		user.put("root_dir", this.root_dir_field.getText() + getSelectedInheritUsername(i_dir));
		// vfs_root holds only the inherit choice for the directory. root_dir above also holds the
		// typed path.
		user.put("vfs_root", getSelectedInheritUsername(i_dir));
		user.put("max_login_time", this.max_login_time_field.getText() + getSelectedInheritUsername(i_max_login_time));
		user.put("max_idle_time", this.max_idle_time_field.getText() + getSelectedInheritUsername(i_max_idle_time));
		user.put("ssh_public_keys", this.ssh_public_keys_field.getText());
		user.put("speed_limit_upload", this.speed_limit_upload_field.getText() + getSelectedInheritUsername(i_speed_limit_upload));
		user.put("speed_limit_download", this.speed_limit_download_field.getText() + getSelectedInheritUsername(i_speed_limit_download));
		user.put("ratio", this.ratio_field.getText() + getSelectedInheritUsername(i_ratio));
		user.put("account_expire", this.account_expire_field.getText() + getSelectedInheritUsername(i_account_expire));
		user.put("max_download_amount", this.max_download_amount_field.getText() + getSelectedInheritUsername(i_max_download_amount));
		user.put("max_download_amount_day", this.max_download_amount_day_field.getText() + getSelectedInheritUsername(i_max_download_amount_day));
		user.put("max_download_amount_month", this.max_download_amount_month_field.getText() + getSelectedInheritUsername(i_max_download_amount_month));
		user.put("max_upload_size", this.max_upload_size_field.getText() + getSelectedInheritUsername(i_max_upload_size));
		user.put("max_upload_amount", this.max_upload_amount_field.getText() + getSelectedInheritUsername(i_max_upload_amount));
		user.put("max_upload_amount_day", this.max_upload_amount_day_field.getText() + getSelectedInheritUsername(i_max_upload_amount_day));
		user.put("max_upload_amount_month", this.max_upload_amount_month_field.getText() + getSelectedInheritUsername(i_max_upload_amount_month));
		user.put("timezone_offset", this.timezone_offset_text.getText() + getSelectedInheritUsername(i_timezone_offset));
		user.put("temp_upload_ext", this.temp_upload_ext_text.getText() + getSelectedInheritUsername(i_temp_upload_ext));
		user.put("hours_of_day", this.hours_of_day_text.getText() + getSelectedInheritUsername(i_hours_of_day));
		user.put("file_filter", this.file_filter_text.getText() + getSelectedInheritUsername(i_file_filter));
		user.put("char_encoding", this.char_encoding.getSelectedItem() + getSelectedInheritUsername(i_char_encoding));
		user.put("min_download_speed", this.min_download_speed_field.getText() + getSelectedInheritUsername(i_min_download_speed));
		user.put("partial_download", "" + this.partial_download_checkbox.isSelected() + getSelectedInheritUsername(i_partial_download));
		user.put("max_logins", this.max_logins_field.getText() + getSelectedInheritUsername(i_max_logins));
		user.put("webInterfaceTemplate", this.webInterfaceTemplate_field.getText() + getSelectedInheritUsername(i_webInterfaceTemplate));

		// Tunnel values are joined with commas, and the leading comma is then removed. For
		// example, "a" and "b" give ",a,b" and then "a,b". An empty list gives "".
		String tunnels = "";
		for (int x = 0; x < userTunnels.getModel().getSize(); x++) {
			menuItem4 m = (menuItem4) userTunnels.getModel().getElementAt(x);
			tunnels += "," + m.getVal().toString();
		}
		if (tunnels.length() > 0)
			tunnels = tunnels.substring(1);
		user.put("tunnels", tunnels + getSelectedInheritUsername(i_tunnels));

		// Index 0 of each form combo means no form. Index x+1 maps to entry x of CustomForms. If
		// CustomForms is absent, the key is cleared. A nonzero index with no matching entry leaves
		// the previous value in place.
		Vector customForms = (Vector) server_settings.get("CustomForms");
		if (customForms != null) {
			for (int x = 0; x < customForms.size(); x++) {
				Properties p = (Properties) customForms.elementAt(x);
				if (uploadForm.getSelectedIndex() == x + 1)
					user.put("uploadForm", p.getProperty("id") + ":" + p.getProperty("name") + getSelectedInheritUsername(i_webInterfaceTemplate));
			}
			if (uploadForm.getSelectedIndex() == 0)
				user.put("uploadForm", "");
		} else {
			user.put("uploadForm", "");
		}
		if (customForms != null) {
			for (int x = 0; x < customForms.size(); x++) {
				Properties p = (Properties) customForms.elementAt(x);
				if (messageForm.getSelectedIndex() == x + 1)
					user.put("messageForm", p.getProperty("id") + ":" + (messageFormShow_checkbox.isSelected() ? "always" : "once") + getSelectedInheritUsername(i_webInterfaceTemplate));
			}
			if (messageForm.getSelectedIndex() == 0)
				user.put("messageForm", "");
		} else {
			user.put("messageForm", "");
		}
		if (customForms != null) {
			for (int x = 0; x < customForms.size(); x++) {
				Properties p = (Properties) customForms.elementAt(x);
				if (pasteForm.getSelectedIndex() == x + 1)
					user.put("pasteForm", p.getProperty("id") + ":" + p.getProperty("name") + getSelectedInheritUsername(i_webInterfaceTemplate));
			}
			if (pasteForm.getSelectedIndex() == 0)
				user.put("pasteForm", "");
		} else {
			user.put("pasteForm", "");
		}
		user.put("max_logins_ip", this.max_logins_ip_field.getText() + getSelectedInheritUsername(i_max_logins_ip));
		// logins_ip_auto_kick follows the same inherit combo as max_logins_ip, so the two are
		// inherited together.
		user.put("logins_ip_auto_kick", "" + this.logins_ip_auto_kick_c.isSelected() + getSelectedInheritUsername(i_max_logins_ip));
		user.put("ignore_max_logins", "" + this.ignore_max_logins_c.isSelected() + getSelectedInheritUsername(i_ignore_max_logins));
		user.put("DisallowListingDirectories", "" + this.DisallowListingDirectories_checkbox.isSelected() + getSelectedInheritUsername(i_disallow_listing_directories));
		user.put("WebServerMode", this.WebServerMode_checkbox.isSelected() + getSelectedInheritUsername(i_web_server_mode));
		user.put("WebServerSSI", this.WebServerSSI_checkbox.isSelected() + getSelectedInheritUsername(i_web_server_mode));
		user.put("require_encryption", "" + this.require_encryption_c.isSelected() + getSelectedInheritUsername(i_require_encryption));
		user.put("needClientAuth", "" + this.needClientAuth_checkbox.isSelected() + getSelectedInheritUsername(i_needClientAuth));
		user.put("userKeystore", "" + this.cert_path_field.getText() + getSelectedInheritUsername(i_needClientAuth));
		user.put("userKeystorePass", "" + new String(this.keystorepw_field.getPassword()) + getSelectedInheritUsername(i_needClientAuth));
		user.put("userKeystoreCertPass", "" + new String(this.keypw_field.getPassword()) + getSelectedInheritUsername(i_needClientAuth));
		user.put("expire_password", "" + this.expire_password_c.isSelected() + getSelectedInheritUsername(i_expire_password));
		user.put("expire_password_days", "" + this.expire_password_days_field.getText() + getSelectedInheritUsername(i_expire_password));
		user.put("expire_password_when", "" + this.expire_password_when_label.getText() + getSelectedInheritUsername(i_expire_password));
		// Each checked box adds its digit in order. For example, boxes 1, 3 and 7 give "137", and
		// no boxes give "".
		user.put("day_of_week_allow", "" + (day_of_week1.isSelected() ? "1" : "") + (day_of_week2.isSelected() ? "2" : "") + (day_of_week3.isSelected() ? "3" : "") + (day_of_week4.isSelected() ? "4" : "") + (day_of_week5.isSelected() ? "5" : "") + (day_of_week6.isSelected() ? "6" : "") + (day_of_week7.isSelected() ? "7" : "") + getSelectedInheritUsername(i_day_of_week_allow));
		// Every checked protocol adds "name," so the list keeps a trailing comma. For example, ftp
		// and sftp give "ftp,sftp,".
		user.put("allowed_protocols", "" + (allowed_protocols_ftp_cb.isSelected() ? "ftp," : "") + (allowed_protocols_ftps_cb.isSelected() ? "ftps," : "") + (allowed_protocols_sftp_cb.isSelected() ? "sftp," : "") + (allowed_protocols_http_cb.isSelected() ? "http," : "") + (allowed_protocols_https_cb.isSelected() ? "https," : "") + (allowed_protocols_webdav_cb.isSelected() ? "webdav," : "") + getSelectedInheritUsername(i_allowed_protocols));

		// These inherit_ keys store only the inherit choice. The lists themselves are written
		// separately below.
		user.put("inherit_ip_restrictions", getSelectedInheritUsername(i_ip_list));
		user.put("inherit_domain_root_list", getSelectedInheritUsername(i_domain_root_list));
		user.put("inherit_web_buttons", getSelectedInheritUsername(i_web_buttons));
		user.put("inherit_web_customizations", getSelectedInheritUsername(i_web_customizations));
		user.put("inherit_web_linkings", getSelectedInheritUsername(i_web_linkings));

		Vector linked_vfs = new Vector();
		for (int x = 0; x < this.linked_vfs_model.size(); x++) {
			linked_vfs.addElement(linked_vfs_model.elementAt(x));
		}
		user.put("linked_vfs", linked_vfs);

		Vector domain_root_list = new Vector();
		for (int x = 0; x < this.domain_root_list_model.size(); x++) {
			Properties domain_data = new Properties();
			String domain_str = (String) domain_root_list_model.elementAt(x).toString();
			// Entries are shown as "domain   ->   path". The separator is three spaces, an arrow
			// and three spaces, which is 8 characters, hence the +8. For example, "host   ->
			// /dir/" gives domain "host" and path "/dir/". An entry without the separator makes
			// indexOf return -1, and substring then throws.
			domain_data.put("domain", domain_str.substring(0, domain_str.indexOf("   ->   ")).trim());
			domain_data.put("path", domain_str.substring(domain_str.indexOf("   ->   ") + 8).trim());
			domain_root_list.addElement(domain_data);
		}
		user.put("domain_root_list", domain_root_list);

		Vector ip_list = new Vector();
		for (int x = 0; x < this.ip_restrictions_model.size(); x++) {
			Properties ip_data = new Properties();
			String ip_str = (String) ip_restrictions_model.elementAt(x).toString();
			ip_data.put("type", "" + ip_str.charAt(0));
			ip_data.put("start_ip", ip_str.substring(1, ip_str.indexOf(",")));
			ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1));
			ip_list.addElement(ip_data);
		}
		user.put("ip_restrictions", ip_list);

		Vector linkings = new Vector();
		for (int x = 0; x < this.web_linkings_model.size(); x++) {
			linkings.addElement(web_linkings_model.elementAt(x));
		}
		user.put("web_linkings", linkings);

		Vector buttons = new Vector();
		for (int x = 0; x < this.web_buttons_model.size(); x++) {
			// The button and customization models hold menuItem4 items, and only their getVal()
			// value is saved.
			menuItem4 m = (menuItem4) web_buttons_model.elementAt(x);
			buttons.addElement(m.getVal());
		}
		user.put("web_buttons", buttons);

		Vector customizations = new Vector();
		for (int x = 0; x < this.web_customizations_model.size(); x++) {
			menuItem4 m = (menuItem4) web_customizations_model.elementAt(x);
			customizations.addElement(m.getVal());
		}
		user.put("web_customizations", customizations);

		user.put("welcome_message", this.welcome_message_field.getText() + getSelectedInheritUsername(i_welcome_message));

		// Notes and names are URL-encoded and carry no inherit suffix.
		user.put("notes", Common.url_encode(this.notes_field.getText()));
		user.put("first_name", Common.url_encode(this.first_name_field.getText()));
		user.put("last_name", Common.url_encode(this.last_name_field.getText()));
		user.put("macbinary_enabled", "" + macb_on_checkbox.isSelected() + getSelectedInheritUsername(i_macb_on));
		user.put("macbinary_always_enabled", "" + macb_always_checkbox.isSelected() + getSelectedInheritUsername(i_macb_on));
		user.put("macbinary_always_disabled", "" + macb_always_d_checkbox.isSelected() + getSelectedInheritUsername(i_macb_on));
		String site_text = "";
		// The site string is the action commands of the checked admin boxes, concatenated in list
		// order with no separator.
		for (int x = 0; x < this.cbAdminItems.size(); x++) {
			JCheckBox cb = (JCheckBox) cbAdminItems.elementAt(x);
			site_text += (cb.isSelected() ? cb.getActionCommand() : "");
		}
		user.put("site", site_text + getSelectedInheritUsername(i_site));
		// The transfer counters are written back unchanged from the values held in this frame.
		user.put("user_bytes_sent", "" + user_bytes_sent);
		user.put("user_bytes_received", "" + user_bytes_received);
		// ratio_field_permanent is the one ratio setting saved without an inherit suffix.
		user.put("ratio_field_permanent", ratio_field_permanent.isSelected() ? "true" : "false");
		user.put("account_expire_delete", "" + (account_expire_delete.isSelected() ? "true" : "false") + getSelectedInheritUsername(i_account_expire));
		user.put("account_expire_rolling_days", "" + account_expire_rolling_days_field.getText() + getSelectedInheritUsername(i_account_expire));
		// All four owner, group and privilege commands share the i_owner_group_priv inherit
		// choice.
		user.put("default_owner_command", this.default_owner_command_text.getText() + getSelectedInheritUsername(i_owner_group_priv));
		user.put("default_group_command", this.default_group_command_text.getText() + getSelectedInheritUsername(i_owner_group_priv));
		user.put("default_privs_command", this.default_privs_command_text.getText() + getSelectedInheritUsername(i_owner_group_priv));
		user.put("default_folder_privs_command", this.default_folder_privs_command_text.getText() + getSelectedInheritUsername(i_owner_group_priv));
		user.put("inherit_events", getSelectedInheritUsername(i_events));
	}

	/**
	 * A double-click on the password label shows the plain password in a dialog, but only while
	 * the field is enabled.
	 */
	public void jPasswordLabelMouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			if (password_field.isEnabled())
				JOptionPane.showMessageDialog(this, new String(password_field.getPassword()), LOC.G("Password Revealed:"), JOptionPane.ERROR_MESSAGE);
		}
	}

	boolean prevent_remote_list_update = false;
	int last_remote_index = 0;

}
