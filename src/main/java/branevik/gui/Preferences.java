/*
 * A JDialog subclass that declares, as instance fields, the Swing components of a tabbed
 * preferences dialog and then builds it. The fields are created by their initializers when the
 * dialog is constructed, so every one of them already exists when the constructor calls jbInit.
 * The raw Vector fields and the nested config, search, tunnel and preview objects are likewise
 * ready when the constructor body runs. Most labels, fields, lists, combo boxes and panes start
 * empty, so their text, items, views and layout come from jbInit. Almost all fields are
 * package-private, so other classes in branevik.gui can read and change them directly.
 */
package branevik.gui;

import branevik.gui.prefs.Preview;
import branevik.gui.prefs.SearchConfig;
import branevik.gui.prefs.TunnelConfig;
import branevik.gui.prefs.UserConfig;
import java.awt.FlowLayout;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * The suppressed warnings cover the raw Vector, JList and JComboBox types used below, and the
 * unchecked calls made on them.
 */
@SuppressWarnings({"deprecation", "rawtypes", "unchecked", "static-access"})
public class Preferences extends JDialog{

	// JDialog is Serializable, so a fixed ID keeps the stream class version steady across edits to
	// the many component fields.
	private static final long serialVersionUID = 1L;

	// Builds the dialog with JDialog's no-argument constructor, so it has no owner frame and is
	// not modal.
	public Preferences() {
		// Any exception from jbInit is caught and dropped, so construction always returns a dialog
		// built as far as jbInit got before it failed.
		try {
			jbInit();
		} catch (Exception e) {
		}
	}

	// Holds the same reference as this. Like every field with an initializer, it is set before the
	// constructor body runs, so it is already non-null when jbInit is called.
	Preferences thisObj = this;
	// The label text is given in the constructor here, unlike most checkboxes below, which start
	// with no text.
	JCheckBox ssh_j2ssh = new JCheckBox("Use old SSH");
	// Raw Vectors that start empty and hold untyped elements, so any code reading them must cast
	// each element. Vector methods are synchronized, but iterating while another thread changes a
	// Vector still needs outside locking.
	Vector cbLogItemsWindow = new Vector();
	Vector cbLogItemsFile = new Vector();
	Vector miniURLs = new Vector();
	Vector proxyRules = new Vector();
	Vector alerts = new Vector();
	Vector monitored_folders = new Vector();
	// Each dialog creates its own instances of these four prefs classes, so two Preferences
	// dialogs never share them through these fields.
	UserConfig userConfig = new UserConfig();
	SearchConfig searchConfig = new SearchConfig();
	TunnelConfig tunnelConfig = new TunnelConfig();
	Preview preview = new Preview();
	JLabel jLabel813 = new JLabel();
	// A JComboBox made with no items has getSelectedItem return null and getSelectedIndex return
	// -1 until items are added.
	JComboBox zipCompressionLevel_combo = new JComboBox();
	JLabel jLabel814 = new JLabel();
	// A JScrollPane made with no view shows an empty viewport until a view is set, so this pane
	// and the text area beside it start unconnected.
	JScrollPane ftp_welcome_message_pane = new JScrollPane();
	JTextArea ftp_welcome_message_text = new JTextArea();
	JTextField server_ip_field = new JTextField();
	JLabel jLabel80 = new JLabel();
	JCheckBox macbinary_checkbox = new JCheckBox();
	JCheckBox epsveprt_checkbox = new JCheckBox();
	JComboBox alert_plugin = new JComboBox();
	JButton appy_crush_uploader_button = new JButton();
	JTextField remote_admin_interval_field = new JTextField();
	JLabel jLabel815 = new JLabel();
	JLabel lblLogBuffer1 = new JLabel();
	JTextField log_location_field = new JTextField();
	JTextField smtp_user_field = new JTextField();
	// A JPasswordField returns its contents from getPassword as a char array rather than a String,
	// so callers can clear the array once they have read it.
	JPasswordField smtp_pass_field = new JPasswordField();
	JButton test_email_button = new JButton();
	JCheckBox smtp_ssl_cb = new JCheckBox();
	JPanel WIText = new JPanel();
	JLabel jLabel5 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea webFooterText = new JTextArea();
	JPanel sshOptionsPanel = new JPanel();
	JPanel AdvancedServerOptionsPanel = new JPanel();
	JPanel GeneralServerOptionsPanel = new JPanel();
	// A nested tab pane; its tabs use the default TOP placement and it has no tabs until some are
	// added.
	JTabbedPane serverItemTabs = new JTabbedPane();
	JCheckBox ssh_debug_logging = new JCheckBox("Enable Debug Logging");
	JLabel jLabel29 = new JLabel();
	JLabel jLabel210 = new JLabel();
	JLabel jLabel211 = new JLabel();
	JLabel jLabel212 = new JLabel();
	JTextField commandDelayInterval_field = new JTextField();
	JLabel jLabel213 = new JLabel();
	JLabel keystorepwLabel1 = new JLabel();
	// The two keystore password fields below are separate components with separate contents, so
	// each must be read on its own.
	JPasswordField customKeystoreCertPass_field = new JPasswordField();
	JPasswordField customKeystorePass_field = new JPasswordField();
	JTextField customKeystore_field = new JTextField();
	JLabel jLabel816 = new JLabel();
	JButton pick_custom_cert_button = new JButton();
	JLabel keypwLabel1 = new JLabel();
	JTextField dirListingInterval_field = new JTextField();
	JLabel jLabel817 = new JLabel();
	JCheckBox allow_directory_caching_checkbox = new JCheckBox();
	JTextField invalid_usernames_seconds_field = new JTextField();
	JLabel jLabel818 = new JLabel();
	JCheckBox recycle_cb = new JCheckBox();
	JTextField recycle_path_field = new JTextField();
	JButton recycle_path_button = new JButton();
	JCheckBox crushuploader_resume_default_c = new JCheckBox();
	JPanel alert_login_panel = new JPanel();
	JCheckBox crushuploader_zip_default_c = new JCheckBox();
	JLabel lblLogBuffer2 = new JLabel();
	JTextField user_log_buffer_field = new JTextField();
	JLabel jLabel313 = new JLabel();
	JPanel WebProxyPanel = new JPanel();
	JTextField proxyUploadRepository = new JTextField();
	JLabel jLabel8 = new JLabel();
	JCheckBox proxyKeepUploads = new JCheckBox();
	JLabel jLabel31 = new JLabel();
	JCheckBox proxyKeepDownloads = new JCheckBox();
	JTextField proxyDownloadRepository = new JTextField();
	JTextField smtp_from_field = new JTextField();
	JLabel jLabel819 = new JLabel();
	JCheckBox allow_webdav_checkbox = new JCheckBox();
	JCheckBox smtp_html_cb = new JCheckBox();
	JScrollPane jScrollPane3 = new JScrollPane();
	// A JList made with the no-argument constructor has an empty model, and getSelectedIndex
	// returns -1 while nothing is selected; handlers for the edit, remove, up and down buttons
	// beside it must allow for that case.
	JList proxy_rule_list = new JList();
	JButton add_proxy_rule_button = new JButton();
	JButton edit_proxy_rule_button = new JButton();
	JButton remove_proxy_rule_button = new JButton();
	JLabel jLabel32 = new JLabel();
	JLabel jLabel710 = new JLabel();
	JTextField pban_timeout_field = new JTextField();
	JTextField phammer_attempts_field = new JTextField();
	JLabel jLabel711 = new JLabel();
	JLabel jLabel712 = new JLabel();
	JTextField phammer_banning_field = new JTextField();
	JLabel jLabel713 = new JLabel();
	JLabel jLabel714 = new JLabel();
	JButton up_proxy_rule_button = new JButton();
	JButton down_proxy_rule_button = new JButton();
	JPanel Alerts_panel = new JPanel();
	JScrollPane jScrollPane4 = new JScrollPane();
	JButton alert_add = new JButton();
	JButton alert_remove = new JButton();
	JButton alert_copy = new JButton();
	JList alert_list = new JList();
	JComboBox alert_type = new JComboBox();
	JLabel jLabel33 = new JLabel();
	JPanel alert_extra_panel = new JPanel();

	JLabel jLabel34 = new JLabel();
	JLabel jLabel35 = new JLabel();
	JLabel jLabel36 = new JLabel();
	JLabel jLabel314 = new JLabel();
	JLabel jLabel315 = new JLabel();
	JTextField alert_from = new JTextField();
	JTextField alert_to = new JTextField();
	JTextField alert_cc = new JTextField();

	JTextField alert_bcc = new JTextField();
	JScrollPane jScrollPane5 = new JScrollPane();
	JTextArea alert_body = new JTextArea();
	JLabel jLabel316 = new JLabel();
	JLabel jLabel40 = new JLabel();
	JLabel jLabel317 = new JLabel();
	JTextField alert_subject = new JTextField();
	JPanel alert_disk_space_panel = new JPanel();
	JLabel jLabel318 = new JLabel();
	JTextField alert_drive = new JTextField();
	JTextField alert_threshold_mb = new JTextField();
	JLabel jLabel319 = new JLabel();
	// Created with the FlowLayout defaults: centered alignment and 5-pixel horizontal and vertical
	// gaps.
	FlowLayout flowLayout1 = new FlowLayout();
	JScrollPane jScrollPane6 = new JScrollPane();
	JList ciphers_list = new JList();
	JLabel keypwLabel2 = new JLabel();
	JLabel jLabel715 = new JLabel();
	JTextField never_ban_field = new JTextField();
	JTextField miniURLHost_field = new JTextField();
	JCheckBox slow_directory_scanners_cb = new JCheckBox();
	JCheckBox disable_referer_cookie_cb = new JCheckBox();
	JPanel Folder_Monitoring = new JPanel();
	JList monitored_folder_list = new JList();
	JLabel jLabel41 = new JLabel();
	JLabel jLabel441 = new JLabel();
	JButton add_folder_button = new JButton();
	JButton delete_folder_button = new JButton();
	JCheckBox roll_daily_logs_cb = new JCheckBox();
	JLabel jLabel93 = new JLabel();
	JTextField ssh_allowed_ciphers = new JTextField();
	JLabel jLabel94 = new JLabel();
	JTextField ssh_allowed_macs = new JTextField();
	JScrollPane jScrollPane7 = new JScrollPane();
	JLabel jLabel42 = new JLabel();
	JTextField monitored_path_text = new JTextField();
	JTextField monitored_zipPath_text = new JTextField();
	JLabel Monitored_ZipPath_lb = new JLabel();
	JCheckBox monitored_del_folder_ckbox = new JCheckBox();

	JComboBox monitored_timeunits_cmbox = new JComboBox();
	JTextField monitored_timeunits_text = new JTextField();
	JLabel jLabel410 = new JLabel();
	// Starts with empty text; the text typed into it is whatever getText returns at save time.
	JTextArea web404Text = new JTextArea();

	// The five protocol radio buttons start unselected. They only exclude one another once added
	// to a ButtonGroup such as ServerType below.
	JRadioButton rdoHTTP = new JRadioButton();
	JRadioButton rdoHTTPS = new JRadioButton();
	JRadioButton rdoFTP = new JRadioButton();
	JRadioButton rdoFTPS = new JRadioButton();
	JRadioButton rdoSFTP = new JRadioButton();
	// A ButtonGroup lets at most one of its added buttons be selected at a time. A new group holds
	// no buttons, so getSelection returns null until a member is chosen.
	ButtonGroup ServerType = new ButtonGroup();
	// Starts with no member buttons, so it has no effect on selection until buttons are added to
	// it.
	ButtonGroup PasswordEncryption = new ButtonGroup();
	// Text is set at construction, as with the other checkboxes below that pass a string.
	JCheckBox new_http = new JCheckBox("New WebInterface");
	JLabel jLabel27 = new JLabel();
	JButton btnLinkServer = new JButton();
	JCheckBox require_secure = new JCheckBox("Require data channel to be secure");
	JCheckBox explicit_ssl_checkbox = new JCheckBox();
	JCheckBox explicit_tls_checkbox = new JCheckBox();
	JCheckBox require_encryption_checkbox = new JCheckBox();
	JTextField server_item_ip_field = new JTextField();
	JLabel jLabel25 = new JLabel();
	JTextField server_item_port_field = new JTextField();
	JLabel jLabel26 = new JLabel();
	JPanel jPanel1 = new JPanel();
	JButton ok_button = new JButton();
	JButton cancel_button = new JButton();
	JButton defaults_button = new JButton();
	// The top-level tab pane; it starts with no tabs and uses the default TOP placement.
	JTabbedPane Pref_Panels = new JTabbedPane();
	JPanel Server_Settings = new JPanel();
	JScrollPane ip_restrictions_scroll_pane = new JScrollPane();
	JList ip_list_field = new JList();
	JButton add_ip_restriction_button = new JButton();
	JLabel jLabel24 = new JLabel();
	JButton remove_ip_restriction_button = new JButton();
	JButton edit_ip_restriction_button = new JButton();
	JScrollPane server_list_pane = new JScrollPane();
	JList server_list = new JList();
	JButton add_server_button = new JButton();
	JButton remove_server = new JButton();
	JLabel jLabel3 = new JLabel();
	JCheckBox deny_fxp_checkbox = new JCheckBox();
	JCheckBox deny_localhost_admin_checkbox = new JCheckBox();
	JCheckBox auto_ip_discovery_checkbox = new JCheckBox();
	JTextField discover_ip_refresh_field = new JTextField();
	JLabel jLabel7 = new JLabel();
	JTextField pasv_ports_field = new JTextField();
	JPanel General_Settings = new JPanel();
	JCheckBox splash_checkbox = new JCheckBox();
	JCheckBox log_file_checkbox = new JCheckBox();
	JLabel jLabel15 = new JLabel();
	JTextField max_server_upload_speed_field = new JTextField();
	JLabel jLabel16 = new JLabel();
	JTextField max_server_download_speed_field = new JTextField();
	JLabel jLabel19 = new JLabel();
	JLabel jLabel18 = new JLabel();
	JTextField rendezvous_name = new JTextField();
	JLabel jLabel2 = new JLabel();
	JCheckBox deny_reserved_ports_checkbox = new JCheckBox();
	JCheckBox beep_checkbox = new JCheckBox();
	JCheckBox roll_log_checkbox = new JCheckBox();
	// Both roll-log fields hold free text, so their numeric values must be parsed from the
	// strings, and that parse can fail on empty or non-numeric input.
	JTextField roll_log_size_field = new JTextField();
	JTextField roll_log_count_field = new JTextField();
	JLabel jLabel37 = new JLabel();
	JCheckBox binary_mode_retr_checkbox = new JCheckBox();
	JCheckBox binary_mode_stor_checkbox = new JCheckBox();
	JLabel jLabel76 = new JLabel();
	JTextField stats_min_field = new JTextField();
	JLabel jLabel77 = new JLabel();
	JTextField stats_download_count_field = new JTextField();
	JLabel jLabel78 = new JLabel();
	JTextField stats_upload_count_field = new JTextField();
	JLabel jLabel79 = new JLabel();
	JTextField stats_ips_count_field = new JTextField();
	JLabel jLabel81 = new JLabel();
	JTextField stats_dates_count_field = new JTextField();
	JLabel lblLogBuffer = new JLabel();
	JTextField log_buffer_field = new JTextField();
	JPanel Restrictions = new JPanel();
	// Seven separate checkboxes numbered 1 through 7, not from 0, so code that maps a day index to
	// one of them must add one to a zero-based index.
	JCheckBox day_of_week1 = new JCheckBox();
	JCheckBox day_of_week2 = new JCheckBox();
	JCheckBox day_of_week3 = new JCheckBox();
	JCheckBox day_of_week4 = new JCheckBox();
	JCheckBox day_of_week5 = new JCheckBox();
	JCheckBox day_of_week6 = new JCheckBox();
	JCheckBox day_of_week7 = new JCheckBox();
	JLabel jLabel22 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JTextField hammer_banning_field = new JTextField();
	JLabel jLabel12 = new JLabel();
	JTextField ban_timeout_field = new JTextField();
	JLabel jLabel17 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JTextField hammer_attempts_field = new JTextField();
	JLabel jLabel11 = new JLabel();
	// This scroll pane and the text area after it are built apart; the area shows inside the pane
	// only once it is set as the pane's view.
	JScrollPane filename_filters_field_pane = new JScrollPane();
	JTextArea filename_filters_field = new JTextArea();
	JLabel jLabel47 = new JLabel();
	JButton filename_filters_add = new JButton();
	JLabel jLabel38 = new JLabel();
	JTextField download_queue_size_field = new JTextField();
	JCheckBox download_queueing_checkbox = new JCheckBox();

	JTextField download_queue_size_max_field = new JTextField();
	JLabel jLabel43 = new JLabel();
	JTextField upload_queue_size_field = new JTextField();
	JLabel jLabel44 = new JLabel();
	JCheckBox upload_queueing_checkbox = new JCheckBox();
	JTextField upload_queue_size_max_field = new JTextField();
	JLabel jLabel45 = new JLabel();
	JLabel jLabel71 = new JLabel();
	JLabel jLabel72 = new JLabel();
	JTextField chammer_attempts_field = new JTextField();
	JLabel jLabel73 = new JLabel();
	JTextField chammer_banning_field = new JTextField();
	JLabel jLabel74 = new JLabel();
	JTextField cban_timeout_field = new JTextField();
	JLabel jLabel75 = new JLabel();
	JPanel Logging_Options = new JPanel();
	JTabbedPane log_options_tabPane = new JTabbedPane();
	JPanel To_The_Server_Window = new JPanel();
	JPanel To_The_Log_File = new JPanel();
	JPanel Encryption_SSH_SSL = new JPanel();

	JButton pick_cert_button = new JButton();
	JButton test_cert_button = new JButton();
	JButton get_temp_key_button = new JButton();
	JLabel jLabel85 = new JLabel();
	JTextField cert_path_field = new JTextField();
	JLabel keystorepwLabel = new JLabel();
	// Both keystore and key passwords use JPasswordField, so their contents are read through
	// getPassword, not getText.
	JPasswordField keystorepw_field = new JPasswordField();
	JLabel keypwLabel = new JLabel();
	JPasswordField keypw_field = new JPasswordField();
	JLabel jLabel69 = new JLabel();
	// Another ButtonGroup that starts with no member buttons.
	ButtonGroup bgi_o_type = new ButtonGroup();
	// The only component field left null at construction, so any use before it is assigned throws
	// a NullPointerException.
	JPanel jPanel = null;
	// A nested tab pane whose SSL and SSH panels below start empty and are separate from it until
	// added as tabs.
	JTabbedPane Encryption = new JTabbedPane();
	JPanel SSL = new JPanel();
	JPanel SSH = new JPanel();
	JButton generate_ssh_button = new JButton();
	JLabel jLabel91 = new JLabel();
	JLabel jLabel92 = new JLabel();
	JScrollPane panelListPane = new JScrollPane();
	// Starts as an empty list inside a scroll pane that has no view yet.
	JList panelList = new JList();
	JPanel Banning = new JPanel();
	JPanel Log_Settings = new JPanel();
	JMenuBar jMenuBar1 = new JMenuBar();
	JPanel Misc = new JPanel();
	JTextField user_default_folder_privs_field = new JTextField();
	JLabel jLabel82 = new JLabel();

	JLabel jLabel39 = new JLabel();
	JLabel jLabel310 = new JLabel();
	JLabel jLabel311 = new JLabel();
	JLabel jLabel312 = new JLabel();
	JCheckBox newversion_checkbox = new JCheckBox();
	JCheckBox ftp_aware_router_checkbox = new JCheckBox();
	JList webEntryList = new JList();
	JPanel customFormsEntriesPanel = new JPanel();
	JButton webLabelBtn = new JButton();
	JLabel jLabel20 = new JLabel();
	JButton webNewFormBtn = new JButton();
	JTextField default_system_owner_field = new JTextField();
	JLabel jLabel86 = new JLabel();
	JLabel jLabel87 = new JLabel();
	JTextField default_system_group_field = new JTextField();
	JPanel Options = new JPanel();
	JLabel jLabel23 = new JLabel();
	JTextField default_logo_field = new JTextField();
	JTextArea server_start_message_text = new JTextArea();
	JLabel jLabel8112 = new JLabel();
	JCheckBox allow_gzip_cb = new JCheckBox();
	JCheckBox display_alt_logo_cb = new JCheckBox();
	// A JTextPane supports styled document content, unlike the plain JTextArea fields. It is a
	// separate component from ftp_welcome_message_text above, so the two hold separate contents.
	JTextPane ftp_welcome_message = new JTextPane();
	// A plain text area that starts empty; its lines come back from getText as one string joined
	// by newline characters.
	JTextArea block_access = new JTextArea();
	// Starts with no items, so getSelectedItem returns null until groups are added to it.
	JComboBox serverGroupsCombo = new JComboBox();

}
