package branevik.server;

import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Vector;

/**
 * Virtual IP failover. The master holds the virtual IP and listens on vip:port, sending a beat each
 * second to every child connected there ("BEAT <nodes> <rank>"). When the beats stop, the children
 * wait rank seconds and the first that finds no master brings the virtual IP up and becomes master.
 */
public class ServerBeat implements Runnable
{
	public volatile boolean stop = false;
	public String vip = "";
	public String vip2 = "";
	public String index1 = "1";
	public String index2 = "2";
	public int port = 0;
	public String ifconfig = "/sbin/ifconfig";
	public String netmask = "255.255.255.255";
	public String adapter = "";
	public volatile boolean master = false;
	public volatile int clusteredServers = 0;
	int rank = 0;

	public void init(String vip, String vip2, String index1, String index2, int port, String ifconfig, String netmask, String adapter)
	{
		this.vip = vip;
		this.vip2 = vip2;
		this.index1 = index1;
		this.index2 = index2;
		this.port = port;
		this.ifconfig = ifconfig;
		this.netmask = netmask;
		this.adapter = adapter;
	}

	public void startBeat()
	{
		new Thread(this, "ServerBeat " + vip + ":" + port).start();
	}

	public void run()
	{
		while (!stop)
		{
			try
			{
				child();
			}
			catch (Exception e)
			{
				Common.debug(2, e);
			}
			try
			{
				Thread.sleep(500 + rank * 1000L);
			}
			catch (InterruptedException e)
			{
			}
			if (!stop && !masterAlive())
				master();
		}
	}

	void child() throws Exception
	{
		Socket sock = new Socket();
		try
		{
			sock.connect(new InetSocketAddress(vip, port), 3000);
			sock.setSoTimeout(5000);
			BufferedReader br = new BufferedReader(new InputStreamReader(sock.getInputStream(), "UTF8"));
			String line = "";
			while (!stop && (line = br.readLine()) != null)
			{
				String[] parts = line.split(" ");
				if (parts.length == 3 && parts[0].equals("BEAT"))
				{
					clusteredServers = Integer.parseInt(parts[1]);
					rank = Integer.parseInt(parts[2]);
				}
			}
		}
		finally
		{
			sock.close();
		}
	}

	boolean masterAlive()
	{
		try
		{
			Socket sock = new Socket();
			sock.connect(new InetSocketAddress(vip, port), 1000);
			sock.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	void master()
	{
		ServerSocket ss = null;
		try
		{
			command(upArgs(vip, index1));
			if (vip2 != null && !vip2.equals(""))
				command(upArgs(vip2, index2));
			ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(vip, port));
			ss.setSoTimeout(1000);
		}
		catch (Exception e)
		{
			Common.debug(1, e);
			try
			{
				if (ss != null)
					ss.close();
			}
			catch (Exception ee)
			{
			}
			kill();
			return;
		}
		Common.debug(0, "ServerBeat: master of " + vip + ":" + port);
		master = true;
		rank = 0;
		Vector children = new Vector();
		while (!stop)
		{
			try
			{
				children.addElement(ss.accept());
			}
			catch (SocketTimeoutException e)
			{
			}
			catch (Exception e)
			{
				Common.debug(1, e);
				break;
			}
			clusteredServers = children.size() + 1;
			for (int x = children.size() - 1; x >= 0; x--)
			{
				Socket sock = (Socket)children.elementAt(x);
				try
				{
					OutputStream out = sock.getOutputStream();
					out.write(("BEAT " + clusteredServers + " " + (x + 1) + "\r\n").getBytes("UTF8"));
					out.flush();
				}
				catch (Exception e)
				{
					try
					{
						sock.close();
					}
					catch (Exception ee)
					{
					}
					children.removeElementAt(x);
				}
			}
		}
		for (int x = 0; x < children.size(); x++)
		{
			try
			{
				((Socket)children.elementAt(x)).close();
			}
			catch (Exception e)
			{
			}
		}
		try
		{
			ss.close();
		}
		catch (Exception e)
		{
		}
		master = false;
		clusteredServers = 0;
		kill();
	}

	public void kill()
	{
		command(downArgs(vip, index1));
		if (vip2 != null && !vip2.equals(""))
			command(downArgs(vip2, index2));
	}

	String[] upArgs(String ip, String index)
	{
		if (ifconfig.toLowerCase().endsWith("netsh"))
			return new String[]{ifconfig, "interface", "ip", "add", "address", adapter, ip, netmask};
		if (Common.machine_is_x())
			return new String[]{ifconfig, adapter, "alias", ip, "netmask", netmask};
		return new String[]{ifconfig, adapter + ":" + index, ip, "netmask", netmask, "up"};
	}

	String[] downArgs(String ip, String index)
	{
		if (ifconfig.toLowerCase().endsWith("netsh"))
			return new String[]{ifconfig, "interface", "ip", "delete", "address", adapter, ip};
		if (Common.machine_is_x())
			return new String[]{ifconfig, adapter, "-alias", ip};
		return new String[]{ifconfig, adapter + ":" + index, "down"};
	}

	void command(String[] args)
	{
		try
		{
			Common.debug(1, "ServerBeat: " + String.join(" ", args));
			Process proc = new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			proc.waitFor();
		}
		catch (Exception e)
		{
			Common.debug(1, e);
		}
	}
}
