/*
 * Forwards every key release in the remote password field to VFSPanel's
 * remote_pass_field_keyReleased handler.
 */
package branevik.gui.user.setup.filesfolders_classes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VFSPanelRemotePassFieldKeyAdapter extends KeyAdapter {
	
	final VFSPanel vfsPanel;
	VFSPanelRemotePassFieldKeyAdapter(VFSPanel panel) {
		vfsPanel = panel;
	}
	public void keyReleased(KeyEvent e) {
		vfsPanel.remote_pass_field_keyReleased(e);
	}
}
