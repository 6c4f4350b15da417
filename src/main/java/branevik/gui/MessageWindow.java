package branevik.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Small busy window showing one status line. It shows itself when made; a window for a user's
 * own action (showAlways) is shown even when the splash is hidden by the "hide_splash" setting.
 */
public class MessageWindow extends JWindow
{
	public JLabel status = new JLabel();

	public MessageWindow(String text, boolean showAlways)
	{
		status.setText(text);
		status.setHorizontalAlignment(SwingConstants.CENTER);
		status.setBorder(BorderFactory.createEtchedBorder());
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(status, BorderLayout.CENTER);
		this.setSize(new Dimension(350, 60));
		java.awt.Dimension my_dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((my_dim.width / 2) - 175, (my_dim.height / 2) - (60 / 2));
		if (showAlways || !System.getProperty("branevik.hide_splash", "false").equals("true"))
			this.setVisible(true);
	}
}
