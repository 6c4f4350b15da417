package branevik.gui;

import static org.junit.Assert.assertEquals;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

public class FTPTransferableTest
{
	@Test
	public void dropsTheDraggedPathsOnTheTargetUnderTheReleasedButton() throws Exception
	{
		final Vector dropped = new Vector();
		class Target extends JPanel implements DropTargetListener
		{
			public void drop(DropTargetDropEvent e)
			{
				try
				{
					DataFlavor f = e.getTransferable().getTransferDataFlavors()[0];
					dropped.addAll((java.util.List) e.getTransferable().getTransferData(f));
				}
				catch (Exception ex)
				{
				}
			}

			public void dragEnter(DropTargetDragEvent e)
			{
			}

			public void dragOver(DropTargetDragEvent e)
			{
			}

			public void dropActionChanged(DropTargetDragEvent e)
			{
			}

			public void dragExit(DropTargetEvent e)
			{
			}
		}
		Target target = new Target();
		target.setDropTarget(new DropTarget(target, target));
		JFrame frame = new JFrame();
		frame.getContentPane().add(target);
		frame.pack();
		frame.setSize(200, 200);
		frame.validate();
		Vector paths = new Vector(Arrays.asList("/tmp/a.txt"));
		FTPTransferable t = new FTPTransferable(paths, null, null, -1, 7, null, 0, 0);

		FTPTransferable.ex(t, frame, false, 7, 10, 10);
		FTPTransferable.released(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, false));
		assertEquals(paths, dropped);
		FTPTransferable.released(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, false));
		assertEquals(1, dropped.size());
		frame.dispose();
	}
}
