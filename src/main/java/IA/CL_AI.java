package IA;

import Application.Model.CL_IAModels;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * The client of the vendor's AI gateway at URL_AI. One object serves one request.
 *
 * <pre>
 * POST URL_AI, form fields MODEL, TYPE, ESREF and QUESTION (UTF-8)
 *   200 {"response":"...","count":12,"daysleft":300}
 * GET  URL_AI + "MODEL=...&amp;ESREF=..."
 *   200 {"apikey":"..."}
 * refused: a status of 400 or more with {"error":{"message":"..."}}
 * </pre>
 */
public class CL_AI implements CL_Constants
{
	/**
	 * Each call overwrites only the fields of its own method. A failed POST therefore leaves the
	 * count and days left of an earlier answer in place.
	 */
	private String	m_sResponseText	= "";
	private String	m_sApiKey		= "";
	private int		m_iCount		= 0;
	private int		m_iDaysLeft		= 0;

	/**
	 * Asks the gateway. "POST" sends the question for the model with the AI credits reference;
	 * "GET" asks for the provider key of the model (the question is not sent; with no credits reference
	 * the saved one, parameter ESREF, is sent).
	 *
	 * @param _sMethod "POST" or "GET"
	 * @param _sModelAI the model, as in XML/IAMODELS.XML
	 * @param _sESREF the user's AI credits reference
	 * @param _sQuestion the question
	 */
	public void AIonLine( String _sMethod, String _sModelAI, String _sESREF, String _sQuestion )
	{
		HttpsURLConnection conn = null;
		try
		{
			// The test is exact and case-sensitive, so any method other than "GET" is sent as a
			// POST.
			if ( _sMethod.equals( "GET" ) )
			{
				// The gateway gives the key only with a credits reference; without one the saved one is sent.
				String sESREF = _sESREF.equals( "" ) ? CL_Parameters.get( "ESREF" ) : _sESREF;
				// The query is appended straight to URL_AI, so URL_AI must already end where a
				// query can start.
				conn = (HttpsURLConnection)new URL( URL_AI+"MODEL="+URLEncoder.encode( _sModelAI, StandardCharsets.UTF_8 )
						+"&ESREF="+URLEncoder.encode( sESREF, StandardCharsets.UTF_8 ) ).openConnection();
			}
			else
			{
				// The gateway answers a URL for the media types and a job id for VIDEO.
				String sTypeAI = CL_IAModels.getTypeAIByModelAI( _sModelAI );
				// A model missing from the list gives a null type, which is sent as an empty TYPE.
				String sForm = "MODEL="+URLEncoder.encode( _sModelAI, StandardCharsets.UTF_8 )
						+"&TYPE="+URLEncoder.encode( sTypeAI == null ? "" : sTypeAI, StandardCharsets.UTF_8 )
						+"&ESREF="+URLEncoder.encode( _sESREF, StandardCharsets.UTF_8 )
						+"&QUESTION="+URLEncoder.encode( _sQuestion, StandardCharsets.UTF_8 );
				conn = (HttpsURLConnection)new URL( URL_AI ).openConnection();
				conn.setRequestMethod( "POST" );
				conn.setDoOutput( true );
				conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded; charset=UTF-8" );
				OutputStream out = conn.getOutputStream();
				out.write( sForm.getBytes( StandardCharsets.UTF_8 ) );
				out.close();
			}

			int iCode = conn.getResponseCode();
			// Statuses of 400 or more carry their body on the error stream. That stream may be
			// null, which leaves the body "".
			InputStream in = iCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			String sBody = in == null ? "" : new String( in.readAllBytes(), StandardCharsets.UTF_8 );
			if ( in != null )
			{
				in.close();
			}

			// Any status other than 200 counts as a refusal, including those below 400.
			if ( iCode != HttpsURLConnection.HTTP_OK )
			{
				// REFUSED : the gateway's JSON error as it came
				if ( _sMethod.equals( "GET" ) )
				{
					// The body is kept after "#ERR " so a caller testing for that prefix still
					// sees the gateway's message.
					this.m_sApiKey = "#ERR "+sBody;
				}
				else
				{
					// An empty refusal becomes "#ERR", so a refusal never reads as "".
					this.m_sResponseText = sBody.equals( "" ) ? "#ERR" : sBody;
				}
			}
			else if ( _sMethod.equals( "GET" ) )
			{
				// A missing or non-text apikey throws, and the catch then sets "#ERR".
				this.m_sApiKey = JsonParser.parseString( sBody ).getAsJsonObject().get( "apikey" ).getAsString();
			}
			else
			{
				JsonObject obj = JsonParser.parseString( sBody ).getAsJsonObject();
				// If daysleft is missing, count has already been updated, yet the response becomes
				// "#ERR".
				this.m_iCount = obj.get( "count" ).getAsInt();
				this.m_iDaysLeft = obj.get( "daysleft" ).getAsInt();
				this.m_sResponseText = obj.get( "response" ).getAsString();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			if ( _sMethod.equals( "GET" ) )
			{
				this.m_sApiKey = "#ERR";
			}
			else
			{
				this.m_sResponseText = "#ERR";
			}
		}
		finally
		{
			if ( conn != null )
			{
				// Disconnecting in finally releases the connection even when reading or parsing
				// throws.
				conn.disconnect();
			}
		}
	}

	/**
	 * The answer of the last POST: the text (TEXT and CODE models), the URL of the file made
	 * (IMAGE and VOICE models) or the job id (VIDEO models); the gateway's JSON error when it
	 * refused, "#ERR" when the request failed, "" before any request.
	 *
	 * @return String
	 */
	public String getResponseText()
	{
		return this.m_sResponseText;
	}

	/**
	 * The provider key of the last GET, or a value starting with "#ERR".
	 *
	 * @return String
	 */
	public String getApiKey()
	{
		return this.m_sApiKey;
	}

	/**
	 * The credits used with the reference, after the last POST.
	 *
	 * @return int
	 */
	public int getCount()
	{
		return this.m_iCount;
	}

	/**
	 * The days left of the 365 of the reference, after the last POST.
	 *
	 * @return int
	 */
	public int getDaysLeft()
	{
		return this.m_iDaysLeft;
	}
}
