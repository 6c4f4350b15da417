package branevik.gui.user;

import branevik.db.SQLTools;
import branevik.gui.LOC;
import branevik.gui.MainFrame;
import branevik.gui.MessageWindow;
import branevik.gui.user.admin.ServerOptions;
import branevik.gui.user.admin.ServerOptionsUser;
import branevik.gui.user.admin.UserOptions;
import branevik.gui.user.events.EventAction;
import branevik.gui.user.misc.CharEncoding;
import branevik.gui.user.misc.FilenameFilters;
import branevik.gui.user.misc.MacBinary;
import branevik.gui.user.misc.Notes;
import branevik.gui.user.misc.Posix;
import branevik.gui.user.misc.Timezone;
import branevik.gui.user.misc.UploadFileExtension;
import branevik.gui.user.misc.WelcomeMessage;
import branevik.gui.user.misc.XtraStrings;
import branevik.gui.user.restrictions.AccountExpires;
import branevik.gui.user.restrictions.BlockAccess;
import branevik.gui.user.restrictions.ClientSslCert;
import branevik.gui.user.restrictions.DayOfWeekConnect;
import branevik.gui.user.restrictions.ExpirePassword;
import branevik.gui.user.restrictions.FileEncryption;
import branevik.gui.user.restrictions.HoursOfTheDayConnect;
import branevik.gui.user.restrictions.IgnoreServerMaxConnections;
import branevik.gui.user.restrictions.IpRestrictions;
import branevik.gui.user.restrictions.MaxLoginsPerUniqueIp;
import branevik.gui.user.restrictions.MaxSimultaneousLogins;
import branevik.gui.user.restrictions.ProtocolsAllowed;
import branevik.gui.user.restrictions.RequireEncryption;
import branevik.gui.user.restrictions.SshKeyPassword;
import branevik.gui.user.restrictions.SshKeys;
import branevik.gui.user.settings.AS2Encryption;
import branevik.gui.user.settings.AS3Allowed;
import branevik.gui.user.settings.DisablePartialDownloads;
import branevik.gui.user.settings.DownloadUploadRatio;
import branevik.gui.user.settings.MaxDownloadAmountPerDay;
import branevik.gui.user.settings.MaxDownloadAmountPerMonth;
import branevik.gui.user.settings.MaxDownloadAmountPerSession;
import branevik.gui.user.settings.MaxDownloadSpeed;
import branevik.gui.user.settings.MaxIdleTime;
import branevik.gui.user.settings.MaxLoginTime;
import branevik.gui.user.settings.MaxUploadAmountPerDay;
import branevik.gui.user.settings.MaxUploadAmountPerMonth;
import branevik.gui.user.settings.MaxUploadAmountPerSession;
import branevik.gui.user.settings.MaxUploadIndividualFileSize;
import branevik.gui.user.settings.MaxUploadSpeed;
import branevik.gui.user.settings.MinimumDownloadSpeed;
import branevik.gui.user.settings.QuotaDir;
import branevik.gui.user.setup.AutoSetPass;
import branevik.gui.user.setup.FilesFolders;
import branevik.gui.user.setup.NameEmail;
import branevik.gui.user.setup.UserPass;
import branevik.gui.user.setup.VFSLinking;
import branevik.gui.user.tunnels.Tunnel;
import branevik.gui.user.webinterface.Buttons;
import branevik.gui.user.webinterface.Css;
import branevik.gui.user.webinterface.Customizations;
import branevik.gui.user.webinterface.Forms;
import branevik.gui.user.webinterface.IndexHtml;
import branevik.gui.user.webinterface.Javascript;
import branevik.gui.user.webinterface.SSI;
import branevik.gui.user.webinterface.VirtualDomains;
import branevik.gui.user.webinterface.WebDirListings;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import branevik.server.ServerStatus;
import branevik.server.VFS;
import branevik.server.VFS_URL;
import branevik.user.UserManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

public class UserManager5 extends UserManager{
    private static final long serialVersionUID = 1L;
    /**
     * Either "XML" or "SQL". getSqt rewrites it from the server settings on every call, and each
     * static store method branches on it, most of them case-insensitively; getUser compares it
     * with an exact equals.
     */
    public static String dbMode = "XML";
    /**
     * Shared SQL helper; getSqt pushes the current "sqlItems" settings into it before each use, so
     * it always runs with the latest server configuration.
     */
    public static SQLTools sqt = new SQLTools();
    /**
     * Set by the constructor, so it refers to the most recently built window.
     */
    public static UserManager5 thisObj = null;
    /**
     * Static and assigned outside this class. makeNewUser focuses it only when it is not null,
     * while filterSetting_keyReleased reads and restores its text without a null check.
     */
    public static JPasswordField password_field = null;
    public static JTextField maxSimultaneousLogins=null;

    /**
     * Name of the connection group being edited; it is also the folder name under the users
     * directory and is set by load_user_tree.
     */
    private String serverGroup = "MainUsers";
    public static String lastServerGroup = "MainUsers";
    /**
     * VFS of the user currently loaded. getUser replaces it whenever called with getVFS true, and
     * saveButton_actionPerformed passes it to writeUser so SQL mode can store the home and
     * permissions.
     */
    public static VFS uVFS = null;
    public static UserTools ut = new UserTools();
    /**
     * Complete, unfiltered list of usernames from the last refreshUserList call. The user filter,
     * the inheritance filter and the group combo all rebuild the visible list model from it
     * instead of reloading storage.
     */
    public static Vector current_user_group_listing = new Vector();
    /**
     * Properties of the selected user as loaded, or null when nothing is selected. do_selection
     * prompts about unsaved edits only when this is not null.
     */
    public static Properties user = null;
    /**
     * Cached "default" user, loaded once by getUser and kept for the process. It is the first
     * element of every inheritance chain, stripKeys compares against it, and writeUser merges
     * saved default values into it.
     */
    public static Properties defaults = null;
    /**
     * Map from an upper-case username to a Vector of upper-case parent usernames in inheritance
     * order; a user with no entry inherits only from the defaults.
     */
    public Properties inheritance = null;
    /**
     * Map from a group name to a Vector of upper-case member usernames. Group names keep the case
     * they were typed with.
     */
    public Properties groups = null;
    public Menu groupsMenu = null;
    public Menu restoreMenu = null;
    /**
     * Built by displayUser as defaults, each parent user's Properties, then the user. Panels load
     * from it. cbInheritanceChanged briefly swaps the last slot to show inherited values, so that
     * slot must hold the user again afterwards.
     */
    Vector inheritanceChain = null;
    /**
     * Every setting panel added by addItem, in build order. Each one sits in a holder panel whose
     * component 0 is its override checkbox, and several methods reach that checkbox through
     * getParent().getComponent(0).
     */
    Vector guiObjects = new Vector();
    /**
     * Cleared while the list model is emptied and refilled, so the selection events this fires do
     * not load or save users halfway through.
     */
    public static boolean loadUserOk=true;

    FilesFolders filesFolders = null;
    /**
     * Snapshot of buildUserProp taken right after a user is shown or saved; comparing the panels
     * against it reveals unsaved edits.
     */
    Properties previousUser = null;


    /**
     * Raised while load_user_tree repopulates the group combo, because each removeAllItems and
     * addItem fires an action event that would otherwise clear and refilter the user list.
     */
    boolean ignoreGroupChange = false;
    
    public static Common common_code = new Common();

    /**
     * Lets buildGui run only once; do_selection clears it when nothing is selected, so the next
     * selection rebuilds the panels from scratch.
     */
    boolean guiBuilt = false;
    private JScrollPane userListPane = new JScrollPane();
    public JList userList = new JList();
    private JButton newUserButton = new JButton();
    private JButton deleteUserButton = new JButton();
    private JButton copyUserButton = new JButton();
    private JPanel sectionNavigatorPanel = new JPanel();
    private JPanel jPanel2 = new JPanel();
    public JPanel userSettingsPanel = new JPanel();
    private TitledBorder titledBorderUserSettings;
    private JScrollPane mainScrollPane = new JScrollPane();
    private JPanel jPanel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JToggleButton showAllButton = new JToggleButton();
    private JPanel jPanel5 = new JPanel();
    private JPanel inheritancePanel = new JPanel();
    private BorderLayout borderLayout4 = new BorderLayout();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JComboBox inheritanceUsers = new JComboBox();
    private JButton addUserInheritanceButton = new JButton();
    private JCheckBox defaultsCb = new JCheckBox();
    private JButton inheritanceApplyButton = new JButton();
    private TitledBorder titledBorder1;
    private JComboBox quickJumpCombo = new JComboBox();
    private JLabel jLabel1 = new JLabel();
    private JPanel jPanel8 = new JPanel();
    private JPanel jPanel6 = new JPanel();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JButton saveButton = new JButton();
    private JPanel jPanel9 = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel jPanel7 = new JPanel();
    private JLabel jLabel2 = new JLabel();
    private JTextField filterUsers = new JTextField();
    private BorderLayout borderLayout5 = new BorderLayout();
    private JLabel jLabel3 = new JLabel();
    private JTextField filterGroups = new JTextField();
    private FlowLayout flowLayout3 = new FlowLayout();
    private FlowLayout flowLayout4 = new FlowLayout();
    private JComboBox groupCombo = new JComboBox();
    private JPanel jPanel3 = new JPanel();
    private JLabel inheritanceLabel = new JLabel();
    private JTextField filterSetting = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JPanel jPanel10 = new JPanel();


    /**
     * getSqt runs after the layout and menus are built so that dbMode reflects the server settings
     * before any user is loaded. An exception in jbInit is only logged, which leaves a partly
     * built window rather than no window.
     */
    public UserManager5(){
        super(ServerStatus.server_settings, ServerStatus.server_info);
        thisObj = this;
        try{
            jbInit();
        }catch(Exception e){Common.debug(1, e);}
        setup_remote_menubar();
        getSqt();
    }

    /**
     * AWT menu bar whose items call the same handlers as the buttons, passing a null event where a
     * handler takes one. When a remote admin URL property is set, the title shows that URL.
     */
    public void setup_remote_menubar(){
        MenuBar mbar = new MenuBar();
        Menu menu = new Menu(LOC.G("File"));
        MenuItem item = new MenuItem(LOC.G("Close"));
        item.setShortcut(new MenuShortcut(KeyEvent.VK_W, false));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                thisWindowClosing(null);
            }
        });
        menu.add(item);
        mbar.add(menu);

        menu = new Menu(LOC.G("Users"));
        item = new MenuItem(LOC.G("Create New User...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_N, false));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                newUserButton_actionPerformed(null);
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Save Current User...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                saveButton_actionPerformed(null);
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Duplicate Selected User...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_D, false));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                copyUserButton_actionPerformed(null);
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Delete Selected Users...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_BACK_SPACE, false));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                deleteUserButton_actionPerformed(null);
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Reload User List...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_R, false));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doRefreshList();
            }
        });
        menu.add(item);

        // An AWT MenuItem labelled "-" is drawn as a separator line.
        item = new MenuItem("-");
        menu.add(item);

        item = new MenuItem(LOC.G("Migrate user's data folders from one HD to another..."));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                migrateVFS();
            }
        });
        menu.add(item);

        mbar.add(menu);

        menu = new Menu(LOC.G("Groups"));
        groupsMenu = menu;

        item = new MenuItem(LOC.G("Add New Group...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_A, true));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                newGroupButton_actionPerformed(null);
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Rename Current Group..."));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                renameGroupButton_actionPerformed(null);
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Delete Current Group...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_D, true));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                deleteGroupButton_actionPerformed(null);
            }
        });
        menu.add(item);

        item = new MenuItem("-");
        menu.add(item);

        item = new MenuItem(LOC.G("Add Selected Users to Group...")); item.setShortcut(new MenuShortcut(KeyEvent.VK_G, true));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                addToGroup();
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Remove Selected Users from Group..")); item.setShortcut(new MenuShortcut(KeyEvent.VK_R, true));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                removeFromGroup();
            }
        });
        menu.add(item);

        mbar.add(menu);

        menu = new Menu(LOC.G("Restore"));
        restoreMenu = menu;
        
        item = new MenuItem(LOC.G("Restore a user from backup..."));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                restoreUsersFromBackup(true);
            }
        });
        menu.add(item);
        
        item = new MenuItem(LOC.G("Restore all users from backup..."));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                restoreUsersFromBackup(false);
            }
        });
        menu.add(item);

        mbar.add(menu);
        
        menu = new Menu(LOC.G("Convert"));
        item = new MenuItem(LOC.G("Convert selected user to BraneVik 5 format..."));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // The reconvert flag is true when the menu event carries modifiers 2 or 8 (the AWT
                // Control and Alt bits), or 18 or 24 (the same bits plus 16). A plain click
                // converts only users whose userVersion is not yet "5".
                convertUsers(false, e.getModifiers()==18 || e.getModifiers()==2|| e.getModifiers()==8 || e.getModifiers()==24);
            }
        });
        menu.add(item);

        item = new MenuItem(LOC.G("Convert all users to BraneVik 5 format..."));
        item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                convertUsers(true, e.getModifiers()==18 || e.getModifiers()==2|| e.getModifiers()==8 || e.getModifiers()==24);
            }
        });
        menu.add(item);

        mbar.add(menu);

        setMenuBar(mbar);
        if(System.getProperty("branevik.remoteadmin_url")!=null){
            setTitle(LOC.G("UserManager")+" : " + System.getProperty("branevik.remoteadmin_url"));
        }
    }
    /**
     * Builds every section and setting panel once per build cycle. totalHeight is a StringBuffer
     * used as a mutable integer shared by all addItem calls; it starts at "30" and each item adds
     * its holder's height plus 5. The first and the last item are added with a disabled override
     * checkbox, so they are always saved and cannot be inherited.
     */
    public void buildGui(){
        if(guiBuilt)return;
        userSettingsPanel.removeAll();
        guiObjects.clear();
        StringBuffer totalHeight = new StringBuffer("30");
        JPanel panel = new SetupPanel();
        userSettingsPanel.add(panel, null);
        // UserPass keeps its checkbox checked and disabled, so buildUserProp always includes its
        // values; saveButton_actionPerformed and makeNewUser rely on "username" being present in
        // the built Properties.
        addItem(panel, new UserPass(), totalHeight, false);
            addItem(panel, new AutoSetPass(), totalHeight); 
            addItem(panel, new NameEmail(), totalHeight);
            filesFolders = new FilesFolders();
            addItem(panel, filesFolders, totalHeight);
            addItem(panel, new VFSLinking(), totalHeight);
      panel = new SettingsPanel();
      userSettingsPanel.add(panel, null);
        addItem(panel, new MaxLoginTime(), totalHeight);
            addItem(panel, new MaxIdleTime(), totalHeight);
            addItem(panel, new MaxUploadSpeed(), totalHeight);
            addItem(panel, new MaxDownloadSpeed(), totalHeight);
            addItem(panel, new MinimumDownloadSpeed(), totalHeight);
            addItem(panel, new DownloadUploadRatio(), totalHeight);
            addItem(panel, new MaxUploadIndividualFileSize(), totalHeight);
            addItem(panel, new MaxUploadAmountPerSession(), totalHeight);
            addItem(panel, new MaxUploadAmountPerDay(), totalHeight);
            addItem(panel, new MaxUploadAmountPerMonth(), totalHeight);
            addItem(panel, new MaxDownloadAmountPerSession(), totalHeight);
            addItem(panel, new MaxDownloadAmountPerDay(), totalHeight);
            addItem(panel, new MaxDownloadAmountPerMonth(), totalHeight);
            addItem(panel, new DisablePartialDownloads(), totalHeight);
            addItem(panel, new AS2Encryption(), totalHeight);
            addItem(panel, new AS3Allowed(), totalHeight);
            addItem(panel, new QuotaDir(), totalHeight);
      panel = new RestrictionsPanel();
      userSettingsPanel.add(panel, null);
        addItem(panel, new AccountExpires(), totalHeight);
            addItem(panel, new ExpirePassword(), totalHeight);
            addItem(panel, new MaxSimultaneousLogins(), totalHeight);
            addItem(panel, new MaxLoginsPerUniqueIp(), totalHeight);
            addItem(panel, new IgnoreServerMaxConnections(), totalHeight);
            addItem(panel, new DayOfWeekConnect(), totalHeight);
            addItem(panel, new HoursOfTheDayConnect(), totalHeight);
            addItem(panel, new IpRestrictions(), totalHeight);
            addItem(panel, new ProtocolsAllowed(), totalHeight);
            addItem(panel, new RequireEncryption(), totalHeight);
            addItem(panel, new SshKeys(), totalHeight);
            addItem(panel, new SshKeyPassword(), totalHeight);
            addItem(panel, new ClientSslCert(), totalHeight);
            addItem(panel, new FileEncryption(), totalHeight);
      panel = new AdminPanel();
      userSettingsPanel.add(panel, null);
        addItem(panel, new UserOptions(), totalHeight);
            addItem(panel, new ServerOptions(), totalHeight);
            addItem(panel, new ServerOptionsUser(), totalHeight);
      panel = new EventsPanel();
      userSettingsPanel.add(panel, null);
        addItem(panel, new EventAction(), totalHeight);
      panel = new WebInterfacePanel();
      userSettingsPanel.add(panel, null);
        addItem(panel, new Customizations(), totalHeight);
            addItem(panel, new Javascript(), totalHeight);
            addItem(panel, new Css(), totalHeight);
            addItem(panel, new Buttons(), totalHeight);
            addItem(panel, new Forms(), totalHeight);
            addItem(panel, new VirtualDomains(), totalHeight);
            addItem(panel, new WebDirListings(), totalHeight);
            addItem(panel, new SSI(), totalHeight);
            addItem(panel, new IndexHtml(), totalHeight);
      panel = new TunnelsPanel();
      userSettingsPanel.add(panel, null);
        addItem(panel, new Tunnel(), totalHeight);
      panel = new MiscPanel();
      userSettingsPanel.add(panel, null);
        addItem(panel, new MacBinary(), totalHeight);
            addItem(panel, new WelcomeMessage(), totalHeight);
            addItem(panel, new CharEncoding(), totalHeight);
            addItem(panel, new Posix(), totalHeight);
            addItem(panel, new Timezone(), totalHeight);
            addItem(panel, new UploadFileExtension(), totalHeight);
            addItem(panel, new FilenameFilters(), totalHeight);
            addItem(panel, new BlockAccess(), totalHeight);
            addItem(panel, new Notes(), totalHeight);
            addItem(panel, new XtraStrings(), totalHeight, false);

        // The window is shown before sizing so that mainScrollPane already has a real width to
        // base the section widths on.
        setVisible(true);

        // Width is the scroll pane minus 20 pixels; the height of 10 is a placeholder that resize
        // replaces once the sections are measured.
        userSettingsPanel.setPreferredSize(new Dimension(mainScrollPane.getSize().width-20, 10));
        for(int x=0;x<userSettingsPanel.getComponentCount();x++){
            JPanel jp = (JPanel)userSettingsPanel.getComponent(x);
            // Each section starts expanded; the width is then taken from the settings panel minus
            // 10 so sections fit inside it without a horizontal scroll bar.
            GuiObj.unzip(jp);


            jp.setPreferredSize(new Dimension(userSettingsPanel.getPreferredSize().width - 10, jp.getPreferredSize().height));
        }

        guiBuilt = true;
    }
    /**
     * Convenience overload for the usual case, in which the setting's override checkbox can be
     * toggled.
     */
    public void addItem(JPanel panel, final JPanel panelItem, StringBuffer totalHeight){
        addItem(panel, panelItem, totalHeight, true);
    }
    /**
     * Wraps panelItem in a holder laid out as checkbox, setting panel, then an optional spacer.
     * That order is a rule other code depends on: holder.getComponent(0) is taken as the checkbox
     * everywhere, and resize recognizes a holder by a non-panel component followed by a JPanel.
     */
    public void addItem(JPanel panel, final JPanel panelItem, StringBuffer totalHeight, boolean cbEnabled){
        panelItem.setOpaque(false);
        guiObjects.addElement(panelItem);
        final JCheckBox cb = new JCheckBox("");
        cb.setOpaque(false);
        cb.setSelected(true);
        cb.setEnabled(cbEnabled);
        cb.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                cbInheritanceChanged(e, cb, (GuiInterface)panelItem);
            }
        });
        JPanel temp = new JPanel();
        // The spacer pads each row to the section width. For example, with a section 800 wide and
        // an item 500 wide it is 280 wide; a result of 0 or less adds no spacer.
        int tempWidth = panel.getPreferredSize().width-panelItem.getPreferredSize().width-20;
            if(tempWidth>0)
                temp.setPreferredSize(new Dimension(tempWidth, 1));
        JPanel holder = new JPanel();
            // Placeholder title; cbInheritanceChanged later sets the border title to "DEFAULT"
            // when the setting is inherited or to an empty title when the user overrides it.
            holder.setBorder(new TitledBorder("(This setting is not being inherited.)"));
        holder.add(cb);

            holder.add(panelItem);
            if(tempWidth>0)
                holder.add(temp);
        panel.add(holder);
        // Running total kept as text: "30" plus a holder 60 high plus the 5-pixel gap becomes
        // "95". The caller never reads the total back.
        int total = Integer.parseInt(totalHeight.toString());
        totalHeight.setLength(0);
        total += holder.getPreferredSize().height+5;
        totalHeight.append(""+total);
    }
    /**
     * do_selection runs first while a user is still selected, so unsaved edits trigger the save
     * prompt before the window hides. Clearing user means the next opening does not compare the
     * panels against this user.
     */
    public void thisWindowClosing(WindowEvent e) {
        if(userList.getSelectedIndex()>=0){
            do_selection();
        }
        user = null;
        setVisible(false);
        if(System.getProperty("branevik.usermanager.exit_on_close", "false").equals("true"))
            MainFrame.main_frame.quit_server(true);
    }


    /**
     * Builds the fixed frame: the user list with its buttons and filters on the west, and the
     * section navigator, inheritance bar, scrolling settings area and save button in the center.
     * It only wires listeners; no user data is loaded here.
     */
    public void jbInit() throws Exception {
        titledBorderUserSettings = new TitledBorder("User Settings");
        titledBorder1 = new TitledBorder("Inheritance / Templates");
        newUserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            newUserButton_actionPerformed(e);
            }
        });
        this.setSize(new Dimension(1000, 868));
        this.getContentPane().setLayout(borderLayout3);
        deleteUserButton.setPreferredSize(new Dimension(35, 29));
        deleteUserButton.setToolTipText("Delete selected users.");
        deleteUserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            deleteUserButton_actionPerformed(e);
            }
        });
        copyUserButton.setToolTipText("Duplicate selected user.");
        copyUserButton.setText("");
        copyUserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            copyUserButton_actionPerformed(e);
            }
        });
        jPanel2.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel2.setPreferredSize(new Dimension(1, 30));
        userSettingsPanel.setBorder(titledBorderUserSettings);
        userSettingsPanel.setPreferredSize(new Dimension(180, 138));
        jPanel1.setLayout(borderLayout1);
        flowLayout4.setHgap(0);
        buttonPanel.setLayout(flowLayout4);
        jPanel4.setLayout(borderLayout5);
        buttonPanel.setPreferredSize(new Dimension(1, 40));
        jPanel4.setPreferredSize(new Dimension(185, 172));
        jPanel4.setSize(new Dimension(195, 868));
        userList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            userList_valueChanged(e);
            }
        });
        showAllButton.setText("Show All");
        showAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            showAllButton_actionPerformed(e);
            }
        });
        jPanel5.setPreferredSize(new Dimension(100, 20));
        jPanel5.setSize(new Dimension(100, 20));
        jPanel5.setLayout(borderLayout4);
        inheritancePanel.setBorder(titledBorder1);
        inheritancePanel.setPreferredSize(new Dimension(100, 65));
        inheritancePanel.setSize(new Dimension(811, 40));
        inheritancePanel.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setVgap(0);
        addUserInheritanceButton.setText("Add");
        addUserInheritanceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            addUserInheritanceButton_actionPerformed(e);
            }
        });
        inheritanceUsers.setPreferredSize(new Dimension(126, 27));
        inheritanceUsers.setBounds(new Rectangle(4, 1, 126, 27));
        defaultsCb.setEnabled(false);
        defaultsCb.setOpaque(false);
        defaultsCb.setSelected(true);
        defaultsCb.setText("Defaults");
        inheritanceApplyButton.setText("Apply");
        inheritanceApplyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            inheritanceApplyButton_actionPerformed(e);
            }
        });
        jLabel1.setText("Quick Jump");
        quickJumpCombo.setPreferredSize(new Dimension(146, 27));
        quickJumpCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            quickJumpCombo_actionPerformed(e);
            }
        });
        jPanel8.setPreferredSize(new Dimension(1, 30));
        jPanel8.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel6.setPreferredSize(new Dimension(10, 30));
        jPanel6.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        flowLayout2.setVgap(0);
        saveButton.setText("Save All Changes");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            saveButton_actionPerformed(e);
            }
        });
        jPanel9.setLayout(borderLayout2);
        jLabel2.setText("Filter: ");
        filterUsers.setPreferredSize(new Dimension(88, 22));
        filterUsers.setToolTipText("");
        filterUsers.addFocusListener(new java.awt.event.FocusAdapter() {
          public void focusGained(FocusEvent fe) {
          filterUsers_focusGained(fe);
          }
        });
        filterUsers.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
            filterUsers_keyReleased(e);
            }
        });
        jPanel7.setPreferredSize(new Dimension(139, 84));
        jPanel7.setSize(new Dimension(185, 94));
        jPanel7.setLayout(flowLayout3);
        jLabel3.setText("Inheritance: ");
        filterGroups.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
            filterGroups_keyReleased(e);
            }
        });
        filterGroups.setToolTipText("");
        filterGroups.addFocusListener(new java.awt.event.FocusAdapter() {
          public void focusGained(FocusEvent fe) {
          filterGroups_focusGained(fe);
          }
        });

        filterGroups.setPreferredSize(new Dimension(88, 22));
        jPanel9.setPreferredSize(new Dimension(270, 196));
        flowLayout3.setAlignment(FlowLayout.RIGHT);
        flowLayout3.setHgap(0);
        newUserButton.setPreferredSize(new Dimension(35, 29));
        newUserButton.setToolTipText("Create new user.");
        mainScrollPane.setAutoscrolls(true);
        mainScrollPane.getVerticalScrollBar().setUnitIncrement(50);
        groupCombo.setPreferredSize(new Dimension(146, 27));
        groupCombo.setToolTipText("Groups");
        groupCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            groupCombo_actionPerformed(e);
            }
        });
        jPanel3.setPreferredSize(new Dimension(140, 30));
        jPanel3.setLayout(null);
        inheritanceLabel.setBounds(new Rectangle(10, 1, 124, 26));
        inheritanceLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
            inheritanceLabel_mouseReleased(e);
            }
        });
        filterSetting.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
            filterSetting_keyReleased(e);
            }
        });
        filterSetting.setToolTipText("Type the name of a setting to locate it quickly.");
        filterSetting.setPreferredSize(new Dimension(88, 22));
        jLabel4.setText("Quick Filter");
        jPanel10.setPreferredSize(new Dimension(1, 30));
        jPanel10.setBorder(BorderFactory.createLineBorder(Color.black));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        sectionNavigatorPanel.add(jLabel1, null);
        sectionNavigatorPanel.add(quickJumpCombo, null);
        sectionNavigatorPanel.add(jPanel2, null);
        sectionNavigatorPanel.add(jLabel4, null);
        sectionNavigatorPanel.add(filterSetting, null);
        sectionNavigatorPanel.add(jPanel10, null);
        sectionNavigatorPanel.add(showAllButton, null);
        jPanel1.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(inheritancePanel, BorderLayout.NORTH);
        inheritancePanel.add(jPanel3, null);
        jPanel3.add(inheritanceLabel, null);
        jPanel3.add(inheritanceUsers, null);
        inheritancePanel.add(addUserInheritanceButton, null);
        inheritancePanel.add(inheritanceApplyButton, null);
        inheritancePanel.add(jPanel8, null);
        inheritancePanel.add(defaultsCb, null);
        jPanel5.add(mainScrollPane, BorderLayout.CENTER);
        jPanel5.add(jPanel6, BorderLayout.SOUTH);
        jPanel6.add(saveButton, null);
        mainScrollPane.getViewport().add(userSettingsPanel, null);
        buttonPanel.add(newUserButton, null);
        buttonPanel.add(copyUserButton, null);
        buttonPanel.add(deleteUserButton, null);
        jPanel4.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(userListPane, BorderLayout.CENTER);
        jPanel9.add(jPanel7, BorderLayout.NORTH);
        jPanel7.add(jLabel2, null);
        jPanel7.add(filterUsers, null);
        jPanel7.add(jLabel3, null);
        jPanel7.add(filterGroups, null);
        jPanel7.add(groupCombo, null);
        userListPane.getViewport().add(userList, null);
        this.getContentPane().add(jPanel4, BorderLayout.WEST);
        jPanel4.add(buttonPanel, BorderLayout.NORTH);
        jPanel1.add(sectionNavigatorPanel, BorderLayout.NORTH);
        // Must be a DefaultListModel, because every method that fills, filters or reads the list
        // casts the model to that class.
        userList.setModel(new DefaultListModel());
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
            }
        });

        // Entry 0 is blank so quickJumpCombo_actionPerformed can reset to it after each jump,
        // which lets the same section be picked twice in a row.
        quickJumpCombo.removeAllItems();
        quickJumpCombo.addItem("");
        quickJumpCombo.addItem("Setup");
        quickJumpCombo.addItem("Settings");
        quickJumpCombo.addItem("Restrictions");
        quickJumpCombo.addItem("Admin");
        quickJumpCombo.addItem("Events");
        quickJumpCombo.addItem("WebInterface");
        quickJumpCombo.addItem("Tunnels");
        quickJumpCombo.addItem("Misc");

        // Icons load from the classpath; a missing resource leaves the button without an icon and
        // the exception is ignored.
        try {
            this.newUserButton.setIcon(new ImageIcon(getClass().getResource("/assets/add_file.gif")));
        } catch (Exception e) {}

        try {
            this.deleteUserButton.setIcon(new ImageIcon(getClass().getResource("/assets/delete.gif")));
        } catch (Exception e) {}

        try {
            this.copyUserButton.setIcon(new ImageIcon(getClass().getResource("/assets/copy.gif")));
        } catch (Exception e) {}
        
      }
    /**
     * Switches the window to another connection group. It sets the title and the stored group,
     * makes sure the group folder exists, refreshes dbMode and the user list, and reloads
     * inheritance and groups. It then locks the inheritance bar and navigator and disables delete
     * and copy, because no user is selected yet.
     */
    public void load_user_tree(String serverGroup){

        setTitle("User Manager ("+ServerStatus.version_info_str+ServerStatus.sub_version_info_str+") User Connection Group: " + serverGroup);
        if(System.getProperties().get("branevik.remoteadmin_url")!=null){
      setTitle(getTitle()+" ("+System.getProperties().get("branevik.remoteadmin_url")+")");
        }

        this.serverGroup = serverGroup;
    lastServerGroup = serverGroup;
    ut.setServer(serverGroup);

        try{
            // The users directory property is joined directly to the group name, so it is expected
            // to end with a path separator.
            File f = new File(System.getProperty("branevik.users") + serverGroup + "/");
            if(!f.exists())
                (new File(System.getProperty("branevik.users") + serverGroup + "/")).mkdir();
        }catch(Exception e){
            Common.debug(1, e);
        }

    Common.updateOSXInfo(System.getProperty("branevik.users") + serverGroup + "/");
    getSqt();
    doRefreshList();
      inheritance = getInheritance(dbMode, serverGroup);
      ignoreGroupChange = true;
      // ignoreGroupChange was raised first because reloadGroups clears and refills the combo, and
      // each of those steps fires groupCombo_actionPerformed.
      groups = getGroups(dbMode, serverGroup);
    reloadGroups();

        GuiObj.lock(inheritancePanel);
        GuiObj.lock(sectionNavigatorPanel);
        mainScrollPane.setVisible(false);
        // nudge the window size to force a relayout
        setSize(getSize().width, getSize().height+1);
        setSize(getSize().width, getSize().height-1);

        deleteUserButton.setEnabled(false);
        copyUserButton.setEnabled(false);

    ignoreGroupChange = false;
      }

    /**
     * Index 0 ("All Users") and index 1 ("Not In A Group") are fixed entries. The group editing
     * methods refuse to act on index 1 or lower, and groupCombo_actionPerformed gives both indices
     * special meaning. Real groups follow, sorted by name.
     */
    public void reloadGroups(){
      groupCombo.removeAllItems();
      groupCombo.addItem("All Users");
      groupCombo.addItem("Not In A Group");
      Object keys[] = groups.keySet().toArray();
      Arrays.sort(keys);
      for(int x=0;x<keys.length;x++){
        groupCombo.addItem(keys[x].toString());
      }
    }
    /**
     * In SQL mode the groups come from SQLTools. In XML mode groups.XML is read, and if the file
     * is missing or does not hold a Properties, an empty map is created and written back, so the
     * caller never gets null.
     */
    public static Properties getGroups(String mode, String serverGroup){
      if(mode.equalsIgnoreCase("SQL"))
        return getSqt().loadGroups(serverGroup);
      Properties groups = null;
      String groupsPath = System.getProperty("branevik.users") + "/" + serverGroup + "/groups.XML";
      if((new File(groupsPath)).exists()){
        try{
          groups = (Properties)Common.readXMLObject(groupsPath);
        }catch(ClassCastException e){
        }
      }
      if(groups==null){
        groups = new Properties();
        writeGroups(mode, serverGroup, groups);
      }
      return groups;
    }
    /**
     * In XML mode the file write is only logged on failure. When a remote admin URL is set, a
     * "modifyUser" command carrying the whole groups map is also queued on the "branevik.commands"
     * vector, which must already exist in the system properties.
     */
    public static void writeGroups(String mode, String serverGroup, Properties groups){
      if(mode.equalsIgnoreCase("SQL"))
        getSqt().writeGroups(serverGroup, groups);
      else{
        String groupsPath = System.getProperty("branevik.users") + "/" + serverGroup + "/groups.XML";
        try{
          common_code.writeXMLObject(groupsPath, groups, "groups");
        }catch(Exception ee){Common.debug(1, ee);}
        if(System.getProperties().get("branevik.remoteadmin_url")!=null){
          Properties send_prop = new Properties();
          send_prop.put("type","modifyUser");
          send_prop.put("groups", groups);
          send_prop.put("serverGroup", serverGroup);
          ((Vector)System.getProperties().get("branevik.commands")).addElement(send_prop);
        }

      }
    }

    /**
     * Refills dlm and current_user_group_listing from storage and returns a position for
     * selectedUser, or -1 if it was not found. The position counts from the end of the list as it
     * was at that moment, and doRefreshList turns it into an index with dlm.size()-1-newIndex. If
     * the "default" user is missing from the listing, it is written and appended.
     */
    public static int refreshUserList(String mode, String serverGroup, DefaultListModel dlm, Vector current_user_group_listing, String selectedUser){
    loadUserOk=false;
        int newIndex = -1;
    dlm.removeAllElements();
        current_user_group_listing.removeAllElements();
    if(mode.equalsIgnoreCase("SQL")){
      Vector v = null;
      try{
        v = getSqt().loadUserList(serverGroup);
      }catch(Throwable t){
        Common.debug(0, t);
        // On an SQL failure both lists stay empty and -1 is returned after the error dialog;
        // loadUserOk is restored before returning.
        JOptionPane.showMessageDialog(null, "Failure! " + t.toString());
        loadUserOk=true;
        return newIndex;
      }
      for(int x=0;x<v.size();x++){
        String s = v.elementAt(x).toString();
        // One fixed account name is kept out of both the visible list and the listing.
        if(!s.equals("Crush4AdminController")){
        dlm.addElement(s);
        current_user_group_listing.addElement(s);
        if(s.equals(selectedUser))
          newIndex = v.size()-1-x;
      }
      }
    }else{
            Vector current_user_group_listing_props = new Vector();
              common_code.get_user_group_list_props(current_user_group_listing_props, System.getProperty("branevik.users") + serverGroup + "/");
      // The loop walks the loaded Properties from the end and inserts each name at index 0, so the
      // final order matches the loaded order. Example: for [a, b, c], c goes in when the size is
      // 1, then b at size 2, then a at size 3. If selectedUser is c, newIndex is 0, and
      // doRefreshList computes 3-1-0 = 2, which is c's final index.
      for(int x=current_user_group_listing_props.size()-1;x>=0;x--){
                Properties p = (Properties)current_user_group_listing_props.elementAt(x);
        if(p.getProperty("name").equals("Crush4AdminController")){
          current_user_group_listing_props.removeElementAt(x);
        }else{
          current_user_group_listing.insertElementAt(p.getProperty("name"), 0);
          dlm.insertElementAt(p.getProperty("name"), 0);
          if(p.getProperty("name").equals(selectedUser))
          newIndex = dlm.size()-1;
        }
      }
    }

        // Every group is expected to have a "default" user. It is created from Common.loadUser's
        // result for "default" with no inheritance and no VFS, and failures are only logged.
        if(current_user_group_listing.indexOf("default")<0){
            try{
                writeUser(mode, serverGroup, "default", Common.loadUser(serverGroup, "default", false), new Vector(),null);
                current_user_group_listing.addElement("default");
                dlm.addElement("default");
              }catch(Exception e){
                Common.debug(0, e);}
        }
    loadUserOk=true;
        return newIndex;
      }

    /**
     * Acts only on the final event of a selection gesture, and only when the list is not being
     * rebuilt.
     */
    void userList_valueChanged(ListSelectionEvent e) {
    if(!e.getValueIsAdjusting() && loadUserOk){
        do_selection();
      }
    }
    /**
     * Central selection step. If a user was loaded, the panels are compared with previousUser in
     * both directions and a difference prompts to save. The selected user is then loaded, shown
     * and snapshotted, and the controls are unlocked; with no selection, everything is locked and
     * cleared. Callers use it both to react to clicks and to force the save prompt before other
     * actions.
     */
    public void do_selection(){
            mainScrollPane.setVisible(userList.getSelectedIndex()>=0);
            buildGui();
            if(user!=null){
                Properties newUser = buildUserProp();
        boolean ask = false;
        try{
          // deepNotEquals is called both ways and the results are ORed, so a difference found in
          // either direction triggers the prompt.
          ask |= Common.deepNotEquals(newUser, previousUser);
        }catch(Exception e){Common.debug(2, e);}
        try{
          ask |= Common.deepNotEquals(previousUser, newUser);
        }catch(Exception e){Common.debug(2, e);}

                int input_value=0;
                if(ask){
                    input_value = JOptionPane.showConfirmDialog(this, LOC.G("Changes were made...do you want to save changes?"), LOC.G("Save?"), JOptionPane.YES_NO_OPTION);
                    // Saving happens before the new selection loads, because
                    // saving reads the panels that still show the old user.
                    if(input_value==JOptionPane.YES_OPTION){
                        saveButton_actionPerformed(null);
                    }
                }
            }
            if(userList.getSelectedIndex()>=0){
                String username = ((DefaultListModel)userList.getModel()).elementAt(userList.getSelectedIndex()).toString();
        // getVFS true and flattenUser false means uVFS becomes a temporary VFS for this user,
        // which saveButton_actionPerformed later commits.
        user = getUser(username, serverGroup, false, true);
        if(user==null){
          JOptionPane.showMessageDialog(this,"Unable to find or load this user.  Please check the log for more information.\r\n\r\nPossibly the user.xml file is corrupt, or the folder containing the user has moved.");
          return;
        }
                // The inheritance checkboxes, the panel contents and the snapshot are rebuilt in
                // that order; previousUser has to be taken after displayUser so that it reflects
                // what the panels now show.
                resetInheritance();
                displayUser();
        previousUser = buildUserProp();
                GuiObj.unlock(inheritancePanel);
        defaultsCb.setEnabled(false);
                GuiObj.unlock(sectionNavigatorPanel);
        deleteUserButton.setEnabled(true);
        copyUserButton.setEnabled(true);

        // mark the groups that contain the selected user with a leading "*"
        for(int x=0;x<groupCombo.getItemCount();x++){
          String groupName = groupCombo.getItemAt(x).toString();
          if(groupName.startsWith("*"))
            groupName = groupName.substring(1);
          Vector v = (Vector)groups.get(groupName);
          if(v!=null){
            if(x!=groupCombo.getSelectedIndex()){
              if(v.indexOf(username.toUpperCase())>=0){
                groupName = "*" + groupName;
              }
              groupCombo.insertItemAt(groupName, x);
              groupCombo.removeItemAt(x+1);
            }
          }
        }
      }else{
                user = null;
        previousUser = null;
                GuiObj.lock(inheritancePanel);
                GuiObj.lock(sectionNavigatorPanel);
        deleteUserButton.setEnabled(false);
        copyUserButton.setEnabled(false);
            }
            saveButton.setEnabled(userList.getSelectedIndex()>=0);
            mainScrollPane.setVisible(userList.getSelectedIndex()>=0);


            // With nothing selected, the panels are marked for a rebuild at the next selection.
            if(userList.getSelectedIndex()<0)
            guiBuilt = false;

    }
    /**
     * Loads one user for display or for batch work and returns null for an empty username or a
     * failed load. On the first call it also loads and caches the default user. getVFS picks
     * whether a VFS is attached and whether uVFS is replaced; flattenUser together with getVFS
     * uses the user's real VFS, while getVFS alone uses a temporary VFS.
     */
    public static Properties getUser(String username, String serverGroup, boolean flattenUser, boolean getVFS){
        if(username.equals(""))return null;
              
        VFS tempVFS=uVFS;

        if(!getVFS)
            tempVFS=null;

    getSqt();
        Properties inheritance = getInheritance(dbMode, serverGroup);

        if(dbMode.equals("SQL")){
            new File(System.getProperty("branevik.users") + "/" + serverGroup + "/default/").mkdirs();
        }
        if(defaults == null){
            // This local variable shadows the static field, so the loaded defaults are published
            // to the static field further down.
            Properties defaults = loadUser(dbMode, "default", serverGroup, inheritance, tempVFS, true);
    defaults = loadUser(dbMode, "default", serverGroup, inheritance, ut.getVFS("default", serverGroup), true);

    if(!defaults.getProperty("defaultsVersion", "").equals(ServerStatus.version_info_str+ServerStatus.sub_version_info_str)){
      // fill in any settings missing from the stored default user
      Class vfsClass = VFS.class;
      Properties p = (Properties)Common.readXMLObject(vfsClass.getResource("/assets/default_user.xml"));
      // putAll goes onto the bundled defaults, so a key present in both keeps its stored value
      // while keys added in the bundled file fill the gaps. The merged result is written back with
      // the running version so the upgrade does not repeat.
      p.putAll(defaults);
            p.put("defaultsVersion", ServerStatus.version_info_str+ServerStatus.sub_version_info_str);
            writeUser(dbMode, serverGroup, "default", p, new Vector(), ut.getVFS("default", serverGroup));
      defaults=p;
    }
      // Publishes the loaded or upgraded defaults; later calls skip this block because the static
      // field is no longer null.
      UserManager5.defaults = defaults;
        }

        if(dbMode.equals("SQL"))
      new File(System.getProperty("branevik.users") + "/" + serverGroup + "/" + username).mkdirs();




        // flattenUser with getVFS uses the user's real VFS and returns null if it cannot be
        // opened. getVFS alone takes a temporary VFS; in SQL mode the user is first loaded into
        // the real VFS so its stored VFS data is in place before the temporary copy is taken.
        if(getVFS && flattenUser){
            try{
                tempVFS = ut.getVFS(username, serverGroup);
            }catch(Exception e){
                return null;
            }
        }else if(getVFS){
            if(dbMode.equals("SQL")){

                tempVFS = ut.getVFS(username, serverGroup);
        // The returned Properties is not kept; the call only fills tempVFS with the stored VFS
        // data.
        getSqt().loadUser(serverGroup, username, tempVFS, new Boolean(false), inheritance);
      }
            tempVFS = ut.getTempVFS(username, serverGroup);
        }
        if(getVFS)
      uVFS = tempVFS;

        Properties theUser = loadUser(dbMode, username, serverGroup, inheritance, tempVFS, flattenUser);
    // In SQL mode a local folder was created for the user above; if the load fails it is removed
    // again so no empty folder is left behind.
    if(theUser==null && dbMode.equals("SQL")){
      Common.recurseDelete((new File(System.getProperty("branevik.users") + "/" + serverGroup + "/" + username)).getPath(), false);
    }
    // When home-folder creation is enabled and the VFS root lists exactly one item whose URL is a
    // file: URL ending in "/" and the directory does not exist yet, that directory is created.
    // Failures are only logged.
    if(tempVFS!=null && theUser!=null && ServerStatus.BG("create_home_folder")){
            try{
                Vector v = new Vector();
                tempVFS.getListing(v,"/", false);
                if(v.size()==1){
                    Properties p = (Properties)v.elementAt(0);
                    if(p.getProperty("url").endsWith("/") && p.getProperty("url").toUpperCase().startsWith("FILE:/") && !new VFS_URL(p, tempVFS).getFile().exists())
                        (new VFS_URL(p, tempVFS)).getFile().mkdirs();
                }
            }catch(Exception e){
                Common.debug(1, e);
            }
        }
    return theUser;
  }
    /**
     * In SQL mode the map comes from SQLTools. In XML mode inheritance.XML is read, or a new map
     * with an empty chain for "default" is created and written. Either way it passes through
     * Common.makeInheritanceUpperCase before return, since every lookup here uses upper-case
     * usernames.
     */
    public static Properties getInheritance(String mode, String serverGroup){
      if(mode.equalsIgnoreCase("SQL"))
        return getSqt().loadInheritance(serverGroup);
      Properties inheritance = null;
      String inheritancePath = System.getProperty("branevik.users") + "/" + serverGroup + "/inheritance.XML";
      if((new File(inheritancePath)).exists()){
        try{
          inheritance = (Properties)Common.readXMLObject(inheritancePath);
        }catch(ClassCastException e){
        }
      }
      if(inheritance==null){
        inheritance = new Properties();
        inheritance.put("default", new Vector());
        writeInheritance(mode, serverGroup, inheritance);
      }
      Common.makeInheritanceUpperCase(inheritance);
      return inheritance;
    }
    /**
     * In XML mode the inheritance map and the VFS are ignored, and only the group, the username
     * and flattenUser reach Common.loadUser.
     */
    public static Properties loadUser(String mode, String username, String serverGroup, Properties inheritance, VFS tempVFS, boolean flattenUser){
      Properties ret_user = null;
      if(mode.equalsIgnoreCase("SQL"))
        ret_user = getSqt().loadUser(serverGroup, username, tempVFS, new Boolean(flattenUser), inheritance);
      else
        ret_user = Common.loadUser(serverGroup, username, flattenUser);
      return ret_user;
    }
    public void convertUsers(boolean allUsers, boolean reconvert){
        inheritance = getInheritance(dbMode, serverGroup);
    if(allUsers){
      File f_default = new File(Common.get_real_path_to_user(serverGroup, "default"));
      // The open user's backup/user_tmp is moved aside while each user's VFS is read there.
      new File(System.getProperty("branevik.backup") + "backup/user_tmp/").renameTo(new File(System.getProperty("branevik.backup") + "backup/user_tmp2/"));
      for(int x=0;x<((DefaultListModel)userList.getModel()).size();x++){
        String username = ((DefaultListModel)userList.getModel()).elementAt(x).toString();
        if(!username.equalsIgnoreCase("default")){

          File f = new File(Common.get_real_path_to_user(serverGroup, username));
          try{
            // A user folder whose parent differs from the default user's parent folder is moved
            // beside default. For example, if default resolves to /u/Main/default and bob to
            // /u/Main/old/bob, bob is renamed to /u/Main/bob.
            if(!f.getCanonicalFile().getParentFile().getCanonicalPath().equals(f_default.getParentFile().getCanonicalPath())){
              f.renameTo(new File(f_default.getCanonicalFile().getParentFile().getCanonicalPath() + "/" + username));
            }
          }catch(Exception e){
            Common.debug(0, e);
          }

          // Loaded without a VFS, so uVFS and the currently displayed user stay untouched during
          // the batch.
          Properties tempUser = getUser(username, serverGroup, false, false);
          if(tempUser!=null){
            if(!tempUser.getProperty("userVersion", "1").equals("5") || reconvert){
              // A root_dir carrying "@" marks an inherited VFS; in that case root_dir is left as
              // stripKeys leaves it instead of being forced to "/".
              boolean inheritVFS = tempUser.getProperty("root_dir", "").indexOf("@")>=0;
              stripKeys(tempUser, username);
              // stripKeys may have added parents for this user, so the inheritance map is written
              // after each user.
              writeInheritance(dbMode, serverGroup, inheritance);
              if(!inheritVFS)
                tempUser.put("root_dir", "/");
              tempUser.put("userVersion", "5");
              // In SQL mode the user's VFS is written with the user, so it is read first.
              VFS userVFS = ut.getTempVFS(username, serverGroup);
              loadUser(dbMode, username, serverGroup, inheritance, userVFS, false);
              writeUser(dbMode, serverGroup, username, tempUser, (Vector)inheritance.get(username.toUpperCase()), userVFS);
            }
          }
        }
      }
      // The temporary backup folder used during the loop is cleared and the saved one moved back,
      // restoring the state from before the conversion.
      Common.recurseDelete(System.getProperty("branevik.backup") + "backup/user_tmp/",false);
      new File(System.getProperty("branevik.backup") + "backup/user_tmp2/").renameTo(new File(System.getProperty("branevik.backup") + "backup/user_tmp/"));
      writeGroups(dbMode, serverGroup, groups);
      syncUsers(true);
      JOptionPane.showMessageDialog(this,"Users have been updated.\r\nYou will only see GUI items that this user is overriding from the default username.\r\nClick the 'Show All' button to make other changes.");
    }else{

      // do_selection prompts about unsaved edits and reloads the selected user, so user reflects
      // what is stored before it is converted.
      do_selection();
      if(user==null) return;
      if(!user.getProperty("userVersion", "1").equals("5") || reconvert){
        boolean inheritVFS = user.getProperty("root_dir", "").indexOf("@")>=0;
        stripKeys(user, user.getProperty("username"));
        writeInheritance(dbMode, serverGroup, inheritance);
        if(!inheritVFS)
          user.put("root_dir", "/");
          user.put("userVersion", "5");
        // The converted user is pushed into the panels first, because saveButton_actionPerformed
        // saves what the panels hold, not the user Properties.
        displayUser();
        saveButton_actionPerformed(null);
        writeGroups(dbMode, serverGroup, groups);
        syncUsers(false);
        JOptionPane.showMessageDialog(this,"User has been updated.");
      }
    }
    }
  /**
   * Strips inherited values from tempUser. A value "x@name" (except on "email"), where name is
   * non-blank, shorter than 40 characters and not the user itself, has its key removed. If name is
   * also in the visible user list, it is added to this user's parent chain, and this user joins a
   * group called name. Afterwards any key whose value equals the default user's is removed.
   * Example: for bob, "10@Sales" adds "SALES" to BOB's chain and "BOB" to group "Sales".
   */
  public void stripKeys(Properties tempUser, String theUsername){
    Enumeration keys = tempUser.keys();
    while(keys.hasMoreElements()){
      String key = keys.nextElement().toString();
      String val = tempUser.get(key).toString();
      // values of the form "value@parentUser" mark settings inherited from another user
      if(val.indexOf("@")>=0 && !key.equalsIgnoreCase("email")){
        String parentUsername = val.substring(val.lastIndexOf("@")+1);
        if(parentUsername.length()<40 && !parentUsername.trim().equals("") && !parentUsername.equals(theUsername)){
          val = val.substring(0, val.lastIndexOf("@"));

          if(((DefaultListModel)userList.getModel()).indexOf(parentUsername)>=0){
            Vector inheritanceUser = (Vector)inheritance.get(theUsername.toUpperCase());
            if(inheritanceUser==null)
              inheritanceUser = new Vector();
              // The put runs whether or not the Vector was just created, so the user always has a
              // chain entry afterwards.
              inheritance.put(theUsername.toUpperCase(), inheritanceUser);

            if(inheritanceUser.indexOf(parentUsername.toUpperCase())<0){
              inheritanceUser.addElement(parentUsername.toUpperCase());
            }

            // The group key keeps the parent name's original case while the members are upper
            // case; a new group is also appended to the combo so it shows without a reload.
            if(!groups.containsKey(parentUsername)){
                          groups.put(parentUsername, new Vector());
                          groupCombo.addItem(parentUsername);
            }
            Vector v = (Vector)groups.get(parentUsername);
            if(v.indexOf(theUsername.toUpperCase())<0)
              v.addElement(theUsername.toUpperCase());

          }
          tempUser.remove(key);
        }
      }
      // Here val is the value with any "@name" suffix removed, so a value such as "0@Sales" is
      // also compared as "0" against the defaults.
      if(defaults.get(key)!=null && defaults.get(key).toString().equals(val))
        tempUser.remove(key);
    }
  }
    /**
     * Builds inheritanceChain as defaults, then each parent in chain order loaded without a VFS
     * and unflattened, then the user. It resets every panel's override box to checked, tagged with
     * the upper-case username, and loads the chain into the panel. showAllButton_actionPerformed
     * then recomputes the checkboxes, borders and visibility from what each panel reports.
     */
    public void displayUser(){
        inheritanceChain = new Vector();
        inheritanceChain.addElement(defaults);
        if(inheritance.get(user.getProperty("username").toUpperCase())!=null){
            Vector ichain = (Vector)inheritance.get(user.getProperty("username").toUpperCase());
            for(int x=0;x<ichain.size();x++){
                Properties p = loadUser(dbMode, ichain.elementAt(x).toString(), serverGroup, inheritance, null, false);
                inheritanceChain.addElement(p);
            }
        }
        inheritanceChain.addElement(user);

        for(int x=0;x<guiObjects.size();x++){
            if(guiObjects.elementAt(x) instanceof GuiObj){
                GuiInterface gg = (GuiInterface)guiObjects.elementAt(x);
                JPanel holder = (JPanel)((JPanel)gg).getParent();
                JCheckBox cb = (JCheckBox)holder.getComponent(0);
                cb.setSelected(true);
                cb.setActionCommand(user.getProperty("username").toUpperCase());
                gg.load(inheritanceChain);
            }
        }
        showAllButton_actionPerformed(null);

        // The warning appears only for the user named default whose userVersion is missing or not
        // "5".
        if(!user.getProperty("userVersion", "4").equals("5") && user.getProperty("username").equalsIgnoreCase("default")){
            JOptionPane.showMessageDialog(this,"This user is a BraneVik 4 user.\r\nYou should convert the user to a CrusFTP 5 user from the 'Convert' menu.");
        }

    }
    /**
     * Sets each holder visible when Show All is pressed, when its override box is checked, or when
     * the box's action command is neither "default" nor empty. It then reruns cbInheritanceChanged
     * for each toggleable box, so a setting the user does not override ends up with command
     * "default" and is hidden unless Show All is on. resize then recomputes heights.
     */
    void showAllButton_actionPerformed(ActionEvent e) {
        for(int x=0;x<guiObjects.size();x++){
            if(guiObjects.elementAt(x) instanceof GuiObj){
                GuiInterface gg = (GuiInterface)guiObjects.elementAt(x);
                JPanel holder = (JPanel)((JPanel)gg).getParent();
                JCheckBox cb = (JCheckBox)holder.getComponent(0);
                boolean wasVisible = holder.isVisible();
                holder.setVisible(showAllButton.isSelected() || cb.isSelected() || (!cb.getActionCommand().equalsIgnoreCase("default") && !cb.getActionCommand().equalsIgnoreCase("")));
                int heightChange = holder.getPreferredSize().height;
                if(wasVisible==true && holder.isVisible()==false)
                    heightChange *= -1;
                if(wasVisible==holder.isVisible())
                    heightChange *= 0;
                if(cb.isEnabled()){
                    cbInheritanceChanged(null, cb, gg);
                }
            }
        }
    resize(userSettingsPanel, 0);
    }

  /**
   * Recomputes preferred heights through three levels: the settings panel at level 0, the sections
   * at level 1, and holders below them. A holder is detected by a checkbox followed by a JPanel,
   * and its preferred height is returned unchanged. A section gets its holders' sum plus 30, or 22
   * if it is collapsed ("zipped"). Example: holders of 60 and 40 give 130; with one collapsed
   * section of 22 the top panel becomes 130+22+80 = 232.
   */
  public int resize(JPanel panel, int level){
    int panelHeight = 0;
    for(int x=0;x<panel.getComponentCount();x++){
        if(panel.getComponent(x) instanceof JPanel){
          JPanel inner = (JPanel)panel.getComponent(x);
          if(inner.isVisible()){
            int newHeight = resize(inner, level+1);
            if(inner.getName()!=null && inner.getName().equals("zipped")){
                // Hiding and reshowing the panel around the size change makes Swing lay it out
                // again at the new height.
                inner.setVisible(false);
                inner.setPreferredSize(new Dimension(inner.getPreferredSize().width, 22));
                inner.setVisible(true);
              newHeight=22;
            }
            if(inner.getName()!=null && inner.getName().equals("unzipped")){
                inner.setVisible(false);
                inner.setVisible(true);
            }
            panelHeight += newHeight;
          }
        }else{
            if(panel.getComponent(x+1) instanceof JPanel){
                return panel.getPreferredSize().height;
            }
        }
    }

    if(level==1)
        panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, panelHeight + 30));
    if (level == 0) {
      int panelHeight2 = 0;
      for (int x = 0; x < panel.getComponentCount(); x++) {
        JPanel inner = (JPanel) panel.getComponent(x);
        panelHeight2 += inner.getPreferredSize().height;
      }
      panel.setPreferredSize(new Dimension(panel.getPreferredSize().width,  panelHeight2+80));
            return panelHeight2;
    }
        return panelHeight;
    }
    /**
     * Clears the parent chooser before rebuilding the parent checkboxes for the current user.
     */
    void resetInheritance(){
        inheritanceUsers.removeAllItems();
        rebuildInheritanceCheckboxes();
    }
    /**
     * Everything after defaultsCb in inheritancePanel is a parent checkbox. They are removed from
     * the end back to defaultsCb and recreated, checked, for each parent in the user's chain
     * except "default". inheritanceApplyButton_actionPerformed reads them back in the same order,
     * so their order is the chain order.
     */
    void rebuildInheritanceCheckboxes(){
        if(inheritance==null)
            inheritance=getInheritance(dbMode, serverGroup);
        inheritancePanel.setVisible(false);
        for(int x=inheritancePanel.getComponentCount()-1;x>=0;x--){
            if(inheritancePanel.getComponent(x)==defaultsCb)
                break;
        inheritancePanel.remove(x);
        }
        inheritancePanel.setVisible(true);
        if(inheritance.get(user.getProperty("username").toUpperCase())!=null){
            Vector ichain = (Vector)inheritance.get(user.getProperty("username").toUpperCase());
            inheritancePanel.setVisible(false);
            for(int x=0;x<ichain.size();x++){
                if(!ichain.elementAt(x).toString().equalsIgnoreCase("default")){
                    final JCheckBox cb = new JCheckBox(ichain.elementAt(x).toString());
                    cb.setOpaque(false);
                    cb.setSelected(true);
                    cb.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            inheritanceCbChanged(e);
                        }
                    });
                    inheritancePanel.add(cb);
                }
            }
            inheritancePanel.setVisible(true);
        }
    }
    /**
     * Adds a checked box for the chosen parent unless it names the user itself, compared
     * case-insensitively. Nothing is stored until Apply. With modifiers 18 or 24, after
     * confirmation the parent is appended to the chain of every user in the visible list, the map
     * is written, and the current user is applied and saved.
     */
    void addUserInheritanceButton_actionPerformed(ActionEvent e) {
        if(inheritanceUsers.getSelectedItem()==null) return;
        if(!inheritanceUsers.getSelectedItem().toString().toUpperCase().equalsIgnoreCase(user.getProperty("username").toUpperCase())){
            final JCheckBox cb = new JCheckBox(inheritanceUsers.getSelectedItem().toString().toUpperCase());
            cb.setOpaque(false);
            cb.setSelected(true);
            cb.setVisible(true);
            cb.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    inheritanceCbChanged(e);
                }
            });
            inheritancePanel.setVisible(false);
            inheritancePanel.add(cb);
            inheritancePanel.setVisible(true);
        }
    if(e.getModifiers()==18 || e.getModifiers()==24){
      String parentUsername = inheritanceUsers.getSelectedItem().toString().toUpperCase();
      int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to set all users in\rthe list to inherit from "+parentUsername+"?"), LOC.G("Add Inheritance?"), JOptionPane.YES_NO_OPTION);
      if(input_value==JOptionPane.YES_OPTION){
        inheritance = getInheritance(dbMode, serverGroup);
        for(int x=0;x<((DefaultListModel)userList.getModel()).size();x++){
          String theUsername = ((DefaultListModel)userList.getModel()).elementAt(x).toString().toUpperCase();
          Vector inheritanceUser = (Vector)inheritance.get(theUsername.toUpperCase());
          if(inheritanceUser==null)
            inheritanceUser = new Vector();
            // As in stripKeys, the put runs every time, so each visible user ends up with a chain
            // entry.
            inheritance.put(theUsername.toUpperCase(), inheritanceUser);

          if(inheritanceUser.indexOf(parentUsername.toUpperCase())<0){
            inheritanceUser.addElement(parentUsername.toUpperCase());
          }
        }
        writeInheritance(dbMode, serverGroup, inheritance);
        inheritanceApplyButton_actionPerformed(null);
        return;
      }
    }
    }
    /**
     * A plain click only toggles the box, and Apply later reads its state. Unchecking with
     * modifiers 18 or 24 offers to remove that parent from the chain of every user in the visible
     * list, then writes the map and applies to the current user.
     */
    void inheritanceCbChanged(ActionEvent e){
    if(e.getModifiers()==18 || e.getModifiers()==24){
      if(!((JCheckBox)e.getSource()).isSelected()){
        String parentUsername = ((JCheckBox)e.getSource()).getText().toUpperCase();

        int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to set all users in\rthe list to not inherit from "+parentUsername+"?"), LOC.G("Remove Inheritance?"), JOptionPane.YES_NO_OPTION);
        if(input_value==JOptionPane.YES_OPTION){
          inheritance = getInheritance(dbMode, serverGroup);
          for(int x=0;x<((DefaultListModel)userList.getModel()).size();x++){
            String theUsername = ((DefaultListModel)userList.getModel()).elementAt(x).toString().toUpperCase();
            Vector inheritanceUser = (Vector)inheritance.get(theUsername.toUpperCase());
            if(inheritanceUser!=null){
              if(inheritanceUser.indexOf(parentUsername.toUpperCase())>=0){
                inheritanceUser.removeElementAt(inheritanceUser.indexOf(parentUsername.toUpperCase()));
              }
            }
          }
          writeInheritance(dbMode, serverGroup, inheritance);
          inheritanceApplyButton_actionPerformed(null);
          return;
        }
      }
    }
    }
    /**
     * Builds the new chain from the checked boxes after defaultsCb, in panel order; unchecked
     * parents are dropped. For example, SALES checked and EAST unchecked gives ["SALES"]. The
     * chain replaces the user's entry, and the checkboxes, panels and stored user are then
     * refreshed, with saveButton_actionPerformed writing the inheritance map.
     */
    void inheritanceApplyButton_actionPerformed(ActionEvent e) {
        Vector newInheritance = new Vector();
        boolean found=false;
        for(int x=0;x<inheritancePanel.getComponentCount();x++){
            if(inheritancePanel.getComponent(x)==defaultsCb)
                found=true;
            else if(found==true){
                JCheckBox cb = (JCheckBox)inheritancePanel.getComponent(x);
                if(cb.isSelected())
                    newInheritance.addElement(cb.getText().toUpperCase());
            }
        }
        inheritance.put(user.getProperty("username").toUpperCase(), newInheritance);
        rebuildInheritanceCheckboxes();
        displayUser();
        saveButton_actionPerformed(e);
    }

    /**
     * Handles a setting's override box. When unchecked, the panel is loaded from a chain whose
     * last slot holds only the username, so it shows the value from the defaults or parents and is
     * locked; when checked, it shows the user's own value and is editable. The action command ends
     * as "default" or the upper-case username, and showAllButton_actionPerformed reads it. The
     * border shows "DEFAULT" for inherited settings and no title for overrides.
     */
    public void cbInheritanceChanged(ActionEvent e, JCheckBox cb, GuiInterface gg){
        boolean isSelected = cb.isSelected();
        JPanel holder = (JPanel)((JPanel)gg).getParent();
        cb.setActionCommand("default");
        if(cb.isSelected()==false){
            Properties p = new Properties();
            p.put("username", user.getProperty("username").toUpperCase());
            inheritanceChain.setElementAt(p, inheritanceChain.size()-1);
        }
        gg.load(inheritanceChain);
        // The user goes back into the last slot right after loading, keeping the chain valid for
        // the next panel.
        inheritanceChain.setElementAt(user, inheritanceChain.size()-1);
        cb.setSelected(isSelected);
        if(cb.isSelected()){
            cb.setActionCommand(user.getProperty("username").toUpperCase());
        }
        String title = cb.getActionCommand().toUpperCase();
        if(title.equals(user.getProperty("username").toUpperCase())){
            title = "";
        }
        if(cb.isSelected()==false)
            GuiObj.lock(gg);
        else
            GuiObj.unlock(gg);

        holder.setBorder(new TitledBorder(title));
        resize(userSettingsPanel, 0);
        // With modifiers 18 or 24, after confirmation the choice is applied to every user in the
        // visible list. For each one, the panel saves its current values into an empty Properties
        // to reveal which keys it owns; those keys are then removed from that user (inherit) or
        // overwritten with the shown values (override), and the user is written.
        if(e!=null && (e.getModifiers()==18 || e.getModifiers()==24)){
        int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to set all users in\rthe list to "+(isSelected?"":"not ")+"override this setting?"), LOC.G("Inherrit Setting?"), JOptionPane.YES_NO_OPTION);
        if(input_value==JOptionPane.YES_OPTION){
          // As in convertUsers, the temporary backup folder is moved aside during the loop and
          // restored afterwards.
          new File(System.getProperty("branevik.backup") + "backup/user_tmp/").renameTo(new File(System.getProperty("branevik.backup") + "backup/user_tmp2/"));
          for(int x=0;x<((DefaultListModel)userList.getModel()).size();x++){
            String theUsername = ((DefaultListModel)userList.getModel()).elementAt(x).toString();
            VFS userVFS = ut.getTempVFS(theUsername, serverGroup);
            Properties theUser = loadUser(dbMode, theUsername, serverGroup, inheritance, userVFS, false);
            Properties empty = new Properties();
            gg.save(empty);
            Enumeration keys = empty.keys();
            while(keys.hasMoreElements()){
              String key = keys.nextElement().toString();
              if(isSelected==false)
                theUser.remove(key);
              else
                theUser.put(key, empty.get(key));
            }
            writeUser(dbMode, serverGroup, theUsername, theUser, (Vector)inheritance.get(theUsername.toUpperCase()), userVFS);

          }
          Common.recurseDelete(System.getProperty("branevik.backup") + "backup/user_tmp/",false);
          new File(System.getProperty("branevik.backup") + "backup/user_tmp2/").renameTo(new File(System.getProperty("branevik.backup") + "backup/user_tmp/"));

          syncUsers(true);
        }
        }
    }
    void quickJumpCombo_actionPerformed(ActionEvent e) {
    // Index 0 is the blank entry. Resetting to it right away fires this handler again, which
    // returns at this check, and it lets the same section be chosen twice.
    if(quickJumpCombo.getSelectedIndex()>0){
      String item = quickJumpCombo.getSelectedItem().toString().toUpperCase();
      quickJumpCombo.setSelectedIndex(0);
      JComponent panel = null;
      for(int x=0;x<userSettingsPanel.getComponentCount();x++){
        // Sections are found by class name, which must start with "branevik.gui.user." plus the
        // combo text, so the combo entries have to match the section panel names. "Setup" matches
        // SetupPanel but not SettingsPanel.
        if(userSettingsPanel.getComponent(x).getClass().getName().toUpperCase().startsWith("BRANEVIK.GUI.USER."+item)){
          panel = (JComponent)userSettingsPanel.getComponent(x);
          // Every holder in the matched section is made visible and its panel reloaded, so the
          // section shows every setting, not just the overridden ones.
          for(int xx=0;xx<guiObjects.size();xx++){
            if(guiObjects.elementAt(xx) instanceof GuiObj){
              GuiInterface gg = (GuiInterface)guiObjects.elementAt(xx);
              JPanel holder = (JPanel)((JPanel)gg).getParent();
              JCheckBox cb = (JCheckBox)holder.getComponent(0);
            if(holder.getParent()==panel){
                boolean wasVisible = holder.isVisible();
                holder.setVisible(true);
                int heightChange = holder.getPreferredSize().height;
                if(wasVisible==true && holder.isVisible()==false)
                    heightChange *= -1;
                if(wasVisible==holder.isVisible())
                    heightChange *= 0;
                  cbInheritanceChanged(null, cb, gg);
            }
            }
          }
          resize(userSettingsPanel, 0);
        }
        }
    // The section is expanded before the scroll so the scroll lands on its full height.
    GuiObj.unzip(panel);
        final JComponent realPanel = panel;
        // scroll to the section and flash it briefly
        new Thread(new Runnable(){
          public void run(){
              try{
        // Two flashes: scroll to the section, wait 100 ms, gray, wait 100 ms, white; then the
        // background is cleared to null so the panel goes back to its normal background.
        for(int x=0;x<2;x++){
                mainScrollPane.getVerticalScrollBar().setValue(realPanel.getBounds().y);
                Thread.sleep(100);
                realPanel.setBackground(Color.gray);
                Thread.sleep(100);
                realPanel.setBackground(Color.white);
              }
              realPanel.setBackground(null);
              }catch(Exception e){}
          }
        }).start();
    }
    }
    /**
     * Collects the values of every panel whose override box is checked. Unchecked settings are
     * left out entirely, so the saved user inherits them along its chain. The result is the
     * complete record writeUser stores.
     */
    public Properties buildUserProp(){
        Properties newUser = new Properties();
        for(int x=0;x<guiObjects.size();x++){
            if(guiObjects.elementAt(x) instanceof GuiObj){
                GuiInterface gg = (GuiInterface)guiObjects.elementAt(x);
                JPanel holder = (JPanel)((JPanel)gg).getParent();
                JCheckBox cb = (JCheckBox)holder.getComponent(0);
                if(cb.isSelected())
                    gg.save(newUser);
            }
        }
        return newUser;
    }
    /**
     * In SQL mode the record is renamed through SQLTools together with the password. In XML mode
     * the folder is renamed only when username2 is not null; with a remote admin URL a delete of
     * the old path is also queued, and saveButton_actionPerformed's later syncUsers call sends the
     * folder under its new name.
     */
    public static void changeUsername(String mode, String serverGroup, String username1, String username2, String password, Properties inheritance){
      if(mode.equalsIgnoreCase("SQL")){
        getSqt().updateUser(serverGroup, username1, username2, password);
      }else{
        if(username2!=null){
          Common.change_name(serverGroup, username1, username2);
          if(System.getProperties().get("branevik.remoteadmin_url")!=null){
          Properties send_prop = new Properties();
          send_prop.put("type","modifyUser");
          send_prop.put("path", serverGroup+"/"+username1+"/");
          send_prop.put("inheritance", inheritance);
          send_prop.put("delete", "true");
          send_prop.put("serverGroup", serverGroup);
          ((Vector)System.getProperties().get("branevik.commands")).addElement(send_prop);
        }
      }
      }
    }
    /**
     * Refreshes dbMode before writing. Saving "default" also merges the values into the cached
     * defaults so that chains built afterwards see them at once. SQL mode stores the chain with
     * the VFS home and permissions, or an empty home and permissions when no VFS is given; XML
     * mode ignores both and only logs failures.
     */
    public static void writeUser(String mode, String serverGroup, String username, Properties user, Vector inheritance, VFS uVFS){
        try{
      getSqt();
        }catch(Exception e){
          Common.debug(1, e);
        }
        if(username.equals("default") && defaults!=null)
          defaults.putAll(user);
    if(mode.equalsIgnoreCase("SQL")){

            if(uVFS!=null)
        getSqt().writeUser(serverGroup, username, user, inheritance, uVFS.getHome(), uVFS.getPermission0());
      else{
        getSqt().writeUser(serverGroup, username, user, inheritance, "", new Properties());
            }
        }else{
          try {
        common_code.write_user(serverGroup, username, user);
      }
      catch (Exception ee) {
        Common.debug(0, ee);
      }
        }
    }
    /**
     * Upper-cases the map before writing in either mode, so the stored keys match the upper-case
     * lookups used everywhere here.
     */
    public static void writeInheritance(String mode, String serverGroup, Properties inheritance){
      Common.makeInheritanceUpperCase(inheritance);
      if(mode.equalsIgnoreCase("SQL")){
        getSqt().writeInheritance(serverGroup, inheritance);
      }else{
        String inheritancePath = System.getProperty("branevik.users") + "/" + serverGroup + "/inheritance.XML";
        Common.makeInheritanceUpperCase(inheritance);
        try{
          common_code.writeXMLObject(inheritancePath, inheritance, "inheritance");
        }catch(Exception ee){Common.debug(1, ee);}
      }
    }
    /**
     * Saves the panels' values as the current user. It refuses when the default user is marked not
     * editable, and it never renames "default". On a rename it moves the stored user and then
     * rewrites every chain entry that names the old user. It then writes inheritance, commits the
     * temporary VFS, takes a new snapshot and syncs this user.
     */
    public void saveButton_actionPerformed(ActionEvent e){
        Properties newUser = buildUserProp();
        if(System.getProperty("branevik.usermanager.defaultUserEditable", "true").equals("false") && newUser.getProperty("username").equals("default")){
          JOptionPane.showMessageDialog(this, LOC.G("This user cannot be edited.  They are not part of your group."), LOC.G("Alert"), JOptionPane.OK_OPTION);
      return;
    }
        // The username comes from the UserPass panel, which is always saved, so an edited name
        // there shows up as a difference from user.
        if(!user.getProperty("username").equals(newUser.getProperty("username")) && user.getProperty("username").equalsIgnoreCase("default")){
          JOptionPane.showMessageDialog(this, LOC.G("This user cannot be renamed."), LOC.G("Alert"), JOptionPane.OK_OPTION);
          return;
        }
        newUser.put("userVersion", "5");

        if(!user.getProperty("username").equals(newUser.getProperty("username"))){
            changeUsername(dbMode, serverGroup, user.getProperty("username"), newUser.getProperty("username"), user.getProperty("password"), inheritance);
        }
            
        writeUser(dbMode, serverGroup, newUser.getProperty("username"), newUser, (Vector)inheritance.get(newUser.getProperty("username").toUpperCase()), uVFS);
        
        // Example of a rename from bob to rob: {"AMY":["BOB"], "BOB":["SALES"]} becomes
        // {"AMY":["ROB"], "ROB":["SALES"]}, so both the user's children and the user's own chain
        // follow the new name.
        if(!user.getProperty("username").equals(newUser.getProperty("username"))){
            Enumeration keys = inheritance.keys();
            while(keys.hasMoreElements()){
                String key = keys.nextElement().toString();
                Vector v = (Vector)inheritance.get(key.toUpperCase());
                for(int x=0;x<v.size();x++){
                    if(v.elementAt(x).toString().equalsIgnoreCase(user.getProperty("username").toUpperCase())){
                        v.setElementAt(newUser.getProperty("username").toUpperCase(), x);
                    }
                }
            }
            if(inheritance.get(user.getProperty("username").toUpperCase())!=null){
                inheritance.put(newUser.getProperty("username").toUpperCase(), inheritance.remove(user.getProperty("username").toUpperCase()));
            }
            user = newUser;
            // user already holds the new name, so refreshUserList finds and reselects the renamed
            // entry.
            doRefreshList();
            
        }else {
            user = newUser;
        }
        writeInheritance(dbMode, serverGroup, inheritance);
        // Commits the temporary VFS that getUser set up for this user under its current name.
        ut.commitTempVFS(user.getProperty("username"), serverGroup);
        previousUser = buildUserProp();
        syncUsers(false);
    }
  /**
   * Reloads the list and reselects the current user using the end-counted position from
   * refreshUserList. On the first load, when the listing was still empty, the save button and
   * settings area are left as they are.
   */
  public void doRefreshList(){
    boolean checkSelectedIndex = current_user_group_listing.size()!=0;
    DefaultListModel dlm = (DefaultListModel)userList.getModel();
        int newIndex = refreshUserList(dbMode, serverGroup, dlm, current_user_group_listing, user!=null?user.getProperty("username"):"");
        if(newIndex>=0)
            userList.setSelectedIndex(Math.abs(dlm.size()-1-newIndex));
    if(checkSelectedIndex){
      saveButton.setEnabled(userList.getSelectedIndex()>=0);
      mainScrollPane.setVisible(userList.getSelectedIndex()>=0);
    }
  }

    /**
     * Shows names containing the typed text, case-insensitively, from the full listing. The loop
     * walks the listing from its end and appends, so matches appear in reverse listing order. The
     * inheritance filter is cleared, and selection events are held off while the list is rebuilt.
     */
    void filterUsers_keyReleased(KeyEvent e) {
        loadUserOk = false;
        userList.setSelectedIndex(-1);
        ((DefaultListModel)userList.getModel()).removeAllElements();
        filterGroups.setText("");
        for(int x=current_user_group_listing.size()-1;x>=0;x--){
            String s = current_user_group_listing.elementAt(x).toString();
            if(s.toUpperCase().indexOf(filterUsers.getText().toUpperCase())>=0)
                ((DefaultListModel)userList.getModel()).addElement(s);
        }
        loadUserOk = true;
      }

    /**
     * Shows users with a parent whose name contains the typed text, case-insensitively. A user is
     * appended once per matching parent, so a chain [SALES, SALT] with filter "SAL" lists that
     * user twice. Empty text reloads the full list through doRefreshList.
     */
    void filterGroups_keyReleased(KeyEvent e) {
        loadUserOk = false;
        userList.setSelectedIndex(-1);
        ((DefaultListModel)userList.getModel()).removeAllElements();
        filterUsers.setText("");
        if(!filterGroups.getText().equals("")){
          for(int x=current_user_group_listing.size()-1;x>=0;x--){
            String s = current_user_group_listing.elementAt(x).toString();
            if(inheritance.get(s.toUpperCase())!=null){
              Vector ichain = (Vector)inheritance.get(s.toUpperCase());
              for(int xx=0;xx<ichain.size();xx++){
                if(ichain.elementAt(xx).toString().toUpperCase().indexOf(filterGroups.getText().toUpperCase())>=0)
                    ((DefaultListModel)userList.getModel()).addElement(s);
              }
            }
          }
        }else{
          doRefreshList();
        }

        loadUserOk = true;
    }

    /**
     * Selection events stay off while the dialog runs, so setting the selection to the new user
     * does not trigger the load and save prompt twice.
     */
    void newUserButton_actionPerformed(ActionEvent e) {
        loadUserOk=false;
        makeNewUser(null);
        loadUserOk=true;
    }
    /**
     * Creates a user, or copies one when newUserName is the source's name, which also prefills the
     * dialog. do_selection first handles unsaved edits and reloads the source into the panels.
     * input_value starts at 0, which is JOptionPane.YES_OPTION, so names other than "template",
     * "anonymous" and "public" skip the extra confirmations. An existing name (per newUser) shows
     * an alert instead.
     */
    public void makeNewUser(String newUserName){
        do_selection();

        String inputValue = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a User Name :"), LOC.G("Enter User Name"), JOptionPane.ERROR_MESSAGE, null, null, newUserName);
        if(inputValue!=null){
        int input_value=0;
        if(inputValue.equalsIgnoreCase("template"))
          input_value = JOptionPane.showConfirmDialog(this, LOC.G("Template is a special username that allows all usernames and passwords to login.")+"\r\n"+LOC.G("Its like a catch all account...similar to anonymous logins.")+"\r\n"+LOC.G("Are you sure you want to use this username?") , LOC.G("Use TEMPLATE username?"), JOptionPane.YES_NO_OPTION);
        
        if(input_value==JOptionPane.YES_OPTION){
          if(inputValue.equalsIgnoreCase("anonymous") || inputValue.equalsIgnoreCase("public"))
            input_value = JOptionPane.showConfirmDialog(this, LOC.G("This username is special and will allow any password.")+"\r\n"+LOC.G("Are you sure you want to allow any password?")+"\r\n"+LOC.G("(Be sure to be secure if you do.)"), LOC.G("Allow anonymous usern?"), JOptionPane.YES_NO_OPTION);
          if(input_value==JOptionPane.YES_OPTION){
            if(newUser(inputValue)==true){

              if(newUserName!=null){

                // The panels still show the source user, so the copy takes all of its checked
                // settings and then gets the new name, together with a clone of the source's
                // parent chain if it has one.
                Properties newUser = buildUserProp();

                newUser.put("username", inputValue);
                newUser.put("userVersion", "5");
                writeUser(dbMode, serverGroup, newUser.getProperty("username"), newUser, (Vector)inheritance.get(newUser.getProperty("username").toUpperCase()), uVFS);
                ut.commitTempVFS(inputValue, serverGroup);
                if(inheritance.get(newUserName.toUpperCase())!=null){
                inheritance.put(inputValue.toUpperCase(), ((Vector)inheritance.get(newUserName.toUpperCase())).clone());
                  writeInheritance(dbMode, serverGroup, inheritance);
                }

              }else{
                newUserName = inputValue;
                // A new user starts with only a username, root "/" and version "5"; every other
                // setting comes from the defaults until overridden.
                user = new Properties();
                user.put("username", newUserName);
                user.put("root_dir", "/");
                user.put("userVersion", "5");

                uVFS = ut.getTempVFS(newUserName, serverGroup);                               
                writeUser(dbMode, serverGroup, newUserName, user, null, uVFS);
                ut.commitTempVFS(newUserName, serverGroup);
                // user is cleared so the selection below loads the new user without comparing the
                // panels against this placeholder.
                user = null;
              }
              doRefreshList();

              for(int x=0;x<((DefaultListModel)userList.getModel()).size();x++){
                String username = ((DefaultListModel)userList.getModel()).elementAt(x).toString();
                if(username.equalsIgnoreCase(inputValue)){
                    userList.setSelectedIndex(x);
                }
              }
              if(password_field!=null)
                  password_field.requestFocus();

            }else
              JOptionPane.showMessageDialog(this, LOC.G("That username is already in use!"), LOC.G("Alert"), JOptionPane.OK_OPTION);
          }
        }
        }
    }
    /**
     * Returns false if the name is already in the visible list model, compared case-insensitively.
     * The check uses the list as currently filtered, not the full listing.
     */
    public boolean newUser(String username){
        Properties newUser = new Properties();
        newUser.put("username", username);
        newUser.put("password", "");
        newUser.put("root_dir", "/");
        for(int x=0;x<((DefaultListModel)userList.getModel()).size();x++){
            if(username.equalsIgnoreCase(((DefaultListModel)userList.getModel()).elementAt(x).toString())){
                return false;
            }
        }
        return true;
    }
    /**
     * Copies the selected user through makeNewUser with selection events held off while the dialog
     * runs.
     */
    void copyUserButton_actionPerformed(ActionEvent e) {
    if(userList.getSelectedIndex()>=0){
        loadUserOk=false;
        makeNewUser(user.getProperty("username"));
        loadUserOk=true;
    }
    }
    /**
     * Deletes the selected users after one confirmation. "default" is always left out. Clearing
     * user first means the refresh neither reselects a deleted user nor prompts to save it. The
     * list is refreshed and the group filter reapplied even when the dialog is declined.
     */
    void deleteUserButton_actionPerformed(ActionEvent e) {
    if(userList.getSelectedIndex()>=0){
      Vector usernames = new Vector();
      String usernamesStr = "";
      Object items[] = userList.getSelectedValues();
      for(int x=0;x<items.length;x++){
        if(!items[x].toString().equalsIgnoreCase("default")){
          usernames.addElement(items[x].toString());
          // x counts every selected item, including "default", so at most 21 names appear in the
          // dialog; "..." is added once 20 or more names are queued.
          if(x<=20)
            usernamesStr += items[x].toString() + "\r\n";
        }
        if(items[x].toString().equalsIgnoreCase("TempAccount")){
          JOptionPane.showMessageDialog(this, LOC.G("Deleting the 'TempAccount' user will disable the WebInterface 'Sharing...' functionality.")+"\r\n"+LOC.G("This user is used as a template for that feature.")+"\r\n"+LOC.G("This user cannot be logged in as, and is safe to leave here."));
        }
      }
      if(usernames.size()>=20){
        usernamesStr += "\r\n...";
      }
        int input_value=JOptionPane.showConfirmDialog(this, LOC.G("Are you sure you want to permanently delete:\r\n\r\n"+usernamesStr) , LOC.G("Delete?"), JOptionPane.YES_NO_OPTION);
        if(input_value==JOptionPane.YES_OPTION){
      user = null;
            for(int x=0;x<usernames.size();x++){
                String username = usernames.elementAt(x).toString();
                deleteUser(dbMode, serverGroup, username);
            }
        }
      doRefreshList();
      groupCombo_actionPerformed(null);
    }
    }
    /**
     * In XML mode, with a remote admin URL, the deletion is also queued as a "modifyUser" command
     * with "delete" set to "true".
     */
    public static void deleteUser(String dbMode, String serverGroup, String username){
      if(dbMode.equalsIgnoreCase("SQL")){
        getSqt().deleteUser(serverGroup, username);
      }else{
        Common.delete_user(serverGroup, username);
        if(System.getProperties().get("branevik.remoteadmin_url")!=null){
          Properties send_prop = new Properties();
          send_prop.put("type","modifyUser");
          send_prop.put("path", serverGroup+"/"+username+"/");
          send_prop.put("delete", "true");
          send_prop.put("serverGroup", serverGroup);
          ((Vector)System.getProperties().get("branevik.commands")).addElement(send_prop);
        }
      }
    }
    /**
     * Refreshes the SQL settings and recomputes dbMode. When both externalSqlUsers and xmlUsers
     * are "true", externalSqlUsers is set to "false" in the server settings and XML wins; when
     * neither is "true", dbMode keeps its previous value.
     */
    public static SQLTools getSqt(){
        sqt.setSettings((Properties)ServerStatus.server_settings.get("sqlItems"));
        if(ServerStatus.server_settings.getProperty("externalSqlUsers", "").equals("true") && ServerStatus.server_settings.getProperty("xmlUsers", "").equals("true"))
          ServerStatus.server_settings.put("externalSqlUsers", "false");
        if(ServerStatus.server_settings.getProperty("externalSqlUsers", "").equals("true"))
          dbMode="SQL";
        if(ServerStatus.server_settings.getProperty("xmlUsers", "").equals("true"))
          dbMode="XML";
        return sqt;
    }
    /**
     * Restores users from a dated backup folder. With singleUser set, one user from the chosen
     * backup is copied into a "<name>_backup" folder beside the live users; otherwise the whole
     * group folder is replaced by the backup. The user list is reloaded after a successful
     * restore. Copy errors are ignored silently.
     */
    public void restoreUsersFromBackup(boolean singleUser){
      try{
        do_selection();
      }catch(Exception e){}
      Vector displayChoices = new Vector();
      Vector realFolderNames = new Vector();
      Vector userListing = new Vector();
      String backupLocation = System.getProperty("branevik.backup");
      // From a remote admin connection the backups are looked up in a fixed application-support
      // path on macOS, falling back to the same path under the user's home, and in the working
      // directory elsewhere.
      if(System.getProperties().get("branevik.remoteadmin_url")!=null){
        if(Common.OSXApp()){
          backupLocation = "/Library/Application Support/BraneVik/";
          if(!(new File(backupLocation)).exists()){
            backupLocation = System.getProperty("user.home") + backupLocation;
          }
        }else{
          backupLocation = "./";
        }
      }

      File f = new File(backupLocation + "backup/");
      String[] items = f.list();
      SimpleDateFormat sdf1 = new SimpleDateFormat("MMddyyyy_HHmmss");
      SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
      boolean doRefresh = false;
      if (items != null) {
        Vector order = new Vector();
        for (int x = 0; x < items.length; x++) {
          String name = items[x];
          // Only folders named "users-" followed by a MMddyyyy_HHmmss stamp that also contain this
          // group are offered; names whose stamp does not parse are skipped by the catch. Each
          // choice shows the formatted time and the number of users it holds.
          if(name.startsWith("users-") && (new File(backupLocation + "backup/" + name + "/" + serverGroup + "/")).exists()){
            try{
              Date d = sdf1.parse(name.substring(name.indexOf("-")+1));
              Vector tempListing = new Vector();
              common_code.get_user_group_list(tempListing, backupLocation + "backup/" + name + "/" + serverGroup + "/");
              displayChoices.addElement(sdf2.format(d) + " (" + tempListing.size() + " users.)");
              realFolderNames.addElement(name);
              userListing.addElement(tempListing);
              order.addElement(d);
            }catch(Exception e){}
          }
        }
        // newest backups first
        for(int x=0;x<order.size();x++){
          Date d1 = (Date)order.elementAt(x);
          for(int y=x;y<order.size();y++){
            Date d2 = (Date)order.elementAt(y);
            if(d2.getTime() > d1.getTime()){
              Object o = displayChoices.elementAt(x);
              displayChoices.setElementAt(displayChoices.elementAt(y), x);
              displayChoices.setElementAt(o, y);

              o = realFolderNames.elementAt(x);
              realFolderNames.setElementAt(realFolderNames.elementAt(y), x);
              realFolderNames.setElementAt(o, y);

              o = userListing.elementAt(x);
              userListing.setElementAt(userListing.elementAt(y), x);
              userListing.setElementAt(o, y);

              o = order.elementAt(x);
              order.setElementAt(order.elementAt(y), x);
              order.setElementAt(o, y);
              d1 = (Date)order.elementAt(x);

            }
          }

        }

      }
      if(displayChoices.size()>0){
        Object[] possibleValues = new Object[displayChoices.size()];;
        for(int x=0;x<displayChoices.size();x++){
          possibleValues[x] = displayChoices.elementAt(x).toString();
        }
            Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Pick a backup to use:"), LOC.G("Pick A Backup"),
                JOptionPane.INFORMATION_MESSAGE, null, possibleValues,null);
            if(selectedValue!=null){
          String folderName = realFolderNames.elementAt(displayChoices.indexOf(selectedValue)).toString();
          Vector userList = (Vector)userListing.elementAt(displayChoices.indexOf(selectedValue));
          if(singleUser){
            possibleValues = new Object[userList.size()];;
            for(int x=0;x<userList.size();x++){
              possibleValues[x] = userList.elementAt(x).toString();
            }
              selectedValue = JOptionPane.showInputDialog(this, LOC.G("Pick a user to restore:"), LOC.G("Pick A User"),
                  JOptionPane.INFORMATION_MESSAGE, null, possibleValues,null);
              if(selectedValue!=null){
                try{
                  Vector v = new Vector();
                  // The backup folder is read into v by RemoteAdminServerPut.send_folder, and its
                  // first element is written into the target by RemoteAdminServerGet.write_folder.
                  // The "_backup" suffix keeps the live user untouched, and the restored copy
                  // appears as a separate user after the reload.
                  RemoteAdminServerPut.send_folder(v, backupLocation + "backup/" + folderName + "/" + serverGroup + "/" + selectedValue +"/", "users", null);
                  String s = System.getProperty("branevik.users") + serverGroup + "/" + selectedValue + "_backup/";
                  (new File(s)).mkdirs();
                  Common.updateOSXInfo(s);
                  Common.recurseDelete(s, false);
                  RemoteAdminServerGet.write_folder((Properties)v.elementAt(0), s, false);
                  Common.updateOSXInfo(s,"-R");
                  doRefresh=true;
                }catch(Exception e){}
              }
          }else{
            boolean ok = JOptionPane.showConfirmDialog(this, LOC.G("Your current user folder will be backed up, then replaced.")+"\r\n\r\n"+LOC.G("Are you sure you want to proceed?") , LOC.G("Proceed?"), JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION;
            if(ok){
              try{
                // Before replacing the group folder, all current users are synced so the server
                // holds the present state.
                syncUsers(true);
                Vector v = new Vector();
                RemoteAdminServerPut.send_folder(v, backupLocation + "backup/" + folderName + "/" + serverGroup + "/", "users", null);
                String s = System.getProperty("branevik.users") + serverGroup + "/";
                (new File(s)).mkdirs();
                Common.updateOSXInfo(s);
                Common.recurseDelete(s, false);
                RemoteAdminServerGet.write_folder((Properties)v.elementAt(0), s, false);
                Common.updateOSXInfo(s,"-R");
                doRefresh=true;
              }catch(Exception e){}
            }
          }
        }
      }else{
        if(System.getProperties().get("branevik.remoteadmin_url")!=null){
          JOptionPane.showMessageDialog(this, LOC.G("This cannot be used from a remote admin connection that is not the BraneVik console."));
        }else{
          try{
            JOptionPane.showMessageDialog(this, LOC.G("No backups were found for this server item ($0).", serverGroup)+"\r\n\r\n"+LOC.G("You may try manually if you want.  The folder is located here:")+"\r\n\r\n"+(new File(backupLocation + "backup/")).getCanonicalPath()+"/");
          }catch(Exception e){}
        }
      }
      if(doRefresh){
        load_user_tree(serverGroup);
      }
    }
    /**
     * Pushes saved users to where they take effect and does nothing in SQL mode. With a remote
     * admin URL, all set pushes every queued command; all cleared queues the current user's folder
     * with the inheritance and groups maps. Locally, the whole users folder is packed, written
     * back, and queued as a "users" message on the server queue, and the server is flagged to
     * reload users. "branevik.syncing_users" is "true" while this runs.
     */
    public void syncUsers(boolean all){
        if(dbMode.equalsIgnoreCase("SQL"))
            return;
        System.getProperties().put("branevik.syncing_users", "true");
        if(System.getProperties().get("branevik.remoteadmin_url")!=null){
            if (all) {

              MessageWindow mw = new MessageWindow(LOC.G("Synchronizing and Saving Users...")
                  ,true);
              mw.setVisible(true);
            mw.repaint();
              RemoteAdminServerGet.push_users_back((Vector) System.getProperties().
                get("branevik.commands"),mw.status);
              mw.setVisible(false);
            }
            else {
                String pathToUser = null;
                try {

                    // Needs a loaded user; any failure here is logged with the path and the user
                    // is not queued.
                    pathToUser = System.getProperty("branevik.users") + serverGroup + "/" + user.getProperty("username") + "/";
                    Properties send_prop = RemoteAdminServerPut.send_folder(null, pathToUser, "modifyUser", null);
                    send_prop.put("path", serverGroup + "/" + user.getProperty("username") + "/");
                    send_prop.put("inheritance", inheritance);
                    send_prop.put("groups", groups);
                    send_prop.put("delete", "false");
                    send_prop.put("serverGroup", serverGroup);
                    ((Vector) System.getProperties().get("branevik.commands")).addElement(send_prop);
                }
                catch (Exception e) {
                    Common.debug(0, "Unable to sync user to server:" + pathToUser);
                    Common.debug(0, e);
                }
            }
        }else{
            Vector v = new Vector();
          try{
            MessageWindow mw = new MessageWindow(LOC.G("Synchronizing and Saving Users...")
                    , true);
            mw.setVisible(true);
            mw.repaint();
            RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.users"), "users", mw.status);
            RemoteAdminServerGet.write_users( (Properties) v.elementAt(0),System.
                                               getProperty("branevik.users"));
              byte[] data = (byte[])((Properties)v.elementAt(0)).get("data");
              Properties send_prop = new Properties();
          send_prop.put("type","users");
          send_prop.put("data", data);
          Vector server_queue = (Vector)ServerStatus.server_info.get("server_queue");
          server_queue.addElement(send_prop);
            mw.setVisible(false);
          }catch(Exception e){Common.debug(1, e);}
          ServerStatus.server_info.put("refresh_users", "true");
        }
        System.getProperties().put("branevik.syncing_users", "false");
    }
    /**
     * Asks for a source and a target location, both non-empty, lets Common.migrateUsersVFS rewrite
     * the group's user folders, shows the text it returns, then syncs all users.
     */
    public void migrateVFS(){
      JOptionPane.showMessageDialog(this, LOC.G("$MIGRATE_USERS_MESSAGE_TEXT"));

      Object fromLocation = JOptionPane.showInputDialog(this, LOC.G("From Location"), LOC.G("From Location:"), JOptionPane.INFORMATION_MESSAGE, null, null, "");
      if(fromLocation!=null && !fromLocation.toString().equals("")){
        String from = fromLocation.toString();

        Object toLocation = JOptionPane.showInputDialog(this, LOC.G("To Location"), LOC.G("To Location:"), JOptionPane.INFORMATION_MESSAGE, null, null, "");
        if(toLocation!=null && !toLocation.toString().equals("")){
          String to = toLocation.toString();
          Common common_code = new Common();
          String toShow = common_code.migrateUsersVFS(serverGroup, from, to);
          syncUsers(true);
          JOptionPane.showMessageDialog(this, toShow);
        }
      }
    }
  /**
   * Offers every real group (combo index 2 onward, star removed) and adds the selected users in
   * upper case, skipping anyone already a member. Selecting the group afterwards makes
   * groupCombo_actionPerformed show its members.
   */
  public void addToGroup(){
    Object possibleValues[] = new Object[groupCombo.getItemCount()-2];
    for(int x=2;x<groupCombo.getItemCount();x++){
      String groupName = groupCombo.getItemAt(x).toString();
      if(groupName.startsWith("*"))
        groupName = groupName.substring(1);
      possibleValues[x-2] = groupName;
    }
      Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Which group?"), LOC.G("Pick A Group"),
          JOptionPane.INFORMATION_MESSAGE, null, possibleValues,possibleValues.length>0?possibleValues[0]:null);
      if(selectedValue!=null){
        Vector v = (Vector)groups.get(selectedValue.toString());
        Object selUsers[] = userList.getSelectedValues();
        for(int x=0;x<selUsers.length;x++){
          if(v.indexOf(selUsers[x].toString().toUpperCase())<0){
            v.addElement(selUsers[x].toString().toUpperCase());
          }
        }
        writeGroups(dbMode, serverGroup, groups);
        groupCombo.setSelectedItem(selectedValue.toString());
      }
    }
  /**
   * Refused for "All Users" and "Not In A Group". Otherwise the selected users' upper-case names
   * are removed from the group's Vector, and the groups are written.
   */
  public void removeFromGroup(){
    if(groupCombo.getSelectedIndex()<=1){
      JOptionPane.showMessageDialog(this, LOC.G("This group cannot be modified."));
      return;
    }
      int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Remove selected users from this group?\r\n(The users will not be deleted, just removed from the group reference.)") , LOC.G("Remove?"), JOptionPane.YES_NO_OPTION);
      if(input_value==JOptionPane.YES_OPTION){
        String groupName = groupCombo.getSelectedItem().toString();
        if(groupName.startsWith("*"))
        groupName = groupName.substring(1);
        Vector v = (Vector)groups.get(groupName);
        Object selUsers[] = userList.getSelectedValues();
        for(int x=0;x<selUsers.length;x++){
          v.remove(selUsers[x].toString().toUpperCase());
        }
        writeGroups(dbMode, serverGroup, groups);
        groupCombo.setSelectedItem(groupCombo.getSelectedItem().toString());
      }
    }
  /**
   * A group needs at least one selected user, who becomes its first member. A name already in use
   * replaces that group's members. load_user_tree rebuilds the sorted combo before the new group
   * is selected.
   */
  public void newGroupButton_actionPerformed(ActionEvent e) {
    if(userList.getSelectedIndices().length==0){
      JOptionPane.showMessageDialog(this,LOC.G("You must have a user selected when creating a group."));
      return;
    }
      Object newGroup = JOptionPane.showInputDialog(this, LOC.G("Group Name:"), LOC.G("Group Name"), JOptionPane.INFORMATION_MESSAGE, null, null, "");
      if(newGroup!=null && !newGroup.toString().equals("")){
        Vector v = new Vector();
          groups.put(newGroup, v);
        Object selUsers[] = userList.getSelectedValues();
          for(int x=0;x<selUsers.length;x++){
            v.addElement(selUsers[x].toString().toUpperCase());
          }
          writeGroups(dbMode, serverGroup, groups);
          load_user_tree(serverGroup);
        groupCombo.setSelectedItem(newGroup);
      }
    }
  /**
   * Only the group entry is removed; the users and their stored settings are untouched.
   */
  public void deleteGroupButton_actionPerformed(ActionEvent e) {
    if(groupCombo.getSelectedIndex()<=1){
      JOptionPane.showMessageDialog(this, LOC.G("This group cannot be modified."));
      return;
    }
      int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Delete this group?\r\n(The users will not be deleted, just the group reference.)") , LOC.G("Delete?"), JOptionPane.YES_NO_OPTION);
      if(input_value==JOptionPane.YES_OPTION){
        String groupName = groupCombo.getSelectedItem().toString();
        if(groupName.startsWith("*"))
        groupName = groupName.substring(1);
          groups.remove(groupName);
          writeGroups(dbMode, serverGroup, groups);
        groupCombo.removeItem(groupCombo.getSelectedItem());
      }
    }
  /**
   * The members move to the new key and the old key is removed; the combo is rebuilt by
   * load_user_tree so the list stays sorted.
   */
  public void renameGroupButton_actionPerformed(ActionEvent e) {
    if(groupCombo.getSelectedIndex()<=1){
      JOptionPane.showMessageDialog(this, LOC.G("This group cannot be modified."));
      return;
    }
    String groupName = groupCombo.getSelectedItem().toString();
      if(groupName.startsWith("*"))
        groupName = groupName.substring(1);
      Object newGroup = JOptionPane.showInputDialog(this, LOC.G("Group Name:"), LOC.G("Group Name"), JOptionPane.INFORMATION_MESSAGE, null, null, groupName);
      if(newGroup!=null && !newGroup.toString().equals("")){
          groups.put(newGroup, groups.get(groupName));
          groups.remove(groupName);
          writeGroups(dbMode, serverGroup, groups);
          load_user_tree(serverGroup);
        groupCombo.setSelectedItem(newGroup);
      }
    }
  /**
   * Rebuilds the visible list for the chosen combo entry: index 0 shows every user, index 1 shows
   * users found in no group, and any other index shows that group's members. The chosen group is
   * starred in place. do_selection runs last with nothing selected, which prompts about unsaved
   * edits to the previous user and locks the panels.
   */
  public void groupCombo_actionPerformed(ActionEvent e) {
    if(ignoreGroupChange)
      return;
    loadUserOk = false;
      userList.setSelectedIndex(-1);
      ((DefaultListModel)userList.getModel()).removeAllElements();
      filterGroups.setText("");
      filterUsers.setText("");

      if(groupCombo.getSelectedIndex()>=0){

        String groupName = groupCombo.getSelectedItem().toString();
        if(groupName.startsWith("*"))
          groupName = groupName.substring(1);
        Vector v = (Vector)groups.get(groupName);
      for(int x=0;x<current_user_group_listing.size();x++){
        String s = current_user_group_listing.elementAt(x).toString();
        if(groupCombo.getSelectedIndex()==1){
          // "Not In A Group": list only users not found in any group
          Enumeration k = groups.keys();
          boolean foundUser=false;
          // A user counts as grouped as soon as any group's Vector holds the upper-case name, so
          // the scan stops at the first hit.
          while(k.hasMoreElements() && !foundUser){
            groupName = k.nextElement().toString();
            v = (Vector)groups.get(groupName);
            if(v.indexOf((s.toUpperCase()))>=0){
              foundUser=true;
            }
          }
          if(!foundUser)
            ((DefaultListModel)userList.getModel()).addElement(s);
        }else if(groupCombo.getSelectedIndex()==0 || v.indexOf((s.toUpperCase()))>=0){
          ((DefaultListModel)userList.getModel()).addElement(s);
        }
      }
      }

        

        if(groupCombo.getSelectedIndex()>1){
          int x = groupCombo.getSelectedIndex();
          String groupName = groupCombo.getSelectedItem().toString();
          if(groupName.startsWith("*"))
            groupName = groupName.substring(1);
          // Same in-place relabel as in do_selection: insert at x, then remove the old item now at
          // x+1.
          groupCombo.insertItemAt(("*" + groupName), x);
          groupCombo.removeItemAt(x+1);
        }
      loadUserOk = true;
      do_selection();
    }

    /**
     * Focusing a filter resets the combo to "All Users", which refills the list with every user so
     * the filter starts from the full listing.
     */
    void filterUsers_focusGained(FocusEvent e) {
    groupCombo.setSelectedIndex(0);
    }

    void filterGroups_focusGained(FocusEvent e) {
      groupCombo.setSelectedIndex(0);
    }

  /**
   * Two-step pick of a parent: first a group, then one of its users. Index 1 is shown as "-",
   * which matches no group and so leads to no second dialog. "All Users" uses the full listing.
   * The picked name becomes the only entry in the parent chooser, ready for Add.
   */
  void inheritanceLabel_mouseReleased(MouseEvent e) {
    Object possibleValues[] = new Object[groupCombo.getItemCount()];
    for(int x=0;x<groupCombo.getItemCount();x++){
      if(x==1)
        possibleValues[x] = "-";
      else
        possibleValues[x] = groupCombo.getItemAt(x).toString();
    }

      Object groupName = JOptionPane.showInputDialog(this, LOC.G("Pick a Group to Choose a User From:"), LOC.G("Pick A Group"),
          JOptionPane.INFORMATION_MESSAGE, null, possibleValues,null);
      if(groupName!=null){
      if(groupName.toString().startsWith("*"))
          groupName = groupName.toString().substring(1);
        Vector v = (Vector)groups.get(groupName);
        if(groupName.equals("All Users"))
          v = current_user_group_listing;
        if(v!=null){
          possibleValues = new Object[v.size()];
        for(int xx=0;xx<v.size();xx++){
              String username = v.elementAt(xx).toString();
              // use the original capitalization from the user listing
              for(int xxx=0;xxx<current_user_group_listing.size();xxx++){
                String s = current_user_group_listing.elementAt(xxx).toString();
                if(username.equalsIgnoreCase(s)){
                  username = s;
                  break;
                }
        }
              possibleValues[xx] = username;
            }

                  Object pickedUser = JOptionPane.showInputDialog(this, LOC.G("Pick a User to Inherit From:"), LOC.G("Pick A User"),
                      JOptionPane.INFORMATION_MESSAGE, null, possibleValues,null);
              if(pickedUser!=null){
            inheritanceUsers.removeAllItems();
            inheritanceUsers.addItem(pickedUser);
          }
        }
      }
    }

    /**
     * Quick filter over the settings. The password field text is captured before the panel reloads
     * below and put back at the end. Unsaved edits are offered for saving first, checked in one
     * direction only. With two or more characters, only holders whose keywords contain the text
     * stay visible, and the last match becomes the scroll target. An empty field restores the
     * normal view, and a single character changes nothing.
     */
    void filterSetting_keyReleased(KeyEvent e) {
    String current_pass = new String(password_field.getPassword());

    String item = filterSetting.getText().toUpperCase();
    if(!item.equals("")){
      showAllButton.setSelected(false);
    }

    Properties newUser = buildUserProp();
    boolean ask = false;
    try{
      ask = Common.deepNotEquals(newUser, previousUser);
    }catch(Exception ee){Common.debug(2, ee);}

    int input_value=0;
    if(ask){
      input_value = JOptionPane.showConfirmDialog(this, LOC.G("Changes were made...do you want to save changes?"), LOC.G("Save?"), JOptionPane.YES_NO_OPTION);
      if(input_value==JOptionPane.YES_OPTION){
        saveButton_actionPerformed(null);
      }
    }

    final JComponent realPanel;
    JComponent panel = null;
    if(item.length()>=2){
      for(int x=0;x<guiObjects.size();x++){
        GuiInterface gg = (GuiInterface)guiObjects.elementAt(x);
        JPanel holder = (JPanel)((JPanel)gg).getParent();
        // item has at least two characters here, so every holder is hidden first and only matches
        // are shown again.
        holder.setVisible(item.equals(""));
        String keywords = gg.getKeywords().toUpperCase();
        if(keywords.indexOf(item)>=0){
          panel = holder;
          holder.setVisible(true);
        }
      }
      for(int x=0;x<guiObjects.size();x++){
        if(guiObjects.elementAt(x) instanceof GuiObj){
          GuiInterface gg = (GuiInterface)guiObjects.elementAt(x);
          JPanel holder = (JPanel)((JPanel)gg).getParent();
          JCheckBox cb = (JCheckBox)holder.getComponent(0);
          // Each panel is reloaded so its lock state and border match its override box after the
          // visibility change.
          cbInheritanceChanged(null, cb, gg);
        }
      }
      resize(userSettingsPanel, 0);
    }

    if(item.equals("")){
      showAllButton_actionPerformed(null);
    }
        realPanel = panel;
        if(panel!=null){
          // Scrolls to the last matching setting and flashes it twice, 100 ms per phase, before
          // clearing its background.
          mainScrollPane.getVerticalScrollBar().setValue(panel.getBounds().y);

        new Thread(new Runnable(){
          public void run(){
              try{
        for(int x=0;x<2;x++){
                Thread.sleep(100);
                realPanel.setBackground(Color.gray);
                Thread.sleep(100);
                realPanel.setBackground(Color.white);
              }
              realPanel.setBackground(null);
              }catch(Exception e){}
          }
        }).start();
        }
  password_field.setText(current_pass);
  }

}
