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
import branevik.gui.LOC;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.charset.Charset;
import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import branevik.server.VFS;
import branevik.server.Worker;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.MouseInfo;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import javax.swing.JOptionPane;
import branevik.server.VFS_URL;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.util.List;
import javax.swing.JPopupMenu;
import branevik.gui.MessageWindow;
import java.util.Date;
import java.util.zip.CRC32;
import branevik.handlers.menuItem4;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.JFileChooser;
import java.text.SimpleDateFormat;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.net.ServerSocket;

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

  /**
   * Sets component properties, attaches listeners, builds the container tree and then generates
   * the admin checkboxes. Run it once before showing the frame. A second call attaches every
   * listener again, so each click would be handled twice.
   */
  public void jbInit() throws Exception
  {
    add_button.setToolTipText(LOC.G("Create new user."));
    add_button.setVisible(true);
    // Controls use plain 12-point Arial unless a line states otherwise.
    add_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    tree_pane.setVisible(true);
    tree.setVisible(true);
    tree.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    copy_button.setToolTipText(LOC.G("Duplicate user."));
    copy_button.setVisible(true);
    copy_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    Setup.setVisible(true);
    Setup.setLayout(gridLayout3);
    password_field.setVisible(true);
    password_field.setPreferredSize(new Dimension(100, 20));
    password_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    password_field.setBounds(new Rectangle(260, 3, 130, 20));
    auto_set_pass.setVisible(true);
    auto_set_pass.setText("Auto set password on next login.");
    auto_set_pass.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    auto_set_pass.setBounds(new Rectangle(392, 3, 160, 20));
    username_field.setVisible(true);
    username_field.setPreferredSize(new Dimension(100, 20));
    username_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    username_field.setBounds(new Rectangle(66, 3, 130, 20));
    username_label.setVisible(true);
    username_label.setText(LOC.G("Username:"));
    username_label.setForeground(Color.black);
    username_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    username_label.setHorizontalAlignment(SwingConstants.LEFT);
    username_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    password_label.setVisible(true);
    password_label.setText(LOC.G("Password:"));
    password_label.setForeground(Color.black);
    password_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    password_label.setHorizontalAlignment(SwingConstants.LEFT);
    password_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    local_tree_pane.setVisible(true);
    // A zero minimum width lets the dir_split divider push the server file pane fully closed.
    local_tree_pane.setMinimumSize(new Dimension(0, 23));
    local_tree_pane.setPreferredSize(new Dimension(200, 382));
    local_tree.setToolTipText(LOC.G("Local files/directories."));
    local_tree.setVisible(true);
    local_tree.setForeground(Color.black);
    local_tree.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // The tree's root node is hidden, so its children show as the top level.
    local_tree.setRootVisible(false);
    virtual_tree_pane.setVisible(true);
    virtual_tree_pane.setPreferredSize(new Dimension(200, 382));
    virtual_tree.setVisible(true);
    virtual_tree.setForeground(Color.black);
    virtual_tree.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    local_path.setVisible(true);
    // Editable, so a path can be typed as well as picked from the list.
    local_path.setEditable(true);
    virtual_path.setVisible(true);
    virtual_path.setEditable(true);
    vfs_label.setVisible(true);
    vfs_label.setText(LOC.G("User's Virtual File System (VFS) Files"));
    vfs_label.setForeground(Color.black);
    vfs_label.setHorizontalAlignment(SwingConstants.CENTER);
    vfs_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    local_label.setVisible(true);
    local_label.setText(LOC.G("Server's Files"));
    local_label.setForeground(Color.black);
    local_label.setHorizontalAlignment(SwingConstants.CENTER);
    local_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    add_remote_button.setAlignmentY((float) 0.0);
    add_remote_button.setToolTipText(LOC.G("Create new remote item."));
    add_remote_button.setVisible(true);
    add_remote_button.setRolloverEnabled(false);
    // The buttons in vfs_button_panel, which has a null layout, are 25-pixel squares in a 30-wide
    // column: properties at y 25, new subdirectory at 49, new remote item at 74, hide at 101.
    add_remote_button.setBounds(new Rectangle(2, 74, 25, 25));
    add_remote_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    add_subdir_button.setAlignmentY((float) 0.0);
    add_subdir_button.setToolTipText(LOC.G("Create new virtual directory."));
    add_subdir_button.setVisible(true);
    add_subdir_button.setRolloverEnabled(false);
    add_subdir_button.setBounds(new Rectangle(2, 49, 25, 25));
    add_subdir_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_privs.setToolTipText(LOC.G("Clear any privs for this item and revert it back to inheriting."));
    reset_privs.setVisible(true);
    reset_privs.setBounds(new Rectangle(4, 64, 141, 20));
    reset_privs.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_privs.setText(LOC.G("Inherit / Reset"));
    read_c.setToolTipText(LOC.G("Read access for file/dir."));
    read_c.setVisible(true);
    // Non-opaque, so the checkbox shows the panel background behind it.
    read_c.setOpaque(false);
    read_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    read_c.setText(LOC.G("Download"));
    // vfs_dir_cb_panel has a null layout, so these bounds alone place the permission boxes. They
    // form one column 20 pixels apart: Download 84, Upload 104, View 124, Delete 144, Delete
    // Folder 164, Create Folder 184, Rename 204, Resume 224, Invisible 244, Encode 264, Bypass
    // queue 286, Free Ratio 306. A new box has to fit into that sequence.
    read_c.setBounds(new Rectangle(4, 84, 90, 20));
    write_c.setToolTipText(LOC.G("Write access for dir."));
    write_c.setVisible(true);
    write_c.setOpaque(false);
    write_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    write_c.setText(LOC.G("Upload"));
    write_c.setBounds(new Rectangle(4, 104, 90, 20));
    delete_c.setToolTipText(LOC.G("Can delete files."));
    delete_c.setVisible(true);
    delete_c.setOpaque(false);
    delete_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    delete_c.setText(LOC.G("Delete"));
    delete_c.setBounds(new Rectangle(4, 144, 70, 20));
    view_c.setToolTipText(LOC.G("Can see listing inside folder?"));
    view_c.setVisible(true);
    view_c.setOpaque(false);
    view_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    view_c.setText(LOC.G("View"));
    view_c.setBounds(new Rectangle(4, 124, 70, 20));
    resume_c.setToolTipText(LOC.G("Can resume downloads/uploads."));
    resume_c.setVisible(true);
    resume_c.setOpaque(false);
    resume_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    resume_c.setText(LOC.G("Resume transfers."));
    resume_c.setBounds(new Rectangle(4, 224, 138, 20));
    rename_c.setToolTipText(LOC.G("Can rename/move files/dirs."));
    rename_c.setVisible(true);
    rename_c.setOpaque(false);
    rename_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    rename_c.setText(LOC.G("Rename"));
    rename_c.setBounds(new Rectangle(4, 204, 87, 20));
    mkd_c.setToolTipText("Can create folders.");
    mkd_c.setVisible(true);
    mkd_c.setOpaque(false);
    mkd_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    mkd_c.setText(LOC.G("Create Folder"));
    mkd_c.setBounds(new Rectangle(4, 184, 117, 20));
    rmd_c.setToolTipText(LOC.G("Can delete folders."));
    rmd_c.setVisible(true);
    rmd_c.setOpaque(false);
    rmd_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    rmd_c.setText(LOC.G("Delete Folder"));
    rmd_c.setBounds(new Rectangle(4, 164, 116, 20));
    ratio_c.setToolTipText(LOC.G("File is immune to ratio settings."));
    ratio_c.setVisible(true);
    ratio_c.setOpaque(false);
    ratio_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    ratio_c.setText(LOC.G("Free Ratio"));
    ratio_c.setBounds(new Rectangle(4, 306, 90, 20));
    invisible_c.setToolTipText(LOC.G("Hide this in current listing."));
    invisible_c.setVisible(true);
    invisible_c.setOpaque(false);
    invisible_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    invisible_c.setText(LOC.G("Make Invisible"));
    invisible_c.setBounds(new Rectangle(4, 244, 135, 20));
    bypass_q_c.setToolTipText(LOC.G("Bypass queue setting and let transfer start instantly."));
    bypass_q_c.setVisible(true);
    bypass_q_c.setOpaque(false);
    bypass_q_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    bypass_q_c.setText(LOC.G("Bypass queue"));
    bypass_q_c.setBounds(new Rectangle(4, 286, 130, 20));
    encode_c.setToolTipText(LOC.G("Always encode this file on transfers."));
    encode_c.setVisible(true);
    encode_c.setOpaque(false);
    encode_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    encode_c.setText(LOC.G("Encode"));
    encode_c.setBounds(new Rectangle(4, 264, 89, 20));
    // Per the tooltip, blank means no quota. The label gives the unit as megabytes.
    quota_field.setToolTipText(LOC.G("Leave blank for no quota."));
    quota_field.setVisible(true);
    quota_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    quota_field.setBounds(new Rectangle(72, 330, 70, 20));
    quota_label.setBounds(new Rectangle(4, 330, 76, 20));
    quota_label.setVisible(true);
    quota_label.setText(LOC.G("Quota: (MB)"));
    quota_label.setForeground(Color.black);
    quota_label.setHorizontalAlignment(SwingConstants.LEFT);
    quota_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    More_Settings.setVisible(true);
    More_Settings.setLayout(null);
    jLabel3.setVisible(true);
    jLabel3.setText(LOC.G("Max Login Time:"));
    jLabel3.setBounds(new Rectangle(116, 6, 97, 15));
    jLabel3.setForeground(Color.black);
    jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // The unit shown is minutes, with 0 meaning no limit. Nothing here restricts the field to
    // digits.
    max_login_time_field.setToolTipText(LOC.G("In minutes.  Zero means infinite."));
    max_login_time_field.setVisible(true);
    max_login_time_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_login_time_field.setBounds(new Rectangle(209, 3, 50, 20));
    jLabel4.setVisible(true);
    jLabel4.setText(LOC.G("(in minutes, 0=infinite)"));
    jLabel4.setBounds(new Rectangle(261, 3, 140, 20));
    jLabel4.setForeground(Color.black);
    jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel5.setVisible(true);
    jLabel5.setText(LOC.G("Max Idle Time:"));
    jLabel5.setBounds(new Rectangle(116, 29, 97, 20));
    jLabel5.setForeground(Color.black);
    jLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel5.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_idle_time_field.setToolTipText(LOC.G("In minutes.  Zero means infinite."));
    max_idle_time_field.setVisible(true);
    max_idle_time_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_idle_time_field.setBounds(new Rectangle(209, 30, 50, 20));
    jLabel6.setVisible(true);
    jLabel6.setText(LOC.G("(in minutes, 0=infinite)"));
    jLabel6.setBounds(new Rectangle(261, 30, 140, 20));
    jLabel6.setForeground(Color.black);
    jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel6.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel7.setVisible(true);
    jLabel7.setText(LOC.G("Max Upload Speed"));
    jLabel7.setBounds(new Rectangle(116, 54, 131, 15));
    jLabel7.setForeground(Color.black);
    jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel7.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // Kilobytes per second, with 0 meaning no limit. The download speed fields follow the same
    // rule.
    speed_limit_upload_field.setToolTipText(LOC.G("In K/sec.  Zero means infinite."));
    speed_limit_upload_field.setVisible(true);
    speed_limit_upload_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    speed_limit_upload_field.setBounds(new Rectangle(238, 50, 60, 20));
    jLabel8.setVisible(true);
    jLabel8.setText(LOC.G("(K/sec, 0=infinite)"));
    jLabel8.setBounds(new Rectangle(298, 51, 120, 20));
    jLabel8.setForeground(Color.black);
    jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel8.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel9.setVisible(true);
    jLabel9.setText(LOC.G("Max Download Speed"));
    jLabel9.setBounds(new Rectangle(116, 76, 131, 15));
    jLabel9.setForeground(Color.black);
    jLabel9.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel9.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    speed_limit_download_field.setToolTipText(LOC.G("In K/sec.  Zero means infinite."));
    speed_limit_download_field.setVisible(true);
    speed_limit_download_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    speed_limit_download_field.setBounds(new Rectangle(238, 74, 60, 20));
    jLabel10.setVisible(true);
    jLabel10.setText(LOC.G("(K/sec, 0=infinite)"));
    jLabel10.setBounds(new Rectangle(298, 74, 130, 20));
    jLabel10.setForeground(Color.black);
    jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel10.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    ratio_field.setToolTipText(LOC.G("Like as in 10 to 1 ratio, or 5 to 1 ratio."));
    ratio_field.setVisible(true);
    ratio_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    ratio_field.setBounds(new Rectangle(272, 123, 50, 20));
    jLabel15.setVisible(true);
    jLabel15.setText(LOC.G("Download to Upload Ratio"));
    jLabel15.setBounds(new Rectangle(116, 123, 158, 20));
    jLabel15.setForeground(Color.black);
    jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel15.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel16.setVisible(true);
    jLabel16.setText(LOC.G("(0=infinite)"));
    jLabel16.setBounds(new Rectangle(272, 148, 70, 19));
    jLabel16.setForeground(Color.black);
    jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel16.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel17.setVisible(true);
    jLabel17.setText(LOC.G("to 1"));
    jLabel17.setBounds(new Rectangle(325, 123, 30, 20));
    jLabel17.setForeground(Color.black);
    jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel17.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // Per the tooltip, a permanent ratio is stored with the user, so it still applies at the next
    // login.
    ratio_field_permanent.setToolTipText(LOC.G("Gets saved to users.dat file so next time the log in it still exists."));
    ratio_field_permanent.setVisible(true);
    ratio_field_permanent.setHorizontalTextPosition(SwingConstants.RIGHT);
    ratio_field_permanent.setRolloverEnabled(false);
    ratio_field_permanent.setOpaque(false);
    ratio_field_permanent.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    ratio_field_permanent.setText(LOC.G("Permanent Ratio?"));
    ratio_field_permanent.setBounds(new Rectangle(351, 120, 140, 20));
    // setOpaque(false) above means this background colour is not painted, and the parent's
    // background shows through.
    ratio_field_permanent.setBackground(Color.lightGray);
    reset_perm_ratio_button.setAlignmentY((float) 0.0);
    reset_perm_ratio_button.setToolTipText(LOC.G("Clear out the permanent ratio and have it start again."));
    reset_perm_ratio_button.setVisible(true);
    reset_perm_ratio_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_perm_ratio_button.setRolloverEnabled(false);
    reset_perm_ratio_button.setBounds(new Rectangle(332, 146, 140, 20));
    reset_perm_ratio_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_perm_ratio_button.setText(LOC.G("Edit Credits"));
    jLabel11.setVisible(true);
    jLabel11.setText(LOC.G("Bytes Up / Bytes Down Stats"));
    jLabel11.setBounds(new Rectangle(272, 168, 180, 15));
    jLabel11.setForeground(Color.black);
    jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel11.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    bytes_up_label.setVisible(true);
    // "0K" is only the starting text until real byte counts are shown.
    bytes_up_label.setText("0K");
    bytes_up_label.setBounds(new Rectangle(272, 179, 60, 15));
    bytes_up_label.setForeground(Color.black);
    bytes_up_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    bytes_up_label.setHorizontalAlignment(SwingConstants.LEFT);
    bytes_up_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    bytes_down_label.setVisible(true);
    bytes_down_label.setText("0K");
    bytes_down_label.setBounds(new Rectangle(342, 178, 60, 15));
    bytes_down_label.setForeground(Color.black);
    bytes_down_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    bytes_down_label.setHorizontalAlignment(SwingConstants.LEFT);
    bytes_down_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel19.setVisible(true);
    jLabel19.setText(LOC.G("Max Download Amount Per Session"));
    jLabel19.setBounds(new Rectangle(116, 312, 208, 19));
    jLabel19.setForeground(Color.black);
    jLabel19.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel19.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // Kilobytes, with 0 meaning no limit. The per-day, per-month and upload amount fields use the
    // same unit and rule.
    max_download_amount_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_download_amount_field.setVisible(true);
    max_download_amount_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_download_amount_field.setBounds(new Rectangle(316, 313, 40, 20));
    jLabel20.setVisible(true);
    jLabel20.setText(LOC.G("(in K, 0=infinite)"));
    jLabel20.setBounds(new Rectangle(356, 313, 120, 15));
    jLabel20.setForeground(Color.black);
    jLabel20.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel20.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel20.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    macb_on_checkbox.setToolTipText(LOC.G("Set Macbinary encoding to start enabled."));
    macb_on_checkbox.setVisible(true);
    macb_on_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    macb_on_checkbox.setRolloverEnabled(false);
    macb_on_checkbox.setOpaque(false);
    macb_on_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    macb_on_checkbox.setText(LOC.G("MacBinary on by default?"));
    macb_on_checkbox.setBounds(new Rectangle(132, 9, 174, 20));
    macb_on_checkbox.setBackground(Color.lightGray);
    jLabel21.setVisible(true);
    jLabel21.setText(LOC.G("Account Expires :"));
    jLabel21.setBounds(new Rectangle(116, 427, 101, 15));
    jLabel21.setForeground(Color.black);
    jLabel21.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel21.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel21.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // The tooltip and the label at the right give the expected form mm/dd/yyyy hh:mm am/pm. The
    // label at 1445 says a blank field means no expiration.
    account_expire_field.setToolTipText(LOC.G("mm/dd/yyyy hh:mm am/pm format  Example:01/01/2006 12:00 AM"));
    account_expire_field.setVisible(true);
    account_expire_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    account_expire_field.setBounds(new Rectangle(217, 425, 208, 20));
    partial_download_checkbox.setToolTipText(LOC.G("For ratios and max download amount settings."));
    partial_download_checkbox.setVisible(true);
    partial_download_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    partial_download_checkbox.setRolloverEnabled(false);
    partial_download_checkbox.setOpaque(false);
    partial_download_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    partial_download_checkbox.setText(LOC.G("Disable partial downloads?"));
    partial_download_checkbox.setBounds(new Rectangle(116, 399, 210, 15));
    partial_download_checkbox.setBackground(Color.lightGray);
    account_expire_delete.setToolTipText(LOC.G("Deletes the account after the specified days are up."));
    account_expire_delete.setVisible(true);
    account_expire_delete.setHorizontalTextPosition(SwingConstants.RIGHT);
    account_expire_delete.setRolloverEnabled(false);
    account_expire_delete.setOpaque(false);
    account_expire_delete.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    account_expire_delete.setText(LOC.G("Auto delete the account also?"));
    account_expire_delete.setBounds(new Rectangle(217, 467, 208, 15));
    account_expire_delete.setBackground(Color.lightGray);
    macb_always_checkbox.setToolTipText(LOC.G("Preserves file types and creators of files that don't have resource forks."));
    macb_always_checkbox.setVisible(true);
    macb_always_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    macb_always_checkbox.setRolloverEnabled(false);
    macb_always_checkbox.setOpaque(false);
    macb_always_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    macb_always_checkbox.setText(LOC.G("Always Encode?"));
    macb_always_checkbox.setBounds(new Rectangle(301, 9, 130, 19));
    macb_always_checkbox.setBackground(Color.lightGray);
    macb_always_d_checkbox.setToolTipText(LOC.G("Ensures files uploaded are not in MacBinary form still."));
    macb_always_d_checkbox.setVisible(true);
    macb_always_d_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    macb_always_d_checkbox.setRolloverEnabled(false);
    macb_always_d_checkbox.setOpaque(false);
    macb_always_d_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    macb_always_d_checkbox.setText(LOC.G("Always Decode?"));
    macb_always_d_checkbox.setBounds(new Rectangle(426, 9, 150, 20));
    macb_always_d_checkbox.setBackground(Color.lightGray);
    min_download_speed_field.setToolTipText(LOC.G("In K/sec.  Zero means infinite."));
    min_download_speed_field.setVisible(true);
    min_download_speed_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    min_download_speed_field.setBounds(new Rectangle(272, 97, 60, 20));
    jLabel48.setVisible(true);
    jLabel48.setText(LOC.G("(K/sec, 0=infinite)"));
    jLabel48.setBounds(new Rectangle(335, 97, 130, 20));
    jLabel48.setForeground(Color.black);
    jLabel48.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel48.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel48.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel49.setVisible(true);
    jLabel49.setText(LOC.G("Minimum Download Speed"));
    jLabel49.setBounds(new Rectangle(116, 101, 160, 15));
    jLabel49.setForeground(Color.black);
    jLabel49.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel49.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel49.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    Login_Restrictions.setVisible(true);
    Login_Restrictions.setLayout(borderLayout25);
    jLabel24.setVisible(true);
    jLabel24.setText(LOC.G("IP Restrictions"));
    jLabel24.setBounds(new Rectangle(128, 147, 140, 20));
    jLabel24.setForeground(Color.black);
    jLabel24.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel24.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel22.setVisible(true);
    jLabel22.setText(LOC.G("Allow User to Connect on These Days"));
    jLabel22.setBounds(new Rectangle(128, 78, 210, 16));
    jLabel22.setForeground(Color.black);
    jLabel22.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel22.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // Per the tooltip and the label beside it, -1 disables logins for the account and 0 means no
    // limit. The field itself accepts any text.
    max_logins_field.setToolTipText(LOC.G("Maximum users with this username allowed in at one time.  minus one disables, and zero is infinite."));
    max_logins_field.setVisible(true);
    max_logins_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_logins_field.setBounds(new Rectangle(277, 8, 50, 20));
    jLabel2.setVisible(true);
    jLabel2.setText(LOC.G("(-1=disable, 0=infinite)"));
    jLabel2.setBounds(new Rectangle(331, 8, 150, 20));
    jLabel2.setForeground(Color.black);
    jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel1.setVisible(true);
    jLabel1.setText(LOC.G("Max Simultaneous Logins:"));
    jLabel1.setBounds(new Rectangle(128, 13, 170, 11));
    jLabel1.setForeground(Color.black);
    jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel14.setVisible(true);
    jLabel14.setText(LOC.G("Max Logins Per Unique IP"));
    jLabel14.setBounds(new Rectangle(128, 32, 170, 20));
    jLabel14.setForeground(Color.black);
    jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel14.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel18.setVisible(true);
    jLabel18.setText(LOC.G("(0=infinite)"));
    jLabel18.setBounds(new Rectangle(326, 33, 85, 18));
    jLabel18.setForeground(Color.black);
    jLabel18.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel18.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_logins_ip_field.setToolTipText(LOC.G("Max logins from the same IP.  Like 2 logins per IP for an anonymous account."));
    max_logins_ip_field.setVisible(true);
    max_logins_ip_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_logins_ip_field.setBounds(new Rectangle(274, 32, 50, 20));
    ip_restrictions_pane.setBounds(new Rectangle(128, 186, 312, 50));
    ip_restrictions_pane.setVisible(true);
    ip_list_field.setToolTipText(LOC.G("Listing of when these settings take effect.  ctr-a to select all."));
    ip_list_field.setVisible(true);
    ip_list_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    day_of_week1.setAlignmentY((float) 0.0);
    day_of_week1.setVisible(true);
    day_of_week1.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week1.setRolloverEnabled(false);
    day_of_week1.setOpaque(false);
    day_of_week1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    day_of_week1.setText(LOC.G("Sun"));
    // The day boxes run left to right 60 pixels apart from x 128: day_of_week1 is Sunday at 128
    // and day_of_week7 is Saturday at 488.
    day_of_week1.setBounds(new Rectangle(128, 96, 60, 20));
    day_of_week1.setBackground(Color.lightGray);
    day_of_week2.setAlignmentY((float) 0.0);
    day_of_week2.setVisible(true);
    day_of_week2.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week2.setRolloverEnabled(false);
    day_of_week2.setOpaque(false);
    day_of_week2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    day_of_week2.setText(LOC.G("Mon"));
    day_of_week2.setBounds(new Rectangle(188, 96, 60, 20));
    day_of_week2.setBackground(Color.lightGray);
    day_of_week3.setAlignmentY((float) 0.0);
    day_of_week3.setVisible(true);
    day_of_week3.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week3.setRolloverEnabled(false);
    day_of_week3.setOpaque(false);
    day_of_week3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    day_of_week3.setText(LOC.G("Tues"));
    day_of_week3.setBounds(new Rectangle(248, 96, 60, 20));
    day_of_week3.setBackground(Color.lightGray);
    day_of_week4.setAlignmentY((float) 0.0);
    day_of_week4.setVisible(true);
    day_of_week4.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week4.setRolloverEnabled(false);
    day_of_week4.setOpaque(false);
    day_of_week4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    day_of_week4.setText(LOC.G("Wed"));
    day_of_week4.setBounds(new Rectangle(308, 96, 60, 20));
    day_of_week4.setBackground(Color.lightGray);
    day_of_week5.setAlignmentY((float) 0.0);
    day_of_week5.setVisible(true);
    day_of_week5.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week5.setRolloverEnabled(false);
    day_of_week5.setOpaque(false);
    day_of_week5.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    day_of_week5.setText(LOC.G("Thu"));
    day_of_week5.setBounds(new Rectangle(368, 96, 60, 20));
    day_of_week5.setBackground(Color.lightGray);
    day_of_week6.setAlignmentY((float) 0.0);
    day_of_week6.setVisible(true);
    day_of_week6.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week6.setRolloverEnabled(false);
    day_of_week6.setOpaque(false);
    day_of_week6.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    day_of_week6.setText(LOC.G("Fri"));
    day_of_week6.setBounds(new Rectangle(428, 96, 60, 20));
    day_of_week6.setBackground(Color.lightGray);
    day_of_week7.setAlignmentY((float) 0.0);
    day_of_week7.setVisible(true);
    day_of_week7.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week7.setRolloverEnabled(false);
    day_of_week7.setOpaque(false);
    day_of_week7.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    day_of_week7.setText(LOC.G("Sat"));
    day_of_week7.setBounds(new Rectangle(488, 96, 60, 20));
    day_of_week7.setBackground(Color.lightGray);
    add_ip_restriction_button.setToolTipText(LOC.G("Add an IP restriction."));
    add_ip_restriction_button.setVisible(true);
    add_ip_restriction_button.setBounds(new Rectangle(338, 166, 103, 20));
    add_ip_restriction_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    add_ip_restriction_button.setText(LOC.G("Add"));
    logins_ip_auto_kick_c.setAlignmentY((float) 0.0);
    logins_ip_auto_kick_c.setToolTipText(LOC.G("Ex...with a max of 1, if a user logs in again, their previous session is kicked."));
    logins_ip_auto_kick_c.setVisible(true);
    logins_ip_auto_kick_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    logins_ip_auto_kick_c.setRolloverEnabled(false);
    logins_ip_auto_kick_c.setOpaque(false);
    logins_ip_auto_kick_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    logins_ip_auto_kick_c.setText(LOC.G("Auto kick oldest session if exceeded?"));
    logins_ip_auto_kick_c.setBounds(new Rectangle(386, 32, 340, 20));
    logins_ip_auto_kick_c.setBackground(Color.lightGray);
    remove_ip_restriction_button.setToolTipText(LOC.G("Remove an IP restriction."));
    remove_ip_restriction_button.setVisible(true);
    remove_ip_restriction_button.setBounds(new Rectangle(128, 166, 103, 20));
    remove_ip_restriction_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remove_ip_restriction_button.setText(LOC.G("Remove"));
    edit_ip_restriction_button.setToolTipText(LOC.G("Edit an IP restriction."));
    edit_ip_restriction_button.setVisible(true);
    edit_ip_restriction_button.setBounds(new Rectangle(233, 166, 103, 20));
    edit_ip_restriction_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    edit_ip_restriction_button.setText(LOC.G("Edit"));
    ignore_max_logins_c.setAlignmentY((float) 0.0);
    ignore_max_logins_c.setToolTipText(LOC.G("Allow login even when the server is full.  Good for a search account, or a remote admin account."));
    ignore_max_logins_c.setVisible(true);
    ignore_max_logins_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    ignore_max_logins_c.setRolloverEnabled(false);
    ignore_max_logins_c.setOpaque(false);
    ignore_max_logins_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    ignore_max_logins_c.setText(LOC.G("Ignore server's max user setting and always allow login?"));
    ignore_max_logins_c.setBounds(new Rectangle(128, 54, 370, 20));
    ignore_max_logins_c.setBackground(Color.lightGray);
    jLabel45.setVisible(false);
    jLabel45.setText(LOC.G("Start Dir:"));
    jLabel45.setBounds(new Rectangle(162, 394, 70, 20));
    jLabel45.setForeground(Color.black);
    jLabel45.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel45.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel45.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // Hidden together with jLabel45. Per its tooltip, a start directory does not confine the user.
    root_dir_field.setToolTipText(LOC.G("Directory the user will start in.  This is not a way to do security...a user can get around this."));
    root_dir_field.setVisible(false);
    root_dir_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    root_dir_field.setBounds(new Rectangle(218, 393, 127, 25));
    jLabel13.setVisible(true);
    jLabel13.setText(LOC.G("Welcome Message:"));
    jLabel13.setBounds(new Rectangle(124, 35, 188, 20));
    jLabel13.setForeground(Color.black);
    jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel13.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    welcome_message_scroll_pane.setBounds(new Rectangle(121, 57, 428, 62));
    welcome_message_scroll_pane.setVisible(true);
    welcome_message_scroll_pane.setPreferredSize(new Dimension(422, 18));
    welcome_message_field.setToolTipText(LOC.G("Welcome message to be tacked on to the server message when the user logs in."));
    welcome_message_field.setVisible(true);
    welcome_message_field.setPreferredSize(new Dimension(418, 14));
    welcome_message_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    Admin_Settings.setVisible(true);
    Admin_Settings.setLayout(borderLayout13);
    jLabel35.setBounds(new Rectangle(8, 4, 109, 20));
    jLabel35.setVisible(true);
    jLabel35.setText(LOC.G("SITE Commands"));
    jLabel35.setForeground(Color.black);
    jLabel35.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel36.setBounds(new Rectangle(3, 4, 201, 20));
    jLabel36.setVisible(true);
    jLabel36.setText(LOC.G("Server Remote Admin Settings"));
    jLabel36.setForeground(Color.black);
    jLabel36.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    add_group_button.setToolTipText(LOC.G("Create new group."));
    add_group_button.setVisible(true);
    add_group_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    setLocation(new Point(5, 40));
    // The content pane uses borderLayout10: main_split goes in the centre and jPanel1 along the
    // south edge.
    getContentPane().setLayout(borderLayout10);
    Events.setLayout(borderLayout19);
    Events.setVisible(true);
    emailFromLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailFromLabel.setForeground(Color.black);
    emailFromLabel.setText(LOC.G("FROM:"));
    emailFromLabel.setVisible(true);
    emailFromLabel.setBounds(new Rectangle(5, 9, 43, 20));
    event_dir_data.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_dir_data.setVisible(true);
    event_dir_data.setPreferredSize(new Dimension(280, 19));
    event_add_button.setText(LOC.G("Add Event"));
    event_add_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_add_button.setRolloverEnabled(false);
    event_add_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_add_button.setVisible(true);
    event_add_button.setToolTipText(LOC.G("Add a new event."));
    event_add_button.setAlignmentY((float) 0.0);
    event_add_button.setPreferredSize(new Dimension(150, 29));
    event_add_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_add_buttonActionPerformed(e);
      }
    });
    email_from_data.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    email_from_data.setVisible(true);
    email_from_data.setBounds(new Rectangle(87, 9, 303, 20));
    email_body_pane.setVisible(true);
    event_user_action_list.setBounds(new Rectangle(87, 37, 234, 22));
    event_list.setToolTipText("");
    event_list.setEnabled(true);
    event_list.setVisible(true);
    event_list.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // Only one event can be selected at a time.
    event_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    event_list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        event_listValueChanged(e);
      }
    });
    emailSubjectLabel.setBounds(new Rectangle(5, 90, 60, 20));
    emailSubjectLabel.setVisible(true);
    emailSubjectLabel.setText(LOC.G("SUBJECT:"));
    emailSubjectLabel.setForeground(Color.black);
    emailSubjectLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel210.setVisible(true);
    jLabel210.setText(LOC.G("Body:"));
    jLabel210.setForeground(Color.black);
    jLabel210.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    eventLabel.setBounds(new Rectangle(8, 37, 80, 20));
    eventLabel.setVisible(true);
    eventLabel.setText(LOC.G("When a user"));
    eventLabel.setForeground(Color.black);
    eventLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_copy_button.setText(LOC.G("Duplicate Event"));
    event_copy_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_copy_button_actionPerformed(e);
      }
    });
    event_copy_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_copy_button.setSize(new Dimension(10, 29));
    event_copy_button.setRolloverEnabled(false);
    event_copy_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_copy_button.setVisible(true);
    event_copy_button.setToolTipText(LOC.G("Duplicate an email event."));
    event_copy_button.setAlignmentY((float) 0.0);
    event_copy_button.setPreferredSize(new Dimension(150, 29));
    emailToLabel.setBounds(new Rectangle(5, 30, 26, 20));
    emailToLabel.setVisible(true);
    emailToLabel.setText(LOC.G("TO:"));
    emailToLabel.setForeground(Color.black);
    emailToLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_remove_button.setAlignmentY((float) 0.0);
    event_remove_button.setPreferredSize(new Dimension(150, 29));
    event_remove_button.setToolTipText(LOC.G("Remove this event from the list."));
    event_remove_button.setVisible(true);
    event_remove_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_remove_button.setRolloverEnabled(false);
    event_remove_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_remove_button.setText(LOC.G("Delete Event"));
    event_remove_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_remove_buttonActionPerformed(e);
      }
    });
    email_subject_data.setBounds(new Rectangle(87, 90, 425, 20));
    email_subject_data.setVisible(true);
    email_subject_data.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    email_to_data.setBounds(new Rectangle(87, 29, 303, 20));
    email_to_data.setVisible(true);
    email_to_data.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_list_pane.setVisible(true);
    test_email_button.setText(LOC.G("Send Test Message"));
    test_email_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        test_email_buttonActionPerformed(e);
      }
    });
    test_email_button.setBounds(new Rectangle(371, 9, 168, 33));
    test_email_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    test_email_button.setRolloverEnabled(false);
    test_email_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    test_email_button.setVisible(true);
    test_email_button.setToolTipText(LOC.G("Sends a test message to see if the addresses are correct."));
    test_email_button.setAlignmentY((float) 0.0);
    test_email_button.setPreferredSize(new Dimension(126, 30));
    jPanel2.setLayout(borderLayout2);
    add_copy_remove_user_panel.setLayout(gridLayout1);
    jPanel6.setLayout(borderLayout3);
    vfs_dir_cb_panel.setPreferredSize(new Dimension(150, 1));
    vfs_dir_cb_panel.setLayout(null);
    jPanel8.setBorder(BorderFactory.createEtchedBorder());
    jPanel8.setPreferredSize(new Dimension(1, 85));
    jPanel8.setLayout(borderLayout14);
    // Short.MAX_VALUE is a size layouts treat as unbounded. The column may grow in height but
    // stays 30 pixels wide.
    vfs_button_panel.setMaximumSize(new Dimension(30, Short.MAX_VALUE));
    vfs_button_panel.setMinimumSize(new Dimension(30, 155));
    vfs_button_panel.setPreferredSize(new Dimension(30, 136));
    vfs_button_panel.setLayout(null);
    jPanel10.setLayout(borderLayout5);
    // The same unbounded-height rule applies here, with the width capped at 32.
    user_files_panel.setMaximumSize(new Dimension(32, 32767));
    user_files_panel.setLayout(borderLayout6);
    jPanel12.setLayout(borderLayout7);
    server_files_panel.setLayout(borderLayout8);
    jPanel14.setLayout(borderLayout9);
    jPanel17.setPreferredSize(new Dimension(350, 1));
    jPanel17.setLayout(null);
    jPanel18.setLayout(null);
    jPanel20.setLayout(null);
    jPanel21.setLayout(borderLayout16);
    jPanel22.setLayout(flowLayout2);
    jPanel23.setLayout(borderLayout17);
    events_panel.setLayout(flowLayout1);
    jPanel26.setPreferredSize(new Dimension(1, 55));
    jPanel26.setLayout(null);
    jPanel27.setLayout(borderLayout20);
    event_email_panel.setBorder(BorderFactory.createEtchedBorder());
    event_email_panel.setPreferredSize(new Dimension(550, 310));
    event_email_panel.setLayout(null);
    require_encryption_c.setBackground(Color.lightGray);
    require_encryption_c.setText(LOC.G("Require encryption?"));
    require_encryption_c.setBounds(new Rectangle(129, 271, 150, 20));
    require_encryption_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    require_encryption_c.setOpaque(false);
    require_encryption_c.setRolloverEnabled(false);
    require_encryption_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    require_encryption_c.setVisible(true);
    require_encryption_c.setToolTipText(LOC.G("Do not allow login if user is not using encryption."));
    require_encryption_c.setAlignmentY((float) 0.0);
    email_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    email_field.setBounds(new Rectangle(461, 4, 244, 20));
    emailLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailLabel.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel.setForeground(Color.black);
    emailLabel.setText(LOC.G("Email:(optional)"));
    emailLabel.setVisible(true);
    emailLabel.setBounds(new Rectangle(364, 4, 100, 20));
    email_cc_data.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    email_cc_data.setVisible(true);
    email_cc_data.setBounds(new Rectangle(87, 50, 303, 20));
    emailCCLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailCCLabel.setForeground(Color.black);
    emailCCLabel.setText(LOC.G("CC:"));
    emailCCLabel.setVisible(true);
    emailCCLabel.setBounds(new Rectangle(5, 51, 33, 20));
    email_bcc_data.setBounds(new Rectangle(87, 70, 303, 20));
    email_bcc_data.setVisible(true);
    email_bcc_data.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailBccLabel.setBounds(new Rectangle(5, 70, 40, 20));
    emailBccLabel.setVisible(true);
    emailBccLabel.setText(LOC.G("BCC:"));
    emailBccLabel.setForeground(Color.black);
    emailBccLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jPanel1.setPreferredSize(new Dimension(10, 30));
    jPanel1.setLayout(borderLayout1);
    apply_button.setText(LOC.G("Save All Changes Made"));
    apply_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        apply_buttonActionPerformed(e);
      }
    });
    jLabel40.setBounds(new Rectangle(10, 115, 39, 20));
    remote_pass_field.setBounds(new Rectangle(302, 88, 150, 20));
    // Pressing Enter in the remote name, URL, user, password or path field fires the same save as
    // remote_save_button. The key listeners on those fields see each keystroke separately.
    remote_pass_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_pass_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_pass_field_keyReleased(e);
      }
    });
    remote_user_field.setBounds(new Rectangle(77, 88, 150, 20));
    remote_user_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_user_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_user_field_keyReleased(e);
      }
    });
    remote_pass_label.setBounds(new Rectangle(235, 88, 69, 20));
    remote_user_label.setBounds(new Rectangle(10, 88, 69, 20));
    remote_save_button.setBounds(new Rectangle(549, 143, 80, 20));
    remote_cancel_button.setBounds(new Rectangle(469, 143, 80, 20));
    remote_dir_field.setBounds(new Rectangle(77, 115, 375, 20));
    remote_dir_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_dir_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_dir_field_keyReleased(e);
      }
    });
    remote_url_field.setBounds(new Rectangle(77, 59, 555, 20));
    remote_url_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_url_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_url_field_keyReleased(e);
      }
    });
    remote_url_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_url_field.setVisible(true);
    remote_url_field.setToolTipText(LOC.G("URL representation of this item."));
    jLabel28.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel28.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel28.setForeground(Color.black);
    jLabel28.setText("URL:");
    jLabel28.setBounds(new Rectangle(10, 59, 43, 20));
    jLabel28.setVisible(true);
    remote_FILE_radio.setBounds(new Rectangle(7, 6, 55, 21));
    // All four protocol radios, FILE, FTP, FTPS and SFTP, call remote_FILE_radio_actionPerformed.
    // That one handler serves every protocol choice.
    remote_FILE_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    remote_FILE_radio.setText(LOC.G("FILE"));
    remote_FILE_radio.setToolTipText("");
    remote_FTP_radio.setToolTipText("");
    remote_FTP_radio.setText("FTP");
    remote_FTP_radio.setBounds(new Rectangle(63, 6, 55, 21));
    remote_FTP_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    remote_SFTP_radio.setBounds(new Rectangle(173, 6, 59, 21));
    remote_SFTP_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    remote_SFTP_radio.setText("SFTP");
    remote_FTPS_radio.setToolTipText("");
    remote_FTPS_radio.setText("FTPS");
    remote_FTPS_radio.setBounds(new Rectangle(115, 6, 59, 21));
    remote_FTPS_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    Misc.setLayout(null);
    jSplitPane3.setMinimumSize(new Dimension(300, 71));
    jPanel21.setMinimumSize(new Dimension(160, 51));
    jPanel21.setPreferredSize(new Dimension(160, 159));
    jPanel20.setMinimumSize(new Dimension(1, 50));
    jPanel20.setPreferredSize(new Dimension(1, 50));
    pick_sound_button.setAlignmentY((float) 0.0);
    pick_sound_button.setOpaque(false);
    pick_sound_button.setToolTipText(LOC.G("Pick a sound to be played when this user connects."));
    pick_sound_button.setVisible(true);
    pick_sound_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    pick_sound_button.setRolloverEnabled(false);
    pick_sound_button.setBounds(new Rectangle(394, 27, 153, 31));
    pick_sound_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    pick_sound_button.setText(LOC.G("Attach Sound..."));
    pick_sound_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pick_sound_buttonActionPerformed(e);
      }
    });
    remove_button.setToolTipText(LOC.G("Delete user."));
    remove_button.setVisible(true);
    remove_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remove_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove_buttonActionPerformed(e);
      }
    });
    add_copy_remove_user_panel.setMinimumSize(new Dimension(120, 30));
    add_copy_remove_user_panel.setPreferredSize(new Dimension(0, 30));
    user_count_panel.setMinimumSize(new Dimension(120, 30));
    user_count_panel.setPreferredSize(new Dimension(0, 30));
    server_files_panel.setMinimumSize(new Dimension(0, 59));
    jPanel12.setMinimumSize(new Dimension(0, 36));
    dir_split.setBorder(null);
    dir_split.setDividerSize(15);
    dir_split.setLastDividerLocation(180);
    // The one-touch arrows collapse either side of the split. 180 is the divider position restored
    // when a collapsed side is reopened.
    dir_split.setOneTouchExpandable(true);
    filename_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    filename_label.setHorizontalAlignment(SwingConstants.LEFT);
    filename_label.setForeground(Color.black);
    filename_label.setText(LOC.G("Name:"));
    filename_label.setVisible(true);
    filename_label.setBounds(new Rectangle(10, 30, 69, 20));
    remote_file_name_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_file_name_field.setToolTipText(LOC.G("Login info for remote server."));
    remote_file_name_field.setVisible(true);
    remote_file_name_field.setBounds(new Rectangle(77, 31, 226, 20));
    remote_file_name_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    i_dir.setMinimumSize(new Dimension(30, 27));
    i_dir.setPreferredSize(new Dimension(30, 27));
    i_dir.setToolTipText(LOC.G("Select a User to link to."));
    // The action command is the only per-box string on these i_ checkboxes. A listener shared by
    // several of them can read it through ActionEvent.getActionCommand.
    i_dir.setActionCommand("dir");
    i_dir.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        i_dir_actionPerformed(e);
      }
    });
    i_max_login_time.setToolTipText(LOC.G("Select a User to link to."));
    i_max_login_time.setActionCommand("max_login_time");
    i_max_login_time.setBounds(new Rectangle(2, 5, 110, 25));
    i_max_login_time.setPreferredSize(new Dimension(30, 27));
    i_max_login_time.setMinimumSize(new Dimension(30, 27));
    i_max_idle_time.setMinimumSize(new Dimension(30, 27));
    i_max_idle_time.setPreferredSize(new Dimension(30, 27));
    i_max_idle_time.setBounds(new Rectangle(2, 29, 110, 25));
    i_max_idle_time.setToolTipText(LOC.G("Select a User to link to."));
    i_max_idle_time.setActionCommand("max_idle_time");
    i_speed_limit_upload.setToolTipText(LOC.G("Select a User to link to."));
    i_speed_limit_upload.setActionCommand("speed_limit_upload");
    i_speed_limit_upload.setBounds(new Rectangle(2, 54, 110, 25));
    i_speed_limit_upload.setPreferredSize(new Dimension(30, 27));
    i_speed_limit_upload.setMinimumSize(new Dimension(30, 27));
    i_speed_limit_download.setMinimumSize(new Dimension(30, 27));
    i_speed_limit_download.setPreferredSize(new Dimension(30, 27));
    i_speed_limit_download.setBounds(new Rectangle(2, 76, 110, 25));
    i_speed_limit_download.setToolTipText(LOC.G("Select a User to link to."));
    i_speed_limit_download.setActionCommand("speed_limit_download");
    i_min_download_speed.setToolTipText(LOC.G("Select a User to link to."));
    i_min_download_speed.setActionCommand("min_download_speed");
    i_min_download_speed.setBounds(new Rectangle(2, 101, 110, 25));
    i_min_download_speed.setPreferredSize(new Dimension(30, 27));
    i_min_download_speed.setMinimumSize(new Dimension(30, 27));
    i_ratio.setMinimumSize(new Dimension(30, 27));
    i_ratio.setPreferredSize(new Dimension(30, 27));
    i_ratio.setBounds(new Rectangle(2, 123, 110, 25));
    i_ratio.setToolTipText(LOC.G("Select a User to link to."));
    i_ratio.setActionCommand("ratio");
    i_max_download_amount.setMinimumSize(new Dimension(30, 27));
    i_max_download_amount.setPreferredSize(new Dimension(30, 27));
    i_max_download_amount.setBounds(new Rectangle(2, 312, 110, 25));
    i_max_download_amount.setToolTipText(LOC.G("Select a User to link to."));
    i_max_download_amount.setActionCommand("max_download_amount");
    i_partial_download.setMinimumSize(new Dimension(30, 27));
    i_partial_download.setPreferredSize(new Dimension(30, 27));
    i_partial_download.setBounds(new Rectangle(2, 399, 110, 25));
    i_partial_download.setToolTipText(LOC.G("Select a User to link to."));
    i_partial_download.setActionCommand("partial_download");
    i_account_expire.setMinimumSize(new Dimension(30, 27));
    i_account_expire.setPreferredSize(new Dimension(30, 27));
    i_account_expire.setBounds(new Rectangle(2, 427, 110, 25));
    i_account_expire.setToolTipText(LOC.G("Select a User to link to."));
    i_account_expire.setActionCommand("account_expire");
    i_max_logins_ip.setMinimumSize(new Dimension(30, 30));
    i_max_logins_ip.setOpaque(false);
    i_max_logins_ip.setPreferredSize(new Dimension(30, 30));
    i_max_logins_ip.setBounds(new Rectangle(13, 30, 110, 25));
    i_max_logins_ip.setToolTipText(LOC.G("Select a User to link to."));
    i_max_logins_ip.setActionCommand("max_logins_ip");
    i_ignore_max_logins.setToolTipText(LOC.G("Select a User to link to."));
    i_ignore_max_logins.setActionCommand("ignore_max_logins");
    i_ignore_max_logins.setBounds(new Rectangle(13, 54, 110, 25));
    i_ignore_max_logins.setPreferredSize(new Dimension(30, 30));
    i_ignore_max_logins.setMinimumSize(new Dimension(30, 30));
    i_ignore_max_logins.setOpaque(false);
    i_day_of_week_allow.setToolTipText(LOC.G("Select a User to link to."));
    i_day_of_week_allow.setActionCommand("day_of_week_allow");
    i_day_of_week_allow.setBounds(new Rectangle(13, 78, 110, 25));
    i_day_of_week_allow.setPreferredSize(new Dimension(30, 30));
    i_day_of_week_allow.setMinimumSize(new Dimension(30, 30));
    i_day_of_week_allow.setOpaque(false);
    i_ip_list.setToolTipText(LOC.G("Select a User to link to."));
    i_ip_list.setActionCommand("ip_list");
    i_ip_list.setBounds(new Rectangle(13, 147, 110, 25));
    i_ip_list.setPreferredSize(new Dimension(30, 30));
    i_ip_list.setMinimumSize(new Dimension(30, 30));
    i_ip_list.setOpaque(false);
    i_require_encryption.setToolTipText(LOC.G("Select a User to link to."));
    i_require_encryption.setActionCommand("require_encryption");
    i_require_encryption.setBounds(new Rectangle(13, 271, 110, 25));
    i_require_encryption.setPreferredSize(new Dimension(30, 30));
    i_require_encryption.setMinimumSize(new Dimension(30, 30));
    i_require_encryption.setOpaque(false);
    i_max_logins.setToolTipText(LOC.G("Select a User to link to."));
    i_max_logins.setActionCommand("max_logins");
    i_max_logins.setBounds(new Rectangle(13, 6, 110, 25));
    i_max_logins.setPreferredSize(new Dimension(30, 30));
    i_max_logins.setMinimumSize(new Dimension(30, 30));
    i_max_logins.setOpaque(false);
    i_site.setMinimumSize(new Dimension(30, 27));
    i_site.setPreferredSize(new Dimension(30, 27));
    i_site.setToolTipText(LOC.G("Select a User to link to."));
    i_site.setActionCommand("site");
    i_welcome_message.setMinimumSize(new Dimension(30, 27));
    i_welcome_message.setPreferredSize(new Dimension(30, 27));
    i_welcome_message.setBounds(new Rectangle(2, 35, 110, 25));
    i_welcome_message.setToolTipText(LOC.G("Select a User to link to."));
    i_welcome_message.setActionCommand("welcome_message");
    i_macb_on.setMinimumSize(new Dimension(30, 27));
    i_macb_on.setPreferredSize(new Dimension(30, 27));
    i_macb_on.setBounds(new Rectangle(2, 9, 110, 25));
    i_macb_on.setToolTipText(LOC.G("Select a User to link to."));
    i_macb_on.setActionCommand("macbinary_enabled");
    i_events.setMinimumSize(new Dimension(30, 27));
    i_events.setPreferredSize(new Dimension(30, 27));
    i_events.setBounds(new Rectangle(2, 3, 110, 25));
    i_events.setToolTipText(LOC.G("Select a User to link to."));
    i_events.setActionCommand("events");
    emailLabel1.setBounds(new Rectangle(116, 3, 248, 20));
    emailLabel1.setVisible(true);
    // Per this label, ticking i_events makes every event setting come from the linked user.
    emailLabel1.setText(LOC.G("(if selected, all event settings are inherited)"));
    emailLabel1.setForeground(Color.black);
    emailLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    i_char_encoding.setToolTipText(LOC.G("Select a User to link to."));
    i_char_encoding.setActionCommand("char_encoding");
    i_char_encoding.setBounds(new Rectangle(2, 124, 110, 25));
    i_char_encoding.setPreferredSize(new Dimension(30, 27));
    i_char_encoding.setMinimumSize(new Dimension(30, 27));
    jLabel83.setToolTipText("");
    jLabel83.setBounds(new Rectangle(123, 124, 205, 20));
    jLabel83.setVisible(true);
    jLabel83.setText(LOC.G("Default Character Encoding (FTP) :"));
    jLabel83.setForeground(Color.black);
    jLabel83.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel83.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel83.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    char_encoding.setBounds(new Rectangle(328, 124, 228, 25));
    emailLabel2.setBounds(new Rectangle(461, 25, 343, 20));
    emailLabel2.setVisible(true);
    emailLabel2.setToolTipText("");
    // Per this label, the address typed into email_field replaces %user_email% in event emails.
    emailLabel2.setText(LOC.G("Replaces %user_email% variable below when email is sent."));
    emailLabel2.setForeground(Color.black);
    emailLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jPanel27.setBounds(new Rectangle(4, 119, 542, 184));
    jPanel4.setBorder(BorderFactory.createEtchedBorder());
    jPanel4.setPreferredSize(new Dimension(550, 230));
    jPanel4.setLayout(null);
    eventLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    eventLabel1.setForeground(Color.black);
    eventLabel1.setText(LOC.G("do this event."));
    eventLabel1.setVisible(true);
    eventLabel1.setBounds(new Rectangle(325, 37, 102, 20));
    event_if_list.setBounds(new Rectangle(118, 96, 350, 22));
    event_if_list.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_if_list_actionPerformed(e);
      }
    });
    event_now_cb.setBounds(new Rectangle(8, 166, 181, 22));
    // Starts selected. Together with event_always_cb and the button groups formed near the end of
    // jbInit, this makes a new event default to running immediately.
    event_now_cb.setSelected(true);
    event_now_cb.setText(LOC.G("Do event immediately."));
    event_after_cb.setText(LOC.G("Do event after they"));
    event_after_cb.setBounds(new Rectangle(8, 192, 154, 22));
    event_after_list.setBounds(new Rectangle(162, 192, 297, 22));
    // A panel one pixel tall with a black line border draws a horizontal rule 540 pixels wide
    // across jPanel4. jPanel11 does the same at y 29.
    jPanel5.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel5.setBounds(new Rectangle(5, 151, 540, 1));
    emailVariablesLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailVariablesLabel1.setForeground(Color.black);
    emailVariablesLabel1.setText(LOC.G("Variables / Templates :"));
    emailVariablesLabel1.setVisible(true);
    emailVariablesLabel1.setToolTipText("");
    emailVariablesLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
    email_variables_list.setPreferredSize(new Dimension(250, 27));
    email_variables_list.setBounds(new Rectangle(292, 0, 250, 27));
    email_variables_list.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        email_variables_list_actionPerformed(e);
      }
    });
    jPanel3.setMinimumSize(new Dimension(120, 41));
    jPanel3.setPreferredSize(new Dimension(190, 27));
    jPanel3.setLayout(borderLayout12);
    eventLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    eventLabel2.setForeground(Color.black);
    eventLabel2.setText(LOC.G("Action:"));
    eventLabel2.setVisible(true);
    eventLabel2.setBounds(new Rectangle(93, 3, 45, 20));
    event_action_list.setBounds(new Rectangle(136, 3, 289, 22));
    event_action_list.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_action_list_actionPerformed(e);
      }
    });
    FTPUsersDirLabel.setVisible(true);
    FTPUsersDirLabel.setText(LOC.G("FTP Dir:"));
    FTPUsersDirLabel.setForeground(Color.black);
    FTPUsersDirLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jPanel11.setBounds(new Rectangle(5, 29, 540, 1));
    jPanel11.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel13.setMinimumSize(new Dimension(500, 30));
    jPanel13.setPreferredSize(new Dimension(550, 30));
    jPanel13.setLayout(borderLayout15);
    event_ftp_dir_panel.setBounds(new Rectangle(110, 122, 347, 24));
    event_plugin_panel.setBorder(BorderFactory.createEtchedBorder());
    event_plugin_panel.setPreferredSize(new Dimension(550, 40));
    jLabel211.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel211.setForeground(Color.black);
    jLabel211.setText(LOC.G("Select a plugin to run :"));
    jLabel211.setVisible(true);
    event_plugin_list.setMinimumSize(new Dimension(146, 27));
    event_plugin_list.setPreferredSize(new Dimension(350, 27));
    email_body_data.setToolTipText("");
    email_body_data.setLineWrap(true);
    email_body_data.setWrapStyleWord(true);
    email_body_data.setVisible(true);
    email_body_data.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_apply_button.setAlignmentY((float) 0.0);
    event_apply_button.setToolTipText(LOC.G("Save the changes to this variable."));
    event_apply_button.setVisible(true);
    event_apply_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_apply_button.setRolloverEnabled(false);
    event_apply_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_apply_button.setText(LOC.G("Apply"));
    event_apply_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_apply_buttonActionPerformed(e);
      }
    });
    apply_button_panel.setPreferredSize(new Dimension(550, 30));
    apply_button_panel.setLayout(borderLayout11);
    apply_button_panel.setMinimumSize(new Dimension(500, 30));
    events_panel_pane.setPreferredSize(new Dimension(550, 339));
    events_panel_pane_panel.setPreferredSize(new Dimension(550, 670));
    events_panel_pane_panel.setLayout(gridLayout2);
    jLabel23.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel23.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel23.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel23.setForeground(Color.black);
    jLabel23.setBounds(new Rectangle(153, 293, 452, 16));
    // This message is split over jLabel23, jLabel27 and jLabel29, stacked 17 pixels apart at y
    // 293, 310 and 327. Changing one line's text or position means checking the other two.
    jLabel23.setText(LOC.G("(Only applies to FTPS since FTPS can change from clear text, to encryption after"));
    jLabel23.setVisible(true);
    jLabel27.setVisible(true);
    jLabel27.setText(LOC.G("the connection has been made.  You may allow some accounts like anonymous"));
    jLabel27.setBounds(new Rectangle(153, 310, 452, 16));
    jLabel27.setForeground(Color.black);
    jLabel27.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel27.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel29.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel29.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel29.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel29.setForeground(Color.black);
    jLabel29.setBounds(new Rectangle(153, 327, 452, 16));
    jLabel29.setText(LOC.G("to be clear, while making other account require encryption.)"));
    jLabel29.setVisible(true);
    account_enabled_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // Starts disabled.
    account_enabled_checkbox.setEnabled(false);
    account_enabled_checkbox.setText("Enabled");
    account_enabled_checkbox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        account_enabled_checkbox_actionPerformed(e);
      }
    });
    jPanel15.setMinimumSize(new Dimension(400, 20));
    jPanel15.setPreferredSize(new Dimension(400, 20));
    default_user_group_permissions_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    default_user_group_permissions_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_user_group_permissions_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_user_group_permissions_label.setForeground(Color.black);
    default_user_group_permissions_label.setText(LOC.G("MacOS X / Linux / Unix"));
    default_user_group_permissions_label.setBounds(new Rectangle(123, 152, 135, 20));
    default_user_group_permissions_label.setVisible(true);
    default_privs_command_label.setVisible(true);
    default_privs_command_label.setBounds(new Rectangle(261, 198, 99, 20));
    default_privs_command_label.setText(LOC.G("Default file privs :"));
    default_privs_command_label.setForeground(Color.black);
    default_privs_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_privs_command_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_privs_command_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    default_privs_command_text.setToolTipText(LOC.G("Default permissions for uploaded files."));
    default_privs_command_text.setVisible(true);
    default_privs_command_text.setBounds(new Rectangle(360, 198, 74, 20));
    default_group_command_text.setToolTipText(LOC.G("Default group for uploaded files."));
    default_group_command_text.setVisible(true);
    default_group_command_text.setBounds(new Rectangle(360, 175, 74, 20));
    default_group_command_label.setVisible(true);
    default_group_command_label.setBounds(new Rectangle(261, 175, 94, 20));
    default_group_command_label.setText(LOC.G("Default group :"));
    default_group_command_label.setForeground(Color.black);
    default_group_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_group_command_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_group_command_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    setup_default_osx_user_stuff_button.setBounds(new Rectangle(443, 174, 107, 20));
    setup_default_osx_user_stuff_button.setText(LOC.G("Setup..."));
    setup_default_osx_user_stuff_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    setup_default_osx_user_stuff_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setup_default_osx_user_stuff_button_actionPerformed(e);
      }
    });
    default_owner_command_text.setBounds(new Rectangle(360, 151, 74, 20));
    default_owner_command_text.setVisible(true);
    default_owner_command_text.setToolTipText(LOC.G("Default owner for uploaded files. (If ftp username is invalid.)"));
    default_owner_command_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    default_owner_command_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_owner_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_owner_command_label.setForeground(Color.black);
    default_owner_command_label.setText(LOC.G("Default owner :"));
    default_owner_command_label.setBounds(new Rectangle(261, 151, 94, 20));
    default_owner_command_label.setVisible(true);
    i_owner_group_priv.setMinimumSize(new Dimension(30, 27));
    i_owner_group_priv.setPreferredSize(new Dimension(30, 27));
    i_owner_group_priv.setBounds(new Rectangle(2, 152, 110, 25));
    i_owner_group_priv.setToolTipText(LOC.G("Select a User to link to."));
    i_owner_group_priv.setActionCommand("owner_group_priv");
    max_download_amount_day_field.setBounds(new Rectangle(316, 342, 89, 20));
    max_download_amount_day_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_download_amount_day_field.setVisible(true);
    max_download_amount_day_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    jLabel212.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel212.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel212.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel212.setForeground(Color.black);
    jLabel212.setBounds(new Rectangle(408, 342, 120, 15));
    jLabel212.setText(LOC.G("(in K, 0=infinite)"));
    jLabel212.setVisible(true);
    jLabel110.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel110.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel110.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel110.setForeground(Color.black);
    jLabel110.setBounds(new Rectangle(116, 341, 211, 19));
    jLabel110.setText(LOC.G("Max Download Amount Per Day"));
    jLabel110.setVisible(true);
    i_max_download_amount_day.setToolTipText(LOC.G("Select a User to link to."));
    i_max_download_amount_day.setActionCommand("max_download_amount_day");
    i_max_download_amount_day.setBounds(new Rectangle(2, 341, 110, 25));
    i_max_download_amount_day.setPreferredSize(new Dimension(30, 27));
    i_max_download_amount_day.setMinimumSize(new Dimension(30, 27));
    event_always_cb.setSelected(true);
    event_always_cb.setText(LOC.G("Always do the event."));
    event_always_cb.setBounds(new Rectangle(8, 69, 166, 22));
    event_if_cb.setText(LOC.G("Only if they"));
    event_if_cb.setBounds(new Rectangle(8, 96, 110, 22));
    vfs_inherit_label.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD | java.awt.Font.ITALIC, 24));
    vfs_inherit_label.setVisible(false);
    vfs_inherit_label.setHorizontalAlignment(SwingConstants.CENTER);
    // A JLabel whose text begins with "<html>" renders as HTML and wraps to the label's width,
    // which plain text would not. This label starts hidden.
    vfs_inherit_label.setText("<html><body>" + LOC.G("$VFS_SETTINGS_HAVE_BEEN_INHERITED_TEXT") + "</body></html>");
    vfs_inherit_label.setBounds(new Rectangle(28, 567, 180, 27));
    jLabel213.setVisible(true);
    jLabel213.setText(LOC.G("Leave blank for no expiration."));
    jLabel213.setBounds(new Rectangle(217, 449, 212, 15));
    jLabel213.setForeground(Color.black);
    jLabel213.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel213.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel213.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel214.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel214.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel214.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel214.setForeground(Color.black);
    jLabel214.setBounds(new Rectangle(430, 427, 165, 15));
    jLabel214.setText("(mm/dd/yyyy hh:mm am/pm)");
    jLabel214.setVisible(true);
    jPanel22.setPreferredSize(new Dimension(180, 220));
    event_import_button.setPreferredSize(new Dimension(150, 29));
    event_import_button.setAlignmentY((float) 0.0);
    event_import_button.setToolTipText(LOC.G("Copy an email event from another user."));
    event_import_button.setVisible(true);
    event_import_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_import_button.setRolloverEnabled(false);
    event_import_button.setSize(new Dimension(10, 29));
    event_import_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_import_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_import_button_actionPerformed(e);
      }
    });
    event_import_button.setText(LOC.G("Copy Event"));
    event_rename_button.setPreferredSize(new Dimension(150, 29));
    event_rename_button.setAlignmentY((float) 0.0);
    event_rename_button.setToolTipText(LOC.G("Rename an email event."));
    event_rename_button.setVisible(true);
    event_rename_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_rename_button.setRolloverEnabled(false);
    event_rename_button.setSize(new Dimension(10, 29));
    event_rename_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_rename_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_rename_button_actionPerformed(e);
      }
    });
    event_rename_button.setText(LOC.G("Rename Event"));
    // event_apply_button1 at the top of the events panel and event_apply_button at the bottom
    // share one handler, so both Apply buttons do the same thing.
    event_apply_button1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_apply_buttonActionPerformed(e);
      }
    });
    event_apply_button1.setText(LOC.G("Apply"));
    event_apply_button1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_apply_button1.setRolloverEnabled(false);
    event_apply_button1.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_apply_button1.setVisible(true);
    event_apply_button1.setToolTipText(LOC.G("Save the changes to this variable."));
    event_apply_button1.setAlignmentY((float) 0.0);
    properties_button.setBounds(new Rectangle(2, 25, 25, 25));
    // properties_button and hide_button start disabled.
    properties_button.setEnabled(false);
    properties_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        properties_button_actionPerformed(e);
      }
    });
    hide_button.setBounds(new Rectangle(2, 101, 25, 25));
    hide_button.setEnabled(false);
    hide_button.setToolTipText(LOC.G("Makes item inaccessible to user. (Does not delete it.)"));
    hide_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        hide_button_actionPerformed(e);
      }
    });
    jLabel12.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel12.setText(LOC.G("Notes about this user (these are only for your reference and are not shared with the user):"));
    jLabel12.setBounds(new Rectangle(8, 81, 576, 16));
    notes_panel.setLayout(null);
    jScrollPane1.setBounds(new Rectangle(7, 102, 577, 149));
    WebInterface.setLayout(borderLayout4);
    uploadForm.setActionCommand("webInterfaceTemplate");
    uploadForm.setToolTipText("");
    uploadForm.setBounds(new Rectangle(227, 29, 190, 30));
    uploadForm.setPreferredSize(new Dimension(90, 30));
    uploadForm.setMinimumSize(new Dimension(90, 30));
    uploadForm.setOpaque(false);
    webinterfaceTemplate_label2.setBounds(new Rectangle(21, 35, 161, 16));
    webinterfaceTemplate_label2.setText(LOC.G("WebInterface Upload Form:"));
    webinterfaceTemplate_label2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    i_webInterfaceTemplate.setMinimumSize(new Dimension(90, 30));
    i_webInterfaceTemplate.setOpaque(false);
    i_webInterfaceTemplate.setPreferredSize(new Dimension(90, 30));
    i_webInterfaceTemplate.setBounds(new Rectangle(3, 1, 329, 30));
    i_webInterfaceTemplate.setToolTipText(LOC.G("Select a User to link to."));
    i_webInterfaceTemplate.setActionCommand("webInterfaceTemplate");
    jScrollPane2.setBounds(new Rectangle(199, 21, 248, 242));
    webMoveUpButton.setBounds(new Rectangle(457, 116, 134, 31));
    webMoveUpButton.setText(LOC.G("Move Up"));
    webMoveUpButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveUpButton_actionPerformed(e);
      }
    });
    webMoveDownButton.setText(LOC.G("Move Down"));
    webMoveDownButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveDownButton_actionPerformed(e);
      }
    });
    webMoveDownButton.setBounds(new Rectangle(457, 147, 134, 31));
    webEditButton.setBounds(new Rectangle(457, 52, 134, 31));
    webEditButton.setText(LOC.G("Edit"));
    webEditButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webEditButton_actionPerformed(e);
      }
    });
    webDeleteButton.setText(LOC.G("Delete"));
    webDeleteButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteButton_actionPerformed(e);
      }
    });
    webDeleteButton.setBounds(new Rectangle(457, 84, 134, 31));
    jLabel26.setBounds(new Rectangle(200, 0, 247, 16));
    jLabel26.setText(LOC.G("WebInterface Buttons"));
    jLabel26.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel26.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel215.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel215.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel215.setText(LOC.G("Enabled Customizations"));
    jLabel215.setBounds(new Rectangle(297, 36, 133, 14));
    webEditCustomization.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webEditCustomization_actionPerformed(e);
      }
    });
    webEditCustomization.setText(LOC.G("Edit"));
    webEditCustomization.setBounds(new Rectangle(1, 8, 69, 31));
    webEditCustomization.setMaximumSize(new Dimension(85, 29));
    webEditCustomization.setPreferredSize(new Dimension(85, 29));
    webDeleteCustomization.setBounds(new Rectangle(143, 29, 72, 29));
    webDeleteCustomization.setPreferredSize(new Dimension(60, 29));
    webDeleteCustomization.setMnemonic('0');
    webDeleteCustomization.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteCustomization_actionPerformed(e);
      }
    });
    webDeleteCustomization.setText("<-");
    webAddCustomization.setBounds(new Rectangle(220, 29, 72, 29));
    webAddCustomization.setPreferredSize(new Dimension(60, 29));
    webAddCustomization.setText("->");
    webAddCustomization.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddCustomization_actionPerformed(e);
      }
    });
    webAddButton.setBounds(new Rectangle(457, 21, 134, 31));
    webAddButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddButton_actionPerformed(e);
      }
    });
    webAddButton.setText(LOC.G("Add"));
    // 0 is SINGLE_SELECTION here as well, so only one row of each of these lists can be selected
    // at a time.
    webCustomizationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    webButtonList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    WebFormsPanel.setBorder(BorderFactory.createEtchedBorder());
    WebFormsPanel.setLayout(null);
    WebCustomizationsPanel.setLayout(borderLayout24);
    WebButtonsPanel.setLayout(null);
    webAvailableCustomizationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jLabel216.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel216.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel216.setText(LOC.G("Available Customizations"));
    // The text is right-aligned, so the negative x puts its right edge at -45 + 180 = 135. That is
    // just left of the "<-" button at x 143.
    jLabel216.setBounds(new Rectangle(-45, 36, 180, 14));
    messageForm.setOpaque(false);
    messageForm.setMinimumSize(new Dimension(90, 30));
    messageForm.setPreferredSize(new Dimension(90, 30));
    messageForm.setBounds(new Rectangle(227, 58, 190, 30));
    messageForm.setToolTipText("");
    messageForm.setActionCommand("webInterfaceTemplate");
    webinterfaceTemplate_label3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    webinterfaceTemplate_label3.setText(LOC.G("WebInterface Message Form:"));
    webinterfaceTemplate_label3.setBounds(new Rectangle(21, 64, 166, 16));
    messageFormShow_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    messageFormShow_checkbox.setText(LOC.G("Show after every login."));
    messageFormShow_checkbox.setBounds(new Rectangle(421, 61, 160, 22));
    Inheritance.setLayout(null);
    webLinkingUsers.setActionCommand("webInterfaceTemplate");
    webLinkingUsers.setToolTipText(LOC.G("Select a User to link to."));
    webLinkingUsers.setBounds(new Rectangle(10, 51, 185, 30));
    webLinkingUsers.setPreferredSize(new Dimension(90, 30));
    webLinkingUsers.setOpaque(false);
    webLinkingUsers.setMinimumSize(new Dimension(90, 30));
    webinterfaceTemplate_label4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    webinterfaceTemplate_label4.setText(LOC.G("Select a user to load settings from."));
    webinterfaceTemplate_label4.setBounds(new Rectangle(10, 36, 201, 16));
    jScrollPane5.setBounds(new Rectangle(10, 82, 185, 183));
    webAddLinkingButton.setText(LOC.G("Add"));
    webAddLinkingButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddLinkingButton_actionPerformed(e);
      }
    });
    webAddLinkingButton.setBounds(new Rectangle(200, 51, 105, 31));
    webDeleteLinkingButton.setBounds(new Rectangle(200, 86, 105, 31));
    webDeleteLinkingButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteLinkingButton_actionPerformed(e);
      }
    });
    webDeleteLinkingButton.setText(LOC.G("Delete"));
    webinterfaceTemplate_label5.setBounds(new Rectangle(335, 42, 241, 237));
    webinterfaceTemplate_label5.setText("<html><body>" + LOC.G("$LINK_WEB_USERS_TEXT") + "</body></html>");
    webinterfaceTemplate_label5.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    webLinkingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    event_link_button.setText(LOC.G("Link Event"));
    event_link_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_link_button_actionPerformed(e);
      }
    });
    event_link_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    event_link_button.setSize(new Dimension(10, 29));
    event_link_button.setRolloverEnabled(false);
    event_link_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_link_button.setVisible(true);
    event_link_button.setToolTipText(LOC.G("Link an email event from another user. (Not a copy, but rather a shortcut / alias.)"));
    event_link_button.setAlignmentY((float) 0.0);
    event_link_button.setPreferredSize(new Dimension(150, 29));
    i_web_buttons.setActionCommand("web_buttons");
    i_web_buttons.setToolTipText(LOC.G("Select a User to link to."));
    i_web_buttons.setBounds(new Rectangle(3, 0, 166, 30));
    i_web_buttons.setPreferredSize(new Dimension(90, 30));
    i_web_buttons.setOpaque(false);
    i_web_buttons.setMinimumSize(new Dimension(90, 30));
    i_web_customizations.setMinimumSize(new Dimension(90, 30));
    i_web_customizations.setOpaque(false);
    i_web_customizations.setPreferredSize(new Dimension(90, 30));
    i_web_customizations.setBounds(new Rectangle(67, 2, 303, 30));
    i_web_customizations.setToolTipText(LOC.G("Select a User to link to."));
    i_web_customizations.setActionCommand("web_customizations");
    i_web_linkings.setActionCommand("web_linkings");
    i_web_linkings.setToolTipText(LOC.G("Select a User to link to."));
    i_web_linkings.setBounds(new Rectangle(0, 0, 166, 30));
    i_web_linkings.setPreferredSize(new Dimension(90, 30));
    i_web_linkings.setOpaque(false);
    i_web_linkings.setMinimumSize(new Dimension(90, 30));
    comment_label.setEnabled(false);
    comment_label.setText(LOC.G("Comment: (HTML OK)"));
    comment_label.setBounds(new Rectangle(5, 378, 153, 24));
    comment_field_pane.setEnabled(false);
    comment_field_pane.setBounds(new Rectangle(7, 403, 143, 98));
    quick_set_expire_button.setText(LOC.G("Quick Set"));
    quick_set_expire_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        quick_set_expire_button_actionPerformed(e);
      }
    });
    quick_set_expire_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    quick_set_expire_button.setBounds(new Rectangle(383, 447, 140, 20));
    quick_set_expire_button.setRolloverEnabled(false);
    quick_set_expire_button.setHorizontalTextPosition(SwingConstants.LEFT);
    quick_set_expire_button.setVisible(true);
    quick_set_expire_button.setToolTipText(LOC.G("Quickly set an expiration in x hours from now."));
    quick_set_expire_button.setAlignmentY((float) 0.0);
    max_download_amount_month_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_download_amount_month_field.setVisible(true);
    max_download_amount_month_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_download_amount_month_field.setBounds(new Rectangle(316, 370, 89, 20));
    jLabel217.setVisible(true);
    jLabel217.setText(LOC.G("(in K, 0=infinite)"));
    jLabel217.setBounds(new Rectangle(408, 371, 120, 15));
    jLabel217.setForeground(Color.black);
    jLabel217.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel217.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel217.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel111.setVisible(true);
    jLabel111.setText(LOC.G("Max Download Amount Per Month"));
    jLabel111.setBounds(new Rectangle(116, 369, 203, 19));
    jLabel111.setForeground(Color.black);
    jLabel111.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel111.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel111.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    i_max_download_amount_month.setMinimumSize(new Dimension(30, 27));
    i_max_download_amount_month.setPreferredSize(new Dimension(30, 27));
    i_max_download_amount_month.setBounds(new Rectangle(2, 369, 110, 25));
    i_max_download_amount_month.setActionCommand("max_download_amount_month");
    i_max_download_amount_month.setToolTipText(LOC.G("Select a User to link to."));
    timezone_offset_text.setToolTipText(LOC.G("Timezone offset from yourself if the user is using a bad FTP client to set file times."));
    timezone_offset_text.setVisible(true);
    timezone_offset_text.setBounds(new Rectangle(219, 222, 74, 20));
    i_timezone_offset.setActionCommand("owner_group_priv");
    i_timezone_offset.setToolTipText(LOC.G("Select a User to link to."));
    i_timezone_offset.setBounds(new Rectangle(3, 223, 110, 25));
    i_timezone_offset.setPreferredSize(new Dimension(30, 27));
    i_timezone_offset.setMinimumSize(new Dimension(30, 27));
    default_user_group_permissions_label1.setVisible(true);
    default_user_group_permissions_label1.setBounds(new Rectangle(124, 223, 98, 20));
    default_user_group_permissions_label1.setText(LOC.G("Timezone Offset"));
    default_user_group_permissions_label1.setForeground(Color.black);
    default_user_group_permissions_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_user_group_permissions_label1.setHorizontalAlignment(SwingConstants.LEFT);
    default_user_group_permissions_label1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_max_download_amount_day_button.setText(LOC.G("Reset"));
    reset_max_download_amount_day_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_download_amount_day_button_actionPerformed(e);
      }
    });
    reset_max_download_amount_day_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_max_download_amount_day_button.setBounds(new Rectangle(498, 340, 86, 20));
    reset_max_download_amount_day_button.setRolloverEnabled(false);
    reset_max_download_amount_day_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_download_amount_day_button.setVisible(true);
    reset_max_download_amount_day_button.setToolTipText(LOC.G("Reset the current download amount per day for this user."));
    reset_max_download_amount_day_button.setAlignmentY((float) 0.0);
    reset_max_download_amount_month_button.setText(LOC.G("Reset"));
    reset_max_download_amount_month_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_download_amount_month_button_actionPerformed(e);
      }
    });
    reset_max_download_amount_month_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_max_download_amount_month_button.setBounds(new Rectangle(498, 366, 86, 20));
    reset_max_download_amount_month_button.setRolloverEnabled(false);
    reset_max_download_amount_month_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_download_amount_month_button.setVisible(true);
    reset_max_download_amount_month_button.setToolTipText(LOC.G("Reset the current download amount per month for this user."));
    reset_max_download_amount_month_button.setAlignmentY((float) 0.0);
    link_vfs_panel.setMinimumSize(new Dimension(0, 150));
    link_vfs_panel.setPreferredSize(new Dimension(0, 150));
    link_vfs_panel.setLayout(borderLayout21);
    // A vertical split, so the VFS table is added as TOP and the linked VFS panel as BOTTOM.
    linked_VFS_split_pane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    linked_VFS_split_pane.setOneTouchExpandable(true);
    link_vfs_button.setText(LOC.G("Add New Linked VFS"));
    link_vfs_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        link_vfs_button_actionPerformed(e);
      }
    });
    link_vfs_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    link_vfs_button.setVisible(true);
    link_vfs_button.setPreferredSize(new Dimension(230, 30));
    link_vfs_button.setToolTipText("");
    remove_linked_vfs_button.setToolTipText("");
    remove_linked_vfs_button.setVisible(true);
    remove_linked_vfs_button.setPreferredSize(new Dimension(230, 30));
    remove_linked_vfs_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remove_linked_vfs_button.setSize(new Dimension(200, 30));
    remove_linked_vfs_button.setText(LOC.G("Remove Selected Linked VFS"));
    remove_linked_vfs_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove_linked_vfs_button_actionPerformed(e);
      }
    });
    vfs_label1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    vfs_label1.setHorizontalAlignment(SwingConstants.CENTER);
    vfs_label1.setForeground(Color.black);
    // The HTML wrapper lets the description wrap. Top alignment keeps the first line at the top
    // when the label is taller than its text.
    vfs_label1.setText("<html><body>" + LOC.G("$VFS_linking_description_text") + "</body></html>");
    vfs_label1.setVerticalAlignment(SwingConstants.TOP);
    vfs_label1.setVerticalTextPosition(SwingConstants.TOP);
    vfs_label1.setVisible(true);
    vfs_label1.setMaximumSize(new Dimension(460, 14));
    vfs_label1.setMinimumSize(new Dimension(460, 168));
    vfs_label1.setPreferredSize(new Dimension(460, 60));
    linked_vfs_list_pane.setMaximumSize(new Dimension(400, 80));
    linked_vfs_list_pane.setMinimumSize(new Dimension(60, 160));
    linked_vfs_list_pane.setPreferredSize(new Dimension(400, 80));
    jPanel16.setLayout(borderLayout22);
    jPanel16.setMaximumSize(new Dimension(100, 150));
    jPanel16.setMinimumSize(new Dimension(100, 150));
    jPanel16.setPreferredSize(new Dimension(200, 150));
    jPanel19.setLayout(borderLayout23);
    jPanel19.setMinimumSize(new Dimension(460, 150));
    jPanel19.setPreferredSize(new Dimension(220, 150));
    jPanel24.setMinimumSize(new Dimension(240, 40));
    jPanel24.setPreferredSize(new Dimension(260, 40));
    WebVirtualDomainsPanel.setLayout(null);
    webAddDomain.setText(LOC.G("Add"));
    webAddDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddDomain_actionPerformed(e);
      }
    });
    webAddDomain.setBounds(new Rectangle(454, 44, 137, 31));
    jLabel218.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel218.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel218.setText("Virtual Domains");
    jLabel218.setBounds(new Rectangle(114, 27, 247, 16));
    webEditDomain.setText(LOC.G("Edit"));
    webEditDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webEditDomain_actionPerformed(e);
      }
    });
    webEditDomain.setBounds(new Rectangle(454, 75, 137, 31));
    i_domain_root_list.setMinimumSize(new Dimension(90, 30));
    i_domain_root_list.setOpaque(false);
    i_domain_root_list.setPreferredSize(new Dimension(90, 30));
    i_domain_root_list.setBounds(new Rectangle(2, 0, 329, 30));
    i_domain_root_list.setToolTipText(LOC.G("Select a User to link to."));
    i_domain_root_list.setActionCommand("webInterfaceTemplate");
    webMoveDownDomain.setBounds(new Rectangle(454, 170, 137, 31));
    webMoveDownDomain.setText(LOC.G("Move Down"));
    webMoveDownDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveDownDomain_actionPerformed(e);
      }
    });
    webDomainList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jScrollPane6.setBounds(new Rectangle(15, 44, 429, 159));
    webMoveUpDomain.setBounds(new Rectangle(454, 139, 137, 31));
    webMoveUpDomain.setText(LOC.G("Move Up"));
    webMoveUpDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveUpDomain_actionPerformed(e);
      }
    });
    webDeleteDomain.setText(LOC.G("Delete"));
    webDeleteDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteDomain_actionPerformed(e);
      }
    });
    webDeleteDomain.setBounds(new Rectangle(454, 107, 137, 31));
    jLabel25.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel25.setText("<html><body>" + LOC.G("$WEB_VIRTUAL_DOMAINS_MESSAGE_TEXT") + "</body></html>");
    jLabel25.setBounds(new Rectangle(16, 213, 569, 84));
    WebMiscOptions.setLayout(null);
    i_web_server_mode.setActionCommand("web_server_mode");
    i_web_server_mode.setToolTipText(LOC.G("Select a User to link to."));
    i_web_server_mode.setBounds(new Rectangle(0, 67, 110, 25));
    i_web_server_mode.setPreferredSize(new Dimension(30, 27));
    i_web_server_mode.setMinimumSize(new Dimension(30, 27));
    emailLabel3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailLabel3.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel3.setForeground(Color.black);
    emailLabel3.setText(LOC.G("(if selected, settings is inherited)"));
    emailLabel3.setVisible(true);
    emailLabel3.setBounds(new Rectangle(114, 67, 183, 20));
    WebServerMode_checkbox.setBackground(Color.lightGray);
    WebServerMode_checkbox.setBounds(new Rectangle(20, 94, 559, 20));
    WebServerMode_checkbox.setText(LOC.G("Serve HTML 'index.html' file instead of directory listing. (Only if there is an index.html file.)"));
    WebServerMode_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    WebServerMode_checkbox.setOpaque(false);
    WebServerMode_checkbox.setRolloverEnabled(false);
    WebServerMode_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    WebServerMode_checkbox.setVisible(true);
    WebServerMode_checkbox.setToolTipText("");
    emailLabel4.setBounds(new Rectangle(114, 0, 183, 20));
    emailLabel4.setVisible(true);
    emailLabel4.setText(LOC.G("(if selected, settings is inherited)"));
    emailLabel4.setForeground(Color.black);
    emailLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel4.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    i_disallow_listing_directories.setMinimumSize(new Dimension(30, 27));
    i_disallow_listing_directories.setPreferredSize(new Dimension(30, 27));
    i_disallow_listing_directories.setBounds(new Rectangle(0, 0, 110, 25));
    i_disallow_listing_directories.setToolTipText(LOC.G("Select a User to link to."));
    i_disallow_listing_directories.setActionCommand("disallow_listing_directories");
    DisallowListingDirectories_checkbox.setToolTipText("");
    DisallowListingDirectories_checkbox.setVisible(true);
    DisallowListingDirectories_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    DisallowListingDirectories_checkbox.setRolloverEnabled(false);
    DisallowListingDirectories_checkbox.setOpaque(false);
    DisallowListingDirectories_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    DisallowListingDirectories_checkbox.setText(LOC.G("Disallow directory listings (enable this if you only want index.html files served.)"));
    DisallowListingDirectories_checkbox.setBounds(new Rectangle(20, 26, 559, 20));
    DisallowListingDirectories_checkbox.setBackground(Color.lightGray);
    webinterfaceTemplate_label1.setBounds(new Rectangle(21, 183, 311, 16));
    webinterfaceTemplate_label1.setText(LOC.G("The file must be in the WebInterface folder, or a sub-directory of it."));
    webinterfaceTemplate_label1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    // Per the tooltip, leaving this blank selects the default template. The label below says the
    // file must sit in the WebInterface folder or a subfolder.
    webInterfaceTemplate_field.setToolTipText(LOC.G("Leave blank to use the default template."));
    webInterfaceTemplate_field.setBounds(new Rectangle(21, 158, 476, 22));
    pick_template_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pick_template_button_actionPerformed(e);
      }
    });
    pick_template_button.setText(LOC.G("Browse..."));
    pick_template_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    pick_template_button.setBounds(new Rectangle(503, 153, 103, 30));
    pick_template_button.setRolloverEnabled(false);
    pick_template_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    pick_template_button.setVisible(true);
    pick_template_button.setToolTipText(LOC.G("Pick a file to be used for this users WebInterface."));
    pick_template_button.setAlignmentY((float) 0.0);
    webinterfaceTemplate_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    webinterfaceTemplate_label.setText(LOC.G("WebInterface custom template file location: (This is an advanced setting, you don't want to change this.)"));
    webinterfaceTemplate_label.setBounds(new Rectangle(21, 136, 571, 16));
    WebServerSSI_checkbox.setToolTipText("");
    WebServerSSI_checkbox.setVisible(true);
    WebServerSSI_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    WebServerSSI_checkbox.setRolloverEnabled(false);
    WebServerSSI_checkbox.setOpaque(false);
    WebServerSSI_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    WebServerSSI_checkbox.setText(LOC.G("Enable ServerSideInclude (SSI) Example:<!--#include file=\"header.html\" -->"));
    WebServerSSI_checkbox.setBounds(new Rectangle(20, 117, 559, 20));
    WebServerSSI_checkbox.setBackground(Color.lightGray);
    temp_upload_ext_text.setBounds(new Rectangle(420, 251, 130, 20));
    temp_upload_ext_text.setVisible(true);
    // Per the tooltip, an upload in progress carries this extension until it completes.
    temp_upload_ext_text.setToolTipText(LOC.G("When an upload is in progress it will have this extension until its finished."));
    i_temp_upload_ext.setMinimumSize(new Dimension(30, 27));
    i_temp_upload_ext.setPreferredSize(new Dimension(30, 27));
    i_temp_upload_ext.setBounds(new Rectangle(3, 252, 110, 25));
    i_temp_upload_ext.setToolTipText(LOC.G("Select a User to link to."));
    i_temp_upload_ext.setActionCommand("owner_group_priv");
    default_user_group_permissions_label2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    default_user_group_permissions_label2.setHorizontalAlignment(SwingConstants.LEFT);
    default_user_group_permissions_label2.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_user_group_permissions_label2.setForeground(Color.black);
    default_user_group_permissions_label2.setText(LOC.G("File extention to add to uploads that are in progress:"));
    default_user_group_permissions_label2.setBounds(new Rectangle(124, 252, 303, 20));
    default_user_group_permissions_label2.setVisible(true);
    default_privs_command_label1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    default_privs_command_label1.setHorizontalAlignment(SwingConstants.LEFT);
    default_privs_command_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_privs_command_label1.setForeground(Color.black);
    default_privs_command_label1.setText(LOC.G("Default folder privs :"));
    default_privs_command_label1.setBounds(new Rectangle(437, 199, 116, 20));
    default_privs_command_label1.setVisible(true);
    default_folder_privs_command_text.setBounds(new Rectangle(549, 199, 74, 20));
    default_folder_privs_command_text.setVisible(true);
    default_folder_privs_command_text.setToolTipText("Default permissions for uploaded folders.");
    user_count_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    user_count_label.setMaximumSize(new Dimension(100, 16));
    user_count_label.setMinimumSize(new Dimension(100, 16));
    user_count_label.setPreferredSize(new Dimension(100, 16));
    user_count_label.setHorizontalAlignment(SwingConstants.CENTER);
    user_count_label.setHorizontalTextPosition(SwingConstants.CENTER);
    user_count_label.setText("Users");
    jPanel7.setPreferredSize(new Dimension(500, 60));
    jPanel7.setLayout(null);
    jPanel25.setLayout(null);
    jPanel25.setPreferredSize(new Dimension(70, 1));
    real_quota_c.setEnabled(false);
    real_quota_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    real_quota_c.setOpaque(false);
    real_quota_c.setToolTipText("Quota is calculated from the actual size of the folder, and is not just adjusted based on contents transferred.");
    real_quota_c.setText("Real File Quota");
    real_quota_c.setBounds(new Rectangle(4, 353, 144, 20));
    expire_password_c.setBackground(Color.lightGray);
    expire_password_c.setBounds(new Rectangle(129, 345, 145, 20));
    expire_password_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        expire_password_c_actionPerformed(e);
      }
    });
    expire_password_c.setText("Expire Password?");
    expire_password_c.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    expire_password_c.setOpaque(false);
    expire_password_c.setRolloverEnabled(false);
    expire_password_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_c.setVisible(true);
    expire_password_c.setToolTipText("Expire password after x days and requir changing it to continue using the account.");
    expire_password_c.setAlignmentY((float) 0.0);
    jLabel112.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel112.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel112.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel112.setForeground(Color.black);
    jLabel112.setBounds(new Rectangle(281, 345, 51, 20));
    jLabel112.setText("Days:");
    jLabel112.setVisible(true);
    expire_password_days_field.setBounds(new Rectangle(329, 345, 50, 20));
    // Same keyReleased timing as quota_field: the handler sees the text after each key, including
    // non-editing keys.
    expire_password_days_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        expire_password_days_field_keyReleased(e);
      }
    });
    expire_password_days_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    expire_password_days_field.setVisible(true);
    expire_password_days_field.setToolTipText("After this many days the user will be forced to update their password.");
    i_expire_password.setActionCommand("max_logins_ip");
    i_expire_password.setToolTipText(LOC.G("Select a User to link to."));
    i_expire_password.setBounds(new Rectangle(13, 343, 110, 25));
    i_expire_password.setPreferredSize(new Dimension(30, 30));
    i_expire_password.setMinimumSize(new Dimension(30, 30));
    i_expire_password.setOpaque(false);
    expire_password_when_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    expire_password_when_label.setHorizontalAlignment(SwingConstants.LEFT);
    expire_password_when_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_when_label.setForeground(Color.black);
    expire_password_when_label.setVisible(true);
    expire_password_label1.setVisible(true);
    expire_password_label1.setText("Password will expire on:");
    expire_password_label1.setBounds(new Rectangle(278, 369, 147, 16));
    expire_password_label1.setForeground(Color.black);
    expire_password_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_label1.setHorizontalAlignment(SwingConstants.LEFT);
    expire_password_label1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jScrollPane7.setBounds(new Rectangle(17, 415, 610, 92));
    jLabel219.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel219.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel219.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel219.setForeground(Color.black);
    jLabel219.setBounds(new Rectangle(17, 396, 639, 16));
    jLabel219.setText("List of paths to trusted public SSH key files: (This user is allowed to login using the matching key to any of these.)");
    jLabel219.setVisible(true);
    // The comment is handed on when the field loses focus, not per keystroke. An edit reaches
    // comment_field_focusLost only once focus leaves the field.
    comment_field.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        comment_fieldKeyReleased(null);
      }
    });
    jLabel220.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel220.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel220.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel220.setForeground(Color.black);
    jLabel220.setBounds(new Rectangle(220, 490, 224, 15));
    jLabel220.setText("Extend expiration if used every x days:");
    jLabel220.setVisible(true);
    account_expire_rolling_days_field.setBounds(new Rectangle(446, 485, 77, 20));
    account_expire_rolling_days_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    account_expire_rolling_days_field.setVisible(true);
    account_expire_rolling_days_field.setToolTipText("Number of days the account must be used in before it expires.");
    reset_max_upload_amount_day_button.setAlignmentY((float) 0.0);
    reset_max_upload_amount_day_button.setToolTipText("Reset the current upload amount per day for this user.");
    reset_max_upload_amount_day_button.setVisible(true);
    reset_max_upload_amount_day_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_upload_amount_day_button.setRolloverEnabled(false);
    reset_max_upload_amount_day_button.setBounds(new Rectangle(499, 253, 86, 20));
    reset_max_upload_amount_day_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_max_upload_amount_day_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_upload_amount_day_button_actionPerformed(e);
      }
    });
    reset_max_upload_amount_day_button.setText(LOC.G("Reset"));
    max_upload_amount_day_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_upload_amount_day_field.setVisible(true);
    max_upload_amount_day_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_upload_amount_day_field.setBounds(new Rectangle(317, 255, 89, 20));
    jLabel113.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel113.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel113.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel113.setForeground(Color.black);
    jLabel113.setBounds(new Rectangle(117, 225, 208, 19));
    jLabel113.setText("Max Upload Amount Per Session");
    jLabel113.setVisible(true);
    jLabel2110.setVisible(true);
    jLabel2110.setText(LOC.G("(in K, 0=infinite)"));
    jLabel2110.setBounds(new Rectangle(409, 255, 120, 15));
    jLabel2110.setForeground(Color.black);
    jLabel2110.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel2110.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2110.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_upload_amount_field.setBounds(new Rectangle(317, 226, 89, 20));
    max_upload_amount_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_upload_amount_field.setVisible(true);
    max_upload_amount_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    jLabel221.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel221.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel221.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel221.setForeground(Color.black);
    jLabel221.setBounds(new Rectangle(409, 226, 120, 15));
    jLabel221.setText(LOC.G("(in K, 0=infinite)"));
    jLabel221.setVisible(true);
    i_max_upload_amount.setActionCommand("max_upload_amount");
    i_max_upload_amount.setToolTipText(LOC.G("Select a User to link to."));
    i_max_upload_amount.setBounds(new Rectangle(3, 225, 110, 25));
    i_max_upload_amount.setPreferredSize(new Dimension(30, 27));
    i_max_upload_amount.setMinimumSize(new Dimension(30, 27));
    jLabel114.setVisible(true);
    jLabel114.setText("Max Upload Amount Per Day");
    jLabel114.setBounds(new Rectangle(117, 254, 211, 19));
    jLabel114.setForeground(Color.black);
    jLabel114.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel114.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel114.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    i_max_upload_amount_day.setToolTipText("Select a User to link to.");
    i_max_upload_amount_day.setActionCommand("max_upload_amount_day");
    i_max_upload_amount_day.setBounds(new Rectangle(3, 254, 110, 25));
    jLabel2111.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel2111.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2111.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel2111.setForeground(Color.black);
    jLabel2111.setBounds(new Rectangle(408, 283, 120, 15));
    jLabel2111.setText(LOC.G("(in K, 0=infinite)"));
    jLabel2111.setVisible(true);
    jLabel115.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel115.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel115.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel115.setForeground(Color.black);
    jLabel115.setBounds(new Rectangle(116, 281, 203, 19));
    jLabel115.setText("Max Upload Amount Per Month");
    jLabel115.setVisible(true);
    max_upload_amount_month_field.setBounds(new Rectangle(316, 282, 89, 20));
    max_upload_amount_month_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_upload_amount_month_field.setVisible(true);
    max_upload_amount_month_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    reset_max_upload_amount_month_button.setAlignmentY((float) 0.0);
    reset_max_upload_amount_month_button.setToolTipText("Reset the current upload amount per month for this user.");
    reset_max_upload_amount_month_button.setVisible(true);
    reset_max_upload_amount_month_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_upload_amount_month_button.setRolloverEnabled(false);
    reset_max_upload_amount_month_button.setBounds(new Rectangle(498, 278, 86, 20));
    reset_max_upload_amount_month_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    reset_max_upload_amount_month_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_upload_amount_month_button_actionPerformed(e);
      }
    });
    reset_max_upload_amount_month_button.setText(LOC.G("Reset"));
    i_max_upload_amount_month.setToolTipText(LOC.G("Select a User to link to."));
    i_max_upload_amount_month.setActionCommand("max_upload_amount_month");
    i_max_upload_amount_month.setBounds(new Rectangle(2, 281, 110, 25));
    i_max_upload_amount_month.setPreferredSize(new Dimension(30, 27));
    i_max_upload_amount_month.setMinimumSize(new Dimension(30, 27));
    jLabel222.setVisible(true);
    jLabel222.setText(LOC.G("(in K, 0=infinite)"));
    jLabel222.setBounds(new Rectangle(409, 200, 120, 15));
    jLabel222.setForeground(Color.black);
    jLabel222.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel222.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel222.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel116.setVisible(true);
    jLabel116.setText("Max Upload Individual File Size");
    jLabel116.setBounds(new Rectangle(117, 199, 208, 19));
    jLabel116.setForeground(Color.black);
    jLabel116.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel116.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel116.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    i_max_upload_size.setMinimumSize(new Dimension(30, 27));
    i_max_upload_size.setPreferredSize(new Dimension(30, 27));
    i_max_upload_size.setBounds(new Rectangle(3, 199, 110, 25));
    i_max_upload_size.setToolTipText(LOC.G("Select a User to link to."));
    i_max_upload_size.setActionCommand("max_upload_amount");
    max_upload_size_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_upload_size_field.setVisible(true);
    max_upload_size_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    max_upload_size_field.setBounds(new Rectangle(317, 200, 89, 20));
    jScrollPane8.setBounds(new Rectangle(124, 291, 211, 59));
    i_file_filter.setActionCommand("owner_group_priv");
    i_file_filter.setToolTipText(LOC.G("Select a User to link to."));
    i_file_filter.setBounds(new Rectangle(3, 290, 110, 25));
    i_file_filter.setPreferredSize(new Dimension(30, 27));
    i_file_filter.setMinimumSize(new Dimension(30, 27));
    addFilenameFilterButton.setBounds(new Rectangle(338, 291, 102, 22));
    addFilenameFilterButton.setOpaque(false);
    addFilenameFilterButton.setToolTipText("Add a new filename filter.  (Helps you fill out the proper format for a filter.)");
    addFilenameFilterButton.setText("Add");
    addFilenameFilterButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addFilenameFilterButton_actionPerformed(e);
      }
    });
    i_hours_of_day.setOpaque(false);
    i_hours_of_day.setMinimumSize(new Dimension(30, 30));
    i_hours_of_day.setPreferredSize(new Dimension(30, 30));
    i_hours_of_day.setBounds(new Rectangle(13, 118, 110, 25));
    i_hours_of_day.setActionCommand("max_logins");
    i_hours_of_day.setToolTipText(LOC.G("Select a User to link to."));
    jLabel30.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel30.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel30.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel30.setForeground(Color.black);
    jLabel30.setBounds(new Rectangle(128, 122, 227, 17));
    jLabel30.setText("Hours of the day a user may connect:");
    jLabel30.setVisible(true);
    hours_of_day_text.setBounds(new Rectangle(340, 120, 190, 20));
    hours_of_day_text.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    hours_of_day_text.setVisible(true);
    // Hours are numbers 0 to 23 separated by commas, for example "9,10,11,12" for late morning
    // only.
    hours_of_day_text.setToolTipText("Separate multiple with a comma.  Hours are 0 - 23.");
    jLabel31.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel31.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel31.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel31.setForeground(Color.black);
    jLabel31.setBounds(new Rectangle(532, 120, 163, 20));
    jLabel31.setText("(24 hours, 0,1,2,3..,23)");
    jLabel31.setVisible(true);
    i_allowed_protocols.setOpaque(false);
    i_allowed_protocols.setMinimumSize(new Dimension(30, 30));
    i_allowed_protocols.setPreferredSize(new Dimension(30, 30));
    i_allowed_protocols.setBounds(new Rectangle(13, 238, 110, 25));
    i_allowed_protocols.setActionCommand("day_of_week_allow");
    i_allowed_protocols.setToolTipText(LOC.G("Select a User to link to."));
    jLabel223.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel223.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel223.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel223.setForeground(Color.black);
    jLabel223.setBounds(new Rectangle(130, 238, 210, 16));
    jLabel223.setText("Protocols this user can connect with:");
    jLabel223.setVisible(true);
    allowed_protocols_sftp_cb.setBackground(Color.lightGray);
    allowed_protocols_sftp_cb.setBounds(new Rectangle(281, 250, 82, 20));
    allowed_protocols_sftp_cb.setText("SFTP");
    allowed_protocols_sftp_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    allowed_protocols_sftp_cb.setOpaque(false);
    allowed_protocols_sftp_cb.setRolloverEnabled(false);
    allowed_protocols_sftp_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_sftp_cb.setVisible(true);
    allowed_protocols_sftp_cb.setAlignmentY((float) 0.0);
    allowed_protocols_ftps_cb.setBackground(Color.lightGray);
    allowed_protocols_ftps_cb.setBounds(new Rectangle(208, 250, 82, 20));
    allowed_protocols_ftps_cb.setText("FTPS");
    allowed_protocols_ftps_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    allowed_protocols_ftps_cb.setOpaque(false);
    allowed_protocols_ftps_cb.setRolloverEnabled(false);
    allowed_protocols_ftps_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_ftps_cb.setVisible(true);
    allowed_protocols_ftps_cb.setAlignmentY((float) 0.0);
    allowed_protocols_ftp_cb.setBackground(Color.lightGray);
    allowed_protocols_ftp_cb.setBounds(new Rectangle(145, 250, 60, 20));
    allowed_protocols_ftp_cb.setText("FTP");
    allowed_protocols_ftp_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    allowed_protocols_ftp_cb.setOpaque(false);
    allowed_protocols_ftp_cb.setRolloverEnabled(false);
    allowed_protocols_ftp_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_ftp_cb.setVisible(true);
    allowed_protocols_ftp_cb.setAlignmentY((float) 0.0);
    allowed_protocols_webdav_cb.setAlignmentY((float) 0.0);
    allowed_protocols_webdav_cb.setVisible(true);
    allowed_protocols_webdav_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_webdav_cb.setRolloverEnabled(false);
    allowed_protocols_webdav_cb.setOpaque(false);
    allowed_protocols_webdav_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    allowed_protocols_webdav_cb.setText("WebDAV");
    allowed_protocols_webdav_cb.setBounds(new Rectangle(511, 250, 85, 20));
    allowed_protocols_webdav_cb.setBackground(Color.lightGray);
    allowed_protocols_http_cb.setAlignmentY((float) 0.0);
    allowed_protocols_http_cb.setVisible(true);
    allowed_protocols_http_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_http_cb.setRolloverEnabled(false);
    allowed_protocols_http_cb.setOpaque(false);
    allowed_protocols_http_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    allowed_protocols_http_cb.setText("HTTP");
    allowed_protocols_http_cb.setBounds(new Rectangle(353, 250, 82, 20));
    allowed_protocols_http_cb.setBackground(Color.lightGray);
    allowed_protocols_https_cb.setBackground(Color.lightGray);
    allowed_protocols_https_cb.setBounds(new Rectangle(430, 250, 82, 20));
    allowed_protocols_https_cb.setText("HTTPS");
    allowed_protocols_https_cb.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    allowed_protocols_https_cb.setOpaque(false);
    allowed_protocols_https_cb.setRolloverEnabled(false);
    allowed_protocols_https_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_https_cb.setVisible(true);
    allowed_protocols_https_cb.setAlignmentY((float) 0.0);
    webinterfaceTemplate_label6.setBounds(new Rectangle(21, 95, 201, 16));
    webinterfaceTemplate_label6.setText("WebInterface Cut/Copy/Paste Form:");
    webinterfaceTemplate_label6.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    pasteForm.setActionCommand("webInterfaceTemplate");
    pasteForm.setToolTipText("This form is displayed after performing a copy/paste, or cut/paste action with the files in the WebInterface.");
    pasteForm.setBounds(new Rectangle(227, 89, 190, 30));
    pasteForm.setPreferredSize(new Dimension(90, 30));
    pasteForm.setMinimumSize(new Dimension(90, 30));
    pasteForm.setOpaque(false);
    jPanel29.setMinimumSize(new Dimension(162, 50));
    jPanel29.setPreferredSize(new Dimension(200, 50));
    // Starts disabled.
    generate_random_password.setEnabled(false);
    generate_random_password.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    generate_random_password.setSize(new Dimension(2100, 32));
    generate_random_password.setPreferredSize(new Dimension(210, 32));
    generate_random_password.setText("Generate Random Password");
    generate_random_password.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        generate_random_password_actionPerformed(e);
      }
    });
    jPanel30.setPreferredSize(new Dimension(250, 70));
    jPanel31.setLayout(null);
    // jPanel31 has a null layout, so its preferred size is not computed from its children. This
    // explicit 700 × 650 is what gives jScrollPane9 its scroll range, and a control placed below y
    // 650 cannot be scrolled into view.
    jPanel31.setPreferredSize(new Dimension(700, 650));
    i_needClientAuth.setOpaque(false);
    i_needClientAuth.setMinimumSize(new Dimension(30, 30));
    i_needClientAuth.setPreferredSize(new Dimension(30, 30));
    i_needClientAuth.setBounds(new Rectangle(15, 520, 110, 25));
    i_needClientAuth.setActionCommand("require_encryption");
    i_needClientAuth.setToolTipText(LOC.G("Select a User to link to."));
    ssh_public_keys_field.setToolTipText("The path to the key file itself, not just its enclosing folder.");
    keystorepwLabel.setBounds(new Rectangle(146, 544, 122, 22));
    keystorepwLabel.setVisible(true);
    keystorepwLabel.setText("Keystore Password :");
    keystorepwLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    keystorepwLabel.setForeground(Color.black);
    test_cert_button.setBounds(new Rectangle(423, 542, 132, 30));
    test_cert_button.setOpaque(false);
    test_cert_button.setAlignmentY((float) 0.0);
    test_cert_button.setToolTipText(LOC.G("Test the current certificate to verify the passwords are correct."));
    test_cert_button.setVisible(true);
    test_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    test_cert_button.setRolloverEnabled(false);
    test_cert_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    test_cert_button.setText(LOC.G("Test Certificate"));
    test_cert_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The listener ignores the event and calls testSelectedCert directly.
        testSelectedCert();
      }
    });
    needClientAuth_checkbox.setAlignmentY((float) 0.0);
    needClientAuth_checkbox.setToolTipText("This is an advanced security option...clients will not be able to connect unless configured correctly.");
    needClientAuth_checkbox.setVisible(true);
    needClientAuth_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    needClientAuth_checkbox.setRolloverEnabled(false);
    needClientAuth_checkbox.setOpaque(false);
    needClientAuth_checkbox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    needClientAuth_checkbox.setBounds(new Rectangle(265, 595, 199, 20));
    needClientAuth_checkbox.setText("Require valid client certificate.");
    needClientAuth_checkbox.setBackground(Color.lightGray);
    keypw_field.setBounds(new Rectangle(265, 570, 157, 20));
    keypw_field.setToolTipText(LOC.G("The 'keypw' for the certificate."));
    keypw_field.setVisible(true);
    keystorepw_field.setBounds(new Rectangle(265, 544, 157, 20));
    keystorepw_field.setToolTipText(LOC.G("The 'keystorepw' for the certificate."));
    keystorepw_field.setVisible(true);
    cert_path_field.setBounds(new Rectangle(265, 522, 157, 20));
    cert_path_field.setToolTipText(LOC.G("Location of the current SSL certificate being used."));
    cert_path_field.setVisible(true);
    jLabel85.setBounds(new Rectangle(146, 522, 121, 22));
    jLabel85.setVisible(true);
    jLabel85.setText("Keystore Location:");
    jLabel85.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel85.setForeground(Color.black);
    pick_cert_button.setBounds(new Rectangle(423, 515, 132, 30));
    pick_cert_button.setOpaque(false);
    pick_cert_button.setAlignmentY((float) 0.0);
    pick_cert_button.setToolTipText(LOC.G("Pick a certificate to be used for SSL connections."));
    pick_cert_button.setVisible(true);
    pick_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    pick_cert_button.setRolloverEnabled(false);
    pick_cert_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    pick_cert_button.setText("Browse...");
    pick_cert_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pick_cert_buttonActionPerformed(e);
      }
    });
    keypwLabel.setBounds(new Rectangle(146, 567, 88, 22));
    keypwLabel.setVisible(true);
    keypwLabel.setText(LOC.G("Key Password :"));
    keypwLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    keypwLabel.setForeground(Color.black);
    emailLabel5.setBounds(new Rectangle(7, 21, 100, 20));
    emailLabel5.setVisible(true);
    emailLabel5.setText("First Name:");
    emailLabel5.setForeground(Color.black);
    emailLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel5.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel5.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    first_name_field.setBounds(new Rectangle(104, 21, 244, 20));
    first_name_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailLabel6.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    emailLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel6.setForeground(Color.black);
    emailLabel6.setText("Last Name:");
    emailLabel6.setVisible(true);
    emailLabel6.setBounds(new Rectangle(6, 43, 100, 20));
    last_name_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    last_name_field.setBounds(new Rectangle(104, 43, 244, 20));
    tunnelPanel.setLayout(null);
    jScrollPane10.setBounds(new Rectangle(3, 48, 290, 206));
    jScrollPane11.setBounds(new Rectangle(305, 48, 290, 206));
    // serverTunnels is listed on the left (x 3) and userTunnels on the right (x 305), with "Add
    // ->" and "<- Remove" above the gap between them.
    addTunnel.setBounds(new Rectangle(178, 11, 115, 31));
    addTunnel.setText("Add ->");
    addTunnel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addTunnel_actionPerformed(e);
      }
    });
    removeTunnel.setText("<- Remove");
    removeTunnel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeTunnel_actionPerformed(e);
      }
    });
    removeTunnel.setBounds(new Rectangle(306, 11, 115, 31));
    i_tunnels.setMinimumSize(new Dimension(30, 27));
    i_tunnels.setPreferredSize(new Dimension(30, 27));
    i_tunnels.setBounds(new Rectangle(4, 12, 138, 25));
    i_tunnels.setActionCommand("tunnels");
    i_tunnels.setToolTipText(LOC.G("Select a User to link to."));
    add_folder_button.setEnabled(false);
    add_folder_button.setPreferredSize(new Dimension(25, 29));
    add_folder_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_folder_button_actionPerformed(e);
      }
    });
    jPanel8.add(jPanel15, java.awt.BorderLayout.CENTER);
    jPanel15.add(account_enabled_checkbox, null);
    jPanel15.add(jPanel29, null);
    jPanel15.add(jPanel30, null);
    jPanel30.add(auto_set_pass, null);
    jPanel30.add(generate_random_password, null);
    jPanel29.add(username_label, null);
    jPanel29.add(username_field, null);
    jPanel29.add(password_label, null);
    jPanel29.add(password_field, null);
    jPanel10.add(vfs_dir_cb_panel, java.awt.BorderLayout.EAST);
    vfs_dir_cb_panel.add(reset_privs, null);
    vfs_dir_cb_panel.add(read_c, null);
    vfs_dir_cb_panel.add(write_c, null);
    vfs_dir_cb_panel.add(view_c, null);
    vfs_dir_cb_panel.add(delete_c, null);
    vfs_dir_cb_panel.add(rmd_c, null);
    vfs_dir_cb_panel.add(mkd_c, null);
    vfs_dir_cb_panel.add(rename_c, null);
    vfs_dir_cb_panel.add(resume_c, null);
    vfs_dir_cb_panel.add(invisible_c, null);
    vfs_dir_cb_panel.add(encode_c, null);
    vfs_dir_cb_panel.add(bypass_q_c, null);
    vfs_dir_cb_panel.add(ratio_c, null);
    vfs_dir_cb_panel.add(quota_label, null);
    vfs_dir_cb_panel.add(quota_field, null);
    vfs_dir_cb_panel.add(comment_label, null);
    vfs_dir_cb_panel.add(comment_field_pane, null);
    vfs_dir_cb_panel.add(real_quota_c, null);
    // TOP and BOTTOM slots match the vertical orientation set on this split pane.
    linked_VFS_split_pane.add(virtual_tree_pane, javax.swing.JSplitPane.TOP);
    linked_VFS_split_pane.add(link_vfs_panel, javax.swing.JSplitPane.BOTTOM);
    link_vfs_panel.add(jPanel16, java.awt.BorderLayout.CENTER);
    jPanel16.add(jPanel19, java.awt.BorderLayout.CENTER);
    comment_field_pane.getViewport().add(comment_field, null);
    jPanel10.add(dir_split, java.awt.BorderLayout.CENTER);
    jPanel14.add(vfs_label, java.awt.BorderLayout.CENTER);
    jPanel14.add(virtual_path, java.awt.BorderLayout.SOUTH);
    jPanel14.add(i_dir, java.awt.BorderLayout.NORTH);
    // The server's files go on the left of dir_split and the user's VFS (added below) on the
    // right.
    dir_split.add(server_files_panel, javax.swing.JSplitPane.LEFT);
    user_files_panel.add(vfs_button_panel, java.awt.BorderLayout.WEST);
    jPanel10.add(jPanel8, java.awt.BorderLayout.NORTH);
    vfs_button_panel.add(add_remote_button, null);
    vfs_button_panel.add(add_subdir_button, null);
    vfs_button_panel.add(properties_button, null);
    vfs_button_panel.add(hide_button, null);
    user_files_panel.add(jPanel14, java.awt.BorderLayout.NORTH);
    user_files_panel.add(vfs_inherit_label, java.awt.BorderLayout.SOUTH);
    user_files_panel.add(linked_VFS_split_pane, java.awt.BorderLayout.CENTER);
    virtual_tree_pane.getViewport().add(virtual_tree);
    jPanel12.add(local_label, java.awt.BorderLayout.NORTH);
    jPanel12.add(local_path, java.awt.BorderLayout.CENTER);
    jPanel12.add(add_folder_button, java.awt.BorderLayout.EAST);
    dir_split.add(user_files_panel, javax.swing.JSplitPane.RIGHT);
    server_files_panel.add(local_tree_pane, java.awt.BorderLayout.CENTER);
    server_files_panel.add(jPanel12, java.awt.BorderLayout.NORTH);
    local_tree_pane.getViewport().add(local_tree);
    jPanel22.add(event_add_button, null);
    jPanel22.add(event_link_button, null);
    jPanel22.add(event_import_button, null);
    jPanel22.add(event_copy_button, null);
    jPanel22.add(event_rename_button, null);
    jPanel22.add(event_remove_button, null);
    jSplitPane3.add(events_panel_pane_panel, javax.swing.JSplitPane.RIGHT);
    events_panel_pane_panel.add(events_panel_pane);
    events_panel_pane.getViewport().add(events_panel);
    jPanel21.add(event_list_pane, java.awt.BorderLayout.CENTER);
    jPanel21.add(jPanel22, java.awt.BorderLayout.NORTH);
    event_list_pane.getViewport().add(event_list);
    jSplitPane3.add(jPanel21, javax.swing.JSplitPane.LEFT);
    event_email_panel.add(email_from_data, null);
    event_email_panel.add(email_subject_data, null);
    event_email_panel.add(emailSubjectLabel, null);
    event_email_panel.add(emailBccLabel, null);
    event_email_panel.add(email_bcc_data, null);
    event_email_panel.add(email_cc_data, null);
    event_email_panel.add(emailCCLabel, null);
    event_email_panel.add(emailToLabel, null);
    event_email_panel.add(emailFromLabel, null);
    event_email_panel.add(email_to_data, null);
    event_email_panel.add(jPanel27, null);
    jPanel26.add(test_email_button, null);
    jPanel27.add(jPanel3, java.awt.BorderLayout.NORTH);
    apply_button_panel.add(event_apply_button, java.awt.BorderLayout.EAST);
    jPanel27.add(email_body_pane, java.awt.BorderLayout.CENTER);
    email_body_pane.getViewport().add(email_body_data, null);
    jPanel27.add(jPanel26, java.awt.BorderLayout.SOUTH);
    Events.add(jPanel20, java.awt.BorderLayout.NORTH);
    jPanel20.add(email_field, null);
    jPanel20.add(i_events, null);
    jPanel20.add(emailLabel1, null);
    jPanel20.add(emailLabel, null);
    jPanel20.add(emailLabel2, null);
    Events.add(jSplitPane3, java.awt.BorderLayout.CENTER);
    Admin_Settings.add(i_site, java.awt.BorderLayout.NORTH);
    Admin_Settings.add(jPanel18, java.awt.BorderLayout.CENTER);
    jPanel18.add(jLabel36, null);
    Admin_Settings.add(jPanel17, java.awt.BorderLayout.WEST);
    jPanel17.add(jLabel35, null);
    // One group for the four protocol radios, so choosing one clears the other three.
    remote_protocol.add(remote_FTP_radio);
    remote_protocol.add(remote_FILE_radio);
    remote_protocol.add(remote_FTPS_radio);
    remote_protocol.add(remote_SFTP_radio);
    local_tree_pane.getViewport().add(local_tree);
    jPanel2.add(tree_pane, java.awt.BorderLayout.CENTER);
    jPanel2.add(add_copy_remove_user_panel, java.awt.BorderLayout.NORTH);
    jPanel2.add(user_count_panel, java.awt.BorderLayout.SOUTH);
    user_count_panel.add(user_count_label, null);
    add_copy_remove_user_panel.add(add_button, null);
    add_copy_remove_user_panel.add(add_group_button, null);
    add_copy_remove_user_panel.add(copy_button, null);
    add_copy_remove_user_panel.add(remove_button, null);
    tree_pane.getViewport().add(tree);
    main_split.add(main_tabs, javax.swing.JSplitPane.RIGHT);
    remote_panel.setBounds(new Rectangle(10, 10, 640, 160));
    remote_panel.setLayout(null);
    remote_user_label.setVisible(true);
    remote_user_label.setText(LOC.G("Username:"));
    remote_user_label.setForeground(Color.black);
    remote_user_label.setHorizontalAlignment(SwingConstants.LEFT);
    remote_user_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_pass_label.setVisible(true);
    remote_pass_label.setText(LOC.G("Password"));
    remote_pass_label.setForeground(Color.black);
    remote_pass_label.setHorizontalAlignment(SwingConstants.LEFT);
    remote_pass_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel40.setVisible(true);
    jLabel40.setText(LOC.G("Path:"));
    jLabel40.setForeground(Color.black);
    jLabel40.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel40.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_save_button.setAlignmentY((float) 0.0);
    remote_save_button.setToolTipText(LOC.G("Save changes."));
    remote_save_button.setVisible(true);
    remote_save_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    remote_save_button.setRolloverEnabled(false);
    remote_save_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_save_button.setText(LOC.G("Save"));
    remote_cancel_button.setAlignmentY((float) 0.0);
    remote_cancel_button.setToolTipText(LOC.G("Abort, losing all changes made."));
    remote_cancel_button.setVisible(true);
    remote_cancel_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    remote_cancel_button.setRolloverEnabled(false);
    remote_cancel_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_cancel_button.setText(LOC.G("Cancel"));
    remote_user_field.setVisible(true);
    remote_user_field.setToolTipText(LOC.G("Login info for remote server."));
    remote_user_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_pass_field.setVisible(true);
    remote_pass_field.setToolTipText(LOC.G("Login info for remote server."));
    remote_pass_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    remote_dir_field.setVisible(true);
    remote_dir_field.setToolTipText(LOC.G("Directory info for item."));
    remote_dir_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    setLocation(new Point(5, 40));
    setTitle(LOC.G("User Manager"));
    // remote_panel has a null layout, so the bounds set earlier place its children in rows. The
    // radios are at y 6, name at 30, URL at 59, user and password at 88, path at 115, and save and
    // cancel at 143, all within its 640 × 160 area.
    remote_panel.add(remote_FILE_radio, null);
    remote_panel.add(remote_FTP_radio, null);
    remote_panel.add(remote_FTPS_radio, null);
    remote_panel.add(remote_SFTP_radio, null);
    remote_panel.add(remote_save_button);
    remote_panel.add(remote_dir_field, null);
    remote_panel.add(remote_user_label);
    remote_panel.add(remote_user_field, null);
    remote_panel.add(remote_pass_label);
    remote_panel.add(remote_pass_field, null);
    remote_panel.add(jLabel28, null);
    remote_panel.add(remote_url_field, null);
    remote_panel.add(remote_cancel_button);
    remote_panel.add(jLabel40, null);
    remote_panel.add(filename_label, null);
    remote_panel.add(remote_file_name_field, null);
    remote_save_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_cancel_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_cancel_buttonActionPerformed(e);
      }
    });
    setSize(new Dimension(994, 782));
    add_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_buttonActionPerformed(e);
      }
    });
    copy_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        copy_buttonActionPerformed(e);
      }
    });
    // An editable JComboBox fires an action with command "comboBoxEdited" when Enter is pressed in
    // its editor, and "comboBoxChanged" when the selection changes. A single Enter that also
    // changes the selection can deliver both to this listener.
    local_path.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        local_pathActionPerformed(e);
      }
    });
    virtual_path.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        virtual_pathActionPerformed(e);
      }
    });
    add_remote_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_remote_buttonActionPerformed(e);
      }
    });
    add_subdir_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_subdir_buttonActionPerformed(e);
      }
    });
    reset_privs.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_privsActionPerformed(e);
      }
    });
    read_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        read_cActionPerformed(e);
      }
    });
    write_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        write_cActionPerformed(e);
      }
    });
    delete_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        delete_cActionPerformed(e);
      }
    });
    view_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        view_cActionPerformed(e);
      }
    });
    resume_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        resume_cActionPerformed(e);
      }
    });
    rename_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        rename_cActionPerformed(e);
      }
    });
    mkd_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mkd_cActionPerformed(e);
      }
    });
    rmd_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        rmd_cActionPerformed(e);
      }
    });
    ratio_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ratio_cActionPerformed(e);
      }
    });
    real_quota_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        real_quota_cActionPerformed(e);
      }
    });
    invisible_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        invisible_cActionPerformed(e);
      }
    });
    // keyReleased fires after the typed character is already in the document, so the handler sees
    // the updated text. It also fires for keys that change nothing, such as arrows.
    quota_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        quota_fieldKeyReleased(e);
      }
    });
    reset_perm_ratio_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_perm_ratio_buttonActionPerformed(e);
      }
    });
    add_ip_restriction_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_ip_restriction_buttonActionPerformed(e);
      }
    });
    add_group_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_group_buttonActionPerformed(e);
      }
    });
    // Window close requests go to this_windowClosing.
    this.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        thisWindowClosing(e);
      }
    });
    edit_ip_restriction_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        edit_ip_restriction_buttonActionPerformed(e);
      }
    });
    remove_ip_restriction_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove_ip_restriction_buttonActionPerformed(e);
      }
    });
    bypass_q_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        bypass_q_cActionPerformed(e);
      }
    });
    encode_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        encode_cActionPerformed(e);
      }
    });
    // Clicks on the Password label itself, not on the field, reach password_label_mouseClicked.
    password_label.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        jPasswordLabelMouseClicked(e);
      }
    });
    // event_list displays event_list_model, so entries are changed through the model rather than
    // the list.
    event_list.setModel(event_list_model);
    main_split.add(jPanel2, javax.swing.JSplitPane.LEFT);
    // The divider 120 pixels from the left leaves the user tree a narrow column; main_tabs takes
    // the rest.
    main_split.setDividerLocation(120);
    dir_split.setDividerLocation(100);
    Setup.add(jPanel10, null);
    getContentPane().add(main_split, java.awt.BorderLayout.CENTER);
    getContentPane().add(main_split);
    // apply_button sits at the east end of jPanel1, which is docked along the window's bottom
    // edge.
    jPanel1.add(apply_button, java.awt.BorderLayout.EAST);
    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
    More_Settings.add(i_speed_limit_upload, null);
    More_Settings.add(i_max_idle_time, null);
    More_Settings.add(i_speed_limit_download, null);
    More_Settings.add(i_min_download_speed, null);
    More_Settings.add(i_ratio, null);
    More_Settings.add(i_max_login_time, null);
    More_Settings.add(max_login_time_field);
    More_Settings.add(jLabel4);
    More_Settings.add(jLabel7);
    More_Settings.add(speed_limit_upload_field);
    More_Settings.add(jLabel8);
    More_Settings.add(jLabel9);
    More_Settings.add(jLabel10);
    More_Settings.add(speed_limit_download_field);
    More_Settings.add(jLabel49);
    More_Settings.add(jLabel48);
    More_Settings.add(min_download_speed_field);
    More_Settings.add(jLabel15);
    More_Settings.add(ratio_field);
    More_Settings.add(jLabel6);
    More_Settings.add(jLabel5);
    More_Settings.add(max_idle_time_field);
    More_Settings.add(jLabel17);
    More_Settings.add(reset_perm_ratio_button);
    More_Settings.add(jLabel16);
    More_Settings.add(jLabel11);
    More_Settings.add(bytes_up_label);
    More_Settings.add(bytes_down_label);
    More_Settings.add(ratio_field_permanent);
    Misc.add(i_welcome_message, null);
    Misc.add(i_macb_on, null);
    Misc.add(macb_on_checkbox, null);
    Misc.add(welcome_message_scroll_pane, null);
    welcome_message_scroll_pane.getViewport().add(welcome_message_field, null);
    Misc.add(jLabel13, null);
    Misc.add(root_dir_field, null);
    Misc.add(jLabel45, null);
    Misc.add(macb_always_d_checkbox, null);
    Misc.add(macb_always_checkbox, null);
    Misc.add(pick_sound_button, null);
    Misc.add(char_encoding, null);
    Misc.add(i_char_encoding, null);
    Misc.add(jLabel83, null);
    Misc.add(i_owner_group_priv, null);
    Misc.add(default_user_group_permissions_label, null);
    Misc.add(default_owner_command_label, null);
    Misc.add(default_owner_command_text, null);
    Misc.add(default_group_command_label, null);
    Misc.add(default_group_command_text, null);
    Misc.add(default_privs_command_text, null);
    Misc.add(default_privs_command_label, null);
    Misc.add(default_privs_command_label1, null);
    Misc.add(default_folder_privs_command_text, null);
    Misc.add(setup_default_osx_user_stuff_button, null);
    Misc.add(timezone_offset_text, null);
    Misc.add(i_timezone_offset, null);
    Misc.add(default_user_group_permissions_label1, null);
    Misc.add(temp_upload_ext_text, null);
    Misc.add(i_temp_upload_ext, null);
    Misc.add(default_user_group_permissions_label2, null);
    Misc.add(jScrollPane8, null);
    Misc.add(i_file_filter, null);
    // Tab positions follow the order of the main_tabs.add calls below, so any selection by index
    // depends on that order.
    main_tabs.setTabPlacement(JTabbedPane.TOP);
    main_tabs.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    main_tabs.add(Setup, LOC.G("Setup"));
    main_tabs.add(More_Settings, LOC.G("More Settings"));
    main_tabs.add(Login_Restrictions, LOC.G("Restrictions"));
    main_tabs.add(Admin_Settings, LOC.G("Admin"));
    main_tabs.add(Events, LOC.G("Events (Emails/Plugins)"));
    main_tabs.add(WebInterface, LOC.G("WebInterface"));
    main_tabs.add(Misc, LOC.G("Misc"));
    main_tabs.add(tunnelPanel, "Tunnels");
    main_tabs.add(notes_panel, LOC.G("Notes"));
    notes_panel.add(jLabel12, null);
    notes_panel.add(jScrollPane1, null);
    notes_panel.add(first_name_field, null);
    notes_panel.add(emailLabel5, null);
    jScrollPane1.getViewport().add(notes_field, null);
    jPanel4.add(eventLabel, null);
    jPanel4.add(event_user_action_list, null);
    jPanel4.add(eventLabel1, null);
    jPanel4.add(event_after_list, null);
    jPanel4.add(event_after_cb, null);
    jPanel4.add(jPanel5, null);
    jPanel4.add(jPanel11, null);
    jPanel4.add(event_ftp_dir_panel, null);
    events_panel.add(jPanel13, null);
    jPanel13.add(event_apply_button1, java.awt.BorderLayout.EAST);
    events_panel.add(jPanel4, null);
    // Index 0 is Setup, the first tab added above.
    main_tabs.setSelectedIndex(0);
    main_tabs.setVisible(true);

    // label and action command for each admin and SITE command checkbox
    String[][] adminItems = new String[16][2];
    // siteItems has exactly 14 rows and all 14 are filled below, so one more SITE entry without a
    // larger size throws ArrayIndexOutOfBoundsException. adminItems has room for 16 rows and fills
    // only 2. Both loops stop at the counts, never at the array lengths, so unfilled rows are
    // never read.
    String[][] siteItems = new String[14][2];
    int adminItemsCount = 0;
    int siteItemsCount = 0;
    // Each entry takes two statements on one row. The label goes into column 0 at the current
    // count; then the command goes into column 1 and the count advances. The increment must stay
    // on the second statement, or a label and its command end up on different rows.
    adminItems[adminItemsCount][0] = LOC.G("Remote Administration");
    adminItems[adminItemsCount++][1] = "(CONNECT)";
    adminItems[adminItemsCount][0] = LOC.G("Web Administration");
    adminItems[adminItemsCount++][1] = "(WEB_ADMIN)";
    siteItems[siteItemsCount][0] = "VERSION";
    siteItems[siteItemsCount++][1] = "(SITE_VERSION)";
    siteItems[siteItemsCount][0] = "USERS";
    siteItems[siteItemsCount++][1] = "(SITE_USERS)";
    siteItems[siteItemsCount][0] = "KICK";
    siteItems[siteItemsCount++][1] = "(SITE_KICK)";
    siteItems[siteItemsCount][0] = "KICKBAN";
    siteItems[siteItemsCount++][1] = "(SITE_KICKBAN)";
    siteItems[siteItemsCount][0] = LOC.G("PASS : Allows change password.");
    siteItems[siteItemsCount++][1] = "(SITE_PASS)";
    siteItems[siteItemsCount][0] = LOC.G("ZIP : Changes dir listings to be .zips");
    siteItems[siteItemsCount++][1] = "(SITE_ZIP)";
    siteItems[siteItemsCount][0] = LOC.G("DOT : Allows toggling hiding of items starting with '.'");
    siteItems[siteItemsCount++][1] = "(SITE_DOT)";
    siteItems[siteItemsCount][0] = LOC.G("QUIT : Allows shutdown of server.");
    siteItems[siteItemsCount++][1] = "(SITE_QUIT)";
    siteItems[siteItemsCount][0] = "CHMOD";
    siteItems[siteItemsCount++][1] = "(SITE_CHMOD)";
    siteItems[siteItemsCount][0] = "CHOWN";
    siteItems[siteItemsCount++][1] = "(SITE_CHOWN)";
    siteItems[siteItemsCount][0] = "CHGRP";
    siteItems[siteItemsCount++][1] = "(SITE_CHGRP)";
    siteItems[siteItemsCount][0] = LOC.G("Allow password to be emailed if they forget it.");
    siteItems[siteItemsCount++][1] = "(SITE_EMAILPASSWORD)";
    siteItems[siteItemsCount][0] = LOC.G("Web Proxy");
    siteItems[siteItemsCount++][1] = "(SITE_WEBFTPPROXY)";
    siteItems[siteItemsCount][0] = LOC.G("Adhoc Web Proxy");
    siteItems[siteItemsCount++][1] = "(SITE_ADHOCWEBFTPPROXY)";

    int cb_spc_y = 20;
    int cb_x = 3;
    int cb_y = 23;

    // Admin boxes go into jPanel18 and SITE boxes into jPanel17. Both panels have a null layout,
    // so the location and size set here are all that place each box. Rows are 20 pixels apart and
    // 20 tall, so they stack without gaps or overlap. The second admin box sits at y 43, and the
    // last SITE box (index 13) at y 23 + 20 × 13 = 283.
    for (int x = 0; x < adminItemsCount; x++)
    {
      JCheckBox cb = new JCheckBox();
      cb.setText(adminItems[x][0]);
      cb.setActionCommand(adminItems[x][1]);
      cb.setLocation(cb_x, cb_y + (cb_spc_y * x));
      cb.setSize(190, 20);
      cb.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
      jPanel18.add(cb);
      // The list order is fixed: admin boxes first, then SITE boxes, each in array order. The
      // permission token in parentheses travels in the action command, not the label, so
      // translated label text never changes it.
      cbAdminItems.addElement(cb);
    }
    // SITE boxes are indented to x 44 in their own panel. Their y positions restart at 23 because
    // the row index starts again at 0.
    cb_x = 44;
    for (int x = 0; x < siteItemsCount; x++)
    {
      JCheckBox cb = new JCheckBox();
      cb.setText(siteItems[x][0]);
      cb.setActionCommand(siteItems[x][1]);
      cb.setLocation(cb_x, cb_y + (cb_spc_y * x));
      cb.setSize(350, 20);
      cb.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
      jPanel17.add(cb);
      cbAdminItems.addElement(cb);
    }

    cb_y = 234;
    // Charset.availableCharsets returns a sorted map, so the names come out alphabetically. The
    // combo is cleared first so a repeat run does not stack a second copy. UTF-8 and ISO-8859-1
    // are placed at the top as the first choices. Every Java platform is required to support both,
    // so they appear again at their sorted place when the loop adds every name.
    Object[] chars = Charset.availableCharsets().keySet().toArray();
    char_encoding.removeAllItems();
    char_encoding.addItem("UTF-8");
    char_encoding.addItem("ISO-8859-1");
    for (int x = 0; x < chars.length; x++)
    {
      char_encoding.addItem(chars[x]);
    }
    // setupPart2 runs after the admin checkboxes and charset list exist, and before the event and
    // web panels below are assembled.
    setupPart2();
    jSplitPane3.setDividerLocation(160);
    jPanel3.add(jLabel210, java.awt.BorderLayout.WEST);
    jPanel3.add(emailVariablesLabel1, java.awt.BorderLayout.CENTER);
    jPanel3.add(email_variables_list, java.awt.BorderLayout.EAST);
    event_ftp_dir_panel.add(FTPUsersDirLabel, null);
    event_ftp_dir_panel.add(event_dir_data, null);
    jPanel4.add(event_action_list, null);
    jPanel4.add(eventLabel2, null);
    jPanel4.add(event_if_cb, null);
    jPanel4.add(event_now_cb, null);
    jPanel4.add(event_always_cb, null);
    jPanel4.add(event_if_list, null);
    events_panel.add(event_plugin_panel, null);
    events_panel.add(event_email_panel, null);
    events_panel.add(apply_button_panel, null);
    event_plugin_panel.add(jLabel211, null);
    event_plugin_panel.add(event_plugin_list, null);
    events_panel.setPreferredSize(new Dimension(550, 670));
    events_panel.setMinimumSize(new Dimension(550, 670));
    // A ButtonGroup keeps at most one member selected. event_always_cb and event_now_cb were
    // already set selected, so a new event starts on "always" and "immediately". When a selected
    // button joins a group that already has a selection, Swing clears the newcomer. So if both
    // members of a pair were preselected, the one added second would lose.
    event_group1.add(event_always_cb);
    event_group1.add(event_if_cb);
    event_group2.add(event_after_cb);
    event_group2.add(event_now_cb);
    More_Settings.add(jLabel3);
    WebFormsPanel.add(i_webInterfaceTemplate, null);
    WebFormsPanel.add(uploadForm, null);
    WebFormsPanel.add(webinterfaceTemplate_label3, null);
    WebFormsPanel.add(messageForm, null);
    WebFormsPanel.add(webinterfaceTemplate_label2, null);
    WebFormsPanel.add(pick_template_button, null);
    WebFormsPanel.add(webinterfaceTemplate_label1, null);
    WebFormsPanel.add(webInterfaceTemplate_field, null);
    WebFormsPanel.add(webinterfaceTemplate_label, null);
    WebFormsPanel.add(webinterfaceTemplate_label6, null);
    WebFormsPanel.add(pasteForm, null);
    WebFormsPanel.add(messageFormShow_checkbox, null);
    WebInterface.add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    WebButtonsPanel.add(i_web_buttons, null);
    WebButtonsPanel.add(jLabel26, null);
    WebButtonsPanel.add(jScrollPane2, null);
    WebButtonsPanel.add(webMoveDownButton, null);
    WebButtonsPanel.add(webAddButton, null);
    WebButtonsPanel.add(webEditButton, null);
    WebButtonsPanel.add(webDeleteButton, null);
    WebButtonsPanel.add(webMoveUpButton, null);
    WebVirtualDomainsPanel.add(webMoveDownDomain, null);
    WebVirtualDomainsPanel.add(jScrollPane6, null);
    WebVirtualDomainsPanel.add(webAddDomain, null);
    WebVirtualDomainsPanel.add(webEditDomain, null);
    WebVirtualDomainsPanel.add(webDeleteDomain, null);
    WebVirtualDomainsPanel.add(webMoveUpDomain, null);
    WebVirtualDomainsPanel.add(jLabel218, null);
    WebVirtualDomainsPanel.add(i_domain_root_list, null);
    WebVirtualDomainsPanel.add(jLabel25, null);
    jScrollPane6.getViewport().add(webDomainList, null);
    jScrollPane2.getViewport().add(webButtonList, null);
    // The left side holds webAvailableCustomizationList and the right side webCustomizationList.
    // The "->" and "<-" buttons above point between them.
    jSplitPane1.add(jScrollPane4, javax.swing.JSplitPane.LEFT);
    jSplitPane1.add(jScrollPane3, javax.swing.JSplitPane.RIGHT);
    WebCustomizationsPanel.add(jPanel28, java.awt.BorderLayout.NORTH);
    jPanel28.add(jPanel7, null);
    jScrollPane3.getViewport().add(webCustomizationList, null);
    jScrollPane4.getViewport().add(webAvailableCustomizationList, null);
    jPanel7.add(i_web_customizations, null);
    jPanel7.add(webDeleteCustomization, null);
    jPanel7.add(webAddCustomization, null);
    jPanel7.add(jLabel216, null);
    jPanel7.add(jLabel215, null);
    WebCustomizationsPanel.add(jPanel25, java.awt.BorderLayout.EAST);
    jPanel25.add(webEditCustomization, null);
    WebCustomizationsPanel.add(jSplitPane1, java.awt.BorderLayout.CENTER);
    Inheritance.add(webLinkingUsers, null);
    Inheritance.add(webinterfaceTemplate_label4, null);
    Inheritance.add(webAddLinkingButton, null);
    Inheritance.add(jScrollPane5, null);
    Inheritance.add(webDeleteLinkingButton, null);
    Inheritance.add(webinterfaceTemplate_label5, null);
    Inheritance.add(i_web_linkings, null);
    jScrollPane5.getViewport().add(webLinkingList, null);
    jPanel24.add(link_vfs_button, null);
    jPanel24.add(remove_linked_vfs_button, null);
    jPanel19.add(jPanel24, java.awt.BorderLayout.NORTH);
    jPanel19.add(linked_vfs_list_pane, java.awt.BorderLayout.CENTER);
    jPanel19.add(vfs_label1, java.awt.BorderLayout.SOUTH);
    linked_vfs_list_pane.getViewport().add(linked_vfs_list, null);
    // Each i_ checkbox is handed to addActionPerformed here once. A new i_ checkbox needs an entry
    // in this list to get the same treatment.
    addActionPerformed(i_dir);
    addActionPerformed(i_max_login_time);
    addActionPerformed(i_max_idle_time);
    addActionPerformed(i_speed_limit_upload);
    addActionPerformed(i_speed_limit_download);
    addActionPerformed(i_ratio);
    addActionPerformed(i_account_expire);
    addActionPerformed(i_max_download_amount);
    addActionPerformed(i_max_download_amount_day);
    addActionPerformed(i_max_download_amount_month);
    addActionPerformed(i_max_upload_amount);
    addActionPerformed(i_max_upload_amount_day);
    addActionPerformed(i_max_upload_amount_month);
    addActionPerformed(i_timezone_offset);
    addActionPerformed(i_temp_upload_ext);
    addActionPerformed(i_hours_of_day);
    addActionPerformed(i_file_filter);
    addActionPerformed(i_char_encoding);
    addActionPerformed(i_tunnels);
    addActionPerformed(i_min_download_speed);
    addActionPerformed(i_partial_download);
    addActionPerformed(i_max_logins);
    addActionPerformed(i_max_logins_ip);
    addActionPerformed(i_ignore_max_logins);
    addActionPerformed(i_domain_root_list);
    addActionPerformed(i_disallow_listing_directories);
    addActionPerformed(i_web_server_mode);
    addActionPerformed(i_require_encryption);
    addActionPerformed(i_needClientAuth);
    addActionPerformed(i_expire_password);
    addActionPerformed(i_day_of_week_allow);
    addActionPerformed(i_allowed_protocols);
    addActionPerformed(i_ip_list);
    addActionPerformed(i_web_buttons);
    addActionPerformed(i_web_customizations);
    addActionPerformed(i_web_linkings);
    addActionPerformed(i_welcome_message);
    addActionPerformed(i_macb_on);
    addActionPerformed(i_owner_group_priv);
    addActionPerformed(i_site);
    addActionPerformed(i_events);
    comment_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    virtual_tree_pane.setBounds(new Rectangle(5, 8, 532, 303));
    // With the vertical split, this puts the divider 420 pixels from the top, giving the VFS table
    // most of the height.
    linked_VFS_split_pane.setDividerLocation(420);
    WebMiscOptions.add(emailLabel4, null);
    WebMiscOptions.add(i_disallow_listing_directories, null);
    WebMiscOptions.add(WebServerMode_checkbox, null);
    WebMiscOptions.add(i_web_server_mode, null);
    WebMiscOptions.add(emailLabel3, null);
    WebMiscOptions.add(DisallowListingDirectories_checkbox, null);
    WebMiscOptions.add(WebServerSSI_checkbox, null);
    jTabbedPane1.add(WebCustomizationsPanel, LOC.G("Customizations"));
    jTabbedPane1.add(WebButtonsPanel, LOC.G("Buttons"));
    jTabbedPane1.add(WebFormsPanel, LOC.G("Custom Forms"));
    jTabbedPane1.add(WebVirtualDomainsPanel, LOC.G("Virtual Domains"));
    jTabbedPane1.add(WebMiscOptions, "Misc");
    jTabbedPane1.add(Inheritance, LOC.G("Inheritance Linking"));
    Login_Restrictions.add(jScrollPane9, java.awt.BorderLayout.CENTER);
    jScrollPane9.getViewport().add(jPanel31, null);
    jPanel31.add(expire_password_when_label);
    jPanel31.add(i_max_logins, null);
    jPanel31.add(jScrollPane7, null);
    jPanel31.add(ip_restrictions_pane, null);
    jPanel31.add(jLabel219, null);
    jPanel31.add(expire_password_label1, null);
    jPanel31.add(expire_password_days_field, null);
    jPanel31.add(jLabel112, null);
    jPanel31.add(expire_password_c, null);
    jPanel31.add(i_expire_password, null);
    jPanel31.add(jLabel29, null);
    jPanel31.add(jLabel27, null);
    jPanel31.add(jLabel23, null);
    jPanel31.add(require_encryption_c, null);
    jPanel31.add(i_require_encryption, null);
    jPanel31.add(i_allowed_protocols, null);
    jPanel31.add(jLabel223, null);
    jPanel31.add(allowed_protocols_ftp_cb, null);
    jPanel31.add(add_ip_restriction_button, null);
    jPanel31.add(edit_ip_restriction_button, null);
    jPanel31.add(remove_ip_restriction_button, null);
    jPanel31.add(jLabel24, null);
    jPanel31.add(i_ip_list, null);
    jPanel31.add(i_hours_of_day, null);
    jPanel31.add(i_day_of_week_allow, null);
    jPanel31.add(i_ignore_max_logins, null);
    jPanel31.add(i_max_logins_ip, null);
    jPanel31.add(jLabel30, null);
    jPanel31.add(hours_of_day_text, null);
    jPanel31.add(jLabel31, null);
    jPanel31.add(day_of_week7, null);
    jPanel31.add(day_of_week6, null);
    jPanel31.add(day_of_week5, null);
    jPanel31.add(day_of_week4, null);
    jPanel31.add(day_of_week3, null);
    jPanel31.add(day_of_week2, null);
    jPanel31.add(day_of_week1, null);
    jPanel31.add(jLabel22, null);
    jPanel31.add(ignore_max_logins_c, null);
    jPanel31.add(jLabel14, null);
    jPanel31.add(max_logins_ip_field, null);
    jPanel31.add(jLabel18, null);
    jPanel31.add(logins_ip_auto_kick_c, null);
    jPanel31.add(jLabel2, null);
    jPanel31.add(max_logins_field, null);
    jPanel31.add(jLabel1, null);
    jPanel31.add(i_needClientAuth, null);
    jPanel31.add(jLabel85, null);
    jPanel31.add(keystorepwLabel, null);
    jPanel31.add(keypwLabel, null);
    jPanel31.add(keypw_field, null);
    jPanel31.add(keystorepw_field, null);
    jPanel31.add(cert_path_field, null);
    jPanel31.add(pick_cert_button, null);
    jPanel31.add(test_cert_button, null);
    jPanel31.add(needClientAuth_checkbox, null);
    jPanel31.add(allowed_protocols_https_cb, null);
    jPanel31.add(allowed_protocols_ftps_cb, null);
    jPanel31.add(allowed_protocols_sftp_cb, null);
    jPanel31.add(allowed_protocols_http_cb, null);
    jPanel31.add(allowed_protocols_webdav_cb, null);
    ip_restrictions_pane.getViewport().add(ip_list_field);
    jScrollPane7.getViewport().add(ssh_public_keys_field, null);
    More_Settings.add(jLabel220, null);
    More_Settings.add(i_max_upload_amount, null);
    More_Settings.add(jLabel113, null);
    More_Settings.add(reset_max_upload_amount_day_button, null);
    More_Settings.add(max_upload_amount_field, null);
    More_Settings.add(jLabel2110, null);
    More_Settings.add(max_upload_amount_day_field, null);
    More_Settings.add(jLabel114, null);
    More_Settings.add(i_max_upload_amount_day, null);
    More_Settings.add(account_expire_rolling_days_field, null);
    More_Settings.add(account_expire_delete, null);
    More_Settings.add(jLabel213, null);
    More_Settings.add(quick_set_expire_button, null);
    More_Settings.add(account_expire_field, null);
    More_Settings.add(jLabel214, null);
    More_Settings.add(jLabel21, null);
    More_Settings.add(i_account_expire, null);
    More_Settings.add(i_partial_download, null);
    More_Settings.add(partial_download_checkbox, null);
    More_Settings.add(i_max_download_amount_month, null);
    More_Settings.add(jLabel111, null);
    More_Settings.add(max_download_amount_month_field, null);
    More_Settings.add(jLabel217, null);
    More_Settings.add(reset_max_download_amount_month_button, null);
    More_Settings.add(reset_max_download_amount_day_button, null);
    More_Settings.add(jLabel212, null);
    More_Settings.add(max_download_amount_day_field, null);
    More_Settings.add(jLabel110, null);
    More_Settings.add(i_max_download_amount_day, null);
    More_Settings.add(i_max_download_amount, null);
    More_Settings.add(jLabel19);
    More_Settings.add(max_download_amount_field);
    More_Settings.add(jLabel20);
    More_Settings.add(i_max_upload_amount_month, null);
    More_Settings.add(jLabel115, null);
    More_Settings.add(max_upload_amount_month_field, null);
    More_Settings.add(jLabel2111, null);
    More_Settings.add(reset_max_upload_amount_month_button, null);
    More_Settings.add(max_upload_size_field, null);
    More_Settings.add(jLabel116, null);
    More_Settings.add(i_max_upload_size, null);
    More_Settings.add(jLabel221, null);
    More_Settings.add(jLabel222, null);
    Misc.add(addFilenameFilterButton, null);
    // Index 4 is the fifth tab added just above: Customizations 0, Buttons 1, Custom Forms 2,
    // Virtual Domains 3, Misc 4, Inheritance Linking 5. This call must follow the adds, because
    // with fewer than five tabs it throws IndexOutOfBoundsException. Reordering the adds changes
    // which tab opens first.
    jTabbedPane1.setSelectedIndex(4);
    jSplitPane1.setDividerLocation(300);
    jScrollPane8.getViewport().add(file_filter_text, null);
    notes_panel.add(last_name_field, null);
    notes_panel.add(emailLabel6, null);
    tunnelPanel.add(jScrollPane10, null);
    tunnelPanel.add(jScrollPane11, null);
    tunnelPanel.add(removeTunnel, null);
    tunnelPanel.add(addTunnel, null);
    tunnelPanel.add(i_tunnels, null);
    jScrollPane11.getViewport().add(userTunnels, null);
    jScrollPane10.getViewport().add(serverTunnels, null);
  }
	int last_dir_split_value = 180;
	private JList linked_vfs_list = new JList();
	private JList webDomainList = new JList();
	private JLabel user_count_label = new JLabel();
	private JButton add_folder_button = new JButton();

	/**
	 * The trees built earlier are dropped and rebuilt on their models, so all listeners must be
	 * attached to the new instances here.
	 */
	public void setupPart2() {
		tree.setVisible(false);
		tree_pane.remove(tree);
		tree = new JTree(treeModel);
		tree.setAutoscrolls(true);
		tree.setVisible(true);
		tree.setRootVisible(true);
		tree.setEditable(false);
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		// Discontiguous selection allows Ctrl-clicking several users at once.
		selectionModel.setSelectionMode(DefaultTreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setSelectionModel(selectionModel);
		tree_pane.getViewport().add(tree);
		tree.setCellRenderer(new MyRenderer(UserManager.this));
		tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// AWT reports a right-button click as meta down.
				if (e.isMetaDown() || e.isControlDown()) {
					myPopup.show(tree, e.getX(), e.getY());
				}
			}
		});

		tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				treeMousePressed(e);
			}
		});
		tree.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					remove_buttonActionPerformed(null);
				}
			}
		});
		tree.addMouseMotionListener(new java.awt.event.MouseMotionListener() {
			// Byte counters are read for the folder shown in virtual_path from keys such as
			// "version_3_/bytes_received". If a key is missing, non-numeric or user is null, the
			// exception is swallowed and the previous counter value is kept.
			public void mouseDragged(MouseEvent e) {
				try {
					user_bytes_received = Long.parseLong(user.getProperty("version_3_" + virtual_path.getSelectedItem() + "/bytes_received"));
				} catch (Exception ee) {
				}
				try {
					user_bytes_sent = Long.parseLong(user.getProperty("version_3_" + virtual_path.getSelectedItem() + "/bytes_sent"));
				} catch (Exception ee) {
				}
				int startx = e.getX() + x_offset;
				int starty = e.getY() + y_offset;
				// Drag threshold: more than 5 pixels on either axis from the recorded press point.
				// With start 100,100 and current 104,106, dy is 6, so the drag starts.
				if (Math.abs(startx - start_x) > 5 || Math.abs(starty - start_y) > 5) {
					Vector tree_nodes = new Vector();
					if (e.isControlDown())
						return;
					Vector paths = new Vector();

					// Walking backwards and inserting at index 0 leaves both lists in row order
					// 0..n-1. Every row of virtual_tree is taken, whatever is selected, and each
					// path is root_dir followed by name.
					for (int xx = virtual_tree.getRowCount() - 1; xx >= 0; xx--) {
						Properties item = virtual_tree.getItem(xx);
						tree_nodes.insertElementAt(item, 0);
						paths.insertElementAt(item.getProperty("root_dir") + item.getProperty("name"), 0);
					}
					if (paths.size() > 0) {
						// setBusy(false) at the end of the worker always runs, because every
						// Throwable is caught before it.
						Common.setBusy(true);

						// SwingWorkerRunnable takes one object, so paths go in slot 0 and the
						// nodes in slot 1.
						Vector paths_objectified = new Vector();
						paths_objectified.addElement(paths);
						paths_objectified.addElement(tree_nodes);

						Worker.startWorker(new SwingWorkerRunnable(paths_objectified) {
							public void run(Object o) {
								Vector paths = (Vector) ((Vector) o).elementAt(0);
								Vector tree_nodes = (Vector) ((Vector) o).elementAt(1);
								try {
									// Mode 3 goes with the user tree's drag and 7 with the local
									// tree's below. The worker gets a shallow copy of the node
									// list, not the Vector the event thread built.
									Transferable shiftTrans = new branevik.gui.FTPTransferable(paths, (Vector) tree_nodes.clone(), server_info, -1, 3, user, user_bytes_received, user_bytes_sent);
									Point where = MouseInfo.getPointerInfo().getLocation();
									Window c = SwingUtilities.getWindowAncestor(tree);

									// The pointer is read in screen coordinates and converted to
									// an offset from the window's top-left corner.
									branevik.gui.FTPTransferable.ex(shiftTrans, c, false, 3, where.getX() - c.getX(), where.getY() - c.getY());
								} catch (Throwable t) {
									Common.log("ERROR", 1, t);
								}
								Common.setBusy(false);
							}
						});
					}
				}
			}

			public void mouseMoved(MouseEvent e) {
			}
		});

		local_tree.setVisible(false);
		local_tree_pane.remove(local_tree);
		local_tree = new JTree(local_treeModel);
		local_tree.setAutoscrolls(true);

		local_tree.setVisible(true);
		local_tree.setRootVisible(false);
		local_tree.setEditable(false);
		local_tree_pane.getViewport().add(local_tree);
		local_tree.setCellRenderer(new MyRenderer(UserManager.this));

		local_tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.isMetaDown() || e.isControlDown()) {
					myPopup.show(local_tree, e.getX(), e.getY());
				}
			}
		});
		local_tree.addMouseMotionListener(new java.awt.event.MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				int startx = e.getX() + x_offset;
				int starty = e.getY() + y_offset;
				if (Math.abs(startx - start_x) > 5 || Math.abs(starty - start_y) > 5) {
					Vector tree_nodes = new Vector();

					// A right-button drag (meta set) starts no transfer, and neither does a drag
					// with no selection.
					if (e.isMetaDown())
						return;

					if (local_tree.getSelectionPath() == null)
						return;
					DefaultMutableTreeNode the_node = (DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent();
					Vector paths = new Vector();

					// Ctrl-drag sends the selected node itself. A plain drag sends its direct
					// children only, one level deep, and each child's user object must be a
					// Properties.
					if (e.isControlDown()) {
						tree_nodes.addElement(the_node);
						paths.addElement(local_path.getSelectedItem() + the_node.toString());
					} else {
						for (int xx = 0; xx < the_node.getChildCount(); xx++) {
							DefaultMutableTreeNode child_node = (DefaultMutableTreeNode) the_node.getChildAt(xx);
							Properties child_item = (Properties) child_node.getUserObject();
							tree_nodes.addElement(child_node);
							// expand out all children too...
							paths.addElement(local_path.getSelectedItem() + child_item.getProperty("name"));
						}
					}
					if (paths.size() > 0) {
						Common.setBusy(true);
						Vector paths_objectified = new Vector();
						paths_objectified.addElement(paths);
						paths_objectified.addElement(tree_nodes);
						Worker.startWorker(new SwingWorkerRunnable(paths_objectified) {
							public void run(Object o) {
								Vector paths = (Vector) ((Vector) o).elementAt(0);
								try {
									Transferable shiftTrans = new branevik.gui.FTPTransferable(paths, null, server_info, -1, 7, user, user_bytes_received, user_bytes_sent);
									Point where = MouseInfo.getPointerInfo().getLocation();
									Window c = SwingUtilities.getWindowAncestor(tree);
									branevik.gui.FTPTransferable.ex(shiftTrans, c, false, 7, where.getX() - c.getX(), where.getY() - c.getY());
								} catch (Throwable t) {
									Common.log("ERROR", 1, t);
								}
								Common.setBusy(false);
							}
						});
					}
				}
			}

			public void mouseMoved(MouseEvent e) {
			}
		});
		// Pressing on a row selects it first, so a following drag uses that row. A press outside
		// any row keeps the current selection.
		local_tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int startx = e.getX();
				int starty = e.getY();

				TreePath path = local_tree.getPathForLocation(startx, starty);
				if (path == null || path.getPath() == null || path.getPath().length == 0) {
					return;
				}

				local_tree.setSelectionPath(path);
			}
		});
		local_tree.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
			}
		});
		local_tree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent e) {
			}

			public void treeExpanded(TreeExpansionEvent e) {
				local_treeTreeExpanded(e);
			}
		});
		virtual_tree.setVisible(false);
		virtual_tree_pane.remove(virtual_tree);
		virtual_tree = new DirectoryTable(this);
		virtual_tree.setBackground(Color.white);
		virtual_tree.setAutoscrolls(true);
		virtual_tree.setVisible(true);
		virtual_tree.setToolTipText(LOC.G("Right click for menu, drag and drop to add file / folder."));
		virtual_tree_pane.setToolTipText(LOC.G("Right click for menu, drag and drop to add file / folder."));
		virtual_tree_pane.setOpaque(false);
		virtual_tree_pane.getViewport().add(virtual_tree);
		local_tree_pane.getViewport().add(local_tree);
		virtual_tree_pane.getViewport().add(virtual_tree);
		virtual_tree_pane.setParent(virtual_tree);
		virtual_tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click opens the replace action and returns before the popup check.
				if (e.getClickCount() > 1) {
					replace_vfs_button_actionPerformed(null);
					return;
				}
				if (e.isMetaDown()) {
					jPopupMenu2.show(virtual_tree, e.getX(), e.getY());
				}
			}
		});
		virtual_tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int startx = e.getX();
				int starty = e.getY();
				if (virtual_tree.getRowCount() == 0) {
					return;
				}

				ArrayList<Integer> rows = new ArrayList();
				for (int xx = 0; xx < virtual_tree.getRowCount(); xx++) {
					Rectangle shapeRect = virtual_tree.getCellStartRect(xx, 0);
					// A row is collected when Ctrl or Shift is held, or when x lies strictly
					// between the cell start width + 32 and + 64. With a width of 100 that is 132
					// < x < 164. Without modifiers the scan stops at the first match.
					if (e.isControlDown() || e.isShiftDown() || (startx < shapeRect.getWidth() + (4 * 16) && startx > shapeRect.getWidth() + (2 * 16))) {
						rows.add(new Integer(xx));
						if (!e.isControlDown() && !e.isShiftDown() && rows.size() > 0) {
							break;
						}
					}
				}

				// This runs only when no row was collected. With Ctrl or Shift held and any rows
				// present, every row is collected, so the table's own handling applies. A press in
				// the band does the same.
				if (rows.size() == 0) {
					Properties p = virtual_tree.getItem(virtual_tree.rowAtPoint(new Point(startx, starty)));
					// No item under the pointer means nothing is selected.
					if (p == null) {
						return;
					}

					if (!e.isControlDown() && !e.isShiftDown()) {
						virtual_tree.clearSelection();
					}
					virtual_tree.addSelectionInterval(virtual_tree.rowAtPoint(new Point(startx, starty)), virtual_tree.rowAtPoint(new Point(startx, starty)));
				}
			}
		});
		// Listeners on the viewport and the pane let the popup open over empty space below the
		// last row.
		virtual_tree_pane.getViewport().addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.isMetaDown()) {
					jPopupMenu2.show(virtual_tree, e.getX(), e.getY());
				}
			}
		});
		virtual_tree_pane.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.isMetaDown()) {
					jPopupMenu2.show(virtual_tree, e.getX(), e.getY());
				}
			}
		});

		tabs_off();

		// "/" must be the first entry of both path combos before reset_paths runs.
		local_path.addItem("/");
		virtual_path.addItem("/");
		reset_paths();
		// A missing resource gives a null URL, ImageIcon then throws and the button stays without
		// an icon. The remaining icons and menus are still set up.
		try {
			properties_button.setIcon(new ImageIcon(getClass().getResource("/assets/edit.gif")));
		} catch (Exception e1) {
		}
		try {
			add_remote_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_remote.gif")));
		} catch (Exception e1) {
		}
		try {
			add_subdir_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_group.gif")));
		} catch (Exception e1) {
		}
		try {
			hide_button.setIcon(new ImageIcon(getClass().getResource("/assets/delete.gif")));
		} catch (Exception e1) {
		}
		try {
			copy_button.setIcon(new ImageIcon(getClass().getResource("/assets/copy.gif")));
		} catch (Exception e1) {
		}
		try {
			add_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_file.gif")));
		} catch (Exception e1) {
		}
		try {
			add_group_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_group.gif")));
		} catch (Exception e1) {
		}
		try {
			remove_button.setIcon(new ImageIcon(getClass().getResource("/assets/delete.gif")));
		} catch (Exception e1) {
		}
		try {
			add_folder_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_folder.gif")));
		} catch (Exception e1) {
		}
		// A failure building the AWT menu bar is ignored so the events menus still get set up.
		try {
			setup_remote_menubar();
		} catch (Exception e1) {
		}
		setup_events_menus();
	}

	public static class MyRenderer extends DefaultTreeCellRenderer {
		static final long serialVersionUID = 0L;
		final UserManager manager;

		public MyRenderer(UserManager manager) {
			this.manager = manager;
		}

		public Component getTreeCellRendererComponent(JTree the_tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			try {
				super.getTreeCellRendererComponent(the_tree, value, sel, expanded, leaf, row, hasFocus);

				// A node whose user object is null returns null from toString. Those are the
				// placeholder children added by make_leaf_folder, and they are drawn without an
				// icon.
				if (value.toString() == null) {
					setIcon(null);
				}
			} catch (Exception e) {
			}
			return this;
		}
	}

	private boolean mShown = false;

	/**
	 * Geometry is saved and the root row selected while edit_node and user still refer to the open
	 * user. Both are cleared only afterwards.
	 */
	public void thisWindowClosing(WindowEvent e) {
		save_usermanager_gui();
		try {
			tree.setSelectionRow(0);
		} catch (Exception e2) {
		}
		try {
			do_selection(false);
		} catch (Exception e2) {
		}

		edit_node = null;
		user = null;
		setVisible(false);
		class syncer implements Runnable {
			public void run() {
				syncUsers();
				needToSync = false;
			}
		}
		// Syncing runs on a named thread so closing does not wait for it. needToSync is cleared
		// only if syncUsers returns normally.
		Thread t = new Thread(new syncer());
		t.setName("Syncing users...");
		t.start();
	}

	public void load_usermanager_gui() {
		try {
			// Each value is restored on its own. A missing "branevik.gui" entry or a non-numeric
			// value leaves that default in place.
			setLocation(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_x")), Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_y")));
		} catch (Exception x) {
		}
		try {
			setSize(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_width")), Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_height")));
		} catch (Exception x) {
		}
		try {
			main_split.setDividerLocation(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_main_split")));
		} catch (Exception x) {
		}
		try {
			dir_split.setDividerLocation(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_dir_split")));
		} catch (Exception x) {
		}
		// Records the restored divider position, or 180 stays if none was applied.
		last_dir_split_value = dir_split.getDividerLocation();
	}

	public void save_usermanager_gui() {
		// "branevik.gui" must already be in the system properties; unlike loading, this is not
		// guarded. Keys mirror load_usermanager_gui.
		Properties gui = (Properties) System.getProperties().get("branevik.gui");
		gui.put("usermanager_x", (String.valueOf((int) getLocation().getX())));
		gui.put("usermanager_y", (String.valueOf((int) getLocation().getY())));
		gui.put("usermanager_width", (String.valueOf((int) getSize().getWidth())));
		gui.put("usermanager_height", (String.valueOf((int) getSize().getHeight())));
		gui.put("usermanager_main_split", (String.valueOf(main_split.getDividerLocation())));
		gui.put("usermanager_dir_split", (String.valueOf(dir_split.getDividerLocation())));
	}

	public void addNotify() {
		super.addNotify();

		// addNotify can run again after removeNotify, and mShown keeps the height increase to the
		// first time only.
		if (mShown)
			return;

		// adjust the size of the frame for menubar's height
		JMenuBar jmb = getJMenuBar();
		if (jmb != null) {
			// Adding the bar's height keeps the content area at its size. A height of 500 with a
			// 22 pixel bar gives 522. Only a Swing JMenuBar counts; the AWT MenuBar set in
			// setup_remote_menubar does not.
			int jmbHeight = jmb.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jmbHeight;
			setSize(dimension);
		}

		mShown = true;
	}

	String CRLF = "\r\n";

	DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(LOC.G("Users & Groups")));
	DefaultTreeModel local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));

	Properties user = null;
	Properties all_users = new Properties();
	/**
	 * Template for placeholder children. A clone has no parent or children, so it can be added
	 * under any folder node to show an expand handle.
	 */
	DefaultMutableTreeNode null_node = new DefaultMutableTreeNode(null);

	String origin = "";

	Thread local_listing_thread = null;
	Thread virtual_listing_thread = null;

	Thread load_thread = null;
	JTextField dragger = new JTextField();
	DefaultMutableTreeNode drag_node = null;
	TreePath[] selected_paths = null;
	boolean dragging = false;
	DefaultMutableTreeNode edit_node = null;

	long user_bytes_sent = 0;
	long user_bytes_received = 0;
	String drag_name = "";
	int start_x = 0;
	int start_y = 0;

	int x_offset = 0;
	int y_offset = 0;

	public String server = "";
	public Properties server_settings = null;
	public Properties server_info = null;
	public UserTools ut = null;

	Vector user_group_listing = null;

	DefaultListModel event_list_model = new DefaultListModel();
	DefaultListModel ip_restrictions_model = new DefaultListModel();

	DefaultListModel web_customizations_model = new DefaultListModel();
	DefaultListModel web_available_customizations_model = new DefaultListModel();
	DefaultListModel web_buttons_model = new DefaultListModel();
	DefaultListModel web_linkings_model = new DefaultListModel();
	DefaultListModel linked_vfs_model = new DefaultListModel();
	DefaultListModel domain_root_list_model = new DefaultListModel();

	public String crc1 = "";
	public String crc2 = "";
	public String crc3456 = "";
	public boolean changes_made = false;
	public VFS uVFS = null;

	public UserManager(Properties server_settings, Properties server_info) {
		ip_list_field.setModel(ip_restrictions_model);
		webButtonList.setModel(web_buttons_model);
		webDomainList.setModel(domain_root_list_model);
		webCustomizationList.setModel(web_customizations_model);
		webLinkingList.setModel(web_linkings_model);
		webAvailableCustomizationList.setModel(web_available_customizations_model);
		linked_vfs_list.setModel(linked_vfs_model);
		getContentPane().add(dragger);

		this.server_settings = server_settings;
		this.server_info = server_info;
		ut = new UserTools();
		// Other code can reach this window under the "branevik.UserManager" system property.
		System.getProperties().put("branevik.UserManager", this);
	}

	public void initGui() {
		try {
			// A jbInit failure is only logged; window geometry is still restored.
			jbInit();
		} catch (Exception e) {
			Common.debug(2, e);
		}
		load_usermanager_gui();
	}

	public void setup_remote_menubar() {
		MenuBar mbar = new MenuBar();
		Menu menu = new Menu(LOC.G("File"));

		MenuItem item = new MenuItem(LOC.G("Create New User..."));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_N, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add_buttonActionPerformed(null);
			}
		});
		menu.add(item);

		item = new MenuItem(LOC.G("Save Current User..."));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply_buttonActionPerformed(null);
			}
		});
		menu.add(item);

		item = new MenuItem(LOC.G("Duplicate Selected User..."));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_D, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copy_buttonActionPerformed(null);
			}
		});
		menu.add(item);

		item = new MenuItem(LOC.G("Delete Selected User..."));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_BACK_SPACE, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove_buttonActionPerformed(null);
			}
		});
		menu.add(item);

		item = new MenuItem(LOC.G("Find a User..."));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_F, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find_buttonActionPerformed(null);
			}
		});
		menu.add(item);

		item = new MenuItem(LOC.G("Reload User List..."));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_R, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reload_buttonActionPerformed(null);
			}
		});
		menu.add(item);

		item = new MenuItem(LOC.G("Enable Change Password Users..."));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_F, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enablePassword_buttonActionPerformed(null);
			}
		});
		menu.add(item);

		// An AWT menu item labelled "-" is shown as a separator.
		item = new MenuItem("-");
		menu.add(item);
		item = new MenuItem(LOC.G("Restore a user from backup..."));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				restoreUsersFromBackup(true);
			}
		});
		menu.add(item);

		item = new MenuItem(LOC.G("Restore all users from backup..."));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				restoreUsersFromBackup(false);
			}
		});
		menu.add(item);
		
		item = new MenuItem("-");
		menu.add(item);

		item = new MenuItem(LOC.G("Migrate user's data folders from one HD to another..."));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				migrateVFS();
			}
		});
		menu.add(item);
		
		item = new MenuItem("-");
		menu.add(item);
		
		item = new MenuItem(LOC.G("Close"));
		item.setShortcut(new MenuShortcut(KeyEvent.VK_W, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				thisWindowClosing(null);
			}
		});
		menu.add(item);

		mbar.add(menu);

		setMenuBar(mbar);
		if (System.getProperty("branevik.remoteadmin_url") != null)
			setTitle(LOC.G("UserManager") + " : " + System.getProperty("branevik.remoteadmin_url"));
	}

	public void make_leaf_folder(Object node) {
		((DefaultMutableTreeNode) node).add((DefaultMutableTreeNode) null_node.clone());
	}

	public Vector current_user_group_listing = new Vector();
	public Vector current_user_group_listing_props = new Vector();

	public void refresh_user_group_list() {
		current_user_group_listing.removeAllElements();
		current_user_group_listing_props.removeAllElements();
		ut.common_code.get_user_group_list_props(current_user_group_listing_props, System.getProperty("branevik.users") + server + "/");

		// Iterating backwards keeps removeElementAt from shifting unvisited entries. Inserting at
		// 0 keeps names in the same order as their properties. For [a, Crush4AdminController, b]
		// the names are [a, b] and the label reads "2 Users".
		for (int x = current_user_group_listing_props.size() - 1; x >= 0; x--) {
			Properties p = (Properties) current_user_group_listing_props.elementAt(x);
			if (p.getProperty("name").equals("Crush4AdminController")) {
				current_user_group_listing_props.removeElementAt(x);
			} else {
				current_user_group_listing.insertElementAt(p.getProperty("name"), 0);
			}
		}
		user_count_label.setText(current_user_group_listing_props.size() + " Users");
	}

	public void load_user_tree(String a_server) {
		server = a_server;
		// The server must be set on ut before the listing is read.
		ut.setServer(server);

		try {
			// The server's user folder is created if missing so the listing below has a directory
			// to read.
			if (!new File(System.getProperty("branevik.users") + a_server + "/").exists())
				new File(System.getProperty("branevik.users") + a_server + "/").mkdirs();
		} catch (Exception e) {
			Common.debug(1, e);
		}

		Common.updateOSXInfo(System.getProperty("branevik.users") + a_server + "/");

		refresh_user_group_list();
		build_user_group_list(current_user_group_listing, current_user_group_listing_props);
	}

	public void duplicate_user(String path1, String path2, boolean doSync) {
		Vector v = new Vector();
		try {
			RemoteAdminServerPut.send_folder(v, path1, "users", null);
			new File(path2).mkdirs();
			Common.updateOSXInfo(path2);
			RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), path2, false);
			needToSync = true;
			// With 300 or more users the sync is skipped. needToSync stays true, so the sync done
			// on closing covers it.
			if (doSync && current_user_group_listing.size() < 300) {
				syncUsers();
			}
			// Recursive, so it covers every file just written under path2.
			Common.updateOSXInfo(path2, "-R");
		} catch (Exception e) {
		}
	}

	public void revert_changes(String the_user) {
		Common common_code = ut.common_code;
		String subdir = Common.get_user_path(server, the_user);
		// The live folder is deleted first so the backup copy in user_manager_tmp has a free
		// target to be renamed onto. The rename result is not checked.
		Common.recurseDelete(System.getProperty("branevik.users") + server + "/" + subdir + the_user, false);
		new File(System.getProperty("branevik.backup") + "backup/user_manager_tmp/" + subdir + the_user).renameTo(new File(System.getProperty("branevik.users") + server + "/" + subdir + the_user));
	}
  private JComboBox i_max_download_amount_month = new JComboBox();
  private JComboBox i_timezone_offset  = new JComboBox();
  private JComboBox i_domain_root_list  = new JComboBox();
  private JComboBox i_web_server_mode  = new JComboBox();
  private JComboBox i_disallow_listing_directories = new JComboBox();
  private JComboBox i_temp_upload_ext  = new JComboBox();
  private JComboBox i_expire_password  = new JComboBox();
  private JComboBox i_max_upload_amount = new JComboBox();
  private JComboBox i_max_upload_amount_day = new JComboBox();
  private JComboBox i_max_upload_amount_month = new JComboBox();
  private JComboBox i_max_upload_size = new JComboBox();
  private JComboBox i_file_filter=new JComboBox();
  private JComboBox i_hours_of_day = new JComboBox();
  private JComboBox i_allowed_protocols = new JComboBox();
  private JComboBox i_needClientAuth = new JComboBox(); 
  private JComboBox i_tunnels = new JComboBox();
  
  
  
  public static void turnOnInheritItem(String itemName, Properties the_user, String groupUser)
  {
    if (itemName.equals("dir"))
    {
      itemName="root_dir";
      // Inherited values are stored as "value@group". Stripping any earlier suffix first means a
      // new group replaces the old one: "/data/@staff" set to inherit from "admins" becomes
      // "/data/@admins", not "/data/@staff@admins".
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
    }
    else if (itemName.equals("owner_group_priv"))
    {
      itemName="default_owner_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="default_group_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
      itemName="default_priv_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
    }
    else if (itemName.equals("expire_password"))
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="expire_password_days";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="expire_password_when";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("account_expire"))
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="account_expire_rolling_days";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="account_expire_delete";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("events"))
    {
      itemName="inherit_events";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("ip_list"))
    {
      itemName="inherit_ip_restrictions";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("domain_root_list"))
    {
      itemName="inherit_domain_root_list";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("web_buttons"))
    {
      itemName="inherit_web_buttons";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("web_customizations"))
    {
      itemName="inherit_web_customizations";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("web_linkings"))
    {
      itemName="inherit_web_linkings";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
    }
    
  }
  
  public void turnOffInheritItem(String itemName, Properties the_user, String groupUser)
  {
    if (itemName.equals("dir"))
    {
      itemName="root_dir";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
    }
    else if (itemName.equals("owner_group_priv"))
    {
      itemName="default_owner_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
      itemName="default_group_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
      itemName="default_priv_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
    }
    else if (itemName.equals("events"))
    {
      itemName="inherit_events";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("ip_list"))
    {
      itemName="inherit_ip_restrictions";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("domain_root_list"))
    {
      itemName="inherit_domain_root_list";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("web_buttons"))
    {
      itemName="inherit_web_buttons";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("web_customizations"))
    {
      itemName="inherit_web_customizations";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("web_linkings"))
    {
      itemName="inherit_web_linkings";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
    }	  
  }
  
  /**
   * Copies the editor's current values into the_user once, with no "@" link. List-style items copy
   * both the inherit_* flag and the list itself.
   */
  public void copyInheritItem(String itemName, Properties the_user, String groupUser, String copy_to_username )
  {
    if (itemName.equals("dir"))
    {
      itemName="root_dir";
      // Copies from this.user, the properties open in the editor, not from the group's stored
      // record. Properties rejects null values, so the key must exist in this.user or put throws
      // NullPointerException.
      the_user.put(itemName, this.user.get(itemName));
      String path1=Common.get_real_path_to_user(this.server,groupUser);
      String path2=Common.get_real_path_to_user(this.server,copy_to_username);
      // The target's VFS folder is cleared before copying, so entries the source lacks do not
      // survive. A failed VFS.XML copy is ignored.
      Common.recurseDelete(path2+"VFS/", false);
      duplicate_user(path1+"VFS/",path2+"VFS/", false);
      try
      {
        ut.common_code.writeXMLObject(path2+"VFS.XML", Common.readXMLObject(path1+"VFS.XML"), "VFS");
      }
      catch(Exception e)
      {
      }
    }
    else if (itemName.equals("owner_group_priv"))
    {
      itemName="default_owner_command";
      the_user.put(itemName, this.user.get(itemName));
      itemName="default_group_command";
      the_user.put(itemName, this.user.get(itemName));      
      itemName="default_priv_command";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("events"))
    {
      itemName="inherit_events";
      the_user.put(itemName, this.user.get(itemName));
      itemName="events";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("ip_list"))
    {
      itemName="inherit_ip_restrictions";
      the_user.put(itemName, this.user.get(itemName));
      itemName="ip_restrictions";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("domain_root_list"))
    {
      itemName="inherit_domain_root_list";
      the_user.put(itemName, this.user.get(itemName));
      itemName="domain_root_list";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("web_buttons"))
    {
      itemName="inherit_web_buttons";
      the_user.put(itemName, this.user.get(itemName));
      itemName="web_buttons";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("web_customizations"))
    {
      itemName="inherit_web_customizations";
      the_user.put(itemName, this.user.get(itemName));
      itemName="web_customizations";
      the_user.put(itemName, this.user.get(itemName));
    }
      else if (itemName.equals("web_linkings"))
      {
        itemName="inherit_web_linkings";
        the_user.put(itemName, this.user.get(itemName));
        itemName="web_linkings";
        the_user.put(itemName, this.user.get(itemName));
      }
    else
    {
      the_user.put(itemName, this.user.get(itemName));
    }
  }
  
  public void inheriteActionPerformed(JComboBox cb, ActionEvent e)
  {
    // Acts only on a ctrl-click (18 is CTRL_MASK|BUTTON1_MASK) or alt-click (24 is
    // ALT_MASK|BUTTON1_MASK) that picks index 0 while a node with children is selected. A plain
    // selection never reaches the batch dialog.
    if (cb.getSelectedIndex()==0 && (e.getModifiers()==18 || e.getModifiers()==24) && !((DefaultMutableTreeNode)(tree.getSelectionPath().getLastPathComponent())).isLeaf())
    {
      Object[] possibleValues = { LOC.G("set to inherit this setting."), LOC.G("NOT set to inherit this setting."), LOC.G("copy this users value (one time).") };
      Object selectedValue = JOptionPane.showInputDialog(this,
          LOC.G("Make all users in '$0' group:",origin), LOC.G("Batch Action"),
          JOptionPane.INFORMATION_MESSAGE, null,
          possibleValues, possibleValues[0]);
      // Null means the dialog was cancelled, and no user is changed.
      if (selectedValue==null)
        return;
      // Targets every node below the selection, not just direct members. Each user is read,
      // changed and written on its own, and a failed write is ignored so the remaining users are
      // still processed.
      Vector results=new Vector();
      this.get_all_users_under_this_user(results, origin, null);
      for (int x=0;x<results.size();x++)
      {
        String itemName=cb.getActionCommand();
        Properties the_user=ut.common_code.read_user(server, (String)results.elementAt(x));
        // The choice is matched by its localized text, so the three options must stay distinct
        // after translation.
        if (selectedValue.toString().equals(possibleValues[0].toString()))
        {
          turnOnInheritItem(itemName, the_user, origin);
        }
        else if (selectedValue.toString().equals(possibleValues[1].toString()))
        {
          turnOffInheritItem(itemName, the_user, origin);
        }
        else if (selectedValue.toString().equals(possibleValues[2].toString()))
        {
          copyInheritItem(itemName, the_user, origin, (String)results.elementAt(x) );
        }
        try
        {
          ut.common_code.write_user(server, (String)results.elementAt(x), the_user);
        }
        catch(Exception ex)
        {
        }
      } // end for all users under this tree
    } // ctrl or alt click on a group's drop-down
  }

  /**
   * Everything from the last '@' on is treated as the inheritance suffix, so "a@b@g" gives "a@b"
   * and "x" stays "x". A value whose own text contains '@' loses that tail here as well. A null
   * value throws.
   */
  public static String stripAt(String val)
  {
    if (val.lastIndexOf("@")>=0)
      return val.substring(0,val.lastIndexOf("@"));
    return val;
  }
  
  public void addActionPerformed(JComboBox cb)
  {
    cb.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        inheriteActionPerformed((JComboBox)e.getSource(), e);
      }
    });
  }
  
  public void get_all_users_under_this_user(Vector results, String username, DefaultMutableTreeNode currentNode)
  {
	if (currentNode==null)
		currentNode = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
	  
    // Depth-first and pre-order: each child is added before its own children. The starting node
    // itself is never added. With a null currentNode, a tree selection must exist.
    for (Enumeration e=currentNode.children();e.hasMoreElements();)
    {
      currentNode = (DefaultMutableTreeNode)e.nextElement();
      results.add(currentNode.toString());
      if (currentNode.getChildCount()>0)
        get_all_users_under_this_user(results, currentNode.toString(),currentNode);
    }
  }

  public void reset_inheritance(String theUserName)
  {
    this.populate_inherit_combobox(this.i_dir, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_login_time, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_idle_time, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_speed_limit_upload, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_speed_limit_download, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_ratio, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_account_expire, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_download_amount, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_download_amount_day, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_download_amount_month, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_size, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_amount, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_amount_day, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_amount_month, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_timezone_offset, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_temp_upload_ext, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_hours_of_day, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_file_filter, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_char_encoding, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_tunnels, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_min_download_speed, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_partial_download, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_logins, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_webInterfaceTemplate, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_logins_ip, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_ignore_max_logins, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_domain_root_list, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_disallow_listing_directories, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_server_mode, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_require_encryption, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_needClientAuth, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_expire_password, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_day_of_week_allow, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_allowed_protocols, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_ip_list, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_buttons, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_customizations, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_linkings, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_welcome_message, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_macb_on, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_owner_group_priv, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_site, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_events, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.webLinkingUsers, this.current_user_group_listing, theUserName);
    // The linking list should offer only other users, so its "(this user)" entry is removed. It is
    // also left out of the resets below.
    this.webLinkingUsers.removeItemAt(0);

    // Index 0 is the not-inherited entry added by populate_inherit_combobox, so every box starts
    // on the user's own value.
    reset_cobobox(i_dir);
    reset_cobobox(i_max_login_time);
    reset_cobobox(i_max_idle_time);
    reset_cobobox(i_speed_limit_upload);
    reset_cobobox(i_speed_limit_download);
    reset_cobobox(i_ratio);
    reset_cobobox(i_account_expire);
    reset_cobobox(i_max_download_amount);
    reset_cobobox(i_max_download_amount_day);
    reset_cobobox(i_max_download_amount_month);
    reset_cobobox(i_max_upload_size);
    reset_cobobox(i_max_upload_amount);
    reset_cobobox(i_max_upload_amount_day);
    reset_cobobox(i_max_upload_amount_month);
    reset_cobobox(i_timezone_offset);
    reset_cobobox(i_temp_upload_ext);
    reset_cobobox(i_hours_of_day);
    reset_cobobox(i_file_filter);
    reset_cobobox(i_char_encoding);
    reset_cobobox(i_tunnels);
    reset_cobobox(i_min_download_speed);
    reset_cobobox(i_partial_download);
    reset_cobobox(i_max_logins);
    reset_cobobox(i_webInterfaceTemplate);
    reset_cobobox(i_max_logins_ip);
    reset_cobobox(i_ignore_max_logins);
    reset_cobobox(i_domain_root_list);
    reset_cobobox(i_disallow_listing_directories);
    reset_cobobox(i_web_server_mode);
    reset_cobobox(i_require_encryption);
    reset_cobobox(i_needClientAuth);
    reset_cobobox(i_expire_password);
    reset_cobobox(i_day_of_week_allow);
    reset_cobobox(i_allowed_protocols);
    reset_cobobox(i_ip_list);
    reset_cobobox(i_web_buttons);
    reset_cobobox(i_web_customizations);
    reset_cobobox(i_web_linkings);
    reset_cobobox(i_welcome_message);
    reset_cobobox(i_macb_on);
    reset_cobobox(i_owner_group_priv);
    reset_cobobox(i_site);
    reset_cobobox(i_events);
  }
  
  public void reset_cobobox(JComboBox cb)
  {
    cb.setSelectedIndex(0);
  }
  
  public void populate_inherit_combobox(JComboBox cb, Vector listing, String theUserName)
  {
    // Index 0 is always the not-inherited entry. The user being edited is left out of the choices,
    // compared case-insensitively, so no user can inherit from itself. An empty listing leaves
    // only that entry.
    cb.removeAllItems();
    cb.addItem(LOC.G("(this user)") + " <- " +LOC.G("Setting is not inherited from another user."));
    
    for (int x=0;x<listing.size();x++)
    {
      if (!listing.elementAt(x).toString().toUpperCase().equals(theUserName.toUpperCase()))
      {
        cb.addItem(listing.elementAt(x).toString());
      }
    }
  }
  
  public void build_user_group_list(Vector listing, Vector listing_props)
  {
    // Replaces each name in the caller's vector with a tree node in place. listing_props must run
    // parallel, with the properties for listing[i] at index i.
    for (int x=0;x<listing.size();x++)
    {
      DefaultMutableTreeNode the_name=new DefaultMutableTreeNode(listing.elementAt(x).toString());
      listing.setElementAt(the_name,x);
    }
    this.user_group_listing=listing;
    treeModel=new DefaultTreeModel(new DefaultMutableTreeNode(LOC.G("Users & Groups")));
    tree.setModel(this.treeModel);
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)this.treeModel.getRoot();
	  
    for (int loc=0;loc<user_group_listing.size();loc++)
    {
  	  DefaultMutableTreeNode name = (DefaultMutableTreeNode)listing.elementAt(loc);
  	  DefaultMutableTreeNode group=new DefaultMutableTreeNode(get_group(this.server, (Properties)listing_props.elementAt(loc)));
  	  // A user with a group is attached under the listed node of that name. Because add() moves a
  	  // node away from any earlier parent, a name listed twice ends up under the last match. A
  	  // group that matches no entry leaves the user out of the tree entirely.
  	  if (!group.toString().equals(""))
  	  {
  	    for (int xx=0;xx<user_group_listing.size();xx++)
  	    {
  	      DefaultMutableTreeNode the_name=(DefaultMutableTreeNode)listing.elementAt(xx);
  	      if (the_name.toString().equals(group.toString()))
  	      {
  	        the_name.add(name);
  	        listing.setElementAt(the_name,xx);
  	      }
  	    }
  	  }
  	  else
  	  {
  	    // A user with no group becomes a top-level node under the root.
  	    parent.add(name);
  	  }
    }
    // The node structure was changed directly, so reload() is needed for the tree to show it.
    treeModel.reload();
  }

	
	public String get_group(String server, Properties p) {
		try {
			String the_user = p.getProperty("path");
			the_user = all_but_last(the_user);
			// The -1 keeps the slash that ends the server prefix, so the rest starts with "/". Any
			// exception, such as a missing "path" or a shorter path, returns "".
			the_user = the_user.substring((System.getProperty("branevik.users") + server + "/").length() - 1);
			// Searching from length-2 skips the trailing slash: "/g/u/" finds the slash before "u"
			// and gives "/u/", which the next line trims to "u".
			the_user = the_user.substring(the_user.lastIndexOf("/", the_user.length() - 2));
			the_user = the_user.substring(1, the_user.length() - 1);
			return the_user;
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * The caller's vector is changed in place: group entries are replaced by tree nodes holding
	 * their members. Only entries whose group equals root_user hang directly under the root.
	 */
	public void build_user_group_list(Vector listing, String root_user) {
		user_group_listing = listing;
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(root_user));
		tree.setModel(treeModel);
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeModel.getRoot();

		// adding group, then sub users/groups
		for (int loc = 0; loc < listing.size(); loc++) {
			DefaultMutableTreeNode name = new DefaultMutableTreeNode(listing.elementAt(loc));
			DefaultMutableTreeNode group = new DefaultMutableTreeNode(Common.get_group(server, name.toString()));
			if (!group.toString().equals("")) {
				for (int xx = 0; xx < listing.size(); xx++) {
					DefaultMutableTreeNode the_name = new DefaultMutableTreeNode(listing.elementAt(xx));
					if (the_name.toString().equals(group.toString())) {
						the_name.add(name);
						listing.setElementAt(the_name, xx);
					}
				}
			}
			if (group.toString().equals(root_user)) {
				parent.add(name);
			}
		}
		treeModel.reload();
	}

	public void treeMouseDragged(java.awt.event.MouseEvent e) {
		// Drags within 20 pixels of the tree's left edge are ignored.
		if (e.getX() > 20) {
			if (dragging == false) {
				// Offsets are fixed once per drag; they turn tree coordinates into frame
				// coordinates for the floating label, allowing for scrolling.
				x_offset = tree_pane.getLocation().x - tree_pane.getHorizontalScrollBar().getValue();
				y_offset = tree_pane.getLocation().y - tree_pane.getVerticalScrollBar().getValue();
				start_drag(e, tree);
			}
			if (dragging) {
				dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset - 15);
				tree.setSelectionPath(tree.getClosestPathForLocation(e.getPoint().x, e.getPoint().y));
			}
		}
	}

	public void local_treeMouseDragged(java.awt.event.MouseEvent e) {
		if (dragging == false) {
			// The local tree sits inside the tabs and split pane, so their positions are added;
			// the release handler reuses these offsets for its hit test.
			x_offset = 20 + local_tree_pane.getLocation().x + main_tabs.getLocation().x - local_tree_pane.getHorizontalScrollBar().getValue();
			y_offset = 30 + local_tree_pane.getLocation().y + main_tabs.getLocation().y + dir_split.getLocation().y
					- local_tree_pane.getVerticalScrollBar().getValue();
			start_drag(e, local_tree);
		}
		if (dragging) {
			dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset);
		}
	}

	public void treeMousePressed(java.awt.event.MouseEvent e) {
		boolean skip_select = false;
		if (selected_paths != null) {
			if (selected_paths.length > 1) {
				// With several items selected, a plain left click on one of them restores the
				// whole selection so they can be dragged together.
				if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
					String cur_grab = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).toString();
					for (int x = 0; x < selected_paths.length; x++) {
						String cur_item = selected_paths[x].getLastPathComponent().toString();
						if (cur_item.equals(cur_grab)) {
							tree.setSelectionPaths(selected_paths);
							break;
						}
					}
				}
			}
		}
		if (tree.getSelectionPath() != null && !skip_select) {
			start_x = e.getPoint().x;
			start_y = e.getPoint().y;
			drag_name = "";
			drag_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
			selected_paths = tree.getSelectionPaths();
			for (int x = 0; x < selected_paths.length; x++) {
				// Names are joined with a trailing comma, e.g. "a,b,"; start_drag drops the last
				// character when showing them.
				drag_name += selected_paths[x].getLastPathComponent().toString() + ",";
			}
		}
	}

	public void local_treeMousePressed(java.awt.event.MouseEvent e) {
		boolean skip_select = false;

		if (selected_paths != null) {
			if (selected_paths.length > 1) {
				if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
					String cur_grab = ((DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent()).toString();
					for (int x = 0; x < selected_paths.length; x++) {
						String cur_item = selected_paths[x].getLastPathComponent().toString();
						if (cur_item.equals(cur_grab)) {
							local_tree.setSelectionPaths(selected_paths);
							break;
						}
					}
				}
			}
		}

		selected_paths = local_tree.getSelectionPaths();
		if (selected_paths != null && !skip_select) {
			start_x = e.getPoint().x;
			start_y = e.getPoint().y;
			drag_name = "";
			drag_node = (DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent();
			selected_paths = local_tree.getSelectionPaths();
			for (int x = 0; x < selected_paths.length; x++) {
				drag_name += selected_paths[x].getLastPathComponent().toString() + ",";
			}
		}
	}

	public void start_drag(java.awt.event.MouseEvent e, JTree the_tree) {
		if (the_tree.getSelectionPath() != null) {
			// The pointer must move more than 8 pixels on either axis, so jitter during a click
			// does not start a drag.
			if (Math.abs(start_x - e.getPoint().x) > 8 || Math.abs(start_y - e.getPoint().y) > 8) {
				dragger.setText(drag_name.substring(0, drag_name.length() - 1));
				dragger.setOpaque(false);
				dragger.setEditable(false);
				// Width is 9 pixels per character including the trailing comma: "a,b," gives 36
				// pixels.
				dragger.setSize(9 * drag_name.length(), 25);
				dragger.setVisible(true);
				dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset);
				dragging = true;
			}
		}

	}

	public void local_treeMouseReleased(java.awt.event.MouseEvent e) {
		if (e.getClickCount() != 2) {
			dragging = false;
			dragger.setVisible(false);

			// The bounds are the virtual pane's rectangle in frame coordinates; comparisons are
			// strict, so a release exactly on an edge adds nothing.
			int min_x_bounds_for_move = main_tabs.getLocation().x + dir_split.getDividerLocation() + virtual_tree_pane.getLocation().x;
			int max_x_bounds_for_move = main_tabs.getLocation().x + dir_split.getDividerLocation() + virtual_tree_pane.getLocation().x
					+ virtual_tree_pane.getSize().width;
			int min_y_bounds_for_move = main_tabs.getLocation().y + user_files_panel.getLocation().y + dir_split.getLocation().y
					+ virtual_tree_pane.getLocation().y;
			int max_y_bounds_for_move = main_tabs.getLocation().y + user_files_panel.getLocation().y + dir_split.getLocation().y
					+ virtual_tree_pane.getLocation().y + virtual_tree_pane.getSize().height;
			int cur_x = e.getPoint().x + x_offset;
			int cur_y = e.getPoint().y + y_offset;
			if (cur_x > min_x_bounds_for_move && cur_x < max_x_bounds_for_move && cur_y > min_y_bounds_for_move
					&& cur_y < max_y_bounds_for_move) {
				do_add_local();
			}
		}
	}

	/**
	 * Set when a press opened the popup menu, so the release of that click does not also open the
	 * item; cleared on every release.
	 */
	boolean rightClickPopupBug = false;

	/**
	 * Popups of the user and local trees and of the virtual listing's empty area. Nothing fills
	 * them, so they show only once they hold items.
	 */
	JPopupMenu myPopup = new JPopupMenu() {
		public void show(Component invoker, int x, int y) {
			if (getComponentCount() > 0)
				super.show(invoker, x, y);
		}
	};
	JPopupMenu jPopupMenu2 = new JPopupMenu() {
		public void show(Component invoker, int x, int y) {
			if (getComponentCount() > 0)
				super.show(invoker, x, y);
		}
	};

	/**
	 * Runs a command of the virtual listing's popup menu on the selected items.
	 */
	class getAction implements ActionListener {
		String action = "";

		getAction(String action) {
			this.action = action;
		}

		public void actionPerformed(ActionEvent e) {
			if (action.equals("PROPERTIES") || action.equals("RENAME"))
				properties_button_actionPerformed(null);
			else if (action.equals("REMOVE"))
				do_virtual_remove();
			else if (action.equals("PASTE")) {
				addFilesFromClipboard(processFlavors(getToolkit().getSystemClipboard().getContents(UserManager.this)));
				do_refresh_and_select();
			} else if (action.equals("EVENTS")) {
				String inputValue = (String) JOptionPane.showInputDialog(UserManager.this, LOC.G("Please enter a name for this item:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, null);
				if (inputValue != null)
					addEvent(inputValue, virtual_tree.getSelectionPath());
			} else if (action.equals("MINIURL")) {
				Properties p = addMiniURL();
				JOptionPane.showInputDialog(UserManager.this, LOC.G("Mini URL"), LOC.G("Generate MiniURL..."), JOptionPane.INFORMATION_MESSAGE, null, null, server_settings.getProperty("miniURLHost", "") + p.getProperty("key"));
			}
		}

		/**
		 * Adds a Mini URL that logs in as this user and leads to the selected item, and stores it
		 * with the server settings.
		 */
		Properties addMiniURL() {
			Vector miniURLs = (Vector) server_settings.get("miniURLs");
			if (miniURLs == null) {
				miniURLs = new Vector();
				server_settings.put("miniURLs", miniURLs);
			}
			Properties p = new Properties();
			p.put("key", Common.makeBoundary());
			p.put("redirect", virtual_tree.getSelectionPath());
			p.put("expire", "");
			p.put("user", user.getProperty("username"));
			p.put("pass", ut.common_code.encode_pass(ut.common_code.decode_pass(user.getProperty("password", "")), "DES"));
			miniURLs.addElement(p);
			Common.write_settings(server_settings);
			return p;
		}
	}

	public void virtual_treeMousePressed(java.awt.event.MouseEvent e) {
		try {
			// Modifiers are compared for equality, so ctrl+click or the right button with another
			// key held does not match unless the platform reports a popup trigger.
			rightClickPopupBug = false;
			// right click or ctrl+click opens the popup menu
			if (e.isPopupTrigger() || e.getModifiers() == (InputEvent.CTRL_MASK + InputEvent.BUTTON1_MASK)
					|| e.getModifiers() == InputEvent.BUTTON3_MASK) {
				rightClickPopupBug = true;
				String[] selectedItems = virtual_tree.getSelectionPaths();
				boolean isVFSItem = false;
				boolean fakeMessageItem = false;
				int VFSItemCount = 0;
				if (selectedItems != null) {
					for (int x = 0; x < selectedItems.length; x++) {
						Properties item = null;
						try {
							item = uVFS.get_item(selectedItems[x]);
						} catch (Exception ex) {
						}
						if (selectedItems[x].equals("/"))
							fakeMessageItem = true;
						if (uVFS.isReal(selectedItems[x])) {
							isVFSItem = true;
							VFSItemCount++;
						} else
							isVFSItem = false;
					}
				}
				// only a selection made entirely of virtual items counts as virtual
				if (VFSItemCount != selectedItems.length)
					isVFSItem = false;
				// Each setEnabled call below targets the component added just before it, so an add
				// and its checks must stay adjacent; a separator between them would be disabled
				// instead.
				JPopupMenu pop = new JPopupMenu();
				pop.add(LOC.G("Properties")).addActionListener(new getAction("PROPERTIES"));
				if (!isVFSItem)
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				// Properties, Rename and Create Event need exactly one selected item passing
				// isReal, and never the root "/".
				if (fakeMessageItem || VFSItemCount != 1)
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				pop.addSeparator();
				pop.add("Paste").addActionListener(new getAction("PASTE"));
				try {
					// Paste is disabled when the clipboard holds no files; if reading the
					// clipboard fails it stays enabled.
					if (processFlavors(getToolkit().getSystemClipboard().getContents(this)).size() == 0)
						pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				} catch (Exception ex) {
				}
				pop.addSeparator();
				if (isVFSItem)
					pop.add(LOC.G("Virtual Rename")).addActionListener(new getAction("RENAME"));
				if (!isVFSItem)
					pop.add(LOC.G("Rename")).addActionListener(new getAction("RENAME"));
				if (fakeMessageItem || VFSItemCount != 1)
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				pop.add(LOC.G("Virtual Remove")).addActionListener(new getAction("REMOVE"));
				if (!isVFSItem)
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				if (fakeMessageItem)
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				pop.addSeparator();
				pop.add(LOC.G("Create Event...")).addActionListener(new getAction("EVENTS"));
				if (fakeMessageItem || VFSItemCount != 1)
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				pop.add(LOC.G("Generate MiniURL...")).addActionListener(new getAction("MINIURL"));
				if (fakeMessageItem)
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				pop.addSeparator();
				// select the clicked row unless it is already part of the selection
				if (!virtual_tree.isRowSelected(virtual_tree.rowAtPoint(e.getPoint()))) {
					// The menu states above were computed from the selection before this click.
					virtual_tree.clearSelection();
					virtual_tree.addRowSelectionInterval(virtual_tree.rowAtPoint(e.getPoint()), virtual_tree.rowAtPoint(e.getPoint()));
				}
				pop.show(virtual_tree_pane, e.getX(), e.getY() + 10 - virtual_tree_pane.getVerticalScrollBar().getValue());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Flavors that fail are skipped. Results are not de-duplicated, so a file offered under two
	 * flavors appears twice; no files gives an empty vector.
	 */
	public Vector processFlavors(Transferable t) {
		DataFlavor[] flavors = t.getTransferDataFlavors();
		Vector results = new Vector();
		for (int i = 0; i < flavors.length; i++) {
			try {
				Object stuff = t.getTransferData(flavors[i]);
				if (stuff instanceof java.util.List) {
					List list = (List) stuff;
					for (int j = 0; j < list.size(); j++) {
						Object item = list.get(j);
						if (item instanceof java.io.File) {
							results.addElement(item);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return results;
	}

	public void addFilesFromClipboard(Vector results) {
		for (int x = 0; x < results.size(); x++) {
			File f = (File) results.elementAt(x);
			addFileToVFS(f.getAbsolutePath());
			dragger.setText(f.getName());
			changes_made = true;
		}
	}

	public void add_selection_priv(String thePriv) {
		String path;
		path = (virtual_tree.getSelectionPath());
		// The privilege text is appended with no check for an existing entry, so repeating a call
		// repeats it.
		uVFS.addPriv(path, uVFS.getPriv(path) + thePriv, 0);
	}

	public void virtual_treeMouseReleased(java.awt.event.MouseEvent e) {
		if (e.getClickCount() == 2) {
			if (!rightClickPopupBug)
				do_virtual_open();
		}
		rightClickPopupBug = false;
	}

	public void do_virtual_remove() {
		// Set before any confirmation, so even a cancelled remove counts as a change.
		changes_made = true;
		String[] selectedItems = virtual_tree.getSelectionPaths();
		if (selectedItems != null) {
			for (int loop = 0; loop < selectedItems.length; loop++) {
				try {
					Properties item = uVFS.get_item_or_vitem(selectedItems[loop]);
					boolean deleteOK = false;
					if (uVFS.isReal(selectedItems[loop])) {
						deleteOK = JOptionPane.showConfirmDialog(
								null,
								LOC.G("Are you sure you want to delete this virtual item?") + "\r\n\r\n" + selectedItems[loop], LOC
										.G("Delete?"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
						// Cancelling stops the whole loop; later items are not asked about.
						if (!deleteOK)
							break;
						VFS_URL v = new VFS_URL(item, uVFS);
						// Local files are deleted recursively only when the URL has "/VFS/" past
						// its first character; otherwise nothing on disk is touched.
						if (v.toString().indexOf("/VFS/") > 0)
							Common.recurseDelete(v.getLocalPath(), false);
					} else {
						JOptionPane.showMessageDialog(this, LOC
								.G("Sorry, you may only delete items from the virtual file system and not your real file system."));
					}
				} catch (Exception ex) {
				}
			}
		}
		refresh_virtual_items();
	}

	public void treeMouseReleased(java.awt.event.MouseEvent e) {
		if (dragging) {
			dragging = false;

			// "" means the question has not been asked yet; the first answer is stored as "true"
			// or "false" and reused for every item in this drop.
			String inheritAll = "";
			String link_vfs = "";
			// The drop target is the node under the pointer, kept selected by treeMouseDragged.
			DefaultMutableTreeNode receive_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
			for (int x = 0; x < selected_paths.length; x++) {
				drag_node = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();
				if (receive_node != drag_node) // can't drop it on itself
				{
					if ((drag_node != treeModel.getRoot()) && (receive_node.isNodeAncestor(drag_node) == false)) // can't drop it on a child
					{
						Properties drag_item = ut.get_prop(drag_node.toString(), server);

						if (inheritAll.equals("")) {
							inheritAll = "" + (JOptionPane.showConfirmDialog(null, LOC.G("$INHERIT_ALL_SETTINGS_WARNING_TEXT"), LOC
									.G("Inherit All Settings?"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
						}

						if (link_vfs.equals("")) {
							link_vfs = "" + (JOptionPane.showConfirmDialog(null, LOC.G("Link to this groups Virtual File System?"), LOC
									.G("Link Virtual File System?"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
						}

						if (inheritAll.equals("true")) {
							for (int xx = 0; xx < i_items.length; xx++) {
								String itemName = i_items[xx];
								// Dropping onto the root turns the listed inherited settings off,
								// onto a group turns them on. The root is recognised by its
								// localized label.
								if (receive_node.toString().equals(LOC.G("Users & Groups")))
									turnOffInheritItem(itemName, drag_item, receive_node.toString());
								else
									turnOnInheritItem(itemName, drag_item, receive_node.toString());
							}
						}

						// link the dragged user to the group's virtual file system
						if (link_vfs.equals("true") && !receive_node.toString().equals(LOC.G("Users & Groups"))) {
							String realEndUserLinkedVFS = ut.getEndUser(drag_item.getProperty("username", ""), server, "root_dir", 0);
							if (realEndUserLinkedVFS.equals("")) {
								realEndUserLinkedVFS = drag_item.getProperty("username", "");
							}
							// An existing list is changed in place; a new one is stored on the
							// dragged user only when none was found.
							Vector linked_vfs = (Vector) ut.getEndUserObject(realEndUserLinkedVFS, "linked_vfs", null, server, 0);
							if (linked_vfs == null) {
								linked_vfs = new Vector();
								drag_item.put("linked_vfs", linked_vfs);
							}
							if (linked_vfs.indexOf(receive_node.toString()) < 0)
								linked_vfs.addElement(receive_node.toString());
						}

						treeModel.removeNodeFromParent(drag_node);
						treeModel.insertNodeInto(drag_node, receive_node, receive_node.getChildCount());
						tree.setSelectionPath(tree.getClosestPathForLocation(e.getPoint().x, e.getPoint().y));

						String rename_to = receive_node.toString();
						if (receive_node.toString().equals(LOC.G("Users & Groups")))
							rename_to = "";
						Common.rename_user(server, drag_node.toString(), rename_to);
						try {
							// A failed write is ignored; the tree still shows the move.
							ut.common_code.write_user(server, drag_node.toString(), drag_item);
						} catch (Exception ex) {
						}
						needToSync = true;
						// Clearing edit_node makes do_selection reload instead of treating the
						// node as unchanged, and skips saving the old copy.
						edit_node = null;
					}
				}

			}
			dragger.setVisible(false);
			selected_paths = null;
		}
		do_selection(false);
	}

	public void do_selection(boolean skip_save) {
		// Reselecting the node being edited, matched by name, does nothing: no save and no reload.
		if (edit_node != null) {
			if (edit_node.toString().equals(((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).toString())) {
				return;
			}
		}
		// The previous user is saved before switching unless it is the root or skip_save is true.
		if (edit_node != null && edit_node != treeModel.getRoot() && skip_save == false) {
			save_data();
		}

		if (tree.getSelectionPath() != null) {
			edit_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();

			if (edit_node != treeModel.getRoot()) {
				user = ut.common_code.read_user(server, edit_node.toString());
				// An unreadable user moves the selection to the root and returns early, leaving
				// changes_made as it was.
				if (user == null) {
					tree.setSelectionRow(0);
					JOptionPane.showMessageDialog(this, LOC.G("This user cannot be found or is corrupt."), LOC.G("Alert"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (uVFS != null)
					uVFS.free();
				// The VFS comes from the user that supplies root_dir, or the user's own when none
				// does.
				String vfs_user = ut.getEndUser(user.getProperty("username"), server, "root_dir", 0);
				if (vfs_user.equals(""))
					vfs_user = user.getProperty("username");
				uVFS = ut.getVFS(vfs_user, server);

				origin = edit_node.toString();
				refresh_items();
				update_user_with_inherit();
				tabs_on();
				// Hashes are taken after the panels are filled and inheritance applied, so they
				// describe the user as loaded.
				crc1 = calculate_hash("1");
				crc2 = calculate_hash("2");
				crc3456 = calculate_hash("3") + calculate_hash("4") + calculate_hash("5") + calculate_hash("6");

				Vector events = (Vector) user.get("events");
				if (events == null) {
					events = new Vector();
					user.put("events", events);
				}
				events_panel_pane.setVisible(false);
				event_list_model.removeAllElements();
				for (int x = 0; x < events.size(); x++) {
					Properties p = (Properties) events.elementAt(x);
					event_list_model.addElement(p.getProperty("name", "unknown name...?"));
				}

				String the_user = user.getProperty("username");
				String path1 = Common.get_real_path_to_user(server, the_user);
				String subdir = Common.get_user_path(server, the_user);
				// A copy of the user as loaded is written under the backup folder before editing.
				duplicate_user(path1, System.getProperty("branevik.backup") + "backup/user_manager_tmp/" + subdir + the_user, false);

			} else {
				tabs_off();
			}
		} else {
			tabs_off();
		}
		changes_made = false;
	}

	public void add_group_buttonActionPerformed(ActionEvent e) {
		try {
			JOptionPane.showMessageDialog(this, LOC
					.G("To make a group, just drag any user onto another user and it will become a group."), LOC.G("Alert"),
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
		}
	}

	public void add_buttonActionPerformed(ActionEvent e) {
		try {
			// Selecting row 0 makes the root the receiving node in do_add_user.
			tree.setSelectionRow(0);
			do_selection(false);
			String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a User Name :"), LOC.G("Enter User Name"), JOptionPane.ERROR_MESSAGE, null, null, null);
			if (inputValue != null) {
				int input_value = 0;
				// showConfirmDialog returns 0 for Yes. input_value stays 0 when no question is
				// asked, so ordinary names pass both checks.
				if (inputValue.equalsIgnoreCase("template")) {
					input_value = JOptionPane.showConfirmDialog(null,
							LOC.G("Template is a special username that allows all usernames and passwords to login.") + "\r\n" +
                            LOC.G("Its like a catch all account...similar to anonymous logins.") + "\r\n" +
                            LOC.G("Are you sure you want to use this username?"),
							LOC.G("Use TEMPLATE username?"), JOptionPane.YES_NO_OPTION);
				}
				if (input_value == JOptionPane.YES_OPTION) {
					if (inputValue.equalsIgnoreCase("anonymous") || inputValue.equalsIgnoreCase("public")) {
						input_value = JOptionPane.showConfirmDialog(null,
								LOC.G("This username is special and will allow any password.") + "\r\n" +
                                LOC.G("Are you sure you want to allow any password?") + "\r\n" +
								LOC.G("(Be sure to be secure if you do.)"),
								LOC.G("Allow anonymous usern?"), JOptionPane.YES_NO_OPTION);
					}
					if (input_value == JOptionPane.YES_OPTION) {
						Object test = do_add_user(inputValue);
						if (test == null) {
							JOptionPane.showMessageDialog(this, LOC.G("That username is already in use!"), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
						} else {
							do_selection(false);
							password_field.requestFocus();
						}
					}
				}
			}
		} catch (Exception e1) {
		}
	}

	public DefaultMutableTreeNode do_add_user(String name) {
		// check the existing user list
		for (int x = 0; x < user_group_listing.size(); x++) {
			// The duplicate check ignores case, so "Bob" and "bob" collide. null tells the caller
			// the name is taken.
			if (user_group_listing.elementAt(x).toString().toUpperCase().equals(name.toUpperCase()))
				return null;
		}
		// The new node goes under the current selection. This assumes a selection exists.
		DefaultMutableTreeNode receive_node = (DefaultMutableTreeNode) tree
				.getSelectionPath().getLastPathComponent();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
		receive_node.add(node);
		Properties the_user = new Properties();
		the_user.put("username", name);
		the_user.put("type", "USER");
		try {
			ut.common_code.write_user(server, name, the_user);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, LOC.G("Failed to write user.  Is the 'users' folder locked?"));
		}
		treeModel.reload();
		load_user_tree(server);
		selectNamedItem(node.toString());
		return node;
	}

	public void selectNamedItem(String item) {
		selectNamedItem((DefaultMutableTreeNode) treeModel.getRoot(), item);
	}

	public void selectNamedItem(DefaultMutableTreeNode node, String item) {
		for (Enumeration enu = node.children(); enu.hasMoreElements();) {
			node = (DefaultMutableTreeNode) enu.nextElement();
			if (node.children().hasMoreElements())
				selectNamedItem(node, item);
			// Children are searched before the node itself is compared. A later match replaces an
			// earlier selection.
			if (node.toString().toUpperCase().equals(item.toUpperCase())) {
				tree.setSelectionPath(new TreePath(node.getPath()));
				break;
			}
		}
	}

	public void copy_buttonActionPerformed(ActionEvent e) {
		try {
			selected_paths = tree.getSelectionPaths();
			if (selected_paths != null) {
				DefaultMutableTreeNode check_copy = null;
				for (int x = 0; x < selected_paths.length; x++) {
					DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[x]
							.getLastPathComponent();
					// The root cannot be copied.
					if (check == treeModel.getRoot())
						continue;
					tree.setSelectionRow(0);
					do_selection(false);
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) check
							.getParent();
					int add_loc = parent.getIndex(check);
					check_copy = (DefaultMutableTreeNode) check.clone();
					boolean ok = false;
					String inputValue = "";
					// This repeats until an unused name is entered. Cancel returns at once and
					// skips any remaining selected users.
					while (ok == false) {
						inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a User Name :"), LOC.G("Enter User Name"), JOptionPane.ERROR_MESSAGE, null, null, check_copy.toString());
						if (inputValue == null)
							return;
						Properties uu = ut.common_code.read_user(server, inputValue);
						if (uu != null) {
							JOptionPane.showMessageDialog(this, LOC.G("That username is in use, please use a different name."));
						} else {
							ok = true;
						}
					}
					needToSync = true;
					check_copy.setUserObject(inputValue);
					// The copy is placed directly after the original under the same parent.
					parent.insert(check_copy, add_loc + 1);
					if (check.isLeaf() == false) {
						make_leaf_folder(check_copy);
					}
					Properties the_user = ut.common_code.read_user(server, check.toString());
					String path1 = Common.get_real_path_to_user(server, check.toString());
					String path2 = Common.all_but_last(path1) + check_copy.toString() + "/";
					duplicate_user(path1, path2, true);
					ut.common_code.write_user(server, check_copy.toString(), the_user);

					treeModel.reload();
					refresh_user_group_list();
				}
				tree.setSelectionPath(new TreePath(check_copy.getPath()));
				do_selection(false);
			}
		} catch (Exception ee) {
			Common.debug(2, ee);
		}
	}

	public void remove_buttonActionPerformed(ActionEvent e) {
		try {
			boolean asked = false;
			selected_paths = tree.getSelectionPaths();
			if (selected_paths != null) {
				int loc = tree.getMinSelectionRow();
				// The confirmation is asked once for the whole selection. A No on that first
				// prompt stops the loop before anything is deleted.
				for (int x = selected_paths.length - 1; x >= 0; x--) {
					try {
						DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();
						if (check != (DefaultMutableTreeNode) treeModel.getRoot()) {
							int input_value = 0;
							if (asked == false)
								input_value = JOptionPane.showConfirmDialog(null,
										LOC.G("Are you sure you want to permanently delete the selected user(s)?"),
										LOC.G("Delete?"), JOptionPane.YES_NO_OPTION);
							asked = true;
							if (input_value == JOptionPane.YES_OPTION) {
								needToSync = true;
								check.removeFromParent();
								Common.delete_user(server, check.toString());
							} else
								break;
						}
					} catch (Exception e1) {
					}
					// The edit fields are cleared on every pass, including when the root is
					// skipped.
					username_field.setText("");
					password_field.setText("");
					email_field.setText("");
					auto_set_pass.setSelected(false);
					root_dir_field.setText("");
					user = null;
				}
				if (asked) {
					treeModel.reload();
					// Removal can shrink the tree below the old row, so the row is clamped to the
					// last one.
					if (loc >= tree.getRowCount())
						loc = tree.getRowCount() - 1;
					tree.setSelectionRow(loc);
					edit_node = null;
					selected_paths = null;
					do_selection(false);
					refresh_user_group_list();
					syncUsers();
				}
			}
		} catch (Exception e1) {
		}
	}
	Vector tmp_search = null;
	Vector tmp_search_props = null;
	Object searchSelectedValue = "";
	String searchInputValue = "";

	public void find_buttonActionPerformed(ActionEvent e) {
		try {
			// The workers consume clones. The original listing keeps its size, so progress can
			// show "done of total".
			tmp_search = (Vector) current_user_group_listing.clone();
			tmp_search_props = (Vector) current_user_group_listing_props.clone();
			Object[] possibleValues = new Object[3];
			possibleValues[0] = "Search Usernames";
			possibleValues[1] = "Search Notes";
			possibleValues[2] = "Search Both Usernames and Notes";
			searchSelectedValue = JOptionPane.showInputDialog(this, "" + LOC.G("Choose search type") + ":", "" + LOC.G("Find User...") + "", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[2]);
			if (searchSelectedValue != null) {
				searchInputValue = (String) JOptionPane.showInputDialog(this, "" + LOC.G("Enter Search Text") + ":", "" + LOC.G("Search") + "", JOptionPane.ERROR_MESSAGE, null, null, "");
				if (searchInputValue != null) {
					// Text without a wildcard is wrapped for a substring match. For example, "bob"
					// becomes "*bob*".
					if (searchInputValue.indexOf("*") < 0 && searchInputValue.indexOf("?") < 0) {
						searchInputValue = "*" + searchInputValue + "*";
					}
					// workers share the search queue; tree nodes that don't match are removed
					class searcher implements Runnable {
						public void run() {
							MessageWindow mw = null;
							while (tmp_search.size() > 0) {
								DefaultMutableTreeNode dmt = null;
								Properties tmp_prop = null;
								synchronized (tmp_search) {
									dmt = (DefaultMutableTreeNode) tmp_search.elementAt(0);
									tmp_search.removeElementAt(0);
									tmp_prop = (Properties) tmp_search_props.elementAt(0);
									tmp_search_props.removeElementAt(0);
								}
								// The progress window appears only for the notes searches, since
								// those read each user's XML file.
								if (searchSelectedValue.toString().indexOf("Notes") >= 0) {
									if (mw == null) {
										mw = new MessageWindow("" + LOC.G("Searching...") + "", true);
										mw.setVisible(true);
									}
									mw.status.setText(LOC.G("Searching") + " " + (current_user_group_listing.size() - tmp_search.size()) + " " + LOC.G("of") + " " + current_user_group_listing.size() + LOC.G("users.") + "");
								}
								boolean ok = false;
								if (Common.do_search(searchInputValue, dmt.toString(), false, 0)) {
									ok = true;
								}
								// Notes are read only when the name did not already match. The
								// user file is "path" + "/user.XML" from the listing properties.
								if (ok == false
										&& (searchSelectedValue.toString().equals("Search Notes") || searchSelectedValue
												.toString().equals(
														"Search Both Usernames and Notes"))) {
									Common common_code = ut.common_code;
									Properties the_user = (Properties) Common.readXMLObject(tmp_prop.getProperty("path") + "/user.XML");
									String val = Common.url_decode(the_user.getProperty("notes", ""));
									if (Common.do_search(searchInputValue, val, false, 0)) {
										ok = true;
									}
								}
								if (ok == false) {
									// Only leaves are removed, so nodes that still have children
									// stay in the tree.
									if (dmt.isLeaf()) {
										synchronized (treeModel) {
											dmt.removeFromParent();
										}
									}
								}
							}
							if (mw != null)
								mw.setVisible(false);
							username_field.setText("");
							password_field.setText("");
							email_field.setText("");
							auto_set_pass.setSelected(false);
							root_dir_field.setText("");
							user = null;
							treeModel.reload();
							tree.setSelectionRow(-1);
							edit_node = null;
							selected_paths = null;
							do_selection(false);
							treeModel.reload();
						}
					}
					Thread t = new Thread(new searcher());
					t.setName("Find User...1");
					t.start();
					Thread t2 = new Thread(new searcher());
					t2.setName("Find User...2");
					t2.start();
				}
			}
		} catch (Exception e1) {
		}
	}

	public void enablePassword_buttonActionPerformed(ActionEvent e) {
		try {
			// These are clones, so the workers can drain them without emptying the listing the
			// tree is built from.
			tmp_search = (Vector) current_user_group_listing.clone();
			tmp_search_props = (Vector) current_user_group_listing_props.clone();
			Object[] possibleValues = new Object[3];
			possibleValues[0] = "Enable Change Password";
			possibleValues[1] = "Disable Change Password";
			searchSelectedValue = JOptionPane.showInputDialog(this, "" + LOC.G("Password Changer Toggle") + ":", "" + LOC.G("Toggle...") + "", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			if (searchSelectedValue != null) {
				class searcher implements Runnable {
					boolean enable = false;

					public searcher(boolean enable) {
						this.enable = enable;
					}

					public void run() {
						boolean showDialog = false;
						MessageWindow mw = null;
						while (tmp_search.size() > 0) {
							DefaultMutableTreeNode dmt = null;
							Properties tmp_prop = null;
							// Both lists are popped together under one lock. The node and its
							// properties stay paired by index while the two workers share the
							// queue.
							synchronized (tmp_search) {
								dmt = (DefaultMutableTreeNode) tmp_search.elementAt(0);
								tmp_search.removeElementAt(0);
								tmp_prop = (Properties) tmp_search_props.elementAt(0);
								tmp_search_props.removeElementAt(0);
								// Whichever worker takes the last item sets showDialog. Only that
								// worker shows "Update complete.".
								if (tmp_search_props.size() == 0)
									showDialog = true;
							}
							if (mw == null) {
								mw = new MessageWindow("" + LOC.G("Updating...") + "", true);
								mw.setVisible(true);
							}
							mw.status.setText(LOC.G("Updating") + " " + (current_user_group_listing.size() - tmp_search.size()) + " " + LOC.G("of") + " " + current_user_group_listing.size() + LOC.G("users.") + "");
							boolean ok = false;
							Properties user_prop = (Properties) Common.readXMLObject(tmp_prop.getProperty("path") + "/user.XML");
							String site = user_prop.getProperty("site", "");
							if (enable) {
								// The tag is appended only when absent, so enabling again does not
								// duplicate it.
								if (site.toUpperCase().indexOf("(SITE_PASS)") < 0) {
									site += "(SITE_PASS)";
								}
							} else {
								// The match ignores case, and only the first occurrence is cut
								// out. For example, "(READ)(site_pass)(X)" becomes "(READ)(X)".
								if (site.toUpperCase().indexOf("(SITE_PASS)") >= 0) {
									// 11 is the length of "(SITE_PASS)"
									site = site.substring(0, site.toUpperCase().indexOf("(SITE_PASS)")) + site.substring(site.toUpperCase().indexOf("(SITE_PASS)") + 11);
								}
							}
							user_prop.put("site", site);
							try {
								ut.common_code.writeXMLObject(tmp_prop
										.getProperty("path")
										+ "/user.XML", user_prop, "userfile");
							} catch (Exception ex) {
							}
						}
						if (mw != null)
							mw.setVisible(false);
						username_field.setText("");
						password_field.setText("");
						email_field.setText("");
						auto_set_pass.setSelected(false);
						root_dir_field.setText("");
						user = null;
						treeModel.reload();
						tree.setSelectionRow(-1);
						edit_node = null;
						selected_paths = null;
						do_selection(false);
						treeModel.reload();
						if (showDialog)
							JOptionPane.showMessageDialog(virtual_tree, "Update complete.");
					}
				}
				// Both workers get the same enable flag. It is true only when the first choice,
				// "Enable Change Password", was picked.
				Thread t = new Thread(new searcher(searchSelectedValue.equals(possibleValues[0])));
				t.setName("Update User...1");
				t.start();
				Thread t2 = new Thread(new searcher(searchSelectedValue.equals(possibleValues[0])));
				t2.setName("Update User...2");
				t2.start();
			}
		} catch (Exception e1) {
		}
	}

	public void reload_buttonActionPerformed(ActionEvent e) {
		try {
			build_user_group_list(current_user_group_listing, current_user_group_listing_props);
		} catch (Exception e1) {
		}
	}

	public void do_add_local() {
		changes_made = true;
		selected_paths = local_tree.getSelectionPaths();
		if (selected_paths != null) {
			for (int loop = 0; loop < selected_paths.length; loop++) {
				DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[loop]
						.getLastPathComponent();
				String thePath = get_real_local_path();
				addFileToVFS(thePath + check.toString());
			}
		}
		do_refresh_and_select();
	}

	public void addFileToVFS(String realPath) {
		Properties p = new Properties();
		p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
		p.put("type", "method_return");
		p.put("realPath", realPath);
		p.put("exists", "");
		p.put("name", "");
		p.put("url", "");
		p.put("directory", "");
		p.put("complete", "false");
		Common.addCommand("getFileInfo", p);
		// wait for the command handler to fill in the file info
		try {
			// The command handler fills this same Properties object in place. The loop polls every
			// 100 ms until "complete" is no longer "false". An interrupt only ends the wait early.
			while (p.getProperty("complete", "false").equals("false"))
				Thread.sleep(100);
		} catch (Exception e) {
		}
		// "exists" starts as an empty string, so only an explicit "true" from the handler adds the
		// item.
		if (p.getProperty("exists", "false").equals("true")) {
			// The filesystem root "/" comes back with no name, so it is listed as "localhost".
			if (p.getProperty("name", "").equals("") && p.getProperty("realPath").equals("/")) {
				p.put("name", "localhost");
			}
			String name = p.getProperty("name", "");
			try {
				add_to_VFS(get_virtual_path(), name, Common.replace_str(p.getProperty("url"), "file:/", "FILE://"), p.getProperty("directory", "false").equals("true"));
			} catch (Exception e) {
			}
		}
	}

	public void add_to_VFS(String path, String name, String url,
			boolean isFolder) {
		try {
			uVFS.addItem(path, name, url, isFolder ? "dir" : "file");
			// New entries get the server's default folder privileges, or "(read)(view)(resume)"
			// when that setting is absent.
			uVFS.addPriv(path + name, server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"), 0);
		} catch (Exception e) {
		}
	}

	public void do_refresh_and_select() {
		try {
			Vector listing = do_virtual_refresh();
			for (int x = 0; x < listing.size(); x++) {
				Properties item = (Properties) listing.elementAt(x);
				// After the refresh, the row whose name matches the dragger text is reselected.
				if (dragger.getText().equals(item.getProperty("name"))) {
					virtual_tree.setRowSelectionInterval(x, x);
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	public void add_subdir_buttonActionPerformed(ActionEvent e) {
		try {
			changes_made = true;
			String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a directory name :"), LOC.G("Enter Directory"), JOptionPane.ERROR_MESSAGE, null, null, null);
			if (inputValue != null) {
				uVFS.addFolder(get_virtual_path(), inputValue);
				refresh_virtual_items();
			}
		} catch (Exception e1) {
		}
	}

	public  String virtualSelectedItem = "";
	public boolean editing_item = false;
	public void remote_save_buttonActionPerformed(ActionEvent e) {
		try {
			if (editing_item) {
				String path = virtual_tree.getSelectionPath();
				Properties item = uVFS.get_item_or_vitem(path);
	 			String privs = null;
	 			// The privileges are captured before the item is deleted. They are then moved to
	 			// the renamed path by updatePrivpath.
	 			if(item != null)
	 				privs = item.getProperty("privs", "");
				new VFS_URL(item, uVFS).delete();
				// A URL ending in "/" is stored as a directory, anything else as a file.
				uVFS.addItem(get_virtual_path(), remote_file_name_field.getText(), remote_url_field.getText(), (remote_url_field.getText().endsWith("/")	? "dir" : "file"));
				uVFS.updatePrivpath(path, get_virtual_path()+remote_file_name_field.getText(), null, privs);
			} else {
				uVFS.addItem(get_virtual_path(), remote_file_name_field.getText(), remote_url_field.getText(), (remote_url_field.getText().endsWith("/")	? "dir" : "file"));
				// A freshly added remote item gets the same default privileges as local additions.
				uVFS.addPriv(get_virtual_path()+remote_file_name_field.getText(), server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"), 0);
			}
			editing_item = false;
			// Records the saved name as the selected virtual item.
			virtualSelectedItem = remote_file_name_field.getText();
			jRemotePanel.dispose();
			refresh_virtual_items();
			tabs_on();
		} catch (Exception ee) {
		}
	}

	public void remote_cancel_buttonActionPerformed(ActionEvent e) {
		try {
			tabs_on();
			jRemotePanel.dispose();
		} catch (Exception ee) {
		}
	}
  boolean prevent_remote_list_update = false;

  public void add_remote_buttonActionPerformed(ActionEvent e) {
    try {
      editing_item = false;
      changes_made = true;
      // The flag is true only while tabs_off runs.
      prevent_remote_list_update = true;
      tabs_off();
      prevent_remote_list_update = false;
      jRemotePanel = new JDialog(this, LOC.G("Item Properties"), false);
      remote_FILE_radio.setSelected(true);
      updateRemoteProtocol();
      remote_panel.setVisible(false);
      jRemotePanel.getContentPane().setLayout(new GridLayout());
      jRemotePanel.getContentPane().add(remote_panel);
      remote_panel.setVisible(true);
      jRemotePanel.setSize(640, 200);
      jRemotePanel.setLocationRelativeTo(this);
      jRemotePanel.setModal(true);
      jRemotePanel.setResizable(false);
      // setVisible on a modal dialog blocks until it closes, so focus is grabbed from a separate
      // thread after a 200 ms delay.
      class focusIt
          implements Runnable {
        public void run() {
          try {
            Thread.sleep(200);
          }
          catch (Exception e) {}
          remote_file_name_field.grabFocus();
        }
      }
      new Thread(new focusIt()).start();
      jRemotePanel.setVisible(true);
    }
    catch (Exception e1) {}
  }

  Properties edit_dd_item = null;

  public void rename_item_buttonActionPerformed(ActionEvent e) {
    try {
      changes_made = true;
      String[] selectedItems = virtual_tree.getSelectionPaths();
      if (selectedItems != null) {
        String path = virtual_tree.getSelectionPath();

        if (do_remote_items_update(path)) {
          editing_item = true;
          jRemotePanel = new JDialog(this, LOC.G("Item Properties"), false);
          remote_panel.setVisible(false);
          jRemotePanel.getContentPane().setLayout(new GridLayout());
          jRemotePanel.getContentPane().add(remote_panel);
          remote_panel.setVisible(true);
          jRemotePanel.setSize(640, 200);
          jRemotePanel.setLocationRelativeTo(this);
          jRemotePanel.setModal(true);
          jRemotePanel.setResizable(false);
          class focusIt
              implements Runnable {
            public void run() {
              try {
                Thread.sleep(200);
              }
              catch (Exception e) {}
              // Caret at 0 keeps the start of a long name visible.
              remote_file_name_field.setCaretPosition(0);
              remote_file_name_field.grabFocus();
            }
          }
          new Thread(new focusIt()).start();
          jRemotePanel.setVisible(true);
        }
      }
    }
    catch (Exception e1) {}
  }

  public boolean do_remote_items_update(String path) {
    try {
      Properties p = new Properties();
      // The request id is the current time in milliseconds plus a boundary, e.g.
      // "1700000000000:<boundary>".
      p.put("id", (new StringBuffer(String.valueOf(new Date().getTime()))).append(":").append(Common.makeBoundary()).toString());
      p.put("type", "method_return");
      p.put("complete", "false");
      p.put("path", path);
      p.put("username", origin);
      Vector folderHolder = new Vector();
      Common common_code = ut.common_code;
      // The user's folder is packed into folderHolder and sent along, so the listing reflects the
      // user as stored.
      RemoteAdminServerPut.send_folder(folderHolder, Common.get_real_path_to_user(server, origin), "folder", null);
      p.put("zippedUser", folderHolder.elementAt(0));
      Common.addCommand("getVFSItemProperties", p);
      // Polls every 100 ms until the command handler sets "complete" to something other than
      // "false". There is no timeout.
      while (p.getProperty("complete", "false").equals("false")) {
        Thread.sleep(100);
      }
      if (p.getProperty("ok", "").equals("true")) {
        Properties item = (Properties) p.get("item");
        remote_url_field.setText(p.getProperty("remote_url_field", ""));
        remote_file_name_field.setText(p.getProperty("remote_file_name_field", ""));
        refreshRemotePanel(false);
        return true;
      }
      else {
        JOptionPane.showMessageDialog(this, LOC.G("There are no properties for this item."));
      }
    }
    catch (Exception e) {
      // On any exception the caller still opens the properties dialog.
      return true;
    }
    return false;
  }

  public void treeKeyReleased(KeyEvent e) {
    try {
      if (e.getKeyCode() == KeyEvent.VK_DELETE) {
        remove_buttonActionPerformed(null);
      }
      else if (e.getKeyCode() == KeyEvent.VK_C &&
               (e.getModifiers() == KeyEvent.CTRL_MASK ||
                e.getModifiers() == KeyEvent.BUTTON3_MASK)) {
        copy_buttonActionPerformed(null);
      }
      else {
        try {
          do_selection(false);
        }
        catch (Exception e1) {}
      }
    }
    catch (Exception e1) {}

  }

  public void local_treeKeyReleased(KeyEvent e) {
    try {
      if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE &&
          local_path.getItemCount() > 1) {
        // The second-to-last breadcrumb entry is the parent folder.
        local_path.setSelectedIndex(local_path.getItemCount() - 2);
      }
    }
    catch (Exception e1) {}
  }

  public void virtual_treeKeyReleased(KeyEvent e) {
    try {
      // Set on every key release, including plain navigation keys.
      changes_made = true;
      if (e.getKeyCode() == KeyEvent.VK_DELETE) {
        do_virtual_remove();
      }
      else if ( (e.getKeyCode() == KeyEvent.VK_ENTER ||
                 (e.getKeyCode() == KeyEvent.VK_DOWN &&
                  (e.getModifiers() == KeyEvent.CTRL_MASK ||
                   e.getModifiers() == KeyEvent.BUTTON3_MASK))) &&
               e.getID() == KeyEvent.KEY_RELEASED) {
        do_virtual_open();
      }
      else if ( (e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
                 (e.getKeyCode() == KeyEvent.VK_UP &&
                  (e.getModifiers() == KeyEvent.CTRL_MASK ||
                   e.getModifiers() == KeyEvent.BUTTON3_MASK)))) {
        do_virtual_up();
      }
      else if (e.getKeyCode() == KeyEvent.VK_V &&
               (e.getModifiers() == KeyEvent.CTRL_MASK ||
                e.getModifiers() == KeyEvent.BUTTON3_MASK)) {
        // Ctrl or Meta+V adds the clipboard's contents to the virtual listing and then refreshes.
        Vector results = processFlavors(getToolkit().getSystemClipboard().getContents(this));
        addFilesFromClipboard(results);
        do_refresh_and_select();
      }
      else if (e.getKeyCode() == KeyEvent.VK_X &&
               e.getModifiers() != KeyEvent.CTRL_MASK) {
        e.getModifiers();
      }
    }
    catch (Exception e1) {}
  }

  public void local_treeTreeExpanded(TreeExpansionEvent e) {
    try {
      do_local_open();
    }
    catch (Exception e1) {}
  }

  public void do_virtual_up() {
    // With a single breadcrumb entry there is no parent, so nothing happens.
    if (virtual_path.getItemCount() > 1) {
      virtual_path.setSelectedIndex(virtual_path.getItemCount() - 2);
    }
  }

  public void do_virtual_open() {
    String path = virtual_tree.getSelectionPath();
    if (path != null) {
      // A trailing "/" marks a folder, which is pushed onto the breadcrumb. The listing is
      // refreshed either way.
      if (path.endsWith("/")) {
        virtual_path.addItem( (new StringBuffer(String.valueOf(get_virtual_path()))).append(virtual_tree.getSelectionItem()).append("/").toString());
        virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
      }
      refresh_virtual_items();
    }
  }

  public void do_local_open() {
    TreePath path = local_tree.getSelectionPath();
    if (path != null) {
      DefaultMutableTreeNode check = (DefaultMutableTreeNode) path.
          getLastPathComponent();
      // A folder node is entered; a leaf is added instead.
      if (!check.isLeaf()) {
        local_path.addItem( (new StringBuffer(String.valueOf(get_real_local_path()))).append(check).append("/").toString());
        local_path.setSelectedIndex(local_path.getItemCount() - 1);
      }
      else {
        do_add_local();
      }
    }
  }

  public void local_pathActionPerformed(ActionEvent e) {
    try {
      // Rebuilds the breadcrumb from the selected path. Each all_but_last result is inserted at
      // the front until it reaches "", and the last entry, the current path, is selected.
      String path = get_real_local_path();
      local_path.removeAllItems();
      while (!path.equals("")) {
        local_path.insertItemAt(path, 0);
        path = all_but_last(path);
      }
      local_path.setSelectedIndex(local_path.getItemCount() - 1);
      refresh_local_items();
    }
    catch (Exception e1) {}
  }

  long refresh_interval = 0;

  public void virtual_pathActionPerformed(ActionEvent e) {
    try {
      // Same breadcrumb rebuild as for the local path, for the virtual side.
      String path = get_virtual_path();
      virtual_path.removeAllItems();
      while (!path.equals("")) {
        virtual_path.insertItemAt(path, 0);
        path = all_but_last(path);
      }
      virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
      refresh_virtual_items();
    }
    catch (Exception e1) {}
  }

  public String get_local_path() {
    String path = get_real_local_path();
    // Path mapping applies only when Common.machine_is_x() holds, the path is not "/", and no
    // remote admin URL property is set.
    if (Common.machine_is_x() && !path.equals("/") &&
        System.getProperties().get("branevik.remoteadmin_url") == null) {
      if (path.startsWith("/localhost/")) {
        path = Common.replace_str(path, "/localhost/", "/./");
      }
      else {
        // Prefixes "/Volumes" when the path is missing locally or its "/Volumes" form exists. For
        // example, "/Disk/a/" becomes "/Volumes/Disk/a/".
        if (! (new File(path)).exists() ||
            (new File(new StringBuffer("/Volumes").append(path).toString())).exists()) {
          path = new StringBuffer("/Volumes").append(path).toString();
        }
      }
    }
    return path;
  }

  public String get_real_local_path() {
    Object path = local_path.getSelectedItem();
    if (path == null) {
      path = "/";
    }
    return path.toString();
  }

  public void reset_paths() {
    try {
      // setSelectedIndex(0) throws on an empty combo box; that case is ignored.
      local_path.setSelectedIndex(0);
      virtual_path.setSelectedIndex(0);
    }
    catch (Exception e) {}
  }

  public void do_local_update() {
    try {
      Thread.sleep(100);
      String path = "/";
      // Drops breadcrumb entries deeper than the selected one before listing.
      for (int x = local_path.getItemCount() - 1;
           x > local_path.getSelectedIndex(); x--) {
        local_path.removeItemAt(x);
      }
      path = get_local_path();
      // Adding a folder is disabled at the top level "/".
      add_folder_button.setEnabled(!path.equals("/"));
      String bindingUser = "";
      if (user != null) {
        bindingUser = user.getProperty("username", "");
      }
      Properties p = new Properties();
      p.put("id", (new StringBuffer(String.valueOf(new Date().getTime()))).append(":").append(Common.makeBoundary()).toString());
      p.put("type", "method_return");
      p.put("this_server", this.server);
      p.put("path", path);
      p.put("username", bindingUser);
      p.put("get_real_local_path_str", get_real_local_path());

      Common.addCommand("getDirectoryListing", p);

      // "complete" is not preset here; the default "false" keeps the loop waiting until the
      // handler sets it.
      while (p.getProperty("complete", "false").equals("false")) {
        Thread.sleep(100);
      }
      Vector the_list = (Vector)p.get("theList");

      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) local_treeModel.
          getRoot();
      for (int x = 0; x < the_list.size(); x++) {
        Properties item = (Properties) the_list.elementAt(x);
        // Names starting with "." are hidden from the local tree.
        if (!item.getProperty("name").startsWith(".")) {
          DefaultMutableTreeNode node = new DefaultMutableTreeNode(item.
              getProperty("name"));
          parent.add(node);
          if (item.getProperty("type").equals("DIR")) {
            make_leaf_folder(node);
          }
        }
      }
      Thread.sleep(100);
      local_treeModel.reload();
    }
    catch (Exception e) {
      Common.debug(4, e);
    }
  }

  public String get_virtual_path() {
    Object path = virtual_path.getSelectedItem();
    if (path == null) {
      path = "/";
    }
    return path.toString();
  }

  class updater
      implements Runnable {
    UserManager calling_session = null;
    public String type = "";

    public updater(String type, UserManager calling_session) {
      this.type = type;
      this.calling_session = calling_session;
    }

    /**
     * Only "do_virtual_refresh" and "do_local_update" do anything. Errors are swallowed.
     */
    public void run() {
      try {
        if (type.equals("do_virtual_refresh")) {
          calling_session.do_virtual_refresh();
        }
        else if (type.equals("do_local_update")) {
          calling_session.do_local_update();
        }
      }
      catch (Exception e) {}
    }
  }

  public void refresh_local_items() {
    try {
      ( (DefaultMutableTreeNode) local_treeModel.getRoot()).removeAllChildren();
    }
    catch (Exception e) {
      try {
        local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(
            "LOCAL"));
        local_tree.setModel(local_treeModel);
      }
      catch (Exception e1) {}
    }
    try {
      // Interrupts any earlier listing (null on first use is caught) so only the newest thread
      // normally fills the tree.
      local_listing_thread.interrupt();
    }
    catch (Exception e) {}
    local_listing_thread = new Thread(new updater("do_local_update", this));
    local_listing_thread.start();
  }

  public void refresh_virtual_items() {
    try {
      virtual_listing_thread.interrupt();
    }
    catch (Exception e) {}
    virtual_listing_thread = new Thread(new updater("do_virtual_refresh", this));
    virtual_listing_thread.start();
  }

  public Vector do_virtual_refresh() throws Exception {
    Vector the_list = new Vector();
    try {
      String path = "/";
      path = get_virtual_path();
      // Without a server and origin nothing is requested, so the list stays empty and at "/" the
      // help lines below are shown.
      if (!server.equals("") && !origin.equals("")) {
        Properties p = new Properties();
        p.put("id", (new StringBuffer(String.valueOf(new Date().getTime()))).append(":").append(Common.makeBoundary()).toString());
        p.put("type", "method_return");
        p.put("complete", "false");
        p.put("path", path);
        p.put("username", origin);
        Vector folderHolder = new Vector();
        Common common_code = ut.common_code;
        RemoteAdminServerPut.send_folder(folderHolder,Common.get_real_path_to_user(server,origin), "folder", null);
        p.put("zippedUser", folderHolder.elementAt(0));
        Common.addCommand("getVirtualListing", p);

        while (p.getProperty("complete", "false").equals("false")) {
          Thread.sleep(100);
        }

        the_list = (Vector) p.get("theList");
        // fall back to the root listing when the current path gave nothing
        if (the_list == null) {
          p.put("path", "/");
          Common.addCommand("getVirtualListing", p);

          while (p.getProperty("complete", "false").equals("false")) {
            Thread.sleep(100);
          }

          the_list = (Vector) p.get("theList");

        }
      }
      Common.do_sort(the_list, "type");
      // These placeholder rows appear only for an empty root listing. They are plain FILE entries
      // in the tree.
      if (the_list.size() == 0 && path.equals("/")) {
        Properties p = null;
        p = new Properties();
        p.put("name", LOC.G("Drag and drop a file/folder from the OS to here."));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name", LOC.G("This will add it to the user's virtual file system."));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name", LOC.G("You can also drag and drop from the left side"));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name", LOC.G("(Server's files) to here."));
        p.put("type", "FILE");
        the_list.addElement(p);

        p = new Properties();
        p.put("name", "");
        p.put("type", "FILE");
        the_list.addElement(p);

        p = new Properties();
        p.put("name", LOC.G("If an item is not in this list, the user will"));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name", LOC.G("not have access to it.  This listing is"));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name", LOC.G(
            "interactive so you can simulate what the user will see."));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name",
              LOC.G(
                  "It is a WYSIWYG.  Select an item, and change the"));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name", LOC.G("permissions the user will have on the item."));
        p.put("type", "FILE");
        the_list.addElement(p);

        p = new Properties();
        p.put("name", "");
        p.put("type", "FILE");
        the_list.addElement(p);

        p = new Properties();
        p.put("name", LOC.G("There are also additional options available"));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name", LOC.G("when you right click on an item."));
        p.put("type", "FILE");
        the_list.addElement(p);
      }
      virtual_tree.refresh(the_list, path);
      // virtualSelectedItem is a one-shot request: it is selected after this refresh and then
      // cleared.
      if(!virtualSelectedItem.equals("")){
        virtual_tree.clearSelection();
        virtual_tree.select(virtualSelectedItem);
        virtualSelectedItem = "";
      }
      Thread.sleep(100);
    }
    catch (Exception e) {
      // An interrupted refresh (the listing thread is interrupted while sleeping) is not logged.
      // Other failures are.
      if (e.getMessage() == null || e.getMessage().indexOf("sleep") < 0) {
        Common.debug(2, e);
      }
    }
    // Runs even when the listing failed.
    refresh_checkboxes();

    return the_list;
  }

  /**
   * Fingerprints the user for change detection. The five list properties are taken out of a
   * shallow clone, so the removals leave user untouched. Any id other than "all" or "1" to "6"
   * returns "".
   */
  public String calculate_hash(String id) {
    CRC32 crc = new CRC32();
    CRC32 crc2 = new CRC32();
    crc.reset();
    Properties update_prop = (Properties) user.clone();
    Vector ip_restrict = null;
    try {
      ip_restrict = (Vector) update_prop.get("ip_restrictions");
    }
    catch (Exception e) {}
    if (ip_restrict == null) {
      ip_restrict = new Vector();
    }
    update_prop.remove("ip_restrictions");

    Vector events = null;
    try {
      events = (Vector) update_prop.get("events");
    }
    catch (Exception e) {}
    if (events == null) {
      events = new Vector();
    }
    update_prop.remove("events");

    Vector web_buttons = null;
    try {
      web_buttons = (Vector) update_prop.get("web_buttons");
    }
    catch (Exception e) {}
    if (web_buttons == null) {
      web_buttons = new Vector();
    }
    update_prop.remove("web_buttons");

    Vector web_customizations = null;
    try {
      web_customizations = (Vector) update_prop.get("web_customizations");
    }
    catch (Exception e) {}
    if (web_customizations == null) {
      web_customizations = new Vector();
    }
    update_prop.remove("web_customizations");

    Vector web_linkings = null;
    try {
      web_linkings = (Vector) update_prop.get("web_linkings");
    }
    catch (Exception e) {}
    if (web_linkings == null) {
      web_linkings = new Vector();
    }
    update_prop.remove("web_linkings");

    // Hashes the remaining properties only; the lists are represented separately below.
    crc.update(update_prop.toString().getBytes());
    String ips_stuff = "";
    // Only type, start_ip and stop_ip of each rule, in list order, enter the second CRC.
    for (int x = 0; x < ip_restrict.size(); x++) {
      Properties p = (Properties) ip_restrict.elementAt(x);
      ips_stuff = (new StringBuffer(String.valueOf(ips_stuff))).append(p.getProperty("type", "")).toString();
      ips_stuff = (new StringBuffer(String.valueOf(ips_stuff))).append(p.getProperty("start_ip", "")).toString();
      ips_stuff = (new StringBuffer(String.valueOf(ips_stuff))).append(p.getProperty("stop_ip", "")).toString();
    }
    crc2.reset();
    crc2.update(ips_stuff.toString().getBytes());

    if (id.equalsIgnoreCase("all")) {
      // Built from the uppercase hex of both CRCs, then the text lengths of events, web_buttons,
      // web_customizations and web_linkings. Hex is not zero-padded. With no IP rules and four
      // empty lists it ends in "0" + "2222", because CRC32 of no bytes is 0 and "[]" has length 2.
      return (new StringBuffer(String.valueOf(Long.toHexString(crc.getValue()).toUpperCase()))).append(Long.toHexString(crc2.getValue()).toUpperCase()).append(events.toString().length()).append(web_buttons.toString().length()).append(web_customizations.toString().length()).append(web_linkings.toString().length()).toString();
    }
    else if (id.equals("1")) {
      return Long.toHexString(crc.getValue()).toUpperCase();
    }
    else if (id.equals("2")) {
      return Long.toHexString(crc2.getValue()).toUpperCase();
    }
    else if (id.equals("3")) {
      return (new StringBuffer(String.valueOf(events.toString().length()))).toString();
    }
    else if (id.equals("4")) {
      return (new StringBuffer(String.valueOf(web_buttons.toString().length()))).toString();
    }
    else if (id.equals("5")) {
      return (new StringBuffer(String.valueOf(web_customizations.toString().length()))).toString();
    }
    else if (id.equals("6")) {
      return (new StringBuffer(String.valueOf(web_linkings.toString().length()))).toString();
    }
    return "";
  }

  public void save_data() {
    if (user != null) {
      update_user_with_inherit();
      // The baseline crc1 + crc2 + crc3456 is compared as one concatenated string against
      // calculate_hash("all"). A mismatch, or changes_made, triggers the save prompt.
      if(!(new StringBuffer(String.valueOf(crc1))).append(crc2).append(crc3456).toString().equals(calculate_hash("all")) || changes_made){
        int input_value = JOptionPane.showConfirmDialog(null, LOC.G("Changes were made...do you want to save changes?"), LOC.G("Save?"), JOptionPane.YES_NO_OPTION);
        // Any answer but yes reverts.
        if (input_value == JOptionPane.YES_OPTION) {
          apply_buttonActionPerformed(null);
        }
        else {
          revert_changes(username_field.getText());
        }
      }
    }
    // Editing state is cleared whether or not anything was saved.
    changes_made = false;
    edit_node = null;
    user = null;
  }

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
        
        /**
         * Set back to 0 by both tabs_off and tabs_on.
         */
        int last_remote_index = 0;
        private JLabel comment_label = new JLabel();
        private JButton generate_random_password = new JButton();
        
        
        /**
         * Rebuilds the offered customizations from webCustomizationValues, then drops each one
         * already in web_customizations_model, so a name is not both offered and chosen.
         */
        public void resetWebCustomizationLists(){
                // Clearing first lets this run any number of times without the offered list
                // collecting duplicates.
                web_available_customizations_model.clear();
                for(int xx=0;xx<webCustomizationValues.length;xx++){
                        menuItem4 m = (menuItem4)webCustomizationValues[xx];
                        web_available_customizations_model.addElement(m);
                }
                for(int x=0;x<web_customizations_model.size();x++){
                        menuItem4 m1 = (menuItem4)web_customizations_model.elementAt(x);
                        for(int xx=0;xx<web_available_customizations_model.size();xx++){
                                menuItem4 m2 = (menuItem4)web_available_customizations_model.elementAt(xx);
                                // Matches the text before the first ":" of a chosen entry against
                                // the whole text of an offered entry, ignoring case. A chosen
                                // entry whose text has no ":" makes substring(0, -1) throw
                                // StringIndexOutOfBoundsException.
                                if(m1.toString().substring(0,m1.toString().indexOf(":")).equalsIgnoreCase(m2.toString())){
                                        web_available_customizations_model.removeElementAt(xx);
                                        // Only the first match is removed, so one chosen entry
                                        // hides at most one offered entry even if an offered name
                                        // appears twice.
                                        break;
                                }
                        }
                }
        }
        
        /**
         * For each user property, the text after the first "@" is selected in the matching i_
         * dropdown, so "x@grp" selects "grp". A value without "@" leaves its dropdown as
         * reset_inheritance left it. No default below contains "@", so a missing key changes
         * nothing here. On an uneditable combo box, a name that is not in its list leaves the
         * selection unchanged. user must be set; a null user throws NullPointerException.
         */
        public void set_inherit_dropdowns() {
                // Called before any selection below, so the selections made here are the last ones
                // applied.
                reset_inheritance(user.getProperty("username"));

                String val = user.getProperty("root_dir", "/");
                if (val.indexOf("@") >= 0) {
                        // The selection is made before dirs_off, so dirs_off and its
                        // i_dir_actionPerformed call run with it already in place.
                        i_dir.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                        dirs_off();
                } else {
                        // dirs_on enables the directory editors only when i_dir's index is 0 or
                        // less, so this branch depends on the selection reset_inheritance left.
                        dirs_on();
                }

                val = user.getProperty("max_login_time", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_login_time.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_idle_time", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_idle_time.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("speed_limit_upload", "0");
                if (val.indexOf("@") >= 0) {
                        i_speed_limit_upload.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("speed_limit_download", "0");
                if (val.indexOf("@") >= 0) {
                        i_speed_limit_download.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("ratio", "false");
                if (val.indexOf("@") >= 0) {
                        i_ratio.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("account_expire", "0");
                if (val.indexOf("@") >= 0) {
                        i_account_expire.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_download_amount", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_download_amount.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_download_amount_day", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_download_amount_day.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
 		val = user.getProperty("max_download_amount_month", "0");
                 if (val.indexOf("@") >= 0) {
                         i_max_download_amount_month.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                 }

                val = user.getProperty("max_upload_size", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_upload_size.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                
val = user.getProperty("max_upload_amount", "0");
if (val.indexOf("@") >= 0) {
       i_max_upload_amount.setSelectedItem(val.substring(val.indexOf("@") +1 ));
}
val = user.getProperty("max_upload_amount_day", "0");
if (val.indexOf("@") >= 0) {
       i_max_upload_amount_day.setSelectedItem(val.substring(val.indexOf("@") +1 ));
}
val = user.getProperty("max_upload_amount_month", "0");
if (val.indexOf("@") >= 0) {
       i_max_upload_amount_month.setSelectedItem(val.substring(val.indexOf("@") +1 ));
}

                val = user.getProperty("timezone_offset", "0");
                if (val.indexOf("@") >= 0) {
                        i_timezone_offset.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("temp_upload_ext", "0");
                if (val.indexOf("@") >= 0) {
                        i_temp_upload_ext.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("hours_of_day", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23");
                if (val.indexOf("@") >= 0) {
                        i_hours_of_day.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("file_filter", "");
                if (val.indexOf("@") >= 0) {
                        i_file_filter.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("char_encoding", "UTF-8");
                if (val.indexOf("@") >= 0) {
                        i_char_encoding.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("tunnels", "");
                if (val.indexOf("@") >= 0) {
                        i_tunnels.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                
                val = user.getProperty("min_download_speed", "0");
                if (val.indexOf("@") >= 0) {
                        i_min_download_speed.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("partial_download", "false");
                if (val.indexOf("@") >= 0) {
                        i_partial_download.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_logins", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_logins.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("webInterfaceTemplate", "");
                if (val.indexOf("@") >= 0) {
                        i_webInterfaceTemplate.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("max_logins_ip", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_logins_ip.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("ignore_max_logins", "false");
                if (val.indexOf("@") >= 0) {
                        i_ignore_max_logins.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("DisallowListingDirectories", "false");
                if (val.indexOf("@") >= 0) {
                        i_disallow_listing_directories.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("WebServerMode", "false");
                if (val.indexOf("@") >= 0) {
                        i_web_server_mode.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                // WebServerSSI feeds the same dropdown as WebServerMode. When both carry "@", the
                // WebServerSSI value is the one left selected.
                val = user.getProperty("WebServerSSI", "false");
                if (val.indexOf("@") >= 0) {
                        i_web_server_mode.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("require_encryption", "false");
                if (val.indexOf("@") >= 0) {
                        i_require_encryption.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("needClientAuth", "false");
                if (val.indexOf("@") >= 0) {
                        i_needClientAuth.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("expire_password", "false");
                if (val.indexOf("@") >= 0) {
                        i_expire_password.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("day_of_week_allow", "1234567");
                if (val.indexOf("@") >= 0) {
                        i_day_of_week_allow.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("allowed_protocols", ",ftp,ftps,sftp,http,https,webdav,");
                if (val.indexOf("@") >= 0) {
                        i_allowed_protocols.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                
                

                val = user.getProperty("inherit_ip_restrictions", "");
                if (val.indexOf("@") >= 0) {
                        i_ip_list.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("inherit_domain_root_list", "");
                if (val.indexOf("@") >= 0) {
                	i_domain_root_list.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("inherit_web_buttons", "");
                if (val.indexOf("@") >= 0) {
                        i_web_buttons.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("inherit_web_customizations", "");
                if (val.indexOf("@") >= 0) {
                        i_web_customizations.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("inherit_web_linkings", "");
                if (val.indexOf("@") >= 0) {
                        i_web_linkings.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("welcome_message", "");
                if (val.lastIndexOf("@") >= 0) {
                        // Uses the last "@" so the message text may itself contain "@". "hi
                        // me@x@grp" selects "grp".
                        i_welcome_message.setSelectedItem(val.substring(val.lastIndexOf("@") +1 ));
                }
                val = user.getProperty("macbinary_enabled", "false");
                if (val.indexOf("@") >= 0) {
                        i_macb_on.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

		// The owner, group and privs commands all feed i_owner_group_priv. When several carry "@",
		// the last one read (privs) is the one left selected.
		val = user.getProperty("default_owner_command", "");
		if (val.indexOf("@") >= 0)
		{
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@") + 1));
		}
		val = user.getProperty("default_group_command", "");
		if (val.indexOf("@") >= 0)
		{
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@") + 1));
		}

		val = user.getProperty("default_privs_command", "");
		if (val.indexOf("@") >= 0)
		{
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@") + 1));
		}


                val = user.getProperty("site", "");
                if (val.indexOf("@") >= 0) {
                        i_site.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("inherit_events", "0");
                if (val.indexOf("@") >= 0) {
                        i_events.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


        }
        /**
         * Formats a millisecond time as "[hh:mm:ss AM] M/D/YYYY" in the JVM's default time zone.
         * Hour, minute and second are zero-padded; month and day are not. Input is either "millis"
         * or "millis:days:hours". "0:3:12" appends " rolling 3 days, 12 hours." to the result.
         */
        public String generate_date(String date_text) {
                int loc=date_text.length();
                String rollingDays = "0";
                String rollingHours = "0";
                String rollingTime = "";
                if(date_text.indexOf(":")>=0){
                        loc=date_text.indexOf(":");
                        // A first ":" must be followed by a second one. With "123:5" the inner
                        // indexOf returns -1 and substring throws. Any further colons end up
                        // inside rollingHours.
                        rollingDays = date_text.substring(loc+1,date_text.indexOf(":",loc+1));
                        rollingHours = date_text.substring(date_text.indexOf(":",loc+1)+1);
                        rollingTime = new StringBuffer(" rolling ").append(rollingDays).append(" days, ").append(rollingHours).append(" hours.").toString();
                        // Only the millisecond part is kept for parsing below.
                        date_text = date_text.substring(0,loc);
                }
                Calendar the_date = new GregorianCalendar();
                // The part before any ":" must be a decimal long, or new Long throws
                // NumberFormatException.
                the_date.setTime(new Date(new Long(date_text).longValue()));
                int the_hour = the_date.get(Calendar.HOUR);
                // Calendar.HOUR runs 0 to 11, so midnight and noon show as 12 rather than 00.
                if (the_hour == 0)
                        the_hour = 12;
                String return_string = new StringBuffer("[").append(((the_hour < 10) ? new StringBuffer("0").append(the_hour).toString() : new StringBuffer().append(the_hour).toString())).toString();
                return_string = new StringBuffer(String.valueOf(return_string)).append(":").append(((the_date.get(Calendar.MINUTE) < 10) ? new StringBuffer("0").append(the_date.get(Calendar.MINUTE)).toString() : new StringBuffer().append(the_date.get(Calendar.MINUTE)).toString())).toString();
                return_string = new StringBuffer(String.valueOf(return_string)).append(":").append(((the_date.get(Calendar.SECOND) < 10) ? new StringBuffer("0").append(the_date.get(Calendar.SECOND)).toString() : new StringBuffer().append(the_date.get(Calendar.SECOND)).toString())).toString();
                return_string = new StringBuffer(String.valueOf(return_string)).append(" ").append(((the_date.get(Calendar.AM_PM) == 0) ? "AM" : "PM")).append("] ").append(the_date.get(Calendar.MONTH) + 1).append("/").append(the_date.get(Calendar.DATE)).append("/").append(the_date.get(Calendar.YEAR)).toString();
                return new StringBuffer(String.valueOf(return_string)).append(rollingTime).toString();
        }

        /**
         * Locks the window to the Setup tab with the user-editing buttons and fields off, resets
         * last_remote_index, then disables the directory controls through dirs_off.
         */
        public void tabs_off() {
                main_tabs.setEnabled(false);
                // Selecting Setup in code still works after setEnabled(false), which only blocks
                // the user from switching tabs.
                main_tabs.setSelectedComponent(Setup);
                copy_button.setEnabled(false);
                remove_button.setEnabled(false);
                main_tabs.setForeground(Color.gray);
                password_field.setEnabled(false);
                generate_random_password.setEnabled(false);
                auto_set_pass.setEnabled(false);
                account_enabled_checkbox.setEnabled(false);
                username_field.setEnabled(false);
                apply_button.setEnabled(false);
                last_remote_index = 0;
                dirs_off();
        }
        /**
         * Disables every directory and permission control whatever i_dir holds. dirs_on later
         * re-enables them only when i_dir's index is 0 or less.
         */
        public void dirs_off() {
                // The handler is called directly with a null event, so it must not read its
                // ActionEvent.
                i_dir_actionPerformed(null);
                i_dir.setEnabled(false);
                root_dir_field.setEnabled(false);
                quota_field.setEnabled(false);
                quota_label.setEnabled(false);
                comment_field_pane.setEnabled(false);
                comment_label.setEnabled(false);
                local_tree.setEnabled(false);
                virtual_tree.setEnabled(false);
                local_path.setEnabled(false);
                virtual_path.setEnabled(false);
                add_remote_button.setEnabled(false);
                add_subdir_button.setEnabled(false);
                properties_button.setEnabled(false);
                hide_button.setEnabled(false);
                read_c.setEnabled(false);
                encode_c.setEnabled(false);
                write_c.setEnabled(false);
                view_c.setEnabled(false);
                invisible_c.setEnabled(false);
                delete_c.setEnabled(false);
                resume_c.setEnabled(false);
                rename_c.setEnabled(false);
                mkd_c.setEnabled(false);
                rmd_c.setEnabled(false);
                ratio_c.setEnabled(false);
                real_quota_c.setEnabled(false);
                bypass_q_c.setEnabled(false);
                reset_privs.setEnabled(false);
                username_label.setEnabled(false);
                password_label.setEnabled(false);
                vfs_label.setEnabled(false);
                local_label.setEnabled(false);
                vfs_inherit_label.setEnabled(false);

                dir_split.setEnabled(false);
                // A JViewport holds a single view, so adding comment_field makes it the pane's
                // view and replaces whatever was shown.
                comment_field_pane.getViewport().add(comment_field, null);
        }
        /**
         * Undoes tabs_off, except that the selected tab is left where it is. Directory editors
         * come back only if dirs_on's i_dir check allows it.
         */
        public void tabs_on() {
                main_tabs.setEnabled(true);
                main_tabs.setForeground(Color.black);
                copy_button.setEnabled(true);
                remove_button.setEnabled(true);
                password_field.setEnabled(true);
                generate_random_password.setEnabled(true);
                auto_set_pass.setEnabled(true);
                account_enabled_checkbox.setEnabled(true);
                username_field.setEnabled(true);
                main_tabs.setEnabled(true);
                apply_button.setEnabled(true);
                dirs_on();
                last_remote_index = 0;
        }
        /**
         * This only ever enables. When an inherited directory is selected, the controls inside the
         * check keep whatever state they had, so they are off only if dirs_off ran earlier.
         */
        public void dirs_on() {
                i_dir.setEnabled(true);
                // Directory controls are editable only when no inherited directory is selected
                if (i_dir.getSelectedIndex() <= 0) {
                        root_dir_field.setEnabled(true);
                        quota_field.setEnabled(true);
                        quota_label.setEnabled(true);
                        comment_field_pane.setEnabled(true);
                        comment_label.setEnabled(true);
                        local_tree.setEnabled(true);
                        virtual_tree.setEnabled(true);
                        local_path.setEnabled(true);
                        virtual_path.setEnabled(true);
                        add_remote_button.setEnabled(true);
                        add_subdir_button.setEnabled(true);
                        properties_button.setEnabled(true);
                        hide_button.setEnabled(true);
                        read_c.setEnabled(true);
                        encode_c.setEnabled(true);
                        write_c.setEnabled(true);
                        view_c.setEnabled(true);
                        invisible_c.setEnabled(true);
                        delete_c.setEnabled(true);
                        resume_c.setEnabled(true);
                        rename_c.setEnabled(true);
                        mkd_c.setEnabled(true);
                        rmd_c.setEnabled(true);
                        ratio_c.setEnabled(true);
                        real_quota_c.setEnabled(true);
                        bypass_q_c.setEnabled(true);
                        reset_privs.setEnabled(true);
                }
                dir_split.setEnabled(true);
                username_label.setEnabled(true);
                password_label.setEnabled(true);
                vfs_label.setEnabled(true);
                vfs_inherit_label.setEnabled(true);
                local_label.setEnabled(true);
        }
    private JTextArea comment_field = new JTextArea();
    private JCheckBox real_quota_c = new JCheckBox();

    public void add_ip_restriction_buttonActionPerformed(ActionEvent e) {
        try {
            String add_str = "";
            // Defaults to Before, which is also kept if the returned choice matches neither
            // option.
            boolean insert_before = true;
            Object[] possibleValues = {LOC.G("Before"), LOC.G("After")};
            Object selectedValue = JOptionPane.showInputDialog(this,
                                                               LOC.G("Insert before/after selection?"), LOC.G("BraneVik User IP Insert"),
                                                               JOptionPane.INFORMATION_MESSAGE, null,
                                                               possibleValues, possibleValues[0]);
            if(selectedValue != null){
                String the_result = (String) selectedValue;
                if(the_result.equals(LOC.G("Before"))){
                    insert_before = true;
                }else if(the_result.equals(LOC.G("After"))){
                    insert_before = false;
                }

                Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny")};
                selectedValue = JOptionPane.showInputDialog(this,
                                                            LOC.G("Choose one"), LOC.G("BraneVik User IPs"),
                                                            JOptionPane.INFORMATION_MESSAGE, null,
                                                            possibleValues2, possibleValues2[0]);
                if (selectedValue != null) {
                    add_str = "";
                    the_result = (String) selectedValue;
                    if (the_result.equals(LOC.G("Allow"))) {
                        // The prefix letter is what marks an entry as allow or deny. A choice
                        // matching neither leaves no prefix.
                        add_str = "A";
                    } else if (the_result.equals(LOC.G("Deny"))) {
                        add_str = "D";
                    }
                    String inputValue1 = (String) JOptionPane.showInputDialog(this,
                            LOC.G("Please enter a starting IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, null);
                    if (inputValue1 != null) {
                        add_str += inputValue1;
                        String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                LOC.G("Please enter a stopping IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, inputValue1);
                        if (inputValue2 != null) {
                            add_str += "," + inputValue2;
                            // With no selection, the first row is used as the anchor.
                            int loc = ip_list_field.getSelectedIndex();
                            if (loc < 0) {
                                loc = 0;
                            }
                            if (insert_before) {
                                ip_restrictions_model.insertElementAt(add_str, loc);
                            } else {
                                ip_restrictions_model.insertElementAt(add_str, loc + 1);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {}
    }

    public void edit_ip_restriction_buttonActionPerformed(ActionEvent e) {
        try {
            if (ip_list_field.getSelectedValue() != null) {
                String add_str = "";
                Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny")};
                int id = 0;
                // Preselects Deny in the dialog when the entry's prefix is "D". Anything else
                // preselects Allow.
                if (ip_list_field.getSelectedValue().toString().startsWith("D")) {
                    id = 1;
                }
                Object selectedValue = JOptionPane.showInputDialog(this,
                                                                   LOC.G("Choose one"), LOC.G("BraneVik IPs"),
                                                                   JOptionPane.INFORMATION_MESSAGE, null,
                                                                   possibleValues2, possibleValues2[id]);
                if (selectedValue != null) {
                    String the_result = (String) selectedValue;
                    if (the_result.equals(LOC.G("Allow"))) {
                        add_str = "A";
                    } else if (the_result.equals(LOC.G("Deny"))) {
                        add_str = "D";
                    } else if (the_result.equals(LOC.G("Ban"))) {
                        add_str = "D";
                    }
                    String start_ip = ip_list_field.getSelectedValue().toString().substring(1, ip_list_field.getSelectedValue().toString().indexOf(","));
                    // Everything after the first comma is the stop address.
                    String stop_ip = ip_list_field.getSelectedValue().toString().substring(ip_list_field.getSelectedValue().toString().indexOf(",") + 1);
                    String inputValue1 = (String) JOptionPane.showInputDialog(this,
                            LOC.G("Please set the starting IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, start_ip);
                    if (inputValue1 != null) {
                        add_str += inputValue1;
                        String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                LOC.G("Please set the stopping IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, stop_ip);
                        if (inputValue2 != null) {
                            add_str += "," + inputValue2;
                            ip_restrictions_model.setElementAt(add_str, ip_list_field.getSelectedIndex());
                        }
                    }
                }
            }
        } catch (Exception ex) {}
    }

    public void remove_ip_restriction_buttonActionPerformed(ActionEvent e) {
        try {
            if (ip_list_field.getSelectedValue() != null) {
                ip_restrictions_model.removeElementAt(ip_list_field.getSelectedIndex());
            }
        } catch (Exception ex) {}
    }

    public void reset_perm_ratio_buttonActionPerformed(ActionEvent e) {
        try {
            Object[] possibleValues = {LOC.G("Edit Upload Bytes"), LOC.G("Edit Download Bytes")};
            Object selectedValue = JOptionPane.showInputDialog(this,
                                                               LOC.G("Choose one"), LOC.G("Stop Options"),
                                                               JOptionPane.INFORMATION_MESSAGE, null,
                                                               possibleValues, possibleValues[0]);
            if(selectedValue!=null){
                String the_result = (String) selectedValue;
                if(the_result.equals(LOC.G("Edit Upload Bytes"))){
                    // Upload bytes are kept in user_bytes_received and download bytes in
                    // user_bytes_sent, as on the labels below.
                    String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                                                     LOC.G("Please enter a Kilobyte amount(just a number, no label):"), LOC.G("Uploaded Bytes!"), JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_received / 1024L)+"");
                    if (inputValue2 != null) {
                        // The kilobyte input is stored as bytes, e.g. 10 becomes 10240. Text that
                        // is not a number throws. The counter is then left unchanged, and the
                        // label update below is skipped.
                        user_bytes_received = Long.parseLong(inputValue2) * (1024L);
                    }
                }
                else if(the_result.equals( LOC.G("Edit Download Bytes"))){
                    String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                                                     LOC.G("Please enter a Kilobyte amount(just a number, no label):"), LOC.G("Downloaded Bytes!"), JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_sent / 1024L)+"");
                    if (inputValue2 != null) {
                        user_bytes_sent = Long.parseLong(inputValue2) * (1024L);
                    }
                }
            }
            // Runs even when the dialog is cancelled. Values are shown in whole kilobytes,
            // truncated.
            bytes_up_label.setText((user_bytes_received / 1024L) + "K");
            bytes_down_label.setText((user_bytes_sent / 1024L) + "K");
        } catch (Exception ex) {}
    }

    /**
     * Fires on every key release, so the quota is written while it is being typed. An empty field
     * removes the quota tag.
     */
    public void quota_fieldKeyReleased(KeyEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void comment_fieldKeyReleased(KeyEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void read_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void write_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void delete_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void view_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void resume_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void rename_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void mkd_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void rmd_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void ratio_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void real_quota_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void crc_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void invisible_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void del_crc_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void req_crc_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void pasv_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void stream_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void bypass_q_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    void comment_c_actionPerformed(ActionEvent e) {
        try{make_changes_to_selection(false);}catch(Exception ex){}
    }

    public void encode_cActionPerformed(ActionEvent e) {
        try{make_changes_to_selection(false);}catch(Exception ex){}
    }

    public void reset_privsActionPerformed(ActionEvent e) {
        try {
            // Writes an empty priv string to every selected path.
            make_changes_to_selection(true);
            // The row is captured before the refresh so it can be reselected afterwards. With no
            // row selected it is -1, and the reselect throws into the outer catch.
            int rowIndex = virtual_tree.getSelectedRow();
            try{do_virtual_refresh();}catch(Exception ex){}
            virtual_tree.setRowSelectionInterval(rowIndex, rowIndex);
        } catch (Exception ex) {}
    }

    /**
     * Builds the priv string as a run of "(tag)" tokens. The tag names must match those tested in
     * set_checkboxes.
     */
    public String get_privs_from_checkboxes() {
        String privs = "";
        if (read_c.isSelected()) {
            privs += "(read)";
        }
        if (write_c.isSelected()) {
            privs += "(write)";
        }
        if (view_c.isSelected()) {
            privs += "(view)";
        }
        if (invisible_c.isSelected()) {
            privs += "(invisible)";
        }
        if (delete_c.isSelected()) {
            privs += "(delete)";
        }
        if (resume_c.isSelected()) {
            privs += "(resume)";
        }
        if (rename_c.isSelected()) {
            privs += "(rename)";
        }
        if (mkd_c.isSelected()) {
            privs += "(makedir)";
        }
        if (rmd_c.isSelected()) {
            privs += "(deletedir)";
        }
        if (ratio_c.isSelected()) {
            privs += "(ratio)";
        }
        if (real_quota_c.isSelected()) {
            privs += "(real_quota)";
        }
        if (bypass_q_c.isSelected()) {
            privs += "(bypassqueue)";
        }
        if (encode_c.isSelected()) {
            privs += "(macbinaryencode)";
        }
        // the quota field is in megabytes, the stored value in bytes
        if (!quota_field.getText().equals("")) {
            // For example, 5 in the field is stored as "(quota5242880)". A non-numeric entry
            // throws here, so nothing is written for that edit.
            privs += "(quota" + (Long.parseLong(quota_field.getText()) * 1024L * 1024L) + ")";
        }
        if (!comment_field.getText().equals("")) {
            // The comment is encoded with Common.url_encode before it is stored in the priv
            // string.
            privs += "(comment"+Common.url_encode(comment_field.getText())+")";
        }
        return privs;
    }

    /**
     * Every checkbox and field handler funnels here, so each click or keystroke writes straight to
     * the VFS. The same priv string goes to every selected path. changes_made is set even when
     * nothing is selected.
     */
    public void make_changes_to_selection(boolean clear_it) {
        changes_made = true;
        String privs = get_privs_from_checkboxes();
        if (clear_it) {
            // When clearing, an empty priv string is written to each selected path.
            privs = "";
        }
        String[] selectedPaths = virtual_tree.getSelectionPaths();
        int loop = 0;
        if (selectedPaths != null) {
            for (loop = 0; loop < selectedPaths.length; loop++) {
                String path = selectedPaths[loop];
                String msg = uVFS.addPriv(path, privs, 0);
                if (msg.equals("") == false) {
                    JOptionPane.showMessageDialog(this, msg, LOC.G("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else {
            JOptionPane.showMessageDialog(this, LOC.G("$SELECT_ITEM_FIRST_MESSAGE_TEXT"),LOC.G("Nothing Selected"), JOptionPane.ERROR_MESSAGE);
        }
        // Reloads the checkboxes from what the VFS now holds for the selection, not from what was
        // typed.
        refresh_checkboxes();
    }

    public void refresh_checkboxes() {
        String[] selectedPaths = virtual_tree.getSelectionPaths();
        if (selectedPaths != null) {
            try {
                int loop = 0;
                for (loop = 0; loop < selectedPaths.length; loop++) {
                    // With several paths selected, the checkboxes end up showing the privs of the
                    // last path in the selection.
                    set_checkboxes(uVFS.getPriv(selectedPaths[loop]));
                }
            } catch (Exception ex) {}
        }
    }

    // parent directory of dir, with a trailing slash; empty for the root
    public String chop(String dir) {
        if (dir.equals("/")) {
            return "";
        }
        // Searching from length-2 skips a trailing slash. For example, "/a/b/" gives "/a/" and
        // "/a/" gives "/".
        return dir.substring(0, dir.lastIndexOf("/", dir.length() - 2)) + "/";
    }

    public void set_checkboxes(String privs){
        read_c.setForeground(Color.black);
        encode_c.setForeground(Color.black);
        write_c.setForeground(Color.black);
        delete_c.setForeground(Color.black);
        view_c.setForeground(Color.black);
        invisible_c.setForeground(Color.black);
        resume_c.setForeground(Color.black);
        rename_c.setForeground(Color.black);
        mkd_c.setForeground(Color.black);
        rmd_c.setForeground(Color.black);
        ratio_c.setForeground(Color.black);
        real_quota_c.setForeground(Color.black);
        bypass_q_c.setForeground(Color.black);
        quota_field.setForeground(Color.black);
        quota_label.setForeground(Color.black);
        comment_field.setForeground(Color.black);
        comment_label.setForeground(Color.black);
        // Only this tag is matched case-insensitively. Controls for privs tagged "(inherited)" are
        // grayed. The colors are reset to black first, so a non-inherited selection never keeps
        // the gray.
        if(privs.toLowerCase().indexOf("(inherited)")>=0){
            read_c.setForeground(Color.GRAY);
            encode_c.setForeground(Color.GRAY);
            write_c.setForeground(Color.GRAY);
            delete_c.setForeground(Color.GRAY);
            view_c.setForeground(Color.GRAY);
            invisible_c.setForeground(Color.GRAY);
            resume_c.setForeground(Color.GRAY);
            rename_c.setForeground(Color.GRAY);
            mkd_c.setForeground(Color.GRAY);
            rmd_c.setForeground(Color.GRAY);
            ratio_c.setForeground(Color.GRAY);
            real_quota_c.setForeground(Color.GRAY);
            bypass_q_c.setForeground(Color.GRAY);
            quota_field.setForeground(Color.GRAY);
            quota_label.setForeground(Color.GRAY);
            comment_field.setForeground(Color.GRAY);
            comment_label.setForeground(Color.GRAY);
        }
        // Each flag is a substring test, so the order of the tags in the string does not matter.
        if (privs.indexOf("(read)") >= 0) {
            read_c.setSelected(true);
        } else {
            read_c.setSelected(false);
        }
        if (privs.indexOf("(macbinaryencode)") >= 0) {
            encode_c.setSelected(true);
        } else {
            encode_c.setSelected(false);
        }
        if (privs.indexOf("(write)") >= 0) {
            write_c.setSelected(true);
        } else {
            write_c.setSelected(false);
        }
        if (privs.indexOf("(delete)") >= 0) {
            delete_c.setSelected(true);
        } else {
            delete_c.setSelected(false);
        }
        if (privs.indexOf("(view)") >= 0) {
            view_c.setSelected(true);
        } else {
            view_c.setSelected(false);
        }
        if (privs.indexOf("(invisible)") >= 0) {
            invisible_c.setSelected(true);
        } else {
            invisible_c.setSelected(false);
        }
        if (privs.indexOf("(resume)") >= 0) {
            resume_c.setSelected(true);
        } else {
            resume_c.setSelected(false);
        }
        if (privs.indexOf("(rename)") >= 0) {
            rename_c.setSelected(true);
        } else {
            rename_c.setSelected(false);
        }
        if (privs.indexOf("(makedir)") >= 0) {
            mkd_c.setSelected(true);
        } else {
            mkd_c.setSelected(false);
        }
        if (privs.indexOf("(deletedir)") >= 0) {
            rmd_c.setSelected(true);
        } else {
            rmd_c.setSelected(false);
        }
        if (privs.indexOf("(ratio)") >= 0) {
            ratio_c.setSelected(true);
        } else {
            ratio_c.setSelected(false);
        }
        if (privs.indexOf("(real_quota)") >= 0) {
            real_quota_c.setSelected(true);
        } else {
            real_quota_c.setSelected(false);
        }
        if (privs.indexOf("(bypassqueue)") >= 0) {
            bypass_q_c.setSelected(true);
        } else {
            bypass_q_c.setSelected(false);
        }
        if (privs.indexOf("(quota") >= 0) {
            // Reads the digits between "(quota" (6 characters) and the next ")" and converts bytes
            // back to megabytes, e.g. "(quota5242880)" shows 5. Integer division drops any part of
            // a megabyte.
            quota_field.setText("" + (Long.parseLong(privs.substring(privs.indexOf("(quota") + 6, privs.indexOf(")", privs.indexOf("(quota")))) / 1024L / 1024L));
        } else {
            quota_field.setText("");
        }
        if (privs.indexOf("(comment") >= 0) {
            // Skips "(comment" (8 characters) and reads up to the first ")" after it. The value is
            // decoded with the counterpart of the url_encode used in get_privs_from_checkboxes, so
            // the two calls must stay paired.
            comment_field.setText(Common.url_decode(privs.substring(privs.indexOf("(comment") + 8, privs.indexOf(")", privs.indexOf("(comment")))));
        } else {
            comment_field.setText("");
        }
    }

    public String last(String item) {
        // Returns the last path element with its trailing slash, e.g. "/a/b/" gives "b/".
        item = item.substring(item.lastIndexOf("/", item.length() - 2) + 1);
        return item;
    }

    public String all_but_last(String item) {
        // Returns everything up to and including the parent's slash, e.g. "/a/b/" gives "/a/".
        item = item.substring(0, item.lastIndexOf("/", item.length() - 2) + 1);
        return item;
    }

    public String cut(String item) {
        // Drops the last character, e.g. "b/" becomes "b". An empty string throws.
        item = item.substring(0, item.length() - 1);
        return item;
    }

    public String getSelectedInheritUsername(JComboBox cb){
        // Index 0 means no inheritance. Choosing the user being edited also returns "", so a user
        // never inherits from itself. Otherwise the result is "@" followed by the chosen name.
        if(cb.getSelectedIndex()>0 && !(username_field.getText().equals(cb.getSelectedItem().toString()))){
            return "@"+cb.getSelectedItem();
        }else
            return "";
    }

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
			String domain_str = domain_root_list_model.elementAt(x).toString();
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
			String ip_str = ip_restrictions_model.elementAt(x).toString();
			ip_data.put("type", "" + ip_str.charAt(0));
			ip_data.put("start_ip", ip_str.substring(1, ip_str.indexOf(",")));
			if (ip_str.startsWith("T") && ip_str.indexOf(" ") >= 0) {
				ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1, ip_str.indexOf(" ")));
				ip_data.put("timeout", ip_str.substring(ip_str.indexOf(" ") + 1));
			} else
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

    /**
     * Runs only after an apply has set needToSync. The system property branevik.syncing_users
     * reads "true" while the save runs and "false" once either branch has returned normally.
     */
    public void syncUsers() {
        if (!needToSync)
            return;
        System.getProperties().put("branevik.syncing_users", "true");
        if (System.getProperties().get("branevik.remoteadmin_url") != null) {
            /* Remote */
            MessageWindow mw = new MessageWindow(LOC.G("Synchronizing and Saving Users...")+"", true);
            mw.setVisible(true);
            mw.repaint();
            RemoteAdminServerGet.push_users_back((Vector)System.getProperties().get("branevik.commands"), mw.status);
            mw.setVisible(false);
        } else {
            /* Local */
            Vector v = new Vector();
            try {
                MessageWindow mw = new MessageWindow(LOC.G("Synchronizing and Saving Users...")+"", true);
                mw.setVisible(true);
                mw.repaint();
                RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.users"), "users", mw.status);
                // This relies on send_folder having put at least one Properties into v. If it
                // added none, the exception is caught below and only logged.
                RemoteAdminServerGet.write_users((Properties)v.elementAt(0), System.getProperty("branevik.users"));
                byte data[] = ((byte[])((Properties)v.elementAt(0)).get("data"));
                Properties send_prop = new Properties();
                send_prop.put("type", "users");
                send_prop.put("data", data);
                // The packed users data is queued as a "users" item. server_info must already hold
                // a server_queue Vector.
                Vector server_queue = (Vector)server_info.get("server_queue");
                server_queue.addElement(send_prop);
                mw.setVisible(false);
            } catch (Exception e) {
                Common.debug(1, e);
            }
        }
        System.getProperties().put("branevik.syncing_users", "false");
    }
    public void apply_buttonActionPerformed(ActionEvent e) {
        server_info.put("refresh_users", "true");
        last_linked_VFS_split_pane_value = linked_VFS_split_pane.getDividerLocation();
        // A divider location of 0 is not remembered, so the last non-zero position survives.
        last_dir_split_value = (dir_split.getDividerLocation() == 0 ? last_dir_split_value : dir_split.getDividerLocation());
        if (user != null) {
            update_user_with_inherit();

            try {
                needToSync = true;
                // The user is written under the old name first. The rename afterwards moves that
                // saved entry to the new name.
                ut.common_code.write_user(server, origin, user);
                if (!username_field.getText().equals(origin)) {
                    Common.change_name(server, origin, username_field.getText());
                    // Clear the edit node and the selection before rebuilding the tree, so nothing
                    // points into the old nodes.
                    edit_node = null;
                    try {
                        tree.setSelectionPath(null);
                    } catch (Exception e1) {}
                    load_user_tree(server);
                    selectNamedItem(((DefaultMutableTreeNode)treeModel.getRoot()), username_field.getText());
                }
                // Syncing only happens while the listing has fewer than 300 entries. Larger setups
                // save without it.
                if (current_user_group_listing.size() < 300) {
                    syncUsers();
                }
                // These hashes become the baseline for the state just saved. If the write throws,
                // they and changes_made stay as they were.
                crc1 = calculate_hash("1");
                crc2 = calculate_hash("2");
                crc3456 = (calculate_hash("3") + calculate_hash("4") + calculate_hash("5") + calculate_hash("6"));
                changes_made = false;
            } catch (Exception ee) {
                JOptionPane.showMessageDialog(this, LOC.G("$USER_FILE_LOCKED_TEXT"));
            }
            tree.grabFocus();
            // The VFS and local items are refreshed even when the save failed.
            uVFS = ut.getVFS(user.getProperty("username"), server);
            refresh_local_items();
        }
    }

    public void event_add_buttonActionPerformed(ActionEvent e) {
        String inputValue = (String)JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this item:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, null);
        if (inputValue == null)
            return;

        addEvent(inputValue, "");
    }

    public void addEvent(String name, String path) {
        // The events Vector is created on first use. The list model and this Vector are appended
        // in step, so they stay in the same order.
        Vector eventList = (Vector)user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        event_list_model.addElement(name);

        Properties saver = new Properties();
        saver.put("command", "EMAIL");
        saver.put("name", name);
        saver.put("subject", LOC.G("Example for on Disconnect:") + "\r\n" + LOC.G("User %user_name%"));
        saver.put("from", "%user_email%");
        saver.put("event_dir_data", path);
        eventList.addElement(saver);
        event_list.setSelectedValue(name, true);
    }

    public void event_remove_buttonActionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() < 0)
            return;

        Vector eventList = (Vector)user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        for (int x = 0; x < eventList.size(); x++) {
            Properties p = (Properties)eventList.elementAt(x);
            // Events are matched by name, and only the first match is removed. With duplicate
            // names, the Vector and the list model can drift apart.
            if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                eventList.removeElementAt(x);
                break;
            }
        }

        // The selected value was read above, before its model entry is removed here.
        event_list_model.removeElementAt(event_list.getSelectedIndex());
        // Passing empty Properties clears the event detail fields.
        refreshEvent(new Properties());
    }

    public void event_copy_button_actionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() < 0)
            return;
        Properties saver = null;
        Vector eventList = (Vector)user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        String inputValue = null;
        // Every event with the selected name gets a prompt. Cancelling one moves on to the next
        // duplicate, and if all are cancelled nothing is copied.
        for (int x = 0; x < eventList.size(); x++) {
            Properties p = (Properties)eventList.elementAt(x);
            if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                inputValue = (String)JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this copy:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, p
                        .getProperty("name", ""));
                if (inputValue != null) {
                    saver = p;
                    break;
                }
            }
        }
        if (inputValue == null)
            return;

        // Properties.clone is shallow, so nested values stay shared with the source event.
        saver = (Properties)saver.clone();
        event_list_model.addElement(inputValue);
        saver.put("name", inputValue);
        eventList.addElement(saver);
    }
    public void test_email_buttonActionPerformed(ActionEvent e) {
        // %user_email% in each address field is replaced with the user's email field. For example,
        // "%user_email%" becomes that address.
        String from = Common.replace_str(email_from_data.getText(), "%user_email%", email_field.getText());
        String to = Common.replace_str(email_to_data.getText(), "%user_email%", email_field.getText());
        String cc = Common.replace_str(email_cc_data.getText(), "%user_email%", email_field.getText());
        String bcc = Common.replace_str(email_bcc_data.getText(), "%user_email%", email_field.getText());
        // At least one of to, cc or bcc must be non-blank, and from must be non-blank.
        if ((to.trim() + cc.trim() + bcc.trim()).equals(""))
            JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no recipients."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
        else if (from.trim().equals(""))
            JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no from address."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
        else {
            try {
                Properties email_info = new Properties();
                email_info.put("server", server_settings.getProperty("smtp_server", ""));
                email_info.put("type", "method_return");
                // The id is the current time in milliseconds, a colon, then a boundary string.
                email_info.put("id", "" + new Date().getTime() + ":" + Common.makeBoundary());
                email_info.put("user", server_settings.getProperty("smtp_user", ""));
                email_info.put("pass", server_settings.getProperty("smtp_pass", ""));
                email_info.put("ssl", server_settings.getProperty("smtp_ssl", ""));
                email_info.put("html", server_settings.getProperty("smtp_html", ""));
                email_info.put("from", from);
                email_info.put("to", to);
                email_info.put("cc", cc);
                email_info.put("bcc", bcc);
                email_info.put("subject", email_subject_data.getText());
                email_info.put("body", email_body_data.getText());
                Common.addCommand("sendEmail", email_info);
                Common.showResultsWhenComplete(this, email_info);
            } catch (Exception ee) {
                Common.debug(1, ee);
            }
        }
    }

    public void pick_sound_buttonActionPerformed(ActionEvent e) {
        JFileChooser d = new JFileChooser();
        d.setCurrentDirectory(new java.io.File("./"));
        d.setApproveButtonText(LOC.G("Pick"));
        d.setFileFilter(null);
        int res = d.showOpenDialog(this);
        String the_dir = "";
        if (res == JFileChooser.APPROVE_OPTION) {
            File f = d.getSelectedFile();
            the_dir = f.toString();
            // Windows paths are rewritten with forward slashes. A drive path "C:\dir\a.wav"
            // becomes "/C:\/dir/a.wav", with the backslash kept after the drive letter.
            if (the_dir.indexOf("\\") >= 0) {
                the_dir = the_dir.replace('\\', '/');
                if (the_dir.charAt(1) == ':')
                    the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
                // A trailing double slash is cut to one.
                if (the_dir.endsWith("//"))
                    the_dir = the_dir.substring(0, the_dir.length() - 1);
            }

            if (!the_dir.equals(""))
                welcome_message_field.setText(welcome_message_field.getText() + "<SOUND>" + the_dir + "</SOUND>");
        }
    }

    void remote_url_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(false);
    }

    void remote_user_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    void remote_pass_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    void remote_dir_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    public void refreshRemotePanel(boolean updateURL) {
        try {
            if (!updateURL) {
                // With updateURL false, the fields are parsed from the URL. This needs a scheme of
                // at least three characters before ":/".
                if (remote_url_field.getText().indexOf(":/") > 2) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    if (!(realHeader.toUpperCase().equals("FILE")))
                        urlText = urlText.replaceFirst(realHeader, "ftp");

                    updateRemoteRadios(realHeader);

                    VFS_URL url = new VFS_URL(urlText, null);
                    String path = url.getPath();
                    // "///x" is reduced to "/x".
                    if (path.startsWith("///"))
                        path = path.substring(2);
                    remote_dir_field.setText(path);

                    remote_user_field.setText(url.getUser());
                    remote_pass_field.setText(url.getPass());
                }
            } else {
                // With updateURL true, the URL is rebuilt from the user, pass and dir fields.
                if (remote_url_field.getText().indexOf(":/") >= 0) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    if (!(realHeader.toUpperCase().equals("FILE")))
                        urlText = urlText.replaceFirst(realHeader, "ftp");

                    updateRemoteRadios(realHeader);

                    VFS_URL url = new VFS_URL(urlText, null);

                    String theUser = remote_user_field.getText().trim();
                    String thePass = new String(remote_pass_field.getPassword()).trim();
                    // FILE URLs never carry credentials.
                    if (realHeader.toUpperCase().equals("FILE")) {
                        theUser = "";
                        thePass = "";
                    }
                    String thePath = remote_dir_field.getText();
                    // An empty path becomes "/".
                    if (thePath.equals(""))
                        thePath = "/";
                    if (realHeader.toUpperCase().equals("FILE")) {
                        if (!thePath.startsWith("/"))
                            thePath = "/" + thePath;
                        // FILE uses the "FILE:/path" form with a single slash.
                        remote_url_field.setText(realHeader + ":" + thePath);
                    } else {
                        remote_url_field.setText(realHeader + "://" + (((theUser) + (thePass)).length() > 0 ? theUser + ":" + thePass + "@" : "") + url.getIP()
                                + (url.getPort() > 0 ? ":" + url.getPort() : "") + thePath);
                    }
                }
            }
        } catch (Exception e) {}
    }
    void remote_FILE_radio_actionPerformed(ActionEvent e) {
        updateRemoteProtocol();
    }

    /**
     * Headers are compared ignoring case. An unknown header leaves the radios as they were.
     */
    public void updateRemoteRadios(String realHeader) {
        // Update the radios.
        if (realHeader.toUpperCase().equals("FILE"))
            remote_FILE_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("FTP"))
            remote_FTP_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("FTPS"))
            remote_FTPS_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("SFTP"))
            remote_SFTP_radio.setSelected(true);

        // FILE hides the user and password fields and their labels. Every other protocol shows
        // them.
        if (remote_FILE_radio.isSelected()) {
            remote_user_field.setVisible(false);
            remote_pass_field.setVisible(false);
            remote_user_label.setVisible(false);
            remote_pass_label.setVisible(false);
        } else {
            remote_user_field.setVisible(true);
            remote_pass_field.setVisible(true);
            remote_user_label.setVisible(true);
            remote_pass_label.setVisible(true);
        }
    }

    public void updateRemoteProtocol() {
        String urlText = remote_url_field.getText();
        // Text without "://" is treated as ftp.
        if (urlText.indexOf("://") < 0)
            urlText = "ftp://" + urlText;
        String realHeader = urlText.substring(0, urlText.indexOf("://"));
        String newHeader = "";
        if (remote_FILE_radio.isSelected())
            newHeader = "FILE";
        if (remote_FTP_radio.isSelected())
            newHeader = "FTP";
        if (remote_FTPS_radio.isSelected())
            newHeader = "FTPS";
        if (remote_SFTP_radio.isSelected())
            newHeader = "SFTP";

        remote_url_field.setText(urlText.replaceFirst(realHeader, newHeader));
        // The URL is rebuilt from the fields first, then parsed back into them, so both stay
        // consistent under the new header.
        refreshRemotePanel(true);
        refreshRemotePanel(false);
    }

    void email_variables_list_actionPerformed(ActionEvent e) {
        // The selected item's value is inserted at the caret, and its label replaces the subject.
        int loc = email_body_data.getCaretPosition();
        String val = email_body_data.getText();
        val = val.substring(0, loc) + ((menuItem4)email_variables_list.getSelectedItem()).getVal() + val.substring(loc);
        email_body_data.setText(val);
        email_subject_data.setText(((menuItem4)email_variables_list.getSelectedItem()).toString());
        // The selection is cleared after inserting.
        email_variables_list.setSelectedIndex(-1);
        email_body_data.transferFocus();
    }
    /**
     * Default divider positions, used until apply records new ones.
     */
    int last_linked_VFS_split_pane_value = 420;
	private JPanel link_vfs_panel = new JPanel();

	/**
	 * Every combo starts with an item whose value is "", so selectItem(list, "") selects that
	 * first item. Values are parenthesized tokens that the handlers look for with indexOf, so
	 * "(upload)" never matches "(upload_dir)".
	 */
	public void setup_events_menus(){
		event_user_action_list.removeAllItems();
		event_user_action_list.addItem(new menuItem4("", ""));
		event_user_action_list.addItem(new menuItem4(LOC.G("uploads"), "(upload)"));
		event_user_action_list.addItem(new menuItem4(LOC.G("downloads"), "(download)"));
		event_user_action_list.addItem(new menuItem4(LOC.G("deletes"), "(delete)"));
		event_user_action_list.addItem(new menuItem4(LOC.G("Connects (Special for Run Plugin)"), "(connect)"));
		event_action_list.removeAllItems();
		event_action_list.addItem(new menuItem4("", ""));
		event_action_list.addItem(new menuItem4(LOC.G("Send Email"), "(send_email)"));
		event_action_list.addItem(new menuItem4(LOC.G("Run Plugin"), "(run_plugin)"));
		event_action_list.addItem(new menuItem4(LOC.G("Send Email and Run Plugin"), "(send_email)(run_plugin)"));
		event_if_list.removeAllItems();
		event_if_list.addItem(new menuItem4("", ""));
		event_if_list.addItem(new menuItem4(LOC.G("upload in below dir."), "(upload_dir)"));
		event_if_list.addItem(new menuItem4(LOC.G("download from below dir."), "(download_dir)"));
		event_if_list.addItem(new menuItem4(LOC.G("delete from below dir."), "(delete_dir)"));
		event_if_list.addItem(new menuItem4(LOC.G("create a new dir and upload in below dir."), "(mkdir),(upload_dir)"));
		event_if_list.addItem(new menuItem4(LOC.G("upload in any dir."), "(upload)"));
		event_if_list.addItem(new menuItem4(LOC.G("download from any dir."), "(download)"));
		event_if_list.addItem(new menuItem4(LOC.G("delete from any dir."), "(delete)"));

		event_after_list.removeAllItems();
		event_after_list.addItem(new menuItem4("", ""));
		event_after_list.addItem(new menuItem4(LOC.G("disconnect."), "(disconnect)"));
		event_after_list.addItem(new menuItem4(LOC.G("disconnect all sessions."), "(disconnect_all)"));
		event_after_list.addItem(new menuItem4(LOC.G("are idle for 30 seconds."), "(idle_30)"));
		event_after_list.addItem(new menuItem4(LOC.G("are idle for 60 seconds."), "(idle_60)"));

		event_plugin_list.removeAllItems();
		event_plugin_list.addItem(new menuItem4("", ""));
		Vector plugins = (Vector)server_info.get("plugins");
		// With no "plugins" in server_info, the list holds only the blank item.
		if(plugins == null){
			plugins = new Vector();
		}
		for(int x = 0; x < plugins.size(); x++){
			Vector pluginPrefs = null;
			// A plugin entry is either a Vector of Properties or a single Properties, which is
			// wrapped so both go through the same loop.
			if(plugins.elementAt(x) instanceof Vector){
				pluginPrefs = (Vector)plugins.elementAt(x);
			}else{
				pluginPrefs = new Vector();
				pluginPrefs.addElement( plugins.elementAt(x) );
			}
			for(int xx = 0; xx < pluginPrefs.size(); xx++){
				Properties pluginPref = (Properties)pluginPrefs.elementAt(xx);
				String subItem = pluginPref.getProperty("subItem", "");
				// The value is always "pluginName:subItem", keeping the trailing colon when
				// subItem is empty. The label leaves the colon out, e.g. value "P:" with label
				// "P".
				event_plugin_list.addItem(new menuItem4(pluginPref.getProperty("pluginName") + (subItem.equals("") ? "" : (":" + subItem)), pluginPref.getProperty("pluginName") + ":" + subItem));
			}
		}
		email_variables_list.removeAllItems();
		email_variables_list.addItem(new menuItem4("", ""));
		email_variables_list.addItem(new menuItem4( LOC.G("Example for Upload") +
				":" + LOC.G("%user_name% has uploaded %user_session_upload_count% files."), LOC.G("$EMAIL_UPLOAD_EXAMPLE_TEXT")));
		email_variables_list.addItem(new menuItem4( LOC.G("Example for Download") +
				":" + LOC.G("%user_name% has downloaded %user_session_download_count% files."), LOC.G("$EMAIL_DOWNLOAD_EXAMPLE_TEXT")));
		email_variables_list.addItem(new menuItem4( "", ""));
		email_variables_list.addItem(new menuItem4( LOC.G("Time/Date of Event"), "%user_time%" ));
		// File variables are wrapped in <LINE> tags. Apply warns about a body without <LINE> and
		// </LINE>.
		email_variables_list.addItem(new menuItem4( LOC.G("Path to Current File"), "<LINE>%the_file_path%</LINE>" ));
		email_variables_list.addItem(new menuItem4( LOC.G("Name of Current File"), "<LINE>%the_file_name%</LINE>" ));
		email_variables_list.addItem(new menuItem4( LOC.G("Size of Current File"), "<LINE>%the_file_size_formatted%</LINE>" ));
		email_variables_list.addItem(new menuItem4( LOC.G("Speed of File Transfer"), "<LINE>%the_file_speed% k/sec</LINE>" ));
		email_variables_list.addItem(new menuItem4( LOC.G("Error message (if any)"), "<LINE>%the_file_error%</LINE>" ));
		email_variables_list.addItem(new menuItem4( LOC.G("All Variables Unformatted"), "<LINE>%all%</LINE>" ));
	}

	/**
	 * Both panels are hidden first, then each is shown if its token is present.
	 * "(send_email)(run_plugin)" shows both.
	 */
	void event_action_list_actionPerformed(ActionEvent e) {
		String action = ((menuItem4)event_action_list.getSelectedItem()).getVal().toString();
		event_email_panel.setVisible(false);
		event_plugin_panel.setVisible(false);
		if(action.indexOf("(send_email)") >= 0)
			event_email_panel.setVisible(true);
		if(action.indexOf("(run_plugin)") >= 0)
			event_plugin_panel.setVisible(true);
	}

	void event_if_list_actionPerformed(ActionEvent e) {
		String action = ((menuItem4)event_if_list.getSelectedItem()).getVal().toString();
		event_ftp_dir_panel.setVisible(false);
		// "(mkdir),(upload_dir)" also shows the directory panel, because it contains
		// "(upload_dir)".
		if(action.indexOf("(upload_dir)") >= 0 ||
				action.indexOf("(download_dir)") >= 0 ||
				action.indexOf("(delete_dir)") >= 0){
			event_ftp_dir_panel.setVisible(true);
		}
	}

	/**
	 * Writes the form back into the Properties in the user's "events" vector whose "name" equals
	 * the selected list entry. crc3456 is then set to "changes made" after every apply.
	 */
	public void event_apply_buttonActionPerformed(ActionEvent e) {
		if(event_list.getSelectedIndex() >= 0){
			Properties saver = null;
			Vector eventList = (Vector)user.get("events");
			if(eventList==null){
				eventList = new Vector();
				user.put("events", eventList);
			}
			for(int x = 0; x < eventList.size(); x++){
				Properties p = (Properties)eventList.elementAt(x);
				if(p.getProperty("name", "").equals(event_list.getSelectedValue().toString())){
					saver = p;
					break;
				}
			}
			saver.put("event_action_list", ((menuItem4)event_action_list.getSelectedItem()).getVal());

			saver.put("event_user_action_list", ((menuItem4)event_user_action_list.getSelectedItem()).getVal());
			// The reset of event_if_list must come before its value is stored. With "always"
			// selected, the saved event_if_list and event_dir_data are therefore both "".
			saver.put("event_always_cb", ""+event_always_cb.isSelected());
			if(event_always_cb.isSelected()){
				event_if_list.setSelectedIndex(0);
				event_dir_data.setText("");
			}
			saver.put("event_if_cb", ""+event_if_cb.isSelected());

			saver.put("event_if_list", ((menuItem4)event_if_list.getSelectedItem()).getVal());

			saver.put("event_dir_data", event_dir_data.getText());
			saver.put("event_now_cb", ""+event_now_cb.isSelected());
			// Same ordering as above: with "now" selected, event_after_list is stored as "".
			if(event_now_cb.isSelected()){
				event_after_list.setSelectedIndex(0);
			}
			saver.put("event_after_cb", ""+event_after_cb.isSelected());
			saver.put("event_after_list", ((menuItem4)event_after_list.getSelectedItem()).getVal());
			saver.put("event_plugin_list", ((menuItem4)event_plugin_list.getSelectedItem()).getVal());

			saver.put("to", email_to_data.getText());
			saver.put("cc", email_cc_data.getText());
			saver.put("bcc", email_bcc_data.getText());
			saver.put("from", email_from_data.getText());
			saver.put("subject", email_subject_data.getText());
			saver.put("body", email_body_data.getText());

			crc3456 = "changes made";

			// Warns unless the action is exactly "(run_plugin)". An empty action or
			// "(send_email)(run_plugin)" still needs both <LINE> and </LINE> in the body, matched
			// case-insensitively. The event is saved either way.
			if(!saver.getProperty("event_action_list").equals("(run_plugin)") && 
					(email_body_data.getText().toUpperCase().indexOf("<LINE>") < 0 || email_body_data.getText().toUpperCase().indexOf("</LINE>") < 0)){
				JOptionPane.showMessageDialog(this, LOC.G("$EVENT_CONFIGURED_WRONG_TEXT"));
			}

		}
	}

	public void event_listValueChanged(ListSelectionEvent e) {
		if(event_list.getSelectedValue()!=null){
			events_panel_pane.setVisible(true);
			Vector eventList = (Vector)user.get("events");
			if(eventList==null){
				eventList = new Vector();
				user.put("events", eventList);
			}
			for(int x = 0; x < eventList.size(); x++){
				Properties p = (Properties)eventList.elementAt(x);
				if(p.getProperty("name", "").equals(event_list.getSelectedValue().toString())){
					// The stored entry is passed through ut.getLinkedEvent before display, so a
					// linked event shows the settings returned for the linked source.
					p = ut.getLinkedEvent(server, p, ut.common_code);
					refreshEvent(p);
					break;
				}
			}
		}else{
			events_panel_pane.setVisible(false);
		}
	}

	/**
	 * Boolean fields are stored as the strings "true"/"false". Only a case-insensitive "TRUE"
	 * selects a button, so a missing key means unselected.
	 */
	public void refreshEvent(Properties refresher){
		selectItem(event_action_list, refresher.getProperty("event_action_list", ""));

		selectItem(event_user_action_list, refresher.getProperty("event_user_action_list", ""));
		event_always_cb.setSelected(refresher.getProperty("event_always_cb", "").toUpperCase().equals("TRUE"));
		event_if_cb.setSelected(refresher.getProperty("event_if_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_if_list, refresher.getProperty("event_if_list", ""));
		event_dir_data.setText(refresher.getProperty("event_dir_data", ""));
		event_now_cb.setSelected(refresher.getProperty("event_now_cb", "").toUpperCase().equals("TRUE"));
		event_after_cb.setSelected(refresher.getProperty("event_after_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_after_list, refresher.getProperty("event_after_list", ""));
		selectItem(event_plugin_list, refresher.getProperty("event_plugin_list", ""));

		email_to_data.setText(refresher.getProperty("to", ""));
		email_cc_data.setText(refresher.getProperty("cc", ""));
		email_bcc_data.setText(refresher.getProperty("bcc", ""));
		email_from_data.setText(refresher.getProperty("from", ""));
		email_subject_data.setText(refresher.getProperty("subject", ""));
		email_body_data.setText(refresher.getProperty("body", ""));

		// When the server has no SMTP server set, the event's smtp_server, smtp_user and smtp_pass
		// are copied into server_settings. A setSettings command is then queued with an id of
		// epoch milliseconds, ":" and a boundary, for example "1700000000000:<boundary>".
		if(server_settings.getProperty("smtp_server").equals("")){
			server_settings.put("smtp_server", refresher.getProperty("smtp_server", ""));
			server_settings.put("smtp_user", refresher.getProperty("smtp_user", ""));
			server_settings.put("smtp_pass", refresher.getProperty("smtp_pass", ""));
			Properties pp = new Properties();
			pp.put("id", ""+new Date().getTime() + ":" + Common.makeBoundary());
			pp.put("complete", "false");
			pp.put("data", server_settings);
			Common.addCommand("setSettings", pp);
		}
		// A non-empty linkUser marks a linked event. Both apply buttons are disabled so it cannot
		// be edited here.
		if(!refresher.getProperty("linkUser", "").equals("")){
			event_apply_button.setEnabled(false);
			event_apply_button1.setEnabled(false);
		}else{
			event_apply_button.setEnabled(true);
			event_apply_button1.setEnabled(true);
		}
	}
	/**
	 * Compares values case-insensitively and does not stop at the first hit, so the last matching
	 * item wins. If nothing matches, the combo keeps whatever it showed before, possibly a value
	 * from the previously viewed event.
	 */
	public void selectItem(JComboBox item, String val){
		for(int x = 0; x < item.getItemCount(); x++){
			if(((menuItem4)item.getItemAt(x)).getVal().toString().toUpperCase().equals(val.toUpperCase())){
				item.setSelectedIndex(x);
			}
		}
	}
	/**
	 * Checking the box writes "0" into max_logins_field and unchecking writes "-1". Any other
	 * value typed there is overwritten.
	 */
	void account_enabled_checkbox_actionPerformed(ActionEvent e) {
		if(account_enabled_checkbox.isSelected())
			max_logins_field.setText("0");
		else
			max_logins_field.setText("-1");
	}


	/**
	 * Three prompts in a row, with defaults "www", "staff" and "777". Cancelling one skips the
	 * rest, but fields already filled keep their new values.
	 */
	void setup_default_osx_user_stuff_button_actionPerformed(ActionEvent e) {
		String data = (String)JOptionPane.showInputDialog(this, 
				LOC.G("Enter OS X user name :"), LOC.G("Default 'user' to set owner to:"), 
				JOptionPane.ERROR_MESSAGE, null, null, "www");
		if(data!=null){
			default_owner_command_text.setText(data);
			data = null;

			data = (String)JOptionPane.showInputDialog(this, 
					LOC.G("Enter OS X group name :"), LOC.G("Default 'group' to set group to:"), 
					JOptionPane.ERROR_MESSAGE, null, null, "staff");
			if(data!=null){
				default_group_command_text.setText(data);
				data = null;

				data = (String)JOptionPane.showInputDialog(this, 
						LOC.G("Enter OS X permissions :"), LOC.G("Default permissions to set file to:"), 
						JOptionPane.ERROR_MESSAGE, null, null, "777");
				if(data!=null){
					default_privs_command_text.setText(data);
					// The one permissions answer is set as both the file and the folder
					// permissions.
					default_folder_privs_command_text.setText(data);
					data = null;
				}
			}
		}
	}
	void i_dir_actionPerformed(ActionEvent e) {
		// Any item after the first hides all VFS editing panels and shows vfs_inherit_label. Only
		// going back to the first item refreshes the virtual items and calls dirs_on.
		if(i_dir.getSelectedIndex()>0){
			server_files_panel.setVisible(false);
			vfs_label.setVisible(false);
			virtual_path.setVisible(false);
			virtual_tree_pane.setVisible(false);
			vfs_button_panel.setVisible(false);
			vfs_dir_cb_panel.setVisible(false);
			vfs_inherit_label.setVisible(true);
			link_vfs_panel.setVisible(false);
		}else{
			server_files_panel.setVisible(true);
			vfs_label.setVisible(true);
			virtual_path.setVisible(true);
			virtual_tree_pane.setVisible(true);
			vfs_button_panel.setVisible(true);
			vfs_dir_cb_panel.setVisible(true);
			vfs_inherit_label.setVisible(false);
			link_vfs_panel.setVisible(true);

			refresh_virtual_items();

			dirs_on();
		}
		linked_VFS_split_pane.setDividerLocation(last_linked_VFS_split_pane_value);
		dir_split.setDividerLocation(last_dir_split_value);
	}

	/**
	 * type is "link" or "copy" and fills $0 in both prompts. Link sets linkUser and linkEvent on
	 * the picked event and names it "LINK:<user>:<event>" without a duplicate-name check. Copy
	 * asks again until the name is unused and adds nothing if the user cancels.
	 */
	public void copyLinkEvent(String type){
		Object[] possibleValues = new Object[current_user_group_listing.size()];
		for(int x = 0; x < current_user_group_listing.size(); x++){
			possibleValues[x] = current_user_group_listing.elementAt(x).toString();
		}
		Object selectedValue = javax.swing.JOptionPane.showInputDialog(this, 
				LOC.G("Pick another BraneVik user to $0 an event from:", type), LOC.G("Event User"), 
				JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
		if(selectedValue!=null){
			String pickedUsername = selectedValue.toString();
			Properties the_user = ut.common_code.read_user(server, pickedUsername);

			if(the_user.get("events")!=null){
				Vector copy_event_list = (Vector)the_user.get("events");
				possibleValues = new Object[copy_event_list.size()];
				for(int x = 0; x < copy_event_list.size(); x++){
					possibleValues[x] = ((Properties)copy_event_list.elementAt(x)).getProperty("name");
				}
				selectedValue = javax.swing.JOptionPane.showInputDialog(this, 
						LOC.G("Pick the event item to $0:", type), LOC.G("Event Item"), 
						JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
				if(selectedValue!=null){
					String pickedEvent = selectedValue.toString();
					Properties saver = null;
					for(int x = 0; x < copy_event_list.size(); x++){
						saver = (Properties)copy_event_list.elementAt(x);
						if(saver.getProperty("name").equals(selectedValue.toString())){
							break;
						}	
					}
					String inputValue = saver.getProperty("name");
					if(type.equalsIgnoreCase("link")){
						saver.put("linkUser", pickedUsername);
						saver.put("linkEvent", pickedEvent);
						inputValue = "LINK:" + pickedUsername + ":" + pickedEvent;
					}else{
						while(event_list_model.indexOf(inputValue)>=0 || (event_list_model.indexOf(inputValue)>=0)){
							if(event_list_model.indexOf(inputValue)>=0)
								JOptionPane.showMessageDialog(this, LOC.G("That event name is in use!"));
							inputValue = (String)JOptionPane.showInputDialog(this, 
									LOC.G("Please enter a new name for this event:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, inputValue);  
							if(inputValue==null)
								return;
						}
					}
					// The picked event is renamed and appended to this user's "events" vector,
					// which is created if absent.
					saver.put("name", inputValue);
					event_list_model.addElement(inputValue);
					Vector eventList = (Vector)user.get("events");
					if(eventList==null){
						eventList = new Vector();
						user.put("events", eventList);
					}
					eventList.addElement(saver);
				}
			}
		}
	}
	void event_link_button_actionPerformed(ActionEvent e) {
		copyLinkEvent("link");
	}
	void event_import_button_actionPerformed(ActionEvent e) {
		copyLinkEvent("copy");
	}

	/**
	 * The index x found in the user's "events" vector is also used as the index into
	 * event_list_model. Both must therefore hold the same events in the same order.
	 */
	void event_rename_button_actionPerformed(ActionEvent e) {
		if(event_list.getSelectedIndex()>=0){
			Vector eventList = (Vector)user.get("events");
			if(eventList==null){
				eventList = new Vector();
				user.put("events", eventList);
			}
			for(int x = 0; x < eventList.size(); x++){
				Properties p = (Properties)eventList.elementAt(x);
				if(p.getProperty("name", "").equals(event_list.getSelectedValue().toString())){
					String inputValue = null;
					// Keeps asking while no name has been entered or the entered name is already
					// in the list. Leaving the current name unchanged counts as in use, so the
					// user must change it or cancel. Cancel returns without renaming.
					while((inputValue!=null && event_list_model.indexOf(inputValue)>=0) || inputValue==null){
						inputValue = (String)JOptionPane.showInputDialog(this, 
								LOC.G("Please enter a new name for this event:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("name", ""));  
						if(inputValue==null)
							return;
						if(event_list_model.indexOf(inputValue)>=0)
							JOptionPane.showMessageDialog(this, LOC.G("That event name is in use!"));
					}
					// An empty name gets past the loop but is not applied, so the event keeps its
					// old name.
					if(inputValue!=null && !inputValue.equals("")){
						event_list_model.setElementAt(inputValue, x);
						p.put("name", inputValue);
					}
					break;
				}	
			}
		}
	}

	public void migrateVFS(){
		JOptionPane.showMessageDialog(this, LOC.G("$MIGRATE_USERS_MESSAGE_TEXT"));
		Object fromLocation = JOptionPane.showInputDialog(this, 
				LOC.G("From Location"), LOC.G("From Location:"), JOptionPane.INFORMATION_MESSAGE, null, null, "");
		// Cancel or an empty entry in either prompt returns before migrateUsersVFS runs. Its
		// result string is shown as returned.
		if(fromLocation==null || fromLocation.toString().equals(""))
			return;
		String from = fromLocation.toString();
		Object toLocation = JOptionPane.showInputDialog(this, 
				LOC.G("To Location"), LOC.G("To Location:"), JOptionPane.INFORMATION_MESSAGE, null, null, "");
		if(toLocation==null || toLocation.toString().equals(""))
			return;
		String to = toLocation.toString();
		String results = new Common().migrateUsersVFS(server, from, to);
		JOptionPane.showMessageDialog(this, results);
	}

	public void restoreUsersFromBackup(boolean singleUser) {
		// Each of these runs in its own try, so a failure in one neither skips the other nor stops
		// the restore.
		try {
			tree.setSelectionRow(0);
		} catch (Exception e) {
		}
		try {
			do_selection(false);
		} catch (Exception e) {
		}
		Vector displayChoices = new Vector();
		Vector realFolderNames = new Vector();
		Vector userListing = new Vector();
		File f = new File(System.getProperty("branevik.backup") + "backup/");
		String[] items = f.list();
		SimpleDateFormat sdf1 = new SimpleDateFormat("MMddyyyy_HHmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		boolean doRefresh = false;
		// Backups are only scanned for local sessions. list() returns null when the backup folder
		// is missing, and the user then gets the "no backups" message.
		if (items != null && System.getProperties().get("branevik.remoteadmin_url") == null) {
			for (int x = 0; x < items.length; x++) {
				String name = items[x];
				// Backup folders are named "users-" plus a MMddyyyy_HHmmss stamp, and only those
				// holding a subfolder for this server are offered. If a name fails to parse or its
				// listing throws, that entry is skipped without a message.
				if (name.startsWith("users-") && new File(System.getProperty("branevik.backup") + "backup/" + name + "/" + server + "/").exists()) {
					try {
						// Everything after the first '-' is the timestamp.
						Date d = sdf1.parse(name.substring(name.indexOf("-") + 1));
						Vector tempListing = new Vector();
						ut.common_code.get_user_group_list(tempListing, System.getProperty("branevik.backup") + "backup/" + name + "/" + server + "/");
						// The three vectors always grow together and only after the parse and
						// listing succeed, so one index refers to the same backup in each.
						displayChoices.addElement(sdf2.format(d) + " (" + tempListing.size() + " users.)");
						realFolderNames.addElement(name);
						userListing.addElement(tempListing);
					} catch (Exception e) {
					}
				}
			}
		}
		if (displayChoices.size() > 0) {
			Object[] possibleValues = new Object[displayChoices.size()];
			for (int x = 0; x < displayChoices.size(); x++)
				possibleValues[x] = displayChoices.elementAt(x).toString();
			Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Pick a backup to use:"), LOC.G("Pick A Backup"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, null);
			if (selectedValue != null) {
				// The picked label is mapped back to its folder by position, which depends on
				// displayChoices and realFolderNames staying in step.
				String folderName = realFolderNames.elementAt(displayChoices.indexOf(selectedValue)).toString();
				Vector userList = (Vector) userListing.elementAt(displayChoices.indexOf(selectedValue));
				if (singleUser) {
					possibleValues = new Object[userList.size()];
					for (int x = 0; x < userList.size(); x++)
						possibleValues[x] = userList.elementAt(x).toString();
					selectedValue = JOptionPane.showInputDialog(this, LOC.G("Pick a user to restore:"), LOC.G("Pick A User"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, null);
					if (selectedValue != null) {
						try {
							Vector v = new Vector();
							// send_folder packs the backup folder into v, and element 0 is
							// unpacked into the target by write_folder. A single-user restore
							// writes to "<user>_backup" beside the live user, not over it.
							RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.backup") + "backup/" + folderName + "/" + server + "/" + selectedValue + "/", "users", null);
							String s = System.getProperty("branevik.users") + server + "/" + selectedValue + "_backup/";
							// The folder is created first so the OS info update and the delete
							// have a path to work on.
							new File(s).mkdirs();
							Common.updateOSXInfo(s);
							// The target is emptied before writing, so files that are not in the
							// backup do not survive.
							Common.recurseDelete(s, false);
							RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s, false);
							// Run again recursively after writing, so the new files are covered as
							// well.
							Common.updateOSXInfo(s, "-R");
							doRefresh = true;
						} catch (Exception e) {
						}
					}
				} else {
					// Cancel or closing the dialog leaves the users untouched.
					boolean ok = JOptionPane.showConfirmDialog(this, LOC.G("Your current user folder will be backed up, then replaced.") + "\r\n\r\n" + LOC.G("Are you sure you want to proceed?"), LOC.G("Proceed?"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
					if (ok) {
						try {
							// syncUsers is called with needToSync set before the whole server
							// users folder below is emptied and rewritten.
							needToSync = true;
							syncUsers();
							Vector v = new Vector();
							RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.backup") + "backup/" + folderName + "/" + server + "/", "users", null);
							String s = System.getProperty("branevik.users") + server + "/";
							new File(s).mkdirs();
							Common.updateOSXInfo(s);
							// Every user folder for this server is removed here. If any later step
							// throws, the exception is swallowed and the tree is not reloaded.
							Common.recurseDelete(s, false);
							RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s, false);
							Common.updateOSXInfo(s, "-R");
							doRefresh = true;
						} catch (Exception e) {
						}
					}
				}
			}
		} else if (System.getProperties().get("branevik.remoteadmin_url") != null) {
			JOptionPane.showMessageDialog(this,
					LOC.G("This cannot be used from a remote admin connection."));
		} else {
			try {
				JOptionPane.showMessageDialog(this, LOC.G("No backups were found for this server item ($0).", server) + "\r\n\r\n" + LOC.G("You may try manually if you want.  The folder is located here:") + "\r\n\r\n" + new File(System.getProperty("branevik.backup") + "backup/").getCanonicalPath() + "/");
			} catch (Exception e) {
			}
		}
		// The tree is reloaded only after a restore has finished writing.
		if (doRefresh)
			load_user_tree(server);
	}

	void properties_button_actionPerformed(ActionEvent e) {
		rename_item_buttonActionPerformed(null);
	}

	/**
	 * A double-click on the virtual listing opens a folder, and shows the properties of a file.
	 */
	void replace_vfs_button_actionPerformed(ActionEvent e) {
		if (virtual_tree.getSelectionPath().endsWith("/"))
			do_virtual_open();
		else
			properties_button_actionPerformed(e);
	}

	void pick_template_button_actionPerformed(ActionEvent e) {
		JFileChooser d = new JFileChooser();
		d.setCurrentDirectory(new File("./"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION) {
			File f = d.getSelectedFile();
			the_dir = f.toString();
			if (the_dir.indexOf("\\") >= 0) {
				the_dir = the_dir.replace('\\', '/');
				// On Windows paths the drive letter is kept behind a leading slash and the slash
				// after the colon is escaped; for example C:\web\tpl becomes C:/web/tpl, then
				// /C:\/web/tpl. Paths with no backslash are kept as they are.
				if (the_dir.charAt(1) == ':')
					the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
				// A path ending in two slashes is cut back to one.
				if (the_dir.endsWith("//"))
					the_dir = the_dir.substring(0, the_dir.length() - 1);
			}
			if (!the_dir.equals(""))
				webInterfaceTemplate_field.setText(the_dir);
		}
	}

	void hide_button_actionPerformed(ActionEvent e) {
		// Hiding means invisible with every permission, quota and comment cleared, and the result
		// is applied to the current selection.
		invisible_c.setSelected(true);
		read_c.setSelected(false);
		write_c.setSelected(false);
		view_c.setSelected(false);
		delete_c.setSelected(false);
		resume_c.setSelected(false);
		rename_c.setSelected(false);
		mkd_c.setSelected(false);
		rmd_c.setSelected(false);
		ratio_c.setSelected(false);
		real_quota_c.setSelected(false);
		bypass_q_c.setSelected(false);
		encode_c.setSelected(false);
		quota_field.setText("");
		comment_field.setText("");
		make_changes_to_selection(false);
		// The refresh resets the table selection, so the row is saved beforehand and selected
		// again after it.
		int rowIndex = virtual_tree.getSelectedRow();
		try {
			do_virtual_refresh();
		} catch (Exception e1) {
		}
		virtual_tree.setRowSelectionInterval(rowIndex, rowIndex);
	}

	void webAddButton_actionPerformed(ActionEvent e) {
		Object[] webButtonValues = UserTools.getWebButtonValues();
		// The first choice is read as the default, so getWebButtonValues must return at least one
		// item.
		Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose a button:"), LOC.G("Buttons"), JOptionPane.INFORMATION_MESSAGE, null, webButtonValues, webButtonValues[0]);
		if (selectedValue != null) {
			String the_result = selectedValue.toString();
			String href = ((menuItem4) selectedValue).getVal().toString();
			addButtonItem(the_result, href);
		}
	}

	void webMoveUpButton_actionPerformed(ActionEvent e) {
		int i = webButtonList.getSelectedIndex();
		if (i >= 0) {
			Object o = web_buttons_model.elementAt(i);
			web_buttons_model.removeElementAt(i);
			i--;
			// The top item is put back at index 0, so it stays where it was.
			if (i < 0)
				i = 0;
			web_buttons_model.insertElementAt(o, i);
			webButtonList.setSelectedIndex(i);
		}
	}

	void webMoveDownButton_actionPerformed(ActionEvent e) {
		int i = webButtonList.getSelectedIndex();
		if (i >= 0) {
			Object o = web_buttons_model.elementAt(i);
			web_buttons_model.removeElementAt(i);
			i++;
			// After the removal the model is one shorter, so clamping to its size puts the last
			// item back at the end. For example, with 3 items and index 2 selected, removing
			// leaves size 2 and i=3 is clamped to 2.
			if (i > web_buttons_model.size())
				i = web_buttons_model.size();
			web_buttons_model.insertElementAt(o, i);
			webButtonList.setSelectedIndex(i);
		}
	}

	void webEditButton_actionPerformed(ActionEvent e) {
		if (webButtonList.getSelectedIndex() >= 0) {
			Object selectedValue = webButtonList.getSelectedValue();
			// Entries in the button list hold Properties with "key" and "value". The add path
			// instead reads a plain href from the chosen menu item.
			Properties p = (Properties) ((menuItem4) selectedValue).getVal();
			addButtonItem(p.getProperty("key"), p.getProperty("value"));
		}
	}

	void webDeleteButton_actionPerformed(ActionEvent e) {
		if (webButtonList.getSelectedIndex() >= 0) {
			int i = webButtonList.getSelectedIndex();
			web_buttons_model.removeElementAt(i);
			// Selection moves to the item that took the removed slot, or to the new last item.
			// When the list becomes empty i is -1 and nothing is selected.
			if (i >= web_buttons_model.size())
				i = web_buttons_model.size() - 1;
			if (i >= 0)
				webButtonList.setSelectedIndex(i);
		}
	}

	void webEditCustomization_actionPerformed(ActionEvent e) {
		if (webCustomizationList.getSelectedIndex() >= 0) {
			Object selectedValue = webCustomizationList.getSelectedValue();
			// The displayed text must contain ':'. The part before it is the label passed back in,
			// and the stored key and value are joined again as "key:value".
			String the_result = selectedValue.toString().substring(0, selectedValue.toString().indexOf(":"));
			Properties p = (Properties) ((menuItem4) selectedValue).getVal();
			addCustomizationItem(the_result, p.getProperty("key") + ":" + p.getProperty("value"));
		}
	}

	void webDeleteCustomization_actionPerformed(ActionEvent e) {
		if (webCustomizationList.getSelectedIndex() >= 0) {
			int i = webCustomizationList.getSelectedIndex();
			web_customizations_model.removeElementAt(i);
			// Same selection rule as for buttons. The lists are then rebuilt from the model.
			if (i >= web_customizations_model.size())
				i = web_customizations_model.size() - 1;
			if (i >= 0)
				webCustomizationList.setSelectedIndex(i);
			resetWebCustomizationLists();
		}
	}
	/**
	 * Each value is a key, a colon, then a default. Defaults may contain colons themselves, as in
	 * TIME_FORMAT_TEXT.
	 */
	Object[] webCustomizationValues = {
			new menuItem4(LOC.G("Logo Image"), "logo:logo.gif"),
			new menuItem4(LOC.G("Logo Align"), "logoAlign:middle"),
			new menuItem4(LOC.G("Window Title"), "title:BraneVik WebInterface"),
			new menuItem4(LOC.G("Header Text"), "header:<style></style>"),
			new menuItem4(LOC.G("Header Text Color"), "headerTextColor:000000"),
			new menuItem4(LOC.G("Header Text Size"), "headerTextSize:13"),
			new menuItem4(LOC.G("Header Text Style"), "headerTextStyle:plain"),
			new menuItem4(LOC.G("Header Text Align"), "headerTextAlign:left"),
			new menuItem4(LOC.G("Header Background Color"), "headerBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("Quota Text Color"), "quotaTextColor:000000"),
			new menuItem4(LOC.G("Quota Text Size"), "quotaTextSize:13"),
			new menuItem4(LOC.G("Quota Text Style"), "quotaTextStyle:plain"),
			new menuItem4(LOC.G("Quota Text Align"), "quotaTextAlign:left"),
			new menuItem4(LOC.G("Quota Background Color"), "quotaBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("Comments Text Color"), "commentsTextColor:000000"),
			new menuItem4(LOC.G("Comments Text Size"), "commentsTextSize:13"),
			new menuItem4(LOC.G("Comments Text Style"), "commentsTextStyle:plain"),
			new menuItem4(LOC.G("Comments Text Align"), "commentsTextAlign:left"),
			new menuItem4(LOC.G("Comments Background Color"), "commentsBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("Footer Text"), "footer:My Website"),
			new menuItem4(LOC.G("Footer Text Color"), "footerTextColor:000000"),
			new menuItem4(LOC.G("Footer Text Size"), "footerTextSize:13"),
			new menuItem4(LOC.G("Footer Text Style"), "footerTextStyle:plain"),
			new menuItem4(LOC.G("Footer Text Align"), "footerTextAlign:left"),
			new menuItem4(LOC.G("Footer Background Color"), "footerBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("Path Background Color"), "pathBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("Path Text Color"), "pathTextColor:000000"),
			new menuItem4(LOC.G("Path Text Size"), "pathTextSize:13"),
			new menuItem4(LOC.G("Path Text Style"), "pathTextStyle:plain"),
			new menuItem4(LOC.G("List Background Color"), "listBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("List Text Color"), "listTextColor:000000"),
			new menuItem4(LOC.G("List Text Size"), "listTextSize:13"),
			new menuItem4(LOC.G("List Text Style"), "listTextStyle:plain"),
			new menuItem4(LOC.G("List Header Text Color"), "listHeaderTextColor:000000"),
			new menuItem4(LOC.G("List Header Text Size"), "listHeaderTextSize:13"),
			new menuItem4(LOC.G("List Header Text Style"), "listHeaderTextStyle:plain"),
			new menuItem4(LOC.G("List Default Sort Column Index (1/2/3)"), "listDefaultSortColumnIndex:1"),
			new menuItem4(LOC.G("List Default Sort Direction (up/down)"), "listDefaultSortDirection:down"),
			new menuItem4(LOC.G("Popup Background Color"), "popupBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("Popup Border Color"), "popupBorderColor:464646"),
			new menuItem4(LOC.G("Main Background Color"), "mainBackgroundColor:FFFFFF"),
			new menuItem4(LOC.G("Main Background Image"), "mainBackgroundImage:image.png"),
			new menuItem4(LOC.G("Main Border Color"), "mainBorderColor:464646"),
			new menuItem4(LOC.G("Button Font Color"), "buttonFontColor:FFFFFF"),
			new menuItem4(LOC.G("Button Hover Font Color"), "buttonHoverFontColor:000000"),
			new menuItem4(LOC.G("Button Background Color"), "buttonBackgroundColor:464646"),
			new menuItem4(LOC.G("Button Hover Color"), "buttonHoverColor:464646"),
			new menuItem4(LOC.G("Button Background Image"), "buttonBackgroundImage:buttonupbg.jpg"),
			new menuItem4(LOC.G("Button Hover Image"), "buttonHoverImage:buttondownbg.jpg"),
			new menuItem4(LOC.G("List Item Every Other Item Color"), "listAlternateColor:EEEEEE"),
			new menuItem4(LOC.G("List Item Hover Color"), "listHoverColor:AAAAAA"),
			new menuItem4(LOC.G("Tooltip Background Color"), "tooltipBackgroundColor:gray"),
			new menuItem4(LOC.G("ToolTip Text Color"), "tooltipTextColor:black"),
			new menuItem4(LOC.G("Disable Checkbox Column"), "CHECK_COL:false"),
			new menuItem4(LOC.G("Disable Name Column"), "NAME_COL:false"),
			new menuItem4(LOC.G("Disable Size Column"), "SIZE_COL:false"),
			new menuItem4(LOC.G("Disable Modified Column"), "MODIFIED_COL:false"),
			new menuItem4(LOC.G("Disable Rename Column"), "RENAME_COL:false"),
			new menuItem4(LOC.G("Disable Delete Column"), "DELETE_COL:false"),
			new menuItem4(LOC.G("Name Column Text"), "NAME_COL_TEXT:Name"),
			new menuItem4(LOC.G("Size Column Text"), "SIZE_COL_TEXT:Size"),
			new menuItem4(LOC.G("Modified Column Text"), "MODIFIED_COL_TEXT:Modified"),
			new menuItem4(LOC.G("Item Count Text"), "ITEM_COUNT_TEXT:? items"),
			new menuItem4(LOC.G("Date Format Text (MM=month, mm=minute)"), "DATE_FORMAT_TEXT:MM/dd/yyyy"),
			new menuItem4(LOC.G("Time Format Text (MM=month, mm=minute)"), "TIME_FORMAT_TEXT:hh:mm:ss aa"),
			new menuItem4(LOC.G("Browser Upload Window Text"), "BROWSER_UPLOAD_TEXT:Click 'Browse...' button to choose a file to upload."),
			new menuItem4(LOC.G("Upload Button Start Text"), "BROWSER_UPLOAD_START_TEXT:Start Uploading..."),
			new menuItem4(LOC.G("Extensions that open in new window"), "OPEN_NEW_WINDOW_EXTENSIONS:.jpg,.jpeg,.gif,.png")
	};
	private JScrollPane comment_field_pane = new JScrollPane();
	private JButton quick_set_expire_button = new JButton();
	private JLabel jLabel217 = new JLabel();
	private JLabel jLabel111 = new JLabel();
	private JLabel default_user_group_permissions_label1 = new JLabel();
	private JButton reset_max_download_amount_day_button = new JButton();
	private JButton reset_max_download_amount_month_button = new JButton();
	private JScrollPane linked_vfs_list_pane = new JScrollPane();
	private JButton link_vfs_button = new JButton();
	private JButton remove_linked_vfs_button = new JButton();
	private JLabel vfs_label1 = new JLabel();
	private JPanel jPanel16 = new JPanel();
	private BorderLayout borderLayout21 = new BorderLayout();
	private JPanel jPanel19 = new JPanel();
	private BorderLayout borderLayout22 = new BorderLayout();
	private JPanel jPanel24 = new JPanel();
	private BorderLayout borderLayout23 = new BorderLayout();
	private JPanel WebVirtualDomainsPanel = new JPanel();
	private JButton webAddDomain = new JButton();
	private JLabel jLabel218 = new JLabel();
	private JButton webEditDomain = new JButton();
	private JButton webMoveDownDomain = new JButton();
	private JScrollPane jScrollPane6 = new JScrollPane();
	private JButton webMoveUpDomain = new JButton();
	private JButton webDeleteDomain = new JButton();
	private JLabel jLabel25 = new JLabel();
	private JPanel WebMiscOptions = new JPanel();
	private JLabel emailLabel3 = new JLabel();
	private JLabel emailLabel4 = new JLabel();
	private JLabel webinterfaceTemplate_label1 = new JLabel();
	private JButton pick_template_button = new JButton();
	private JLabel webinterfaceTemplate_label = new JLabel();
	private JLabel default_user_group_permissions_label2 = new JLabel();
	private JLabel default_privs_command_label1 = new JLabel();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JSplitPane jSplitPane1 = new JSplitPane();
	private JPanel jPanel7 = new JPanel();
	private JPanel jPanel25 = new JPanel();
	private JPanel jPanel28 = new JPanel();
	private BorderLayout borderLayout24 = new BorderLayout();
	private JLabel jLabel112 = new JLabel();
	private JLabel expire_password_label1 = new JLabel();
	private JScrollPane jScrollPane7 = new JScrollPane();
	private JLabel jLabel219 = new JLabel();
	private JLabel jLabel220 = new JLabel();
	private JButton reset_max_upload_amount_day_button = new JButton();
	private JLabel jLabel113 = new JLabel();
	private JLabel jLabel2110 = new JLabel();
	private JLabel jLabel221 = new JLabel();
	private JLabel jLabel114 = new JLabel();
	private JLabel jLabel2111 = new JLabel();
	private JLabel jLabel115 = new JLabel();
	private JButton reset_max_upload_amount_month_button = new JButton();
	private JLabel jLabel222 = new JLabel();
	private JLabel jLabel116 = new JLabel();
	private JScrollPane jScrollPane8 = new JScrollPane();
	private JButton addFilenameFilterButton = new JButton();
	private JLabel jLabel30 = new JLabel();
	private JLabel jLabel31 = new JLabel();
	private JLabel jLabel223 = new JLabel();
	private JLabel webinterfaceTemplate_label6 = new JLabel();
	private JPanel jPanel29 = new JPanel();
	private JPanel jPanel30 = new JPanel();
	private JScrollPane jScrollPane9 = new JScrollPane();
	private JPanel jPanel31 = new JPanel();
	private BorderLayout borderLayout25 = new BorderLayout();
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

	void reset_max_upload_amount_month_button_actionPerformed(ActionEvent e) {
		long daySeconds = 889032704;
		// Kept as a long, so 30 times daySeconds (26670981120) does not overflow.
		long monthSeconds = daySeconds * 30L;
		Properties p = new Properties();
		p.put("type", "method_return");
		p.put("complete", "false");
		p.put("user_name", username_field.getText());
		p.put("duration", String.valueOf(monthSeconds));
		p.put("server_ip_port", server);
		p.put("transfer_type", "uploads");
		Common.addCommand("clearMaxTransferAmounts", p);
		try {
			// Blocks the calling thread until whatever handles the command sets "complete" to
			// something other than "false". There is no timeout.
			while (p.getProperty("complete", "false").equals("false"))
				Thread.sleep(100);
		} catch (Exception e1) {
		}
	}

	void addFilenameFilterButton_actionPerformed(ActionEvent e) {
		Object[] possibleValues = { LOC.G("(Listing) Starts With"), LOC.G("(Listing) Contains"),
				LOC.G("(Listing) Ends With"), LOC.G("(Rename) Starts With"), LOC.G("(Rename) Contains"),
				LOC.G("(Rename) Ends With"), LOC.G("(Upload) Starts With"), LOC.G("(Upload) Contains"),
				LOC.G("(Upload) Ends With"), LOC.G("(Download) Starts With"), LOC.G("(Download) Contains"),
				LOC.G("(Download) Ends With") };
		Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G("Stop Options"),
				JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

		if (selectedValue != null) {
			// The result has the form ":<code>:<text>;", e.g. ":LC:tmp;" for Listing Contains
			// "tmp".
			String add_str = ":";
			String the_result = (String) selectedValue;
			if (the_result.equals(LOC.G("(Listing) Starts With")))
				add_str += "LS";
			else if (the_result.equals(LOC.G("(Listing) Contains")))
				add_str += "LC";
			else if (the_result.equals(LOC.G("(Listing) Ends With")))
				add_str += "LE";
			else if (the_result.equals(LOC.G("(Rename) Starts With")))
				add_str += "RS";
			else if (the_result.equals(LOC.G("(Rename) Contains")))
				add_str += "RC";
			else if (the_result.equals(LOC.G("(Rename) Ends With")))
				add_str += "RE";
			else if (the_result.equals(LOC.G("(Upload) Starts With")))
				add_str += "US";
			else if (the_result.equals(LOC.G("(Upload) Contains")))
				add_str += "UC";
			else if (the_result.equals(LOC.G("(Upload) Ends With")))
				add_str += "UE";
			else if (the_result.equals(LOC.G("(Download) Starts With")))
				add_str += "DS";
			else if (the_result.equals(LOC.G("(Download) Contains")))
				add_str += "DC";
			else if (the_result.equals(LOC.G("(Download) Ends With")))
				add_str += "DE";

			String inputValue1 = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter the text:"),
					LOC.G("BraneVik Filters!"), JOptionPane.ERROR_MESSAGE, null, null, null);
			if (inputValue1 != null) {
				add_str += ":" + inputValue1 + ";";
				// Each filter goes on its own CRLF-separated line. The trim drops the leading CRLF
				// when the area was empty.
				file_filter_text.setText((file_filter_text.getText() + CRLF + add_str).trim());
			}
		}
	}

	void generate_random_password_actionPerformed(ActionEvent e) {
		// Integer.parseInt throws if the configured length is not numeric.
		String random = Common.makeBoundary(Integer.parseInt(server_settings.getProperty("random_password_length", "9")));
		password_field.setText(random);
		try {
			// setContents needs a ClipboardOwner. Losing ownership needs no action here.
			class TextTransfer implements ClipboardOwner {
				@Override
				public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
				}

				public void setClipboardContents(String aString) {
					StringSelection stringSelection = new StringSelection(aString);
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					clipboard.setContents(stringSelection, this);
				}
			}
			// The clipboard gets "Username:<name>", CRLF, then "Password:<random>". A clipboard
			// failure is only logged, and the dialog below still shows the password.
			new TextTransfer().setClipboardContents(new StringBuffer("Username:").append(username_field.getText()).append("\r\nPassword:")
					.append(random).toString());
		} catch (Exception ee) {
			Common.debug(1, ee);
		}
		JOptionPane.showMessageDialog(this, new StringBuffer("The password has been set and copied to the clipboard.\r\n\r\n").append(random)
				.toString());
	}

	void testSelectedCert() {
		String cert = cert_path_field.getText();
		// Both passwords are passed in encoded form, not as typed.
		String keystorepw = ut.common_code.encode_pass(new String(keystorepw_field.getPassword()), "DES");
		String keypw = ut.common_code.encode_pass(new String(keypw_field.getPassword()), "DES");
		try {
			// Port 0 lets the OS choose a free port. The socket is closed at once, so success only
			// shows the certificate and passwords could be loaded.
			ServerSocket s = ut.common_code.getServerSocket(0, "127.0.0.1", cert, keystorepw, keypw, "", false);
			s.close();
			JOptionPane.showMessageDialog(this, LOC.G("Certificate verified successfully!"), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception ee) {
			JOptionPane.showMessageDialog(this, LOC.G("Error using certificate: $0", ee.toString()), LOC.G("Alert"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	void pick_cert_buttonActionPerformed(ActionEvent e) {
		JFileChooser d = new JFileChooser();
		d.setCurrentDirectory(new File("./"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION) {
			File f = d.getSelectedFile();
			the_dir = f.toString();
		} else {
			return;
		}
		// Backslash paths are rewritten with forward slashes. For example, "C:\certs\k.jks"
		// becomes "/C:\/certs/k.jks". substring(3) skips the slash after the drive letter.
		if (the_dir.indexOf("\\") >= 0) {
			the_dir = the_dir.replace('\\', '/');
			if (the_dir.charAt(1) == ':')
				the_dir = new StringBuffer("/").append(the_dir.substring(0, 2)).append("\\/").append(the_dir.substring(3)).toString();
			if (the_dir.endsWith("//"))
				the_dir = the_dir.substring(0, the_dir.length() - 1);
		}
		if (!the_dir.equals(""))
			cert_path_field.setText(the_dir);
	}

	/**
	 * Tunnels move between the two lists, so each one stays in exactly one of them. Both models
	 * must be DefaultListModel.
	 */
	void removeTunnel_actionPerformed(ActionEvent e) {
		if (userTunnels.getSelectedIndex() < 0)
			return;
		Object m = ((DefaultListModel) userTunnels.getModel()).remove(userTunnels.getSelectedIndex());
		((DefaultListModel) serverTunnels.getModel()).addElement(m);
	}

	void addTunnel_actionPerformed(ActionEvent e) {
		if (serverTunnels.getSelectedIndex() < 0)
			return;
		Object m = ((DefaultListModel) serverTunnels.getModel()).remove(serverTunnels.getSelectedIndex());
		((DefaultListModel) userTunnels.getModel()).addElement(m);
	}

	void add_folder_button_actionPerformed(ActionEvent e) {
		String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a name for a new folder:"), LOC.G("New Folder"),
				JOptionPane.ERROR_MESSAGE, null, null, "NewFolder");
		if (inputValue != null) {
			try {
				Properties p = new Properties();
				// The id is the current millis, ":" and a boundary string, e.g.
				// "1700000000000:<boundary>".
				p.put("id", new StringBuffer(String.valueOf(new Date().getTime())).append(":").append(Common.makeBoundary()).toString());
				p.put("type", "method_return");
				p.put("path", get_local_path());
				p.put("folderName", inputValue);
				Common.addCommand("createLocalFolder", p);
				// "complete" is not set here, so the loop waits until the command handler sets it.
				while (p.getProperty("complete", "false").equals("false"))
					Thread.sleep(100);
			} catch (Exception ee) {
				Common.debug(1, ee);
			}
			// Runs even when creating the folder failed.
			refresh_local_items();
		}
	}
}
