package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import branevik.handlers.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Test;

/**
 * A file written into an AS2 item is compressed, signed and encrypted, POSTed to this program's
 * own HTTP item, and unwrapped there with the receiving user's AS2/3 decryption key; the
 * receiver's MDN in the reply says whether it was processed, and a failure fails the upload.
 */
public class As2MsgTest
{
	ServerSocket listener;
	File inbox;

	@After
	public void tearDown() throws Exception
	{
		listener.close();
	}

	File keystore() throws Exception
	{
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair kp = kpg.generateKeyPair();
		X500Name name = new X500Name("CN=as2");
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name, kp.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("as2key", kp.getPrivate(), "pw".toCharArray(), new X509Certificate[]{cert});
		File f = File.createTempFile("as2", ".p12");
		f.deleteOnExit();
		FileOutputStream fout = new FileOutputStream(f);
		ks.store(fout, "pw".toCharArray());
		fout.close();
		return f;
	}

	/** Bob's HTTP item on loopback, decrypting with bobKeys; then an AS2 item encrypting to peerKeys sends order.edi. */
	void send(File bobKeys, File peerKeys) throws Exception
	{
		System.setProperty("branevik.users", Files.createTempDirectory("users").toFile().getCanonicalPath() + "/");
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_info = new Properties();
		ServerStatus.server_info.put("user_list", new Vector());
		ServerStatus.server_info.put("recent_user_list", new Vector());
		inbox = Files.createTempDirectory("inbox").toFile();
		Properties bob = new Properties();
		bob.put("username", "bob");
		bob.put("password", Common.encode_pass("secret", "DES"));
		bob.put("as3_allowed", "true");
		String[] keys = {"as2EncryptKeystorePath", bobKeys.getPath(), "as2EncryptKeystoreFormat", "PKCS12", "as2EncryptKeystorePassword", "pw", "as2EncryptKeyPassword", "pw"};
		for (int x = 0; x < keys.length; x += 2)
			bob.put(keys[x], keys[x + 1]);
		new Common().write_user("sg", "bob", bob);
		VFS vfs = new VFS(Common.get_real_path_to_user("sg", "bob") + "VFS/");
		vfs.addItem("/", "inbox", "FILE:" + inbox.getCanonicalPath() + "/", "dir");
		vfs.addPriv("/inbox", "(read)(write)(view)", 0);

		listener = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		final Properties item = new Properties();
		item.put("serverType", "HTTP");
		item.put("ip", "127.0.0.1");
		item.put("port", "" + listener.getLocalPort());
		item.put("linkedServer", "sg");
		final Server server = new Server(item, null, "test");
		new Thread(() -> {
			try
			{
				while (true)
					new Thread(new QuickConnect(server, listener.getLocalPort(), listener.accept(), "127.0.0.1", "127.0.0.1_" + listener.getLocalPort(), item, null)).start();
			}
			catch (Exception e)
			{
			}
		}).start();

		Properties vItem = new Properties();
		String[] as2 = {"as2Compress", "true", "as2SignType", "sha1", "as2EncryptType", "aes_128", "as2ToPartner", "them", "as2FromPartner", "us"};
		for (int x = 0; x < as2.length; x += 2)
			vItem.put(as2[x], as2[x + 1]);
		File[] files = {bobKeys, peerKeys};
		String[] stores = {"Sign", "Encrypt"};
		for (int x = 0; x < stores.length; x++)
		{
			vItem.put("as2" + stores[x] + "KeystorePath", files[x].getPath());
			vItem.put("as2" + stores[x] + "KeystoreFormat", "PKCS12");
			vItem.put("as2" + stores[x] + "KeystorePassword", "pw");
			vItem.put("as2" + stores[x] + "KeyPassword", "pw");
		}
		String url = "CUSTOM_branevik.server.VFS_AS2://bob:secret@127.0.0.1:" + listener.getLocalPort() + "/inbox/";
		Properties file = new Properties();
		file.put("url", url + "order.edi");
		OutputStream out = new VFS_CUSTOM(new VFS(), url, vItem).getOutputStream(0, file);
		out.write("hello as2".getBytes());
		out.close();
	}

	@Test
	public void as2ItemSendsToTheHttpItemWhichDecryptsWithTheUsersKey() throws Exception
	{
		File f = keystore();
		send(f, f);
		assertEquals("hello as2", new String(Files.readAllBytes(new File(inbox, "order.edi").toPath())));
	}

	@Test
	public void anMdnReportingADecryptionFailureFailsTheUpload() throws Exception
	{
		try
		{
			send(keystore(), keystore());
			fail("upload succeeded");
		}
		catch (IOException e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith("processed/error: decryption-failed"));
		}
	}
}
