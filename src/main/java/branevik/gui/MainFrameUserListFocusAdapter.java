package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus gained on the user list to MainFrame.
 */
class MainFrameUserListFocusAdapter extends FocusAdapter {
	MainFrame mainFrame;
	MainFrameUserListFocusAdapter(MainFrame adaptee) {
		mainFrame = adaptee;
	}
	public void focusGained(FocusEvent e) {
		mainFrame.user_list_focusGained(e);
	}
}
