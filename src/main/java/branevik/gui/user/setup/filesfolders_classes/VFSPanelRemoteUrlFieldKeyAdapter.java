/*
 * Forwards every key release in the remote URL field to VFSPanel's remote_url_field_keyReleased
 * handler.
 */
package branevik.gui.user.setup.filesfolders_classes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VFSPanelRemoteUrlFieldKeyAdapter extends KeyAdapter {
	
	final VFSPanel vfsPanel;
	VFSPanelRemoteUrlFieldKeyAdapter(VFSPanel panel) {
		vfsPanel = panel;
	}
	public void keyReleased(KeyEvent e) {
		vfsPanel.remote_url_field_keyReleased(e);
	}
}
