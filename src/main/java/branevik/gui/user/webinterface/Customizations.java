/*
 * Provides a Swing panel for choosing web interface customizations from a fixed catalog (left
 * list) and moving them, with a value, into an enabled list (right list). load reads a Vector of
 * Properties stored under "web_customizations", clones it and fills the enabled list. It then
 * rebuilds the available list without any key that is already enabled. The Add and Edit buttons
 * both go through addCustomizationItem, which prompts for a value and merges the result by "key"
 * through addOrUpdate. save writes the enabled items' Properties back as a new Vector under the
 * same name.
 */
package branevik.gui.user.webinterface;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;
import branevik.handlers.menuItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Both list models are DefaultListModel instances installed in jbInit, and every method below
 * casts to that type, so jbInit has to have completed before load, save or any button handler
 * runs.
 */
public class Customizations extends GuiObj implements GuiInterface {
    /**
     * Enabled list shown in the right pane; each element is a menuItem whose getVal() Properties
     * carry at least "key" and "value", and save persists exactly these.
     */
    private JList webCustomizationList = new JList();
    private JButton webAddCustomization = new JButton();
    /**
     * Available list shown in the left pane; resetWebCustomizationLists rebuilds it from
     * webCustomizationValues on every change.
     */
    private JList webAvailableCustomizationList = new JList();
    private JPanel jPanel7 = new JPanel();
    private JPanel jPanel28 = new JPanel();
    private JButton webDeleteCustomization = new JButton();
    private JPanel jPanel25 = new JPanel();
    private JLabel jLabel216 = new JLabel();
    private JScrollPane jScrollPane4 = new JScrollPane();
    private JSplitPane jSplitPane1 = new JSplitPane();
    private JLabel jLabel215 = new JLabel();
    private JButton webEditCustomization = new JButton();
    private BorderLayout borderLayout24 = new BorderLayout();
    private JScrollPane jScrollPane3 = new JScrollPane();
    private BorderLayout borderLayout1 = new BorderLayout();

    /**
     * A failure in jbInit is only logged through Common.debug, so construction still succeeds with
     * whatever layout was built before the exception.
     */
    public Customizations() {
        try {
            jbInit();
        } catch(Exception e) {
            Common.debug(1, e);
        }
        this.setVisible(true);
    }

    /**
     * jPanel7 and jPanel25 use a null layout, so their children are placed only by the setBounds
     * rectangles, and their preferred sizes have no effect inside those panels.
     */
    void jbInit() throws Exception {
        jPanel7.setLayout( null );
        jPanel7.setPreferredSize( new Dimension( 550, 30 ) );

        webAvailableCustomizationList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        webAddCustomization.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webAddCustomization_actionPerformed( e );
            }
        });
        webAddCustomization.setText( "->" );
        webAddCustomization.setPreferredSize( new Dimension( 60, 29 ) );
        // The button sits at x 275, just right of the delete button at x 198, giving an 8 pixel
        // gap between them (198 + 72 = 270, then 275).
        webAddCustomization.setBounds( new Rectangle( 275, 2, 72, 29 ) );

        webCustomizationList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        this.setPreferredSize( new Dimension( 630, 395 ) );
        this.setLayout( borderLayout1 );

        webDeleteCustomization.setBounds( new Rectangle( 198, 2, 72, 29 ) );
        webDeleteCustomization.setPreferredSize( new Dimension( 60, 29 ) );
        webDeleteCustomization.setMnemonic( '0' );
        webDeleteCustomization.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webDeleteCustomization_actionPerformed( e );
            }
        });
        webDeleteCustomization.setText( "<-" );
        jPanel25.setLayout( null );
        jPanel25.setPreferredSize( new Dimension( 70, 1 ) );
        jLabel216.setHorizontalAlignment( SwingConstants.RIGHT );
        jLabel216.setText( LOC.G("Available Customizations") );
        jLabel216.setBounds( new Rectangle( 10, 9, 180, 14 ) );
        jLabel215.setHorizontalAlignment( SwingConstants.CENTER );
        jLabel215.setText( LOC.G("Enabled Customizations") );
        jLabel215.setBounds( new Rectangle( 352, 9, 180, 14 ) );

        webEditCustomization.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webEditCustomization_actionPerformed( e );
            }
        });

        webEditCustomization.setText(LOC.G("Edit"));
        webEditCustomization.setBounds( new Rectangle( 1, 8, 69, 31 ) );
        webEditCustomization.setMaximumSize( new Dimension( 85, 29 ) );
        webEditCustomization.setPreferredSize( new Dimension( 85, 29 ) );

        // The divider starts 300 pixels from the left, splitting the available list (left) from
        // the enabled list (right).
        jSplitPane1.setDividerLocation(300);

        jPanel7.add(jLabel216, null);
        jPanel7.add(webDeleteCustomization, null);
        jPanel7.add(webAddCustomization, null);
        jPanel7.add(jLabel215, null);
        jPanel25.add( webEditCustomization, null );
        this.add( jSplitPane1, BorderLayout.CENTER );
        this.add(jPanel28, BorderLayout.NORTH);

        this.add( jPanel25, BorderLayout.EAST );
        jPanel28.add( jPanel7, null );
        jSplitPane1.add( jScrollPane4, JSplitPane.LEFT);
        jSplitPane1.add( jScrollPane3, JSplitPane.RIGHT);
        jScrollPane3.getViewport().add( webCustomizationList, null );
        jScrollPane4.getViewport().add( webAvailableCustomizationList, null );
        // The default JList models are replaced here, and every later cast to DefaultListModel
        // depends on this replacement.
        webCustomizationList.setModel( new DefaultListModel() );
        webAvailableCustomizationList.setModel( new DefaultListModel() );

    }

    /**
     * Nothing happens without a selection. The item's string form becomes the label that decides
     * which prompt addCustomizationItem shows, and its Properties supply the default value.
     */
    void webAddCustomization_actionPerformed( ActionEvent e ) {
        java.lang.Object selectedValue = webAvailableCustomizationList.getSelectedValue();
        if( selectedValue != null ) {
            String the_result = selectedValue.toString();
            addCustomizationItem(the_result,((menuItem)selectedValue).getVal());
        }
    }

    /**
     * The incoming Properties are cloned first, so a cancelled dialog leaves the catalog entry or
     * the stored enabled item untouched. The prompt is chosen from the label in this order: equal
     * to catalog entry 0 gives a file name prompt, containing "Color" gives a color prompt, ending
     * in "Column" gives a yes/no prompt, and anything else gives a generic prompt. For example,
     * "Header Text Color" gets the color prompt. The checks run on the label text, so they follow
     * whatever LOC.G returns.
     */
    public void addCustomizationItem(String the_result,Properties p) {
    	p=(Properties)branevik.handlers.Common.CLONE(p);
        if( the_result.equals( webCustomizationValues[ 0 ].toString() ) ) {
            // The dialog is prefilled with the current "value", or an empty string if none is set.
            // A null result means the user cancelled, and then neither list changes.
            String name = (String )JOptionPane.showInputDialog( this,LOC.G("Enter file name of logo file located in your WebInterface/images/ directory:"), LOC.G("Filename"), JOptionPane.ERROR_MESSAGE, null, null,p.getProperty("value","") );
            if( name != null ) {
            	p.put("value", name);
                addOrUpdate( ((DefaultListModel ) webCustomizationList.getModel() ), new menuItem( the_result + ":" + name,p) );
                resetWebCustomizationLists();
            }
        }
        else if(the_result.indexOf("Color")>=0) {
            // Any label containing "Color" lands here, including entries such as "Button Hover
            // Color"; the entered text is stored unchanged.
            String color = (String)JOptionPane.showInputDialog( this,LOC.G("Enter HTML color value:"), LOC.G("Color"), JOptionPane.ERROR_MESSAGE, null, null,p.getProperty("value","") );
            if( color != null ) {
            	p.put("value", color);
                addOrUpdate( ((DefaultListModel ) webCustomizationList.getModel() ), new menuItem( the_result + ":" + color,p) );
                resetWebCustomizationLists();
            }
    	} else if(the_result.endsWith("Column")) {
            // Only a Yes answer stores anything, and the stored value is always "true". "Name
            // Column Text" ends in "Text" rather than "Column", so it falls through to the generic
            // prompt.
            boolean yes = (JOptionPane.showConfirmDialog(null, LOC.G("Do you want this column disabled?"), LOC.G("Disable Column"), JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION);
            if( yes ) {
            	p.put("value", "true");
                addOrUpdate( ((DefaultListModel ) webCustomizationList.getModel() ), new menuItem( the_result + ":" + "true",p) );
                resetWebCustomizationLists();
            }
    	} else {
            // The generic prompt uses the label followed by a colon as its message. The list
            // entry's text is built as label + ":" + value, and the Edit handler splits on that
            // colon.
            String value = (String )JOptionPane.showInputDialog( this,the_result + ":", "Value", JOptionPane.ERROR_MESSAGE, null, null,p.getProperty("value","") );
            if( value != null ) {
            	p.put("value", value);
                addOrUpdate( ((DefaultListModel ) webCustomizationList.getModel() ), new menuItem( the_result + ":" + value,p) );
                resetWebCustomizationLists();
            }
    	}
    }

    /**
     * The label is the text before the first ":" in the item's string. For "Window Title:My Site"
     * it is "Window Title", which sends the edit back through the generic prompt with the item's
     * stored Properties. Because addCustomizationItem clones those Properties, cancelling the edit
     * keeps the old item.
     */
    void webEditCustomization_actionPerformed( ActionEvent e ) {
        if( webCustomizationList.getSelectedIndex() >= 0 ) {
            java.lang.Object selectedValue = webCustomizationList.getSelectedValue();
           	// An item's string must contain a ":", otherwise indexOf returns -1 and substring
           	// throws. Items built by this class always contain one.
           	String the_result = selectedValue.toString().substring(0,selectedValue.toString().indexOf(":"));
           	Properties p = ((menuItem)selectedValue).getVal();
            addCustomizationItem(the_result,p);

        }
    }

    /**
     * After removal the selection stays at the same index, or moves to the new last item. For
     * example, deleting index 2 of three items leaves size 2, so index 1 is selected. When the
     * list becomes empty, i is -1 and no selection is made.
     */
    void webDeleteCustomization_actionPerformed( ActionEvent e ) {
        if( webCustomizationList.getSelectedIndex() >= 0 ) {
            int i = webCustomizationList.getSelectedIndex();
            ((DefaultListModel )webCustomizationList.getModel()).removeElementAt( i );
            if( i >= ((DefaultListModel )webCustomizationList.getModel()).size() ) {
                i = ((DefaultListModel )webCustomizationList.getModel()).size() - 1;
            }
            if( i >= 0 ) {
                webCustomizationList.setSelectedIndex( i );
            }
            // The rebuild puts the removed key back into the available list.
            resetWebCustomizationLists();
        }
    }
    /**
     * Every element whose "key" matches the new item's "key", ignoring case, is replaced by the
     * item; if none matches, the item is appended. Every element and the item must have a "key"
     * property, because its value is dereferenced in the comparison.
     */
    public void addOrUpdate(DefaultListModel model, menuItem item) {
        boolean found = false;
        Properties p = ((menuItem)item).getVal();
        for(int x = 0;x < model.size();x++) {
            menuItem m = (menuItem)model.elementAt(x);
            if(m.getVal().getProperty("key").equalsIgnoreCase(p.getProperty("key"))) {
            	// When "newKey" is present, it replaces "key" after the first match, so matching
            	// uses the old key. Later elements in the same loop are then compared against the
            	// renamed key.
            	p.put("key",p.getProperty("newKey",p.getProperty("key")));
            	p.remove("newKey");
                model.setElementAt(item, x);
                found = true;
            }
        }
    	// This repeats the rename for the case with no match. After a match, "newKey" has already
    	// been removed, so the fallback simply rewrites "key" with its own value.
    	p.put("key",p.getProperty("newKey",p.getProperty("key")));
    	p.remove("newKey");
        if(!found)
            model.addElement(item);
    }

    /**
     * Each entry is built from a localized label, a key string and a default string; the rest of
     * the class reads "key" and "value" from getVal(). Entry 0 must stay the logo entry, because
     * addCustomizationItem compares labels against it. Keys are compared ignoring case, so two
     * keys that differ only in case would be treated as the same customization.
     */
    Object[] webCustomizationValues = new Object[]{
        new menuItem( LOC.G("Logo Image"), "logo", "logo.png" ),
        new menuItem( LOC.G("Hyperlink on logo"), "linkOnLogo", "http://www.vendor.example/" ),
        new menuItem( LOC.G("Logo Align"), "logoAlign", "middle" ),
        new menuItem( LOC.G("Window Title"), "title", "BraneVik WebInterface" ),
        new menuItem( LOC.G("Header Text"), "header", "<style></style>" ),
        new menuItem( LOC.G("Header Text Color"), "headerTextColor", "#000000" ),
        new menuItem( LOC.G("Header Text Size"), "headerTextSize", "13px" ),
        new menuItem( LOC.G("Header Text Style"), "headerTextStyle", "plain" ),
        new menuItem( LOC.G("Header Text Align"), "headerTextAlign", "center" ),
        new menuItem( LOC.G("Header Background Color"), "headerBackgroundColor", "#FFFFFF" ),

        new menuItem( LOC.G("Quota Text Color"), "quotaTextColor", "#000000" ),
        new menuItem( LOC.G("Quota Text Size"), "quotaTextSize", "13px" ),
        new menuItem( LOC.G("Quota Text Style"), "quotaTextStyle", "plain" ),

        new menuItem( LOC.G("Comments Text Color"), "commentsTextColor", "#000000" ),
        new menuItem( LOC.G("Comments Text Size"), "commentsTextSize", "13px" ),
        new menuItem( LOC.G("Comments Text Style"), "commentsTextStyle", "plain" ),
        new menuItem( LOC.G("Comments Text Align"), "commentsTextAlign", "center" ),
        new menuItem( LOC.G("Comments Background Color"), "commentsBackgroundColor", "#FFFFFF" ),

        new menuItem( LOC.G("Footer Text"), "footer", "My Website" ),
        new menuItem( LOC.G("Footer Text Color"), "footerTextColor", "#000000" ),
        new menuItem( LOC.G("Footer Text Size"), "footerTextSize", "13px" ),
        new menuItem( LOC.G("Footer Text Style"), "footerTextStyle", "plain" ),
        new menuItem( LOC.G("Footer Text Align"), "footerTextAlign", "center" ),
        new menuItem( LOC.G("Footer Background Color"), "footerBackgroundColor", "#FFFFFF" ),

        new menuItem( LOC.G("Path Background Color"), "pathBackgroundColor", "#FFFFFF" ),
        new menuItem( LOC.G("Path Text Color"), "pathTextColor", "#000000" ),
        new menuItem( LOC.G("Path Text Size"), "pathTextSize", "13px" ),
        new menuItem( LOC.G("Path Text Style"), "pathTextStyle", "plain" ),

        new menuItem( LOC.G("List Background Color"), "listBackgroundColor", "#FFFFFF" ),
        new menuItem( LOC.G("List Text Color"), "listTextColor", "#000000" ),
        new menuItem( LOC.G("List Text Hover Color"), "listTextColorHover", "#000000" ),
        new menuItem( LOC.G("List Text Size"), "listTextSize", "13px" ),
        new menuItem( LOC.G("List Text Style"), "listTextStyle", "plain" ),
        new menuItem( LOC.G("List Header Text Color"), "listHeaderTextColor", "#000000" ),
        new menuItem( LOC.G("List Header Text Size"), "listHeaderTextSize", "13px" ),
        new menuItem( LOC.G("List Header Text Style"), "listHeaderTextStyle", "plain" ),
        new menuItem( LOC.G("List Header Background Color"), "listHeaderBackgroundColor", "#FFFFFF" ),
        new menuItem( LOC.G("List Default Sort Column Index (1/2/3)"), "listDefaultSortColumnIndex", "1" ),
        new menuItem( LOC.G("List Default Sort Direction (up/down)"), "listDefaultSortDirection", "down" ),

        new menuItem( LOC.G("Popup Background Color"), "popupBackgroundColor", "#FFFFFF" ),
        new menuItem( LOC.G("Popup Border Color"), "popupBorderColor", "#464646" ),

        new menuItem( LOC.G("Main Background Color"), "mainBackgroundColor", "#FFFFFF" ),
        new menuItem( LOC.G("Main Background Image"), "mainBackgroundImage", "image.png" ),
        new menuItem( LOC.G("Main Border Color"), "mainBorderColor", "#464646" ),

        new menuItem( LOC.G("Button Font Color"), "buttonFontColor", "#FFFFFF" ),
        new menuItem( LOC.G("Button Hover Font Color"), "buttonHoverFontColor", "#000000" ),
        new menuItem( LOC.G("Button Background Color"), "buttonBackgroundColor", "#464646" ),
        new menuItem( LOC.G("Button Hover Color"), "buttonHoverColor", "#464646" ),
        new menuItem( LOC.G("Button Background Image"), "buttonBackgroundImage", "buttonupbg.jpg" ),
        new menuItem( LOC.G("Button Hover Image"), "buttonHoverImage", "buttondownbg.jpg" ),

        new menuItem( LOC.G("List Item Every Other Item Color"), "listAlternateColor", "#EEEEEE" ),
        new menuItem( LOC.G("List Item Hover Color"), "listHoverColor", "#AAAAAA" ),

        new menuItem( LOC.G("Tooltip Background Color"), "tooltipBackgroundColor", "gray" ),
        new menuItem( LOC.G("ToolTip Text Color"), "tooltipTextColor", "black" ),

        new menuItem( LOC.G("Disable Checkbox Column"), "CHECK_COL", "false" ),
        new menuItem( LOC.G("Disable Name Column"), "NAME_COL", "false" ),
        new menuItem( LOC.G("Disable Size Column"), "SIZE_COL", "false" ),
        new menuItem( LOC.G("Disable Modified Column"), "MODIFIED_COL", "false" ),
        new menuItem( LOC.G("Disable Keywords Column"), "KEYWORDS_COL", "true" ),
        new menuItem( LOC.G("Name Column Text"), "NAME_COL_TEXT", "Name" ),
        new menuItem( LOC.G("Size Column Text"), "SIZE_COL_TEXT", "Size" ),
        new menuItem( LOC.G("Modified Column Text"), "MODIFIED_COL_TEXT", "Modified" ),

        new menuItem( LOC.G("Date Format Text (MM=month, mm=minute)"), "DATE_FORMAT_TEXT", "MM/dd/yyyy" ),
        new menuItem( LOC.G("Time Format Text (MM=month, mm=minute)"), "TIME_FORMAT_TEXT", "hh:mm:ss aa" ),
        new menuItem( LOC.G("Upload Button Start Text"), "BROWSER_UPLOAD_START_TEXT", "Start Uploading..." ),
        new menuItem( LOC.G("Extensions that open in new window"), "OPEN_NEW_WINDOW_EXTENSIONS", ".jpg,.jpeg,.gif,.png" ),

        new menuItem( LOC.G("Show Resume Check Box"), "flash_showResume", "false" ),
        new menuItem( LOC.G("Upload Only Window"), "flash_uploadOnly", "true" ),
        new menuItem( LOC.G("Slideshow Only Window"), "flash_slideShowOnly", "true" ),
        new menuItem( LOC.G("Default to Share Thumbnails"), "flash_shareThumbnail", "false" ),
        new menuItem( LOC.G("Default Share Method"), "flash_defaultShareMethod", "Copy" ),
        new menuItem( LOC.G("Default to Share Advanced"), "flash_shareAdvanced", "true" ),
        new menuItem( LOC.G("Default to Share Allow Uploads"), "flash_shareAllowUploads", "true" ),
        new menuItem( LOC.G("Show Uploader Choice"), "flash_showUploaderChoice", "false" ),
        new menuItem( LOC.G("Advanced Uploader First"), "advancedUploaderFirst", "false" ),
        new menuItem( LOC.G("Hide Simple Uploader"), "hideSimpleUploader", "false" ),
        new menuItem( LOC.G("Hide Advanced Uploader"), "hideAdvancedUploader", "false" ),

        new menuItem( LOC.G("Logo URL Text"), "logoURL", "http://www.vendor.example/" ),
        new menuItem( LOC.G("Load Upload Applet"), "autoAppletFlag", "true" ),
        new menuItem( LOC.G("Disable Thumbnail Hover Info"), "disableThumbnailHover", "true" ),
        new menuItem( LOC.G("Disable Treeview Hover Info"), "disableTreeviewHover", "true" ),
        new menuItem( LOC.G("Generic Icons for TreeView"), "genericIconTree", "true" ),
        new menuItem( LOC.G("Generic Icons for Thumbnails"), "genericIconThumbnail", "true" ),

        new menuItem( LOC.G("Required Share TO Domain"), "shareToDomain", "@domain.com" ),
        new menuItem( LOC.G("Required Share FROM Domain"), "shareFromDomain", "@domain.com" ),
        new menuItem( LOC.G("Use yyyy/MM/dd for Share"), "shareyyyymmdd", "true" ),

        new menuItem( LOC.G("Redirect At Login"), "redirectRoot", "/index.html" ),
        new menuItem( LOC.G("Share Expiration Days"), "EXPIREDAYS", "30" ),

        new menuItem( LOC.G("Share Email From"), "EMAILFROM", "" ),
        new menuItem( LOC.G("Share Email To"), "EMAILTO", "" ),
        new menuItem( LOC.G("Share Email CC"), "EMAILCC", "" ),
        new menuItem( LOC.G("Share Email BCC"), "EMAILBCC", "" ),
        new menuItem( LOC.G("Share Email Subject"), "EMAILSUBJECT", "" ),
        new menuItem( LOC.G("Share Email Body"), "EMAILBODY", "" )
    };

    /**
     * Refills the available list with every catalog entry in catalog order. It then removes, for
     * each enabled item, the first available entry with the same key, ignoring case. An enabled
     * item whose key is not in the catalog removes nothing.
     */
    public void resetWebCustomizationLists() {
        ((DefaultListModel )webAvailableCustomizationList.getModel()).clear();
        for( int xx = 0; xx < webCustomizationValues.length; xx++ ) {
            menuItem m = (menuItem)webCustomizationValues[ xx ];
            ((DefaultListModel )webAvailableCustomizationList.getModel()).addElement( m );
        }
        for( int x = 0; x < ((DefaultListModel )webCustomizationList.getModel()).size(); x++ ) {
            menuItem m1 = (menuItem)((DefaultListModel )webCustomizationList.getModel()).elementAt( x );
            for( int xx = 0; xx < ((DefaultListModel )webAvailableCustomizationList.getModel()).size(); xx++ ) {
                menuItem m2 = (menuItem)((DefaultListModel )webAvailableCustomizationList.getModel()).elementAt( xx );
                if( m1.getVal().getProperty("key").equalsIgnoreCase(m2.getVal().getProperty("key")) ) {
                    ((DefaultListModel )webAvailableCustomizationList.getModel()).removeElementAt( xx );
                    // Stopping after the first match removes one catalog entry per enabled item
                    // and avoids skipping an index after removeElementAt shifts the later entries
                    // down.
                    break;
                }
            }
        }
    }
    
    /**
     * The loaded Vector is cloned, so edits in the panel do not change the source until save
     * stores a new Vector. A missing value (null) is treated as an empty list.
     */
    public void load(Vector chain) {
    	Vector customizations = (Vector)branevik.handlers.Common.CLONE(branevik.handlers.Common.loadVal(chain,"web_customizations",this));
        if( customizations == null ) {
            customizations = new Vector();
        }
        ((DefaultListModel )webCustomizationList.getModel()).clear();
        for( int x = 0; x < customizations.size(); x++ ) {
            Properties p = ( Properties )customizations.elementAt( x );
            // The display label comes from the catalog entry with the same key, ignoring case; if
            // several entries match, the last one wins. An unknown key leaves the label empty,
            // giving text such as ":30".
            String display = "";
            for( int xx = 0; xx < webCustomizationValues.length; xx++ ) {
                menuItem m = (menuItem)webCustomizationValues[ xx ];
                if( m.getVal().getProperty("key").equalsIgnoreCase(p.getProperty("key"))) {
                    display = m.display;
                }
            }
            ((DefaultListModel )webCustomizationList.getModel())
            .addElement( new menuItem( display + ":" + p.getProperty("value") ,p) );
        }
        // The rebuild runs after the enabled list is filled, so keys that are already enabled are
        // left out of the available list.
        resetWebCustomizationLists();
    }

    /**
     * A fresh Vector is built in the enabled list's order from each item's Properties and stored
     * under "web_customizations", replacing any previous value in user.
     */
    public void save(Properties user) {
        Vector customizations = new Vector();
        for( int x = 0; x < ((DefaultListModel )webCustomizationList.getModel()).size(); x++ ) {
            menuItem m = (menuItem)((DefaultListModel )webCustomizationList.getModel()).elementAt( x );
            customizations.addElement( m.getVal() );
        }
        user.put("web_customizations", customizations);
    }

	/**
	 * Returns a fixed, space-separated list of words.
	 */
	public String getKeywords() {
		return "webinterface customizations color font background border header style align";
	}
}
