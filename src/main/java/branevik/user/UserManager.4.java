package branevik.user;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Swing editor for users and groups. In each inherit combo box, index 0 means the user keeps its
 * own value, and any other entry names a user to inherit the setting from.
 */
public class UserManager extends JFrame
{
  JTree tree = new JTree();
  private JComboBox i_dir=new JComboBox();
  private JComboBox i_max_login_time=new JComboBox();
  private JComboBox i_max_idle_time=new JComboBox();
  private JComboBox i_speed_limit_upload=new JComboBox();
  private JComboBox i_speed_limit_download=new JComboBox();
  private JComboBox i_min_download_speed=new JComboBox();
  private JComboBox i_ratio=new JComboBox();
  private JComboBox i_max_download_amount = new JComboBox();
  private JComboBox i_partial_download = new JComboBox();
  private JComboBox i_account_expire=new JComboBox();
  private JComboBox i_max_logins_ip=new JComboBox();
  private JComboBox i_ignore_max_logins=new JComboBox();
  private JComboBox i_day_of_week_allow=new JComboBox();
  private JComboBox i_ip_list=new JComboBox();
  private JComboBox i_require_encryption=new JComboBox();
  private JComboBox i_max_logins=new JComboBox();
  private JComboBox i_site=new JComboBox();
  private JComboBox i_welcome_message=new JComboBox();
  private JComboBox i_macb_on=new JComboBox();
  private JComboBox i_events=new JComboBox();
  private JComboBox i_char_encoding=new JComboBox();
  private JComboBox i_owner_group_priv = new JComboBox();
  private JComboBox i_max_download_amount_day = new JComboBox();
  private JComboBox i_webInterfaceTemplate = new JComboBox();
  private JComboBox webLinkingUsers = new JComboBox();
  private JComboBox i_web_buttons=new JComboBox();
  private JComboBox i_web_customizations=new JComboBox();
  private JComboBox i_web_linkings=new JComboBox();
  
  DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(LOC.G("Users & Groups")));
  /**
   * Properties of the user open in the editor; copyInheritItem reads its values from here.
   */
  Properties user=null;
  /**
   * Name of the selected group, used as the inheritance target for batch actions.
   */
  String origin="";
  public String server="";
  public UserTools ut=null;
  Vector user_group_listing=null;
  
  public Vector current_user_group_listing = new Vector();
  private JComboBox i_max_download_amount_month = new JComboBox();
  private JComboBox i_timezone_offset  = new JComboBox();
  private JComboBox i_domain_root_list  = new JComboBox();
  private JComboBox i_web_server_mode  = new JComboBox();
  private JComboBox i_disallow_listing_directories = new JComboBox();
  private JComboBox i_temp_upload_ext  = new JComboBox();
  private JComboBox i_expire_password  = new JComboBox();
  private JComboBox i_max_upload_amount = new JComboBox();
  private JComboBox i_max_upload_amount_day = new JComboBox();
  private JComboBox i_max_upload_amount_month = new JComboBox();
  private JComboBox i_max_upload_size = new JComboBox();
  private JComboBox i_file_filter=new JComboBox();
  private JComboBox i_hours_of_day = new JComboBox();
  private JComboBox i_allowed_protocols = new JComboBox();
  private JComboBox i_needClientAuth = new JComboBox(); 
  private JComboBox i_tunnels = new JComboBox();
  
  
  
  public static void turnOnInheritItem(String itemName, Properties the_user, String groupUser)
  {
    if (itemName.equals("dir"))
    {
      itemName="root_dir";
      // Inherited values are stored as "value@group". Stripping any earlier suffix first means a
      // new group replaces the old one: "/data/@staff" set to inherit from "admins" becomes
      // "/data/@admins", not "/data/@staff@admins".
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
    }
    else if (itemName.equals("owner_group_priv"))
    {
      itemName="default_owner_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="default_group_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
      itemName="default_priv_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
    }
    else if (itemName.equals("expire_password"))
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="expire_password_days";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="expire_password_when";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("account_expire"))
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="account_expire_rolling_days";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
      itemName="account_expire_delete";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("events"))
    {
      itemName="inherit_events";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("ip_list"))
    {
      itemName="inherit_ip_restrictions";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("domain_root_list"))
    {
      itemName="inherit_domain_root_list";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("web_buttons"))
    {
      itemName="inherit_web_buttons";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("web_customizations"))
    {
      itemName="inherit_web_customizations";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else if (itemName.equals("web_linkings"))
    {
      itemName="inherit_web_linkings";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);      
    }
    else
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
    }
    
  }
  
  public void turnOffInheritItem(String itemName, Properties the_user, String groupUser)
  {
    if (itemName.equals("dir"))
    {
      itemName="root_dir";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
    }
    else if (itemName.equals("owner_group_priv"))
    {
      itemName="default_owner_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
      itemName="default_group_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
      itemName="default_priv_command";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
    }
    else if (itemName.equals("events"))
    {
      itemName="inherit_events";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("ip_list"))
    {
      itemName="inherit_ip_restrictions";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("domain_root_list"))
    {
      itemName="inherit_domain_root_list";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("web_buttons"))
    {
      itemName="inherit_web_buttons";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("web_customizations"))
    {
      itemName="inherit_web_customizations";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else if (itemName.equals("web_linkings"))
    {
      itemName="inherit_web_linkings";
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));      
    }
    else
    {
      the_user.put(itemName, stripAt(the_user.getProperty(itemName, "")));
    }	  
  }
  
  /**
   * Copies the editor's current values into the_user once, with no "@" link. List-style items copy
   * both the inherit_* flag and the list itself.
   */
  public void copyInheritItem(String itemName, Properties the_user, String groupUser, String copy_to_username )
  {
    if (itemName.equals("dir"))
    {
      itemName="root_dir";
      // Copies from this.user, the properties open in the editor, not from the group's stored
      // record. Properties rejects null values, so the key must exist in this.user or put throws
      // NullPointerException.
      the_user.put(itemName, this.user.get(itemName));
      String path1=Common.get_real_path_to_user(this.server,groupUser);
      String path2=Common.get_real_path_to_user(this.server,copy_to_username);
      // The target's VFS folder is cleared before copying, so entries the source lacks do not
      // survive. A failed VFS.XML copy is ignored.
      Common.recurseDelete(path2+"VFS/", false);
      duplicate_user(path1+"VFS/",path2+"VFS/", false);
      try
      {
        ut.common_code.writeXMLObject(path2+"VFS.XML", Common.readXMLObject(path1+"VFS.XML"), "VFS");
      }
      catch(Exception e)
      {
      }
    }
    else if (itemName.equals("owner_group_priv"))
    {
      itemName="default_owner_command";
      the_user.put(itemName, this.user.get(itemName));
      itemName="default_group_command";
      the_user.put(itemName, this.user.get(itemName));      
      itemName="default_priv_command";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("events"))
    {
      itemName="inherit_events";
      the_user.put(itemName, this.user.get(itemName));
      itemName="events";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("ip_list"))
    {
      itemName="inherit_ip_restrictions";
      the_user.put(itemName, this.user.get(itemName));
      itemName="ip_restrictions";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("domain_root_list"))
    {
      itemName="inherit_domain_root_list";
      the_user.put(itemName, this.user.get(itemName));
      itemName="domain_root_list";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("web_buttons"))
    {
      itemName="inherit_web_buttons";
      the_user.put(itemName, this.user.get(itemName));
      itemName="web_buttons";
      the_user.put(itemName, this.user.get(itemName));
    }
    else if (itemName.equals("web_customizations"))
    {
      itemName="inherit_web_customizations";
      the_user.put(itemName, this.user.get(itemName));
      itemName="web_customizations";
      the_user.put(itemName, this.user.get(itemName));
    }
      else if (itemName.equals("web_linkings"))
      {
        itemName="inherit_web_linkings";
        the_user.put(itemName, this.user.get(itemName));
        itemName="web_linkings";
        the_user.put(itemName, this.user.get(itemName));
      }
    else
    {
      the_user.put(itemName, this.user.get(itemName));
    }
  }
  
  public void inheriteActionPerformed(JComboBox cb, ActionEvent e)
  {
    // Acts only on a ctrl-click (18 is CTRL_MASK|BUTTON1_MASK) or alt-click (24 is
    // ALT_MASK|BUTTON1_MASK) that picks index 0 while a node with children is selected. A plain
    // selection never reaches the batch dialog.
    if (cb.getSelectedIndex()==0 && (e.getModifiers()==18 || e.getModifiers()==24) && !((DefaultMutableTreeNode)(tree.getSelectionPath().getLastPathComponent())).isLeaf())
    {
      Object[] possibleValues = { LOC.G("set to inherit this setting."), LOC.G("NOT set to inherit this setting."), LOC.G("copy this users value (one time).") };
      Object selectedValue = JOptionPane.showInputDialog(this,
          LOC.G("Make all users in '$0' group:",origin), LOC.G("Batch Action"),
          JOptionPane.INFORMATION_MESSAGE, null,
          possibleValues, possibleValues[0]);
      // Null means the dialog was cancelled, and no user is changed.
      if (selectedValue==null)
        return;
      // Targets every node below the selection, not just direct members. Each user is read,
      // changed and written on its own, and a failed write is ignored so the remaining users are
      // still processed.
      Vector results=new Vector();
      this.get_all_users_under_this_user(results, origin, null);
      for (int x=0;x<results.size();x++)
      {
        String itemName=cb.getActionCommand();
        Properties the_user=ut.common_code.read_user(server, (String)results.elementAt(x));
        // The choice is matched by its localized text, so the three options must stay distinct
        // after translation.
        if (selectedValue.toString().equals(possibleValues[0].toString()))
        {
          turnOnInheritItem(itemName, the_user, origin);
        }
        else if (selectedValue.toString().equals(possibleValues[1].toString()))
        {
          turnOffInheritItem(itemName, the_user, origin);
        }
        else if (selectedValue.toString().equals(possibleValues[2].toString()))
        {
          copyInheritItem(itemName, the_user, origin, (String)results.elementAt(x) );
        }
        try
        {
          ut.common_code.write_user(server, (String)results.elementAt(x), the_user);
        }
        catch(Exception ex)
        {
        }
      } // end for all users under this tree
    } // ctrl or alt click on a group's drop-down
  }

  /**
   * Everything from the last '@' on is treated as the inheritance suffix, so "a@b@g" gives "a@b"
   * and "x" stays "x". A value whose own text contains '@' loses that tail here as well. A null
   * value throws.
   */
  public static String stripAt(String val)
  {
    if (val.lastIndexOf("@")>=0)
      return val.substring(0,val.lastIndexOf("@"));
    return val;
  }
  
  public void addActionPerformed(JComboBox cb)
  {
    cb.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        inheriteActionPerformed((JComboBox)e.getSource(), e);
      }
    });
  }
  
  public void get_all_users_under_this_user(Vector results, String username, DefaultMutableTreeNode currentNode)
  {
	if (currentNode==null)
		currentNode = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
	  
    // Depth-first and pre-order: each child is added before its own children. The starting node
    // itself is never added. With a null currentNode, a tree selection must exist.
    for (Enumeration e=currentNode.children();e.hasMoreElements();)
    {
      currentNode = (DefaultMutableTreeNode)e.nextElement();
      results.add(currentNode.toString());
      if (currentNode.getChildCount()>0)
        get_all_users_under_this_user(results, currentNode.toString(),currentNode);
    }
  }

  public void reset_inheritance(String theUserName)
  {
    this.populate_inherit_combobox(this.i_dir, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_login_time, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_idle_time, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_speed_limit_upload, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_speed_limit_download, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_ratio, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_account_expire, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_download_amount, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_download_amount_day, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_download_amount_month, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_size, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_amount, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_amount_day, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_upload_amount_month, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_timezone_offset, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_temp_upload_ext, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_hours_of_day, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_file_filter, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_char_encoding, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_tunnels, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_min_download_speed, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_partial_download, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_logins, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_webInterfaceTemplate, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_max_logins_ip, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_ignore_max_logins, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_domain_root_list, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_disallow_listing_directories, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_server_mode, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_require_encryption, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_needClientAuth, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_expire_password, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_day_of_week_allow, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_allowed_protocols, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_ip_list, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_buttons, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_customizations, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_web_linkings, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_welcome_message, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_macb_on, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_owner_group_priv, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_site, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.i_events, this.current_user_group_listing, theUserName);
    this.populate_inherit_combobox(this.webLinkingUsers, this.current_user_group_listing, theUserName);
    // The linking list should offer only other users, so its "(this user)" entry is removed. It is
    // also left out of the resets below.
    this.webLinkingUsers.removeItemAt(0);

    // Index 0 is the not-inherited entry added by populate_inherit_combobox, so every box starts
    // on the user's own value.
    reset_cobobox(i_dir);
    reset_cobobox(i_max_login_time);
    reset_cobobox(i_max_idle_time);
    reset_cobobox(i_speed_limit_upload);
    reset_cobobox(i_speed_limit_download);
    reset_cobobox(i_ratio);
    reset_cobobox(i_account_expire);
    reset_cobobox(i_max_download_amount);
    reset_cobobox(i_max_download_amount_day);
    reset_cobobox(i_max_download_amount_month);
    reset_cobobox(i_max_upload_size);
    reset_cobobox(i_max_upload_amount);
    reset_cobobox(i_max_upload_amount_day);
    reset_cobobox(i_max_upload_amount_month);
    reset_cobobox(i_timezone_offset);
    reset_cobobox(i_temp_upload_ext);
    reset_cobobox(i_hours_of_day);
    reset_cobobox(i_file_filter);
    reset_cobobox(i_char_encoding);
    reset_cobobox(i_tunnels);
    reset_cobobox(i_min_download_speed);
    reset_cobobox(i_partial_download);
    reset_cobobox(i_max_logins);
    reset_cobobox(i_webInterfaceTemplate);
    reset_cobobox(i_max_logins_ip);
    reset_cobobox(i_ignore_max_logins);
    reset_cobobox(i_domain_root_list);
    reset_cobobox(i_disallow_listing_directories);
    reset_cobobox(i_web_server_mode);
    reset_cobobox(i_require_encryption);
    reset_cobobox(i_needClientAuth);
    reset_cobobox(i_expire_password);
    reset_cobobox(i_day_of_week_allow);
    reset_cobobox(i_allowed_protocols);
    reset_cobobox(i_ip_list);
    reset_cobobox(i_web_buttons);
    reset_cobobox(i_web_customizations);
    reset_cobobox(i_web_linkings);
    reset_cobobox(i_welcome_message);
    reset_cobobox(i_macb_on);
    reset_cobobox(i_owner_group_priv);
    reset_cobobox(i_site);
    reset_cobobox(i_events);
  }
  
  public void reset_cobobox(JComboBox cb)
  {
    cb.setSelectedIndex(0);
  }
  
  public void populate_inherit_combobox(JComboBox cb, Vector listing, String theUserName)
  {
    // Index 0 is always the not-inherited entry. The user being edited is left out of the choices,
    // compared case-insensitively, so no user can inherit from itself. An empty listing leaves
    // only that entry.
    cb.removeAllItems();
    cb.addItem(LOC.G("(this user)") + " <- " +LOC.G("Setting is not inherited from another user."));
    
    for (int x=0;x<listing.size();x++)
    {
      if (!listing.elementAt(x).toString().toUpperCase().equals(theUserName.toUpperCase()))
      {
        cb.addItem(listing.elementAt(x).toString());
      }
    }
  }
  
  public void build_user_group_list(Vector listing, Vector listing_props)
  {
    // Replaces each name in the caller's vector with a tree node in place. listing_props must run
    // parallel, with the properties for listing[i] at index i.
    for (int x=0;x<listing.size();x++)
    {
      DefaultMutableTreeNode the_name=new DefaultMutableTreeNode(listing.elementAt(x).toString());
      listing.setElementAt(the_name,x);
    }
    this.user_group_listing=listing;
    treeModel=new DefaultTreeModel(new DefaultMutableTreeNode(LOC.G("Users & Groups")));
    tree.setModel(this.treeModel);
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)this.treeModel.getRoot();
	  
    for (int loc=0;loc<user_group_listing.size();loc++)
    {
  	  DefaultMutableTreeNode name = (DefaultMutableTreeNode)listing.elementAt(loc);
  	  DefaultMutableTreeNode group=new DefaultMutableTreeNode(get_group(this.server, (Properties)listing_props.elementAt(loc)));
  	  // A user with a group is attached under the listed node of that name. Because add() moves a
  	  // node away from any earlier parent, a name listed twice ends up under the last match. A
  	  // group that matches no entry leaves the user out of the tree entirely.
  	  if (!group.toString().equals(""))
  	  {
  	    for (int xx=0;xx<user_group_listing.size();xx++)
  	    {
  	      DefaultMutableTreeNode the_name=(DefaultMutableTreeNode)listing.elementAt(xx);
  	      if (the_name.toString().equals(group.toString()))
  	      {
  	        the_name.add(name);
  	        listing.setElementAt(the_name,xx);
  	      }
  	    }
  	  }
  	  else
  	  {
  	    // A user with no group becomes a top-level node under the root.
  	    parent.add(name);
  	  }
    }
    // The node structure was changed directly, so reload() is needed for the tree to show it.
    treeModel.reload();
  }
}
