package Network;

import Constants.CL_Constants;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the files the AI makes (images, voices, videos) to a local path. No dialog: a failure
 * is printed and reported by the return value.
 */
public class CL_Downloads implements CL_Constants {

	// constantes
	private static final int CONNECT_TIMEOUT = 30000;
	/**
	 * The read timeout limits each wait for data, not the whole download, so a long transfer that
	 * keeps receiving is not cut.
	 */
	private static final int READ_TIMEOUT = 300000;

	//============================================================================//
	private CL_Downloads() {
	}

	//============================================================================//
	/**
	 * Downloads a file (the URL of an image or a voice given by the AI).
	 *
	 * @param _sURL the address of the file
	 * @param _sPath the local file to write; an existing file is replaced
	 * @return true when the file was saved
	 */
	public static boolean downloadFile(String _sURL, String _sPath) {
		return download(null, _sURL, _sPath);
	}

	//============================================================================//
	/**
	 * Downloads a file from a provider that asks for its key (the content of a video job), sent
	 * as an "Authorization: Bearer" header.
	 *
	 * @param _sApiKey the provider's key
	 * @param _sURL the address of the file
	 * @param _sPath the local file to write; an existing file is replaced
	 * @return true when the file was saved
	 */
	public static boolean downloadFileWithApiKey(String _sApiKey, String _sURL, String _sPath) {
		return download(_sApiKey, _sURL, _sPath);
	}

	//============================================================================//
	private static boolean download(String _sApiKey, String _sURL, String _sPath) {
		boolean bOK = false;
		boolean bWriting = false;
		URLConnection conn = null;
		InputStream in = null;
		File f = new File(_sPath);

		try {
			URL url = new URL(_sURL);
			conn = url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestProperty("User-Agent", USER_AGENT);
			// Only the key variant passes a non-null key. A null key sends no Authorization
			// header.
			if (_sApiKey != null) conn.setRequestProperty("Authorization", "Bearer " + _sApiKey);

			// An HTTP error makes getInputStream throw, so no error page is saved as the file.
			in = conn.getInputStream();

			// The folders are made only once the server has given a stream, so a failed request
			// creates none.
			if (f.getParentFile() != null && !f.getParentFile().exists()) f.getParentFile().mkdirs();
			// This is set just before writing, so a failure before it never deletes an existing
			// file at the path.
			bWriting = true;
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			bOK = true;
		}
		catch (Exception e) {
			System.out.println("#ERR : Download failed : " + _sURL + " : " + e.getMessage());
			// a file cut short is not left behind
			if (bWriting) f.delete();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {}
				in = null;
			}
			// Only HTTP connections can be disconnected; other schemes, such as file, are left to
			// close with the stream.
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			conn = null;
		}
		return bOK;
	}
}
