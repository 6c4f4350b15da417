/*
 * Collapsible Swing section titled "Restrictions". A click in the top 20 pixels toggles it through
 * GuiObj.zip or GuiObj.unzip. Those methods store the open or closed state in the component name.
 */
package branevik.gui.user;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

 public class RestrictionsPanel extends JPanel {
  private TitledBorder titledBorderSetupSection;

  /**
   * Any exception from jbInit is printed, and the panel is still shown half-built.
   */
  public RestrictionsPanel() { try { jbInit(); } catch (Exception ex) { ex.printStackTrace(); } setVisible(true); }

   void jbInit() throws Exception {
    titledBorderSetupSection = new TitledBorder("Restrictions");
    this.setPreferredSize(new Dimension(700, 30));
    this.addMouseListener(new MouseAdapter() {
     public void mouseClicked(MouseEvent e) {
      this_mouseClicked(e);
     }
    });
    this.setBorder(titledBorderSetupSection);
    FlowLayout flowLayout1 = new FlowLayout();
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    this.setLayout(flowLayout1);
    // The panel starts as "unzipped", so the first header click collapses it. GuiObj compares
    // against this exact string.
    this.setName("unzipped");
   }

  void this_mouseClicked(MouseEvent e) {
   if (e.getY() < 20) {
    if (this.getName().equals("unzipped")) GuiObj.zip(this);
    else GuiObj.unzip(this);
   }
  }
 }
