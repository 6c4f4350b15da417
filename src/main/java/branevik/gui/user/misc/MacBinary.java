/*
 * Settings panel with three MacBinary checkboxes laid out in one row: on by default, always encode
 * and always decode. load sets each box from a user setting, and save writes each back as the
 * string true or false, so the state round-trips through a Properties object under three keys.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class MacBinary extends GuiObj implements GuiInterface
{
	/**
	 * Labelled Always Decode; load and save tie it to the macbinary_always_disabled key.
	 */
	private JCheckBox macb_always_d_checkbox = new JCheckBox();
	private JCheckBox macb_always_checkbox = new JCheckBox();
	private JCheckBox macb_on_checkbox = new JCheckBox();

	/** Construct the panel. */
	public MacBinary()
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
		macb_on_checkbox.setBackground(Color.lightGray);
		macb_on_checkbox.setBounds(new Rectangle(5, 5, 199, 20));
		macb_on_checkbox.setText(LOC.G("MacBinary on by default?"));
		// Non-opaque, so the checkbox paints no background of its own and the panel shows through.
		macb_on_checkbox.setOpaque(false);
		macb_on_checkbox.setRolloverEnabled(false);
		macb_on_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
		macb_on_checkbox.setVisible(true);
		macb_on_checkbox.setToolTipText(LOC.G("Set Macbinary encoding to start enabled."));
		macb_always_checkbox.setBackground(Color.lightGray);
		macb_always_checkbox.setBounds(new Rectangle(208, 5, 139, 19));
		macb_always_checkbox.setText(LOC.G("Always Encode?"));
		macb_always_checkbox.setOpaque(false);
		macb_always_checkbox.setRolloverEnabled(false);
		macb_always_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
		macb_always_checkbox.setVisible(true);
		macb_always_checkbox.setToolTipText(LOC.G("Preserves file types and creators of files that don't have resource forks."));
		macb_always_d_checkbox.setBackground(Color.lightGray);
		macb_always_d_checkbox.setBounds(new Rectangle(347, 5, 150, 20));
		macb_always_d_checkbox.setText(LOC.G("Always Decode?"));
		macb_always_d_checkbox.setOpaque(false);
		macb_always_d_checkbox.setRolloverEnabled(false);
		macb_always_d_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
		macb_always_d_checkbox.setVisible(true);
		macb_always_d_checkbox.setToolTipText(LOC.G("Ensures files uploaded are not in MacBinary form still."));

		this.setPreferredSize(new Dimension(484, 32));
		// With null layout each checkbox keeps the absolute bounds given above, and the preferred
		// size tells an enclosing layout how much room the row needs.
		this.setLayout(null);
		this.add(macb_on_checkbox, null);
		this.add(macb_always_checkbox, null);
		this.add(macb_always_d_checkbox, null);
	}

	public void load(Vector chain)
	{
		// Only the exact, case-sensitive string "true" checks a box; any other stored value, such
		// as "yes" or "TRUE", unchecks it.
		macb_always_d_checkbox.setSelected(Common.loadVal(chain, "macbinary_always_disabled", this).toString().equals("true"));
		macb_always_checkbox.setSelected(Common.loadVal(chain, "macbinary_always_enabled", this).toString().equals("true"));
		macb_on_checkbox.setSelected(Common.loadVal(chain, "macbinary_enabled", this).toString().equals("true"));
	}

	public void save(Properties user)
	{
		// Concatenating a boolean with "" gives exactly "true" or "false", the form load tests
		// for.
		user.put("macbinary_always_disabled", "" + macb_always_d_checkbox.isSelected());
		user.put("macbinary_always_enabled", "" + macb_always_checkbox.isSelected());
		user.put("macbinary_enabled", "" + macb_on_checkbox.isSelected());
	}

	public String getKeywords()
	{
		return "macbinary encode decode resource forks";
	}
}
