package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.server.VFS;
import branevik.server.VFS_URL;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class UserManager extends JFrame {
	JScrollPane tree_pane = new JScrollPane();
	JTree tree = new JTree();

	javax.swing.JTabbedPane main_tabs = new javax.swing.JTabbedPane();

	javax.swing.JScrollPane local_tree_pane = new JScrollPane();
	javax.swing.JTree local_tree = new JTree();

	DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
	DirectoryTable virtual_tree = new DirectoryTable(this);
	JPanel user_files_panel = new JPanel();
	public JSplitPane dir_split = new JSplitPane();

	private JScrollPane events_panel_pane = new JScrollPane();

	DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(LOC.G("Users & Groups")));
	Properties user = null;
	String origin = "";
	JTextField dragger = new JTextField();
	DefaultMutableTreeNode drag_node = null;
	javax.swing.tree.TreePath[] selected_paths = null;
	boolean dragging = false;
	DefaultMutableTreeNode edit_node = null;

	String drag_name = "";

	int start_x = 0;
	int start_y = 0;

	int x_offset = 0;
	int y_offset = 0;

	boolean needToSync = false;

	public String server = "";

	public UserTools ut = null;

	Vector user_group_listing = null;

	DefaultListModel event_list_model = new DefaultListModel();

	public String crc1 = "",crc2 = "",crc3456="";
	
	public boolean changes_made = false;

	public VFS uVFS = null;

	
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
										.G("Delete?"), JOptionPane.OK_CANCEL_OPTION) == 0;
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
									.G("Inherit All Settings?"), JOptionPane.YES_NO_OPTION) == 0);
						}

						if (link_vfs.equals("")) {
							link_vfs = "" + (JOptionPane.showConfirmDialog(null, LOC.G("Link to this groups Virtual File System?"), LOC
									.G("Link Virtual File System?"), JOptionPane.YES_NO_OPTION) == 0);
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
}
