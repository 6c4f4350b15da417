package branevik.server.ssh;

import branevik.handlers.Common;
import branevik.handlers.UserTools;
import branevik.server.ServerSession;
import branevik.server.ServerStatus;

import com.sshtools.daemon.SshServer;
import com.sshtools.daemon.authentication.AuthenticationProtocolServer;
import com.sshtools.daemon.authentication.PasswordAuthenticationServer;
import com.sshtools.daemon.authentication.PublicKeyAuthenticationServer;
import com.sshtools.daemon.authentication.PublicKeyVerification;
import com.sshtools.daemon.authentication.SshAuthenticationServerFactory;
import com.sshtools.daemon.configuration.XmlServerConfigurationContext;
import com.sshtools.daemon.platform.NativeAuthenticationProvider;
import com.sshtools.daemon.platform.PasswordChangeException;
import com.sshtools.daemon.session.SessionChannelFactory;
import com.sshtools.daemon.session.SessionChannelServer;
import com.sshtools.daemon.sftp.SftpSubsystemServer;
import com.sshtools.daemon.transport.TransportProtocolServer;
import com.sshtools.j2ssh.SshThread;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.SshMsgUserAuthBanner;
import com.sshtools.j2ssh.authentication.SshMsgUserAuthFailure;
import com.sshtools.j2ssh.authentication.SshMsgUserAuthRequest;
import com.sshtools.j2ssh.configuration.ConfigurationException;
import com.sshtools.j2ssh.configuration.ConfigurationLoader;
import com.sshtools.j2ssh.connection.Channel;
import com.sshtools.j2ssh.connection.ChannelFactory;
import com.sshtools.j2ssh.connection.ConnectionProtocol;
import com.sshtools.j2ssh.connection.InvalidChannelException;
import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.io.ByteArrayWriter;
import com.sshtools.j2ssh.net.ConnectedSocketTransportProvider;
import com.sshtools.j2ssh.transport.SshMsgKexInit;
import com.sshtools.j2ssh.transport.TransportProtocolState;
import com.sshtools.j2ssh.transport.cipher.SshCipherFactory;
import com.sshtools.j2ssh.transport.hmac.SshHmacFactory;
import com.sshtools.j2ssh.transport.publickey.SshKeyGenerator;
import com.sshtools.j2ssh.transport.publickey.SshPublicKey;
import com.sshtools.j2ssh.transport.publickey.SshPublicKeyFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSHDaemon
{
	public int localSSHPort = 0;
	Properties server_item = null;
	boolean started = false;
	// why startup() failed, null when the daemon runs
	public String error = null;

	// j2ssh's configuration is process-wide, so every SFTP item shares one daemon
	static SshServer sshd = null;
	static ServerSocket listener = null;
	static int daemonPort = 0;
	static int users = 0;
	static String hostKeys = "";
	static Hashtable transports = new Hashtable();
	static Logger log = Logger.getLogger("com.sshtools");

	public SSHDaemon(Properties server_item)
	{
		this.server_item = server_item;
	}

	static String confDir() throws IOException
	{
		String home = System.getProperty("branevik.home", "./");
		return new File(home).getCanonicalPath() + "/conf/";
	}

	static String hostKey(String conf, String name, String defaultName, String type, int bits) throws IOException
	{
		if (name.equals(""))
			name = defaultName;
		File f = new File(name);
		if (!f.isAbsolute())
			f = new File(conf + name);
		if (!f.exists())
		{
			Common.debug(0, "Generating SSH host key:" + f.getPath());
			new SshKeyGenerator().generateKeyPair(type, bits, f.getPath(), "branevik", "");
		}
		return f.getPath();
	}

	static String xml(String s)
	{
		s = Common.replace_str(s, "&", "&amp;");
		s = Common.replace_str(s, "\"", "&quot;");
		return Common.replace_str(s, "<", "&lt;");
	}

	static void write(String path, String s) throws IOException
	{
		FileOutputStream out = new FileOutputStream(path);
		out.write(s.getBytes("UTF8"));
		out.close();
	}

	public static synchronized void setupDaemon(Properties server_item)
	{
		try
		{
			log.setLevel(server_item.getProperty("ssh_debug_logging", "").equals("true") ? Level.ALL : Level.OFF);
			String conf = confDir();
			new File(conf).mkdirs();
			String keys = "";
			if (server_item.getProperty("ssh_rsa_enabled", "true").equals("true"))
				keys += "<ServerHostKey PrivateKeyFile=\"" + xml(hostKey(conf, server_item.getProperty("ssh_rsa_key", "").trim(), "ssh_host_rsa_key", "rsa", 2048)) + "\"/>\n";
			if (server_item.getProperty("ssh_dsa_enabled", "true").equals("true"))
				keys += "<ServerHostKey PrivateKeyFile=\"" + xml(hostKey(conf, server_item.getProperty("ssh_dsa_key", "").trim(), "ssh_host_dsa_key", "dsa", 1024)) + "\"/>\n";
			if (sshd == null)
				hostKeys = keys;
			String platform = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PlatformConfiguration>\n";
			platform += "<NativeProcessProvider>branevik.server.SSHCrushProcess</NativeProcessProvider>\n";
			platform += "<NativeAuthenticationProvider>branevik.server.ssh.SSHDaemon$Authentication</NativeAuthenticationProvider>\n";
			platform += "<NativeFileSystemProvider>branevik.server.ServerSessionSSH</NativeFileSystemProvider>\n";
			platform += "</PlatformConfiguration>\n";
			write(conf + "platform.xml", platform);
		}
		catch (Exception e)
		{
			Common.debug(0, e);
		}
	}

	public void startup()
	{
		synchronized (SSHDaemon.class)
		{
			try
			{
				if (sshd == null)
				{
					if (hostKeys.equals(""))
						setupDaemon(server_item);
					String conf = confDir();
					String s = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ServerConfiguration>\n" + hostKeys;
					s += "<Subsystem Type=\"class\" Name=\"sftp\" Provider=\"branevik.server.ssh.SSHDaemon$Sftp\"/>\n";
					s += "<MaxAuthentications>5</MaxAuthentications>\n";
					s += "<AllowedAuthentication>password</AllowedAuthentication>\n";
					s += "<AllowedAuthentication>publickey</AllowedAuthentication>\n";
					s += "<AllowTcpForwarding>false</AllowTcpForwarding>\n";
					s += "</ServerConfiguration>\n";
					write(conf + "server.xml", s);
					XmlServerConfigurationContext ctx = new XmlServerConfigurationContext();
					ctx.setServerConfigurationResource(conf + "server.xml");
					ctx.setPlatformConfigurationResource(conf + "platform.xml");
					// j2ssh keeps every context it is given and answers from the first: a restarted daemon starts from none
					Field contexts = ConfigurationLoader.class.getDeclaredField("contexts");
					contexts.setAccessible(true);
					((Vector)contexts.get(null)).clear();
					ConfigurationLoader.initialize(true, ctx);
					// j2ssh has no setting for its publickey method: PublicKey takes its place in the factory's table
					Field auths = SshAuthenticationServerFactory.class.getDeclaredField("auths");
					auths.setAccessible(true);
					((Map)auths.get(null)).put("publickey", PublicKey.class);
					((Map)auths.get(null)).put("password", Password.class);
					PublicKeyAuthenticationServer.setVerificationImpl(Verification.class);
					SshServer server = new SshServer()
					{
						protected void configureServices(ConnectionProtocol cp) throws IOException
						{
							cp.addChannelFactory(SessionChannelFactory.SESSION_CHANNEL, new ChannelFactory()
							{
								public Channel createChannel(String type, byte[] data) throws InvalidChannelException
								{
									try
									{
										return new SessionChannel();
									}
									catch (ConfigurationException e)
									{
										throw new InvalidChannelException(e.getMessage());
									}
								}
							});
						}

						protected void shutdown(String msg)
						{
						}

						protected TransportProtocolServer createSession(Socket s) throws IOException
						{
							TransportProtocolServer t = new Transport("" + s.getPort());
							AuthenticationProtocolServer auth = new AuthenticationProtocolServer();
							ConnectionProtocol cp = new ConnectionProtocol();
							configureServices(cp);
							auth.acceptService(cp);
							t.acceptService(auth);
							t.startTransportProtocol(new ConnectedSocketTransportProvider(s), new SshConnectionProperties());
							return t;
						}

						// j2ssh's own listeners bind every interface: one loopback listener instead, and stop() closes it
						protected void startCommandSocket()
						{
						}

						protected void startServerSocket() throws IOException
						{
							final ServerSocket ss = new ServerSocket(0, 1000, InetAddress.getByName("127.0.0.1"));
							listener = ss;
							daemonPort = ss.getLocalPort();
							Thread t = new Thread(new Runnable()
							{
								public void run()
								{
									while (!ss.isClosed())
									{
										try
										{
											Socket s = ss.accept();
											Enumeration e = transports.keys();
											while (e.hasMoreElements())
											{
												TransportProtocolServer t = (TransportProtocolServer)e.nextElement();
												if (t.getState().getValue() == TransportProtocolState.DISCONNECTED)
													transports.remove(t);
											}
											transports.put(createSession(s), "" + s.getPort());
										}
										catch (Exception e)
										{
											if (!ss.isClosed())
												Common.debug(1, e);
										}
									}
								}
							}, "SSHDaemon:" + daemonPort);
							t.setDaemon(true);
							t.start();
						}
					};
					server.startServer();
					sshd = server;
				}
				users++;
				started = true;
				localSSHPort = daemonPort;
			}
			catch (Exception e)
			{
				Common.debug(0, e);
				error = e.getMessage();
			}
		}
	}

	public void stop()
	{
		synchronized (SSHDaemon.class)
		{
			if (!started)
				return;
			started = false;
			if (--users > 0 || sshd == null)
				return;
			try
			{
				listener.close();
			}
			catch (Exception e)
			{
				Common.debug(1, e);
			}
			Enumeration e = transports.keys();
			while (e.hasMoreElements())
				((TransportProtocolServer)e.nextElement()).disconnect("Stopped");
			transports.clear();
			sshd = null;
			hostKeys = "";
		}
	}

	// the BraneVik connection (SSHSocket's Properties) of the current j2ssh thread
	static Properties lookup()
	{
		String sid = SshThread.getCurrentSessionId();
		Enumeration e = transports.keys();
		while (e.hasMoreElements())
		{
			TransportProtocolServer t = (TransportProtocolServer)e.nextElement();
			try
			{
				if (sid.equals(String.valueOf(new String(t.getSessionIdentifier()).hashCode() & 0xffffffffL)))
					return (Properties)ServerSessionSSH.connectionLookup.get(transports.get(t));
			}
			catch (NullPointerException ee)
			{
				// no key exchange done yet on that connection
			}
		}
		return null;
	}

	// the algorithms j2ssh has, of those list (ssh_cipher_list) names, in its order (all of them when it names none);
	// of these, those the server-wide allowed list names when it names any
	static List algorithms(List supported, String list, String allowed)
	{
		Vector v = new Vector();
		String names[] = list.split(",");
		for (int x = 0; x < names.length; x++)
		{
			if (supported.contains(names[x].trim()))
				v.add(names[x].trim());
		}
		if (v.isEmpty())
			v.addAll(supported);
		if (!allowed.trim().equals(""))
			v.retainAll(Arrays.asList(allowed.replaceAll("\\s", "").split(",")));
		return v;
	}

	// offers each connection the ciphers of its SFTP item's ssh_cipher_list and the MACs, within ssh_allowed_ciphers and ssh_allowed_macs
	public static class Transport extends TransportProtocolServer
	{
		String port;

		public Transport(String port) throws IOException
		{
			this.port = port;
		}

		protected SshMsgKexInit createLocalKexInit() throws IOException
		{
			SshMsgKexInit msg = super.createLocalKexInit();
			Properties p = (Properties)ServerSessionSSH.connectionLookup.get(port);
			List list = algorithms(SshCipherFactory.getSupportedCiphers(), p == null ? "" : ((Properties)p.get("server_item")).getProperty("ssh_cipher_list", ""), ServerStatus.SG("ssh_allowed_ciphers"));
			List macs = algorithms(SshHmacFactory.getSupportedMacs(), "", ServerStatus.SG("ssh_allowed_macs"));
			try
			{
				// j2ssh's lists are its one global list, so the message gets its own
				String fields[] = {"supportedEncryptCS", "supportedEncryptSC", "supportedMacCS", "supportedMacSC"};
				for (int x = 0; x < fields.length; x++)
				{
					Field f = SshMsgKexInit.class.getDeclaredField(fields[x]);
					f.setAccessible(true);
					f.set(msg, x < 2 ? list : macs);
				}
			}
			catch (ReflectiveOperationException e)
			{
				throw new IOException(e.toString());
			}
			return msg;
		}
	}

	// j2ssh 0.2.9 hands commands starting with "scp" to its own ScpServer, whose uploads never finish: SSHCrushProcess gets them instead
	public static class SessionChannel extends SessionChannelServer
	{
		boolean subsystem = false;

		public SessionChannel() throws ConfigurationException
		{
		}

		protected boolean onExecuteCommand(String command) throws IOException
		{
			return super.onExecuteCommand(" " + command);
		}

		// clients such as scp want an exit status once the sftp subsystem is done
		protected boolean onStartSubsystem(String subsystem)
		{
			this.subsystem = super.onStartSubsystem(subsystem);
			return this.subsystem;
		}

		protected void onChannelEOF() throws IOException
		{
			if (subsystem)
				connection.sendChannelRequest(this, "exit-status", false, new byte[4]);
			// the end of an scp upload's input: SSHCrushProcess reads the end of its stream
			else if (boundOutputStream != null)
				boundOutputStream.close();
			super.onChannelEOF();
		}
	}

	// the item's ssh_text_encoding, else the server-wide ssh_encoding: the charset of file names on the wire
	static Charset textEncoding()
	{
		try
		{
			String enc = ((Properties)lookup().get("server_item")).getProperty("ssh_text_encoding", "").trim();
			if (enc.equals(""))
				enc = ServerStatus.SG("ssh_encoding").trim().equals("") ? "UTF8" : ServerStatus.SG("ssh_encoding").trim();
			return Charset.forName(enc);
		}
		catch (Exception e)
		{
			Common.debug(2, e);
			return Charset.defaultCharset();
		}
	}

	// one SFTP packet with its file names (a request's paths, a name reply's names) taken from one charset to another
	static byte[] recode(byte p[], int off, int len, Charset from, Charset to) throws IOException
	{
		if (from.equals(to))
			return Arrays.copyOfRange(p, off, off + len);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(p, off + 4, len - 4));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		int type = in.read();
		out.write(type);
		out.writeInt(in.readInt());
		int strings = type == 18 || type == 20 || type == 104 ? 2 : ",3,7,9,11,13,14,15,16,17,19,".indexOf("," + type + ",") >= 0 ? 1 : 0;
		int count = type == 104 ? in.readInt() : 1;
		if (type == 104)
			out.writeInt(count);
		for (int x = 0; x < count; x++)
		{
			for (int y = 0; y < strings; y++)
			{
				byte s[] = new String(in.readNBytes(in.readInt()), from).getBytes(to);
				out.writeInt(s.length);
				out.write(s);
			}
			if (type == 104)
			{
				int flags = in.readInt();
				out.writeInt(flags);
				out.write(in.readNBytes(((flags & 1) != 0 ? 8 : 0) + ((flags & 2) != 0 ? 8 : 0) + ((flags & 4) != 0 ? 4 : 0) + ((flags & 8) != 0 ? 8 : 0)));
			}
		}
		in.transferTo(out);
		return ByteBuffer.allocate(4 + b.size()).putInt(b.size()).put(b.toByteArray()).array();
	}

	// j2ssh 0.2.9 splits the client's SFTP packets wrongly when one write holds more than one: it gets them one by one here
	// j2ssh reads and writes names in the JVM's default charset: the packets are re-encoded to and from ssh_text_encoding
	public static class Sftp extends SftpSubsystemServer
	{
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		Charset charset = textEncoding();

		public InputStream getInputStream() throws IOException
		{
			final InputStream in = super.getInputStream();
			return new InputStream()
			{
				ByteArrayInputStream packet = new ByteArrayInputStream(new byte[0]);

				public int available()
				{
					return packet.available();
				}

				public int read() throws IOException
				{
					byte b[] = new byte[1];
					return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
				}

				public int read(byte b[], int off, int len) throws IOException
				{
					if (packet.available() == 0)
					{
						byte size[] = in.readNBytes(4);
						if (size.length < 4)
							return -1;
						byte p[] = Arrays.copyOf(size, 4 + ByteBuffer.wrap(size).getInt());
						in.readNBytes(p, 4, p.length - 4);
						packet = new ByteArrayInputStream(recode(p, 0, p.length, Charset.defaultCharset(), charset));
					}
					return packet.read(b, off, len);
				}
			};
		}

		public OutputStream getOutputStream() throws IOException
		{
			final OutputStream out = super.getOutputStream();
			return new OutputStream()
			{
				public void write(int b) throws IOException
				{
					write(new byte[]{(byte)b}, 0, 1);
				}

				public void write(byte b[], int off, int len) throws IOException
				{
					pending.write(b, off, len);
					byte buf[] = pending.toByteArray();
					int start = 0;
					while (buf.length - start >= 4)
					{
						int size = ((buf[start] & 0xff) << 24) | ((buf[start + 1] & 0xff) << 16) | ((buf[start + 2] & 0xff) << 8) | (buf[start + 3] & 0xff);
						if (buf.length - start - 4 < size)
							break;
						out.write(recode(buf, start, size + 4, charset, Charset.defaultCharset()));
						start += size + 4;
					}
					pending.reset();
					pending.write(buf, start, buf.length - start);
				}
			};
		}
	}

	public static class Authentication extends NativeAuthenticationProvider
	{
		public String getHomeDirectory(String username) throws IOException
		{
			return "/";
		}

		public boolean logonUser(String username, String password) throws PasswordChangeException, IOException
		{
			Properties p = lookup();
			if (p == null)
				return false;
			if (needs(p, username, "publickey") && !username.equals(p.getProperty("ssh_key_user")))
			{
				Common.debug(1, "SFTP login needs a public key first for username:" + username);
				return false;
			}
			return logon(p, username, password, false);
		}

		// the key itself is checked next, by Verification
		public boolean logonUser(String username) throws IOException
		{
			return true;
		}

		static boolean logon(Properties p, String username, String password, boolean anyPass)
		{
			try
			{
				ServerSession thisSession = new ServerSession((Socket)p.get("socket"), Integer.parseInt(p.getProperty("user_number")), p.getProperty("user_ip"), Integer.parseInt(p.getProperty("user_port")), p.getProperty("listen_ip"), p.getProperty("listen_ip_port"), (Properties)p.get("server_item"), (Properties)p.get("linked_server"));
				boolean ok = thisSession.verify_user(username, password, anyPass);
				p.put("banner", ok ? thisSession.welcome() : ServerSession.PASSWORD_EXPIRED.equals(thisSession.refused) ? thisSession.refused + "." : "");
				if (ok)
				{
					p.put("session", thisSession);
					ServerSessionSSH.sessions.put(SshThread.getCurrentSessionId(), thisSession);
					return true;
				}
			}
			catch (Exception e)
			{
				Common.debug(1, e);
			}
			Common.debug(1, "SFTP login failed for username:" + username);
			return false;
		}

		public void logoffUser() throws IOException
		{
			ServerSession thisSession = (ServerSession)ServerSessionSSH.sessions.remove(SshThread.getCurrentSessionId());
			if (thisSession != null)
			{
				thisSession.logout();
				branevik.server.ServerSessionSSH.abandon(thisSession);
			}
		}

		public boolean changePassword(String username, String oldpassword, String newpassword)
		{
			return false;
		}
	}

	// per the tooltips: the SFTP item always expects a password / a public key, or the user wants both
	static boolean needs(Properties p, String username, String method)
	{
		Properties server_item = (Properties)p.get("server_item");
		Properties user = UserTools.loginUser(ServerStatus.groupOf(server_item), username);
		return server_item.getProperty("ssh_require_" + method, "false").equals("true") || user != null && user.getProperty("publickey_password", "false").equalsIgnoreCase("true");
	}

	// the key when one of the user's ssh_public_keys files holds it
	static SshPublicKey trustedKey(String username, byte encoded[])
	{
		Properties p = lookup();
		if (p == null)
			return null;
		Properties user = UserTools.loginUser(ServerStatus.groupOf((Properties)p.get("server_item")), username);
		String files[] = (user == null ? "" : user.getProperty("ssh_public_keys", "")).split("\n");
		for (int x = 0; x < files.length; x++)
		{
			if (files[x].trim().equals(""))
				continue;
			try
			{
				SshPublicKeyFile f = SshPublicKeyFile.parse(new File(files[x].trim()));
				if (Arrays.equals(f.getKeyBlob(), encoded))
					return f.toPublicKey();
			}
			catch (Exception e)
			{
				Common.debug(1, files[x].trim() + ":" + e);
			}
		}
		return null;
	}

	public static class Verification implements PublicKeyVerification
	{
		public boolean acceptKey(String username, String algorithm, byte encoded[]) throws IOException
		{
			return trustedKey(username, encoded) != null;
		}

		public boolean verifyKeySignature(String username, String algorithm, byte encoded[], String service, byte sessionId[], byte signature[]) throws IOException
		{
			SshPublicKey key = trustedKey(username, encoded);
			if (key == null)
				return false;
			ByteArrayWriter data = new ByteArrayWriter();
			data.writeBinaryString(sessionId);
			data.write(SshMsgUserAuthRequest.SSH_MSG_USERAUTH_REQUEST);
			data.writeString(username);
			data.writeString(service);
			data.writeString("publickey");
			data.write(1);
			data.writeString(key.getAlgorithmName());
			data.writeBinaryString(key.getEncoded());
			return key.verifySignature(signature, data.toByteArray());
		}
	}

	// a good key logs the user in, or asks for the password too when the settings want both
	public static class PublicKey extends PublicKeyAuthenticationServer
	{
		public int authenticate(AuthenticationProtocolServer server, SshMsgUserAuthRequest msg) throws IOException
		{
			int state = super.authenticate(server, msg);
			if (state != AuthenticationProtocolState.COMPLETE)
				return state;
			Properties p = lookup();
			p.put("ssh_key_user", msg.getUsername());
			if (needs(p, msg.getUsername(), "password"))
			{
				server.sendMessage(new SshMsgUserAuthFailure("password", true));
				return AuthenticationProtocolState.PARTIAL;
			}
			state = Authentication.logon(p, msg.getUsername(), "", true) ? AuthenticationProtocolState.COMPLETE : AuthenticationProtocolState.FAILED;
			banner(server);
			return state;
		}
	}

	// the answer to a login comes after the user's welcome message, or the reason it was refused when the user may know it, as an SSH banner
	static void banner(AuthenticationProtocolServer server) throws IOException
	{
		Properties p = lookup();
		Object text = p == null ? null : p.remove("banner");
		if (text != null && !text.equals(""))
			server.sendMessage(new SshMsgUserAuthBanner(text + "\r\n"));
	}

	public static class Password extends PasswordAuthenticationServer
	{
		public int authenticate(AuthenticationProtocolServer server, SshMsgUserAuthRequest msg) throws IOException
		{
			int state = super.authenticate(server, msg);
			banner(server);
			return state;
		}
	}
}
