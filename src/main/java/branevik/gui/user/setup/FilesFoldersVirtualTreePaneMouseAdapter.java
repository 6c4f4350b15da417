package branevik.gui.user.setup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Sends presses on the virtual listing's scroll pane, such as below the last row, to
 * FilesFolders.virtual_treeMousePressed in the table's coordinates, so the popup opens there too.
 */
class FilesFoldersVirtualTreePaneMouseAdapter extends MouseAdapter {
	FilesFolders filesFolders;
	FilesFoldersVirtualTreePaneMouseAdapter(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		filesFolders.virtual_treeMousePressed(SwingUtilities.convertMouseEvent(e.getComponent(), e, filesFolders.virtual_tree));
	}
}
