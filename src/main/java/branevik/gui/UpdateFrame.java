/*
 * Checks an update server for a newer release, downloads the release zip over HTTPS or FTP into
 * the install folder, and unpacks it, backing up each file it replaces. The window's control
 * button starts checkForUpdate on a background thread. That path calls doHTTPDownloads or
 * doFTPDownloads, then doUpdate, which runs unzip and writes a move script for files that could
 * not be replaced in place. The static progress bar and labels are shared by every download
 * routine and read by runCommand, which also drives the unattended update that doSilentUpdate
 * performs on a remote server. Closing the window, or clicking the button a second time, closes
 * any open streams and disposes the frame.
 */
package branevik.gui;

import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import java.util.Base64;

/**
 * The frame is also the Runnable that mainThread executes, so the window object itself carries the
 * download job and its connection fields.
 */
public class UpdateFrame extends JFrame implements Runnable{

    /**
     * Release string of the running program, set by the constructor; it is compared with the
     * server's version property and used to name the backup folder.
     */
    static String thisVersion = "";
    /**
     * Set when the first button click starts a check. From then on, every click and every call
     * with a null event takes the teardown branch.
     */
    boolean running = false;
    /**
     * Chosen from the click's modifiers. It switches the download credentials and skips the "up to
     * date, re-download?" question.
     */
    public boolean earlyAccess = false;
    public String CRLF = "\r\n";
    public Common common_code = new Common();
    /**
     * The socket and its streams are kept in fields so the cancel branch of
     * controlButtonActionPerformed can close the FTP control connection mid-transfer.
     */
    Socket sock = null;
    OutputStream ftpOut = null;
    BufferedReader ftpIn = null;
    /**
     * Stream of the download in progress, for either transfer method. It is static so the cancel
     * branch, and the static HTTPS path, reach the same reference; closing it unblocks a pending
     * read.
     */
    public static InputStream di = null;
    private JPanel statusPanel = new JPanel();
    /**
     * Thread running checkForUpdate; checkForUpdate clears it just before closing the frame.
     */
    Thread mainThread = null;
    private JRadioButton http_rdo = new JRadioButton();
    private JLabel jLabel1 = new JLabel();
    private JRadioButton ftp_rdo = new JRadioButton();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private FlowLayout flowLayout1 = new FlowLayout();
    private ButtonGroup buttonGroup1 = new ButtonGroup();
    public JButton controlForceRemoteUpdateButton = new JButton();

    static final long serialVersionUID = 0;
    /**
     * These widgets are static so the static download and update methods and runCommand can write
     * and read them without a frame instance.
     */
    public static JProgressBar downloadProg = new JProgressBar();
    public static JLabel processingLabel = new JLabel();
    public static JLabel bytesLabel = new JLabel();
    JButton controlButton = new JButton();

    /**
     * Major version used in download file names, credentials and allowed folder names.
     */
    static String majorVersion = ""+Common.V();
    static{
    	// A value of 6 is mapped to 5, so those builds fetch the 5 package. Static callers such as
    	// doSilentUpdate see this mapping even if no frame is ever built.
    	if(majorVersion.equals("6"))
    		majorVersion = "5";
    }

    /**
     * Stores the running version and recomputes majorVersion with the same 6-to-5 mapping as the
     * static block.
     */
    public UpdateFrame(String thisVersion) {
        UpdateFrame.thisVersion = thisVersion;
        majorVersion = ""+Common.V();
        if(majorVersion.equals("6"))
            majorVersion = "5";
        // Any exception while building the widgets is swallowed, leaving a partly built window
        // rather than failing the caller.
        try {
            jbInit();
        } catch(Exception e) {
        }
        // When the launch-type property says webstart, the check button is disabled and explains
        // why in its tooltip.
        if(System.getProperty("branevik.remote.launch_type", "").equals("webstart")) {
            controlButton.setEnabled(false);
            controlButton.setToolTipText("Not available for web browser remote admin.");
        }
    }

    /**
     * Lays out both panels with null layouts, so each setBounds call overrides the setSize and
     * setLocation calls before it. The listeners wired here are the only route from the window
     * into the update logic.
     */
    public void jbInit() throws Exception {
        downloadProg.setSize(new Dimension(219, 32));
        downloadProg.setPreferredSize(new Dimension(200, 15));
        downloadProg.setString("");
        downloadProg.setLocation(new Point(20, 10));
        downloadProg.setBounds(new Rectangle(4, 47, 484, 15));
        downloadProg.setVisible(true);
        processingLabel.setSize(new Dimension(310, 32));
        processingLabel.setLocation(new Point(20, 60));
        processingLabel.setBounds(new Rectangle(4, 16, 484, 14));
        processingLabel.setVisible(true);
        processingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        processingLabel.setText(LOC.G("Idle")); //Arial, Plain, 12
        processingLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        bytesLabel.setSize(new Dimension(110, 30));
        bytesLabel.setLocation(new Point(220, 40));
        bytesLabel.setBounds(new Rectangle(4, 72, 484, 14));
        bytesLabel.setVisible(true);
        bytesLabel.setText("0K/0K");
        bytesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bytesLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        controlButton.setVisible(true);
        controlButton.setText(LOC.G("Check for Update"));
        this.setLocation(new Point(0, 22));
        this.getContentPane().setLayout(null);
        this.setResizable(false);
        this.setTitle(LOC.G("BraneVik Updates"));
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        statusPanel.setBounds(new Rectangle(10, 8, 499, 102));
        statusPanel.setLayout(null);
        http_rdo.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // HTTPS starts selected; checkForUpdate uses FTP only when the FTP radio is chosen
        // instead.
        http_rdo.setSelected(true);
        http_rdo.setText("HTTPS");
        jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel1.setText(LOC.G("You may either use")); //Arial, Plain, 12
        ftp_rdo.setText("FTP");
        ftp_rdo.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel2.setText(LOC.G("to download BraneVik updates.")); //Arial, Plain, 12
        jLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jLabel3.setText("or");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setBounds(new Rectangle(10, 115, 499, 69));
        jPanel1.setLayout(flowLayout1);
        controlForceRemoteUpdateButton.setVisible(false);
        controlForceRemoteUpdateButton.setText("Force Update on Remote Server");
        controlForceRemoteUpdateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controlForceRemoteUpdateButton_actionPerformed(e);
            }
        });
        statusPanel.add(processingLabel, null);
        statusPanel.add(downloadProg, null);
        statusPanel.add(bytesLabel, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(http_rdo, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(ftp_rdo, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(controlButton, null);
        jPanel1.add(controlForceRemoteUpdateButton, null);
        this.getContentPane().add(jPanel1, null);
        this.getContentPane().add(statusPanel, null);
        this.setSize(new Dimension(526, 215));
        controlButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controlButtonActionPerformed(e);
            }
        });
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });
        // The button group makes the two radios exclusive, so checkForUpdate sees exactly one
        // transfer method selected.
        buttonGroup1.add(http_rdo);
        buttonGroup1.add(ftp_rdo);
        // The force-remote button appears only when a remote admin URL property is set. Other
        // methods use that same property to pick remote-admin paths.
        if(System.getProperties().get("branevik.remoteadmin_url") != null) {
            controlForceRemoteUpdateButton.setVisible(true);
        }
        // When Common.V() is 5 or more, the transfer choice is hidden, so the default HTTPS
        // selection stays in effect.
        if(Common.V()>=5){
            jLabel1.setVisible(false);
            http_rdo.setVisible(false);
            jLabel3.setVisible(false);
            jLabel2.setVisible(false);
            ftp_rdo.setVisible(false);
        }
    }

    /**
     * Guards addNotify so the menu-bar shift happens only once, even if the native peer is created
     * again.
     */
    private boolean mShown = false;
    public void addNotify() {
        super.addNotify();
        if (mShown)
            return;
        // When a menu bar exists, the frame grows by its height and every default-layer component
        // moves down by the same amount, so the absolute layout is not covered. Example: a
        // 20-pixel bar turns the 215-pixel height into 235 and adds 20 to each component's y. With
        // no menu bar, nothing moves.
        JMenuBar jMenuBar = getJMenuBar();
        if (jMenuBar != null) {
            int jMenuBarHeight = jMenuBar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += jMenuBarHeight;
            setSize(dimension);
            Component[] components = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
            for (int x = 0; x < components.length; x++) {
                Point point = components[x].getLocation();
                point.move(point.x, point.y + jMenuBarHeight);
                components[x].setLocation(point);
            }
        }
        mShown = true;
    }

    /**
     * Closing the window passes a null event, which always lands in the teardown branch, so any
     * running transfer is interrupted and its streams closed.
     */
    void thisWindowClosing(WindowEvent e) {
        this.controlButtonActionPerformed(null);
    }

    /**
     * Entry point of mainThread; always runs the interactive check, never the silent one.
     */
    public void run() {
        checkForUpdate(false);
    }

    /**
     * Asks Common.checkForUpdate to fill info with the server's release data, decides whether to
     * download, then downloads, unpacks and reports. With silent true no dialog appears and the
     * update proceeds whenever the version differs. Every path ends in the teardown call, so the
     * frame closes after each run.
     */
    public void checkForUpdate(boolean silent) {
        Properties info = new Properties();
        boolean updateAvailable = false;
        Common.checkForUpdate(info);
        // A missing version property defaults to thisVersion, so an unreachable server reads as up
        // to date. Any other string, even an older one, counts as an update.
        updateAvailable = !info.getProperty("version", thisVersion).equals(thisVersion);
        boolean skipSecondDialog = false;
        if(updateAvailable == false && silent == false) {
            int input_value = 0;
            // In early-access mode the question is skipped and input_value stays 0, which equals
            // JOptionPane.YES_OPTION, so the current release is re-downloaded without asking.
            if(earlyAccess == false)
                input_value = JOptionPane.showConfirmDialog(null, LOC.G("You are up to date, do you want to re-download the current version?"), LOC.G("Update?"), JOptionPane.YES_NO_OPTION);
            if(input_value == JOptionPane.YES_OPTION) {
                updateAvailable = true;
                skipSecondDialog = true;
            }
        }
        if(updateAvailable) {
            try {
                // Starting at 0 (YES_OPTION) lets a silent run, or one already confirmed by the
                // first dialog, proceed without a second prompt.
                int input_value = 0;
                if(silent == false && skipSecondDialog == false)
                    input_value = JOptionPane.showConfirmDialog(null, LOC.G("An update has been found!") + "\r\n" + info.getProperty("version", "(update server offline)") + "\r\n\r\n" + LOC.G("Do you want to download and install this update?"), LOC.G("Update?"), JOptionPane.YES_NO_OPTION);
                if(input_value == JOptionPane.YES_OPTION) {
                    String instructions = "";
                    // Example: majorVersion 5 on a non-Mac machine gives an fname ending in 5_PC
                    // and a sizeName ending in 5.zip. The file fetched is fname plus .zip, saved
                    // locally as fname_new.zip, while sizeName is only queried for its length.
                    String fname = "BraneVik"+majorVersion+"_" + (Common.machine_is_x() ? "OSX" : "PC");
                    String sizeName = "BraneVik"+majorVersion+"." + (Common.machine_is_x() ? "dmg" : "zip");
                    // Normally the backup folder and install root come from system properties.
                    // Under remote admin both are relative to the working directory, with the root
                    // four levels up inside a Mac app bundle.
                    String backup = System.getProperty("branevik.backup") + "backup/";
                    String home = System.getProperty("branevik.prefs");
                    if(System.getProperties().get("branevik.remoteadmin_url") != null) {
                        backup = "./backup/";
                        if(Common.OSXApp()) {
                            home = "../../../../";
                        } else {
                            home = "./";
                        }
                    }
                    // The canonical path plus a trailing slash is the form that doUpdate and unzip
                    // append file and entry paths to.
                    home = new File(home).getCanonicalPath() + "/";
                    if(ftp_rdo.isSelected()) {
                        doFTPDownloads(sizeName, home, fname);
                    } else if(http_rdo.isSelected()) {
                        doHTTPDownloads(sizeName, home, fname, earlyAccess);
                    }
                    // Folders an archive file may be written into. Entries without a star must
                    // match a file's folder exactly; entries ending in a star accept everything
                    // beneath. Files matching none of them are skipped by unzip.
                    Vector allowedPaths = new Vector();
                    allowedPaths.add("/");
                    allowedPaths.add("/LIB/");
                    allowedPaths.add("/CONF/");
                    allowedPaths.add("/BRANEVIK"+majorVersion+".APP/");
                    allowedPaths.add("/BRANEVIK"+majorVersion+".APP/CONTENTS/");
                    allowedPaths.add("/BRANEVIK"+majorVersion+".APP/CONTENTS/RESOURCES/*");
                    allowedPaths.add("/PLUGINS/*");
                    allowedPaths.add("/WEBINTERFACE/*");
                    // Replaced files go into a folder named after the old version inside the
                    // backup directory, so each release's originals are kept apart.
                    instructions = instructions + doUpdate(home, backup + thisVersion + " Files/", fname+"_new.zip", allowedPaths);

                    // The downloaded zip is deleted after unpacking, whether or not unzip
                    // succeeded.
                    File f = new File(home + fname+"_new.zip");
                    f.delete();
                    // Queues the signCrushUploader command, the same name runCommand handles by
                    // re-signing the web interface jar.
                    Common.addCommand("signCrushUploader");

                    if(silent == false) {
                        JOptionPane.showMessageDialog(this, instructions + "\r\n\r\n" + LOC.G("You have been updated!") + "\r\n" + LOC.G("Please restart BraneVik for changes to take effect."), "Alert", JOptionPane.ERROR_MESSAGE);
                        if(Common.machine_is_x() && System.getProperties().get("branevik.remoteadmin_url") != null) {
                            // Offered only on a Mac under remote admin; a result of 0 is
                            // YES_OPTION.
                            int input_value2 = JOptionPane.showConfirmDialog(null, LOC.G("$UPDATED_OSX_SERVICE_TEXT"), LOC.G("Restart Service?"), JOptionPane.YES_NO_OPTION);
                            if(input_value2 == 0) {
                                // With the launchd plist present, a two-line launchctl stop/start
                                // script is written to the working directory, made executable, run
                                // with administrator rights through osascript, then deleted.
                                // Without the plist, the current time is stored in a system
                                // property and written to the restart file instead.
                                if(new File("/Library/LaunchDaemons/com.branevik.BraneVik.plist").exists() == true) {
                                    RandomAccessFile out = new RandomAccessFile("branevik_exec_root.sh", "rw");
                                    out.setLength(0);
                                    out.write("launchctl stop com.branevik.BraneVik\n".getBytes());
                                    out.write("launchctl start com.branevik.BraneVik\n".getBytes());
                                    out.close();
                                    f = new File("branevik_exec_root.sh");
                                    Common.exec(new String[] {"chmod", "+x", f.getCanonicalPath()});
                                    Common.exec(new String[] {"osascript", "-e", "do shell script \"" + f.getCanonicalPath() + "\" with administrator privileges"});
                                    f.delete();
                                } else {
                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
                                    System.getProperties().put("branevik.immunityToRestartString", sdf.format(new Date()));
                                    try {
                                        RandomAccessFile out = new RandomAccessFile("BraneVik.restart", "rw");
                                        out.setLength(0);
                                        out.write(System.getProperty("branevik.immunityToRestartString", "").getBytes());
                                        out.close();
                                    } catch(Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            } catch(Exception e) {
                // Any failure in download, unpacking or script writing is logged and, when not
                // silent, shown in a dialog; the frame still closes afterwards.
                Common.debug(0, e);
                if(silent == false)
                    JOptionPane.showMessageDialog(this, LOC.G("Error") + ":" + e, LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            if(silent == false)
                JOptionPane.showMessageDialog(this, LOC.G("You are up to date!"), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
        }
        // With mainThread cleared, the interrupt in the teardown branch throws a
        // NullPointerException that its empty catch absorbs, so the checking thread never
        // interrupts itself.
        mainThread = null;
        controlButtonActionPerformed(null);
    }

    /**
     * Unattended form of the checkForUpdate download path: it always uses HTTPS, asks nothing, and
     * lets exceptions reach the caller. It does no version comparison, so it reinstalls even when
     * already current.
     */
    public static void doSilentUpdate(boolean earlyAccess, String thisVersion) throws Exception {
        String fname = "BraneVik"+majorVersion+"_" + (Common.machine_is_x() ? "OSX" : "PC");
        String sizeName = "BraneVik"+majorVersion+"." + (Common.machine_is_x() ? "dmg" : "zip");
        // Same backup and install-root choice as checkForUpdate, including the Mac app bundle
        // case.
        String backup = System.getProperty("branevik.backup") + "backup/";
        String home = System.getProperty("branevik.prefs");
        if(System.getProperties().get("branevik.remoteadmin_url") != null) {
            backup = "./backup/";
            if(Common.OSXApp()) {
                home = "../../../../";
            } else {
                home = "./";
            }
        }
        home = new File(home).getCanonicalPath() + "/";
        doHTTPDownloads(sizeName, home, fname, earlyAccess);
        Vector allowedPaths = new Vector();
        allowedPaths.add("/");
        allowedPaths.add("/LIB/");
        allowedPaths.add("/CONF/");
        allowedPaths.add("/BRANEVIK"+majorVersion+".APP/");
        allowedPaths.add("/BRANEVIK"+majorVersion+".APP/CONTENTS/");
        allowedPaths.add("/BRANEVIK"+majorVersion+".APP/CONTENTS/RESOURCES/*");
        allowedPaths.add("/PLUGINS/*");
        allowedPaths.add("/WEBINTERFACE/*");
        doUpdate(home, backup + thisVersion + " Files/", fname+"_new.zip", allowedPaths);
        File f = new File(home + fname+"_new.zip");
        f.delete();
        Common.addCommand("signCrushUploader");
    }

    /** The server's side of the remote update commands; do_auto_update updates in the background, then restarts. */
    public static void runCommand(String name, Properties p) throws Exception {
        // Copies the shared progress widgets into p as strings, so a remote admin client can
        // mirror them.
        if(name.equals("getUpdateProgress")) {
            p.put("processing", processingLabel.getText());
            p.put("bytes", bytesLabel.getText());
            p.put("maximum", "" + downloadProg.getMaximum());
            p.put("value", "" + downloadProg.getValue());
        } else if(name.equals("signCrushUploader")) {
            String cert = branevik.server.ServerStatus.SG("cert_path");
            if(!cert.equals("builtin") && !cert.equals(""))
                Common.doSign(cert, Common.decode_pass(branevik.server.ServerStatus.SG("filter1")), System.getProperty("branevik.web") + "WebInterface/CrushUpplet.jar");
        } else {
            // Every other command name starts an auto update; only do_auto_update_early switches
            // to early-access credentials. The work runs on a new thread, so this call returns at
            // once.
            final boolean early = name.equals("do_auto_update_early");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        processingLabel.setText(LOC.G("Checking") + "...");
                        doSilentUpdate(early, branevik.server.ServerStatus.version_info_str);
                        processingLabel.setText("Restarting...");
                        Vector cmd = new Vector();
                        // Captures the current JVM's command and arguments before shutdown so the
                        // same command line can be relaunched. If the command is unknown, plain
                        // java is used with whatever arguments are known.
                        cmd.add(ProcessHandle.current().info().command().orElse("java"));
                        cmd.addAll(java.util.Arrays.asList(ProcessHandle.current().info().arguments().orElse(new String[0])));
                        branevik.server.ServerStatus.thisObj.quit_server();
                        if(new File("/Library/LaunchDaemons/com.branevik.BraneVik.plist").exists() == false) // launchd restarts its daemon itself
                            new ProcessBuilder(cmd).inheritIO().start();
                        System.exit(0);
                    } catch(Exception e) {
                        // An exception before exit leaves the error text in processingLabel, where
                        // getUpdateProgress reports it to the polling client.
                        Common.debug(0, e);
                        processingLabel.setText(LOC.G("Error") + ":" + e);
                    }
                }
            }, "BraneVik Auto Update").start();
        }
    }

    /**
     * The first click with a real event starts the check thread and turns the button into Cancel.
     * Every later click, and every call with a null event, interrupts the thread and closes
     * whichever stream and socket exist, each in its own try so a null or already closed one does
     * not stop the rest, then disposes the window.
     */
    public void controlButtonActionPerformed(ActionEvent e) {
        if(running == false && e != null) {
            // Only the exact modifier values 18 or 24 turn on early access; any other combination
            // leaves it off.
            earlyAccess = e.getModifiers() == 18 || e.getModifiers() == 24;
            if(earlyAccess) {
                statusPanel.setBackground(new Color(255, 102, 51)); //ff6633
            }
            processingLabel.setText(LOC.G("Checking") + " www.updates.example...");
            // Setting running before starting the thread makes the next click take the cancel
            // branch.
            running = true;
            mainThread = new Thread(this);
            mainThread.setName("BraneVik Update Downloader");
            mainThread.start();
            controlButton.setText("Cancel");
            controlForceRemoteUpdateButton.setEnabled(false);
        } else {
            try {
                mainThread.interrupt();
            } catch(Exception ee) {
            }
            try {
                di.close();
            } catch(Exception ee) {
            }
            try {
                ftpOut.close();
            } catch(Exception ee) {
            }
            try {
                ftpIn.close();
            } catch(Exception ee) {
            }
            try {
                sock.close();
            } catch(Exception ee) {
            }
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Unpacks the downloaded zip, then turns each file unzip could not swap in place into a pair
     * of move commands in a script beside the install. Returns a localized note naming the script,
     * or an empty string when unzip failed or no script was needed.
     */
    public static String doUpdate(String home, String backup, String zip, Vector allowedPaths) throws Exception {
        String instructions = "";
        java.util.Vector errors = new java.util.Vector();
        if(UpdateFrame.unzip(home + zip, errors, backup, allowedPaths) == true) {
            String batch = "";
            // On Windows under remote admin, the script first stops the service and waits via ping
            // so its files are released. Because this adds text, a script is always written in
            // that case, even with nothing deferred.
            if(Common.machine_is_windows() && System.getProperties().get("branevik.remoteadmin_url") != null) {
                batch = batch + "net stop \"BraneVik Server\"\r\n" + "ping 127.0.0.1 -n 5\r\n";
            }
            for(int x = 0; x < errors.size(); x++) {
                // Each deferred file is handled in two steps: the in-use file moves to its backup
                // path, then the staged copy moves into its place.
                Properties p = (Properties)errors.elementAt(x);
                String source = p.getProperty("source");
                String dest = p.getProperty("dest");
                String back = p.getProperty("backup");
                if(Common.machine_is_windows()) {
                    source = source.replace('/', '\\');
                    dest = dest.replace('/', '\\');
                    back = back.replace('/', '\\');
                    batch = batch + "move \"" + dest + "\" \"" + back + "\"\r\n";
                    batch = batch + "move \"" + source + "\" \"" + dest + "\"\r\n";
                    // Collapses doubled separators left where a path ending in a slash meets one
                    // beginning with a slash; for example, a double backslash before lib becomes a
                    // single one. The replace runs over the whole script each time.
                    batch = Common.replace_str(batch, "\\\\", "\\");
                } else {
                    batch = batch + "sudo mv \"" + dest + "\" \"" + back + "\"\r\n";
                    batch = batch + "sudo mv \"" + source + "\" \"" + dest + "\"\r\n";
                    batch = Common.replace_str(batch, "//", "/");
                }
            }
            if(Common.machine_is_windows() && System.getProperties().get("branevik.remoteadmin_url") != null) {
                batch = batch + "net start \"BraneVik Server\"\r\n";
            }
            if(batch.length() > 0) {
                // The script name and closing lines depend on the platform. Windows gets
                // update.bat with a pause and a self-delete by full path, a Mac gets
                // update.command, and others get update.sh; the non-Windows scripts remove
                // themselves by relative name.
                String fname = "update.sh";
                if(Common.machine_is_windows()) {
                    fname = "update.bat";
                    batch = batch + "pause\r\n";
                    batch = batch + "del \"" + new File(home + fname).getCanonicalPath() + "\"\r\n";
                } else if(Common.machine_is_x()) {
                    fname = "update.command";
                    batch = batch + "rm update.command\r\n";
                } else {
                    batch = batch + "rm update.sh\r\n";
                }
                RandomAccessFile out = new RandomAccessFile(home + fname, "rw");
                out.setLength(0);
                out.write(batch.getBytes());
                out.close();
                try {
                    // chmod runs with home as its working directory so the relative script name
                    // resolves. Its failure, as on Windows, is ignored.
                    Runtime.getRuntime().exec("chmod +x " + fname, null, new File(home));
                } catch(Exception e) {
                }
                instructions = instructions + LOC.G("$UPDATE_COMPLETE_FILES_IN_USE_TEXT", fname);
            }
        }
        return instructions;
    }

    /**
     * Plain FTP on the control socket: waits for the 220 greeting, logs in with credentials chosen
     * by earlyAccess, waits for 230, fetches the zip through getFileFTP, then sends QUIT. The
     * socket and streams are held in fields so a cancel can close them.
     */
    public void doFTPDownloads(String sizeName, String home, String fname) throws Exception {
        // The setting is split on the colon into host and port; for example, a value of host:2121
        // connects to port 2121 on that host. A value without a colon leaves no port element and
        // throws.
        String[] server = updateSetting("update_ftp_server", "ftp.updates.example:21").split(":");
        sock = new java.net.Socket(server[0], Integer.parseInt(server[1]));
        ftpOut = sock.getOutputStream();
        ftpIn = new BufferedReader(new InputStreamReader(sock.getInputStream()));
        String data = "";
        // Reads lines until one begins with the wanted reply code. A closed connection makes
        // readLine return null and the startsWith call throw, which ends the update with an error.
        while(data.startsWith("220 ") == false) {
            data = ftpIn.readLine();
        }
        if(earlyAccess) {
            // USER and PASS go out together in one write; the replies in between are read past,
            // and only the 230 is awaited.
            ftpOut.write(("USER early" + majorVersion + CRLF + "PASS early" + majorVersion + CRLF).getBytes());
        } else {
            ftpOut.write(("USER update" + majorVersion + CRLF + "PASS update" + majorVersion + CRLF).getBytes());
        }
        ftpOut.flush();
        data = "";
        while(data.startsWith("230 ") == false) {
            data = ftpIn.readLine();
        }
        getFileFTP(sizeName, home, fname, "zip", ftpOut, ftpIn);
        ftpOut.write(("QUIT" + CRLF).getBytes());
        ftpOut.flush();
        ftpOut.close();
        ftpIn.close();
        sock.close();
    }

    /**
     * Picks the download base from settings and the regular or early-access credentials, both
     * built from majorVersion, then hands off to getFileHTTP.
     */
    public static void doHTTPDownloads(String sizeName, String home, String fname, boolean earlyAccess) throws Exception {
        String url = updateSetting("update_download_url", "https://ftp.updates.example/");
        String username = "update" + majorVersion;
        String password = "update" + majorVersion;
        if(earlyAccess) {
            username = "early" + majorVersion;
            password = "early" + majorVersion;
        }
        getFileHTTP(sizeName, home, fname, "zip", url, username, password);
    }

    /** The update server named by a setting, else the code's own name. */
    static String updateSetting(String key, String def) {
        // A null settings object, or a missing or empty value, both fall back to def.
        String s = branevik.server.ServerStatus.server_settings == null ? "" : branevik.server.ServerStatus.server_settings.getProperty(key, "");
        return s.equals("") ? def : s;
    }

    /**
     * Extracts each allowed file under the zip's own folder and moves any file it replaces into
     * destPath. Files that cannot be swapped in place are parked under UpdateTemp and added to
     * errors as source, dest and backup Properties for doUpdate. Returns false on the first
     * exception, with files already written left in place, and true otherwise.
     */
    public static boolean unzip(String sourcePath, java.util.Vector errors, String destPath, Vector allowedPaths) throws Exception {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(sourcePath));
        Common.debug(3, "Unzipping:" + sourcePath);
        // From here on, sourcePath is the folder part of the zip path, taken with
        // Common.all_but_last, and every entry path is appended to it.
        sourcePath = Common.all_but_last(sourcePath);
        try {
            ZipEntry entry;
            while((entry = zin.getNextEntry()) != null) {
                String path2 = entry.getName();
                path2 = path2.replace('\\', '/');
                path2 = path2.replace('\\', '/');
                // Removes every ".." and drops the first path segment, so the entry pkg/lib/a.jar
                // becomes /lib/a.jar. A name with no slash after its first character makes indexOf
                // return -1, and substring then throws, ending the unzip with false.
                path2 = Common.replace_str(path2, "..", "");
                path2 = path2.substring(path2.indexOf("/", 1));
                // Folder metadata files and the init script are never extracted.
                if(path2.indexOf(".DS_Store") >= 0)
                    continue;
                if(path2.indexOf("branevik_init.sh") >= 0)
                    continue;
                // Directory entries are created without checking allowedPaths; only file entries
                // are filtered.
                if(entry.isDirectory() == true) {
                    File f = new File(sourcePath + path2);
                    f.mkdirs();
                    Common.updateOSXInfo(sourcePath + path2);
                    Common.debug(3, "Updating directory:" + sourcePath + path2);
                } else {
                    boolean pathOK = false;
                    for(int x = 0; x < allowedPaths.size(); x++) {
                        String s = allowedPaths.elementAt(x).toString();
                        if(s.equalsIgnoreCase(Common.all_but_last(path2))) {
                            pathOK = true;
                            break;
                        }
                        if(s.endsWith("*")) {
                            s = s.substring(0, s.length() - 1);
                            if(path2.toUpperCase().startsWith(s.toUpperCase())) {
                                pathOK = true;
                                break;
                            }
                        }
                    }
                    if(pathOK) {
                        File f = new File(Common.all_but_last(sourcePath + path2));
                        f.mkdirs();
                        Common.updateOSXInfo(Common.all_but_last(sourcePath + path2));
                        byte b[] = new byte[32768];
                        int bytes_read = 0;
                        // Each entry is first written to a _tmp file beside its target, after
                        // deleting any _tmp left from before.
                        f = new File(sourcePath + path2 + "_tmp");
                        f.delete();
                        RandomAccessFile out = new RandomAccessFile(sourcePath + path2 + "_tmp", "rw");
                        out.setLength(0);
                        Common.updateOSXInfo(sourcePath + path2 + "_tmp");
                        // Reading until -1 consumes exactly the current entry, because
                        // ZipInputStream reports end of stream at each entry boundary.
                        while(bytes_read >= 0) {
                            bytes_read = zin.read(b);
                            if(bytes_read > 0)
                                out.write(b, 0, bytes_read);
                        }
                        out.close();
                        // Equal size with the existing file is the only test for change: an
                        // equal-size file is treated as unchanged and its _tmp discarded, except
                        // the main jar, which is always replaced. A missing target has length 0,
                        // so for it only an empty entry is skipped.
                        long size = new File(sourcePath + path2).length();
                        long size2 = new File(sourcePath + path2 + "_tmp").length();
                        if(size == size2 && new File(sourcePath + path2).getName().equalsIgnoreCase("BraneVik.jar") == false) {
                            new File(sourcePath + path2 + "_tmp").delete();
                            Common.debug(3, "Skipping:" + sourcePath + path2 + "_tmp");
                        } else {
                            Common.debug(3, "Updating:" + sourcePath + path2 + "    to:" + Common.all_but_last(destPath + path2));
                            f = new File(Common.all_but_last(destPath + path2));
                            f.mkdirs();
                            Common.updateOSXInfo(Common.all_but_last(destPath + path2));
                            // Moving the current file to the backup path frees its name. If the
                            // rename fails but the file does not exist, the swap still goes ahead.
                            boolean ok1 = new File(sourcePath + path2).renameTo(new File(destPath + path2));
                            boolean ok2 = !new File(sourcePath + path2).exists();
                            if(ok1 || ok2) {
                                new File(sourcePath + path2 + "_tmp").renameTo(new File(sourcePath + path2));
                                Common.updateOSXInfo(sourcePath + path2);
                                Common.debug(3, "OK");
                            } else {
                                // file is in use, stage it for the generated update script
                                Common.debug(3, "DEFERRED");
                                // The new copy keeps its relative path under an UpdateTemp folder
                                // inside the install root, and the record of source, dest and
                                // backup lets doUpdate write the matching move commands.
                                f = new File(Common.all_but_last(sourcePath + "UpdateTemp/" + path2));
                                f.mkdirs();
                                Common.updateOSXInfo(Common.all_but_last(sourcePath + "UpdateTemp/" + path2));
                                new File(sourcePath + path2 + "_tmp").renameTo(new File(sourcePath + "UpdateTemp/" + path2));
                                Common.updateOSXInfo(sourcePath + "UpdateTemp/" + path2);
                                Properties p = new Properties();
                                p.put("source", sourcePath + "UpdateTemp/" + path2);
                                p.put("dest", sourcePath + path2);
                                // The backup path is made canonical so the script's move target is
                                // absolute.
                                p.put("backup", new File(destPath + path2).getCanonicalPath());
                                errors.addElement(p);
                                Common.debug(3, "Updating for later:" + sourcePath + "UpdateTemp/" + path2);
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            Common.debug(1, e);
            zin.close();
            return false;
        }
        zin.close();
        return true;
    }

    /**
     * Fetches name.ext over a passive-mode data connection and writes it to localPath as
     * name_new.ext; the SIZE reply only scales the progress bar. The control reader must already
     * be past login.
     */
    public String getFileFTP(String sizeName, String localPath, String name, String ext, OutputStream ftpOut, BufferedReader ftpIn) throws Exception {
        Common.debug(3, "GetFile:" + name + ext + "   localPath:" + localPath);
        String data = "";
        ftpOut.write(("SIZE "+sizeName + CRLF).getBytes());
        ftpOut.flush();
        data = "";
        // Stops on 213 or on any reply starting with 5, so a missing file or unsupported SIZE does
        // not stall here.
        while(data.startsWith("213 ") == false && data.startsWith("5") == false) {
            data = ftpIn.readLine();
            Common.debug(3, data);
        }
        // Fixed fallback used when the reply has no parsable number, as after a 5xx reply; it
        // affects only the progress display.
        int theSize = 5427200;
        try {
            // Takes the number after the first space: 213 1048576 gives 1048576.
            theSize = Integer.parseInt(data.substring(data.indexOf(" ")).trim());
        } catch(Exception ee) {
        }
        // Binary and passive mode are requested in one write; only the 227 reply is awaited, so
        // the reply to TYPE is read past.
        ftpOut.write(("TYPE I" + CRLF + "PASV" + CRLF).getBytes());
        ftpOut.flush();
        data = "";
        while(data.startsWith("227 ") == false) {
            data = ftpIn.readLine();
            Common.debug(3, data);
        }
        int str_pos = 0;
        int comma_count = 0;
        data = data.substring(data.indexOf("(") + 1, data.indexOf(")"));
        do
        {
            if (data.charAt(str_pos++) == ',') {
                comma_count++;
            }
        }
        while (comma_count != 4);
        String remote_ip = data.substring(0, str_pos - 1);
        remote_ip = remote_ip.replace(',', '.');
        String remote_port_raw = data.substring(str_pos, data.length());
        Integer port_part1 = new Integer(remote_port_raw.substring(0, remote_port_raw.indexOf(',')));
        Integer port_part2 = new Integer(remote_port_raw.substring(remote_port_raw.indexOf(',') + 1,
                                                                   remote_port_raw.length()));
        int remote_port = port_part1.intValue() * 256 + port_part2.intValue();
        Common.debug(3, "Opening socket...");
        // The data socket connects to the announced address before RETR is sent, as passive mode
        // expects.
        Socket dsock = new Socket(remote_ip, remote_port);
        Common.debug(3, "RETR " + name + "." + ext);
        ftpOut.write(("RETR " + name + "." + ext + CRLF).getBytes());
        ftpOut.flush();
        data = "";
        while(data.startsWith("150 ") == false) {
            data = ftpIn.readLine();
            Common.debug(3, data);
        }
        // The stream is stored in the static field so a cancel can close it and break the read
        // loop below.
        di = dsock.getInputStream();
        downloadProg.setMaximum(theSize);
        downloadProg.setValue(0);
        bytesLabel.setText("0K / " + (theSize / 1024) + "K");
        processingLabel.setText("Processing : " + name + "." + ext + "...");
        int bytes_read = 0;
        byte temp_array[] = new byte[32768];
        RandomAccessFile of_stream = null;
        new File(localPath + name + "_new." + ext).delete();
        String out_file = name + "_new." + ext;
        of_stream = new RandomAccessFile(localPath + out_file, "rw");
        of_stream.setLength(0);
        // The first read is counted before the loop; later reads are counted only when positive,
        // and the loop ends at the first read that returns nothing or -1.
        bytes_read = di.read(temp_array);
        downloadProg.setValue(downloadProg.getValue() + bytes_read);
        bytesLabel.setText((downloadProg.getValue() / 1024) + "K / " + (theSize / 1024) + "K");
        while(bytes_read > 0) {
            of_stream.write(temp_array, 0, bytes_read);
            bytes_read = di.read(temp_array);
            if(bytes_read > 0) {
                downloadProg.setValue(downloadProg.getValue() + bytes_read);
                bytesLabel.setText((downloadProg.getValue() / 1024) + "K / " + (theSize / 1024) + "K");
            }
        }
        di.close();
        dsock.close();
        of_stream.close();
        data = "";
        // Once the data connection is closed, the bar is forced to full, then the 226
        // transfer-complete reply is awaited on the control connection.
        downloadProg.setValue(theSize);
        bytesLabel.setText((downloadProg.getValue() / 1024) + "K / " + (theSize / 1024) + "K");
        while(data.startsWith("226 ") == false) {
            data = ftpIn.readLine();
            Common.debug(3, data);
        }
        return "";
    }

    /**
     * Downloads over HTTPS with Basic authentication. A HEAD request on sizeName supplies the
     * length for the progress bar, which is -1 when the server sends none, and a GET on name.ext
     * then streams into localPath as name_new.ext. The casts mean the base URL must be https, or a
     * ClassCastException is thrown.
     */
    public static String getFileHTTP(String sizeName, String localPath, String name, String ext, String url, String username, String password) throws Exception {
        String authString = username + ":" + password;
        // The header value is Basic followed by the Base64 form of username:password.
        String auth = "Basic " + Base64.getEncoder().encodeToString(authString.getBytes());
        HttpsURLConnection ucSize = (HttpsURLConnection)new URL(url + sizeName).openConnection();
        ucSize.setRequestProperty("Authorization", auth);
        ucSize.setRequestMethod("HEAD");
        int theSize = ucSize.getContentLength();
        HttpsURLConnection uc = (HttpsURLConnection)new URL(url + name + "." + ext).openConnection();
        uc.setRequestProperty("Authorization", auth);
        di = uc.getInputStream();
        downloadProg.setMaximum(theSize);
        downloadProg.setValue(0);
        bytesLabel.setText("0K / " + (theSize / 1024) + "K");
        processingLabel.setText("Processing : " + name + "." + ext + "...");
        int bytes_read = 0;
        byte temp_array[] = new byte[32768];
        RandomAccessFile of_stream = null;
        // Any earlier _new file is deleted before a fresh one is opened and truncated.
        new File(localPath + name + "_new." + ext).delete();
        String out_file = name + "_new." + ext;
        of_stream = new RandomAccessFile(localPath + out_file, "rw");
        of_stream.setLength(0);
        bytes_read = di.read(temp_array);
        downloadProg.setValue(downloadProg.getValue() + bytes_read);
        bytesLabel.setText((downloadProg.getValue() / 1024) + "K / " + (theSize / 1024) + "K");
        while(bytes_read > 0) {
            of_stream.write(temp_array, 0, bytes_read);
            bytes_read = di.read(temp_array);
            downloadProg.setValue(downloadProg.getValue() + bytes_read);
            bytesLabel.setText((downloadProg.getValue() / 1024) + "K / " + (theSize / 1024) + "K");
        }
        di.close();
        of_stream.close();
        downloadProg.setValue(theSize);
        bytesLabel.setText((downloadProg.getValue() / 1024) + "K / " + (theSize / 1024) + "K");
        return "";
    }

    /**
     * Asks the remote server to update itself. After confirmation it queues do_auto_update or the
     * early variant, disables both buttons, and starts a poller that mirrors the server's progress
     * into the local widgets.
     */
    void controlForceRemoteUpdateButton_actionPerformed(ActionEvent e) {
        // Same modifier test as the control button: only 18 or 24 select early access.
        earlyAccess = e.getModifiers() == 18 || e.getModifiers() == 24;
        if(earlyAccess) {
            statusPanel.setBackground(new Color(255, 102, 51)); //ff6633
        }
        int input_value = JOptionPane.showConfirmDialog(null, LOC.G("This will cause the remote server to update and restart itself.") + "\r\n" + LOC.G("Any connected users will be disconnected, along with this remote admin session.") + "\r\n" + LOC.G("The update may take several minutes.  Do you want to continue?"), LOC.G("Update?"), JOptionPane.YES_NO_OPTION);
        if(input_value == JOptionPane.YES_OPTION) { //y
            if(earlyAccess) {
                Common.addCommand("do_auto_update_early");
            } else {
                Common.addCommand("do_auto_update");
            }
            controlButton.setEnabled(false);
            controlForceRemoteUpdateButton.setEnabled(false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // After a one-second wait, each pass queues a getUpdateProgress call with
                        // an id made from the time and a boundary string, then blocks until its
                        // complete property no longer reads false.
                        Thread.sleep(1000);
                        while(true) {
                            Properties p = new Properties();
                            p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
                            p.put("type", "method_return");
                            p.put("complete", "false");
                            Common.addCommand("getUpdateProgress", p);
                            try {
                                while(p.getProperty("complete", "false").equals("false")) {
                                    Thread.sleep(100);
                                }
                            } catch(Exception e2) {
                            }
                            // A missing maximum or value makes parseInt throw, which ends the
                            // poller through the outer catch. Until then it polls about every 100
                            // ms with no other stop.
                            processingLabel.setText(p.getProperty("processing"));
                            bytesLabel.setText(p.getProperty("bytes"));
                            downloadProg.setMaximum(Integer.parseInt(p.getProperty("maximum")));
                            downloadProg.setValue(Integer.parseInt(p.getProperty("value")));
                            Thread.sleep(100);
                        }
                    } catch(Exception e) {
                        Common.debug(1, e);
                    }
                }
            }).start();
        }
    }
}
