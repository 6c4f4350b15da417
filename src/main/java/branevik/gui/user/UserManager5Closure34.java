/*
 * Window listener that passes window-closing events to thisWindowClosing on the UserManager5 given
 * at construction.
 */
package branevik.gui.user;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UserManager5Closure34 extends WindowAdapter
{
  final UserManager5 userManager;

  UserManager5Closure34(UserManager5 userManager)
  {
    this.userManager = userManager;
  }

  public void windowClosing(WindowEvent e)
  {
    userManager.thisWindowClosing(e);
  }
}
