/*
 * Passes mouse clicks on the dialog's user list to UserQuickPick.userList_mouseClicked, which
 * moves entries on double-click.
 */
package branevik.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UserQuickPickMouseListener extends MouseAdapter
{
	UserQuickPick userQuickPick;

	UserQuickPickMouseListener(UserQuickPick u)
	{
		userQuickPick = u;
	}

	/**
	 * Every click is forwarded, and the dialog itself checks the click count.
	 */
	public void mouseClicked(MouseEvent e)
	{
		userQuickPick.userList_mouseClicked(e);
	}
}
