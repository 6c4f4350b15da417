package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus gained on the server list to MainFrame.
 */
class MainFrameServerListFocusAdapter extends FocusAdapter {
	MainFrame mainFrame;
	MainFrameServerListFocusAdapter(MainFrame adaptee) {
		mainFrame = adaptee;
	}
	public void focusGained(FocusEvent e) {
		mainFrame.server_list_focusGained(e);
	}
}
