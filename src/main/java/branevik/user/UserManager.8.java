package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.handlers.menuItem4;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>Description: UserManager gives you the ability to manage users via a GUI.</p>
 */
public class UserManager extends JFrame {
	Vector cbAdminItems = new Vector();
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

	JLabel bytes_up_label = new JLabel();
	JLabel bytes_down_label = new JLabel();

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
	private JComboBox char_encoding = new JComboBox();

	private JCheckBox account_enabled_checkbox = new JCheckBox();

	private JTextField default_privs_command_text = new JTextField();
	private JTextField default_group_command_text = new JTextField();
	private JTextField default_owner_command_text = new JTextField();

	private JTextField max_download_amount_day_field = new JTextField();

	private JTextArea notes_field = new JTextArea();
	private JComboBox uploadForm = new JComboBox();
	private JComboBox messageForm = new JComboBox();
	private JCheckBox messageFormShow_checkbox = new JCheckBox();

	Properties user = null;

	long user_bytes_sent = 0;
	long user_bytes_received = 0;

	public String server = "";
	public Properties server_settings = null;
	public UserTools ut = null;

	DefaultListModel ip_restrictions_model = new DefaultListModel();
	DefaultListModel web_customizations_model = new DefaultListModel();
	DefaultListModel web_buttons_model = new DefaultListModel();
	DefaultListModel web_linkings_model = new DefaultListModel();
	DefaultListModel linked_vfs_model = new DefaultListModel();
	DefaultListModel domain_root_list_model = new DefaultListModel();

	private JTextField max_download_amount_month_field = new JTextField();

	private JTextField timezone_offset_text = new JTextField();

	private JSplitPane linked_VFS_split_pane = new JSplitPane();
	private JCheckBox WebServerMode_checkbox = new JCheckBox();
	private JCheckBox DisallowListingDirectories_checkbox = new JCheckBox();
	private JTextField webInterfaceTemplate_field = new JTextField();
	private JCheckBox WebServerSSI_checkbox = new JCheckBox();

	private JTextField temp_upload_ext_text = new JTextField();

	private JTextField default_folder_privs_command_text = new JTextField();

	private JCheckBox expire_password_c = new JCheckBox();
	private JTextField expire_password_days_field = new JTextField();
	private JLabel expire_password_when_label = new JLabel();
	private JTextArea ssh_public_keys_field = new JTextArea();
	private JTextField account_expire_rolling_days_field = new JTextField();
	private JTextField max_upload_amount_day_field = new JTextField();
	private JTextField max_upload_amount_field = new JTextField();
	private JTextField max_upload_amount_month_field = new JTextField();
	private JTextField max_upload_size_field = new JTextField();
	private JTextArea file_filter_text = new JTextArea();
	private JTextField hours_of_day_text = new JTextField();
	private JCheckBox allowed_protocols_sftp_cb = new JCheckBox();
	private JCheckBox allowed_protocols_ftps_cb = new JCheckBox();
	private JCheckBox allowed_protocols_ftp_cb = new JCheckBox();
	private JCheckBox allowed_protocols_webdav_cb = new JCheckBox();
	private JCheckBox allowed_protocols_http_cb = new JCheckBox();
	private JCheckBox allowed_protocols_https_cb = new JCheckBox();
	private JComboBox pasteForm = new JComboBox();

	/**
	 * Fills every editor field from the current user and does nothing when user is null. Values
	 * come from ut.getEndUserProperty for this username and server, with the third argument as the
	 * default.
	 */
	public void refresh_items() {
		if (user != null) {
			set_inherit_dropdowns();
			username_field.setText(user.getProperty("username", ""));
			password_field.setText(ut.common_code.decode_pass(user.getProperty("password", "")));
			// Either the literal marker stored as the password or the separate flag turns on
			// auto-set.
			if (new String(password_field.getPassword()).equals("-AUTO-SET-ON-LOGIN-") || user.getProperty("auto_set_pass", "").equals("true")) {
				auto_set_pass.setSelected(true);
			} else {
				auto_set_pass.setSelected(false);
			}

			// Taken after the field is filled, so this holds the decoded password text.
			originalPass = new String(password_field.getPassword());

			email_field.setText(user.getProperty("email", ""));

			root_dir_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "root_dir", "/", server, 0));

			max_logins_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_logins", "0", server, 0));
			webInterfaceTemplate_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "webInterfaceTemplate", "", server, 0));
			// max_logins of "-1" marks the account as disabled. This must follow the line that
			// fills max_logins_field.
			account_enabled_checkbox.setSelected(!max_logins_field.getText().equals("-1"));
			max_logins_ip_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_logins_ip", "0", server, 0));

			logins_ip_auto_kick_c.setSelected(ut.getEndUserProperty(user.getProperty("username", ""), "logins_ip_auto_kick", "true", server, 0).equals("true"));
			max_login_time_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_login_time", "0", server, 0));
			max_idle_time_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_idle_time", "10", server, 0));
			ssh_public_keys_field.setText(user.getProperty("ssh_public_keys", ""));
			ignore_max_logins_c.setSelected(ut.getEndUserProperty(user.getProperty("username", ""), "ignore_max_logins", "false", server, 0).equals("true"));
			DisallowListingDirectories_checkbox.setSelected(ut.getEndUserProperty(user.getProperty("username", ""), "DisallowListingDirectories", "false", server, 0).equals("true"));
			WebServerMode_checkbox.setSelected(ut.getEndUserProperty(user.getProperty("username", ""), "WebServerMode", "false", server, 0).equals("true"));
			WebServerSSI_checkbox.setSelected(ut.getEndUserProperty(user.getProperty("username", ""), "WebServerSSI", "false", server, 0).equals("true"));
			require_encryption_c.setSelected(ut.getEndUserProperty(user.getProperty("username", ""), "require_encryption", "false", server, 0).equals("true"));

			// getEndUser names the account that supplies the given setting, and an empty result
			// means the user's own name. All four client-certificate fields are read from that one
			// account, so the flag, keystore and passwords always come from the same place.
			String realEndUserNeedClientAuth = ut.getEndUser(user.getProperty("username", ""), server, "needClientAuth", 0);
			if (realEndUserNeedClientAuth.equals(""))
				realEndUserNeedClientAuth = user.getProperty("username", "");
			needClientAuth_checkbox.setSelected(ut.getEndUserProperty(realEndUserNeedClientAuth, "needClientAuth", "false", server, 0).equals("true"));
			cert_path_field.setText(ut.getEndUserProperty(realEndUserNeedClientAuth, "userKeystore", "", server, 0));
			keystorepw_field.setText(ut.getEndUserProperty(realEndUserNeedClientAuth, "userKeystorePass", "", server, 0));
			keypw_field.setText(ut.getEndUserProperty(realEndUserNeedClientAuth, "userKeystoreCertPass", "", server, 0));

			expire_password_c.setSelected(ut.getEndUserProperty(user.getProperty("username", ""), "expire_password", "false", server, 0).equals("true"));

			expire_password_days_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "expire_password_days", "30", server, 0));
			expire_password_when_label.setText(ut.getEndUserProperty(user.getProperty("username", ""), "expire_password_when", "", server, 0));

			speed_limit_upload_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "speed_limit_upload", "0", server, 0));
			speed_limit_download_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "speed_limit_download", "0", server, 0));

			// These values must be plain integers. Long.parseLong throws on anything else, and the
			// refresh then stops before the remaining fields are filled.
			user_bytes_sent = Long.parseLong(ut.getEndUserProperty(user.getProperty("username", ""), "user_bytes_sent", "0", server, 0));
			user_bytes_received = Long.parseLong(ut.getEndUserProperty(user.getProperty("username", ""), "user_bytes_received", "0", server, 0));

			ratio_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "ratio", "0", server, 0));
			ratio_field_permanent.setSelected(false);
			if (ut.getEndUserProperty(user.getProperty("username", ""), "ratio_field_permanent", "false", server, 0).equals("true")) {
				ratio_field_permanent.setSelected(true);
			}

			// The counters are shown from the server's side: bytes received from the user are
			// uploads. Integer division truncates, so 2560 bytes shows as "2K".
			bytes_up_label.setText((user_bytes_received / 1024) + "K");
			bytes_down_label.setText((user_bytes_sent / 1024) + "K");

			account_expire_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "account_expire", "", server, 0));
			account_expire_delete.setSelected(false);
			if (ut.getEndUserProperty(user.getProperty("username", ""), "account_expire_delete", "false", server, 0).equals("true")) {
				account_expire_delete.setSelected(true);
			}
			account_expire_rolling_days_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "account_expire_rolling_days", "", server, 0));

			max_download_amount_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_download_amount", "0", server, 0));
			max_download_amount_day_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_download_amount_day", "0", server, 0));
			max_download_amount_month_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_download_amount_month", "0", server, 0));
			max_upload_size_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_upload_size", "0", server, 0));
			max_upload_amount_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_upload_amount", "0", server, 0));
			max_upload_amount_day_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_upload_amount_day", "0", server, 0));
			max_upload_amount_month_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "max_upload_amount_month", "0", server, 0));

			timezone_offset_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "timezone_offset", "0", server, 0));

			temp_upload_ext_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "temp_upload_ext", "", server, 0));

			// The default allows all 24 hours, 0 through 23.
			hours_of_day_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "hours_of_day", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23", server, 0));

			file_filter_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "file_filter", "", server, 0));

			String enc = ut.getEndUserProperty(user.getProperty("username", ""), "char_encoding", "UTF-8", server, 0);
			char_encoding.setSelectedItem(enc);

			// Each combo box gets a blank first entry. Index 0 therefore means "no form", and
			// custom form x sits at index x+1. The add order below must match the customForms
			// order used for selection.
			uploadForm.removeAllItems();
			messageForm.removeAllItems();
			pasteForm.removeAllItems();

			uploadForm.addItem("");
			messageForm.addItem("");
			pasteForm.addItem("");

			// Form choices are read from the account that supplies webInterfaceTemplate, not from
			// the user's own name, so they follow the template.
			String realEndUserTemplate = ut.getEndUser(user.getProperty("username", ""), server, "webInterfaceTemplate", 0);
			if (realEndUserTemplate.equals(""))
				realEndUserTemplate = user.getProperty("username", "");

			// tunnels...
			String tunnelsStr = ut.getEndUserProperty(user.getProperty("username", ""), "tunnels", "", server, 0);
			// Tunnels are stored as comma-separated ids. Each server tunnel goes into exactly one
			// list: the user's list if its id appears here, the server list otherwise. An empty
			// string splits to a single empty id, so then every tunnel lands in the server list.
			String[] tunnels_array = tunnelsStr.split(",");
			// server_settings must be set before this method runs, as it is dereferenced here.
			Vector tunnels = (Vector) server_settings.get("tunnels");
			serverTunnels.setModel(new DefaultListModel());
			userTunnels.setModel(new DefaultListModel());

			if (tunnels != null) {
				for (int x = 0; x < tunnels.size(); x++) {
					Properties p = (Properties) tunnels.elementAt(x);
					boolean found = false;
					for (int xx = 0; xx < tunnels_array.length; xx++) {
						if (p.getProperty("id").equals(tunnels_array[xx])) {
							found = true;
						}
					}
					if (found) {
						menuItem4 m = new menuItem4(p.getProperty("name"), p.getProperty("id"));
						((DefaultListModel) userTunnels.getModel()).addElement(m);
					} else {
						menuItem4 m = new menuItem4(p.getProperty("name"), p.getProperty("id"));
						((DefaultListModel) serverTunnels.getModel()).addElement(m);
					}
				}
			}

			Vector customForms = (Vector) server_settings.get("CustomForms");
			if (customForms != null) {
				for (int x = 0; x < customForms.size(); x++) {
					Properties p = (Properties) customForms.elementAt(x);
					uploadForm.addItem(p.getProperty("name"));
					messageForm.addItem(p.getProperty("name"));
					pasteForm.addItem(p.getProperty("name"));
				}
			}

			if (customForms != null) {
				String val = ut.getEndUserProperty(realEndUserTemplate, "uploadForm", "", server, 0);
				// Stored form values look like "id:mode". A non-empty id before the colon is
				// required, otherwise the blank entry is chosen. If no custom form has that id,
				// the selection is not changed here.
				if (val != null && val.length() > 0 && val.indexOf(":") > 0) {
					val = val.substring(0, val.indexOf(":"));
					for (int x = 0; x < customForms.size(); x++) {
						Properties p = (Properties) customForms.elementAt(x);
						if (p.getProperty("id").equals(val)) {
							uploadForm.setSelectedIndex(x + 1);
						}
					}
				} else
					uploadForm.setSelectedIndex(0);

				val = ut.getEndUserProperty(realEndUserTemplate, "messageForm", "", server, 0);
				if (val != null && val.length() > 0 && val.indexOf(":") > 0) {
					// The text after the colon decides the show box: "7:always" checks it, and any
					// other mode clears it.
					messageFormShow_checkbox.setSelected(val.substring(val.indexOf(":") + 1).equals("always"));
					val = val.substring(0, val.indexOf(":"));
					for (int x = 0; x < customForms.size(); x++) {
						Properties p = (Properties) customForms.elementAt(x);
						if (p.getProperty("id").equals(val)) {
							messageForm.setSelectedIndex(x + 1);
						}
					}
				} else {
					messageForm.setSelectedIndex(0);
					messageFormShow_checkbox.setSelected(false);
				}

				val = ut.getEndUserProperty(realEndUserTemplate, "pasteForm", "", server, 0);
				if (val != null && val.length() > 0 && val.indexOf(":") > 0) {
					val = val.substring(0, val.indexOf(":"));
					for (int x = 0; x < customForms.size(); x++) {
						Properties p = (Properties) customForms.elementAt(x);
						if (p.getProperty("id").equals(val)) {
							pasteForm.setSelectedIndex(x + 1);
						}
					}
				} else
					pasteForm.setSelectedIndex(0);
			} else {
				uploadForm.setSelectedIndex(0);
				messageForm.setSelectedIndex(0);
				pasteForm.setSelectedIndex(0);
				messageFormShow_checkbox.setSelected(false);
			}

			min_download_speed_field.setText(ut.getEndUserProperty(user.getProperty("username", ""), "min_download_speed", "0", server, 0));

			// The message is stored with "\r" and "\n" as two-character sequences, and they become
			// real line breaks for editing.
			String wMsg = ut.getEndUserProperty(user.getProperty("username", ""), "welcome_message", "", server, 0);
			wMsg = Common.replace_str(wMsg, "\\r", "\r");
			wMsg = Common.replace_str(wMsg, "\\n", "\n");
			welcome_message_field.setText(wMsg);

			// Notes and names are stored URL-encoded.
			notes_field.setText(Common.url_decode(ut.getEndUserProperty(user.getProperty("username", ""), "notes", "", server, 0)));
			first_name_field.setText(Common.url_decode(ut.getEndUserProperty(user.getProperty("username", ""), "first_name", "", server, 0)));
			last_name_field.setText(Common.url_decode(ut.getEndUserProperty(user.getProperty("username", ""), "last_name", "", server, 0)));

			// Each digit 1 to 7 present in the string enables that day. The default "1234567"
			// allows every day.
			String dow = ut.getEndUserProperty(user.getProperty("username", ""), "day_of_week_allow", "1234567", server, 0);

			day_of_week1.setSelected(false);
			if (dow.indexOf("1") >= 0)
				day_of_week1.setSelected(true);
			day_of_week2.setSelected(false);
			if (dow.indexOf("2") >= 0)
				day_of_week2.setSelected(true);
			day_of_week3.setSelected(false);
			if (dow.indexOf("3") >= 0)
				day_of_week3.setSelected(true);
			day_of_week4.setSelected(false);
			if (dow.indexOf("4") >= 0)
				day_of_week4.setSelected(true);
			day_of_week5.setSelected(false);
			if (dow.indexOf("5") >= 0)
				day_of_week5.setSelected(true);
			day_of_week6.setSelected(false);
			if (dow.indexOf("6") >= 0)
				day_of_week6.setSelected(true);
			day_of_week7.setSelected(false);
			if (dow.indexOf("7") >= 0)
				day_of_week7.setSelected(true);

			// The list is wrapped in commas so each protocol is matched as a whole item. Otherwise
			// ",ftp," would also hit inside "ftps". For example, "ftps,sftp" becomes
			// ",ftps,sftp,", which leaves the ftp box unchecked.
			String allowed_protocols = "," + ut.getEndUserProperty(user.getProperty("username", ""), "allowed_protocols", "ftp,ftps,sftp,http,https,webdav", server, 0) + ",";

			allowed_protocols_ftp_cb.setSelected(allowed_protocols.indexOf(",ftp,") >= 0);
			allowed_protocols_ftps_cb.setSelected(allowed_protocols.indexOf(",ftps,") >= 0);
			allowed_protocols_sftp_cb.setSelected(allowed_protocols.indexOf(",sftp,") >= 0);
			allowed_protocols_http_cb.setSelected(allowed_protocols.indexOf(",http,") >= 0);
			allowed_protocols_https_cb.setSelected(allowed_protocols.indexOf(",https,") >= 0);
			allowed_protocols_webdav_cb.setSelected(allowed_protocols.indexOf(",webdav,") >= 0);

			macb_on_checkbox.setSelected(false);
			if (ut.getEndUserProperty(user.getProperty("username", ""), "macbinary_enabled", "false", server, 0).equals("true"))
				macb_on_checkbox.setSelected(true);

			macb_always_checkbox.setSelected(false);
			if (ut.getEndUserProperty(user.getProperty("username", ""), "macbinary_always_enabled", "false", server, 0).equals("true"))
				macb_always_checkbox.setSelected(true);
			macb_always_d_checkbox.setSelected(false);
			// Unlike the other MacBinary flags, this one defaults to true.
			if (ut.getEndUserProperty(user.getProperty("username", ""), "macbinary_always_disabled", "true", server, 0).equals("true"))
				macb_always_d_checkbox.setSelected(true);

			partial_download_checkbox.setSelected(false);
			if (ut.getEndUserProperty(user.getProperty("username", ""), "partial_download", "false", server, 0).equals("true"))
				partial_download_checkbox.setSelected(true);

			default_owner_command_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "default_owner_command", "", server, 0));
			default_group_command_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "default_group_command", "", server, 0));
			default_privs_command_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "default_privs_command", "", server, 0));
			default_folder_privs_command_text.setText(ut.getEndUserProperty(user.getProperty("username", ""), "default_folder_privs_command", "", server, 0));

			// The site value is searched for each checkbox's action command as a substring. A
			// command contained in a longer one is therefore also checked when only the longer one
			// is present.
			String site = ut.getEndUserProperty(user.getProperty("username", ""), "site", "(SITE_DOT)", server, 0);
			for (int x = 0; x < cbAdminItems.size(); x++) {
				JCheckBox cb = (JCheckBox) cbAdminItems.elementAt(x);
				cb.setSelected(false);
				if (site.indexOf(cb.getActionCommand()) >= 0)
					cb.setSelected(true);
			}

			// Events are resolved through inherit_events and written back into user under
			// "events". A missing list becomes an empty Vector, so that entry is never null
			// afterwards.
			String realEndUserEvents = ut.getEndUser(user.getProperty("username", ""), server, "inherit_events", 0);
			if (realEndUserEvents.equals(""))
				realEndUserEvents = user.getProperty("username", "");
			Vector events = (Vector) ut.getEndUserObject(realEndUserEvents, "events", new Vector(), server, 0);
			if (events == null)
				events = new Vector();
			user.put("events", events);

			linked_vfs_model.clear();
			// Linked VFS entries follow the account that supplies root_dir, keeping them with the
			// root directory they extend.
			String realEndUserLinkedVFS = ut.getEndUser(user.getProperty("username", ""), server, "root_dir", 0);
			if (realEndUserLinkedVFS.equals(""))
				realEndUserLinkedVFS = user.getProperty("username", "");
			Vector linked_vfs = (Vector) ut.getEndUserObject(realEndUserLinkedVFS, "linked_vfs", null, server, 0);
			if (linked_vfs == null)
				linked_vfs = new Vector();
			// With no linked entries the divider is pushed to 1000 to hide the list. Any entry
			// moves it to 200.
			linked_VFS_split_pane.setDividerLocation(1000);
			for (int x = 0; x < linked_vfs.size(); x++) {
				linked_vfs_model.addElement(linked_vfs.elementAt(x));
				linked_VFS_split_pane.setDividerLocation(200);
			}

			domain_root_list_model.clear();
			String realEndUserDomains = ut.getEndUser(user.getProperty("username", ""), server, "inherit_domain_root_list", 0);
			if (realEndUserDomains.equals(""))
				realEndUserDomains = user.getProperty("username", "");
			
			Vector domain_root_list = null;
			// Any failure reading or casting domain_root_list is swallowed, and the list then
			// shows empty.
			try{
				domain_root_list = (Vector) ut.getEndUserObject(realEndUserDomains, "domain_root_list", null, server, 0);
			}catch(Exception ex){}
			
			if (domain_root_list == null)
				domain_root_list = new Vector();

			for (int x = 0; x < domain_root_list.size(); x++) {
				Properties domain_data = (Properties) domain_root_list.elementAt(x);
				String add_str = domain_data.getProperty("domain") + "   ->   " + domain_data.getProperty("path");

				domain_root_list_model.addElement(add_str);
			}

			ip_restrictions_model.clear();
			String realEndUserIp = ut.getEndUser(user.getProperty("username", ""), server, "inherit_ip_restrictions", 0);
			if (realEndUserIp.equals(""))
				realEndUserIp = user.getProperty("username", "");
			Vector ip_list = (Vector) ut.getEndUserObject(realEndUserIp, "ip_restrictions", null, server, 0);
			if (ip_list == null) {
				ip_list = new Vector();
				Properties new_prop = new Properties();
				new_prop.put("type", "A");
				new_prop.put("start_ip", "0.0.0.0");
				new_prop.put("stop_ip", "255.255.255.255");
				ip_list.addElement(new_prop);
			}

			for (int x = 0; x < ip_list.size(); x++) {
				Properties ip_data = (Properties) ip_list.elementAt(x);
				String add_str = ip_data.getProperty("type") + ip_data.getProperty("start_ip") + "," + ip_data.getProperty("stop_ip");
				// Only "T" entries carry a timeout, appended after a space.
				if (add_str.startsWith("T"))
					add_str += " " + ip_data.getProperty("timeout");

				ip_restrictions_model.addElement(add_str);
			}

			web_linkings_model.clear();
			String realEndUserlinkings = ut.getEndUser(user.getProperty("username", ""), server, "inherit_web_linkings", 0);
			if (realEndUserlinkings.equals(""))
				realEndUserlinkings = user.getProperty("username", "");
			Vector linkings = (Vector) ut.getEndUserObject(realEndUserlinkings, "web_linkings", null, server, 0);
			if (linkings != null) {
				for (int x = 0; x < linkings.size(); x++)
					web_linkings_model.addElement(linkings.elementAt(x));
			}

			String realEndUserbuttons = ut.getEndUser(user.getProperty("username", ""), server, "inherit_web_buttons", 0);
			if (realEndUserbuttons.equals(""))
				realEndUserbuttons = user.getProperty("username", "");

			Vector buttons = (Vector) ut.getEndUserObject(realEndUserbuttons, "web_buttons", null, server, 0);
			Object[] webButtonValues = UserTools.getWebButtonValues();
			// With no stored buttons, the defaults are used as they are, leaving out every
			// "(custom)" entry.
			if (buttons == null) {
				buttons = new Vector();
				for (int x = 0; x < webButtonValues.length; x++) {
					menuItem4 m = (menuItem4) webButtonValues[x];
					Properties p = new Properties();
					p.put("key", m.toString());
					p.put("value", m.getVal().toString());
					if (!m.toString().startsWith("(custom)"))
						buttons.addElement(p);
				}
			} else {
				int loginCount = 0;
				int logoutCount = 0;
				for (int x = 0; x < buttons.size(); x++) {
					Properties b = (Properties) buttons.elementAt(x);
					// Keys without a "(" prefix get the prefix, up to and including the first
					// colon, of the default button whose value matches. For example, a default
					// shown as "(login):Login" with the same value turns key "Sign in" into
					// "(login):Sign in". Keys with no matching value become "(custom):" keys.
					if (!b.getProperty("key").startsWith("(")) {
						boolean foundOne = false;
						for (int xx = 0; xx < webButtonValues.length; xx++) {
							menuItem4 mm = (menuItem4) webButtonValues[xx];
							if (b.getProperty("value").equals(mm.getVal().toString())) {
								b.setProperty("key", mm.toString().substring(0, mm.toString().indexOf(":") + 1) + b.getProperty("key"));
								foundOne = true;
								break;
							}
						}
						if (foundOne == false)
							b.setProperty("key", "(custom):" + b.getProperty("key"));
					}
					if (b.getProperty("key").startsWith("(login)"))
						loginCount++;
					if (b.getProperty("key").startsWith("(logout)"))
						logoutCount++;
				}

				// The list must hold at least one login and one logout button. If either is
				// missing, all login and logout defaults are appended, and the pass below removes
				// the duplicates.
				if (loginCount == 0 || logoutCount == 0) {
					for (int x = 0; x < webButtonValues.length; x++) {
						menuItem4 m = (menuItem4) webButtonValues[x];
						Properties p = new Properties();
						p.put("key", m.toString());
						p.put("value", m.getVal().toString());
						if (m.toString().startsWith("(login)") || m.toString().startsWith("(logout)"))
							buttons.addElement(p);
					}
				}

				loginCount = 0;
				logoutCount = 0;
				// This pass runs backwards so removals don't shift entries not yet visited. The
				// first "(login)" and "(logout)" it meets, which is the last in list order, is
				// kept and every earlier one is dropped. So when defaults were just appended, the
				// appended default wins over an existing entry of the same kind.
				for (int x = buttons.size() - 1; x >= 0; x--) {
					Properties b = (Properties) buttons.elementAt(x);

					if (b.getProperty("key").startsWith("(login)")) {
						if (loginCount++ > 0) {
							buttons.removeElementAt(x);
						}
					}
					if (b.getProperty("key").startsWith("(logout)")) {
						if (logoutCount++ > 0) {
							buttons.removeElementAt(x);
						}
					}
				}
			}

			web_buttons_model.removeAllElements();
			for (int x = 0; x < buttons.size(); x++) {
				Properties p = (Properties) buttons.elementAt(x);
				web_buttons_model.addElement(new menuItem4(p.getProperty("key"), p));
			}

			web_customizations_model.clear();
			String realEndUsercustomizations = ut.getEndUser(user.getProperty("username", ""), server, "inherit_web_customizations", 0);
			if (realEndUsercustomizations.equals(""))
				realEndUsercustomizations = user.getProperty("username", "");
			Vector customizations = (Vector) ut.getEndUserObject(realEndUsercustomizations, "web_customizations", null, server, 0);
			if (customizations == null)
				customizations = new Vector();
			for (int x = 0; x < customizations.size(); x++) {
				Properties p = (Properties) customizations.elementAt(x);
				String display = "";
				for (int xx = 0; xx < webCustomizationValues.length; xx++) {
					menuItem4 m = (menuItem4) webCustomizationValues[xx];
					String keyAndDefault = m.getVal().toString();
					// Each customization's getVal holds "key:default". The stored key is matched
					// against the part before the colon, ignoring case, and the last match wins.
					// With no match the entry shows as ":value".
					if (keyAndDefault.substring(0, keyAndDefault.indexOf(":")).equalsIgnoreCase(p.getProperty("key")))
						display = m.toString();
				}
				web_customizations_model.addElement(new menuItem4(display + ":" + p.getProperty("value"), p));
			}
			resetWebCustomizationLists();

			reset_paths();
			refresh_virtual_items();

			// This runs last because it reads account_expire_field after it is filled. On "yes"
			// the account is removed and the refresh ends.
			if (account_expire_delete.isSelected() && ut.common_code.check_date_expired_roll(account_expire_field.getText())) {
				int input_value = JOptionPane.showConfirmDialog(null, LOC.G("This account is set to be deleted upon next login...delete selected account now?"), LOC.G("Delete?"), JOptionPane.YES_NO_OPTION);
				if (input_value == JOptionPane.YES_OPTION) {
					remove_buttonActionPerformed(null);
					return;
				}
			}
		}
	}

}
