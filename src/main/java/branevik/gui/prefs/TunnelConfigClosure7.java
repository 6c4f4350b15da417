/*
 * Forwards every key release on the component it watches to TunnelConfig's tunnelName_keyReleased,
 * passing the KeyEvent through.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure7 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure7(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tunnelName_keyReleased(e);
    }
}
