/*
 * Forwards every key release to TunnelConfig's tunnelLocalServerPort_keyReleased with the event,
 * matching TunnelConfigClosure20's target method.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure21 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure21(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tunnelLocalServerPort_keyReleased(e);
    }
}
