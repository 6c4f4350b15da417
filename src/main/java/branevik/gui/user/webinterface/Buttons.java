package branevik.gui.user.webinterface;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.handlers.menuItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edits the user's WebInterface buttons, "web_buttons": a list of {key: "(kind):Label", value:
 * href} in the order the buttons are shown.
 */
public class Buttons extends GuiObj implements GuiInterface {
    private DefaultListModel web_buttons_model = new DefaultListModel();
    private JList webButtonList = new JList(web_buttons_model);
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JPanel jPanel1 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private JButton webAddButton = new JButton();
    private JButton webEditButton = new JButton();
    private JButton webDeleteButton = new JButton();
    private JButton webMoveUpButton = new JButton();
    private JButton webMoveDownButton = new JButton();
    private BorderLayout borderLayout1 = new BorderLayout();

    public Buttons() {
        try {
            jbInit();
        } catch(Exception e) {
            Common.debug(1, e);
        }
        this.setVisible(true);
    }

    void jbInit() throws Exception {
        this.setPreferredSize( new Dimension( 630, 250 ) );
        this.setLayout( borderLayout1 );
        jLabel1.setText( LOC.G("Buttons") );
        webButtonList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        jPanel1.setLayout( null );
        jPanel1.setPreferredSize( new Dimension( 145, 1 ) );
        webAddButton.setText( LOC.G("Add") );
        webAddButton.setBounds( new Rectangle( 6, 5, 134, 31 ) );
        webAddButton.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webAddButton_actionPerformed( e );
            }
        });
        webEditButton.setText( LOC.G("Edit") );
        webEditButton.setBounds( new Rectangle( 6, 36, 134, 31 ) );
        webEditButton.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webEditButton_actionPerformed( e );
            }
        });
        webDeleteButton.setText( LOC.G("Delete") );
        webDeleteButton.setBounds( new Rectangle( 6, 67, 134, 31 ) );
        webDeleteButton.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webDeleteButton_actionPerformed( e );
            }
        });
        webMoveUpButton.setText( LOC.G("Move Up") );
        webMoveUpButton.setBounds( new Rectangle( 6, 110, 134, 31 ) );
        webMoveUpButton.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webMoveUpButton_actionPerformed( e );
            }
        });
        webMoveDownButton.setText( LOC.G("Move Down") );
        webMoveDownButton.setBounds( new Rectangle( 6, 141, 134, 31 ) );
        webMoveDownButton.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                webMoveDownButton_actionPerformed( e );
            }
        });
        jPanel1.add( webAddButton, null );
        jPanel1.add( webEditButton, null );
        jPanel1.add( webDeleteButton, null );
        jPanel1.add( webMoveUpButton, null );
        jPanel1.add( webMoveDownButton, null );
        jScrollPane1.getViewport().add( webButtonList, null );
        this.add( jLabel1, BorderLayout.NORTH );
        this.add( jScrollPane1, BorderLayout.CENTER );
        this.add( jPanel1, BorderLayout.EAST );
    }

    void webAddButton_actionPerformed( ActionEvent e ) {
        Object[] webButtonValues = UserTools.getWebButtonValues();
        Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Choose a button:"), LOC.G("Buttons"), JOptionPane.INFORMATION_MESSAGE, null, webButtonValues, webButtonValues[0]);
        if( selectedValue != null ) {
            Properties p = ((menuItem)selectedValue).getVal();
            addButtonItem(p.getProperty("key") + ":" + selectedValue.toString(), p.getProperty("value"));
        }
    }

    void webEditButton_actionPerformed( ActionEvent e ) {
        if( webButtonList.getSelectedIndex() >= 0 ) {
            Properties p = ((menuItem)webButtonList.getSelectedValue()).getVal();
            addButtonItem(p.getProperty("key"), p.getProperty("value"));
        }
    }

    void webDeleteButton_actionPerformed( ActionEvent e ) {
        if( webButtonList.getSelectedIndex() >= 0 ) {
            int i = webButtonList.getSelectedIndex();
            web_buttons_model.removeElementAt( i );
            if( i >= web_buttons_model.size() )
                i = web_buttons_model.size() - 1;
            if( i >= 0 )
                webButtonList.setSelectedIndex( i );
        }
    }

    void webMoveUpButton_actionPerformed( ActionEvent e ) {
        int i = webButtonList.getSelectedIndex();
        if( i > 0 ) {
            Object o = web_buttons_model.elementAt( i );
            web_buttons_model.removeElementAt( i );
            web_buttons_model.insertElementAt( o, i - 1 );
            webButtonList.setSelectedIndex( i - 1 );
        }
    }

    void webMoveDownButton_actionPerformed( ActionEvent e ) {
        int i = webButtonList.getSelectedIndex();
        if( i >= 0 && i < web_buttons_model.size() - 1 ) {
            Object o = web_buttons_model.elementAt( i );
            web_buttons_model.removeElementAt( i );
            web_buttons_model.insertElementAt( o, i + 1 );
            webButtonList.setSelectedIndex( i + 1 );
        }
    }

    /**
     * the_result is "(kind):Label". Asks for the label and the href target; the kind is kept.
     * Cancelling either prompt leaves the list unchanged.
     */
    public void addButtonItem(String the_result, String href) {
        String targetPrompt = LOC.G("In general you should leave this value at its default.") + "\r\n" + LOC.G("Enter the 'href' target for this button:");
        if( the_result.startsWith("(custom)") )
            targetPrompt = LOC.G("Enter a URL, or /WebInterface/file.html, or javascript:command();");
        String the_result2 = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a name for this button:"), LOC.G("Button Name"), JOptionPane.ERROR_MESSAGE, null, null, the_result.substring(the_result.indexOf(":") + 1));
        if( the_result2 == null )
            return;
        the_result2 = the_result.substring(0, the_result.indexOf(":") + 1) + the_result2;
        href = (String)JOptionPane.showInputDialog(this, targetPrompt, LOC.G("Target"), JOptionPane.ERROR_MESSAGE, null, null, href);
        if( href != null ) {
            Properties p = new Properties();
            p.put("key", the_result);
            p.put("value", href);
            p.put("newKey", the_result2);
            addOrUpdate(web_buttons_model, new menuItem(the_result2, p));
        }
    }

    /**
     * Replaces the entries whose key matches the item's key, or appends the item; a pending
     * "newKey" becomes the key.
     */
    public void addOrUpdate(DefaultListModel model, menuItem item) {
        boolean found = false;
        Properties p = item.getVal();
        for( int x = 0; x < model.size(); x++ ) {
            menuItem m = (menuItem)model.elementAt( x );
            if( m.getVal().getProperty("key").equalsIgnoreCase(p.getProperty("key")) ) {
                p.put("key", p.getProperty("newKey", p.getProperty("key")));
                p.remove("newKey");
                model.setElementAt( item, x );
                found = true;
            }
        }
        p.put("key", p.getProperty("newKey", p.getProperty("key")));
        p.remove("newKey");
        if( !found )
            model.addElement( item );
    }

    /**
     * Without stored buttons the default buttons are listed, leaving out the "(custom)" ones.
     */
    public void load(Vector chain) {
        Vector buttons = (Vector)Common.CLONE(Common.loadVal(chain, "web_buttons", this));
        if( buttons == null ) {
            buttons = new Vector();
            Object[] webButtonValues = UserTools.getWebButtonValues();
            for( int x = 0; x < webButtonValues.length; x++ ) {
                menuItem m = (menuItem)webButtonValues[ x ];
                Properties p = new Properties();
                p.put("key", m.getVal().getProperty("key") + ":" + m.toString());
                p.put("value", m.getVal().getProperty("value"));
                if( !p.getProperty("key").startsWith("(custom)") )
                    buttons.addElement( p );
            }
        }
        web_buttons_model.clear();
        for( int x = 0; x < buttons.size(); x++ ) {
            Properties p = (Properties)buttons.elementAt( x );
            web_buttons_model.addElement( new menuItem(p.getProperty("key"), p) );
        }
    }

    public void save(Properties user) {
        Vector buttons = new Vector();
        for( int x = 0; x < web_buttons_model.size(); x++ ) {
            menuItem m = (menuItem)web_buttons_model.elementAt( x );
            buttons.addElement( m.getVal() );
        }
        user.put("web_buttons", buttons);
    }

    public String getKeywords() {
        return "webinterface web buttons button toolbar delete rename download upload zip login logout";
    }
}
