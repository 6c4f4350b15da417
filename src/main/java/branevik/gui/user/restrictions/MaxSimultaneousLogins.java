/*
 * A Swing panel with a text field for a user's maximum simultaneous logins, loaded from and saved
 * to the "max_logins" key. The label explains -1 as disabled and 0 as no limit. Each load also
 * publishes the text field to a static field on UserManager5.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class MaxSimultaneousLogins extends GuiObj implements GuiInterface {
    private JLabel jLabel1 = new JLabel();
    private JTextField maxSimultaneousLogins = new JTextField();
    private JLabel jLabel2 = new JLabel();

    public MaxSimultaneousLogins() {
        try {
            jbInit();
        } catch (Exception e) {
            Common.debug(1, e);
        }

        setVisible(true);
    }

    void jbInit() throws Exception {
        this.setPreferredSize(new Dimension(460, 32));
        this.setBounds(new Rectangle(10, 10, 400, 35));

        jLabel2.setBounds(new Rectangle(294, 6, 182, 16));
        maxSimultaneousLogins.setBounds(new Rectangle(183, 3, 108, 22));
        jLabel1.setBounds(new Rectangle(12, 6, 184, 16));
        this.setLayout(null);
        jLabel1.setText("Max Simultaneous Logins:");
        maxSimultaneousLogins.setPreferredSize(new Dimension(108, 22));
        // This label is the only place the panel gives the -1 and 0 meanings; the field itself
        // accepts any text.
        jLabel2.setText("(-1=disable, 0=no limit)");
        this.add(jLabel1, null);
        this.add(maxSimultaneousLogins, null);
        this.add(jLabel2, null);
    }

    public void load(Vector chain) {
        maxSimultaneousLogins.setText(Common.loadVal(chain, "max_logins", this).toString());
        // The static is reassigned on every load, so UserManager5 holds the field of whichever
        // MaxSimultaneousLogins panel loaded most recently.
        UserManager5.maxSimultaneousLogins = maxSimultaneousLogins;
    }

    public void save(Properties user) {
        // The raw field text is saved without parsing, under the same key load reads.
        user.put("max_logins", maxSimultaneousLogins.getText());
    }

    public String getKeywords() {
        return "maximum logins simultaneous concurrent";
    }
}
