/*
 * Edits three in-memory lists of server settings (proxy rules, alert rules and monitored folders),
 * each kept as a Vector of Properties beside a DefaultListModel of display strings shown in a
 * JList, with both indexed by the list's selected row. Selecting a row copies that entry's
 * Properties into the editor fields while a no_save flag is raised. Later key, focus and action
 * events call save_alert or update_monitored_folders_prefs, which write every field back into the
 * selected Properties. refreshCrushTask_actionPerformed rebuilds the plugin combo boxes from the
 * "plugins" entry of ServerStatus.server_info each time an entry is loaded.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.handlers.menuItem;
import branevik.server.ServerStatus;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class Preferences extends javax.swing.JDialog {
    /**
     * One Properties per proxy rule; element i belongs to row i of proxyRules_model, which holds
     * only its display string, so every insert, remove or move must touch both.
     */
    Vector proxyRules = new Vector();
    /**
     * One Properties per alert rule, index-aligned with alerts_model and the rows of alert_list.
     */
    Vector alerts = new Vector();
    /**
     * One Properties per watched folder, index-aligned with monitoredFolder_model; flag values are
     * stored as the strings "true" and "false".
     */
    Vector monitored_folders = new Vector();
    JPanel alert_login_panel = new JPanel();
    JList proxy_rule_list = new JList();
    JList alert_list = new JList();
    JComboBox alert_type = new JComboBox();
    JPanel alert_extra_panel = new JPanel();
    JTextField alert_from = new JTextField();
    JTextField alert_to = new JTextField();
    JTextField alert_cc = new JTextField();
    JTextField alert_bcc = new JTextField();
    JTextArea alert_body = new JTextArea();
    JTextField alert_subject = new JTextField();
    JPanel alert_disk_space_panel = new JPanel();
    JTextField alert_drive = new JTextField();
    JTextField alert_threshold_mb = new JTextField();
    JList monitored_folder_list = new JList();
    JTextField monitored_path_text = new JTextField();
    JTextField monitored_zipPath_text = new JTextField();
    JLabel Monitored_ZipPath_lb = new JLabel();
    JCheckBox monitored_del_folder_ckbox = new JCheckBox();
    JComboBox monitored_timeunits_cmbox = new JComboBox();
    JTextField monitored_timeunits_text = new JTextField();
    JComboBox alert_plugin = new JComboBox();
    /**
     * The models hold display text only; the JList selection index is used to address both a model
     * and its Vector.
     */
    DefaultListModel proxyRules_model = new DefaultListModel();
    DefaultListModel alerts_model = new DefaultListModel();
    DefaultListModel monitoredFolder_model = new DefaultListModel();
    private JButton monitorFolderArchiveBrowseButton = new JButton();
    private JCheckBox monitored_folder_enabled_ckbox = new JCheckBox();
    private JLabel alert_quota_lb = new JLabel();
    private JTextField alert_quota_perc = new JTextField();
    private JTextField monitored_path_match_text = new JTextField();
    private JCheckBox monitor_files_cb = new JCheckBox();
    private JCheckBox monitor_empty_folders_cb = new JCheckBox();
    private JCheckBox monitor_non_empty_folders_cb = new JCheckBox();
    private JCheckBox monitor_sub_folders_cb = new JCheckBox();
    private JTextField max_alert_emails = new JTextField();
    private JComboBox folderMonitorAction = new JComboBox();
    private JPanel folderMonitorArchiveDeletePanel = new JPanel();
    /**
     * Declared without an initializer; alert_list_valueChanged and save_alert call methods on
     * alert_login_interval and alert_login_count, and the folder methods use
     * monitored_path_not_match_text, so all three must be assigned before those run.
     */
    private JTextField alert_login_interval;
    private JTextField alert_login_count;
    private JTextField monitored_path_not_match_text;
    
    void edit_proxy_rule_button_actionPerformed(ActionEvent e) {
        if (proxy_rule_list.getSelectedIndex() >= 0) {
            // The stored Properties object itself is passed, not a copy taken here; with no
            // selection nothing happens.
            Properties p = (Properties) proxyRules.elementAt(proxy_rule_list.
                    getSelectedIndex());
            add_edit_proxy_rule(p);
        }
    }

    /**Method for removing a selected proxy rule.
     */
    void remove_proxy_rule_button_actionPerformed(ActionEvent e) {
        if (proxy_rule_list.getSelectedIndex() >= 0) {
            // Removing from the Vector does not change the JList selection, because the list
            // watches only the model, so the second getSelectedIndex still returns the same row.
            proxyRules.removeElementAt(proxy_rule_list.getSelectedIndex());
            proxyRules_model.removeElementAt(proxy_rule_list.getSelectedIndex());
        }
    }
    
    /**Method for moving a proxy rule up.
     */
    void up_proxy_rule_button_actionPerformed(ActionEvent e) {
        // Requires index > 0, so the top row (or no selection) cannot move up.
        if (proxy_rule_list.getSelectedIndex() > 0) {
            int i = proxy_rule_list.getSelectedIndex();
            // Moves by removing and reinserting one slot earlier in both the Vector and the model:
            // with [A,B,C] and row 2 selected, C is removed and reinserted at 1, giving [A,C,B],
            // and the selection follows it to row 1.
            Object o = proxyRules.elementAt(i);
            proxyRules.removeElementAt(i);
            proxyRules.insertElementAt(o, i - 1);
            String s = proxyRules_model.elementAt(i).toString();
            proxyRules_model.removeElementAt(i);
            proxyRules_model.insertElementAt(s, i - 1);
            proxy_rule_list.setSelectedIndex(i - 1);
        }
    }
    
    /**Method for moving a proxy rule down.
     */
    void down_proxy_rule_button_actionPerformed(ActionEvent e) {
        // Bounds use the model size, equal to the Vector size while the two stay aligned, so the
        // last row cannot move down.
        if (proxy_rule_list.getSelectedIndex() >= 0
                && proxy_rule_list.getSelectedIndex() < proxyRules_model.size() - 1) {
            int i = proxy_rule_list.getSelectedIndex();
            Object o = proxyRules.elementAt(i);
            proxyRules.removeElementAt(i);
            proxyRules.insertElementAt(o, i + 1);
            String s = proxyRules_model.elementAt(i).toString();
            proxyRules_model.removeElementAt(i);
            proxyRules_model.insertElementAt(s, i + 1);
            proxy_rule_list.setSelectedIndex(i + 1);
        }
    }

        
    
    /**Method for adding an alert rule.
     */        
    void alert_add_actionPerformed(ActionEvent e) {
        // A new rule holds only its type; the other keys get defaults when it is first loaded into
        // the editor. The new row is not selected automatically.
        Properties p = new Properties();
        p.put("type", "No Action");
        alerts.addElement(p);
        alerts_model.addElement(p.getProperty("type"));
    }

    /**Method for removing an alert rule.
     */    
    void alert_remove_actionPerformed(ActionEvent e) {
        if (alert_list.getSelectedIndex() >= 0) {
            alerts.removeElementAt(alert_list.getSelectedIndex());
            alerts_model.removeElementAt(alert_list.getSelectedIndex());
        }
    }

    /**Method for copying an alert rule.
     */    
    void alert_copy_actionPerformed(ActionEvent e) {
        if (alert_list.getSelectedIndex() >= 0) {
            Properties p = (Properties) alerts.elementAt(alert_list.getSelectedIndex());
            // A fresh Properties filled from the selected one by Common.deepClone is appended at
            // the end, so the copy gets its own entry rather than sharing the original object.
            Properties pp = new Properties();
            Common.deepClone(pp, p);
            alerts.addElement(pp);
            alerts_model.addElement(pp.getProperty("type"));
        }
    }

    /**
     * Raised while alert_list_valueChanged fills the fields, so listeners that call save_alert do
     * not write half-loaded values back into the rule.
     */
    boolean no_save_alerts = false;

    /**Loads the selected alert rule into the editor fields.
     */    
    void alert_list_valueChanged(ListSelectionEvent e) {
        if (alert_list.getSelectedIndex() >= 0) {
            no_save_alerts = true;
            Properties p = (Properties) alerts.elementAt(alert_list.
                    getSelectedIndex());        	
            // Missing keys fall back to defaults: 60 for max_alert_emails and login_interval, 15
            // for login_count, and empty text for the rest.
            max_alert_emails.setText(p.getProperty("max_alert_emails", "60"));
            alert_from.setText(p.getProperty("from", ""));
            alert_to.setText(p.getProperty("to", ""));
            alert_cc.setText(p.getProperty("cc", ""));
            alert_bcc.setText(p.getProperty("bcc", ""));
            alert_subject.setText(p.getProperty("subject", ""));
            alert_body.setText(p.getProperty("body", ""));
            alert_drive.setText(p.getProperty("drive", ""));
            alert_threshold_mb.setText(p.getProperty("threshold_mb", ""));
            alert_login_interval.setText(p.getProperty("login_interval", "60"));
            alert_login_count.setText(p.getProperty("login_count", "15"));
            alert_quota_perc.setText(p.getProperty("quota_perc", ""));
            // Visibility is computed from the type currently selected in alert_type. After a type
            // change, alert_type_actionPerformed runs this method again, so the panels follow the
            // new type.
            alert_quota_perc.setVisible( (alert_type.getSelectedItem() != null) &&
                                        alert_type.getSelectedItem().toString().
                                        equals("User reached quota percentage"));
            alert_quota_lb.setVisible( (alert_type.getSelectedItem() != null) &&
                                      alert_type.getSelectedItem().toString().
                                      equals("User reached quota percentage"));
            // "Disk Space Below Threshold" shows the drive and threshold panel, "User Hammering"
            // shows the login panel and "User reached quota percentage" shows the quota field and
            // label.
            alert_disk_space_panel.setVisible( (alert_type.getSelectedItem() != null) &&
                                              alert_type.getSelectedItem().
                                              toString().equals(
                    "Disk Space Below Threshold"));
            alert_login_panel.setVisible( (alert_type.getSelectedItem() != null) &&
                                         alert_type.getSelectedItem().toString().
                                         equals("User Hammering"));
            alert_type.setSelectedItem(p.getProperty("type", ""));
            alert_extra_panel.setVisible(true);
            String alert_plugin_str = p.getProperty("alert_plugin", "");
            // Rebuilds the plugin list with an empty first entry and selects it. The loop then
            // picks the entry whose text equals the stored alert_plugin; with no match the empty
            // entry stays selected.
            refreshCrushTask_actionPerformed(alert_plugin, false);
            alert_plugin.setSelectedIndex(0);
            for (int x = 0; x < alert_plugin.getItemCount(); x++) {
                menuItem m = (menuItem) alert_plugin.getItemAt(x);
                if (m.toString().equals(alert_plugin_str)) {
                    alert_plugin.setSelectedIndex(x);
                    break;
                }
            }
            // Lowered only after every field and combo is set; on no selection the extra panel is
            // hidden instead.
            no_save_alerts = false;
        } else {
            alert_extra_panel.setVisible(false);
        }
    }
    
    /**Method for saving altered or new alert rules.
     */

    public void save_alert() {
        // Returns early while a rule is being loaded, and does nothing when no row is selected.
        if (no_save_alerts) {
            return;
        }
        if (alert_list.getSelectedIndex() >= 0) {
            Properties p = (Properties) alerts.elementAt(alert_list.
                    getSelectedIndex());
            // The type comes from the combo's current selection, and row text is refreshed to it
            // at the end. Fields of hidden panels are written too, so values for other alert types
            // stay in the Properties.
            p.put("type", alert_type.getSelectedItem().toString());
            p.put("max_alert_emails", this.max_alert_emails.getText());
            // alert_plugin is stored by its display text, the same text alert_list_valueChanged
            // matches against when reloading.
            if (alert_plugin.getSelectedItem() != null) {
                p.put("alert_plugin", alert_plugin.getSelectedItem().toString());
            }
            p.put("from", alert_from.getText());
            p.put("to", alert_to.getText());
            p.put("cc", alert_cc.getText());
            p.put("bcc", alert_bcc.getText());
            p.put("subject", alert_subject.getText());
            p.put("body", alert_body.getText());
            p.put("login_interval", alert_login_interval.getText());
            p.put("login_count", alert_login_count.getText());
            p.put("drive", alert_drive.getText());
            p.put("threshold_mb", alert_threshold_mb.getText());
            p.put("quota_perc", alert_quota_perc.getText());
            alerts_model.setElementAt(p.getProperty("type"),
                                      alert_list.getSelectedIndex());
        }
    }
    
    void alert_type_actionPerformed(ActionEvent e) {
        // Saves first so the rule records the new type, then reloads it so panel visibility
        // matches that type.
        save_alert();
        alert_list_valueChanged(null);
    }

    void alert_drive_keyReleased(KeyEvent e) {
        // Each key release rewrites every field of the selected rule, not just this one.
        save_alert();
    }
    
    void alert_threshold_mb_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_from_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_to_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_cc_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_bcc_keyReleased(KeyEvent e) {
        save_alert();
    }

    void alert_subject_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    void alert_body_keyReleased(KeyEvent e) {
        save_alert();
    }

    void alert_quota_perc_keyReleased(KeyEvent e) {
        save_alert();
    }
    
    /**Method for adding a folder being monitored.
     */    
    void add_folder_buttonActionPerformed(ActionEvent e) {

        java.util.Date date1 = new java.util.Date();
        date1.setTime(date1.getTime() + (1000L * 60L * 60L * 10L));
        // New folders start disabled with folder mask "*", subfolders on and time_units 2 with
        // count 10. time_units is a combo index that update_monitored_folders_prefs treats as days
        // for index 2, so the default is ten days.
        Properties moni_folder = new Properties();
        moni_folder.put("enabled", "false");
        moni_folder.put("folder", "/myFolder/folderX/");
        moni_folder.put("folder_match", "*");
        moni_folder.put("w_subdir", "true");
        moni_folder.put("time_units", "2");
        moni_folder.put("time_units_no", "10");
        moni_folder.put("delete", "false");
        moni_folder.put("monitor_files", "true");
        moni_folder.put("monitor_empty_folders", "false");
        moni_folder.put("monitor_non_empty_folders", "false");
        moni_folder.put("monitor_sub_folders", "true");
        moni_folder.put("zippath", "/MyZips/");
        monitored_folders.addElement(moni_folder);
        monitoredFolder_model.addElement(moni_folder.getProperty("folder"));
        // Selects the new last row so it can be edited at once.
        monitored_folder_list.setSelectedIndex(monitoredFolder_model.size() - 1);
    }

    /**Method for deleting a folder being monitored.
     */    
    void delete_folder_buttonActionPerformed(ActionEvent e) {
        if (monitored_folder_list.getSelectedIndex() >= 0) {
            // As with proxy rules, the Vector removal leaves the selection unchanged, so both
            // removals use the same row.
            monitored_folders.removeElementAt(monitored_folder_list.
                                              getSelectedIndex());
            monitoredFolder_model.removeElementAt(monitored_folder_list.
                    getSelectedIndex());
        }
    }

    /**
     * Raised while a folder entry is loaded into the fields, so the update handlers do not save
     * partial values.
     */
    boolean no_save_folder_monitor = false;

    void monitored_folder_list_valueChanged(ListSelectionEvent e) {
        if (monitored_folder_list.getSelectedIndex() >= 0) {
            no_save_folder_monitor = true;
            Properties p = (Properties) monitored_folders.elementAt(
                    monitored_folder_list.getSelectedIndex());
            // folder and time_units have no default. Integer.parseInt below throws
            // NumberFormatException if time_units is missing or not numeric, which stops the load
            // with no_save_folder_monitor still raised.
            monitored_path_text.setText(p.getProperty("folder"));
            monitored_path_match_text.setText(p.getProperty("folder_match", "*"));
            monitored_path_not_match_text.setText(p.getProperty("folder_not_match", ""));
            monitored_zipPath_text.setText(p.getProperty("zippath", ""));
            // Copies the stored folder path back into the list row so the row and the entry agree.
            monitoredFolder_model.setElementAt(p.getProperty("folder"),
                                               monitored_folder_list.
                                               getSelectedIndex());
            monitored_timeunits_text.setText(p.getProperty("time_units_no"));
            monitored_del_folder_ckbox.setSelected(p.getProperty("delete",
                    "false").equals("true"));
            monitor_files_cb.setSelected(p.getProperty("monitor_files",
                    "true").equals("true"));
            monitor_empty_folders_cb.setSelected(p.getProperty(
                    "monitor_empty_folders", "false").equals("true"));
            monitor_non_empty_folders_cb.setSelected(p.getProperty(
                    "monitor_non_empty_folders", "false").equals("true"));
            monitor_sub_folders_cb.setSelected(p.getProperty(
                    "monitor_sub_folders", "true").equals("true"));
            monitored_folder_enabled_ckbox.setSelected(p.getProperty("enabled",
                    "true").equals("true"));
            monitored_timeunits_cmbox.setSelectedIndex(Integer.parseInt(p.
                    getProperty("time_units")));
            // The archive browse button, zip path field and label are shown only when delete is
            // unchecked.
            monitorFolderArchiveBrowseButton.setVisible(! (
                                                        monitored_del_folder_ckbox
                                                        .isSelected()));
            monitored_zipPath_text.setVisible(!monitored_del_folder_ckbox.
                                              isSelected());
            Monitored_ZipPath_lb.setVisible(!monitored_del_folder_ckbox.
                                            isSelected());
            // Refills the action combo with "Archive or Delete" first. Entries are matched by text
            // against the stored action, defaulting to "Archive or Delete"; with no match the
            // index restored by the refresh stays.
            refreshCrushTask_actionPerformed(folderMonitorAction, true);
            for (int x = 0; x < folderMonitorAction.getItemCount(); x++) {
                menuItem m = (menuItem) folderMonitorAction.getItemAt(x);
                if (m.toString().equals(p.getProperty("folderMonitorAction",
                        "Archive or Delete"))) {
                    folderMonitorAction.setSelectedIndex(x);
                    break;
                }
            }
            // The archive/delete options panel shows only when the first entry, "Archive or
            // Delete", is chosen.
            folderMonitorArchiveDeletePanel.setVisible(folderMonitorAction.
                    getSelectedIndex() == 0);
            
            no_save_folder_monitor = false;
        }
    }
    
    void monitored_del_folder_ckbox_actionPerformed(ActionEvent e) {
        monitorFolderArchiveBrowseButton.setVisible(!
                                                    monitored_del_folder_ckbox.
                                                    isSelected());
        monitored_zipPath_text.setVisible(!monitored_del_folder_ckbox.
                                          isSelected());
        Monitored_ZipPath_lb.setVisible(!monitored_del_folder_ckbox.
                                        isSelected());
        // Checking delete resets the zip path to "/MyZips/" before the entry is saved.
        if (monitored_del_folder_ckbox.isSelected()) {
            monitored_zipPath_text.setText("/MyZips/");
        }
        update_monitored_folders_prefs();
    }

    
    /**Method for updating folders being monitored.
     */    
    void update_monitored_folders_prefs() {
        // Skipped while an entry is being loaded, and when no row is selected.
        if (no_save_folder_monitor)
            return;
        if (monitored_folder_list.getSelectedIndex() >= 0) {
            java.util.Date date1 = new java.util.Date();
            // Empty or non-numeric text in the time count throws NumberFormatException here,
            // ending the call before anything is stored; a keystroke that leaves the field empty
            // saves nothing.
            long timediff = Long.parseLong(monitored_timeunits_text.getText());
            timediff = (timediff * (1000L * 60L));
            // Index 0 counts minutes, 1 hours and others days. A count of 10 with index 2 gives
            // 10*60000 ms, multiplied by 24*60 to 864,000,000 ms, ten days past the current time.
            if (monitored_timeunits_cmbox.getSelectedIndex() == 0) {
                date1.setTime(date1.getTime() + timediff);
            } else if (monitored_timeunits_cmbox.getSelectedIndex() == 1) {
                date1.setTime(date1.getTime() + (60L * timediff));
            } else {
                date1.setTime(date1.getTime() + (24L * 60L * timediff));
            }
            Properties p = (Properties) monitored_folders.elementAt(
                    monitored_folder_list.getSelectedIndex());
            // Both paths are forced to start and end with "/" and written back to the fields:
            // "data" becomes "/data/", and empty text becomes "/" after the first step and stays
            // so.
            if (!monitored_path_text.getText().startsWith("/")) {
                monitored_path_text.setText(new StringBuffer("/").append(
                        monitored_path_text.getText()).toString());
            }
            if (!monitored_path_text.getText().endsWith("/")) {
                monitored_path_text.setText(new StringBuffer(String.valueOf(
                        monitored_path_text.getText())).append("/").toString());
            }
            if (!monitored_zipPath_text.getText().startsWith("/")) {
                monitored_zipPath_text.setText(new StringBuffer("/").append(
                        monitored_zipPath_text.getText()).toString());
            }
            if (!monitored_zipPath_text.getText().endsWith("/")) {
                monitored_zipPath_text.setText(new StringBuffer(String.
                        valueOf(monitored_zipPath_text.getText())).append("/").
                        toString());
            }
            // Booleans are stored as "true" or "false", the form the loader tests with
            // equals("true").
            p.put("enabled", new StringBuffer(String.valueOf(this.
              monitored_folder_enabled_ckbox.isSelected())).toString());
            p.put("folder", monitored_path_text.getText());
            p.put("folder_match", this.monitored_path_match_text.getText());
            p.put("folder_not_match", this.monitored_path_not_match_text.getText());
            // time_units is saved as the combo's index, read back with Integer.parseInt when the
            // entry is loaded.
            p.put("time_units", new StringBuffer(String.valueOf(
                    monitored_timeunits_cmbox.getSelectedIndex())).toString());
            p.put("time_units_no", monitored_timeunits_text.getText());
            p.put("delete", new StringBuffer(String.valueOf(
                    monitored_del_folder_ckbox.isSelected())).toString());
            p.put("monitor_files", new StringBuffer(String.valueOf(
                    this.monitor_files_cb.isSelected())).toString());
            p.put("monitor_empty_folders",new StringBuffer(String.valueOf(
                    monitor_empty_folders_cb.isSelected())).toString());
            p.put("monitor_non_empty_folders", new StringBuffer(String.
                    valueOf(monitor_non_empty_folders_cb.isSelected())).toString());
            p.put("monitor_sub_folders", new StringBuffer(String.valueOf(
                    monitor_sub_folders_cb.isSelected())).toString());
            p.put("zippath", monitored_zipPath_text.getText());
            monitoredFolder_model.setElementAt(p.getProperty("folder"),
                                               monitored_folder_list.
                                               getSelectedIndex());
            // A null combo selection is saved as "Archive or Delete", the first entry, so the
            // panel check below shows the archive/delete options for it.
            if (folderMonitorAction.getSelectedItem() != null) {
                p.put("folderMonitorAction",
                      ( (menuItem) folderMonitorAction.getSelectedItem()).
                      toString());
            } else {
                p.put("folderMonitorAction", "Archive or Delete");
            }
            folderMonitorArchiveDeletePanel.setVisible(folderMonitorAction.
                    getSelectedIndex() == 0);
        }
    }
    
    /**Refills the combo box with the CrushTask plugin entries, keeping the selected index.
     */    
    void refreshCrushTask_actionPerformed(JComboBox pluginList, boolean folderMonitor) {
        // Remembers the old index, refills, then restores it. JComboBox.setSelectedIndex throws
        // IllegalArgumentException if that index is at or past the new item count, and -1 clears
        // the selection.
        int i = pluginList.getSelectedIndex();
        pluginList.removeAllItems();
        // Folder monitors get "Archive or Delete" as their fixed first choice; alerts get an empty
        // entry meaning no plugin.
        if (folderMonitor) {
            pluginList.addItem(new menuItem("Archive or Delete",
                                                "Archive or Delete"));
        } else {
            pluginList.addItem(new menuItem("", ""));
        }
        // With no "plugins" entry only the first fixed item is offered. Each element may be a
        // Vector of Properties or a single Properties; a single one is wrapped so both go through
        // the same inner loop.
        Vector plugins = (Vector) ServerStatus.server_info.get("plugins");
        if (plugins == null) {
            plugins = new Vector();
        }
        for (int x = 0; x < plugins.size(); x++) {
            Vector pluginPrefs = null;
            if (plugins.elementAt(x) instanceof Vector) {
                pluginPrefs = (Vector) plugins.elementAt(x);
            } else {
                pluginPrefs = new Vector();
                pluginPrefs.addElement(plugins.elementAt(x));
            }
            for (int xx = 0; xx < pluginPrefs.size(); xx++) {
                Properties pluginPref = (Properties) pluginPrefs.elementAt(xx);
                // A plugin without a "pluginName" key makes getProperty return null and
                // equalsIgnoreCase throw NullPointerException.
                String subItem = pluginPref.getProperty("subItem", "");
                if (pluginPref.getProperty("pluginName").equalsIgnoreCase(
                        "CrushTask")) {
                    // Only CrushTask entries are listed, case-insensitively. The first argument is
                    // "CrushTask" or "CrushTask:sub" when subItem is set; the second always keeps
                    // the colon, e.g. "CrushTask:" for an empty subItem.
                    pluginList.addItem(new menuItem(new StringBuffer(String.
                                        valueOf(pluginPref.getProperty(
                            "pluginName"))).append(subItem.equals("") ? "" : (
                            new StringBuffer(":").append(subItem)).toString()).
                            toString(), new StringBuffer(String.valueOf(
                            pluginPref.getProperty("pluginName"))).append(
                            ":").append(subItem).toString()));
                }
            }
        }
        pluginList.setSelectedIndex(i);
    }    

    void monitored_folder_enabled_ckbox_actionPerformed(ActionEvent e) {
        // Each of these handlers saves the whole selected folder entry from the current fields.
        update_monitored_folders_prefs();
    }
    
    void monitored_timeunits_cmbox_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void folderMonitorAction_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitored_path_match_text_keyReleased(KeyEvent e) {
        // Key-release handlers save on every keystroke, so a partly typed mask is stored at each
        // step.
        update_monitored_folders_prefs();
    }
    
    void monitored_timeunits_text_keyReleased(KeyEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitor_files_cb_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitor_empty_folders_cb_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitor_non_empty_folders_cb_actionPerformed(ActionEvent e) {
        update_monitored_folders_prefs();
    }
    
    /**
     * The path fields save on focus loss, so slash normalisation runs after leaving the field
     * rather than mid-typing.
     */
    void monitored_zipPath_text_focusLost(FocusEvent e) {
        update_monitored_folders_prefs();
    }
    
    void monitored_path_text_focusLost(FocusEvent e) {
        update_monitored_folders_prefs();
    }
}
