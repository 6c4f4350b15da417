/*
 * Focus listener that passes each focus-gained event to filterGroups_focusGained on the
 * UserManager5 given at construction.
 */
package branevik.gui.user;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class UserManager5Closure30 extends FocusAdapter
{
  final UserManager5 userManager;

  UserManager5Closure30(UserManager5 userManager)
  {
    this.userManager = userManager;
  }

  public void focusGained(FocusEvent e)
  {
    userManager.filterGroups_focusGained(e);
  }
}
