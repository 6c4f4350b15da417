package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.server.RemoteAdminServerPut;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.CRC32;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class UserManager
  extends JFrame {
  JTextField username_field = new JTextField();
  JTree local_tree = new JTree();
  branevik.user.DirectoryTable virtual_tree = new branevik.user.DirectoryTable(this);
  JComboBox local_path = new JComboBox();
  JComboBox virtual_path = new JComboBox();
  JPanel remote_panel = new JPanel();
  JDialog jRemotePanel = null;
  private JTextField remote_url_field = new JTextField();
  private JRadioButton remote_FILE_radio = new JRadioButton();
  private JTextField remote_file_name_field = new JTextField();
  DefaultTreeModel local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));
  Properties user = null;
  String origin = "";
  Thread local_listing_thread = null;
  Thread virtual_listing_thread = null;
  DefaultMutableTreeNode edit_node = null;
  public String server = "";
  public UserTools ut = null;
  public String crc1 = "";
  public String crc2 = "";
  public String crc3456 = "";
  public boolean changes_made = false;

  public String virtualSelectedItem = "";
  public boolean editing_item = false;
  boolean prevent_remote_list_update = false;
  private JButton add_folder_button = new JButton();

  public void add_remote_buttonActionPerformed(ActionEvent e) {
    try {
      editing_item = false;
      changes_made = true;
      // The flag is true only while tabs_off runs.
      prevent_remote_list_update = true;
      tabs_off();
      prevent_remote_list_update = false;
      jRemotePanel = new JDialog(this, LOC.G("Item Properties"), false);
      remote_FILE_radio.setSelected(true);
      updateRemoteProtocol();
      remote_panel.setVisible(false);
      jRemotePanel.getContentPane().setLayout(new GridLayout());
      jRemotePanel.getContentPane().add(remote_panel);
      remote_panel.setVisible(true);
      jRemotePanel.setSize(640, 200);
      jRemotePanel.setLocationRelativeTo(this);
      jRemotePanel.setModal(true);
      jRemotePanel.setResizable(false);
      // setVisible on a modal dialog blocks until it closes, so focus is grabbed from a separate
      // thread after a 200 ms delay.
      class focusIt
          implements Runnable {
        public void run() {
          try {
            Thread.sleep(200);
          }
          catch (Exception e) {}
          remote_file_name_field.grabFocus();
        }
      }
      new Thread(new focusIt()).start();
      jRemotePanel.setVisible(true);
    }
    catch (Exception e1) {}
  }

  Properties edit_dd_item = null;

  public void rename_item_buttonActionPerformed(ActionEvent e) {
    try {
      changes_made = true;
      String[] selectedItems = virtual_tree.getSelectionPaths();
      if (selectedItems != null) {
        String path = virtual_tree.getSelectionPath();

        if (do_remote_items_update(path)) {
          editing_item = true;
          jRemotePanel = new JDialog(this, LOC.G("Item Properties"), false);
          remote_panel.setVisible(false);
          jRemotePanel.getContentPane().setLayout(new GridLayout());
          jRemotePanel.getContentPane().add(remote_panel);
          remote_panel.setVisible(true);
          jRemotePanel.setSize(640, 200);
          jRemotePanel.setLocationRelativeTo(this);
          jRemotePanel.setModal(true);
          jRemotePanel.setResizable(false);
          class focusIt
              implements Runnable {
            public void run() {
              try {
                Thread.sleep(200);
              }
              catch (Exception e) {}
              // Caret at 0 keeps the start of a long name visible.
              remote_file_name_field.setCaretPosition(0);
              remote_file_name_field.grabFocus();
            }
          }
          new Thread(new focusIt()).start();
          jRemotePanel.setVisible(true);
        }
      }
    }
    catch (Exception e1) {}
  }

  public boolean do_remote_items_update(String path) {
    try {
      Properties p = new Properties();
      // The request id is the current time in milliseconds plus a boundary, e.g.
      // "1700000000000:<boundary>".
      p.put("id", (new StringBuffer(String.valueOf(new Date().getTime()))).append(":").append(Common.makeBoundary()).toString());
      p.put("type", "method_return");
      p.put("complete", "false");
      p.put("path", path);
      p.put("username", origin);
      Vector folderHolder = new Vector();
      Common common_code = ut.common_code;
      // The user's folder is packed into folderHolder and sent along, so the listing reflects the
      // user as stored.
      RemoteAdminServerPut.send_folder(folderHolder, Common.get_real_path_to_user(server, origin), "folder", null);
      p.put("zippedUser", folderHolder.elementAt(0));
      Common.addCommand("getVFSItemProperties", p);
      // Polls every 100 ms until the command handler sets "complete" to something other than
      // "false". There is no timeout.
      while (p.getProperty("complete", "false").equals("false")) {
        Thread.sleep(100);
      }
      if (p.getProperty("ok", "").equals("true")) {
        Properties item = (Properties) p.get("item");
        remote_url_field.setText(p.getProperty("remote_url_field", ""));
        remote_file_name_field.setText(p.getProperty("remote_file_name_field", ""));
        refreshRemotePanel(false);
        return true;
      }
      else {
        JOptionPane.showMessageDialog(this, LOC.G("There are no properties for this item."));
      }
    }
    catch (Exception e) {
      // On any exception the caller still opens the properties dialog.
      return true;
    }
    return false;
  }

  public void treeKeyReleased(KeyEvent e) {
    try {
      if (e.getKeyCode() == KeyEvent.VK_DELETE) {
        remove_buttonActionPerformed(null);
      }
      else if (e.getKeyCode() == KeyEvent.VK_C &&
               (e.getModifiers() == KeyEvent.CTRL_MASK ||
                e.getModifiers() == KeyEvent.BUTTON3_MASK)) {
        copy_buttonActionPerformed(null);
      }
      else {
        try {
          do_selection(false);
        }
        catch (Exception e1) {}
      }
    }
    catch (Exception e1) {}

  }

  public void local_treeKeyReleased(KeyEvent e) {
    try {
      if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE &&
          local_path.getItemCount() > 1) {
        // The second-to-last breadcrumb entry is the parent folder.
        local_path.setSelectedIndex(local_path.getItemCount() - 2);
      }
    }
    catch (Exception e1) {}
  }

  public void virtual_treeKeyReleased(KeyEvent e) {
    try {
      // Set on every key release, including plain navigation keys.
      changes_made = true;
      if (e.getKeyCode() == KeyEvent.VK_DELETE) {
        do_virtual_remove();
      }
      else if ( (e.getKeyCode() == KeyEvent.VK_ENTER ||
                 (e.getKeyCode() == KeyEvent.VK_DOWN &&
                  (e.getModifiers() == KeyEvent.CTRL_MASK ||
                   e.getModifiers() == KeyEvent.BUTTON3_MASK))) &&
               e.getID() == KeyEvent.KEY_RELEASED) {
        do_virtual_open();
      }
      else if ( (e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
                 (e.getKeyCode() == KeyEvent.VK_UP &&
                  (e.getModifiers() == KeyEvent.CTRL_MASK ||
                   e.getModifiers() == KeyEvent.BUTTON3_MASK)))) {
        do_virtual_up();
      }
      else if (e.getKeyCode() == KeyEvent.VK_V &&
               (e.getModifiers() == KeyEvent.CTRL_MASK ||
                e.getModifiers() == KeyEvent.BUTTON3_MASK)) {
        // Ctrl or Meta+V adds the clipboard's contents to the virtual listing and then refreshes.
        Vector results = processFlavors(getToolkit().getSystemClipboard().getContents(this));
        addFilesFromClipboard(results);
        do_refresh_and_select();
      }
      else if (e.getKeyCode() == KeyEvent.VK_X &&
               e.getModifiers() != KeyEvent.CTRL_MASK) {
        e.getModifiers();
      }
    }
    catch (Exception e1) {}
  }

  public void local_treeTreeExpanded(TreeExpansionEvent e) {
    try {
      do_local_open();
    }
    catch (Exception e1) {}
  }

  public void do_virtual_up() {
    // With a single breadcrumb entry there is no parent, so nothing happens.
    if (virtual_path.getItemCount() > 1) {
      virtual_path.setSelectedIndex(virtual_path.getItemCount() - 2);
    }
  }

  public void do_virtual_open() {
    String path = virtual_tree.getSelectionPath();
    if (path != null) {
      // A trailing "/" marks a folder, which is pushed onto the breadcrumb. The listing is
      // refreshed either way.
      if (path.endsWith("/")) {
        virtual_path.addItem( (new StringBuffer(String.valueOf(get_virtual_path()))).append(virtual_tree.getSelectionItem()).append("/").toString());
        virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
      }
      refresh_virtual_items();
    }
  }

  public void do_local_open() {
    TreePath path = local_tree.getSelectionPath();
    if (path != null) {
      DefaultMutableTreeNode check = (DefaultMutableTreeNode) path.
          getLastPathComponent();
      // A folder node is entered; a leaf is added instead.
      if (!check.isLeaf()) {
        local_path.addItem( (new StringBuffer(String.valueOf(get_real_local_path()))).append(check).append("/").toString());
        local_path.setSelectedIndex(local_path.getItemCount() - 1);
      }
      else {
        do_add_local();
      }
    }
  }

  public void local_pathActionPerformed(ActionEvent e) {
    try {
      // Rebuilds the breadcrumb from the selected path. Each all_but_last result is inserted at
      // the front until it reaches "", and the last entry, the current path, is selected.
      String path = get_real_local_path();
      local_path.removeAllItems();
      while (!path.equals("")) {
        local_path.insertItemAt(path, 0);
        path = all_but_last(path);
      }
      local_path.setSelectedIndex(local_path.getItemCount() - 1);
      refresh_local_items();
    }
    catch (Exception e1) {}
  }

  long refresh_interval = 0;

  public void virtual_pathActionPerformed(ActionEvent e) {
    try {
      // Same breadcrumb rebuild as for the local path, for the virtual side.
      String path = get_virtual_path();
      virtual_path.removeAllItems();
      while (!path.equals("")) {
        virtual_path.insertItemAt(path, 0);
        path = all_but_last(path);
      }
      virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
      refresh_virtual_items();
    }
    catch (Exception e1) {}
  }

  public String get_local_path() {
    String path = get_real_local_path();
    // Path mapping applies only when Common.machine_is_x() holds, the path is not "/", and no
    // remote admin URL property is set.
    if (Common.machine_is_x() && !path.equals("/") &&
        System.getProperties().get("branevik.remoteadmin_url") == null) {
      if (path.startsWith("/localhost/")) {
        path = Common.replace_str(path, "/localhost/", "/./");
      }
      else {
        // Prefixes "/Volumes" when the path is missing locally or its "/Volumes" form exists. For
        // example, "/Disk/a/" becomes "/Volumes/Disk/a/".
        if (! (new File(path)).exists() ||
            (new File(new StringBuffer("/Volumes").append(path).toString())).exists()) {
          path = new StringBuffer("/Volumes").append(path).toString();
        }
      }
    }
    return path;
  }

  public String get_real_local_path() {
    Object path = local_path.getSelectedItem();
    if (path == null) {
      path = "/";
    }
    return path.toString();
  }

  public void reset_paths() {
    try {
      // setSelectedIndex(0) throws on an empty combo box; that case is ignored.
      local_path.setSelectedIndex(0);
      virtual_path.setSelectedIndex(0);
    }
    catch (Exception e) {}
  }

  public void do_local_update() {
    try {
      Thread.sleep(100);
      String path = "/";
      // Drops breadcrumb entries deeper than the selected one before listing.
      for (int x = local_path.getItemCount() - 1;
           x > local_path.getSelectedIndex(); x--) {
        local_path.removeItemAt(x);
      }
      path = get_local_path();
      // Adding a folder is disabled at the top level "/".
      add_folder_button.setEnabled(!path.equals("/"));
      String bindingUser = "";
      if (user != null) {
        bindingUser = user.getProperty("username", "");
      }
      Properties p = new Properties();
      p.put("id", (new StringBuffer(String.valueOf(new Date().getTime()))).append(":").append(Common.makeBoundary()).toString());
      p.put("type", "method_return");
      p.put("this_server", this.server);
      p.put("path", path);
      p.put("username", bindingUser);
      p.put("get_real_local_path_str", get_real_local_path());

      Common.addCommand("getDirectoryListing", p);

      // "complete" is not preset here; the default "false" keeps the loop waiting until the
      // handler sets it.
      while (p.getProperty("complete", "false").equals("false")) {
        Thread.sleep(100);
      }
      Vector the_list = (Vector)p.get("theList");

      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) local_treeModel.
          getRoot();
      for (int x = 0; x < the_list.size(); x++) {
        Properties item = (Properties) the_list.elementAt(x);
        // Names starting with "." are hidden from the local tree.
        if (!item.getProperty("name").startsWith(".")) {
          DefaultMutableTreeNode node = new DefaultMutableTreeNode(item.
              getProperty("name"));
          parent.add(node);
          if (item.getProperty("type").equals("DIR")) {
            make_leaf_folder(node);
          }
        }
      }
      Thread.sleep(100);
      local_treeModel.reload();
    }
    catch (Exception e) {
      Common.debug(4, e);
    }
  }

  public String get_virtual_path() {
    Object path = virtual_path.getSelectedItem();
    if (path == null) {
      path = "/";
    }
    return path.toString();
  }

  class updater
      implements Runnable {
    UserManager calling_session = null;
    public String type = "";

    public updater(String type, UserManager calling_session) {
      this.type = type;
      this.calling_session = calling_session;
    }

    /**
     * Only "do_virtual_refresh" and "do_local_update" do anything. Errors are swallowed.
     */
    public void run() {
      try {
        if (type.equals("do_virtual_refresh")) {
          calling_session.do_virtual_refresh();
        }
        else if (type.equals("do_local_update")) {
          calling_session.do_local_update();
        }
      }
      catch (Exception e) {}
    }
  }

  public void refresh_local_items() {
    try {
      ( (DefaultMutableTreeNode) local_treeModel.getRoot()).removeAllChildren();
    }
    catch (Exception e) {
      try {
        local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(
            "LOCAL"));
        local_tree.setModel(local_treeModel);
      }
      catch (Exception e1) {}
    }
    try {
      // Interrupts any earlier listing (null on first use is caught) so only the newest thread
      // normally fills the tree.
      local_listing_thread.interrupt();
    }
    catch (Exception e) {}
    local_listing_thread = new Thread(new updater("do_local_update", this));
    local_listing_thread.start();
  }

  public void refresh_virtual_items() {
    try {
      virtual_listing_thread.interrupt();
    }
    catch (Exception e) {}
    virtual_listing_thread = new Thread(new updater("do_virtual_refresh", this));
    virtual_listing_thread.start();
  }

  public Vector do_virtual_refresh() throws Exception {
    Vector the_list = new Vector();
    try {
      String path = "/";
      path = get_virtual_path();
      // Without a server and origin nothing is requested, so the list stays empty and at "/" the
      // help lines below are shown.
      if (!server.equals("") && !origin.equals("")) {
        Properties p = new Properties();
        p.put("id", (new StringBuffer(String.valueOf(new Date().getTime()))).append(":").append(Common.makeBoundary()).toString());
        p.put("type", "method_return");
        p.put("complete", "false");
        p.put("path", path);
        p.put("username", origin);
        Vector folderHolder = new Vector();
        Common common_code = ut.common_code;
        RemoteAdminServerPut.send_folder(folderHolder,Common.get_real_path_to_user(server,origin), "folder", null);
        p.put("zippedUser", folderHolder.elementAt(0));
        Common.addCommand("getVirtualListing", p);

        while (p.getProperty("complete", "false").equals("false")) {
          Thread.sleep(100);
        }

        the_list = (Vector) p.get("theList");
        // fall back to the root listing when the current path gave nothing
        if (the_list == null) {
          p.put("path", "/");
          Common.addCommand("getVirtualListing", p);

          while (p.getProperty("complete", "false").equals("false")) {
            Thread.sleep(100);
          }

          the_list = (Vector) p.get("theList");

        }
      }
      Common.do_sort(the_list, "type");
      // These placeholder rows appear only for an empty root listing. They are plain FILE entries
      // in the tree.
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
        p.put("name", LOC.G(
            "interactive so you can simulate what the user will see."));
        p.put("type", "FILE");
        the_list.addElement(p);
        p = new Properties();
        p.put("name",
              LOC.G(
                  "It is a WYSIWYG.  Select an item, and change the"));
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
      // virtualSelectedItem is a one-shot request: it is selected after this refresh and then
      // cleared.
      if(!virtualSelectedItem.equals("")){
        virtual_tree.clearSelection();
        virtual_tree.select(virtualSelectedItem);
        virtualSelectedItem = "";
      }
      Thread.sleep(100);
    }
    catch (Exception e) {
      // An interrupted refresh (the listing thread is interrupted while sleeping) is not logged.
      // Other failures are.
      if (e.getMessage() == null || e.getMessage().indexOf("sleep") < 0) {
        Common.debug(2, e);
      }
    }
    // Runs even when the listing failed.
    refresh_checkboxes();

    return the_list;
  }

  /**
   * Fingerprints the user for change detection. The five list properties are taken out of a
   * shallow clone, so the removals leave user untouched. Any id other than "all" or "1" to "6"
   * returns "".
   */
  public String calculate_hash(String id) {
    CRC32 crc = new CRC32();
    CRC32 crc2 = new CRC32();
    crc.reset();
    Properties update_prop = (Properties) user.clone();
    Vector ip_restrict = null;
    try {
      ip_restrict = (Vector) update_prop.get("ip_restrictions");
    }
    catch (Exception e) {}
    if (ip_restrict == null) {
      ip_restrict = new Vector();
    }
    update_prop.remove("ip_restrictions");

    Vector events = null;
    try {
      events = (Vector) update_prop.get("events");
    }
    catch (Exception e) {}
    if (events == null) {
      events = new Vector();
    }
    update_prop.remove("events");

    Vector web_buttons = null;
    try {
      web_buttons = (Vector) update_prop.get("web_buttons");
    }
    catch (Exception e) {}
    if (web_buttons == null) {
      web_buttons = new Vector();
    }
    update_prop.remove("web_buttons");

    Vector web_customizations = null;
    try {
      web_customizations = (Vector) update_prop.get("web_customizations");
    }
    catch (Exception e) {}
    if (web_customizations == null) {
      web_customizations = new Vector();
    }
    update_prop.remove("web_customizations");

    Vector web_linkings = null;
    try {
      web_linkings = (Vector) update_prop.get("web_linkings");
    }
    catch (Exception e) {}
    if (web_linkings == null) {
      web_linkings = new Vector();
    }
    update_prop.remove("web_linkings");

    // Hashes the remaining properties only; the lists are represented separately below.
    crc.update(update_prop.toString().getBytes());
    String ips_stuff = "";
    // Only type, start_ip and stop_ip of each rule, in list order, enter the second CRC.
    for (int x = 0; x < ip_restrict.size(); x++) {
      Properties p = (Properties) ip_restrict.elementAt(x);
      ips_stuff = (new StringBuffer(String.valueOf(ips_stuff))).append(p.getProperty("type", "")).toString();
      ips_stuff = (new StringBuffer(String.valueOf(ips_stuff))).append(p.getProperty("start_ip", "")).toString();
      ips_stuff = (new StringBuffer(String.valueOf(ips_stuff))).append(p.getProperty("stop_ip", "")).toString();
    }
    crc2.reset();
    crc2.update(ips_stuff.toString().getBytes());

    if (id.equalsIgnoreCase("all")) {
      // Built from the uppercase hex of both CRCs, then the text lengths of events, web_buttons,
      // web_customizations and web_linkings. Hex is not zero-padded. With no IP rules and four
      // empty lists it ends in "0" + "2222", because CRC32 of no bytes is 0 and "[]" has length 2.
      return (new StringBuffer(String.valueOf(Long.toHexString(crc.getValue()).toUpperCase()))).append(Long.toHexString(crc2.getValue()).toUpperCase()).append(events.toString().length()).append(web_buttons.toString().length()).append(web_customizations.toString().length()).append(web_linkings.toString().length()).toString();
    }
    else if (id.equals("1")) {
      return Long.toHexString(crc.getValue()).toUpperCase();
    }
    else if (id.equals("2")) {
      return Long.toHexString(crc2.getValue()).toUpperCase();
    }
    else if (id.equals("3")) {
      return (new StringBuffer(String.valueOf(events.toString().length()))).toString();
    }
    else if (id.equals("4")) {
      return (new StringBuffer(String.valueOf(web_buttons.toString().length()))).toString();
    }
    else if (id.equals("5")) {
      return (new StringBuffer(String.valueOf(web_customizations.toString().length()))).toString();
    }
    else if (id.equals("6")) {
      return (new StringBuffer(String.valueOf(web_linkings.toString().length()))).toString();
    }
    return "";
  }

  public void save_data() {
    if (user != null) {
      update_user_with_inherit();
      // The baseline crc1 + crc2 + crc3456 is compared as one concatenated string against
      // calculate_hash("all"). A mismatch, or changes_made, triggers the save prompt.
      if(!(new StringBuffer(String.valueOf(crc1))).append(crc2).append(crc3456).toString().equals(calculate_hash("all")) || changes_made){
        int input_value = JOptionPane.showConfirmDialog(null, LOC.G("Changes were made...do you want to save changes?"), LOC.G("Save?"), JOptionPane.YES_NO_OPTION);
        // 0 is JOptionPane.YES_OPTION; any other answer reverts.
        if (input_value == 0) {
          apply_buttonActionPerformed(null);
        }
        else {
          revert_changes(username_field.getText());
        }
      }
    }
    // Editing state is cleared whether or not anything was saved.
    changes_made = false;
    edit_node = null;
    user = null;
  }
}
