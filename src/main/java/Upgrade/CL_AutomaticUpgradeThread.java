package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IA.CL_IAModelsUpdater;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.JOptionPane;

//---------------------------------------------------------------------------
//mise a jour automatique
//---------------------------------------------------------------------------
public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {

	/**
	 * True when run on a schedule, false when the user asked for the check. A failed fetch of the
	 * upgrade file shows nothing in either case.
	 */
	boolean 	isAutomatic 					= false;
	/**
	 * getRandomServer is called once per URL field, when the thread object is created.
	 */
	String 		URL_AUTO_UPGRADE_WIN 			= "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + "IAScheduler".toLowerCase() + "_win32_setup.exe";
	String 		PATH_AUTO_UPGRADE_WIN 			= CL_Path.getDefault() + "Upgrade/" + "IAScheduler".toLowerCase() + "_win32_setup.exe";
	String 		URL_AUTO_UPGRADE_OTHER 			= "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + "IAScheduler".toLowerCase() + "_install.jar";
	String 		PATH_AUTO_UPGRADE_OTHER 		= CL_Path.getDefault() + "Upgrade/java_" + "IAScheduler".toLowerCase() + "_install.jar";

	//---------------------------------------------------------------------------
	//constructeur
	//---------------------------------------------------------------------------	
	public CL_AutomaticUpgradeThread(boolean _isAutomatic) {
		// start() runs last in the constructor, so run() already sees isAutomatic and every
		// initialized field.
		isAutomatic 	= _isAutomatic;
		start();
	}
	
	//---------------------------------------------------------------------------
	//run
	//---------------------------------------------------------------------------	
	@Override
	public void run() {
		//telecharge les modeles si necessaire, sinon ouvre la page de telechargement
		if (!CL_IAModelsUpdater.downloadIfNewer()) {
			// The model page is opened only when downloadIfNewer returns false, and only if the
			// desktop can browse.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI("https://dwnld.vendor.example/iamodels.aspx?LANGUAGE=" + CL_Application.m_sLang));
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
			}
		}
		//creation du fichier de mise a jour
		if (CL_HTTPGetFile.getFile("https://www.vendor.example/UPGRADE/iascheduler.txt", PATH_UPGRADE)) {
			//si la version est plus ancienne
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION)) {
				int n = CL_OptionPane.showConfirmDialog(null, CL_Translations.translateByID(65, CL_Application.m_sLang), "IAScheduler " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
				//mise a jour
				if (n == JOptionPane.YES_OPTION) {
					//windows
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						//telecharge le fichier d'installation automatique
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN)) {
							//enregistre la version
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							//execute le fichier d'installation automatique et sortir
							try {
								// AUTOMATICVERSION is already stored here, even if the installer
								// cannot be opened below.
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										// System.exit runs only after open returns without an
										// IOException; otherwise the application keeps running.
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
										//exits only once the installer is started
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							}
							catch(Exception e) {
							}
						}
					}
					//autres OS
					else {
						//telecharge le fichier d'installation automatique
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER)) {
							//enregistre la version
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);					
							//execute le fichier d'installation automatique et sortir
							try {
								// AUTOMATICVERSION is already stored here, even if the installer
								// cannot be opened below.
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										// System.exit runs only after open returns without an
										// IOException; otherwise the application keeps running.
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
										//exits only once the installer is started
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							}
							catch(Exception e) {
							}
						}
					}
				}
			}
			else {
				//l'utilisateur clique sur l'option verifier la mise a jour
				if (!isAutomatic) {
					// Only a user-requested check reports that no newer version exists. Automatic
					// checks stay silent.
					CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(46, CL_Application.m_sLang)), "IAScheduler", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
