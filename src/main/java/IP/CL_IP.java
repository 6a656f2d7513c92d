package IP;

import Constants.CL_Constants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * The client of the licence server at URL_INSTALL, which counts the installations of a licence.
 *
 * <pre>
 * GET URL_INSTALL + "ACTION=INSTALL|UNINSTALL|VERIFY&amp;SOFTWARE=IS&amp;VERSION=...&amp;NAME=...&amp;LICENCE=..."
 *   INSTALL, UNINSTALL : "count;max", anything else is a refusal
 *   VERIFY             : "OK", "EXPIRED", "DEPRECATED", anything else is a refusal (see CL_IP2)
 * </pre>
 *
 * The results are kept in static fields: 999999 when the server was not reached, 9999 when it
 * refused.
 */
public class CL_IP implements CL_Constants
{
	// count and max when the server was not reached, and when it refused
	private static final int	NOT_REACHED		= 999999;
	/**
	 * The two values differ so a caller can tell an unreached server from a refusal by getCount
	 * alone.
	 */
	private static final int	REFUSED			= 9999;

	/**
	 * The counts are static and shared by the whole program. Until a request is made they read as
	 * not reached.
	 */
	private static int			m_iCount		= NOT_REACHED;
	private static int			m_iMax			= NOT_REACHED;

	/**
	 * Declares an installation of the licence on this machine; the server's count and max are
	 * then given by getCount and getMax.
	 *
	 * @param _sName the registered user name
	 * @param _sLicence the licence code
	 */
	public static void install(String _sName, String _sLicence)
	{
		// The counts are replaced even when the server is not reached.
		count(ask("INSTALL", _sName, _sLicence));
	}

	/**
	 * Withdraws the installation of the licence on this machine.
	 *
	 * @param _sName the registered user name
	 * @param _sLicence the licence code
	 * @return the installations left counted by the server, 999999 or 9999
	 */
	public static int uninstall(String _sName, String _sLicence)
	{
		count(ask("UNINSTALL", _sName, _sLicence));
		return m_iCount;
	}

	/**
	 * The installations counted by the server at the last request, 999999 or 9999.
	 *
	 * @return int
	 */
	public static int getCount()
	{
		return m_iCount;
	}

	/**
	 * The installations the licence allows, as the server gave it at the last request, 999999 or
	 * 9999.
	 *
	 * @return int
	 */
	public static int getMax()
	{
		return m_iMax;
	}

	private static void count(String _sAnswer)
	{
		if (_sAnswer == null)
		{
			m_iCount = NOT_REACHED;
			m_iMax = NOT_REACHED;
			return;
		}
		try
		{
			// "3;5" gives count 3 and max 5, and extra parts are ignored. A missing part or a
			// non-number throws and counts as refused.
			String[] sParts = _sAnswer.trim().split(";");
			m_iCount = Integer.parseInt(sParts[0]);
			m_iMax = Integer.parseInt(sParts[1]);
		}
		catch (Exception e)
		{
			m_iCount = REFUSED;
			m_iMax = REFUSED;
		}
	}

	/**
	 * Asks the licence server.
	 *
	 * @return the server's answer, or null when it was not reached or failed
	 */
	static String ask(String _sAction, String _sName, String _sLicence)
	{
		HttpsURLConnection conn = null;
		try
		{
			// ACTION, PREFIX1 and VERSION go in unencoded, so they must already be valid in a URL.
			conn = (HttpsURLConnection)new URL(URL_INSTALL + "ACTION=" + _sAction + "&SOFTWARE=" + PREFIX1 + "&VERSION=" + VERSION
					+ "&NAME=" + URLEncoder.encode(_sName, StandardCharsets.UTF_8)
					+ "&LICENCE=" + URLEncoder.encode(_sLicence, StandardCharsets.UTF_8)).openConnection();
			// Each of the connect and read waits stops after 30 seconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 is treated as not reached, the same as a network failure.
			if (conn.getResponseCode() != 200)
			{
				return null;
			}
			InputStream in = conn.getInputStream();
			String sAnswer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return sAnswer;
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
