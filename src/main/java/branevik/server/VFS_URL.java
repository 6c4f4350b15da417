/*
 * Wraps one location, either a local path or a remote FTP, FTPS, SFTP, CUSTOM, HTTP(S) or WebDAV
 * URL, and answers file-style questions and stream I/O for it by dispatching on scheme flags that
 * init sets. Local FILE locations go to java.io.File and RandomOutputStream. The four remote kinds
 * mostly go through the owning VFS's doCommand with FTP verbs (SIZE, MDTM, DELE, RMD, MKD,
 * RNFR/RNTO) or through per-protocol helpers. Streams open lazily into inObject and out at the
 * offset stored by seek, may be wrapped in AES/CBC with a marker-and-size header, are registered
 * in uVFS.opennedFiles, and are released by close. Callers should call seek and setEncryption
 * before opening a stream, and close afterwards so buffered AS3 data is handled, the encrypted
 * size is written and state is reset.
 */
package branevik.server;

import com.branevik.client.RandomOutputStream;
import com.branevik.client.VRL;
import com.branevik.tunnel2.Tunnel2;

import branevik.gui.LOC;
import branevik.handlers.CommandBufferFlusher;
import branevik.handlers.Common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class VFS_URL
{
	/**
	 * Normalised location: init adds a FILE:/ prefix to bare paths and a trailing slash to
	 * directories.
	 */
	public String url = "";
	/**
	 * Scheme flags are set by a case-insensitive prefix test in init; because each prefix ends in
	 * a colon (or CUSTOM_), at most one of them is true.
	 */
	public boolean isFILE = false;
	public boolean isFTP = false;
	public boolean isFTPS = false;
	public boolean isSFTP = false;
	public boolean isCUSTOM = false;
	public boolean isHTTP = false;
	public boolean isHTTPS = false;
	public boolean isWEBDAV = false;
	public boolean isWEBDAVS = false;

	VFS uVFS = null;
	/**
	 * Byte offset where the next opened stream starts. It is set only by seek and is read by
	 * getInputStream, openForWrite and getEncryptedStream.
	 */
	long streamPosition = 0;
	/**
	 * Listing entry for remote operations, handed to uVFS.doCommand; the keys read here are url,
	 * type, root_dir, name, size and vItem.
	 */
	Properties item = null;
	InputStream inObject = null;
	LineReader inObjectASCII = null;
	OutputStream out = null;
	boolean macbinary = false;

	/**
	 * Host, port and credentials parsed by init from the URL; they keep these defaults if parsing
	 * throws.
	 */
	String ip = "";
	int port = 0;
	String user = "";
	String pass = "";
	boolean encrypted = false;
	String encryptionKeyLocation = "";
	/**
	 * Marker text written in clear at the start of encrypted files; the chunked variant is
	 * recognised only by getMD5.
	 */
	public static String encryptedNoteChunked = "BRANEVIK_ENCHUNKED_kHBeMxiWj7Sb4PdqJ8";
	public static String encryptedNote = "BRANEVIK_ENCRYPTED_kHBeMxiWj7Sb4PdqJ8";
	/**
	 * Fixed-width size placeholder that follows the marker; close overwrites its start with the
	 * real plaintext byte count.
	 */
	public static String encryptedDefaultSize = "0                                        ";
	
	/**
	 * Bytes handed to out through write and close, written into the placeholder by close and reset
	 * there.
	 */
	long encryptedBytesWritten = 0;
	
	/**
	 * Parses the 14-digit MDTM timestamp; getLastModified sets the zone to UTC before each parse.
	 */
	SimpleDateFormat mdtmDate = new SimpleDateFormat("yyyyMMddHHmmss");
	
	public VFS_URL(String url, VFS uVFS)
	{
		this.uVFS = uVFS;
		// Backslashes become slashes so Windows paths parse as URL paths.
		init(url.replace('\\', '/'));
	}
	public VFS_URL(Properties item,VFS uVFS)
	{
		this.uVFS = uVFS;
		this.item = item;
		String url = item.getProperty("url", "").replace('\\', '/');
		// Directory entries get a trailing slash before init, because for non-local URLs
		// isDirectory only checks whether the path ends in "/".
		if(item.getProperty("type", "").toUpperCase().equals("DIR") && !url.endsWith("/"))
			url += "/";
		init(url);
		
	}
	public void init(String url)
	{
		this.url = url;
		
		if(this.url.indexOf(":") < 2)
			{
			this.url = "FILE:/"+this.url;
			}
		isFILE = this.url.toUpperCase().startsWith("FILE:");
		isFTP = this.url.toUpperCase().startsWith("FTP:");
		isFTPS = this.url.toUpperCase().startsWith("FTPS:");
		isSFTP = this.url.toUpperCase().startsWith("SFTP:");
		isCUSTOM = this.url.toUpperCase().startsWith("CUSTOM_");
		isHTTP = this.url.toUpperCase().startsWith("HTTP:");
		isHTTPS = this.url.toUpperCase().startsWith("HTTPS:");
		isWEBDAV = this.url.toUpperCase().startsWith("WEBDAV:");
		isWEBDAVS = this.url.toUpperCase().startsWith("WEBDAVS:");
		// Must follow the flag assignments, since isDirectory branches on isFILE.
		if(this.isDirectory() && !this.url.endsWith("/"))
			this.url += "/";
		
		try
		{
				VRL u = new VRL(this.url);
				String userInfo = u.getUserInfo();
				// userInfo "bob:pw" gives user bob and pass pw; "bob" becomes "bob:" giving an
				// empty pass; null becomes ":" giving both empty.
				if(userInfo == null)
					userInfo = ":";
				if(userInfo.indexOf(":") < 0)
					userInfo = userInfo + ":";
				user = userInfo.substring(0, userInfo.indexOf(":"));
				pass = userInfo.substring(userInfo.indexOf(":") + 1);
				port = u.getPort();
				ip = u.getHost();
				// Local files have no host even if the URL carries an authority.
				if(isFILE)
					ip = "";
				// VRL reports -1 when the URL names no port, so each scheme falls back to its
				// usual default.
				if(port == -1 && (isFTP || isFTPS))
					port = 21;
				if(port == -1 && isSFTP)
					port = 22;
				if(port == -1 && isCUSTOM)
					port = 80;
				if(port == -1 && (isHTTP || isWEBDAV))
					port = 80;
				if(port == -1 && (isHTTPS || isWEBDAVS))
					port = 443;
		}
		catch(Exception e)
		{}
	}
	public String getUser()
	{
		return user;
	}
	public String getPass()
	{
		return pass;
	}
	public String getIP()
	{
		return ip;
	}
	public int getPort()
	{
		return port;
	}
	public String getProtocol()
	{
		// Returns the name of the first flag that is set, or null for an unrecognised scheme.
		if(isFILE)
			return "FILE";
		if(isFTP)
			return "FTP";
		if(isFTPS)
			return "FTPS";
		if(isSFTP)
			return "SFTP";
		if(isCUSTOM)
			return "CUSTOM";
		if(isHTTP)
			return "HTTP";
		if(isHTTPS)
			return "HTTPS";
		if(isWEBDAV)
			return "WEBDAV";
		if(isWEBDAVS)
			return "WEBDAVS";
		return null;
	}
	public File getFile()
	{
		if(isFILE)
			return new File(getPath());
		else return null;
	}
	
	public String getName()
	{
		if(isFILE)
			return getFile().getName();
		else if(url.replace('\\', '/').endsWith("/"))
			return Common.last(url.substring(0,url.length()-1));
		else return Common.last(url.replace('\\', '/'));
	}

	public void setLastModified(long time)
	{
		int offset = 0;
		// Only local files are touched; the change is silently skipped for remote locations.
		if(isFILE)
				getFile().setLastModified(time-(1000*60*60*offset));
	}

	public long getLastModified()
	{
		if(isFILE)
			return getFile().lastModified();
		else
			if(isFTP || isFTPS || isSFTP || isCUSTOM)
			{
				try
				{
					// The reply is expected as a three-digit code, a space and YYYYMMDDHHMMSS;
					// substring(4) drops the code, and the rest is parsed as UTC.
					String mdtm = uVFS.doCommand("MDTM", item, true);
					mdtmDate.setTimeZone(TimeZone.getTimeZone("UTC"));
					return mdtmDate.parse(mdtm.substring(4).trim()).getTime();
				}
				catch(Exception e)
				{
					Common.debug(2, e);
				}
			
			}
		// Returned for other schemes or when the MDTM reply cannot be parsed.
		return -1;
	}

	public String getLocalPath()
	{
		if(isFILE)
		{
			// When a remote admin URL is configured, the path is resolved elsewhere: a
			// method_return command is queued and this thread polls every 100 ms until that side
			// sets complete to something other than false, then reads the path key.
			if(System.getProperties().get("branevik.remoteadmin_url")!=null)
			{
				Properties p = new Properties();
				p.put("id", new Date().getTime()+":"+Common.makeBoundary());
				p.put("type", "method_return");
				p.put("url", url);
				p.put("complete", "false");
				Common.addCommand("getVFSLocalPath", p);
				try
				{
					while(p.getProperty("complete", "false").equals("false"))
						Thread.sleep(100);
				}
				catch(Exception e){}

				String urlSave = this.url;
				String path = p.getProperty("path");
				if(this.isDirectory() && !path.endsWith("/"))
					path += "/";
				this.url = urlSave;
				return path;
			}
			else
			{
				try{
				String path = null;
					// Names over 2048 characters skip getCanonicalPath.
					if(getFile().getName().length()>2048)
						path = null;
					else
						path = getFile().getCanonicalPath();
				// Directories get a trailing slash so string callers can tell them apart from
				// files.
				if(this.isDirectory() && !path.endsWith("/"))
					path += "/";
				return path;
				}
				catch(IOException e)
				{
					return null;
				}
			}
		}
		else if (isFTP || isFTPS || isSFTP || isCUSTOM)
		{
			try
			{
					// Remote paths are the VRL path component, not URL-decoded.
					return getPathFix();
			}
			catch(Exception e)
			{
				Common.debug(1, e);
			}
		}
		return null;
	}

	public String getPathFix()
	{
		String p = new VRL(this.url).getPath(); 
		return p;
	}
	
	public String ftpsToFtp(String s)
	{
		return s;
	}

	public boolean isLink()
	{
		// Checks the absolute path of the local file.
		return Common.isSymbolicLink(getFile().getAbsolutePath());
	}	
	
	public String getLink()
	{
		// Only on macOS, Unix or Linux: the entry is listed itself through getOSXListing, and the
		// first listed value's linkedFile property is returned.
		if(isLink() && (Common.machine_is_x() || Common.machine_is_unix() || Common.machine_is_linux()))
		{
			VFS_File vf = new VFS_File(uVFS, this);
			Properties p = new Properties();
			vf.getOSXListing(getFile().getAbsolutePath(), p, true);
			p = (Properties) p.get(p.keys().nextElement());
			return p.getProperty("linkedFile");
		}
		else
			return null;
	}
	public boolean delete()
	{
		// Evicts cached stamps for both the file key and the directory key (same key with "/"
		// before the username), built from root_dir minus its first character plus name.
		try{this.uVFS.cacheItemStamp.remove("-1"+item.getProperty("root_dir").substring(1)+item.getProperty("name")+this.uVFS.username);
			this.uVFS.cacheItemStamp.remove("-1"+item.getProperty("root_dir").substring(1)+item.getProperty("name")+"/"+this.uVFS.username);
		}catch(Exception e){Common.debug(2, e);}
		
		if(isFILE)
		{
			Common.debug(3,"Attempting to delete file:"+getFile());
			Common.debug(3,"Attempting to delete path:"+getPath());
			boolean ok = getFile().delete();
			if(!ok)
			{
				// A failed delete still counts as success if the file is already gone.
				ok = !getFile().exists();
			}
			Common.debug(3,"Attempting to delete file result:"+getFile().getName()+"="+ok);
			return ok;
		}
		else if (isFTP || isFTPS || isSFTP || isCUSTOM)
		{	
			String response = "";
			try
			{
				response = uVFS.doCommand("DELE", item, true);
			}
			catch(Exception e)
			{
				Common.debug(2,e);
			}
			try{if(response.startsWith("2"))
				return true;}
			catch(Exception e)
			{Common.debug(2, e);}
			// Under rfc_proxy only the DELE result counts; otherwise RMD is tried next, so the
			// same call can also remove a directory.
			if(ServerStatus.BG("rfc_proxy"))
			{
				return response.startsWith("2");
			}
			try
			{
				response = uVFS.doCommand("RMD", item, true);
			}
			catch(Exception e)
			{Common.debug(2, e);}
			return response.startsWith("2");
		}
		return false;
	}
	public boolean renameTo(VFS_URL v)
	{
		if(isFILE)
		{
			return getFile().renameTo(v.getFile());
		}
		else if (isFTP || isFTPS)
		{
			try
			{
				String response = uVFS.doCommand("RNFR", item, true);
				// RNTO is sent with the target's item only after RNFR gets a 3xx (pending) reply.
				if(response.startsWith("3"))
				{
					response = uVFS.doCommand("RNTO", v.item, true);
					if(response.startsWith("2"))
						return true;
					return false;
				}
					return false;
			}
			catch(Exception e)
			{Common.debug(2, e);}
			return false;
		}
		else if (isSFTP)
		{
			try
			{
				// SFTP and CUSTOM renames go through helpers built from this item's url; a thrown
				// error falls through to false.
				VFS_SFTP sftp = new VFS_SFTP(uVFS, item.getProperty("url"));
				return sftp.rename(item, v.item);
			}
			catch(Exception e)
			{Common.debug(2, e);}
		}
		else if (isCUSTOM)
		{
			try
			{
				VFS_CUSTOM CUSTOM = new VFS_CUSTOM(uVFS, item.getProperty("url"), (Properties)item.get("vItem"));
				return CUSTOM.rename(item, v.item);
			}
			catch (Exception e)
			{Common.debug(2, e);}
		}
		return false;
	}
	
	public boolean exists()
	{
		return exists(false);
	}
	/**
	 * who_cares is returned whenever existence cannot be confirmed, so callers choose the default
	 * for inconclusive cases.
	 */
	public boolean exists(boolean who_cares)
	{
		if(isFILE)
			return getFile().exists();
		else if (isFTP || isFTPS || isSFTP || isCUSTOM)
		{
			String response = "";
			try
			{
				response = uVFS.doCommand("SIZE", item, true);
			}
			catch(Exception e)
			{Common.debug(2, e);}
			if(ServerStatus.BG("rfc_proxy"))
			{
				// Under rfc_proxy a reply containing NOT A PLAIN also counts as existing, and no
				// further probes are made.
				if(response.startsWith("2") || response.toUpperCase().indexOf("NOT A PLAIN")>=0)
					return true;
				return false;
			}
			if(response.startsWith("2"))
				return true;
			
			
			try{
				// Falls back to MDTM, then to RNFR sent twice; a 350 reply to either RNFR means
				// the path exists.
				response = uVFS.doCommand("MDTM", item, true);
				if(response.startsWith("2"))
					return true;
			}
			catch(Exception e)
			{Common.debug(2, e);}

			try
			{
				response = uVFS.doCommand("RNFR", item, true);
				String response2 = uVFS.doCommand("RNFR", item, true);
				if(response.startsWith("350 ") || response2.startsWith("350 "))
					return true;
				else
					return who_cares;
			}
			catch(Exception e)
			{Common.debug(2, e);}
			return who_cares;
		}
		else return who_cares;
	}
	public String getPath()
	{
		if(isFILE)
		{
			String path = "//";
			// With an authority the local path is "//" + authority + path.
			if(new VRL(url).getAuthority() != null)
			{
				path = path + new VRL(url).getAuthority() + getPathFix();
			}
			else
			{
				String tempPath = getPathFix();
				if(url.indexOf("?")>=0)
				{
					// With a '?' in the URL, the raw text from the path's first occurrence (with
					// '?' written as %3F) to the end is appended after "//", so the URL parser
					// cannot cut it off as a query. The result is then URL-decoded.
					path += url.substring(url.indexOf(Common.replace_str(tempPath, "?", "%3F")));
				}
				else
				{
					path = tempPath;
				}
			}

			return Common.url_decode(path);
		}
		else return getPathFix();
	}

	public VFS_URL getParent()
	{
		// The parent is built from the URL string alone, without an item.
		return new VFS_URL(Common.all_but_last(url.replace('\\', '/')),uVFS);
	}

	public boolean mkdir()
	{
		if(isFILE)
			return getFile().mkdir();
		else if (isFTP || isFTPS || isSFTP || isCUSTOM)
		{
			try
			{
				// Any 2xx reply to MKD counts as created.
				return uVFS.doCommand("MKD", item, true).startsWith("2");
			}
			catch(Exception e)
			{
				Common.debug(2, e);
				return false;	
			}
		}
		else return false;
	}       
	public boolean mkdirs(String user_root_dir)
	{
		if(isFILE)
				return getFile().mkdirs();
			else if (isFTP || isFTPS || isSFTP || isCUSTOM)
			{
					// The prefix is stripped but its final slash is kept: root "/u/" and entry
					// path "/u/a/b/" give substring(2), which is "/a/b/". That path is then sent
					// as a literal MKD command.
					String the_dir = item.getProperty("root_dir", "")+item.getProperty("name","")+"/";
					if(the_dir.startsWith(user_root_dir))
						the_dir = the_dir.substring(user_root_dir.length()-1);
					try
					{
						
						return uVFS.doCommand("MKD "+the_dir, item, false).startsWith("2");
					}
					catch(Exception e)
					{Common.debug(2, e);}
					return false;
			}
			else return false;
	}

	public boolean isDirectory()
	{
		// Local paths ask the filesystem unless a remote admin URL is set; everything else relies
		// on the trailing slash that init and getLocalPath add.
		if(isFILE && System.getProperties().get("branevik.remoteadmin_url")==null)
			return getFile().isDirectory();
		else
			return getPath().endsWith("/");
	}
	public boolean isFile()
	{
		if(isFILE && System.getProperties().get("branevik.remoteadmin_url")==null)
			return getFile().isFile();
		else if(System.getProperties().get("branevik.remoteadmin_url")!=null)
		{
			// Same queue-and-poll exchange as getLocalPath, reading the isFile key from the reply.
			Properties p = new Properties();
			p.put("id", new Date().getTime()+":"+Common.makeBoundary());
			p.put("type", "method_return");
			p.put("url", url);
			p.put("complete", "false");
			Common.addCommand("getVFSIsFile", p);
			try
			{
				while(p.getProperty("complete", "false").equals("false"))
					Thread.sleep(100);
			}
			catch(Exception e){}
			return p.getProperty("isFile").equals("true");
		}
		else return !getPath().endsWith("/");
	}

	public boolean isEmpty()
	{
		if(isFILE)
		{
			// A null list (not a directory, or unreadable) counts as empty; non-local locations
			// always report empty.
			if(getFile().list() == null)
				return true;
			else if(getFile().list().length == 0)
				return true;
			else return false;
		}
		else return true;
	}

	public String toString()
	{
		return url.replace('\\','/');
	}
	/**
	 * Must be called before getInputStream or openForWrite; an empty key location means the key is
	 * read from a system property.
	 */
	public void setEncryption(boolean encrypted, String encryptionKeyLocation)
	{
		this.encrypted = encrypted;
		this.encryptionKeyLocation = encryptionKeyLocation;
	}
	public void getInputStream() throws Exception
	{
		// Does nothing if a stream is already open; otherwise the result is left in inObject.
		if(isFILE && inObject==null)
		{
			try
			{
				inObject = new FileInputStream(getLocalPath());
				if(encrypted)
				{
					inObject = getDecryptedStream(inObject, encryptionKeyLocation);
				}
				if(uVFS!=null)
					uVFS.opennedFiles.add(inObject);
				long totalBytesSkipped = 0;
				// skip may return 0 without reaching the end, so one byte is read to tell a stall
				// from end of file. For example, with offset 1000, skip 600 then 0 and a byte read
				// gives 601, and the loop continues. On encrypted files the offset counts
				// plaintext bytes.
				while(totalBytesSkipped < streamPosition)
				{
					long bytesSkipped = inObject.skip(streamPosition-totalBytesSkipped);
					if(bytesSkipped > 0)
						totalBytesSkipped += bytesSkipped;
					else if(inObject.read() < 0)
						break;
					else
						totalBytesSkipped++;
				}

			}
			catch (Exception e)
			{
				Common.debug(2, e);
				// Any failure closes partial state and rethrows to the caller.
				close();
				throw e;
			}
		}
		else if ((isFTP || isFTPS || isSFTP || isCUSTOM) && inObject == null )
		{
			try
			{
				// The remote path is root_dir plus the last segment of the path, with no trailing
				// slash; the offset is passed to uVFS, which applies it itself.
				String path = item.getProperty("root_dir") + Common.last(getLocalPath());
				if(path.endsWith("/"))
					path = path.substring(0,path.length()-1);
				inObject = uVFS.getInputStream(path, streamPosition, false);
				if(encrypted)
					inObject = getDecryptedStream(inObject, encryptionKeyLocation);
				uVFS.opennedFiles.add(inObject);
				
			}
			catch(Exception e)
			{
				Common.debug(2, e);
				close();
				throw e;
			}
		}
	}
	public void openForWrite(boolean binary, boolean randomAccess) throws Exception
	{

		if (isFILE && out == null)
		{
			try
			{
				// The encryption header and cipher state exist only from byte 0, so resumed or
				// random-access encrypted writes are refused.
				if(encrypted && (streamPosition != 0 || randomAccess))
					throw new IOException("Encrypted files cannot be written at an offset.");
				File f = new File(getLocalPath());
				out = new RandomOutputStream(f,randomAccess);
				((RandomOutputStream)out).seek(streamPosition);
				// For a plain sequential resume the file is truncated to the offset, so resuming
				// at 500 drops whatever followed byte 500.
				if(streamPosition>=0 && !encrypted && !randomAccess)
					((RandomOutputStream)out).setLength(streamPosition);
				if(streamPosition == 0 && !randomAccess)
				{
					((RandomOutputStream)out).append();
					// Encryption is wrapped only for fresh sequential writes, which the check at
					// the top guarantees for encrypted files.
					if(encrypted)
					{
						out = getEncryptedStream(out, encryptionKeyLocation);
					}
				}
				if(uVFS!=null)
                    uVFS.opennedFiles.add(out);
			}
			catch (Exception e)
			{
				if(uVFS.thisSession!=null)
					uVFS.thisSession.add_log(e.getMessage(), "PROXY");
				Common.debug(1, e);
				close();
				// The underlying message goes only to the session log and debug output; the caller
				// sees a generic localised error.
				throw new Exception(LOC.G("Unable to write file to specified location."));
			}
		}
		else if ((isFTP || isFTPS || isSFTP || isCUSTOM) && out==null)
		{
			try
			{
				String path = item.getProperty("root_dir")+Common.last(getLocalPath());
				if(path.endsWith("/"))
					path = path.substring(0,path.length()-1);
				Common.debug(3,"getOutputStream:path:"+path);
				// getEncryptedStream writes the clear header only when streamPosition is 0.
				out = uVFS.getOutputStream(path, streamPosition, binary);
				if(encrypted)
					out = getEncryptedStream(out, encryptionKeyLocation);
				uVFS.opennedFiles.add(out);
			}
			catch(Exception e)
			{
				Common.debug(2, e);
				close();
				throw e;
			}
		}
	}
	public OutputStream getOutputStream() throws Exception
	{
		// Shorthand for a binary, sequential open; returns null for schemes with no branch in
		// openForWrite.
		openForWrite(true, false);
		return out;
	}
	public byte[] readLineCRLF() throws IOException
	{
		// Needs getInputStream first; the LineReader wraps inObject on first use and lives until
		// close.
		if(inObjectASCII==null)
			inObjectASCII = new LineReader(inObject);
		return inObjectASCII.readLineCRLF();
	}
	public int read(byte b[]) throws IOException
	{
		// Returns -1 when no stream has been opened.
		if(inObject!=null)
		{
			int bytesRead = inObject.read(b);
			return bytesRead;
		}
		else
			return -1;
	}
	public void write(byte b[]) throws IOException 
	{
		write(b,0,b.length);
	}
	/**
	 * Text of the first bytes written, checked for an AS3-TO: marker; as3Out holds the same bytes,
	 * and as3Header is the character count at which the decision is made.
	 */
	String fileheader = "";
	ByteArrayOutputStream as3Out = new ByteArrayOutputStream();
	int as3Header = 8192;
	public void write(byte b[], int start_loc, int len) throws IOException
	{
		// A zero or negative length is taken as end of data and closes the streams.
		if(len > 0)
		{
			// For AS3-enabled users nothing reaches out until the header reaches 8192 characters.
			// For example, with 4096-byte writes, the first two are only buffered and the third
			// triggers the check.
			if( uVFS.user != null && uVFS.user.getProperty("as3_allowed","false").equals("true") && as3Out != null && fileheader.length() < as3Header)
			{
				as3Out.write(b, start_loc, len);
				fileheader += new String(b, start_loc, len);
			}
			else if( uVFS.user != null && uVFS.user.getProperty("as3_allowed","false").equals("true") && as3Out != null && fileheader.length() >= as3Header )
			{
				as3Out.write(b, start_loc, len);

				// Without the marker, the buffer is flushed once and as3Out is set to null, so
				// later writes go straight to out. With the marker, all data stays buffered for
				// close.
				if( checkAS3() != true )
				{
					encryptedBytesWritten += as3Out.toByteArray().length;
					out.write(as3Out.toByteArray());
					as3Out = null;
				}
			}
			else
			{
				encryptedBytesWritten += len;
				out.write(b,start_loc,len);
			}
		}
		else
		{
			close();
		}
	}
	
	public boolean checkAS3()
	{
		// Case-insensitive search of the buffered header.
		if(uVFS.user.getProperty("as3_allowed","false").equals("true") && fileheader.toUpperCase().indexOf("AS3-TO:") >= 0)
			return true;
		else
			return false;
	}
	
	
	public void close() throws IOException
	{
		try
		{
			
			try
			{
				// Pending AS3 data is resolved first: without the marker it is flushed to out, and
				// with the marker As2Msg processes it. If processing throws, the raw buffered
				// bytes are copied to out instead.
				if((out!=null) && uVFS.user.getProperty("as3_allowed","false").equals("true") && as3Out != null)
				{
					if(checkAS3() != true)
					{
						encryptedBytesWritten += as3Out.toByteArray().length;
						out.write(as3Out.toByteArray());
						as3Out = null;
					}
					else
					{
						
						As2Msg m = new As2Msg();
						try
						{
							m.processAs3File(fileheader, uVFS, as3Out, out);
						}
						catch(Exception e)
						{
							Common.debug(1, e);
							Common.copyStreams(new ByteArrayInputStream(as3Out.toByteArray()), out, true, true);
						}
					}
                }
			}
			catch(Exception e)
			{
				Common.debug(1, e);
			}
			if(out!=null)
				out.close();
			if(inObject!=null)
				inObject.close();
			try
			{
			if(inObjectASCII!=null)
				inObjectASCII.close();
			}
			catch(Exception e){}
		}
		finally
		{
			// Fresh buffer so the next write sequence on this object repeats the AS3 check.
			as3Out = new ByteArrayOutputStream();
			if(inObject!=null)
				uVFS.opennedFiles.remove(inObject);
			if(out!=null)
				uVFS.opennedFiles.remove(out);
			try
			{
				// For encrypted local files the cipher stream is closed first, writing the final
				// padded block. The file is then reopened and the decimal count is written just
				// after the marker; 12345 bytes writes "12345" over the start of the placeholder,
				// and a count of 0 leaves the placeholder as it is.
				if(encrypted && out!=null && isFILE)
				{
					out.close();
					// write the real size into the header placeholder after the note
					out = new RandomOutputStream(new File(this.getPath()),false);
					((RandomOutputStream)out).seek(encryptedNote.length());
					if(encryptedBytesWritten!=0)
					{
						out.write((encryptedBytesWritten+"").getBytes());
					}
				}
			}
			catch(Exception e)
			{
			}
			try
			{
				if(out!=null)
					out.close();
			}
			catch(Exception e){}
			
		}
		// Clearing these lets the same object open new streams later.
		inObject = null;
		out = null;
		inObjectASCII = null;
		encryptedBytesWritten = 0;
	}
	
	public void getMD5(Vector md5s, boolean generate, boolean doubleMD5) throws Exception
	{
		getInputStream();
		BufferedInputStream bin = new BufferedInputStream(inObject);
		// The mark allows a reset after reading a marker-length prefix.
		bin.mark(encryptedNote.length()*2);
		byte[] b = new byte[encryptedNote.length()];
		int bytesRead = bin.read(b);
		String header = "";
		if(bytesRead > 0)
		{
			header = new String(b,0,bytesRead);
		}
		// Chunked encrypted files store their digests inline, so the placeholder is skipped and
		// the stored digests are collected as one newline-separated element.
		if(header.equals(encryptedNoteChunked) && generate)
		{
			bin.skip(encryptedDefaultSize.length());
			String val = getChunkedInputStreamMD5s(bin);
			bin.close();
			close();
			md5s.addElement(val);
		}
		else
		{
			bin.reset();
			// Otherwise digests are computed over the whole stream from its start, using length().
			Tunnel2.getMd5s(bin, generate, doubleMD5, length(), md5s, new StringBuffer(), 0);
			bin.close();
			close();
		}
	}
	
	/**
	 * Reads repeated records: an 8-character size, a digest record of that size whose first 4
	 * characters are dropped, another 8-character size, and a data chunk of that size that is read
	 * and discarded. The loop ends when a size read returns -1, and the input is always closed.
	 */
	public String getChunkedInputStreamMD5s(InputStream in) throws Exception
	{
		StringBuffer md5s = new StringBuffer();
		try 
		{
		ByteArrayOutputStream baosE = new ByteArrayOutputStream();
		int bytesRead = 0;
		byte[] b1 = new byte[8];// 8 char size field preceding each md5 and each data chunk
		while (bytesRead >= 0)
		{
			bytesRead = in.read(b1);
			if (bytesRead < 0)
				break;
			int md5Size = Integer.parseInt(new String(b1).trim());
			byte[] md5 = new byte[md5Size];
			bytesRead = in.read(md5);
			md5s.append(new String(md5).substring(4)+"\r\n");
			bytesRead = in.read(b1);
			int eSize = Integer.parseInt(new String(b1).trim());
			byte[] b = new byte[32768];
			while (baosE.size() < eSize && bytesRead >= 0)
			{
				// The last read is shortened so it never goes past the chunk: a 40000-byte chunk
				// reads 32768 bytes, then 7232.
				if (baosE.size() + b.length > eSize)
					b = new byte[eSize - baosE.size()];
				bytesRead = in.read(b);
				if (bytesRead >= 0)
				{
					baosE.write(b, 0, bytesRead);
				}
			}
			baosE.reset();
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			in.close();
		}
		return md5s.toString();
	}
	
	public long length()
	{
		try
		{
			if(isFILE)
			{
				long l = -1;
				// When encryption may apply, the decrypted size is tried first; a negative result
				// falls back to the raw file length.
				if(!uVFS.user.getProperty("fileEncryptionKey", "").equals("") || ServerStatus.BG("fileEncryption"))
				{
					l = Common.getDecryptedSize(getLocalPath());
				}
				if(l<0)
				{
					l = new File(getLocalPath()).length();
				}
				return l;
			}
		}
		catch(Exception e)
		{}
		try
		{
			// Non-local locations, or a failed local lookup, use the listing's size, then a SIZE
			// reply such as "213 1024", whose text after the first space parses to 1024; otherwise
			// the result is 0.
			return Long.parseLong(item.getProperty("size"));
		}
		catch(Exception e)
		{}
		
		if(isFTP || isFTPS || isSFTP || isCUSTOM)
		{
			try
			{
				String size = uVFS.doCommand("SIZE", item, true);
				size = size.substring(size.indexOf(" ")).trim();
				return Long.parseLong(size);
			}
			catch(Exception e)
			{
				Common.debug(2, e);
			}
		}
		return 0;
	}
	
	

	/**
	 * Only stores the offset; it takes effect at the next getInputStream or openForWrite.
	 */
	public void seek(long streamPosition) throws IOException
	{
		this.streamPosition = streamPosition;
	}

	
	
	/**
	 * getEncryptedStream and getDecryptedStream use the same IV, so data written by one can be
	 * read by the other.
	 */
	byte[] iv = new byte[] { (byte) 0x8E, 0x12, 0x39, (byte) 0x9C, 0x07, 0x72, 0x6F, 0x5A, (byte) 0x8E, 0x12, 0x39, (byte) 0x9C, 0x07, 0x72, 0x6F, 0x5A };
	
	
	public OutputStream getEncryptedStream(OutputStream out, String keyLocation) throws Exception
	{
		ObjectInputStream ois = null;
		// A key file is generated first when none exists or the location is empty. The key is then
		// read as a serialized SecretKey from a file or from a byte array in a system property.
		if(keyLocation.equals("") || !new File(keyLocation+"BraneVik.key").exists())
		{
			Common.buildPrivateKeyFile(keyLocation);
		}
		if(keyLocation.equals(""))
			ois = new ObjectInputStream(new ByteArrayInputStream((byte[])System.getProperties().get("branevik.encryptionKey")));
		else
			ois = new ObjectInputStream(new FileInputStream(keyLocation+"BraneVik.key"));
		SecretKey key = (SecretKey)ois.readObject();
		ois.close();
		
		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

		// CBC requires an initialization vector
		Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		ecipher.init(Cipher.ENCRYPT_MODE, key,paramSpec);

		// The marker and placeholder are written in clear, before the cipher wrapper, and only at
		// offset 0.
		if(streamPosition==0)
		{
			out.write((encryptedNote+encryptedDefaultSize).getBytes());
		}
		
		// The returned stream must be closed for the final padded block to be written, which close
		// does.
		out = new CipherOutputStream(out, ecipher);
		BufferedOutputStream bout = new BufferedOutputStream(out);

		return bout;
	}
	
	public InputStream getDecryptedStream(InputStream in, String keyLocation) throws Exception
	{
		ObjectInputStream ois = null;
		if(keyLocation.equals(""))
			ois = new ObjectInputStream(new ByteArrayInputStream((byte[])System.getProperties().get("branevik.encryptionKey")));
		else
			ois = new ObjectInputStream(new FileInputStream(keyLocation+"BraneVik.key"));
		SecretKey key = (SecretKey)ois.readObject();
		ois.close();
		
		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

		Cipher dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		dcipher.init(Cipher.DECRYPT_MODE, key,paramSpec);

		BufferedInputStream bin = null;
		byte[] b = null;
		
		bin = new BufferedInputStream(in);
		bin.mark(encryptedNote.length()*2);
		b = new byte[encryptedNote.length()];
		int bytesRead = bin.read(b);
		// not an encrypted file, hand back the plain stream
		if(bytesRead <= 0 || !new String(b,0,bytesRead).equals(encryptedNote))
		{
			bin.reset();
			return bin;
		}
		bin.skip(encryptedDefaultSize.length());
		return new BufferedInputStream(new CipherInputStream(bin,dcipher));
	}
	static Process proc = null;
	static boolean proc_allowed = true;
	/**
	 * Sends one newline-terminated command and flushes it at once.
	 */
	static void doCommand(OutputStream out, String cmd) throws Exception
	{
		Common.debug(3,cmd);
		out.write((cmd+"\n").getBytes());
		out.flush();
	}
	
	public void setOwner(String user)
	{
		setOwner(user, "");
	}
	
	public void doOSCommand(String cmd, String param, String val)
	{
		// Does nothing on Windows or for non-local locations.
		if(Common.machine_is_windows())
			return;
		if(isFILE)
		{
			Properties p = new Properties();
			p.put("app", cmd);
			p.put("param", param);
			p.put("val", val);
			p.put("path", getLocalPath());
			// Queued in the shared command buffer; it is flushed immediately only when
			// instant_chmod_chown_chgrp is enabled, and otherwise stays there.
			ServerStatus.commandBuffer.addElement(p);
			if(ServerStatus.BG("instant_chmod_chown_chgrp"))
			{
				CommandBufferFlusher.flushBuffer(ServerStatus.commandBuffer);
			}
		}
	}
	
	
	public void setOwner(String user, String recurse)
	{
		if(Common.machine_is_windows())
			return;
		// recurse is passed through as the command parameter; the one-argument overloads pass an
		// empty string.
		doOSCommand("chown", recurse, user);
	}
	public void setGroup(String group)
	{
		setGroup(group, "");
	}
	public void setGroup(String group, String recurse)
	{
		if(Common.machine_is_windows())
			return;
		doOSCommand("chgrp", recurse, group);
	}
	public void setMod(String mod)
	{
		setMod(mod, "");
	}
	public void setMod(String mod, String recurse)
	{
		if(Common.machine_is_windows())
			return;
		doOSCommand("chmod", recurse, mod);
	}
}
