package branevik.gui.user.setup;

import java.awt.event.MouseAdapter;

/**
 * Second listener of the virtual listing. Presses already reach FilesFolders through the
 * table's own processMouseEvent, and the table selects the pressed row itself.
 */
class FilesFoldersClosure33 extends MouseAdapter {
	FilesFolders filesFolders;
	FilesFoldersClosure33(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
}
