// Stand-in for the vendor's update site (its version page and its HTTPS download area), which can't be had:
// serves the files of one folder over HTTPS on 127.0.0.1; all but the version pages only to the update account.
// Run: java -cp BraneVik.jar updatesite.UpdateSite FOLDER PORT KEYSTORE STOREPASS USER PASS
package updatesite;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateSite
{
	public HttpsServer server;

	public UpdateSite(final String folder, int port, SSLContext ssl, String user, String pass) throws Exception
	{
		final String auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes());
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 10);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", ex ->
		{
			File f = new File(folder, new File(ex.getRequestURI().getPath()).getName());
			int code = !f.getName().startsWith("version") && !auth.equals(ex.getRequestHeaders().getFirst("Authorization")) ? 401 : f.isFile() ? 200 : 404;
			byte[] b = code == 200 ? Files.readAllBytes(f.toPath()) : new byte[0];
			if (ex.getRequestMethod().equals("HEAD"))
			{
				ex.getResponseHeaders().set("Content-length", "" + b.length);
				ex.sendResponseHeaders(code, -1);
			}
			else
			{
				ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
				try (OutputStream out = ex.getResponseBody())
				{
					out.write(b);
				}
			}
			ex.close();
		});
		server.start();
	}

	public static void main(String[] args) throws Exception
	{
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(args[2]), args[3].toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, args[3].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		new UpdateSite(args[0], Integer.parseInt(args[1]), ssl, args[4], args[5]);
	}
}
