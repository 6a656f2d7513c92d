package Support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helper: plays the user in front of the program's modal dialogs. Every visible JDialog
 * that is not kept open is recorded by its text and closed, and System.exit is turned into an
 * exception so that a test can see it.
 */
public class DialogWatcher extends Thread
{
	/** Texts of the dialogs closed so far. */
	public final List<String> m_texts = new ArrayList<String>();
	/** Dialogs of these classes, or holding a component of one (a JFileChooser), are left open for the test to drive. */
	private final List<Class<?>> m_kept = new ArrayList<Class<?>>();

	/**
	 * Installs the security manager and starts polling on construction, so one instance per test
	 * class is enough.
	 */
	public DialogWatcher( Class<?>... _kept )
	{
		for ( Class<?> c : _kept )
		{
			m_kept.add( c );
		}
		// A daemon thread, so it does not keep the JVM running.
		setDaemon( true );
		System.setSecurityManager( new SecurityManager()
		{
			// Allows everything except exit.
			public void checkPermission( Permission _p )
			{
			}

			public void checkExit( int _iStatus )
			{
				// The test runner's own exit at the end of the fork goes through.
				StackTraceElement[] stack = Thread.currentThread().getStackTrace();
				// Exit is allowed only when the frame that called into System belongs to surefire.
				for ( int i = 1 ; i < stack.length ; i++ )
				{
					if ( stack[i - 1].getClassName().equals( "java.lang.System" ) && stack[i].getClassName().startsWith( "org.apache.maven.surefire" ) )
					{
						return;
					}
				}
				throw new SecurityException( "exit "+_iStatus );
			}
		} );
		start();
	}

	public void run()
	{
		while ( true )
		{
			for ( Window w : Window.getWindows() )
			{
				// A dialog is closed unless it is of a kept class or holds a component of one.
				if ( w instanceof JDialog && w.isShowing() && m_kept.stream().allMatch( c -> find( w, c ).isEmpty() ) )
				{
					synchronized ( m_texts )
					{
						m_texts.add( text( w ) );
					}
					// Disposed on the event thread, after its text has been recorded.
					SwingUtilities.invokeLater( w::dispose );
				}
			}
			try
			{
				// Checks every 100 ms.
				Thread.sleep( 100 );
			}
			catch ( InterruptedException e )
			{
				// An interrupt ends the watcher.
				return;
			}
		}
	}

	/** All texts recorded so far, joined. */
	public String texts()
	{
		synchronized ( m_texts )
		{
			return String.join( "\n", m_texts );
		}
	}

	/** Waits up to ten seconds for a dialog whose text contains _s. */
	public boolean waitFor( String _s ) throws InterruptedException
	{
		// Up to 100 × 100 ms = 10 s.
		for ( int i = 0 ; i < 100 ; i++ )
		{
			if ( texts().contains( _s ) )
			{
				return true;
			}
			Thread.sleep( 100 );
		}
		return false;
	}

	/** The components of class _class in _c and below, in layout order. */
	public static <T> List<T> find( Component _c, Class<T> _class )
	{
		List<T> found = new ArrayList<T>();
		// The root itself counts, and children follow depth first, which is the order tests index
		// into.
		if ( _class.isInstance( _c ) )
		{
			found.add( _class.cast( _c ) );
		}
		if ( _c instanceof Container )
		{
			for ( Component child : ( ( Container ) _c ).getComponents() )
			{
				found.addAll( find( child, _class ) );
			}
		}
		return found;
	}

	private static String text( Component _c )
	{
		StringBuilder sb = new StringBuilder();
		if ( _c instanceof JLabel )
		{
			// Each label or button text is followed by a space; label "A" and button "OK" give "A
			// OK ".
			sb.append( ( ( JLabel ) _c ).getText() ).append( ' ' );
		}
		if ( _c instanceof AbstractButton )
		{
			sb.append( ( ( AbstractButton ) _c ).getText() ).append( ' ' );
		}
		if ( _c instanceof Container )
		{
			for ( Component child : ( ( Container ) _c ).getComponents() )
			{
				sb.append( text( child ) );
			}
		}
		return sb.toString();
	}
}
