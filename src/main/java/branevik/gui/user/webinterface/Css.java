/*
 * Settings panel with one text area for custom CSS appended to the web interface. load fills the
 * area from the user's settings chain under the css key, and save writes its text back under the
 * same key.
 */
package branevik.gui.user.webinterface;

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

public class Css extends GuiObj implements GuiInterface{
    private JTextArea css = new JTextArea();
    private JScrollPane jScrollPane7 = new JScrollPane();
    private JLabel jLabel219 = new JLabel();

    public Css() {
        try {
            // Construction errors are only logged at debug level 1, and the panel is still shown.
            jbInit();
        } catch (Exception e) {
            Common.debug(1, e);
        }
        setVisible(true);
    }

    void jbInit() throws Exception {
        jScrollPane7.setBounds(new Rectangle(9, 27, 627, 71));
        css.setToolTipText("CSS to be appended to the WebInterface to make customizations.");
        this.setPreferredSize(new Dimension(646, 107));
        this.setBounds(new Rectangle(10, 10, 400, 35));
        // With a null layout, the label and the scroll pane depend on the fixed bounds given to
        // them.
        this.setLayout(null);
        jLabel219.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel219.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel219.setForeground(Color.black);
        jLabel219.setBounds(new Rectangle(9, 8, 650, 16));
        jLabel219.setText("Enter custom CSS to be appended to the WebInterface.");
        jLabel219.setVisible(true);
        this.add(jLabel219, null);
        this.add(jScrollPane7, null);
        jScrollPane7.setViewportView(css);
    }

	public void load(Vector chain) {
		css.setText(Common.loadVal(chain, "css","", this).toString());
	}
	public void save(Properties user) {
		// The text is stored exactly as typed, with no trimming or checking.
		user.put("css", css.getText());
	}
	public String getKeywords() {
		return "custom css web webinterface";
	}
	
}
