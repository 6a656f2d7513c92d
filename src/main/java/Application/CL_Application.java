/*
 * Runs the start-up sequence of a Swing scheduler application. main reads the -p= and -t= options
 * into static fields, then initialize checks for an install marker file, moves XML configuration
 * from XMLNEW into XML and applies the look and feel named in the parameters. It then runs the
 * licence date check, exits after a notice when TRYS is true, shows a splash screen and may start
 * the upgrade thread. Finally it opens the language dialog on first start or calls start, which
 * needs a system tray and creates the shared controller. The public static fields act as global
 * state for the rest of the program.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Schedulers;
import Application.Model.CL_Translations;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_CryptoAES;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.SystemTray;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * DATEFORMATyyyyMMdd, used unqualified below, comes from the implemented CL_Constants interface.
 */
public class CL_Application implements CL_Constants
   {
    /**
    * Application Controler.
    *
    * @see CL_Controller
    */
   public static CL_Controller m_controller = null;
   /***** Language used by the application. ****/
   public static String m_sLang = "FRA";
   /**
    * Set from the STYLE parameter; only six names select a look and feel, and any other value
    * keeps the current Swing default.
    */
   public static String m_sStyle = null;


   /**
    * Starts as the working directory and is replaced by the text after -p= when main receives that
    * option.
    */
   public static String DEFAULT_JAR = System.getProperty("user.dir");
   public static boolean m_bFirstStart = false;
   /**
    * Stays 0 unless main parses a -t= option.
    */
   public static float m_fTempo = 0f;
   
   /**
    * Initialize.
    */
   public void initialize()
      {
      try
         {
         // The marker file must sit in the XML folder under CL_Path.getDefault(); without it the
         // launch command pattern, with the $INSTALL_PATH placeholder, is shown and the process
         // exits.
         if (!( new File(CL_Path.getDefault() + "XML/IASCHEDULER.HERE") ).exists())
            {
            JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator +
                "src" + File.separator + "iascheduler.jar' '$INSTALL_PATH" + File.separator +
                "src" + File.separator + "'","IAScheduler",JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            }
         }
      catch (Exception e)
         {
         // Any exception while checking the marker gets the same message and exit as a missing
         // file.
         JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator +
                "src" + File.separator + "iascheduler.jar' '$INSTALL_PATH" + File.separator +
                "src" + File.separator + "'", "IAScheduler", JOptionPane.ERROR_MESSAGE);
         System.exit(0);
         }
      
      // Backups are taken before any configuration file below is deleted or replaced.
      CL_Parameters.makeBak();
      CL_Schedulers.makeBak();
     
      // parameters3
      if (( new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML") ).exists())
      	{
      	// Removes a PARAMETERS3.XML left from an earlier run, so the merge below starts from a new
      	// copy of the template.
      	new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").delete();			
      	}

      // Merger si XML/PARAMETERS.XML existe, sinon copier XMLNEW/PARAMETERS.XML
      if (( new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML") ).exists()) // [S]
	      {
	      // Merge case: the new template becomes PARAMETERS3.XML, then each existing parameter is
	      // written into it by name, and the result is copied over PARAMETERS.XML. Keys found only
	      // in the template keep their template values.
	      if (( new File(CL_Path.getDefault() + "XML/PARAMETERS.XML") ).exists()) // [A]
	      	{
		      // [1]
		      CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"),
		                   new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));
		      // [2]
		      new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
		      
		      // [3] correspondance colonne XML/PARAMETERS.XML > colonne XMLNEW/PARAMETERS.XML
		      ArrayList<CL_BeanParameter> parameters=CL_Parameters.selectAll();
		      // Each name and value read from the current PARAMETERS.XML is passed to
		      // CL_Parameters3.updateRecord.
		      for (int i=0; i<parameters.size(); i++)
		      	{
		      	CL_Parameters3.updateRecord(parameters.get(i).getName(), parameters.get(i).getValue());
		      	}
		      			      
		      // [4] Replace XML/PARAMETERS.XML
		      CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"),
		                   new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
	      	}
	      else // [A]
	      	{
		      // [1] copier XMLNEW/PARAMETERS.XML --> XML/PARAMETERS.XML
		      CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"),
		                   new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
		      
		      // [2] Supprimer XMLNEW/PARAMETERS.XML
		      new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
	      	}
	      } // [S]
      
      // languages
      // Simple copy if XML/LANGUAGES.XML not exists
      if (!( new File(CL_Path.getDefault() + "XML/LANGUAGES.XML") ).exists())
         {
         // Languages are copied only when no XML copy exists, so an existing file is never
         // overwritten by the template.
         if (( new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML") ).exists())
            {
            CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML"),
                         new File(CL_Path.getDefault() + "XML/LANGUAGES.XML"));
            }
         }
      // schedulers
      // Simple copy if XML/SCHEDULERS.XML not exists
      if (!( new File(CL_Path.getDefault() + "XML/SCHEDULERS.XML") ).exists())
         {
         // Schedulers follow the same rule: an existing XML/SCHEDULERS.XML is kept as it is.
         if (( new File(CL_Path.getDefault() + "XMLNEW/SCHEDULERS.XML") ).exists())
            {
            CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/SCHEDULERS.XML"),
                         new File(CL_Path.getDefault() + "XML/SCHEDULERS.XML"));
            }
         }
      
      // Supprimer le dossier "XMLNEW"
      if (( new File(CL_Path.getDefault() + "XMLNEW") ).exists())
         {
         // Clears the template folder; LICENCE.XML is deleted without being copied anywhere.
         new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
         new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").delete();
         new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").delete();
         new File(CL_Path.getDefault() + "XMLNEW/SCHEDULERS.XML").delete();
         // File.delete removes a directory only when it is empty, so the folder stays if it holds
         // other files.
         new File(CL_Path.getDefault() + "XMLNEW").delete();
         // advertising.jar is removed only on a start where the XMLNEW folder existed.
         if (( new File(CL_Path.getDefault() + "advertising.jar") ).exists())
            {
            new File(CL_Path.getDefault() + "advertising.jar").delete();
            }
         }
      
      ///// Language /////////////////////////////////
      m_sLang = CL_Parameters.get("LANG");
      
      ///// Style ////////////////////////////////////
      m_sStyle = CL_Parameters.get("STYLE");
      // Each branch prints the stack trace of a failed setLookAndFeel and carries on with the look
      // and feel already in place.
      if (m_sStyle.equals("Windows"))
         {
         try 
            {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
         catch (ClassNotFoundException e) 
            {
            e.printStackTrace();
            }
         catch (InstantiationException e) 
            {
            e.printStackTrace();
            }
         catch (IllegalAccessException e) 
            {
            e.printStackTrace();
            }
         catch (UnsupportedLookAndFeelException e) 
            {
            e.printStackTrace();
            }
         }
      else if (m_sStyle.equals("Motif"))
         {
         try 
            {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            }
         catch (ClassNotFoundException e) 
            {
            e.printStackTrace();
            }
         catch (InstantiationException e) 
            {
            e.printStackTrace();
            }
         catch (IllegalAccessException e) 
            {
            e.printStackTrace();
            }
         catch (UnsupportedLookAndFeelException e) 
            {
            e.printStackTrace();
            }
         }
      else if (m_sStyle.equals("GTK"))
         {
         try 
            {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            }
         catch (ClassNotFoundException e) 
            {
            e.printStackTrace();
            }
         catch (InstantiationException e) 
            {
            e.printStackTrace();
            }
         catch (IllegalAccessException e) 
            {
            e.printStackTrace();
            }
         catch (UnsupportedLookAndFeelException e) 
            {
            e.printStackTrace();
            }
         }
      else if (m_sStyle.equals("MacOS"))
         {
         try 
            {
            UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");
            }
         catch (ClassNotFoundException e) 
            {
            e.printStackTrace();
            }
         catch (InstantiationException e) 
            {
            e.printStackTrace();
            }
         catch (IllegalAccessException e) 
            {
            e.printStackTrace();
            }
         catch (UnsupportedLookAndFeelException e) 
            {
            e.printStackTrace();
            }
         }
      else if (m_sStyle.equals("Kunststoff"))
         {
         try 
            {
            UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
            }
         catch (ClassNotFoundException e) 
            {
            e.printStackTrace();
            }
         catch (InstantiationException e) 
            {
            e.printStackTrace();
            }
         catch (IllegalAccessException e) 
            {
            e.printStackTrace();
            }
         catch (UnsupportedLookAndFeelException e) 
            {
            e.printStackTrace();
            }
         }
      else if (m_sStyle.equals("Metal"))
         {
         try 
            {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            }
         catch (ClassNotFoundException e) 
            {
            e.printStackTrace();
            }
         catch (InstantiationException e) 
            {
            e.printStackTrace();
            }
         catch (IllegalAccessException e) 
            {
            e.printStackTrace();
            }
         catch (UnsupportedLookAndFeelException e) 
            {
            e.printStackTrace();
            }
         }
      
      ///// Vérification de la licence //////
      if (!CL_RegistryUser.getName().equals(""))
        {
        
        // The check runs only for a registered user name. BASE holds the encrypted yyyyMMdd day D
        // of the last successful verification. dueDate becomes D+1, so online verification starts
        // once today is past D+1.
        Calendar dueDate=Calendar.getInstance();
        Calendar currentDate=Calendar.getInstance();
        currentDate.setTime(new Date());

        try
          {
          dueDate.setTime(DATEFORMATyyyyMMdd.parse(CL_CryptoAES.decrypt(CL_Parameters.get("BASE"))));
          dueDate.add(Calendar.DAY_OF_YEAR,1);
          if (dueDate.getTime().before(currentDate.getTime()))
            {
            // The branches below act on the status of this verification, tested in a fixed order:
            // not connected, expired, deprecated, not OK, OK.
            CL_IP2.verify(CL_RegistryUser.getName(),CL_RegistryUser.getLicence());
            if (CL_IP2.isNotConnected())
              {
              // Offline grace: adding 29 moves dueDate to D+30, and the application exits only
              // once today is past that day.
              dueDate.add(Calendar.DAY_OF_YEAR,29);
              if (dueDate.getTime().before(currentDate.getTime()))
                {
                JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "IAScheduler", JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
                }
              }
            else if (CL_IP2.isExpired())
              {
              // Expired and not-OK results clear the stored keys before exiting; a deprecated
              // version exits without clearing them.
              CL_RegistryUser.resetKEYS();
              JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "IAScheduler", JOptionPane.ERROR_MESSAGE);
              System.exit(0);
              }
            else if (CL_IP2.isDeprecated())
              {
              JOptionPane.showMessageDialog(null, CL_AWT.createLabel("SOFTWARE (VERSION) - DEPRECATED !"), "IAScheduler", JOptionPane.ERROR_MESSAGE);
              System.exit(0);
              }
            else if (CL_IP2.isNotOK())
              {
              CL_RegistryUser.resetKEYS();
              JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "IAScheduler", JOptionPane.INFORMATION_MESSAGE);
              System.exit(0);
              }
            else if (CL_IP2.isOK())
              {
              // A successful check stores today encrypted as the new D, restarting both the
              // one-day and the thirty-day windows.
              CL_Parameters.set("BASE",CL_CryptoAES.encrypt(""+CL_Dateformat.getyyyyMMdd().format(currentDate.getTime())));
              }
            }
          else // Test horloge système
            {
            // dueDate becomes D+1-31 = D-30, so this branch fires when the stored D lies more than
            // 30 days after today.
            dueDate.add(Calendar.DAY_OF_YEAR,-31);
            if (dueDate.getTime().after(currentDate.getTime()))
              {
              // Storing a fixed early day makes dueDate fall before today on the next start, so
              // that start goes through online verification.
              CL_Parameters.set("BASE",CL_CryptoAES.encrypt("20000101"));
              }
            }
          }
        catch(ParseException pe)
          {
          // A BASE value that does not decrypt to a parseable date is reset the same way, and the
          // process exits after the notice.
          CL_Parameters.set("BASE",CL_CryptoAES.encrypt("20000101"));
          JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "IAScheduler", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
          }
        }
      
      // Trys MSG - No Licence
      if (Boolean.parseBoolean(CL_Parameters.get("TRYS")) == true)
        {
        // When TRYS is true the dialog stays up for 30 seconds and the process then exits; an
        // interrupt only shortens the wait.
        CL_PiratesDlg piratesDlg=new CL_PiratesDlg();
        piratesDlg.setVisible(true);
        try
          {
          Thread.sleep(30000);
          }
        catch (java.lang.InterruptedException e)
          {
          }
        piratesDlg.setVisible(false);
        
        System.exit(0);
        }
      
      // Splash Screen
      CL_SplashScreen splash = new CL_SplashScreen();
      // The splash screen is undecorated and centred before it becomes visible.
      splash.setUndecorated(true);
      splash.positionAtCenter(1, 1);
      splash.setVisible(true);
      // Splash Threading Loading Image
      CL_AsyncImageLoader imgLoader = new CL_AsyncImageLoader(splash, CL_Path.getDefault() + "Images/splashimage.gif");
      // The image loads on its own thread while this thread sleeps, so the splash appears before
      // its image is ready.
      imgLoader.start();
      // Waiting for Splash 3sec
      try
         {
         // The splash stays up for a fixed three seconds whether or not the image has finished
         // loading.
         Thread.sleep(3000);
         }
      catch (InterruptedException e)
         {
         e.printStackTrace();
         }
      splash.setVisible(false);
      
      // Thread AutomaticDownload
      Calendar calendar=Calendar.getInstance();
      try
      	{
      	// AUTOMATICDOWNLOAD holds the yyyyMMdd day of the last upgrade check. With a stored day U,
      	// the thread is created once U+30 falls before now, and today is then stored as the new U.
      	calendar.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
         calendar.add(Calendar.DAY_OF_YEAR, 30);
         if (calendar.getTime().before(new Date()))
         	{
         	new CL_AutomaticUpgradeThread(true); // Thread
         	CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
         	}
      	}
      catch (Exception e)
      	{
      	// A missing or unparseable value stores today, so the next upgrade attempt comes 30 days
      	// later.
      	CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
      	}
      
      // Start
      if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")) == true)
         {
         // The dialog receives this instance; start is called directly only on the later branch.
         CL_StartLangDialog startDlg=new CL_StartLangDialog(this);
         startDlg.setVisible(true);
         }
      else
         {
         start();
         }
      }

   public void start()
      {
      // LANG is read again here, so a value stored after initialize read it is the one used.
      m_sLang=CL_Parameters.get("LANG");
      // Without system tray support the process exits, showing translation 64 in the current
      // language followed by the running Java version.
      if (!SystemTray.isSupported())
         {
         JOptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(64,m_sLang)+" ("+System.getProperty("java.version")+")"), "IAScheduler", JOptionPane.INFORMATION_MESSAGE);
         System.exit(0);
         }

   	// The shared static controller is assigned before it is handed to the licence dialog.
   	m_controller = new CL_Controller();
      CL_LicenceDialog licenceDialog=new CL_LicenceDialog(m_controller);
      licenceDialog.start();
      }

   public static void main(String[] args)
      {
      
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY); 

      for (int i=0; i<args.length; i++)
        {
        // startsWith makes indexOf return 0, so substring(3) keeps the rest: "-p=/opt/app" gives
        // "/opt/app". A "-t=1.5" argument gives 1.5f. A value that is not a number throws
        // NumberFormatException here and ends main before initialize runs.
        if (args[i].startsWith("-p="))
         DEFAULT_JAR=args[i].substring(args[i].indexOf("-p=")+3,args[i].length());
        else if (args[i].startsWith("-t="))
         m_fTempo=Float.parseFloat(args[i].substring(args[i].indexOf("-t=")+3,args[i].length()));
        }
      // initialize runs the whole start sequence on this thread, which runs at minimum priority.
      CL_Application theApp = new CL_Application();
      theApp.initialize();
      }
   }
