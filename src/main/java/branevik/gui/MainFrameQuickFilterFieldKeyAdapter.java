package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key releases in the quick filter field to MainFrame.
 */
class MainFrameQuickFilterFieldKeyAdapter extends KeyAdapter {
	MainFrame mainFrame;
	MainFrameQuickFilterFieldKeyAdapter(MainFrame adaptee) {
		mainFrame = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		mainFrame.quick_filter_field_keyReleased(e);
	}
}
