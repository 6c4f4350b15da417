/*
 * Forwards key releases from the component it listens to into TempAccounts.ta_password_keyReleased
 * on the window given at construction.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TempAccountsClosure5 extends KeyAdapter
{
    TempAccounts tempAccounts;

    TempAccountsClosure5(TempAccounts t)
    {
        tempAccounts = t;
    }

    /**
     * Passes the unchanged event on, leaving handling of the password field to TempAccounts.
     */
    public void keyReleased(KeyEvent e)
    {
        tempAccounts.ta_password_keyReleased(e);
    }
}
