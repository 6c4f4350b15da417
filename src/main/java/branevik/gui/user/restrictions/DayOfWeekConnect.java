/*
 * Builds a panel of seven checkboxes choosing the days on which a user may connect, stored as one
 * string of day digits under the day_of_week_allow key. Each day has a fixed digit, from Sunday as
 * 1 through Saturday as 7, matching the number in its field name. load checks a box when its digit
 * appears anywhere in the stored string. save rebuilds the string from the checked boxes in day
 * order.
 */
package branevik.gui.user.restrictions;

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
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DayOfWeekConnect extends GuiObj implements GuiInterface
{

	/**
	 * Each day_of_weekN box stands for day digit N, with 1 as Sunday and 7 as Saturday, as its
	 * label in jbInit shows; the declaration order here has no effect.
	 */
	private JCheckBox day_of_week5 = new JCheckBox();
	private JCheckBox day_of_week3 = new JCheckBox();
	private JCheckBox day_of_week7 = new JCheckBox();
	private JLabel jLabel22 = new JLabel();
	private JCheckBox day_of_week2 = new JCheckBox();
	private JCheckBox day_of_week1 = new JCheckBox();
	private JCheckBox day_of_week4 = new JCheckBox();
	private JCheckBox day_of_week6 = new JCheckBox();

	public DayOfWeekConnect()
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
		// Every box gets the same styling. Only the x position, width and label differ, stepping
		// about 60 pixels from Sun at x 6 to Sat at x 366 along one row.
		day_of_week6.setBackground(Color.lightGray);
		day_of_week6.setBounds(new Rectangle(306, 21, 60, 20));
		day_of_week6.setText(LOC.G("Fri"));
		day_of_week6.setOpaque(false);
		day_of_week6.setRolloverEnabled(false);
		day_of_week6.setHorizontalTextPosition(SwingConstants.RIGHT);
		day_of_week6.setVisible(true);
		day_of_week6.setAlignmentY(0.0F);
		day_of_week4.setBackground(Color.lightGray);
		day_of_week4.setBounds(new Rectangle(186, 21, 60, 20));
		day_of_week4.setText(LOC.G("Wed"));
		day_of_week4.setOpaque(false);
		day_of_week4.setRolloverEnabled(false);
		day_of_week4.setHorizontalTextPosition(SwingConstants.RIGHT);
		day_of_week4.setVisible(true);
		day_of_week4.setAlignmentY(0.0F);
		day_of_week1.setBackground(Color.lightGray);
		day_of_week1.setBounds(new Rectangle(6, 21, 60, 20));
		day_of_week1.setText(LOC.G("Sun"));
		day_of_week1.setOpaque(false);
		day_of_week1.setRolloverEnabled(false);
		day_of_week1.setHorizontalTextPosition(SwingConstants.RIGHT);
		day_of_week1.setVisible(true);
		day_of_week1.setAlignmentY(0.0F);
		day_of_week2.setBackground(Color.lightGray);
		day_of_week2.setBounds(new Rectangle(66, 21, 60, 20));
		day_of_week2.setText(LOC.G("Mon"));
		day_of_week2.setOpaque(false);
		day_of_week2.setRolloverEnabled(false);
		day_of_week2.setHorizontalTextPosition(SwingConstants.RIGHT);
		day_of_week2.setVisible(true);
		day_of_week2.setAlignmentY(0.0F);
		jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel22.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel22.setForeground(Color.black);
		jLabel22.setBounds(new Rectangle(6, 5, 248, 16));
		jLabel22.setText(LOC.G("Allow User to Connect on These Days"));
		jLabel22.setVisible(true);
		day_of_week7.setBackground(Color.lightGray);
		day_of_week7.setBounds(new Rectangle(366, 21, 60, 20));
		day_of_week7.setText(LOC.G("Sat"));
		day_of_week7.setOpaque(false);
		day_of_week7.setRolloverEnabled(false);
		day_of_week7.setHorizontalTextPosition(SwingConstants.RIGHT);
		day_of_week7.setVisible(true);
		day_of_week7.setAlignmentY(0.0F);
		day_of_week3.setBackground(Color.lightGray);
		day_of_week3.setBounds(new Rectangle(126, 21, 67, 20));
		day_of_week3.setText(LOC.G("Tues"));
		day_of_week3.setOpaque(false);
		day_of_week3.setRolloverEnabled(false);
		day_of_week3.setHorizontalTextPosition(SwingConstants.RIGHT);
		day_of_week3.setVisible(true);
		day_of_week3.setAlignmentY(0.0F);
		day_of_week5.setBackground(Color.lightGray);
		day_of_week5.setBounds(new Rectangle(246, 21, 60, 20));
		day_of_week5.setText(LOC.G("Thu"));
		day_of_week5.setOpaque(false);
		day_of_week5.setRolloverEnabled(false);
		day_of_week5.setHorizontalTextPosition(SwingConstants.RIGHT);
		day_of_week5.setVisible(true);
		day_of_week5.setAlignmentY(0.0F);
		// The panel uses no layout manager, so the bounds above alone decide where each box sits;
		// the add order below does not change positions.
		this.setPreferredSize(new Dimension(430,50));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(null);
		this.add(day_of_week1, null);
		this.add(day_of_week5, null);
		this.add(day_of_week3, null);
		this.add(day_of_week7, null);
		this.add(day_of_week2, null);
		this.add(day_of_week4, null);
		this.add(day_of_week6, null);
		this.add(jLabel22, null);
	}
	public void load(Vector v)
	{
		// Digits are matched anywhere, so order, duplicates and other characters do not matter.
		// For example, 725 and 257 both check Mon, Thu and Sat, and an empty string clears every
		// box.
		String dow = Common.loadVal(v,"day_of_week_allow",this).toString();
		day_of_week1.setSelected((dow.indexOf("1")>=0));
		day_of_week2.setSelected((dow.indexOf("2")>=0));
		day_of_week3.setSelected((dow.indexOf("3")>=0));
		day_of_week4.setSelected((dow.indexOf("4")>=0));
		day_of_week5.setSelected((dow.indexOf("5")>=0));
		day_of_week6.setSelected((dow.indexOf("6")>=0));
		day_of_week7.setSelected((dow.indexOf("7")>=0));
	}
	public void save(Properties p_user)
	{
		// Digits are appended in ascending order, so Mon, Wed and Fri give 246. With nothing
		// checked, the saved value is the empty string.
		String dow =
				((day_of_week1.isSelected())?"1":"")+
				((day_of_week2.isSelected())?"2":"")+
				((day_of_week3.isSelected())?"3":"")+
				((day_of_week4.isSelected())?"4":"")+
				((day_of_week5.isSelected())?"5":"")+
				((day_of_week6.isSelected())?"6":"")+
				((day_of_week7.isSelected())?"7":"");
		p_user.put("day_of_week_allow",dow);
	}

	public String getKeywords()
	{
		return "day of week connect";
	}

}
