/*
 * Forwards every key release to TunnelConfig's tunnelLocalServerPort_keyReleased, passing the
 * event, the same target TunnelConfigClosure21 uses.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure20 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure20(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tunnelLocalServerPort_keyReleased(e);
    }
}
