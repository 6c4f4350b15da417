package branevik.server.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import branevik.handlers.Common;
import branevik.server.QuickConnect;
import branevik.server.Server;
import branevik.server.ServerStatus;
import branevik.server.VFS;
import branevik.server.VFS_SFTP;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SSHDaemonTest
{
	static ServerSocket listener;
	static SSHDaemon daemon;
	static File real;
	static Properties item = new Properties();
	static String tmp;

	@BeforeClass
	public static void setUp() throws Exception
	{
		tmp = Files.createTempDirectory("home").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", tmp);
		System.setProperty("branevik.users", tmp + "users/");
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_info = new Properties();
		ServerStatus.server_info.put("user_list", new Vector());
		real = Files.createTempDirectory("real").toFile();
		Files.write(new File(real, "a.txt").toPath(), "hello".getBytes());
		new File(real, "ro").mkdir();
		listener = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		// "(This Server)": no linkedServer, the users live under the item's own ip_port
		String sg = "127.0.0.1_" + listener.getLocalPort();
		Properties bob = new Properties();
		bob.put("username", "bob");
		bob.put("password", Common.encode_pass("secret", "DES"));
		bob.put("ssh_public_keys", key("good") + ".pub\n");
		new Common().write_user(sg, "bob", bob);
		VFS vfs = new VFS(Common.get_real_path_to_user(sg, "bob") + "VFS/");
		vfs.addItem("/", "home", "FILE:" + real.getCanonicalPath() + "/", "dir");
		vfs.addPriv("/home/", "(read)(write)(view)(rename)", 0);
		vfs.addPriv("/home/ro/", "(read)(view)", 0);
		item.put("serverType", "SFTP");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + listener.getLocalPort());
		item.put("linkedServer", "");
		SSHDaemon.setupDaemon(item);
		daemon = new SSHDaemon(item);
		daemon.startup();
		item.put("ssh_local_port", "" + daemon.localSSHPort);
		final Server server = new Server(item, null, "test");
		new Thread(new Runnable(){
			public void run(){
				try{
					while (true)
						new Thread(new QuickConnect(server, listener.getLocalPort(), listener.accept(), "127.0.0.1", "127.0.0.1_" + listener.getLocalPort(), item, null)).start();
				}catch(Exception e){}
			}
		}).start();
	}

	static String key(String name) throws Exception
	{
		KeyPair k = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
		k.writePrivateKey(tmp + name);
		k.writePublicKey(tmp + name + ".pub", "bob");
		return tmp + name;
	}

	Session keyLogin(String key) throws Exception
	{
		return keyLogin(key, "3des-cbc");
	}

	Session keyLogin(String key, String cipher) throws Exception
	{
		return keyLogin(key, cipher, "hmac-sha1");
	}

	Session keyLogin(String key, String cipher, String mac) throws Exception
	{
		JSch jsch = new JSch();
		jsch.addIdentity(key);
		Session s = jsch.getSession("bob", "127.0.0.1", listener.getLocalPort());
		s.setConfig("StrictHostKeyChecking", "no");
		s.setConfig("PreferredAuthentications", "publickey");
		s.setConfig("kex", "diffie-hellman-group1-sha1");
		s.setConfig("server_host_key", "ssh-rsa");
		s.setConfig("PubkeyAcceptedAlgorithms", "ssh-rsa");
		s.setConfig("cipher.c2s", cipher);
		s.setConfig("cipher.s2c", cipher);
		s.setConfig("mac.c2s", mac);
		s.setConfig("mac.s2c", mac);
		s.connect(10000);
		return s;
	}

	@Test(timeout = 30000)
	public void keyLoginListsTheUsersFiles() throws Exception
	{
		Session s = keyLogin(tmp + "good");
		ChannelSftp sftp = (ChannelSftp)s.openChannel("sftp");
		sftp.connect(10000);
		assertTrue(sftp.ls("/home/").toString().indexOf("a.txt") >= 0);
		s.disconnect();
	}

	@Test(timeout = 30000)
	public void unlistedKeyIsRefused() throws Exception
	{
		try{
			keyLogin(key("other")).disconnect();
			fail();
		}catch(com.jcraft.jsch.JSchException e){
			assertTrue(e.getMessage(), e.getMessage().indexOf("Auth") >= 0);
		}
	}

	void refused(String cipher, String mac) throws Exception
	{
		try{
			keyLogin(tmp + "good", cipher, mac).disconnect();
			fail();
		}catch(com.jcraft.jsch.JSchException e){
			assertTrue(e.getMessage(), e.getMessage().indexOf("Algorithm negotiation fail") >= 0);
		}
	}

	@Test(timeout = 30000)
	public void cipherListLimitsTheOfferedCiphers() throws Exception
	{
		item.put("ssh_cipher_list", "aes128-cbc,blowfish-cbc");
		try{
			refused("3des-cbc", "hmac-sha1");
			keyLogin(tmp + "good", "blowfish-cbc").disconnect();
		}finally{
			item.remove("ssh_cipher_list");
		}
	}

	@Test(timeout = 30000)
	public void allowedCiphersAndMacsLimitWhatIsOffered() throws Exception
	{
		ServerStatus.server_settings.put("ssh_allowed_ciphers", "blowfish-cbc");
		ServerStatus.server_settings.put("ssh_allowed_macs", "hmac-md5");
		try{
			refused("3des-cbc", "hmac-md5");
			refused("blowfish-cbc", "hmac-sha1");
			keyLogin(tmp + "good", "blowfish-cbc", "hmac-md5").disconnect();
		}finally{
			ServerStatus.server_settings.remove("ssh_allowed_ciphers");
			ServerStatus.server_settings.remove("ssh_allowed_macs");
		}
	}

	@Test(timeout = 30000)
	public void textEncodingIsTheCharsetOfFileNames() throws Exception
	{
		item.put("ssh_text_encoding", "ISO-8859-1");
		File f = new File(real, "caf\u00e9.txt");
		Files.write(f.toPath(), "latin".getBytes());
		try{
			Session s = keyLogin(tmp + "good");
			ChannelSftp sftp = (ChannelSftp)s.openChannel("sftp");
			sftp.connect(10000);
			sftp.setFilenameEncoding("ISO-8859-1");
			assertTrue(sftp.ls("/home/").toString().indexOf("caf\u00e9.txt") >= 0);
			assertEquals("latin", read(sftp.get("/home/caf\u00e9.txt")));
			s.disconnect();
			item.remove("ssh_text_encoding");
			ServerStatus.server_settings.put("ssh_encoding", "ISO-8859-1");
			s = keyLogin(tmp + "good");
			sftp = (ChannelSftp)s.openChannel("sftp");
			sftp.connect(10000);
			sftp.setFilenameEncoding("ISO-8859-1");
			assertTrue(sftp.ls("/home/").toString().indexOf("caf\u00e9.txt") >= 0);
			s.disconnect();
		}finally{
			item.remove("ssh_text_encoding");
			ServerStatus.server_settings.remove("ssh_encoding");
			f.delete();
		}
	}

	@Test(timeout = 30000)
	public void idleSessionsEndAfterTheTimeout() throws Exception
	{
		item.put("ssh_session_timeout", "1");
		try{
			Session s = keyLogin(tmp + "good");
			Thread.sleep(2500);
			assertFalse(s.isConnected());
		}finally{
			item.remove("ssh_session_timeout");
		}
	}

	@Test(timeout = 30000)
	public void autoFixedPathsAndRecursiveDelete() throws Exception
	{
		new File(real, "full/sub").mkdirs();
		new VFS(Common.get_real_path_to_user("127.0.0.1_" + listener.getLocalPort(), "bob") + "VFS/").addPriv("/home/full/", "(read)(view)(deletedir)(delete)", 0);
		ServerStatus.server_settings.put("sftp_auto_fix_path", "true");
		Session s = keyLogin(tmp + "good");
		ChannelSftp sftp = (ChannelSftp)s.openChannel("sftp");
		sftp.connect(10000);
		try{
			assertEquals("hello", read(sftp.get("/home/home/a.txt")));
			try{
				sftp.rmdir("/home/full");
				fail();
			}catch(com.jcraft.jsch.SftpException e){
				assertTrue(new File(real, "full/sub").exists());
			}
			ServerStatus.server_settings.put("sftp_recurse_delete", "true");
			sftp.rmdir("/home/full");
			assertFalse(new File(real, "full").exists());
		}finally{
			s.disconnect();
			ServerStatus.server_settings.remove("sftp_auto_fix_path");
			ServerStatus.server_settings.remove("sftp_recurse_delete");
		}
	}

	/** Sets bob's settings (key value ...); null values remove them. */
	static void bob(String... kv) throws Exception
	{
		String sg = "127.0.0.1_" + listener.getLocalPort();
		Properties bob = new Common().read_user(sg, "bob");
		for (int x = 0; x < kv.length; x += 2)
			if (kv[x + 1] == null)
				bob.remove(kv[x]);
			else
				bob.put(kv[x], kv[x + 1]);
		new Common().write_user(sg, "bob", bob);
	}

	@Test(timeout = 30000)
	public void uploadSizeAndPartialDownloadsLimitSftpTransfers() throws Exception
	{
		Files.write(new File(real, "big.bin").toPath(), new byte[2000]);
		bob("max_upload_size", "1", "partial_download", "true", "max_download_amount", "1");
		Session s = keyLogin(tmp + "good");
		ChannelSftp sftp = (ChannelSftp)s.openChannel("sftp");
		sftp.connect(10000);
		try{
			sftp.put(new java.io.ByteArrayInputStream(new byte[500]), "/home/small.bin");
			assertEquals(500, new File(real, "small.bin").length());
			for (int x = 0; x < 3; x++){
				try{
					if (x == 0)
						sftp.put(new java.io.ByteArrayInputStream(new byte[2000]), "/home/large.bin");
					else if (x == 1)
						sftp.get("/home/a.txt", new java.io.ByteArrayOutputStream(), null, ChannelSftp.RESUME, 2);
					else
						sftp.get("/home/big.bin", new java.io.ByteArrayOutputStream());
					fail();
				}catch(com.jcraft.jsch.SftpException e){}
			}
			assertFalse(new File(real, "large.bin").exists());
			assertEquals("hello", read(sftp.get("/home/a.txt")));
		}finally{
			s.disconnect();
			bob("max_upload_size", "", "partial_download", "", "max_download_amount", "");
		}
	}

	@Test(timeout = 30000)
	public void maxLoginTimeEndsTheSession() throws Exception
	{
		bob("max_login_time", "0.02");
		try{
			Session s = keyLogin(tmp + "good");
			Thread.sleep(2500);
			assertFalse(s.isConnected());
		}finally{
			bob("max_login_time", "");
		}
	}

	@Test(timeout = 30000)
	public void uploadsCarryTheTempExtensionTillComplete() throws Exception
	{
		bob("temp_upload_ext", ".part");
		Session s = keyLogin(tmp + "good");
		try{
			ChannelSftp sftp = (ChannelSftp)s.openChannel("sftp");
			sftp.connect(10000);
			OutputStream out = sftp.put("/home/t.txt");
			out.write("temp".getBytes());
			out.flush();
			assertTrue(new File(real, "t.txt.part").exists() && !new File(real, "t.txt").exists());
			out.close();
			assertEquals("temp", new String(Files.readAllBytes(new File(real, "t.txt").toPath())));
			assertFalse(new File(real, "t.txt.part").exists());
		}finally{
			s.disconnect();
			bob("temp_upload_ext", null);
		}
	}

	/** A password login's banner (or the login's error). */
	String banner(String pass) throws Exception
	{
		final StringBuffer banner = new StringBuffer();
		Session s = new JSch().getSession("bob", "127.0.0.1", listener.getLocalPort());
		s.setConfig("StrictHostKeyChecking", "no");
		s.setConfig("PreferredAuthentications", "password");
		s.setConfig("kex", "diffie-hellman-group1-sha1");
		s.setConfig("server_host_key", "ssh-rsa");
		s.setConfig("cipher.c2s", "3des-cbc");
		s.setConfig("cipher.s2c", "3des-cbc");
		s.setPassword(pass);
		s.setUserInfo(new com.jcraft.jsch.UserInfo(){
			public String getPassphrase(){return null;}
			public String getPassword(){return null;}
			public boolean promptPassword(String m){return false;}
			public boolean promptPassphrase(String m){return false;}
			public boolean promptYesNo(String m){return false;}
			public void showMessage(String m){banner.append(m);}
		});
		try{
			s.connect(10000);
			s.disconnect();
		}catch(com.jcraft.jsch.JSchException e){
			banner.append("|").append(e.getMessage());
		}
		return banner.toString();
	}

	@Test(timeout = 30000)
	public void bannerCarriesTheWelcomeMessageOrTheExpiredPassword() throws Exception
	{
		bob("welcome_message", "Welcome bob<SOUND>/no/such.wav</SOUND>", "expire_password", "true", "expire_password_when", "01/01/2020 10:00:00 AM");
		try{
			String refused = banner("secret");
			assertTrue(refused, refused.startsWith("Password expired, a new password must be set.\r\n|Auth"));
			bob("expire_password", "false");
			assertEquals("Welcome bob\r\n", banner("secret"));
		}finally{
			bob("welcome_message", null, "expire_password", null, "expire_password_when", null);
		}
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		listener.close();
		daemon.stop();
	}

	VFS_SFTP client(String pass)
	{
		return new VFS_SFTP(new VFS(), "sftp://bob:" + pass + "@127.0.0.1:" + listener.getLocalPort() + "/home/");
	}

	Properties remote(String path)
	{
		Properties p = new Properties();
		p.put("url", "sftp://bob:secret@127.0.0.1:" + listener.getLocalPort() + path);
		return p;
	}

	String read(InputStream in) throws Exception
	{
		String s = new String(in.readAllBytes());
		in.close();
		return s;
	}

	@Test(timeout = 30000)
	public void passwordLoginListsGetsPutsAndRenames() throws Exception
	{
		Vector list = new Vector();
		client("secret").getListing(list, "/");
		assertEquals("a.txt", ((Properties)list.elementAt(0)).getProperty("name"));
		long downloads = Long.parseLong(ServerStatus.server_info.getProperty("downloaded_files", "0"));
		assertEquals("ello", read(client("secret").getInputStream(1, remote("/home/a.txt"))));
		assertEquals(downloads + 1, Long.parseLong(ServerStatus.server_info.getProperty("downloaded_files")));
		OutputStream out = client("secret").getOutputStream(0, remote("/home/b.txt"));
		out.write("uploaded".getBytes());
		out.close();
		assertEquals("uploaded", new String(Files.readAllBytes(new File(real, "b.txt").toPath())));
		assertTrue(client("secret").rename(remote("/home/b.txt"), remote("/home/c.txt")));
		assertTrue(new File(real, "c.txt").exists());
		assertEquals("213 8", client("secret").doCommand("SIZE", remote("/home/c.txt")));
	}

	@Test(timeout = 30000)
	public void vfsFolderOnSftpListsAndReads() throws Exception
	{
		VFS vfs = new VFS(Files.createTempDirectory("vfs").toFile().getCanonicalPath() + "/VFS/");
		vfs.addItem("/", "remote", "sftp://bob:secret@127.0.0.1:" + listener.getLocalPort() + "/home/", "dir");
		Vector list = new Vector();
		vfs.getListing(list, "/remote/");
		assertEquals("a.txt", ((Properties)list.elementAt(0)).getProperty("name"));
		assertEquals("FILE", vfs.get_item("/remote/a.txt").getProperty("type"));
		assertEquals("hello", read(vfs.getInputStream("/remote/a.txt", 0, false)));
	}

	@Test(timeout = 30000)
	public void wrongPasswordIsRefused() throws Exception
	{
		try{
			client("wrong").getListing(new Vector(), "/");
			fail();
		}catch(com.jcraft.jsch.JSchException e){
			assertTrue(e.getMessage(), e.getMessage().indexOf("Auth") >= 0);
		}
	}

	@Test(timeout = 30000)
	public void hackUserNameBansTheIp() throws Exception
	{
		ServerStatus.server_settings.put("hack_usernames", "root");
		try{
			for (int x = 0; x < 2; x++){
				try{
					new VFS_SFTP(new VFS(), "sftp://" + (x == 0 ? "root:x" : "bob:secret") + "@127.0.0.1:" + listener.getLocalPort() + "/").getListing(new Vector(), "/");
					fail();
				}catch(com.jcraft.jsch.JSchException e){}
			}
			assertEquals("D", ((Properties)((Vector)ServerStatus.server_settings.get("ip_restrictions")).elementAt(0)).getProperty("type"));
		}finally{
			ServerStatus.server_settings.remove("hack_usernames");
			ServerStatus.server_settings.remove("ip_restrictions");
		}
	}

	@Test(timeout = 30000)
	public void uploadNeedsWritePrivilege() throws Exception
	{
		try{
			OutputStream out = client("secret").getOutputStream(0, remote("/home/ro/x.txt"));
			out.write("x".getBytes());
			out.close();
			fail();
		}catch(Exception e){
			assertFalse(new File(real, "ro/x.txt").exists());
		}
	}

	String exec(VFS_SFTP c, String command, byte[] send) throws Exception
	{
		return exec(c, command, send, false);
	}

	String exec(VFS_SFTP c, String command, byte[] send, boolean eof) throws Exception
	{
		ChannelExec ch = (ChannelExec)c.connect().getSession().openChannel("exec");
		ch.setCommand(command);
		InputStream in = ch.getInputStream();
		OutputStream out = ch.getOutputStream();
		ch.connect(10000);
		out.write(send);
		out.flush();
		if (eof)
			out.close();
		String s = read(in);
		c.close();
		return s;
	}

	@Test(timeout = 30000)
	public void commandsHaveNoShellAndScpCopiesBothWays() throws Exception
	{
		assertEquals("Shell access not supported.\r\n", exec(client("secret"), "ls -l", new byte[0]));
		assertEquals("C0644 5 a.txt\nhello\0", exec(client("secret"), "scp -f /home/a.txt", new byte[]{0, 0, 0}));
		assertEquals("\0\0\0", exec(client("secret"), "scp -t /home/up.txt", "C0644 2 up.txt\nhi\0".getBytes()));
		assertEquals("hi", new String(Files.readAllBytes(new File(real, "up.txt").toPath())));
		// scp sends the data only after the header is answered, so a refused upload must end the command
		assertEquals("\0", exec(client("secret"), "scp -t /home/ro/x.txt", "C0644 2 x.txt\n".getBytes()));
		assertFalse(new File(real, "ro/x.txt").exists());
		// scp -p sends a file's times first; several files (-d) go into the named folder, and the command ends with the client's input
		assertEquals("\0\0\0\0\0\0\0", exec(client("secret"), "scp -p -d -t /home", "T1 0 1 0\nC0644 2 b.txt\nhi\0C0644 2 c.txt\nho\0".getBytes(), true));
		assertEquals("ho", new String(Files.readAllBytes(new File(real, "c.txt").toPath())));
	}
}
