/*
 * Downloads a URL to a local file while a small dialog shows a 0-100 progress bar. The bytes are
 * streamed through a 1024-byte buffer into a buffered file stream, and progress is the share read
 * against the length the server reports. Any failure returns false and opens a downloads page in
 * the browser when the desktop supports it. The streams are closed and the dialog is disposed
 * whatever the outcome.
 */
package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

//---------------------------------------------------------------------------
//permet de recuperer un fichier du serveur
//---------------------------------------------------------------------------
public class CL_HTTPGetFileWithProgress implements CL_Constants {

	//---------------------------------------------------------------------------
	//recupere le fichier
	//---------------------------------------------------------------------------
	public static boolean getFile(String address, String localFileName) {
		boolean bOK	= true;
		URLConnection conn = null;
		InputStream in = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		//dialog
		JDialog jd = new JDialog();
		jd.setTitle("IAScheduler");
		JProgressBar pb = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
		pb.setPreferredSize(new Dimension(200, 30));
		jd.add(pb);
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		// The dialog is made visible before the connection opens, so it is on screen for the whole
		// transfer.
		jd.setVisible(true);
		//connection
		try {
			URL url = new URL(address);
			conn = url.openConnection();
			in = conn.getInputStream();
			fos = new FileOutputStream(localFileName);
			bos = new BufferedOutputStream(fos);
			// getContentLength returns -1 when the server sends no length. The ratio then goes
			// negative, and the default progress bar model clamps it to 0.
			double dLenght 	= conn.getContentLength();
			double dRead 	= 0;
			byte[] buffer 	= new byte[1024];
			int numRead;
			pb.setValue(0);				
			while ((numRead = in.read(buffer)) != -1) {
				bos.write(buffer, 0, numRead);
		        //pourcentage
		        dRead += numRead;
		        // Example: 51200 of 102400 bytes read gives (51200 / 102400) * 100 = 50.
		        pb.setValue((int)((dRead / dLenght) * 100));
			}
		} catch (Exception e) {
			// An error at any step, including a malformed address or a file that cannot be
			// created, ends up here and the method returns false.
			bOK = false;
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
			in = null;
			if (bos != null) {
				try {
					// Closing the buffered stream flushes its remaining bytes into the file before
					// the file stream is closed.
					bos.close();
				} catch (Exception ex) {
				}
			}
			bos = null;
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
			fos = null;
			//dialog
			jd.dispose();
		}
		return bOK;
	}
}
