/*
 * Loads server users, resolves their inherited settings, and moves a user's virtual file system
 * between its live folder and staging copies under the backup folder. Two paths run side by side,
 * chosen by Common.V(): version 5 goes through UserManager5 and the group's inheritance.XML, while
 * earlier versions read user files and follow "@" links in setting values through getEndUser,
 * getEndUserProperty and getEndUserObject, which turn_off_inherit_all applies to every setting
 * before get_user caches the result. Staging works in pairs: getTempVFS or getTempVFSUnique copies
 * or creates a folder, the caller edits through the returned VFS, and commitTempVFS or
 * commitTempVFSUnique replaces the owner's live VFS with it. Imported zipped VFS items are checked
 * against a parent user's VFS with parentPathOK, and change_user writes single edits back to the
 * XML or SQL store. Shared state is the static ut instance, each instance's login cache and the
 * fixed backup/user_tmp folder.
 */
package branevik.handlers;

import branevik.gui.user.UserManager5;
import branevik.server.ServerSession;
import branevik.server.ServerStatus;
import branevik.server.VFS;
import branevik.server.Worker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UserTools{
	/**
	 * Holds the most recently constructed instance, because the constructor assigns it; it stays
	 * null until one exists.
	 */
	public static UserTools ut=null;
	public Common common_code = new Common();
	String CRLF = "\r\n";
	String the_server = null;

	/**
	 * Per-instance cache for the pre-5 path of get_user, keyed by server name joined directly to
	 * username with no separator; each value holds "path" to user.XML, that file's "modified" time
	 * when cached, and the flattened "user".
	 */
	Properties userLoginCache = new Properties();
	
	public UserTools(){
		ut=this;
	}

	/**
	 * Reloads the user of every logged-in session from the store, after the user manager has set
	 * server_info "refresh_users".
	 */
	/**
	 * The user a session runs as: the inheritance chain flattened, or in version 4 the user with
	 * its "@" links resolved.
	 */
	public static Properties loginUser(String serverGroup, String username){
		// In version 4 a fresh UserTools is built on every call, so its userLoginCache starts
		// empty and nothing is cached between calls; the getVFS flag passed here only matters on
		// the version-5 branch of get_user, which this call never takes.
		return Common.V() >= 5 ? Common.loadUser(serverGroup, username, true) : new UserTools().get_user(serverGroup, username, false);
	}

	public static void refreshUsers(){
		Vector v = ServerStatus.siVG("user_list");
		// Walks the shared user_list from the end; each entry is a Properties whose "session" key
		// holds the ServerSession.
		for(int x=v.size()-1;x>=0;x--){
			ServerSession session = (ServerSession)((Properties)v.elementAt(x)).get("session");
			// Sessions with no VFS yet are skipped entirely: they are neither reloaded nor reset.
			if(session==null || session.uVFS==null)
				continue;
			// The user is reloaded from the server group named by the session's linkedServer
			// setting, under the user_name recorded for the session.
			Properties u = loginUser(session.server_item.getProperty("linkedServer"), session.user_info.getProperty("user_name"));
			// Session and VFS receive the same Properties object so they stay in step; when the
			// reload finds nothing the session keeps its current user.
			if(u!=null){
				session.user = u;
				session.uVFS.user = u;
			}
			// Reset runs whether or not a new user was loaded, so the VFS rebuilds from whichever
			// user it now holds.
			session.uVFS.reset();
		}
	}

	public void setServer(String the_server){
		this.the_server = the_server;
	}

	public String get_user_password(String server, String username){
		// A missing user yields an empty string rather than null; otherwise the stored "password"
		// value is passed through decode_pass.
		Properties the_user = common_code.read_user_no_cache(server, username);
		if(the_user==null)
			return "";
		else
			return common_code.decode_pass(the_user.getProperty("password"));
	}

	public void delete_user(String this_server, String username){
		common_code.delete_user(this_server, username);
	}

	public String getPathToUser(String this_server, String username){
		String loc = common_code.get_real_path_to_user(this_server, username);
		// Null when the user's folder cannot be resolved; otherwise "VFS/" is appended directly,
		// so a folder path P becomes PVFS/ and P must already end with a separator.
		if(loc==null) return null;
		return loc +"VFS"+ "/";
	}

	public VFS getVFS(String username, String serverGroup) {
		// The VFS is opened on the folder of the user that owns it according to getEndUsernameVFS,
		// not necessarily username; a null path from getPathToUser is handed on to the VFS
		// constructor.
		return new VFS(getPathToUser(serverGroup,getEndUsernameVFS(username,serverGroup)));
	}
	/**
	 * Names the user whose VFS folder username uses; when no owner is found vfs_user stays empty
	 * and falls back to username itself.
	 */
	public String getEndUsernameVFS(String username, String serverGroup) {
		String vfs_user = "";
		if (Common.V() >= 5) {
			// Version 5 reads the group's inheritance.XML; when that file is absent an empty map
			// is used, no chain is found and the result is username.
			String inheritancePath = System.getProperty("branevik.users") + "/" + serverGroup + "/inheritance.XML";
			Properties inheritance = new Properties();
			if (new File(inheritancePath).exists()) {
				inheritance = (Properties) Common.readXMLObject(inheritancePath);
			}
			// Keys are upper-cased so the lookup with username.toUpperCase() matches whatever case
			// the file used.
			Common.makeInheritanceUpperCase(inheritance);
			if (inheritance.get(username.toUpperCase()) != null) {
				Vector ichain = (Vector) inheritance.get(username.toUpperCase());
				{
					Properties user = (Properties) Common.CLONE(common_code.read_user_no_cache(serverGroup, username));
					vfs_user = username;
					try {
						// The chain is walked from its last element to its first, and the first
						// parent with root_dir becomes the owner, but only while the user itself
						// lacks root_dir. Example: chain [A, B], the user without root_dir and B
						// with it gives B; if the user has root_dir no parent qualifies and
						// vfs_user stays username.
						for (int x = ichain.size() - 1; x >= 0; x--) {
							Properties p = (Properties) Common.CLONE(common_code.read_user_no_cache(serverGroup, ichain.elementAt(x).toString().toUpperCase()));
							if (p.containsKey("root_dir") && !user.containsKey("root_dir")) {
								vfs_user = ichain.elementAt(x).toString();
								break;
							}
						}
					}
					catch(Exception e) {
						// A failure while reading a parent ends the walk, leaving vfs_user as
						// username.
						Common.debug(1, e);
					}
				}
			}
		}
		else {
			// Before version 5 the owner is the end of the "@" chain on root_dir; getEndUser
			// returns "" when the user's own root_dir is not inherited.
			vfs_user = getEndUser(username, serverGroup, "root_dir", 0);
		}
		if (vfs_user.equals("")) {
			vfs_user = username;
		}
		return vfs_user;
	}
	/**
	 * Stages a copy of the owner's VFS.XML and VFS folder in backup/user_tmp and opens a VFS on
	 * the copy, to be written back with commitTempVFS.
	 */
	public VFS getTempVFS(String username, String serverGroup) {
		String vfs_user = getEndUsernameVFS(username, serverGroup);
		String path = common_code.get_real_path_to_user(serverGroup, vfs_user);
		// The folder is created, emptied, then created again, so it exists and holds nothing from
		// an earlier call whatever recurseDelete removes. Because the folder is fixed, a second
		// call discards the first call's staged copy.
		new File(System.getProperty("branevik.backup") + "backup/user_tmp").mkdirs();
		common_code.recurseDelete(System.getProperty("branevik.backup") + "backup/user_tmp", false);
		new File(System.getProperty("branevik.backup") + "backup/user_tmp").mkdirs();
		// The two copies sit in separate try blocks, so a failure copying VFS.XML still lets the
		// folder copy run; with a null path nothing is copied and the VFS opens on a folder with
		// no copied content.
		try {
			if (path != null) {
				common_code.copy(path + "VFS.XML", System.getProperty("branevik.backup") + "backup/user_tmp/" + "VFS.XML", true);
			}
		}
		catch(Exception e) {
			Common.debug(1, e);
		}
		try {
			if (path != null) {
				common_code.recurseCopy(path + "VFS/", System.getProperty("branevik.backup") + "backup/user_tmp/" + "VFS/", true);
			}
		}
		catch(Exception e) {
			Common.debug(1, e);
		}
		return new VFS(System.getProperty("branevik.backup") + "backup/user_tmp/" + "VFS/");
	}
	/**
	 * Replaces the user's VFS folder and VFS.XML with the copies in backup/user_tmp; the files are
	 * written under vfs_user, the user that owns the VFS.
	 */
	public void commitTempVFS(String username, String this_server) {
		// The owner comes from the root_dir "@" chain through getEndUser; an empty result means
		// the user owns its own VFS.
		String vfs_user = getEndUser(username, this_server, "root_dir", 0);
		if (vfs_user.equals("")) {
			vfs_user = username;
		}
		String path = common_code.get_real_path_to_user(this_server, vfs_user);
		// Nothing is written when the owner's folder cannot be resolved.
		if (path != null) {
			try {
				// The live VFS folder is deleted before copying back, so entries removed from the
				// staged copy do not survive; VFS.XML is overwritten in place.
				common_code.recurseDelete(path + "VFS", false);
				common_code.copy(System.getProperty("branevik.backup") + "backup/user_tmp/" + "VFS.XML", path + "VFS.XML", true);
				common_code.recurseCopy(System.getProperty("branevik.backup") + "backup/user_tmp/" + "VFS/", path + "VFS/", true);
			}
			catch(Exception e) {
				Common.debug(1, e);
			}
		}
	}


	/**
	 * Creates backup/<unique_vfs_name>/VFS/ and returns a VFS on it. A worker then polls status
	 * once a second until it is non-empty or 120 polls have passed, about two minutes, and deletes
	 * the whole backup/<unique_vfs_name>/ folder. Callers must append to status when finished and
	 * call commitTempVFSUnique before that deadline, or the staged files are gone.
	 */
	public VFS getTempVFSUnique(String unique_vfs_name, StringBuffer status) {
		new File(System.getProperty("branevik.backup") + "backup/" + unique_vfs_name + "/VFS/").mkdirs();
		VFS v = new VFS(System.getProperty("branevik.backup") + "backup/" + unique_vfs_name + "/VFS/");
		Runnable r = new Runnable() {public void run() {
			int loops = 0;
			// loops++ < 120 allows at most 120 sleeps, as loops runs from 0 to 119 before the test
			// fails.
			while(status.length() == 0 && loops++ < 120) {
				try {Thread.sleep(1000);} catch(Exception e) {}
			}
			common_code.recurseDelete(System.getProperty("branevik.backup") + "backup/" + unique_vfs_name + "/", false);
		}};
		Worker.startWorker(r);
		return v;
	}
	/**
	 * Same write-back as commitTempVFS, but from backup/<unique_vfs_name>/.
	 */
	public void commitTempVFSUnique(String unique_vfs_name, String username, String this_server) {
		String vfs_user = getEndUser(username, this_server, "root_dir", 0);
		if (vfs_user.equals("")) {
			vfs_user = username;
		}
		String path = common_code.get_real_path_to_user(this_server, vfs_user);
		if (path != null) {
			try {
				common_code.recurseDelete(path + "VFS", false);
				common_code.copy(System.getProperty("branevik.backup") + "backup/" + unique_vfs_name + "/" + "VFS.XML", path + "VFS.XML", true);
				common_code.recurseCopy(System.getProperty("branevik.backup") + "backup/" + unique_vfs_name + "/" + "VFS/", path + "VFS/", true);
			}
			catch(Exception e) {
				Common.debug(1, e);
			}
		}
		// The staging folder is deleted even when the owner's folder could not be resolved; the
		// worker started by getTempVFSUnique may try to delete it again later.
		common_code.recurseDelete(System.getProperty("branevik.backup") + "backup/" + unique_vfs_name + "/", false);
	}

	/**
	 * Lists path inside the VFS stored at path_to_vfs. With a parentUser, the whole listing is
	 * kept if any one item's url passes parentPathOK and replaced by an empty Vector otherwise; an
	 * empty listing stays empty because ok remains false.
	 */
	public Vector get_virtual_list_fake(String path_to_vfs, String path, String serverGroup, String parentUser){
		Vector listing = new Vector();
		VFS tempVFS = null;
		try {
			tempVFS = new VFS(path_to_vfs);
			tempVFS.getListing(listing, path);
			if(parentUser!=null){
				boolean ok = false;
				for(int x=0;x<listing.size();x++){
					Properties p = (Properties)listing.elementAt(x);
					ok = parentPathOK(serverGroup, parentUser, p.getProperty("url"));
					if(ok)
						break;
				}
				if(!ok)
					listing = new Vector();
				// Returning inside the try still runs the finally block, so the VFS is
				// disconnected on every path.
				return listing;
			}
		} catch (Exception e) {
			// On failure whatever was listed so far is returned.
			Common.debug(1, e);
		}
		finally {
			if (tempVFS != null) {
				tempVFS.disconnect();
			}
		}

		return listing;
	}
	/**
	 * Scans a zip held as bytes under "data" without writing anything: each file entry must parse
	 * as an XML Properties or a Vector of Properties, and the result is false when any item fails
	 * a check. An entry that parses to another type, or an event lacking event_action_list,
	 * throws; the exception is logged and rethrown.
	 */
	public static boolean unzip_folder_test(Properties receive_prop, String parentUser, String serverGroup) throws Exception{
		boolean ok = true;
		try{
			byte[] data = (byte[]) receive_prop.get("data");
			ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data));
			ZipEntry entry;
			// getNextEntry runs before ok is tested, so once a check fails the scan stops when it
			// reads the next entry.
			while ((entry = zin.getNextEntry()) != null && ok) {
				if(!entry.isDirectory()){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Common.copyStreams(zin, baos, false, true);
					Object o = Common.readXMLObject(new ByteArrayInputStream(baos.toByteArray()));
					// Entries that do not parse are skipped without affecting the result.
					if(o==null)
						continue;
					Vector v = null;
					// A single Properties is wrapped so both shapes go through the same loop.
					if(o instanceof Properties){
						v = new Vector();
						v.addElement(o);
					}else{
						v = (Vector)o;
					}
					for(int x=0;x<v.size();x++){
						Properties item = (Properties)v.elementAt(x);
						// Items with a url must stay inside the parent user's VFS, as decided by
						// parentPathOK.
						if(item.containsKey("url")){
							if(!parentPathOK(serverGroup, parentUser, item.getProperty("url"))){
								ok = false;
							}
						}
						if(item.containsKey("events")){
							Vector vv = (Vector)item.get("events");
							for(int xx=0;xx<vv.size();xx++){
								Properties event = (Properties)vv.elementAt(xx);
								// Any event whose action list mentions plugin fails the check.
								if(event.getProperty("event_action_list").indexOf("plugin")>=0){
									ok = false;
								}
							}
						}
						// Site values are matched case-insensitively, so "(connect)" anywhere
						// inside a longer list also fails.
						if(item.getProperty("site", "").toUpperCase().indexOf("(CONNECT)")>=0){
							ok = false;
						}
						if(item.getProperty("site", "").toUpperCase().indexOf("(USER_ADMIN)")>=0){
							ok = false;
						}
					}
				}
			}
			zin.close();
			return ok;
		}catch(Exception e){
			Common.debug(0, e);
			throw e;
		}
	}
	/**
	 * Parses every file entry of the zip under "data" into a map from entry name to the parsed
	 * object; entries that do not parse map to the string "ITEM". Directory entries are left out,
	 * and a repeated name keeps the later entry's value.
	 */
	public static Properties unzip_folder_memory(Properties receive_prop) throws Exception{
		Properties result = new Properties();
		try{
			byte[] data = (byte[]) receive_prop.get("data");
			ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data));
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				if(!entry.isDirectory()){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Common.copyStreams(zin, baos, false, true);
					Object o = Common.readXMLObject(new ByteArrayInputStream(baos.toByteArray()));
					if(o==null){
						result.put(entry.getName(), "ITEM");
						continue;
					}
					result.put(entry.getName(), o);
				}
			}
			zin.close();
			return result;
		}catch(Exception e){
			Common.debug(0, e);
			throw e;
		}
	}
	/**
	 * Decides whether url lies inside the parent user's VFS. No parent or a non-file url passes; a
	 * url with a ".." segment fails; otherwise it must start with the url of an item at the root
	 * of branevik.users/<serverGroup>/<parentUser>/VFS/. Any failure while listing gives false.
	 */
	public static boolean parentPathOK(String serverGroup, String parentUser, String url){
		if(parentUser==null) return true;
		if(!url.toUpperCase().startsWith("FILE:/")) return true;
		if(hasParentSegment(url)) return false;
		Vector listing2 = new Vector();
		VFS tempVFS = null;
		try {
			tempVFS = new VFS(System.getProperty("branevik.users") + "/" + serverGroup + "/" + parentUser + "/" + "VFS/");
			tempVFS.getListing(listing2, "/");
			for(int xx=0;xx<listing2.size();xx++){
				Properties pp = (Properties)listing2.elementAt(xx);
				String u = Common.replace_str(url.toUpperCase(),"FILE://","FILE:/");
				String pu = Common.replace_str(pp.getProperty("url").toUpperCase(),"FILE://","FILE:/");
				// The prefix must end at a path boundary: with parent url FILE:/DATA/A,
				// FILE:/DATA/A/X passes because '/' follows, FILE:/DATA/A passes on equal length,
				// and FILE:/DATA/AB fails because 'B' follows. A parent url ending in "/" already
				// supplies the boundary.
				if(u.startsWith(pu) && (pu.endsWith("/") || u.length()==pu.length() || u.charAt(pu.length())=='/')){
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			Common.debug(1, e);
			return false;
		}
		finally{
			if(tempVFS!=null)
				tempVFS.disconnect();
		}
	}

	/**
	 * Looks for a ".." segment in the url as given and once URL-decoded, treating backslashes as
	 * slashes in both. Example: file:/a/%2e%2e/b decodes to file:/a/../b and is caught. "+" is
	 * escaped first so the decoder keeps it instead of turning it into a space; if decoding fails,
	 * the raw form is checked in both passes.
	 */
	private static boolean hasParentSegment(String url){
		String raw = url.replace('\\', '/');
		String decoded = raw;
		try{
			decoded = java.net.URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8").replace('\\', '/');
		}catch(Exception e){}
		String[] checks = {raw, decoded};
		for(int i=0;i<checks.length;i++){
			// Segments are compared whole, so a name such as a..b does not count.
			String[] parts = checks[i].split("/");
			for(int x=0;x<parts.length;x++){
				if(parts[x].equals("..")) return true;
			}
		}
		return false;
	}

	public Properties getUser(String serverGroup, String username, boolean flattenUser, boolean getVFS){
		return get_user(serverGroup, username, getVFS);
	}
	public Properties get_user(String this_server, String username){
		return get_user(this_server, username, true);
	}

	public Properties get_user(String this_server, String username, boolean getVFS){
		if(Common.V()>=5){
			Properties the_user = null;
			try{
				the_user = UserManager5.getUser(username, this_server, true, getVFS);
			}catch(Exception e){
				Common.debug(3, e);
			}
			if(the_user==null)
				the_user = UserManager5.getUser("template", this_server, true, true);
			if(the_user!=null){
				Vector events = (Vector)the_user.get("events");
				if (events != null){
					for(int x=0;x<events.size();x++){
						Properties p = (Properties)events.elementAt(x);
						if(!p.getProperty("linkUser", "").equals("")){
							Properties pp = getLinkedEvent(this_server, p, this.common_code);
							// putAll copies the linked event's fields onto the user's own event,
							// overwriting keys present in both; the event object inside the user
							// is changed in place.
							p.putAll(pp);
						}
					}
					return the_user;
				}
			}
			return the_user;
		}

		/// normalized v4 user:
		try{
			// A cached entry is used only while user.XML's modification time equals the recorded
			// one and is above zero; otherwise the entry is dropped and the user reread. A missing
			// file reports 0, so it never hits.
			if (userLoginCache.containsKey(this_server + username)){
				Properties p=(Properties)userLoginCache.get(this_server + username);
				long modified = Long.parseLong(p.getProperty("modified", "0"));
				long newModified = new File(p.getProperty("path")).lastModified();
				if (newModified == modified && newModified > 0){
					Properties clonedUser = new Properties();
					// The caller receives the output of Common.deepClone on the cached user, not
					// the cached object itself.
					Common.deepClone(clonedUser, p.get("user"));
					return clonedUser;
				}
				else{
					userLoginCache.remove(this_server + username);
				}
			}
		}
		catch (Exception e){
			Common.debug(2, e);
		}
		// path is built before the read; if get_real_path_to_user yields null the string becomes
		// "nulluser.XML", whose time is 0, so that cache entry can never be used.
		String path = common_code.get_real_path_to_user(this_server, username) + "user.XML";
		Properties the_user = common_code.read_user(this_server, username);
		if(the_user==null)
			the_user = common_code.read_user(this_server, "template");
		if(the_user==null)
			return null;
		// Flattening happens before caching, so cached users already hold concrete values instead
		// of "@" links.
		turn_off_inherit_all(the_user, this_server);

		Properties p=new Properties();
		p.put("path", path);
		p.put("modified", "" + (new File(path).lastModified()));
		Properties clonedUser = new Properties();
		Common.deepClone(clonedUser, the_user);
		p.put("user", clonedUser);
		// Entries are stored only on machines other than Linux; on Linux every call rereads and
		// reflattens the user.
		if (!Common.machine_is_linux()){
			userLoginCache.put(this_server + username, p);
		}

		return the_user;
	}
	/**
	 * Returns read_user's result without flattening, so any "@" inheritance links remain in the
	 * values.
	 */
	public Properties get_user_inherits(String this_server, String username){
		Properties the_user = common_code.read_user(this_server, username);
		if(the_user==null) return null;
		return the_user;
	}

	/**
	 * Lists path in the VFS of the user's owner as chosen by getVFS; errors propagate to the
	 * caller.
	 */
	public Vector get_virtual_list(String username, String this_server, String path) throws Exception {
		Vector listing = new Vector();
		getVFS(username,this_server).getListing(listing, path);
		return listing;
	}

	/**
	 * When the user's root_dir is inherited, the virtual list at get_real_local_path_str is
	 * returned and path is not used, with an exception there leaving the list empty. Otherwise
	 * path is listed from the local file system.
	 */
	public Vector get_local_list(String this_server,String path,String username,String get_real_local_path_str){
        Vector the_list=new Vector();
		String group=getEndUser(username, this_server, "root_dir", 0);
        Common.debug(3, "group:"+group);
        if(!group.equals("")){
			path = get_real_local_path_str;
			Common.debug(3, "get_real_local_path_str:"+get_real_local_path_str);
			Common.debug(3, "calling get_virtual_list");
			try{
	            the_list=get_virtual_list(username,this_server,path);
			}catch(Exception e){
			}
        }else{
			try {
				Common.debug(3, "path"+path);
				Common.debug(3, "get_real_local_path_str"+get_real_local_path_str);
				File dir = new File(path);
				Common.debug(3, "dir.exists?"+dir.exists());
				// If path is not a readable folder, list() returns null and the next line throws;
				// the outer catch logs it and the list stays empty.
				String item_list[] = dir.list();
				Common.debug(3, "Items in "+path+"  size:"+item_list.length);
				//at the root, list the drives on Windows or the volumes on Mac OS X
				if(path.equals("/") && Common.machine_is_windows()){
					// At "/" on Windows the entries are replaced by the drive roots.
					File[] roots = File.listRoots();
					item_list = new String[roots.length];
					for(int x=0;x<roots.length;x++){
						item_list[x] = roots[x].getPath();
					}
				}
				else if(path.equals("/") && Common.machine_is_x()){
					try{
						File test_drive = new File("/Volumes/");
						String other_volumes[] = test_drive.list();
						// With no /Volumes folder, a one-element array holding null is used; that
						// null name makes item.put throw inside the loop, so the entry is skipped.
						if(other_volumes==null) other_volumes = new String[1];
						item_list = new String[other_volumes.length];
						for(int x=0;x<other_volumes.length;x++){
							item_list[x] = other_volumes[x];
						}
					}catch(Exception e){}
				}

				for (int x = 0; x < item_list.length; x++) {
					try {
						Properties item = new Properties();
						item.put("name", item_list[x]);
						//don't include .DS_STORE files
						if(!item_list[x].toUpperCase().equals(".DS_STORE")){
							//check for the type here
							item.put("type", "FILE");
							// Names are joined to path directly, so path must end with a
							// separator; every entry listed at "/" is typed DIR.
							if(path.equals("/") || (new File(path + item_list[x]).isDirectory() == true)) {
								item.put("type", "DIR");
							}
							the_list.addElement(item);
						}
					} catch (Exception e) {
						Common.debug(3, e);
					}
				}
			} catch (Exception e) {
				Common.debug(3, e);
			}
		}
        // Both branches end here, sorting by the "type" field through Common.do_sort.
        Common.do_sort(the_list, "type");
		return the_list;
	}

	/**
	 * Returns the event named linkEvent in linkUser's events, stamped with linkUser and linkEvent;
	 * when no name matches, the given event is stamped and returned. An event without linkUser is
	 * returned unchanged. A missing linked user, or an event without "name" met before a match,
	 * throws inside the try and the given event comes back as it was.
	 */
	public Properties getLinkedEvent(String this_server, Properties event, Common common_code){
		Properties saver = event;
		try{
			String linkUser = event.getProperty("linkUser", "");
			String linkEvent = event.getProperty("linkEvent", "");
			if(!linkUser.equals("")){
				Properties the_user = common_code.read_user(this_server, linkUser);
				Vector copy_event_list = (Vector) the_user.get("events");
				for(int x=0;x<copy_event_list.size();x++){
					Properties p = (Properties)copy_event_list.elementAt(x);
					if(p.getProperty("name").equals(linkEvent)){
						// The matched event belongs to the linked user's data and is stamped in
						// place below.
						saver = p;
						break;
					}
				}
				saver.put("linkUser", linkUser);
				saver.put("linkEvent", linkEvent);
			}

			if(saver==null)
				saver = event;
		}catch(Exception e){
		}
		return saver;
	}

	/**
	 * Replaces each inheritable setting of item with its concrete value by following "@" links
	 * through getEndUserProperty, using the defaults shown when a value is absent or its chain is
	 * too long. Each setting has its own try, so one failure leaves that key as it was and the
	 * rest proceed. Lists such as events and ip_restrictions are taken whole from the user at the
	 * end of the matching inherit_ chain.
	 */
	public void turn_off_inherit_all(Properties item, String this_server){
		try{item.put("root_dir", getEndUserProperty(item.getProperty("username"),"root_dir", "/", this_server, 0));}catch(Exception ee){}
		try{item.put("max_logins", getEndUserProperty(item.getProperty("username"),"max_logins", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("max_logins_ip", getEndUserProperty(item.getProperty("username"),"max_logins_ip", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("logins_ip_auto_kick", getEndUserProperty(item.getProperty("username"),"logins_ip_auto_kick", "true", this_server, 0));}catch(Exception ee){}
		try{item.put("max_login_time", getEndUserProperty(item.getProperty("username"),"max_login_time", "0", this_server, 0));}catch(Exception ee){}

		try{item.put("max_idle_time", getEndUserProperty(item.getProperty("username"),"max_idle_time", "10", this_server, 0));}catch(Exception ee){}
		try{item.put("ignore_max_logins", getEndUserProperty(item.getProperty("username"),"ignore_max_logins", "false", this_server, 0));}catch(Exception ee){}
		try{item.put("require_encryption", getEndUserProperty(item.getProperty("username"),"require_encryption", "false", this_server, 0));}catch(Exception ee){}

		// The client certificate settings are read from the user at the end of the needClientAuth
		// chain, so the keystore fields come from the same user as the flag.
		String realEndUserNeedClientAuth=getEndUser(item.getProperty("username", ""), this_server, "needClientAuth", 0);
		if(realEndUserNeedClientAuth.equals(""))
			realEndUserNeedClientAuth=item.getProperty("username", "");
		try{item.put("needClientAuth", getEndUserProperty(realEndUserNeedClientAuth,"needClientAuth", "false", this_server, 0));}catch(Exception ee){}

		try{item.put("userKeystore", getEndUserProperty(realEndUserNeedClientAuth,"userKeystore", "", this_server, 0));}catch(Exception ee){}
		try{item.put("userKeystorePass", getEndUserProperty(realEndUserNeedClientAuth,"userKeystorePass", "", this_server, 0));}catch(Exception ee){}
		try{item.put("userKeystoreCertPass", getEndUserProperty(realEndUserNeedClientAuth,"userKeystoreCertPass", "", this_server, 0));}catch(Exception ee){}

		try{item.put("DisallowListingDirectories", getEndUserProperty(item.getProperty("username"),"DisallowListingDirectories", "false", this_server, 0));}catch(Exception ee){}
		try{item.put("WebServerMode", getEndUserProperty(item.getProperty("username"),"WebServerMode", "false", this_server, 0));}catch(Exception ee){}

		try{item.put("speed_limit_upload", getEndUserProperty(item.getProperty("username"),"speed_limit_upload", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("speed_limit_download", getEndUserProperty(item.getProperty("username"),"speed_limit_download", "0", this_server, 0));}catch(Exception ee){}

		try{item.put("ratio", getEndUserProperty(item.getProperty("username"),"ratio", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("ratio_field_permanent", getEndUserProperty(item.getProperty("username"),"ratio_field_permanent", "false", this_server, 0));}catch(Exception ee){}
		try{item.put("expire_password_days", getEndUserProperty(item.getProperty("username"),"expire_password_days", "30", this_server, 0));}catch(Exception ee){}
		try{item.put("account_expire", getEndUserProperty(item.getProperty("username"),"account_expire", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("account_expire_delete", getEndUserProperty(item.getProperty("username"),"account_expire_delete", "false", this_server, 0));}catch(Exception ee){}

		try{item.put("account_expire_rolling_days", getEndUserProperty(item.getProperty("username"),"account_expire_rolling_days", "", this_server, 0));}catch(Exception ee){}

		try{item.put("max_download_amount", getEndUserProperty(item.getProperty("username"),"max_download_amount", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("max_download_amount_day", getEndUserProperty(item.getProperty("username"),"max_download_amount_day", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("max_download_amount_month", getEndUserProperty(item.getProperty("username"),"max_download_amount_month", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("max_upload_size", getEndUserProperty(item.getProperty("username"),"max_upload_size", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("max_upload_amount", getEndUserProperty(item.getProperty("username"),"max_upload_amount", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("max_upload_amount_day", getEndUserProperty(item.getProperty("username"),"max_upload_amount_day", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("max_upload_amount_month", getEndUserProperty(item.getProperty("username"),"max_upload_amount_month", "0", this_server, 0));}catch(Exception ee){}

		try{item.put("timezone_offset", getEndUserProperty(item.getProperty("username"),"timezone_offset", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("temp_upload_ext", getEndUserProperty(item.getProperty("username"),"temp_upload_ext", "", this_server, 0));}catch(Exception ee){}
		try{item.put("hours_of_day", getEndUserProperty(item.getProperty("username"),"hours_of_day", "", this_server, 0));}catch(Exception ee){}
		try{item.put("file_filter", getEndUserProperty(item.getProperty("username"),"file_filter", "", this_server, 0));}catch(Exception ee){}

		try{item.put("char_encoding", getEndUserProperty(item.getProperty("username"),"char_encoding", "UTF-8", this_server, 0));}catch(Exception ee){}
		try{item.put("tunnels", getEndUserProperty(item.getProperty("username"),"tunnels", "", this_server, 0));}catch(Exception ee){}

		try{item.put("webInterfaceTemplate", getEndUserProperty(item.getProperty("username"),"webInterfaceTemplate", "", this_server, 0));}catch(Exception ee){}
		try{item.put("customForm", getEndUserProperty(item.getProperty("username"),"customForm", "", this_server, 0));}catch(Exception ee){}

		try{item.put("min_download_speed", getEndUserProperty(item.getProperty("username"),"min_download_speed", "0", this_server, 0));}catch(Exception ee){}
		try{item.put("time", getEndUserProperty(item.getProperty("username"),"time", "A00:00,24:00", this_server, 0));}catch(Exception ee){}
		try{item.put("welcome_message", getEndUserProperty(item.getProperty("username"),"welcome_message", "", this_server, 0));}catch(Exception ee){}
		try{item.put("day_of_week_allow", getEndUserProperty(item.getProperty("username"),"day_of_week_allow", "1234567", this_server, 0));}catch(Exception ee){}

		try{item.put("allowed_protocols", getEndUserProperty(item.getProperty("username"),"allowed_protocols", "ftp,ftps,sftp,http,https,webdav,", this_server, 0));}catch(Exception ee){}
		try{item.put("macbinary_enabled", getEndUserProperty(item.getProperty("username"),"macbinary_enabled", "false", this_server, 0));}catch(Exception ee){}
		try{item.put("macbinary_always_enabled", getEndUserProperty(item.getProperty("username"),"macbinary_always_enabled", "false", this_server, 0));}catch(Exception ee){}
		try{item.put("partial_download", getEndUserProperty(item.getProperty("username"),"partial_download", "false", this_server, 0));}catch(Exception ee){}

		try{item.put("default_folder_privs_command", getEndUserProperty(item.getProperty("username"),"default_folder_privs_command", "", this_server, 0));}catch(Exception ee){}
		try{item.put("default_owner_command", getEndUserProperty(item.getProperty("username"),"default_owner_command", "", this_server, 0));}catch(Exception ee){}
		try{item.put("default_group_command", getEndUserProperty(item.getProperty("username"),"default_group_command", "", this_server, 0));}catch(Exception ee){}
		try{item.put("default_privs_command", getEndUserProperty(item.getProperty("username"),"default_privs_command", "", this_server, 0));}catch(Exception ee){}
		try{item.put("site", getEndUserProperty(item.getProperty("username"),"site", "", this_server, 0));}catch(Exception ee){}

		// find form related settings...
		String realEndUserTemplate=getEndUser(item.getProperty("username", ""), this_server, "webInterfaceTemplate", 0);
		// The upload, message and paste forms start from the user that owns webInterfaceTemplate;
		// when that is not inherited, each form follows the user's own chain.
		if(realEndUserTemplate.equals(""))
			realEndUserTemplate=item.getProperty("username", "");
		try{item.put("uploadForm", getEndUserProperty(realEndUserTemplate,"uploadForm", "", this_server, 0));}catch(Exception ee){}
		try{item.put("messageForm", getEndUserProperty(realEndUserTemplate,"messageForm", "", this_server, 0));}catch(Exception ee){}
		try{item.put("pasteForm", getEndUserProperty(realEndUserTemplate,"pasteForm", "", this_server, 0));}catch(Exception ee){}

		// handle events
		String realEndUserEvents=getEndUser(item.getProperty("username", ""), this_server, "inherit_events", 0);
		// Events come whole from the end of the inherit_events chain, then each is replaced by its
		// linked event where linkUser is set.
		if(realEndUserEvents.equals(""))
			realEndUserEvents=item.getProperty("username", "");
		try{
			Vector events = (Vector)getEndUserObject(realEndUserEvents,"events", new Vector(), this_server, 0);
			if(events==null) events = new Vector();
			item.put("events", events);
			for(int x=0;x<events.size();x++){
				Properties p = (Properties)events.elementAt(x);
				// setElementAt changes the same Vector already put into item, so item holds the
				// resolved events.
				events.setElementAt(getLinkedEvent(this_server, p, this.common_code), x);
			}
		}catch(Exception ee){}
		// After this step item's events are concrete and inherit_events reads "0".
		try{item.put("inherit_events", "0");}catch(Exception ee){}

		try{
			String realEndUser=getEndUser(item.getProperty("username", ""), this_server, "root_dir", 0);
			if(realEndUser.equals(""))
				realEndUser=item.getProperty("username", "");
			// linked_vfs follows the root_dir owner, the same user whose VFS is used, and defaults
			// to an empty Vector.
			Vector linked_vfs = (Vector)getEndUserObject(realEndUser,"linked_vfs", null, this_server, 0);
			if(linked_vfs==null) linked_vfs = new Vector();
			item.put("linked_vfs", linked_vfs);
		}catch(Exception ee){}

		try{
			String realEndUser=getEndUser(item.getProperty("username", ""), this_server, "inherit_ip_restrictions", 0);
			if(realEndUser.equals(""))
				realEndUser=item.getProperty("username", "");
			Vector ip_list = (Vector)getEndUserObject(realEndUser,"ip_restrictions", null, this_server, 0);
			// With no restrictions found, a single entry of type "A" spanning the whole IPv4 range
			// is put in.
			if(ip_list==null){
				ip_list = new Vector();
				Properties new_prop=new Properties();
				new_prop.put("type", "A");
				new_prop.put("start_ip", "0.0.0.0");
				new_prop.put("stop_ip", "255.255.255.255");
				ip_list.addElement(new_prop);
			}
			item.put("ip_restrictions", ip_list);
		}catch(Exception ee){
			Common.debug(1, ee);
		}

		try{
			String realEndUser=getEndUser(item.getProperty("username", ""), this_server, "inherit_web_buttons", 0);
			if(realEndUser.equals(""))
				realEndUser=item.getProperty("username", "");
			Vector web_buttons = (Vector)getEndUserObject(realEndUser,"web_buttons", null, this_server, 0);
			if(web_buttons==null){
				web_buttons = new Vector();
			}
			item.put("web_buttons", web_buttons);
		}catch(Exception ee){
			Common.debug(1, ee);
		}

		try{
			String realEndUser=getEndUser(item.getProperty("username", ""), this_server, "inherit_web_customizations", 0);
			if(realEndUser.equals(""))
				realEndUser=item.getProperty("username", "");
			Vector web_customizations = (Vector)getEndUserObject(realEndUser,"web_customizations", null, this_server, 0);
			if(web_customizations==null){
				web_customizations = new Vector();
			}
			item.put("web_customizations", web_customizations);
		}catch(Exception ee){
			Common.debug(1, ee);
		}

		try{
			String realEndUser=getEndUser(item.getProperty("username", ""), this_server, "inherit_web_linkings", 0);
			if(realEndUser.equals(""))
				realEndUser=item.getProperty("username", "");
			Vector web_linkings = (Vector)getEndUserObject(realEndUser,"web_linkings", null, this_server, 0);
			if(web_linkings==null){
				web_linkings = new Vector();
			}
			item.put("web_linkings", web_linkings);

			for(int x=0;x<web_linkings.size();x++){
				String s = web_linkings.elementAt(x).toString();
				// Each entry has the form user:Item, split at the first ':'; an entry without ':'
				// makes substring throw, and the catch below ends the remaining linkings.
				String linkUser = s.substring(0,s.indexOf(":"));
				String linkItem = s.substring(s.indexOf(":")+1);
				// Buttons linked from another user are appended after item's own, so on a
				// duplicate key the pass below keeps the linked one; any Item other than Buttons
				// or Customizations, in any case, is ignored.
				if(linkItem.equalsIgnoreCase("Buttons")){
					String realEndUser2=getEndUser(linkUser, this_server, "inherit_web_buttons", 0);
					if(realEndUser2.equals(""))
						realEndUser2=linkUser;
					Vector web_buttons = (Vector)getEndUserObject(realEndUser2,"web_buttons", null, this_server, 0);
					if(web_buttons==null){
						web_buttons = new Vector();
					}
					((Vector)item.get("web_buttons")).addAll(web_buttons);
					Vector real = ((Vector)item.get("web_buttons"));
					String strHash = ",";
					// Duplicates by "key" are removed walking from the end, so the last occurrence
					// wins; for example keys a,b,a keep b and the last a. Each key is matched
					// whole, between commas.
					for(int xx=real.size()-1;xx>=0;xx--){
						Properties p = (Properties)real.elementAt(xx);
						if(strHash.indexOf(","+p.getProperty("key", "")+",")<0)
							strHash += p.getProperty("key", "") + ",";
						else
							real.removeElementAt(xx);
					}
				}
				else if(linkItem.equalsIgnoreCase("Customizations")){
					String realEndUser2=getEndUser(linkUser, this_server, "inherit_web_customizations", 0);
					if(realEndUser2.equals(""))
						realEndUser2=linkUser;
					Vector web_customizations = (Vector)getEndUserObject(realEndUser2,"web_customizations", null, this_server, 0);
					if(web_customizations==null){
						web_customizations = new Vector();
					}
					((Vector)item.get("web_customizations")).addAll(web_customizations);
					Vector real = ((Vector)item.get("web_customizations"));
					String strHash = ",";
					// Same last-wins pass by key as for buttons, so linked customizations override
					// item's own on a shared key.
					for(int xx=real.size()-1;xx>=0;xx--){
						Properties p = (Properties)real.elementAt(xx);
						if(strHash.indexOf(","+p.getProperty("key", "")+",")<0)
							strHash += p.getProperty("key", "") + ",";
						else
							real.removeElementAt(xx);
					}
				}
			}
		}catch(Exception ee){
			Common.debug(1, ee);
		}

	}
	// a value containing "@" points to the user it is inherited from; the chain is followed up to 50 levels
	public String getEndUserProperty(String username, String key, String defaultValue, String this_server, int depth){
		try{
			Properties the_user=null;
			if(Common.V()>=5){
				try{
					the_user = UserManager5.getUser(username, this_server, true, false);
				}catch(Exception e){
					Common.debug(3, e);
				}
			}else{
				the_user = common_code.read_user(this_server, username);
			}
			// The name after the first "@" is the next user, so "x@B" also points to B. Example:
			// user X has root_dir "@B" and B has "/data": the first call sees "@", recurses with B
			// at depth 1 and returns "/data". After 50 hops still on "@" the default is returned;
			// a missing user or a load failure throws here and also yields the default.
			if(the_user.getProperty(key, defaultValue).indexOf("@")>=0 && depth<50)
				return getEndUserProperty(the_user.getProperty(key, defaultValue).substring(the_user.getProperty(key, defaultValue).indexOf("@")+1), key, defaultValue, this_server, ++depth);
			else if(the_user.getProperty(key, defaultValue).indexOf("@")>=0)
				return defaultValue;
			else
				return the_user.getProperty(key, defaultValue);
		}catch(Exception e){
			Common.debug(1, e);
			return defaultValue;
		}
	}
	/**
	 * Stored Vector or Properties values are returned directly; only string values are followed
	 * through "@" links as in getEndUserProperty, giving defaultValue after 50 hops. No exception
	 * is caught here, so a missing user throws to the caller; each caller in turn_off_inherit_all
	 * wraps the call in try.
	 */
	public Object getEndUserObject(String username, String key, Object defaultValue, String this_server, int depth){
		Properties the_user=null;
		if(Common.V()>=5){
			try{
				the_user = UserManager5.getUser(username, this_server, true, false);
			}catch(Exception e){
				Common.debug(3, e);
			}
		}else{
			the_user = common_code.read_user(this_server, username);
		}
		Object o = the_user.get(key);
		if(o==null)
			return defaultValue;
		try{
			return (Vector)o;
		}catch(Exception e){
		}
		try{
			return (Properties)o;
		}catch(Exception e){
		}
		if(the_user.getProperty(key).indexOf("@")>=0 && depth<50)
			return getEndUserObject(the_user.getProperty(key).substring(the_user.getProperty(key).indexOf("@")+1), key, defaultValue, this_server, ++depth);
		else if(the_user.getProperty(key).indexOf("@")>=0)
			return defaultValue;
		else
			return the_user.get(key);
	}
	// returns "" when the user's own value is not inherited
	public String getEndUser(String username, String this_server, String key, int depth){
		// Example: A has root_dir "@B" and B has "/x": getEndUser(A) recurses with B at depth 1, B
		// holds no "@", so "B" is returned. A missing user gives "" at any depth, and after 50
		// hops the user reached at that point is returned.
		Properties the_user = common_code.read_user(this_server, username);
		if(the_user==null) return "";
		if(the_user.getProperty(key, "").indexOf("@")>=0 && depth<50)
			return getEndUser(the_user.getProperty(key, "").substring(the_user.getProperty(key, "").indexOf("@")+1), this_server, key, ++depth);
		else if(depth==0)
			return "";
		else
			return username;
	}

	/**
	 * Sets one key on the stored user through change_user; a missing user is left alone and errors
	 * are only logged.
	 */
	public void put_in_user(String this_server, String username, String key, String val){
		try{
			change_user(this_server, username, the_user -> the_user.put(key, val));
		}catch(Exception e){
			Common.debug(1, e);
		}
	}

	/**
	 * Changes the user as stored (not a missing one): in its XML file, or with "Use external SQL
	 * Database" in the database, through UserManager5.writeUser as the editors do, its VFS and
	 * parents kept. Returns the user as written, null when there is none.
	 */
	public static Properties change_user(String this_server, String username, java.util.function.Consumer<Properties> change) throws Exception {
		Properties the_user;
		if (UserManager5.getSqt() != null && UserManager5.dbMode.equals("SQL")) {
			// Each call gets its own scratch folder under backup/, named with a 10-character
			// boundary from makeBoundary, and the same VFS object is passed to both loadUser and
			// writeUser.
			String tmp = System.getProperty("branevik.backup") + "backup/vfs_" + Common.makeBoundary(10) + "/";
			VFS vfs = new VFS(tmp + "VFS/");
			try {
				the_user = UserManager5.loadUser("SQL", username, this_server, null, vfs, false);
				if (the_user != null) {
					change.accept(the_user);
					UserManager5.writeUser("SQL", this_server, username, the_user, null, vfs);
				}
			} finally {
				// The scratch folder is removed even when loading or writing throws; the exception
				// still reaches the caller.
				Common.recurseDelete(tmp, false);
			}
			return the_user;
		}
		the_user = new Common().read_user_no_cache(this_server, username);
		if (the_user != null) {
			// change runs on the freshly read user before it is written, so it must modify the
			// given Properties in place.
			change.accept(the_user);
			new Common().write_user(this_server, username, the_user);
		}
		return the_user;
	}

	public Properties get_prop(String name,String this_server){
		// Returns read_user's result for name without any flattening of inherited values.
		Properties item=common_code.read_user(this_server,name);
		return item;
	}

	/**
	 * Returns a new Vector whose elements are clones of the listing's Properties; both clones are
	 * shallow, so values nested inside each item are still shared. If an element is not a
	 * Properties, the partly cloned copy is returned.
	 */
	public Vector dirs_clone(Vector listing){
		try{
			listing = (Vector) listing.clone();
			for(int x = 0; x < listing.size(); x++){
				Properties item = (Properties) listing.elementAt(x);
				listing.setElementAt(item.clone(), x);
			}
			return listing;
		} catch (Exception e) {}
		return listing;
	}

	/**
	 * Deletes the oldest backup/ folders whose names contain USERS- in any case, until fewer than
	 * maxCount remain. Nothing happens unless backup/, counting every entry, holds at least
	 * maxCount items. Example: maxCount 3 with five user folders deletes the three oldest, leaving
	 * two. A missing backup/ folder makes listFiles return null, which is caught and logged.
	 */
	public static void purgeOldBackups(int maxCount){
		try{
			Common.debug(0,"UserBackupPurge:Looking for old user folders to delete from here:" + System.getProperty("branevik.backup") + "backup/");
			File[] folders = new File(System.getProperty("branevik.backup") + "backup/").listFiles();
			Common.debug(0,"UserBackupPurge:Folder has " + folders.length + " items.");
			if(folders.length>=maxCount){
				Vector validItems = new Vector();
				class counts implements Comparator{
					public int compare(Object p1, Object p2){
						File f1 = (File)p1;
						File f2 = (File)p2;
						String s1 = f1.getName();
						String s2 = f2.getName();
						try{
					    	SimpleDateFormat fileSDF = new SimpleDateFormat("MMddyyyy_HHmmss");
					    	// Age comes from the name after its first "-", parsed as
					    	// MMddyyyy_HHmmss; if either name fails to parse, lastModified times
					    	// are compared instead.
					    	Date d1 = fileSDF.parse(s1.substring(s1.indexOf("-")+1));
					    	Date d2 = fileSDF.parse(s2.substring(s2.indexOf("-")+1));
							if(d1.getTime()<d2.getTime())
								return -1;
							else if(d1.getTime()<=d2.getTime())
								return 0;
							else
								return 1;
						}catch(Exception e){
						}
						if(f1.lastModified()<f2.lastModified())
							return -1;
						else if(f1.lastModified()>f2.lastModified())
							return 1;
						else
							return 0;
					}
				}
				// Sorting precedes filtering, so validItems is oldest first and index 0 is always
				// the oldest remaining folder.
				Arrays.sort(folders, new counts());
				for(int x=0;x<folders.length;x++){
					File f = folders[x];
					if(f.isDirectory() && f.getName().toUpperCase().indexOf("USERS-")>=0){
						validItems.addElement(f);
					}
				}
				Common.debug(0,"UserBackupPurge:Folder has " + validItems.size() + " user folders, max is " + maxCount + ".");
				while(validItems.size()>=maxCount){
					File f = (File)validItems.elementAt(0);
					Common.debug(0,"UserBackupPurge:Purging old backup users from:" + f.getAbsolutePath());
					Common.recurseDelete(f.getAbsolutePath(), false);
					validItems.removeElementAt(0);
				}
			}
		}catch(Exception e){
			Common.debug(0,e);
		}
	}
	/**
	 * Version 5 returns 24 menuItem entries, each built from three strings: a label, a
	 * parenthesized tag and an action that is a javascript: call, a path or placeholder text.
	 * Earlier versions return 17 menuItem4 entries whose first string joins tag and label as
	 * "(tag):label". Several labels share one tag, such as Download and Advanced Download under
	 * "(download)".
	 */
	public static Object[] getWebButtonValues(){
		if(Common.V()>=5){
			Object[] webButtonValues = {
				new menuItem("Delete","(delete)","javascript:performAction('delete');"),
				new menuItem("Rename","(rename)","javascript:performAction('rename');"),
				new menuItem("Download","(download)","javascript:performAction('download');"),
				new menuItem("Advanced Download","(download)","javascript:performAction('quickAdvancedDownload');"),
				new menuItem("ZipDownload","(zip)","javascript:performAction('zip');"),
				new menuItem("Create Folder","(mkdir)","javascript:performAction('createFolderDiv');"),
				new menuItem("Upload","(upload)","javascript:performAction('upload');"),
				new menuItem("Search","(search)","javascript:performAction('searchDiv');"),
				new menuItem("User Options","(options)","javascript:performAction('userOptions');"),
				new menuItem("Cut","(cut)","javascript:performAction('cut');"),
				new menuItem("Copy","(copy)","javascript:performAction('copy');"),
				new menuItem("Paste","(paste)","javascript:performAction('paste');"),
				new menuItem("Slideshow","(slideshow)","javascript:performAction('slideshow');"),
				new menuItem("QuickView","(slideshow)","javascript:performAction('quickView');"),
				new menuItem("BatchComplete","(view)","javascript:performAction('batchComplete');"),
				new menuItem("Share","(share)","javascript:performAction('share');"),
				new menuItem("Manage Shares","(share)","javascript:performAction('manageShares');"),
				new menuItem("Show Basket","(showbasket)","javascript:performAction('showBasket');"),
				new menuItem("Add To Basket","(addbasket)","javascript:performAction('addToBasket');"),
				new menuItem("Edit Keywords","(updateKeywords)","javascript:performAction('updateKeywords');"),
				new menuItem("Help","(custom)","/WebInterface/help/index.html"),
				new menuItem("Login","(login)","/WebInterface/login.html"),
				new menuItem("Logout","(logout)","javascript:doLogout();"),
				new menuItem("Custom","(custom)","(url,file, or javascript)"),
			};
			return webButtonValues;
		}else{
			Object[] webButtonValues = {
				new menuItem4("(delete):Delete","javascript:delete_items();"),
				new menuItem4("(zip):.ZIP","javascript:zip_items();"),
				new menuItem4("(zip):Download","javascript:download_items();"),
				new menuItem4("(mkdir):Create Folder","javascript:showPopup('createFolderDiv');"),
				new menuItem4("(upload):Crush Uploader","javascript:loadCrushUpplet(crushAuth);"),
				new menuItem4("(upload):Browser Uploader","javascript:browserUploader();"),
				new menuItem4("(search):Search","javascript:showPopup('searchDiv');"),
				new menuItem4("(options):User Options","javascript:showPopup('userOptionsDiv');"),
				new menuItem4("(custom):Add To Download Basket","javascript:addToBasket();"),
				new menuItem4("(custom):Manage Download Basket","javascript:manageBasket();"),
				new menuItem4("(custom):Help","/WebInterface/help/index.html"),
				new menuItem4("(cut):Cut","javascript:doCut();"),
				new menuItem4("(copy):Copy","javascript:doCopy();"),
				new menuItem4("(paste):Paste","javascript:doPaste();"),
				new menuItem4("(login):Login","/WebInterface/login.html"),
				new menuItem4("(logout):Logout","javascript:doLogout();"),
				new menuItem4("(custom):Custom","(url,file, or javascript)"),
			};
			return webButtonValues;
		}
	}
	public static void writeVFS(String serverGroup, String username, VFS uVFS) {
	}
	public static void refreshUserList(String serverGroup, Vector current_user_group_listing) {
	}
}
