/*
 * A Swing panel with a text field for the maximum number of logins from one unique IP, and a
 * checkbox for auto-kicking the oldest session when that limit is exceeded. load fills both
 * controls from the settings chain under "max_logins_ip" and "logins_ip_auto_kick", and save
 * writes them back under the same keys.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class MaxLoginsPerUniqueIp extends GuiObj implements GuiInterface {
    private JLabel jLabel1 = new JLabel();
    private JTextField maxLoginsPerUniqueIp = new JTextField();
    private JLabel jLabel2 = new JLabel();
    private JCheckBox logins_ip_auto_kick = new JCheckBox();

    public MaxLoginsPerUniqueIp() {
        try {
            jbInit();
        } catch (Exception e) {
            Common.debug(1, e);
        }

        setVisible(true);
    }

    void jbInit() throws Exception {
        this.setPreferredSize(new Dimension(660, 32));
        this.setBounds(new Rectangle(10, 10, 400, 35));

        jLabel2.setBounds(new Rectangle(294, 6, 95, 16));
        maxLoginsPerUniqueIp.setBounds(new Rectangle(183, 3, 108, 22));
        jLabel1.setBounds(new Rectangle(12, 6, 184, 16));
        // The bounds set above take effect because this null layout leaves positioning to
        // setBounds.
        this.setLayout(null);
        jLabel1.setText("Max Logins Per Unique IP:");
        maxLoginsPerUniqueIp.setPreferredSize(new Dimension(108, 22));
        jLabel2.setText("(0=no limit)");
        logins_ip_auto_kick.setOpaque(false);
        logins_ip_auto_kick.setText("Auto Kick Oldest Session if Exceeded");
        logins_ip_auto_kick.setBounds(new Rectangle(386, 3, 274, 22));
        this.add(jLabel1, null);
        this.add(maxLoginsPerUniqueIp, null);
        this.add(jLabel2, null);
        this.add(logins_ip_auto_kick, null);
    }

    public void load(Vector chain) {
        maxLoginsPerUniqueIp.setText(Common.loadVal(chain, "max_logins_ip", this).toString());
        // The default "false" is used when the chain has no value, and the box is ticked only if
        // the value's text is exactly "true".
        logins_ip_auto_kick.setSelected(Common.loadVal(chain, "logins_ip_auto_kick", "false", this).toString().equals("true"));

    }

    public void save(Properties user) {
        // The text is stored as typed, with no numeric check.
        user.put("max_logins_ip", maxLoginsPerUniqueIp.getText());
        // The boolean is written as the text "true" or "false", which is the form load compares
        // against.
        user.put("logins_ip_auto_kick", "" + logins_ip_auto_kick.isSelected());
    }

    public String getKeywords() {
        return "maximum logins ip unique kick oldest session";
    }
}
