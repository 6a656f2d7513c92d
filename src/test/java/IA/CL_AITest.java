package IA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.Model.CL_IAModels;

import Stub.TestHttps;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The AI gateway's client against the vendor's stand-in (stubs/VendorStub.java), which answers a
 * TEXT question with the question itself, and with no server. The stand-in runs in this JVM on
 * port 443 of this machine (TestHttps), so the test runs as root, as in CI, with no other
 * stand-in on that port.
 */
class CL_AITest
{
	static
	{
		try
		{
			// This runs before any test. A failure stops the class from loading.
			TestHttps.init( "ai.company.example" );
		}
		catch ( Exception e )
		{
			throw new ExceptionInInitializerError( e );
		}
	}

	private HttpsServer	m_server	= null;

	@AfterEach
	void stop()
	{
		// null when the test started no server, as in notReached.
		if ( m_server != null )
			m_server.stop( 0 );
	}

	private static String textModel()
	{
		return CL_IAModels.selectAllRecordsByTypeIA( "TEXT" ).get( 0 ).getModelIA();
	}

	@Test
	void answer() throws Exception
	{
		m_server = TestHttps.start( TestHttps.vendorStub() );
		CL_AI ai = new CL_AI();
		ai.AIonLine( "POST", textModel(), "REF-1", "Create [FILE]a.txt[/FILE] \"now\"\n(FORMAT PLAIN TEXT)" );
		assertEquals( "Create [FILE]a.txt[/FILE] \"now\"\n(FORMAT PLAIN TEXT)", ai.getResponseText() );
		// The count grows per question under the same reference, across CL_AI instances.
		assertEquals( 1, ai.getCount() );
		assertEquals( 365, ai.getDaysLeft() );

		ai = new CL_AI();
		ai.AIonLine( "POST", textModel(), "REF-1", "Again" );
		assertEquals( "Again", ai.getResponseText() );
		assertEquals( 2, ai.getCount() );

		// A GET with an empty question asks for the key and returns no answer text.
		ai.AIonLine( "GET", textModel(), "REF-1", "" );
		assertFalse( ai.getApiKey().equals( "" ) || ai.getApiKey().startsWith( "#ERR" ) );
	}

	@Test
	void refused() throws Exception
	{
		m_server = TestHttps.start( TestHttps.vendorStub() );
		CL_AI ai = new CL_AI();
		// An empty reference is refused, and the count stays at 0.
		ai.AIonLine( "POST", textModel(), "", "Hello" );
		// the gateway's error as it came, as the VIDEO branch of the controller reads it
		assertFalse( JsonParser.parseString( ai.getResponseText() ).getAsJsonObject().getAsJsonObject( "error" ).get( "message" ).getAsString().isEmpty() );
		assertEquals( 0, ai.getCount() );
	}

	@Test
	void notReached()
	{
		// No server listens here, so both the answer and the key come back as "#ERR".
		CL_AI ai = new CL_AI();
		ai.AIonLine( "POST", textModel(), "REF-1", "Hello" );
		assertEquals( "#ERR", ai.getResponseText() );
		ai.AIonLine( "GET", textModel(), "REF-1", "" );
		assertEquals( "#ERR", ai.getApiKey() );
	}
}
