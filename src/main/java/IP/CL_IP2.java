package IP;

/**
 * The periodic check of an installed licence at the licence server (see CL_IP for the request).
 * verify asks; the is... methods then tell its outcome, exactly one of them being true.
 */
public class CL_IP2
{
	/**
	 * Before the first verify, only isNotConnected is true.
	 */
	private static String		m_sStatus		= "NOTCONNECTED";

	/**
	 * Asks the licence server about the licence.
	 *
	 * @param _sName the registered user name
	 * @param _sLicence the licence code
	 */
	public static void verify(String _sName, String _sLicence)
	{
		String sAnswer = CL_IP.ask("VERIFY", _sName, _sLicence);
		// The answer is trimmed and compared exactly and case-sensitively, so "ok" counts as
		// NOTOK. No answer at all counts as NOTCONNECTED.
		if (sAnswer == null)
			m_sStatus = "NOTCONNECTED";
		else if (sAnswer.trim().equals("OK") || sAnswer.trim().equals("EXPIRED") || sAnswer.trim().equals("DEPRECATED"))
			m_sStatus = sAnswer.trim();
		else
			m_sStatus = "NOTOK";
	}

	/**
	 * The server was not reached.
	 *
	 * @return boolean
	 */
	public static boolean isNotConnected()
	{
		return m_sStatus.equals("NOTCONNECTED");
	}

	/**
	 * The server says the licence has expired.
	 *
	 * @return boolean
	 */
	public static boolean isExpired()
	{
		return m_sStatus.equals("EXPIRED");
	}

	/**
	 * The server says this version of the software is no longer supported.
	 *
	 * @return boolean
	 */
	public static boolean isDeprecated()
	{
		return m_sStatus.equals("DEPRECATED");
	}

	/**
	 * The server refused the licence (unknown, withdrawn or any answer it does not explain).
	 *
	 * @return boolean
	 */
	public static boolean isNotOK()
	{
		return m_sStatus.equals("NOTOK");
	}

	/**
	 * The server accepted the licence.
	 *
	 * @return boolean
	 */
	public static boolean isOK()
	{
		return m_sStatus.equals("OK");
	}
}
