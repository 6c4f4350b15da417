package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

public class ServerBeatTest
{
	static void waitFor(java.util.function.BooleanSupplier c) throws Exception
	{
		for (int x = 0; x < 150 && !c.getAsBoolean(); x++)
			Thread.sleep(100);
		assertTrue(c.getAsBoolean());
	}

	@Test
	public void twoCopiesElectOneMasterAndTheChildTakesOver() throws Exception
	{
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		File log = File.createTempFile("beat", ".log");
		File cmd = File.createTempFile("ifconfig", ".sh");
		Files.write(cmd.toPath(), ("#!/bin/sh\necho \"$@\" >> " + log.getPath() + "\n").getBytes());
		cmd.setExecutable(true);
		ServerBeat a = new ServerBeat();
		ServerBeat b = new ServerBeat();
		a.init("127.0.0.1", "", "1", "2", port, cmd.getPath(), "255.255.255.255", "lo");
		b.init("127.0.0.1", "", "1", "2", port, cmd.getPath(), "255.255.255.255", "lo");
		try
		{
			a.startBeat();
			waitFor(() -> a.master);
			b.startBeat();
			waitFor(() -> b.clusteredServers == 2 && a.clusteredServers == 2);
			assertFalse(b.master);
			assertTrue(new String(Files.readAllBytes(log.toPath())).contains("lo:1 127.0.0.1 netmask 255.255.255.255 up"));
			a.stop = true;
			waitFor(() -> b.master && !a.master);
			assertEquals(2, new String(Files.readAllBytes(log.toPath())).split("lo:1 127.0.0.1 netmask 255.255.255.255 up").length - 1);
			assertTrue(new String(Files.readAllBytes(log.toPath())).contains("lo:1 down"));
		}
		finally
		{
			a.stop = true;
			b.stop = true;
			Thread.sleep(1500);
			log.delete();
			cmd.delete();
		}
	}
}
