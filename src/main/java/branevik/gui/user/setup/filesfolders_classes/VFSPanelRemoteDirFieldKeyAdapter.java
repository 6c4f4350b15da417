package branevik.gui.user.setup.filesfolders_classes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the remote directory field to the panel.
 */
class VFSPanelRemoteDirFieldKeyAdapter extends KeyAdapter {
	
	final VFSPanel vfsPanel;
	VFSPanelRemoteDirFieldKeyAdapter(VFSPanel panel) {
		vfsPanel = panel;
	}
	
	public void keyReleased(KeyEvent e) {
            vfsPanel.remote_dir_field_keyReleased(e);
        }
}
