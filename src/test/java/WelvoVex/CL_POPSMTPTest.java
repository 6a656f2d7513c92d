package WelvoVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bean.CL_BeanEmail;
import Bean.CL_BeanScheduler;

import Support.DialogWatcher;

import com.icegreen.greenmail.util.DummyTrustManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mails of a schedule read, deleted, sent and forwarded, and the "Test (POP3)" and
 * "Test (SMTP)" items, against GreenMail (user "user", password "secret", user@localhost).
 */
class CL_POPSMTPTest
{
	/** Closes the error dialogs of CL_POP and CL_SMTP and keeps their texts. */
	private static final DialogWatcher WATCHER = new DialogWatcher();

	private static final String[] READ = { "pop3", "imap" };

	/** On free ports, so that a GreenMail started by stubs/greenmail.sh does not get in the way. */
	private final GreenMail m_greenMail = new GreenMail( ServerSetup.dynamicPort( new ServerSetup[] {
			ServerSetupTest.SMTP, ServerSetupTest.SMTPS, ServerSetupTest.POP3, ServerSetupTest.IMAP } ) );

	@TempDir
	Path m_dir;

	/** GreenMail's SMTPS certificate is self-signed: this JVM trusts any. */
	@BeforeAll
	static void trustGreenMail() throws Exception
	{
		SSLContext ctx = SSLContext.getInstance( "TLS" );
		ctx.init( null, new TrustManager[] { new DummyTrustManager() }, null );
		SSLContext.setDefault( ctx );
	}

	/** The watcher's security manager would also refuse the System.exit that ends this test JVM. */
	@AfterAll
	static void allowExit()
	{
		System.setSecurityManager( null );
	}

	@BeforeEach
	void start()
	{
		m_greenMail.start();
		m_greenMail.setUser( "user@localhost", "user", "secret" );
		synchronized ( WATCHER.m_texts )
		{
			WATCHER.m_texts.clear();
		}
	}

	@AfterEach
	void stop()
	{
		m_greenMail.stop();
	}

	private int port( String _sProtocol )
	{
		return switch ( _sProtocol )
		{
			case "imap" -> m_greenMail.getImap().getPort();
			case "smtp" -> m_greenMail.getSmtp().getPort();
			case "smtps" -> m_greenMail.getSmtps().getPort();
			default -> m_greenMail.getPop3().getPort();
		};
	}

	/**
	 * A schedule of user@localhost on the port of _sProtocol, without the SSL box: reading code
	 * "0" POP3 or "2" IMAP, sending code "0" SMTP or "3" SMTPS.
	 */
	private CL_BeanScheduler schedule( String _sProtocol, String _sPassword )
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setEmail( "user@localhost" );
		bs.setIMAPPOP( _sProtocol.equals( "imap" ) ? "2" : "0" );
		bs.setServerPOP( "127.0.0.1" );
		bs.setPortPOP( ""+port( _sProtocol ) );
		bs.setComptePOP( "user" );
		bs.setPasswordPOP( _sPassword );
		bs.setIMAPSMTP( _sProtocol.equals( "smtps" ) ? "3" : "0" );
		bs.setServerSMTP( "127.0.0.1" );
		bs.setPortSMTP( ""+port( _sProtocol ) );
		bs.setCompteSMTP( "user" );
		bs.setPasswordSMTP( _sPassword );
		return bs;
	}

	/** Runs a thread of CL_POP to its end; it must not have shown an error. */
	private static void run( Thread _t ) throws InterruptedException
	{
		_t.start();
		_t.join( 30000 );
		assertFalse( _t.isAlive() );
		assertEquals( "", WATCHER.texts() );
	}

	private static ArrayList<CL_BeanEmail> read( CL_BeanScheduler _bs ) throws InterruptedException
	{
		CL_POP.CL_POPThread p = new CL_POP.CL_POPThread( _bs );
		run( p );
		return p.getEmails();
	}

	private void mail( String _sSubject, String _sBody )
	{
		GreenMailUtil.sendTextEmail( "user@localhost", "sender@localhost", _sSubject, _sBody,
				new ServerSetup( port( "smtp" ), "127.0.0.1", "smtp" ) );
	}

	@Test
	void popThreadReadsTheUnseenMailsOverPop3AndImap() throws Exception
	{
		for ( String sProtocol : READ )
		{
			m_greenMail.purgeEmailFromAllMailboxes();
			mail( "Invoice 12", "Please pay the invoice." );
			CL_BeanScheduler bs = schedule( sProtocol, "secret" );

			ArrayList<CL_BeanEmail> emails = read( bs );
			assertEquals( 1, emails.size(), sProtocol );
			CL_BeanEmail be = emails.get( 0 );
			assertEquals( "sender@localhost", be.getEmail() );
			assertEquals( "Invoice 12", be.getSubject() );
			assertEquals( "Please pay the invoice.", be.getBodyTXT() );
			assertNotNull( be.getMessage() );
			assertEquals( 1, bs.getTotalNumberOfEmails() );
			// Without the delete option the mail stays; read again, it is no longer unseen over
			// IMAP, while POP3 has no seen flag and gives it again.
			assertEquals( 1, m_greenMail.getReceivedMessages().length );
			assertEquals( sProtocol.equals( "imap" ) ? 0 : 1, read( bs ).size(), sProtocol );
		}
	}

	@Test
	void popThreadReadsAMailWithoutSenderAndTheMailsAfterIt() throws Exception
	{
		MimeMessage bare = new MimeMessage( Session.getInstance( new Properties() ) );
		bare.setSubject( "Nightly report" );
		bare.setText( "All jobs ran." );
		m_greenMail.getUserManager().getUser( "user" ).deliver( bare );
		mail( "Order 7", "Two boxes, please." );

		ArrayList<CL_BeanEmail> emails = read( schedule( "pop3", "secret" ) );
		assertEquals( 2, emails.size() );
		assertEquals( "|Nightly report|sender@localhost", emails.get( 0 ).getEmail()+"|"+emails.get( 0 ).getSubject()+"|"+emails.get( 1 ).getEmail() );
	}

	@Test
	void deleteAfterReadRemovesTheMailsRead() throws Exception
	{
		mail( "First", "One" );
		mail( "Second", "Two" );
		CL_BeanScheduler bs = schedule( "pop3", "secret" );
		bs.setIsMailDelete( true );

		assertEquals( 2, read( bs ).size() );
		assertEquals( 0, m_greenMail.getReceivedMessages().length );
	}

	@Test
	void deleteThreadRemovesOnlyTheMailsFlaggedForDeletionOverPop3AndImap() throws Exception
	{
		for ( String sProtocol : READ )
		{
			m_greenMail.purgeEmailFromAllMailboxes();
			mail( "Keep", "Kept" );
			mail( "Spam", "Deleted" );
			CL_BeanScheduler bs = schedule( sProtocol, "secret" );
			ArrayList<CL_BeanEmail> emails = read( bs );
			for ( CL_BeanEmail be : emails )
			{
				be.setIsForDeleting( be.getSubject().equals( "Spam" ) );
			}

			run( new CL_POP.CL_POPDeleteThread( bs, emails ) );
			MimeMessage[] left = m_greenMail.getReceivedMessages();
			assertEquals( 1, left.length, sProtocol );
			assertEquals( "Keep", left[0].getSubject() );
		}
	}

	@Test
	void popTestLogsInAndShowsTheServerErrorForAWrongPassword() throws Exception
	{
		assertTrue( CL_POP.test( schedule( "pop3", "secret" ) ) );
		assertEquals( "", WATCHER.texts() );

		assertFalse( CL_POP.test( schedule( "pop3", "wrong" ) ) );
		assertTrue( WATCHER.waitFor( "Invalid password" ), WATCHER.texts() );
	}

	@Test
	void sendDeliversTheMailAndItsAttachmentToEachRecipient() throws Exception
	{
		File f = m_dir.resolve( "report.txt" ).toFile();
		Files.write( f.toPath(), "Sales: 12".getBytes( StandardCharsets.UTF_8 ) );

		assertTrue( CL_SMTP.send( schedule( "smtp", "secret" ), "boss@localhost;team@localhost",
				"Report", "See the report.", f.getPath() ) );
		MimeMessage[] received = m_greenMail.getReceivedMessages();
		assertEquals( 2, received.length );
		assertEquals( "Report", received[0].getSubject() );
		assertEquals( "user@localhost", received[0].getFrom()[0].toString() );
		MimeMultipart mp = ( MimeMultipart ) received[0].getContent();
		assertEquals( "See the report.", mp.getBodyPart( 0 ).getContent() );
		assertEquals( "report.txt", mp.getBodyPart( 1 ).getFileName() );
		assertEquals( "Sales: 12", mp.getBodyPart( 1 ).getContent() );
	}

	@Test
	void forwardDeliversTheOriginalMailAsAnAttachedMessage() throws Exception
	{
		MimeMessage original = new MimeMessage( Session.getInstance( new Properties() ) );
		original.setFrom( "client@localhost" );
		original.setSubject( "Order 7" );
		original.setText( "Two boxes, please." );
		original.saveChanges();
		CL_BeanEmail be = new CL_BeanEmail();
		be.setSubject( "Order 7" );
		be.setMessage( original );

		assertTrue( CL_SMTP.forward( schedule( "smtp", "secret" ), "sales@localhost", be ) );
		MimeMessage[] received = m_greenMail.getReceivedMessages();
		assertEquals( 1, received.length );
		assertEquals( "sales@localhost", received[0].getRecipients( Message.RecipientType.TO )[0].toString() );
		assertTrue( received[0].getSubject().endsWith( "Order 7" ) );
		BodyPart attached = ( ( MimeMultipart ) received[0].getContent() ).getBodyPart( 1 );
		assertTrue( attached.isMimeType( "message/rfc822" ) );
		MimeMessage forwarded = ( MimeMessage ) attached.getContent();
		assertEquals( "Order 7", forwarded.getSubject() );
		assertEquals( "Two boxes, please.", forwarded.getContent() );
	}

	@Test
	void smtpTestSendsToItselfOverSmtpAndSmtpsAndShowsTheServerErrorForAWrongPassword() throws Exception
	{
		for ( String sProtocol : new String[] { "smtp", "smtps" } )
		{
			m_greenMail.purgeEmailFromAllMailboxes();
			assertTrue( CL_SMTP.test( schedule( sProtocol, "secret" ) ), sProtocol+" "+WATCHER.texts() );
			MimeMessage[] received = m_greenMail.getReceivedMessages();
			assertEquals( 1, received.length, sProtocol );
			assertEquals( "user@localhost", received[0].getRecipients( Message.RecipientType.TO )[0].toString() );
		}
		assertFalse( CL_SMTP.test( schedule( "smtp", "wrong" ) ) );
		assertTrue( WATCHER.waitFor( "Authentication credentials invalid" ), WATCHER.texts() );
	}
}
