package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.server.VFS;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Swing editor for one user: per-path privileges stored in uVFS, the IP allow/deny list, and the
 * transfer byte counters.
 */
public class UserManager extends javax.swing.JFrame  {

    JTextField username_field = new JTextField();
    DirectoryTable virtual_tree = new DirectoryTable(this);

    JCheckBox read_c = new javax.swing.JCheckBox();
    JCheckBox write_c = new javax.swing.JCheckBox();
    JCheckBox delete_c = new javax.swing.JCheckBox();
    JCheckBox view_c = new javax.swing.JCheckBox();
    JCheckBox resume_c = new javax.swing.JCheckBox();
    JCheckBox rename_c = new javax.swing.JCheckBox();
    JCheckBox mkd_c = new javax.swing.JCheckBox();
    JCheckBox rmd_c = new javax.swing.JCheckBox();
    JCheckBox ratio_c = new javax.swing.JCheckBox();
    JCheckBox invisible_c = new javax.swing.JCheckBox();
    JCheckBox bypass_q_c = new javax.swing.JCheckBox();
    JCheckBox encode_c = new javax.swing.JCheckBox();

    JTextField quota_field = new JTextField();
    JLabel quota_label = new JLabel();
    JLabel bytes_up_label = new JLabel();
    JLabel bytes_down_label = new JLabel();

    JList ip_list_field = new JList();

    /**
     * Both counters are kept in bytes, but they are shown and edited in kilobytes.
     */
    long user_bytes_sent = 0L;
    long user_bytes_received = 0L;

    /**
     * Each element is a string holding an "A" or "D" prefix, then the start address, a comma and
     * the stop address.
     */
    DefaultListModel ip_restrictions_model = new DefaultListModel();
    /**
     * Set by make_changes_to_selection. Nothing in this class clears it.
     */
    public boolean changes_made = false;
    public VFS uVFS = null;

    private JLabel comment_label = new JLabel();
    private JTextArea comment_field = new JTextArea();
    private JCheckBox real_quota_c = new JCheckBox();

    public void add_ip_restriction_buttonActionPerformed(ActionEvent e) {
        try {
            String add_str = "";
            // Defaults to Before, which is also kept if the returned choice matches neither
            // option.
            boolean insert_before = true;
            Object[] possibleValues = {LOC.G("Before"), LOC.G("After")};
            Object selectedValue = JOptionPane.showInputDialog(this,
                                                               LOC.G("Insert before/after selection?"), LOC.G("BraneVik User IP Insert"),
                                                               JOptionPane.INFORMATION_MESSAGE, null,
                                                               possibleValues, possibleValues[0]);
            if(selectedValue != null){
                String the_result = (String) selectedValue;
                if(the_result.equals(LOC.G("Before"))){
                    insert_before = true;
                }else if(the_result.equals(LOC.G("After"))){
                    insert_before = false;
                }

                Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny")};
                selectedValue = JOptionPane.showInputDialog(this,
                                                            LOC.G("Choose one"), LOC.G("BraneVik User IPs"),
                                                            JOptionPane.INFORMATION_MESSAGE, null,
                                                            possibleValues2, possibleValues2[0]);
                if (selectedValue != null) {
                    add_str = "";
                    the_result = (String) selectedValue;
                    if (the_result.equals(LOC.G("Allow"))) {
                        // The prefix letter is what marks an entry as allow or deny. A choice
                        // matching neither leaves no prefix.
                        add_str = "A";
                    } else if (the_result.equals(LOC.G("Deny"))) {
                        add_str = "D";
                    }
                    String inputValue1 = (String) JOptionPane.showInputDialog(this,
                            LOC.G("Please enter a starting IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, null);
                    if (inputValue1 != null) {
                        add_str += inputValue1;
                        String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                LOC.G("Please enter a stopping IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, inputValue1);
                        if (inputValue2 != null) {
                            add_str += "," + inputValue2;
                            // With no selection, the first row is used as the anchor.
                            int loc = ip_list_field.getSelectedIndex();
                            if (loc < 0) {
                                loc = 0;
                            }
                            if (insert_before) {
                                ip_restrictions_model.insertElementAt(add_str, loc);
                            } else {
                                ip_restrictions_model.insertElementAt(add_str, loc + 1);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {}
    }

    public void edit_ip_restriction_buttonActionPerformed(ActionEvent e) {
        try {
            if (ip_list_field.getSelectedValue() != null) {
                String add_str = "";
                Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny")};
                int id = 0;
                // Preselects Deny in the dialog when the entry's prefix is "D". Anything else
                // preselects Allow.
                if (ip_list_field.getSelectedValue().toString().startsWith("D")) {
                    id = 1;
                }
                Object selectedValue = JOptionPane.showInputDialog(this,
                                                                   LOC.G("Choose one"), LOC.G("BraneVik IPs"),
                                                                   JOptionPane.INFORMATION_MESSAGE, null,
                                                                   possibleValues2, possibleValues2[id]);
                if (selectedValue != null) {
                    String the_result = (String) selectedValue;
                    if (the_result.equals(LOC.G("Allow"))) {
                        add_str = "A";
                    } else if (the_result.equals(LOC.G("Deny"))) {
                        add_str = "D";
                    } else if (the_result.equals(LOC.G("Ban"))) {
                        add_str = "D";
                    }
                    String start_ip = ip_list_field.getSelectedValue().toString().substring(1, ip_list_field.getSelectedValue().toString().indexOf(","));
                    // Everything after the first comma is the stop address.
                    String stop_ip = ip_list_field.getSelectedValue().toString().substring(ip_list_field.getSelectedValue().toString().indexOf(",") + 1);
                    String inputValue1 = (String) JOptionPane.showInputDialog(this,
                            LOC.G("Please set the starting IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, start_ip);
                    if (inputValue1 != null) {
                        add_str += inputValue1;
                        String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                LOC.G("Please set the stopping IP:"), LOC.G("BraneVik IPs!"), JOptionPane.ERROR_MESSAGE, null, null, stop_ip);
                        if (inputValue2 != null) {
                            add_str += "," + inputValue2;
                            ip_restrictions_model.setElementAt(add_str, ip_list_field.getSelectedIndex());
                        }
                    }
                }
            }
        } catch (Exception ex) {}
    }

    public void remove_ip_restriction_buttonActionPerformed(ActionEvent e) {
        try {
            if (ip_list_field.getSelectedValue() != null) {
                ip_restrictions_model.removeElementAt(ip_list_field.getSelectedIndex());
            }
        } catch (Exception ex) {}
    }

    public void reset_perm_ratio_buttonActionPerformed(ActionEvent e) {
        try {
            Object[] possibleValues = {LOC.G("Edit Upload Bytes"), LOC.G("Edit Download Bytes")};
            Object selectedValue = JOptionPane.showInputDialog(this,
                                                               LOC.G("Choose one"), LOC.G("Stop Options"),
                                                               JOptionPane.INFORMATION_MESSAGE, null,
                                                               possibleValues, possibleValues[0]);
            if(selectedValue!=null){
                String the_result = (String) selectedValue;
                if(the_result.equals(LOC.G("Edit Upload Bytes"))){
                    // Upload bytes are kept in user_bytes_received and download bytes in
                    // user_bytes_sent, as on the labels below.
                    String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                                                     LOC.G("Please enter a Kilobyte amount(just a number, no label):"), LOC.G("Uploaded Bytes!"), JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_received / 1024L)+"");
                    if (inputValue2 != null) {
                        // The kilobyte input is stored as bytes, e.g. 10 becomes 10240. Text that
                        // is not a number throws. The counter is then left unchanged, and the
                        // label update below is skipped.
                        user_bytes_received = Long.parseLong(inputValue2) * (1024L);
                    }
                }
                else if(the_result.equals( LOC.G("Edit Download Bytes"))){
                    String inputValue2 = (String) JOptionPane.showInputDialog(this,
                                                                     LOC.G("Please enter a Kilobyte amount(just a number, no label):"), LOC.G("Downloaded Bytes!"), JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_sent / 1024L)+"");
                    if (inputValue2 != null) {
                        user_bytes_sent = Long.parseLong(inputValue2) * (1024L);
                    }
                }
            }
            // Runs even when the dialog is cancelled. Values are shown in whole kilobytes,
            // truncated.
            bytes_up_label.setText((user_bytes_received / 1024L) + "K");
            bytes_down_label.setText((user_bytes_sent / 1024L) + "K");
        } catch (Exception ex) {}
    }

    /**
     * Fires on every key release, so the quota is written while it is being typed. An empty field
     * removes the quota tag.
     */
    public void quota_fieldKeyReleased(KeyEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void comment_fieldKeyReleased(KeyEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void read_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void write_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void delete_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void view_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void resume_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void rename_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void mkd_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void rmd_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void ratio_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void real_quota_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void crc_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void invisible_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void del_crc_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void req_crc_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void pasv_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void stream_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    public void bypass_q_cActionPerformed(ActionEvent e) {
        try {
            make_changes_to_selection(false);
        } catch (Exception ex) {}
    }

    void comment_c_actionPerformed(ActionEvent e) {
        try{make_changes_to_selection(false);}catch(Exception ex){}
    }

    public void encode_cActionPerformed(ActionEvent e) {
        try{make_changes_to_selection(false);}catch(Exception ex){}
    }

    public void reset_privsActionPerformed(ActionEvent e) {
        try {
            // Writes an empty priv string to every selected path.
            make_changes_to_selection(true);
            // The row is captured before the refresh so it can be reselected afterwards. With no
            // row selected it is -1, and the reselect throws into the outer catch.
            int rowIndex = virtual_tree.getSelectedRow();
            try{do_virtual_refresh();}catch(Exception ex){}
            virtual_tree.setRowSelectionInterval(rowIndex, rowIndex);
        } catch (Exception ex) {}
    }

    /**
     * Builds the priv string as a run of "(tag)" tokens. The tag names must match those tested in
     * set_checkboxes.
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
        // the quota field is in megabytes, the stored value in bytes
        if (!quota_field.getText().equals("")) {
            // For example, 5 in the field is stored as "(quota5242880)". A non-numeric entry
            // throws here, so nothing is written for that edit.
            privs += "(quota" + (Long.parseLong(quota_field.getText()) * 1024L * 1024L) + ")";
        }
        if (!comment_field.getText().equals("")) {
            // The comment is encoded with Common.url_encode before it is stored in the priv
            // string.
            privs += "(comment"+Common.url_encode(comment_field.getText())+")";
        }
        return privs;
    }

    /**
     * Every checkbox and field handler funnels here, so each click or keystroke writes straight to
     * the VFS. The same priv string goes to every selected path. changes_made is set even when
     * nothing is selected.
     */
    public void make_changes_to_selection(boolean clear_it) {
        changes_made = true;
        String privs = get_privs_from_checkboxes();
        if (clear_it) {
            // When clearing, an empty priv string is written to each selected path.
            privs = "";
        }
        String[] selectedPaths = virtual_tree.getSelectionPaths();
        int loop = 0;
        if (selectedPaths != null) {
            for (loop = 0; loop < selectedPaths.length; loop++) {
                String path = selectedPaths[loop];
                String msg = uVFS.addPriv(path, privs, 0);
                if (msg.equals("") == false) {
                    JOptionPane.showMessageDialog(this, msg, LOC.G("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else {
            JOptionPane.showMessageDialog(this, LOC.G("$SELECT_ITEM_FIRST_MESSAGE_TEXT"),LOC.G("Nothing Selected"), JOptionPane.ERROR_MESSAGE);
        }
        // Reloads the checkboxes from what the VFS now holds for the selection, not from what was
        // typed.
        refresh_checkboxes();
    }

    public void refresh_checkboxes() {
        String[] selectedPaths = virtual_tree.getSelectionPaths();
        if (selectedPaths != null) {
            try {
                int loop = 0;
                for (loop = 0; loop < selectedPaths.length; loop++) {
                    // With several paths selected, the checkboxes end up showing the privs of the
                    // last path in the selection.
                    set_checkboxes(uVFS.getPriv(selectedPaths[loop]));
                }
            } catch (Exception ex) {}
        }
    }

    // parent directory of dir, with a trailing slash; empty for the root
    public String chop(String dir) {
        if (dir.equals("/")) {
            return "";
        }
        // Searching from length-2 skips a trailing slash. For example, "/a/b/" gives "/a/" and
        // "/a/" gives "/".
        return dir.substring(0, dir.lastIndexOf("/", dir.length() - 2)) + "/";
    }

    public void set_checkboxes(String privs){
        read_c.setForeground(Color.black);
        encode_c.setForeground(Color.black);
        write_c.setForeground(Color.black);
        delete_c.setForeground(Color.black);
        view_c.setForeground(Color.black);
        invisible_c.setForeground(Color.black);
        resume_c.setForeground(Color.black);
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
        // Only this tag is matched case-insensitively. Controls for privs tagged "(inherited)" are
        // grayed. The colors are reset to black first, so a non-inherited selection never keeps
        // the gray.
        if(privs.toLowerCase().indexOf("(inherited)")>=0){
            read_c.setForeground(Color.GRAY);
            encode_c.setForeground(Color.GRAY);
            write_c.setForeground(Color.GRAY);
            delete_c.setForeground(Color.GRAY);
            view_c.setForeground(Color.GRAY);
            invisible_c.setForeground(Color.GRAY);
            resume_c.setForeground(Color.GRAY);
            rename_c.setForeground(Color.GRAY);
            mkd_c.setForeground(Color.GRAY);
            rmd_c.setForeground(Color.GRAY);
            ratio_c.setForeground(Color.GRAY);
            real_quota_c.setForeground(Color.GRAY);
            bypass_q_c.setForeground(Color.GRAY);
            quota_field.setForeground(Color.GRAY);
            quota_label.setForeground(Color.GRAY);
            comment_field.setForeground(Color.GRAY);
            comment_label.setForeground(Color.GRAY);
        }
        // Each flag is a substring test, so the order of the tags in the string does not matter.
        if (privs.indexOf("(read)") >= 0) {
            read_c.setSelected(true);
        } else {
            read_c.setSelected(false);
        }
        if (privs.indexOf("(macbinaryencode)") >= 0) {
            encode_c.setSelected(true);
        } else {
            encode_c.setSelected(false);
        }
        if (privs.indexOf("(write)") >= 0) {
            write_c.setSelected(true);
        } else {
            write_c.setSelected(false);
        }
        if (privs.indexOf("(delete)") >= 0) {
            delete_c.setSelected(true);
        } else {
            delete_c.setSelected(false);
        }
        if (privs.indexOf("(view)") >= 0) {
            view_c.setSelected(true);
        } else {
            view_c.setSelected(false);
        }
        if (privs.indexOf("(invisible)") >= 0) {
            invisible_c.setSelected(true);
        } else {
            invisible_c.setSelected(false);
        }
        if (privs.indexOf("(resume)") >= 0) {
            resume_c.setSelected(true);
        } else {
            resume_c.setSelected(false);
        }
        if (privs.indexOf("(rename)") >= 0) {
            rename_c.setSelected(true);
        } else {
            rename_c.setSelected(false);
        }
        if (privs.indexOf("(makedir)") >= 0) {
            mkd_c.setSelected(true);
        } else {
            mkd_c.setSelected(false);
        }
        if (privs.indexOf("(deletedir)") >= 0) {
            rmd_c.setSelected(true);
        } else {
            rmd_c.setSelected(false);
        }
        if (privs.indexOf("(ratio)") >= 0) {
            ratio_c.setSelected(true);
        } else {
            ratio_c.setSelected(false);
        }
        if (privs.indexOf("(real_quota)") >= 0) {
            real_quota_c.setSelected(true);
        } else {
            real_quota_c.setSelected(false);
        }
        if (privs.indexOf("(bypassqueue)") >= 0) {
            bypass_q_c.setSelected(true);
        } else {
            bypass_q_c.setSelected(false);
        }
        if (privs.indexOf("(quota") >= 0) {
            // Reads the digits between "(quota" (6 characters) and the next ")" and converts bytes
            // back to megabytes, e.g. "(quota5242880)" shows 5. Integer division drops any part of
            // a megabyte.
            quota_field.setText("" + (Long.parseLong(privs.substring(privs.indexOf("(quota") + 6, privs.indexOf(")", privs.indexOf("(quota")))) / 1024L / 1024L));
        } else {
            quota_field.setText("");
        }
        if (privs.indexOf("(comment") >= 0) {
            // Skips "(comment" (8 characters) and reads up to the first ")" after it. The value is
            // decoded with the counterpart of the url_encode used in get_privs_from_checkboxes, so
            // the two calls must stay paired.
            comment_field.setText(Common.url_decode(privs.substring(privs.indexOf("(comment") + 8, privs.indexOf(")", privs.indexOf("(comment")))));
        } else {
            comment_field.setText("");
        }
    }

    public String last(String item) {
        // Returns the last path element with its trailing slash, e.g. "/a/b/" gives "b/".
        item = item.substring(item.lastIndexOf("/", item.length() - 2) + 1);
        return item;
    }

    public String all_but_last(String item) {
        // Returns everything up to and including the parent's slash, e.g. "/a/b/" gives "/a/".
        item = item.substring(0, item.lastIndexOf("/", item.length() - 2) + 1);
        return item;
    }

    public String cut(String item) {
        // Drops the last character, e.g. "b/" becomes "b". An empty string throws.
        item = item.substring(0, item.length() - 1);
        return item;
    }

    public String getSelectedInheritUsername(JComboBox cb){
        // Index 0 means no inheritance. Choosing the user being edited also returns "", so a user
        // never inherits from itself. Otherwise the result is "@" followed by the chosen name.
        if(cb.getSelectedIndex()>0 && !(username_field.getText().equals(cb.getSelectedItem().toString()))){
            return "@"+cb.getSelectedItem();
        }else
            return "";
    }
}
