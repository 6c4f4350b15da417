package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus changes of the quick filter field to MainFrame.
 */
class MainFrameQuickFilterFieldFocusAdapter extends FocusAdapter {
	MainFrame mainFrame;
	MainFrameQuickFilterFieldFocusAdapter(MainFrame adaptee) {
		mainFrame = adaptee;
	}
	public void focusGained(FocusEvent e) {
		mainFrame.quick_filter_field_focusGained(e);
	}
	public void focusLost(FocusEvent e) {
		mainFrame.quick_filter_field_focusLost(e);
	}
}
