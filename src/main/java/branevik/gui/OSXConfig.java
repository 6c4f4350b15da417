/*
 * Swing panel that lets the user grant the server permission to bind privileged ports, install or
 * remove a background daemon, and read about sharing-panel integration. The constructor builds
 * three bordered sections in jbInit. refreshButtons then sets which buttons are enabled: it tries
 * to bind a port between 900 and 999 and checks for the daemon's startup files. The button
 * handlers call into MainFrame, Common and ServerStatus. A successful install and every
 * authenticate click launch the bundle's executable and then exit the JVM. refreshButtons runs
 * again after install and remove, and copies its result onto MainFrame's installDaemon and
 * removeDaemon controls when both exist.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class OSXConfig extends JPanel
{
  /**
   * Instance used only for install_osx_service; every other Common call in this panel is static.
   */
  Common common_code = new Common();
  /**
   * Owning frame, dereferenced by each handler and at the end of refreshButtons.
   */
  MainFrame mainframe = null;

  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  /**
   * Public; refreshButtons mirrors the enabled state of these two buttons onto MainFrame's
   * installDaemon and removeDaemon.
   */
  public JButton install_service_btn = new JButton();
  public JButton remove_service_btn = new JButton();
  private JLabel jLabel6 = new JLabel();
  private JLabel jLabel7 = new JLabel();
  private JLabel jLabel8 = new JLabel();
  private JLabel jLabel9 = new JLabel();
  private JLabel jLabel10 = new JLabel();
  private JLabel jLabel11 = new JLabel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JLabel jLabel14 = new JLabel();
  /**
   * Bordered authentication section; refreshButtons hides it once a port in the probed range can
   * be bound.
   */
  private JPanel jPanel3 = new JPanel();
  private FlowLayout flowLayout2 = new FlowLayout();
  private JLabel jLabel12 = new JLabel();
  private JButton auth_branevik_btn = new JButton();
  private JLabel jLabel13 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  /**
   * Bordered sharing-panel section that holds only text, no controls.
   */
  private JPanel jPanel4 = new JPanel();
  private FlowLayout flowLayout3 = new FlowLayout();
  /**
   * Bordered daemon section holding the install and remove buttons.
   */
  private JPanel jPanel5 = new JPanel();
  private FlowLayout flowLayout4 = new FlowLayout();
  private JButton deauth_branevik_btn = new JButton();
  /**
   * Non-opaque spacers 2000 pixels wide: in the parent FlowLayout each is too wide to share a row,
   * so the next bordered section starts on a new line.
   */
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();


  public OSXConfig(MainFrame mainframe)
  {
    // Assigned before refreshButtons runs, since that method reads mainframe at its end.
    this.mainframe=mainframe;
    jbInit();
    refreshButtons();
  }

  /**
   * The add calls at the end set the reading order, not the label numbers, so jLabel12, jLabel5
   * and jLabel13 read as one sentence in that order.
   */
  public void jbInit()
  {
    jLabel1.setToolTipText(".");
    jLabel1.setText("When running as a daemon, BraneVik runs faster and uses less CPU when idle.");
    jLabel2.setToolTipText(".");
    jLabel2.setText("BraneVik can be installed as a daemon in OS X.  This allows it to run without a GUI.");

    this.setLayout(flowLayout1);
    jLabel3.setToolTipText(".");
    jLabel3.setText("You can still interact with BraneVik in the same way.  However, when you are done, you");
    jLabel4.setToolTipText(".");
    jLabel4.setText("can quit the GUI and the server stays running.");
    install_service_btn.setText("Install BraneVik Daemon");
    install_service_btn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        install_service_btn_actionPerformed(e);
      }
    });
    remove_service_btn.setText("Remove BraneVik Daemon");
    remove_service_btn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove_service_btn_actionPerformed(e);
      }
    });
    jLabel6.setToolTipText(".");
    jLabel6.setText("BraneVik can also be integrated into the OS X Sharing Control panel in the System Preferences.");
    jLabel7.setToolTipText(".");
    jLabel7.setText("This allows for the server to be enabled / disabled via the sharing control panel.");
    jLabel8.setToolTipText(".");
    jLabel8.setText("It allows for seemless integration with the OS X firewall as well.  It however has one drawback.");
    jLabel9.setToolTipText(".");
    jLabel9.setText("When utilizing BraneVik in this mode, IP restrictions cannot be used.  So if you plan to restrict");
    jLabel10.setToolTipText(".");
    jLabel10.setText("in BraneVik what IP addresses are allowed to connect, this option is not for you.  You instead");
    jLabel11.setToolTipText(".");
    jLabel11.setText("should setup some form of firewall to control the access to BraneVik.");
    this.setSize(new Dimension(623, 452));
    jLabel14.setMinimumSize(new Dimension(206, 16));
    jLabel14.setPreferredSize(new Dimension(206, 16));
    // Blank fixed-width label that pads the row before the install and remove buttons.
    jLabel14.setText("                                       ");
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setMinimumSize(new Dimension(620, 500));
    jPanel3.setPreferredSize(new Dimension(620, 110));
    jPanel3.setLayout(flowLayout2);
    jLabel12.setToolTipText(".");
    jLabel12.setText("BraneVik needs special priviledges in order to run a server.  Before you can use any of");
    auth_branevik_btn.setText("Authenticate BraneVik");
    auth_branevik_btn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        auth_branevik_btn_actionPerformed(e);
      }
    });
    jLabel13.setToolTipText(".");
    jLabel13.setText("executable so that from now on it will have permission to run a server.");
    jLabel5.setToolTipText(".");
    jLabel5.setText("the below options, you must first authenticate for BraneVik.  This modifies the BraneVik");
    jPanel4.setBorder(BorderFactory.createEtchedBorder());
    jPanel4.setMinimumSize(new Dimension(620, 300));
    jPanel4.setPreferredSize(new Dimension(620, 180));
    jPanel4.setLayout(flowLayout3);
    jPanel5.setBorder(BorderFactory.createEtchedBorder());
    jPanel5.setMinimumSize(new Dimension(620, 100));
    jPanel5.setPreferredSize(new Dimension(620, 130));
    jPanel5.setLayout(flowLayout4);
    deauth_branevik_btn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {

      }
    });
    deauth_branevik_btn.setText("De-authenticate BraneVik");
    // Hidden here; refreshButtons and the remove handler still change its enabled state.
    deauth_branevik_btn.setVisible(false);
    jPanel1.setMinimumSize(new Dimension(2000, 10));
    jPanel1.setOpaque(false);
    jPanel1.setPreferredSize(new Dimension(2000, 10));
    jPanel2.setPreferredSize(new Dimension(2000, 10));
    jPanel2.setOpaque(false);
    jPanel2.setMinimumSize(new Dimension(2000, 10));
    // Top-level order is authentication section, spacer, daemon section, spacer, sharing section.
    this.add(jPanel3,  null);
    jPanel3.add(jLabel12, null);
    jPanel3.add(jLabel5, null);
    jPanel3.add(jLabel13, null);
    jPanel3.add(auth_branevik_btn, null);
    this.add(jPanel1, null);
    this.add(jPanel5, null);
    jPanel5.add(jLabel2, null);
    jPanel5.add(jLabel1, null);
    jPanel5.add(jLabel3, null);
    jPanel5.add(jLabel4, null);
    jPanel5.add(jLabel14, null);
    jPanel5.add(install_service_btn, null);
    jPanel5.add(remove_service_btn, null);
    this.add(jPanel2, null);
    this.add(jPanel4, null);
    jPanel4.add(jLabel6, null);
    jPanel4.add(jLabel7, null);
    jPanel4.add(jLabel8, null);
    jPanel4.add(jLabel9, null);
    jPanel4.add(jLabel10, null);
    jPanel4.add(jLabel11, null);
  }

  void install_service_btn_actionPerformed(ActionEvent e)
  {
    // Install proceeds only when the registration_name result is neither "crush" nor empty;
    // otherwise the user is sent to registration_sequence.
    if(!mainframe.SG("registration_name").equals("crush") && !mainframe.SG("registration_name").equals(""))
    {
      // A false result ends the handler with only the refreshButtons call at the end.
      boolean ok=mainframe.setup_for_install_service();
      if(ok)
      {
        // Servers, and the stats database when Common.V() is at least 5, are stopped before
        // installing; the failure branch restarts both under the same condition, so a failed
        // install leaves them running again.
        mainframe.stop_all_servers(true);
        if(Common.V()>=5)
        	ServerStatus.statTools.stopDB();
        String error=common_code.install_osx_service();
        // An empty string means success; any other text is appended to the error dialog.
        if(error.equals(""))
        {
          JOptionPane.showMessageDialog(this, "Service installed, and started.\r\nIt will start before you log into the computer for the first time.\r\nIt will be listed as 'java' if you look for it in running processes.\r\nIf you move the location of the BraneVik folder, you must reinstall the service.\r\n\r\nBraneVik will now quit.  Please re-open it.", "Alert", JOptionPane.ERROR_MESSAGE);
          mainframe.setVisible(false);
          // Local task: shows a waiting message, sleeps 12 seconds, launches the bundle's
          // executable, quits the server, then exits; exceptions from the sleep and the launch are
          // ignored, so the exit still happens if the launch fails.
          class pauseAndDie implements Runnable
          {
            public void run()
            {
              new MessageWindow("Waiting for daemon to start...(12 seconds)", false);
              try{Thread.sleep(12000);}catch(Exception e){}
              try{
                // The launcher path is relative to branevik.home, assumed to sit two levels below
                // the bundle root with a trailing separator.
                Runtime.getRuntime().exec(new String[]{System.getProperty("branevik.home")+"../../MacOS/BraneVik"});
              }catch(Exception e){}
              ServerStatus.thisObj.quit_server();
              System.exit(0);
            }
          }
          // Runs on its own thread so the Swing event thread is not held for the 12-second wait.
          new Thread(new pauseAndDie()).start();
        }
        else
        {
          mainframe.start_all_servers();
          if(Common.V()>=5)
          	ServerStatus.statTools.init();
          JOptionPane.showMessageDialog(this, "Error installing service!\r\nPermission denied to /System/Library/StartupItems/.\r\nYou must authenticate BraneVik first. \r\n"+error, "Alert", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    else
    {
      JOptionPane.showMessageDialog(this, "Sorry, this feature is only available to registered users.", "Alert", JOptionPane.ERROR_MESSAGE);
      mainframe.registration_sequence();
    }
    // Runs on every path, including the unregistered and setup-declined ones.
    refreshButtons();
  }

  void remove_service_btn_actionPerformed(ActionEvent e)
  {
    // Pattern gives month/day/year with a 12-hour clock and an AM/PM marker.
    SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
    // Stored as a JVM-wide system property before the service is removed.
    System.getProperties().put("branevik.immunityToDieString", sdf.format(new Date()));
    Common.remove_osx_service();
    JOptionPane.showMessageDialog(this, "Service stopped and removed.\r\n\r\nYou need to restart this copy of BraneVik now.", "Alert", JOptionPane.ERROR_MESSAGE);
    refreshButtons();
    // Comes after refreshButtons so that, when branevik.remoteadmin_url is set, these disables are
    // not undone by the refresh; the remove button keeps whatever state refreshButtons gave it.
    if(System.getProperties().get("branevik.remoteadmin_url")!=null)
    {
      install_service_btn.setEnabled(false);
      auth_branevik_btn.setEnabled(false);
      deauth_branevik_btn.setEnabled(false);
    }
  }

  void auth_branevik_btn_actionPerformed(ActionEvent e)
  {
    // Passes save_server_settings = "true" to siPUT, then Common.OSXPermissionsGrant is called
    // before the frame is hidden.
    mainframe.siPUT("save_server_settings", "true");
    Common.OSXPermissionsGrant();
    mainframe.setVisible(false);
    // Pauses about one second, with yields around the sleep, between hiding the frame and
    // launching the new process.
    Thread.yield();
    try{Thread.sleep(1000);}catch(Exception e1){}
    Thread.yield();
    Thread.yield();
    try{
      Runtime.getRuntime().exec(System.getProperty("branevik.home")+"../../MacOS/BraneVik");
    }catch(Exception e1){}

    // The stats database is stopped and the JVM exits whether or not the launch succeeded, since
    // exec failures are swallowed.
    ServerStatus.statTools.stopDB();
    System.exit(0);
  }

  /**
   * Recomputes states from scratch: both daemon buttons start disabled and are enabled only when
   * the probe binds a port, and the catch keeps the MainFrame mirroring at the end reachable.
   */
  public void refreshButtons()
  {
    try
    {
      install_service_btn.setEnabled(false);
      remove_service_btn.setEnabled(false);
      // Under OSXApp, auth starts enabled and deauth disabled; the probe result and the OSXApp
      // checks after it can reverse both.
      if(Common.OSXApp())
        auth_branevik_btn.setEnabled(true);
      if(Common.OSXApp())
      deauth_branevik_btn.setEnabled(false);

      // probe privileged ports to see whether this process may bind them
      int openedPorts=0;
      // A successful bind counts and stops the loop, a permission-denied BindException stops it at
      // once, and any other failure, such as the port already in use, moves to the next port. For
      // example, if 900 is taken and 901 binds, openedPorts becomes 1; if 900 reports permission
      // denied it stays 0. So openedPorts is only 0 or 1.
      x:
      for(int x=900;x<1000;x++)
      {
        try
        {
          // Closed immediately; only whether the bind succeeds matters.
          ServerSocket s=new ServerSocket(x);
          s.close();
          openedPorts++;
          break x;
        }
        catch(Exception e)
        {
          // Matched on the exception's toString text, so a differently worded permission message
          // lets the loop go on through later ports.
          if(e.toString().indexOf("java.net.BindException: Permission denied")>=0)
            break x;
        }
      }
      if(openedPorts>0)
      {
        // A successful bind hides the authentication section and moves the enabled state from auth
        // to deauth.
        jPanel3.setVisible(false);
        auth_branevik_btn.setEnabled(false);
        deauth_branevik_btn.setEnabled(true);
        // Install is enabled only when neither the StartupItems script nor the LaunchDaemons plist
        // exists; if either exists, remove is enabled instead.
        if(!new File("/System/Library/StartupItems/BraneVik/BraneVik").exists() && !new File("/Library/LaunchDaemons/com.branevik.BraneVik.plist").exists())
          install_service_btn.setEnabled(true);
        else
          remove_service_btn.setEnabled(true);
      }

      // Applied after the probe so that outside OSXApp both auth buttons end disabled whatever the
      // probe found.
      if(!Common.OSXApp())
        auth_branevik_btn.setEnabled(false);

      if(!Common.OSXApp())
        deauth_branevik_btn.setEnabled(false);
    }catch(Exception e){Common.debug(1, e);}
    // Copies the two daemon button states onto MainFrame only when both installDaemon and
    // removeDaemon are non-null.
    if(mainframe.installDaemon!=null && mainframe.removeDaemon!=null)
    {
      mainframe.installDaemon.setEnabled(install_service_btn.isEnabled());
      mainframe.removeDaemon.setEnabled(remove_service_btn.isEnabled());
    }
  }
}
