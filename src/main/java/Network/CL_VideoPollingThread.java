/*
 * Polls a text-to-video job at the provider named by the prefix of m_sLLMIA until a poll ends it.
 * run calls pollURL in a loop. Each call builds the status URL, sends the provider's key header,
 * parses the JSON reply and sets m_sResponse and m_isAlive. Other threads read the outcome through
 * isRunning, getResponse and the error getters.
 */
package Network;

import Constants.CL_Constants;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls a video job every 5 seconds until the provider reports it finished or failed, then stops.
 * The thread starts itself in the constructor.
 */
public class CL_VideoPollingThread extends Thread implements CL_Constants {

	// constantes
	private static String URL_GEMINI = "https://us-central1-aiplatform.googleapis.com/v1/$JOBID";
	/**
	 * pollURL replaces $JOBID with the job id in each of these templates.
	 */
	private static String URL_GROK = "https://api.x.ai/v1/videos/$JOBID";
	private static String URL_OPENAI = "https://api.openai.com/v1/videos/$JOBID";
	
	private String m_sJobID = null;
	/**
	 * The prefix "GEMINI", "GROKAI" or "OPENAI" picks the URL, the auth header and the parser. Any
	 * other value leaves the URL null, so each round ends in the catch block.
	 */
	private String m_sLLMIA = null;
	private String m_sResponse = null;
	private String m_sApiKey = null;
	/**
	 * A failed round sets these to 999 and "ERROR_IN_POLLING", and a later successful round does
	 * not reset them.
	 */
	private int m_iError = 0;
	private String m_sError = "";

	/**
	 * Volatile because the polling thread writes both flags while other threads read isRunning.
	 */
	private volatile boolean m_isAlive = false;
	private volatile boolean m_isRunning = false;

	//============================================================================//
	public CL_VideoPollingThread(String _sJobID, String _sLLMIA, String _sApiKey) {
		m_sJobID = _sJobID;
		m_sLLMIA = _sLLMIA;
		m_sApiKey = _sApiKey;
		
		// isRunning is true from here, before run begins, and turns false only after the loop
		// leaves, that is once a final URL or a failure is found.
		m_isRunning = true;
		start();
	}

	//============================================================================//
	public void run() {

		System.out.println("JobID : " + m_sJobID);

		// Only pollURL sets this flag to false, so a round that throws leaves polling going and
		// the next round retries.
		m_isAlive = true;

		while (m_isAlive) {

			pollURL(m_sLLMIA, m_sJobID, m_sApiKey);

			try {
				// The sleep also follows the final poll, so isRunning turns false up to 5 s after
				// the result is known.
				Thread.sleep(5000);
			} catch (Exception e) {}
		}

		m_isRunning = false;
	}

	//============================================================================//
	public void pollURL(String _sLLMIA, String _sJobID, String _sApiKey) {
		String sPollingURL = null;

		HttpsURLConnection conn = null;
		BufferedReader in = null;
		OutputStream out = null;


		try {

			if (_sLLMIA.startsWith("GEMINI")) sPollingURL = URL_GEMINI.replace("$JOBID",  _sJobID);
			if (_sLLMIA.startsWith("GROKAI")) sPollingURL = URL_GROK.replace("$JOBID",  _sJobID);
			if (_sLLMIA.startsWith("OPENAI")) sPollingURL = URL_OPENAI.replace("$JOBID",  _sJobID);
			
			
			System.out.println("Url : " + sPollingURL);


			URL url = new URL(sPollingURL);
			conn = (HttpsURLConnection) url.openConnection();


			// Gemini takes the key in its own header, while the other two providers take a Bearer
			// token.
			if (_sLLMIA.startsWith("GEMINI")) conn.setRequestProperty("x-goog-api-key", _sApiKey);
			if (_sLLMIA.startsWith("GROKAI")) conn.setRequestProperty("Authorization", "Bearer "+_sApiKey);
			if (_sLLMIA.startsWith("OPENAI")) conn.setRequestProperty("Authorization", "Bearer "+_sApiKey);

			// The status of a job is a read request at each provider.
			conn.setRequestMethod("GET"); 
			conn.setRequestProperty("Content-Type", "application/json; utf-8");
			conn.setRequestProperty("Accept", "application/json");

			// =========================================================================
			// TRAITEMENT DE LA RÉPONSE SI ERREUR 200 ok)
			// =========================================================================
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			StringBuilder result = new StringBuilder();
			String line = null;

			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			
			// While a job is pending m_sResponse holds the provider status text. When it is done,
			// m_sResponse holds the video URL, or "#ERR " and the status when the job failed.
			// Callers tell a pending job from an ended one by isRunning.
			if (_sLLMIA.startsWith("OPENAI")) {
				JsonElement element = JsonParser.parseString(result.toString());
				if (element.isJsonObject()) {
					JsonObject obj = element.getAsJsonObject();
					
					// A completed OpenAI job gets its URL from the content endpoint of the job id,
					// not from the reply body.
					if (obj.get("status").getAsString().equals("completed")) {
						m_sResponse = "https://api.openai.com/v1/videos/$JOBID/content";
						m_sResponse = m_sResponse.replace("$JOBID", _sJobID);
						
						m_isAlive = false;
					}
					else if (obj.get("status").getAsString().equals("failed")) {
						// A failed job ends with no video: polling stops.
						m_sResponse = "#ERR " + obj.get("status").getAsString();
						m_isAlive = false;
					}
					else m_sResponse = obj.get("status").getAsString();
				}
			}
			
			if (_sLLMIA.startsWith("GROKAI")) {
				JsonElement element = JsonParser.parseString(result.toString());
				if (element.isJsonObject()) {
					JsonObject obj = element.getAsJsonObject();
					
					// A "done" reply with no video url leaves m_sResponse unchanged and keeps
					// polling; a reply with no "video" object throws and is caught.
					if (obj.get("status").getAsString().equals("done")) {
						JsonObject videoObj = obj.getAsJsonObject("video");
						if (videoObj.has("url")) {
							m_sResponse = videoObj.get("url").getAsString();
							
							m_isAlive = false;
						}
					}
					else if (obj.get("status").getAsString().equals("failed") || obj.get("status").getAsString().equals("expired")) {
						// A failed or expired job ends with no video: polling stops.
						m_sResponse = "#ERR " + obj.get("status").getAsString();
						m_isAlive = false;
					}
					else m_sResponse = obj.get("status").getAsString();
				}
			}

			System.out.println("RESULT : " + result.toString());

			if (_sLLMIA.startsWith("GEMINI")) {

				JSONObject root = new JSONObject(result.toString());
				// A missing "done" key counts as false. While running, m_sResponse takes
				// metadata.state when that key is present.
				if (root.optBoolean("done", false)) {
					m_sResponse = extractVideoUrlFromResponse(result.toString());

					m_isAlive = false;
				}
				else {
					// "metadata" : {
					//   "state" : "RUNNING"
					// }

					JsonElement element = JsonParser.parseString(result.toString());
					if (element.isJsonObject()) {
						JsonObject obj = element.getAsJsonObject();

						if (obj.has("metadata")){
							JsonObject metadata = obj.getAsJsonObject("metadata"); 
							if (metadata.has("state")) {
								m_sResponse = metadata.get("state").getAsString();
							}
						}
					}
				}
			}

			System.out.println("RESPONSE : " + m_sResponse);
		}
		catch (Exception e) {

			// The response is blanked for this round; m_isAlive is left unchanged, so the loop
			// tries again.
			m_sResponse = "";
			m_iError = 999;
			m_sError = "ERROR_IN_POLLING";
			e.printStackTrace();
		}
		finally {

			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {}
				out = null;
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {}
				in = null;
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
	}

	//============================================================================//
	private String extractVideoUrlFromResponse(String jsonBody) {
		String sURL = "";
		try {
			// Structure attendue :
			// {
			//   "response": {
			//     "predictions": [ { "videoUri": "gs://...", ... } ]
			//   }
			// }
			JSONObject root = new JSONObject(jsonBody);

			JSONObject response = root.getJSONObject("response");
			JSONArray predictions = response.getJSONArray("predictions");
			JSONObject first = predictions.getJSONObject(0);

			if (first.has("videoUri")) {
				sURL = first.getString("videoUri");
			}
			if (first.has("video")) {
				JSONObject video = first.getJSONObject("video");
				if (video.has("uri")) sURL = video.getString("uri");
			}
			if (first.has("gcsUri")) {
				sURL = first.getString("gcsUri");
			}

		} catch (Exception ex) {
			System.out.println("#ERR : Extraction URL échouée : " + ex.getMessage());
		}
		return sURL;
	}

	//============================================================================//
	public boolean isRunning() {
		return m_isRunning;
	}

	//============================================================================//
	public int getCodeError() {
		return m_iError;
	}

	//============================================================================//
	public String getTextError() {
		return m_sError;
	}

	//============================================================================//
	public String getResponse() {
		return m_sResponse;
	}
}
