/*
 * Shared helpers for the collapsible section panels. zip and unzip rewrite a panel's titled border
 * with a "[ + ] " or "[ - ] " marker and set its name as the state flag. They then ask
 * UserManager5.thisObj to resize its settings panel. getTitle strips the old decoration first, so
 * markers never stack. lock and unlock enable or disable whole component trees.
 */
package branevik.gui.user;

import java.awt.Color;
import java.util.Properties;

import javax.swing.border.TitledBorder;

 public class GuiObj extends javax.swing.JPanel
 {
  Properties info = new Properties();

	  public void setInherited(String inherited)
	  {
	     info.put("inherited",inherited);
	  }

	  public String getInherited()
	  {
	     return info.getProperty("inherited");
	  }

	  public static String helpMsg=" (Click 'Show All' to see inherited items.)";
	  public static String getTitle(javax.swing.JComponent c)
	  {
		  // The cast is unchecked, so c must carry a TitledBorder. Example: "[ - ] Admin (Click
		  // 'Show All'…)" loses the 6-character marker, then the help text, leaving "Admin".
		  String title = ((TitledBorder) c.getBorder()).getTitle();
		  if(title.startsWith("[ + ] ") || title.startsWith("[ - ] "))
			  title = title.substring(6);
		  if(title.indexOf(helpMsg)>=0)
			  title = title.substring(0,title.indexOf(helpMsg));
		  return title;
	  }
	  
   public static void zip(javax.swing.JComponent c)
   {
    ((javax.swing.border.TitledBorder) c.getBorder()).setTitle(new StringBuffer("[ + ] ").append(getTitle(c)).toString());
    c.setName("zipped");
    c.setBackground(Color.GRAY);
    UserManager5.thisObj.resize(UserManager5.thisObj.userSettingsPanel,0);
   }


   public static void unzip(javax.swing.JComponent c)
   {
    ((javax.swing.border.TitledBorder) c.getBorder()).setTitle(new StringBuffer("[ - ] ").append(getTitle(c)).append(helpMsg).toString());
    // The title is rewritten on every call. The recolor and resize happen only when the state
    // actually changes.
    if(!c.getName().equals("unzipped"))
    {
     c.setName("unzipped");
     c.setBackground(null);
     UserManager5.thisObj.resize(UserManager5.thisObj.userSettingsPanel,0);
    }
   }

   public static void lock(Object item)
   {
    // Children that are not JComponents are skipped, and their own descendants are not visited.
    if (item instanceof javax.swing.JComponent)
    {
     ((javax.swing.JComponent) item).setEnabled(false);
     for (int x = 0; x < ((javax.swing.JComponent) item).getComponentCount(); x++)
      lock(((javax.swing.JComponent) item).getComponent(x));
    }
   }

   public static void unlock(Object item)
   {
    if (item instanceof javax.swing.JComponent)
    {
     ((javax.swing.JComponent) item).setEnabled(true);
     for (int x = 0; x < ((javax.swing.JComponent) item).getComponentCount(); x++)
      unlock(((javax.swing.JComponent) item).getComponent(x));
    }
   }
 }
