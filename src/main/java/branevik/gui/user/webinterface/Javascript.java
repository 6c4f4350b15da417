/*
 * Provides a panel with a scrolling text area for custom JavaScript for the WebInterface, kept
 * under the user setting javascript. load copies the chained value into the area and save writes
 * the area's text back.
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

public class Javascript extends GuiObj implements GuiInterface {
	private JTextArea javascript = new JTextArea();
	private JScrollPane jScrollPane7 = new JScrollPane();
	private JLabel jLabel219 = new JLabel();

	public Javascript() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		setVisible(true);
	}

	void jbInit() throws Exception {
		jScrollPane7.setBounds(new Rectangle(9, 27, 627, 71));
		javascript.setToolTipText("Javascript to be appended to the WebInterface to make customizations.");
		setPreferredSize(new Dimension(646, 107));
		setBounds(new Rectangle(10, 10, 400, 35));
		// Null layout, so the label and scroll pane sit at their absolute bounds inside the
		// preferred size.
		setLayout(null);
		jLabel219.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel219.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel219.setForeground(Color.black);
		jLabel219.setBounds(new Rectangle(9, 8, 650, 16));
		jLabel219.setText("Enter custom javascript to be appended to the WebInterface.");
		jLabel219.setVisible(true);
		add(jLabel219, null);
		add(jScrollPane7, null);
		// The text area becomes the scroll pane's view, so long scripts scroll inside the 627x71
		// box instead of growing the panel.
		jScrollPane7.setViewportView(javascript);
	}

	public void load(Vector chain) {
		javascript.setText(Common.loadVal(chain, "javascript", "", this).toString());
	}

	public void save(Properties user) {
		// The text is saved exactly as typed, including an empty string when the area is cleared.
		user.put("javascript", javascript.getText());
	}

	public String getKeywords() {
		return "custom javascript script web webinterface";
	}
}
