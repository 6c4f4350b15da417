/*
 * Calls TunnelConfig.save_tunnel, passing the FocusEvent, whenever the component it is attached to
 * loses focus.
 */
package branevik.gui.prefs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TunnelConfigClosure14 extends FocusAdapter {
    TunnelConfig adaptee;

    TunnelConfigClosure14(TunnelConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e) {
        adaptee.save_tunnel(e);
    }
}
