package Scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import Application.Controller.CL_Controller;
import Application.Model.CL_Schedulers;
import Bean.CL_BeanScheduler;
import static Support.DialogWatcher.find;
import Support.DialogWatcher;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The edit panel of a schedule as a user fills it in: a start in the past is refused and marked red,
 * then a weekly schedule with two days and a typed output file is saved into the record; a stored
 * schedule opens with its values and is kept through a refused day and a refused file.
 */
public class CL_PanelSchedulerTest
{
	/**
	 * These windows stay open for the test to drive; any other dialog, such as an error message,
	 * is recorded, and texts() must stay empty.
	 */
	private static final DialogWatcher m_watcher = new DialogWatcher( CL_SchedulersDialog.class, CL_PanelScheduler.class, JFileChooser.class );
	private static final Path[] m_files = { Path.of( "XML/SCHEDULERS.XML" ), Path.of( "XML/PARAMETERS.XML" ) };
	/**
	 * Read when the class loads, before any test writes the files.
	 */
	private static final String[] m_saved = { read( m_files[0] ), read( m_files[1] ) };

	@AfterAll
	static void restore() throws Exception
	{
		for ( int i = 0 ; i < m_files.length ; i++ ) Files.writeString( m_files[i], m_saved[i] );
	}

	@Test
	void thePanelRefusesAStartInThePastThenSavesTheWeeklySchedule( @TempDir Path _dir ) throws Exception
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setStartDate( "2020-01-01" );
		CL_PanelScheduler p = open( bs );
		List<JComboBox> boxes = find( p, JComboBox.class );
		List<JButton> buttons = find( p, JButton.class );
		// Save is the last button in layout order.
		JButton save = buttons.get( buttons.size() - 1 );

		// It opens on today at 00:00, which has passed: saving is refused and the start turns red.
		SwingUtilities.invokeAndWait( () -> save.doClick() );
		assertTrue( p.isShowing() );
		assertEquals( Color.RED, boxes.get( 0 ).getBackground() );
		// The record added by open has the highest ID.
		int iID = CL_Schedulers.maxID() - 1;
		// The refused save left the stored start date untouched.
		assertEquals( "2020-01-01", CL_Schedulers.getRecordByID( iID ).getStartDate() );

		// Start 5 March next year at 14:30, end 2 January the year after at 08:15, weekly.
		int iYear = LocalDate.now().getYear();
		// Boxes in order: day, month, year, hour, minute of the start, then the same five for the
		// end.
		String[] values = { "5", "3", ""+( iYear + 1 ), "14", "30", "2", "1", ""+( iYear + 2 ), "08", "15" };
		SwingUtilities.invokeAndWait( () ->
		{
			for ( int i = 0 ; i < values.length ; i++ ) boxes.get( i ).setSelectedItem( values[i] );
			// Box 10 is the period; index 4 is stored as period type 4.
			boxes.get( 10 ).setSelectedIndex( 4 );
			// Day boxes start at Monday, so boxes 1 and 4 set positions 1 and 4 of
			// "false;true;false;false;true;false;false".
			find( p, JCheckBox.class ).get( 1 ).doClick(); // Tuesday
			find( p, JCheckBox.class ).get( 4 ).doClick(); // Friday
		} );

		// The output file is typed, then the user leaves the field.
		List<JTextField> fields = find( p, JTextField.class );
		JTextField file = fields.get( fields.size() - 1 );
		// The name holds NN; the second test shows that a file without NN is refused.
		String sFile = _dir.resolve( "typed_NN.txt" ).toString();
		// requestFocusInWindow only asks for focus, so each move is waited for before going on.
		SwingUtilities.invokeAndWait( () -> file.requestFocusInWindow() );
		waitFocus( file, true );
		// Focus moves to Save, as a user leaving the field would do.
		SwingUtilities.invokeAndWait( () -> { file.setText( sFile ); save.requestFocusInWindow(); } );
		waitFocus( file, false );
		// Save is clicked only after the field has lost focus.
		SwingUtilities.invokeAndWait( () -> save.doClick() );

		assertFalse( p.isShowing() );
		CL_BeanScheduler saved = CL_Schedulers.getRecordByID( iID );
		assertEquals( ( iYear + 1 )+"-03-05 14:30", saved.getStartDate()+" "+saved.getStartHour() );
		assertEquals( ( iYear + 2 )+"-01-02 08:15", saved.getEndDate()+" "+saved.getEndHour() );
		assertEquals( 4, saved.getPeriodType() );
		assertEquals( "false;true;false;false;true;false;false", saved.getSelectedDays() );
		assertEquals( sFile, saved.getPathFile() );
		assertEquals( "", m_watcher.texts() );
	}

	@Test
	void thePanelKeepsTheStoredScheduleAndRefusesTheThirtyFirstOfAprilAndAFileWithoutNN( @TempDir Path _dir ) throws Exception
	{
		int iYear = LocalDate.now().getYear();
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setStartDate( ( iYear + 1 )+"-03-05" );
		bs.setStartHour( "14:30" );
		bs.setEndDate( ( iYear + 2 )+"-01-02" );
		bs.setEndHour( "08:15" );
		bs.setPeriodType( 4 );
		bs.setPeriodValue( 1 );
		bs.setSelectedDays( "false;true;false;false;true;false;false" );
		bs.setPathFile( _dir.resolve( "kept_NN.txt" ).toString() );
		CL_PanelScheduler p = open( bs );
		int iID = CL_Schedulers.maxID() - 1;
		List<JComboBox> boxes = find( p, JComboBox.class );
		List<JButton> buttons = find( p, JButton.class );
		JButton save = buttons.get( buttons.size() - 1 );

		// A file without NN is chosen in the file dialog: the field turns red.
		SwingUtilities.invokeLater( () -> buttons.get( buttons.size() - 2 ).doClick() );
		List<JFileChooser> choosers = List.of();
		// Polls up to 100 × 100 ms = 10 s for the chooser to show.
		for ( int i = 0 ; i < 100 && choosers.isEmpty() ; i++ )
		{
			Thread.sleep( 100 );
			for ( Window w : Window.getWindows() ) if ( w.isShowing() && choosers.isEmpty() ) choosers = find( w, JFileChooser.class );
		}
		JFileChooser chooser = choosers.get( 0 );
		SwingUtilities.invokeAndWait( () -> { chooser.setSelectedFile( _dir.resolve( "chosen.txt" ).toFile() ); chooser.approveSelection(); } );
		// Runs the events queued by approveSelection, so the field's colour is set before the
		// check.
		SwingUtilities.invokeAndWait( () -> {} );
		List<JTextField> fields = find( p, JTextField.class );
		assertEquals( Color.RED, fields.get( fields.size() - 1 ).getBackground() );

		// The 31st of April does not exist: saving is refused and the start turns red.
		SwingUtilities.invokeAndWait( () -> { boxes.get( 0 ).setSelectedItem( "31" ); boxes.get( 1 ).setSelectedItem( "4" ); save.doClick(); } );
		assertTrue( p.isShowing() );
		assertEquals( Color.RED, boxes.get( 0 ).getBackground() );

		// Back on the stored 5 March, saving keeps the record as it was stored.
		SwingUtilities.invokeAndWait( () -> { boxes.get( 0 ).setSelectedItem( "5" ); boxes.get( 1 ).setSelectedItem( "3" ); save.doClick(); } );
		assertFalse( p.isShowing() );
		CL_BeanScheduler saved = CL_Schedulers.getRecordByID( iID );
		// The saved record must match every stored value, the path included.
		assertEquals( ( iYear + 1 )+"-03-05 14:30 "+( iYear + 2 )+"-01-02 08:15 4 1 false;true;false;false;true;false;false "+bs.getPathFile(),
			saved.getStartDate()+" "+saved.getStartHour()+" "+saved.getEndDate()+" "+saved.getEndHour()+" "+saved.getPeriodType()+" "+saved.getPeriodValue()+" "+saved.getSelectedDays()+" "+saved.getPathFile() );
		assertEquals( "", m_watcher.texts() );
	}

	/** Adds _bs and opens its edit panel as the schedules dialog opens it. */
	private static CL_PanelScheduler open( CL_BeanScheduler _bs ) throws Exception
	{
		// The ID is taken as maxID() - 1, so the added record must get the highest ID.
		CL_Schedulers.addRecord( _bs );
		int iID = CL_Schedulers.maxID() - 1;
		CL_PanelScheduler[] panel = new CL_PanelScheduler[1];
		SwingUtilities.invokeAndWait( () ->
		{
			// The panel is built and shown on the event thread.
			panel[0] = new CL_PanelScheduler( new CL_SchedulersDialog( new CL_Controller() ), iID );
			panel[0].setVisible( true );
		} );
		return panel[0];
	}

	private static void waitFocus( Component _c, boolean _isFocused ) throws InterruptedException
	{
		// Waits up to 50 × 100 ms = 5 s.
		for ( int i = 0 ; i < 50 && _c.isFocusOwner() != _isFocused ; i++ ) Thread.sleep( 100 );
		assertEquals( _isFocused, _c.isFocusOwner() );
	}

	static String read( Path _p )
	{
		// Wraps the checked exception so the method can fill a static field.
		try { return Files.readString( _p ); }
		catch ( Exception e ) { throw new IllegalStateException( e ); }
	}
}
