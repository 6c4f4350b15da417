/*
 * Loads a snapshot of server settings into the preferences dialog's Swing controls. refresh_items
 * reads nearly every value from server_settings_copy through SG and BG and fills text fields,
 * checkboxes, combos and list models. It also rebuilds each list-backed section (servers, IP
 * restrictions, login pages, mini URLs, proxy rules, alerts, monitored folders, SSL ciphers) from
 * the Vectors of Properties stored there. The sub-panels userConfig, searchConfig, tunnelConfig
 * and preview receive the same settings object, and several parts are gated on what Common.V()
 * returns. The Vectors kept in fields are the ones the visible rows were built from, so row order
 * and Vector order line up after each refresh.
 */
package branevik.gui;

import branevik.gui.prefs.Preview;
import branevik.gui.prefs.SearchConfig;
import branevik.gui.prefs.TunnelConfig;
import branevik.gui.prefs.UserConfig;
import branevik.handlers.Common;
import branevik.handlers.menuItem;
import branevik.server.ServerStatus;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLSocketFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog whose fields are the widgets and Vectors that refresh_items fills; each refresh
 * overwrites their content from the settings copy rather than merging into it.
 */
public class Preferences extends JDialog 
{  
  /**
   * Mini URL entries (Properties with key, redirect and expire) left after refresh_items drops
   * expired ones; element i here matches row i of miniURLs_model.
   */
  Vector miniURLs = new Vector();
  /**
   * Proxy rule Properties taken from server_settings_copy; row i of proxyRules_model describes
   * element i.
   */
  Vector proxyRules = new Vector();
  /**
   * Alert Properties from server_settings_copy; row i of alerts_model shows the type of element i.
   */
  Vector alerts = new Vector();
  /**
   * Monitored folder entries; after a refresh this Vector is also the one stored under
   * "monitored_folders" in server_settings_copy, so changes to it are visible through the copy.
   */
  Vector monitored_folders = new Vector();
  UserConfig userConfig = new UserConfig();
  SearchConfig searchConfig = new SearchConfig();
  TunnelConfig tunnelConfig = new TunnelConfig();
  Preview preview = new Preview();
  /**
   * Its items must be menuItem objects, since refresh_items casts each one when matching the saved
   * zipCompressionLevel.
   */
  JComboBox zipCompressionLevel_combo = new JComboBox();
  JTextArea ftp_welcome_message_text = new JTextArea();
  JCheckBox macbinary_checkbox = new JCheckBox();
  JCheckBox epsveprt_checkbox = new JCheckBox();
  JTextField remote_admin_interval_field = new JTextField();
  JTextField log_location_field = new JTextField();
  JTextField smtp_user_field = new JTextField();
  JPasswordField smtp_pass_field = new JPasswordField();
  JCheckBox smtp_ssl_cb = new JCheckBox();
  JTextArea webFooterText = new JTextArea();
  JTextField dirListingInterval_field = new JTextField();
  JCheckBox allow_directory_caching_checkbox = new JCheckBox();
  JTextField invalid_usernames_seconds_field = new JTextField();
  JCheckBox recycle_cb = new JCheckBox();
  JTextField recycle_path_field = new JTextField();
  JCheckBox crushuploader_resume_default_c = new JCheckBox();
  JCheckBox crushuploader_zip_default_c = new JCheckBox();
  JTextField user_log_buffer_field = new JTextField();
  JTextField proxyUploadRepository = new JTextField();
  JCheckBox proxyKeepUploads = new JCheckBox();
  JCheckBox proxyKeepDownloads = new JCheckBox();
  JTextField proxyDownloadRepository = new JTextField();
  JTextField smtp_from_field = new JTextField();
  JCheckBox smtp_html_cb = new JCheckBox();
  JTextField pban_timeout_field = new JTextField();
  JTextField phammer_attempts_field = new JTextField();
  JTextField phammer_banning_field = new JTextField();
  JPanel alert_extra_panel = new JPanel();
  /**
   * Lists every cipher suite the JVM's default SSLSocketFactory supports; selected rows are those
   * named in disabled_ciphers.
   */
  JList ciphers_list = new JList();
  JTextField never_ban_field = new JTextField();
  JTextField miniURLHost_field = new JTextField();
  JCheckBox slow_directory_scanners_cb = new JCheckBox();
  JCheckBox disable_referer_cookie_cb = new JCheckBox();
  JCheckBox roll_daily_logs_cb = new JCheckBox();
  JTextField ssh_allowed_ciphers = new JTextField();
  JTextField ssh_allowed_macs = new JTextField();
  JTextArea web404Text = new JTextArea();
  JList server_list = new JList();
  JCheckBox deny_fxp_checkbox = new JCheckBox();
  JCheckBox deny_localhost_admin_checkbox = new JCheckBox();
  JCheckBox auto_ip_discovery_checkbox = new JCheckBox();
  JTextField discover_ip_refresh_field = new JTextField();
  JCheckBox splash_checkbox = new JCheckBox();
  JCheckBox log_file_checkbox = new JCheckBox();
  JTextField max_server_upload_speed_field = new JTextField();
  JTextField max_server_download_speed_field = new JTextField();
  JTextField rendezvous_name = new JTextField();
  JCheckBox deny_reserved_ports_checkbox = new JCheckBox();
  JCheckBox beep_checkbox = new JCheckBox();
  JCheckBox roll_log_checkbox = new JCheckBox();
  JTextField roll_log_size_field = new JTextField();
  JTextField roll_log_count_field = new JTextField();
  JCheckBox binary_mode_retr_checkbox = new JCheckBox();
  JCheckBox binary_mode_stor_checkbox = new JCheckBox();
  JTextField stats_min_field = new JTextField();
  JTextField stats_download_count_field = new JTextField();
  JTextField stats_upload_count_field = new JTextField();
  JTextField stats_ips_count_field = new JTextField();
  JTextField stats_dates_count_field = new JTextField();
  JTextField log_buffer_field = new JTextField();

  /**
   * Seven boxes driven by day_of_week_allow; box n is checked when that setting contains the digit
   * n.
   */
  JCheckBox day_of_week1 = new JCheckBox();
  JCheckBox day_of_week2 = new JCheckBox();
  JCheckBox day_of_week3 = new JCheckBox();
  JCheckBox day_of_week4 = new JCheckBox();
  JCheckBox day_of_week5 = new JCheckBox();
  JCheckBox day_of_week6 = new JCheckBox();
  JCheckBox day_of_week7 = new JCheckBox();

  JTextField hammer_banning_field = new JTextField();
  JTextField ban_timeout_field = new JTextField();
  JTextField hammer_attempts_field = new JTextField();
  JTextArea filename_filters_field = new JTextArea();
  JTextField download_queue_size_field = new JTextField();
  JCheckBox download_queueing_checkbox = new JCheckBox();
  JTextField download_queue_size_max_field = new JTextField();
  JTextField upload_queue_size_field = new JTextField();
  JCheckBox upload_queueing_checkbox = new JCheckBox();
  JTextField upload_queue_size_max_field = new JTextField();

  /**
   * Server groups from the last refresh, as returned by Common.CLONE, in the same order as
   * serverGroupsCombo; null until refresh_items runs with Common.V() at 5 or more.
   */
  Vector sgs = null;
  /**
   * This method refreshes the items in the UI based on the data inside of server_settings_copy.
   */
  public void refresh_items()
  {
    preview.setPrefs(server_settings_copy);
    ssh_debug_logging_text.setText(SG("ssh_debug_logging") + "");
    cert_path_field.setText(SG("cert_path") + "");
    // The keystore and key passwords are stored encoded under filter1 and filter2 and are shown
    // only after common_code.decode_pass.
    keystorepw_field.setText(common_code.decode_pass(SG("filter1")) + "");
    keypw_field.setText(common_code.decode_pass(SG("filter2")) + "");
    max_server_download_speed_field.setText(SG("max_server_download_speed") + "");
    max_server_upload_speed_field.setText(SG("max_server_upload_speed"));
    bandwidth_immune_ips.setText(SG("bandwidth_immune_ips"));
    ftp_welcome_message_text.setText(SG("ftp_welcome_message"));
    smtp_server_field.setText(SG("smtp_server"));
    // These checkboxes match only the exact lowercase string "true"; any other text, such as
    // "TRUE" or "yes", leaves the box unchecked.
    smtp_ssl_cb.setSelected(SG("smtp_ssl").equals("true"));
    blank_passwords_cb.setSelected(SG("blank_passwords").equals("true"));
    roll_daily_logs_cb.setSelected(SG("roll_daily_logs").equals("true"));
    fileEncryption_cb.setSelected(SG("fileEncryption").equals("true"));
    fileEncryptionKey.setText(SG("fileEncryptionKey"));
    smtp_html_cb.setSelected(SG("smtp_html").equals("true"));
    smtp_user_field.setText(SG("smtp_user"));
    smtp_pass_field.setText(SG("smtp_pass"));
    smtp_from_field.setText(SG("smtp_from"));
    recycle_cb.setSelected(SG("recycle").equals("true"));
    stats_download_count_field.setText(SG("stats_download_count"));
    stats_upload_count_field.setText(SG("stats_upload_count"));
    stats_ips_count_field.setText(SG("stats_ips_count"));
    stats_dates_count_field.setText(SG("stats_dates_count"));
    stats_transfer_days.setText(SG("stats_transfer_days"));
    stats_session_days.setText(SG("stats_session_days"));
    log_buffer_field.setText(SG("log_buffer"));
    user_log_buffer_field.setText(SG("user_log_buffer"));
    filter_log_text.setText(SG("filter_log_text"));
    log_location_field.setText(SG("log_location"));
    proxyUploadRepository.setText(SG("proxyUploadRepository"));
    proxyDownloadRepository.setText(SG("proxyDownloadRepository"));
    proxyKeepDownloads.setSelected(BG("proxyKeepDownloads"));
    proxyKeepUploads.setSelected(BG("proxyKeepUploads"));
    max_users_field.setText(SG("max_users"));
    recycle_path_field.setText(SG("recycle_path"));
    // Both the display model and pref_server_items are emptied first so repeated refreshes don't
    // append duplicate servers.
    server_list_model.clear();
    pref_server_items.removeAllElements();
    try
    {
      // Any exception in this block, such as a missing server_list making size() throw, is
      // swallowed and ends the loop, leaving both lists with whatever entries were added before
      // it.
      Vector the_server_list = (Vector) server_settings_copy.get("server_list");
      for (int x = 0; x < the_server_list.size(); x++)
      {
        // Each entry is cloned with Properties.clone, a shallow copy, so edits made through
        // pref_server_items change the clone and not the Properties held in the copy's
        // server_list.
        Properties server_item = (Properties) ((Properties) the_server_list.elementAt(x)).clone();
        pref_server_items.addElement(server_item);
        server_list_model.addElement((common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup"))));
      }
    }
    catch (Exception e)
    {
    }
    // User config and server groups are loaded only when Common.V() returns 5 or more; otherwise
    // serverGroupsCombo and sgs keep their earlier content.
    if (Common.V() >= 5)
    {
      try
      {
        userConfig.setPrefs(server_settings_copy, pref_server_items);
      }
      catch (Exception e)
      {
      }
      serverGroupsCombo.removeAllItems();
      // Called before server_groups is read from the copy; keep that order if these lines are
      // moved.
      ServerStatus.checkServerGroups();
      sgs = (Vector) Common.CLONE(server_settings_copy.get("server_groups"));
      for (int x = 0; x < sgs.size(); x++)
        serverGroupsCombo.addItem(sgs.elementAt(x));
    }
    // Search config receives the settings only when Common.V() returns 6 or more.
    if (Common.V() >= 6)
    {
      searchConfig.setPrefs(server_settings_copy);
    }
    // Picks the first item whose text equals the saved zipCompressionLevel, ignoring case; with no
    // match the combo keeps its previous selection.
    for (int x = 0; x < zipCompressionLevel_combo.getItemCount(); x++)
    {
      if (((menuItem) zipCompressionLevel_combo.getItemAt(x)).toString().equalsIgnoreCase(SG("zipCompressionLevel")))
      {
        zipCompressionLevel_combo.setSelectedIndex(x);
        break;
      }
    }
    rendezvous_name.setText(SG("rendezvous_name"));
    user_default_folder_privs_field.setText(SG("user_default_folder_privs"));
    stats_min_field.setText(SG("stats_min"));
    hammer_attempts_field.setText(SG("hammer_attempts"));
    hammer_banning_field.setText(SG("hammer_banning"));
    ban_timeout_field.setText(SG("ban_timeout"));
    chammer_attempts_field.setText(SG("chammer_attempts"));
    chammer_banning_field.setText(SG("chammer_banning"));
    cban_timeout_field.setText(SG("cban_timeout"));
    phammer_attempts_field.setText(SG("phammer_attempts"));
    phammer_banning_field.setText(SG("phammer_banning"));
    pban_timeout_field.setText(SG("pban_timeout"));
    hban_timeout_field.setText(SG("hban_timeout"));
    hack_usernames_field.setText(SG("hack_usernames"));
    never_ban_field.setText(SG("never_ban"));
    miniURLHost_field.setText(SG("miniURLHost"));
    // Reads the live server_settings, not the copy, to find the first HTTP server's port; with no
    // HTTP server the port stays ":8080".
    Vector the_server_list = (Vector) server_settings.get("server_list");
    String port = ":8080";
    for (int x = 0; x < the_server_list.size(); x++)
    {
      Properties p = (Properties) the_server_list.elementAt(x);
      if (p.getProperty("serverType", "FTP").equalsIgnoreCase("HTTP"))
      {
        port = ":" + p.getProperty("port", "80");
        break;
      }
    }
    if (port.equals(":80"))
    {
      port = "";
    }
    miniURLHost_field.setText(SG("miniURLHost"));
    // Replace the placeholder host with the discovered address and HTTP port.
    if (miniURLHost_field.getText().equals("http://www.domain.com:8080/"))
    {
      miniURLHost_field.setText("http://" + server_settings.getProperty("discovered_ip") + port + "/");
    }
    ip_restrictions_model.clear();
    Vector the_vec = (Vector) server_settings_copy.get("ip_restrictions");
    if (the_vec == null)
    {
      the_vec = new Vector();
      Properties new_prop = new Properties();
      new_prop.put("type", "A");
      new_prop.put("start_ip", "0.0.0.0");
      new_prop.put("stop_ip", "255.255.255.255");
      the_vec.addElement(new_prop);
    }
    for(int x = 0; x < the_vec.size(); x++)
    {
      Properties ip_data = (Properties)the_vec.elementAt(x);
      String add_str = ip_data.getProperty("type", "A") + ip_data.getProperty("start_ip", "0.0.0.0") + "," + ip_data.getProperty("stop_ip", "255.255.255.255");
      if(add_str.startsWith("T"))
        add_str += " " + ip_data.getProperty("timeout", "0");
      ip_restrictions_model.addElement(add_str);
    }
    login_page_model.clear();
    the_vec = (Vector) server_settings_copy.get("login_page_list");
    // Same fallback as above: a single display-only entry mapping domain "*" to login.html with
    // favicon.ico, not written back to the copy.
    if (the_vec == null)
    {
      the_vec = new Vector();
      Properties new_prop = new Properties();
      new_prop.put("domain", "*");
      new_prop.put("page", "login.html");
      new_prop.put("favicon", "favicon.ico");
      the_vec.addElement(new_prop);
    }
    for(int x = 0; x < the_vec.size(); x++)
    {
      Properties login_page_data = (Properties)the_vec.elementAt(x);
      // Rows read "domain   ->   page:favicon", e.g. "*   ->   login.html:favicon.ico"; domain and
      // page have no default, so a missing one prints as "null".
      String add_str = login_page_data.getProperty("domain")+"   ->   "+ login_page_data.getProperty("page")+":"+login_page_data.getProperty("favicon", "favicon.ico");
      login_page_model.addElement(add_str);
    }    
    miniURLs_model.clear();
    miniURLs = (Vector) server_settings_copy.get("miniURLs");
    if (miniURLs == null)
    {
      miniURLs = new Vector();
    }
    // The list is replaced by the result of Common.CLONE before pruning, and the pruned Vector is
    // kept only in the miniURLs field, not put back into server_settings_copy.
    miniURLs = (Vector) Common.CLONE(miniURLs);
    // Walks backwards so removeElementAt(x) only shifts entries already visited, and inserting
    // each surviving row at index 0 keeps the rows in the Vector's order.
    for (int x = miniURLs.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) miniURLs.elementAt(x);
      boolean expired = false;
      // Expiry format is month/day/year with a 12-hour clock and am/pm marker, e.g. "03/15/2030
      // 02:30 pm".
      SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
      try
      {
        // A date-only value longer than 8 characters with no colon is rewritten in place with
        // midnight added: "03/15/2030" becomes "03/15/2030 00:00 am". A 9-character value makes
        // substring(0, 10) throw, which the catch below treats as expired.
        if (p.getProperty("expire", "").indexOf(":") < 0 && p.getProperty("expire", "").length() > 8)
        {
          // Clean, add the time portion and save.
          String s = p.getProperty("expire", "").substring(0, 10) + " 00:00 am";
          p.setProperty("expire", s);
        }
        // An empty expire means the entry never expires; otherwise it expires once its parsed time
        // is earlier than the current time.
        if (!p.getProperty("expire", "").equals("") && sdf.parse(p.getProperty("expire", "")).getTime() < (new Date().getTime()))
        {
          expired = true;
        }
      }
      catch (Exception e)
      {
        // Any expire value that fails to parse or normalise counts as expired, so that entry is
        // removed from the list.
        expired = true;
      }
      if (expired)
      {
        miniURLs.removeElementAt(x);
      }
      else
      {
        String add_str = p.getProperty("key", "") + "   ->   " + p.getProperty("redirect", "");
        miniURLs_model.insertElementAt(add_str, 0);
      }
    }
    proxyRules_model.clear();
    proxyRules = (Vector) server_settings_copy.get("proxyRules");
    if (proxyRules == null)
    {
      proxyRules = new Vector();
    }
    // Same backwards walk with insertion at index 0, keeping row order equal to Vector order;
    // nothing is removed here.
    for (int x = proxyRules.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) proxyRules.elementAt(x);
      String add_str = p.getProperty("criteria1") + " " + p.getProperty("condition") + " " + p.getProperty("criteria2");
      if (add_str.equals("%user_name% = *"))
      {
        add_str = "Whitelist";
      }
      if (add_str.equals("1 = 2"))
      {
        add_str = "Blacklist";
      }
      proxyRules_model.insertElementAt((p.getProperty("proxyName", "") + "   " + p.getProperty("protocol", "") + "://" + p.getProperty("host") + " : " + add_str), 0);
    }
    alerts_model.clear();
    alerts = (Vector) server_settings_copy.get("alerts");
    if (alerts == null)
    {
      alerts = new Vector();
    }
    // Backwards walk with insertion at 0 again, so each alert row sits at the same index as its
    // Properties and shows only the type property.
    for (int x = alerts.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) alerts.elementAt(x);
      String add_str = p.getProperty("type");
      alerts_model.insertElementAt(add_str, 0);
    }
    alert_extra_panel.setVisible(false);
    tunnelConfig.setPrefs(server_settings_copy);
    monitoredFolder_model.clear();
    monitored_folders = (Vector) server_settings_copy.get("monitored_folders");
    if (monitored_folders == null)
    {
      monitored_folders = new Vector();
    }
    // Unlike miniURLs, the Vector returned by Common.CLONE is stored back under
    // "monitored_folders", so afterwards the copy and this field refer to the same Vector.
    monitored_folders = (Vector) Common.CLONE(monitored_folders);
    server_settings_copy.put("monitored_folders", monitored_folders);
    for (int x = monitored_folders.size() - 1; x >= 0; x--)
    {
      Properties p = (Properties) monitored_folders.elementAt(x);
      String add_str = p.getProperty("folder");
      monitoredFolder_model.insertElementAt(add_str, 0);
    }
    ciphers_model.clear();
    // Cipher names come from the running JVM's default SSL setup, so the list and its indices can
    // differ between Java installations.
    SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    String[] ciphers = factory.getSupportedCipherSuites();
    Vector selected_items = new Vector();
    for (int x = 0; x < ciphers.length; x++)
    {
      ciphers_model.addElement(ciphers[x]);
      // Names are wrapped in parentheses before searching so a suite that is a prefix of another
      // doesn't select both: "(TLS_RSA_WITH_AES_128_CBC_SHA)" does not match
      // TLS_RSA_WITH_AES_128_CBC_SHA256.
      if (SG("disabled_ciphers").indexOf("(" + ciphers[x] + ")") >= 0)
      {
        selected_items.addElement("" + x);
      }
    }
    // Matching indices were gathered as strings and are parsed back into the int array that
    // setSelectedIndices needs; with no disabled ciphers the array is empty and nothing is
    // selected.
    int[] selected_indices = new int[selected_items.size()];
    for (int x = 0; x < selected_items.size(); x++)
    {
      selected_indices[x] = Integer.parseInt(selected_items.elementAt(x).toString());
    }
    ciphers_list.setSelectedIndices(selected_indices);
    filename_filters_field.setText(SG("filename_filters_str"));
    block_access.setText(SG("block_access"));
    // Each day box is checked when day_of_week_allow contains its digit anywhere, e.g. "135"
    // checks boxes 1, 3 and 5 and clears the other four.
    if (SG("day_of_week_allow").indexOf("1") >= 0)
    {
      day_of_week1.setSelected(true);
    }
    else
    {
      day_of_week1.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("2") >= 0)
    {
      day_of_week2.setSelected(true);
    }
    else
    {
      day_of_week2.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("3") >= 0)
    {
      day_of_week3.setSelected(true);
    }
    else
    {
      day_of_week3.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("4") >= 0)
    {
      day_of_week4.setSelected(true);
    }
    else
    {
      day_of_week4.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("5") >= 0)
    {
      day_of_week5.setSelected(true);
    }
    else
    {
      day_of_week5.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("6") >= 0)
    {
      day_of_week6.setSelected(true);
    }
    else
    {
      day_of_week6.setSelected(false);
    }
    if (SG("day_of_week_allow").indexOf("7") >= 0)
    {
      day_of_week7.setSelected(true);
    }
    else
    {
      day_of_week7.setSelected(false);
    }
    allow_gzip_cb.setSelected(BG("allow_gzip"));
    display_alt_logo_cb.setSelected(BG("display_alt_logo"));
    hide_email_password_cb.setSelected(BG("hide_email_password"));
    hide_html_flash_cb.setSelected(BG("hide_html_flash"));
    default_flash_cb.setSelected(BG("default_flash"));
    crushuploader_resume_default_c.setSelected(BG("crushuploader_resume_default"));
    crushuploader_zip_default_c.setSelected(BG("crushuploader_zip_default"));
    log_file_checkbox.setSelected(BG("write_to_log"));
    extended_logging_checkbox.setSelected(BG("extended_logging"));
    binary_mode_retr_checkbox.setSelected(BG("binary_mode"));
    binary_mode_stor_checkbox.setSelected(BG("binary_mode_stor"));
    roll_log_checkbox.setSelected(BG("roll_log"));
    roll_log_count_field.setText(SG("roll_log_count"));
    roll_log_size_field.setText(SG("roll_log_size"));
    splash_checkbox.setSelected(BG("hide_splash"));
    beep_checkbox.setSelected(BG("beep_connect"));
    slow_directory_scanners_cb.setSelected(BG("slow_directory_scanners"));
    sftp_auto_fix_path.setSelected(BG("sftp_auto_fix_path"));
    sftp_recurse_delete.setSelected(BG("sftp_recurse_delete"));
    disable_referer_cookie_cb.setSelected(BG("disable_referer_cookie"));
    disable_mdtm_modifications_cb.setSelected(BG("disable_mdtm_modifications"));
    delete_partial_uploads_cb.setSelected(BG("delete_partial_uploads"));
    disable_dir_filter_cb.setSelected(BG("disable_dir_filter"));
    event_reuse.setSelected(BG("event_reuse"));
    event_asynch.setSelected(BG("event_asynch"));      
    bonjour_enabled_checkbox.setSelected(BG("bonjour_enabled"));
    // Each radio is set by an exact, case-sensitive match on password_encryption, so "sha" matches
    // none of them.
    rdoDES.setSelected(SG("password_encryption").equals("DES"));
    rdoSHA.setSelected(SG("password_encryption").equals("SHA"));
    rdoMD5.setSelected(SG("password_encryption").equals("MD5"));
    deny_fxp_checkbox.setSelected(BG("deny_fxp"));
    newversion_checkbox.setSelected(BG("newversion"));
    macbinary_checkbox.setSelected(BG("macbinary"));
    lowercase_usernames.setSelected(BG("lowercase_usernames"));
    need_client_auth_checkbox.setSelected(BG("needClientAuth"));
    epsveprt_checkbox.setSelected(BG("epsveprt"));
    lsla_checkbox.setSelected(BG("lsla"));
    allow_directory_caching_checkbox.setSelected(BG("allow_directory_caching"));
    allow_zipstream_cb.setSelected(BG("allow_zipstream"));
    allow_filetree_cb.setSelected(BG("allow_filetree"));
    server_start_message_text.setText(SG("server_start_message"));
    user_backup_count_field.setText(SG("user_backup_count"));
    invalid_usernames_seconds_field.setText(SG("invalid_usernames_seconds"));
    remote_admin_interval_field.setText(SG("remote_admin_interval"));
    ssh_encoding.setText(SG("ssh_encoding"));
    webdav_timezone.setText(SG("webdav_timezone"));
    random_password_length.setText(SG("random_password_length"));
    min_password_length.setText(SG("min_password_length"));
    min_password_numbers.setText(SG("min_password_numbers"));
    min_password_lowers.setText(SG("min_password_lowers"));
    min_password_uppers.setText(SG("min_password_uppers"));
    min_password_specials.setText(SG("min_password_specials"));
    password_history_count.setText(SG("password_history_count"));
    dirListingInterval_field.setText(SG("dirListingInterval"));
    default_system_owner_field.setText(SG("default_system_owner"));
    default_system_group_field.setText(SG("default_system_group"));
    default_logo_field.setText(SG("default_logo"));
    default_title_field.setText(SG("default_title"));
    webFooterText.setText(SG("webFooterText"));
    web404Text.setText(SG("web404Text"));
    emailReminderSubjectText.setText(SG("emailReminderSubjectText"));
    emailReminderBodyText.setText(SG("emailReminderBodyText"));
    ssh_allowed_ciphers.setText(SG("ssh_allowed_ciphers"));
    ssh_allowed_macs.setText(SG("ssh_allowed_macs"));
    deny_localhost_admin_checkbox.setSelected(BG("deny_localhost_admin"));
    deny_reserved_ports_checkbox.setSelected(BG("deny_reserved_ports"));
    log_date_format_field.setText(SG("log_date_format"));
    localization_field.setText(SG("localization"));      
    auto_ip_discovery_checkbox.setSelected(BG("auto_ip_discovery"));
    discover_ip_refresh_field.setText(SG("discover_ip_refresh"));
    download_queueing_checkbox.setSelected(BG("server_download_queueing"));
    upload_queueing_checkbox.setSelected(BG("server_upload_queueing"));      
    download_queue_size_field.setText(SG("server_download_queue_size"));
    upload_queue_size_field.setText(SG("server_upload_queue_size"));      
    download_queue_size_max_field.setText(SG("server_download_queue_size_max"));
    upload_queue_size_max_field.setText(SG("server_upload_queue_size_max"));     
    // Log filter checkboxes are set from the two allow strings through refresh_checkboxes.
    refresh_checkboxes(SG("log_allow_str"), SG("window_log_allow_str"));
    // Selects the first server only when the model holds at least one, since index 0 does not
    // exist in an empty list.
    if (server_list_model.size() > 0)
    {
      server_list.setSelectedIndex(0);
    }
    // Called last, after every setting above has been placed in the controls.
    updateCustomFormList(); 
  }
}
