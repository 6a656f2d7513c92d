/*
 * Stores, checks and clears a licence bound to this machine. insertKEYS writes the name and
 * licence, encrypted, both to user Preferences (each followed by "*" and the machine string from
 * getLocalHostName) and to CL_Licences, and writes the encrypted install date to CL_Parameters;
 * resetKEYS blanks both stores. verifyKEYS reads both stores. If Preferences already holds a name
 * or licence for this machine, it only re-checks them with CL_Licence.controlLicence. Otherwise it
 * validates the CL_Licences copy, registers it through CL_IP against a seat limit, and shows an ok
 * or not-ok image for three seconds. The static isLicenceOK flag carries the outcome to the rest
 * of the program.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_CryptoAES;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class CL_RegistryUser implements CL_Constants {

	/**
	 * Shared static result of the last insertKEYS, resetKEYS or verifyKEYS call; it starts false.
	 */
	public static boolean isLicenceOK = false;

	public static void insertKEYS(String _strName, String _strLicence) {

		Calendar cal = Calendar.getInstance();
		// Saves today's date as yyyyMMdd, encrypted, under "BASE"; resetKEYS does not clear it.
		CL_Parameters.set("BASE", CL_CryptoAES.encrypt(CL_Dateformat.getyyyyMMdd().format(cal.getTime())+""));
		Preferences p = Preferences.userRoot();
		
		// The "*" separator and machine suffix let getName and getLicence split on the last "*"
		// and return "" for a value that was saved on another machine.
		p.put("ISNAMEKEY", CL_CryptoAES.encrypt(_strName+"*"+getLocalHostName()));
		p.put("ISLICENCEKEY", CL_CryptoAES.encrypt(_strLicence+"*"+getLocalHostName()));
		
		// CL_Licences keeps the same values without the suffix, and keeps the machine string on
		// its own in CRYPTO_C, which verifyKEYS compares with the current machine.
		CL_Licences.set("CRYPTO_A", CL_CryptoAES.encrypt(_strName));
		CL_Licences.set("CRYPTO_B", CL_CryptoAES.encrypt(_strLicence));
		CL_Licences.set("CRYPTO_C", CL_CryptoAES.encrypt(getLocalHostName()));
		
		isLicenceOK=true;
	}

	public static void resetKEYS() {
		Preferences p = Preferences.userRoot();
		p.put("ISNAMEKEY", "");
		p.put("ISLICENCEKEY", "");
		
		CL_Licences.set("CRYPTO_A", "");
		CL_Licences.set("CRYPTO_B", "");
		CL_Licences.set("CRYPTO_C", "");
		isLicenceOK=false;
	}

	public static boolean verifyKEYS() {
		
		// Each of the three entries is decrypted once here and reused by every branch below.
		String sCryptoA = CL_CryptoAES.decrypt(CL_Licences.get("CRYPTO_A"));
		String sCryptoB = CL_CryptoAES.decrypt(CL_Licences.get("CRYPTO_B"));
		String sCryptoC = CL_CryptoAES.decrypt(CL_Licences.get("CRYPTO_C"));

		// When CL_Licences is blank but Preferences holds both a name and a licence for this
		// machine, the method returns false at once and leaves isLicenceOK as it was.
		if (sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("")) {
			if (!getName().equals("") && !getLicence().equals("")) {

				return false;
			}
		}

		// The CL_Licences copy is validated only when Preferences holds neither a name nor a
		// licence for this machine; otherwise the else branch at the end re-checks the Preferences
		// values.
		if (getName().equals("") && getLicence().equals("")) {
			if (CL_Licence.controlLicence(null, sCryptoA, sCryptoB)) {
				if (getLocalHostName().equals(sCryptoC)) {
					 // install registers the name and licence, and getCount is read only after
					 // that call.
					 CL_IP.install(sCryptoA, sCryptoB);
					// When the count equals any of these three values, a not-ok image stays up for
					// 3 s and then the whole process exits.
					if(CL_IP.getCount() == 9999 || CL_IP.getCount() == 99999 || CL_IP.getCount() == 999999) {
						JDialog f = new JDialog();
						f.setTitle("LICENCE.XML");
						// The dialog cannot be closed by the user, and the sleep below blocks the
						// calling thread for 3000 ms before the dialog is hidden.
						f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
									.getImage(CL_Path.getDefault()+"Images/notok.gif")));
						lblImg.setPreferredSize(new Dimension(100, 100));
						f.add(lblImg, BorderLayout.CENTER);
						f.pack();
						f.setLocationRelativeTo(null);
						f.setResizable(false);
						f.setVisible(true);

						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {}
						f.setVisible(false);
						System.exit(0);
					}
					 
					// Characters 2 and 3 of the name choose the limit. For "SI" or "EN" the limit
					// is CL_IP.getMax(); any other pair means the limit is written in the name. A
					// name shorter than four characters throws here.
					if(sCryptoA.substring(2, 4).equals("SI") || sCryptoA.substring(2, 4).equals("EN")) {
						if(CL_IP.getCount() <= CL_IP.getMax()) {
							// insertKEYS also fills Preferences, so later calls take the short
							// controlLicence branch.
							insertKEYS(sCryptoA, sCryptoB);
							isLicenceOK = true;
							
							JDialog f = new JDialog();
							f.setTitle("LICENCE.XML");
							f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
										.getImage(CL_Path.getDefault()+"Images/ok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);

							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {}
							f.setVisible(false);
						}
						else {
							isLicenceOK = false;
							JDialog f = new JDialog();
							f.setTitle("LICENCE.XML");
							f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
										.getImage(CL_Path.getDefault()+"Images/notok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);

							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {}
							f.setVisible(false);
						}
					}
					else {
						// The limit is the text from index 2 up to the first "-". For example,
						// "AB25-X" gives 25, so a count from 0 to 25 is accepted. A name without
						// "-", or with non-digits in that span, throws here.
						if(CL_IP.getCount() >= 0 && CL_IP.getCount() <= Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-")))) {
						insertKEYS(sCryptoA, sCryptoB);
						isLicenceOK = true;
						
						JDialog f = new JDialog();
						f.setTitle("LICENCE.XML");
						f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
									.getImage(CL_Path.getDefault()+"Images/ok.gif")));
						lblImg.setPreferredSize(new Dimension(100, 100));
						f.add(lblImg, BorderLayout.CENTER);
						f.pack();
						f.setLocationRelativeTo(null);
						f.setResizable(false);
						f.setVisible(true);

						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {}
						f.setVisible(false);
						}
						else {
							isLicenceOK = false;
							JDialog f = new JDialog();
							f.setTitle("LICENCE.XML");
							f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
										.getImage(CL_Path.getDefault()+"Images/notok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);

							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {}
							f.setVisible(false);
						}
					}
				}
				else {
					// The machine string stored in CRYPTO_C does not match this machine.
					isLicenceOK = false;
					JDialog f = new JDialog();
					f.setTitle("LICENCE.XML");
					f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
								.getImage(CL_Path.getDefault()+"Images/notok.gif")));
					lblImg.setPreferredSize(new Dimension(100, 100));
					f.add(lblImg, BorderLayout.CENTER);
					f.pack();
					f.setLocationRelativeTo(null);
					f.setResizable(false);
					f.setVisible(true);

					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {}
					f.setVisible(false);
				}
			}
			else {
				// controlLicence rejected the name and licence read from CL_Licences.
				isLicenceOK = false;
				JDialog f = new JDialog();
				f.setTitle("LICENCE.XML");
				f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
							.getImage(CL_Path.getDefault()+"Images/notok.gif")));
				lblImg.setPreferredSize(new Dimension(100, 100));
				f.add(lblImg, BorderLayout.CENTER);
				f.pack();
				f.setLocationRelativeTo(null);
				f.setResizable(false);
				f.setVisible(true);

				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
				f.setVisible(false);
			}
		}
		else {
			// Already registered: validity rests only on controlLicence over the Preferences
			// values, and no dialog is shown.
			isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
		}
		return isLicenceOK;
	}

	/**
	 * Decrypts ISNAMEKEY (stored default "") and takes the text after the last "*" as a machine
	 * string. For "Name*M", where M is the current machine, it returns "Name"; for any other
	 * machine string it returns "".
	 */
	public static String getName() {
		Preferences p = Preferences.userRoot();
		String sCryptoA = CL_CryptoAES.decrypt(p.get("ISNAMEKEY", ""));
		String sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*")+1, sCryptoA.length());

		if (!sCryptoC.equals(getLocalHostName())) {
			return "";
		}
		else {
			return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
		}
	}

	/**
	 * Works like getName, but on ISLICENCEKEY.
	 */
	public static String getLicence() {
		Preferences p = Preferences.userRoot();
		String sCryptoB = CL_CryptoAES.decrypt(p.get("ISLICENCEKEY", ""));
		String sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*")+1, sCryptoB.length());

		if (!sCryptoC.equals(getLocalHostName())) {
			return "";
		}
		else {
			return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
		}
	}
	
	/**
	 * Joins ten copies of the MAC string with "-", each copy with one digit or letter swapped for
	 * another. The result depends only on CL_Mac, so it changes when the reported MAC changes.
	 */
	public static String getLocalHostName() {
		String sMac = CL_Mac.getMacAddress();
		
		return sMac.replace("0","9")+"-"+sMac.replace("2","3")+"-"+sMac.replace("0", "5")+"-"+sMac.replace("7","1")+"-"+
			   sMac.replace("6", "7")+"-"+sMac.replace("E", "F")+"-"+sMac.replace("2","8")+"-"+sMac.replace("3", "6")+"-"+
			   sMac.replace("F", "E")+"-"+sMac.replace("1", "2");
	}
}
