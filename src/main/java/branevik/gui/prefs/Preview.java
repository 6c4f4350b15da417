/*
 * Builds and drives a Swing preferences panel for a thumbnail-preview feature. It has a General
 * tab for scan options, watched folders and conversion-command fields, and a Sizes tab for a list
 * of width-by-height bounds. jbInit lays out every component with absolute bounds and wires the
 * listeners to the handler methods below. The constructor then installs the list models that the
 * folder handlers cast to and that sizesModel backs. setPrefs copies a Properties object into the
 * widgets and getPrefs writes them back under the same preview_ keys, so callers load with
 * setPrefs and collect with getPrefs; the preset combo box only fills fields and is never saved
 * itself.
 */
package branevik.gui.prefs;

import branevik.handlers.Common;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Preview extends JPanel 
{
    /**
     * Layout comes first, then the models; getPrefs, setPrefs and the folder buttons all cast
     * folder_list.getModel() to DefaultListModel, so that model must be in place before any of
     * them run.
     */
    public Preview() 
    {
        try 
        { 
            this.jbInit(); 
            folder_list.setModel( new DefaultListModel() );
            imageSizeList.setModel( sizesModel );
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Holds size entries as strings of the form width, 'x', height, such as "200x200". The Sizes
     * list, the key handlers that rewrite the selected entry, and getPrefs/setPrefs all share it.
     */
    DefaultListModel sizesModel = new DefaultListModel();
    private JPanel GeneralPanel = new JPanel();
    private JCheckBox enabled_cb = new JCheckBox();
    private JCheckBox debug_cb = new JCheckBox();
    private JScrollPane folder_list_pane = new JScrollPane();
    private JList folder_list = new JList();
    private JButton add_folder_button = new JButton();
    private JButton remove_folder_button = new JButton();
    private JCheckBox subdirectories_cb = new JCheckBox();
    private JLabel jLabel2 = new JLabel();
    private JTextField scan_interval_field = new JTextField();
    private JLabel jLabel5 = new JLabel();
    private JTextField file_extensions_field = new JTextField();
    private JButton edit_folder_button = new JButton();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JTextField working_dir_field = new JTextField();
    private JLabel jLabel8 = new JLabel();
    private JLabel jLabel9 = new JLabel();
    private JTextField command_line_field = new JTextField();
    private JPanel ImageSizesPanel = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JList imageSizeList = new JList();
    private JButton addSizeButton = new JButton();
    private JButton removeSizeButton = new JButton();
    private JTextField maxWidthText = new JTextField();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JTextField maxHeightText = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JTextField conversion_threads_field = new JTextField();
    private JComboBox conversionPresets = new JComboBox();
    private JLabel jLabel6 = new JLabel();
    private JLabel jLabel10 = new JLabel();
    private JTextField environment_field = new JTextField();
    private JPanel jPanel1 = new JPanel();
    private JCheckBox reverseSubdirectories_cb = new JCheckBox();


    /**
     * Package-private, unlike its neighbours; it is saved and loaded under the preview_exif key.
     */
    JCheckBox preview_exif = new JCheckBox();




    /**
     * Every panel uses a null layout, so each component's position and size come only from the
     * Rectangle given to setBounds. Moving or resizing a widget means editing those numbers, not a
     * layout manager.
     */
    void jbInit() throws Exception
    {
        this.setLayout(null);
        GeneralPanel.setLayout(null);

        enabled_cb.setFont(new Font("Arial", Font.PLAIN, 12));
        enabled_cb.setText("Enabled");
        enabled_cb.setBounds(new Rectangle(6, 6, 100, 22));
        debug_cb.setBounds(new Rectangle(122, 6, 100, 22));
        debug_cb.setFont(new Font("Arial", Font.PLAIN, 12));
        debug_cb.setText("Debug");
        folder_list_pane.setBounds(new Rectangle(15, 396, 414, 107));
        add_folder_button.setBounds(new Rectangle(433, 397, 146, 31));
        add_folder_button.setText("Add Folder...");
        add_folder_button.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    add_folder_button_actionPerformed(e);
                }
            });
        remove_folder_button.setText("Remove Folder");
        remove_folder_button.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    remove_folder_button_actionPerformed(e);
                }
            });
        remove_folder_button.setBounds(new Rectangle(433, 465, 146, 31));
        subdirectories_cb.setBounds(new Rectangle(328, 358, 165, 22));
        subdirectories_cb.setText("Scan subdirectories.");
        subdirectories_cb.setFont(new Font("Arial", Font.PLAIN, 12));
        subdirectories_cb.setToolTipText("If enabled, all files in the folder below, and subfolders will be scanned.  Otherwise only files in the main folder will be scanned.");
        jLabel2.setBounds(new Rectangle(15, 355, 142, 29));
        jLabel2.setText("Scan interval in minutes:");
        jLabel2.setFont(new Font("Arial", Font.PLAIN, 12));
        // Initial text only; setPrefs overwrites it with the stored value.
        scan_interval_field.setText("10");
        scan_interval_field.setBounds(new Rectangle(158, 357, 47, 22));
        jLabel5.setBounds(new Rectangle(13, 4, 152, 29));
        jLabel5.setText("Supported file extensions:");
        jLabel5.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        file_extensions_field.setToolTipText("Comma separated list of supported file types.  Any type Quicktime supports, or several Camera RAW formats can be entered.");
        file_extensions_field.setBounds(new Rectangle(181, 7, 366, 22));
        edit_folder_button.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    edit_folder_button_actionPerformed(e);
                }
            });
        edit_folder_button.setText("Edit Path...");
        edit_folder_button.setBounds(new Rectangle(433, 432, 146, 31));
        jTabbedPane1.setBounds(new Rectangle(4, 29, 608, 555));
        working_dir_field.setBounds(new Rectangle(181, 65, 366, 22));
        working_dir_field.setToolTipText("Path to where ImageMagick is at.  Needs a beginning and ending '/'.");
        jLabel8.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setHorizontalTextPosition(SwingConstants.LEADING);
        jLabel8.setText("Working Directory:");
        jLabel8.setBounds(new Rectangle(38, 62, 127, 29));
        jLabel9.setBounds(new Rectangle(67, 34, 98, 29));
        jLabel9.setText("Command Line:");
        jLabel9.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setHorizontalTextPosition(SwingConstants.LEADING);
        command_line_field.setToolTipText("Command used to do thumbnail conversions.");
        command_line_field.setBounds(new Rectangle(181, 37, 366, 22));
        ImageSizesPanel.setLayout(null);
        jScrollPane1.setBounds(new Rectangle(7, 18, 318, 95));
        // Single selection lets one selected index stand for the single entry that the width and
        // height fields edit.
        imageSizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        imageSizeList.addListSelectionListener(new ListSelectionListener()
        {
                public void valueChanged(ListSelectionEvent e)
                {
                    imageSizeList_valueChanged(e);
                }
            });
        addSizeButton.setBounds(new Rectangle(329, 17, 105, 32));
        addSizeButton.setOpaque(false);
        addSizeButton.setText("Add");
        addSizeButton.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    addSizeButton_actionPerformed(e);
                }
            });
        removeSizeButton.setText("Remove");
        removeSizeButton.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    removeSizeButton_actionPerformed(e);
                }
            });
        removeSizeButton.setBounds(new Rectangle(329, 52, 105, 32));
        removeSizeButton.setOpaque(false);
        maxWidthText.setBounds(new Rectangle(88, 121, 61, 22));
        // keyReleased is used, not keyPressed, so the field's text already contains the typed
        // character when the entry is rebuilt.
        maxWidthText.addKeyListener(new KeyAdapter()
        {
                public void keyReleased(KeyEvent e)
                {
                    maxWidthText_keyReleased(e);
                }
            });
        jLabel1.setText("Max Width:");
        jLabel1.setBounds(new Rectangle(9, 124, 88, 16));
        jLabel3.setBounds(new Rectangle(156, 124, 95, 16));
        jLabel3.setText("Max Height:");
        maxHeightText.setBounds(new Rectangle(246, 121, 78, 22));
        maxHeightText.addKeyListener(new KeyAdapter()
        {
                public void keyReleased(KeyEvent e)
                {
                    maxHeightText_keyReleased(e);
                }
            });
        jLabel4.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel4.setText("Threads:");
        jLabel4.setBounds(new Rectangle(213, 354, 62, 29));
        conversionPresets.setOpaque(false);
        conversionPresets.setBounds(new Rectangle(160, 6, 375, 27));
        conversionPresets.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    conversionPresets_actionPerformed(e);
                }
            });
        jLabel6.setFont(new Font("Arial", Font.PLAIN, 12));
        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Conversion utility presets:");
        jLabel6.setBounds(new Rectangle(-6, 5, 152, 29));
        jLabel10.setBounds(new Rectangle(20, 89, 145, 29));
        jLabel10.setText("Environment Variables:");
        jLabel10.setHorizontalTextPosition(SwingConstants.LEADING);
        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setFont(new Font("Arial", Font.PLAIN, 12));
        environment_field.setToolTipText("Path to where ImageMagick is at.  Needs a beginning and ending '/'.");
        environment_field.setBounds(new Rectangle(181, 92, 366, 22));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setBounds(new Rectangle(12, 39, 558, 123));
        jPanel1.setLayout(null);
        reverseSubdirectories_cb.setToolTipText("If enabled, all files in the folder below, and subfolders will be scanned.  Otherwise only files in the main folder will be scanned.");
        reverseSubdirectories_cb.setFont(new Font("Arial", Font.PLAIN, 12));
        reverseSubdirectories_cb.setText("Delete thumbnails for files that no longer exist.");
        reverseSubdirectories_cb.setBounds(new Rectangle(6, 163, 295, 22));
        this.add(enabled_cb, null);
        this.add(debug_cb, null);
        GeneralPanel.add(remove_folder_button, null);
        conversion_threads_field.setBounds(new Rectangle(269, 357, 47, 22));
        // Initial thread count; setPrefs replaces it and can force it back to "1".
        conversion_threads_field.setText("1");
        GeneralPanel.add(conversion_threads_field, null);



        preview_exif.setToolTipText("If enabled, all files in the folder below, and subfolders will be scanned.  Otherwise only files in the main folder will be scanned.");
        preview_exif.setText("Make exif files? (ImageMagick)");
        preview_exif.setFont(new Font("Arial", Font.PLAIN, 12));
        preview_exif.setBounds(new Rectangle(15, 161, 289, 22));

        // This call replaces the Rectangle set two lines above, so the checkbox ends up at (6,
        // 186) with size 248x22.
        preview_exif.setBounds(6, 186, 248, 22);
        GeneralPanel.add(preview_exif);


        GeneralPanel.add(folder_list_pane, null);
        GeneralPanel.add(edit_folder_button, null);
        GeneralPanel.add(add_folder_button, null);
        GeneralPanel.add(jLabel2, null);
        GeneralPanel.add(scan_interval_field, null);
        GeneralPanel.add(jLabel4, null);
        GeneralPanel.add(subdirectories_cb, null);
        GeneralPanel.add(conversionPresets, null);
        GeneralPanel.add(jLabel6, null);
        GeneralPanel.add(jPanel1, null);
        // The list only scrolls because it becomes the scroll pane's viewport view; adding it to a
        // panel directly would drop the scrollbars.
        folder_list_pane.setViewportView(folder_list);
        this.add(jTabbedPane1, null);
        jTabbedPane1.add(GeneralPanel, "General");
        jTabbedPane1.add(ImageSizesPanel, "Sizes");
        ImageSizesPanel.add(jScrollPane1, null);
        ImageSizesPanel.add(addSizeButton, null);
        jScrollPane1.setViewportView(imageSizeList);
        ImageSizesPanel.add(removeSizeButton, null);
        ImageSizesPanel.add(jLabel1, null);
        ImageSizesPanel.add(maxWidthText, null);
        ImageSizesPanel.add(jLabel3, null);
        ImageSizesPanel.add(maxHeightText, null);
        jPanel1.add(file_extensions_field, null);
        jPanel1.add(jLabel5, null);
        jPanel1.add(jLabel9, null);
        jPanel1.add(command_line_field, null);
        jPanel1.add(jLabel8, null);
        jPanel1.add(working_dir_field, null);
        jPanel1.add(jLabel10, null);
        jPanel1.add(environment_field, null);
        GeneralPanel.add(reverseSubdirectories_cb, null);
        // Opens on the General tab, index 0.
        jTabbedPane1.setSelectedIndex(0);
        // The list always starts with an empty entry, and the preset handler returns to it after
        // each pick. When Common.machine_is_x_10_5_plus() is true, three built-in entries follow.
        // Otherwise, when machine_is_x() is true, only the sips entry follows. The ImageMagick
        // entry is always last.
        conversionPresets.removeAllItems();
        conversionPresets.addItem("");
        if(Common.machine_is_x_10_5_plus())
        {
            conversionPresets.addItem("BuiltIn OS X 'ThumbsUp'");
            conversionPresets.addItem("BuiltIn OS X 'quickiee'");
            conversionPresets.addItem("BuiltIn OS X 'sips'");
        }
        else if(Common.machine_is_x())
        {
            conversionPresets.addItem("BuiltIn OS X 'sips'");
        }
        conversionPresets.addItem("ImageMagick (must be installed separately)");
    }

    /**
     * Writes into the caller's Properties and returns that same object. Booleans become the
     * strings "true" or "false". Sizes and folders are stored as Vector values, for which
     * Properties.getProperty returns null, so readers must use get(), as setPrefs does.
     */
    public Properties getPrefs(Properties p)
    {
        p.put("preview_enabled", new StringBuffer().append(enabled_cb.isSelected()).toString());
        p.put("preview_debug", new StringBuffer().append(debug_cb.isSelected()).toString());
        p.put("preview_scan_interval", scan_interval_field.getText());
        p.put("preview_conversion_threads", conversion_threads_field.getText());
        p.put("preview_file_extensions", file_extensions_field.getText());
        // Each size is copied into a new Vector as a string, so later edits to the list model do
        // not change the saved value.
        Vector sizes = new Vector();
        for(int x = 0; x < sizesModel.size(); x++)
        {
            sizes.addElement(sizesModel.elementAt(x).toString());
        }
        p.put("preview_sizes", sizes);
        p.put("preview_command_line", command_line_field.getText());
        // Backslashes are normalised, so "C:\Tools\" is saved as "C:/Tools/"; the other text
        // fields are saved exactly as typed.
        p.put("preview_working_dir", working_dir_field.getText().replace('\\','/'));
        p.put("preview_environment", environment_field.getText());
        p.put("preview_exif", new StringBuffer().append(preview_exif.isSelected()).toString());


        p.put("preview_subdirectories", new StringBuffer().append(subdirectories_cb.isSelected()).toString());
        p.put("preview_reverseSubdirectories", new StringBuffer().append(reverseSubdirectories_cb.isSelected()).toString());


        Vector folderList = new Vector();
        for(int x = 0; x < ((DefaultListModel)(folder_list.getModel())).size(); x++)
        {
            folderList.addElement( ((DefaultListModel)folder_list.getModel()).elementAt(x));
        }
        p.put("preview_folder_list", folderList);
        return p;
    }

    /**
     * Requires preview_enabled, preview_debug, preview_command_line and preview_exif to be
     * present: each is dereferenced with no default, so a missing key raises NullPointerException.
     * The method also writes into p in two places below, changing the caller's Properties.
     */
    public void setPrefs(Properties p)
    {
        enabled_cb.setSelected(p.getProperty("preview_enabled").equalsIgnoreCase("true"));
        debug_cb.setSelected(p.getProperty("preview_debug").equalsIgnoreCase("true"));
        scan_interval_field.setText(p.getProperty("preview_scan_interval"));
        // For example, a command line of "./ThumbsUp.app/Contents/MacOS/wrapper.sh ..." contains
        // THUMBSUP once uppercased. The stored thread count in p is then set to "1" before it
        // reaches the field.
        if(p.getProperty("preview_command_line").toUpperCase().indexOf("THUMBSUP")>=0)
            p.put("preview_conversion_threads", "1");
        conversion_threads_field.setText(p.getProperty("preview_conversion_threads"));
        file_extensions_field.setText(p.getProperty("preview_file_extensions"));
        // The value must be a Vector or absent; when it is absent, an empty list is used so the
        // size list is simply cleared.
        Vector sizes = (Vector)p.get("preview_sizes");
        if(sizes==null)sizes = new Vector();
        sizesModel.removeAllElements();
        for(int x = 0; x < sizes.size(); x++)
        {
            sizesModel.addElement(sizes.elementAt(x).toString());
        }
        command_line_field.setText(p.getProperty("preview_command_line"));
        working_dir_field.setText(p.getProperty("preview_working_dir"));
        environment_field.setText(p.getProperty("preview_environment"));

        // Uses a case-sensitive equals, so "TRUE" leaves this box unchecked, unlike enabled and
        // debug above, which ignore case.
        preview_exif.setSelected(p.getProperty("preview_exif").equals("true"));
        // The "" default lets a missing key leave the box unchecked instead of throwing.
        subdirectories_cb.setSelected(p.getProperty("preview_subdirectories", "").equals("true"));
        reverseSubdirectories_cb.setSelected(p.getProperty("preview_reverseSubdirectories", "").equals("true"));

        // A folder list that is missing or stored as a plain String is replaced in p by an empty
        // Vector, so the cast below succeeds and the list shows empty.
        if(p.get("preview_folder_list")==null || p.get("preview_folder_list") instanceof String)
            p.put("preview_folder_list", new Vector());
        Vector folderList = (Vector)p.get("preview_folder_list");
        if(folderList==null)
            folderList = new Vector();
        ((DefaultListModel)folder_list.getModel()).removeAllElements();
        for(int x = 0; x < folderList.size(); x++)
        {
            ((DefaultListModel)folder_list.getModel()).addElement( folderList.elementAt(x));
        }
    }

    /**
     * Turns backslashes into slashes, then makes sure the path has a trailing and a leading slash.
     * For example, "C:\data" becomes "C:/data", then "C:/data/", then "/C:/data/", and "a/b"
     * becomes "/a/b/". A path already shaped like "/x/" comes back unchanged. A null argument
     * throws.
     */
    public String fixDir(String the_dir)
    {
        the_dir = the_dir.replace('\\', '/');
        if(!the_dir.endsWith("/"))
            the_dir = new StringBuffer().append(the_dir).append("/").toString();
        if(!the_dir.startsWith("/"))
            the_dir = new StringBuffer().append("/").append(the_dir).toString();
        return the_dir;
    }

    void add_folder_button_actionPerformed(ActionEvent e)
    {
        if(System.getProperties().get("branevik.remoteadmin_url")!=null && System.getProperties().getProperty("branevik.remoteadmin_url").indexOf("127.0.0.1")<0)
        {
            Object obj = JOptionPane.showInputDialog(this, "Enter a valid path:");
            if(obj!=null)
                ((DefaultListModel)folder_list.getModel()).addElement( fixDir(obj.toString()));
        }
        else
        {
            JFileChooser d = new JFileChooser();
            d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // The chooser starts in the process's current working directory and can select only
            // directories.
            d.setCurrentDirectory(new File("./" ));
            d.setApproveButtonText("Pick");
            d.setFileFilter(null);
            int res = d.showOpenDialog(this);
            String the_dir = "";
            // Cancel, close or an error all return without touching the list.
            if (res != JFileChooser.APPROVE_OPTION) 
            {
                return;
            }
            File f = d.getSelectedFile();
            the_dir = f.toString();
            ((DefaultListModel)folder_list.getModel()).addElement( fixDir(the_dir));
        }

    }

    void remove_folder_button_actionPerformed(ActionEvent e)
    {
        // With nothing selected the index is -1, and the click does nothing.
        if(folder_list.getSelectedIndex()>=0)
            ((DefaultListModel)folder_list.getModel()).removeElementAt(folder_list.getSelectedIndex());
    }

    /**
     * Runs the stored string through Common.decode_pass. If that throws, code stays empty, and a
     * result equal to the input is also treated as empty. The success message appears only when
     * the decoded text contains the "(CrushImagePreview)" marker.
     */
    void confirm_code_button_actionPerformed(ActionEvent e)
    {
        Common c = new Common();
        String code = "";
        String enc_code = "j6mlhdcBaNVO5PSKq/Tqvh6WGsBFtiGNYlQC153e+M4==";
        try
        {
            code = c.decode_pass(enc_code);
        }
        catch(Exception ee)
        {
            ee.printStackTrace();
        }
        if(code.equals(enc_code))
            code = "";
        if(code.indexOf("(CrushImagePreview)") >= 0)
            JOptionPane.showMessageDialog(this, "Thanks!\r\n\r\nCode confirmed!\r\n\r\nPlugin is registered!");
        else
            JOptionPane.showMessageDialog(this, "Code confirmation failed!\r\n\r\nPlugin is not registered!");
    }
    /**
     * The dialog is pre-filled with the selected path. A new value goes through fixDir and
     * replaces the entry at the same index. Cancel returns null and changes nothing.
     */
    void edit_folder_button_actionPerformed(ActionEvent e)
    {
        if(folder_list.getSelectedIndex()>=0)
        {
            String s = ((DefaultListModel)folder_list.getModel()).elementAt(folder_list.getSelectedIndex()).toString();
            Object obj = JOptionPane.showInputDialog(this, "Enter a valid path:", s);
            if(obj!=null)
                ((DefaultListModel)folder_list.getModel()).setElementAt(fixDir(obj.toString()), folder_list.getSelectedIndex());
        }
    }

    void addSizeButton_actionPerformed(ActionEvent e)
    {
        // Every new entry starts as "200x200". It is not selected automatically, so the user
        // selects it before editing it through the width and height fields.
        sizesModel.addElement("200x200");
    }

    void removeSizeButton_actionPerformed(ActionEvent e)
    {
        if(imageSizeList.getSelectedIndex()>=0)
            sizesModel.removeElementAt(imageSizeList.getSelectedIndex());
    }

    /**
     * Splits the selected entry at its first 'x': "640x480" fills the fields with "640" and "480".
     * An entry with no 'x' gives indexOf -1, and substring(0, -1) then throws
     * StringIndexOutOfBoundsException. Deselection (index -1) leaves the fields as they are.
     */
    void imageSizeList_valueChanged(ListSelectionEvent e)
    {
        if(imageSizeList.getSelectedIndex()>=0)
        {
            String s = sizesModel.elementAt(imageSizeList.getSelectedIndex()).toString();
            maxWidthText.setText(s.substring(0,s.indexOf("x")));
            maxHeightText.setText(s.substring(s.indexOf("x")+1));
        }
    }

    /**
     * Rebuilds the selected entry from both fields on every key release, so width "320" and height
     * "240" give "320x240". No validation happens, so non-numeric text is stored as typed. With no
     * selection, typing changes nothing.
     */
    void maxWidthText_keyReleased(KeyEvent e)
    {
        if(imageSizeList.getSelectedIndex()>=0)
        {
            String s = new StringBuffer().append(maxWidthText.getText()).append("x").append(maxHeightText.getText()).toString();
            sizesModel.setElementAt(s, imageSizeList.getSelectedIndex());
        }
    }

    /**
     * Height edits reuse the width handler, because both rebuild the same combined string.
     */
    void maxHeightText_keyReleased(KeyEvent e)
    {
        maxWidthText_keyReleased(e);
    }

    /**
     * Fills the command fields from the chosen preset by testing the uppercased label for
     * substrings in a fixed order: IMAGEMAGICK, THUMBSUP, SIPS, then QUICKIEE. The first match
     * wins, and the empty entry matches none.
     */
    void conversionPresets_actionPerformed(ActionEvent e)
    {
        if(conversionPresets.getSelectedItem().toString().toUpperCase().indexOf("IMAGEMAGICK")>=0)
        {
            if(Common.machine_is_windows())
            {
                working_dir_field.setText("C:\\Program Files\\ImageMagick-6.5.0-Q16\\");
                environment_field.setText("MAGICK_HOME=./;DYLD_LIBRARY_PATH=./lib");
                // The command uses %width% for both geometry dimensions, so images are fitted into
                // a square box. The [0] suffix makes ImageMagick read only the first frame or page
                // of the source.
                command_line_field.setText("convert.exe +profile \"*\" -colorspace RGB -strip -geometry %width%x%width% -quality 75 %src%[0] %dest%");
            }
            else
            {
                working_dir_field.setText("/opt/local/bin/");
                environment_field.setText("PATH=/opt/local/bin:/opt/local/sbin:/opt/local/bin:/opt/local/sbin:/usr/bin:/bin:/usr/sbin:/sbin:/usr/local/bin:/usr/local/git/bin:/usr/X11/bin");
                command_line_field.setText("./convert +profile \"*\" -colorspace RGB -strip -geometry %width%x%width% -quality 75 %src%[0] %dest%");
            }

            // Shared by the ImageMagick and THUMBSUP presets; the sips preset uses a shorter list
            // and the QUICKIEE preset uses "*".
            file_extensions_field.setText(".jpg, .jpeg, .gif, .png, .bmp, .ai, .pdf, .psd, .tif, .tiff, .cr2, .dng, .crw, .dcr, .mrw, .nef, .orf, .pef, .srf, .eps");
        }
        else if(conversionPresets.getSelectedItem().toString().toUpperCase().indexOf("THUMBSUP")>=0)
        {
            // On Windows only the message is shown and the command fields stay unchanged, but the
            // extension field below is still overwritten.
            if(Common.machine_is_windows())
                JOptionPane.showMessageDialog(this, "Sorry, this is an OS X utility.  Use ImageMagick instead.");
            else
            {
                working_dir_field.setText("");
                environment_field.setText("");
                command_line_field.setText("./ThumbsUp.app/Contents/MacOS/wrapper.sh %width% %src% %dest%");
            }
            file_extensions_field.setText(".jpg, .jpeg, .gif, .png, .bmp, .ai, .pdf, .psd, .tif, .tiff, .cr2, .dng, .crw, .dcr, .mrw, .nef, .orf, .pef, .srf, .eps");
        }
        else if(conversionPresets.getSelectedItem().toString().toUpperCase().indexOf("SIPS")>=0)
        {
            // sips -Z scales the largest side down to %width%, -s format jpeg sets the output
            // type, and -m applies the named ColorSync profile. The escaped spaces keep the
            // profile path as one shell word.
            command_line_field.setText("sips -Z %width% -s format jpeg %src% -m /System/Library/ColorSync/Profiles/Generic\\ RGB\\ Profile.icc --out %dest%");
            working_dir_field.setText("");
            environment_field.setText("");
            file_extensions_field.setText(".jpg, .jpeg, .gif, .png, .bmp, .pdf, .psd, .tif, .tiff, .zip");
        }
        else if(conversionPresets.getSelectedItem().toString().toUpperCase().indexOf("QUICKIEE")>=0)
        {
            try
            {
            // The program path is built from the canonical current directory plus
            // "/../../MacOS/quickiee" and passed through Common.dots. If getCanonicalPath or
            // anything else here throws, the old command line stays, while the three fields below
            // are still changed.
            command_line_field.setText(new StringBuffer().append(Common.dots(new StringBuffer().append(new File("./").getCanonicalPath()).append("/../../MacOS/quickiee").toString())).append(" %src% %dest% %width%x%width% jpg").toString());
            }
            catch(Exception ee)
            {}
            working_dir_field.setText("");
            environment_field.setText("");
            // "*" replaces a list of extensions with a single entry.
            file_extensions_field.setText("*");
        }
        // Returning to the empty entry after every pick makes the combo box work as a menu of
        // actions, so the same preset can be chosen again to refill the fields.
        conversionPresets.setSelectedIndex(0);
    }

}
