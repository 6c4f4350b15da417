package branevik.server;

import com.branevik.client.RandomOutputStream;
import com.branevik.client.VRL;

import branevik.gui.LOC;
import branevik.handlers.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * A user's virtual file system. The folder given to the constructor ends in "VFS/": each regular
 * file in it defines one virtual item (a Vector of Properties with url and type), each directory is
 * a pure virtual folder, and the privileges sit next to it in VFS.XML (a Vector of Properties,
 * virtual path to privilege string). Everything is read from disk on every call.
 */
public class VFS
{
	public String vfsFolder = null;
	public String username = "";
	public Properties user = new Properties();
	public Properties user_info = new Properties();
	public ServerSession thisSession = null;
	public Vector opennedFiles = new Vector();
	public Properties cacheItemStamp = new Properties();
	public Vector waitingForFTP226 = new Vector();
	public Properties connectionCache = new Properties();
	public Properties outputstreamDirCache = new Properties();
	Properties ftpCache = new Properties();
	Common common_code = new Common();

	public VFS()
	{
	}

	public VFS(String vfsFolder)
	{
		if(vfsFolder != null)
		{
			vfsFolder = vfsFolder.replace('\\', '/');
			if(!vfsFolder.endsWith("/"))
				vfsFolder += "/";
		}
		this.vfsFolder = vfsFolder;
	}

	String privFile()
	{
		return new File(vfsFolder).getParent() + "/VFS.XML";
	}

	static String encodePath(String s)
	{
		s = Common.replace_str(s, "%", "%25");
		s = Common.replace_str(s, " ", "%20");
		s = Common.replace_str(s, "+", "%2B");
		s = Common.replace_str(s, "?", "%3F");
		return Common.replace_str(s, "#", "%23");
	}

	static String childUrl(String folderUrl, String name)
	{
		return folderUrl + (folderUrl.toUpperCase().startsWith("FILE:") ? encodePath(name) : name);
	}

	static String fileUrl(File f, boolean dir)
	{
		String path = f.getAbsolutePath().replace('\\', '/');
		if(!path.startsWith("/"))
			path = "/" + path;
		if(dir && !path.endsWith("/"))
			path += "/";
		return "FILE:" + encodePath(path);
	}

	Vector readPermissions()
	{
		Object o = null;
		if(vfsFolder != null)
			o = Common.readXMLObject(privFile());
		Vector v = new Vector();
		if(o instanceof Vector)
			v = (Vector)o;
		else if(o instanceof Properties)
			v.addElement(o);
		if(v.size() == 0)
			v.addElement(new Properties());
		return v;
	}

	Properties readDef(File f)
	{
		Object o = Common.readXMLObject(f.getPath());
		if(o instanceof Vector && ((Vector)o).size() > 0)
			o = ((Vector)o).elementAt(0);
		if(!(o instanceof Properties))
			return null;
		Properties def = (Properties)o;
		if(def.getProperty("encrypted", "false").equals("true"))
			def.put("url", common_code.decode_pass(def.getProperty("url", "")));
		return def;
	}

	String lookupPriv(Properties perms, String key)
	{
		if(perms.containsKey(key))
			return perms.getProperty(key);
		while(!key.equals("/") && !key.equals(""))
		{
			key = Common.all_but_last(key);
			if(perms.containsKey(key))
				return perms.getProperty(key) + "(inherited)";
		}
		return "";
	}

	Properties virtualItem(File dir, String rootDir, String name, Properties perms)
	{
		Properties p = new Properties();
		p.put("name", name);
		p.put("root_dir", rootDir);
		p.put("url", fileUrl(dir, true));
		p.put("type", "DIR");
		p.put("is_virtual", "true");
		p.put("size", "0");
		p.put("modified", "" + dir.lastModified());
		p.put("privs", Common.replace_str(lookupPriv(perms, rootDir + name + "/"), "(inherited)", ""));
		return p;
	}

	Properties makeItem(String rootDir, String name, String url, String type, Properties def, boolean stat, Properties perms)
	{
		Properties p = new Properties();
		if(type == null || type.equals(""))
			type = url.endsWith("/") ? "DIR" : "FILE";
		type = type.toUpperCase();
		if(type.equals("DIR") && !url.endsWith("/"))
			url += "/";
		p.put("name", name);
		p.put("root_dir", rootDir);
		p.put("url", url);
		p.put("type", type);
		p.put("is_virtual", "false");
		p.put("size", "0");
		p.put("modified", "0");
		p.put("privs", Common.replace_str(lookupPriv(perms, rootDir + name + (type.equals("DIR") ? "/" : "")), "(inherited)", ""));
		if(def != null)
			p.put("vItem", def);
		if(stat && url.toUpperCase().startsWith("FILE:"))
		{
			File f = new VFS_URL(url, this).getFile();
			p.put("size", "" + f.length());
			p.put("modified", "" + f.lastModified());
		}
		return p;
	}

	/**
	 * Walks a virtual path ("" is the root): {file or folder under VFS/, its definition or null,
	 * the rest of the path below that definition}, or null when nothing defines it.
	 */
	Object[] locate(String bare)
	{
		if(vfsFolder == null)
			return null;
		File cur = new File(vfsFolder);
		String[] segs = bare.equals("") ? new String[0] : bare.substring(1).split("/");
		for(int x = 0; x < segs.length; x++)
		{
			if(segs[x].equals("..") || segs[x].equals(".") || segs[x].equals(""))
				return null;
			File f = new File(cur, segs[x]);
			if(f.isDirectory())
			{
				cur = f;
				continue;
			}
			Properties def = f.isFile() ? readDef(f) : null;
			if(def == null)
				return null;
			String rest = "";
			for(int xx = x + 1; xx < segs.length; xx++)
				rest += (xx > x + 1 ? "/" : "") + segs[xx];
			return new Object[]{f, def, rest};
		}
		return new Object[]{cur, null, ""};
	}

	static String bare(String path)
	{
		if(!path.startsWith("/"))
			path = "/" + path;
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	/**
	 * Resolves a virtual path; inside a mapped folder the item describes the real target.
	 */
	public Properties get_item(String path) throws Exception
	{
		String bare = bare(path);
		Object[] loc = locate(bare);
		if(loc == null)
			return null;
		Properties perms = getPermission0();
		if(bare.equals(""))
			return virtualItem((File)loc[0], "/", "", perms);
		String rootDir = Common.all_but_last(bare);
		String name = Common.last(bare);
		Properties def = (Properties)loc[1];
		String rest = (String)loc[2];
		if(def == null)
			return virtualItem((File)loc[0], rootDir, name, perms);
		String url = def.getProperty("url", "");
		if(rest.equals(""))
			return makeItem(rootDir, name, url, def.getProperty("type"), def, true, perms);
		if(!url.endsWith("/"))
			url += "/";
		String upper = url.toUpperCase();
		if(upper.startsWith("FILE:"))
		{
			String subUrl = url + encodePath(rest);
			File t = new VFS_URL(subUrl, this).getFile();
			if(!t.exists())
				return null;
			return makeItem(rootDir, name, subUrl, t.isDirectory() ? "DIR" : "FILE", def, true, perms);
		}
		if(upper.startsWith("CUSTOM_") || upper.startsWith("SFTP:") || upper.startsWith("FTP"))
		{
			Object b = backend(def.getProperty("url"), def);
			Properties p = b instanceof VFS_SFTP ? ((VFS_SFTP)b).get_item("/" + rest) : b instanceof VFS_FTP ? ((VFS_FTP)b).get_item("/" + rest) : ((VFS_CUSTOM)b).get_item("/" + rest);
			if(p == null)
				return null;
			return backendStat(makeItem(rootDir, name, url + rest, p.getProperty("type"), def, false, perms), p);
		}
		return makeItem(rootDir, name, url + rest, path.endsWith("/") ? "DIR" : "FILE", def, false, perms);
	}

	public void getListing(Vector out, String path) throws Exception
	{
		getListing(out, path, false);
	}

	/**
	 * At a level the VFS defines, the definitions are listed without touching their targets; inside
	 * a mapped folder the real target is listed. statTargets adds size and date of local targets.
	 */
	public void getListing(Vector out, String path, boolean statTargets) throws Exception
	{
		String bare = bare(path);
		String rootDir = bare + "/";
		Object[] loc = locate(bare);
		if(loc == null)
			return;
		Properties def = (Properties)loc[1];
		Properties perms = getPermission0();
		if(def == null)
		{
			File[] children = ((File)loc[0]).listFiles();
			if(children == null)
				return;
			Arrays.sort(children);
			for(int x = 0; x < children.length; x++)
			{
				if(children[x].isDirectory())
					out.addElement(virtualItem(children[x], rootDir, children[x].getName(), perms));
				else
				{
					Properties childDef = readDef(children[x]);
					if(childDef != null)
						out.addElement(makeItem(rootDir, children[x].getName(), childDef.getProperty("url", ""), childDef.getProperty("type"), childDef, statTargets, perms));
				}
			}
			return;
		}
		Properties folder = get_item(rootDir);
		if(folder == null || !folder.getProperty("type").equals("DIR"))
			return;
		String url = folder.getProperty("url");
		if(url.toUpperCase().startsWith("FILE:"))
		{
			File[] children = new VFS_URL(url, this).getFile().listFiles();
			if(children == null)
				return;
			Arrays.sort(children);
			for(int x = 0; x < children.length; x++)
				out.addElement(makeItem(rootDir, children[x].getName(), childUrl(url, children[x].getName()), children[x].isDirectory() ? "DIR" : "FILE", def, true, perms));
		}
		else if(url.toUpperCase().startsWith("CUSTOM_") || url.toUpperCase().startsWith("SFTP:") || url.toUpperCase().startsWith("FTP"))
		{
			Vector v = new Vector();
			Object b = backend(def.getProperty("url"), def);
			if(b instanceof VFS_SFTP)
				((VFS_SFTP)b).getListing(v, "/" + loc[2]);
			else if(b instanceof VFS_FTP)
				((VFS_FTP)b).getListing(v, ((VFS_FTP)b).remote("/" + loc[2]));
			else
				((VFS_CUSTOM)b).getListing(v, "/" + loc[2]);
			for(int x = 0; x < v.size(); x++)
			{
				Properties p = (Properties)v.elementAt(x);
				if(p != null)
					out.addElement(backendStat(makeItem(rootDir, p.getProperty("name"), childUrl(url, p.getProperty("name")), p.getProperty("type"), def, false, perms), p));
			}
		}
	}

	Properties backendStat(Properties item, Properties p)
	{
		item.put("size", p.getProperty("size", "0"));
		item.put("modified", p.getProperty("modified", "0"));
		return item;
	}

	/**
	 * True when the path is defined by the VFS itself: a definition file or a virtual folder.
	 */
	public boolean isReal(String path)
	{
		if(vfsFolder == null)
			return false;
		if(path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		if(path.startsWith("/"))
			path = path.substring(1);
		if(path.equals("") || ("/" + path + "/").indexOf("/../") >= 0)
			return false;
		return new File(vfsFolder + path).exists();
	}

	/**
	 * For a path the VFS defines, describes the definition on disk (its url points into VFS/);
	 * otherwise the same as get_item.
	 */
	public Properties get_item_or_vitem(String path) throws Exception
	{
		if(!isReal(path))
			return get_item(path);
		if(!path.startsWith("/"))
			path = "/" + path;
		if(path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		File f = new File(vfsFolder + path.substring(1));
		Properties p = new Properties();
		p.put("name", f.getName());
		p.put("root_dir", Common.all_but_last(path));
		p.put("url", fileUrl(f, f.isDirectory()));
		p.put("type", f.isDirectory() ? "DIR" : "FILE");
		p.put("is_virtual", f.isDirectory() ? "true" : "false");
		Properties perms = getPermission0();
		p.put("privs", perms.getProperty(path + "/", perms.getProperty(path, "")));
		Properties def = f.isFile() ? readDef(f) : null;
		if(def != null)
			p.put("vItem", def);
		return p;
	}

	public void addItem(String path, String name, String url, String type) throws Exception
	{
		addItem(path, name, url, type, null, false, "");
	}

	public void addItem(String path, String name, String url, String type, Properties moreInfo, boolean encrypted, String encrypted_class) throws Exception
	{
		if(!path.startsWith("/"))
			path = "/" + path;
		if(!path.endsWith("/"))
			path += "/";
		File f = new File(vfsFolder + path.substring(1) + name);
		f.getParentFile().mkdirs();
		Properties def = new Properties();
		if(moreInfo != null)
			def.putAll(moreInfo);
		def.put("url", encrypted ? common_code.encode_pass(url, "DES") : url);
		def.put("type", type.toUpperCase());
		def.put("encrypted", "" + encrypted);
		def.put("encrypted_class", encrypted_class == null ? "" : encrypted_class);
		Vector v = new Vector();
		v.addElement(def);
		common_code.writeXMLObject(f.getPath(), v, "VFS");
		keepPermissionsFile();
	}

	/**
	 * A VFS folder always comes with its VFS.XML, since the editors copy both together.
	 */
	void keepPermissionsFile()
	{
		try
		{
			if(!new File(privFile()).exists())
				common_code.writeXMLObject(privFile(), readPermissions(), "VFS");
		}
		catch(Exception e)
		{
			Common.debug(1, e);
		}
	}

	public void addFolder(String path, String name)
	{
		if(!path.startsWith("/"))
			path = "/" + path;
		if(!path.endsWith("/"))
			path += "/";
		new File(vfsFolder + path.substring(1) + name).mkdirs();
		keepPermissionsFile();
	}

	/**
	 * The privilege key of a path: leading "/", and a trailing "/" for folders.
	 */
	String privKey(String path)
	{
		if(!path.startsWith("/"))
			path = "/" + path;
		String bare = bare(path);
		if(bare.equals(""))
			return "/";
		try
		{
			Properties item = get_item(path);
			if(item != null)
				return bare + (item.getProperty("type").equals("DIR") ? "/" : "");
		}
		catch(Exception e)
		{
			Common.debug(2, e);
		}
		return path;
	}

	/**
	 * Sets the privileges of a path; "" removes its own entry. Returns "" or an error message.
	 */
	public String addPriv(String path, String privs, int permIndex)
	{
		try
		{
			String key = privKey(path);
			if(!key.equals("/") && get_item(key) == null)
				return LOC.G("This path is not in the virtual file system:") + " " + path;
			Vector v = readPermissions();
			while(v.size() <= permIndex)
				v.addElement(new Properties());
			Properties perms = (Properties)v.elementAt(permIndex);
			privs = Common.replace_str(privs, "(inherited)", "");
			if(privs.equals(""))
				perms.remove(key);
			else
				perms.put(key, privs);
			common_code.writeXMLObject(privFile(), v, "VFS");
			return "";
		}
		catch(Exception e)
		{
			Common.debug(1, e);
			return "" + e.getMessage();
		}
	}

	/**
	 * The path's own privileges, else its nearest ancestor's with "(inherited)" added.
	 */
	public String getPriv(String path)
	{
		return lookupPriv(getPermission0(), privKey(path));
	}

	/**
	 * Moves the privileges of an edited item (and of the paths below it) to its new path.
	 */
	public void updatePrivpath(String oldPath, String newPath, Properties permissions, String privs)
	{
		try
		{
			Vector v = readPermissions();
			Properties perms = (Properties)v.elementAt(0);
			if(!oldPath.startsWith("/"))
				oldPath = "/" + oldPath;
			if(oldPath.endsWith("/"))
				oldPath = oldPath.substring(0, oldPath.length() - 1);
			String newKey = privKey(newPath);
			String newBase = newKey.endsWith("/") ? newKey.substring(0, newKey.length() - 1) : newKey;
			perms.remove(oldPath);
			perms.remove(oldPath + "/");
			Enumeration keys = new Vector(perms.keySet()).elements();
			while(keys.hasMoreElements())
			{
				String key = keys.nextElement().toString();
				if(key.startsWith(oldPath + "/"))
					perms.put(newBase + key.substring(oldPath.length()), perms.remove(key));
			}
			if(privs != null && !privs.equals(""))
				perms.put(newKey, privs);
			common_code.writeXMLObject(privFile(), v, "VFS");
		}
		catch(Exception e)
		{
			Common.debug(1, e);
		}
	}

	public Properties getPermission0()
	{
		return (Properties)readPermissions().elementAt(0);
	}

	public String getHome()
	{
		return vfsFolder == null ? "" : vfsFolder;
	}

	/**
	 * The SFTP, FTP(S) or CUSTOM backend of a mapped item's url (the definition's url and stored item).
	 */
	Object backend(String url, Properties vItem) throws Exception
	{
		if(url.toUpperCase().startsWith("SFTP:"))
			return new VFS_SFTP(this, url);
		if(url.toUpperCase().startsWith("FTP"))
			return new VFS_FTP(this, url, false);
		return new VFS_CUSTOM(this, url, vItem);
	}

	Properties backendRoot(Properties item)
	{
		Properties def = (Properties)item.get("vItem");
		return def == null ? new Properties() : def;
	}

	/**
	 * Runs an FTP-style command on the item's remote backend and returns the reply line.
	 */
	public String doCommand(String cmd, Properties item, boolean appendItemPath) throws Exception
	{
		String url = item.getProperty("url", "");
		String upper = url.toUpperCase();
		if(upper.startsWith("FTP:") || upper.startsWith("FTPS:"))
		{
			VFS_FTP ftp = (VFS_FTP)ftpCache.get(getPreUrl(url));
			if(ftp == null)
				ftp = new VFS_FTP(this, url, true);
			ftpCache.put(getPreUrl(url), ftp);
			synchronized(ftp)
			{
				try
				{
					ftp.checkStreams(false);
					if(appendItemPath)
						cmd += " " + ftp.getPath(new VRL(url));
					String verb = cmd.toUpperCase();
					int code = verb.startsWith("MDTM") || verb.startsWith("SIZE") ? 213 : verb.startsWith("MKD") ? 257 : verb.startsWith("RNFR") ? 350 : 250;
					return ftp.send_data(code, cmd);
				}
				catch(IOException e)
				{
					return e.getMessage();
				}
			}
		}
		if(upper.startsWith("SFTP:") || upper.startsWith("CUSTOM_"))
		{
			Object b = backend(backendRoot(item).getProperty("url", url), backendRoot(item));
			return b instanceof VFS_SFTP ? ((VFS_SFTP)b).doCommand(cmd, item) : ((VFS_CUSTOM)b).doCommand(cmd, item);
		}
		return "502 " + cmd + " not supported here.";
	}

	public InputStream getInputStream(String virtualPath, long startPos, boolean flag) throws Exception
	{
		Properties item = get_item(virtualPath);
		if(item == null)
			throw new IOException("Not found: " + virtualPath);
		String url = item.getProperty("url");
		String upper = url.toUpperCase();
		if(upper.startsWith("FTP:") || upper.startsWith("FTPS:"))
			return new VFS_FTP(this, url, false).getInputStream(startPos, item);
		if(upper.startsWith("SFTP:") || upper.startsWith("CUSTOM_"))
		{
			Object b = backend(backendRoot(item).getProperty("url", url), backendRoot(item));
			return b instanceof VFS_SFTP ? ((VFS_SFTP)b).getInputStream(startPos, item) : ((VFS_CUSTOM)b).getInputStream(startPos, item);
		}
		InputStream in = new FileInputStream(new VFS_URL(url, this).getFile());
		long skipped = 0;
		while(skipped < startPos)
		{
			long n = in.skip(startPos - skipped);
			if(n <= 0)
				break;
			skipped += n;
		}
		return in;
	}

	public OutputStream getOutputStream(String virtualPath, long startPos, boolean binary) throws Exception
	{
		Properties item = get_item(virtualPath);
		if(item == null)
		{
			Properties parent = get_item(Common.all_but_last(virtualPath));
			if(parent == null || parent.getProperty("is_virtual").equals("true"))
				throw new IOException("Cannot write to: " + virtualPath);
			item = makeItem(Common.all_but_last(virtualPath), Common.last(virtualPath), childUrl(parent.getProperty("url"), Common.last(virtualPath)), "FILE", (Properties)parent.get("vItem"), false, getPermission0());
		}
		String url = item.getProperty("url");
		String upper = url.toUpperCase();
		if(upper.startsWith("FTP:") || upper.startsWith("FTPS:"))
			return new VFS_FTP(this, url, false).getOutputStream(startPos, item, binary);
		if(upper.startsWith("SFTP:") || upper.startsWith("CUSTOM_"))
		{
			Object b = backend(backendRoot(item).getProperty("url", url), backendRoot(item));
			return b instanceof VFS_SFTP ? ((VFS_SFTP)b).getOutputStream(startPos, item) : ((VFS_CUSTOM)b).getOutputStream(startPos, item);
		}
		RandomOutputStream out = new RandomOutputStream(new VFS_URL(url, this).getFile(), false);
		if(startPos >= 0)
			out.setLength(startPos);
		out.append();
		return out;
	}

	/**
	 * "scheme://user:pass@host:port/" of a url, the key of its cached connection.
	 */
	public String getPreUrl(String url)
	{
		VRL u = new VRL(url);
		String s = u.getProtocol() + "://";
		if(u.getUserInfo() != null)
			s += u.getUserInfo() + "@";
		s += u.getHost();
		if(u.getPort() != -1)
			s += ":" + u.getPort();
		return s + "/";
	}

	/**
	 * Gives back a control connection's streams; with kill the connection is closed and forgotten.
	 */
	public void release_is_os(String url, Object is, Object os, boolean kill)
	{
		if(!kill)
			return;
		try
		{
			if(is instanceof InputStream)
				((InputStream)is).close();
			if(os instanceof OutputStream)
				((OutputStream)os).close();
			Object sock = connectionCache.remove("vfs_ftp_" + getPreUrl(url));
			if(sock instanceof Socket)
				((Socket)sock).close();
		}
		catch(Exception e)
		{
			Common.debug(2, e);
		}
	}

	public void reset()
	{
		cacheItemStamp.clear();
		outputstreamDirCache.clear();
	}

	public void disconnect()
	{
		Enumeration clients = ftpCache.elements();
		while(clients.hasMoreElements())
			((VFS_FTP)clients.nextElement()).disconnect();
		ftpCache.clear();
		Enumeration keys = connectionCache.keys();
		while(keys.hasMoreElements())
		{
			Object o = connectionCache.remove(keys.nextElement());
			try
			{
				if(o instanceof Socket)
					((Socket)o).close();
			}
			catch(Exception e)
			{
				Common.debug(2, e);
			}
		}
		outputstreamDirCache.clear();
	}

	public void free()
	{
		for(int x = opennedFiles.size() - 1; x >= 0; x--)
		{
			try
			{
				Object o = opennedFiles.remove(x);
				if(o instanceof InputStream)
					((InputStream)o).close();
				else if(o instanceof OutputStream)
					((OutputStream)o).close();
			}
			catch(Exception e)
			{
				Common.debug(2, e);
			}
		}
		disconnect();
		reset();
	}
}
