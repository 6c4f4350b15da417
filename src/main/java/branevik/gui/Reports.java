/*
 * Builds a three-tab Swing panel that runs reports on demand and keeps a list of scheduled
 * reports. The Setup tab collects the report name, date range, usernames, the CSV flag and a
 * report-specific options panel. setupParams turns these into a Properties bag, which a background
 * generator hands to ReportTools for preview or saving; loadParams pushes such a bag back into the
 * controls. Schedules are Properties stored in the Vector under "reportSchedules" in
 * server_settings, which Common.write_settings persists after each change. Selecting a schedule
 * loads it into the Schedule-tab controls through refresh, and each later edit to those controls
 * writes straight back into it through updateItem.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.reports.ReportTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Most inner panels use null layouts, so each component's position comes only from the setBounds
 * rectangle given in jbInit; moving a control means editing its rectangle, not a layout
 * constraint.
 */
public class Reports extends JPanel {
	/**
	 * Parses and formats the Start Date field to match its mm/dd/yyyy tooltip; only the
	 * constructor and the quick-range handler use it, while verifyParams builds its own time
	 * parser.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Both settings objects stay null until setInfo runs. server_settings holds the
	 * "reportSchedules" Vector and is what Common.write_settings receives. Both objects are
	 * forwarded to ReportTools whenever an options panel or a report is built.
	 */
	Properties server_settings = null;
	Properties server_info = null;

	/**
	 * One ReportTools instance is shared by the options-panel lookup, the generator threads and
	 * the schedule test.
	 */
	ReportTools rt = new ReportTools();

	private JTextField reportsBeginText = new JTextField();
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JTextField reportsEndText = new JTextField();
	private JButton reportsRunButton = new JButton();
	/**
	 * Index 0 is a blank entry; runReport, the options-panel swap and the snapshot all treat an
	 * index of 0 or less as no report chosen.
	 */
	JComboBox reportTemplatesList = new JComboBox();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JScrollPane jScrollPaneMain = new JScrollPane();
	JLabel reportsPreviewLabel = new JLabel();
	/**
	 * The constructor adds the entries, and reportQuickDatesList_actionPerformed maps them by
	 * position, so the item order and that index chain must change together.
	 */
	private JComboBox reportQuickDatesList = new JComboBox();
	/**
	 * Its viewport view is the report-specific options panel. setupParams and loadParams call
	 * configure and configureLoad on that panel by reflection, so a panel with those methods must
	 * be in place before either runs.
	 */
	JScrollPane additionalOptionsPane = new JScrollPane();
	private JPanel SetupPanel = new JPanel();
	JPanel reportPanelHolderPanel = new JPanel();
	JTabbedPane ReportTabs = new JTabbedPane();
	private JPanel PreviewPanel = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel SchedulePanel = new JPanel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JPanel jPanel3 = new JPanel();
	private JLabel jLabel4 = new JLabel();
	private JTextField reportsUsernameText = new JTextField();
	private JPanel jPanel6 = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JLabel jLabel5 = new JLabel();
	/**
	 * Stored as the text "true" or "false" under export in the params bag.
	 */
	JCheckBox reportsExportCheckbox = new JCheckBox();
	private JButton reportsSaveButton = new JButton();
	/**
	 * Shows the running text only while a report is being saved to a file, not during a preview.
	 */
	JLabel statusLabel = new JLabel();
	private JScrollPane scheduleListPane = new JScrollPane();
	/**
	 * Rows mirror the reportSchedules Vector position for position; delete, edit, test and
	 * updateItem all index the Vector with this list's selected index.
	 */
	private JList scheduleList = new JList();
	private JButton reportSnapshotButton = new JButton();
	private JButton reportDeleteButton = new JButton();
	/**
	 * Holds every per-schedule control; scheduleList_valueChanged shows it when a schedule is
	 * selected and hides it when the selection clears.
	 */
	private JPanel reportSchedulePanel = new JPanel();
	private ButtonGroup scheduleTypeGroup = new ButtonGroup();
	private JRadioButton dailyRadio = new JRadioButton();
	private JRadioButton weeklyRadio = new JRadioButton();
	private JTextField dailyAmountText = new JTextField();
	private JLabel jLabel7 = new JLabel();
	private JTextField weeklyAmountText = new JTextField();
	private JLabel jLabel9 = new JLabel();
	private JTextField monthlyAmountText = new JTextField();
	private JPanel monthPanel1 = new JPanel();
	private JRadioButton monthlyRadio = new JRadioButton();
	private JLabel jLabel11 = new JLabel();
	private JPanel weekPanel = new JPanel();
	private JPanel monthPanel2 = new JPanel();
	private JPanel monthPanel3 = new JPanel();
	private JPanel monthPanel4 = new JPanel();
	private JPanel monthPanel = new JPanel();
	private JLabel jLabel8 = new JLabel();
	private JLabel jLabel10 = new JLabel();
	private JLabel jLabel12 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	/**
	 * Its text doubles as the chosen save folder, and updateItem stores it as reportFolder. The
	 * initial text equals its tooltip, and refresh restores that text when a schedule has no
	 * folder. The test button and verifyParams recognise this placeholder as unset.
	 */
	private JButton reportFolderButton = new JButton();
	private JTextField reportFilenameText = new JTextField();
	private JLabel jLabel13 = new JLabel();
	private JLabel jLabel14 = new JLabel();
	private JCheckBox reportOverwriteCheckbox = new JCheckBox();
	private JPanel monthPanel5 = new JPanel();
	private JLabel jLabel15 = new JLabel();
	private JTextField reportTimeText = new JTextField();
	/**
	 * Created on the first save and then kept, so later save dialogs reuse the same chooser and
	 * its last directory.
	 */
	JFileChooser saver = null;
	private JLabel jLabel16 = new JLabel();
	private JButton reportTestScheduleButton = new JButton();
	private JButton reportEditButton = new JButton();
	private JLabel jLabel17 = new JLabel();
	private JRadioButton minutelyRadio = new JRadioButton();
	private JLabel jLabel18 = new JLabel();
	private JTextField minutelyAmountText = new JTextField();
	/**
	 * Holds the time-of-day entry; it is shown for daily, weekly and monthly schedules and hidden
	 * for minutely ones.
	 */
	private JPanel hhmmPanel = new JPanel();
	private JButton reportsUserPickButton = new JButton();
	private JTextField txtTo = new JTextField();
	private JLabel jLabel110 = new JLabel();
	private JTextField txtCc = new JTextField();
	private JLabel jLabel111 = new JLabel();
	private JTextField txtBcc = new JTextField();
	private JLabel jLabel112 = new JLabel();
	private JTextField txtFrom = new JTextField();
	private JLabel jLabel113 = new JLabel();
	private JTextField txtSubject = new JTextField();
	private JLabel jLabel114 = new JLabel();
	private JLabel jLabel115 = new JLabel();
	private JCheckBox cbEmailReport = new JCheckBox();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private JTextArea txtBody = new JTextArea();

	public Reports() {
		try {
			jbInit();
			// updateScheduleList casts the model to DefaultListModel, so the model must be set
			// before any schedule action runs.
			scheduleList.setModel(new DefaultListModel());

			// The order of these items fixes the indexes that reportQuickDatesList_actionPerformed
			// turns into day counts.
			reportQuickDatesList.removeAllItems();
			reportQuickDatesList.addItem("");
			reportQuickDatesList.addItem("" + LOC.G("Last Day"));
			reportQuickDatesList.addItem("" + LOC.G("Last 7 Days"));
			reportQuickDatesList.addItem("" + LOC.G("Last 14 Days"));
			reportQuickDatesList.addItem("" + LOC.G("Last 30 Days"));
			reportQuickDatesList.addItem("" + LOC.G("Last 60 Days"));
			reportQuickDatesList.addItem("" + LOC.G("Last 90 Days"));
			reportQuickDatesList.addItem("" + LOC.G("Last 180 Days"));
			reportQuickDatesList.addItem("" + LOC.G("Last 365 Days"));

			// The start date defaults to seven days before the current date, and the end date
			// stays empty.
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, -7);
			reportsBeginText.setText(sdf.format(calendar.getTime()));

			// The blank first entry means no report is selected at first, which the index > 0
			// checks rely on.
			reportTemplatesList.removeAllItems();
			reportTemplatesList.addItem("");
			// When Common.V() returns 5 or more, WelcomeFormsSearch is offered as well; otherwise
			// the same names are offered without it.
			if (Common.V() >= 5) {
				reportTemplatesList.addItem("TopDownloadsUploads");
				reportTemplatesList.addItem("AccountActivitySummary");
				reportTemplatesList.addItem("UploadDownloadSummary");
				reportTemplatesList.addItem("UploadDownloadRatios");
				reportTemplatesList.addItem("UserIPs");
				reportTemplatesList.addItem("WhoDownloadedFile");
				reportTemplatesList.addItem("CurrentLogins");
				reportTemplatesList.addItem("UploadFormsSearch");
				reportTemplatesList.addItem("WelcomeFormsSearch");
				reportTemplatesList.addItem("UserFolderSizes");
				reportTemplatesList.addItem("UserFolderPermissions");
				reportTemplatesList.addItem("NewFiles");
				reportTemplatesList.addItem("ExportUserPass");
				reportTemplatesList.addItem("ExpiringAccounts");
			} else {
				reportTemplatesList.addItem("TopDownloadsUploads");
				reportTemplatesList.addItem("AccountActivitySummary");
				reportTemplatesList.addItem("UploadDownloadSummary");
				reportTemplatesList.addItem("UploadDownloadRatios");
				reportTemplatesList.addItem("UserIPs");
				reportTemplatesList.addItem("WhoDownloadedFile");
				reportTemplatesList.addItem("CurrentLogins");
				reportTemplatesList.addItem("UploadFormsSearch");
				reportTemplatesList.addItem("UserFolderSizes");
				reportTemplatesList.addItem("UserFolderPermissions");
				reportTemplatesList.addItem("NewFiles");
				reportTemplatesList.addItem("ExportUserPass");
				reportTemplatesList.addItem("ExpiringAccounts");
			}
		} catch (Exception e) {
			// A failure while building the UI is only logged, which can leave the panel partly
			// built.
			Common.debug(1, e);
		}
	}

	/**
	 * Must run before any schedule action. It stores both settings objects and calls
	 * updateScheduleList, which creates an empty reportSchedules Vector when the settings have
	 * none.
	 */
	public void setInfo(Properties server_settings, Properties server_info) {
		this.server_settings = server_settings;
		this.server_info = server_info;

		updateScheduleList();
	}

	/**
	 * Component initialization
	 *
	 * @throws Exception
	 */
	public void jbInit() throws Exception {
		reportsBeginText.setPreferredSize(new Dimension(90, 22));
		reportsBeginText.setToolTipText("mm/dd/yyyy");
		reportsBeginText.setBounds(new Rectangle(80, 9, 90, 22));
		// The outer panel holds only the tab pane in a BorderLayout. jPanel6, SchedulePanel,
		// reportSchedulePanel and monthPanel use null layouts, so their children depend on the
		// rectangles set here.
		this.setLayout(borderLayout3);
		jLabel1.setText("" + LOC.G("Start Date") + ":");
		jLabel1.setBounds(new Rectangle(9, 12, 66, 16));
		jLabel2.setText("" + LOC.G("End Date") + ":");
		jLabel2.setBounds(new Rectangle(15, 38, 60, 16));
		reportsEndText.setPreferredSize(new Dimension(90, 22));
		reportsEndText.setToolTipText("mm/dd/yyyy");
		reportsEndText.setBounds(new Rectangle(80, 35, 90, 22));
		reportsRunButton.setPreferredSize(new Dimension(117, 30));
		reportsRunButton.setText("" + LOC.G("Run Report"));
		// Each listener only forwards to a named handler below; most schedule-control handlers
		// simply call updateItem(null).
		reportsRunButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportsRunButton_actionPerformed(e);
			}
		});
		reportTemplatesList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportTemplatesList_actionPerformed(e);
			}
		});
		reportQuickDatesList.setOpaque(false);
		reportQuickDatesList.setPreferredSize(new Dimension(150, 27));
		reportQuickDatesList.setBounds(new Rectangle(172, 7, 134, 27));
		reportQuickDatesList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportQuickDatesList_actionPerformed(e);
			}
		});
		SetupPanel.setBorder(BorderFactory.createEtchedBorder());
		SetupPanel.setLayout(borderLayout4);
		reportPanelHolderPanel.setBorder(BorderFactory.createEtchedBorder());
		reportPanelHolderPanel.setMaximumSize(new Dimension(32767, 300));
		reportPanelHolderPanel.setMinimumSize(new Dimension(375, 300));
		reportPanelHolderPanel.setPreferredSize(new Dimension(650, 110));
		reportPanelHolderPanel.setLayout(flowLayout1);
		reportTemplatesList.setMinimumSize(new Dimension(146, 27));
		reportTemplatesList.setOpaque(false);
		reportTemplatesList.setPreferredSize(new Dimension(200, 27));
		PreviewPanel.setLayout(borderLayout1);
		additionalOptionsPane.setPreferredSize(new Dimension(4, 400));
		jPanel1.setLayout(borderLayout2);
		reportsPreviewLabel.setToolTipText(".");
		reportsPreviewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		reportsPreviewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		reportsPreviewLabel.setText("" + LOC.G("You must first run a report."));
		reportsPreviewLabel.setVerticalAlignment(SwingConstants.TOP);
		reportsPreviewLabel.setVerticalTextPosition(SwingConstants.TOP);
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setPreferredSize(new Dimension(270, 110));
		jLabel4.setText("" + LOC.G("Username") + ":");
		jLabel4.setBounds(new Rectangle(9, 63, 66, 16));
		reportsUsernameText.setToolTipText("" + LOC.G("Leave blank for all users.") + "");
		reportsUsernameText.setBounds(new Rectangle(80, 60, 172, 22));
		reportsUsernameText.setPreferredSize(new Dimension(90, 22));
		jPanel6.setBorder(BorderFactory.createEtchedBorder());
		jPanel6.setPreferredSize(new Dimension(340, 110));
		jPanel6.setLayout(null);
		jLabel5.setFont(new Font("Arial", Font.PLAIN, 10));
		jLabel5.setToolTipText(".");
		jLabel5.setText("" + LOC.G("Separate multiple with commas.  Leave blank for all.") + "");
		jLabel5.setBounds(new Rectangle(80, 86, 259, 16));
		reportsExportCheckbox.setPreferredSize(new Dimension(125, 22));
		reportsExportCheckbox.setText("" + LOC.G("Export to .CSV") + "");
		reportsSaveButton.setText("" + LOC.G("Save Report") + "");
		reportsSaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportsSaveButton_actionPerformed(e);
			}
		});
		reportsSaveButton.setPreferredSize(new Dimension(130, 30));
		statusLabel.setMaximumSize(new Dimension(80, 20));
		statusLabel.setMinimumSize(new Dimension(80, 20));
		statusLabel.setPreferredSize(new Dimension(80, 20));
		statusLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		SchedulePanel.setLayout(null);
		scheduleListPane.setBounds(new Rectangle(14, 112, 191, 298));
		reportSnapshotButton.setBounds(new Rectangle(14, 7, 193, 46));
		reportSnapshotButton.setOpaque(false);
		reportSnapshotButton.setToolTipText("" + LOC.G("Create a new schedule based on the current setup information on the setup tab.") + "");
		// The HTML wrapper lets the button break its label at the <br> and center both lines.
		reportSnapshotButton.setText("<html><body><center>" + LOC.G("Create New Schedule<br>(Take Snapshot)") + "</body></html>");
		reportSnapshotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportSnapshotButton_actionPerformed(e);
			}
		});
		reportDeleteButton.setText("<html><body>" + LOC.G("Delete Selected Item") + "</body></html>");
		reportDeleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportDeleteButton_actionPerformed(e);
			}
		});
		reportDeleteButton.setBounds(new Rectangle(14, 51, 193, 30));
		reportDeleteButton.setOpaque(false);
		reportDeleteButton.setToolTipText("" + LOC.G("Remove selected scheduled report item.") + "");
		reportSchedulePanel.setBorder(BorderFactory.createEtchedBorder());
		reportSchedulePanel.setBounds(new Rectangle(211, 106, 449, 434));
		reportSchedulePanel.setLayout(null);
		dailyRadio.setFont(new Font("Arial", Font.PLAIN, 12));
		dailyRadio.setOpaque(false);
		dailyRadio.setText("" + LOC.G("Daily") + "");
		dailyRadio.setBounds(new Rectangle(3, 61, 71, 22));
		dailyRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dailyRadio_actionPerformed(e);
			}
		});
		weeklyRadio.setBounds(new Rectangle(3, 90, 79, 22));
		weeklyRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				weeklyRadio_actionPerformed(e);
			}
		});
		weeklyRadio.setFont(new Font("Arial", Font.PLAIN, 12));
		weeklyRadio.setOpaque(false);
		weeklyRadio.setText("" + LOC.G("Weekly") + "");
		dailyAmountText.setFont(new Font("Arial", Font.PLAIN, 12));
		dailyAmountText.setText("1");
		dailyAmountText.setBounds(new Rectangle(123, 62, 33, 22));
		dailyAmountText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				dailyAmountText_keyReleased(e);
			}
		});
		jLabel7.setBounds(new Rectangle(164, 62, 45, 22));
		jLabel7.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel7.setToolTipText(".");
		jLabel7.setText("" + LOC.G("days.") + "");
		weeklyAmountText.setBounds(new Rectangle(123, 91, 33, 22));
		weeklyAmountText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				weeklyAmountText_keyReleased(e);
			}
		});
		weeklyAmountText.setFont(new Font("Arial", Font.PLAIN, 12));
		weeklyAmountText.setText("1");
		jLabel9.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel9.setToolTipText(".");
		jLabel9.setText("" + LOC.G("week(s) on") + ":");
		jLabel9.setBounds(new Rectangle(164, 91, 72, 22));
		monthlyAmountText.setFont(new Font("Arial", Font.PLAIN, 12));
		monthlyAmountText.setText("1");
		monthlyAmountText.setBounds(new Rectangle(123, 122, 33, 22));
		monthlyAmountText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				monthlyAmountText_keyReleased(e);
			}
		});
		monthPanel1.setBounds(new Rectangle(3, 3, 186, 28));
		monthPanel1.setOpaque(false);
		monthlyRadio.setBounds(new Rectangle(3, 121, 79, 22));
		monthlyRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				monthlyRadio_actionPerformed(e);
			}
		});
		monthlyRadio.setFont(new Font("Arial", Font.PLAIN, 12));
		monthlyRadio.setOpaque(false);
		monthlyRadio.setText("" + LOC.G("Monthly") + "");
		jLabel11.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel11.setToolTipText(".");
		jLabel11.setText("" + LOC.G("months(s) on") + ":");
		jLabel11.setBounds(new Rectangle(164, 122, 90, 22));
		weekPanel.setBorder(BorderFactory.createEtchedBorder());
		weekPanel.setOpaque(false);
		weekPanel.setBounds(new Rectangle(245, 87, 192, 34));
		monthPanel2.setOpaque(false);
		monthPanel2.setBounds(new Rectangle(3, 30, 186, 28));
		monthPanel3.setOpaque(false);
		monthPanel3.setBounds(new Rectangle(3, 57, 186, 28));
		monthPanel4.setOpaque(false);
		monthPanel4.setBounds(new Rectangle(3, 84, 186, 28));
		monthPanel.setBorder(BorderFactory.createEtchedBorder());
		monthPanel.setBounds(new Rectangle(245, 105, 192, 144));
		monthPanel.setLayout(null);
		jLabel8.setText("" + LOC.G("Every") + "");
		jLabel8.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel8.setToolTipText(".");
		jLabel8.setBounds(new Rectangle(79, 62, 45, 22));
		jLabel10.setBounds(new Rectangle(79, 91, 45, 22));
		jLabel10.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel10.setToolTipText(".");
		jLabel10.setText("" + LOC.G("Every") + "");
		jLabel12.setBounds(new Rectangle(79, 122, 45, 22));
		jLabel12.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel12.setToolTipText(".");
		jLabel12.setText("" + LOC.G("Every") + "");
		jLabel3.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel3.setBorder(BorderFactory.createEtchedBorder());
		jLabel3.setToolTipText(".");
		jLabel3.setText("<html><body>" + LOC.G("$CREATE_NEW_SCHEDULE_INSTRUCTIONS") + "</body></html>");
		jLabel3.setBounds(new Rectangle(212, 7, 448, 97));
		reportFolderButton.setBounds(new Rectangle(103, 251, 340, 30));
		reportFolderButton.setFont(new Font("Arial", Font.PLAIN, 10));
		reportFolderButton.setToolTipText("" + LOC.G("Click here to pick the folder to save the report into.") + "");
		// The button starts with the same sentence as its tooltip; refresh, verifyParams and the
		// test button detect this placeholder by searching for parts of it.
		reportFolderButton.setText("" + LOC.G("Click here to pick the folder to save the report into.") + "");
		reportFolderButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportFolderButton_actionPerformed(e);
			}
		});
		reportFilenameText.setFont(new Font("Arial", Font.PLAIN, 10));
		// The default filename pattern uses the tokens listed in jLabel14; the schedule test
		// passes the pattern through rt.replaceVars before writing.
		reportFilenameText.setText("%name%_report_%mm%%dd%%yy%.html");
		reportFilenameText.setBounds(new Rectangle(7, 173, 234, 22));
		reportFilenameText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				reportFilenameText_keyReleased(e);
			}
		});
		jLabel13.setBounds(new Rectangle(7, 151, 100, 22));
		jLabel13.setText("" + LOC.G("Report filename") + ":");
		jLabel13.setToolTipText(".");
		jLabel13.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel14.setFont(new Font("Arial", Font.PLAIN, 10));
		jLabel14.setToolTipText(".");
		jLabel14.setText("<html><body>%name%=report name,%schedule%=schedule's name,%mm%=month,%dd%=day, %yy%/%yyyy%=year</body></html>");
		jLabel14.setBounds(new Rectangle(7, 199, 235, 48));
		reportOverwriteCheckbox.setFont(new Font("Arial", Font.PLAIN, 12));
		reportOverwriteCheckbox.setOpaque(false);
		reportOverwriteCheckbox.setText("" + LOC.G("Overwrite?") + "");
		reportOverwriteCheckbox.setBounds(new Rectangle(123, 149, 100, 22));
		reportOverwriteCheckbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportOverwriteCheckbox_actionPerformed(e);
			}
		});
		monthPanel5.setBounds(new Rectangle(3, 111, 186, 28));
		monthPanel5.setOpaque(false);
		jLabel15.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel15.setToolTipText(".");
		jLabel15.setText("Hour and Minute (hh:mm AM/PM)");
		reportTimeText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				reportTimeText_keyReleased(e);
			}
		});
		// The default time has the hh:mm AM/PM form that verifyParams parses with "hh:mm aa".
		reportTimeText.setText("8:00 AM");
		reportTimeText.setHorizontalAlignment(SwingConstants.CENTER);
		reportTimeText.setFont(new Font("Arial", Font.PLAIN, 12));
		reportTimeText.setPreferredSize(new Dimension(70, 20));
		scheduleList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				scheduleList_valueChanged(e);
			}
		});
		jLabel16.setBounds(new Rectangle(10, 255, 93, 22));
		jLabel16.setText("" + LOC.G("Save reports to") + ":");
		jLabel16.setToolTipText(".");
		jLabel16.setFont(new Font("Arial", Font.PLAIN, 12));
		reportTestScheduleButton.setBounds(new Rectangle(240, 3, 195, 27));
		reportTestScheduleButton.setText("" + LOC.G("Test Schedule") + "");
		reportTestScheduleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportTestScheduleButton_actionPerformed(e);
			}
		});
		reportEditButton.setToolTipText("" + LOC.G("Remove selected scheduled report item.") + "");
		reportEditButton.setBounds(new Rectangle(14, 79, 193, 30));
		reportEditButton.setOpaque(false);
		reportEditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportEditButton_actionPerformed(e);
			}
		});
		reportEditButton.setText("<html><body>Edit Selected Item</body></html>");
		jLabel17.setBounds(new Rectangle(79, 36, 45, 22));
		jLabel17.setToolTipText(".");
		jLabel17.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel17.setText("" + LOC.G("Every") + "");
		minutelyRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				minutelyRadio_actionPerformed(e);
			}
		});
		minutelyRadio.setBounds(new Rectangle(3, 35, 83, 22));
		minutelyRadio.setText("Minutely");
		minutelyRadio.setOpaque(false);
		minutelyRadio.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel18.setText("minutes.");
		jLabel18.setToolTipText(".");
		jLabel18.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel18.setBounds(new Rectangle(164, 36, 59, 22));
		minutelyAmountText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				minutelyAmountText_keyReleased(e);
			}
		});
		minutelyAmountText.setBounds(new Rectangle(123, 36, 33, 22));
		minutelyAmountText.setText("1");
		minutelyAmountText.setFont(new Font("Arial", Font.PLAIN, 12));
		// Stays hidden until a daily, weekly or monthly radio is chosen or a loaded schedule needs
		// it.
		hhmmPanel.setVisible(false);
		hhmmPanel.setOpaque(false);
		hhmmPanel.setBounds(new Rectangle(243, 39, 203, 50));
		reportsUserPickButton.setBounds(new Rectangle(253, 56, 84, 30));
		reportsUserPickButton.setPreferredSize(new Dimension(97, 30));
		reportsUserPickButton.setText("Pick");
		reportsUserPickButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportsUserPickButton_actionPerformed(e);
			}
		});
		txtTo.setBounds(new Rectangle(69, 308, 148, 22));
		txtTo.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtTo_keyReleased(e);
			}
		});
		jLabel110.setBounds(new Rectangle(23, 308, 45, 22));
		jLabel110.setText("To:");
		jLabel110.setToolTipText(".");
		jLabel110.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel110.setFont(new Font("Arial", Font.PLAIN, 12));
		txtCc.setBounds(new Rectangle(69, 331, 148, 22));
		txtCc.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtCc_keyReleased(e);
			}
		});
		jLabel111.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel111.setToolTipText(".");
		jLabel111.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel111.setText("CC:");
		jLabel111.setBounds(new Rectangle(23, 331, 45, 22));
		txtBcc.setBounds(new Rectangle(265, 331, 148, 22));
		txtBcc.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtBcc_keyReleased(e);
			}
		});
		jLabel112.setBounds(new Rectangle(218, 331, 45, 22));
		jLabel112.setText("BCC:");
		jLabel112.setToolTipText(".");
		jLabel112.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel112.setFont(new Font("Arial", Font.PLAIN, 12));
		txtFrom.setBounds(new Rectangle(265, 307, 148, 22));
		txtFrom.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtFrom_keyReleased(e);
			}
		});
		jLabel113.setBounds(new Rectangle(218, 307, 45, 22));
		jLabel113.setText("From:");
		jLabel113.setToolTipText(".");
		jLabel113.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel113.setFont(new Font("Arial", Font.PLAIN, 12));
		txtSubject.setBounds(new Rectangle(69, 357, 344, 22));
		txtSubject.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtSubject_keyReleased(e);
			}
		});
		jLabel114.setBounds(new Rectangle(9, 357, 59, 22));
		jLabel114.setText("Subject:");
		jLabel114.setToolTipText(".");
		jLabel114.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel114.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel115.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel115.setToolTipText(".");
		jLabel115.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel115.setText("Body:");
		jLabel115.setBounds(new Rectangle(9, 381, 59, 22));
		cbEmailReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbEmailReport_actionPerformed(e);
			}
		});
		cbEmailReport.setBounds(new Rectangle(8, 281, 119, 22));
		cbEmailReport.setText("Email Report");
		cbEmailReport.setOpaque(false);
		cbEmailReport.setFont(new Font("Arial", Font.PLAIN, 12));
		jScrollPane2.setBounds(new Rectangle(70, 382, 341, 46));
		txtBody.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				txtBody_keyReleased(e);
			}
		});
		this.add(ReportTabs, BorderLayout.CENTER);
		ReportTabs.add(SetupPanel, "" + LOC.G("Setup") + "");
		ReportTabs.add(PreviewPanel, "" + LOC.G("Preview") + "");
		ReportTabs.add(SchedulePanel, "" + LOC.G("Schedule") + "");
		PreviewPanel.add(jScrollPane1, BorderLayout.CENTER);
		// The preview label sits in a scroll pane so that long HTML output can scroll.
		jScrollPane1.getViewport().add(reportsPreviewLabel, null);
		jScrollPaneMain.getViewport().add(reportPanelHolderPanel, null);
		jPanel3.add(reportTemplatesList, null);
		jPanel3.add(reportsExportCheckbox, null);
		jPanel3.add(statusLabel, null);
		jPanel3.add(reportsRunButton, null);
		jPanel3.add(reportsSaveButton, null);
		reportPanelHolderPanel.add(jPanel3, null);
		reportPanelHolderPanel.add(jPanel6, null);
		SetupPanel.add(jPanel1, BorderLayout.CENTER);
		// The options panel goes in the center of the Setup tab and fills the space left below the
		// fixed top row.
		jPanel1.add(additionalOptionsPane, BorderLayout.CENTER);
		SetupPanel.add(jScrollPaneMain, BorderLayout.NORTH);
		jPanel6.add(jLabel1, null);
		jPanel6.add(jLabel4, null);
		jPanel6.add(reportsUsernameText, null);
		jPanel6.add(reportsEndText, null);
		jPanel6.add(jLabel2, null);
		jPanel6.add(reportsBeginText, null);
		jPanel6.add(reportQuickDatesList, null);
		jPanel6.add(jLabel5, null);
		jPanel6.add(reportsUserPickButton, null);
		ReportTabs.setSelectedIndex(0);
		// The group makes the four schedule types mutually exclusive, so updateItem sees at most
		// one selected radio.
		scheduleTypeGroup.add(dailyRadio);
		scheduleTypeGroup.add(monthlyRadio);
		scheduleTypeGroup.add(weeklyRadio);
		scheduleTypeGroup.add(minutelyRadio);
		// Row panels are placed by their bounds, not by adding order; updateItem reads them back
		// explicitly in the order 1 to 5.
		monthPanel.add(monthPanel1, null);
		monthPanel.add(monthPanel4, null);
		monthPanel.add(monthPanel3, null);
		monthPanel.add(monthPanel2, null);
		monthPanel.add(monthPanel5, null);
		SchedulePanel.add(jLabel3, null);
		reportSchedulePanel.add(reportFolderButton, null);
		reportSchedulePanel.add(cbEmailReport, null);
		reportSchedulePanel.add(jLabel110, null);
		reportSchedulePanel.add(txtTo, null);
		reportSchedulePanel.add(jLabel113, null);
		reportSchedulePanel.add(txtFrom, null);
		reportSchedulePanel.add(txtBcc, null);
		reportSchedulePanel.add(jLabel112, null);
		reportSchedulePanel.add(txtCc, null);
		reportSchedulePanel.add(jLabel111, null);
		reportSchedulePanel.add(jLabel114, null);
		reportSchedulePanel.add(txtSubject, null);
		reportSchedulePanel.add(jLabel115, null);
		reportSchedulePanel.add(jScrollPane2, null);
		reportSchedulePanel.add(dailyRadio, null);
		reportSchedulePanel.add(minutelyRadio, null);
		reportSchedulePanel.add(monthlyRadio, null);
		reportSchedulePanel.add(weeklyRadio, null);
		reportSchedulePanel.add(jLabel17, null);
		reportSchedulePanel.add(minutelyAmountText, null);
		reportSchedulePanel.add(jLabel18, null);
		reportSchedulePanel.add(reportTestScheduleButton, null);
		reportSchedulePanel.add(hhmmPanel, null);
		jScrollPane2.getViewport().add(txtBody, null);
		SchedulePanel.add(reportSnapshotButton, null);
		SchedulePanel.add(reportDeleteButton, null);
		SchedulePanel.add(reportEditButton, null);
		SchedulePanel.add(scheduleListPane, null);
		SchedulePanel.add(reportSchedulePanel, null);
		scheduleListPane.getViewport().add(scheduleList, null);
		hhmmPanel.add(jLabel15, null);
		hhmmPanel.add(reportTimeText, null);
		reportSchedulePanel.add(jLabel16, null);
		reportSchedulePanel.add(jLabel14, null);
		reportSchedulePanel.add(reportFilenameText, null);
		reportSchedulePanel.add(jLabel13, null);
		reportSchedulePanel.add(reportOverwriteCheckbox, null);
		reportSchedulePanel.add(jLabel11, null);
		reportSchedulePanel.add(monthlyAmountText, null);
		reportSchedulePanel.add(jLabel12, null);
		reportSchedulePanel.add(jLabel10, null);
		reportSchedulePanel.add(jLabel8, null);
		reportSchedulePanel.add(dailyAmountText, null);
		reportSchedulePanel.add(jLabel7, null);
		reportSchedulePanel.add(jLabel9, null);
		reportSchedulePanel.add(weeklyAmountText, null);
		reportSchedulePanel.add(weekPanel, null);
		reportSchedulePanel.add(monthPanel, null);
		// The day cells are built after their panels exist; both day grids start hidden until
		// weekly or monthly is chosen.
		setupWeeks();
		setupMonths();
		monthPanel.setVisible(false);
		weekPanel.setVisible(false);
	}

	/**
	 * Labels for the seven weekday cells, Sunday first; setupWeeks names each cell by position,
	 * "1" for the first S through "7" for the last.
	 */
	String weeks[] = { "S", "M", "T", "W", "T", "F", "S" };

	/**
	 * Adds seven toggle cells to weekPanel's default layout. Each cell's name is its 1-based
	 * position, which getPanelValues and setPanelValues use as the stored key; for example,
	 * selecting M and F stores "(2)(6)".
	 */
	public void setupWeeks() {
		JPanel panel = weekPanel;
		for (int x = 0; x < 7; x++) {
			JLabel weekItem = new JLabel();
			weekItem.setText(weeks[x]);
			weekItem.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					weekItem_mouseReleased(e);
				}
			});
			weekItem.setHorizontalTextPosition(JLabel.CENTER);
			weekItem.setHorizontalAlignment(JLabel.CENTER);
			weekItem.setPreferredSize(new Dimension(20, 20));
			weekItem.setBorder(BorderFactory.createEtchedBorder());
			weekItem.setName("" + (x + 1));
			weekItem.setFont(new Font("Arial", Font.PLAIN, 10));
			panel.add(weekItem);
		}
	}

	/**
	 * Fills five rows of seven with 35 cells named "1" to "35". Cells 1 to 31 get a border and a
	 * click listener. Cells 32 to 35 show a blank, cannot be toggled by clicking, and only pad out
	 * the last row.
	 */
	public void setupMonths() {
		JPanel panel = null;
		for (int x = 0; x < 35; x++) {
			// Switches to the next row panel at each multiple of 7: x 0-6 go to monthPanel1, 7-13
			// to monthPanel2, and so on, with 28-34 in monthPanel5.
			if (x == 0)
				panel = monthPanel1;
			else if (x == 7)
				panel = monthPanel2;
			else if (x == 14)
				panel = monthPanel3;
			else if (x == 21)
				panel = monthPanel4;
			else if (x == 28)
				panel = monthPanel5;

			JLabel monthItem = new JLabel();
			monthItem.setText("" + (x + 1));
			if (x >= 31) {
				monthItem.setText(" ");
			} else {
				monthItem.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						monthItem_mouseReleased(e);
					}
				});
				monthItem.setBorder(BorderFactory.createEtchedBorder());
			}
			monthItem.setHorizontalTextPosition(JLabel.CENTER);
			monthItem.setHorizontalAlignment(JLabel.CENTER);
			monthItem.setPreferredSize(new Dimension(20, 20));
			monthItem.setName("" + (x + 1));
			monthItem.setFont(new Font("Arial", Font.PLAIN, 10));
			panel.add(monthItem);
		}
	}

	/**
	 * Preview run. A null filename tells the generator to show the result in the preview tab. When
	 * the remote-admin property is set, a path relative to the working directory is used instead
	 * of branevik.web, and the macOS app bundle needs to go four levels up.
	 */
	void reportsRunButton_actionPerformed(ActionEvent e) {
		String dir = System.getProperty("branevik.web") + "ReportOutput/";
		if (System.getProperties().get("branevik.remoteadmin_url") != null) {
			if (Common.OSXApp()) {
				dir = "../../../../ReportOutput/";
			} else {
				dir = "./ReportOutput/";
			}
		}
		runReport(dir, null);
	}

	/**
	 * Needs a real template, meaning an index above the blank 0. Each call starts a separate
	 * generator thread and returns at once, so two quick clicks start two runs.
	 */
	public void runReport(String dir, String filename) {
		if (reportTemplatesList.getSelectedIndex() > 0) {
			new Thread(this.new generator(dir, filename)).start();
		} else {
			JOptionPane.showMessageDialog(this, "" + LOC.G("Please choose a report to run.") + "");
		}
	}

	/**
	 * Does the reverse of setupParams: it pushes a stored config bag back into the Setup controls
	 * and the options panel.
	 */
	public void loadParams(Properties params) throws Exception {
		// Selecting the template first makes the combo fire reportTemplatesList_actionPerformed.
		// That handler swaps in this report's options panel before configureLoad is called on it
		// below.
		reportTemplatesList.setSelectedItem(params.getProperty("reportName"));
		reportsBeginText.setText(params.getProperty("startDate"));
		reportsEndText.setText(params.getProperty("endDate"));
		reportQuickDatesList.setSelectedItem(params.getProperty("show"));
		Vector usernames = (Vector) params.get("usernames");
		String s = "";
		// Prefixes each element with a comma and then drops the first character. For example,
		// [BOB, AMY] gives ",BOB,AMY" and then "BOB,AMY"; an empty or missing Vector leaves the
		// field blank.
		if (usernames != null) {
			for (int x = 0; x < usernames.size(); x++) {
				s += "," + usernames.elementAt(x).toString();
			}
			if (usernames.size() > 0)
				s = s.substring(1);
		}
		reportsUsernameText.setText(s);
		// Expects export to be present as the "true" or "false" text that setupParams writes.
		reportsExportCheckbox.setSelected(params.getProperty("export").equals("true"));

		// also pass to the config object, let it deal with it
		Method configure = this.additionalOptionsPane.getViewport().getView().getClass().getMethod("configureLoad", new Properties().getClass());
		configure.invoke((Object) (this.additionalOptionsPane.getViewport().getView()), new Object[] { (Object) params });
	}

	/**
	 * Fills the given bag with everything a report run needs: the report name, the raw date
	 * strings, the optional quick range, an uppercased username Vector, the export flag, and
	 * whatever the options panel adds.
	 */
	public void setupParams(Properties params) throws Exception {
		params.put("reportName", reportTemplatesList.getSelectedItem().toString());
		params.put("startDate", reportsBeginText.getText());
		params.put("endDate", reportsEndText.getText());
		// show is written only when a quick range is chosen, so its absence marks the blank,
		// custom-date entry.
		if (reportQuickDatesList.getSelectedIndex() > 0) {
			params.put("show", reportQuickDatesList.getSelectedItem().toString());
		}

		// Usernames are uppercased, split on commas and trimmed, so " bob , Amy" becomes [BOB,
		// AMY]. A blank field still stores an empty Vector. Doubled commas leave an empty-string
		// entry, while trailing empty pieces are dropped by split.
		String allowedUsernames = reportsUsernameText.getText().toUpperCase();

		Vector usernames = new Vector();
		if (!allowedUsernames.trim().equals("")) {
			String userNamesArray[] = allowedUsernames.split(",");
			for (int x = 0; x < userNamesArray.length; x++) {
				usernames.addElement(userNamesArray[x].trim());
			}
		}
		params.put("usernames", usernames);
		params.put("export", "" + reportsExportCheckbox.isSelected());

		// The options panel fills its own bag through a reflective configure(Properties) call, and
		// putAll copies that bag over params, so an option key equal to one set above replaces its
		// value.
		Properties config = new Properties();
		// also pass to the config object, let it deal with it
		Method configure = this.additionalOptionsPane.getViewport().getView().getClass().getMethod("configure", new Properties().getClass());
		configure.invoke((Object) (this.additionalOptionsPane.getViewport().getView()), new Object[] { (Object) config });
		params.putAll(config);

	}

	/**
	 * Lets the user pick a target file, then runs the report into that file's folder under that
	 * file's name.
	 */
	void reportsSaveButton_actionPerformed(ActionEvent e) {
		if (saver == null) {
			saver = new JFileChooser();
		}
		int returnVal = saver.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// The plain parent path is the fallback; the canonical form replaces it when it can be
			// resolved, and any error from getCanonicalFile is ignored.
			String dir = saver.getSelectedFile().getParentFile().getAbsolutePath();
			try {
				dir = saver.getSelectedFile().getCanonicalFile().getParentFile().getAbsolutePath();
			} catch (Exception e1) {
			}
			String filename = saver.getSelectedFile().getName();
			// The folder passed on always ends with a slash, the same form that scheduled folders
			// are stored in.
			runReport(dir + "/", filename);
		}
	}

	/**
	 * Turns a quick-range choice into a start date by counting back from now, then clears the end
	 * date and disables both date fields. Choosing the blank entry re-enables both fields without
	 * changing their text.
	 */
	void reportQuickDatesList_actionPerformed(ActionEvent e) {
		if (reportQuickDatesList.getSelectedIndex() > 0) {
			int days = 1;
			// This map mirrors the constructor's item order. Index 1 goes back 2 days, index 2
			// ("Last 7 Days") goes back 7, and so on up to index 8, which goes back 365.
			if (reportQuickDatesList.getSelectedIndex() == 1)
				days = 2;
			else if (reportQuickDatesList.getSelectedIndex() == 2)
				days = 7;
			else if (reportQuickDatesList.getSelectedIndex() == 3)
				days = 14;
			else if (reportQuickDatesList.getSelectedIndex() == 4)
				days = 30;
			else if (reportQuickDatesList.getSelectedIndex() == 5)
				days = 60;
			else if (reportQuickDatesList.getSelectedIndex() == 6)
				days = 90;
			else if (reportQuickDatesList.getSelectedIndex() == 7)
				days = 180;
			else if (reportQuickDatesList.getSelectedIndex() == 8)
				days = 365;

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			// For example, "Last 30 Days" is index 4, so 30 days are subtracted from the current
			// date and the result is shown in MM/dd/yyyy form.
			calendar.add(Calendar.DATE, days * -1);

			reportsBeginText.setText(sdf.format(calendar.getTime()));
			// The end date stays empty while a range is active; setupParams still records that
			// empty end date together with the range name under show.
			reportsEndText.setText("");
			reportsEndText.setEnabled(false);
			reportsBeginText.setEnabled(false);
		} else {
			reportsEndText.setEnabled(true);
			reportsBeginText.setEnabled(true);
		}
	}

	/**
	 * Replaces the options panel with the one ReportTools returns for the chosen name; choosing
	 * the blank entry leaves whatever panel was already there.
	 */
	void reportTemplatesList_actionPerformed(ActionEvent e) {
		if (reportTemplatesList.getSelectedIndex() > 0) {
			try {
				// Removing the old view first keeps a single panel in the viewport; the exception
				// raised when there is no view yet is swallowed.
				additionalOptionsPane.getViewport().remove(0);
			} catch (Exception e1) {
			}
			Object o = rt.getReportItem(reportTemplatesList.getSelectedItem().toString(), server_settings, server_info);

			// The cast requires getReportItem to return a JPanel here, and setupParams and
			// loadParams further need that panel to expose configure and configureLoad.
			additionalOptionsPane.getViewport().add((JPanel) o);
		}
	}

	/**
	 * Toggles a weekday cell. A background whose red channel is 100 counts as selected and turns
	 * gray (200,200,200); any other background turns green (100,255,100), so the first click on a
	 * fresh cell selects it.
	 */
	void weekItem_mouseReleased(MouseEvent e) {
		JLabel l = (JLabel) e.getSource();
		Color c = l.getBackground();

		if (c.getRed() == 100)
			l.setBackground(new Color(200, 200, 200));
		else
			l.setBackground(new Color(100, 255, 100));

		// updateItem returns at once when no schedule is selected, so toggling then only changes
		// the colours.
		updateItem(null);
	}

	/**
	 * Uses the same toggle rule as weekItem_mouseReleased; only cells 1 to 31 carry this listener.
	 */
	void monthItem_mouseReleased(MouseEvent e) {
		JLabel l = (JLabel) e.getSource();
		Color c = l.getBackground();

		if (c.getRed() == 100)
			l.setBackground(new Color(200, 200, 200));
		else
			l.setBackground(new Color(100, 255, 100));

		updateItem(null);
	}

	/**
	 * The selected row is used directly as the Vector index, which works because
	 * updateScheduleList keeps rows in Vector order. After removal the list is rebuilt and the
	 * settings written. Cancelling or having no selection changes nothing.
	 */
	void reportDeleteButton_actionPerformed(ActionEvent e) {
		if (scheduleList.getSelectedIndex() >= 0) {
			if (JOptionPane.showConfirmDialog(null, "" + LOC.G("Are you sure you want to delete the selected item?") + "", "" + LOC.G("Delete?") + "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				Vector v = (Vector) server_settings.get("reportSchedules");
				v.removeElementAt(scheduleList.getSelectedIndex());
				updateScheduleList();
				Common.write_settings(server_settings);
			}
		}
	}

	/**
	 * Brings the list model in line with the reportSchedules Vector, creating an empty Vector when
	 * the settings have none. Surplus rows are removed from the front and missing ones appended as
	 * placeholders, then each row is overwritten with its scheduleName. For example, 5 rows and 3
	 * schedules removes rows 0 and 1, then sets rows 0 to 2 to the three names.
	 */
	public void updateScheduleList() {
		if (server_settings.get("reportSchedules") == null) {
			server_settings.put("reportSchedules", new Vector());
		}
		Vector v = (Vector) server_settings.get("reportSchedules");
		DefaultListModel model = (DefaultListModel) scheduleList.getModel();
		while (model.size() > v.size()) {
			model.removeElementAt(0);
		}
		while (model.size() < v.size()) {
			model.addElement("" + LOC.G("Loading...") + "");
		}
		for (int x = 0; x < v.size(); x++) {
			Properties p = (Properties) v.elementAt(x);
			model.setElementAt(p.getProperty("scheduleName"), x);
		}
	}

	/**
	 * Sets the schedule's save folder, which is kept in the button's text.
	 */
	void reportFolderButton_actionPerformed(ActionEvent e) {
		String the_dir = "./";
		if (System.getProperties().get("branevik.remoteadmin_url") != null && System.getProperty("branevik.remoteadmin_url", "").indexOf("127.0.0.1") < 0) {
			String defaultTxt = reportFolderButton.getText();
			// The placeholder sentence is not offered as a default path; ./ is suggested instead.
			if (defaultTxt.indexOf("" + LOC.G("Click here to pick the folder to save the report into.") + "") >= 0) {
				defaultTxt = "./";
			}
			Object name = JOptionPane.showInputDialog(this, "" + LOC.G("Report Save Path:") + "", "" + LOC.G("Report Save Path") + "", JOptionPane.INFORMATION_MESSAGE, null,
					null, defaultTxt);
			// Cancel or an empty answer leaves the folder unchanged.
			if (name == null || name.toString().equals(""))
				return;
			the_dir = name.toString();
		} else {
			JFileChooser d = new JFileChooser();
			d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			d.setCurrentDirectory(new File("./"));
			d.setApproveButtonText("" + LOC.G("Pick") + "");
			d.setFileFilter(null);
			int res = d.showOpenDialog(this);

			// Cancelling the chooser also leaves the folder unchanged.
			if (res != JFileChooser.APPROVE_OPTION)
				return;
			File f = d.getSelectedFile();
			the_dir = f.toString();
		}
		// The folder always ends in a slash, so a chosen C:\Reports becomes C:\Reports/ and dir +
		// filename later forms a path.
		if (!the_dir.endsWith("/"))
			the_dir += "/";

		reportFolderButton.setText(the_dir);
		updateItem(null);
	}

	void reportOverwriteCheckbox_actionPerformed(ActionEvent e) {
		updateItem(null);
	}

	/**
	 * updateItem runs before the panels change, so the new reportType is stored first. Minutely
	 * hides the time entry because verifyParams ignores the time for minutely schedules.
	 */
	void minutelyRadio_actionPerformed(ActionEvent e) {
		updateItem(null);
		hhmmPanel.setVisible(false);
		monthPanel.setVisible(false);
		weekPanel.setVisible(false);
	}

	/**
	 * Daily needs only the time of day, so both day grids are hidden.
	 */
	void dailyRadio_actionPerformed(ActionEvent e) {
		updateItem(null);
		hhmmPanel.setVisible(true);
		monthPanel.setVisible(false);
		weekPanel.setVisible(false);
	}

	/**
	 * Weekly shows the weekday cells, which verifyParams requires at least one of.
	 */
	void weeklyRadio_actionPerformed(ActionEvent e) {
		updateItem(null);
		hhmmPanel.setVisible(true);
		monthPanel.setVisible(false);
		weekPanel.setVisible(true);
	}

	/**
	 * Monthly shows the day-of-month grid, which verifyParams requires at least one cell of.
	 */
	void monthlyRadio_actionPerformed(ActionEvent e) {
		updateItem(null);
		hhmmPanel.setVisible(true);
		monthPanel.setVisible(true);
		weekPanel.setVisible(false);
	}

	/**
	 * Each key release in an amount field writes the whole current control state into the selected
	 * schedule and saves the settings.
	 */
	void dailyAmountText_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void weeklyAmountText_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void monthlyAmountText_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void reportFilenameText_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void reportTimeText_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void minutelyAmountText_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	/**
	 * The email checkbox and its fields follow the same pattern; updateItem stores them as
	 * emailReport, from, to, cc, bcc, subject and body.
	 */
	void cbEmailReport_actionPerformed(ActionEvent e) {
		updateItem(null);
	}

	void txtTo_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void txtFrom_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void txtCc_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void txtBcc_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void txtSubject_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	void txtBody_keyReleased(KeyEvent e) {
		updateItem(null);
	}

	/**
	 * Copies every Schedule-tab control into a schedule's Properties and writes the settings. With
	 * a null argument it targets the list's selected schedule and does nothing when none is
	 * selected; the snapshot passes its new schedule directly.
	 */
	public void updateItem(Properties p) {
		Vector v = (Vector) server_settings.get("reportSchedules");
		if (p == null && scheduleList.getSelectedIndex() < 0)
			return;
		if (p == null)
			p = ((Properties) v.elementAt(scheduleList.getSelectedIndex()));
		// The time is stored uppercased, so "8:00 am" becomes "8:00 AM", the form that
		// verifyParams parses.
		p.put("reportTime", reportTimeText.getText().toUpperCase());
		String priorType = p.getProperty("reportType", "");
		// With no radio selected, the stored type stays as it was.
		if (minutelyRadio.isSelected())
			p.put("reportType", "minutely");
		if (dailyRadio.isSelected())
			p.put("reportType", "daily");
		if (weeklyRadio.isSelected())
			p.put("reportType", "weekly");
		if (monthlyRadio.isSelected())
			p.put("reportType", "monthly");
		// A change of type resets nextRun to "0". Switching daily to weekly writes nextRun=0,
		// while editing only an amount keeps nextRun. A new schedule with empty prior type also
		// gets 0 once a radio is selected.
		if (priorType.equalsIgnoreCase(p.getProperty("reportType", "")) == false) {
			p.put("nextRun", "0");
		}
		p.put("minutelyAmount", minutelyAmountText.getText());
		p.put("dailyAmount", dailyAmountText.getText());
		p.put("weeklyAmount", weeklyAmountText.getText());
		p.put("monthlyAmount", monthlyAmountText.getText());
		p.put("reportFilename", reportFilenameText.getText());
		p.put("reportOverwrite", "" + reportOverwriteCheckbox.isSelected());
		p.put("reportFolder", reportFolderButton.getText());
		// Day selections are saved as concatenated (n) tokens; Sunday and Wednesday give "(1)(4)".
		// The five month rows are joined in order, so days 1 and 15 give "(1)(15)".
		p.put("weekDays", getPanelValues(weekPanel));
		p.put("monthDays", getPanelValues(monthPanel1) + getPanelValues(monthPanel2) + getPanelValues(monthPanel3) + getPanelValues(monthPanel4) + getPanelValues(monthPanel5));
		p.put("emailReport", "" + this.cbEmailReport.isSelected());
		p.put("from", this.txtFrom.getText());
		p.put("to", this.txtTo.getText());
		p.put("cc", this.txtCc.getText());
		p.put("bcc", this.txtBcc.getText());
		p.put("subject", this.txtSubject.getText());
		p.put("body", this.txtBody.getText());

		// The settings are written on every call, so each keystroke in these fields triggers a
		// save.
		Common.write_settings(server_settings);
	}

	/**
	 * Loads one schedule's stored values into the Schedule-tab controls. The setters used here
	 * fire no action or key events, so loading does not reach updateItem and nothing is written
	 * back.
	 */
	public void refresh(Properties p) {
		monthPanel.setVisible(p.getProperty("reportType", "").equals("monthly"));
		weekPanel.setVisible(p.getProperty("reportType", "").equals("weekly"));
		reportTimeText.setText(p.getProperty("reportTime", "").toUpperCase());
		dailyRadio.setSelected(p.getProperty("reportType", "").equals("daily"));
		minutelyRadio.setSelected(p.getProperty("reportType", "").equals("minutely"));
		// The time entry is shown for every type except minutely, including a schedule with no
		// type yet.
		hhmmPanel.setVisible(p.getProperty("reportType", "").equals("minutely") == false);
		weeklyRadio.setSelected(p.getProperty("reportType", "").equals("weekly"));
		monthlyRadio.setSelected(p.getProperty("reportType", "").equals("monthly"));
		minutelyAmountText.setText(p.getProperty("minutelyAmount", ""));
		dailyAmountText.setText(p.getProperty("dailyAmount", ""));
		weeklyAmountText.setText(p.getProperty("weeklyAmount", ""));
		monthlyAmountText.setText(p.getProperty("monthlyAmount", ""));
		reportFilenameText.setText(p.getProperty("reportFilename", ""));
		reportOverwriteCheckbox.setSelected(p.getProperty("reportOverwrite", "").equals("true"));
		reportFolderButton.setText(p.getProperty("reportFolder", ""));
		// A schedule without a folder shows the placeholder tooltip text again, which the test
		// button and verifyParams treat as no folder.
		if (reportFolderButton.getText().equals("")) {
			reportFolderButton.setText(reportFolderButton.getToolTipText());
		}
		setPanelValues(weekPanel, p.getProperty("weekDays", ""));
		// Each month row receives the whole monthDays string; a cell matches only its own
		// bracketed name, so "(1)" does not light up cell 11 or 21.
		setPanelValues(monthPanel1, p.getProperty("monthDays", ""));
		setPanelValues(monthPanel2, p.getProperty("monthDays", ""));
		setPanelValues(monthPanel3, p.getProperty("monthDays", ""));
		setPanelValues(monthPanel4, p.getProperty("monthDays", ""));
		setPanelValues(monthPanel5, p.getProperty("monthDays", ""));
		this.cbEmailReport.setSelected(p.getProperty("emailReport", "").equals("true"));
		this.txtFrom.setText(p.getProperty("from", ""));
		this.txtTo.setText(p.getProperty("to", ""));
		this.txtCc.setText(p.getProperty("cc", ""));
		this.txtBcc.setText(p.getProperty("bcc", ""));
		this.txtSubject.setText(p.getProperty("subject", ""));
		this.txtBody.setText(p.getProperty("body", ""));
	}

	/**
	 * Encodes the panel's selected cells as "(name)" tokens in component order, using a red
	 * channel of 100 as the selected marker. No selection returns an empty string, which
	 * verifyParams reports as no days chosen.
	 */
	public String getPanelValues(JPanel panel) {
		Component days[] = panel.getComponents();
		String s = "";
		for (int x = 0; x < days.length; x++) {
			if (days[x].getBackground().getRed() == 100) {
				s += "(" + days[x].getName() + ")";
			}
		}
		return s;
	}

	/**
	 * Colours each cell green if its "(name)" token appears anywhere in s and gray otherwise, so
	 * it both sets and clears; an empty s clears them all.
	 */
	public void setPanelValues(JPanel panel, String s) {
		Component days[] = panel.getComponents();
		for (int x = 0; x < days.length; x++) {
			if (s.indexOf("(" + days[x].getName() + ")") >= 0) {
				days[x].setBackground(new Color(100, 255, 100));
			} else {
				days[x].setBackground(new Color(200, 200, 200));
			}
		}
	}

	/**
	 * Rebuilds the row names on each selection change, then either loads the selected schedule and
	 * shows the editor, or hides the editor when the selection clears.
	 */
	void scheduleList_valueChanged(ListSelectionEvent e) {
		// update info...
		if (scheduleList.getSelectedIndex() >= 0) {
			updateScheduleList();
			Vector v = (Vector) server_settings.get("reportSchedules");
			refresh((Properties) v.elementAt(scheduleList.getSelectedIndex()));
			reportSchedulePanel.setVisible(true);
		} else {
			updateScheduleList();
			reportSchedulePanel.setVisible(false);
		}
	}

	/**
	 * Saves the current Setup tab as a new named schedule, or replaces any schedule with the same
	 * name, ignoring case.
	 */
	void reportSnapshotButton_actionPerformed(ActionEvent e) {
		// just save the Properties objects it wants to another list of scheds
		Properties params = new Properties();
		try {
			// With no template chosen, the thrown exception lands in the catch below, so the user
			// sees the snapshot-failed message.
			if (reportTemplatesList.getSelectedIndex() <= 0)
				throw new Exception("" + LOC.G("No report configured") + "");
			// setupParams failing here, for instance with an options panel lacking configure,
			// leads to the same message.
			setupParams(params);

			Properties p = new Properties();
			p.put("config", params);

			Object name = JOptionPane.showInputDialog(this, "" + LOC.G("Schedule Name") + "", "" + LOC.G("Schedule Name") + "", JOptionPane.INFORMATION_MESSAGE, null,
					null, "");
			// Cancel or an empty name stops before anything is stored.
			if (name == null || name.toString().equals(""))
				return;

			p.put("scheduleName", name);
			if (server_settings.get("reportSchedules") == null) {
				server_settings.put("reportSchedules", new Vector());
			}
			Vector v = (Vector) server_settings.get("reportSchedules");
			// Each schedule whose name matches, ignoring case, is replaced by p; a new "Weekly"
			// replaces an existing "weekly".
			for (int x = 0; x < v.size(); x++) {
				Properties pp = (Properties) v.elementAt(x);
				if (p.getProperty("scheduleName").equalsIgnoreCase(pp.getProperty("scheduleName"))) {
					// overwrite
					v.setElementAt(p, x);
				}
			}
			// If nothing was replaced, p is appended at the end.
			if (v.indexOf(p) < 0)
				v.addElement(p);

			// The current Schedule-tab controls supply the new schedule's timing, folder and email
			// fields, and this call already writes the settings once.
			updateItem(p);

			// force change of selected item
			updateScheduleList();
			// Selects the row holding this schedule, which fires scheduleList_valueChanged to load
			// that schedule into the controls.
			scheduleList.setSelectedIndex(v.indexOf(p));
			// The settings are written again after the selection change has loaded the schedule
			// into the controls.
			Common.write_settings(server_settings);
		} catch (Exception ee) {
			Common.debug(2, ee);
			JOptionPane.showMessageDialog(this, "" + LOC.G("$SNAPSHOT_FAILED_MESSAGE_TEXT") + "");
		}
	}

	// test schedule
	void reportTestScheduleButton_actionPerformed(ActionEvent e) {
		Vector v = (Vector) server_settings.get("reportSchedules");
		// The list's selected index is used directly as the Vector index.
		Properties params = (Properties) v.elementAt(scheduleList.getSelectedIndex());
		Properties config = (Properties) params.get("config");
		if (verifyParams(params)) {
			// The stored config is cloned, so the server_settings and server_info entries added
			// next stay out of the persisted schedule.
			config = (Properties) config.clone();
			config.put("server_settings", server_settings);
			config.put("server_info", server_info);
			Properties status = new Properties();

			String dir = params.getProperty("reportFolder");
			// Rejects an empty folder or one still holding the placeholder button text.
			if (dir.indexOf("pick the folder") >= 0 || dir.length() == 0) {
				JOptionPane.showMessageDialog(this, "" + LOC.G("You have not set where the report should be saved.") + "");
				return;
			}
			if (dir.endsWith("/") == false)
				dir += "/";
			String filename = params.getProperty("reportFilename");
			// The filename pattern is passed through rt.replaceVars together with the schedule and
			// its config.
			filename = rt.replaceVars(filename, params, config);
			// An existing file stops the run only when overwrite is off; with it on, writeReport
			// receives the same path.
			if (params.getProperty("reportOverwrite").equals("false") && (new File(dir + filename).exists())) {
				JOptionPane.showMessageDialog(this, "" + LOC.G("$REPORT_FILE_EXISTS_MESSAGE_TEXT") + "");
				return;
			}
			// Supplies an empty username Vector when the config has none.
			if (config.get("usernames") == null) {
				config.put("usernames", new Vector());
			}
			// The report write sits between ReportTools.skipEmail and unSkipEmail for this report
			// name and config, and it receives the schedule itself as its last argument.
			ReportTools.skipEmail(config.getProperty("reportName"), config);
			rt.writeReport(filename, dir, status, config, rt.getReportItem(config.getProperty("reportName"), server_settings, server_info), server_settings,
					server_info, config.getProperty("export", "").equals("true"), config.getProperty("reportName"), params);
			ReportTools.unSkipEmail(config.getProperty("reportName"), config);

			JOptionPane.showMessageDialog(this, "" + LOC.G("Report written to") + ":" + dir + filename);
		}
	}

	/**
	 * Checks a schedule's fields and collects every problem into one message, each line ending in
	 * CR LF. If there are problems it shows the message and returns false; otherwise it returns
	 * true.
	 */
	public boolean verifyParams(Properties p) {
		String msg = "";
		// A local hh:mm aa parser, separate from the date field's format. "8:00 AM" parses, while
		// "8:00" fails because the AM/PM part is missing; parse may stop before the end, so
		// trailing text is not checked.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
		try {
			sdf.parse(p.getProperty("reportTime", "").toUpperCase());
		} catch (Exception e) {
			// A bad time is ignored only for minutely schedules, which hide the time field.
			if (p.getProperty("reportType", "").equals("minutely") == false)
				msg += LOC.G("Invalid report time.") + "\r\n";
		}

		// An empty type means no radio was ever chosen for this schedule.
		if (p.getProperty("reportType", "").equals(""))
			msg += LOC.G("Please choose Daily, Weekly, or Monthly") + "\r\n";

		if (p.getProperty("reportType", "").equals("minutely")) {
			try {
				// The amount must parse as a positive int: "3" passes. "0" or "-1" fail through
				// the explicit throw, and "abc" or "" fail through NumberFormatException; both
				// reach the catch that adds the message.
				if (Integer.parseInt(p.getProperty("minutelyAmount", "")) <= 0)
					throw new Exception("0 is invalid");
			} catch (Exception e) {
				msg += LOC.G("Invalid amount '$0'.", p.getProperty("minutelyAmount", "")) + "\r\n";
			}
		}

		if (p.getProperty("reportType", "").equals("daily")) {
			try {
				if (Integer.parseInt(p.getProperty("dailyAmount", "")) <= 0)
					throw new Exception("0 is invalid");
			} catch (Exception e) {
				msg += LOC.G("Invalid amount '$0'.", p.getProperty("dailyAmount", "")) + "\r\n";
			}
		}
		if (p.getProperty("reportType", "").equals("weekly")) {
			try {
				if (Integer.parseInt(p.getProperty("weeklyAmount", "")) <= 0)
					throw new Exception("0 is invalid");
			} catch (Exception e) {
				msg += LOC.G("Invalid amount '$0'.", p.getProperty("weeklyAmount", "")) + "\r\n";
			}

			// A weekly schedule also needs at least one weekday token in weekDays.
			if (p.getProperty("weekDays", "").equals(""))
				msg += LOC.G("You have not selected any weekdays to run the report on.") + "\r\n";
		}
		if (p.getProperty("reportType", "").equals("monthly")) {
			try {
				if (Integer.parseInt(p.getProperty("monthlyAmount", "")) <= 0)
					throw new Exception("0 is invalid");
			} catch (Exception e) {
				msg += LOC.G("Invalid amount '$0'.", p.getProperty("monthlyAmount", "")) + "\r\n";
			}

			// A monthly schedule also needs at least one day token in monthDays.
			if (p.getProperty("monthDays", "").equals(""))
				msg += LOC.G("You have not selected any days of the month to run the report on.") + "\r\n";
		}
		if (p.getProperty("reportFilename", "").equals(""))
			msg += LOC.G("Please enter a report filename.") + "\r\n";
		// An empty folder, or text still holding the placeholder phrase, counts as not chosen.
		if (p.getProperty("reportFolder", "").equals("") || p.getProperty("reportFolder", "").indexOf("to pick") >= 0)
			msg += LOC.G("Please choose a folder to save the report to.") + "\r\n";

		if (msg.length() > 0) {
			JOptionPane.showMessageDialog(this, msg);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Loads the selected schedule's stored config back into the Setup tab and switches to it. The
	 * schedule itself stays unchanged until a snapshot with the same name replaces it.
	 */
	void reportEditButton_actionPerformed(ActionEvent e) {
		if (scheduleList.getSelectedIndex() >= 0) {
			JOptionPane
					.showMessageDialog(this, "This will reload the parameters from this report.  You can then edit them and take another snapshot.");

			Vector v = (Vector) server_settings.get("reportSchedules");
			Properties p = (Properties) v.elementAt(scheduleList.getSelectedIndex());
			try {
				// loadParams failures, for instance a config without export or an options panel
				// without configureLoad, are only logged.
				loadParams((Properties) p.get("config"));
				ReportTabs.setSelectedIndex(0);
			} catch (Exception ee) {
				Common.debug(1, ee);
			}
		}

	}

	/**
	 * Parses the current field the same way setupParams does and passes those names and the
	 * settings to UserQuickPick.loadUsers. Once the dialog returns, the field is replaced with the
	 * chosen names, uppercased and comma-joined, only when success() is true.
	 */
	void reportsUserPickButton_actionPerformed(ActionEvent e) {
		String allowedUsernames = this.reportsUsernameText.getText().toUpperCase();

		Vector usernames = new Vector();
		if (!allowedUsernames.trim().equals("")) {
			String userNamesArray[] = allowedUsernames.split(",");
			for (int x = 0; x < userNamesArray.length; x++) {
				usernames.addElement(userNamesArray[x].trim());
			}
		}
		UserQuickPick uqp = new UserQuickPick(null, "Pick Users", true);
		uqp.loadUsers(server_settings, usernames);
		// The height is fixed at 500 while the dialog keeps its own width.
		uqp.setSize(uqp.getWidth(), 500);
		uqp.setVisible(true);

		if (uqp.success()) {
			usernames = uqp.getUsers();
			String s = "";
			for (int x = 0; x < usernames.size(); x++) {
				s += "," + usernames.elementAt(x).toString().toUpperCase();
			}
			// Drops the leading comma; an empty result leaves the field blank.
			if (s.length() > 0)
				s = s.substring(1);
			reportsUsernameText.setText(s);
		}
	}

	/**
	 * Performs one report run from the current Setup controls. With a null filename it previews,
	 * sending progress and the result text to reportsPreviewLabel. Otherwise it writes into dir,
	 * shows progress in statusLabel, and announces a File result in a dialog.
	 */
	class generator implements Runnable {
		String dir;
		String filename;

		public generator(String dir, String filename) {
			this.dir = dir;
			this.filename = filename;
		}

		public void run() {
			try {
				Properties params = new Properties();
				// Params are read from the controls when the thread starts running, not when the
				// button was pressed.
				setupParams(params);

				if (filename == null)
					reportsPreviewLabel.setText("" + LOC.G("$REPORT_IN_PROGRESS_MESSAGE_TEXT") + "");

				Properties status = new Properties();
				if (filename != null) { // export/download
					statusLabel.setText(LOC.G("Running..."));
					statusLabel.setEnabled(true);
				}

				// The report item is fetched again for the chosen name and passed to writeReport.
				Object row = rt.getReportItem(reportTemplatesList.getSelectedItem().toString(), server_settings, server_info);

				// The final null fills the schedule argument, which the schedule test supplies
				// with the schedule's own Properties.
				Object buffer = rt.writeReport(filename, dir, status, params, row, server_settings, server_info, reportsExportCheckbox.isSelected(),
						reportTemplatesList.getSelectedItem().toString(), null);
				if (buffer instanceof String) {
					// A leading XML declaration is stripped, so "<?xml
					// version=\"1.0\"?>\n<html>..." becomes "<html>..."; JLabel renders HTML only
					// when its text begins with <html>.
					if (filename == null)
						reportsPreviewLabel.setText(((String) buffer).replaceFirst("^<\\?xml[^>]*>\\s*", ""));
				} else if (buffer instanceof File) {
					JOptionPane.showMessageDialog(Reports.this, "" + LOC.G("Report written to") + ":" + ((File) buffer).getAbsolutePath());
				} else {
					// Any other non-null result leaves the label unchanged.
					if (buffer == null)
						reportsPreviewLabel.setText("" + LOC.G("Unknown error.  Check the log file.") + "");
				}

				// The running status is cleared only when the run gets this far; an exception
				// skips this and is only logged below.
				if (filename != null) {
					statusLabel.setText("");
					statusLabel.setEnabled(false);
				}
			} catch (Exception e) {
				Common.debug(1, e);
			}
		}
	}
}
