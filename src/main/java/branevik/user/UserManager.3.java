package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import branevik.server.VFS;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class UserManager extends JFrame {
	boolean needToSync = false;
	JButton add_button = new JButton();
	JScrollPane tree_pane = new JScrollPane();
	JTree tree = new JTree();
	JButton copy_button = new JButton();

	JScrollPane local_tree_pane = new JScrollPane();
	JTree local_tree = new JTree();
	DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
	DirectoryTable virtual_tree = new DirectoryTable(this);
	JComboBox local_path = new JComboBox();
	JComboBox virtual_path = new JComboBox();

	JButton add_remote_button = new JButton();
	JButton add_subdir_button = new JButton();

	JList ip_list_field = new JList();
	JButton add_group_button = new JButton();
	public JSplitPane main_split = new JSplitPane();

	public JSplitPane dir_split = new JSplitPane();

	private JButton remove_button = new JButton();

	private JButton properties_button = new JButton();
	private JButton hide_button = new JButton();
	private JList webButtonList = new JList();
	private JList webCustomizationList = new JList();
	private JList webAvailableCustomizationList = new JList();
	private JList webLinkingList = new JList();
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
				tree_mousePressed(e);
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
						paths.insertElementAt((String) (item.getProperty("root_dir") + item.getProperty("name")), 0);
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
}
