/*
 * Preferences panel for choosing whether users are kept in an XML store or an external SQL
 * database, for editing the named SQL settings, and for copying users between the two stores.
 * setPrefs must run before editing: it fills sqlItems from the server settings or from SQLTools
 * defaults and sets the two radio buttons. Selecting a key in the list shows its text, Apply
 * writes that text back into sqlItems, and getPrefs copies sqlItems and both mode flags into a
 * settings object. The import and export buttons both call convertUsers, which reads users, the
 * default user and inheritance in one mode and writes them in the other. Two more tabs hold
 * table-creation scripts for two SQL dialects, which nothing else in the panel reads.
 */
package branevik.gui.prefs;

import branevik.db.SQLTools;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.server.ServerStatus;
import branevik.server.VFS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserConfig extends JPanel{
	/**
	 * Maps each key shown in sqlList to its SQL text or connection value; setPrefs replaces it
	 * wholesale, and getPrefs stores this same object, so Apply edits made after getPrefs still
	 * change the stored map until setPrefs swaps in a new one.
	 */
	Properties sqlItems = new Properties();
	/**
	 * Settings object last given to setPrefs; null until setPrefs runs.
	 */
	Properties server_settings = null;
	Vector pref_server_items = null;
    private JButton importExternalXML = new JButton();
	private JTabbedPane jTabbedPane1 = new JTabbedPane();
	private JPanel externalPanel = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Holds the setting keys added in the constructor; its selection drives what sqlText shows and
	 * which key Apply and Reset write.
	 */
	private JList sqlList = new JList();
	private JScrollPane jScrollPane2 = new JScrollPane();
	/**
	 * Editable value of the selected key; changes stay here until Apply puts them into sqlItems.
	 */
	private JTextArea sqlText = new JTextArea();
	private JButton exportExternalXML = new JButton();
	private JButton applySql = new JButton();
	private JButton defaultApplySql = new JButton();
	private JPanel scriptPanel = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JScrollPane jScrollPane3 = new JScrollPane();
	private JTextArea jTextArea1 = new JTextArea();
	/**
	 * Both mode buttons join xmlOrSQLGroup at the end of jbInit, so clicking one clears the other.
	 */
	private JRadioButton xmlCb = new JRadioButton();
	private JRadioButton externalCb = new JRadioButton();
	private ButtonGroup xmlOrSQLGroup = new ButtonGroup();
	private JPanel scriptPanelMS = new JPanel();
	private JScrollPane jScrollPane4 = new JScrollPane();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JTextArea jTextArea2 = new JTextArea();

	/**Construct the panel*/
    public UserConfig() {
        // A failure while building components is only printed, and construction goes on, so the
        // list model below is still installed.
        try  {
            jbInit();
        }catch(Exception ex)  {
            ex.printStackTrace();
        }
        // The list gets a DefaultListModel here so the cast on the next line holds and keys can be
        // added one by one.
        sqlList.setModel(new DefaultListModel());
        DefaultListModel dlm = (DefaultListModel)sqlList.getModel();
        // Each key added here must match a key in sqlItems for sqlList_valueChanged to show a
        // value; an unmatched key shows empty text, because getProperty returns null for it.
        dlm.addElement("db_driver_file");
        dlm.addElement("db_driver");
        dlm.addElement("db_url");
        dlm.addElement("db_user");
        dlm.addElement("db_pass");
        
        dlm.addElement("db_user_query");
        dlm.addElement("db_users_query");
        dlm.addElement("db_user_insert");
        dlm.addElement("db_user_update");
        dlm.addElement("db_user_delete");
        
        dlm.addElement("db_user_inheritance_query");
        dlm.addElement("db_user_inheritance_insert");
        dlm.addElement("db_user_inheritance_delete");
        
        dlm.addElement("db_user_properties_query");
        dlm.addElement("db_user_properties_insert");
        dlm.addElement("db_user_properties_delete");
        
        dlm.addElement("db_user_events_insert");
        dlm.addElement("db_user_events_delete");
        
        dlm.addElement("db_user_domain_root_list_insert");
        dlm.addElement("db_user_domain_root_list_delete");
        
        dlm.addElement("db_user_ip_restrictions_insert");
        dlm.addElement("db_user_ip_restrictions_delete");
        
        dlm.addElement("db_user_web_buttons_insert");
        dlm.addElement("db_user_web_buttons_delete");
        
        dlm.addElement("db_user_web_customizations_insert");
        dlm.addElement("db_user_web_customizations_delete");
        
        dlm.addElement("db_user_vfs_insert");
        dlm.addElement("db_user_vfs_delete");
        
        dlm.addElement("db_user_vfs_permissions_query");
        dlm.addElement("db_user_vfs_permissions_insert");
        dlm.addElement("db_user_vfs_permissions_delete");
        dlm.addElement("db_user_vfs_vdir_insert");

        dlm.addElement("db_groups_query");
        dlm.addElement("db_groups_delete");
        dlm.addElement("db_groups_insert");
       
        dlm.addElement("db_modified_query");
        dlm.addElement("db_modified_insert");
        dlm.addElement("db_modified_delete");
        // Listed last, after the query groups, as a plain setting rather than a statement.
        dlm.addElement("debug");
    }
    /**Component initialization*/
    void jbInit() throws Exception  {
        // Builds and wires every component; the import and export buttons are placed by
        // externalPanel's own layout, while the panels with a null layout rely on the absolute
        // bounds set here.
        this.importExternalXML.setText("Import From XML");
        this.importExternalXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importExternalXML_actionPerformed(e);
            }
        });
        // With a null layout only components that have explicit bounds appear, which is why the
        // tabbed pane gets a fixed rectangle.
        this.setLayout(null);
        jTabbedPane1.setBounds(new Rectangle(6, 6, 611, 412));
        jPanel4.setPreferredSize(new Dimension(600, 250));
        jPanel4.setLayout(null);
        jScrollPane1.setBounds(new Rectangle(158, 5, 302, 148));
        jScrollPane2.setBounds(new Rectangle(8, 156, 583, 55));
        exportExternalXML.setText("Export To XML");
        exportExternalXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportExternalXML_actionPerformed(e);
            }
        });
        // Apply, Reset, Test DB and Browse share one row inside jPanel4, placed below the text
        // pane.
        applySql.setBounds(new Rectangle(493, 213, 97, 29));
        applySql.setText("Apply");
        applySql.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applySql_actionPerformed(e);
            }
        });
        sqlList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                sqlList_valueChanged(e);
            }
        });
        defaultApplySql.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                defaultApplySql_actionPerformed(e);
            }
        });
        defaultApplySql.setText("Reset to Default");
        defaultApplySql.setBounds(new Rectangle(316, 213, 175, 29));
        scriptPanel.setLayout(borderLayout1);
        // Table-creation script text for the first script tab; the panel only displays it.
        jTextArea1.setText("# Script for MySQL to make the DB tables needed for BraneVik.\r\n" +
"# http://docs.example/wiki/Wiki.jsp?page=MySQL \r\n" +
"\r\n" +
"# Dump of table DOMAIN_ROOT_LIST\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `DOMAIN_ROOT_LIST` (\r\n" +
"  `userid` int(11) NOT NULL default '0',\r\n" +
"  `domain` varchar(255) default NULL,\r\n" +
"  `path` varchar(255) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table EVENTS5\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `EVENTS5` (\r\n" +
"  `userid` int(11) NOT NULL default '0',\r\n" +
"  `event_name` varchar(255) NOT NULL default '',\r\n" +
"  `prop_name` varchar(255) NOT NULL default '',\r\n" +
"  `prop_value` text NOT NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table INHERITANCE\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `INHERITANCE` (\r\n" +
"  `userid` int(11) default NULL,\r\n" +
"  `inherit_username` varchar(255) default NULL,\r\n" +
"  `sort_order` int(11) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table IP_RESTRICTIONS\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `IP_RESTRICTIONS` (\r\n" +
"  `userid` int(11) NOT NULL default '0',\r\n" +
"  `start_ip` varchar(255) default NULL,\r\n" +
"  `type` varchar(1) default NULL,\r\n" +
"  `stop_ip` varchar(255) default NULL,\r\n" +
"  `sort_order` int(11) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table USER_PROPERTIES\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `USER_PROPERTIES` (\r\n" +
"  `userid` int(11) default NULL,\r\n" +
"  `prop_name` varchar(255) default NULL,\r\n" +
"  `prop_value` varchar(2000) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table USERS\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `USERS` (\r\n" +
"  `userid` int(11) NOT NULL auto_increment,\r\n" +
"  `username` varchar(255) default NULL,\r\n" +
"  `password` varchar(255) default NULL,\r\n" +
"  `server_group` varchar(50) default NULL,\r\n" +
"  PRIMARY KEY  (`userid`)\r\n" +
") ENGINE=MyISAM AUTO_INCREMENT=8 DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table VFS\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `VFS` (\r\n" +
"  `userid` int(11) default NULL,\r\n" +
"  `url` varchar(255) default NULL,\r\n" +
"  `type` varchar(50) default NULL,\r\n" +
"  `path` varchar(255) default NULL,\r\n" +
"  `sort_order` int(11) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table VFS_PERMISSIONS\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `VFS_PERMISSIONS` (\r\n" +
"  `userid` int(11) default NULL,\r\n" +
"  `path` varchar(255) default NULL,\r\n" +
"  `privs` varchar(255) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table WEB_BUTTONS\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `WEB_BUTTONS` (\r\n" +
"  `userid` int(11) NOT NULL default '0',\r\n" +
"  `sql_field_key` varchar(255) default NULL,\r\n" +
"  `sql_field_value` varchar(255) default NULL,\r\n" +
"  `sort_order` int(11) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table WEB_CUSTOMIZATIONS\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `WEB_CUSTOMIZATIONS` (\r\n" +
"  `userid` int(11) NOT NULL default '0',\r\n" +
"  `sql_field_key` varchar(255) default NULL,\r\n" +
"  `sql_field_value` varchar(4000) default NULL,\r\n" +
"  `sort_order` int(11) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table GROUPS\r\n" +
"# ------------------------------------------------------------\r\n" +
"\r\n" +
"CREATE TABLE `GROUPS` (\r\n" +
"  `groupname` varchar(255) default NULL,\r\n" +
"  `userid` int(11) default NULL,\r\n" +
"  `server_group` varchar(50) default NULL\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"# Dump of table MODIFIED_TIMES\r\n" +
"# ------------------------------------------------------------\r\n" +
"CREATE TABLE `MODIFIED_TIMES` (\r\n" +
"  `SERVER_GROUP` varchar(50) default NULL,\r\n" +
"  `PROP_NAME` varchar(255) default NULL,\r\n" +
"  `PROP_VALUE` varchar(255) default NULL,\r\n" +
"  PRIMARY KEY (`SERVER_GROUP`,`PROP_NAME`)\r\n" +
") ENGINE=MyISAM DEFAULT CHARSET=latin1;\r\n" +
"\r\n" +
"\r\n" +
"\r\n");
        // The XML mode starts selected, and setPrefs later overwrites it from the saved settings.
        xmlCb.setSelected(true);
        xmlCb.setText("XML User Database (BraneVik 4 method.)");
        externalCb.setText("Use external SQL Database");
        scriptPanelMS.setLayout(borderLayout2);
        // Script for the second dialect, displayed in its own tab in the same way.
        jTextArea2.setText("/* Script for MS SQL to make the DB tables needed for BraneVik. */\r\n" +
"/* http://docs.example/wiki/Wiki.jsp?page=MSSQL */\r\n" +
"\r\n" +
"CREATE TABLE DOMAIN_ROOT_LIST (\r\n" +
"  userid int NOT NULL default '0',\r\n" +
"  domain varchar(255) default NULL,\r\n" +
"  path varchar(255) default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE EVENTS5 (\r\n" +
"  userid int NOT NULL default '0',\r\n" +
"  event_name varchar(255) NOT NULL default '',\r\n" +
"  prop_name varchar(255) NOT NULL default '',\r\n" +
"  prop_value text NOT NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE INHERITANCE (\r\n" +
"  userid int default NULL,\r\n" +
"  inherit_username varchar(255) default NULL,\r\n" +
"  sort_order int default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE IP_RESTRICTIONS (\r\n" +
"  userid int NOT NULL default '0',\r\n" +
"  start_ip varchar(255) default NULL,\r\n" +
"  type varchar(1) default NULL,\r\n" +
"  stop_ip varchar(255) default NULL,\r\n" +
"  sort_order int default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE USER_PROPERTIES (\r\n" +
"  userid int default NULL,\r\n" +
"  prop_name varchar(255) default NULL,\r\n" +
"  prop_value varchar(2000) default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE USERS (\r\n" +
"  userid int NOT NULL IDENTITY (1, 1) NOT FOR REPLICATION,\r\n" +
"  username varchar(255) default NULL,\r\n" +
"  password varchar(255) default NULL,\r\n" +
"  server_group varchar(50) default NULL,\r\n" +
"  PRIMARY KEY  (userid)\r\n" +
") \r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE VFS (\r\n" +
"  userid int default NULL,\r\n" +
"  url varchar(255) default NULL,\r\n" +
"  type varchar(50) default NULL,\r\n" +
"  path varchar(255) default NULL,\r\n" +
"  sort_order int default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE VFS_PERMISSIONS (\r\n" +
"  userid int default NULL,\r\n" +
"  path varchar(255) default NULL,\r\n" +
"  privs varchar(255) default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE WEB_BUTTONS (\r\n" +
"  userid int NOT NULL default '0',\r\n" +
"  sql_field_key varchar(255) default NULL,\r\n" +
"  sql_field_value varchar(255) default NULL,\r\n" +
"  sort_order int default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE WEB_CUSTOMIZATIONS (\r\n" +
"  userid int NOT NULL default '0',\r\n" +
"  sql_field_key varchar(255) default NULL,\r\n" +
"  sql_field_value varchar(4000) default NULL,\r\n" +
"  sort_order int default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE GROUPS (\r\n" +
"  groupname varchar(255) default NULL,\r\n" +
"  userid int default NULL,\r\n" +
"  server_group varchar(50) default NULL\r\n" +
")\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"\r\n" +
"CREATE TABLE MODIFIED_TIMES (\r\n" +
"  server_group varchar(50) default NULL,\r\n" +
"  prop_name varchar(255) default NULL,\r\n" +
"  prop_value varchar(255) default NULL,\r\n" +
"  PRIMARY KEY (server_group,prop_name)\r\n" +
")\r\n");
        this.add(jTabbedPane1, null);
        externalPanel.add(xmlCb, null);
        externalPanel.add(externalCb, null);
        externalPanel.add(importExternalXML, null);
        externalPanel.add(exportExternalXML, null);
        externalPanel.add(jPanel4, null);
        jPanel4.add(jScrollPane2, null);
        jPanel4.add(applySql, null);
        // Browse stays hidden until db_driver_file is selected in the list, because
        // sqlList_valueChanged toggles its visibility.
        btnBrowse.setVisible(false);
        btnBrowse.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
                  // The chooser opens in the working directory, and the picked path is written
                  // into sqlText with backslashes turned into forward slashes, for example
                  // C:\drivers\x.jar becomes C:/drivers/x.jar; it is saved only when Apply is
                  // pressed.
                  JFileChooser chooser = new JFileChooser();
                  chooser.setCurrentDirectory(new File("./"));
                  chooser.setApproveButtonText("Pick");
                  chooser.setFileFilter(null);
                  int res = chooser.showOpenDialog(null);

                  String the_dir = "";
                  if(res == JFileChooser.APPROVE_OPTION) {
                      File selected = chooser.getSelectedFile();
                      the_dir = selected.toString();
                      if(the_dir != null){
                          the_dir = the_dir.replace('\\', '/');

                          sqlText.setText(the_dir);
                      }
                  }


            }
        });
        btnTestDbConnection.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Uses the SQLTools instance held by UserManager5 and reports how many users the
				// "MainUsers" group returns.
				SQLTools sqt = UserManager5.getSqt();
	            try{
	                Vector userList = sqt.loadUserList("MainUsers");
	                JOptionPane.showMessageDialog(null, "Success!  Connected, and found "+userList.size()+" rows in the user table for 'MainUsers' server connection group.");
	            }catch(Throwable ee){
	            	Common.debug(0,ee);
                    JOptionPane.showMessageDialog(null, "Failure! "+ee.toString());
	            }
			}});
        btnTestDbConnection.setBounds(8,213,124,29);
        jPanel4.add(btnTestDbConnection);
        btnBrowse.setBounds(144,213,124,29);
        jPanel4.add(btnBrowse);
        jPanel4.add(defaultApplySql, null);
        jPanel4.add(jScrollPane1, null);
        scriptPanelMS.add(jScrollPane4, BorderLayout.CENTER);
        jScrollPane4.setViewportView(jTextArea2);
        // Tab order puts the user-database panel first, at index 0, which is the tab selected
        // below.
        jTabbedPane1.add(externalPanel, "User Database");
        jTabbedPane1.add(scriptPanel, "Script MySQL");
        jTabbedPane1.add(scriptPanelMS, "Script MS SQL");
        scriptPanel.add(jScrollPane3, BorderLayout.CENTER);
        jScrollPane3.setViewportView(jTextArea1);
        jScrollPane1.setViewportView(sqlList);
        jScrollPane2.setViewportView(sqlText);
        jTabbedPane1.setSelectedIndex(0);
        // Grouping happens after the buttons are configured, so from here on at most one of them
        // can be selected through user clicks.
        xmlOrSQLGroup.add(xmlCb);
        xmlOrSQLGroup.add(externalCb);
    }
    /**
     * Keeps references to the given settings and loads sqlItems and the mode buttons from them;
     * call it before showing the panel so list selections have values.
     */
    public void setPrefs(Properties server_settings, Vector pref_server_items){
        this.server_settings = server_settings;
        this.pref_server_items = pref_server_items;

        // A saved map is used only if it has more than 10 entries; a saved map with, say, 5
        // entries is dropped entirely and fresh defaults are used instead.
        if(server_settings.containsKey("sqlItems") && ((Properties)server_settings.get("sqlItems")).size() > 10){
            sqlItems = (Properties)server_settings.get("sqlItems");
            Properties defaultSqlItems = new SQLTools().settings;
            Enumeration keys = defaultSqlItems.keys();
            while(keys.hasMoreElements()){
                String key = keys.nextElement().toString();
                // Merges defaults into the saved map: a key that is missing or saved as "" takes
                // the default value, while non-empty saved values are kept.
                if(!sqlItems.containsKey(key) || sqlItems.getProperty(key).equals("")){
                    sqlItems.put(key, defaultSqlItems.getProperty(key));
                }
            }
            // The merged map goes through SQLTools.fixSql before the panel uses it; the
            // fresh-defaults branch skips this step.
            SQLTools.fixSql(sqlItems);
        }else{
            sqlItems = new SQLTools().settings;
        }

        // A flag that is missing reads as "" and so sets its button to false; only the exact
        // string "true" selects it.
        this.externalCb.setSelected(server_settings.getProperty("externalSqlUsers", "").equals("true"));
        this.xmlCb.setSelected(server_settings.getProperty("xmlUsers", "").equals("true"));
    }
    /**
     * Writes the current map and both flags into the given settings; the flags become "true" or
     * "false" strings, matching what setPrefs compares.
     */
    public void getPrefs(Properties server_settings){
    	server_settings.put("sqlItems", sqlItems);
        server_settings.put("externalSqlUsers", ""+this.externalCb.isSelected());
        server_settings.put("xmlUsers", ""+this.xmlCb.isSelected());
    }
    /**
     * Removes from user every String-valued key whose value equals the one in defaults, except
     * root_dir, so only differences are written. Example: user max "5" with default max "5" is
     * removed, while "6" is kept. A key absent from defaults compares against "", so a user value
     * of "" is removed. Non-String values are always kept.
     */
    public void stripUser(Properties user, Properties defaults){
    	Enumeration keys = user.keys();
    	while(keys.hasMoreElements()){
    		String key = keys.nextElement().toString();
    		if(user.get(key) instanceof String && !key.equals("root_dir") && defaults.getProperty(key, "").equals(user.getProperty(key))){
    			user.remove(key);
    		}
    	}
    }
    /**
     * Although declared after jbInit, these field initializers run before the constructor body, so
     * both buttons exist when jbInit wires them.
     */
    JButton btnBrowse = new JButton("Browse...");
    JButton btnTestDbConnection = new JButton("Test DB");
    /**
     * Copies users from the XML store into SQL and shows either the summary or the exception
     * message.
     */
    void importExternalXML_actionPerformed(ActionEvent e) {
        try{
            JOptionPane.showMessageDialog(this, convertUsers("XML", "SQL"));
        }catch(Exception ee){
        	Common.debug(1,ee);
            JOptionPane.showMessageDialog(this, ee.getMessage());
        }
    }
    /**
     * Reverse direction of the import: users go from SQL into the XML store.
     */
    void exportExternalXML_actionPerformed(ActionEvent e) {
        try{
        	JOptionPane.showMessageDialog(this, convertUsers("SQL", "XML"));
        }catch(Exception ee){
            Common.debug(1,ee);
            JOptionPane.showMessageDialog(this, ee.getMessage());
        }
    }
    /**
     * Returns a summary message, or "Cancelled" without converting if no server group is picked.
     * Reads the user names, inheritance and default user from fromMode, writes each user to
     * toMode, then writes inheritance.
     */
    public String convertUsers(String fromMode, String toMode){
        String msg = "";
        String serverGroup = ServerStatus.pickServerGroup(this);
    	if(serverGroup == null || serverGroup.equals("CANCELLED"))
    		return "Cancelled";
    	DefaultListModel dlm = new DefaultListModel();
        UserManager5.getSqt();
        // Fills dlm with the user names found for the group in the source mode; the loop below
        // walks this list.
        UserManager5.refreshUserList(fromMode, serverGroup, dlm, new Vector(), "");
        Properties inheritance = UserManager5.getInheritance(fromMode, serverGroup);
        // The path is the branevik.users system property joined directly to the group name, so
        // that property must already end with a separator.
        VFS uVFS = new VFS(System.getProperty("branevik.users") + serverGroup+"/default/VFS/");
        Properties defaults = UserManager5.loadUser(fromMode, "default", serverGroup, inheritance, uVFS, true);
        // Counts the keys of the inheritance map, which are looked up by username further down.
        msg += "Converted "+inheritance.size()+" Inheritance rules.\r\n";

        //Converting users
        for(int x = 0; x < dlm.size(); x++){
            String username = dlm.elementAt(x).toString();
            uVFS = new VFS(System.getProperty("branevik.users") + serverGroup+"/"+username+"/VFS/");
            Properties user = UserManager5.loadUser(fromMode, username, serverGroup, inheritance, uVFS, false);
            if(user != null){
            	//stripping matching defaults
            	if(!username.equals("default"))
            		stripUser(user, defaults);
                // Every written user is marked as version 5 after stripping, so this key is never
                // removed as matching a default.
                user.put("userVersion", "5");
                // Passes that user's inheritance list, which is null when the map has no entry for
                // the name.
                UserManager5.writeUser(toMode, serverGroup, username, user, (Vector)inheritance.get(username), uVFS);
            }
        }
        msg += "Converted "+dlm.size()+" users.\r\n";

        // Inheritance is written once, after all users have been written.
        UserManager5.writeInheritance(toMode, serverGroup, inheritance);
        return msg;
    }
    /**
     * Stores the text pane under the selected key; a list item must be selected, since the
     * selected value is dereferenced.
     */
    void applySql_actionPerformed(ActionEvent e) {
        sqlItems.put(sqlList.getSelectedValue().toString(), sqlText.getText());
    }
    /**
     * Shows the stored value for the newly selected key and shows Browse only for db_driver_file,
     * matched without regard to case.
     */
    void sqlList_valueChanged(ListSelectionEvent e) {
        sqlText.setText(sqlItems.getProperty(sqlList.getSelectedValue().toString()));
        btnBrowse.setVisible(sqlList.getSelectedValue().toString().equalsIgnoreCase("db_driver_file"));
    }
    /**
     * Reads the default for the selected key from a fresh SQLTools, shows it, then applies it at
     * once, so the reset value replaces the entry in sqlItems without pressing Apply.
     */
    void defaultApplySql_actionPerformed(ActionEvent e) {
        SQLTools sqt = new SQLTools();
        sqlText.setText(sqt.settings.getProperty(sqlList.getSelectedValue().toString()));
        applySql_actionPerformed(e);
    }
}
