/*
 * Builds and drives the main administration window: a Swing frame with Status, Reports and About
 * tabs, optional OS X and Jobs tabs, and an AWT menu bar whose handlers prompt the user and queue
 * named commands through Common.addCommand. Displayed data comes from three Properties maps:
 * server_settings and server_info, installed by setSettings, and user_info, taken from whichever
 * session row is selected. A thread started by start_gui_updater calls update_gui about once a
 * second, which walks the component tree and fills every label, list and text pane whose name
 * matches a key in those maps, so a component's name is its data binding. The constructor runs
 * jbInit and then load_gui, which publishes the window layout as a system property that save_gui
 * and show_preferences later read, while setSettings blocks until the server reports its settings
 * loaded.
 */
package branevik.gui;

import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.handlers.GraphingObject;
import branevik.server.RemoteAdminServerGet;
import branevik.server.ServerStatus;
import branevik.server.VFS_URL;
import branevik.user.UserManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class MainFrame extends JFrame {
	/**
	 * Render bookkeeping for text panes rather than server data: update_component keeps "<pane
	 * name>_size" (lines already rendered) and "<pane name>_line0" (first log line seen) here, so
	 * each pass appends only new log lines.
	 */
	public Properties gui_settings = new Properties();
	/**
	 * Holds defaults from Common.set_defaults after construction and is replaced by setSettings;
	 * SG, IG, LG, BG and OG read from it, and quit_server and registration_sequence send the whole
	 * object in a setSettings command.
	 */
	public Properties server_settings = new Properties();
	/**
	 * Live server statistics and lists, looked up by component name, such as user_list,
	 * recent_user_list and server_log_add; read through the si* helpers.
	 */
	public Properties server_info = new Properties();
	/**
	 * The session whose row is selected in user_list or recent_user_list, reassigned on each
	 * update_gui pass; starts empty, so user labels stay blank until a row is chosen.
	 */
	public Properties user_info = new Properties();
	/**
	 * User number of the session whose log is currently rendered in user_log; when it changes,
	 * update_component resets the log pane so another session's lines are not appended to the old
	 * ones.
	 */
	public String last_user_number = "0";
	String last_size = "";
	/**
	 * Created only by add_osx_stuff; on OS X setupMenus reads its install and remove buttons when
	 * building the daemon items, which is why jbInit calls add_osx_stuff first.
	 */
	OSXConfig OSXConfigPanel = null;
	/**
	 * Points at the most recently constructed frame; the constructor sets it before doing anything
	 * else.
	 */
	public static MainFrame main_frame = null;
	/**
	 * Assigned only in the OS X branch of setupMenus; setSettings disables both when administering
	 * a server whose URL does not contain 127.0.0.1.
	 */
	MenuItem installDaemon = null, removeDaemon = null;
	/**
	 * Kept so setSettings can detach the whole File menu in monitor-only mode.
	 */
	Menu fileMenu = null;
	Common common_code = new Common();

	/**
	 * Replaced by a new window on every show_preferences call.
	 */
	public Preferences preferences_frame = null;

	/**
	 * Created lazily by the opener thread in show_user_manager, as UserManager5 for version 5 and
	 * above; null until the first open.
	 */
	public UserManager user_manager = null;

	/**
	 * Created on first use by show_temp_accounts and reused afterwards.
	 */
	public TempAccounts temp_accounts = null;

	JTabbedPane mainTabs = new JTabbedPane();

	public JPanel status_panel = new JPanel();
	/**
	 * Its name "server_log" makes update_component append only the queued server_log_add lines
	 * instead of redrawing from a full vector.
	 */
	private final JTextPane server_log = new JTextPane();
	public JPanel server_log_panel = new JPanel();

	public JPanel reports_panel = new JPanel();
	/**
	 * Built in the constructor after jbInit and given data by setSettings; stays null if jbInit
	 * throws.
	 */
	public Reports reports_panel_data = null;
	/**
	 * Added as a tab by setSettings only for version 5 and above with an enterprise level above
	 * zero.
	 */
	public Jobs jobs = new Jobs();

	JPanel about_panel = new JPanel();
	public JLabel version_label = new JLabel();

	public JPanel jPanel2 = new JPanel();
	public BorderLayout borderLayout2 = new BorderLayout();

	public JPanel manage_servers_panel = new JPanel();
	public JLabel jLabel1 = new JLabel();
	public JComboBox admin_server_cmb = new JComboBox();
	public JButton manage_servers_btn = new JButton();

	public BorderLayout bl_manage_servers_panel = new BorderLayout();

	/**
	 * Its selected row index is sent as the server id in server_item_action.
	 */
	public JList server_list = new JList();
	public JScrollPane server_list_pane = new JScrollPane();

	/**
	 * Named "user_list" so update_component fills it from server_info's user_list vector, or from
	 * si_user_list while a quick filter is active; row indexes line up with whichever vector is
	 * shown, which the kick and ban handlers rely on.
	 */
	public JList user_list = new JList();
	public JScrollPane current_users_list_pane = new JScrollPane();

	public JScrollPane recent_user_list_pane = new JScrollPane();
	public JList recent_user_list = new JList();

	public JLabel jLabel2 = new JLabel();
	public JLabel jLabel3 = new JLabel();
	public JPanel jPanel3 = new JPanel();
	public JPanel jPanel4 = new JPanel();
	public BorderLayout borderLayout3 = new BorderLayout();
	public BorderLayout borderLayout4 = new BorderLayout();
	public JPanel jPanel5 = new JPanel();
	public JLabel jLabel4 = new JLabel();
	public BorderLayout borderLayout5 = new BorderLayout();
	public FlowLayout flowLayout1 = new FlowLayout();
	public JLabel regName_label = new JLabel();
	public JLabel jLabel15 = new JLabel();
	public JLabel regEmail_label = new JLabel();
	public JPanel jPanel8 = new JPanel();
	public JLabel regUsers_label = new JLabel();

	public JTabbedPane info_tabs = new JTabbedPane();
	public JPanel server_info_panel = new JPanel();
	public JPanel server_graphs_panel = new JPanel();
	public JPanel user_log_panel = new JPanel();
	public JPanel user_info_panel = new JPanel();
	public JLabel jLabel5 = new JLabel();
	public JLabel user_login_date_formatted = new JLabel();
	public JLabel user_current_dir = new JLabel();
	public JLabel jLabel18 = new JLabel();
	public JLabel user_ip = new JLabel();
	public JLabel jLabel19 = new JLabel();
	public JLabel user_bytes_sent = new JLabel();
	public JLabel jLabel20 = new JLabel();
	public JLabel jLabel21 = new JLabel();
	public JLabel user_bytes_received = new JLabel();
	public JLabel jLabel22 = new JLabel();
	public JLabel user_overall_transfer_speed = new JLabel();
	public JLabel user_file_length = new JLabel();
	public JLabel jLabel23 = new JLabel();
	public JLabel user_current_loc = new JLabel();
	public JLabel jLabel24 = new JLabel();
	public JScrollPane user_log_pane = new JScrollPane();
	public JTextPane user_log = new JTextPane();
	public BorderLayout borderLayout6 = new BorderLayout();
	public JLabel jLabel26 = new JLabel();
	public JLabel last_login_date_time = new JLabel();
	public JLabel last_login_user = new JLabel();
	public JLabel last_login_ip = new JLabel();
	public JLabel total_logins = new JLabel();
	public JLabel jLabel29 = new JLabel();
	public JLabel successful_logins = new JLabel();
	public JLabel jLabel210 = new JLabel();
	public JLabel jLabel211 = new JLabel();
	public JLabel failed_logins = new JLabel();
	public JLabel downloaded_files = new JLabel();
	public JLabel jLabel212 = new JLabel();
	public JLabel jLabel213 = new JLabel();
	public JLabel uploaded_files = new JLabel();
	public JLabel total_server_bytes_sent = new JLabel();
	public JLabel jLabel214 = new JLabel();
	public JLabel total_server_bytes_received = new JLabel();
	public JLabel jLabel215 = new JLabel();
	public JLabel current_upload_speed = new JLabel();
	public JLabel jLabel216 = new JLabel();
	public JLabel current_download_speed = new JLabel();
	public JLabel jLabel217 = new JLabel();
	public JLabel total_server_bytes_transfered = new JLabel();
	public JLabel jLabel218 = new JLabel();
	public JButton edit_server_settings_btn = new JButton();
	public BorderLayout borderLayout7 = new BorderLayout();
	public JScrollPane server_log_pane = new JScrollPane();
	public JTabbedPane user_info_tabs = new JTabbedPane();
	public JTabbedPane server_info_tabs = new JTabbedPane();
	public JSplitPane server_split = new JSplitPane();
	public JSplitPane user_split = new JSplitPane();
	public JSplitPane recent_current_split = new JSplitPane();
	public BorderLayout borderLayout8 = new BorderLayout();
	public JPanel jPanel6 = new JPanel();
	public BorderLayout borderLayout9 = new BorderLayout();
	public BorderLayout borderLayout10 = new BorderLayout();
	public JButton Kick_btn = new JButton();
	public JPanel jPanel7 = new JPanel();
	public JButton bankick_btn = new JButton();
	public JButton edituser_btn = new JButton();
	public JButton tempbankick_btn = new JButton();
	public JPanel jPanel9 = new JPanel();
	public BorderLayout borderLayout11 = new BorderLayout();
	/**
	 * Static; its state is saved and restored through the scroll_activity_cb key of the gui
	 * settings.
	 */
	public static JCheckBox scroll_activity_cb = new JCheckBox();
	public JButton edit_users_groups_btn = new JButton();
    public JLabel jLabel25 = new JLabel();
    /**
     * Placeholder label: its text ends in _graph, so update_component swaps it for a
     * GraphingObject named users_connected.
     */
    public JLabel users_connected_graph = new JLabel();
    public JLabel jLabel27 = new JLabel();
    public JLabel current_download_speed_graph = new JLabel();
    public JLabel current_upload_speed_graph = new JLabel();
    public JLabel jLabel28 = new JLabel();
    public JLabel user_file_length1 = new JLabel();
    public JLabel jLabel219 = new JLabel();
    public JLabel user_current_transfer_speed = new JLabel();
    public JLabel jLabel220 = new JLabel();
    public GridLayout gridLayout1 = new GridLayout();

/**
 * Builds and wires the component tree. Each data label gets a placeholder text equal to the map
 * key it will show, because update_component copies the text into the component name on its first
 * visit and binds by that name afterwards; any non-empty tooltip, such as ".", marks text that
 * must be kept. Panels with a null layout place children only through setBounds. The tail calls
 * add_osx_stuff, setupMenus, update_gui and start_gui_updater in that order inside a catch that
 * only logs.
 */
public void jbInit() throws Exception {
	     titledBorder1 = new TitledBorder("");
	     // Closing the window is routed through MainFrameWindowAdapter instead of disposing it, so that
	     // quit confirmation and settings sync can run.
	     this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new MainFrameWindowAdapter(this));
     status_panel.setLayout(borderLayout2);
     // A non-empty tooltip stops update_component from blanking this label on its first pass; the
     // text still becomes the name, so "about_info_str" is later filled from whichever map holds
     // that key, and the "." tooltip is then removed.
     version_label.setToolTipText(".");
     version_label.setHorizontalAlignment(SwingConstants.CENTER);
     version_label.setText("about_info_str");
     manage_servers_panel.setBorder( BorderFactory.createEtchedBorder() );
     manage_servers_panel.setLayout( bl_manage_servers_panel );
     // No tooltip here, yet the caption survives: update_component only blanks untooltipped labels
     // whose name has no colon after its first character, and the appended " :" supplies one. The
     // same rule keeps every "... :" caption below.
     jLabel1.setText( LOC.G("Server to Monitor / Control") + " :" );
     manage_servers_btn.setText( LOC.G("Manage Servers...") );
     manage_servers_btn.addActionListener( new ActionListener(){
         public void actionPerformed( ActionEvent e ){
             manage_servers_btn_actionPerformed( e );
         }
     } );
     jPanel2.setLayout( borderLayout8 );
     server_list_pane.setOpaque( false );
     server_list_pane.setPreferredSize( new Dimension( 260, 60) );
     server_list.setName("server_list");
     server_list.addFocusListener( new MainFrameServerListFocusAdapter( this ) );
     server_list.addListSelectionListener( new ListSelectionListener(){
         public void valueChanged( ListSelectionEvent e ){
             server_list_valueChanged( e );
         }
     } );
     user_list.setName( "user_list" );
     user_list.addFocusListener( new MainFrameUserListFocusAdapter( this ) );
     user_list.addListSelectionListener( new ListSelectionListener(){
         public void valueChanged( ListSelectionEvent e ){
             user_list_valueChanged( e );
         }
     } );
     recent_user_list.setName( "recent_user_list" );
     recent_user_list.addListSelectionListener( new ListSelectionListener(){
         public void valueChanged( ListSelectionEvent e ){
             recent_user_list_valueChanged( e );
         }
     } );
     recent_user_list.addFocusListener( new MainFrameRecentUserListFocusAdapter( this ) );
     jLabel2.setPreferredSize( new Dimension( 260, 30) );
     jLabel2.setToolTipText( "." );
     jLabel2.setHorizontalAlignment( SwingConstants.CENTER );
     jLabel2.setText( LOC.G("Recent Sessions") );
     jLabel2.setVerticalAlignment( SwingConstants.BOTTOM );
     jLabel2.setVerticalTextPosition( SwingConstants.BOTTOM );
     jLabel3.setPreferredSize( new Dimension( 106, 20) );
     jLabel3.setToolTipText( "." );
     jLabel3.setHorizontalAlignment( SwingConstants.CENTER );
     // Kept as a fixed caption by the "." tooltip set above, since this text has no colon.
     jLabel3.setText("Current Sessions");
     jLabel3.setVerticalAlignment( SwingConstants.BOTTOM );
     jLabel3.setVerticalTextPosition( SwingConstants.BOTTOM );
     jPanel3.setBorder( BorderFactory.createEtchedBorder() );
     jPanel3.setMinimumSize( new Dimension( 105, 100) );
     jPanel3.setLayout( borderLayout4 );
     recent_user_list_pane.setPreferredSize( new Dimension( 260, 200) );
     jPanel4.setBorder( BorderFactory.createEtchedBorder() );
     jPanel4.setMinimumSize( new Dimension( 110, 200) );
     jPanel4.setLayout( borderLayout3 );
     jPanel5.setBorder( BorderFactory.createEtchedBorder() );
     jPanel5.setMinimumSize( new Dimension( 49, 60) );
     jPanel5.setPreferredSize( new Dimension( 264, 60) );
     jPanel5.setLayout( borderLayout5 );
     jLabel4.setToolTipText( LOC.G("Double Click to Edit Format") );
     jLabel4.setHorizontalAlignment( SwingConstants.CENTER );
     // Any non-empty tooltip marks the label as a caption, so this one keeps its text as well.
     jLabel4.setText( LOC.G("Servers") );
     regName_label.setFont( new java.awt.Font("Arial", java.awt.Font.PLAIN, 12) );
     regName_label.setPreferredSize( new Dimension( 400, 20) );
     regName_label.setToolTipText( "." );
     regName_label.setHorizontalAlignment( SwingConstants.CENTER );
     jLabel15.setText( LOC.G("Registration Information") );
     jLabel15.setFont( new java.awt.Font("Arial", java.awt.Font.BOLD, 12 ) );
     jLabel15.setToolTipText( "." );
     regEmail_label.setFont( new java.awt.Font("Arial", java.awt.Font.PLAIN, 12) );
     regEmail_label.setPreferredSize( new Dimension( 400, 20) );
     regEmail_label.setToolTipText( "." );
     regEmail_label.setHorizontalAlignment( SwingConstants.CENTER );
     jPanel8.setLayout( flowLayout1 );
     jPanel8.setPreferredSize( new Dimension( 500, 120) );
     jPanel8.setMinimumSize( new Dimension( 500, 250) );
     jPanel8.setMaximumSize( new Dimension( 500, 250) );
     jPanel8.setBorder( BorderFactory.createEtchedBorder() );
     regUsers_label.setFont( new java.awt.Font("Arial", java.awt.Font.PLAIN, 12) );
     regUsers_label.setPreferredSize( new Dimension( 400, 20) );
     regUsers_label.setToolTipText( "." );
     regUsers_label.setHorizontalAlignment( SwingConstants.CENTER );
     // Null layout: every child added to this panel is placed only by the bounds rectangles given
     // below.
     server_info_panel.setLayout( null );
     user_info_panel.setLayout( borderLayout9 );
     user_log_panel.setLayout( borderLayout6 );
     jLabel26.setText( LOC.G("Last Login") + " :" );
     jLabel26.setBounds( new Rectangle( 8, 54, 183, 16) );
     last_login_user.setBounds( new Rectangle( 205, 54, 132, 16) );
     // The placeholder becomes the component name; each refresh then looks that name up in
     // server_info, server_settings and user_info, in that order.
     last_login_user.setText("last_login_user");
     last_login_user.setToolTipText("");
     jLabel29.setBounds( new Rectangle( 8, 78, 183, 16) );
     jLabel29.setText("Total Logins :");
     jLabel210.setText( LOC.G("Successful") + " :" );
     jLabel210.setBounds( new Rectangle( 8, 102, 183, 16) );
     downloaded_files.setToolTipText("");
     downloaded_files.setText("downloaded_files");
     downloaded_files.setBounds( new Rectangle( 205, 160, 83, 16) );
     jLabel212.setText( LOC.G("Download Count") + " :" );
     jLabel212.setBounds( new Rectangle( 8, 160, 183, 16) );
     jLabel214.setText( LOC.G("Sent") + " :" );
     jLabel214.setBounds( new Rectangle( 8, 182, 183, 16) );
     jLabel217.setBounds(new Rectangle(8,205,183,16));
     jLabel217.setText( LOC.G("Outgoing Speed") + " :" );
     total_server_bytes_transfered.setBounds(new Rectangle(205,125,83,16));
     // The _transfered suffix makes convertByteFormat render this value as a short byte count.
     total_server_bytes_transfered.setText("total_server_bytes_transfered");
     total_server_bytes_transfered.setToolTipText("");
     jLabel218.setBounds(new Rectangle(8,125,183,16));
     jLabel218.setText( LOC.G("Total Bytes in/out") + " :" );
     server_log_panel.setLayout( borderLayout7 );
     recent_current_split.setOrientation( JSplitPane.VERTICAL_SPLIT );
     server_split.setOrientation( JSplitPane.VERTICAL_SPLIT );
     jPanel6.setBorder( BorderFactory.createEtchedBorder() );
     jPanel6.setMinimumSize( new Dimension( 1, 340) );
     jPanel6.setPreferredSize( new Dimension( 1, 400) );
     // Null layout, so the session detail labels added below are positioned purely by their
     // bounds; the preferred height of 400 leaves room for the lowest row at y = 398.
     jPanel6.setLayout( null );
     admin_server_cmb.addActionListener( new ActionListener(){
         public void actionPerformed( ActionEvent e ){
             admin_server_cmb_actionPerformed( e );
         }
     } );
     jPanel9.setPreferredSize( new Dimension( 10, 20) );
     jPanel9.setLayout( null );
     reports_panel.setLayout( borderLayout11 );
     reports_panel.setPreferredSize( new Dimension( 500, 500) );
     scroll_activity_cb.setText( LOC.G("Scroll With Activity?") );
     jLabel25.setHorizontalAlignment( SwingConstants.CENTER );
     jLabel25.setText( LOC.G("Connections") + ":" );
     users_connected_graph.setBackground( Color.gray );
     users_connected_graph.setMaximumSize(new Dimension(147, 40));
     users_connected_graph.setMinimumSize(new Dimension(147, 40));
     users_connected_graph.setPreferredSize(new Dimension(147, 40));
     users_connected_graph.setHorizontalAlignment(SwingConstants.CENTER);
     users_connected_graph.setText("users_connected_graph");
     jLabel27.setText( LOC.G("Outgoing Speed") + " :" );
     jLabel27.setToolTipText("");
     jLabel27.setHorizontalAlignment(SwingConstants.CENTER);
     current_download_speed_graph.setText("current_download_speed_graph");
     current_download_speed_graph.setHorizontalAlignment(SwingConstants.CENTER);
     current_download_speed_graph.setPreferredSize(new Dimension(147, 40));
     current_download_speed_graph.setMinimumSize(new Dimension(147, 40));
     // These colours are copied to the replacement GraphingObject's bg_color and fg_color when
     // update_component swaps the label out.
     current_download_speed_graph.setBackground(Color.red);
     current_download_speed_graph.setForeground(Color.gray);
     current_download_speed_graph.setMaximumSize(new Dimension(147, 40));
     current_upload_speed_graph.setBackground(Color.green);
     current_upload_speed_graph.setForeground(Color.gray);
     current_upload_speed_graph.setMaximumSize(new Dimension(147, 40));
     current_upload_speed_graph.setMinimumSize(new Dimension(147, 40));
     current_upload_speed_graph.setPreferredSize(new Dimension(147, 40));
     current_upload_speed_graph.setHorizontalAlignment(SwingConstants.CENTER);
     current_upload_speed_graph.setText("current_upload_speed_graph");
     jLabel28.setHorizontalAlignment(SwingConstants.CENTER);
     jLabel28.setToolTipText("");
     jLabel28.setText( LOC.G("Incoming Speed") + " :" );
     server_graphs_panel.setVisible( false );
    server_graphs_panel.setLayout( gridLayout1 );
    // One column and seven rows for the six caption and graph components added below, leaving one
    // row empty.
    gridLayout1.setColumns( 1 );
    gridLayout1.setRows( 7 );
    gridLayout1.setVgap( 0 );
    jPanel10.setBorder( BorderFactory.createEtchedBorder() );
    jPanel10.setMaximumSize( new Dimension( 500, 250 ) );
    jPanel10.setMinimumSize( new Dimension( 500, 250 ) );
    jPanel10.setPreferredSize( new Dimension( 600, 250 ) );
    jPanel10.setLayout( flowLayout2 );
    jLabel111.setText(LOC.G("<html><body>BraneVik is more than a standard FTP server.  While it handles the basics of FTP, it expands into much, much more. From its SSH FTP (SFTP) to its WebDAV support, there is no other product like it that makes it so easy to setup multiple servers all in one. BraneVik integrates with SQL servers, and LDAP servers.  It uses standard XML files for every part of it allowing for easy integration into any project.  With a multithreaded design that easily scales to thousands of users.  Every imaginable feature is all right here in one package. It will run on virtually any operating system of choice, and always with the same familiar GUI to manage everything in it.  A solid package. With a committed developer and a 9+ year track record, BraneVik is here to stay. This is only possible with the talents and gifts that my Lord Jesus Christ has given me.</body></html>"));
    jLabel111.setFont( new java.awt.Font( "Arial", java.awt.Font.PLAIN, 12 ) );
    jLabel111.setPreferredSize( new Dimension( 580, 200 ) );
    jLabel111.setToolTipText( "." );
    jLabel115.setFont( new java.awt.Font( "Arial", java.awt.Font.PLAIN, 12 ) );
    jLabel115.setToolTipText( "." );
    jLabel115.setText(LOC.G("Alex Sample") + " <" + LOC.G("alex@vendor.example") + ">");
    // Has an empty tooltip, so the first refresh blanks it and then fills it from the
    // about_info_str key, the same key version_label binds to.
    aboutVersion_label.setText( "about_info_str" );
    aboutVersion_label.setFont( new java.awt.Font( "Arial", java.awt.Font.BOLD, 12 ) );
    aboutVersion_label.setPreferredSize( new Dimension( 590, 14 ) );
    aboutVersion_label.setToolTipText( "" );
    aboutVersion_label.setHorizontalAlignment( SwingConstants.CENTER );
    jLabel2110.setText( LOC.G("Concurrent Users") + " :" );
    jLabel2110.setBounds( new Rectangle( 8, 241, 183, 16 ) );
    jPanel11.setPreferredSize( new Dimension( 20, 20 ) );
    jPanel11.setLayout( borderLayout12 );
    quick_filter_field.setFont( new java.awt.Font( "Arial", java.awt.Font.PLAIN, 12 ) );
    quick_filter_field.setForeground( Color.gray );
    quick_filter_field.setBorder( BorderFactory.createEtchedBorder() );
    quick_filter_field.setToolTipText( "Begin typing to do a global search through all sessions." );
    // This exact placeholder text is what the focus handlers swap in and out and what the filter
    // thread skips.
    quick_filter_field.setText( "(Quick Filter)" );
    quick_filter_field.setHorizontalAlignment( SwingConstants.CENTER );
    quick_filter_field.addFocusListener( new MainFrameQuickFilterFieldFocusAdapter( this ) );
    quick_filter_field.addKeyListener( new MainFrameQuickFilterFieldKeyAdapter( this ) );
    jPanel12.setPreferredSize( new Dimension( 10, 50 ) );
    jPanel12.setLayout( borderLayout13 );
    aboutSpacer.setMinimumSize( new Dimension( 5000, 20 ) );
    aboutSpacer.setOpaque( false );
    aboutSpacer.setPreferredSize( new Dimension( 5000, 20 ) );
    jLabel2112.setBounds( new Rectangle( 8, 275, 183, 16 ) );
    // Not passed through LOC.G; the trailing colon keeps it as a caption.
    jLabel2112.setText("Free Threads:");
    jLabel2113.setText("Busy Threads:");
    jLabel2113.setBounds( new Rectangle( 310, 275, 163, 16 ) );
    user_info_panel.add(jPanel6, BorderLayout.CENTER);
    Kick_btn.setText( LOC.G("Kick") );
    Kick_btn.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ){
       Kick_btn_actionPerformed(e);
   }});
    // A JPanel built with the no-argument constructor uses FlowLayout, so this cast holds; left
    // alignment packs the four action buttons from the left edge.
    FlowLayout flowLayout = (FlowLayout) jPanel7.getLayout();
    flowLayout.setAlignment(FlowLayout.LEFT);
    jPanel7.setBorder(null);
    jPanel7.setBounds(new Rectangle(14, 7, 751, 44));
    bankick_btn.setText( LOC.G("Permanent Ban") );
    bankick_btn.addActionListener( new ActionListener(){
      public void actionPerformed( ActionEvent e ){
          bankick_btn_actionPerformed( e );
  }});
    edituser_btn.addActionListener( new ActionListener(){
      public void actionPerformed( ActionEvent e){
          edituser_btn_actionPerformed( e );
  }});
    edituser_btn.setText( LOC.G("Edit User...") );
    tempbankick_btn.addActionListener( new ActionListener(){
      public void actionPerformed( ActionEvent e ){
          tempbankick_btn_actionPerformed( e );
  }});
    tempbankick_btn.setText( LOC.G("Temporary Ban") );
    jPanel6.add(jPanel7, null);
    jPanel7.add(Kick_btn, null);
    jPanel7.add(bankick_btn, null);
    jPanel7.add(tempbankick_btn, null);
    jPanel7.add(edituser_btn, null);
    jLabel19.setText( LOC.G("IP") + " :" );
    jLabel19.setBounds(new Rectangle(9,118,182,16));
    jPanel6.add(jLabel19, null);
    user_ip.setText("user_ip");
    user_ip.setBounds(new Rectangle(202,118,563,16));
    jPanel6.add(user_ip, null);
    jLabel5.setText( LOC.G("Login Time") + " :" );
    jLabel5.setBounds(new Rectangle(9,62,182,16));
    jPanel6.add(jLabel5, null);
    user_login_date_formatted.setToolTipText("");
    user_login_date_formatted.setText("user_login_date_formatted");
    user_login_date_formatted.setBounds(new Rectangle(202,62,563,16));
    jPanel6.add(user_login_date_formatted, null);
    jLabel18.setBounds(new Rectangle(9,90,182,16));
    jLabel18.setText( LOC.G("Current Directory") + " :" );
    jPanel6.add(jLabel18, null);
    user_current_dir.setBounds(new Rectangle(202,90,563,16));
    user_current_dir.setText("user_current_dir");
    jPanel6.add(user_current_dir, null);
    jLabel20.setBounds(new Rectangle(9,146,182,16));
    jLabel20.setText( LOC.G("Bytes Sent") + " :" );
    jPanel6.add(jLabel20, null);
    user_bytes_sent.setBounds(new Rectangle(202,146,563,16));
    user_bytes_sent.setText("user_bytes_sent");
    user_bytes_sent.setToolTipText("");
    jPanel6.add(user_bytes_sent, null);
    jLabel21.setText("Bytes Received :");
    jLabel21.setBounds(new Rectangle(9,174,182,16));
    jPanel6.add(jLabel21, null);
    user_bytes_received.setToolTipText("");
    user_bytes_received.setText("user_bytes_received");
    user_bytes_received.setBounds(new Rectangle(202,174,563,16));
    jPanel6.add(user_bytes_received, null);
    lblUploadCount.setText("Upload Count :");
    lblUploadCount.setBounds(new Rectangle(9,174,182,16));
    // The second setBounds call replaces the first, so this row sits at y = 202, one 28-pixel step
    // below Bytes Received.
    lblUploadCount.setBounds(9, 202, 182, 16);
    jPanel6.add(lblUploadCount);
    lblUsersessionuploadcount.setToolTipText("");
    // A name starting with user_ is first looked up as is, and then with the prefix removed in
    // user_info, so a session_upload_count key also fills this label.
    lblUsersessionuploadcount.setText("user_session_upload_count");
    lblUsersessionuploadcount.setBounds(new Rectangle(202,174,563,16));
    lblUsersessionuploadcount.setBounds(202, 202, 563, 16);
    jPanel6.add(lblUsersessionuploadcount);
    lblDownloadCount.setText("Download Count :");
    lblDownloadCount.setBounds(new Rectangle(9,174,182,16));
    lblDownloadCount.setBounds(9, 230, 182, 16);
    jPanel6.add(lblDownloadCount);
    lblUsersessiondownloadcount.setToolTipText("");
    lblUsersessiondownloadcount.setText("user_session_download_count");
    lblUsersessiondownloadcount.setBounds(new Rectangle(202,174,563,16));
    lblUsersessiondownloadcount.setBounds(202, 230, 563, 16);
    jPanel6.add(lblUsersessiondownloadcount);
    jLabel22.setBounds(new Rectangle(9,258,182,16));
    jLabel22.setText( LOC.G("Overall Speed") + " :" );
    jPanel6.add(jLabel22, null);
    user_overall_transfer_speed.setBounds(new Rectangle(203,258,563,16));
    user_overall_transfer_speed.setText("user_overall_transfer_speed");
    user_overall_transfer_speed.setToolTipText("");
    jPanel6.add(user_overall_transfer_speed, null);
    jLabel220.setText( LOC.G("Current Speed") + " :" );
    jLabel220.setBounds( new Rectangle( 9, 286, 182, 16 ) );
    jPanel6.add(jLabel220, null);
    user_current_transfer_speed.setToolTipText("");
    user_current_transfer_speed.setText("user_current_transfer_speed");
    user_current_transfer_speed.setBounds(new Rectangle(203,286,563,16));
    jPanel6.add(user_current_transfer_speed, null);
    jLabel23.setText( LOC.G("Current Location") + " :" );
    jLabel23.setBounds(new Rectangle(9,314,182,16));
    jPanel6.add(jLabel23, null);
    user_current_loc.setBounds(new Rectangle(203,314,563,16));
    user_current_loc.setText("user_current_loc");
    user_current_loc.setToolTipText("");
    jPanel6.add(user_current_loc, null);
    jLabel24.setBounds(new Rectangle(9,342,182,16));
    jLabel24.setText( LOC.G("File Size") + " :" );
    jPanel6.add(jLabel24, null);
    user_file_length.setToolTipText("");
    user_file_length.setText("user_file_length");
    user_file_length.setBounds(new Rectangle(203,342,563,16));
    jPanel6.add(user_file_length, null);
    jLabel219.setText( LOC.G("Time Remaining") + " :" );
    jLabel219.setBounds(new Rectangle(9,370,182,16));
    jPanel6.add(jLabel219, null);
    user_file_length1.setBounds(new Rectangle(203,370,563,16));
    // Placeholder user_seconds_remaining is looked up as seconds_remaining once the user_ prefix
    // is stripped, and its _remaining suffix sends the value through Common.format_time.
    user_file_length1.setText("user_seconds_remaining");
    user_file_length1.setToolTipText("");
    jPanel6.add(user_file_length1, null);
    // Local label reachable only through the component tree; update_component binds it by its
    // placeholder name just like the fields.
    JLabel lblUserlistfiletreestatus = new JLabel();
    lblUserlistfiletreestatus.setToolTipText("");
    lblUserlistfiletreestatus.setText("user_list_filetree_status");
    lblUserlistfiletreestatus.setBounds(new Rectangle(203,370,563,16));
    lblUserlistfiletreestatus.setBounds(15, 398, 750, 16);
    jPanel6.add(lblUserlistfiletreestatus);
    // From here components are placed into tabs, split panes and panels; binding needs nothing
    // beyond being inside the content pane tree that update_component walks.
    user_info_tabs.add(user_info_panel, "Info");
    user_info_tabs.add(user_log_panel, "Log");
    user_log_panel.add(user_log_pane, BorderLayout.CENTER);
    info_tabs.add(server_split, LOC.G("Server Info"));
    user_log_pane.setViewportView(user_log);
    jPanel3.add(recent_user_list_pane, BorderLayout.CENTER);
    jPanel2.add(jPanel9, BorderLayout.NORTH);
    recent_current_split.add(jPanel4, JSplitPane.BOTTOM);
    recent_user_list_pane.setViewportView(recent_user_list);
    recent_current_split.add(jPanel3, JSplitPane.TOP);
    this.getContentPane().add(mainTabs,  BorderLayout.CENTER);
    mainTabs.add(status_panel, LOC.G("Status"));
    mainTabs.add(reports_panel, LOC.G("Reports"));
    mainTabs.add(about_panel, LOC.G("About"));
    jPanel10.add(aboutVersion_label, null);
    jPanel10.add(jLabel111, null);
    jPanel10.add(jLabel115, null);
    about_panel.add(jPanel10, null);
    about_panel.add(aboutSpacer, null);
    about_panel.add(jPanel8, null);
    jPanel8.add(jLabel15, null);
    jPanel8.add(regName_label, null);
    jPanel8.add(regEmail_label, null);
    jPanel8.add(regUsers_label, null);
    status_panel.add(version_label,  BorderLayout.SOUTH);
    status_panel.add(jPanel2,  BorderLayout.CENTER);
    jPanel2.add(info_tabs, BorderLayout.CENTER);
    manage_servers_panel.add(admin_server_cmb, BorderLayout.CENTER);
    manage_servers_panel.add(jLabel1, BorderLayout.WEST);
    manage_servers_panel.add(manage_servers_btn, BorderLayout.EAST);
    this.getContentPane().add(manage_servers_panel, BorderLayout.NORTH);
    jPanel4.add(current_users_list_pane, BorderLayout.CENTER);
    jPanel4.add(jPanel11, BorderLayout.NORTH);
    jPanel11.add(jLabel3,  BorderLayout.NORTH);
    user_split.add(user_info_tabs,JSplitPane.RIGHT);
    current_users_list_pane.setViewportView(user_list);
    user_split.add(recent_current_split,JSplitPane.LEFT);
    user_log.setName("user_log");
    server_log.setAutoscrolls( false );
    server_log.setName("server_log");
    jPanel5.add(jLabel4, BorderLayout.NORTH);
    jPanel5.add(server_list_pane, BorderLayout.CENTER);
    server_split.add(server_info_tabs,JSplitPane.RIGHT);
    server_list_pane.setViewportView(server_list);
    server_split.add(jPanel5,JSplitPane.LEFT);
    edit_users_groups_btn.addActionListener( new ActionListener(){
         public void actionPerformed( ActionEvent e ){
            edit_users_groups_btn_actionPerformed( e );
        }
    });
    edit_server_settings_btn.setBounds(new Rectangle(7, 17, 213, 31));
    edit_server_settings_btn.setToolTipText( LOC.G("Open Preferences...") );
    edit_server_settings_btn.setText( LOC.G("Edit Settings...") );
    edit_server_settings_btn.addActionListener( new ActionListener(){
      public void actionPerformed( ActionEvent e ){
          edit_server_settings_btn_actionPerformed( e );
  }});
    server_info_panel.add(edit_server_settings_btn, null);
    edit_users_groups_btn.setText( LOC.G("Edit Users & Groups...") );
    edit_users_groups_btn.setToolTipText( LOC.G("Edit Users & Groups...") );
    edit_users_groups_btn.setBounds(new Rectangle(232, 17, 281, 31));
    server_info_panel.add(edit_users_groups_btn, null);
    server_info_panel.add(jLabel26, null);
    total_logins.setBounds(new Rectangle(205,78,83,16));
    total_logins.setText("total_logins");
    total_logins.setToolTipText("");
    server_info_panel.add(total_logins, null);
    server_info_panel.add(jLabel210, null);
    last_login_ip.setToolTipText("");
    last_login_ip.setText("last_login_ip");
    last_login_ip.setBounds(new Rectangle(342,54,132,16));
    server_info_panel.add(last_login_ip, null);
    last_login_date_time.setToolTipText("");
    last_login_date_time.setText("last_login_date_time");
    last_login_date_time.setBounds(new Rectangle(460,54,177,16));
    server_info_panel.add(last_login_date_time, null);
    server_info_panel.add(jLabel29, null);
    successful_logins.setToolTipText("");
    successful_logins.setText("successful_logins");
    successful_logins.setBounds(new Rectangle(205,102,83,16));
    server_info_panel.add(successful_logins, null);
    jLabel211.setBounds(new Rectangle(310,102,163,16));
    jLabel211.setText( LOC.G("Failed") + " :" );
    server_info_panel.add(jLabel211, null);
    failed_logins.setBounds(new Rectangle(477,102,177,16));
    failed_logins.setText("failed_logins");
    failed_logins.setToolTipText("");
    server_info_panel.add(failed_logins, null);
    server_info_panel.add(jLabel218, null);
    server_info_panel.add(total_server_bytes_transfered, null);
    server_info_panel.add(jLabel212, null);
    server_info_panel.add(downloaded_files, null);
    jLabel213.setBounds(new Rectangle(310,160,163,16));
    jLabel213.setText( LOC.G("Upload Count") + " :" );
    server_info_panel.add(jLabel213, null);
    uploaded_files.setBounds(new Rectangle(477,160,203,16));
    uploaded_files.setText("uploaded_files");
    uploaded_files.setToolTipText("");
    server_info_panel.add(uploaded_files, null);
    server_info_panel.add(jLabel214, null);
    total_server_bytes_sent.setToolTipText("");
    total_server_bytes_sent.setText("total_server_bytes_sent");
    total_server_bytes_sent.setBounds(new Rectangle(205,182,83,16));
    server_info_panel.add(total_server_bytes_sent, null);
    jLabel215.setBounds(new Rectangle(310,182,163,16));
    jLabel215.setText( LOC.G("Received") + " :" );
    server_info_panel.add(jLabel215, null);
    total_server_bytes_received.setBounds(new Rectangle(477,182,203,16));
    total_server_bytes_received.setText("total_server_bytes_received");
    total_server_bytes_received.setToolTipText("");
    server_info_panel.add(total_server_bytes_received, null);
    server_info_panel.add(jLabel217, null);
    server_info_panel.add(last_login_user, null);
    current_download_speed.setBounds(new Rectangle(205,205,83,16));
    current_download_speed.setText("current_download_speed");
    current_download_speed.setToolTipText("");
    server_info_panel.add(current_download_speed, null);
    jLabel216.setText( LOC.G("Incoming Speed") + " :" );
    jLabel216.setBounds(new Rectangle(310,205,163,16));
    server_info_panel.add(jLabel216, null);
    current_upload_speed.setToolTipText("");
    current_upload_speed.setText("current_upload_speed");
    current_upload_speed.setBounds(new Rectangle(477,205,203,16));
    server_info_panel.add(current_upload_speed, null);
    server_info_panel.add(jLabel2110, null);
    concurrent_users.setToolTipText("");
    concurrent_users.setText("concurrent_users");
    concurrent_users.setBounds(new Rectangle(205,241,83,16));
    server_info_panel.add(concurrent_users, null);
    jLabel2111.setBounds(new Rectangle(310,241,163,16));
    jLabel2111.setText( LOC.G("Connected Sessions") + " :" );
    server_info_panel.add(jLabel2111, null);
    logged_in_users.setBounds(new Rectangle(477,241,132,16));
    logged_in_users.setText("logged_in_users");
    logged_in_users.setToolTipText("");
    server_info_panel.add(logged_in_users, null);
    server_info_panel.add(jLabel2112, null);
    thread_pool_available.setBounds(new Rectangle(205,275,83,16));
    thread_pool_available.setText("thread_pool_available");
    thread_pool_available.setToolTipText("");
    server_info_panel.add(thread_pool_available, null);
    server_info_panel.add(jLabel2113, null);
    server_info_tabs.add(server_info_panel, LOC.G("Info"));
    thread_pool_busy.setToolTipText("");
    thread_pool_busy.setText("thread_pool_busy");
    thread_pool_busy.setBounds(new Rectangle(477,275,83,16));
    server_info_panel.add(thread_pool_busy, null);
    server_info_tabs.add(server_log_panel, LOC.G("Log"));
    server_log_panel.add(server_log_pane, BorderLayout.CENTER);
    server_log_pane.setViewportView(server_log);
    server_log_panel.add(scroll_activity_cb, BorderLayout.NORTH);
    server_info_tabs.add(server_graphs_panel, LOC.G("Graphs"));
    server_graphs_panel.add(jLabel25, null);
    server_graphs_panel.add(users_connected_graph, null);
    server_graphs_panel.add(jLabel27, null);
    info_tabs.add(user_split, LOC.G("User Info"));
    server_graphs_panel.add(current_download_speed_graph, null);
    server_graphs_panel.add(jLabel28, null);
    server_graphs_panel.add(current_upload_speed_graph, null);
    jPanel3.add(jPanel12, BorderLayout.NORTH);
    jPanel12.add(jLabel2, BorderLayout.CENTER);
    jPanel12.add(quick_filter_field, BorderLayout.NORTH);
	  info_tabs.setSelectedIndex(0);
     mainTabs.setSelectedIndex(2);
      // Everything below runs inside one catch that only logs, so a failure in the menus or the
      // first refresh still leaves the frame constructed.
      try{
      this.setTitle(LOC.G("BraneVik " + Common.V()));
     mainTabs.setSelectedIndex(0);
     // These divider positions are overwritten shortly after by load_gui with saved or default
     // values.
     recent_current_split.setDividerLocation(200);
    server_split.setDividerLocation(60);
     user_info_tabs.setSelectedIndex(0);
     // Must precede setupMenus, which reads OSXConfigPanel's buttons on OS X.
     add_osx_stuff();
     setupMenus();
     // One synchronous refresh before the one-second updater thread takes over.
     update_gui();
     start_gui_updater();
     server_info_tabs.setSelectedIndex(0);
     }catch(Exception e){Common.debug(0,e);}
	 }

	/**
	 * Adds the OS X configuration tab only on OS X and only when the remote web-browser property
	 * is not "true"; a failure is logged at level 1 and leaves OSXConfigPanel null.
	 */
	public void add_osx_stuff(){
      try{
     if (Common.machine_is_x() && !System.getProperties().getProperty("branevik.remote.wwwbrowser","").equals("true")){
		 		OSXConfigPanel = new OSXConfig(this);
				mainTabs.add(OSXConfigPanel, LOC.G("OS X Configuration"));
     }
      }catch(Exception e){Common.debug(1,e);}
	}

  /**
   * Builds an AWT MenuBar, not a Swing one, with a File menu, an Edit menu on Mac and OS X, and a
   * Server menu; which File items appear depends on the platform and on Common.V().
   */
  public void setupMenus(){
    MenuBar mbar = new MenuBar();
		Menu menu = new Menu( LOC.G("File") );
     // Stored so setSettings can detach it in monitor-only mode.
     fileMenu = menu;
		MenuItem item = new MenuItem( LOC.G("Users / Groups...") );
		item.setShortcut(new MenuShortcut(KeyEvent.VK_U, false));
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				show_user_manager(null);
			}
		} );
		menu.add(item);

     // Temporary accounts are offered only for version 5 and above.
     if( Common.V() >= 5){
        item = new MenuItem( LOC.G("Temp Accounts...") );
		  item.setShortcut(new MenuShortcut(KeyEvent.VK_U, true));
		  item.addActionListener( new ActionListener(){
			  public void actionPerformed( ActionEvent e ){
				  show_temp_accounts();
			  }
		  } );
		  menu.add(item);
     }

     // Omitted on OS X, where the constructor installs a PreferencesHandler instead.
     if( Common.machine_is_x() == false ){
		  item = new MenuItem( LOC.G("Preferences...") );
		  item.setShortcut(new MenuShortcut(KeyEvent.VK_COMMA, false));
		  item.addActionListener( new ActionListener(){
			  public void actionPerformed( ActionEvent e ){
				  show_preferences();
			  }
		  } );
		  menu.add(item);
     }

     // An AWT MenuItem labelled "-" is drawn as a separator; disabling it keeps it from firing.
     item = new MenuItem( "-" );
     item.setEnabled(false);
     menu.add(item);
		item = new MenuItem( LOC.G("Reset Server Stats...") );
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				reset_stats();
			}
		} );
		menu.add(item);

		item = new MenuItem( LOC.G("Import Users...") );
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				importUsers();
			}
		} );
		menu.add(item);

		item = new MenuItem( LOC.G("Revert preferences...") );
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				 restorePrefs();
			}
		} );
		menu.add(item);

     if( Common.machine_is_windows() ){
        item = new MenuItem( "-" );
        item.setEnabled(false);
        menu.add(item);
		  item = new MenuItem( LOC.G("Install Bootup Service...") );
		  item.addActionListener( new ActionListener(){
			  public void actionPerformed( ActionEvent e ){
				  install_service();
			  }
		  } );
		  menu.add(item);
		  item = new MenuItem( LOC.G("Remove Bootup Service...") );
		  item.addActionListener( new ActionListener(){
			  public void actionPerformed( ActionEvent e ){
				  remove_service();
			  }
		  } );
		  menu.add(item);
     }else if( Common.machine_is_x() ){
          item = new MenuItem( "-" );
          item.setEnabled(false);
          menu.add(item);
		  // The daemon items call the OS X panel's own button handlers with a null event, and
		  // their enabled state copies the state of the panel's buttons at the moment the menu is
		  // built.
		  item = new MenuItem( LOC.G( "Install " + LOC.G("BraneVik") + " Daemon..." ) );
          installDaemon = item;
		  item.addActionListener( new ActionListener(){
			  public void actionPerformed( ActionEvent e ){
				  OSXConfigPanel.install_service_btn_actionPerformed(null);
			  }
		  } );
		  menu.add(item);
		  item = new MenuItem( LOC.G( "Remove " + LOC.G("BraneVik") + " Daemon..." ) );
          removeDaemon = item;
		  item.addActionListener( new ActionListener(){
			  public void actionPerformed( ActionEvent e ){
				  OSXConfigPanel.remove_service_btn_actionPerformed(null);
			  }
		  } );
		  menu.add(item);
          installDaemon.setEnabled(OSXConfigPanel.install_service_btn.isEnabled());
          removeDaemon.setEnabled(OSXConfigPanel.remove_service_btn.isEnabled());
     }

     item = new MenuItem( "-" );
     item.setEnabled(false);
     menu.add(item);
		item = new MenuItem( LOC.G("Check for update...") );
		item.setShortcut(new MenuShortcut(KeyEvent.VK_U, true));
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				check_for_update(e);
			}
		} );
		menu.add(item);

     MenuItem register_item = new MenuItem( LOC.G("Register...") );
		register_item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				registration_sequence();
			}
		} );
		menu.add(register_item);

     // Quit appears only on platforms that are neither OS X nor Mac; on OS X the constructor
     // installs a QuitHandler.
     if (Common.machine_is_x() == false && Common.machine_is_mac() == false){
		  item = new MenuItem( "-" );
          item.setEnabled(false);
		  menu.add(item);
		  item = new MenuItem( "Quit..." );
		  item.setShortcut(new MenuShortcut(KeyEvent.VK_Q, true));
		  item.addActionListener( new ActionListener(){
			  public void actionPerformed( ActionEvent e ){
				  quit_server(false);
			  }
		  } );
		  menu.add(item);
		  menu.setEnabled(true);
     }
		mbar.add(menu);

     // The Cut, Copy and Paste items do no clipboard work; each only shows the localized
     // $CUT_COPY_PASTE_TEXT message.
     if (Common.machine_is_mac() || Common.machine_is_x()){
         menu = new Menu("Edit");

         item = new MenuItem( LOC.G("Cut") );
 		item.setShortcut(new MenuShortcut(KeyEvent.VK_X, false));
 		item.addActionListener( new ActionListener(){
 			public void actionPerformed( ActionEvent e ){
 				JOptionPane.showMessageDialog(mainTabs, LOC.G("$CUT_COPY_PASTE_TEXT"), "Alert", javax.swing.JOptionPane.ERROR_MESSAGE);
 			}
 		} );
 		menu.add(item);

         item = new MenuItem( LOC.G("Copy") );
 		item.setShortcut(new MenuShortcut(KeyEvent.VK_C, false));
 		item.addActionListener( new ActionListener(){
 			public void actionPerformed( ActionEvent e ){
 				JOptionPane.showMessageDialog(mainTabs, LOC.G("$CUT_COPY_PASTE_TEXT"), "Alert", javax.swing.JOptionPane.ERROR_MESSAGE);
 			}
 		} );
 		menu.add(item);

         item = new MenuItem( LOC.G("Paste") );
 		item.setShortcut(new MenuShortcut(KeyEvent.VK_V, false));
 		item.addActionListener( new ActionListener(){
 			public void actionPerformed( ActionEvent e ){
 				JOptionPane.showMessageDialog(mainTabs, LOC.G("$CUT_COPY_PASTE_TEXT"), "Alert", javax.swing.JOptionPane.ERROR_MESSAGE);
 			}
 		} );
 		menu.add(item);

         menu.setEnabled(true);
 		mbar.add(menu);
     }

		// Start and Stop All queue a command directly, while the selected-server items go through
		// server_item_action, which does nothing without a selection in server_list.
		menu = new Menu( LOC.G("Server") );
		item = new MenuItem( LOC.G("Start All Servers") );
		item.setShortcut(new MenuShortcut(KeyEvent.VK_SLASH, false));
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				start_all_servers();
			}
		} );
		menu.add(item);
		item = new MenuItem( LOC.G("Stop All Servers") );
		item.setShortcut(new MenuShortcut(KeyEvent.VK_PERIOD, false));
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				stop_all_servers(false);
			}
		} );
		menu.add(item);
     item = new MenuItem( "-" );
     item.setEnabled(false);
     menu.add(item);
		item = new MenuItem( LOC.G("Start Selected Server") );
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				server_item_action("start");
			}
		} );
		menu.add(item);
		item = new MenuItem( LOC.G("Stop Selected Server") );
		item.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				server_item_action("stop");
			}
		} );
		menu.add(item);
		mbar.add(menu);

		setMenuBar(mbar);
	}
  /**
   * Instance field initializers run before any constructor body, so these fields declared after
   * jbInit already hold their components when the constructor calls it.
   */
  public FlowLayout flowLayout2 = new FlowLayout();
public JPanel jPanel10 = new JPanel();
public JLabel jLabel111 = new JLabel();
public JLabel jLabel115 = new JLabel();
public JLabel aboutVersion_label = new JLabel();

  /**
   * Startup message window; update_gui hides and disposes it and clears this field on its first
   * pass.
   */
  MessageWindow initMW = null;
	/**
	 * Sets the static main_frame, shows any startup warnings, builds the GUI with jbInit, then
	 * installs default settings and restores the saved layout with load_gui before the frame
	 * becomes visible. Real server settings arrive later through setSettings.
	 */
	public MainFrame(MessageWindow initMW) {
		main_frame = this;
		this.initMW = initMW;
		if (initMW != null)
			initMW.status.setText(LOC.G("Initializing..."));

		// Warnings are collected into one string so at most one dialog appears; each block ends
		// with a blank line.
		String msg = "";
		// The registration notice appears only while features are locked and no remote IP property
		// is set, that is, on a local instance.
		if (!ServerStatus.features_unlocked){
            if (System.getProperty("branevik.remote.ip") == null || System.getProperty("branevik.remote.ip").equals(""))
                msg += LOC.G("Please visit $0 to register.", "http://www.vendor.example/pricing.html") + "\r\n\r\n";
        }

		// A disk without write access adds a second warning asking for the folder to be copied to
		// a local drive.
		if (!Common.haveWriteAccess())
			msg += LOC.G("It appears you are running this from a locked disk.") + "\r\n" +
			LOC.G("Please copy the " + LOC.G("BraneVik 4") + " folder to your hard drive and run " + LOC.G("BraneVik 4") + " again.") + "\r\n\r\n";

		if (msg.length() > 0)
			javax.swing.JOptionPane.showMessageDialog(this, msg, LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
// A jbInit failure is logged and construction continues, leaving reports_panel_data null.
try{
			jbInit();
			reports_panel_data = new Reports();
  			reports_panel.add(reports_panel_data, BorderLayout.CENTER);
}catch(Exception e){Common.debug(0, e);
}
		// Until setSettings runs, every SG lookup reads these defaults.
		Properties default_settings = new Properties();
		common_code.set_defaults(default_settings);
		server_settings = default_settings;
		// Runs before setVisible so the frame appears at its saved location with its saved divider
		// positions.
		load_gui();
		setVisible(true);
     // Only when the remote web-browser property is absent are the OS X application handlers
     // installed and the daily update check started.
     if (System.getProperties().get("branevik.remote.wwwbrowser") == null){
           if (Common.machine_is_x()){
               new AboutHandler(this);
               new QuitHandler(this);
               new PreferencesHandler(this);
           }
           startUpdateCheck();
     }
     if (initMW != null)
			initMW.status.setText(LOC.G("Updating GUI..."));
     // When ServerStatus.killUpdateFiles returns false, the dialog asks the user to close the
     // program and run the update script first.
     if (!ServerStatus.killUpdateFiles())
			javax.swing.JOptionPane.showMessageDialog(this, LOC.G("Update not complete!  Please close " + LOC.G("BraneVik") + " and run 'update.bat' first!"));
		// Runs only when a ServerStatus instance exists in this process.
		if (ServerStatus.thisObj != null)
			ServerStatus.thisObj.checkCrush5Expiration(true);
	}

     /**
      * Builds the layout settings, publishes them as the gui system property and applies them to
      * this frame. Each applied value sits in its own try, so a missing or non-numeric entry
      * leaves that one setting unchanged without stopping the rest.
      */
     public void load_gui(){
        try{
			Properties gui = null;
			Properties default_gui = new Properties();
			// Fallback values for keys absent from gui.XML; show_preferences reads preferences_x
			// and preferences_y, and save_gui writes main_width and main_height back.
			default_gui.put("main_x", "50");
			default_gui.put("main_y", "50");
			default_gui.put("main_width", "700");
			default_gui.put("main_height", "620");
			default_gui.put("preferences_x", "75");
			default_gui.put("preferences_y", "75");
			default_gui.put("server_split", "100");
			default_gui.put("user_split", "100");
			default_gui.put("recent_current_split", "200");
			default_gui.put("server_info_tabs", "0");
			default_gui.put("info_tabs", "0");
			default_gui.put("scroll_activity_cb", "true");
			default_gui.put("usermanager_x", "50");
			default_gui.put("usermanager_y", "50");
			default_gui.put("usermanager_width", "982");
			default_gui.put("usermanager_height", "578");
			default_gui.put("usermanager_dir_split", "100");
			default_gui.put("usermanager_main_split", "150");

			// Saved values in gui.XML override the defaults key by key, so a partial or missing
			// file still produces a complete settings object. The merged result is published as
			// the "branevik.gui" system property, which later readers depend on.
			try {
				// A read or parse failure is logged at level 1 and treated like an empty file.
				gui = (Properties)Common.readXMLObject(
                     getBackupLocation() + "backup/gui.XML");
			} catch (Exception e) {Common.debug(1,e);}
			if (gui == null)
				gui = new Properties();

			// Example: a file holding only main_x=300 yields main_x 300 and every other key at its
			// default, such as main_y 50.
			default_gui.putAll(gui);

            gui = default_gui;

            System.getProperties().put("branevik.gui", gui);
        }catch(Exception e){Common.debug(1,e);}

		try{
		// Position is read back from the published property; a missing or malformed value leaves
		// the frame at its current location.
		this.setLocation(Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("main_x")),
      Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("main_y")));
		}catch(Exception e){}

     try{
		// The size is fixed at 847 by 730 here; main_width and main_height are not applied.
		this.setSize(847,730);
     }catch(Exception e){}

	try{
		server_split.setDividerLocation(Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("server_split")));
	}catch(Exception e){}
	try{
		user_split.setDividerLocation(Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("user_split")));
	}catch(Exception e){}
	try{
		recent_current_split.setDividerLocation(Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("recent_current_split")));
	}catch(Exception e){}
	try{
		server_info_tabs.setSelectedIndex(Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("server_info_tabs")));
	}catch(Exception e){}
	try{
		info_tabs.setSelectedIndex(Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("info_tabs")));
	}catch(Exception e){}
	try{
		// Any value other than a case-insensitive "true" leaves the box unchecked.
		scroll_activity_cb.setSelected(((Properties)System.getProperties().get("branevik.gui")).getProperty("scroll_activity_cb").equalsIgnoreCase("true"));
	}catch(Exception e){}
}
    
    /**
     * Returns the directory prefix that load_gui and save_gui join directly with "backup/gui.XML",
     * so the backup system property is expected to end with a separator. Example: a temporary path
     * on Windows is replaced by "./", giving "./backup/gui.XML".
     */
    public String getBackupLocation() {
        String backupLocation = System.getProperty("branevik.backup");
        // A backup path that contains "BraneVik_temp" is replaced. On OS X it becomes the
        // Application Support folder, prefixed with "~" if that folder is missing; on other
        // systems it becomes the working directory.
        if (backupLocation.indexOf("BraneVik_temp")>=0){
            if(Common.machine_is_x()){
                backupLocation = "/Library/Application Support/BraneVik/";
                if (!(new File(backupLocation)).exists())
                backupLocation = "~" + backupLocation;
            }else{
                backupLocation = "./";
            }       	
        }
        Common.debug(2, "Loading GUI from:" + backupLocation + "backup/gui.xml");
        return backupLocation;
    }

	/**
	 * Copies the frame position and size, the three divider positions, the two tab indexes and the
	 * scroll checkbox into the shared gui Properties as strings, then writes the whole object to
	 * gui.XML with the root name "gui". Example: a frame at (120, 80) stores main_x "120" and
	 * main_y "80". Relies on load_gui having published the property, otherwise the first put
	 * throws.
	 */
	public void save_gui(){
		// Assumes load_gui has already published "branevik.gui". Write failures are ignored.
		Properties gui = (Properties)System.getProperties().get("branevik.gui");
		gui.put("main_x", "" + (int)this.getLocation().getX());
		gui.put("main_y", "" + (int)this.getLocation().getY());
		gui.put("main_width", "" + (int)this.getSize().getWidth());
		gui.put("main_height", "" + (int)this.getSize().getHeight());
		gui.put("server_split", "" + (int)server_split.getDividerLocation());
		gui.put("user_split", "" + (int)user_split.getDividerLocation());
		gui.put("recent_current_split", "" + (int)recent_current_split.getDividerLocation());
		gui.put("server_info_tabs", "" + (int)server_info_tabs.getSelectedIndex());
		gui.put("info_tabs", "" + (int)info_tabs.getSelectedIndex());
		// Stored as "true" or "false", which load_gui compares case-insensitively.
		gui.put("scroll_activity_cb", "" + (boolean)scroll_activity_cb.isSelected());
		try{
			common_code.writeXMLObject(getBackupLocation()
                    + "backup/gui.XML",
                    gui, "gui");
		}catch(Exception e){}
	}

	/**
	 * Installs the server's settings and info maps, shares them with ServerStatus, waits for the
	 * loaded flag, then sets up everything that needs real settings: registration, the
	 * manage-servers combo, the change log, reports, the Jobs tab and monitor-only trimming.
	 */
	public void setSettings(Properties server_settings, Properties server_info){
		this.server_settings = server_settings;
		this.server_info = server_info;
		// The identity checks make ServerStatus and this frame hold the very same objects, so a
		// change made through either is visible to both.
		if (ServerStatus.server_settings != server_settings)
			ServerStatus.server_settings = server_settings;
		if (ServerStatus.server_info != server_info)
			ServerStatus.server_info = server_info;
		// Blocks the calling thread, polling every 100 ms, until the server side sets the
		// "branevik.server_settings.loaded" system property. Both operands of this test are the
		// same check.
		while (!System.getProperties().getProperty("branevik.server_settings.loaded", "").equals("true") ||
          !System.getProperties().getProperty("branevik.server_settings.loaded", "").equals("true")){
			try{Thread.sleep(100);}catch(Exception e){}
		}

	  // Registration is re-applied from the stored name, email and code before updateAboutRegInfo
	  // reads the resulting limits.
	  common_code.register(SG("registration_name"), SG("registration_email"), SG("registration_code"));
     // A decoded registration name of NotMac ends the process after a dialog, before any
     // server-dependent GUI is set up.
     if (Common.url_decode(SG("registration_name")).equalsIgnoreCase("NotMac")){
         javax.swing.JOptionPane.showMessageDialog(this, "Your license does not allow for GUI access.");
         System.exit(0);
     }
     repaint(); Thread.yield();
		// Guarantees a Vector under manage_servers so populateManageServersComboBox and
		// admin_server_cmb_actionPerformed can cast it without a null check.
		if (server_settings.get("manage_servers") == null)
			server_settings.put("manage_servers", new Vector());
     // Index 0 is a blank entry meaning no server chosen; populateManageServersComboBox rebuilds
     // the list the same way.
     admin_server_cmb.addItem("");
     if (System.getProperties().get("branevik.remoteadmin_url") != null){
            admin_server_cmb.setEnabled( false );
            if (System.getProperties().get("branevik.remoteadmin_url").toString().indexOf("127.0.0.1") < 0){
                mainTabs.remove(OSXConfigPanel);
                if (installDaemon != null)
                    installDaemon.setEnabled(false);
                if (removeDaemon != null)
                    removeDaemon.setEnabled(false);
            }
     }else{
         populateManageServersComboBox();
     }

		// Default location for the change log is the home system property, overridden below when
		// the working directory has its own copy.
		String changesHome = System.getProperty("branevik.home");
		// changes.html is renamed to changes_new.html before it is displayed, so the change log
		// appears only once after an update. A copy in the working directory takes precedence over
		// branevik.home.
		if (new File("./changes.html").exists())
			changesHome = "./";
		if (new File(changesHome + "changes.html").exists()){
			new File(changesHome + "changes_new.html").delete();
			new File(changesHome + "changes.html").renameTo(new File(changesHome + "changes_new.html"));
     	ChangeLog cl = new ChangeLog();
			// If the file cannot be turned into a URL or displayed, the change log window is
			// hidden.
			try{cl.displayHTML(new File(changesHome + "changes_new.html").toURI().toURL().toExternalForm());}catch(Exception e){cl.setVisible(false);}
		}

		try{
			reports_panel_data.setInfo(server_settings, server_info);
  			// The "E" access value is the enterprise level; a null value skips the Jobs tab, and a
  			// non-numeric one throws and is logged at level 1.
  			String access = common_code.getRegistrationAccess("E", ServerStatus.SG("registration_code"));
        		if (access != null){
  				int enterpriseLevel = Integer.parseInt(access);
  				if (Common.V() >= 5 && enterpriseLevel > 0){
  					mainTabs.add(jobs, LOC.G("Jobs"));
  					jobs.setPrefs(server_settings);
  				}
  			}
		}catch(Exception e){Common.debug(1, e);}

	   	reports_panel_data.setVisible(true);
	   	updateAboutRegInfo();
        // Monitor-only mode strips every editing surface: the Reports, About, Jobs and OS X tabs,
        // the File menu, the users button, the server chooser and the version label. Removing a
        // tab that was never added does nothing.
        if (server_settings.getProperty("monitor_only", "false").equals("true")){
            mainTabs.remove(reports_panel);
            mainTabs.remove(about_panel);
            mainTabs.remove(jobs);
            if (OSXConfigPanel != null)
                mainTabs.remove(OSXConfigPanel);
            getMenuBar().remove(fileMenu);
            server_info_panel.remove(edit_users_groups_btn);
            getContentPane().remove(manage_servers_panel);
            status_panel.remove(version_label);
        }
	}

	/**
	 * Fills the three registration labels on the About tab from server_settings.
	 */
	public void updateAboutRegInfo(){
     // A max_max_users of exactly "5" is treated as unregistered; the second label then shows the
     // last-modified time of the users folder as the install date.
     if (SG("max_max_users").equals("5"))
     {
         regName_label.setText( LOC.G("Unregistered"));
         regEmail_label.setText( LOC.G("Installed on") + " : " + new java.util.Date(new File(System.getProperty("branevik.users")).lastModified()));
     }else{
         regName_label.setText( Common.url_decode(SG("registration_name")));
		regEmail_label.setText(SG("registration_email"));
     }
	 String max = SG("max_max_users");
	 // The value "32768" is displayed as "unlimited"; any other value, for example "25", is shown
	 // as is.
	 if (max.equals("32768"))
		max = "unlimited";
	 regUsers_label.setText( LOC.G("Maximum Concurrent Connections") + " : " + max);

	 try{
        // A positive enterprise level replaces the connection text entirely; a missing or
        // non-numeric access value makes parseInt throw NumberFormatException, which is swallowed,
        // so the connection text stays.
        int enterpriseLevel = Integer.parseInt(common_code.getRegistrationAccess("E", SG("registration_code")));
        if (enterpriseLevel > 0)
           regUsers_label.setText( LOC.G("Enterprise Level ") + enterpriseLevel);
     }catch(Exception e){}

	}

     public void populateManageServersComboBox(){
         admin_server_cmb.removeAllItems();
         admin_server_cmb.addItem("");
         Vector manage_vec = (Vector)server_settings.get("manage_servers");

         for( int x = 0; x < manage_vec.size(); x++ ){
             try{
									Properties p = (Properties)manage_vec.elementAt(x);
									String u = common_code.decode_pass(p.getProperty("url"));
									VFS_URL url = new VFS_URL(u, null);
									admin_server_cmb.addItem(url.getProtocol() + "://" + url.getUser() + ":**************@" + url.getIP() + ":" + url.getPort() + "/");
             }catch(Exception e){}
         }
     }

	/**
	 * Parses a server setting as an int, returning 0 when the key is missing or not a number; SG's
	 * null for a missing key makes parseInt throw, which lands in the same catch.
	 */
	public int IG(String data){
		int x = 0;
		try{
			x = Integer.parseInt(SG(data));
		}catch(Exception e){}
		return x;
	}

	/**
	 * Long counterpart of IG with the same fallback of 0.
	 */
	public long LG(String data){
		long x = 0;
		try{
			x = Long.parseLong(SG(data));
		}catch(Exception e){}
		return x;
	}

	/**
	 * Returns null for a missing key, so callers that dereference the result need the key to
	 * exist.
	 */
	public String SG(String data){
		return server_settings.getProperty(data);
	}
	/**
	 * Case-insensitive "true" test; a missing key makes SG return null and this throws
	 * NullPointerException, which is why startUpdateCheck tests SG for null first.
	 */
	public boolean BG(String data){
		return (SG(data).toLowerCase().equals("true"));
	}

	public Object OG(String data){
		return server_settings.get(data);
	}

	/**
	 * Unlike SG, returns "" for a missing key, so a label bound to an absent key shows blank
	 * instead of failing.
	 */
	public String siSG(String data){
		return server_info.getProperty(data, "");
	}
	/**
	 * Throws NumberFormatException for a missing key, since "" is not a number.
	 */
	public long siLG(String data){
		return Long.parseLong(siSG(data));
	}
	public Object siOG(String data){
		return server_info.get(data);
	}
	/**
	 * Unchecked casts; a value of another type throws ClassCastException here.
	 */
	public Vector siVG(String data){
		return (Vector)server_info.get(data);
	}
	public Properties siPG(String data){
		return (Properties)server_info.get(data);
	}
	public void siPUT(String key, Object val){
		server_info.put(key, val);
	}

	public String uiSG(String data){
		return user_info.getProperty(data, "");
	}
	public Object uiOG(String data){
		return user_info.get(data);
	}

	/**
	 * gui_settings holds per-pane render state; the saved window layout lives in the gui system
	 * property instead.
	 */
	public String giSG(String data){
		return gui_settings.getProperty(data, "");
	}
	/**
	 * Throws NumberFormatException for a missing key; update_component always sets the _size key
	 * before reading it.
	 */
	public long giLG(String data){
		return Long.parseLong(giSG(data));
	}
	public void giPUT(String key, Object val){
		gui_settings.put(key, val);
	}

  /**
   * Starts a named thread with no exit condition that calls update_gui, sleeping one second
   * between passes; it runs off the Swing event thread and lasts as long as the process.
   */
  public void start_gui_updater(){
		Thread t = new Thread(new Runnable(){
			 public void run(){
					while(true){
						 update_gui();
						 try{Thread.sleep(1000);}catch(Exception e){}
					}
			 }
		});
		t.setName("MainFrame:update_gui");
		t.start();
  }

	/**
	 * Quick-filter results for recent and current sessions; null means no filter. Written by the
	 * filter thread and read by update_gui, update_component and the kick and ban handlers, each
	 * of which prefers them over the server_info lists when present.
	 */
	Vector si_recent_user_list = null;
	Vector si_user_list = null;
	/**
	 * One refresh pass: rebuilds each session's display string, resolves user_info from the
	 * selected row, then walks the whole content pane through update_component. Any exception ends
	 * the pass silently and the next pass retries. The first call also closes the startup message
	 * window.
	 */
	public void update_gui(){
		try{
              if (admin_server_cmb != null && admin_server_cmb.getSize().getHeight() > 100){
                  populateManageServersComboBox();
              }
			// The filtered list replaces the full one while a quick filter is active, so the
			// selected index below refers to the rows actually shown.
			Vector v = (Vector)siOG("user_list");
			if (si_user_list != null)
				v = si_user_list;
			for( int x = 0; x < v.size(); x++ ){
				Properties p = (Properties)v.elementAt(x);

              p.put("display", p.getProperty("user_number") + "-" + p.getProperty("user_name") + "@" + p.getProperty("user_ip"));
			}
			try{
			// user_info follows the current-sessions selection; an out-of-range index is ignored
			// and the previous user_info kept.
			if (user_list.getSelectedIndex() >= 0)
				user_info = (Properties)v.elementAt(user_list.getSelectedIndex());
			}catch(Exception e){}

			v = (Vector)siOG("recent_user_list");
			if (si_recent_user_list != null)
				v = si_recent_user_list;
			for( int x = 0; x < v.size(); x++ ){
				Properties p = (Properties)v.elementAt(x);
              p.put("display", p.getProperty("user_number") + "-" + p.getProperty("user_name") + "@" + p.getProperty("user_ip"));
			}
			// While a filter is active this makes sure the filter thread exists; the call does
			// nothing once the thread is running.
			if (si_recent_user_list != null || si_user_list != null)
              quick_filter_field_keyReleased(null);

			try{
			// Checked after the current list, so a selection in recent sessions wins; the focus
			// handlers clear the other lists, so normally only one list holds a selection.
			if (recent_user_list.getSelectedIndex() >= 0)
				user_info = (Properties)v.elementAt(recent_user_list.getSelectedIndex());
			}catch(Exception e){}
			update_component(getContentPane());
		}catch(Exception e){}
     // Sits outside the try, so it runs even when the refresh above failed and the startup window
     // disappears on the very first pass.
     if (initMW != null){
         Thread.yield();
         initMW.setVisible( false );
         initMW.dispose();
         initMW = null;
     }
	}

    /**
     * Formats a raw value by the suffix of its key: _remaining as a duration, _loc, _sent,
     * _received, _length and _transfered as short byte sizes, and _speed as a rate. If the value
     * is not a long integer the parse throws, the catch swallows it and the string comes back
     * unchanged.
     */
    public String convertByteFormat(String key, String val){
        try{
            if (key.endsWith("_remaining"))
                val = Common.format_time(Long.parseLong(val));
            if (key.endsWith("_loc"))
                val = Common.format_bytes_short(Long.parseLong(val));
            if (key.endsWith("_sent"))
                val = Common.format_bytes_short(Long.parseLong(val));
            if (key.endsWith("_received"))
                val = Common.format_bytes_short(Long.parseLong(val));
            if (key.endsWith("_length"))
                val = Common.format_bytes_short(Long.parseLong(val));
            if (key.endsWith("_transfered"))
                val = Common.format_bytes_short(Long.parseLong(val));
            // Speeds arrive in KB per second: key current_upload_speed with value "4" becomes
            // format_bytes_short(4096) followed by "/sec".
            if (key.endsWith("_speed"))
                val = Common.format_bytes_short(Long.parseLong(val)*1024) + "/sec";
        }catch(Exception e){}
        return val;
    }

	/**
	 * Labels that carried a tooltip on their first visit, recorded so they are never blanked as
	 * data placeholders.
	 */
	Vector ignoreComponentList = new Vector();
	public JLabel jLabel2110 = new JLabel();
public JLabel concurrent_users = new JLabel();
public JLabel logged_in_users = new JLabel();
public JLabel jLabel2111 = new JLabel();
public JPanel jPanel11 = new JPanel();
public JTextField quick_filter_field = new JTextField();
public BorderLayout borderLayout12 = new BorderLayout();
   public TitledBorder titledBorder1;
public JPanel jPanel12 = new JPanel();
public BorderLayout borderLayout13 = new BorderLayout();
public JPanel aboutSpacer = new JPanel();
public JLabel thread_pool_available = new JLabel();
public JLabel jLabel2112 = new JLabel();
public JLabel jLabel2113 = new JLabel();
public JLabel thread_pool_busy = new JLabel();
	/**
	 * Recursive refresh keyed on component names. Children are visited before the component
	 * itself, which is then updated by type: labels, graphs, lists and text panes each look up
	 * their name in server_info, server_settings or user_info. Each call catches its own
	 * exceptions and logs them at level 3, so one failing component does not stop its siblings.
	 */
	public void update_component(java.awt.Component c){
		try{
			if (c instanceof java.awt.Container){
				java.awt.Container cc = (java.awt.Container)c;
				for( int x = 0; x < cc.getComponentCount(); x++ ){
					update_component(cc.getComponent(x));
				}
			}

			if (c instanceof javax.swing.JLabel){
				javax.swing.JLabel cc = (javax.swing.JLabel)c;
				// The name is null only on the first visit, when the placeholder text becomes the
				// permanent name; later passes skip this block.
				if (cc.getName() == null){
					cc.setName(cc.getText());
                         if (cc.getToolTipText() == null || cc.getToolTipText().equals("")){
                             if (ignoreComponentList.indexOf(cc) < 0){
                                 // An untooltipped label whose name has no colon after its first
                                 // character is a data placeholder and is blanked until data
                                 // arrives: "total_logins" is blanked, "Sent :" is kept.
                                 if (cc.getName().indexOf(":") <= 0){
                                     cc.setText("");
                                 }
                             }
                         }else{
                             ignoreComponentList.addElement(cc);
                             // Once the label is recorded as a caption the "." tooltip is dropped,
                             // so no empty tip pops up.
                             if (cc.getToolTipText().equals("."))
                                 cc.setToolTipText(null);
                         }
				}

                    if (cc.getName().endsWith("_graph")){
                        // swap the placeholder label for a live graph
                        Container parent = cc.getParent();
                        for( int x = 0; x < parent.getComponentCount(); x++ ){
                            if (parent.getComponent(x) == cc){
                                // The graph's name drops the _graph suffix, so
                                // current_upload_speed_graph becomes current_upload_speed and
                                // binds to that speed value. Adding the graph at the label's index
                                // before removing the label keeps the parent's component count
                                // unchanged for the loop walking it, and reassigning c lets the
                                // graph branch below update it in this same pass.
                                GraphingObject gg = new GraphingObject("");
                                gg.setName(cc.getName().substring(0,cc.getName().lastIndexOf("_")));
                                gg.setToolTipText(cc.getToolTipText());
                                gg.setVisible(true);
                                gg.setPreferredSize(cc.getPreferredSize());
                                gg.setSize(cc.getSize());
                                gg.bg_color = cc.getBackground();
                                gg.fg_color = cc.getForeground();
                                parent.add(gg, x);
                                parent.remove(cc);
                                parent.repaint();
                                c = gg;
                                break;
                            }
                        }
                    }else if (server_info.containsKey(cc.getName())){
					cc.setText(convertByteFormat(cc.getName(),siSG(cc.getName())));
				}else if (server_settings.containsKey(cc.getName())){
					cc.setText(convertByteFormat( cc.getName(),SG(cc.getName())));
				}else if (user_info.containsKey(cc.getName())){
					cc.setText(convertByteFormat( cc.getName(),uiSG(cc.getName())));
				}else{
					// Last resort strips a user_ prefix, so user_current_dir is looked up as
					// current_dir in user_info; if neither form is found the label keeps its text.
					String val = cc.getName();
					if (val.startsWith("user_"))
						val = val.substring(5);
					if (user_info.containsKey(val)){
							val = convertByteFormat( val,uiSG(val));
							cc.setText(val);
					}
				}
			}
			if (c instanceof branevik.handlers.GraphingObject){
				branevik.handlers.GraphingObject cc = (branevik.handlers.GraphingObject)c;

				if (server_info.containsKey(cc.getName())){
					cc.setText(convertByteFormat( cc.getName(), siSG(cc.getName())));
				}else if (server_settings.containsKey(cc.getName())){
					cc.setText(convertByteFormat( cc.getName(), SG(cc.getName())));
				}else if (user_info.containsKey(cc.getName())){
					cc.setText(convertByteFormat( cc.getName(), uiSG(cc.getName())));
				}else{
					String val = cc.getName();
					if (val.startsWith("user_"))
						val = val.substring(5);
					if (user_info.containsKey(val)){
							val = convertByteFormat( val, uiSG(val));
							cc.setText(val);
					}
				}
                    // Graphs take a plain integer: the text is cut at the first space, then at the
                    // first dot, so "12.7 MB/sec" is plotted as 12 with its unit dropped.
                    String val = cc.getText();
					if (val.indexOf(" ")>=0)
						val = val.substring(0,val.indexOf(" "));
					if (val.indexOf(".")>=0)
						val = val.substring(0,val.indexOf("."));
					cc.add(val);
                    if (cc.getSize().getWidth() != cc.obj_width || cc.getSize().getHeight() != cc.obj_height){
                         cc.reset();
                    }
			}

			if (c instanceof javax.swing.JList){
				javax.swing.JList cc = (javax.swing.JList)c;
				// Only named lists bound to a key are refreshed; later matches override earlier
				// ones, so user_info wins over server_info and server_settings, and an active
				// quick filter overrides all three for the two session lists.
				if (cc.getName() != null && (server_settings.containsKey(cc.getName()) || server_info.containsKey(cc.getName()) || user_info.containsKey(cc.getName()))){
					Vector v = null;
					if (server_settings.containsKey(cc.getName()))
						v = (Vector)OG(cc.getName());
					if (server_info.containsKey(cc.getName()))
						v = (Vector)siOG(cc.getName());
					if (user_info.containsKey(cc.getName()))
						v = (Vector)uiOG(cc.getName());
					if (cc.getName().equals("user_list") && si_user_list != null)
						v = si_user_list;
					if (cc.getName().equals("recent_user_list") && si_recent_user_list != null)
						v = si_recent_user_list;
					// The clone fixes the set of rows for this pass even if the source vector
					// changes on another thread.
					v = (Vector)v.clone();

                    // If the model is not a DefaultListModel the cast throws and a fresh
                    // DefaultListModel is installed, so the casts below always succeed.
                    try{((javax.swing.DefaultListModel)cc.getModel()).elements();
                    }catch(Exception e){cc.setModel(new javax.swing.DefaultListModel());}

					Object selectedItem = cc.getSelectedValue();
                    Object firstItem = null;
                    if(((javax.swing.DefaultListModel)cc.getModel()).getSize() > 1)
                         firstItem = ((javax.swing.DefaultListModel)cc.getModel()).get(0);
					synchronized(cc){
                         // The model is resized in place: surplus rows are removed from the front,
                         // missing rows are added as blanks, then every row is overwritten from
                         // the vector. Example: 5 rows and a 3-element vector remove rows 0 and 1,
                         // then set rows 2, 1 and 0 from the vector.
                         while(cc.getModel().getSize() > v.size()){
							((javax.swing.DefaultListModel)cc.getModel()).removeElementAt(0);
						}
						synchronized( cc.getModel() ){
							while(cc.getModel().getSize() < v.size()){
                              ((javax.swing.DefaultListModel)cc.getModel()).addElement("");
							}
							for( int x = v.size() - 1; x >= 0; x-- ){
								Object o = v.elementAt(x);
								if (v.elementAt(x) instanceof Properties){
									// Properties rows show the display string built in update_gui;
									// any other element is shown as is.
									o = ((Properties)v.elementAt(x)).getProperty("display", "");
								}
								((javax.swing.DefaultListModel)cc.getModel()).setElementAt(o, x);
							}
							// The selection is restored by value with scrolling, so it follows a
							// row whose display text stayed the same even if its position moved.
							if (selectedItem != null)
								cc.setSelectedValue(selectedItem, true);
						}
					}
				}
			}

			if (c instanceof javax.swing.JTextPane){
				javax.swing.JTextPane cc = (javax.swing.JTextPane)c;

	   // Three monospaced 12-point styles are rebuilt on every pass: black for ordinary lines,
	   // dark green and dark red for highlighted ones; sc also becomes the StyleContext of any new
	   // document created below.
	   StyleContext sc = new StyleContext();
	   sc.getStyle(StyleContext.DEFAULT_STYLE);
	   Style normal = sc.addStyle("ConstantWidth", null);
	   StyleConstants.setFontFamily(normal, "monospaced");
	   StyleConstants.setForeground(normal, Color.black);
	   StyleConstants.setFontSize(normal, 12);
	   Style green_normal = sc.addStyle("ConstantWidth", null);
	   StyleConstants.setFontFamily(green_normal, "monospaced");
	   StyleConstants.setForeground(green_normal, Color.green.darker().darker().darker());
	   StyleConstants.setFontSize(green_normal, 12);
	   Style red_normal = sc.addStyle("ConstantWidth", null);
	   StyleConstants.setFontFamily(red_normal, "monospaced");
	   StyleConstants.setForeground(red_normal, Color.RED.darker().darker().darker());
	   StyleConstants.setFontSize(red_normal, 12);

				if (server_settings.containsKey(cc.getName()) || server_info.containsKey(cc.getName()) || user_info.containsKey(cc.getName())){
					Vector v = null;
					if (server_settings.containsKey(cc.getName()))
						v = (Vector)OG(cc.getName());
					if (server_info.containsKey(cc.getName()))
						v = (Vector)siOG(cc.getName());
					if (user_info.containsKey(cc.getName()))
						v = (Vector)uiOG(cc.getName());

					// The server log is fed from the server_log_add queue, removing each entry as
					// it is inserted so no line is shown twice; the vector found in v is not used
					// for this pane, and the method returns after this block.
					if (cc.getName().equals("server_log")){
						Vector add = (Vector)server_info.get("server_log_add");

				StyledDocument doc = cc.getStyledDocument();
						while(add.size() > 0){
							String s = add.remove(0).toString() + "\r\n";
 				int doc_len = doc.getLength();
			 	try{ doc.insertString(doc_len, s, null); }catch(Exception e) {}
							// Colour rule, shared with the user log below: "] WROTE" or the
							// Disconnected text anywhere after the first character makes a line
							// red; otherwise "] READ" or the Accepting text makes it green;
							// everything else is black.
							if(s.indexOf("] WROTE") > 0 || s.indexOf(LOC.G("Disconnected")) > 0) {
			 					doc.setCharacterAttributes(doc_len, s.length(), red_normal, false);
							}
			 				else if(s.indexOf("] READ") > 0 || s.indexOf(LOC.G("Accepting")) > 0) {
			 					doc.setCharacterAttributes(doc_len, s.length(), green_normal, false);
			 				}
							else{
			 					doc.setCharacterAttributes(doc_len, s.length(), normal, false);
							}
				}
				if (cc.getName().equals("server_log") && scroll_activity_cb.isSelected()){
					Thread.sleep(10);
					Thread.yield();
					server_log_pane.getVerticalScrollBar().setValue(server_log_pane.getVerticalScrollBar().getMaximum());
					server_log_pane.repaint();
				}
				// trim the log to the configured buffer size
				int diff = doc.getLength() - ServerStatus.IG("log_buffer") * 160;
				// Example: with log_buffer 500 the cap is 80000 characters, so a document of 83500
				// characters loses its first 3500.
				if (diff > 0){
				try{
				doc.remove( 0, diff	);
				}catch(Exception e){}
					}
						return;
					}
					// Remote admin with a newly selected session: the pane gets an empty document,
					// and when live_user_log is off the log is fetched once with a getUserLog
					// command, polling its complete flag every 10 ms for at most 1000 tries, about
					// 10 seconds; the returned user_log vector replaces v.
					if (cc.getName().equals("user_log") && System.getProperties().get("branevik.remoteadmin_url") != null && !last_user_number.equals(user_info.getProperty("user_number", "0"))){
                        last_user_number = user_info.getProperty("user_number", "0");
						giPUT( cc.getName() + "_size", "0");
						cc.setStyledDocument(new DefaultStyledDocument(sc));
						if (server_settings.getProperty("live_user_log", "true").equals("false")){
							try{
								Properties p = new Properties();
								p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
								p.put("type", "method_return");
								p.put("user_id", user_info.getProperty("id", "0"));
								p.put("user_log", new Vector());
								Common.addCommand("getUserLog", p);
								int loops = 0;
								while(p.getProperty("complete", "false").equals("false") && loops++ < 1000)
									Thread.sleep(10);
								v = (Vector)p.get("user_log");
							}catch(Exception ee){Common.debug(1, ee);}
						}
					}else if (cc.getName().equals("user_log") && System.getProperties().get("branevik.remoteadmin_url") != null && server_settings.getProperty("live_user_log", "true").equals("false"))
						return;
				StyledDocument doc = cc.getStyledDocument();
					if (cc.getName().equals("user_log")){
						if (v.size() > 0){
							// A different first line means the vector now holds another log or has
							// rolled over, so the rendered count drops to 0 and the pane is
							// cleared.
							if (!giSG( cc.getName() + "_line0").equals(v.elementAt(0).toString())){
								gui_settings.put( cc.getName() + "_size", "0");
								try{doc.remove( 0, doc.getLength());}catch(Exception e){}
							}
							giPUT( cc.getName() + "_line0", v.elementAt(0));
						}
						// A different user number also forces the rendered count back to 0, so the
						// whole log is drawn for the new session.
						if (!last_user_number.equals(user_info.getProperty("user_number", "0"))){
							gui_settings.put( cc.getName() + "_size", "0");
							last_user_number = user_info.getProperty("user_number", "0");
						}
					}
					// First time this pane is seen: it starts from an empty document built on sc
					// and a rendered count of 0.
					if (!gui_settings.containsKey( cc.getName() + "_size") ){
						giPUT( cc.getName() + "_size", "0");
						cc.setStyledDocument(new DefaultStyledDocument(sc));
					}

					v = (Vector)v.clone();
					int v_size = v.size();
				doc = cc.getStyledDocument();
					int i = v_size - (int)giLG( cc.getName() + "_size");
					int lineCount = 0;
					if (doc.getProperty("lineCount") != null)
						lineCount = Integer.parseInt(doc.getProperty("lineCount").toString());
					if (v_size < i || lineCount > v_size){
				try{
				doc.remove( 0, doc.getLength());
                    }catch(Exception e){}
						i = v_size;
					}
					for( int x = v_size - i; x < v_size; x++ ){
						String s = v.elementAt(x).toString() + "\r\n";
					int doc_len = doc.getLength();
					try{ doc.insertString(doc_len, s, null); }catch(Exception e) {}
						if(s.indexOf("] WROTE") > 0 || s.indexOf(LOC.G("Disconnected")) > 0) {
							doc.setCharacterAttributes(doc_len, s.length(), red_normal, false);
						}
						else if(s.indexOf("] READ") > 0 || s.indexOf(LOC.G("Accepting")) > 0) {
							doc.setCharacterAttributes(doc_len, s.length(), green_normal, false);
						}
						else{
							doc.setCharacterAttributes(doc_len, s.length(), normal, false);
						}
					}
					// trim the user log to its buffer size (KB)
					int over = doc.getLength() - ServerStatus.IG("user_log_buffer") * 1024;
					// Applies only to user_log and only when user_log_buffer is positive; with 64
					// the cap is 65536 characters and anything older at the front is cut.
					if (cc.getName().equals("user_log") && ServerStatus.IG("user_log_buffer") > 0 && over > 0){
					try{ doc.remove(0, over); }catch(Exception e){}
					}
					// Both the document's lineCount and the _size key record how many vector lines
					// are rendered, which the next pass compares against.
					doc.putProperty("lineCount", "" + v_size);
					giPUT( cc.getName() + "_size", "" + v_size);
				}
			}
		}catch(Exception e){Common.debug(3, e);}
	}

	/**
	 * Queues the command; nothing here waits for the server to act on it.
	 */
	public void start_all_servers(){
		Common.addCommand("start_all_servers");
	}
	/**
	 * With silent true no dialog appears and input_value stays 0, which equals
	 * JOptionPane.YES_OPTION, so the command is sent.
	 */
	public void stop_all_servers(boolean silent){
		int input_value = 0;
		if (!silent)
			input_value = javax.swing.JOptionPane.showConfirmDialog(null, LOC.G("Are you sure you want to stop all servers?"),
				LOC.G("Stop Servers?"), javax.swing.JOptionPane.YES_NO_OPTION);

		if (input_value == JOptionPane.YES_OPTION){
			Common.addCommand("stop_all_servers");
		}
	}
	/**
	 * Only stop asks for confirmation; for start input_value stays 0, equal to YES_OPTION. The
	 * server is identified by its row index in server_list, sent as a string.
	 */
	public void server_item_action(String action){
		if (server_list.getSelectedIndex() >= 0){
			int input_value = 0;
			if (action.equals("stop"))
				input_value = javax.swing.JOptionPane.showConfirmDialog(null, LOC.G("Are you sure you want to stop this server?"),
				LOC.G("Stop Server?"), javax.swing.JOptionPane.YES_NO_OPTION);

			if (input_value == JOptionPane.YES_OPTION){
				Properties p = new Properties();
				p.put("action", action);
				p.put("id", "" + server_list.getSelectedIndex());
				Common.addCommand("server_item_action", p);
			}
		}
	}
	void server_list_valueChanged(ListSelectionEvent e) {
	}
	/**
	 * Each focus handler clears the other two lists so at most one list holds a selection, which
	 * update_gui relies on when choosing user_info, then refreshes at once.
	 */
	void server_list_focusGained(FocusEvent e) {
		user_list.clearSelection();
		recent_user_list.clearSelection();
		update_gui();
	}
	void user_list_focusGained(FocusEvent e) {
		server_list.clearSelection();
		recent_user_list.clearSelection();
		update_gui();
	}
	void recent_user_list_focusGained(FocusEvent e) {
		user_list.clearSelection();
		server_list.clearSelection();
		update_gui();
	}
	/**
	 * Selection changes refresh immediately instead of waiting for the next timer pass.
	 */
	void recent_user_list_valueChanged(ListSelectionEvent e) {
		update_gui();
	}
	void user_list_valueChanged(ListSelectionEvent e) {
		update_gui();
	}
	/**
	 * Creates a new Preferences window on every call, with fresh defaults and the live
	 * server_settings and server_info. Its position comes from preferences_x and preferences_y in
	 * the gui system property, so load_gui must have run; a missing value throws out of this
	 * method.
	 */
	public void show_preferences(){
		Properties default_settings = new Properties();
		common_code.set_defaults(default_settings);
		preferences_frame = new Preferences(this, server_settings, default_settings, this.server_info);
        try{
            preferences_frame.jbInit();
        }catch(Exception e){Common.debug(1,e);}
		preferences_frame.setLocation(new Point(Integer.parseInt(
      ((Properties)System.getProperties().get("branevik.gui")).getProperty("preferences_x")),
      Integer.parseInt(((Properties)System.getProperties().get("branevik.gui")).getProperty("preferences_y"))) );
		preferences_frame.init();
		preferences_frame.refresh_items();

		// An optional hook object stored as a system property can veto showing the window: its
		// no-argument loadPreferences is called by reflection, and a Boolean false return stops
		// here. Any reflection failure is printed and the window is shown anyway.
		Object preferences_hook = System.getProperties().get("branevik.preferences_hook");
		if (preferences_hook != null){
			try{
				java.lang.reflect.Method loadPreferences = preferences_hook.getClass().getMethod("loadPreferences", null);
				Boolean ok = (Boolean)loadPreferences.invoke(preferences_hook, null);
				if (!ok)
					return;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		preferences_frame.setVisible(true);
	}
	/**
	 * Keeps a single TempAccounts window and rebuilds its list each time it is shown.
	 */
	public void show_temp_accounts(){
		if (temp_accounts == null)
			temp_accounts = new TempAccounts();
		temp_accounts.buildTempAccountList();
		temp_accounts.setVisible(true);
	}
	/**
	 * Opens the users and groups editor for a server group, asking for one when loadItem is null.
	 * The loop retries every 500 ms while pickServerGroup throws NullPointerException, then either
	 * opens the editor on a background thread, stops on "CANCELLED", or, for a null choice, tries
	 * to adopt an existing user folder.
	 */
	public void show_user_manager(String loadItem){

		while(true){
               try{
	               if (loadItem == null)
	    				loadItem = ServerStatus.pickServerGroup(MainFrame.this);
               }catch(NullPointerException e1){
                    try{Thread.sleep(500);continue;}catch(Exception e){continue;}
               }
	        	// The opener thread does the slow loading; this thread waits at most one second
	        	// for it and then returns, so user_manager may still be null or loading when the
	        	// method returns.
	        	if((loadItem != null && !loadItem.equals("CANCELLED"))){
	           		final MessageWindow mw = new MessageWindow(LOC.G("Loading Users & Groups..."), true);
	    				class opener implements Runnable {
	    					String loadItem = null;
	    					MessageWindow mw = null;
	    					public opener(String loadItem, MessageWindow mw){
	    						this.loadItem = loadItem;
	    						this.mw = mw;
	    					}

	    					public void run(){
	    						// The editor is created once and reused: UserManager5 for version
	    						// 5 and above, otherwise UserManager followed by initGui.
	    						if (user_manager == null){
	    							if (Common.V() >= 5)
	    								user_manager = new UserManager5();
	    							else{
	    								user_manager = new UserManager(server_settings, server_info);
	    								user_manager.initGui();
	    							}
	    						}
	    						// In remote admin mode it waits until the loaded_users system
	    						// property is no longer "false", updating the count of listed
	    						// entries every 100 ms.
	    						while(System.getProperties().get("branevik.remoteadmin_url") != null && System.getProperties().getProperty("branevik.loaded_users", "false").equals("false")){
	    							mw.status.setText(LOC.G("Loading Users & Groups...") + "(" + user_manager.current_user_group_listing.size() + ")");
	        						mw.repaint();
	        						try{Thread.sleep(100);}catch(Exception e){}
	                    }
	    						try{
	    							user_manager.load_user_tree(this.loadItem);
	    						}catch(Exception e){Common.debug(1, e);}
	                   // Version 4 editors also refresh their user and group list after the tree
	                   // loads.
	                   if (Common.V() == 4){
	    							try{
	    								user_manager.refresh_user_group_list();
	                       }catch(Exception e){Common.debug(2, e);}
	    						}
	    						user_manager.setVisible(true);
	    						// The current server_settings is handed over on every open, since
	    						// setSettings can replace the object between opens.
	    						user_manager.server_settings = server_settings;
	    						user_manager.setVisible(true);
	       					if (mw != null)
	       						mw.dispose();

	    					}
	    				}
	    				Thread t = new Thread(new opener(loadItem, mw));
	    				t.start();

  						try{t.join(1000);}catch(Exception e1){}
  						break;
	          }
	        	else if( loadItem != null &&  loadItem.equals("CANCELLED"))
	        		break;
	        	else{
	        		// Fallback when no group was picked: the first server_list entry has its
	        		// linkedServer cleared. Vector.clone copies only references, so this change
	        		// lands on the shared Properties inside server_settings.
	        		Vector the_list = (Vector)((Vector)ServerStatus.server_settings.get("server_list")).clone();
	        		Properties server_item = (Properties)the_list.elementAt(0);
	      	    	server_item.put("linkedServer", "");
	        		// The first directory found in the users folder is renamed to ip_port of that
	        		// server, for example lookup_21, and the method starts over so the renamed
	        		// folder can be picked; with no subdirectory a message is shown instead.
	        		String[] folders = new File(System.getProperty("branevik.users") + "/").list();
	        		for(int x=0;x<folders.length;x++){
	        			if (new File(System.getProperty("branevik.users") + "/" + folders[x]).isDirectory()){
	        				new File(System.getProperty("branevik.users") + "/" + folders[x]).renameTo(
	        						new File(System.getProperty("branevik.users") + "/" + server_item.getProperty("ip") + "_" + server_item.getProperty("port")));
	        				show_user_manager(null);
	        				return;
	        			}
	        		}
	        		javax.swing.JOptionPane.showMessageDialog(this, LOC.G("No servers with a coresponding user folder could be found."));
	        		break;
	        	}
		}
	}

	/**
	 * Shuts down after an optional confirmation: nothing happens while users are syncing, and
	 * remote admin mode forces silent. After saving the layout and closing the user editor, a
	 * background thread hides the frame, sends the current settings, then either saves and quits
	 * the local server or closes the remote admin link, waits for the command queue to drain, and
	 * exits unless running in web-browser mode.
	 */
	public void quit_server(boolean silent){
		if (System.getProperties().getProperty("branevik.syncing_users", "false").equals("true"))
			return;

		int input_value = 0;
		if (System.getProperties().get("branevik.remoteadmin_url") != null)
			silent = true;

		// input_value starts at 0, equal to YES_OPTION, so a silent call proceeds without a
		// dialog.
		if (!silent)
			input_value = javax.swing.JOptionPane.showConfirmDialog(null, LOC.G("Are you sure you want to quit " + LOC.G("BraneVik") + "?"),
				LOC.G("Quit?"), javax.swing.JOptionPane.YES_NO_OPTION);

		if (input_value == javax.swing.JOptionPane.YES_OPTION){
			save_gui();
			if (user_manager != null && user_manager.isVisible())
				user_manager.thisWindowClosing(null);
			Runnable r = new Runnable(){
				public void run(){
					MessageWindow mw = new MessageWindow(LOC.G("Synchronizing...(3 minute max)"), false);
					setVisible(false);
					try{
						Properties p = new Properties();
						p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
						p.put("complete", "false");
						p.put("data", server_settings);
						Common.addCommand("setSettings", p);

						// Local mode queues save settings, save stats and quit, then sleeps 300000
						// ms, five minutes, before checking the queue.
						if (System.getProperties().get("branevik.remoteadmin_url") == null){
							Common.addCommand("save_server_settings");
							Common.addCommand("save_stats");
							Common.addCommand("quit_server");
							Thread.sleep(300000);
						}else{
							Common.addCommand("close_remote_admin");
						}
						int loops = 0;
						// Polls once a second while commands remain queued and the remote
						// connection is up; in remote admin mode it gives up after more than 180
						// polls, about three minutes.
						while (((Vector)System.getProperties().get("branevik.commands")).size() > 0 && RemoteAdminServerGet.connected){
							Thread.sleep(1000);
							if (loops++ > 180 && System.getProperties().get("branevik.remoteadmin_url") != null)
								break;
						}
						if (System.getProperties().get("branevik.remoteadmin_url") == null)
							Thread.sleep(1000);
					}catch(Exception e){}
					// A web-browser instance keeps the process alive and only hides the message
					// window.
					if (!System.getProperties().getProperty("branevik.remote.wwwbrowser","").equals("true")){
     					System.exit(0);
					}else{
						mw.setVisible(false);
					}
				}
			};
			new Thread(r).start();
		}
	}

  /**
   * Restores a prefs backup chosen by the user. It lists files in the backup folder whose names
   * start with PREFS and end with .XML, ignoring case, labels each with its modification time in
   * MM/dd/yy HH:mm:ss form, stops all servers silently, copies the chosen file over prefs.XML,
   * waits five seconds and starts all servers. Any exception is logged at level 0 and shown in a
   * dialog.
   */
  public void restorePrefs(){
      try{
          File f = new File(System.getProperty("branevik.backup") + "backup/");
          File[] fileList = f.listFiles();
          if (fileList != null){
              Vector files = new Vector();
              for(int x=0;x<fileList.length;x++){
                  if (fileList[x].isFile() && fileList[x].getName().toUpperCase().startsWith("PREFS") && fileList[x].getName().toUpperCase().endsWith(".XML"))
                      files.addElement(fileList[x]);
              }
              if (files.size() == 0){
                  JOptionPane.showMessageDialog(this, "No backup prefs.XML files found in:" + f.getCanonicalPath());
                  return;
              }
              // nameLookup holds the same labels in the same order as files, so the chosen label's
              // index picks the matching File.
              Vector nameLookup = new Vector();
              Object[] possibleValues = new Object[files.size()];
              SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
              for(int x=0;x<files.size();x++){
              	  File f2 = (File)files.elementAt(x);
                  possibleValues[x] = f2.getName() + "  " + sdf.format(new Date(f2.lastModified()));
                  nameLookup.addElement(possibleValues[x]);
              }
              Object selectedValue = JOptionPane.showInputDialog(
                          this, LOC.G("Pick a backup to use:"),
                          LOC.G("Pick A Backup"),
                          JOptionPane.INFORMATION_MESSAGE, null, possibleValues, null);
              if (selectedValue != null){
                  File restorePrefs = (File)files.elementAt(nameLookup.indexOf(selectedValue));
                  stop_all_servers(true);
                  Common.copy(restorePrefs.getCanonicalPath(), new File(System.getProperty("branevik.prefs") + "prefs.XML").getCanonicalPath(), true);
                  JOptionPane.showMessageDialog(this, "Please wait 5 seconds while restoring prefs...");
                  Thread.sleep(5000);
                  start_all_servers();
                  JOptionPane.showMessageDialog(this, "Preferences have been restored.");
              }
          }
          else
              JOptionPane.showMessageDialog(this, "Backup folder not found at:" + f.getCanonicalPath());
      }catch(Exception e){Common.debug(0, e);
          JOptionPane.showMessageDialog(this, e.toString());
      }
  }

	/**
	 * Imports users from another format into the folder of a chosen server, closing the open user
	 * editor first. The chosen label is compared against freshly translated LOC.G strings, so the
	 * options array and each comparison must use identical text. After a completed choice the
	 * users editor is reopened; cancelling a file chooser returns before that.
	 */
	public void importUsers(){

		if (user_manager != null && user_manager.isVisible())
			user_manager.thisWindowClosing(null);
		Properties server_item = common_code.pickAServer((Vector)OG("server_list"),
			LOC.G("Choose a server to import the users into") + ":", "FTP,FTPS,HTTP,HTTPS,SFTP,", (Common.V() >= 5), this);
		String user_path = "";
		if( server_item != null ){
			user_path = server_item.getProperty("ip") + "_" + server_item.getProperty("port") + "/";
        if( ! server_item.getProperty("linkedServer","").toUpperCase().equals("") )
          user_path = server_item.getProperty("linkedServer","") + "/";
			// The target folder is created under the users path before any import writes into it.
			new File(System.getProperty("branevik.users") + user_path).mkdirs();
            Common.updateOSXInfo(System.getProperty("branevik.users") + user_path);
			Object[] possibleValues = {
					LOC.G("Import " + LOC.G("BraneVik") + "3 Users..."),
					LOC.G("Import Folders As Users..."),
					LOC.G("Import Mac OS X Users..."),
					LOC.G("Import Serv-U Users..."),
				    LOC.G("Import BulletProof Users..."),
				    LOC.G("Import Rumpus Users..."),
					LOC.G("Import ProFTPD Users..."),
					LOC.G("Import ProFTPD Groups..."),
					LOC.G("Import Tab Delimited Text...")
				};
			Object selectedValue = JOptionPane.showInputDialog(
					this,	LOC.G("Choose the type you are importing") + ":",
					LOC.G("Import Users..."),
					JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			if (selectedValue != null){
			String the_result = (String)selectedValue;
			// This first test is a separate if and the remaining options form one else-if chain;
			// each label matches exactly one branch.
			if( the_result.equals( LOC.G("Import " + LOC.G("BraneVik") + "3 Users...") ) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please pick your " + LOC.G("BraneVik") + "3 folder.") , LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
                d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                d.setCurrentDirectory(new File("./"));
                d.setApproveButtonText(LOC.G("Pick"));
                d.setFileFilter(null);
                int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
				common_code.ConvertBraneVik3Users(the_dir, user_path, SG("password_encryption"), "");
				JOptionPane.showMessageDialog( this, LOC.G("Done!") + "\r\n" +  LOC.G("Users have been imported."), LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
			}
			if( the_result.equals(LOC.G("Import Folders As Users...") ) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please pick a folder that you want to make into home directories (the folder will not be altered).") , "Please note!", JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
                d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                d.setCurrentDirectory(new File("./"));
                d.setApproveButtonText(LOC.G("Pick"));
                d.setFileFilter(null);
                int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
				 common_code.ConvertFolderUsers(the_dir, user_path);
				JOptionPane.showMessageDialog( this, LOC.G("Done!") + "\r\n" +  LOC.G("$FINISHED_IMPORT_FOLDERS_TEXT"), LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
			}
			else if( the_result.equals( LOC.G("Import Mac OS X Users...") ) ){
				 common_code.ConvertOSXUsers(user_path);
				JOptionPane.showMessageDialog( this, LOC.G("Done!") + "\r\n" +  LOC.G("$FINISHED_IMPORT_OSX_TEXT"), LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
			}
			else if (the_result.equals(LOC.G("Import Serv-U Users...")) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please pick your Serve-U .ini file."), LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
				d.setCurrentDirectory(new File("./"));
				d.setApproveButtonText(LOC.G("Pick"));
				d.setFileFilter(null);
				int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
                if (the_dir.indexOf("\\") >= 0){
                    the_dir = the_dir.replace('\\','/');
                    if (the_dir.charAt(1) == ':')
                        the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if (the_dir.endsWith("//"))
                        the_dir= the_dir.substring(0,the_dir.length()-1);
                }
				if (!the_dir.equals("")){
					common_code.ConvertServUUsers(the_dir, user_path);
					JOptionPane.showMessageDialog( this, LOC.G("Done!") + "\r\n" +  LOC.G("") + "$FINISHED_IMPORT_SERVE_U_TEXT", LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				}
			}
			else if (the_result.equals(LOC.G("Import BulletProof Users...")) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please pick your BulletProof .ini file."), LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
				d.setCurrentDirectory(new File("./"));
				d.setApproveButtonText(LOC.G("Pick"));
				d.setFileFilter(null);
				int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
                if (the_dir.indexOf("\\") >= 0){
                    the_dir = the_dir.replace('\\','/');
                    if (the_dir.charAt(1) == ':')
                        the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if (the_dir.endsWith("//"))
                        the_dir= the_dir.substring(0,the_dir.length()-1);
                }
				if (!the_dir.equals("")){
					common_code.ConvertBPFTPsers(the_dir, user_path);
					JOptionPane.showMessageDialog( this, LOC.G("Done!") + "\r\n" +  LOC.G("") + "$FINISHED_IMPORT_SERVE_U_TEXT", LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				}
			}
			else if( the_result.equals(LOC.G("Import Tab Delimited Text...") ) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please select your text file.\r\nFormat is:user<tab>pass<tab>/home/folder/<tab>permissions<tab>email<tab>firstname<tab>lastname<tab>groupname") , LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
				d.setCurrentDirectory(new File("./"));
				d.setApproveButtonText(LOC.G("Pick"));
				d.setFileFilter(null);
				int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
                if (the_dir.indexOf("\\") >= 0){
                    the_dir = the_dir.replace('\\','/');
                    if (the_dir.charAt(1) == ':')
                        the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if (the_dir.endsWith("//"))
                        the_dir= the_dir.substring(0,the_dir.length()-1);
                }
				if (!the_dir.equals("")){
					common_code.convertTabDelimited(the_dir, user_path);
					JOptionPane.showMessageDialog( this, LOC.G("Done!"), LOC.G("Please Note!"), JOptionPane.ERROR_MESSAGE );
				}
			}
			else if( the_result.equals(LOC.G("Import ProFTPD Users...") ) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please pick your passwd data file.") , LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
				d.setCurrentDirectory(new File("./"));
				d.setApproveButtonText(LOC.G("Pick"));
				d.setFileFilter(null);
				int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
                if (the_dir.indexOf("\\") >= 0){
                    the_dir = the_dir.replace('\\','/');
                    if (the_dir.charAt(1) == ':')
                        the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if (the_dir.endsWith("//"))
                        the_dir= the_dir.substring(0,the_dir.length()-1);
                }
				if (!the_dir.equals("")){
					common_code.ConvertProFTPDUsers(the_dir, user_path);
					JOptionPane.showMessageDialog( this, LOC.G("Done!"), LOC.G("Please Note!"), JOptionPane.ERROR_MESSAGE );
				}
			}
			else if( the_result.equals(LOC.G("Import ProFTPD Groups...") ) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please pick your group data file.") , LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
				d.setCurrentDirectory(new File("./"));
				d.setApproveButtonText(LOC.G("Pick"));
				d.setFileFilter(null);
				int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
                if (the_dir.indexOf("\\") >= 0){
                    the_dir = the_dir.replace('\\','/');
                    if (the_dir.charAt(1) == ':')
                        the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if (the_dir.endsWith("//"))
                        the_dir= the_dir.substring(0,the_dir.length()-1);
                }
				if (!the_dir.equals("")){
					common_code.ConvertProFTPDGroups(the_dir, user_path);
					JOptionPane.showMessageDialog( this, LOC.G("Done!"), LOC.G("Please Note!"), JOptionPane.ERROR_MESSAGE );
				}
			}
			else if( the_result.equals(LOC.G("Import Rumpus Users...") ) ){
				JOptionPane.showMessageDialog( this, LOC.G("Please pick your Rumpus data file.") , LOC.G("Please note!"), JOptionPane.ERROR_MESSAGE );
				JFileChooser d = new JFileChooser();
				d.setCurrentDirectory(new File("./"));
				d.setApproveButtonText(LOC.G("Pick"));
				d.setFileFilter(null);
				int res = d.showOpenDialog(this);
				String the_dir = "";
				if( res != JFileChooser.APPROVE_OPTION )
					return;
				File f = d.getSelectedFile();
				the_dir = f.toString();
                if (the_dir.indexOf("\\") >= 0){
                    the_dir = the_dir.replace('\\','/');
                    if (the_dir.charAt(1) == ':')
                        the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if (the_dir.endsWith("//"))
                        the_dir= the_dir.substring(0,the_dir.length()-1);
                }
				if (!the_dir.equals("")){
					common_code.ConvertRumpusUsers(the_dir, user_path);
					JOptionPane.showMessageDialog( this, LOC.G("Done!"), LOC.G("Please Note!"), JOptionPane.ERROR_MESSAGE );
				}
			}
			show_user_manager(null);
			}
		}
	}

	/**
	 * Asks for name, email and code in three dialogs; cancelling any of them falls through to the
	 * final notice pointing to the registration page. The name is upper-cased, trimmed and
	 * URL-encoded and the email upper-cased and trimmed before common_code.register checks them.
	 * On success the values are stored, the MAX access count goes into both max_max_users and
	 * max_users, and the settings are sent with a setSettings command.
	 */
	public void registration_sequence(){
		String inputValue1 = (String)JOptionPane.showInputDialog(MainFrame.this, LOC.G("Enter Registration Name") + ":", LOC.G("Registration Name"),
				JOptionPane.ERROR_MESSAGE, null, null, "");
		if (inputValue1 != null){
			String inputValue2 = (String)JOptionPane.showInputDialog(MainFrame.this, LOC.G("Enter Registration Email") + ":", LOC.G("Registration Email"),
					JOptionPane.ERROR_MESSAGE, null, null, "");
			if (inputValue2 != null){
				String inputValue3 = (String)JOptionPane.showInputDialog(MainFrame.this, LOC.G("Enter Registration Code") + ":", LOC.G("Registration Code"),
						JOptionPane.ERROR_MESSAGE, null, null, "");
				if (inputValue3 != null){
					inputValue1 = Common.url_encode_all(inputValue1.toUpperCase().trim());
					inputValue2 = inputValue2.toUpperCase().trim();
					if (common_code.register(inputValue1, inputValue2, inputValue3.trim())){
						server_settings.put("registration_name", inputValue1);
						server_settings.put("registration_email", inputValue2);
						server_settings.put("registration_code", inputValue3);
						server_settings.put("max_max_users", common_code.getRegistrationAccess("MAX", inputValue3));
						server_settings.put("max_users", common_code.getRegistrationAccess("MAX", inputValue3));
						Properties p = new Properties();
						p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
						p.put("complete", "false");
						p.put("data", server_settings);
						Common.addCommand("setSettings", p);
						javax.swing.JOptionPane.showMessageDialog(MainFrame.this, LOC.G("Thanks!"),
                                        "Alert", javax.swing.JOptionPane.ERROR_MESSAGE);
         				updateAboutRegInfo();
						return;
					}
					else{
						javax.swing.JOptionPane.showMessageDialog(MainFrame.this, LOC.G("Invalid Name, Email or Code!"),
								"Alert", javax.swing.JOptionPane.ERROR_MESSAGE);
						updateAboutRegInfo();
						return;
					}
				}
			}
		}
		javax.swing.JOptionPane.showMessageDialog(MainFrame.this, LOC.G("Please visit $0 to register.",  "http://www.vendor.example/pricing.html"),
				LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
		updateAboutRegInfo();
	}

	/**
	 * Opens the update window seeded with the server's version_info_str, offset 10 pixels from
	 * this frame; the forced remote update button is shown only when administering remotely from a
	 * machine that is not Windows.
	 */
	public void check_for_update(ActionEvent e){

		UpdateFrame f_update = new UpdateFrame(siSG("version_info_str"));
		try{
          if (Common.machine_is_windows() == false && System.getProperties().get("branevik.remoteadmin_url") != null)
              f_update.controlForceRemoteUpdateButton.setVisible(true);
			f_update.setLocation(new Point(getLocation().x + 10, getLocation().y + 10));
			f_update.setVisible(true);
		}catch(Exception e1){}
	}

	public boolean setup_for_install_service(){
		Properties server_item = common_code.pickAServer((Vector)OG("server_list"),
				LOC.G("Choose a server to use for remote admin") + ":", "FTP,HTTP,HTTPS,SFTP,", true, this);

		if (server_item != null){
			String serverGroup = server_item.getProperty("ip") + "_" + server_item.getProperty("port");
            if( ! server_item.getProperty("linkedServer","").toUpperCase().equals("") )
          serverGroup = server_item.getProperty("linkedServer","");
			Common.debug(0, "Using server group:" + serverGroup);
			if (!server_item.getProperty("ip").equals("lookup") && !server_item.getProperty("ip").equals("127.0.0.1")){
				Common.debug(0, "No servers with the lookup or 127.0.0.1 IP were found.");
			}else{
				Common.debug(0, "IP for server is OK, continuing...");
				// selectedValue is a fixed non-null account name, so both following checks always
				// pass and that account is written for the group.
				Object selectedValue = "Crush4AdminController";
				if (selectedValue != null){
					Common.debug(0, "Writing admin user 'Crush4AdminController' valid for 127.0.0.1 only.");
					if (selectedValue.toString().equals("Crush4AdminController"))
						common_code.writeAdminUser(selectedValue.toString(), "Crush4AdminController", serverGroup, true);
					Common.debug(0, "Setting up admin user in manage servers for auto connect.");
					boolean ok = common_code.setup_admin_user(
							selectedValue.toString(),
							serverGroup,
							server_item,
							(Vector)OG("manage_servers"));
					return ok;
				}
			}
			javax.swing.JOptionPane.showMessageDialog(this, "There were no FTP/SFTP/HTTP/HTTPS server items found that could be used.\r\nA server item using one of those protocols is required and using the IP of 127.0.0.1 or 'lookup'.");
		}
		return false;
	}
	/**
	 * Installs the Windows boot service. An unregistered install, max_max_users "5", is refused
	 * and sent to registration, and Java 1.4 is refused. Once setup_for_install_service succeeds,
	 * servers stop silently, the statistics database stops on version 5 and above, the service
	 * files are installed, and the frame hides while a background thread waits three seconds, asks
	 * the server object to quit and exits the process.
	 */
	public void install_service(){
		if (SG("max_max_users").equals("5")){
			javax.swing.JOptionPane.showMessageDialog(this, LOC.G("Sorry, this feature is only available to registered users."), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
			registration_sequence();
		}
		else if (Common.machine_is_windows()){
			if (System.getProperty("java.version").startsWith("1.4")){
				javax.swing.JOptionPane.showMessageDialog(this, LOC.G("Sorry, Java 1.4 is not support for using a Daemon.") + "\r\n\r\n" +
						LOC.G("Please update to java version 1.6 or higher."), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
				return;
			}

			Common.debug(0, "Preparing to install service...");
			boolean ok = setup_for_install_service();
			Common.debug(0, "Preparing to install service result:" + ok);
			if (ok){
				stop_all_servers(true);
				if (Common.V() >= 5){
					ServerStatus.statTools.stopDB();
				}
				Common.debug(0, "Unzipping required service files for Windows.");
				common_code.install_windows_service();
				Common.debug(0, "Finished.  Log file has messages if there were any errors. (Administrator user is required.");
				JOptionPane.showMessageDialog(this, LOC.G("$INSTALL_SERVICE_WINDOWS_TEXT"), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
				setVisible(false);
				class pauseAndDie implements Runnable{
					public void run(){
						new MessageWindow(LOC.G("Synchronizing...")
								, false);
						try{
							Thread.sleep(3000);
						}catch(Exception e){}
						ServerStatus.thisObj.quit_server();
						System.exit(0);
					}
				}
				new Thread(new pauseAndDie()).start();
			}else
				JOptionPane.showMessageDialog(this,
					LOC.G("$ERROR_NO_FTP_HTTP_SERVERS_FOUND_TEXT"),
					LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Acts only on Windows; other platforms get no action and no message.
	 */
	public void remove_service(){
		if (Common.machine_is_windows()){
			Common.remove_windows_service();
			javax.swing.JOptionPane.showMessageDialog(this, LOC.G("Service stopped and removed.") + "\r\n\r\n" +
					LOC.G("You should restart this copy of " + LOC.G("BraneVik") + "."), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Offers the reset choices; as in importUsers, the chosen label is matched against fresh LOC.G
	 * strings.
	 */
	public void reset_stats(){
		Object[] possibleValues = {
				LOC.G("Reset all the below stats."),
				LOC.G("Reset Login Counts (total, successful, failed)."),
				LOC.G("Reset Server bytes in/out."),
				LOC.G("Reset upload/download counter."),
				LOC.G("Reset Stats.")
			};
		Object selectedValue = JOptionPane.showInputDialog(
				this, LOC.G("Choose one"),
				LOC.G("Reset Options"),
				JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

		if (selectedValue != null){
			String val = selectedValue.toString();
			if (val.equals(LOC.G("Reset all the below stats."))){
				try{
					// The reset-all choice sends all four reset commands five times over, 50 ms
					// apart, 20 commands in total.
					for(int x=0;x<5;x++){
						Common.addCommand("reset_server_login_counts", null);
						Thread.sleep(50);
						Common.addCommand("reset_server_bytes_in_out", null);
						Thread.sleep(50);
						Common.addCommand("reset_upload_download_counter", null);
						Thread.sleep(50);
						Common.addCommand("reset_stats", null);
						Thread.sleep(50);
					}
				}catch(Exception e){}
			}
			if (val.equals(LOC.G("Reset Login Counts (total, successful, failed)."))){
				Common.addCommand("reset_server_login_counts", null);
			}
			if (val.equals(LOC.G("Reset Server bytes in/out."))){
				Common.addCommand("reset_server_bytes_in_out", null);
			}
			if (val.equals(LOC.G("Reset upload/download counter."))){
				Common.addCommand("reset_upload_download_counter", null);
			}
			if (val.equals(LOC.G("Reset Stats."))){
				Common.addCommand("reset_stats", null);
			}
		}
	}

	void edit_server_settings_btn_actionPerformed(ActionEvent e) {
		show_preferences();
	}
	/**
	 * Kicks every selected current session by its id. Rows are read from the same vector the list
	 * shows, filtered or not, so indexes match; iteration runs from the last selected row down,
	 * and errors are swallowed.
	 */
	void Kick_btn_actionPerformed(ActionEvent e) {
		try{
			int items[] = user_list.getSelectedIndices();
			Vector v = (Vector)siOG("user_list");
			if (si_user_list != null)
				v = si_user_list;
			for (int x=items.length-1;x>=0;x--){
				Properties ui_temp = (Properties)v.elementAt(items[x]);
				Common.addCommand("kick", ui_temp.getProperty("id"));
			}
		}catch(Exception e1){}
	}

	/**
	 * Permanently bans the selected sessions of both lists by id, then kicks the selected current
	 * sessions through Kick_btn_actionPerformed; each list has its own try, so a failure in one
	 * does not skip the other.
	 */
	void bankick_btn_actionPerformed(ActionEvent e) {
		try{
			int items[] = user_list.getSelectedIndices();
			Vector v = (Vector)siOG("user_list");
			if (si_user_list != null)
				v = si_user_list;
			for (int x=items.length-1;x>=0;x--){
				Properties ui_temp = (Properties)v.elementAt(items[x]);
				Common.addCommand("ban", ui_temp.getProperty("id"));
			}
		}catch(Exception e1){}
		try{
			int items[] = recent_user_list.getSelectedIndices();
			Vector v = (Vector)siOG("recent_user_list");
			if (si_recent_user_list != null)
				v = si_recent_user_list;
			for (int x=items.length-1;x>=0;x--){
				Properties ui_temp = (Properties)v.elementAt(items[x]);
				Common.addCommand("ban", ui_temp.getProperty("id"));
			}
		}catch(Exception e1){}
      Kick_btn_actionPerformed(e);
	}

	/**
	 * Opens the editor, then selects the user named in user_info: UserManager5 selects it in its
	 * list and returns, while older editors also run do_selection(false).
	 */
	void edituser_btn_actionPerformed(ActionEvent e) {
		show_user_manager(null);
		if (user_manager instanceof UserManager5){
			((UserManager5)user_manager).userList.setSelectedValue(user_info.getProperty("user_name"), true);
			return;
		}
		user_manager.selectNamedItem(user_info.getProperty("user_name"));
		user_manager.do_selection(false);
	}

	/**
	 * Temporarily bans the session in user_info, whichever list it was selected from. The minutes
	 * value defaults to "10" and is sent as the timeout string as typed; cancelling sends nothing.
	 * The kick afterwards only affects sessions selected in the current list.
	 */
	void tempbankick_btn_actionPerformed(ActionEvent e) {
		Properties info = new Properties();
		info.put("id", user_info.getProperty("id"));
			String inputValue1 = (String)JOptionPane.showInputDialog(MainFrame.this, LOC.G("Ban for how many minutes") + ":", LOC.G("Ban Timeout"),
					JOptionPane.ERROR_MESSAGE, null, null, "10");

		if (inputValue1 != null){
			info.put("timeout", inputValue1);
			Common.addCommand("ban", info);
			Kick_btn_actionPerformed(e);
		}
	}

	void manage_servers_btn_actionPerformed(ActionEvent e) {
          ManageRemoteAdmin d = new ManageRemoteAdmin(server_settings, server_info, this);
          d.setVisible( true );
	}

    /**
     * The work runs on a new thread. Choosing a non-blank entry starts another copy of the program
     * as a new JVM, passing the entry's protocol, address, port, path and URL-encoded credentials
     * as system properties, then resets the combo to the blank entry. Combo index i maps to
     * manage_servers entry i - 1 because of the blank first item.
     */
    void admin_server_cmb_actionPerformed(ActionEvent e) {
        Runnable r = new Runnable(){
            public void run(){
                Vector manage_vec = (Vector)server_settings.get("manage_servers");
                if (admin_server_cmb.getSelectedIndex() > 0){
                    Common.debug(2, "Manage Servers Selected index:" + admin_server_cmb.getSelectedIndex());
                    Properties p = (Properties)manage_vec.elementAt(admin_server_cmb.getSelectedIndex() - 1);
                    VFS_URL url = new VFS_URL(common_code.decode_pass(p.getProperty("url")),null);
                    Common.debug(2, "URL:" + url);
                    try{
                        Common.debug(1, "Launching new instance of " + LOC.G( "BraneVik" ));
                        String osxIcon = "";
                        if( Common.machine_is_x() )
                            osxIcon = " -Xdock:name=" + LOC.G( "BraneVik" ) + ":icon=Icon.icns ";
                        Common.debug(2, "osxicon:" + osxIcon);
                        Process proc = Runtime.getRuntime().exec("java -Xmx256M " +
                                "-Dbranevik.remote.protocol=" + url.getProtocol() + " " +
                                "-Dbranevik.remote.ip=" + url.getIP() + " " +
                                "-Dbranevik.remote.port=" + url.getPort() + " " +
                                "-Dbranevik.remote.web_path=" + url.getPath() + " " +
                                "-Dbranevik.remote.user=" + Common.url_encode(url.getUser()) + " " +
                                "-Dbranevik.remote.pass=" + Common.url_encode(url.getPass()) + " " +
                                osxIcon +
                                " -Dbranevik.version=" + Common.V() + " " +
                                "-jar BraneVik.jar -g" );
                        class outputer implements Runnable {
                            BufferedReader in = null;

                            public outputer(BufferedReader in) {
                                this.in = in;
                            }

                            public void run() {
                                String data = "";
                                try {
                                    while ((data = in.readLine()) != null) {
                                        Common.debug(1, data);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Two threads copy the child's standard output and error into the debug
                        // log line by line, decoded as UTF-8; draining both streams keeps the
                        // child from stalling on a full pipe.
                        new Thread(new outputer(new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF8")))).start();
                        new Thread(new outputer(new BufferedReader(new InputStreamReader(proc.getErrorStream(), "UTF8")))).start();

                    }catch(Exception e){Common.debug(1, e);}
                    // Setting index 0 fires this listener again, which then sees the blank entry
                    // and does nothing.
                    admin_server_cmb.setSelectedIndex(0);
                    Common.debug(2, "Continuing...");
                }
            }
        };
        new Thread(r).start();
    }

	/**
	 * Saves the layout and starts the quit flow, silent in remote admin mode. The frame is shown
	 * again unless running in web-browser mode, so declining the quit prompt leaves it open.
	 */
	void thisWindowClosing(WindowEvent e) {
		save_gui();
		try{quit_server(System.getProperties().get("branevik.remoteadmin_url") != null);}catch(Exception e1){}
		if (!System.getProperties().getProperty("branevik.remote.wwwbrowser","").equals("true"))
			this.setVisible(true);
	}

	void edit_users_groups_btn_actionPerformed(ActionEvent e) {
		show_user_manager(null);
	}

	/**
	 * Upper-cased filter text handled on the previous filter cycle; a new search runs only when
	 * the text differs from it.
	 */
	String lastFilter = "";
	/**
	 * The single filter thread, created on the first call to quick_filter_field_keyReleased and
	 * never replaced.
	 */
	Thread quickFilterThread = null;
  /**
   * Final fields set during construction, so jbInit can position these session count labels even
   * though they are declared down here.
   */
  public final JLabel lblUploadCount = new JLabel();
  public final JLabel lblUsersessionuploadcount = new JLabel();
  public final JLabel lblDownloadCount = new JLabel();
  public final JLabel lblUsersessiondownloadcount = new JLabel();
    /**
     * Starts the shared filter thread once; later calls, including the one update_gui makes while
     * a filter is active, do nothing. The thread rereads the field every three seconds rather than
     * reacting to each key.
     */
    void quick_filter_field_keyReleased(KeyEvent e) {
        if (quickFilterThread == null){
            quickFilterThread = new Thread(new Runnable(){
                public void run(){
                    Thread.currentThread().setName("MainFrame:QuickFilter");

                    try{Thread.sleep(3000);}catch(Exception e){}
                    while(true){
                        String s = quick_filter_field.getText().toUpperCase();
                        // A search runs for text of at least two characters that is not the
                        // placeholder and differs from the last one. Each session's Properties
                        // text, all keys and values, is searched case-insensitively, so typing gu
                        // finds a session with user_name guest. Walking from the end and inserting
                        // at 0 keeps server order; the field turns red, then green as soon as any
                        // session matches.
                        if (s.length() > 1 && !s.equalsIgnoreCase("(Quick Filter)") && !lastFilter.equals(s)){
                            quick_filter_field.setForeground(Color.red);
                            si_recent_user_list = new Vector();
                            si_user_list = new Vector();
                            Vector v = (Vector)siOG("recent_user_list");
                            for( int x = v.size() - 1; x >= 0; x-- ){
                                Properties p = (Properties)v.elementAt(x);
                                if (p.toString().toUpperCase().indexOf(s) >= 0){
                                    si_recent_user_list.insertElementAt(p, 0);
                                    quick_filter_field.setForeground(Color.green);
                                }
                            }
                            v = (Vector)siOG("user_list");
                            for( int x = v.size() - 1; x >= 0; x-- ){
                                Properties p = (Properties)v.elementAt(x);
                                if (p.toString().toUpperCase().indexOf(s) >= 0){
                              si_user_list.insertElementAt(p, 0);
                                    quick_filter_field.setForeground(Color.green);
                                }
                            }
                        }else if (!lastFilter.equals(s)){
                            quick_filter_field.setForeground(Color.gray);
                            si_recent_user_list = null;
                            si_user_list = null;
                        }
                        lastFilter = s;
                        try{Thread.sleep(3000);}catch(Exception e){}
                    }
                }
            });
            quickFilterThread.start();
        }


    }

    /**
     * Focus clears the placeholder so typing starts from an empty field; losing focus with an
     * empty field puts it back.
     */
    void quick_filter_field_focusGained(FocusEvent e) {
        if (quick_filter_field.getText().equals("(Quick Filter)")){
            quick_filter_field.setText("");
        }

    }

    void quick_filter_field_focusLost(FocusEvent e) {
        if (quick_filter_field.getText().equals("")){
            quick_filter_field.setText("(Quick Filter)");
        }
    }

    /**
     * Starts a named background check. After five seconds, and then every 86400000 ms (24 hours),
     * it checks while newversion is unset or true. It waits for version_info_str, and when the
     * published version differs it raises an alert through the server object if one exists, shows
     * the release notes in a dialog and ends the thread.
     */
    public void startUpdateCheck(){
		final MainFrame mainFrame = this;
		Runnable u = new Runnable(){
			public void run(){
              try{Thread.sleep(5000);}catch(Exception e){}
				while(true){
					if (SG("newversion") == null || BG("newversion")){
						int v = Common.V();
						// v is used only in the logged message; version 6 is reported as 5.
						if (v == 6)
							v = 5;
                       Common.debug(0, "Checking https://www.vendor.example/version" + v + ".html for a newer version.");
                       Properties p = new Properties();
                       Common.checkForUpdate(p);
						try{
							// Polls every second until the server has reported its own version,
							// blocking this thread for as long as that value stays empty.
							while(siSG("version_info_str").equals(""))
								Thread.sleep(1000);
							// Any difference, not only a higher number, counts as an available
							// update.
							if (!p.getProperty("version", "").trim().equals(siSG("version_info_str"))){
								Common.debug(0,p.getProperty("html"));
								if (ServerStatus.thisObj != null)
									branevik.server.Alerts.alert(LOC.G("BraneVik") + " Update Available", null, p, null);
                                    Common.debug(0, LOC.G("BraneVik") + " is out of date.  " + p.getProperty("version", "") + " is available for download from http://www.vendor.example/download.html.");
									javax.swing.JOptionPane.showMessageDialog(mainFrame, p.getProperty("html", ""),
                   LOC.G("BraneVik") + " " + p.getProperty("version", "") + " Update Available", javax.swing.JOptionPane.INFORMATION_MESSAGE);
								return;
							}
						}catch(Exception e){
							Common.debug(1, e);
							Common.debug(0, "Unable to check for update. " + e.toString());
						}
					}
					try{Thread.sleep(86400000);}catch(Exception e){}
				}
			}
		};
		Thread t = new Thread(u);
		t.setName("MainFrame:version_updater");
		t.start();
  }
}
