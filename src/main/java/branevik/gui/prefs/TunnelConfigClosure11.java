/*
 * Forwards every key release on the component it watches to TunnelConfig's
 * tunnelDestinationHost_keyReleased, passing the event.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure11 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure11(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tunnelDestinationHost_keyReleased(e);
    }
}
