package branevik.user;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

// Swing frame for user settings. It declares the shared setting-name list and the Swing
// components, layouts and panels for the user, login, file-access, event and web interface screens.
public class UserManager  extends JFrame {
	/**
	 * Public, static and not final, so every UserManager and any outside class share one array,
	 * and a change to an element or to the reference is seen everywhere. Entries are compared as
	 * exact, case-sensitive strings, so mixed-case keys such as "WebServerMode" and
	 * "DisallowListingDirectories" must keep their spelling.
	 */
	public static String[] i_items = {"dir", "max_login_time", "max_idle_time", "speed_limit_upload", "speed_limit_download", "ratio", "account_expire", "max_upload_amount",
			"max_upload_size", "max_upload_amount_day", "max_upload_amount_month", "max_download_amount", 
			"max_download_amount_day", "max_download_amount_month", "timezone_offset", "temp_upload_ext", "hours_of_day", 
			"file_filter", "char_encoding", "tunnels", "min_download_speed", "partial_download", "max_logins", 
			"webInterfaceTemplate", "web_customizations", "web_buttons", "web_linkings",
			"max_logins_ip", "ignore_max_logins", "domain_root_list", "WebServerMode", 
			"DisallowListingDirectories", "require_encryption", "needClientAuth", "expire_password",
			"day_of_week_allow", "allowed_protocols", "ip_list", "welcome_message", "macbinary_enabled", "owner_group_priv", "site", "events"};
	/**
	 * Fields with no access modifier are package-private, so other classes in branevik.user can
	 * read and change them directly. Renaming or narrowing one of these can break those classes,
	 * while the fields marked private further down are reachable only from inside this frame.
	 */
	Vector cbAdminItems = new Vector();
	boolean needToSync = false;
	String originalPass = "";
	/**
	 * Every Swing component here is built by a field initializer, so constructing a UserManager
	 * creates the whole widget set at once. Swing expects that construction to happen on the event
	 * dispatch thread, like any other use of these components.
	 */
	JCheckBox require_encryption_c = new JCheckBox();
	JButton add_button = new JButton();
	JScrollPane tree_pane = new JScrollPane();
	JTree tree = new JTree();
	JButton copy_button = new JButton();
	JTabbedPane main_tabs = new JTabbedPane();
	JPanel Setup = new JPanel();
	JPasswordField password_field = new JPasswordField();
	JCheckBox auto_set_pass = new JCheckBox();
	JTextField username_field = new JTextField();
	JLabel username_label = new JLabel();
	JLabel password_label = new JLabel();
	JScrollPane local_tree_pane = new JScrollPane();
	JTree local_tree = new JTree();
	DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
	/**
	 * The frame passes itself to DirectoryTable while its own fields are still being initialized.
	 * Initializers run in textual order, and all of them run before the constructor body. Inside
	 * the DirectoryTable constructor, every field declared after this line is still null or false,
	 * so moving this line changes which fields that code can see.
	 */
	DirectoryTable virtual_tree = new DirectoryTable(this);
	JComboBox local_path = new JComboBox();
	JComboBox virtual_path = new JComboBox();
	JLabel vfs_label = new JLabel();
	JLabel local_label = new JLabel();
	JButton add_remote_button = new JButton();
	JButton add_subdir_button = new JButton();
	JButton reset_privs = new JButton();
	JCheckBox read_c = new JCheckBox();
	JCheckBox write_c = new JCheckBox();
	JCheckBox delete_c = new JCheckBox();
	JCheckBox view_c = new JCheckBox();
	JCheckBox resume_c = new JCheckBox();
	JCheckBox rename_c = new JCheckBox();
	JCheckBox mkd_c = new JCheckBox();
	JCheckBox rmd_c = new JCheckBox();
	JCheckBox ratio_c = new JCheckBox();
	JCheckBox invisible_c = new JCheckBox();
	JCheckBox bypass_q_c = new JCheckBox();
	JCheckBox encode_c = new JCheckBox();
	JTextField quota_field = new JTextField();
	JLabel quota_label = new JLabel();
	JPanel More_Settings = new JPanel();
	JLabel jLabel3 = new JLabel();
	JTextField max_login_time_field = new JTextField();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JTextField max_idle_time_field = new JTextField();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JTextField speed_limit_upload_field = new JTextField();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	JTextField speed_limit_download_field = new JTextField();
	JLabel jLabel10 = new JLabel();
	JTextField ratio_field = new JTextField();
	JLabel jLabel15 = new JLabel();
	JLabel jLabel16 = new JLabel();
	JLabel jLabel17 = new JLabel();
	JCheckBox ratio_field_permanent = new JCheckBox();
	JButton reset_perm_ratio_button = new JButton();
	JLabel jLabel11 = new JLabel();
	JLabel bytes_up_label = new JLabel();
	JLabel bytes_down_label = new JLabel();
	JLabel jLabel19 = new JLabel();
	JTextField max_download_amount_field = new JTextField();
	JLabel jLabel20 = new JLabel();
	JCheckBox macb_on_checkbox = new JCheckBox();
	JLabel jLabel21 = new JLabel();
	JTextField account_expire_field = new JTextField();
	JCheckBox partial_download_checkbox = new JCheckBox();
	JCheckBox account_expire_delete = new JCheckBox();
	JCheckBox macb_always_checkbox = new JCheckBox();
	JCheckBox macb_always_d_checkbox = new JCheckBox();
	JTextField min_download_speed_field = new JTextField();
	JLabel jLabel48 = new JLabel();
	JLabel jLabel49 = new JLabel();
	JPanel Login_Restrictions = new JPanel();
	JLabel jLabel24 = new JLabel();
	JLabel jLabel22 = new JLabel();
	JTextField max_logins_field = new JTextField();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JLabel jLabel18 = new JLabel();
	JTextField max_logins_ip_field = new JTextField();
	JScrollPane ip_restrictions_pane = new JScrollPane();
	JList ip_list_field = new JList();
	JCheckBox day_of_week1 = new JCheckBox();
	JCheckBox day_of_week2 = new JCheckBox();
	JCheckBox day_of_week3 = new JCheckBox();
	JCheckBox day_of_week4 = new JCheckBox();
	JCheckBox day_of_week5 = new JCheckBox();
	JCheckBox day_of_week6 = new JCheckBox();
	JCheckBox day_of_week7 = new JCheckBox();
	JButton add_ip_restriction_button = new JButton();
	JCheckBox logins_ip_auto_kick_c = new JCheckBox();
	JButton remove_ip_restriction_button = new JButton();
	JButton edit_ip_restriction_button = new JButton();
	JCheckBox ignore_max_logins_c = new JCheckBox();
	JLabel jLabel45 = new JLabel();
	JTextField root_dir_field = new JTextField();
	JLabel jLabel13 = new JLabel();
	JScrollPane welcome_message_scroll_pane = new JScrollPane();
	JEditorPane welcome_message_field = new JEditorPane();
	JPanel Admin_Settings = new JPanel();
	JLabel jLabel35 = new JLabel();
	JLabel jLabel36 = new JLabel();
	JButton add_group_button = new JButton();
	JPanel remote_panel = new JPanel();
	JLabel remote_user_label = new JLabel();
	JLabel remote_pass_label = new JLabel();
	JLabel jLabel40 = new JLabel();
	JButton remote_save_button = new JButton();
	JButton remote_cancel_button = new JButton();
	JTextField remote_user_field = new JTextField();
	JPasswordField remote_pass_field = new JPasswordField();
	JTextField remote_dir_field = new JTextField();
	JPanel Events = new JPanel();
	JLabel emailFromLabel = new JLabel();
	JTextField event_dir_data = new JTextField();
	JButton event_add_button = new JButton();
	JTextField email_from_data = new JTextField();
	JScrollPane email_body_pane = new JScrollPane();
	JComboBox event_user_action_list = new JComboBox();
	JList event_list = new JList();
	JLabel emailSubjectLabel = new JLabel();
	JLabel jLabel210 = new JLabel();
	JLabel eventLabel = new JLabel();
	JButton event_copy_button = new JButton();
	JLabel emailToLabel = new JLabel();
	JButton event_remove_button = new JButton();
	JTextField email_subject_data = new JTextField();
	JTextField email_to_data = new JTextField();
	JScrollPane event_list_pane = new JScrollPane();
	JButton test_email_button = new JButton();
	/**
	 * Public, unlike most fields here, so code outside the package can reach the split pane
	 * directly. Narrowing its access breaks those callers.
	 */
	public JSplitPane main_split = new JSplitPane();
  JPanel jPanel2 = new JPanel();
  JPanel add_copy_remove_user_panel = new JPanel();
  JPanel user_count_panel = new JPanel();
  /**
   * Starts null and no initializer creates it, so code that shows this dialog has to create it
   * first or check for null.
   */
  JDialog jRemotePanel = null;
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel vfs_dir_cb_panel = new JPanel();
  JPanel jPanel8 = new JPanel();
  JPanel vfs_button_panel = new JPanel();
  JPanel jPanel10 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel user_files_panel = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
	/**
	 * Public for the same reason as main_split: outside code reaches this split pane directly.
	 */
	public JSplitPane dir_split = new JSplitPane();
  JPanel jPanel12 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel server_files_panel = new JPanel();
  BorderLayout borderLayout8 = new BorderLayout();
  JPanel jPanel14 = new JPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  GridLayout gridLayout3 = new GridLayout();
  JPanel jPanel17 = new JPanel();
  JPanel jPanel18 = new JPanel();
  BorderLayout borderLayout13 = new BorderLayout();
  JPanel jPanel20 = new JPanel();
  JPanel jPanel21 = new JPanel();
  JPanel jPanel22 = new JPanel();
  BorderLayout borderLayout16 = new BorderLayout();
  JPanel jPanel23 = new JPanel();
  BorderLayout borderLayout17 = new BorderLayout();
  JPanel events_panel = new JPanel();
  JSplitPane jSplitPane3 = new JSplitPane();
  BorderLayout borderLayout18 = new BorderLayout();
  BorderLayout borderLayout19 = new BorderLayout();
  JPanel jPanel26 = new JPanel();
  JPanel jPanel27 = new JPanel();
  BorderLayout borderLayout20 = new BorderLayout();
  JPanel event_email_panel = new JPanel();
  /**
   * From here on most fields are private and can only be reached through this class.
   */
  private JTextField email_field = new JTextField();
  private JLabel emailLabel = new JLabel();
  private JTextField email_cc_data = new JTextField();
  private JLabel emailCCLabel = new JLabel();
  private JTextField email_bcc_data = new JTextField();
  private JLabel emailBccLabel = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private JButton apply_button = new JButton();
  private JTextField remote_url_field = new JTextField();
  private JLabel jLabel28 = new JLabel();
	/**
	 * A ButtonGroup starts empty and enforces single selection only among buttons added to it. The
	 * four protocol radio buttons below stay independent of each other until they are added to
	 * this group.
	 */
	private ButtonGroup remote_protocol = new ButtonGroup();
	private JRadioButton remote_FTP_radio = new JRadioButton();
	private JRadioButton remote_SFTP_radio = new JRadioButton();
	private JRadioButton remote_FTPS_radio = new JRadioButton();
	private JRadioButton remote_FILE_radio = new JRadioButton();
	private JPanel Misc = new JPanel();
	private JButton pick_sound_button = new JButton();
	private JButton remove_button = new JButton();
	private GridLayout gridLayout1 = new GridLayout();
	private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel filename_label = new JLabel();
  private JTextField remote_file_name_field = new JTextField();
  /**
   * Most of these names are "i_" followed by an entry of i_items, for example i_max_logins_ip and
   * "max_logins_ip", or i_dir and "dir". When renaming either the array entry or the box, keep the
   * two spellings aligned.
   */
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
	private JLabel emailLabel1 = new JLabel();
	private JComboBox i_char_encoding = new JComboBox();
	private JLabel jLabel83 = new JLabel();
	private JComboBox char_encoding = new JComboBox();
	private BorderLayout borderLayout10 = new BorderLayout();
	private JLabel emailLabel2 = new JLabel();
	private JPanel jPanel4 = new JPanel();
	private JLabel eventLabel1 = new JLabel();
	private JComboBox event_if_list = new JComboBox();
	/**
	 * These two radio buttons act as alternatives only after both are added to one ButtonGroup. On
	 * their own, each can be selected independently.
	 */
	private JRadioButton event_now_cb = new JRadioButton();
	private JRadioButton event_after_cb = new JRadioButton();
	private JComboBox event_after_list = new JComboBox();
	private JPanel jPanel5 = new JPanel();
	private JLabel emailVariablesLabel1 = new JLabel();
	private JComboBox email_variables_list = new JComboBox();
	private JPanel jPanel3 = new JPanel();
  private JLabel eventLabel2 = new JLabel();
	private JComboBox event_action_list = new JComboBox();
	private JLabel FTPUsersDirLabel = new JLabel();
	private JPanel jPanel11 = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JPanel jPanel13 = new JPanel();
	private JPanel event_ftp_dir_panel = new JPanel();
	private JPanel event_plugin_panel = new JPanel();
	private JLabel jLabel211 = new JLabel();
	private JComboBox event_plugin_list = new JComboBox();
	private JTextArea email_body_data = new JTextArea();
	private JButton event_apply_button = new JButton();
  private JPanel apply_button_panel = new JPanel();
	private BorderLayout borderLayout11 = new BorderLayout();
	private JScrollPane events_panel_pane = new JScrollPane();
	private JPanel events_panel_pane_panel = new JPanel();
	private GridLayout gridLayout2 = new GridLayout();
	private JLabel jLabel23 = new JLabel();
	private JLabel jLabel27 = new JLabel();
	private JLabel jLabel29 = new JLabel();
	private JCheckBox account_enabled_checkbox = new JCheckBox();
	private BorderLayout borderLayout12 = new BorderLayout();
	private JPanel jPanel15 = new JPanel();
	private BorderLayout borderLayout14 = new BorderLayout();
	private JLabel default_user_group_permissions_label = new JLabel();
	private JLabel default_privs_command_label = new JLabel();
	private JTextField default_privs_command_text = new JTextField();
	private JTextField default_group_command_text = new JTextField();
	private JLabel default_group_command_label = new JLabel();
	private JButton setup_default_osx_user_stuff_button = new JButton();
	private JTextField default_owner_command_text = new JTextField();
	private JLabel default_owner_command_label = new JLabel();
	private JComboBox i_owner_group_priv = new JComboBox();
	private JTextField max_download_amount_day_field = new JTextField();
	private JLabel jLabel212 = new JLabel();
	private JLabel jLabel110 = new JLabel();
	private JComboBox i_max_download_amount_day = new JComboBox();
	/**
	 * Like remote_protocol, both event groups start empty. The radio buttons declared next to them
	 * are mutually exclusive only after they have been added to a group.
	 */
	private ButtonGroup event_group1 = new ButtonGroup();
	private JRadioButton event_always_cb = new JRadioButton();
	private JRadioButton event_if_cb = new JRadioButton();
	private ButtonGroup event_group2 = new ButtonGroup();
	private JLabel vfs_inherit_label = new JLabel();
	private JLabel jLabel213 = new JLabel();
	private JLabel jLabel214 = new JLabel();
	private FlowLayout flowLayout2 = new FlowLayout();
	private JButton event_import_button = new JButton();
	private JButton event_rename_button = new JButton();
	private JButton event_apply_button1 = new JButton();
	private BorderLayout borderLayout15 = new BorderLayout();
	private JButton properties_button = new JButton();
	private JButton hide_button = new JButton();
	private JPanel notes_panel = new JPanel();
	private JLabel jLabel12 = new JLabel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTextArea notes_field = new JTextArea();
	private JPanel WebInterface = new JPanel();
	private JComboBox uploadForm = new JComboBox();
	private JLabel webinterfaceTemplate_label2 = new JLabel();
	private JComboBox i_webInterfaceTemplate = new JComboBox();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private JList webButtonList = new JList();
	private JButton webMoveUpButton = new JButton();
	private JButton webMoveDownButton = new JButton();
	private JButton webEditButton = new JButton();
	private JButton webDeleteButton = new JButton();
	private JLabel jLabel26 = new JLabel();
	private JLabel jLabel215 = new JLabel();
	private JButton webEditCustomization = new JButton();
	private JList webCustomizationList = new JList();
	private JScrollPane jScrollPane3 = new JScrollPane();
	private JButton webDeleteCustomization = new JButton();
	private JButton webAddCustomization = new JButton();
	private JButton webAddButton = new JButton();
	private JPanel WebFormsPanel = new JPanel();
	private JTabbedPane jTabbedPane1 = new JTabbedPane();
	private JPanel WebButtonsPanel = new JPanel();
	private JPanel WebCustomizationsPanel = new JPanel();
	private JList webAvailableCustomizationList = new JList();
	private JScrollPane jScrollPane4 = new JScrollPane();
	private JLabel jLabel216 = new JLabel();
	private JComboBox messageForm = new JComboBox();
	private JLabel webinterfaceTemplate_label3 = new JLabel();
	private JCheckBox messageFormShow_checkbox = new JCheckBox();
	private JPanel Inheritance = new JPanel();
	private JComboBox webLinkingUsers = new JComboBox();
	private JLabel webinterfaceTemplate_label4 = new JLabel();
	private JScrollPane jScrollPane5 = new JScrollPane();
	private JButton webAddLinkingButton = new JButton();
	private JButton webDeleteLinkingButton = new JButton();
	private JLabel webinterfaceTemplate_label5 = new JLabel();
	private JList webLinkingList = new JList();
	private JButton event_link_button = new JButton();
	/**
	 * Each of these pairs with an i_items entry of the same suffix: "web_buttons",
	 * "web_customizations" and "web_linkings".
	 */
	private JComboBox i_web_buttons = new JComboBox();
	private JComboBox i_web_customizations = new JComboBox();
	private JComboBox i_web_linkings = new JComboBox();
}
