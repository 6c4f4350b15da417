/*
 * Scroll pane around a DirectoryTable that also accepts drops on its own area, such as the empty
 * space below the rows. Each drop is passed to the table's drop. The parent table must be set,
 * either by the constructor or by setParent, before a drop arrives.
 */
package branevik.gui.user.setup.filesfolders_classes;

import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JScrollPane;

public class DirectoryTablePane extends JScrollPane implements DropTargetListener {
	static final long serialVersionUID = 0L;
	public DirectoryTable parent = null;

	public DirectoryTablePane() {
		super();
		this.setDropTarget(new DropTarget(this, this));
	}

	public DirectoryTablePane(DirectoryTable parent) {
		super(parent);
		this.parent = parent;
		this.setDropTarget(new DropTarget(this, this));
		super.addMouseListener(parent.getMouseListeners()[0]);
	}

	public void setParent(DirectoryTable parent) {
		this.parent=parent;
	}

	public void drop(DropTargetDropEvent event) {
		// Null after the no-argument constructor until setParent is called, in which case this
		// call throws.
		parent.drop(event);
	}

	public void dragExit(DropTargetEvent e) {}
	public void dropActionChanged(DropTargetDragEvent e) {}
	public void dragOver(DropTargetDragEvent e) {}
	public void dragEnter(DropTargetDragEvent e) {}

}
