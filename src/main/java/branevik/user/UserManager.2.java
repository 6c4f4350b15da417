package branevik.user;

import branevik.gui.LOC;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.charset.Charset;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Swing window for editing users, with a user tree on the left and tabbed settings on the right.
 * Every component is created in a field initializer, so nothing is laid out or wired until jbInit
 * runs.
 */
public class UserManager extends JFrame
{
  /**
   * Filled at the end of jbInit with the admin permission checkboxes, then the SITE command
   * checkboxes. Empty until jbInit runs, and a second run appends a second set.
   */
  Vector cbAdminItems = new Vector();
  JCheckBox require_encryption_c = new JCheckBox();
  JButton add_button = new JButton();
  JScrollPane tree_pane = new JScrollPane();
  JTree tree = new JTree();
  JButton copy_button = new JButton();
  JTabbedPane main_tabs = new JTabbedPane();
  JPanel Setup = new JPanel();
  JPasswordField password_field = new JPasswordField();
  JCheckBox auto_set_pass = new JCheckBox();
  JTextField username_field = new JTextField();
  JLabel username_label = new JLabel();
  JLabel password_label = new JLabel();
  JScrollPane local_tree_pane = new JScrollPane();
  JTree local_tree = new JTree();
  DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
  DirectoryTable virtual_tree = new DirectoryTable(this);
  JComboBox local_path = new JComboBox();
  JComboBox virtual_path = new JComboBox();
  JLabel vfs_label = new JLabel();
  JLabel local_label = new JLabel();
  JButton add_remote_button = new JButton();
  JButton add_subdir_button = new JButton();
  JButton reset_privs = new JButton();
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
  JLabel quota_label = new JLabel();
  JPanel More_Settings = new JPanel();
  JLabel jLabel3 = new JLabel();
  JTextField max_login_time_field = new JTextField();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JTextField max_idle_time_field = new JTextField();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JTextField speed_limit_upload_field = new JTextField();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JTextField speed_limit_download_field = new JTextField();
  JLabel jLabel10 = new JLabel();
  JTextField ratio_field = new JTextField();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel16 = new JLabel();
  JLabel jLabel17 = new JLabel();
  JCheckBox ratio_field_permanent = new JCheckBox();
  JButton reset_perm_ratio_button = new JButton();
  JLabel jLabel11 = new JLabel();
  JLabel bytes_up_label = new JLabel();
  JLabel bytes_down_label = new JLabel();
  JLabel jLabel19 = new JLabel();
  JTextField max_download_amount_field = new JTextField();
  JLabel jLabel20 = new JLabel();
  JCheckBox macb_on_checkbox = new JCheckBox();
  JLabel jLabel21 = new JLabel();
  JTextField account_expire_field = new JTextField();
  JCheckBox partial_download_checkbox = new JCheckBox();
  JCheckBox account_expire_delete = new JCheckBox();
  JCheckBox macb_always_checkbox = new JCheckBox();
  JCheckBox macb_always_d_checkbox = new JCheckBox();
  JTextField min_download_speed_field = new JTextField();
  JLabel jLabel48 = new JLabel();
  JLabel jLabel49 = new JLabel();
  JPanel Login_Restrictions = new JPanel();
  JLabel jLabel24 = new JLabel();
  JLabel jLabel22 = new JLabel();
  JTextField max_logins_field = new JTextField();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel18 = new JLabel();
  JTextField max_logins_ip_field = new JTextField();
  JScrollPane ip_restrictions_pane = new JScrollPane();
  JList ip_list_field = new JList();
  JCheckBox day_of_week1 = new JCheckBox();
  JCheckBox day_of_week2 = new JCheckBox();
  JCheckBox day_of_week3 = new JCheckBox();
  JCheckBox day_of_week4 = new JCheckBox();
  JCheckBox day_of_week5 = new JCheckBox();
  JCheckBox day_of_week6 = new JCheckBox();
  JCheckBox day_of_week7 = new JCheckBox();
  JButton add_ip_restriction_button = new JButton();
  JCheckBox logins_ip_auto_kick_c = new JCheckBox();
  JButton remove_ip_restriction_button = new JButton();
  JButton edit_ip_restriction_button = new JButton();
  JCheckBox ignore_max_logins_c = new JCheckBox();

  /**
   * Sets component properties, attaches listeners, builds the container tree and then generates
   * the admin checkboxes. Run it once before showing the frame. A second call attaches every
   * listener again, so each click would be handled twice.
   */
  public void jbInit() throws Exception
  {
    add_button.setToolTipText(LOC.G("Create new user."));
    add_button.setVisible(true);
    // Style 0 in these Font constructors is Font.PLAIN. Controls use plain 12-point Arial unless a
    // line states otherwise.
    add_button.setFont(new java.awt.Font("Arial", 0, 12));
    tree_pane.setVisible(true);
    tree.setVisible(true);
    tree.setFont(new java.awt.Font("Arial", 0, 12));
    copy_button.setToolTipText(LOC.G("Duplicate user."));
    copy_button.setVisible(true);
    copy_button.setFont(new java.awt.Font("Arial", 0, 12));
    Setup.setVisible(true);
    Setup.setLayout(gridLayout3);
    password_field.setVisible(true);
    password_field.setPreferredSize(new Dimension(100, 20));
    password_field.setFont(new java.awt.Font("Arial", 0, 12));
    password_field.setBounds(new Rectangle(260, 3, 130, 20));
    auto_set_pass.setVisible(true);
    auto_set_pass.setText("Auto set password on next login.");
    auto_set_pass.setFont(new java.awt.Font("Arial", 0, 12));
    auto_set_pass.setBounds(new Rectangle(392, 3, 160, 20));
    username_field.setVisible(true);
    username_field.setPreferredSize(new Dimension(100, 20));
    username_field.setFont(new java.awt.Font("Arial", 0, 12));
    username_field.setBounds(new Rectangle(66, 3, 130, 20));
    username_label.setVisible(true);
    username_label.setText(LOC.G("Username:"));
    username_label.setForeground(Color.black);
    username_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    username_label.setHorizontalAlignment(SwingConstants.LEFT);
    username_label.setFont(new java.awt.Font("Arial", 0, 12));
    password_label.setVisible(true);
    password_label.setText(LOC.G("Password:"));
    password_label.setForeground(Color.black);
    password_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    password_label.setHorizontalAlignment(SwingConstants.LEFT);
    password_label.setFont(new java.awt.Font("Arial", 0, 12));
    local_tree_pane.setVisible(true);
    // A zero minimum width lets the dir_split divider push the server file pane fully closed.
    local_tree_pane.setMinimumSize(new Dimension(0, 23));
    local_tree_pane.setPreferredSize(new Dimension(200, 382));
    local_tree.setToolTipText(LOC.G("Local files/directories."));
    local_tree.setVisible(true);
    local_tree.setForeground(Color.black);
    local_tree.setFont(new java.awt.Font("Arial", 0, 12));
    // The tree's root node is hidden, so its children show as the top level.
    local_tree.setRootVisible(false);
    virtual_tree_pane.setVisible(true);
    virtual_tree_pane.setPreferredSize(new Dimension(200, 382));
    virtual_tree.setVisible(true);
    virtual_tree.setForeground(Color.black);
    virtual_tree.setFont(new java.awt.Font("Arial", 0, 12));
    local_path.setVisible(true);
    // Editable, so a path can be typed as well as picked from the list.
    local_path.setEditable(true);
    virtual_path.setVisible(true);
    virtual_path.setEditable(true);
    vfs_label.setVisible(true);
    vfs_label.setText(LOC.G("User's Virtual File System (VFS) Files"));
    vfs_label.setForeground(Color.black);
    vfs_label.setHorizontalAlignment(SwingConstants.CENTER);
    vfs_label.setFont(new java.awt.Font("Arial", 0, 12));
    local_label.setVisible(true);
    local_label.setText(LOC.G("Server's Files"));
    local_label.setForeground(Color.black);
    local_label.setHorizontalAlignment(SwingConstants.CENTER);
    local_label.setFont(new java.awt.Font("Arial", 0, 12));
    add_remote_button.setAlignmentY((float) 0.0);
    add_remote_button.setToolTipText(LOC.G("Create new remote item."));
    add_remote_button.setVisible(true);
    add_remote_button.setRolloverEnabled(false);
    // The buttons in vfs_button_panel, which has a null layout, are 25-pixel squares in a 30-wide
    // column: properties at y 25, new subdirectory at 49, new remote item at 74, hide at 101.
    add_remote_button.setBounds(new Rectangle(2, 74, 25, 25));
    add_remote_button.setFont(new java.awt.Font("Arial", 0, 12));
    add_subdir_button.setAlignmentY((float) 0.0);
    add_subdir_button.setToolTipText(LOC.G("Create new virtual directory."));
    add_subdir_button.setVisible(true);
    add_subdir_button.setRolloverEnabled(false);
    add_subdir_button.setBounds(new Rectangle(2, 49, 25, 25));
    add_subdir_button.setFont(new java.awt.Font("Arial", 0, 12));
    reset_privs.setToolTipText(LOC.G("Clear any privs for this item and revert it back to inheriting."));
    reset_privs.setVisible(true);
    reset_privs.setBounds(new Rectangle(4, 64, 141, 20));
    reset_privs.setFont(new java.awt.Font("Arial", 0, 12));
    reset_privs.setText(LOC.G("Inherit / Reset"));
    read_c.setToolTipText(LOC.G("Read access for file/dir."));
    read_c.setVisible(true);
    // Non-opaque, so the checkbox shows the panel background behind it.
    read_c.setOpaque(false);
    read_c.setFont(new java.awt.Font("Arial", 0, 12));
    read_c.setText(LOC.G("Download"));
    // vfs_dir_cb_panel has a null layout, so these bounds alone place the permission boxes. They
    // form one column 20 pixels apart: Download 84, Upload 104, View 124, Delete 144, Delete
    // Folder 164, Create Folder 184, Rename 204, Resume 224, Invisible 244, Encode 264, Bypass
    // queue 286, Free Ratio 306. A new box has to fit into that sequence.
    read_c.setBounds(new Rectangle(4, 84, 90, 20));
    write_c.setToolTipText(LOC.G("Write access for dir."));
    write_c.setVisible(true);
    write_c.setOpaque(false);
    write_c.setFont(new java.awt.Font("Arial", 0, 12));
    write_c.setText(LOC.G("Upload"));
    write_c.setBounds(new Rectangle(4, 104, 90, 20));
    delete_c.setToolTipText(LOC.G("Can delete files."));
    delete_c.setVisible(true);
    delete_c.setOpaque(false);
    delete_c.setFont(new java.awt.Font("Arial", 0, 12));
    delete_c.setText(LOC.G("Delete"));
    delete_c.setBounds(new Rectangle(4, 144, 70, 20));
    view_c.setToolTipText(LOC.G("Can see listing inside folder?"));
    view_c.setVisible(true);
    view_c.setOpaque(false);
    view_c.setFont(new java.awt.Font("Arial", 0, 12));
    view_c.setText(LOC.G("View"));
    view_c.setBounds(new Rectangle(4, 124, 70, 20));
    resume_c.setToolTipText(LOC.G("Can resume downloads/uploads."));
    resume_c.setVisible(true);
    resume_c.setOpaque(false);
    resume_c.setFont(new java.awt.Font("Arial", 0, 12));
    resume_c.setText(LOC.G("Resume transfers."));
    resume_c.setBounds(new Rectangle(4, 224, 138, 20));
    rename_c.setToolTipText(LOC.G("Can rename/move files/dirs."));
    rename_c.setVisible(true);
    rename_c.setOpaque(false);
    rename_c.setFont(new java.awt.Font("Arial", 0, 12));
    rename_c.setText(LOC.G("Rename"));
    rename_c.setBounds(new Rectangle(4, 204, 87, 20));
    mkd_c.setToolTipText("Can create folders.");
    mkd_c.setVisible(true);
    mkd_c.setOpaque(false);
    mkd_c.setFont(new java.awt.Font("Arial", 0, 12));
    mkd_c.setText(LOC.G("Create Folder"));
    mkd_c.setBounds(new Rectangle(4, 184, 117, 20));
    rmd_c.setToolTipText(LOC.G("Can delete folders."));
    rmd_c.setVisible(true);
    rmd_c.setOpaque(false);
    rmd_c.setFont(new java.awt.Font("Arial", 0, 12));
    rmd_c.setText(LOC.G("Delete Folder"));
    rmd_c.setBounds(new Rectangle(4, 164, 116, 20));
    ratio_c.setToolTipText(LOC.G("File is immune to ratio settings."));
    ratio_c.setVisible(true);
    ratio_c.setOpaque(false);
    ratio_c.setFont(new java.awt.Font("Arial", 0, 12));
    ratio_c.setText(LOC.G("Free Ratio"));
    ratio_c.setBounds(new Rectangle(4, 306, 90, 20));
    invisible_c.setToolTipText(LOC.G("Hide this in current listing."));
    invisible_c.setVisible(true);
    invisible_c.setOpaque(false);
    invisible_c.setFont(new java.awt.Font("Arial", 0, 12));
    invisible_c.setText(LOC.G("Make Invisible"));
    invisible_c.setBounds(new Rectangle(4, 244, 135, 20));
    bypass_q_c.setToolTipText(LOC.G("Bypass queue setting and let transfer start instantly."));
    bypass_q_c.setVisible(true);
    bypass_q_c.setOpaque(false);
    bypass_q_c.setFont(new java.awt.Font("Arial", 0, 12));
    bypass_q_c.setText(LOC.G("Bypass queue"));
    bypass_q_c.setBounds(new Rectangle(4, 286, 130, 20));
    encode_c.setToolTipText(LOC.G("Always encode this file on transfers."));
    encode_c.setVisible(true);
    encode_c.setOpaque(false);
    encode_c.setFont(new java.awt.Font("Arial", 0, 12));
    encode_c.setText(LOC.G("Encode"));
    encode_c.setBounds(new Rectangle(4, 264, 89, 20));
    // Per the tooltip, blank means no quota. The label gives the unit as megabytes.
    quota_field.setToolTipText(LOC.G("Leave blank for no quota."));
    quota_field.setVisible(true);
    quota_field.setFont(new java.awt.Font("Arial", 0, 12));
    quota_field.setBounds(new Rectangle(72, 330, 70, 20));
    quota_label.setBounds(new Rectangle(4, 330, 76, 20));
    quota_label.setVisible(true);
    quota_label.setText(LOC.G("Quota: (MB)"));
    quota_label.setForeground(Color.black);
    quota_label.setHorizontalAlignment(SwingConstants.LEFT);
    quota_label.setFont(new java.awt.Font("Arial", 0, 12));
    More_Settings.setVisible(true);
    More_Settings.setLayout(null);
    jLabel3.setVisible(true);
    jLabel3.setText(LOC.G("Max Login Time:"));
    jLabel3.setBounds(new Rectangle(116, 6, 97, 15));
    jLabel3.setForeground(Color.black);
    jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
    // The unit shown is minutes, with 0 meaning no limit. Nothing here restricts the field to
    // digits.
    max_login_time_field.setToolTipText(LOC.G("In minutes.  Zero means infinite."));
    max_login_time_field.setVisible(true);
    max_login_time_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_login_time_field.setBounds(new Rectangle(209, 3, 50, 20));
    jLabel4.setVisible(true);
    jLabel4.setText(LOC.G("(in minutes, 0=infinite)"));
    jLabel4.setBounds(new Rectangle(261, 3, 140, 20));
    jLabel4.setForeground(Color.black);
    jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel4.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel5.setVisible(true);
    jLabel5.setText(LOC.G("Max Idle Time:"));
    jLabel5.setBounds(new Rectangle(116, 29, 97, 20));
    jLabel5.setForeground(Color.black);
    jLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel5.setFont(new java.awt.Font("Arial", 0, 12));
    max_idle_time_field.setToolTipText(LOC.G("In minutes.  Zero means infinite."));
    max_idle_time_field.setVisible(true);
    max_idle_time_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_idle_time_field.setBounds(new Rectangle(209, 30, 50, 20));
    jLabel6.setVisible(true);
    jLabel6.setText(LOC.G("(in minutes, 0=infinite)"));
    jLabel6.setBounds(new Rectangle(261, 30, 140, 20));
    jLabel6.setForeground(Color.black);
    jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel6.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel7.setVisible(true);
    jLabel7.setText(LOC.G("Max Upload Speed"));
    jLabel7.setBounds(new Rectangle(116, 54, 131, 15));
    jLabel7.setForeground(Color.black);
    jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel7.setFont(new java.awt.Font("Arial", 0, 12));
    // Kilobytes per second, with 0 meaning no limit. The download speed fields follow the same
    // rule.
    speed_limit_upload_field.setToolTipText(LOC.G("In K/sec.  Zero means infinite."));
    speed_limit_upload_field.setVisible(true);
    speed_limit_upload_field.setFont(new java.awt.Font("Arial", 0, 12));
    speed_limit_upload_field.setBounds(new Rectangle(238, 50, 60, 20));
    jLabel8.setVisible(true);
    jLabel8.setText(LOC.G("(K/sec, 0=infinite)"));
    jLabel8.setBounds(new Rectangle(298, 51, 120, 20));
    jLabel8.setForeground(Color.black);
    jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel8.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel9.setVisible(true);
    jLabel9.setText(LOC.G("Max Download Speed"));
    jLabel9.setBounds(new Rectangle(116, 76, 131, 15));
    jLabel9.setForeground(Color.black);
    jLabel9.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel9.setFont(new java.awt.Font("Arial", 0, 12));
    speed_limit_download_field.setToolTipText(LOC.G("In K/sec.  Zero means infinite."));
    speed_limit_download_field.setVisible(true);
    speed_limit_download_field.setFont(new java.awt.Font("Arial", 0, 12));
    speed_limit_download_field.setBounds(new Rectangle(238, 74, 60, 20));
    jLabel10.setVisible(true);
    jLabel10.setText(LOC.G("(K/sec, 0=infinite)"));
    jLabel10.setBounds(new Rectangle(298, 74, 130, 20));
    jLabel10.setForeground(Color.black);
    jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel10.setFont(new java.awt.Font("Arial", 0, 12));
    ratio_field.setToolTipText(LOC.G("Like as in 10 to 1 ratio, or 5 to 1 ratio."));
    ratio_field.setVisible(true);
    ratio_field.setFont(new java.awt.Font("Arial", 0, 12));
    ratio_field.setBounds(new Rectangle(272, 123, 50, 20));
    jLabel15.setVisible(true);
    jLabel15.setText(LOC.G("Download to Upload Ratio"));
    jLabel15.setBounds(new Rectangle(116, 123, 158, 20));
    jLabel15.setForeground(Color.black);
    jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel15.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel16.setVisible(true);
    jLabel16.setText(LOC.G("(0=infinite)"));
    jLabel16.setBounds(new Rectangle(272, 148, 70, 19));
    jLabel16.setForeground(Color.black);
    jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel16.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel17.setVisible(true);
    jLabel17.setText(LOC.G("to 1"));
    jLabel17.setBounds(new Rectangle(325, 123, 30, 20));
    jLabel17.setForeground(Color.black);
    jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel17.setFont(new java.awt.Font("Arial", 0, 12));
    // Per the tooltip, a permanent ratio is stored with the user, so it still applies at the next
    // login.
    ratio_field_permanent.setToolTipText(LOC.G("Gets saved to users.dat file so next time the log in it still exists."));
    ratio_field_permanent.setVisible(true);
    ratio_field_permanent.setHorizontalTextPosition(SwingConstants.RIGHT);
    ratio_field_permanent.setRolloverEnabled(false);
    ratio_field_permanent.setOpaque(false);
    ratio_field_permanent.setFont(new java.awt.Font("Arial", 0, 12));
    ratio_field_permanent.setText(LOC.G("Permanent Ratio?"));
    ratio_field_permanent.setBounds(new Rectangle(351, 120, 140, 20));
    // setOpaque(false) above means this background colour is not painted, and the parent's
    // background shows through.
    ratio_field_permanent.setBackground(Color.lightGray);
    reset_perm_ratio_button.setAlignmentY((float) 0.0);
    reset_perm_ratio_button.setToolTipText(LOC.G("Clear out the permanent ratio and have it start again."));
    reset_perm_ratio_button.setVisible(true);
    reset_perm_ratio_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_perm_ratio_button.setRolloverEnabled(false);
    reset_perm_ratio_button.setBounds(new Rectangle(332, 146, 140, 20));
    reset_perm_ratio_button.setFont(new java.awt.Font("Arial", 0, 12));
    reset_perm_ratio_button.setText(LOC.G("Edit Credits"));
    jLabel11.setVisible(true);
    jLabel11.setText(LOC.G("Bytes Up / Bytes Down Stats"));
    jLabel11.setBounds(new Rectangle(272, 168, 180, 15));
    jLabel11.setForeground(Color.black);
    jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel11.setFont(new java.awt.Font("Arial", 0, 12));
    bytes_up_label.setVisible(true);
    // "0K" is only the starting text until real byte counts are shown.
    bytes_up_label.setText("0K");
    bytes_up_label.setBounds(new Rectangle(272, 179, 60, 15));
    bytes_up_label.setForeground(Color.black);
    bytes_up_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    bytes_up_label.setHorizontalAlignment(SwingConstants.LEFT);
    bytes_up_label.setFont(new java.awt.Font("Arial", 0, 12));
    bytes_down_label.setVisible(true);
    bytes_down_label.setText("0K");
    bytes_down_label.setBounds(new Rectangle(342, 178, 60, 15));
    bytes_down_label.setForeground(Color.black);
    bytes_down_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    bytes_down_label.setHorizontalAlignment(SwingConstants.LEFT);
    bytes_down_label.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel19.setVisible(true);
    jLabel19.setText(LOC.G("Max Download Amount Per Session"));
    jLabel19.setBounds(new Rectangle(116, 312, 208, 19));
    jLabel19.setForeground(Color.black);
    jLabel19.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel19.setFont(new java.awt.Font("Arial", 0, 12));
    // Kilobytes, with 0 meaning no limit. The per-day, per-month and upload amount fields use the
    // same unit and rule.
    max_download_amount_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_download_amount_field.setVisible(true);
    max_download_amount_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_download_amount_field.setBounds(new Rectangle(316, 313, 40, 20));
    jLabel20.setVisible(true);
    jLabel20.setText(LOC.G("(in K, 0=infinite)"));
    jLabel20.setBounds(new Rectangle(356, 313, 120, 15));
    jLabel20.setForeground(Color.black);
    jLabel20.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel20.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel20.setFont(new java.awt.Font("Arial", 0, 12));
    macb_on_checkbox.setToolTipText(LOC.G("Set Macbinary encoding to start enabled."));
    macb_on_checkbox.setVisible(true);
    macb_on_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    macb_on_checkbox.setRolloverEnabled(false);
    macb_on_checkbox.setOpaque(false);
    macb_on_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    macb_on_checkbox.setText(LOC.G("MacBinary on by default?"));
    macb_on_checkbox.setBounds(new Rectangle(132, 9, 174, 20));
    macb_on_checkbox.setBackground(Color.lightGray);
    jLabel21.setVisible(true);
    jLabel21.setText(LOC.G("Account Expires :"));
    jLabel21.setBounds(new Rectangle(116, 427, 101, 15));
    jLabel21.setForeground(Color.black);
    jLabel21.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel21.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel21.setFont(new java.awt.Font("Arial", 0, 12));
    // The tooltip and the label at the right give the expected form mm/dd/yyyy hh:mm am/pm. The
    // label at 1445 says a blank field means no expiration.
    account_expire_field.setToolTipText(LOC.G("mm/dd/yyyy hh:mm am/pm format  Example:01/01/2006 12:00 AM"));
    account_expire_field.setVisible(true);
    account_expire_field.setFont(new java.awt.Font("Arial", 0, 12));
    account_expire_field.setBounds(new Rectangle(217, 425, 208, 20));
    partial_download_checkbox.setToolTipText(LOC.G("For ratios and max download amount settings."));
    partial_download_checkbox.setVisible(true);
    partial_download_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    partial_download_checkbox.setRolloverEnabled(false);
    partial_download_checkbox.setOpaque(false);
    partial_download_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    partial_download_checkbox.setText(LOC.G("Disable partial downloads?"));
    partial_download_checkbox.setBounds(new Rectangle(116, 399, 210, 15));
    partial_download_checkbox.setBackground(Color.lightGray);
    account_expire_delete.setToolTipText(LOC.G("Deletes the account after the specified days are up."));
    account_expire_delete.setVisible(true);
    account_expire_delete.setHorizontalTextPosition(SwingConstants.RIGHT);
    account_expire_delete.setRolloverEnabled(false);
    account_expire_delete.setOpaque(false);
    account_expire_delete.setFont(new java.awt.Font("Arial", 0, 12));
    account_expire_delete.setText(LOC.G("Auto delete the account also?"));
    account_expire_delete.setBounds(new Rectangle(217, 467, 208, 15));
    account_expire_delete.setBackground(Color.lightGray);
    macb_always_checkbox.setToolTipText(LOC.G("Preserves file types and creators of files that don't have resource forks."));
    macb_always_checkbox.setVisible(true);
    macb_always_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    macb_always_checkbox.setRolloverEnabled(false);
    macb_always_checkbox.setOpaque(false);
    macb_always_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    macb_always_checkbox.setText(LOC.G("Always Encode?"));
    macb_always_checkbox.setBounds(new Rectangle(301, 9, 130, 19));
    macb_always_checkbox.setBackground(Color.lightGray);
    macb_always_d_checkbox.setToolTipText(LOC.G("Ensures files uploaded are not in MacBinary form still."));
    macb_always_d_checkbox.setVisible(true);
    macb_always_d_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    macb_always_d_checkbox.setRolloverEnabled(false);
    macb_always_d_checkbox.setOpaque(false);
    macb_always_d_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    macb_always_d_checkbox.setText(LOC.G("Always Decode?"));
    macb_always_d_checkbox.setBounds(new Rectangle(426, 9, 150, 20));
    macb_always_d_checkbox.setBackground(Color.lightGray);
    min_download_speed_field.setToolTipText(LOC.G("In K/sec.  Zero means infinite."));
    min_download_speed_field.setVisible(true);
    min_download_speed_field.setFont(new java.awt.Font("Arial", 0, 12));
    min_download_speed_field.setBounds(new Rectangle(272, 97, 60, 20));
    jLabel48.setVisible(true);
    jLabel48.setText(LOC.G("(K/sec, 0=infinite)"));
    jLabel48.setBounds(new Rectangle(335, 97, 130, 20));
    jLabel48.setForeground(Color.black);
    jLabel48.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel48.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel48.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel49.setVisible(true);
    jLabel49.setText(LOC.G("Minimum Download Speed"));
    jLabel49.setBounds(new Rectangle(116, 101, 160, 15));
    jLabel49.setForeground(Color.black);
    jLabel49.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel49.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel49.setFont(new java.awt.Font("Arial", 0, 12));
    Login_Restrictions.setVisible(true);
    Login_Restrictions.setLayout(borderLayout25);
    jLabel24.setVisible(true);
    jLabel24.setText(LOC.G("IP Restrictions"));
    jLabel24.setBounds(new Rectangle(128, 147, 140, 20));
    jLabel24.setForeground(Color.black);
    jLabel24.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel24.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel22.setVisible(true);
    jLabel22.setText(LOC.G("Allow User to Connect on These Days"));
    jLabel22.setBounds(new Rectangle(128, 78, 210, 16));
    jLabel22.setForeground(Color.black);
    jLabel22.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel22.setFont(new java.awt.Font("Arial", 0, 12));
    // Per the tooltip and the label beside it, -1 disables logins for the account and 0 means no
    // limit. The field itself accepts any text.
    max_logins_field.setToolTipText(LOC.G("Maximum users with this username allowed in at one time.  minus one disables, and zero is infinite."));
    max_logins_field.setVisible(true);
    max_logins_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_logins_field.setBounds(new Rectangle(277, 8, 50, 20));
    jLabel2.setVisible(true);
    jLabel2.setText(LOC.G("(-1=disable, 0=infinite)"));
    jLabel2.setBounds(new Rectangle(331, 8, 150, 20));
    jLabel2.setForeground(Color.black);
    jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel1.setVisible(true);
    jLabel1.setText(LOC.G("Max Simultaneous Logins:"));
    jLabel1.setBounds(new Rectangle(128, 13, 170, 11));
    jLabel1.setForeground(Color.black);
    jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel1.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel14.setVisible(true);
    jLabel14.setText(LOC.G("Max Logins Per Unique IP"));
    jLabel14.setBounds(new Rectangle(128, 32, 170, 20));
    jLabel14.setForeground(Color.black);
    jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel14.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel18.setVisible(true);
    jLabel18.setText(LOC.G("(0=infinite)"));
    jLabel18.setBounds(new Rectangle(326, 33, 85, 18));
    jLabel18.setForeground(Color.black);
    jLabel18.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel18.setFont(new java.awt.Font("Arial", 0, 12));
    max_logins_ip_field.setToolTipText(LOC.G("Max logins from the same IP.  Like 2 logins per IP for an anonymous account."));
    max_logins_ip_field.setVisible(true);
    max_logins_ip_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_logins_ip_field.setBounds(new Rectangle(274, 32, 50, 20));
    ip_restrictions_pane.setBounds(new Rectangle(128, 186, 312, 50));
    ip_restrictions_pane.setVisible(true);
    ip_list_field.setToolTipText(LOC.G("Listing of when these settings take effect.  ctr-a to select all."));
    ip_list_field.setVisible(true);
    ip_list_field.setFont(new java.awt.Font("Arial", 0, 10));
    day_of_week1.setAlignmentY((float) 0.0);
    day_of_week1.setVisible(true);
    day_of_week1.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week1.setRolloverEnabled(false);
    day_of_week1.setOpaque(false);
    day_of_week1.setFont(new java.awt.Font("Arial", 0, 12));
    day_of_week1.setText(LOC.G("Sun"));
    // The day boxes run left to right 60 pixels apart from x 128: day_of_week1 is Sunday at 128
    // and day_of_week7 is Saturday at 488.
    day_of_week1.setBounds(new Rectangle(128, 96, 60, 20));
    day_of_week1.setBackground(Color.lightGray);
    day_of_week2.setAlignmentY((float) 0.0);
    day_of_week2.setVisible(true);
    day_of_week2.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week2.setRolloverEnabled(false);
    day_of_week2.setOpaque(false);
    day_of_week2.setFont(new java.awt.Font("Arial", 0, 12));
    day_of_week2.setText(LOC.G("Mon"));
    day_of_week2.setBounds(new Rectangle(188, 96, 60, 20));
    day_of_week2.setBackground(Color.lightGray);
    day_of_week3.setAlignmentY((float) 0.0);
    day_of_week3.setVisible(true);
    day_of_week3.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week3.setRolloverEnabled(false);
    day_of_week3.setOpaque(false);
    day_of_week3.setFont(new java.awt.Font("Arial", 0, 12));
    day_of_week3.setText(LOC.G("Tues"));
    day_of_week3.setBounds(new Rectangle(248, 96, 60, 20));
    day_of_week3.setBackground(Color.lightGray);
    day_of_week4.setAlignmentY((float) 0.0);
    day_of_week4.setVisible(true);
    day_of_week4.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week4.setRolloverEnabled(false);
    day_of_week4.setOpaque(false);
    day_of_week4.setFont(new java.awt.Font("Arial", 0, 12));
    day_of_week4.setText(LOC.G("Wed"));
    day_of_week4.setBounds(new Rectangle(308, 96, 60, 20));
    day_of_week4.setBackground(Color.lightGray);
    day_of_week5.setAlignmentY((float) 0.0);
    day_of_week5.setVisible(true);
    day_of_week5.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week5.setRolloverEnabled(false);
    day_of_week5.setOpaque(false);
    day_of_week5.setFont(new java.awt.Font("Arial", 0, 12));
    day_of_week5.setText(LOC.G("Thu"));
    day_of_week5.setBounds(new Rectangle(368, 96, 60, 20));
    day_of_week5.setBackground(Color.lightGray);
    day_of_week6.setAlignmentY((float) 0.0);
    day_of_week6.setVisible(true);
    day_of_week6.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week6.setRolloverEnabled(false);
    day_of_week6.setOpaque(false);
    day_of_week6.setFont(new java.awt.Font("Arial", 0, 12));
    day_of_week6.setText(LOC.G("Fri"));
    day_of_week6.setBounds(new Rectangle(428, 96, 60, 20));
    day_of_week6.setBackground(Color.lightGray);
    day_of_week7.setAlignmentY((float) 0.0);
    day_of_week7.setVisible(true);
    day_of_week7.setHorizontalTextPosition(SwingConstants.RIGHT);
    day_of_week7.setRolloverEnabled(false);
    day_of_week7.setOpaque(false);
    day_of_week7.setFont(new java.awt.Font("Arial", 0, 12));
    day_of_week7.setText(LOC.G("Sat"));
    day_of_week7.setBounds(new Rectangle(488, 96, 60, 20));
    day_of_week7.setBackground(Color.lightGray);
    add_ip_restriction_button.setToolTipText(LOC.G("Add an IP restriction."));
    add_ip_restriction_button.setVisible(true);
    add_ip_restriction_button.setBounds(new Rectangle(338, 166, 103, 20));
    add_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
    add_ip_restriction_button.setText(LOC.G("Add"));
    logins_ip_auto_kick_c.setAlignmentY((float) 0.0);
    logins_ip_auto_kick_c.setToolTipText(LOC.G("Ex...with a max of 1, if a user logs in again, their previous session is kicked."));
    logins_ip_auto_kick_c.setVisible(true);
    logins_ip_auto_kick_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    logins_ip_auto_kick_c.setRolloverEnabled(false);
    logins_ip_auto_kick_c.setOpaque(false);
    logins_ip_auto_kick_c.setFont(new java.awt.Font("Arial", 0, 12));
    logins_ip_auto_kick_c.setText(LOC.G("Auto kick oldest session if exceeded?"));
    logins_ip_auto_kick_c.setBounds(new Rectangle(386, 32, 340, 20));
    logins_ip_auto_kick_c.setBackground(Color.lightGray);
    remove_ip_restriction_button.setToolTipText(LOC.G("Remove an IP restriction."));
    remove_ip_restriction_button.setVisible(true);
    remove_ip_restriction_button.setBounds(new Rectangle(128, 166, 103, 20));
    remove_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
    remove_ip_restriction_button.setText(LOC.G("Remove"));
    edit_ip_restriction_button.setToolTipText(LOC.G("Edit an IP restriction."));
    edit_ip_restriction_button.setVisible(true);
    edit_ip_restriction_button.setBounds(new Rectangle(233, 166, 103, 20));
    edit_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
    edit_ip_restriction_button.setText(LOC.G("Edit"));
    ignore_max_logins_c.setAlignmentY((float) 0.0);
    ignore_max_logins_c.setToolTipText(LOC.G("Allow login even when the server is full.  Good for a search account, or a remote admin account."));
    ignore_max_logins_c.setVisible(true);
    ignore_max_logins_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    ignore_max_logins_c.setRolloverEnabled(false);
    ignore_max_logins_c.setOpaque(false);
    ignore_max_logins_c.setFont(new java.awt.Font("Arial", 0, 12));
    ignore_max_logins_c.setText(LOC.G("Ignore server's max user setting and always allow login?"));
    ignore_max_logins_c.setBounds(new Rectangle(128, 54, 370, 20));
    ignore_max_logins_c.setBackground(Color.lightGray);
    jLabel45.setVisible(false);
    jLabel45.setText(LOC.G("Start Dir:"));
    jLabel45.setBounds(new Rectangle(162, 394, 70, 20));
    jLabel45.setForeground(Color.black);
    jLabel45.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel45.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel45.setFont(new java.awt.Font("Arial", 0, 12));
    // Hidden together with jLabel45. Per its tooltip, a start directory does not confine the user.
    root_dir_field.setToolTipText(LOC.G("Directory the user will start in.  This is not a way to do security...a user can get around this."));
    root_dir_field.setVisible(false);
    root_dir_field.setFont(new java.awt.Font("Arial", 0, 12));
    root_dir_field.setBounds(new Rectangle(218, 393, 127, 25));
    jLabel13.setVisible(true);
    jLabel13.setText(LOC.G("Welcome Message:"));
    jLabel13.setBounds(new Rectangle(124, 35, 188, 20));
    jLabel13.setForeground(Color.black);
    jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel13.setFont(new java.awt.Font("Arial", 0, 12));
    welcome_message_scroll_pane.setBounds(new Rectangle(121, 57, 428, 62));
    welcome_message_scroll_pane.setVisible(true);
    welcome_message_scroll_pane.setPreferredSize(new Dimension(422, 18));
    welcome_message_field.setToolTipText(LOC.G("Welcome message to be tacked on to the server message when the user logs in."));
    welcome_message_field.setVisible(true);
    welcome_message_field.setPreferredSize(new Dimension(418, 14));
    welcome_message_field.setFont(new java.awt.Font("Arial", 0, 12));
    Admin_Settings.setVisible(true);
    Admin_Settings.setLayout(borderLayout13);
    jLabel35.setBounds(new Rectangle(8, 4, 109, 20));
    jLabel35.setVisible(true);
    jLabel35.setText(LOC.G("SITE Commands"));
    jLabel35.setForeground(Color.black);
    jLabel35.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel36.setBounds(new Rectangle(3, 4, 201, 20));
    jLabel36.setVisible(true);
    jLabel36.setText(LOC.G("Server Remote Admin Settings"));
    jLabel36.setForeground(Color.black);
    jLabel36.setFont(new java.awt.Font("Arial", 0, 12));
    add_group_button.setToolTipText(LOC.G("Create new group."));
    add_group_button.setVisible(true);
    add_group_button.setFont(new java.awt.Font("Arial", 0, 12));
    setLocation(new Point(5, 40));
    // The content pane uses borderLayout10: main_split goes in the centre and jPanel1 along the
    // south edge.
    getContentPane().setLayout(borderLayout10);
    Events.setLayout(borderLayout19);
    Events.setVisible(true);
    emailFromLabel.setFont(new java.awt.Font("Arial", 0, 12));
    emailFromLabel.setForeground(Color.black);
    emailFromLabel.setText(LOC.G("FROM:"));
    emailFromLabel.setVisible(true);
    emailFromLabel.setBounds(new Rectangle(5, 9, 43, 20));
    event_dir_data.setFont(new java.awt.Font("Arial", 0, 12));
    event_dir_data.setVisible(true);
    event_dir_data.setPreferredSize(new Dimension(280, 19));
    event_add_button.setText(LOC.G("Add Event"));
    event_add_button.setFont(new java.awt.Font("Arial", 0, 12));
    event_add_button.setRolloverEnabled(false);
    event_add_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_add_button.setVisible(true);
    event_add_button.setToolTipText(LOC.G("Add a new event."));
    event_add_button.setAlignmentY((float) 0.0);
    event_add_button.setPreferredSize(new Dimension(150, 29));
    event_add_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_add_buttonActionPerformed(e);
      }
    });
    email_from_data.setFont(new java.awt.Font("Arial", 0, 12));
    email_from_data.setVisible(true);
    email_from_data.setBounds(new Rectangle(87, 9, 303, 20));
    email_body_pane.setVisible(true);
    event_user_action_list.setBounds(new Rectangle(87, 37, 234, 22));
    event_list.setToolTipText("");
    event_list.setEnabled(true);
    event_list.setVisible(true);
    event_list.setFont(new java.awt.Font("Arial", 0, 12));
    // 0 is ListSelectionModel.SINGLE_SELECTION, so only one event can be selected at a time.
    event_list.setSelectionMode(0);
    event_list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        event_listValueChanged(e);
      }
    });
    emailSubjectLabel.setBounds(new Rectangle(5, 90, 60, 20));
    emailSubjectLabel.setVisible(true);
    emailSubjectLabel.setText(LOC.G("SUBJECT:"));
    emailSubjectLabel.setForeground(Color.black);
    emailSubjectLabel.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel210.setVisible(true);
    jLabel210.setText(LOC.G("Body:"));
    jLabel210.setForeground(Color.black);
    jLabel210.setFont(new java.awt.Font("Arial", 0, 12));
    eventLabel.setBounds(new Rectangle(8, 37, 80, 20));
    eventLabel.setVisible(true);
    eventLabel.setText(LOC.G("When a user"));
    eventLabel.setForeground(Color.black);
    eventLabel.setFont(new java.awt.Font("Arial", 0, 12));
    event_copy_button.setText(LOC.G("Duplicate Event"));
    event_copy_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_copy_button_actionPerformed(e);
      }
    });
    event_copy_button.setFont(new java.awt.Font("Arial", 0, 12));
    event_copy_button.setSize(new Dimension(10, 29));
    event_copy_button.setRolloverEnabled(false);
    event_copy_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_copy_button.setVisible(true);
    event_copy_button.setToolTipText(LOC.G("Duplicate an email event."));
    event_copy_button.setAlignmentY((float) 0.0);
    event_copy_button.setPreferredSize(new Dimension(150, 29));
    emailToLabel.setBounds(new Rectangle(5, 30, 26, 20));
    emailToLabel.setVisible(true);
    emailToLabel.setText(LOC.G("TO:"));
    emailToLabel.setForeground(Color.black);
    emailToLabel.setFont(new java.awt.Font("Arial", 0, 12));
    event_remove_button.setAlignmentY((float) 0.0);
    event_remove_button.setPreferredSize(new Dimension(150, 29));
    event_remove_button.setToolTipText(LOC.G("Remove this event from the list."));
    event_remove_button.setVisible(true);
    event_remove_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_remove_button.setRolloverEnabled(false);
    event_remove_button.setFont(new java.awt.Font("Arial", 0, 12));
    event_remove_button.setText(LOC.G("Delete Event"));
    event_remove_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_remove_buttonActionPerformed(e);
      }
    });
    email_subject_data.setBounds(new Rectangle(87, 90, 425, 20));
    email_subject_data.setVisible(true);
    email_subject_data.setFont(new java.awt.Font("Arial", 0, 12));
    email_to_data.setBounds(new Rectangle(87, 29, 303, 20));
    email_to_data.setVisible(true);
    email_to_data.setFont(new java.awt.Font("Arial", 0, 12));
    event_list_pane.setVisible(true);
    test_email_button.setText(LOC.G("Send Test Message"));
    test_email_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        test_email_buttonActionPerformed(e);
      }
    });
    test_email_button.setBounds(new Rectangle(371, 9, 168, 33));
    test_email_button.setFont(new java.awt.Font("Arial", 0, 12));
    test_email_button.setRolloverEnabled(false);
    test_email_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    test_email_button.setVisible(true);
    test_email_button.setToolTipText(LOC.G("Sends a test message to see if the addresses are correct."));
    test_email_button.setAlignmentY((float) 0.0);
    test_email_button.setPreferredSize(new Dimension(126, 30));
    jPanel2.setLayout(borderLayout2);
    add_copy_remove_user_panel.setLayout(gridLayout1);
    jPanel6.setLayout(borderLayout3);
    vfs_dir_cb_panel.setPreferredSize(new Dimension(150, 1));
    vfs_dir_cb_panel.setLayout(null);
    jPanel8.setBorder(BorderFactory.createEtchedBorder());
    jPanel8.setPreferredSize(new Dimension(1, 85));
    jPanel8.setLayout(borderLayout14);
    // 32767 is Short.MAX_VALUE, a size layouts treat as unbounded. The column may grow in height
    // but stays 30 pixels wide.
    vfs_button_panel.setMaximumSize(new Dimension(30, 32767));
    vfs_button_panel.setMinimumSize(new Dimension(30, 155));
    vfs_button_panel.setPreferredSize(new Dimension(30, 136));
    vfs_button_panel.setLayout(null);
    jPanel10.setLayout(borderLayout5);
    // The same unbounded-height rule applies here, with the width capped at 32.
    user_files_panel.setMaximumSize(new Dimension(32, 32767));
    user_files_panel.setLayout(borderLayout6);
    jPanel12.setLayout(borderLayout7);
    server_files_panel.setLayout(borderLayout8);
    jPanel14.setLayout(borderLayout9);
    jPanel17.setPreferredSize(new Dimension(350, 1));
    jPanel17.setLayout(null);
    jPanel18.setLayout(null);
    jPanel20.setLayout(null);
    jPanel21.setLayout(borderLayout16);
    jPanel22.setLayout(flowLayout2);
    jPanel23.setLayout(borderLayout17);
    events_panel.setLayout(flowLayout1);
    jPanel26.setPreferredSize(new Dimension(1, 55));
    jPanel26.setLayout(null);
    jPanel27.setLayout(borderLayout20);
    event_email_panel.setBorder(BorderFactory.createEtchedBorder());
    event_email_panel.setPreferredSize(new Dimension(550, 310));
    event_email_panel.setLayout(null);
    require_encryption_c.setBackground(Color.lightGray);
    require_encryption_c.setText(LOC.G("Require encryption?"));
    require_encryption_c.setBounds(new Rectangle(129, 271, 150, 20));
    require_encryption_c.setFont(new java.awt.Font("Arial", 0, 12));
    require_encryption_c.setOpaque(false);
    require_encryption_c.setRolloverEnabled(false);
    require_encryption_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    require_encryption_c.setVisible(true);
    require_encryption_c.setToolTipText(LOC.G("Do not allow login if user is not using encryption."));
    require_encryption_c.setAlignmentY((float) 0.0);
    email_field.setFont(new java.awt.Font("Arial", 0, 12));
    email_field.setBounds(new Rectangle(461, 4, 244, 20));
    emailLabel.setFont(new java.awt.Font("Arial", 0, 12));
    emailLabel.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel.setForeground(Color.black);
    emailLabel.setText(LOC.G("Email:(optional)"));
    emailLabel.setVisible(true);
    emailLabel.setBounds(new Rectangle(364, 4, 100, 20));
    email_cc_data.setFont(new java.awt.Font("Arial", 0, 12));
    email_cc_data.setVisible(true);
    email_cc_data.setBounds(new Rectangle(87, 50, 303, 20));
    emailCCLabel.setFont(new java.awt.Font("Arial", 0, 12));
    emailCCLabel.setForeground(Color.black);
    emailCCLabel.setText(LOC.G("CC:"));
    emailCCLabel.setVisible(true);
    emailCCLabel.setBounds(new Rectangle(5, 51, 33, 20));
    email_bcc_data.setBounds(new Rectangle(87, 70, 303, 20));
    email_bcc_data.setVisible(true);
    email_bcc_data.setFont(new java.awt.Font("Arial", 0, 12));
    emailBccLabel.setBounds(new Rectangle(5, 70, 40, 20));
    emailBccLabel.setVisible(true);
    emailBccLabel.setText(LOC.G("BCC:"));
    emailBccLabel.setForeground(Color.black);
    emailBccLabel.setFont(new java.awt.Font("Arial", 0, 12));
    jPanel1.setPreferredSize(new Dimension(10, 30));
    jPanel1.setLayout(borderLayout1);
    apply_button.setText(LOC.G("Save All Changes Made"));
    apply_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        apply_buttonActionPerformed(e);
      }
    });
    jLabel40.setBounds(new Rectangle(10, 115, 39, 20));
    remote_pass_field.setBounds(new Rectangle(302, 88, 150, 20));
    // Pressing Enter in the remote name, URL, user, password or path field fires the same save as
    // remote_save_button. The key listeners on those fields see each keystroke separately.
    remote_pass_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_pass_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_pass_field_keyReleased(e);
      }
    });
    remote_user_field.setBounds(new Rectangle(77, 88, 150, 20));
    remote_user_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_user_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_user_field_keyReleased(e);
      }
    });
    remote_pass_label.setBounds(new Rectangle(235, 88, 69, 20));
    remote_user_label.setBounds(new Rectangle(10, 88, 69, 20));
    remote_save_button.setBounds(new Rectangle(549, 143, 80, 20));
    remote_cancel_button.setBounds(new Rectangle(469, 143, 80, 20));
    remote_dir_field.setBounds(new Rectangle(77, 115, 375, 20));
    remote_dir_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_dir_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_dir_field_keyReleased(e);
      }
    });
    remote_url_field.setBounds(new Rectangle(77, 59, 555, 20));
    remote_url_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_url_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        remote_url_field_keyReleased(e);
      }
    });
    remote_url_field.setFont(new java.awt.Font("Arial", 0, 12));
    remote_url_field.setVisible(true);
    remote_url_field.setToolTipText(LOC.G("URL representation of this item."));
    jLabel28.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel28.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel28.setForeground(Color.black);
    jLabel28.setText("URL:");
    jLabel28.setBounds(new Rectangle(10, 59, 43, 20));
    jLabel28.setVisible(true);
    remote_FILE_radio.setBounds(new Rectangle(7, 6, 55, 21));
    // All four protocol radios, FILE, FTP, FTPS and SFTP, call remote_FILE_radio_actionPerformed.
    // That one handler serves every protocol choice.
    remote_FILE_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    remote_FILE_radio.setText(LOC.G("FILE"));
    remote_FILE_radio.setToolTipText("");
    remote_FTP_radio.setToolTipText("");
    remote_FTP_radio.setText("FTP");
    remote_FTP_radio.setBounds(new Rectangle(63, 6, 55, 21));
    remote_FTP_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    remote_SFTP_radio.setBounds(new Rectangle(173, 6, 59, 21));
    remote_SFTP_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    remote_SFTP_radio.setText("SFTP");
    remote_FTPS_radio.setToolTipText("");
    remote_FTPS_radio.setText("FTPS");
    remote_FTPS_radio.setBounds(new Rectangle(115, 6, 59, 21));
    remote_FTPS_radio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_FILE_radio_actionPerformed(e);
      }
    });
    Misc.setLayout(null);
    jSplitPane3.setMinimumSize(new Dimension(300, 71));
    jPanel21.setMinimumSize(new Dimension(160, 51));
    jPanel21.setPreferredSize(new Dimension(160, 159));
    jPanel20.setMinimumSize(new Dimension(1, 50));
    jPanel20.setPreferredSize(new Dimension(1, 50));
    pick_sound_button.setAlignmentY((float) 0.0);
    pick_sound_button.setOpaque(false);
    pick_sound_button.setToolTipText(LOC.G("Pick a sound to be played when this user connects."));
    pick_sound_button.setVisible(true);
    pick_sound_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    pick_sound_button.setRolloverEnabled(false);
    pick_sound_button.setBounds(new Rectangle(394, 27, 153, 31));
    pick_sound_button.setFont(new java.awt.Font("Arial", 0, 12));
    pick_sound_button.setText(LOC.G("Attach Sound..."));
    pick_sound_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pick_sound_buttonActionPerformed(e);
      }
    });
    remove_button.setToolTipText(LOC.G("Delete user."));
    remove_button.setVisible(true);
    remove_button.setFont(new java.awt.Font("Arial", 0, 12));
    remove_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove_buttonActionPerformed(e);
      }
    });
    add_copy_remove_user_panel.setMinimumSize(new Dimension(120, 30));
    add_copy_remove_user_panel.setPreferredSize(new Dimension(0, 30));
    user_count_panel.setMinimumSize(new Dimension(120, 30));
    user_count_panel.setPreferredSize(new Dimension(0, 30));
    server_files_panel.setMinimumSize(new Dimension(0, 59));
    jPanel12.setMinimumSize(new Dimension(0, 36));
    dir_split.setBorder(null);
    dir_split.setDividerSize(15);
    dir_split.setLastDividerLocation(180);
    // The one-touch arrows collapse either side of the split. 180 is the divider position restored
    // when a collapsed side is reopened.
    dir_split.setOneTouchExpandable(true);
    filename_label.setFont(new java.awt.Font("Arial", 0, 12));
    filename_label.setHorizontalAlignment(SwingConstants.LEFT);
    filename_label.setForeground(Color.black);
    filename_label.setText(LOC.G("Name:"));
    filename_label.setVisible(true);
    filename_label.setBounds(new Rectangle(10, 30, 69, 20));
    remote_file_name_field.setFont(new java.awt.Font("Arial", 0, 12));
    remote_file_name_field.setToolTipText(LOC.G("Login info for remote server."));
    remote_file_name_field.setVisible(true);
    remote_file_name_field.setBounds(new Rectangle(77, 31, 226, 20));
    remote_file_name_field.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    i_dir.setMinimumSize(new Dimension(30, 27));
    i_dir.setPreferredSize(new Dimension(30, 27));
    i_dir.setToolTipText(LOC.G("Select a User to link to."));
    // The action command is the only per-box string on these i_ checkboxes. A listener shared by
    // several of them can read it through ActionEvent.getActionCommand.
    i_dir.setActionCommand("dir");
    i_dir.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        i_dir_actionPerformed(e);
      }
    });
    i_max_login_time.setToolTipText(LOC.G("Select a User to link to."));
    i_max_login_time.setActionCommand("max_login_time");
    i_max_login_time.setBounds(new Rectangle(2, 5, 110, 25));
    i_max_login_time.setPreferredSize(new Dimension(30, 27));
    i_max_login_time.setMinimumSize(new Dimension(30, 27));
    i_max_idle_time.setMinimumSize(new Dimension(30, 27));
    i_max_idle_time.setPreferredSize(new Dimension(30, 27));
    i_max_idle_time.setBounds(new Rectangle(2, 29, 110, 25));
    i_max_idle_time.setToolTipText(LOC.G("Select a User to link to."));
    i_max_idle_time.setActionCommand("max_idle_time");
    i_speed_limit_upload.setToolTipText(LOC.G("Select a User to link to."));
    i_speed_limit_upload.setActionCommand("speed_limit_upload");
    i_speed_limit_upload.setBounds(new Rectangle(2, 54, 110, 25));
    i_speed_limit_upload.setPreferredSize(new Dimension(30, 27));
    i_speed_limit_upload.setMinimumSize(new Dimension(30, 27));
    i_speed_limit_download.setMinimumSize(new Dimension(30, 27));
    i_speed_limit_download.setPreferredSize(new Dimension(30, 27));
    i_speed_limit_download.setBounds(new Rectangle(2, 76, 110, 25));
    i_speed_limit_download.setToolTipText(LOC.G("Select a User to link to."));
    i_speed_limit_download.setActionCommand("speed_limit_download");
    i_min_download_speed.setToolTipText(LOC.G("Select a User to link to."));
    i_min_download_speed.setActionCommand("min_download_speed");
    i_min_download_speed.setBounds(new Rectangle(2, 101, 110, 25));
    i_min_download_speed.setPreferredSize(new Dimension(30, 27));
    i_min_download_speed.setMinimumSize(new Dimension(30, 27));
    i_ratio.setMinimumSize(new Dimension(30, 27));
    i_ratio.setPreferredSize(new Dimension(30, 27));
    i_ratio.setBounds(new Rectangle(2, 123, 110, 25));
    i_ratio.setToolTipText(LOC.G("Select a User to link to."));
    i_ratio.setActionCommand("ratio");
    i_max_download_amount.setMinimumSize(new Dimension(30, 27));
    i_max_download_amount.setPreferredSize(new Dimension(30, 27));
    i_max_download_amount.setBounds(new Rectangle(2, 312, 110, 25));
    i_max_download_amount.setToolTipText(LOC.G("Select a User to link to."));
    i_max_download_amount.setActionCommand("max_download_amount");
    i_partial_download.setMinimumSize(new Dimension(30, 27));
    i_partial_download.setPreferredSize(new Dimension(30, 27));
    i_partial_download.setBounds(new Rectangle(2, 399, 110, 25));
    i_partial_download.setToolTipText(LOC.G("Select a User to link to."));
    i_partial_download.setActionCommand("partial_download");
    i_account_expire.setMinimumSize(new Dimension(30, 27));
    i_account_expire.setPreferredSize(new Dimension(30, 27));
    i_account_expire.setBounds(new Rectangle(2, 427, 110, 25));
    i_account_expire.setToolTipText(LOC.G("Select a User to link to."));
    i_account_expire.setActionCommand("account_expire");
    i_max_logins_ip.setMinimumSize(new Dimension(30, 30));
    i_max_logins_ip.setOpaque(false);
    i_max_logins_ip.setPreferredSize(new Dimension(30, 30));
    i_max_logins_ip.setBounds(new Rectangle(13, 30, 110, 25));
    i_max_logins_ip.setToolTipText(LOC.G("Select a User to link to."));
    i_max_logins_ip.setActionCommand("max_logins_ip");
    i_ignore_max_logins.setToolTipText(LOC.G("Select a User to link to."));
    i_ignore_max_logins.setActionCommand("ignore_max_logins");
    i_ignore_max_logins.setBounds(new Rectangle(13, 54, 110, 25));
    i_ignore_max_logins.setPreferredSize(new Dimension(30, 30));
    i_ignore_max_logins.setMinimumSize(new Dimension(30, 30));
    i_ignore_max_logins.setOpaque(false);
    i_day_of_week_allow.setToolTipText(LOC.G("Select a User to link to."));
    i_day_of_week_allow.setActionCommand("day_of_week_allow");
    i_day_of_week_allow.setBounds(new Rectangle(13, 78, 110, 25));
    i_day_of_week_allow.setPreferredSize(new Dimension(30, 30));
    i_day_of_week_allow.setMinimumSize(new Dimension(30, 30));
    i_day_of_week_allow.setOpaque(false);
    i_ip_list.setToolTipText(LOC.G("Select a User to link to."));
    i_ip_list.setActionCommand("ip_list");
    i_ip_list.setBounds(new Rectangle(13, 147, 110, 25));
    i_ip_list.setPreferredSize(new Dimension(30, 30));
    i_ip_list.setMinimumSize(new Dimension(30, 30));
    i_ip_list.setOpaque(false);
    i_require_encryption.setToolTipText(LOC.G("Select a User to link to."));
    i_require_encryption.setActionCommand("require_encryption");
    i_require_encryption.setBounds(new Rectangle(13, 271, 110, 25));
    i_require_encryption.setPreferredSize(new Dimension(30, 30));
    i_require_encryption.setMinimumSize(new Dimension(30, 30));
    i_require_encryption.setOpaque(false);
    i_max_logins.setToolTipText(LOC.G("Select a User to link to."));
    i_max_logins.setActionCommand("max_logins");
    i_max_logins.setBounds(new Rectangle(13, 6, 110, 25));
    i_max_logins.setPreferredSize(new Dimension(30, 30));
    i_max_logins.setMinimumSize(new Dimension(30, 30));
    i_max_logins.setOpaque(false);
    i_site.setMinimumSize(new Dimension(30, 27));
    i_site.setPreferredSize(new Dimension(30, 27));
    i_site.setToolTipText(LOC.G("Select a User to link to."));
    i_site.setActionCommand("site");
    i_welcome_message.setMinimumSize(new Dimension(30, 27));
    i_welcome_message.setPreferredSize(new Dimension(30, 27));
    i_welcome_message.setBounds(new Rectangle(2, 35, 110, 25));
    i_welcome_message.setToolTipText(LOC.G("Select a User to link to."));
    i_welcome_message.setActionCommand("welcome_message");
    i_macb_on.setMinimumSize(new Dimension(30, 27));
    i_macb_on.setPreferredSize(new Dimension(30, 27));
    i_macb_on.setBounds(new Rectangle(2, 9, 110, 25));
    i_macb_on.setToolTipText(LOC.G("Select a User to link to."));
    i_macb_on.setActionCommand("macbinary_enabled");
    i_events.setMinimumSize(new Dimension(30, 27));
    i_events.setPreferredSize(new Dimension(30, 27));
    i_events.setBounds(new Rectangle(2, 3, 110, 25));
    i_events.setToolTipText(LOC.G("Select a User to link to."));
    i_events.setActionCommand("events");
    emailLabel1.setBounds(new Rectangle(116, 3, 248, 20));
    emailLabel1.setVisible(true);
    // Per this label, ticking i_events makes every event setting come from the linked user.
    emailLabel1.setText(LOC.G("(if selected, all event settings are inherited)"));
    emailLabel1.setForeground(Color.black);
    emailLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel1.setFont(new java.awt.Font("Arial", 0, 12));
    i_char_encoding.setToolTipText(LOC.G("Select a User to link to."));
    i_char_encoding.setActionCommand("char_encoding");
    i_char_encoding.setBounds(new Rectangle(2, 124, 110, 25));
    i_char_encoding.setPreferredSize(new Dimension(30, 27));
    i_char_encoding.setMinimumSize(new Dimension(30, 27));
    jLabel83.setToolTipText("");
    jLabel83.setBounds(new Rectangle(123, 124, 205, 20));
    jLabel83.setVisible(true);
    jLabel83.setText(LOC.G("Default Character Encoding (FTP) :"));
    jLabel83.setForeground(Color.black);
    jLabel83.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel83.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel83.setFont(new java.awt.Font("Arial", 0, 12));
    char_encoding.setBounds(new Rectangle(328, 124, 228, 25));
    emailLabel2.setBounds(new Rectangle(461, 25, 343, 20));
    emailLabel2.setVisible(true);
    emailLabel2.setToolTipText("");
    // Per this label, the address typed into email_field replaces %user_email% in event emails.
    emailLabel2.setText(LOC.G("Replaces %user_email% variable below when email is sent."));
    emailLabel2.setForeground(Color.black);
    emailLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel2.setFont(new java.awt.Font("Arial", 0, 12));
    jPanel27.setBounds(new Rectangle(4, 119, 542, 184));
    jPanel4.setBorder(BorderFactory.createEtchedBorder());
    jPanel4.setPreferredSize(new Dimension(550, 230));
    jPanel4.setLayout(null);
    eventLabel1.setFont(new java.awt.Font("Arial", 0, 12));
    eventLabel1.setForeground(Color.black);
    eventLabel1.setText(LOC.G("do this event."));
    eventLabel1.setVisible(true);
    eventLabel1.setBounds(new Rectangle(325, 37, 102, 20));
    event_if_list.setBounds(new Rectangle(118, 96, 350, 22));
    event_if_list.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_if_list_actionPerformed(e);
      }
    });
    event_now_cb.setBounds(new Rectangle(8, 166, 181, 22));
    // Starts selected. Together with event_always_cb and the button groups formed near the end of
    // jbInit, this makes a new event default to running immediately.
    event_now_cb.setSelected(true);
    event_now_cb.setText(LOC.G("Do event immediately."));
    event_after_cb.setText(LOC.G("Do event after they"));
    event_after_cb.setBounds(new Rectangle(8, 192, 154, 22));
    event_after_list.setBounds(new Rectangle(162, 192, 297, 22));
    // A panel one pixel tall with a black line border draws a horizontal rule 540 pixels wide
    // across jPanel4. jPanel11 does the same at y 29.
    jPanel5.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel5.setBounds(new Rectangle(5, 151, 540, 1));
    emailVariablesLabel1.setFont(new java.awt.Font("Arial", 0, 12));
    emailVariablesLabel1.setForeground(Color.black);
    emailVariablesLabel1.setText(LOC.G("Variables / Templates :"));
    emailVariablesLabel1.setVisible(true);
    emailVariablesLabel1.setToolTipText("");
    emailVariablesLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
    email_variables_list.setPreferredSize(new Dimension(250, 27));
    email_variables_list.setBounds(new Rectangle(292, 0, 250, 27));
    email_variables_list.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        email_variables_list_actionPerformed(e);
      }
    });
    jPanel3.setMinimumSize(new Dimension(120, 41));
    jPanel3.setPreferredSize(new Dimension(190, 27));
    jPanel3.setLayout(borderLayout12);
    eventLabel2.setFont(new java.awt.Font("Arial", 0, 12));
    eventLabel2.setForeground(Color.black);
    eventLabel2.setText(LOC.G("Action:"));
    eventLabel2.setVisible(true);
    eventLabel2.setBounds(new Rectangle(93, 3, 45, 20));
    event_action_list.setBounds(new Rectangle(136, 3, 289, 22));
    event_action_list.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_action_list_actionPerformed(e);
      }
    });
    FTPUsersDirLabel.setVisible(true);
    FTPUsersDirLabel.setText(LOC.G("FTP Dir:"));
    FTPUsersDirLabel.setForeground(Color.black);
    FTPUsersDirLabel.setFont(new java.awt.Font("Arial", 0, 12));
    jPanel11.setBounds(new Rectangle(5, 29, 540, 1));
    jPanel11.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel13.setMinimumSize(new Dimension(500, 30));
    jPanel13.setPreferredSize(new Dimension(550, 30));
    jPanel13.setLayout(borderLayout15);
    event_ftp_dir_panel.setBounds(new Rectangle(110, 122, 347, 24));
    event_plugin_panel.setBorder(BorderFactory.createEtchedBorder());
    event_plugin_panel.setPreferredSize(new Dimension(550, 40));
    jLabel211.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel211.setForeground(Color.black);
    jLabel211.setText(LOC.G("Select a plugin to run :"));
    jLabel211.setVisible(true);
    event_plugin_list.setMinimumSize(new Dimension(146, 27));
    event_plugin_list.setPreferredSize(new Dimension(350, 27));
    email_body_data.setToolTipText("");
    email_body_data.setLineWrap(true);
    email_body_data.setWrapStyleWord(true);
    email_body_data.setVisible(true);
    email_body_data.setFont(new java.awt.Font("Arial", 0, 12));
    event_apply_button.setAlignmentY((float) 0.0);
    event_apply_button.setToolTipText(LOC.G("Save the changes to this variable."));
    event_apply_button.setVisible(true);
    event_apply_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_apply_button.setRolloverEnabled(false);
    event_apply_button.setFont(new java.awt.Font("Arial", 0, 12));
    event_apply_button.setText(LOC.G("Apply"));
    event_apply_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_apply_buttonActionPerformed(e);
      }
    });
    apply_button_panel.setPreferredSize(new Dimension(550, 30));
    apply_button_panel.setLayout(borderLayout11);
    apply_button_panel.setMinimumSize(new Dimension(500, 30));
    events_panel_pane.setPreferredSize(new Dimension(550, 339));
    events_panel_pane_panel.setPreferredSize(new Dimension(550, 670));
    events_panel_pane_panel.setLayout(gridLayout2);
    jLabel23.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel23.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel23.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel23.setForeground(Color.black);
    jLabel23.setBounds(new Rectangle(153, 293, 452, 16));
    // This message is split over jLabel23, jLabel27 and jLabel29, stacked 17 pixels apart at y
    // 293, 310 and 327. Changing one line's text or position means checking the other two.
    jLabel23.setText(LOC.G("(Only applies to FTPS since FTPS can change from clear text, to encryption after"));
    jLabel23.setVisible(true);
    jLabel27.setVisible(true);
    jLabel27.setText(LOC.G("the connection has been made.  You may allow some accounts like anonymous"));
    jLabel27.setBounds(new Rectangle(153, 310, 452, 16));
    jLabel27.setForeground(Color.black);
    jLabel27.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel27.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel29.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel29.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel29.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel29.setForeground(Color.black);
    jLabel29.setBounds(new Rectangle(153, 327, 452, 16));
    jLabel29.setText(LOC.G("to be clear, while making other account require encryption.)"));
    jLabel29.setVisible(true);
    account_enabled_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    // Starts disabled.
    account_enabled_checkbox.setEnabled(false);
    account_enabled_checkbox.setText("Enabled");
    account_enabled_checkbox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        account_enabled_checkbox_actionPerformed(e);
      }
    });
    jPanel15.setMinimumSize(new Dimension(400, 20));
    jPanel15.setPreferredSize(new Dimension(400, 20));
    default_user_group_permissions_label.setFont(new java.awt.Font("Arial", 0, 12));
    default_user_group_permissions_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_user_group_permissions_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_user_group_permissions_label.setForeground(Color.black);
    default_user_group_permissions_label.setText(LOC.G("MacOS X / Linux / Unix"));
    default_user_group_permissions_label.setBounds(new Rectangle(123, 152, 135, 20));
    default_user_group_permissions_label.setVisible(true);
    default_privs_command_label.setVisible(true);
    default_privs_command_label.setBounds(new Rectangle(261, 198, 99, 20));
    default_privs_command_label.setText(LOC.G("Default file privs :"));
    default_privs_command_label.setForeground(Color.black);
    default_privs_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_privs_command_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_privs_command_label.setFont(new java.awt.Font("Arial", 0, 12));
    default_privs_command_text.setToolTipText(LOC.G("Default permissions for uploaded files."));
    default_privs_command_text.setVisible(true);
    default_privs_command_text.setBounds(new Rectangle(360, 198, 74, 20));
    default_group_command_text.setToolTipText(LOC.G("Default group for uploaded files."));
    default_group_command_text.setVisible(true);
    default_group_command_text.setBounds(new Rectangle(360, 175, 74, 20));
    default_group_command_label.setVisible(true);
    default_group_command_label.setBounds(new Rectangle(261, 175, 94, 20));
    default_group_command_label.setText(LOC.G("Default group :"));
    default_group_command_label.setForeground(Color.black);
    default_group_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_group_command_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_group_command_label.setFont(new java.awt.Font("Arial", 0, 12));
    setup_default_osx_user_stuff_button.setBounds(new Rectangle(443, 174, 107, 20));
    setup_default_osx_user_stuff_button.setText(LOC.G("Setup..."));
    setup_default_osx_user_stuff_button.setFont(new java.awt.Font("Arial", 0, 12));
    setup_default_osx_user_stuff_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setup_default_osx_user_stuff_button_actionPerformed(e);
      }
    });
    default_owner_command_text.setBounds(new Rectangle(360, 151, 74, 20));
    default_owner_command_text.setVisible(true);
    default_owner_command_text.setToolTipText(LOC.G("Default owner for uploaded files. (If ftp username is invalid.)"));
    default_owner_command_label.setFont(new java.awt.Font("Arial", 0, 12));
    default_owner_command_label.setHorizontalAlignment(SwingConstants.LEFT);
    default_owner_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_owner_command_label.setForeground(Color.black);
    default_owner_command_label.setText(LOC.G("Default owner :"));
    default_owner_command_label.setBounds(new Rectangle(261, 151, 94, 20));
    default_owner_command_label.setVisible(true);
    i_owner_group_priv.setMinimumSize(new Dimension(30, 27));
    i_owner_group_priv.setPreferredSize(new Dimension(30, 27));
    i_owner_group_priv.setBounds(new Rectangle(2, 152, 110, 25));
    i_owner_group_priv.setToolTipText(LOC.G("Select a User to link to."));
    i_owner_group_priv.setActionCommand("owner_group_priv");
    max_download_amount_day_field.setBounds(new Rectangle(316, 342, 89, 20));
    max_download_amount_day_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_download_amount_day_field.setVisible(true);
    max_download_amount_day_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    jLabel212.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel212.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel212.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel212.setForeground(Color.black);
    jLabel212.setBounds(new Rectangle(408, 342, 120, 15));
    jLabel212.setText(LOC.G("(in K, 0=infinite)"));
    jLabel212.setVisible(true);
    jLabel110.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel110.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel110.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel110.setForeground(Color.black);
    jLabel110.setBounds(new Rectangle(116, 341, 211, 19));
    jLabel110.setText(LOC.G("Max Download Amount Per Day"));
    jLabel110.setVisible(true);
    i_max_download_amount_day.setToolTipText(LOC.G("Select a User to link to."));
    i_max_download_amount_day.setActionCommand("max_download_amount_day");
    i_max_download_amount_day.setBounds(new Rectangle(2, 341, 110, 25));
    i_max_download_amount_day.setPreferredSize(new Dimension(30, 27));
    i_max_download_amount_day.setMinimumSize(new Dimension(30, 27));
    event_always_cb.setSelected(true);
    event_always_cb.setText(LOC.G("Always do the event."));
    event_always_cb.setBounds(new Rectangle(8, 69, 166, 22));
    event_if_cb.setText(LOC.G("Only if they"));
    event_if_cb.setBounds(new Rectangle(8, 96, 110, 22));
    // Style 3 is Font.BOLD | Font.ITALIC (1 | 2). Elsewhere style 0 is Font.PLAIN.
    vfs_inherit_label.setFont(new java.awt.Font("Arial", 3, 24));
    vfs_inherit_label.setVisible(false);
    vfs_inherit_label.setHorizontalAlignment(SwingConstants.CENTER);
    // A JLabel whose text begins with "<html>" renders as HTML and wraps to the label's width,
    // which plain text would not. This label starts hidden.
    vfs_inherit_label.setText("<html><body>" + LOC.G("$VFS_SETTINGS_HAVE_BEEN_INHERITED_TEXT") + "</body></html>");
    vfs_inherit_label.setBounds(new Rectangle(28, 567, 180, 27));
    jLabel213.setVisible(true);
    jLabel213.setText(LOC.G("Leave blank for no expiration."));
    jLabel213.setBounds(new Rectangle(217, 449, 212, 15));
    jLabel213.setForeground(Color.black);
    jLabel213.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel213.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel213.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel214.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel214.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel214.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel214.setForeground(Color.black);
    jLabel214.setBounds(new Rectangle(430, 427, 165, 15));
    jLabel214.setText("(mm/dd/yyyy hh:mm am/pm)");
    jLabel214.setVisible(true);
    jPanel22.setPreferredSize(new Dimension(180, 220));
    event_import_button.setPreferredSize(new Dimension(150, 29));
    event_import_button.setAlignmentY((float) 0.0);
    event_import_button.setToolTipText(LOC.G("Copy an email event from another user."));
    event_import_button.setVisible(true);
    event_import_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_import_button.setRolloverEnabled(false);
    event_import_button.setSize(new Dimension(10, 29));
    event_import_button.setFont(new java.awt.Font("Arial", 0, 12));
    event_import_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_import_button_actionPerformed(e);
      }
    });
    event_import_button.setText(LOC.G("Copy Event"));
    event_rename_button.setPreferredSize(new Dimension(150, 29));
    event_rename_button.setAlignmentY((float) 0.0);
    event_rename_button.setToolTipText(LOC.G("Rename an email event."));
    event_rename_button.setVisible(true);
    event_rename_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_rename_button.setRolloverEnabled(false);
    event_rename_button.setSize(new Dimension(10, 29));
    event_rename_button.setFont(new java.awt.Font("Arial", 0, 12));
    event_rename_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_rename_button_actionPerformed(e);
      }
    });
    event_rename_button.setText(LOC.G("Rename Event"));
    // event_apply_button1 at the top of the events panel and event_apply_button at the bottom
    // share one handler, so both Apply buttons do the same thing.
    event_apply_button1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_apply_buttonActionPerformed(e);
      }
    });
    event_apply_button1.setText(LOC.G("Apply"));
    event_apply_button1.setFont(new java.awt.Font("Arial", 0, 12));
    event_apply_button1.setRolloverEnabled(false);
    event_apply_button1.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_apply_button1.setVisible(true);
    event_apply_button1.setToolTipText(LOC.G("Save the changes to this variable."));
    event_apply_button1.setAlignmentY((float) 0.0);
    properties_button.setBounds(new Rectangle(2, 25, 25, 25));
    // properties_button and hide_button start disabled.
    properties_button.setEnabled(false);
    properties_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        properties_button_actionPerformed(e);
      }
    });
    hide_button.setBounds(new Rectangle(2, 101, 25, 25));
    hide_button.setEnabled(false);
    hide_button.setToolTipText(LOC.G("Makes item inaccessible to user. (Does not delete it.)"));
    hide_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        hide_button_actionPerformed(e);
      }
    });
    jLabel12.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel12.setText(LOC.G("Notes about this user (these are only for your reference and are not shared with the user):"));
    jLabel12.setBounds(new Rectangle(8, 81, 576, 16));
    notes_panel.setLayout(null);
    jScrollPane1.setBounds(new Rectangle(7, 102, 577, 149));
    WebInterface.setLayout(borderLayout4);
    uploadForm.setActionCommand("webInterfaceTemplate");
    uploadForm.setToolTipText("");
    uploadForm.setBounds(new Rectangle(227, 29, 190, 30));
    uploadForm.setPreferredSize(new Dimension(90, 30));
    uploadForm.setMinimumSize(new Dimension(90, 30));
    uploadForm.setOpaque(false);
    webinterfaceTemplate_label2.setBounds(new Rectangle(21, 35, 161, 16));
    webinterfaceTemplate_label2.setText(LOC.G("WebInterface Upload Form:"));
    webinterfaceTemplate_label2.setFont(new java.awt.Font("Arial", 0, 12));
    i_webInterfaceTemplate.setMinimumSize(new Dimension(90, 30));
    i_webInterfaceTemplate.setOpaque(false);
    i_webInterfaceTemplate.setPreferredSize(new Dimension(90, 30));
    i_webInterfaceTemplate.setBounds(new Rectangle(3, 1, 329, 30));
    i_webInterfaceTemplate.setToolTipText(LOC.G("Select a User to link to."));
    i_webInterfaceTemplate.setActionCommand("webInterfaceTemplate");
    jScrollPane2.setBounds(new Rectangle(199, 21, 248, 242));
    webMoveUpButton.setBounds(new Rectangle(457, 116, 134, 31));
    webMoveUpButton.setText(LOC.G("Move Up"));
    webMoveUpButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveUpButton_actionPerformed(e);
      }
    });
    webMoveDownButton.setText(LOC.G("Move Down"));
    webMoveDownButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveDownButton_actionPerformed(e);
      }
    });
    webMoveDownButton.setBounds(new Rectangle(457, 147, 134, 31));
    webEditButton.setBounds(new Rectangle(457, 52, 134, 31));
    webEditButton.setText(LOC.G("Edit"));
    webEditButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webEditButton_actionPerformed(e);
      }
    });
    webDeleteButton.setText(LOC.G("Delete"));
    webDeleteButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteButton_actionPerformed(e);
      }
    });
    webDeleteButton.setBounds(new Rectangle(457, 84, 134, 31));
    jLabel26.setBounds(new Rectangle(200, 0, 247, 16));
    jLabel26.setText(LOC.G("WebInterface Buttons"));
    jLabel26.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel26.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel215.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel215.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel215.setText(LOC.G("Enabled Customizations"));
    jLabel215.setBounds(new Rectangle(297, 36, 133, 14));
    webEditCustomization.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webEditCustomization_actionPerformed(e);
      }
    });
    webEditCustomization.setText(LOC.G("Edit"));
    webEditCustomization.setBounds(new Rectangle(1, 8, 69, 31));
    webEditCustomization.setMaximumSize(new Dimension(85, 29));
    webEditCustomization.setPreferredSize(new Dimension(85, 29));
    webDeleteCustomization.setBounds(new Rectangle(143, 29, 72, 29));
    webDeleteCustomization.setPreferredSize(new Dimension(60, 29));
    webDeleteCustomization.setMnemonic('0');
    webDeleteCustomization.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteCustomization_actionPerformed(e);
      }
    });
    webDeleteCustomization.setText("<-");
    webAddCustomization.setBounds(new Rectangle(220, 29, 72, 29));
    webAddCustomization.setPreferredSize(new Dimension(60, 29));
    webAddCustomization.setText("->");
    webAddCustomization.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddCustomization_actionPerformed(e);
      }
    });
    webAddButton.setBounds(new Rectangle(457, 21, 134, 31));
    webAddButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddButton_actionPerformed(e);
      }
    });
    webAddButton.setText(LOC.G("Add"));
    // 0 is SINGLE_SELECTION here as well, so only one row of each of these lists can be selected
    // at a time.
    webCustomizationList.setSelectionMode(0);
    webButtonList.setSelectionMode(0);
    WebFormsPanel.setBorder(BorderFactory.createEtchedBorder());
    WebFormsPanel.setLayout(null);
    WebCustomizationsPanel.setLayout(borderLayout24);
    WebButtonsPanel.setLayout(null);
    webAvailableCustomizationList.setSelectionMode(0);
    jLabel216.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel216.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel216.setText(LOC.G("Available Customizations"));
    // The text is right-aligned, so the negative x puts its right edge at -45 + 180 = 135. That is
    // just left of the "<-" button at x 143.
    jLabel216.setBounds(new Rectangle(-45, 36, 180, 14));
    messageForm.setOpaque(false);
    messageForm.setMinimumSize(new Dimension(90, 30));
    messageForm.setPreferredSize(new Dimension(90, 30));
    messageForm.setBounds(new Rectangle(227, 58, 190, 30));
    messageForm.setToolTipText("");
    messageForm.setActionCommand("webInterfaceTemplate");
    webinterfaceTemplate_label3.setFont(new java.awt.Font("Arial", 0, 12));
    webinterfaceTemplate_label3.setText(LOC.G("WebInterface Message Form:"));
    webinterfaceTemplate_label3.setBounds(new Rectangle(21, 64, 166, 16));
    messageFormShow_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    messageFormShow_checkbox.setText(LOC.G("Show after every login."));
    messageFormShow_checkbox.setBounds(new Rectangle(421, 61, 160, 22));
    Inheritance.setLayout(null);
    webLinkingUsers.setActionCommand("webInterfaceTemplate");
    webLinkingUsers.setToolTipText(LOC.G("Select a User to link to."));
    webLinkingUsers.setBounds(new Rectangle(10, 51, 185, 30));
    webLinkingUsers.setPreferredSize(new Dimension(90, 30));
    webLinkingUsers.setOpaque(false);
    webLinkingUsers.setMinimumSize(new Dimension(90, 30));
    webinterfaceTemplate_label4.setFont(new java.awt.Font("Arial", 0, 12));
    webinterfaceTemplate_label4.setText(LOC.G("Select a user to load settings from."));
    webinterfaceTemplate_label4.setBounds(new Rectangle(10, 36, 201, 16));
    jScrollPane5.setBounds(new Rectangle(10, 82, 185, 183));
    webAddLinkingButton.setText(LOC.G("Add"));
    webAddLinkingButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddLinkingButton_actionPerformed(e);
      }
    });
    webAddLinkingButton.setBounds(new Rectangle(200, 51, 105, 31));
    webDeleteLinkingButton.setBounds(new Rectangle(200, 86, 105, 31));
    webDeleteLinkingButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteLinkingButton_actionPerformed(e);
      }
    });
    webDeleteLinkingButton.setText(LOC.G("Delete"));
    webinterfaceTemplate_label5.setBounds(new Rectangle(335, 42, 241, 237));
    webinterfaceTemplate_label5.setText("<html><body>" + LOC.G("$LINK_WEB_USERS_TEXT") + "</body></html>");
    webinterfaceTemplate_label5.setFont(new java.awt.Font("Arial", 0, 12));
    webLinkingList.setSelectionMode(0);
    event_link_button.setText(LOC.G("Link Event"));
    event_link_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        event_link_button_actionPerformed(e);
      }
    });
    event_link_button.setFont(new java.awt.Font("Arial", 0, 12));
    event_link_button.setSize(new Dimension(10, 29));
    event_link_button.setRolloverEnabled(false);
    event_link_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    event_link_button.setVisible(true);
    event_link_button.setToolTipText(LOC.G("Link an email event from another user. (Not a copy, but rather a shortcut / alias.)"));
    event_link_button.setAlignmentY((float) 0.0);
    event_link_button.setPreferredSize(new Dimension(150, 29));
    i_web_buttons.setActionCommand("web_buttons");
    i_web_buttons.setToolTipText(LOC.G("Select a User to link to."));
    i_web_buttons.setBounds(new Rectangle(3, 0, 166, 30));
    i_web_buttons.setPreferredSize(new Dimension(90, 30));
    i_web_buttons.setOpaque(false);
    i_web_buttons.setMinimumSize(new Dimension(90, 30));
    i_web_customizations.setMinimumSize(new Dimension(90, 30));
    i_web_customizations.setOpaque(false);
    i_web_customizations.setPreferredSize(new Dimension(90, 30));
    i_web_customizations.setBounds(new Rectangle(67, 2, 303, 30));
    i_web_customizations.setToolTipText(LOC.G("Select a User to link to."));
    i_web_customizations.setActionCommand("web_customizations");
    i_web_linkings.setActionCommand("web_linkings");
    i_web_linkings.setToolTipText(LOC.G("Select a User to link to."));
    i_web_linkings.setBounds(new Rectangle(0, 0, 166, 30));
    i_web_linkings.setPreferredSize(new Dimension(90, 30));
    i_web_linkings.setOpaque(false);
    i_web_linkings.setMinimumSize(new Dimension(90, 30));
    comment_label.setEnabled(false);
    comment_label.setText(LOC.G("Comment: (HTML OK)"));
    comment_label.setBounds(new Rectangle(5, 378, 153, 24));
    comment_field_pane.setEnabled(false);
    comment_field_pane.setBounds(new Rectangle(7, 403, 143, 98));
    quick_set_expire_button.setText(LOC.G("Quick Set"));
    quick_set_expire_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        quick_set_expire_button_actionPerformed(e);
      }
    });
    quick_set_expire_button.setFont(new java.awt.Font("Arial", 0, 12));
    quick_set_expire_button.setBounds(new Rectangle(383, 447, 140, 20));
    quick_set_expire_button.setRolloverEnabled(false);
    quick_set_expire_button.setHorizontalTextPosition(SwingConstants.LEFT);
    quick_set_expire_button.setVisible(true);
    quick_set_expire_button.setToolTipText(LOC.G("Quickly set an expiration in x hours from now."));
    quick_set_expire_button.setAlignmentY((float) 0.0);
    max_download_amount_month_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_download_amount_month_field.setVisible(true);
    max_download_amount_month_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_download_amount_month_field.setBounds(new Rectangle(316, 370, 89, 20));
    jLabel217.setVisible(true);
    jLabel217.setText(LOC.G("(in K, 0=infinite)"));
    jLabel217.setBounds(new Rectangle(408, 371, 120, 15));
    jLabel217.setForeground(Color.black);
    jLabel217.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel217.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel217.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel111.setVisible(true);
    jLabel111.setText(LOC.G("Max Download Amount Per Month"));
    jLabel111.setBounds(new Rectangle(116, 369, 203, 19));
    jLabel111.setForeground(Color.black);
    jLabel111.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel111.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel111.setFont(new java.awt.Font("Arial", 0, 12));
    i_max_download_amount_month.setMinimumSize(new Dimension(30, 27));
    i_max_download_amount_month.setPreferredSize(new Dimension(30, 27));
    i_max_download_amount_month.setBounds(new Rectangle(2, 369, 110, 25));
    i_max_download_amount_month.setActionCommand("max_download_amount_month");
    i_max_download_amount_month.setToolTipText(LOC.G("Select a User to link to."));
    timezone_offset_text.setToolTipText(LOC.G("Timezone offset from yourself if the user is using a bad FTP client to set file times."));
    timezone_offset_text.setVisible(true);
    timezone_offset_text.setBounds(new Rectangle(219, 222, 74, 20));
    i_timezone_offset.setActionCommand("owner_group_priv");
    i_timezone_offset.setToolTipText(LOC.G("Select a User to link to."));
    i_timezone_offset.setBounds(new Rectangle(3, 223, 110, 25));
    i_timezone_offset.setPreferredSize(new Dimension(30, 27));
    i_timezone_offset.setMinimumSize(new Dimension(30, 27));
    default_user_group_permissions_label1.setVisible(true);
    default_user_group_permissions_label1.setBounds(new Rectangle(124, 223, 98, 20));
    default_user_group_permissions_label1.setText(LOC.G("Timezone Offset"));
    default_user_group_permissions_label1.setForeground(Color.black);
    default_user_group_permissions_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_user_group_permissions_label1.setHorizontalAlignment(SwingConstants.LEFT);
    default_user_group_permissions_label1.setFont(new java.awt.Font("Arial", 0, 12));
    reset_max_download_amount_day_button.setText(LOC.G("Reset"));
    reset_max_download_amount_day_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_download_amount_day_button_actionPerformed(e);
      }
    });
    reset_max_download_amount_day_button.setFont(new java.awt.Font("Arial", 0, 12));
    reset_max_download_amount_day_button.setBounds(new Rectangle(498, 340, 86, 20));
    reset_max_download_amount_day_button.setRolloverEnabled(false);
    reset_max_download_amount_day_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_download_amount_day_button.setVisible(true);
    reset_max_download_amount_day_button.setToolTipText(LOC.G("Reset the current download amount per day for this user."));
    reset_max_download_amount_day_button.setAlignmentY((float) 0.0);
    reset_max_download_amount_month_button.setText(LOC.G("Reset"));
    reset_max_download_amount_month_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_download_amount_month_button_actionPerformed(e);
      }
    });
    reset_max_download_amount_month_button.setFont(new java.awt.Font("Arial", 0, 12));
    reset_max_download_amount_month_button.setBounds(new Rectangle(498, 366, 86, 20));
    reset_max_download_amount_month_button.setRolloverEnabled(false);
    reset_max_download_amount_month_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_download_amount_month_button.setVisible(true);
    reset_max_download_amount_month_button.setToolTipText(LOC.G("Reset the current download amount per month for this user."));
    reset_max_download_amount_month_button.setAlignmentY((float) 0.0);
    link_vfs_panel.setMinimumSize(new Dimension(0, 150));
    link_vfs_panel.setPreferredSize(new Dimension(0, 150));
    link_vfs_panel.setLayout(borderLayout21);
    // 0 is JSplitPane.VERTICAL_SPLIT. That is why the VFS table is added as TOP and the linked VFS
    // panel as BOTTOM.
    linked_VFS_split_pane.setOrientation(0);
    linked_VFS_split_pane.setOneTouchExpandable(true);
    link_vfs_button.setText(LOC.G("Add New Linked VFS"));
    link_vfs_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        link_vfs_button_actionPerformed(e);
      }
    });
    link_vfs_button.setFont(new java.awt.Font("Arial", 0, 12));
    link_vfs_button.setVisible(true);
    link_vfs_button.setPreferredSize(new Dimension(230, 30));
    link_vfs_button.setToolTipText("");
    remove_linked_vfs_button.setToolTipText("");
    remove_linked_vfs_button.setVisible(true);
    remove_linked_vfs_button.setPreferredSize(new Dimension(230, 30));
    remove_linked_vfs_button.setFont(new java.awt.Font("Arial", 0, 12));
    remove_linked_vfs_button.setSize(new Dimension(200, 30));
    remove_linked_vfs_button.setText(LOC.G("Remove Selected Linked VFS"));
    remove_linked_vfs_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove_linked_vfs_button_actionPerformed(e);
      }
    });
    vfs_label1.setFont(new java.awt.Font("Arial", 0, 10));
    vfs_label1.setHorizontalAlignment(SwingConstants.CENTER);
    vfs_label1.setForeground(Color.black);
    // The HTML wrapper lets the description wrap. Top alignment keeps the first line at the top
    // when the label is taller than its text.
    vfs_label1.setText("<html><body>" + LOC.G("$VFS_linking_description_text") + "</body></html>");
    vfs_label1.setVerticalAlignment(SwingConstants.TOP);
    vfs_label1.setVerticalTextPosition(SwingConstants.TOP);
    vfs_label1.setVisible(true);
    vfs_label1.setMaximumSize(new Dimension(460, 14));
    vfs_label1.setMinimumSize(new Dimension(460, 168));
    vfs_label1.setPreferredSize(new Dimension(460, 60));
    linked_vfs_list_pane.setMaximumSize(new Dimension(400, 80));
    linked_vfs_list_pane.setMinimumSize(new Dimension(60, 160));
    linked_vfs_list_pane.setPreferredSize(new Dimension(400, 80));
    jPanel16.setLayout(borderLayout22);
    jPanel16.setMaximumSize(new Dimension(100, 150));
    jPanel16.setMinimumSize(new Dimension(100, 150));
    jPanel16.setPreferredSize(new Dimension(200, 150));
    jPanel19.setLayout(borderLayout23);
    jPanel19.setMinimumSize(new Dimension(460, 150));
    jPanel19.setPreferredSize(new Dimension(220, 150));
    jPanel24.setMinimumSize(new Dimension(240, 40));
    jPanel24.setPreferredSize(new Dimension(260, 40));
    WebVirtualDomainsPanel.setLayout(null);
    webAddDomain.setText(LOC.G("Add"));
    webAddDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webAddDomain_actionPerformed(e);
      }
    });
    webAddDomain.setBounds(new Rectangle(454, 44, 137, 31));
    jLabel218.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel218.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel218.setText("Virtual Domains");
    jLabel218.setBounds(new Rectangle(114, 27, 247, 16));
    webEditDomain.setText(LOC.G("Edit"));
    webEditDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webEditDomain_actionPerformed(e);
      }
    });
    webEditDomain.setBounds(new Rectangle(454, 75, 137, 31));
    i_domain_root_list.setMinimumSize(new Dimension(90, 30));
    i_domain_root_list.setOpaque(false);
    i_domain_root_list.setPreferredSize(new Dimension(90, 30));
    i_domain_root_list.setBounds(new Rectangle(2, 0, 329, 30));
    i_domain_root_list.setToolTipText(LOC.G("Select a User to link to."));
    i_domain_root_list.setActionCommand("webInterfaceTemplate");
    webMoveDownDomain.setBounds(new Rectangle(454, 170, 137, 31));
    webMoveDownDomain.setText(LOC.G("Move Down"));
    webMoveDownDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveDownDomain_actionPerformed(e);
      }
    });
    webDomainList.setSelectionMode(0);
    jScrollPane6.setBounds(new Rectangle(15, 44, 429, 159));
    webMoveUpDomain.setBounds(new Rectangle(454, 139, 137, 31));
    webMoveUpDomain.setText(LOC.G("Move Up"));
    webMoveUpDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webMoveUpDomain_actionPerformed(e);
      }
    });
    webDeleteDomain.setText(LOC.G("Delete"));
    webDeleteDomain.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        webDeleteDomain_actionPerformed(e);
      }
    });
    webDeleteDomain.setBounds(new Rectangle(454, 107, 137, 31));
    jLabel25.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel25.setText("<html><body>" + LOC.G("$WEB_VIRTUAL_DOMAINS_MESSAGE_TEXT") + "</body></html>");
    jLabel25.setBounds(new Rectangle(16, 213, 569, 84));
    WebMiscOptions.setLayout(null);
    i_web_server_mode.setActionCommand("web_server_mode");
    i_web_server_mode.setToolTipText(LOC.G("Select a User to link to."));
    i_web_server_mode.setBounds(new Rectangle(0, 67, 110, 25));
    i_web_server_mode.setPreferredSize(new Dimension(30, 27));
    i_web_server_mode.setMinimumSize(new Dimension(30, 27));
    emailLabel3.setFont(new java.awt.Font("Arial", 0, 12));
    emailLabel3.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel3.setForeground(Color.black);
    emailLabel3.setText(LOC.G("(if selected, settings is inherited)"));
    emailLabel3.setVisible(true);
    emailLabel3.setBounds(new Rectangle(114, 67, 183, 20));
    WebServerMode_checkbox.setBackground(Color.lightGray);
    WebServerMode_checkbox.setBounds(new Rectangle(20, 94, 559, 20));
    WebServerMode_checkbox.setText(LOC.G("Serve HTML 'index.html' file instead of directory listing. (Only if there is an index.html file.)"));
    WebServerMode_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    WebServerMode_checkbox.setOpaque(false);
    WebServerMode_checkbox.setRolloverEnabled(false);
    WebServerMode_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    WebServerMode_checkbox.setVisible(true);
    WebServerMode_checkbox.setToolTipText("");
    emailLabel4.setBounds(new Rectangle(114, 0, 183, 20));
    emailLabel4.setVisible(true);
    emailLabel4.setText(LOC.G("(if selected, settings is inherited)"));
    emailLabel4.setForeground(Color.black);
    emailLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel4.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel4.setFont(new java.awt.Font("Arial", 0, 12));
    i_disallow_listing_directories.setMinimumSize(new Dimension(30, 27));
    i_disallow_listing_directories.setPreferredSize(new Dimension(30, 27));
    i_disallow_listing_directories.setBounds(new Rectangle(0, 0, 110, 25));
    i_disallow_listing_directories.setToolTipText(LOC.G("Select a User to link to."));
    i_disallow_listing_directories.setActionCommand("disallow_listing_directories");
    DisallowListingDirectories_checkbox.setToolTipText("");
    DisallowListingDirectories_checkbox.setVisible(true);
    DisallowListingDirectories_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    DisallowListingDirectories_checkbox.setRolloverEnabled(false);
    DisallowListingDirectories_checkbox.setOpaque(false);
    DisallowListingDirectories_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    DisallowListingDirectories_checkbox.setText(LOC.G("Disallow directory listings (enable this if you only want index.html files served.)"));
    DisallowListingDirectories_checkbox.setBounds(new Rectangle(20, 26, 559, 20));
    DisallowListingDirectories_checkbox.setBackground(Color.lightGray);
    webinterfaceTemplate_label1.setBounds(new Rectangle(21, 183, 311, 16));
    webinterfaceTemplate_label1.setText(LOC.G("The file must be in the WebInterface folder, or a sub-directory of it."));
    webinterfaceTemplate_label1.setFont(new java.awt.Font("Arial", 0, 10));
    // Per the tooltip, leaving this blank selects the default template. The label below says the
    // file must sit in the WebInterface folder or a subfolder.
    webInterfaceTemplate_field.setToolTipText(LOC.G("Leave blank to use the default template."));
    webInterfaceTemplate_field.setBounds(new Rectangle(21, 158, 476, 22));
    pick_template_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pick_template_button_actionPerformed(e);
      }
    });
    pick_template_button.setText(LOC.G("Browse..."));
    pick_template_button.setFont(new java.awt.Font("Arial", 0, 10));
    pick_template_button.setBounds(new Rectangle(503, 153, 103, 30));
    pick_template_button.setRolloverEnabled(false);
    pick_template_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    pick_template_button.setVisible(true);
    pick_template_button.setToolTipText(LOC.G("Pick a file to be used for this users WebInterface."));
    pick_template_button.setAlignmentY((float) 0.0);
    webinterfaceTemplate_label.setFont(new java.awt.Font("Arial", 0, 12));
    webinterfaceTemplate_label.setText(LOC.G("WebInterface custom template file location: (This is an advanced setting, you don't want to change this.)"));
    webinterfaceTemplate_label.setBounds(new Rectangle(21, 136, 571, 16));
    WebServerSSI_checkbox.setToolTipText("");
    WebServerSSI_checkbox.setVisible(true);
    WebServerSSI_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    WebServerSSI_checkbox.setRolloverEnabled(false);
    WebServerSSI_checkbox.setOpaque(false);
    WebServerSSI_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    WebServerSSI_checkbox.setText(LOC.G("Enable ServerSideInclude (SSI) Example:<!--#include file=\"header.html\" -->"));
    WebServerSSI_checkbox.setBounds(new Rectangle(20, 117, 559, 20));
    WebServerSSI_checkbox.setBackground(Color.lightGray);
    temp_upload_ext_text.setBounds(new Rectangle(420, 251, 130, 20));
    temp_upload_ext_text.setVisible(true);
    // Per the tooltip, an upload in progress carries this extension until it completes.
    temp_upload_ext_text.setToolTipText(LOC.G("When an upload is in progress it will have this extension until its finished."));
    i_temp_upload_ext.setMinimumSize(new Dimension(30, 27));
    i_temp_upload_ext.setPreferredSize(new Dimension(30, 27));
    i_temp_upload_ext.setBounds(new Rectangle(3, 252, 110, 25));
    i_temp_upload_ext.setToolTipText(LOC.G("Select a User to link to."));
    i_temp_upload_ext.setActionCommand("owner_group_priv");
    default_user_group_permissions_label2.setFont(new java.awt.Font("Arial", 0, 12));
    default_user_group_permissions_label2.setHorizontalAlignment(SwingConstants.LEFT);
    default_user_group_permissions_label2.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_user_group_permissions_label2.setForeground(Color.black);
    default_user_group_permissions_label2.setText(LOC.G("File extention to add to uploads that are in progress:"));
    default_user_group_permissions_label2.setBounds(new Rectangle(124, 252, 303, 20));
    default_user_group_permissions_label2.setVisible(true);
    default_privs_command_label1.setFont(new java.awt.Font("Arial", 0, 12));
    default_privs_command_label1.setHorizontalAlignment(SwingConstants.LEFT);
    default_privs_command_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
    default_privs_command_label1.setForeground(Color.black);
    default_privs_command_label1.setText(LOC.G("Default folder privs :"));
    default_privs_command_label1.setBounds(new Rectangle(437, 199, 116, 20));
    default_privs_command_label1.setVisible(true);
    default_folder_privs_command_text.setBounds(new Rectangle(549, 199, 74, 20));
    default_folder_privs_command_text.setVisible(true);
    default_folder_privs_command_text.setToolTipText("Default permissions for uploaded folders.");
    user_count_label.setFont(new java.awt.Font("Arial", 0, 12));
    user_count_label.setMaximumSize(new Dimension(100, 16));
    user_count_label.setMinimumSize(new Dimension(100, 16));
    user_count_label.setPreferredSize(new Dimension(100, 16));
    user_count_label.setHorizontalAlignment(SwingConstants.CENTER);
    user_count_label.setHorizontalTextPosition(SwingConstants.CENTER);
    user_count_label.setText("Users");
    jPanel7.setPreferredSize(new Dimension(500, 60));
    jPanel7.setLayout(null);
    jPanel25.setLayout(null);
    jPanel25.setPreferredSize(new Dimension(70, 1));
    real_quota_c.setEnabled(false);
    real_quota_c.setFont(new java.awt.Font("Arial", 0, 12));
    real_quota_c.setOpaque(false);
    real_quota_c.setToolTipText("Quota is calculated from the actual size of the folder, and is not just adjusted based on contents transferred.");
    real_quota_c.setText("Real File Quota");
    real_quota_c.setBounds(new Rectangle(4, 353, 144, 20));
    expire_password_c.setBackground(Color.lightGray);
    expire_password_c.setBounds(new Rectangle(129, 345, 145, 20));
    expire_password_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        expire_password_c_actionPerformed(e);
      }
    });
    expire_password_c.setText("Expire Password?");
    expire_password_c.setFont(new java.awt.Font("Arial", 0, 12));
    expire_password_c.setOpaque(false);
    expire_password_c.setRolloverEnabled(false);
    expire_password_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_c.setVisible(true);
    expire_password_c.setToolTipText("Expire password after x days and requir changing it to continue using the account.");
    expire_password_c.setAlignmentY((float) 0.0);
    jLabel112.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel112.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel112.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel112.setForeground(Color.black);
    jLabel112.setBounds(new Rectangle(281, 345, 51, 20));
    jLabel112.setText("Days:");
    jLabel112.setVisible(true);
    expire_password_days_field.setBounds(new Rectangle(329, 345, 50, 20));
    // Same keyReleased timing as quota_field: the handler sees the text after each key, including
    // non-editing keys.
    expire_password_days_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        expire_password_days_field_keyReleased(e);
      }
    });
    expire_password_days_field.setFont(new java.awt.Font("Arial", 0, 12));
    expire_password_days_field.setVisible(true);
    expire_password_days_field.setToolTipText("After this many days the user will be forced to update their password.");
    i_expire_password.setActionCommand("max_logins_ip");
    i_expire_password.setToolTipText(LOC.G("Select a User to link to."));
    i_expire_password.setBounds(new Rectangle(13, 343, 110, 25));
    i_expire_password.setPreferredSize(new Dimension(30, 30));
    i_expire_password.setMinimumSize(new Dimension(30, 30));
    i_expire_password.setOpaque(false);
    expire_password_when_label.setFont(new java.awt.Font("Arial", 0, 12));
    expire_password_when_label.setHorizontalAlignment(SwingConstants.LEFT);
    expire_password_when_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_when_label.setForeground(Color.black);
    expire_password_when_label.setVisible(true);
    expire_password_label1.setVisible(true);
    expire_password_label1.setText("Password will expire on:");
    expire_password_label1.setBounds(new Rectangle(278, 369, 147, 16));
    expire_password_label1.setForeground(Color.black);
    expire_password_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_label1.setHorizontalAlignment(SwingConstants.LEFT);
    expire_password_label1.setFont(new java.awt.Font("Arial", 0, 12));
    jScrollPane7.setBounds(new Rectangle(17, 415, 610, 92));
    jLabel219.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel219.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel219.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel219.setForeground(Color.black);
    jLabel219.setBounds(new Rectangle(17, 396, 639, 16));
    jLabel219.setText("List of paths to trusted public SSH key files: (This user is allowed to login using the matching key to any of these.)");
    jLabel219.setVisible(true);
    // The comment is handed on when the field loses focus, not per keystroke. An edit reaches
    // comment_field_focusLost only once focus leaves the field.
    comment_field.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        comment_field_focusLost(e);
      }
    });
    jLabel220.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel220.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel220.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel220.setForeground(Color.black);
    jLabel220.setBounds(new Rectangle(220, 490, 224, 15));
    jLabel220.setText("Extend expiration if used every x days:");
    jLabel220.setVisible(true);
    account_expire_rolling_days_field.setBounds(new Rectangle(446, 485, 77, 20));
    account_expire_rolling_days_field.setFont(new java.awt.Font("Arial", 0, 12));
    account_expire_rolling_days_field.setVisible(true);
    account_expire_rolling_days_field.setToolTipText("Number of days the account must be used in before it expires.");
    reset_max_upload_amount_day_button.setAlignmentY((float) 0.0);
    reset_max_upload_amount_day_button.setToolTipText("Reset the current upload amount per day for this user.");
    reset_max_upload_amount_day_button.setVisible(true);
    reset_max_upload_amount_day_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_upload_amount_day_button.setRolloverEnabled(false);
    reset_max_upload_amount_day_button.setBounds(new Rectangle(499, 253, 86, 20));
    reset_max_upload_amount_day_button.setFont(new java.awt.Font("Arial", 0, 12));
    reset_max_upload_amount_day_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_upload_amount_day_button_actionPerformed(e);
      }
    });
    reset_max_upload_amount_day_button.setText(LOC.G("Reset"));
    max_upload_amount_day_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_upload_amount_day_field.setVisible(true);
    max_upload_amount_day_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_upload_amount_day_field.setBounds(new Rectangle(317, 255, 89, 20));
    jLabel113.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel113.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel113.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel113.setForeground(Color.black);
    jLabel113.setBounds(new Rectangle(117, 225, 208, 19));
    jLabel113.setText("Max Upload Amount Per Session");
    jLabel113.setVisible(true);
    jLabel2110.setVisible(true);
    jLabel2110.setText(LOC.G("(in K, 0=infinite)"));
    jLabel2110.setBounds(new Rectangle(409, 255, 120, 15));
    jLabel2110.setForeground(Color.black);
    jLabel2110.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel2110.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2110.setFont(new java.awt.Font("Arial", 0, 12));
    max_upload_amount_field.setBounds(new Rectangle(317, 226, 89, 20));
    max_upload_amount_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_upload_amount_field.setVisible(true);
    max_upload_amount_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    jLabel221.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel221.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel221.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel221.setForeground(Color.black);
    jLabel221.setBounds(new Rectangle(409, 226, 120, 15));
    jLabel221.setText(LOC.G("(in K, 0=infinite)"));
    jLabel221.setVisible(true);
    i_max_upload_amount.setActionCommand("max_upload_amount");
    i_max_upload_amount.setToolTipText(LOC.G("Select a User to link to."));
    i_max_upload_amount.setBounds(new Rectangle(3, 225, 110, 25));
    i_max_upload_amount.setPreferredSize(new Dimension(30, 27));
    i_max_upload_amount.setMinimumSize(new Dimension(30, 27));
    jLabel114.setVisible(true);
    jLabel114.setText("Max Upload Amount Per Day");
    jLabel114.setBounds(new Rectangle(117, 254, 211, 19));
    jLabel114.setForeground(Color.black);
    jLabel114.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel114.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel114.setFont(new java.awt.Font("Arial", 0, 12));
    i_max_upload_amount_day.setToolTipText("Select a User to link to.");
    i_max_upload_amount_day.setActionCommand("max_upload_amount_day");
    i_max_upload_amount_day.setBounds(new Rectangle(3, 254, 110, 25));
    jLabel2111.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel2111.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2111.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel2111.setForeground(Color.black);
    jLabel2111.setBounds(new Rectangle(408, 283, 120, 15));
    jLabel2111.setText(LOC.G("(in K, 0=infinite)"));
    jLabel2111.setVisible(true);
    jLabel115.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel115.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel115.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel115.setForeground(Color.black);
    jLabel115.setBounds(new Rectangle(116, 281, 203, 19));
    jLabel115.setText("Max Upload Amount Per Month");
    jLabel115.setVisible(true);
    max_upload_amount_month_field.setBounds(new Rectangle(316, 282, 89, 20));
    max_upload_amount_month_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_upload_amount_month_field.setVisible(true);
    max_upload_amount_month_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    reset_max_upload_amount_month_button.setAlignmentY((float) 0.0);
    reset_max_upload_amount_month_button.setToolTipText("Reset the current upload amount per month for this user.");
    reset_max_upload_amount_month_button.setVisible(true);
    reset_max_upload_amount_month_button.setHorizontalTextPosition(SwingConstants.LEFT);
    reset_max_upload_amount_month_button.setRolloverEnabled(false);
    reset_max_upload_amount_month_button.setBounds(new Rectangle(498, 278, 86, 20));
    reset_max_upload_amount_month_button.setFont(new java.awt.Font("Arial", 0, 12));
    reset_max_upload_amount_month_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_max_upload_amount_month_button_actionPerformed(e);
      }
    });
    reset_max_upload_amount_month_button.setText(LOC.G("Reset"));
    i_max_upload_amount_month.setToolTipText(LOC.G("Select a User to link to."));
    i_max_upload_amount_month.setActionCommand("max_upload_amount_month");
    i_max_upload_amount_month.setBounds(new Rectangle(2, 281, 110, 25));
    i_max_upload_amount_month.setPreferredSize(new Dimension(30, 27));
    i_max_upload_amount_month.setMinimumSize(new Dimension(30, 27));
    jLabel222.setVisible(true);
    jLabel222.setText(LOC.G("(in K, 0=infinite)"));
    jLabel222.setBounds(new Rectangle(409, 200, 120, 15));
    jLabel222.setForeground(Color.black);
    jLabel222.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel222.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel222.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel116.setVisible(true);
    jLabel116.setText("Max Upload Individual File Size");
    jLabel116.setBounds(new Rectangle(117, 199, 208, 19));
    jLabel116.setForeground(Color.black);
    jLabel116.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel116.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel116.setFont(new java.awt.Font("Arial", 0, 12));
    i_max_upload_size.setMinimumSize(new Dimension(30, 27));
    i_max_upload_size.setPreferredSize(new Dimension(30, 27));
    i_max_upload_size.setBounds(new Rectangle(3, 199, 110, 25));
    i_max_upload_size.setToolTipText(LOC.G("Select a User to link to."));
    i_max_upload_size.setActionCommand("max_upload_amount");
    max_upload_size_field.setToolTipText(LOC.G("In Kilobytes.  Zero means infinite."));
    max_upload_size_field.setVisible(true);
    max_upload_size_field.setFont(new java.awt.Font("Arial", 0, 12));
    max_upload_size_field.setBounds(new Rectangle(317, 200, 89, 20));
    jScrollPane8.setBounds(new Rectangle(124, 291, 211, 59));
    i_file_filter.setActionCommand("owner_group_priv");
    i_file_filter.setToolTipText(LOC.G("Select a User to link to."));
    i_file_filter.setBounds(new Rectangle(3, 290, 110, 25));
    i_file_filter.setPreferredSize(new Dimension(30, 27));
    i_file_filter.setMinimumSize(new Dimension(30, 27));
    addFilenameFilterButton.setBounds(new Rectangle(338, 291, 102, 22));
    addFilenameFilterButton.setOpaque(false);
    addFilenameFilterButton.setToolTipText("Add a new filename filter.  (Helps you fill out the proper format for a filter.)");
    addFilenameFilterButton.setText("Add");
    addFilenameFilterButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addFilenameFilterButton_actionPerformed(e);
      }
    });
    i_hours_of_day.setOpaque(false);
    i_hours_of_day.setMinimumSize(new Dimension(30, 30));
    i_hours_of_day.setPreferredSize(new Dimension(30, 30));
    i_hours_of_day.setBounds(new Rectangle(13, 118, 110, 25));
    i_hours_of_day.setActionCommand("max_logins");
    i_hours_of_day.setToolTipText(LOC.G("Select a User to link to."));
    jLabel30.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel30.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel30.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel30.setForeground(Color.black);
    jLabel30.setBounds(new Rectangle(128, 122, 227, 17));
    jLabel30.setText("Hours of the day a user may connect:");
    jLabel30.setVisible(true);
    hours_of_day_text.setBounds(new Rectangle(340, 120, 190, 20));
    hours_of_day_text.setFont(new java.awt.Font("Arial", 0, 12));
    hours_of_day_text.setVisible(true);
    // Hours are numbers 0 to 23 separated by commas, for example "9,10,11,12" for late morning
    // only.
    hours_of_day_text.setToolTipText("Separate multiple with a comma.  Hours are 0 - 23.");
    jLabel31.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel31.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel31.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel31.setForeground(Color.black);
    jLabel31.setBounds(new Rectangle(532, 120, 163, 20));
    jLabel31.setText("(24 hours, 0,1,2,3..,23)");
    jLabel31.setVisible(true);
    i_allowed_protocols.setOpaque(false);
    i_allowed_protocols.setMinimumSize(new Dimension(30, 30));
    i_allowed_protocols.setPreferredSize(new Dimension(30, 30));
    i_allowed_protocols.setBounds(new Rectangle(13, 238, 110, 25));
    i_allowed_protocols.setActionCommand("day_of_week_allow");
    i_allowed_protocols.setToolTipText(LOC.G("Select a User to link to."));
    jLabel223.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel223.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel223.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel223.setForeground(Color.black);
    jLabel223.setBounds(new Rectangle(130, 238, 210, 16));
    jLabel223.setText("Protocols this user can connect with:");
    jLabel223.setVisible(true);
    allowed_protocols_sftp_cb.setBackground(Color.lightGray);
    allowed_protocols_sftp_cb.setBounds(new Rectangle(281, 250, 82, 20));
    allowed_protocols_sftp_cb.setText("SFTP");
    allowed_protocols_sftp_cb.setFont(new java.awt.Font("Arial", 0, 12));
    allowed_protocols_sftp_cb.setOpaque(false);
    allowed_protocols_sftp_cb.setRolloverEnabled(false);
    allowed_protocols_sftp_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_sftp_cb.setVisible(true);
    allowed_protocols_sftp_cb.setAlignmentY((float) 0.0);
    allowed_protocols_ftps_cb.setBackground(Color.lightGray);
    allowed_protocols_ftps_cb.setBounds(new Rectangle(208, 250, 82, 20));
    allowed_protocols_ftps_cb.setText("FTPS");
    allowed_protocols_ftps_cb.setFont(new java.awt.Font("Arial", 0, 12));
    allowed_protocols_ftps_cb.setOpaque(false);
    allowed_protocols_ftps_cb.setRolloverEnabled(false);
    allowed_protocols_ftps_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_ftps_cb.setVisible(true);
    allowed_protocols_ftps_cb.setAlignmentY((float) 0.0);
    allowed_protocols_ftp_cb.setBackground(Color.lightGray);
    allowed_protocols_ftp_cb.setBounds(new Rectangle(145, 250, 60, 20));
    allowed_protocols_ftp_cb.setText("FTP");
    allowed_protocols_ftp_cb.setFont(new java.awt.Font("Arial", 0, 12));
    allowed_protocols_ftp_cb.setOpaque(false);
    allowed_protocols_ftp_cb.setRolloverEnabled(false);
    allowed_protocols_ftp_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_ftp_cb.setVisible(true);
    allowed_protocols_ftp_cb.setAlignmentY((float) 0.0);
    allowed_protocols_webdav_cb.setAlignmentY((float) 0.0);
    allowed_protocols_webdav_cb.setVisible(true);
    allowed_protocols_webdav_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_webdav_cb.setRolloverEnabled(false);
    allowed_protocols_webdav_cb.setOpaque(false);
    allowed_protocols_webdav_cb.setFont(new java.awt.Font("Arial", 0, 12));
    allowed_protocols_webdav_cb.setText("WebDAV");
    allowed_protocols_webdav_cb.setBounds(new Rectangle(511, 250, 85, 20));
    allowed_protocols_webdav_cb.setBackground(Color.lightGray);
    allowed_protocols_http_cb.setAlignmentY((float) 0.0);
    allowed_protocols_http_cb.setVisible(true);
    allowed_protocols_http_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_http_cb.setRolloverEnabled(false);
    allowed_protocols_http_cb.setOpaque(false);
    allowed_protocols_http_cb.setFont(new java.awt.Font("Arial", 0, 12));
    allowed_protocols_http_cb.setText("HTTP");
    allowed_protocols_http_cb.setBounds(new Rectangle(353, 250, 82, 20));
    allowed_protocols_http_cb.setBackground(Color.lightGray);
    allowed_protocols_https_cb.setBackground(Color.lightGray);
    allowed_protocols_https_cb.setBounds(new Rectangle(430, 250, 82, 20));
    allowed_protocols_https_cb.setText("HTTPS");
    allowed_protocols_https_cb.setFont(new java.awt.Font("Arial", 0, 12));
    allowed_protocols_https_cb.setOpaque(false);
    allowed_protocols_https_cb.setRolloverEnabled(false);
    allowed_protocols_https_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
    allowed_protocols_https_cb.setVisible(true);
    allowed_protocols_https_cb.setAlignmentY((float) 0.0);
    webinterfaceTemplate_label6.setBounds(new Rectangle(21, 95, 201, 16));
    webinterfaceTemplate_label6.setText("WebInterface Cut/Copy/Paste Form:");
    webinterfaceTemplate_label6.setFont(new java.awt.Font("Arial", 0, 12));
    pasteForm.setActionCommand("webInterfaceTemplate");
    pasteForm.setToolTipText("This form is displayed after performing a copy/paste, or cut/paste action with the files in the WebInterface.");
    pasteForm.setBounds(new Rectangle(227, 89, 190, 30));
    pasteForm.setPreferredSize(new Dimension(90, 30));
    pasteForm.setMinimumSize(new Dimension(90, 30));
    pasteForm.setOpaque(false);
    jPanel29.setMinimumSize(new Dimension(162, 50));
    jPanel29.setPreferredSize(new Dimension(200, 50));
    // Starts disabled.
    generate_random_password.setEnabled(false);
    generate_random_password.setFont(new java.awt.Font("Arial", 0, 12));
    generate_random_password.setSize(new Dimension(2100, 32));
    generate_random_password.setPreferredSize(new Dimension(210, 32));
    generate_random_password.setText("Generate Random Password");
    generate_random_password.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        generate_random_password_actionPerformed(e);
      }
    });
    jPanel30.setPreferredSize(new Dimension(250, 70));
    jPanel31.setLayout(null);
    // jPanel31 has a null layout, so its preferred size is not computed from its children. This
    // explicit 700 × 650 is what gives jScrollPane9 its scroll range, and a control placed below y
    // 650 cannot be scrolled into view.
    jPanel31.setPreferredSize(new Dimension(700, 650));
    i_needClientAuth.setOpaque(false);
    i_needClientAuth.setMinimumSize(new Dimension(30, 30));
    i_needClientAuth.setPreferredSize(new Dimension(30, 30));
    i_needClientAuth.setBounds(new Rectangle(15, 520, 110, 25));
    i_needClientAuth.setActionCommand("require_encryption");
    i_needClientAuth.setToolTipText(LOC.G("Select a User to link to."));
    ssh_public_keys_field.setToolTipText("The path to the key file itself, not just its enclosing folder.");
    keystorepwLabel.setBounds(new Rectangle(146, 544, 122, 22));
    keystorepwLabel.setVisible(true);
    keystorepwLabel.setText("Keystore Password :");
    keystorepwLabel.setFont(new java.awt.Font("Arial", 0, 12));
    keystorepwLabel.setForeground(Color.black);
    test_cert_button.setBounds(new Rectangle(423, 542, 132, 30));
    test_cert_button.setOpaque(false);
    test_cert_button.setAlignmentY((float) 0.0);
    test_cert_button.setToolTipText(LOC.G("Test the current certificate to verify the passwords are correct."));
    test_cert_button.setVisible(true);
    test_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    test_cert_button.setRolloverEnabled(false);
    test_cert_button.setFont(new java.awt.Font("Arial", 0, 12));
    test_cert_button.setText(LOC.G("Test Certificate"));
    test_cert_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The listener ignores the event and calls testSelectedCert directly.
        testSelectedCert();
      }
    });
    needClientAuth_checkbox.setAlignmentY((float) 0.0);
    needClientAuth_checkbox.setToolTipText("This is an advanced security option...clients will not be able to connect unless configured correctly.");
    needClientAuth_checkbox.setVisible(true);
    needClientAuth_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    needClientAuth_checkbox.setRolloverEnabled(false);
    needClientAuth_checkbox.setOpaque(false);
    needClientAuth_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
    needClientAuth_checkbox.setBounds(new Rectangle(265, 595, 199, 20));
    needClientAuth_checkbox.setText("Require valid client certificate.");
    needClientAuth_checkbox.setBackground(Color.lightGray);
    keypw_field.setBounds(new Rectangle(265, 570, 157, 20));
    keypw_field.setToolTipText(LOC.G("The 'keypw' for the certificate."));
    keypw_field.setVisible(true);
    keystorepw_field.setBounds(new Rectangle(265, 544, 157, 20));
    keystorepw_field.setToolTipText(LOC.G("The 'keystorepw' for the certificate."));
    keystorepw_field.setVisible(true);
    cert_path_field.setBounds(new Rectangle(265, 522, 157, 20));
    cert_path_field.setToolTipText(LOC.G("Location of the current SSL certificate being used."));
    cert_path_field.setVisible(true);
    jLabel85.setBounds(new Rectangle(146, 522, 121, 22));
    jLabel85.setVisible(true);
    jLabel85.setText("Keystore Location:");
    jLabel85.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel85.setForeground(Color.black);
    pick_cert_button.setBounds(new Rectangle(423, 515, 132, 30));
    pick_cert_button.setOpaque(false);
    pick_cert_button.setAlignmentY((float) 0.0);
    pick_cert_button.setToolTipText(LOC.G("Pick a certificate to be used for SSL connections."));
    pick_cert_button.setVisible(true);
    pick_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    pick_cert_button.setRolloverEnabled(false);
    pick_cert_button.setFont(new java.awt.Font("Arial", 0, 12));
    pick_cert_button.setText("Browse...");
    pick_cert_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pick_cert_buttonActionPerformed(e);
      }
    });
    keypwLabel.setBounds(new Rectangle(146, 567, 88, 22));
    keypwLabel.setVisible(true);
    keypwLabel.setText(LOC.G("Key Password :"));
    keypwLabel.setFont(new java.awt.Font("Arial", 0, 12));
    keypwLabel.setForeground(Color.black);
    emailLabel5.setBounds(new Rectangle(7, 21, 100, 20));
    emailLabel5.setVisible(true);
    emailLabel5.setText("First Name:");
    emailLabel5.setForeground(Color.black);
    emailLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel5.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel5.setFont(new java.awt.Font("Arial", 0, 12));
    first_name_field.setBounds(new Rectangle(104, 21, 244, 20));
    first_name_field.setFont(new java.awt.Font("Arial", 0, 12));
    emailLabel6.setFont(new java.awt.Font("Arial", 0, 12));
    emailLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    emailLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
    emailLabel6.setForeground(Color.black);
    emailLabel6.setText("Last Name:");
    emailLabel6.setVisible(true);
    emailLabel6.setBounds(new Rectangle(6, 43, 100, 20));
    last_name_field.setFont(new java.awt.Font("Arial", 0, 12));
    last_name_field.setBounds(new Rectangle(104, 43, 244, 20));
    tunnelPanel.setLayout(null);
    jScrollPane10.setBounds(new Rectangle(3, 48, 290, 206));
    jScrollPane11.setBounds(new Rectangle(305, 48, 290, 206));
    // serverTunnels is listed on the left (x 3) and userTunnels on the right (x 305), with "Add
    // ->" and "<- Remove" above the gap between them.
    addTunnel.setBounds(new Rectangle(178, 11, 115, 31));
    addTunnel.setText("Add ->");
    addTunnel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addTunnel_actionPerformed(e);
      }
    });
    removeTunnel.setText("<- Remove");
    removeTunnel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeTunnel_actionPerformed(e);
      }
    });
    removeTunnel.setBounds(new Rectangle(306, 11, 115, 31));
    i_tunnels.setMinimumSize(new Dimension(30, 27));
    i_tunnels.setPreferredSize(new Dimension(30, 27));
    i_tunnels.setBounds(new Rectangle(4, 12, 138, 25));
    i_tunnels.setActionCommand("tunnels");
    i_tunnels.setToolTipText(LOC.G("Select a User to link to."));
    add_folder_button.setEnabled(false);
    add_folder_button.setPreferredSize(new Dimension(25, 29));
    add_folder_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_folder_button_actionPerformed(e);
      }
    });
    jPanel8.add(jPanel15, java.awt.BorderLayout.CENTER);
    jPanel15.add(account_enabled_checkbox, null);
    jPanel15.add(jPanel29, null);
    jPanel15.add(jPanel30, null);
    jPanel30.add(auto_set_pass, null);
    jPanel30.add(generate_random_password, null);
    jPanel29.add(username_label, null);
    jPanel29.add(username_field, null);
    jPanel29.add(password_label, null);
    jPanel29.add(password_field, null);
    jPanel10.add(vfs_dir_cb_panel, java.awt.BorderLayout.EAST);
    vfs_dir_cb_panel.add(reset_privs, null);
    vfs_dir_cb_panel.add(read_c, null);
    vfs_dir_cb_panel.add(write_c, null);
    vfs_dir_cb_panel.add(view_c, null);
    vfs_dir_cb_panel.add(delete_c, null);
    vfs_dir_cb_panel.add(rmd_c, null);
    vfs_dir_cb_panel.add(mkd_c, null);
    vfs_dir_cb_panel.add(rename_c, null);
    vfs_dir_cb_panel.add(resume_c, null);
    vfs_dir_cb_panel.add(invisible_c, null);
    vfs_dir_cb_panel.add(encode_c, null);
    vfs_dir_cb_panel.add(bypass_q_c, null);
    vfs_dir_cb_panel.add(ratio_c, null);
    vfs_dir_cb_panel.add(quota_label, null);
    vfs_dir_cb_panel.add(quota_field, null);
    vfs_dir_cb_panel.add(comment_label, null);
    vfs_dir_cb_panel.add(comment_field_pane, null);
    vfs_dir_cb_panel.add(real_quota_c, null);
    // TOP and BOTTOM slots match the vertical orientation set on this split pane.
    linked_VFS_split_pane.add(virtual_tree_pane, javax.swing.JSplitPane.TOP);
    linked_VFS_split_pane.add(link_vfs_panel, javax.swing.JSplitPane.BOTTOM);
    link_vfs_panel.add(jPanel16, java.awt.BorderLayout.CENTER);
    jPanel16.add(jPanel19, java.awt.BorderLayout.CENTER);
    comment_field_pane.getViewport().add(comment_field, null);
    jPanel10.add(dir_split, java.awt.BorderLayout.CENTER);
    jPanel14.add(vfs_label, java.awt.BorderLayout.CENTER);
    jPanel14.add(virtual_path, java.awt.BorderLayout.SOUTH);
    jPanel14.add(i_dir, java.awt.BorderLayout.NORTH);
    // The server's files go on the left of dir_split and the user's VFS (added below) on the
    // right.
    dir_split.add(server_files_panel, javax.swing.JSplitPane.LEFT);
    user_files_panel.add(vfs_button_panel, java.awt.BorderLayout.WEST);
    jPanel10.add(jPanel8, java.awt.BorderLayout.NORTH);
    vfs_button_panel.add(add_remote_button, null);
    vfs_button_panel.add(add_subdir_button, null);
    vfs_button_panel.add(properties_button, null);
    vfs_button_panel.add(hide_button, null);
    user_files_panel.add(jPanel14, java.awt.BorderLayout.NORTH);
    user_files_panel.add(vfs_inherit_label, java.awt.BorderLayout.SOUTH);
    user_files_panel.add(linked_VFS_split_pane, java.awt.BorderLayout.CENTER);
    virtual_tree_pane.getViewport().add(virtual_tree);
    jPanel12.add(local_label, java.awt.BorderLayout.NORTH);
    jPanel12.add(local_path, java.awt.BorderLayout.CENTER);
    jPanel12.add(add_folder_button, java.awt.BorderLayout.EAST);
    dir_split.add(user_files_panel, javax.swing.JSplitPane.RIGHT);
    server_files_panel.add(local_tree_pane, java.awt.BorderLayout.CENTER);
    server_files_panel.add(jPanel12, java.awt.BorderLayout.NORTH);
    local_tree_pane.getViewport().add(local_tree);
    jPanel22.add(event_add_button, null);
    jPanel22.add(event_link_button, null);
    jPanel22.add(event_import_button, null);
    jPanel22.add(event_copy_button, null);
    jPanel22.add(event_rename_button, null);
    jPanel22.add(event_remove_button, null);
    jSplitPane3.add(events_panel_pane_panel, javax.swing.JSplitPane.RIGHT);
    events_panel_pane_panel.add(events_panel_pane);
    events_panel_pane.getViewport().add(events_panel);
    jPanel21.add(event_list_pane, java.awt.BorderLayout.CENTER);
    jPanel21.add(jPanel22, java.awt.BorderLayout.NORTH);
    event_list_pane.getViewport().add(event_list);
    jSplitPane3.add(jPanel21, javax.swing.JSplitPane.LEFT);
    event_email_panel.add(email_from_data, null);
    event_email_panel.add(email_subject_data, null);
    event_email_panel.add(emailSubjectLabel, null);
    event_email_panel.add(emailBccLabel, null);
    event_email_panel.add(email_bcc_data, null);
    event_email_panel.add(email_cc_data, null);
    event_email_panel.add(emailCCLabel, null);
    event_email_panel.add(emailToLabel, null);
    event_email_panel.add(emailFromLabel, null);
    event_email_panel.add(email_to_data, null);
    event_email_panel.add(jPanel27, null);
    jPanel26.add(test_email_button, null);
    jPanel27.add(jPanel3, java.awt.BorderLayout.NORTH);
    apply_button_panel.add(event_apply_button, java.awt.BorderLayout.EAST);
    jPanel27.add(email_body_pane, java.awt.BorderLayout.CENTER);
    email_body_pane.getViewport().add(email_body_data, null);
    jPanel27.add(jPanel26, java.awt.BorderLayout.SOUTH);
    Events.add(jPanel20, java.awt.BorderLayout.NORTH);
    jPanel20.add(email_field, null);
    jPanel20.add(i_events, null);
    jPanel20.add(emailLabel1, null);
    jPanel20.add(emailLabel, null);
    jPanel20.add(emailLabel2, null);
    Events.add(jSplitPane3, java.awt.BorderLayout.CENTER);
    Admin_Settings.add(i_site, java.awt.BorderLayout.NORTH);
    Admin_Settings.add(jPanel18, java.awt.BorderLayout.CENTER);
    jPanel18.add(jLabel36, null);
    Admin_Settings.add(jPanel17, java.awt.BorderLayout.WEST);
    jPanel17.add(jLabel35, null);
    // One group for the four protocol radios, so choosing one clears the other three.
    remote_protocol.add(remote_FTP_radio);
    remote_protocol.add(remote_FILE_radio);
    remote_protocol.add(remote_FTPS_radio);
    remote_protocol.add(remote_SFTP_radio);
    local_tree_pane.getViewport().add(local_tree);
    jPanel2.add(tree_pane, java.awt.BorderLayout.CENTER);
    jPanel2.add(add_copy_remove_user_panel, java.awt.BorderLayout.NORTH);
    jPanel2.add(user_count_panel, java.awt.BorderLayout.SOUTH);
    user_count_panel.add(user_count_label, null);
    add_copy_remove_user_panel.add(add_button, null);
    add_copy_remove_user_panel.add(add_group_button, null);
    add_copy_remove_user_panel.add(copy_button, null);
    add_copy_remove_user_panel.add(remove_button, null);
    tree_pane.getViewport().add(tree);
    main_split.add(main_tabs, javax.swing.JSplitPane.RIGHT);
    remote_panel.setBounds(new Rectangle(10, 10, 640, 160));
    remote_panel.setLayout(null);
    remote_user_label.setVisible(true);
    remote_user_label.setText(LOC.G("Username:"));
    remote_user_label.setForeground(Color.black);
    remote_user_label.setHorizontalAlignment(SwingConstants.LEFT);
    remote_user_label.setFont(new java.awt.Font("Arial", 0, 12));
    remote_pass_label.setVisible(true);
    remote_pass_label.setText(LOC.G("Password"));
    remote_pass_label.setForeground(Color.black);
    remote_pass_label.setHorizontalAlignment(SwingConstants.LEFT);
    remote_pass_label.setFont(new java.awt.Font("Arial", 0, 12));
    jLabel40.setVisible(true);
    jLabel40.setText(LOC.G("Path:"));
    jLabel40.setForeground(Color.black);
    jLabel40.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel40.setFont(new java.awt.Font("Arial", 0, 12));
    remote_save_button.setAlignmentY((float) 0.0);
    remote_save_button.setToolTipText(LOC.G("Save changes."));
    remote_save_button.setVisible(true);
    remote_save_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    remote_save_button.setRolloverEnabled(false);
    remote_save_button.setFont(new java.awt.Font("Arial", 0, 12));
    remote_save_button.setText(LOC.G("Save"));
    remote_cancel_button.setAlignmentY((float) 0.0);
    remote_cancel_button.setToolTipText(LOC.G("Abort, losing all changes made."));
    remote_cancel_button.setVisible(true);
    remote_cancel_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    remote_cancel_button.setRolloverEnabled(false);
    remote_cancel_button.setFont(new java.awt.Font("Arial", 0, 12));
    remote_cancel_button.setText(LOC.G("Cancel"));
    remote_user_field.setVisible(true);
    remote_user_field.setToolTipText(LOC.G("Login info for remote server."));
    remote_user_field.setFont(new java.awt.Font("Arial", 0, 12));
    remote_pass_field.setVisible(true);
    remote_pass_field.setToolTipText(LOC.G("Login info for remote server."));
    remote_pass_field.setFont(new java.awt.Font("Arial", 0, 12));
    remote_dir_field.setVisible(true);
    remote_dir_field.setToolTipText(LOC.G("Directory info for item."));
    remote_dir_field.setFont(new java.awt.Font("Arial", 0, 12));
    setLocation(new Point(5, 40));
    setTitle(LOC.G("User Manager"));
    // remote_panel has a null layout, so the bounds set earlier place its children in rows. The
    // radios are at y 6, name at 30, URL at 59, user and password at 88, path at 115, and save and
    // cancel at 143, all within its 640 × 160 area.
    remote_panel.add(remote_FILE_radio, null);
    remote_panel.add(remote_FTP_radio, null);
    remote_panel.add(remote_FTPS_radio, null);
    remote_panel.add(remote_SFTP_radio, null);
    remote_panel.add(remote_save_button);
    remote_panel.add(remote_dir_field, null);
    remote_panel.add(remote_user_label);
    remote_panel.add(remote_user_field, null);
    remote_panel.add(remote_pass_label);
    remote_panel.add(remote_pass_field, null);
    remote_panel.add(jLabel28, null);
    remote_panel.add(remote_url_field, null);
    remote_panel.add(remote_cancel_button);
    remote_panel.add(jLabel40, null);
    remote_panel.add(filename_label, null);
    remote_panel.add(remote_file_name_field, null);
    remote_save_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_save_buttonActionPerformed(e);
      }
    });
    remote_cancel_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remote_cancel_buttonActionPerformed(e);
      }
    });
    setSize(new Dimension(994, 782));
    add_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_buttonActionPerformed(e);
      }
    });
    copy_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        copy_buttonActionPerformed(e);
      }
    });
    // An editable JComboBox fires an action with command "comboBoxEdited" when Enter is pressed in
    // its editor, and "comboBoxChanged" when the selection changes. A single Enter that also
    // changes the selection can deliver both to this listener.
    local_path.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        local_pathActionPerformed(e);
      }
    });
    virtual_path.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        virtual_pathActionPerformed(e);
      }
    });
    add_remote_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_remote_buttonActionPerformed(e);
      }
    });
    add_subdir_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_subdir_buttonActionPerformed(e);
      }
    });
    reset_privs.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_privsActionPerformed(e);
      }
    });
    read_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        read_cActionPerformed(e);
      }
    });
    write_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        write_cActionPerformed(e);
      }
    });
    delete_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        delete_cActionPerformed(e);
      }
    });
    view_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        view_cActionPerformed(e);
      }
    });
    resume_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        resume_cActionPerformed(e);
      }
    });
    rename_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        rename_cActionPerformed(e);
      }
    });
    mkd_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mkd_cActionPerformed(e);
      }
    });
    rmd_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        rmd_cActionPerformed(e);
      }
    });
    ratio_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ratio_cActionPerformed(e);
      }
    });
    real_quota_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        real_quota_cActionPerformed(e);
      }
    });
    invisible_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        invisible_cActionPerformed(e);
      }
    });
    // keyReleased fires after the typed character is already in the document, so the handler sees
    // the updated text. It also fires for keys that change nothing, such as arrows.
    quota_field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        quota_field_keyReleased(e);
      }
    });
    reset_perm_ratio_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset_perm_ratio_buttonActionPerformed(e);
      }
    });
    add_ip_restriction_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_ip_restriction_buttonActionPerformed(e);
      }
    });
    add_group_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        add_group_buttonActionPerformed(e);
      }
    });
    // Window close requests go to this_windowClosing.
    this.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });
    edit_ip_restriction_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        edit_ip_restriction_buttonActionPerformed(e);
      }
    });
    remove_ip_restriction_button.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove_ip_restriction_buttonActionPerformed(e);
      }
    });
    bypass_q_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        bypass_q_cActionPerformed(e);
      }
    });
    encode_c.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        encode_cActionPerformed(e);
      }
    });
    // Clicks on the Password label itself, not on the field, reach password_label_mouseClicked.
    password_label.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        password_label_mouseClicked(e);
      }
    });
    // event_list displays event_list_model, so entries are changed through the model rather than
    // the list.
    event_list.setModel(event_list_model);
    main_split.add(jPanel2, javax.swing.JSplitPane.LEFT);
    // The divider 120 pixels from the left leaves the user tree a narrow column; main_tabs takes
    // the rest.
    main_split.setDividerLocation(120);
    dir_split.setDividerLocation(100);
    Setup.add(jPanel10, null);
    getContentPane().add(main_split, java.awt.BorderLayout.CENTER);
    getContentPane().add(main_split);
    // apply_button sits at the east end of jPanel1, which is docked along the window's bottom
    // edge.
    jPanel1.add(apply_button, java.awt.BorderLayout.EAST);
    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
    More_Settings.add(i_speed_limit_upload, null);
    More_Settings.add(i_max_idle_time, null);
    More_Settings.add(i_speed_limit_download, null);
    More_Settings.add(i_min_download_speed, null);
    More_Settings.add(i_ratio, null);
    More_Settings.add(i_max_login_time, null);
    More_Settings.add(max_login_time_field);
    More_Settings.add(jLabel4);
    More_Settings.add(jLabel7);
    More_Settings.add(speed_limit_upload_field);
    More_Settings.add(jLabel8);
    More_Settings.add(jLabel9);
    More_Settings.add(jLabel10);
    More_Settings.add(speed_limit_download_field);
    More_Settings.add(jLabel49);
    More_Settings.add(jLabel48);
    More_Settings.add(min_download_speed_field);
    More_Settings.add(jLabel15);
    More_Settings.add(ratio_field);
    More_Settings.add(jLabel6);
    More_Settings.add(jLabel5);
    More_Settings.add(max_idle_time_field);
    More_Settings.add(jLabel17);
    More_Settings.add(reset_perm_ratio_button);
    More_Settings.add(jLabel16);
    More_Settings.add(jLabel11);
    More_Settings.add(bytes_up_label);
    More_Settings.add(bytes_down_label);
    More_Settings.add(ratio_field_permanent);
    Misc.add(i_welcome_message, null);
    Misc.add(i_macb_on, null);
    Misc.add(macb_on_checkbox, null);
    Misc.add(welcome_message_scroll_pane, null);
    welcome_message_scroll_pane.getViewport().add(welcome_message_field, null);
    Misc.add(jLabel13, null);
    Misc.add(root_dir_field, null);
    Misc.add(jLabel45, null);
    Misc.add(macb_always_d_checkbox, null);
    Misc.add(macb_always_checkbox, null);
    Misc.add(pick_sound_button, null);
    Misc.add(char_encoding, null);
    Misc.add(i_char_encoding, null);
    Misc.add(jLabel83, null);
    Misc.add(i_owner_group_priv, null);
    Misc.add(default_user_group_permissions_label, null);
    Misc.add(default_owner_command_label, null);
    Misc.add(default_owner_command_text, null);
    Misc.add(default_group_command_label, null);
    Misc.add(default_group_command_text, null);
    Misc.add(default_privs_command_text, null);
    Misc.add(default_privs_command_label, null);
    Misc.add(default_privs_command_label1, null);
    Misc.add(default_folder_privs_command_text, null);
    Misc.add(setup_default_osx_user_stuff_button, null);
    Misc.add(timezone_offset_text, null);
    Misc.add(i_timezone_offset, null);
    Misc.add(default_user_group_permissions_label1, null);
    Misc.add(temp_upload_ext_text, null);
    Misc.add(i_temp_upload_ext, null);
    Misc.add(default_user_group_permissions_label2, null);
    Misc.add(jScrollPane8, null);
    Misc.add(i_file_filter, null);
    // Tab positions follow the order of the main_tabs.add calls below, so any selection by index
    // depends on that order.
    main_tabs.setTabPlacement(JTabbedPane.TOP);
    main_tabs.setFont(new java.awt.Font("Arial", 0, 12));
    main_tabs.add(Setup, LOC.G("Setup"));
    main_tabs.add(More_Settings, LOC.G("More Settings"));
    main_tabs.add(Login_Restrictions, LOC.G("Restrictions"));
    main_tabs.add(Admin_Settings, LOC.G("Admin"));
    main_tabs.add(Events, LOC.G("Events (Emails/Plugins)"));
    main_tabs.add(WebInterface, LOC.G("WebInterface"));
    main_tabs.add(Misc, LOC.G("Misc"));
    main_tabs.add(tunnelPanel, "Tunnels");
    main_tabs.add(notes_panel, LOC.G("Notes"));
    notes_panel.add(jLabel12, null);
    notes_panel.add(jScrollPane1, null);
    notes_panel.add(first_name_field, null);
    notes_panel.add(emailLabel5, null);
    jScrollPane1.getViewport().add(notes_field, null);
    jPanel4.add(eventLabel, null);
    jPanel4.add(event_user_action_list, null);
    jPanel4.add(eventLabel1, null);
    jPanel4.add(event_after_list, null);
    jPanel4.add(event_after_cb, null);
    jPanel4.add(jPanel5, null);
    jPanel4.add(jPanel11, null);
    jPanel4.add(event_ftp_dir_panel, null);
    events_panel.add(jPanel13, null);
    jPanel13.add(event_apply_button1, java.awt.BorderLayout.EAST);
    events_panel.add(jPanel4, null);
    // Index 0 is Setup, the first tab added above.
    main_tabs.setSelectedIndex(0);
    main_tabs.setVisible(true);

    // label and action command for each admin and SITE command checkbox
    String[][] adminItems = new String[16][2];
    // siteItems has exactly 14 rows and all 14 are filled below, so one more SITE entry without a
    // larger size throws ArrayIndexOutOfBoundsException. adminItems has room for 16 rows and fills
    // only 2. Both loops stop at the counts, never at the array lengths, so unfilled rows are
    // never read.
    String[][] siteItems = new String[14][2];
    int adminItemsCount = 0;
    int siteItemsCount = 0;
    // Each entry takes two statements on one row. The label goes into column 0 at the current
    // count; then the command goes into column 1 and the count advances. The increment must stay
    // on the second statement, or a label and its command end up on different rows.
    adminItems[adminItemsCount][0] = LOC.G("Remote Administration");
    adminItems[adminItemsCount++][1] = "(CONNECT)";
    adminItems[adminItemsCount][0] = LOC.G("Web Administration");
    adminItems[adminItemsCount++][1] = "(WEB_ADMIN)";
    siteItems[siteItemsCount][0] = "VERSION";
    siteItems[siteItemsCount++][1] = "(SITE_VERSION)";
    siteItems[siteItemsCount][0] = "USERS";
    siteItems[siteItemsCount++][1] = "(SITE_USERS)";
    siteItems[siteItemsCount][0] = "KICK";
    siteItems[siteItemsCount++][1] = "(SITE_KICK)";
    siteItems[siteItemsCount][0] = "KICKBAN";
    siteItems[siteItemsCount++][1] = "(SITE_KICKBAN)";
    siteItems[siteItemsCount][0] = LOC.G("PASS : Allows change password.");
    siteItems[siteItemsCount++][1] = "(SITE_PASS)";
    siteItems[siteItemsCount][0] = LOC.G("ZIP : Changes dir listings to be .zips");
    siteItems[siteItemsCount++][1] = "(SITE_ZIP)";
    siteItems[siteItemsCount][0] = LOC.G("DOT : Allows toggling hiding of items starting with '.'");
    siteItems[siteItemsCount++][1] = "(SITE_DOT)";
    siteItems[siteItemsCount][0] = LOC.G("QUIT : Allows shutdown of server.");
    siteItems[siteItemsCount++][1] = "(SITE_QUIT)";
    siteItems[siteItemsCount][0] = "CHMOD";
    siteItems[siteItemsCount++][1] = "(SITE_CHMOD)";
    siteItems[siteItemsCount][0] = "CHOWN";
    siteItems[siteItemsCount++][1] = "(SITE_CHOWN)";
    siteItems[siteItemsCount][0] = "CHGRP";
    siteItems[siteItemsCount++][1] = "(SITE_CHGRP)";
    siteItems[siteItemsCount][0] = LOC.G("Allow password to be emailed if they forget it.");
    siteItems[siteItemsCount++][1] = "(SITE_EMAILPASSWORD)";
    siteItems[siteItemsCount][0] = LOC.G("Web Proxy");
    siteItems[siteItemsCount++][1] = "(SITE_WEBFTPPROXY)";
    siteItems[siteItemsCount][0] = LOC.G("Adhoc Web Proxy");
    siteItems[siteItemsCount++][1] = "(SITE_ADHOCWEBFTPPROXY)";

    int cb_spc_y = 20;
    int cb_x = 3;
    int cb_y = 23;

    // Admin boxes go into jPanel18 and SITE boxes into jPanel17. Both panels have a null layout,
    // so the location and size set here are all that place each box. Rows are 20 pixels apart and
    // 20 tall, so they stack without gaps or overlap. The second admin box sits at y 43, and the
    // last SITE box (index 13) at y 23 + 20 × 13 = 283.
    for (int x = 0; x < adminItemsCount; x++)
    {
      JCheckBox cb = new JCheckBox();
      cb.setText(adminItems[x][0]);
      cb.setActionCommand(adminItems[x][1]);
      cb.setLocation(cb_x, cb_y + (cb_spc_y * x));
      cb.setSize(190, 20);
      cb.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
      jPanel18.add(cb);
      // The list order is fixed: admin boxes first, then SITE boxes, each in array order. The
      // permission token in parentheses travels in the action command, not the label, so
      // translated label text never changes it.
      cbAdminItems.addElement(cb);
    }
    // SITE boxes are indented to x 44 in their own panel. Their y positions restart at 23 because
    // the row index starts again at 0.
    cb_x = 44;
    for (int x = 0; x < siteItemsCount; x++)
    {
      JCheckBox cb = new JCheckBox();
      cb.setText(siteItems[x][0]);
      cb.setActionCommand(siteItems[x][1]);
      cb.setLocation(cb_x, cb_y + (cb_spc_y * x));
      cb.setSize(350, 20);
      cb.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
      jPanel17.add(cb);
      cbAdminItems.addElement(cb);
    }

    cb_y = 234;
    // Charset.availableCharsets returns a sorted map, so the names come out alphabetically. The
    // combo is cleared first so a repeat run does not stack a second copy. UTF-8 and ISO-8859-1
    // are placed at the top as the first choices. Every Java platform is required to support both,
    // so they appear again at their sorted place when the loop adds every name.
    Object[] chars = Charset.availableCharsets().keySet().toArray();
    char_encoding.removeAllItems();
    char_encoding.addItem("UTF-8");
    char_encoding.addItem("ISO-8859-1");
    for (int x = 0; x < chars.length; x++)
    {
      char_encoding.addItem(chars[x]);
    }
    // setupPart2 runs after the admin checkboxes and charset list exist, and before the event and
    // web panels below are assembled.
    setupPart2();
    jSplitPane3.setDividerLocation(160);
    jPanel3.add(jLabel210, java.awt.BorderLayout.WEST);
    jPanel3.add(emailVariablesLabel1, java.awt.BorderLayout.CENTER);
    jPanel3.add(email_variables_list, java.awt.BorderLayout.EAST);
    event_ftp_dir_panel.add(FTPUsersDirLabel, null);
    event_ftp_dir_panel.add(event_dir_data, null);
    jPanel4.add(event_action_list, null);
    jPanel4.add(eventLabel2, null);
    jPanel4.add(event_if_cb, null);
    jPanel4.add(event_now_cb, null);
    jPanel4.add(event_always_cb, null);
    jPanel4.add(event_if_list, null);
    events_panel.add(event_plugin_panel, null);
    events_panel.add(event_email_panel, null);
    events_panel.add(apply_button_panel, null);
    event_plugin_panel.add(jLabel211, null);
    event_plugin_panel.add(event_plugin_list, null);
    events_panel.setPreferredSize(new Dimension(550, 670));
    events_panel.setMinimumSize(new Dimension(550, 670));
    // A ButtonGroup keeps at most one member selected. event_always_cb and event_now_cb were
    // already set selected, so a new event starts on "always" and "immediately". When a selected
    // button joins a group that already has a selection, Swing clears the newcomer. So if both
    // members of a pair were preselected, the one added second would lose.
    event_group1.add(event_always_cb);
    event_group1.add(event_if_cb);
    event_group2.add(event_after_cb);
    event_group2.add(event_now_cb);
    More_Settings.add(jLabel3);
    WebFormsPanel.add(i_webInterfaceTemplate, null);
    WebFormsPanel.add(uploadForm, null);
    WebFormsPanel.add(webinterfaceTemplate_label3, null);
    WebFormsPanel.add(messageForm, null);
    WebFormsPanel.add(webinterfaceTemplate_label2, null);
    WebFormsPanel.add(pick_template_button, null);
    WebFormsPanel.add(webinterfaceTemplate_label1, null);
    WebFormsPanel.add(webInterfaceTemplate_field, null);
    WebFormsPanel.add(webinterfaceTemplate_label, null);
    WebFormsPanel.add(webinterfaceTemplate_label6, null);
    WebFormsPanel.add(pasteForm, null);
    WebFormsPanel.add(messageFormShow_checkbox, null);
    WebInterface.add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    WebButtonsPanel.add(i_web_buttons, null);
    WebButtonsPanel.add(jLabel26, null);
    WebButtonsPanel.add(jScrollPane2, null);
    WebButtonsPanel.add(webMoveDownButton, null);
    WebButtonsPanel.add(webAddButton, null);
    WebButtonsPanel.add(webEditButton, null);
    WebButtonsPanel.add(webDeleteButton, null);
    WebButtonsPanel.add(webMoveUpButton, null);
    WebVirtualDomainsPanel.add(webMoveDownDomain, null);
    WebVirtualDomainsPanel.add(jScrollPane6, null);
    WebVirtualDomainsPanel.add(webAddDomain, null);
    WebVirtualDomainsPanel.add(webEditDomain, null);
    WebVirtualDomainsPanel.add(webDeleteDomain, null);
    WebVirtualDomainsPanel.add(webMoveUpDomain, null);
    WebVirtualDomainsPanel.add(jLabel218, null);
    WebVirtualDomainsPanel.add(i_domain_root_list, null);
    WebVirtualDomainsPanel.add(jLabel25, null);
    jScrollPane6.getViewport().add(webDomainList, null);
    jScrollPane2.getViewport().add(webButtonList, null);
    // The left side holds webAvailableCustomizationList and the right side webCustomizationList.
    // The "->" and "<-" buttons above point between them.
    jSplitPane1.add(jScrollPane4, javax.swing.JSplitPane.LEFT);
    jSplitPane1.add(jScrollPane3, javax.swing.JSplitPane.RIGHT);
    WebCustomizationsPanel.add(jPanel28, java.awt.BorderLayout.NORTH);
    jPanel28.add(jPanel7, null);
    jScrollPane3.getViewport().add(webCustomizationList, null);
    jScrollPane4.getViewport().add(webAvailableCustomizationList, null);
    jPanel7.add(i_web_customizations, null);
    jPanel7.add(webDeleteCustomization, null);
    jPanel7.add(webAddCustomization, null);
    jPanel7.add(jLabel216, null);
    jPanel7.add(jLabel215, null);
    WebCustomizationsPanel.add(jPanel25, java.awt.BorderLayout.EAST);
    jPanel25.add(webEditCustomization, null);
    WebCustomizationsPanel.add(jSplitPane1, java.awt.BorderLayout.CENTER);
    Inheritance.add(webLinkingUsers, null);
    Inheritance.add(webinterfaceTemplate_label4, null);
    Inheritance.add(webAddLinkingButton, null);
    Inheritance.add(jScrollPane5, null);
    Inheritance.add(webDeleteLinkingButton, null);
    Inheritance.add(webinterfaceTemplate_label5, null);
    Inheritance.add(i_web_linkings, null);
    jScrollPane5.getViewport().add(webLinkingList, null);
    jPanel24.add(link_vfs_button, null);
    jPanel24.add(remove_linked_vfs_button, null);
    jPanel19.add(jPanel24, java.awt.BorderLayout.NORTH);
    jPanel19.add(linked_vfs_list_pane, java.awt.BorderLayout.CENTER);
    jPanel19.add(vfs_label1, java.awt.BorderLayout.SOUTH);
    linked_vfs_list_pane.getViewport().add(linked_vfs_list, null);
    // Each i_ checkbox is handed to addActionPerformed here once. A new i_ checkbox needs an entry
    // in this list to get the same treatment.
    addActionPerformed(i_dir);
    addActionPerformed(i_max_login_time);
    addActionPerformed(i_max_idle_time);
    addActionPerformed(i_speed_limit_upload);
    addActionPerformed(i_speed_limit_download);
    addActionPerformed(i_ratio);
    addActionPerformed(i_account_expire);
    addActionPerformed(i_max_download_amount);
    addActionPerformed(i_max_download_amount_day);
    addActionPerformed(i_max_download_amount_month);
    addActionPerformed(i_max_upload_amount);
    addActionPerformed(i_max_upload_amount_day);
    addActionPerformed(i_max_upload_amount_month);
    addActionPerformed(i_timezone_offset);
    addActionPerformed(i_temp_upload_ext);
    addActionPerformed(i_hours_of_day);
    addActionPerformed(i_file_filter);
    addActionPerformed(i_char_encoding);
    addActionPerformed(i_tunnels);
    addActionPerformed(i_min_download_speed);
    addActionPerformed(i_partial_download);
    addActionPerformed(i_max_logins);
    addActionPerformed(i_max_logins_ip);
    addActionPerformed(i_ignore_max_logins);
    addActionPerformed(i_domain_root_list);
    addActionPerformed(i_disallow_listing_directories);
    addActionPerformed(i_web_server_mode);
    addActionPerformed(i_require_encryption);
    addActionPerformed(i_needClientAuth);
    addActionPerformed(i_expire_password);
    addActionPerformed(i_day_of_week_allow);
    addActionPerformed(i_allowed_protocols);
    addActionPerformed(i_ip_list);
    addActionPerformed(i_web_buttons);
    addActionPerformed(i_web_customizations);
    addActionPerformed(i_web_linkings);
    addActionPerformed(i_welcome_message);
    addActionPerformed(i_macb_on);
    addActionPerformed(i_owner_group_priv);
    addActionPerformed(i_site);
    addActionPerformed(i_events);
    comment_label.setFont(new java.awt.Font("Arial", 0, 12));
    virtual_tree_pane.setBounds(new Rectangle(5, 8, 532, 303));
    // With the vertical split, this puts the divider 420 pixels from the top, giving the VFS table
    // most of the height.
    linked_VFS_split_pane.setDividerLocation(420);
    WebMiscOptions.add(emailLabel4, null);
    WebMiscOptions.add(i_disallow_listing_directories, null);
    WebMiscOptions.add(WebServerMode_checkbox, null);
    WebMiscOptions.add(i_web_server_mode, null);
    WebMiscOptions.add(emailLabel3, null);
    WebMiscOptions.add(DisallowListingDirectories_checkbox, null);
    WebMiscOptions.add(WebServerSSI_checkbox, null);
    jTabbedPane1.add(WebCustomizationsPanel, LOC.G("Customizations"));
    jTabbedPane1.add(WebButtonsPanel, LOC.G("Buttons"));
    jTabbedPane1.add(WebFormsPanel, LOC.G("Custom Forms"));
    jTabbedPane1.add(WebVirtualDomainsPanel, LOC.G("Virtual Domains"));
    jTabbedPane1.add(WebMiscOptions, "Misc");
    jTabbedPane1.add(Inheritance, LOC.G("Inheritance Linking"));
    Login_Restrictions.add(jScrollPane9, java.awt.BorderLayout.CENTER);
    jScrollPane9.getViewport().add(jPanel31, null);
    jPanel31.add(expire_password_when_label);
    jPanel31.add(i_max_logins, null);
    jPanel31.add(jScrollPane7, null);
    jPanel31.add(ip_restrictions_pane, null);
    jPanel31.add(jLabel219, null);
    jPanel31.add(expire_password_label1, null);
    jPanel31.add(expire_password_days_field, null);
    jPanel31.add(jLabel112, null);
    jPanel31.add(expire_password_c, null);
    jPanel31.add(i_expire_password, null);
    jPanel31.add(jLabel29, null);
    jPanel31.add(jLabel27, null);
    jPanel31.add(jLabel23, null);
    jPanel31.add(require_encryption_c, null);
    jPanel31.add(i_require_encryption, null);
    jPanel31.add(i_allowed_protocols, null);
    jPanel31.add(jLabel223, null);
    jPanel31.add(allowed_protocols_ftp_cb, null);
    jPanel31.add(add_ip_restriction_button, null);
    jPanel31.add(edit_ip_restriction_button, null);
    jPanel31.add(remove_ip_restriction_button, null);
    jPanel31.add(jLabel24, null);
    jPanel31.add(i_ip_list, null);
    jPanel31.add(i_hours_of_day, null);
    jPanel31.add(i_day_of_week_allow, null);
    jPanel31.add(i_ignore_max_logins, null);
    jPanel31.add(i_max_logins_ip, null);
    jPanel31.add(jLabel30, null);
    jPanel31.add(hours_of_day_text, null);
    jPanel31.add(jLabel31, null);
    jPanel31.add(day_of_week7, null);
    jPanel31.add(day_of_week6, null);
    jPanel31.add(day_of_week5, null);
    jPanel31.add(day_of_week4, null);
    jPanel31.add(day_of_week3, null);
    jPanel31.add(day_of_week2, null);
    jPanel31.add(day_of_week1, null);
    jPanel31.add(jLabel22, null);
    jPanel31.add(ignore_max_logins_c, null);
    jPanel31.add(jLabel14, null);
    jPanel31.add(max_logins_ip_field, null);
    jPanel31.add(jLabel18, null);
    jPanel31.add(logins_ip_auto_kick_c, null);
    jPanel31.add(jLabel2, null);
    jPanel31.add(max_logins_field, null);
    jPanel31.add(jLabel1, null);
    jPanel31.add(i_needClientAuth, null);
    jPanel31.add(jLabel85, null);
    jPanel31.add(keystorepwLabel, null);
    jPanel31.add(keypwLabel, null);
    jPanel31.add(keypw_field, null);
    jPanel31.add(keystorepw_field, null);
    jPanel31.add(cert_path_field, null);
    jPanel31.add(pick_cert_button, null);
    jPanel31.add(test_cert_button, null);
    jPanel31.add(needClientAuth_checkbox, null);
    jPanel31.add(allowed_protocols_https_cb, null);
    jPanel31.add(allowed_protocols_ftps_cb, null);
    jPanel31.add(allowed_protocols_sftp_cb, null);
    jPanel31.add(allowed_protocols_http_cb, null);
    jPanel31.add(allowed_protocols_webdav_cb, null);
    ip_restrictions_pane.getViewport().add(ip_list_field);
    jScrollPane7.getViewport().add(ssh_public_keys_field, null);
    More_Settings.add(jLabel220, null);
    More_Settings.add(i_max_upload_amount, null);
    More_Settings.add(jLabel113, null);
    More_Settings.add(reset_max_upload_amount_day_button, null);
    More_Settings.add(max_upload_amount_field, null);
    More_Settings.add(jLabel2110, null);
    More_Settings.add(max_upload_amount_day_field, null);
    More_Settings.add(jLabel114, null);
    More_Settings.add(i_max_upload_amount_day, null);
    More_Settings.add(account_expire_rolling_days_field, null);
    More_Settings.add(account_expire_delete, null);
    More_Settings.add(jLabel213, null);
    More_Settings.add(quick_set_expire_button, null);
    More_Settings.add(account_expire_field, null);
    More_Settings.add(jLabel214, null);
    More_Settings.add(jLabel21, null);
    More_Settings.add(i_account_expire, null);
    More_Settings.add(i_partial_download, null);
    More_Settings.add(partial_download_checkbox, null);
    More_Settings.add(i_max_download_amount_month, null);
    More_Settings.add(jLabel111, null);
    More_Settings.add(max_download_amount_month_field, null);
    More_Settings.add(jLabel217, null);
    More_Settings.add(reset_max_download_amount_month_button, null);
    More_Settings.add(reset_max_download_amount_day_button, null);
    More_Settings.add(jLabel212, null);
    More_Settings.add(max_download_amount_day_field, null);
    More_Settings.add(jLabel110, null);
    More_Settings.add(i_max_download_amount_day, null);
    More_Settings.add(i_max_download_amount, null);
    More_Settings.add(jLabel19);
    More_Settings.add(max_download_amount_field);
    More_Settings.add(jLabel20);
    More_Settings.add(i_max_upload_amount_month, null);
    More_Settings.add(jLabel115, null);
    More_Settings.add(max_upload_amount_month_field, null);
    More_Settings.add(jLabel2111, null);
    More_Settings.add(reset_max_upload_amount_month_button, null);
    More_Settings.add(max_upload_size_field, null);
    More_Settings.add(jLabel116, null);
    More_Settings.add(i_max_upload_size, null);
    More_Settings.add(jLabel221, null);
    More_Settings.add(jLabel222, null);
    Misc.add(addFilenameFilterButton, null);
    // Index 4 is the fifth tab added just above: Customizations 0, Buttons 1, Custom Forms 2,
    // Virtual Domains 3, Misc 4, Inheritance Linking 5. This call must follow the adds, because
    // with fewer than five tabs it throws IndexOutOfBoundsException. Reordering the adds changes
    // which tab opens first.
    jTabbedPane1.setSelectedIndex(4);
    jSplitPane1.setDividerLocation(300);
    jScrollPane8.getViewport().add(file_filter_text, null);
    notes_panel.add(last_name_field, null);
    notes_panel.add(emailLabel6, null);
    tunnelPanel.add(jScrollPane10, null);
    tunnelPanel.add(jScrollPane11, null);
    tunnelPanel.add(removeTunnel, null);
    tunnelPanel.add(addTunnel, null);
    tunnelPanel.add(i_tunnels, null);
    jScrollPane11.getViewport().add(userTunnels, null);
    jScrollPane10.getViewport().add(serverTunnels, null);
  }
}
