package branevik.server;

import branevik.handlers.Common;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

public class VFS_SFTP
{
	VFS uVFS = null;
	public String url = "";
	public String path = "/";
	String preUrl = "";
	String user = "";
	String pass = "";
	String host = "";
	int port = 22;
	Session session = null;
	ChannelSftp sftp = null;
	SimpleDateFormat mdtmDate = new SimpleDateFormat("yyyyMMddHHmmss");

	public VFS_SFTP(VFS uVFS, String url)
	{
		this.uVFS = uVFS;
		this.url = url.replace('\\', '/');
		// MDTM replies are in UTC, as VFS_URL.getLastModified reads them
		mdtmDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		VFS_URL u = new VFS_URL(this.url, uVFS);
		user = u.getUser();
		pass = u.getPass();
		host = u.getIP();
		port = u.getPort();
		String s = this.url.substring(this.url.indexOf("://") + 3);
		preUrl = this.url.substring(0, this.url.indexOf("://") + 3) + (s.indexOf("/") < 0 ? s : s.substring(0, s.indexOf("/")));
		path = pathOf(this.url);
	}

	// the remote path of an sftp:// url
	public String pathOf(String url)
	{
		String s = url.replace('\\', '/');
		s = s.substring(s.indexOf("://") + 3);
		s = s.indexOf("/") < 0 ? "/" : s.substring(s.indexOf("/"));
		if (s.length() > 1 && s.endsWith("/"))
			s = s.substring(0, s.length() - 1);
		return s;
	}

	static void addAlgorithms(Session session, String key, String algorithms)
	{
		String list = JSch.getConfig(key);
		String more[] = algorithms.split(",");
		for (int x = 0; x < more.length; x++)
			if (("," + list + ",").indexOf("," + more[x] + ",") < 0)
				list += "," + more[x];
		session.setConfig(key, list);
	}

	public ChannelSftp connect() throws Exception
	{
		if (sftp != null && sftp.isConnected())
			return sftp;
		session = new JSch().getSession(user, host, port);
		session.setPassword(pass);
		session.setConfig("StrictHostKeyChecking", "no");
		session.setConfig("PreferredAuthentications", "password");
		// older servers (j2ssh among them) only offer these
		addAlgorithms(session, "kex", "diffie-hellman-group14-sha1,diffie-hellman-group1-sha1");
		addAlgorithms(session, "server_host_key", "ssh-rsa,ssh-dss");
		addAlgorithms(session, "cipher.c2s", "3des-cbc,blowfish-cbc");
		addAlgorithms(session, "cipher.s2c", "3des-cbc,blowfish-cbc");
		addAlgorithms(session, "mac.c2s", "hmac-sha1,hmac-md5");
		addAlgorithms(session, "mac.s2c", "hmac-sha1,hmac-md5");
		session.connect(30000);
		sftp = (ChannelSftp)session.openChannel("sftp");
		sftp.connect(30000);
		return sftp;
	}

	public void close()
	{
		try
		{
			if (sftp != null)
				sftp.disconnect();
		}
		catch (Exception e)
		{
		}
		if (session != null)
			session.disconnect();
		sftp = null;
		session = null;
	}

	public boolean rename(Properties fromItem, Properties toItem) throws Exception
	{
		try
		{
			connect().rename(pathOf(fromItem.getProperty("url")), pathOf(toItem.getProperty("url")));
			return true;
		}
		finally
		{
			close();
		}
	}

	// the remote path of a path relative to this url's folder
	String remote(String relPath)
	{
		String s = path + "/" + relPath;
		while (s.indexOf("//") >= 0)
			s = Common.replace_str(s, "//", "/");
		if (s.length() > 1 && s.endsWith("/"))
			s = s.substring(0, s.length() - 1);
		return s;
	}

	public Properties get_item(String relPath) throws Exception
	{
		try
		{
			SftpATTRS a = connect().stat(remote(relPath));
			Properties p = new Properties();
			p.put("name", Common.last(remote(relPath)));
			p.put("type", a.isDir() ? "DIR" : "FILE");
			p.put("size", "" + a.getSize());
			p.put("modified", "" + (a.getMTime() * 1000L));
			return p;
		}
		catch (SftpException e)
		{
			return null;
		}
		finally
		{
			close();
		}
	}

	// an FTP style command on the item's remote path, answered with an FTP reply
	public String doCommand(String cmd, Properties item) throws Exception
	{
		String verb = cmd.trim().toUpperCase();
		if (verb.indexOf(" ") > 0)
			verb = verb.substring(0, verb.indexOf(" "));
		String p = pathOf(item.getProperty("url"));
		try
		{
			ChannelSftp c = connect();
			if (verb.equals("SIZE"))
			{
				SftpATTRS a = c.stat(p);
				if (a.isDir())
					return "550 " + p + ": not a plain file.";
				return "213 " + a.getSize();
			}
			else if (verb.equals("MDTM"))
				return "213 " + mdtmDate.format(new Date(c.stat(p).getMTime() * 1000L));
			else if (verb.equals("DELE"))
			{
				c.rm(p);
				return "250 Delete operation successful.";
			}
			else if (verb.equals("RMD"))
			{
				c.rmdir(p);
				return "250 Remove directory operation successful.";
			}
			else if (verb.equals("MKD"))
			{
				c.mkdir(p);
				return "257 \"" + p + "\" directory created.";
			}
			else if (verb.equals("RNFR"))
			{
				c.stat(p);
				return "350 File exists, ready for destination name.";
			}
			return "502 Command not implemented.";
		}
		catch (SftpException e)
		{
			return "550 " + e.getMessage();
		}
		finally
		{
			close();
		}
	}

	public InputStream getInputStream(long startPos, Properties item) throws Exception
	{
		InputStream in = connect().get(pathOf(item.getProperty("url")), null, startPos);
		return new FilterInputStream(in)
		{
			public void close() throws IOException
			{
				try
				{
					super.close();
				}
				finally
				{
					VFS_SFTP.this.close();
				}
			}
		};
	}

	public OutputStream getOutputStream(long startPos, Properties item) throws Exception
	{
		OutputStream out = connect().put(pathOf(item.getProperty("url")), (SftpProgressMonitor)null, startPos > 0 ? ChannelSftp.RESUME : ChannelSftp.OVERWRITE);
		return new FilterOutputStream(out)
		{
			public void write(byte b[], int off, int len) throws IOException
			{
				out.write(b, off, len);
			}

			public void close() throws IOException
			{
				try
				{
					super.close();
				}
				finally
				{
					VFS_SFTP.this.close();
				}
			}
		};
	}

	// one listing-style item per entry of a folder relative to this url's folder
	public void getListing(Vector list, String relPath) throws Exception
	{
		try
		{
			String dir = remote(relPath);
			Vector v = connect().ls(dir);
			if (!dir.endsWith("/"))
				dir += "/";
			for (int x = 0; x < v.size(); x++)
			{
				ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry)v.elementAt(x);
				if (entry.getFilename().equals(".") || entry.getFilename().equals(".."))
					continue;
				SftpATTRS a = entry.getAttrs();
				Properties p = new Properties();
				p.put("name", entry.getFilename());
				p.put("type", a.isDir() ? "DIR" : "FILE");
				p.put("url", preUrl + dir + entry.getFilename() + (a.isDir() ? "/" : ""));
				p.put("size", "" + a.getSize());
				p.put("modified", "" + (a.getMTime() * 1000L));
				p.put("permissions", a.getPermissionsString());
				p.put("owner", "" + a.getUId());
				p.put("group", "" + a.getGId());
				p.put("is_virtual", "false");
				p.put("local", "false");
				p.put("protocol", "SFTP");
				list.addElement(p);
			}
		}
		finally
		{
			close();
		}
	}
}
