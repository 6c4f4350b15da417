package branevik.gui.user.setup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends presses on the local tree to FilesFolders.local_treeMousePressed.
 */
class FilesFoldersLocalTreeMouseAdapter extends MouseAdapter {
	FilesFolders filesFolders;
	FilesFoldersLocalTreeMouseAdapter(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		filesFolders.local_treeMousePressed(e);
	}
}
