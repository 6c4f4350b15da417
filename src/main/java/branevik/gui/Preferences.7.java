/*
 * Backs a settings dialog that edits a working copy of server settings, falling back to a defaults
 * table and saving each looked-up default into the copy. Its handlers prompt the user through
 * chained option and input dialogs, then write fixed-format strings into list models or text
 * areas: IP rules as a letter plus a start,stop range, and filename filters as colon-tagged,
 * semicolon-ended entries. Log checkboxes go to and from strings by joining their action commands.
 * Server entries are kept in two parallel lists whose indices must stay aligned. It also toggles a
 * custom-form editing panel and tries out a chosen certificate by opening and closing a server
 * socket.
 */
package branevik.gui;
import branevik.handlers.Common;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Preferences extends JDialog {
    /**
     * Holds the JCheckBox items for window logging; each box's action command is the token that
     * refresh_checkboxes looks for and refresh_window_log_allow_str joins back together.
     */
    Vector cbLogItemsWindow = new Vector();
    /**
     * The file-logging counterpart of cbLogItemsWindow, read by refresh_checkboxes and
     * refresh_log_allow_str.
     */
    Vector cbLogItemsFile = new Vector();
    JList ip_list_field = new JList();
    JTextArea filename_filters_field = new JTextArea();
    JTextField cert_path_field = new JTextField();
    JPasswordField keystorepw_field = new JPasswordField();
    JPasswordField keypw_field = new JPasswordField();
    JPanel customFormsEntriesPanel = new JPanel();

    /**
     * Working copy that SG reads first and also fills in, so it must be set before any SG, IG, BG
     * or updateCustomFormList call.
     */
    Properties server_settings_copy = null;
    /**
     * Fallback table used by SG only when a key is missing from server_settings_copy.
     */
    Properties default_settings = null;
    /**
     * Separator placed between filename filter entries in filename_filters_field.
     */
    String CRLF = "\r\n";
    public Common common_code = new Common();

    /**
     * Server Properties, one for each row of server_list_model at the same index; add and remove
     * must change both lists together so the indices stay aligned.
     */
    Vector pref_server_items = new Vector();

    public void updateCustomFormList() {
        customFormCombo.removeAllItems();
        // Needs a "CustomForms" Vector of Properties in the working copy; each form's "name"
        // becomes one combo entry, in the same order.
        Vector customForms = (Vector) server_settings_copy.get("CustomForms");
        for (int x = 0; x < customForms.size(); x++) {
            Properties p = (Properties) customForms.elementAt(x);
            customFormCombo.addItem(p.getProperty("name"));
        }
        // With no forms there is nothing to edit, so the entry list, preview and panel controls
        // are switched off.
        if (customForms.size() > 0)
            this.enableCustomFormsEntriesPanel();
        else
            this.disableCustomFormsEntriesPanel();
    }

    public void disableCustomFormsEntriesPanel() {
        webEntryList.setEnabled(false);
        this.formPreviewPane.setVisible(false);
        Component[] cs = customFormsEntriesPanel.getComponents();
        for (int x = 0; x < cs.length; x++) {
            cs[x].setEnabled(false);
        }
    }

    public void enableCustomFormsEntriesPanel() {
        webEntryList.setEnabled(true);
        this.formPreviewPane.setVisible(true);
        Component[] cs = customFormsEntriesPanel.getComponents();
        for (int x = 0; x < cs.length; x++) {
            cs[x].setEnabled(true);
            // Each control is enabled first, then labels, radio buttons, checkboxes and text
            // fields whose tooltip is "." are disabled again. A component with no tooltip throws
            // inside this try, and the empty catch leaves it enabled.
            try {
                if (cs[x] instanceof JLabel) {
                    ((JLabel) cs[x]).setEnabled(!((JLabel) cs[x]).getToolTipText().equals("."));
                }
                if (cs[x] instanceof JRadioButton) {
                    ((JRadioButton) cs[x]).setEnabled(!((JRadioButton) cs[x]).getToolTipText().equals("."));
                }
                if (cs[x] instanceof JCheckBox) {
                    ((JCheckBox) cs[x]).setEnabled(!((JCheckBox) cs[x]).getToolTipText().equals("."));
                }
                if (cs[x] instanceof JTextField) {
                    ((JTextField) cs[x]).setEnabled(!((JTextField) cs[x]).getToolTipText().equals("."));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Matching is a substring test, so a box is selected when its action command appears anywhere
     * in the string, in any order. For example, with "ABC" a box with command "B" is checked and
     * one with "D" is cleared.
     */
    public void refresh_checkboxes(String log_allow_str, String window_log_allow_str) {
        // Every box is cleared before the test, so boxes whose token is absent always end up
        // unselected.
        for (int x = 0; x < cbLogItemsFile.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsFile.elementAt(x);
            cb.setSelected(false);
            if (log_allow_str.indexOf(cb.getActionCommand()) >= 0)
                cb.setSelected(true);
        }
        for (int x = 0; x < cbLogItemsWindow.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsWindow.elementAt(x);
            cb.setSelected(false);
            if (window_log_allow_str.indexOf(cb.getActionCommand()) >= 0)
                cb.setSelected(true);
        }
    }

    /**
     * Builds the file log string by joining, in Vector order, the action commands of the selected
     * boxes; with none selected it returns "".
     */
    public String refresh_log_allow_str() {
        String log_allow_str = "";
        for (int x = 0; x < cbLogItemsFile.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsFile.elementAt(x);
            log_allow_str += (cb.isSelected() ? cb.getActionCommand() : "");
        }
        return log_allow_str;
    }

    /**
     * The window-log twin of refresh_log_allow_str, reading cbLogItemsWindow instead.
     */
    public String refresh_window_log_allow_str() {
        String log_allow_str = "";
        for (int x = 0; x < cbLogItemsWindow.size(); x++) {
            JCheckBox cb = (JCheckBox) cbLogItemsWindow.elementAt(x);
            log_allow_str += (cb.isSelected() ? cb.getActionCommand() : "");
        }
        return log_allow_str;
    }

    public void add_ip_restriction_buttonActionPerformed(ActionEvent e) {
        boolean insert_before = true;
        Object[] possibleValues = {LOC.G("Before"), LOC.G("After")};
        Object string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Insert before/after selection?"), LOC.G(LOC.G("BraneVik") + " IP Insert"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
        if (string == null)
            return;

        // The dialog returns the chosen option object, which is compared with the same LOC.G
        // labels that were offered.
        String the_result = (String) string;
        if (the_result.equals(LOC.G("Before")))
            insert_before = true;
        else if (the_result.equals(LOC.G("After")))
            insert_before = false;

        Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny"), LOC.G("Ban")};
        string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G(LOC.G("BraneVik") + " IPs"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[0]);
        if (string == null)
            return;

        // The rule letter starts the stored entry; the Ban choice is mapped to the letter "D", the
        // same as Deny.
        String add_str = "";
        the_result = (String) string;
        if (the_result.equals(LOC.G("Allow")))
            add_str = "A";
        else if (the_result.equals(LOC.G("Deny")))
            add_str = "D";
        else if (the_result.equals(LOC.G("Ban")))
            add_str = "D";

        // Matches one octet from 0 to 255, with optional leading zeros: "250" matches through
        // 25[0-5], "199" through [01]?[0-9][0-9]?, and "256" matches no branch.
        String ip_byte = "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
        Pattern ip_pattern = Pattern.compile("^(?:" + ip_byte + "\\.){3}" + ip_byte + "$");

        String inputValue1 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter a starting IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, null);
        // Cancel (null) and malformed text both abort with a message, and nothing is added.
        if (inputValue1 == null || !ip_pattern.matcher(inputValue1).matches()) {
            JOptionPane.showMessageDialog(this, LOC.G("Invalid starting IP-Address!!!"));
            return;
        }
        add_str = add_str + inputValue1;

        // The stop prompt is prefilled with the start IP, so for a single address the user only
        // needs to accept it.
        String inputValue2 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter a stopping IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, inputValue1);
        if (inputValue2 == null || !ip_pattern.matcher(inputValue2).matches()) {
            JOptionPane.showMessageDialog(this, LOC.G("Invalid stopping IP-Address!!!"));
            return;
        }
        add_str = add_str + "," + inputValue2;
        // With no selection the anchor is row 0, so Before inserts at the top and After inserts at
        // index 1.
        int loc = ip_list_field.getSelectedIndex();
        if (loc < 0)
            loc = 0;
        if (insert_before)
            ip_restrictions_model.insertElementAt(add_str, loc);
        else
            ip_restrictions_model.insertElementAt(add_str, loc + 1);
    }

    public void edit_ip_restriction_buttonActionPerformed(ActionEvent e) {
        if (ip_list_field.getSelectedValue() == null)
            return;
        // Entries starting with "T" can only be removed, not edited.
        if (ip_list_field.getSelectedValue().toString().startsWith("T")) {
            javax.swing.JOptionPane.showMessageDialog(this, LOC.G("You cannot edit a temp ban...only delete it."), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        Object string;
        Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny"), LOC.G("Ban")};
        int id = 0;
        // The rule dialog opens on Deny for a "D" entry and on Allow otherwise.
        if (ip_list_field.getSelectedValue().toString().startsWith("D"))
            id = 1;
        string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G(LOC.G("BraneVik") + " IPs"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[id]);
        if (string == null)
            return;

        String add_str = "";
        String the_result = (String) string;
        if (the_result.equals(LOC.G("Allow")))
            add_str = "A";
        else if (the_result.equals(LOC.G("Deny")))
            add_str = "D";
        else if (the_result.equals(LOC.G("Ban")))
            add_str = "D";

        String start_ip = ip_list_field.getSelectedValue().toString().substring(1, ip_list_field.getSelectedValue().toString().indexOf(","));
        String stop_ip = ip_list_field.getSelectedValue().toString().substring(ip_list_field.getSelectedValue().toString().indexOf(",") + 1);
        String inputValue1 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please set the starting IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, start_ip);
        // Unlike the add handler, these edited values are stored without the IP pattern check;
        // only cancel aborts.
        if (inputValue1 == null)
            return;
        add_str = add_str + inputValue1;

        String inputValue2 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please set the stopping IP:"), LOC.G(LOC.G("BraneVik") + " IPs!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, stop_ip);
        if (inputValue2 == null)
            return;

        add_str = add_str + "," + inputValue2;
        // Overwrites the row in place, so the rule keeps its position in the list.
        ip_restrictions_model.setElementAt(add_str, ip_list_field.getSelectedIndex());
    }

    public void remove_ip_restriction_buttonActionPerformed(ActionEvent e) {
        if (ip_list_field.getSelectedValue() == null)
            return;
        // Works on every selected row, not just the first.
        int ids[] = ip_list_field.getSelectedIndices();
        // Removes from the highest index down so that earlier indices stay valid; with rows 1 and
        // 3 selected, 3 goes first and row 1 is still the same item.
        for (int x = ids.length - 1; x >= 0; x--) {
            ip_restrictions_model.removeElementAt(ids[x]);
        }
    }

    public void filename_filters_addActionPerformed(ActionEvent e) {
        Object[] possibleValues = {LOC.G("(Listing) Starts With"), LOC.G("(Listing) Contains"), LOC.G("(Listing) Ends With"), LOC.G("(Rename) Starts With"), LOC.G("(Rename) Contains"), LOC.G("(Rename) Ends With"), LOC.G("(Upload) Starts With"), LOC.G("(Upload) Contains"), LOC.G("(Upload) Ends With"), LOC.G("(Download) Starts With"), LOC.G("(Download) Contains"), LOC.G("(Download) Ends With")};
        Object string = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G("Stop Options"), javax.swing.JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
        if (string == null)
            return;

        // A filter entry is ":" plus a two-letter code (L/R/U/D for the action, S/C/E for starts,
        // contains or ends) plus ":" plus the text plus ";".
        String add_str = ":";
        String the_result = (String) string;
        if (the_result.equals(LOC.G("(Listing) Starts With")))
            add_str = add_str + "LS";
        else if (the_result.equals(LOC.G("(Listing) Contains")))
            add_str = add_str + "LC";
        else if (the_result.equals(LOC.G("(Listing) Ends With")))
            add_str = add_str + "LE";
        else if (the_result.equals(LOC.G("(Rename) Starts With")))
            add_str = add_str + "RS";
        else if (the_result.equals(LOC.G("(Rename) Contains")))
            add_str = add_str + "RC";
        else if (the_result.equals(LOC.G("(Rename) Ends With")))
            add_str = add_str + "RE";
        else if (the_result.equals(LOC.G("(Upload) Starts With")))
            add_str = add_str + "US";
        else if (the_result.equals(LOC.G("(Upload) Contains")))
            add_str = add_str + "UC";
        else if (the_result.equals(LOC.G("(Upload) Ends With")))
            add_str = add_str + "UE";
        else if (the_result.equals(LOC.G("(Download) Starts With")))
            add_str = add_str + "DS";
        else if (the_result.equals(LOC.G("(Download) Contains")))
            add_str = add_str + "DC";
        else if (the_result.equals(LOC.G("(Download) Ends With")))
            add_str = add_str + "DE";

        String inputValue1 = (String) javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter the text:"), LOC.G(LOC.G("BraneVik") + " Filters!"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, null);
        if (inputValue1 == null)
            return;

        // For example, Upload Ends With and ".exe" give ":UE:.exe;".
        add_str = add_str + ":" + inputValue1 + ";";
        // Appends after a CRLF, and trim drops the leading break when the field was empty, so the
        // first entry starts on line one.
        filename_filters_field.setText((filename_filters_field.getText() + CRLF + add_str).trim());
    }

    /**
     * Throws NumberFormatException when the stored value is not a plain integer.
     */
    public int IG(String data) {
        return Integer.parseInt(SG(data));
    }

    /**
     * Looks in the working copy first, using a marker default to spot a missing key. On a miss it
     * copies the default into the working copy, so later reads and a saved copy both include it. A
     * key absent from both tables gives a null default, and putting null into Properties throws.
     */
    public String SG(String data) {
        String return_data = "";
        return_data = server_settings_copy.getProperty(data, "<NOT FOUND>");
        if (return_data.equals("<NOT FOUND>")) {
            return_data = default_settings.getProperty(data);
            server_settings_copy.put(data, return_data);
        }
        return return_data;
    }

    /**
     * True only for the exact lowercase text "true"; anything else, including "TRUE", is false.
     */
    public boolean BG(String data) {
        return SG(data).equals("true");
    }

    public void add_server_buttonActionPerformed(ActionEvent e) {
        // New servers always start with ip "lookup", which is also what is passed to
        // setServerStatus for the list row.
        String the_ip = "lookup";
        Object inputValue = javax.swing.JOptionPane.showInputDialog(this, LOC.G("Please enter a port to listen on:"), LOC.G("PORT"), javax.swing.JOptionPane.ERROR_MESSAGE, null, null, "21");
        if (inputValue == null)
            return;

        String the_port = (String) inputValue;
        // An accepted but empty entry falls back to port 21; other text is stored unchecked.
        if (the_port.equals(""))
            the_port = "21";
        Properties server_item = new Properties();
        server_item.put("ip", the_ip);
        server_item.put("port", the_port);
        server_item.put("require_encryption", "false");
        server_item.put("https_redirect", "false");
        server_item.put("explicit_ssl", "false");
        server_item.put("explicit_tls", "false");
        server_item.put("explicit_tls", "false");
        server_item.put("require_secure", "true");
        server_item.put("http", "false");
        server_item.put("server_ip", "auto");
        server_item.put("pasv_ports", "1025-65535");
        server_item.put("ftp_aware_router", "false");
        // Adding to pref_server_items and server_list_model together keeps the row index equal to
        // the settings index.
        pref_server_items.addElement(server_item);
        server_list_model.addElement(common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup")));
        // Selects the new last row before calling btnLinkServer_ActionPerformed, so that handler
        // sees the newly added server as selected.
        server_list.setSelectedIndex(server_list_model.size() - 1);
        btnLinkServer_ActionPerformed(e);
    }

    public void remove_serverActionPerformed(ActionEvent e) {
        if (server_list.isSelectionEmpty()) {
            return;
        }

        // The settings entry is removed first, while the selected index still points at the row
        // being deleted; the model removal then drops the same index.
        pref_server_items.removeElementAt(server_list.getSelectedIndex());
        server_list_model.removeElementAt(server_list.getSelectedIndex());
    }

    String search_val = null;
    String searchType = null;
    JList server_list = new JList();
    DefaultListModel server_list_model = new DefaultListModel();
    /**
     * Holds the IP rule strings shown in ip_list_field, in the letter-start,stop layout built by
     * the add and edit handlers.
     */
    DefaultListModel ip_restrictions_model = new DefaultListModel();
    private JLabel jLabel83 = new JLabel();
    private JTextField log_date_format_field = new JTextField();
    private JPanel Password = new JPanel();
    private JRadioButton rdoDES = new JRadioButton();
    private JRadioButton rdoSHA = new JRadioButton();
    private JRadioButton rdoMD5 = new JRadioButton();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel6 = new JLabel();
    private JPanel Plugins = new JPanel();
    private JTabbedPane PluginTabs = new JTabbedPane();
    private JButton removePluginSubItem_button = new JButton();
    private JButton addPluginSubItem_button = new JButton();
    private JLabel jLabel9 = new JLabel();
    private JCheckBox bonjour_enabled_checkbox = new JCheckBox();
    private JCheckBox lsla_checkbox = new JCheckBox();
    private JTextField txtHTTP_ReverseProxy = new JTextField();
    private JLabel jLabel28 = new JLabel();
    private JCheckBox https_redirect_checkbox = new JCheckBox();
    private JLabel jLabel1 = new JLabel();
    private JTextField max_users_field = new JTextField();
    private JPanel WebInterface = new JPanel();
    private JScrollPane formPreviewPane = new JScrollPane();
    private JLabel jLabel13 = new JLabel();
    private JTextField webTextField = new JTextField();
    private JTextField webBigTextField = new JTextField();
    private JComboBox webCombo = new JComboBox();
    private JCheckBox webCheckbox = new JCheckBox();
    private JRadioButton webRadio = new JRadioButton();
    private JPanel CustomFormFields = new JPanel();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JButton webTextBtn = new JButton();
    private JButton webBigTextBtn = new JButton();
    private JButton webComboBtn = new JButton();
    private JButton webCheckboxBtn = new JButton();
    private JButton webRadioBtn = new JButton();
    JList webEntryList = new JList();
    private JButton webEditEntryBtn = new JButton();
    private JButton webMoveEntryUpBtn = new JButton();
    private JButton webMoveEntryDownBtn = new JButton();
    private JButton webDeleteEntryBtn = new JButton();
    private JComboBox customFormCombo = new JComboBox();
    private JButton webDuplicateFormBtn = new JButton();

    private JButton webDeleteFormBtn = new JButton();

    public void pick_cert_buttonActionPerformed(ActionEvent e) {
        JFileChooser d = new JFileChooser();
        // Browsing starts in the process's working directory.
        d.setCurrentDirectory(new File("./"));
        d.setApproveButtonText("Pick");
        d.setFileFilter(null);
        int res = d.showOpenDialog(this);
        String the_dir = "";
        // 0 is JFileChooser.APPROVE_OPTION; cancel or error leaves the field unchanged.
        if (res == 0) {
            File f = d.getSelectedFile();
            the_dir = f.toString();
            // Windows paths are rewritten with forward slashes, and a drive path gets a leading
            // slash plus an escaped separator after the drive. For example, "C:\certs\a.jks"
            // becomes "C:/certs/a.jks" and then "/C:\/certs/a.jks".
            if (the_dir.indexOf("\\") >= 0) {
                the_dir = the_dir.replace('\\', '/');
                if (the_dir.charAt(1) == ':') {
                    the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
                }
                // Drops one slash from a trailing "//".
                if (the_dir.endsWith("//")) {
                    the_dir = the_dir.substring(0, the_dir.length() - 1);
                }
            }
            if (!the_dir.equals(""))
                cert_path_field.setText(the_dir);
        }
    }

    public void testSelectedCert() {
        String cert = this.cert_path_field.getText();
        // Both passwords go through encode_pass with "DES" before being passed to getServerSocket.
        String keystorepw = this.common_code.encode_pass(new String(keystorepw_field.getPassword()), "DES");
        String keypw = this.common_code.encode_pass(new String(keypw_field.getPassword()), "DES");
        try {
            ServerSocket s = this.common_code.getServerSocket(0, "127.0.0.1", cert, keystorepw, keypw, "", false);
            s.close();
            JOptionPane.showMessageDialog(this, LOC.G("Certificate verified successfully!"), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, LOC.G("Error using certificate: $0", e.toString()), LOC.G("Alert"), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
}
