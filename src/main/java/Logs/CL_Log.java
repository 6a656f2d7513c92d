package Logs;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class CL_Log implements CL_Constants {

	private static File fLog1 = null;
	private static PrintWriter pLog1 = null;

	/**
	 * Any log with the same timestamp name is deleted first, so the file always starts empty.
	 */
	public static void open(String _sYYYYMMDDHHMMSS) throws IOException {

		fLog1 = new File(SAVELOG1.replace("YYYYMMDDHHMMSS", _sYYYYMMDDHHMMSS));
		if (fLog1.exists()) {
			fLog1.delete();
		}
		fLog1.createNewFile();
		pLog1 = new PrintWriter(new FileWriter(fLog1));
	}

	/**
	 * Empty text is skipped both in the file and on the console. open must have run first.
	 */
	public static void write(String _sText) {
		if (!_sText.equals("")) {
			pLog1.println(DATEFORMATddMMyyyyHHmm.format(new Date()) + " : " + _sText);
		}
		if (!_sText.equals("")) {
			System.out.println(_sText);
		}
	}

	public static void close() {
		pLog1.close();
	}		
}
