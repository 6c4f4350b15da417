/*
 * Settings panel offering a choice of character encoding. A combo box lists UTF-8 and ISO-8859-1
 * first, then every charset name the running JVM reports, and load and save move the chosen name
 * to and from the "char_encoding" key. The constructor must create the combo box before calling
 * jbInit, because jbInit configures and fills it.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CharEncoding extends GuiObj implements GuiInterface
{
	private JComboBox char_encoding;
	private JLabel jLabel83 = new JLabel();

	/** Construct the panel. */
	public CharEncoding()
	{
		char_encoding = new JComboBox();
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
		jLabel83.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel83.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel83.setForeground(Color.black);
		jLabel83.setText(LOC.G("Default Character Encoding (FTP) :"));
		jLabel83.setVisible(true);
		jLabel83.setBounds(new Rectangle(4, 5, 235, 20));
		jLabel83.setToolTipText("");
		char_encoding.setBounds(new Rectangle(229, 5, 228, 25));

		this.setPreferredSize(new Dimension(466, 32));

		this.setLayout(null);

		char_encoding.removeAllItems();
		char_encoding.addItem("UTF-8");
		char_encoding.addItem("ISO-8859-1");

		this.add(jLabel83, null);
		this.add(char_encoding, null);

		Object[] chars = Charset.availableCharsets().keySet().toArray();
		// Clearing again discards the items added above, so the final list is the two fixed names
		// followed by the name-sorted keys of Charset.availableCharsets.
		char_encoding.removeAllItems();
		char_encoding.addItem("UTF-8");
		char_encoding.addItem("ISO-8859-1");
		for(int x = 0; x < chars.length; x++)
		{
			char_encoding.addItem(chars[x]);
		}
	}

	public void load(Vector chain)
	{
		// The combo box is not editable, so a stored name that is not in the list leaves the
		// current selection unchanged.
		char_encoding.setSelectedItem(Common.loadVal(chain, "char_encoding", this).toString());
	}

	public void save(Properties user)
	{
		// Once items are added the model selects the first one, UTF-8, so a selection exists even
		// when nothing has been loaded.
		user.put("char_encoding", char_encoding.getSelectedItem().toString());
	}

	public String getKeywords()
	{
		return "character encoding utf8 8859 foreign";
	}
}
