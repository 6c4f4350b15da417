/*
 * Lets a user create or edit one remote item in a user's virtual file system. The inputs are a
 * name, a URL, a username, a password, a path, a protocol choice from five radios, and AS2
 * settings on tabs. The URL field and the separate fields are kept in step: typing in the URL
 * fills the fields, typing in the fields rebuilds the URL, and a protocol click rewrites the URL's
 * scheme and then syncs both ways. do_remote_items_update loads an existing item by queuing a
 * command and polling for the reply, and the save handler writes the item back through
 * UserManager5.uVFS. The owning FilesFolders supplies the editing flag, the selected path and the
 * dialog that save and cancel dispose.
 */
package branevik.gui.user.setup.filesfolders_classes;

import branevik.gui.LOC;
import branevik.gui.user.UserManager5;
import branevik.gui.user.setup.FilesFolders;
import branevik.handlers.Common;
import branevik.server.RemoteAdminServerPut;
import branevik.server.ServerStatus;
import branevik.server.VFS_URL;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Uses absolute positioning (null layout), so the bounds set in jbInit decide where each direct
 * child appears.
 */
public class VFSPanel extends JPanel {
	/**
	 * The owning folder editor, set once by the constructor; save and cancel read and change its
	 * state, so it must not be null when those handlers run.
	 */
	FilesFolders ff = null;
	JLabel remote_user_label = new JLabel();
	JLabel remote_pass_label = new JLabel();
	JLabel jLabel40 = new JLabel();
	JButton remote_save_button = new JButton();
	JButton remote_cancel_button = new JButton();
	JTextField remote_user_field = new JTextField();
	JPasswordField remote_pass_field = new JPasswordField();
	JTextField remote_dir_field = new JTextField();
	private JLabel jLabel28 = new JLabel();
	private JTextField remote_url_field = new JTextField();
	private JLabel filename_label = new JLabel();
	public JTextField remote_file_name_field = new JTextField();
	public JRadioButton remote_FILE_radio = new JRadioButton();
	public JRadioButton remote_FTP_radio = new JRadioButton();
	public JRadioButton remote_SFTP_radio = new JRadioButton();
	public JRadioButton remote_FTPS_radio = new JRadioButton();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private FlowLayout flowLayout2 = new FlowLayout();
	private ButtonGroup remote_protocol = new ButtonGroup();
	private JRadioButton remote_AS2_radio = new JRadioButton();
	private JTabbedPane as2Tabs = new JTabbedPane();
	private JPanel encryptPanel = new JPanel();
	private JLabel jLabel4 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JTextField as2EncryptKeyAlias = new JTextField();
	private JPasswordField as2EncryptKeyPassword = new JPasswordField();
	private JTextField as2EncryptKeystorePath = new JTextField();
	private JComboBox as2EncryptKeystoreFormat = new JComboBox();
	private JPasswordField as2EncryptKeystorePassword = new JPasswordField();
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JLabel jLabel5 = new JLabel();
	private JPanel signPanel = new JPanel();
	private JLabel jLabel6 = new JLabel();
	private JLabel jLabel7 = new JLabel();
	private JTextField as2SignKeyAlias = new JTextField();
	private JPasswordField as2SignKeyPassword = new JPasswordField();
	private JTextField as2SignKeystorePath = new JTextField();
	private JComboBox as2SignKeystoreFormat = new JComboBox();
	private JPasswordField as2SignKeystorePassword = new JPasswordField();
	private JLabel jLabel8 = new JLabel();
	private JLabel jLabel9 = new JLabel();
	private JLabel jLabel10 = new JLabel();
	private JPanel as2OptionsPanel = new JPanel();
	private JCheckBox as2Compress = new JCheckBox();
	private JComboBox as2SignType = new JComboBox();
	private JComboBox as2EncryptType = new JComboBox();
	private JPanel jPanel5 = new JPanel();
	private FlowLayout flowLayout3 = new FlowLayout();
	private JLabel jLabel11 = new JLabel();
	private JTextField as2FromPartner = new JTextField();
	private JTextField as2ToPartner = new JTextField();
	private JLabel jLabel12 = new JLabel();
	private JCheckBox as2AsyncMdn = new JCheckBox();
	private JLabel jLabel13 = new JLabel();
	private JLabel jLabel14 = new JLabel();
	private JTextField as2From = new JTextField();
	private JLabel jLabel15 = new JLabel();
	private JTextField as2Subject = new JTextField();
	private JLabel jLabel16 = new JLabel();
	private JTextField as2ResponseUrl = new JTextField();
	private JLabel jLabel17 = new JLabel();
	/**
	 * Saved through addItem as the item's encrypted flag and restored from the loaded item's
	 * vItem; do_remote_items_update clears it first, so an item without a vItem shows it
	 * unchecked.
	 */
	JCheckBox encrypted = new JCheckBox("Encrypt URL");
	/**
	 * No control in this panel edits it; it is only copied from a loaded item's vItem and handed
	 * back unchanged to addItem on save, and it stays empty for items with no vItem.
	 */
	String encrypted_class = "";

	/**
	 * Any exception from jbInit is printed and swallowed, so a failure part way leaves a partly
	 * built panel rather than failing construction.
	 */
	public VFSPanel(FilesFolders ff) { 
		this.ff =ff;
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Stays null until setParentDialog is called; updateRemoteRadios then only toggles the AS2
	 * tabs and leaves the dialog height unchanged.
	 */
	JDialog parentDialog = null;
	private JTextField as2RecipientUrl = new JTextField();
	private JLabel jLabel18 = new JLabel();
	/**
	 * These three blank labels sit between groups in jPanel5's left-aligned flow as padding
	 * between the option rows.
	 */
	private final JLabel lblNothing = new JLabel("                ");
	private final JLabel label = new JLabel("                ");
	private final JLabel label_1 = new JLabel("                ");
	
	public void setParentDialog(JDialog parentDialog) {
		this.parentDialog = parentDialog;
	}
	
	/**
	 * Builds the layout in a fixed order: listeners and bounds first, then the direct children,
	 * then the AS2 tab contents, then the button row. Nothing is read from the server here; fields
	 * stay empty until do_remote_items_update or the user fills them.
	 */
	void jbInit() throws Exception {
		setLayout(null);
		// The FTP, SFTP, FTPS and AS2 radios below are wired to this same handler, so any protocol
		// click goes through updateRemoteProtocol.
		remote_FILE_radio.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						remote_FILE_radio_actionPerformed(e);
					}
				});
		remote_FILE_radio.setText(LOC.G("FILE"));
		remote_FILE_radio.setToolTipText("");
		remote_FTP_radio.setToolTipText("");
		remote_FTP_radio.setText("FTP");
		remote_FTP_radio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_FILE_radio_actionPerformed(e);
			}
		});
		remote_SFTP_radio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_FILE_radio_actionPerformed(e);
			}
		});
		remote_SFTP_radio.setText("SFTP");
		remote_FTPS_radio.setToolTipText("");
		remote_FTPS_radio.setText("FTPS");
		remote_FTPS_radio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_FILE_radio_actionPerformed(e);
			}
		});
		remote_save_button.setBounds(new Rectangle(549, 143, 80, 20));
		remote_AS2_radio.setText("AS2");
		remote_AS2_radio.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						remote_FILE_radio_actionPerformed(e);
					}
				});
		jPanel2.setOpaque(false);
		// The group keeps at most one of the five radios selected, which updateRemoteProtocol and
		// updateRemoteRadios rely on when each checks the radios in turn.
		remote_protocol.add(remote_FTP_radio);
		remote_protocol.add(remote_FILE_radio);
		remote_protocol.add(remote_FTPS_radio);
		remote_protocol.add(remote_SFTP_radio);
		remote_protocol.add(remote_AS2_radio);
		jLabel40.setVisible(true);
		jLabel40.setText(LOC.G("Path:"));
		jLabel40.setForeground(Color.black);
		jLabel40.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel40.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_save_button.setAlignmentY((float) 0.0);
		remote_save_button.setToolTipText(LOC.G("Save changes."));
		remote_save_button.setVisible(true);
		remote_save_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		remote_save_button.setRolloverEnabled(false);
		remote_save_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_save_button.setText(LOC.G("Save"));
		remote_cancel_button.setAlignmentY((float) 0.0);
		remote_cancel_button.setToolTipText(LOC
				.G("Abort, losing all changes made."));
		remote_cancel_button.setVisible(true);
		remote_cancel_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		remote_cancel_button.setRolloverEnabled(false);
		remote_cancel_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_cancel_button.setText(LOC.G("Cancel"));
		remote_user_field.setVisible(true);
		remote_user_field
				.setToolTipText(LOC.G("Login info for remote server."));
		remote_user_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_pass_field.setVisible(true);
		remote_pass_field
				.setToolTipText(LOC.G("Login info for remote server."));
		remote_pass_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_dir_field.setVisible(true);
		remote_dir_field.setToolTipText(LOC.G("Directory info for item."));
		remote_dir_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_pass_field.setBounds(new Rectangle(302, 88, 150, 20));
		// Pressing Enter in the password field saves immediately, the same as pressing Enter in
		// the user, path, URL and name fields below.
		remote_pass_field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_save_buttonActionPerformed(e);
			}
		});
		// The user, password and path fields each get a key adapter holding this panel; their
		// keyReleased handlers below rebuild the URL from the fields.
		remote_pass_field.addKeyListener(new VFSPanelRemotePassFieldKeyAdapter(this));
		remote_user_field.setBounds(new Rectangle(77, 88, 150, 20));
		remote_user_field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_save_buttonActionPerformed(e);
			}
		});
		remote_user_field.addKeyListener(new VFSPanelRemoteUserFieldKeyAdapter(this));
		remote_pass_label.setBounds(new Rectangle(235, 88, 69, 20));
		remote_user_label.setBounds(new Rectangle(10, 88, 69, 20));
		remote_dir_field.setBounds(new Rectangle(77, 115, 375, 20));
		remote_dir_field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_save_buttonActionPerformed(e);
			}
		});
		remote_dir_field.addKeyListener(new VFSPanelRemoteDirFieldKeyAdapter(this));
		remote_url_field.setBounds(new Rectangle(77, 59, 555, 20));
		remote_url_field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_save_buttonActionPerformed(e);
			}
		});
		remote_url_field.addKeyListener(new VFSPanelRemoteUrlFieldKeyAdapter(this));
		remote_url_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_url_field.setVisible(true);
		remote_url_field.setToolTipText(LOC.G("URL representation of this item."));
		jLabel28.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jLabel28.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel28.setForeground(Color.black);
		jLabel28.setText("URL:");
		jLabel28.setBounds(new Rectangle(10, 59, 43, 20));
		jLabel28.setVisible(true);
		jLabel40.setBounds(new Rectangle(10, 115, 39, 20));
		jLabel40.setVisible(true);
		jLabel40.setText(LOC.G("Path:"));
		jLabel40.setForeground(Color.black);
		jLabel40.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel40.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_user_label.setVisible(true);
		remote_user_label.setText(LOC.G("Username:"));
		remote_user_label.setForeground(Color.black);
		remote_user_label.setHorizontalAlignment(SwingConstants.LEFT);
		remote_user_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_pass_label.setVisible(true);
		remote_pass_label.setText(LOC.G("Password"));
		remote_pass_label.setForeground(Color.black);
		remote_pass_label.setHorizontalAlignment(SwingConstants.LEFT);
		remote_pass_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		filename_label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		filename_label.setHorizontalAlignment(SwingConstants.LEFT);
		filename_label.setForeground(Color.black);
		filename_label.setText(LOC.G("Name:"));
		filename_label.setVisible(true);
		filename_label.setBounds(new Rectangle(10, 30, 69, 20));
		remote_file_name_field.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		remote_file_name_field.setToolTipText(LOC
				.G("Login info for remote server."));
		remote_file_name_field.setVisible(true);
		remote_file_name_field.setBounds(new Rectangle(77, 31, 226, 20));
		// The name field has an Enter-to-save listener but no key adapter, so editing the name
		// never changes the URL or the other fields.
		remote_file_name_field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remote_save_buttonActionPerformed(e);
			}
		});
		// jPanel1 is the top row holding the protocol radios and the Encrypt URL box,
		// left-aligned; jPanel2 holds Cancel then Save, right-aligned below the path.
		jPanel1.setBounds(new Rectangle(3, 1, 631, 28));
		jPanel1.setLayout(flowLayout2);
		jPanel2.setBounds(new Rectangle(411, 136, 223, 31));
		jPanel2.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		add(remote_dir_field, null);
		add(remote_user_label);
		add(remote_user_field, null);
		add(remote_pass_label);
		add(remote_pass_field, null);
		add(jLabel28, null);
		add(remote_url_field, null);
		add(jLabel40, null);
		add(filename_label, null);
		add(remote_file_name_field, null);
		add(jPanel1, null);
		jPanel1.add(remote_FILE_radio, null);
		jPanel1.add(remote_FTP_radio, null);
		jPanel1.add(remote_FTPS_radio, null);
		jPanel1.add(remote_SFTP_radio, null);
		jPanel1.add(remote_AS2_radio, null);
		jPanel1.add(encrypted);
		// The AS2 tabs start visible because a JTabbedPane is visible by default; only
		// updateRemoteRadios hides them, when a non-AS2 scheme is chosen.
		as2Tabs.setBounds(new Rectangle(10, 136, 470, 271));
		encryptPanel.setLayout(null);
		jLabel4.setBounds(new Rectangle(0, 57, 136, 16));
		jLabel4.setText("Keystore Password:");
		jLabel2.setText("Key name (alias):");
		jLabel2.setBounds(new Rectangle(0, 114, 118, 16));
		as2EncryptKeyAlias.setPreferredSize(new Dimension(108, 22));
		as2EncryptKeyAlias.setBounds(new Rectangle(138, 115, 108, 22));
		as2EncryptKeyPassword.setBounds(new Rectangle(138, 88, 136, 22));
		as2EncryptKeystorePath.setBounds(new Rectangle(138, 0, 252, 22));
		as2EncryptKeystorePath.setPreferredSize(new Dimension(108, 22));
		as2EncryptKeystoreFormat.setBounds(new Rectangle(138, 27, 130, 27));
		as2EncryptKeystorePassword.setBounds(new Rectangle(138, 60, 136, 22));
		jLabel1.setBounds(new Rectangle(0, 0, 118, 16));
		jLabel1.setText("Keystore Path :");
		jLabel3.setText("Keystore Format:");
		jLabel3.setBounds(new Rectangle(0, 29, 118, 16));
		jLabel5.setText("Key Password:");
		jLabel5.setBounds(new Rectangle(0, 88, 136, 16));
		signPanel.setLayout(null);
		jLabel6.setText("Keystore Password:");
		jLabel6.setBounds(new Rectangle(0, 57, 136, 16));
		jLabel7.setBounds(new Rectangle(0, 112, 118, 16));
		jLabel7.setText("Key name (alias):");
		as2SignKeyAlias.setBounds(new Rectangle(138, 113, 108, 22));
		as2SignKeyAlias.setPreferredSize(new Dimension(108, 22));
		as2SignKeyPassword.setBounds(new Rectangle(138, 86, 136, 22));
		as2SignKeystorePath.setPreferredSize(new Dimension(108, 22));
		as2SignKeystorePath.setBounds(new Rectangle(138, 0, 252, 22));
		as2SignKeystoreFormat.setBounds(new Rectangle(138, 27, 130, 27));
		as2SignKeystorePassword.setBounds(new Rectangle(138, 60, 136, 22));
		jLabel8.setText("Keystore Path :");
		jLabel8.setBounds(new Rectangle(0, 0, 118, 16));
		jLabel9.setBounds(new Rectangle(0, 29, 118, 16));
		jLabel9.setText("Keystore Format:");
		jLabel10.setBounds(new Rectangle(0, 86, 136, 16));
		jLabel10.setText("Key Password:");
		as2Compress.setPreferredSize(new Dimension(156, 22));
		as2Compress.setText("Use Compression");
		jPanel5.setPreferredSize(new Dimension(450, 220));
		jPanel5.setLayout(flowLayout3);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		jLabel11.setText("From Partner:");
		jLabel12.setText("To Partner:");
		as2ToPartner.setPreferredSize(new Dimension(110, 22));
		as2FromPartner.setPreferredSize(new Dimension(110, 22));
		as2AsyncMdn.setPreferredSize(new Dimension(159, 22));
		as2AsyncMdn.setText("Async MDN");
		as2SignType.setPreferredSize(new Dimension(196, 27));
		as2EncryptType.setPreferredSize(new Dimension(196, 27));
		jLabel13.setPreferredSize(new Dimension(109, 16));
		jLabel13.setText("Sign Message:");
		jLabel14.setText("Encrypt Message:");
		as2From.setPreferredSize(new Dimension(110, 22));
		jLabel15.setPreferredSize(new Dimension(84, 16));
		jLabel15.setText("From Email:");
		as2Subject.setPreferredSize(new Dimension(110, 22));
		jLabel16.setPreferredSize(new Dimension(68, 16));
		jLabel16.setText("Subject:");
		as2ResponseUrl.setPreferredSize(new Dimension(290, 22));
		jLabel17.setText("Response URL:");
		as2RecipientUrl.setPreferredSize(new Dimension(290, 22));
		jLabel18.setText("Recipient URL:");
		add(as2Tabs, null);
		as2Tabs.add(as2OptionsPanel, "Options");
		as2Tabs.add(signPanel, "Signing");
		signPanel.add(jLabel6, null);
		signPanel.add(as2SignKeystorePath, null);
		signPanel.add(as2SignKeystoreFormat, null);
		signPanel.add(as2SignKeystorePassword, null);
		signPanel.add(jLabel8, null);
		signPanel.add(jLabel9, null);
		signPanel.add(as2SignKeyPassword, null);
		signPanel.add(jLabel10, null);
		signPanel.add(as2SignKeyAlias, null);
		signPanel.add(jLabel7, null);
		as2Tabs.add(encryptPanel, "Encrypting");
		encryptPanel.add(jLabel4, null);
		encryptPanel.add(as2EncryptKeystorePath, null);
		encryptPanel.add(as2EncryptKeystoreFormat, null);
		encryptPanel.add(as2EncryptKeystorePassword, null);
		encryptPanel.add(jLabel1, null);
		encryptPanel.add(jLabel3, null);
		encryptPanel.add(as2EncryptKeyAlias, null);
		encryptPanel.add(as2EncryptKeyPassword, null);
		encryptPanel.add(jLabel5, null);
		encryptPanel.add(jLabel2, null);
		as2OptionsPanel.add(jPanel5, null);
		jPanel5.add(as2AsyncMdn, null);
		jPanel5.add(as2Compress, null);
		jPanel5.add(lblNothing);
		jPanel5.add(jLabel13, null);
		jPanel5.add(as2SignType, null);
		jPanel5.add(label);
		jPanel5.add(jLabel14, null);
		jPanel5.add(as2EncryptType, null);
		label_1.setPreferredSize(new Dimension(100, 16));
		jPanel5.add(label_1);
		jPanel5.add(jLabel11, null);
		// The list is cleared first, so each keystore format combo offers exactly JKS and PKCS12,
		// with JKS selected by default as the first item.
		as2EncryptKeystoreFormat.removeAllItems();
		as2EncryptKeystoreFormat.addItem("JKS");
		as2EncryptKeystoreFormat.addItem("PKCS12");
		as2SignKeystoreFormat.removeAllItems();
		as2SignKeystoreFormat.addItem("JKS");
		as2SignKeystoreFormat.addItem("PKCS12");
		// Index 0 is the Options tab, because it was the first tab added.
		as2Tabs.setSelectedIndex(0);
		jPanel5.add(as2FromPartner, null);
		jPanel5.add(jLabel12, null);
		jPanel5.add(as2ToPartner, null);
		jPanel5.add(jLabel15, null);
		jPanel5.add(as2From, null);
		jPanel5.add(jLabel16, null);
		jPanel5.add(as2Subject, null);
		jPanel5.add(jLabel18, null);
		jPanel5.add(as2RecipientUrl, null);
		jPanel5.add(jLabel17, null);
		jPanel5.add(as2ResponseUrl, null);
		// The first item added becomes the default selection: sha1 for signing and none for
		// encryption. Saving reads these as strings, and loading selects them by the same strings.
		as2SignType.addItem("sha1");
		as2SignType.addItem("md5");
		as2SignType.addItem("none");
		as2EncryptType.addItem("none");
		as2EncryptType.addItem("3des");
		as2EncryptType.addItem("aes_128");
		as2EncryptType.addItem("aes_192");
		as2EncryptType.addItem("aes_256");
		as2EncryptType.addItem("rc4_40");
		as2EncryptType.addItem("rc4_56");
		as2EncryptType.addItem("rc4_128");
		add(jPanel2, null);
		jPanel2.add(remote_cancel_button, null);
		jPanel2.add(remote_save_button, null);
		// Saving marks the folder settings dirty, whether from the Save button or by pressing
		// Enter in a text field.
		remote_save_button.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						remote_save_buttonActionPerformed(e);
					}
				});
		remote_cancel_button.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						remote_cancel_buttonActionPerformed(e);
					}
				});
	}

	public void remote_save_buttonActionPerformed(ActionEvent e) {
		ff.dirty();
		try {

			Properties moreInfo = new Properties();

			// Every AS2 control is written, whichever tabs were visited, so a saved AS2 item
			// always carries the full key set that do_remote_items_update reads back.
			if (remote_AS2_radio.isSelected()) {
				moreInfo.put("as2Compress", "" + as2Compress.isSelected());
				moreInfo
						.put("as2SignType", as2SignType.getSelectedItem().toString());
				moreInfo.put("as2SignKeystoreFormat", as2SignKeystoreFormat
						.getSelectedItem().toString());
				moreInfo.put("as2SignKeystorePath", as2SignKeystorePath
						.getText());
				// Passwords are turned into plain Strings here because Properties stores String
				// values; the char arrays from getPassword are not kept.
				moreInfo.put("as2SignKeystorePassword", new String(
						as2SignKeystorePassword.getPassword()));
				moreInfo.put("as2SignKeyPassword", new String(
						as2SignKeyPassword.getPassword()));
				moreInfo.put("as2SignKeyAlias", as2SignKeyAlias.getText());
				moreInfo.put("as2EncryptType", as2EncryptType.getSelectedItem()
						.toString());
				moreInfo.put("as2EncryptKeystoreFormat", as2EncryptKeystoreFormat
						.getSelectedItem().toString());
				moreInfo.put("as2EncryptKeystorePath", as2EncryptKeystorePath
						.getText());
				moreInfo.put("as2EncryptKeystorePassword", new String(
						as2EncryptKeystorePassword.getPassword()));
				moreInfo.put("as2EncryptKeyPassword", new String(
						as2EncryptKeyPassword.getPassword()));
				moreInfo.put("as2EncryptKeyAlias", as2EncryptKeyAlias.getText());
				moreInfo.put("as2FromPartner", as2FromPartner.getText());
				moreInfo.put("as2ToPartner", as2ToPartner.getText());
				moreInfo.put("as2Subject", as2Subject.getText());
				moreInfo.put("as2From", as2From.getText());
				moreInfo.put("as2ResponseUrl", as2ResponseUrl.getText());
				moreInfo.put("as2RecipientUrl", as2RecipientUrl.getText());
				moreInfo.put("as2AsyncMdn", "" + as2AsyncMdn.isSelected());
			}

			// Editing replaces the entry at the tree's selected path. Creating adds a new entry
			// and grants the server's default folder privileges.
			if (ff.editing_item) {
				String path = ff.virtual_tree.getSelectionPath();
				// The existing item's privs are captured before VFS_URL.delete runs, so they can
				// be passed to updatePrivpath once the replacement is added.
				Properties item = UserManager5.uVFS.get_item_or_vitem(path);
				
				String privs = null;
				// privs stays null when no item is found at the selected path, and that null is
				// what updatePrivpath receives.
				if(item != null)
					privs = item.getProperty("privs", "");
				
				new VFS_URL(item, UserManager5.uVFS).delete();

				UserManager5.uVFS.addItem(ff.get_virtual_path(),
						remote_file_name_field.getText(), remote_url_field
								.getText(), remote_url_field.getText()
								.endsWith("/") ? "dir" : "file", moreInfo,
						encrypted.isSelected(), encrypted_class);
				// The new privilege path is the virtual path and the typed name joined with no
				// separator, e.g. "/docs/" plus "in" gives "/docs/in", so the separator must
				// already come from get_virtual_path.
				UserManager5.uVFS.updatePrivpath(path, ff
						.get_virtual_path()
						+ remote_file_name_field.getText(), null, privs);
			}
			else {
				UserManager5.uVFS.addItem(ff.get_virtual_path(),
						remote_file_name_field.getText(), remote_url_field
								.getText(), remote_url_field.getText()
								.endsWith("/") ? "dir" : "file", moreInfo,
						encrypted.isSelected(), encrypted_class);
				// Uses the server setting user_default_folder_privs, falling back to
				// "(read)(view)(resume)" when the setting is absent.
				UserManager5.uVFS.addPriv(ff.get_virtual_path()
						+ remote_file_name_field.getText(),
						ServerStatus.server_settings.getProperty(
								"user_default_folder_privs", "(read)(view)(resume)"),
						0);
			}
			// Reset so that the next save from this panel is treated as a new item, unless the
			// caller sets editing_item again.
			ff.editing_item = false;
			
			// The saved name is recorded as the selection before the refresh, so the refreshed
			// tree can find the new or renamed item by name.
			ff.virtualSelectedItem = remote_file_name_field.getText();
			ff.jRemotePanel.dispose();
			ff.refresh_virtual_items();
		}
		catch (Exception ee) {
		  Common.debug(1, ee);
		}
	}

	/**
	 * Writes nothing, so every change made in the panel is discarded; any exception from dispose,
	 * such as a null jRemotePanel, is ignored.
	 */
	public void remote_cancel_buttonActionPerformed(ActionEvent e) {
		try {
			ff.jRemotePanel.dispose();
		}
		catch (Exception e1) {
		}
	}

	/**
	 * Typing in the URL parses it into the path, user and password fields; the three handlers
	 * below go the other way and rebuild the URL from those fields.
	 */
	void remote_url_field_keyReleased(KeyEvent e) {
		refreshRemotePanel(false);
	}

	void remote_user_field_keyReleased(KeyEvent e) {
		refreshRemotePanel(true);
	}

	void remote_pass_field_keyReleased(KeyEvent e) {
		refreshRemotePanel(true);
	}

	void remote_dir_field_keyReleased(KeyEvent e) {
		refreshRemotePanel(true);
	}

	/**
	 * Syncs the URL and the fields in the direction given by updateURL. Both directions take the
	 * scheme as the text before the first ":/" and parse the rest as ftp, unless the scheme is
	 * FILE. Every exception is swallowed, so a URL that VFS_URL cannot parse leaves the fields as
	 * they were.
	 */
	public void refreshRemotePanel(boolean updateURL) {
		try {
			if (updateURL) {
				// Any ":/" is accepted here, including at index 0, whereas the parse branch below
				// needs a scheme of at least three characters.
				if (remote_url_field.getText().indexOf(":/") >= 0) {
					String urlText = remote_url_field.getText();
					String realHeader = urlText.substring(0, urlText
							.indexOf(":/"));
					if (!realHeader.toUpperCase().equals("FILE"))
						urlText = urlText.replaceFirst(realHeader, "ftp");
					updateRemoteRadios(realHeader);
					VFS_URL url = new VFS_URL(urlText, null);

					String theUser = remote_user_field.getText().trim();
					String thePass = new String(remote_pass_field.getPassword())
							.trim();
					// FILE URLs carry no credentials, matching updateRemoteRadios hiding the user
					// and password fields for FILE.
					if (realHeader.toUpperCase().equals("FILE")) {
						theUser = "";
						thePass = "";
					}
					String thePath = remote_dir_field.getText();
					if (thePath.equals(""))
						thePath = "/";
					// FILE paths get a leading slash and one colon: scheme "file" with path "data"
					// becomes "file:/data", and an empty path becomes "file:/".
					if (realHeader.toUpperCase().equals("FILE")) {
						if (!thePath.startsWith("/"))
							thePath = "/" + thePath;

						remote_url_field.setText(realHeader
								+ ":" + thePath);
					}
					else {
						remote_url_field.setText(realHeader
								+ "://"
								+ ((theUser + thePass).length() > 0 ? theUser
										+ ":" + thePass + "@" : "") + url.getIP()
								+ (url.getPort() > 0 ? ":" + url.getPort() : "")
								+ thePath);
					}
				}
			}
			else {
				if (remote_url_field.getText().indexOf(":/") > 2) {
					String urlText = remote_url_field.getText();
					String realHeader = urlText.substring(0, urlText
							.indexOf(":/"));
					if (!realHeader.toUpperCase().equals("FILE"))
						urlText = urlText.replaceFirst(realHeader, "ftp");
					updateRemoteRadios(realHeader);
					VFS_URL url = new VFS_URL(urlText, null);

					String path = url.getPath();
					// Removes two of three leading slashes, so "///data" becomes "/data".
					if (path.startsWith("///"))
						path = path.substring(2);
					remote_dir_field.setText(path);
					remote_user_field.setText(url.getUser());
					remote_pass_field.setText(url.getPass());
				}
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Every protocol radio lands here, so any protocol click rewrites the URL scheme and resyncs
	 * the fields.
	 */
	void remote_FILE_radio_actionPerformed(ActionEvent e) {
		updateRemoteProtocol();
	}

	/**
	 * The scheme is matched case-insensitively; any "CUSTOM_" prefix selects AS2, and an
	 * unrecognised scheme leaves the current radio as it was. The checks below then set visibility
	 * from the selected radio, not from realHeader.
	 */
	public void updateRemoteRadios(String realHeader) {
		if (realHeader.toUpperCase().equals("FILE"))
			remote_FILE_radio.setSelected(true);
		if (realHeader.toUpperCase().equals("FTP"))
			remote_FTP_radio.setSelected(true);
		if (realHeader.toUpperCase().equals("FTPS"))
			remote_FTPS_radio.setSelected(true);
		if (realHeader.toUpperCase().equals("SFTP"))
			remote_SFTP_radio.setSelected(true);
		if (realHeader.toUpperCase().startsWith("CUSTOM_"))
			remote_AS2_radio.setSelected(true);

		if (remote_FILE_radio.isSelected()) {
			remote_user_field.setVisible(false);
			remote_pass_field.setVisible(false);
			remote_user_label.setVisible(false);
			remote_pass_label.setVisible(false);
		}
		else {
			remote_user_field.setVisible(true);
			remote_pass_field.setVisible(true);
			remote_user_label.setVisible(true);
			remote_pass_label.setVisible(true);
		}
		if (remote_AS2_radio.isSelected() && parentDialog != null) {
			// The dialog keeps its width and switches height: 410 with the AS2 tabs shown, 200
			// with them hidden.
			parentDialog.setSize(parentDialog.getSize().width, 410);
			as2Tabs.setVisible(true);
		}
		else {
			if (parentDialog != null) {
				parentDialog.setSize(parentDialog.getSize().width, 200);
			}
			as2Tabs.setVisible(false);
		}
	}

	/**
	 * Replaces the URL's scheme with the one for the selected radio, then syncs. The replaceFirst
	 * swaps the first occurrence of the old scheme text, which is the leading scheme.
	 */
	public void updateRemoteProtocol() {
		String urlText = remote_url_field.getText();
		if (urlText.indexOf(":/") <= 2)
			urlText = "ftp://" + urlText;
		String realHeader = urlText.substring(0, urlText.indexOf(":/"));
		String newHeader = "";
		if (remote_FILE_radio.isSelected())
			newHeader = "FILE";
		if (remote_FTP_radio.isSelected())
			newHeader = "FTP";
		if (remote_FTPS_radio.isSelected())
			newHeader = "FTPS";
		if (remote_SFTP_radio.isSelected())
			newHeader = "SFTP";
		if (remote_AS2_radio.isSelected())
			newHeader = "CUSTOM_branevik.server.VFS_AS2";

		remote_url_field.setText(urlText.replaceFirst(realHeader, newHeader));
		// Rebuilding the URL first applies the new scheme's rules, for example dropping
		// credentials for FILE; parsing it afterwards brings the fields and radios back in line
		// with the rebuilt URL.
		refreshRemotePanel(true);
		refreshRemotePanel(false);
	}

	/**
	 * Loads an existing item into the panel and returns false only when the reply is not ok. The
	 * request id joins the current time in milliseconds and a boundary from Common.makeBoundary,
	 * which keeps requests apart. The calling thread is blocked until a command handler sets
	 * complete, with no timeout. Any exception, for example from a reply without an item, is
	 * logged and the method still returns true.
	 */
	public boolean do_remote_items_update(String path) {
		try {
			Properties p = new Properties();
			p.put("id",
					new java.util.Date().getTime() + ":" + Common.makeBoundary());
			p.put("type", "method_return");

			p.put("complete", "false");
			p.put("path", path);
			p.put("username", ff.user.getProperty("username", ""));

			// Cleared before the request so a reply without a vItem leaves the encrypt box
			// unchecked and the class empty, not whatever the previous item had.
			encrypted.setSelected(false);
			encrypted_class = "";

			Vector v = new Vector();
			// Packs the user_tmp folder under the branevik.backup system property path into v, and
			// its first element goes out with the request as zippedUser.
			RemoteAdminServerPut.send_folder(v, System.getProperty(
					"branevik.backup")
					+ "backup/user_tmp/", "folder", null);
			p.put("zippedUser", v.elementAt(0));

			Common.addCommand("getVFSItemProperties", p);
			// wait until the command handler marks the request complete
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}

			if (p.getProperty("ok", "").equals("true")) {
				Properties item = (Properties) p.get("item");

				// The reply keys are named after the fields they fill; a missing key leaves that
				// field empty.
				remote_url_field.setText(p.getProperty("remote_url_field", ""));
				remote_file_name_field.setText(p.getProperty(
						"remote_file_name_field", ""));
				Properties vItem = (Properties) item.get("vItem");
				if (vItem != null) {
					encrypted.setSelected(vItem
							.getProperty("encrypted", "false").equals("true"));
					encrypted_class = vItem.getProperty("encrypted_class", "");
					// AS2 controls are filled only when the vItem has an as2Compress key; other
					// items leave those controls holding earlier values, which a later AS2 save
					// would write.
					if (vItem.containsKey("as2Compress")) {

						as2Compress.setSelected(vItem.getProperty(
								"as2Compress", "false").equals("true"));
						// For these non-editable combos, Swing ignores a value that is not in the
						// list, so an empty or unknown stored value keeps the current selection.
						as2SignType.setSelectedItem(vItem.getProperty(
								"as2SignType", ""));
						as2SignKeystoreFormat.setSelectedItem(vItem
								.getProperty("as2SignKeystoreFormat", ""));
						as2SignKeystorePath.setText(vItem.getProperty(
								"as2SignKeystorePath", ""));
						as2SignKeystorePassword.setText(vItem.getProperty(
								"as2SignKeystorePassword", ""));
						as2SignKeyPassword.setText(vItem.getProperty(
								"as2SignKeyPassword", ""));
						as2SignKeyAlias
								.setText(vItem.getProperty("as2SignKeyAlias", ""));
						as2EncryptType.setSelectedItem(vItem.getProperty(
								"as2EncryptType", ""));
						as2EncryptKeystoreFormat.setSelectedItem(vItem
								.getProperty("as2EncryptKeystoreFormat", ""));
						as2EncryptKeystorePath.setText(vItem.getProperty(
								"as2EncryptKeystorePath", ""));
						as2EncryptKeystorePassword.setText(vItem.getProperty(
								"as2EncryptKeystorePassword", ""));
						as2EncryptKeyPassword.setText(vItem.getProperty(
								"as2EncryptKeyPassword", ""));
						as2EncryptKeyAlias.setText(vItem.getProperty(
								"as2EncryptKeyAlias", ""));

						as2FromPartner.setText(vItem.getProperty(
								"as2FromPartner", ""));
						as2ToPartner.setText(vItem.getProperty("as2ToPartner", ""));
						as2Subject.setText(vItem.getProperty("as2Subject", ""));
						as2From.setText(vItem.getProperty("as2From", ""));
						as2ResponseUrl.setText(vItem.getProperty("as2ResponseUrl",
								""));
						as2RecipientUrl.setText(vItem.getProperty("as2RecipientUrl",
						"" ));

						as2AsyncMdn.setSelected(vItem.getProperty("as2AsyncMdn",
								"false").equals("true"));
					}
				}
				// Parsing the loaded URL fills the user, password and path fields and picks the
				// protocol radio, which also shows or hides the AS2 tabs.
				refreshRemotePanel(false);
			}
			else {
				JOptionPane.showMessageDialog(this, LOC
						.G("There are no properties for this item."));
				return false;
			}
		}
		catch (Exception e) {
		  Common.debug(1, e);
		}
		return true;
	}

}
