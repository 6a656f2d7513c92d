package Upgrade;

import Constants.CL_Constants;

import Network.CL_Downloads;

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
	 * Gets a file from the server and saves it, as the AI's files are downloaded.
	 *
	 * @param address the address of the file
	 * @param localFileName the local file to write; an existing file is replaced
	 * @return true when the file was saved, false when the server was not reached or refused
	 */
	public static boolean getFile(String address, String localFileName) {
		// The file gets the same timeouts and user agent as the AI downloads. An HTTP error
		// returns false, and a cut file is deleted.
		return CL_Downloads.downloadFile(address, localFileName);
	}
}
