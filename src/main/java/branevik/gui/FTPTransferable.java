package branevik.gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Drag payload of the older users editor: the dragged paths, offered as one java.util.List
 * flavor. ex keeps the latest payload of a drag and hands it to the drop target under the pointer
 * when the mouse button is released.
 */
public class FTPTransferable implements Transferable
{
	Vector paths = null;
	Vector nodes = null;
	Properties server_info = null;
	int index = -1;
	int mode = 0;
	Properties user = null;
	long user_bytes_received = 0;
	long user_bytes_sent = 0;
	DataFlavor[] flavors = {new DataFlavor(java.util.List.class, "List Type")};

	public FTPTransferable(Vector paths, Vector nodes, Properties server_info, int index, int mode, Properties user, long user_bytes_received, long user_bytes_sent)
	{
		this.paths = paths;
		this.nodes = nodes;
		this.server_info = server_info;
		this.index = index;
		this.mode = mode;
		this.user = user;
		this.user_bytes_received = user_bytes_received;
		this.user_bytes_sent = user_bytes_sent;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return paths;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavors[0].equals(flavor);
	}

	static Transferable pending = null;
	static Window pendingWindow = null;
	static boolean buttonDown = false;
	static AWTEventListener mouseWatcher = null;

	/**
	 * Called from a worker for each drag step; x and y are the pointer's offset in the window at
	 * that step. The watcher is installed during the first drag, so the button counts as down then.
	 */
	public static synchronized void ex(Transferable t, Window w, boolean move, int mode, double x, double y)
	{
		if (mouseWatcher == null)
		{
			buttonDown = true;
			mouseWatcher = new AWTEventListener()
			{
				public void eventDispatched(AWTEvent e)
				{
					if (e.getID() == MouseEvent.MOUSE_PRESSED)
						pressed();
					else if (e.getID() == MouseEvent.MOUSE_RELEASED)
						released((MouseEvent) e);
				}
			};
			Toolkit.getDefaultToolkit().addAWTEventListener(mouseWatcher, AWTEvent.MOUSE_EVENT_MASK);
		}
		if (buttonDown)
		{
			pending = t;
			pendingWindow = w;
		}
	}

	static synchronized void pressed()
	{
		buttonDown = true;
		pending = null;
	}

	static void released(MouseEvent e)
	{
		final Transferable t;
		Window w;
		synchronized (FTPTransferable.class)
		{
			buttonDown = false;
			t = pending;
			w = pendingWindow;
			pending = null;
		}
		if (t == null)
			return;
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), w);
		Component c = SwingUtilities.getDeepestComponentAt(w, p.x, p.y);
		while (c != null && !(c instanceof DropTargetListener && c.getDropTarget() != null))
			c = c.getParent();
		if (c == null)
			return;
		((DropTargetListener) c).drop(new DropTargetDropEvent(c.getDropTarget().getDropTargetContext(), SwingUtilities.convertPoint(w, p, c), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
		{
			public Transferable getTransferable()
			{
				return t;
			}
		});
	}
}
