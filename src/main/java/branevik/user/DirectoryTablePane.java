/*
 * Scroll pane around a DirectoryTable that acts as its own drop target, forwarding drops on the
 * pane to the table.
 */
package branevik.user;

import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JScrollPane;

public class DirectoryTablePane extends JScrollPane implements DropTargetListener {
	static final long serialVersionUID = 0;
	public DirectoryTable parent = null;

	/**
	 * parent stays null until setParent is called, which must happen before any drop arrives.
	 */
	public DirectoryTablePane() {
		setDropTarget(new DropTarget(this, this));
	}
	public DirectoryTablePane(DirectoryTable parent) {
		super(parent);
		this.parent = parent;
		setDropTarget(new DropTarget(this, this));
		// Shares the table's first mouse listener with the pane; the table needs at least one
		// listener here.
		super.addMouseListener(parent.getMouseListeners()[0]);
	}
	public void setParent(DirectoryTable parent){
		this.parent = parent;
	}
	
	public void drop(DropTargetDropEvent event) {
		parent.drop(event);
	}

	public void dragEnter(DropTargetDragEvent e) {
	}

	public void dragExit(DropTargetEvent e) {
	}

	public void dragOver(DropTargetDragEvent e) {
	}

	public void dropActionChanged(DropTargetDragEvent e) {
	}

}
