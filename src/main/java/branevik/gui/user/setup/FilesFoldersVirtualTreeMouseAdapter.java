package branevik.gui.user.setup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends releases on the virtual listing to FilesFolders.virtual_treeMouseReleased, which opens
 * an item on a double-click.
 */
class FilesFoldersVirtualTreeMouseAdapter extends MouseAdapter {
	FilesFolders filesFolders;
	FilesFoldersVirtualTreeMouseAdapter(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void mouseReleased(MouseEvent e) {
		filesFolders.virtual_treeMouseReleased(e);
	}
}
