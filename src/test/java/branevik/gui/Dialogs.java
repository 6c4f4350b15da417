package branevik.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: answers the editors' JOptionPane dialogs, typed answers first, then Yes/OK; shown messages are kept. */
public class Dialogs extends Thread
{
	public Vector answers = new Vector();
	public Vector shown = new Vector();

	public Dialogs(Object... typed)
	{
		for (int x = 0; x < typed.length; x++)
			answers.addElement(typed[x]);
		setDaemon(true);
		start();
	}

	public void run()
	{
		while (!isInterrupted())
		{
			try
			{
				Thread.sleep(100);
				Window[] w = Window.getWindows();
				for (int x = 0; x < w.length; x++)
				{
					final JOptionPane p = w[x].isShowing() && w[x] instanceof JDialog ? find(((JDialog)w[x]).getContentPane()) : null;
					if (p == null || shown.contains(p))
						continue;
					shown.addElement(p);
					final Object a = p.getWantsInput() && answers.size() > 0 ? answers.remove(0) : null;
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							if (a != null)
								p.setInputValue(a);
							p.setValue(a == null && p.getWantsInput() ? (Object)JOptionPane.CANCEL_OPTION : (Object)JOptionPane.OK_OPTION);
						}
					});
				}
			}
			catch (InterruptedException e)
			{
				return;
			}
			catch (Exception e)
			{
			}
		}
	}

	/** Runs an editor handler on the event thread, as a click would, and rethrows what it throws. */
	public static void edt(final Runnable r) throws Throwable
	{
		try
		{
			SwingUtilities.invokeAndWait(r);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	/** The value of a field of o, a private one too. */
	public static Object get(Object o, String name)
	{
		try
		{
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static JOptionPane find(Container c)
	{
		Component[] k = c.getComponents();
		for (int x = 0; x < k.length; x++)
		{
			if (k[x] instanceof JOptionPane)
				return (JOptionPane)k[x];
			if (k[x] instanceof Container && find((Container)k[x]) != null)
				return find((Container)k[x]);
		}
		return null;
	}

	public String messages()
	{
		String s = "";
		for (int x = 0; x < shown.size(); x++)
			s += ((JOptionPane)shown.elementAt(x)).getMessage() + "\n";
		return s;
	}
}
