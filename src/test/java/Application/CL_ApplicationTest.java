package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import static Support.DialogWatcher.find;

import Support.DialogWatcher;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start of the program as a user runs it: the marker check, the XMLNEW merge, the first-start
 * language dialog, the trial dialog, the tray menu and a language switch from it. The working
 * directory is a copy of the runtime folder, with a tray (trayer) on the X display.
 */
public class CL_ApplicationTest
{
	private static final DialogWatcher m_watcher = new DialogWatcher( CL_StartLangDialog.class, CL_LicenceDialog.class );
	private static String m_sParameters;

	@BeforeAll
	static void keepParameters() throws Exception
	{
		// The tests write XML/PARAMETERS.XML (merge, language, style), so its text is kept to be
		// written back after the class.
		m_sParameters = Files.readString( Path.of( "XML/PARAMETERS.XML" ) );
	}

	/** The test classes after this one start from the shipped parameters again. */
	@AfterAll
	static void restoreParameters() throws Exception
	{
		Files.writeString( Path.of( "XML/PARAMETERS.XML" ), m_sParameters );
	}

	@Test
	void withoutTheMarkerTheLaunchCommandIsShownAndTheProgramEnds( @TempDir Path _dir )
	{
		// An empty temporary folder holds no marker, so initialize takes the path that shows the
		// launch command and ends.
		CL_Application.DEFAULT_JAR = _dir.toString();
		try
		{
			SecurityException exit = assertThrows( SecurityException.class, () -> new CL_Application().initialize() );
			assertEquals( "exit 0", exit.getMessage() );
			assertTrue( m_watcher.texts().contains( "iascheduler.jar" ), m_watcher.texts() );
		}
		finally
		{
			// Reset in finally so the later tests find the runtime folder even when an assertion
			// fails.
			CL_Application.DEFAULT_JAR = System.getProperty( "user.dir" );
		}
	}

	@Test
	void firstStartMergesAsksTheLanguageThenRunsTheTrialAndTheTray() throws Exception
	{
		// An upgrade brings a new template: new names arrive, current values stay.
		File xml = new File( "XML/PARAMETERS.XML" );
		new File( "XMLNEW" ).mkdir();
		// The template sets LANG to ESP and adds NEWNAME. After the merge, LANG must stay GBR and
		// NEWNAME must arrive as "new".
		String template = Files.readString( xml.toPath(), StandardCharsets.UTF_8 ).replace( "<PAR_VALUE>GBR</PAR_VALUE>", "<PAR_VALUE>ESP</PAR_VALUE>" )
			.replace( "</PARAMETERS>", "<RECORD><PAR_NAME>NEWNAME</PAR_NAME><PAR_VALUE>new</PAR_VALUE></RECORD></PARAMETERS>" );
		Files.writeString( new File( "XMLNEW/PARAMETERS.XML" ).toPath(), template, StandardCharsets.UTF_8 );

		new CL_Application().initialize();

		assertFalse( new File( "XMLNEW" ).exists() );
		assertEquals( "GBR", CL_Parameters.get( "LANG" ) );
		assertEquals( "new", CL_Parameters.get( "NEWNAME" ) );
		assertTrue( new File( "XML/PARAMETERS.XML.bak" ).exists() );

		// First start: the language dialog; French is chosen and saved.
		Window lang = window( CL_StartLangDialog.class );
		SwingUtilities.invokeAndWait( () ->
		{
			( ( JComboBox<?> ) find( lang, JComboBox.class ).get( 0 ) ).setSelectedIndex( 3 );
			button( lang, "Save" ).doClick();
		} );
		assertEquals( "FRA", CL_Parameters.get( "LANG" ) );
		assertEquals( "false", CL_Parameters.get( "FIRSTSTART" ) );

		// The trial dialog: registering with empty fields does nothing, a wrong code gives 243.
		Window licence = window( CL_LicenceDialog.class );
		// Buttons are found by the start of their French text, so these tests depend on the French
		// translations.
		AbstractButton trial = button( licence, "30 " );
		AbstractButton register = button( licence, "Activer" );
		SwingUtilities.invokeAndWait( () -> register.doClick() );
		assertTrue( licence.isShowing() );
		List<JTextField> fields = find( licence, JTextField.class );
		fields.get( 0 ).setText( "IS1-TESTUSER" );
		fields.get( 1 ).setText( "ABCD-EFGH" );
		register.doClick();
		// The message is French because FRA was saved just before.
		assertTrue( m_watcher.waitFor( "code de licence incorrect" ), m_watcher.texts() );

		// The trial button starts the program: the tray menu.
		SwingUtilities.invokeAndWait( () -> trial.doClick() );
		assertNotNull( CL_Application.m_controller.m_mnuItemStart );
		assertTrue( CL_Application.m_controller.m_mnuItemStart.isEnabled() );
		assertFalse( CL_Application.m_controller.m_mnuItemStop.isEnabled() );

		// A language from the tray menu is saved and its message shown.
		CL_Application.m_controller.m_mnuItemGerman.setSelected( true );
		assertEquals( "DEU", CL_Parameters.get( "LANG" ) );
		CL_Application.m_controller.m_mnuItemKunststoff.setSelected( true );
		assertEquals( "Kunststoff", CL_Parameters.get( "STYLE" ) );
	}

	@Test
	void everyLanguageLoadsItsTranslations()
	{
		String before = m_watcher.texts();
		for ( CL_BeanLanguage language : CL_Languages.selectAll() )
		{
			CL_Application.m_sLang = language.getCode();
			// Message 284 must resolve for every listed language. An unchanged watcher text means
			// no error dialog was shown.
			assertNotNull( CL_Translations.translateByID( 284, language.getCode() ), language.getCode() );
		}
		assertEquals( before, m_watcher.texts(), "no error dialog" );
	}

	private static Window window( Class<?> _class ) throws InterruptedException
	{
		// Up to 100 tries 100 ms apart, so a window has about 10 seconds to show.
		for ( int i = 0 ; i < 100 ; i++ )
		{
			for ( Window w : Window.getWindows() )
			{
				if ( _class.isInstance( w ) && w.isShowing() )
				{
					return w;
				}
			}
			Thread.sleep( 100 );
		}
		throw new AssertionError( _class.getName()+" not shown" );
	}

	/** The button whose text starts with _sText. */
	private static AbstractButton button( Window _w, String _sText )
	{
		for ( AbstractButton b : find( _w, AbstractButton.class ) )
		{
			// Buttons without text are skipped.
			if ( b.getText() != null && b.getText().startsWith( _sText ) )
			{
				return b;
			}
		}
		throw new AssertionError( "no button "+_sText );
	}
}
