/*
 * Swing panel with one checkbox that, when ticked, lets the user log in even when the server's
 * connection limit is reached. Its state is stored under ignore_max_logins.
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

public class IgnoreServerMaxConnections extends GuiObj  implements GuiInterface {
  private JCheckBox ignore_max_logins = new JCheckBox();

  public IgnoreServerMaxConnections() {
    try {
      jbInit();
    }
    catch (Exception e) {
      Common.debug(1, e);
    }

    setVisible(true);
  }

  void jbInit() throws Exception {
    ignore_max_logins.setOpaque(false);
    ignore_max_logins.setText("Ignore Server's Max Connections and Always Allow Login");
    ignore_max_logins.setBounds(new Rectangle(5, 6, 431, 22));
    this.setPreferredSize(new Dimension(410, 32));
    this.setBounds(new Rectangle(10, 10, 400, 35));
    this.setLayout(null);
    this.add(ignore_max_logins, null);
  }

  public void load(Vector chain) {
    // Only the exact string true ticks the box; any other stored value, such as TRUE, leaves it
    // unticked.
    this.ignore_max_logins.setSelected(Common.loadVal(chain, "ignore_max_logins", this).toString().equals("true"));
  }

  public void save(Properties user) {
    // Writes lowercase true or false, which load reads back to the same checkbox state.
    user.put("ignore_max_logins", (new StringBuffer()).append(String.valueOf(ignore_max_logins.isSelected())).toString());

  }

  public String getKeywords() {
    return "ignore maximum logins connections";
  }
}
