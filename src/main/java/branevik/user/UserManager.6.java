package branevik.user;

import branevik.gui.LOC;
import branevik.gui.MessageWindow;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.server.VFS;
import branevik.server.VFS_URL;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class UserManager extends JFrame {
	boolean needToSync = false;

	JTree tree = new JTree();

	JPasswordField password_field = new JPasswordField();

	JCheckBox auto_set_pass = new JCheckBox();

	JTextField username_field = new JTextField();

	JTree local_tree = new JTree();

	DirectoryTable virtual_tree = new DirectoryTable(this);

	JTextField root_dir_field = new JTextField();

	JDialog jRemotePanel = null;

	private JTextField email_field = new JTextField();

	private JTextField remote_url_field = new JTextField();

	private JTextField remote_file_name_field = new JTextField();

	DefaultTreeModel treeModel = new DefaultTreeModel(
			new DefaultMutableTreeNode(LOC.G("Users & Groups")));

	Properties user = null;

	JTextField dragger = new JTextField();

	TreePath[] selected_paths = null;

	DefaultMutableTreeNode edit_node = null;

	public String server = "";

	public Properties server_settings = null;

	public UserTools ut = null;

	Vector user_group_listing = null;

	public boolean changes_made = false;

	public VFS uVFS = null;

	public Vector current_user_group_listing = new Vector<>();

	public Vector current_user_group_listing_props = new Vector<>();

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
				if (input_value == 0) {
					if (inputValue.equalsIgnoreCase("anonymous") || inputValue.equalsIgnoreCase("public")) {
						input_value = JOptionPane.showConfirmDialog(null,
								LOC.G("This username is special and will allow any password.") + "\r\n" +
                                LOC.G("Are you sure you want to allow any password?") + "\r\n" +
								LOC.G("(Be sure to be secure if you do.)"),
								LOC.G("Allow anonymous usern?"), JOptionPane.YES_NO_OPTION);
					}
					if (input_value == 0) {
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
							if (input_value == 0) {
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


}
