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
import branevik.handlers.Common;
import branevik.handlers.menuItem;
import branevik.server.ssh.SSHDaemon;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import java.util.Date;
import javax.swing.DefaultListModel;
import branevik.server.ServerStatus;
import java.text.SimpleDateFormat;
import javax.net.ssl.SSLSocketFactory;
import java.awt.Component;
import java.net.ServerSocket;
import java.util.regex.Pattern;
import branevik.server.RemoteAdminServerPut;
import java.io.RandomAccessFile;
import com.sshtools.j2ssh.transport.publickey.SshKeyGenerator;
import javax.swing.JEditorPane;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Calendar;
import java.util.GregorianCalendar;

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

    /**
     * Builds the whole dialog in one pass and is meant to run once; a second call would register
     * every listener again. It reads server_info.get("plugins"), so server_info must be non-null.
     * Order matters in three places: tabs are removed before panelList is filled so rows equal tab
     * indexes; pluginsCombo is filled and handled once before its listener is attached; and
     * controls created inside this method, such as min_password_numbers or ssh_rsa_key, exist only
     * after the line that creates them. Exceptions propagate to the caller.
     */
    public void jbInit() throws Exception {
        // titledBorder3 frames serverBeatPanel. titledBorder4 and titledBorder5 start blank and
        // later both get the title "Reports / Statistics Settings", one for each of the two
        // statistics panels that share a place on General Settings.
        titledBorder3 = new TitledBorder("ServerBeat Options");
        titledBorder4 = new TitledBorder("");
        titledBorder5 = new TitledBorder("");
        // Zero rows with three columns lets GridLayout add rows as needed. The 57 log item
        // checkboxes built at the end of jbInit fill 19 rows of three in each of these two tabs.
        To_The_Server_Window.setLayout(new GridLayout(0, 3));
        To_The_Log_File.setLayout(new GridLayout(0, 3));
        // The content pane has a null layout, so these bounds decide where Pref_Panels sits and
        // how big it is: right of the page list, which starts at x 6 and is 120 wide. A null
        // layout never consults the preferred and minimum sizes.
        Pref_Panels.setBounds(new Rectangle(125, 2, 815, 617));
        Pref_Panels.setPreferredSize(new Dimension(642, 440));
        Pref_Panels.setMinimumSize(new Dimension(642, 512));
        Pref_Panels.setOpaque(true);
        Pref_Panels.setTabPlacement(SwingConstants.RIGHT);
        // Almost every control in the dialog uses this plain 12-point face.
        Pref_Panels.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // The bottom button row sits at y 622, just under Pref_Panels, which ends at 2 + 617 =
        // 619.
        defaults_button.setBounds(new Rectangle(313, 622, 214, 20));
        cancel_button.setBounds(new Rectangle(534, 622, 91, 20));
        ok_button.setBounds(new Rectangle(635, 622, 91, 20));
        // Buttons on the global SSL tab. Generate sits at the top, and Browse and Test sit at x
        // 278, just right of the 157-wide keystore boxes that start at x 120.
        test_cert_button.setBounds(new Rectangle(278, 81, 132, 30));
        test_cert_button.setOpaque(false);
        pick_cert_button.setBounds(new Rectangle(278, 54, 132, 30));
        pick_cert_button.setOpaque(false);
        get_temp_key_button.setBounds(new Rectangle(119, 25, 290, 30));
        get_temp_key_button.setOpaque(false);
        // Ban length boxes for the connection and command rows line up at x 411, with their
        // "minutes." labels at x 447.
        ban_timeout_field.setBounds(new Rectangle(411, 25, 30, 20));
        cban_timeout_field.setBounds(new Rectangle(411, 75, 30, 20));
        // The Misc tab uses two checkbox columns, at x 8 and x 242.
        beep_checkbox.setBounds(new Rectangle(8, 14, 180, 20));
        splash_checkbox.setBounds(new Rectangle(8, 40, 170, 20));
        binary_mode_retr_checkbox.setBounds(new Rectangle(242, 14, 195, 20));
        binary_mode_stor_checkbox.setBounds(new Rectangle(435, 14, 195, 20));
        // Restrictions-tab switches. The day-of-week row runs across the top at y 25.
        deny_localhost_admin_checkbox.setBounds(new Rectangle(10, 129, 307, 20));
        remove_server.setBounds(new Rectangle(8, 22, 101, 21));
        jLabel24.setBounds(new Rectangle(18, 220, 315, 20));
        add_server_button.setBounds(new Rectangle(134, 22, 89, 21));
        jLabel3.setBounds(new Rectangle(6, 1, 565, 20));
        remove_ip_restriction_button.setBounds(new Rectangle(18, 240, 93, 20));
        // Starts disabled, and jbInit itself never enables it.
        pasv_ports_field.setEnabled(false);
        pasv_ports_field.setBounds(new Rectangle(145, 80, 120, 20));
        // keyReleased only receives KEY_RELEASED events, so this KEY_TYPED check never returns
        // early. Every key release, arrows and modifier keys included, reports a change. The same
        // pattern recurs on most text fields below.
        pasv_ports_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                // Passes null as the event, so server_changes_made_actionPerformed cannot rely on
                // its argument. Every caller in jbInit does the same.
                server_changes_made_actionPerformed(null);
            }
        });
        jLabel7.setBounds(new Rectangle(30, 80, 110, 20));
        // Shares the row at y 122 on the Misc tab with its minutes box, discover_ip_refresh_field.
        auto_ip_discovery_checkbox.setBounds(new Rectangle(8, 122, 278, 20));
        deny_fxp_checkbox.setBounds(new Rectangle(10, 104, 160, 20));
        // Per-server FTPS switches on the Advanced tab. They start disabled, jbInit never enables
        // them, and each click reports through server_changes_made_actionPerformed.
        explicit_ssl_checkbox.setBackground(Color.lightGray);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setText(LOC.G("Explicit SSLv3 (FTPS)"));
        explicit_ssl_checkbox.setBounds(new Rectangle(8, 20, 161, 20));
        explicit_ssl_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        explicit_ssl_checkbox.setOpaque(false);
        explicit_ssl_checkbox.setRolloverEnabled(false);
        explicit_ssl_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        explicit_ssl_checkbox.setVisible(true);
        explicit_ssl_checkbox.setToolTipText(LOC.G("Encryption using Explicit SSLv3 will be allowed."));
        explicit_ssl_checkbox.setAlignmentY(0.0F);
        explicit_ssl_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                server_changes_made_actionPerformed(null);
            }
        });
        // Set up like the SSLv3 box and placed to its right at x 165.
        explicit_tls_checkbox.setAlignmentY(0.0F);
        explicit_tls_checkbox.setToolTipText(LOC.G("Encryption using Explicit TLSv1 will be allowed."));
        explicit_tls_checkbox.setVisible(true);
        explicit_tls_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        explicit_tls_checkbox.setRolloverEnabled(false);
        explicit_tls_checkbox.setOpaque(false);
        explicit_tls_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        explicit_tls_checkbox.setBounds(new Rectangle(165, 20, 161, 20));
        explicit_tls_checkbox.setText(LOC.G("Explicit TLSv1 (FTPS)"));
        explicit_tls_checkbox.setBackground(Color.lightGray);
        explicit_tls_checkbox.setEnabled(false);
        explicit_tls_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                server_changes_made_actionPerformed(null);
            }
        });
        // Sits on the top row of the Advanced tab, beside the "FTP Options:" label at y 0. Like
        // the other two, it starts disabled.
        require_encryption_checkbox.setBackground(Color.lightGray);
        require_encryption_checkbox.setEnabled(false);
        require_encryption_checkbox.setText(LOC.G("Require Encryption"));
        require_encryption_checkbox.setBounds(new Rectangle(91, 0, 140, 20));
        require_encryption_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        require_encryption_checkbox.setOpaque(false);
        require_encryption_checkbox.setRolloverEnabled(false);
        require_encryption_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        require_encryption_checkbox.setVisible(true);
        require_encryption_checkbox.setToolTipText(LOC.G("This requires clients to use encryption."));
        require_encryption_checkbox.setAlignmentY(0.0F);
        require_encryption_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                server_changes_made_actionPerformed(null);
            }
        });
        // The IP, port and name boxes of the selected server item report to
        // item_changes_made_action, not to server_changes_made_actionPerformed.
        server_item_ip_field.setHorizontalAlignment(SwingConstants.CENTER);
        server_item_ip_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        server_item_ip_field.setVisible(true);
        server_item_ip_field.setToolTipText(LOC.G("IP server is using."));
        server_item_ip_field.setBounds(new Rectangle(26, 9, 119, 20));
        server_item_ip_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                item_changes_made_action();
            }
        });
        jLabel25.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel25.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel25.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel25.setForeground(Color.black);
        jLabel25.setText("IP:");
        jLabel25.setVisible(true);
        jLabel25.setBounds(new Rectangle(7, 9, 22, 20));
        // Port box, 46 wide, right of the "Port:" label at x 148. It uses the same routing as the
        // IP box.
        server_item_port_field.setBounds(new Rectangle(175, 9, 46, 20));
        server_item_port_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                item_changes_made_action();
            }
        });
        server_item_port_field.setToolTipText(LOC.G("Port server is listening on."));
        server_item_port_field.setVisible(true);
        server_item_port_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        server_item_port_field.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel26.setBounds(new Rectangle(148, 9, 30, 20));
        jLabel26.setVisible(true);
        jLabel26.setText(LOC.G("Port") + ":");
        jLabel26.setForeground(Color.black);
        jLabel26.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel26.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel26.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Holds the whole IP / Servers page: the server list and group box on the left,
        // serverItemTabs on the right.
        jPanel1.setBounds(new Rectangle(11, 5, 577, 564));
        jPanel1.setLayout(null);
        // The protocol radios all join the ServerType ButtonGroup, so selecting one clears the
        // others. Each radio has its own handler.
        rdoFTP.setBounds(new Rectangle(4, 55, 156, 22));
        rdoFTP.setText(LOC.G("FTP Access (FTP://)"));
        rdoFTP.setToolTipText(LOC.G("Use ftp://serverIP/ to access."));
        rdoFTP.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        rdoFTP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rdoFTP_actionPerformed(e);
            }
        });
        jLabel27.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel27.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel27.setForeground(Color.black);
        jLabel27.setText("User Connection Group:");
        jLabel27.setVisible(true);
        jLabel27.setBounds(new Rectangle(5, 32, 148, 20));
        // Button labelled "(This Server)" beside "User Connection Group:", handled by
        // btnLinkServer_ActionPerformed.
        btnLinkServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLinkServer_ActionPerformed(e);
            }
        });
        btnLinkServer.setText(LOC.G("(This Server)"));
        btnLinkServer.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        btnLinkServer.setRolloverEnabled(false);
        btnLinkServer.setVisible(true);
        btnLinkServer.setToolTipText("");
        btnLinkServer.setHorizontalTextPosition(SwingConstants.CENTER);
        btnLinkServer.setBounds(new Rectangle(150, 32, 160, 20));
        // Global SSL keystore path and password boxes. Unlike the per-server keystore boxes, they
        // have no listeners.
        keystorepwLabel.setBounds(new Rectangle(1, 83, 122, 22));
        keystorepw_field.setBounds(new Rectangle(120, 83, 157, 20));
        keypwLabel.setBounds(new Rectangle(1, 106, 88, 22));
        keypw_field.setBounds(new Rectangle(120, 109, 157, 20));
        cert_path_field.setBounds(new Rectangle(120, 61, 157, 20));
        jLabel85.setBounds(new Rectangle(1, 61, 121, 22));
        // Encryption is the tabbed pane inside the Encryption_SSH_SSL page. It later receives the
        // Password, SSL, SSH and Files tabs.
        Encryption.setBounds(new Rectangle(10, 10, 598, 560));
        SSL.setLayout(null);
        SSH.setLayout(null);
        // Handled by generate_ssh_button_actionPerformed. The label below it names the conf
        // directory and the server_host_key file name.
        generate_ssh_button.setBounds(new Rectangle(102, 18, 219, 30));
        generate_ssh_button.setText(LOC.G("Generate Server Host Key"));
        generate_ssh_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                generate_ssh_button_actionPerformed(e);
            }
        });
        jLabel91.setForeground(Color.black);
        jLabel91.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel91.setText(LOC.G("The file is placed in the 'conf' directory and is named 'server_host_key'."));
        jLabel91.setVisible(true);
        jLabel91.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel91.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel91.setBounds(new Rectangle(1, 45, 424, 30));
        jLabel92.setForeground(Color.black);
        jLabel92.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel92.setText(LOC.G("This is a SSL certificate.  It is used for HTTPS connections and FTPS."));
        jLabel92.setVisible(true);
        jLabel92.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel92.setBounds(new Rectangle(2, 8, 571, 20));
        // Page list column at the far left, 600 tall to run alongside Pref_Panels.
        panelListPane.setBounds(new Rectangle(6, 7, 120, 600));
        panelList.setPreferredSize(new Dimension(50, 200));
        // A fixed 20-pixel row height saves the list from measuring each title to size its rows.
        panelList.setFixedCellHeight(20);
        // Selecting a row calls panelList_valueChanged. jbInit selects row 0 after filling the
        // list, so this handler also runs during construction.
        panelList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                panelList_valueChanged(e);
            }
        });
        // Fixed size, because every panel uses absolute bounds and would not adapt if the dialog
        // were resized.
        this.setResizable(false);
        Banning.setLayout(null);
        // The first three Banning rows read "Maximum of N attempts in S seconds, then banned for M
        // minutes": connections at y 25, commands at y 75, passwords at y 120. The hack-attempt
        // row follows at y 168.
        jLabel14.setBounds(new Rectangle(17, 7, 200, 20));
        jLabel10.setBounds(new Rectangle(17, 27, 80, 20));
        hammer_attempts_field.setBounds(new Rectangle(107, 25, 40, 20));
        jLabel11.setBounds(new Rectangle(147, 25, 70, 20));
        hammer_banning_field.setBounds(new Rectangle(217, 25, 40, 20));
        jLabel12.setBounds(new Rectangle(267, 25, 150, 20));
        jLabel17.setBounds(new Rectangle(447, 25, 60, 20));
        jLabel75.setBounds(new Rectangle(447, 75, 60, 20));
        jLabel74.setBounds(new Rectangle(267, 75, 150, 20));
        chammer_banning_field.setBounds(new Rectangle(217, 75, 40, 20));
        jLabel73.setBounds(new Rectangle(147, 75, 70, 20));
        chammer_attempts_field.setBounds(new Rectangle(107, 75, 40, 20));
        jLabel71.setBounds(new Rectangle(17, 75, 80, 20));
        jLabel72.setBounds(new Rectangle(17, 55, 202, 20));
        // Queue size and max boxes on the Restrictions tab. Downloads use the row at y 56 and
        // uploads the row at y 79, each beside its queueing checkbox at x 10.
        jLabel38.setBounds(new Rectangle(155, 56, 142, 20));
        download_queue_size_field.setBounds(new Rectangle(305, 56, 40, 20));
        jLabel43.setBounds(new Rectangle(345, 56, 50, 20));
        download_queue_size_max_field.setBounds(new Rectangle(395, 56, 40, 20));
        jLabel44.setBounds(new Rectangle(155, 79, 142, 20));
        upload_queue_size_field.setBounds(new Rectangle(305, 79, 40, 20));
        jLabel45.setBounds(new Rectangle(345, 79, 50, 20));
        upload_queue_size_max_field.setBounds(new Rectangle(395, 79, 40, 20));
        // Seven day checkboxes about 58 pixels apart, day_of_week1 to day_of_week7, labelled Sun
        // to Sat.
        jLabel22.setBounds(new Rectangle(8, 8, 313, 20));
        day_of_week1.setBounds(new Rectangle(10, 25, 60, 20));
        day_of_week2.setBounds(new Rectangle(68, 25, 60, 20));
        day_of_week3.setBounds(new Rectangle(127, 25, 60, 20));
        day_of_week4.setBounds(new Rectangle(185, 25, 60, 20));
        day_of_week5.setBounds(new Rectangle(243, 25, 60, 20));
        day_of_week6.setBounds(new Rectangle(302, 25, 60, 20));
        day_of_week7.setBounds(new Rectangle(360, 25, 60, 20));
        // Filename filters: a 220 by 70 scrolling text box with an Add button handled by
        // filename_filters_addActionPerformed.
        filename_filters_add.setBounds(new Rectangle(233, 203, 70, 20));
        filename_filters_field_pane.setBounds(new Rectangle(13, 203, 220, 70));
        jLabel47.setBounds(new Rectangle(13, 183, 260, 20));
        download_queueing_checkbox.setBounds(new Rectangle(10, 56, 160, 20));
        upload_queueing_checkbox.setBounds(new Rectangle(10, 79, 160, 20));
        // Size-based rolling on Logging Settings. The checkbox and the MB box sit at y 81, the
        // file count box at y 106, and the daily rolling switch below them.
        roll_log_checkbox.setBounds(new Rectangle(18, 81, 146, 20));
        roll_log_size_field.setBounds(new Rectangle(303, 81, 65, 20));
        jLabel37.setBounds(new Rectangle(154, 106, 134, 20));
        roll_log_count_field.setBounds(new Rectangle(303, 106, 65, 20));
        log_file_checkbox.setBounds(new Rectangle(18, 7, 148, 21));
        Log_Settings.setLayout(null);
        // Minutes box for auto IP discovery, at the right end of that checkbox's row.
        discover_ip_refresh_field.setBounds(new Rectangle(282, 122, 60, 20));
        // Server window log buffer on Logging Settings. Its unit label reads "lines".
        log_buffer_field.setBounds(new Rectangle(173, 165, 65, 20));
        lblLogBuffer.setBounds(new Rectangle(18, 165, 160, 20));
        // Outgoing and incoming speed limits in K/sec on General Settings, at x 185 and x 343 on
        // the y 35 row.
        max_server_download_speed_field.setBounds(new Rectangle(185, 35, 54, 20));
        jLabel19.setBounds(new Rectangle(240, 35, 50, 20));
        // Minutes between statistics saves to disk. This box stays on General Settings whatever
        // Common.V() returns.
        jLabel76.setBounds(new Rectangle(18, 117, 240, 20));
        stats_min_field.setBounds(new Rectangle(253, 117, 70, 20));
        // These coordinates are relative to crush4StatsPanel, which the four count boxes and their
        // labels join later.
        stats_download_count_field.setBounds(new Rectangle(331, 54, 70, 20));
        stats_upload_count_field.setBounds(new Rectangle(331, 84, 70, 20));
        stats_ips_count_field.setBounds(new Rectangle(176, 116, 70, 20));
        jLabel79.setBounds(new Rectangle(10, 114, 171, 20));
        jLabel78.setBounds(new Rectangle(10, 84, 313, 20));
        jLabel77.setBounds(new Rectangle(10, 54, 326, 20));
        jLabel81.setBounds(new Rectangle(10, 140, 254, 20));
        stats_dates_count_field.setBounds(new Rectangle(257, 140, 65, 20));
        Misc.setLayout(null);
        // Default privileges for new VFS items, labelled by jLabel82 on the Misc tab.
        user_default_folder_privs_field.setVisible(true);
        user_default_folder_privs_field.setToolTipText(LOC.G("This IP will be used for any servers listed as manul."));
        user_default_folder_privs_field.setBounds(new Rectangle(280, 206, 199, 20));
        jLabel82.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel82.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel82.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel82.setForeground(Color.black);
        jLabel82.setText(LOC.G("Default privs for new VFS items in User Manager :"));
        jLabel82.setVisible(true);
        jLabel82.setBounds(new Rectangle(8, 206, 275, 20));
        jLabel82.setToolTipText("");
        jLabel39.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel39.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel39.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel39.setForeground(Color.black);
        jLabel39.setText(LOC.G("Max size before rolling:"));
        jLabel39.setVisible(true);
        jLabel39.setBounds(new Rectangle(154, 81, 142, 20));
        // Unit labels on Logging Settings: "MB" for the rolling size, "lines" for the buffer. "(0
        // = no limit)" belongs to the file count box.
        jLabel310.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel310.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel310.setForeground(Color.black);
        jLabel310.setText("MB");
        jLabel310.setVisible(true);
        jLabel310.setBounds(new Rectangle(373, 81, 50, 20));
        jLabel311.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel311.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel311.setForeground(Color.black);
        jLabel311.setText(LOC.G("lines"));
        jLabel311.setVisible(true);
        jLabel311.setBounds(new Rectangle(240, 165, 31, 20));
        jLabel312.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel312.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel312.setForeground(Color.black);
        jLabel312.setText(LOC.G("(0 = no limit)"));
        jLabel312.setVisible(true);
        jLabel312.setBounds(new Rectangle(373, 106, 82, 20));
        // Misc-tab switch with no listener.
        newversion_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        newversion_checkbox.setText(LOC.G("Check for New Versions"));
        newversion_checkbox.setBounds(new Rectangle(242, 40, 190, 20));
        // Per-server switch under the passive settings. It starts disabled and has its own
        // handler, ftp_aware_router_checkbox_actionPerformed.
        ftp_aware_router_checkbox.setEnabled(false);
        ftp_aware_router_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        ftp_aware_router_checkbox.setText(LOC.G("FTP Aware Router / Firewall"));
        ftp_aware_router_checkbox.setBounds(new Rectangle(26, 100, 198, 20));
        ftp_aware_router_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ftp_aware_router_checkbox_actionPerformed(e);
            }
        });
        // Logging page tabs: Settings, Server Window Options and Log File Options. jbInit selects
        // Settings.
        log_options_tabPane.setMinimumSize(new Dimension(300, 300));
        log_options_tabPane.setPreferredSize(new Dimension(300, 300));
        log_options_tabPane.setBounds(new Rectangle(2, 0, 566, 590));
        jLabel83.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel83.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel83.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel83.setForeground(Color.black);
        jLabel83.setText(LOC.G("Log Date / Time Format :"));
        jLabel83.setVisible(true);
        jLabel83.setBounds(new Rectangle(8, 232, 142, 20));
        jLabel83.setToolTipText("");
        // Per the tooltip, this holds a java.text.SimpleDateFormat pattern for log dates and
        // times.
        log_date_format_field.setVisible(true);
        log_date_format_field.setToolTipText(LOC.G("Java SimpleDateFormat for the log date and time."));
        log_date_format_field.setBounds(new Rectangle(146, 232, 205, 20));
        // Password tab: the DES, SHA and MD5 radios, then boxes for random-password length and
        // password policy.
        Password.setLayout(null);
        // The three radios join the PasswordEncryption ButtonGroup, so only one scheme can be
        // selected.
        rdoDES.setText("DES");
        rdoDES.setBounds(new Rectangle(31, 18, 76, 22));
        rdoSHA.setText("SHA");
        rdoSHA.setBounds(new Rectangle(31, 91, 76, 22));
        rdoMD5.setText("MD5");
        rdoMD5.setBounds(new Rectangle(113, 91, 76, 22));
        // Wrapping the text in HTML lets the label break at the br tag onto two lines.
        jLabel4.setText("<html><body>" + LOC.G("If you have users that often want you to<br>lookup their password, use this option.") + "</body></html>");
        jLabel4.setBounds(new Rectangle(64, 40, 343, 41));
        jLabel6.setBounds(new Rectangle(64, 114, 343, 34));
        jLabel6.setText("<html><body>" + LOC.G("If you never want a password to be reversible,<br>and want added security, use this option.") + "</body></html>");
        // Plugins page: a combo of plugin names, Add and Remove buttons for instances, and
        // PluginTabs with one sub-tabbed pane per plugin.
        Plugins.setName(LOC.G("Plugins"));
        Plugins.setLayout(null);
        // Tabs at the bottom. The pane starts at x -4 and is 1550 tall, far taller than the page
        // that holds it.
        PluginTabs.setTabPlacement(SwingConstants.BOTTOM);
        PluginTabs.setBounds(new Rectangle(-4, 54, 629, 1550));
        // Remove and Add act on plugin instances through
        // removePluginSubItem_button_actionPerformed and addPluginSubItem_button_actionPerformed.
        removePluginSubItem_button.setBounds(new Rectangle(528, 1, 95, 31));
        removePluginSubItem_button.setText(LOC.G("Remove"));
        removePluginSubItem_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removePluginSubItem_button_actionPerformed(e);
            }
        });
        addPluginSubItem_button.setBounds(new Rectangle(437, 1, 90, 31));
        addPluginSubItem_button.setText(LOC.G("Add"));
        addPluginSubItem_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addPluginSubItem_button_actionPerformed(e);
            }
        });
        jLabel9.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("You can create multiple instances. (You can pick one in the UserManager):");
        jLabel9.setBounds(new Rectangle(1, 9, 432, 16));
        // Announce switch on the Misc tab. Its companion name box, rendezvous_name, is added to
        // the tab but kept hidden.
        bonjour_enabled_checkbox.setBackground(Color.lightGray);
        bonjour_enabled_checkbox.setText(LOC.G("Announce server via Bonjour"));
        bonjour_enabled_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        bonjour_enabled_checkbox.setOpaque(false);
        bonjour_enabled_checkbox.setRolloverEnabled(false);
        bonjour_enabled_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        bonjour_enabled_checkbox.setVisible(true);
        bonjour_enabled_checkbox.setToolTipText(LOC.G("Some FTP clients and web browsers will show a list of servers on the local network that have announced themselves.  It saves needing to remember an IP."));
        bonjour_enabled_checkbox.setAlignmentY(0.0F);
        bonjour_enabled_checkbox.setBounds(new Rectangle(8, 147, 205, 20));
        // Misc switch for 'ls -la' style directory listings.
        lsla_checkbox.setBounds(new Rectangle(242, 95, 298, 20));
        lsla_checkbox.setText("Use 'ls -la' for directory listings (OSX, Unix, Linux)");
        lsla_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Per-server reverse proxy path on the Advanced tab. Each key release reports a server
        // change.
        txtHTTP_ReverseProxy.setToolTipText(LOC.G("Leave blank unless you know what this is for...see my training video on this."));
        txtHTTP_ReverseProxy.setBounds(new Rectangle(147, 124, 139, 23));
        txtHTTP_ReverseProxy.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                server_changes_made_actionPerformed(null);
            }
        });
        jLabel28.setBounds(new Rectangle(30, 125, 113, 20));
        jLabel28.setVisible(true);
        jLabel28.setText(LOC.G("ReverseProxy Path:"));
        jLabel28.setForeground(Color.black);
        jLabel28.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel28.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel28.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel1.setBounds(new Rectangle(8, 9, 184, 20));
        jLabel1.setVisible(true);
        jLabel1.setText(LOC.G("Max Global Server Connections:"));
        jLabel1.setForeground(Color.black);
        jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Global connection limit on General Settings, right-aligned for numbers.
        max_users_field.setBounds(new Rectangle(185, 9, 54, 20));
        max_users_field.setToolTipText(LOC.G("Maximum simulatneous connected users allowed at any time."));
        max_users_field.setVisible(true);
        max_users_field.setHorizontalAlignment(SwingConstants.RIGHT);
        // WebInterface page. It holds only jTabbedPane1, whose tabs are Custom Forms, Mini URLs,
        // Options, Text and Proxy.
        WebInterface.setLayout(null);
        jLabel13.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel13.setText(LOC.G("Preview:"));
        jLabel13.setBounds(new Rectangle(3, 222, 124, 16));
        // Disabled sample widgets shown beside the matching add buttons in the custom form editor.
        webTextField.setEnabled(false);
        webTextField.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        webTextField.setToolTipText(".");
        webTextField.setText(LOC.G("Text Field"));
        webTextField.setBounds(new Rectangle(32, 36, 78, 22));
        webBigTextField.setBounds(new Rectangle(32, 60, 78, 62));
        webBigTextField.setText(LOC.G("Big Text Field"));
        webBigTextField.setEnabled(false);
        webBigTextField.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        webBigTextField.setToolTipText(".");
        webCombo.setEnabled(false);
        webCombo.setToolTipText(".");
        webCombo.setBounds(new Rectangle(32, 122, 80, 27));
        webCheckbox.setEnabled(false);
        webCheckbox.setOpaque(false);
        webCheckbox.setToolTipText(".");
        webCheckbox.setText(LOC.G("Checkbox"));
        webCheckbox.setBounds(new Rectangle(32, 149, 97, 22));
        webRadio.setEnabled(false);
        webRadio.setToolTipText(".");
        webRadio.setText(LOC.G("Radio"));
        webRadio.setBounds(new Rectangle(32, 175, 75, 22));
        // Custom Forms tab: the form combo with New, Duplicate and Delete along the top, and
        // customFormsEntriesPanel below for the chosen form's entries.
        CustomFormFields.setLayout(null);
        jTabbedPane1.setBounds(new Rectangle(-1, 3, 630, 569));
        jScrollPane2.setBounds(new Rectangle(121, 10, 238, 205));
        // Each add button is pinned to a 20 by 20 square through its bounds, size, minimum,
        // maximum and preferred size. Near the end of jbInit it gets the plus icon.
        webTextBtn.setBounds(new Rectangle(10, 38, 20, 20));
        webTextBtn.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        webTextBtn.setSize(new Dimension(20, 20));
        webTextBtn.setMaximumSize(new Dimension(20, 20));
        webTextBtn.setMinimumSize(new Dimension(20, 20));
        webTextBtn.setOpaque(false);
        webTextBtn.setPreferredSize(new Dimension(20, 20));
        webTextBtn.setToolTipText(LOC.G("Add Entry"));
        webTextBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webTextBtn_actionPerformed(e);
            }
        });
        // The other add buttons follow the same pattern, each with its own handler, at y 80, 124,
        // 151 and 176.
        webBigTextBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webBigTextBtn_actionPerformed(e);
            }
        });
        webBigTextBtn.setBounds(new Rectangle(10, 80, 20, 20));
        webBigTextBtn.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        webBigTextBtn.setSize(new Dimension(20, 20));
        webBigTextBtn.setMaximumSize(new Dimension(20, 20));
        webBigTextBtn.setMinimumSize(new Dimension(20, 20));
        webBigTextBtn.setOpaque(false);
        webBigTextBtn.setPreferredSize(new Dimension(20, 20));
        webBigTextBtn.setToolTipText(LOC.G("Add Entry"));
        webComboBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webComboBtn_actionPerformed(e);
            }
        });
        webComboBtn.setBounds(new Rectangle(10, 124, 20, 20));
        webComboBtn.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        webComboBtn.setSize(new Dimension(20, 20));
        webComboBtn.setMaximumSize(new Dimension(20, 20));
        webComboBtn.setMinimumSize(new Dimension(20, 20));
        webComboBtn.setOpaque(false);
        webComboBtn.setPreferredSize(new Dimension(20, 20));
        webComboBtn.setToolTipText(LOC.G("Add Entry"));
        webCheckboxBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webCheckboxBtn_actionPerformed(e);
            }
        });
        webCheckboxBtn.setBounds(new Rectangle(10, 151, 20, 20));
        webCheckboxBtn.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        webCheckboxBtn.setSize(new Dimension(20, 20));
        webCheckboxBtn.setMaximumSize(new Dimension(20, 20));
        webCheckboxBtn.setMinimumSize(new Dimension(20, 20));
        webCheckboxBtn.setOpaque(false);
        webCheckboxBtn.setPreferredSize(new Dimension(20, 20));
        webCheckboxBtn.setToolTipText(LOC.G("Add Entry"));
        webRadioBtn.setBounds(new Rectangle(10, 176, 20, 20));
        webRadioBtn.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        webRadioBtn.setSize(new Dimension(20, 20));
        webRadioBtn.setMaximumSize(new Dimension(20, 20));
        webRadioBtn.setMinimumSize(new Dimension(20, 20));
        webRadioBtn.setOpaque(false);
        webRadioBtn.setPreferredSize(new Dimension(20, 20));
        webRadioBtn.setToolTipText(LOC.G("Add Entry"));
        webRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webRadioBtn_actionPerformed(e);
            }
        });
        // Entry buttons right of webEntryList: Edit, Move Up, Move Down and Delete, each with its
        // own handler.
        webEditEntryBtn.setText(LOC.G("Edit Entry"));
        webEditEntryBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webEditEntryBtn_actionPerformed(e);
            }
        });
        webEditEntryBtn.setBounds(new Rectangle(364, 7, 163, 35));
        webEditEntryBtn.setOpaque(false);
        webMoveEntryUpBtn.setBounds(new Rectangle(364, 46, 163, 35));
        webMoveEntryUpBtn.setOpaque(false);
        webMoveEntryUpBtn.setText(LOC.G("Move Entry Up"));
        webMoveEntryUpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webMoveEntryUpBtn_actionPerformed(e);
            }
        });
        webMoveEntryDownBtn.setText(LOC.G("Move Entry Down"));
        webMoveEntryDownBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webMoveEntryDownBtn_actionPerformed(e);
            }
        });
        webMoveEntryDownBtn.setBounds(new Rectangle(364, 77, 163, 35));
        webMoveEntryDownBtn.setOpaque(false);
        webDeleteEntryBtn.setBounds(new Rectangle(364, 118, 163, 35));
        webDeleteEntryBtn.setOpaque(false);
        webDeleteEntryBtn.setText(LOC.G("Delete Entry"));
        webDeleteEntryBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webDeleteEntryBtn_actionPerformed(e);
            }
        });
        // Preview area under the "Preview:" label in customFormsEntriesPanel.
        formPreviewPane.setBounds(new Rectangle(3, 241, 530, 238));
        // Choosing a form calls customFormCombo_actionPerformed. jbInit adds no items to this
        // combo.
        customFormCombo.setBounds(new Rectangle(27, 4, 249, 27));
        customFormCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                customFormCombo_actionPerformed(e);
            }
        });
        // Duplicate and Delete act on the chosen form through their own handlers, beside New at x
        // 281.
        webDuplicateFormBtn.setBounds(new Rectangle(364, 1, 115, 32));
        webDuplicateFormBtn.setText(LOC.G("Duplicate"));
        webDuplicateFormBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webDuplicateFormBtn_actionPerformed(e);
            }
        });
        webDeleteFormBtn.setText(LOC.G("Delete"));
        webDeleteFormBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webDeleteFormBtn_actionPerformed(e);
            }
        });
        webDeleteFormBtn.setBounds(new Rectangle(481, 1, 89, 33));
        // Single selection, so entry edit, move and delete act on one entry.
        webEntryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Etched border and null layout. Everything about the chosen form's entries lives inside
        // this panel.
        customFormsEntriesPanel.setBorder(BorderFactory.createEtchedBorder());
        customFormsEntriesPanel.setBounds(new Rectangle(29, 35, 542, 485));
        customFormsEntriesPanel.setLayout(null);
        // Label add button, the topmost of the add column at y 11.
        webLabelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webLabelBtn_actionPerformed(e);
            }
        });
        webLabelBtn.setToolTipText(LOC.G("Add Entry"));
        webLabelBtn.setPreferredSize(new Dimension(20, 20));
        webLabelBtn.setOpaque(false);
        webLabelBtn.setMinimumSize(new Dimension(20, 20));
        webLabelBtn.setMaximumSize(new Dimension(20, 20));
        webLabelBtn.setSize(new Dimension(20, 20));
        webLabelBtn.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        webLabelBtn.setBounds(new Rectangle(10, 11, 20, 20));
        // Disabled sample label next to webLabelBtn.
        jLabel20.setEnabled(false);
        jLabel20.setToolTipText(".");
        jLabel20.setText("Label");
        jLabel20.setBounds(new Rectangle(32, 13, 78, 16));
        // Handled by webNewFormBtn_actionPerformed.
        webNewFormBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                webNewFormBtn_actionPerformed(e);
            }
        });
        webNewFormBtn.setText(LOC.G("New"));
        webNewFormBtn.setBounds(new Rectangle(281, 1, 80, 32));
        // Unix owner and group for the settings files, per the tooltips, on the Misc tab at y 257.
        default_system_owner_field.setBounds(new Rectangle(180, 257, 94, 20));
        default_system_owner_field.setToolTipText(LOC.G("Unix style owner of files " + LOC.G("BraneVik") + " generates (prefs.xml, stats.xml, etc.)"));
        default_system_owner_field.setVisible(true);
        jLabel86.setToolTipText("");
        jLabel86.setBounds(new Rectangle(6, 257, 175, 20));
        jLabel86.setVisible(true);
        jLabel86.setText(LOC.G("Default 'owner' of settings files:"));
        jLabel86.setForeground(Color.black);
        jLabel86.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel86.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel86.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel87.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel87.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel87.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel87.setForeground(Color.black);
        jLabel87.setText(LOC.G("Default 'group' of settings files:"));
        jLabel87.setVisible(true);
        jLabel87.setBounds(new Rectangle(282, 257, 175, 20));
        jLabel87.setToolTipText("");
        default_system_group_field.setVisible(true);
        default_system_group_field.setToolTipText(LOC.G("Unix style group of files " + LOC.G("BraneVik") + " generates (prefs.xml, stats.xml, etc.)"));
        default_system_group_field.setBounds(new Rectangle(456, 257, 94, 20));
        Options.setLayout(null);
        // Shows the LOC.G result for the key "$DEFAULT_LOGO_MESSAGE_TEXT", wrapped in HTML so it
        // flows over the 96-pixel-tall label.
        jLabel23.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel23.setText("<html><body>" + LOC.G("$DEFAULT_LOGO_MESSAGE_TEXT") + "</body></html>");
        jLabel23.setBounds(new Rectangle(7, 7, 591, 96));
        // Default logo file name, starting as "logo.png".
        default_logo_field.setText("logo.png");
        default_logo_field.setBounds(new Rectangle(8, 108, 167, 22));
        // Number of user manager backups to keep, on the Misc tab.
        user_backup_count_field.setVisible(true);
        user_backup_count_field.setToolTipText(LOC.G("Number of backups to keep of user manager changes."));
        user_backup_count_field.setBounds(new Rectangle(240, 282, 58, 20));
        jLabel89.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel89.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel89.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel89.setForeground(Color.black);
        jLabel89.setText(LOC.G("Keep x backups of users in User Manager:"));
        jLabel89.setVisible(true);
        jLabel89.setBounds(new Rectangle(6, 282, 239, 20));
        jLabel89.setToolTipText("");
        // Scroll pane for login_page_list. Add, Edit, Remove, Move Up and Move Down sit to its
        // right at x 341.
        login_page_list_pane.setBounds(new Rectangle(9, 203, 329, 157));
        addLoginPageButton.setBounds(new Rectangle(341, 203, 236, 31));
        addLoginPageButton.setToolTipText(LOC.G("Add a new login page for a specific domain."));
        addLoginPageButton.setText(LOC.G("Add New Login Page"));
        // Adds a login page for a specific domain through addLoginPageButton_actionPerformed.
        addLoginPageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addLoginPageButton_actionPerformed(e);
            }
        });
        RemoveLoginPageButton.setText(LOC.G("Remove Selected Login Page"));
        RemoveLoginPageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RemoveLoginPageButton_actionPerformed(e);
            }
        });
        RemoveLoginPageButton.setBounds(new Rectangle(341, 262, 236, 31));
        RemoveLoginPageButton.setToolTipText(LOC.G("Remove the currently selected item."));
        jLabel30.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel30.setToolTipText("");
        jLabel30.setText("<html><body>" + LOC.G("$MULTIPLE_WEB_DOMAINS_MESSAGE_TEXT") + "</body></html>");
        jLabel30.setBounds(new Rectangle(9, 137, 585, 64));
        // Reorders the selected login page; the tooltips speak of rule order.
        moveLoginPageUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveLoginPageUpButton_actionPerformed(e);
            }
        });
        moveLoginPageUpButton.setText(LOC.G("Move Up"));
        moveLoginPageUpButton.setToolTipText(LOC.G("Move rule up in the order."));
        moveLoginPageUpButton.setBounds(new Rectangle(341, 296, 130, 31));
        moveLoginPageDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveLoginPageDownButton_actionPerformed(e);
            }
        });
        moveLoginPageDownButton.setText(LOC.G("Move Down"));
        moveLoginPageDownButton.setToolTipText(LOC.G("Move rule down in the order."));
        moveLoginPageDownButton.setBounds(new Rectangle(341, 327, 130, 31));
        editLoginPageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editLoginPageButton_actionPerformed(e);
            }
        });
        editLoginPageButton.setText(LOC.G("Edit Selected Login Page"));
        editLoginPageButton.setToolTipText(LOC.G("Edit a login page for a specific domain."));
        editLoginPageButton.setBounds(new Rectangle(341, 232, 236, 31));
        jLabel88.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel88.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel88.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel88.setForeground(Color.black);
        jLabel88.setText(LOC.G("Localization Name:"));
        jLabel88.setVisible(true);
        jLabel88.setBounds(new Rectangle(310, 282, 113, 20));
        jLabel88.setToolTipText("");
        // Localization name without ".XML". The tooltip says a restart is needed for it to take
        // effect.
        localization_field.setVisible(true);
        localization_field.setToolTipText(LOC.G("Name of the localization (without '.XML')  (You must restart " + LOC.G("BraneVik") + " for the change to take effect.)"));
        localization_field.setBounds(new Rectangle(419, 282, 131, 20));
        // SMTP server host on General Settings.
        smtp_server_field.setVisible(true);
        smtp_server_field.setToolTipText(LOC.G("IP or domain name of the SMTP server."));
        smtp_server_field.setBounds(new Rectangle(200, 267, 272, 20));
        jLabel810.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel810.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel810.setForeground(Color.black);
        jLabel810.setText(LOC.G("SMTP Server Used for Emailing:"));
        jLabel810.setVisible(true);
        jLabel810.setBounds(new Rectangle(8, 267, 198, 20));
        jLabel811.setBounds(new Rectangle(8, 291, 157, 20));
        jLabel811.setVisible(true);
        jLabel811.setText(LOC.G("SMTP Server Username:"));
        jLabel811.setForeground(Color.black);
        jLabel811.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel811.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel812.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel812.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel812.setForeground(Color.black);
        jLabel812.setText(LOC.G("SMTP Server Password:"));
        jLabel812.setVisible(true);
        jLabel812.setBounds(new Rectangle(8, 318, 157, 20));
        // Mini URLs tab: the list with Add and Remove, then boxes for key, target, expiry, user
        // and password, plus copy and set-days buttons.
        MiniURLsPanel.setLayout(null);
        removeMiniURLButton.setToolTipText(LOC.G("Remove the currently selected item."));
        removeMiniURLButton.setBounds(new Rectangle(427, 85, 173, 31));
        removeMiniURLButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeMiniURLButton_actionPerformed(e);
            }
        });
        removeMiniURLButton.setText(LOC.G("Remove Mini URL"));
        addMiniURLButton.setBounds(new Rectangle(7, 84, 166, 31));
        addMiniURLButton.setToolTipText(LOC.G("Add a new mini URL that authenticates a user and sends them to a specific URL."));
        addMiniURLButton.setText(LOC.G("Add Mini URL"));
        addMiniURLButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMiniURLButton_actionPerformed(e);
            }
        });
        login_page_list_pane1.setBounds(new Rectangle(6, 118, 593, 165));
        miniURLLabelDescription.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        miniURLLabelDescription.setText("<htmL><body>" + LOC.G("$miniURL_description_text") + "</body></html>");
        miniURLLabelDescription.setBounds(new Rectangle(3, 3, 597, 71));
        // Like the other mini URL boxes, every key release reports through
        // miniURL_changes_made_action.
        miniURLKey_field.setBounds(new Rectangle(263, 288, 154, 22));
        miniURLKey_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                miniURL_changes_made_action();
            }
        });
        miniURLLabel31.setBounds(new Rectangle(10, 290, 91, 16));
        miniURLLabel31.setText(LOC.G("MiniURL Key:"));
        miniURLLabel31.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        miniURLRedirect_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        miniURLRedirect_field.setBounds(new Rectangle(116, 316, 301, 22));
        miniURLRedirect_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                miniURL_changes_made_action();
            }
        });
        miniURLLabel33.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        miniURLLabel33.setText(LOC.G("MiniURL Points To:"));
        miniURLLabel33.setBounds(new Rectangle(10, 318, 112, 16));
        // The tooltip gives the expected date format and says a blank value means no expiry.
        // miniUrlSetDaysButton sits just to its right.
        miniURLExpire_field.setToolTipText(LOC.G("Format is: MM/dd/yyyy hh:mm aa.  Leave blank for no expiration."));
        miniURLExpire_field.setBounds(new Rectangle(116, 343, 181, 22));
        miniURLExpire_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                miniURL_changes_made_action();
            }
        });
        miniURLLabel34.setBounds(new Rectangle(10, 345, 100, 16));
        miniURLLabel34.setText(LOC.G("Expiration Date:"));
        miniURLLabel34.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        miniURLLabel35.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        miniURLLabel35.setText(LOC.G("Example: 01/01/2008 08:00 AM"));
        miniURLLabel35.setBounds(new Rectangle(403, 346, 194, 16));
        miniURLLabel36.setBounds(new Rectangle(10, 372, 106, 16));
        miniURLLabel36.setText(LOC.G("Login Username:"));
        miniURLLabel36.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Login user and password for the mini URL. Both report on key release.
        miniURLUser_field.setBounds(new Rectangle(116, 370, 181, 22));
        miniURLUser_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                miniURL_changes_made_action();
            }
        });
        miniURLLabel37.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        miniURLLabel37.setText(LOC.G("Login Password:"));
        miniURLLabel37.setBounds(new Rectangle(10, 399, 107, 16));
        miniURLPass_field.setBounds(new Rectangle(116, 395, 181, 22));
        miniURLPass_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                miniURL_changes_made_action();
            }
        });
        // Copy button handled by miniURLCopyClipboard_actionPerformed. Per its tooltip,
        // miniURLHost_field is used only for this copy.
        miniURLCopyClipboard.setBounds(new Rectangle(421, 285, 176, 31));
        miniURLCopyClipboard.setText(LOC.G("Copy To Clipboard"));
        miniURLCopyClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                miniURLCopyClipboard_actionPerformed(e);
            }
        });
        // Selecting a mini URL calls miniURLList_valueChanged. The list lives in
        // login_page_list_pane1.
        miniURLList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                miniURLList_valueChanged(e);
            }
        });
        jLabel813.setToolTipText("");
        jLabel813.setBounds(new Rectangle(6, 311, 139, 20));
        jLabel813.setVisible(true);
        jLabel813.setText(LOC.G("ZIP Compression Level :"));
        jLabel813.setForeground(Color.black);
        jLabel813.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel813.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel813.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        zipCompressionLevel_combo.setOpaque(false);
        // ZIP level combo on the Misc tab at y 309, next to its label.
        zipCompressionLevel_combo.setBounds(new Rectangle(144, 309, 156, 27));
        jLabel814.setBounds(new Rectangle(8, 383, 157, 20));
        jLabel814.setVisible(true);
        jLabel814.setText("FTP Welcome Message:");
        jLabel814.setForeground(Color.black);
        jLabel814.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel814.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Global welcome text area on General Settings, 309 by 62.
        ftp_welcome_message_pane.setBounds(new Rectangle(162, 382, 309, 62));
        server_ip_field.setBounds(new Rectangle(149, 120, 142, 20));
        server_ip_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                server_changes_made_actionPerformed(null);
            }
        });
        server_ip_field.setToolTipText(LOC.G("This IP will be used for any servers listed as manul."));
        server_ip_field.setEnabled(false);
        server_ip_field.setVisible(true);
        jLabel80.setToolTipText("");
        jLabel80.setBounds(new Rectangle(30, 120, 121, 20));
        jLabel80.setVisible(true);
        jLabel80.setText(LOC.G("IP used for Passive :"));
        jLabel80.setForeground(Color.black);
        jLabel80.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel80.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel80.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // MacBinary sits in the left Misc column and EPSV / EPRT in the right one, on the y 67
        // row.
        macbinary_checkbox.setBounds(new Rectangle(8, 67, 194, 20));
        macbinary_checkbox.setText("Allow MacBinary Operations");
        macbinary_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        epsveprt_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        epsveprt_checkbox.setText("Allow extended passive and port commands (EPSV / EPRT)");
        epsveprt_checkbox.setBounds(new Rectangle(242, 67, 381, 20));
        // Sits on the SSL tab under the client certificate switch, at y 156.
        appy_crush_uploader_button.setText("Apply to WebInterface's CrushUploader");
        appy_crush_uploader_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appy_crush_uploader_button_actionPerformed(e);
            }
        });
        appy_crush_uploader_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        appy_crush_uploader_button.setRolloverEnabled(false);
        appy_crush_uploader_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        appy_crush_uploader_button.setVisible(true);
        appy_crush_uploader_button.setToolTipText(LOC.G("Signs the Java applet 'CrushUpplet.jar' so it uses the above certificate.  Only self signed certificates will work for the .jar file."));
        appy_crush_uploader_button.setAlignmentY(0.0F);
        appy_crush_uploader_button.setOpaque(false);
        appy_crush_uploader_button.setBounds(new Rectangle(120, 156, 292, 30));
        // A narrow 43-pixel box, enough for a few digits.
        remote_admin_interval_field.setBounds(new Rectangle(255, 377, 43, 20));
        remote_admin_interval_field.setToolTipText("Refresh speed of server statistics.  Lower it for fast busy servers.");
        remote_admin_interval_field.setVisible(true);
        jLabel815.setToolTipText("");
        jLabel815.setBounds(new Rectangle(6, 377, 252, 20));
        jLabel815.setVisible(true);
        jLabel815.setText("Remote Admin Refresh Interval (seconds):");
        jLabel815.setForeground(Color.black);
        jLabel815.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel815.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel815.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Label above log_location_field at y 214.
        lblLogBuffer1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        lblLogBuffer1.setHorizontalAlignment(SwingConstants.LEFT);
        lblLogBuffer1.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblLogBuffer1.setForeground(Color.black);
        lblLogBuffer1.setText("Log File Location and Name:");
        lblLogBuffer1.setVisible(true);
        lblLogBuffer1.setBounds(new Rectangle(18, 214, 193, 20));
        smtp_user_field.setBounds(new Rectangle(162, 293, 131, 20));
        smtp_user_field.setToolTipText(LOC.G("Track how many unique IPs with logins."));
        smtp_user_field.setVisible(true);
        smtp_pass_field.setBounds(new Rectangle(162, 319, 131, 22));
        // Test button right of the user and password rows.
        test_email_button.setBounds(new Rectangle(304, 310, 167, 32));
        test_email_button.setOpaque(false);
        test_email_button.setText(LOC.G("Test SMTP Settings"));
        test_email_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                test_email_button_actionPerformed(e);
            }
        });
        // SSL/TLS and HTML switches share the y 289 row with the SMTP server label.
        smtp_ssl_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        smtp_ssl_cb.setOpaque(false);
        smtp_ssl_cb.setToolTipText("Issues STARTTLS command when connecting to mail server to make things secure.");
        smtp_ssl_cb.setText("SSL/TLS");
        smtp_ssl_cb.setBounds(new Rectangle(304, 289, 89, 22));
        // Layout of the Text tab: footer at the top, 404 text in the middle, password reminder
        // mail at the bottom.
        WIText.setLayout(null);
        jLabel5.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel5.setText("<html><body>404 Error Response Text:<br>In rare cases a 404 error may be returned, and this text will be included.</body></html>");
        jLabel5.setBounds(new Rectangle(12, 135, 577, 39));
        jScrollPane1.setBounds(new Rectangle(12, 60, 573, 64));
        // With null layouts, the Advanced tab's sections are placed by y alone: FTP options at 0,
        // HTTP options at 75, trust headers at 159, SSL overrides at 217, priority at 335 and
        // serverBeatPanel at 385.
        AdvancedServerOptionsPanel.setLayout(null);
        GeneralServerOptionsPanel.setLayout(null);
        serverItemTabs.setOpaque(true);
        // A 349 by 540 area right of the 215-wide server list.
        serverItemTabs.setBounds(new Rectangle(226, 24, 349, 540));
        jLabel29.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel29.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel29.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel29.setForeground(Color.black);
        jLabel29.setText("HTTP / HTTPS Options:");
        jLabel29.setVisible(true);
        jLabel29.setBounds(new Rectangle(4, 75, 139, 20));
        jLabel210.setBounds(new Rectangle(6, 217, 321, 20));
        jLabel210.setVisible(true);
        jLabel210.setText("SSL Options: (Overrides Global Encryption SSL Settings)");
        jLabel210.setForeground(Color.black);
        jLabel210.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel210.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel210.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel211.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel211.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel211.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel211.setForeground(Color.black);
        jLabel211.setText("Priority Options:");
        jLabel211.setVisible(true);
        jLabel211.setBounds(new Rectangle(6, 335, 127, 20));
        jLabel212.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel212.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel212.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel212.setForeground(Color.black);
        jLabel212.setText("Command Delay Interval:");
        jLabel212.setVisible(true);
        jLabel212.setBounds(new Rectangle(14, 356, 147, 20));
        // Command delay box at y 355, under "Priority Options:".
        commandDelayInterval_field.setBounds(new Rectangle(160, 355, 91, 23));
        commandDelayInterval_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                server_changes_made_actionPerformed(null);
            }
        });
        commandDelayInterval_field.setToolTipText("Miliseconds: 0=no delay, 500=half second delay");
        jLabel213.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel213.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel213.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel213.setForeground(Color.black);
        jLabel213.setText("FTP Options:");
        jLabel213.setVisible(true);
        jLabel213.setBounds(new Rectangle(6, 0, 98, 20));
        // Keystore block: location with Browse at y 240, then two password rows, then the client
        // certificate switch at y 309.
        keystorepwLabel1.setForeground(Color.black);
        keystorepwLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        keystorepwLabel1.setText("Keystore Password :");
        keystorepwLabel1.setVisible(true);
        keystorepwLabel1.setBounds(new Rectangle(14, 262, 122, 22));
        customKeystoreCertPass_field.setVisible(true);
        customKeystoreCertPass_field.setToolTipText(LOC.G("The 'keypw' for the certificate."));
        customKeystoreCertPass_field.setBounds(new Rectangle(133, 262, 157, 20));
        customKeystoreCertPass_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                server_changes_made_actionPerformed(null);
            }
        });
        customKeystorePass_field.setVisible(true);
        customKeystorePass_field.setToolTipText(LOC.G("The 'keystorepw' for the certificate."));
        customKeystorePass_field.setBounds(new Rectangle(133, 288, 157, 20));
        customKeystorePass_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                server_changes_made_actionPerformed(null);
            }
        });
        // Only 91 wide, leaving room for the Browse button at x 232.
        customKeystore_field.setVisible(true);
        customKeystore_field.setToolTipText(LOC.G("Location of the current SSL certificate being used."));
        customKeystore_field.setBounds(new Rectangle(133, 240, 91, 20));
        customKeystore_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                server_changes_made_actionPerformed(null);
            }
        });
        jLabel816.setForeground(Color.black);
        jLabel816.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel816.setText("Keystore Location:");
        jLabel816.setVisible(true);
        jLabel816.setBounds(new Rectangle(14, 240, 121, 22));
        pick_custom_cert_button.setText("Browse...");
        pick_custom_cert_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pick_custom_cert_button_actionPerformed(e);
            }
        });
        pick_custom_cert_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        pick_custom_cert_button.setRolloverEnabled(false);
        pick_custom_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        pick_custom_cert_button.setVisible(true);
        pick_custom_cert_button.setToolTipText(LOC.G("Pick a certificate to be used for SSL connections."));
        pick_custom_cert_button.setAlignmentY(0.0F);
        pick_custom_cert_button.setBounds(new Rectangle(232, 236, 94, 25));
        keypwLabel1.setForeground(Color.black);
        keypwLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        keypwLabel1.setText(LOC.G("Key Password :"));
        keypwLabel1.setVisible(true);
        keypwLabel1.setBounds(new Rectangle(14, 285, 88, 22));
        // Misc-tab box, labelled by jLabel817.
        dirListingInterval_field.setVisible(true);
        dirListingInterval_field.setToolTipText("Maximum of one dir listing per x milliseconds per user. (Limit server abuse and CPU load.)");
        dirListingInterval_field.setBounds(new Rectangle(256, 404, 59, 20));
        jLabel817.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel817.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel817.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel817.setForeground(Color.black);
        jLabel817.setText("Delay Between Dir Listings (milliseconds)");
        jLabel817.setVisible(true);
        jLabel817.setBounds(new Rectangle(6, 404, 252, 20));
        jLabel817.setToolTipText("");
        // Misc switch in the left column.
        allow_directory_caching_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        allow_directory_caching_checkbox.setText("Allow Directory Caching");
        allow_directory_caching_checkbox.setBounds(new Rectangle(8, 95, 194, 20));
        // Misc box at y 430, labelled by jLabel818.
        invalid_usernames_seconds_field.setBounds(new Rectangle(256, 430, 41, 20));
        invalid_usernames_seconds_field.setToolTipText("Invalid usernames will be cached and remembered for this long before they are allowed to try again.");
        invalid_usernames_seconds_field.setVisible(true);
        jLabel818.setToolTipText("");
        jLabel818.setBounds(new Rectangle(6, 430, 257, 20));
        jLabel818.setVisible(true);
        jLabel818.setText("Remember invalid usernames for x seconds:");
        jLabel818.setForeground(Color.black);
        jLabel818.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel818.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel818.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Trash checkbox, path box and Browse button sit between y 446 and y 469 on General
        // Settings.
        recycle_cb.setBounds(new Rectangle(8, 446, 410, 22));
        recycle_cb.setText("Move 'deleted' files / folders to temp folder.  (Trash / Recycling Bin)");
        recycle_cb.setOpaque(false);
        recycle_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        recycle_path_field.setVisible(true);
        recycle_path_field.setToolTipText("Path to folder where deleted items will be moved to instead of being deleted.");
        recycle_path_field.setBounds(new Rectangle(32, 469, 331, 20));
        recycle_path_button.setText("Browse...");
        recycle_path_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                recycle_path_button_actionPerformed(e);
            }
        });
        recycle_path_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        recycle_path_button.setRolloverEnabled(false);
        recycle_path_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        recycle_path_button.setVisible(true);
        recycle_path_button.setToolTipText(LOC.G("This is the path where deleted files will be moved to."));
        recycle_path_button.setAlignmentY(0.0F);
        recycle_path_button.setBounds(new Rectangle(368, 467, 103, 25));
        // Uploader defaults on the Options tab at y 387 and y 410.
        crushuploader_resume_default_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        crushuploader_resume_default_c.setText("CrushUploader - Resume on by default.");
        crushuploader_resume_default_c.setBounds(new Rectangle(10, 387, 265, 22));
        crushuploader_zip_default_c.setBounds(new Rectangle(10, 410, 265, 22));
        crushuploader_zip_default_c.setText("CrushUploader - Zip on by default.");
        crushuploader_zip_default_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Per-user buffer row at y 190, under the server window buffer row at y 165.
        lblLogBuffer2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        lblLogBuffer2.setHorizontalAlignment(SwingConstants.LEFT);
        lblLogBuffer2.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblLogBuffer2.setForeground(Color.black);
        lblLogBuffer2.setText("User Info Log Buffer");
        lblLogBuffer2.setVisible(true);
        lblLogBuffer2.setBounds(new Rectangle(18, 190, 160, 20));
        user_log_buffer_field.setHorizontalAlignment(SwingConstants.RIGHT);
        user_log_buffer_field.setVisible(true);
        user_log_buffer_field.setToolTipText(LOC.G("Rolling buffer amount (kilobytes in memory) for log window."));
        user_log_buffer_field.setBounds(new Rectangle(173, 190, 65, 20));
        jLabel313.setBounds(new Rectangle(240, 190, 31, 20));
        jLabel313.setVisible(true);
        jLabel313.setText(LOC.G("lines"));
        jLabel313.setForeground(Color.black);
        jLabel313.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel313.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Null layout for the proxy tab.
        WebProxyPanel.setLayout(null);
        proxyUploadRepository.setBounds(new Rectangle(201, 64, 381, 22));
        jLabel8.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel8.setText("Uploaded file repository:");
        jLabel8.setBounds(new Rectangle(39, 67, 156, 16));
        proxyKeepUploads.setOpaque(false);
        proxyKeepUploads.setText("Keep copy of uploaded files passing through server.");
        proxyKeepUploads.setBounds(new Rectangle(16, 38, 383, 22));
        jLabel31.setBounds(new Rectangle(39, 129, 164, 16));
        jLabel31.setText("Downloaded file repository:");
        jLabel31.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        proxyKeepDownloads.setBounds(new Rectangle(16, 100, 383, 22));
        proxyKeepDownloads.setText("Keep copy of downloaded files passing through server.");
        proxyKeepDownloads.setOpaque(false);
        proxyDownloadRepository.setBounds(new Rectangle(201, 126, 381, 22));
        // From box below the password row, 307 wide.
        smtp_from_field.setBounds(new Rectangle(162, 346, 307, 22));
        jLabel819.setBounds(new Rectangle(8, 345, 157, 20));
        jLabel819.setVisible(true);
        jLabel819.setText("From email address:");
        jLabel819.setForeground(Color.black);
        jLabel819.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel819.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // HTML switch next to SSL/TLS, above the test button.
        smtp_html_cb.setBounds(new Rectangle(395, 289, 76, 22));
        smtp_html_cb.setText("HTML");
        smtp_html_cb.setOpaque(false);
        smtp_html_cb.setToolTipText("Format messages using HTML mime type instead of plain text.");
        smtp_html_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Rule list area from y 186. Its buttons stack at x 475 to the right.
        jScrollPane3.setBounds(new Rectangle(50, 186, 420, 169));
        // Add, Edit and Remove sit at y 186, 211 and 236. Up and Down sit lower, at 307 and 332.
        add_proxy_rule_button.setText("Add");
        add_proxy_rule_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_proxy_rule_button_actionPerformed(e);
            }
        });
        add_proxy_rule_button.setRolloverEnabled(false);
        add_proxy_rule_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        add_proxy_rule_button.setVisible(true);
        add_proxy_rule_button.setToolTipText("");
        add_proxy_rule_button.setAlignmentY(0.0F);
        add_proxy_rule_button.setBounds(new Rectangle(475, 186, 106, 20));
        edit_proxy_rule_button.setBounds(new Rectangle(475, 211, 106, 20));
        edit_proxy_rule_button.setAlignmentY(0.0F);
        edit_proxy_rule_button.setToolTipText("");
        edit_proxy_rule_button.setVisible(true);
        edit_proxy_rule_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        edit_proxy_rule_button.setRolloverEnabled(false);
        edit_proxy_rule_button.setText("Edit");
        edit_proxy_rule_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                edit_proxy_rule_button_actionPerformed(e);
            }
        });
        remove_proxy_rule_button.setText("Remove");
        remove_proxy_rule_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_proxy_rule_button_actionPerformed(e);
            }
        });
        remove_proxy_rule_button.setRolloverEnabled(false);
        remove_proxy_rule_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        remove_proxy_rule_button.setVisible(true);
        remove_proxy_rule_button.setToolTipText("");
        remove_proxy_rule_button.setAlignmentY(0.0F);
        remove_proxy_rule_button.setBounds(new Rectangle(475, 236, 106, 20));
        jLabel32.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel32.setText("Proxy Host Rules");
        jLabel32.setBounds(new Rectangle(24, 163, 164, 16));
        jLabel710.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel710.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel710.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel710.setForeground(Color.black);
        jLabel710.setText(LOC.G("minutes."));
        jLabel710.setVisible(true);
        jLabel710.setBounds(new Rectangle(447, 120, 60, 20));
        // Defaults for the failed-password row. The text boxes start with these numbers.
        pban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
        pban_timeout_field.setText("0");
        pban_timeout_field.setVisible(true);
        pban_timeout_field.setToolTipText(LOC.G("Timer for how long they are banned. (0 = permanent ban)"));
        pban_timeout_field.setBounds(new Rectangle(411, 120, 30, 20));
        phammer_attempts_field.setHorizontalAlignment(SwingConstants.RIGHT);
        phammer_attempts_field.setText("5");
        phammer_attempts_field.setVisible(true);
        phammer_attempts_field.setToolTipText("Max attempts (Failed logins from the same user.)");
        phammer_attempts_field.setBounds(new Rectangle(107, 120, 40, 20));
        jLabel711.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel711.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel711.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel711.setForeground(Color.black);
        jLabel711.setText(LOC.G("Maximum of"));
        jLabel711.setVisible(true);
        jLabel711.setBounds(new Rectangle(17, 120, 80, 20));
        jLabel712.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel712.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel712.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel712.setForeground(Color.black);
        jLabel712.setText(LOC.G("attempts in"));
        jLabel712.setVisible(true);
        jLabel712.setBounds(new Rectangle(147, 120, 70, 20));
        phammer_banning_field.setHorizontalAlignment(SwingConstants.RIGHT);
        phammer_banning_field.setText("30");
        phammer_banning_field.setVisible(true);
        phammer_banning_field.setToolTipText("Number of seconds that the failed logins must be made in.");
        phammer_banning_field.setBounds(new Rectangle(217, 120, 40, 20));
        jLabel713.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel713.setHorizontalTextPosition(SwingConstants.LEADING);
        jLabel713.setForeground(Color.black);
        jLabel713.setText(LOC.G("seconds, then banned for"));
        jLabel713.setVisible(true);
        jLabel713.setBounds(new Rectangle(267, 120, 150, 20));
        jLabel714.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel714.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel714.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel714.setForeground(Color.black);
        jLabel714.setText("Hammering Password Settings :");
        jLabel714.setVisible(true);
        jLabel714.setBounds(new Rectangle(17, 100, 202, 20));
        up_proxy_rule_button.setBounds(new Rectangle(475, 307, 106, 20));
        up_proxy_rule_button.setAlignmentY(0.0F);
        up_proxy_rule_button.setToolTipText("");
        up_proxy_rule_button.setVisible(true);
        up_proxy_rule_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        up_proxy_rule_button.setRolloverEnabled(false);
        up_proxy_rule_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                up_proxy_rule_button_actionPerformed(e);
            }
        });
        up_proxy_rule_button.setText("Up");
        down_proxy_rule_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                down_proxy_rule_button_actionPerformed(e);
            }
        });
        down_proxy_rule_button.setText("Down");
        down_proxy_rule_button.setRolloverEnabled(false);
        down_proxy_rule_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        down_proxy_rule_button.setVisible(true);
        down_proxy_rule_button.setToolTipText("");
        down_proxy_rule_button.setAlignmentY(0.0F);
        down_proxy_rule_button.setBounds(new Rectangle(475, 332, 106, 20));
        // Null layout for the Alerts page.
        Alerts_panel.setLayout(null);
        // Alert list area at the top, 596 by 177.
        jScrollPane4.setBounds(new Rectangle(10, 45, 596, 177));
        // Add, Copy and Remove sit above the list at y 24, each with its own handler.
        alert_add.setText("Add");
        alert_add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                alert_add_actionPerformed(e);
            }
        });
        alert_add.setRolloverEnabled(false);
        alert_add.setHorizontalTextPosition(SwingConstants.RIGHT);
        alert_add.setVisible(true);
        alert_add.setToolTipText("Add a new alert.");
        alert_add.setAlignmentY(0.0F);
        alert_add.setBounds(new Rectangle(157, 24, 88, 20));
        alert_remove.setBounds(new Rectangle(341, 24, 105, 20));
        alert_remove.setAlignmentY(0.0F);
        alert_remove.setToolTipText("Remove Alert.");
        alert_remove.setVisible(true);
        alert_remove.setHorizontalTextPosition(SwingConstants.RIGHT);
        alert_remove.setRolloverEnabled(false);
        alert_remove.setText("Remove");
        alert_remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                alert_remove_actionPerformed(e);
            }
        });
        alert_copy.setBounds(new Rectangle(249, 24, 88, 20));
        alert_copy.setAlignmentY(0.0F);
        alert_copy.setToolTipText("Copy / Duplicate Alert");
        alert_copy.setVisible(true);
        alert_copy.setHorizontalTextPosition(SwingConstants.RIGHT);
        alert_copy.setRolloverEnabled(false);
        alert_copy.setText("Copy");
        alert_copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                alert_copy_actionPerformed(e);
            }
        });
        jLabel40.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel40.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel40.setText("Alerts allow for automatic notifications when specific server events occur.");
        jLabel40.setBounds(new Rectangle(11, 7, 594, 16));
        // Selecting an alert calls alert_list_valueChanged, which drives what the editor below
        // shows.
        alert_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                alert_list_valueChanged(e);
            }
        });
        // Single selection for both alerts and proxy rules.
        alert_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        proxy_rule_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Scroll pane for ciphers_list on the SSL tab, under the "Disabled Ciphers" label.
        jScrollPane6.setBounds(new Rectangle(119, 215, 299, 142));
        keypwLabel2.setForeground(Color.black);
        keypwLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        keypwLabel2.setText("Disabled Ciphers  (Generally keep all ciphers enabled.)");
        keypwLabel2.setVisible(true);
        keypwLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        keypwLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        keypwLabel2.setBounds(new Rectangle(99, 191, 339, 22));
        // JList defaults to multiple-interval selection, which the control or command clicks in
        // the tooltip depend on for marking several ciphers.
        ciphers_list.setToolTipText("Hold control / command and click to disable items.");
        // Uses a smaller 10-point face than the rest of the mini URL boxes.
        miniURLHost_field.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 10));
        miniURLHost_field.setToolTipText("Only used when copying to the clipboard.");
        miniURLHost_field.setBounds(new Rectangle(115, 288, 146, 22));
        // Misc switches on the y 172 row.
        slow_directory_scanners_cb.setBounds(new Rectangle(8, 172, 221, 20));
        slow_directory_scanners_cb.setText("Slow Down Hack Attempt Scans");
        slow_directory_scanners_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        disable_referer_cookie_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        disable_referer_cookie_cb.setToolTipText("You really never want to disable them.");
        disable_referer_cookie_cb.setText("Disable Referer Cookie");
        disable_referer_cookie_cb.setBounds(new Rectangle(242, 172, 172, 20));
        // Daily rolling switch beside the size-based rolling row.
        roll_daily_logs_cb.setBackground(Color.lightGray);
        roll_daily_logs_cb.setText("Enable Daily Log Rolling");
        roll_daily_logs_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        roll_daily_logs_cb.setOpaque(false);
        roll_daily_logs_cb.setRolloverEnabled(false);
        roll_daily_logs_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
        roll_daily_logs_cb.setVisible(true);
        roll_daily_logs_cb.setAlignmentY(0.0F);
        roll_daily_logs_cb.setBounds(new Rectangle(154, 129, 209, 20));
        // A button's ChangeListener fires on every model change, such as armed and pressed during
        // a click, not only when the selection flips. roll_daily_logs_cb_stateChanged therefore
        // runs several times per click and must tolerate repeats.
        roll_daily_logs_cb.addChangeListener(new ChangeListener(){public void stateChanged(ChangeEvent e){ roll_daily_logs_cb_stateChanged(e);}});
        // First setup of the footer label. It is set up again further down at y 13, and that later
        // call decides where it sits.
        jLabel441.setBounds(new Rectangle(12, 0, 577, 47));
        jLabel441.setText("<html><body>Enter a footer message that will be added to all user's WebInterface pages.  This is a global footer, and is different than the footer text that can be applied on a per user basis.</body></html>");
        jLabel441.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Folder Monitor page: the monitored list with Add and Delete, then the selected entry's
        // path, include and exclude patterns, item kinds, age and action.
        Folder_Monitoring.setLayout(null);
        // Selecting a folder calls monitored_folder_list_valueChanged.
        monitored_folder_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        monitored_folder_list_valueChanged(e);
                    }
                });
        jLabel41.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel41.setAlignmentX(0.5F);
        jLabel41.setText("Items in this list will be deleted or archived.  Use with caution!");
        jLabel41.setBounds(new Rectangle(10, 9, 500, 16));
        // Add and Delete for monitored folders. The Delete tooltip says it removes the folder from
        // the list and deletes it.
        add_folder_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        add_folder_buttonActionPerformed(e);
                    }
                });
        add_folder_button.setText(LOC.G("Add"));
        add_folder_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        add_folder_button.setRolloverEnabled(false);
        add_folder_button.setVisible(true);
        add_folder_button.setToolTipText("Add a new folder to monitored list.");
        add_folder_button.setBounds(new Rectangle(516, 28, 89, 21));
        delete_folder_button.setBounds(new Rectangle(516, 54, 89, 21));
        delete_folder_button.setToolTipText("Remove folder from the list and delete it.");
        delete_folder_button.setVisible(true);
        delete_folder_button.setRolloverEnabled(false);
        delete_folder_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        delete_folder_button.setText("Delete");
        delete_folder_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        delete_folder_buttonActionPerformed(e);
                    }
                });
        // Global SSH allowed ciphers and macs on the Encryption SSH tab. Neither has a listener.
        jLabel93.setBounds(new Rectangle(9, 84, 106, 30));
        jLabel93.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel93.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel93.setVisible(true);
        jLabel93.setText("Allowed ciphers:");
        jLabel93.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel93.setForeground(Color.black);
        ssh_allowed_ciphers.setBounds(new Rectangle(112, 88, 404, 22));
        jLabel94.setForeground(Color.black);
        jLabel94.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel94.setText("Allowed macs:");
        jLabel94.setVisible(true);
        jLabel94.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel94.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel94.setBounds(new Rectangle(9, 111, 106, 30));
        ssh_allowed_macs.setBounds(new Rectangle(112, 115, 404, 22));
        // This second setup overrides the first one: the footer label sits at y 13, above the
        // footer box at y 60.
        jLabel441.setBounds(new Rectangle(12, 13, 577, 47));
        jLabel441.setText("<html><body>Enter a footer message that will be added to all user's WebInterface pages.  This is a global footer, and is different than the footer text that can be applied on a per user basis.</body></html>");
        jLabel441.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Path row for the selected monitored folder, with a Browse button at x 389.
        jLabel42.setBounds(new Rectangle(14, 231, 109, 16));
        jLabel42.setText("Folder Location:");
        jLabel42.setAlignmentX(0.5F);
        jLabel42.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitored_path_text.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitored_path_text.setBounds(new Rectangle(119, 228, 258, 22));
        // The path is saved when the box loses focus, not on every key release as the pattern
        // boxes are. Gaining focus does nothing.
        monitored_path_text.addFocusListener(new java.awt.event.FocusListener() {
                    public void focusLost(FocusEvent e) {
                        monitored_folder_changes_made_action();
                    }

                    public void focusGained(FocusEvent e) {}
                });
        // Action combo handled by folderMonitorAction_actionPerformed. refreshCrushTask also
        // passes this combo to refreshCrushTask_actionPerformed.
        folderMonitorAction.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        folderMonitorAction_actionPerformed(e);
                    }
                });
        // Age row: a unit combo and a number box, each with its own handler.
        jLabel410.setBounds(new Rectangle(10, 371, 101, 16));
        jLabel410.setText("Expires when:");
        jLabel410.setAlignmentX(0.5F);
        jLabel410.setToolTipText("");
        jLabel410.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // jScrollPane7 holds web404Text on the Text tab. jScrollPane8 holds the monitored folder
        // list.
        jScrollPane7.setBounds(new Rectangle(12, 178, 573, 64));
        jScrollPane8.setBounds(new Rectangle(11, 28, 502, 165));
        monitorFolderBrowseButton.setText("Browse...");
        monitorFolderBrowseButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitorFolderBrowseButton_actionPerformed(e);
                    }
                });
        monitorFolderBrowseButton.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitorFolderBrowseButton.setRolloverEnabled(false);
        monitorFolderBrowseButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        monitorFolderBrowseButton.setVisible(true);
        monitorFolderBrowseButton.setToolTipText(LOC.G("Pick a certificate to be used for SSL connections."));
        monitorFolderBrowseButton.setAlignmentY(0.0F);
        monitorFolderBrowseButton.setOpaque(false);
        monitorFolderBrowseButton.setBounds(new Rectangle(389, 224, 124, 30));
        // Files tab of the Encryption page.
        FilePanel.setLayout(null);
        // Key location box, with Browse and Generate buttons handled by their own methods.
        fileEncryptionKey.setBounds(new Rectangle(103, 47, 321, 22));
        browseFileEncryptionKey_button.setBounds(new Rectangle(438, 43, 113, 31));
        browseFileEncryptionKey_button.setText("Browse...");
        browseFileEncryptionKey_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        browseFileEncryptionKey_button_actionPerformed(e);
                    }
                });
        jLabel46.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel46.setText("Key Location:");
        jLabel46.setBounds(new Rectangle(14, 50, 87, 16));
        // Generate sits under the key row and is handled by
        // generateFileEncryptionKey_button_actionPerformed.
        generateFileEncryptionKey_button.setBounds(new Rectangle(110, 76, 306, 31));
        generateFileEncryptionKey_button.setText("Generate Encryption Key");
        generateFileEncryptionKey_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        generateFileEncryptionKey_button_actionPerformed(e);
                    }
                });
        jLabel48.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // HTML warning on the Files tab. It says that changing the key file makes already
        // encrypted files unrecoverable, and that files must be moved out and back through the
        // server to re-encrypt them under a new key.
        jLabel48.setText("<html><body>File based encryption allows you to store files on your drive in an encrypted format.  These files will be unusable to anything outside of " + LOC.G("BraneVik") + ", and with the right key.  This encryption however " + "provides security in that if the physical files are compromised, " + "they will be useless to whoever has gotten them. <br><br> If any " + "of the below warnings do not make sense, or you do not understand " + "them fully,<br> <strong>I highly recommend you do not use this feature</strong><br> " + "as you can potentially turn many files into unrecoverable encrypted " + "files! <br><br> <strong>Caution</strong> should be taken in guarding " + "the key file.  Placing it on a network location is the ideal solution. " + "<br><br> <strong><font size=+1>WARNING:</font></strong> Changing " + "the key file once files have been encrypted will cause the files " + "to be <strong>unrecoverable</strong>.  You must transfer all files " + "that are encrypted through " + LOC.G("BraneVik") + " to another location so that they " + "are not encrypted.  At this point you can change the key file, and " + "transfer the files back through " + LOC.G("BraneVik") + " to re-encrypt them using " + "the new key file.</body></html>");
        jLabel48.setBounds(new Rectangle(14, 115, 531, 296));
        // Enable switch handled by fileEncryption_cb_actionPerformed.
        fileEncryption_cb.setText("Enable File Based Encryption");
        fileEncryption_cb.setBounds(new Rectangle(14, 16, 229, 22));
        fileEncryption_cb.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        fileEncryption_cb_actionPerformed(e);
                    }
                });
        // Default window title on the WebInterface Options tab.
        default_title_field.setBounds(new Rectangle(133, 435, 188, 22));
        jLabel49.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel49.setText("Default Window Title:");
        jLabel49.setBounds(new Rectangle(10, 437, 143, 16));
        // Enabled switch for the selected monitored folder, handled by
        // monitored_folder_enabled_ckbox_actionPerformed.
        monitored_folder_enabled_ckbox.setBounds(new Rectangle(14, 197, 156, 22));
        monitored_folder_enabled_ckbox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitored_folder_enabled_ckbox_actionPerformed(e);
                    }
                });
        monitored_folder_enabled_ckbox.setText("Enabled");
        monitored_folder_enabled_ckbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Per the tooltip, the length of random passwords generated in the user manager, on the
        // Password tab.
        random_password_length.setBounds(new Rectangle(283, 216, 62, 20));
        random_password_length.setToolTipText("Number of characters to be generated for random passwords in the user manager.");
        random_password_length.setVisible(true);
        jLabel8111.setToolTipText("");
        jLabel8111.setBounds(new Rectangle(31, 216, 257, 20));
        jLabel8111.setVisible(true);
        jLabel8111.setText("Number of characters for random passwords:");
        jLabel8111.setForeground(Color.black);
        jLabel8111.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel8111.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8111.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Per-server client certificate switch on the Advanced tab. Its listeners report through
        // server_changes_made_actionPerformed.
        needClientAuth_checkbox.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){server_changes_made_actionPerformed(null);}});
        needClientAuth_checkbox.setAlignmentY(0.0F);
        needClientAuth_checkbox.setToolTipText("");
        needClientAuth_checkbox.setVisible(true);
        needClientAuth_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        needClientAuth_checkbox.setRolloverEnabled(false);
        needClientAuth_checkbox.setOpaque(false);
        needClientAuth_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        needClientAuth_checkbox.setBounds(new Rectangle(14, 309, 199, 20));
        needClientAuth_checkbox.setText("Require valid client certificate.");
        needClientAuth_checkbox.setBackground(Color.lightGray);
        needClientAuth_checkbox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        server_changes_made_actionPerformed(null);
                    }
                });
        // Global counterpart on the SSL tab, with no listener. Its tooltip warns that clients
        // cannot connect unless they are set up for it.
        need_client_auth_checkbox.setAlignmentY(0.0F);
        need_client_auth_checkbox.setToolTipText("This is an advanced security option...clients will not be able to connect unless configured correctly.");
        need_client_auth_checkbox.setVisible(true);
        need_client_auth_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        need_client_auth_checkbox.setRolloverEnabled(false);
        need_client_auth_checkbox.setOpaque(false);
        need_client_auth_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        need_client_auth_checkbox.setBounds(new Rectangle(120, 134, 199, 20));
        need_client_auth_checkbox.setText("Require valid client certificate.");
        need_client_auth_checkbox.setBackground(Color.lightGray);
        // Include pattern label. The exclude row, "And doesn't match:", follows at y 292.
        jLabel411.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel411.setAlignmentX(0.5F);
        jLabel411.setText("And path to item matches:");
        jLabel411.setBounds(new Rectangle(14, 261, 156, 16));
        monitored_path_match_text.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        monitored_folder_changes_made_action();
                    }
                });
        monitored_path_match_text.setBounds(new Rectangle(165, 258, 349, 22));
        monitored_path_match_text.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Per the tooltip, * matches any run of characters and ? matches exactly one.
        monitored_path_match_text.setToolTipText("* means any characters, and ? means any single character.");
        // Labels server_item_name_field, which sits at y 408 on the General server tab.
        jLabel214.setBounds(new Rectangle(8, 408, 109, 20));
        jLabel214.setVisible(true);
        jLabel214.setText("Name (Optional):");
        jLabel214.setForeground(Color.black);
        jLabel214.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel214.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel214.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Misc switches; the tooltips say they stop users setting modified times and delete failed
        // temp-extension uploads.
        disable_mdtm_modifications_cb.setBounds(new Rectangle(349, 312, 200, 20));
        disable_mdtm_modifications_cb.setText("Disable MTDM modifications");
        disable_mdtm_modifications_cb.setToolTipText("Prevent users from setting modified times on uploaded files.");
        disable_mdtm_modifications_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Logging Settings switch. The label under it names "conf/logging.xml" as its
        // configuration file.
        extended_logging_checkbox.setBackground(Color.lightGray);
        extended_logging_checkbox.setText("Use extended logging (Syslog, DB, mail, etc.)");
        extended_logging_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        extended_logging_checkbox.setOpaque(false);
        extended_logging_checkbox.setRolloverEnabled(false);
        extended_logging_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        extended_logging_checkbox.setVisible(true);
        extended_logging_checkbox.setToolTipText("Extended logging options that can go to many different locations.");
        extended_logging_checkbox.setAlignmentY(0.0F);
        extended_logging_checkbox.setBounds(new Rectangle(18, 28, 282, 21));
        lblLogBuffer3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        lblLogBuffer3.setHorizontalAlignment(SwingConstants.LEFT);
        lblLogBuffer3.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblLogBuffer3.setForeground(Color.black);
        lblLogBuffer3.setText("Uses configuration file from \"conf/logging.xml\"");
        lblLogBuffer3.setVisible(true);
        lblLogBuffer3.setBounds(new Rectangle(40, 49, 491, 20));
        // Set Days button beside the expiry box, handled by miniUrlSetDaysButton_actionPerformed.
        miniUrlSetDaysButton.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e){miniUrlSetDaysButton_actionPerformed(e);}});
        miniUrlSetDaysButton.setText("Set Days");
        miniUrlSetDaysButton.setBounds(new Rectangle(302, 339, 98, 31));
        // Hack attempt row: using any listed user name leads to a ban for hban_timeout_field
        // minutes, and the tooltip defines 0 as permanent.
        jLabel716.setBounds(new Rectangle(17, 150, 202, 20));
        jLabel716.setVisible(true);
        jLabel716.setText("Hack Attempt Settings :");
        jLabel716.setForeground(Color.black);
        jLabel716.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel716.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel716.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel717.setBounds(new Rectangle(89, 168, 322, 20));
        jLabel717.setVisible(true);
        jLabel717.setText("If any of these usernames are attempted, then banned for");
        jLabel717.setForeground(Color.black);
        jLabel717.setHorizontalTextPosition(SwingConstants.LEADING);
        jLabel717.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Defaults to "0", the permanent ban value.
        hban_timeout_field.setBounds(new Rectangle(411, 168, 30, 20));
        hban_timeout_field.setToolTipText(LOC.G("Timer for how long they are banned. (0 = permanent ban)"));
        hban_timeout_field.setVisible(true);
        hban_timeout_field.setText("0");
        hban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel719.setBounds(new Rectangle(447, 168, 60, 20));
        jLabel719.setVisible(true);
        jLabel719.setText(LOC.G("minutes."));
        jLabel719.setForeground(Color.black);
        jLabel719.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel719.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel719.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        delete_partial_uploads_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        delete_partial_uploads_cb.setToolTipText("If a file had the temp extension during an upload, and the file failed, delete it.");
        delete_partial_uploads_cb.setText("Delete partial uploads.");
        delete_partial_uploads_cb.setBounds(new Rectangle(349, 341, 200, 20));
        // Password tab switch. The tooltip says that without it a blank password disables the
        // account.
        blank_passwords_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        blank_passwords_cb.setToolTipText("If disabled, a blank password essentially disables the account.");
        blank_passwords_cb.setOpaque(false);
        blank_passwords_cb.setText("Allow the use of blank passwords.");
        blank_passwords_cb.setBounds(new Rectangle(31, 183, 242, 22));
        // Item kinds to watch: Files, Empty Folders, Non Empty Folders and Monitor Subfolders,
        // each with its own handler.
        monitor_files_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitor_files_cb.setText("Files");
        monitor_files_cb.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitor_files_cb_actionPerformed(e);
                    }
                });
        monitor_files_cb.setBounds(new Rectangle(11, 336, 73, 22));
        monitor_empty_folders_cb.setBounds(new Rectangle(84, 336, 125, 22));
        monitor_empty_folders_cb.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitor_empty_folders_cb_actionPerformed(e);
                    }
                });
        monitor_empty_folders_cb.setText("Empty Folders");
        monitor_empty_folders_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Log message filters on Logging Settings. The tooltip says to separate several with
        // commas.
        lblLogBuffer4.setBounds(new Rectangle(18, 259, 282, 20));
        lblLogBuffer4.setVisible(true);
        lblLogBuffer4.setText("Filter log messages matching these pattern:");
        lblLogBuffer4.setForeground(Color.black);
        lblLogBuffer4.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblLogBuffer4.setHorizontalAlignment(SwingConstants.LEFT);
        lblLogBuffer4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        filter_log_text.setBounds(new Rectangle(18, 279, 428, 20));
        filter_log_text.setToolTipText("Enter multiple filters separated by commas.");
        filter_log_text.setVisible(true);
        // Per-server trust header variables on the Advanced tab. Each key release reports a server
        // change.
        txtHTTP_TrustHeaderVariables.setToolTipText("This is for integration for SiteMinder.  If unsure of what this is, leave blank.");
        txtHTTP_TrustHeaderVariables.setBounds(new Rectangle(12, 178, 274, 23));
        txtHTTP_TrustHeaderVariables.addKeyListener(new java.awt.event.KeyAdapter() {public void keyReleased(KeyEvent e) {if (e.getID()==e.KEY_TYPED) return; server_changes_made_actionPerformed(null); }});
        jLabel216.setBounds(new Rectangle(10, 159, 115, 20));
        jLabel216.setVisible(true);
        jLabel216.setText("Trust Headers:");
        jLabel216.setForeground(Color.black);
        jLabel216.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel216.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel216.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Password reminder body box, under the subject box on the Text tab.
        jScrollPane13.setBounds(new Rectangle(12, 315, 573, 64));
        jLabel57.setBounds(new Rectangle(12, 247, 577, 26));
        jLabel57.setText("Password Reminder Email (If they click the 'I forgot my password, email it to me.' link.");
        jLabel57.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        emailReminderSubjectText.setBounds(new Rectangle(72, 270, 320, 22));
        jLabel58.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel58.setText("Subject:");
        jLabel58.setBounds(new Rectangle(12, 267, 62, 26));
        jLabel59.setBounds(new Rectangle(12, 288, 62, 26));
        jLabel59.setText("Body:");
        jLabel59.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Misc switch. Per the tooltip, LIST always lists the named item's contents instead of
        // filtering by its name.
        disable_dir_filter_cb.setBounds(new Rectangle(349, 368, 248, 20));
        disable_dir_filter_cb.setText("Allow listing subdirectories via LIST");
        disable_dir_filter_cb.setToolTipText("If enabled, it will always assume you want to list the contents of the item specified instead of filtering by the name of the item specified.");
        disable_dir_filter_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Options-tab switches for GZIP and alternate logos.
        allow_gzip_cb.setBounds(new Rectangle(10, 364, 265, 22));
        allow_gzip_cb.setText("Allow GZIP Encoding");
        allow_gzip_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        display_alt_logo_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        display_alt_logo_cb.setText("Display alternate '.logo.png' in folders.");
        display_alt_logo_cb.setBounds(new Rectangle(339, 364, 265, 22));
        hide_email_password_cb.setBounds(new Rectangle(339, 387, 265, 22));
        hide_email_password_cb.setText("Hide email forgotten password link.");
        hide_email_password_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Misc event switches. The tooltips say one lets email events reuse items and the other
        // fires events without waiting.
        event_reuse.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        event_reuse.setToolTipText("When an event runs, normally if an email is sent, the upload item will not be used for other events.  Enabling this option lets you have mutiple emails proces the same items.");
        event_reuse.setText("Allow re-use in Email Events");
        event_reuse.setBounds(new Rectangle(349, 394, 248, 20));
        // Global SFTP switches on the Encryption SSH tab. Their tooltips describe fixing bad paths
        // and deleting non-empty folders.
        sftp_auto_fix_path.setToolTipText("Some SFTP clients issue commands incorrectly, and this fixes them transparently.");
        sftp_auto_fix_path.setText("Auto fix invalid /path/path dir names.");
        sftp_auto_fix_path.setBounds(new Rectangle(9, 162, 294, 22));
        sftp_recurse_delete.setBounds(new Rectangle(9, 191, 287, 22));
        sftp_recurse_delete.setText("Allow deletion of non empty folders.");
        sftp_recurse_delete.setToolTipText("If a non empty folder is deleted, " + LOC.G("BraneVik") + " will delete its contents.");
        // Plugin chooser on the Plugins page, filled from server_info near the end of jbInit.
        pluginsCombo.setOpaque(false);
        pluginsCombo.setBounds(new Rectangle(211, 29, 223, 27));
        // These are added to the SSH tab before their bounds are set. That is fine with a null
        // layout, because bounds take effect whenever they are applied.
        ssh_debug_logging_text.setBounds(new Rectangle(140, 232, 189, 22));
        SSH.add(sftp_recurse_delete, null);
        SSH.add(jLabel95, null);
        SSH.add(ssh_debug_logging_text, null);
        SSH.add(ssh_encoding, null);
        SSH.add(jLabel8110, null);
        jLabel95.setBounds(new Rectangle(5, 228, 130, 30));
        jLabel95.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel95.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel95.setVisible(true);
        jLabel95.setText("SSH Debug Log File:");
        jLabel95.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel95.setForeground(Color.black);
        // Global SSH text encoding box, such as UTF8.
        ssh_encoding.setVisible(true);
        ssh_encoding.setToolTipText("Text encoding for SSH connections (UTF8,ISO8859-1,etc.)");
        ssh_encoding.setBounds(new Rectangle(138, 273, 68, 20));
        jLabel8110.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel8110.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8110.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel8110.setForeground(Color.black);
        jLabel8110.setText("Text encoding for SSH:");
        jLabel8110.setVisible(true);
        jLabel8110.setBounds(new Rectangle(3, 273, 145, 20));
        jLabel8110.setToolTipText("");
        // Misc switches for '.zipstream' and ':filetree'.
        allow_zipstream_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        allow_zipstream_cb.setOpaque(false);
        allow_zipstream_cb.setText("Allow '.zipstream' Expansion");
        allow_zipstream_cb.setBounds(new Rectangle(6, 335, 221, 20));
        allow_filetree_cb.setBounds(new Rectangle(6, 358, 221, 20));
        allow_filetree_cb.setText("Allow Magic ':filetree' Download");
        allow_filetree_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        allow_filetree_cb.setOpaque(false);
        // Misc switch under the reuse switch.
        event_asynch.setBounds(new Rectangle(349, 421, 248, 20));
        event_asynch.setText("Run Events Asynchronously");
        event_asynch.setToolTipText("When an event is fired, just fire it and move on, don't wait for it to complete.");
        event_asynch.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // First virtual IP inside serverBeatPanel. Like the second IP and the adapter name, each
        // key release reports a server change.
        vipText.setToolTipText("LAN IP that " + LOC.G("BraneVik") + " will take over and use.  Cannot already be in " + "use.");
        vipText.addKeyListener(new java.awt.event.KeyAdapter() {public void keyReleased(KeyEvent e) {if (e.getID()==e.KEY_TYPED) return; server_changes_made_actionPerformed(null); }});
        vipText.setBounds(new Rectangle(93, 21, 169, 23));
        jLabel217.setBounds(new Rectangle(8, 22, 86, 20));
        jLabel217.setVisible(true);
        jLabel217.setText("Virtual IP 1:");
        jLabel217.setForeground(Color.black);
        jLabel217.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel217.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel217.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Framed by titledBorder3 at the bottom of the Advanced tab, 319 by 106.
        serverBeatPanel.setBorder(titledBorder3);
        serverBeatPanel.setBounds(new Rectangle(3, 385, 319, 106));
        serverBeatPanel.setLayout(null);
        jLabel218.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel218.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel218.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel218.setForeground(Color.black);
        jLabel218.setText("Virtual IP 2:");
        jLabel218.setVisible(true);
        jLabel218.setBounds(new Rectangle(8, 47, 86, 20));
        vip2Text.setBounds(new Rectangle(93, 46, 169, 23));
        vip2Text.addKeyListener(new java.awt.event.KeyAdapter() {public void keyReleased(KeyEvent e) {if (e.getID()==e.KEY_TYPED) return; server_changes_made_actionPerformed(null); }});
        vip2Text.setToolTipText("LAN IP that " + LOC.G("BraneVik") + " will take over and use.  Cannot already be in " + "use.");
        // Per the tooltip, the name the OS uses for the adapter that receives the virtual IPs.
        adapterText.setToolTipText("Adapter to assign the VIPs to.  Must be the name the OS refers to the adapter as.");
        adapterText.addKeyListener(new java.awt.event.KeyAdapter() {public void keyReleased(KeyEvent e) {if (e.getID()==e.KEY_TYPED) return; server_changes_made_actionPerformed(null); }});
        adapterText.setBounds(new Rectangle(174, 75, 138, 23));
        jLabel219.setBounds(new Rectangle(8, 76, 169, 20));
        jLabel219.setVisible(true);
        jLabel219.setText("Ethernet Adapter OS Name:");
        jLabel219.setForeground(Color.black);
        jLabel219.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel219.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel219.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Minimum password length on the Password tab. It is hidden when Common.V() returns 4.
        min_password_length.setVisible(true);
        min_password_length.setToolTipText("When a password is changed, it must be at least this long.  Also, new passwords in the suer manager must be at least this long.");
        min_password_length.setBounds(new Rectangle(283, 241, 62, 20));
        minPasswordLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        minPasswordLabel.setHorizontalAlignment(SwingConstants.LEFT);
        minPasswordLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        minPasswordLabel.setForeground(Color.black);
        minPasswordLabel.setText("New password minimum length:");
        minPasswordLabel.setVisible(true);
        minPasswordLabel.setBounds(new Rectangle(31, 241, 257, 20));
        minPasswordLabel.setToolTipText("");
        // Options-tab switches. Both are hidden when Common.V() returns 4.
        hide_html_flash_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        hide_html_flash_cb.setText("Hide HTML/Flash login choice.");
        hide_html_flash_cb.setBounds(new Rectangle(339, 410, 265, 22));
        default_flash_cb.setBounds(new Rectangle(339, 434, 265, 22));
        default_flash_cb.setText("By default use Flash interface.");
        default_flash_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // crush4StatsPanel and crush5StatsPanel share the origin (8, 91) on General Settings. Only
        // one is visible at a time: crush5 by default, crush4 when Common.V() returns 4.
        crush4StatsPanel.setBorder(titledBorder4);
        crush4StatsPanel.setOpaque(false);
        crush4StatsPanel.setBounds(new Rectangle(8, 91, 462, 167));
        crush4StatsPanel.setLayout(null);
        titledBorder4.setTitle("Reports / Statistics Settings");
        crush5StatsPanel.setBorder(titledBorder5);
        crush5StatsPanel.setOpaque(false);
        crush5StatsPanel.setBounds(new Rectangle(8, 91, 462, 108));
        crush5StatsPanel.setLayout(null);
        titledBorder5.setTitle("Reports / Statistics Settings");
        // Days of transfer history. The tooltip says a value longer than the session days is
        // ignored.
        stats_transfer_days.setHorizontalAlignment(SwingConstants.RIGHT);
        stats_transfer_days.setVisible(true);
        stats_transfer_days.setToolTipText("Track how many days worth of transfer information.  If this is longer than sessions, it will be ignored.");
        stats_transfer_days.setBounds(new Rectangle(310, 77, 70, 20));
        jLabel718.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel718.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel718.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel718.setForeground(Color.black);
        jLabel718.setText("Track how many days worth of transfer history:");
        jLabel718.setVisible(true);
        jLabel718.setBounds(new Rectangle(39, 75, 275, 20));
        jLabel7110.setBounds(new Rectangle(11, 50, 275, 20));
        jLabel7110.setVisible(true);
        jLabel7110.setText("Track how many days worth of session history:");
        jLabel7110.setForeground(Color.black);
        jLabel7110.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel7110.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7110.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Days of session history, which per the tooltip may be longer than the transfer history.
        stats_session_days.setBounds(new Rectangle(282, 52, 70, 20));
        stats_session_days.setToolTipText("Track how many days worth of session information to keep.  Session information can be tracked longer than transfer history.");
        stats_session_days.setVisible(true);
        stats_session_days.setHorizontalAlignment(SwingConstants.RIGHT);
        // Action combo on the Folder Monitor page at y 405, next to the Refresh button.
        folderMonitorAction.setBounds(new Rectangle(105, 405, 278, 27));
        // Contents of General Settings.
        General_Settings.add(stats_min_field, null);
        General_Settings.add(jLabel76, null);
        crush4StatsPanel.add(jLabel77, null);
        crush4StatsPanel.add(stats_download_count_field, null);
        crush4StatsPanel.add(stats_upload_count_field, null);
        crush4StatsPanel.add(jLabel78, null);
        crush4StatsPanel.add(jLabel79, null);
        crush4StatsPanel.add(stats_ips_count_field, null);
        crush4StatsPanel.add(jLabel81, null);
        crush4StatsPanel.add(stats_dates_count_field, null);
        // Hidden by default; only the Common.V() == 4 branch shows it.
        crush4StatsPanel.setVisible(false);
        jLabel15.setBounds(new Rectangle(279, 35, 67, 20));
        General_Settings.add(jLabel15);
        jLabel15.setVisible(true);
        jLabel15.setText("Incoming:");
        jLabel15.setForeground(Color.black);
        jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel15.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Incoming speed box on the same row as the outgoing one, followed by its K/sec label.
        max_server_upload_speed_field.setBounds(new Rectangle(343, 35, 54, 20));
        General_Settings.add(max_server_upload_speed_field);
        max_server_upload_speed_field.setToolTipText(LOC.G("Maximum incoming speed that the server will consume.\tIf it exceeds this, it will pause until the average speed falls below."));
        max_server_upload_speed_field.setVisible(true);
        max_server_upload_speed_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setBounds(new Rectangle(398, 35, 50, 20));
        General_Settings.add(jLabel16);
        jLabel16.setVisible(true);
        jLabel16.setText(LOC.G("K/sec"));
        jLabel16.setForeground(Color.black);
        jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel16.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        
        // Local label. It stays reachable inside jbInit, so the Common.V() == 4 branch can hide it
        // with its field.
        JLabel bandwidth_immune_ips_label = new JLabel("IP Patterns Immune to Speed:");
        bandwidth_immune_ips_label.setFont(new Font("Arial", Font.PLAIN, 12));
        bandwidth_immune_ips_label.setBounds(8, 63, 182, 16);
        General_Settings.add(bandwidth_immune_ips_label);
        
        // Created here, so the field holds this instance only from this point of jbInit. The
        // tooltip asks for comma-separated IP patterns that are exempt from the speed limits.
        bandwidth_immune_ips = new JTextField();
        bandwidth_immune_ips.setToolTipText("These IP patterns will not be restricted by the server speed limits.  Separate multiple with commas.  Example: 192.168.*,127.0.0.1");
        bandwidth_immune_ips.setBounds(185, 59, 285, 20);
        General_Settings.add(bandwidth_immune_ips);
        bandwidth_immune_ips.setColumns(10);
        crush5StatsPanel.add(stats_transfer_days, null);
        crush5StatsPanel.add(jLabel718, null);
        crush5StatsPanel.add(jLabel7110, null);
        crush5StatsPanel.add(stats_session_days, null);
        // Both statistics panels are added. Visibility decides which one shows.
        General_Settings.add(crush5StatsPanel, null);
        General_Settings.add(crush4StatsPanel, null);
        crush5StatsPanel.setVisible(true);
        // Contents of the Misc tab.
        Misc.add(beep_checkbox, null);
        Misc.add(splash_checkbox, null);
        Misc.add(macbinary_checkbox, null);
        Misc.add(epsveprt_checkbox, null);
        Misc.add(newversion_checkbox, null);
        Misc.add(binary_mode_retr_checkbox, null);
        Misc.add(binary_mode_stor_checkbox, null);
        Misc.add(auto_ip_discovery_checkbox, null);
        Misc.add(discover_ip_refresh_field, null);
        Misc.add(bonjour_enabled_checkbox, null);
        Misc.add(lsla_checkbox, null);
        Misc.add(allow_directory_caching_checkbox, null);
        Misc.add(jLabel82, null);
        Misc.add(user_default_folder_privs_field, null);
        Misc.add(jLabel83, null);
        Misc.add(log_date_format_field, null);
        Misc.add(jLabel86, null);
        Misc.add(default_system_owner_field, null);
        // Added to Misc but hidden. Its default text is built from two LOC.G calls.
        rendezvous_name.setBounds(new Rectangle(244, 147, 170, 20));
        Misc.add(rendezvous_name, null);
        rendezvous_name.setText(LOC.G(LOC.G("BraneVik") + " Server"));
        rendezvous_name.setVisible(false);
        rendezvous_name.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        Misc.add(slow_directory_scanners_cb, null);
        Misc.add(disable_referer_cookie_cb, null);
        Misc.add(jLabel87, null);
        Misc.add(default_system_group_field, null);
        Misc.add(jLabel89, null);
        Misc.add(localization_field, null);
        Misc.add(jLabel88, null);
        Misc.add(user_backup_count_field, null);
        Misc.add(jLabel813, null);
        Misc.add(zipCompressionLevel_combo, null);
        Misc.add(disable_mdtm_modifications_cb, null);
        Misc.add(delete_partial_uploads_cb, null);
        Misc.add(disable_dir_filter_cb, null);
        Misc.add(event_reuse, null);
        Misc.add(jLabel815, null);
        Misc.add(dirListingInterval_field, null);
        Misc.add(jLabel818, null);
        Misc.add(invalid_usernames_seconds_field, null);
        Misc.add(remote_admin_interval_field, null);
        Misc.add(jLabel817, null);
        // Label for the start message box, jScrollPane9 at y 537, at the bottom of the Misc tab.
        jLabel8112.setToolTipText("");
        jLabel8112.setBounds(new Rectangle(6, 544, 145, 20));
        jLabel8112.setVisible(true);
        // WebDAV timezone offset on the Misc tab at y 455.
        webdav_timezone.setBounds(new Rectangle(164, 455, 61, 20));
        webdav_timezone.setToolTipText("Text encoding for SSH connections (UTF8,ISO8859-1,etc.)");
        webdav_timezone.setVisible(true);
        jLabel8113.setToolTipText("");
        jLabel8113.setBounds(new Rectangle(6, 455, 158, 20));
        jLabel8113.setVisible(true);
        jLabel8113.setText("WebDAV Timezone Offset:");
        jLabel8113.setForeground(Color.black);
        jLabel8113.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel8113.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8113.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

        Misc.add(jLabel8113, null);
        Misc.add(webdav_timezone, null);

        // Per the tooltip, user names are made lowercase at login.
        lowercase_usernames.setToolTipText("When a user logs in, the username will be made lowercase.");
        lowercase_usernames.setText("Force Lowercase Usernames");
        lowercase_usernames.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        lowercase_usernames.setBounds(new Rectangle(349, 421, 248, 20));
        // Replaces the bounds set on the line before. The y 450 placement is the one that takes
        // effect.
        lowercase_usernames.setBounds(349, 450, 248, 20);
        Misc.add(lowercase_usernames);

        jLabel8112.setText("Server Start Message:");
        jLabel8112.setForeground(Color.black);
        jLabel8112.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel8112.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8112.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

        Misc.add(jLabel8112, null);
        // Contents of the global SSL tab.
        SSL.add(keystorepw_field, null);
        SSL.add(cert_path_field, null);
        SSL.add(jLabel85, null);
        SSL.add(keypw_field, null);
        SSL.add(keystorepwLabel, null);
        SSL.add(keypwLabel, null);
        SSL.add(get_temp_key_button, null);
        SSL.add(test_cert_button, null);
        SSL.add(pick_cert_button, null);
        // More of General Settings. jLabel2 is hidden a little further down.
        General_Settings.add(jLabel2);
        General_Settings.add(jLabel1, null);
        General_Settings.add(max_users_field, null);
        jLabel18.setBounds(new Rectangle(8, 35, 182, 20));
        General_Settings.add(jLabel18);
        jLabel18.setVisible(true);
        jLabel18.setText(LOC.G("Max Server Outgoing Speed:"));
        jLabel18.setForeground(Color.black);
        jLabel18.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel18.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        General_Settings.add(max_server_download_speed_field);
        General_Settings.add(jLabel810, null);
        General_Settings.add(jLabel811, null);
        General_Settings.add(jLabel812, null);
        General_Settings.add(smtp_server_field, null);
        General_Settings.add(smtp_user_field, null);
        General_Settings.add(smtp_pass_field, null);
        General_Settings.add(test_email_button, null);
        General_Settings.add(smtp_ssl_cb, null);
        General_Settings.add(recycle_path_button, null);
        General_Settings.add(recycle_path_field, null);
        General_Settings.add(recycle_cb, null);
        General_Settings.add(ftp_welcome_message_pane, null);
        General_Settings.add(jLabel814, null);
        General_Settings.add(smtp_from_field, null);
        General_Settings.add(jLabel819, null);
        General_Settings.add(smtp_html_cb, null);
        General_Settings.add(jLabel19);
        // Puts the global welcome text inside its scroll pane.
        ftp_welcome_message_pane.setViewportView(ftp_welcome_message_text);
        // OK and Cancel. Their tooltips describe saving and aborting, and their handlers are
        // attached near the end of jbInit.
        ok_button.setAlignmentY((float) 0.0);
        ok_button.setToolTipText(LOC.G("Close and save changes."));
        ok_button.setVisible(true);
        ok_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        ok_button.setRolloverEnabled(false);
        ok_button.setText(LOC.G("OK"));
        cancel_button.setAlignmentY((float) 0.0);
        cancel_button.setToolTipText(LOC.G("Close and abort changes."));
        cancel_button.setVisible(true);
        cancel_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        cancel_button.setRolloverEnabled(false);
        cancel_button.setText(LOC.G("Cancel"));
        // Reset button, handled by defaults_buttonActionPerformed. The tooltip says it resets
        // everything.
        defaults_button.setAlignmentY((float) 0.0);
        defaults_button.setToolTipText(LOC.G("Reset EVERYTHING to the defaults."));
        defaults_button.setVisible(true);
        defaults_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        defaults_button.setRolloverEnabled(false);
        defaults_button.setText(LOC.G("Reset ALL Prefs to Default"));
        // IP / Servers page with a null layout.
        Server_Settings.setVisible(true);
        Server_Settings.setLayout(null);
        jLabel24.setVisible(true);
        jLabel24.setText(LOC.G("IP Restrictions and Bans"));
        jLabel24.setForeground(Color.black);
        jLabel24.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel24.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        remove_ip_restriction_button.setToolTipText(LOC.G("Remove this restriction."));
        remove_ip_restriction_button.setVisible(true);
        remove_ip_restriction_button.setRolloverEnabled(false);
        remove_ip_restriction_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        remove_ip_restriction_button.setText(LOC.G("Remove"));
        add_server_button.setToolTipText(LOC.G("Add a new server port to the list.  Then save and stop and start the server."));
        add_server_button.setVisible(true);
        add_server_button.setRolloverEnabled(false);
        add_server_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        add_server_button.setText(LOC.G("Add"));
        remove_server.setToolTipText(LOC.G("Delete this server."));
        remove_server.setVisible(true);
        remove_server.setRolloverEnabled(false);
        remove_server.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        remove_server.setText(LOC.G("Remove"));
        jLabel3.setVisible(true);
        // Header over the server list naming the protocols a server item can use.
        jLabel3.setText(LOC.G("Server Items : (FTP / FTPS / SFTP / HTTP & WebDAV / HTTPS & WebDAV)"));
        jLabel3.setForeground(Color.black);
        jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Restrictions switch.
        deny_fxp_checkbox.setAlignmentY((float) 0.0);
        deny_fxp_checkbox.setToolTipText(LOC.G("If this is enabled FXP transfers will fail, but the server will be more secure."));
        deny_fxp_checkbox.setVisible(true);
        deny_fxp_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        deny_fxp_checkbox.setRolloverEnabled(false);
        deny_fxp_checkbox.setOpaque(false);
        deny_fxp_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        deny_fxp_checkbox.setText(LOC.G("Deny FXP?"));
        deny_fxp_checkbox.setBackground(Color.lightGray);
        deny_localhost_admin_checkbox.setAlignmentY((float) 0.0);
        deny_localhost_admin_checkbox.setToolTipText(LOC.G("If this is enabled, local automatic remote admin login will be disabled (for use when being run as a service.)"));
        deny_localhost_admin_checkbox.setVisible(true);
        deny_localhost_admin_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        deny_localhost_admin_checkbox.setRolloverEnabled(false);
        deny_localhost_admin_checkbox.setOpaque(false);
        deny_localhost_admin_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        deny_localhost_admin_checkbox.setText(LOC.G("Deny localhost automatic remote administration?"));
        deny_localhost_admin_checkbox.setBackground(Color.lightGray);
        // Misc switch set up like the others.
        auto_ip_discovery_checkbox.setAlignmentY((float) 0.0);
        auto_ip_discovery_checkbox.setToolTipText(LOC.G("Discovers your current IP and uses it."));
        auto_ip_discovery_checkbox.setVisible(true);
        auto_ip_discovery_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        auto_ip_discovery_checkbox.setRolloverEnabled(false);
        auto_ip_discovery_checkbox.setOpaque(false);
        auto_ip_discovery_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        auto_ip_discovery_checkbox.setText(LOC.G("Auto IP discovery refresh interval in minutes :"));
        auto_ip_discovery_checkbox.setBackground(Color.lightGray);
        discover_ip_refresh_field.setToolTipText(LOC.G("This IP will be used every time you startup " + LOC.G("BraneVik") + "."));
        discover_ip_refresh_field.setVisible(true);
        discover_ip_refresh_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setVisible(true);
        jLabel7.setText(LOC.G("Passive port range:"));
        jLabel7.setForeground(Color.black);
        jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        pasv_ports_field.setToolTipText(LOC.G("Starting and stopping port for PASV ports."));
        pasv_ports_field.setVisible(true);
        pasv_ports_field.setHorizontalAlignment(SwingConstants.RIGHT);
        // Visibility set on a tab page does not last. JTabbedPane hides every page except the
        // selected one when pages are added and when the selection changes.
        General_Settings.setVisible(false);
        General_Settings.setLayout(null);
        splash_checkbox.setAlignmentY((float) 0.0);
        splash_checkbox.setToolTipText(LOC.G("Hide the splash screen at startup."));
        splash_checkbox.setVisible(true);
        splash_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        splash_checkbox.setRolloverEnabled(false);
        splash_checkbox.setOpaque(false);
        splash_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        splash_checkbox.setText(LOC.G("Hide Splash Screen?"));
        splash_checkbox.setBackground(Color.lightGray);
        // Log to Disk switch at the top of Logging Settings.
        log_file_checkbox.setAlignmentY((float) 0.0);
        log_file_checkbox.setToolTipText(LOC.G("Determines whether the log is written to a file or not."));
        log_file_checkbox.setVisible(true);
        log_file_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        log_file_checkbox.setRolloverEnabled(false);
        log_file_checkbox.setOpaque(false);
        log_file_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        log_file_checkbox.setText(LOC.G("Log to Disk"));
        log_file_checkbox.setBackground(Color.lightGray);
        max_server_download_speed_field.setToolTipText(LOC.G("Maximum outgoing speed that the server will consume.  If it exceeds this, it will pause until the average speed falls below."));
        max_server_download_speed_field.setVisible(true);
        max_server_download_speed_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setVisible(true);
        jLabel19.setText(LOC.G("K/sec"));
        jLabel19.setForeground(Color.black);
        jLabel19.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel19.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Hidden "K" label.
        jLabel2.setVisible(false);
        jLabel2.setText("K");
        jLabel2.setForeground(Color.black);
        jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        beep_checkbox.setAlignmentY((float) 0.0);
        beep_checkbox.setToolTipText(LOC.G("System beep will be sounded upon every user connection attempt."));
        beep_checkbox.setVisible(true);
        beep_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        beep_checkbox.setRolloverEnabled(false);
        beep_checkbox.setOpaque(false);
        beep_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        beep_checkbox.setText(LOC.G("Beep when users connect?"));
        beep_checkbox.setBackground(Color.lightGray);
        // Size-based rolling switch.
        roll_log_checkbox.setAlignmentY((float) 0.0);
        roll_log_checkbox.setVisible(true);
        roll_log_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        roll_log_checkbox.setRolloverEnabled(false);
        roll_log_checkbox.setOpaque(false);
        roll_log_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        roll_log_checkbox.setText(LOC.G("Enable Log Rolling"));
        roll_log_checkbox.setBackground(Color.lightGray);
        roll_log_size_field.setVisible(true);
        roll_log_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
        roll_log_count_field.setVisible(true);
        roll_log_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel37.setVisible(true);
        jLabel37.setText(LOC.G("Keep how many files :"));
        jLabel37.setForeground(Color.black);
        jLabel37.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel37.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel37.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        binary_mode_retr_checkbox.setAlignmentY((float) 0.0);
        binary_mode_retr_checkbox.setToolTipText(LOC.G("Server uses BINARY mode instead of ASCII mode."));
        binary_mode_retr_checkbox.setVisible(true);
        binary_mode_retr_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        binary_mode_retr_checkbox.setRolloverEnabled(false);
        binary_mode_retr_checkbox.setOpaque(false);
        binary_mode_retr_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        binary_mode_retr_checkbox.setText(LOC.G("Always do RETR in BINARY?"));
        binary_mode_retr_checkbox.setBackground(Color.lightGray);
        binary_mode_stor_checkbox.setAlignmentY((float) 0.0);
        binary_mode_stor_checkbox.setToolTipText(LOC.G("Server uses BINARY mode instead of ASCII mode."));
        binary_mode_stor_checkbox.setVisible(true);
        binary_mode_stor_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        binary_mode_stor_checkbox.setRolloverEnabled(false);
        binary_mode_stor_checkbox.setOpaque(false);
        binary_mode_stor_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        binary_mode_stor_checkbox.setText(LOC.G("Always do STOR in BINARY?"));
        binary_mode_stor_checkbox.setBackground(Color.lightGray);
        // Labels for the statistics rows.
        jLabel76.setVisible(true);
        jLabel76.setText("Save  statistics to disk interval in minutes:");
        jLabel76.setForeground(Color.black);
        jLabel76.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel76.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel76.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        stats_min_field.setToolTipText(LOC.G("Save stats to disk every so often.\tOtherwise they could be lost in a crash."));
        stats_min_field.setVisible(true);
        stats_min_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel77.setVisible(true);
        jLabel77.setText(LOC.G("Track how many different downloaded files per username:"));
        jLabel77.setForeground(Color.black);
        jLabel77.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel77.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel77.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        stats_download_count_field.setToolTipText(LOC.G("Number of files to track.  Too many and you'll run out of memory."));
        stats_download_count_field.setVisible(true);
        stats_download_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel78.setVisible(true);
        jLabel78.setText(LOC.G("Track how many different uploaded files per username:"));
        jLabel78.setForeground(Color.black);
        jLabel78.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel78.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel78.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        stats_upload_count_field.setToolTipText(LOC.G("Number of files to track.\tToo many and you'll run out of memory."));
        stats_upload_count_field.setVisible(true);
        stats_upload_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel79.setVisible(true);
        jLabel79.setText(LOC.G("Track how many ips per user:"));
        jLabel79.setForeground(Color.black);
        jLabel79.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel79.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel79.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        stats_ips_count_field.setToolTipText(LOC.G("Track how many logins.\tToo many and it will take forever to launch and quit " + LOC.G("BraneVik") + "."));
        stats_ips_count_field.setVisible(true);
        stats_ips_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel81.setVisible(true);
        jLabel81.setText(LOC.G("Track how many login date & times per user:"));
        jLabel81.setForeground(Color.black);
        jLabel81.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel81.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        stats_dates_count_field.setToolTipText(LOC.G("Track how many unique IPs with logins."));
        stats_dates_count_field.setVisible(true);
        stats_dates_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        // Label for the server window buffer.
        lblLogBuffer.setVisible(true);
        lblLogBuffer.setText(LOC.G("Server Window Log Buffer"));
        lblLogBuffer.setForeground(Color.black);
        lblLogBuffer.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblLogBuffer.setHorizontalAlignment(SwingConstants.LEFT);
        lblLogBuffer.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        log_buffer_field.setToolTipText(LOC.G("Rolling buffer amount (kilobytes in memory) for log window."));
        log_buffer_field.setVisible(true);
        log_buffer_field.setHorizontalAlignment(SwingConstants.RIGHT);
        // Restrictions page with a null layout.
        Restrictions.setVisible(false);
        Restrictions.setLayout(null);
        // Day checkboxes, all set up the same way.
        day_of_week1.setAlignmentY((float) 0.0);
        day_of_week1.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week1.setVisible(true);
        day_of_week1.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week1.setRolloverEnabled(false);
        day_of_week1.setOpaque(false);
        day_of_week1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        day_of_week1.setText(LOC.G("Sun"));
        day_of_week1.setBackground(Color.lightGray);
        day_of_week2.setAlignmentY((float) 0.0);
        day_of_week2.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week2.setVisible(true);
        day_of_week2.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week2.setRolloverEnabled(false);
        day_of_week2.setOpaque(false);
        day_of_week2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        day_of_week2.setText(LOC.G("Mon"));
        day_of_week2.setBackground(Color.lightGray);
        day_of_week3.setAlignmentY((float) 0.0);
        day_of_week3.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week3.setVisible(true);
        day_of_week3.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week3.setRolloverEnabled(false);
        day_of_week3.setOpaque(false);
        day_of_week3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        day_of_week3.setText(LOC.G("Tues"));
        day_of_week3.setBackground(Color.lightGray);
        day_of_week4.setAlignmentY((float) 0.0);
        day_of_week4.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week4.setVisible(true);
        day_of_week4.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week4.setRolloverEnabled(false);
        day_of_week4.setOpaque(false);
        day_of_week4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        day_of_week4.setText(LOC.G("Wed"));
        day_of_week4.setBackground(Color.lightGray);
        day_of_week5.setAlignmentY((float) 0.0);
        day_of_week5.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week5.setVisible(true);
        day_of_week5.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week5.setRolloverEnabled(false);
        day_of_week5.setOpaque(false);
        day_of_week5.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        day_of_week5.setText(LOC.G("Thu"));
        day_of_week5.setBackground(Color.lightGray);
        day_of_week6.setAlignmentY((float) 0.0);
        day_of_week6.setVisible(true);
        day_of_week6.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week6.setRolloverEnabled(false);
        day_of_week6.setOpaque(false);
        day_of_week6.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        day_of_week6.setText(LOC.G("Fri"));
        day_of_week6.setBackground(Color.lightGray);
        day_of_week7.setAlignmentY((float) 0.0);
        day_of_week7.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week7.setVisible(true);
        day_of_week7.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week7.setRolloverEnabled(false);
        day_of_week7.setOpaque(false);
        day_of_week7.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        day_of_week7.setText(LOC.G("Sat"));
        day_of_week7.setBackground(Color.lightGray);
        jLabel22.setVisible(true);
        jLabel22.setText(LOC.G("Days of the week users are allowed to connect :"));
        jLabel22.setForeground(Color.black);
        jLabel22.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel22.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Connection row defaults: "Maximum of 20 attempts in 60 seconds, then banned for 5
        // minutes".
        jLabel14.setVisible(true);
        jLabel14.setText(LOC.G("Hammering Connection Settings :"));
        jLabel14.setForeground(Color.black);
        jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel14.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        hammer_banning_field.setToolTipText(LOC.G("Number of seconds that the connection attempts must be made in."));
        hammer_banning_field.setVisible(true);
        hammer_banning_field.setText("60");
        hammer_banning_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setVisible(true);
        jLabel12.setText(LOC.G("seconds, then banned for"));
        jLabel12.setForeground(Color.black);
        jLabel12.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel12.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel12.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        ban_timeout_field.setToolTipText(LOC.G("Timer for how long they are banned. (0 = permanent ban)"));
        ban_timeout_field.setVisible(true);
        ban_timeout_field.setText("5");
        ban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setVisible(true);
        jLabel17.setText(LOC.G("minutes."));
        jLabel17.setForeground(Color.black);
        jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel17.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel10.setVisible(true);
        jLabel10.setText(LOC.G("Maximum of"));
        jLabel10.setForeground(Color.black);
        jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        hammer_attempts_field.setToolTipText(LOC.G("Max attempts (connections from same IP)"));
        hammer_attempts_field.setVisible(true);
        hammer_attempts_field.setText("20");
        hammer_attempts_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setVisible(true);
        jLabel11.setText(LOC.G("attempts in"));
        jLabel11.setForeground(Color.black);
        jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel11.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Double buffered, with autoscroll, for the filename filter text.
        filename_filters_field_pane.setDoubleBuffered(true);
        filename_filters_field_pane.setVisible(true);
        filename_filters_field_pane.setAutoscrolls(true);
        filename_filters_field.setToolTipText(LOC.G("Filter listings that are blocked in various ways."));
        filename_filters_field.setVisible(true);
        filename_filters_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel47.setVisible(true);
        jLabel47.setText(LOC.G("Filename Filters (blocks matching names)"));
        jLabel47.setForeground(Color.black);
        jLabel47.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel47.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel47.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        filename_filters_add.setToolTipText(LOC.G("Add a new filename filter."));
        filename_filters_add.setVisible(true);
        filename_filters_add.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        filename_filters_add.setText(LOC.G("Add"));
        jLabel38.setVisible(true);
        jLabel38.setText(LOC.G("Download Queue Size:"));
        jLabel38.setForeground(Color.black);
        jLabel38.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel38.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel38.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Queue size boxes all start at "0".
        download_queue_size_field.setVisible(true);
        download_queue_size_field.setText("0");
        download_queue_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
        download_queueing_checkbox.setAlignmentY((float) 0.0);
        download_queueing_checkbox.setVisible(true);
        download_queueing_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        download_queueing_checkbox.setRolloverEnabled(false);
        download_queueing_checkbox.setOpaque(false);
        download_queueing_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        download_queueing_checkbox.setText(LOC.G("Download Queueing?"));
        download_queueing_checkbox.setBackground(Color.lightGray);
        download_queue_size_max_field.setVisible(true);
        download_queue_size_max_field.setText("0");
        download_queue_size_max_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel43.setVisible(true);
        jLabel43.setText(LOC.G("Max:"));
        jLabel43.setForeground(Color.black);
        jLabel43.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel43.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel43.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        upload_queue_size_field.setVisible(true);
        upload_queue_size_field.setText("0");
        upload_queue_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel44.setVisible(true);
        jLabel44.setText(LOC.G("Upload Queue Size:"));
        jLabel44.setForeground(Color.black);
        jLabel44.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel44.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel44.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        upload_queueing_checkbox.setAlignmentY((float) 0.0);
        upload_queueing_checkbox.setVisible(true);
        upload_queueing_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        upload_queueing_checkbox.setRolloverEnabled(false);
        upload_queueing_checkbox.setOpaque(false);
        upload_queueing_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        upload_queueing_checkbox.setText(LOC.G("Upload Queueing?"));
        upload_queueing_checkbox.setBackground(Color.lightGray);
        upload_queue_size_max_field.setVisible(true);
        upload_queue_size_max_field.setText("0");
        upload_queue_size_max_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel45.setVisible(true);
        jLabel45.setText(LOC.G("Max:"));
        jLabel45.setForeground(Color.black);
        jLabel45.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel45.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel45.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Command row defaults: "Maximum of 20 attempts in 60 seconds, then banned for 5 minutes".
        jLabel71.setVisible(true);
        jLabel71.setText(LOC.G("Maximum of"));
        jLabel71.setForeground(Color.black);
        jLabel71.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel71.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel71.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel72.setVisible(true);
        jLabel72.setText(LOC.G("Hammering Command Settings :"));
        jLabel72.setForeground(Color.black);
        jLabel72.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel72.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel72.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        chammer_attempts_field.setToolTipText(LOC.G("Max attempts (Failed commands from the same user.)"));
        chammer_attempts_field.setVisible(true);
        chammer_attempts_field.setText("20");
        chammer_attempts_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel73.setVisible(true);
        jLabel73.setText(LOC.G("attempts in"));
        jLabel73.setForeground(Color.black);
        jLabel73.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel73.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel73.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        chammer_banning_field.setToolTipText(LOC.G("Number of seconds that the failed commands must be made in."));
        chammer_banning_field.setVisible(true);
        chammer_banning_field.setText("60");
        chammer_banning_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel74.setVisible(true);
        jLabel74.setText(LOC.G("seconds, then banned for"));
        jLabel74.setForeground(Color.black);
        jLabel74.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel74.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel74.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        cban_timeout_field.setToolTipText(LOC.G("Timer for how long they are banned. (0 = permanent ban)"));
        cban_timeout_field.setVisible(true);
        cban_timeout_field.setText("5");
        cban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel75.setVisible(true);
        jLabel75.setText(LOC.G("minutes."));
        jLabel75.setForeground(Color.black);
        jLabel75.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel75.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel75.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Logging page. Its only child is log_options_tabPane.
        Logging_Options.setVisible(false);
        Logging_Options.setLayout(null);
        log_options_tabPane.setVisible(true);
        log_options_tabPane.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Server Window Options and Log File Options tabs.
        To_The_Server_Window.setVisible(true);
        To_The_Log_File.setVisible(false);
        // Encryption page, holding the Encryption tabbed pane.
        Encryption_SSH_SSL.setVisible(false);
        Encryption_SSH_SSL.setLayout(null);
        // Browse button for the global certificate, handled by pick_cert_buttonActionPerformed.
        pick_cert_button.setAlignmentY((float) 0.0);
        pick_cert_button.setToolTipText(LOC.G("Pick a certificate to be used for SSL connections."));
        pick_cert_button.setVisible(true);
        pick_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        pick_cert_button.setRolloverEnabled(false);
        pick_cert_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        pick_cert_button.setText("Browse...");
        // Test button; its listener calls testSelectedCert() directly.
        test_cert_button.setAlignmentY((float) 0.0);
        test_cert_button.setToolTipText(LOC.G("Test the current certificate to verify the passwords are correct."));
        test_cert_button.setVisible(true);
        test_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        test_cert_button.setRolloverEnabled(false);
        test_cert_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        test_cert_button.setText(LOC.G("Test Certificate"));
        // Generate Self Signed Certificate, handled by get_temp_key_buttonActionPerformed.
        get_temp_key_button.setAlignmentY((float) 0.0);
        get_temp_key_button.setToolTipText("Generates a private unsigned key for testing use.");
        get_temp_key_button.setVisible(true);
        get_temp_key_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        get_temp_key_button.setRolloverEnabled(false);
        get_temp_key_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        get_temp_key_button.setText("Generate Self Signed Certificate");
        // Labels for the global keystore boxes.
        jLabel85.setVisible(true);
        jLabel85.setText("Keystore Location:");
        jLabel85.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel85.setForeground(Color.black);
        cert_path_field.setToolTipText(LOC.G("Location of the current SSL certificate being used."));
        cert_path_field.setVisible(true);
        keystorepwLabel.setVisible(true);
        keystorepwLabel.setText("Keystore Password :");
        keystorepwLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        keystorepwLabel.setForeground(Color.black);
        keystorepw_field.setToolTipText(LOC.G("The 'keystorepw' for the certificate."));
        keystorepw_field.setVisible(true);
        keypwLabel.setVisible(true);
        keypwLabel.setText(LOC.G("Key Password :"));
        keypwLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        keypwLabel.setForeground(Color.black);
        keypw_field.setToolTipText(LOC.G("The 'keypw' for the certificate."));
        keypw_field.setVisible(true);
        // Dialog at (5, 40). The content pane's null layout means every child needs its own
        // bounds.
        this.setLocation(new Point(5, 40));
        this.getContentPane().setLayout(null);
        setTitle(LOC.G(LOC.G("BraneVik") + " Preferences"));
        // Contents of the server page.
        jPanel1.add(remove_server, null);
        jPanel1.add(add_server_button, null);
        jPanel1.add(jLabel3, null);
        // Contents of the General server tab.
        GeneralServerOptionsPanel.add(jLabel25, null);
        GeneralServerOptionsPanel.add(jLabel80, null);
        GeneralServerOptionsPanel.add(server_ip_field, null);
        GeneralServerOptionsPanel.add(ftp_aware_router_checkbox, null);
        GeneralServerOptionsPanel.add(jLabel7, null);
        GeneralServerOptionsPanel.add(pasv_ports_field, null);
        GeneralServerOptionsPanel.add(rdoFTP, null);
        GeneralServerOptionsPanel.add(jLabel27, null);
        GeneralServerOptionsPanel.add(btnLinkServer, null);
        GeneralServerOptionsPanel.add(server_item_port_field, null);
        GeneralServerOptionsPanel.add(jLabel26, null);
        GeneralServerOptionsPanel.add(server_item_ip_field, null);
        // Handled by rdoSERVERBEAT_actionPerformed.
        rdoSERVERBEAT.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rdoSERVERBEAT_actionPerformed(e);
                    }
                });
        rdoSFTP.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        rdoSFTP.setToolTipText(LOC.G("Use sftp://serverIP/ to access."));
        rdoSFTP.setText(LOC.G("SSH FTP (SFTP://)"));
        rdoSFTP.setBounds(new Rectangle(5, 317, 170, 22));
        rdoSFTP.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rdoSFTP_actionPerformed(e);
                    }
                });
        // Implicit SSL radio. Its listener calls rdoSSL_actionPerformed.
        rdoFTPS.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        rdoFTPS.setToolTipText(LOC.G("Use ftp://serverIP/ to access."));
        rdoFTPS.setText(LOC.G("Implicit SSL FTP (FTP://)"));
        rdoFTPS.setBounds(new Rectangle(5, 289, 327, 22));
        rdoFTPS.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rdoSSL_actionPerformed(e);
                    }
                });
        // HTTPS radio, handled by rdoHTTPS_actionPerformed.
        rdoHTTPS.setBounds(new Rectangle(5, 259, 327, 22));
        rdoHTTPS.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        rdoHTTPS.setToolTipText(LOC.G("Use https://serverIP/ to access."));
        rdoHTTPS.setText(LOC.G("Web Access SSL (HTTPS://) (This is also WebDAV.)"));
        rdoHTTPS.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rdoHTTPS_actionPerformed(e);
                    }
                });
        // HTTP radio, handled by rdoHTTP_actionPerformed.
        rdoHTTP.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        rdoHTTP.setToolTipText(LOC.G("Use http://serverIP/ to access."));
        rdoHTTP.setText(LOC.G("Web Access (HTTP://) (This is also WebDAV.)"));
        rdoHTTP.setBounds(new Rectangle(5, 230, 327, 22));
        rdoHTTP.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rdoHTTP_actionPerformed(e);
                    }
                });
        // Server list area on the left, 215 by 415.
        server_list_pane.setBounds(new Rectangle(8, 45, 215, 415));
        // Selecting a server calls server_list_valueChanged.
        server_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                server_list_valueChanged(e);
            }
        });
        server_list_pane.setVisible(true);
        server_list_pane.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        server_list.setVisible(true);
        server_list.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jPanel1.add(server_list_pane, null);
        server_list_pane.setViewportView(server_list);

        // User Connection Groups box under the server list. It is a local variable, but the
        // Common.V() == 4 branch later in jbInit hides it.
        JPanel userConnectionsGroupsPanel = new JPanel();
        userConnectionsGroupsPanel.setBounds(6, 472, 219, 83);
        jPanel1.add(userConnectionsGroupsPanel);
        
        userConnectionsGroupsPanel.setBorder(new TitledBorder(null, "User Connection Groups", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        userConnectionsGroupsPanel.setLayout(null);
        
        // Group combo inside the box.
        serverGroupsCombo.setBounds(5, 20, 214, 27);
        userConnectionsGroupsPanel.add(serverGroupsCombo);
        
        // Remove and Add for groups, handled by deleteServerGroup_actionPerformed and
        // addServerGroup_actionPerformed.
        JButton deleteServerGroup = new JButton("Remove");
        deleteServerGroup.setBounds(10, 51, 101, 21);
        userConnectionsGroupsPanel.add(deleteServerGroup);
        
        JButton addServerGroup = new JButton("Add");
        addServerGroup.setBounds(120, 51, 89, 21);
        userConnectionsGroupsPanel.add(addServerGroup);
        
        addServerGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addServerGroup_actionPerformed(e);
            }});
        
        deleteServerGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteServerGroup_actionPerformed(e);
            }});

        // Label for the per-server welcome message on the General server tab.
        JLabel lblFtpWelcomeMessage = new JLabel("FTP Welcome Message:");
        lblFtpWelcomeMessage.setFont(new Font("Arial", Font.PLAIN, 12));
        lblFtpWelcomeMessage.setBounds(33, 142, 202, 16);
        GeneralServerOptionsPanel.add(lblFtpWelcomeMessage);

        // Scroll pane for ftp_welcome_message.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(30, 164, 275, 61);
        GeneralServerOptionsPanel.add(scrollPane);
        scrollPane.setViewportView(ftp_welcome_message);
        // Each protocol radio joins ServerType as it is added.
        GeneralServerOptionsPanel.add(rdoHTTP, null);
        ServerType.add(rdoHTTP);
        GeneralServerOptionsPanel.add(rdoHTTPS, null);
        ServerType.add(rdoHTTPS);
        GeneralServerOptionsPanel.add(rdoFTPS, null);
        ServerType.add(rdoFTPS);
        GeneralServerOptionsPanel.add(rdoSFTP, null);
        ServerType.add(rdoSFTP);
        // Toggles the SSH daemon mode for the selected server item.
        ssh_j2ssh.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent arg0) {
        		// Requires a selected server row whose index is valid in pref_server_items. With
        		// no selection, getSelectedIndex returns -1 and elementAt throws
        		// ArrayIndexOutOfBoundsException.
        		Properties server_item = (Properties) pref_server_items.elementAt(server_list.getSelectedIndex());
        		// SSHDaemon.setupDaemon(server_item) runs only when the box is cleared, and before
        		// the flag is stored.
        		if(!ssh_j2ssh.isSelected()){
        			SSHDaemon.setupDaemon(server_item);
        		}
        		// Appending "" turns the boolean into "true" or "false", so the value can be read
        		// back with getProperty.
        		server_item.put("ssh_j2ssh", ssh_j2ssh.isSelected() + "");
        		// Applies the item right away, then tells the user that ports must be stopped and
        		// started.
        		server_item_apply_button_actionPerformed(null);
        		JOptionPane.showMessageDialog(thisObj, "Be sure to stop all ports, and start all ports for this change to take effect.");
        	}});
        ssh_j2ssh.setToolTipText("Disables new daemon and reverts to old daemon mode.");
        ssh_j2ssh.setBounds(175, 315, 145, 23);
        GeneralServerOptionsPanel.add(ssh_j2ssh);
        
        // ServerBeat radio at y 345, also in ServerType.
        rdoSERVERBEAT.setBounds(new Rectangle(5, 345, 327, 22));
        rdoSERVERBEAT.setText("ServerBeat Virtual IP (ServerBeat://)");
        rdoSERVERBEAT.setToolTipText("Fail over virtual IP server protocol.");
        rdoSERVERBEAT.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        GeneralServerOptionsPanel.add(rdoSERVERBEAT, null);
        ServerType.add(rdoSERVERBEAT);
        GeneralServerOptionsPanel.add(jLabel214, null);
        // serverItemTabs receives General and Advanced here. SSH is added near the end.
        jPanel1.add(serverItemTabs, null);
        serverItemTabs.add(GeneralServerOptionsPanel, "General");
        serverItemTabs.add(AdvancedServerOptionsPanel, "Advanced");
        Server_Settings.add(jPanel1, null);
        // Contents of the Restrictions page.
        Restrictions.add(jLabel22);
        Restrictions.add(day_of_week1);
        Restrictions.add(day_of_week2);
        Restrictions.add(day_of_week3);
        Restrictions.add(day_of_week4);
        Restrictions.add(day_of_week5);
        Restrictions.add(day_of_week6);
        Restrictions.add(day_of_week7);
        Restrictions.add(download_queueing_checkbox);
        // Restrictions switch. Its tooltip says PORT commands cannot reach reserved ports.
        deny_reserved_ports_checkbox.setBounds(new Rectangle(10, 155, 175, 20));
        deny_reserved_ports_checkbox.setAlignmentY((float) 0.0);
        deny_reserved_ports_checkbox.setToolTipText(LOC.G("Protects against the FTP bounce attack.  If enabled, port commands cannot connect to reserved ports."));
        deny_reserved_ports_checkbox.setVisible(true);
        deny_reserved_ports_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        deny_reserved_ports_checkbox.setRolloverEnabled(false);
        deny_reserved_ports_checkbox.setOpaque(false);
        deny_reserved_ports_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        deny_reserved_ports_checkbox.setText(LOC.G("Deny reserved ports?"));
        deny_reserved_ports_checkbox.setBackground(Color.lightGray);
        Restrictions.add(deny_reserved_ports_checkbox, null);
        Restrictions.add(jLabel47, null);
        Restrictions.add(filename_filters_field_pane, null);
        Restrictions.add(filename_filters_add, null);
        Restrictions.add(deny_localhost_admin_checkbox, null);
        Restrictions.add(deny_fxp_checkbox, null);
        Restrictions.add(upload_queueing_checkbox);
        Restrictions.add(jLabel38);
        Restrictions.add(jLabel44);
        Restrictions.add(upload_queue_size_field);
        Restrictions.add(download_queue_size_field);
        Restrictions.add(jLabel43);
        Restrictions.add(download_queue_size_max_field);
        Restrictions.add(upload_queue_size_max_field);
        Restrictions.add(jLabel45);
        // Puts the filter text inside its scroll pane.
        filename_filters_field_pane.setViewportView(filename_filters_field);
        
        // The three Logging tabs.
        log_options_tabPane.add(Log_Settings, LOC.G("Settings"));
        log_options_tabPane.add(To_The_Server_Window, LOC.G("Server Window Options"));
        log_options_tabPane.add(To_The_Log_File, LOC.G("Log File Options"));
        // panelListPane goes onto the content pane, left of Pref_Panels.
        this.getContentPane().add(panelListPane, null);
        panelListPane.setViewportView(panelList);
        // More of the global SSH tab.
        SSH.add(jLabel91, null);
        SSH.add(generate_ssh_button, null);
        SSH.add(jLabel93, null);
        SSH.add(ssh_allowed_ciphers, null);
        SSH.add(ssh_allowed_macs, null);
        SSH.add(jLabel94, null);
        SSH.add(sftp_auto_fix_path, null);
        // Places the Encryption tabbed pane inside its page.
        Encryption_SSH_SSL.add(Encryption, null);
        Log_Settings.add(log_file_checkbox, null);
        // Contents of the Banning tab.
        Banning.add(jLabel14, null);
        Banning.add(jLabel10, null);
        Banning.add(hammer_attempts_field, null);
        Banning.add(jLabel11, null);
        Banning.add(hammer_banning_field, null);
        Banning.add(jLabel12, null);
        Banning.add(ban_timeout_field, null);
        Banning.add(jLabel17, null);
        Banning.add(jLabel75, null);
        Banning.add(cban_timeout_field, null);
        Banning.add(jLabel74, null);
        Banning.add(chammer_banning_field, null);
        Banning.add(jLabel73, null);
        Banning.add(chammer_attempts_field, null);
        Banning.add(jLabel71, null);
        Banning.add(jLabel72, null);
        Banning.add(jLabel714, null);
        Banning.add(pban_timeout_field, null);
        Banning.add(jLabel711, null);
        Banning.add(phammer_banning_field, null);
        Banning.add(phammer_attempts_field, null);
        Banning.add(jLabel713, null);
        Banning.add(jLabel712, null);
        Banning.add(jLabel710, null);
        Banning.add(remove_ip_restriction_button, null);
        Banning.add(jLabel24, null);
        Banning.add(jLabel716, null);
        Banning.add(jLabel717, null);
        // Default hack user names, comma-separated.
        hack_usernames_field.setBounds(new Rectangle(89, 187, 506, 20));
        hack_usernames_field.setToolTipText("Using one of these usernames will result in an instant ban.");
        hack_usernames_field.setVisible(true);
        hack_usernames_field.setText("administrator,admin,root");
        Banning.add(hack_usernames_field, null);
        Banning.add(hban_timeout_field, null);
        Banning.add(jLabel719, null);
        // Encryption tab order: Password, SSL, SSH, Files.
        Encryption.add(Password, LOC.G("Password"));
        Encryption.add(SSL, "SSL");
        Encryption.add(SSH, "SSH");
        Encryption.add(FilePanel, "Files");
        // Contents of the Files tab.
        FilePanel.add(generateFileEncryptionKey_button, null);
        FilePanel.add(jLabel46, null);
        FilePanel.add(fileEncryptionKey, null);
        FilePanel.add(browseFileEncryptionKey_button, null);
        FilePanel.add(jLabel48, null);
        FilePanel.add(fileEncryption_cb, null);
        getContentPane().setVisible(true);
        // Logging opens on the Settings tab.
        log_options_tabPane.setSelectedComponent(Log_Settings);
        // 768 by 694 leaves room for the list, the tabs and the button row at y 622.
        setSize(new Dimension(768, 694));
        // OK button handled by ok_buttonActionPerformed.
        ok_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok_buttonActionPerformed(e);
            }
        });
        // Cancel button handled by cancel_buttonActionPerformed.
        cancel_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel_buttonActionPerformed(e);
            }
        });
        defaults_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                defaults_buttonActionPerformed(e);
            }
        });
        // Remove for IP restrictions, handled by remove_ip_restriction_buttonActionPerformed.
        remove_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_ip_restriction_buttonActionPerformed(e);
            }
        });
        // Add and Remove for server items.
        add_server_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_server_buttonActionPerformed(e);
            }
        });
        remove_server.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_serverActionPerformed(e);
            }
        });
        filename_filters_add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filename_filters_addActionPerformed(e);
            }
        });
        pick_cert_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pick_cert_buttonActionPerformed(e);
            }
        });
        test_cert_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                testSelectedCert();
            }
        });
        get_temp_key_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                get_temp_key_buttonActionPerformed(e);
            }
        });
        // Closing the window runs the Cancel handler with a null event, so closing behaves exactly
        // like Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel_buttonActionPerformed(null);
            }
        });
        // getResource returns null when the image is not on the class path, and new ImageIcon with
        // a null URL throws NullPointerException. Each empty catch leaves that button without an
        // icon instead of stopping jbInit.
        try {
            webLabelBtn.setIcon(new ImageIcon(this.getClass().getResource("/assets/plus.gif")));
        } catch (Exception ex) {
        }
        try {
            webTextBtn.setIcon(new ImageIcon(this.getClass().getResource("/assets/plus.gif")));
        } catch (Exception ex2) {
        }
        try {
            webBigTextBtn.setIcon(new ImageIcon(this.getClass().getResource("/assets/plus.gif")));
        } catch (Exception ex3) {
        }
        try {
            webCheckboxBtn.setIcon(new ImageIcon(this.getClass().getResource("/assets/plus.gif")));
        } catch (Exception ex4) {
        }
        try {
            webRadioBtn.setIcon(new ImageIcon(this.getClass().getResource("/assets/plus.gif")));
        } catch (Exception ex5) {
        }
        try {
            webComboBtn.setIcon(new ImageIcon(this.getClass().getResource("/assets/plus.gif")));
        } catch (Exception ex6) {
        }
        // Groups the password scheme radios.
        PasswordEncryption.add(rdoDES);
        PasswordEncryption.add(rdoSHA);
        PasswordEncryption.add(rdoMD5);
        // rdoFTP joins ServerType here, after the other protocol radios.
        ServerType.add(rdoFTP);
        // Name box reports to item_changes_made_action, like the IP and port boxes.
        server_item_name_field.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        item_changes_made_action();
                    }
                });
        // The per-server welcome message also reports to item_changes_made_action.
        ftp_welcome_message.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        item_changes_made_action();
                    }
                });
        // Name box at y 408, beside its "Name (Optional):" label.
        server_item_name_field.setBounds(new Rectangle(111, 408, 124, 20));
        server_item_name_field.setToolTipText(LOC.G("IP server is using."));
        server_item_name_field.setVisible(true);
        server_item_name_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        server_item_name_field.setHorizontalAlignment(SwingConstants.CENTER);
        GeneralServerOptionsPanel.add(server_item_name_field, null);
        // Tab order as added: 0 IP / Servers, 1 General Settings, 2 WebInterface, 3 Restrictions,
        // 4 Banning, 5 Logging, 6 Encryption, 7 Alerts, 8 Folder Monitor, 9 Tunnels, 10 User
        // Config, 11 Search Config, 12 Preview, 13 Misc, 14 Plugins.
        Pref_Panels.add(Server_Settings, LOC.G("IP / Servers"));
        Pref_Panels.add(General_Settings, LOC.G("General Settings"));
        Pref_Panels.add(WebInterface, LOC.G("WebInterface"));
        Pref_Panels.add(Restrictions, LOC.G("Restrictions"));
        
        // Label for block_access.
        JLabel lblBlockAccessTo = new JLabel("Block access to any path matching these patterns:");
        lblBlockAccessTo.setFont(new Font("Arial", Font.PLAIN, 12));
        lblBlockAccessTo.setBounds(10, 290, 385, 16);
        Restrictions.add(lblBlockAccessTo);
        
        JScrollPane scrollPane_1 = new JScrollPane();
        scrollPane_1.setBounds(13, 307, 287, 77);
        Restrictions.add(scrollPane_1);
        
        // Per the tooltip, one pattern per line: regular expressions, or a ~ prefix for the simple
        // pattern form.
        block_access.setToolTipText("Separate multiple patterns with line breaks.  Patterns are RegEx, or 'SimplePattern' if preceded with a ~ character.");
        scrollPane_1.setViewportView(block_access);
        Pref_Panels.add(Banning, LOC.G("Banning"));
        jLabel715.setBounds(new Rectangle(15, 536, 141, 20));
        jLabel715.setVisible(true);
        // IP restriction list area on the Banning tab.
        ip_restrictions_scroll_pane.setBounds(new Rectangle(18, 260, 362, 270));
        ip_restrictions_scroll_pane.setDoubleBuffered(true);
        ip_restrictions_scroll_pane.setVisible(true);
        ip_restrictions_scroll_pane.setAutoscrolls(true);
        ip_restrictions_scroll_pane.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        ip_list_field.setVisible(true);
        // Add and Edit sit beside Remove above the list.
        add_ip_restriction_button.setBounds(new Rectangle(287, 240, 93, 20));
        add_ip_restriction_button.setToolTipText(LOC.G("Add a IP restriction."));
        add_ip_restriction_button.setVisible(true);
        edit_ip_restriction_button.setBounds(new Rectangle(156, 240, 93, 20));
        edit_ip_restriction_button.setToolTipText(LOC.G("Modify a restriction..."));
        edit_ip_restriction_button.setVisible(true);
        edit_ip_restriction_button.setRolloverEnabled(false);
        edit_ip_restriction_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        edit_ip_restriction_button.setText(LOC.G("Edit"));
        Banning.add(edit_ip_restriction_button, null);
        edit_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        edit_ip_restriction_buttonActionPerformed(e);
                    }
                });
        add_ip_restriction_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        add_ip_restriction_button.setText(LOC.G("Add"));
        Banning.add(add_ip_restriction_button, null);
        add_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        add_ip_restriction_buttonActionPerformed(e);
                    }
                });

        ip_list_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        Banning.add(ip_restrictions_scroll_pane, null);
        ip_restrictions_scroll_pane.setViewportView(ip_list_field);
        
        // Note beside the list: an empty list denies everyone.
        JLabel lblAnEmptyList = new JLabel("An empty list will deny everyone.");
        lblAnEmptyList.setBounds(392, 261, 225, 16);
        Banning.add(lblAnEmptyList);
        jLabel715.setText("Never ban these IPs:");
        jLabel715.setForeground(Color.black);
        jLabel715.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel715.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel715.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        Banning.add(jLabel715, null);

        // Never-ban IPs, comma-separated per the tooltip.
        never_ban_field.setToolTipText("Separate multiple IPs with commas.");
        never_ban_field.setBounds(new Rectangle(15, 556, 580, 22));
        Banning.add(never_ban_field, null);
        // Logging and Encryption tabs.
        Pref_Panels.add(Logging_Options, LOC.G("Logging"));
        Pref_Panels.add(Encryption_SSH_SSL, LOC.G("Encryption"));

        // Alerts, Folder Monitor and Tunnels tabs.
        Pref_Panels.add(Alerts_panel, "Alerts");
        Pref_Panels.add(Folder_Monitoring, LOC.G("Folder Monitor"));
        Pref_Panels.add(tunnelConfig, LOC.G("Tunnels"));

        // User Config, Search Config and Preview tabs.
        Pref_Panels.add(userConfig, LOC.G("User Config"));
        Pref_Panels.add(searchConfig, LOC.G("Search Config"));
        Pref_Panels.add(preview, LOC.G("Preview"));

        // Contents of the Alerts page.
        Alerts_panel.add(jScrollPane4, null);
        jScrollPane4.setViewportView(alert_list);
        Alerts_panel.add(alert_copy, null);
        Alerts_panel.add(alert_add, null);
        Alerts_panel.add(alert_remove, null);
        Alerts_panel.add(jLabel40, null);
        // Misc and Plugins are the last tabs.
        Pref_Panels.add(Misc, LOC.G("Misc"));
        Pref_Panels.add(Plugins, LOC.G("Plugins"));
        // Index 8 is Folder Monitor at this point, before any tab is removed.
        Pref_Panels.setSelectedIndex(8);
        // The content pane has a null layout, so the BorderLayout.CENTER constraint is ignored and
        // setBounds places Pref_Panels.
        getContentPane().add(Pref_Panels, BorderLayout.CENTER);
        // When Common.V() returns 4: removes three tabs, hides a set of controls, and swaps the
        // statistics panels.
        if (Common.V() == 4) {
            // Removing tabs shifts later tabs left. With this branch and the next one both taken,
            // the list goes from 15 titles to 11, and Misc moves from index 13 to 9.
            Pref_Panels.remove(tunnelConfig);
            Pref_Panels.remove(userConfig);
            Pref_Panels.remove(preview);

            // Hides controls in place; the panels keep them.
            serverBeatPanel.setVisible(false);
            rdoSERVERBEAT.setVisible(false);
            minPasswordLabel.setVisible(false);
            min_password_length.setVisible(false);
            min_password_numbers.setVisible(false);
            min_password_lowers.setVisible(false);
            min_password_uppers.setVisible(false);
            min_password_specials.setVisible(false);
            password_history_count.setVisible(false);
            hide_html_flash_cb.setVisible(false);
            default_flash_cb.setVisible(false);
            // Shows the older statistics panel instead of the newer one.
            crush4StatsPanel.setVisible(true);
            crush5StatsPanel.setVisible(false);
            new_http.setVisible(false);
            // Hides the group box and the bandwidth immune row.
            userConnectionsGroupsPanel.setVisible(false);
            bandwidth_immune_ips.setVisible(false);
            bandwidth_immune_ips_label.setVisible(false);
        }
        // Also taken when Common.V() returns 4.
        if (Common.V() < 6) {
            Pref_Panels.remove(searchConfig);
        }
        // Built after the removals, so row i of panelList names tab i of Pref_Panels.
        Vector panelListVector = new Vector();
        for (int x = 0; x < Pref_Panels.getComponentCount(); x++) {
            panelListVector.addElement(Pref_Panels.getTitleAt(x));
        }
        panelList.setListData(panelListVector);
        // Fires panelList_valueChanged for row 0.
        panelList.setSelectedIndex(0);
        // Each element is a Vector of Properties, one entry per instance of a plugin.
        Vector plugins = (Vector) server_info.get("plugins");
        // A missing list is treated as empty, giving no plugin tabs and an empty combo.
        if (plugins == null) {
            plugins = new Vector();
        }
        // Clears the combo before refilling it.
        pluginsCombo.removeAllItems();
        for (int x = 0; x < plugins.size(); x++) {
            Vector pluginPrefs = (Vector) plugins.elementAt(x);
            for (int xx = 0; xx < pluginPrefs.size(); xx++) {
                Properties pluginPref = (Properties) pluginPrefs.elementAt(xx);
                String pluginName = pluginPref.getProperty("pluginName");
                // Only the first instance of each plugin creates a tab and a combo entry, named by
                // its "pluginName". For [[A1, A2], [B1]] there are two tabs and combo items, named
                // from A1 and B1. An empty instance vector adds nothing.
                if (xx == 0) {
                    JTabbedPane PluginSubItemTabs = new JTabbedPane();
                    PluginSubItemTabs.setName(pluginName);
                    PluginTabs.add(PluginSubItemTabs, pluginName);
                    // loadPlugin runs only when Common.V() returns 4, with the outer index.
                    if (Common.V() == 4) loadPlugin(pluginPrefs, x);
                    pluginsCombo.addItem(pluginName);
                }
            }
        }
        // Called once with a null event, before the listener exists, so the initial fill is not
        // handled twice.
        pluginsCombo_actionPerformed(null);
        pluginsCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pluginsCombo_actionPerformed(e);
            }
        });
        // Fixed at 99 rows, of which 57 are used. A 100th item would throw
        // ArrayIndexOutOfBoundsException.
        String[][] logItems = new String[99][2];
        // Logging_Options has a null layout, so the constraint is ignored and the pane's own
        // bounds apply.
        Logging_Options.add(log_options_tabPane, BorderLayout.CENTER);
        // Contents of the Password tab.
        Password.add(rdoDES, null);
        Password.add(rdoSHA, null);
        Password.add(rdoMD5, null);
        Password.add(jLabel6, null);
        Password.add(jLabel4, null);
        Password.add(jLabel8111, null);
        Password.add(random_password_length, null);
        Password.add(blank_passwords_cb, null);
        Password.add(min_password_length, null);
        Password.add(minPasswordLabel, null);
        
        // Policy rows roughly 30 apart, from y 273 to y 391.
        JLabel lblMinimumNumberOf = new JLabel("Minimum numeric characters:");
        lblMinimumNumberOf.setFont(new Font("Arial", Font.PLAIN, 12));
        lblMinimumNumberOf.setBounds(31, 273, 239, 16);
        Password.add(lblMinimumNumberOf);
        
        // Created here. Like the other policy boxes below, it holds this instance only from this
        // line on.
        min_password_numbers = new JTextField();
        min_password_numbers.setBounds(283, 271, 62, 20);
        Password.add(min_password_numbers);
        min_password_numbers.setColumns(10);
        
        JLabel lblMinimumLowerCase = new JLabel("Minimum lower case characters:");
        lblMinimumLowerCase.setFont(new Font("Arial", Font.PLAIN, 12));
        lblMinimumLowerCase.setBounds(31, 301, 239, 16);
        Password.add(lblMinimumLowerCase);
        
        min_password_lowers = new JTextField();
        min_password_lowers.setColumns(10);
        min_password_lowers.setBounds(283, 299, 62, 20);
        Password.add(min_password_lowers);
        
        JLabel lblMinimumUpperCase = new JLabel("Minimum upper case characters:");
        lblMinimumUpperCase.setFont(new Font("Arial", Font.PLAIN, 12));
        lblMinimumUpperCase.setBounds(31, 331, 239, 16);
        Password.add(lblMinimumUpperCase);
        
        min_password_uppers = new JTextField();
        min_password_uppers.setColumns(10);
        min_password_uppers.setBounds(283, 329, 62, 20);
        Password.add(min_password_uppers);
        
        JLabel lblMinimumSpecialCharacters = new JLabel("Minimum special characters:");
        lblMinimumSpecialCharacters.setFont(new Font("Arial", Font.PLAIN, 12));
        lblMinimumSpecialCharacters.setBounds(31, 361, 239, 16);
        Password.add(lblMinimumSpecialCharacters);
        
        min_password_specials = new JTextField();
        min_password_specials.setColumns(10);
        min_password_specials.setBounds(283, 359, 62, 20);
        Password.add(min_password_specials);
        
        // Password history count, the last policy row.
        JLabel lblPasswordHistoryCount = new JLabel("Password history count:");
        lblPasswordHistoryCount.setFont(new Font("Arial", Font.PLAIN, 12));
        lblPasswordHistoryCount.setBounds(31, 391, 239, 16);
        Password.add(lblPasswordHistoryCount);
        
        password_history_count = new JTextField();
        password_history_count.setColumns(10);
        password_history_count.setBounds(283, 389, 62, 20);
        Password.add(password_history_count);
        // Contents of the Plugins page.
        Plugins.add(PluginTabs, null);
        Plugins.add(removePluginSubItem_button, null);
        Plugins.add(jLabel9, null);
        Plugins.add(addPluginSubItem_button, null);
        Plugins.add(pluginsCombo, null);
        // The bottom buttons go onto the content pane.
        getContentPane().add(ok_button, null);
        getContentPane().add(cancel_button, null);
        getContentPane().add(defaults_button, null);
        // Opens the Encryption page on the Password tab.
        Encryption.setSelectedIndex(0);

        // Each row holds the display text in [0] and the tag in [1]. The index advances only after
        // [1] is written, so both cells share a row: the first pair fills row 0, then the count
        // becomes 1.
        int logItemsCount = 0;
        logItems[logItemsCount][0] = LOC.G("Errors and Exceptions");
        logItems[logItemsCount++][1] = "(ERROR)";
        logItems[logItemsCount][0] = LOC.G("Denied Connections");
        logItems[logItemsCount++][1] = "(DENIAL)";
        logItems[logItemsCount][0] = LOC.G("Server Started");
        logItems[logItemsCount++][1] = "(START)";
        logItems[logItemsCount][0] = LOC.G("Server Stopped");
        logItems[logItemsCount++][1] = "(STOP)";
        logItems[logItemsCount][0] = LOC.G(LOC.G("BraneVik") + " Started");
        logItems[logItemsCount++][1] = "(RUN_SERVER)";
        logItems[logItemsCount][0] = LOC.G(LOC.G("BraneVik") + " Quit");
        logItems[logItemsCount++][1] = "(QUIT_SERVER)";
        logItems[logItemsCount][0] = LOC.G("User Kicked");
        logItems[logItemsCount++][1] = "(KICK)";
        logItems[logItemsCount][0] = LOC.G("User Banned");
        logItems[logItemsCount++][1] = "(BAN)";
        logItems[logItemsCount][0] = LOC.G("Date / Time");
        logItems[logItemsCount++][1] = "(DATE_TIME)";
        logItems[logItemsCount][0] = LOC.G("User Connected");
        logItems[logItemsCount++][1] = "(ACCEPT)";
        logItems[logItemsCount][0] = LOC.G("User Disconnected");
        logItems[logItemsCount++][1] = "(DICONNECT)";
        logItems[logItemsCount][0] = "HTTP GET";
        logItems[logItemsCount++][1] = "(GET)";
        logItems[logItemsCount][0] = "HTTP POST";
        logItems[logItemsCount++][1] = "(POST)";
        logItems[logItemsCount][0] = "HTTP PROPFIND";
        logItems[logItemsCount++][1] = "(PROPFIND)";
        logItems[logItemsCount][0] = "HTTP LOCK";
        logItems[logItemsCount++][1] = "(LOCK)";
        logItems[logItemsCount][0] = "HTTP DELETE";
        logItems[logItemsCount++][1] = "(DELETE)";
        logItems[logItemsCount][0] = "HTTP MKCOL";
        logItems[logItemsCount++][1] = "(MKCOL)";
        logItems[logItemsCount][0] = "HTTP PUT";
        logItems[logItemsCount++][1] = "(PUT)";
        logItems[logItemsCount][0] = "HTTP MOVE";
        logItems[logItemsCount++][1] = "(MOVE)";
        logItems[logItemsCount][0] = LOC.G("User Pause / Resume");
        logItems[logItemsCount++][1] = "(PAUSE_RESUME)";

        // One row per FTP command, each shown with the LOC.G result for "command".
        logItems[logItemsCount][0] = "STAT " + LOC.G("command");
        logItems[logItemsCount++][1] = "(STAT)";
        logItems[logItemsCount][0] = "HELP " + LOC.G("command");
        logItems[logItemsCount++][1] = "(HELP)";
        logItems[logItemsCount][0] = "USER " + LOC.G("command");
        logItems[logItemsCount++][1] = "(USER)";
        logItems[logItemsCount][0] = "RNFR " + LOC.G("command");
        logItems[logItemsCount++][1] = "(RNFR)";
        logItems[logItemsCount][0] = "RNTO " + LOC.G("command");
        logItems[logItemsCount++][1] = "(RNTO)";
        logItems[logItemsCount][0] = "PWD " + LOC.G("command");
        logItems[logItemsCount++][1] = "(PWD)";
        logItems[logItemsCount][0] = "CWD " + LOC.G("command");
        logItems[logItemsCount++][1] = "(CWD)";
        logItems[logItemsCount][0] = "RMD " + LOC.G("command");
        logItems[logItemsCount++][1] = "(RMD)";
        logItems[logItemsCount][0] = "MACB " + LOC.G("command");
        logItems[logItemsCount++][1] = "(MACB)";
        logItems[logItemsCount][0] = "ABOR " + LOC.G("command");
        logItems[logItemsCount++][1] = "(ABOR)";
        logItems[logItemsCount][0] = "RETR " + LOC.G("command");
        logItems[logItemsCount++][1] = "(RETR)";
        logItems[logItemsCount][0] = "NLST " + LOC.G("command");
        logItems[logItemsCount++][1] = "(NLST)";
        logItems[logItemsCount][0] = "CDUP " + LOC.G("command");
        logItems[logItemsCount++][1] = "(CDUP)";
        logItems[logItemsCount][0] = "PASV " + LOC.G("command");
        logItems[logItemsCount++][1] = "(PASV)";
        logItems[logItemsCount][0] = "PORT " + LOC.G("command");
        logItems[logItemsCount++][1] = "(PORT)";
        logItems[logItemsCount][0] = "EPSV " + LOC.G("command");
        logItems[logItemsCount++][1] = "(EPSV)";
        logItems[logItemsCount][0] = "EPRT " + LOC.G("command");
        logItems[logItemsCount++][1] = "(EPRT)";
        logItems[logItemsCount][0] = "AUTH " + LOC.G("command");
        logItems[logItemsCount++][1] = "(AUTH)";
        logItems[logItemsCount][0] = "PBSZ " + LOC.G("command");
        logItems[logItemsCount++][1] = "(PBSZ)";
        logItems[logItemsCount][0] = "PROT " + LOC.G("command");
        logItems[logItemsCount++][1] = "(PROT)";
        logItems[logItemsCount][0] = "SYST " + LOC.G("command");
        logItems[logItemsCount++][1] = "(SYST)";
        logItems[logItemsCount][0] = "NOOP " + LOC.G("command");
        logItems[logItemsCount++][1] = "(NOOP)";
        logItems[logItemsCount][0] = "SIZE " + LOC.G("command");
        logItems[logItemsCount++][1] = "(SIZE)";
        logItems[logItemsCount][0] = "MDTM " + LOC.G("command");
        logItems[logItemsCount++][1] = "(MDTM)";
        logItems[logItemsCount][0] = "TYPE " + LOC.G("command");
        logItems[logItemsCount++][1] = "(TYPE)";
        logItems[logItemsCount][0] = "REST " + LOC.G("command");
        logItems[logItemsCount++][1] = "(REST)";
        logItems[logItemsCount][0] = "DELE " + LOC.G("command");
        logItems[logItemsCount++][1] = "(DELE)";
        logItems[logItemsCount][0] = "MKD " + LOC.G("command");
        logItems[logItemsCount++][1] = "(MKD)";
        logItems[logItemsCount][0] = "STOR " + LOC.G("command");
        logItems[logItemsCount++][1] = "(STOR)";
        logItems[logItemsCount][0] = "APPE " + LOC.G("command");
        logItems[logItemsCount++][1] = "(APPE)";
        logItems[logItemsCount][0] = "STOU " + LOC.G("command");
        logItems[logItemsCount++][1] = "(STOU)";
        logItems[logItemsCount][0] = "LIST " + LOC.G("command");
        logItems[logItemsCount++][1] = "(LIST)";
        // Non-command categories follow the FTP command rows.
        logItems[logItemsCount][0] = LOC.G("Directory Listings");
        logItems[logItemsCount++][1] = "(DIR_LIST)";
        logItems[logItemsCount][0] = LOC.G("Proxy Data");
        logItems[logItemsCount++][1] = "(PROXY)";
        logItems[logItemsCount][0] = LOC.G("WebInterface Commands");
        logItems[logItemsCount++][1] = "(WEBINTERFACE)";
        logItems[logItemsCount][0] = "SITE " + LOC.G("command");
        logItems[logItemsCount++][1] = "(SITE)";
        logItems[logItemsCount][0] = "QUIT " + LOC.G("command");
        logItems[logItemsCount++][1] = "(QUIT)";
        // One checkbox per row for the server window tab.
        for (int x = 0; x < logItemsCount; x++) {
            JCheckBox cb = new JCheckBox();
            cb.setText(logItems[x][0]);
            cb.setActionCommand(logItems[x][1]);
            // GridLayout sizes every cell itself, so this 190 by 20 size is replaced during
            // layout.
            cb.setSize(190, 20);
            To_The_Server_Window.add(cb);
            cbLogItemsWindow.addElement(cb);
        }
        // A second, separate set for the log file tab, in the same order.
        for (int x = 0; x < logItemsCount; x++) {
            JCheckBox cb = new JCheckBox();
            cb.setText(logItems[x][0]);
            cb.setActionCommand(logItems[x][1]);
            cb.setSize(190, 20);
            To_The_Log_File.add(cb);
            cbLogItemsFile.addElement(cb);
        }
        // Order sets the combo indexes: 0 Best, 1 Fast, 2 None.
        zipCompressionLevel_combo.addItem(new menuItem("Best", "9"));
        zipCompressionLevel_combo.addItem(new menuItem("Fast", "1"));
        zipCompressionLevel_combo.addItem(new menuItem("None", "0"));
        // Contents of the entry editor.
        customFormsEntriesPanel.add(webMoveEntryDownBtn, null);
        customFormsEntriesPanel.add(webEditEntryBtn, null);
        customFormsEntriesPanel.add(webDeleteEntryBtn, null);
        customFormsEntriesPanel.add(webMoveEntryUpBtn, null);
        customFormsEntriesPanel.add(jScrollPane2, null);
        customFormsEntriesPanel.add(jLabel13, null);
        customFormsEntriesPanel.add(formPreviewPane, null);
        customFormsEntriesPanel.add(webRadio, null);
        customFormsEntriesPanel.add(webRadioBtn, null);
        customFormsEntriesPanel.add(webCheckbox, null);
        customFormsEntriesPanel.add(webCheckboxBtn, null);
        customFormsEntriesPanel.add(webCombo, null);
        customFormsEntriesPanel.add(webComboBtn, null);
        customFormsEntriesPanel.add(webBigTextField, null);
        customFormsEntriesPanel.add(webBigTextBtn, null);
        customFormsEntriesPanel.add(webTextBtn, null);
        customFormsEntriesPanel.add(webTextField, null);
        customFormsEntriesPanel.add(webLabelBtn, null);
        customFormsEntriesPanel.add(jLabel20, null);
        // Form row across the top of the Custom Forms tab.
        CustomFormFields.add(webDeleteFormBtn, null);
        CustomFormFields.add(webDuplicateFormBtn, null);
        CustomFormFields.add(webNewFormBtn, null);
        CustomFormFields.add(customFormCombo, null);
        jScrollPane2.setViewportView(webEntryList);
        CustomFormFields.add(customFormsEntriesPanel, null);
        // WebInterface sub-tabs.
        WebInterface.add(jTabbedPane1, null);
        jTabbedPane1.add(CustomFormFields, LOC.G("Custom Forms"));
        jTabbedPane1.add(MiniURLsPanel, LOC.G("Mini URLs"));
        jTabbedPane1.add(Options, LOC.G("Options"));
        jTabbedPane1.add(WIText, LOC.G("Text"));
        jTabbedPane1.add(WebProxyPanel, "Proxy");
        // Contents of the Options tab.
        Options.add(jLabel23, null);
        Options.add(default_logo_field, null);
        Options.add(jLabel30, null);
        Options.add(login_page_list_pane, null);
        Options.add(addLoginPageButton, null);
        Options.add(editLoginPageButton, null);
        Options.add(RemoveLoginPageButton, null);
        Options.add(crushuploader_zip_default_c, null);
        Options.add(moveLoginPageUpButton, null);
        Options.add(moveLoginPageDownButton, null);
        Options.add(allow_gzip_cb, null);
        Options.add(crushuploader_resume_default_c, null);
        Options.add(display_alt_logo_cb, null);
        Options.add(hide_email_password_cb, null);
        Options.add(hide_html_flash_cb, null);
        Options.add(default_flash_cb, null);
        Options.add(default_title_field, null);
        Options.add(jLabel49, null);
        login_page_list_pane.setViewportView(login_page_list);
        // Contents of the Mini URLs tab.
        MiniURLsPanel.add(login_page_list_pane1, null);
        MiniURLsPanel.add(removeMiniURLButton, null);
        MiniURLsPanel.add(addMiniURLButton, null);
        login_page_list_pane1.setViewportView(miniURLList);
        MiniURLsPanel.add(miniURLLabel31, null);
        MiniURLsPanel.add(miniURLLabel33, null);
        MiniURLsPanel.add(miniURLLabel34, null);
        MiniURLsPanel.add(miniURLLabel36, null);
        MiniURLsPanel.add(miniURLLabel37, null);
        MiniURLsPanel.add(miniURLCopyClipboard, null);
        MiniURLsPanel.add(miniURLPass_field, null);
        MiniURLsPanel.add(miniURLRedirect_field, null);
        MiniURLsPanel.add(miniURLExpire_field, null);
        MiniURLsPanel.add(miniURLUser_field, null);
        MiniURLsPanel.add(miniURLKey_field, null);
        MiniURLsPanel.add(miniURLLabelDescription, null);
        MiniURLsPanel.add(miniURLHost_field, null);
        MiniURLsPanel.add(miniURLLabel35, null);
        MiniURLsPanel.add(miniUrlSetDaysButton, null);
        // Contents of the Text tab. jScrollPane1 is added twice; adding a component already in the
        // container just moves it, so it shows once.
        WIText.add(jScrollPane1, null);
        WIText.add(jLabel5, null);
        WIText.add(jScrollPane7, null);
        jScrollPane7.setViewportView(web404Text);
        WIText.add(jScrollPane1, null);
        jScrollPane1.setViewportView(webFooterText);
        // Contents of the Advanced tab.
        AdvancedServerOptionsPanel.add(explicit_ssl_checkbox, null);
        AdvancedServerOptionsPanel.add(explicit_tls_checkbox, null);
        AdvancedServerOptionsPanel.add(require_encryption_checkbox, null);
        // Per-server switch at y 40 that reports server changes.
        require_secure.setBounds(8, 40, 276, 23);
        require_secure.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        require_secure.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){server_changes_made_actionPerformed(null);}});
        AdvancedServerOptionsPanel.add(require_secure);
        AdvancedServerOptionsPanel.add(jLabel29, null);
        AdvancedServerOptionsPanel.add(txtHTTP_ReverseProxy, null);
        // Per-server HTTPS redirect; reports server changes.
        https_redirect_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                server_changes_made_actionPerformed(null);
            }
        });
        https_redirect_checkbox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        server_changes_made_actionPerformed(null);
                    }
                });
        https_redirect_checkbox.setAlignmentY((float) 0.0);
        https_redirect_checkbox.setToolTipText(LOC.G("This requires clients to use encryption."));
        https_redirect_checkbox.setVisible(true);
        allow_webdav_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                server_changes_made_actionPerformed(null);
            }
        });
        allow_webdav_checkbox.setBackground(Color.lightGray);
        allow_webdav_checkbox.setText("Allow users to use WebDAV.");
        allow_webdav_checkbox.setBounds(new Rectangle(140, 75, 199, 20));
        allow_webdav_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        allow_webdav_checkbox.setOpaque(false);
        allow_webdav_checkbox.setRolloverEnabled(false);
        allow_webdav_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        allow_webdav_checkbox.setVisible(true);
        allow_webdav_checkbox.setToolTipText("");
        allow_webdav_checkbox.setAlignmentY(0.0F);
        allow_webdav_checkbox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        server_changes_made_actionPerformed(null);
                    }
                });
        AdvancedServerOptionsPanel.add(allow_webdav_checkbox, null);
        https_redirect_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        https_redirect_checkbox.setRolloverEnabled(false);
        https_redirect_checkbox.setOpaque(false);
        https_redirect_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        https_redirect_checkbox.setBounds(new Rectangle(6, 98, 157, 20));
        https_redirect_checkbox.setText("Redirect to HTTPS://");
        https_redirect_checkbox.setBackground(Color.lightGray);
        AdvancedServerOptionsPanel.add(https_redirect_checkbox, null);

        // Per-server switch hidden when Common.V() returns 4.
        new_http.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        new_http.setBounds(162, 98, 147, 20);
        new_http.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){server_changes_made_actionPerformed(null);}});
        AdvancedServerOptionsPanel.add(new_http);
        AdvancedServerOptionsPanel.add(jLabel28, null);
        AdvancedServerOptionsPanel.add(txtHTTP_TrustHeaderVariables, null);
        AdvancedServerOptionsPanel.add(jLabel213, null);
        AdvancedServerOptionsPanel.add(jLabel216, null);
        AdvancedServerOptionsPanel.add(jLabel210, null);
        AdvancedServerOptionsPanel.add(jLabel816, null);
        AdvancedServerOptionsPanel.add(customKeystore_field, null);
        AdvancedServerOptionsPanel.add(pick_custom_cert_button, null);
        AdvancedServerOptionsPanel.add(keystorepwLabel1, null);
        AdvancedServerOptionsPanel.add(customKeystoreCertPass_field, null);
        AdvancedServerOptionsPanel.add(keypwLabel1, null);
        AdvancedServerOptionsPanel.add(customKeystorePass_field, null);
        AdvancedServerOptionsPanel.add(needClientAuth_checkbox, null);
        AdvancedServerOptionsPanel.add(jLabel211, null);
        AdvancedServerOptionsPanel.add(jLabel212, null);
        AdvancedServerOptionsPanel.add(commandDelayInterval_field, null);
        // serverBeatPanel goes at the bottom of the Advanced tab.
        AdvancedServerOptionsPanel.add(serverBeatPanel, null);


        // Contents of Logging Settings.
        Log_Settings.add(lblLogBuffer1, null);
        Log_Settings.add(lblLogBuffer2, null);
        Log_Settings.add(user_log_buffer_field, null);
        Log_Settings.add(jLabel313, null);
        Log_Settings.add(jLabel311, null);
        Log_Settings.add(log_buffer_field, null);
        Log_Settings.add(lblLogBuffer, null);
        Log_Settings.add(jLabel37, null);
        Log_Settings.add(roll_log_count_field, null);
        Log_Settings.add(jLabel312, null);
        Log_Settings.add(jLabel310, null);
        Log_Settings.add(roll_log_size_field, null);
        Log_Settings.add(jLabel39, null);
        Log_Settings.add(roll_log_checkbox, null);
        Log_Settings.add(extended_logging_checkbox, null);
        // Contents of the Proxy tab.
        WebProxyPanel.add(proxyKeepUploads, null);
        WebProxyPanel.add(jLabel8, null);
        WebProxyPanel.add(proxyKeepDownloads, null);
        WebProxyPanel.add(jLabel31, null);
        WebProxyPanel.add(proxyUploadRepository, null);
        WebProxyPanel.add(proxyDownloadRepository, null);
        WebProxyPanel.add(jLabel32, null);
        WebProxyPanel.add(jScrollPane3, null);
        WebProxyPanel.add(remove_proxy_rule_button, null);
        WebProxyPanel.add(add_proxy_rule_button, null);
        WebProxyPanel.add(edit_proxy_rule_button, null);
        WebProxyPanel.add(down_proxy_rule_button, null);
        WebProxyPanel.add(up_proxy_rule_button, null);
        jScrollPane3.setViewportView(proxy_rule_list);


        // Cipher list on the SSL tab.
        SSL.add(jLabel92, null);
        SSL.add(jScrollPane6, null);
        jScrollPane6.setViewportView(ciphers_list);
        // Contents of the Folder Monitor page.
        Folder_Monitoring.add(jLabel41, null);
        Folder_Monitoring.add(jScrollPane8, null);
        Folder_Monitoring.add(add_folder_button, null);
        Folder_Monitoring.add(delete_folder_button, null);
        Folder_Monitoring.add(monitored_folder_enabled_ckbox, null);
        Folder_Monitoring.add(jLabel42, null);
        Folder_Monitoring.add(monitored_path_text, null);
        Folder_Monitoring.add(monitorFolderBrowseButton, null);
        Folder_Monitoring.add(jLabel411, null);

        // The listener is registered before the items are added.
        monitored_timeunits_cmbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitored_timeunits_cmbox.setBounds(new Rectangle(104, 366, 112, 27));
        monitored_timeunits_cmbox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitored_timeunits_cmbox_actionPerformed(e);
                    }
                });

        // Adding "Minutes" to the empty combo selects it and fires an ActionEvent, so
        // monitored_timeunits_cmbox_actionPerformed runs once during jbInit.
        monitored_timeunits_cmbox.addItem("Minutes");
        monitored_timeunits_cmbox.addItem("Hours");
        monitored_timeunits_cmbox.addItem("Days");
        Folder_Monitoring.add(monitored_timeunits_cmbox, null);
        monitor_sub_folders_cb.setBounds(new Rectangle(358, 337, 143, 22));
        monitor_sub_folders_cb.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitor_sub_folders_cb_actionPerformed(e);
                    }
                });
        monitor_sub_folders_cb.setText("Monitor Subfolders");
        monitor_sub_folders_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        Folder_Monitoring.add(monitor_sub_folders_cb, null);
        Folder_Monitoring.add(jLabel410, null);
        
        // Label for the exclude pattern. Its second setBounds call places it at y 292.
        JLabel lblAndDoesntMatch = new JLabel();
        lblAndDoesntMatch.setText("And doesn't match:");
        lblAndDoesntMatch.setFont(new Font("Arial", Font.PLAIN, 12));
        lblAndDoesntMatch.setBounds(new Rectangle(14, 261, 156, 16));
        lblAndDoesntMatch.setAlignmentX(0.5F);
        lblAndDoesntMatch.setBounds(13, 292, 156, 16);
        Folder_Monitoring.add(lblAndDoesntMatch);
        
        // Created here. Exclude patterns report through monitored_folder_changes_made_action on
        // key release.
        monitored_path_not_match_text = new JTextField();
        monitored_path_not_match_text.addKeyListener(new KeyAdapter() {
        	public void keyReleased(KeyEvent e) {
        		if(e.getID()==e.KEY_TYPED)return;
        		monitored_folder_changes_made_action();
        	}
        });
        monitored_path_not_match_text.setToolTipText("* means any characters, and ? means any single character.");
        monitored_path_not_match_text.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // The second setBounds call wins, placing the box at y 289 beside its label.
        monitored_path_not_match_text.setBounds(new Rectangle(165, 258, 349, 22));
        monitored_path_not_match_text.setBounds(164, 289, 349, 22);
        Folder_Monitoring.add(monitored_path_not_match_text);
        Folder_Monitoring.add(monitor_files_cb, null);
        Folder_Monitoring.add(monitor_empty_folders_cb, null);
        Folder_Monitoring.add(monitored_path_match_text, null);
        // Age number box. Key releases call monitored_timeunits_changed_action.
        monitored_timeunits_text.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitored_timeunits_text.setBounds(new Rectangle(220, 368, 102, 22));
        monitored_timeunits_text.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        monitored_timeunits_changed_action();
                    }
                });
        Folder_Monitoring.add(monitored_timeunits_text, null);
        // "Action to take:" label beside folderMonitorAction.
        Monitored_ZipPath_lb1.setBounds(new Rectangle(13, 410, 100, 16));
        Monitored_ZipPath_lb1.setText("Action to take:");
        Monitored_ZipPath_lb1.setAlignmentX(0.5F);
        Monitored_ZipPath_lb1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        Folder_Monitoring.add(Monitored_ZipPath_lb1, null);
        Folder_Monitoring.add(folderMonitorAction, null);
        // Non Empty Folders switch, handled by monitor_non_empty_folders_cb_actionPerformed.
        monitor_non_empty_folders_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitor_non_empty_folders_cb.setText("Non Empty Folders");
        monitor_non_empty_folders_cb.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitor_non_empty_folders_cb_actionPerformed(e);
                    }
                });
        monitor_non_empty_folders_cb.setBounds(new Rectangle(208, 336, 150, 22));
        Folder_Monitoring.add(monitor_non_empty_folders_cb, null);
        // Puts the monitored folder list inside its scroll pane.
        jScrollPane8.setViewportView(monitored_folder_list);
        // The archive path is saved when the box loses focus.
        monitored_zipPath_text.setBounds(new Rectangle(107, 28, 258, 22));
        monitored_zipPath_text.addFocusListener(new java.awt.event.FocusListener() {
                    public void focusLost(FocusEvent e) {
                        monitored_zipPath_text_changes_made_action();
                    }

                    public void focusGained(FocusEvent e) {
                    }
                });
        monitored_zipPath_text.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        Monitored_ZipPath_lb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        Monitored_ZipPath_lb.setAlignmentX(0.5F);
        Monitored_ZipPath_lb.setText("Archive to Folder:");
        Monitored_ZipPath_lb.setBounds(new Rectangle(0, 31, 109, 16));
        // Delete switch for found items.
        monitored_del_folder_ckbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitored_del_folder_ckbox.setText("Delete Items Found");
        monitored_del_folder_ckbox.setBounds(new Rectangle(0, 6, 156, 22));
        monitored_del_folder_ckbox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitored_del_folder_ckbox_actionPerformed(e);
                    }
                });
        // Browse for the archive folder.
        monitorFolderArchiveBrowseButton.setBounds(new Rectangle(374, 24, 124, 30));
        monitorFolderArchiveBrowseButton.setOpaque(false);
        monitorFolderArchiveBrowseButton.setAlignmentY((float) 0.0);
        monitorFolderArchiveBrowseButton.setToolTipText(LOC.G("Pick a certificate to be used for SSL connections."));
        monitorFolderArchiveBrowseButton.setVisible(true);
        monitorFolderArchiveBrowseButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        monitorFolderArchiveBrowseButton.setRolloverEnabled(false);
        monitorFolderArchiveBrowseButton.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        monitorFolderArchiveBrowseButton.setText("Browse...");
        monitorFolderArchiveBrowseButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        monitorFolderArchiveBrowseButton_actionPerformed(e);
                    }
                });
        // Refresh passes the action combo and true to refreshCrushTask_actionPerformed.
        refreshCrushTask.setBounds(new Rectangle(386, 404, 124, 29));
        refreshCrushTask.setText("Refresh");
        refreshCrushTask.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        refreshCrushTask_actionPerformed(folderMonitorAction, true);
                    }
                });
        Folder_Monitoring.add(refreshCrushTask, null);
        // Null-layout panel holding the delete switch and the archive row.
        folderMonitorArchiveDeletePanel.setBounds(new Rectangle(14, 445, 571, 70));
        folderMonitorArchiveDeletePanel.setLayout(null);
        Folder_Monitoring.add(folderMonitorArchiveDeletePanel, null);
        folderMonitorArchiveDeletePanel.add(monitored_del_folder_ckbox, null);
        folderMonitorArchiveDeletePanel.add(Monitored_ZipPath_lb, null);
        folderMonitorArchiveDeletePanel.add(monitored_zipPath_text, null);
        folderMonitorArchiveDeletePanel.add(monitorFolderArchiveBrowseButton, null);
        // More of the SSL tab.
        SSL.add(keypwLabel2, null);
        SSL.add(appy_crush_uploader_button, null);
        SSL.add(need_client_auth_checkbox, null);
        // Log location, filter and daily rolling rows on Logging Settings.
        Log_Settings.add(lblLogBuffer3, null);
        log_location_field.setHorizontalAlignment(SwingConstants.RIGHT);
        log_location_field.setVisible(true);
        log_location_field.setToolTipText("The default location is the same older as " + LOC.G("BraneVik") + ".  Be sure to end " + "with a \"/\"");
        log_location_field.setBounds(new Rectangle(18, 235, 428, 20));
        Log_Settings.add(log_location_field, null);
        Log_Settings.add(lblLogBuffer4, null);
        Log_Settings.add(filter_log_text, null);
        Log_Settings.add(roll_daily_logs_cb, null);
        WIText.add(jLabel441, null);
        WIText.add(jLabel57, null);
        WIText.add(jLabel58, null);
        WIText.add(emailReminderSubjectText, null);
        WIText.add(jScrollPane13, null);
        jScrollPane13.setViewportView(emailReminderBodyText);
        WIText.add(jLabel59, null);
        // More Misc controls, including the start message box.
        Misc.add(allow_zipstream_cb, null);
        Misc.add(allow_filetree_cb, null);
        Misc.add(event_asynch, null);
        jScrollPane9.setBounds(new Rectangle(141, 537, 383, 44));
        Misc.add(jScrollPane9, null);
        jScrollPane9.setViewportView(server_start_message_text);
        // Contents of serverBeatPanel.
        serverBeatPanel.add(adapterText, null);
        serverBeatPanel.add(jLabel219, null);
        serverBeatPanel.add(vip2Text, null);
        serverBeatPanel.add(jLabel218, null);
        serverBeatPanel.add(jLabel217, null);
        serverBeatPanel.add(vipText, null);
        
        // Created here. Per the tooltip, the adapter index for the first virtual IP, left as '1'.
        index1Text = new JTextField();
        index1Text.addKeyListener(new KeyAdapter(){public void keyReleased(KeyEvent e) {if (e.getID()==e.KEY_TYPED) return; server_changes_made_actionPerformed(null); }});
        index1Text.setToolTipText("Adapter index for the IP being assigned.  Leave as '1'.");
        index1Text.setBounds(new Rectangle(93, 21, 169, 23));
        // Replaces the bounds set on the line before, moving the box right of the first IP box.
        index1Text.setBounds(272, 21, 40, 23);
        serverBeatPanel.add(index1Text);
        
        // Same setup for the second index, left as '2'.
        index2Text = new JTextField();
        index2Text.addKeyListener(new KeyAdapter(){public void keyReleased(KeyEvent e) {if (e.getID()==e.KEY_TYPED) return; server_changes_made_actionPerformed(null); }});
        index2Text.setToolTipText("Adapter index for the IP being assigned.  Leave as '2'.");
        index2Text.setBounds(new Rectangle(93, 21, 169, 23));
        index2Text.setBounds(272, 46, 40, 23);
        serverBeatPanel.add(index2Text);
        // Selects the first tab of both panes before the SSH tab is added.
        jTabbedPane1.setSelectedIndex(0);
        serverItemTabs.setSelectedIndex(0);
        
        // SSH becomes tab 2 of serverItemTabs.
        serverItemTabs.addTab("SSH", null, sshOptionsPanel, null);
        sshOptionsPanel.setLayout(null);
        
        JLabel lblServerHostKey = new JLabel("Server Host Key (RSA):");
        lblServerHostKey.setBounds(6, 6, 179, 16);
        sshOptionsPanel.add(lblServerHostKey);
        
        // Created here. Key releases apply the server item at once.
        ssh_rsa_key = new JTextField();
        ssh_rsa_key.addKeyListener(new KeyAdapter() {
        	public void keyReleased(KeyEvent e) {
        		if(e.getID()==e.KEY_TYPED)return;
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        // RSA enabled switch; applies the item at once.
        ssh_rsa_enabled.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_rsa_enabled.setBounds(195, 2, 128, 23);
        sshOptionsPanel.add(ssh_rsa_enabled);
        ssh_rsa_key.setBounds(20, 25, 185, 28);
        sshOptionsPanel.add(ssh_rsa_key);
        ssh_rsa_key.setColumns(10);
        
        // File chooser for the RSA key.
        JButton browse_rsa_key = new JButton("Browse...");
        browse_rsa_key.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		JFileChooser d = new JFileChooser();
                d.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // Starts in the working directory and only accepts files.
                d.setCurrentDirectory(new File("./"));
                d.setApproveButtonText("Pick");
                d.setFileFilter(null);
                int res = d.showOpenDialog(thisObj);
                // Cancel leaves the box unchanged. Approve writes the path and applies the item.
                if (res == JFileChooser.APPROVE_OPTION) {
                    File f = d.getSelectedFile();
                    ssh_rsa_key.setText(f.toString());
                    server_item_apply_button_actionPerformed(null);
                }
        	}
        });
        // DSA enabled switch; applies the item at once.
        ssh_dsa_enabled.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_dsa_enabled.setBounds(195, 52, 128, 23);
        sshOptionsPanel.add(ssh_dsa_enabled);
        browse_rsa_key.setBounds(206, 25, 117, 29);
        sshOptionsPanel.add(browse_rsa_key);
        
        JLabel lblServerHostKey_1 = new JLabel("Server Host Key (DSA):");
        lblServerHostKey_1.setBounds(6, 56, 179, 16);
        sshOptionsPanel.add(lblServerHostKey_1);
        
        // DSA key box, set up like the RSA one.
        ssh_dsa_key = new JTextField();
        ssh_dsa_key.addKeyListener(new KeyAdapter() {
        	public void keyReleased(KeyEvent e) {
        		if(e.getID()==e.KEY_TYPED)return;
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_dsa_key.setColumns(10);
        ssh_dsa_key.setBounds(20, 75, 185, 28);
        sshOptionsPanel.add(ssh_dsa_key);
        
        // DSA chooser, set up like the RSA one.
        JButton browse_dsa_key = new JButton("Browse...");
        browse_dsa_key.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		JFileChooser d = new JFileChooser();
                d.setFileSelectionMode(JFileChooser.FILES_ONLY);
                d.setCurrentDirectory(new File("./"));
                d.setApproveButtonText("Pick");
                d.setFileFilter(null);
                int res = d.showOpenDialog(thisObj);
                if (res == JFileChooser.APPROVE_OPTION) {
                    File f = d.getSelectedFile();
                    ssh_dsa_key.setText(f.toString());
                    server_item_apply_button_actionPerformed(null);
                }
        	}
        });
        browse_dsa_key.setBounds(206, 75, 117, 29);
        sshOptionsPanel.add(browse_dsa_key);
        
        JLabel lblSupportedCiphers = new JLabel("Supported Ciphers & Preferred Order:");
        lblSupportedCiphers.setBounds(6, 115, 299, 16);
        sshOptionsPanel.add(lblSupportedCiphers);
        
        // Per its label, the supported ciphers in preferred order. Key releases apply the item.
        ssh_cipher_list = new JTextField();
        ssh_cipher_list.addKeyListener(new KeyAdapter(){
        	public void keyReleased(KeyEvent e) {
        		if(e.getID()==e.KEY_TYPED)return;
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_cipher_list.setColumns(10);
        ssh_cipher_list.setBounds(20, 134, 285, 28);
        sshOptionsPanel.add(ssh_cipher_list);
        // Applies on each toggle.
        ssh_debug_logging.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_debug_logging.setBounds(6, 174, 199, 23);
        sshOptionsPanel.add(ssh_debug_logging);
        
        // Label and box for SSH text encoding.
        lblTextEncoding.setBounds(6, 209, 299, 16);
        sshOptionsPanel.add(lblTextEncoding);
        
        ssh_text_encoding.addKeyListener(new KeyAdapter(){
        	public void keyReleased(KeyEvent e) {
        		if (e.getID()==e.KEY_TYPED) return;
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_text_encoding.setColumns(10);
        ssh_text_encoding.setBounds(20, 228, 85, 28);
        sshOptionsPanel.add(ssh_text_encoding);
        
        // The tooltip advises leaving it off unless performance on network file systems suffers.
        ssh_async.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_async.setToolTipText("Typically leave this off unless performance suffers too much with a network file system.");
        ssh_async.setBounds(6, 261, 299, 23);
        sshOptionsPanel.add(ssh_async);
        
        // Idle timeout label and box.
        lblIdleTimeoutsecond.setBounds(6, 296, 299, 16);
        sshOptionsPanel.add(lblIdleTimeoutsecond);
        
        ssh_session_timeout.addKeyListener(new KeyAdapter(){
        	public void keyReleased(KeyEvent e) {
        		if (e.getID() == e.KEY_TYPED) return;
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_session_timeout.setColumns(10);
        ssh_session_timeout.setBounds(20, 315, 85, 28);
        sshOptionsPanel.add(ssh_session_timeout);
        
        // Per the tooltips, always demand a password, or always demand a public key.
        ssh_require_password.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_require_password.setToolTipText("No matter what, always expect a password for authentication.");
        ssh_require_password.setBounds(6, 355, 299, 23);
        sshOptionsPanel.add(ssh_require_password);
        
        ssh_require_publickey.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		server_item_apply_button_actionPerformed(null);
        	}
        });
        ssh_require_publickey.setToolTipText("No matter what, always expect a public key for authentication.");
        ssh_require_publickey.setBounds(6, 384, 299, 23);
        sshOptionsPanel.add(ssh_require_publickey);

        // Alert type combo, handled by alert_type_actionPerformed.
        alert_type.setBounds(new Rectangle(74, 5, 519, 27));
        // Registered before the items are added. Adding the first item to the empty combo selects
        // it and fires this listener during jbInit.
        alert_type.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        alert_type_actionPerformed(e);
                    }
                });
        jLabel33.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel33.setText("Alert Type:");
        jLabel33.setBounds(new Rectangle(6, 9, 81, 16));
        // Editor area under the list, from y 228.
        alert_extra_panel.setBounds(new Rectangle(10, 228, 597, 362));
        alert_extra_panel.setLayout(null);
        jLabel36.setBounds(new Rectangle(20, 246, 41, 16));
        jLabel36.setText("CC:");
        jLabel36.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel36.setHorizontalAlignment(JLabel.TRAILING);
        // Drive and threshold panel, using flowLayout1.
        alert_disk_space_panel.setBorder(BorderFactory.createEtchedBorder());
        alert_disk_space_panel.setBounds(new Rectangle(62, 39, 496, 40));
        alert_disk_space_panel.setLayout(flowLayout1);
        jLabel318.setText("Drive:");
        jLabel318.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // Drive notation examples are given in the tooltip. Saves on key release.
        alert_drive.setPreferredSize(new Dimension(88, 22));
        alert_drive.setToolTipText("OS X Notation is \"/\", or \"/Volumes/disk/\".  Windows notation is \"C:\"");
        alert_drive.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        // Megabyte threshold that triggers the alert. Saves on key release.
        alert_threshold_mb.setMinimumSize(new Dimension(88, 22));
        alert_threshold_mb.setPreferredSize(new Dimension(88, 22));
        alert_threshold_mb.setToolTipText("Alert will be triggered when space below this many megabytes.");
        alert_threshold_mb.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        jLabel319.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel319.setText("Threshold in MB:");
        // Quota percentage row.
        alert_quota_lb.setBounds(new Rectangle(79, 74, 259, 16));
        alert_quota_lb.setText("Percentage of quota to be reached for this alert:");
        alert_quota_lb.setHorizontalAlignment(JLabel.TRAILING);
        alert_quota_lb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        alert_quota_perc.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        alert_quota_perc.setBounds(new Rectangle(346, 71, 59, 22));
        // Adds the editor panel to the Alerts page.
        Alerts_panel.add(alert_extra_panel, null);
        alert_extra_panel.add(alert_type, null);
        alert_extra_panel.add(jLabel33, null);
        jLabel314.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel314.setHorizontalAlignment(JLabel.TRAILING);
        jLabel314.setText("BCC:");
        jLabel314.setBounds(new Rectangle(299, 246, 46, 16));
        alert_extra_panel.add(jLabel314, null);
        // To address; saves on key release.
        alert_to.setBounds(new Rectangle(347, 218, 211, 22));
        alert_to.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        jLabel35.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel35.setHorizontalAlignment(JLabel.TRAILING);
        jLabel35.setText("To:");
        jLabel35.setBounds(new Rectangle(304, 221, 41, 16));
        alert_extra_panel.add(jLabel35, null);
        alert_extra_panel.add(alert_to, null);
        alert_extra_panel.add(jLabel36, null);
        // CC box; saves on key release.
        alert_cc.setBounds(new Rectangle(62, 243, 230, 22));
        alert_cc.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        alert_extra_panel.add(alert_cc, null);
        // From box; saves on key release.
        alert_from.setBounds(new Rectangle(62, 218, 230, 22));
        alert_from.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        // Emails per hour cap; saves on key release.
        max_alert_emails.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        
        // Label for alert_plugin. Its second setBounds call puts it at y 154.
        JLabel lblSendAlertInfo = new JLabel();
        lblSendAlertInfo.setText("Send Alert Info to Plugin:");
        lblSendAlertInfo.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        lblSendAlertInfo.setBounds(new Rectangle(6, 9, 81, 16));
        lblSendAlertInfo.setBounds(3, 154, 162, 16);
        alert_extra_panel.add(lblSendAlertInfo);
        // Any plugin choice calls save_alert.
        alert_plugin.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		save_alert();
        	}
        });
        // The second bounds call wins, at y 150.
        alert_plugin.setBounds(new Rectangle(74, 5, 519, 27));
        alert_plugin.setBounds(165, 150, 425, 27);
        alert_extra_panel.add(alert_plugin);
        // Email section heading on the y 198 row.
        jLabel34.setBounds(new Rectangle(6, 201, 81, 16));
        jLabel34.setText("Email");
        jLabel34.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        alert_extra_panel.add(jLabel34, null);
        jLabel320.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel320.setText("Max of");
        jLabel320.setBounds(new Rectangle(178, 198, 54, 16));
        alert_extra_panel.add(jLabel320, null);
        max_alert_emails.setBounds(new Rectangle(228, 194, 54, 22));
        alert_extra_panel.add(max_alert_emails, null);
        jLabel321.setBounds(new Rectangle(293, 196, 133, 16));
        jLabel321.setText("emails per hour.");
        jLabel321.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        alert_extra_panel.add(jLabel321, null);
        jLabel315.setBounds(new Rectangle(20, 221, 41, 16));
        jLabel315.setText("From:");
        jLabel315.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel315.setHorizontalAlignment(JLabel.TRAILING);
        alert_extra_panel.add(jLabel315, null);
        alert_extra_panel.add(alert_from, null);
        alert_extra_panel.add(alert_disk_space_panel, null);
        alert_disk_space_panel.add(jLabel318, null);
        alert_disk_space_panel.add(alert_drive, null);
        alert_disk_space_panel.add(jLabel319, null);
        alert_disk_space_panel.add(alert_threshold_mb, null);
        // The second setBounds call wins, placing the panel at y 46.
        alert_login_panel.setBounds(new Rectangle(62, 39, 496, 40));
        alert_login_panel.setBounds(62, 46, 496, 40);
        alert_extra_panel.add(alert_login_panel);
        alert_login_panel.setLayout(new FlowLayout());
        
        JLabel lblSecondsInterval = new JLabel();
        lblSecondsInterval.setText("Seconds Interval:");
        lblSecondsInterval.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        alert_login_panel.add(lblSecondsInterval);
        
        // Created here. Per the tooltip, the seconds over which logins are counted.
        alert_login_interval = new JTextField();
        alert_login_interval.addKeyListener(new KeyAdapter(){
        	public void keyReleased(KeyEvent e) {
        		if (e.getID() == e.KEY_TYPED) return;
        		save_alert();
        	}
        });
        alert_login_interval.setToolTipText("Number of seconds to count up logins by a user.");
        alert_login_interval.setPreferredSize(new Dimension(88, 22));
        alert_login_panel.add(alert_login_interval);
        
        JLabel lblLoginCount = new JLabel();
        lblLoginCount.setText("Login Count:");
        lblLoginCount.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        alert_login_panel.add(lblLoginCount);
        
        // Per the tooltip, the alert fires when logins exceed this count.
        alert_login_count = new JTextField();
        alert_login_count.setToolTipText("Alert will be triggered when the login count is higher than this number.");
        alert_login_count.setPreferredSize(new Dimension(88, 22));
        alert_login_count.setMinimumSize(new Dimension(88, 22));
        alert_login_count.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                save_alert();
            }
        });
        alert_login_panel.add(alert_login_count);
        alert_extra_panel.add(alert_quota_lb, null);
        alert_extra_panel.add(alert_quota_perc, null);
        // Order sets the indexes, 0 "No Action" through 13 "Invalid Email Attempted".
        alert_type.addItem("No Action");
        alert_type.addItem(LOC.G("BraneVik") + " Update Available");
        alert_type.addItem("Disk Space Below Threshold");
        alert_type.addItem("User reached quota percentage");
        alert_type.addItem("User Exceeded Upload Transfer Amount Per Session");
        alert_type.addItem("User Exceeded Upload Transfer Amount Per Day");
        alert_type.addItem("User Exceeded Download Transfer Amount Per Session");
        alert_type.addItem("User Exceeded Download Transfer Amount Per Day");
        alert_type.addItem("Proxy Blacklisted Site Attempted");
        alert_type.addItem("IP Banned for Failed Logins");
        alert_type.addItem("User Changed Password");
        alert_type.addItem("User Hammering");
        alert_type.addItem("Plugin Message");
        alert_type.addItem("Invalid Email Attempted");

        // Body scroll pane, 496 by 64.
        jScrollPane5.setBounds(new Rectangle(62, 292, 496, 64));
        // Body saves on key release.
        alert_body.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        // Subject saves on key release.
        alert_subject.setBounds(new Rectangle(62, 267, 496, 22));
        alert_subject.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        // BCC box; saves on key release.
        alert_bcc.setBounds(new Rectangle(347, 243, 211, 22));
        alert_bcc.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.getID() == e.KEY_TYPED) return;
                        save_alert();
                    }
                });
        alert_extra_panel.add(alert_bcc, null);
        // Subject label.
        jLabel317.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel317.setHorizontalAlignment(JLabel.TRAILING);
        jLabel317.setText("Subject:");
        jLabel317.setBounds(new Rectangle(6, 270, 55, 16));
        alert_extra_panel.add(jLabel317, null);
        alert_extra_panel.add(alert_subject, null);
        jLabel316.setBounds(new Rectangle(6, 292, 55, 16));
        jLabel316.setText("Body:");
        jLabel316.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel316.setHorizontalAlignment(JLabel.TRAILING);
        alert_extra_panel.add(jLabel316, null);
        // Puts the alert body inside its scroll pane.
        alert_extra_panel.add(jScrollPane5, null);
        jScrollPane5.setViewportView(alert_body);
    }
  private JList login_page_list = new JList();
  private JList miniURLList = new JList();

  /**
   * Guards addNotify so the height adjustment runs only once, even if the native peer is created
   * again.
   */
  private boolean mShown = false;

  // On first display, grows the dialog height by the menu bar height
  public void addNotify() {
    super.addNotify();
    if (mShown) {
      return;
    }
    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null) {
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
    }
    mShown = true;
  }

  /**
   * Passing true to super makes the dialog modal. All edits go to server_settings_copy, a deep
   * copy, so nested values such as Vectors are not shared with server_settings.
   */
  public Preferences(MainFrame owner, Properties server_settings, Properties default_settings, Properties server_info) {
    super(owner, true);
    this.server_settings = server_settings;
    this.default_settings = default_settings;
    this.server_info = server_info;
    ServerStatus.checkServerGroups();
    this.server_settings_copy = (Properties)Common.CLONE(server_settings);
  }

  /**
   * Replaces the models made at field initialisation, so it must run before any model field is
   * filled. Otherwise entries written to a model field would not appear in its list. The
   * webEntryList model is not kept in any field.
   */
  public void init() {
    server_list_model = new DefaultListModel();
    ip_restrictions_model = new DefaultListModel();
    login_page_model = new DefaultListModel();
    miniURLs_model = new DefaultListModel();
    proxyRules_model = new DefaultListModel();
    alerts_model = new DefaultListModel();
    ciphers_model = new DefaultListModel();
    monitoredFolder_model = new DefaultListModel();
    server_list.setModel(server_list_model);
    ip_list_field.setModel(ip_restrictions_model);
    webEntryList.setModel(new DefaultListModel());
    login_page_list.setModel(login_page_model);
    miniURLList.setModel(miniURLs_model);
    proxy_rule_list.setModel(proxyRules_model);
    alert_list.setModel(alerts_model);
    ciphers_list.setModel(ciphers_model);
    monitored_folder_list.setModel(monitoredFolder_model);
  }

  /**
   * Set to true only by the OK handler.
   */
  boolean settings_saved = false;

  public void ok_buttonActionPerformed(ActionEvent e) {
    // Runs first so the panel edits are written into server_settings_copy before it is packaged.
    do_update();
    settings_saved = true;
    Properties p = new Properties();
    // The command id is the current time in milliseconds, a colon, then a boundary string from
    // Common.
    p.put("id", new StringBuffer().append(String.valueOf(new Date().getTime())).append(":").append(Common.makeBoundary()).toString());
    p.put("complete", "false");
    p.put("data", server_settings_copy);
    Common.addCommand("setSettings", p);
    // Queued right after setSettings.
    p = Common.addCommand("start_new_servers", null);
    Pref_Panels.removeAll();
    this.setVisible(false);
    this.dispose();
  }

  public void cancel_buttonActionPerformed(ActionEvent e) {
    Pref_Panels.removeAll();
    this.setVisible(false);
    this.dispose();
  }

  public void defaults_buttonActionPerformed(ActionEvent e) {
    // showConfirmDialog returns 0 (OK_OPTION) only when OK is chosen, so ok is true only then.
    boolean ok = JOptionPane.showConfirmDialog(this, LOC.G("$DEFAULT_SETTINGS_WARNING_TEXT"), LOC.G("Proceed?"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    if (ok) {
      // These values are read from the current copy so the reset keeps them. Properties.put
      // rejects null, so each of these keys must be present in the copy.
      String name = server_settings_copy.getProperty("registration_name");
      String email = server_settings_copy.getProperty("registration_email");
      String code = server_settings_copy.getProperty("registration_code");
      Vector manage_servers = (Vector)server_settings_copy.get("manage_servers");
      server_settings_copy = (Properties)default_settings.clone();
      server_settings_copy.put("registration_name", name);
      server_settings_copy.put("registration_email", email);
      server_settings_copy.put("registration_code", code);
      server_settings_copy.put("manage_servers", manage_servers);
      // Reloads the dialog's controls from the newly reset copy.
      refresh_items();
    }
  }

  /**
   * Only hides the dialog. It does not dispose it, and nothing is saved.
   */
  void thisWindowClosing(WindowEvent e) {
    this.setVisible(false);
  }

  Properties server_settings_copy = null;
  Properties server_settings = null;
  Properties server_info = null;
  Properties default_settings = null;
  String CRLF = "\r\n";
  javax.swing.DefaultListModel time_listing = new javax.swing.DefaultListModel();
  int[] times = new int[96];
  boolean disable_time_update = false;
  public Common common_code = new Common();
  DefaultListModel server_list_model = new DefaultListModel();
  DefaultListModel ip_restrictions_model = new DefaultListModel();
  DefaultListModel login_page_model = new DefaultListModel();
  DefaultListModel miniURLs_model = new DefaultListModel();
  DefaultListModel proxyRules_model = new DefaultListModel();
  DefaultListModel alerts_model = new DefaultListModel();
  DefaultListModel ciphers_model = new DefaultListModel();
  DefaultListModel monitoredFolder_model = new DefaultListModel();
  Vector pref_server_items = new Vector();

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

	public void getPluginsPrefs(Properties server_settings_copy) {
		Vector plugins = (Vector) server_settings_copy.get("plugins");
		// A missing list only clears the key; server_info is not read.
		if (plugins == null) {
			server_settings_copy.remove("plugins");
			return;
		}
		Vector sipluginsList = new Vector();
		Vector siPlugins = (Vector) server_info.get("plugins");
		int loc = 0;
		// drop server plugins whose base name (before the first '.') was already seen
		for (loc = 0; loc < siPlugins.size(); loc++) {
			Vector siPluginPrefs = null;
			if (siPlugins.elementAt(loc) instanceof Vector)
				siPluginPrefs = (Vector) siPlugins.elementAt(loc);
			else {
				siPluginPrefs = new Vector();
				siPluginPrefs.addElement(siPlugins.elementAt(loc));
			}
			Properties siPluginPref = (Properties) siPluginPrefs.elementAt(0);
			String name = siPluginPref.get("plugin").toString();
			if (name.indexOf(".") >= 0)
				name = name.substring(0, name.indexOf("."));
			if (sipluginsList.indexOf(name) >= 0) {
				siPlugins.removeElementAt(loc);
				// Steps back so the element that shifted into loc is checked next.
				loc--;
			}
			sipluginsList.addElement(name);
		}
		loc = 0;

		// drop duplicate plugins and those the server does not know
		Vector pluginsList = new Vector();
		for (loc = 0; loc < plugins.size(); loc++) {
			Vector pluginPrefs = null;

			if (plugins.elementAt(loc) instanceof Vector)
				pluginPrefs = (Vector) plugins.elementAt(loc);
			else {
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(loc));
			}
			// Matches on "pluginName" against the base names gathered above, so "X.y" on the
			// server accepts an entry named "X".
			String name = ((Properties) pluginPrefs.elementAt(0)).getProperty("pluginName");
			if (pluginsList.indexOf(name) >= 0 || sipluginsList.indexOf(name) < 0) {
				plugins.removeElementAt(loc);
				loc--;
			}
			pluginsList.addElement(name);
		}

		for (int x = 0; x < plugins.size(); x++) {
			Vector pluginPrefs = null;
			if (plugins.elementAt(x) instanceof Vector)
				pluginPrefs = (Vector) plugins.elementAt(x);
			else {
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(x));
			}
			for (int xx = 0; xx < pluginPrefs.size(); xx++) {
				Properties pluginPref = (Properties) pluginPrefs.elementAt(xx);
				Properties siPluginPref = null;
				Vector siPluginPrefs = null;
				// Pairs copy entry x, sub-entry xx with server entry x, sub-entry xx by position
				// alone.
				if (siPlugins.elementAt(x) instanceof Vector)
					siPluginPrefs = (Vector) siPlugins.elementAt(x);
				else {
					siPluginPrefs = new Vector();
					siPluginPrefs.addElement(siPlugins.elementAt(x));
				}
				siPluginPref = (Properties) siPluginPrefs.elementAt(xx);

				Object o = siPluginPref.get("plugin");
				try {
					// If this throws, the server's own Properties object is kept and modified.
					siPluginPref = common_code.getPluginSettings(o);
				} catch (Exception e) {
				}
				siPluginPref.put("subItem", pluginPref.getProperty("subItem", ""));
				pluginPrefs.setElementAt(siPluginPref, xx);
			}
			// A bare Properties entry is stored back wrapped in a one-element Vector.
			plugins.setElementAt(pluginPrefs, x);
		}

		server_settings_copy.put("plugins", plugins);

	}

  /**
   * Server groups from the last refresh, as returned by Common.CLONE, in the same order as
   * serverGroupsCombo; null until refresh_items runs with Common.V() at 5 or more.
   */
  Vector sgs = null;
  /**
   * This method refreshes the items in the UI based on the data inside of server_settings_copy.
   */
  public void refresh_items()
  {
    preview.setPrefs(server_settings_copy);
    ssh_debug_logging_text.setText(SG("ssh_debug_logging") + "");
    cert_path_field.setText(SG("cert_path") + "");
    // The keystore and key passwords are stored encoded under filter1 and filter2 and are shown
    // only after common_code.decode_pass.
    keystorepw_field.setText(common_code.decode_pass(SG("filter1")) + "");
    keypw_field.setText(common_code.decode_pass(SG("filter2")) + "");
    max_server_download_speed_field.setText(SG("max_server_download_speed") + "");
    max_server_upload_speed_field.setText(SG("max_server_upload_speed"));
    bandwidth_immune_ips.setText(SG("bandwidth_immune_ips"));
    ftp_welcome_message_text.setText(SG("ftp_welcome_message"));
    smtp_server_field.setText(SG("smtp_server"));
    // These checkboxes match only the exact lowercase string "true"; any other text, such as
    // "TRUE" or "yes", leaves the box unchecked.
    smtp_ssl_cb.setSelected(SG("smtp_ssl").equals("true"));
    blank_passwords_cb.setSelected(SG("blank_passwords").equals("true"));
    roll_daily_logs_cb.setSelected(SG("roll_daily_logs").equals("true"));
    fileEncryption_cb.setSelected(SG("fileEncryption").equals("true"));
    fileEncryptionKey.setText(SG("fileEncryptionKey"));
    smtp_html_cb.setSelected(SG("smtp_html").equals("true"));
    smtp_user_field.setText(SG("smtp_user"));
    smtp_pass_field.setText(SG("smtp_pass"));
    smtp_from_field.setText(SG("smtp_from"));
    recycle_cb.setSelected(SG("recycle").equals("true"));
    stats_download_count_field.setText(SG("stats_download_count"));
    stats_upload_count_field.setText(SG("stats_upload_count"));
    stats_ips_count_field.setText(SG("stats_ips_count"));
    stats_dates_count_field.setText(SG("stats_dates_count"));
    stats_transfer_days.setText(SG("stats_transfer_days"));
    stats_session_days.setText(SG("stats_session_days"));
    log_buffer_field.setText(SG("log_buffer"));
    user_log_buffer_field.setText(SG("user_log_buffer"));
    filter_log_text.setText(SG("filter_log_text"));
    log_location_field.setText(SG("log_location"));
    proxyUploadRepository.setText(SG("proxyUploadRepository"));
    proxyDownloadRepository.setText(SG("proxyDownloadRepository"));
    proxyKeepDownloads.setSelected(BG("proxyKeepDownloads"));
    proxyKeepUploads.setSelected(BG("proxyKeepUploads"));
    max_users_field.setText(SG("max_users"));
    recycle_path_field.setText(SG("recycle_path"));
    // Both the display model and pref_server_items are emptied first so repeated refreshes don't
    // append duplicate servers.
    server_list_model.clear();
    pref_server_items.removeAllElements();
    try
    {
      // Any exception in this block, such as a missing server_list making size() throw, is
      // swallowed and ends the loop, leaving both lists with whatever entries were added before
      // it.
      Vector the_server_list = (Vector) server_settings_copy.get("server_list");
      for (int x = 0; x < the_server_list.size(); x++)
      {
        // Each entry is cloned with Properties.clone, a shallow copy, so edits made through
        // pref_server_items change the clone and not the Properties held in the copy's
        // server_list.
        Properties server_item = (Properties) ((Properties) the_server_list.elementAt(x)).clone();
        pref_server_items.addElement(server_item);
        server_list_model.addElement((common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup"))));
      }
    }
    catch (Exception e)
    {
    }
    // User config and server groups are loaded only when Common.V() returns 5 or more; otherwise
    // serverGroupsCombo and sgs keep their earlier content.
    if (Common.V() >= 5)
    {
      try
      {
        userConfig.setPrefs(server_settings_copy, pref_server_items);
      }
      catch (Exception e)
      {
      }
      serverGroupsCombo.removeAllItems();
      // Called before server_groups is read from the copy; keep that order if these lines are
      // moved.
      ServerStatus.checkServerGroups();
      sgs = (Vector) Common.CLONE(server_settings_copy.get("server_groups"));
      for (int x = 0; x < sgs.size(); x++)
        serverGroupsCombo.addItem(sgs.elementAt(x));
    }
    // Search config receives the settings only when Common.V() returns 6 or more.
    if (Common.V() >= 6)
    {
      searchConfig.setPrefs(server_settings_copy);
    }
    // Picks the first item whose text equals the saved zipCompressionLevel, ignoring case; with no
    // match the combo keeps its previous selection.
    for (int x = 0; x < zipCompressionLevel_combo.getItemCount(); x++)
    {
      if (((menuItem) zipCompressionLevel_combo.getItemAt(x)).toString().equalsIgnoreCase(SG("zipCompressionLevel")))
      {
        zipCompressionLevel_combo.setSelectedIndex(x);
        break;
      }
    }
    rendezvous_name.setText(SG("rendezvous_name"));
    user_default_folder_privs_field.setText(SG("user_default_folder_privs"));
    stats_min_field.setText(SG("stats_min"));
    hammer_attempts_field.setText(SG("hammer_attempts"));
    hammer_banning_field.setText(SG("hammer_banning"));
    ban_timeout_field.setText(SG("ban_timeout"));
    chammer_attempts_field.setText(SG("chammer_attempts"));
    chammer_banning_field.setText(SG("chammer_banning"));
    cban_timeout_field.setText(SG("cban_timeout"));
    phammer_attempts_field.setText(SG("phammer_attempts"));
    phammer_banning_field.setText(SG("phammer_banning"));
    pban_timeout_field.setText(SG("pban_timeout"));
    hban_timeout_field.setText(SG("hban_timeout"));
    hack_usernames_field.setText(SG("hack_usernames"));
    never_ban_field.setText(SG("never_ban"));
    miniURLHost_field.setText(SG("miniURLHost"));
    // Reads the live server_settings, not the copy, to find the first HTTP server's port; with no
    // HTTP server the port stays ":8080".
    Vector the_server_list = (Vector) server_settings.get("server_list");
    String port = ":8080";
    for (int x = 0; x < the_server_list.size(); x++)
    {
      Properties p = (Properties) the_server_list.elementAt(x);
      if (p.getProperty("serverType", "FTP").equalsIgnoreCase("HTTP"))
      {
        port = ":" + p.getProperty("port", "80");
        break;
      }
    }
    if (port.equals(":80"))
    {
      port = "";
    }
    miniURLHost_field.setText(SG("miniURLHost"));
    // Replace the placeholder host with the discovered address and HTTP port.
    if (miniURLHost_field.getText().equals("http://www.domain.com:8080/"))
    {
      miniURLHost_field.setText("http://" + server_settings.getProperty("discovered_ip") + port + "/");
    }
    ip_restrictions_model.clear();
    Vector the_vec = (Vector) server_settings_copy.get("ip_restrictions");
    if (the_vec == null)
    {
      the_vec = new Vector();
      Properties new_prop = new Properties();
      new_prop.put("type", "A");
      new_prop.put("start_ip", "0.0.0.0");
      new_prop.put("stop_ip", "255.255.255.255");
      the_vec.addElement(new_prop);
    }
    for(int x = 0; x < the_vec.size(); x++)
    {
      Properties ip_data = (Properties)the_vec.elementAt(x);
      String add_str = ip_data.getProperty("type", "A") + ip_data.getProperty("start_ip", "0.0.0.0") + "," + ip_data.getProperty("stop_ip", "255.255.255.255");
      if(add_str.startsWith("T"))
        add_str += " " + ip_data.getProperty("timeout", "0");
      ip_restrictions_model.addElement(add_str);
    }
    login_page_model.clear();
    the_vec = (Vector) server_settings_copy.get("login_page_list");
    // Same fallback as above: a single display-only entry mapping domain "*" to login.html with
    // favicon.ico, not written back to the copy.
    if (the_vec == null)
    {
      the_vec = new Vector();
      Properties new_prop = new Properties();
      new_prop.put("domain", "*");
      new_prop.put("page", "login.html");
      new_prop.put("favicon", "favicon.ico");
      the_vec.addElement(new_prop);
    }
    for(int x = 0; x < the_vec.size(); x++)
    {
      Properties login_page_data = (Properties)the_vec.elementAt(x);
      // Rows read "domain   ->   page:favicon", e.g. "*   ->   login.html:favicon.ico"; domain and
      // page have no default, so a missing one prints as "null".
      String add_str = login_page_data.getProperty("domain")+"   ->   "+ login_page_data.getProperty("page")+":"+login_page_data.getProperty("favicon", "favicon.ico");
      login_page_model.addElement(add_str);
    }    
    miniURLs_model.clear();
    miniURLs = (Vector) server_settings_copy.get("miniURLs");
    if (miniURLs == null)
    {
      miniURLs = new Vector();
    }
    // The list is replaced by the result of Common.CLONE before pruning, and the pruned Vector is
    // kept only in the miniURLs field, not put back into server_settings_copy.
    miniURLs = (Vector) Common.CLONE(miniURLs);
    // Walks backwards so removeElementAt(x) only shifts entries already visited, and inserting
    // each surviving row at index 0 keeps the rows in the Vector's order.
    for (int x = miniURLs.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) miniURLs.elementAt(x);
      boolean expired = false;
      // Expiry format is month/day/year with a 12-hour clock and am/pm marker, e.g. "03/15/2030
      // 02:30 pm".
      SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
      try
      {
        // A date-only value longer than 8 characters with no colon is rewritten in place with
        // midnight added: "03/15/2030" becomes "03/15/2030 00:00 am". A 9-character value makes
        // substring(0, 10) throw, which the catch below treats as expired.
        if (p.getProperty("expire", "").indexOf(":") < 0 && p.getProperty("expire", "").length() > 8)
        {
          // Clean, add the time portion and save.
          String s = p.getProperty("expire", "").substring(0, 10) + " 00:00 am";
          p.setProperty("expire", s);
        }
        // An empty expire means the entry never expires; otherwise it expires once its parsed time
        // is earlier than the current time.
        if (!p.getProperty("expire", "").equals("") && sdf.parse(p.getProperty("expire", "")).getTime() < (new Date().getTime()))
        {
          expired = true;
        }
      }
      catch (Exception e)
      {
        // Any expire value that fails to parse or normalise counts as expired, so that entry is
        // removed from the list.
        expired = true;
      }
      if (expired)
      {
        miniURLs.removeElementAt(x);
      }
      else
      {
        String add_str = p.getProperty("key", "") + "   ->   " + p.getProperty("redirect", "");
        miniURLs_model.insertElementAt(add_str, 0);
      }
    }
    proxyRules_model.clear();
    proxyRules = (Vector) server_settings_copy.get("proxyRules");
    if (proxyRules == null)
    {
      proxyRules = new Vector();
    }
    // Same backwards walk with insertion at index 0, keeping row order equal to Vector order;
    // nothing is removed here.
    for (int x = proxyRules.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) proxyRules.elementAt(x);
      String add_str = p.getProperty("criteria1") + " " + p.getProperty("condition") + " " + p.getProperty("criteria2");
      if (add_str.equals("%user_name% = *"))
      {
        add_str = "Whitelist";
      }
      if (add_str.equals("1 = 2"))
      {
        add_str = "Blacklist";
      }
      proxyRules_model.insertElementAt((p.getProperty("proxyName", "") + "   " + p.getProperty("protocol", "") + "://" + p.getProperty("host") + " : " + add_str), 0);
    }
    alerts_model.clear();
    alerts = (Vector) server_settings_copy.get("alerts");
    if (alerts == null)
    {
      alerts = new Vector();
    }
    // Backwards walk with insertion at 0 again, so each alert row sits at the same index as its
    // Properties and shows only the type property.
    for (int x = alerts.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) alerts.elementAt(x);
      String add_str = p.getProperty("type");
      alerts_model.insertElementAt(add_str, 0);
    }
    alert_extra_panel.setVisible(false);
    tunnelConfig.setPrefs(server_settings_copy);
    monitoredFolder_model.clear();
    monitored_folders = (Vector) server_settings_copy.get("monitored_folders");
    if (monitored_folders == null)
    {
      monitored_folders = new Vector();
    }
    // Unlike miniURLs, the Vector returned by Common.CLONE is stored back under
    // "monitored_folders", so afterwards the copy and this field refer to the same Vector.
    monitored_folders = (Vector) Common.CLONE(monitored_folders);
    server_settings_copy.put("monitored_folders", monitored_folders);
    for (int x = monitored_folders.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) monitored_folders.elementAt(x);
      String add_str = p.getProperty("folder");
      monitoredFolder_model.insertElementAt(add_str, 0);
    }
    ciphers_model.clear();
    // Cipher names come from the running JVM's default SSL setup, so the list and its indices can
    // differ between Java installations.
    SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    String[] ciphers = factory.getSupportedCipherSuites();
    Vector selected_items = new Vector();
    for (int x = 0; x < ciphers.length; x++)
    {
      ciphers_model.addElement(ciphers[x]);
      // Names are wrapped in parentheses before searching so a suite that is a prefix of another
      // doesn't select both: "(TLS_RSA_WITH_AES_128_CBC_SHA)" does not match
      // TLS_RSA_WITH_AES_128_CBC_SHA256.
      if (SG("disabled_ciphers").indexOf("(" + ciphers[x] + ")") >= 0)
      {
        selected_items.addElement("" + x);
      }
    }
    // Matching indices were gathered as strings and are parsed back into the int array that
    // setSelectedIndices needs; with no disabled ciphers the array is empty and nothing is
    // selected.
    int[] selected_indices = new int[selected_items.size()];
    for (int x = 0; x < selected_items.size(); x++)
    {
      selected_indices[x] = Integer.parseInt(selected_items.elementAt(x).toString());
    }
    ciphers_list.setSelectedIndices(selected_indices);
    filename_filters_field.setText(SG("filename_filters_str"));
    block_access.setText(SG("block_access"));
    // Each day box is checked when day_of_week_allow contains its digit anywhere, e.g. "135"
    // checks boxes 1, 3 and 5 and clears the other four.
    if (SG("day_of_week_allow").indexOf("1") >= 0)
    {
      day_of_week1.setSelected(true);
    }
    else
    {
      day_of_week1.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("2") >= 0)
    {
      day_of_week2.setSelected(true);
    }
    else
    {
      day_of_week2.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("3") >= 0)
    {
      day_of_week3.setSelected(true);
    }
    else
    {
      day_of_week3.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("4") >= 0)
    {
      day_of_week4.setSelected(true);
    }
    else
    {
      day_of_week4.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("5") >= 0)
    {
      day_of_week5.setSelected(true);
    }
    else
    {
      day_of_week5.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("6") >= 0)
    {
      day_of_week6.setSelected(true);
    }
    else
    {
      day_of_week6.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("7") >= 0)
    {
      day_of_week7.setSelected(true);
    }
    else
    {
      day_of_week7.setSelected(false);
    }
    allow_gzip_cb.setSelected(BG("allow_gzip"));
    display_alt_logo_cb.setSelected(BG("display_alt_logo"));
    hide_email_password_cb.setSelected(BG("hide_email_password"));
    hide_html_flash_cb.setSelected(BG("hide_html_flash"));
    default_flash_cb.setSelected(BG("default_flash"));
    crushuploader_resume_default_c.setSelected(BG("crushuploader_resume_default"));
    crushuploader_zip_default_c.setSelected(BG("crushuploader_zip_default"));
    log_file_checkbox.setSelected(BG("write_to_log"));
    extended_logging_checkbox.setSelected(BG("extended_logging"));
    binary_mode_retr_checkbox.setSelected(BG("binary_mode"));
    binary_mode_stor_checkbox.setSelected(BG("binary_mode_stor"));
    roll_log_checkbox.setSelected(BG("roll_log"));
    roll_log_count_field.setText(SG("roll_log_count"));
    roll_log_size_field.setText(SG("roll_log_size"));
    splash_checkbox.setSelected(BG("hide_splash"));
    beep_checkbox.setSelected(BG("beep_connect"));
    slow_directory_scanners_cb.setSelected(BG("slow_directory_scanners"));
    sftp_auto_fix_path.setSelected(BG("sftp_auto_fix_path"));
    sftp_recurse_delete.setSelected(BG("sftp_recurse_delete"));
    disable_referer_cookie_cb.setSelected(BG("disable_referer_cookie"));
    disable_mdtm_modifications_cb.setSelected(BG("disable_mdtm_modifications"));
    delete_partial_uploads_cb.setSelected(BG("delete_partial_uploads"));
    disable_dir_filter_cb.setSelected(BG("disable_dir_filter"));
    event_reuse.setSelected(BG("event_reuse"));
    event_asynch.setSelected(BG("event_asynch"));      
    bonjour_enabled_checkbox.setSelected(BG("bonjour_enabled"));
    // Each radio is set by an exact, case-sensitive match on password_encryption, so "sha" matches
    // none of them.
    rdoDES.setSelected(SG("password_encryption").equals("DES"));
    rdoSHA.setSelected(SG("password_encryption").equals("SHA"));
    rdoMD5.setSelected(SG("password_encryption").equals("MD5"));
    deny_fxp_checkbox.setSelected(BG("deny_fxp"));
    newversion_checkbox.setSelected(BG("newversion"));
    macbinary_checkbox.setSelected(BG("macbinary"));
    lowercase_usernames.setSelected(BG("lowercase_usernames"));
    need_client_auth_checkbox.setSelected(BG("needClientAuth"));
    epsveprt_checkbox.setSelected(BG("epsveprt"));
    lsla_checkbox.setSelected(BG("lsla"));
    allow_directory_caching_checkbox.setSelected(BG("allow_directory_caching"));
    allow_zipstream_cb.setSelected(BG("allow_zipstream"));
    allow_filetree_cb.setSelected(BG("allow_filetree"));
    server_start_message_text.setText(SG("server_start_message"));
    user_backup_count_field.setText(SG("user_backup_count"));
    invalid_usernames_seconds_field.setText(SG("invalid_usernames_seconds"));
    remote_admin_interval_field.setText(SG("remote_admin_interval"));
    ssh_encoding.setText(SG("ssh_encoding"));
    webdav_timezone.setText(SG("webdav_timezone"));
    random_password_length.setText(SG("random_password_length"));
    min_password_length.setText(SG("min_password_length"));
    min_password_numbers.setText(SG("min_password_numbers"));
    min_password_lowers.setText(SG("min_password_lowers"));
    min_password_uppers.setText(SG("min_password_uppers"));
    min_password_specials.setText(SG("min_password_specials"));
    password_history_count.setText(SG("password_history_count"));
    dirListingInterval_field.setText(SG("dirListingInterval"));
    default_system_owner_field.setText(SG("default_system_owner"));
    default_system_group_field.setText(SG("default_system_group"));
    default_logo_field.setText(SG("default_logo"));
    default_title_field.setText(SG("default_title"));
    webFooterText.setText(SG("webFooterText"));
    web404Text.setText(SG("web404Text"));
    emailReminderSubjectText.setText(SG("emailReminderSubjectText"));
    emailReminderBodyText.setText(SG("emailReminderBodyText"));
    ssh_allowed_ciphers.setText(SG("ssh_allowed_ciphers"));
    ssh_allowed_macs.setText(SG("ssh_allowed_macs"));
    deny_localhost_admin_checkbox.setSelected(BG("deny_localhost_admin"));
    deny_reserved_ports_checkbox.setSelected(BG("deny_reserved_ports"));
    log_date_format_field.setText(SG("log_date_format"));
    localization_field.setText(SG("localization"));      
    auto_ip_discovery_checkbox.setSelected(BG("auto_ip_discovery"));
    discover_ip_refresh_field.setText(SG("discover_ip_refresh"));
    download_queueing_checkbox.setSelected(BG("server_download_queueing"));
    upload_queueing_checkbox.setSelected(BG("server_upload_queueing"));      
    download_queue_size_field.setText(SG("server_download_queue_size"));
    upload_queue_size_field.setText(SG("server_upload_queue_size"));      
    download_queue_size_max_field.setText(SG("server_download_queue_size_max"));
    upload_queue_size_max_field.setText(SG("server_upload_queue_size_max"));     
    // Log filter checkboxes are set from the two allow strings through refresh_checkboxes.
    refresh_checkboxes(SG("log_allow_str"), SG("window_log_allow_str"));
    // Selects the first server only when the model holds at least one, since index 0 does not
    // exist in an empty list.
    if (server_list_model.size() > 0)
    {
      server_list.setSelectedIndex(0);
    }
    // Called last, after every setting above has been placed in the controls.
    updateCustomFormList(); 
  }

    public void updateCustomFormList() {
        customFormCombo.removeAllItems();
        // Needs a "CustomForms" Vector of Properties in the working copy; each form's "name"
        // becomes one combo entry, in the same order.
        Vector customForms = (Vector) server_settings_copy.get("CustomForms");
        for (int x = 0; x < customForms.size(); x++) {
            Properties p = (Properties) customForms.elementAt(x);
            customFormCombo.addItem(p.getProperty("name"));
        }
        // With no forms there is nothing to edit, so the entry list, preview and panel controls
        // are switched off.
        if (customForms.size() > 0)
            this.enableCustomFormsEntriesPanel();
        else
            this.disableCustomFormsEntriesPanel();
    }

    public void disableCustomFormsEntriesPanel() {
        webEntryList.setEnabled(false);
        this.formPreviewPane.setVisible(false);
        Component[] cs = customFormsEntriesPanel.getComponents();
        for (int x = 0; x < cs.length; x++) {
            cs[x].setEnabled(false);
        }
    }

    public void enableCustomFormsEntriesPanel() {
        webEntryList.setEnabled(true);
        this.formPreviewPane.setVisible(true);
        Component[] cs = customFormsEntriesPanel.getComponents();
        for (int x = 0; x < cs.length; x++) {
            cs[x].setEnabled(true);
            // Each control is enabled first, then labels, radio buttons, checkboxes and text
            // fields whose tooltip is "." are disabled again. A component with no tooltip throws
            // inside this try, and the empty catch leaves it enabled.
            try {
                if (cs[x] instanceof JLabel) {
                    ((JLabel) cs[x]).setEnabled(!((JLabel) cs[x]).getToolTipText().equals("."));
                }
                if (cs[x] instanceof JRadioButton) {
                    ((JRadioButton) cs[x]).setEnabled(!((JRadioButton) cs[x]).getToolTipText().equals("."));
                }
                if (cs[x] instanceof JCheckBox) {
                    ((JCheckBox) cs[x]).setEnabled(!((JCheckBox) cs[x]).getToolTipText().equals("."));
                }
                if (cs[x] instanceof JTextField) {
                    ((JTextField) cs[x]).setEnabled(!((JTextField) cs[x]).getToolTipText().equals("."));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Matching is a substring test, so a box is selected when its action command appears anywhere
     * in the string, in any order. For example, with "ABC" a box with command "B" is checked and
     * one with "D" is cleared.
     */
    public void refresh_checkboxes(String log_allow_str, String window_log_allow_str) {
        // Every box is cleared before the test, so boxes whose token is absent always end up
        // unselected.
        for (int x = 0; x < cbLogItemsFile.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsFile.elementAt(x);
            cb.setSelected(false);
            if (log_allow_str.indexOf(cb.getActionCommand()) >= 0)
                cb.setSelected(true);
        }
        for (int x = 0; x < cbLogItemsWindow.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsWindow.elementAt(x);
            cb.setSelected(false);
            if (window_log_allow_str.indexOf(cb.getActionCommand()) >= 0)
                cb.setSelected(true);
        }
    }

    /**
     * Builds the file log string by joining, in Vector order, the action commands of the selected
     * boxes; with none selected it returns "".
     */
    public String refresh_log_allow_str() {
        String log_allow_str = "";
        for (int x = 0; x < cbLogItemsFile.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsFile.elementAt(x);
            log_allow_str += (cb.isSelected() ? cb.getActionCommand() : "");
        }
        return log_allow_str;
    }

    /**
     * The window-log twin of refresh_log_allow_str, reading cbLogItemsWindow instead.
     */
    public String refresh_window_log_allow_str() {
        String log_allow_str = "";
        for (int x = 0; x < cbLogItemsWindow.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsWindow.elementAt(x);
            log_allow_str += (cb.isSelected() ? cb.getActionCommand() : "");
        }
        return log_allow_str;
    }

    public void add_ip_restriction_buttonActionPerformed(ActionEvent e) {
        boolean insert_before = true;
        Object[] possibleValues = {LOC.G("Before"), LOC.G("After")};
        Object string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Insert before/after selection?"), LOC.G(LOC.G("BraneVik") + " IP Insert"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
        if (string == null)
            return;

        // The dialog returns the chosen option object, which is compared with the same LOC.G
        // labels that were offered.
        String the_result = (String) string;
        if (the_result.equals(LOC.G("Before")))
            insert_before = true;
        else if (the_result.equals(LOC.G("After")))
            insert_before = false;

        Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny"), LOC.G("Ban")};
        string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G(LOC.G("BraneVik") + " IPs"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[0]);
        if (string == null)
            return;

        // The rule letter starts the stored entry; the Ban choice is mapped to the letter "D", the
        // same as Deny.
        String add_str = "";
        the_result = (String) string;
        if (the_result.equals(LOC.G("Allow")))
            add_str = "A";
        else if (the_result.equals(LOC.G("Deny")))
            add_str = "D";
        else if (the_result.equals(LOC.G("Ban")))
            add_str = "D";

        // Matches one octet from 0 to 255, with optional leading zeros: "250" matches through
        // 25[0-5], "199" through [01]?[0-9][0-9]?, and "256" matches no branch.
        String ip_byte = "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
        Pattern ip_pattern = Pattern.compile("^(?:" + ip_byte + "\\.){3}" + ip_byte + "$");

        String inputValue1 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter a starting IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, null);
        // Cancel (null) and malformed text both abort with a message, and nothing is added.
        if (inputValue1 == null || !ip_pattern.matcher(inputValue1).matches()) {
            JOptionPane.showMessageDialog(this, LOC.G("Invalid starting IP-Address!!!"));
            return;
        }
        add_str = add_str + inputValue1;

        // The stop prompt is prefilled with the start IP, so for a single address the user only
        // needs to accept it.
        String inputValue2 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter a stopping IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, inputValue1);
        if (inputValue2 == null || !ip_pattern.matcher(inputValue2).matches()) {
            JOptionPane.showMessageDialog(this, LOC.G("Invalid stopping IP-Address!!!"));
            return;
        }
        add_str = add_str + "," + inputValue2;
        // With no selection the anchor is row 0, so Before inserts at the top and After inserts at
        // index 1.
        int loc = ip_list_field.getSelectedIndex();
        if (loc < 0)
            loc = 0;
        if (insert_before)
            ip_restrictions_model.insertElementAt(add_str, loc);
        else
            ip_restrictions_model.insertElementAt(add_str, loc + 1);
    }

    public void edit_ip_restriction_buttonActionPerformed(ActionEvent e) {
        if (ip_list_field.getSelectedValue() == null)
            return;
        // Entries starting with "T" can only be removed, not edited.
        if (ip_list_field.getSelectedValue().toString().startsWith("T")) {
            javax.swing.JOptionPane.showMessageDialog(this, LOC.G("You cannot edit a temp ban...only delete it."), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        Object string;
        Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny"), LOC.G("Ban")};
        int id = 0;
        // The rule dialog opens on Deny for a "D" entry and on Allow otherwise.
        if (ip_list_field.getSelectedValue().toString().startsWith("D"))
            id = 1;
        string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G(LOC.G("BraneVik") + " IPs"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[id]);
        if (string == null)
            return;

        String add_str = "";
        String the_result = (String) string;
        if (the_result.equals(LOC.G("Allow")))
            add_str = "A";
        else if (the_result.equals(LOC.G("Deny")))
            add_str = "D";
        else if (the_result.equals(LOC.G("Ban")))
            add_str = "D";

        String start_ip = ip_list_field.getSelectedValue().toString().substring(1, ip_list_field.getSelectedValue().toString().indexOf(","));
        String stop_ip = ip_list_field.getSelectedValue().toString().substring(ip_list_field.getSelectedValue().toString().indexOf(",") + 1);
        String inputValue1 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please set the starting IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, start_ip);
        // Unlike the add handler, these edited values are stored without the IP pattern check;
        // only cancel aborts.
        if (inputValue1 == null)
            return;
        add_str = add_str + inputValue1;

        String inputValue2 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please set the stopping IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, stop_ip);
        if (inputValue2 == null)
            return;

        add_str = add_str + "," + inputValue2;
        // Overwrites the row in place, so the rule keeps its position in the list.
        ip_restrictions_model.setElementAt(add_str, ip_list_field.getSelectedIndex());
    }

    public void remove_ip_restriction_buttonActionPerformed(ActionEvent e) {
        if (ip_list_field.getSelectedValue() == null)
            return;
        // Works on every selected row, not just the first.
        int ids[] = ip_list_field.getSelectedIndices();
        // Removes from the highest index down so that earlier indices stay valid; with rows 1 and
        // 3 selected, 3 goes first and row 1 is still the same item.
        for (int x = ids.length - 1; x >= 0; x--) {
            ip_restrictions_model.removeElementAt(ids[x]);
        }
    }

    public void filename_filters_addActionPerformed(ActionEvent e) {
        Object[] possibleValues = {LOC.G("(Listing) Starts With"), LOC.G("(Listing) Contains"), LOC.G("(Listing) Ends With"), LOC.G("(Rename) Starts With"), LOC.G("(Rename) Contains"), LOC.G("(Rename) Ends With"), LOC.G("(Upload) Starts With"), LOC.G("(Upload) Contains"), LOC.G("(Upload) Ends With"), LOC.G("(Download) Starts With"), LOC.G("(Download) Contains"), LOC.G("(Download) Ends With")};
        Object string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G("Stop Options"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
        if (string == null)
            return;

        // A filter entry is ":" plus a two-letter code (L/R/U/D for the action, S/C/E for starts,
        // contains or ends) plus ":" plus the text plus ";".
        String add_str = ":";
        String the_result = (String) string;
        if (the_result.equals(LOC.G("(Listing) Starts With")))
            add_str = add_str + "LS";
        else if (the_result.equals(LOC.G("(Listing) Contains")))
            add_str = add_str + "LC";
        else if (the_result.equals(LOC.G("(Listing) Ends With")))
            add_str = add_str + "LE";
        else if (the_result.equals(LOC.G("(Rename) Starts With")))
            add_str = add_str + "RS";
        else if (the_result.equals(LOC.G("(Rename) Contains")))
            add_str = add_str + "RC";
        else if (the_result.equals(LOC.G("(Rename) Ends With")))
            add_str = add_str + "RE";
        else if (the_result.equals(LOC.G("(Upload) Starts With")))
            add_str = add_str + "US";
        else if (the_result.equals(LOC.G("(Upload) Contains")))
            add_str = add_str + "UC";
        else if (the_result.equals(LOC.G("(Upload) Ends With")))
            add_str = add_str + "UE";
        else if (the_result.equals(LOC.G("(Download) Starts With")))
            add_str = add_str + "DS";
        else if (the_result.equals(LOC.G("(Download) Contains")))
            add_str = add_str + "DC";
        else if (the_result.equals(LOC.G("(Download) Ends With")))
            add_str = add_str + "DE";

        String inputValue1 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter the text:"), LOC.G(LOC.G("BraneVik") + " Filters!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, null);
        if (inputValue1 == null)
            return;

        // For example, Upload Ends With and ".exe" give ":UE:.exe;".
        add_str = add_str + ":" + inputValue1 + ";";
        // Appends after a CRLF, and trim drops the leading break when the field was empty, so the
        // first entry starts on line one.
        filename_filters_field.setText((filename_filters_field.getText() + CRLF + add_str).trim());
    }

    /**
     * Throws NumberFormatException when the stored value is not a plain integer.
     */
    public int IG(String data) {
        return Integer.parseInt(SG(data));
    }

    /**
     * Looks in the working copy first, using a marker default to spot a missing key. On a miss it
     * copies the default into the working copy, so later reads and a saved copy both include it. A
     * key absent from both tables gives a null default, and putting null into Properties throws.
     */
    public String SG(String data) {
        String return_data = server_settings_copy.getProperty(data, "<NOT FOUND>");
        if (return_data.equals("<NOT FOUND>")) {
            return_data = default_settings.getProperty(data);
            server_settings_copy.put(data, return_data);
        }
        return return_data;
    }

    /**
     * True only for the exact lowercase text "true"; anything else, including "TRUE", is false.
     */
    public boolean BG(String data) {
        return SG(data).equals("true");
    }

    public void add_server_buttonActionPerformed(ActionEvent e) {
        // New servers always start with ip "lookup", which is also what is passed to
        // setServerStatus for the list row.
        String the_ip = "lookup";
        Object inputValue = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter a port to listen on:"), LOC.G("PORT"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, "21");
        if (inputValue == null)
            return;

        String the_port = (String) inputValue;
        // An accepted but empty entry falls back to port 21; other text is stored unchecked.
        if (the_port.equals(""))
            the_port = "21";
        Properties server_item = new Properties();
        server_item.put("ip", the_ip);
        server_item.put("port", the_port);
        server_item.put("require_encryption", "false");
        server_item.put("https_redirect", "false");
        server_item.put("explicit_ssl", "false");
        server_item.put("explicit_tls", "false");
        server_item.put("explicit_tls", "false");
        server_item.put("require_secure", "true");
        server_item.put("http", "false");
        server_item.put("server_ip", "auto");
        server_item.put("pasv_ports", "1025-65535");
        server_item.put("ftp_aware_router", "false");
        // Adding to pref_server_items and server_list_model together keeps the row index equal to
        // the settings index.
        pref_server_items.addElement(server_item);
        server_list_model.addElement(common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup")));
        // Selects the new last row before calling btnLinkServer_ActionPerformed, so that handler
        // sees the newly added server as selected.
        server_list.setSelectedIndex(server_list_model.size() - 1);
        btnLinkServer_ActionPerformed(e);
    }

    public void remove_serverActionPerformed(ActionEvent e) {
        if (server_list.isSelectionEmpty()) {
            return;
        }

        // The settings entry is removed first, while the selected index still points at the row
        // being deleted; the model removal then drops the same index.
        pref_server_items.removeElementAt(server_list.getSelectedIndex());
        server_list_model.removeElementAt(server_list.getSelectedIndex());
    }

    String search_val = null;
    String searchType = null;
    private JLabel jLabel83 = new JLabel();
    private JTextField log_date_format_field = new JTextField();
    private JPanel Password = new JPanel();
    private JRadioButton rdoDES = new JRadioButton();
    private JRadioButton rdoSHA = new JRadioButton();
    private JRadioButton rdoMD5 = new JRadioButton();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel6 = new JLabel();
    private JPanel Plugins = new JPanel();
    private JTabbedPane PluginTabs = new JTabbedPane();
    private JButton removePluginSubItem_button = new JButton();
    private JButton addPluginSubItem_button = new JButton();
    private JLabel jLabel9 = new JLabel();
    private JCheckBox bonjour_enabled_checkbox = new JCheckBox();
    private JCheckBox lsla_checkbox = new JCheckBox();
    private JTextField txtHTTP_ReverseProxy = new JTextField();
    private JLabel jLabel28 = new JLabel();
    private JCheckBox https_redirect_checkbox = new JCheckBox();
    private JLabel jLabel1 = new JLabel();
    private JTextField max_users_field = new JTextField();
    private JPanel WebInterface = new JPanel();
    private JScrollPane formPreviewPane = new JScrollPane();
    private JLabel jLabel13 = new JLabel();
    private JTextField webTextField = new JTextField();
    private JTextField webBigTextField = new JTextField();
    private JComboBox webCombo = new JComboBox();
    private JCheckBox webCheckbox = new JCheckBox();
    private JRadioButton webRadio = new JRadioButton();
    private JPanel CustomFormFields = new JPanel();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JButton webTextBtn = new JButton();
    private JButton webBigTextBtn = new JButton();
    private JButton webComboBtn = new JButton();
    private JButton webCheckboxBtn = new JButton();
    private JButton webRadioBtn = new JButton();
    private JButton webEditEntryBtn = new JButton();
    private JButton webMoveEntryUpBtn = new JButton();
    private JButton webMoveEntryDownBtn = new JButton();
    private JButton webDeleteEntryBtn = new JButton();
    private JComboBox customFormCombo = new JComboBox();
    private JButton webDuplicateFormBtn = new JButton();

    private JButton webDeleteFormBtn = new JButton();

    public void pick_cert_buttonActionPerformed(ActionEvent e) {
        JFileChooser d = new JFileChooser();
        // Browsing starts in the process's working directory.
        d.setCurrentDirectory(new File("./"));
        d.setApproveButtonText("Pick");
        d.setFileFilter(null);
        int res = d.showOpenDialog(this);
        String the_dir = "";
        // Cancel or error leaves the field unchanged.
        if (res == JFileChooser.APPROVE_OPTION) {
            File f = d.getSelectedFile();
            the_dir = f.toString();
            // Windows paths are rewritten with forward slashes, and a drive path gets a leading
            // slash plus an escaped separator after the drive. For example, "C:\certs\a.jks"
            // becomes "C:/certs/a.jks" and then "/C:\/certs/a.jks".
            if (the_dir.indexOf("\\") >= 0) {
                the_dir = the_dir.replace('\\', '/');
                if (the_dir.charAt(1) == ':') {
                    the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
                }
                // Drops one slash from a trailing "//".
                if (the_dir.endsWith("//")) {
                    the_dir = the_dir.substring(0, the_dir.length() - 1);
                }
            }
            if (!the_dir.equals(""))
                cert_path_field.setText(the_dir);
        }
    }

    public void testSelectedCert() {
        String cert = this.cert_path_field.getText();
        // Both passwords go through encode_pass with "DES" before being passed to getServerSocket.
        String keystorepw = this.common_code.encode_pass(new String(keystorepw_field.getPassword()), "DES");
        String keypw = this.common_code.encode_pass(new String(keypw_field.getPassword()), "DES");
        try {
            ServerSocket s = this.common_code.getServerSocket(0, "127.0.0.1", cert, keystorepw, keypw, "", false);
            s.close();
            JOptionPane.showMessageDialog(this, LOC.G("Certificate verified successfully!"), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, LOC.G("Error using certificate: $0", e.toString()), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
    private JCheckBox needClientAuth_checkbox = new JCheckBox();
    private JTextField server_item_name_field = new JTextField();
    private JTextField txtHTTP_TrustHeaderVariables = new JTextField();
    private JTextField vipText = new JTextField();
    private JTextField vip2Text = new JTextField();
    private JTextField adapterText = new JTextField();
    private JRadioButton rdoSERVERBEAT = new JRadioButton();
    /**
     * Unlike most fields here, these key and cipher fields start null. They must be assigned
     * before an SFTP item is applied, since the apply handler reads them without a check.
     */
    private JTextField ssh_rsa_key;
    private JTextField ssh_cipher_list;
    private JTextField ssh_dsa_key;
    private final JTextField ssh_text_encoding = new JTextField();
    private final JCheckBox ssh_async = new JCheckBox("Use Asynchronous Threading?");
    private final JTextField ssh_session_timeout = new JTextField();
    private final JCheckBox ssh_require_password = new JCheckBox("Require Password Authentication?");
    private final JCheckBox ssh_require_publickey = new JCheckBox("Require Public Key Authentication?");
    /**
     * Also start null, and are read on every apply regardless of server type.
     */
    private JTextField index1Text;
    private JTextField index2Text;
    private final JCheckBox ssh_rsa_enabled = new JCheckBox("Enabled");
    private final JCheckBox ssh_dsa_enabled = new JCheckBox("Enabled");

    /**
     * Each prompt that returns null (cancel) ends the method with nothing run or changed.
     * Otherwise the command string grows one option per answer, in the order -alias, -keyalg,
     * -validity, -keysize, -storetype, -keystore, -dname, -keypass, -storepass.
     */
    public void get_temp_key_buttonActionPerformed(ActionEvent e) {
        String exec_cmd = "keytool";
        // On Windows the keytool path is built from the sun.boot.library.path system property and
        // wrapped in quotes so that a directory containing spaces stays one token.
        if (Common.machine_is_windows())
            exec_cmd = "\"" + System.getProperties().getProperty("sun.boot.library.path") + "\\keytool\"";
        exec_cmd += " -genkey";
        String aliasname = (String) JOptionPane.showInputDialog(this, LOC.G("Alias :"), LOC.G("Alias for this key."), JOptionPane.ERROR_MESSAGE, null, null, "mykey");
        // The absolute path of "./" ends in ".". Dropping the last character leaves the working
        // directory with a trailing separator, so "/opt/app/." becomes "/opt/app/" and dir_loc +
        // filename is a full path.
        String dir_loc = new File("./").getAbsolutePath();
        dir_loc = dir_loc.substring(0, dir_loc.length() - 1);
        if (aliasname != null) {
            exec_cmd += " -alias " + aliasname;
            exec_cmd += " -keyalg RSA";
            String days = (String) JOptionPane.showInputDialog(this, LOC.G("Days :"), LOC.G("Key is valid for how many days?"), JOptionPane.ERROR_MESSAGE, null, null, "365");
            if (days != null) {
                exec_cmd += " -validity " + days;
                String keysize = (String) JOptionPane.showInputDialog(this, LOC.G("Key Size :"), LOC.G("Key size in bits?"), JOptionPane.ERROR_MESSAGE, null, null, "1024");
                if (keysize != null) {
                    exec_cmd += " -keysize " + keysize;
                    exec_cmd += " -storetype JKS";
                    String filename = (String) JOptionPane.showInputDialog(this, LOC.G("Name :"), LOC.G("Enter a file name."), JOptionPane.ERROR_MESSAGE, null, null, "temp_certificate");
                    if (filename != null) {
                        // The keystore path is quoted for the same reason as the Windows keytool
                        // path.
                        exec_cmd += " -keystore \"" + dir_loc + filename + "\"";
                        String company_name = (String) JOptionPane.showInputDialog(this, LOC.G("DNS Host (Common Name):"), LOC.G("Enter a host name (ex:www." + LOC.G("BraneVik") + ".com)"), JOptionPane.ERROR_MESSAGE, null, null, "www.domain.com");
                        if (company_name != null) {
                            String city_name = (String) JOptionPane.showInputDialog(this, LOC.G("City Name :"), LOC.G("Enter city name."), JOptionPane.ERROR_MESSAGE, null, null, "no_city");
                            if (city_name != null) {
                                String state_code = (String) JOptionPane.showInputDialog(this, LOC.G("State Code :"), LOC.G("Enter 2 character state code."), JOptionPane.ERROR_MESSAGE, null, null, "no_state");
                                if (state_code != null) {
                                    String country_code = (String) JOptionPane.showInputDialog(this, LOC.G("Country Code :"), LOC.G("Enter country code."), JOptionPane.ERROR_MESSAGE, null, null, "US");
                                    if (country_code != null) {
                                        String org_unit = (String) JOptionPane.showInputDialog(this, LOC.G("Organizational Unit :"), LOC.G("Enter organizational unit."), JOptionPane.ERROR_MESSAGE, null, null, "Client");
                                        if (org_unit != null) {
                                            String org = (String) JOptionPane.showInputDialog(this, LOC.G("Organization :"), LOC.G("Enter organization."), JOptionPane.ERROR_MESSAGE, null, null, "Customer");
                                            if (org != null) {
                                                // The distinguished name is assembled from the
                                                // earlier answers in CN, OU, O, L, ST, C order, with
                                                // each value inserted exactly as typed.
                                                exec_cmd += " -dname \"CN=" + company_name + ", OU=" + org_unit + ", O=" + org + ", L=" + city_name + ", ST=" + state_code + ", C=" + country_code + "\"";
                                                String keypass = (String) JOptionPane.showInputDialog(this, LOC.G("Keypass :"), LOC.G("Enter keypass (VISIBLE ON SCREEN!!!)."), JOptionPane.ERROR_MESSAGE, null, null, "password");
                                                if (keypass != null) {
                                                    exec_cmd += " -keypass " + keypass.trim();
                                                    String keystorepass = (String) JOptionPane.showInputDialog(this, LOC.G("Keystorepass :"), LOC.G("Enter keystorepass (VISIBLE ON SCREEN!!!)."), JOptionPane.ERROR_MESSAGE, null, null, "password");
                                                    if (keystorepass != null) {
                                                        exec_cmd += " -storepass " + keystorepass.trim();
                                                        // The entered passwords are copied into the form's
                                                        // key and keystore password fields, so the settings
                                                        // match the store keytool is told to create.
                                                        keypw_field.setText(keypass);
                                                        keystorepw_field.setText(keystorepass);
                                                        // This branch writes the command into
                                                        // makeKey.command and opens it, rather than running
                                                        // it with exec.
                                                        if (Common.machine_is_x()) {
                                                            JOptionPane.showMessageDialog(this, LOC.G("$EXECUTE_COMMAND_WARNING_TEXT"));
                                                            try {
                                                                RandomAccessFile of = new java.io.RandomAccessFile("makeKey.command", "rw");
                                                                // Truncating first keeps trailing text from a longer
                                                                // earlier script out of the new one.
                                                                of.setLength(0);
                                                                of.write(exec_cmd.getBytes());
                                                                of.close();
                                                                // Removes any existing file at the target keystore
                                                                // path, so keytool creates a new store instead of
                                                                // adding to an old one.
                                                                new File(dir_loc + filename).delete();
                                                                // The chmod calls make the script executable before
                                                                // "open" hands it to the system to launch. None of
                                                                // these processes is awaited, and any exception is
                                                                // ignored.
                                                                Runtime.getRuntime().exec("chmod 777 makeKey.command");
                                                                Runtime.getRuntime().exec("chmod +x makeKey.command");
                                                                Runtime.getRuntime().exec("open makeKey.command");
                                                            } catch (Exception e1) {
                                                            }
                                                            // Shows the command in an editable input box so it
                                                            // can be copied. The returned text is ignored.
                                                            JOptionPane.showInputDialog(this, LOC.G("This command was just executed:"), LOC.G("command:"), JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);
                                                            // new File(filename) resolves against the working
                                                            // directory, the same place as dir_loc + filename,
                                                            // so the field points at the keystore just
                                                            // requested.
                                                            cert_path_field.setText(new File(filename).getAbsolutePath());
                                                            // Runs only after the modal command dialog is
                                                            // dismissed, so the opened script exists at least
                                                            // until then.
                                                            new File("makeKey.command").delete();
                                                            testSelectedCert();
                                                        } else if (Common.machine_is_windows()) {
                                                            try {
                                                                // Starts keytool directly with no script. The
                                                                // process is not awaited, errors are swallowed, and
                                                                // cert_path_field is not filled in on this branch.
                                                                Runtime.getRuntime().exec(exec_cmd);
                                                            } catch (Exception e1) {
                                                            }
                                                            JOptionPane.showInputDialog(this, LOC.G("This command was just executed:"), LOC.G("command:"), JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);
                                                        } else {
                                                            // On other platforms the JDK's keytool runs through a
                                                            // shell, which reads the quotes as a terminal would,
                                                            // and the new keystore is then picked and tested.
                                                            try {
                                                                new File(dir_loc + filename).delete();
                                                                Common.exec(new String[]{"sh", "-c", exec_cmd});
                                                            } catch (Exception e1) {
                                                                Common.debug(1, e1);
                                                            }
                                                            JOptionPane.showInputDialog(this, LOC.G("This command was just executed:"), LOC.G("command:"), JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);
                                                            cert_path_field.setText(new File(dir_loc + filename).getAbsolutePath());
                                                            testSelectedCert();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the selected server item with a new Properties built entirely from the current
     * form. Any key not written below is dropped from the item; for example, the SSH keys vanish
     * when the type is not SFTP.
     */
    void server_item_apply_button_actionPerformed(ActionEvent e) {
        // Without a selection there is no index into pref_server_items, so only an error message
        // is shown.
        if (server_list.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this, LOC.G("You must first select an item on the left pane!"), LOC.G("Servers"), JOptionPane.ERROR_MESSAGE);
        } else {
            Properties orig_item = null;
            Properties server_item = new Properties();
            // The original item is read before it is replaced. Its ssh_j2ssh flag and its old ip
            // and port are still needed afterwards.
            orig_item = (Properties) pref_server_items.elementAt(server_list.getSelectedIndex());
            server_item.put("new_http", new_http.isSelected() + "");
            server_item.setProperty("ip", server_item_ip_field.getText());
            server_item.setProperty("port", server_item_port_field.getText());
            // The SSH tab is taken away for any non-SFTP type, and also for SFTP items whose
            // stored ssh_j2ssh flag is "true".
            if (rdoSFTP.isSelected() == false || orig_item.getProperty("ssh_j2ssh", "false").equals("true")) {
                serverItemTabs.remove(sshOptionsPanel);
            }
            if (rdoFTP.isSelected()) {
                server_item.put("serverType", "FTP");
            } else if (rdoHTTP.isSelected()) {
                server_item.put("serverType", "HTTP");
            } else if (rdoHTTPS.isSelected()) {
                server_item.put("serverType", "HTTPS");
            } else if (rdoFTPS.isSelected()) {
                server_item.put("serverType", "FTPS");
            } else if (rdoSFTP.isSelected()) {
                ssh_j2ssh.setVisible(true);
                server_item.put("serverType", "SFTP");
                // show the SSH tab if it is not already there
                boolean found = false;
                // Checks whether the SSH panel is already a tab so that applying an SFTP item
                // twice does not add it twice.
                for (int x = 0; x < serverItemTabs.getComponentCount(); x++) {
                    if (serverItemTabs.getComponent(x) == sshOptionsPanel)
                        found = true;
                }
                if (!found) {
                    if (!orig_item.getProperty("ssh_j2ssh", "false").equals("true"))
                        serverItemTabs.addTab("SSH", null, sshOptionsPanel, null);
                }
                // Carried over from the stored item, so this handler never changes the flag.
                server_item.put("ssh_j2ssh", orig_item.getProperty("ssh_j2ssh", "false"));
                server_item.put("ssh_rsa_enabled", ssh_rsa_enabled.isSelected() + "");
                server_item.put("ssh_dsa_enabled", ssh_dsa_enabled.isSelected() + "");
                server_item.put("ssh_rsa_key", ssh_rsa_key.getText());
                server_item.put("ssh_dsa_key", ssh_dsa_key.getText());
                server_item.put("ssh_cipher_list", ssh_cipher_list.getText());
                server_item.put("ssh_debug_logging", ssh_debug_logging.isSelected() + "");
                server_item.put("ssh_text_encoding", ssh_text_encoding.getText());
                server_item.put("ssh_session_timeout", ssh_session_timeout.getText());
                server_item.put("ssh_async", ssh_async.isSelected() + "");
                server_item.put("ssh_require_password", ssh_require_password.isSelected() + "");
                server_item.put("ssh_require_publickey", ssh_require_publickey.isSelected() + "");
            } else if (rdoSERVERBEAT.isSelected()) {
                server_item.put("serverType", "SERVERBEAT");
            }
            // Always written as "HTML", whatever the form shows.
            server_item.put("httpFormat", "HTML");
            server_item.put("httpReverseProxy", txtHTTP_ReverseProxy.getText());
            server_item.put("httpTrustHeaderVariables", txtHTTP_TrustHeaderVariables.getText());
            server_item.put("server_ip", server_ip_field.getText());
            server_item.put("pasv_ports", pasv_ports_field.getText());
            server_item.put("server_item_name", server_item_name_field.getText());
            server_item.put("ftp_welcome_message", ftp_welcome_message.getText());
            server_item.put("ftp_aware_router", ftp_aware_router_checkbox.isSelected() + "");
            server_item.put("customKeystore", customKeystore_field.getText());
            // Encoding happens first and is then overwritten when the field is empty. A blank
            // password is therefore stored as an empty string, not as the encoding of "".
            server_item.put("customKeystorePass", common_code.encode_pass(new String(customKeystorePass_field.getPassword()), "DES"));
            if (new String(customKeystorePass_field.getPassword()).equals(""))
                server_item.put("customKeystorePass", "");
            server_item.put("customKeystoreCertPass", common_code.encode_pass(new String(customKeystoreCertPass_field.getPassword()), "DES"));
            if (new String(customKeystoreCertPass_field.getPassword()).equals(""))
                server_item.put("customKeystoreCertPass", "");
            server_item.setProperty("needClientAuth", needClientAuth_checkbox.isSelected() + "");
            server_item.put("commandDelayInterval", commandDelayInterval_field.getText());
            server_item.put("vip", vipText.getText());
            server_item.put("vip2", vip2Text.getText());
            server_item.put("index1", index1Text.getText());
            server_item.put("index2", index2Text.getText());
            server_item.put("adapter", adapterText.getText());
            // The key is written only when Common.V() returns 5 or more. Otherwise it is absent
            // from the new item.
            if (Common.V() >= 5) {
                server_item.put("serverbeatEnabled", "true");
            }
            server_item.setProperty("https_redirect", https_redirect_checkbox.isSelected() + "");
            server_item.setProperty("allow_webdav", allow_webdav_checkbox.isSelected() + "");
            server_item.setProperty("require_encryption", require_encryption_checkbox.isSelected() + "");
            server_item.setProperty("explicit_ssl", explicit_ssl_checkbox.isSelected() + "");
            server_item.setProperty("explicit_tls", explicit_tls_checkbox.isSelected() + "");
            server_item.setProperty("require_secure", require_secure.isSelected() + "");
            // A button still labelled with the localized "(This Server)" text means no link,
            // stored as an empty value.
            if (!btnLinkServer.getText().equals(LOC.G("(This Server)")))
                server_item.setProperty("linkedServer", btnLinkServer.getText());
            else
                server_item.put("linkedServer", "");
            // Both lists are updated at the same index to keep them parallel. The row text comes
            // from setServerStatus, with "lookup" as the ip default.
            pref_server_items.setElementAt(server_item, server_list.getSelectedIndex());
            server_list_model.setElementAt(common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup")), server_list.getSelectedIndex());
            // an item just switched to SFTP is shown again, so it takes the SSH tab's values for a fresh SFTP item
            if (rdoSFTP.isSelected() && !orig_item.getProperty("serverType", "").equalsIgnoreCase("SFTP"))
                server_list_valueChanged(null);
            // The relink and folder rename happen only when Common.V() returns exactly 4. Items
            // are named by ip and port joined with "_", defaulting to "lookup" and "21".
            if (Common.V() == 4) {
                // Relinks servers to the new name, then renames the users folder once the dialog closes with saved settings.
                class delayedRename implements Runnable {
                    /**
                     * The list position of the item whose name changed. It is captured when the
                     * thread is created, so later selection changes do not affect it.
                     */
                    int index = -1;
                    String old_name = "";

                    public delayedRename(int index, String old_name) {
                        this.index = index;
                        this.old_name = old_name;
                    }

                    /**
                     * Runs on its own thread. Every exception, including an interrupted sleep or a
                     * failed send, is swallowed, and the rename then simply does not happen.
                     */
                    public void run() {
                        try {
                            for (int x = 0; x < pref_server_items.size(); x++) {
                                Properties p = (Properties) pref_server_items.elementAt(x);
                                if (p.getProperty("linkedServer", "").equals(old_name)) {
                                    Properties current_server_item = (Properties) pref_server_items.elementAt(index);
                                    p.put("linkedServer", current_server_item.getProperty("ip", "lookup") + "_" + current_server_item.getProperty("port", "21"));
                                }
                            }
                            // Polls every 100 ms until the dialog is hidden, so the folder is
                            // renamed only after the dialog closes.
                            while (isVisible()) {
                                Thread.sleep(100);
                            }
                            if (settings_saved) {
                                // The item is re-read at this point, so if it was applied again
                                // meanwhile, the newest ip and port name the folder.
                                Properties current_server_item = (Properties) pref_server_items.elementAt(index);
                                // The path is formed by plain concatenation, so the users system
                                // property is expected to end with a separator. The result of
                                // renameTo is not checked.
                                File renamer = new File(System.getProperty("branevik.users") + old_name + "/");
                                renamer.renameTo(new File(System.getProperty("branevik.users") + current_server_item.getProperty("ip", "lookup") + "_" + current_server_item.getProperty("port", "21") + "/"));
                                // When a remote admin URL property is set, the whole users folder
                                // is sent with the stored command vector after the rename.
                                if (System.getProperties().get("branevik.remoteadmin_url") != null) {
                                    RemoteAdminServerPut.send_folder((Vector) System.getProperties().get("branevik.commands"), System.getProperty("branevik.users"), "users", null);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // The old name comes from orig_item, which still holds the values from before this
                // apply.
                new Thread(new delayedRename(server_list.getSelectedIndex(), orig_item.getProperty("ip", "lookup") + "_" + orig_item.getProperty("port", "21"))).start();
            }
        }
    }
	
	private JPanel serverBeatPanel = new JPanel();
    
	/**
	 * Fills the form from the newly selected server item. The order is: migrate old keys, pick the
	 * protocol radio, load SSH settings, load the shared fields, then set which controls are
	 * enabled. An empty selection returns at once, with nothing touched.
	 */
	void server_list_valueChanged(ListSelectionEvent e) {
		if (server_list.isSelectionEmpty())
			return;
		Properties server_item = (Properties) pref_server_items.elementAt(server_list.getSelectedIndex());
		
		// cleaning up old server item descriptions
		if (server_item.getProperty("http","FALSE").toUpperCase().equals("TRUE")) {
			server_item.put("serverType","HTTP");
		}
		server_item.remove("http");
		if (server_item.getProperty("implicit_ssl","FALSE").toUpperCase().equals("TRUE")) {
			server_item.put("serverType","FTPS");
		}
		server_item.remove("implicit_ssl");
		
		
		// Hides the ServerBeat panel and the SSH tab first, so only the branch matching this item
		// turns them back on.
		serverBeatPanel.setVisible(false);
		serverItemTabs.remove(sshOptionsPanel);
		// every item's host key boxes are loaded, so one switched to SFTP starts with its keys enabled as a fresh SFTP item shows them
		ssh_rsa_enabled.setSelected(server_item.getProperty("ssh_rsa_enabled", "true").equals("true"));
		ssh_dsa_enabled.setSelected(server_item.getProperty("ssh_dsa_enabled", "true").equals("true"));
		// Only this test defaults a missing serverType to FTP. The other tests default to "", so
		// an unrecognised type such as "WEBDAV" selects no radio button in this chain.
		if (server_item.getProperty("serverType","FTP").toUpperCase().equals("FTP")) {
			rdoFTP.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("HTTP")) {
			rdoHTTP.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("HTTPS")) {
			rdoHTTPS.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("FTPS")) {
			rdoFTPS.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("SFTP")) {
			rdoSFTP.setSelected(true);

			// The comparison is exact and case-sensitive, so only the lowercase string "true"
			// hides the SSH tab and checks ssh_j2ssh; "TRUE" counts as false.
			if (!server_item.getProperty("ssh_j2ssh", "false").equals("true"))
			    serverItemTabs.addTab("SSH", null, sshOptionsPanel, null);
			ssh_j2ssh.setSelected(server_item.getProperty("ssh_j2ssh", "false").equals("true"));

			// When both key names are empty, the item is treated as fresh. The key, encoding and
			// timeout defaults are written into the map itself, not just shown, so simply viewing
			// an SFTP item can add these keys.
			if (server_item.getProperty("ssh_rsa_key", "").equals("") && server_item.getProperty("ssh_dsa_key", "").equals("")) {
				server_item.put("ssh_rsa_key", "ssh_host_rsa_key");
				server_item.put("ssh_dsa_key", "ssh_host_dsa_key");
				server_item.put("ssh_text_encoding", "UTF8");
				server_item.put("ssh_session_timeout", "300");
			}
			ssh_rsa_key.setText(server_item.getProperty("ssh_rsa_key","ssh_host_rsa_key"));
			ssh_dsa_key.setText(server_item.getProperty("ssh_dsa_key","ssh_host_dsa_key"));
			// An empty cipher list is likewise stored back into the item before display, so the
			// field and the map always agree.
			if (server_item.getProperty("ssh_cipher_list", "").equals("")) {
				server_item.put("ssh_cipher_list", "aes128-cbc,aes128-ctr,3des-cbc,blowfish-cbc,arcfour128,arcfour");
			}
			ssh_cipher_list.setText(server_item.getProperty("ssh_cipher_list","aes128-cbc,aes128-ctr,3des-cbc,blowfish-cbc,arcfour128,arcfour"));
			ssh_debug_logging.setSelected(server_item.getProperty("ssh_debug_logging","").equals("true"));
			ssh_text_encoding.setText(server_item.getProperty("ssh_text_encoding", "UTF8"));
			ssh_session_timeout.setText(server_item.getProperty("ssh_session_timeout", "300"));
			ssh_async.setSelected(server_item.getProperty("ssh_async","false").equals("true"));
			ssh_require_password.setSelected(server_item.getProperty("ssh_require_password","false").equals("true"));
			ssh_require_publickey.setSelected(server_item.getProperty("ssh_require_publickey","false").equals("true"));

			
			
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("SERVERBEAT")) {
			rdoSERVERBEAT.setSelected(true);
		}
		txtHTTP_ReverseProxy.setText(server_item.getProperty("httpReverseProxy",""));
		txtHTTP_TrustHeaderVariables.setText(server_item.getProperty("httpTrustHeaderVariables",""));
		customKeystore_field.setText(server_item.getProperty("customKeystore",""));
		commandDelayInterval_field.setText(server_item.getProperty("commandDelayInterval","0"));
		// Both stored keystore passwords are passed through common_code.decode_pass before being
		// placed in the password fields; a missing key is passed as "".
		customKeystoreCertPass_field.setText(common_code.decode_pass(server_item.getProperty("customKeystoreCertPass","")));
		customKeystorePass_field.setText(common_code.decode_pass(server_item.getProperty("customKeystorePass","")));

		needClientAuth_checkbox.setSelected(server_item.getProperty("needClientAuth","FALSE").toUpperCase().equals("TRUE"));
		vipText.setText(server_item.getProperty("vip",""));
		vip2Text.setText(server_item.getProperty("vip2",""));
		// The index and adapter fields show "1", "2" and "en0" when the item has no value, but
		// these defaults are not written back.
		index1Text.setText(server_item.getProperty("index1","1"));
		index2Text.setText(server_item.getProperty("index2","2"));
		adapterText.setText(server_item.getProperty("adapter","en0"));
		
		server_ip_field.setText(server_item.getProperty("server_ip","auto"));
		pasv_ports_field.setText(server_item.getProperty("pasv_ports","1025-65535"));
		server_item_name_field.setText(server_item.getProperty("server_item_name",""));
		ftp_welcome_message.setText(server_item.getProperty("ftp_welcome_message",""));
		ftp_aware_router_checkbox.setSelected(server_item.getProperty("ftp_aware_router","false").equals("true"));
		https_redirect_checkbox.setSelected(server_item.getProperty("https_redirect","FALSE").toUpperCase().equals("TRUE"));
		allow_webdav_checkbox.setSelected(server_item.getProperty("allow_webdav","TRUE").toUpperCase().equals("TRUE"));
		// new_http defaults to checked and compares ignoring case. Note that the FTP-router flag
		// above needs exact lowercase "true".
		new_http.setSelected(server_item.getProperty("new_http","true").equalsIgnoreCase("true"));
		require_encryption_checkbox.setSelected(server_item.getProperty("require_encryption","FALSE").toUpperCase().equals("TRUE"));
		explicit_ssl_checkbox.setSelected(server_item.getProperty("explicit_ssl","FALSE").toUpperCase().equals("TRUE"));
		explicit_tls_checkbox.setSelected(server_item.getProperty("explicit_tls","FALSE").toUpperCase().equals("TRUE"));
		require_secure.setSelected(server_item.getProperty("require_secure","false").equalsIgnoreCase("true"));

		// An empty linkedServer is removed, so the button below falls back to "(This Server)"
		// instead of showing blank text.
		if (server_item.getProperty("linkedServer","").equals("")) {
			server_item.remove("linkedServer");
		}
		btnLinkServer.setText(server_item.getProperty("linkedServer","(This Server)"));
		server_item_ip_field.setText(server_item.getProperty("ip", "lookup"));
		server_item_port_field.setText(server_item.getProperty("port", "21"));
        // Every protocol-specific control is disabled first and then re-enabled per type below;
        // dropping this reset would leave controls from the previously selected item enabled.
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
		require_encryption_checkbox.setEnabled(false);
		explicit_ssl_checkbox.setEnabled(false);
		explicit_tls_checkbox.setEnabled(false);
		require_secure.setEnabled(false);
		ssh_j2ssh.setVisible(false);

		if (rdoHTTP.isSelected() || rdoHTTPS.isSelected()) {
	        txtHTTP_ReverseProxy.setEnabled(true);
	        txtHTTP_TrustHeaderVariables.setEnabled(true);
	        https_redirect_checkbox.setEnabled(true);
	        allow_webdav_checkbox.setEnabled(true);
		}
		// server_ip_field ends up enabled only when the FTP-aware-router box is unchecked. For
		// example, with ftp_aware_router "true", it is enabled and then disabled again on the next
		// line.
		if (rdoFTP.isSelected()) {
			require_encryption_checkbox.setEnabled(true);
			explicit_ssl_checkbox.setEnabled(true);
			explicit_tls_checkbox.setEnabled(true);
			require_secure.setEnabled(true);
	        ftp_aware_router_checkbox.setEnabled(true);
	        pasv_ports_field.setEnabled(true);
	        server_ip_field.setEnabled(true);
	        server_ip_field.setEnabled(!ftp_aware_router_checkbox.isSelected());
		}
		if (rdoSFTP.isSelected()) {
            ssh_j2ssh.setVisible(true);
		}
		// For FTPS, require_secure is checked but stays disabled from the reset above, so the user
		// sees it on but cannot change it.
		if (rdoFTPS.isSelected()) {
			require_encryption_checkbox.setEnabled(true);
			explicit_ssl_checkbox.setEnabled(true);
			explicit_tls_checkbox.setEnabled(true);
			require_secure.setSelected(true);
	        ftp_aware_router_checkbox.setEnabled(true);
	        pasv_ports_field.setEnabled(true);
	        server_ip_field.setEnabled(true);
	        server_ip_field.setEnabled(!ftp_aware_router_checkbox.isSelected());
		}
		// ServerBeat items have no other protocol controls; only their extra panel (vip, vip2,
		// index, adapter fields) is revealed.
		if (rdoSERVERBEAT.isSelected()) {
			serverBeatPanel.setVisible(true);
		}
	}

	/**
	 * Switching to SFTP disables every FTP and HTTP control and also unchecks the three encryption
	 * boxes, so FTP settings are not carried into the item when it is applied.
	 */
	void rdoSFTP_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Same clearing as the SFTP handler, but it leaves the ServerBeat panel visible before
	 * applying.
	 */
	void rdoSERVERBEAT_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(true);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Forces require_secure on and clears the other encryption options. It then shows an error
	 * dialog; the dialog is modal, so the apply call runs only after the user dismisses it.
	 */
	void rdoSSL_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        require_secure.setSelected(true);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
		JOptionPane.showMessageDialog(this,LOC.G("$NOT_USE_IMPLICIT_SSL_TEXT"),"Servers",JOptionPane.ERROR_MESSAGE);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * HTTPS enables only the reverse-proxy and trust-header fields; unlike the HTTP handler, it
	 * leaves the redirect and WebDAV boxes disabled.
	 */
	void rdoHTTPS_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(true);
        txtHTTP_TrustHeaderVariables.setEnabled(true);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * HTTP is the only handler that enables the HTTPS-redirect and WebDAV boxes along with the
	 * proxy fields.
	 */
	void rdoHTTP_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(true);
        allow_webdav_checkbox.setEnabled(true);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(true);
        txtHTTP_TrustHeaderVariables.setEnabled(true);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Unlike the other handlers, FTP keeps the current encryption checkbox values. It also enables
	 * server_ip_field regardless of the FTP-aware-router box, whereas loading an item ties the two
	 * together.
	 */
	void rdoFTP_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(true);
        explicit_ssl_checkbox.setEnabled(true);
        explicit_tls_checkbox.setEnabled(true);
        require_secure.setEnabled(true);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        ftp_aware_router_checkbox.setEnabled(true);
        pasv_ports_field.setEnabled(true);
        server_ip_field.setEnabled(true);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Generic change listener: any edit goes straight to the apply call with no event.
	 */
	void server_changes_made_actionPerformed(ActionEvent e) {
		server_item_apply_button_actionPerformed(null);
	}
	void btnLinkServer_ActionPerformed(ActionEvent e) {
		if (Common.V() >= 5) {
			// One extra slot at the end holds the LOC.G("@AutoDomain") entry. For two groups, the
			// array has length 3, with the groups at 0 and 1. The preselected value is
			// possibleValues[0], which is the @AutoDomain entry only when sgs is empty.
			Object[] possibleValues = new Object[sgs.size()+1];
			possibleValues[possibleValues.length-1] = LOC.G("@AutoDomain");
			for (int x = 0;x < sgs.size();x++) {
				possibleValues[x] = sgs.elementAt(x);
			}
			Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Use which server group?"), LOC.G("Pick A Server Group"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			// Cancelling the dialog returns null, so the button text is kept, but the apply call
			// still runs.
			if (selectedValue != null) {
				btnLinkServer.setText(selectedValue.toString());
			}
			server_item_apply_button_actionPerformed(null);
			return;
		}
		// Otherwise, the candidates are the other server items that have no linkedServer key, so
		// the list never offers a server that is itself linked.
		Vector the_list = new Vector();
		Properties orig_item = (Properties) pref_server_items.elementAt(server_list.getSelectedIndex());
		for (int x = 0; x < pref_server_items.size(); x++) {
			Properties server_item = (Properties) pref_server_items.elementAt(x);
			// Reference comparison skips the selected map itself, even if another item has
			// identical contents.
			if (server_item == orig_item)
				continue;
			if (server_item.getProperty("linkedServer") == null) {
				the_list.addElement(
						server_item.getProperty("serverType","FTP")
						+ "://" + server_item.getProperty("ip")
						+ ":" + server_item.getProperty("port") + "/");
			}
		}
		// Index 0 is reserved for the LOC.G("(This Server)") choice, so real servers start at
		// index 1, and the dialog preselects the local choice.
		Object[] possibleValues = new Object[the_list.size() + 1];
		possibleValues[0] = LOC.G("(This Server)");
		for (int x = 0; x < the_list.size(); x++) {
			String server_item = the_list.elementAt(x).toString();
			possibleValues[x + 1] = server_item;
		}
		Object selectedValue = JOptionPane.showInputDialog(this,
				LOC.G("Link to which servers users & groups: (ex. link HTTP server to FTP users.)"), LOC.G("Pick A Server"),
				JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
		if (selectedValue != null) {
			String val = selectedValue.toString();
			if (!val.equals(LOC.G("(This Server)"))) {
				val = val.substring(val.indexOf("://")+3);
				val = val.substring(0, val.length()-1);
				val = val.replace(':', '_');
			}
			btnLinkServer.setText(val);
		}
		// As in the group branch, this runs even when the user cancels, applying whatever text the
		// button already shows.
		server_item_apply_button_actionPerformed(null);
	}

    /**
     * Holds an "entries" vector of Properties, one per form field; the add methods create that
     * vector on first use.
     */
    Properties customForm = null;

    /**
     * Asks for a key type and bit count, then writes a key pair under conf/server_host_key in the
     * resolved home directory. Cancelling either prompt does nothing, and any exception, such as
     * non-numeric bits, is shown as its message.
     */
    void generate_ssh_button_actionPerformed(ActionEvent e) {
        try {
            Object[] possibleValues = {"dsa", "rsa"};
            String keyType = (String) JOptionPane.showInputDialog(this, LOC.G("Choose the Key Format: "), LOC.G("Key Format"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
            if (keyType != null) {
                String bits = (String) JOptionPane.showInputDialog(this, LOC.G("Strength of the key (1024, 2048, 4096, etc.):"), LOC.G("Bits"), JOptionPane.ERROR_MESSAGE, null, null, "1024");
                if (bits != null) {
                    SshKeyGenerator generator = new SshKeyGenerator();
                    String home = System.getProperty("branevik.home");
                    // When home is a temporary "BraneVik_temp/" folder, the key goes under the
                    // working directory instead, or four levels up when Common.OSXApp() is true.
                    if (home.endsWith("BraneVik_temp/")) {
                        home = "./";
                        if (Common.OSXApp())
                            home = "./../../../../";
                    }
                    // Canonicalising resolves the relative "./" or "./../../../../" against the
                    // working directory, so the dialog reports a full path.
                    String filename = new File(home).getCanonicalPath() + "/" + "conf/server_host_key";
                    new File(filename).getParentFile().mkdirs();

                    // The account's user name is passed as the key owner, and the bit count is
                    // parsed here, so text such as "abc" raises an exception that goes to the
                    // catch below.
                    generator.generateKeyPair(keyType.toString(), Integer.parseInt(bits), filename, System.getProperty("user.name"), "");
                    // An input dialog rather than a message dialog is used, so the generated file
                    // path appears prefilled in a text field.
                    JOptionPane.showInputDialog(this, LOC.G("New SSH Server Key Generated") + "\r\n" + "\r\n" + LOC.G(("Restart ") + LOC.G("BraneVik") + " for change to take effect."), LOC.G("SSH Server Key Generated"), JOptionPane.ERROR_MESSAGE, null, null, filename);
                }
            }
        } catch (Exception ee) {
            JOptionPane.showMessageDialog(this, ee.getMessage());
        }
    }

    /**
     * Every key release re-runs the apply handler with a null event, so edits are applied as they
     * are typed.
     */
    void server_item_ip_field_keyReleased(KeyEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    void server_item_port_field_keyReleased(KeyEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    /**
     * Selects the tab whose title equals the chosen list value or starts with that value plus a
     * colon. For example, the value "Plugins" selects a tab titled "Plugins: Main". Only the first
     * match is selected, and nothing changes when none matches.
     */
    void panelList_valueChanged(ListSelectionEvent e) {
        for (int x = 0; x < Pref_Panels.getComponentCount(); x++) {
            if (panelList.getSelectedValue().toString().equals(Pref_Panels.getTitleAt(x))) {
                Pref_Panels.setSelectedIndex(x);
                return;
            } else if (Pref_Panels.getTitleAt(x).indexOf(":") >= 0) {
                if (Pref_Panels.getTitleAt(x).startsWith(panelList.getSelectedValue().toString() + ":")) {
                    Pref_Panels.setSelectedIndex(x);
                    return;
                }
            }
        }
    }

    /**
     * Deletes the selected instance of the selected plugin from both settings maps and from the
     * inner tab pane. An instance whose component name is empty is never removed, and nothing
     * changes unless the user confirms.
     */
    void removePluginSubItem_button_actionPerformed(ActionEvent e) {
        JTabbedPane tabs = (JTabbedPane) PluginTabs.getSelectedComponent();
        String name = tabs.getSelectedComponent().getName();
        if (!name.equals("")) {
            boolean proceed = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to delete this cloned instance of this plugin?"), LOC.G("Proceed?"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION;

            if (proceed) {
                Vector plugins = (Vector) server_settings_copy.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                // The outer tab index picks this plugin's instance vector, and the inner tab index
                // picks the instance to drop, which relies on both vectors listing instances in
                // tab order.
                Vector<Properties> pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                pluginPrefs.removeElementAt(tabs.getSelectedIndex());

                // The same index is removed from server_info too, so the two maps stay in step for
                // later adds and removes.
                plugins = (Vector) server_info.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                pluginPrefs.removeElementAt(tabs.getSelectedIndex());

                // The component is removed last, because the indexes above are read from the
                // current selection and would shift once the tab is gone.
                tabs.remove(tabs.getSelectedComponent());
                // The flag is stored as the string "true" in the settings copy after each add or
                // remove.
                server_settings_copy.put("update_remote_admin_plugins", "true");
            }
        }
    }

    /**
     * Creates a named clone of the selected plugin and registers one shared Properties object in
     * both settings maps, adding its panel as a new inner tab. Cancel or a duplicate name leaves
     * everything unchanged, and exceptions are only passed to Common.debug at level 2.
     */
    void addPluginSubItem_button_actionPerformed(ActionEvent e) {
        String pluginName = PluginTabs.getSelectedComponent().getName();
        Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this plugin clone:"), pluginName + " clone");

        if (selectedValue != null) {
            // check for duplicates
            JTabbedPane tabs = (JTabbedPane) PluginTabs.getSelectedComponent();
            for (int x = 0; x < tabs.getComponentCount(); x++) {
                // The comparison ignores case, so "Clone" is refused when "clone" already exists.
                if (tabs.getComponent(x).getName().equalsIgnoreCase("" + selectedValue)) {
                    JOptionPane.showMessageDialog(this, "The plugin name '" + selectedValue + "' already exists, please try again.");
                    return;
                }
            }

            String subItem = (String) selectedValue;

            try {
                // This first call passes the plugins folder as a file URL, before the later calls
                // with a null location fetch the same plugin by name and sub-item.
                Common.getPlugin(pluginName, new File(System.getProperty("branevik.plugins") + "plugins/").toURI().toURL().toExternalForm(), subItem);
                Properties pluginPref = common_code.getPluginDefaultPrefs(pluginName, subItem);
                // The sub-item name is stored in the defaults so each following lookup reads the
                // clone's own instance rather than the base plugin.
                pluginPref.put("subItem", subItem);
                // set defaults.
                common_code.setPluginSettings(Common.getPlugin(pluginName, null, pluginPref.getProperty("subItem", "")), common_code.getPluginPrefs(pluginName, pluginPref));
                // The clone carries the plugin object and names on top of the defaults, which
                // leaves pluginPref without the "plugin" key.
                Properties pp = (Properties) pluginPref.clone();
                pp.put("plugin", Common.getPlugin(pluginName, null, pluginPref.getProperty("subItem", "")));
                pp.put("pluginName", pluginName);
                pp.put("subItem", pluginPref.getProperty("subItem", ""));

                Vector plugins = (Vector) server_settings_copy.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                Vector<Properties> pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                // The same pp object is added here and to server_info below, so later edits
                // through either map are seen by both.
                pluginPrefs.addElement(pp);

                plugins = (Vector) server_info.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                pluginPrefs.addElement(pp);

                JPanel panel = common_code.getPluginPrefsPanel(pp.get("plugin"));
                // The panel is named with the sub-item so the duplicate check and the removal
                // guard can read it from the component.
                panel.setName(pluginPref.getProperty("subItem", ""));
                ((JTabbedPane) PluginTabs.getSelectedComponent()).add(panel, pluginPref.getProperty("subItem", ""));
                server_settings_copy.put("update_remote_admin_plugins", "true");
            } catch (Exception ee) {
                Common.debug(2, ee);
            }
        }
    }

    void txtHTTP_ReverseProxy_keyReleased(KeyEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    void https_redirect_checkbox_actionPerformed(ActionEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    void allow_webdav_checkbox_actionPerformed(ActionEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    /**
     * Button handlers such as this pass null so the add method builds a new entry, while passing
     * an existing entry edits it in place.
     */
    void webLabelBtn_actionPerformed(ActionEvent e) {
        addLabel(null);
    }

    /**
     * Builds or edits a label row with left and right text. It asks for no field name, and sets
     * "required" to "false" directly rather than through makeRequired.
     */
    public void addLabel(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "label");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        // Each prompt is prefilled from the entry, so editing shows the current text, and a new
        // entry shows an empty field.
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter left text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter right text label for this entry:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("value", ""));
            if (value != null) {
                p.put("value", value);
                p.put("required","false");
                // Vector.indexOf uses Properties equality by content, so an entry whose keys and
                // values match one already listed is not added again.
                if (entries.indexOf(p) < 0)
                    entries.addElement(p);
                recreateWebPreview();
            }
        }
    }

    void webTextBtn_actionPerformed(ActionEvent e) {
        addText(null);
    }

    /**
     * Builds or edits a single-line text field through label, name, size and starting value
     * prompts. Earlier answers are written into p before later prompts, so cancelling partway
     * still changes an existing entry.
     */
    public void addText(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "text");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                // The size is stored as entered text with a default of "15", and it is not parsed
                // here.
                String size = (String) JOptionPane.showInputDialog(this, LOC.G("Enter size for this entry in characters:"), LOC.G("Size"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "15"));
                if (size != null) {
                    p.put("size", size);

                    String value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter starting value for this entry:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("value", ""));
                    if (value != null) {
                        p.put("value", value);
                        makeRequired(p);
                        if (entries.indexOf(p) < 0)
                            entries.addElement(p);
                        recreateWebPreview();
                    }
                }
            }
        }
    }

    /**
     * Builds or edits a multi-line field in the same prompt chain as addText, asking for width and
     * row count in place of size, with defaults "30" and "5".
     */
    public void addBigText(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "textarea");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                String cols = (String) JOptionPane.showInputDialog(this, LOC.G("Enter width for this entry in characters:"), LOC.G("Cols"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("cols", "30"));
                if (cols != null) {
                    p.put("cols", cols);

                    String rows = (String) JOptionPane.showInputDialog(this, LOC.G("Enter number of text rows for this entry:"), LOC.G("Rows"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("rows", "5"));
                    if (rows != null) {
                        p.put("rows", rows);

                        String value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter starting value for this entry:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("value", ""));
                        if (value != null) {
                            p.put("value", value);
                            makeRequired(p);
                            if (entries.indexOf(p) < 0)
                                entries.addElement(p);
                            recreateWebPreview();
                        }
                    }
                }
            }
        }
    }

    void webBigTextBtn_actionPerformed(ActionEvent e) {
        addBigText(null);
    }

    void webComboBtn_actionPerformed(ActionEvent e) {
        addCombo(null);
    }

    /**
     * Builds or edits a drop-down field whose item count sets how many option prompts follow,
     * reusing the existing options as defaults.
     */
    public void addCombo(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "combo");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                String size = (String) JOptionPane.showInputDialog(this, LOC.G("How many items in this list:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "3"));
                if (size != null) {
                    p.put("size", size);

                    // The count is parsed with no range check, so "0" or a negative count asks for
                    // no items but still finishes the entry.
                    int i = Integer.parseInt(size);
                    if (!p.containsKey("options"))
                        p.put("options", new Vector());
                    Vector options = (Vector) p.get("options");
                    for (int x = 0; x < i; x++) {
                        String value = "";
                        // When editing, item x starts with the stored option at the same position.
                        // With count 3 and two stored options, the third prompt starts empty and
                        // its answer is appended.
                        if (x < options.size())
                            value = options.elementAt(x).toString();
                        value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter Item $0", "" + (x + 1)), LOC.G("Item $0", "" + (x + 1)), JOptionPane.ERROR_MESSAGE, null, null, value);
                        if (value == null) {
                            // Cancelling an item prompt returns at once: items already answered
                            // stay in options, and a new entry is not added to entries.
                            return;
                        } else {
                            // When the new count is smaller than the stored list, options beyond
                            // that count are left in the vector untouched.
                            if (x < options.size())
                                options.setElementAt(value, x);
                            else
                                options.addElement(value);
                        }
                    }
                    makeRequired(p);
                    if (entries.indexOf(p) < 0)
                        entries.addElement(p);
                    recreateWebPreview();
                }
            }
        }
    }

    void webCheckboxBtn_actionPerformed(ActionEvent e) {
        addCheckbox(null);
    }

    /**
     * Returns a passed non-empty name unchanged without prompting. Otherwise it keeps asking until
     * it gets a name with none of the listed punctuation, and returns null on cancel.
     */
    public String getFormInputItemName(String name) {
        // The loop ends only on a non-empty result or a cancel, because each rejected character
        // resets name to empty.
        while (name.equals("")) {
            name = (String) JOptionPane.showInputDialog(this, LOC.G("Enter name for this entry (no spaces, or special characters):"), LOC.G("Name"), JOptionPane.ERROR_MESSAGE, null, null, name);
            if (name == null)
                break;
            else {
                // Any one match clears the name. For example, "first.name" contains "." and
                // becomes "", so the warning is shown and the prompt repeats.
                if (name.indexOf("-") >= 0)
                    name = "";
                if (name.indexOf("=") >= 0)
                    name = "";
                if (name.indexOf("+") >= 0)
                    name = "";
                if (name.indexOf("[") >= 0)
                    name = "";
                if (name.indexOf("]") >= 0)
                    name = "";
                if (name.indexOf("{") >= 0)
                    name = "";
                if (name.indexOf("}") >= 0)
                    name = "";
                if (name.indexOf("'") >= 0)
                    name = "";
                if (name.indexOf("\"") >= 0)
                    name = "";
                if (name.indexOf(":") >= 0)
                    name = "";
                if (name.indexOf(";") >= 0)
                    name = "";
                if (name.indexOf("\\") >= 0)
                    name = "";
                if (name.indexOf(".") >= 0)
                    name = "";
                if (name.indexOf(",") >= 0)
                    name = "";
                if (name.indexOf(")") >= 0)
                    name = "";
                if (name.indexOf("(") >= 0)
                    name = "";
                if (name.indexOf("*") >= 0)
                    name = "";
                if (name.indexOf("&") >= 0)
                    name = "";
                if (name.indexOf("^") >= 0)
                    name = "";
                if (name.indexOf("%") >= 0)
                    name = "";
                if (name.indexOf("$") >= 0)
                    name = "";
                if (name.indexOf("#") >= 0)
                    name = "";
                if (name.indexOf("@") >= 0)
                    name = "";
                if (name.indexOf("!") >= 0)
                    name = "";
                if (name.indexOf("`") >= 0)
                    name = "";
                if (name.indexOf("~") >= 0)
                    name = "";
                if (name.indexOf("<") >= 0)
                    name = "";
                if (name.indexOf(">") >= 0)
                    name = "";
                if (name.indexOf("?") >= 0)
                    name = "";
                if (name.indexOf("|") >= 0)
                    name = "";

                // The warning appears after an empty entry as well as after a rejected character,
                // since both leave name empty.
                if (name.equals(""))
                    JOptionPane.showMessageDialog(this, "Name cannot be empty or contain:\r\n!@#$%^&*()-+={}|[]\\:\";'<>?,./~`");
            }
        }
        return name;
    }

    /**
     * Builds or edits a checkbox group through label, name and count prompts followed by one
     * prompt per checkbox text, with a default count of "2".
     */
    public void addCheckbox(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "checkbox");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                String size = (String) JOptionPane.showInputDialog(this, LOC.G("How many checkboxes:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "2"));
                if (size != null) {
                    p.put("size", size);

                    // The count is parsed with no range check, and the per-item loop keeps the
                    // same reuse, cancel and shrink rules as addCombo.
                    int i = Integer.parseInt(size);
                    if (!p.containsKey("options"))
                        p.put("options", new Vector());
                    Vector options = (Vector) p.get("options");
                    for (int x = 0; x < i; x++) {
                        String value = "";
                        if (x < options.size())
                            value = options.elementAt(x).toString();
                        value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter Item $0", "" + (x + 1)), LOC.G("Item $0", "" + (x + 1)), JOptionPane.ERROR_MESSAGE, null, null, value);
                        if (value == null) {
                            return;
                        } else {
                            if (x < options.size())
                                options.setElementAt(value, x);
                            else
                                options.addElement(value);
                        }
                    }
                    makeRequired(p);
                    if (entries.indexOf(p) < 0)
                        entries.addElement(p);
                    recreateWebPreview();
                }
            }
        }
    }

    void webRadioBtn_actionPerformed(ActionEvent e) {
        addRadio(null);
    }

    /**
     * Builds or edits a radio group in the same chain as addCheckbox, with one option text per
     * radio button and a default of two buttons.
     */
    public void addRadio(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "radio");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);
                String size = (String) JOptionPane.showInputDialog(this, LOC.G("How many radio options:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "2"));
                if (size != null) {
                    p.put("size", size);
                    int i = Integer.parseInt(size);
                    if (!p.containsKey("options"))
                        p.put("options", new Vector());
                    Vector options = (Vector) p.get("options");
                    for (int x = 0; x < i; x++) {
                        String value = "";
                        if (x < options.size())
                            value = options.elementAt(x).toString();
                        value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter Item $0", "" + (x + 1)), LOC.G("Item $0", "" + (x + 1)), JOptionPane.ERROR_MESSAGE, null, null, value);
                        // A cancel here returns without makeRequired or the preview rebuild, so
                        // answers given before it remain only in p.
                        if (value == null) {
                            return;
                        } else {
                            if (x < options.size())
                                options.setElementAt(value, x);
                            else
                                options.addElement(value);
                        }
                    }
                    makeRequired(p);
                    // A radio entry is added only once, by the same content-equality check that
                    // the other field builders use.
                    if (entries.indexOf(p) < 0)
                        entries.addElement(p);
                    recreateWebPreview();
                }
            }
        }
    }

	/**
	 * Opens the editor matching the selected entry's "type"; the checks are independent, so a type
	 * matching none of them does nothing, and no preview refresh happens here.
	 */
	void webEditEntryBtn_actionPerformed(ActionEvent e) {
		// Creating "entries" on demand lets a form that has never had entries be handled as an
		// empty list instead of a failed cast of null.
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			Properties p = (Properties)entries.elementAt(i);
			if(p.getProperty("type").equals("label")){
				addLabel(p);
			}
			if(p.getProperty("type").equals("text")){
				addText(p);
			}
			if(p.getProperty("type").equals("textarea")){
				addBigText(p);
			}
			if(p.getProperty("type").equals("checkbox")){
				addCheckbox(p);
			}
			if(p.getProperty("type").equals("combo")){
				addCombo(p);
			}
			if(p.getProperty("type").equals("radio")){
				addRadio(p);
			}
		}
	}

	/**
	 * Moves the entry one place up by removing and reinserting it, e.g. index 2 of 4 goes to 1;
	 * selecting before the refresh matters because recreateWebPreview restores whatever index is
	 * selected when it starts.
	 */
	void webMoveEntryUpBtn_actionPerformed(ActionEvent e) {
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			Properties p = (Properties)entries.elementAt(i);
			entries.removeElementAt(i);
			i--;
			// Clamping keeps the first entry in place instead of inserting at -1.
			if(i<0)
				i=0;
			entries.insertElementAt(p, i);
			this.webEntryList.setSelectedIndex(i);
			recreateWebPreview();
		}
	}

	void webMoveEntryDownBtn_actionPerformed(ActionEvent e) {
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			Properties p = (Properties)entries.elementAt(i);
			entries.removeElementAt(i);
			// After removal the Vector is one shorter, so index size means append: with 3 entries,
			// selecting index 2 gives i=3, clamped to 2, and the entry stays last; selecting 0
			// reinserts at 1, swapping the first two.
			i++;
			if(i>entries.size())
				i=entries.size();
			entries.insertElementAt(p, i);
			this.webEntryList.setSelectedIndex(i);
			recreateWebPreview();
		}
	}

	void webDeleteEntryBtn_actionPerformed(ActionEvent e) {
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			// The removed index stays selected in the list, so the following entry becomes
			// selected after the rebuild.
			entries.removeElementAt(i);
			recreateWebPreview();
		}
	}

	/**
	 * Adds an empty form with no "entries" key, which the other methods create lazily; a cancelled
	 * or blank name adds nothing.
	 */
	void webNewFormBtn_actionPerformed(ActionEvent e) {
		Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
		Properties o = new Properties();
		String name = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a name for this form:"), LOC.G("Custom Form Name"), JOptionPane.ERROR_MESSAGE, null, null, "");
		if(name!=null){
			if(name.trim().length()>0){
				// The id is the current time in milliseconds as a string.
				o.put("id", ""+(new Date().getTime()));
				o.put("name", name);
				forms.addElement(o);
				updateCustomFormList();
			}
		}
	}

	/**
	 * Copies the currently selected form under a new name and id; nothing happens unless that form
	 * is still in the list.
	 */
	void webDuplicateFormBtn_actionPerformed(ActionEvent e) {
		Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
		if(forms.size()<=0 || forms.indexOf(this.customForm)<0)
			return;
		// Properties.clone is shallow, so at this point the copy still shares the original's
		// entries Vector until it is replaced just below.
		Properties o = (Properties)this.customForm.clone();
		if(!o.containsKey("entries")){
			o.put("entries", new Vector());
		}
		// deep copy the entries and their options so the duplicate can be edited independently
		Vector entries = (Vector)o.get("entries");
		entries = (Vector)entries.clone();
		o.put("entries", entries);
		for(int x=0;x<entries.size();x++){
			entries.setElementAt(((Properties)entries.elementAt(x)).clone(), x);
			Properties p = (Properties)entries.elementAt(x);
			if(p.get("options")!=null)
				p.put("options", ((Vector)p.get("options")).clone());
		}
		String name = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a name for this form:"), LOC.G("Custom Form Name"), JOptionPane.ERROR_MESSAGE, null, null, o.getProperty("name", "")+" copy");
		// A cancelled dialog, a blank name, or the original's own name in any letter case leaves
		// the list unchanged; the suggested default is the old name followed by " copy".
		if(name!=null && !name.equalsIgnoreCase(this.customForm.getProperty("name", "")))
		{
			if(name.trim().length()>0){
				o.put("name", name);
				o.put("id", ""+(new Date().getTime()));
				forms.addElement(o);
				updateCustomFormList();
			}
		}
	}

	void webDeleteFormBtn_actionPerformed(ActionEvent e) {
		Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
		// The form list is refreshed even when nothing was removed.
		if(forms.size()>0 && forms.indexOf(this.customForm)>=0)
			forms.removeElementAt(forms.indexOf(this.customForm));
		updateCustomFormList();
	}

	/**
	 * Stores the answer as the string "true" or "false"; closing the dialog counts as "false", and
	 * renderForm shows the "*" marker only for "true".
	 */
	public void makeRequired(Properties p){
		p.put("required", ""+(JOptionPane.showConfirmDialog(null, LOC.G("Is this entry required?"), LOC.G("Required?"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION));
	}

	private JTextField user_backup_count_field = new JTextField();
	private JLabel jLabel89 = new JLabel();
	private JScrollPane login_page_list_pane = new JScrollPane();
	private JButton addLoginPageButton = new JButton();
	private JButton RemoveLoginPageButton = new JButton();
	private JLabel jLabel30 = new JLabel();
	private JButton moveLoginPageUpButton = new JButton();
	private JButton moveLoginPageDownButton = new JButton();
	private JButton editLoginPageButton = new JButton();
	private JLabel jLabel88 = new JLabel();
	private JTextField localization_field = new JTextField();

	private JTextField smtp_server_field = new JTextField();
	private JLabel jLabel810 = new JLabel();
	private JLabel jLabel811 = new JLabel();
	private JLabel jLabel812 = new JLabel();
	private JPanel MiniURLsPanel = new JPanel();
	private JButton removeMiniURLButton = new JButton();
	private JScrollPane login_page_list_pane1 = new JScrollPane();
	private JButton addMiniURLButton = new JButton();
	private JLabel miniURLLabelDescription = new JLabel();
	private JTextField miniURLKey_field = new JTextField();
	private JLabel miniURLLabel31 = new JLabel();
	private JTextField miniURLRedirect_field = new JTextField();
	private JLabel miniURLLabel33 = new JLabel();
	private JTextField miniURLExpire_field = new JTextField();
	private JLabel miniURLLabel34 = new JLabel();
	private JLabel miniURLLabel35 = new JLabel();
	private JLabel miniURLLabel36 = new JLabel();
	private JTextField miniURLUser_field = new JTextField();
	private JLabel miniURLLabel37 = new JLabel();
	private JPasswordField miniURLPass_field = new JPasswordField();
	private JButton miniURLCopyClipboard = new JButton();
	private JScrollPane jScrollPane8 = new JScrollPane();
	private JButton monitorFolderBrowseButton = new JButton();
	private JButton monitorFolderArchiveBrowseButton = new JButton();
	private JPanel FilePanel = new JPanel();
	private JTextField fileEncryptionKey = new JTextField();
	private JButton browseFileEncryptionKey_button = new JButton();
	private JLabel jLabel46 = new JLabel();
	private JButton generateFileEncryptionKey_button = new JButton();
	private JLabel jLabel48 = new JLabel();
	private JCheckBox fileEncryption_cb = new JCheckBox();
	private JTextField default_title_field = new JTextField();
	private JLabel jLabel49 = new JLabel();
	private JCheckBox monitored_folder_enabled_ckbox = new JCheckBox();
	private JTextField random_password_length = new JTextField();
	private JLabel jLabel8111 = new JLabel();
	private JLabel alert_quota_lb = new JLabel();
	private JTextField alert_quota_perc = new JTextField();
	private JCheckBox need_client_auth_checkbox = new JCheckBox();
	private JLabel jLabel411 = new JLabel();
	private JTextField monitored_path_match_text = new JTextField();
	private JLabel jLabel214 = new JLabel();
	private JCheckBox disable_mdtm_modifications_cb = new JCheckBox();
	private JScrollPane jScrollPane9 = new JScrollPane();
	private JCheckBox extended_logging_checkbox = new JCheckBox();
	private JLabel lblLogBuffer3 = new JLabel();
	private JButton miniUrlSetDaysButton = new JButton();
	private JLabel jLabel716 = new JLabel();
	private JLabel jLabel717 = new JLabel();
	private JTextField hack_usernames_field = new JTextField();
	private JTextField hban_timeout_field = new JTextField();
	private JLabel jLabel719 = new JLabel();
	private JCheckBox delete_partial_uploads_cb = new JCheckBox();
	private JCheckBox blank_passwords_cb = new JCheckBox();
	private JCheckBox monitor_files_cb = new JCheckBox();
	private JCheckBox monitor_empty_folders_cb = new JCheckBox();
	private JCheckBox monitor_non_empty_folders_cb = new JCheckBox();
	private JLabel lblLogBuffer4 = new JLabel();
	private JTextField filter_log_text = new JTextField();
	private JCheckBox monitor_sub_folders_cb = new JCheckBox();
	private JLabel jLabel216 = new JLabel();
	private JScrollPane jScrollPane13 = new JScrollPane();
	private JTextArea emailReminderBodyText = new JTextArea();
	private JLabel jLabel57 = new JLabel();
	private JTextField emailReminderSubjectText = new JTextField();
	private JLabel jLabel58 = new JLabel();
	private JLabel jLabel59 = new JLabel();
	private JCheckBox disable_dir_filter_cb = new JCheckBox();

	/**
	 * The combo index is used directly as a position in "CustomForms", so the combo items must be
	 * in the same order as that Vector.
	 */
	void customFormCombo_actionPerformed(ActionEvent e) {
		if(this.customFormCombo.getSelectedIndex()<0){
			disableCustomFormsEntriesPanel();
		}else{
			enableCustomFormsEntriesPanel();
			Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
			this.customForm = (Properties)forms.elementAt(customFormCombo.getSelectedIndex());
			// Forms without an id are given one the first time they are selected.
			if(customForm.getProperty("id", "").equals(""))
				customForm.put("id", ""+(new Date().getTime()));
			this.recreateWebPreview();
		}

	}

	/**
	 * Builds an HTML table with one row per entry (required marker, label, control) and, when m is
	 * not null, adds a "type:label" row to m in the same order, which is what keeps list indexes
	 * equal to entry indexes. It also stores an empty "options" Vector on combo, checkbox and
	 * radio entries that lack one, so rendering changes the entries it is given.
	 */
	public static String renderForm(Vector entries, DefaultListModel m){
		String html = "<html>";
		html += "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF8\"></meta></head>";
		html += "<body><table>\r\n";
		for(int x=0;x<entries.size();x++){
			Properties p = (Properties)entries.elementAt(x);
			if(m != null)
				m.addElement(p.getProperty("type") + ":" + p.getProperty("label", ""));
			html += "<tr><td>"+(p.getProperty("required", "").equals("true")?"*":"")+"</td><td>"+p.getProperty("label", "")+"</td>";
			if(p.getProperty("type").equals("label")){
				html += "<td>" + p.getProperty("value") + "</td>";
			}
			if(p.getProperty("type").equals("text")){
				html += "<td><input type=\"text\" size=\""+p.getProperty("size")+"\" name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+"\" value=\""+p.getProperty("value")+"\" /></td>";
			}
			if(p.getProperty("type").equals("textarea")){
				html += "<td><textarea rows=\""+p.getProperty("rows")+"\" cols=\""+p.getProperty("cols")+"\" name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+"\">"+p.getProperty("value")+"</textarea></td>";
			}
			if(p.getProperty("type").equals("combo")){
				html += "<td><select name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+"\" >";
				if(!p.containsKey("options"))
					p.put("options", new Vector());
				Vector options = (Vector)p.get("options");
				for(int xx=0;xx<options.size();xx++){
					// an option may be "value:display", otherwise it is display text only
					String val = options.elementAt(xx).toString();
					String disp = "";
					// Splits at the first colon: "us:United States" gives value "us" shown as
					// "United States", "a:b:c" gives value "a" shown as "b:c", and "Red" gives an
					// option with no value attribute.
					if(val.indexOf(":")>=0){
						disp = val.substring(val.indexOf(":")+1);
						val = val.substring(0, val.indexOf(":"));
					}else{
						disp = val;
						val = null;
					}
					html += "<option " + (val == null ? "" : "value=\""+val+"\"") + ">" + disp + "</option>";
				}
				html += "</td>";
			}
			if(p.getProperty("type").equals("checkbox")){
				html += "<td>";
				if(!p.containsKey("options"))
					p.put("options", new Vector());
				Vector options = (Vector)p.get("options");
				for(int xx=0;xx<options.size();xx++){
					// Each checkbox gets its own name with the option index appended, e.g. name
					// "color" with two options gives "color_0" and "color_1", ids "color0" and
					// "color1".
					html += "<input type=\"checkbox\" name=\""+p.getProperty("name")+"_"+xx+"\" id=\""+p.getProperty("name")+xx+"\" value=\""+options.elementAt(xx)+"\">"+options.elementAt(xx);
				}
				html += "</td>";
			}
			if(p.getProperty("type").equals("radio")){
				html += "<td>";
				if(!p.containsKey("options"))
					p.put("options", new Vector());
				Vector options = (Vector)p.get("options");
				for(int xx=0;xx<options.size();xx++){
					// Radio buttons share one name, so only one option in the group can be picked.
					html += "<input type=\"radio\" name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+xx+"\" value=\""+options.elementAt(xx)+"\">"+options.elementAt(xx);
				}
				html += "</td>";
			}
			html += "</tr>\r\n";
		}
		html += "</table></body></html>";
		// Every " />" in the page becomes ">", which turns the text inputs into unclosed HTML
		// tags; this also applies to any label or value text containing " />".
		html = Common.replace_str(html, " />", ">");
		return html;
	}

	/**
	 * Rebuilds the entry list and the preview pane from customForm, restoring the previously
	 * selected index after the model is cleared. Any failure is passed to Common.debug and leaves
	 * the old preview in place.
	 */
	public void recreateWebPreview(){
		int selectedIndex = this.webEntryList.getSelectedIndex();
		DefaultListModel m = (DefaultListModel)this.webEntryList.getModel();
		m.removeAllElements();
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		String html = renderForm(entries, m);
		this.webEntryList.setSelectedIndex(selectedIndex);

		try{
			// The registration applies to every JEditorPane, while the next lines install an
			// HTMLEditorKit2 instance bound to this dialog on this pane only.
			JEditorPane.registerEditorKitForContentType("text/html",
            "branevik.gui.HTMLEditorKit2");
			JEditorPane jep = new JEditorPane();
			jep.setEditorKitForContentType("text/html", new HTMLEditorKit2(this));
			// the preview is loaded from a temporary file in the backup folder, which is removed afterwards
			String unique = new Date().getTime()+"";
			// The path is the "branevik.backup" system property followed by "backup/" and a
			// millisecond-based name, so that folder must exist for the preview to load.
			RandomAccessFile out = new RandomAccessFile(System.getProperty("branevik.backup")+"backup/"+unique+".html", "rw");
			out.write(html.getBytes("UTF8"));
			out.close();
			jep.setPage(new File(System.getProperty("branevik.backup")+"backup/"+unique+".html").toURI().toURL());
			jep.setEditable(false);
			try{
				// On the first preview the viewport is empty, and the exception from removing
				// index 0 is ignored.
				formPreviewPane.getViewport().remove(0);
			}catch(Exception err){};
			formPreviewPane.setViewportView(jep);
			new File(System.getProperty("branevik.backup")+"backup/"+unique+".html").delete();
		}catch(Exception ee){
			Common.debug(1, ee);
		}
	}

	/**
	 * Asks for domain, page file and favicon file in turn; cancelling any prompt adds nothing. The
	 * row is stored as "domain   ->   page:favicon", e.g. "*.domain.com   ->
	 * login.html:favicon.ico".
	 */
	void addLoginPageButton_actionPerformed(ActionEvent e) {
		Object result1 = JOptionPane.showInputDialog(this, LOC.G("Please enter the domain. (Pattern matching is allowed such as *.domain.com)"));
		if(result1==null)
			return;
		Object result2 = JOptionPane.showInputDialog(this, LOC.G("Please enter the filename. (The file must be in the WebInterface folder.)"));
		if(result2==null)
			return;
		Object result3 = JOptionPane.showInputDialog(this, LOC.G("Please enter the filename for your favicon.ico file. (The file must be in the WebInterface folder.)"));
		if(result3==null)
			return;

		// The new row goes in at the selected position, pushing the selected row down, or at the
		// top when nothing is selected.
		int i = this.login_page_list.getSelectedIndex();
		if(i<0){
			i=0;
		}
		login_page_model.insertElementAt(result1+"   ->   "+result2+":"+result3, i);
	}

	void RemoveLoginPageButton_actionPerformed(ActionEvent e) {
		if(this.login_page_list.getSelectedIndex()>=0){
			login_page_model.removeElementAt(this.login_page_list.getSelectedIndex());
		}
	}

	void moveLoginPageUpButton_actionPerformed(ActionEvent e) {
		// Index 0 is excluded because it has no row above it; the moved string keeps the
		// selection.
		if(this.login_page_list.getSelectedIndex()>0){
			int i=this.login_page_list.getSelectedIndex();
			String s=login_page_model.elementAt(i).toString();
			login_page_model.removeElementAt(i);
			login_page_model.insertElementAt(s, i-1);
			this.login_page_list.setSelectedIndex(i-1);
		}
	}

	void moveLoginPageDownButton_actionPerformed(ActionEvent e) {
		// The last row is excluded, so the insert at i+1 never goes past the end of the model.
		if(this.login_page_list.getSelectedIndex()>=0 && this.login_page_list.getSelectedIndex()<login_page_model.size()-1){
			int i=this.login_page_list.getSelectedIndex();
			String s=login_page_model.elementAt(i).toString();
			login_page_model.removeElementAt(i);
			login_page_model.insertElementAt(s, i+1);
			this.login_page_list.setSelectedIndex(i+1);
		}
	}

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
				Common.showResultsWhenComplete(this, email_info);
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

	void miniURL_changes_made_action() {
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

	void item_changes_made_action() {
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
    private JTextField max_alert_emails = new JTextField();
    private JComboBox folderMonitorAction = new JComboBox();
    private JPanel folderMonitorArchiveDeletePanel = new JPanel();
    /**
     * Declared without an initializer; alert_list_valueChanged and save_alert call methods on
     * alert_login_interval and alert_login_count, and the folder methods use
     * monitored_path_not_match_text, so all three must be assigned before those run.
     */
    private JTextField alert_login_interval;
    private JTextField alert_login_count;
    private JTextField monitored_path_not_match_text;
    
    void edit_proxy_rule_button_actionPerformed(ActionEvent e) {
        if (proxy_rule_list.getSelectedIndex() >= 0) {
            // The stored Properties object itself is passed, not a copy taken here; with no
            // selection nothing happens.
            Properties p = (Properties) proxyRules.elementAt(proxy_rule_list.
                    getSelectedIndex());
            add_edit_proxy_rule(p);
        }
    }

    /**Method for removing a selected proxy rule.
     */
    void remove_proxy_rule_button_actionPerformed(ActionEvent e) {
        if (proxy_rule_list.getSelectedIndex() >= 0) {
            // Removing from the Vector does not change the JList selection, because the list
            // watches only the model, so the second getSelectedIndex still returns the same row.
            proxyRules.removeElementAt(proxy_rule_list.getSelectedIndex());
            proxyRules_model.removeElementAt(proxy_rule_list.getSelectedIndex());
        }
    }
    
    /**Method for moving a proxy rule up.
     */
    void up_proxy_rule_button_actionPerformed(ActionEvent e) {
        // Requires index > 0, so the top row (or no selection) cannot move up.
        if (proxy_rule_list.getSelectedIndex() > 0) {
            int i = proxy_rule_list.getSelectedIndex();
            // Moves by removing and reinserting one slot earlier in both the Vector and the model:
            // with [A,B,C] and row 2 selected, C is removed and reinserted at 1, giving [A,C,B],
            // and the selection follows it to row 1.
            Object o = proxyRules.elementAt(i);
            proxyRules.removeElementAt(i);
            proxyRules.insertElementAt(o, i - 1);
            String s = proxyRules_model.elementAt(i).toString();
            proxyRules_model.removeElementAt(i);
            proxyRules_model.insertElementAt(s, i - 1);
            proxy_rule_list.setSelectedIndex(i - 1);
        }
    }
    
    /**Method for moving a proxy rule down.
     */
    void down_proxy_rule_button_actionPerformed(ActionEvent e) {
        // Bounds use the model size, equal to the Vector size while the two stay aligned, so the
        // last row cannot move down.
        if (proxy_rule_list.getSelectedIndex() >= 0
                && proxy_rule_list.getSelectedIndex() < proxyRules_model.size() - 1) {
            int i = proxy_rule_list.getSelectedIndex();
            Object o = proxyRules.elementAt(i);
            proxyRules.removeElementAt(i);
            proxyRules.insertElementAt(o, i + 1);
            String s = proxyRules_model.elementAt(i).toString();
            proxyRules_model.removeElementAt(i);
            proxyRules_model.insertElementAt(s, i + 1);
            proxy_rule_list.setSelectedIndex(i + 1);
        }
    }

        
    
    /**Method for adding an alert rule.
     */        
    void alert_add_actionPerformed(ActionEvent e) {
        // A new rule holds only its type; the other keys get defaults when it is first loaded into
        // the editor. The new row is not selected automatically.
        Properties p = new Properties();
        p.put("type", "No Action");
        alerts.addElement(p);
        alerts_model.addElement(p.getProperty("type"));
    }

    /**Method for removing an alert rule.
     */    
    void alert_remove_actionPerformed(ActionEvent e) {
        if (alert_list.getSelectedIndex() >= 0) {
            alerts.removeElementAt(alert_list.getSelectedIndex());
            alerts_model.removeElementAt(alert_list.getSelectedIndex());
        }
    }

    /**Method for copying an alert rule.
     */    
    void alert_copy_actionPerformed(ActionEvent e) {
        if (alert_list.getSelectedIndex() >= 0) {
            Properties p = (Properties) alerts.elementAt(alert_list.getSelectedIndex());
            // A fresh Properties filled from the selected one by Common.deepClone is appended at
            // the end, so the copy gets its own entry rather than sharing the original object.
            Properties pp = new Properties();
            Common.deepClone(pp, p);
            alerts.addElement(pp);
            alerts_model.addElement(pp.getProperty("type"));
        }
    }

    /**
     * Raised while alert_list_valueChanged fills the fields, so listeners that call save_alert do
     * not write half-loaded values back into the rule.
     */
    boolean no_save_alerts = false;

    /**Loads the selected alert rule into the editor fields.
     */    
    void alert_list_valueChanged(ListSelectionEvent e) {
        if (alert_list.getSelectedIndex() >= 0) {
            no_save_alerts = true;
            Properties p = (Properties) alerts.elementAt(alert_list.
                    getSelectedIndex());        	
            // Missing keys fall back to defaults: 60 for max_alert_emails and login_interval, 15
            // for login_count, and empty text for the rest.
            max_alert_emails.setText(p.getProperty("max_alert_emails", "60"));
            alert_from.setText(p.getProperty("from", ""));
            alert_to.setText(p.getProperty("to", ""));
            alert_cc.setText(p.getProperty("cc", ""));
            alert_bcc.setText(p.getProperty("bcc", ""));
            alert_subject.setText(p.getProperty("subject", ""));
            alert_body.setText(p.getProperty("body", ""));
            alert_drive.setText(p.getProperty("drive", ""));
            alert_threshold_mb.setText(p.getProperty("threshold_mb", ""));
            alert_login_interval.setText(p.getProperty("login_interval", "60"));
            alert_login_count.setText(p.getProperty("login_count", "15"));
            alert_quota_perc.setText(p.getProperty("quota_perc", ""));
            // Visibility is computed from the type currently selected in alert_type. After a type
            // change, alert_type_actionPerformed runs this method again, so the panels follow the
            // new type.
            alert_quota_perc.setVisible( (alert_type.getSelectedItem() != null) &&
                                        alert_type.getSelectedItem().toString().
                                        equals("User reached quota percentage"));
            alert_quota_lb.setVisible( (alert_type.getSelectedItem() != null) &&
                                      alert_type.getSelectedItem().toString().
                                      equals("User reached quota percentage"));
            // "Disk Space Below Threshold" shows the drive and threshold panel, "User Hammering"
            // shows the login panel and "User reached quota percentage" shows the quota field and
            // label.
            alert_disk_space_panel.setVisible( (alert_type.getSelectedItem() != null) &&
                                              alert_type.getSelectedItem().
                                              toString().equals(
                    "Disk Space Below Threshold"));
            alert_login_panel.setVisible( (alert_type.getSelectedItem() != null) &&
                                         alert_type.getSelectedItem().toString().
                                         equals("User Hammering"));
            alert_type.setSelectedItem(p.getProperty("type", ""));
            alert_extra_panel.setVisible(true);
            String alert_plugin_str = p.getProperty("alert_plugin", "");
            // Rebuilds the plugin list with an empty first entry and selects it. The loop then
            // picks the entry whose text equals the stored alert_plugin; with no match the empty
            // entry stays selected.
            refreshCrushTask_actionPerformed(alert_plugin, false);
            alert_plugin.setSelectedIndex(0);
            for (int x = 0; x < alert_plugin.getItemCount(); x++) {
                menuItem m = (menuItem) alert_plugin.getItemAt(x);
                if (m.toString().equals(alert_plugin_str)) {
                    alert_plugin.setSelectedIndex(x);
                    break;
                }
            }
            // Lowered only after every field and combo is set; on no selection the extra panel is
            // hidden instead.
            no_save_alerts = false;
        } else {
            alert_extra_panel.setVisible(false);
        }
    }
    
    /**Method for saving altered or new alert rules.
     */

    public void save_alert() {
        // Returns early while a rule is being loaded, and does nothing when no row is selected.
        if (no_save_alerts) {
            return;
        }
        if (alert_list.getSelectedIndex() >= 0) {
            Properties p = (Properties) alerts.elementAt(alert_list.
                    getSelectedIndex());
            // The type comes from the combo's current selection, and row text is refreshed to it
            // at the end. Fields of hidden panels are written too, so values for other alert types
            // stay in the Properties.
            p.put("type", alert_type.getSelectedItem().toString());
            p.put("max_alert_emails", this.max_alert_emails.getText());
            // alert_plugin is stored by its display text, the same text alert_list_valueChanged
            // matches against when reloading.
            if (alert_plugin.getSelectedItem() != null) {
                p.put("alert_plugin", alert_plugin.getSelectedItem().toString());
            }
            p.put("from", alert_from.getText());
            p.put("to", alert_to.getText());
            p.put("cc", alert_cc.getText());
            p.put("bcc", alert_bcc.getText());
            p.put("subject", alert_subject.getText());
            p.put("body", alert_body.getText());
            p.put("login_interval", alert_login_interval.getText());
            p.put("login_count", alert_login_count.getText());
            p.put("drive", alert_drive.getText());
            p.put("threshold_mb", alert_threshold_mb.getText());
            p.put("quota_perc", alert_quota_perc.getText());
            alerts_model.setElementAt(p.getProperty("type"),
                                      alert_list.getSelectedIndex());
        }
    }
    
    void alert_type_actionPerformed(ActionEvent e) {
        // Saves first so the rule records the new type, then reloads it so panel visibility
        // matches that type.
        save_alert();
        alert_list_valueChanged(null);
    }

    void alert_drive_keyReleased(KeyEvent e) {
        // Each key release rewrites every field of the selected rule, not just this one.
        save_alert();
    }
    
    void alert_threshold_mb_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_from_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_to_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_cc_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_bcc_keyReleased(KeyEvent e) {
        save_alert();
    }

    void alert_subject_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_body_keyReleased(KeyEvent e) {
        save_alert();
    }

    void alert_quota_perc_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    /**Method for adding a folder being monitored.
     */    
    void add_folder_buttonActionPerformed(ActionEvent e) {

        java.util.Date date1 = new java.util.Date();
        date1.setTime(date1.getTime() + (1000L * 60L * 60L * 10L));
        // New folders start disabled with folder mask "*", subfolders on and time_units 2 with
        // count 10. time_units is a combo index that update_monitored_folders_prefs treats as days
        // for index 2, so the default is ten days.
        Properties moni_folder = new Properties();
        moni_folder.put("enabled", "false");
        moni_folder.put("folder", "/myFolder/folderX/");
        moni_folder.put("folder_match", "*");
        moni_folder.put("w_subdir", "true");
        moni_folder.put("time_units", "2");
        moni_folder.put("time_units_no", "10");
        moni_folder.put("delete", "false");
        moni_folder.put("monitor_files", "true");
        moni_folder.put("monitor_empty_folders", "false");
        moni_folder.put("monitor_non_empty_folders", "false");
        moni_folder.put("monitor_sub_folders", "true");
        moni_folder.put("zippath", "/MyZips/");
        monitored_folders.addElement(moni_folder);
        monitoredFolder_model.addElement(moni_folder.getProperty("folder"));
        // Selects the new last row so it can be edited at once.
        monitored_folder_list.setSelectedIndex(monitoredFolder_model.size() - 1);
    }

    /**Method for deleting a folder being monitored.
     */    
    void delete_folder_buttonActionPerformed(ActionEvent e) {
        if (monitored_folder_list.getSelectedIndex() >= 0) {
            // As with proxy rules, the Vector removal leaves the selection unchanged, so both
            // removals use the same row.
            monitored_folders.removeElementAt(monitored_folder_list.
                                              getSelectedIndex());
            monitoredFolder_model.removeElementAt(monitored_folder_list.
                    getSelectedIndex());
        }
    }

    /**
     * Raised while a folder entry is loaded into the fields, so the update handlers do not save
     * partial values.
     */
    boolean no_save_folder_monitor = false;

    void monitored_folder_list_valueChanged(ListSelectionEvent e) {
        if (monitored_folder_list.getSelectedIndex() >= 0) {
            no_save_folder_monitor = true;
            Properties p = (Properties) monitored_folders.elementAt(
                    monitored_folder_list.getSelectedIndex());
            // folder and time_units have no default. Integer.parseInt below throws
            // NumberFormatException if time_units is missing or not numeric, which stops the load
            // with no_save_folder_monitor still raised.
            monitored_path_text.setText(p.getProperty("folder"));
            monitored_path_match_text.setText(p.getProperty("folder_match", "*"));
            monitored_path_not_match_text.setText(p.getProperty("folder_not_match", ""));
            monitored_zipPath_text.setText(p.getProperty("zippath", ""));
            // Copies the stored folder path back into the list row so the row and the entry agree.
            monitoredFolder_model.setElementAt(p.getProperty("folder"),
                                               monitored_folder_list.
                                               getSelectedIndex());
            monitored_timeunits_text.setText(p.getProperty("time_units_no"));
            monitored_del_folder_ckbox.setSelected(p.getProperty("delete",
                    "false").equals("true"));
            monitor_files_cb.setSelected(p.getProperty("monitor_files",
                    "true").equals("true"));
            monitor_empty_folders_cb.setSelected(p.getProperty(
                    "monitor_empty_folders", "false").equals("true"));
            monitor_non_empty_folders_cb.setSelected(p.getProperty(
                    "monitor_non_empty_folders", "false").equals("true"));
            monitor_sub_folders_cb.setSelected(p.getProperty(
                    "monitor_sub_folders", "true").equals("true"));
            monitored_folder_enabled_ckbox.setSelected(p.getProperty("enabled",
                    "true").equals("true"));
            monitored_timeunits_cmbox.setSelectedIndex(Integer.parseInt(p.
                    getProperty("time_units")));
            // The archive browse button, zip path field and label are shown only when delete is
            // unchecked.
            monitorFolderArchiveBrowseButton.setVisible(! (
                                                        monitored_del_folder_ckbox
                                                        .isSelected()));
            monitored_zipPath_text.setVisible(!monitored_del_folder_ckbox.
                                              isSelected());
            Monitored_ZipPath_lb.setVisible(!monitored_del_folder_ckbox.
                                            isSelected());
            // Refills the action combo with "Archive or Delete" first. Entries are matched by text
            // against the stored action, defaulting to "Archive or Delete"; with no match the
            // index restored by the refresh stays.
            refreshCrushTask_actionPerformed(folderMonitorAction, true);
            for (int x = 0; x < folderMonitorAction.getItemCount(); x++) {
                menuItem m = (menuItem) folderMonitorAction.getItemAt(x);
                if (m.toString().equals(p.getProperty("folderMonitorAction",
                        "Archive or Delete"))) {
                    folderMonitorAction.setSelectedIndex(x);
                    break;
                }
            }
            // The archive/delete options panel shows only when the first entry, "Archive or
            // Delete", is chosen.
            folderMonitorArchiveDeletePanel.setVisible(folderMonitorAction.
                    getSelectedIndex() == 0);
            
            no_save_folder_monitor = false;
        }
    }
    
    void monitored_del_folder_ckbox_actionPerformed(ActionEvent e) {
        monitorFolderArchiveBrowseButton.setVisible(!
                                                    monitored_del_folder_ckbox.
                                                    isSelected());
        monitored_zipPath_text.setVisible(!monitored_del_folder_ckbox.
                                          isSelected());
        Monitored_ZipPath_lb.setVisible(!monitored_del_folder_ckbox.
                                        isSelected());
        // Checking delete resets the zip path to "/MyZips/" before the entry is saved.
        if (monitored_del_folder_ckbox.isSelected()) {
            monitored_zipPath_text.setText("/MyZips/");
        }
        update_monitored_folders_prefs();
    }

    
    /**Method for updating folders being monitored.
     */    
    void update_monitored_folders_prefs() {
        // Skipped while an entry is being loaded, and when no row is selected.
        if (no_save_folder_monitor)
            return;
        if (monitored_folder_list.getSelectedIndex() >= 0) {
            java.util.Date date1 = new java.util.Date();
            // Empty or non-numeric text in the time count throws NumberFormatException here,
            // ending the call before anything is stored; a keystroke that leaves the field empty
            // saves nothing.
            long timediff = Long.parseLong(monitored_timeunits_text.getText());
            timediff = (timediff * (1000L * 60L));
            // Index 0 counts minutes, 1 hours and others days. A count of 10 with index 2 gives
            // 10*60000 ms, multiplied by 24*60 to 864,000,000 ms, ten days past the current time.
            if (monitored_timeunits_cmbox.getSelectedIndex() == 0) {
                date1.setTime(date1.getTime() + timediff);
            } else if (monitored_timeunits_cmbox.getSelectedIndex() == 1) {
                date1.setTime(date1.getTime() + (60L * timediff));
            } else {
                date1.setTime(date1.getTime() + (24L * 60L * timediff));
            }
            Properties p = (Properties) monitored_folders.elementAt(
                    monitored_folder_list.getSelectedIndex());
            // Both paths are forced to start and end with "/" and written back to the fields:
            // "data" becomes "/data/", and empty text becomes "/" after the first step and stays
            // so.
            if (!monitored_path_text.getText().startsWith("/")) {
                monitored_path_text.setText(new StringBuffer("/").append(
                        monitored_path_text.getText()).toString());
            }
            if (!monitored_path_text.getText().endsWith("/")) {
                monitored_path_text.setText(new StringBuffer(String.valueOf(
                        monitored_path_text.getText())).append("/").toString());
            }
            if (!monitored_zipPath_text.getText().startsWith("/")) {
                monitored_zipPath_text.setText(new StringBuffer("/").append(
                        monitored_zipPath_text.getText()).toString());
            }
            if (!monitored_zipPath_text.getText().endsWith("/")) {
                monitored_zipPath_text.setText(new StringBuffer(String.
                        valueOf(monitored_zipPath_text.getText())).append("/").
                        toString());
            }
            // Booleans are stored as "true" or "false", the form the loader tests with
            // equals("true").
            p.put("enabled", new StringBuffer(String.valueOf(this.
              monitored_folder_enabled_ckbox.isSelected())).toString());
            p.put("folder", monitored_path_text.getText());
            p.put("folder_match", this.monitored_path_match_text.getText());
            p.put("folder_not_match", this.monitored_path_not_match_text.getText());
            // time_units is saved as the combo's index, read back with Integer.parseInt when the
            // entry is loaded.
            p.put("time_units", new StringBuffer(String.valueOf(
                    monitored_timeunits_cmbox.getSelectedIndex())).toString());
            p.put("time_units_no", monitored_timeunits_text.getText());
            p.put("delete", new StringBuffer(String.valueOf(
                    monitored_del_folder_ckbox.isSelected())).toString());
            p.put("monitor_files", new StringBuffer(String.valueOf(
                    this.monitor_files_cb.isSelected())).toString());
            p.put("monitor_empty_folders",new StringBuffer(String.valueOf(
                    monitor_empty_folders_cb.isSelected())).toString());
            p.put("monitor_non_empty_folders", new StringBuffer(String.
                    valueOf(monitor_non_empty_folders_cb.isSelected())).toString());
            p.put("monitor_sub_folders", new StringBuffer(String.valueOf(
                    monitor_sub_folders_cb.isSelected())).toString());
            p.put("zippath", monitored_zipPath_text.getText());
            monitoredFolder_model.setElementAt(p.getProperty("folder"),
                                               monitored_folder_list.
                                               getSelectedIndex());
            // A null combo selection is saved as "Archive or Delete", the first entry, so the
            // panel check below shows the archive/delete options for it.
            if (folderMonitorAction.getSelectedItem() != null) {
                p.put("folderMonitorAction",
                      ( (menuItem) folderMonitorAction.getSelectedItem()).
                      toString());
            } else {
                p.put("folderMonitorAction", "Archive or Delete");
            }
            folderMonitorArchiveDeletePanel.setVisible(folderMonitorAction.
                    getSelectedIndex() == 0);
        }
    }
    
    /**Refills the combo box with the CrushTask plugin entries, keeping the selected index.
     */    
    void refreshCrushTask_actionPerformed(JComboBox pluginList, boolean folderMonitor) {
        // Remembers the old index, refills, then restores it. JComboBox.setSelectedIndex throws
        // IllegalArgumentException if that index is at or past the new item count, and -1 clears
        // the selection.
        int i = pluginList.getSelectedIndex();
        pluginList.removeAllItems();
        // Folder monitors get "Archive or Delete" as their fixed first choice; alerts get an empty
        // entry meaning no plugin.
        if (folderMonitor) {
            pluginList.addItem(new menuItem("Archive or Delete",
                                                "Archive or Delete"));
        } else {
            pluginList.addItem(new menuItem("", ""));
        }
        // With no "plugins" entry only the first fixed item is offered. Each element may be a
        // Vector of Properties or a single Properties; a single one is wrapped so both go through
        // the same inner loop.
        Vector plugins = (Vector) ServerStatus.server_info.get("plugins");
        if (plugins == null) {
            plugins = new Vector();
        }
        for (int x = 0; x < plugins.size(); x++) {
            Vector pluginPrefs = null;
            if (plugins.elementAt(x) instanceof Vector) {
                pluginPrefs = (Vector) plugins.elementAt(x);
            } else {
                pluginPrefs = new Vector();
                pluginPrefs.addElement(plugins.elementAt(x));
            }
            for (int xx = 0; xx < pluginPrefs.size(); xx++) {
                Properties pluginPref = (Properties) pluginPrefs.elementAt(xx);
                // A plugin without a "pluginName" key makes getProperty return null and
                // equalsIgnoreCase throw NullPointerException.
                String subItem = pluginPref.getProperty("subItem", "");
                if (pluginPref.getProperty("pluginName").equalsIgnoreCase(
                        "CrushTask")) {
                    // Only CrushTask entries are listed, case-insensitively. The first argument is
                    // "CrushTask" or "CrushTask:sub" when subItem is set; the second always keeps
                    // the colon, e.g. "CrushTask:" for an empty subItem.
                    pluginList.addItem(new menuItem(new StringBuffer(String.
                                        valueOf(pluginPref.getProperty(
                            "pluginName"))).append(subItem.equals("") ? "" : (
                            new StringBuffer(":").append(subItem)).toString()).
                            toString(), new StringBuffer(String.valueOf(
                            pluginPref.getProperty("pluginName"))).append(
                            ":").append(subItem).toString()));
                }
            }
        }
        pluginList.setSelectedIndex(i);
    }    

    void monitored_folder_enabled_ckbox_actionPerformed(ActionEvent e) {
        // Each of these handlers saves the whole selected folder entry from the current fields.
        update_monitored_folders_prefs();
    }
    
    void monitored_timeunits_cmbox_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void folderMonitorAction_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitored_path_match_text_keyReleased(KeyEvent e) {
        // Key-release handlers save on every keystroke, so a partly typed mask is stored at each
        // step.
        update_monitored_folders_prefs();
    }
    
    void monitored_timeunits_text_keyReleased(KeyEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitor_files_cb_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitor_empty_folders_cb_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitor_non_empty_folders_cb_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    /**
     * The path fields save on focus loss, so slash normalisation runs after leaving the field
     * rather than mid-typing.
     */
    void monitored_zipPath_text_focusLost(FocusEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitored_path_text_focusLost(FocusEvent e) {
        update_monitored_folders_prefs();
    }

    void monitored_folder_changes_made_action() {
        update_monitored_folders_prefs();
    }

    void monitored_timeunits_changed_action() {
        update_monitored_folders_prefs();
    }

    void monitored_zipPath_text_changes_made_action() {
        update_monitored_folders_prefs();
    }
	


	void wsubdirs_cb_stateChanged(ChangeEvent e) {
		update_monitored_folders_prefs ();
	}
	
	/**
	 * Windows paths are rewritten with forward slashes and the drive letter gets a leading slash,
	 * e.g. "C:\data\in" becomes "/C:/data/in" with the same "\/" step the code inserts after the
	 * drive. Paths with no backslash are kept as they are.
	 */
	void monitorFolderBrowseButton_actionPerformed(ActionEvent e) {
		
		JFileChooser d = new JFileChooser(); 
		d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		d.setCurrentDirectory(new java.io.File("./"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION){
			File f= d.getSelectedFile();
			the_dir = f.toString();
			
			if (the_dir.indexOf("\\")>=0){
				the_dir = the_dir.replace('\\','/');
				// drive letter paths become /C:\/...
				if (the_dir.charAt(1)==':'){
					the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
				}
				// Trims a doubled trailing slash down to a single one.
				if (the_dir.endsWith("//")){
					the_dir = the_dir.substring(0,the_dir.length()-1);
				}
			}
			
			// Only a picked directory updates the field and refreshes the monitor settings; Cancel
			// leaves both unchanged.
			if (!the_dir.equals("")){
				monitored_path_text.setText(the_dir);
				update_monitored_folders_prefs();
			}
		}
	
	}
	
	
	
	/**
	 * Uses the same path rewriting as the monitored folder browse, but fills the archive path
	 * field.
	 */
	void monitorFolderArchiveBrowseButton_actionPerformed(ActionEvent e) {
	  	
	  	JFileChooser d = new JFileChooser(); 
		d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		d.setCurrentDirectory(new java.io.File("./"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION){
			File f= d.getSelectedFile();
			the_dir = f.toString();
			
			if (the_dir.indexOf("\\")>=0){
				the_dir = the_dir.replace('\\','/');
				if (the_dir.charAt(1)==':'){
					the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
				}
				if (the_dir.endsWith("//")){
					the_dir = the_dir.substring(0,the_dir.length()-1);
				}
			}
			
			if (!the_dir.equals("")){
				monitored_zipPath_text.setText(the_dir);
				update_monitored_folders_prefs();
			}
		}
	}



	/**
	 * A daily roll and a size limit cannot both be set here: ticking the daily box disables the
	 * size field.
	 */
	void roll_daily_logs_cb_stateChanged(ChangeEvent e) {
		if (roll_daily_logs_cb.isSelected()){
			roll_log_size_field.setEnabled(false);
		}else{
			roll_log_size_field.setEnabled(true);
		}
	}
	
	void monitored_folder_enabled_ckbox_stateChanged(ChangeEvent e) {
		update_monitored_folders_prefs();
	}
	
	
	/**
	 * Needs an existing directory in the field. The path is given a leading and trailing slash,
	 * e.g. "keys" becomes "/keys/", and the key file name is appended to it.
	 */
	void generateFileEncryptionKey_button_actionPerformed(ActionEvent e) {
        String path = fileEncryptionKey.getText();
        if (path.trim().equals("") || !new File(path).exists() || !new File(path).isDirectory()){
        	JOptionPane.showMessageDialog(this, "Please choose a folder path above first.", LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
        	return;
        }
        if (!path.startsWith("/")){
        	path = "/" + path;
        }
        if (!path.endsWith("/")){
        	path = path + "/";
        }
        
        // An existing key file is never replaced, because files encrypted with the old key would
        // no longer be readable.
        if (new File(path + "BraneVik.key").exists()){
        	JOptionPane.showMessageDialog(this, "Key file already exist.  " + LOC.G("BraneVik") + " will not overwrite an existing key file.", LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
        	return;
        }
        
        // Common.buildPrivateKeyFile writes the key; any exception it throws is logged and its
        // message is shown to the user.
        try{
        	Common.buildPrivateKeyFile(path);
        	JOptionPane.showMessageDialog(this, "Success.  BraneVik.key secret key file generated.\r\n\r\n" + path, LOC.G("Error"), JOptionPane.ERROR_MESSAGE);
        }catch (Exception ee){
            Common.debug(0, ee);
            JOptionPane.showMessageDialog(this, ee.getMessage(), LOC.G("Error"), JOptionPane.ERROR_MESSAGE);
        }
	}
	

	/**
	 * Unlike the monitored folder browse, this one always turns backslashes into slashes and adds
	 * a leading and trailing slash, so "C:\keys" becomes "/C:/keys/", which is the form the key
	 * generator expects.
	 */
	void browseFileEncryptionKey_button_actionPerformed(ActionEvent e) {
		
		JFileChooser d = new JFileChooser(); 
		d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		d.setCurrentDirectory(new java.io.File("./"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION){
			File f= d.getSelectedFile();
			the_dir = f.toString();
			
			
			the_dir = the_dir.replace('\\','/');
			if (!the_dir.startsWith("/")){
				the_dir = "/" + the_dir;
			}
			if (!the_dir.endsWith("/")){
				the_dir = the_dir + "/";
			}
			if (!the_dir.equals("")){
				fileEncryptionKey.setText(the_dir);
			}
		}
	
	}
	

	
	/**
	 * Only shows a warning when the box is ticked; clearing it shows nothing.
	 */
	void fileEncryption_cb_actionPerformed(ActionEvent e) {
		if (fileEncryption_cb.isSelected()){
			JOptionPane.showMessageDialog(this, "WARNING: This is an advanced feature.  Using this incorrectly will damage your files.\r\n\r\nRead the description below carefully!", LOC.G("Warning"), JOptionPane.ERROR_MESSAGE);
		}
	}
	

	/**
	 * The day count may be a fraction. It is turned into whole hours by truncation: "1.5" adds 36
	 * hours, while "0.01" gives 0.24, which becomes 0, so the expiry stays at the current time.
	 */
	void miniUrlSetDaysButton_actionPerformed(ActionEvent e) {
		String s = JOptionPane.showInputDialog(this, LOC.G("Enter the number of days from now until this account expires:"), "1.5");
        
        // A null result means the dialog was cancelled, so the field is left as it was.
        if (s == null){
        	return;
        }
        
        try{
	        // The 12-hour clock with an AM/PM marker sets the text form written to the expiry
	        // field.
	        SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy hh:mm aa");
    		Calendar calendar = new GregorianCalendar();
    		calendar.setTime(new Date());
    		calendar.add(Calendar.HOUR, (int)(Float.parseFloat(s) * 24.0));
    		
    		miniURLExpire_field.setText(sdf.format(calendar.getTime()));
    		updateMiniURL();
	        	
        }catch (Exception ee){
        	JOptionPane.showMessageDialog(this, LOC.G("Invalid data.  Enter a valid number. (ex: 1, 3, 10, 2.5, 6.1, etc.)"));
        }
        
	}
	
	
	void monitor_sub_folders_cb_actionPerformed(ActionEvent e) {
		update_monitored_folders_prefs();
	}
	
	
	/**
	 * Called on every key release, so server item settings are applied as the user types.
	 */
	void txtHTTP_TrustHeaderVariables_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}
	
	
	private JTextField webdav_timezone = new JTextField();
	private JLabel jLabel8113 = new JLabel();
	private JLabel jLabel320 = new JLabel();
	private JLabel jLabel321 = new JLabel();
	private JCheckBox hide_email_password_cb = new JCheckBox();
	private JCheckBox event_reuse = new JCheckBox();
	
	
	private JCheckBox sftp_auto_fix_path = new JCheckBox();
	private JCheckBox sftp_recurse_delete = new JCheckBox();
	private JComboBox pluginsCombo = new JComboBox();
	
	
	/**
	 * Delegates to the alert sender handler, so a change to the email limit is saved the same way
	 * as the other alert fields.
	 */
	void max_alert_emails_keyReleased(KeyEvent e) {
		alert_from_keyReleased(null);
	}
	
	/**
	 * Plugin tab indexes that are already built, stored as strings such as "3", so that each tab
	 * is filled only once.
	 */
	public Vector loadedIndexes = new Vector();
	
	private JTextField ssh_debug_logging_text = new JTextField();
	private JLabel jLabel95 = new JLabel();
	private JTextField ssh_encoding = new JTextField();
	private JLabel jLabel8110 = new JLabel();
	private JCheckBox allow_zipstream_cb = new JCheckBox();
	
	
	
	private JCheckBox allow_filetree_cb = new JCheckBox();
	
	private JCheckBox event_asynch = new JCheckBox();
	private JLabel jLabel217 = new JLabel();
	private TitledBorder titledBorder3;
	private JLabel jLabel218 = new JLabel();
	private JLabel jLabel219 = new JLabel();
	
	
	private JTextField min_password_length = new JTextField();
	private JLabel minPasswordLabel = new JLabel();
	
	private JCheckBox hide_html_flash_cb = new JCheckBox();
	private JCheckBox default_flash_cb = new JCheckBox();
	
	
	
	private JPanel crush4StatsPanel = new JPanel();
	private TitledBorder titledBorder4;
	private JPanel crush5StatsPanel = new JPanel();
	private TitledBorder titledBorder5;
	
	private JTextField stats_transfer_days = new JTextField();
	private JLabel jLabel718 = new JLabel();
	private JLabel jLabel7110 = new JLabel();
	private JTextField stats_session_days = new JTextField();
	private JLabel Monitored_ZipPath_lb1 = new JLabel();
	
	private JButton refreshCrushTask = new JButton();
	private final JCheckBox lowercase_usernames = new JCheckBox();
	private final JLabel lblTextEncoding = new JLabel("Text Encoding:");
	private final JLabel lblIdleTimeoutsecond = new JLabel("Idle Timeout (seconds) :");
	private JTextField bandwidth_immune_ips;
	
	
	// plugin tabs are loaded the first time they are selected
	void pluginsCombo_actionPerformed(ActionEvent e) {
		int x = pluginsCombo.getSelectedIndex();
		if (x < 0){
			return;
		}
		if (loadedIndexes.indexOf("" + x) < 0){
			Vector plugins = (Vector)server_info.get("plugins");
			if (plugins == null){
				plugins = new Vector();
			}
			Vector pluginPrefs = null;
			if (plugins.elementAt(x) instanceof Vector){
				pluginPrefs = (Vector)plugins.elementAt(x);
			}else{
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(x));
			}
			loadPlugin(pluginPrefs, x);
		}
		PluginTabs.setSelectedIndex(x);
	}
	
	/**
	 * The index is marked as loaded before the panels are built, so a sub-item that fails is
	 * logged and skipped and is not tried again when the tab is picked later. Each sub-item
	 * becomes a tab in the nested pane at index x, named by its "subItem" value.
	 */
	public void loadPlugin(Vector pluginPrefs, int x) {
		loadedIndexes.addElement("" + x);
		JTabbedPane PluginSubItemTabs = null;
		for (int xx=0;xx<pluginPrefs.size();xx++){
			Properties pluginPref = (Properties)pluginPrefs.elementAt(xx);
			if (xx == 0){
				PluginSubItemTabs = (JTabbedPane)PluginTabs.getComponentAt(x);
			}
			try{
				JPanel panel = common_code.getPluginPrefsPanel(pluginPref.get("plugin"));
				panel.setName(pluginPref.getProperty("subItem",""));
				PluginSubItemTabs.add(panel, pluginPref.get("subItem"));
			}catch (Exception ee){
				Common.debug(0, ee);
			}
		}
	}
	
	
	void vipText_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}
	
	void vip2Text_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}
	
	void adapterText_keyReleased(KeyEvent e) {
		server_item_apply_button_actionPerformed(null);
	}
	
	
	
	
	/**
	 * Blank or cancelled input is ignored; a name is appended to the Vector and to the combo
	 * together, to keep them aligned.
	 */
	void addServerGroup_actionPerformed(ActionEvent e) {
		String name = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a name for this user connection group:"),LOC.G("User Connection Group Name"), JOptionPane.ERROR_MESSAGE, null, null, "");
		if (name != null && name.trim().length() > 0){
			sgs.addElement(name);
			serverGroupsCombo.addItem(name);
		}
	}
	
	/**
	 * The list entry is replaced in place, and the combo item is replaced by inserting the new
	 * name and then removing the item at the selected index.
	 */
	void renameServerGroup_actionPerformed(ActionEvent e) {
		if (serverGroupsCombo.getSelectedIndex() >= 0){
			String old_name = sgs.elementAt(serverGroupsCombo.getSelectedIndex()).toString();
			String name = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a name for this user connection group:"),LOC.G("User Connection Group Name"), JOptionPane.ERROR_MESSAGE, null, null, old_name);
			if (name != null && name.trim().length() > 0){
				sgs.setElementAt(name, serverGroupsCombo.getSelectedIndex());


				serverGroupsCombo.insertItemAt(name, serverGroupsCombo.getSelectedIndex());
				serverGroupsCombo.removeItemAt(serverGroupsCombo.getSelectedIndex());
				
				// The group's folder under the "branevik.users" system property path is renamed.
				// Server items that link to the old name are only updated when that rename
				// succeeds; otherwise they keep the old name while the list shows the new one.
				File renamer = new File(System.getProperty("branevik.users") + old_name + "/");
				if (renamer.renameTo(new File(System.getProperty("branevik.users") + name + "/"))){
					for (int x=0;x<pref_server_items.size();x++){
						Properties p = (Properties)pref_server_items.elementAt(x);
						if (p.getProperty("linkedServer","").equals(old_name)){
							p.put("linkedServer",name);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Removes the entry from both the Vector and the combo at the same index. Folders on disk and
	 * server links that point to the group are not changed here.
	 */
	void deleteServerGroup_actionPerformed(ActionEvent e) {
		if (serverGroupsCombo.getSelectedIndex() >= 0){
			sgs.removeElementAt(serverGroupsCombo.getSelectedIndex());
			serverGroupsCombo.removeItemAt(serverGroupsCombo.getSelectedIndex());
		}
	}
	
	
	private JTextField min_password_numbers;
	private JTextField min_password_lowers;
	private JTextField min_password_uppers;
	private JTextField min_password_specials;
	private JTextField password_history_count;

}
