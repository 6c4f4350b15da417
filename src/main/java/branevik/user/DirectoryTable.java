/*
 * Shows one directory level of a virtual file system as a two-column table (Name, Kind) owned by a
 * UserManager. refresh() stores the listing of Properties items and the current path, then
 * rebuilds the model rows from them. The selection helpers later join that path with the selected
 * names and use the listing to add "/" after directories. Files dropped onto the table are
 * normalised to slash paths and handed to the owner. Key and mouse events are forwarded to the
 * owner before and after Swing's own handling, and cell editing is turned off.
 */
package branevik.user;

import branevik.gui.LOC;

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

public class DirectoryTable extends JTable implements DropTargetListener{
    static final long serialVersionUID=0;
    /**
     * Owner that receives dropped files and forwarded input events; only the no-argument
     * constructor leaves it null, and the event handlers then fail.
     */
    UserManager parent=null;
    public DefaultTableModel tableModel;
    /**
     * Current directory prefix; the helpers concatenate names onto it directly, so it is expected
     * to end with "/".
     */
    String path="/";
    /**
     * Items backing the rows, in the same order as the model rows; null until the first refresh().
     */
    Vector listing=null;
    
    public DirectoryTable(){
    }
    
    public DirectoryTable(UserManager parent){
        this.parent=parent;
        
        this.setAutoscrolls(true);
        Vector colNames=new Vector();
        colNames.addElement(LOC.G("Name"));
        colNames.addElement(LOC.G("Kind"));
        
        // Column headers are localised, and the renderer finds the Name and Kind columns by the
        // same localised strings.
        tableModel=new DefaultTableModel(colNames, 0);
        this.setModel(tableModel);
        this.setShowGrid(true);
        this.setIntercellSpacing(new Dimension(5, 1));
        this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        this.getColumn(LOC.G("Name")).setMaxWidth(1000);
        this.getColumn(LOC.G("Name")).setMinWidth(100);
        this.getColumn(LOC.G("Name")).setWidth(200);
        this.getColumn(LOC.G("Kind")).setMaxWidth(250);
        this.getColumn(LOC.G("Kind")).setMinWidth(20);
        this.getColumn(LOC.G("Kind")).setWidth(60);
        
        // The table is its own drop listener; only drop() does any work.
        this.setDropTarget(new DropTarget(this, this));
        for(int i=0;i<colNames.size();i++){
            // Each column gets its own renderer instance, so per-call font and alignment changes
            // made in one column do not carry into the other.
            this.getColumn(this.getColumnName(i)).setCellRenderer(new CustomTableRenderer());
            this.getColumn(this.getColumnName(i)).setCellEditor(new MyTableCellEditor(this));
        }
        
        this.addMouseListener(this.getMouseListeners()[0]);
    }
    
    public void drop(DropTargetDropEvent event){
        
        if(this.isEnabled()){
            try{
                
                Transferable transferable=event.getTransferable();
                
                DataFlavor[] flavors=transferable.getTransferDataFlavors();
                
                // accept the drop as a copy
                event.acceptDrop(DnDConstants.ACTION_COPY);
                
                for(int i=0;i<flavors.length;i++){
                    
                    // get the transfer data as the flavor
                    Object data=transferable.getTransferData(flavors[i]);
                    if(data instanceof java.util.List){
                        List l=(List)data;
                        for(int x=0;x<l.size();x++){
                            String path=l.get(x).toString();
                            // Backslashes become slashes, and if no drive-style ":/" remains,
                            // colons become separators too, then a leading "/" is added. For
                            // example "C:\dir\a.txt" becomes "/C:/dir/a.txt", while
                            // "Disk:dir:a.txt" becomes "/Disk/dir/a.txt".
                            path=path.replace('\\', '/');
                            if(path.indexOf(":/")<0)
                                path=path.replace(':', '/');
                            if(!path.startsWith("/"))
                                path="/"+path;
                            parent.addFileToVFS(path);
                            parent.dragger.setText(parent.ut.common_code.last(path));
                            parent.changes_made=true;
                        }
                    }
                    
                }
                
                // The owner refreshes once after every dropped item has been added; the first
                // selected row is then centred in the view.
                parent.do_refresh_and_select();
                
                int[] selectedRows=getSelectedRows();
                if(selectedRows.length>0)
                    scrollToCenter(selectedRows[0],
                                   getSelectedColumn());
                
            }catch(Exception e){
                e.printStackTrace();
                event.dropComplete(false);
                return;
            }
            
            event.dropComplete(true);
        }else{
            
            // A drop on a disabled table is refused without being accepted.
            event.dropComplete(false);
        }
    }
    
    public void dragExit(DropTargetEvent e){
    }
    
    public void dropActionChanged(DropTargetDragEvent e){
    }
    
    public void dragOver(DropTargetDragEvent e){
    }
    
    public void dragEnter(DropTargetDragEvent e){
    }
    
    /**
     * The owner sees each key event before Swing's default handling, and its checkboxes are
     * refreshed after the selection may have changed.
     */
    protected void processKeyEvent(KeyEvent e){
        parent.virtual_treeKeyReleased(e);
        super.processKeyEvent(e);
        parent.refresh_checkboxes();
    }
    
    public DefaultTableModel getDefaultModel(){
        return tableModel;
    }
    
    /**
     * Requires the table's parent to be a JViewport, as inside a scroll pane. The cell rectangle
     * is moved into viewport coordinates and then pushed away from the view by about half a view,
     * so scrollRectToVisible leaves the cell near the middle. Example: with a view height of 400
     * and a row height of 20, centerY is 190. A cell at y 500 moves to 690, and scrolling that
     * into view puts the cell at 190. A cell at y -100 moves to -290, and scrolling puts it at 190
     * as well.
     */
    public void scrollToCenter(int row, int col){
        JViewport viewport=(JViewport)getParent();
        Rectangle r=getCellRect(row, col, true);
        Rectangle viewRect=viewport.getViewRect();
        r.setLocation(r.x-viewRect.x, r.y-viewRect.y);
        
        int centerX=(viewRect.width-r.width)/2;
        int centerY=(viewRect.height-r.height)/2;
        if(r.x<centerX)
            centerX=-centerX;
        if(r.y<centerY)
            centerY=-centerY;
        r.translate(centerX, centerY);
        viewport.scrollRectToVisible(r);
        this.repaint();
    }
    
    protected void processMouseEvent(MouseEvent e){
        // A disabled table ignores all mouse input, including the default selection handling.
        if(!this.isEnabled())
            return;
        if(e.getID()==MouseEvent.MOUSE_PRESSED){
            // Presses reach the owner before Swing updates the selection.
            parent.virtual_treeMousePressed(e);
        }
        super.processMouseEvent(e);
        parent.refresh_checkboxes();
    }
    
    /**
     * isCellEditable always returns false, so cells never enter edit mode and the null editor
     * component is never requested.
     */
    public static class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor{
        static final long serialVersionUID=0;
        final DirectoryTable directoryTable;
        
        public MyTableCellEditor(DirectoryTable table){
            directoryTable=table;
        }
        
        public Component getTableCellEditorComponent(JTable t, Object value,
                                                     boolean isSelected, int r, int c){
            return null;
        }
        
        public Object getCellEditorValue(){
            return null;
        }
        
        public boolean isCellEditable(int row, int col){
            return false;
        }
    }
    
    public void removeAllElements(){
        // Rows are removed from last to first so the remaining indexes stay valid; failures are
        // ignored.
        for(int i=tableModel.getRowCount()-1;i>=0;i--){
            try{
                tableModel.removeRow(i);
            }catch(Exception e){
            
            }
        }
        this.repaint();
    }
    
    /**
     * Adds every row whose name equals the argument to the current selection, without clearing
     * what was already selected.
     */
    public void select(String name){
        for(int x=0;x<this.getRowCount();x++){
            if(this.getValueAt(x, 0).toString().equals(name))
                this.addRowSelectionInterval(x, x);
        }
    }
    
    public void refresh(Vector listing, String path){
        this.path=path;
        this.listing=listing;
        // Clears the model before rebuilding. If listing is null or an item is not a Properties,
        // the exception is swallowed and the table keeps the rows added so far.
        tableModel.setNumRows(0);
        int x=0;
        try{
            for(;x<listing.size();x++){
                Vector r=new Vector();
                Properties item=(Properties)listing.elementAt(x);
                r.addElement(item.getProperty("name", ""));
                String addItemPriv="";
                // The Kind text is built from markers. A virtual directory with privs
                // "(invisible)" gives "(hidden)(VDir)", and a non-virtual file gives "(File)". The
                // renderer checks these markers case-insensitively.
                if(item.getProperty("privs", "").equalsIgnoreCase("(invisible)"))
                    addItemPriv+="(hidden)";
                if(item.getProperty("type", "").equals("DIR"))
                    addItemPriv+="("+(item.getProperty("is_virtual", "false").equals("false")?"":"V")+"Dir)";
                else if(item.getProperty("type", "").equals("FILE"))
                    addItemPriv+="("+(item.getProperty("is_virtual", "false").equals("false")?"":"V")+"File)";
                r.addElement(addItemPriv);
                tableModel.addRow(r);
            }
            // Selects the first row; with an empty listing this throws, the exception is
            // swallowed, and the repaint is skipped.
            this.addRowSelectionInterval(0, 0);
            this.repaint();
        }catch(Exception e){
        
        }
    }
    
    /**
     * True if any item with this exact name has type "DIR", ignoring case; it needs refresh() to
     * have set the listing first.
     */
    public boolean isDir(String itemName){
        for(int x=0;x<listing.size();x++){
            Properties item=(Properties)listing.elementAt(x);
            if(item.getProperty("name", "").equals(itemName) && item.getProperty("type", "").toUpperCase().equals("DIR"))
                return true;
        }
        return false;
    }
    
    public String[] getSelectionPaths(){
        int[] selected=this.getSelectedRows();
        String[] vals=new String[selected.length];
        for(int x=0;x<selected.length;x++){
            vals[x]=this.getValueAt(selected[x], 0).toString();
            // Joins the path, the name and "/" for a directory, e.g. path "/docs/" and directory
            // "img" give "/docs/img/".
            vals[x]=path+vals[x]+(isDir(vals[x])?"/":"");
        }
        return vals;
    }
    
    public String getPath(){
        return path;
    }
    
    public String getSelectionPath(){
        int[] selected=this.getSelectedRows();
        // Uses the first selected row and throws when nothing is selected.
        String val=this.getValueAt(selected[0], 0).toString();
        val=path+val+(isDir(val)?"/":"");
        return val;
    }
    
    public String[] getSelectionItems(){
        int[] selected=this.getSelectedRows();
        String[] vals=new String[selected.length];
        for(int x=0;x<selected.length;x++){
            vals[x]=this.getValueAt(selected[x], 0).toString();
        }
        return vals;
    }
    
    public Properties getItem(int row){
        // Returns null for an index outside the listing; a row index maps to the listing item at
        // the same position.
        if(row<0 || row>=listing.size())
            return null;
        return (Properties)listing.elementAt(row);
    }
    
    public Rectangle getCellStartRect(int row, int col){
        // Unlike the scroll helper, this rectangle excludes the intercell spacing.
        return getCellRect(row, col, false);
    }
    
    public void addSelectionInterval(int index0, int index1){
        addRowSelectionInterval(index0, index1);
    }
    
    public String getSelectionItem(){
        int[] selected=this.getSelectedRows();
        // Returns only the name of the first selected row, without the path, and throws when
        // nothing is selected.
        String val=this.getValueAt(selected[0], 0).toString();
        return val;
    }
}
