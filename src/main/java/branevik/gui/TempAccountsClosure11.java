/*
 * Forwards key releases from the component it listens to into TempAccounts.ta_master_keyReleased
 * on the window given at construction.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TempAccountsClosure11 extends KeyAdapter
{
    TempAccounts tempAccounts;

    TempAccountsClosure11(TempAccounts t)
    {
        tempAccounts = t;
    }

    /**
     * The event is passed through unchanged, so the stored window must be set before any key is
     * released.
     */
    public void keyReleased(KeyEvent e)
    {
        tempAccounts.ta_master_keyReleased(e);
    }
}
