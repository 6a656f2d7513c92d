/*
 * Runs a system-tray scheduler that, about once a minute, checks stored scheduler records, sends
 * the prompt of each due record to an AI model and writes the answer to a text or HTML file.
 * initialize builds the tray popup menu, whose items are handled by actionPerformed and
 * itemStateChanged, and it may start CL_AIThread, the polling loop controlled by the shared
 * m_isAlive flag. For each due record that loop picks a mode (numbered input lines, fetched
 * e-mails, or a fixed repeat count) and runs CL_AIAskThread workers one after another or in
 * parallel, polling their volatile running flags. Each worker calls AI to expand placeholders into
 * a prompt, then handles the response by model type: it carries out bracketed file and e-mail
 * actions, downloads media and exports the result through exportDocument. Workers share the line
 * counter m_iLine and the e-mail counters with the controller, and those counters decide the
 * status saved for the record.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_IAModels;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Schedulers;
import Application.Model.CL_Translations;

import Bean.CL_BeanEmail;
import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import IA.CL_AI;
import IA.CL_AICreditsDialog;

import Logs.CL_Log;

import Network.CL_Downloads;
import Network.CL_VideoPollingThread;

import Options.CL_StyleLangDialog;

import WelvoVex.CL_Email;
import WelvoVex.CL_POP;
import WelvoVex.CL_SMTP;

import Scheduler.CL_SchedulersDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import org.apache.tika.Tika;
import org.apache.tika.exception.TikaException;

/**
 * Serves as the ActionListener and ItemListener for every menu item built in initialize; both
 * handlers tell items apart by comparing the event source with the public menu fields.
 */
public class CL_Controller implements CL_Constants, ActionListener, ItemListener
{
	// ICON
	final Image icon  = Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault()+"Images/iascheduler.gif" );
	/**
	 * icon is shown while idle and zicon while busy; setIconWork and setIconFree swap them, and
	 * the startup delay in initialize uses them.
	 */
	final Image zicon = Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault()+"Images/ziascheduler.gif" );

	// TRAY MENU
	private TrayIcon m_trayIcon 				 = null;
	/**
	 * Built once in initialize and shown by the tray icon's mouse listener at the click position;
	 * the tray icon itself is created with no AWT popup.
	 */
	private JPopupMenu m_menu                    = new JPopupMenu();

	// DIALOGS MODELESS
	private CL_SchedulersDialog m_dlgSchedulers  = null;
	/**
	 * Created once in the constructor and reused on every menu click, so dialog state lasts
	 * between openings. The scheduling loop reads isDelete from the schedulers dialog, and AI
	 * reads getESREF from the credits dialog and writes the usage count back to it.
	 */
	private CL_AboutDialog m_dlgAbout       	 = null;
	private CL_StyleLangDialog m_dlgLang    	 = null;
	private CL_AICreditsDialog m_dlgAICredits    = null;

	// EMAILS STATS
	private int m_iSendEmailsSuccess             = 0;
	/**
	 * Reset to zero before each due record runs and raised by ask threads while holding the
	 * controller lock. After the run, success equal to total for both pairs gives status 2,
	 * otherwise status 3.
	 */
	private int m_iForwardEmailsSuccess          = 0;
	private int m_iSendEmailsTotal               = 0;
	private int m_iForwardEmailsTotal            = 0;
	
	// LINE FOR %LINE[N]%
	public int m_iLine                           = 0;

	// MENUS
	public JCheckBoxMenuItem m_mnuStart         = null; // AUTOMATIC START

	/**
	 * One radio item per language code, created in initialize; the item whose code equals
	 * CL_Application.m_sLang starts selected.
	 */
	public JRadioButtonMenuItem m_mnuItemFrench = null;
    public JRadioButtonMenuItem m_mnuItemEnglish= null;
    public JRadioButtonMenuItem m_mnuItemGerman = null;
    public JRadioButtonMenuItem m_mnuItemItalien= null;
    public JRadioButtonMenuItem m_mnuItemNeerlandais = null;
    public JRadioButtonMenuItem m_mnuItemEspagnol= null;
    public JRadioButtonMenuItem m_mnuItemPortugais = null;
    public JRadioButtonMenuItem m_mnuItemPolonais = null;
    public JRadioButtonMenuItem m_mnuItemArabe = null;
    public JRadioButtonMenuItem m_mnuItemChinois = null;
    public JRadioButtonMenuItem m_mnuItemJaponais = null;
    public JRadioButtonMenuItem m_mnuItemGrec = null;
    public JRadioButtonMenuItem m_mnuItemRusse = null;
    public JRadioButtonMenuItem m_mnuItemSuedois = null;
    public JRadioButtonMenuItem m_mnuItemCoreen = null;
    
	/**
	 * Look-and-feel choices; picking one stores the STYLE parameter and shows message 25, without
	 * changing the running look and feel in this class.
	 */
	public JRadioButtonMenuItem m_mnuItemJava   = null; 
	public JRadioButtonMenuItem m_mnuItemWindows= null;
	public JRadioButtonMenuItem m_mnuItemMotif  = null;
	public JRadioButtonMenuItem m_mnuItemGTK    = null;
	public JRadioButtonMenuItem m_mnuItemKunststoff= null;
	public JRadioButtonMenuItem m_mnuItemMetal  = null;
	public JRadioButtonMenuItem m_mnuItemMacOS  = null;
    
	public JMenu m_mnuItemLang                  = null;
	public JMenu m_mnuItemStyle                 = null;
	public JMenuItem m_mnuItemExit				= null;
	public JMenuItem m_mnuItemHelp              = null;
	public JMenuItem m_mnuItemAbout             = null;
	public JMenuItem m_mnuItemLastVersion       = null;
	public JMenuItem m_mnuBuy                   = null;
	public JMenuItem m_mnuItemStart             = null;
	public JMenuItem m_mnuItemStop              = null;
	public JMenuItem m_mnuItemIA                = null;
	public JMenuItem m_mnuItemSchedulers        = null;
	

	// DISABLED START/STOP MENU
	public boolean m_isDisabledStartStop = false;

	// FLAG ALIVE
	public boolean m_isAlive = false;

	/**
	 * EMPTY CONSTRUCTOR
	 */
	public CL_Controller()
	{
		// DIALOGS MODELESS
		this.m_dlgSchedulers = new CL_SchedulersDialog( this );
		// Each dialog gets this controller; they are built before initialize, so no menu item
		// exists yet when their constructors run.
		this.m_dlgAbout      = new CL_AboutDialog( this );
		this.m_dlgLang       = new CL_StyleLangDialog( this );
		this.m_dlgAICredits  = new CL_AICreditsDialog( this );
	}

	/**
	 * INITIALIZE MENU and START THREAD
	 */
	public void initialize()
	{
		// CREATE ITEMS MENUS
		this.m_mnuItemExit      = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 31, CL_Application.m_sLang ) );
		// Labels come from translation IDs in the current language, and passing this makes the
		// controller the listener of each item.
		this.m_mnuItemStart     = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 281, CL_Application.m_sLang ) );
		this.m_mnuItemStop      = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 282, CL_Application.m_sLang ) );
		this.m_mnuItemIA        = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 2, CL_Application.m_sLang ) );
		this.m_mnuItemSchedulers= CL_AWT.createMenuItem( this, CL_Translations.translateByID( 284, CL_Application.m_sLang ) );

		// ADD ICON TO ITEMS MENUS
		this.m_mnuItemExit.setIcon(  new ImageIcon( CL_Path.getDefault()+"Images/exit.png" ) );
		// Icon files are loaded from the Images folder under CL_Path.getDefault().
		this.m_mnuItemStart.setIcon(   new ImageIcon( CL_Path.getDefault()+"Images/start.png" ) );
		this.m_mnuItemStop.setIcon(   new ImageIcon( CL_Path.getDefault()+"Images/stop.png" ) );
		this.m_mnuItemIA.setIcon(   new ImageIcon( CL_Path.getDefault()+"Images/ai.png" ) );
		this.m_mnuItemSchedulers.setIcon(   new ImageIcon( CL_Path.getDefault()+"Images/schedulers.png" ) );

		// The check state mirrors the stored STARTOPTION; Boolean.parseBoolean gives false for
		// null or for any text other than "true" in any case.
		this.m_mnuStart = CL_AWT.createCheckBoxMenuItem( this, CL_Translations.translateByID( 283, CL_Application.m_sLang ), Boolean.parseBoolean(CL_Parameters.get( "STARTOPTION" )) );

		// LANGUAGE MENU
		this.m_mnuItemGerman = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "DEU" ).getCountry(), CL_Application.m_sLang.equals( "DEU" ));
		// selectByCode supplies the display name, and the equals test selects the item matching
		// the current language code.
		this.m_mnuItemEnglish = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "GBR" ).getCountry(), CL_Application.m_sLang.equals( "GBR" ));
		this.m_mnuItemEspagnol = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "ESP" ).getCountry(), CL_Application.m_sLang.equals( "ESP" ));
		this.m_mnuItemFrench = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "FRA" ).getCountry(), CL_Application.m_sLang.equals( "FRA" ));
		this.m_mnuItemItalien = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "ITA" ).getCountry(), CL_Application.m_sLang.equals( "ITA" ));
		this.m_mnuItemNeerlandais = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "NEE" ).getCountry(), CL_Application.m_sLang.equals( "NEE" ));
		this.m_mnuItemPolonais = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "POL" ).getCountry(), CL_Application.m_sLang.equals( "POL" ));
		this.m_mnuItemPortugais = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "POR" ).getCountry(), CL_Application.m_sLang.equals( "POR" ));
		this.m_mnuItemArabe = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "ARA" ).getCountry(), CL_Application.m_sLang.equals( "ARA" ));
		this.m_mnuItemChinois = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "CHI" ).getCountry(), CL_Application.m_sLang.equals( "CHI" ));
		this.m_mnuItemJaponais = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "JAP" ).getCountry(), CL_Application.m_sLang.equals( "JAP" ));
		this.m_mnuItemGrec = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "GRE" ).getCountry(), CL_Application.m_sLang.equals( "GRE" ));
		this.m_mnuItemRusse = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "RUS" ).getCountry(), CL_Application.m_sLang.equals( "RUS" ));
		this.m_mnuItemSuedois = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "SUE" ).getCountry(), CL_Application.m_sLang.equals( "SUE" ));
		this.m_mnuItemCoreen = CL_AWT.createRadioButtonMenuItem( this, CL_Languages.selectByCode( "COR" ).getCountry(), CL_Application.m_sLang.equals( "COR" ));

		// The button group keeps one language selected; switching fires a DESELECTED and a
		// SELECTED event, and itemStateChanged acts on SELECTED alone.
		ButtonGroup groupLang = new ButtonGroup();
	    groupLang.add( this.m_mnuItemGerman );     
	    groupLang.add( this.m_mnuItemEnglish );     
	    groupLang.add( this.m_mnuItemEspagnol );     
	    groupLang.add( this.m_mnuItemFrench );     
	    groupLang.add( this.m_mnuItemItalien );     
	    groupLang.add( this.m_mnuItemNeerlandais );     
	    groupLang.add( this.m_mnuItemPolonais );     
	    groupLang.add( this.m_mnuItemPortugais );     
	    groupLang.add( this.m_mnuItemArabe );     
	    groupLang.add( this.m_mnuItemChinois );     
	    groupLang.add( this.m_mnuItemJaponais );     
	    groupLang.add( this.m_mnuItemGrec );     
	    groupLang.add( this.m_mnuItemRusse );     
	    groupLang.add( this.m_mnuItemSuedois );     
	    groupLang.add( this.m_mnuItemCoreen );     

	    // The language submenu uses the style.png icon and lists the items in the same order as
	    // the group.
	    this.m_mnuItemLang = CL_AWT.createMenu( CL_Translations.translateByID( 23, CL_Application.m_sLang ) );
		this.m_mnuItemLang.setIcon(  new ImageIcon( CL_Path.getDefault()+"Images/style.png" ) );
		this.m_mnuItemLang.add( this.m_mnuItemGerman );
		this.m_mnuItemLang.add( this.m_mnuItemEnglish );
		this.m_mnuItemLang.add( this.m_mnuItemEspagnol );
		this.m_mnuItemLang.add( this.m_mnuItemFrench );
		this.m_mnuItemLang.add( this.m_mnuItemItalien );
		this.m_mnuItemLang.add( this.m_mnuItemNeerlandais );
		this.m_mnuItemLang.add( this.m_mnuItemPolonais );
		this.m_mnuItemLang.add( this.m_mnuItemPortugais );
		this.m_mnuItemLang.add( this.m_mnuItemArabe );
		this.m_mnuItemLang.add( this.m_mnuItemChinois );
		this.m_mnuItemLang.add( this.m_mnuItemJaponais );
		this.m_mnuItemLang.add( this.m_mnuItemGrec );
		this.m_mnuItemLang.add( this.m_mnuItemRusse );
		this.m_mnuItemLang.add( this.m_mnuItemSuedois );
		this.m_mnuItemLang.add( this.m_mnuItemCoreen );

		// Style labels are fixed strings, and the current style comes from
		// CL_Application.m_sStyle.
		this.m_mnuItemJava    = CL_AWT.createRadioButtonMenuItem( this, "Java", CL_Application.m_sStyle.equals( "Java" ));
		this.m_mnuItemWindows = CL_AWT.createRadioButtonMenuItem( this, "Windows", CL_Application.m_sStyle.equals( "Windows" ));
		this.m_mnuItemMotif   = CL_AWT.createRadioButtonMenuItem( this, "Motif", CL_Application.m_sStyle.equals( "Motif" ));
		this.m_mnuItemGTK     = CL_AWT.createRadioButtonMenuItem( this, "GTK", CL_Application.m_sStyle.equals( "GTK" ));
		this.m_mnuItemKunststoff= CL_AWT.createRadioButtonMenuItem( this, "Kunststoff", CL_Application.m_sStyle.equals( "Kunststoff" ));
		this.m_mnuItemMetal   = CL_AWT.createRadioButtonMenuItem( this, "Metal", CL_Application.m_sStyle.equals( "Metal" ));
		this.m_mnuItemMacOS   = CL_AWT.createRadioButtonMenuItem( this, "MacOS", CL_Application.m_sStyle.equals( "MacOS" ));
		// A second group keeps one style item selected, independent of the language group.
		ButtonGroup groupStyle = new ButtonGroup();
	    groupStyle.add( this.m_mnuItemJava );     
	    groupStyle.add( this.m_mnuItemWindows );     
	    groupStyle.add( this.m_mnuItemMotif );     
	    groupStyle.add( this.m_mnuItemGTK );     
	    groupStyle.add( this.m_mnuItemKunststoff );     
	    groupStyle.add( this.m_mnuItemMetal );     
	    groupStyle.add( this.m_mnuItemMacOS );     

	    // The style submenu is labelled with translation 24 and uses style2.png.
	    this.m_mnuItemStyle = CL_AWT.createMenu( CL_Translations.translateByID( 24, CL_Application.m_sLang ) );
		this.m_mnuItemStyle.setIcon(  new ImageIcon( CL_Path.getDefault()+"Images/style2.png" ) );
		this.m_mnuItemStyle.add( this.m_mnuItemJava );
		this.m_mnuItemStyle.add( this.m_mnuItemWindows );
		this.m_mnuItemStyle.add( this.m_mnuItemMotif );
		this.m_mnuItemStyle.add( this.m_mnuItemGTK );
		this.m_mnuItemStyle.add( this.m_mnuItemKunststoff );
		this.m_mnuItemStyle.add( this.m_mnuItemMetal );
		this.m_mnuItemStyle.add( this.m_mnuItemMacOS );

		// HELP MENU
		this.m_mnuItemHelp      = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 5, CL_Application.m_sLang ) );
		// Help, About, Buy and last-version items go into the lower part of the popup menu.
		this.m_mnuItemAbout     = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 16, CL_Application.m_sLang ) );
		this.m_mnuBuy           = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 247, CL_Application.m_sLang ) );
		this.m_mnuItemLastVersion = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 4, CL_Application.m_sLang ) );
		this.m_mnuItemHelp.setIcon(   new ImageIcon( CL_Path.getDefault()+"Images/help.png" ) );
		this.m_mnuItemAbout.setIcon(  new ImageIcon( CL_Path.getDefault()+"Images/about.png" ) );
		this.m_mnuBuy.setIcon(  new ImageIcon( CL_Path.getDefault()+"Images/buy.png" ) );
		this.m_mnuItemLastVersion.setIcon(  new ImageIcon( CL_Path.getDefault()+"Images/download.png" ) );
		

		// ADD ITEMS MENUS
		this.m_menu.add( this.m_mnuItemStart );
		// Menu order: Start, Stop, the auto-start check, schedulers, AI options, language and
		// style submenus, help and about, buy and last version, and finally Exit, with separators
		// between groups.
		this.m_menu.add( this.m_mnuItemStop );
		this.m_menu.addSeparator();
		this.m_menu.add( this.m_mnuStart );
		this.m_menu.addSeparator();
		this.m_menu.add( this.m_mnuItemSchedulers );
		this.m_menu.addSeparator();
		this.m_menu.add( this.m_mnuItemIA );
		this.m_menu.addSeparator();
		this.m_menu.add( this.m_mnuItemLang );
		this.m_menu.add( this.m_mnuItemStyle );
		this.m_menu.addSeparator();
		this.m_menu.add( this.m_mnuItemHelp );
		this.m_menu.add( this.m_mnuItemAbout );
		this.m_menu.addSeparator();
		this.m_menu.add( this.m_mnuBuy );
		this.m_menu.add( this.m_mnuItemLastVersion );
		this.m_menu.addSeparator();
		this.m_menu.add( this.m_mnuItemExit );

		// With the thread not yet running, Start becomes enabled and Stop disabled, unless
		// m_isDisabledStartStop freezes both.
		this.setMenusEnabled( true );

		// setImageAutoSize scales the image to the tray slot size chosen by the platform.
		this.m_trayIcon = new TrayIcon( this.icon, "IAScheduler", null );
		this.m_trayIcon.setImageAutoSize( true );
		try
		{
			// If the tray rejects the icon, the AWTException is ignored and initialization carries
			// on with an icon that is not shown.
			SystemTray.getSystemTray().add( this.m_trayIcon );
		}
		catch ( AWTException ex )
		{
			// AWT exception
		}

		// TEMPO
		if ( CL_Application.m_fTempo > 0 )
		{
			// A positive m_fTempo delays startup; the busy icon is shown for the length of the
			// wait.
			this.setIconWork();

			float f = 0;
			try
			{
				// Sixty steps of 750 ms per unit of m_fTempo, with the tooltip showing progress.
				// For m_fTempo 1 that is 60 steps, or 45 s, and at f = 30 the tooltip reads 50%.
				// The loop blocks the thread that called initialize.
				while ( f < 60 * CL_Application.m_fTempo )
				{
					this.m_trayIcon.setToolTip( ( ( int ) ( ( f * 100 / ( 60 * CL_Application.m_fTempo ) ) ) ) + "%" );
					Thread.sleep( 750 );
					f++;
				}
			}
			catch ( InterruptedException ex )
			{
				ex.printStackTrace();
			}

			// The idle icon comes back even if the sleep was interrupted, since the catch only
			// prints the trace.
			this.setIconFree();
		}

		// ADD TOOLTIP TO TRAY
		this.m_trayIcon.setToolTip( "IAScheduler" );

		// ADD LISTENER
		this.m_trayIcon.addMouseListener( new MouseAdapter()
		{
			// THE POPUP TRIGGER COMES WITH THE PRESS ON SOME SYSTEMS (X11), WITH THE RELEASE ON OTHERS
			public void mousePressed( MouseEvent e )
			{
				// Both press and release go through the same isPopupTrigger check, so the menu
				// opens on whichever event the platform marks as the trigger.
				mouseReleased( e );
			}

			public void mouseReleased( MouseEvent e )
			{
				if ( e.isPopupTrigger() )
				{
					// The menu is placed so its bottom edge sits at the click point, and the menu
					// is set as its own invoker because no Swing component owns the tray icon.
					m_menu.setLocation( e.getX(), e.getY() - m_menu.getHeight() );
					m_menu.setInvoker( m_menu );
					m_menu.setVisible( true );
				}
			}
		} );

		// START THREAD
		if ( Boolean.parseBoolean(CL_Parameters.get( "STARTOPTION" )) == true )
		{
			// Automatic start uses the stored STARTOPTION, read again here rather than from the
			// check item.
			this.startThread();
		}
	}

	/**
	 * HANDLER CLOSING
	 *
	 * @exemple :
	 * <code>
	 *   addWindowListener( new WindowHandler() );
	 * </code>
	 *
	 */
	class WindowHandler extends WindowAdapter
	{
		public void windowClosing( WindowEvent e )
		{
			// Closing any window that uses this handler ends the whole JVM with status 0.
			System.exit( 0 );
		}
	}

	/**
	 * START THREAD
	 *
	 * @exemple :
	 * <code>
	 *   this.startThread();
	 * </code>
	 *
	 */
	public void startThread()
	{
		// The guard reads m_isAlive, which the new thread itself sets to true once its run begins.
		if ( this.m_isAlive == false )
		{
			new CL_AIThread().start();
		}
	}

	/**
	 * STOP THREAD
	 *
	 * @exemple :
	 * <code>
	 *   this.stopThread();
	 * </code>
	 *
	 */
	public void stopThread()
	{
		// Clearing the flag asks the loop to end; the loops check it between steps and during
		// waits, so work already in an AI call or download finishes first.
		this.m_isAlive = false;
	}

	/**
	 * SUB CLASS ASK AI
	 *
	 */
	class CL_AIAskThread extends Thread
	{
		/**
		 * Zero-based index of this worker within its pass; exportDocument receives m_i + 1 for the
		 * NN part of the output name.
		 */
		private int m_i                  = 0;

		/**
		 * m_be is null in lines mode and in repeat-count mode, and holds the fetched message in
		 * e-mail mode; m_bs is the scheduler record being run.
		 */
		private CL_BeanEmail m_be 		 = null;
		private CL_BeanScheduler m_bs 	 = null;

		/**
		 * Timestamp of the pass (yyyyMMddHHmmss) that replaces YYYYMMDDHHMMSS in output paths, so
		 * every worker of one pass writes under the same stamp.
		 */
		private String m_sYYYMMDDHHMMSS  = "";
		private volatile boolean m_isRunning = false;
		
		/**
		 * Set when the response holds [DELETE_THIS_EMAIL]; the scheduling loop reads it to decide
		 * whether to start the POP delete thread.
		 */
		private volatile boolean m_isMailDelete = false;
		
		/**
		 * Path returned by exportDocument, which the loop stores as the record's last file for
		 * later %TEXT_DESCRIPTION% and %HTML_DESCRIPTION% use.
		 */
		private String m_sLastPathFile 	 = "";

		/**
		 * Action markers searched for in the AI response; the run loop handles them in the order
		 * they appear in the text, not in this array's order.
		 */
		String[] sTokens = {"[CREATE_DIRECTORY]","[DELETE_DIRECTORY]","[COPY_FILE]","[MOVE_FILE]","[COPY_DIRECTORY]","[DELETE_FILE]","[DELETE_DIRECTORY]","[RENAME_FILE]","[RENAME_DIRECTORY]","[DELETE_THIS_EMAIL]","[SEND_THIS_EMAIL]","[FORWARD_THIS_EMAIL]"};

		/**
		 * CONSTRUCTOR
		 *
		 * @param _be
		 * @param _bs
		 * @param _i
		 * @param _sYYYMMDDHHMMSS
		 *
		 * @exemple :
		 * <code>
		 *  CL_AIAskThread t1 = new CL_AIAskThread( null, bs, i, sYYYYMMDDDHHMMSS );
		 * </code>
		 *
		 */
		public CL_AIAskThread( CL_BeanEmail _be, CL_BeanScheduler _bs, int _i, String _sYYYMMDDHHMMSS )
		{
			// No validation is done here; run expects a non-null scheduler record.
			this.m_be              = _be;
			this.m_bs              = _bs;
			this.m_i               = _i;
			this.m_sYYYMMDDHHMMSS  = _sYYYMMDDHHMMSS;
			// RUNNING FROM ITS CREATION: THE SCHEDULER MAY ASK BEFORE RUN BEGINS
			this.m_isRunning       = true;
		}
		
	   /**
	    * TOKEN OF THE LIST FOUND FIRST IN INPUT (LOWEST POSITION), OR NULL
	    */
	   public String getNextTokenFound( String input, String[] sTokens )
	   {
	        // A null input returns null, which ends the action loop in run right away.
	        if ( input == null )
	        {
            	return null;
	        }
	        String sFound = null;
	        for ( int i = 0; i < sTokens.length; i++ )
	        {
	            // The lowest position wins, not the first array entry: for "x
	            // [DELETE_FILE]a[/DELETE_FILE] [COPY_FILE]..." the result is "[DELETE_FILE]" even
	            // though [COPY_FILE] comes earlier in the array.
	            if ( input.contains( sTokens[i] ) && ( sFound == null || input.indexOf( sTokens[i] ) < input.indexOf( sFound ) ) )
	            {
	                sFound = sTokens[i];
	            }
	        }
	        return sFound;
	    }
		

		/**
		 * @Override run
		 */
		public void run()
		{
			// The model type returned by CL_IAModels picks one of four branches, TEXT or CODE,
			// IMAGE, VOICE and VIDEO; other types leave the description empty.
			this.m_isRunning = true;

			String sDescription = "";

			CL_Log.write( ">AI THREAD STARTED ["+this.m_bs.getID()+"] - "+this.m_bs.getStartDate()+" "+this.m_bs.getStartHour() );

			// TEXT, CODE
			if ( CL_IAModels.getTypeAIByModelAI( this.m_bs.getIA() ).equals( "TEXT" ) ||
					CL_IAModels.getTypeAIByModelAI( this.m_bs.getIA() ).equals( "CODE" ) )
			{
				// AI returns "" when no answer came; "#ERR" is treated as a failure as well, and
				// in both cases the description stays empty.
				String sAI = CL_Controller.this.AI( this.m_be, this.m_bs, this.m_bs.getIA() );

				// EXTRACT TEXT BODY BETWEEN <BODY> AND </BODY>
				if ( !sAI.equals( "" ) && !sAI.equals( "#ERR" ) )
				{
					// For HTML answers, the text between the first <body> and </body> is kept;
					// "<html><body>Hi</body></html>" gives "Hi". Plain answers are kept whole.
					if ( sAI.contains( "<body>" ) )
					{
						if ( this.m_bs.isAddAtEnd() == true )
						{
							sDescription = sDescription + sAI.substring( sAI.indexOf( "<body>" ) + 6, sAI.indexOf( "</body>" ) );
						}
						else
						{
							sDescription = sAI.substring( sAI.indexOf( "<body>" ) + 6, sAI.indexOf( "</body>" ) );
						}
					}
					else
					{
						if ( this.m_bs.isAddAtEnd() == true )
						{
							sDescription = sDescription + sAI;
						}
						else
						{
							sDescription = sAI;
						}
					}


					// Actions are read from the full answer, tags and all, not from the extracted
					// body. Each branch handles the earliest marker, then cuts the text after its
					// closing tag so the next search starts beyond it.
					String sLineAI = sAI;
					String sTokenNext = getNextTokenFound( sLineAI, sTokens );
					while ( sTokenNext != null )
					{
						// Failures do not stop the loop: each problem adds " / ### ERR ... ###" to
						// the description, so errors end up in the exported file next to the
						// answer.
						if ( sTokenNext.equals( "[CREATE_DIRECTORY]" ) )
						{
							boolean isOk = true;
							// [CREATE_DIRECTORY]PATH[/CREATE_DIRECTORY]
							String sLine = extractTag( "CREATE_DIRECTORY", sLineAI );
							
							// extractTag returns "" when the closing tag is missing or the inner
							// text is blank, so no directory is created and an error is noted
							// instead.
							if ( sLine.equals( "" ) )
							{
								String sError = "### ERR in [CREATE_DIRECTORY][/CREATE_DIRECTORY] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								File f = new File( sLine );
								if ( CL_File.createDirectory( f ) == false )
								{
									String sError = "### ERR directory not created ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							

							// The remaining text starts right after [/CREATE_DIRECTORY]; the next
							// marker search works on that remainder.
							sLineAI = sLineAI.substring(sLineAI.indexOf("[/CREATE_DIRECTORY]" ) + "[/CREATE_DIRECTORY]".length());
						}
						else if ( sTokenNext.equals( "[DELETE_DIRECTORY]" ) )
						{
							boolean isOk = true;
							// [DELETE_DIRECTORY]PATH[/DELETE_DIRECTORY]
							String sLine = extractTag( "DELETE_DIRECTORY", sLineAI );
						
							if ( sLine.equals( "" ) )
							{
								String sError = "### ERR in [DELETE_DIRECTORY][/DELETE_DIRECTORY] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								File f = new File( sLine );
								// The result of CL_File.deleteDirectory decides whether an error
								// is noted; the path is not checked for existence before the call.
								if ( CL_File.deleteDirectory( f ) == false )
								{
									String sError = "### ERR directory not deleted ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							

							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/DELETE_DIRECTORY]" ) + "[/DELETE_DIRECTORY]".length());
						}
						else if ( sTokenNext.equals( "[DELETE_FILE]" ) )
						{
							boolean isOk = true;
							// [DELETE_FILE]PATH[/DELETE_FILE]
							String sLine = extractTag( "DELETE_FILE", sLineAI );
							if ( sLine.equals( "" ) )
							{
								String sError = "### ERR in [DELETE_FILE][/DELETE_FILE] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								File f = new File( sLine );
								// A false return from CL_File.deleteFile becomes "### ERR file not
								// deleted ###" in the description.
								if ( CL_File.deleteFile( f ) == false )
								{
									String sError = "### ERR file not deleted ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							

							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/DELETE_FILE]" ) + "[/DELETE_FILE]".length());
						}
						else if ( sTokenNext.equals( "[COPY_DIRECTORY]" ) )
						{
							boolean isOk = true;
							// [COPY_DIRECTORY][SRC]PATH[/SRC][DEST]PATH[/DEST][EXTENSION].ext[/EXTENSION][/COPY_DIRECTORY]
							String sLine = extractTag( "COPY_DIRECTORY", sLineAI );
							// [SRC] and [DEST] are looked up inside the COPY_DIRECTORY block; a
							// missing or non-existent source sets isOk to false, but the later
							// checks still run so all problems are listed.
							String sSRC = extractTag( "SRC", sLine );
							if ( !sSRC.equals("") )
							{
								File f = new File( sSRC );
								if ( !f.exists() )
								{
									String sError = "### ERR in [SRC]"+sSRC+"[/SRC] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							else
							{
								String sError = "### ERR in [SRC][/SRC] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							String sDEST = extractTag( "DEST", sLine );
							if ( sDEST.equals("") )
							{
								String sError = "### ERR in [DEST][/DEST] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							// The extension filter is required; CL_File.copyDirectory receives it
							// as the third argument.
							String sExt = extractTag( "EXTENSION", sLine );
							if ( sExt.equals("") )
							{
								String sError = "### ERR in [EXTENSION][/EXTENSION] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								// The copy runs only after source, destination and extension all
								// passed; a false return notes "directory not copied".
								if ( CL_File.copyDirectory( new File( sSRC ), new File( sDEST ), sExt ) == false )
								{
									String sError = "### ERR directory not copied ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							

							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/COPY_DIRECTORY]" ) + "[/COPY_DIRECTORY]".length());
						}
						else if ( sTokenNext.equals( "[COPY_FILE]" ) )
						{
							boolean isOk = true;
							// [COPY_FILE][SRC]PATH[/SRC][DEST]PATH[/DEST][/COPY_FILE]
							String sLine = extractTag( "COPY_FILE", sLineAI );
							// Copy requires an existing source and a non-empty destination; the
							// destination may already exist.
							String sSRC = extractTag( "SRC", sLine );
							if ( !sSRC.equals("") )
							{
								File f = new File( sSRC );
								if ( !f.exists() )
								{
									String sError = "### ERR in [SRC]"+sSRC+"[/SRC] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							else
							{
								String sError = "### ERR in [SRC][/SRC] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							String sDEST = extractTag( "DEST", sLine );
							if ( sDEST.equals("") )
							{
								String sError = "### ERR in [DEST][/DEST] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								if ( CL_File.copyFile( new File( sSRC ), new File( sDEST ) ) == false )
								{
									String sError = "### ERR file not copied ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							

							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/COPY_FILE]" ) + "[/COPY_FILE]".length());
						}
						else if ( sTokenNext.equals( "[MOVE_FILE]" ) )
						{
							boolean isOk = true;
							// [MOVE_FILE][SRC]PATH[/SRC][DEST]PATH[/DEST][/MOVE_FILE]
							String sLine = extractTag( "MOVE_FILE", sLineAI );
							// Same checks as copy; the move itself is left to CL_File.moveFile.
							String sSRC = extractTag( "SRC", sLine );
							if ( !sSRC.equals("") )
							{
								File f = new File( sSRC );
								if ( !f.exists() )
								{
									String sError = "### ERR in [SRC]"+sSRC+"[/SRC] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							else
							{
								String sError = "### ERR in [SRC][/SRC] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							String sDEST = extractTag( "DEST", sLine );
							if ( sDEST.equals("") )
							{
								String sError = "### ERR in [DEST][/DEST] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								if ( CL_File.moveFile( new File( sSRC ), new File( sDEST ) ) == false )
								{
									String sError = "### ERR file not moved ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							

							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/MOVE_FILE]" ) + "[/MOVE_FILE]".length());
						}
						else if ( sTokenNext.equals( "[RENAME_FILE]" ) )
						{
							boolean isOk = true;
							// [RENAME_FILE][SRC]PATH[/SRC][DEST]PATH[/DEST][/RENAME_FILE]
							String sLine = extractTag( "RENAME_FILE", sLineAI );
							String sSRC = extractTag( "SRC", sLine );
							if ( !sSRC.equals("") )
							{
								File f = new File( sSRC );
								if ( !f.exists() )
								{
									String sError = "### ERR in [SRC]"+sSRC+"[/SRC] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							else
							{
								String sError = "### ERR in [SRC][/SRC] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							String sDEST = extractTag( "DEST", sLine );
							// For renames the destination must not exist; an existing target is
							// reported as an error and the rename is skipped.
							if ( !sDEST.equals("") )
							{
								File f = new File( sDEST );
								if ( f.exists() )
								{
									String sError = "### ERR in [DEST]"+sDEST+"[/DEST] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							else
							{
								String sError = "### ERR in [DEST][/DEST] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								if ( CL_File.renameFile( new File( sSRC ), new File( sDEST ) ) == false )
								{
									String sError = "### ERR file not renamed ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/RENAME_FILE]" ) + "[/RENAME_FILE]".length());
						}
						else if ( sTokenNext.equals( "[RENAME_DIRECTORY]" ) )
						{
							boolean isOk = true;
							// [RENAME_DIRECTORY][SRC]PATH[/SRC][DEST]PATH[/DEST][/RENAME_DIRECTORY]
							String sLine = extractTag( "RENAME_DIRECTORY", sLineAI );
							// Directory renames follow the same source and destination rules as
							// file renames.
							String sSRC = extractTag( "SRC", sLine );
							if ( !sSRC.equals("") )
							{
								File f = new File( sSRC );
								if ( !f.exists() )
								{
									String sError = "### ERR in [SRC]"+sSRC+"[/SRC] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							else
							{
								String sError = "### ERR in [SRC][/SRC] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							String sDEST = extractTag( "DEST", sLine );
							if ( !sDEST.equals("") )
							{
								File f = new File( sDEST );
								if ( f.exists() )
								{
									String sError = "### ERR in [DEST]"+sDEST+"[/DEST] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							else
							{
								String sError = "### ERR in [DEST][/DEST] ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								if ( CL_File.renameDirectory( new File( sSRC ), new File( sDEST ) ) == false )
								{
									String sError = "### ERR file not renamed ###";
									sDescription = sDescription + " / "+sError;
								}
							}
							

							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/RENAME_DIRECTORY]" ) + "[/RENAME_DIRECTORY]".length());
						}
						else if ( sTokenNext.equals( "[DELETE_THIS_EMAIL]" ) )
						{
							// The bean is marked and the flag set; the actual delete happens later
							// in the scheduling loop through CL_POP.CL_POPDeleteThread. This
							// marker has no closing tag, so the text is cut right after it.
							this.m_be.setIsForDeleting( true );
							this.m_isMailDelete = true;
							sLineAI = sLineAI.substring( sLineAI.indexOf( "[DELETE_THIS_EMAIL]" ) + "[DELETE_THIS_EMAIL]".length());
						}
						else if ( sTokenNext.equals( "[SEND_THIS_EMAIL]" ) )
						{
							boolean isOk = true;
							// [SEND_THIS_EMAIL][TO]email[/TO][SUBJECT]title[/SUBJECT][BODY]body[/BODY][ATTACHMENT]PATH[/ATTACHMENT][/SEND_THIS_EMAIL]
							String sLine = extractTag( "SEND_THIS_EMAIL", sLineAI );
							// A [TO] value starting with %LINE skips validation; otherwise it must
							// be non-empty and each address must pass CL_Email.isValid.
							String sTo = extractTag( "TO", sLine );
							if (!sTo.startsWith("%LINE"))
							{
								if ( !sTo.equals("") )
								{
									// Several recipients are separated by ';'; each part is
									// checked alone and parts starting with %LINE are skipped.
									String[] sTos = sTo.split(";");
									for ( int i = 0 ; i < sTos.length ; i++ )
									{
										if (!sTos[i].startsWith("%LINE"))
										{
											if (!CL_Email.isValid( sTos[i] ))
											{
												String sError = "### ERR in [TO]"+sTos[i]+"[/TO] ###";
												
												sDescription = sDescription + " / "+sError;
												isOk = false;
											}
										}
									}
								}
								else
								{
									String sError = "### ERR in [TO][/TO] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							// Subject and body must be non-empty unless they start with %LINE.
							String sSubject = extractTag( "SUBJECT", sLine );
							if (!sSubject.startsWith("%LINE"))
							{
								if ( sSubject.equals("") )
								{
									String sError = "### ERR in [SUBJECT][/SUBJECT] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							String sBody = extractTag( "BODY", sLine );
							if (!sBody.startsWith("%LINE"))
							{
								if ( sBody.equals("") )
								{
									String sError = "### ERR in [BODY][/BODY] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							// Attachments are ';'-separated paths; each one that does not start
							// with %LINE must exist, be a regular file and not be hidden.
							String sAttachment = extractTag( "ATTACHMENT", sLine );
							if (!sAttachment.startsWith("%LINE"))
							{
								if ( !sAttachment.equals("") )
								{
								   String[] sAttachments = sAttachment.split(";");
								   for ( int i = 0 ; i < sAttachments.length ; i++ )
								   {
									   if (!sAttachments[i].startsWith("%LINE"))
									   {
										   if ( new File( sAttachments[i] ).exists() )
										   {
											   if ( new File( sAttachments[i] ).isFile() )
											   {
												   if ( new File( sAttachments[i] ).isHidden() )
												   {
													   String sError = "### ERR file is hidden in [ATTACHEMENT]"+sAttachments[i]+"[/ATTACHEMENT] ###";
														
													   sDescription = sDescription + " / "+sError;
													   isOk = false;
												   }
											   }
											   else
											   {
												   String sError = "### ERR is not a file in [ATTACHEMENT]"+sAttachments[i]+"[/ATTACHEMENT] ###";
													
												   sDescription = sDescription + " / "+sError;
												   isOk = false;
											   }
										   }
										   else
										   {
											   String sError = "### ERR file not exists in [ATTACHEMENT]"+sAttachments[i]+"[/ATTACHEMENT] ###";
												
											   sDescription = sDescription + " / "+sError;
											   isOk = false;
										   }
									   }
								   }
								}
								else
								{
									// An empty [ATTACHMENT] block counts as an error, so a send
									// with no %LINE value needs at least one attachment path.
									String sError = "### ERR in [ATTACHMENT][/ATTACHMENT] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							if ( isOk == true )
							{
								// Every attempt raises the total, and a successful send also
								// raises the success count; an attempt that fails validation still
								// counts toward the total, which later makes the record's status
								// 3.
								if ( CL_SMTP.send( this.m_bs, sTo, sSubject, sBody, sAttachment ) )
								{
									// The controller lock is taken because parallel (DMTA) workers
									// update the same counters.
									synchronized ( CL_Controller.this )
									{
										CL_Controller.this.m_iSendEmailsSuccess++;
										CL_Controller.this.m_iSendEmailsTotal++;
									}
								}
								else
								{
									String sError = "### ERR sending e-mail ###";
									
									sDescription = sDescription + " / "+sError;
									synchronized ( CL_Controller.this )
									{
										CL_Controller.this.m_iSendEmailsTotal++;
									}
								}
							}
							else
							{
								synchronized ( CL_Controller.this )
								{
									CL_Controller.this.m_iSendEmailsTotal++;
								}
							}
							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/SEND_THIS_EMAIL]" ) + "[/SEND_THIS_EMAIL]".length());
						}
						else if ( sTokenNext.equals( "[FORWARD_THIS_EMAIL]" ) )
						{
							boolean isOk = true;
							// [FORWARD_THIS_EMAIL][TO]email[/TO][/FORWARD_THIS_EMAIL]
							String sLine = extractTag( "FORWARD_THIS_EMAIL", sLineAI );
							String sTo = extractTag( "TO", sLine );
							if (!sTo.startsWith("%LINE"))
							{
								if ( !sTo.equals("") )
								{
									String[] sTos = sTo.split(";");
									for ( int i = 0 ; i < sTos.length ; i++ )
									{
										if (!sTos[i].startsWith("%LINE"))
										{
											if (!CL_Email.isValid( sTos[i] ))
											{
												String sError = "### ERR in [TO][/TO] ###";
												
												sDescription = sDescription + " / "+sError;
												isOk = false;
											}
										}
									}
								}
								else
								{
									String sError = "### ERR in [TO][/TO] ###";
									
									sDescription = sDescription + " / "+sError;
									isOk = false;
								}
							}
							// Forwarding needs the fetched message; the recipient check matches
							// the send branch, with a generic error text for an invalid address.
							if ( this.m_be.getMessage() == null )
							{
								String sError = "### ERR in e-mail to forward ###";
								
								sDescription = sDescription + " / "+sError;
								isOk = false;
							}
							if ( isOk == true )
							{
								// Forward totals follow the same rule as sends: every attempt
								// counts, and only a true return from CL_SMTP.forward counts as
								// success.
								if ( CL_SMTP.forward( this.m_bs, sTo, this.m_be ) )
								{
									synchronized ( CL_Controller.this )
									{
										CL_Controller.this.m_iForwardEmailsSuccess++;
										CL_Controller.this.m_iForwardEmailsTotal++;
									}
								}
								else
								{
									String sError = "### ERR forwarding e-mail ###";
									
									sDescription = sDescription + " / "+sError;
									synchronized ( CL_Controller.this )
									{
										CL_Controller.this.m_iForwardEmailsTotal++;
									}
								}
							}
							else
							{
								synchronized ( CL_Controller.this )
								{
									CL_Controller.this.m_iForwardEmailsTotal++;
								}
							}
							sLineAI = sLineAI.substring( sLineAI.indexOf( "[/FORWARD_THIS_EMAIL]" ) + "[/FORWARD_THIS_EMAIL]".length());
						}
						// The loop ends when no marker is left in the remaining text.
						sTokenNext = getNextTokenFound( sLineAI, sTokens );
					}
				}
			}
			else if ( CL_IAModels.getTypeAIByModelAI( this.m_bs.getIA() ).equals( "IMAGE" ) )
			{
				// For image models the answer is a URL; the file is downloaded next to the
				// configured output path and turned into an HTML fragment.
				String sURL = CL_Controller.this.AI( this.m_be, this.m_bs, this.m_bs.getIA() );

				if ( !sURL.equals( "" ) && !sURL.equals( "#ERR" ) )
				{
					// YYYYMMDDHHMMSS in the path is replaced with the pass timestamp, and missing
					// parent folders are created; NN is left as it is here.
					File f = new File( this.m_bs.getPathFile().replace( "YYYYMMDDHHMMSS", this.m_sYYYMMDDHHMMSS ) );
					if ( !f.getParentFile().exists() )
					{
						f.getParentFile().mkdirs();
						CL_Log.write( ">CREATED DIRECTORY  : "+f.getParent() );
					}

					String sFilename = "";

					// The file name is taken from the URL: a URL ending "/pic.png?x=1" gives
					// "pic.png", and when "/img-" appears the name starts at that segment, so
					// "…/img-abc.png?x=1" gives "img-abc.png". Without '?' everything after the
					// last '/' is used.
					if ( sURL.indexOf( "?" ) > 0 )
					{
						if ( sURL.indexOf( "/img-" ) > 0 )
						{
							sFilename = sURL.substring( sURL.lastIndexOf( "/img-" ) + 1, sURL.lastIndexOf( "?" ) );
						}
						else
						{
							sFilename = sURL.substring( sURL.lastIndexOf( "/" ) + 1, sURL.lastIndexOf( "?" ) );
						}
					}
					else
					{
						sFilename = sURL.substring( sURL.lastIndexOf( "/" ) + 1 );
					}
					CL_Downloads.downloadFile( sURL, f.getParent()+File.separator+sFilename );
					// An image size under 100 is a percentage of 1024 pixels; 100 or more keeps
					// the downloaded file at 1024×1024 in the markup.
					if ( this.m_bs.getImageSize() < 100 )
					{
						String sOutPath = (f.getParent()+File.separator+sFilename).substring(0,(f.getParent()+File.separator+sFilename).lastIndexOf("."))+"_"+(1024*this.m_bs.getImageSize()/100)+"x"+(1024*this.m_bs.getImageSize()/100)+(f.getParent()+File.separator+sFilename).substring((f.getParent()+File.separator+sFilename).lastIndexOf("."),(f.getParent()+File.separator+sFilename).length());
						
						// With size 50, iResized is 1024·50/100 = 512 and "pic.png" becomes
						// "pic_512x512.png" in the same folder; the URL shown below is wrapped
						// every 512/6 = 85 characters.
						int iResized = 1024*this.m_bs.getImageSize()/100;
						resizeImage( f.getParent()+File.separator+sFilename, sOutPath, iResized, iResized, (f.getParent()+File.separator+sFilename).substring( (f.getParent()+File.separator+sFilename).lastIndexOf( "." )+1,(f.getParent()+File.separator+sFilename).length() ) );
						sURL = "<img src='file:///"+sOutPath+"' width='"+iResized+"' height='"+iResized+"' alt='"+new File( sOutPath ).getName()+"' title='"+new File( sOutPath ).getName()+"' /><br/><font color='gray' size='4'>[IMG]"+new File( sOutPath ).getName()+"[/IMG]</font><br/><font color='gray' size='4'>[URL]"+HTML( sURL, iResized/6 )+"[/URL]</font><br/>";
					}
					else
					{
						// The full-size fragment links the downloaded file at 1024×1024 and wraps
						// the URL every 170 characters.
						sURL = "<img src='file:///"+f.getParent()+File.separator+sFilename+"' width='1024' height='1024' alt='"+sFilename+"' title='"+sFilename+"' /><br/><font color='gray' size='4'>[IMG]"+sFilename+"[/IMG]</font><br/><font color='gray' size='4'>[URL]"+HTML( sURL, 170 )+"[/URL]</font><br/>";
					}
				}

				// Unlike the TEXT branch, the raw answer ("" or "#ERR") is still written into the
				// description when the download step was skipped.
				if ( this.m_bs.isAddAtEnd() == true )
				{
					sDescription = sDescription + sURL;
				}
				else
				{
					sDescription = sURL;
				}
			}
			else if ( CL_IAModels.getTypeAIByModelAI( this.m_bs.getIA() ).equals( "VOICE" ) )
			{
				// Voice answers are handled like images: a URL is downloaded with the same
				// file-name rules and embedded in an audio tag.
				String sURL = CL_Controller.this.AI( this.m_be, this.m_bs, this.m_bs.getIA() );

				if ( !sURL.equals( "" ) && !sURL.equals( "#ERR" ) )
				{
					File f = new File( this.m_bs.getPathFile().replace( "YYYYMMDDHHMMSS", this.m_sYYYMMDDHHMMSS ) );
					if ( !f.getParentFile().exists() )
					{
						f.getParentFile().mkdirs();
						CL_Log.write( ">CREATED DIRECTORY  : "+f.getParent() );
					}

					String sFilename = "";
					if ( sURL.indexOf( "?" ) > 0 )
					{
						if ( sURL.indexOf( "/img-" ) > 0 )
						{
							sFilename = sURL.substring( sURL.lastIndexOf( "/img-" ) + 1, sURL.lastIndexOf( "?" ) );
						}
						else
						{
							sFilename = sURL.substring( sURL.lastIndexOf( "/" ) + 1, sURL.lastIndexOf( "?" ) );
						}
					}
					else
					{
						sFilename = sURL.substring( sURL.lastIndexOf( "/" ) + 1 );
					}

					CL_Downloads.downloadFile( sURL, f.getParent()+File.separator+sFilename );
					sURL = "<audio controls><source src='"+f.getParent()+File.separator+sFilename+"'></audio><br/><font color='gray' size='4'>[VOICE]"+sFilename+"[/VOICE]</font><br/><font color='gray' size='4'>[URL]"+HTML( sURL, 170 )+"[/URL]</font><br/>";
				}

				if ( this.m_bs.isAddAtEnd() == true )
				{
					sDescription = sDescription + sURL;
				}
				else
				{
					sDescription = sURL;
				}
			}
			else if ( CL_IAModels.getTypeAIByModelAI( this.m_bs.getIA() ).equals( "VIDEO" ) )
			{
				// For video the first answer is a job ID; any value starting with "#ERR", not just
				// "#ERR" itself, is treated as a failure.
				String sJobID = CL_Controller.this.AI( this.m_be, this.m_bs, this.m_bs.getIA() );
				if ( !sJobID.equals( "" ) && !sJobID.startsWith( "#ERR" ) )
				{
					File f = new File( this.m_bs.getPathFile().replace( "YYYYMMDDHHMMSS", this.m_sYYYMMDDHHMMSS ) );
					if ( !f.getParentFile().exists() )
					{
						f.getParentFile().mkdirs();
						CL_Log.write( ">CREATED DIRECTORY  : "+f.getParent() );
					}
					
					// A GET call to the same model returns the API key used for polling and
					// download.
					CL_AI ai = new CL_AI();
		 		    ai.AIonLine( "GET", this.m_bs.getIA(), "", "" );
		 		
					if ( !ai.getApiKey().equals("") && !ai.getApiKey().startsWith("#ERR") )
					{
					   
						// The polling thread checks the job; a short sleep lets it start before
						// isRunning is polled.
						CL_VideoPollingThread videoPollingThread = new CL_VideoPollingThread( sJobID, this.m_bs.getIA(), ai.getApiKey() );
						try
						{
							Thread.sleep( 250 );
						}
						catch ( Exception e )
						{
						}
						// The loop waits in 3 s steps while polling runs and leaves early when the
						// scheduler is stopped.
						while ( videoPollingThread.isRunning() )
						{
							try
							{
								if ( !CL_Controller.this.m_isAlive )
								{
									break;
								}
								Thread.sleep( 3000 );
							}
							catch ( Exception e )
							{
							}
						} 
						// STOPPED BEFORE THE JOB ENDED: THE RESPONSE IS STILL A STATUS, NOT THE VIDEO
						if ( !videoPollingThread.isRunning() && !videoPollingThread.getResponse().startsWith( "#ERR" ) && !videoPollingThread.getResponse().equals( "" ) )
						{
							System.out.println("Url Video : "+videoPollingThread.getResponse());
							
						 	String sFilename = sJobID+".mp4";
							// The video is saved as <jobID>.mp4 under PATH_TEMP, not under the
							// configured output path.
							CL_Downloads.downloadFileWithApiKey( ai.getApiKey(), videoPollingThread.getResponse(), PATH_TEMP+sFilename );
							if ( this.m_bs.getImageSize() < 100 )
							{
								String sOutPath = (f.getParent()+sFilename).substring(0,(f.getParent()+sFilename).lastIndexOf("."))+"_"+(1024*this.m_bs.getImageSize()/100)+"x"+(1024*this.m_bs.getImageSize()/100)+(f.getParent()+sFilename).substring((f.getParent()+sFilename).lastIndexOf("."),(f.getParent()+sFilename).length());
								int iResized = 1024*this.m_bs.getImageSize()/100;
								resizeImage( f.getParent()+sFilename, sOutPath, iResized, iResized, (f.getParent()+sFilename).substring( (f.getParent()+sFilename).lastIndexOf( "." )+1,(f.getParent()+sFilename).length() ) );
								sJobID = "<video controls width="+iResized+"><source src='"+sOutPath+"'/></video><br/><font color='gray' size='4'>[VIDEO]"+new File( sOutPath ).getName()+"[/VIDEO]</font><br/><font color='gray' size='4'>[URL]"+HTML( sJobID, iResized / 6 )+"[/URL]</font><br/>";
							}
							else
							{
								// The default fragment plays the file from PATH_TEMP at width 640
								// and wraps the job ID every 106 characters.
								sJobID = "<video controls width='640'><source src='"+PATH_TEMP+sFilename+"' /></video><br/><font color='gray' size='4'>[VIDEO]"+sFilename+"[/VIDEO]</font><br/><font color='gray' size='4'>[URL]"+HTML( sJobID, 106 )+"[/URL]</font><br/>";
							}
						}
						videoPollingThread = null;
					}
					else
					{      
						// {"error": {"message": "something went wrong", "object": "error"}}
						
						JsonElement element = JsonParser.parseString( sJobID );
						// Without a usable key, the job text is parsed as JSON; when it holds
						// error.message, that message replaces the job ID as red text.
						if ( element.isJsonObject())
						{
							JsonObject obj = element.getAsJsonObject();
							if ( obj.has( "error" ) )
							{
								JsonObject error = obj.getAsJsonObject( "error" );
								if ( error.has( "message" ) )
								{
									JsonElement errorMessage = error.get( "message" );
									sJobID = "<font color='red' size='3'>#ERROR : "+errorMessage.getAsString()+"</font>";
								}
							}
						}
					}
					
					ai = null;
				 	
				}
				// The job ID, markup or error text is added to, or replaces, the description
				// according to isAddAtEnd.
				if ( this.m_bs.isAddAtEnd() == true )
				{
					sDescription = sDescription + sJobID;
				}
				else
				{
					sDescription = sJobID;
				}

			}

			// Each </body> gets a horizontal rule inserted before it, which separates the answers
			// when several are combined.
			sDescription = sDescription.replace( "</body>", "<hr>"+"</body>" );

			// EXPORT
            CL_Log.write( "***************************************** RESPONSE IA ***************************************" );
			CL_Log.write( sDescription );
            CL_Log.write( "***************************************** RESPONSE IA ***************************************" );
			
			// The index passed is m_i + 1, so the first worker of a pass writes file 01.
			this.m_sLastPathFile = exportDocument( this.m_i + 1, this.m_bs.getPathFile(), sDescription, this.m_sYYYMMDDHHMMSS );

			CL_Log.write( ">AI THREAD ENDED ["+this.m_bs.getID()+"]" );

			// Clearing the flag is the last step; the scheduling loop polls it to know the
			// worker's export is done.
			this.m_isRunning = false;

		}

		/**
		 * IS RUNNING ?
		 *
		 * @return boolean
		 *
		 * @exemple :
		 * <code>
		 *   boolean b = t1.isRunning();
		 * </code>
		 */
		public boolean isRunning()
		{
			// Volatile, so the polling scheduler thread sees the change made by this worker.
			return this.m_isRunning;
		}
		
		/**
		 * IS MAIL DELETE ?
		 *
		 * @return boolean
		 *
		 * @exemple :
		 * <code>
		 *   boolean b = t1.isMailDelete();
		 * </code>
		 *
		 */
		public boolean isMailDelete()
		{
			// Reflects only the marker seen in this worker's response.
			return this.m_isMailDelete;
		}
		
		/**
		 * LAST PATH FILE
		 *
		 * @return String
		 *
		 * @exemple :
		 * <code>
		 *   String sLastPathFile = t1.getLastPathFile();
		 * </code>
		 *
		 */
		public String getLastPathFile()
		{
			// Empty until run has exported; in sequential mode the loop reads it after waiting for
			// this worker to end.
			return this.m_sLastPathFile;
		}
	}


	/**
	 * CHECK IF IS SEDULED
	 *
	 * @param _bs
	 *
	 * @return boolean
	 *
	 * @exemple :
	 * <code>
	 *  boolean isScheduled = isScheduled( CL_BeanScheduler );
	 * </code>
	 *
	 */
	private boolean isScheduled( CL_BeanScheduler _bs )
	{
		// Unchecked records are never due. Any parse error, including a bad start date, end date
		// or last-execution value, is caught below and yields false.
		if ( !_bs.isSelected() )
		{
			return false;
		}

		Date dtStartDate = null;
		Date dtEndDate = null;

		// The same pattern is used for start, end and last-execution values, which are stored as
		// separate date and HH:mm parts.
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		try
		{
			dtStartDate = sdf.parse( _bs.getStartDate()+" "+_bs.getStartHour() );

			// ONCE
			if ( _bs.getPeriodType() == 0 )
			{
				// START DATE COME AND NEVER EXECUTED
				if ( !dtStartDate.after( new Date() ) && _bs.getDateLastExecution().equals( "" ) )
				{
					// Period type 0 runs once: it is due when the start time has come and no
					// last-execution date is stored.
					return true;
				}
			}

			// EVERY_AT X MINUTES
			if ( _bs.getPeriodType() == 1 )
			{
				// Types 1 to 3 need now between start and end, then due when last execution plus
				// the period has passed. With 15 minutes and last run 10:00, it is due at 10:16
				// (10:15 is before now) but not at 10:14.
				dtEndDate = sdf.parse( _bs.getEndDate()+" "+_bs.getEndHour() );
				// CHECK STARTDATE COME AND ENDDATE NOT PASSED
				if ( !dtStartDate.after( new Date() ) && dtEndDate.after( new Date() ) )
				{
					// NEVER EXECUTED : EPOCH
					Date dtLastExecution = _bs.getDateLastExecution().equals( "" ) ? new Date( 0 ) : sdf.parse( _bs.getDateLastExecution()+" "+_bs.getHourLastExecution() );
					// CHECK LAST EXECUTION DATE
					if ( dtLastExecution.before( new Date() ) )
					{
						Calendar cal = Calendar.getInstance();
						cal.setTime( dtLastExecution );
						cal.add( Calendar.MINUTE, _bs.getPeriodValue() );
						// CHECK NEXT EXECUTION
						if ( cal.getTime().before( new Date() ) )
						{
							return true;
						}
					}
				}
			}

			// EVERY_AT X HOURS
			if ( _bs.getPeriodType() == 2 )
			{
				// Hour periods use Calendar.HOUR, a 12-hour field that, when added, still moves
				// the time by whole hours.
				dtEndDate = sdf.parse( _bs.getEndDate()+" "+_bs.getEndHour() );
				// CHECK STARTDATE COME AND ENDDATE NOT PASSED
				if ( !dtStartDate.after( new Date() ) && dtEndDate.after( new Date() ) )
				{
					// NEVER EXECUTED : EPOCH
					Date dtLastExecution = _bs.getDateLastExecution().equals( "" ) ? new Date( 0 ) : sdf.parse( _bs.getDateLastExecution()+" "+_bs.getHourLastExecution() );
					// CHECK LAST EXECUTION DATE
					if ( dtLastExecution.before( new Date() ) )
					{
						Calendar cal = Calendar.getInstance();
						cal.setTime( dtLastExecution );
						cal.add( Calendar.HOUR, _bs.getPeriodValue() );
						// CHECK NEXT EXECUTION
						if ( cal.getTime().before( new Date() ) )
						{
							return true;
						}
					}
				}
			}

			// EVERY X DAYS
			if ( _bs.getPeriodType() == 3 )
			{
				// Day periods add DAY_OF_YEAR, which rolls into the next year as needed.
				dtEndDate = sdf.parse( _bs.getEndDate()+" "+_bs.getEndHour() );
				// CHECK STARTDATE COME AND ENDDATE NOT PASSED
				if ( !dtStartDate.after( new Date() ) && dtEndDate.after( new Date() ) )
				{
					// NEVER EXECUTED : EPOCH
					Date dtLastExecution = _bs.getDateLastExecution().equals( "" ) ? new Date( 0 ) : sdf.parse( _bs.getDateLastExecution()+" "+_bs.getHourLastExecution() );
					// CHECK LAST EXECUTION DATE
					if ( dtLastExecution.before( new Date() ) )
					{
						Calendar cal = Calendar.getInstance();
						cal.setTime( dtLastExecution );
						cal.add( Calendar.DAY_OF_YEAR, _bs.getPeriodValue() );
						// CHECK NEXT EXECUTION
						if ( cal.getTime().before( new Date() ) )
						{
							return true;
						}
					}
				}
			}

			// EVERY WEEK
			if ( _bs.getPeriodType() == 4 )
			{
				// Weekly mode ignores getPeriodValue; due days come from the selected-days string
				// and the time from the start hour.
				dtEndDate = sdf.parse( _bs.getEndDate()+" "+_bs.getEndHour() );
				// CHECK STARTDATE COME AND ENDDATE NOT PASSED
				if ( !dtStartDate.after( new Date() ) && dtEndDate.after( new Date() ) )
				{
					// NEVER EXECUTED : EPOCH
					Date dtLastExecution = _bs.getDateLastExecution().equals( "" ) ? new Date( 0 ) : sdf.parse( _bs.getDateLastExecution()+" "+_bs.getHourLastExecution() );

					// Seven ';'-separated booleans, Monday first and Sunday last; a shorter string
					// makes the index reads throw, and the catch returns false.
					String[] sDays = _bs.getSelectedDays().split( ";" );

					boolean isMonday = Boolean.parseBoolean(sDays[0]);    // 1=2
					boolean isTuesday = Boolean.parseBoolean(sDays[1]);   // 2=3
					boolean isWednesday = Boolean.parseBoolean(sDays[2]); // 3=4
					boolean isThursday = Boolean.parseBoolean(sDays[3]);  // 4=5
					boolean isFriday = Boolean.parseBoolean(sDays[4]);    // 5=6
					boolean isSaturday = Boolean.parseBoolean(sDays[5]);  // 6=7
					boolean isSunday = Boolean.parseBoolean(sDays[6]);    // 7=1

					// Today's weekday is read once from the default Calendar, in the local time
					// zone.
					Calendar cal = Calendar.getInstance();
					boolean isTodayMonday = cal.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY;
					boolean isTodayTuesday = cal.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY;
					boolean isTodayWednesday = cal.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY;
					boolean isTodayThursday = cal.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY;
					boolean isTodayFriday = cal.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY;
					boolean isTodaySaturday = cal.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY;
					boolean isTodaySunday = cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY;

					// MONDAY
					if ( isMonday && isTodayMonday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							// dtNextExecution is today at the start hour. With start 08:30, now
							// 09:00 and last run on an earlier day, it is due; after it runs at
							// 09:00 the last execution is not before 08:30, so it stays idle for
							// the rest of the day.
							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
					// TUESDAY
					if ( isTuesday && isTodayTuesday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
					// WEDNESDAY
					if ( isWednesday && isTodayWednesday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
					// THURSDAY
					if ( isThursday && isTodayThursday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
					// FRIDAY
					if ( isFriday && isTodayFriday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
					// TUESDAY
					if ( isTuesday && isTodayTuesday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
					// SATURDAY
					if ( isSaturday && isTodaySaturday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
					// SUNDAY
					if ( isSunday && isTodaySunday )
					{
						// CHECK LAST EXECUTION DATE
						if ( dtLastExecution.before( new Date() ) )
						{
							SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

							Date dtNextExecution = sdf.parse( df.format( new Date() )+" "+_bs.getStartHour() );
							// CHECK HOUR OF THE DAY COME AND NOT EXECUTED SINCE
							if ( !dtNextExecution.after( new Date() ) && dtLastExecution.before( dtNextExecution ) )
							{
								return true;
							}
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			// Parse failures are logged and reported as not scheduled, so a broken record is
			// skipped rather than stopping the loop.
			CL_Log.write( ">ISSCHEDULED : ERROR IN STARTDATE OR ENDDATE !" );
			return false;
		}
		return false;
	}

	class CL_AIThread extends Thread
	{
		/**
		 * @Override run
		 */
		public void run()
		{
			// Start is disabled and Stop enabled while the loop runs; m_isAlive is set here, not
			// in startThread.
			CL_Controller.this.setMenusEnabled( false );
			// Each pass reads all records, runs those due, logs totals, then waits up to one
			// minute before the next pass.
			CL_Controller.this.m_isAlive = true;

			while ( CL_Controller.this.m_isAlive == true )
			{
				// RESET LINE MODE %LINE[N]%
				CL_Controller.this.m_iLine = 0;

				// The pass timestamp names the log file and is passed to every worker for output
				// paths.
				String sYYYYMMDDDHHMMSS = new SimpleDateFormat( "yyyyMMddHHmmss" ).format( new Date() );
				try
				{
					// A failure to open the log is ignored; CL_Log.write is still called
					// afterwards.
					CL_Log.open( sYYYYMMDDDHHMMSS );
				}
				catch ( Exception e )
				{
				}
				CL_Log.write( "*********************************************************************" );
				CL_Log.write( "*********** AITHREAD STARTED "+sYYYYMMDDDHHMMSS+"*************" );
				CL_Log.write( "*********************************************************************" );

				// Records are reloaded every pass, so edits made in the schedulers dialog take
				// effect on the next pass.
				ArrayList<CL_BeanScheduler> arlSchedulers = CL_Schedulers.selectAllRecords();
				CL_Log.write( ">SCHEDULERS RECORDS = "+arlSchedulers.size() );

				// SCHEDULERS
				for ( int iSchedule = 0 ; iSchedule < arlSchedulers.size() && CL_Controller.this.m_isAlive ; iSchedule++ )
				{
					CL_BeanScheduler bs = arlSchedulers.get( iSchedule );

					// CHECK IF IS SEDULED
					if ( isScheduled( bs ) )
					{
						// Counters are reset per due record, so the totals logged at the end of
						// the pass are those of the last record that ran.
						CL_Controller.this.m_iSendEmailsSuccess = 0;
						CL_Controller.this.m_iForwardEmailsSuccess = 0;
						CL_Controller.this.m_iSendEmailsTotal	  = 0;
						CL_Controller.this.m_iForwardEmailsTotal= 0;
						
						CL_Log.write( ">SCHEDULED STARTED : "+bs.getID()+"/"+bs.getStartDate()+" "+bs.getStartHour() );

						// EXECUTION, UPDATE LASTDATE
						CL_BeanScheduler bs2 = new CL_BeanScheduler();
						// The record is stamped with the current time and status 2 before its work
						// starts, so a later isScheduled check no longer sees it as due while it
						// runs.
						bs2.setID( bs.getID() );
						bs2.setDateLastExecution( new SimpleDateFormat( "yyyy-MM-dd" ).format( new Date() ) );
						bs2.setHourLastExecution( new SimpleDateFormat( "HH:mm" ).format( new Date() ) );
						bs2.setPathLog( "log_"+sYYYYMMDDDHHMMSS+".txt" );
						bs2.setStatus( 2 );
						CL_Schedulers.updateRecordLastExecutionByID( bs2 );
						bs2 = null;

						String sLastPathFile = "";

						// LINES MODE %LINE[N]% (NO EMAIL)
						if ( bs.getQuestion().contains( "%LINE[N]%" ) && !bs.getQuestion().contains( "%EMAIL%" ) &&
						     !bs.getQuestion().contains( "%TITLE_OF_EMAIL%" ) && !bs.getQuestion().contains( "%BODY_OF_EMAIL%" ) &&
						     !bs.getQuestion().contains( "%BODYTEXT_OF_EMAIL%" ) &&
						     !bs.getQuestion().contains( "[DELETE_THIS_EMAIL]" ) && !bs.getQuestion().contains( "[SEND_THIS_EMAIL]" ) &&
						     !bs.getQuestion().contains( "[FORWARD_THIS_EMAIL]" ) )
						{
							// Lines mode: the question uses %LINE[N]% and no e-mail placeholders,
							// so one worker runs per line of getLines. Each AI call takes the next
							// line through the shared m_iLine counter.
							JTextArea taaLines = new JTextArea( bs.getLines() );

							// LINES
							CL_AIAskThread[] t = new CL_AIAskThread[taaLines.getLineCount()];
							// A JTextArea is used only to count lines and find offsets; "a\nb"
							// counts 2 lines.
							for ( int i = 0 ; i < taaLines.getLineCount() && CL_Controller.this.m_isAlive ; i++ )
							{
								if ( bs.isDMTA() )
								{
									// With DMTA the workers start in parallel, 250 ms apart, and
									// are awaited together after the loop.
									t[i] = new CL_AIAskThread( null, bs, i, sYYYYMMDDDHHMMSS );
									t[i].start();
									try
									{
										Thread.sleep( 250 );
									}
									catch ( InterruptedException e )
									{
									}
								}
								else
								{
									// Without DMTA each worker is awaited before the next starts,
									// and its output path is kept as the record's last file.
									CL_AIAskThread t1 = new CL_AIAskThread( null, bs, i, sYYYYMMDDDHHMMSS );
									t1.start();
									try
									{
										Thread.sleep( 250 );
									}
									catch ( InterruptedException e )
									{
									}

									while ( t1.isRunning() && CL_Controller.this.m_isAlive )
									{
										try
										{
											Thread.sleep( 250 );
										}
										catch ( InterruptedException e )
										{
										}
									}
									sLastPathFile = t1.getLastPathFile();

									t1 = null;
								}
							}
							if ( bs.isDMTA() )
							{
								// Waits until no worker in the array is still running, or the
								// scheduler is stopped.
								while ( isAllRunning( t ) && CL_Controller.this.m_isAlive )
								{
									try
									{
										Thread.sleep( 250 );
									}
									catch ( InterruptedException e )
									{
									}
								}
								t = null;
							}
						}
						else
						{
							// EMAILS
							ArrayList<CL_BeanEmail> arlEmails = new ArrayList<CL_BeanEmail>();
							
							// IS MODE EMAILS ?
							boolean isModeEmails = false;
							// E-mail mode turns on when the question uses any e-mail placeholder
							// or e-mail action marker.
							if ( bs.getQuestion().contains( "%EMAIL%" ) || bs.getQuestion().contains( "%TITLE_OF_EMAIL%" ) ||
									bs.getQuestion().contains( "%BODY_OF_EMAIL%" ) || bs.getQuestion().contains( "%BODYTEXT_OF_EMAIL%" ) ||
									bs.getQuestion().contains( "[DELETE_THIS_EMAIL]" ) || bs.getQuestion().contains( "[SEND_THIS_EMAIL]" ) ||
									bs.getQuestion().contains( "[FORWARD_THIS_EMAIL]" ) )
							{
								isModeEmails = true;
								// Mails are fetched by a POP thread for this record's account; the
								// loop waits for it, then takes its list.
								CL_POP.CL_POPThread p = new CL_POP.CL_POPThread( bs );
								p.start();
								try
								{
									Thread.sleep( 250 );
								}
								catch ( InterruptedException e )
								{
								}

								while ( p.isRunning() && CL_Controller.this.m_isAlive )
								{
									try
									{
										Thread.sleep( 250 );
									}
									catch ( InterruptedException e )
									{
									}
								}
								arlEmails = p.getEmails();
								p = null;
							}
								
							if ( isModeEmails == true )
							{
								if ( arlEmails.size() > 0 )
								{
									boolean hasDelete = false;
									// One worker per fetched e-mail, each given its own message
									// bean.
									CL_AIAskThread[] t = new CL_AIAskThread[arlEmails.size()];
									for ( int i = 0 ; i < arlEmails.size() && CL_Controller.this.m_isAlive ; i++ )
									{
										if ( bs.isDMTA() )
										{
											t[i] = new CL_AIAskThread( arlEmails.get( i ), bs, i, sYYYYMMDDDHHMMSS );
											t[i].start();
											try
											{
												Thread.sleep( 250 );
											}
											catch ( InterruptedException e )
											{
											}
											
								 			// In parallel mode this check runs 250 ms after start,
								 			// usually before the answer arrives; the sweep over
								 			// isForDeleting after the wait catches later flags.
								 			if ( t[i].isMailDelete() )
											{
												hasDelete = true;
												arlEmails.get( i ).setIsForDeleting( true );	
											}
										}
										else
										{
											CL_AIAskThread t1 = new CL_AIAskThread( arlEmails.get( i ), bs, i, sYYYYMMDDDHHMMSS );
											t1.start();
											try
											{
												Thread.sleep( 250 );
											}
											catch ( InterruptedException e )
											{
											}
											
										
											while ( t1.isRunning() && CL_Controller.this.m_isAlive )
											{
												try
												{
													Thread.sleep( 250 );
												}
												catch ( InterruptedException e )
												{
												}
											}
											if ( t1.isMailDelete() )
											{
												hasDelete = true;
												arlEmails.get( i ).setIsForDeleting( true );	
											}
											sLastPathFile = t1.getLastPathFile();

											t1 = null;
										}
									}
									if ( bs.isDMTA() )
									{
										while ( isAllRunning( t ) && CL_Controller.this.m_isAlive )
										{
											try
											{
												Thread.sleep( 250 );
											}
											catch ( InterruptedException e )
											{
											}
										}
										// THE ANSWERS CAME AFTER THE CHECKS ABOVE
										for ( CL_BeanEmail be : arlEmails )
										{
											hasDelete = hasDelete || be.isForDeleting();
										}
										t = null;
									}
									if ( hasDelete )
									{
										// One delete thread handles all mails of the list, using
										// the beans marked for deleting.
										CL_POP.CL_POPDeleteThread p = new CL_POP.CL_POPDeleteThread( bs, arlEmails );
										p.start();
										try
										{
											Thread.sleep( 250 );
										}
										catch ( InterruptedException e )
										{
										}

										while ( p.isRunning() && CL_Controller.this.m_isAlive )
										{
											try
											{
												Thread.sleep( 250 );
											}
											catch ( InterruptedException e )
											{
											}
										}
										p = null;
									}
								}
							}
							else
							{
								// SEVERAL
								CL_AIAskThread[] t = new CL_AIAskThread[bs.getNumberOfExecution()];
								// Repeat mode: with no line or e-mail placeholders the same
								// question runs getNumberOfExecution times, each worker writing
								// its own NN file.
								for ( int i = 0 ; i < bs.getNumberOfExecution() && CL_Controller.this.m_isAlive ; i++ )
								{
									if ( bs.isDMTA() )
									{
										t[i] = new CL_AIAskThread( null, bs, i, sYYYYMMDDDHHMMSS );
										t[i].start();
										try
										{
											Thread.sleep( 250 );
										}
										catch ( InterruptedException e )
										{
										}
									}
									else
									{
										CL_AIAskThread t1 = new CL_AIAskThread( null, bs, i, sYYYYMMDDDHHMMSS );
										t1.start();
										try
										{
											Thread.sleep( 250 );
										}
										catch ( InterruptedException e )
										{
										}

										while ( t1.isRunning() && CL_Controller.this.m_isAlive )
										{
											try
											{
												Thread.sleep( 250 );
											}
											catch ( InterruptedException e )
											{
											}
										}
										sLastPathFile = t1.getLastPathFile();

										t1 = null;
									}
								}
								if ( bs.isDMTA() )
								{
									while ( isAllRunning( t ) && CL_Controller.this.m_isAlive )
									{
										try
										{
											Thread.sleep( 250 );
										}
										catch ( InterruptedException e )
										{
										}
									}
									t = null;
								}
							}
						}
						// END OF EXECUTION

						// EXECUTION, UPDATE LASTDATE
						Date dtDateExecution = new Date();
						// A single end timestamp is used for the date, the hour and the end-date
						// comparison below.
						CL_BeanScheduler bs3 = new CL_BeanScheduler();
						bs3.setID( bs.getID() );
						bs3.setDateLastExecution( new SimpleDateFormat( "yyyy-MM-dd" ).format( dtDateExecution ) );
						bs3.setHourLastExecution( new SimpleDateFormat( "HH:mm" ).format( dtDateExecution ) );
						bs3.setPathLastFile( sLastPathFile );
						bs3.setPathLog( "log_"+sYYYYMMDDDHHMMSS+".txt" );
						// Status 2 means every send and forward succeeded (including the case of
						// none), status 3 that at least one failed.
						if ( CL_Controller.this.m_iSendEmailsSuccess == CL_Controller.this.m_iSendEmailsTotal && CL_Controller.this.m_iForwardEmailsSuccess == CL_Controller.this.m_iForwardEmailsTotal )
						{
							bs3.setStatus( 2 );
						}
						else
						{
							bs3.setStatus( 3 );
						}
						CL_Schedulers.updateRecordLastExecutionByID( bs3 );

						CL_Log.write( ">SCHEDULED ENDED : "+bs3.getID()+"/"+bs3.getDateLastExecution()+" "+bs3.getHourLastExecution() );

						// DELETE SCHEDULERS IF SUCCESS AND IF CHECKED ONCE OR IF ENDDATE GREATER
						if ( bs.getPeriodType() == 0 )
						{
							// One-shot records are removed after a successful run when the
							// schedulers dialog has delete turned on.
							if ( bs3.getStatus() == 2 && m_dlgSchedulers.isDelete() )
							{
								CL_Schedulers.deleteRecordByID( bs3.getID() );
								CL_Log.write( ">SCHEDULED DELETED : "+bs3.getID()+"/"+bs3.getDateLastExecution()+" "+bs3.getHourLastExecution() );
							}
						}
						else
						{
							try
							{
								// Repeating records are removed only when successful, past their
								// end date and with delete turned on; a bad end date skips removal
								// quietly.
								Date dtEndDate = new SimpleDateFormat( "yyyy-MM-dd HH:mm" ).parse( bs.getEndDate()+" "+bs.getEndHour() );
								if ( bs3.getStatus() == 2 && dtDateExecution.after( dtEndDate ) && m_dlgSchedulers.isDelete() )
								{
									CL_Schedulers.deleteRecordByID( bs3.getID() );
									CL_Log.write( ">SCHEDULED DELETED : "+bs3.getID()+"/"+bs3.getDateLastExecution()+" "+bs3.getHourLastExecution() );
								}
							}
							catch ( ParseException ex )
							{
							}
						}


						bs3 = null;
					}
				}

				CL_Log.write( "*********************************************************************" );
				CL_Log.write( "*********** AITHREAD STOPPED "+sYYYYMMDDDHHMMSS+"*************" );
				// These totals are the counters left by the last due record of the pass, since
				// they are reset for each record.
				CL_Log.write( "*********** Send    Emails : "+CL_Controller.this.m_iSendEmailsSuccess+" / "+CL_Controller.this.m_iSendEmailsTotal+"****************" );
				CL_Log.write( "*********** Forward Emails : "+CL_Controller.this.m_iForwardEmailsSuccess+" / "+CL_Controller.this.m_iForwardEmailsTotal+"****************" );
				CL_Log.write( "*********************************************************************" );
				CL_Log.close();

				// Sleeping in 1 s steps lets a stop take effect within about a second instead of
				// after the full minute.
				for ( int t = 0 ; t < 60 && CL_Controller.this.m_isAlive ; t++ )
				{
					// WAIT ONE MINUTE
					try
					{
						Thread.sleep( 1000 );
					}
					catch ( Exception e )
					{
					}
				}
			}

			// Restores Start enabled and Stop disabled once the loop has ended.
			CL_Controller.this.setMenusEnabled( true );
		}
	}

	/**
	 * IS ALL THREADS RUNNING ?
	 *
	 * @param _t array of CL_AIAskThread
	 * 
	 * @return boolean
	 *
	 * @exemple :
	 * <code>
	 *   boolean b = isAllRunning( t );
	 * </code>
	 *  
	 */
	private boolean isAllRunning( CL_AIAskThread[] _t )
	{
		// Despite the name, this returns true if any non-null worker is still running; null slots
		// left by a stopped loop are skipped.
		for ( int i = 0 ; i < _t.length ; i++ )
		{
			if ( _t[i] != null )
			{
				if ( _t[i].isRunning() )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * ASK TO AI
	 *
	 * @param _be
	 * @param _bs
	 * @param _sAI
	 *
	 * @return String
	 *
	 * @exemple :
	 * <code>
	 *   String sAI = AI( null, bs, "vicuna" );
	 * </code>
	 *
	 */
	private String AI( CL_BeanEmail _be, CL_BeanScheduler _bs, String _sAI )
	{
		// Builds the final prompt by expanding placeholders in stages, sends it, and returns the
		// answer text or "" when there is none.
		CL_AI ai = new CL_AI();
		try
		{
			String sQuestion = _bs.getQuestion();

			// REPLACE %QUESTION%, %DATA% and %LINES%
			sQuestion = sQuestion.replace( "%QUESTION%", _bs.getQuestion() );
			// %DATA% and %LINES% come from the record's data and lines fields.
			sQuestion = sQuestion.replace( "%DATA%", _bs.getData() );
			sQuestion = sQuestion.replace( "%LINES%", _bs.getLines() );

			// REMOVE TAG [URL] and [/URL]
			sQuestion = sQuestion.replace( "[URL]", "" ).replace( "[/URL]", "" );
			// REMOVE TAG [PATH] and [/PATH]
			sQuestion = sQuestion.replace( "[PATH]", "" ).replace( "[/PATH]", "" );

			// REPLACE %LINE[X]%
			//  X = NUMBER LINE
			//  OR
			//  N = CONTINUE ON NEXT LINE
			if ( sQuestion.contains( "%LINE[" ) )
			{
				// Each %LINE[...]% token is handled in match order; [N] takes the next shared
				// line, and a number takes that zero-based line.
				Pattern pattern = Pattern.compile( "%LINE\\[[^]]*\\]%" );
				Matcher matcher = pattern.matcher( sQuestion );
				JTextArea taaLines = new JTextArea( _bs.getLines() );
				while ( matcher.find() )
				{
					// REPLACE LINE ( [N] or [X] )
					String sMatch = matcher.group().replace( "%LINE[", "" ).replace( "]%", "" );
					// CONTINUE ON NEXT LINE
					if ( sMatch.equals( "N" ) )
					{
						// THE ASK THREADS OF A PASS RUN IN PARALLEL (DMTA) AND SHARE THE LINE COUNTER
						synchronized ( this )
						{
							// The counter is read and raised under the controller lock;
							// String.replace swaps every %LINE[N]% in this question for the same
							// line.
							if ( this.m_iLine < taaLines.getLineCount() )
							{
								// FROM START TO END LINE
								int start = taaLines.getLineStartOffset( this.m_iLine );
								int end = taaLines.getLineEndOffset( this.m_iLine );

								// With lines "alpha\nbeta\ngamma" and m_iLine 1, offsets 6 to 11
								// give "beta\n", trimmed to "beta", and the counter moves to 2;
								// past the last line the token stays as it is.
								sQuestion = sQuestion.replace( "%LINE[N]%", _bs.getLines().substring( start, end ).trim().replace( "\n", "" ) );

								this.m_iLine++;
							}
						}
					}
					else
					{
						// %LINE[0]% is the first line; with 3 lines, %LINE[3]% fails the count
						// check and is left unreplaced.
						try
						{
							// GET LINE X
							if ( Integer.parseInt( sMatch ) + 1 <= taaLines.getLineCount() )
							{
								// FROM START TO END LINE
								int start = taaLines.getLineStartOffset( Integer.parseInt( sMatch ) );
								int end = taaLines.getLineEndOffset( Integer.parseInt( sMatch ) );

								sQuestion = sQuestion.replace( "%LINE["+sMatch+"]%", _bs.getLines().substring( start, end ).trim().replace( "\n", "" ) );
							}
						}
						catch ( BadLocationException e )
						{
							e.printStackTrace();
						}
					}
				}
			}

			// REMOVE TAG [URL] and [/URL]
			sQuestion = sQuestion.replace( "[URL]", "" ).replace( "[/URL]", "" );
			// REMOVE TAG [PATH] and [/PATH]
			sQuestion = sQuestion.replace( "[PATH]", "" ).replace( "[/PATH]", "" );

			// REPLACE CONTENT BETWEEN [OPEN_THIS_DOCUMENT_AS_TEXT] AND [/OPEN_THIS_DOCUMENT_AS_TEXT]
			if ( sQuestion.contains( "[OPEN_THIS_DOCUMENT_AS_TEXT]" ) )
			{
				String sLine = sQuestion;
				// The loop walks a copy of the question, moving past each closing tag, so every
				// document marker is visited even if its file cannot be read.
				while ( sLine.contains( "[OPEN_THIS_DOCUMENT_AS_TEXT]" ) )
				{
					// [OPEN_THIS_DOCUMENT_AS_TEXT]PATH[/OPEN_THIS_DOCUMENT_AS_TEXT]
					String sFile = extractTag( "OPEN_THIS_DOCUMENT_AS_TEXT", sLine );
					// TEST IF FILE EXISTS
					File f = new File( sFile );
					// Existing, non-hidden files are read with Apache Tika as plain text, which
					// then replaces the whole marker in the question.
					if ( f.exists() && f.isFile() && !f.isHidden() )
					{
						Tika t = new Tika();
						InputStream fis = null;
						String sDocument = "";
						try
						{
							fis = new FileInputStream( f );
							try
							{
								// Parse errors are printed and leave sDocument empty, so the
								// marker is replaced with an empty string.
								sDocument = t.parseToString( fis );
							}
							catch ( TikaException e )
							{
								e.printStackTrace();
							}
							catch ( IOException e )
							{
								e.printStackTrace();
							}
						}
						catch ( Exception e )
						{
							if ( fis != null )
							{
								try
								{
									fis.close();
								}
								catch ( Exception ex )
								{
								}
							}
							JOptionPane.showMessageDialog( null, e.getMessage(), CL_Translations.translateByID( 35, CL_Application.m_sLang ), JOptionPane.ERROR_MESSAGE );
						}
						finally
						{
							if ( fis != null )
							{
								try
								{
									fis.close();
								}
								catch ( Exception e )
								{
								}
							}
						}
						t = null;

						// REPLACE TEXT DESCRIPTION
						sQuestion = sQuestion.replace( "[OPEN_THIS_DOCUMENT_AS_TEXT]"+sFile+"[/OPEN_THIS_DOCUMENT_AS_TEXT]", sDocument );
					}
					// NEXT TAG
					sLine = sLine.substring( sLine.indexOf( "[/OPEN_THIS_DOCUMENT_AS_TEXT]" ) + "[/OPEN_THIS_DOCUMENT_AS_TEXT]".length(), sLine.length() );
				}
			}

			// REMOVE TAG [URL] and [/URL]
			sQuestion = sQuestion.replace( "[URL]", "" ).replace( "[/URL]", "" );
			// REMOVE TAG [PATH] and [/PATH]
			sQuestion = sQuestion.replace( "[PATH]", "" ).replace( "[/PATH]", "" );

			// REPLACE PATH for %TEXT_DESCRIPTION% and %HTML_DESCRIPTION%
			if ( ( sQuestion.contains( "%TEXT_DESCRIPTION%" ) || sQuestion.contains( "%HTML_DESCRIPTION%" ) ) && !_bs.getPathLastFile().equals( "" ) )
			{
				// The previous output file of this record is read as UTF-8 and fills both
				// %TEXT_DESCRIPTION% and %HTML_DESCRIPTION% with the same text.
				File f = new File( _bs.getPathLastFile() );
				if ( f.exists() )
				{
					FileInputStream fis = null;
					InputStreamReader isr = null;
					BufferedReader br = null;
					try
					{
						fis = new FileInputStream( f );
						isr = new InputStreamReader( fis, "UTF-8" );
						br = new BufferedReader( isr );
						String sDocument = "";
						String line = br.readLine();
						while ( line != null )
						{
							// Each line gets "\n" added back, so line breaks become LF whatever
							// the file used.
							sDocument += line+"\n";
							line = br.readLine();
						}

						// REPLACE TEXT DESCRIPTION
						sQuestion = sQuestion.replace( "%TEXT_DESCRIPTION%", sDocument );
						// REPLACE HTML DESCRIPTION
						sQuestion = sQuestion.replace( "%HTML_DESCRIPTION%", sDocument );
					}
					catch ( Exception e )
					{
						if ( fis != null )
						{
							try
							{
								fis.close();
							}
							catch ( Exception ex )
							{
							}
						}
						JOptionPane.showMessageDialog( null, e.getMessage(), CL_Translations.translateByID( 35, CL_Application.m_sLang ), JOptionPane.ERROR_MESSAGE );
					}
					finally
					{
						if ( fis != null )
						{
							try
							{
								fis.close();
							}
							catch ( Exception e )
							{
							}
						}
					}
				}
			}

			// REMOVE TAG [URL] and [/URL]
			sQuestion = sQuestion.replace( "[URL]", "" ).replace( "[/URL]", "" );
			// REMOVE TAG [PATH] and [/PATH]
			sQuestion = sQuestion.replace( "[PATH]", "" ).replace( "[/PATH]", "" );

			// REPLACE CURRENT DATE TIME
			//  %HH[X]:MM[Y]:SS[Z]%
			//  %HH[X]:MM[Y]%
			if ( sQuestion.contains( "%HH[" ) )
			{
				// Offsets are added to the current time. At 10:00:00, %HH[2]:MM[30]:SS[-15]% gives
				// 12:29:45.
				Pattern pattern = Pattern.compile( "%HH\\[[^]]*\\]:MM\\[[^]]*\\]:SS\\[[^]]*\\]%" );
				Matcher matcher = pattern.matcher( sQuestion );

				while ( matcher.find() )
				{
					// OFFSETS
					String[] sDate = matcher.group().split( ":" );
					// Splitting on ':' gives "%HH[2]", "MM[30]" and "SS[-15]%", and the brackets
					// are stripped before parseInt.
					int iHH = Integer.parseInt( sDate[0].replace( "%HH[", "" ).replace( "]", "" ) );
					int iMM = Integer.parseInt( sDate[1].replace( "MM[", "" ).replace( "]", "" ) );
					int iSS = Integer.parseInt( sDate[2].replace( "SS[", "" ).replace( "]%", "" ) );

					Calendar cal = Calendar.getInstance();
					cal.add( Calendar.HOUR, iHH );
					cal.add( Calendar.MINUTE, iMM );
					cal.add( Calendar.SECOND, iSS );

					sQuestion = sQuestion.replace( matcher.group(), new SimpleDateFormat( "HH:mm:ss" ).format( cal.getTime() ) );
				}

				// The shorter HH:MM form is handled next and formatted without seconds.
				Pattern pattern2 = Pattern.compile( "%HH\\[[^]]*\\]:MM\\[[^]]*\\]%" );
				Matcher matcher2 = pattern2.matcher( sQuestion );

				while ( matcher2.find() )
				{
					// OFFSETS
					String[] sDate = matcher2.group().split( ":" );
					int iHH = Integer.parseInt( sDate[0].replace( "%HH[", "" ).replace( "]", "" ) );
					int iMM = Integer.parseInt( sDate[1].replace( "MM[", "" ).replace( "]%", "" ) );

					Calendar cal = Calendar.getInstance();
					cal.add( Calendar.HOUR, iHH );
					cal.add( Calendar.MINUTE, iMM );

					sQuestion = sQuestion.replace( matcher2.group(), new SimpleDateFormat( "HH:mm" ).format( cal.getTime() ) );
				}
			}

			// REPLACE CURRENT DATE
			//  %YYYY[X]-MM[Y]-DD[Z]%
			if ( sQuestion.contains( "%YYYY[" ) )
			{
				// The date form adds years, then months, then days to today and prints yyyy-MM-dd.
				Pattern pattern = Pattern.compile( "%YYYY\\[[^]]*\\]-MM\\[[^]]*\\]-DD\\[[^]]*\\]%" );
				Matcher matcher = pattern.matcher( sQuestion );

				while ( matcher.find() )
				{
					// OFFSETS
					String[] sDate = matcher.group().split( "-" );
					// %YYYY[0]-MM[1]-DD[2]% gives the date one month and two days after today.
					int iYYYY = Integer.parseInt( sDate[0].replace( "%YYYY[", "" ).replace( "]", "" ) );
					int iMM = Integer.parseInt( sDate[1].replace( "MM[", "" ).replace( "]", "" ) );
					int iDD = Integer.parseInt( sDate[2].replace( "DD[", "" ).replace( "]%", "" ) );

					Calendar cal = Calendar.getInstance();
					cal.add( Calendar.YEAR, iYYYY );
					cal.add( Calendar.MONTH, iMM );
					cal.add( Calendar.DAY_OF_YEAR, iDD );

					sQuestion = sQuestion.replace( matcher.group(), new SimpleDateFormat( "yyyy-MM-dd" ).format( cal.getTime() ) );
				}
			}
			// REPLACE CURRENT DATE
			//  %MM[X]/DD[Y]/YYYY[Z]%
			if ( sQuestion.contains( "%MM[" ) )
			{
				// The US form applies months, then days, then years, and prints MM/dd/yyyy.
				Pattern pattern = Pattern.compile( "%MM\\[[^]]*\\]/DD\\[[^]]*\\]/YYYY\\[[^]]*\\]%" );
				Matcher matcher = pattern.matcher( sQuestion );

				while ( matcher.find() )
				{
					// OFFSETS
					String[] sDate = matcher.group().split( "/" );
					int iMM = Integer.parseInt( sDate[0].replace( "%MM[", "" ).replace( "]", "" ) );
					int iDD = Integer.parseInt( sDate[1].replace( "DD[", "" ).replace( "]", "" ) );
					int iYYYY = Integer.parseInt( sDate[2].replace( "YYYY[", "" ).replace( "]%", "" ) );

					Calendar cal = Calendar.getInstance();
					cal.add( Calendar.MONTH, iMM );
					cal.add( Calendar.DAY_OF_YEAR, iDD );
					cal.add( Calendar.YEAR, iYYYY );

					sQuestion = sQuestion.replace( matcher.group(), new SimpleDateFormat( "MM/dd/yyyy" ).format( cal.getTime() ) );
				}
			}
			// REPLACE CURRENT DATE
			//  %DD[X]/MM[Y]/YYYY[Z]%
			if ( sQuestion.contains( "%DD[" ) )
			{
				// The European form applies days, then months, then years, and prints dd/MM/yyyy.
				Pattern pattern = Pattern.compile( "%DD\\[[^]]*\\]/MM\\[[^]]*\\]/YYYY\\[[^]]*\\]%" );
				Matcher matcher = pattern.matcher( sQuestion );

				while ( matcher.find() )
				{
					// OFFSETS
					String[] sDate = matcher.group().split( "/" );
					int iDD = Integer.parseInt( sDate[0].replace( "%DD[", "" ).replace( "]", "" ) );
					int iMM = Integer.parseInt( sDate[1].replace( "MM[", "" ).replace( "]", "" ) );
					int iYYYY = Integer.parseInt( sDate[2].replace( "YYYY[", "" ).replace( "]%", "" ) );

					Calendar cal = Calendar.getInstance();
					cal.add( Calendar.DAY_OF_YEAR, iDD );
					cal.add( Calendar.MONTH, iMM );
					cal.add( Calendar.YEAR, iYYYY );

					sQuestion = sQuestion.replace( matcher.group(), new SimpleDateFormat( "dd/MM/yyyy" ).format( cal.getTime() ) );
				}
			}

			// QUESTION
			if ( _be == null )
			{
				// Without an e-mail, a format hint is appended to the prompt; a record with
				// neither isTXT nor isHTML sends nothing, and the method then returns "".
				if ( _bs.isTXT() )
				{
		            CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					CL_Log.write( sQuestion+" (FORMAT PLAIN TEXT)" );
		            CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					// The ESREF value from the credits dialog is sent with each POST.
					ai.AIonLine( "POST", _sAI, m_dlgAICredits.getESREF(), sQuestion+" (FORMAT PLAIN TEXT)" );
				}
				else if ( _bs.isHTML() )
				{
		            CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					CL_Log.write( sQuestion+" (FORMAT HTML)" );
		            CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					ai.AIonLine( "POST", _sAI, m_dlgAICredits.getESREF(), sQuestion+" (FORMAT HTML)" );
				}
			}
			else // EMAIL
			{
				// FORMAT EMAIL INFORMATIONS
				String sEmail = "";
				// %EMAIL% becomes a block of sender, date, subject, body and length lines.
				sEmail += "Sender : "+_be.getEmail()+"\n";
				sEmail += "Date : "+_be.getDate()+"\n";
				sEmail += "Subject : "+_be.getSubject()+"\n";
				sEmail += "Body : "+_be.getBody()+"\n";
				sEmail += "Length : "+_be.getLength();

				// ADD BODY, TITLE and SENDER
				if ( _bs.isTXT() )
				{
		            CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					CL_Log.write( sQuestion.replace( "%EMAIL%", sEmail ).replace( "%TITLE_OF_EMAIL%", _be.getSubject() ).replace( "%BODY_OF_EMAIL%", _be.getBody() ).replace( "%BODYTEXT_OF_EMAIL%", _be.getBodyTXT() )+" (FORMAT PLAIN TEXT)" );
		            CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					// Title, HTML body and plain-text body placeholders are replaced from the bean
					// as well; the same expanded text is logged and sent.
					ai.AIonLine( "POST", _sAI, m_dlgAICredits.getESREF(), sQuestion.replace( "%EMAIL%", sEmail ).replace( "%TITLE_OF_EMAIL%", _be.getSubject() ).replace( "%BODY_OF_EMAIL%", _be.getBody() ).replace( "%BODYTEXT_OF_EMAIL%", _be.getBodyTXT() )+" (FORMAT PLAIN TEXT)" );
				}
				else if ( _bs.isHTML() )
				{
					CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					CL_Log.write( sQuestion.replace( "%EMAIL%", sEmail ).replace( "%TITLE_OF_EMAIL%", _be.getSubject() ).replace( "%BODY_OF_EMAIL%", _be.getBody() ).replace( "%BODYTEXT_OF_EMAIL%", _be.getBodyTXT() )+" (FORMAT HTML)" );
		            CL_Log.write( "***************************************** PROMPT IA ***************************************" );
					ai.AIonLine( "POST", _sAI, m_dlgAICredits.getESREF(), sQuestion.replace( "%EMAIL%", sEmail ).replace( "%TITLE_OF_EMAIL%", _be.getSubject() ).replace( "%BODY_OF_EMAIL%", _be.getBody() ).replace( "%BODYTEXT_OF_EMAIL%", _be.getBodyTXT() )+" (FORMAT HTML)" );
				}
			}
		}
		catch ( BadLocationException e )
		{
			e.printStackTrace();
		}
		// A non-empty answer also updates the credits display as "count (daysLeft/365)".
		if ( !ai.getResponseText().equals( "" ) )
		{
			this.m_dlgAICredits.setCount( ai.getCount()+" ("+ai.getDaysLeft()+"/365)" );
			return ai.getResponseText();
		}
		ai = null;
		return "";
	}

	/**
	 * EXPORT DOCUMENT TEXT
	 *
	 * @param _i
	 * @param _sPathFile
	 * @param _sContent
	 * @param _sYYYMMDDHHMMSS
	 *
	 * @return PATHFILE
	 *
	 * @exemple :
	 * <code>
	 *   exportDocument( 1, _bs.getPathFile(), sAI, sYYYYMMDDDHHMMSS );
	 * </code>
	 *
	 */
	private String exportDocument( int _i, String _sPathFile, String _sContent, String _sYYYMMDDHHMMSS )
	{
		// REPLACE BY 0X IF LOWER THAN 10
		String sIndex = _i+"";
		// Indexes below 10 get a leading zero: 3 gives "03", 12 gives "12".
		if ( _i < 10 )
		{
			sIndex = "0"+_i;
		}

		// NN and YYYYMMDDHHMMSS in the configured path are replaced, and missing parent folders
		// are created.
		File f = new File( _sPathFile.replace( "NN", sIndex ).replace( "YYYYMMDDHHMMSS", _sYYYMMDDHHMMSS ) );
		if ( !f.getParentFile().exists() )
		{
			f.getParentFile().mkdirs();
		}

		CL_Log.write( ">EXPORT DOCUMENT : "+_i+"/"+f.getPath() );

		OutputStreamWriter osw = null;
		FileOutputStream fos = null;
		try
		{
			// TXT
			if ( f.getPath().toLowerCase().endsWith( ".txt" ) )
			{
				// Only paths ending in .txt or .htm, in any case, are written; a path ending .html
				// matches neither test and no file is written, yet the path is still returned.
				f.createNewFile();

				// FileOutputStream truncates an existing file, so a rerun with the same name
				// replaces earlier content.
				fos = new FileOutputStream( f );
				// WRITE FILE WITH UTF-8 ENCODING
				osw = new OutputStreamWriter( fos, "UTF-8" );
				osw.write( _sContent );
			}

			// HTML
			if ( f.getPath().toLowerCase().endsWith( ".htm" ) )
			{
				f.createNewFile();

				fos = new FileOutputStream( f );
				// WRITE FILE WITH UTF-8 ENCODING
				osw = new OutputStreamWriter( fos, "UTF-8" );
				osw.write( _sContent );
			}
		}
		catch ( IOException e )
		{
			// A write failure shows message 29 in a dialog, which blocks this worker until it is
			// closed.
			JOptionPane.showMessageDialog( null, CL_Translations.translateByID( 29, CL_Application.m_sLang ), "IAScheduler", JOptionPane.ERROR_MESSAGE );
		}
		finally
		{
			if ( osw != null )
			{
				try
				{
					osw.close();
				}
				catch ( Exception e )
				{
				}
			}
			osw = null;
			if ( fos != null )
			{
				try
				{
					fos.close();
				}
				catch ( Exception e )
				{
				}
			}
			fos = null;
		}
		// The returned path becomes the last file of the record for chained prompts.
		return f.getPath();
	}

	/**
	 * EXTRACT TAG
	 *
	 * @param _sTag
	 * @param input
	 *
	 * @return String
	 *
	 * @exemple :
	 * <code>
	 *    String s = extractTag( "Subject", sLine );
	 * </code>
	 *
	 */ 
	private String extractTag( String _sTag, String input )
	{
		// Tags are matched exactly as written, in upper case for the callers above.
		String startTag = "[" + _sTag + "]";
		String endTag = "[/" + _sTag + "]";

		int start = input.indexOf( startTag );
		int end = input.indexOf( endTag );

		// The first start tag and first closing tag are used, and the inner text is trimmed;
		// "[SRC] /tmp/x [/SRC]" gives "/tmp/x". A missing tag, or a closing tag before the start
		// tag, gives "".
		if ( ( start != -1 ) && ( end != -1 ) && ( end >= start ))
		{
			start += startTag.length();

			return input.substring( start, end ).trim();
		}

		return "";
	}


	/**
	 * EXTRACT LINE
	 *
	 * @param _prefix
	 * @param input
	 *
	 * @return String
	 *
	 * @exemple :
	 * <code>
	 *    String s = extractLine( "TO-", sLine );
	 * </code>
	 *
	 */ 
	public String extractLine( String _prefix, String input )
	{
		try
		{
			// Returns the first line containing the prefix anywhere, or "" when none does: for
			// "A\nxTO-1" and "TO-" the result is "xTO-1".
			try (BufferedReader reader = new BufferedReader( new StringReader( input )))
			{
				String line;
				while ( ( line = reader.readLine() ) != null )
				{
					if ( line.contains( _prefix ) )
					{
						return line;
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * RESIZE IMAGE
	 * 
	 * @param sInput
	 * @param sOutput
	 * @param width
	 * @param height 
	 * @param format
	 *
	 * @exemple :
	 * <code>
	 *   CL_Controller.resizeImage( "d:/source.png", "d:/target.png", 1024, 1024, "png" );
	 * </code>
	 *
	 */
	public static void resizeImage( String sInput, String sOutput, int width, int height, String format )
	{
		InputStream fis = null;
		BufferedImage originalImage = null;
		try
		{
			// Read failures are printed and leave originalImage null.
			fis = new FileInputStream( sInput );
			originalImage = ImageIO.read( fis );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( fis != null )
			{
				try
				{
					fis.close();
				}
				catch ( Exception e )
				{
				}
				fis = null;
			}
		}

		BufferedImage resizedImage = null;
		
		// PNG output keeps an alpha channel; other formats use RGB without alpha.
		if ( format.toLowerCase().equals( "png" ) )
		{
			resizedImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB);
		}
		else
		{
			resizedImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB);
		}
		
		Graphics2D g = resizedImage.createGraphics();
		// The image is stretched to width by height, with no aspect ratio kept.
		g.drawImage( originalImage, 0, 0, width, height, null);
		g.dispose();

		OutputStream fos = null;
		try
		{
			fos = new FileOutputStream( sOutput );
			// ImageIO writes in the given format name, which callers take from the file extension.
			ImageIO.write( resizedImage, format, fos );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( fos != null )
			{
				try
				{
					fos.close();
				}
				catch ( Exception e )
				{
				}
				fos = null;
			}
		}
	}

	/**
	 * SET MENU'S ENABLED
	 *
	 * @param _b
	 *
	 * @exemple :
	 * <code>
	 *   this.setMenusEnabled( true );
	 * </code>
	 *
	 */
	public void setMenusEnabled( boolean _b )
	{
		// Start and Stop are always enabled oppositely, unless m_isDisabledStartStop is set, in
		// which case neither changes.
		if ( !this.m_isDisabledStartStop )
		{
			this.m_mnuItemStart.setEnabled( _b );
			this.m_mnuItemStop.setEnabled( !_b );
		}
	}

	/**
	 * TRAY ICON FREE
	 */
	public void setIconFree()
	{
		// Restores the idle image.
		this.m_trayIcon.setImage( this.icon );
	}

	/**
	 * TRAY ICON WORK
	 */
	public void setIconWork()
	{
		// Shows the busy image.
		this.m_trayIcon.setImage( this.zicon );
	}

	/**
	 * IS SCHEDULER STARTED
	 *
	 * @return boolean
	 *
	 * @exemple :
	 * <code>
	 *   boolean b = isStarted();
	 * </code>
	 *
	 */
	public boolean isStarted()
	{
		// START MENU ENABLED AND NO AUTOMATIC START
		if ( this.m_mnuItemStart.isEnabled() && !Boolean.parseBoolean(CL_Parameters.get( "STARTOPTION" )) )
		{
			// Reports not started only when Start is enabled and automatic start is off; with
			// STARTOPTION true it reports started even before the loop runs.
			return false;
		}
		return true;
	}

	/**
	 * EVENTS OF LOCAL MENU
	 *
	 * @param e
	 */
	public void actionPerformed( ActionEvent e )
	{
		// EXIT
		if ( e.getSource() == this.m_mnuItemExit )
		{
			// The flag is cleared, but System.exit follows at once, so running workers are not
			// awaited.
			this.stopThread();
			System.exit( 0 );
		}
		// HELP
		else if ( e.getSource() == this.m_mnuItemHelp )
		{
			if ( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
			{
				try
				{
					// Opens the help page in the default browser with the current language code as
					// a query parameter; errors are only printed.
					Desktop.getDesktop().browse( new URI( "https://help.vendor.example/default.aspx?SOFTWARE=IS&LANGUAGE="+CL_Application.m_sLang ) );
				}
				catch ( URISyntaxException ex )
				{
					ex.printStackTrace();
				}
				catch ( IOException ex )
				{
					ex.printStackTrace();
				}
			}
		}
		// LANGUAGE
		else if ( e.getSource() == this.m_mnuItemLang )
		{
			// The modeless language dialog is centred on the screen and reused between openings.
			this.m_dlgLang.setLocationRelativeTo( null );
			this.m_dlgLang.setVisible( true );
		}
		// ABOUT
		else if ( e.getSource() == this.m_mnuItemAbout )
		{
			// About is initialized again before each display.
			this.m_dlgAbout.initialize();
			this.m_dlgAbout.setLocationRelativeTo( null );
			this.m_dlgAbout.setVisible( true );
		}
		// LAST VERSION (NO INSTALL)
		else if ( e.getSource() == this.m_mnuItemLastVersion )
		{
			// The upgrade thread is created with false, for a check without install.
			new CL_AutomaticUpgradeThread( false );
		}
		// BUY
		else if ( e.getSource() == this.m_mnuBuy )
		{
			if ( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
			{
				try
				{
					// Opens the purchase page with the current language in the default browser, if
					// browsing is supported.
					Desktop.getDesktop().browse( new URI( "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-iascheduler/iascheduler.aspx?LANGUAGE="+CL_Application.m_sLang ) );
				}
				catch ( IOException ex )
				{
					ex.printStackTrace();
				}
				catch ( URISyntaxException ex )
				{
					ex.printStackTrace();
				}
			}
		}
		// START
		else if ( e.getSource() == this.m_mnuItemStart )
		{
			// Start and Stop go through the same methods the auto-start and Exit paths use.
			this.startThread();
		}
		// STOP
		else if ( e.getSource() == this.m_mnuItemStop )
		{
			this.stopThread();
		}
		// OPTIONS
		else if ( e.getSource() == this.m_mnuItemIA )
		{
			this.m_dlgAICredits.setLocationRelativeTo( null );
			this.m_dlgAICredits.setVisible( true );
		}
		// SCHEDULERS RECORDS
		else if ( e.getSource() == this.m_mnuItemSchedulers )
		{
			// Opens the records editor; its delete option is read later by the scheduling loop.
			this.m_dlgSchedulers.setLocationRelativeTo( null );
			this.m_dlgSchedulers.setVisible( true );
		}
	}

	/**
	 * EVENTS OF CHECKBOXS / RADIOS MENU
	 *
	 * @param e
	 */
	public void itemStateChanged( ItemEvent e )
	{
		// START OPTION
		if ( e.getSource() == this.m_mnuStart )
		{
			// The start option is saved on both check and uncheck, as "true" or "false".
			CL_Parameters.set( "STARTOPTION", this.m_mnuStart.getState()+"" );
		}

	
		// Only selections matter here; the deselect event of the previous radio item is ignored.
		if ( e.getStateChange() == ItemEvent.SELECTED )
		{
			// JAVA
			if ( e.getSource() == this.m_mnuItemJava )
			{
				// The style is only stored and message 25 shown; the current look and feel is not
				// changed here.
				CL_Parameters.set( "STYLE", "Java" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// WINDOWS
			else if ( e.getSource() == this.m_mnuItemWindows )
			{
				CL_Parameters.set( "STYLE", "Windows" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// MOTIF
			else if ( e.getSource() == this.m_mnuItemMotif )
			{
				CL_Parameters.set( "STYLE", "Motif" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// GTK
			else if ( e.getSource() == this.m_mnuItemGTK )
			{
				CL_Parameters.set( "STYLE", "GTK" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// Kunststoff
			else if ( e.getSource() == this.m_mnuItemKunststoff )
			{
				CL_Parameters.set( "STYLE", "Kunststoff" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// Metal
			else if ( e.getSource() == this.m_mnuItemMetal )
			{
				CL_Parameters.set( "STYLE", "Metal" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// MacOS
			else if ( e.getSource() == this.m_mnuItemMacOS )
			{
				CL_Parameters.set( "STYLE", "MacOS" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
		
			// FRENCH
			else if ( e.getSource() == this.m_mnuItemFrench )
			{
				// The language code is stored while CL_Application.m_sLang stays unchanged, so the
				// notice still appears in the old language.
				CL_Parameters.set( "LANG", "FRA" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// ENGLISH
			else if ( e.getSource() == this.m_mnuItemEnglish )
			{
				CL_Parameters.set( "LANG", "GBR" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// GERMAN
			else if ( e.getSource() == this.m_mnuItemGerman )
			{
				CL_Parameters.set( "LANG", "DEU" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// ITALIEN
			else if ( e.getSource() == this.m_mnuItemItalien )
			{
				CL_Parameters.set( "LANG", "ITA" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// NEERLANDAIS
			else if ( e.getSource() == this.m_mnuItemNeerlandais )
			{
				CL_Parameters.set( "LANG", "NEE" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// PORTUGAIS
			else if ( e.getSource() == this.m_mnuItemPortugais )
			{
				CL_Parameters.set( "LANG", "POR" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// ESPAGNOL
			else if ( e.getSource() == this.m_mnuItemEspagnol )
			{
				CL_Parameters.set( "LANG", "ESP" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// POLONAIS
			else if ( e.getSource() == this.m_mnuItemPolonais )
			{
				CL_Parameters.set( "LANG", "POL" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// ARABE
			else if ( e.getSource() == this.m_mnuItemArabe )
			{
				CL_Parameters.set( "LANG", "ARA" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// CHINOIS
			else if ( e.getSource() == this.m_mnuItemChinois )
			{
				CL_Parameters.set( "LANG", "CHI" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// JAPONAIS
			else if ( e.getSource() == this.m_mnuItemJaponais )
			{
				CL_Parameters.set( "LANG", "JAP" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// GREC
			else if ( e.getSource() == this.m_mnuItemGrec )
			{
				CL_Parameters.set( "LANG", "GRE" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// RUSSE
			else if ( e.getSource() == this.m_mnuItemRusse )
			{
				CL_Parameters.set( "LANG", "RUS" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// SUEDOIS
			else if ( e.getSource() == this.m_mnuItemSuedois )
			{
				CL_Parameters.set( "LANG", "SUE" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
			// COREEN
			else if ( e.getSource() == this.m_mnuItemCoreen )
			{
				CL_Parameters.set( "LANG", "COR" );
				CL_OptionPane.showMessageDialog( null, CL_AWT.createLabel( CL_Translations.translateByID( 25, CL_Application.m_sLang ) ), "IAScheduler", JOptionPane.INFORMATION_MESSAGE );
			}
		}
	}

	
	
	
    /**
     * INSERT <br/> EVERY _iInterval CHARACTERS
     */
    private String HTML(String _sText, int _iInterval) 
    {
        // Inserts <br/> after every _iInterval characters, but not after the last one: "abcdefg"
        // with 3 gives "abc<br/>def<br/>g", and "abcdef" gives "abc<br/>def".
        StringBuilder result = new StringBuilder();
        int length = _sText.length();
        for ( int i = 0; i < length; i++ ) 
        {
            result.append( _sText.charAt( i ) );
            // _iInterval must be positive; zero makes the modulo throw ArithmeticException.
            if ( (i + 1) % _iInterval == 0 && i != length - 1) 
            {
                result.append( "<br/>" );
            }
        }
        
        return result.toString();
    }
    
}
