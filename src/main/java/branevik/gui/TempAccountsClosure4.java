/*
 * Forwards key releases from the component it listens to into TempAccounts.ta_length_keyReleased
 * on the window given at construction.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TempAccountsClosure4 extends KeyAdapter
{
    TempAccounts tempAccounts;

    TempAccountsClosure4(TempAccounts t)
    {
        tempAccounts = t;
    }

    /**
     * Passes the unchanged event on, leaving handling of the length field to TempAccounts.
     */
    public void keyReleased(KeyEvent e)
    {
        tempAccounts.ta_length_keyReleased(e);
    }
}
