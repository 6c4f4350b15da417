package branevik.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import updatesite.UpdateSite;

public class UpdateFrameTest
{
	File site;
	File home;
	UpdateSite server;
	SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
	HostnameVerifier oldVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Before
	public void setUp() throws Exception
	{
		site = Files.createTempDirectory("site").toFile();
		home = Files.createTempDirectory("home").toFile();
		System.setProperty("branevik.home", home.getCanonicalPath() + "/");
		Common.initSystemProperties(true);
		SSLContext ssl = Common.getSSLContext("builtin", "builtin", "branevik", "branevik", "TLS", false, true);
		server = new UpdateSite(site.getPath(), 0, ssl, "update5", "update5");
		// the stand-in's certificate is the builtin one, so this JVM trusts it for the test
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier((h, s) -> true);
		String url = "https://127.0.0.1:" + server.server.getAddress().getPort() + "/";
		ServerStatus.server_settings = new Properties();
		ServerStatus.server_settings.put("update_url", url + "version5.html");
		ServerStatus.server_settings.put("update_download_url", url);
		ServerStatus.server_info = new Properties();
		ServerStatus.server_info.put("version_info_str", "Version 5.0");
	}

	@After
	public void tearDown()
	{
		server.server.stop(0);
		HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
		HttpsURLConnection.setDefaultHostnameVerifier(oldVerifier);
	}

	String check(String page) throws Exception
	{
		Files.write(new File(site, "version5.html").toPath(), page.getBytes());
		Properties p = new Properties();
		Common.checkForUpdate(p);
		return p.getProperty("version");
	}

	@Test
	public void checkReportsOnlyANewerVersion() throws Exception
	{
		assertEquals("Version 5.0", check("Version 4.9\nold notes"));
		assertEquals("Version 5.1", check("Version 5.1\nnew notes"));
	}

	@Test
	public void updateIsDownloadedAndApplied() throws Exception
	{
		Files.write(new File(home, "BraneVik.jar").toPath(), "old".getBytes());
		File zip = new File(site, "BraneVik5_PC.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			String[] names = { "BraneVik5_PC/BraneVik.jar", "BraneVik5_PC/WebInterface/a.txt", "BraneVik5_PC/secret/x.txt" };
			for (int x = 0; x < names.length; x++)
			{
				out.putNextEntry(new ZipEntry(names[x]));
				out.write(("new" + x).getBytes());
			}
		}
		Files.copy(zip.toPath(), new File(site, "BraneVik5.zip").toPath());
		UpdateFrame.doSilentUpdate(false, "Version 5.0");
		assertEquals("new0", new String(Files.readAllBytes(new File(home, "BraneVik.jar").toPath())));
		assertEquals("old", new String(Files.readAllBytes(new File(home, "backup/Version 5.0 Files/BraneVik.jar").toPath())));
		assertEquals("new1", new String(Files.readAllBytes(new File(home, "WebInterface/a.txt").toPath())));
		assertFalse(new File(home, "secret/x.txt").exists());
		assertFalse(new File(home, "BraneVik5_PC_new.zip").exists());
		Properties p = new Properties();
		UpdateFrame.runCommand("getUpdateProgress", p);
		assertEquals("" + zip.length(), p.getProperty("value"));
		assertEquals("" + zip.length(), p.getProperty("maximum"));
	}
}
