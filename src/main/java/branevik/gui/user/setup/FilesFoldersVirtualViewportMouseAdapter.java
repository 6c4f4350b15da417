package branevik.gui.user.setup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Sends presses on the virtual listing's viewport, such as below the last row, to
 * FilesFolders.virtual_treeMousePressed in the table's coordinates, so the popup opens there too.
 */
class FilesFoldersVirtualViewportMouseAdapter extends MouseAdapter {
	FilesFolders filesFolders;
	FilesFoldersVirtualViewportMouseAdapter(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		filesFolders.virtual_treeMousePressed(SwingUtilities.convertMouseEvent(e.getComponent(), e, filesFolders.virtual_tree));
	}
}
