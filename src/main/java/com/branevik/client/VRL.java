package com.branevik.client;

/**
 * A lenient URL: any scheme, unencoded spaces, never throws. Parts are kept as written.
 */
public class VRL
{
	String url = "";
	String protocol = null;
	String authority = null;
	String userInfo = null;
	String host = "";
	int port = -1;
	String path = "";

	public VRL(String url)
	{
		if(url == null)
			url = "";
		this.url = url;
		String rest = url;
		int colon = url.indexOf(":");
		int slash = url.indexOf("/");
		if(colon > 0 && (slash < 0 || colon < slash))
		{
			protocol = url.substring(0, colon);
			rest = url.substring(colon + 1);
		}
		if(rest.startsWith("//"))
		{
			rest = rest.substring(2);
			int end = rest.indexOf("/");
			if(end < 0)
				end = rest.length();
			authority = rest.substring(0, end);
			rest = rest.substring(end);
			String hostPort = authority;
			int at = authority.lastIndexOf("@");
			if(at >= 0)
			{
				userInfo = authority.substring(0, at);
				hostPort = authority.substring(at + 1);
			}
			int portSep = hostPort.lastIndexOf(":");
			if(portSep >= 0 && portSep > hostPort.lastIndexOf("]"))
			{
				try
				{
					port = Integer.parseInt(hostPort.substring(portSep + 1));
				}
				catch(NumberFormatException e)
				{
					port = -1;
				}
				hostPort = hostPort.substring(0, portSep);
			}
			host = hostPort;
		}
		if(rest.indexOf("?") >= 0)
			rest = rest.substring(0, rest.indexOf("?"));
		path = rest;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public String getUserInfo()
	{
		return userInfo;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public String getPath()
	{
		return path;
	}

	public String getAuthority()
	{
		return authority;
	}

	public String toString()
	{
		return url;
	}
}
