package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;

import Support.DialogWatcher;

import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The trial once its 30 days are over: the trial button shows no day left and ends the program
 * with message 241 instead of starting it.
 */
public class CL_LicenceDialogTest
{
	/**
	 * Created when the class loads, so System.exit already throws before the dialog opens; other
	 * dialogs are recorded and closed.
	 */
	private static final DialogWatcher m_watcher = new DialogWatcher( CL_LicenceDialog.class );

	/** The other test classes keep a running trial. */
	@AfterAll
	static void newTrial()
	{
		// Removes the expired trial so that later test classes begin a new one.
		for ( String key : new String[] { "ISKEY", "ISYEARKEY", "ISOKKEY" } )
		{
			Preferences.userRoot().remove( key );
		}
	}

	@Test
	void anExpiredTrialEndsTheProgram() throws Exception
	{
		// The trial began on the first day of last year.
		Preferences.userRoot().put( "ISKEY", "1" );
		// January 1st of last year is at least 365 days back whatever today is, well past the 30
		// days.
		Preferences.userRoot().put( "ISYEARKEY", ""+( Calendar.getInstance().get( Calendar.YEAR ) - 1 ) );
		// English texts, which the message assertion below relies on.
		CL_Application.m_sLang = "GBR";

		CL_LicenceDialog dialog = new CL_LicenceDialog( null );
		// The trial button is the first button in layout order.
		JButton trial = DialogWatcher.find( dialog, JButton.class ).get( 0 );
		assertTrue( trial.getText().startsWith( "0 " ), trial.getText() );
		// The watcher's security manager turns System.exit into a SecurityException with the
		// message "exit <status>".
		SecurityException exit = assertThrows( SecurityException.class, trial::doClick );
		assertEquals( "exit 0", exit.getMessage() );
		assertTrue( m_watcher.texts().contains( "The trial period is over." ), m_watcher.texts() );
	}
}
