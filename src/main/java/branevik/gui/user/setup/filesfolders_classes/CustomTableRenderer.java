/*
 * Renders each cell of the two-column directory table as a label, and one renderer instance serves
 * each column. In the Name column it picks an icon from the row's Kind text or the file name's
 * suffix, and it marks focus or selection with a border and a tinted background. In the Kind
 * column it centres the text in a monospaced font. The icons are loaded once in the constructor.
 * Every call then resets the label's colours and border, because the same label is reused to paint
 * every cell of its column.
 */
package branevik.gui.user.setup.filesfolders_classes;

import branevik.gui.LOC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class CustomTableRenderer extends JLabel implements TableCellRenderer {
	static final long serialVersionUID = 0L;

	/**
	 * Each icon is loaded once by the constructor. If its resource cannot be loaded, the field
	 * stays null and setIcon(null) later shows no icon for that kind.
	 */
	private ImageIcon miscIcon = null;
	private ImageIcon rarIcon = null;
	private ImageIcon mp3Icon = null;
	private ImageIcon jprojectIcon = null;
	private ImageIcon jclassIcon = null;
	private ImageIcon jfileIcon = null;
	private ImageIcon htmlIcon = null;
	private ImageIcon editIcon = null;
	private ImageIcon dllIcon = null;
	private ImageIcon exeIcon = null;
	private ImageIcon jpegIcon = null;
	private ImageIcon mediaIcon = null;
	private ImageIcon comIcon = null;
	private ImageIcon iniIcon = null;
	private ImageIcon batIcon = null;
	private ImageIcon textIcon = null;
	private ImageIcon gifIcon = null;
	private ImageIcon helpIcon = null;
	private ImageIcon msiIcon = null;
	private ImageIcon folderIcon = null;
	private ImageIcon isoIcon = null;
	private ImageIcon quicktimeIcon = null;
	private ImageIcon regIcon = null;

	/**
	 * The focus and selection backgrounds and the black border are applied only to Name cells.
	 * When a cell has focus, focusBG is used instead of slectedBG.
	 */
	private static final Color slectedBG = new Color(198,219,250);
	private static final Color focusBG = new Color(208,235,255);
	private static final LineBorder selectedBorder = new LineBorder(Color.black);
	private static final Color disabledFG = new Color(150,150,150);


	public CustomTableRenderer() {
		// Keeps the look-and-feel font name but fixes the size at 11, which later calls then
		// adjust per column.
		setFont(new Font(getFont().getFontName(),Font.PLAIN, 11));
		// getResource returns null for a missing asset, and the ImageIcon constructor then throws.
		// The catch leaves the field null and lets the remaining icons still load.
		try{miscIcon = new ImageIcon(getClass().getResource("/assets/misc.gif"));}catch(Exception e){}
		try{rarIcon = new ImageIcon(getClass().getResource("/assets/rar.gif"));}catch(Exception e){}
		try{mp3Icon = new ImageIcon(getClass().getResource("/assets/mp3.gif"));}catch(Exception e){}
		try{jprojectIcon = new ImageIcon(getClass().getResource("/assets/jproject.gif"));}catch(Exception e){}
		try{jclassIcon = new ImageIcon(getClass().getResource("/assets/jclass.gif"));}catch(Exception e){}
		try{jfileIcon = new ImageIcon(getClass().getResource("/assets/jfile.gif"));}catch(Exception e){}
		try{htmlIcon = new ImageIcon(getClass().getResource("/assets/html.gif"));}catch(Exception e){}
		try{editIcon = new ImageIcon(getClass().getResource("/assets/edit.gif"));}catch(Exception e){}
		try{dllIcon = new ImageIcon(getClass().getResource("/assets/dll.gif"));}catch(Exception e){}
		try{exeIcon = new ImageIcon(getClass().getResource("/assets/exe.gif"));}catch(Exception e){}
		try{jpegIcon = new ImageIcon(getClass().getResource("/assets/jpeg.gif"));}catch(Exception e){}
		try{mediaIcon = new ImageIcon(getClass().getResource("/assets/media.gif"));}catch(Exception e){}
		try{comIcon = new ImageIcon(getClass().getResource("/assets/com.gif"));}catch(Exception e){}
		try{iniIcon = new ImageIcon(getClass().getResource("/assets/ini.gif"));}catch(Exception e){}
		try{batIcon = new ImageIcon(getClass().getResource("/assets/bat.gif"));}catch(Exception e){}
		try{textIcon = new ImageIcon(getClass().getResource("/assets/text.gif"));}catch(Exception e){}
		try{gifIcon = new ImageIcon(getClass().getResource("/assets/gif.gif"));}catch(Exception e){}
		try{helpIcon = new ImageIcon(getClass().getResource("/assets/help.gif"));}catch(Exception e){}
		try{msiIcon = new ImageIcon(getClass().getResource("/assets/msi.gif"));}catch(Exception e){}
		try{folderIcon = new ImageIcon(getClass().getResource("/assets/folder.gif"));}catch(Exception e){}
		try{isoIcon = new ImageIcon(getClass().getResource("/assets/iso.gif"));}catch(Exception e){}
		try{quicktimeIcon = new ImageIcon(getClass().getResource("/assets/quicktime.gif"));}catch(Exception e){}
		try{regIcon = new ImageIcon(getClass().getResource("/assets/reg.gif"));}catch(Exception e){}
	}

	/**
	 * Decides the column by comparing its title with the same LOC.G strings that DirectoryTable
	 * uses for its headers. It then reads the row's Kind text to choose the icon and colour, and
	 * returns this label configured for one cell.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		// A null cell value gets no component back, so none of the styling below runs.
		if (value == null) return null;
		String label = value.toString();
		boolean is_file_list = false;
		if (table.getColumnName(column).equals(LOC.G("Name")))
			is_file_list=true;
		// Since each column has its own renderer, the centring and courier font stay on the Kind
		// column's instance only.
		if (table.getColumnName(column).equals(LOC.G("Kind"))) {
			setHorizontalAlignment(SwingConstants.CENTER);
			setFont(new Font("courier", Font.PLAIN, 11));
		}

		String extension="";
		String extendedExtension="";
		String extendedextendedExtension="";
		String abbreviatedExtension="";
		// Suffixes are cut by fixed length: "notes.txt" gives ".txt", "page.html" gives ".html"
		// and "Main.class" gives ".class". Names of 4 characters or fewer get no suffix and fall
		// through to miscIcon.
		if (is_file_list && label.length()>4) {
			extension = label.substring(label.length()-4).toLowerCase();
			if (label.length()>6) {
				extendedExtension = label.substring(label.length()-5).toLowerCase();
			}
			if (label.length()>8) {
				extendedextendedExtension = label.substring(label.length()-6).toLowerCase();
			}
			// Takes the first two characters of the 4-character suffix. For "disk.r01" the suffix
			// is ".r01" and this gives ".r", and with the digit at index 2 the file gets rarIcon.
			abbreviatedExtension = extension.substring(0,2);
		}

		// Finds the Kind column by its title. If none matches, perms_col stays 0 and the Name
		// value is read instead.
		int perms_col=0;
		String perms = " ";
		for (int i=0; i < table.getColumnCount(); i++) {
			if (table.getColumnName(i).equals(LOC.G("Kind")))
				perms_col=i;
		}
		// If the read fails, perms keeps its single-space default, which matches no marker below.
		try {
			perms = table.getValueAt(row, perms_col).toString();
		}
		catch(Exception ex) {
		}


		// Name cells are drawn at size 10 on every call, overriding the size 11 set in the
		// constructor.
		if (table.getColumnName(column).equals(LOC.G("Name"))) {
			setFont(new Font(getFont().getFontName(),Font.PLAIN, 10));
		}

		// The first matching branch wins, and the directory test comes first. A directory named
		// "backup.zip" therefore shows folderIcon, not rarIcon. Kind cells never reach setIcon.
		if (is_file_list && (perms.toUpperCase().indexOf("(DIR)")>=0 || perms.toUpperCase().indexOf("(VDIR)")>=0))
			setIcon(folderIcon);
		else if (is_file_list && (extension.equals(".txt") || extension.equals(".sys")))
			setIcon(textIcon);
		else if (is_file_list && (extension.equals(".bat")))
			setIcon(batIcon);
		else if (is_file_list && (extension.equals(".ini") || extension.equals(".inf")))
			setIcon(iniIcon);
		else if (is_file_list && (extension.equals(".iso") || extension.equals(".cdi") || extension.equals(".nrg")))
			setIcon(isoIcon);
		else if (is_file_list && (extension.equals(".com")))
			setIcon(comIcon);
		else if (is_file_list && (extension.equals(".hlp")))
			setIcon(helpIcon);
		else if (is_file_list && (extension.equals(".msi")))
			setIcon(msiIcon);
		else if (is_file_list && ((extendedExtension!=null && extendedExtension.equals(".mpeg")) || extension.equals(".mpg") || extension.equals(".asf") || extension.equals(".avi") || extension.equals(".wmv")))
			setIcon(mediaIcon);
		else if (is_file_list && (extension.equals(".jpg")))
			setIcon(jpegIcon);
		else if (is_file_list && (extension.equals(".gif")))
			setIcon(gifIcon);
		else if (is_file_list && (extension.equals(".exe")))
			setIcon(exeIcon);
		else if (is_file_list && (extension.equals(".dll")))
			setIcon(dllIcon);
		else if (is_file_list && (extension.equals(".mov")))
			setIcon(quicktimeIcon);
		else if (is_file_list && (extension.equals(".reg")))
			setIcon(regIcon);
		else if (is_file_list && (extension.equals(".log") || extension.equals(".dat") || extension.equals(".sys") || extension.equals(".diz") || extension.equals(".nfo")))
			setIcon(editIcon);
		else if (is_file_list && ((extendedExtension!=null && extendedExtension.equals(".html")) || extension.equals(".htm")))
			setIcon(htmlIcon);
		else if (is_file_list && ((extension.equals(".rar") || extension.equals(".zip") || (abbreviatedExtension.equals(".r") && Character.isDigit(extension.charAt(2))))))
			setIcon(rarIcon);
		else if (is_file_list && (extension.equals(".mp3")))
			setIcon(mp3Icon);
		else if (is_file_list && (extension.equals(".jpr")))
			setIcon(jprojectIcon);
		else if (is_file_list && (extendedextendedExtension!=null && extendedextendedExtension.equals(".class")))
			setIcon(jclassIcon);
		else if (is_file_list && (extendedExtension!=null && extendedExtension.equals(".java")))
			setIcon(jfileIcon);
		else if (is_file_list)
			setIcon(miscIcon);

		// Reset on every call because this one label paints many cells, and a colour left from the
		// previous cell would otherwise carry over.
		this.setBackground(Color.white);

		if (table.isEnabled()) {
			this.setForeground(Color.black);
        	// Name cells are black only when Kind contains "(VDir)" or "(VFile)". A row whose Kind
        	// is "(Dir)" is drawn gray. Kind cells stay black.
        	if ( (table.getColumnName(column).equals(LOC.G("Name"))) && (perms.toUpperCase().indexOf("(VDIR)")<0) && (perms.toUpperCase().indexOf("(VFILE)")<0))
           		this.setForeground(Color.gray);
		} else {
        	this.setForeground(disabledFG);
		}
		setText(label);

		// draw the selectbox
		if (hasFocus && is_file_list) {
			// Focus is tested before selection, so a focused and selected cell uses focusBG. The
			// else branch clears the border that a previously painted cell may have set.
			setBorder(selectedBorder);
			setBackground(focusBG);
		}
		else if (isSelected && is_file_list) {
			setBorder(selectedBorder);
			setBackground(slectedBG);
		}
		else
			setBorder(null);

		// A JLabel is not opaque by default, so without this the backgrounds set above would not
		// be painted.
		this.setOpaque(true);
		return this;
	}
}
