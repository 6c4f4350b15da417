package branevik.user;

/**
 * A Runnable that carries one argument to its run(Object), for Worker.startWorker.
 */
public abstract class SwingWorkerRunnable implements Runnable
{
	Object arg = null;

	public SwingWorkerRunnable(Object arg)
	{
		this.arg = arg;
	}

	public abstract void run(Object o);

	public void run()
	{
		run(arg);
	}
}
