package branevik.server.ssh;

import java.util.Properties;

public class ServerSessionSSH
{
	// local port of the loopback socket to the daemon -> the connection's Properties (SSHSocket)
	public static Properties connectionLookup = new Properties();
	// j2ssh session id -> the logged in ServerSession
	public static Properties sessions = new Properties();
}
