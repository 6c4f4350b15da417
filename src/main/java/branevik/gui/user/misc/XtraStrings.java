/*
 * Shows and edits a user's extra named strings, keys starting with x_, as a list of "key:value"
 * entries. load reads the key names from the shared UserManager5.user properties and their values
 * through the chain, and the add, edit and delete buttons change only the list model. save splits
 * each entry at its first colon and puts the pair into the given properties. The colon format is
 * the contract between all these methods, which is why names have colons replaced while values may
 * keep them.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class XtraStrings extends GuiObj implements GuiInterface {
	private JScrollPane x_references_pane = new JScrollPane();
	private JLabel jLabel13 = new JLabel();
	private JList x_references = new JList();
	private JButton add_button = new JButton();
	private JButton edit_button = new JButton();
	private JButton delete_button = new JButton();
	private JLabel jLabel14 = new JLabel();

	public XtraStrings() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		x_references_pane.setPreferredSize(new Dimension(422, 18));
		x_references_pane.setVisible(true);
		x_references_pane.setBounds(new Rectangle(6, 35, 428, 93));
		this.setPreferredSize(new Dimension(560, 210));
		this.setLayout(null);
		jLabel13.setVisible(true);
		jLabel13.setText("Extra Text References:");
		jLabel13.setBounds(new Rectangle(9, 13, 188, 20));
		jLabel13.setForeground(Color.black);
		jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
		add_button.setBounds(new Rectangle(440, 33, 93, 31));
		add_button.setText("Add");
		add_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add_button_actionPerformed(e);
			}
		});
		edit_button.setText("Edit");
		edit_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				edit_button_actionPerformed(e);
			}
		});
		edit_button.setBounds(new Rectangle(440, 65, 93, 31));
		delete_button.setBounds(new Rectangle(440, 97, 93, 31));
		delete_button.setText("Delete");
		delete_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete_button_actionPerformed(e);
			}
		});
		jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel14.setForeground(Color.black);
		jLabel14.setBounds(new Rectangle(4, 131, 529, 54));
		jLabel14.setText("<html><body>These items can be referenced throughout BraneVik for extra customizations.  They are referenced with a \"%user_x_itemName%\".  So if you had an item named \"firstName\" you would reference it with \"%user_x_firstName%\".</body></html>");
		jLabel14.setVisible(true);
		this.add(x_references_pane, null);
		x_references_pane.getViewport().add(x_references, null);
		this.add(jLabel13, null);
		this.add(add_button, null);
		this.add(edit_button, null);
		this.add(delete_button, null);
		this.add(jLabel14, null);
		// The list model is replaced here, after the list was created, so every later cast to
		// DefaultListModel depends on this step having run.
		x_references.setModel(new DefaultListModel());
	}

	/**
	 * The list is cleared first so that repeated loads do not stack duplicate entries. Entries
	 * appear in the enumeration order of the properties table, which is not sorted.
	 */
	public void load(Vector chain) {
		((DefaultListModel) x_references.getModel()).removeAllElements();
		// Key names come from the static UserManager5.user, not from the chain, so only keys
		// present there are listed.
		Properties user = UserManager5.user;
		Enumeration keys = user.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			if (key.startsWith("x_")) {
				String val = null;
				try {
					// If looking the value up through the chain throws, the plain value from
					// UserManager5.user is used instead.
					val = Common.loadVal(chain, key, this).toString();
				} catch (Exception e) {
					val = user.getProperty(key);
				}
				((DefaultListModel) x_references.getModel()).addElement(new StringBuffer().append(key).append(":").append(val).toString());
			}
		}
	}

	/**
	 * Only puts pairs, never removes keys, so entries deleted in the list, or the old names of
	 * renamed ones, stay in the properties this method writes to.
	 */
	public void save(Properties user) {
		DefaultListModel dlm = (DefaultListModel) x_references.getModel();
		for (int x = 0; x < dlm.size(); x++) {
			String key = dlm.getElementAt(x).toString();
			// Splitting at the first colon keeps later colons in the value: "x_city:a:b" gives key
			// "x_city" and value "a:b".
			String val = key.substring(key.indexOf(":") + 1);
			key = key.substring(0, key.indexOf(":"));
			user.put(key, val);
		}
	}

	/**
	 * Each dialog returns null on cancel, and cancelling either one adds nothing. The entered name
	 * gets the x_ prefix, so "first name" and "Jo" give "x_first_name:Jo".
	 */
	void add_button_actionPerformed(ActionEvent e) {
		String s = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter the variable name:"), LOC.G("Variable Name"), 0, null, null, null);
		if (s != null) {
			// Replaces thirteen characters with underscores, including colon and percent, so the
			// first colon in the stored entry always ends the name.
			s = s.replace('/', '_').replace('\\', '_').replace('+', '_').replace('%', '_').replace('&', '_').replace('?', '_').replace(' ', '_').replace('#', '_').replace('<', '_').replace('>', '_').replace('@', '_').replace(':', '_').replace(';', '_');
			String ss = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter the variable value:"), LOC.G("Variable Value"), 0, null, null, null);
			if (ss != null) {
				((DefaultListModel) x_references.getModel()).addElement(new StringBuffer().append("x_").append(s).append(":").append(ss).toString());
			}
		}
	}

	/**
	 * Does nothing when no row is selected, where the index is -1.
	 */
	void edit_button_actionPerformed(ActionEvent e) {
		if (x_references.getSelectedIndex() >= 0) {
			String key = ((DefaultListModel) x_references.getModel()).getElementAt(x_references.getSelectedIndex()).toString();
			String val = key.substring(key.indexOf(":") + 1);
			// Cuts off the two-character x_ prefix so the dialog shows the bare name; the prefix
			// is added back when the entry is rebuilt.
			key = key.substring(2, key.indexOf(":"));
			String s = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter the variable name:"), LOC.G("Variable Name"), 0, null, null, key);
			if (s != null) {
				// Uses the same replacement set as add, so edited names keep the single-colon
				// format that save relies on.
				s = s.replace('/', '_').replace('\\', '_').replace('+', '_').replace('%', '_').replace('&', '_').replace('?', '_').replace(' ', '_').replace('#', '_').replace('<', '_').replace('>', '_').replace('@', '_').replace(':', '_').replace(';', '_');
				String ss = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter the variable value:"), LOC.G("Variable Value"), 0, null, null, val);
				if (ss != null) {
					((DefaultListModel) x_references.getModel()).setElementAt(new StringBuffer().append("x_").append(s).append(":").append(ss).toString(), x_references.getSelectedIndex());
				}
			}
		}
	}

	/**
	 * Removal only changes the list; the key stays in the user properties until something else
	 * removes it.
	 */
	void delete_button_actionPerformed(ActionEvent e) {
		if (x_references.getSelectedIndex() >= 0) {
			((DefaultListModel) x_references.getModel()).removeElementAt(x_references.getSelectedIndex());
		}
	}

	/**
	 * Returns fixed space-separated words naming this panel.
	 */
	public String getKeywords() {
		return "extra xtra strings variables";
	}
}
