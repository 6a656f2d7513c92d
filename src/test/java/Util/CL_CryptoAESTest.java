/*
 * Checks that CL_CryptoAES gives back text with accents and a euro sign, and that decrypt returns
 * an empty string instead of failing on input that is empty, not Base64, or not a valid output of
 * encrypt.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/**
 * Encryption of the stored values.
 */
class CL_CryptoAESTest
{
	@Test
	void roundTripGivesTheTextBack()
	{
		String sText = "20260520*été-€";
		String sCrypted = CL_CryptoAES.encrypt( sText );
		assertNotEquals( sText, sCrypted );
		assertEquals( sText, CL_CryptoAES.decrypt( sCrypted ) );
	}

	@Test
	void emptyOrUnreadableGivesEmpty()
	{
		assertEquals( "", CL_CryptoAES.decrypt( "" ) );
		assertEquals( "", CL_CryptoAES.decrypt( "not base64 !" ) );
		assertEquals( "", CL_CryptoAES.decrypt( "QUJDREVGR0hJSktMTU5PUFFSU1RVVldY" ) );
	}

	@Test
	void aChangedValueGivesEmpty()
	{
		char[] c = CL_CryptoAES.encrypt( "20000101" ).toCharArray();
		// One character of the output is changed, always to a different letter, so the value no
		// longer matches what was encrypted.
		c[20] = c[20] == 'A' ? 'B' : 'A';
		assertEquals( "", CL_CryptoAES.decrypt( new String( c ) ) );
	}
}
