/*
 * Builds a panel for a user's account expiry settings: an expiry date-time field, a checkbox for
 * also deleting the account, and a day count for extending the expiry when the account is used.
 * load fills the three controls from the user's values in v and reformats the stored expiry into
 * the display pattern. save writes the controls back under the same three keys. The Quick Set
 * button fills the expiry field with a time a given number of days from now.
 */
package branevik.gui.user.restrictions;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AccountExpires extends GuiObj implements GuiInterface{
	private JLabel jLabel1 = new JLabel();
  private JTextField accountExpires = new JTextField();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JButton jButton1 = new JButton();
	private JCheckBox account_expire_delete = new JCheckBox();
	private JLabel jLabel4 = new JLabel();
	private JTextField account_expire_rolling_days = new JTextField();
  /**
   * A failure while building the controls is only logged through Common.debug, and the panel is
   * still made visible.
   */
  public AccountExpires(){
    try{
      jbInit();
    }catch(Exception e){
    	Common.debug(1,e);
    }
    this.setVisible(true);
  }
  void jbInit() throws Exception{
    this.setPreferredSize(new Dimension(565,105));
    this.setBounds(new Rectangle(10, 10, 400, 35));
    jLabel2.setBounds(new Rectangle(367, 6, 215, 16));
    accountExpires.setBounds(new Rectangle(123, 3, 238, 22));
    jLabel1.setBounds(new Rectangle(12, 6, 118, 16));
    this.setLayout(null);
    jLabel1.setText("Account Expires:");
    accountExpires.setPreferredSize(new Dimension(108,22));
    jLabel2.setText("(mm/dd/yyyy hh:mm am/pm)");
    jLabel3.setText("Leave blank for no expiration.");
    jLabel3.setBounds(new Rectangle(124, 29, 195, 16));
    jButton1.setBounds(new Rectangle(362, 29, 128, 29));
    jButton1.setText("Quick Set");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    account_expire_delete.setText("Auto Delete the Account Also");
		account_expire_delete.setBounds(new Rectangle(124, 48, 230, 22));
		jLabel4.setText("Extend expiration if used every x days:");
		jLabel4.setBounds(new Rectangle(124, 74, 267, 16));
		account_expire_rolling_days.setBounds(new Rectangle(374, 71, 78, 22));
    this.add(jLabel1, null);
    this.add(accountExpires, null);
    this.add(jLabel2, null);
    this.add(jLabel3, null);
    this.add(jButton1, null);
		this.add(account_expire_delete, null);
		this.add(jLabel4, null);
		this.add(account_expire_rolling_days, null);
  }
  public void load(Vector v)
  {
  	SimpleDateFormat sdf = null;
  	SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy hh:mm aa");
  	String account_expire_field_str = Common.loadVal(v, "account_expire", "", this).toString();
  	// A stored value containing a slash is taken to be in the display pattern already. Any other
  	// value is parsed as compact digits: month, day, four-digit year, then hour and minute on a
  	// 24-hour clock.
  	if(account_expire_field_str != null && account_expire_field_str.indexOf("/") >= 0)
  	{
  		sdf = sdf1;
  	}
  	else
  		sdf = new SimpleDateFormat("MMddyyyyHHmm");
		// The raw text is shown first, so if parsing below fails the unconverted stored value
		// stays visible instead of a blank field.
		accountExpires.setText(account_expire_field_str);
		
    // An empty value means no expiration, so parsing is skipped and the field stays blank.
    if (!account_expire_field_str.equals("")){
      try {
				 accountExpires.setText(sdf1.format(sdf.parse(account_expire_field_str)));
      }catch(Exception e){
      	Common.debug(1,e);
      }
    }
    account_expire_delete.setSelected(Common.loadVal(v, "account_expire_delete", "false", this).toString().equals("true"));
    account_expire_rolling_days.setText(Common.loadVal(v, "account_expire_rolling_days", "", this).toString());
  }
  public void save(Properties p_user)
  {
    // The expiry is saved exactly as the field shows it, which after load or Quick Set is the
    // MM/dd/yy hh:mm aa form.
    p_user.put("account_expire", this.accountExpires.getText());
    p_user.put("account_expire_delete", account_expire_delete.isSelected() +"");
    p_user.put("account_expire_rolling_days", account_expire_rolling_days.getText());
  }
  public String getKeywords(){
    return "account expires delete date";
  }
  void jButton1_actionPerformed(ActionEvent e) {
    String s = JOptionPane.showInputDialog(this, LOC.G("Enter the number of days from now until this account expires:"), "1.5");
    // Cancelling the dialog returns null and leaves the field unchanged.
    if (s != null){
      try {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm aa");
        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        // Days become whole hours by truncation. For example, 1.5 gives 36 hours, 2.5 gives 60,
        // and 0.01 gives 0.24, which is cut to 0, so the expiry is now. A negative entry moves the
        // time into the past.
        cal.add(Calendar.HOUR, (int) (Float.parseFloat(s)*24.0));
        String date = sdf.format(cal.getTime());
        accountExpires.setText(date);
      }catch(Exception ee){
        // Reached when Float.parseFloat rejects the text, such as an empty entry; the field keeps
        // its old value.
        JOptionPane.showMessageDialog(this, LOC.G("Invalid data.  Enter a valid number. (ex: 1, 3, 10, 2.5, 6.1, etc.)"));
      }
    }
  }

}
