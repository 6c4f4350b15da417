/*
 * Shows one directory of a virtual file system as a non-editable table with Name and Kind columns,
 * acting on behalf of a FilesFolders parent. refresh rebuilds the rows from a vector of Properties
 * entries and stores the listing and path. The selection getters join that stored path with the
 * selected names, and add a slash to directories. Files dropped from outside are normalised to
 * slash paths and passed to the parent, which is then asked to refresh. Key and mouse events are
 * forwarded to the parent around the default Swing handling.
 */
package branevik.gui.user.setup.filesfolders_classes;

import branevik.gui.LOC;
import branevik.gui.user.setup.FilesFolders;
import branevik.handlers.Common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class DirectoryTable extends JTable implements DropTargetListener {
	static final long serialVersionUID = 0L;
	/**
	 * The parent is null after the no-argument constructor, and drop and the event hooks would
	 * then fail on it.
	 */
	FilesFolders parent = null;
	public DefaultTableModel tableModel;
	/**
	 * Prefix for selection paths, set by refresh. It is joined to names without adding a
	 * separator, so it is expected to end with "/".
	 */
	String path = "/";
	/**
	 * The last listing given to refresh. isDir reads it, so isDir needs refresh to have been
	 * called first.
	 */
	Vector listing = null;

	public DirectoryTable() {
		super();
	}

	public DirectoryTable(FilesFolders parent) {
		this.parent = parent;

		setAutoscrolls(true);

		Vector colNames = new Vector();
		colNames.addElement(LOC.G("Name"));
		colNames.addElement(LOC.G("Kind"));

		// Starts with zero rows; refresh fills the model.
		tableModel = new DefaultTableModel(colNames, 0);
		setModel(tableModel);
		setShowGrid(true);
		setIntercellSpacing(new Dimension(5,1));

		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		getColumn(LOC.G("Name")).setMaxWidth(1000);
		getColumn(LOC.G("Name")).setMinWidth(100);
		getColumn(LOC.G("Name")).setWidth(200);
		getColumn(LOC.G("Kind")).setMaxWidth(250);
		getColumn(LOC.G("Kind")).setMinWidth(20);
		getColumn(LOC.G("Kind")).setWidth(60);
		setDropTarget(new DropTarget(this, this));

		for (int i=0; i < colNames.size(); i++) {
			// Each column gets its own renderer and editor instance, so the Kind column's font
			// change does not affect the Name column.
			getColumn(getColumnName(i)).setCellRenderer(new CustomTableRenderer());
			getColumn(getColumnName(i)).setCellEditor(new MyTableCellEditor(this));
		}
		addMouseListener(getMouseListeners()[0]);
	}

	/**
	 * Accepts a copy drop while the table is enabled. Every List found in any offered flavor has
	 * each of its entries added to the parent's VFS, and the parent is marked dirty and refreshed.
	 */
	public void drop(DropTargetDropEvent event) {
		if (isEnabled()) {
			try {
				Transferable transferable = event.getTransferable();
				DataFlavor[] flavors = transferable.getTransferDataFlavors();
				// The drop is accepted before the transfer data is read.
				event.acceptDrop(DnDConstants.ACTION_COPY);

				for (int i = 0; i < flavors.length; i++) {
					Object data = transferable.getTransferData(flavors[i]);

					Common.debug(2,"drop received:"+data.toString());
					if (data instanceof List) {
						List l = (List) data;
						for (int x = 0; x < l.size(); x++) {
							// This local path shadows the field, so the shown directory's path is
							// not changed here.
							String path = l.get(x).toString();
							// "C:\Users\a.txt" becomes "C:/Users/a.txt", keeps its colon because
							// it contains ":/", and then gets the prefix "/C:/Users/a.txt".
							// "Disk:Docs:f" has no ":/", so it becomes "/Disk/Docs/f".
							path = path.replace('\\', '/');
							if( path.indexOf( ":/" ) < 0 )
								path = path.replace( ':', '/' );
							if (!path.startsWith("/"))
								path = "/" + path;

							Common.debug(2,"adding to VFS:"+path);
							parent.addFileToVFS(path);
							parent.lastItem = Common.last(path);
							parent.dirty();
						}
					}
				}
				parent.do_refresh_and_select();
				// If nothing is selected after the refresh, indexing [0] throws. The catch below
				// logs it, and the drop is still reported as complete.
				scrollToCenter(getSelectedRows()[0], getSelectedColumn());
			} catch(Exception e) {Common.debug(1,e);}
			event.dropComplete(true);
		}
		else {
			 event.dropComplete(false);
		}
	}

	public void dragExit(DropTargetEvent e) {}
	public void dropActionChanged(DropTargetDragEvent e) {}
	public void dragOver(DropTargetDragEvent e) {}
	public void dragEnter(DropTargetDragEvent e) {}

	/**
	 * The parent sees the key before the default handling moves the selection, and the checkboxes
	 * are refreshed after it, so they show the new selection.
	 */
	protected void processKeyEvent(KeyEvent e){
		parent.virtual_treeKeyReleased(e);
		super.processKeyEvent(e);
		parent.refresh_checkboxes();
    }

	public DefaultTableModel getDefaultModel() {
		return tableModel;
	}

	/**
	 * Scrolls so the given cell sits near the middle of the viewport. The parent must be a
	 * JViewport, or the cast throws.
	 */
	public void scrollToCenter(int row, int col) {
		  JViewport viewport = (JViewport)this.getParent();
		  Rectangle rect = this.getCellRect(row, col, true);
		  Rectangle viewRect = viewport.getViewRect();
		  // Converts the cell rectangle to viewport coordinates, which scrollRectToVisible on the
		  // viewport expects.
		  rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);
		  int centerX = (viewRect.width-rect.width)/2;
		  int centerY = (viewRect.height-rect.height)/2;
		  // Example: view height 200 and cell height 20 give centerY 90. A cell at relative y 10
		  // is shifted to -80, so the view scrolls up; a cell at y 150 is shifted to 240, so it
		  // scrolls down.
		  if(rect.x < centerX) centerX=-centerX;
		  if(rect.y < centerY) centerY=-centerY;
		  rect.translate(centerX, centerY);
		  viewport.scrollRectToVisible(rect);
		  repaint();
	}

	protected void processMouseEvent(MouseEvent e){
		// A disabled table ignores all mouse input, including the default selection handling.
		if (!isEnabled())
			return;

		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			parent.virtual_treeMousePressed(e);
		}
		super.processMouseEvent(e);
		parent.refresh_checkboxes();
	}

	public void removeAllElements() {
		// Removes rows from last to first so that each removal leaves the indices still to be
		// visited unchanged.
		for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
			try {
				tableModel.removeRow(i);
			}
			catch(Exception ex) {
			}
		}
		repaint();
	}

	/**
	 * Adds every row whose first column equals the name to the current selection, without clearing
	 * what is already selected.
	 */
	public void select(String name) {
		for (int x = 0; x < getRowCount(); x++) {
			if (getValueAt(x, 0).toString().equals(name))
				addRowSelectionInterval(x, x);
		}
	}

	/**
	 * Clears the rows and adds one row per entry: the name, then a Kind text built from the privs,
	 * type and is_virtual properties.
	 */
	public void refresh(Vector listing, String path) {
		this.path = path;
		this.listing = listing;
		tableModel.setNumRows(0);
		try {
			for (int x = 0; x < listing.size(); x++) {
				Vector r = new Vector();
				Properties pp = (Properties) listing.elementAt(x);
				r.addElement(pp.getProperty("name", ""));

				String addItemPriv = "";
				if( pp.getProperty( "privs", "" ).equalsIgnoreCase( "(invisible)" ) )
					addItemPriv += "(hidden)";

				// Example: privs "(invisible)", type "DIR" and is_virtual "true" give
				// "(hidden)(VDir)". Any is_virtual value other than "false" adds the V, and other
				// types leave only the hidden marker.
				if( pp.getProperty( "type", "" ).equals( "DIR" ) )
					addItemPriv += "("+ (pp.getProperty( "is_virtual", "false" ).equals( "false" ) ? "":"V") +"Dir)";
				else if( pp.getProperty( "type", "" ).equals( "FILE" ) )
					addItemPriv += "("+ (pp.getProperty( "is_virtual", "false" ).equals( "false" ) ? "":"V") +"File)";

				r.addElement(addItemPriv);
				tableModel.addRow(r);
			}
			// On an empty listing this call throws, and the catch leaves an empty table with no
			// selection.
			addRowSelectionInterval(0, 0);
			repaint();
		}
		catch (Exception e) {}
	}

	public boolean isDir(String itemName) {
		for (int x = 0; x < listing.size(); x++) {
			Properties pp = (Properties) listing.elementAt(x);
			// The name must match exactly, but the type is compared case-insensitively.
			if (pp.getProperty("name", "").equals(itemName) && pp.getProperty("type", "").toUpperCase().equals("DIR")) {
				return true;
			}
		}
		return false;
	}

	public String[] getSelectionPaths() {
		int[] selected = getSelectedRows();
		String[] vals = new String[selected.length];
		for (int x = 0; x < selected.length; x++) {
			vals[x] = getValueAt(selected[x], 0).toString();
			// With path "/docs/", a selected directory "img" becomes "/docs/img/" and a file
			// "a.txt" becomes "/docs/a.txt".
			vals[x] = path + vals[x] + ((isDir(vals[x])) ? "/" : "");

		}
		return vals;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Uses only the first selected row, and throws when no row is selected.
	 */
	public String getSelectionPath() {
		int[] selected = getSelectedRows();
		String val = "";
		val = getValueAt(selected[0], 0).toString();
		val = path + val + ((isDir(val)) ? "/" : "");
		return val;
	}

	public String[] getSelectionItems() {
		int[] selected = getSelectedRows();
		String[] vals = new String[selected.length];
		for (int x = 0; x < selected.length; x++) {
			vals[x] = getValueAt(selected[x], 0).toString();
		}
		return vals;
	}

	public String getSelectionItem() {
		int[] selected = getSelectedRows();
		String val = getValueAt(selected[0], 0).toString();
		return val;
	}

	/**
	 * Editor installed on every column. It supplies no editor component and no value, and its
	 * isCellEditable(int,int) always returns false.
	 */
	public static class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		static final long serialVersionUID = 0L;
		final DirectoryTable directoryTable;

		public MyTableCellEditor(DirectoryTable directoryTable) {
			this.directoryTable = directoryTable;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
			return null;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(int row,int col) {
			return false;
		}

	}
}
