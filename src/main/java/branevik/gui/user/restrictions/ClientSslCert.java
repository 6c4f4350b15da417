/*
 * Builds a panel for a user's SSL client certificate settings: a keystore path, its keystore and
 * key passwords, and a checkbox requiring a valid client certificate. load and save move these
 * four values between the controls and the userKeystore, userKeystorePass, userKeystoreCertPass
 * and needClientAuth keys. Browse fills the path field from a file chooser. Test Certificate asks
 * common_code for a server socket built from the current path and passwords, then reports either
 * success or the exception in a dialog.
 */
package branevik.gui.user.restrictions;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ClientSslCert extends GuiObj implements GuiInterface {
	private JLabel keystorepwLabel = new JLabel();
	private JPasswordField keypw_field = new JPasswordField();
	private JPasswordField keystorepw_field = new JPasswordField();
	private JCheckBox needClientAuth_checkbox = new JCheckBox();
	private JTextField cert_path_field = new JTextField();
	private JLabel jLabel85 = new JLabel();
	private JLabel keypwLabel = new JLabel();
	private JButton pickKeystoreButton = new JButton();
	private JButton testCertificateButton = new JButton();
	private JLabel jLabel86 = new JLabel();
	/**
	 * A failure in jbInit is only logged, and the panel is shown anyway.
	 */
	public ClientSslCert()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			Common.debug(1,e);
		}
		this.setVisible(true);
	}
	
	void jbInit() throws Exception
	{
		keypwLabel.setForeground(Color.black);
		keypwLabel.setText(LOC.G("Key Password :"));
		keypwLabel.setVisible(true);
		keypwLabel.setBounds(new Rectangle(8, 67, 120, 22));
		jLabel85.setForeground(Color.black);
		jLabel85.setText("Keystore Location:");
		jLabel85.setVisible(true);
		jLabel85.setBounds(new Rectangle(8, 22, 135, 22));
		cert_path_field.setVisible(true);
		cert_path_field.setToolTipText(LOC.G("Location of the current SSL certificate being used."));
		cert_path_field.setBounds(new Rectangle(139, 22, 157, 20));
		needClientAuth_checkbox.setBackground(Color.lightGray);
		needClientAuth_checkbox.setText("Require valid client certificate.");
		needClientAuth_checkbox.setBounds(new Rectangle(139, 95, 239, 20));
		needClientAuth_checkbox.setOpaque(false);
		needClientAuth_checkbox.setRolloverEnabled(false);
		needClientAuth_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
		needClientAuth_checkbox.setVisible(true);
		needClientAuth_checkbox.setToolTipText("This is an advanced security option...clients will not be able to connect unless configured correctly.");
		needClientAuth_checkbox.setAlignmentY(0.0F);
		keystorepw_field.setVisible(true);
		keystorepw_field.setToolTipText(LOC.G("The 'keystorepw' for the certificate."));
		keystorepw_field.setBounds(new Rectangle(139, 44, 157, 20));
		keypw_field.setVisible(true);
		keypw_field.setToolTipText(LOC.G("The 'keypw' for the certificate."));
		keypw_field.setBounds(new Rectangle(139, 70, 157, 20));
		keystorepwLabel.setForeground(Color.black);
		keystorepwLabel.setText("Keystore Password:");
		keystorepwLabel.setVisible(true);
		keystorepwLabel.setBounds(new Rectangle(8, 44, 138, 22));
		this.setPreferredSize(new Dimension(548, 115));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		// With no layout manager, each control's position comes only from the bounds set on it.
		this.setLayout(null);
		pickKeystoreButton.setBounds(new Rectangle(304, 17, 170, 29));
		pickKeystoreButton.setOpaque(false);
		pickKeystoreButton.setText("Browse...");
		pickKeystoreButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				pickKeystoreButtonActionPerformed(e);
			}
		});
		testCertificateButton.setBounds(new Rectangle(304, 47, 170, 29));
		testCertificateButton.setOpaque(false);
		testCertificateButton.setText("Test Certificate");
		testCertificateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				testSelectedCert();
			}
		});
		jLabel86.setBounds(new Rectangle(5, 1, 463, 22));
		jLabel86.setVisible(true);
		jLabel86.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel86.setText("SSL Client Certificate Authentication");
		jLabel86.setForeground(Color.black);
		this.add(needClientAuth_checkbox, null);
		this.add(jLabel85, null);
		this.add(keystorepw_field, null);
		this.add(keypwLabel, null);
		this.add(keypw_field, null);
		this.add(keystorepwLabel, null);
		this.add(cert_path_field, null);
		this.add(pickKeystoreButton, null);
		this.add(testCertificateButton, null);
		this.add(jLabel86, null);
	}
	
	void pickKeystoreButtonActionPerformed(ActionEvent e)
	{
		// The chooser starts in the process's working directory and has no file filter, so any
		// file can be picked.
		JFileChooser d = new JFileChooser();
		d.setCurrentDirectory(new File("./"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		// Cancelling or closing the dialog returns without touching the field.
		if(res == JFileChooser.APPROVE_OPTION)
		{
			File f = d.getSelectedFile();
			the_dir = f.toString();
			// Paths containing backslashes are rewritten with forward slashes, and a drive letter
			// gets a leading slash plus a backslash before the following slash. For example,
			// C:\keys\store.jks becomes C:/keys/store.jks and then /C:\/keys/store.jks.
			if(the_dir.indexOf("\\") >= 0)
			{
				the_dir = the_dir.replace('\\', '/');
				if(the_dir.charAt(1) == ':')the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
				// A path ending in two slashes loses the last one.
				if(the_dir.endsWith("//"))the_dir = the_dir.substring(0, the_dir.length() - 1);
			}
		}
		else
		{
			return;
		}
		// An empty selection leaves the existing path in place.
		if(!the_dir.equals(""))
			this.cert_path_field.setText(the_dir);
	}
	
	void testSelectedCert()
	{
		String cert = ((this.cert_path_field.getText()));
		// Both passwords are passed through encode_pass with DES before testing, so
		// getServerSocket receives the encoded forms.
		String keystorepw = UserManager5.ut.common_code.encode_pass(new String(this.keystorepw_field.getPassword()) ,"DES");
		String keypw = UserManager5.ut.common_code.encode_pass(new String(this.keypw_field.getPassword()) , "DES");
		try
		{
			// Port 0 and the loopback address are passed along with the keystore path and encoded
			// passwords. Success only means no exception was thrown, and the socket is closed at
			// once.
			ServerSocket s = UserManager5.ut.common_code.getServerSocket(0 , "127.0.0.1", cert, keystorepw, keypw, "", false);
			s.close();
			JOptionPane.showMessageDialog(this, LOC.G("Certificate verified successfully!"), LOC.G("Alert"), JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception ee)
		{
			// Any exception is shown by its toString text in place of the $0 placeholder.
			JOptionPane.showMessageDialog(this, LOC.G("Error using certificate: $0",ee.toString()), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void load(Vector v)
	{
		// Only the exact string true checks the box; any other value leaves it unchecked.
		this.needClientAuth_checkbox.setSelected(Common.loadVal(v, "needClientAuth", this).toString().equals("true"));
		
		this.cert_path_field.setText(branevik.handlers.Common.loadVal(v,"userKeystore",this).toString());
		this.keystorepw_field.setText(branevik.handlers.Common.loadVal(v,"userKeystorePass",this).toString());
		this.keypw_field.setText(branevik.handlers.Common.loadVal(v,"userKeystoreCertPass",this).toString());
	}
	public void save(Properties p_user)
	{
		p_user.put("needClientAuth", this.needClientAuth_checkbox.isSelected() + "");
		
		p_user.put("userKeystore", this.cert_path_field.getText());
		// Passwords are saved as typed, not in the encoded form used by the test.
		p_user.put("userKeystorePass", new String(this.keystorepw_field.getPassword()));
		p_user.put("userKeystoreCertPass", new String(this.keypw_field.getPassword()));
	}
	
	public String getKeywords()
	{
		return "ssl keystore clent certificate authentication";
	}
}
