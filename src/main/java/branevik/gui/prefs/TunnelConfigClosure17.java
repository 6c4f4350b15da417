/*
 * Forwards every key release on the component it watches to TunnelConfig's
 * tunnelDisconnectButton_keyReleased, passing the KeyEvent through unchanged.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure17 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure17(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tunnelDisconnectButton_keyReleased(e);
    }
}
