/*
 * Runs one configured listener item on its own thread. It binds a plain or SSL server socket from
 * the item's ip and port, retrying with a status message until the bind succeeds or die_now is
 * set. It then, by serverType, starts the SSH daemon, a ServerBeat loop, a custom class loaded by
 * reflection, or an accept loop that hands each socket to a QuickConnect worker. updateStatus
 * writes the running state and counters back into the shared server_item and compares a settings
 * fingerprint taken at start. A changed fingerprint, or the item's ip and port missing from
 * server_list, sets die_now and closes the socket; only a changed fingerprint also sets restart,
 * so cleanup starts a new thread on this same object.
 */
package branevik.server;

import branevik.gui.LOC;
import branevik.handlers.Common;
import branevik.server.ssh.SSHDaemon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Server implements Runnable{
	Thread thread = null;
	public ServerSocket server_sock = null;
	/**
	 * Replaced by the item's "port" property when run starts; 21 applies only before that.
	 */
	public int listen_port = 21;
	/**
	 * True once the socket is bound; the loops in run stop when it turns false, and updateStatus
	 * publishes it as "running".
	 */
	public boolean socket_created = false;
	
	Socket sock = null;
	/**
	 * Stop flag polled by every loop in run; whoever sets it also closes server_sock so a blocked
	 * accept returns.
	 */
	public boolean die_now = false;
	/**
	 * "lookup" and "manual" both bind to all local addresses; any other value is resolved with
	 * InetAddress.getByName.
	 */
	public String listen_ip = "lookup";
	/**
	 * Address handed to each QuickConnect and used for mDNS; for "lookup" and "manual" it becomes
	 * the discovered_ip setting.
	 */
	public String the_ip = "";
	Properties server_item = null;
	/**
	 * Problem or retry text; when non-empty, updateStatus shows it in brackets before the display
	 * text.
	 */
	String busyMessage = "";
	String redevousName = LOC.G("Unregistered BraneVik Server");
	Properties linked_server = null;
	
	boolean port_denied=false;
	boolean launch_backup_copy = false;
	/**
	 * Counts every accepted socket, while connected_users is raised under this object's lock and
	 * lowered again when no worker could take the socket.
	 */
	int connection_number = 0;
	public int connected_users = 0;
	/**
	 * Empty until run builds it, so updateStatus skips the restart comparison before then.
	 */
	String startingPropertiesHash = "";
	/**
	 * Read at the very end of run: it clears die_now and starts a new thread running this same
	 * object.
	 */
	boolean restart = false;
	/**
	 * updateStatus returns immediately until run has taken the fingerprint.
	 */
	boolean started = false;
	
	/**
	 * Only stores the arguments; nothing is bound until run executes on a thread.
	 */
	public Server(Properties server_item, Properties linked_server, String redevousName)
	{
		this.server_item = server_item;
		this.redevousName = redevousName;
		this.linked_server = linked_server;
	}
	/**
	 * Static, so it is shared by all Server objects: after the first known bind error, later ones
	 * across every listener no longer pop a dialog or print the warning.
	 */
	static boolean warned = false;
	ServerBeat sb = null;
	SSHDaemon sshd = null;
	public void run(){
		thread = Thread.currentThread();
	
		listen_port = Integer.parseInt(server_item.getProperty("port"));
		listen_ip = server_item.getProperty("ip");
		the_ip = listen_ip;
		// Every call of run, restarts included, appends the port again to the static serverPorts
		// list.
		serverPorts.addElement(listen_port + "");
		
		// snapshot of the settings that require a restart when changed
		Properties p = (Properties)server_item.clone();
		p.remove("display");
		// Missing keys show as "null"; changing port 21 to 2121, for example, turns ",port=21"
		// into ",port=2121", so updateStatus sees a mismatch.
		startingPropertiesHash = "";
		startingPropertiesHash += ",serverType=" + p.getProperty("serverType");
		startingPropertiesHash += ",ip=" + p.getProperty("ip");
		startingPropertiesHash += ",port=" + p.getProperty("port");
		startingPropertiesHash += ",outgoing=" + p.getProperty("outgoing");
		startingPropertiesHash += ",proxying=" + p.getProperty("proxying");
		startingPropertiesHash += ",needClientAuth=" + p.getProperty("needClientAuth");
		startingPropertiesHash += ",customKeystore=" + p.getProperty("customKeystore");
		startingPropertiesHash += ",customKeystorePass=" + p.getProperty("customKeystorePass");
		startingPropertiesHash += ",customKeystoreCertPass=" + p.getProperty("customKeystoreCertPass");
		startingPropertiesHash += ",ssh_host_keys=" + p.getProperty("ssh_rsa_enabled") + p.getProperty("ssh_dsa_enabled") + p.getProperty("ssh_rsa_key") + p.getProperty("ssh_dsa_key");
		startingPropertiesHash += ";";
		started = true;
		try{
			// Each failed bind sets a message, sleeps and tries again; only a successful bind or
			// die_now ends the loop.
			while ( socket_created == false && die_now == false){
				try{
					// busyMessage is preset here so that an exception from getServerSocket keeps
					// the "SSL Cert Error" prefix and gets the exception text appended in the
					// catch.
					if (server_item.getProperty("serverType", "false").toUpperCase().equals("FTPS") || server_item.getProperty("serverType", "FTP").toUpperCase().equals("HTTPS")){
						busyMessage = LOC.G("SSL Cert Error");
						String keystore = ServerStatus.SG("cert_path");
						String certPass = ServerStatus.SG("filter1");
						String keystorePass = ServerStatus.SG("filter2");
						boolean needClentAuth = ServerStatus.BG("needClientAuth");
						
						// Per-item keystore and passwords replace the global ones only when they
						// are non-empty.
						if ( !server_item.getProperty("customKeystore","").equals(""))
							keystore = server_item.getProperty("customKeystore","");
						if ( !server_item.getProperty("customKeystoreCertPass","").equals(""))
							certPass = server_item.getProperty("customKeystoreCertPass","");
						if ( !server_item.getProperty("customKeystorePass","").equals(""))
							keystorePass = server_item.getProperty("customKeystorePass","");
						// Any item value other than "false" overrides the global flag, but only
						// exactly "true" turns client authentication on; an empty value turns it
						// off.
						if ( !server_item.getProperty("needClientAuth","false").equals("false"))
							needClentAuth = server_item.getProperty("needClientAuth","").equals("true");
						
						if (listen_ip.equals("lookup"))
							server_sock = ServerStatus.thisObj.common_code.getServerSocket(listen_port, null, keystore, certPass, keystorePass, ServerStatus.SG("disabled_ciphers"), needClentAuth);
						else if (listen_ip.equals("manual"))
							server_sock = ServerStatus.thisObj.common_code.getServerSocket(listen_port, null, keystore, certPass, keystorePass, ServerStatus.SG("disabled_ciphers"), needClentAuth);
						else
							server_sock = ServerStatus.thisObj.common_code.getServerSocket(listen_port, listen_ip, keystore, certPass, keystorePass, ServerStatus.SG("disabled_ciphers"), needClentAuth);
						busyMessage = "";
					}else{
						// Plain sockets are created with a backlog of 1000 pending connections.
						if (listen_ip.equals("lookup"))
							server_sock = new ServerSocket(listen_port, 1000, null);
						else if (listen_ip.equals("manual"))
							server_sock = new ServerSocket(listen_port, 1000, null);
						else
							server_sock = new ServerSocket(listen_port, 1000, InetAddress.getByName(listen_ip));
					}
					
					socket_created = true;
					// The listener is reported to ServerStatus, and then updateStatus publishes
					// running=true.
					ServerStatus.thisObj.server_started(listen_ip, server_sock, listen_port);
					updateStatus();
				}catch(Exception ee){
					// Only an SSL failure has a prefix at this point, so a plain bind error leaves
					// busyMessage empty unless one of the known messages below matches.
					if (!busyMessage.equals(""))
						busyMessage += ":" + ee.toString();
					// Wait used when busyMessage is still non-empty after diagnosis.
					int sleepAmount = 30000; 
					Common.debug(2, ee);
					
					// Three errors are recognised by substring of the exception text: a reserved
					// port, an address this machine does not have, and a port already in use. Each
					// sets busyMessage, so the probe below is skipped and the loop waits 30
					// seconds.
					if (ee.toString().indexOf("java.net.BindException: Permission denied") >= 0){
						busyMessage = LOC.G("Port $0 is reserved.  See the 'OS X Configuration' tab to fix.", listen_port + "");
						if (!ServerStatus.siBG("daemon_mode"))
						{
							if ( warned == false)
							{
								// The dialog runs on its own thread so the bind loop keeps
								// retrying while it is open.
								new Thread(new Runnable(){
				        			public void run() {
				        		       	JOptionPane.showMessageDialog(null, LOC.G("You must give BraneVik permission to run a server. Please check the 'OS X Configuration' tab for more information."));
				        			}
				        		}).start();

							}
						}else{
							if ( warned == false)
							{
								Common.debug(0, LOC.G("You must give BraneVik permission to use a reserved port (ports less than 1024). (Attempted to use port $0.)", listen_port + ""));
								Common.debug(0, LOC.G("Either launch it as 'sudo', or change the port to a non-reserved port."));
							
							}
						}
						// Set in daemon mode too, so the console warning is printed only once.
						warned = true;
					}else if (ee.toString().indexOf("assign requested") >= 0){
						busyMessage = LOC.G("The IP specified ($0) is invalid.  This machine is not using that IP.  Please update in preferences.", listen_ip);
						if (!ServerStatus.siBG("daemon_mode"))
						{
							if ( warned == false)
							{
								new Thread(new Runnable(){
				        			public void run() {
				        		       	JOptionPane.showMessageDialog(null, busyMessage);
				        			}
				        		}).start();

							}
						}else{
							if ( warned == false)
							{
								System.out.println(busyMessage);
							}
						}
						warned = true;
					}else if (ee.toString().indexOf("Address already in use") >= 0){
						busyMessage = LOC.G("Port $0 is already in use by another process.", listen_port + "");
						if (!ServerStatus.siBG("daemon_mode"))
						{
							if ( warned == false)
							{
								new Thread(new Runnable(){
				        			public void run() {
				        		       	JOptionPane.showMessageDialog(null, busyMessage);
				        			}
				        		}).start();

							}
						}else{
							if ( warned == false)
							{
								System.out.println(busyMessage);
							}
						}
						warned = true;
					}
					
					String data="";
					if (busyMessage.equals("")){
						// probe whatever is listening on the port to identify it by its banner
						try{
							Socket s = new Socket("127.0.0.1", listen_port);
							BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
							data = " ";
							while (data.indexOf("220 ")<0 && data.indexOf("null")<0){
								data += in.readLine();
							}
							s.getOutputStream().write("QUIT\r\n".getBytes());
							in.close();
							s.close();
						}catch(Exception eee){
							// If the probe fails, data stays empty, and the error falls to the
							// "some other server" branch after a one-second pause.
							Thread.sleep(1000);
						}
						data = data.toUpperCase();
						// These two banner names mark the system's built-in FTP daemon; this
						// dialog is shown on the loop thread, so retrying waits until it is
						// closed.
						if ( data.indexOf("LUKEMFTPD")>=0 || data.indexOf("TNFTPD")>=0){
							busyMessage = LOC.G("Turn off 'FTP Sharing' in System Prefs");
							if (!ServerStatus.siBG("daemon_mode"))
							{
								JOptionPane.showMessageDialog(null, LOC.G("You must disable the built in OS X FTP Server first!"), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
							}
							else
							{
								Common.debug(0, LOC.G("Disable built in FTP server first..."));
							}
							try{
								Runtime.getRuntime().exec("open /System/Library/PreferencePanes/SharingPref.prefPane");
							}catch(Exception e2){};
						}else if ( data.indexOf("BRANEVIK")>=0 ){
							if (!ServerStatus.siBG("daemon_mode"))
							{
								busyMessage = LOC.G("BraneVik service running, use remote admin.");
								if (Common.machine_is_windows()){
									if ( warned == false)
										JOptionPane.showMessageDialog(null, LOC.G("WARNING!!!\r\nBraneVik appears to be fighting with another copy of BraneVik over ports.\r\nEither remove the service and reinstall it, or fix this instance to connect to the daemon.\r\n(See File menu, remove serivce.)"),LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
								}else{
									if ( warned == false)
										JOptionPane.showMessageDialog(null, LOC.G("WARNING!!!\r\nBraneVik appears to be fighting with another copy of BraneVik over ports.\r\nEither remove the daemon and reinstall it, or fix this instance to connect to the daemon.\r\n(See OS X tab.  Do not de-authenticate BraneVik.)"),LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
								}
								warned = true;
							}
						}else{
							// The message also carries the original bind exception text.
							busyMessage = listen_ip + ":" + listen_port + " - " + LOC.G("Port in use by some other server : $0", ee.toString());
							if (!ServerStatus.siBG("daemon_mode"))
							{
								if ( warned == false)
									JOptionPane.showMessageDialog(null, LOC.G("You need to remove the daemon/service, and re-install it. (File menu, or OS X tab.)\r\nSomething else is using a port BraneVik is attempting use."),LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
								warned = true;
							}
						}
						
						if (ServerStatus.siBG("daemon_mode") && busyMessage.equals("") == false)
							System.out.println(busyMessage);
					}
					// With a message, the loop sleeps 30 seconds once; without one, it counts down
					// from 30 to 0, one second per step (31 steps), updating busyMessage each
					// time.
					if (busyMessage.equals("") == false){
						Thread.sleep(sleepAmount);
						busyMessage = "";
					}else{
						int loopNum = 30;
						while (loopNum >= 0){
							busyMessage = LOC.G("Port $0 in use! Retrying $1 secs...", listen_port + "", (loopNum--) + "");
							Thread.sleep(1000);
						}
						busyMessage = "";
					}
				}
			}
			
			// Set after the bind loop whether it bound or was told to stop.
			ServerStatus.siPUT("ports_initialized", "true");
			if ( socket_created){
				if ( die_now == false){
					if (listen_ip.equals("lookup") || listen_ip.equals("manual"))
							the_ip = ServerStatus.SG("discovered_ip");
					
					// For SFTP, setupDaemon runs whenever ssh_j2ssh is "false"; the daemon itself
					// is started only if Common.V() is also at least 5.
					if ( server_item.getProperty("serverType","").toUpperCase().equals("SFTP")){
						if ( server_item.getProperty("ssh_j2ssh","false").equals("false")){
								SSHDaemon.setupDaemon(server_item);
						}
						if (server_item.getProperty("ssh_j2ssh","false").equals("false") && Common.V()>=5){
							sshd = new SSHDaemon(server_item);
							sshd.startup();
							// a daemon that failed leaves the item stopped, with the reason shown, until it is stopped or its settings change
							if (sshd.error != null){
								busyMessage = sshd.error;
								socket_created = false;
								server_sock.close();
								while (!die_now)
									Thread.sleep(1000);
							}
						}
					}
				}
			}
			// Announcing needs the_ip, so it follows the address resolution above.
			if ( socket_created && die_now == false && ServerStatus.BG("bonjour_enabled"))
				advertise();
			if ( socket_created){
				if ( die_now == false){
					// ServerBeat closes the bound socket before init is given the same port. The
					// thread then idles until die_now, socket loss or serverbeatEnabled turning
					// off, and then stops the beat.
					if (server_item.getProperty("serverType","").toUpperCase().equals("SERVERBEAT")){
						// The sb field survives restarts of this object, so a beat left from an
						// earlier run is stopped first.
						if ( sb != null)
							sb.stop = true;
						sb = new ServerBeat();
						
						if ( server_item.getProperty("serverbeatEnabled","false").equals("true")){
							String ifconfig = "/sbin/ifconfig";
							String netmask = "255.255.255.255";
							if ( Common.machine_is_windows()){
								ifconfig = "netsh";
								netmask = "255.255.255.0";
							}
							server_sock.close();
							sb.init(server_item.getProperty("vip"), server_item.getProperty("vip2"), server_item.getProperty("index1","1"), server_item.getProperty("index2","2"), Integer.parseInt(server_item.getProperty("port")), ifconfig, netmask, server_item.getProperty("adapter"));
							sb.kill();
							sb.startBeat();
							while ( die_now == false && socket_created && server_item.getProperty("serverbeatEnabled","false").equals("true")){
								Thread.sleep(1000);
								
							}
						}
						sb.stop = true;
					}else if (server_item.getProperty("serverType","").toUpperCase().equals("CUSTOM")){
						// The class needs a public constructor taking Properties and the methods
						// startClass() and updateClass(Properties). updateClass gets server_item
						// every second; stopClass() is called during cleanup. The socket stays
						// bound, but nothing accepts on it.
						Class c = (Thread.currentThread().getContextClassLoader()).loadClass(server_item.getProperty("server_class"));
						Constructor cons = c.getConstructor(new Class[]{new Properties().getClass()});
				    	customClass = cons.newInstance(new Object[]{server_item});
				    	Method startClass = customClass.getClass().getMethod("startClass", null);
			    		startClass.invoke(customClass, new Object[]{});
			    		Method updateClass = customClass.getClass().getMethod("updateClass", new Class[]{new Properties().getClass()});
			    		while ( die_now == false && socket_created){
			    			Thread.sleep(1000);
			    			updateClass.invoke(customClass, new Object[]{server_item});
			    		}
					}else{
						// Closing server_sock elsewhere makes accept throw, which leaves this loop
						// through the outer catch.
						while ( die_now == false && socket_created){
							busyMessage = "";
							sock = server_sock.accept();
							if (ServerStatus.BG("beep_connect")){
								try{
									java.awt.Toolkit.getDefaultToolkit().beep();
								}catch(Throwable t){Common.debug(2, t);}
							}
							if ( sshd != null)
								server_item.put("ssh_local_port", "" + sshd.localSSHPort);
							synchronized(this){
								connected_users++;
							}
							connection_number++;
							
							if (listen_ip.equals("lookup") || listen_ip.equals("manual"))
								the_ip = ServerStatus.SG("discovered_ip");
							
							// FTP and FTPS items pass server_ip to clients as their address when
							// it is set to anything other than empty, "auto" or "lookup".
							if ((server_item.getProperty("serverType","").toUpperCase().equals("FTP") || server_item.getProperty("serverType","").toUpperCase().equals("FTPS")) && server_item.getProperty("server_ip","").trim().equals("") == false && server_item.getProperty("server_ip","").trim().equals("auto") == false && server_item.getProperty("server_ip","").trim().equals("lookup") == false)
								the_ip = server_item.getProperty("server_ip", "");
							
							// Runs before the worker starts, so the published counters already
							// include this connection.
							updateStatus();
							QuickConnect quicky = new QuickConnect(this, listen_port, sock, the_ip, listen_ip + "_" + listen_port, server_item, linked_server);
							
							// If no worker is available, the socket is closed and the user count
							// rolled back; connection_number still counts it.
							if (Worker.startWorker( quicky, listen_ip+"_"+listen_port+" --> "+the_ip ) == false){
								sock.close();
								quicky = null;
								synchronized(this){
									connected_users--;
								}
							}
							
							ServerStatus.siPUT("thread_pool_available", ServerStatus.thisObj.availableWorkers.size() +"");
							ServerStatus.siPUT("thread_pool_busy", ServerStatus.thisObj.busyWorkers.size() +"");
						}
					}
				}
			}
		}catch(Exception e){
			// A "socket closed" message is the normal way the accept loop ends, so it is logged at
			// level 3; other errors are logged at level 1. String.valueOf handles a null message.
			if (String.valueOf(e.getMessage()).toLowerCase().indexOf("socket closed") < 0)
				Common.debug(1, e);
			else
				Common.debug(3, e);
		}
		// Cleanup runs after both normal and exceptional exit from the block above.
		if ( sshd != null){
			sshd.stop();
		}
		if (sb != null){
			sb.stop = true;
		}
		if (server_sock != null){
			try{
				server_sock.close();
			}catch(Exception e){Common.debug(1, e);}
		}
		if ( customClass != null){
			try{
				Method stopClass = customClass.getClass().getMethod("stopClass", null);
				stopClass.invoke(customClass, new Object[]{});
			}catch(Exception e){Common.debug(1, e);}
			customClass = null;
		}
		// Publishes running=false and the final counters.
		socket_created = false;
		updateStatus();
		if ( jmdns != null){
			try{
				jmdns.close();
			}catch(Exception e){Common.debug(1, e);}
			jmdns = null;
		}
		// The new thread runs this same object, so it rebinds with the current settings and starts
		// again from zero.
		if ( restart){
			restart = false;
			die_now = false;
			new Thread(this).start();
		}
	}
	Object customClass = null;
	javax.jmdns.JmDNS jmdns = null;
	/** Announces this item over Bonjour (mDNS) on its ip as redevousName, e.g. _ftp._tcp or _sftp-ssh._tcp. */
	void advertise(){
		String type = server_item.getProperty("serverType","FTP").toLowerCase();
		// ServerBeat and custom items are not announced.
		if (type.equals("serverbeat") || type.equals("custom"))
			return;
		try{
			// The mDNS responder binds to the_ip and is closed in run's cleanup.
			jmdns = javax.jmdns.JmDNS.create(InetAddress.getByName(the_ip), null);
			jmdns.registerService(javax.jmdns.ServiceInfo.create("_" + (type.equals("sftp") ? "sftp-ssh" : type) + "._tcp.local.", redevousName, listen_port, ""));
		}catch(Exception e){Common.debug(1, e);}
	}
	/**
	 * Static lock, so status updates from all Server objects run one at a time.
	 */
	public static Object updateServerStatuses = new Object();
	public void updateStatus(){
        synchronized(updateServerStatuses){
            if ( started == false)
			return;
		
		Properties p = (Properties)server_item.clone();
		p.remove("display");
		String hash2 = "";
		hash2 += ",serverType=" + p.getProperty("serverType");
		hash2 += ",ip=" + p.getProperty("ip");
		hash2 += ",port=" + p.getProperty("port");
		hash2 += ",outgoing=" + p.getProperty("outgoing");
		hash2 += ",proxying=" + p.getProperty("proxying");
		hash2 += ",needClientAuth=" + p.getProperty("needClientAuth");
		hash2 += ",customKeystore=" + p.getProperty("customKeystore");
		hash2 += ",customKeystorePass=" + p.getProperty("customKeystorePass");
		hash2 += ",customKeystoreCertPass=" + p.getProperty("customKeystoreCertPass");
		hash2 += ",ssh_host_keys=" + p.getProperty("ssh_rsa_enabled") + p.getProperty("ssh_dsa_enabled") + p.getProperty("ssh_rsa_key") + p.getProperty("ssh_dsa_key");
		hash2 += ";";
		// settings changed since start: close the socket and restart
		if ( startingPropertiesHash.equals(hash2) == false && startingPropertiesHash.equals("") == false){
			startingPropertiesHash = Common.makeBoundary();
			restart = true;
			die_now = true;
			try{
			server_sock.close();
			}catch(Exception e){}
		}
		
		boolean found = false;
		// The item counts as configured while some entry in the global server_list has the same ip
		// and port.
		for (int x=0; x<((Vector)ServerStatus.server_settings.get("server_list")).size(); x++){
			Properties pp = (Properties)((Vector)ServerStatus.server_settings.get("server_list")).elementAt(x);
			
			if ( pp.getProperty("ip").equals(server_item.getProperty("ip")) && 
				 pp.getProperty("port").equals(server_item.getProperty("port"))
				 )
				found = true;
		}
		
		// this server was removed from the settings
		if (!found){
			die_now = true;
			try{
				server_sock.close();
			}catch(Exception e){}
		}
		
		// Republishes the settings list, so server_info sees the updated status fields.
		ServerStatus.server_info.put("server_list", ServerStatus.server_settings.get("server_list"));
		
		
		server_item.put("running", socket_created+"");
		
		server_item.put("connected_users", connected_users+"");
		server_item.put("connection_number", connection_number+"");
		
		server_item.put("busyMessage", busyMessage);
		if ( socket_created && server_item.getProperty("serverType","").toUpperCase().equals("SERVERBEAT")){
			if ( sb != null)
				server_item.put("display", "ServerBeat://" + sb.vip + ":" + sb.port + "/ " + (sb.master == true ? "(Master, "+(sb.clusteredServers-1<0 ? 0 : sb.clusteredServers-1)+" Child.)" : "(Child)") + " VIP Status IP:" + sb.vip2);
			else
				server_item.put("display", "ServerBeat: disabled");
		}else{
			// Custom items keep whatever display text they set themselves.
			if ( server_item.getProperty("serverType","").toUpperCase().equals("CUSTOM") == false){
				if ( socket_created)
					server_item.put("display", (busyMessage.equals("") ? "" : "("+busyMessage+")  ") + LOC.G("$0 is running, $1 users connected. Connections Processed : $2", ServerStatus.thisObj.common_code.setServerStatus(server_item, the_ip).trim(),connected_users+"",connection_number+""));
				else
					server_item.put("display", (busyMessage.equals("") ? "" : "("+busyMessage+")  ") + LOC.G("$0 is stopped, $1 users still connected.  Connections Processed : $2", ServerStatus.thisObj.common_code.setServerStatus(server_item, the_ip).trim(),connected_users+"",connection_number+""));
			}
		}
        }
	}
    /**
     * Static and shared by all listeners; run appends to it each time it starts.
     */
    public static Vector serverPorts = new Vector();
}
