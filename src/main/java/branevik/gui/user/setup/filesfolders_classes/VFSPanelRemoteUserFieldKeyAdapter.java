/*
 * Forwards every key release in the remote user field to VFSPanel's remote_user_field_keyReleased
 * handler.
 */
package branevik.gui.user.setup.filesfolders_classes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VFSPanelRemoteUserFieldKeyAdapter extends KeyAdapter {
	
	final VFSPanel vfsPanel;
	VFSPanelRemoteUserFieldKeyAdapter(VFSPanel panel) {
		vfsPanel = panel;
	}
	public void keyReleased(KeyEvent e) {
		vfsPanel.remote_user_field_keyReleased(e);
	}
}
