package branevik.server;

import branevik.handlers.Common;

import java.util.Vector;

/**
 * Pooled threads. Idle workers wait in ServerStatus.thisObj.availableWorkers and running ones sit
 * in busyWorkers; without a ServerStatus (remote admin GUI) a pool of its own is used.
 */
public class Worker extends Thread
{
	static Vector ownAvailable = new Vector();
	static Vector ownBusy = new Vector();

	Vector available = null;
	Vector busy = null;
	Runnable task = null;

	Worker(Vector available, Vector busy)
	{
		this.available = available;
		this.busy = busy;
		setDaemon(true);
	}

	public static boolean startWorker(Runnable r)
	{
		return startWorker(r, "Worker");
	}

	public static boolean startWorker(Runnable r, String name)
	{
		try
		{
			Vector available = ownAvailable;
			Vector busy = ownBusy;
			ServerStatus st = ServerStatus.thisObj;
			if(st != null && st.availableWorkers != null && st.busyWorkers != null)
			{
				available = st.availableWorkers;
				busy = st.busyWorkers;
			}
			Worker w = null;
			synchronized(available)
			{
				if(available.size() > 0)
					w = (Worker)available.remove(available.size() - 1);
			}
			boolean fresh = w == null;
			if(fresh)
				w = new Worker(available, busy);
			busy.addElement(w);
			synchronized(w)
			{
				w.setName(name == null ? "Worker" : name);
				w.task = r;
				w.notify();
			}
			if(fresh)
				w.start();
			return true;
		}
		catch(Throwable t)
		{
			Common.debug(1, t);
			return false;
		}
	}

	public void run()
	{
		while(true)
		{
			Runnable r = null;
			synchronized(this)
			{
				while(task == null)
				{
					try
					{
						wait(60000);
					}
					catch(InterruptedException e)
					{
					}
					if(task == null)
					{
						synchronized(available)
						{
							if(available.removeElement(this))
								return;
						}
					}
				}
				r = task;
			}
			try
			{
				r.run();
			}
			catch(Throwable t)
			{
				Common.debug(1, t);
			}
			busy.removeElement(this);
			synchronized(this)
			{
				task = null;
				setName("Worker idle");
			}
			available.addElement(this);
		}
	}
}
