/*
 * Checks CL_IAModelsUpdater.downloadIfNewer against a local HTTPS server that serves one fixed
 * models XML and answers 304 when the request's If-Modified-Since is not before its own copy's
 * time. Each test sets the local file's timestamp before or after that time, or starts no server
 * at all. The file's bytes and timestamp are saved before every test and restored after it.
 */
package IA;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Stub.TestHttps;

import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The models update against a stand-in of the vendor's servers that answers If-Modified-Since.
 */
class CL_IAModelsUpdaterTest
{
	/**
	 * TestHttps.init must run before any host name is looked up, and a static initializer cannot
	 * throw a checked exception, so the exception is wrapped.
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

	private static final byte[]	SERVED		= ( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<IAMODELS><RECORD><IAM_ID>1</IAM_ID>"
		+ "<IAM_LLM>OPENAI</IAM_LLM><IAM_MODEL>OPENAI_NEW</IAM_MODEL><IAM_TITLE>New</IAM_TITLE><IAM_TYPE>TEXT</IAM_TYPE></RECORD></IAMODELS>\n" )
		.getBytes( StandardCharsets.UTF_8 );
	/** Time of the server's copy. */
	private static final long	SERVER_TIME	= ( System.currentTimeMillis() / 1000 - 3600 ) * 1000;

	private final Path			m_local		= Paths.get( "XML/IAMODELS.XML" );
	private byte[]				m_saved		= null;
	private long				m_lSavedTime;
	private HttpsServer			m_server	= null;

	@BeforeEach
	void save() throws Exception
	{
		m_saved = Files.readAllBytes( m_local );
		m_lSavedTime = m_local.toFile().lastModified();
	}

	@AfterEach
	void restore() throws Exception
	{
		if ( m_server != null )
			m_server.stop( 0 );
		// Writing the bytes resets the modification time, so the saved time is set back only after
		// the write.
		Files.write( m_local, m_saved );
		m_local.toFile().setLastModified( m_lSavedTime );
	}

	private void startServer() throws Exception
	{
		m_server = TestHttps.start( ex ->
		{
			assertEquals( "/IAMODELS.XML", ex.getRequestURI().getPath() );
			String sSince = ex.getRequestHeaders().getFirst( "If-Modified-Since" );
			ex.getResponseHeaders().set( "Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
				ZonedDateTime.ofInstant( Instant.ofEpochMilli( SERVER_TIME ), ZoneOffset.UTC ) ) );
			// The header holds whole seconds, and SERVER_TIME is truncated to a second to match. A
			// header built from it therefore parses back to exactly SERVER_TIME, and >= sends that
			// equal time to the 304 branch.
			if ( sSince != null && ZonedDateTime.parse( sSince, DateTimeFormatter.RFC_1123_DATE_TIME ).toInstant().toEpochMilli() >= SERVER_TIME )
			{
				ex.sendResponseHeaders( 304, -1 );
			}
			else
			{
				ex.sendResponseHeaders( 200, SERVED.length );
				ex.getResponseBody().write( SERVED );
			}
			ex.close();
		} );
	}

	@Test
	void newerCopyReplacesTheModels() throws Exception
	{
		startServer();
		// A day before the server's copy, so the download is expected to overwrite the file with
		// SERVED.
		m_local.toFile().setLastModified( SERVER_TIME - 86400000L );
		assertTrue( CL_IAModelsUpdater.downloadIfNewer() );
		assertArrayEquals( SERVED, Files.readAllBytes( m_local ) );
	}

	@Test
	void olderCopyKeepsTheModels() throws Exception
	{
		startServer();
		// A minute after the server's copy: the call still reports success, but the file must keep
		// its saved bytes.
		m_local.toFile().setLastModified( SERVER_TIME + 60000L );
		assertTrue( CL_IAModelsUpdater.downloadIfNewer() );
		assertArrayEquals( m_saved, Files.readAllBytes( m_local ) );
	}

	@Test
	void unreachableServerAsksForTheModelsPage() throws Exception
	{
		// No server is started here, so nothing answers and the call is expected to return false
		// and leave the file unchanged.
		assertFalse( CL_IAModelsUpdater.downloadIfNewer() );
		assertArrayEquals( m_saved, Files.readAllBytes( m_local ) );
	}
}
