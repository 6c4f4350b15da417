/*
 * Builds a panel with a scrollable text area for the path patterns a user is blocked from. It
 * loads the text from v and saves it back under the block_access key as one string, without
 * parsing or checking it.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class BlockAccess extends GuiObj implements GuiInterface
{
  private JTextArea block_access = new JTextArea();
  private JScrollPane jScrollPane7 = new JScrollPane();
  private JLabel jLabel219 = new JLabel();

  public BlockAccess()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      Common.debug(1,e);
    }
    this.setVisible(true);
  }


  void jbInit() throws Exception
  {
    jScrollPane7.setBounds(new Rectangle(9, 27, 627, 71));
    block_access.setToolTipText("Separate multiple patterns with line breaks.  Patterns are RegEx, or 'SimplePattern' if preceded with a ~ character.");
    this.setPreferredSize(new Dimension(646,108));
    this.setBounds(new Rectangle(10, 10, 400, 35));
    this.setLayout(null);
    jLabel219.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel219.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel219.setForeground(Color.black);
    jLabel219.setBounds(new Rectangle(9, 8, 626, 16));
    jLabel219.setText("Block access to any path matching these patterns:");
    jLabel219.setVisible(true);
    this.add(jLabel219, null);
    this.add(jScrollPane7, null);
    // The text area sits inside the scroll pane, so only the scroll pane is added to the panel
    // directly, and its bounds place it below the label.
    jScrollPane7.setViewportView(block_access);
  }

  public void load(Vector v)
  {
    // Line breaks between patterns survive because the whole text is loaded and saved as a single
    // string.
    block_access.setText(Common.loadVal(v,"block_access","",this).toString());
  }

  public void save(Properties p_user)
  {
    p_user.put("block_access",block_access.getText());
  }

  public String getKeywords()
  {
    return "block access path restrict";
  }

}
