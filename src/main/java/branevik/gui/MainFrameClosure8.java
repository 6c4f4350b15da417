package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus gained on the recent user list to MainFrame.
 */
class MainFrameClosure8 extends FocusAdapter {
	MainFrame mainFrame;
	MainFrameClosure8(MainFrame adaptee) {
		mainFrame = adaptee;
	}
	public void focusGained(FocusEvent e) {
		mainFrame.recent_user_list_focusGained(e);
	}
}
