/*
 * Settings panel holding a free-text notes area under a label, stored under the "notes" key; the
 * label tells the reader these notes are for reference only and are not shared with the user.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Notes extends GuiObj implements GuiInterface
{
	private JLabel jLabel12 = new JLabel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTextArea notes_field = new JTextArea();

	/** Construct the panel. */
	public Notes()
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
		jScrollPane1.setBounds(new Rectangle(4, 27, 567, 149));
		jLabel12.setBounds(new Rectangle(5, 6, 576, 16));
		jLabel12.setText(LOC.G("Notes about this user (these are only for your reference and are not shared with the user):"));

		this.setPreferredSize(new Dimension(578, 183));
		this.setLayout(null);
		this.add(jLabel12, null);
		this.add(jScrollPane1, null);
		// The text area goes into the scroll pane's viewport, so long notes scroll inside the
		// fixed 567 by 149 box.
		jScrollPane1.getViewport().add(notes_field, null);
	}

	public void load(Vector chain)
	{
		notes_field.setText(Common.loadVal(chain, "notes", this).toString());
	}

	public void save(Properties user)
	{
		// Text is saved exactly as typed, line breaks included, with no trimming.
		user.put("notes", notes_field.getText());
	}

	public String getKeywords()
	{
		return "notes";
	}
}
