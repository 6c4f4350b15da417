/*
 * A settings dialog that keeps per-server items as Properties in pref_server_items, parallel to
 * the rows of server_list_model that server_list displays. One list index selects both. The
 * key-generation handler builds a keytool -genkey command from a chain of prompts. It then either
 * runs the command through a temporary script, runs it directly, or only shows it, depending on
 * the platform. The apply handler rebuilds the selected item from every form field, replaces it in
 * both lists and shows or hides the SSH tab. When Common.V() returns 4, it also starts a thread
 * that relinks other items and, after the dialog hides with settings_saved set, renames the
 * matching users folder.
 */
package branevik.gui;
import branevik.handlers.Common;
import branevik.server.RemoteAdminServerPut;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class Preferences extends JDialog {
    /**
     * Made visible only when an SFTP item is applied. Its state is never read by the apply
     * handler, which copies ssh_j2ssh from the stored item instead.
     */
    JCheckBox ssh_j2ssh = new JCheckBox("Use old SSH");
    JTextField server_ip_field = new JTextField();
    /**
     * Added to and removed from serverItemTabs as the applied item changes between SFTP and other
     * types. Its presence in the tabs is tested by identity.
     */
    JPanel sshOptionsPanel = new JPanel();
    JTabbedPane serverItemTabs = new JTabbedPane();
    JCheckBox ssh_debug_logging = new JCheckBox("Enable Debug Logging");
    JTextField commandDelayInterval_field = new JTextField();
    JPasswordField customKeystoreCertPass_field = new JPasswordField();
    JPasswordField customKeystorePass_field = new JPasswordField();
    JTextField customKeystore_field = new JTextField();
    JCheckBox allow_webdav_checkbox = new JCheckBox();
    JRadioButton rdoHTTP = new JRadioButton();
    JRadioButton rdoHTTPS = new JRadioButton();
    JRadioButton rdoFTP = new JRadioButton();
    JRadioButton rdoFTPS = new JRadioButton();
    JRadioButton rdoSFTP = new JRadioButton();
    JButton btnLinkServer = new JButton();
    JCheckBox explicit_ssl_checkbox = new JCheckBox();
    JCheckBox explicit_tls_checkbox = new JCheckBox();
    JCheckBox require_encryption_checkbox = new JCheckBox();
    JTextField server_item_ip_field = new JTextField();
    JTextField server_item_port_field = new JTextField();
    /**
     * The selected index of this list is the only key the apply handler uses into both
     * pref_server_items and server_list_model.
     */
    JList server_list = new JList();
    JTextField pasv_ports_field = new JTextField();
    JTextField cert_path_field = new JTextField();
    JPasswordField keystorepw_field = new JPasswordField();
    JPasswordField keypw_field = new JPasswordField();
    JCheckBox ftp_aware_router_checkbox = new JCheckBox();
    JTextPane ftp_welcome_message = new JTextPane();
    JCheckBox new_http = new JCheckBox("New WebInterface");
    JCheckBox require_secure = new JCheckBox("Require data channel to be secure");
    /**
     * Provides the password encoding and the status text for list rows used when an item is
     * applied.
     */
    public Common common_code = new Common();
    DefaultListModel server_list_model = new DefaultListModel();
    /**
     * Holds one Properties per server. Element i must match row i of server_list_model, so both
     * are always updated at the same index.
     */
    Vector pref_server_items = new Vector();

    /**
     * Read by the background rename thread once the dialog is no longer visible. While it is
     * false, the users folder is left under its old name.
     */
    boolean settings_saved = false;
    private JTextField txtHTTP_ReverseProxy = new JTextField();
    private JCheckBox https_redirect_checkbox = new JCheckBox();
    private JCheckBox needClientAuth_checkbox = new JCheckBox();
    private JTextField server_item_name_field = new JTextField();
    private JTextField txtHTTP_TrustHeaderVariables = new JTextField();
    private JTextField vipText = new JTextField();
    private JTextField vip2Text = new JTextField();
    private JTextField adapterText = new JTextField();
    private JRadioButton rdoSERVERBEAT = new JRadioButton();
    /**
     * Unlike most fields here, these key and cipher fields start null. They must be assigned
     * before an SFTP item is applied, since the apply handler reads them without a check.
     */
    private JTextField ssh_rsa_key;
    private JTextField ssh_cipher_list;
    private JTextField ssh_dsa_key;
    private final JTextField ssh_text_encoding = new JTextField();
    private final JCheckBox ssh_async = new JCheckBox("Use Asynchronous Threading?");
    private final JTextField ssh_session_timeout = new JTextField();
    private final JCheckBox ssh_require_password = new JCheckBox("Require Password Authentication?");
    private final JCheckBox ssh_require_publickey = new JCheckBox("Require Public Key Authentication?");
    /**
     * Also start null, and are read on every apply regardless of server type.
     */
    private JTextField index1Text;
    private JTextField index2Text;
    private final JCheckBox ssh_rsa_enabled = new JCheckBox("Enabled");
    private final JCheckBox ssh_dsa_enabled = new JCheckBox("Enabled");

    /**
     * Each prompt that returns null (cancel) ends the method with nothing run or changed.
     * Otherwise the command string grows one option per answer, in the order -alias, -keyalg,
     * -validity, -keysize, -storetype, -keystore, -dname, -keypass, -storepass.
     */
    public void get_temp_key_buttonActionPerformed(ActionEvent e) {
        String exec_cmd = "keytool";
        // On Windows the keytool path is built from the sun.boot.library.path system property and
        // wrapped in quotes so that a directory containing spaces stays one token.
        if (Common.machine_is_windows())
            exec_cmd = "\"" + System.getProperties().getProperty("sun.boot.library.path") + "\\keytool\"";
        exec_cmd += " -genkey";
        String aliasname = (String) JOptionPane.showInputDialog(this, LOC.G("Alias :"), LOC.G("Alias for this key."), JOptionPane.ERROR_MESSAGE, null, null, "mykey");
        // The absolute path of "./" ends in ".". Dropping the last character leaves the working
        // directory with a trailing separator, so "/opt/app/." becomes "/opt/app/" and dir_loc +
        // filename is a full path.
        String dir_loc = new File("./").getAbsolutePath();
        dir_loc = dir_loc.substring(0, dir_loc.length() - 1);
        if (aliasname != null) {
            exec_cmd += " -alias " + aliasname;
            exec_cmd += " -keyalg RSA";
            String days = (String) JOptionPane.showInputDialog(this, LOC.G("Days :"), LOC.G("Key is valid for how many days?"), JOptionPane.ERROR_MESSAGE, null, null, "365");
            if (days != null) {
                exec_cmd += " -validity " + days;
                String keysize = (String) JOptionPane.showInputDialog(this, LOC.G("Key Size :"), LOC.G("Key size in bits?"), JOptionPane.ERROR_MESSAGE, null, null, "1024");
                if (keysize != null) {
                    exec_cmd += " -keysize " + keysize;
                    exec_cmd += " -storetype JKS";
                    String filename = (String) JOptionPane.showInputDialog(this, LOC.G("Name :"), LOC.G("Enter a file name."), JOptionPane.ERROR_MESSAGE, null, null, "temp_certificate");
                    if (filename != null) {
                        // The keystore path is quoted for the same reason as the Windows keytool
                        // path.
                        exec_cmd += " -keystore \"" + dir_loc + filename + "\"";
                        String company_name = (String) JOptionPane.showInputDialog(this, LOC.G("DNS Host (Common Name):"), LOC.G("Enter a host name (ex:www." + LOC.G("BraneVik") + ".com)"), JOptionPane.ERROR_MESSAGE, null, null, "www.domain.com");
                        if (company_name != null) {
                            String city_name = (String) JOptionPane.showInputDialog(this, LOC.G("City Name :"), LOC.G("Enter city name."), JOptionPane.ERROR_MESSAGE, null, null, "no_city");
                            if (city_name != null) {
                                String state_code = (String) JOptionPane.showInputDialog(this, LOC.G("State Code :"), LOC.G("Enter 2 character state code."), JOptionPane.ERROR_MESSAGE, null, null, "no_state");
                                if (state_code != null) {
                                    String country_code = (String) JOptionPane.showInputDialog(this, LOC.G("Country Code :"), LOC.G("Enter country code."), JOptionPane.ERROR_MESSAGE, null, null, "US");
                                    if (country_code != null) {
                                        String org_unit = (String) JOptionPane.showInputDialog(this, LOC.G("Organizational Unit :"), LOC.G("Enter organizational unit."), JOptionPane.ERROR_MESSAGE, null, null, "Client");
                                        if (org_unit != null) {
                                            String org = (String) JOptionPane.showInputDialog(this, LOC.G("Organization :"), LOC.G("Enter organization."), JOptionPane.ERROR_MESSAGE, null, null, "Customer");
                                            if (org != null) {
                                                // The distinguished name is assembled from the
                                                // earlier answers in CN, OU, O, L, ST, C order, with
                                                // each value inserted exactly as typed.
                                                exec_cmd += " -dname \"CN=" + company_name + ", OU=" + org_unit + ", O=" + org + ", L=" + city_name + ", ST=" + state_code + ", C=" + country_code + "\"";
                                                String keypass = (String) JOptionPane.showInputDialog(this, LOC.G("Keypass :"), LOC.G("Enter keypass (VISIBLE ON SCREEN!!!)."), JOptionPane.ERROR_MESSAGE, null, null, "password");
                                                if (keypass != null) {
                                                    exec_cmd += " -keypass " + keypass.trim();
                                                    String keystorepass = (String) JOptionPane.showInputDialog(this, LOC.G("Keystorepass :"), LOC.G("Enter keystorepass (VISIBLE ON SCREEN!!!)."), JOptionPane.ERROR_MESSAGE, null, null, "password");
                                                    if (keystorepass != null) {
                                                        exec_cmd += " -storepass " + keystorepass.trim();
                                                        // The entered passwords are copied into the form's
                                                        // key and keystore password fields, so the settings
                                                        // match the store keytool is told to create.
                                                        keypw_field.setText(keypass);
                                                        keystorepw_field.setText(keystorepass);
                                                        // This branch writes the command into
                                                        // makeKey.command and opens it, rather than running
                                                        // it with exec.
                                                        if (Common.machine_is_x()) {
                                                            JOptionPane.showMessageDialog(this, LOC.G("$EXECUTE_COMMAND_WARNING_TEXT"));
                                                            try {
                                                                RandomAccessFile of = new java.io.RandomAccessFile("makeKey.command", "rw");
                                                                // Truncating first keeps trailing text from a longer
                                                                // earlier script out of the new one.
                                                                of.setLength(0);
                                                                of.write(exec_cmd.getBytes());
                                                                of.close();
                                                                // Removes any existing file at the target keystore
                                                                // path, so keytool creates a new store instead of
                                                                // adding to an old one.
                                                                new File(dir_loc + filename).delete();
                                                                // The chmod calls make the script executable before
                                                                // "open" hands it to the system to launch. None of
                                                                // these processes is awaited, and any exception is
                                                                // ignored.
                                                                Runtime.getRuntime().exec("chmod 777 makeKey.command");
                                                                Runtime.getRuntime().exec("chmod +x makeKey.command");
                                                                Runtime.getRuntime().exec("open makeKey.command");
                                                            } catch (Exception e1) {
                                                            }
                                                            // Shows the command in an editable input box so it
                                                            // can be copied. The returned text is ignored.
                                                            JOptionPane.showInputDialog(this, LOC.G("This command was just executed:"), LOC.G("command:"), JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);
                                                            // new File(filename) resolves against the working
                                                            // directory, the same place as dir_loc + filename,
                                                            // so the field points at the keystore just
                                                            // requested.
                                                            cert_path_field.setText(new File(filename).getAbsolutePath());
                                                            // Runs only after the modal command dialog is
                                                            // dismissed, so the opened script exists at least
                                                            // until then.
                                                            new File("makeKey.command").delete();
                                                            testSelectedCert();
                                                        } else if (Common.machine_is_windows()) {
                                                            try {
                                                                // Starts keytool directly with no script. The
                                                                // process is not awaited, errors are swallowed, and
                                                                // cert_path_field is not filled in on this branch.
                                                                Runtime.getRuntime().exec(exec_cmd);
                                                            } catch (Exception e1) {
                                                            }
                                                            JOptionPane.showInputDialog(this, LOC.G("This command was just executed:"), LOC.G("command:"), JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);
                                                        } else {
                                                            // On other platforms nothing is executed. The
                                                            // command is only displayed for the user to run,
                                                            // followed by a reminder to pick the resulting
                                                            // certificate.
                                                            JOptionPane.showInputDialog(this, LOC.G("Copy and paste this command into a terminal / command prompt window:"), LOC.G("Command to execute:"), JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);
                                                            JOptionPane.showMessageDialog(this, LOC.G("After generating the key...select it with the 'Pick Certificate' button."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the selected server item with a new Properties built entirely from the current
     * form. Any key not written below is dropped from the item; for example, the SSH keys vanish
     * when the type is not SFTP.
     */
    void server_item_apply_button_actionPerformed(ActionEvent e) {
        // Without a selection there is no index into pref_server_items, so only an error message
        // is shown.
        if (server_list.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this, LOC.G("You must first select an item on the left pane!"), LOC.G("Servers"), JOptionPane.ERROR_MESSAGE);
        } else {
            Properties orig_item = null;
            Properties server_item = new Properties();
            // The original item is read before it is replaced. Its ssh_j2ssh flag and its old ip
            // and port are still needed afterwards.
            orig_item = (Properties) pref_server_items.elementAt(server_list.getSelectedIndex());
            server_item.put("new_http", new_http.isSelected() + "");
            server_item.setProperty("ip", server_item_ip_field.getText());
            server_item.setProperty("port", server_item_port_field.getText());
            // The SSH tab is taken away for any non-SFTP type, and also for SFTP items whose
            // stored ssh_j2ssh flag is "true".
            if (rdoSFTP.isSelected() == false || orig_item.getProperty("ssh_j2ssh", "false").equals("true")) {
                serverItemTabs.remove(sshOptionsPanel);
            }
            if (rdoFTP.isSelected()) {
                server_item.put("serverType", "FTP");
            } else if (rdoHTTP.isSelected()) {
                server_item.put("serverType", "HTTP");
            } else if (rdoHTTPS.isSelected()) {
                server_item.put("serverType", "HTTPS");
            } else if (rdoFTPS.isSelected()) {
                server_item.put("serverType", "FTPS");
            } else if (rdoSFTP.isSelected()) {
                ssh_j2ssh.setVisible(true);
                server_item.put("serverType", "SFTP");
                // show the SSH tab if it is not already there
                boolean found = false;
                // Checks whether the SSH panel is already a tab so that applying an SFTP item
                // twice does not add it twice.
                for (int x = 0; x < serverItemTabs.getComponentCount(); x++) {
                    if (serverItemTabs.getComponent(x) == sshOptionsPanel)
                        found = true;
                }
                if (!found) {
                    if (!orig_item.getProperty("ssh_j2ssh", "false").equals("true"))
                        serverItemTabs.addTab("SSH", null, sshOptionsPanel, null);
                }
                // Carried over from the stored item, so this handler never changes the flag.
                server_item.put("ssh_j2ssh", orig_item.getProperty("ssh_j2ssh", "false"));
                server_item.put("ssh_rsa_enabled", ssh_rsa_enabled.isSelected() + "");
                server_item.put("ssh_dsa_enabled", ssh_dsa_enabled.isSelected() + "");
                server_item.put("ssh_rsa_key", ssh_rsa_key.getText());
                server_item.put("ssh_dsa_key", ssh_dsa_key.getText());
                server_item.put("ssh_cipher_list", ssh_cipher_list.getText());
                server_item.put("ssh_debug_logging", ssh_debug_logging.isSelected() + "");
                server_item.put("ssh_text_encoding", ssh_text_encoding.getText());
                server_item.put("ssh_session_timeout", ssh_session_timeout.getText());
                server_item.put("ssh_async", ssh_async.isSelected() + "");
                server_item.put("ssh_require_password", ssh_require_password.isSelected() + "");
                server_item.put("ssh_require_publickey", ssh_require_publickey.isSelected() + "");
            } else if (rdoSERVERBEAT.isSelected()) {
                server_item.put("serverType", "SERVERBEAT");
            }
            // Always written as "HTML", whatever the form shows.
            server_item.put("httpFormat", "HTML");
            server_item.put("httpReverseProxy", txtHTTP_ReverseProxy.getText());
            server_item.put("httpTrustHeaderVariables", txtHTTP_TrustHeaderVariables.getText());
            server_item.put("server_ip", server_ip_field.getText());
            server_item.put("pasv_ports", pasv_ports_field.getText());
            server_item.put("server_item_name", server_item_name_field.getText());
            server_item.put("ftp_welcome_message", ftp_welcome_message.getText());
            server_item.put("ftp_aware_router", ftp_aware_router_checkbox.isSelected() + "");
            server_item.put("customKeystore", customKeystore_field.getText());
            // Encoding happens first and is then overwritten when the field is empty. A blank
            // password is therefore stored as an empty string, not as the encoding of "".
            server_item.put("customKeystorePass", common_code.encode_pass(new String(customKeystorePass_field.getPassword()), "DES"));
            if (new String(customKeystorePass_field.getPassword()).equals(""))
                server_item.put("customKeystorePass", "");
            server_item.put("customKeystoreCertPass", common_code.encode_pass(new String(customKeystoreCertPass_field.getPassword()), "DES"));
            if (new String(customKeystoreCertPass_field.getPassword()).equals(""))
                server_item.put("customKeystoreCertPass", "");
            server_item.setProperty("needClientAuth", needClientAuth_checkbox.isSelected() + "");
            server_item.put("commandDelayInterval", commandDelayInterval_field.getText());
            server_item.put("vip", vipText.getText());
            server_item.put("vip2", vip2Text.getText());
            server_item.put("index1", index1Text.getText());
            server_item.put("index2", index2Text.getText());
            server_item.put("adapter", adapterText.getText());
            // The key is written only when Common.V() returns 5 or more. Otherwise it is absent
            // from the new item.
            if (Common.V() >= 5) {
                server_item.put("serverbeatEnabled", "true");
            }
            server_item.setProperty("https_redirect", https_redirect_checkbox.isSelected() + "");
            server_item.setProperty("allow_webdav", allow_webdav_checkbox.isSelected() + "");
            server_item.setProperty("require_encryption", require_encryption_checkbox.isSelected() + "");
            server_item.setProperty("explicit_ssl", explicit_ssl_checkbox.isSelected() + "");
            server_item.setProperty("explicit_tls", explicit_tls_checkbox.isSelected() + "");
            server_item.setProperty("require_secure", require_secure.isSelected() + "");
            // A button still labelled with the localized "(This Server)" text means no link,
            // stored as an empty value.
            if (!btnLinkServer.getText().equals(LOC.G("(This Server)")))
                server_item.setProperty("linkedServer", btnLinkServer.getText());
            else
                server_item.put("linkedServer", "");
            // Both lists are updated at the same index to keep them parallel. The row text comes
            // from setServerStatus, with "lookup" as the ip default.
            pref_server_items.setElementAt(server_item, server_list.getSelectedIndex());
            server_list_model.setElementAt(common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup")), server_list.getSelectedIndex());
            // The relink and folder rename happen only when Common.V() returns exactly 4. Items
            // are named by ip and port joined with "_", defaulting to "lookup" and "21".
            if (Common.V() == 4) {
                // Relinks servers to the new name, then renames the users folder once the dialog closes with saved settings.
                class delayedRename implements Runnable {
                    /**
                     * The list position of the item whose name changed. It is captured when the
                     * thread is created, so later selection changes do not affect it.
                     */
                    int index = -1;
                    String old_name = "";

                    public delayedRename(int index, String old_name) {
                        this.index = index;
                        this.old_name = old_name;
                    }

                    /**
                     * Runs on its own thread. Every exception, including an interrupted sleep or a
                     * failed send, is swallowed, and the rename then simply does not happen.
                     */
                    public void run() {
                        try {
                            for (int x = 0; x < pref_server_items.size(); x++) {
                                Properties p = (Properties) pref_server_items.elementAt(x);
                                if (p.getProperty("linkedServer", "").equals(old_name)) {
                                    Properties current_server_item = (Properties) pref_server_items.elementAt(index);
                                    p.put("linkedServer", current_server_item.getProperty("ip", "lookup") + "_" + current_server_item.getProperty("port", "21"));
                                }
                            }
                            // Polls every 100 ms until the dialog is hidden, so the folder is
                            // renamed only after the dialog closes.
                            while (isVisible()) {
                                Thread.sleep(100);
                            }
                            if (settings_saved) {
                                // The item is re-read at this point, so if it was applied again
                                // meanwhile, the newest ip and port name the folder.
                                Properties current_server_item = (Properties) pref_server_items.elementAt(index);
                                // The path is formed by plain concatenation, so the users system
                                // property is expected to end with a separator. The result of
                                // renameTo is not checked.
                                File renamer = new File(System.getProperty("branevik.users") + old_name + "/");
                                renamer.renameTo(new File(System.getProperty("branevik.users") + current_server_item.getProperty("ip", "lookup") + "_" + current_server_item.getProperty("port", "21") + "/"));
                                // When a remote admin URL property is set, the whole users folder
                                // is sent with the stored command vector after the rename.
                                if (System.getProperties().get("branevik.remoteadmin_url") != null) {
                                    RemoteAdminServerPut.send_folder((Vector) System.getProperties().get("branevik.commands"), System.getProperty("branevik.users"), "users", null);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // The old name comes from orig_item, which still holds the values from before this
                // apply.
                new Thread(new delayedRename(server_list.getSelectedIndex(), orig_item.getProperty("ip", "lookup") + "_" + orig_item.getProperty("port", "21"))).start();
            }
        }
    }

}
