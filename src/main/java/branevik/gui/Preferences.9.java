/*
 * Drives the server-item part of a Swing preferences dialog, where each entry in pref_server_items
 * is a Properties map shown as a row of server_list. Selecting a row runs
 * server_list_valueChanged, which rewrites legacy keys and fills in defaults inside the map. It
 * then copies the values into the widgets and enables only the controls that fit the item's
 * serverType. The protocol radio handlers and the link-server picker change which widgets are
 * enabled, selected or visible. Each of them then calls
 * server_item_apply_button_actionPerformed(null), so every change goes through that single call.
 */
package branevik.gui;
import branevik.handlers.Common;
import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;

public class Preferences extends JDialog{
	/**
	 * Shown only while an SFTP item is selected; when the stored ssh_j2ssh value is "true", the
	 * SSH tab is left out for that item.
	 */
	JCheckBox ssh_j2ssh = new JCheckBox("Use old SSH");
	JTextField server_ip_field = new JTextField();
	/**
	 * Added to serverItemTabs only for SFTP items and removed again at the start of every
	 * selection change, so it never appears twice.
	 */
	JPanel sshOptionsPanel = new JPanel();
	JTabbedPane serverItemTabs = new JTabbedPane();
	JCheckBox ssh_debug_logging = new JCheckBox("Enable Debug Logging");
	JTextField commandDelayInterval_field = new JTextField();
	JPasswordField customKeystoreCertPass_field = new JPasswordField();
	JPasswordField customKeystorePass_field = new JPasswordField();
	JTextField customKeystore_field = new JTextField();
	JCheckBox allow_webdav_checkbox = new JCheckBox();
	JRadioButton rdoHTTP = new JRadioButton();
	JRadioButton rdoHTTPS = new JRadioButton();
	JRadioButton rdoFTP = new JRadioButton();
	JRadioButton rdoFTPS = new JRadioButton();
	JRadioButton rdoSFTP = new JRadioButton();
	JButton btnLinkServer = new JButton();
	JCheckBox explicit_ssl_checkbox = new JCheckBox();
	JCheckBox explicit_tls_checkbox = new JCheckBox();
	JCheckBox require_encryption_checkbox = new JCheckBox();
	JTextField server_item_ip_field = new JTextField();
	JTextField server_item_port_field = new JTextField();
	JList server_list = new JList();
	JTextField pasv_ports_field = new JTextField();
	JCheckBox ftp_aware_router_checkbox = new JCheckBox();
	JTextPane ftp_welcome_message = new JTextPane();

	JCheckBox new_http = new JCheckBox("New WebInterface");
	JCheckBox require_secure = new JCheckBox("Require data channel to be secure");

	public Common common_code = new Common();

	/**
	 * Holds one Properties per server_list row, at the same index, because the selected list index
	 * is used directly with elementAt; the maps are changed in place.
	 */
	Vector pref_server_items = new Vector();

	private JTextField txtHTTP_ReverseProxy = new JTextField();

    private JCheckBox https_redirect_checkbox = new JCheckBox();

	private JCheckBox needClientAuth_checkbox = new JCheckBox();

	private JTextField server_item_name_field = new JTextField();

	private JTextField txtHTTP_TrustHeaderVariables = new JTextField();
	
	private JTextField vipText = new JTextField();
	
	private JPanel serverBeatPanel = new JPanel();
	
	private JTextField vip2Text = new JTextField();
	
	private JTextField adapterText = new JTextField();
	
	private JRadioButton rdoSERVERBEAT = new JRadioButton();
	
    private JTextField ssh_rsa_key, ssh_cipher_list;
    private JTextField ssh_dsa_key;
    private final JTextField ssh_text_encoding = new JTextField();
    private final JCheckBox ssh_async = new JCheckBox("Use Asynchronous Threading?");
    private final JTextField ssh_session_timeout = new JTextField();
    private final JCheckBox ssh_require_password = new JCheckBox("Require Password Authentication?");
    private final JCheckBox ssh_require_publickey = new JCheckBox("Require Public Key Authentication?");
    
    private JTextField index1Text;
    private JTextField index2Text;
    private final JCheckBox ssh_rsa_enabled = new JCheckBox("Enabled");
    private final JCheckBox ssh_dsa_enabled = new JCheckBox("Enabled");
    
	/**
	 * Fills the form from the newly selected server item. The order is: migrate old keys, pick the
	 * protocol radio, load SSH settings, load the shared fields, then set which controls are
	 * enabled. An empty selection returns at once, with nothing touched.
	 */
	void server_list_valueChanged(ListSelectionEvent e) {
		if (server_list.isSelectionEmpty())
			return;
		Properties server_item = (Properties) pref_server_items.elementAt(server_list.getSelectedIndex());
		
		// cleaning up old server item descriptions
		if (server_item.getProperty("http","FALSE").toUpperCase().equals("TRUE")) {
			server_item.put("serverType","HTTP");
		}
		server_item.remove("http");
		if (server_item.getProperty("implicit_ssl","FALSE").toUpperCase().equals("TRUE")) {
			server_item.put("serverType","FTPS");
		}
		server_item.remove("implicit_ssl");
		
		
		// Hides the ServerBeat panel and the SSH tab first, so only the branch matching this item
		// turns them back on.
		serverBeatPanel.setVisible(false);
		serverItemTabs.remove(sshOptionsPanel);
		// Only this test defaults a missing serverType to FTP. The other tests default to "", so
		// an unrecognised type such as "WEBDAV" selects no radio button in this chain.
		if (server_item.getProperty("serverType","FTP").toUpperCase().equals("FTP")) {
			rdoFTP.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("HTTP")) {
			rdoHTTP.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("HTTPS")) {
			rdoHTTPS.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("FTPS")) {
			rdoFTPS.setSelected(true);
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("SFTP")) {
			rdoSFTP.setSelected(true);

			// The comparison is exact and case-sensitive, so only the lowercase string "true"
			// hides the SSH tab and checks ssh_j2ssh; "TRUE" counts as false.
			if (!server_item.getProperty("ssh_j2ssh", "false").equals("true"))
			    serverItemTabs.addTab("SSH", null, sshOptionsPanel, null);
			ssh_j2ssh.setSelected(server_item.getProperty("ssh_j2ssh", "false").equals("true"));

			ssh_rsa_enabled.setSelected(server_item.getProperty("ssh_rsa_enabled", "true").equals("true"));
			ssh_dsa_enabled.setSelected(server_item.getProperty("ssh_dsa_enabled", "true").equals("true"));
			
			// When both key names are empty, the item is treated as fresh. The key, encoding and
			// timeout defaults are written into the map itself, not just shown, so simply viewing
			// an SFTP item can add these keys.
			if (server_item.getProperty("ssh_rsa_key", "").equals("") && server_item.getProperty("ssh_dsa_key", "").equals("")) {
				server_item.put("ssh_rsa_key", "ssh_host_rsa_key");
				server_item.put("ssh_dsa_key", "ssh_host_dsa_key");
				server_item.put("ssh_text_encoding", "UTF8");
				server_item.put("ssh_session_timeout", "300");
			}
			ssh_rsa_key.setText(server_item.getProperty("ssh_rsa_key","ssh_host_rsa_key"));
			ssh_dsa_key.setText(server_item.getProperty("ssh_dsa_key","ssh_host_dsa_key"));
			// An empty cipher list is likewise stored back into the item before display, so the
			// field and the map always agree.
			if (server_item.getProperty("ssh_cipher_list", "").equals("")) {
				server_item.put("ssh_cipher_list", "aes128-cbc,aes128-ctr,3des-cbc,blowfish-cbc,arcfour128,arcfour");
			}
			ssh_cipher_list.setText(server_item.getProperty("ssh_cipher_list","aes128-cbc,aes128-ctr,3des-cbc,blowfish-cbc,arcfour128,arcfour"));
			ssh_debug_logging.setSelected(server_item.getProperty("ssh_debug_logging","").equals("true"));
			ssh_text_encoding.setText(server_item.getProperty("ssh_text_encoding", "UTF8"));
			ssh_session_timeout.setText(server_item.getProperty("ssh_session_timeout", "300"));
			ssh_async.setSelected(server_item.getProperty("ssh_async","false").equals("true"));
			ssh_require_password.setSelected(server_item.getProperty("ssh_require_password","false").equals("true"));
			ssh_require_publickey.setSelected(server_item.getProperty("ssh_require_publickey","false").equals("true"));

			
			
		} else if (server_item.getProperty("serverType","").toUpperCase().equals("SERVERBEAT")) {
			rdoSERVERBEAT.setSelected(true);
		}
		txtHTTP_ReverseProxy.setText(server_item.getProperty("httpReverseProxy",""));
		txtHTTP_TrustHeaderVariables.setText(server_item.getProperty("httpTrustHeaderVariables",""));
		customKeystore_field.setText(server_item.getProperty("customKeystore",""));
		commandDelayInterval_field.setText(server_item.getProperty("commandDelayInterval","0"));
		// Both stored keystore passwords are passed through common_code.decode_pass before being
		// placed in the password fields; a missing key is passed as "".
		customKeystoreCertPass_field.setText(common_code.decode_pass(server_item.getProperty("customKeystoreCertPass","")));
		customKeystorePass_field.setText(common_code.decode_pass(server_item.getProperty("customKeystorePass","")));

		needClientAuth_checkbox.setSelected(server_item.getProperty("needClientAuth","FALSE").toUpperCase().equals("TRUE"));
		vipText.setText(server_item.getProperty("vip",""));
		vip2Text.setText(server_item.getProperty("vip2",""));
		// The index and adapter fields show "1", "2" and "en0" when the item has no value, but
		// these defaults are not written back.
		index1Text.setText(server_item.getProperty("index1","1"));
		index2Text.setText(server_item.getProperty("index2","2"));
		adapterText.setText(server_item.getProperty("adapter","en0"));
		
		server_ip_field.setText(server_item.getProperty("server_ip","auto"));
		pasv_ports_field.setText(server_item.getProperty("pasv_ports","1025-65535"));
		server_item_name_field.setText(server_item.getProperty("server_item_name",""));
		ftp_welcome_message.setText(server_item.getProperty("ftp_welcome_message",""));
		ftp_aware_router_checkbox.setSelected(server_item.getProperty("ftp_aware_router","false").equals("true"));
		https_redirect_checkbox.setSelected(server_item.getProperty("https_redirect","FALSE").toUpperCase().equals("TRUE"));
		allow_webdav_checkbox.setSelected(server_item.getProperty("allow_webdav","TRUE").toUpperCase().equals("TRUE"));
		// new_http defaults to checked and compares ignoring case. Note that the FTP-router flag
		// above needs exact lowercase "true".
		new_http.setSelected(server_item.getProperty("new_http","true").equalsIgnoreCase("true"));
		require_encryption_checkbox.setSelected(server_item.getProperty("require_encryption","FALSE").toUpperCase().equals("TRUE"));
		explicit_ssl_checkbox.setSelected(server_item.getProperty("explicit_ssl","FALSE").toUpperCase().equals("TRUE"));
		explicit_tls_checkbox.setSelected(server_item.getProperty("explicit_tls","FALSE").toUpperCase().equals("TRUE"));
		require_secure.setSelected(server_item.getProperty("require_secure","false").equalsIgnoreCase("true"));

		// An empty linkedServer is removed, so the button below falls back to "(This Server)"
		// instead of showing blank text.
		if (server_item.getProperty("linkedServer","").equals("")) {
			server_item.remove("linkedServer");
		}
		btnLinkServer.setText(server_item.getProperty("linkedServer","(This Server)"));
		server_item_ip_field.setText(server_item.getProperty("ip", "lookup"));
		server_item_port_field.setText(server_item.getProperty("port", "21"));
        // Every protocol-specific control is disabled first and then re-enabled per type below;
        // dropping this reset would leave controls from the previously selected item enabled.
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
		require_encryption_checkbox.setEnabled(false);
		explicit_ssl_checkbox.setEnabled(false);
		explicit_tls_checkbox.setEnabled(false);
		require_secure.setEnabled(false);
		ssh_j2ssh.setVisible(false);

		if (rdoHTTP.isSelected() || rdoHTTPS.isSelected()) {
	        txtHTTP_ReverseProxy.setEnabled(true);
	        txtHTTP_TrustHeaderVariables.setEnabled(true);
	        https_redirect_checkbox.setEnabled(true);
	        allow_webdav_checkbox.setEnabled(true);
		}
		// server_ip_field ends up enabled only when the FTP-aware-router box is unchecked. For
		// example, with ftp_aware_router "true", it is enabled and then disabled again on the next
		// line.
		if (rdoFTP.isSelected()) {
			require_encryption_checkbox.setEnabled(true);
			explicit_ssl_checkbox.setEnabled(true);
			explicit_tls_checkbox.setEnabled(true);
			require_secure.setEnabled(true);
	        ftp_aware_router_checkbox.setEnabled(true);
	        pasv_ports_field.setEnabled(true);
	        server_ip_field.setEnabled(true);
	        server_ip_field.setEnabled(!ftp_aware_router_checkbox.isSelected());
		}
		if (rdoSFTP.isSelected()) {
            ssh_j2ssh.setVisible(true);
		}
		// For FTPS, require_secure is checked but stays disabled from the reset above, so the user
		// sees it on but cannot change it.
		if (rdoFTPS.isSelected()) {
			require_encryption_checkbox.setEnabled(true);
			explicit_ssl_checkbox.setEnabled(true);
			explicit_tls_checkbox.setEnabled(true);
			require_secure.setSelected(true);
	        ftp_aware_router_checkbox.setEnabled(true);
	        pasv_ports_field.setEnabled(true);
	        server_ip_field.setEnabled(true);
	        server_ip_field.setEnabled(!ftp_aware_router_checkbox.isSelected());
		}
		// ServerBeat items have no other protocol controls; only their extra panel (vip, vip2,
		// index, adapter fields) is revealed.
		if (rdoSERVERBEAT.isSelected()) {
			serverBeatPanel.setVisible(true);
		}
	}

	/**
	 * Switching to SFTP disables every FTP and HTTP control and also unchecks the three encryption
	 * boxes, so FTP settings are not carried into the item when it is applied.
	 */
	void rdoSFTP_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Same clearing as the SFTP handler, but it leaves the ServerBeat panel visible before
	 * applying.
	 */
	void rdoSERVERBEAT_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(true);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Forces require_secure on and clears the other encryption options. It then shows an error
	 * dialog; the dialog is modal, so the apply call runs only after the user dismisses it.
	 */
	void rdoSSL_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        require_secure.setSelected(true);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
		JOptionPane.showMessageDialog(this,LOC.G("$NOT_USE_IMPLICIT_SSL_TEXT"),"Servers",JOptionPane.ERROR_MESSAGE);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * HTTPS enables only the reverse-proxy and trust-header fields; unlike the HTTP handler, it
	 * leaves the redirect and WebDAV boxes disabled.
	 */
	void rdoHTTPS_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(true);
        txtHTTP_TrustHeaderVariables.setEnabled(true);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * HTTP is the only handler that enables the HTTPS-redirect and WebDAV boxes along with the
	 * proxy fields.
	 */
	void rdoHTTP_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(true);
        allow_webdav_checkbox.setEnabled(true);
        require_encryption_checkbox.setEnabled(false);
        explicit_ssl_checkbox.setEnabled(false);
        explicit_tls_checkbox.setEnabled(false);
        require_secure.setEnabled(false);
        txtHTTP_ReverseProxy.setEnabled(true);
        txtHTTP_TrustHeaderVariables.setEnabled(true);
        require_encryption_checkbox.setSelected(false);
        explicit_ssl_checkbox.setSelected(false);
        explicit_tls_checkbox.setSelected(false);
        ftp_aware_router_checkbox.setEnabled(false);
        pasv_ports_field.setEnabled(false);
        server_ip_field.setEnabled(false);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Unlike the other handlers, FTP keeps the current encryption checkbox values. It also enables
	 * server_ip_field regardless of the FTP-aware-router box, whereas loading an item ties the two
	 * together.
	 */
	void rdoFTP_actionPerformed(ActionEvent e) {
        https_redirect_checkbox.setEnabled(false);
        allow_webdav_checkbox.setEnabled(false);
        require_encryption_checkbox.setEnabled(true);
        explicit_ssl_checkbox.setEnabled(true);
        explicit_tls_checkbox.setEnabled(true);
        require_secure.setEnabled(true);
        txtHTTP_ReverseProxy.setEnabled(false);
        txtHTTP_TrustHeaderVariables.setEnabled(false);
        ftp_aware_router_checkbox.setEnabled(true);
        pasv_ports_field.setEnabled(true);
        server_ip_field.setEnabled(true);
        serverBeatPanel.setVisible(false);
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Generic change listener: any edit goes straight to the apply call with no event.
	 */
	void server_changes_made_actionPerformed(ActionEvent e) {
		server_item_apply_button_actionPerformed(null);
	}

	/**
	 * Server group choices used by btnLinkServer_ActionPerformed when Common.V() returns 5 or
	 * more; it starts null, and that branch reads its size without a check.
	 */
	Vector sgs = null;
	void btnLinkServer_ActionPerformed(ActionEvent e) {
		if (Common.V() >= 5) {
			// One extra slot at the end holds the LOC.G("@AutoDomain") entry. For two groups, the
			// array has length 3, with the groups at 0 and 1. The preselected value is
			// possibleValues[0], which is the @AutoDomain entry only when sgs is empty.
			Object[] possibleValues = new Object[sgs.size()+1];
			possibleValues[possibleValues.length-1] = LOC.G("@AutoDomain");
			for (int x = 0;x < sgs.size();x++) {
				possibleValues[x] = sgs.elementAt(x);
			}
			Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Use which server group?"), LOC.G("Pick A Server Group"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			// Cancelling the dialog returns null, so the button text is kept, but the apply call
			// still runs.
			if (selectedValue != null) {
				btnLinkServer.setText(selectedValue.toString());
			}
			server_item_apply_button_actionPerformed(null);
			return;
		}
		// Otherwise, the candidates are the other server items that have no linkedServer key, so
		// the list never offers a server that is itself linked.
		Vector the_list = new Vector();
		Properties orig_item = (Properties) pref_server_items.elementAt(server_list.getSelectedIndex());
		for (int x = 0; x < pref_server_items.size(); x++) {
			Properties server_item = (Properties) pref_server_items.elementAt(x);
			// Reference comparison skips the selected map itself, even if another item has
			// identical contents.
			if (server_item == orig_item)
				continue;
			if (server_item.getProperty("linkedServer") == null) {
				the_list.addElement(
						server_item.getProperty("serverType","FTP")
						+ "://" + server_item.getProperty("ip")
						+ ":" + server_item.getProperty("port") + "/");
			}
		}
		// Index 0 is reserved for the LOC.G("(This Server)") choice, so real servers start at
		// index 1, and the dialog preselects the local choice.
		Object[] possibleValues = new Object[the_list.size() + 1];
		possibleValues[0] = LOC.G("(This Server)");
		for (int x = 0; x < the_list.size(); x++) {
			String server_item = the_list.elementAt(x).toString();
			possibleValues[x + 1] = server_item;
		}
		Object selectedValue = JOptionPane.showInputDialog(this,
				LOC.G("Link to which servers users & groups: (ex. link HTTP server to FTP users.)"), LOC.G("Pick A Server"),
				JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
		if (selectedValue != null) {
			String val = selectedValue.toString();
			if (!val.equals(LOC.G("(This Server)"))) {
				val = val.substring(val.indexOf("://")+3);
				val = val.substring(0, val.length()-1);
				val = val.replace(':', '_');
			}
			btnLinkServer.setText(val);
		}
		// As in the group branch, this runs even when the user cancels, applying whatever text the
		// button already shows.
		server_item_apply_button_actionPerformed(null);
	}
}
