package Util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The download servers of the vendor.
 */
public final class CL_Servers
{
	/** Host names of the download servers */
	private static final String[]	m_sServers	= { "www.company.example", "dwnld.company.example" }; //NOI18N

	private CL_Servers()
	{
	}

	/**
	 * Get one of the download servers, chosen at random to spread the downloads.
	 *
	 * @return It returns the host name of a download server.
	 */
	public static String getRandomServer()
	{
		// nextInt(2) gives 0 or 1, so each host gets about half the calls. ThreadLocalRandom needs
		// no lock shared between threads.
		return m_sServers[ThreadLocalRandom.current().nextInt( m_sServers.length )];
	}
}
