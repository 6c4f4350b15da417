package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Properties;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UserManager extends JFrame {
	JPasswordField password_field = new JPasswordField();
	JTextField username_field = new JTextField();

	String CRLF = "\r\n";
	public String server = "";
	public Properties server_settings = null;
	public UserTools ut = null;
	private JTextArea file_filter_text = new JTextArea();
	private JPasswordField keypw_field = new JPasswordField();
	private JPasswordField keystorepw_field = new JPasswordField();
	private JTextField cert_path_field = new JTextField();

	private JList serverTunnels = new JList();
	private JList userTunnels = new JList();

	void reset_max_upload_amount_month_button_actionPerformed(ActionEvent e) {
		long daySeconds = 889032704;
		// Kept as a long, so 30 times daySeconds (26670981120) does not overflow.
		long monthSeconds = daySeconds * 30L;
		Properties p = new Properties();
		p.put("type", "method_return");
		p.put("complete", "false");
		p.put("user_name", username_field.getText());
		p.put("duration", String.valueOf(monthSeconds));
		p.put("server_ip_port", server);
		p.put("transfer_type", "uploads");
		Common.addCommand("clearMaxTransferAmounts", p);
		try {
			// Blocks the calling thread until whatever handles the command sets "complete" to
			// something other than "false". There is no timeout.
			while (p.getProperty("complete", "false").equals("false"))
				Thread.sleep(100);
		} catch (Exception e1) {
		}
	}

	void addFilenameFilterButton_actionPerformed(ActionEvent e) {
		Object[] possibleValues = { LOC.G("(Listing) Starts With"), LOC.G("(Listing) Contains"),
				LOC.G("(Listing) Ends With"), LOC.G("(Rename) Starts With"), LOC.G("(Rename) Contains"),
				LOC.G("(Rename) Ends With"), LOC.G("(Upload) Starts With"), LOC.G("(Upload) Contains"),
				LOC.G("(Upload) Ends With"), LOC.G("(Download) Starts With"), LOC.G("(Download) Contains"),
				LOC.G("(Download) Ends With") };
		Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose one"), LOC.G("Stop Options"),
				JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

		if (selectedValue != null) {
			// The result has the form ":<code>:<text>;", e.g. ":LC:tmp;" for Listing Contains
			// "tmp".
			String add_str = ":";
			String the_result = (String) selectedValue;
			if (the_result.equals(LOC.G("(Listing) Starts With")))
				add_str += "LS";
			else if (the_result.equals(LOC.G("(Listing) Contains")))
				add_str += "LC";
			else if (the_result.equals(LOC.G("(Listing) Ends With")))
				add_str += "LE";
			else if (the_result.equals(LOC.G("(Rename) Starts With")))
				add_str += "RS";
			else if (the_result.equals(LOC.G("(Rename) Contains")))
				add_str += "RC";
			else if (the_result.equals(LOC.G("(Rename) Ends With")))
				add_str += "RE";
			else if (the_result.equals(LOC.G("(Upload) Starts With")))
				add_str += "US";
			else if (the_result.equals(LOC.G("(Upload) Contains")))
				add_str += "UC";
			else if (the_result.equals(LOC.G("(Upload) Ends With")))
				add_str += "UE";
			else if (the_result.equals(LOC.G("(Download) Starts With")))
				add_str += "DS";
			else if (the_result.equals(LOC.G("(Download) Contains")))
				add_str += "DC";
			else if (the_result.equals(LOC.G("(Download) Ends With")))
				add_str += "DE";

			String inputValue1 = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter the text:"),
					LOC.G("BraneVik Filters!"), JOptionPane.ERROR_MESSAGE, null, null, null);
			if (inputValue1 != null) {
				add_str += ":" + inputValue1 + ";";
				// Each filter goes on its own CRLF-separated line. The trim drops the leading CRLF
				// when the area was empty.
				file_filter_text.setText((file_filter_text.getText() + CRLF + add_str).trim());
			}
		}
	}

	void generate_random_password_actionPerformed(ActionEvent e) {
		// Integer.parseInt throws if the configured length is not numeric.
		String random = Common.makeBoundary(Integer.parseInt(server_settings.getProperty("random_password_length", "9")));
		password_field.setText(random);
		try {
			// setContents needs a ClipboardOwner. Losing ownership needs no action here.
			class TextTransfer implements ClipboardOwner {
				@Override
				public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
				}

				public void setClipboardContents(String aString) {
					StringSelection stringSelection = new StringSelection(aString);
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					clipboard.setContents(stringSelection, this);
				}
			}
			// The clipboard gets "Username:<name>", CRLF, then "Password:<random>". A clipboard
			// failure is only logged, and the dialog below still shows the password.
			new TextTransfer().setClipboardContents(new StringBuffer("Username:").append(username_field.getText()).append("\r\nPassword:")
					.append(random).toString());
		} catch (Exception ee) {
			Common.debug(1, ee);
		}
		JOptionPane.showMessageDialog(this, new StringBuffer("The password has been set and copied to the clipboard.\r\n\r\n").append(random)
				.toString());
	}

	void testSelectedCert() {
		String cert = cert_path_field.getText();
		// Both passwords are passed in encoded form, not as typed.
		String keystorepw = ut.common_code.encode_pass(new String(keystorepw_field.getPassword()), "DES");
		String keypw = ut.common_code.encode_pass(new String(keypw_field.getPassword()), "DES");
		try {
			// Port 0 lets the OS choose a free port. The socket is closed at once, so success only
			// shows the certificate and passwords could be loaded.
			ServerSocket s = ut.common_code.getServerSocket(0, "127.0.0.1", cert, keystorepw, keypw, "", false);
			s.close();
			JOptionPane.showMessageDialog(this, LOC.G("Certificate verified successfully!"), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception ee) {
			JOptionPane.showMessageDialog(this, LOC.G("Error using certificate: $0", ee.toString()), LOC.G("Alert"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	void pick_cert_buttonActionPerformed(ActionEvent e) {
		JFileChooser d = new JFileChooser();
		d.setCurrentDirectory(new File("./"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION) {
			File f = d.getSelectedFile();
			the_dir = f.toString();
		} else {
			return;
		}
		// Backslash paths are rewritten with forward slashes. For example, "C:\certs\k.jks"
		// becomes "/C:\/certs/k.jks". substring(3) skips the slash after the drive letter.
		if (the_dir.indexOf("\\") >= 0) {
			the_dir = the_dir.replace('\\', '/');
			if (the_dir.charAt(1) == ':')
				the_dir = new StringBuffer("/").append(the_dir.substring(0, 2)).append("\\/").append(the_dir.substring(3)).toString();
			if (the_dir.endsWith("//"))
				the_dir = the_dir.substring(0, the_dir.length() - 1);
		}
		if (!the_dir.equals(""))
			cert_path_field.setText(the_dir);
	}

	/**
	 * Tunnels move between the two lists, so each one stays in exactly one of them. Both models
	 * must be DefaultListModel.
	 */
	void removeTunnel_actionPerformed(ActionEvent e) {
		if (userTunnels.getSelectedIndex() < 0)
			return;
		Object m = ((DefaultListModel) userTunnels.getModel()).remove(userTunnels.getSelectedIndex());
		((DefaultListModel) serverTunnels.getModel()).addElement(m);
	}

	void addTunnel_actionPerformed(ActionEvent e) {
		if (serverTunnels.getSelectedIndex() < 0)
			return;
		Object m = ((DefaultListModel) serverTunnels.getModel()).remove(serverTunnels.getSelectedIndex());
		((DefaultListModel) userTunnels.getModel()).addElement(m);
	}

	void add_folder_button_actionPerformed(ActionEvent e) {
		String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a name for a new folder:"), LOC.G("New Folder"),
				JOptionPane.ERROR_MESSAGE, null, null, "NewFolder");
		if (inputValue != null) {
			try {
				Properties p = new Properties();
				// The id is the current millis, ":" and a boundary string, e.g.
				// "1700000000000:<boundary>".
				p.put("id", new StringBuffer(String.valueOf(new Date().getTime())).append(":").append(Common.makeBoundary()).toString());
				p.put("type", "method_return");
				p.put("path", get_local_path());
				p.put("folderName", inputValue);
				Common.addCommand("createLocalFolder", p);
				// "complete" is not set here, so the loop waits until the command handler sets it.
				while (p.getProperty("complete", "false").equals("false"))
					Thread.sleep(100);
			} catch (Exception ee) {
				Common.debug(1, ee);
			}
			// Runs even when creating the folder failed.
			refresh_local_items();
		}
	}
}
