/*
 * Stand-in for the companion program that adds schedules to IAScheduler (that program is not part
 * of this repository). It builds a CL_BeanScheduler from its arguments and hands it to the
 * program's own CL_Schedulers.addRecord, which writes XML/SCHEDULERS.XML of the runtime folder.
 *
 * java --add-exports java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED \
 *      -cp target/iascheduler.jar stubs/AddSchedule.java -p=FOLDER Name=value ...
 *
 * Each Name=value calls the bean's setName (an int, boolean or String setter), e.g.
 * IA=OPENAI_GPT_4O StartDate=2026-12-12 StartHour=14:05 EndDate=2026-12-31 EndHour=23:59
 * PeriodType=0 PeriodValue=1 SelectedDays="false;false;false;false;false;false;false"
 * Question="..." PathFile=/tmp/out/iascheduler_NN.txt IsTXT=true
 */
import Application.CL_Application;
import Application.Model.CL_Schedulers;
import Bean.CL_BeanScheduler;

import java.lang.reflect.Method;

public class AddSchedule
{
	public static void main( String[] args ) throws Exception
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setSelectedDays( "false;false;false;false;false;false;false" );
		for ( String arg : args )
		{
			if ( arg.startsWith( "-p=" ) )
			{
				CL_Application.DEFAULT_JAR = arg.substring( 3 );
				continue;
			}
			String sName = "set"+arg.substring( 0, arg.indexOf( '=' ) );
			String sValue = arg.substring( arg.indexOf( '=' ) + 1 );
			for ( Method m : CL_BeanScheduler.class.getMethods() )
			{
				if ( m.getName().equals( sName ) && m.getParameterCount() == 1 )
				{
					Class<?> type = m.getParameterTypes()[0];
					m.invoke( bs, type == int.class ? Integer.valueOf( sValue ) : type == boolean.class ? Boolean.valueOf( sValue ) : sValue );
				}
			}
		}
		CL_Schedulers.addRecord( bs );
		System.out.println( "Schedule added: "+( CL_Schedulers.maxID() - 1 ) );
	}
}
