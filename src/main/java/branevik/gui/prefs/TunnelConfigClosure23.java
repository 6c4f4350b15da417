/*
 * Calls TunnelConfig.save_tunnel on each key release, passing null rather than the KeyEvent it
 * receives.
 */
package branevik.gui.prefs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TunnelConfigClosure23 extends KeyAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure23(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.save_tunnel(null);
    }
}
