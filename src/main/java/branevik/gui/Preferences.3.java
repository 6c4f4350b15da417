/*
 * A modal preferences dialog that edits a cloned copy of the server settings and submits that copy
 * only when OK is pressed. The constructor clones the live settings, init attaches fresh list
 * models to the lists, and the button handlers either queue the copy for saving, reset it to
 * defaults while keeping registration and managed-server entries, or discard the panels and close.
 */
package branevik.gui;

import branevik.handlers.Common;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class Preferences extends JDialog {
  JList proxy_rule_list = new JList();
  JList alert_list = new JList();
  JList ciphers_list = new JList();
  JList monitored_folder_list = new JList();
  JTabbedPane Pref_Panels = new JTabbedPane();
  JList ip_list_field = new JList();
  JList server_list = new JList();
  JList webEntryList = new JList();
  private JList login_page_list = new JList();
  private JList miniURLList = new JList();

  /**
   * Guards addNotify so the height adjustment runs only once, even if the native peer is created
   * again.
   */
  private boolean mShown = false;

  // On first display, grows the dialog height by the menu bar height
  public void addNotify() {
    super.addNotify();
    if (mShown) {
      return;
    }
    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null) {
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
    }
    mShown = true;
  }

  /**
   * Passing true to super makes the dialog modal. All edits go to server_settings_copy, a shallow
   * clone, so nested values such as Vectors are still shared with server_settings.
   */
  public Preferences(MainFrame owner, Properties server_settings, Properties default_settings, Properties server_info) {
    super(owner, true);
    this.server_settings = server_settings;
    this.default_settings = default_settings;
    this.server_info = server_info;
    this.server_settings_copy = (Properties)server_settings.clone();
  }

  /**
   * Replaces the models made at field initialisation, so it must run before any model field is
   * filled. Otherwise entries written to a model field would not appear in its list. The
   * webEntryList model is not kept in any field.
   */
  public void init() {
    server_list_model = new DefaultListModel();
    ip_restrictions_model = new DefaultListModel();
    login_page_model = new DefaultListModel();
    miniURLs_model = new DefaultListModel();
    proxyRules_model = new DefaultListModel();
    alerts_model = new DefaultListModel();
    ciphers_model = new DefaultListModel();
    monitoredFolder_model = new DefaultListModel();
    server_list.setModel(server_list_model);
    ip_list_field.setModel(ip_restrictions_model);
    webEntryList.setModel(new DefaultListModel());
    login_page_list.setModel(login_page_model);
    miniURLList.setModel(miniURLs_model);
    proxy_rule_list.setModel(proxyRules_model);
    alert_list.setModel(alerts_model);
    ciphers_list.setModel(ciphers_model);
    monitored_folder_list.setModel(monitoredFolder_model);
  }

  /**
   * Set to true only by the OK handler.
   */
  boolean settings_saved = false;

  public void ok_buttonActionPerformed(ActionEvent e) {
    // Runs first so the panel edits are written into server_settings_copy before it is packaged.
    do_update();
    settings_saved = true;
    Properties p = new Properties();
    // The command id is the current time in milliseconds, a colon, then a boundary string from
    // Common.
    p.put("id", new StringBuffer().append(String.valueOf(new Date().getTime())).append(":").append(Common.makeBoundary()).toString());
    p.put("complete", "false");
    p.put("data", server_settings_copy);
    Common.addCommand("setSettings", p);
    // Queued right after setSettings.
    p = Common.addCommand("start_new_servers", null);
    Pref_Panels.removeAll();
    this.setVisible(false);
    this.dispose();
  }

  public void cancel_buttonActionPerformed(ActionEvent e) {
    Pref_Panels.removeAll();
    this.setVisible(false);
    this.dispose();
  }

  public void defaults_buttonActionPerformed(ActionEvent e) {
    // showConfirmDialog returns 0 (OK_OPTION) only when OK is chosen, so ok is true only then.
    boolean ok = JOptionPane.showConfirmDialog(this, LOC.G("$DEFAULT_SETTINGS_WARNING_TEXT"), LOC.G("Proceed?"), JOptionPane.OK_CANCEL_OPTION) == 0;
    if (ok) {
      // These values are read from the current copy so the reset keeps them. Properties.put
      // rejects null, so each of these keys must be present in the copy.
      String name = server_settings_copy.getProperty("registration_name");
      String email = server_settings_copy.getProperty("registration_email");
      String code = server_settings_copy.getProperty("registration_code");
      Vector manage_servers = (Vector)server_settings_copy.get("manage_servers");
      server_settings_copy = (Properties)default_settings.clone();
      server_settings_copy.put("registration_name", name);
      server_settings_copy.put("registration_email", email);
      server_settings_copy.put("registration_code", code);
      server_settings_copy.put("manage_servers", manage_servers);
      // Reloads the dialog's controls from the newly reset copy.
      refresh_items();
    }
  }

  /**
   * Only hides the dialog. It does not dispose it, and nothing is saved.
   */
  void thisWindowClosing(WindowEvent e) {
    this.setVisible(false);
  }

  Properties server_settings_copy = null;
  Properties server_settings = null;
  Properties server_info = null;
  Properties default_settings = null;
  String CRLF = "\r\n";
  javax.swing.DefaultListModel time_listing = new javax.swing.DefaultListModel();
  int[] times = new int[96];
  boolean disable_time_update = false;
  public Common common_code = new Common();
  DefaultListModel server_list_model = new DefaultListModel();
  DefaultListModel ip_restrictions_model = new DefaultListModel();
  DefaultListModel login_page_model = new DefaultListModel();
  DefaultListModel miniURLs_model = new DefaultListModel();
  DefaultListModel proxyRules_model = new DefaultListModel();
  DefaultListModel alerts_model = new DefaultListModel();
  DefaultListModel ciphers_model = new DefaultListModel();
  DefaultListModel monitoredFolder_model = new DefaultListModel();
  Vector pref_server_items = new Vector();
}
