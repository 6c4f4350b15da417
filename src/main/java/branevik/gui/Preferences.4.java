/*
 * Reads every control of a Swing preferences dialog and writes its value into server_settings_copy
 * as strings, lists of Properties or copied vectors. do_update goes through the widgets one by
 * one. It turns checkbox states into "true" or "false" text and copies text fields unchanged. It
 * rebuilds the server list from cloned and normalized entries, parses the IP-restriction and
 * login-page list models into Properties records, and copies the rule, alert and folder vectors.
 * The helper objects userConfig, tunnelConfig and preview, along with getPluginsPrefs, then add
 * their own keys to the same Properties. Everything runs in one try block, so an exception at any
 * step skips all later writes and is handed to Common.debug.
 */
package branevik.gui;

import branevik.gui.prefs.Preview;
import branevik.gui.prefs.TunnelConfig;
import branevik.gui.prefs.UserConfig;
import branevik.handlers.Common;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Preferences dialog whose controls are read back into a settings table by do_update; the fields
 * below are the controls and vectors that method reads.
 */
public class Preferences extends JDialog {
	/**
	 * do_update stores a copy of this vector under "miniURLs", made with Common.CLONE.
	 */
	Vector miniURLs = new Vector();
	/**
	 * Copied element by element into a new vector through Common.deepClone and stored under
	 * "proxyRules".
	 */
	Vector proxyRules = new Vector();
	/**
	 * Copied the same way as proxyRules and stored under "alerts".
	 */
	Vector alerts = new Vector();
	/**
	 * do_update copies only the outer vector, so the Properties elements stored under
	 * "monitored_folders" are the same objects this dialog holds.
	 */
	Vector monitored_folders = new Vector();

	/**
	 * Writes its own settings into the table through getPrefs, and only when Common.V() returns 5
	 * or more.
	 */
	UserConfig userConfig = new UserConfig();
	/**
	 * tunnelConfig.getPrefs always receives the table, after the proxy rules and alerts are
	 * stored.
	 */
	TunnelConfig tunnelConfig = new TunnelConfig();
	/**
	 * preview.getPrefs is the last step of do_update, so its keys overwrite any earlier keys with
	 * the same name.
	 */
	Preview preview = new Preview();

	/**
	 * The selected item is turned into a string with toString; if nothing is selected, the call
	 * throws and every later write is skipped.
	 */
	JComboBox zipCompressionLevel_combo = new JComboBox();
	JTextArea ftp_welcome_message_text = new JTextArea();
	JCheckBox macbinary_checkbox = new JCheckBox();
	JCheckBox epsveprt_checkbox = new JCheckBox();
	JTextField remote_admin_interval_field = new JTextField();
	JTextField log_location_field = new JTextField();
	JTextField smtp_user_field = new JTextField();
	/**
	 * The password characters are stored as a plain string under "smtp_pass", with no encode_pass
	 * call, unlike the keystore passwords.
	 */
	JPasswordField smtp_pass_field = new JPasswordField();
	JCheckBox smtp_ssl_cb = new JCheckBox();
	JTextArea webFooterText = new JTextArea();
	JTextField dirListingInterval_field = new JTextField();
	JCheckBox allow_directory_caching_checkbox = new JCheckBox();
	JTextField invalid_usernames_seconds_field = new JTextField();
	JCheckBox recycle_cb = new JCheckBox();
	JTextField recycle_path_field = new JTextField();
	JCheckBox crushuploader_resume_default_c = new JCheckBox();
	JCheckBox crushuploader_zip_default_c = new JCheckBox();
	JTextField user_log_buffer_field = new JTextField();
	JTextField proxyUploadRepository = new JTextField();
	JCheckBox proxyKeepUploads = new JCheckBox();
	JCheckBox proxyKeepDownloads = new JCheckBox();
	JTextField proxyDownloadRepository = new JTextField();
	JTextField smtp_from_field = new JTextField();
	JCheckBox smtp_html_cb = new JCheckBox();
	JTextField pban_timeout_field = new JTextField();
	JTextField phammer_attempts_field = new JTextField();
	JTextField phammer_banning_field = new JTextField();
	/**
	 * The entries selected in this list are the ones written to "disabled_ciphers", each wrapped
	 * in parentheses.
	 */
	JList ciphers_list = new JList();
	JTextField never_ban_field = new JTextField();
	JTextField miniURLHost_field = new JTextField();
	JCheckBox slow_directory_scanners_cb = new JCheckBox();
	JCheckBox disable_referer_cookie_cb = new JCheckBox();
	JCheckBox roll_daily_logs_cb = new JCheckBox();
	JTextField ssh_allowed_ciphers = new JTextField();
	JTextField ssh_allowed_macs = new JTextField();
	JTextArea web404Text = new JTextArea();
	JCheckBox deny_fxp_checkbox = new JCheckBox();
	JCheckBox deny_localhost_admin_checkbox = new JCheckBox();
	JCheckBox auto_ip_discovery_checkbox = new JCheckBox();
	JTextField discover_ip_refresh_field = new JTextField();
	/**
	 * Its text goes to the global "pasv_ports" key only after the server loop has run, so the
	 * servers are not given this new value.
	 */
	JTextField pasv_ports_field = new JTextField();
	JCheckBox splash_checkbox = new JCheckBox();
	JCheckBox log_file_checkbox = new JCheckBox();
	JTextField max_server_upload_speed_field = new JTextField();
	JTextField max_server_download_speed_field = new JTextField();
	JTextField rendezvous_name = new JTextField();
	JCheckBox deny_reserved_ports_checkbox = new JCheckBox();
	JCheckBox beep_checkbox = new JCheckBox();
	JCheckBox roll_log_checkbox = new JCheckBox();
	JTextField roll_log_size_field = new JTextField();
	JTextField roll_log_count_field = new JTextField();
	JCheckBox binary_mode_retr_checkbox = new JCheckBox();
	JCheckBox binary_mode_stor_checkbox = new JCheckBox();
	JTextField stats_min_field = new JTextField();
	JTextField stats_download_count_field = new JTextField();
	JTextField stats_upload_count_field = new JTextField();
	JTextField stats_ips_count_field = new JTextField();
	JTextField stats_dates_count_field = new JTextField();
	JTextField log_buffer_field = new JTextField();
	/**
	 * The seven day boxes map to the digits 1 to 7 in "day_of_week_allow".
	 */
	JCheckBox day_of_week1 = new JCheckBox();
	JCheckBox day_of_week2 = new JCheckBox();
	JCheckBox day_of_week3 = new JCheckBox();
	JCheckBox day_of_week4 = new JCheckBox();
	JCheckBox day_of_week5 = new JCheckBox();
	JCheckBox day_of_week6 = new JCheckBox();
	JCheckBox day_of_week7 = new JCheckBox();
	JTextField hammer_banning_field = new JTextField();
	JTextField ban_timeout_field = new JTextField();
	JTextField hammer_attempts_field = new JTextField();
	JTextArea filename_filters_field = new JTextArea();
	JTextField download_queue_size_field = new JTextField();
	JCheckBox download_queueing_checkbox = new JCheckBox();
	JTextField download_queue_size_max_field = new JTextField();
	JTextField upload_queue_size_field = new JTextField();
	JCheckBox upload_queueing_checkbox = new JCheckBox();
	JTextField upload_queue_size_max_field = new JTextField();
	JTextField chammer_attempts_field = new JTextField();
	JTextField chammer_banning_field = new JTextField();

	/**
	 * Copies the dialog state into server_settings_copy. Flat keys come first, then the rebuilt
	 * server list, the parsed IP and login-page lists, the copied vectors, and finally the helper
	 * objects' keys. Any parse failure, such as a non-numeric max users field, ends the method at
	 * that point and leaves the earlier keys already written.
	 */
	public void do_update() {
		try {
			server_settings_copy.put("ssh_debug_logging", this.ssh_debug_logging_text.getText());
			server_settings_copy.put("cert_path", this.cert_path_field.getText());
			// The keystore and key passwords are passed through common_code.encode_pass with the
			// "DES" argument and stored under "filter1" and "filter2".
			server_settings_copy.put("filter1", common_code
					.encode_pass(new String(this.keystorepw_field.getPassword()), "DES"));
			server_settings_copy.put("filter2", common_code
					.encode_pass(new String(this.keypw_field.getPassword()), "DES"));
			server_settings_copy.put("max_server_download_speed", this.max_server_download_speed_field.getText());
			server_settings_copy.put("max_server_upload_speed", this.max_server_upload_speed_field.getText());
			server_settings_copy.put("bandwidth_immune_ips", this.bandwidth_immune_ips.getText());
			server_settings_copy.put("ftp_welcome_message", this.ftp_welcome_message_text.getText());
			server_settings_copy.put("smtp_server", this.smtp_server_field.getText());
			// Each checkbox is stored as the text of String.valueOf(boolean), so the value is
			// always "true" or "false".
			server_settings_copy.put("smtp_ssl", new StringBuffer(String.valueOf(smtp_ssl_cb.isSelected()))
					.toString());
			server_settings_copy.put("blank_passwords", new StringBuffer(String.valueOf(
					blank_passwords_cb.isSelected())).toString());
			server_settings_copy.put("roll_daily_logs", new StringBuffer(String.valueOf(
					roll_daily_logs_cb.isSelected())).toString());
			server_settings_copy.put("fileEncryption", new StringBuffer(String.valueOf(
					fileEncryption_cb.isSelected()))
					.toString());
			server_settings_copy.put("fileEncryptionKey", this.fileEncryptionKey.getText());
			server_settings_copy.put("smtp_html", new StringBuffer(String.valueOf(smtp_html_cb.isSelected()))
					.toString());
			server_settings_copy.put("smtp_user", this.smtp_user_field.getText());
			server_settings_copy.put("smtp_pass", new String(this.smtp_pass_field.getPassword()));
			server_settings_copy.put("smtp_from", this.smtp_from_field.getText());
			server_settings_copy
					.put("recycle", new StringBuffer(String.valueOf(this.recycle_cb.isSelected())).toString());
			server_settings_copy.put("stats_download_count", this.stats_download_count_field.getText());
			server_settings_copy.put("stats_upload_count", this.stats_upload_count_field.getText());
			server_settings_copy.put("stats_ips_count", this.stats_ips_count_field.getText());
			server_settings_copy.put("stats_dates_count", this.stats_dates_count_field.getText());
			server_settings_copy.put("stats_transfer_days", this.stats_transfer_days.getText());
			server_settings_copy.put("stats_session_days", this.stats_session_days.getText());
			server_settings_copy.put("log_buffer", this.log_buffer_field.getText());
			server_settings_copy.put("user_log_buffer", this.user_log_buffer_field.getText());
			server_settings_copy.put("filter_log_text", this.filter_log_text.getText());
			server_settings_copy.put("log_location", this.log_location_field.getText());
			server_settings_copy.put("proxyKeepUploads", new StringBuffer(String.valueOf(this.proxyKeepUploads
					.isSelected()))
					.toString());
			server_settings_copy.put("proxyKeepDownloads", new StringBuffer(String.valueOf(
					this.proxyKeepDownloads.isSelected())).toString());
			server_settings_copy.put("proxyUploadRepository", this.proxyUploadRepository.getText());
			server_settings_copy.put("proxyDownloadRepository", this.proxyDownloadRepository.getText());
			server_settings_copy.put("recycle_path", this.recycle_path_field.getText());
			// Parsing and re-printing normalizes the number, so "007" is stored as "7". An empty
			// or non-numeric field throws NumberFormatException here, which also skips the
			// server_list rebuild that follows.
			server_settings_copy.put("max_users", new StringBuffer(String.valueOf(Integer.parseInt(this.max_users_field.getText())))
					.toString());

			// Normalize each server entry and turn the legacy http/implicit_ssl flags into a serverType
			Vector the_list = new Vector();
			// Builds a new server list from pref_server_items. Each entry is cloned so that the
			// defaults and removed keys do not change the dialog's own Properties.
			for (int x = 0; x < pref_server_items.size(); x++) {
				Properties the_server = (Properties) ((Properties) pref_server_items.elementAt(x)).clone();
				// Each flag is given "false" when missing, and serverType is given "FTP", so later
				// readers always find these keys.
				the_server.put("https_redirect", the_server.getProperty("https_redirect", "false"));
				the_server.put("require_encryption", the_server.getProperty("require_encryption", "false"));
				the_server.put("explicit_ssl", the_server.getProperty("explicit_ssl", "false"));
				the_server.put("explicit_tls", the_server.getProperty("explicit_tls", "false"));
				the_server.put("serverType", the_server.getProperty("serverType", "FTP"));
				if (server_settings_copy.containsKey("pasv_ports")
						&& the_server.getProperty("serverType", "FTP").equalsIgnoreCase("FTP")) {
					the_server.put("pasv_ports", server_settings_copy.getProperty("pasv_ports", "1025-65535"));
				}
				// An empty or missing server_ip becomes "auto".
				if (the_server.getProperty("server_ip", "").equals("")) {
					the_server.put("server_ip", "auto");
				}
				if (server_settings_copy.containsKey("ftp_aware_router")
						&& the_server.getProperty("serverType", "FTP").equalsIgnoreCase("FTP")) {
					the_server.put("ftp_aware_router", server_settings_copy.getProperty("ftp_aware_router", "false"));
				}
				// The legacy http flag is tested case-insensitively, so "true", "TRUE" or "True"
				// all make the entry an HTTP server.
				if (the_server.getProperty("http", "FALSE").toUpperCase().equals("TRUE")) {
					the_server.put("serverType", "HTTP");
				}
				the_server.remove("http");
				// Checked after the http flag, so an entry with both http and implicit_ssl set to
				// true ends up as "FTPS".
				if (the_server.getProperty("implicit_ssl", "FALSE").toUpperCase().equals("TRUE")) {
					the_server.put("serverType", "FTPS");
				}
				the_server.remove("implicit_ssl");
				the_list.addElement(the_server);
			}
			// These keys now live on each server entry, so the global copies are removed;
			// pasv_ports is then written again from the field.
			server_settings_copy.remove("pasv_ports");
			server_settings_copy.remove("server_ip");
			server_settings_copy.remove("ftp_aware_router");
			server_settings_copy.put("server_list", the_list);
			server_settings_copy.put("pasv_ports", pasv_ports_field.getText());

			server_settings_copy.put("zipCompressionLevel", zipCompressionLevel_combo.getSelectedItem().toString());
			server_settings_copy.put("rendezvous_name", rendezvous_name.getText());
			server_settings_copy.put("user_default_folder_privs", user_default_folder_privs_field.getText());
			server_settings_copy.put("web_wait_timeout", "0");
			server_settings_copy.put("stats_min", this.stats_min_field.getText());
			server_settings_copy.put("hammer_attempts", this.hammer_attempts_field.getText());
			server_settings_copy.put("hammer_banning", this.hammer_banning_field.getText());
			server_settings_copy.put("ban_timeout", this.ban_timeout_field.getText());
			server_settings_copy.put("chammer_attempts", this.chammer_attempts_field.getText());
			server_settings_copy.put("chammer_banning", this.chammer_banning_field.getText());
			server_settings_copy.put("cban_timeout", this.cban_timeout_field.getText());
			server_settings_copy.put("phammer_attempts", this.phammer_attempts_field.getText());
			server_settings_copy.put("phammer_banning", this.phammer_banning_field.getText());
			server_settings_copy.put("pban_timeout", this.pban_timeout_field.getText());
			server_settings_copy.put("hban_timeout", this.hban_timeout_field.getText());
			server_settings_copy.put("hack_usernames", this.hack_usernames_field.getText());
			server_settings_copy.put("never_ban", this.never_ban_field.getText());
			server_settings_copy.put("miniURLHost", this.miniURLHost_field.getText());

			Vector the_vec = new Vector();
			for (int x = 0; x < ip_restrictions_model.size(); x++) {
				Properties ip_data = new Properties();
				String ip_str = ip_restrictions_model.elementAt(x).toString();
				ip_data.put("type", new StringBuffer(String.valueOf(ip_str.charAt(0))).toString());
				ip_data.put("start_ip", ip_str.substring(1, ip_str.indexOf(",")));
				if (ip_data.getProperty("type").equals("T")) {
					ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1, ip_str.indexOf(" ")));
					ip_data.put("timeout", ip_str.substring(ip_str.indexOf(" ") + 1));
				} else
					ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1));
				the_vec.addElement(ip_data);
			}
			server_settings_copy.put("ip_restrictions", the_vec);

			the_vec = new Vector();
			// Each entry has the form "domain -> page:favicon". For example, "example.com ->
			// login.html" has no colon, so it becomes "example.com -> login.html:favicon.ico" and
			// yields domain "example.com", page "login.html" and favicon "favicon.ico", each
			// trimmed.
			for (int x = 0; x < this.login_page_model.size(); x++) {
				Properties login_page_data = new Properties();
				String login_page_str = this.login_page_model.elementAt(x).toString();
				if (login_page_str.indexOf(":") < 0)
					login_page_str += ":favicon.ico";

				login_page_data.put("domain", login_page_str
						.substring(0, login_page_str.indexOf("->"))
						.trim());
				login_page_data.put("page", login_page_str
						.substring(login_page_str.indexOf("->") + 2, login_page_str.indexOf(":"))
						.trim());
				login_page_data.put("favicon", login_page_str.substring(login_page_str.indexOf(":") + 1).trim());
				the_vec.addElement(login_page_data);
			}
			server_settings_copy.put("login_page_list", the_vec);

			server_settings_copy.put("miniURLs", Common.CLONE(miniURLs));

			the_vec = new Vector();
			// deepClone fills the new vector from proxyRules, so the stored list is kept apart
			// from later edits in the dialog.
			Common.deepClone(the_vec, proxyRules);
			server_settings_copy.put("proxyRules", the_vec);

			the_vec = new Vector();
			Common.deepClone(the_vec, alerts);
			server_settings_copy.put("alerts", the_vec);

			tunnelConfig.getPrefs(server_settings_copy);

			the_vec = new Vector();
			// Only the outer vector is new; each Properties element is added as is, with no copy.
			for (int x = 0; x < monitored_folders.size(); x++) {
				Properties p = (Properties) monitored_folders.elementAt(x);
				the_vec.addElement(p);
			}
			server_settings_copy.put("monitored_folders", the_vec);

			// Selected values are joined with no separator. Selecting "X" and "Y" gives "(X)(Y)",
			// and selecting nothing gives an empty string.
			String disabled_ciphers = "";
			Object[] items = this.ciphers_list.getSelectedValues();
			for (int x = 0; x < items.length; x++) {
				disabled_ciphers += "(" + items[x].toString() + ")";
			}
			server_settings_copy.put("disabled_ciphers", disabled_ciphers);

			server_settings_copy.put("filename_filters_str", filename_filters_field.getText());
			server_settings_copy.put("block_access", block_access.getText());
			// Digits are added in ascending order for each checked day. For example, boxes 2 and 6
			// give "26", and no boxes give an empty string.
			String day_of_week_allow_text = "";
			if (day_of_week1.isSelected())
				day_of_week_allow_text += "1";
			if (day_of_week2.isSelected())
				day_of_week_allow_text += "2";
			if (day_of_week3.isSelected())
				day_of_week_allow_text += "3";
			if (day_of_week4.isSelected())
				day_of_week_allow_text += "4";
			if (day_of_week5.isSelected())
				day_of_week_allow_text += "5";
			if (day_of_week6.isSelected())
				day_of_week_allow_text += "6";
			if (day_of_week7.isSelected())
				day_of_week_allow_text += "7";
			server_settings_copy.put("day_of_week_allow", day_of_week_allow_text);

			server_settings_copy.put("allow_gzip", new StringBuffer(String.valueOf(
					this.allow_gzip_cb.isSelected())).toString());
			server_settings_copy.put("display_alt_logo", new StringBuffer(String.valueOf(
					this.display_alt_logo_cb.isSelected())).toString());
			server_settings_copy.put("hide_email_password", new StringBuffer(String.valueOf(
					this.hide_email_password_cb.isSelected())).toString());
			server_settings_copy.put("hide_html_flash", new StringBuffer(String.valueOf(
					this.hide_html_flash_cb.isSelected())).toString());
			server_settings_copy.put("default_flash", new StringBuffer(String.valueOf(this.default_flash_cb.isSelected()))
					.toString());
			server_settings_copy.put("crushuploader_resume_default",
					new StringBuffer(String.valueOf(this.crushuploader_resume_default_c.isSelected()))
							.toString());
			server_settings_copy.put("crushuploader_zip_default",
					new StringBuffer(String.valueOf(this.crushuploader_zip_default_c.isSelected()))
							.toString());
			server_settings_copy.put("write_to_log", new StringBuffer(String.valueOf(
					this.log_file_checkbox.isSelected())).toString());
			server_settings_copy.put("extended_logging", new StringBuffer(String.valueOf(this.extended_logging_checkbox
					.isSelected())).toString());

			server_settings_copy.put("binary_mode", new StringBuffer(String.valueOf(
					this.binary_mode_retr_checkbox.isSelected())).toString());
			server_settings_copy.put("binary_mode_stor", new StringBuffer(String.valueOf(
					this.binary_mode_stor_checkbox.isSelected())).toString());
			server_settings_copy.put("roll_log", new StringBuffer(String.valueOf(
					this.roll_log_checkbox.isSelected())).toString());
			server_settings_copy.put("roll_log_count", this.roll_log_count_field.getText());
			server_settings_copy.put("roll_log_size", this.roll_log_size_field.getText());
			server_settings_copy.put("hide_splash", new StringBuffer(String.valueOf(
					this.splash_checkbox.isSelected()))
					.toString());
			server_settings_copy.put("beep_connect", new StringBuffer(String.valueOf(
					this.beep_checkbox.isSelected())).toString());

			server_settings_copy.put("slow_directory_scanners", new StringBuffer(String.valueOf(
					this.slow_directory_scanners_cb.isSelected())).toString());
			server_settings_copy.put("sftp_auto_fix_path", new StringBuffer(String.valueOf(
					this.sftp_auto_fix_path.isSelected())).toString());
			server_settings_copy.put("sftp_recurse_delete", new StringBuffer(String.valueOf(
					this.sftp_recurse_delete.isSelected())).toString());
			server_settings_copy.put("disable_referer_cookie", new StringBuffer(String.valueOf(
					this.disable_referer_cookie_cb.isSelected()))
					.toString());
			server_settings_copy.put("disable_mdtm_modifications", new StringBuffer(String.valueOf(
					this.disable_mdtm_modifications_cb.isSelected())).toString());
			server_settings_copy.put("delete_partial_uploads", new StringBuffer(String.valueOf(
					this.delete_partial_uploads_cb.isSelected())).toString());
			server_settings_copy.put("disable_dir_filter", new StringBuffer(String.valueOf(this.disable_dir_filter_cb
					.isSelected())).toString());
			server_settings_copy.put("event_reuse", new StringBuffer(String.valueOf(this.event_reuse.isSelected()))
					.toString());
			server_settings_copy.put("event_asynch", new StringBuffer(String.valueOf(this.event_asynch.isSelected()))
					.toString());
			server_settings_copy.put("bonjour_enabled", new StringBuffer(String.valueOf(
					this.bonjour_enabled_checkbox.isSelected())).toString());

			// The radio buttons are tested in the order DES, SHA, MD5, and the first selected one
			// wins; if none is selected, an empty string is stored.
			server_settings_copy.put("password_encryption", new StringBuffer(String.valueOf(
					rdoDES.isSelected() ? "DES" : rdoSHA.isSelected() ? "SHA" : rdoMD5.isSelected() ? "MD5" : ""))
					.toString());

			server_settings_copy.put("deny_fxp", new StringBuffer(String.valueOf(
					this.deny_fxp_checkbox.isSelected())).toString());

			server_settings_copy.put("newversion", new StringBuffer(String.valueOf(
					this.newversion_checkbox.isSelected())).toString());

			server_settings_copy.put("macbinary", new StringBuffer(String.valueOf(this.macbinary_checkbox.isSelected()))
					.toString());

			server_settings_copy.put("lowercase_usernames", new StringBuffer(String.valueOf(this.lowercase_usernames
					.isSelected())).toString());

			server_settings_copy.put("needClientAuth", new StringBuffer(String.valueOf(this.need_client_auth_checkbox
					.isSelected())).toString());

			server_settings_copy.put("epsveprt", new StringBuffer(String.valueOf(this.epsveprt_checkbox.isSelected()))
					.toString());
			server_settings_copy.put("lsla", new StringBuffer(String.valueOf(this.lsla_checkbox.isSelected())).toString());
			server_settings_copy.put("allow_directory_caching", new StringBuffer(String.valueOf(
					this.allow_directory_caching_checkbox.isSelected())).toString());
			server_settings_copy.put("allow_zipstream", new StringBuffer(String.valueOf(
					this.allow_zipstream_cb.isSelected())).toString());
			server_settings_copy.put("allow_filetree", new StringBuffer(String.valueOf(
					this.allow_filetree_cb.isSelected())).toString());
			// String.valueOf on the text followed by StringBuffer and toString stores the same
			// text unchanged.
			server_settings_copy.put("user_backup_count", new StringBuffer(String.valueOf(this.user_backup_count_field
					.getText())).toString());
			server_settings_copy.put("invalid_usernames_seconds", new StringBuffer(String.valueOf(
					this.invalid_usernames_seconds_field.getText())).toString());
			server_settings_copy.put("remote_admin_interval", new StringBuffer(String.valueOf(
					this.remote_admin_interval_field.getText())).toString());

			server_settings_copy.put("ssh_encoding", new StringBuffer(String.valueOf(this.ssh_encoding.getText())).toString());

			server_settings_copy.put("webdav_timezone", new StringBuffer(String.valueOf(this.webdav_timezone.getText())).toString());

			server_settings_copy.put("random_password_length", new StringBuffer(String.valueOf(this.random_password_length.getText())).toString());
			server_settings_copy.put("min_password_length", new StringBuffer(String.valueOf(this.min_password_length.getText())).toString());
			server_settings_copy.put("min_password_numbers", new StringBuffer(String.valueOf(this.min_password_numbers.getText())).toString());
			server_settings_copy.put("min_password_lowers", new StringBuffer(String.valueOf(this.min_password_lowers.getText())).toString());
			server_settings_copy.put("min_password_uppers", new StringBuffer(String.valueOf(this.min_password_uppers.getText())).toString());
			server_settings_copy.put("min_password_specials", new StringBuffer(String.valueOf(this.min_password_specials.getText())).toString());
			server_settings_copy.put("password_history_count", new StringBuffer(String.valueOf(this.password_history_count.getText())).toString());

			server_settings_copy.put("dirListingInterval", new StringBuffer(String.valueOf(this.dirListingInterval_field
					.getText())).toString());
			server_settings_copy.put("default_system_owner", new StringBuffer(String.valueOf(
					this.default_system_owner_field.getText())).toString());
			server_settings_copy.put("default_system_group", new StringBuffer(String.valueOf(
					this.default_system_group_field.getText())).toString());
			server_settings_copy.put("default_logo", new StringBuffer(String.valueOf(this.default_logo_field.getText()))
					.toString());
			server_settings_copy.put("default_title", new StringBuffer(String.valueOf(this.default_title_field.getText()))
					.toString());
			server_settings_copy
					.put("webFooterText", new StringBuffer(String.valueOf(this.webFooterText.getText())).toString());
			server_settings_copy.put("web404Text", new StringBuffer(String.valueOf(this.web404Text.getText())).toString());
			server_settings_copy.put("emailReminderSubjectText", new StringBuffer(String.valueOf(this.emailReminderSubjectText.getText())).toString());
			server_settings_copy.put("emailReminderBodyText", new StringBuffer(String.valueOf(this.emailReminderBodyText.getText())).toString());
			server_settings_copy.put("ssh_allowed_ciphers", new StringBuffer(String.valueOf(this.ssh_allowed_ciphers
					.getText())).toString());
			server_settings_copy.put("ssh_allowed_macs", new StringBuffer(String.valueOf(this.ssh_allowed_macs.getText()))
					.toString());
			server_settings_copy.put("deny_localhost_admin", new StringBuffer(String.valueOf(
					this.deny_localhost_admin_checkbox.isSelected())).toString());
			server_settings_copy.put("deny_reserved_ports", new StringBuffer(String.valueOf(
					this.deny_reserved_ports_checkbox.isSelected())).toString());
			server_settings_copy.put("log_date_format", this.log_date_format_field.getText());

			server_settings_copy.put("localization", this.localization_field.getText());
			server_settings_copy.put("auto_ip_discovery", new StringBuffer(String.valueOf(
					auto_ip_discovery_checkbox.isSelected())).toString());
			server_settings_copy
					.put("discover_ip_refresh", new StringBuffer(discover_ip_refresh_field.getText()).toString());

			server_settings_copy.put("server_download_queueing",
					new StringBuffer(String.valueOf(download_queueing_checkbox.isSelected())).toString());
			server_settings_copy.put("server_upload_queueing",
					new StringBuffer(String.valueOf(upload_queueing_checkbox.isSelected())).toString());
			server_settings_copy.put("server_download_queue_size", new StringBuffer(download_queue_size_field.getText())
					.toString());
			server_settings_copy.put("server_upload_queue_size", new StringBuffer(upload_queue_size_field.getText())
					.toString());
			server_settings_copy.put("server_download_queue_size_max",
					new StringBuffer(download_queue_size_max_field.getText()).toString());
			server_settings_copy.put("server_upload_queue_size_max", new StringBuffer(upload_queue_size_max_field
					.getText()).toString());
			server_settings_copy.put("server_start_message",
					new StringBuffer(server_start_message_text.getText()).toString());

			// The two log-allow strings come from their refresh methods, which are called at this
			// point, after all the flat keys are written.
			server_settings_copy.put("log_allow_str", refresh_log_allow_str());
			server_settings_copy.put("window_log_allow_str", refresh_window_log_allow_str());

			this.getPluginsPrefs(server_settings_copy);
			// A separate Properties holding only the localization text is passed to
			// Common.addCommand under the name "setupLocalization".
			Properties localization = new Properties();
			localization.put("localization", this.localization_field.getText());
			Common.addCommand("setupLocalization", localization);

			// userConfig prefs and a clone of sgs under "server_groups" are written only when
			// Common.V() returns 5 or more.
			if (Common.V() >= 5) {
				userConfig.getPrefs(server_settings_copy);
				server_settings_copy.put("server_groups", sgs.clone());
			}
			preview.getPrefs(server_settings_copy);
		} catch (Exception e) {
			Common.debug(1, e);
		}
	}

}
