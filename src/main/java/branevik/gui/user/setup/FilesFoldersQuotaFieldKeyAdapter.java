package branevik.gui.user.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Applies the quota field to the selected items on every key release.
 */
class FilesFoldersQuotaFieldKeyAdapter extends KeyAdapter {
	FilesFolders filesFolders;
	FilesFoldersQuotaFieldKeyAdapter(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		try {
			filesFolders.make_changes_to_selection(false);
		} catch (Exception ex) {
		}
	}
}
