package branevik.server;

import branevik.handlers.Common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.util.Enumeration;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;

import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.ZlibExpanderProvider;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMECompressed;
import org.bouncycastle.mail.smime.SMIMEEnveloped;
import org.bouncycastle.mail.smime.SMIMEUtil;

/**
 * Unwraps an AS3 upload (an S/MIME message with AS3-To/AS3-From headers): decrypts it with the
 * user's AS2/3 decryption key, expands compressed data, drops the signature and writes the payload.
 */
public class As2Msg
{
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
				part = SMIMEUtil.toMimeBodyPart(recipient.getContent(new JceKeyTransEnvelopedRecipient(getKey(uVFS.user)).setProvider("BC")));
			}
			else if (contentType.startsWith("multipart/signed"))
			{
				part = (MimeBodyPart)((MimeMultipart)part.getContent()).getBodyPart(0);
			}
			else
			{
				break;
			}
		}
		Common.copyStreams(part.getInputStream(), out, true, false);
	}

	/**
	 * An AS2 POST on an HTTP item: the body is written to the path through VFS_URL, which unwraps
	 * it for a user allowed to receive AS2/3 files; the reply is 200, 403 or 500.
	 */
	public void receive(ServerSession session, String path, InputStream in, long length) throws Exception
	{
		path = session.fixPath(Common.url_decode(path.split("\\?")[0]), false);
		Properties item = session.newItem(path);
		String status = "200 OK";
		if (item == null || !session.check_access_privs(path, "STOR"))
			status = "403 Forbidden";
		else
		{
			VFS_URL u = new VFS_URL(item, session.uVFS);
			try
			{
				u.openForWrite(true, false);
				byte[] b = new byte[32768];
				long total = 0;
				int bytesRead = 0;
				while (total < length && (bytesRead = in.read(b, 0, (int)Math.min(b.length, length - total))) > 0)
				{
					u.write(b, 0, bytesRead);
					total += bytesRead;
				}
				session.add_log("AS2 received " + path + " (" + total + " bytes)", "STOR");
			}
			catch (Exception e)
			{
				Common.debug(1, e);
				status = "500 Internal Server Error";
			}
			finally
			{
				u.close();
			}
		}
		session.httpReply(status, "");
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
		return (PrivateKey)keystore.getKey(alias, user.getProperty("as2EncryptKeyPassword", "").toCharArray());
	}
}
