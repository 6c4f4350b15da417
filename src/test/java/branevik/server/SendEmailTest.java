package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SendEmailTest
{
	@Before
	public void setUp() throws Exception
	{
		System.setProperty("branevik.home", Files.createTempDirectory("home").toFile().getCanonicalPath() + "/");
		Common.initSystemProperties(true);
		new ServerStatus(false, true);
	}

	@After
	public void tearDown()
	{
		ServerStatus.thisObj.quit_server();
		ServerStatus.thisObj = null;
	}

	static Properties sendEmail(int port) throws Exception
	{
		Properties p = new Properties();
		p.put("id", System.currentTimeMillis() + ":" + Common.makeBoundary());
		p.put("type", "method_return");
		p.put("server", "127.0.0.1:" + port);
		p.put("user", "");
		p.put("pass", "");
		p.put("ssl", "false");
		p.put("html", "false");
		p.put("from", "admin@example.com");
		p.put("to", "user@example.com");
		p.put("cc", "");
		p.put("bcc", "");
		p.put("subject", "Test subject");
		p.put("body", "The test body.");
		Common.addCommand("sendEmail", p);
		for (int x = 0; x < 400 && !p.getProperty("complete", "false").equals("true"); x++)
			Thread.sleep(50);
		assertEquals("true", p.getProperty("complete"));
		return p;
	}

	@Test
	public void sendsThroughTheSmtpServer() throws Exception
	{
		final ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final StringBuffer received = new StringBuffer();
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try (Socket s = listener.accept())
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
					OutputStream out = s.getOutputStream();
					out.write("220 test\r\n".getBytes());
					boolean data = false;
					String line;
					while ((line = in.readLine()) != null)
					{
						received.append(line).append("\n");
						String reply = "250 OK\r\n";
						if (data && !line.equals("."))
							continue;
						if (data)
							data = false;
						else if (line.toUpperCase().startsWith("DATA"))
						{
							data = true;
							reply = "354 go\r\n";
						}
						else if (line.toUpperCase().startsWith("QUIT"))
							reply = "221 bye\r\n";
						out.write(reply.getBytes());
						out.flush();
					}
				}
				catch (Exception e)
				{
				}
			}
		});
		t.start();
		Properties p = sendEmail(listener.getLocalPort());
		t.join(10000);
		listener.close();
		assertTrue(p.getProperty("results"), p.getProperty("results", "").indexOf("ERROR") < 0);
		assertTrue(received.toString(), received.indexOf("RCPT TO:<user@example.com>") >= 0);
		assertTrue(received.toString(), received.indexOf("Subject: Test subject") >= 0);
		assertTrue(received.toString(), received.indexOf("The test body.") >= 0);
	}

	@Test
	public void unreachableServerAnswersAnError() throws Exception
	{
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = probe.getLocalPort();
		probe.close();
		assertTrue(sendEmail(port).getProperty("results", "").indexOf("ERROR") >= 0);
	}
}
