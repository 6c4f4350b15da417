package branevik.server;

import branevik.handlers.Common;

import com.sshtools.daemon.platform.InvalidHandleException;
import com.sshtools.daemon.platform.NativeFileSystemProvider;
import com.sshtools.daemon.platform.PermissionDeniedException;
import com.sshtools.daemon.platform.UnsupportedFileOperationException;
import com.sshtools.j2ssh.SshThread;
import com.sshtools.j2ssh.io.UnsignedInteger32;
import com.sshtools.j2ssh.io.UnsignedInteger64;
import com.sshtools.j2ssh.sftp.FileAttributes;
import com.sshtools.j2ssh.sftp.SftpFile;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ServerSessionSSH extends NativeFileSystemProvider
{
	public static Properties connectionLookup = branevik.server.ssh.ServerSessionSSH.connectionLookup;
	public ServerSession thisSession = null;
	static Hashtable handles = new Hashtable();
	static long handleCount = 0;

	public ServerSessionSSH()
	{
		thisSession = session();
	}

	// j2ssh keeps one provider for all connections, so the session is found per call from the j2ssh thread
	ServerSession session()
	{
		if (!(Thread.currentThread() instanceof SshThread))
			return thisSession;
		String sid = SshThread.getCurrentSessionId();
		if (sid == null)
			return null;
		return (ServerSession)branevik.server.ssh.ServerSessionSSH.sessions.get(sid);
	}

	ServerSession need() throws IOException
	{
		ServerSession ss = session();
		if (ss == null)
			throw new IOException("Not logged in.");
		return ss;
	}

	void check(ServerSession ss, String path, String command) throws PermissionDeniedException
	{
		boolean ok = false;
		try
		{
			ok = ss.check_access_privs(path, command);
		}
		catch (Exception e)
		{
			Common.debug(2, e);
		}
		if (!ok)
			throw new PermissionDeniedException("Permission denied:" + path);
	}

	public String fixPath(String path)
	{
		if (path == null || path.equals("."))
			path = "";
		path = Common.dots("/" + path);
		// sftp_auto_fix_path: some clients send a folder's path twice ("/path/path/name"), the second copy is dropped where no such folder exists
		ServerSession ss = session();
		String p[] = path.split("/");
		for (int k = 1; ss != null && ss.uVFS != null && ServerStatus.BG("sftp_auto_fix_path") && 2 * k < p.length; k++)
		{
			String first = String.join("/", Arrays.copyOfRange(p, 1, k + 1));
			try
			{
				if (first.equals(String.join("/", Arrays.copyOfRange(p, k + 1, 2 * k + 1))) && ss.getItem("/" + first + "/" + first) == null)
					return "/" + String.join("/", Arrays.copyOfRange(p, k + 1, p.length)) + (path.endsWith("/") ? "/" : "");
			}
			catch (Exception e)
			{
				Common.debug(2, e);
			}
		}
		return path;
	}

	Properties getItem(ServerSession ss, String path) throws IOException
	{
		path = fixPath(path);
		if (path.equals("/"))
		{
			Properties p = new Properties();
			p.put("name", "");
			p.put("type", "DIR");
			p.put("root_dir", "/");
			p.put("url", "");
			p.put("is_virtual", "true");
			return p;
		}
		try
		{
			return ss.uVFS.get_item(path);
		}
		catch (Exception e)
		{
			Common.debug(2, e);
			return null;
		}
	}

	// the item for a path that may not exist yet, made from its parent folder's url
	Properties newItem(ServerSession ss, String path, String type) throws IOException
	{
		Properties p = getItem(ss, path);
		if (p != null)
			return p;
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		String parent = Common.all_but_last(path);
		Properties pp = getItem(ss, parent);
		if (pp == null || pp.getProperty("url", "").equals(""))
			throw new FileNotFoundException(path);
		String url = pp.getProperty("url");
		if (!url.endsWith("/"))
			url += "/";
		p = new Properties();
		p.put("name", Common.last(path));
		p.put("type", type);
		p.put("root_dir", parent);
		p.put("url", url + (url.toUpperCase().startsWith("FILE:") ? Common.url_encode(Common.last(path)) : Common.last(path)) + (type.equals("DIR") ? "/" : ""));
		return p;
	}

	FileAttributes attributes(ServerSession ss, Properties p)
	{
		FileAttributes a = new FileAttributes();
		boolean dir = p.getProperty("type", "").equalsIgnoreCase("DIR");
		a.setPermissions(new UnsignedInteger32(dir ? 040755 : 0100644));
		long size = 0;
		long modified = 0;
		try
		{
			modified = Long.parseLong(p.getProperty("modified", "0"));
		}
		catch (Exception e)
		{
		}
		if (!p.getProperty("url", "").equals(""))
		{
			VFS_URL u = new VFS_URL(p, ss.uVFS);
			if (!dir)
				size = u.length();
			if (modified <= 0 && u.isFILE)
				modified = u.getLastModified();
		}
		a.setSize(new UnsignedInteger64("" + size));
		modified += ss.timeShift();
		a.setTimes(new UnsignedInteger32(modified / 1000), new UnsignedInteger32(modified / 1000));
		return a;
	}

	public InputStream getInputStream(long startPos, String path) throws Exception
	{
		ServerSession ss = need();
		Properties p = getItem(ss, path);
		if (p == null)
			throw new FileNotFoundException(path);
		final VFS_URL u = new VFS_URL(p, ss.uVFS);
		u.seek(startPos);
		u.getInputStream();
		if (u.inObject == null)
			throw new FileNotFoundException(path);
		return new FilterInputStream(u.inObject)
		{
			public void close() throws IOException
			{
				u.close();
			}
		};
	}

	// an upload as FTP's (ServerSession.uploadItem and uploadEnd): close() completes it, end(false) fails it when its session ends first
	static class Upload extends OutputStream
	{
		ServerSession ss;
		Properties target;
		VFS_URL u;

		Upload(ServerSession ss, Properties target, long startPos, String path) throws Exception
		{
			this.ss = ss;
			this.target = target;
			u = new VFS_URL(ss.uploadItem(target, path, startPos), ss.uVFS);
			u.seek(startPos);
			u.openForWrite(true, false);
		}

		public void write(int b) throws IOException
		{
			u.write(new byte[]{(byte)b}, 0, 1);
		}

		public void write(byte b[], int off, int len) throws IOException
		{
			if (len > 0)
				u.write(b, off, len);
		}

		public void close() throws IOException
		{
			end(true);
		}

		void end(boolean complete) throws IOException
		{
			try
			{
				if (!ss.uploadEnd(u, target, complete) && complete)
					throw new IOException("Rename failed:" + target.getProperty("name"));
			}
			catch (Exception e)
			{
				throw io(e);
			}
		}
	}

	public OutputStream getOutputStream(long startPos, String path) throws Exception
	{
		ServerSession ss = need();
		return new Upload(ss, newItem(ss, fixPath(path), "FILE"), startPos, fixPath(path));
	}

	// the uploads a session leaves open when it ends have failed
	public static void abandon(ServerSession ss)
	{
		Enumeration e = handles.keys();
		while (e.hasMoreElements())
		{
			Object id = e.nextElement();
			Properties h = (Properties)handles.get(id);
			if (h != null && h.get("session") == ss && handles.remove(id) != null && h.get("out") instanceof Upload)
			{
				try
				{
					((Upload)h.remove("out")).end(false);
				}
				catch (IOException ee)
				{
					Common.debug(1, ee);
				}
			}
		}
	}

	byte[] addHandle(Properties h)
	{
		String id;
		synchronized (handles)
		{
			id = "" + (++handleCount);
		}
		handles.put(id, h);
		return id.getBytes();
	}

	Properties handle(byte[] handle) throws InvalidHandleException
	{
		Properties h = (Properties)handles.get(new String(handle));
		if (h == null)
			throw new InvalidHandleException("Invalid handle");
		return h;
	}

	public boolean fileExists(String path) throws IOException
	{
		return getItem(need(), path) != null;
	}

	public String getCanonicalPath(String path) throws IOException, FileNotFoundException
	{
		return fixPath(path);
	}

	public String getRealPath(String path) throws FileNotFoundException
	{
		return fixPath(path);
	}

	public String getDefaultPath(String username) throws FileNotFoundException
	{
		return "/";
	}

	public FileAttributes getFileAttributes(String path) throws IOException, FileNotFoundException
	{
		ServerSession ss = need();
		Properties p = getItem(ss, path);
		if (p == null)
			throw new FileNotFoundException(path);
		return attributes(ss, p);
	}

	public FileAttributes getFileAttributes(byte[] handle) throws IOException, InvalidHandleException
	{
		Properties h = handle(handle);
		return getFileAttributes(h.getProperty("path"));
	}

	public boolean makeDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException
	{
		ServerSession ss = need();
		path = fixPath(path);
		check(ss, path, "MKD");
		VFS_URL u = new VFS_URL(newItem(ss, path, "DIR"), ss.uVFS);
		if (!u.mkdir())
			return false;
		ss.posix(u, true);
		return true;
	}

	public byte[] openDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException
	{
		ServerSession ss = need();
		path = fixPath(path);
		if (!path.endsWith("/"))
			path += "/";
		Properties p = getItem(ss, path);
		if (p == null || !p.getProperty("type", "").equalsIgnoreCase("DIR"))
			throw new FileNotFoundException(path);
		check(ss, path, "LIST");
		Vector list = new Vector();
		try
		{
			ss.listingPause();
			ss.uVFS.getListing(list, path);
		}
		catch (Exception e)
		{
			Common.debug(1, e);
			throw new IOException("" + e.getMessage());
		}
		Properties h = new Properties();
		h.put("path", path);
		h.put("list", list);
		return addHandle(h);
	}

	public SftpFile[] readDirectory(byte[] handle) throws InvalidHandleException, EOFException, IOException
	{
		Properties h = handle(handle);
		Vector list = (Vector)h.remove("list");
		if (list == null)
			throw new EOFException("End of directory");
		ServerSession ss = need();
		Vector files = new Vector();
		for (int x = 0; x < list.size(); x++)
		{
			Properties p = (Properties)list.elementAt(x);
			if (ss.allowed(h.getProperty("path") + p.getProperty("name") + (ServerSession.isDir(p) ? "/" : ""), 'L'))
				files.addElement(new SftpFile(p.getProperty("name"), attributes(ss, p)));
		}
		return (SftpFile[])files.toArray(new SftpFile[0]);
	}

	public byte[] openFile(String path, UnsignedInteger32 flags, FileAttributes attrs) throws PermissionDeniedException, FileNotFoundException, IOException
	{
		ServerSession ss = need();
		path = fixPath(path);
		int f = flags.intValue();
		Properties h = new Properties();
		h.put("path", path);
		h.put("session", ss);
		h.put("opened", "" + System.currentTimeMillis());
		if ((f & (OPEN_WRITE | OPEN_APPEND | OPEN_CREATE | OPEN_TRUNCATE)) != 0)
		{
			check(ss, path, "STOR");
			Properties p = getItem(ss, path);
			if (p != null && (f & OPEN_EXCLUSIVE) != 0)
				throw new IOException("File exists:" + path);
			queue(ss, h, true);
			try
			{
				if ((f & OPEN_APPEND) != 0 && p != null)
					h.put("start", "" + new VFS_URL(p, ss.uVFS).length());
				else if (p == null || (f & OPEN_TRUNCATE) != 0)
				{
					h.put("out", getOutputStream(0, path));
					h.put("pos", "0");
					h.put("new", "true");
				}
			}
			catch (Exception e)
			{
				ss.unqueue(true, false);
				throw io(e);
			}
		}
		else
		{
			check(ss, path, "RETR");
			if (getItem(ss, path) == null)
				throw new FileNotFoundException(path);
			queue(ss, h, false);
		}
		return addHandle(h);
	}

	// the user's limits, then the server's download/upload queue: waits for the transfer's turn, refuses it past the maximum
	void queue(ServerSession ss, Properties h, boolean upload) throws IOException
	{
		String why = ss.limitAtStart(upload ? null : getItem(ss, h.getProperty("path")), h.getProperty("path"), upload);
		if (why != null)
			throw new IOException(why);
		boolean ok;
		try
		{
			ok = ss.queue(h.getProperty("path"), upload);
		}
		catch (Exception e)
		{
			throw io(e);
		}
		if (!ok)
			throw new IOException((upload ? "Upload" : "Download") + " queue is full.");
		h.put("queued", "" + upload);
	}

	static IOException io(Exception e)
	{
		return e instanceof IOException ? (IOException)e : new IOException("" + e.getMessage());
	}

	void closeStreams(Properties h) throws IOException
	{
		InputStream in = (InputStream)h.remove("in");
		if (in != null)
			in.close();
		OutputStream out = (OutputStream)h.remove("out");
		if (out != null)
			out.close();
	}

	public byte[] readFile(byte[] handle, UnsignedInteger64 offset, UnsignedInteger32 len) throws InvalidHandleException, EOFException, IOException
	{
		Properties h = handle(handle);
		long pos = offset.longValue();
		InputStream in = (InputStream)h.get("in");
		if (pos > 0 && h.get("bytes") == null && need().SG("partial_download").equals("true"))
			throw new IOException("Partial downloads are disabled.");
		try
		{
			if (in == null || !h.getProperty("pos", "").equals("" + pos))
			{
				closeStreams(h);
				in = getInputStream(pos, h.getProperty("path"));
				h.put("in", in);
			}
		}
		catch (Exception e)
		{
			throw io(e);
		}
		byte b[] = in.readNBytes(len.intValue());
		if (b.length == 0 && len.intValue() > 0)
			throw new EOFException("End of file");
		long bytes = Long.parseLong(h.getProperty("bytes", "0")) + b.length;
		need().progress("bytes_sent", h.getProperty("path"), b.length, bytes, 0, Long.parseLong(h.getProperty("opened")));
		h.put("pos", "" + (pos + b.length));
		h.put("bytes", "" + bytes);
		return b;
	}

	public void writeFile(byte[] handle, UnsignedInteger64 offset, byte[] data, int off, int len) throws InvalidHandleException, IOException
	{
		Properties h = handle(handle);
		if (h.get("refused") != null)
			throw new IOException(h.getProperty("refused"));
		long pos = offset.longValue() + Long.parseLong(h.getProperty("start", "0"));
		OutputStream out = (OutputStream)h.get("out");
		try
		{
			if (out == null || !h.getProperty("pos", "").equals("" + pos))
			{
				closeStreams(h);
				out = getOutputStream(pos, h.getProperty("path"));
				h.put("out", out);
			}
		}
		catch (Exception e)
		{
			throw io(e);
		}
		long bytes = Long.parseLong(h.getProperty("bytes", "0")) + len;
		try
		{
			need().progress("bytes_received", h.getProperty("path"), len, bytes, 0, Long.parseLong(h.getProperty("opened")));
		}
		catch (ServerSession.Refused e)
		{
			// a refused upload into a new or emptied file leaves none, as over FTP; the handle takes no more
			h.put("refused", e.getMessage());
			closeStreams(h);
			if (h.get("new") != null)
				new VFS_URL(newItem(need(), h.getProperty("path"), "FILE"), need().uVFS).delete();
			throw e;
		}
		out.write(data, off, len);
		h.put("pos", "" + (pos + len));
		h.put("bytes", "" + bytes);
		h.put("direction", "UPLOAD");
	}

	public void closeFile(byte[] handle) throws InvalidHandleException, IOException
	{
		Properties h = handle(handle);
		handles.remove(new String(handle));
		closeStreams(h);
		ServerSession ss = session();
		long bytes = Long.parseLong(h.getProperty("bytes", "0"));
		if (ss != null && h.get("queued") != null)
			ss.unqueue(h.getProperty("queued").equals("true"), false);
		if (ss != null && bytes > 0 && h.get("refused") == null)
			ss.transferDone(h.getProperty("path"), bytes, Long.parseLong(h.getProperty("opened", "0")), h.getProperty("direction", "").equals("UPLOAD"));
	}

	public void removeFile(String path) throws PermissionDeniedException, IOException, FileNotFoundException
	{
		ServerSession ss = need();
		path = fixPath(path);
		check(ss, path, "DELE");
		Properties p = getItem(ss, path);
		if (p == null)
			throw new FileNotFoundException(path);
		if (!ss.delete(p, false))
			throw new IOException("Delete failed:" + path);
	}

	public void renameFile(String oldpath, String newpath) throws PermissionDeniedException, FileNotFoundException, IOException
	{
		ServerSession ss = need();
		oldpath = fixPath(oldpath);
		newpath = fixPath(newpath);
		check(ss, oldpath, "RNFR");
		check(ss, newpath, "RNTO");
		Properties p = getItem(ss, oldpath);
		if (p == null)
			throw new FileNotFoundException(oldpath);
		Properties p2 = newItem(ss, newpath, p.getProperty("type", "FILE").toUpperCase());
		if (!new VFS_URL(p, ss.uVFS).renameTo(new VFS_URL(p2, ss.uVFS)))
			throw new IOException("Rename failed:" + oldpath);
		Alerts.event(ss, "(rename)", newpath, new VFS_URL(p2, ss.uVFS).length(), 0);
	}

	public void removeDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException
	{
		ServerSession ss = need();
		path = fixPath(path);
		check(ss, path, "RMD");
		Properties p = getItem(ss, path);
		if (p == null)
			throw new FileNotFoundException(path);
		if (!ss.delete(p, ServerStatus.BG("sftp_recurse_delete")))
			throw new IOException("Remove failed:" + path);
	}

	public void setFileAttributes(String path, FileAttributes attrs) throws PermissionDeniedException, IOException, FileNotFoundException
	{
		ServerSession ss = need();
		path = fixPath(path);
		Properties p = getItem(ss, path);
		if (p == null)
			throw new FileNotFoundException(path);
		if (attrs.isFlagSet(8) && !p.getProperty("url", "").equals(""))
		{
			check(ss, path, "STOR");
			new VFS_URL(p, ss.uVFS).setLastModified(attrs.getModifiedTime().longValue() * 1000 - ss.timeShift());
		}
	}

	public void setFileAttributes(byte[] handle, FileAttributes attrs) throws PermissionDeniedException, IOException, InvalidHandleException
	{
		setFileAttributes(handle(handle).getProperty("path"), attrs);
	}

	public SftpFile readSymbolicLink(String path) throws UnsupportedFileOperationException, FileNotFoundException, IOException, PermissionDeniedException
	{
		throw new UnsupportedFileOperationException("Symbolic links are not supported.");
	}

	public void createSymbolicLink(String link, String target) throws UnsupportedFileOperationException, FileNotFoundException, IOException, PermissionDeniedException
	{
		throw new UnsupportedFileOperationException("Symbolic links are not supported.");
	}

	public void verifyPermissions(String username, String path, String permissions) throws PermissionDeniedException, FileNotFoundException, IOException
	{
		ServerSession ss = need();
		path = fixPath(path);
		if (permissions.indexOf("r") >= 0)
			check(ss, path, "RETR");
		if (permissions.indexOf("w") >= 0)
			check(ss, path, "STOR");
	}
}
