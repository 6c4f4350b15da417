package branevik.handlers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class Proxy implements Runnable {

	public static void main(String args[]) {
		// optional arguments: listen port, destination ip, destination port, listen ip
		Proxy p = new Proxy(args.length > 0 ? Integer.parseInt(args[0]) : 5000, "client", args.length > 1 ? args[1] : "192.168.0.203", args.length > 2 ? Integer.parseInt(args[2]) : 5000, null, null, true, true, 61);
		if (args.length > 3)
			p.listenIp = args[3];
		p.run();
	}
	/**
	 * Constructor
	 * @param port Port number to bind to
	 * @param masterId Final side that will force a reconnect if that side disconnects (client|server)
	 * @param destIp IP address to connect to
	 * @param destPort Port number to connect to
	 * @param keystorePath Keystore path for the ssl cert
	 * @param keystorePassword Password fo the keystore
	 * @param trustCerts If true, any cert is accepted, if false, there must be a valid trust cert available
	 * @param authProxy If an 8 character password should be passed on comminication between proxy ends
	 * @param timeout Timeout after last command for server, -1 for no timeout
	 */
	public Proxy(int port, String masterId,
					 String destIp, int destPort, 
					 String keystorePath, String keystorePassword, 
					 boolean trustCerts,
					 boolean authProxy,
					 int timeout
					 ) {
		this.port = port;
		this.masterId = masterId;
		this.destIp = destIp;
		this.destPort = destPort;
		this.keystorePath = keystorePath;
		this.keystorePassword = keystorePassword;
		this.trustCerts = trustCerts;
		this.authProxy = authProxy;
		this.timeout = timeout;
	}
	
	private int port = 0;
	private String masterId = null;
	private String destIp = null;
	private int destPort = 0;
	private String keystorePath = null;
	private String keystorePassword = null;
	private boolean trustCerts = false;
	private boolean authProxy = false;
	private int timeout = 0;
	private String listenIp = null;
    private Thread thisThread = null;
    private ServerSocket ss = null;
    private Socket s1;
    private Socket s2 = null;
    private SSLContext sslc = null;
    private String authToken = null;
    private boolean die = false;
    
    public void run(){
    	if(thisThread == null){
    		thisThread = Thread.currentThread();
    	}
		try{
			ss = getServerSocket();
			port = ss.getLocalPort();
			s1 = ss.accept();
			s2 = getOutSock();
			setTimout();
			verifyAuth();
			copyStreams("server");
			copyStreams("client");
		}catch(Exception e){
			e.printStackTrace();
		}
		if(masterId.equals("client")){
			try{ss.close();}catch(Exception e){}
		}
    }
    
    
    private void setTimout(){
		if(timeout>0 && masterId.equals("server")){
			try{getSock(masterId).setSoTimeout(timeout*1000);}catch(Exception e){}
		}
    }
    private boolean verifyAuth()throws Exception{
    	if(authProxy==false)
    		return true;
    	if(masterId.equals("server")){
    		byte b[] = new byte[8];
    		s1.getInputStream().read(b);
    		if(authToken==null){
    			authToken = new String(b);
    		}
    		return authToken.equals(new String(b));
    	}else{
    		if(authToken==null)
    			authToken=randomString(8);
    		s2.getOutputStream().write(authToken.getBytes());
    		return true;
    	}
    	
    }
    
    private void initSsl() throws Exception {
   		if(keystorePath==null)
    		return;
        TrustManager[] trustAllCerts = new TrustManager[] {
       		new X509TrustManager(){
       			public X509Certificate[] getAcceptedIssuers() {
       				return null;
       			}
       			public void checkClientTrusted(X509Certificate[] certs, String authType) {}
       			public void checkServerTrusted(X509Certificate[] certs,String authType) {}
       		}
       	};
		KeyStore keystore = KeyStore.getInstance("JKS");
    	keystore.load(new FileInputStream(keystorePath), keystorePassword.toCharArray());
    	KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    	kmf.init(keystore, keystorePassword.toCharArray());
        sslc = SSLContext.getInstance("TLS");
        sslc.init(kmf.getKeyManagers(), (trustCerts==true ? trustAllCerts : null), new java.security.SecureRandom());
    }
    public ServerSocket getServerSocket() throws Exception {
    	if(this.sslc==null)
    		initSsl();
    	if(keystorePath!=null){
    		ServerSocket ss = sslc.getServerSocketFactory().createServerSocket(port, 50, listenIp == null ? null : java.net.InetAddress.getByName(listenIp));
    		return ss;
    	}else{
    		return new ServerSocket(port, 50, listenIp == null ? null : java.net.InetAddress.getByName(listenIp));
    	}
    }
    public int getPort(){
    	if(thisThread==null){
    		thisThread = new Thread(this);
    		thisThread.start();
    		try{thisThread.join(100);}catch(Exception e){}
    	}
    	return port;
    }
    private Socket getOutSock() throws Exception {
    	if(this.sslc==null)
    		initSsl();
    	if(keystorePath!=null){
    		SSLSocket s2 = (SSLSocket)sslc.getSocketFactory().createSocket(new Socket(destIp, destPort), destIp, destPort, true);
    		return s2;
    	}else{
    		return new Socket(destIp, destPort);
    	}
    }
    
    public void kill(){
    	die=true;
    	try{s1.close();}catch(Exception e){}
    	try{s2.close();}catch(Exception e){}
    	try{ss.close();}catch(Exception e){}
    }
    
     private Socket getSock(String id){
    	return id.equals("server") ? s1 : s2;
    }
    private void putSock(String id, Socket sock){
    	if(id.equals("server"))
    		s1=sock;
    	else
    		s2=sock;
    }
    private InputStream getInputStream(String id) throws Exception{
    	return id.equals("server") ? s1.getInputStream() : s2.getInputStream();
    }
    private OutputStream getOutputStream(String id) throws Exception{
    	return id.equals("server") ? s2.getOutputStream() : s1.getOutputStream();
    }

    private String randomString(int len){
    	String chars = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    	SecureRandom random = new SecureRandom();
    	String rand = "";
    	for(int i=0;i<len;i++){
    		rand+=chars.charAt(random.nextInt(chars.length()));
    	}
    	return rand;
    }
    private void copyStreams(final String id){
		new Thread(
			new Runnable(){
				public void run(){
					try{
						InputStream in = getInputStream(id);
						OutputStream out = getOutputStream(id);
						int bytesRead = 0;
						byte b[] = new byte[32768];
						while(bytesRead>=0){
							while(die==false){
								try{
									bytesRead = in.read(b);
									if(bytesRead < 0)
										throw new Exception("reconnect");
									break;
								}catch(Exception e){
									if(die)
										return;
									if(id.equals(masterId)){
										Thread.sleep(100);
										if(getSock(id)==null)
											return;
										getSock(id).close();
										putSock(id, null);
										if(masterId.equals("server")){
											putSock(id, ss.accept());
										}else{
											while(true){
												try{
													putSock(id, getOutSock());
													break;
												}catch(Exception e2){
													try{Thread.sleep(1000);}catch(Exception e3){}
												}
											}
										}
										if(verifyAuth()==false){
											getSock(id).close();
										}else{
											in = getInputStream(id);
										}
										setTimout();
									}else{
										getSock(id).close();
										putSock(id, null);
										return;
									}
								}
							}
							if(die)
								return;
							while(die==false){
								try{
									if(bytesRead>=0)
										out.write(b, 0, bytesRead);
									break;
								}catch(Exception e){
									if(die)
										return;
									if(id.equals(masterId)){
										return;
									}else{
										try{Thread.sleep(100);}catch(Exception e2){}
										try{
											out = getOutputStream(id);
										}catch(Exception e3){
											
										}
									}
								}
							}
							if(die)
								return;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		).start();
	}
    
}
