/*
 * Settings panel for POSIX defaults applied to uploads: owner, group, file permissions and folder
 * permissions. Each sits in a text field that load and save move to and from
 * default_owner_command, default_group_command, default_privs_command and
 * default_folder_privs_command. The Setup button fills these fields through a chain of input
 * dialogs, and save stores whatever the fields hold.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Posix extends GuiObj implements GuiInterface
{
	/**
	 * Labels the folder permissions field in the bottom row.
	 */
	private JLabel default_privs_command_label1 = new JLabel();
	private JLabel default_user_group_permissions_label = new JLabel();
	private JLabel default_privs_command_label = new JLabel();
	private JTextField default_privs_command_text = new JTextField();
	private JTextField default_folder_privs_command_text = new JTextField();
	private JTextField default_group_command_text = new JTextField();
	private JLabel default_group_command_label = new JLabel();
	private JButton setup_default_osx_user_stuff_button = new JButton();
	private JTextField default_owner_command_text = new JTextField();
	private JLabel default_owner_command_label = new JLabel();

	/** Construct the panel. */
	public Posix()
	{
		//building the GUI.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			Common.debug(1, e);
		}

		setVisible(true);
	}

	/** Build the GUI. */
	void jbInit() throws Exception
	{
		// Rows run top to bottom at y 31, 55, 78 and 99 for owner, group, file privs and folder
		// privs; each label starts at x 8 and its field at x 143, with the centered title above at
		// y 6.
		default_owner_command_label.setVisible(true);
		default_owner_command_label.setBounds(new Rectangle(8, 31, 147, 20));
		default_owner_command_label.setText(LOC.G("Default owner :"));
		default_owner_command_label.setForeground(Color.black);
		default_owner_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
		default_owner_command_label.setHorizontalAlignment(SwingConstants.LEFT);
		default_owner_command_text.setToolTipText(LOC.G("Default owner for uploaded files. (If ftp username is invalid.)"));
		default_owner_command_text.setVisible(true);
		default_owner_command_text.setBounds(new Rectangle(143, 31, 74, 20));
		setup_default_osx_user_stuff_button.setText(LOC.G("Setup..."));
		setup_default_osx_user_stuff_button.setBounds(new Rectangle(221, 56, 107, 20));
		// The anonymous listener forwards the press so the dialog chain runs on the event thread
		// when the button is clicked.
		setup_default_osx_user_stuff_button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setup_default_osx_user_stuff_button_actionPerformed(e);
			}
		});
		default_group_command_label.setHorizontalAlignment(SwingConstants.LEFT);
		default_group_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
		default_group_command_label.setForeground(Color.black);
		default_group_command_label.setText(LOC.G("Default group :"));
		default_group_command_label.setBounds(new Rectangle(8, 55, 147, 20));
		default_group_command_label.setVisible(true);
		default_group_command_text.setBounds(new Rectangle(143, 55, 74, 20));
		default_group_command_text.setVisible(true);
		default_group_command_text.setToolTipText(LOC.G("Default group for uploaded files."));
		default_folder_privs_command_text.setToolTipText("Default permissions for uploaded folders.");
		default_folder_privs_command_text.setVisible(true);
		default_folder_privs_command_text.setBounds(new Rectangle(143, 99, 74, 20));
		default_privs_command_text.setBounds(new Rectangle(143, 78, 74, 20));
		default_privs_command_text.setVisible(true);
		default_privs_command_text.setToolTipText(LOC.G("Default permissions for uploaded files."));
		default_privs_command_label.setHorizontalAlignment(SwingConstants.LEFT);
		default_privs_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
		default_privs_command_label.setForeground(Color.black);
		default_privs_command_label.setText(LOC.G("Default file privs :"));
		default_privs_command_label.setBounds(new Rectangle(8, 78, 147, 20));
		default_privs_command_label.setVisible(true);
		default_user_group_permissions_label.setVisible(true);
		default_user_group_permissions_label.setBounds(new Rectangle(6, 6, 325, 20));
		default_user_group_permissions_label.setText("POSIX OS X / Linux / Unix");
		default_user_group_permissions_label.setForeground(Color.black);
		default_user_group_permissions_label.setHorizontalTextPosition(SwingConstants.RIGHT);
		default_user_group_permissions_label.setHorizontalAlignment(SwingConstants.CENTER);
		default_privs_command_label1.setVisible(true);
		default_privs_command_label1.setBounds(new Rectangle(8, 99, 147, 20));
		default_privs_command_label1.setText(LOC.G("Default folder privs :"));
		default_privs_command_label1.setForeground(Color.black);
		default_privs_command_label1.setHorizontalTextPosition(SwingConstants.RIGHT);
		default_privs_command_label1.setHorizontalAlignment(SwingConstants.LEFT);

		this.setPreferredSize(new Dimension(339, 128));

		// With null layout the bounds above are final; the preferred size of 339 by 128 is what an
		// enclosing layout sees.
		this.setLayout(null);
		this.add(default_owner_command_label, null);
		this.add(default_privs_command_label, null);
		this.add(default_group_command_label, null);
		this.add(default_user_group_permissions_label, null);
		this.add(default_privs_command_label1, null);
		this.add(default_owner_command_text, null);
		this.add(default_folder_privs_command_text, null);
		this.add(default_privs_command_text, null);
		this.add(default_group_command_text, null);
		this.add(setup_default_osx_user_stuff_button, null);
	}

	/**
	 * Handler for the Setup button, chaining up to three modal input dialogs.
	 */
	void setup_default_osx_user_stuff_button_actionPerformed(ActionEvent e)
	{
		// Each prompt is pre-filled: www for the owner, staff for the group, 777 for permissions.
		// Cancelling any prompt returns null and stops the chain, but fields set by earlier
		// prompts keep their new values; for example, accepting www and then cancelling the group
		// prompt changes only the owner field.
		String data = (String)JOptionPane.showInputDialog(this, LOC.G("Enter OS X user name :"),
				LOC.G("Default 'user' to set owner to:"), JOptionPane.QUESTION_MESSAGE, null, null,
				"www");

		if(data != null)
		{
			// The owner field takes the entered text as is, even when it is empty.
			default_owner_command_text.setText(data);
			data = null;

			data = (String)JOptionPane.showInputDialog(this, LOC.G("Enter OS X group name :"),
					LOC.G("Default 'group' to set group to:"), JOptionPane.QUESTION_MESSAGE, null, null,
					"staff");

			if(data != null)
			{
				default_group_command_text.setText(data);
				data = null;
				data = (String)JOptionPane.showInputDialog(this, LOC.G("Enter OS X permissions :"),
						LOC.G("Default permissions to set file to:"), JOptionPane.QUESTION_MESSAGE, null,
						null, "777");

				if(data != null)
				{
					// One answer sets both file and folder permissions, so after Setup completes
					// they match until edited by hand.
					default_privs_command_text.setText(data);
					default_folder_privs_command_text.setText(data);
					data = null;
				}
			}
		}
	}

	public void load(Vector chain)
	{
		// Each field is set from Common.loadVal for its key, using the same four keys that save
		// writes, so a saved user reloads into the same fields.
		default_privs_command_text.setText(Common.loadVal(chain, "default_privs_command", this)
				.toString());
		default_folder_privs_command_text.setText(Common.loadVal(chain, "default_folder_privs_command", this).toString());
		default_group_command_text.setText(Common.loadVal(chain, "default_group_command", this).toString());
		default_owner_command_text.setText(Common.loadVal(chain, "default_owner_command", this).toString());
	}

	public void save(Properties user)
	{
		// Text is stored exactly as typed; nothing checks that permissions are octal digits or
		// that the owner and group exist.
		user.put("default_privs_command", default_privs_command_text.getText());
		user.put("default_folder_privs_command", default_folder_privs_command_text.getText());
		user.put("default_group_command", default_group_command_text.getText());
		user.put("default_owner_command", default_owner_command_text.getText());
	}

	public String getKeywords()
	{
		return "posix chmod chgrp chown owner group permissions unix linux default";
	}
}
