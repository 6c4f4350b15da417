package branevik.server;

import branevik.handlers.Common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.util.ByteArrayDataSource;

import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.ZlibExpanderProvider;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMECompressed;
import org.bouncycastle.mail.smime.SMIMEEnveloped;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.mail.smime.SMIMEUtil;

/**
 * Unwraps an AS3 upload (an S/MIME message with AS3-To/AS3-From headers): decrypts it with the
 * user's AS2/3 decryption key, expands compressed data, drops the signature and writes the payload.
 */
public class As2Msg
{
	String micalg = "sha1";
	String mic = null;
	String failure = "unexpected-processing-error";
	X509Certificate cert = null;

	public void processAs3File(String fileHeader, VFS uVFS, ByteArrayOutputStream buffered, OutputStream out) throws Exception
	{
		if (Security.getProvider("BC") == null)
			Security.addProvider(new BouncyCastleProvider());
		Session session = Session.getDefaultInstance(new Properties());
		MimePart part = new MimeMessage(session, new ByteArrayInputStream(buffered.toByteArray()));
		Common.debug(1, "AS3 message from " + part.getHeader("AS3-From", ",") + " to " + part.getHeader("AS3-To", ","));
		while (true)
		{
			String contentType = part.getContentType().toLowerCase();
			if (contentType.indexOf("pkcs7-mime") >= 0 && contentType.indexOf("compressed-data") >= 0)
			{
				SMIMECompressed compressed = part instanceof MimeMessage ? new SMIMECompressed((MimeMessage)part) : new SMIMECompressed((MimeBodyPart)part);
				part = SMIMEUtil.toMimeBodyPart(compressed.getContent(new ZlibExpanderProvider()));
			}
			else if (contentType.indexOf("pkcs7-mime") >= 0)
			{
				SMIMEEnveloped enveloped = part instanceof MimeMessage ? new SMIMEEnveloped((MimeMessage)part) : new SMIMEEnveloped((MimeBodyPart)part);
				RecipientInformation recipient = (RecipientInformation)enveloped.getRecipientInfos().getRecipients().iterator().next();
				failure = "decryption-failed";
				part = SMIMEUtil.toMimeBodyPart(recipient.getContent(new JceKeyTransEnvelopedRecipient(getKey(uVFS.user)).setProvider("BC")));
				failure = "unexpected-processing-error";
			}
			else if (contentType.startsWith("multipart/signed"))
			{
				part = (MimeBodyPart)((MimeMultipart)part.getContent()).getBodyPart(0);
				mic = mic(part);
			}
			else
			{
				break;
			}
		}
		if (mic == null)
			mic = mic(part);
		Common.copyStreams(part.getInputStream(), out, true, false);
	}

	/**
	 * An AS2 POST on an HTTP item: the body is written to the path through VFS_URL, which unwraps
	 * it for a user allowed to receive AS2/3 files; the reply is 200, 403 or 500. When the request
	 * asks for a receipt (Disposition-Notification-To) the 200 reply carries the MDN, or the MDN is
	 * POSTed to the Receipt-Delivery-Option URL.
	 */
	public void receive(ServerSession session, String path, InputStream in, long length, Properties headers) throws Exception
	{
		path = session.fixPath(Common.url_decode(path.split("\\?")[0]), false);
		Properties item = session.newItem(path);
		String status = "200 OK";
		String disposition = "processed";
		if (item == null || !session.check_access_privs(path, "STOR"))
			status = "403 Forbidden";
		else
		{
			VFS_URL u = new VFS_URL(item, session.uVFS);
			try
			{
				ByteArrayOutputStream buffered = new ByteArrayOutputStream();
				byte[] b = new byte[32768];
				int bytesRead = 0;
				while (buffered.size() < length && (bytesRead = in.read(b, 0, (int)Math.min(b.length, length - buffered.size()))) > 0)
					buffered.write(b, 0, bytesRead);
				if (headers.containsKey("disposition-notification-to") && session.uVFS.user.getProperty("as3_allowed", "false").equals("true"))
				{
					String options = headers.getProperty("disposition-notification-options", "");
					if (options.indexOf("signed-receipt-micalg=") >= 0)
					{
						String[] algs = options.substring(options.indexOf("signed-receipt-micalg=") + 22).split(";")[0].split(",");
						micalg = algs[algs.length > 1 ? 1 : 0].trim();
					}
					try
					{
						processAs3File("", session.uVFS, buffered, OutputStream.nullOutputStream());
					}
					catch (Exception e)
					{
						Common.debug(1, e);
						disposition = "processed/error: " + failure;
					}
				}
				u.openForWrite(true, false);
				u.write(buffered.toByteArray(), 0, buffered.size());
				session.add_log("AS2 received " + path + " (" + buffered.size() + " bytes)", "STOR");
			}
			catch (Exception e)
			{
				Common.debug(1, e);
				status = "500 Internal Server Error";
				disposition = "processed/error: unexpected-processing-error";
			}
			finally
			{
				u.close();
			}
		}
		if (status.startsWith("403") || !headers.containsKey("disposition-notification-to"))
		{
			session.httpReply(status, "");
			return;
		}
		String[] mdn = mdn(session, headers, disposition).split("\r\n\r\n", 2);
		String as2 = "AS2-Version: 1.1\r\nAS2-From: " + headers.getProperty("as2-to", "") + "\r\nAS2-To: " + headers.getProperty("as2-from", "") + "\r\n";
		String async = headers.getProperty("receipt-delivery-option", "");
		if (!async.equals(""))
		{
			session.httpReply("200 OK", "");
			try
			{
				if (async.endsWith("/"))
					async += Common.url_encode(Common.last(path)) + ".mdn";
				HttpURLConnection http = (HttpURLConnection)new URL(async).openConnection();
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				String[] lines = (as2 + mdn[0]).split("\r\n");
				for (int x = 0; x < lines.length; x++)
					http.setRequestProperty(lines[x].substring(0, lines[x].indexOf(":")), lines[x].substring(lines[x].indexOf(":") + 1).trim());
				if (new URL(async).getUserInfo() != null)
					http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(Common.url_decode(new URL(async).getUserInfo()).getBytes("UTF-8")));
				OutputStream out = http.getOutputStream();
				out.write(mdn[1].getBytes("ISO-8859-1"));
				out.close();
				Common.debug(1, "AS2 async MDN -> " + new URL(async).getPath() + " : " + http.getResponseCode());
			}
			catch (Exception e)
			{
				Common.debug(1, e);
			}
			return;
		}
		byte[] body = mdn[1].getBytes("ISO-8859-1");
		session.os.write(("HTTP/1.1 200 OK\r\n" + as2 + mdn[0] + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		session.os.write(body);
		session.os.flush();
		session.add_log("AS2 MDN " + disposition, "STOR");
	}

	/** The MDN as a MIME entity (Content-Type header, blank line, body), signed with the user's AS2/3 key when asked and possible. */
	String mdn(ServerSession session, Properties headers, String disposition) throws Exception
	{
		MimeMultipart report = new MimeMultipart("report; report-type=disposition-notification");
		report.addBodyPart(part(("The AS2 message " + headers.getProperty("message-id", "") + " was received; disposition: " + disposition + "\r\n").getBytes("UTF-8"), "text/plain"));
		String to = headers.getProperty("as2-to", "");
		String notice = "Reporting-UA: BraneVik\r\nOriginal-Recipient: rfc822; " + to + "\r\nFinal-Recipient: rfc822; " + to + "\r\nOriginal-Message-ID: " + headers.getProperty("message-id", "") + "\r\nDisposition: automatic-action/MDN-sent-automatically; " + disposition + "\r\n";
		if (mic != null && disposition.equals("processed"))
			notice += "Received-Content-MIC: " + mic + "\r\n";
		report.addBodyPart(part(notice.getBytes("UTF-8"), "message/disposition-notification"));
		MimeMultipart result = report;
		if (headers.getProperty("disposition-notification-options", "").indexOf("pkcs7-signature") >= 0)
		{
			try
			{
				PrivateKey key = getKey(session.uVFS.user);
				MimeBodyPart part = new MimeBodyPart();
				part.setContent(report);
				SMIMESignedGenerator gen = new SMIMESignedGenerator();
				gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC").build(digest().replace("-", "") + "withRSA", key, cert));
				result = gen.generate(part);
			}
			catch (Exception e)
			{
				Common.debug(1, "AS2 MDN not signed: " + e);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		result.writeTo(out);
		return "MIME-Version: 1.0\r\nContent-Type: " + result.getContentType().replaceAll("\r\n[ \t]+", " ") + "\r\n\r\n" + new String(out.toByteArray(), "ISO-8859-1");
	}

	MimeBodyPart part(byte[] data, String type) throws Exception
	{
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, type)));
		part.setHeader("Content-Type", type);
		part.setHeader("Content-Transfer-Encoding", "7bit");
		return part;
	}

	String digest()
	{
		String alg = micalg.toUpperCase().replace("SHA-", "SHA");
		return alg.startsWith("SHA") ? "SHA-" + alg.substring(3) : alg;
	}

	String mic(MimePart part) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		part.writeTo(b);
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance(digest()).digest(b.toByteArray())) + ", " + micalg;
	}

	PrivateKey getKey(Properties user) throws Exception
	{
		KeyStore keystore = KeyStore.getInstance(user.getProperty("as2EncryptKeystoreFormat", "JKS"));
		FileInputStream in = new FileInputStream(user.getProperty("as2EncryptKeystorePath", ""));
		try
		{
			keystore.load(in, user.getProperty("as2EncryptKeystorePassword", "").toCharArray());
		}
		finally
		{
			in.close();
		}
		String alias = user.getProperty("as2EncryptKeyAlias", "");
		if (alias.equals(""))
		{
			Enumeration aliases = keystore.aliases();
			while (aliases.hasMoreElements() && alias.equals(""))
			{
				String a = aliases.nextElement().toString();
				if (keystore.isKeyEntry(a))
					alias = a;
			}
		}
		cert = (X509Certificate)keystore.getCertificate(alias);
		return (PrivateKey)keystore.getKey(alias, user.getProperty("as2EncryptKeyPassword", "").toCharArray());
	}
}
