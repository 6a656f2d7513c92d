package WelvoVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.jupiter.api.Test;

/**
 * Address check and the reading of received messages.
 */
class CL_EmailTest
{
	private final Session m_session = Session.getInstance( new Properties() );

	private static MimeBodyPart part( String _sText, String _sSubtype ) throws MessagingException
	{
		MimeBodyPart bp = new MimeBodyPart();
		bp.setText( _sText, "UTF-8", _sSubtype );
		return bp;
	}

	@Test
	void isValidAcceptsPlainAddresses()
	{
		assertTrue( CL_Email.isValid( "john.doe@mail.example.com" ) );
	}

	@Test
	void isValidRefusesMalformedAddresses()
	{
		assertFalse( CL_Email.isValid( "john.doe" ) );
		assertFalse( CL_Email.isValid( "john doe@mail.com" ) );
		assertFalse( CL_Email.isValid( "John <john@mail.com>" ) );
	}

	@Test
	void decodeSubjectDecodesEncodedWords() throws Exception
	{
		MimeMessage m = new MimeMessage( m_session );
		m.setHeader( "Subject", MimeUtility.encodeText( "Réunion à 10h €", "UTF-8", "B" ) );
		assertEquals( "Réunion à 10h €", CL_Email.decodeSubject( m ) );
		assertEquals( "", CL_Email.decodeSubject( new MimeMessage( m_session ) ) );
	}

	@Test
	void decodeContentFindsTheTextOfMultiparts() throws Exception
	{
		MimeMultipart alternative = new MimeMultipart( "alternative" );
		alternative.addBodyPart( part( "plain body", "plain" ) );
		alternative.addBodyPart( part( "<p>html body</p>", "html" ) );
		MimeBodyPart alternativePart = new MimeBodyPart();
		alternativePart.setContent( alternative );

		MimeBodyPart attachment = part( "attached text", "plain" );
		attachment.setFileName( "a.txt" );
		attachment.setDisposition( MimeBodyPart.ATTACHMENT );

		MimeMultipart mixed = new MimeMultipart();
		mixed.addBodyPart( attachment );
		mixed.addBodyPart( alternativePart );
		MimeMessage m = new MimeMessage( m_session );
		m.setContent( mixed );
		m.saveChanges();

		assertEquals( "<p>html body</p>", CL_Email.decodeContent( m ) );
	}

	@Test
	void decodeContentWithoutTextGivesEmpty() throws Exception
	{
		MimeBodyPart bp = new MimeBodyPart();
		bp.setContent( new byte[] { 1, 2, 3 }, "application/octet-stream" );
		MimeMultipart mp = new MimeMultipart();
		mp.addBodyPart( bp );
		MimeMessage m = new MimeMessage( m_session );
		m.setContent( mp );
		m.saveChanges();
		assertEquals( "", CL_Email.decodeContent( m ) );
	}
}
