/*
 * Routes the window-closing event of the frame it is attached to into
 * TempAccounts.thisWindowClosing on the stored window.
 */
package branevik.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TempAccountsClosure15 extends WindowAdapter
{
    TempAccounts tempAccounts;

    TempAccountsClosure15(TempAccounts t)
    {
        tempAccounts = t;
    }

    /**
     * Only the closing event is overridden, and every other window event falls back to
     * WindowAdapter's empty methods.
     */
    public void windowClosing(WindowEvent e)
    {
        tempAccounts.thisWindowClosing(e);
    }
}
