package WelvoVex;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

/**
 * E-mail helpers: address check, and the subject and body of a received message.
 */
public final class CL_Email
{
	private CL_Email()
	{
	}

	/**
	 * Check the syntax of a bare e-mail address such as "name@domain.com".
	 * A display name ("Name &lt;name@domain.com&gt;") is refused.
	 *
	 * @param _sEmail The address.
	 * @return It returns true when the address is well formed.
	 */
	public static boolean isValid( String _sEmail )
	{
		if ( _sEmail == null )
			return false;
		String sEmail = _sEmail.trim();
		try
		{
			InternetAddress ia = new InternetAddress( sEmail, true );
			ia.validate();
			// A display name, or any text the parser drops or changes, makes the parsed address
			// differ from the input, so it is refused.
			if ( ia.getPersonal() != null || !sEmail.equals( ia.getAddress() ) )
				return false;
		}
		catch ( AddressException e )
		{
			return false;
		}
		return true;
	}
	/**
	 * Get the subject of a message, its MIME encoded words ("=?UTF-8?B?...?=") decoded.
	 *
	 * @param _message The message.
	 * @return It returns the subject, or "" when there is none.
	 */
	public static String decodeSubject( Message _message )
	{
		String sSubject;
		try
		{
			sSubject = _message.getSubject();
		}
		catch ( MessagingException e )
		{
			return "";
		}
		if ( sSubject == null )
			return "";
		// Only subjects holding an encoded-word marker are decoded. unfold joins folded header
		// lines first so a split word still decodes.
		if ( sSubject.contains( "=?" ) )
		{
			try
			{
				sSubject = MimeUtility.decodeText( MimeUtility.unfold( sSubject ) );
			}
			catch ( UnsupportedEncodingException e )
			{
				// Kept as it came
			}
		}
		return sSubject;
	}

	/**
	 * Get the body of a message: its text or HTML, looked for through the multiparts.
	 * Of the alternatives of a multipart/alternative the last one readable (the richest,
	 * usually the HTML) is taken; in other multiparts the first text that is not an
	 * attachment is taken.
	 *
	 * @param _message The message.
	 * @return It returns the body, or "" when no text was found.
	 */
	public static String decodeContent( Message _message )
	{
		try
		{
			String sText = getText( _message );
			return sText == null ? "" : sText;
		}
		catch ( MessagingException | IOException e )
		{
			return "";
		}
	}

	/**
	 * The text of a part, or null when it holds none.
	 */
	private static String getText( Part _part ) throws MessagingException, IOException
	{
		if ( _part.isMimeType( "text/plain" ) || _part.isMimeType( "text/html" ) )
		{
			// A text part marked as an attachment is skipped, so an attached .txt is not taken for
			// the body.
			if ( Part.ATTACHMENT.equalsIgnoreCase( _part.getDisposition() ) )
				return null;
			Object content = _part.getContent();
			// Content that is not a String counts as no text, and the search goes on.
			return content instanceof String ? (String)content : null;
		}
		if ( _part.isMimeType( "multipart/*" ) )
		{
			Object content = _part.getContent();
			if ( !( content instanceof Multipart ) )
				return null;
			Multipart mp = (Multipart)content;
			if ( _part.isMimeType( "multipart/alternative" ) )
			{
				// Walked from the last alternative, the richest. An HTML part that yields no text
				// falls back to an earlier one.
				for ( int i = mp.getCount() - 1; i >= 0; i-- )
				{
					String sText = getText( mp.getBodyPart( i ) );
					if ( sText != null )
						return sText;
				}
			}
			else
			{
				for ( int i = 0; i < mp.getCount(); i++ )
				{
					String sText = getText( mp.getBodyPart( i ) );
					if ( sText != null )
						return sText;
				}
			}
			return null;
		}
		if ( _part.isMimeType( "message/rfc822" ) )
		{
			Object content = _part.getContent();
			// An attached message is searched like a whole message.
			if ( content instanceof Part )
				return getText( (Part)content );
		}
		return null;
	}
}
