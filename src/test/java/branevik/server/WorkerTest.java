package branevik.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class WorkerTest
{
	@Test
	public void idleWorkerThreadIsReused() throws Exception
	{
		final Vector threads = new Vector();
		Runnable r = new Runnable()
		{
			public void run()
			{
				threads.addElement(Thread.currentThread());
			}
		};
		assertTrue(Worker.startWorker(r, "first"));
		Vector idle = ServerStatus.thisObj == null ? Worker.ownAvailable : ServerStatus.thisObj.availableWorkers;
		for(int x = 0; x < 100 && idle.size() == 0; x++)
			Thread.sleep(20);
		assertTrue(Worker.startWorker(r));
		for(int x = 0; x < 100 && threads.size() < 2; x++)
			Thread.sleep(20);
		assertEquals(2, threads.size());
		assertEquals(threads.elementAt(0), threads.elementAt(1));
	}
}
