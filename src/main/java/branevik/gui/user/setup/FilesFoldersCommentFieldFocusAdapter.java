package branevik.gui.user.setup;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Applies the comment to the selected items when the comment field loses focus.
 */
class FilesFoldersCommentFieldFocusAdapter extends FocusAdapter {
	FilesFolders filesFolders;
	FilesFoldersCommentFieldFocusAdapter(FilesFolders adaptee) {
		filesFolders = adaptee;
	}
	public void focusLost(FocusEvent e) {
		try {
			filesFolders.make_changes_to_selection(false);
		} catch (Exception ex) {
		}
	}
}
