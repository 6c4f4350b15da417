package branevik.gui.user.restrictions;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class IpRestrictions extends GuiObj implements GuiInterface {
    private JScrollPane ip_restrictions_pane = new JScrollPane();
    private JButton add_ip_restriction_button = new JButton();
    private JButton edit_ip_restriction_button = new JButton();
    private JLabel jLabel24 = new JLabel();
    private JList ip_restrictions = new JList();
    private JButton remove_ip_restriction_button = new JButton();

    /**
     * Exceptions from building the layout are logged through Common.debug rather than thrown, so
     * the panel is still made visible.
     */
    public IpRestrictions() {
        try {
            jbInit();
        } catch (Exception e) {
            Common.debug(1, e);
        }

        setVisible(true);
    }

    void jbInit() throws Exception {
        ip_restrictions_pane.setVisible(true);
        ip_restrictions_pane.setBounds(new Rectangle(9, 47, 312, 50));
        this.setPreferredSize(new Dimension(331, 107));
        this.setBounds(new Rectangle(10, 10, 400, 35));
        // With no layout manager, each component's setBounds call alone decides its position and
        // size.
        this.setLayout(null);
        add_ip_restriction_button.setToolTipText(LOC.G("Add an IP restriction."));
        add_ip_restriction_button.setVisible(true);
        add_ip_restriction_button.setBounds(new Rectangle(219, 27, 103, 20));
        add_ip_restriction_button.setText(LOC.G("Add"));
        add_ip_restriction_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_ip_restriction_buttonActionPerformed(e);
            }
        });
        edit_ip_restriction_button.setToolTipText(LOC.G("Edit an IP restriction."));
        edit_ip_restriction_button.setVisible(true);
        edit_ip_restriction_button.setBounds(new Rectangle(114, 27, 103, 20));
        edit_ip_restriction_button.setText(LOC.G("Edit"));
        edit_ip_restriction_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                edit_ip_restriction_buttonActionPerformed(e);
            }
        });
        jLabel24.setVisible(true);
        jLabel24.setText(LOC.G("IP Restrictions"));
        jLabel24.setBounds(new Rectangle(9, 6, 140, 20));
        jLabel24.setForeground(Color.black);
        jLabel24.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
        ip_restrictions.setToolTipText(LOC.G("Listing of when these settings take effect.  ctr-a to select all."));
        ip_restrictions.setVisible(true);
        remove_ip_restriction_button.setToolTipText(LOC.G("Remove an IP restriction."));
        remove_ip_restriction_button.setVisible(true);
        remove_ip_restriction_button.setBounds(new Rectangle(9, 27, 103, 20));
        remove_ip_restriction_button.setText(LOC.G("Remove"));
        remove_ip_restriction_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_ip_restriction_buttonActionPerformed(e);
            }
        });
        this.add(add_ip_restriction_button, null);
        this.add(ip_restrictions_pane, null);
        this.add(remove_ip_restriction_button, null);
        this.add(edit_ip_restriction_button, null);
        this.add(jLabel24, null);

        ip_restrictions_pane.getViewport().add(ip_restrictions);
        // The other methods cast the list's model to DefaultListModel, so it must be installed
        // here, inside the constructor's jbInit, before load or any button runs.
        ip_restrictions.setModel(new DefaultListModel());
    }

    public void add_ip_restriction_buttonActionPerformed(ActionEvent e) {
        // The result can only be one of the two offered labels or null, so this default is always
        // overwritten or never used.
        boolean insert_before = true;
        Object[] possibleValues = {LOC.G("Before"), LOC.G("After")};
        // Each dialog in this chain returns null on cancel, and a cancel at any step leaves the
        // list unchanged.
        Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Insert before/after selection?"), LOC.G("BraneVik User IP Insert"), JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues[0]);
        String add_str = "";
        if (selectedValue != null) {
            String the_result = ((String) selectedValue);
            if (the_result.equals(LOC.G("Before"))) {
                insert_before = true;
            } else if (the_result.equals(LOC.G("After"))) {
                insert_before = false;
            }
            Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny")};
            selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G("BraneVik User IPs"), JOptionPane.QUESTION_MESSAGE, null, possibleValues2, possibleValues2[0]);
            if (selectedValue != null) {
                the_result = ((String) selectedValue);
                if (the_result.equals(LOC.G("Allow"))) {
                    // The type letter comes first in the stored string, and the IPs are appended
                    // after it.
                    add_str = "A";
                } else if (the_result.equals(LOC.G("Deny"))) {
                    add_str = "D";
                }

                String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a starting IP:"), LOC.G("BraneVik IPs!"), JOptionPane.PLAIN_MESSAGE, null, null, null);
                if (inputValue != null) {
                    add_str += inputValue;
                    // The stop IP dialog is pre-filled with the start IP, so a single address only
                    // needs confirming.
                    String inputValue2 = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a stopping IP:"), LOC.G("BraneVik IPs!"), JOptionPane.PLAIN_MESSAGE, null, null, inputValue);
                    if (inputValue2 != null) {
                        add_str += "," + inputValue2;
                        // getSelectedIndex is -1 when nothing is selected, which is clamped to 0.
                        // So Before inserts at the top and After inserts at index 1, or at 0 if
                        // the list is empty.
                        int loc = ip_restrictions.getSelectedIndex();
                        if (loc < 0) {
                            loc = 0;
                        }
                        // With 3 entries and index 2 selected, Before inserts at 2 and After
                        // inserts at min(3, 3) = 3, the end of the list.
                        if (insert_before) {
                            ((DefaultListModel) ip_restrictions.getModel()).insertElementAt(add_str, loc);
                        } else {
                            // an empty list has no position after the first entry
                            ((DefaultListModel) ip_restrictions.getModel()).insertElementAt(add_str, Math.min(loc + 1, ((DefaultListModel) ip_restrictions.getModel()).size()));
                        }
                    }
                }
            }
        }
    }

    public void edit_ip_restriction_buttonActionPerformed(ActionEvent e) {
        if (ip_restrictions.getSelectedValue() != null) {

            Object[] possibleValues2 = {LOC.G("Allow"), LOC.G("Deny")};
            int id = 0;
            // A row starting with "D" preselects Deny, and any other row, including type T,
            // preselects Allow.
            if (ip_restrictions.getSelectedValue().toString().startsWith("D")) {
                id = 1;
            }
            Object selectedValue = JOptionPane.showInputDialog(null, LOC.G("Choose one"), LOC.G("BraneVik IPs"), JOptionPane.QUESTION_MESSAGE, null, possibleValues2, possibleValues2[id]);
            if (selectedValue != null) {
                String add_str = "";
                String the_result = ((String) selectedValue);
                if (the_result.equals(LOC.G("Allow"))) {
                    add_str = "A";
                } else if (the_result.equals(LOC.G("Deny"))) {
                    add_str = "D";
                } else if (the_result.equals(LOC.G("Ban"))) {
                    add_str = "D";
                }
                String start_ip = ip_restrictions.getSelectedValue().toString().substring(1, ip_restrictions.getSelectedValue().toString().indexOf(","));
                String stop_ip = ip_restrictions.getSelectedValue().toString().substring(ip_restrictions.getSelectedValue().toString().indexOf(",") + 1);
                String inputValue = (String) JOptionPane.showInputDialog(null, LOC.G("Please set the starting IP:"), LOC.G("BraneVik IPs!"), JOptionPane.PLAIN_MESSAGE, null, null, start_ip);
                if (inputValue != null) {
                    add_str += inputValue;
                    String inputValue2 = (String) JOptionPane.showInputDialog(null, LOC.G("Please set the stopping IP:"), LOC.G("BraneVik IPs!"), JOptionPane.PLAIN_MESSAGE, null, null, stop_ip);
                    if (inputValue2 != null) {
                        add_str += "," + inputValue2;
                        ((DefaultListModel) ip_restrictions.getModel()).setElementAt(add_str, ip_restrictions.getSelectedIndex());
                    }
                }
            }
        }
    }

    /**
     * When several rows are selected, getSelectedIndex returns only the lowest selected index, so
     * only that one row is removed.
     */
    public void remove_ip_restriction_buttonActionPerformed(ActionEvent e) {
        if (ip_restrictions.getSelectedValue() != null) {
            ((DefaultListModel) ip_restrictions.getModel()).removeElementAt(ip_restrictions.getSelectedIndex());
        }
    }

    public void load(Vector chain) {
        ((DefaultListModel) ip_restrictions.getModel()).removeAllElements();
        Vector ip_list = (Vector) Common.CLONE(Common.loadVal(chain, "ip_restrictions", this));
        if (ip_list == null) {
            ip_list = new Vector();
            Properties new_prop = new Properties();
            new_prop.put("type", "A");
            new_prop.put("start_ip", "0.0.0.0");
            new_prop.put("stop_ip", "255.255.255.255");
            ip_list.addElement(new_prop);
        }
        for (int x = 0; x < ip_list.size(); x++) {
            Properties ip_data = (Properties) ip_list.elementAt(x);
            String add_str = ip_data.getProperty("type") + ip_data.getProperty("start_ip") + "," + ip_data.getProperty("stop_ip");
            // Type T entries also carry a "timeout" property, which is appended after a space so
            // that save can split it off again.
            if (add_str.startsWith("T")) {
                add_str += " " + ip_data.getProperty("timeout");
            }
            ((DefaultListModel) ip_restrictions.getModel()).addElement(add_str);
        }
    }

    public void save(Properties user) {
        Vector ip_list = new Vector();
        // The list's display order becomes the order of the saved vector, so rule order is kept.
        for (int x = 0; x < ((DefaultListModel) ip_restrictions.getModel()).size(); x++) {
            Properties ip_data = new Properties();
            String ip_str = ((DefaultListModel) ip_restrictions.getModel()).elementAt(x).toString();
            // The first character is the type letter, as written by load or the Add and Edit
            // dialogs.
            ip_data.put("type", "" + ip_str.charAt(0));
            ip_data.put("start_ip", ip_str.substring(1, ip_str.indexOf(",")));
            String stop_ip = ip_str.substring(ip_str.indexOf(",") + 1);
            // Type T rows carry their timeout after a space.
            if (ip_str.startsWith("T") && stop_ip.indexOf(" ") >= 0) {
                ip_data.put("timeout", stop_ip.substring(stop_ip.indexOf(" ") + 1));
                stop_ip = stop_ip.substring(0, stop_ip.indexOf(" "));
            }
            ip_data.put("stop_ip", stop_ip);
            ip_list.addElement(ip_data);
        }
        // The key matches the one load reads, so a saved list loads back the same way.
        user.put("ip_restrictions", ip_list);
    }

    public String getKeywords() {
        return "ip restrictions banning restricted limit allow deny starting ending";
    }
}
