/*
 * A preferences panel for editing the search-index database settings in a shared server Properties
 * object, one key at a time. Picking a key in the list loads its current value into the text area;
 * Apply writes the text back under that key, and Reset to Default takes the value from a fresh
 * SQLTools instance's settings and applies it at once. Test DB runs the configured search_db_query
 * with "%" as its one parameter and reports the row count or the error. A second tab only shows a
 * MySQL CREATE TABLE script as text. setPrefs must be called before any list, Apply, Reset or Test
 * DB event, because each of those reads server_settings directly.
 */
package branevik.gui.prefs;

import branevik.db.SQLTools;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchConfig extends JPanel {
    /**
     * The Properties object being edited; it stays null until setPrefs hands one in, and every
     * edit is written straight into it.
     */
    Properties server_settings = null;
    private JButton indexNow = new JButton();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JPanel externalPanel = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JList searchList = new JList();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JTextArea searchText = new JTextArea();
    private JButton applySql = new JButton();
    private JButton defaultApplySql = new JButton();
    private JPanel scriptPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JScrollPane jScrollPane3 = new JScrollPane();
    private JTextArea jTextArea1 = new JTextArea();
    /**
     * Kept hidden until a key containing "_file" is selected; its chosen path only fills the text
     * area, so Apply is still needed to store it.
     */
    JButton btnBrowse = new JButton("Browse...");
    JButton btnTestDbConnection = new JButton("Test DB");

    public SearchConfig() {
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // The model is set here after jbInit, which works because the selection listener is
        // registered on the JList itself, not on its model.
        searchList.setModel(new DefaultListModel());
        DefaultListModel dlm = (DefaultListModel) searchList.getModel();

        // These strings are both the labels shown and the exact property keys read by the list
        // handler and written by Apply.
        dlm.addElement("search_db_driver_file");
        dlm.addElement("search_db_driver");
        dlm.addElement("search_db_url");
        dlm.addElement("search_db_user");
        dlm.addElement("search_db_pass");
        dlm.addElement("search_db_query");
        dlm.addElement("search_db_insert");
        dlm.addElement("search_db_delete");
        dlm.addElement("search_index_usernames");
        dlm.addElement("search_index_interval");
        dlm.addElement("search_debug");
    }

    /**
     * Builds the layout with absolute bounds and wires each button and the list to its handler
     * method.
     */
    void jbInit() throws Exception {
        indexNow.setText("Index Now");
        indexNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                indexNow_actionPerformed(e);
            }
        });
        // With a null layout every child needs explicit bounds, or it will not appear.
        this.setLayout(null);
        jTabbedPane1.setBounds(new Rectangle(6, 6, 611, 412));
        // externalPanel keeps its default JPanel layout, which sizes jPanel4 from this preferred
        // size, so it must be large enough to hold the absolute-positioned children.
        jPanel4.setPreferredSize(new Dimension(600, 300));
        jPanel4.setLayout(null);
        jScrollPane1.setBounds(new Rectangle(158, 5, 302, 148));
        applySql.setBounds(new Rectangle(494, 265, 97, 29));
        applySql.setText("Apply");
        applySql.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applySql_actionPerformed(e);
            }
        });
        searchList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                searchList_valueChanged(e);
            }
        });
        scriptPanel.setLayout(borderLayout1);
        // Shown as read-only reference text on the "Script MySQL" tab; nothing in this class
        // executes it.
        jTextArea1.setText("# Script for MySQL to make the DB table needed for the search index.\r\n" +
                           "CREATE TABLE `SEARCH_INFO` ( \r\n" +
                           "\t\t\u00a0 `RID` int(11) default NULL, \r\n" +
                           "\t\t\u00a0 `ITEM_PATH` varchar(1000) default NULL, \r\n" +
                           "\t\t\u00a0 `ITEM_TYPE` varchar(10) default NULL, \r\n" +
                           "\t\t\u00a0 `ITEM_SIZE` varchar(20) default NULL, \r\n" +
                           "\t\t\u00a0 `ITEM_MODIFIED` varchar(20) default NULL, \r\n" +
                           "\t\t\u00a0 `ITEM_KEYWORDS` varchar(2000) default NULL \r\n" +
                           "\t\t); \r\n" +
                           "\r\n");
        this.add(jTabbedPane1, null);
        externalPanel.add(jPanel4, null);
        defaultApplySql.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                defaultApplySql_actionPerformed(e);
            }
        });
        btnBrowse.setVisible(false);
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                javax.swing.JFileChooser d = new javax.swing.JFileChooser();
                // A cancelled dialog leaves the text area unchanged.
                d.setCurrentDirectory(new File("./"));
                d.setApproveButtonText("Pick");
                d.setFileFilter(null);

                int res = d.showOpenDialog(null);
                String the_dir = "";
                if (res == JFileChooser.APPROVE_OPTION) {
                    File f = d.getSelectedFile();

                    the_dir = f.toString();
                    if (the_dir != null) {
                        // Backslashes become forward slashes, so C:\drivers\db.jar is written as
                        // C:/drivers/db.jar.
                        the_dir = the_dir.replace('\\', '/');
                        searchText.setText(the_dir);
                    }
                    return;
                }
            }
        });
        btnTestDbConnection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Runs the stored search_db_query with "%" bound as its single argument;
                    // v.size() is the number of rows returned.
                    Vector v = ServerStatus.searchTools.executeSqlQuery(server_settings.getProperty("search_db_query"), new Object[] {"%"}, false, true);
                    JOptionPane.showMessageDialog(null, "Success!  Connected, and found " + v.size() + " rows in the SEARCH_INFO table.");
                } catch(Throwable ee) {
                    // Any Throwable, including a missing query setting, is logged at level 0 and
                    // shown in the failure dialog instead of escaping the handler.
                    Common.debug(0, ee);
                    JOptionPane.showMessageDialog(null, "Failure! " + ee.toString());
                }
            }
        });
        jScrollPane2.setBounds(new Rectangle(8, 156, 583, 104));
        jPanel4.add(jScrollPane2, null);
        jScrollPane2.setViewportView(searchText);
        btnTestDbConnection.setBounds(9, 265, 124, 29);
        jPanel4.add(btnTestDbConnection);
        btnBrowse.setBounds(145, 265, 124, 29);
        jPanel4.add(btnBrowse);
        defaultApplySql.setText("Reset to Default");
        defaultApplySql.setBounds(new Rectangle(317, 265, 175, 29));
        jPanel4.add(defaultApplySql, null);
        jPanel4.add(applySql, null);
        jPanel4.add(jScrollPane1, null);
        // Index 0 is the settings editor, selected by default below; index 1 is the script view.
        jTabbedPane1.add(externalPanel, "User Database");
        jTabbedPane1.add(scriptPanel, "Script MySQL");
        scriptPanel.add(jScrollPane3, BorderLayout.CENTER);
        jScrollPane3.setViewportView(jTextArea1);
        jScrollPane1.setViewportView(searchList);
        jTabbedPane1.setSelectedIndex(0);

    }

    /**
     * Only the reference is stored, so changes made through this panel land in the caller's
     * Properties object.
     */
    public void setPrefs(Properties server_settings) {
        this.server_settings = server_settings;
    }

    void indexNow_actionPerformed(ActionEvent e) {
    }

    /**
     * Does nothing if no list item is selected; getSelectedValue returns null in that case.
     */
    void applySql_actionPerformed(ActionEvent e) {
        if (searchList.getSelectedValue() == null) return;
        // The text is stored verbatim, including an empty string, under the selected key.
        server_settings.put(searchList.getSelectedValue().toString(), searchText.getText());
    }

    /**
     * Fires on both press and release of a selection and also when the selection is cleared, so a
     * null selected value here is skipped.
     */
    void searchList_valueChanged(ListSelectionEvent e) {
        if (searchList.getSelectedValue() == null) return;
        // A key with no stored value makes getProperty return null, which clears the text area.
        searchText.setText(server_settings.getProperty(searchList.getSelectedValue().toString()));
        // the browse button only applies to file settings
        btnBrowse.setVisible(searchList.getSelectedValue().toString().indexOf("_file") >= 0);
    }

    void defaultApplySql_actionPerformed(ActionEvent e) {
        if (searchList.getSelectedValue() == null) return;
        // Defaults come from a new SQLTools instance's settings, looked up under the same key the
        // list shows.
        SQLTools sqt = new SQLTools();
        searchText.setText(sqt.settings.getProperty(searchList.getSelectedValue().toString()));
        // Applies the default immediately, so Reset overwrites the stored value without a separate
        // Apply.
        applySql_actionPerformed(e);
    }

}
