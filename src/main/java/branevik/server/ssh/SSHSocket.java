/*
 * Decides whether an accepted client connection is a remote-admin session or an SSH session, and
 * for SSH relays it to an SSH server listening on a local port. The constructor peeks at the first
 * bytes the client sent. If checkRemoteAdmin recognises the header, it runs the whole TLS login
 * and admin exchange on the raw socket. Otherwise the peeked bytes are replayed and the streams
 * are copied both ways between the client socket and a loopback connection. The shared session
 * properties are registered in ServerSessionSSH.connectionLookup only while that relay is set up,
 * and the finally block clears them and lowers the server's user count.
 */
package branevik.server.ssh;

import branevik.handlers.Common;
import branevik.server.Server;
import branevik.server.ServerSession;
import branevik.server.ServerStatus;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SSHSocket extends Socket{
	/**
	 * Client-facing socket, taken from the session properties.
	 */
	Socket sockIn=null;
	Properties p=null;
	/**
	 * Loopback leg to the local SSH port; it is created up front so close() can always close it,
	 * even before it is connected.
	 */
	Socket sockOut=new Socket();
    public SSHSocket(Server server, Properties p, int localSSHPort) {
        this.p=p;
        // Puts this wrapper in the client socket's place, so code that later closes the socket
        // stored under "socket" calls close() below, which shuts both legs.
        sockIn=(Socket)p.get("socket");
        p.put("socket", this);
        
        int localPort=0;
        try{
            // The pause gives the client time to send its first bytes, since available() only
            // counts bytes already received; a client that sends nothing in 200 ms takes the SSH
            // path.
            Thread.sleep(200);
            BufferedInputStream bis=new BufferedInputStream(sockIn.getInputStream());
            // The mark lets the bytes consumed by checkRemoteAdmin (at most 20) be replayed with
            // reset() when the connection turns out not to be remote admin.
            bis.mark(2000);
            if(bis.available()>0 && checkRemoteAdmin(bis)==true){
                // ok, they're in remote admin mode..
            }else{
                // Rewinds to the mark so the SSH server gets the client's stream from its first
                // byte.
                bis.reset();
                sockOut.connect(new InetSocketAddress("127.0.0.1", localSSHPort));
                localPort=sockOut.getLocalPort();
                // Keys the client's properties by the loopback connection's local port as a
                // string, e.g. 51234 becomes "51234"; this is the peer port the local SSH listener
                // sees for the connection.
                ServerSessionSSH.connectionLookup.put(""+localPort, p);
                Properties server_item=(Properties)p.get("server_item");
                // The setting is in seconds; the default "300" becomes 300000 ms, and the same
                // value is applied to both legs.
                sockIn.setSoTimeout(Integer.parseInt(server_item.getProperty("ssh_session_timeout", "300"))*1000);
                sockOut.setSoTimeout(Integer.parseInt(server_item.getProperty("ssh_session_timeout", "300"))*1000);
                // The client-to-SSH copy reads from the buffered stream, not the raw socket, so
                // the replayed bytes are included.
                Common.streamCopier(bis, sockOut.getOutputStream());
                Common.streamCopier(sockOut.getInputStream(), sockIn.getOutputStream(), false);
            }
        }catch(Exception e){
            Common.debug(1, e);
            
        }finally{
            // On the remote-admin path, or when connecting fails, localPort is still 0, so the
            // removal uses the key "0".
            ServerSessionSSH.connectionLookup.remove(""+localPort);
            // Emptying the shared properties means this socket, which replaced the client's under
            // "socket", is no longer reachable through them.
            p.clear();
            synchronized (server) {
                // The decrement is done under the server's lock and never takes the count below
                // zero.
                if (server.connected_users > 0) server.connected_users--;
            }
        }
    }
    
    /**
     * Closes the client leg and the loopback leg before the unconnected base socket.
     */
    public void close() throws IOException{
    	sockIn.close();
    	sockOut.close();
    	super.close();
    }
    
    /**
     * Returns true when the header marks a remote-admin connection, whatever the login outcome, so
     * the caller does not relay it to SSH. Returns false when there is no header, and the caller
     * then rewinds the stream. A single read may return fewer than 20 bytes, so a header split
     * across packets is not recognised.
     */
    public boolean checkRemoteAdmin(BufferedInputStream bis) throws Exception{
        byte b[]=new byte[20];
        int bytesRead=bis.read(b);
        if(bytesRead>0){
            String s=new String(b, 0, bytesRead);
            if(s.startsWith("CRUSH_REMOTE_ADMIN_")){
                Common.debug(0, "Received SFTP remote admin header:" + s);
                ServerSession thisSession=new ServerSession(sockIn, Integer.parseInt(p.getProperty("user_number")), p.getProperty("user_ip"), Integer.parseInt(p.getProperty("user_port")), p.getProperty("listen_ip"), p.getProperty("listen_ip_port"),(Properties)p.get("server_item"), (Properties)p.get("linked_server"));
                // A header ending in "O" selects the output direction; any other ending selects
                // input.
                boolean output=s.endsWith("O");
                
                SSLContext ctx_client = new Common().getSSLContext("builtin", "builtin", "branevik", "branevik", "TLS", false, true);
                SSLSocketFactory factory = ctx_client.getSocketFactory();
                // Layers TLS over the already-accepted socket and closes it with the TLS socket
                // (autoClose true). Client mode makes this end run the client side of the
                // handshake.
                SSLSocket ss2 = (SSLSocket)factory.createSocket(sockIn, thisSession.uiSG("port_remote_ip"), thisSession.uiIG("port_remote_port"), true);
                ss2.setUseClientMode(true);
                ss2.startHandshake();    

                byte lenBytes[]=new byte[4];
                new DataInputStream(ss2.getInputStream()).readFully(lenBytes);
                // The length prefix is 4 ASCII characters with padding trimmed, e.g. "  17" gives
                // 17; a non-numeric prefix throws, and the constructor catches it.
                int len=Integer.parseInt(new String(lenBytes).trim());
                        
                byte b2[]=new byte[len];
                new DataInputStream(ss2.getInputStream()).readFully(b2);
                
                String user_pass=new String(b2);
                // Splits at the first colon, so "admin:a:b" gives user "admin" and password "a:b".
                // A payload without a colon makes substring(0, -1) throw.
                String userName=user_pass.substring(0, user_pass.indexOf(":"));
                String userPass=user_pass.substring(user_pass.indexOf(":")+1);
                Common.debug(0, "Attempting SFTP remote admin login for username:" + userName);
                
                if(thisSession.verify_user(userName, userPass)){
                    Common.debug(0, "SFTP remote admin login credentials OK for user:" + userName);
                    if(thisSession.isAdmin()){
                        Common.debug(0, "Remote admin starting up for user:" + userName);
                        if(output==true){
                            thisSession.do_remote_admin_output(ss2.getOutputStream());
                        }else{
                            thisSession.do_remote_admin_input(ss2.getInputStream());
                        }
                        thisSession.uiPUT("user_name", userName);
                        // After the admin exchange returns, the session is removed from the server
                        // status list.
                        ServerStatus.thisObj.remove_user(thisSession.user_info);
                        return true;
                    }else{
                        Common.debug(0, "Remote admin access denied for user:" + userName);
                    }
                }else{
                    Common.debug(0, "Remote admin login failed for user:" + userName);
                }
                // Failed or non-admin logins close the client socket here, yet still return true
                // so no SSH relay is attempted.
                sockIn.close();
                return true;
            }
        }
        return false;
    }
}
