/*
 * Key listener passing every key-release event, unchanged, to event_dir_data_keyReleased on the
 * stored EventAction.
 */
package branevik.gui.user.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EventActionClosure3 extends KeyAdapter {
	EventAction eventAction;

	EventActionClosure3(EventAction adaptee) {
		this.eventAction = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		eventAction.event_dir_data_keyReleased(e);
	}
}
