/*
 * Swing panel that edits a user's password-expiry settings: an enable checkbox, a day count, and
 * an expiry timestamp shown in a label. Ticking the checkbox or releasing a key in the days field
 * recomputes the timestamp as now plus that many days, and unticking shows n/a. load fills the
 * three widgets from the chain and snapshots the current text of UserManager5.password_field. save
 * compares against that snapshot, recomputes the timestamp only when the password text changed,
 * then writes all three values as strings. The Expire Now button sets the timestamp to the present
 * moment.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ExpirePassword extends GuiObj  implements GuiInterface {
  private JLabel expire_password_label1 = new JLabel();
  private JTextField expire_password_days_field = new JTextField();
  private JCheckBox expire_password_c = new JCheckBox();
  private JLabel jLabel112 = new JLabel();
  private JLabel expire_password_when_label = new JLabel();
  /**
   * Password text captured in load and compared in save. It stays empty until load runs, so load
   * must be called before save.
   */
  String originalPass = "";
  private JButton expireNow = new JButton();

  public ExpirePassword() {
    try {
      jbInit();
    }
    catch (Exception e) {
      Common.debug(1, e);
    }

    setVisible(true);
  }

  /**
   * Children are placed with absolute bounds under a null layout, and the checkbox, days field and
   * button are wired to their handlers.
   */
  void jbInit() throws Exception {
    jLabel112.setVisible(true);
    jLabel112.setText("Days:");
    jLabel112.setBounds(new Rectangle(160, 7, 51, 20));
    jLabel112.setForeground(Color.black);
    jLabel112.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel112.setHorizontalAlignment(SwingConstants.LEFT);
    expire_password_c.setAlignmentY((float) 0.0);
    expire_password_c.setToolTipText(
        "Expire password after x days and require changing it to continue using the account.");
    expire_password_c.setVisible(true);
    expire_password_c.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_c.setRolloverEnabled(false);
    expire_password_c.setOpaque(false);
    expire_password_c.setText("Expire Password");
    expire_password_c.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        expire_password_c_actionPerformed(e);
      }
    });
    expire_password_c.setBounds(new Rectangle(8, 7, 145, 20));
    expire_password_c.setBackground(Color.lightGray);
    expire_password_days_field.setToolTipText("After this many days the user will be forced to update their password.");
    expire_password_days_field.setVisible(true);
    expire_password_days_field.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        expire_password_days_field_keyReleased(e);
      }
    });
    expire_password_days_field.setBounds(new Rectangle(208, 7, 50, 20));
    expire_password_label1.setHorizontalAlignment(SwingConstants.LEFT);
    expire_password_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_label1.setForeground(Color.black);
    expire_password_label1.setBounds(new Rectangle(37, 31, 174, 16));
    expire_password_label1.setText("Password will expire on:");
    expire_password_label1.setVisible(true);
    this.setPreferredSize(new Dimension(407, 58));
    this.setBounds(new Rectangle(10, 10, 400, 35));
    this.setLayout(null);
    expire_password_when_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    expire_password_when_label.setHorizontalAlignment(SwingConstants.LEFT);
    expire_password_when_label.setHorizontalTextPosition(SwingConstants.RIGHT);
    expire_password_when_label.setBounds(new Rectangle(193, 27, 196, 24));
    expire_password_when_label.setForeground(Color.black);
    expire_password_when_label.setVisible(true);
    expireNow.setBounds(new Rectangle(266, 2, 137, 29));
    expireNow.setText("Expire Now");
    expireNow.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        expireNow_actionPerformed(e);
      }
    });
    this.add(expire_password_c, null);
    this.add(jLabel112, null);
    this.add(expire_password_days_field, null);
    this.add(expire_password_when_label, null);
    this.add(expire_password_label1, null);
    this.add(expireNow, null);
  }

  void expire_password_days_field_keyReleased(KeyEvent e) {
    // Each key release reuses the checkbox handler, so the label follows the typed day count live.
    // Empty or non-numeric text makes parseInt throw NumberFormatException out of this handler.
    expire_password_c_actionPerformed(null);
  }

  /**
   * Starts from the current clock on every call. Example: with the box ticked and 30 in the field,
   * the label shows the moment 30 calendar days from now at the same time of day, on a 12-hour
   * clock with an AM/PM marker. Calendar.add rolls over month and year ends, and a negative count
   * gives a past date.
   */
  void expire_password_c_actionPerformed(ActionEvent e) {
    if (expire_password_c.isSelected()) {
      Calendar gc = new GregorianCalendar();
      gc.setTime(new Date());
      gc.add(Calendar.DATE, Integer.parseInt(expire_password_days_field.getText()));
      SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
      expire_password_when_label.setText(sdf.format(gc.getTime()));
    }
    else {
      expire_password_when_label.setText("n/a");
    }
  }

  /**
   * When the chain has no value, the defaults are 30 days, unticked and an empty timestamp. The
   * box is ticked only for the exact string true. The stored timestamp is shown as saved and is
   * not recomputed.
   */
  public void load(Vector chain) {
    this.expire_password_days_field.setText(Common.loadVal(chain, "expire_password_days", "30", this).toString());
    this.expire_password_c.setSelected(Common.loadVal(chain, "expire_password", "false", this).toString().equals("true"));
    this.expire_password_when_label.setText(Common.loadVal(chain, "expire_password_when", "", this).toString());
    originalPass = new String(UserManager5.password_field.getPassword());
  }

  public void save(Properties user) {
    if (! (originalPass.equals(new String(UserManager5.password_field.getPassword())))) {
      // the password was changed, so recompute the expiration date.
      try {
        this.expire_password_c_actionPerformed(null);
      }
      catch (NumberFormatException e) {
        Common.debug(1, e);
      }
    }

    user.put("expire_password_days", expire_password_days_field.getText());
    // Written as the string true or false, which matches the comparison in load.
    user.put("expire_password", (new StringBuffer()).append(expire_password_c.isSelected()).toString());
    user.put("expire_password_when", expire_password_when_label.getText());
  }

  public String getKeywords() {
    return "expire password days";
  }

  /**
   * Uses the same format as the computed expiry and leaves the checkbox and days field as they
   * are. The new value is stored only when save writes the label text.
   */
  void expireNow_actionPerformed(ActionEvent e) {
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
    expire_password_when_label.setText(sdf.format(new Date()));
  }
}
