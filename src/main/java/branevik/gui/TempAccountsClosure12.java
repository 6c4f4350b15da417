/*
 * Forwards key releases from the component it listens to into TempAccounts.ta_expires_keyReleased
 * on the window given at construction.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TempAccountsClosure12 extends KeyAdapter
{
    TempAccounts tempAccounts;

    TempAccountsClosure12(TempAccounts t)
    {
        tempAccounts = t;
    }

    /**
     * Passes the unchanged event on, leaving handling of the expiry field to TempAccounts.
     */
    public void keyReleased(KeyEvent e)
    {
        tempAccounts.ta_expires_keyReleased(e);
    }
}
