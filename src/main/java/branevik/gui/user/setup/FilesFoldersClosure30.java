package branevik.gui.user.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key releases in the local tree to FilesFolders.local_treeKeyReleased.
 */
class FilesFoldersClosure30 extends KeyAdapter {
	FilesFolders filesFolders;
	FilesFoldersClosure30(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		filesFolders.local_treeKeyReleased(e);
	}
}
