/*
 * Builds the preferences dialog. jbInit gives every control fixed bounds, text, tooltips and
 * listeners, places the controls in null-layout panels, and adds those panels as tabs of
 * Pref_Panels. The tab titles are then copied into panelList, so list rows and tab indexes match.
 * Listeners send edits to a few handlers: server_changes_made_actionPerformed for server-level
 * fields, item_changes_made_action or server_item_apply_button_actionPerformed for the selected
 * server item, and save_alert, miniURL_changes_made_action and
 * monitored_folder_changes_made_action for their panels. Common.V() decides which tabs and
 * controls remain, and server_info supplies the plugin list, so both must be usable before jbInit
 * runs.
 */
package branevik.gui;

import branevik.gui.prefs.Preview;
import branevik.gui.prefs.SearchConfig;
import branevik.gui.prefs.TunnelConfig;
import branevik.gui.prefs.UserConfig;
import branevik.handlers.Common;
import branevik.handlers.menuItem;
import branevik.server.ssh.SSHDaemon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

/**
 * Dialog whose controls are package-private fields, so any method of the class, and other code in
 * branevik.gui, can read and write them directly. The content pane and nearly every panel use a
 * null layout, so a control's place and size come only from its setBounds call.
 */
public class Preferences extends JDialog {

    /**
     * Keeps a named reference to the dialog for the anonymous listeners, where "this" means the
     * listener itself. The SSH daemon toggle passes thisObj as the parent of its message box, and
     * the two key file choosers pass it as the parent of their open dialog.
     */
    Preferences thisObj = this;
    /**
     * Per-server toggle on the General tab of serverItemTabs. Its listener writes "true" or
     * "false" under the key "ssh_j2ssh" into the Properties of the server item selected in
     * server_list.
     */
    JCheckBox ssh_j2ssh = new JCheckBox("Use old SSH");
    /**
     * jbInit fills this with one checkbox per log item for the "Server Window Options" tab. Each
     * box's action command holds the item's bracketed tag, such as "(ERROR)", and its text holds
     * the display name.
     */
    Vector cbLogItemsWindow = new Vector();
    /**
     * Built from the same item table in the same order as cbLogItemsWindow, so element i of both
     * vectors names the same log item. The two sets are separate instances because a Swing
     * component can belong to only one container at a time.
     */
    Vector cbLogItemsFile = new Vector();
    /**
     * Self-contained configuration panels added whole as tabs of Pref_Panels. jbInit removes
     * tunnelConfig, userConfig and preview when Common.V() returns 4, and searchConfig when it
     * returns less than 6, so code that reaches these panels cannot assume their tab is present.
     */
    UserConfig userConfig = new UserConfig();
    SearchConfig searchConfig = new SearchConfig();
    TunnelConfig tunnelConfig = new TunnelConfig();
    Preview preview = new Preview();
    JLabel jLabel813 = new JLabel();
    /**
     * Filled near the end of jbInit with three menuItem entries, each built from a name and a
     * level string: "Best" with "9", "Fast" with "1" and "None" with "0", in that order. No
     * listener is attached to it in jbInit.
     */
    JComboBox zipCompressionLevel_combo = new JComboBox();
    JLabel jLabel814 = new JLabel();
    /**
     * Scroll pane for the dialog-wide FTP welcome text on General Settings. The per-server welcome
     * message is a different field, ftp_welcome_message, on the server item's General tab.
     */
    JScrollPane ftp_welcome_message_pane = new JScrollPane();
    JTextArea ftp_welcome_message_text = new JTextArea();
    /**
     * Box labelled "IP used for Passive :" on the server item's General tab. It starts disabled,
     * and once enabled every key release reports through server_changes_made_actionPerformed.
     */
    JTextField server_ip_field = new JTextField();
    JLabel jLabel80 = new JLabel();
    /**
     * MacBinary and EPSV/EPRT switches on the Misc tab. Neither has a listener, so their state
     * matters only when some code reads the checkbox.
     */
    JCheckBox macbinary_checkbox = new JCheckBox();
    JCheckBox epsveprt_checkbox = new JCheckBox();
    /**
     * Button on the SSL tab handled by appy_crush_uploader_button_actionPerformed. Its tooltip
     * says it signs the uploader jar with the certificate set above it, and that only self-signed
     * certificates work.
     */
    JButton appy_crush_uploader_button = new JButton();
    /**
     * Refresh interval in seconds for remote administration statistics, per its label. It sits on
     * the Misc tab and has no listener.
     */
    JTextField remote_admin_interval_field = new JTextField();
    JLabel jLabel815 = new JLabel();
    JLabel lblLogBuffer1 = new JLabel();
    /**
     * Log folder and file name on the Logging Settings tab. The tooltip asks the user to end it
     * with "/".
     */
    JTextField log_location_field = new JTextField();
    /**
     * SMTP user name and password boxes on General Settings, grouped with the SMTP server box, the
     * SSL/TLS and HTML switches, the From box and test_email_button.
     */
    JTextField smtp_user_field = new JTextField();
    JPasswordField smtp_pass_field = new JPasswordField();
    /**
     * Handled by test_email_button_actionPerformed and placed in the SMTP block of General
     * Settings, right of the user and password rows.
     */
    JButton test_email_button = new JButton();
    /**
     * Per its tooltip, this asks for STARTTLS when connecting to the mail server. It has no
     * listener of its own.
     */
    JCheckBox smtp_ssl_cb = new JCheckBox();
    /**
     * "Text" sub-tab of the WebInterface page, with a null layout. It holds the global footer, the
     * 404 response text, and the subject and body of the password reminder email.
     */
    JPanel WIText = new JPanel();
    JLabel jLabel5 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea webFooterText = new JTextArea();
    /**
     * Third tab of serverItemTabs, added at the very end of the server tab setup. Every control in
     * it calls server_item_apply_button_actionPerformed(null) right away. The General and Advanced
     * tabs instead go through item_changes_made_action or server_changes_made_actionPerformed.
     */
    JPanel sshOptionsPanel = new JPanel();
    /**
     * Option pages for the selected server item. Both use null layouts and appear as the
     * "Advanced" and "General" tabs of serverItemTabs.
     */
    JPanel AdvancedServerOptionsPanel = new JPanel();
    JPanel GeneralServerOptionsPanel = new JPanel();
    /**
     * Tabbed pane right of the server list on the IP / Servers page. Tab 0 is General, 1 is
     * Advanced, and 2 is SSH, which is added last.
     */
    JTabbedPane serverItemTabs = new JTabbedPane();
    /**
     * Per-server SSH debug switch on the SSH tab. Toggling it applies the selected server item at
     * once.
     */
    JCheckBox ssh_debug_logging = new JCheckBox("Enable Debug Logging");
    JLabel jLabel29 = new JLabel();
    JLabel jLabel210 = new JLabel();
    JLabel jLabel211 = new JLabel();
    JLabel jLabel212 = new JLabel();
    /**
     * Per-server command delay in milliseconds. The tooltip gives 0 for no delay and 500 for half
     * a second, and each key release reports a server change.
     */
    JTextField commandDelayInterval_field = new JTextField();
    JLabel jLabel213 = new JLabel();
    JLabel keystorepwLabel1 = new JLabel();
    /**
     * Per-server keystore override on the Advanced tab. The section label says it overrides the
     * global SSL settings on the Encryption page. Each key release in any of the three boxes
     * reports a server change.
     */
    JPasswordField customKeystoreCertPass_field = new JPasswordField();
    JPasswordField customKeystorePass_field = new JPasswordField();
    JTextField customKeystore_field = new JTextField();
    JLabel jLabel816 = new JLabel();
    /**
     * Browse button beside customKeystore_field, handled by
     * pick_custom_cert_button_actionPerformed.
     */
    JButton pick_custom_cert_button = new JButton();
    JLabel keypwLabel1 = new JLabel();
    /**
     * Per the tooltip, the minimum milliseconds between two directory listings by one user, used
     * to limit load. It sits on the Misc tab.
     */
    JTextField dirListingInterval_field = new JTextField();
    JLabel jLabel817 = new JLabel();
    /**
     * Misc-tab switch with no listener.
     */
    JCheckBox allow_directory_caching_checkbox = new JCheckBox();
    /**
     * Per the tooltip, how many seconds an invalid user name is remembered before it may try
     * again.
     */
    JTextField invalid_usernames_seconds_field = new JTextField();
    JLabel jLabel818 = new JLabel();
    /**
     * Trash option on General Settings: the checkbox, the destination folder box, and a Browse
     * button handled by recycle_path_button_actionPerformed.
     */
    JCheckBox recycle_cb = new JCheckBox();
    JTextField recycle_path_field = new JTextField();
    JButton recycle_path_button = new JButton();
    /**
     * Two switches on the WebInterface Options tab that set the uploader's default resume and zip
     * states, per their labels.
     */
    JCheckBox crushuploader_resume_default_c = new JCheckBox();
    /**
     * FlowLayout panel in the alert editor holding the "Seconds Interval" and "Login Count" boxes.
     * Both boxes call save_alert on every key release.
     */
    JPanel alert_login_panel = new JPanel();
    JCheckBox crushuploader_zip_default_c = new JCheckBox();
    JLabel lblLogBuffer2 = new JLabel();
    /**
     * Per-user info log buffer on Logging Settings, shown under the server window buffer. The unit
     * label beside it reads "lines".
     */
    JTextField user_log_buffer_field = new JTextField();
    JLabel jLabel313 = new JLabel();
    /**
     * "Proxy" sub-tab of the WebInterface page. It holds the keep-copy switches with their
     * repository paths, and the ordered host rule list with its five buttons.
     */
    JPanel WebProxyPanel = new JPanel();
    /**
     * Repository paths for kept uploads and downloads, each paired with proxyKeepUploads or
     * proxyKeepDownloads. None of them has a listener.
     */
    JTextField proxyUploadRepository = new JTextField();
    JLabel jLabel8 = new JLabel();
    JCheckBox proxyKeepUploads = new JCheckBox();
    JLabel jLabel31 = new JLabel();
    JCheckBox proxyKeepDownloads = new JCheckBox();
    JTextField proxyDownloadRepository = new JTextField();
    /**
     * Sender address for outgoing mail, on General Settings below the password row.
     */
    JTextField smtp_from_field = new JTextField();
    JLabel jLabel819 = new JLabel();
    /**
     * Per-server WebDAV switch on the Advanced tab. Clicks report through
     * server_changes_made_actionPerformed.
     */
    JCheckBox allow_webdav_checkbox = new JCheckBox();
    /**
     * Per its tooltip, sends mail with an HTML mime type instead of plain text.
     */
    JCheckBox smtp_html_cb = new JCheckBox();
    JScrollPane jScrollPane3 = new JScrollPane();
    /**
     * Ordered list of proxy host rules. It is set to single selection, so Edit, Remove, Up and
     * Down act on at most one rule.
     */
    JList proxy_rule_list = new JList();
    JButton add_proxy_rule_button = new JButton();
    JButton edit_proxy_rule_button = new JButton();
    JButton remove_proxy_rule_button = new JButton();
    JLabel jLabel32 = new JLabel();
    JLabel jLabel710 = new JLabel();
    /**
     * Failed-password row on the Banning tab. The defaults read "Maximum of 5 attempts in 30
     * seconds, then banned for 0 minutes", and the tooltip defines 0 as a permanent ban.
     */
    JTextField pban_timeout_field = new JTextField();
    JTextField phammer_attempts_field = new JTextField();
    JLabel jLabel711 = new JLabel();
    JLabel jLabel712 = new JLabel();
    JTextField phammer_banning_field = new JTextField();
    JLabel jLabel713 = new JLabel();
    JLabel jLabel714 = new JLabel();
    /**
     * Move the selected proxy rule through up_proxy_rule_button_actionPerformed and
     * down_proxy_rule_button_actionPerformed.
     */
    JButton up_proxy_rule_button = new JButton();
    JButton down_proxy_rule_button = new JButton();
    /**
     * "Alerts" page. The alert list sits at the top with Add, Copy and Remove above it, and
     * alert_extra_panel below holds the editor for the selected alert.
     */
    JPanel Alerts_panel = new JPanel();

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
        // Font style 0 is Font.PLAIN. Almost every control in the dialog uses this plain 12-point
        // face.
        Pref_Panels.setFont(new java.awt.Font("Arial", 0, 12));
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
        explicit_ssl_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        explicit_ssl_checkbox.setOpaque(false);
        explicit_ssl_checkbox.setRolloverEnabled(false);
        // 4 is SwingConstants.RIGHT, so the text sits right of the box. The same value recurs
        // throughout jbInit, as do 2 for LEFT and 0 for CENTER in setHorizontalAlignment.
        explicit_ssl_checkbox.setHorizontalTextPosition(4);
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
        explicit_tls_checkbox.setHorizontalTextPosition(4);
        explicit_tls_checkbox.setRolloverEnabled(false);
        explicit_tls_checkbox.setOpaque(false);
        explicit_tls_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        require_encryption_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        require_encryption_checkbox.setOpaque(false);
        require_encryption_checkbox.setRolloverEnabled(false);
        require_encryption_checkbox.setHorizontalTextPosition(4);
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
        server_item_ip_field.setFont(new java.awt.Font("Arial", 0, 12));
        server_item_ip_field.setVisible(true);
        server_item_ip_field.setToolTipText(LOC.G("IP server is using."));
        server_item_ip_field.setBounds(new Rectangle(26, 9, 119, 20));
        server_item_ip_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                item_changes_made_action();
            }
        });
        jLabel25.setFont(new java.awt.Font("Arial", 0, 12));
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
        server_item_port_field.setFont(new java.awt.Font("Arial", 0, 12));
        server_item_port_field.setHorizontalAlignment(SwingConstants.CENTER);
        // Alignment 2 is SwingConstants.LEFT.
        jLabel26.setBounds(new Rectangle(148, 9, 30, 20));
        jLabel26.setVisible(true);
        jLabel26.setText(LOC.G("Port") + ":");
        jLabel26.setForeground(Color.black);
        jLabel26.setHorizontalTextPosition(4);
        jLabel26.setHorizontalAlignment(2);
        jLabel26.setFont(new java.awt.Font("Arial", 0, 12));
        // Holds the whole IP / Servers page: the server list and group box on the left,
        // serverItemTabs on the right.
        jPanel1.setBounds(new Rectangle(11, 5, 577, 564));
        jPanel1.setLayout(null);
        // The protocol radios all join the ServerType ButtonGroup, so selecting one clears the
        // others. Each radio has its own handler.
        rdoFTP.setBounds(new Rectangle(4, 55, 156, 22));
        rdoFTP.setText(LOC.G("FTP Access (FTP://)"));
        rdoFTP.setToolTipText(LOC.G("Use ftp://serverIP/ to access."));
        rdoFTP.setFont(new java.awt.Font("Arial", 0, 12));
        rdoFTP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rdoFTP_actionPerformed(e);
            }
        });
        jLabel27.setFont(new java.awt.Font("Arial", 0, 12));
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
        btnLinkServer.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel91.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel91.setText(LOC.G("The file is placed in the 'conf' directory and is named 'server_host_key'."));
        jLabel91.setVisible(true);
        jLabel91.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel91.setHorizontalTextPosition(0);
        jLabel91.setBounds(new Rectangle(1, 45, 424, 30));
        jLabel92.setForeground(Color.black);
        jLabel92.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel82.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel82.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel82.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel82.setForeground(Color.black);
        jLabel82.setText(LOC.G("Default privs for new VFS items in User Manager :"));
        jLabel82.setVisible(true);
        jLabel82.setBounds(new Rectangle(8, 206, 275, 20));
        jLabel82.setToolTipText("");
        jLabel39.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel39.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel39.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel39.setForeground(Color.black);
        jLabel39.setText(LOC.G("Max size before rolling:"));
        jLabel39.setVisible(true);
        jLabel39.setBounds(new Rectangle(154, 81, 142, 20));
        // Unit labels on Logging Settings: "MB" for the rolling size, "lines" for the buffer. "(0
        // = no limit)" belongs to the file count box.
        jLabel310.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel310.setHorizontalTextPosition(4);
        jLabel310.setForeground(Color.black);
        jLabel310.setText("MB");
        jLabel310.setVisible(true);
        jLabel310.setBounds(new Rectangle(373, 81, 50, 20));
        jLabel311.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel311.setHorizontalTextPosition(4);
        jLabel311.setForeground(Color.black);
        jLabel311.setText(LOC.G("lines"));
        jLabel311.setVisible(true);
        jLabel311.setBounds(new Rectangle(240, 165, 31, 20));
        jLabel312.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel312.setHorizontalTextPosition(4);
        jLabel312.setForeground(Color.black);
        jLabel312.setText(LOC.G("(0 = no limit)"));
        jLabel312.setVisible(true);
        jLabel312.setBounds(new Rectangle(373, 106, 82, 20));
        // Misc-tab switch with no listener.
        newversion_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        newversion_checkbox.setText(LOC.G("Check for New Versions"));
        newversion_checkbox.setBounds(new Rectangle(242, 40, 190, 20));
        // Per-server switch under the passive settings. It starts disabled and has its own
        // handler, ftp_aware_router_checkbox_actionPerformed.
        ftp_aware_router_checkbox.setEnabled(false);
        ftp_aware_router_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel83.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel9.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("You can create multiple instances. (You can pick one in the UserManager):");
        jLabel9.setBounds(new Rectangle(1, 9, 432, 16));
        // Announce switch on the Misc tab. Its companion name box, rendezvous_name, is added to
        // the tab but kept hidden.
        bonjour_enabled_checkbox.setBackground(Color.lightGray);
        bonjour_enabled_checkbox.setText(LOC.G("Announce server via Bonjour"));
        bonjour_enabled_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        bonjour_enabled_checkbox.setOpaque(false);
        bonjour_enabled_checkbox.setRolloverEnabled(false);
        bonjour_enabled_checkbox.setHorizontalTextPosition(4);
        bonjour_enabled_checkbox.setVisible(true);
        bonjour_enabled_checkbox.setToolTipText(LOC.G("Some FTP clients and web browsers will show a list of servers on the local network that have announced themselves.  It saves needing to remember an IP."));
        bonjour_enabled_checkbox.setAlignmentY(0.0F);
        bonjour_enabled_checkbox.setBounds(new Rectangle(8, 147, 205, 20));
        // Misc switch for 'ls -la' style directory listings.
        lsla_checkbox.setBounds(new Rectangle(242, 95, 298, 20));
        lsla_checkbox.setText("Use 'ls -la' for directory listings (OSX, Unix, Linux)");
        lsla_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel28.setHorizontalTextPosition(4);
        jLabel28.setHorizontalAlignment(2);
        jLabel28.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel1.setBounds(new Rectangle(8, 9, 184, 20));
        jLabel1.setVisible(true);
        jLabel1.setText(LOC.G("Max Global Server Connections:"));
        jLabel1.setForeground(Color.black);
        jLabel1.setHorizontalTextPosition(4);
        jLabel1.setHorizontalAlignment(2);
        jLabel1.setFont(new java.awt.Font("Arial", 0, 12));
        // Global connection limit on General Settings, right-aligned for numbers.
        max_users_field.setBounds(new Rectangle(185, 9, 54, 20));
        max_users_field.setToolTipText(LOC.G("Maximum simulatneous connected users allowed at any time."));
        max_users_field.setVisible(true);
        max_users_field.setHorizontalAlignment(SwingConstants.RIGHT);
        // WebInterface page. It holds only jTabbedPane1, whose tabs are Custom Forms, Mini URLs,
        // Options, Text and Proxy.
        WebInterface.setLayout(null);
        jLabel13.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel13.setText(LOC.G("Preview:"));
        jLabel13.setBounds(new Rectangle(3, 222, 124, 16));
        // Disabled sample widgets shown beside the matching add buttons in the custom form editor.
        webTextField.setEnabled(false);
        webTextField.setFont(new java.awt.Font("Arial", 0, 12));
        webTextField.setToolTipText(".");
        webTextField.setText(LOC.G("Text Field"));
        webTextField.setBounds(new Rectangle(32, 36, 78, 22));
        webBigTextField.setBounds(new Rectangle(32, 60, 78, 62));
        webBigTextField.setText(LOC.G("Big Text Field"));
        webBigTextField.setEnabled(false);
        webBigTextField.setFont(new java.awt.Font("Arial", 0, 10));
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
        webTextBtn.setFont(new java.awt.Font("Arial", 0, 10));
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
        webBigTextBtn.setFont(new java.awt.Font("Arial", 0, 10));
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
        webComboBtn.setFont(new java.awt.Font("Arial", 0, 10));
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
        webCheckboxBtn.setFont(new java.awt.Font("Arial", 0, 10));
        webCheckboxBtn.setSize(new Dimension(20, 20));
        webCheckboxBtn.setMaximumSize(new Dimension(20, 20));
        webCheckboxBtn.setMinimumSize(new Dimension(20, 20));
        webCheckboxBtn.setOpaque(false);
        webCheckboxBtn.setPreferredSize(new Dimension(20, 20));
        webCheckboxBtn.setToolTipText(LOC.G("Add Entry"));
        webRadioBtn.setBounds(new Rectangle(10, 176, 20, 20));
        webRadioBtn.setFont(new java.awt.Font("Arial", 0, 10));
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
        webLabelBtn.setFont(new java.awt.Font("Arial", 0, 10));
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
        jLabel86.setHorizontalTextPosition(4);
        jLabel86.setHorizontalAlignment(2);
        jLabel86.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel87.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel23.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel23.setText("<html><body>" + LOC.G("$DEFAULT_LOGO_MESSAGE_TEXT") + "</body></html>");
        jLabel23.setBounds(new Rectangle(7, 7, 591, 96));
        // Default logo file name, starting as "logo.png".
        default_logo_field.setText("logo.png");
        default_logo_field.setBounds(new Rectangle(8, 108, 167, 22));
        // Number of user manager backups to keep, on the Misc tab.
        user_backup_count_field.setVisible(true);
        user_backup_count_field.setToolTipText(LOC.G("Number of backups to keep of user manager changes."));
        user_backup_count_field.setBounds(new Rectangle(240, 282, 58, 20));
        jLabel89.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel30.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel88.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel810.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel810.setHorizontalTextPosition(4);
        jLabel810.setForeground(Color.black);
        jLabel810.setText(LOC.G("SMTP Server Used for Emailing:"));
        jLabel810.setVisible(true);
        jLabel810.setBounds(new Rectangle(8, 267, 198, 20));
        jLabel811.setBounds(new Rectangle(8, 291, 157, 20));
        jLabel811.setVisible(true);
        jLabel811.setText(LOC.G("SMTP Server Username:"));
        jLabel811.setForeground(Color.black);
        jLabel811.setHorizontalTextPosition(4);
        jLabel811.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel812.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel812.setHorizontalTextPosition(4);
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
        miniURLLabelDescription.setFont(new java.awt.Font("Arial", 0, 12));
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
        miniURLLabel31.setFont(new java.awt.Font("Arial", 0, 12));
        miniURLRedirect_field.setFont(new java.awt.Font("Arial", 0, 12));
        miniURLRedirect_field.setBounds(new Rectangle(116, 316, 301, 22));
        miniURLRedirect_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                miniURL_changes_made_action();
            }
        });
        miniURLLabel33.setFont(new java.awt.Font("Arial", 0, 12));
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
        miniURLLabel34.setFont(new java.awt.Font("Arial", 0, 12));
        miniURLLabel35.setFont(new java.awt.Font("Arial", 0, 12));
        miniURLLabel35.setText(LOC.G("Example: 01/01/2008 08:00 AM"));
        miniURLLabel35.setBounds(new Rectangle(403, 346, 194, 16));
        miniURLLabel36.setBounds(new Rectangle(10, 372, 106, 16));
        miniURLLabel36.setText(LOC.G("Login Username:"));
        miniURLLabel36.setFont(new java.awt.Font("Arial", 0, 12));
        // Login user and password for the mini URL. Both report on key release.
        miniURLUser_field.setBounds(new Rectangle(116, 370, 181, 22));
        miniURLUser_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getID() == e.KEY_TYPED) return;
                miniURL_changes_made_action();
            }
        });
        miniURLLabel37.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel813.setHorizontalTextPosition(4);
        jLabel813.setHorizontalAlignment(2);
        jLabel813.setFont(new java.awt.Font("Arial", 0, 12));
        zipCompressionLevel_combo.setOpaque(false);
        // ZIP level combo on the Misc tab at y 309, next to its label.
        zipCompressionLevel_combo.setBounds(new Rectangle(144, 309, 156, 27));
        jLabel814.setBounds(new Rectangle(8, 383, 157, 20));
        jLabel814.setVisible(true);
        jLabel814.setText("FTP Welcome Message:");
        jLabel814.setForeground(Color.black);
        jLabel814.setHorizontalTextPosition(4);
        jLabel814.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel80.setHorizontalTextPosition(4);
        jLabel80.setHorizontalAlignment(2);
        jLabel80.setFont(new java.awt.Font("Arial", 0, 12));
        // MacBinary sits in the left Misc column and EPSV / EPRT in the right one, on the y 67
        // row.
        macbinary_checkbox.setBounds(new Rectangle(8, 67, 194, 20));
        macbinary_checkbox.setText("Allow MacBinary Operations");
        macbinary_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        epsveprt_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        epsveprt_checkbox.setText("Allow extended passive and port commands (EPSV / EPRT)");
        epsveprt_checkbox.setBounds(new Rectangle(242, 67, 381, 20));
        // Sits on the SSL tab under the client certificate switch, at y 156.
        appy_crush_uploader_button.setText("Apply to WebInterface's CrushUploader");
        appy_crush_uploader_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appy_crush_uploader_button_actionPerformed(e);
            }
        });
        appy_crush_uploader_button.setFont(new java.awt.Font("Arial", 0, 12));
        appy_crush_uploader_button.setRolloverEnabled(false);
        appy_crush_uploader_button.setHorizontalTextPosition(4);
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
        jLabel815.setHorizontalTextPosition(4);
        jLabel815.setHorizontalAlignment(2);
        jLabel815.setFont(new java.awt.Font("Arial", 0, 12));
        // Label above log_location_field at y 214.
        lblLogBuffer1.setFont(new java.awt.Font("Arial", 0, 12));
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
        smtp_ssl_cb.setFont(new java.awt.Font("Arial", 0, 12));
        smtp_ssl_cb.setOpaque(false);
        smtp_ssl_cb.setToolTipText("Issues STARTTLS command when connecting to mail server to make things secure.");
        smtp_ssl_cb.setText("SSL/TLS");
        smtp_ssl_cb.setBounds(new Rectangle(304, 289, 89, 22));
        // Layout of the Text tab: footer at the top, 404 text in the middle, password reminder
        // mail at the bottom.
        WIText.setLayout(null);
        jLabel5.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel29.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel210.setHorizontalTextPosition(4);
        jLabel210.setHorizontalAlignment(2);
        jLabel210.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel211.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel211.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel211.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel211.setForeground(Color.black);
        jLabel211.setText("Priority Options:");
        jLabel211.setVisible(true);
        jLabel211.setBounds(new Rectangle(6, 335, 127, 20));
        jLabel212.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel213.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel213.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel213.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel213.setForeground(Color.black);
        jLabel213.setText("FTP Options:");
        jLabel213.setVisible(true);
        jLabel213.setBounds(new Rectangle(6, 0, 98, 20));
        // Keystore block: location with Browse at y 240, then two password rows, then the client
        // certificate switch at y 309.
        keystorepwLabel1.setForeground(Color.black);
        keystorepwLabel1.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel816.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel816.setText("Keystore Location:");
        jLabel816.setVisible(true);
        jLabel816.setBounds(new Rectangle(14, 240, 121, 22));
        pick_custom_cert_button.setText("Browse...");
        pick_custom_cert_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pick_custom_cert_button_actionPerformed(e);
            }
        });
        pick_custom_cert_button.setFont(new java.awt.Font("Arial", 0, 12));
        pick_custom_cert_button.setRolloverEnabled(false);
        pick_custom_cert_button.setHorizontalTextPosition(4);
        pick_custom_cert_button.setVisible(true);
        pick_custom_cert_button.setToolTipText(LOC.G("Pick a certificate to be used for SSL connections."));
        pick_custom_cert_button.setAlignmentY(0.0F);
        pick_custom_cert_button.setBounds(new Rectangle(232, 236, 94, 25));
        keypwLabel1.setForeground(Color.black);
        keypwLabel1.setFont(new java.awt.Font("Arial", 0, 12));
        keypwLabel1.setText(LOC.G("Key Password :"));
        keypwLabel1.setVisible(true);
        keypwLabel1.setBounds(new Rectangle(14, 285, 88, 22));
        // Misc-tab box, labelled by jLabel817.
        dirListingInterval_field.setVisible(true);
        dirListingInterval_field.setToolTipText("Maximum of one dir listing per x milliseconds per user. (Limit server abuse and CPU load.)");
        dirListingInterval_field.setBounds(new Rectangle(256, 404, 59, 20));
        jLabel817.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel817.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel817.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel817.setForeground(Color.black);
        jLabel817.setText("Delay Between Dir Listings (milliseconds)");
        jLabel817.setVisible(true);
        jLabel817.setBounds(new Rectangle(6, 404, 252, 20));
        jLabel817.setToolTipText("");
        // Misc switch in the left column.
        allow_directory_caching_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel818.setHorizontalTextPosition(4);
        jLabel818.setHorizontalAlignment(2);
        jLabel818.setFont(new java.awt.Font("Arial", 0, 12));
        // Trash checkbox, path box and Browse button sit between y 446 and y 469 on General
        // Settings.
        recycle_cb.setBounds(new Rectangle(8, 446, 410, 22));
        recycle_cb.setText("Move 'deleted' files / folders to temp folder.  (Trash / Recycling Bin)");
        recycle_cb.setOpaque(false);
        recycle_cb.setFont(new java.awt.Font("Arial", 0, 12));
        recycle_path_field.setVisible(true);
        recycle_path_field.setToolTipText("Path to folder where deleted items will be moved to instead of being deleted.");
        recycle_path_field.setBounds(new Rectangle(32, 469, 331, 20));
        recycle_path_button.setText("Browse...");
        recycle_path_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                recycle_path_button_actionPerformed(e);
            }
        });
        recycle_path_button.setFont(new java.awt.Font("Arial", 0, 12));
        recycle_path_button.setRolloverEnabled(false);
        recycle_path_button.setHorizontalTextPosition(4);
        recycle_path_button.setVisible(true);
        recycle_path_button.setToolTipText(LOC.G("This is the path where deleted files will be moved to."));
        recycle_path_button.setAlignmentY(0.0F);
        recycle_path_button.setBounds(new Rectangle(368, 467, 103, 25));
        // Uploader defaults on the Options tab at y 387 and y 410.
        crushuploader_resume_default_c.setFont(new java.awt.Font("Arial", 0, 12));
        crushuploader_resume_default_c.setText("CrushUploader - Resume on by default.");
        crushuploader_resume_default_c.setBounds(new Rectangle(10, 387, 265, 22));
        crushuploader_zip_default_c.setBounds(new Rectangle(10, 410, 265, 22));
        crushuploader_zip_default_c.setText("CrushUploader - Zip on by default.");
        crushuploader_zip_default_c.setFont(new java.awt.Font("Arial", 0, 12));
        // Per-user buffer row at y 190, under the server window buffer row at y 165.
        lblLogBuffer2.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel313.setHorizontalTextPosition(4);
        jLabel313.setFont(new java.awt.Font("Arial", 0, 12));
        // Null layout for the proxy tab.
        WebProxyPanel.setLayout(null);
        proxyUploadRepository.setBounds(new Rectangle(201, 64, 381, 22));
        jLabel8.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel8.setText("Uploaded file repository:");
        jLabel8.setBounds(new Rectangle(39, 67, 156, 16));
        proxyKeepUploads.setOpaque(false);
        proxyKeepUploads.setText("Keep copy of uploaded files passing through server.");
        proxyKeepUploads.setBounds(new Rectangle(16, 38, 383, 22));
        jLabel31.setBounds(new Rectangle(39, 129, 164, 16));
        jLabel31.setText("Downloaded file repository:");
        jLabel31.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel819.setHorizontalTextPosition(4);
        jLabel819.setFont(new java.awt.Font("Arial", 0, 12));
        // HTML switch next to SSL/TLS, above the test button.
        smtp_html_cb.setBounds(new Rectangle(395, 289, 76, 22));
        smtp_html_cb.setText("HTML");
        smtp_html_cb.setOpaque(false);
        smtp_html_cb.setToolTipText("Format messages using HTML mime type instead of plain text.");
        smtp_html_cb.setFont(new java.awt.Font("Arial", 0, 12));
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
        add_proxy_rule_button.setHorizontalTextPosition(4);
        add_proxy_rule_button.setVisible(true);
        add_proxy_rule_button.setToolTipText("");
        add_proxy_rule_button.setAlignmentY(0.0F);
        add_proxy_rule_button.setBounds(new Rectangle(475, 186, 106, 20));
        edit_proxy_rule_button.setBounds(new Rectangle(475, 211, 106, 20));
        edit_proxy_rule_button.setAlignmentY(0.0F);
        edit_proxy_rule_button.setToolTipText("");
        edit_proxy_rule_button.setVisible(true);
        edit_proxy_rule_button.setHorizontalTextPosition(4);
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
        remove_proxy_rule_button.setHorizontalTextPosition(4);
        remove_proxy_rule_button.setVisible(true);
        remove_proxy_rule_button.setToolTipText("");
        remove_proxy_rule_button.setAlignmentY(0.0F);
        remove_proxy_rule_button.setBounds(new Rectangle(475, 236, 106, 20));
        jLabel32.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel32.setText("Proxy Host Rules");
        jLabel32.setBounds(new Rectangle(24, 163, 164, 16));
        jLabel710.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel711.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel711.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel711.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel711.setForeground(Color.black);
        jLabel711.setText(LOC.G("Maximum of"));
        jLabel711.setVisible(true);
        jLabel711.setBounds(new Rectangle(17, 120, 80, 20));
        jLabel712.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel713.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel713.setHorizontalTextPosition(10);
        jLabel713.setForeground(Color.black);
        jLabel713.setText(LOC.G("seconds, then banned for"));
        jLabel713.setVisible(true);
        jLabel713.setBounds(new Rectangle(267, 120, 150, 20));
        jLabel714.setFont(new java.awt.Font("Arial", 0, 12));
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
        up_proxy_rule_button.setHorizontalTextPosition(4);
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
        down_proxy_rule_button.setHorizontalTextPosition(4);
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
        alert_add.setHorizontalTextPosition(4);
        alert_add.setVisible(true);
        alert_add.setToolTipText("Add a new alert.");
        alert_add.setAlignmentY(0.0F);
        alert_add.setBounds(new Rectangle(157, 24, 88, 20));
        alert_remove.setBounds(new Rectangle(341, 24, 105, 20));
        alert_remove.setAlignmentY(0.0F);
        alert_remove.setToolTipText("Remove Alert.");
        alert_remove.setVisible(true);
        alert_remove.setHorizontalTextPosition(4);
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
        alert_copy.setHorizontalTextPosition(4);
        alert_copy.setRolloverEnabled(false);
        alert_copy.setText("Copy");
        alert_copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                alert_copy_actionPerformed(e);
            }
        });
        jLabel40.setFont(new java.awt.Font("Arial", 0, 12));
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
        keypwLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        keypwLabel2.setText("Disabled Ciphers  (Generally keep all ciphers enabled.)");
        keypwLabel2.setVisible(true);
        keypwLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        keypwLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        keypwLabel2.setBounds(new Rectangle(99, 191, 339, 22));
        // JList defaults to multiple-interval selection, which the control or command clicks in
        // the tooltip depend on for marking several ciphers.
        ciphers_list.setToolTipText("Hold control / command and click to disable items.");
        // Uses a smaller 10-point face than the rest of the mini URL boxes.
        miniURLHost_field.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        miniURLHost_field.setToolTipText("Only used when copying to the clipboard.");
        miniURLHost_field.setBounds(new Rectangle(115, 288, 146, 22));
        // Misc switches on the y 172 row.
        slow_directory_scanners_cb.setBounds(new Rectangle(8, 172, 221, 20));
        slow_directory_scanners_cb.setText("Slow Down Hack Attempt Scans");
        slow_directory_scanners_cb.setFont(new java.awt.Font("Arial", 0, 12));
        disable_referer_cookie_cb.setFont(new java.awt.Font("Arial", 0, 12));
        disable_referer_cookie_cb.setToolTipText("You really never want to disable them.");
        disable_referer_cookie_cb.setText("Disable Referer Cookie");
        disable_referer_cookie_cb.setBounds(new Rectangle(242, 172, 172, 20));
        // Daily rolling switch beside the size-based rolling row.
        roll_daily_logs_cb.setBackground(Color.lightGray);
        roll_daily_logs_cb.setText("Enable Daily Log Rolling");
        roll_daily_logs_cb.setFont(new java.awt.Font("Arial", 0, 12));
        roll_daily_logs_cb.setOpaque(false);
        roll_daily_logs_cb.setRolloverEnabled(false);
        roll_daily_logs_cb.setHorizontalTextPosition(4);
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
        jLabel441.setFont(new java.awt.Font("Arial", 0, 12));
        // Folder Monitor page: the monitored list with Add and Delete, then the selected entry's
        // path, include and exclude patterns, item kinds, age and action.
        Folder_Monitoring.setLayout(null);
        // Selecting a folder calls monitored_folder_list_valueChanged.
        monitored_folder_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        monitored_folder_list_valueChanged(e);
                    }
                });
        jLabel41.setFont(new java.awt.Font("Arial", 0, 12));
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
        add_folder_button.setFont(new java.awt.Font("Arial", 0, 12));
        add_folder_button.setRolloverEnabled(false);
        add_folder_button.setVisible(true);
        add_folder_button.setToolTipText("Add a new folder to monitored list.");
        add_folder_button.setBounds(new Rectangle(516, 28, 89, 21));
        delete_folder_button.setBounds(new Rectangle(516, 54, 89, 21));
        delete_folder_button.setToolTipText("Remove folder from the list and delete it.");
        delete_folder_button.setVisible(true);
        delete_folder_button.setRolloverEnabled(false);
        delete_folder_button.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel93.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel93.setForeground(Color.black);
        ssh_allowed_ciphers.setBounds(new Rectangle(112, 88, 404, 22));
        jLabel94.setForeground(Color.black);
        jLabel94.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel441.setFont(new java.awt.Font("Arial", 0, 12));
        // Path row for the selected monitored folder, with a Browse button at x 389.
        jLabel42.setBounds(new Rectangle(14, 231, 109, 16));
        jLabel42.setText("Folder Location:");
        jLabel42.setAlignmentX(0.5F);
        jLabel42.setFont(new java.awt.Font("Arial", 0, 12));
        monitored_path_text.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel410.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitorFolderBrowseButton.setFont(new java.awt.Font("Arial", 0, 12));
        monitorFolderBrowseButton.setRolloverEnabled(false);
        monitorFolderBrowseButton.setHorizontalTextPosition(4);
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
        jLabel46.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel48.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel49.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitored_folder_enabled_ckbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel8111.setHorizontalTextPosition(4);
        jLabel8111.setHorizontalAlignment(2);
        jLabel8111.setFont(new java.awt.Font("Arial", 0, 12));
        // Per-server client certificate switch on the Advanced tab. Its listeners report through
        // server_changes_made_actionPerformed.
        needClientAuth_checkbox.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){server_changes_made_actionPerformed(null);}});
        needClientAuth_checkbox.setAlignmentY(0.0F);
        needClientAuth_checkbox.setToolTipText("");
        needClientAuth_checkbox.setVisible(true);
        needClientAuth_checkbox.setHorizontalTextPosition(4);
        needClientAuth_checkbox.setRolloverEnabled(false);
        needClientAuth_checkbox.setOpaque(false);
        needClientAuth_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        need_client_auth_checkbox.setHorizontalTextPosition(4);
        need_client_auth_checkbox.setRolloverEnabled(false);
        need_client_auth_checkbox.setOpaque(false);
        need_client_auth_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        need_client_auth_checkbox.setBounds(new Rectangle(120, 134, 199, 20));
        need_client_auth_checkbox.setText("Require valid client certificate.");
        need_client_auth_checkbox.setBackground(Color.lightGray);
        // Include pattern label. The exclude row, "And doesn't match:", follows at y 292.
        jLabel411.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitored_path_match_text.setFont(new java.awt.Font("Arial", 0, 12));
        // Per the tooltip, * matches any run of characters and ? matches exactly one.
        monitored_path_match_text.setToolTipText("* means any characters, and ? means any single character.");
        // Labels server_item_name_field, which sits at y 408 on the General server tab.
        jLabel214.setBounds(new Rectangle(8, 408, 109, 20));
        jLabel214.setVisible(true);
        jLabel214.setText("Name (Optional):");
        jLabel214.setForeground(Color.black);
        jLabel214.setHorizontalTextPosition(4);
        jLabel214.setHorizontalAlignment(2);
        jLabel214.setFont(new java.awt.Font("Arial", 0, 12));
        // Misc switches; the tooltips say they stop users setting modified times and delete failed
        // temp-extension uploads.
        disable_mdtm_modifications_cb.setBounds(new Rectangle(349, 312, 200, 20));
        disable_mdtm_modifications_cb.setText("Disable MTDM modifications");
        disable_mdtm_modifications_cb.setToolTipText("Prevent users from setting modified times on uploaded files.");
        disable_mdtm_modifications_cb.setFont(new java.awt.Font("Arial", 0, 12));
        // Logging Settings switch. The label under it names "conf/logging.xml" as its
        // configuration file.
        extended_logging_checkbox.setBackground(Color.lightGray);
        extended_logging_checkbox.setText("Use extended logging (Syslog, DB, mail, etc.)");
        extended_logging_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        extended_logging_checkbox.setOpaque(false);
        extended_logging_checkbox.setRolloverEnabled(false);
        extended_logging_checkbox.setHorizontalTextPosition(4);
        extended_logging_checkbox.setVisible(true);
        extended_logging_checkbox.setToolTipText("Extended logging options that can go to many different locations.");
        extended_logging_checkbox.setAlignmentY(0.0F);
        extended_logging_checkbox.setBounds(new Rectangle(18, 28, 282, 21));
        lblLogBuffer3.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel716.setHorizontalTextPosition(4);
        jLabel716.setHorizontalAlignment(2);
        jLabel716.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel717.setBounds(new Rectangle(89, 168, 322, 20));
        jLabel717.setVisible(true);
        jLabel717.setText("If any of these usernames are attempted, then banned for");
        jLabel717.setForeground(Color.black);
        jLabel717.setHorizontalTextPosition(10);
        jLabel717.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel719.setHorizontalTextPosition(4);
        jLabel719.setHorizontalAlignment(2);
        jLabel719.setFont(new java.awt.Font("Arial", 0, 12));
        delete_partial_uploads_cb.setFont(new java.awt.Font("Arial", 0, 12));
        delete_partial_uploads_cb.setToolTipText("If a file had the temp extension during an upload, and the file failed, delete it.");
        delete_partial_uploads_cb.setText("Delete partial uploads.");
        delete_partial_uploads_cb.setBounds(new Rectangle(349, 341, 200, 20));
        // Password tab switch. The tooltip says that without it a blank password disables the
        // account.
        blank_passwords_cb.setFont(new java.awt.Font("Arial", 0, 12));
        blank_passwords_cb.setToolTipText("If disabled, a blank password essentially disables the account.");
        blank_passwords_cb.setOpaque(false);
        blank_passwords_cb.setText("Allow the use of blank passwords.");
        blank_passwords_cb.setBounds(new Rectangle(31, 183, 242, 22));
        // Item kinds to watch: Files, Empty Folders, Non Empty Folders and Monitor Subfolders,
        // each with its own handler.
        monitor_files_cb.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitor_empty_folders_cb.setFont(new java.awt.Font("Arial", 0, 12));
        // Log message filters on Logging Settings. The tooltip says to separate several with
        // commas.
        lblLogBuffer4.setBounds(new Rectangle(18, 259, 282, 20));
        lblLogBuffer4.setVisible(true);
        lblLogBuffer4.setText("Filter log messages matching these pattern:");
        lblLogBuffer4.setForeground(Color.black);
        lblLogBuffer4.setHorizontalTextPosition(4);
        lblLogBuffer4.setHorizontalAlignment(2);
        lblLogBuffer4.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel216.setHorizontalTextPosition(4);
        jLabel216.setHorizontalAlignment(2);
        jLabel216.setFont(new java.awt.Font("Arial", 0, 12));
        // Password reminder body box, under the subject box on the Text tab.
        jScrollPane13.setBounds(new Rectangle(12, 315, 573, 64));
        jLabel57.setBounds(new Rectangle(12, 247, 577, 26));
        jLabel57.setText("Password Reminder Email (If they click the 'I forgot my password, email it to me.' link.");
        jLabel57.setFont(new java.awt.Font("Arial", 0, 12));
        emailReminderSubjectText.setBounds(new Rectangle(72, 270, 320, 22));
        jLabel58.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel58.setText("Subject:");
        jLabel58.setBounds(new Rectangle(12, 267, 62, 26));
        jLabel59.setBounds(new Rectangle(12, 288, 62, 26));
        jLabel59.setText("Body:");
        jLabel59.setFont(new java.awt.Font("Arial", 0, 12));
        // Misc switch. Per the tooltip, LIST always lists the named item's contents instead of
        // filtering by its name.
        disable_dir_filter_cb.setBounds(new Rectangle(349, 368, 248, 20));
        disable_dir_filter_cb.setText("Allow listing subdirectories via LIST");
        disable_dir_filter_cb.setToolTipText("If enabled, it will always assume you want to list the contents of the item specified instead of filtering by the name of the item specified.");
        disable_dir_filter_cb.setFont(new java.awt.Font("Arial", 0, 12));
        // Options-tab switches for GZIP and alternate logos.
        allow_gzip_cb.setBounds(new Rectangle(10, 364, 265, 22));
        allow_gzip_cb.setText("Allow GZIP Encoding");
        allow_gzip_cb.setFont(new java.awt.Font("Arial", 0, 12));
        display_alt_logo_cb.setFont(new java.awt.Font("Arial", 0, 12));
        display_alt_logo_cb.setText("Display alternate '.logo.png' in folders.");
        display_alt_logo_cb.setBounds(new Rectangle(339, 364, 265, 22));
        hide_email_password_cb.setBounds(new Rectangle(339, 387, 265, 22));
        hide_email_password_cb.setText("Hide email forgotten password link.");
        hide_email_password_cb.setFont(new java.awt.Font("Arial", 0, 12));
        // Misc event switches. The tooltips say one lets email events reuse items and the other
        // fires events without waiting.
        event_reuse.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel95.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel95.setForeground(Color.black);
        // Global SSH text encoding box, such as UTF8.
        ssh_encoding.setVisible(true);
        ssh_encoding.setToolTipText("Text encoding for SSH connections (UTF8,ISO8859-1,etc.)");
        ssh_encoding.setBounds(new Rectangle(138, 273, 68, 20));
        jLabel8110.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel8110.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8110.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel8110.setForeground(Color.black);
        jLabel8110.setText("Text encoding for SSH:");
        jLabel8110.setVisible(true);
        jLabel8110.setBounds(new Rectangle(3, 273, 145, 20));
        jLabel8110.setToolTipText("");
        // Misc switches for '.zipstream' and ':filetree'.
        allow_zipstream_cb.setFont(new java.awt.Font("Arial", 0, 12));
        allow_zipstream_cb.setOpaque(false);
        allow_zipstream_cb.setText("Allow '.zipstream' Expansion");
        allow_zipstream_cb.setBounds(new Rectangle(6, 335, 221, 20));
        allow_filetree_cb.setBounds(new Rectangle(6, 358, 221, 20));
        allow_filetree_cb.setText("Allow Magic ':filetree' Download");
        allow_filetree_cb.setFont(new java.awt.Font("Arial", 0, 12));
        allow_filetree_cb.setOpaque(false);
        // Misc switch under the reuse switch.
        event_asynch.setBounds(new Rectangle(349, 421, 248, 20));
        event_asynch.setText("Run Events Asynchronously");
        event_asynch.setToolTipText("When an event is fired, just fire it and move on, don't wait for it to complete.");
        event_asynch.setFont(new java.awt.Font("Arial", 0, 12));
        // First virtual IP inside serverBeatPanel. Like the second IP and the adapter name, each
        // key release reports a server change.
        vipText.setToolTipText("LAN IP that " + LOC.G("BraneVik") + " will take over and use.  Cannot already be in " + "use.");
        vipText.addKeyListener(new java.awt.event.KeyAdapter() {public void keyReleased(KeyEvent e) {if (e.getID()==e.KEY_TYPED) return; server_changes_made_actionPerformed(null); }});
        vipText.setBounds(new Rectangle(93, 21, 169, 23));
        jLabel217.setBounds(new Rectangle(8, 22, 86, 20));
        jLabel217.setVisible(true);
        jLabel217.setText("Virtual IP 1:");
        jLabel217.setForeground(Color.black);
        jLabel217.setHorizontalTextPosition(4);
        jLabel217.setHorizontalAlignment(2);
        jLabel217.setFont(new java.awt.Font("Arial", 0, 12));
        // Framed by titledBorder3 at the bottom of the Advanced tab, 319 by 106.
        serverBeatPanel.setBorder(titledBorder3);
        serverBeatPanel.setBounds(new Rectangle(3, 385, 319, 106));
        serverBeatPanel.setLayout(null);
        jLabel218.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel219.setHorizontalTextPosition(4);
        jLabel219.setHorizontalAlignment(2);
        jLabel219.setFont(new java.awt.Font("Arial", 0, 12));
        // Minimum password length on the Password tab. It is hidden when Common.V() returns 4.
        min_password_length.setVisible(true);
        min_password_length.setToolTipText("When a password is changed, it must be at least this long.  Also, new passwords in the suer manager must be at least this long.");
        min_password_length.setBounds(new Rectangle(283, 241, 62, 20));
        minPasswordLabel.setFont(new java.awt.Font("Arial", 0, 12));
        minPasswordLabel.setHorizontalAlignment(SwingConstants.LEFT);
        minPasswordLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        minPasswordLabel.setForeground(Color.black);
        minPasswordLabel.setText("New password minimum length:");
        minPasswordLabel.setVisible(true);
        minPasswordLabel.setBounds(new Rectangle(31, 241, 257, 20));
        minPasswordLabel.setToolTipText("");
        // Options-tab switches. Both are hidden when Common.V() returns 4.
        hide_html_flash_cb.setFont(new java.awt.Font("Arial", 0, 12));
        hide_html_flash_cb.setText("Hide HTML/Flash login choice.");
        hide_html_flash_cb.setBounds(new Rectangle(339, 410, 265, 22));
        default_flash_cb.setBounds(new Rectangle(339, 434, 265, 22));
        default_flash_cb.setText("By default use Flash interface.");
        default_flash_cb.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel718.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel7110.setHorizontalTextPosition(4);
        jLabel7110.setHorizontalAlignment(2);
        jLabel7110.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel15.setHorizontalTextPosition(4);
        jLabel15.setHorizontalAlignment(2);
        jLabel15.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel16.setHorizontalTextPosition(4);
        jLabel16.setHorizontalAlignment(2);
        jLabel16.setFont(new java.awt.Font("Arial", 0, 12));
        
        // Local label. It stays reachable inside jbInit, so the Common.V() == 4 branch can hide it
        // with its field.
        JLabel bandwidth_immune_ips_label = new JLabel("IP Patterns Immune to Speed:");
        bandwidth_immune_ips_label.setFont(new Font("Arial", 0, 12));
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
        rendezvous_name.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel8113.setHorizontalTextPosition(4);
        jLabel8113.setHorizontalAlignment(2);
        jLabel8113.setFont(new java.awt.Font("Arial", 0, 12));

        Misc.add(jLabel8113, null);
        Misc.add(webdav_timezone, null);

        // Per the tooltip, user names are made lowercase at login.
        lowercase_usernames.setToolTipText("When a user logs in, the username will be made lowercase.");
        lowercase_usernames.setText("Force Lowercase Usernames");
        lowercase_usernames.setFont(new java.awt.Font("Arial", 0, 12));
        lowercase_usernames.setBounds(new Rectangle(349, 421, 248, 20));
        // Replaces the bounds set on the line before. The y 450 placement is the one that takes
        // effect.
        lowercase_usernames.setBounds(349, 450, 248, 20);
        Misc.add(lowercase_usernames);

        jLabel8112.setText("Server Start Message:");
        jLabel8112.setForeground(Color.black);
        jLabel8112.setHorizontalTextPosition(4);
        jLabel8112.setHorizontalAlignment(2);
        jLabel8112.setFont(new java.awt.Font("Arial", 0, 12));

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
        jLabel18.setHorizontalTextPosition(4);
        jLabel18.setHorizontalAlignment(2);
        jLabel18.setFont(new java.awt.Font("Arial", 0, 12));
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
        ok_button.setHorizontalTextPosition(4);
        ok_button.setRolloverEnabled(false);
        ok_button.setText(LOC.G("OK"));
        cancel_button.setAlignmentY((float) 0.0);
        cancel_button.setToolTipText(LOC.G("Close and abort changes."));
        cancel_button.setVisible(true);
        cancel_button.setHorizontalTextPosition(4);
        cancel_button.setRolloverEnabled(false);
        cancel_button.setText(LOC.G("Cancel"));
        // Reset button, handled by defaults_buttonActionPerformed. The tooltip says it resets
        // everything.
        defaults_button.setAlignmentY((float) 0.0);
        defaults_button.setToolTipText(LOC.G("Reset EVERYTHING to the defaults."));
        defaults_button.setVisible(true);
        defaults_button.setHorizontalTextPosition(4);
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
        jLabel24.setFont(new java.awt.Font("Arial", 0, 12));
        remove_ip_restriction_button.setToolTipText(LOC.G("Remove this restriction."));
        remove_ip_restriction_button.setVisible(true);
        remove_ip_restriction_button.setRolloverEnabled(false);
        remove_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
        remove_ip_restriction_button.setText(LOC.G("Remove"));
        add_server_button.setToolTipText(LOC.G("Add a new server port to the list.  Then save and stop and start the server."));
        add_server_button.setVisible(true);
        add_server_button.setRolloverEnabled(false);
        add_server_button.setFont(new java.awt.Font("Arial", 0, 12));
        add_server_button.setText(LOC.G("Add"));
        remove_server.setToolTipText(LOC.G("Delete this server."));
        remove_server.setVisible(true);
        remove_server.setRolloverEnabled(false);
        remove_server.setFont(new java.awt.Font("Arial", 0, 12));
        remove_server.setText(LOC.G("Remove"));
        jLabel3.setVisible(true);
        // Header over the server list naming the protocols a server item can use.
        jLabel3.setText(LOC.G("Server Items : (FTP / FTPS / SFTP / HTTP & WebDAV / HTTPS & WebDAV)"));
        jLabel3.setForeground(Color.black);
        jLabel3.setHorizontalTextPosition(4);
        jLabel3.setHorizontalAlignment(0);
        jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
        // Restrictions switch.
        deny_fxp_checkbox.setAlignmentY((float) 0.0);
        deny_fxp_checkbox.setToolTipText(LOC.G("If this is enabled FXP transfers will fail, but the server will be more secure."));
        deny_fxp_checkbox.setVisible(true);
        deny_fxp_checkbox.setHorizontalTextPosition(4);
        deny_fxp_checkbox.setRolloverEnabled(false);
        deny_fxp_checkbox.setOpaque(false);
        deny_fxp_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        deny_fxp_checkbox.setText(LOC.G("Deny FXP?"));
        deny_fxp_checkbox.setBackground(Color.lightGray);
        deny_localhost_admin_checkbox.setAlignmentY((float) 0.0);
        deny_localhost_admin_checkbox.setToolTipText(LOC.G("If this is enabled, local automatic remote admin login will be disabled (for use when being run as a service.)"));
        deny_localhost_admin_checkbox.setVisible(true);
        deny_localhost_admin_checkbox.setHorizontalTextPosition(4);
        deny_localhost_admin_checkbox.setRolloverEnabled(false);
        deny_localhost_admin_checkbox.setOpaque(false);
        deny_localhost_admin_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        deny_localhost_admin_checkbox.setText(LOC.G("Deny localhost automatic remote administration?"));
        deny_localhost_admin_checkbox.setBackground(Color.lightGray);
        // Misc switch set up like the others.
        auto_ip_discovery_checkbox.setAlignmentY((float) 0.0);
        auto_ip_discovery_checkbox.setToolTipText(LOC.G("Discovers your current IP and uses it."));
        auto_ip_discovery_checkbox.setVisible(true);
        auto_ip_discovery_checkbox.setHorizontalTextPosition(4);
        auto_ip_discovery_checkbox.setRolloverEnabled(false);
        auto_ip_discovery_checkbox.setOpaque(false);
        auto_ip_discovery_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        auto_ip_discovery_checkbox.setText(LOC.G("Auto IP discovery refresh interval in minutes :"));
        auto_ip_discovery_checkbox.setBackground(Color.lightGray);
        discover_ip_refresh_field.setToolTipText(LOC.G("This IP will be used every time you startup " + LOC.G("BraneVik") + "."));
        discover_ip_refresh_field.setVisible(true);
        discover_ip_refresh_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setVisible(true);
        jLabel7.setText(LOC.G("Passive port range:"));
        jLabel7.setForeground(Color.black);
        jLabel7.setHorizontalTextPosition(4);
        jLabel7.setHorizontalAlignment(2);
        jLabel7.setFont(new java.awt.Font("Arial", 0, 12));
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
        splash_checkbox.setHorizontalTextPosition(4);
        splash_checkbox.setRolloverEnabled(false);
        splash_checkbox.setOpaque(false);
        splash_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        splash_checkbox.setText(LOC.G("Hide Splash Screen?"));
        splash_checkbox.setBackground(Color.lightGray);
        // Log to Disk switch at the top of Logging Settings.
        log_file_checkbox.setAlignmentY((float) 0.0);
        log_file_checkbox.setToolTipText(LOC.G("Determines whether the log is written to a file or not."));
        log_file_checkbox.setVisible(true);
        log_file_checkbox.setHorizontalTextPosition(4);
        log_file_checkbox.setRolloverEnabled(false);
        log_file_checkbox.setOpaque(false);
        log_file_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        log_file_checkbox.setText(LOC.G("Log to Disk"));
        log_file_checkbox.setBackground(Color.lightGray);
        max_server_download_speed_field.setToolTipText(LOC.G("Maximum outgoing speed that the server will consume.  If it exceeds this, it will pause until the average speed falls below."));
        max_server_download_speed_field.setVisible(true);
        max_server_download_speed_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setVisible(true);
        jLabel19.setText(LOC.G("K/sec"));
        jLabel19.setForeground(Color.black);
        jLabel19.setHorizontalTextPosition(4);
        jLabel19.setHorizontalAlignment(2);
        jLabel19.setFont(new java.awt.Font("Arial", 0, 12));
        // Hidden "K" label.
        jLabel2.setVisible(false);
        jLabel2.setText("K");
        jLabel2.setForeground(Color.black);
        jLabel2.setHorizontalTextPosition(4);
        jLabel2.setHorizontalAlignment(2);
        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        beep_checkbox.setAlignmentY((float) 0.0);
        beep_checkbox.setToolTipText(LOC.G("System beep will be sounded upon every user connection attempt."));
        beep_checkbox.setVisible(true);
        beep_checkbox.setHorizontalTextPosition(4);
        beep_checkbox.setRolloverEnabled(false);
        beep_checkbox.setOpaque(false);
        beep_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        beep_checkbox.setText(LOC.G("Beep when users connect?"));
        beep_checkbox.setBackground(Color.lightGray);
        // Size-based rolling switch.
        roll_log_checkbox.setAlignmentY((float) 0.0);
        roll_log_checkbox.setVisible(true);
        roll_log_checkbox.setHorizontalTextPosition(4);
        roll_log_checkbox.setRolloverEnabled(false);
        roll_log_checkbox.setOpaque(false);
        roll_log_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel37.setHorizontalAlignment(2);
        jLabel37.setFont(new java.awt.Font("Arial", 0, 12));
        binary_mode_retr_checkbox.setAlignmentY((float) 0.0);
        binary_mode_retr_checkbox.setToolTipText(LOC.G("Server uses BINARY mode instead of ASCII mode."));
        binary_mode_retr_checkbox.setVisible(true);
        binary_mode_retr_checkbox.setHorizontalTextPosition(4);
        binary_mode_retr_checkbox.setRolloverEnabled(false);
        binary_mode_retr_checkbox.setOpaque(false);
        binary_mode_retr_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        binary_mode_retr_checkbox.setText(LOC.G("Always do RETR in BINARY?"));
        binary_mode_retr_checkbox.setBackground(Color.lightGray);
        binary_mode_stor_checkbox.setAlignmentY((float) 0.0);
        binary_mode_stor_checkbox.setToolTipText(LOC.G("Server uses BINARY mode instead of ASCII mode."));
        binary_mode_stor_checkbox.setVisible(true);
        binary_mode_stor_checkbox.setHorizontalTextPosition(4);
        binary_mode_stor_checkbox.setRolloverEnabled(false);
        binary_mode_stor_checkbox.setOpaque(false);
        binary_mode_stor_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        binary_mode_stor_checkbox.setText(LOC.G("Always do STOR in BINARY?"));
        binary_mode_stor_checkbox.setBackground(Color.lightGray);
        // Labels for the statistics rows.
        jLabel76.setVisible(true);
        jLabel76.setText("Save  statistics to disk interval in minutes:");
        jLabel76.setForeground(Color.black);
        jLabel76.setHorizontalTextPosition(4);
        jLabel76.setHorizontalAlignment(2);
        jLabel76.setFont(new java.awt.Font("Arial", 0, 12));
        stats_min_field.setToolTipText(LOC.G("Save stats to disk every so often.\tOtherwise they could be lost in a crash."));
        stats_min_field.setVisible(true);
        stats_min_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel77.setVisible(true);
        jLabel77.setText(LOC.G("Track how many different downloaded files per username:"));
        jLabel77.setForeground(Color.black);
        jLabel77.setHorizontalTextPosition(4);
        jLabel77.setHorizontalAlignment(2);
        jLabel77.setFont(new java.awt.Font("Arial", 0, 12));
        stats_download_count_field.setToolTipText(LOC.G("Number of files to track.  Too many and you'll run out of memory."));
        stats_download_count_field.setVisible(true);
        stats_download_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel78.setVisible(true);
        jLabel78.setText(LOC.G("Track how many different uploaded files per username:"));
        jLabel78.setForeground(Color.black);
        jLabel78.setHorizontalTextPosition(4);
        jLabel78.setHorizontalAlignment(2);
        jLabel78.setFont(new java.awt.Font("Arial", 0, 12));
        stats_upload_count_field.setToolTipText(LOC.G("Number of files to track.\tToo many and you'll run out of memory."));
        stats_upload_count_field.setVisible(true);
        stats_upload_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel79.setVisible(true);
        jLabel79.setText(LOC.G("Track how many ips per user:"));
        jLabel79.setForeground(Color.black);
        jLabel79.setHorizontalTextPosition(4);
        jLabel79.setHorizontalAlignment(2);
        jLabel79.setFont(new java.awt.Font("Arial", 0, 12));
        stats_ips_count_field.setToolTipText(LOC.G("Track how many logins.\tToo many and it will take forever to launch and quit " + LOC.G("BraneVik") + "."));
        stats_ips_count_field.setVisible(true);
        stats_ips_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel81.setVisible(true);
        jLabel81.setText(LOC.G("Track how many login date & times per user:"));
        jLabel81.setForeground(Color.black);
        jLabel81.setHorizontalTextPosition(4);
        jLabel81.setFont(new java.awt.Font("Arial", 0, 12));
        stats_dates_count_field.setToolTipText(LOC.G("Track how many unique IPs with logins."));
        stats_dates_count_field.setVisible(true);
        stats_dates_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
        // Label for the server window buffer.
        lblLogBuffer.setVisible(true);
        lblLogBuffer.setText(LOC.G("Server Window Log Buffer"));
        lblLogBuffer.setForeground(Color.black);
        lblLogBuffer.setHorizontalTextPosition(4);
        lblLogBuffer.setHorizontalAlignment(2);
        lblLogBuffer.setFont(new java.awt.Font("Arial", 0, 12));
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
        day_of_week1.setHorizontalTextPosition(4);
        day_of_week1.setRolloverEnabled(false);
        day_of_week1.setOpaque(false);
        day_of_week1.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week1.setText(LOC.G("Sun"));
        day_of_week1.setBackground(Color.lightGray);
        day_of_week2.setAlignmentY((float) 0.0);
        day_of_week2.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week2.setVisible(true);
        day_of_week2.setHorizontalTextPosition(4);
        day_of_week2.setRolloverEnabled(false);
        day_of_week2.setOpaque(false);
        day_of_week2.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week2.setText(LOC.G("Mon"));
        day_of_week2.setBackground(Color.lightGray);
        day_of_week3.setAlignmentY((float) 0.0);
        day_of_week3.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week3.setVisible(true);
        day_of_week3.setHorizontalTextPosition(4);
        day_of_week3.setRolloverEnabled(false);
        day_of_week3.setOpaque(false);
        day_of_week3.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week3.setText(LOC.G("Tues"));
        day_of_week3.setBackground(Color.lightGray);
        day_of_week4.setAlignmentY((float) 0.0);
        day_of_week4.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week4.setVisible(true);
        day_of_week4.setHorizontalTextPosition(4);
        day_of_week4.setRolloverEnabled(false);
        day_of_week4.setOpaque(false);
        day_of_week4.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week4.setText(LOC.G("Wed"));
        day_of_week4.setBackground(Color.lightGray);
        day_of_week5.setAlignmentY((float) 0.0);
        day_of_week5.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week5.setVisible(true);
        day_of_week5.setHorizontalTextPosition(4);
        day_of_week5.setRolloverEnabled(false);
        day_of_week5.setOpaque(false);
        day_of_week5.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week5.setText(LOC.G("Thu"));
        day_of_week5.setBackground(Color.lightGray);
        day_of_week6.setAlignmentY((float) 0.0);
        day_of_week6.setVisible(true);
        day_of_week6.setHorizontalTextPosition(4);
        day_of_week6.setRolloverEnabled(false);
        day_of_week6.setOpaque(false);
        day_of_week6.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week6.setText(LOC.G("Fri"));
        day_of_week6.setBackground(Color.lightGray);
        day_of_week7.setAlignmentY((float) 0.0);
        day_of_week7.setToolTipText(LOC.G("Allow connections on this day?"));
        day_of_week7.setVisible(true);
        day_of_week7.setHorizontalTextPosition(4);
        day_of_week7.setRolloverEnabled(false);
        day_of_week7.setOpaque(false);
        day_of_week7.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week7.setText(LOC.G("Sat"));
        day_of_week7.setBackground(Color.lightGray);
        jLabel22.setVisible(true);
        jLabel22.setText(LOC.G("Days of the week users are allowed to connect :"));
        jLabel22.setForeground(Color.black);
        jLabel22.setHorizontalTextPosition(4);
        jLabel22.setHorizontalAlignment(2);
        jLabel22.setFont(new java.awt.Font("Arial", 0, 12));
        // Connection row defaults: "Maximum of 20 attempts in 60 seconds, then banned for 5
        // minutes".
        jLabel14.setVisible(true);
        jLabel14.setText(LOC.G("Hammering Connection Settings :"));
        jLabel14.setForeground(Color.black);
        jLabel14.setHorizontalTextPosition(4);
        jLabel14.setHorizontalAlignment(2);
        jLabel14.setFont(new java.awt.Font("Arial", 0, 12));
        hammer_banning_field.setToolTipText(LOC.G("Number of seconds that the connection attempts must be made in."));
        hammer_banning_field.setVisible(true);
        hammer_banning_field.setText("60");
        hammer_banning_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setVisible(true);
        jLabel12.setText(LOC.G("seconds, then banned for"));
        jLabel12.setForeground(Color.black);
        jLabel12.setHorizontalTextPosition(4);
        jLabel12.setHorizontalAlignment(2);
        jLabel12.setFont(new java.awt.Font("Arial", 0, 12));
        ban_timeout_field.setToolTipText(LOC.G("Timer for how long they are banned. (0 = permanent ban)"));
        ban_timeout_field.setVisible(true);
        ban_timeout_field.setText("5");
        ban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setVisible(true);
        jLabel17.setText(LOC.G("minutes."));
        jLabel17.setForeground(Color.black);
        jLabel17.setHorizontalTextPosition(4);
        jLabel17.setHorizontalAlignment(2);
        jLabel17.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel10.setVisible(true);
        jLabel10.setText(LOC.G("Maximum of"));
        jLabel10.setForeground(Color.black);
        jLabel10.setHorizontalTextPosition(4);
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setFont(new java.awt.Font("Arial", 0, 12));
        hammer_attempts_field.setToolTipText(LOC.G("Max attempts (connections from same IP)"));
        hammer_attempts_field.setVisible(true);
        hammer_attempts_field.setText("20");
        hammer_attempts_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setVisible(true);
        jLabel11.setText(LOC.G("attempts in"));
        jLabel11.setForeground(Color.black);
        jLabel11.setHorizontalTextPosition(4);
        jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel11.setFont(new java.awt.Font("Arial", 0, 12));
        // Double buffered, with autoscroll, for the filename filter text.
        filename_filters_field_pane.setDoubleBuffered(true);
        filename_filters_field_pane.setVisible(true);
        filename_filters_field_pane.setAutoscrolls(true);
        filename_filters_field.setToolTipText(LOC.G("Filter listings that are blocked in various ways."));
        filename_filters_field.setVisible(true);
        filename_filters_field.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel47.setVisible(true);
        jLabel47.setText(LOC.G("Filename Filters (blocks matching names)"));
        jLabel47.setForeground(Color.black);
        jLabel47.setHorizontalTextPosition(4);
        jLabel47.setHorizontalAlignment(2);
        jLabel47.setFont(new java.awt.Font("Arial", 0, 12));
        filename_filters_add.setToolTipText(LOC.G("Add a new filename filter."));
        filename_filters_add.setVisible(true);
        filename_filters_add.setFont(new java.awt.Font("Arial", 0, 12));
        filename_filters_add.setText(LOC.G("Add"));
        jLabel38.setVisible(true);
        jLabel38.setText(LOC.G("Download Queue Size:"));
        jLabel38.setForeground(Color.black);
        jLabel38.setHorizontalTextPosition(4);
        jLabel38.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel38.setFont(new java.awt.Font("Arial", 0, 12));
        // Queue size boxes all start at "0".
        download_queue_size_field.setVisible(true);
        download_queue_size_field.setText("0");
        download_queue_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
        download_queueing_checkbox.setAlignmentY((float) 0.0);
        download_queueing_checkbox.setVisible(true);
        download_queueing_checkbox.setHorizontalTextPosition(4);
        download_queueing_checkbox.setRolloverEnabled(false);
        download_queueing_checkbox.setOpaque(false);
        download_queueing_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        download_queueing_checkbox.setText(LOC.G("Download Queueing?"));
        download_queueing_checkbox.setBackground(Color.lightGray);
        download_queue_size_max_field.setVisible(true);
        download_queue_size_max_field.setText("0");
        download_queue_size_max_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel43.setVisible(true);
        jLabel43.setText(LOC.G("Max:"));
        jLabel43.setForeground(Color.black);
        jLabel43.setHorizontalTextPosition(4);
        jLabel43.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel43.setFont(new java.awt.Font("Arial", 0, 12));
        upload_queue_size_field.setVisible(true);
        upload_queue_size_field.setText("0");
        upload_queue_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel44.setVisible(true);
        jLabel44.setText(LOC.G("Upload Queue Size:"));
        jLabel44.setForeground(Color.black);
        jLabel44.setHorizontalTextPosition(4);
        jLabel44.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel44.setFont(new java.awt.Font("Arial", 0, 12));
        upload_queueing_checkbox.setAlignmentY((float) 0.0);
        upload_queueing_checkbox.setVisible(true);
        upload_queueing_checkbox.setHorizontalTextPosition(4);
        upload_queueing_checkbox.setRolloverEnabled(false);
        upload_queueing_checkbox.setOpaque(false);
        upload_queueing_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        upload_queueing_checkbox.setText(LOC.G("Upload Queueing?"));
        upload_queueing_checkbox.setBackground(Color.lightGray);
        upload_queue_size_max_field.setVisible(true);
        upload_queue_size_max_field.setText("0");
        upload_queue_size_max_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel45.setVisible(true);
        jLabel45.setText(LOC.G("Max:"));
        jLabel45.setForeground(Color.black);
        jLabel45.setHorizontalTextPosition(4);
        jLabel45.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel45.setFont(new java.awt.Font("Arial", 0, 12));
        // Command row defaults: "Maximum of 20 attempts in 60 seconds, then banned for 5 minutes".
        jLabel71.setVisible(true);
        jLabel71.setText(LOC.G("Maximum of"));
        jLabel71.setForeground(Color.black);
        jLabel71.setHorizontalTextPosition(4);
        jLabel71.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel71.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel72.setVisible(true);
        jLabel72.setText(LOC.G("Hammering Command Settings :"));
        jLabel72.setForeground(Color.black);
        jLabel72.setHorizontalTextPosition(4);
        jLabel72.setHorizontalAlignment(2);
        jLabel72.setFont(new java.awt.Font("Arial", 0, 12));
        chammer_attempts_field.setToolTipText(LOC.G("Max attempts (Failed commands from the same user.)"));
        chammer_attempts_field.setVisible(true);
        chammer_attempts_field.setText("20");
        chammer_attempts_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel73.setVisible(true);
        jLabel73.setText(LOC.G("attempts in"));
        jLabel73.setForeground(Color.black);
        jLabel73.setHorizontalTextPosition(4);
        jLabel73.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel73.setFont(new java.awt.Font("Arial", 0, 12));
        chammer_banning_field.setToolTipText(LOC.G("Number of seconds that the failed commands must be made in."));
        chammer_banning_field.setVisible(true);
        chammer_banning_field.setText("60");
        chammer_banning_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel74.setVisible(true);
        jLabel74.setText(LOC.G("seconds, then banned for"));
        jLabel74.setForeground(Color.black);
        jLabel74.setHorizontalTextPosition(4);
        jLabel74.setHorizontalAlignment(2);
        jLabel74.setFont(new java.awt.Font("Arial", 0, 12));
        cban_timeout_field.setToolTipText(LOC.G("Timer for how long they are banned. (0 = permanent ban)"));
        cban_timeout_field.setVisible(true);
        cban_timeout_field.setText("5");
        cban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel75.setVisible(true);
        jLabel75.setText(LOC.G("minutes."));
        jLabel75.setForeground(Color.black);
        jLabel75.setHorizontalTextPosition(4);
        jLabel75.setHorizontalAlignment(2);
        jLabel75.setFont(new java.awt.Font("Arial", 0, 12));
        // Logging page. Its only child is log_options_tabPane.
        Logging_Options.setVisible(false);
        Logging_Options.setLayout(null);
        log_options_tabPane.setVisible(true);
        log_options_tabPane.setFont(new java.awt.Font("Arial", 0, 12));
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
        pick_cert_button.setHorizontalTextPosition(4);
        pick_cert_button.setRolloverEnabled(false);
        pick_cert_button.setFont(new java.awt.Font("Arial", 0, 12));
        pick_cert_button.setText("Browse...");
        // Test button; its listener calls testSelectedCert() directly.
        test_cert_button.setAlignmentY((float) 0.0);
        test_cert_button.setToolTipText(LOC.G("Test the current certificate to verify the passwords are correct."));
        test_cert_button.setVisible(true);
        test_cert_button.setHorizontalTextPosition(4);
        test_cert_button.setRolloverEnabled(false);
        test_cert_button.setFont(new java.awt.Font("Arial", 0, 12));
        test_cert_button.setText(LOC.G("Test Certificate"));
        // Generate Self Signed Certificate, handled by get_temp_key_buttonActionPerformed.
        get_temp_key_button.setAlignmentY((float) 0.0);
        get_temp_key_button.setToolTipText("Generates a private unsigned key for testing use.");
        get_temp_key_button.setVisible(true);
        get_temp_key_button.setHorizontalTextPosition(4);
        get_temp_key_button.setRolloverEnabled(false);
        get_temp_key_button.setFont(new java.awt.Font("Arial", 0, 12));
        get_temp_key_button.setText("Generate Self Signed Certificate");
        // Labels for the global keystore boxes.
        jLabel85.setVisible(true);
        jLabel85.setText("Keystore Location:");
        jLabel85.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel85.setForeground(Color.black);
        cert_path_field.setToolTipText(LOC.G("Location of the current SSL certificate being used."));
        cert_path_field.setVisible(true);
        keystorepwLabel.setVisible(true);
        keystorepwLabel.setText("Keystore Password :");
        keystorepwLabel.setFont(new java.awt.Font("Arial", 0, 12));
        keystorepwLabel.setForeground(Color.black);
        keystorepw_field.setToolTipText(LOC.G("The 'keystorepw' for the certificate."));
        keystorepw_field.setVisible(true);
        keypwLabel.setVisible(true);
        keypwLabel.setText(LOC.G("Key Password :"));
        keypwLabel.setFont(new java.awt.Font("Arial", 0, 12));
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
        rdoSFTP.setFont(new java.awt.Font("Arial", 0, 12));
        rdoSFTP.setToolTipText(LOC.G("Use sftp://serverIP/ to access."));
        rdoSFTP.setText(LOC.G("SSH FTP (SFTP://)"));
        rdoSFTP.setBounds(new Rectangle(5, 317, 170, 22));
        rdoSFTP.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rdoSFTP_actionPerformed(e);
                    }
                });
        // Implicit SSL radio. Its listener calls rdoSSL_actionPerformed.
        rdoFTPS.setFont(new java.awt.Font("Arial", 0, 12));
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
        rdoHTTPS.setFont(new java.awt.Font("Arial", 0, 12));
        rdoHTTPS.setToolTipText(LOC.G("Use https://serverIP/ to access."));
        rdoHTTPS.setText(LOC.G("Web Access SSL (HTTPS://) (This is also WebDAV.)"));
        rdoHTTPS.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        rdoHTTPS_actionPerformed(e);
                    }
                });
        // HTTP radio, handled by rdoHTTP_actionPerformed.
        rdoHTTP.setFont(new java.awt.Font("Arial", 0, 12));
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
        server_list_pane.setFont(new java.awt.Font("Arial", 0, 10));
        server_list.setVisible(true);
        server_list.setFont(new java.awt.Font("Arial", 0, 10));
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
        lblFtpWelcomeMessage.setFont(new Font("Arial", 0, 12));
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
        rdoSERVERBEAT.setFont(new java.awt.Font("Arial", 0, 12));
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
        deny_reserved_ports_checkbox.setHorizontalTextPosition(4);
        deny_reserved_ports_checkbox.setRolloverEnabled(false);
        deny_reserved_ports_checkbox.setOpaque(false);
        deny_reserved_ports_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        server_item_name_field.setFont(new java.awt.Font("Arial", 0, 12));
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
        lblBlockAccessTo.setFont(new Font("Arial", 0, 12));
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
        ip_restrictions_scroll_pane.setFont(new java.awt.Font("Arial", 0, 10));
        ip_list_field.setVisible(true);
        // Add and Edit sit beside Remove above the list.
        add_ip_restriction_button.setBounds(new Rectangle(287, 240, 93, 20));
        add_ip_restriction_button.setToolTipText(LOC.G("Add a IP restriction."));
        add_ip_restriction_button.setVisible(true);
        edit_ip_restriction_button.setBounds(new Rectangle(156, 240, 93, 20));
        edit_ip_restriction_button.setToolTipText(LOC.G("Modify a restriction..."));
        edit_ip_restriction_button.setVisible(true);
        edit_ip_restriction_button.setRolloverEnabled(false);
        edit_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
        edit_ip_restriction_button.setText(LOC.G("Edit"));
        Banning.add(edit_ip_restriction_button, null);
        edit_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        edit_ip_restriction_buttonActionPerformed(e);
                    }
                });
        add_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
        add_ip_restriction_button.setText(LOC.G("Add"));
        Banning.add(add_ip_restriction_button, null);
        add_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        add_ip_restriction_buttonActionPerformed(e);
                    }
                });

        ip_list_field.setFont(new java.awt.Font("Arial", 0, 12));
        Banning.add(ip_restrictions_scroll_pane, null);
        ip_restrictions_scroll_pane.setViewportView(ip_list_field);
        
        // Note beside the list: an empty list denies everyone.
        JLabel lblAnEmptyList = new JLabel("An empty list will deny everyone.");
        lblAnEmptyList.setBounds(392, 261, 225, 16);
        Banning.add(lblAnEmptyList);
        jLabel715.setText("Never ban these IPs:");
        jLabel715.setForeground(Color.black);
        jLabel715.setHorizontalTextPosition(4);
        jLabel715.setHorizontalAlignment(2);
        jLabel715.setFont(new java.awt.Font("Arial", 0, 12));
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
        lblMinimumNumberOf.setFont(new Font("Arial", 0, 12));
        lblMinimumNumberOf.setBounds(31, 273, 239, 16);
        Password.add(lblMinimumNumberOf);
        
        // Created here. Like the other policy boxes below, it holds this instance only from this
        // line on.
        min_password_numbers = new JTextField();
        min_password_numbers.setBounds(283, 271, 62, 20);
        Password.add(min_password_numbers);
        min_password_numbers.setColumns(10);
        
        JLabel lblMinimumLowerCase = new JLabel("Minimum lower case characters:");
        lblMinimumLowerCase.setFont(new Font("Arial", 0, 12));
        lblMinimumLowerCase.setBounds(31, 301, 239, 16);
        Password.add(lblMinimumLowerCase);
        
        min_password_lowers = new JTextField();
        min_password_lowers.setColumns(10);
        min_password_lowers.setBounds(283, 299, 62, 20);
        Password.add(min_password_lowers);
        
        JLabel lblMinimumUpperCase = new JLabel("Minimum upper case characters:");
        lblMinimumUpperCase.setFont(new Font("Arial", 0, 12));
        lblMinimumUpperCase.setBounds(31, 331, 239, 16);
        Password.add(lblMinimumUpperCase);
        
        min_password_uppers = new JTextField();
        min_password_uppers.setColumns(10);
        min_password_uppers.setBounds(283, 329, 62, 20);
        Password.add(min_password_uppers);
        
        JLabel lblMinimumSpecialCharacters = new JLabel("Minimum special characters:");
        lblMinimumSpecialCharacters.setFont(new Font("Arial", 0, 12));
        lblMinimumSpecialCharacters.setBounds(31, 361, 239, 16);
        Password.add(lblMinimumSpecialCharacters);
        
        min_password_specials = new JTextField();
        min_password_specials.setColumns(10);
        min_password_specials.setBounds(283, 359, 62, 20);
        Password.add(min_password_specials);
        
        // Password history count, the last policy row.
        JLabel lblPasswordHistoryCount = new JLabel("Password history count:");
        lblPasswordHistoryCount.setFont(new Font("Arial", 0, 12));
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
        require_secure.setFont(new java.awt.Font("Arial", 0, 12));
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
        allow_webdav_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        allow_webdav_checkbox.setOpaque(false);
        allow_webdav_checkbox.setRolloverEnabled(false);
        allow_webdav_checkbox.setHorizontalTextPosition(4);
        allow_webdav_checkbox.setVisible(true);
        allow_webdav_checkbox.setToolTipText("");
        allow_webdav_checkbox.setAlignmentY(0.0F);
        allow_webdav_checkbox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        server_changes_made_actionPerformed(null);
                    }
                });
        AdvancedServerOptionsPanel.add(allow_webdav_checkbox, null);
        https_redirect_checkbox.setHorizontalTextPosition(4);
        https_redirect_checkbox.setRolloverEnabled(false);
        https_redirect_checkbox.setOpaque(false);
        https_redirect_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        https_redirect_checkbox.setBounds(new Rectangle(6, 98, 157, 20));
        https_redirect_checkbox.setText("Redirect to HTTPS://");
        https_redirect_checkbox.setBackground(Color.lightGray);
        AdvancedServerOptionsPanel.add(https_redirect_checkbox, null);

        // Per-server switch hidden when Common.V() returns 4.
        new_http.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitored_timeunits_cmbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitor_sub_folders_cb.setFont(new java.awt.Font("Arial", 0, 12));
        Folder_Monitoring.add(monitor_sub_folders_cb, null);
        Folder_Monitoring.add(jLabel410, null);
        
        // Label for the exclude pattern. Its second setBounds call places it at y 292.
        JLabel lblAndDoesntMatch = new JLabel();
        lblAndDoesntMatch.setText("And doesn't match:");
        lblAndDoesntMatch.setFont(new Font("Arial", 0, 12));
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
        monitored_path_not_match_text.setFont(new java.awt.Font("Arial", 0, 12));
        // The second setBounds call wins, placing the box at y 289 beside its label.
        monitored_path_not_match_text.setBounds(new Rectangle(165, 258, 349, 22));
        monitored_path_not_match_text.setBounds(164, 289, 349, 22);
        Folder_Monitoring.add(monitored_path_not_match_text);
        Folder_Monitoring.add(monitor_files_cb, null);
        Folder_Monitoring.add(monitor_empty_folders_cb, null);
        Folder_Monitoring.add(monitored_path_match_text, null);
        // Age number box. Key releases call monitored_timeunits_changed_action.
        monitored_timeunits_text.setFont(new java.awt.Font("Arial", 0, 12));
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
        Monitored_ZipPath_lb1.setFont(new java.awt.Font("Arial", 0, 12));
        Folder_Monitoring.add(Monitored_ZipPath_lb1, null);
        Folder_Monitoring.add(folderMonitorAction, null);
        // Non Empty Folders switch, handled by monitor_non_empty_folders_cb_actionPerformed.
        monitor_non_empty_folders_cb.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitored_zipPath_text.setFont(new java.awt.Font("Arial", 0, 12));
        Monitored_ZipPath_lb.setFont(new java.awt.Font("Arial", 0, 12));
        Monitored_ZipPath_lb.setAlignmentX(0.5F);
        Monitored_ZipPath_lb.setText("Archive to Folder:");
        Monitored_ZipPath_lb.setBounds(new Rectangle(0, 31, 109, 16));
        // Delete switch for found items.
        monitored_del_folder_ckbox.setFont(new java.awt.Font("Arial", 0, 12));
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
        monitorFolderArchiveBrowseButton.setHorizontalTextPosition(4);
        monitorFolderArchiveBrowseButton.setRolloverEnabled(false);
        monitorFolderArchiveBrowseButton.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel33.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel33.setText("Alert Type:");
        jLabel33.setBounds(new Rectangle(6, 9, 81, 16));
        // Editor area under the list, from y 228.
        alert_extra_panel.setBounds(new Rectangle(10, 228, 597, 362));
        alert_extra_panel.setLayout(null);
        jLabel36.setBounds(new Rectangle(20, 246, 41, 16));
        jLabel36.setText("CC:");
        jLabel36.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel36.setHorizontalAlignment(JLabel.TRAILING);
        // Drive and threshold panel, using flowLayout1.
        alert_disk_space_panel.setBorder(BorderFactory.createEtchedBorder());
        alert_disk_space_panel.setBounds(new Rectangle(62, 39, 496, 40));
        alert_disk_space_panel.setLayout(flowLayout1);
        jLabel318.setText("Drive:");
        jLabel318.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel319.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel319.setText("Threshold in MB:");
        // Quota percentage row.
        alert_quota_lb.setBounds(new Rectangle(79, 74, 259, 16));
        alert_quota_lb.setText("Percentage of quota to be reached for this alert:");
        alert_quota_lb.setHorizontalAlignment(JLabel.TRAILING);
        alert_quota_lb.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel314.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel35.setFont(new java.awt.Font("Arial", 0, 12));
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
        lblSendAlertInfo.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel34.setFont(new java.awt.Font("Arial", 0, 12));
        alert_extra_panel.add(jLabel34, null);
        jLabel320.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel320.setText("Max of");
        jLabel320.setBounds(new Rectangle(178, 198, 54, 16));
        alert_extra_panel.add(jLabel320, null);
        max_alert_emails.setBounds(new Rectangle(228, 194, 54, 22));
        alert_extra_panel.add(max_alert_emails, null);
        jLabel321.setBounds(new Rectangle(293, 196, 133, 16));
        jLabel321.setText("emails per hour.");
        jLabel321.setFont(new java.awt.Font("Arial", 0, 12));
        alert_extra_panel.add(jLabel321, null);
        jLabel315.setBounds(new Rectangle(20, 221, 41, 16));
        jLabel315.setText("From:");
        jLabel315.setFont(new java.awt.Font("Arial", 0, 12));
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
        lblSecondsInterval.setFont(new java.awt.Font("Arial", 0, 12));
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
        lblLoginCount.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel317.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel317.setHorizontalAlignment(JLabel.TRAILING);
        jLabel317.setText("Subject:");
        jLabel317.setBounds(new Rectangle(6, 270, 55, 16));
        alert_extra_panel.add(jLabel317, null);
        alert_extra_panel.add(alert_subject, null);
        jLabel316.setBounds(new Rectangle(6, 292, 55, 16));
        jLabel316.setText("Body:");
        jLabel316.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel316.setHorizontalAlignment(JLabel.TRAILING);
        alert_extra_panel.add(jLabel316, null);
        // Puts the alert body inside its scroll pane.
        alert_extra_panel.add(jScrollPane5, null);
        jScrollPane5.setViewportView(alert_body);
    }
}
