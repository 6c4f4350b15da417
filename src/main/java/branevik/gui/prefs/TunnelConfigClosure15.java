/*
 * Forwards every key release on the component it watches to TunnelConfig's
 * tunnelConnectButton_keyReleased, passing the event.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure15 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure15(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.tunnelConnectButton_keyReleased(e);
    }
}
