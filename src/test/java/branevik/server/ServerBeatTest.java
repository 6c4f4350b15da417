package branevik.server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;

/**
 * Two ServerBeat copies, each in its own JVM inside its own network namespace (joined by a veth
 * pair): one becomes master and holds the virtual IP; when it stops, the other takes it over.
 */
public class ServerBeatTest
{
	static final String NS = "bvbeat" + ProcessHandle.current().pid();
	static final String VIP = "10.213.7.100";
	Process[] nodes = new Process[2];
	volatile String[] state = {"", ""};

	/** One copy: args adapter, port; prints its state every 200ms; "stop" on stdin stops it. */
	public static void main(String[] args) throws Exception
	{
		final ServerBeat sb = new ServerBeat();
		sb.init(VIP, "", "1", "2", Integer.parseInt(args[1]), "/sbin/ifconfig", "255.255.255.255", args[0]);
		sb.startBeat();
		new Thread(() -> {
			try
			{
				while (System.in.read() >= 0)
					sb.stop = true;
			}
			catch (Exception e)
			{
			}
			sb.stop = true;
		}).start();
		while (true)
		{
			System.out.println("master=" + sb.master + " clustered=" + sb.clusteredServers);
			Thread.sleep(200);
		}
	}

	static String run(String... cmd) throws Exception
	{
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		return p.waitFor() == 0 ? out : null;
	}

	static void waitFor(java.util.function.BooleanSupplier c) throws Exception
	{
		for (int x = 0; x < 200 && !c.getAsBoolean(); x++)
			Thread.sleep(100);
		assertTrue(c.getAsBoolean());
	}

	boolean hasVip(int n) throws Exception
	{
		return ("" + run("ip", "netns", "exec", NS + n, "ip", "-4", "addr", "show", "dev", "v" + n)).indexOf(VIP + "/") >= 0;
	}

	void start(final int n) throws Exception
	{
		String java = System.getProperty("java.home") + "/bin/java";
		nodes[n] = new ProcessBuilder("ip", "netns", "exec", NS + n, java, "-cp", System.getProperty("java.class.path"), ServerBeatTest.class.getName(), "v" + n, "9777").redirectErrorStream(true).start();
		new Thread(() -> {
			try
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(nodes[n].getInputStream()));
				String line = null;
				while ((line = br.readLine()) != null)
					state[n] = line;
			}
			catch (Exception e)
			{
			}
		}).start();
	}

	@Test
	public void twoCopiesInNamespacesElectOneMasterAndTheChildTakesOver() throws Exception
	{
		assumeTrue(new File("/sbin/ifconfig").exists() && run("ip", "netns", "add", NS + "0") != null);
		assumeTrue(run("ip", "netns", "add", NS + "1") != null);
		assertTrue(run("ip", "link", "add", "v0", "netns", NS + "0", "type", "veth", "peer", "name", "v1", "netns", NS + "1") != null);
		for (int n = 0; n < 2; n++)
		{
			run("ip", "netns", "exec", NS + n, "ip", "link", "set", "lo", "up");
			run("ip", "netns", "exec", NS + n, "ip", "addr", "add", "10.213.7." + (n + 1) + "/24", "dev", "v" + n);
			run("ip", "netns", "exec", NS + n, "ip", "link", "set", "v" + n, "up");
		}
		start(0);
		waitFor(() -> state[0].startsWith("master=true"));
		assertTrue(hasVip(0));
		start(1);
		waitFor(() -> state[1].equals("master=false clustered=2") && state[0].equals("master=true clustered=2"));
		assertTrue(!hasVip(1));

		OutputStream stop = nodes[0].getOutputStream();
		stop.write("stop\n".getBytes());
		stop.flush();
		waitFor(() -> state[1].startsWith("master=true") && state[0].startsWith("master=false"));
		assertTrue(hasVip(1));
		assertTrue(!hasVip(0));
	}

	@After
	public void tearDown() throws Exception
	{
		for (int n = 0; n < 2; n++)
		{
			if (nodes[n] != null)
				nodes[n].destroy();
			run("ip", "netns", "del", NS + n);
		}
	}
}
