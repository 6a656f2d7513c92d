package Application.Controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Schedulers;

import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Logs.CL_Log;

import Stub.TestHttps;

import Support.DialogWatcher;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Due schedules run by the scheduler thread as the tray's Start item runs it (one pass, then Stop),
 * against the vendor's stand-in (stubs/VendorStub.java, in this JVM on port 443: it answers a TEXT
 * question with the question itself, so the commands it holds run) and GreenMail; then the prompt's
 * rules and the commands' errors through the thread that asks one question.
 */
public class CL_ControllerRunTest
{
	static
	{
		try
		{
			TestHttps.init( "ai.company.example", "api.openai.com" );
		}
		catch ( Exception e )
		{
			throw new ExceptionInInitializerError( e );
		}
	}

	private static final DialogWatcher WATCHER = new DialogWatcher();
	private static final String NO_DAYS = "false;false;false;false;false;false;false";
	private static String m_sParameters, m_sSchedulers;
	private static HttpsServer m_server;
	private static CL_Controller m_controller;

	@TempDir
	Path m_dir;

	@BeforeAll
	static void start() throws Exception
	{
		m_sParameters = Files.readString( Path.of( "XML/PARAMETERS.XML" ) );
		m_sSchedulers = Files.readString( Path.of( "XML/SCHEDULERS.XML" ) );
		CL_Parameters.set( "ESREF", "REF-TEST" );
		CL_Parameters.set( "CHKAUTODELETE", "true" );
		m_server = TestHttps.start( TestHttps.vendorStub() );
		// as the program's start reads them before it builds the controller
		CL_Application.m_sLang = CL_Parameters.get( "LANG" );
		CL_Application.m_sStyle = CL_Parameters.get( "STYLE" );
		m_controller = new CL_Controller();
		m_controller.initialize();
		CL_Log.open( "ControllerRunTest" );
	}

	@AfterAll
	static void stop() throws Exception
	{
		m_server.stop( 0 );
		Files.writeString( Path.of( "XML/PARAMETERS.XML" ), m_sParameters );
		Files.writeString( Path.of( "XML/SCHEDULERS.XML" ), m_sSchedulers );
		Files.deleteIfExists( Path.of( "Logs/log_ControllerRunTest.txt" ) );
		System.setSecurityManager( null );
	}

	@BeforeEach
	void noSchedule() throws Exception
	{
		Files.writeString( Path.of( "XML/SCHEDULERS.XML" ), m_sSchedulers );
	}

	/** Now moved by _iAmount of the Calendar field _iField, in _sFormat. */
	private static String at( int _iField, int _iAmount, String _sFormat )
	{
		Calendar cal = Calendar.getInstance();
		cal.add( _iField, _iAmount );
		return new SimpleDateFormat( _sFormat ).format( cal.getTime() );
	}

	/** A once schedule due since a minute, of model _sIA, its document .txt or .htm by _sPathFile. */
	private static CL_BeanScheduler schedule( String _sIA, String _sQuestion, Path _pathFile )
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		String sStart = at( Calendar.MINUTE, -1, "yyyy-MM-dd HH:mm" );
		bs.setIA( _sIA );
		bs.setStartDate( sStart.substring( 0, 10 ) );
		bs.setStartHour( sStart.substring( 11 ) );
		bs.setEndDate( sStart.substring( 0, 10 ) );
		bs.setEndHour( sStart.substring( 11 ) );
		bs.setSelectedDays( NO_DAYS );
		bs.setQuestion( _sQuestion );
		bs.setIsTXT( _pathFile.toString().endsWith( ".txt" ) );
		bs.setIsHTML( !bs.isTXT() );
		bs.setPathFile( _pathFile.toString() );
		return bs;
	}

	/**
	 * Starts the scheduler (tray item 281) with _bs added, waits for the end of its first pass (its
	 * log closed) and stops it (282). No error dialog may have shown.
	 *
	 * @return It returns the log file of the pass.
	 */
	private static File pass( CL_BeanScheduler... _bs ) throws Exception
	{
		for ( CL_BeanScheduler bs : _bs )
			CL_Schedulers.addRecord( bs );
		synchronized ( WATCHER.m_texts )
		{
			WATCHER.m_texts.clear();
		}
		List<String> before = Arrays.asList( new File( "Logs" ).list() );
		m_controller.startThread();
		File log = null;
		for ( int i = 0 ; i < 900 && log == null ; i++ )
		{
			Thread.sleep( 100 );
			for ( File f : new File( "Logs" ).listFiles() )
				if ( !before.contains( f.getName() ) && read( f.toPath() ).contains( "AITHREAD STOPPED" ) )
					log = f;
		}
		m_controller.stopThread();
		for ( int i = 0 ; i < 50 && !m_controller.m_mnuItemStart.isEnabled() ; i++ )
			Thread.sleep( 100 );
		assertNotNull( log, "the pass did not end" );
		assertTrue( m_controller.m_mnuItemStart.isEnabled(), "the thread did not stop" );
		assertEquals( "", WATCHER.texts() );
		return log;
	}

	/** One question of _bs, as the scheduler's ask thread puts it and acts on the answer; the document. */
	private static String ask( CL_BeanScheduler _bs ) throws Exception
	{
		CL_Controller.CL_AIAskThread t = m_controller.new CL_AIAskThread( null, _bs, 0, "20260101000000" );
		t.run();
		return read( Path.of( t.getLastPathFile() ) );
	}

	private static String read( Path _path ) throws Exception
	{
		return new String( Files.readAllBytes( _path ), StandardCharsets.UTF_8 );
	}

	/** The record whose output file is _pathFile, or null. */
	private static CL_BeanScheduler record( Path _pathFile )
	{
		return CL_Schedulers.selectAllRecords().stream().filter( bs -> bs.getPathFile().equals( _pathFile.toString() ) ).findFirst().orElse( null );
	}

	/** The file of the first src='...' of an exported document. */
	private static Path src( String _sDocument )
	{
		Matcher m = Pattern.compile( "src='(file:///)?([^']+)'" ).matcher( _sDocument );
		assertTrue( m.find(), _sDocument );
		return Path.of( m.group( 2 ) );
	}

	@Test
	void dueTextScheduleFillsItsPromptRunsTheAnswersFileCommandsAndIsSavedOrDeleted() throws Exception
	{
		String d = m_dir.toString();
		Files.writeString( m_dir.resolve( "in.txt" ), "Opened by Tika" );
		Files.writeString( m_dir.resolve( "move.txt" ), "moved" );
		Files.writeString( m_dir.resolve( "gone.txt" ), "deleted" );
		Files.createDirectories( m_dir.resolve( "old/sub" ) );
		CL_BeanScheduler once = schedule( "OPENAI_GPT_4O", "Line %LINE[1]% on %YYYY[0]-MM[0]-DD[1]%: [OPEN_THIS_DOCUMENT_AS_TEXT]"+d+"/in.txt[/OPEN_THIS_DOCUMENT_AS_TEXT]"
			+" [CREATE_DIRECTORY]"+d+"/made[/CREATE_DIRECTORY] [COPY_FILE][SRC]"+d+"/in.txt[/SRC][DEST]"+d+"/made/copy.txt[/DEST][/COPY_FILE]"
			+" [MOVE_FILE][SRC]"+d+"/move.txt[/SRC][DEST]"+d+"/made/moved.txt[/DEST][/MOVE_FILE]"
			+" [RENAME_FILE][SRC]"+d+"/made/copy.txt[/SRC][DEST]"+d+"/made/renamed.txt[/DEST][/RENAME_FILE]"
			+" [COPY_DIRECTORY][SRC]"+d+"/made[/SRC][DEST]"+d+"/txts[/DEST][EXTENSION].txt[/EXTENSION][/COPY_DIRECTORY]"
			+" [RENAME_DIRECTORY][SRC]"+d+"/txts[/SRC][DEST]"+d+"/texts[/DEST][/RENAME_DIRECTORY]"
			+" [DELETE_FILE]"+d+"/gone.txt[/DELETE_FILE] [DELETE_DIRECTORY]"+d+"/old[/DELETE_DIRECTORY]"
			+" [COPY_FILE][SRC]"+d+"/none.txt[/SRC][DEST]"+d+"/x.txt[/DEST][/COPY_FILE]", m_dir.resolve( "out/once_NN.txt" ) );
		once.setLines( "a\nb\nc" );
		CL_BeanScheduler periodic = schedule( "OPENAI_GPT_4O", "Every hour", m_dir.resolve( "out/periodic_NN.txt" ) );
		periodic.setPeriodType( 1 );
		periodic.setPeriodValue( 60 );
		periodic.setEndDate( at( Calendar.DAY_OF_YEAR, 1, "yyyy-MM-dd" ) );

		File log = pass( once, periodic );

		String doc = read( m_dir.resolve( "out/once_01.txt" ) );
		assertTrue( doc.startsWith( "Line b on "+at( Calendar.DAY_OF_YEAR, 1, "yyyy-MM-dd" )+": Opened by Tika" ), doc );
		assertTrue( doc.contains( " / ### ERR in [SRC]"+d+"/none.txt[/SRC] ###" ), doc );
		assertEquals( "Opened by Tika", read( m_dir.resolve( "made/renamed.txt" ) ) );
		assertEquals( "moved", read( m_dir.resolve( "texts/moved.txt" ) ) );
		assertTrue( Files.exists( m_dir.resolve( "made/moved.txt" ) ) && Files.exists( m_dir.resolve( "texts/renamed.txt" ) ) );
		for ( String gone : new String[] { "move.txt", "made/copy.txt", "txts", "gone.txt", "old", "x.txt" } )
			assertFalse( Files.exists( m_dir.resolve( gone ) ), gone );
		assertTrue( read( log.toPath() ).contains( ">EXPORT DOCUMENT : 1/"+m_dir.resolve( "out/once_01.txt" ) ) );
		// the option to delete once-schedules after success (parameter CHKAUTODELETE) is on
		assertNull( record( m_dir.resolve( "out/once_NN.txt" ) ) );
		CL_BeanScheduler kept = record( m_dir.resolve( "out/periodic_NN.txt" ) );
		assertEquals( 2, kept.getStatus() );
		assertEquals( at( Calendar.MINUTE, 0, "yyyy-MM-dd" ), kept.getDateLastExecution() );
		assertEquals( m_dir.resolve( "out/periodic_01.txt" ).toString(), kept.getPathLastFile() );
		assertEquals( log.getName(), kept.getPathLog() );
		assertEquals( "Every hour (FORMAT PLAIN TEXT)", read( Path.of( kept.getPathLastFile() ) ) );
	}

	@Test
	void linesModeAsksOncePerLine() throws Exception
	{
		CL_BeanScheduler bs = schedule( "OPENAI_GPT_4O", "Item %LINE[N]%", m_dir.resolve( "lines_NN.txt" ) );
		bs.setLines( "a\nb\nc" );
		pass( bs );
		assertEquals( "Item a (FORMAT PLAIN TEXT)", read( m_dir.resolve( "lines_01.txt" ) ) );
		assertEquals( "Item b (FORMAT PLAIN TEXT)", read( m_dir.resolve( "lines_02.txt" ) ) );
		assertEquals( "Item c (FORMAT PLAIN TEXT)", read( m_dir.resolve( "lines_03.txt" ) ) );
		assertFalse( Files.exists( m_dir.resolve( "lines_04.txt" ) ) );
	}

	@Test
	void mediaSchedulesDownloadTheImageResizedTheVoiceAndTheVideo() throws Exception
	{
		CL_BeanScheduler image = schedule( "OPENAI_GPT_IMAGE_1", "A cat", m_dir.resolve( "img/cat_NN.htm" ) );
		image.setImageSize( 50 );
		pass( image, schedule( "OPENAI_TTS_1", "Hello", m_dir.resolve( "voice/hello_NN.htm" ) ),
			schedule( "OPENAI_SORA_2", "A wave", m_dir.resolve( "video/wave_NN.htm" ) ) );

		String doc = read( m_dir.resolve( "img/cat_01.htm" ) );
		Path png = src( doc );
		assertTrue( doc.startsWith( "<img src='file:///" ) && png.getFileName().toString().endsWith( "_512x512.png" ), doc );
		assertEquals( m_dir.resolve( "img" ), png.getParent() );
		assertEquals( 512, ImageIO.read( png.toFile() ).getWidth() );
		assertEquals( 256, ImageIO.read( new File( png.toString().replace( "_512x512", "" ) ) ).getWidth() );

		doc = read( m_dir.resolve( "voice/hello_01.htm" ) );
		Path wav = src( doc );
		assertTrue( doc.startsWith( "<audio controls>" ) && wav.getParent().equals( m_dir.resolve( "voice" ) ), doc );
		assertEquals( "RIFF", new String( Files.readAllBytes( wav ), 0, 4, StandardCharsets.US_ASCII ) );

		doc = read( m_dir.resolve( "video/wave_01.htm" ) );
		Path mp4 = src( doc );
		assertTrue( doc.startsWith( "<video controls" ) && mp4.getParent().equals( Path.of( CL_Constants.PATH_TEMP ).normalize() ), doc );
		assertEquals( "ftyp", new String( Files.readAllBytes( mp4 ), 4, 4, StandardCharsets.US_ASCII ) );
		Files.delete( mp4 );
	}

	@Test
	void emailSchedulesAnswerEachUnseenMailSendForwardAndDelete() throws Exception
	{
		GreenMail mail = new GreenMail( ServerSetup.dynamicPort( new ServerSetup[] { ServerSetupTest.SMTP, ServerSetupTest.POP3, ServerSetupTest.IMAP } ) );
		mail.start();
		try
		{
			mail.setUser( "user@localhost", "user", "secret" );
			mail.setUser( "clerk@localhost", "clerk", "secret" );
			ServerSetup smtp = new ServerSetup( mail.getSmtp().getPort(), "localhost", "smtp" );
			GreenMailUtil.sendTextEmail( "user@localhost", "client@localhost", "Invoice 12", "Please pay.", smtp );
			GreenMailUtil.sendTextEmail( "clerk@localhost", "client@localhost", "Order 7", "Two boxes.", smtp );
			Path report = m_dir.resolve( "report.txt" );
			Files.writeString( report, "Sales: 12" );
			String sSend = "[SEND_THIS_EMAIL][TO]%s[/TO][SUBJECT]Re: %%TITLE_OF_EMAIL%%[/SUBJECT][BODY]Paid[/BODY][ATTACHMENT]"+report+"[/ATTACHMENT][/SEND_THIS_EMAIL]";
			CL_BeanScheduler imap = schedule( "OPENAI_GPT_4O", "About %TITLE_OF_EMAIL%: "+String.format( sSend, "other@mail.example" )
				+" [FORWARD_THIS_EMAIL][TO]boss@mail.example[/TO][/FORWARD_THIS_EMAIL] [DELETE_THIS_EMAIL]", m_dir.resolve( "imap_NN.txt" ) );
			CL_BeanScheduler pop3 = schedule( "OPENAI_GPT_4O", "About %TITLE_OF_EMAIL%: "+String.format( sSend, "nobody-at-localhost" ), m_dir.resolve( "pop3_NN.txt" ) );
			pop3.setIsMailDelete( true );
			for ( CL_BeanScheduler bs : new CL_BeanScheduler[] { imap, pop3 } )
			{
				String sUser = bs == imap ? "user" : "clerk";
				bs.setEmail( sUser+"@localhost" );
				bs.setIMAPPOP( bs == imap ? "2" : "0" );
				bs.setServerPOP( "localhost" );
				bs.setPortPOP( ""+( bs == imap ? mail.getImap() : mail.getPop3() ).getPort() );
				bs.setComptePOP( sUser );
				bs.setPasswordPOP( "secret" );
				bs.setServerSMTP( "localhost" );
				bs.setPortSMTP( ""+mail.getSmtp().getPort() );
				bs.setCompteSMTP( sUser );
				bs.setPasswordSMTP( "secret" );
			}

			pass( imap, pop3 );

			assertTrue( read( m_dir.resolve( "imap_01.txt" ) ).startsWith( "About Invoice 12: " ) );
			MimeMessage sent = received( mail, "other@mail.example" );
			assertEquals( "Re: Invoice 12", sent.getSubject() );
			assertEquals( "user@localhost", sent.getFrom()[0].toString() );
			MimeMultipart mp = ( MimeMultipart ) sent.getContent();
			assertEquals( "Paid", mp.getBodyPart( 0 ).getContent() );
			assertEquals( "report.txt", mp.getBodyPart( 1 ).getFileName() );
			assertEquals( "Sales: 12", mp.getBodyPart( 1 ).getContent() );
			MimeMessage forwarded = received( mail, "boss@mail.example" );
			assertTrue( forwarded.getSubject().endsWith( "Invoice 12" ) );
			assertTrue( ( ( MimeMultipart ) forwarded.getContent() ).getBodyPart( 1 ).isMimeType( "message/rfc822" ) );
			assertEquals( 2, mail.getReceivedMessages().length, "the mails read are no longer there" );
			assertNull( record( m_dir.resolve( "imap_NN.txt" ) ), "success: deleted" );

			String doc = read( m_dir.resolve( "pop3_01.txt" ) );
			assertTrue( doc.startsWith( "About Order 7: " ) && doc.endsWith( " / ### ERR in [TO]nobody-at-localhost[/TO] ###" ), doc );
			assertEquals( 3, record( m_dir.resolve( "pop3_NN.txt" ) ).getStatus(), "a mail not sent: kept in error" );
		}
		finally
		{
			mail.stop();
		}
	}

	/** The only mail GreenMail holds for _sTo. */
	private static MimeMessage received( GreenMail _mail, String _sTo ) throws Exception
	{
		MimeMessage found = null;
		for ( MimeMessage m : _mail.getReceivedMessages() )
			if ( m.getRecipients( Message.RecipientType.TO )[0].toString().equals( _sTo ) )
			{
				assertNull( found, "one mail for "+_sTo );
				found = m;
			}
		assertNotNull( found, "no mail for "+_sTo );
		return found;
	}

	@Test
	void promptPlaceholdersAreReplacedBeforeTheQuestionIsAsked() throws Exception
	{
		Files.writeString( m_dir.resolve( "last.txt" ), "Last answer" );
		CL_BeanScheduler bs = schedule( "OPENAI_GPT_4O", "Q:%QUESTION%", m_dir.resolve( "q_NN.txt" ) );
		assertEquals( "Q:Q:%QUESTION% (FORMAT PLAIN TEXT)", ask( bs ) );

		bs.setQuestion( "%DATA%|%LINES%|%LINE[0]%|%LINE[2]%|%LINE[3]%|[URL]u[/URL][PATH]p[/PATH]|%TEXT_DESCRIPTION%|"
			+"%HH[1]:MM[0]%|%HH[0]:MM[30]:SS[0]%|%MM[1]/DD[0]/YYYY[0]%|%DD[0]/MM[0]/YYYY[-1]%" );
		bs.setData( "the data" );
		bs.setLines( "a\nb\nc" );
		bs.setPathLastFile( m_dir.resolve( "last.txt" ).toString() );
		String[] before = offsetDates();
		String doc = ask( bs );
		String[] after = offsetDates();
		assertTrue( doc.startsWith( "the data|a\nb\nc|a|c|%LINE[3]%|up|Last answer\n|" ), doc );
		String[] filled = doc.substring( doc.indexOf( "\n|" ) + 2 ).split( "\\|" );
		for ( int i = 0 ; i < 4 ; i++ )
			assertTrue( filled[i].startsWith( before[i] ) || filled[i].startsWith( after[i] ), filled[i] );
	}

	/** Now plus 1 hour (HH:mm), plus 30 minutes (HH:mm:, no seconds), plus 1 month (MM/dd/yyyy), minus 1 year (dd/MM/yyyy). */
	private static String[] offsetDates()
	{
		return new String[] { at( Calendar.HOUR, 1, "HH:mm" ), at( Calendar.MINUTE, 30, "HH:mm:" ),
			at( Calendar.MONTH, 1, "MM/dd/yyyy" ), at( Calendar.YEAR, -1, "dd/MM/yyyy" ) };
	}

	@Test
	void commandErrorsAreAddedToTheDocumentAndTouchNothing() throws Exception
	{
		String d = m_dir.toString();
		Files.writeString( m_dir.resolve( "in.txt" ), "kept" );
		String doc = ask( schedule( "OPENAI_GPT_4O", "[CREATE_DIRECTORY][/CREATE_DIRECTORY] [DELETE_FILE]"+d+"/none.txt[/DELETE_FILE]"
			+" [DELETE_DIRECTORY]"+d+"/none[/DELETE_DIRECTORY] [COPY_DIRECTORY][SRC]"+d+"[/SRC][DEST]"+d+"/c[/DEST][/COPY_DIRECTORY]"
			+" [MOVE_FILE][SRC]"+d+"/in.txt[/SRC][/MOVE_FILE] [RENAME_FILE][SRC]"+d+"/in.txt[/SRC][DEST]"+d+"/in.txt[/DEST][/RENAME_FILE]"
			+" [RENAME_DIRECTORY][SRC]"+d+"/none[/SRC][DEST]"+d+"/n2[/DEST][/RENAME_DIRECTORY]"
			+" [SEND_THIS_EMAIL][TO][/TO][SUBJECT]s[/SUBJECT][BODY][/BODY][ATTACHMENT]"+d+"[/ATTACHMENT][/SEND_THIS_EMAIL] end", m_dir.resolve( "err_NN.txt" ) ) );
		assertTrue( doc.endsWith( "end (FORMAT PLAIN TEXT) / ### ERR in [CREATE_DIRECTORY][/CREATE_DIRECTORY] ### / ### ERR file not deleted ###"
			+" / ### ERR directory not deleted ### / ### ERR in [EXTENSION][/EXTENSION] ### / ### ERR in [DEST][/DEST] ###"
			+" / ### ERR in [DEST]"+d+"/in.txt[/DEST] ### / ### ERR in [SRC]"+d+"/none[/SRC] ### / ### ERR in [TO][/TO] ###"
			+" / ### ERR in [BODY][/BODY] ### / ### ERR is not a file in [ATTACHEMENT]"+d+"[/ATTACHEMENT] ###" ), doc );
		assertEquals( "kept", read( m_dir.resolve( "in.txt" ) ) );
		assertFalse( Files.exists( m_dir.resolve( "c" ) ) );
	}
}
