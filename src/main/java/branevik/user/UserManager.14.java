package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.handlers.menuItem4;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

public class UserManager extends JFrame {
	boolean needToSync = false;
	JTree tree = new JTree();
	DirectoryTable virtual_tree = new DirectoryTable(this);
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
	private JList webButtonList = new JList();
	private JList webCustomizationList = new JList();
	public String server = "";
	public UserTools ut = null;
	DefaultListModel web_buttons_model = new DefaultListModel();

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
					// A result of 0 is JOptionPane.OK_OPTION. Cancel or closing the dialog leaves
					// the users untouched.
					boolean ok = JOptionPane.showConfirmDialog(this, LOC.G("Your current user folder will be backed up, then replaced.") + "\r\n\r\n" + LOC.G("Are you sure you want to proceed?"), LOC.G("Proceed?"), JOptionPane.OK_CANCEL_OPTION) == 0 ? true : false;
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

	DefaultListModel web_customizations_model = new DefaultListModel();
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
	private JLabel comment_label = new JLabel();
	private JScrollPane comment_field_pane = new JScrollPane();
	private JTextArea comment_field = new JTextArea();
	private JButton quick_set_expire_button = new JButton();
	private JTextField max_download_amount_month_field = new JTextField();
	private JLabel jLabel217 = new JLabel();
	private JLabel jLabel111 = new JLabel();
	private JComboBox i_max_download_amount_month = new JComboBox();
	private JTextField timezone_offset_text = new JTextField();
	private JComboBox i_timezone_offset = new JComboBox();
	private JLabel default_user_group_permissions_label1 = new JLabel();
	private JButton reset_max_download_amount_day_button = new JButton();
	private JButton reset_max_download_amount_month_button = new JButton();
	private JPanel link_vfs_panel = new JPanel();
	private JSplitPane linked_VFS_split_pane = new JSplitPane();
	private JScrollPane linked_vfs_list_pane = new JScrollPane();
	private JButton link_vfs_button = new JButton();
	private JButton remove_linked_vfs_button = new JButton();
	private JLabel vfs_label1 = new JLabel();
	private JPanel jPanel16 = new JPanel();
	private BorderLayout borderLayout21 = new BorderLayout();
	private JPanel jPanel19 = new JPanel();
	private BorderLayout borderLayout22 = new BorderLayout();
	private JPanel jPanel24 = new JPanel();
	private JList linked_vfs_list = new JList();
	private BorderLayout borderLayout23 = new BorderLayout();
	private JPanel WebVirtualDomainsPanel = new JPanel();
	private JButton webAddDomain = new JButton();
	private JLabel jLabel218 = new JLabel();
	private JButton webEditDomain = new JButton();
	private JComboBox i_domain_root_list = new JComboBox();
	private JButton webMoveDownDomain = new JButton();
	private JList webDomainList = new JList();
	private JScrollPane jScrollPane6 = new JScrollPane();
	private JButton webMoveUpDomain = new JButton();
	private JButton webDeleteDomain = new JButton();
	private JLabel jLabel25 = new JLabel();
	private JPanel WebMiscOptions = new JPanel();
	private JComboBox i_web_server_mode = new JComboBox();
	private JLabel emailLabel3 = new JLabel();
	private JCheckBox WebServerMode_checkbox = new JCheckBox();
	private JLabel emailLabel4 = new JLabel();
	private JComboBox i_disallow_listing_directories = new JComboBox();
	private JCheckBox DisallowListingDirectories_checkbox = new JCheckBox();
	private JLabel webinterfaceTemplate_label1 = new JLabel();
	private JTextField webInterfaceTemplate_field = new JTextField();
	private JButton pick_template_button = new JButton();
	private JLabel webinterfaceTemplate_label = new JLabel();
	private JCheckBox WebServerSSI_checkbox = new JCheckBox();
	private JTextField temp_upload_ext_text = new JTextField();
	private JComboBox i_temp_upload_ext = new JComboBox();
	private JLabel default_user_group_permissions_label2 = new JLabel();
	private JLabel default_privs_command_label1 = new JLabel();
	private JTextField default_folder_privs_command_text = new JTextField();
	private JCheckBox real_quota_c = new JCheckBox();

}
