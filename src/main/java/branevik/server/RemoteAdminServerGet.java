/*
 * Runs the desktop side of a remote admin session: it connects to a server over HTTP(S), FTP(S) or
 * a TLS channel reached through the SFTP setting, then exchanges serialized Properties messages
 * with it until either side ends the session. The run method opens one stream for writing and one
 * for reading, starts a reader thread that fills receive_props, and loops, sending queued commands
 * from the shared "branevik.commands" Vector while nothing has arrived and handling each received
 * message by its "type". Received settings, server info and user lists are merged into shared
 * Properties, while zipped folders (users, plugins, reports) are unpacked to disk through
 * write_folder and write_users. Replies to method calls reach their callers through
 * callBackHolder, which handleUsermanagerHooks fills before a command is sent. When the connection
 * ends, doCleanupAndExit removes the temporary working copy and the process exits.
 */
package branevik.server;

import com.branevik.client.VRL;

import branevik.gui.LOC;
import branevik.gui.MainFrame;
import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.user.UserManager;

import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class RemoteAdminServerGet implements Runnable {

    /**
     * Set to true once the first message from the server has been received; it is static so other
     * code can test it without a reference to this object.
     */
    static public boolean connected = false;
    
    Properties server_settings = null;
    Properties server_info = null;
    /**
     * Outgoing message queue, taken from the "branevik.commands" system property once the
     * connection is open, so any code that can reach that property can queue a Properties message
     * for the run loop to send.
     */
    public Vector commands = null;
    Common common_code = new Common();
    InputStream is = null;
    OutputStream os = null;
    public String CRLF = "\r\n";
    long server_props_timer = (new Date()).getTime();
    /**
     * Messages read by the objreader thread, appended at the end and taken from index 0 by run, so
     * they are handled in arrival order.
     */
    Vector receive_props = new Vector();

    /**
     * Shared stop flag: the reader thread clears it when readObject fails, and run clears it on
     * close_remote_admin; both of run's loops end once it is false.
     */
    public boolean not_done = true;

    String protocol = "";
    String the_ip = "";
    String the_port = "";
    String web_path = "/";
    String sessionid = "";
    String the_user = "";
    String the_pass = "";
    Properties pluginCache = new Properties();
    /**
     * Pending method_return requests keyed by their "id"; handleUsermanagerHooks adds an entry
     * before a command is sent and run's method_return branch fills and removes it when the reply
     * arrives.
     */
    Properties callBackHolder = new Properties();
    MainFrame mainframe = null;
    ObjectOutputStream obj_writer = null;
    ObjectInputStream obj_reader = null;
    // remote admin messages are Properties of Strings, Vectors, Properties and byte arrays: no other classes are read from the network
    public static ObjectInputFilter adminMessages = ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;!*");
    /**
     * Makes the server_log merge in the server_info branch happen only for the first server_info
     * message.
     */
    boolean gotServerInfo = false;
    int secondsDelayed = 0;

    /**
     * Only stores the connection details; nothing touches the network until run is called on a
     * thread.
     */
    public RemoteAdminServerGet(MainFrame mainframe, Properties server_settings, Properties server_info, String protocol, String the_ip, String the_port, String web_path, String sessionid, String the_user, String the_pass, int secondsDelayed) {
        this.mainframe = mainframe;
        this.server_settings = server_settings;
        this.server_info = server_info;
        this.protocol = protocol;
        this.the_ip = the_ip;
        this.the_port = the_port;
        this.web_path = web_path;
        this.sessionid = sessionid;
        // User name and password arrive URL-encoded and are decoded here, so the same plain values
        // are used in the connection URL, the Basic header and the SFTP credential block.
        this.the_user = Common.url_decode(the_user);
        this.the_pass = Common.url_decode(the_pass);
        this.secondsDelayed = secondsDelayed;
        branevik.handlers.Common.initSystemProperties(true);
    }

    public void run() {
        // The hook calls doCleanupAndExit on any JVM exit, so the temporary working copy is
        // removed even when the process ends through one of the System.exit calls below.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                doCleanupAndExit();
            }
        }));
        ServerStatus.remote_admin = true;
        try {
            // A home directory ending in "BraneVik_temp/" is a throwaway working copy; its
            // contents from any earlier run are deleted before new data is unpacked into it.
            if (System.getProperties().getProperty("branevik.home").endsWith("BraneVik_temp/")) {
                Common.recurseDelete(System.getProperties().getProperty("branevik.home"), false);
            }
            // The password dialog appears only when there is no session id and no password. If the
            // user cancels, the_pass stays empty and the connection is attempted with an empty
            // password.
            if (sessionid == null || sessionid.equals("")) {
                if (the_pass.equals("")) {
                    JPasswordField passField = new JPasswordField();
                    int result = JOptionPane.showOptionDialog(mainframe, new Object[]{new StringBuffer("Enter your password for username '").append(the_user).append("' to continue.").toString(), passField}, "Login",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            null,
                            null);
                    if (result == JOptionPane.OK_OPTION) {
                        the_pass = new String(passField.getPassword());
                    }
                }
            }
            // stepLevel drives the "step N of 5" window title and is raised as each startup
            // message type first arrives; once it reaches maxSteps, every later message switches
            // the title to "Connected".
            int stepLevel = 1;
            int maxSteps = 5;

            VRL url = null;
            // url_str carries the credentials in the user-info part of the URL. FTP and SFTP
            // connections are built from it, and the HTTP branch uses it only when a user name is
            // set.
            String url_str = new StringBuffer(String.valueOf(protocol)).append("://").append(the_user).append(":").append(the_pass).append("@").append(the_ip).append(":").append(the_port).append(web_path).append("StartBraneVikAdminSession.bin").toString();
            // Without a user name the URL carries no credentials; in that case makeHeader
            // authenticates with the session id cookie instead of Basic auth.
            if (the_user.length() > 0) {
                url = new VRL(url_str);
            } else {
                url = new VRL(new StringBuffer(String.valueOf(protocol)).append("://").append(the_ip).append(":").append(the_port).append(web_path).append("StartBraneVikAdminSession.bin").toString());
            }
            // A copy of the URL with the password masked is stored for display in the window title
            // and is never used for connecting.
            System.getProperties().put("branevik.remoteadmin_url", new StringBuffer(String.valueOf(protocol)).append("://").append(the_user).append(":***********@").append(the_ip).append(":").append(the_port).append(web_path).toString());
            String currentTitle = LOC.G("Connecting (step $0 of $1 : initializing)...$2:$3", new StringBuffer(String.valueOf(stepLevel++)).toString(), new StringBuffer(String.valueOf(maxSteps)).toString(), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"));
            mainframe.setTitle(currentTitle);
            try {
                // Counts failed connection attempts; see the catch block below for how many
                // retries are allowed.
                int loops = 0;
                while (true) {
                    Socket sockIn = null;
                    Socket sockOut = null;
                    try {
                        // HTTP and HTTPS use two separate connections: a POST connection that
                        // carries client-to-server objects and a GET connection that carries
                        // server-to-client objects.
                        if (protocol.equalsIgnoreCase("HTTP") || protocol.equalsIgnoreCase("HTTPS")) {
                            sockIn = common_code.getSock(url);
                            sockOut = common_code.getSock(url);
                            os = sockOut.getOutputStream();
                            is = sockOut.getInputStream();
                            // The POST request and its response headers are read until the blank
                            // line that ends them, and then the same socket becomes the object
                            // output stream.
                            os.write(makeHeader(url, "POST").getBytes("UTF8"));
                            os.flush();
                            String data = "";
                            // readLine never returns null. It returns an empty string both at the
                            // blank line that ends the headers and at end of stream, so either one
                            // ends this loop.
                            while ((data = readLine(is)) != null) {
                                if (!data.equals("")) {
                                } else {
                                    break;
                                }
                            }
                            // The ObjectOutputStream constructor writes the serialization stream
                            // header. The "empty" message then follows at once, so the server has
                            // a complete first object on the POST connection.
                            obj_writer = new ObjectOutputStream(os);
                            Properties p = new Properties();
                            p.put("type", "empty");
                            obj_writer.writeObject(p);
                            obj_writer.flush();
                            // The output stream is opened before the input stream because the
                            // ObjectInputStream constructor below blocks until the server sends
                            // its own stream header on the GET connection.
                            os = sockIn.getOutputStream();
                            is = sockIn.getInputStream();
                            os.write(makeHeader(url, "GET").getBytes("UTF8"));
                            os.flush();
                            // Response headers are scanned one line at a time. A line holding "302
                            // ", "401 " or "login.html" means the server refused the login, and
                            // each case throws the same access-denied text that the outer catch
                            // turns into the bad-credentials dialog.
                            while (true) {
                                data = readLine(is);
                                Common.debug(1, data);
                                // The blank line marks the end of the headers; everything after it
                                // on this socket is Java serialization data, so the object reader
                                // is attached here with the message filter in place.
                                if (data.equals("")) {
                                    obj_reader = new ObjectInputStream(is);
                                    obj_reader.setObjectInputFilter(adminMessages);
                                    break;
                                } else {
                                    if (data.indexOf("302 ") >= 0) {
                                        throw new Exception("Expected 230 but got 530 Access denied");
                                    }
                                    if (data.indexOf("401 ") >= 0) {
                                        throw new Exception("Expected 230 but got 530 Access denied");
                                    }
                                    if (data.indexOf("login.html") >= 0) {
                                        throw new Exception("Expected 230 but got 530 Access denied");
                                    }
                                }
                            }
                            break;
                        } else {
                            // FTP and FTPS open two VFS_FTP connections built from the same URL
                            // and item, one for writing at offset 0 and one for reading. Writer
                            // and reader are created in that order, as in the HTTP branch.
                            VFS uVFS = new VFS();
                            Properties item = new Properties();
                            item.put("root_dir", "/");
                            item.put("url", url_str);
                            if (protocol.equalsIgnoreCase("FTP") || protocol.equalsIgnoreCase("FTPS")) {
                                VFS_FTP u1 = new VFS_FTP(uVFS, url_str, false);
                                os = u1.getOutputStream(0, item, true);
                                obj_writer = new ObjectOutputStream(os);
                                VFS_FTP u2 = new VFS_FTP(uVFS, url_str, false);
                                is = u2.getInputStream(0, item);
                                obj_reader = new ObjectInputStream(is);
                                obj_reader.setObjectInputFilter(adminMessages);
                            } else if (protocol.equalsIgnoreCase("SFTP")) {
                                // A plain socket is opened first, and a fixed marker string is
                                // written in clear before TLS starts; the marker ending in "I"
                                // opens the channel this client writes to.
                                Socket s1 = new Socket(url.getHost(), url.getPort());
                                s1.getOutputStream().write("CRUSH_REMOTE_ADMIN_I".getBytes());
                                SSLContext sslc = common_code.getSSLContext("builtin", "builtin", "branevik", "branevik", "TLS", false, true);
                                SSLSocketFactory factory = sslc.getSocketFactory();
                                // The TLS layer is placed over the existing socket with
                                // setUseClientMode(false), so this side takes the server role in
                                // the handshake and uses the built-in context from getSSLContext.
                                SSLSocket ss2 = (SSLSocket) factory.createSocket(s1, url.getHost(), url.getPort(), true);
                                ss2.setUseClientMode(false);
                                // credentials are sent as a 4 character length followed by "user:pass"
                                byte[] b = new StringBuffer(String.valueOf(the_user)).append(":").append(the_pass).toString().getBytes("UTF8");
                                // The length is padded with four spaces and cut to four
                                // characters. For example, "alice:secret" is 12 bytes and gives
                                // the field "12" followed by two spaces, so the field can hold up
                                // to four digits.
                                ss2.getOutputStream().write(new StringBuffer(String.valueOf(b.length)).append("    ").toString().substring(0, 4).getBytes());
                                ss2.getOutputStream().write(b);
                                os = ss2.getOutputStream();
                                obj_writer = new ObjectOutputStream(os);
                                // A second socket is opened with the marker ending in "O" and the
                                // same credential block; this one becomes the channel the client
                                // reads from.
                                Socket s2 = new Socket(url.getHost(), url.getPort());
                                s2.getOutputStream().write("CRUSH_REMOTE_ADMIN_O".getBytes());
                                ss2 = (SSLSocket) factory.createSocket(s2, url.getHost(), url.getPort(), true);
                                ss2.setUseClientMode(false);
                                ss2.getOutputStream().write(new StringBuffer(String.valueOf(b.length)).append("    ").toString().substring(0, 4).getBytes());
                                ss2.getOutputStream().write(b);
                                is = ss2.getInputStream();
                                obj_reader = new ObjectInputStream(is);
                                obj_reader.setObjectInputFilter(adminMessages);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        // Both HTTP sockets are closed before the retry check, so a failed attempt
                        // does not leave its connections open.
                        if (sockIn != null) {
                            sockIn.close();
                        }
                        if (sockOut != null) {
                            sockOut.close();
                        }
                        // The attempt count is tested before it is increased. The first six
                        // failures are retried after five seconds, and the seventh failure is
                        // rethrown to the outer catch, which gives seven attempts in all.
                        if (loops++ >= 6) {
                            throw e;
                        }
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        e.printStackTrace();
                        Common.debug(0, e);
                        Thread.sleep(5000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog is chosen by matching text in the exception. Broken pipe, "found",
                // abort and EOF failures show the cancel-login text, the access-denied text shows
                // the wrong-password text, and anything else shows the error together with the
                // masked URL.
                if (e.toString().toUpperCase().indexOf("BROKEN PIPE") >= 0 || e.toString().toUpperCase().indexOf("FOUND") >= 0 || e.toString().toUpperCase().indexOf("ABORT") >= 0 || e.toString().toUpperCase().indexOf("EOF") >= 0) {
                    JOptionPane.showMessageDialog(mainframe, LOC.G("$INVALID_REMOTE_ADMIN_USER_PASS_CANCEL_TEXT"), "Alert", JOptionPane.ERROR_MESSAGE);
                } else if (e.toString().indexOf("Expected 230 but got 530 Access denied") >= 0) {
                    JOptionPane.showMessageDialog(mainframe, LOC.G("$INVALID_REMOTE_ADMIN_USER_PASS_TEXT"), "Alert", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(mainframe, new StringBuffer(String.valueOf(LOC.G("Error"))).append(":").append(e).append("\r\n").append(protocol).append("://").append(the_user).append(":**********@").append(the_ip).append(":").append(the_port).append(web_path).toString(), LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
                }
                if (the_ip.equals("127.0.0.1") && secondsDelayed < 3) {
                    int input_value = JOptionPane.showConfirmDialog(null, new StringBuffer().append(LOC.G("An error occured with the auto connect at startup remote admin.\r\nDo you want to disable the auto connect?")).toString(), new StringBuffer().append(LOC.G("Disable auto connect?")).toString(), JOptionPane.YES_NO_OPTION);
                    if (input_value == JOptionPane.YES_OPTION) {
                        Common.removeAutoStartupOption();
                    }
                }
                // After the failure dialogs, the temporary working copy is removed here.
                doCleanupAndExit();
            }
            // The command queue is shared through system properties. The first message queued is
            // an empty Properties, and it is sent by the loop below as soon as it starts.
            commands = (Vector) System.getProperties().get("branevik.commands");
            commands.add(new Properties());
            currentTitle = LOC.G("Connecting (step $0 of $1 : requesting info)...$2:$3", new StringBuffer(String.valueOf(stepLevel++)).toString(), new StringBuffer(String.valueOf(maxSteps)).toString(), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"));
            mainframe.setTitle(currentTitle);
            // Local reader class: it blocks on readObject and hands each message to receive_props.
            // Any failure, including the stream closing, clears not_done, which ends the main
            // loop.
            class objreader implements Runnable {

                public void run() {
                    while (not_done) {
                        try {
                            // Each object read is cast to Properties. A message of any other type
                            // throws ClassCastException here, which ends the session the same way
                            // a closed stream does.
                            receive_props.addElement((Properties) obj_reader.readObject());
                        } catch (Exception e) {
                            Common.debug(1, e);
                            not_done = false;
                        }
                    }
                }
            }

            // The reader runs on its own thread, so the loop below can keep sending queued
            // commands while a readObject call is waiting for data.
            new Thread(new objreader()).start();
            Properties send_prop;
            Properties receive_prop;
            String lastCommand = "";
            while (not_done) {
                lastCommand = "";
                mainframe.setTitle(new StringBuffer(String.valueOf(currentTitle)).append(lastCommand).toString());
                // Queued commands are sent one at a time, only while no received message is
                // waiting, and the loop sleeps 100 ms whenever the queue is empty. Incoming
                // messages are handled as soon as one arrives.
                while (receive_props.size() == 0 && not_done) {
                    if (commands.size() > 0) {
                        send_prop = (Properties) commands.elementAt(0);
                        // A close_remote_admin method is never sent to the server. It runs the
                        // local cleanup, closes both object streams and ends the loop.
                        if (send_prop.getProperty("type", "").equals("method") && send_prop.getProperty("name", "").equals("close_remote_admin")) {
                            doCleanupAndExit();
                            commands.removeElementAt(0);
                            obj_writer.close();
                            obj_reader.close();
                            not_done = false;
                            break;
                        }
                        lastCommand = new StringBuffer(" (Sending command to server:").append(send_prop.getProperty("name", "")).append(")").toString();
                        mainframe.setTitle(new StringBuffer(String.valueOf(currentTitle)).append(lastCommand).toString());
                        handleUsermanagerHooks(send_prop);
                        Common.debug(2, new StringBuffer().append(new Date()).append("CLIENT PUT:").append(send_prop.getProperty("type", "")).append(send_prop.getProperty("type", "").equals("method") ? new StringBuffer(":").append(send_prop.getProperty("name", "")).toString() : "").toString());
                        Common.debug(3, send_prop.toString());
                        // reset clears the stream's table of objects already written. A Properties
                        // object that is changed and queued again is then written in full, instead
                        // of as a back-reference that would show the receiver its earlier state.
                        obj_writer.reset();
                        obj_writer.writeObject(send_prop);
                        obj_writer.flush();
                        commands.removeElementAt(0);
                    }
                    if (commands.size() == 0) {
                        Thread.sleep(100);
                    }
                }
                if (not_done == false) {
                    break;
                }
                // Messages are taken from the front of the Vector, so they are handled in the
                // order the reader thread added them.
                receive_prop = (Properties) receive_props.remove(0);
                lastCommand = new StringBuffer(" (Received command from server:").append(receive_prop.getProperty("type", "")).append(")").toString();
                // server_info messages arrive repeatedly, so they do not show the "Received
                // command" suffix in the title.
                if (receive_prop.getProperty("type", "").equals("server_info")) {
                    lastCommand = "";
                }
                // Any message from the server, of any type, marks the session as connected.
                connected = true;
                Common.debug(2, new StringBuffer().append(new Date()).append("CLIENT GOT:").append(receive_prop.getProperty("type")).toString());
                // Example: stepLevel is 3 after the "requesting info" title. If server_settings
                // and then server_info arrive next, their titles show steps 3 and 4 and leave
                // stepLevel at 5. From the next message on, this test passes and the title becomes
                // "Connected".
                if (stepLevel >= maxSteps) {
                    currentTitle = LOC.G("Connected : $0", System.getProperties().getProperty("branevik.remoteadmin_url"));
                }
                mainframe.setTitle(new StringBuffer(String.valueOf(currentTitle)).append(lastCommand).toString());
                if (receive_prop.getProperty("type", "").equals("server_settings")) {
                    if (stepLevel < maxSteps) {
                        currentTitle = LOC.G("Connecting (step $0 of $1 : server settings)...$2:$3", new StringBuffer(String.valueOf(stepLevel++)).toString(), new StringBuffer(String.valueOf(maxSteps)).toString(), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"));
                    }
                    mainframe.setTitle(currentTitle);
                    // The received settings are merged into the existing server_settings object
                    // instead of replacing it, so other code holding that object sees the new
                    // values.
                    Properties source = (Properties) receive_prop.get("data");
                    Properties dest = server_settings;
                    Enumeration the_list = source.propertyNames();
                    while (the_list.hasMoreElements()) {
                        String cur = the_list.nextElement().toString();
                        // propertyNames also lists keys that exist only in a defaults table;
                        // containsKey limits the merge to keys that are actually stored in the
                        // received Properties.
                        if (source.containsKey(cur)) {
                            Object sourceO = source.get(cur);
                            Object destO = server_settings.get(cur);
                            // Missing keys and String values are overwritten. Any other existing
                            // value, such as a Vector or Properties, is updated in place through
                            // Common.updateObject, so references to it stay valid.
                            if (destO == null || (destO instanceof String)) {
                                dest.put(cur, sourceO);
                            } else {
                                Common.updateObject(sourceO, destO);
                            }
                        }
                    }
                    // The debug level is moved from the received settings into the system property
                    // branevik.debug, and the key is then removed from server_settings.
                    System.getProperties().put("branevik.server_settings.loaded", "true");
                    if (source.containsKey("branevik.debug")) {
                        System.getProperties().put("branevik.debug", source.getProperty("branevik.debug", "0"));
                    }
                    server_settings.remove("branevik.debug");
                    if (Common.V() >= 5) {
                        UserManager5.getSqt();
                    }
                } else if (receive_prop.getProperty("type", "").equals("server_info")) {
                    // On the first server_info only, the full server_log is joined with
                    // server_log_add and the result is stored as server_log_add. The whole log is
                    // then copied into server_info together with the other keys below.
                    if (!gotServerInfo) {
                        if (stepLevel < maxSteps) {
                            currentTitle = LOC.G("Connecting (step $0 of $1 : server info)...$2:$3", new StringBuffer(String.valueOf(stepLevel++)).toString(), new StringBuffer(String.valueOf(maxSteps)).toString(), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"));
                        }
                        gotServerInfo = true;
                        Properties new_settings = (Properties) receive_prop.get("data");
                        Vector sla = (Vector) new_settings.get("server_log_add");
                        Vector sl = (Vector) new_settings.get("server_log");
                        sl.addAll(sla);
                        new_settings.put("server_log_add", sl);
                    }
                    mainframe.setTitle(currentTitle);
                    // This reads the same data object the block above may have changed, so the
                    // merged log is what gets copied into server_info.
                    Properties new_settings = (Properties) receive_prop.get("data");
                    Enumeration the_list = new_settings.propertyNames();
                    while (the_list.hasMoreElements()) {
                        Object cur = the_list.nextElement();
                        server_info.put(cur, new_settings.get(cur));
                    }
                    System.getProperties().put("branevik.server_info.loaded", "true");
                    mainframe.updateAboutRegInfo();
                } else if (receive_prop.getProperty("type", "").equals("user_list") || receive_prop.getProperty("type", "").equals("recent_user_list")) {
                    // user_list and recent_user_list carry a delta: newItems to append,
                    // currentItems to update in place, and removeItems holding the user_number
                    // values to drop.
                    String type = receive_prop.getProperty("type", "");
                    Properties new_current_remove = (Properties) receive_prop.get("data");
                    Vector newItems = (Vector) new_current_remove.get("newItems");
                    Vector currentItems = (Vector) new_current_remove.get("currentItems");
                    Vector removeItems = (Vector) new_current_remove.get("removeItems");
                    // The first delta for a list type starts from an empty Vector, so its newItems
                    // become the whole list.
                    if (server_info.get(type) == null) {
                        server_info.put(type, new Vector());
                    }
                    Vector v = (Vector) server_info.get(type);
                    v.addAll(newItems);
                    // The list is walked from the end so that removing an entry does not shift the
                    // entries that are still to be checked.
                    for (int x = v.size() - 1; x >= 0; x--) {
                        Properties p = (Properties) v.elementAt(x);
                        if (removeItems.indexOf(p.getProperty("user_number")) < 0) {
                            for (int xx = 0; xx < currentItems.size(); xx++) {
                                Properties pp = (Properties) currentItems.elementAt(xx);
                                // The different defaults, "-2" and "-1", mean that entries without
                                // a user_number never match each other.
                                if (p.getProperty("user_number", "-2").equals(pp.getProperty("user_number", "-1"))) {
                                    Vector user_log = (Vector) pp.get("user_log");
                                    Vector session_commands = (Vector) pp.get("session_commands");
                                    Vector failed_commands = (Vector) pp.get("failed_commands");
                                    // The three log Vectors are taken out of the update before
                                    // putAll, so they extend the existing logs instead of
                                    // replacing them. For example, an existing user_log [a, b] and
                                    // an incoming [c] give [a, b, c].
                                    pp.remove("user_log");
                                    pp.remove("session_commands");
                                    pp.remove("failed_commands");
                                    p.putAll(pp);
                                    // The incoming log is appended only when the existing entry
                                    // already has that Vector. Otherwise it is dropped, because it
                                    // was removed from pp before putAll.
                                    if (user_log != null && p.get("user_log") != null) {
                                        ((Vector) p.get("user_log")).addAll(user_log);
                                    }
                                    if (session_commands != null && p.get("session_commands") != null) {
                                        ((Vector) p.get("session_commands")).addAll(session_commands);
                                    }
                                    if (failed_commands != null && p.get("failed_commands") != null) {
                                        ((Vector) p.get("failed_commands")).addAll(failed_commands);
                                    }
                                }
                            }
                        } else {
                            // An entry whose user_number is listed in removeItems is dropped
                            // without being compared with currentItems.
                            v.remove(p);
                        }
                    }
                } else if (receive_prop.getProperty("type", "").equals("users")) {
                    if (stepLevel < maxSteps) {
                        currentTitle = LOC.G("Connecting (step $0 of $1 : users)...$2:$3", new StringBuffer(String.valueOf(stepLevel++)).toString(), new StringBuffer(String.valueOf(maxSteps)).toString(), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"));
                    }
                    // Writing users can take a while, so it runs on a separate thread. The
                    // loading_users and loaded_users system properties show its progress to other
                    // code.
                    class userWriter implements Runnable {

                        Properties dataObj = null;

                        public userWriter(Properties dataObj) {
                            this.dataObj = dataObj;
                        }

                        public void run() {
                            // loading_users is "true" while the users folder is being replaced; it
                            // is set to "false" only after the write and the user.XML check
                            // succeed.
                            System.getProperties().put("branevik.loading_users", "true");
                            try {
                                if (Common.V() >= 5) {
                                    UserManager5.getSqt();
                                }
                                // write_users unpacks into a backup temp folder and swaps it into
                                // users/; the check below then looks for at least one
                                // users/<dir>/<dir>/user.XML.
                                write_users(dataObj, new StringBuffer(String.valueOf(System.getProperty("branevik.home"))).append("users/").toString());
                                // mkdirs comes before listFiles so the listing is not null when
                                // the swap left no users folder.
                                new File(new StringBuffer(String.valueOf(System.getProperty("branevik.home"))).append("users/").toString()).mkdirs();
                                File[] files = new File(new StringBuffer(String.valueOf(System.getProperty("branevik.home"))).append("users/").toString()).listFiles();
                                boolean found = false;
                                // The search stops at the first sub-subfolder that contains a
                                // user.XML; finding none means the received users are treated as
                                // corrupt.
                                for (int x = 0; x < files.length; x++) {
                                    if (files[x].isDirectory()) {
                                        File[] files2 = files[x].listFiles();
                                        for (int xx = 0; xx < files2.length; xx++) {
                                            if (files2[xx].isDirectory() && new File(new StringBuffer(String.valueOf(files2[xx].getPath())).append("/user.XML").toString()).exists()) {
                                                found = true;
                                            }
                                            if (found) {
                                                break;
                                            }
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                                // With no user.XML found and the xmlUsers setting on, the process
                                // exits rather than continue with a users folder that has no user
                                // files.
                                if (!found) {
                                    if (ServerStatus.BG("xmlUsers")) {
                                        JOptionPane.showMessageDialog(mainframe, "WARNING!\r\nThe users received from the server in this remote admin session appear to be corrupted.\r\nTo protect your users, BraneVik will now exit.\r\nPlease document what you may have done to get to this point.\r\nEmail support@helpdesk.example for help.");
                                        System.exit(1);
                                    }
                                }
                                System.getProperties().put("branevik.loading_users", "false");
                                // An open user manager, if one is registered in system properties,
                                // reloads its list so it shows the users just written.
                                if (System.getProperties().get("branevik.UserManager") != null) {
                                    UserManager um = (UserManager) System.getProperties().get("branevik.UserManager");
                                    um.refresh_user_group_list();
                                    um.build_user_group_list(um.current_user_group_listing, um.current_user_group_listing_props);
                                }
                            } catch (Exception e) {
                                Common.debug(0, e);
                                JOptionPane.showMessageDialog(mainframe, new StringBuffer("WARNING!\r\nTo protect your users, this remote admin session will now close.\r\nAn error occured getting the users from the server.\r\nIf we proceeded, your users might be corrupted.\r\nPlease document what you may have done to get to this point.\r\nEmail support@helpdesk.example for help.\r\n").append(e.toString()).toString());
                                System.exit(1);
                            }
                            System.getProperties().put("branevik.loaded_users", "true");
                        }
                    }
                    // The thread is named UserWriter so it can be identified in thread dumps.
                    Thread t = new Thread(new userWriter(receive_prop));
                    t.setName("UserWriter");
                    t.start();
                } else if (receive_prop.getProperty("type", "").equals("plugins")) {
                    if (stepLevel < maxSteps) {
                        currentTitle = LOC.G("Connecting (step $0 of $1 : plugins)...$2:$3", new StringBuffer(String.valueOf(stepLevel++)).toString(), new StringBuffer(String.valueOf(maxSteps)).toString(), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"));
                    }
                    mainframe.setTitle(currentTitle);
                    // The zipped plugins are unpacked into the plugins folder and then loaded
                    // through loadPlugins with the current settings and info.
                    write_folder(receive_prop, new StringBuffer(String.valueOf(System.getProperty("branevik.plugins"))).append("plugins/").toString(), false);
                    Common.updateOSXInfo(new StringBuffer(String.valueOf(System.getProperty("branevik.plugins"))).append("plugins/").toString(), "-R");
                    loadPlugins();
                } else if (receive_prop.getProperty("type", "").equals("WebInterface")) {
                    if (stepLevel < maxSteps) {
                        currentTitle = LOC.G("Connecting (step $0 of $1 : reports)...$2:$3", new StringBuffer(String.valueOf(stepLevel++)).toString(), new StringBuffer(String.valueOf(maxSteps)).toString(), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"));
                    }

                    mainframe.setTitle(currentTitle);
                    // The Reports folder is created before unpacking. Afterwards updateOSXInfo is
                    // applied recursively to the whole WebInterface folder.
                    new File(new StringBuffer(String.valueOf(System.getProperty("branevik.web"))).append("WebInterface/Reports/").toString()).mkdirs();
                    write_folder(receive_prop, new StringBuffer(String.valueOf(System.getProperty("branevik.web"))).append("WebInterface/Reports/").toString(), false);

                    Common.updateOSXInfo(new StringBuffer(String.valueOf(System.getProperty("branevik.web"))).append("WebInterface/").toString(), "-R");
                } else if (receive_prop.getProperty("type", "").equals("beep")) {
                    Toolkit.getDefaultToolkit().beep();
                } else if (receive_prop.getProperty("type", "").equals("version")) {
                    String thisVersion = receive_prop.getProperty("data", "");
                    // A server reporting version 5 while the local string still says version 4 has
                    // the local string converted first, so the comparison below uses the same
                    // format on both sides.
                    if (thisVersion.startsWith("Version 5") && ServerStatus.version_info_str.startsWith("Version 4")) {
                        ServerStatus.version_info_str = ServerStatus.fixVersion5(ServerStatus.version_info_str);
                    }
                    // A version mismatch only shows a warning; the session goes on.
                    if (!thisVersion.equals(new StringBuffer(String.valueOf(ServerStatus.version_info_str)).append(ServerStatus.sub_version_info_str).toString())) {
                        JOptionPane.showMessageDialog(mainframe, LOC.G(new StringBuffer("This version is different than the server copy.  Proceed with caution. \r\n").append(ServerStatus.version_info_str).append(ServerStatus.sub_version_info_str).append(" vs. server:").append(thisVersion).toString()));
                    }
                } else if (receive_prop.getProperty("type", "").equals("user_admin")) {
                    // This opens the standalone user manager: defaults are applied, the main
                    // window is hidden and a user manager is shown for the linked server.
                    new Common().set_defaults(ServerStatus.server_settings);
                    mainframe.setVisible(false);
                    mainframe.show_user_manager(receive_prop.getProperty("linkedServer"));
                    // show_user_manager sets mainframe.user_manager later, so this waits in 100 ms
                    // steps until it is set before its menus are used.
                    while (mainframe.user_manager == null) {
                        Thread.sleep(100);
                    }
                    ((UserManager5) mainframe.user_manager).getMenuBar().remove(((UserManager5) mainframe.user_manager).groupsMenu);
                    ((UserManager5) mainframe.user_manager).getMenuBar().remove(((UserManager5) mainframe.user_manager).restoreMenu);
                    System.getProperties().put("branevik.loading_users", "false");
                    System.getProperties().put("branevik.usermanager.exit_on_close", "true");
                    System.getProperties().put("branevik.usermanager.defaultUserEditable", receive_prop.getProperty("defaultUserEditable", "false"));
                    // The inheritance Properties from the message are written through UserManager5
                    // for the linked server before loaded_users is set.
                    UserManager5.writeInheritance(UserManager5.dbMode, receive_prop.getProperty("linkedServer"), (Properties) receive_prop.get("inheritance"));
                    System.getProperties().put("branevik.loaded_users", "true");
                } else if (receive_prop.getProperty("type", "").equals("single_user")) {
                    // A single user is unpacked into users/<linkedServer>/<username>/. Both values
                    // come from the message and are joined into the path as they are.
                    write_folder(receive_prop, new StringBuffer(String.valueOf(System.getProperty("branevik.home"))).append("users/").append(receive_prop.getProperty("linkedServer")).append("/").append(receive_prop.getProperty("username")).append("/").toString(), false);
                } else if (receive_prop.getProperty("type", "").equals("method_return")) {
                    try {
                        // Any failure here, such as an unknown id that leaves p null, is caught
                        // and ignored, so that reply is dropped.
                        Properties p = (Properties) callBackHolder.get(receive_prop.getProperty("id"));
                        callBackHolder.remove(receive_prop.getProperty("id"));
                        // "complete" is removed from the reply and set to "true" only after every
                        // other key has been copied, so a reader that sees complete=true also sees
                        // the full reply.
                        receive_prop.remove("complete");
                        p.putAll(receive_prop);
                        p.put("complete", "true");
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the main loop, including a failed send, ends the session with the
            // disconnected dialog.
            Common.debug(1, e);
            JOptionPane.showMessageDialog(mainframe, LOC.G("You have been disconnected from the remote server."), "Alert", JOptionPane.ERROR_MESSAGE);
        }
        // Each stream is closed in its own try, so a null or already closed stream does not stop
        // the other from being closed.
        try {
            os.close();
        } catch (Exception e1) {
        }
        try {
            is.close();
        } catch (Exception e1) {
        }
        os = null;
        is = null;
        // After cleanup the thread waits two seconds and then ends the process with status 0.
        doCleanupAndExit();
        try {
            Thread.sleep(2000);
        } catch (Exception e1) {
        }
        System.exit(0);
    }

    /**
     * Acts only when the home directory is the temporary working copy. It deletes that copy, the
     * localization files, the plugin jars and the temp folder, and then returns; the process exit
     * is left to the caller.
     */
    public static void doCleanupAndExit() {
        if (System.getProperties().getProperty("branevik.home").endsWith("BraneVik_temp/")) {
            // Localization is disabled before its files are deleted, so later text lookups do not
            // read them.
            LOC.disabled = true;
            branevik.handlers.Common.recurseDelete(System.getProperties().getProperty("branevik.home"), false);
            try {
                // The Localization folder one level up is deleted only when that parent has no
                // BraneVik.jar and no users folder.
                if (new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("../Localization/current.xml").toString()).exists()
                        && !new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("../BraneVik.jar").toString()).exists() && !new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("../users").toString()).exists()) {
                    new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("../Localization/current.xml").toString()).deleteOnExit();
                    new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("../Localization/").toString()).deleteOnExit();
                    // deleteOnExit is registered before delete, so anything that cannot be deleted
                    // now is tried again when the JVM exits.
                    new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("../Localization/current.xml").toString()).delete();
                    new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("../Localization/").toString()).delete();
                }
                new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("Localization/current.xml").toString()).deleteOnExit();
                new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("Localization/").toString()).deleteOnExit();
                // Each plugin jar is deleted one by one, and the folder is then removed.
                File[] jars = new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("plugins/").toString()).listFiles();
                if (jars != null) {
                    for (int x = 0; x < jars.length; x++) {
                        jars[x].delete();
                    }
                }
                new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("plugins/").toString()).delete();
                // If the plugins folder is still there, for example because a jar could not be
                // deleted, the folder and each remaining file are marked for deletion on JVM exit.
                if (new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("plugins/").toString()).exists()) {
                    new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("plugins/").toString()).deleteOnExit();
                    jars = new File(new StringBuffer(String.valueOf(System.getProperties().getProperty("branevik.home"))).append("plugins/").toString()).listFiles();
                    if (jars != null) {
                        for (int x = 0; x < jars.length; x++) {
                            jars[x].deleteOnExit();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The temp folder falls back to the home directory when branevik.temp is not set.
                branevik.handlers.Common.recurseDelete(System.getProperty("branevik.temp", System.getProperties().getProperty("branevik.home")), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces a users folder in two renames. The data is unpacked into a tmp_ folder under
     * backup/, the current folder is moved into backup/ with a timestamp, and the tmp_ folder is
     * moved into its place; if the check below finds the data corrupt, the current folder is left
     * as it is.
     */
    public static void write_users(Properties receive_prop, String subdir) throws Exception {
        // Let's check to make sure the file data does not
        // seem corrupt.  If it is, don't replace it.
        if (!subdir.endsWith("/")) {
            subdir = new StringBuffer(String.valueOf(subdir)).append("/").toString();
        }
        // The timestamp has the form MMddyyyy_HHmmss and keeps backup names of the same folder
        // apart.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat( "MMddyyyy_HHmmss" );
        new File(new StringBuffer(String.valueOf(System.getProperty("branevik.backup"))).append("backup/").toString()).mkdirs();
        Common.updateOSXInfo(new StringBuffer(String.valueOf(System.getProperty("branevik.backup"))).append("backup/").toString());
        // The temp folder is named tmp_ followed by Common.last of subdir without its trailing
        // slash, a dash and the timestamp.
        String tempPath = new StringBuffer(String.valueOf(System.getProperty("branevik.backup"))).append("backup/tmp_").append(Common.last(subdir.substring(0, subdir.length() - 1))).append("-").append(sdf.format(new Date())).toString();
        write_folder(receive_prop, tempPath, false);
        File[] files = new File(tempPath).listFiles();
        boolean found = false;
        int count = 0;
        // A sub-subfolder with user.XML sets found and stops the scan. Each sub-subfolder with a
        // VFS folder adds to count, so count is complete only when no user.XML is found.
        for (int x = 0; x < files.length; x++) {
            if (files[x].isDirectory()) {
                File[] files2 = files[x].listFiles();
                for (int xx = 0; xx < files2.length; xx++) {
                    if (files2[xx].isDirectory() && new File(new StringBuffer(String.valueOf(files2[xx].getPath())).append("/user.XML").toString()).exists()) {
                        found = true;
                    }
                    if (files2[xx].isDirectory() && new File(new StringBuffer(String.valueOf(files2[xx].getPath())).append("/VFS/").toString()).exists()) {
                        count++;
                    }
                    if (found) {
                        break;
                    }
                }
            }
            if (found) {
                break;
            }
        }
        // VFS folders without any user.XML are treated as corrupt, but only on V() 5 or later in
        // XML mode; the update is then skipped and the temp folder is not moved.
        if (found == false && count > 0 && branevik.handlers.Common.V() >= 5 && UserManager5.dbMode.equals("XML")) {
            Common.debug(0, "Warning!  Users received from User Manager appear to be corrupt!  Ignoring this attempted update...");
            return;
        }
        // Each rename is tried up to 11 times, with a one second wait after each of the first 10
        // failures. After that the method goes on, even if the rename has not succeeded.
        int loops = 0;
        while (new File(subdir).renameTo(new File(new StringBuffer(String.valueOf(System.getProperty("branevik.backup"))).append("backup/").append(Common.last(subdir.substring(0, subdir.length() - 1))).append("-").append(sdf.format(new Date())).toString()))== false) {
            loops++;
            if (loops <= 10) {
                Thread.sleep(1000);
            } else {
                break;
            }
        }
        loops = 0;
        // The new data is moved into place only after the old folder has been renamed away, or
        // after its retries have run out.
        while (new File(tempPath).renameTo(new File(subdir)) == false) {
            loops++;
            if (loops <= 10) {
                Thread.sleep(1000);
            } else {
                break;
            }
        }
        // Old backups are purged down to user_backup_count, which defaults to 100 and is trimmed
        // before parsing.
        UserTools.purgeOldBackups(Integer.parseInt(ServerStatus.server_settings.getProperty("user_backup_count", "100").trim()));
        Common.updateOSXInfo(new StringBuffer(String.valueOf(System.getProperty("branevik.backup"))).append("backup/").append(Common.last(subdir.substring(0, subdir.length() - 1))).append("-").append(sdf.format(new Date())).toString());
        Common.updateOSXInfo(subdir, "-R");
        
        // The VFS cache is cleared so that later reads use the users just written.
        RemoteAdminServerPut.purgeVFSCache();
    }

    /**
     * Same as the three-argument form with doUpdates true, so updateOSXInfo is called for each
     * folder and file written.
     */
    public static void write_folder(Properties receive_prop, String path1) throws Exception {
        write_folder(receive_prop, path1, true);
    }

    /**
     * Unpacks the zip bytes in the message's "data" key under path1. path1 is joined to each entry
     * name without adding a separator, so it has to end with "/".
     */
    public static void write_folder(Properties receive_prop, String path1, boolean doUpdates) throws Exception {
        ZipInputStream zin = null;
        try {
            if (doUpdates) {
                Common.updateOSXInfo(path1);
            }
            // "data" has to hold a byte array; any other value makes the cast fail, and the
            // exception is logged and rethrown.
            byte[] data = (byte[]) receive_prop.get("data");
            zin = new ZipInputStream(new ByteArrayInputStream(data));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                String path2 = entry.getName();
                path2 = path2.replace('\\', '/');
                path1 = path1.replace('\\', '/');
                // The name is wrapped in slashes so a ".." segment is caught at the start, middle
                // or end. For example, "a/../b" becomes "/a/../b/" and is rejected, while "a..b"
                // is accepted.
                if (new StringBuffer("/").append(path2).append("/").toString().indexOf("/../") >= 0) {
                    throw new Exception(new StringBuffer("Invalid zip entry name: ").append(path2).toString());
                }
                // Directory entries are created with all missing parents; file entries create
                // their parent folders first.
                if (entry.isDirectory()) {
                    new File(new StringBuffer(String.valueOf(path1)).append(path2).toString()).mkdirs();
                    if (doUpdates) {
                        Common.updateOSXInfo(new StringBuffer(String.valueOf(path1)).append(path2).toString());
                    }
                    if (doUpdates) {
                        Common.updateOSXInfo(Common.all_but_last(new StringBuffer(String.valueOf(path1)).append(path2).toString()));
                    }
                } else {
                    new File(Common.all_but_last(new StringBuffer(String.valueOf(path1)).append(path2).toString())).mkdirs();
                    if (doUpdates) {
                        Common.updateOSXInfo(Common.all_but_last(new StringBuffer(String.valueOf(path1)).append(path2).toString()));
                    }
                    byte[] b = new byte[32768];
                    int bytes_read = 0;
                    // An existing file is opened and truncated to zero length, so a shorter new
                    // file does not keep bytes left over from the old one.
                    RandomAccessFile out = new RandomAccessFile(new StringBuffer(String.valueOf(path1)).append(path2).toString(), "rw");
                    try {
                        out.setLength(0);
                        if (doUpdates) {
                            Common.updateOSXInfo(new StringBuffer(String.valueOf(path1)).append(path2).toString());
                        }
                        // Data is copied in 32 KB chunks until read returns -1 at the end of the
                        // current entry.
                        while (bytes_read >= 0) {
                            bytes_read = zin.read(b);
                            if (bytes_read > 0) {
                                out.write(b, 0, bytes_read);
                            }
                        }
                    } finally {
                        out.close();
                    }
                }
            }
            zin.close();
        } catch (Exception e) {
            Common.debug(0, e);
            // Errors are logged and rethrown, and the finally block still closes the zip stream.
            throw e;
        } finally {
            if (zin != null) {
                zin.close();
            }
        }
    }

    /**
     * Queues the local users folder for sending through RemoteAdminServerPut.send_folder under the
     * name "users". Failures are only logged, so the caller is not told about them.
     */
    public static void push_users_back(Vector commands, JLabel status) {
        try {
            RemoteAdminServerPut.send_folder(commands, System.getProperty("branevik.users"), "users", status);
        } catch (Exception e) {
            Common.debug(0, e);
        }
    }

    /**
     * Delegates to Common.loadPlugins with this session's settings and info objects.
     */
    public void loadPlugins() {
        common_code.loadPlugins(server_settings, server_info);
    }

    /**
     * Registers an outgoing method call that expects a reply: when the message's "data" is a
     * Properties of type method_return, that same object is stored in callBackHolder, and run
     * fills it when the reply with the same id arrives.
     */
    public void handleUsermanagerHooks(Properties send_prop) {
        if (send_prop.getProperty("type", "").equals("method")) {
            if (send_prop.get("data") != null && (send_prop.get("data") instanceof Properties)) {
                Properties p = (Properties) send_prop.get("data");
                if (p.getProperty("type", "").equals("method_return")) {
                    // clearMaxTransferAmounts comes without an id; the reply needs one to find its way back
                    if (p.getProperty("id") == null) p.put("id", Common.makeBoundary());
                    // The object stored here is the one inside the outgoing message, so whatever
                    // code built the message can wait on that object's "complete" key.
                    callBackHolder.put(p.getProperty("id"), p);
                }
            }
        }
    }

    /**
     * Builds the request line and headers for the HTTP(S) connections, ending with the blank line.
     * For example, a GET to host h without a port gives "Host: h:80", or "Host: h:443" for HTTPS.
     */
    public String makeHeader(VRL url, String method) {
        int port = url.getPort();
        if (port == -1) {
            port = 80;
            if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                port = 443;
            }
        }
        String boundary = new StringBuffer("-----------------------------").append(Common.makeBoundary()).toString();
        StringBuffer head = new StringBuffer();
        head.append(new StringBuffer(String.valueOf(method)).append(" ").append(url.getPath()).append(" HTTP/1.1").append(CRLF).toString());
        head.append(new StringBuffer("Host: ").append(url.getHost()).append(":").append(port).append(CRLF).toString());
        head.append(new StringBuffer("Connection: Close").append(CRLF).toString());
        // Basic auth sends base64 of "user:pass". Without a user name, the session id goes in a
        // cookie instead.
        if (the_user.length() > 0) {
            head.append(new StringBuffer("Authorization: Basic ").append(Common.encode64(new StringBuffer(String.valueOf(the_user)).append(":").append(the_pass).toString())).append(CRLF).toString());
        } else {
            head.append(new StringBuffer("Cookie: CrushAuth=").append(sessionid).append("; path=/").append(CRLF).toString());
        }
        // The extra CRLF ends the header block, so what follows on the socket is the message body.
        head.append(CRLF);
        return head.toString();
    }

    /**
     * Reads one byte at a time until the line holds CRLF, or until read returns 0 or less. Reading
     * stops right at the line end, so the bytes after the headers stay in the stream for the
     * object reader.
     */
    public String readLine(InputStream in) throws Exception {
        byte[] oneByte = new byte[1];
        String line = "";
        while (line.indexOf("\r\n") < 0) {
            if (in.read(oneByte) <= 0) {
                break;
            }
            // Each byte is decoded by itself with the platform charset, so multi-byte characters
            // in header lines are not decoded correctly; the header tests in run look only for
            // ASCII text.
            line = new StringBuffer(String.valueOf(line)).append(new String(oneByte)).toString();
        }
        // Trimming removes the CRLF. A blank line and end of stream both give an empty string.
        return line.trim();
    }
}
