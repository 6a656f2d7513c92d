package Util;

/**
 * Turns a code made of digits into the letter form a user types.
 */
public final class CL_ABC
{
	private CL_ABC()
	{
	}

	/**
	 * Convert each digit to a letter: 0 gives A, 1 gives B ... 9 gives J.
	 * Any other character, such as the "-" between the groups, is kept.
	 *
	 * @param _sCode The code in digits.
	 * @return It returns the code in letters.
	 */
	public static String convert( String _sCode )
	{
		StringBuilder sb = new StringBuilder( _sCode.length() );
		for ( int i = 0; i < _sCode.length(); i++ )
		{
			char c = _sCode.charAt( i );
			// Only ASCII digits are mapped: "12-0" gives "BC-A".
			if ( c >= '0' && c <= '9' )
				sb.append( (char)( 'A' + ( c - '0' ) ) );
			else
				sb.append( c );
		}
		return sb.toString();
	}
}
