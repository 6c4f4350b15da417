/*
 * Settings panel editing filename filters as free text, stored under the "file_filter" key by load
 * and save. The Add button walks the user through two dialogs. The first chooses an operation
 * (listing, rename, upload or download) and a match kind, the second asks for the text, and
 * together they append one line of the form :XY:text; to the text area. The area can also be
 * edited by hand, and save stores whatever it holds.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class FilenameFilters extends GuiObj implements GuiInterface
{
	private JScrollPane jScrollPane8 = new JScrollPane();
	private JButton addFilenameFilterButton = new JButton();
	private JTextArea file_filter_text = new JTextArea();
	private JLabel jLabel1 = new JLabel();

	/** Construct the panel. */
	public FilenameFilters()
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
		jScrollPane8.setBounds(new Rectangle(18, 27, 211, 59));
		this.setPreferredSize(new Dimension(342, 99));

		this.setLayout(null);
		addFilenameFilterButton.setBounds(new Rectangle(232, 27, 102, 22));
		addFilenameFilterButton.setOpaque(false);
		addFilenameFilterButton.setToolTipText("Add a new filename filter.  (Helps you fill out the proper format for a filter.)");
		addFilenameFilterButton.setText("Add");
		addFilenameFilterButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addFilenameFilterButton_actionPerformed(e);
			}
		});
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("Filename Filters");
		jLabel1.setBounds(new Rectangle(20, 9, 211, 16));
		this.add(addFilenameFilterButton, null);
		this.add(jScrollPane8, null);
		this.add(jLabel1, null);
		jScrollPane8.getViewport().add(file_filter_text, null);
	}

	void addFilenameFilterButton_actionPerformed(ActionEvent e)
	{
		// Labels pass through LOC.G, and the branches below compare against the same LOC.G calls,
		// so the chosen label maps back to its code in any language.
		Object[] possibleValues = {LOC.G("(Listing) Starts With"), LOC.G("(Listing) Contains"), LOC.G("(Listing) Ends With"),
				LOC.G("(Rename) Starts With"), LOC.G("(Rename) Contains"), LOC.G("(Rename) Ends With"), LOC.G("(Upload) Starts With"),
				LOC.G("(Upload) Contains"), LOC.G("(Upload) Ends With"), LOC.G("(Download) Starts With"),
				LOC.G("(Download) Contains"), LOC.G("(Download) Ends With")};
		Object selectedValue = JOptionPane.showInputDialog(this,
				LOC.G("Choose one"), LOC.G("Stop Options"), JOptionPane.INFORMATION_MESSAGE, null,
				possibleValues, possibleValues[0]);

		// showInputDialog returns null when the user cancels or closes the dialog, and then
		// nothing is added.
		if(selectedValue != null)
		{
			String add_str = ":";
			String the_result = selectedValue.toString();

			// The first letter names the operation (L, R, U, D) and the second the match kind (S
			// starts with, C contains, E ends with); for example "(Upload) Ends With" gives ":UE".
			if(the_result.equals(LOC.G("(Listing) Starts With")))
			{
				add_str += "LS";
			}
			else if(the_result.equals(LOC.G("(Listing) Contains")))
			{
				add_str += "LC";
			}
			else if(the_result.equals(LOC.G("(Listing) Ends With")))
			{
				add_str += "LE";
			}
			else if(the_result.equals(LOC.G("(Rename) Starts With")))
			{
				add_str += "RS";
			}
			else if(the_result.equals(LOC.G("(Rename) Contains")))
			{
				add_str += "RC";
			}
			else if(the_result.equals(LOC.G("(Rename) Ends With")))
			{
				add_str += "RE";
			}
			else if(the_result.equals(LOC.G("(Upload) Starts With")))
			{
				add_str += "US";
			}
			else if(the_result.equals(LOC.G("(Upload) Contains")))
			{
				add_str += "UC";
			}
			else if(the_result.equals(LOC.G("(Upload) Ends With")))
			{
				add_str += "UE";
			}
			else if(the_result.equals(LOC.G("(Download) Starts With")))
			{
				add_str += "DS";
			}
			else if(the_result.equals(LOC.G("(Download) Contains")))
			{
				add_str += "DC";
			}
			else if(the_result.equals(LOC.G("(Download) Ends With")))
			{
				add_str += "DE";
			}

			String inputValue1 = (String)JOptionPane.showInputDialog(this, LOC.G("Please enter the text:"),
					LOC.G("BraneVik Filters!"), JOptionPane.ERROR_MESSAGE, null, null, null);

			// A second cancel also adds nothing; an empty entry is still accepted and yields, for
			// example, ":UE:;".
			if(inputValue1 != null)
			{
				add_str += ":" + inputValue1 + ";";

				// With an empty area, "" + "\r\n" + ":UE:.exe;" trims to ":UE:.exe;", so no blank
				// first line appears; trim also strips whitespace left at the ends of the existing
				// text.
				file_filter_text.setText((file_filter_text.getText() + "\r\n" + add_str).trim());
			}
		}
	}

	public void load(Vector chain)
	{
		file_filter_text.setText(Common.loadVal(chain, "file_filter", this).toString());
	}

	public void save(Properties user)
	{
		user.put("file_filter", file_filter_text.getText());
	}

	public String getKeywords()
	{
		return "filter listings block uploads downloads filename";
	}
}
