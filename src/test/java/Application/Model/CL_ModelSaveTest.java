/*
 * Checks that saving the XML files with unchanged values keeps each file's size, and that saved
 * values read back. Two records are added, and the first one's last execution is set. Then five
 * more identical saves of both files must keep their sizes. The files are read before the test and
 * written back after it.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Bean.CL_BeanScheduler;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Saves of the XML files: saving the same values again leaves a file as it was, and what is
 * saved reads back. The working directory is a copy of the runtime folder.
 */
public class CL_ModelSaveTest
{
	/**
	 * The files' contents from before the test, written back in restore.
	 */
	private static String m_sParameters, m_sSchedulers;

	@BeforeAll
	static void keep() throws Exception
	{
		m_sParameters = Files.readString( Path.of( "XML/PARAMETERS.XML" ) );
		m_sSchedulers = Files.readString( Path.of( "XML/SCHEDULERS.XML" ) );
	}

	@AfterAll
	static void restore() throws Exception
	{
		Files.writeString( Path.of( "XML/PARAMETERS.XML" ), m_sParameters );
		Files.writeString( Path.of( "XML/SCHEDULERS.XML" ), m_sSchedulers );
	}

	private static CL_BeanScheduler schedule( String _sQuestion )
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setIA( "OPENAI_GPT_4O" );
		bs.setStartDate( "2026-12-12" );
		bs.setStartHour( "14:05" );
		bs.setQuestion( _sQuestion );
		bs.setPathFile( "/tmp/out/iascheduler_NN.txt" );
		return bs;
	}

	@Test
	void repeatedSavesOfTheSameValuesKeepTheFilesSizeAndReadBack() throws Exception
	{
		CL_Schedulers.addRecord( schedule( "First question" ) );
		// Right after an add, maxID() minus one is read as the new record's ID. The second record
		// is then expected at iID + 1.
		int iID = CL_Schedulers.maxID() - 1;
		CL_Schedulers.addRecord( schedule( "Second question" ) );
		CL_BeanScheduler bs = CL_Schedulers.getRecordByID( iID );
		bs.setDateLastExecution( "2026-12-12" );
		bs.setHourLastExecution( "14:06" );
		// Writes only the last-execution date and hour for this record ID to the schedule file.
		CL_Schedulers.updateRecordLastExecutionByID( bs );
		// Sets the value once before the sizes are measured, so the loop only saves values already
		// stored.
		CL_Parameters.set( "ESREF", "REF-SAVE" );
		long lParameters = Files.size( Path.of( "XML/PARAMETERS.XML" ) );
		long lSchedulers = Files.size( Path.of( "XML/SCHEDULERS.XML" ) );
		// Five saves of the same values must leave both files at the sizes measured above.
		for ( int i = 0 ; i < 5 ; i++ )
		{
			CL_Parameters.set( "ESREF", "REF-SAVE" );
			CL_Schedulers.updateRecordLastExecutionByID( bs );
			assertEquals( lParameters, Files.size( Path.of( "XML/PARAMETERS.XML" ) ), "PARAMETERS.XML after save " + i );
			assertEquals( lSchedulers, Files.size( Path.of( "XML/SCHEDULERS.XML" ) ), "SCHEDULERS.XML after save " + i );
		}
		assertEquals( "REF-SAVE", CL_Parameters.get( "ESREF" ) );
		// A fresh read by ID must return the values the first record was built with and the stored
		// last execution.
		CL_BeanScheduler read = CL_Schedulers.getRecordByID( iID );
		assertEquals( "First question", read.getQuestion() );
		assertEquals( "OPENAI_GPT_4O", read.getIA() );
		assertEquals( "2026-12-12 14:05", read.getStartDate() + " " + read.getStartHour() );
		assertEquals( "/tmp/out/iascheduler_NN.txt", read.getPathFile() );
		assertEquals( "2026-12-12 14:06", read.getDateLastExecution() + " " + read.getHourLastExecution() );
		assertEquals( "Second question", CL_Schedulers.getRecordByID( iID + 1 ).getQuestion() );
	}
}
