package branevik.server;

import com.branevik.client.VRL;

import branevik.handlers.Common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.util.ByteArrayDataSource;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.ZlibCompressor;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMECompressedGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;

/**
 * The AS2 item kind (CUSTOM_branevik.server.VFS_AS2://user:pass@host:port/path/): a file written
 * into it is wrapped as an S/MIME message (compressed, signed, encrypted as the item's as2* keys
 * say, with AS3-To/AS3-From headers) and POSTed to as2RecipientUrl (default http://host:port/path/)
 * plus the file name, asking for a receipt (MDN); a synchronous MDN whose disposition is not
 * "processed" fails the upload. Nothing can be listed or read back.
 */
public class VFS_AS2
{
	VRL url = null;
	Properties vItem = null;

	public VFS_AS2(VFS uVFS, String url, Properties vItem)
	{
		this.url = new VRL(url);
		this.vItem = vItem == null ? new Properties() : vItem;
	}

	public Object get_item(String path)
	{
		if (path.equals("/") || path.equals(""))
		{
			Properties p = new Properties();
			p.put("name", "");
			p.put("type", "DIR");
			p.put("size", "0");
			p.put("modified", "0");
			return p;
		}
		return null;
	}

	public Object getListing(Vector list, String path)
	{
		return null;
	}

	public Object getInputStream(Long startPos, Properties item)
	{
		return new IOException("AS2 items are send only.");
	}

	public Object getOutputStream(Long startPos, Properties item)
	{
		final String name = Common.last(item.getProperty("url"));
		return new ByteArrayOutputStream()
		{
			boolean sent = false;

			public void close() throws IOException
			{
				if (sent)
					return;
				sent = true;
				try
				{
					send(name, toByteArray());
				}
				catch (IOException e)
				{
					throw e;
				}
				catch (Exception e)
				{
					throw new IOException(e);
				}
			}
		};
	}

	public Object doCommand(String command, Properties item)
	{
		if (command.toUpperCase().startsWith("SIZE") || command.toUpperCase().startsWith("MDTM"))
			return "550 Not available on an AS2 item.";
		return "200 Ignoring command.";
	}

	public Object rename(Properties item1, Properties item2)
	{
		return Boolean.FALSE;
	}

	String V(String key)
	{
		return vItem.getProperty(key, "");
	}

	KeyStore keystore(String prefix) throws Exception
	{
		KeyStore ks = KeyStore.getInstance(V(prefix + "KeystoreFormat").equals("") ? "JKS" : V(prefix + "KeystoreFormat"));
		FileInputStream in = new FileInputStream(V(prefix + "KeystorePath"));
		try
		{
			ks.load(in, V(prefix + "KeystorePassword").toCharArray());
		}
		finally
		{
			in.close();
		}
		return ks;
	}

	String alias(KeyStore ks, String prefix) throws Exception
	{
		String alias = V(prefix + "KeyAlias");
		Enumeration aliases = ks.aliases();
		while (alias.equals("") && aliases.hasMoreElements())
			alias = aliases.nextElement().toString();
		return alias;
	}

	ASN1ObjectIdentifier cipher(String type) throws Exception
	{
		if (type.equals("3des"))
			return CMSAlgorithm.DES_EDE3_CBC;
		if (type.equals("aes_128"))
			return CMSAlgorithm.AES128_CBC;
		if (type.equals("aes_192"))
			return CMSAlgorithm.AES192_CBC;
		if (type.equals("aes_256"))
			return CMSAlgorithm.AES256_CBC;
		throw new IOException("Unsupported AS2 encryption: " + type);
	}

	/** Builds the message and POSTs it; anything but a 2xx reply is an error. */
	void send(String name, byte[] data) throws Exception
	{
		if (Security.getProvider("BC") == null)
			Security.addProvider(new BouncyCastleProvider());
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, "application/octet-stream")));
		part.setHeader("Content-Type", "application/octet-stream");
		part.setHeader("Content-Transfer-Encoding", "binary");
		part.setFileName(name);
		if (V("as2Compress").equals("true"))
			part = new SMIMECompressedGenerator().generate(part, new ZlibCompressor());
		if (!V("as2SignType").equals("") && !V("as2SignType").equals("none"))
		{
			KeyStore ks = keystore("as2Sign");
			String alias = alias(ks, "as2Sign");
			SMIMESignedGenerator gen = new SMIMESignedGenerator();
			gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC").build(V("as2SignType").toUpperCase() + "withRSA", (PrivateKey)ks.getKey(alias, V("as2SignKeyPassword").toCharArray()), (X509Certificate)ks.getCertificate(alias)));
			MimeMultipart mm = gen.generate(part);
			part = new MimeBodyPart();
			part.setContent(mm);
			part.setHeader("Content-Type", mm.getContentType());
		}
		if (!V("as2EncryptType").equals("") && !V("as2EncryptType").equals("none"))
		{
			KeyStore ks = keystore("as2Encrypt");
			SMIMEEnvelopedGenerator gen = new SMIMEEnvelopedGenerator();
			gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator((X509Certificate)ks.getCertificate(alias(ks, "as2Encrypt"))).setProvider("BC"));
			part = gen.generate(part, new JceCMSContentEncryptorBuilder(cipher(V("as2EncryptType"))).setProvider("BC").build());
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		part.writeTo(raw);
		MimeMessage msg = new MimeMessage(Session.getDefaultInstance(new Properties()), new ByteArrayInputStream(raw.toByteArray()));
		msg.setHeader("AS3-To", V("as2ToPartner"));
		msg.setHeader("AS3-From", V("as2FromPartner"));
		msg.setHeader("Subject", V("as2Subject"));
		msg.setHeader("Message-ID", "<" + Common.makeBoundary() + "@" + url.getHost() + ">");
		if (!V("as2From").equals(""))
			msg.setHeader("Disposition-Notification-To", V("as2From"));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		msg.writeTo(body);

		String target = V("as2RecipientUrl");
		if (target.equals(""))
			target = "http://" + url.getHost() + (url.getPort() > 0 ? ":" + url.getPort() : "") + url.getPath();
		if (!target.endsWith("/"))
			target += "/";
		HttpURLConnection http = (HttpURLConnection)new URL(target + Common.url_encode(name)).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setFixedLengthStreamingMode(body.size());
		http.setRequestProperty("Content-Type", "message/rfc822");
		http.setRequestProperty("AS2-Version", "1.1");
		http.setRequestProperty("AS2-To", V("as2ToPartner"));
		http.setRequestProperty("AS2-From", V("as2FromPartner"));
		http.setRequestProperty("Message-ID", msg.getMessageID());
		http.setRequestProperty("Disposition-Notification-To", V("as2From").equals("") ? V("as2FromPartner") : V("as2From"));
		if (!V("as2SignType").equals("") && !V("as2SignType").equals("none"))
			http.setRequestProperty("Disposition-Notification-Options", "signed-receipt-protocol=optional, pkcs7-signature; signed-receipt-micalg=optional, " + V("as2SignType"));
		if (V("as2AsyncMdn").equals("true") && !V("as2ResponseUrl").equals(""))
			http.setRequestProperty("Receipt-Delivery-Option", V("as2ResponseUrl"));
		if (url.getUserInfo() != null)
			http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(Common.url_decode(url.getUserInfo()).getBytes("UTF-8")));
		OutputStream out = http.getOutputStream();
		body.writeTo(out);
		out.close();
		int code = http.getResponseCode();
		Common.debug(1, "AS2 " + name + " -> " + target + " : " + code);
		if (code / 100 != 2)
			throw new IOException("AS2 recipient replied " + code + " " + http.getResponseMessage());
		InputStream in = http.getInputStream();
		byte[] reply = in.readAllBytes();
		in.close();
		if (reply.length == 0 || http.getContentType() == null)
			return;
		String disposition = disposition(new MimeMessage(Session.getDefaultInstance(new Properties()), new SequenceInputStream(new ByteArrayInputStream(("Content-Type: " + http.getContentType() + "\r\n\r\n").getBytes("ISO-8859-1")), new ByteArrayInputStream(reply))));
		Common.debug(1, "AS2 MDN for " + name + ": " + disposition);
		if (disposition != null && !disposition.toLowerCase().matches("processed(/warning.*)?"))
			throw new IOException("AS2 recipient's MDN: " + disposition);
	}

	/** The disposition type of an MDN (after "automatic-action/MDN-sent-automatically;"), signed or not. */
	String disposition(MimePart part) throws Exception
	{
		if (part.getContentType().toLowerCase().startsWith("multipart/"))
		{
			MimeMultipart mm = new MimeMultipart(part.getDataHandler().getDataSource());
			for (int x = 0; x < mm.getCount(); x++)
			{
				String d = disposition((MimeBodyPart)mm.getBodyPart(x));
				if (d != null)
					return d;
			}
		}
		else if (part.getContentType().toLowerCase().indexOf("disposition-notification") >= 0)
		{
			String[] lines = new String(part.getInputStream().readAllBytes(), "UTF-8").split("\r?\n");
			for (int x = 0; x < lines.length; x++)
				if (lines[x].toLowerCase().startsWith("disposition:"))
					return lines[x].substring(lines[x].indexOf(";") + 1).trim();
		}
		return null;
	}
}
