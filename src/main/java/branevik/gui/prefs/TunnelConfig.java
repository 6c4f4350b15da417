/*
 * Edits a list of tunnel definitions, each held as a Properties map in the tunnels Vector whose
 * order matches the names in tunnels_model. setPrefs loads the working list from server settings
 * and getPrefs puts it back, so setPrefs must run before editing and getPrefs after it. Picking a
 * row copies that map into the form fields while preventTunnelSave blocks writes. After that, each
 * key release, focus loss or toggle calls save_tunnel, which rewrites every key of the selected
 * map from the fields. Channel counts and the configurable flag depend on isEnterprise, which
 * checks the registration values read through ServerStatus.
 */
package branevik.gui.prefs;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.handlers.menuItem;
import branevik.server.ServerStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

public class TunnelConfig extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the whole form through jbInit. Any exception is only printed, so a failure part way
	 * leaves a panel holding whatever was added before it.
	 */
	public TunnelConfig() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Holds only the display names. Index i here always refers to the map at index i in tunnels,
	 * so add, copy and remove each change both at the same position. jbInit replaces this instance
	 * with a fresh one before binding it to tunnelList.
	 */
	DefaultListModel tunnels_model = new DefaultListModel();
	/**
	 * One Properties map per tunnel, with string values under keys such as id, name, tunnelType,
	 * destIp and channelsInMax. setPrefs replaces the whole vector, and the handlers reach a
	 * tunnel only by the list's selected index.
	 */
	Vector tunnels = new Vector();

	/**
	 * Holds a single "Config" tab built in jbInit. The later remove(1) calls take effect only when
	 * more than one tab is present.
	 */
	JTabbedPane tunnelConfigTabs = new JTabbedPane(SwingConstants.TOP);
	String lastId = "";

	private JButton tunnel_remove = new JButton();
	private JList tunnelList = new JList();
	private JLabel jLabel412 = new JLabel();
	private JButton tunnel_copy = new JButton();
	private JButton tunnel_add = new JButton();
	private JScrollPane tunnelsScrollPane = new JScrollPane();
	private JLabel jLabel413 = new JLabel();
	private JTextField tunnelName = new JTextField();
	private JPanel tunnelConfigPanel = new JPanel();
	private JLabel jLabel414 = new JLabel();
	private JTextField tunnelDestinationHost = new JTextField();
	private JLabel jLabel415 = new JLabel();
	private JTextField tunnelDestinationPort = new JTextField();
	private JLabel jLabel416 = new JLabel();
	private JTextField tunnelLocalServerPort = new JTextField();
	private JPanel tunnelServerPanel = new JPanel();
	private JPanel tunnelClientPanel = new JPanel();
	private JCheckBox tunnelReverse = new JCheckBox();
	private JLabel jLabel417 = new JLabel();
	private JTextField tunnelConnectButton = new JTextField();
	private JTextField tunnelDisconnectButton = new JTextField();
	private JLabel jLabel418 = new JLabel();
	private JLabel jLabel419 = new JLabel();
	private JComboBox tunnelRunAfterConnect = new JComboBox();
	private JLabel jLabel4110 = new JLabel();
	private JComboBox tunnelRunBeforeDisconnect = new JComboBox();
	private TitledBorder titledBorder1;
	private TitledBorder titledBorder2;
	/**
	 * Starts true so that no listener writes anything before a row is first selected.
	 * tunnelList_valueChanged sets it while filling the fields and clears it when the fill is
	 * done.
	 */
	boolean preventTunnelSave = true;

	private JRadioButton httpTunnelType = new JRadioButton();
	private JRadioButton sshTunnelType = new JRadioButton();

	private ButtonGroup tunnelType = new ButtonGroup();
	private JPanel httpTunnelOptionsPanel = new JPanel();

	private JTextField channelsInMax;
	private JTextField channelsOutMax;
	/**
	 * Stored under the "run" key as "true" or "false". A missing key is read as true.
	 */
	JCheckBox autoStart = new JCheckBox();
	private JTextField tunnelBindIp;
	private JTextField stableSeconds;
	private JTextField channelRampUp;
	private final JLabel lblMinFastSpeed = new JLabel();
	private final JTextField minFastSpeed = new JTextField();
	private final JLabel lblMinSlowSpeed = new JLabel();
	private final JTextField minSlowSpeed = new JTextField();
	private final JLabel label = new JLabel();
	private final JLabel lblSpeedThresholdPercentage = new JLabel();
	private final JTextField speedThreshold = new JTextField();
	private final JLabel lblAckTimeout = new JLabel();
	private final JTextField ackTimeout = new JTextField();
	private final JLabel lblSendBuffer = new JLabel();
	private final JTextField sendBuffer = new JTextField();
	/**
	 * Stored as "configurable". save_tunnel clears it again when isEnterprise fails.
	 */
	JCheckBox configurable = new JCheckBox();

	/**
	 * Lays out every child with fixed pixel bounds, because this panel, tunnelConfigPanel and the
	 * tabs' panel use a null layout. It also wires each field's listeners to save_tunnel, either
	 * directly or through the small *_actionPerformed and *_keyReleased methods. The combo boxes
	 * are filled last. Their items' getVal().getProperty("value") strings are what gets stored as
	 * runAfterConnect and runBeforeDisconnect and matched against on load.
	 */
	void jbInit() throws Exception {
		tunnels_model = new DefaultListModel();
		tunnelList.setModel(tunnels_model);
		titledBorder1 = new TitledBorder("Server");
		titledBorder2 = new TitledBorder("Client");
		// With a null layout, a child added without setBounds has zero size and does not show, so
		// every component below gets explicit bounds.
		this.setLayout(null);
		tunnel_remove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tunnel_remove_actionPerformed(e);
			}
		});
		tunnel_remove.setText("Remove");
		tunnel_remove.setRolloverEnabled(false);
		tunnel_remove.setHorizontalTextPosition(SwingConstants.RIGHT);
		tunnel_remove.setVisible(true);
		tunnel_remove.setToolTipText("Remove Tunnel.");
		tunnel_remove.setAlignmentY((float) 0.0);
		tunnel_remove.setBounds(new Rectangle(330, 17, 105, 20));
		// The handlers read only getSelectedIndex, so one tunnel at a time is assumed.
		tunnelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tunnelList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				tunnelList_valueChanged(e);
			}
		});
		jLabel412.setBounds(new Rectangle(107, 0, 363, 16));
		jLabel412.setText("Tunnels allow for specific access to services on your network.");
		jLabel412.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel412.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnel_copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tunnel_copy_actionPerformed(e);
			}
		});
		tunnel_copy.setText("Copy");
		tunnel_copy.setRolloverEnabled(false);
		tunnel_copy.setHorizontalTextPosition(SwingConstants.RIGHT);
		tunnel_copy.setVisible(true);
		tunnel_copy.setToolTipText("Copy / Duplicate Tunnel");
		tunnel_copy.setAlignmentY((float) 0.0);
		tunnel_copy.setBounds(new Rectangle(238, 17, 88, 20));
		tunnel_add.setBounds(new Rectangle(146, 17, 88, 20));
		tunnel_add.setAlignmentY((float) 0.0);
		tunnel_add.setToolTipText("Configure a new tunnel.");
		tunnel_add.setVisible(true);
		tunnel_add.setHorizontalTextPosition(SwingConstants.RIGHT);
		tunnel_add.setRolloverEnabled(false);
		tunnel_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tunnel_add_actionPerformed(e);
			}
		});
		tunnel_add.setText("Add");
		tunnelsScrollPane.setBounds(new Rectangle(7, 40, 568, 100));
		tunnelsScrollPane.setViewportView(tunnelList);
		this.add(tunnel_remove, null);
		this.add(jLabel412, null);
		this.add(tunnel_copy, null);
		this.add(tunnel_add, null);
		this.add(tunnelsScrollPane, null);
		tunnelConfigPanel.setBounds(new Rectangle(3, 140, 572, 480));
		tunnelConfigPanel.setLayout(null);
		// HTTP is the default type. Adding both radios to the tunnelType ButtonGroup further down
		// makes them exclusive.
		httpTunnelType.setSelected(true);
		httpTunnelType.setText("HTTP(S) Tunnel");
		httpTunnelType.setBounds(new Rectangle(5, 0, 153, 23));
		httpTunnelType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				httpTunnelType_actionPerformed(e);
			}
		});
		sshTunnelType.setBounds(new Rectangle(151, 0, 245, 23));
		sshTunnelType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sshTunnelType_actionPerformed(e);
			}
		});
		sshTunnelType.setText("SSH Port Forwarding (Tunnel)");
		this.add(tunnelConfigPanel, null);
		tunnelConfigPanel.add(httpTunnelType, null);
		tunnelConfigPanel.add(sshTunnelType, null);
		tunnelType.add(httpTunnelType);
		tunnelType.add(sshTunnelType);

		tunnelConfigTabs.setBounds(1, 26, 569, 444);

		tunnelConfigPanel.add(tunnelConfigTabs);

		JPanel panel = new JPanel();

		tunnelConfigTabs.addTab("Config", null, panel, null);
		panel.setLayout(null);
		jLabel413.setBounds(7, 9, 98, 16);
		panel.add(jLabel413);
		jLabel413.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jLabel413.setAlignmentX((float) .5);
		jLabel413.setText("Tunnel Name:");
		tunnelName.setBounds(96, 7, 162, 22);
		panel.add(tunnelName);
		// Saves on every key release, so the list entry's name follows the text as it is typed.
		tunnelName.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tunnelName_keyReleased(e);
			}
		});
		// Focus loss writes the current field values again, which also records changes that arrive
		// without a key release.
		tunnelName.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(e);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		tunnelName.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelName.setToolTipText("This is the name of the tunnel that the user will see, and the name shown in the user manager.");
		autoStart.setToolTipText("Tunnel will start right away without user interaction.");
		autoStart.setText("Auto start");
		autoStart.setOpaque(false);
		autoStart.setBounds(444, 4, 143, 22);
		// A tick change is written at once. save_tunnel ignores its argument, so null serves here.
		autoStart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save_tunnel(null);
			}
		});
		
		// Saving right after the click lets save_tunnel untick the box and show its notice when
		// isEnterprise fails.
		configurable.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save_tunnel(null);
			}
		});
		configurable.setToolTipText("User can use a GUI client and change allt he tunnel options.");
		configurable.setText("User Configurable");
		configurable.setOpaque(false);
		configurable.setBounds(270, 5, 171, 22);
		panel.add(configurable);
		panel.add(autoStart);
		jLabel414.setBounds(new Rectangle(3, 22, 107, 16));
		jLabel414.setText("Destination Host:");
		jLabel414.setAlignmentX((float) .5);
		jLabel414.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel414.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelDestinationHost.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelDestinationHost.setToolTipText("Destination for where this tunnel connects to.  The server makes an outgoing connection to this location.");
		tunnelDestinationHost.setBounds(new Rectangle(114, 19, 186, 22));
		tunnelDestinationHost.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tunnelDestinationHost_keyReleased(e);
			}
		});
		tunnelDestinationHost.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(e);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		// Holds the destination host and port. save_tunnel and tunnelList_valueChanged hide this
		// panel for SSH tunnels that have Reverse ticked.
		tunnelServerPanel.setBounds(6, 32, 539, 47);
		panel.add(tunnelServerPanel);
		tunnelServerPanel.setBorder(titledBorder1);
		tunnelServerPanel.setLayout(null);
		jLabel415.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jLabel415.setAlignmentX((float) .5);
		jLabel415.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel415.setText("Port:");
		jLabel415.setBounds(new Rectangle(312, 19, 40, 16));
		tunnelServerPanel.add(jLabel415, null);
		tunnelServerPanel.add(jLabel414, null);
		tunnelServerPanel.add(tunnelDestinationHost, null);
		tunnelDestinationPort.setBounds(new Rectangle(356, 16, 68, 22));
		tunnelDestinationPort.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tunnelDestinationPort_keyReleased(e);
			}
		});
		tunnelDestinationPort.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(e);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		tunnelDestinationPort.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelDestinationPort.setToolTipText("Destination for where this tunnel connects to.  The server makes an outgoing connection to this location.");
		tunnelServerPanel.add(tunnelDestinationPort, null);
		jLabel417.setBounds(new Rectangle(7, 10, 143, 16));
		jLabel417.setText("Connect Button's Text:");
		jLabel417.setAlignmentX((float) .5);
		jLabel417.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelConnectButton.setToolTipText("");
		tunnelConnectButton.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelConnectButton.setBounds(new Rectangle(157, 7, 90, 22));
		tunnelConnectButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tunnelConnectButton_keyReleased(e);
			}
		});
		tunnelConnectButton.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(e);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		tunnelDisconnectButton.setBounds(new Rectangle(157, 35, 90, 22));
		tunnelDisconnectButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tunnelDisconnectButton_keyReleased(e);
			}
		});
		tunnelDisconnectButton.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(e);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		tunnelDisconnectButton.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelDisconnectButton.setToolTipText("");
		jLabel418.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jLabel418.setAlignmentX((float) .5);
		jLabel418.setText("Disconnect Button's Text:");
		jLabel418.setBounds(new Rectangle(7, 38, 151, 16));
		jLabel416.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel416.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jLabel416.setAlignmentX((float) .5);
		jLabel416.setText("Local Client IP:");
		jLabel416.setBounds(new Rectangle(5, 22, 107, 16));
		tunnelClientPanel.setBounds(6, 81, 539, 57);
		panel.add(tunnelClientPanel);
		tunnelClientPanel.setBorder(titledBorder2);
		tunnelClientPanel.setLayout(null);
		tunnelClientPanel.add(jLabel416, null);
		tunnelReverse.setText("Reverse?");
		tunnelReverse.setBounds(new Rectangle(388, 20, 100, 22));
		// Toggling Reverse goes through save_tunnel, which stores the flag and applies the SSH
		// visibility rule to the server panel.
		tunnelReverse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tunnelReverse_actionPerformed(e);
			}
		});

		tunnelBindIp = new JTextField();
		tunnelBindIp.setToolTipText("This is the local IP the tunnel will bind to.");
		tunnelBindIp.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelBindIp.setBounds(new Rectangle(115, 19, 105, 22));
		// This second call replaces the bounds set on the line before, so the field is 125 pixels
		// wide.
		tunnelBindIp.setBounds(115, 19, 125, 22);
		// Only key release saves this field. It has no focus listener, unlike the host and port
		// fields.
		tunnelBindIp.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		tunnelClientPanel.add(tunnelBindIp);
		JLabel lblPort = new JLabel();
		lblPort.setText("Port:");
		lblPort.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblPort.setBounds(new Rectangle(5, 22, 117, 16));
		lblPort.setAlignmentX((float) .5);
		// Overrides the earlier setBounds, placing the label just before the local port field.
		lblPort.setBounds(243, 22, 47, 16);
		tunnelClientPanel.add(lblPort);
		tunnelLocalServerPort.setBounds(new Rectangle(283, 20, 105, 22));
		tunnelLocalServerPort.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tunnelLocalServerPort_keyReleased(e);
			}
		});
		tunnelLocalServerPort.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(e);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		tunnelLocalServerPort.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		tunnelLocalServerPort.setToolTipText("This is the local port the user will connect to on their machine to reach the destination host:port.");
		tunnelClientPanel.add(tunnelLocalServerPort, null);
		tunnelClientPanel.add(tunnelReverse, null);

		JPanel panel_1 = new JPanel();
		// Unlike the rest of the form, this panel uses FlowLayout. The preferred sizes set below
		// (34 or 54 wide, 28 high) decide each field's width, and the add order decides where the
		// row wraps.
		panel_1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Tweaks (advanced settings)", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_1.setBounds(6, 135, 539, 135);
		panel.add(panel_1);
		panel_1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JLabel lblStableSeconds = new JLabel();
		lblStableSeconds.setText("Stable Seconds:");
		lblStableSeconds.setHorizontalAlignment(SwingConstants.RIGHT);
		lblStableSeconds.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblStableSeconds.setAlignmentX((float) .5);
		panel_1.add(lblStableSeconds);

		// Each tweak field saves on key release only. Its text is stored unparsed, so any string,
		// empty included, ends up in the map.
		stableSeconds = new JTextField();
		stableSeconds.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		stableSeconds.setPreferredSize(new Dimension(34, 28));
		stableSeconds.setToolTipText("Number of seconds to build an average speed for a single connection.  Once we hit this time, then we start adding channels.  When stable seconds is reached, we give a one time channel ramp up of 2x, then honor the channel ramp up.");
		stableSeconds.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		panel_1.add(stableSeconds);

		JLabel lblChannelRampUp = new JLabel();
		lblChannelRampUp.setText("Channel Ramp Up:");
		lblChannelRampUp.setHorizontalAlignment(SwingConstants.TRAILING);
		lblChannelRampUp.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblChannelRampUp.setAlignmentX((float) .5);
		panel_1.add(lblChannelRampUp);

		channelRampUp = new JTextField();
		channelRampUp.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		channelRampUp.setPreferredSize(new Dimension(34, 28));
		channelRampUp.setToolTipText("When we add channels, how many do we add at a time.");
		channelRampUp.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		panel_1.add(channelRampUp);

		lblMinFastSpeed.setText("Min fast speed:");
		lblMinFastSpeed.setHorizontalAlignment(SwingConstants.TRAILING);
		lblMinFastSpeed.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblMinFastSpeed.setAlignmentX((float) 0.5);
		panel_1.add(lblMinFastSpeed);
		minFastSpeed.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		minFastSpeed.setToolTipText("Speed per channel must be at least this or we won't bother adding channels.");
		minFastSpeed.setPreferredSize(new Dimension(54, 28));
		minFastSpeed.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		panel_1.add(minFastSpeed);

		// A label of spaces with no other use, taking up horizontal room in the flow between the
		// fast and slow speed pairs.
		label.setText("                     ");
		label.setHorizontalAlignment(SwingConstants.TRAILING);
		label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		label.setAlignmentX((float) 0.5);
		panel_1.add(label);

		lblMinSlowSpeed.setText("Min slow speed:");
		lblMinSlowSpeed.setHorizontalAlignment(SwingConstants.TRAILING);
		lblMinSlowSpeed.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblMinSlowSpeed.setAlignmentX((float) 0.5);
		panel_1.add(lblMinSlowSpeed);
		minSlowSpeed.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		minSlowSpeed.setToolTipText("If speed is less than this, we start dropping channels. (Tunnel is likely idle)");
		minSlowSpeed.setPreferredSize(new Dimension(54, 28));
		minSlowSpeed.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		panel_1.add(minSlowSpeed);

		lblSpeedThresholdPercentage.setText("Speed threshold percentage:");
		lblSpeedThresholdPercentage.setHorizontalAlignment(SwingConstants.TRAILING);
		lblSpeedThresholdPercentage.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblSpeedThresholdPercentage.setAlignmentX((float) 0.5);
		panel_1.add(lblSpeedThresholdPercentage);

		speedThreshold.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		speedThreshold.setToolTipText("Percentage that the speed must be under before we will add a new channel.");
		speedThreshold.setPreferredSize(new Dimension(34, 28));
		speedThreshold.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		panel_1.add(speedThreshold);

		lblAckTimeout.setText("Ack timeout:");
		lblAckTimeout.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAckTimeout.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblAckTimeout.setAlignmentX((float) 0.5);
		panel_1.add(lblAckTimeout);
		ackTimeout.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		ackTimeout.setToolTipText("Speed per channel must be at least this or we won't bother adding channels.");
		ackTimeout.setPreferredSize(new Dimension(54, 28));
		ackTimeout.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		panel_1.add(ackTimeout);
		lblSendBuffer.setText("Send buffer(MB):");
		lblSendBuffer.setHorizontalAlignment(SwingConstants.TRAILING);
		lblSendBuffer.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblSendBuffer.setAlignmentX((float) 0.5);
		panel_1.add(lblSendBuffer);
		sendBuffer.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		sendBuffer.setToolTipText("Speed per channel must be at least this or we won't bother adding channels.");
		sendBuffer.setPreferredSize(new Dimension(54, 28));
		sendBuffer.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		panel_1.add(sendBuffer);
		// Holds the button captions, channel counts and run actions. It is shown only for HTTP
		// tunnels and hidden for SSH.
		this.httpTunnelOptionsPanel.setBounds(7, 276, 539, 116);
		panel.add(this.httpTunnelOptionsPanel);
		this.httpTunnelOptionsPanel.setLayout(null);
		this.httpTunnelOptionsPanel.add(jLabel417, null);
		this.httpTunnelOptionsPanel.add(tunnelConnectButton, null);

		JLabel lblDefaultInChannels = new JLabel();
		lblDefaultInChannels.setText("In Channels:");
		lblDefaultInChannels.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblDefaultInChannels.setBounds(new Rectangle(5, 22, 143, 16));
		lblDefaultInChannels.setAlignmentX((float) .5);
		lblDefaultInChannels.setBounds(257, 10, 90, 16);
		this.httpTunnelOptionsPanel.add(lblDefaultInChannels);
		channelsInMax = new JTextField();
		// Focus loss and key release both save. save_tunnel then stores the typed count only when
		// isEnterprise passes, and "1" otherwise.
		channelsInMax.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(null);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		channelsInMax.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		channelsInMax.setToolTipText("Maximum that the tunnel can grow to, or the user can adjust it to.");
		channelsInMax.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		channelsInMax.setBounds(new Rectangle(155, 18, 90, 22));
		// Overrides the earlier bounds, placing the field beside its "In Channels:" label.
		channelsInMax.setBounds(343, 6, 33, 22);
		this.httpTunnelOptionsPanel.add(channelsInMax);
		this.httpTunnelOptionsPanel.add(jLabel418, null);
		this.httpTunnelOptionsPanel.add(tunnelDisconnectButton, null);

		JLabel lblDefaultOutChannels = new JLabel();
		lblDefaultOutChannels.setText("Out Channels:");
		lblDefaultOutChannels.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		lblDefaultOutChannels.setBounds(new Rectangle(5, 22, 143, 16));
		lblDefaultOutChannels.setAlignmentX((float) .5);
		lblDefaultOutChannels.setBounds(257, 38, 95, 16);
		this.httpTunnelOptionsPanel.add(lblDefaultOutChannels);
		channelsOutMax = new JTextField();
		channelsOutMax.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				save_tunnel(null);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		channelsOutMax.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				save_tunnel(null);
			}
		});
		channelsOutMax.setToolTipText("Maximum that the tunnel can grow to, or the user can adjust it to.");
		channelsOutMax.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		channelsOutMax.setBounds(new Rectangle(155, 18, 90, 22));
		// Overrides the earlier bounds, placing the field one row below channelsInMax.
		channelsOutMax.setBounds(343, 34, 33, 22);
		this.httpTunnelOptionsPanel.add(channelsOutMax);
		tunnelRunAfterConnect.setBounds(new Rectangle(161, 58, 374, 27));
		tunnelRunAfterConnect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tunnelRunAfterConnect_actionPerformed(e);
			}
		});
		jLabel419.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jLabel419.setAlignmentX((float) .5);
		jLabel419.setText("Run after connecting:");
		jLabel419.setBounds(new Rectangle(7, 63, 143, 16));
		this.httpTunnelOptionsPanel.add(jLabel419, null);
		tunnelRunBeforeDisconnect.setBounds(new Rectangle(160, 84, 374, 27));
		tunnelRunBeforeDisconnect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tunnelRunBeforeDisconnect_actionPerformed(e);
			}
		});
		jLabel4110.setBounds(new Rectangle(6, 89, 155, 16));
		jLabel4110.setText("Run before disconnecting:");
		jLabel4110.setAlignmentX((float) .5);
		jLabel4110.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		this.httpTunnelOptionsPanel.add(jLabel4110, null);
		this.httpTunnelOptionsPanel.add(tunnelRunBeforeDisconnect, null);
		// The before-disconnect box gets only the no-action item, whose value is the empty string.
		// So any other stored runBeforeDisconnect value shows as index 0.
		tunnelRunBeforeDisconnect.addItem(new menuItem(LOC.G("No Action"), LOC.G("No Action"), ""));
		this.httpTunnelOptionsPanel.add(tunnelRunAfterConnect, null);
		// Index 0 is no action with an empty value. Indices 1 to 4 carry open_afp, open_smb,
		// open_vnc and open_http, and the load loop compares stored values against these.
		tunnelRunAfterConnect.addItem(new menuItem(LOC.G("No Action"), LOC.G("No Action"), ""));
		tunnelRunAfterConnect.addItem(new menuItem(LOC.G("Mac Open AFP://"), LOC.G("Mac Open AFP://"), "open_afp"));
		tunnelRunAfterConnect.addItem(new menuItem(LOC.G("Mac Open SMB://"), LOC.G("Mac Open SMB://"), "open_smb"));
		tunnelRunAfterConnect.addItem(new menuItem(LOC.G("Mac Open VNC://"), LOC.G("Mac Open VNC://"), "open_vnc"));
		tunnelRunAfterConnect.addItem(new menuItem(LOC.G("Open HTTP://"), LOC.G("Open HTTP://"), "open_http"));
	}

	/**
	 * Removes the selected tunnel from both the vector and the name model at the same index,
	 * keeping them aligned. With nothing selected, getSelectedIndex is -1 and nothing happens.
	 */
	void tunnel_remove_actionPerformed(ActionEvent e) {
		lastId = "";
		int i = tunnelList.getSelectedIndex();
		if (i >= 0) {
			tunnels.removeElementAt(i);
			tunnels_model.removeElementAt(i);
		}
	}

	/**
	 * Copies the selected map into a new Properties via Common.deepClone, then gives it its own id
	 * from Common.makeBoundary(5) so the two entries do not share one. The copy is appended at the
	 * end under the same name, so the list then shows two identical names until one is renamed.
	 */
	void tunnel_copy_actionPerformed(ActionEvent e) {
		lastId = "";
		int i = tunnelList.getSelectedIndex();
		if (i >= 0) {
			Properties p = (Properties) tunnels.elementAt(i);
			Properties pp = new Properties();
			branevik.handlers.Common.deepClone(pp, p);
			pp.put("id", branevik.handlers.Common.makeBoundary(5));
			tunnels.addElement(pp);
			tunnels_model.addElement(pp.getProperty("name"));
		}

	}

	/**
	 * Loads the selected tunnel into the form. A deselect, which gives index -1, leaves the fields
	 * as they were.
	 */
	void tunnelList_valueChanged(ListSelectionEvent e) {
		int i = tunnelList.getSelectedIndex();
		if (i >= 0) {
			preventTunnelSave = true;
			Properties tunnel = (Properties) tunnels.elementAt(i);
			// A missing tunnelType counts as HTTP. For example, a map without the key ticks the
			// HTTP radio and leaves SSH unticked.
			httpTunnelType.setSelected(tunnel.getProperty("tunnelType", "HTTP").equals("HTTP"));
			sshTunnelType.setSelected(tunnel.getProperty("tunnelType", "HTTP").equals("SSH"));

			tunnelName.setText(tunnel.getProperty("name"));
			tunnelReverse.setSelected(tunnel.getProperty("reverse").equals("true"));
			configurable.setSelected(tunnel.getProperty("configurable").equals("true"));
			tunnelDestinationHost.setText(tunnel.getProperty("destIp"));
			tunnelDestinationPort.setText(tunnel.getProperty("destPort"));
			tunnelLocalServerPort.setText(tunnel.getProperty("localPort"));
			// These fallbacks equal the values tunnel_add writes, so older maps without the tweak
			// keys show the same numbers as a new tunnel: 5, 1, 100, 10, 30, 1 and 60.
			tunnelBindIp.setText(tunnel.getProperty("bindIp", "0.0.0.0"));
			stableSeconds.setText(tunnel.getProperty("stableSeconds", "5"));
			channelRampUp.setText(tunnel.getProperty("channelRampUp", "1"));
			minFastSpeed.setText(tunnel.getProperty("minFastSpeed", "100"));
			minSlowSpeed.setText(tunnel.getProperty("minSlowSpeed", "10"));
			ackTimeout.setText(tunnel.getProperty("ackTimeout", "30"));
			sendBuffer.setText(tunnel.getProperty("sendBuffer", "1"));
			speedThreshold.setText(tunnel.getProperty("speedThreshold", "60"));

			tunnelConnectButton.setText(tunnel.getProperty("buttonConnect"));
			tunnelDisconnectButton.setText(tunnel.getProperty("buttonDisconnect"));
			autoStart.setSelected(tunnel.getProperty("run", "true").equals("true"));
			// Without an enterprise registration, both channel counts are overwritten with "1" in
			// the map itself before being shown. The stored values change even though no save
			// runs.
			if (isEnterprise(false) == false) {
				tunnel.put("channelsInMax", "1");
				tunnel.put("channelsOutMax", "1");
			}

			channelsInMax.setText(tunnel.getProperty("channelsInMax", "1"));
			channelsOutMax.setText(tunnel.getProperty("channelsOutMax", "1"));

			// Starts at index 0, then selects every item whose value equals the stored one, so the
			// last match wins. For example, a stored "open_smb" ends on index 2, while an empty or
			// unknown value stays on the no-action item. A missing key compares as "".
			tunnelRunAfterConnect.setSelectedIndex(0);
			for (int x = 0; x < tunnelRunAfterConnect.getItemCount(); x++) {
				if (((menuItem) tunnelRunAfterConnect.getItemAt(x)).getVal().getProperty("value").equals(tunnel.getProperty("runAfterConnect", ""))) {
					tunnelRunAfterConnect.setSelectedIndex(x);
				}
			}
			tunnelRunBeforeDisconnect.setSelectedIndex(0);

			for (int x = 0; x < tunnelRunBeforeDisconnect.getItemCount(); x++) {
				if (((menuItem) tunnelRunBeforeDisconnect.getItemAt(x)).getVal().getProperty("value").equals(tunnel.getProperty("runBeforeDisconnect", ""))) {
					tunnelRunBeforeDisconnect.setSelectedIndex(x);
				}
			}
			// Cleared only after all the setters because setSelectedIndex on the combo boxes fires
			// their action listeners, which call save_tunnel. Saving in the middle of the fill
			// would write half-loaded fields over the map.
			preventTunnelSave = false;
			
			// Same visibility rule as at the end of save_tunnel. SSH hides the HTTP options and
			// shows the server panel only when Reverse is off. HTTP shows the options, server and
			// client panels.
			if (sshTunnelType.isSelected() == true) {
				
				if (tunnelConfigTabs.getTabCount() > 1) {
					tunnelConfigTabs.remove(1);
				}
				httpTunnelOptionsPanel.setVisible(false);
				tunnelServerPanel.setVisible(!tunnelReverse.isSelected());
			} else if (httpTunnelType.isSelected() == true) {
				if (tunnelConfigTabs.getTabCount() > 1) {
					tunnelConfigTabs.remove(1);
				}
				httpTunnelOptionsPanel.setVisible(true);
				tunnelServerPanel.setVisible(true);
				tunnelClientPanel.setVisible(true);
			}
		}
	}

	/**
	 * Appends a tunnel with every key the form reads, using defaults that match the fallbacks in
	 * tunnelList_valueChanged, and a fresh id from makeBoundary(5). The new row is not selected,
	 * so the fields keep showing the previous tunnel until the user picks it.
	 */
	void tunnel_add_actionPerformed(ActionEvent e) {
		Properties tunnel = new Properties();
		tunnel.put("id", branevik.handlers.Common.makeBoundary(5));
		tunnel.put("tunnelType", "HTTP");
		tunnel.put("name", "New Tunnel");
		tunnel.put("reverse", "false");
		tunnel.put("configurable", "false");
		tunnel.put("destIp", "");
		tunnel.put("destPort", "0");
		tunnel.put("localPort", "0");
		tunnel.put("bindIp", "0.0.0.0");
		tunnel.put("stableSeconds", "5");
		tunnel.put("channelRampUp", "1");
		tunnel.put("minFastSpeed", "100");
		tunnel.put("minSlowSpeed", "10");
		tunnel.put("ackTimeout", "30");
		tunnel.put("sendBuffer", "1");
		tunnel.put("speedThreshold", "60");
		tunnel.put("buttonConnect", "Connect");
		tunnel.put("buttonDisconnect", "Disconnect");
		tunnel.put("runAfterConnect", "");
		tunnel.put("runBeforeDisconnect", "");
		tunnel.put("run", "true");
		tunnel.put("channelsInMax", "1");
		tunnel.put("channelsOutMax", "1");
		tunnels.addElement(tunnel);
		tunnels_model.addElement("New Tunnel");
	}

	/**
	 * Writes every field into the selected map, not just the one that changed. One keystroke
	 * therefore rewrites the whole tunnel. Returns at once while a load is in progress or when no
	 * row is selected.
	 */
	void save_tunnel(FocusEvent e) {
		if (preventTunnelSave == true) {
			return;
		}
		int i = tunnelList.getSelectedIndex();
		if (i >= 0) {
			Properties tunnel = (Properties) tunnels.elementAt(i);
			// Both checks run, but the ButtonGroup allows at most one radio to be selected, so at
			// most one of them writes tunnelType. If neither is selected, the previous value
			// stays.
			if (httpTunnelType.isSelected()) {
				tunnel.put("tunnelType", "HTTP");
			}
			if (sshTunnelType.isSelected()) {
				tunnel.put("tunnelType", "SSH");
			}
			
			tunnel.put("name", tunnelName.getText());
			tunnel.put("reverse", "" + tunnelReverse.isSelected());
			// A tick without enterprise access is undone before it is stored, so the map gets
			// "false" and the user sees a notice. isEnterprise(false) shows no dialog of its own
			// here.
			if(configurable.isSelected() && isEnterprise(false) == false) {
				this.configurable.setSelected(false);
				JOptionPane.showMessageDialog(this, "The Configurable option is only available to enterprise users.");
			}
			tunnel.put("configurable", "" + configurable.isSelected());
			
			tunnel.put("destIp", tunnelDestinationHost.getText());
			tunnel.put("destPort", tunnelDestinationPort.getText());
			tunnel.put("localPort", tunnelLocalServerPort.getText());
			tunnel.put("bindIp", tunnelBindIp.getText());
			tunnel.put("stableSeconds", stableSeconds.getText());
			tunnel.put("channelRampUp", channelRampUp.getText());
			tunnel.put("minFastSpeed", minFastSpeed.getText());
			tunnel.put("minSlowSpeed", minSlowSpeed.getText());
			tunnel.put("ackTimeout", ackTimeout.getText());
			tunnel.put("sendBuffer", sendBuffer.getText());
			tunnel.put("speedThreshold", speedThreshold.getText());

			tunnel.put("buttonConnect", tunnelConnectButton.getText());
			tunnel.put("buttonDisconnect", tunnelDisconnectButton.getText());
			// Stores the selected item's value string, for example "open_http" for the last entry
			// or "" for no action, rather than its label.
			tunnel.put("runAfterConnect", ((menuItem) tunnelRunAfterConnect.getSelectedItem()).getVal().getProperty("value"));
			tunnel.put("runBeforeDisconnect", ((menuItem) tunnelRunBeforeDisconnect.getSelectedItem()).getVal().getProperty("value"));
			tunnel.put("run", "" + autoStart.isSelected());

			// The two counts are joined as text only to decide whether to show the licence dialog.
			// For example, "1" and "1" give "11" and no dialog, while "2" and "1" give "21", so a
			// failed check shows the dialog.
			String all = channelsInMax.getText() + channelsOutMax.getText();
			
			// With enterprise access, the counts are stored exactly as typed. Otherwise "1" is
			// stored for both, while the fields keep the typed text until the tunnel is reloaded.
			if (isEnterprise(all.equals("11") == false)) {
				tunnel.put("channelsInMax", channelsInMax.getText());
				tunnel.put("channelsOutMax", channelsOutMax.getText());
			} else {
				tunnel.put("channelsInMax", "1");
				tunnel.put("channelsOutMax", "1");
			}

			// Keeps the list entry's label in step with the name field at the same index.
			tunnels_model.setElementAt(tunnelName.getText(), i);

			// Applied after every save so that switching type or Reverse updates the visible
			// panels right away. isEnterprise's failure path ticks the HTTP radio, and that choice
			// is what this check reads.
			if (sshTunnelType.isSelected() == true) {
				if (tunnelConfigTabs.getTabCount() > 1) {
					tunnelConfigTabs.remove(1);
				}
				httpTunnelOptionsPanel.setVisible(false);
				tunnelServerPanel.setVisible(!tunnelReverse.isSelected());
			} else if (httpTunnelType.isSelected() == true) {
				if (tunnelConfigTabs.getTabCount() > 1) {
					tunnelConfigTabs.remove(1);
				}
				httpTunnelOptionsPanel.setVisible(true);
				tunnelServerPanel.setVisible(true);
				tunnelClientPanel.setVisible(true);
			}
		}
	}

	/**
	 * Combo changes, including the ones fired during a load, come here. preventTunnelSave decides
	 * whether they are written.
	 */
	void tunnelRunAfterConnect_actionPerformed(ActionEvent e) {
		save_tunnel(null);
	}

	void tunnelRunBeforeDisconnect_actionPerformed(ActionEvent e) {
		save_tunnel(null);
	}

	/**
	 * Goes through save_tunnel so the stored reverse flag and the server panel visibility change
	 * together.
	 */
	void tunnelReverse_actionPerformed(ActionEvent e) {
		save_tunnel(null);
	}

	void tunnelName_keyReleased(KeyEvent e) {
		save_tunnel(null);
	}

	void tunnelLocalServerPort_keyReleased(KeyEvent e) {
		save_tunnel(null);
	}

	void tunnelDestinationHost_keyReleased(KeyEvent e) {
		save_tunnel(null);
	}

	void tunnelDestinationPort_keyReleased(KeyEvent e) {
		save_tunnel(null);
	}

	void tunnelConnectButton_keyReleased(KeyEvent e) {
		save_tunnel(null);
	}

	void tunnelDisconnectButton_keyReleased(KeyEvent e) {
		save_tunnel(null);
	}

	/**
	 * Choosing SSH stores tunnelType "SSH" and hides the HTTP options panel through save_tunnel.
	 */
	void sshTunnelType_actionPerformed(ActionEvent e) {
		save_tunnel(null);
	}

	/**
	 * Runs Common.register with the registration name, email and code, then parses
	 * getRegistrationAccess("E", code) as an int. Only a value above zero returns true. A zero or
	 * negative value, a non-numeric string or any exception from the calls falls into the catch
	 * block. That block logs through Common.debug, ticks the HTTP radio, shows the licence dialog
	 * when showDialog is true, and returns false. Each call repeats the registration step.
	 */
	public boolean isEnterprise(boolean showDialog) {
		try {
			Common common_code = new Common();
			String name = ServerStatus.SG("registration_name");
			String email = ServerStatus.SG("registration_email");
			String code = ServerStatus.SG("registration_code");
			common_code.register(name, email, code);
			// A non-positive level is thrown on purpose so it shares the catch path with parse and
			// registration failures, which includes the HTTP reset and the optional dialog.
			int i = Integer.parseInt(common_code.getRegistrationAccess("E", ServerStatus.SG("registration_code")));
			if (i > 0)
				return true;
			else
				throw new Exception("Not enterprise:" + i);
		} catch (Exception ee) {
			Common.debug(0,ee);
			// Every failed check leaves the HTTP radio ticked, whatever type was shown before.
			this.httpTunnelType.setSelected(true);
			if (showDialog == true)
				JOptionPane.showMessageDialog(this, "" + LOC.G("Multiple channels are only available for Enterprise licenses of BraneVik."), "Sorry!", JOptionPane.OK_OPTION);
		}
		return false;
	}

	/**
	 * Choosing HTTP stores tunnelType "HTTP" and shows the options, server and client panels
	 * through save_tunnel.
	 */
	void httpTunnelType_actionPerformed(ActionEvent e) {
		save_tunnel(null);
	}

	/**
	 * Loads the list to edit. A missing "tunnels" entry becomes an empty vector. The working list
	 * is whatever Common.CLONE returns for it, not the entry in server_settings. No row is
	 * selected afterwards, so the fields keep their old text until one is picked.
	 */
	public void setPrefs(Properties server_settings) {
		tunnels_model.clear();
		tunnels = (Vector) server_settings.get("tunnels");
		if (tunnels == null) {
			tunnels = new Vector();
		}
		tunnels = (Vector) Common.CLONE(tunnels);
		// Walks backwards and inserts each name at position 0, which rebuilds the original order.
		// For [A, B, C], C goes in first, then B in front of it, then A, giving A, B, C to match
		// the vector indexes.
		for (int x = tunnels.size() - 1; x >= 0; x--) {
			Properties p = (Properties) tunnels.elementAt(x);
			String add_str = p.getProperty("name");
			tunnels_model.insertElementAt(add_str, 0);
		}
	}

	/**
	 * Puts the result of Common.CLONE on the working list back under "tunnels". This is how edits
	 * reach server_settings, and it should be called after editing ends.
	 */
	public void getPrefs(Properties server_settings) {
		// save a copy of the tunnels
		server_settings.put("tunnels", Common.CLONE(tunnels));
	}

}
