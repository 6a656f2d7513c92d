/*
 * Tests the controller's due check for each period type by calling its isScheduled method through
 * reflection. Start, end and last-run times are given as minute offsets from now, so every case
 * holds whatever the test clock reads. For each case, due fills a fresh selected record and asks
 * one shared controller whether it must run.
 */
package Application.Controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Bean.CL_BeanScheduler;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The due rule of each period type (0 once, 1 minutes, 2 hours, 3 days, 4 weekdays), as the
 * scheduler thread applies it to each record.
 */
public class CL_ControllerDueTest
{
	/**
	 * One controller and one reflective handle, built once and shared by every case. Nothing in
	 * this class changes them after setUp.
	 */
	private static CL_Controller m_controller;
	private static Method m_isScheduled;

	@BeforeAll
	static void setUp() throws Exception
	{
		m_controller = new CL_Controller();
		m_isScheduled = CL_Controller.class.getDeclaredMethod( "isScheduled", CL_BeanScheduler.class );
		// This lets invoke reach isScheduled even if it is not public. Without it, each call would
		// throw IllegalAccessException.
		m_isScheduled.setAccessible( true );
	}

	/** yyyy-MM-dd HH:mm of now plus _iMinutes. */
	private static String at( int _iMinutes )
	{
		// The format keeps only minutes, so at(-1) is the previous whole minute. When the offset
		// crosses midnight, the date changes too.
		return new SimpleDateFormat( "yyyy-MM-dd HH:mm" ).format( new Date( System.currentTimeMillis() + 60000L * _iMinutes ) );
	}

	/**
	 * Every time string is "yyyy-MM-dd HH:mm": characters 0-9 give the date and those from 11 give
	 * the hour. An empty _sLast means the record never ran.
	 */
	private static boolean due( int _iType, int _iValue, String _sStart, String _sEnd, String _sLast, String _sDays ) throws Exception
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setSelected( true );
		bs.setPeriodType( _iType );
		bs.setPeriodValue( _iValue );
		bs.setStartDate( _sStart.substring( 0, 10 ) );
		bs.setStartHour( _sStart.substring( 11 ) );
		bs.setEndDate( _sEnd.substring( 0, 10 ) );
		bs.setEndHour( _sEnd.substring( 11 ) );
		// The empty check is needed because substring(11) on "" would throw.
		bs.setDateLastExecution( _sLast.equals( "" ) ? "" : _sLast.substring( 0, 10 ) );
		bs.setHourLastExecution( _sLast.equals( "" ) ? "" : _sLast.substring( 11 ) );
		bs.setSelectedDays( _sDays );
		// Method.invoke returns the boxed result, which is cast back to Boolean.
		return ( Boolean ) m_isScheduled.invoke( m_controller, bs );
	}

	@Test
	void onceRunsWhenItsStartHasComeAndNeverRan() throws Exception
	{
		String none = "false;false;false;false;false;false;false";
		assertEquals( true, due( 0, 1, at( -1 ), at( -1 ), "", none ) );
		assertEquals( false, due( 0, 1, at( 2 ), at( 2 ), "", none ), "start still to come" );
		assertEquals( false, due( 0, 1, at( -5 ), at( -5 ), at( -4 ), none ), "already ran" );
	}

	@Test
	void periodicRunsBetweenStartAndEndOncePeriodHasPassed() throws Exception
	{
		String none = "false;false;false;false;false;false;false";
		assertEquals( true, due( 1, 5, at( -60 ), at( 60 ), "", none ), "never ran" );
		assertEquals( true, due( 1, 5, at( -60 ), at( 60 ), at( -6 ), none ) );
		assertEquals( false, due( 1, 5, at( -60 ), at( 60 ), at( -2 ), none ), "period not over" );
		assertEquals( false, due( 1, 5, at( 10 ), at( 60 ), "", none ), "start still to come" );
		assertEquals( false, due( 1, 5, at( -60 ), at( -1 ), at( -30 ), none ), "end passed" );
		assertEquals( true, due( 2, 1, at( -600 ), at( 60 ), at( -61 ), none ) );
		assertEquals( false, due( 2, 1, at( -600 ), at( 60 ), at( -59 ), none ), "hour not over" );
		assertEquals( true, due( 3, 1, at( -3000 ), at( 60 ), at( -1441 ), none ) );
		assertEquals( false, due( 3, 1, at( -3000 ), at( 60 ), at( -1439 ), none ), "day not over" );
	}

	@Test
	void weeklyRunsOnASelectedDayOnceItsHourHasCome() throws Exception
	{
		// Monday first, as the schedule stores the days; Calendar counts from Sunday = 1.
		String[] days = "false;false;false;false;false;false;false".split( ";" );
		// This maps Calendar's Sunday-first count onto the Monday-first slots. Sunday (1) gives
		// (1+5)%7 = 6, the last slot, and Monday (2) gives 0.
		days[( Calendar.getInstance().get( Calendar.DAY_OF_WEEK ) + 5 ) % 7] = "true";
		String today = String.join( ";", days );
		// The swap goes through a placeholder "x" so the two replaces don't undo each other.
		// Today's slot ends up false and every other slot true.
		String others = today.replace( "true", "x" ).replace( "false", "true" ).replace( "x", "false" );
		// The start hour is two minutes ago, or now if two minutes ago falls on yesterday. Either
		// way the hour belongs to today's date.
		String start = at( -2 ).substring( 0, 10 ).equals( at( 0 ).substring( 0, 10 ) ) ? at( -2 ) : at( 0 );
		// Keeps the date part with its trailing space, moved one week back, and joins it to the
		// start hour.
		String startWeekAgo = at( -7 * 1440 ).substring( 0, 11 )+start.substring( 11 );

		assertEquals( true, due( 4, 1, startWeekAgo, at( 60 * 24 ), "", today ) );
		assertEquals( true, due( 4, 1, startWeekAgo, at( 60 * 24 ), at( -1440 ), today ), "ran yesterday" );
		assertEquals( false, due( 4, 1, startWeekAgo, at( 60 * 24 ), at( 0 ), today ), "ran today after its hour" );
		assertEquals( false, due( 4, 1, startWeekAgo, at( 60 * 24 ), "", others ), "today not selected" );
		// Runs only when two minutes ahead is still today, because an hour past midnight would
		// belong to tomorrow.
		if ( at( 2 ).substring( 0, 10 ).equals( at( 0 ).substring( 0, 10 ) ) )
		{
			assertEquals( false, due( 4, 1, startWeekAgo.substring( 0, 11 )+at( 2 ).substring( 11 ), at( 60 * 24 ), "", today ), "hour still to come" );
		}
	}
}
