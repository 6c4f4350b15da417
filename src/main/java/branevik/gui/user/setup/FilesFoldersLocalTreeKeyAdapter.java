package branevik.gui.user.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key releases in the local tree to FilesFolders.local_treeKeyReleased.
 */
class FilesFoldersLocalTreeKeyAdapter extends KeyAdapter {
	FilesFolders filesFolders;
	FilesFoldersLocalTreeKeyAdapter(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		filesFolders.local_treeKeyReleased(e);
	}
}
