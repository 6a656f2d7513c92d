package Upgrade;

import Constants.CL_Constants;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

//---------------------------------------------------------------------------
//permet de recuperer un fichier du serveur, sans dialog
//---------------------------------------------------------------------------
/**
 * Gets a file from the server without any dialog (the version file of the upgrade check).
 */
public class CL_HTTPGetFile implements CL_Constants {

	//---------------------------------------------------------------------------
	//recupere le fichier
	//---------------------------------------------------------------------------
	/**
	 * Gets a file from the server and saves it.
	 *
	 * @param address the address of the file
	 * @param localFileName the local file to write; an existing file is replaced
	 * @return true when the file was saved, false when the server was not reached or refused
	 */
	public static boolean getFile(String address, String localFileName) {
		boolean bOK	= false;
		boolean bWriting = false;
		URLConnection conn = null;
		InputStream in = null;
		File f = new File(localFileName);
		//connection
		try {
			URL url = new URL(address);
			conn = url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			conn.setUseCaches(false);
			//une erreur HTTP leve une exception : la page d'erreur n'est pas enregistree
			in = conn.getInputStream();
			if (f.getParentFile() != null && !f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			bWriting = true;
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			bOK = true;
		} catch (Exception e) {
			System.out.println("#ERR : " + address + " : " + e.getMessage());
			//pas de fichier tronque
			if (bWriting) {
				f.delete();
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
			in = null;
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			conn = null;
		}
		return bOK;
	}
}
