package branevik.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Shows the change log page once after an update.
 */
public class ChangeLog extends JFrame
{
	JEditorPane html_pane = new JEditorPane();
	JScrollPane html_scroll = new JScrollPane(html_pane);

	public ChangeLog()
	{
		setTitle(LOC.G("Changes"));
		html_pane.setEditable(false);
		html_pane.setEditorKit(new HTMLEditorKit());
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(html_scroll, BorderLayout.CENTER);
		this.setSize(new Dimension(640, 480));
		this.setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void displayHTML(String url) throws Exception
	{
		html_pane.setPage(url);
		setVisible(true);
	}
}
