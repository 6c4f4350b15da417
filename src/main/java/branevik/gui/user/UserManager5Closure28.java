/*
 * Key listener that passes each key-released event to filterUsers_keyReleased on the UserManager5
 * given at construction.
 */
package branevik.gui.user;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UserManager5Closure28 extends KeyAdapter
{
  final UserManager5 userManager;

  UserManager5Closure28(UserManager5 userManager)
  {
    this.userManager = userManager;
  }

  public void keyReleased(KeyEvent e)
  {
    userManager.filterUsers_keyReleased(e);
  }
}
