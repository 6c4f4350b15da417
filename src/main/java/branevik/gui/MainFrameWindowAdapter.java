package branevik.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the window close request to MainFrame.thisWindowClosing.
 */
class MainFrameWindowAdapter extends WindowAdapter {
	MainFrame mainFrame;
	MainFrameWindowAdapter(MainFrame adaptee) {
		mainFrame = adaptee;
	}
	public void windowClosing(WindowEvent e) {
		mainFrame.thisWindowClosing(e);
	}
}
