/*
 * Swing panel for editing one user's access to server folders: server directories on the left, the
 * user's virtual items on the right, and a column of permission checkboxes on the right edge.
 * load() takes the user Properties and uVFS from UserManager5, rebuilds both views in
 * setupPart2(), then starts background refresh threads that fill them by posting commands through
 * Common.addCommand and polling each request's "complete" key. Selecting a virtual item reads its
 * privilege string into the checkboxes (set_checkboxes); toggling a checkbox rebuilds the string
 * (get_privs_from_checkboxes) and writes it to every selected path with uVFS.addPriv. Each change
 * calls dirty(), which stamps unique_key, and save() stores that stamp as "vfs_modified". user and
 * uVFS stay null until load() runs, so the list and edit actions need load() to have been called
 * first.
 */
package branevik.gui.user.setup;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;
import branevik.gui.user.setup.filesfolders_classes.DirectoryTable;
import branevik.gui.user.setup.filesfolders_classes.DirectoryTablePane;
import branevik.gui.user.setup.filesfolders_classes.LocalDirectoryTree;
import branevik.gui.user.setup.filesfolders_classes.VFSPanel;
import branevik.handlers.Common;
import branevik.server.RemoteAdminServerPut;
import branevik.server.ServerStatus;
import branevik.server.VFS;
import branevik.server.VFS_URL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Privileges are stored per virtual path as a run of parenthesized tokens such as
 * "(read)(view)(quota5242880)"; this class builds and parses that string, while uVFS stores it.
 */
public class FilesFolders extends GuiObj implements GuiInterface {

	/**
	 * Both are null until load() assigns them from UserManager5; most edit handlers dereference
	 * uVFS without a null check.
	 */
	public Properties user = null;
	public VFS uVFS = null;

	/**
	 * Snapshot of the local tree selection, taken only in do_add_local and read by
	 * local_treeMousePressed to restore a multi-selection.
	 */
	TreePath[] selected_paths = null;
	DefaultMutableTreeNode edit_node = null;
	String drag_name = "";
	int start_x = 0;
	int start_y = 0;
	int x_offset = 0;
	int y_offset = 0;
	public Common common_code = new Common();
	/**
	 * Each refresh interrupts the previous listing thread in these fields and replaces it with a
	 * new one, so only the latest listing is meant to keep filling the view.
	 */
	Thread local_listing_thread = null;
	Thread virtual_listing_thread = null;
	Thread load_thread = null;
	/**
	 * Template node with a null user object; make_leaf_folder adds a clone of it under every
	 * directory node so the tree draws an expand handle before the folder's contents are fetched.
	 */
	DefaultMutableTreeNode null_node = new DefaultMutableTreeNode(null);
	/**
	 * Name that do_refresh_and_select looks for to pick a row; addFilesFromClipboard sets it and
	 * nothing here clears it.
	 */
	public String lastItem = "";
	/**
	 * Replaced by a new dialog on every showRemotePanel call.
	 */
	public JDialog jRemotePanel = null;

	/**
	 * Cell renderer for the local tree that uses the default look but drops the icon for the
	 * null_node placeholder clones.
	 */
	public static class MyRenderer extends DefaultTreeCellRenderer {
		static final long serialVersionUID = 0;
		final FilesFolders owner;

		public MyRenderer(FilesFolders comp) {
			owner = comp;
		}

		public Component getTreeCellRendererComponent(JTree the_tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			try {
				super.getTreeCellRendererComponent(the_tree, value, sel, expanded, leaf, row, hasFocus);
				// DefaultMutableTreeNode.toString() returns null when its user object is null,
				// which is exactly the case for placeholder children; any exception is ignored and
				// the renderer is still returned.
				if (value.toString() == null)
					setIcon(null);
			} catch (Exception e) {
			}
			return this;
		}

	}

	/**
	 * Root named "LOCAL" is hidden by setupPart2; refresh_local_items may swap in a fresh model
	 * with the same root name if clearing the old root fails.
	 */
	DefaultTreeModel local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));
	private JButton reset_privs = new JButton();
	private JScrollPane comment_field_pane = new JScrollPane();
	private JLabel quota_label = new JLabel();
	private JCheckBox mkd_c = new JCheckBox();
	private JCheckBox bypass_q_c = new JCheckBox();
	private JCheckBox rmd_c = new JCheckBox();
	private JCheckBox rename_c = new JCheckBox();
	private JCheckBox read_c = new JCheckBox();
	private JCheckBox real_quota_c = new JCheckBox();
	private JCheckBox delete_c = new JCheckBox();
	private JTextField quota_field = new JTextField();
	private JCheckBox encode_c = new JCheckBox();
	private JCheckBox view_c = new JCheckBox();
	private JCheckBox resume_c = new JCheckBox();
	private JCheckBox ratio_c = new JCheckBox();
	private JCheckBox invisible_c = new JCheckBox();
	private JLabel comment_label = new JLabel();
	private JCheckBox write_c = new JCheckBox();
	private JTextArea comment_field = new JTextArea();

	private JPanel jPanel1 = new JPanel();
	private JComboBox local_path = new JComboBox();
	private JScrollPane local_tree_pane = new JScrollPane();
	/**
	 * This instance and the one built in jbInit are both discarded by setupPart2, which installs
	 * the tree actually shown.
	 */
	private LocalDirectoryTree local_tree = new LocalDirectoryTree(local_treeModel, this);
	private JPanel vfs_button_panel = new JPanel();
	/**
	 * Also replaced in setupPart2; callers must go through this field rather than keep a
	 * reference.
	 */
	public DirectoryTable virtual_tree = new DirectoryTable(this);
	private JButton add_subdir_button = new JButton();
	private DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
	private JButton properties_button = new JButton();
	private JButton add_remote_button = new JButton();
	private JButton hide_button = new JButton();
	private JComboBox virtual_path = new JComboBox();
	private JPanel jPanel2 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel3 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JSplitPane dir_split = new JSplitPane();
	private JPanel jPanel4 = new JPanel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JLabel jLabel1 = new JLabel();
	private JPanel jPanel5 = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JLabel jLabel2 = new JLabel();
	private JPanel jPanel6 = new JPanel();
	private BorderLayout borderLayout5 = new BorderLayout();

	private BorderLayout borderLayout6 = new BorderLayout();

	/**
	 * Layout errors from jbInit are only logged at debug level 1, and the panel is made visible
	 * either way.
	 */
	public FilesFolders() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);

	}

	/**
	 * Builds the layout and wires listeners; every control starts disabled. Nearly all checkbox
	 * listeners call make_changes_to_selection(false), so each toggle immediately rewrites the
	 * privileges of the whole virtual selection.
	 */
	void jbInit() throws Exception {
		local_tree = new LocalDirectoryTree(local_treeModel, this);
		reset_privs.setBounds(new Rectangle(8, 4, 146, 26));
		reset_privs.setEnabled(false);
		reset_privs.setText("Inherit / Reset");
		this.setPreferredSize(new Dimension(700, 500));
		this.setLayout(borderLayout6);
		comment_field_pane.setEnabled(false);

		comment_field_pane.setBounds(new Rectangle(12, 397, 143, 98));
		mkd_c.setEnabled(false);
		mkd_c.setOpaque(false);
		mkd_c.setText("Create Folder");
		mkd_c.setBounds(new Rectangle(9, 130, 153, 20));
		bypass_q_c.setEnabled(false);
		bypass_q_c.setOpaque(false);
		bypass_q_c.setText("Bypass Queue");
		bypass_q_c.setBounds(new Rectangle(9, 280, 153, 20));
		rmd_c.setEnabled(false);
		rmd_c.setOpaque(false);
		rmd_c.setText("Delete Folder");
		rmd_c.setBounds(new Rectangle(9, 110, 153, 20));
		rename_c.setEnabled(false);
		rename_c.setOpaque(false);
		rename_c.setText("Rename");
		rename_c.setBounds(new Rectangle(9, 150, 153, 20));
		read_c.setEnabled(false);
		read_c.setOpaque(false);
		read_c.setText("Download");
		read_c.setBounds(new Rectangle(9, 30, 153, 20));
		delete_c.setEnabled(false);
		delete_c.setOpaque(false);
		delete_c.setText("Delete");
		delete_c.setBounds(new Rectangle(9, 90, 153, 20));
		encode_c.setEnabled(false);
		encode_c.setOpaque(false);
		encode_c.setText("Encode");
		encode_c.setBounds(new Rectangle(9, 258, 153, 20));
		view_c.setEnabled(false);
		view_c.setOpaque(false);
		view_c.setText("View");
		view_c.setBounds(new Rectangle(9, 70, 153, 20));
		resume_c.setEnabled(false);
		resume_c.setOpaque(false);
		resume_c.setText("Resume Transfers");
		resume_c.setBounds(new Rectangle(9, 170, 153, 20));
		ratio_c.setEnabled(false);
		ratio_c.setOpaque(false);
		ratio_c.setText("Free Ratio");
		ratio_c.setBounds(new Rectangle(9, 300, 153, 20));
		invisible_c.setEnabled(false);
		invisible_c.setOpaque(false);
		invisible_c.setText("Make Invisible");
		invisible_c.setBounds(new Rectangle(9, 238, 153, 20));
		comment_label.setEnabled(false);
		comment_label.setText("Comment: (HTML OK)");
		comment_label.setBounds(new Rectangle(10, 380, 153, 18));
		write_c.setEnabled(false);
		write_c.setOpaque(false);
		write_c.setText("Upload");
		write_c.setBounds(new Rectangle(9, 50, 153, 20));
		// jPanel1 has a null layout, so the setBounds rectangles on each checkbox, label and field
		// are their real positions inside this 170-pixel-wide column.
		jPanel1.setPreferredSize(new Dimension(170, 1));
		jPanel1.setLayout(null);
		local_tree.setEnabled(false);
		vfs_button_panel.setMaximumSize(new Dimension(30, 32767));
		vfs_button_panel.setMinimumSize(new Dimension(30, 155));
		vfs_button_panel.setPreferredSize(new Dimension(30, 136));
		vfs_button_panel.setLayout(null);
		virtual_tree.setEnabled(false);
		add_subdir_button.setBounds(new Rectangle(4, 70, 24, 29));
		add_subdir_button.setToolTipText(LOC.G("Create new virtual directory."));
		add_subdir_button.setEnabled(false);
		virtual_tree_pane.setToolTipText(LOC.G("Right click for menu, drag and drop to add file / folder."));
		virtual_tree_pane.setOpaque(false);
		properties_button.setBounds(new Rectangle(4, 44, 24, 29));
		properties_button.setToolTipText(LOC.G("Properties..."));
		properties_button.setEnabled(false);
		add_remote_button.setBounds(new Rectangle(4, 97, 24, 29));
		add_remote_button.setToolTipText(LOC.G("Create new remote item."));
		add_remote_button.setEnabled(false);
		hide_button.setBounds(new Rectangle(4, 129, 24, 29));
		hide_button.setEnabled(false);
		hide_button.setToolTipText(LOC.G("Makes item inaccessible to user. (Does not delete it.)"));
		// Hide clears the permission boxes and writes the result; see hide_button_actionPerformed.
		hide_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				hide_button_actionPerformed(e);
			}

		});
		jPanel2.setLayout(borderLayout1);
		jPanel3.setLayout(borderLayout2);

		jPanel4.setLayout(borderLayout3);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("User's Stuff");
		jPanel5.setLayout(borderLayout4);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText("Server's Files");
		jPanel6.setLayout(borderLayout5);
		jPanel6.setPreferredSize(new Dimension(454, 600));
		dir_split.setBorder(null);
		// share_c, slideshow_c and sync_c are declared further down, but all field initializers
		// run before the constructor body calls jbInit, so they already exist here.
		share_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		share_c.setBounds(new Rectangle(9, 191, 153, 20));
		share_c.setText("Share / Publish");
		share_c.setOpaque(false);
		share_c.setEnabled(false);
		slideshow_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		slideshow_c.setEnabled(false);
		slideshow_c.setOpaque(false);
		slideshow_c.setToolTipText("");
		slideshow_c.setText("Slideshow");
		slideshow_c.setBounds(new Rectangle(9, 213, 153, 20));
		jPanel1.add(reset_privs, null);
		jPanel1.add(read_c, null);
		jPanel1.add(rmd_c, null);
		jPanel1.add(delete_c, null);
		jPanel1.add(resume_c, null);
		jPanel1.add(view_c, null);
		jPanel1.add(write_c, null);
		jPanel1.add(rename_c, null);
		jPanel1.add(mkd_c, null);
		jPanel1.add(invisible_c, null);
		real_quota_c.setEnabled(false);
		real_quota_c.setOpaque(false);
		real_quota_c.setText("RealFile Quota");
		real_quota_c.setBounds(new Rectangle(9, 342, 153, 20));
		jPanel1.add(real_quota_c, null);
		real_quota_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		// Checking the box walks through four prompts (sync name, revisions, revision folder,
		// flags), each pre-filled from the first selected path's current privileges through
		// Common.parseSyncPart. Cancelling any prompt, or entering a revisions value that is not
		// an integer, falls through to the end, which unchecks the box and writes the privileges
		// without a sync token.
		sync_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent event) {

				if (sync_c.isSelected()) {
					String[] selectedPaths = virtual_tree.getSelectionPaths();
					String currentPrivs = uVFS.getPriv(selectedPaths[0]);
					String syncID = (String) JOptionPane.showInputDialog(UserManager5.thisObj, LOC.G("Enter the sync name:"), LOC.G("Sync Name"), JOptionPane.ERROR_MESSAGE, null, null, Common.parseSyncPart(currentPrivs, "id"));
					if (syncID != null) {
						// Parentheses become underscores because the value ends up inside a
						// "(sync...)" token, and set_checkboxes reads that token only up to the
						// first ")"; a ")" in the name would cut it short.
						syncID = syncID.replace('(', '_').replace(')', '_');
						// ask for revisions to keep
						String revisions = (String) JOptionPane.showInputDialog(UserManager5.thisObj, LOC.G("Enter number of revisions to keep:"), LOC.G("Revisions"), JOptionPane.ERROR_MESSAGE, null, null, Common.parseSyncPart(currentPrivs, "revs"));
						if (revisions != null) {
							try {
								// Round-tripping through Integer.parseInt normalises the text,
								// e.g. "05" becomes "5", and makes non-numeric input throw into
								// the catch below.
								revisions = "" + Integer.parseInt(revisions);
								String defaultPath = Common.parseSyncPart(currentPrivs, "rev_path");
								String browse = (String) JOptionPane.showInputDialog(UserManager5.thisObj, "Enter a full path to the folder where revisions will be stored.", "Sync Folder Path", JOptionPane.ERROR_MESSAGE, null, null, defaultPath);
								if (browse != null) {
									// A missing folder only triggers a warning; the path is still
									// accepted.
									if (!new File(browse).exists()) {
										JOptionPane.showMessageDialog(UserManager5.thisObj, "Invalid path.  This path will be generated...");
									}
									browse = browse.replace('(', '_').replace(')', '_');
									String flags = (String) JOptionPane.showInputDialog(UserManager5.thisObj, LOC.G("Enter sync flags (Example:UPLOAD_ONLY):"), LOC.G("Flags"), JOptionPane.ERROR_MESSAGE, null, null, Common.parseSyncPart(currentPrivs, "flags"));
									if (flags != null) {
										// Stored as the action command for
										// get_privs_from_checkboxes to wrap; e.g. name "docs",
										// revisions "3", path "/rev", flags "UPLOAD_ONLY" give
										// "DOCS;3;/rev;UPLOAD_ONLY", written as
										// "(syncDOCS;3;/rev;UPLOAD_ONLY)".
										sync_c.setActionCommand(syncID.toUpperCase() + ";" + revisions + ";" + browse + ";" + flags);
										make_changes_to_selection(false);
										// Returning here skips the uncheck-and-save fallback
										// below, which is reached only on cancel or failure.
										return;
									}
								}
							} catch (Exception e) {
								Common.debug(0, e);
							}
						}
					}
				}
				// Fallback for unchecking, cancel or bad input: the box is cleared so the
				// rewritten privileges contain no "(sync" token.
				sync_c.setSelected(false);
				make_changes_to_selection(false);
			}

		});
		sync_c.setText("Sync & Revisions");
		sync_c.setOpaque(false);
		sync_c.setEnabled(false);
		sync_c.setBounds(new Rectangle(9, 70, 153, 20));
		// This second call replaces the bounds set on the line above.
		sync_c.setBounds(9, 363, 153, 20);
		jPanel1.add(sync_c);
		jPanel1.add(comment_label, null);
		jPanel1.add(comment_field_pane, null);
		quota_label.setEnabled(false);
		quota_label.setText("Quota:(MB)");
		quota_label.setBounds(new Rectangle(9, 320, 76, 20));
		jPanel1.add(quota_label, null);
		quota_field.setEnabled(false);
		quota_field.setBounds(new Rectangle(77, 320, 70, 20));
		jPanel1.add(quota_field, null);
		quota_field.addKeyListener(new FilesFoldersQuotaFieldKeyAdapter(this));
		jPanel1.add(ratio_c, null);
		jPanel1.add(bypass_q_c, null);
		jPanel1.add(encode_c, null);
		jPanel1.add(share_c, null);
		jPanel1.add(slideshow_c, null);
		comment_field.addFocusListener(new FilesFoldersCommentFieldFocusAdapter(this));

		comment_field_pane.setViewportView(comment_field);
		jPanel5.add(jLabel2, BorderLayout.NORTH);
		jPanel4.add(virtual_path, BorderLayout.CENTER);
		jPanel4.add(jLabel1, BorderLayout.NORTH);
		jPanel6.add(virtual_tree_pane);
		virtual_tree_pane.add(virtual_tree);
		// The split pane fills the centre and the checkbox column (jPanel1) is added on the east
		// edge further down.
		this.add(dir_split, BorderLayout.CENTER);

		vfs_button_panel.add(hide_button, null);
		vfs_button_panel.add(properties_button, null);
		vfs_button_panel.add(add_subdir_button, null);
		vfs_button_panel.add(add_remote_button, null);
		jPanel2.add(jPanel6, BorderLayout.CENTER);
		jPanel2.add(vfs_button_panel, BorderLayout.WEST);
		jPanel3.add(local_tree_pane, BorderLayout.CENTER);
		jPanel3.add(jPanel5, BorderLayout.NORTH);

		JPanel local_tree_panel = new JPanel();
		jPanel5.add(local_tree_panel, BorderLayout.SOUTH);
		local_tree_panel.setLayout(new BorderLayout(0, 0));
		local_tree_panel.add(local_path);

		add_folder_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				add_folder_button_actionPerformed(e);
			}

		});
		add_folder_button.setPreferredSize(new java.awt.Dimension(20, 20));
		add_folder_button.setToolTipText("Create a local folder on the server to use.");
		add_folder_button.setEnabled(false);
		add_folder_button.setBounds(new Rectangle(4, 129, 24, 29));
		local_tree_panel.add(add_folder_button, BorderLayout.EAST);
		local_path.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				local_pathActionPerformed(e);
			}

		});
		// Server directories (jPanel3) go on the left and the user's virtual listing with its
		// button strip (jPanel2) on the right.
		dir_split.add(jPanel2, JSplitPane.RIGHT);
		dir_split.add(jPanel3, JSplitPane.LEFT);
		this.add(jPanel1, BorderLayout.EAST);
		dir_split.setDividerLocation(150);
		jPanel6.add(jPanel4, BorderLayout.NORTH);
		add_subdir_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				add_subdir_buttonActionPerformed(e);
			}

		});
		add_remote_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				add_remote_buttonActionPerformed(e);
			}

		});

		virtual_path.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				virtual_pathActionPerformed(e);
			}

		});
		reset_privs.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(true);
			}

		});
		read_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		write_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		delete_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		view_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		resume_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		rename_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		mkd_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		rmd_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		ratio_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		invisible_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (invisible_c.isSelected())
					JOptionPane.showMessageDialog(UserManager5.thisObj, "This will make the item invisible...are you sure you want to do that?");
				make_changes_to_selection(false);
			}

		});
		bypass_q_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		encode_c.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				make_changes_to_selection(false);
			}

		});
		// The sync checkbox is shown only when Common.V() returns 6 or more.
		sync_c.setVisible(Common.V() >= 6);
	}

	/**
	 * Called from load(): discards the existing trees and installs new ones with fresh listeners,
	 * so listeners are not stacked on each reload. It then resets both breadcrumb combos to a
	 * single "/" entry, selects it, and loads the toolbar icons from the classpath.
	 */
	public void setupPart2() {
		local_tree.setVisible(false);
		local_tree_pane.remove(local_tree);
		local_tree = new LocalDirectoryTree(local_treeModel, this);
		local_tree.setAutoscrolls(true);
		local_tree.setVisible(true);
		local_tree.setRootVisible(false);
		local_tree.setEditable(false);
		local_tree_pane.setViewportView(local_tree);
		// MyRenderer hides icons on placeholder children that make_leaf_folder adds.
		local_tree.setCellRenderer(new MyRenderer(this));
		local_tree_pane.setViewportView(local_tree);
		local_tree.addMouseListener(new FilesFoldersLocalTreeMouseAdapter(this));
		local_tree.addKeyListener(new FilesFoldersLocalTreeKeyAdapter(this));
		local_tree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {

			public void treeExpanded(TreeExpansionEvent e) {
				local_treeTreeExpanded(e);
			}

			public void treeCollapsed(TreeExpansionEvent e) {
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
		virtual_tree_pane.setViewportView(virtual_tree);
		virtual_tree_pane.setParent(virtual_tree);
		// Mouse listeners are attached to the table, its viewport and its pane so that clicks on
		// empty space below the rows are caught as well.
		virtual_tree.addMouseListener(new FilesFoldersVirtualTreeMouseAdapter(this));
		virtual_tree.addMouseListener(new FilesFoldersClosure33(this));
		virtual_tree_pane.getViewport().addMouseListener(new FilesFoldersVirtualViewportMouseAdapter(this));
		virtual_tree_pane.addMouseListener(new FilesFoldersVirtualTreePaneMouseAdapter(this));

		// Each combo is a breadcrumb list of path prefixes, with "/" at index 0 and the current
		// folder as the last entry.
		local_path.removeAllItems();
		virtual_path.removeAllItems();
		local_path.addItem("/");
		virtual_path.addItem("/");
		// Selecting index 0 fires the combos' action listeners, which start the first local and
		// virtual refreshes.
		reset_paths();
		// Each icon is loaded in its own try so a missing resource leaves only that button without
		// an icon.
		try {
			properties_button.setIcon(new ImageIcon(getClass().getResource("/assets/edit.gif")));
		} catch (Exception e) {
		}

		try {
			add_remote_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_remote.gif")));
		} catch (Exception e) {
		}
		try {
			add_subdir_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_group.gif")));
		} catch (Exception e) {
		}

		try {
			hide_button.setIcon(new ImageIcon(getClass().getResource("/assets/delete.gif")));

		} catch (Exception e) {
		}
		try {
			add_folder_button.setIcon(new ImageIcon(getClass().getResource("/assets/add_folder.gif")));
		} catch (Exception e) {
		}
	}

	/**
	 * With more than one local item remembered and only the left button pressed (modifiers exactly
	 * BUTTON1_MASK), a press on one of those items puts the whole earlier selection back so it can
	 * be dragged together. Items are matched by display name only.
	 */
	public void local_treeMousePressed(MouseEvent e) {
		// keep a multiple selection when one of its items is grabbed
		if (selected_paths != null && selected_paths.length > 1 && e.getModifiers() == InputEvent.BUTTON1_MASK) {
			String cur_grab = ((DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent()).toString();
			for (int x = 0; x < selected_paths.length; x++) {
				String cur_item = selected_paths[x].getLastPathComponent().toString();
				if (cur_item.equals(cur_grab)) {
					local_tree.setSelectionPaths(selected_paths);
					return;
				}
			}
			return;
		}

	}

	/**
	 * Adds every selected local node to the virtual listing: each name is appended to the current
	 * local breadcrumb, e.g. "/home/" and "docs" give "/home/docs", and the list is then reloaded
	 * on this thread with the row in lastItem selected.
	 */
	public void do_add_local() {
		dirty();
		selected_paths = local_tree.getSelectionPaths();
		if (selected_paths != null) {
			for (int loop = 0; loop < selected_paths.length; loop++) {
				DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[loop].getLastPathComponent();
				// Uses the unmapped breadcrumb text, not get_local_path, so the /Volumes and
				// /localhost mapping is left to the getFileInfo command.
				String thePath = get_real_local_path();
				addFileToVFS(thePath + check.toString());
			}
		}
		do_refresh_and_select();
	}

	/**
	 * Asks the command queue for information on realPath and blocks this thread, polling every 100
	 * ms with no timeout, until "complete" is no longer "false". If "exists" comes back "true",
	 * the item is added under the current virtual folder; otherwise only a debug line is written.
	 * The id is the current time in milliseconds, ":" and Common.makeBoundary().
	 */
	public void addFileToVFS(String realPath) {
		dirty();
		Properties p = new Properties();
		p.put("id", new StringBuffer(String.valueOf((new Date().getTime()))).append(":").append(Common.makeBoundary()).toString() );
		p.put("type", "method_return");
		p.put("realPath", realPath);
		p.put("exists", "");
		p.put("name", "");
		p.put("url", "");
		p.put("directory", "");
		p.put("complete", "false");
		Common.addCommand("getFileInfo", p);
		try {
			// An interrupt ends the wait through the catch, and the method then reads whatever
			// fields are present at that point.
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}
		} catch (Exception e) {
		}
		Common.debug(2, new StringBuffer("exists=?   ").append(realPath).toString());
		if (p.getProperty("exists", "false").equals("true")) {
			Common.debug(2, new StringBuffer("exists=true   ").append(realPath).toString());
			// The filesystem root has no name of its own, so it is added as "localhost".
			if (p.getProperty("name", "").equals("") && p.getProperty("realPath").equals("/")) {
				p.put("name", "localhost");
			}
			// A four-character path holding a colon is treated as a drive root: "/C:/" has length
			// 4, and charAt(1) gives the name "C".
			if (p.getProperty("name", "").equals("") && p.getProperty("realPath").indexOf(":") >= 0 && p.getProperty("realPath").length() == 4) {
				p.put("name", new StringBuffer(String.valueOf(p.getProperty("realPath").charAt(1))).toString());
			}
			String name = p.getProperty("name", "");
			Common.debug(2, new StringBuffer("name=").append(name).toString());
			Common.debug(2, new StringBuffer("realPath=").append(p.getProperty("realPath")).toString());
			Common.debug(2, new StringBuffer("p=").append(p).toString());
			try {
				add_to_VFS(get_virtual_path(), name, Common.replace_str(p.getProperty("url"), "file:/", "FILE://"), p.getProperty("directory", "false").equals("true"));
			} catch (Exception e) {
				Common.debug(1, e);
			}
		}
		else {
			Common.debug(2, new StringBuffer("exists=false   ").append(realPath).toString());
		}
	}

	/**
	 * Adds the item and gives it the server's "user_default_folder_privs" setting, defaulting to
	 * "(read)(view)(resume)". Folders get a trailing slash on the privilege key: path "/" and name
	 * "docs" give "/docs/". Both calls share one try, so if addItem throws, no privilege is added.
	 */
	public void add_to_VFS(String path, String name, String url, boolean isFolder) {
		dirty();
		try {
			uVFS.addItem(path, name, url, isFolder ? "dir" : "file");
			uVFS.addPriv(path + name + ((isFolder ? "/" : "")), ServerStatus.server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"), 0);
		} catch (Exception e) {
			Common.debug(1, e);
		}
	}

	/**
	 * Unlike refresh_virtual_items, this reloads the virtual listing on the calling thread. It
	 * then selects the first row whose name equals lastItem, using the item's list position as the
	 * table row.
	 */
	public void do_refresh_and_select() {
		try {
			Vector listing = do_virtual_refresh();
			for (int x = 0; x < listing.size(); x++) {
				Properties item = (Properties) listing.elementAt(x);
				if (lastItem.equals(item.getProperty("name"))) {
					virtual_tree.setRowSelectionInterval(x, x);
					return;
				}
			}
		} catch (Exception e) {
			Common.debug(1, e);
		}
	}

	/**
	 * Only cancelling (null) is rejected; an empty name is passed on to uVFS.addFolder.
	 */
	public void add_subdir_buttonActionPerformed(ActionEvent e) {
		String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Enter a directory name :") + "\r\n\r\n(This is a virtual directory, you cannot upload to it.)", LOC.G("Enter Directory"), JOptionPane.ERROR_MESSAGE, null, null, null);
		if (inputValue != null) {
			dirty();
			uVFS.addFolder(get_virtual_path(), inputValue);
			refresh_virtual_items();
		}
	}

	/**
	 * Name to select after the next do_virtual_refresh, which clears it once used.
	 */
	public String virtualSelectedItem = "";
	/**
	 * Set by showRemotePanel: true when the dialog edits an existing item, false when it creates a
	 * new one.
	 */
	public boolean editing_item = false;

	/**
	 * Set on a popup press so that the following release is not taken as a double-click open.
	 */
	boolean rightClickPopupBug = false;

	/**
	 * Builds the right-click menu. Modifiers 4 equal InputEvent.BUTTON3_MASK and 18 equal
	 * BUTTON1_MASK (16) plus CTRL_MASK (2), so a right click or control-click opens it even where
	 * isPopupTrigger is false on press.
	 */
	public void virtual_treeMousePressed(MouseEvent e) {
		rightClickPopupBug = false;
		if (e.isPopupTrigger() || e.getModifiers() == 18 || e.getModifiers() == 4) {
			rightClickPopupBug = true;
			String[] selectedItems = virtual_tree.getSelectionPaths();
			boolean isVFSItem = false;
			boolean fakeMessageItem = false;
			int VFSItemCount = 0;
			// VFSItemCount counts selected paths for which uVFS.isReal is true; selecting "/"
			// marks the fake message row.
			if (selectedItems != null) {
				for (int x = 0; x < selectedItems.length; x++) {
					Properties item = null;
					try {
						item = uVFS.get_item(selectedItems[x]);
					} catch (Exception ee) {
					}
					if (selectedItems[x].equals("/")) {
						fakeMessageItem = true;
					}
					if (uVFS.isReal(selectedItems[x])) {
						isVFSItem = true;
						VFSItemCount++;
					}
					else {
						isVFSItem = false;
					}
				}
			}
			// isVFSItem stays true only when every selected path is real; with two paths of which
			// one is real, the count is 1 of 2 and it becomes false.
			if (selectedItems != null && VFSItemCount != selectedItems.length) {
				isVFSItem = false;
			}

			JPopupMenu pop = new JPopupMenu();
			// Each entry hands a command word to getAction with this panel. Properties is enabled
			// only for exactly one real item that is not "/".
			pop.add(LOC.G("Properties")).addActionListener(new getAction(this, "PROPERTIES"));
			if (!isVFSItem)
				pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
			if (fakeMessageItem || VFSItemCount != 1)
				pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);

			// paste files from the system clipboard
			pop.addSeparator();
			// Paste is greyed out when the clipboard holds no files; if reading the clipboard
			// throws, it stays enabled.
			pop.add("Paste").addActionListener(new getAction(this, "PASTE"));
			try {
				Vector results = null;
				results = processFlavors(this.getToolkit().getSystemClipboard().getContents(this));
				if (results.size() == 0) {
					pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
				}
			} catch (Exception ee) {
			}

			pop.addSeparator();
			// The label depends on whether the selection is all real items, but both send RENAME;
			// it is disabled unless exactly one selected path is real and "/" is not selected.
			if (isVFSItem)
				pop.add(LOC.G("Virtual Rename")).addActionListener(new getAction(this, "RENAME"));
			if (!isVFSItem)
				pop.add(LOC.G("Rename")).addActionListener(new getAction(this, "RENAME"));
			if (fakeMessageItem || VFSItemCount != 1)
				pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
			// Virtual Remove needs an all-real selection without "/".
			pop.add(LOC.G("Virtual Remove")).addActionListener(new getAction(this, "REMOVE"));
			if (!isVFSItem)
				pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
			if (fakeMessageItem)
				pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
			pop.addSeparator();

			pop.add(LOC.G("Generate MiniURL...")).addActionListener(new getAction(this, "MINIURL"));
			if (fakeMessageItem)
				pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);

			pop.addSeparator();
			// Right-clicking an unselected row moves the selection to that row before the menu is
			// shown.
			if (virtual_tree.rowAtPoint(e.getPoint()) >= 0 && !virtual_tree.isRowSelected(virtual_tree.rowAtPoint(e.getPoint()))) {
				virtual_tree.clearSelection();
				virtual_tree.addRowSelectionInterval(virtual_tree.rowAtPoint(e.getPoint()), virtual_tree.rowAtPoint(e.getPoint()));
			}
			// e.getY() is in table coordinates while the menu is shown on the scrolling pane, so
			// the scroll offset is subtracted, and 10 pixels are added to drop the menu below the
			// pointer.
			pop.show(virtual_tree_pane, e.getX(), e.getY() + 10 - virtual_tree_pane.getVerticalScrollBar().getValue());
		}
	}

	/**
	 * Created on first use and reused by later dialogs, keeping the radio choice made at creation.
	 */
	VFSPanel remote_panel = null;

	/**
	 * Opens the properties dialog for the selected item only when do_remote_items_update accepts
	 * the path. The dialog is modal, so the second update on the next line runs after the dialog
	 * closes.
	 */
	public void rename_item_buttonActionPerformed(ActionEvent e) {
		// make an edit window...
		String[] selectedItems = virtual_tree.getSelectionPaths();
		if (selectedItems != null) {
			String path = virtual_tree.getSelectionPath();
			if (remote_panel == null) {
				remote_panel = new VFSPanel(this);
				remote_panel.remote_FILE_radio.setSelected(true);
			}
			if (remote_panel.do_remote_items_update(path)) {
				showRemotePanel(true);
				remote_panel.do_remote_items_update(virtual_tree.getSelectionPath());
			}
		}
	}

	/**
	 * Each call builds a new 640x200 modal dialog around the shared remote_panel. Because
	 * setVisible(true) on a modal dialog blocks, the caret and focus are set from a separate
	 * thread started first, which waits 200 ms so the dialog is on screen.
	 */
	public void showRemotePanel(boolean updateOnly) {
		editing_item = updateOnly;
		jRemotePanel = new JDialog(UserManager5.thisObj, LOC.G("Item Properties"), false);
		remote_panel.setParentDialog(jRemotePanel);
		jRemotePanel.setSize(640, 200);
		remote_panel.updateRemoteProtocol();
		jRemotePanel.setLocationRelativeTo(this);
		jRemotePanel.setModal(true);
		jRemotePanel.setResizable(false);
		jRemotePanel.getContentPane().setLayout(new GridLayout());
		jRemotePanel.getContentPane().add(remote_panel);
		class focusIt implements Runnable {
			public void run() {
				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				remote_panel.remote_file_name_field.setCaretPosition(0);
				remote_panel.remote_file_name_field.grabFocus();
			}
		}
		new Thread(new focusIt()).start();
		jRemotePanel.setVisible(true);
	}

	/**
	 * Same dialog as Properties, but with editing_item false so the panel creates a new item.
	 */
	public void add_remote_buttonActionPerformed(ActionEvent e) {

		if (remote_panel == null) {
			remote_panel = new VFSPanel(this);
			remote_panel.remote_FILE_radio.setSelected(true);
		}
		remote_panel.updateRemoteProtocol();
		showRemotePanel(false);
	}

	/**
	 * Collects every File from any flavor whose data is a java.util.List; a flavor that fails to
	 * convert is skipped. Results are not de-duplicated, so a file offered under two list flavors
	 * appears twice.
	 */
	public Vector processFlavors(Transferable data) {
		DataFlavor[] flavors = data.getTransferDataFlavors();
		Vector results = new Vector();
		for (int i = 0; i < flavors.length; i++) {
			try {
				Object stuff = data.getTransferData(flavors[i]);

				if (stuff instanceof java.util.List) {
					java.util.List list = (java.util.List) stuff;
					for (int j = 0; j < list.size(); j++) {
						Object item = list.get(j);
						if (item instanceof File) {
							results.addElement(item);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return results;
	}

	/**
	 * Adds each file by absolute path; lastItem ends as the last file's name, which
	 * do_refresh_and_select then picks.
	 */
	public void addFilesFromClipboard(Vector results) {
		dirty();
		for (int x = 0; x < results.size(); x++) {
			File f = (File) results.elementAt(x);
			addFileToVFS(f.getAbsolutePath());
			lastItem = f.getName();
		}
	}

	/**
	 * Appends the token to the current string of the focused path only; an existing copy of the
	 * token is not checked, so adding "(read)" twice stores it twice.
	 */
	public void add_selection_priv(String thePriv) {
		dirty();
		String path = virtual_tree.getSelectionPath();
		uVFS.addPriv(path, uVFS.getPriv(path) + thePriv, 0);
	}

	/**
	 * Double-click opens a folder, unless this release follows a press that opened the popup.
	 */
	public void virtual_treeMouseReleased(MouseEvent e) {
		if (e.getClickCount() == 2 && !rightClickPopupBug) {
			do_virtual_open();
		}
		rightClickPopupBug = false;
	}

	/**
	 * Real items need confirmation one at a time; answering Cancel stops the loop, so later items
	 * in the selection are left alone. When the confirmed item's VFS_URL text contains "/VFS/"
	 * past index 0, Common.recurseDelete is called on its file path. Errors on one item are
	 * ignored and the view is always refreshed at the end.
	 */
	public void do_virtual_remove() {
		String[] selectedItems = virtual_tree.getSelectionPaths();
		if (selectedItems != null) {
			for (int loop = 0; loop < selectedItems.length; loop++) {
				try {
					Properties item = uVFS.get_item_or_vitem(selectedItems[loop]);
					boolean deleteOK = false;
					if (uVFS.isReal(selectedItems[loop])) {
						deleteOK = JOptionPane.showConfirmDialog(null, LOC.G("Are you sure you want to delete this virtual item?") + "\r\n\r\n" + selectedItems[loop], LOC.G("Delete?"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
						if (deleteOK) {
							dirty();
							VFS_URL v = new VFS_URL(item, uVFS);
							if (v.toString().indexOf("/VFS/") > 0)
								Common.recurseDelete(v.getFile().getPath(), false);
						}
						else {
							break;
						}
					}
					else {
						JOptionPane.showMessageDialog(this, LOC.G("Sorry, you may only delete items from the virtual file system and not your real file system."));
					}
				} catch (Exception e) {
				}
			}
		}
		refresh_virtual_items();
	}

	/**
	 * Backspace selects the second-to-last breadcrumb; that selection fires
	 * local_pathActionPerformed, and the refresh then trims the deeper entries.
	 */
	public void local_treeKeyReleased(KeyEvent e) {
		try {
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				if (local_path.getItemCount() > 1) {
					local_path.setSelectedIndex(local_path.getItemCount() - 2);
				}
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Delete removes; Enter, or Ctrl+Down, opens, acting only on KEY_RELEASED; Backspace or
	 * Ctrl+Up goes up a folder; Ctrl+V adds clipboard files and reloads on this thread so the last
	 * pasted item can be selected. The C and X branches do nothing.
	 */
	public void virtual_treeKeyReleased(KeyEvent e) {

		try {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				do_virtual_remove();
			}
			else if ((e.getKeyCode() == KeyEvent.VK_ENTER || (e.getKeyCode() == KeyEvent.VK_DOWN && (e.getModifiers() == InputEvent.CTRL_MASK || e.getModifiers() == InputEvent.BUTTON3_MASK))) && e.getID() == KeyEvent.KEY_RELEASED) {
				do_virtual_open();
			}
			else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || (e.getKeyCode() == KeyEvent.VK_UP && (e.getModifiers() == InputEvent.CTRL_MASK || e.getModifiers() == InputEvent.BUTTON3_MASK))) {
				do_virtual_up();
			}
			else if (e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() == InputEvent.CTRL_MASK || e.getModifiers() == InputEvent.BUTTON3_MASK)) {

			}
			else if (e.getKeyCode() == KeyEvent.VK_V && (e.getModifiers() == InputEvent.CTRL_MASK || e.getModifiers() == InputEvent.BUTTON3_MASK)) {
				Vector results = processFlavors(this.getToolkit().getSystemClipboard().getContents(this));
				addFilesFromClipboard(results);
				do_refresh_and_select();
			}
			else if (e.getKeyCode() == KeyEvent.VK_X && e.getModifiers() != InputEvent.CTRL_MASK) {

			}

		} catch (Exception ee) {
		}

	}

	/**
	 * Expanding a node acts on the current selection path rather than on the node in the event.
	 */
	public void local_treeTreeExpanded(TreeExpansionEvent e) {

		try {
			do_local_open();
		} catch (Exception ee) {
		}
	}

	/**
	 * Selecting the parent crumb fires virtual_pathActionPerformed, which refreshes: with ["/",
	 * "/a/", "/a/b/"] it moves to "/a/".
	 */
	public void do_virtual_up() {
		if (virtual_path.getItemCount() > 1) {
			virtual_path.setSelectedIndex(virtual_path.getItemCount() - 2);
		}
	}

	/**
	 * Virtual paths ending in "/" are folders: the new crumb is the current folder plus the item
	 * name and "/", e.g. "/a/" and "b" give "/a/b/". Selecting that crumb starts a refresh, and
	 * the call after it interrupts that refresh and starts another.
	 */
	public void do_virtual_open() {
		String path = virtual_tree.getSelectionPath();
		if (path != null) {
			if (path.endsWith("/")) {
				virtual_path.addItem(get_virtual_path() + virtual_tree.getSelectionItem() + "/");
				virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
			}
			refresh_virtual_items();
		}
	}

	/**
	 * Directory nodes always carry a placeholder child and so are not leaves; opening one pushes a
	 * breadcrumb, while a leaf (a file) is added to the virtual listing.
	 */
	public void do_local_open() {
		TreePath path = local_tree.getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode check = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (!check.isLeaf()) {
				local_path.addItem(get_real_local_path() + check + "/");
				local_path.setSelectedIndex(local_path.getItemCount() - 1);
			}
			else {
				do_add_local();
			}
		}
	}

	/**
	 * When index 0 is chosen while more crumbs exist, the list is rebuilt from that path: each
	 * Common.all_but_last result is inserted at the front until an empty string is reached, and
	 * the last entry, the full path, is then selected.
	 */
	public void local_pathActionPerformed(ActionEvent e) {
		String path = get_real_local_path();
		if (local_path.getSelectedIndex() == 0 && local_path.getItemCount() > 1) {
			local_path.removeAllItems();
			while (!path.equals("")) {
				local_path.insertItemAt(path, 0);
				path = Common.all_but_last(path);
			}
			local_path.setSelectedIndex(local_path.getItemCount() - 1);
		}
		refresh_local_items();
	}

	long refresh_interval = 0l;
	private JCheckBox share_c = new JCheckBox();
	private JCheckBox slideshow_c = new JCheckBox();

	/**
	 * Same breadcrumb rebuild as local_pathActionPerformed, applied to the virtual combo.
	 */
	public void virtual_pathActionPerformed(ActionEvent e) {
		String path = get_virtual_path();
		if (virtual_path.getSelectedIndex() == 0 && virtual_path.getItemCount() > 1) {
			virtual_path.removeAllItems();
			while (!path.equals("")) {
				virtual_path.insertItemAt(path, 0);
				path = Common.all_but_last(path);
			}

			virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
		}
		refresh_virtual_items();
	}

	/**
	 * Maps the breadcrumb to the path sent to the server, only when Common.machine_is_x() is true,
	 * the path is not "/" and no "branevik.remoteadmin_url" system property is set.
	 * "/localhost/x/" becomes "/./x/"; other paths get a "/Volumes" prefix when they are missing
	 * locally or exist under /Volumes, e.g. "/Data/" becomes "/Volumes/Data/".
	 */
	public String get_local_path() {
		String path = get_real_local_path();
		if (Common.machine_is_x() && !path.equals("/") && System.getProperties().get("branevik.remoteadmin_url") == null) {
			if (path.startsWith("/localhost/")) {
				path = Common.replace_str(path, "/localhost/", "/./");
			}
			else {
				if (!new File(path).exists() || new File("/Volumes" + path).exists()) {
					path = "/Volumes" + path;
				}
			}
		}
		return path;
	}

	/**
	 * An empty combo counts as the root "/".
	 */
	public String get_real_local_path() {
		Object path = local_path.getSelectedItem();
		if (path == null)
			path = "/";
		return path.toString();
	}

	/**
	 * Selecting index 0 fires both combos' action listeners and so starts both refreshes; an empty
	 * combo throws, and that is ignored.
	 */
	public void reset_paths() {
		try {
			local_path.setSelectedIndex(0);
			virtual_path.setSelectedIndex(0);
		} catch (Exception exception) {
		}
	}

	/**
	 * Runs on the local listing thread. It trims breadcrumbs past the selected one, posts
	 * getDirectoryListing and polls until it completes, then adds one root child per entry. Names
	 * starting with "." are skipped, and "DIR" entries get a placeholder child. An interrupt
	 * during a sleep or between entries ends this run, so a newer refresh takes over.
	 */
	public void do_local_update() {
		try {
			Thread.sleep(100);
			String path = "/";
			for (int x = (local_path.getItemCount() - 1); x > local_path.getSelectedIndex(); x--) {
				local_path.removeItemAt(x);
			}
			path = get_local_path();
			// New local folders can be created only below the root.
			add_folder_button.setEnabled(!path.equals("/"));
			String bindingUser = "";
			if (user != null)
				bindingUser = user.getProperty("username", "");
			Properties p = new Properties();
			p.put("id", new StringBuffer(String.valueOf((new Date().getTime()))).append(":").append(Common.makeBoundary()).toString() );
			p.put("type", "method_return");
			p.put("this_server", UserManager5.lastServerGroup);
			p.put("path", path);
			p.put("username", bindingUser);
			p.put("get_real_local_path_str", get_real_local_path());
			Common.addCommand("getDirectoryListing", p);
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}
			// A null theList throws here and lands in the catch, leaving the tree empty.
			Vector the_list = (Vector) p.get("theList");
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) local_treeModel.getRoot();
			for (int x = 0; x < the_list.size(); x++) {
				if (Thread.currentThread().isInterrupted())
					return;
				Properties item = (Properties) the_list.elementAt(x);
				if (item.getProperty("name").startsWith("."))
					continue;
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(item.getProperty("name"));
				parent.add(node);
				if (item.getProperty("type").equals("DIR"))
					make_leaf_folder(node);
			}
			Thread.sleep(100);
			// Structure changes are made to the nodes directly, so reload() is what makes the tree
			// show them.
			local_treeModel.reload();
		} catch (Exception e) {
			Common.debug(4, e);
		}
	}

	/**
	 * Each folder needs its own clone because a tree node can have only one parent; clone() on
	 * DefaultMutableTreeNode copies no parent or children.
	 */
	public void make_leaf_folder(Object node) {
		((DefaultMutableTreeNode) node).add((DefaultMutableTreeNode) null_node.clone());
	}

	public String get_virtual_path() {
		Object path = virtual_path.getSelectedItem();
		if (path == null)
			path = "/";
		return path.toString();
	}

	/**
	 * Body for the listing threads; a type other than the two known strings does nothing, and
	 * exceptions end the thread silently.
	 */
	class updater implements Runnable {

		public String type = "";

		public updater(String type) {
			this.type = type;
		}

		public void run() {
			try {
				if (type.equals("do_virtual_refresh")) {
					do_virtual_refresh();
				}
				else if (type.equals("do_local_update")) {
					do_local_update();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clears the old entries on the caller's thread so they disappear at once, then interrupts the
	 * previous listing thread (a null thread's exception is ignored the first time) and starts a
	 * new one.
	 */
	public void refresh_local_items() {

		try {
			((DefaultMutableTreeNode) local_treeModel.getRoot()).removeAllChildren();
		} catch (Exception e) {
			try {
				local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));
				local_tree.setModel(local_treeModel);
			} catch (Exception ee) {
			}

		}

		try {
			local_listing_thread.interrupt();
		} catch (Exception e) {
		}
		local_listing_thread = new Thread((new updater("do_local_update")));
		local_listing_thread.start();
	}

	/**
	 * No clearing step here; the old rows stay until the new thread calls virtual_tree.refresh.
	 */
	public void refresh_virtual_items() {

		try {
			virtual_listing_thread.interrupt();
		} catch (Exception e) {
		}
		virtual_listing_thread = new Thread((new updater("do_virtual_refresh")));
		virtual_listing_thread.start();
	}

	/**
	 * Creates the folder in the mapped path from get_local_path, waits for the command to
	 * complete, then reloads the local tree; cancelling the prompt does nothing.
	 */
	void add_folder_button_actionPerformed(ActionEvent e) {
		String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a name for a new folder:"), LOC.G("New Folder"), JOptionPane.ERROR_MESSAGE, null, null, "NewFolder");
		if (inputValue != null) {
			try { //Create a new local dir
				Properties p = new Properties();
				p.put("id", new StringBuffer(String.valueOf((new Date().getTime()))).append(":").append(Common.makeBoundary()).toString() );
				p.put("type", "method_return");
				p.put("path", get_local_path());
				p.put("folderName", inputValue);
				Common.addCommand("createLocalFolder", p);
				while (p.getProperty("complete", "false").equals("false")) {
					Thread.sleep(100);
				}
			} catch (Exception ee) {
				Common.debug(1, ee);
			}
			refresh_local_items();
		}
	}

	/**
	 * Fetches the listing only when a server group is chosen and the user has a username.
	 * RemoteAdminServerPut.send_folder fills folderHolder from the "backup/user_tmp/" folder under
	 * the "branevik.backup" system property, and its first element is sent as "zippedUser". If the
	 * reply has no theList, the request is sent again for "/".
	 */
	public Vector do_virtual_refresh() throws Exception {
		Vector the_list = new Vector();
		try {
			String path = "/";
			path = get_virtual_path();
			if (!UserManager5.lastServerGroup.equals("") && !user.getProperty("username").equals("")) {
				Properties p = new Properties();
				p.put("id", new StringBuffer(String.valueOf((new Date().getTime()))).append(":").append(Common.makeBoundary()).toString() );
				p.put("type", "method_return");
				p.put("complete", "false");
				p.put("path", path);
				p.put("username", user.getProperty("username"));
				Vector folderHolder = new Vector();
				RemoteAdminServerPut.send_folder(folderHolder, System.getProperty("branevik.backup") + "backup/user_tmp/", "folder", null);
				p.put("zippedUser", folderHolder.elementAt(0));
				Common.addCommand("getVirtualListing", p);
				while (p.getProperty("complete", "false").equals("false")) {
					Thread.sleep(100);
				}
				the_list = (Vector) p.get("theList");
				if (the_list == null) {
					p.put("path", "/");
					Common.addCommand("getVirtualListing", p);
					while (p.getProperty("complete", "false").equals("false")) {
						Thread.sleep(100);
					}
					the_list = (Vector) p.get("theList");
				}
			}
			// Rows are ordered by Common.do_sort on the "type" key before display.
			Common.do_sort(the_list, "type");
			// An empty root listing is filled with help text as FILE rows; entries with an empty
			// name act as blank lines between paragraphs.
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
				p.put("name", LOC.G("interactive so you can simulate what the user will see."));
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", LOC.G("It is a WYSIWYG.  Select an item, and change the"));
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
			// A pending name is selected once and then cleared, so later refreshes keep the user's
			// own selection.
			if (!virtualSelectedItem.equals("")) {
				virtual_tree.clearSelection();
				virtual_tree.select(virtualSelectedItem);
				virtualSelectedItem = "";
			}
			Thread.sleep(100);
		} catch (Exception e) {
			// String.valueOf turns a null message into "null", so this test never throws;
			// exceptions whose message contains "sleep" are not logged.
			if (String.valueOf(e.getMessage()).indexOf("sleep") < 0) {
				Common.debug(2, e);
			}
		}
		// The checkboxes are refreshed even after a failed listing, and the list returned is what
		// do_refresh_and_select indexes.
		refresh_checkboxes();
		return the_list;
	}

	/**
	 * set_checkboxes runs once per selected path, so the boxes end up showing the last selected
	 * path; an error stops the loop at that path.
	 */
	public void refresh_checkboxes() {
		String[] selectedPaths = virtual_tree.getSelectionPaths();
		if (selectedPaths != null) {
			try {
				for (int loop = 0; loop < selectedPaths.length; loop++) {
					set_checkboxes(uVFS.getPriv(selectedPaths[loop]));
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Leaves only invisible selected among the boxes it sets, empties quota and comment, and
	 * writes the result to the selection. It then reloads on this thread and reselects the row
	 * that was selected before.
	 */
	void hide_button_actionPerformed(ActionEvent e) {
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
		sync_c.setSelected(false);
		quota_field.setText("");
		comment_field.setText("");
		make_changes_to_selection(false);
		// refresh chooser
		int rowIndex = virtual_tree.getSelectedRow();
		try {
			do_virtual_refresh();
		} catch (Exception ee1) {
		}
		virtual_tree.setRowSelectionInterval(rowIndex, rowIndex);
	}

	/**
	 * Builds the string from the checkboxes and writes it to every selected path; clear_it, from
	 * the Inherit / Reset button, writes an empty string instead. A non-empty message from addPriv
	 * is shown per path. The boxes are then reloaded from uVFS so they show what was stored.
	 * Non-numeric quota text makes get_privs_from_checkboxes throw before anything is written,
	 * even when clear_it is true.
	 */
	public void make_changes_to_selection(boolean clear_it) {
		dirty();
		String privs = get_privs_from_checkboxes();
		if (clear_it) {
			privs = "";
		}
		String[] selectedPaths = virtual_tree.getSelectionPaths();
		if (selectedPaths != null) {
			for (int loop = 0; loop < selectedPaths.length; loop++) {
				String path = selectedPaths[loop];
				String msg = uVFS.addPriv(path, privs, 0);
				if (!msg.equals("")) {
					JOptionPane.showMessageDialog(this, msg, LOC.G("Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else {
			JOptionPane.showMessageDialog(this, LOC.G("$SELECT_ITEM_FIRST_MESSAGE_TEXT"), LOC.G("Nothing Selected"), JOptionPane.ERROR_MESSAGE);
		}
		refresh_checkboxes();
	}

	/**
	 * Tokens are appended in a fixed order regardless of click order, e.g. Download, View and
	 * quota 5 give "(read)(view)(quota5242880)".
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
		if (share_c.isSelected()) {
			privs += "(share)";
		}
		if (slideshow_c.isSelected()) {
			privs += "(slideshow)";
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
		if (sync_c.isSelected()) {
			privs += new StringBuffer("(sync").append(sync_c.getActionCommand()).append(")").toString();
		}
		if (!quota_field.getText().equals("")) {
			// Megabytes typed become bytes: "10" gives 10 * 1024 * 1024 = 10485760; text that is
			// not a whole number throws NumberFormatException.
			privs += new StringBuffer("(quota").append(Long.parseLong(quota_field.getText()) * 1024L * 1024L).append(")").toString();
		}
		if (!comment_field.getText().equals("")) {
			// The comment is URL-encoded so that its own parentheses cannot end the token, which
			// set_checkboxes reads only up to the next ")".
			privs += "(comment" + Common.url_encode(comment_field.getText()) + ")";
		}
		return privs;
	}

	/**
	 * Inverse of get_privs_from_checkboxes. Every control turns black, or grey when "(inherited)"
	 * appears in any letter case; each box is then checked by a case-sensitive search for its
	 * exact token.
	 */
	public void set_checkboxes(String privs) {
		read_c.setForeground(Color.black);
		encode_c.setForeground(Color.black);
		sync_c.setForeground(Color.black);
		write_c.setForeground(Color.black);
		delete_c.setForeground(Color.black);
		view_c.setForeground(Color.black);
		invisible_c.setForeground(Color.black);
		resume_c.setForeground(Color.black);
		share_c.setForeground(Color.black);
		slideshow_c.setForeground(Color.black);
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
		if (privs.toLowerCase().indexOf("(inherited)") >= 0) {
			read_c.setForeground(Color.gray);
			encode_c.setForeground(Color.gray);
			sync_c.setForeground(Color.gray);
			write_c.setForeground(Color.gray);
			delete_c.setForeground(Color.gray);
			view_c.setForeground(Color.gray);
			invisible_c.setForeground(Color.gray);
			resume_c.setForeground(Color.gray);
			share_c.setForeground(Color.gray);
			slideshow_c.setForeground(Color.gray);
			rename_c.setForeground(Color.gray);
			mkd_c.setForeground(Color.gray);
			rmd_c.setForeground(Color.gray);
			ratio_c.setForeground(Color.gray);
			real_quota_c.setForeground(Color.gray);
			bypass_q_c.setForeground(Color.gray);
			quota_field.setForeground(Color.gray);
			quota_label.setForeground(Color.gray);
			comment_field.setForeground(Color.gray);
			comment_label.setForeground(Color.gray);
		}

		// setup read_c
		if (privs.indexOf("(read)") >= 0) {
			read_c.setSelected(true);
		}
		else {
			read_c.setSelected(false);
		}

		if (privs.indexOf("(macbinaryencode)") >= 0) {
			encode_c.setSelected(true);
		}
		else {
			encode_c.setSelected(false);
		}

		// The sync value is the text between "(sync" and the next ")", and the sync dialog keeps
		// parentheses out of it.
		if (privs.indexOf("(sync") >= 0) {
			sync_c.setSelected(true);
			sync_c.setActionCommand(privs.substring(privs.indexOf("(sync") + "(sync".length(), privs.indexOf(")", privs.indexOf("(sync"))));
		}
		else {
			sync_c.setSelected(false);
		}

		// setup write_c
		if (privs.indexOf("(write)") >= 0) {
			write_c.setSelected(true);
		}
		else {
			write_c.setSelected(false);
		}

		// setup delete_c
		if (privs.indexOf("(delete)") >= 0) {
			delete_c.setSelected(true);
		}
		else {
			delete_c.setSelected(false);
		}

		// setup view_c
		if (privs.indexOf("(view)") >= 0) {
			view_c.setSelected(true);
		}
		else {
			view_c.setSelected(false);
		}

		// setup invisible_c
		if (privs.indexOf("(invisible)") >= 0) {
			invisible_c.setSelected(true);
		}
		else {
			invisible_c.setSelected(false);
		}

		// setup resume_c
		if (privs.indexOf("(resume)") >= 0) {
			resume_c.setSelected(true);
		}
		else {
			resume_c.setSelected(false);
		}
		if (privs.indexOf("(share)") >= 0) {
			share_c.setSelected(true);
		}
		else {
			share_c.setSelected(false);
		}
		if (privs.indexOf("(slideshow)") >= 0) {
			slideshow_c.setSelected(true);
		}
		else {
			slideshow_c.setSelected(false);
		}

		// setup rename_c
		if (privs.indexOf("(rename)") >= 0) {
			rename_c.setSelected(true);
		}
		else {
			rename_c.setSelected(false);
		}

		// setup mkd_c
		if (privs.indexOf("(makedir)") >= 0) {
			mkd_c.setSelected(true);
		}
		else {
			mkd_c.setSelected(false);
		}

		// setup rmd_c
		if (privs.indexOf("(deletedir)") >= 0) {
			rmd_c.setSelected(true);
		}
		else {
			rmd_c.setSelected(false);
		}

		// setup ratio_c
		if (privs.indexOf("(ratio)") >= 0) {
			ratio_c.setSelected(true);
		}
		else {
			ratio_c.setSelected(false);
		}

		// setup real_quota_c
		if (privs.indexOf("(real_quota)") >= 0) {
			real_quota_c.setSelected(true);
		}
		else {
			real_quota_c.setSelected(false);
		}

		// setup bypass_q_c
		if (privs.indexOf("(bypassqueue)") >= 0) {
			bypass_q_c.setSelected(true);
		}
		else {
			bypass_q_c.setSelected(false);
		}

		// setup quota
		if (privs.indexOf("(quota") >= 0) {
			// 6 is the length of "(quota"; bytes go back to megabytes by integer division, so
			// 5242880 gives 5 and 1500000 gives 1.
			quota_field.setText("" + (Long.parseLong(privs.substring(privs.indexOf("(quota") + 6, privs.indexOf(")", privs.indexOf("(quota")))) / 1024L / 1024L));
		}
		else {
			quota_field.setText("");
		}

		// setup comment
		if (privs.indexOf("(comment") >= 0) {
			// 8 is the length of "(comment"; the text up to the next ")" is URL-decoded back into
			// the field.
			comment_field.setText(Common.url_decode(privs.substring(privs.indexOf("(comment") + 8, privs.indexOf(")", privs.indexOf("(comment")))));
		}
		else {
			comment_field.setText("");
		}
	}

	/**
	 * The stamp is the current time in milliseconds as text, written out as "vfs_modified" by
	 * save().
	 */
	public void dirty() {
		unique_key = new StringBuffer(String.valueOf((new Date().getTime()))).toString();
	}

	/**
	 * Starts empty; load() sets it to the user's stored "vfs_modified" value or to the current
	 * time.
	 */
	String unique_key = "";
	private final JCheckBox sync_c = new JCheckBox();
	/**
	 * do_local_update enables it only when the local path is not "/".
	 */
	JButton add_folder_button = new JButton();

	/**
	 * user is taken before setupPart2 and uVFS after it; reset_paths and both refreshes then fill
	 * the views. unique_key is loaded last, so the dirty() calls made while loading do not replace
	 * the stored stamp.
	 */
	public void load(Vector chain) {
		Common.loadVal(chain, "root_dir", this);
		user = UserManager5.user;
		setupPart2();
		uVFS = UserManager5.uVFS;
		reset_paths();
		refresh_local_items();
		refresh_virtual_items();
		unique_key = user.getProperty("vfs_modified", new StringBuffer(String.valueOf((new Date().getTime()))).toString());
	}

	/**
	 * The user parameter shadows the field; root_dir is always saved as "/".
	 */
	public void save(Properties user) {
		user.put("root_dir", "/");
		user.put("vfs_modified", unique_key);
	}

	/**
	 * Adds the selected local items the same way as opening a leaf node.
	 */
	void addLocalButton_actionPerformed(ActionEvent e) {
		do_add_local();
	}

	public String getKeywords() {
		return "vfs virtual file system folder quota comment rename delete upload download home ratio";
	}
}
