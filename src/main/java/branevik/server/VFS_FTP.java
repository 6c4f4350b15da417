package branevik.server;

import com.branevik.client.VRL;

import branevik.handlers.Common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.ToNetASCIIOutputStream;
import org.apache.commons.net.util.TrustManagerUtils;

/**
 * FTP and FTPS client side of an item (FTPS: implicit TLS, as the FTPS server items speak, but explicit AUTH TLS on port 21); the wire work is done by commons-net, the data
 * sockets are handed to the two socket closers. With keepConnection the control connection stays
 * open after a transfer, otherwise releaseStreams closes it.
 */
public class VFS_FTP
{
	public VFS uVFS = null;
	public String url = "";
	public InputStream is = null;
	public OutputStream os = null;
	boolean keepConnection = false;
	boolean secure = false;
	FTPClient client = null;
	VRL vrl = null;

	static class PlainClient extends FTPClient
	{
		Socket openData(String cmd, String arg) throws IOException
		{
			return _openDataConnection_(cmd, arg);
		}
		Socket control()
		{
			return _socket_;
		}
	}

	static class SecureClient extends FTPSClient
	{
		SecureClient(boolean implicit)
		{
			super(implicit);
			setTrustManager(TrustManagerUtils.getAcceptAllTrustManager());
		}
		Socket openData(String cmd, String arg) throws IOException
		{
			return _openDataConnection_(cmd, arg);
		}
		Socket control()
		{
			return _socket_;
		}
	}

	public VFS_FTP(VFS uVFS, String url, boolean keepConnection)
	{
		this.uVFS = uVFS;
		this.url = url;
		this.keepConnection = keepConnection;
		vrl = new VRL(url);
		secure = url.toUpperCase().startsWith("FTPS:");
	}

	Socket controlSocket()
	{
		if (client instanceof SecureClient)
			return ((SecureClient)client).control();
		return ((PlainClient)client).control();
	}

	Socket openData(String cmd, String path) throws IOException
	{
		Socket sock = null;
		if (client instanceof SecureClient)
			sock = ((SecureClient)client).openData(cmd, path);
		else
			sock = ((PlainClient)client).openData(cmd, path);
		if (sock == null)
		{
			String reply = client.getReplyString().trim();
			releaseStreams();
			throw new IOException(reply);
		}
		return sock;
	}

	public void checkStreams(boolean reconnect) throws IOException
	{
		if (reconnect)
			disconnect();
		if (is != null && alive())
			return;
		disconnect();
		int port = vrl.getPort();
		if (port == -1)
			port = 21;
		client = secure ? (FTPClient)new SecureClient(port != 21) : (FTPClient)new PlainClient();
		String userInfo = vrl.getUserInfo();
		if (userInfo == null)
			userInfo = "anonymous:";
		if (userInfo.indexOf(":") < 0)
			userInfo = userInfo + ":";
		Common.debug(2, "FTP connect " + vrl.getHost() + ":" + port);
		client.connect(vrl.getHost(), port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()))
			throw new IOException(client.getReplyString().trim());
		if (!client.login(userInfo.substring(0, userInfo.indexOf(":")), userInfo.substring(userInfo.indexOf(":") + 1)))
		{
			String reply = client.getReplyString().trim();
			disconnect();
			throw new IOException("Expected 230 but got " + reply);
		}
		if (secure)
		{
			((FTPSClient)client).execPBSZ(0);
			((FTPSClient)client).execPROT("P");
		}
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		useControl();
	}

	void useControl() throws IOException
	{
		Socket control = controlSocket();
		is = control.getInputStream();
		os = control.getOutputStream();
		uVFS.connectionCache.put("vfs_ftp_" + uVFS.getPreUrl(url), control);
		if (!live().contains(control))
			live().addElement(control);
	}

	Vector live()
	{
		String key = "vfs_ftp_live_" + uVFS.getPreUrl(url);
		if (uVFS.connectionCache.get(key) == null)
			uVFS.connectionCache.put(key, new Vector());
		return (Vector)uVFS.connectionCache.get(key);
	}

	boolean alive()
	{
		return client != null && client.isConnected() && controlSocket() != null && !controlSocket().isClosed();
	}

	void disconnect()
	{
		if (client != null)
		{
			Socket control = controlSocket();
			try
			{
				if (client.isConnected())
					client.logout();
			}
			catch (Exception e)
			{
				Common.debug(3, e);
			}
			try
			{
				client.disconnect();
			}
			catch (Exception e)
			{
				Common.debug(3, e);
			}
			String key = "vfs_ftp_" + uVFS.getPreUrl(url);
			Vector live = live();
			live.removeElement(control);
			if (control != null && uVFS.connectionCache.get(key) == control && live.size() > 0)
				uVFS.connectionCache.put(key, live.lastElement());
			else if (control != null && uVFS.connectionCache.get(key) == control)
				uVFS.connectionCache.remove(key);
		}
		client = null;
		is = null;
		os = null;
	}

	public void doReconnect(VRL vrl) throws IOException
	{
		checkStreams(true);
	}

	public void releaseStreams() throws IOException
	{
		if (!keepConnection)
			disconnect();
	}

	public String send_data(int expectedCode, String cmd) throws IOException
	{
		int code = 0;
		if (cmd.equals(""))
			code = client.getReply();
		else
			code = client.sendCommand(cmd);
		String reply = client.getReplyString().trim();
		Common.debug(2, cmd + " -> " + reply);
		if (code / 100 != expectedCode / 100)
			throw new IOException(reply);
		return reply;
	}

	public String getPath(VRL vrl)
	{
		return Common.url_decode(vrl.getPath());
	}

	VRL itemVRL(Properties item)
	{
		if (item != null && item.getProperty("url") != null)
			return new VRL(item.getProperty("url"));
		return vrl;
	}

	long remoteSize(String path) throws IOException
	{
		String size = client.getSize(path);
		if (size == null)
			return -1;
		return Long.parseLong(size.trim());
	}

	public Socket getRealInputSocket(long startLoc, Properties item) throws IOException
	{
		checkStreams(false);
		String path = getPath(itemVRL(item));
		long size = remoteSize(path);
		if (size >= 0)
			item.put("remoteSize", "" + size);
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.setRestartOffset(startLoc);
		return openData("RETR", path);
	}

	public Socket getRealOutputSocket(long startLoc, Properties item, boolean binary) throws IOException
	{
		checkStreams(false);
		String path = getPath(itemVRL(item));
		if (startLoc < 0)
		{
			startLoc = remoteSize(path);
			if (startLoc < 0)
				startLoc = 0;
		}
		item.put("remoteSize", "" + startLoc);
		client.setFileType(binary ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
		client.setRestartOffset(startLoc);
		return openData("STOR", path);
	}

	public InputStream getInputStream(long startPos, Properties item) throws IOException
	{
		Socket sock = getRealInputSocket(startPos, item);
		return new InputStreamSocketCloser(this, sock, sock.getInputStream(), item, itemVRL(item));
	}

	public OutputStream getOutputStream(long startPos, Properties item, boolean binary) throws IOException
	{
		Socket sock = getRealOutputSocket(startPos, item, binary);
		OutputStream out = sock.getOutputStream();
		if (!binary)
			out = new ToNetASCIIOutputStream(out);
		return new OutputStreamSocketCloser(this, sock, out, itemVRL(item), item, binary);
	}

	// the remote path of a path relative to this url's folder
	String remote(String relPath)
	{
		String s = getPath(vrl) + "/" + relPath;
		while (s.indexOf("//") >= 0)
			s = Common.replace_str(s, "//", "/");
		return s;
	}

	// the item of a path relative to this url's folder, from its folder's listing; null when it isn't there
	public Properties get_item(String relPath) throws IOException
	{
		String path = remote(relPath);
		if (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		Vector list = new Vector();
		getListing(list, Common.all_but_last(path));
		for (int x = 0; x < list.size(); x++)
			if (((Properties)list.elementAt(x)).getProperty("name").equals(Common.last(path)))
				return (Properties)list.elementAt(x);
		return null;
	}

	public void getListing(Vector list, String path) throws IOException
	{
		checkStreams(false);
		if (!path.endsWith("/"))
			path = path + "/";
		String prefix = url.substring(0, url.indexOf("/", url.indexOf("//") + 2));
		FTPFile[] files = client.listFiles(path);
		for (int x = 0; x < files.length; x++)
		{
			FTPFile f = files[x];
			if (f == null || f.getName().equals(".") || f.getName().equals(".."))
				continue;
			Properties p = new Properties();
			p.put("name", f.getName());
			p.put("type", f.isDirectory() ? "DIR" : "FILE");
			p.put("url", prefix + path + f.getName() + (f.isDirectory() ? "/" : ""));
			p.put("root_dir", path);
			p.put("protocol", secure ? "ftps" : "ftp");
			p.put("local", "false");
			p.put("size", "" + f.getSize());
			String raw = f.getRawListing();
			p.put("permissions", raw != null && raw.length() > 10 ? raw.substring(0, 10) : (f.isDirectory() ? "drwxrwxrwx" : "-rwxrwxrwx"));
			p.put("num_items", "" + f.getHardLinkCount());
			p.put("owner", "" + f.getUser());
			p.put("group", "" + f.getGroup());
			if (f.getTimestamp() != null)
				p.put("modified", "" + f.getTimestamp().getTimeInMillis());
			list.addElement(p);
		}
		releaseStreams();
	}
}
