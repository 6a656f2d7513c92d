package IP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Stub.TestHttps;

import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.Test;

/**
 * The licence server's client against the vendor's stand-in (stubs/VendorStub.java, which always
 * refuses) and with no server. The stand-in runs in this JVM on port 443 of this machine
 * (TestHttps), so the test runs as root, as in CI, with no other stand-in on that port.
 */
class CL_IPTest
{
	/**
	 * Host mapping and trust must be in place before any host name is looked up.
	 */
	static
	{
		try
		{
			TestHttps.init();
		}
		catch ( Exception e )
		{
			throw new ExceptionInInitializerError( e );
		}
	}

	@Test
	void refused() throws Exception
	{
		// The handler refuses every request.
		HttpsServer server = TestHttps.start( TestHttps.vendorStub() );
		try
		{
			CL_IP.install( "IS3-TEST", "CODE" );
			// The refused case and the unreachable case are told apart by these values: 9999 here,
			// 999999 in notReached.
			assertEquals( 9999, CL_IP.getCount() );
			assertEquals( 9999, CL_IP.getMax() );
			assertEquals( 9999, CL_IP.uninstall( "IS3-TEST", "CODE" ) );
			CL_IP2.verify( "IS3-TEST", "CODE" );
			assertTrue( CL_IP2.isNotOK() );
			// A refusal sets only the not-OK state.
			assertFalse( CL_IP2.isOK() || CL_IP2.isNotConnected() || CL_IP2.isExpired() || CL_IP2.isDeprecated() );
		}
		finally
		{
			server.stop( 0 );
		}
	}

	@Test
	void notReached()
	{
		// No server listens on port 443, so each call fails to connect.
		CL_IP.install( "IS3-TEST", "CODE" );
		assertEquals( 999999, CL_IP.getCount() );
		assertEquals( 999999, CL_IP.uninstall( "IS3-TEST", "CODE" ) );
		CL_IP2.verify( "IS3-TEST", "CODE" );
		// Only the not-connected state is set.
		assertTrue( CL_IP2.isNotConnected() );
		assertFalse( CL_IP2.isOK() || CL_IP2.isNotOK() );
	}
}
