/*
 * Serves as the server preferences dialog: it generates an SSH host key, selects tabs from a side
 * list, adds and removes cloned plugin instances, and builds a custom web form. Plugin clone
 * changes are made to the "plugins" vectors in both server_settings_copy and server_info, and to
 * the nested tab panes in PluginTabs. All three are indexed in parallel: the outer tab index picks
 * the plugin and the inner tab index picks the instance. The form builders each take an entry
 * through a chain of input dialogs, where any cancel stops the chain. A finished entry is added to
 * customForm's "entries" vector once, and the preview is then rebuilt.
 */
package branevik.gui;

import com.sshtools.j2ssh.transport.publickey.SshKeyGenerator;
import branevik.handlers.Common;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Several handlers run the apply handler with a null event, and the form builders expect
 * customForm to be set before they are called.
 */
public class Preferences extends JDialog {
    JTabbedPane Pref_Panels = new JTabbedPane();
    JList panelList = new JList();

    /**
     * Holds a "plugins" vector with one inner vector of instance Properties per outer plugin tab,
     * kept in step with server_info and PluginTabs.
     */
    Properties server_settings_copy = null;
    Properties server_info = null;
    public branevik.handlers.Common common_code = new branevik.handlers.Common();
    private JTabbedPane PluginTabs = new JTabbedPane();

    /**
     * Holds an "entries" vector of Properties, one per form field; the add methods create that
     * vector on first use.
     */
    Properties customForm = null;

    /**
     * Asks for a key type and bit count, then writes a key pair under conf/server_host_key in the
     * resolved home directory. Cancelling either prompt does nothing, and any exception, such as
     * non-numeric bits, is shown as its message.
     */
    void generate_ssh_button_actionPerformed(ActionEvent e) {
        try {
            Object[] possibleValues = {"dsa", "rsa"};
            String keyType = (String) JOptionPane.showInputDialog(this, LOC.G("Choose the Key Format: "), LOC.G("Key Format"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
            if (keyType != null) {
                String bits = (String) JOptionPane.showInputDialog(this, LOC.G("Strength of the key (1024, 2048, 4096, etc.):"), LOC.G("Bits"), JOptionPane.ERROR_MESSAGE, null, null, "1024");
                if (bits != null) {
                    SshKeyGenerator generator = new SshKeyGenerator();
                    String home = System.getProperty("branevik.home");
                    // When home is a temporary "BraneVik_temp/" folder, the key goes under the
                    // working directory instead, or four levels up when Common.OSXApp() is true.
                    if (home.endsWith("BraneVik_temp/")) {
                        home = "./";
                        if (Common.OSXApp())
                            home = "./../../../../";
                    }
                    // Canonicalising resolves the relative "./" or "./../../../../" against the
                    // working directory, so the dialog reports a full path.
                    String filename = new File(home).getCanonicalPath() + "/" + "conf/server_host_key";

                    // The account's user name is passed as the key owner, and the bit count is
                    // parsed here, so text such as "abc" raises an exception that goes to the
                    // catch below.
                    generator.generateKeyPair(keyType.toString(), Integer.parseInt(bits), filename, System.getProperty("user.name"), "");
                    // An input dialog rather than a message dialog is used, so the generated file
                    // path appears prefilled in a text field.
                    JOptionPane.showInputDialog(this, LOC.G("New SSH Server Key Generated") + "\r\n" + "\r\n" + LOC.G(("Restart ") + LOC.G("BraneVik") + " for change to take effect."), LOC.G("SSH Server Key Generated"), JOptionPane.ERROR_MESSAGE, null, null, filename);
                }
            }
        } catch (Exception ee) {
            JOptionPane.showMessageDialog(this, ee.getMessage());
        }
    }

    /**
     * Every key release re-runs the apply handler with a null event, so edits are applied as they
     * are typed.
     */
    void server_item_ip_field_keyReleased(KeyEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    void server_item_port_field_keyReleased(KeyEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    /**
     * Selects the tab whose title equals the chosen list value or starts with that value plus a
     * colon. For example, the value "Plugins" selects a tab titled "Plugins: Main". Only the first
     * match is selected, and nothing changes when none matches.
     */
    void panelList_valueChanged(ListSelectionEvent e) {
        for (int x = 0; x < Pref_Panels.getComponentCount(); x++) {
            if (panelList.getSelectedValue().toString().equals(Pref_Panels.getTitleAt(x))) {
                Pref_Panels.setSelectedIndex(x);
                return;
            } else if (Pref_Panels.getTitleAt(x).indexOf(":") >= 0) {
                if (Pref_Panels.getTitleAt(x).startsWith(panelList.getSelectedValue().toString() + ":")) {
                    Pref_Panels.setSelectedIndex(x);
                    return;
                }
            }
        }
    }

    /**
     * Deletes the selected instance of the selected plugin from both settings maps and from the
     * inner tab pane. An instance whose component name is empty is never removed, and nothing
     * changes unless the user confirms.
     */
    void removePluginSubItem_button_actionPerformed(ActionEvent e) {
        JTabbedPane tabs = (JTabbedPane) PluginTabs.getSelectedComponent();
        String name = tabs.getSelectedComponent().getName();
        if (!name.equals("")) {
            boolean proceed = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to delete this cloned instance of this plugin?"), LOC.G("Proceed?"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION;

            if (proceed) {
                Vector plugins = (Vector) server_settings_copy.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                // The outer tab index picks this plugin's instance vector, and the inner tab index
                // picks the instance to drop, which relies on both vectors listing instances in
                // tab order.
                Vector<Properties> pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                pluginPrefs.removeElementAt(tabs.getSelectedIndex());

                // The same index is removed from server_info too, so the two maps stay in step for
                // later adds and removes.
                plugins = (Vector) server_info.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                pluginPrefs.removeElementAt(tabs.getSelectedIndex());

                // The component is removed last, because the indexes above are read from the
                // current selection and would shift once the tab is gone.
                tabs.remove(tabs.getSelectedComponent());
                // The flag is stored as the string "true" in the settings copy after each add or
                // remove.
                server_settings_copy.put("update_remote_admin_plugins", "true");
            }
        }
    }

    /**
     * Creates a named clone of the selected plugin and registers one shared Properties object in
     * both settings maps, adding its panel as a new inner tab. Cancel or a duplicate name leaves
     * everything unchanged, and exceptions are only passed to Common.debug at level 2.
     */
    void addPluginSubItem_button_actionPerformed(ActionEvent e) {
        String pluginName = PluginTabs.getSelectedComponent().getName();
        Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this plugin clone:"), pluginName + " clone");

        if (selectedValue != null) {
            // check for duplicates
            JTabbedPane tabs = (JTabbedPane) PluginTabs.getSelectedComponent();
            for (int x = 0; x < tabs.getComponentCount(); x++) {
                // The comparison ignores case, so "Clone" is refused when "clone" already exists.
                if (tabs.getComponent(x).getName().equalsIgnoreCase("" + selectedValue)) {
                    JOptionPane.showMessageDialog(this, "The plugin name '" + selectedValue + "' already exists, please try again.");
                    return;
                }
            }

            String subItem = (String) selectedValue;

            try {
                // This first call passes the plugins folder as a file URL, before the later calls
                // with a null location fetch the same plugin by name and sub-item.
                Common.getPlugin(pluginName, new File(System.getProperty("branevik.plugins") + "plugins/").toURI().toURL().toExternalForm(), subItem);
                Properties pluginPref = common_code.getPluginDefaultPrefs(pluginName, subItem);
                // The sub-item name is stored in the defaults so each following lookup reads the
                // clone's own instance rather than the base plugin.
                pluginPref.put("subItem", subItem);
                // set defaults.
                common_code.setPluginSettings(Common.getPlugin(pluginName, null, pluginPref.getProperty("subItem", "")), common_code.getPluginPrefs(pluginName, pluginPref));
                // The clone carries the plugin object and names on top of the defaults, which
                // leaves pluginPref without the "plugin" key.
                Properties pp = (Properties) pluginPref.clone();
                pp.put("plugin", Common.getPlugin(pluginName, null, pluginPref.getProperty("subItem", "")));
                pp.put("pluginName", pluginName);
                pp.put("subItem", pluginPref.getProperty("subItem", ""));

                Vector plugins = (Vector) server_settings_copy.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                Vector<Properties> pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                // The same pp object is added here and to server_info below, so later edits
                // through either map are seen by both.
                pluginPrefs.addElement(pp);

                plugins = (Vector) server_info.get("plugins");
                if (plugins == null) {
                    plugins = new Vector();
                }
                pluginPrefs = (Vector) plugins.elementAt(PluginTabs.getSelectedIndex());
                pluginPrefs.addElement(pp);

                JPanel panel = common_code.getPluginPrefsPanel(pp.get("plugin"));
                // The panel is named with the sub-item so the duplicate check and the removal
                // guard can read it from the component.
                panel.setName(pluginPref.getProperty("subItem", ""));
                ((JTabbedPane) PluginTabs.getSelectedComponent()).add(panel, pluginPref.getProperty("subItem", ""));
                server_settings_copy.put("update_remote_admin_plugins", "true");
            } catch (Exception ee) {
                Common.debug(2, ee);
            }
        }
    }

    void txtHTTP_ReverseProxy_keyReleased(KeyEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    void https_redirect_checkbox_actionPerformed(ActionEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    void allow_webdav_checkbox_actionPerformed(ActionEvent e) {
        server_item_apply_button_actionPerformed(null);
    }

    /**
     * Button handlers such as this pass null so the add method builds a new entry, while passing
     * an existing entry edits it in place.
     */
    void webLabelBtn_actionPerformed(ActionEvent e) {
        addLabel(null);
    }

    /**
     * Builds or edits a label row with left and right text. It asks for no field name, and sets
     * "required" to "false" directly rather than through makeRequired.
     */
    public void addLabel(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "label");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        // Each prompt is prefilled from the entry, so editing shows the current text, and a new
        // entry shows an empty field.
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter left text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter right text label for this entry:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("value", ""));
            if (value != null) {
                p.put("value", value);
                p.put("required","false");
                // Vector.indexOf uses Properties equality by content, so an entry whose keys and
                // values match one already listed is not added again.
                if (entries.indexOf(p) < 0)
                    entries.addElement(p);
                recreateWebPreview();
            }
        }
    }

    void webTextBtn_actionPerformed(ActionEvent e) {
        addText(null);
    }

    /**
     * Builds or edits a single-line text field through label, name, size and starting value
     * prompts. Earlier answers are written into p before later prompts, so cancelling partway
     * still changes an existing entry.
     */
    public void addText(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "text");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                // The size is stored as entered text with a default of "15", and it is not parsed
                // here.
                String size = (String) JOptionPane.showInputDialog(this, LOC.G("Enter size for this entry in characters:"), LOC.G("Size"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "15"));
                if (size != null) {
                    p.put("size", size);

                    String value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter starting value for this entry:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("value", ""));
                    if (value != null) {
                        p.put("value", value);
                        makeRequired(p);
                        if (entries.indexOf(p) < 0)
                            entries.addElement(p);
                        recreateWebPreview();
                    }
                }
            }
        }
    }

    /**
     * Builds or edits a multi-line field in the same prompt chain as addText, asking for width and
     * row count in place of size, with defaults "30" and "5".
     */
    public void addBigText(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "textarea");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                String cols = (String) JOptionPane.showInputDialog(this, LOC.G("Enter width for this entry in characters:"), LOC.G("Cols"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("cols", "30"));
                if (cols != null) {
                    p.put("cols", cols);

                    String rows = (String) JOptionPane.showInputDialog(this, LOC.G("Enter number of text rows for this entry:"), LOC.G("Rows"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("rows", "5"));
                    if (rows != null) {
                        p.put("rows", rows);

                        String value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter starting value for this entry:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("value", ""));
                        if (value != null) {
                            p.put("value", value);
                            makeRequired(p);
                            if (entries.indexOf(p) < 0)
                                entries.addElement(p);
                            recreateWebPreview();
                        }
                    }
                }
            }
        }
    }

    void webBigTextBtn_actionPerformed(ActionEvent e) {
        addBigText(null);
    }

    void webComboBtn_actionPerformed(ActionEvent e) {
        addCombo(null);
    }

    /**
     * Builds or edits a drop-down field whose item count sets how many option prompts follow,
     * reusing the existing options as defaults.
     */
    public void addCombo(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "combo");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                String size = (String) JOptionPane.showInputDialog(this, LOC.G("How many items in this list:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "3"));
                if (size != null) {
                    p.put("size", size);

                    // The count is parsed with no range check, so "0" or a negative count asks for
                    // no items but still finishes the entry.
                    int i = Integer.parseInt(size);
                    if (!p.containsKey("options"))
                        p.put("options", new Vector());
                    Vector options = (Vector) p.get("options");
                    for (int x = 0; x < i; x++) {
                        String value = "";
                        // When editing, item x starts with the stored option at the same position.
                        // With count 3 and two stored options, the third prompt starts empty and
                        // its answer is appended.
                        if (x < options.size())
                            value = options.elementAt(x).toString();
                        value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter Item $0", "" + (x + 1)), LOC.G("Item $0", "" + (x + 1)), JOptionPane.ERROR_MESSAGE, null, null, value);
                        if (value == null) {
                            // Cancelling an item prompt returns at once: items already answered
                            // stay in options, and a new entry is not added to entries.
                            return;
                        } else {
                            // When the new count is smaller than the stored list, options beyond
                            // that count are left in the vector untouched.
                            if (x < options.size())
                                options.setElementAt(value, x);
                            else
                                options.addElement(value);
                        }
                    }
                    makeRequired(p);
                    if (entries.indexOf(p) < 0)
                        entries.addElement(p);
                    recreateWebPreview();
                }
            }
        }
    }

    void webCheckboxBtn_actionPerformed(ActionEvent e) {
        addCheckbox(null);
    }

    /**
     * Returns a passed non-empty name unchanged without prompting. Otherwise it keeps asking until
     * it gets a name with none of the listed punctuation, and returns null on cancel.
     */
    public String getFormInputItemName(String name) {
        // The loop ends only on a non-empty result or a cancel, because each rejected character
        // resets name to empty.
        while (name.equals("")) {
            name = (String) JOptionPane.showInputDialog(this, LOC.G("Enter name for this entry (no spaces, or special characters):"), LOC.G("Name"), JOptionPane.ERROR_MESSAGE, null, null, name);
            if (name == null)
                break;
            else {
                // Any one match clears the name. For example, "first.name" contains "." and
                // becomes "", so the warning is shown and the prompt repeats.
                if (name.indexOf("-") >= 0)
                    name = "";
                if (name.indexOf("=") >= 0)
                    name = "";
                if (name.indexOf("+") >= 0)
                    name = "";
                if (name.indexOf("[") >= 0)
                    name = "";
                if (name.indexOf("]") >= 0)
                    name = "";
                if (name.indexOf("{") >= 0)
                    name = "";
                if (name.indexOf("}") >= 0)
                    name = "";
                if (name.indexOf("'") >= 0)
                    name = "";
                if (name.indexOf("\"") >= 0)
                    name = "";
                if (name.indexOf(":") >= 0)
                    name = "";
                if (name.indexOf(";") >= 0)
                    name = "";
                if (name.indexOf("\\") >= 0)
                    name = "";
                if (name.indexOf(".") >= 0)
                    name = "";
                if (name.indexOf(",") >= 0)
                    name = "";
                if (name.indexOf(")") >= 0)
                    name = "";
                if (name.indexOf("(") >= 0)
                    name = "";
                if (name.indexOf("*") >= 0)
                    name = "";
                if (name.indexOf("&") >= 0)
                    name = "";
                if (name.indexOf("^") >= 0)
                    name = "";
                if (name.indexOf("%") >= 0)
                    name = "";
                if (name.indexOf("$") >= 0)
                    name = "";
                if (name.indexOf("#") >= 0)
                    name = "";
                if (name.indexOf("@") >= 0)
                    name = "";
                if (name.indexOf("!") >= 0)
                    name = "";
                if (name.indexOf("`") >= 0)
                    name = "";
                if (name.indexOf("~") >= 0)
                    name = "";
                if (name.indexOf("<") >= 0)
                    name = "";
                if (name.indexOf(">") >= 0)
                    name = "";
                if (name.indexOf("?") >= 0)
                    name = "";
                if (name.indexOf("|") >= 0)
                    name = "";

                // The warning appears after an empty entry as well as after a rejected character,
                // since both leave name empty.
                if (name.equals(""))
                    JOptionPane.showMessageDialog(this, "Name cannot be empty or contain:\r\n!@#$%^&*()-+={}|[]\\:\";'<>?,./~`");
            }
        }
        return name;
    }

    /**
     * Builds or edits a checkbox group through label, name and count prompts followed by one
     * prompt per checkbox text, with a default count of "2".
     */
    public void addCheckbox(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "checkbox");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);

                String size = (String) JOptionPane.showInputDialog(this, LOC.G("How many checkboxes:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "2"));
                if (size != null) {
                    p.put("size", size);

                    // The count is parsed with no range check, and the per-item loop keeps the
                    // same reuse, cancel and shrink rules as addCombo.
                    int i = Integer.parseInt(size);
                    if (!p.containsKey("options"))
                        p.put("options", new Vector());
                    Vector options = (Vector) p.get("options");
                    for (int x = 0; x < i; x++) {
                        String value = "";
                        if (x < options.size())
                            value = options.elementAt(x).toString();
                        value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter Item $0", "" + (x + 1)), LOC.G("Item $0", "" + (x + 1)), JOptionPane.ERROR_MESSAGE, null, null, value);
                        if (value == null) {
                            return;
                        } else {
                            if (x < options.size())
                                options.setElementAt(value, x);
                            else
                                options.addElement(value);
                        }
                    }
                    makeRequired(p);
                    if (entries.indexOf(p) < 0)
                        entries.addElement(p);
                    recreateWebPreview();
                }
            }
        }
    }

    void webRadioBtn_actionPerformed(ActionEvent e) {
        addRadio(null);
    }

    /**
     * Builds or edits a radio group in the same chain as addCheckbox, with one option text per
     * radio button and a default of two buttons.
     */
    public void addRadio(Properties p) {
        if (p == null) {p = new Properties();}
        p.put("type", "radio");
        if (!customForm.containsKey("entries"))
            customForm.put("entries", new Vector());
        Vector entries = (Vector) customForm.get("entries");
        String label = (String) JOptionPane.showInputDialog(this, LOC.G("Enter text label for this entry:"), LOC.G("Label"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("label", ""));
        if (label != null) {
            p.put("label", label);
            String name = getFormInputItemName(p.getProperty("name", ""));
            if (name != null) {
                p.put("name", name);
                String size = (String) JOptionPane.showInputDialog(this, LOC.G("How many radio options:"), LOC.G("Value"), JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("size", "2"));
                if (size != null) {
                    p.put("size", size);
                    int i = Integer.parseInt(size);
                    if (!p.containsKey("options"))
                        p.put("options", new Vector());
                    Vector options = (Vector) p.get("options");
                    for (int x = 0; x < i; x++) {
                        String value = "";
                        if (x < options.size())
                            value = options.elementAt(x).toString();
                        value = (String) JOptionPane.showInputDialog(this, LOC.G("Enter Item $0", "" + (x + 1)), LOC.G("Item $0", "" + (x + 1)), JOptionPane.ERROR_MESSAGE, null, null, value);
                        // A cancel here returns without makeRequired or the preview rebuild, so
                        // answers given before it remain only in p.
                        if (value == null) {
                            return;
                        } else {
                            if (x < options.size())
                                options.setElementAt(value, x);
                            else
                                options.addElement(value);
                        }
                    }
                    makeRequired(p);
                    // A radio entry is added only once, by the same content-equality check that
                    // the other field builders use.
                    if (entries.indexOf(p) < 0)
                        entries.addElement(p);
                    recreateWebPreview();
                }
            }
        }
    }
}
