package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus gained on the recent user list to MainFrame.
 */
class MainFrameRecentUserListFocusAdapter extends FocusAdapter {
	MainFrame mainFrame;
	MainFrameRecentUserListFocusAdapter(MainFrame adaptee) {
		mainFrame = adaptee;
	}
	public void focusGained(FocusEvent e) {
		mainFrame.recent_user_list_focusGained(e);
	}
}
