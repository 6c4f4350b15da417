/*
 * Focus listener that passes each focus-gained event to filterUsers_focusGained on the
 * UserManager5 given at construction.
 */
package branevik.gui.user;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class UserManager5Closure27 extends FocusAdapter
{
  final UserManager5 userManager;

  UserManager5Closure27(UserManager5 userManager)
  {
    this.userManager = userManager;
  }

  public void focusGained(FocusEvent e)
  {
    userManager.filterUsers_focusGained(e);
  }
}
