/*
 * Holds the application-wide constants that classes pick up by implementing this interface, as
 * CL_AboutDialog does, so names such as VERSION or URL_SUPPORT can be used unqualified. Interface
 * fields are implicitly public, static and final. The literal strings and the PREFIX1-based key
 * names are compile-time constants. The fonts, date formats, URL_UPGRADE and the PATH_ values are
 * built once, when the interface is first initialized. Several URLs end in an open query parameter
 * that callers complete by appending text.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public interface CL_Constants
{	
	public static final String				VERSION								= "2026.5.20";
	public static final String				SOFTWARE 							= "IAScheduler";
	
	/**
	 * PREFIX1 is joined into URL_ADVERTISING and into every key name below, so changing it renames
	 * all of them together.
	 */
	public static final String				PREFIX1								= "IS";
	
	/**
	 * Each font asks for the family "Arial Unicode MS"; where that family is not installed, AWT
	 * falls back to its default logical font, and the style and point size still apply.
	 */
	public static final Font				FONT_ARIAL_PLAIN_8					= new Font ("Arial Unicode MS", Font.PLAIN, 8 );
	public static final Font				FONT_ARIAL_PLAIN_9					= new Font ("Arial Unicode MS", Font.PLAIN, 9 );
	public static final Font				FONT_ARIAL_PLAIN_10					= new Font ("Arial Unicode MS", Font.PLAIN, 10 );
	public static final Font				FONT_ARIAL_PLAIN_11					= new Font ("Arial Unicode MS", Font.PLAIN, 11 );
	public static final Font				FONT_ARIAL_PLAIN_14					= new Font ("Arial Unicode MS", Font.PLAIN, 14 );
	public static final Font				FONT_ARIAL_PLAIN_16					= new Font ("Arial Unicode MS", Font.PLAIN, 16 );
	public static final Font				FONT_ARIAL_PLAIN_62					= new Font ("Arial Unicode MS", Font.PLAIN, 62 );
	public static final Font				FONT_ARIAL_BOLD_8					= new Font ("Arial Unicode MS", Font.BOLD, 8 );
	public static final Font				FONT_ARIAL_BOLD_10					= new Font ("Arial Unicode MS", Font.BOLD, 10 );
	public static final Font				FONT_ARIAL_BOLD_11					= new Font ("Arial Unicode MS", Font.BOLD, 11 );
	public static final Font				FONT_ARIAL_BOLD_14					= new Font ("Arial Unicode MS", Font.BOLD, 14 );
	public static final Font				FONT_ARIAL_BOLD_16					= new Font ("Arial Unicode MS", Font.BOLD, 16 );
	public static final Font				FONT_ARIAL_BOLD_18					= new Font ("Arial Unicode MS", Font.BOLD, 18 );
	public static final Font				FONT_ARIAL_BOLD_20					= new Font ("Arial Unicode MS", Font.BOLD, 20 );
	public static final Font				FONT_ARIAL_BOLD_24					= new Font ("Arial Unicode MS", Font.BOLD, 24 );
	public static final Font				FONT_ARIAL_BOLD_32					= new Font ("Arial Unicode MS", Font.BOLD, 32 );
	public static final Font				FONT_ARIAL_BOLD_48					= new Font ("Arial Unicode MS", Font.BOLD, 48 );
	public static final Font				FONT_COURIER_PLAIN_12				= new Font ("Courier", Font.PLAIN, 12 );
	
	/**
	 * Patterns use HH for the 24-hour clock and lowercase mm for minutes, while uppercase MM is
	 * the month, so mixing up the case reads or writes the wrong field.
	 */
	public static final DateFormat			DATEFORMATHHmm						= new SimpleDateFormat("HH:mm");
	public static final DateFormat			DATEFORMATHHmmss					= new SimpleDateFormat("HH:mm:ss");
	public static final DateFormat			DATEFORMATMMyyyy					= new SimpleDateFormat("MMyyyy");
	public static final DateFormat			DATEFORMATyyyyMMdd					= new SimpleDateFormat("yyyyMMdd");
	/**
	 * The yyyyddMM variants put the day before the month, unlike their yyyyMMdd counterparts, so a
	 * string written with one of them must be parsed with the same one.
	 */
	public static final DateFormat			DATEFORMATyyyyddMM					= new SimpleDateFormat("yyyyddMM");
	/**
	 * MMddyyyy writes the month first and ddMMyyyy the day first; which one is chosen decides how
	 * an ambiguous value such as 03/04 is read.
	 */
	public static final DateFormat			DATEFORMATMMddyyyy					= new SimpleDateFormat("MM/dd/yyyy");
	public static final DateFormat			DATEFORMATddMMyyyy					= new SimpleDateFormat("dd/MM/yyyy");
	public static final DateFormat			DATEFORMATMMddyyyyHHmm				= new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static final DateFormat			DATEFORMATddMMyyyyHHmm				= new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final DateFormat			DATEFORMATMMddyyyyHHmmss			= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static final DateFormat			DATEFORMATddMMyyyyHHmmss			= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final DateFormat			DATEFORMATyyyyMMddHHmm				= new SimpleDateFormat("yyyyMMddHHmm");
	public static final DateFormat			DATEFORMATyyyyddMMHHmm				= new SimpleDateFormat("yyyyddMMHHmm");
	public static final DateFormat			DATEFORMATyyyyMMddHHmmss			= new SimpleDateFormat("yyyyMMddHHmmss");
	public static final DateFormat			DATEFORMATyyyyddMMHHmmss			= new SimpleDateFormat("yyyyddMMHHmmss");
	
	/**
	 * Each URL ending in LANGUAGE= expects the caller to append a language code, as the about
	 * dialog does with CL_Application.m_sLang.
	 */
	public static final String				URL_DOWNLOADS						= "https://www.company.example/downloads.aspx?LANGUAGE=";
	public static final String				URL_EUROPESOFTWARES					= "https://www.company.example/default.aspx?LANGUAGE=";
	public static final String				URL_SOFTWARE						= "https://www.company.example/shareware-windows-macintosh-linux-solaris-iascheduler/iascheduler.aspx?LANGUAGE=";
	public static final String				URL_INSTALL							= "https://activ.company.example/install.aspx?";
	public static final String				URL_SUPPORT							= "https://e-commerce-support.company.example/default.aspx?LANGUAGE=";
	/**
	 * Embeds PREFIX1 as the SOFTWARE parameter ahead of the open LANGUAGE parameter.
	 */
	public static final String				URL_ADVERTISING						= "https://redirections.company.example/redirections.aspx?SOFTWARE="+PREFIX1+"&LANGUAGE=";
	/**
	 * The file name is derived from SOFTWARE in lower case, so it follows any change to SOFTWARE;
	 * PATH_UPGRADE builds its local path the same way.
	 */
	public static final String				URL_UPGRADE							= "https://www.company.example/UPGRADE/" +SOFTWARE.toLowerCase() +".txt";	
	public static final String				URL_TRANSLATE						= "https://www.company.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE=";
	public static final String				URL_IAMODELS						= "https://dwnld.company.example/iamodels.aspx?LANGUAGE=";
	/**
	 * The vendor's AI gateway. CL_AI posts the questions here and asks it for the provider key.
	 */
	public static final String				URL_AI								= "https://ai.company.example/ai.aspx?";
	
	/**
	 * CL_Path.getDefault() is read once, at interface initialization, so each PATH_ value keeps
	 * the base directory in effect at that moment, and later changes to it are not seen here.
	 */
	public static final String				PATH_UPGRADE						= CL_Path.getDefault() + "Upgrade/" +SOFTWARE.toLowerCase() +".txt";
	public static final String				PATH_LOG							= CL_Path.getDefault() + "Logs/";
	public static final String				PATH_TEMP							= CL_Path.getDefault() + "TEMP/";
	
	public static final String				URL_OPENAI							= "https://platform.openai.com/";
	public static final String				URL_DEEPSEEK						= "https://platform.deepseek.com/";
	
	public static final String				DEFAULT_FILE_IASCHEDULER			= "iascheduler_NN.txt";
	public static final String				USER_AGENT							= "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134";	
	
	/**
	 * Points into the same Logs folder as PATH_LOG and is fixed at initialization, like the other
	 * path constants.
	 */
	public static final String              SAVELOG1							= CL_Path.getDefault() + "Logs/log_YYYYMMDDHHMMSS.txt";
	
	/**
	 * Each key name is PREFIX1 followed by its own suffix, which keeps the names distinct while
	 * they share one prefix.
	 */
	public static final String				KEY									= PREFIX1 +"KEY";
	public static final String				YEARKEY								= PREFIX1 +"YEARKEY";
	public static final String				OKKEY								= PREFIX1 +"OKKEY";
	public static final String				NAMEKEY								= PREFIX1 +"NAMEKEY";
	public static final String				LICENCEKEY							= PREFIX1 +"LICENCEKEY";
	public static final String				HTTPKEY								= PREFIX1 +"HTTPKEY";
	public static final String				DECLAREDKEY							= PREFIX1 +"DECLAREDKEY";
	public static final String				PIRATEKEY							= PREFIX1 +"PIRATEKEY";

}
