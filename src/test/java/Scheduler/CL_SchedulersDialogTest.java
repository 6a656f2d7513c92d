/*
 * Drives the schedules dialog on the event dispatch thread after adding two records through
 * CL_Schedulers. It unticks the enable box of the last row, ticks the auto-delete option and
 * deletes the last row through its right-click menu, checking the records, the parameter and the
 * table after each step. The schedules and parameters XML files are read when the class loads and
 * written back after all tests.
 */
package Scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Schedulers;
import Application.Model.CL_Translations;
import Bean.CL_BeanScheduler;
import Support.DialogWatcher;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The schedules dialog as a user works it: the enable box of a row, the auto-delete option, and
 * Delete from the table's right-click menu on the last, selected row.
 */
public class CL_SchedulersDialogTest
{
	/**
	 * Only the schedules dialog stays open. Any other JDialog that shows is recorded and closed,
	 * so the final empty-text check means none appeared.
	 */
	private static final DialogWatcher m_watcher = new DialogWatcher( CL_SchedulersDialog.class );
	private static final Path[] m_files = { Path.of( "XML/SCHEDULERS.XML" ), Path.of( "XML/PARAMETERS.XML" ) };
	/**
	 * Read at class load, before any test writes the files, through the read helper of
	 * CL_PanelSchedulerTest.
	 */
	private static final String[] m_saved = { CL_PanelSchedulerTest.read( m_files[0] ), CL_PanelSchedulerTest.read( m_files[1] ) };

	@AfterAll
	static void restore() throws Exception
	{
		for ( int i = 0 ; i < m_files.length ; i++ ) Files.writeString( m_files[i], m_saved[i] );
	}

	@Test
	void theDialogSavesTheEnableBoxAndTheAutoDeleteOptionAndDeletesTheSelectedRow() throws Exception
	{
		int iFirst = add( "2030-01-01" ), iLast = add( "2030-02-02" );
		CL_SchedulersDialog[] dialog = new CL_SchedulersDialog[1];
		// The dialog is built and shown on the event dispatch thread. invokeAndWait returns once
		// it is visible, and the one-element array carries it out of the lambda.
		SwingUtilities.invokeAndWait( () ->
		{
			dialog[0] = new CL_SchedulersDialog( new CL_Controller() );
			dialog[0].setVisible( true );
		} );
		CL_SchedulersDialog d = dialog[0];
		JTable table = DialogWatcher.find( d, JTable.class ).get( 0 );
		// The row count before any change; the later checks of the deletion are measured against
		// it.
		int iRows = table.getRowCount();
		assertTrue( table.getValueAt( iRows - 1, 1 ).toString().startsWith( "2030-02-02" ) );

		// The enable box of the last row is clicked off.
		SwingUtilities.invokeAndWait( () ->
		{
			table.setRowSelectionInterval( iRows - 1, iRows - 1 );
			// Selecting the row first, as a user's click would, then editCellAt installs the
			// column-0 editor, whose component is the checkbox clicked next.
			table.editCellAt( iRows - 1, 0 );
			( ( JCheckBox ) table.getEditorComponent() ).doClick();
		} );
		// Only the clicked row's record loses its enable flag; the other added record keeps it.
		assertFalse( CL_Schedulers.getRecordByID( iLast ).isSelected() );
		assertTrue( CL_Schedulers.getRecordByID( iFirst ).isSelected() );

		// The auto-delete option.
		String sAutoDelete = CL_Translations.translateByID( 286, CL_Application.m_sLang );
		// The option is found by its label (translation 286 in the current language) rather than
		// by its position among the checkboxes.
		for ( AbstractButton b : DialogWatcher.find( d, JCheckBox.class ) )
			if ( sAutoDelete.equals( b.getText() ) ) SwingUtilities.invokeAndWait( () -> b.doClick() );
		assertEquals( "true", CL_Parameters.get( "CHKAUTODELETE" ) );

		// Right button pressed on the selected last row (the press is the popup trigger on X11),
		// then Delete.
		SwingUtilities.invokeAndWait( () ->
		{
			Rectangle r = table.getCellRect( iRows - 1, 2, true );
			table.dispatchEvent( new MouseEvent( table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
				r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3 ) );
		} );
		// The opened popup is the first element of the menu selection path; the cast fails if the
		// press opened no popup.
		JPopupMenu menu = ( JPopupMenu ) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		String sDelete = CL_Translations.translateByID( 285, CL_Application.m_sLang );
		for ( JMenuItem item : DialogWatcher.find( menu, JMenuItem.class ) )
			if ( sDelete.equals( item.getText() ) ) SwingUtilities.invokeAndWait( () -> item.doClick() );

		assertNull( CL_Schedulers.getRecordByID( iLast ) );
		// One row fewer, with the 2030-01-01 record now expected at the new last index iRows - 2.
		assertEquals( iRows - 1, table.getRowCount() );
		assertTrue( table.getValueAt( iRows - 2, 1 ).toString().startsWith( "2030-01-01" ) );
		assertEquals( "", m_watcher.texts() );
	}

	/**
	 * Adds a record with no day ticked and returns maxID() - 1, taken as the new record's ID.
	 */
	private static int add( String _sStartDate )
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setStartDate( _sStartDate );
		bs.setSelectedDays( "false;false;false;false;false;false;false" );
		CL_Schedulers.addRecord( bs );
		return CL_Schedulers.maxID() - 1;
	}
}
