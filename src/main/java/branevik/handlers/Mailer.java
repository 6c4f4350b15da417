package branevik.handlers;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one e-mail for the "sendEmail" command: server ("host" or "host:port"), user, pass,
 * ssl (STARTTLS), html, from, to, cc, bcc, subject, body. Answers a readable result; failures start with "ERROR".
 */
public class Mailer
{
	public static String send(Properties p)
	{
		String server = p.getProperty("server", "").trim();
		String port = "25";
		if (server.indexOf(":") > 0)
		{
			port = server.substring(server.lastIndexOf(":") + 1).trim();
			server = server.substring(0, server.lastIndexOf(":")).trim();
		}
		String user = p.getProperty("user", "");
		Properties props = new Properties();
		props.put("mail.smtp.host", server);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.connectiontimeout", "30000");
		props.put("mail.smtp.timeout", "60000");
		props.put("mail.smtp.auth", "" + !user.equals(""));
		if (p.getProperty("ssl", "").equals("true"))
		{
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.starttls.required", "true");
		}
		try
		{
			MimeMessage msg = new MimeMessage(Session.getInstance(props));
			msg.setFrom(new InternetAddress(p.getProperty("from", "").trim()));
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(p.getProperty("to", "").replace(';', ',')));
			msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(p.getProperty("cc", "").replace(';', ',')));
			msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(p.getProperty("bcc", "").replace(';', ',')));
			msg.setSubject(p.getProperty("subject", ""), "UTF-8");
			msg.setSentDate(new Date());
			if (p.getProperty("html", "").equals("true"))
				msg.setContent(p.getProperty("body", ""), "text/html; charset=UTF-8");
			else
				msg.setText(p.getProperty("body", ""), "UTF-8");
			if (user.equals(""))
				Transport.send(msg);
			else
				Transport.send(msg, user, p.getProperty("pass", ""));
			Common.debug(1, "Email sent to:" + p.getProperty("to", "") + " via " + server + ":" + port);
			return "Email sent.";
		}
		catch (Exception e)
		{
			Common.debug(1, e);
			return "ERROR: " + e;
		}
	}
}
