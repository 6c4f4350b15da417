/*
 * Forwards key releases from the component it listens to into TempAccounts.ta_path_keyReleased on
 * the window given at construction.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TempAccountsClosure10 extends KeyAdapter
{
    TempAccounts tempAccounts;

    TempAccountsClosure10(TempAccounts t)
    {
        tempAccounts = t;
    }

    /**
     * Hands the event to the stored window unchanged, so any handling of the path field happens in
     * TempAccounts.
     */
    public void keyReleased(KeyEvent e)
    {
        tempAccounts.ta_path_keyReleased(e);
    }
}
