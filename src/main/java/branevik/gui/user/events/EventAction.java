/*
 * Provides the panel for editing a user's list of server events, where each event is a Properties
 * record pairing a trigger (user action, an optional condition and timing) with an email to send
 * or a plugin to run. load fills the static events vector and the list model, and
 * setup_events_menus fills the combo boxes. Selecting a list entry copies that record into the
 * form through refreshEvent. Almost every widget listener then calls save(null), which copies the
 * form back into the selected record through buildEvent. List positions and vector positions must
 * stay aligned, and the noUpdates flag stops listeners from writing while the form is being filled
 * programmatically.
 */
package branevik.gui.user.events;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.handlers.menuItem;
import branevik.server.ServerStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor tab that keeps the per-user event records and their form. It also supports copying or
 * linking events from other users and pushing an add or remove to every listed user.
 */
public class EventAction extends GuiObj implements GuiInterface {

	/**
	 * Static, so one vector is shared by every instance of this panel. It holds one Properties per
	 * event, and index i here must match entry i of event_list_model for save and rename to target
	 * the right record.
	 */
	static Vector events = null;

	/**
	 * Holds only the event names, in the same order as events; refreshEventNames rebuilds it from
	 * that vector.
	 */
	DefaultListModel event_list_model = new DefaultListModel();
	/**
	 * While true, save returns at once, so widget changes made by code (menu rebuilds, loading a
	 * record) are not written back into the selected event.
	 */
	boolean noUpdates = false;
	private JComboBox event_action_list = new JComboBox();
	private JLabel emailVariablesLabel1 = new JLabel();
	private JLabel eventLabel2 = new JLabel();
	private JLabel jLabel210 = new JLabel();
	private JPanel event_ftp_dir_panel = new JPanel();
	private JLabel emailBccLabel = new JLabel();
	private JLabel eventLabel1 = new JLabel();
	private JPanel events_panel = new JPanel();
	private JPanel jPanel27 = new JPanel();
	private JComboBox event_if_list = new JComboBox();
	private JLabel eventLabel = new JLabel();
	private JRadioButton event_after_cb = new JRadioButton();
	private ButtonGroup event_group1 = new ButtonGroup();
	private ButtonGroup event_group2 = new ButtonGroup();
	private BorderLayout borderLayout12 = new BorderLayout();
	private JTextArea email_body_data = new JTextArea();
	private JScrollPane email_body_pane = new JScrollPane();
	private JComboBox event_user_action_list = new JComboBox();
	private JLabel FTPUsersDirLabel = new JLabel();
	private JComboBox email_variables_list = new JComboBox();
	private JPanel jPanel4 = new JPanel();
	private JPanel jPanel3 = new JPanel();
	private BorderLayout borderLayout20 = new BorderLayout();
	private JRadioButton event_if_cb = new JRadioButton();
	private JButton test_email_button = new JButton();
	private final JLabel lblNotAllPlugins = new JLabel("(Not all plugins can be called from an event.)");
	private JTextField email_subject_data = new JTextField();
	private JLabel emailSubjectLabel = new JLabel();
	private JPanel event_plugin_panel = new JPanel();
	private JTextField event_dir_data = new JTextField();
	private JPanel jPanel5 = new JPanel();
	private JPanel jPanel11 = new JPanel();
	private JComboBox event_after_list = new JComboBox();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JLabel emailCCLabel = new JLabel();
	private JRadioButton event_now_cb = new JRadioButton();
	private JLabel emailToLabel = new JLabel();
	private JPanel event_email_panel = new JPanel();
	private JLabel jLabel211 = new JLabel();
	private JTextField email_from_data = new JTextField();
	private JRadioButton event_always_cb = new JRadioButton();
	private JComboBox event_plugin_list = new JComboBox();
	private JLabel emailFromLabel = new JLabel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JList event_list = new JList();
	private JButton event_link_button = new JButton();
	private JButton event_rename_button = new JButton();
	private JPanel jPanel22 = new JPanel();
	private FlowLayout flowLayout2 = new FlowLayout();
	private JButton event_import_button = new JButton();
	private JButton event_copy_button = new JButton();
	private JScrollPane event_list_pane = new JScrollPane();
	private JButton event_remove_button = new JButton();
	private JButton event_add_button = new JButton();
	private BorderLayout bl_leftPanel = new BorderLayout();
	private JPanel leftPanel = new JPanel();
	JTextArea email_bcc_data = new JTextArea();

	/**
	 * Builds the widgets; a failure inside jbInit is logged at debug level 1 and the panel is
	 * still made visible with whatever was built.
	 */
	public EventAction() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}

	/**
	 * Lays out the fixed widgets and wires every listener. jPanel4 and event_email_panel use null
	 * layouts, so their children are placed only by the explicit bounds set here.
	 */
	void jbInit() throws Exception {
		eventLabel2.setBounds(new Rectangle(93, 3, 45, 20));
		eventLabel2.setVisible(true);
		eventLabel2.setText(LOC.G("Action:"));
		eventLabel2.setForeground(Color.black);
		this.setPreferredSize(new Dimension(754, 786));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(borderLayout1);
		event_ftp_dir_panel.setBounds(new Rectangle(110, 122, 347, 24));
		events_panel.setLayout(flowLayout1);
		events_panel.setPreferredSize(new Dimension(550, 670));
		events_panel.setMinimumSize(new Dimension(550, 670));
		eventLabel.setBounds(new Rectangle(8, 37, 107, 20));
		eventLabel.setVisible(true);
		eventLabel.setText(LOC.G("When this user"));
		eventLabel.setForeground(Color.black);
		event_after_cb.setText(LOC.G("Do event after they"));
		event_after_cb.setBounds(new Rectangle(8, 192, 154, 22));
		event_after_cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_after_cb_actionPerformed(e);
			}
		});
		FTPUsersDirLabel.setVisible(true);
		FTPUsersDirLabel.setText(LOC.G("FTP Dir:"));
		FTPUsersDirLabel.setForeground(Color.black);
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setPreferredSize(new Dimension(600, 230));
		jPanel4.setLayout(null);
		event_if_cb.setText(LOC.G("Only if they"));
		event_if_cb.setBounds(new Rectangle(8, 96, 110, 22));
		event_if_cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_if_cb_actionPerformed(e);
			}
		});
		event_plugin_panel.setBorder(BorderFactory.createEtchedBorder());
		event_plugin_panel.setPreferredSize(new Dimension(600, 540));
		event_dir_data.setVisible(true);
		event_dir_data.setPreferredSize(new Dimension(280, 19));
		// Each key release stores the directory text into the selected event straight away.
		event_dir_data.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				event_dir_data_keyReleased(e);
			}
		});
		event_list.setToolTipText("");
		event_list.setEnabled(true);
		event_list.setVisible(true);
		event_list.setFont(new Font("Arial", Font.PLAIN, 12));
		// Single selection, because save and every button act on exactly one selected index.
		event_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selecting an entry loads its record into the form (see event_listValueChanged).
		event_list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				event_listValueChanged(e);
			}
		});
		event_list.setModel(event_list_model);
		event_link_button.setText(LOC.G("Link Event"));
		event_link_button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_link_button_actionPerformed(e);
			}
		});
		event_link_button.setFont(new Font("Arial", Font.PLAIN, 12));
		event_link_button.setSize(new Dimension(10, 29));
		event_link_button.setRolloverEnabled(false);
		event_link_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		event_link_button.setVisible(true);
		event_link_button.setToolTipText(LOC.G("Link an email event from another user. (Not a copy, but rather a shortcut / alias.)"));
		event_link_button.setAlignmentY(0.0F);
		event_link_button.setPreferredSize(new Dimension(150, 29));
		event_rename_button.setPreferredSize(new Dimension(150, 29));
		event_rename_button.setAlignmentY(0.0F);
		event_rename_button.setToolTipText(LOC.G("Rename an email event."));
		event_rename_button.setVisible(true);
		event_rename_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		event_rename_button.setRolloverEnabled(false);
		event_rename_button.setSize(new Dimension(10, 29));
		event_rename_button.setFont(new Font("Arial", Font.PLAIN, 12));
		event_rename_button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_rename_button_actionPerformed(e);
			}
		});
		event_rename_button.setText(LOC.G("Rename Event"));
		jPanel22.setLayout(flowLayout2);
		jPanel22.setPreferredSize(new Dimension(180, 220));
		event_import_button.setPreferredSize(new Dimension(150, 29));
		event_import_button.setAlignmentY(0.0F);
		event_import_button.setToolTipText(LOC.G("Copy an email event from another user."));
		event_import_button.setVisible(true);
		event_import_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		event_import_button.setRolloverEnabled(false);
		event_import_button.setSize(new Dimension(10, 29));
		event_import_button.setFont(new Font("Arial", Font.PLAIN, 12));
		event_import_button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_import_button_actionPerformed(e);
			}
		});
		event_import_button.setText(LOC.G("Copy Event"));
		event_copy_button.setText(LOC.G("Duplicate Event"));
		event_copy_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_copy_button_actionPerformed(e);
			}
		});
		event_copy_button.setFont(new Font("Arial", Font.PLAIN, 12));
		event_copy_button.setSize(new Dimension(10, 29));
		event_copy_button.setRolloverEnabled(false);
		event_copy_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		event_copy_button.setVisible(true);
		event_copy_button.setToolTipText(LOC.G("Duplicate an email event."));
		event_copy_button.setAlignmentY(0.0F);
		event_copy_button.setPreferredSize(new Dimension(150, 29));
		event_list_pane.setVisible(true);
		event_remove_button.setAlignmentY(0.0F);
		event_remove_button.setPreferredSize(new Dimension(150, 29));
		event_remove_button.setToolTipText(LOC.G("Remove this event from the list."));
		event_remove_button.setVisible(true);
		event_remove_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		event_remove_button.setRolloverEnabled(false);
		event_remove_button.setFont(new Font("Arial", Font.PLAIN, 12));
		event_remove_button.setText(LOC.G("Delete Event"));
		event_remove_button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_remove_buttonActionPerformed(e);
			}
		});
		event_add_button.setText(LOC.G("Add Event"));
		event_add_button.setFont(new Font("Arial", Font.PLAIN, 12));
		event_add_button.setRolloverEnabled(false);
		event_add_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		event_add_button.setVisible(true);
		event_add_button.setToolTipText(LOC.G("Add a new event."));
		event_add_button.setAlignmentY(0.0F);
		event_add_button.setPreferredSize(new Dimension(150, 29));
		event_add_button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_add_buttonActionPerformed(e);
			}
		});

		leftPanel.setLayout(bl_leftPanel);
		leftPanel.setMinimumSize(new Dimension(160, 51));
		leftPanel.setPreferredSize(new Dimension(150, 159));

		event_always_cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_always_cb_actionPerformed(e);
			}
		});
		event_now_cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_now_cb_actionPerformed(e);
			}
		});
		event_after_list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_after_list_actionPerformed(e);
			}
		});
		event_plugin_list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_plugin_list_actionPerformed(e);
			}
		});
		// Each ButtonGroup makes its two radio buttons mutually exclusive: always/only-if decides
		// whether the condition applies, and now/after decides the timing.
		event_group1.add(event_always_cb);
		event_group1.add(event_if_cb);
		event_group2.add(event_after_cb);
		event_group2.add(event_now_cb);
		jPanel5.setBorder(BorderFactory.createLineBorder(Color.black));
		// A one-pixel-high panel with a black line border, drawn as a separator across jPanel4.
		jPanel5.setBounds(new Rectangle(5, 151, 540, 1));
		jPanel11.setBounds(new Rectangle(5, 29, 540, 1));
		jPanel11.setBorder(BorderFactory.createLineBorder(Color.black));
		event_now_cb.setBounds(new Rectangle(8, 166, 181, 22));
		// Immediate timing and "always" are the defaults, matching a record that has no condition
		// or delay.
		event_now_cb.setSelected(true);
		event_now_cb.setText(LOC.G("Do event immediately."));
		emailToLabel.setBounds(new Rectangle(5, 29, 26, 20));
		emailToLabel.setVisible(true);
		emailToLabel.setText(LOC.G("TO:"));
		emailToLabel.setForeground(Color.black);
		event_email_panel.setBorder(BorderFactory.createEtchedBorder());
		event_email_panel.setPreferredSize(new Dimension(600, 400));
		event_email_panel.setLayout(null);
		jLabel211.setForeground(Color.black);
		jLabel211.setText(LOC.G("Select a plugin to run :"));
		jLabel211.setVisible(true);
		event_always_cb.setSelected(true);
		event_always_cb.setText(LOC.G("Always do the event."));
		event_always_cb.setBounds(new Rectangle(8, 69, 166, 22));
		event_after_list.setBounds(new Rectangle(169, 193, 349, 27));
		event_action_list.setBounds(new Rectangle(135, 1, 227, 27));
		event_action_list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_action_list_actionPerformed(e);
			}
		});
		event_if_list.setBounds(new Rectangle(117, 92, 331, 27));
		event_if_list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_if_list_actionPerformed(e);
			}
		});
		events_panel.add(jPanel4, null);
		jPanel4.add(eventLabel, null);
		jPanel4.add(event_after_cb, null);
		jPanel4.add(jPanel5, null);
		jPanel4.add(jPanel11, null);
		jPanel4.add(event_ftp_dir_panel, null);
		event_ftp_dir_panel.add(FTPUsersDirLabel, null);
		event_ftp_dir_panel.add(event_dir_data, null);
		jPanel4.add(eventLabel2, null);
		jPanel4.add(event_if_cb, null);
		jPanel4.add(event_now_cb, null);
		eventLabel1.setForeground(Color.black);
		eventLabel1.setText(LOC.G("do this event."));
		eventLabel1.setVisible(true);
		event_user_action_list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				event_user_action_list_actionPerformed(e);
			}
		});
		event_user_action_list.setBounds(new Rectangle(110, 37, 231, 27));
		jPanel4.add(event_user_action_list, null);
		eventLabel1.setBounds(new Rectangle(346, 39, 102, 20));
		jPanel4.add(eventLabel1, null);
		jPanel4.add(event_always_cb, null);
		jPanel4.add(event_after_list, null);
		jPanel4.add(event_action_list, null);
		jPanel4.add(event_if_list, null);
		events_panel.add(event_email_panel, null);
		events_panel.add(event_plugin_panel, null);
		event_plugin_panel.add(jLabel211, null);
		event_plugin_panel.add(event_plugin_list, null);
		event_plugin_panel.add(lblNotAllPlugins);
		emailSubjectLabel.setBounds(new Rectangle(5, 214, 60, 20));
		emailSubjectLabel.setVisible(true);
		emailBccLabel.setBounds(new Rectangle(5, 152, 40, 20));
		emailBccLabel.setVisible(true);
		emailCCLabel.setForeground(Color.black);
		emailCCLabel.setText(LOC.G("CC:"));
		emailCCLabel.setVisible(true);
		// scrollPane_2, email_to_data and their cc counterparts are final fields declared further
		// down. Their initialisers run before the constructor body, so they already exist when
		// jbInit uses them.
		scrollPane_2.setBounds(87, 29, 473, 57);

		event_email_panel.add(scrollPane_2);
		email_to_data.setLineWrap(true);
		// Every key release saves, so the TO text is written into the selected event without any
		// explicit save step; the CC and BCC areas below do the same.
		email_to_data.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				save(null);
			}
		});

		scrollPane_2.setViewportView(email_to_data);
		emailCCLabel.setBounds(new Rectangle(5, 91, 33, 20));
		event_email_panel.add(emailCCLabel, null);
		scrollPane_1.setBounds(87, 91, 473, 57);

		event_email_panel.add(scrollPane_1);
		email_cc_data.setLineWrap(true);
		email_cc_data.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				save(null);
			}
		});

		scrollPane_1.setViewportView(email_cc_data);
		emailBccLabel.setText(LOC.G("BCC:"));
		emailBccLabel.setForeground(Color.black);
		event_email_panel.add(emailBccLabel, null);

		// A local pane is enough for BCC, because only the text area itself is needed later.
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(87, 152, 473, 57);
		event_email_panel.add(scrollPane);
		email_bcc_data.setLineWrap(true);
		email_bcc_data.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				save(null);
			}
		});

		scrollPane.setViewportView(email_bcc_data);
		emailSubjectLabel.setText(LOC.G("SUBJECT:"));
		emailSubjectLabel.setForeground(Color.black);
		event_email_panel.add(emailSubjectLabel, null);
		email_from_data.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				email_from_data_keyReleased(e);
			}
		});
		email_from_data.setVisible(true);
		emailFromLabel.setForeground(Color.black);
		emailFromLabel.setText(LOC.G("FROM:"));
		emailFromLabel.setVisible(true);
		emailFromLabel.setBounds(new Rectangle(5, 3, 43, 20));
		event_email_panel.add(emailFromLabel, null);
		email_from_data.setBounds(new Rectangle(87, 3, 273, 20));
		event_email_panel.add(email_from_data, null);
		test_email_button.setText("Send Test Message");
		test_email_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				test_email_buttonActionPerformed(e);
			}
		});
		test_email_button.setBounds(new Rectangle(369, 0, 193, 26));
		test_email_button.setRolloverEnabled(false);
		test_email_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		test_email_button.setVisible(true);
		test_email_button.setToolTipText(LOC.G("Sends a test message to see if the addresses are correct."));
		test_email_button.setAlignmentY(0.0F);
		test_email_button.setPreferredSize(new Dimension(126, 30));
		event_email_panel.add(test_email_button, null);
		event_email_panel.add(emailToLabel, null);

		// The left side holds the buttons above the scrollable name list; the event form fills the
		// centre.
		this.add(leftPanel, BorderLayout.WEST);
		emailVariablesLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
		emailVariablesLabel1.setToolTipText("");
		emailVariablesLabel1.setVisible(true);
		emailVariablesLabel1.setText(LOC.G("Variables / Templates :"));
		emailVariablesLabel1.setForeground(Color.black);
		jLabel210.setVisible(true);
		jLabel210.setText(LOC.G("Body:"));
		jLabel210.setForeground(Color.black);
		jPanel27.setLayout(borderLayout20);
		jPanel27.setBounds(new Rectangle(3, 237, 562, 153));
		email_body_data.setToolTipText("");
		email_body_data.setLineWrap(true);
		email_body_data.setWrapStyleWord(true);
		email_body_data.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				email_body_data_keyReleased(e);
			}
		});
		email_body_data.setVisible(true);
		email_body_pane.setVisible(true);
		jPanel3.setMinimumSize(new Dimension(120, 41));
		jPanel3.setPreferredSize(new Dimension(190, 27));
		jPanel3.setLayout(borderLayout12);
		// Picking an entry here inserts its stored value into the body; see
		// email_variables_list_actionPerformed.
		email_variables_list.setMaximumSize(new Dimension(300, 32767));
		email_variables_list.setPreferredSize(new Dimension(300, 27));
		email_variables_list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				email_variables_list_actionPerformed(e);
			}
		});

		email_subject_data.setBounds(new Rectangle(87, 214, 473, 20));
		email_subject_data.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				email_subject_data_keyReleased(e);
			}
		});
		email_subject_data.setVisible(true);
		event_email_panel.add(email_subject_data, null);
		event_email_panel.add(jPanel27, null);
		jPanel3.add(jLabel210, BorderLayout.WEST);
		jPanel3.add(emailVariablesLabel1, BorderLayout.CENTER);
		jPanel3.add(email_variables_list, BorderLayout.EAST);
		jPanel27.add(email_body_pane, BorderLayout.CENTER);
		email_body_pane.setViewportView(email_body_data);
		jPanel27.add(jPanel3, BorderLayout.NORTH);
		this.add(events_panel, BorderLayout.CENTER);

		leftPanel.add(event_list_pane, BorderLayout.CENTER);
		leftPanel.add(jPanel22, BorderLayout.NORTH);

		event_list_pane.setViewportView(event_list);

		jPanel22.add(event_add_button, null);

		jPanel22.add(event_link_button, null);
		jPanel22.add(event_import_button, null);
		jPanel22.add(event_copy_button, null);

		jPanel22.add(event_rename_button, null);
		jPanel22.add(event_remove_button, null);
	}

	/**
	 * Index 0 is the blank entry and -1 means nothing is selected, so both are ignored. Resetting
	 * to -1 afterwards re-enters this handler, and the > 0 check makes that call do nothing.
	 */
	void email_variables_list_actionPerformed(ActionEvent e) {
		if (email_variables_list.getSelectedIndex() > 0) {
			int loc = email_body_data.getCaretPosition();
			String val = email_body_data.getText();
			// Splices the item's value in at the caret. For example, body "AB" with the caret at 1
			// and value "%user_time%" becomes "A%user_time%B".
			val = val.substring(0, loc) + ((menuItem) email_variables_list.getSelectedItem()).getVal().getProperty("value") + val.substring(loc);
			email_body_data.setText(val);

			// The subject is overwritten with the picked item's label, not its value.
			email_subject_data.setText(((menuItem) email_variables_list.getSelectedItem()).toString());
			email_variables_list.setSelectedIndex(-1);
			email_body_data.transferFocus();

			// Stores the changed body and subject into the selected event.
			save(null);
		}
	}

	public void event_add_buttonActionPerformed(ActionEvent e) {
		// showInputDialog returns null on cancel, so cancelling adds nothing; an empty name is
		// still accepted.
		String inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this item:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, null);
		if (inputValue != null)
			addEvent(inputValue, "");
	}

	/**
	 * Creates a new EMAIL record with a default subject and sender, appends it to events, and
	 * redraws the name list. The dirty call gives the list a new events_modified stamp for the
	 * next save(user).
	 */
	public void addEvent(String name, String path) {
		Properties saver = new Properties();
		saver.put("command", "EMAIL");
		saver.put("name", name);
		// A 10-character id from Common.makeBoundary keeps records apart even when names repeat
		// across users.
		saver.put("id", Common.makeBoundary(10));

		saver.put("subject", LOC.G("Example for on Disconnect:") + "\r\n" + LOC.G("User %user_name%"));
		saver.put("from", "%user_email%");
		// path may be empty, as the Add button passes "".
		saver.put("event_dir_data", path);

		events.addElement(saver);

		// Rebuilding the list also hides the form until an entry is selected.
		refreshEventNames();
		dirty();
	}

	/**
	 * Rebuilds every combo box from scratch. Each menuItem's second argument is the token that the
	 * handlers and selectItem later read back through getVal().getProperty("value").
	 */
	public void setup_events_menus() {
		// removeAllItems and addItem fire action events; with noUpdates set, those handlers do not
		// save half-built menus into the selected event.
		noUpdates = true;

		event_user_action_list.removeAllItems();
		// Each menu starts with a blank entry whose value is "", which refreshEvent selects for
		// records lacking that key.
		event_user_action_list.addItem(new menuItem("", ""));
		event_user_action_list.addItem(new menuItem(LOC.G("uploads"), "(upload)"));
		event_user_action_list.addItem(new menuItem(LOC.G("deletes"), "(delete)"));
		event_user_action_list.addItem(new menuItem(LOC.G("downloads"), "(download)"));
		// The renames trigger and the longer idle delays are only offered when
		// ServerStatus.BG("events6") is true.
		if (ServerStatus.BG("events6"))
			event_user_action_list.addItem(new menuItem(LOC.G("renames"), "(rename)"));
		event_user_action_list.addItem(new menuItem(LOC.G("connects"), "(connect)"));
		event_user_action_list.addItem(new menuItem(LOC.G("accepts disclaimer"), "(welcome)"));
		event_user_action_list.addItem(new menuItem(LOC.G("issues site command"), "(site)"));

		event_action_list.removeAllItems();
		event_action_list.addItem(new menuItem("", ""));
		event_action_list.addItem(new menuItem(LOC.G("Send Email"), "(send_email)"));
		event_action_list.addItem(new menuItem(LOC.G("Run Plugin"), "(run_plugin)"));

		event_if_list.removeAllItems();
		event_if_list.addItem(new menuItem("", ""));
		event_if_list.addItem(new menuItem(LOC.G("upload in below dir."), "(upload_dir)"));
		event_if_list.addItem(new menuItem(LOC.G("download from below dir."), "(download_dir)"));
		event_if_list.addItem(new menuItem(LOC.G("upload in any dir."), "(upload)"));
		event_if_list.addItem(new menuItem(LOC.G("download from any dir."), "(download)"));

		event_after_list.removeAllItems();
		event_after_list.addItem(new menuItem("", ""));
		event_after_list.addItem(new menuItem(LOC.G("disconnect."), "(disconnect)"));
		event_after_list.addItem(new menuItem(LOC.G("disconnect all sessions."), "(disconnect_all)"));
		event_after_list.addItem(new menuItem(LOC.G("complete the batch."), "(disconnect_batch)"));
		event_after_list.addItem(new menuItem(LOC.G("are idle for 30 seconds."), "(idle_30)"));
		event_after_list.addItem(new menuItem(LOC.G("are idle for 60 seconds."), "(idle_60)"));
		if (ServerStatus.BG("events6")) {
			event_after_list.addItem(new menuItem(LOC.G("are idle for 5 minutes."), "(idle_300)"));
			event_after_list.addItem(new menuItem(LOC.G("are idle for 10 minutes."), "(idle_600)"));
		}

		event_plugin_list.removeAllItems();
		event_plugin_list.addItem(new menuItem("", ""));
		// A missing plugins entry in the server info is treated as an empty list, which leaves
		// only the blank item.
		Vector plugins = (Vector) ServerStatus.server_info.get("plugins");
		if (plugins == null)
			plugins = new Vector();
		for (int x = 0; x < plugins.size(); x++) {
			Vector pluginPrefs = null;
			// An element is either a Vector of preference Properties (several sub items of one
			// plugin) or a single Properties, which is wrapped so both cases share the loop below.
			if (plugins.elementAt(x) instanceof Vector)
				pluginPrefs = (Vector) plugins.elementAt(x);
			else {
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(x));
			}
			for (int xx = 0; xx < pluginPrefs.size(); xx++) {
				Properties pluginPref = (Properties) pluginPrefs.elementAt(xx);
				String subItem = pluginPref.getProperty("subItem", "");
				// Only the first sub item of each plugin adds the "(User Defined)" entry; choosing
				// it builds a fresh settings panel for that plugin in
				// event_plugin_list_actionPerformed.
				if (xx == 0)
					event_plugin_list.addItem(new menuItem(pluginPref.getProperty("pluginName") + " (User Defined)", pluginPref.getProperty("pluginName") + " (User Defined)"));
				// For pluginName "P", subItem "" shows "P" with value "P:", while subItem "s"
				// shows and stores "P:s".
				event_plugin_list.addItem(new menuItem(pluginPref.getProperty("pluginName") + (subItem.equals("") ? "" : ":" + subItem), pluginPref.getProperty("pluginName") + ":" + subItem));

			}
		}

		email_variables_list.removeAllItems();
		email_variables_list.addItem(new menuItem("", ""));
		// The two example entries store localised template keys as their values, not literal text.
		email_variables_list.addItem(new menuItem(LOC.G("Example for Upload") + ":" + LOC.G("%user_name% has uploaded %user_session_upload_count% files."), LOC.G("$EMAIL_UPLOAD_EXAMPLE_TEXT")));
		email_variables_list.addItem(new menuItem(LOC.G("Example for Download") + ":" + LOC.G("%user_name% has downloaded %user_session_download_count% files."), LOC.G("$EMAIL_DOWNLOAD_EXAMPLE_TEXT")));
		// A second blank entry acts as a divider. It sits above index 0, so picking it still runs
		// the insert path in email_variables_list_actionPerformed.
		email_variables_list.addItem(new menuItem("", ""));
		email_variables_list.addItem(new menuItem(LOC.G("Time/Date of Event"), "%user_time%"));
		email_variables_list.addItem(new menuItem(LOC.G("Path to Current File"), "<LINE>%the_file_path%</LINE>"));
		email_variables_list.addItem(new menuItem(LOC.G("Name of Current File"), "<LINE>%the_file_name%</LINE>"));
		email_variables_list.addItem(new menuItem(LOC.G("Size of Current File"), "<LINE>%the_file_size_formatted%</LINE>"));
		email_variables_list.addItem(new menuItem(LOC.G("Speed of File Transfer"), "<LINE>%the_file_speed% k/sec</LINE>"));
		email_variables_list.addItem(new menuItem(LOC.G("Error message (if any)"), "<LINE>%the_file_error%</LINE>"));
		email_variables_list.addItem(new menuItem(LOC.G("All Variables Unformatted"), "<LINE>%all%</LINE>"));

		// Widget changes from here on are user edits and are saved again.
		noUpdates = false;
	}

	/**
	 * Shows the email panel for (send_email) or the plugin panel for (run_plugin). Both are hidden
	 * first, so the blank choice shows neither.
	 */
	void event_action_list_actionPerformed(ActionEvent e) {
		if (noUpdates)
			return;
		// The value is the menu token, such as "(send_email)", rather than the localised label.
		String action = ((menuItem) event_action_list.getSelectedItem()).getVal().getProperty("value");
		event_email_panel.setVisible(false);
		event_plugin_panel.setVisible(false);
		if (action.indexOf("(send_email)") >= 0) {
			event_email_panel.setVisible(true);
		}
		if (action.indexOf("(run_plugin)") >= 0) {
			event_plugin_panel.setVisible(true);
		}
		// Stores the chosen action into the selected event.
		save(null);
	}

	/**
	 * The FTP directory field only matters for the "below dir" conditions, so it is shown only for
	 * (upload_dir) or (download_dir).
	 */
	void event_if_list_actionPerformed(ActionEvent e) {
		if (noUpdates)
			return;
		String action = ((menuItem) event_if_list.getSelectedItem()).getVal().getProperty("value");
		event_ftp_dir_panel.setVisible(false);
		if (action.indexOf("(upload_dir)") >= 0 || action.indexOf("(download_dir)") >= 0) {
			event_ftp_dir_panel.setVisible(true);
		}
		save(null);
	}

	/**
	 * Copies every form field into saver under fixed keys: combo tokens, radio states as
	 * "true"/"false" text, and the email fields. It runs from save for the selected record.
	 */
	public void buildEvent(Properties saver) {
		saver.put("event_action_list", ((menuItem) event_action_list.getSelectedItem()).getVal().getProperty("value"));
		saver.put("event_user_action_list", ((menuItem) event_user_action_list.getSelectedItem()).getVal().getProperty("value"));

		saver.put("event_always_cb", "" + event_always_cb.isSelected());
		// With "always" selected the condition is cleared first, so the record stores the blank
		// token and an empty directory instead of stale values.
		if (event_always_cb.isSelected()) {
			event_if_list.setSelectedIndex(0);
			event_dir_data.setText("");
		}
		saver.put("event_if_cb", "" + event_if_cb.isSelected());
		saver.put("event_if_list", ((menuItem) event_if_list.getSelectedItem()).getVal().getProperty("value"));
		saver.put("event_dir_data", event_dir_data.getText());

		saver.put("event_now_cb", "" + event_now_cb.isSelected());
		// With immediate timing the delay choice is reset to the blank entry before being stored.
		if (event_now_cb.isSelected())
			event_after_list.setSelectedIndex(0);
		saver.put("event_after_cb", "" + event_after_cb.isSelected());
		saver.put("event_after_list", ((menuItem) event_after_list.getSelectedItem()).getVal().getProperty("value"));

		saver.put("event_plugin_list", ((menuItem) event_plugin_list.getSelectedItem()).getVal().getProperty("value"));

		saver.put("to", email_to_data.getText());
		saver.put("cc", email_cc_data.getText());
		saver.put("bcc", email_bcc_data.getText());
		saver.put("from", email_from_data.getText());
		saver.put("subject", email_subject_data.getText());
		saver.put("body", email_body_data.getText());

		// An id is only added when missing, so repeated saves keep the record's existing id.
		if (!saver.containsKey("id"))
			saver.put("id", Common.makeBoundary(10));
	}

	/**
	 * The reverse of buildEvent: fills the form from a record. Missing keys fall back to "", which
	 * clears text fields, unticks radios and selects the blank menu entry. An empty Properties
	 * therefore clears the whole form.
	 */
	public void refreshEvent(Properties refresher) {
		selectItem(event_action_list, refresher.getProperty("event_action_list", ""));
		selectItem(event_user_action_list, refresher.getProperty("event_user_action_list", ""));

		// Only a case-insensitive "TRUE" selects a radio button; any other text, including "",
		// counts as false.
		event_always_cb.setSelected(refresher.getProperty("event_always_cb", "").toUpperCase().equals("TRUE"));
		event_if_cb.setSelected(refresher.getProperty("event_if_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_if_list, refresher.getProperty("event_if_list", ""));
		event_dir_data.setText(refresher.getProperty("event_dir_data", ""));

		event_now_cb.setSelected(refresher.getProperty("event_now_cb", "").toUpperCase().equals("TRUE"));
		event_after_cb.setSelected(refresher.getProperty("event_after_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_after_list, refresher.getProperty("event_after_list", ""));

		selectItem(event_plugin_list, refresher.getProperty("event_plugin_list", ""));

		email_to_data.setText(refresher.getProperty("to", ""));
		email_cc_data.setText(refresher.getProperty("cc", ""));
		email_bcc_data.setText(refresher.getProperty("bcc", ""));
		email_from_data.setText(refresher.getProperty("from", ""));
		email_subject_data.setText(refresher.getProperty("subject", ""));
		email_body_data.setText(refresher.getProperty("body", ""));
	}

	/**
	 * Matches val against each item's stored token, ignoring case. With no break the last match
	 * wins, and with no match the current selection is left unchanged; for example "(SEND_EMAIL)"
	 * selects the "Send Email" entry.
	 */
	public void selectItem(JComboBox item, String val) {
		for (int x = 0; x < item.getItemCount(); x++) {
			if (((menuItem) item.getItemAt(x)).getVal().getProperty("value").toUpperCase().equals(val.toUpperCase())) {
				item.setSelectedIndex(x);
			}
		}
	}

	/**
	 * Sends the form's email once through the server command queue, checking first that there is
	 * at least one recipient and a sender.
	 */
	public void test_email_buttonActionPerformed(ActionEvent e) {
		// %user_email% is replaced with the email of the user being edited, so a test of a
		// template such as the default from value reaches a real address.
		String from = Common.replace_str(email_from_data.getText(), "%user_email%", UserManager5.user.getProperty("email"));
		String to = Common.replace_str(email_to_data.getText(), "%user_email%", UserManager5.user.getProperty("email"));
		String cc = Common.replace_str(email_cc_data.getText(), "%user_email%", UserManager5.user.getProperty("email"));
		String bcc = Common.replace_str(email_bcc_data.getText(), "%user_email%", UserManager5.user.getProperty("email"));
		// TO, CC and BCC are joined after trimming, so a blank result means every recipient field
		// is empty or whitespace.
		if ((to.trim() + cc.trim() + bcc.trim()).equals(""))
			JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no recipients."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		else if (from.trim().equals(""))
			JOptionPane.showMessageDialog(this, LOC.G("Test failed.  You have no from address."), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
		else {
			try {
				Properties email_info = new Properties();
				// SMTP connection details come from the server settings, with "" for any that are
				// missing.
				email_info.put("server", ServerStatus.server_settings.getProperty("smtp_server", ""));
				email_info.put("type", "method_return");
				// The id joins the current time in milliseconds with a boundary string.
				email_info.put("id", "" + new Date().getTime() + ":" + Common.makeBoundary());
				email_info.put("user", ServerStatus.server_settings.getProperty("smtp_user", ""));
				email_info.put("pass", ServerStatus.server_settings.getProperty("smtp_pass", ""));
				email_info.put("ssl", ServerStatus.server_settings.getProperty("smtp_ssl", ""));
				email_info.put("html", ServerStatus.server_settings.getProperty("smtp_html", ""));

				email_info.put("from", from);
				email_info.put("to", to);
				email_info.put("cc", cc);
				email_info.put("bcc", bcc);
				email_info.put("subject", email_subject_data.getText());
				email_info.put("body", email_body_data.getText());

				// The message is queued as a "sendEmail" command, and showResultsWhenComplete
				// reports its outcome to the user.
				Common.addCommand("sendEmail", email_info);
				Common.showResultsWhenComplete(this, email_info);
			} catch (Exception ee) {
				Common.debug(1, ee);
			}
		}

	}

	/**
	 * Loads the selected event into the form, or hides the form when nothing is selected.
	 */
	public void event_listValueChanged(ListSelectionEvent e) {
		// Suppresses saves while refreshEvent sets widgets, since each change would fire listeners
		// that write the half-loaded form back into the record.
		noUpdates = true;

		if (event_list.getSelectedValue() != null) {
			events_panel.setVisible(true);
			for (int x = 0; x < events.size(); x++) {
				Properties p = (Properties) events.elementAt(x);
				if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
					// Any lock left over from a previously shown linked event is removed before
					// loading.
					GuiObj.unlock(events_panel);
					// A record with linkUser is a link; its content is fetched from the other user
					// through getLinkedEvent, shown, and then the panel is locked.
					if (!p.getProperty("linkUser", "").equals("")) {
						// retrieve user, get event name, and copy it, locking
						// it, then refreshEvent...
						p = UserManager5.ut.getLinkedEvent(UserManager5.lastServerGroup, p, UserManager5.ut.common_code);
						refreshEvent(p);
						GuiObj.lock(events_panel);
					} else {
						refreshEvent(p);
					}
					// Names are kept unique, so the first match is the selected event.
					break;
				}
			}
		} else {
			events_panel.setVisible(false);
		}

		// With updates re-enabled, calling both list handlers sets the email, plugin and directory
		// panels for the loaded values and saves the record once.
		noUpdates = false;
		event_action_list_actionPerformed(null);
		event_if_list_actionPerformed(null);
	}

	/**
	 * Lets the user pick another user and one of their events, then adds it here. type "link"
	 * stores a reference named LINK:user:event; any other type copies it under a name that must be
	 * unused. With allUsers set, the same record is also appended to every other listed user
	 * except "default" and written to storage.
	 */
	public void copyLinkEvent(String type, boolean allUsers) {

		// Offers every user of the current group listing by its string form.
		Object possibleValues[] = new Object[UserManager5.current_user_group_listing.size()];
		for (int x = 0; x < UserManager5.current_user_group_listing.size(); x++) {
			possibleValues[x] = UserManager5.current_user_group_listing.elementAt(x).toString();
		}
		Object selectedValue = JOptionPane.showInputDialog(this, LOC.G("Pick another BraneVik user to $0 an event from:", type), LOC.G("Event User"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
		if (selectedValue != null) {
			String pickedUsername = selectedValue.toString();
			// The picked user is read from the last server group; only a user with a non-empty
			// events vector continues.
			Properties the_user = UserManager5.getUser(pickedUsername, UserManager5.lastServerGroup, false, false);
			if (the_user.get("events") != null && ((Vector) the_user.get("events")).size() > 0) {
				Vector copy_event_list = (Vector) the_user.get("events");
				possibleValues = new Object[copy_event_list.size()];
				for (int x = 0; x < copy_event_list.size(); x++) {
					possibleValues[x] = ((Properties) copy_event_list.elementAt(x)).getProperty("name");
				}
				selectedValue = JOptionPane.showInputDialog(this, LOC.G("Pick the event item to $0:", type), LOC.G("Event Item"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
				if (selectedValue != null) {
					String pickedEvent = selectedValue.toString();
					Properties saver = null;
					for (int x = 0; x < copy_event_list.size(); x++) {
						saver = (Properties) copy_event_list.elementAt(x);
						// Finds the record whose name matches the chosen entry.
						if (saver.getProperty("name").equals(selectedValue.toString())) {
							break;
						}
					}
					String inputValue = saver.getProperty("name");
					// A link records where its data lives. Its list name, such as LINK:bob:Upload
					// for user bob's event Upload, is not checked for uniqueness.
					if (type.equalsIgnoreCase("link")) {
						saver.put("linkUser", pickedUsername);
						saver.put("linkEvent", pickedEvent);
						inputValue = "LINK:" + pickedUsername + ":" + pickedEvent;
					} else {
						// A copy keeps asking for a name until one is unused; cancelling (null)
						// ends the whole operation without adding anything.
						while (inputValue != null) {
							if (event_list_model.indexOf(inputValue) < 0)
								break;
							if (event_list_model.indexOf(inputValue) >= 0)
								JOptionPane.showMessageDialog(this, LOC.G("That event name is in use!"));
							inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a new name for this event:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null,
									inputValue);
						}
						if (inputValue == null)
							return;
					}
					// The record gets its final name and is appended to both the list model and
					// events, keeping their positions aligned.
					saver.put("name", inputValue);
					event_list_model.addElement(inputValue);
					events.addElement(saver);
					dirty();
					if (allUsers) {
						UserManager5 um = UserManager5.thisObj;
						boolean writeFailed = false;
						for (int x = 0; x < ((DefaultListModel) um.userList.getModel()).size(); x++) {
							String username = ((DefaultListModel) um.userList.getModel()).elementAt(x).toString();
							// The "default" account (any case) and the source user are skipped.
							if (username.equalsIgnoreCase("default") == false) {
								if (username.equals(pickedUsername) == false) {
									Properties tempUser = UserManager5.getUser(username, UserManager5.lastServerGroup, false, false);
									Vector events_temp = (Vector) tempUser.get("events");
									if (events_temp == null)
										events_temp = new Vector();
									// The same saver object is appended to each user's vector
									// before that user is written out.
									events_temp.addElement(saver);
									tempUser.put("events", events_temp);
									try {
										UserManager5.ut.common_code.write_user(UserManager5.lastServerGroup, username, tempUser);
									} catch (Exception ee) {
										writeFailed = true;
										Common.debug(1, ee);
									}
								}
							}
						}
						// Whether or not a write failed, the user list is synced and the result is
						// reported in one dialog.
						um.syncUsers(true);
						if (writeFailed)
							JOptionPane.showMessageDialog(this, "Some users could not be updated.\r\nNot all users have the event.");
						else
							JOptionPane.showMessageDialog(this, "Users have been updated.\r\nThey now all have the event.");
					}
				}
			}
		}
	}

	void event_link_button_actionPerformed(ActionEvent e) {
		boolean allUsers = false;
		// Only when the event's modifier mask equals 18 or 24 does the user get asked about
		// applying the link to all users.
		if (e.getModifiers() == 18 || e.getModifiers() == 24) {
			int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to add this event to\r\nall users in the list?"), LOC.G("Add Event?"), JOptionPane.YES_NO_OPTION);
			if (input_value == JOptionPane.YES_OPTION)
				allUsers = true;
		}
		// Shares copyLinkEvent with the copy button; only the type string differs.
		copyLinkEvent("link", allUsers);
	}

	void event_import_button_actionPerformed(ActionEvent e) {
		boolean allUsers = false;
		if (e.getModifiers() == 18 || e.getModifiers() == 24) {
			int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to add this event to\r\nall users in the list?"), LOC.G("Add Event?"), JOptionPane.YES_NO_OPTION);
			if (input_value == JOptionPane.YES_OPTION)
				allUsers = true;
		}
		copyLinkEvent("copy", allUsers);
	}

	/**
	 * Renames the selected event, asking again while the name is in use. Cancelling at any prompt
	 * leaves the name unchanged.
	 */
	void event_rename_button_actionPerformed(ActionEvent e) {
		if (event_list.getSelectedIndex() >= 0) {
			for (int x = 0; x < events.size(); x++) {
				Properties p = (Properties) events.elementAt(x);
				if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
					String inputValue = null;
					// Loops until the user cancels (return) or enters a name the list does not
					// contain. The current name is in the list, so entering it unchanged also
					// triggers the in-use message.
					while ((inputValue != null && event_list_model.indexOf(inputValue) >= 0) || inputValue == null) {
						inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a new name for this event:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, p
								.getProperty("name", ""));
						if (inputValue == null)
							return;
						if (event_list_model.indexOf(inputValue) >= 0)
							JOptionPane.showMessageDialog(this, LOC.G("That event name is in use!"));
					}
					// An empty name passes the uniqueness loop but is not applied.
					if (inputValue != null && !inputValue.equals("")) {
						dirty();
						// x is the index in events and is reused as the list index, which holds
						// because refreshEventNames builds the model in the same order.
						event_list_model.setElementAt(inputValue, x);
						p.put("name", inputValue);
					}
					break;
				}
			}
		}
	}

	/**
	 * Deletes the selected event. With the modifier mask at 18 or 24 and a confirmation, it also
	 * deletes the first same-named event from every listed user except "default" and writes each
	 * user out.
	 */
	public void event_remove_buttonActionPerformed(ActionEvent e) {
		if (event_list.getSelectedIndex() >= 0) {
			boolean allUsers = false;
			// Same modifier check as the link and copy buttons.
			if (e.getModifiers() == 18 || e.getModifiers() == 24) {
				int input_value = JOptionPane.showConfirmDialog(this, LOC.G("Do you want to remove events with this name from\r\nall users in the list?"), LOC.G("Remove Event?"),
						JOptionPane.YES_NO_OPTION);
				if (input_value == JOptionPane.YES_OPTION)
					allUsers = true;
			}
			for (int x = 0; x < events.size(); x++) {
				Properties p = (Properties) events.elementAt(x);
				if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
					// The record leaves events at once; the list entry is removed only after this
					// loop.
					events.removeElementAt(x);
					dirty();
					if (allUsers) {
						UserManager5 um = UserManager5.thisObj;
						boolean writeFailed = false;
						for (int xx = 0; xx < ((DefaultListModel) um.userList.getModel()).size(); xx++) {
							String username = ((DefaultListModel) um.userList.getModel()).elementAt(xx).toString();
							if (username.equalsIgnoreCase("default") == false) {
								Properties tempUser = UserManager5.getUser(username, UserManager5.lastServerGroup, false, false);
								Vector events_temp = (Vector) tempUser.get("events");
								if (events_temp == null)
									events_temp = new Vector();
								// Only the first event with this name is removed from each user.
								for (int xxx = 0; xxx < events_temp.size(); xxx++) {
									Properties pp = (Properties) events_temp.elementAt(xxx);
									// The name is read from the list selection, which is still
									// valid because the list entry has not been removed yet.
									if (pp.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
										events_temp.removeElementAt(xxx);
										break;
									}
								}
								tempUser.put("events", events_temp);
								try {
									UserManager5.ut.common_code.write_user(UserManager5.lastServerGroup, username, tempUser);
								} catch (Exception ee) {
									writeFailed = true;
									Common.debug(1, ee);
								}
							}
						}
						um.syncUsers(true);
						if (writeFailed)
							JOptionPane.showMessageDialog(this, "Some users could not be updated.\r\nThe event " + p.getProperty("name", "") + " was not removed from all users.");
						else
							JOptionPane.showMessageDialog(this, "Users have been updated.\r\nThe event " + p.getProperty("name", "") + " has been removed.");
					}
					break;
				}
			}
			// The list entry is removed last, so both sequences drop the same position.
			event_list_model.removeElementAt(event_list.getSelectedIndex());
			// Clears the form, since no event is being shown any more.
			refreshEvent(new Properties());
		}
	}

	/**
	 * Duplicates the selected event under a new, unused name and gives the copy a fresh id;
	 * cancelling at any prompt adds nothing.
	 */
	public void event_copy_button_actionPerformed(ActionEvent e) {
		if (event_list.getSelectedIndex() >= 0) {
			Properties saver = null;
			String inputValue = null;
			for (int x = 0; x < events.size(); x++) {
				Properties p = (Properties) events.elementAt(x);
				if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
					inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this copy:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, p
							.getProperty("name", ""));
					// Re-prompts with the rejected name pre-filled until it is unused or the user
					// cancels.
					while (inputValue != null && event_list_model.indexOf(inputValue) >= 0) {
						JOptionPane.showMessageDialog(this, LOC.G("That event name is in use!"));
						inputValue = (String) JOptionPane.showInputDialog(this, LOC.G("Please enter a name for this copy:"), LOC.G("BraneVik Events!"), JOptionPane.ERROR_MESSAGE, null, null, inputValue);
					}
					if (inputValue != null) {
						// The clone goes through Common.CLONE and receives a new id, so the two
						// records do not share an id.
						saver = (Properties) Common.CLONE(p);
						saver.put("id", Common.makeBoundary(10));
						event_list_model.addElement(inputValue);
						saver.put("name", inputValue);
						events.addElement(saver);
						dirty();
						break;
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the name list from events and drops records that have no name. Walking backward
	 * while inserting at 0 keeps the list in vector order even after removals; for example, [A,
	 * (no name), B] becomes events [A, B] and list [A, B].
	 */
	public void refreshEventNames() {
		event_list_model.removeAllElements();
		for (int x = events.size() - 1; x >= 0; x--) {
			Properties p = (Properties) events.elementAt(x);
			if (p.getProperty("name") == null)
				events.removeElementAt(x);
			else
				event_list_model.insertElementAt(p.getProperty("name"), 0);
		}

		// The form stays hidden until a list entry is selected again.
		events_panel.setVisible(false);

	}

	/**
	 * Reads this user's events through Common.loadVal, builds the list and menus, and takes the
	 * stored change stamp.
	 */
	public void load(Vector chain) {
		// Common.CLONE is applied to the loaded vector; a missing value becomes an empty vector,
		// so the methods here can assume events is non-null.
		events = (Vector) Common.CLONE(Common.loadVal(chain, "events", this));
		if (events == null)
			events = new Vector();
		refreshEventNames();
		this.setup_events_menus();
		// Keeps the user's existing events_modified stamp, or starts one from the current time
		// when it is missing.
		unique_key = UserManager5.user.getProperty("events_modified", "" + System.currentTimeMillis());
	}

	/**
	 * Change stamp written out as events_modified by save(user). Only dirty renews it, on add,
	 * copy, link, rename or delete, not on field edits.
	 */
	String unique_key = "";

	/**
	 * Copies the form into the selected record, then, when a user record is given, stores the
	 * events vector and the change stamp in it. Called with null on every edit just to keep the
	 * record current.
	 */
	public void save(Properties user) {
		if (noUpdates)
			return;
		// The selected list index is used directly as the vector index, relying on the two staying
		// aligned.
		if (event_list.getSelectedIndex() >= 0) {
			Properties saver = (Properties) events.elementAt(event_list.getSelectedIndex());
			buildEvent(saver);
		}
		if (events == null)
			events = new Vector();
		if (user != null) {
			user.put("events", events);
			user.put("events_modified", unique_key);
		}
	}

	/**
	 * Stamps the event list with the current time in milliseconds so the next save(user) reports a
	 * new events_modified value.
	 */
	public void dirty() {
		unique_key = "" + System.currentTimeMillis();
	}

	void event_dir_data_keyReleased(KeyEvent e) {
		save(null);
	}

	void event_user_action_list_actionPerformed(ActionEvent e) {
		save(null);
	}

	void event_always_cb_actionPerformed(ActionEvent e) {
		save(null);
	}

	void event_if_cb_actionPerformed(ActionEvent e) {
		save(null);
	}

	void event_now_cb_actionPerformed(ActionEvent e) {
		save(null);
	}

	void event_after_cb_actionPerformed(ActionEvent e) {
		save(null);
	}

	void event_after_list_actionPerformed(ActionEvent e) {
		save(null);
	}

	/**
	 * The settings panel and plugin object currently shown for a "(User Defined)" plugin entry;
	 * they are replaced each time such an entry is picked.
	 */
	JPanel pluginPanel = null;
	Object thePlugin = null;
	/**
	 * Static, so a single background updater runs across all instances, created and checked under
	 * the shared lock string.
	 */
	public static Thread updatePlugin = null;
	public static String updatePluginLock = "updatePluginLock";
	private final JScrollPane scrollPane_1 = new JScrollPane();
	private final JTextArea email_cc_data = new JTextArea();
	private final JScrollPane scrollPane_2 = new JScrollPane();
	private final JTextArea email_to_data = new JTextArea();

	/**
	 * Replaces the embedded plugin settings panel when the plugin choice changes. For a "(User
	 * Defined)" entry it loads the plugin, seeds it with defaults overlaid by the event's saved
	 * values, shows its panel and starts the background updater. Other entries are just saved.
	 */
	void event_plugin_list_actionPerformed(ActionEvent e) {
		try {
			// The previous plugin panel is removed first, so at most one is embedded.
			if (pluginPanel != null)
				event_plugin_panel.remove(pluginPanel);

			if (event_plugin_list.getSelectedItem() == null)
				return;
			String pluginName = event_plugin_list.getSelectedItem().toString();
			// Pauses 50 ms on the calling thread before going on.
			Thread.sleep(50);
			boolean startThread = false;
			synchronized (updatePluginLock) {
				// A new updater is created only when none exists or the last one has ended. One
				// created but not started, such as on the non-user-defined path, is not alive, so
				// the next call replaces it.
				if (updatePlugin == null || updatePlugin.isAlive() == false) {
					startThread = true;
					updatePlugin = new Thread(new Runnable() {
						public void run() {
							Thread.currentThread().setName("UserManagerEventsPluginUpdater");
							// The selection at start-up is captured; the updater stops once the
							// selection moves to another event.
							final int lastSelection = event_list.getSelectedIndex();
							final boolean[] selectionChanged = new boolean[1];
							try {
								while (true) {
									try {
										// The check and the copy run together on the event thread,
										// so the selection cannot change between them.
										SwingUtilities.invokeAndWait(new Runnable() {
											public void run() {
												// Runs on the Swing event thread. A changed
												// selection is flagged and nothing is copied.
												if (lastSelection != event_list.getSelectedIndex()) {
													selectionChanged[0] = true;
													return;
												}

												if (event_list.getSelectedIndex() >= 0) {
													Properties saver = (Properties) events.elementAt(event_list.getSelectedIndex());
													if (thePlugin != null) {
														try {
															// Copies the plugin's current settings into the
															// selected event every pass, so edits in the
															// plugin's own panel reach the record without a save
															// call.
															saver.putAll(UserManager5.ut.common_code.getPluginSettings(thePlugin));
														} catch (Exception ee) {
															Common.debug(1, ee);
														}
													}
												}
											}
										});
										if (selectionChanged[0])
											return;

									} catch (Exception ee) {
										// Any failure, including an interrupt, ends the updater.
										return;
									}

									try {
										// Sets the polling interval to about 10 ms between copies.
										Thread.sleep(10);
									} catch (Exception ee) {
									}
								}
							} finally {
								// Clearing the static reference lets the next plugin selection
								// start a fresh updater.
								updatePlugin = null;
							}
						}
					});
				}
			}
			// Entries that are not user defined store only their token, through save, and embed no
			// panel.
			if (pluginName.endsWith(" (User Defined)") == false) {
				save(null);
				return;
			}
			// Strips the suffix to get the plugin name, so "P (User Defined)" becomes "P".
			pluginName = pluginName.substring(0, pluginName.indexOf(" (User Defined)"));
			String subItem = Common.makeBoundary(10);
			// A new random subItem is used for each load; the plugin is loaded from the "plugins/"
			// folder under the path in the branevik.plugins system property.
			thePlugin = Common.getPlugin(pluginName, new File(System.getProperty("branevik.plugins") + "plugins/").toURI().toURL().toExternalForm(), subItem);

			Properties defaultPrefs = UserManager5.ut.common_code.getPluginDefaultPrefs(pluginName, subItem);
			if (event_list.getSelectedIndex() >= 0) {
				Properties saver = (Properties) events.elementAt(event_list.getSelectedIndex());
				// The event's saved values are laid over the defaults, so stored settings win over
				// defaults where keys match.
				defaultPrefs.putAll(saver);
			}
			UserManager5.ut.common_code.setPluginSettings(thePlugin, defaultPrefs);
			pluginPanel = UserManager5.ut.common_code.getPluginPrefsPanel(thePlugin);

			pluginPanel.setPreferredSize(new Dimension(600, 500));
			// The panel is hidden while the new plugin panel is added and then shown again.
			event_plugin_panel.setVisible(false);
			event_plugin_panel.add(pluginPanel);
			event_plugin_panel.setVisible(true);
			// The updater starts only after thePlugin and its panel are set up, so its first copy
			// reads the new plugin.
			if (startThread)
				updatePlugin.start();
		} catch (Exception ee) {
			Common.debug(1, ee);
		}

		// Stores the new plugin choice; this call is also reached after a failure above.
		save(null);
	}

	void email_from_data_keyReleased(KeyEvent e) {
		save(null);
	}

	void email_subject_data_keyReleased(KeyEvent e) {
		save(null);
	}

	void email_body_data_keyReleased(KeyEvent e) {
		save(null);
	}

	/**
	 * Words used to find this tab in a settings search.
	 */
	public String getKeywords() {
		return "event email notify upload plugin execute form smtp body from ";
	}

}
