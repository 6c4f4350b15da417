/*
 * Maintains a user's list of linked VFS entries, each the name of another user chosen from the
 * group listing. load fills the list from the chain's linked_vfs value, and save writes the list
 * back as a Vector of strings. Add and Remove change only this panel's list until save. The
 * exception is a click whose modifiers match the tested values: once confirmed, it also rewrites
 * every listed user except default through UserManager5 and then resyncs users.
 */
package branevik.gui.user.setup;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class VFSLinking extends GuiObj implements GuiInterface {
	private JScrollPane linked_vfs_pane = new JScrollPane();
	private JButton add_linked_vfs_button = new JButton();
	private JLabel jLabel24 = new JLabel();
	private JList linked_vfs = new JList();
	private JButton remove_linked_vfs_button = new JButton();

	public VFSLinking() {

		try {
			jbInit();
		} catch (Exception e) {
			branevik.handlers.Common.debug(1, e);
		}
		setVisible(true);
	}

	void jbInit() throws Exception {
		linked_vfs_pane.setVisible(true);
		linked_vfs_pane.setBounds(new Rectangle(9, 47, 312, 50));
		setPreferredSize(new Dimension(331, 107));
		setBounds(new Rectangle(10, 10, 400, 35));
		setLayout(null);
		add_linked_vfs_button.setToolTipText(LOC.G("Add a VFS."));
		add_linked_vfs_button.setVisible(true);
		add_linked_vfs_button.setBounds(new Rectangle(219, 27, 103, 20));
		add_linked_vfs_button.setText(LOC.G("Add"));
		add_linked_vfs_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add_linked_vfs_buttonActionPerformed(e);
			}
		});
		jLabel24.setVisible(true);
		jLabel24.setText(LOC.G("VFS Linking"));
		jLabel24.setBounds(new Rectangle(9, 6, 314, 20));
		jLabel24.setForeground(Color.black);
		jLabel24.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel24.setHorizontalAlignment(SwingConstants.CENTER);
		linked_vfs.setToolTipText(LOC.G("List of VFS's that are linked to thsi user when they login."));
		linked_vfs.setVisible(true);
		remove_linked_vfs_button.setToolTipText(LOC.G("Remove a VFS."));
		remove_linked_vfs_button.setVisible(true);
		remove_linked_vfs_button.setBounds(new Rectangle(9, 27, 103, 20));
		remove_linked_vfs_button.setText(LOC.G("Remove"));
		remove_linked_vfs_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove_linked_vfs_buttonActionPerformed(e);
			}
		});
		add(add_linked_vfs_button, null);
		add(linked_vfs_pane, null);
		add(remove_linked_vfs_button, null);
		add(jLabel24, null);
		linked_vfs_pane.getViewport().add(linked_vfs);
		// The handlers below cast the model to DefaultListModel, so this model has to stay in
		// place.
		linked_vfs.setModel(new DefaultListModel());
	}

	/**
	 * allUsers becomes true only after YES on the confirm dialog; cancelling the user choice
	 * returns null and changes nothing.
	 */
	public void add_linked_vfs_buttonActionPerformed(ActionEvent e) {
		boolean allUsers = false;
		// a ctrl or alt click offers to apply the change to every user in the list
		if (e.getModifiers() == 18 || e.getModifiers() == 24) {
			int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to add this linked VFS to\rall users in the list?"), LOC.G("Add Linked VFS?"), JOptionPane.YES_NO_OPTION);

			if (input_value == JOptionPane.YES_OPTION)
				allUsers = true;
		}
		// The listing must hold at least one entry, as its first entry is the preselected choice.
		Object[] possibleValues = branevik.gui.user.UserManager5.current_user_group_listing.toArray();
		Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose a user to link to their VFS."), LOC.G("Link to User's VFS"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

		if (selectedValue != null) {
			((DefaultListModel) linked_vfs.getModel()).addElement(selectedValue);
			if (allUsers) {
				Vector failed_users = new Vector();
				branevik.gui.user.UserManager5 um = branevik.gui.user.UserManager5.thisObj;
				// Each listed user except default, in any letter case, is read from
				// lastServerGroup. The name is appended only if absent, and the user is written
				// back. A failed write is logged and recorded while the loop carries on.
				for (int x = 0; x < ((DefaultListModel) um.userList.getModel()).size(); x++) {
					String username = ((DefaultListModel) um.userList.getModel()).elementAt(x).toString();
					if (!username.equalsIgnoreCase("default")) {
						Properties tempUser = branevik.gui.user.UserManager5.getUser(username, branevik.gui.user.UserManager5.lastServerGroup, false, false);
						Vector linked_vfs_temp = (Vector) tempUser.get("linked_vfs");
						// A user with no linked_vfs yet starts from a new empty Vector.
						if (linked_vfs_temp == null)
							linked_vfs_temp = new Vector();
						if (linked_vfs_temp.indexOf(selectedValue) < 0)
							linked_vfs_temp.addElement(selectedValue);
						tempUser.put("linked_vfs", linked_vfs_temp);
						try {
							branevik.gui.user.UserManager5.common_code.write_user(branevik.gui.user.UserManager5.lastServerGroup, username, tempUser);
						} catch (Exception ee) {
							branevik.handlers.Common.debug(1, ee);
							failed_users.addElement(username);
						}
					}
				}
				// sync any updates back to the user.
				branevik.gui.user.UserManager5.thisObj.syncUsers(true);
				if (failed_users.size() > 0)
					JOptionPane.showMessageDialog(this, "Some users could not be updated: " + failed_users);
				else
					JOptionPane.showMessageDialog(this, "Users have been updated.\r\nThey now all have the VFS from " + selectedValue + " added to their account.");
			}
		}
	}

	/**
	 * Removes the selected entry from this panel. After a confirmed modified click, it also
	 * removes that entry from every listed user except default.
	 */
	public void remove_linked_vfs_buttonActionPerformed(ActionEvent e) {
		// With no selection the click does nothing.
		if (linked_vfs.getSelectedValue() != null) {
			boolean allUsers = false;
			// a ctrl or alt click offers to apply the change to every user in the list
			if (e.getModifiers() == 18 || e.getModifiers() == 24) {
				int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to remove this linked VFS from\rall users in the list?"), LOC.G("Remove Linked VFS?"), JOptionPane.YES_NO_OPTION);

				if (input_value == JOptionPane.YES_OPTION)
					allUsers = true;
			}
			if (allUsers) {
				Vector failed_users = new Vector();
				branevik.gui.user.UserManager5 um = branevik.gui.user.UserManager5.thisObj;
				for (int x = 0; x < ((DefaultListModel) um.userList.getModel()).size(); x++) {
					String username = ((DefaultListModel) um.userList.getModel()).elementAt(x).toString();
					if (!username.equalsIgnoreCase("default")) {
						Properties tempUser = branevik.gui.user.UserManager5.getUser(username, branevik.gui.user.UserManager5.lastServerGroup, false, false);
						Vector linked_vfs_temp = (Vector) tempUser.get("linked_vfs");
						if (linked_vfs_temp == null)
							linked_vfs_temp = new Vector();
						// removeElement drops only the first equal entry; users without it are
						// still written back unchanged.
						linked_vfs_temp.removeElement(linked_vfs.getSelectedValue());

						tempUser.put("linked_vfs", linked_vfs_temp);
						// An emptied list removes the key, so the rewritten user carries no empty
						// linked_vfs value.
						if (linked_vfs_temp.size() == 0) {
							tempUser.remove("linked_vfs");
						}
						try {
							branevik.gui.user.UserManager5.common_code.write_user(branevik.gui.user.UserManager5.lastServerGroup, username, tempUser);
						} catch (Exception ee) {
							branevik.handlers.Common.debug(1, ee);
							failed_users.addElement(username);
						}
					}
				}
				// sync any updates back to the user.
				branevik.gui.user.UserManager5.thisObj.syncUsers(true);
				if (failed_users.size() > 0)
					JOptionPane.showMessageDialog(this, "Some users could not be updated: " + failed_users);
				else
					JOptionPane.showMessageDialog(this, "Users have been updated.\r\nThey now all have the VFS from " + linked_vfs.getSelectedValue() + " removed from their account.");
			}
			((DefaultListModel) linked_vfs.getModel()).removeElementAt(linked_vfs.getSelectedIndex());
		}
	}

	public void load(Vector user_group) {
		((DefaultListModel) linked_vfs.getModel()).removeAllElements();
		// A null result becomes an empty list, so a user without linked_vfs loads an empty panel.
		Vector vfs_list = (Vector) branevik.handlers.Common.CLONE(branevik.handlers.Common.loadVal(user_group, "linked_vfs", this));
		if (vfs_list == null)
			vfs_list = new Vector();
		for (int x = 0; x < vfs_list.size(); x++) {
			((DefaultListModel) linked_vfs.getModel()).addElement(vfs_list.elementAt(x));
		}
	}

	public void save(Properties user) {
		Vector vfs_list = new Vector();
		for (int x = 0; x < ((DefaultListModel) linked_vfs.getModel()).size(); x++) {
			// Each entry is stored as its toString. The key is put even when the list is empty,
			// unlike the all-users removal, which drops it.
			vfs_list.addElement(((DefaultListModel) linked_vfs.getModel()).elementAt(x).toString());
		}
		user.put("linked_vfs", vfs_list);
	}

	public String getKeywords() {
		return "linking linked vfs";
	}

}
