package branevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JList;

import org.junit.Test;

public class UserQuickPickTest
{
	@Test
	public void picksAndReturnsUsersAndGroupsOfAnUnlinkedServer() throws Throwable
	{
		System.setProperty("branevik.users", Files.createTempDirectory("users").toFile().getCanonicalPath() + "/");
		ServerStatus.server_settings = new Properties();
		Properties item = new Properties();
		item.put("ip", "127.0.0.1");
		item.put("port", "2121");
		item.put("linkedServer", "");
		ServerStatus.server_settings.put("server_list", new Vector(Arrays.asList(item)));
		Common c = new Common();
		c.write_user("127.0.0.1_2121", "ann", new Properties());
		c.write_user("127.0.0.1_2121", "bob", new Properties());
		Properties groups = new Properties();
		groups.put("team", new Vector());
		UserManager5.writeGroups("XML", "127.0.0.1_2121", groups);

		final UserQuickPick uqp = new UserQuickPick(null, "Pick Users", false);
		Dialogs.edt(() -> uqp.loadUsers(ServerStatus.server_settings, new Vector(Arrays.asList("ANN"))));
		assertEquals("[ANN]", uqp.getUsers().toString());
		Dialogs.edt(() -> {
			JList left = (JList)((javax.swing.JScrollPane)((java.awt.Container)uqp.getContentPane().getComponent(0)).getComponent(0)).getViewport().getView();
			assertEquals(Arrays.asList("...TEAM", "BOB", "DEFAULT"), Arrays.asList(left.getModel().getElementAt(0), left.getModel().getElementAt(1), left.getModel().getElementAt(2)));
			left.setSelectedIndices(new int[]{0, 1});
			uqp.addButton_actionPerformed(null);
			uqp.okButton_actionPerformed(null);
		});
		assertEquals("[...TEAM, ANN, BOB]", uqp.getUsers().toString());
		assertTrue(uqp.success());
	}
}
