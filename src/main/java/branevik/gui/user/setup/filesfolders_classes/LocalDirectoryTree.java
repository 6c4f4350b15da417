/*
 * Lets the user drag entries out of a file tree as a copy action. The constructor registers the
 * tree as both the drag-gesture and the drag-source listener. A recognised gesture checks the
 * selection and starts the drag. createTransferable turns every selected node into a full path
 * string by prefixing the panel's local path. The resulting list travels inside a
 * NodesTransferable that offers one list flavor, and every drag-source callback except
 * dropActionChanged does nothing.
 */
package branevik.gui.user.setup.filesfolders_classes;

import branevik.gui.user.setup.FilesFolders;
import branevik.handlers.Common;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LocalDirectoryTree extends JTree implements DragSourceListener, DragGestureListener
	{
		
		DragSource source;
		DragGestureRecognizer recognizer;
		Transferable transferable;
		DefaultMutableTreeNode oldNode;
		FilesFolders ff;

		public LocalDirectoryTree(DefaultTreeModel dtm,FilesFolders ff)
		{
			super(dtm);
			this.ff = ff;
			source = new DragSource();
			// Only copy gestures are recognised, and each recognised gesture is delivered to
			// dragGestureRecognized on this tree.
			recognizer = source.createDefaultDragGestureRecognizer(
				this, DnDConstants.ACTION_COPY, this);
		}
		
		public void dragGestureRecognized(DragGestureEvent dge)
		{
			TreePath path = getSelectionPath();
			if ((path == null) || (path.getPathCount() <= 1)) {
				// We can't move the root node or an empty selection
				return;
			}
			// The lead selected node is kept in oldNode, while the transferable below carries
			// every selected path, not just this one.
			oldNode = (DefaultMutableTreeNode)
			path.getLastPathComponent();
			transferable = 
			createTransferable(this);
			source.startDrag(dge, 
					null, 
					transferable, this);
			
		}
		
		protected Transferable createTransferable(JComponent c) {
			JTree tree = (JTree)c;
			TreePath[] paths = tree.getSelectionPaths();
			if (paths != null)
			{
				Vector nodes = new Vector();
				for (int i=0;i<paths.length;i++)
				{
					DefaultMutableTreeNode next = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
					// No separator is inserted, so a local path of /home/a/ and a node named docs
					// give /home/a/docs; the prefix has to end with its own separator.
					nodes.addElement(ff.get_local_path()+next.toString());
				}
				Common.debug(2,"dragging:"+ nodes.toString());
				return new NodesTransferable(nodes);
			}
			// Null is returned only when nothing is selected, and dragGestureRecognized has
			// already returned before this for an empty selection.
			return null;
		}
		
		/**
		 * Cached List class, filled lazily by the first NodesTransferable constructor and reused
		 * by later ones.
		 */
		static Class listClass;

		// Resolves a class by name, failing like a missing class definition
		static Class lookForClass(String name)
		{
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		
		/**
		 * Wraps the list of path strings; its single flavor is built from java.util.List, resolved
		 * once through lookForClass and cached in listClass.
		 */
		public class NodesTransferable implements Transferable 
		{
			List nodes;

			DataFlavor[] flavors = new DataFlavor[1];

			public NodesTransferable(List nodes) 
			{
				this.nodes = nodes;
				flavors[0] = 
					new DataFlavor(listClass==null ?
					(listClass =
						 lookForClass("java.util.List")) :
					listClass,
					"List Type");
			}
			
			public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException
			{
					return nodes;
			}

			public DataFlavor[] getTransferDataFlavors() {
				return flavors;
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return true;
			}
		}

/////////////////////////////////////////////////
//DragSourceListener interface method(s)
/////////////////////////////////////////////////
	
		public void dragEnter(DragSourceDragEvent dsde)
		{
		}
	
		public void dragExit(DragSourceEvent dse)
		{
		}
	
		public void dragOver(DragSourceDragEvent dsde)
		{
		}
	
		public void dragDropEnd(DragSourceDropEvent dsde)
		{
		
		}
	
		/**
		 * Prints the current drop, target and user actions to standard output whenever the user
		 * changes the action during the drag.
		 */
		public void dropActionChanged(DragSourceDragEvent dsde)
		{
			System.out.println("Action: " +
			dsde.getDropAction());
			System.out.println("Target Action: " +
			dsde.getTargetActions());
			System.out.println("User Action: " +
			dsde.getUserAction());
		}


}
