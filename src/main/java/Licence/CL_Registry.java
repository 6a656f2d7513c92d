/*
 * Keeps licence and trial state in the user-root Java preferences node: trial start day and year,
 * a trial-expired flag, a pirate flag and an HTTP flag. insertKEYS must run before verifyKEYS,
 * which parses the stored day and year as integers.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants 
{
	public static void insertKEYS()
	{
		GregorianCalendar calendar = new GregorianCalendar();
		Preferences p = Preferences.userRoot();
		// Only unset keys are written, so the first run fixes the trial start and later runs keep
		// it.
		if (p.get("ISKEY", "").equals(""))
			p.put("ISKEY", new StringBuilder().append(calendar.get(Calendar.DAY_OF_YEAR)).toString());       
		if (p.get("ISYEARKEY", "").equals(""))
			p.put("ISYEARKEY", new StringBuilder().append(calendar.get(Calendar.YEAR)).toString());
	}
	// Returns the remaining days of the 30-day trial, blocking it once expired
	public static int verifyKEYS()
	{
		GregorianCalendar calendar = new GregorianCalendar();
		int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
		Preferences p = Preferences.userRoot();
		if (!p.get("ISOKKEY", "").equals("BLOCK"))
		{
			// Same year: remaining = 30 - today + start day; e.g. start 100 and today 110 give 20.
			// In a later year 365 is added to today, so start 350 and day 5 of the next year give
			// 30 - 370 + 350 = 10.
			if ((calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("ISYEARKEY", ""))) && (30 - NowDay + Integer.parseInt(p.get("ISKEY", ""))) > 0)
				return(30 - NowDay + Integer.parseInt(p.get("ISKEY", "")));
			if ((calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("ISYEARKEY", ""))) && (30 - (NowDay + 365) + Integer.parseInt(p.get("ISKEY", ""))) > 0)
				return(30 - (NowDay + 365) + Integer.parseInt(p.get("ISKEY", "")));
			// Once set, BLOCK makes every later call return 0 without checking dates.
			p.put("ISOKKEY", "BLOCK");
			return(0);
		}
		return(0);
	}
	public static boolean isPirate()
	{
		Preferences p = Preferences.userRoot();
		if (p.get("ISPIRATEKEY", "").equals("BLOCK"))
				return(true);
		return(false);
	}
	public static void unblockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("ISPIRATEKEY", "OK");
	}
	public static void blockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("ISPIRATEKEY", "BLOCK");
	}
	public static void blockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("ISHTTPKEY", "BLOCK");
	}
	public static void unblockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("ISHTTPKEY", "OK");
	}
	public static boolean isBlockHTTP()
	{
		Preferences p = Preferences.userRoot();
		if (p.get("ISHTTPKEY", "").equals("BLOCK"))
				return(true);
		return(false);
	}
}
