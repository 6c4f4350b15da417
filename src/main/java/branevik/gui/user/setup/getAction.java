package branevik.gui.user.setup;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Runs a command of the virtual listing's popup menu in FilesFolders on the selected items.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class getAction implements ActionListener {
	FilesFolders filesFolders;
	String action = "";

	getAction(FilesFolders filesFolders, String action) {
		this.filesFolders = filesFolders;
		this.action = action;
	}

	public void actionPerformed(ActionEvent e) {
		if (action.equals("PROPERTIES") || action.equals("RENAME"))
			filesFolders.rename_item_buttonActionPerformed(null);
		else if (action.equals("REMOVE"))
			filesFolders.do_virtual_remove();
		else if (action.equals("PASTE")) {
			filesFolders.addFilesFromClipboard(filesFolders.processFlavors(filesFolders.getToolkit().getSystemClipboard().getContents(filesFolders)));
			filesFolders.do_refresh_and_select();
		} else if (action.equals("MINIURL")) {
			Properties p = addMiniURL();
			JOptionPane.showInputDialog(filesFolders, LOC.G("Mini URL"), LOC.G("Generate MiniURL..."), JOptionPane.INFORMATION_MESSAGE, null, null, ServerStatus.server_settings.getProperty("miniURLHost", "") + p.getProperty("key"));
		}
	}

	/**
	 * Adds a Mini URL that logs in as the user being edited and leads to the selected item, and
	 * stores it with the server settings as the Preferences dialog does.
	 */
	Properties addMiniURL() {
		Properties server_settings = ServerStatus.server_settings;
		Vector miniURLs = (Vector) server_settings.get("miniURLs");
		if (miniURLs == null) {
			miniURLs = new Vector();
			server_settings.put("miniURLs", miniURLs);
		}
		Properties p = new Properties();
		p.put("key", Common.makeBoundary());
		p.put("redirect", filesFolders.virtual_tree.getSelectionPath());
		p.put("expire", "");
		p.put("user", filesFolders.user.getProperty("username"));
		p.put("pass", filesFolders.common_code.encode_pass(filesFolders.common_code.decode_pass(filesFolders.user.getProperty("password", "")), "DES"));
		miniURLs.addElement(p);
		Common.write_settings(server_settings);
		return p;
	}
}
