/*
 * Serves one remote administration connection. run waits for the socket streams, wraps them in
 * object streams, queues a first batch of Properties messages, then sends queued messages while a
 * reader thread collects incoming ones. Every message carries a "type" key and usually a "data"
 * value. The system property branevik.remote_admin_id holds the id of the newest instance, and
 * each loop here stops once that property no longer matches its own id. Sessions whose site string
 * contains "(CONNECT)" get full settings, server info and user control. "(USER_ADMIN)" sessions
 * are limited to a fixed set of methods and to users in their own group.
 */
package branevik.server;

import branevik.gui.user.UserManager5;
import branevik.handlers.Common;
import branevik.handlers.UserTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;

public class RemoteAdminServerPut implements Runnable {
	/**
	 * Session id at ten-second resolution: for example 123,456,789,000 ms divided by 10000 gives
	 * 12,345,678. Its string form is compared against branevik.remote_admin_id to decide whether
	 * this session is still the current one.
	 */
	long id = (new Date()).getTime() / 10000;

	Properties server_settings = null;
	Properties server_info = null;
	/**
	 * Outbound messages, sent oldest first from index 0. run replaces this vector with the one
	 * stored in server_info under "server_queue", and doKill sets it to null.
	 */
	public Vector server_queue = new Vector();
	InputStream is = null;
	OutputStream os = null;
	ObjectOutputStream obj_writer = null;
	ObjectInputStream obj_reader = null;
	/**
	 * A static monitor shared by every instance, so at most one server_props updater loop runs at
	 * a time across all sessions.
	 */
	public static String oneSendThread = "oneSendThread";
	ServerSession calling_thread = null;
	ServerSession calling_thread2 = null;
	branevik.handlers.Common common_code = new branevik.handlers.Common();
	/**
	 * Filled by the objreader thread and drained from index 0 by the main loop in run.
	 */
	java.util.Vector receive_props = new java.util.Vector();
	/**
	 * Shared by the main loop, the reader thread and the server_props updater. When any of them
	 * sets it to false, the others stop on their next check.
	 */
	boolean not_done = true;
	ServerSession thisSession = null;

	/**
	 * Storing this instance's id in the system properties makes it the current session. An older
	 * session notices the changed value on its next check and shuts itself down.
	 */
	public RemoteAdminServerPut(Properties server_settings,
			Properties server_info, ServerSession thisSession) throws Exception {
		System.getProperties().put("branevik.remote_admin_id",
				"" + id);
		this.server_settings = server_settings;
		this.server_info = server_info;
		this.thisSession = thisSession;
	}

	public void run() {
		try {

			try {
				int loops = 0;
				// Polls every 100 ms, up to 600 times, so the streams get about 60 seconds to
				// appear before the session gives up.
				while ((is == null || os == null) && (loops++ < 600)) {
					Thread.sleep(100);
				}
				if (is == null || os == null) {
					Common.debug(0, "No connection received.");
					return;
				}

				// skip a leading \r\n sent by some clients
				if (is.markSupported()) {
					// A mark limit of 4 covers the two bytes read before a possible reset.
					is.mark(4);
					int r1 = is.read();
					int r2 = is.read();
					if (r1 != 13 && r2 != 10) {
						is.reset();
					}
				}

				// The output stream is created before the input stream. The ObjectInputStream
				// constructor blocks until it reads the peer's stream header, so writing this
				// side's header first keeps both ends from waiting on each other.
				obj_writer = new ObjectOutputStream(os);
				obj_reader = new ObjectInputStream(is);
				// Deserialization is checked against the filter defined in RemoteAdminServerGet,
				// which rejects any class the filter does not allow.
				obj_reader.setObjectInputFilter(RemoteAdminServerGet.adminMessages);

			} catch (Exception e) {
			}

			// The queue is stored in server_info so the same vector is reused across sessions. It
			// is then cleared so messages left over from an earlier session are not sent.
			if (server_info.get("server_queue") == null)
				server_info.put("server_queue", server_queue);
			// Sync server_queue
			server_queue = (Vector) server_info.get("server_queue");
			server_queue.removeAllElements();

			// Settings are queued first, so they are the first message the client receives.
			Properties send_prop = new Properties();
			send_prop.put("type", "server_settings");
			send_prop.put("data", server_settings);
			server_queue.addElement(send_prop);

			// version runs on this thread, so its message is queued right after the settings.
			// server_props runs on its own thread because it loops until the session ends. users,
			// plugins and webinterface also run inline, so their zips are queued in that order.
			updater up = new updater("version");
			up.run();
			Thread.sleep(100);
			if (thisSession.SG("site").indexOf("(CONNECT)") >= 0) {
				new Thread(new updater("server_props")).start();
				up = new updater("users");
				up.run();
				up = new updater("plugins");
				up.run();
				up = new updater("webinterface");
				up.run();
			} else if (thisSession.SG("site").indexOf("(USER_ADMIN)") >= 0) {
				// groups maps an admin's user name to a vector of upper-cased user names. A
				// missing entry is treated as an empty group.
				Properties groups = UserManager5.getGroups(UserManager5.dbMode,
						thisSession.server_item.getProperty("linkedServer"));
				Vector groupUsers = (Vector) groups.get(thisSession
						.uiSG("user_name"));
				if (groupUsers == null)
					groupUsers = new Vector();
				javax.swing.DefaultListModel dlm = new javax.swing.DefaultListModel();
				Vector newUsers = new Vector();
				UserManager5
						.refreshUserList(UserManager5.dbMode, thisSession.server_item
								.getProperty("linkedServer"), dlm, newUsers, "");
				boolean defaultUserEditable = false;
				Properties inheritance = UserManager5.getInheritance(
						UserManager5.dbMode, thisSession.server_item
								.getProperty("linkedServer"));

				Properties inheritance2 = new Properties();
				for (int x = 0; x < newUsers.size(); x++) {
					String username = newUsers.elementAt(x).toString();

					// Membership is tested in upper case, so a listed user "Bob" matches a group
					// entry "BOB".
					if (groupUsers.indexOf(username.toUpperCase()) >= 0) {
						// Each group member's folder is zipped as a single_user message and tagged
						// with the linked server and user name, so the client can tell the
						// messages apart.
						Properties user_obj = send_folder(
								null,
								System
										.getProperty("branevik.users")
										+ thisSession.server_item
												.getProperty("linkedServer")
										+ "/" + username + "/",
								"single_user", null);
						user_obj.put("linkedServer", thisSession.server_item
								.getProperty("linkedServer"));
						user_obj.put("username", username);
						server_queue.addElement(user_obj);
						if (username.equals("default"))
							defaultUserEditable = true;
						// inheritance2 keeps only the inheritance entries that belong to this
						// admin's group members.
						if (inheritance.containsKey(username.toUpperCase()))
							inheritance2.put(username.toUpperCase(), inheritance
									.get(username.toUpperCase()));
					}
				}
				// The default user is always sent. defaultUserEditable only records whether it is
				// also a member of the admin's group.
				if (defaultUserEditable == false) {
					Properties user_obj = send_folder(null, System
							.getProperty("branevik.users")
							+ thisSession.server_item
									.getProperty("linkedServer")
							+ "/default/", "single_user", null);
					user_obj.put("linkedServer", thisSession.server_item
							.getProperty("linkedServer"));
					user_obj.put("username", "default");
					server_queue.addElement(user_obj);
				}
				send_prop = new Properties();
				send_prop.put("type", "user_admin");
				send_prop.put("data", thisSession.SG("user_name"));
				send_prop.put("defaultUserEditable", "" + defaultUserEditable);
				send_prop.put("inheritance", inheritance2);
				send_prop.put("linkedServer", thisSession.server_item
						.getProperty("linkedServer"));
				server_queue.addElement(send_prop);
				// Resets the VFS of every logged-in session so later listings reflect the current
				// user data.
				purgeVFSCache();
			}

			// A socket timeout is ignored and reading continues. Any other failure, including a
			// class rejected by the input filter, ends the session. After the loop, doKill closes
			// the streams.
			class objreader implements Runnable {
				public void run() {
					while (not_done) {
						try {
							receive_props.addElement((Properties) obj_reader
									.readObject());
						} catch (java.net.SocketTimeoutException ins) {
						} catch (Exception e) {
							Common.debug(1, e);
							not_done = false;
						}
						// When another session has taken over, clearing obj_reader makes the next
						// readObject call throw. The catch then sets not_done to false and the
						// loop ends.
						if (!System.getProperty("branevik.remote_admin_id",
								"nothing").equals("" + id)) {
							obj_reader = null;
						}
					}
					doKill();
				}
			}
			new Thread(new objreader()).start();

			while (not_done) {
				// Make sure that this is the only valid remote VFS admin
				// connection:
				if (!System.getProperty("branevik.remote_admin_id", "nothing")
						.equals("" + id)) {
					not_done = false;
					Common.debug(2,"Closing old remote admin session 1.");
				}

				// Outgoing messages are sent only while nothing has been received, so each
				// incoming message is handled as soon as this inner loop exits.
				while (receive_props.size() == 0 && not_done) {
					// Drops queued server_info snapshots when the client falls behind. For
					// example, 31 queued messages of which 10 are server_info leave 21.
					if (server_queue
							.size() > 30) {
						purgeServerInfoItems(server_queue);
					}

					if (server_queue.size() > 0) {
						send_prop = (Properties) server_queue.elementAt(0);
						// Only server_info, server_settings, user_list and recent_user_list
						// messages take the copy path below. Every other type is only logged
						// before sending.
						if (!(send_prop.getProperty("type").equals("server_info")
								|| send_prop.getProperty("type").equals(
										"server_settings")
								|| send_prop.getProperty("type").equals(
										"user_list")
								|| send_prop.getProperty("type").equals(
										"recent_user_list"))) {
							Common.debug(2, new java.util.Date()+"SERVER PUT:"
									+ send_prop.getProperty("type"));
						} else {
							if (thisSession.SG("site").indexOf("(USER_ADMIN)") >= 0) {
								// a USER_ADMIN doesn't get server info,
								// settings or user lists:
								server_queue.removeElementAt(0);
								// A USER_ADMIN session simply drops these four types. continue
								// goes back to the inner loop's check.
								continue;
							}

							// this clones it to ensure it can even be sent.
							// Some of these methods return non-serializable
							// item
							// types.

							java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
							// Serializing to a buffer and reading back gives an independent copy.
							// If the message holds something that cannot be serialized,
							// writeObject throws and the outer catch ends the session.
							ObjectOutputStream tempOut = new ObjectOutputStream(
									baos);
							tempOut.reset();
							tempOut.writeObject(send_prop);
							tempOut.flush();
							tempOut.close();

							Common.debug(2, new java.util.Date()+"SERVER PUT:"
									+ send_prop.getProperty("type") + "  bytes:"+baos.size());
							ObjectInputStream tempIn = new ObjectInputStream(
									new ByteArrayInputStream(baos.toByteArray()));
							send_prop = (Properties) tempIn.readObject();
							tempIn.close();
						}
						// forward the current debug level to the remote admin
						try {
							// For server_settings this changes the deserialized copy, so the live
							// server_settings object never gains the debug key.
							if (send_prop.getProperty("type", "").equals(
									"server_settings")) {
								((Properties) send_prop.get("data"))
										.put(
												"branevik.debug",
												System
														.getProperties()
														.getProperty(
																"branevik.debug",
																"0"));
							}
						} catch (Exception e) {
						}

						// reset clears the stream's table of objects already written. A changed
						// object sent again is then written in full instead of as a back-reference
						// to the copy the client already holds.
						obj_writer.reset();
						obj_writer.writeObject(send_prop);
						obj_writer.flush();
						// A message is removed only after it has been written and flushed.
						server_queue.removeElementAt(0);
					}

					// Sleeps only when the queue is empty, so a backlog is sent without pauses.
					if (server_queue.size() == 0 && not_done) {
						Thread.sleep(100);
					}
				}

				if (not_done == false)
					break;

				// Incoming messages are handled in arrival order.
				Properties receive_prop = (Properties) receive_props.remove(0);
				Common.debug(2, new java.util.Date()+"SERVER GOT:"
						+ receive_prop.getProperty("type", "")
						+ (receive_prop.getProperty("type", "").equals(
								"method") ? ":"
								+ receive_prop.getProperty("name", "") : ""));

				// Only CONNECT sessions may change settings. The differences are written to the
				// RUN_SERVER log, one line per entry in log, before the new values go to
				// Common.updateObject. A RuntimeException from the diff is logged and does not
				// stop the update.
				if (receive_prop.getProperty("type", "").equals(
						"server_settings")
						&& thisSession.SG("site").indexOf("(CONNECT)") >= 0) {
					Properties new_settings = (Properties) receive_prop
							.get("data");
					Vector log = new Vector();
					try {
						Common.diffObjects(new_settings, ServerStatus.server_settings,
								log, "", false);
					} catch (RuntimeException e) {
						Common.debug(0, e);
					}
					ServerStatus.thisObj.append_log(ServerStatus.thisObj.logDateFormat
							.format(new Date())
							+ "|"
							+ thisSession.uiSG("user_name")
							+ "|"
							+ "Server Settings Changed", "RUN_SERVER", null);
					for (int x = 0; x < log.size(); x++) {
						ServerStatus.thisObj.append_log(ServerStatus.thisObj.logDateFormat
								.format(new Date())
								+ "|"
								+ thisSession.uiSG("user_name") + "|"
								+ log.elementAt(x).toString(), "RUN_SERVER", null);

					}

					Common.updateObject(new_settings, server_settings);
				} else if (receive_prop.getProperty("type", "").equals(
						"server_info")
						&& thisSession.SG("site").indexOf("(CONNECT)") >= 0) {
					// Every key in the received data overwrites the matching key in server_info.
					// Keys that are absent from the data are left unchanged.
					Properties new_settings = (Properties) receive_prop
							.get("data");
					java.util.Enumeration the_list = new_settings
							.propertyNames();
					while (the_list.hasMoreElements()) {
						Object cur = the_list.nextElement();
						server_info.put(cur, new_settings.get(cur));
					}
				} else if (receive_prop.getProperty("type", "").equals("method")
						&& thisSession.SG("site").indexOf("(CONNECT)") >= 0) {
					// Incoming remote method
					Vector commands = (Vector) System.getProperties().get(
							"branevik.commands");
					commands.addElement(receive_prop);
					String logData = receive_prop.getProperty("name", "") + ":"
							+ receive_prop;
					if (logData.length() > 10000)
						logData = logData.substring(0, 10000);
					Common.debug(2, new Date()+":Remote Method Called:"+logData);
				} else if (receive_prop.getProperty("type", "").equals("method")
						&& thisSession.SG("site").indexOf("(USER_ADMIN)") >= 0) {
					// Incoming remote method from a restricted user, validate
					// method call and parameters.
					Vector commands = (Vector) System.getProperties().get(
							"branevik.commands");
					((Properties)receive_prop.get("data")).put("parentUser", thisSession.uiSG("user_name"));
					((Properties)receive_prop.get("data")).put("linkedServer", thisSession.server_item.getProperty("linkedServer"));
					// The caller's user name and linked server are written into data before any
					// dispatch. Only six method names are accepted, and any other name is only
					// logged. getDirectoryListing is renamed to getVirtualListingParent before it
					// is queued.
					boolean ok = false;
					if (receive_prop.getProperty("name", "").equals(
							"getVirtualListing")) {
						commands.addElement(receive_prop);
						ok = true;
					} else if (receive_prop.getProperty("name", "").equals(
							"getDirectoryListing")) {
						receive_prop.put("name", "getVirtualListingParent");
						commands.addElement(receive_prop);
						ok = true;
					} else if (receive_prop.getProperty("name", "").equals(
							"getVFSLocalPath")) {
						Properties data = (Properties) receive_prop.get("data");
						boolean pathAllowed = UserTools.parentPathOK(thisSession.server_item.getProperty("linkedServer"), thisSession.uiSG("user_name"), data.getProperty("url"));
						// When the URL lies outside the admin's allowed paths, the request is
						// marked complete and its data is queued back to the client instead of
						// being executed.
						if (pathAllowed == false) {
							receive_prop.put("complete", "true");
							data.put("complete", "true");
							ServerStatus.siVG("server_queue")
									.addElement(data);
							Common.debug(0,new Date()+":Users Violated Security Constraint for a USER_ADMIN.  URL of VFS item not allowed.");
						} else {
							commands
									.addElement(receive_prop);

						}
						ok = true;
					} else if (receive_prop.getProperty("name", "").equals(
							"createLocalFolder")) {
						Properties data = (Properties) receive_prop.get("data");
						// The client-supplied path is resolved through the admin's own VFS into a
						// real file path before the command is queued. The realPath of getFileInfo
						// is resolved the same way.
						String path = Common.dots(data.getProperty("path"));
						branevik.handlers.UserTools ut = new branevik.handlers.UserTools();
						VFS tempVFS = ut.getVFS(thisSession.uiSG("user_name"), thisSession.server_item
								.getProperty("linkedServer"));
						data.put("path", new VFS_URL(tempVFS.get_item(path), tempVFS).getFile().getPath());
						tempVFS.disconnect();
						commands.addElement(receive_prop);
						ok = true;
					} else if (receive_prop.getProperty("name", "").equals(
							"getVFSItemProperties")) {
						commands.addElement(receive_prop);
						ok = true;
					} else if (receive_prop.getProperty("name", "").equals(
							"getFileInfo")) {
						Properties data = (Properties) receive_prop.get("data");
						String path = Common.dots(data.getProperty("realPath"));
						branevik.handlers.UserTools ut = new branevik.handlers.UserTools();
						VFS tempVFS = ut.getVFS(thisSession.uiSG("user_name"), thisSession.server_item
								.getProperty("linkedServer"));
						data.put("realPath", new VFS_URL(tempVFS.get_item(path), tempVFS).getFile().getPath());
						tempVFS.disconnect();
						commands.addElement(receive_prop);
						ok = true;
					} else {
						Common.debug(0, new Date()+":Ignoring Remote Method Called:"
								+ receive_prop.getProperty("name", "") + ":"
								+ receive_prop);
					}
					if (ok) {
						// Proceeding to perform action...
						String logData = receive_prop.getProperty("name", "")
								+ ":" + receive_prop;
						if (logData.length() > 10000)
							logData = logData.substring(0, 10000);
						Common.debug(1,
								new Date()+":Remote Method Called:" + logData);
					}
				} else if (receive_prop.getProperty("type", "").equals(
						"modifyUser")
						&& thisSession.SG("site").indexOf("(USER_ADMIN)") >= 0) {
					Properties groups = UserManager5.getGroups(UserManager5.dbMode,
							thisSession.server_item.getProperty("linkedServer"));
					Vector groupUsers = (Vector) groups.get(thisSession
							.uiSG("user_name"));
					// A group is created for an admin that has none. It is only written to storage
					// later, when a new user is saved or a user is deleted.
					if (groupUsers == null) {
						groupUsers = new Vector();
						groups.put(thisSession.uiSG("user_name"), groupUsers);
					}
					// The last character is dropped from Common.last's result, so "bob/" becomes
					// "bob". An empty name skips the message.
					String modifyUsername = Common.last(receive_prop.getProperty("path", ""));
					if (modifyUsername.length() > 0)
						modifyUsername = modifyUsername.substring( 0, modifyUsername.length()-1);
					if (modifyUsername.equals("")) {
						continue;
					}
					javax.swing.DefaultListModel dlm = new javax.swing.DefaultListModel();
					Vector newUsers = new Vector();
					UserManager5
							.refreshUserList(UserManager5.dbMode, thisSession.server_item
									.getProperty("linkedServer"), dlm, newUsers, "");
					boolean newUser = true;
					for (int x = 0; x < newUsers.size(); x++) {
						String username = newUsers.elementAt(x).toString();
						if (username.equalsIgnoreCase(modifyUsername)) {
							newUser = false;
						}
					}
					// A user name that does not exist yet is added to the admin's group, so the
					// admin can create new users. Existing users outside the group stay out of
					// reach.
					if (newUser && groupUsers.indexOf(modifyUsername.toUpperCase()) < 0) {
						groupUsers.addElement(modifyUsername.toUpperCase());
					}

					// All three checks must pass: the user belongs to the group, the path starts
					// with the linked server name, and the path has no ".." segment. For example,
					// "S/../x" becomes "/S/../x/", which contains "/../" and is rejected.
					if (groupUsers.indexOf(modifyUsername.toUpperCase()) >= 0 &&
							receive_prop.getProperty("path").startsWith(thisSession.server_item.getProperty("linkedServer")) &&
							("/" + receive_prop.getProperty("path") + "/").indexOf("/../") < 0) {

						// Before any write or delete, the whole users folder is copied to a backup
						// folder named with the month, day and year followed by the hours, minutes
						// and seconds.
						SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy_HHmmss");
						if (receive_prop.get("data") != null || receive_prop.getProperty("delete", "false").equals("true"))
							Common
									.recurseCopy(System.getProperty("branevik.users"),
											System.getProperty("branevik.backup")
													+ "backup/users-"
													+ sdf.format(new Date()), true);
						if (receive_prop.get("data") != null) {
							// The zipped user is written only if unzip_folder_test accepts it. The
							// old folder is then deleted and rewritten from the zip, and the
							// groups are saved first only when the user is new.
							if (UserTools.unzip_folder_test(receive_prop, thisSession
									.uiSG("user_name"), thisSession.server_item
									.getProperty("linkedServer"))) {
								if (newUser)
									UserManager5.writeGroups(UserManager5.dbMode, thisSession.server_item
											.getProperty("linkedServer"), groups);

								Common
										.recurseDelete(
												System
														.getProperty("branevik.users")
														+ receive_prop.getProperty("path"),
												false);
								RemoteAdminServerGet.write_folder(receive_prop,
										System.getProperty("branevik.users")
												+ receive_prop.getProperty("path"),
										true);
								Common.debug(0,
										new Date()+ ":Users Updated: zipped bytes:"
												+ ((byte[]) receive_prop.get("data")).length);
							} else {
								Common
										.debug(0,
												new Date()
														+ ":Users Violated Security Constraint for a USER_ADMIN.  URL of VFS item not allowed, event referenced a plugin, or attempt to escalate admin privs.");
							}
						}

						if (receive_prop.get("inheritance") != null) {
							Properties inheritance2 = (Properties) receive_prop
									.get("inheritance");
							Properties inheritance = UserManager5.getInheritance(
									UserManager5.dbMode, thisSession.server_item
											.getProperty("linkedServer"));
							java.util.Enumeration keys = inheritance2.keys();
							boolean writeInheritance = false;
							while (keys.hasMoreElements()) {
								// An inheritance entry is accepted only when its key and every
								// user it lists are members of the admin's group. Rejected entries
								// are skipped silently, and storage is written only if at least
								// one entry was accepted.
								boolean ok = true;
								String key = keys.nextElement().toString();
								if (groupUsers.indexOf(key.toUpperCase()) < 0)
									ok = false;
								Vector v = (Vector) inheritance2.get(key);
								for (int x = 0; x < v.size(); x++) {
									String iuser = v.elementAt(x).toString();
									if (groupUsers.indexOf(iuser.toUpperCase()) < 0)
										ok = false;
								}
								if (ok) {
									inheritance.put(key.toUpperCase(), v);
									writeInheritance = true;
								}
							}
							if (writeInheritance) {
								UserManager5.writeInheritance(UserManager5.dbMode, thisSession.server_item
										.getProperty("linkedServer"), inheritance);
							}
						}

						if (receive_prop.getProperty("delete", "false").equals(
								"true")) {
							// Deleting removes the user from the group, saves the groups, then
							// removes the user's folder.
							groupUsers.removeElement(modifyUsername.toUpperCase());
							UserManager5.writeGroups(UserManager5.dbMode, thisSession.server_item
									.getProperty("linkedServer"), groups);

							Common.recurseDelete(System
									.getProperty("branevik.users")
									+ receive_prop.getProperty("path"), false);
							Common.debug(0, new Date()+":User Deleted: "
									+ receive_prop.getProperty("path"));
						}

						purgeVFSCache();
					} else {
						Common
								.debug(0,
										new Date()
												+ ":Users Violated Security Constraint for a USER_ADMIN.  Cannot modify user:"
												+ modifyUsername);
					}
				} else if (receive_prop.getProperty("type", "").equals("users")
						&& thisSession.SG("site").indexOf("(CONNECT)") >= 0) {
					// A CONNECT session sends the whole users tree as one zip, which write_users
					// writes under branevik.users.
					RemoteAdminServerGet.write_users(receive_prop, System
							.getProperty("branevik.users"));
					Common.debug(0, new Date()+":Users Updated: zipped bytes:"
							+ ((byte[]) receive_prop.get("data")).length);
					purgeVFSCache();
				} else if (receive_prop.getProperty("type", "").equals(
						"modifyUser")
						&& thisSession.SG("site").indexOf("(CONNECT)") >= 0) {
					Vector log = new Vector();

					String userPath = receive_prop.getProperty("path", "");
					boolean interrupted = false;
					try {
						if (receive_prop.containsKey("data")) {
							Properties newUser = UserTools
									.unzip_folder_memory(receive_prop);
							// The current local folder is zipped, to a depth of 99, and unzipped
							// in memory. It is then compared with the incoming user in both
							// directions, so log records both changed and removed values.
							Properties zippedLocalUser = send_folder(
									new Vector(),
									System.getProperty("branevik.users")
											+ userPath, "folder", null, 99);
							Properties oldUser = UserTools
									.unzip_folder_memory(zippedLocalUser);
							Common.diffObjects(newUser, oldUser, log,
									userPath, false);
							Common.diffObjects(oldUser, newUser, log,
									userPath, true);
						}
					} catch (InterruptedException e1) {
						interrupted = true;
					} catch (Exception e1) {
						Common.debug(1, e1);
					}
					// An interruption during the comparison is raised again after it. The outer
					// catch then ends the session instead of applying the change.
					if (interrupted)
						throw new InterruptedException("");

					SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy_HHmmss");
					if (receive_prop.get("data") != null || receive_prop.getProperty("delete", "false").equals("true"))
						Common
								.recurseCopy(System.getProperty("branevik.users"),
										System.getProperty("branevik.backup")
												+ "backup/users-"
												+ sdf.format(new Date()), true);
					if (receive_prop.get("data") != null) {
						Common
								.recurseDelete(
										System
												.getProperty("branevik.users")
												+ receive_prop.getProperty("path"),
										false);
						RemoteAdminServerGet.write_folder(receive_prop,
								System.getProperty("branevik.users")
										+ receive_prop.getProperty("path"),
								true);
						// Keeps at most user_backup_count backups, default 100. A value that is
						// not a number makes parseInt throw, which ends the session.
						UserTools.purgeOldBackups(Integer.parseInt(ServerStatus.server_settings.getProperty("user_backup_count", "100").trim()));
						Common.debug(0,
								new Date()+ ":Users Updated: zipped bytes:"
										+ ((byte[]) receive_prop.get("data")).length);
					}

					// Groups and inheritance are diffed into the log and then written under the
					// serverGroup named in the message, not under this session's linked server.
					if (receive_prop.get("groups") != null) {
						Common.diffObjects(receive_prop.get("groups"), UserManager5
								.getGroups(UserManager5.dbMode, receive_prop
										.getProperty("serverGroup")), log,
								"user groups/", false);
						UserManager5.writeGroups(UserManager5.dbMode, receive_prop
								.getProperty("serverGroup"), (Properties) receive_prop.get("groups"));
					}
					if (receive_prop.get("inheritance") != null) {
						Common.diffObjects(receive_prop.get("inheritance"),
								UserManager5.getInheritance(UserManager5.dbMode,
										receive_prop.getProperty("serverGroup")),
								log, "user inheritance/", false);
						UserManager5.writeInheritance(UserManager5.dbMode, receive_prop
								.getProperty("serverGroup"), (Properties) receive_prop
								.get("inheritance"));
					}
					if (receive_prop.getProperty("delete", "false").equals(
							"true")) {
						Common.recurseDelete(System
								.getProperty("branevik.users")
								+ receive_prop.getProperty("path"), false);
						Common.debug(0, new Date()+":User Deleted: "
								+ receive_prop.getProperty("path"));
					}
					ServerStatus.thisObj.append_log(ServerStatus.thisObj.logDateFormat
							.format(new Date())
							+ "|"
							+ thisSession.uiSG("user_name")
							+ "|"
							+ "User Settings Changed:" + userPath, "RUN_SERVER", null);
					for (int x = 0; x < log.size(); x++) {
						ServerStatus.thisObj.append_log(ServerStatus.thisObj.logDateFormat
								.format(new Date())
								+ "|"
								+ thisSession.uiSG("user_name") + "|"
								+ log.elementAt(x).toString(), "RUN_SERVER", null);
					}
					purgeVFSCache();
				}

			}
		} catch (Exception e1) {
			Common.debug(1, e1);
		}

		// Reached after a break or an exception. Clearing not_done stops the reader and the
		// updater thread as well.
		not_done = false;
		doKill();

	}

	/** Sends the settings again after they changed (setSettings, a ban), so a remote admin's copy stays current. */
	public static void send_server_settings() {
		// Nothing is queued unless some remote admin session has registered its id.
		if (System.getProperty("branevik.remote_admin_id") == null)
			return;
		Properties send_prop = new Properties();
		send_prop.put("type", "server_settings");
		send_prop.put("data", ServerStatus.server_settings);
		ServerStatus.siVG("server_queue").addElement(send_prop);
	}

	public static void purgeVFSCache() {
		try {
			Vector v = ServerStatus.siVG("user_list");
			// Only sessions that have a VFS are reset. Any failure is logged at level 2 and does
			// not reach the caller.
			for (int x = v.size() - 1; x >= 0; x--) {
				Properties p = (Properties) v.elementAt(x);
				ServerSession session = (ServerSession) p.get("session");
				if (session != null && session.uVFS != null) {
					session.uVFS.reset();
				}
			}
		} catch (Exception e) {
			Common.debug(2, e);
		}
	}

	public void purgeServerInfoItems(Vector v) {
		// Walks from the end so that removals do not shift entries not yet visited. Every
		// server_info entry is removed, and the other messages keep their order.
		for (int x = v.size() - 1; x >= 0; x--) {
			Properties p = (Properties) v.elementAt(x);
			if (p.getProperty("type").equals("server_info"))
				v.removeElement(p);
		}
	}

	public void doKill() {
		try {
			// Throwing and catching at once hands Common.debug an exception that carries the
			// current stack.
			throw new Exception("Closing remote admin connection.");
		} catch (Exception e) {
			Common.debug(2, e);
			obj_writer = null;
			obj_reader = null;
			server_queue = null;
			try {
				is.close();
			} catch (Exception ee) {
			}
			try {
				os.close();
			} catch (Exception ee) {
			}
			is = null;
			os = null;
			// The registry entry is cleared only while it still holds this session's id, so a
			// newer session's registration is left in place.
			if (System.getProperty("branevik.remote_admin_id", "nothing")
					.equals("" + id))
				System.getProperties().remove("branevik.remote_admin_id");
		}
	}

	/**
	 * Produces one kind of outbound message, chosen by type. server_props loops for the whole
	 * session, while the other types queue a single message and return.
	 */
	class updater implements Runnable {
		String type = "";

		public updater(String type) {
			this.type = type;
		}

		public void run() {
			try {
				Thread.currentThread().setName(type);
				Properties send_prop;
				if (type.equals("server_props")) {
					synchronized (oneSendThread) { // only one of these threads
						// allowed to run at a time.
						while (not_done) {
							// keep sending server info until the session ends:
							send_server_props();
							// The interval is read from remote_admin_interval, in seconds, with a
							// minimum of one: 0 gives 1 s and 5 gives 5 s.
							Thread.sleep(Math.max(1, ServerStatus.IG("remote_admin_interval")) * 1000L);
							// Preventing multiple threads sending updates
							if (!System.getProperty("branevik.remote_admin_id",
									"nothing").equals("" + id)) {
								not_done = false;
								Common.debug(2,"Closing old remote admin session 2.");

							}
						}
					}
				} else {
					if (type.equals("users")) {
						send_folder(server_queue, System
								.getProperty("branevik.users"), "users", null);
					} else if (type.equals("plugins")) {
						send_plugins_folder(server_queue, System
								.getProperty("branevik.plugins")
								+ "plugins/", "plugins", null, 1);
					} else if (type.equals("webinterface")) {
						// The Reports folder is created first so that it exists before it is
						// listed and zipped.
						new java.io.File(System.getProperty("branevik.web")
								+ "WebInterface/Reports/").mkdirs();
						send_folder(server_queue, System
								.getProperty("branevik.web")
								+ "WebInterface/Reports/", "WebInterface", null);
					} else if (type.equals("version")) {
						send_prop = new Properties();
						send_prop.put("type", type);
						send_prop.put("data", ServerStatus.version_info_str
								+ ServerStatus.sub_version_info_str);
						server_queue.addElement(send_prop);
					}
				}
			} catch (Exception e) {
				Common.debug(1, e);
			}

		}
	}

	public static Properties send_folder(Vector queue, String folderPath,
			String type, JLabel report_status) throws Exception {
		// A depth of 999 lists the folder tree to depth 999.
		return send_folder(queue, folderPath, type, report_status, 999);
	}

	public static Properties send_folder(Vector queue, String folderPath,
			String type, JLabel report_status, int depth) throws Exception {
		OutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);

		Vector zipFiles = new Vector();
		// Collects File objects for the tree under folderPath, then drops every .DS_Store entry.
		Common.getAllFileListing(zipFiles, folderPath, depth, false);

		for (int x = zipFiles.size() - 1; x >= 0; x--) {
			if (Common.last(zipFiles.elementAt(x).toString()).equals(".DS_Store"))
				zipFiles.removeElementAt(x);
		}

		// Entry names are made relative to the canonical folder path. For example, with
		// "/srv/users" (length 10), the file "/srv/users/a/b.txt" becomes "/a/b.txt", and a
		// directory gets a trailing "/".
		int offset = new File(folderPath).getCanonicalPath().length();
		String originalMsg = "";
		if (report_status != null)
			originalMsg = report_status.getText();
		for (int xx=0;xx<zipFiles.size();xx++) {
			if (report_status != null )
				report_status.setText(originalMsg + " (" + (int)(((float)xx/(float)zipFiles.size()) * 100) + "%)");
			File item = (File)zipFiles.elementAt(xx);
			if (item.isDirectory()) {
				zos.putNextEntry(new ZipEntry(item.getCanonicalPath()
						.substring(offset)
						+ "/"));
			} else if (item.isFile()) {
				zos.putNextEntry(new ZipEntry(item.getCanonicalPath()
						.substring(offset)));
				RandomAccessFile in = new RandomAccessFile(item
						.getAbsolutePath(), "r");
				// Each file is read whole into memory, with its length cast to int, before being
				// written into the zip entry.
				byte[] b = new byte[(int) in.length()];
				in.readFully(b);
				in.close();
				zos.write(b);
			}
			zos.closeEntry();
		}

		Properties send_prop = new Properties();
		send_prop.put("type", type);
		send_prop.put("data", ((ByteArrayOutputStream) bos).toByteArray());

		// The queue may be null. The message is returned either way, so callers can add fields
		// before queueing it themselves.
		if (queue != null) {
			queue.addElement(send_prop);
		}
		return send_prop;
	}

	public static void send_plugins_folder(Vector queue, String folderPath,
			String type, JLabel report_status, int depth) throws Exception {
		OutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);

		Vector zipFiles = new Vector();
		Common.getAllFileListing(zipFiles, folderPath, depth, false);
		// Keeps only names ending in .jar, in any letter case. Entries are stored flat by file
		// name, without folders.
		for (int x = zipFiles.size() - 1; x >= 0; x--) {
			if (!zipFiles.elementAt(x).toString().toUpperCase().endsWith(".JAR"))
				zipFiles.removeElementAt(x);
		}

		String originalMsg = "";
		if (report_status != null)
			originalMsg = report_status.getText();
		for (int xx=0;xx<zipFiles.size();xx++) {
			if (report_status != null )
				report_status.setText(originalMsg + " (" + ((int)(((float)xx/(float)zipFiles.size()) * 100) + "%)"));
			File item = (File)zipFiles.elementAt(xx);
		
			if (item.isFile()) {
				zos.putNextEntry(new ZipEntry(item
						.getName()));
				RandomAccessFile in = new RandomAccessFile(item
						.getAbsolutePath(), "r");
				byte[] b = new byte[(int) in.length()];
				in.readFully(b);
				in.close();
				zos.write(b);
			}
			zos.closeEntry();
		}

		Properties send_prop = new Properties();
		send_prop.put("type", type);
		send_prop.put("data", ((ByteArrayOutputStream) bos).toByteArray());

		// Unlike send_folder, this method requires a non-null queue.
		queue.addElement(send_prop);

	}

	/**
	 * Holds, for each server_info key, the value last sent. Vector values also get "_size" and
	 * "_tostring" entries for comparison.
	 */
	public Properties cache = new Properties();
	int lastHash = 0;
	/**
	 * Per list type, the entries already announced to the client. It also stores the last sent
	 * user_log size for each user.
	 */
	Properties previousUserSend = new Properties();
	/**
	 * Builds a delta message with new, current and removed entries. With addRemovesOnly, entries
	 * already announced are skipped, so only additions and removals are sent. Each entry is
	 * cleaned of session-only keys and deep-copied through Common.deepClone before sending.
	 */
	public void send_user_info_list(String type, Vector v, boolean addRemovesOnly) {
		if (previousUserSend.get(type) == null)
			previousUserSend.put(type, new Vector());
		Vector history = (Vector)previousUserSend.get(type);
		
		Vector newItems = new Vector();
		Vector removeItems = new Vector();
		Vector currentItems = new Vector();
		
		for (int x = 0; x < v.size(); x++) {
			Properties p = (Properties)v.elementAt(x);
			if (addRemovesOnly == false || history.indexOf(p) < 0) {
				Properties pp = new Properties();
				Properties p2 = (Properties)p.clone();
				p2.remove("stat");
				p2.remove("session");
				// With live_user_log on, the full log is removed here and only its new lines are
				// added back below. With it off, an empty log is sent.
				if (ServerStatus.BG("live_user_log")) {
					p2.remove("user_log");
				} else {
					p2.put("user_log", new Vector());
				}
				p2.remove("session_commands");
				p2.remove("session_uploads");
				p2.remove("session_downloads");
				p2.remove("failed_commands");
				p2.remove("lastUploadStats");
				Common.deepClone(pp, p2);
				
				// delta user_log send
				if (ServerStatus.BG("live_user_log")) {
					delta_vector_copy(type, "user_log", p, pp);
				}
				if (history.indexOf(p) < 0) {
					history.add(p);
					newItems.addElement(pp);
				} else {
					currentItems.addElement(pp);					
				}
			}
		}
		// Entries no longer in the current list are reported by user_number and dropped from
		// history.
		for (int x = history.size()-1; x >= 0; x--) {
			Properties p = (Properties)history.elementAt(x);
			if (v.indexOf(p) < 0) {
				removeItems.addElement(p.getProperty("user_number"));
				history.remove(p);
			}
		}
		Properties new_current_remove = new Properties();
		new_current_remove.put("newItems", newItems);
		new_current_remove.put("currentItems", currentItems);
		new_current_remove.put("removeItems", removeItems);

		Properties send_prop = new Properties();
		send_prop.put("type", type);
		send_prop.put("data", new_current_remove);
		
		// An empty delta is still sent on the first call, so the client starts with a complete,
		// even if empty, list.
		if (newItems.size() > 0 || currentItems.size() > 0 || removeItems.size() > 0 || sendInterval == 1)
			server_queue.addElement(send_prop);
	}
	public void delta_vector_copy(String parent_type, String type, Properties p, Properties pp) {
		int lastSize = Integer.parseInt(previousUserSend.getProperty(parent_type + "_" + type + "_" + p.getProperty("user_number"), "0"));
		Vector v = (Vector)p.get(type);
		previousUserSend.put(parent_type + "_" + type + "_" + p.getProperty("user_number"), "" + v.size());
		Vector new_v = new Vector();
		pp.put(type, new_v);
		if (lastSize < v.size()) {
			if (lastSize == 0 && v.size() > 1000)
				lastSize = v.size() / 2;
			for (int x = lastSize; x < v.size(); x++) {
				new_v.addElement(v.elementAt(x));
			}
		}
	}
	/**
	 * Counts send_server_props calls. A value of 1 marks the first send, which clears
	 * server_log_add and forces the user lists out.
	 */
	long sendInterval = 0;
	public void send_server_props() throws Exception {
		sendInterval++;
		Properties server_info2 = null;

		// synchronizing for same performance data sample
		synchronized (ServerStatus.syncRemoteAdmin) {
			if (sendInterval == 1)
				ServerStatus.siVG("server_log_add").removeAllElements();
			// Cloning to make sure the table doesn't change while we're
			// serializing it.
			server_info2 = (Properties) server_info.clone();
			send_user_info_list("user_list", (Vector) ((Vector) server_info2.get("user_list")).clone(), false);
			send_user_info_list("recent_user_list", (Vector) ((Vector) server_info2.get("recent_user_list")).clone(), true);
			server_info2.remove("user_list");
			server_info2.remove("recent_user_list");
			server_info2.remove("stats");
			server_info2.remove("plugins");
			server_info2.remove("server_queue");
			server_info2.remove("currentFileDate");
			server_info2.remove("waitingEventsUserIP");
			server_info2.remove("waitingEvents");
			server_info2.remove("waitingEventsUsers");
			
			server_info2 = (Properties) Common.CLONE(server_info2);
			
			// server_log_add is cleared once the snapshot has been taken, still inside the lock.
			ServerStatus.siVG("server_log_add").removeAllElements();
		}

		//remove items that haven't changed since last send...
		Enumeration the_list = server_info2.propertyNames();
		while (the_list.hasMoreElements()) {
			Object cur = the_list.nextElement();
			boolean ok = true;
			// A key is dropped when its hash matches the cached value. For a vector, the size and
			// text must also match, because a matching hash alone does not prove the contents are
			// equal.
			if (cache.get(cur)!=null && cache.get(cur).hashCode() == server_info2.get(cur).hashCode()) {
				// vectors also compare their size and text, not only the hash
				if (cache.get(cur) instanceof Vector) {
					server_info2.put(cur, ((Vector)server_info2.get(cur)).clone());
					int size = ((Vector)server_info2.get(cur)).size();
					ok = (cache.getProperty(cur + "_size", "-1").toString().equals(size + "") && cache.getProperty(cur + "_tostring", "").toString().equals(server_info2.get(cur).toString()));
					cache.put(cur + "_size", size + "");
					cache.put(cur + "_tostring", server_info2.get(cur).toString());
				}
				if (ok) {
					server_info2.remove(cur);
				}
			}
			// Every key still being sent becomes the new cached value.
			if (server_info2.get(cur)!=null)
				cache.put(cur, server_info2.get(cur));
			
		}

		Properties send_prop = new Properties();
		send_prop.put("type", "server_info");
		send_prop.put("data", server_info2);
		// Nothing is queued when no key changed since the last send.
		if (server_info2.size() > 0) {
			server_queue.addElement(send_prop);
		}
	}
}
