package branevik.server;

import branevik.handlers.Common;
import branevik.server.ssh.SSHSocket;

import java.net.Socket;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class QuickConnect implements Runnable{
	Server server = null;
	int listen_port = 0;
	Socket sock = null;
	String the_ip = "";
	String listen_ip_port = "";
	Properties server_item = null;
	Properties linked_server = null;
	static int user_number = 0;

	public QuickConnect(Server server, int listen_port, Socket sock, String the_ip, String listen_ip_port, Properties server_item, Properties linked_server)
	{
		this.server = server;
		this.listen_port = listen_port;
		this.sock = sock;
		this.the_ip = the_ip;
		this.listen_ip_port = listen_ip_port;
		this.server_item = server_item;
		this.linked_server = linked_server;
	}

	static synchronized int nextUserNumber()
	{
		return ++user_number;
	}

	public void run()
	{
		String user_ip = sock.getInetAddress().getHostAddress();
		String listen_ip = listen_ip_port.substring(0, listen_ip_port.lastIndexOf("_"));
		String type = server_item.getProperty("serverType", "FTP").toUpperCase();
		int number = nextUserNumber();
		ServerSession session = null;
		boolean sftp = false;
		try{
			Object rules = ServerStatus.server_settings.get("ip_restrictions");
			if (rules instanceof Vector && !ServerSession.ipAllowed((Vector)rules, user_ip) || ServerSession.hammer("", user_ip, "")){
				if (ServerStatus.thisObj != null)
					ServerStatus.thisObj.append_log(ServerStatus.thisObj.logDateFormat.format(new Date()) + "|Denied connection from banned IP " + user_ip, "DENIAL", null);
				return;
			}
			if (type.equals("SFTP")){
				Properties p = new Properties();
				p.put("socket", sock);
				p.put("user_number", "" + number);
				p.put("user_ip", user_ip);
				p.put("user_port", "" + sock.getPort());
				p.put("listen_ip", listen_ip);
				p.put("listen_ip_port", listen_ip_port);
				p.put("server_item", server_item);
				if (linked_server != null)
					p.put("linked_server", linked_server);
				int port = Integer.parseInt(server_item.getProperty("ssh_local_port"));
				sftp = true;
				new SSHSocket(server, p, port);
				return;
			}
			session = new ServerSession(sock, number, user_ip, sock.getPort(), listen_ip, listen_ip_port, server_item, linked_server);
			session.the_ip = the_ip;
			if (type.startsWith("HTTP"))
				session.runHTTP();
			else
				session.runFTP();
		}catch(Exception e){
			Common.debug(1, e);
		}finally{
			if (!sftp){
				try{
					sock.close();
				}catch(Exception e){}
				synchronized (server){
					if (server.connected_users > 0)
						server.connected_users--;
				}
			}
			server.updateStatus();
			if (session != null)
				session.logout();
		}
	}
}
