/*
 * Lays out a fixed-position Swing panel for an AS2/AS3 keystore: path, format, keystore password,
 * key alias and key password. load fills each field from the settings chain through
 * Common.loadVal, with an empty-string default per key. save writes the same five keys back into a
 * Properties object, so the key names in the two methods must stay paired.
 */
package branevik.gui.user.settings;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AS2Encryption extends GuiObj implements GuiInterface {
	private JLabel jLabel1 = new JLabel();
	private JTextField as2_EncryptKeystorePath = new JTextField();
	private JComboBox as2_EncryptKeystoreFormat = new JComboBox();
	private JLabel jLabel3 = new JLabel();
	private JLabel jLabel4 = new JLabel();
	private JPasswordField as2_EncryptKeystorePassword = new JPasswordField();
	private JLabel jLabel5 = new JLabel();
	private JPasswordField as2_EncryptKeyPassword = new JPasswordField();
	private JLabel jLabel2 = new JLabel();
	private JTextField as2_EncryptKeyAlias = new JTextField();
	private JLabel jLabel6 = new JLabel();

	/**
	 * A failure while building the controls is passed to Common.debug rather than thrown. The
	 * panel is still created and made visible, though it may be only partly built.
	 */
	public AS2Encryption() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1,e);
		}
		this.setVisible(true);
	}

	/**
	 * The layout is null, so each child appears only where its own setBounds puts it. The panel
	 * reports a preferred size of 420 by 170 to its container.
	 */
	void jbInit() throws Exception {
		as2_EncryptKeystorePassword.setBounds(new Rectangle(149, 92, 136, 22));
		this.setPreferredSize(new Dimension(420,170));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		as2_EncryptKeystorePath.setBounds(new Rectangle(149, 32, 252, 22));
		jLabel1.setBounds(new Rectangle(11, 32, 118, 16));
		this.setLayout(null);
		jLabel1.setText("Keystore Path :");
		as2_EncryptKeystorePath.setPreferredSize(new Dimension(108, 22));
		as2_EncryptKeystoreFormat.setBounds(new Rectangle(149, 59, 130, 27));
		jLabel3.setText("Keystore Format:");
		jLabel3.setBounds(new Rectangle(11, 61, 118, 16));
		jLabel4.setBounds(new Rectangle(11, 89, 136, 16));
		jLabel4.setText("Keystore Password:");
		jLabel5.setText("Key Password:");
		jLabel5.setBounds(new Rectangle(11, 146, 136, 16));
		as2_EncryptKeyPassword.setBounds(new Rectangle(149, 146, 136, 22));
		jLabel2.setText("Key name (alias):");
		jLabel2.setBounds(new Rectangle(11, 118, 118, 16));
		as2_EncryptKeyAlias.setPreferredSize(new Dimension(108, 22));
		as2_EncryptKeyAlias.setBounds(new Rectangle(149, 119, 108, 22));
		jLabel6.setText("AS2/3 Decryption Key");
		jLabel6.setBounds(new Rectangle(11, 2, 169, 16));
		this.add(as2_EncryptKeyPassword, null);
		this.add(as2_EncryptKeystoreFormat, null);
		this.add(jLabel3, null);
		this.add(as2_EncryptKeystorePath, null);
		this.add(jLabel4, null);
		this.add(jLabel1, null);
		this.add(jLabel5, null);
		this.add(jLabel2, null);
		this.add(as2_EncryptKeyAlias, null);
		this.add(as2_EncryptKeystorePassword, null);
		this.add(jLabel6, null);
		// Clearing first keeps the combo at exactly these two formats, even if this method runs
		// again. JKS, the first item added, becomes the initial selection.
		as2_EncryptKeystoreFormat.removeAllItems();
		as2_EncryptKeystoreFormat.addItem("JKS");
		as2_EncryptKeystoreFormat.addItem("PKCS12");
	}

	public void load(Vector chain) {
		as2_EncryptKeystorePath.setText(Common.loadVal(chain, "as2EncryptKeystorePath", "", this).toString());
		// The combo is not editable, so a stored value other than JKS or PKCS12, including the
		// empty default, leaves the current selection unchanged.
		as2_EncryptKeystoreFormat.setSelectedItem(Common.loadVal(chain, "as2EncryptKeystoreFormat", "", this).toString());
		as2_EncryptKeystorePassword.setText(Common.loadVal(chain, "as2EncryptKeystorePassword", "", this).toString());
		as2_EncryptKeyAlias.setText(Common.loadVal(chain, "as2EncryptKeyAlias", "", this).toString());
		as2_EncryptKeyPassword.setText(Common.loadVal(chain, "as2EncryptKeyPassword", "", this).toString());
	}

	/**
	 * All five keys are written on every save. getSelectedItem is not null because jbInit fills
	 * the combo, and the password fields' char arrays are turned into Strings for storage.
	 */
	public void save(Properties user) {
		user.put("as2EncryptKeystorePath", as2_EncryptKeystorePath.getText());
		user.put("as2EncryptKeystoreFormat", as2_EncryptKeystoreFormat.getSelectedItem().toString());
		user.put("as2EncryptKeystorePassword", new String(as2_EncryptKeystorePassword.getPassword()));
		user.put("as2EncryptKeyAlias", as2_EncryptKeyAlias.getText());
		user.put("as2EncryptKeyPassword", new String(as2_EncryptKeyPassword.getPassword()));
	}

	public String getKeywords() {
		return "as2 encryption keystore alias as3";
	}
}
