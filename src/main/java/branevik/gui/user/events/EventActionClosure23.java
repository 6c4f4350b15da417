/*
 * Key listener passing every key-release event, unchanged, to email_body_data_keyReleased on the
 * EventAction given at construction.
 */
package branevik.gui.user.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EventActionClosure23 extends KeyAdapter {
	EventAction eventAction;

	EventActionClosure23(EventAction adaptee) {
		this.eventAction = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		eventAction.email_body_data_keyReleased(e);
	}
}
