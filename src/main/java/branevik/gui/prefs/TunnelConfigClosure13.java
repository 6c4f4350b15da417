/*
 * Forwards every key release on the component it watches to TunnelConfig's
 * tunnelDestinationPort_keyReleased, passing the event.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure13 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure13(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tunnelDestinationPort_keyReleased(e);
    }
}
