package branevik.user;

import branevik.gui.LOC;
import branevik.gui.MessageWindow;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.handlers.menuItem4;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import branevik.server.VFS;
import branevik.server.VFS_URL;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class UserManager extends JFrame {
    /**
     * Runs only after an apply has set needToSync. The system property branevik.syncing_users
     * reads "true" while the save runs and "false" once either branch has returned normally.
     */
    public void syncUsers() {
        if (!needToSync)
            return;
        System.getProperties().put("branevik.syncing_users", "true");
        if (System.getProperties().get("branevik.remoteadmin_url") != null) {
            /* Remote */
            MessageWindow mw = new MessageWindow(LOC.G("Synchronizing and Saving Users...")+"", true);
            mw.setVisible(true);
            mw.repaint();
            RemoteAdminServerGet.push_users_back((Vector)System.getProperties().get("branevik.commands"), mw.status);
            mw.setVisible(false);
        } else {
            /* Local */
            Vector v = new Vector();
            try {
                MessageWindow mw = new MessageWindow(LOC.G("Synchronizing and Saving Users...")+"", true);
                mw.setVisible(true);
                mw.repaint();
                RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.users"), "users", mw.status);
                // This relies on send_folder having put at least one Properties into v. If it
                // added none, the exception is caught below and only logged.
                RemoteAdminServerGet.write_users((Properties)v.elementAt(0), System.getProperty("branevik.users"));
                byte data[] = ((byte[])((Properties)v.elementAt(0)).get("data"));
                Properties send_prop = new Properties();
                send_prop.put("type", "users");
                send_prop.put("data", data);
                // The packed users data is queued as a "users" item. server_info must already hold
                // a server_queue Vector.
                Vector server_queue = (Vector)server_info.get("server_queue");
                server_queue.addElement(send_prop);
                mw.setVisible(false);
            } catch (Exception e) {
                Common.debug(1, e);
            }
        }
        System.getProperties().put("branevik.syncing_users", "false");
    }
    boolean needToSync = false;

    JTree tree = new JTree();
    JTextField username_field = new JTextField();
    JEditorPane welcome_message_field = new JEditorPane();
    JLabel remote_user_label = new JLabel();
    JLabel remote_pass_label = new JLabel();
    JTextField remote_user_field = new JTextField();
    JPasswordField remote_pass_field = new JPasswordField();
    JTextField remote_dir_field = new JTextField();
    JTextField email_from_data = new JTextField();
    JList event_list = new JList();
    JTextField email_subject_data = new JTextField();
    JTextField email_to_data = new JTextField();
    public JSplitPane dir_split = new JSplitPane();
    public void apply_buttonActionPerformed(ActionEvent e) {
        server_info.put("refresh_users", "true");
        last_linked_VFS_split_pane_value = linked_VFS_split_pane.getDividerLocation();
        // A divider location of 0 is not remembered, so the last non-zero position survives.
        last_dir_split_value = (dir_split.getDividerLocation() == 0 ? last_dir_split_value : dir_split.getDividerLocation());
        if (user != null) {
            update_user_with_inherit();

            try {
                needToSync = true;
                // The user is written under the old name first. The rename afterwards moves that
                // saved entry to the new name.
                ut.common_code.write_user(server, origin, user);
                if (!username_field.getText().equals(origin)) {
                    Common.change_name(server, origin, username_field.getText());
                    // Clear the edit node and the selection before rebuilding the tree, so nothing
                    // points into the old nodes.
                    edit_node = null;
                    try {
                        tree.setSelectionPath(null);
                    } catch (Exception e1) {}
                    load_user_tree(server);
                    selectNamedItem(((DefaultMutableTreeNode)treeModel.getRoot()), username_field.getText());
                }
                // Syncing only happens while the listing has fewer than 300 entries. Larger setups
                // save without it.
                if (current_user_group_listing.size() < 300) {
                    syncUsers();
                }
                // These hashes become the baseline for the state just saved. If the write throws,
                // they and changes_made stay as they were.
                crc1 = calculate_hash("1");
                crc2 = calculate_hash("2");
                crc3456 = (calculate_hash("3") + calculate_hash("4") + calculate_hash("5") + calculate_hash("6"));
                changes_made = false;
            } catch (Exception ee) {
                JOptionPane.showMessageDialog(this, LOC.G("$USER_FILE_LOCKED_TEXT"));
            }
            tree.grabFocus();
            // The VFS and local items are refreshed even when the save failed.
            uVFS = ut.getVFS(user.getProperty("username"), server);
            refresh_local_items();
        }
    }

    public void event_add_buttonActionPerformed(ActionEvent e) {
        String inputValue = (String)JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this item:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, null);
        if (inputValue == null)
            return;

        addEvent(inputValue, "");
    }

    public void addEvent(String name, String path) {
        // The events Vector is created on first use. The list model and this Vector are appended
        // in step, so they stay in the same order.
        Vector eventList = (Vector)user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        event_list_model.addElement(name);

        Properties saver = new Properties();
        saver.put("command", "EMAIL");
        saver.put("name", name);
        saver.put("subject", LOC.G("Example for on Disconnect:") + "\r\n" + LOC.G("User %user_name%"));
        saver.put("from", "%user_email%");
        saver.put("event_dir_data", path);
        eventList.addElement(saver);
        event_list.setSelectedValue(name, true);
    }

    public void event_remove_buttonActionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() < 0)
            return;

        Vector eventList = (Vector)user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        for (int x = 0; x < eventList.size(); x++) {
            Properties p = (Properties)eventList.elementAt(x);
            // Events are matched by name, and only the first match is removed. With duplicate
            // names, the Vector and the list model can drift apart.
            if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                eventList.removeElementAt(x);
                break;
            }
        }

        // The selected value was read above, before its model entry is removed here.
        event_list_model.removeElementAt(event_list.getSelectedIndex());
        // Passing empty Properties clears the event detail fields.
        refreshEvent(new Properties());
    }

    public void event_copy_button_actionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() < 0)
            return;
        Properties saver = null;
        Vector eventList = (Vector)user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        String inputValue = null;
        // Every event with the selected name gets a prompt. Cancelling one moves on to the next
        // duplicate, and if all are cancelled nothing is copied.
        for (int x = 0; x < eventList.size(); x++) {
            Properties p = (Properties)eventList.elementAt(x);
            if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                inputValue = (String)JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this copy:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, p
                        .getProperty("name", ""));
                if (inputValue != null) {
                    saver = p;
                    break;
                }
            }
        }
        if (inputValue == null)
            return;

        // Properties.clone is shallow, so nested values stay shared with the source event.
        saver = (Properties)saver.clone();
        event_list_model.addElement(inputValue);
        saver.put("name", inputValue);
        eventList.addElement(saver);
    }
    DefaultListModel event_list_model = new DefaultListModel();
    public String crc1 = "";
    public String crc2 = "";
    public String crc3456 = "";
    public boolean changes_made = false;
    private JTextField email_field = new JTextField();
    public void test_email_buttonActionPerformed(ActionEvent e) {
        // %user_email% in each address field is replaced with the user's email field. For example,
        // "%user_email%" becomes that address.
        String from = Common.replace_str(email_from_data.getText(), "%user_email%", email_field.getText());
        String to = Common.replace_str(email_to_data.getText(), "%user_email%", email_field.getText());
        String cc = Common.replace_str(email_cc_data.getText(), "%user_email%", email_field.getText());
        String bcc = Common.replace_str(email_bcc_data.getText(), "%user_email%", email_field.getText());
        // At least one of to, cc or bcc must be non-blank, and from must be non-blank.
        if ((to.trim() + cc.trim() + bcc.trim()).equals(""))
            JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no recipients."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
        else if (from.trim().equals(""))
            JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no from address."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
        else {
            try {
                Properties email_info = new Properties();
                email_info.put("server", server_settings.getProperty("smtp_server", ""));
                email_info.put("type", "method_return");
                // The id is the current time in milliseconds, a colon, then a boundary string.
                email_info.put("id", "" + new Date().getTime() + ":" + Common.makeBoundary());
                email_info.put("user", server_settings.getProperty("smtp_user", ""));
                email_info.put("pass", server_settings.getProperty("smtp_pass", ""));
                email_info.put("ssl", server_settings.getProperty("smtp_ssl", ""));
                email_info.put("html", server_settings.getProperty("smtp_html", ""));
                email_info.put("from", from);
                email_info.put("to", to);
                email_info.put("cc", cc);
                email_info.put("bcc", bcc);
                email_info.put("subject", email_subject_data.getText());
                email_info.put("body", email_body_data.getText());
                Common.addCommand("sendEmail", email_info);
                // This polls every 100 ms until the sendEmail handler sets complete to something
                // other than "false". The caller waits here the whole time.
                while (email_info.getProperty("complete", "false").equals("false"))
                    Thread.sleep(100);
                String results = email_info.getProperty("results", "");
                JOptionPane.showMessageDialog(this, results, LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
            } catch (Exception ee) {
                Common.debug(1, ee);
            }
        }
    }

    public void pick_sound_buttonActionPerformed(ActionEvent e) {
        JFileChooser d = new JFileChooser();
        d.setCurrentDirectory(new java.io.File("./"));
        d.setApproveButtonText(LOC.G("Pick"));
        d.setFileFilter(null);
        int res = d.showOpenDialog(this);
        String the_dir = "";
        if (res == JFileChooser.APPROVE_OPTION) {
            File f = d.getSelectedFile();
            the_dir = f.toString();
            // Windows paths are rewritten with forward slashes. A drive path "C:\dir\a.wav"
            // becomes "/C:\/dir/a.wav", with the backslash kept after the drive letter.
            if (the_dir.indexOf("\\") >= 0) {
                the_dir = the_dir.replace('\\', '/');
                if (the_dir.charAt(1) == ':')
                    the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
                // A trailing double slash is cut to one.
                if (the_dir.endsWith("//"))
                    the_dir = the_dir.substring(0, the_dir.length() - 1);
            }

            if (!the_dir.equals(""))
                welcome_message_field.setText(welcome_message_field.getText() + "<SOUND>" + the_dir + "</SOUND>");
        }
    }
    Properties user = null;
    private JSplitPane linked_VFS_split_pane = new JSplitPane();
    String origin = "";
    DefaultMutableTreeNode edit_node = null;
    public String server = "";
    public Properties server_settings = null;
    public Properties server_info = null;
    public UserTools ut = null;

    void remote_url_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(false);
    }

    void remote_user_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    void remote_pass_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    void remote_dir_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    public void refreshRemotePanel(boolean updateURL) {
        try {
            if (!updateURL) {
                // With updateURL false, the fields are parsed from the URL. This needs a scheme of
                // at least three characters before ":/".
                if (remote_url_field.getText().indexOf(":/") > 2) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    if (!(realHeader.toUpperCase().equals("FILE")))
                        urlText = urlText.replaceFirst(realHeader, "ftp");

                    updateRemoteRadios(realHeader);

                    VFS_URL url = new VFS_URL(urlText, null);
                    String path = url.getPath();
                    // "///x" is reduced to "/x".
                    if (path.startsWith("///"))
                        path = path.substring(2);
                    remote_dir_field.setText(path);

                    remote_user_field.setText(url.getUser());
                    remote_pass_field.setText(url.getPass());
                }
            } else {
                // With updateURL true, the URL is rebuilt from the user, pass and dir fields.
                if (remote_url_field.getText().indexOf(":/") >= 0) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    if (!(realHeader.toUpperCase().equals("FILE")))
                        urlText = urlText.replaceFirst(realHeader, "ftp");

                    updateRemoteRadios(realHeader);

                    VFS_URL url = new VFS_URL(urlText, null);

                    String theUser = remote_user_field.getText().trim();
                    String thePass = new String(remote_pass_field.getPassword()).trim();
                    // FILE URLs never carry credentials.
                    if (realHeader.toUpperCase().equals("FILE")) {
                        theUser = "";
                        thePass = "";
                    }
                    String thePath = remote_dir_field.getText();
                    // An empty path becomes "/".
                    if (thePath.equals(""))
                        thePath = "/";
                    if (realHeader.toUpperCase().equals("FILE")) {
                        if (!thePath.startsWith("/"))
                            thePath = "/" + thePath;
                        // FILE uses the "FILE:/path" form with a single slash.
                        remote_url_field.setText(realHeader + ":" + thePath);
                    } else {
                        remote_url_field.setText(realHeader + "://" + (((theUser) + (thePass)).length() > 0 ? theUser + ":" + thePass + "@" : "") + url.getIP()
                                + (url.getPort() > 0 ? ":" + url.getPort() : "") + thePath);
                    }
                }
            }
        } catch (Exception e) {}
    }

    public Vector current_user_group_listing = new Vector();

    DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(LOC.G("Users & Groups")));
    private JRadioButton remote_FTP_radio = new JRadioButton();
    private JRadioButton remote_SFTP_radio = new JRadioButton();
    private JRadioButton remote_FTPS_radio = new JRadioButton();
    private JRadioButton remote_FILE_radio = new JRadioButton();
    private JComboBox email_variables_list = new JComboBox();
    private JTextArea email_body_data = new JTextArea();
    void remote_FILE_radio_actionPerformed(ActionEvent e) {
        updateRemoteProtocol();
    }

    /**
     * Headers are compared ignoring case. An unknown header leaves the radios as they were.
     */
    public void updateRemoteRadios(String realHeader) {
        // Update the radios.
        if (realHeader.toUpperCase().equals("FILE"))
            remote_FILE_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("FTP"))
            remote_FTP_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("FTPS"))
            remote_FTPS_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("SFTP"))
            remote_SFTP_radio.setSelected(true);

        // FILE hides the user and password fields and their labels. Every other protocol shows
        // them.
        if (remote_FILE_radio.isSelected()) {
            remote_user_field.setVisible(false);
            remote_pass_field.setVisible(false);
            remote_user_label.setVisible(false);
            remote_pass_label.setVisible(false);
        } else {
            remote_user_field.setVisible(true);
            remote_pass_field.setVisible(true);
            remote_user_label.setVisible(true);
            remote_pass_label.setVisible(true);
        }
    }

    public void updateRemoteProtocol() {
        String urlText = remote_url_field.getText();
        // Text without "://" is treated as ftp.
        if (urlText.indexOf("://") < 0)
            urlText = "ftp://" + urlText;
        String realHeader = urlText.substring(0, urlText.indexOf("://"));
        String newHeader = "";
        if (remote_FILE_radio.isSelected())
            newHeader = "FILE";
        if (remote_FTP_radio.isSelected())
            newHeader = "FTP";
        if (remote_FTPS_radio.isSelected())
            newHeader = "FTPS";
        if (remote_SFTP_radio.isSelected())
            newHeader = "SFTP";

        remote_url_field.setText(urlText.replaceFirst(realHeader, newHeader));
        // The URL is rebuilt from the fields first, then parsed back into them, so both stay
        // consistent under the new header.
        refreshRemotePanel(true);
        refreshRemotePanel(false);
    }

    public VFS uVFS = null;
    private JTextField email_cc_data = new JTextField();
    private JTextField email_bcc_data = new JTextField();
    private JTextField remote_url_field = new JTextField();

    void email_variables_list_actionPerformed(ActionEvent e) {
        // The selected item's value is inserted at the caret, and its label replaces the subject.
        int loc = email_body_data.getCaretPosition();
        String val = email_body_data.getText();
        val = val.substring(0, loc) + ((menuItem4)email_variables_list.getSelectedItem()).getVal() + val.substring(loc);
        email_body_data.setText(val);
        email_subject_data.setText(((menuItem4)email_variables_list.getSelectedItem()).toString());
        // The selection is cleared after inserting.
        email_variables_list.setSelectedIndex(-1);
        email_body_data.transferFocus();
    }
    /**
     * Default divider positions, used until apply records new ones.
     */
    int last_linked_VFS_split_pane_value = 420;
    int last_dir_split_value = 180;
}
