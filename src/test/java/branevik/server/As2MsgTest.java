package branevik.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class As2MsgTest
{
	@Test
	public void as3UploadIsDecryptedWithTheUsersKey() throws Exception
	{
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair kp = kpg.generateKeyPair();
		X500Name name = new X500Name("CN=as3");
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name, kp.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("as3key", kp.getPrivate(), "pw".toCharArray(), new X509Certificate[]{cert});
		File f = File.createTempFile("as3", ".p12");
		FileOutputStream fout = new FileOutputStream(f);
		ks.store(fout, "pw".toCharArray());
		fout.close();

		MimeBodyPart payload = new MimeBodyPart();
		payload.setText("hello as3");
		SMIMEEnvelopedGenerator gen = new SMIMEEnvelopedGenerator();
		gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert));
		MimeBodyPart enveloped = gen.generate(payload, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build());
		MimeMessage msg = new MimeMessage(Session.getDefaultInstance(new Properties()));
		msg.setContent(enveloped.getContent(), enveloped.getContentType());
		msg.setHeader("AS3-To", "them");
		msg.setHeader("AS3-From", "us");
		msg.saveChanges();
		ByteArrayOutputStream buffered = new ByteArrayOutputStream();
		msg.writeTo(buffered);

		VFS uVFS = new VFS();
		uVFS.user.put("as2EncryptKeystorePath", f.getPath());
		uVFS.user.put("as2EncryptKeystoreFormat", "PKCS12");
		uVFS.user.put("as2EncryptKeystorePassword", "pw");
		uVFS.user.put("as2EncryptKeyPassword", "pw");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new As2Msg().processAs3File(buffered.toString(), uVFS, buffered, out);
		assertEquals("hello as3", out.toString());
		f.delete();
	}
}
