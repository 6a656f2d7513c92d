/*
 * Writes timestamped lines to one log file per run and echoes them to the console. open must run
 * before write or close, because both use the static writer that open creates; an existing file
 * with that name is replaced.
 */
package Logs;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class CL_Log implements CL_Constants {

	private static File fLog = null;
	private static PrintWriter pLog = null;

	public static void open(String _sYYYYMMDDHHMMSS) throws IOException {

		fLog = new File(SAVELOG1.replace("YYYYMMDDHHMMSS", _sYYYYMMDDHHMMSS));
		if (fLog.exists()) {
			fLog.delete();
		}
		fLog.createNewFile();
		pLog = new PrintWriter(new FileWriter(fLog));
	}

	public static void write(String _sText) {
		// An empty text writes nothing to the file or the console.
		if (!_sText.equals("")) {
			pLog.println(DATEFORMATddMMyyyyHHmm.format(new Date()) + " : " + _sText);
		}
		if (!_sText.equals("")) {
			System.out.println(_sText);
		}
	}

	public static void close() {
		pLog.close();
	}		
}
