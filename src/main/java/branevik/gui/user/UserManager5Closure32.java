/*
 * Mouse listener that passes each mouse-released event to inheritanceLabel_mouseReleased on the
 * UserManager5 given at construction.
 */
package branevik.gui.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UserManager5Closure32 extends MouseAdapter
{
  final UserManager5 userManager;

  UserManager5Closure32(UserManager5 userManager)
  {
    this.userManager = userManager;
  }

  public void mouseReleased(MouseEvent e)
  {
    userManager.inheritanceLabel_mouseReleased(e);
  }
}
