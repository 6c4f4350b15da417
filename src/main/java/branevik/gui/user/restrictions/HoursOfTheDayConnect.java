/*
 * Swing panel with one text field listing the hours of the day, 0 to 23 and comma separated, in
 * which a user may connect. load fills it from the chain's hours_of_day value and save writes the
 * text back under the same key.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class HoursOfTheDayConnect extends GuiObj  implements GuiInterface {
  private JTextField hours_of_day_text = new JTextField();
  private JLabel jLabel30 = new JLabel();
  private JLabel jLabel31 = new JLabel();

  public HoursOfTheDayConnect() {
    try {
      jbInit();
    }
    catch (Exception e) {
      Common.debug(1, e);
    }

    setVisible(true);
  }

  /**
   * Absolute positioning puts the hint label to the right of the field so it shows the expected
   * format next to the input.
   */
  void jbInit() throws Exception {
    jLabel31.setVisible(true);
    jLabel31.setText("(24 hours, 0,1,2,3..,23)");
    jLabel31.setBounds(new Rectangle(448, 6, 163, 20));
    jLabel31.setForeground(Color.black);
    jLabel31.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel31.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel30.setVisible(true);
    jLabel30.setText("Hours of the day a user may connect:");
    jLabel30.setBounds(new Rectangle(6, 8, 260, 17));
    jLabel30.setForeground(Color.black);
    jLabel30.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel30.setHorizontalAlignment(SwingConstants.LEFT);
    hours_of_day_text.setToolTipText("Separate multiple with a comma.  Hours are 0 - 23.");
    hours_of_day_text.setVisible(true);
    hours_of_day_text.setBounds(new Rectangle(256, 6, 190, 20));
    this.setPreferredSize(new Dimension(605, 32));
    this.setBounds(new Rectangle(10, 10, 400, 35));
    this.setLayout(null);
    this.add(jLabel30, null);
    this.add(hours_of_day_text, null);
    this.add(jLabel31, null);
  }

  public void load(Vector chain) {
    // Calls the loadVal overload that takes no default value, and displays the result's string
    // form.
    this.hours_of_day_text.setText(Common.loadVal(chain, "hours_of_day", this).toString());
  }

  public void save(Properties user) {
    // Nothing is parsed or range-checked here. Whatever is typed, including spaces or an empty
    // string, is stored as it is.
    user.put("hours_of_day", hours_of_day_text.getText());

  }

  public String getKeywords() {
    return "hours of day";
  }
}
