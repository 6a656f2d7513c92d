package Util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 encryption of the values kept in the parameters, the licence file and the preferences.
 * The text form is Base64 of a random IV followed by the AES/GCM cipher text, so the same value
 * gives a different text on each call, and a changed text is refused rather than misread.
 */
public final class CL_CryptoAES
{
	/** Cipher used */
	private static final String			m_sTransformation	= "AES/GCM/NoPadding"; //NOI18N
	/** Size of the random IV put before the cipher text */
	private static final int			m_iIVLength			= 12;
	/** Size of the authentication tag, in bits */
	private static final int			m_iTagLength		= 128;
	/** This project's own 128-bit key */
	private static final SecretKeySpec	m_key				= new SecretKeySpec(
			"IAScheduler#2026".getBytes( StandardCharsets.UTF_8 ), "AES" ); //NOI18N
	/** Source of the IVs */
	private static final SecureRandom	m_random			= new SecureRandom();

	private CL_CryptoAES()
	{
	}

	/**
	 * Encrypt a text.
	 *
	 * @param _sText The text to encrypt.
	 * @return It returns the encrypted text in Base64, or "" when the text is null or could not be encrypted.
	 */
	public static String encrypt( String _sText )
	{
		// A null text gives "", which decrypt also turns into "", so null and "" meet after a
		// round trip.
		if ( _sText == null )
			return "";
		try
		{
			// A fresh random IV on each call keeps GCM from reusing an IV under the fixed key.
			// Decrypt reads its 12 bytes back from the front.
			byte[] iv = new byte[m_iIVLength];
			m_random.nextBytes( iv );
			Cipher cipher = Cipher.getInstance( m_sTransformation );
			cipher.init( Cipher.ENCRYPT_MODE, m_key, new GCMParameterSpec( m_iTagLength, iv ) );
			byte[] data = cipher.doFinal( _sText.getBytes( StandardCharsets.UTF_8 ) );
			return Base64.getEncoder().encodeToString( ByteBuffer.allocate( iv.length + data.length ).put( iv ).put( data ).array() );
		}
		catch ( GeneralSecurityException e )
		{
			return "";
		}
	}

	/**
	 * Decrypt a text made by encrypt.
	 *
	 * @param _sText The encrypted text in Base64.
	 * @return It returns the clear text, or "" when the value is null, empty or unreadable.
	 */
	public static String decrypt( String _sText )
	{
		if ( _sText == null || _sText.trim().equals( "" ) )
			return "";
		try
		{
			byte[] all = Base64.getDecoder().decode( _sText.trim() );
			// Input shorter than the 12-byte IV plus the 16-byte tag (128 / 8 = 16, so 28 bytes)
			// cannot be a text from encrypt and is refused before the cipher sees it.
			if ( all.length < m_iIVLength + m_iTagLength / 8 )
				return "";
			Cipher cipher = Cipher.getInstance( m_sTransformation );
			cipher.init( Cipher.DECRYPT_MODE, m_key, new GCMParameterSpec( m_iTagLength, all, 0, m_iIVLength ) );
			// The tag is the end of the cipher text. A changed text fails its check here and is
			// caught below.
			byte[] data = cipher.doFinal( all, m_iIVLength, all.length - m_iIVLength );
			return new String( data, StandardCharsets.UTF_8 );
		}
		catch ( IllegalArgumentException | ProviderException | GeneralSecurityException e )
		{
			// Bad Base64 (IllegalArgumentException) and a failed tag check both give "", the same
			// as an empty value.
			return "";
		}
	}
}
