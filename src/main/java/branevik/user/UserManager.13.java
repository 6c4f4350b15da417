package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.handlers.menuItem4;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class UserManager extends JFrame{
	DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
	JComboBox virtual_path = new JComboBox();
	JLabel vfs_label = new JLabel();

	JTextField max_logins_field = new JTextField();


	JTextField event_dir_data = new JTextField();

	JTextField email_from_data = new JTextField();
	JComboBox event_user_action_list = new JComboBox();
	JList event_list = new JList();
	JTextField email_subject_data = new JTextField();
	JTextField email_to_data = new JTextField();

	JPanel vfs_dir_cb_panel = new JPanel();
	JPanel vfs_button_panel = new JPanel();
	public JSplitPane dir_split = new JSplitPane();
	JPanel server_files_panel = new JPanel();
	JPanel event_email_panel = new JPanel();
	private JTextField email_cc_data = new JTextField();
	private JTextField email_bcc_data = new JTextField();
	private JComboBox i_dir = new JComboBox();
	private JComboBox event_if_list = new JComboBox();
	private JRadioButton event_now_cb = new JRadioButton();
	private JRadioButton event_after_cb = new JRadioButton();
	private JComboBox event_after_list = new JComboBox();
	private JComboBox email_variables_list = new JComboBox();
	private JComboBox event_action_list = new JComboBox();
	private JPanel event_ftp_dir_panel = new JPanel();
	private JPanel event_plugin_panel = new JPanel();
	private JComboBox event_plugin_list = new JComboBox();
	private JTextArea email_body_data = new JTextArea();
	private JButton event_apply_button = new JButton();
	private JScrollPane events_panel_pane = new JScrollPane();
	private JCheckBox account_enabled_checkbox = new JCheckBox();

	private JTextField default_privs_command_text = new JTextField();

	private JTextField default_group_command_text = new JTextField();

	private JTextField default_owner_command_text = new JTextField();


	private JRadioButton event_always_cb = new JRadioButton();
	private JRadioButton event_if_cb = new JRadioButton();
	private JLabel vfs_inherit_label = new JLabel();
	private JButton event_apply_button1 = new JButton();
	Properties user = null;
	public String server = "";
	public Properties server_settings = null;
	public Properties server_info = null;
	public UserTools ut = null;

	DefaultListModel event_list_model = new DefaultListModel();
	public String crc3456 = "";

	public Vector current_user_group_listing = new Vector();
	private JPanel link_vfs_panel = new JPanel();
	private JSplitPane linked_VFS_split_pane = new JSplitPane();
	private JTextField default_folder_privs_command_text = new JTextField();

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

	/**
	 * Both dividers are set back to these stored positions every time i_dir changes.
	 */
	int last_linked_VFS_split_pane_value = 420;
	int last_dir_split_value = 180;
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
}
