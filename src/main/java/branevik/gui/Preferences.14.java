/*
 * Swing preferences dialog whose event handlers keep form fields and the backing preference
 * objects in step. Folder browse buttons normalize the chosen path before putting it into a text
 * field, and then usually re-apply the monitored-folder settings. Key-release handlers re-run the
 * server item apply step, so each keystroke takes effect at once. Plugin panels are built lazily
 * into nested tabs, keyed by their index in the plugin combo. The connection group list is kept as
 * a Vector that mirrors the combo item for item.
 */
package branevik.gui;
import branevik.handlers.Common;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class Preferences extends JDialog {
	
	JCheckBox roll_daily_logs_cb = new JCheckBox();
	

	JTextField monitored_path_text = new JTextField();
	JTextField monitored_zipPath_text = new JTextField();
	JTextField roll_log_size_field = new JTextField();

	
	
	JComboBox serverGroupsCombo = new JComboBox();
	

	/**
	 * Holds the loaded server settings; the plugin handler reads its "plugins" entry as a Vector.
	 */
	Properties server_info = null;
	public Common common_code = new Common();
	/**
	 * Each element is a Properties for one server item; a group rename rewrites its "linkedServer"
	 * value.
	 */
	Vector pref_server_items = new Vector();
	
	/**
	 * Top level tab i holds a nested JTabbedPane for plugin i, so its index must match the
	 * position in pluginsCombo.
	 */
	private JTabbedPane PluginTabs = new JTabbedPane();
	
	
	
	private JTextField miniURLExpire_field = new JTextField();
	
	
	private JTextField fileEncryptionKey = new JTextField();
	private JCheckBox fileEncryption_cb = new JCheckBox();
	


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
	private JTextField max_alert_emails = new JTextField();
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
	
	
	private JTextField vipText = new JTextField();
	private JLabel jLabel217 = new JLabel();
	private JPanel serverBeatPanel = new JPanel();
	private TitledBorder titledBorder3;
	private JLabel jLabel218 = new JLabel();
	private JTextField vip2Text = new JTextField();
	private JTextField adapterText = new JTextField();
	private JLabel jLabel219 = new JLabel();
	private JRadioButton rdoSERVERBEAT = new JRadioButton();
	
	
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
	
	private JComboBox folderMonitorAction = new JComboBox();
	private JLabel Monitored_ZipPath_lb1 = new JLabel();
	
	private JPanel folderMonitorArchiveDeletePanel = new JPanel();
	
	private JButton refreshCrushTask = new JButton();
	private final JCheckBox lowercase_usernames = new JCheckBox();
	private JTextField alert_login_interval;
	private JTextField alert_login_count;
	private JTextField ssh_rsa_key;
	private JTextField ssh_cipher_list;
	private JTextField ssh_dsa_key;
	private final JTextField ssh_text_encoding = new JTextField();
	private final JLabel lblTextEncoding = new JLabel("Text Encoding:");
	private final JCheckBox ssh_async = new JCheckBox("Use Asynchronous Threading?");
	private final JTextField ssh_session_timeout = new JTextField();
	private final JLabel lblIdleTimeoutsecond = new JLabel("Idle Timeout (seconds) :");
	private final JCheckBox ssh_require_password = new JCheckBox("Require Password Authentication?");
	private final JCheckBox ssh_require_publickey = new JCheckBox("Require Public Key Authentication?");
	private JTextField index1Text;
	private JTextField index2Text;
	private JTextField bandwidth_immune_ips;
	private final JCheckBox ssh_rsa_enabled = new JCheckBox("Enabled");
	private final JCheckBox ssh_dsa_enabled = new JCheckBox("Enabled");
	
	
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
	 * Group names, kept in the same order as the serverGroupsCombo items, so that one selected
	 * index addresses both lists.
	 */
	Vector sgs = null;
	
	
	
	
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
	
	
	private JTextField monitored_path_not_match_text;
	
	
	private JTextField min_password_numbers;
	private JTextField min_password_lowers;
	private JTextField min_password_uppers;
	private JTextField min_password_specials;
	private JTextField password_history_count;
	
}
