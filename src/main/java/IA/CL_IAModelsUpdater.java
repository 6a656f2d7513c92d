package IA;

import Constants.CL_Constants;

import Util.CL_Path;
import Util.CL_Servers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Keeps XML/IAMODELS.XML, the list of the AI models, up to date with the vendor's copy. No dialog:
 * the caller opens the models page when the copy could not be fetched.
 */
public class CL_IAModelsUpdater implements CL_Constants
{
	/** Path of the models file on the download servers */
	private static final String		FILE_IAMODELS		= "/IAMODELS.XML";

	private CL_IAModelsUpdater()
	{
	}

	/**
	 * Asks a download server for its IAMODELS.XML with an If-Modified-Since request based on the
	 * local file's time, and replaces XML/IAMODELS.XML when the server's copy is newer. The local
	 * file then takes the server's time, so that the next request compares the server's times.
	 * A copy that is not a models file (no RECORD) is not used.
	 *
	 * @return It returns true when the server answered, whether the file was newer and replaced or
	 *         not newer and kept; false when the server's copy could not be fetched.
	 */
	public static boolean downloadIfNewer()
	{
		File fLocal = new File( CL_Path.getDefault() + "XML/IAMODELS.XML" );
		// The download goes to a sibling ".new" file, so the live list is replaced only after the
		// copy passes the check. The finally deletes it in every case.
		File fNew = new File( fLocal.getPath() + ".new" );
		HttpURLConnection conn = null;
		InputStream in = null;
		try
		{
			// A server is picked at random on each call, so two calls may reach different servers.
			URL url = new URL( "https://" + CL_Servers.getRandomServer() + FILE_IAMODELS );
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout( 30000 );
			conn.setReadTimeout( 60000 );
			conn.setUseCaches( false );
			if ( fLocal.exists() )
			{
				// With no local file, no condition is sent and the server returns the whole file.
				conn.setIfModifiedSince( fLocal.lastModified() );
			}

			int iCode = conn.getResponseCode();
			if ( iCode == HttpURLConnection.HTTP_NOT_MODIFIED )
			{
				return true;
			}
			if ( iCode != HttpURLConnection.HTTP_OK )
			{
				System.out.println( "#ERR : " + url + " : HTTP " + iCode );
				return false;
			}
			// A server that ignores If-Modified-Since still says by its Last-Modified whether its
			// copy is newer.
			long lServerTime = conn.getLastModified();
			// A time of 0 means the server gave no Last-Modified, and its copy is then always
			// taken.
			if ( fLocal.exists() && lServerTime != 0 && lServerTime <= fLocal.lastModified() )
			{
				return true;
			}

			in = conn.getInputStream();
			Files.copy( in, fNew.toPath(), StandardCopyOption.REPLACE_EXISTING );
			in.close();
			in = null;

			// The check comes before the move, so an error page or a cut copy never replaces the
			// list.
			if ( !isModelsFile( fNew ) )
			{
				System.out.println( "#ERR : " + url + " : not a models file" );
				return false;
			}
			Files.move( fNew.toPath(), fLocal.toPath(), StandardCopyOption.REPLACE_EXISTING );
			if ( lServerTime != 0 )
			{
				// The local file takes the server's time, so the next If-Modified-Since compares
				// the server's own clock.
				fLocal.setLastModified( lServerTime );
			}
			return true;
		}
		catch ( Exception e )
		{
			System.out.println( "#ERR : IAMODELS.XML : " + e.getMessage() );
			return false;
		}
		finally
		{
			if ( in != null )
			{
				try
				{
					in.close();
				}
				catch ( Exception e )
				{
				}
			}
			if ( conn != null )
			{
				conn.disconnect();
			}
			fNew.delete();
		}
	}

	/**
	 * Tells whether a file is XML with at least one RECORD, as CL_IAModels reads it.
	 */
	private static boolean isModelsFile( File _f )
	{
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The downloaded file is parsed with secure processing and without resolving external
			// entities.
			dbf.setFeature( XMLConstants.FEATURE_SECURE_PROCESSING, true );
			dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			Document doc = dbf.newDocumentBuilder().parse( _f );
			// One RECORD anywhere under the root is enough.
			return doc.getDocumentElement().getElementsByTagName( "RECORD" ).getLength() > 0;
		}
		catch ( Exception e )
		{
			return false;
		}
	}
}
