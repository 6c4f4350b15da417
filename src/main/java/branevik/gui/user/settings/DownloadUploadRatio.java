/*
 * Edits a user's download-to-upload ratio, a permanent-ratio flag and two byte counters. The
 * counters are held in fields as whole bytes and shown in the labels as kilobytes. They can be
 * changed through the Edit Credits dialogs and are written back by save. load reads all four
 * settings from the chain and expects the panel to already sit in a JPanel whose first child is a
 * checkbox.
 */
package branevik.gui.user.settings;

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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DownloadUploadRatio extends GuiObj implements GuiInterface {
	private JLabel jLabel16 = new JLabel();
	private JLabel jLabel11 = new JLabel();
	private JLabel bytes_down_label = new JLabel();
	private JLabel bytes_up_label = new JLabel();
	private JLabel jLabel17 = new JLabel();
	private JCheckBox permanent = new JCheckBox();
	private JLabel jLabel15 = new JLabel();
	private JTextField ratio = new JTextField();
	private JButton editCreditsButton = new JButton();

	public DownloadUploadRatio() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		ratio.setBounds(new Rectangle(185, 3, 50, 20));
		ratio.setVisible(true);
		jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel15.setForeground(Color.black);
		jLabel15.setBounds(new Rectangle(11, 3, 189, 20));
		jLabel15.setText("Download to Upload Ratio:");
		jLabel15.setVisible(true);
		jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel17.setText("to 1");
		jLabel17.setForeground(Color.black);
		jLabel17.setBounds(new Rectangle(238, 3, 30, 20));
		jLabel17.setVisible(true);
		bytes_up_label.setHorizontalAlignment(SwingConstants.LEFT);
		bytes_up_label.setHorizontalTextPosition(SwingConstants.RIGHT);
		bytes_up_label.setForeground(Color.black);
		bytes_up_label.setBounds(new Rectangle(331, 39, 60, 15));
		bytes_up_label.setText("0K");
		bytes_up_label.setVisible(true);
		bytes_down_label.setHorizontalAlignment(SwingConstants.LEFT);
		bytes_down_label.setHorizontalTextPosition(SwingConstants.RIGHT);
		bytes_down_label.setForeground(Color.black);
		bytes_down_label.setBounds(new Rectangle(401, 38, 60, 15));
		bytes_down_label.setText("0K");
		bytes_down_label.setVisible(true);
		jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel11.setForeground(Color.black);
		jLabel11.setBounds(new Rectangle(331, 25, 197, 15));
		jLabel11.setText("Bytes Up / Bytes Down Stats");
		jLabel11.setVisible(true);
		jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel16.setForeground(Color.black);
		jLabel16.setBounds(new Rectangle(277, 4, 88, 19));
		jLabel16.setText("(0=no limit)");
		jLabel16.setVisible(true);
		this.setPreferredSize(new Dimension(530,60));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(null);
		permanent.setText("Permanent Ratio");
		permanent.setBounds(new Rectangle(362, 3, 156, 21));
		editCreditsButton.setBounds(new Rectangle(194, 25, 127, 29));
		editCreditsButton.setText("Edit Credits");
		editCreditsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCreditsButtonActionPerformed(e);
			}
		});
		this.add(jLabel15, null);
		this.add(ratio, null);
		this.add(jLabel17, null);
		this.add(jLabel16, null);
		this.add(permanent, null);
		this.add(jLabel11, null);
		this.add(bytes_down_label, null);
		this.add(bytes_up_label, null);
		this.add(editCreditsButton, null);
	}

	/**
	 * Byte totals kept between load and save. The dialogs and labels show them divided by 1024
	 * using integer division, so 5000 bytes shows as 4K.
	 */
	long user_bytes_received = 0;
	long user_bytes_sent = 0;

	/**
	 * Asks which counter to change, then asks for a kilobyte amount prefilled with the current
	 * value; the entry is multiplied by 1024, so 3 becomes 3072 bytes. Edit Upload Bytes changes
	 * user_bytes_received, shown in the up label. Edit Download Bytes changes user_bytes_sent,
	 * shown in the down label.
	 */
	public void editCreditsButtonActionPerformed(ActionEvent e) {
		try {
			Object[] possibleValues = { LOC.G("Edit Upload Bytes"), LOC.G("Edit Download Bytes") };
			Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G("Stop Options"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			// A cancelled choice skips both edits but still refreshes the labels below.
			if (selectedValue != null) {
				String the_result = (String) selectedValue;
				if (the_result.equals(LOC.G("Edit Upload Bytes"))) {
					String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a Kilobyte amount(just a number, no label):"), LOC.G("Uploaded Bytes!"), JOptionPane.ERROR_MESSAGE, null, null, "" + (user_bytes_received / 1024L));
					// A cancelled amount dialog returns null and leaves the counter as it was.
					// Text that is not a whole number makes parseLong throw; the catch below
					// ignores it, and the label refresh is skipped.
					if (inputValue != null) {
						user_bytes_received = Long.parseLong("" + inputValue) * 1024L;
					}
				} else if (the_result.equals(LOC.G("Edit Download Bytes"))) {
					String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a Kilobyte amount(just a number, no label):"), LOC.G("Downloaded Bytes!"), JOptionPane.ERROR_MESSAGE, null, null, "" + (user_bytes_sent / 1024L));
					if (inputValue != null) {
						user_bytes_sent = Long.parseLong("" + inputValue) * 1024L;
					}
				}
			}
			bytes_up_label.setText("" + (user_bytes_received / 1024L) + "K");
			bytes_down_label.setText("" + (user_bytes_sent / 1024L) + "K");
		} catch (Exception ex) {
		}
	}

	/**
	 * Needs a parent: getParent is cast to JPanel and its component 0 to JCheckBox, so calling
	 * this before the panel is added, or with another first child, throws. That checkbox's
	 * selection is read before the loadVal calls and set back after them, so loading leaves it
	 * unchanged. The stored byte counts must parse as longs, or NumberFormatException leaves this
	 * method part way through.
	 */
	public void load(Vector chain) {
		JPanel holder = (JPanel) this.getParent();
		ratio.setText(Common.loadVal(chain, "ratio", this).toString());
		boolean wasSelected = ((JCheckBox) holder.getComponent(0)).isSelected();
		permanent.setSelected(Common.loadVal(chain, "ratio_field_permanent", this).toString().equals("true"));
		user_bytes_received = Long.parseLong(Common.loadVal(chain, "user_bytes_received", this).toString());
		user_bytes_sent = Long.parseLong(Common.loadVal(chain, "user_bytes_sent", this).toString());
		((JCheckBox) holder.getComponent(0)).setSelected(wasSelected);
		ratio.setText(Common.loadVal(chain, "ratio", this).toString());
		// Refreshes the labels from the loaded counts, in kilobytes.
		bytes_up_label.setText("" + (user_bytes_received / 1024L) + "K");
		bytes_down_label.setText("" + (user_bytes_sent / 1024L) + "K");
	}

	public void save(Properties user) {
		// Writes the ratio text as typed, the flag as true or false, and both counters as whole
		// byte counts, the same units load parses.
		user.put("ratio", ratio.getText());
		user.put("ratio_field_permanent", new StringBuffer(String.valueOf(permanent.isSelected())).toString());
		user.put("user_bytes_sent", new StringBuffer(String.valueOf(user_bytes_sent)).toString());
		user.put("user_bytes_received", new StringBuffer(String.valueOf(user_bytes_received)).toString());
	}

	public String getKeywords() {
		return "download upload ratio credits";
	}
}
