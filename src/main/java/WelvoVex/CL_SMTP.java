/*
 * Sends mail through the SMTP settings held by the scheduler bean: a test message to the
 * configured address, a forward of a stored message, or a text message with file attachments. Each
 * public send builds a new mail session from the bean's properties and authenticator, fills in a
 * message, and hands it to doSend, which opens a connection, sends, and closes it. A
 * MessagingException is shown in an error dialog and turned into a false result.
 */
package WelvoVex;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Bean.CL_BeanEmail;
import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

public class CL_SMTP extends Thread implements CL_Constants {

	private static Properties buildMailProperties(CL_BeanScheduler bs) {
		final Properties props = new Properties();
		props.setProperty("mail.mime.charset", "UTF-8");
		// The SMTP and SMTPS blocks are independent. If both flags are set, the later smtps value
		// for the transport protocol wins.
		if (bs.isSMTP()) {
			props.setProperty("mail.transport.protocol", "smtp");
			props.setProperty("mail.smtp.auth", "true");
			props.setProperty("mail.smtp.host", bs.getServerSMTP());
			props.setProperty("mail.smtp.port", bs.getPortSMTP());
			// With SSL on, the socket is built by the SSL socket factory on the same port, and
			// fallback to a plain socket is turned off.
			if (bs.isSSLSMTP()) {
				props.setProperty("mail.smtp.starttls.enable", "true");
				props.setProperty("mail.smtp.ssl.enable", "true");
				props.setProperty("mail.smtp.socketFactory.port", bs.getPortSMTP());
				props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.setProperty("mail.smtp.socketFactory.fallback", "false");
			}
		}
		if (bs.isSMTPS()) {
			props.setProperty("mail.transport.protocol", "smtps");
			props.setProperty("mail.smtps.auth", "true");
			props.setProperty("mail.smtps.host", bs.getServerSMTP());
			props.setProperty("mail.smtps.port", bs.getPortSMTP());
			if (bs.isSSLSMTP()) {
				props.setProperty("mail.smtps.starttls.enable", "true");
				props.setProperty("mail.smtps.ssl.enable", "true");
				props.setProperty("mail.smtps.socketFactory.port", bs.getPortSMTP());
				props.setProperty("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.setProperty("mail.smtps.socketFactory.fallback", "false");
			}
		}
		return props;
	}

	private static Authenticator buildAuthenticator(CL_BeanScheduler bs) {
		final String account = bs.getCompteSMTP();
		final String password = bs.getPasswordSMTP();
		// The account and password are read once, when the authenticator is built. The session
		// asks for them when the transport connects.
		return new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(account, password);
			}
		};
	}

	private static void doSend(Session mailSession, MimeMessage message) throws MessagingException {
		// The transport is chosen by the session's transport protocol property, and connect() with
		// no arguments takes host, port and credentials from the session.
		Transport transport = mailSession.getTransport();
		transport.connect();
		try {
			// saveChanges brings the headers in line with the content set earlier. The message is
			// then sent to every TO recipient.
			message.saveChanges();
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			// Closes the connection even if sending fails. If connect itself throws, there is
			// nothing to close and the exception propagates.
			transport.close();
		}
	}

	private static void addRecipients(MimeMessage message, String semicolonList) throws MessagingException {
		for (String addr : semicolonList.split(";")) {
			addr = addr.trim();
			if (!addr.isEmpty()) {
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(addr));
			}
		}
	}

	/**
	 * Returns false so a catch block can report the error and give the method's result in one
	 * statement.
	 */
	private static boolean showError(Exception e) {
		CL_OptionPane.showMessageDialog(null, e.getMessage(), "IAScheduler", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public static boolean test(CL_BeanScheduler bs) {
		Session mailSession = Session.getInstance(buildMailProperties(bs), buildAuthenticator(bs));
		try {
			MimeMessage message = new MimeMessage(mailSession);
			message.setFrom(new InternetAddress(bs.getEmail()));
			// The test message goes from the configured address to itself, so a success shows that
			// the connection and login worked.
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(bs.getEmail()));
			message.setSubject("[IAEXPERT] e-mail test !", "UTF-8");
			message.setContent("OK !\n\n[IAEXPERT]", "text/plain; charset=UTF-8");
			message.setSentDate(new Date());
			doSend(mailSession, message);
			return true;
		} catch (MessagingException e) {
			return showError(e);
		}
	}

	public static boolean forward(CL_BeanScheduler bs, String sTo, CL_BeanEmail bm) {
		Session mailSession = Session.getInstance(buildMailProperties(bs), buildAuthenticator(bs));
		try {
			MimeMessage message = new MimeMessage(mailSession);
			message.setFrom(new InternetAddress(bs.getEmail()));
			addRecipients(message, sTo);
			message.setSubject("[IAEXPERT]Re:" + bm.getSubject(), "UTF-8");
			Multipart multipart = new MimeMultipart();
			BodyPart textPart = new MimeBodyPart();
			// The forward holds a translated note as plain text, followed by the stored message in
			// a MESSAGE/RFC822 part.
			textPart.setContent(CL_Translations.translateByID(233, CL_Application.m_sLang) + "\n\n[IAEXPERT]\n", "text/plain; charset=UTF-8");
			multipart.addBodyPart(textPart);
			BodyPart originalPart = new MimeBodyPart();
			originalPart.setContent(bm.getMessage(), "MESSAGE/RFC822");
			multipart.addBodyPart(originalPart);
			message.setContent(multipart);
			message.setSentDate(new Date());
			doSend(mailSession, message);
			return true;
		} catch (MessagingException e) {
			return showError(e);
		}
	}

	public static boolean send(CL_BeanScheduler bs, String sTo, String sSubject, String sContent, String sAttachment) {
		Session mailSession = Session.getInstance(buildMailProperties(bs), buildAuthenticator(bs));
		try {
			MimeMessage message = new MimeMessage(mailSession);
			message.setFrom(new InternetAddress(bs.getEmail()));
			addRecipients(message, sTo);
			message.setSubject(sSubject, "UTF-8");
			message.setSentDate(new Date());
			Multipart multipart = new MimeMultipart();
			BodyPart textPart = new MimeBodyPart();
			textPart.setContent(sContent, "text/plain; charset=UTF-8");
			multipart.addBodyPart(textPart);
			// Attachment paths are separated by semicolons. Blank entries and files that are
			// missing or unreadable are left out without any error.
			if (sAttachment != null && !sAttachment.trim().isEmpty()) {
				for (String path : sAttachment.split(";")) {
					path = path.trim();
					if (!path.isEmpty()) {
						File f = new File(path);
						if (f.exists() && f.canRead()) {
							MimeBodyPart attachPart = new MimeBodyPart();
							DataSource source = new FileDataSource(f);
							attachPart.setDataHandler(new DataHandler(source));
							// Only the file's base name is used as the attachment name, not its
							// full path.
							attachPart.setFileName(f.getName());
							multipart.addBodyPart(attachPart);
						}
					}
				}
			}
			message.setContent(multipart);
			doSend(mailSession, message);
			return true;
		} catch (MessagingException e) {
			return showError(e);
		}
	}

	public static String addresstoString(Address[] addresses) {
		// Each non-null address is followed by a newline, so two addresses give "first\nsecond\n".
		// A null array gives an empty string.
		if (addresses == null) return "";
		StringBuilder sb = new StringBuilder();
		for (Address address : addresses) {
			if (address != null) sb.append(address).append('\n');
		}
		return sb.toString();
	}
}
