package branevik.handlers;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ProxyTest
{
	// held open to the end of the run: when the far end closes, the relay's master side reconnects to it
	static Socket far;
	static ServerSocket dest;

	@Test
	public void mainRelaysALineWithItsTokenToTheGivenDestination() throws Exception
	{
		dest = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final String listen = "" + probe.getLocalPort();
		probe.close();
		final String to = "" + dest.getLocalPort();
		new Thread(new Runnable()
		{
			public void run()
			{
				Proxy.main(new String[] { listen, "127.0.0.1", to, "127.0.0.1" });
			}
		}).start();
		Socket client = null;
		for (int x = 0; x < 100 && client == null; x++)
			try
			{
				client = new Socket("127.0.0.1", Integer.parseInt(listen));
			}
			catch (Exception e)
			{
				Thread.sleep(50);
			}
		client.getOutputStream().write("ping\n".getBytes());
		far = dest.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(far.getInputStream()));
		assertEquals("ping", in.readLine().substring(8));
		far.getOutputStream().write("pong\n".getBytes());
		assertEquals("pong", new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
		client.close();
	}
}
