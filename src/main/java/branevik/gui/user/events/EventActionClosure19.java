/*
 * Key listener that, on every key release, calls save on the stored EventAction, passing null as
 * its Properties.
 */
package branevik.gui.user.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Properties;

class EventActionClosure19 extends KeyAdapter {
	EventAction eventAction;

	EventActionClosure19(EventAction adaptee) {
		this.eventAction = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		eventAction.save((Properties) null);
	}
}
