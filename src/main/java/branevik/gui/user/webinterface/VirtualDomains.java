/*
 * Provides a panel for editing an ordered list of virtual domains, each mapping a host name
 * pattern to a root folder in the user's VFS. Entries are held in the list model as display
 * strings "domain   ->   path", and the Add, Edit, Delete, Move Up and Move Down buttons change
 * that model directly. load turns the domain_root_list setting into such strings, and save splits
 * each string at the arrow back into Properties with domain and path keys, keeping the list order.
 */
package branevik.gui.user.webinterface;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;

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
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class VirtualDomains extends GuiObj implements GuiInterface {
	private JButton webDeleteDomain = new JButton();
	private JButton webMoveUpDomain = new JButton();
	private JButton webAddDomain = new JButton();
	private JButton webEditDomain = new JButton();
	private JButton webMoveDownDomain = new JButton();
	private JScrollPane jScrollPane6 = new JScrollPane();
	private JLabel jLabel218 = new JLabel();
	/**
	 * Single selection, so each button handler acts on at most one selected index.
	 */
	private JList webDomainList = new JList();
	private JLabel jLabel25 = new JLabel();

	public VirtualDomains() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		setVisible(true);
	}

	void jbInit() throws Exception {
		jScrollPane6.setBounds(new Rectangle(10, 25, 429, 159));
		webMoveDownDomain.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				webMoveDownDomain_actionPerformed(e);
			}
		});
		webMoveDownDomain.setText(LOC.G("Move Down"));
		webMoveDownDomain.setBounds(new Rectangle(449, 151, 137, 31));
		webEditDomain.setBounds(new Rectangle(449, 56, 137, 31));
		webEditDomain.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				webEditDomain_actionPerformed(e);
			}
		});
		webEditDomain.setText(LOC.G("Edit"));
		webAddDomain.setBounds(new Rectangle(449, 25, 137, 31));
		webAddDomain.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				webAddDomain_actionPerformed(e);
			}
		});
		webAddDomain.setText(LOC.G("Add"));
		webMoveUpDomain.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				webMoveUpDomain_actionPerformed(e);
			}
		});
		webMoveUpDomain.setText(LOC.G("Move Up"));
		webMoveUpDomain.setBounds(new Rectangle(449, 120, 137, 31));
		webDeleteDomain.setBounds(new Rectangle(449, 88, 137, 31));
		webDeleteDomain.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				webDeleteDomain_actionPerformed(e);
			}
		});
		webDeleteDomain.setText(LOC.G("Delete"));
		setPreferredSize(new Dimension(596, 295));
		setLayout(null);
		jLabel218.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel218.setText("Virtual Domains");
		jLabel218.setBounds(new Rectangle(109, 8, 247, 16));
		webDomainList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jLabel25.setText("<html><body>" + LOC.G("$WEB_VIRTUAL_DOMAINS_MESSAGE_TEXT") + "</body></html>");
		jLabel25.setBounds(new Rectangle(11, 194, 569, 84));
		add(webAddDomain, null);
		add(jLabel25, null);
		add(webMoveDownDomain, null);
		add(webMoveUpDomain, null);
		add(webDeleteDomain, null);
		add(webEditDomain, null);
		add(jLabel218, null);
		add(jScrollPane6, null);
		jScrollPane6.getViewport().add(webDomainList, null);
		// Every handler, load and save cast the list model to this DefaultListModel.
		webDomainList.setModel(new DefaultListModel());
	}

	void webAddDomain_actionPerformed(ActionEvent e) {
		Vector v = new Vector();
		String suggestions = "";
		try {
			// Root entries of the VFS become hints: with entries a and b the text grows to "or /a/
			// or /b/ ", and dropping the first two characters gives " /a/ or /b/ ".
			UserManager5.uVFS.getListing(v, "/");
			for (int x = 0; x < v.size(); x++) {
				Properties p = (Properties) v.elementAt(x);
				suggestions = new StringBuffer(String.valueOf(suggestions)).append("or /").append(p.getProperty("name", "")).append("/ ").toString();
			}
			if (suggestions.length() > 0) {
				suggestions = suggestions.substring(2);
			}
		} catch (Exception ex) {
		}
		Object domain = JOptionPane.showInputDialog(this, LOC.G("Please enter the domain. (Pattern matching is allowed such as *.domain.com)"));
		// Cancelling either dialog returns null and adds nothing.
		if (domain != null) {
			Object root = JOptionPane.showInputDialog(this, LOC.G("Please enter the root folder for this domain in this user's VFS:") + "\r\n\r\n" + LOC.G("Examples:") + suggestions);
			if (root != null) {
				int i = webDomainList.getSelectedIndex();
				// New entries go just above the selected one, or at the top when nothing is
				// selected.
				if (i < 0) {
					i = 0;
				}
				((DefaultListModel) webDomainList.getModel()).insertElementAt(new StringBuffer().append(domain).append("   ->   ").append(root).toString(), i);
			}
		}
	}

	void webEditDomain_actionPerformed(ActionEvent e) {
		int i = webDomainList.getSelectedIndex();
		if (i >= 0) {
			// The current entry is split at "->" and trimmed, so both dialogs start with the
			// existing domain and path.
			String s = ((DefaultListModel) webDomainList.getModel()).elementAt(i).toString();
			Object domain = JOptionPane.showInputDialog(this, LOC.G("Please enter the domain. (Pattern matching is allowed such as *.domain.com)"), s.substring(0, s.indexOf("->")).trim());
			if (domain != null) {
				Object root = JOptionPane.showInputDialog(this, LOC.G("Please enter the root folder for this domain in this user's VFS:"), s.substring(s.indexOf("->") + 2).trim());
				if (root != null) {
					((DefaultListModel) webDomainList.getModel()).setElementAt(new StringBuffer().append(domain).append("   ->   ").append(root).toString(), i);
				}
			}
		}
	}

	void webDeleteDomain_actionPerformed(ActionEvent e) {
		if (webDomainList.getSelectedIndex() >= 0) {
			((DefaultListModel) webDomainList.getModel()).removeElementAt(webDomainList.getSelectedIndex());
		}
	}

	void webMoveUpDomain_actionPerformed(ActionEvent e) {
		// The first row cannot move up; after the swap the moved entry is reselected so repeated
		// clicks keep moving it.
		if (webDomainList.getSelectedIndex() > 0) {
			int i = webDomainList.getSelectedIndex();
			String s = ((DefaultListModel) webDomainList.getModel()).elementAt(i).toString();
			((DefaultListModel) webDomainList.getModel()).removeElementAt(i);
			((DefaultListModel) webDomainList.getModel()).insertElementAt(s, i - 1);
			webDomainList.setSelectedIndex(i - 1);
		}
	}

	void webMoveDownDomain_actionPerformed(ActionEvent e) {
		// Needs a selection that is not already the last row.
		if (webDomainList.getSelectedIndex() >= 0 && webDomainList.getSelectedIndex() < ((DefaultListModel) webDomainList.getModel()).size() - 1) {
			int i = webDomainList.getSelectedIndex();
			String s = ((DefaultListModel) webDomainList.getModel()).elementAt(i).toString();
			((DefaultListModel) webDomainList.getModel()).removeElementAt(i);
			((DefaultListModel) webDomainList.getModel()).insertElementAt(s, i + 1);
			webDomainList.setSelectedIndex(i + 1);
		}
	}

	public void load(Vector chain) {
		Vector domain_root_list = (Vector) Common.CLONE(Common.loadVal(chain, "domain_root_list", this));
		((DefaultListModel) webDomainList.getModel()).clear();
		// A missing setting gives an empty list, so the model, cleared just above, stays empty.
		if (domain_root_list == null) {
			domain_root_list = new Vector();
		}
		for (int x = 0; x < domain_root_list.size(); x++) {
			Properties domain_data = (Properties) domain_root_list.elementAt(x);
			// Example: domain *.example.com with path /site/ becomes "*.example.com   ->
			// /site/".
			String add_str = new StringBuffer(String.valueOf(domain_data.getProperty("domain"))).append("   ->   ").append(domain_data.getProperty("path")).toString();
			((DefaultListModel) webDomainList.getModel()).addElement(add_str);
		}
	}

	public void save(Properties user) {
		Vector domain_root_list = new Vector();
		// Each row is rebuilt from its display string; the new vector replaces the whole setting
		// and keeps the on-screen order.
		for (int x = 0; x < ((DefaultListModel) webDomainList.getModel()).size(); x++) {
			Properties domain_data = new Properties();
			String domain_str = ((DefaultListModel) webDomainList.getModel()).elementAt(x).toString();
			domain_data.put("domain", domain_str.substring(0, domain_str.indexOf("   ->   ")).trim());
			// The separator is eight characters (three spaces, the arrow, three spaces), hence the
			// +8; trim removes any extra padding.
			domain_data.put("path", domain_str.substring(domain_str.indexOf("   ->   ") + 8).trim());
			domain_root_list.addElement(domain_data);
		}
		user.put("domain_root_list", domain_root_list);
	}

	public String getKeywords() {
		return "virtual domain";
	}
}
