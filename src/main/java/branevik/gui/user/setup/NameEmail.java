/*
 * Edits a user's email, first name and last name, and can send that user a reminder email with
 * their username and password. load fills the three fields from the user/group chain through
 * Common.loadVal, and save puts them back under email, first_name and last_name. The send button
 * first saves the user through UserManager5. It then fills the reminder templates from server
 * settings, using the current user and the password typed in the field that UserPass publishes.
 * Finally it queues a sendEmail command and waits for the result on a background thread.
 */
package branevik.gui.user.setup;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class NameEmail extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();

	private JTextField email = new JTextField();

	public NameEmail() {

		try {
			jbInit();
		} catch (Exception e) {
			branevik.handlers.Common.debug(1, e);
		}
		setVisible(true);
	}

	private JLabel emailLabel5 = new JLabel();
	private JTextField first_name_field = new JTextField();
	private JTextField last_name_field = new JTextField();
	private JLabel emailLabel6 = new JLabel();

	void jbInit() throws Exception {
		setPreferredSize(new Dimension(371, 106));
		email.setBounds(new Rectangle(90, 4, 271, 22));
		jLabel1.setBounds(new Rectangle(12, 7, 61, 16));
		setLayout(null);
		jLabel1.setText("Email:");
		email.setPreferredSize(new Dimension(108, 22));
		emailLabel5.setBounds(new Rectangle(12, 28, 100, 20));
		emailLabel5.setVisible(true);
		emailLabel5.setText("First Name:");
		emailLabel5.setForeground(Color.black);
		emailLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
		emailLabel5.setHorizontalAlignment(SwingConstants.LEFT);
		first_name_field.setBounds(new Rectangle(90, 30, 271, 20));
		last_name_field.setBounds(new Rectangle(90, 53, 271, 20));

		emailLabel6.setHorizontalAlignment(SwingConstants.LEFT);
		emailLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
		emailLabel6.setForeground(Color.black);
		emailLabel6.setText("Last Name:");
		emailLabel6.setVisible(true);
		emailLabel6.setBounds(new Rectangle(12, 53, 100, 20));
		add(jLabel1, null);
		add(emailLabel5, null);
		add(emailLabel6, null);
		add(email, null);
		add(last_name_field, null);
		add(first_name_field, null);

		// Add the email username button.
		JButton btnEmailUsernameAnd = new JButton("Send email with user / pass information.");
		btnEmailUsernameAnd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// email the username and password to the supplied email
				// address.
				String to = email.getText();
				// With no smtp_from configured, the message is sent from the recipient's own
				// address.
				String from = branevik.server.ServerStatus.SG("smtp_from");
				if (from.equals(""))
					from = to;
				String result = "";
				// With no SMTP server nothing is sent. A blank address with a server configured
				// leaves result empty, so the dialog at the end shows an empty message.
				if (branevik.server.ServerStatus.SG("smtp_server").equals(""))
					result = LOC.G("This server is not configured to send email password reminders.");
				else if (!to.equals("")) {
					// save the user.
					UserManager5.thisObj.saveButton_actionPerformed(null);

					// build the reminder email for the user
					String subject = branevik.server.ServerStatus.SG("emailReminderSubjectText");
					String body = branevik.server.ServerStatus.SG("emailReminderBodyText");

					// for user_pass variable.
					body = branevik.handlers.Common.replace_str(body, "%user_pass%", new String(UserManager5.password_field.getPassword()));

					subject = branevik.server.ServerStatus.change_vars_to_values_static(subject, UserManager5.user, new Properties(), null);
					body = branevik.server.ServerStatus.change_vars_to_values_static(body, UserManager5.user, new Properties(), null);

					// queue the email and wait for the result.
					try {
						Properties email_info = new Properties();
						email_info.put("server", branevik.server.ServerStatus.SG("smtp_server"));
						email_info.put("type", "method_return");
						// The id joins the current time in milliseconds and a makeBoundary string
						// with a colon.
						email_info.put("id", new Date().getTime() + ":" + branevik.handlers.Common.makeBoundary());
						email_info.put("user", branevik.server.ServerStatus.SG("smtp_user"));
						email_info.put("pass", branevik.server.ServerStatus.SG("smtp_pass"));
						email_info.put("ssl", branevik.server.ServerStatus.SG("smtp_ssl"));
						email_info.put("html", branevik.server.ServerStatus.SG("smtp_html"));
						email_info.put("from", from);
						email_info.put("to", to);
						email_info.put("cc", "");
						email_info.put("bcc", "");
						email_info.put("subject", subject);
						email_info.put("body", body);

						// The same email_info object is polled below, so the wait relies on
						// whoever runs the sendEmail command setting complete and results on it.
						branevik.handlers.Common.addCommand("sendEmail", email_info);

						// the result is awaited on a background thread, so the window stays usable meanwhile
						final String username = UserManager5.user.getProperty("username");
						new Thread(new Runnable() {
							public void run() {
								try {
									// Checks every 100 ms; until complete holds something other
									// than "false", the thread keeps sleeping.
									while (email_info.getProperty("complete", "false").equals("false")) {
										Thread.sleep(100);
									}
									String result = email_info.getProperty("results", "");
									// A result without "ERROR" in any letter case is replaced by
									// the success text; a result containing it is shown as
									// returned.
									if (result.toUpperCase().indexOf("ERROR") < 0)
										result = LOC.G("An email was just sent to the email address associated with this user.");

									branevik.handlers.Common.debug(0, LOC.G("Password Emailed to user:") + username + "  " + to + "   " + LOC.G("Email Result:") + result);
									final String results = result;
									// The dialog is raised on the Swing event thread, because this
									// loop runs off it.
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(UserManager5.thisObj, results);
										}
									});
								} catch (Exception ee) {
									branevik.handlers.Common.debug(1, ee);
								}
							}
						}).start();
						// Returning here skips the dialog at the end, so on this path the only
						// message is the one the background thread shows.
						return;
					} catch (Exception ee) {
						// If building or queuing the email throws, the exception text becomes the
						// dialog message.
						result = ee.toString();
						branevik.handlers.Common.debug(1, ee);
					}

				}
				JOptionPane.showMessageDialog(UserManager5.thisObj, result);
			}
		});
		btnEmailUsernameAnd.setBounds(10, 77, 350, 29);
		add(btnEmailUsernameAnd);

	}

	public void load(Vector user_group) {
		// Each field falls back to the "" default passed to loadVal; email is loaded with the last
		// flag true and the names with false.
		email.setText(branevik.handlers.Common.loadVal(user_group, "email", "", this, true).toString());
		first_name_field.setText(branevik.handlers.Common.loadVal(user_group, "first_name", "", this, false).toString());
		last_name_field.setText(branevik.handlers.Common.loadVal(user_group, "last_name", "", this, false).toString());
	}

	public void save(Properties user) {
		user.put("email", email.getText());
		user.put("first_name", first_name_field.getText());
		user.put("last_name", last_name_field.getText());
	}

	public String getKeywords() {
		return "email first last name";
	}

}
