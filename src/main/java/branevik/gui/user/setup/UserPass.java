/*
 * Edits the username, password and enabled state of the user record that is last in the loaded
 * chain. load decodes the stored password into the field and marks the account enabled unless
 * max_logins is "-1". save checks the password rules for ordinary accounts, encodes the password,
 * and writes max_logins from UserManager5's shared field, using "-1" for a disabled account. A
 * random-password button fills the field and copies the credentials to the clipboard.
 */
package branevik.gui.user.setup;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UserPass extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();

	private JTextField username = new JTextField();

	public UserPass() {

		try {
			jbInit();
			// Publishes the password field so NameEmail can put its text into the reminder email;
			// if jbInit throws, this step is skipped.
			branevik.gui.user.UserManager5.password_field = password;
		} catch (Exception e) {
			branevik.handlers.Common.debug(1, e);
		}
		setVisible(true);
	}

	private JLabel password_label = new JLabel();
	private JPasswordField password = new JPasswordField();
	private JButton generateRandomPasswordButton = new JButton();

	void jbInit() throws Exception {
		setPreferredSize(new Dimension(413, 67));
		password.setBounds(new Rectangle(280, 34, 117, 22));
		password.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				password_focusGained(e);
			}
		});
		password_label.setBounds(new Rectangle(212, 37, 79, 16));
		username.setBounds(new Rectangle(83, 34, 117, 22));
		jLabel1.setBounds(new Rectangle(12, 37, 78, 16));
		setLayout(null);
		jLabel1.setText("Username:");
		username.setPreferredSize(new Dimension(108, 22));
		password_label.setText("Password:");
		password_label.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jPasswordLabelMouseClicked(e);
			}
		});
		password.setMinimumSize(new Dimension(108, 22));
		password.setPreferredSize(new Dimension(108, 22));

		accountEnabled.setText("Account Enabled");
		accountEnabled.setBounds(new Rectangle(8, 6, 153, 22));
		add(accountEnabled, null);

		generateRandomPasswordButton.setBounds(new Rectangle(162, 2, 237, 29));
		generateRandomPasswordButton.setText("Generate Random Password");
		generateRandomPasswordButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				generate_random_password_actionPerformed(e);
			}
		});
		add(generateRandomPasswordButton, null);

		add(jLabel1, null);
		add(username, null);
		add(password_label, null);
		add(password, null);
	}

	void generate_random_password_actionPerformed(ActionEvent e) {
		// The length comes from the random_password_length server setting, 9 when unset; a
		// non-numeric value makes parseInt throw out of this handler.
		String random = branevik.handlers.Common.makeBoundary(Integer.parseInt(branevik.server.ServerStatus.server_settings.getProperty("random_password_length", "9")));
		password.setText(random);
		try {
			class TextTransfer implements ClipboardOwner {

				public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
				}

				public void setClipboardContents(String aString) {
					StringSelection stringSelection = new StringSelection(aString);
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					clipboard.setContents(stringSelection, this);
				}

			}
			// The clipboard gets two lines joined by CRLF: "Username:" plus the username field's
			// text, then "Password:" plus the random text.
			new TextTransfer().setClipboardContents("Username:" + username.getText() + "\r\nPassword:" + random);
		} catch (Exception ee) {
			branevik.handlers.Common.debug(1, ee);
		}
		JOptionPane.showMessageDialog(this, "The password has been set and copied to the clipboard.\r\n\r\n" + random);
	}

	private JCheckBox accountEnabled = new JCheckBox();

	public void jPasswordLabelMouseClicked(MouseEvent e) {
		// Only a double click reveals the password, and only while the field is enabled.
		if (e.getClickCount() == 2 && password.isEnabled())
			JOptionPane.showMessageDialog(this, new String(password.getPassword()), LOC.G("Password Revealed:"), JOptionPane.ERROR_MESSAGE);
	}

	branevik.handlers.Common common_code = new branevik.handlers.Common();

	public void load(Vector user_group) {
		// The user record itself is the last element of the chain; earlier entries are not read
		// here.
		Properties user = (Properties) user_group.elementAt(user_group.size() - 1);

		// Only the exact value "-1" counts as disabled; a missing max_logins reads as "0" and so
		// as enabled.
		accountEnabled.setSelected(!user.getProperty("max_logins", "0").equals("-1"));

		username.setText(user.getProperty("username", ""));
		password.setText(common_code.decode_pass(user.getProperty("password", "")));
	}

	public void save(Properties user) {
		String encodeType = branevik.server.ServerStatus.server_settings.getProperty("password_encryption", "DES");
		String pass = new String(password.getPassword());
		// The names anonymous, template, default and TempAccount, in any letter case, skip the
		// password rules.
		if (!username.getText().equalsIgnoreCase("anonymous") && !username.getText().equalsIgnoreCase("template") && !username.getText().equalsIgnoreCase("default") && !username.getText().equalsIgnoreCase("TempAccount")) {
			// The rules block a save only when the password field has gained focus since the last
			// block. Because hasHadFocus is cleared here, a second save without refocusing goes
			// through. Returning leaves user without any of the values below.
			if (!common_code.checkPasswordRequirements(pass, user.getProperty("password_history", "")).equals("") && hasHadFocus) {
				hasHadFocus = false;
				// force the password to be strong enough for the requirements.
				JOptionPane.showMessageDialog(this, common_code.checkPasswordRequirements(pass, user.getProperty("password_history", "")) + "\r\n\r\nPlease fix!");
				return;
			}
		}
		user.put("username", username.getText());
		// Encoding uses the password_encryption server setting, "DES" when unset.
		user.put("password", common_code.encode_pass(pass, encodeType));
		if (branevik.gui.user.UserManager5.maxSimultaneousLogins != null) {
			String max_logins = branevik.gui.user.UserManager5.maxSimultaneousLogins.getText();
			// Blank and "-1" typed values both become "0", so "-1" is stored only from the
			// checkbox. For example, unticked gives "-1", ticked with "5" gives "5", and ticked
			// with "-1" gives "0".
			if (max_logins.trim().equals(""))
				max_logins = "0";
			if (max_logins.equals("-1"))
				max_logins = "0";
			// a disabled account is stored as max_logins -1
			user.put("max_logins", !accountEnabled.isSelected() ? "-1" : max_logins);
			if (branevik.gui.user.UserManager5.maxSimultaneousLogins != null)
				branevik.gui.user.UserManager5.maxSimultaneousLogins.setText(user.getProperty("max_logins", "0"));
		}
	}

	public String getKeywords() {
		return "password username random account enabled disabled";
	}

	/**
	 * Set by the password field's focus listener and cleared when a failed check blocks a save.
	 */
	boolean hasHadFocus = false;

	void password_focusGained(FocusEvent e) {
		hasHadFocus = true;
	}
}
