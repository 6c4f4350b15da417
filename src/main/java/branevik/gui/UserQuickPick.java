/*
 * Dialog for choosing users and groups from every configured server, using two lists: available
 * names on the left and chosen names on the right. A caller builds the dialog, calls loadUsers to
 * fill the left list and pre-move the given names to the right, shows it, then reads success() and
 * getUsers(). The add and remove actions move the selected entries between the two lists and
 * re-sort both. All names are held in upper case, which is also how matches against the caller's
 * names are made.
 */
package branevik.gui;

import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class UserQuickPick extends JDialog
{
	Common common_code = new Common();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Set true only by OK. Cancel and closing the window leave it false.
	 */
	boolean success = false;
	private JPanel jPanel2 = new JPanel();
	private JLabel jLabel1 = new JLabel();
	private JPanel jPanel3 = new JPanel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JList selectedList = new JList();
	private JList userList = new JList();
	private JPanel jPanel4 = new JPanel();
	private JButton addButton = new JButton();
	private JPanel jPanel5 = new JPanel();
	private JButton removeButton = new JButton();
	private FlowLayout flowLayout1 = new FlowLayout();

    /**Constructor*/
    public UserQuickPick(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            // If layout building throws, the trace is printed and the dialog is still packed and
            // usable in whatever state was reached.
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**Constructor*/
    public UserQuickPick()
    {
        this(null, "", false);
    }

    /**Component initialization*/
    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(borderLayout1);
        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });
        jPanel2.setPreferredSize(new Dimension(10, 60));
        jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setText("<html><body><center>To select multiple, hold shift, ctr, or cmd.  You may also select a group.</center></body></html>");
        // Closing from the title bar disposes the dialog without touching success, so callers see
        // it as a cancel.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        jPanel3.setLayout(borderLayout3);
        jScrollPane2.setMinimumSize(new Dimension(23, 100));
        jScrollPane2.setPreferredSize(new Dimension(200, 100));
        jScrollPane1.setMinimumSize(new Dimension(23, 100));
        jScrollPane1.setPreferredSize(new Dimension(200, 100));
        userList.addMouseListener(new UserQuickPickMouseListener(this));
        addButton.setText("->");
        addButton.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
                addButton_actionPerformed(e);
            }
        });
        jPanel4.setLayout(flowLayout1);
        jPanel5.setMaximumSize(new Dimension(177, 39));
        removeButton.setText("<-");
        removeButton.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
                removeButton_actionPerformed(e);
            }
        });
        jPanel4.setMinimumSize(new Dimension(100, 49));
        jPanel4.setPreferredSize(new Dimension(100, 49));
        jPanel1.add(cancelButton, null);
        jPanel1.add(okButton, null);
        this.getContentPane().add(jPanel3, BorderLayout.CENTER);
        // Available names sit on the west side, chosen names on the east side, and the move
        // buttons sit between them.
        jPanel3.add(jScrollPane1, BorderLayout.WEST);
        jScrollPane1.getViewport().add(userList, null);
        jPanel3.add(jScrollPane2, BorderLayout.EAST);
        jPanel3.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel5, null);
        jPanel5.add(addButton, null);
        jPanel4.add(removeButton, null);
        jScrollPane2.getViewport().add(selectedList, null);
        this.getContentPane().add(jPanel2,  BorderLayout.NORTH);
        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        jPanel2.add(jLabel1, null);
        this.getContentPane().add(jPanel1,  BorderLayout.SOUTH);

        java.awt.Dimension my_dim=java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Places the dialog near the screen centre using fixed offsets rather than its packed
		// size.
		this.setLocation((my_dim.width/2)-154, (my_dim.height/2)-(500/2));

	}

    /**
     * The usernames Vector is matched against upper-cased entries with indexOf, so only names it
     * holds in upper case get preselected.
     */
    public void loadUsers(Properties server_settings, Vector usernames)
    {
		Vector allUsers = new Vector();

		// Expects "server_list" to be a Vector of Properties, one per server. It is cloned so the
		// loop does not walk the caller's Vector directly.
		Vector the_list = (Vector)((Vector)server_settings.get("server_list")).clone();
		for(int xx=0; xx<the_list.size(); xx++)
		{
			Properties server_item = (Properties)the_list.elementAt(xx);

			if (Common.V() >= 5) {
				DefaultListModel dlm=new DefaultListModel();
				Vector newUsers = new Vector();
				String serverGroup = server_item.getProperty("linkedServer", "");
				if (serverGroup.equals(""))
					serverGroup = server_item.getProperty("ip") + "_" + server_item.getProperty("port");
				UserManager5.refreshUserList(UserManager5.dbMode, serverGroup, dlm, newUsers, "");
				Properties groups = UserManager5.getGroups(UserManager5.dbMode, serverGroup);
				Enumeration keys = groups.keys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement().toString();
					// Group names get a "..." prefix and are inserted at the front so they are
					// told apart from user names. After the final sort they still come ahead of
					// names starting with a letter or digit, because '.' orders before those
					// characters.
					newUsers.insertElementAt("..." + key, 0);
				}
				for(int x=0; x<newUsers.size(); x++)
				{
					String username = newUsers.elementAt(x).toString();
					// Names are compared in upper case, so the same user on several servers, or
					// spelled in different case, appears once.
					if(allUsers.indexOf(username.toUpperCase())<0)
						allUsers.addElement(username.toUpperCase());
					}
			}else if(server_item.getProperty("linkedServer")==null || server_item.getProperty("linkedServer").equals(""))
			{
				String server = server_item.getProperty("ip") + "_" + server_item.getProperty("port");
				Vector current_user_group_listing = new Vector();
				common_code.get_user_group_list(current_user_group_listing, System.getProperty("branevik.users") + server + "/");
				for(int x=0; x<current_user_group_listing.size(); x++)
				{
					String username = current_user_group_listing.elementAt(x).toString();
					if(allUsers.indexOf(username.toUpperCase())<0)
						allUsers.addElement(username.toUpperCase());
				}
			}
		}
		Object[] users = allUsers.toArray();
		// The list is sorted once here, and the indices chosen below refer to this sorted order.
		java.util.Arrays.sort(users);
    	userList.setListData(users);
		Vector selectedIndexes = new Vector();
		for(int x=0; x<users.length; x++)
			if(usernames.indexOf(users[x].toString().toUpperCase())>=0)
				selectedIndexes.addElement(x+"");

		int[] indices = new int[selectedIndexes.size()];
		for(int x=0; x<indices.length; x++)
			indices[x] = Integer.parseInt(selectedIndexes.elementAt(x).toString());
		userList.setSelectedIndices(indices);
		// Moves the preselected names straight to the right-hand list, so the dialog opens already
		// showing the caller's current choice.
		addButton_actionPerformed(null);
    }

    public boolean success()
    {
    	return success;
    }

    /**
     * Returns a new Vector of the right-hand entries in their current sorted order, upper-cased.
     * It is empty when nothing has been chosen.
     */
    public Vector getUsers()
    {
    	Vector v = new Vector();
    	for(int x=0; x<selectedList.getModel().getSize(); x++)
			v.addElement(selectedList.getModel().getElementAt(x).toString().toUpperCase());
    	return v;
    }


    void okButton_actionPerformed(ActionEvent e)
	{
		success=true;
		dispose();
	}

	void cancelButton_actionPerformed(ActionEvent e)
	{
		success=false;
		dispose();
	}

	/**
	 * Also used with a null event by loadUsers and by double-click, because the event is never
	 * read.
	 */
	void addButton_actionPerformed(ActionEvent e)
	{
		Vector userListItems = new Vector();
		for(int x=0; x<userList.getModel().getSize(); x++)
			userListItems.addElement(userList.getModel().getElementAt(x));

		Vector v = new Vector();
		int[] indexes = userList.getSelectedIndices();
		// Selected indices come back in ascending order and are walked from the highest down, so
		// each removal leaves the lower indices valid. For example, with [A,B,C,D] and B and D
		// selected, D is removed first and then B, leaving [A,C].
		for(int x=indexes.length-1; x>=0; x--)
		{
			v.addElement(userListItems.elementAt(indexes[x]).toString().toUpperCase());
			userListItems.removeElementAt(indexes[x]);
		}
		userList.setListData(userListItems);
		for(int x=0; x<selectedList.getModel().getSize(); x++)
			v.addElement(selectedList.getModel().getElementAt(x));
		Object[] items = v.toArray();
		java.util.Arrays.sort(items);
		selectedList.setListData(items);
	}

	/**
	 * Mirror of the add action: selected right-hand entries go back to the left list, walked from
	 * the highest index down for the same reason.
	 */
	void removeButton_actionPerformed(ActionEvent e)
	{
		Vector selectedListItems = new Vector();
		for(int x=0; x<selectedList.getModel().getSize(); x++)
			selectedListItems.addElement(selectedList.getModel().getElementAt(x));

		Vector v = new Vector();
		int[] indexes = selectedList.getSelectedIndices();
		for(int x=indexes.length-1; x>=0; x--)
		{
			v.addElement(selectedListItems.elementAt(indexes[x]).toString().toUpperCase());
			selectedListItems.removeElementAt(indexes[x]);
		}
		selectedList.setListData(selectedListItems);
		for(int x=0; x<userList.getModel().getSize(); x++)
			v.addElement(userList.getModel().getElementAt(x));
		Object[] items = v.toArray();
		java.util.Arrays.sort(items);
		userList.setListData(items);
	}

	/**
	 * The first click of a double-click has already selected the row, so the add action moves that
	 * row.
	 */
	void userList_mouseClicked(MouseEvent e)
	{
		if(e.getClickCount()==2)
			addButton_actionPerformed(null);
	}
}
