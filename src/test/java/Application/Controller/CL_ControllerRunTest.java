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
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Due schedules run by the scheduler thread as the tray's Start item runs it, against the vendor's
 * stand-in (stubs/VendorStub.java on port 443; it answers a TEXT question with the question, so the
 * commands it holds run) and GreenMail; then the prompt's rules and the commands' errors.
 */
public class CL_ControllerRunTest
{
	/**
	 * Runs at class load, before the static fields below. Any failure is rethrown as
	 * ExceptionInInitializerError, so the class fails to load instead of running tests without
	 * TestHttps initialised.
	 */
	static
	{
		try { TestHttps.init( "ai.company.example", "api.openai.com" ); }
		catch ( Exception e ) { throw new ExceptionInInitializerError( e ); }
	}

	/**
	 * Collects dialog texts. pass clears it before starting the thread and fails if any text
	 * appears.
	 */
	private static final DialogWatcher WATCHER = new DialogWatcher();
	/**
	 * dynamicPort moves all three protocols off their fixed test ports. Tests read the actual
	 * ports back through getSmtp(), getPop3() and getImap().
	 */
	private static final GreenMail MAIL = new GreenMail( ServerSetup.dynamicPort( new ServerSetup[] { ServerSetupTest.SMTP, ServerSetupTest.POP3, ServerSetupTest.IMAP } ) );
	/**
	 * Holds the XML files' contents from before any test, written back in stop.
	 */
	private static String m_sParameters, m_sSchedulers;
	private static HttpsServer m_server;
	private static CL_Controller m_controller;
	/**
	 * A fresh folder for each test; documents and command targets are written here.
	 */
	@TempDir Path m_dir;

	@BeforeAll
	static void start() throws Exception
	{
		// Read before CL_Parameters.set changes anything, so stop restores the files as they were.
		m_sParameters = Files.readString( Path.of( "XML/PARAMETERS.XML" ) );
		m_sSchedulers = Files.readString( Path.of( "XML/SCHEDULERS.XML" ) );
		CL_Parameters.set( "ESREF", "REF-TEST" );
		// Turns on deleting a once-schedule after it succeeds. The null records checked after
		// successful once runs depend on it.
		CL_Parameters.set( "CHKAUTODELETE", "true" );
		m_server = TestHttps.start( TestHttps.vendorStub() );
		MAIL.start();
		// as the program's start reads them before it builds the controller
		CL_Application.m_sLang = CL_Parameters.get( "LANG" );
		CL_Application.m_sStyle = CL_Parameters.get( "STYLE" );
		// initialize runs before startThread and stopThread are used, and it builds the tray items
		// that pass checks.
		m_controller = new CL_Controller();
		m_controller.initialize();
		// This name is why stop deletes Logs/log_ControllerRunTest.txt.
		CL_Log.open( "ControllerRunTest" );
	}

	@AfterAll
	static void stop() throws Exception
	{
		m_server.stop( 0 );
		MAIL.stop();
		Files.writeString( Path.of( "XML/PARAMETERS.XML" ), m_sParameters );
		Files.writeString( Path.of( "XML/SCHEDULERS.XML" ), m_sSchedulers );
		Files.deleteIfExists( Path.of( "Logs/log_ControllerRunTest.txt" ) );
		System.setSecurityManager( null );
	}

	@BeforeEach
	void noSchedule() throws Exception
	{
		// Only the records a test adds are run, because the schedule file is back to its saved
		// state before each test.
		Files.writeString( Path.of( "XML/SCHEDULERS.XML" ), m_sSchedulers );
	}

	/** Now moved by _iAmount of the Calendar field _iField, in _sFormat. */
	private static String at( int _iField, int _iAmount, String _sFormat )
	{
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls over into higher fields. For example, minus one minute at 00:00 gives
		// the previous day's date and 23:59.
		cal.add( _iField, _iAmount );
		return new SimpleDateFormat( _sFormat ).format( cal.getTime() );
	}

	/** A once schedule due since a minute, of model _sIA; its document .txt or .htm as _pathFile ends. */
	private static CL_BeanScheduler schedule( String _sIA, String _sQuestion, Path _pathFile )
	{
		CL_BeanScheduler bs = new CL_BeanScheduler();
		bs.setIA( _sIA );
		// The start is one minute ago, so the once-schedule is already due. No end date is set,
		// and the end hour repeats the start.
		bs.setStartDate( at( Calendar.MINUTE, -1, "yyyy-MM-dd" ) );
		bs.setStartHour( at( Calendar.MINUTE, -1, "HH:mm" ) );
		bs.setEndHour( bs.getStartHour() );
		bs.setSelectedDays( "false;false;false;false;false;false;false" );
		bs.setQuestion( _sQuestion );
		// The document type follows the extension: .txt gives a text document, and anything else
		// an HTML one.
		bs.setIsTXT( _pathFile.toString().endsWith( ".txt" ) );
		bs.setIsHTML( !bs.isTXT() );
		bs.setPathFile( _pathFile.toString() );
		return bs;
	}

	/** Adds _bs, starts the scheduler (tray item 281), waits for its first pass's log to close, stops it (282); the log. */
	private static File pass( CL_BeanScheduler... _bs ) throws Exception
	{
		// addRecord stores each record in the schedule file that the scheduler thread reads.
		Arrays.stream( _bs ).forEach( CL_Schedulers::addRecord );
		// Clears the texts under the list's monitor, so only dialogs raised during this pass are
		// counted.
		synchronized ( WATCHER.m_texts ) { WATCHER.m_texts.clear(); }
		// Names of the logs from before the pass, so only a log this pass creates can match.
		List<String> before = Arrays.asList( new File( "Logs" ).list() );
		m_controller.startThread();
		File log = null;
		// Polls every 100 ms for at most 900 rounds, which is 90 seconds, before giving up.
		for ( int i = 0 ; i < 900 && log == null ; i++ )
		{
			Thread.sleep( 100 );
			for ( File f : new File( "Logs" ).listFiles() )
				if ( !before.contains( f.getName() ) && Files.readString( f.toPath() ).contains( "AITHREAD STOPPED" ) )
					log = f;
		}
		// After stopThread, waits up to 5 seconds for the Start item to become enabled again, the
		// sign that the thread has ended.
		m_controller.stopThread();
		for ( int i = 0 ; i < 50 && !m_controller.m_mnuItemStart.isEnabled() ; i++ )
			Thread.sleep( 100 );
		assertNotNull( log, "the pass did not end" );
		assertTrue( m_controller.m_mnuItemStart.isEnabled(), "the thread did not stop" );
		assertEquals( "", WATCHER.texts(), "no error dialog" );
		return log;
	}

	/** One question of _bs as the scheduler's ask thread puts it and acts on the answer; the document. */
	private static String ask( CL_BeanScheduler _bs ) throws Exception
	{
		// Builds an inner ask thread with no first argument, index 0 and a fixed timestamp, then
		// calls run() on the test thread. The question is asked and its commands run before ask
		// returns.
		CL_Controller.CL_AIAskThread t = m_controller.new CL_AIAskThread( null, _bs, 0, "20260101000000" );
		t.run();
		return Files.readString( Path.of( t.getLastPathFile() ) );
	}

	/** The record whose output file is _pathFile, or null. */
	private static CL_BeanScheduler record( Path _pathFile )
	{
		// Records are found by output path, since the test never learns their IDs. A deleted
		// record gives null.
		return CL_Schedulers.selectAllRecords().stream().filter( bs -> bs.getPathFile().equals( _pathFile.toString() ) ).findFirst().orElse( null );
	}

	@Test
	void dueTextScheduleFillsItsPromptRunsTheAnswersFileCommandsAndIsSavedOrDeleted() throws Exception
	{
		String d = m_dir.toString();
		// Each file holds its own base name, so later reads show where copies and moves came from.
		for ( String f : new String[] { "in", "move", "gone" } )
			Files.writeString( m_dir.resolve( f+".txt" ), f );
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
		// The hourly record has never run and started a minute ago, so the same pass runs it too.
		CL_BeanScheduler periodic = schedule( "OPENAI_GPT_4O", "Every hour", m_dir.resolve( "out/periodic_NN.txt" ) );
		periodic.setPeriodType( 1 );
		periodic.setPeriodValue( 60 );
		periodic.setEndDate( at( Calendar.DAY_OF_YEAR, 1, "yyyy-MM-dd" ) );

		File log = pass( once, periodic );

		// The first document written replaces _NN in the path with 01.
		String doc = Files.readString( m_dir.resolve( "out/once_01.txt" ) );
		assertTrue( doc.startsWith( "Line b on "+at( Calendar.DAY_OF_YEAR, 1, "yyyy-MM-dd" )+": in" ), doc );
		assertTrue( doc.contains( " / ### ERR in [SRC]"+d+"/none.txt[/SRC] ###" ), doc );
		// renamed.txt is in.txt copied and renamed, and moved.txt comes from move.txt. Copying
		// "made" with extension .txt gave "txts" both files, and then "txts" was renamed to
		// "texts".
		assertEquals( "in|move|in|move", Files.readString( m_dir.resolve( "made/renamed.txt" ) )+"|"+Files.readString( m_dir.resolve( "made/moved.txt" ) )
			+"|"+Files.readString( m_dir.resolve( "texts/renamed.txt" ) )+"|"+Files.readString( m_dir.resolve( "texts/moved.txt" ) ) );
		for ( String gone : new String[] { "move.txt", "made/copy.txt", "txts", "gone.txt", "old", "x.txt" } )
			assertFalse( Files.exists( m_dir.resolve( gone ) ), gone );
		// The log records each exported document with its count and path.
		assertTrue( Files.readString( log.toPath() ).contains( ">EXPORT DOCUMENT : 1/"+m_dir.resolve( "out/once_01.txt" ) ) );
		// the option to delete once-schedules after success (parameter CHKAUTODELETE) is on
		assertNull( record( m_dir.resolve( "out/once_NN.txt" ) ) );
		CL_BeanScheduler kept = record( m_dir.resolve( "out/periodic_NN.txt" ) );
		// A kept record shows status 2 after a successful run, today's date, its last document and
		// its log file. A record whose command failed shows status 3 instead.
		assertEquals( "status 2, "+at( Calendar.MINUTE, 0, "yyyy-MM-dd" )+", "+m_dir.resolve( "out/periodic_01.txt" )+", "+log.getName(),
			"status "+kept.getStatus()+", "+kept.getDateLastExecution()+", "+kept.getPathLastFile()+", "+kept.getPathLog() );
		assertEquals( "Every hour (FORMAT PLAIN TEXT)", Files.readString( Path.of( kept.getPathLastFile() ) ) );
	}

	@Test
	void linesModeAsksOncePerLine() throws Exception
	{
		// %LINE[N]% takes the next line on each question. Three lines give three documents, 01 to
		// 03, and no 04.
		CL_BeanScheduler bs = schedule( "OPENAI_GPT_4O", "Item %LINE[N]%", m_dir.resolve( "lines_NN.txt" ) );
		bs.setLines( "a\nb\nc" );
		pass( bs );
		for ( int i = 1 ; i <= 3 ; i++ )
			assertEquals( "Item "+"abc".charAt( i - 1 )+" (FORMAT PLAIN TEXT)", Files.readString( m_dir.resolve( "lines_0"+i+".txt" ) ) );
		assertFalse( Files.exists( m_dir.resolve( "lines_04.txt" ) ) );
	}

	@Test
	void mediaSchedulesDownloadTheImageResizedTheVoiceAndTheVideo() throws Exception
	{
		// Removes leftover .mp4 files from TEMP before the video schedule runs.
		for ( File f : new File( CL_Constants.PATH_TEMP ).listFiles( ( dir, name ) -> name.endsWith( ".mp4" ) ) )
			f.delete(); // a video of a failed run would have the name of this one's
		CL_BeanScheduler image = schedule( "OPENAI_GPT_IMAGE_1", "A cat", m_dir.resolve( "img/cat_NN.htm" ) );
		// The image check below expects a resized copy 512 pixels wide next to the 256-pixel
		// download.
		image.setImageSize( 50 );
		pass( image, schedule( "OPENAI_TTS_1", "Hello", m_dir.resolve( "voice/hello_NN.htm" ) ),
			schedule( "OPENAI_SORA_2", "A wave", m_dir.resolve( "video/wave_NN.htm" ) ) );

		// The cat document must begin with an img tag. The file it shows must be in the img
		// folder, with "PNG" at byte 1.
		Path png = media( m_dir.resolve( "img/cat_01.htm" ), "<img src='file:///", m_dir.resolve( "img" ), 1, "PNG" );
		// The document shows the resized copy. Dropping "_512x512" from its name gives the
		// downloaded original.
		assertTrue( png.toString().endsWith( "_512x512.png" ), png.toString() );
		assertEquals( 512, ImageIO.read( png.toFile() ).getWidth() );
		assertEquals( 256, ImageIO.read( new File( png.toString().replace( "_512x512", "" ) ) ).getWidth() );
		// Audio is checked by its "RIFF" header at byte 0.
		media( m_dir.resolve( "voice/hello_01.htm" ), "<audio controls>", m_dir.resolve( "voice" ), 0, "RIFF" );
		// the job polled at the provider's API with the provider key, its video downloaded into TEMP/
		Files.delete( media( m_dir.resolve( "video/wave_01.htm" ), "<video controls", Path.of( CL_Constants.PATH_TEMP ).normalize(), 4, "ftyp" ) );
	}

	/** The file that the document _htm shows in its first _sTag src='...', in _folder, its bytes from _iAt starting with _sMagic. */
	private static Path media( Path _htm, String _sTag, Path _folder, int _iAt, String _sMagic ) throws Exception
	{
		String doc = Files.readString( _htm );
		Matcher m = Pattern.compile( "src='(file:///)?([^']+)'" ).matcher( doc );
		assertTrue( doc.startsWith( _sTag ) && m.find(), doc );
		Path file = Path.of( m.group( 2 ) );
		assertEquals( _folder, file.getParent() );
		// Reads _sMagic.length() bytes from offset _iAt as ASCII and compares them to the expected
		// signature.
		assertEquals( _sMagic, new String( Files.readAllBytes( file ), _iAt, _sMagic.length(), StandardCharsets.US_ASCII ) );
		return file;
	}

	@Test
	void emailSchedulesAnswerEachUnseenMailSendForwardAndDelete() throws Exception
	{
		MAIL.setUser( "user@localhost", "user", "secret" );
		MAIL.setUser( "clerk@localhost", "clerk", "secret" );
		// GreenMail sends on its dynamic SMTP port, so a ServerSetup is built for that port.
		ServerSetup smtp = new ServerSetup( MAIL.getSmtp().getPort(), "localhost", "smtp" );
		// Each mailbox gets one mail, from the same sender, which is the mail its schedule will
		// answer.
		GreenMailUtil.sendTextEmail( "user@localhost", "client@localhost", "Invoice 12", "Please pay.", smtp );
		GreenMailUtil.sendTextEmail( "clerk@localhost", "client@localhost", "Order 7", "Two boxes.", smtp );
		Path report = m_dir.resolve( "report.txt" );
		Files.writeString( report, "Sales: 12" );
		// CL_Email.isValid refuses a domain without a dot: the recipients are not at localhost
		String sSend = "About %%TITLE_OF_EMAIL%%: [SEND_THIS_EMAIL][TO]%s[/TO][SUBJECT]Re: %%TITLE_OF_EMAIL%%[/SUBJECT][BODY]Paid[/BODY][ATTACHMENT]"+report+"[/ATTACHMENT][/SEND_THIS_EMAIL]";
		CL_BeanScheduler imap = schedule( "OPENAI_GPT_4O", String.format( sSend, "other@mail.example" )
			+" [FORWARD_THIS_EMAIL][TO]boss@mail.example[/TO][/FORWARD_THIS_EMAIL] [DELETE_THIS_EMAIL]", m_dir.resolve( "imap_NN.txt" ) );
		// A recipient with no @ cannot be sent to. This schedule's document ends with that error,
		// and its record is kept.
		CL_BeanScheduler pop3 = schedule( "OPENAI_GPT_4O", String.format( sSend, "nobody-at-localhost" ), m_dir.resolve( "pop3_NN.txt" ) );
		pop3.setIsMailDelete( true );

		// IMAP is "2" and POP3 is "0", each on GreenMail's port for that protocol.
		pass( mailbox( imap, "user", "2", MAIL.getImap().getPort() ), mailbox( pop3, "clerk", "0", MAIL.getPop3().getPort() ) );

		assertTrue( Files.readString( m_dir.resolve( "imap_01.txt" ) ).startsWith( "About Invoice 12: " ) );
		MimeMessage[] sent = MAIL.getReceivedMessagesForDomain( "other@mail.example" );
		MimeMultipart mp = ( MimeMultipart ) sent[0].getContent();
		assertEquals( "1 Re: Invoice 12 from user@localhost: Paid + report.txt: Sales: 12", sent.length+" "+sent[0].getSubject()+" from "+sent[0].getFrom()[0]
			+": "+mp.getBodyPart( 0 ).getContent()+" + "+mp.getBodyPart( 1 ).getFileName()+": "+mp.getBodyPart( 1 ).getContent() );
		MimeMessage[] forwarded = MAIL.getReceivedMessagesForDomain( "boss@mail.example" );
		// The forward's subject ends with the original title, and its second part is the original
		// mail as message/rfc822.
		assertTrue( forwarded[0].getSubject().endsWith( "Invoice 12" ) && ( ( MimeMultipart ) forwarded[0].getContent() ).getBodyPart( 1 ).isMimeType( "message/rfc822" ) );
		// Two mails arrived, one was sent and one forwarded, making four. Deleting both read mails
		// leaves 2; the POP3 send failed, so it added nothing.
		assertEquals( 2, MAIL.getReceivedMessages().length, "both mails read are deleted ([DELETE_THIS_EMAIL], delete after read)" );
		assertNull( record( m_dir.resolve( "imap_NN.txt" ) ), "success: deleted" );

		String doc = Files.readString( m_dir.resolve( "pop3_01.txt" ) );
		assertTrue( doc.startsWith( "About Order 7: " ) && doc.endsWith( " / ### ERR in [TO]nobody-at-localhost[/TO] ###" ), doc );
		assertEquals( 3, record( m_dir.resolve( "pop3_NN.txt" ) ).getStatus(), "a mail not sent: kept in error" );
	}

	/** _bs reads the mails of _sUser@localhost (_sIMAPPOP "0" POP3, "2" IMAP) on _iPort and sends by GreenMail's SMTP. */
	private static CL_BeanScheduler mailbox( CL_BeanScheduler _bs, String _sUser, String _sIMAPPOP, int _iPort )
	{
		_bs.setEmail( _sUser+"@localhost" );
		_bs.setIMAPPOP( _sIMAPPOP );
		_bs.setServerPOP( "localhost" );
		_bs.setPortPOP( ""+_iPort );
		_bs.setComptePOP( _sUser );
		_bs.setPasswordPOP( "secret" );
		_bs.setServerSMTP( "localhost" );
		_bs.setPortSMTP( ""+MAIL.getSmtp().getPort() );
		_bs.setCompteSMTP( _sUser );
		_bs.setPasswordSMTP( "secret" );
		return _bs;
	}

	@Test
	void promptPlaceholdersAreReplacedBeforeTheQuestionIsAsked() throws Exception
	{
		// Its content, with a trailing newline, fills %TEXT_DESCRIPTION% once it is set as the
		// record's last file.
		Files.writeString( m_dir.resolve( "last.txt" ), "Last answer" );
		CL_BeanScheduler bs = schedule( "OPENAI_GPT_4O", "Q:%QUESTION%", m_dir.resolve( "q_NN.txt" ) );
		// %QUESTION% becomes the question itself, so "Q:%QUESTION%" is asked as "Q:Q:%QUESTION%"
		// and echoed back.
		assertEquals( "Q:Q:%QUESTION% (FORMAT PLAIN TEXT)", ask( bs ) );
		bs.setIsAddAtEnd( true );
		assertEquals( "Q:Q:%QUESTION% (FORMAT PLAIN TEXT)", ask( bs ), "added at the end of the document" );
		bs.setIsAddAtEnd( false );

		// %LINE[3]% has no fourth line, so it stays as written. [URL]u[/URL][PATH]p[/PATH] comes
		// out as "up". The date fields use offsets, checked against offsetDates.
		bs.setQuestion( "%DATA%|%LINES%|%LINE[0]%|%LINE[2]%|%LINE[3]%|[URL]u[/URL][PATH]p[/PATH]|%TEXT_DESCRIPTION%|"
			+"%HH[1]:MM[0]%|%HH[0]:MM[30]:SS[0]%|%MM[1]/DD[0]/YYYY[0]%|%DD[0]/MM[0]/YYYY[-1]%" );
		bs.setData( "the data" );
		bs.setLines( "a\nb\nc" );
		bs.setPathLastFile( m_dir.resolve( "last.txt" ).toString() );
		// Dates are taken before and after the ask, so a minute rolling over during the call still
		// matches one of the two.
		String[] before = offsetDates();
		String doc = ask( bs );
		String[] after = offsetDates();
		assertTrue( doc.startsWith( "the data|a\nb\nc|a|c|%LINE[3]%|up|Last answer\n|" ), doc );
		// The date fields start after the last answer's trailing newline and are split on "|".
		String[] filled = doc.substring( doc.indexOf( "\n|" ) + 2 ).split( "\\|" );
		for ( int i = 0 ; i < 4 ; i++ )
			assertTrue( filled[i].startsWith( before[i] ) || filled[i].startsWith( after[i] ), filled[i] );

		// %LINE[N]% asked again once the lines have run out (more mails than lines) stays as it is
		bs.setQuestion( "%LINE[N]%" );
		// Resets the controller's %LINE[N]% counter so the next ask starts again at the first
		// line.
		m_controller.m_iLine = 0;
		assertEquals( "a (FORMAT PLAIN TEXT)|b (FORMAT PLAIN TEXT)|c (FORMAT PLAIN TEXT)|%LINE[N]% (FORMAT PLAIN TEXT)",
			ask( bs )+"|"+ask( bs )+"|"+ask( bs )+"|"+ask( bs ) );
	}

	/** Now plus 1 hour (HH:mm), plus 30 minutes (HH:mm:, no seconds), plus 1 month (MM/dd/yyyy), minus 1 year (dd/MM/yyyy). */
	private static String[] offsetDates()
	{
		// "HH:mm:" leaves out seconds, because the seconds may have changed by the time the prompt
		// was filled.
		return new String[] { at( Calendar.HOUR, 1, "HH:mm" ), at( Calendar.MINUTE, 30, "HH:mm:" ),
			at( Calendar.MONTH, 1, "MM/dd/yyyy" ), at( Calendar.YEAR, -1, "dd/MM/yyyy" ) };
	}

	@Test
	void commandErrorsAreAddedToTheDocumentAndTouchNothing() throws Exception
	{
		String d = m_dir.toString();
		Files.writeString( m_dir.resolve( "in.txt" ), "kept" );
		// Each command is malformed or points at something missing. Its error is added to the
		// document while every file stays unchanged.
		String doc = ask( schedule( "OPENAI_GPT_4O", "[CREATE_DIRECTORY][/CREATE_DIRECTORY] [DELETE_FILE]"+d+"/none.txt[/DELETE_FILE]"
			+" [DELETE_DIRECTORY]"+d+"/none[/DELETE_DIRECTORY] [COPY_DIRECTORY][SRC]"+d+"[/SRC][DEST]"+d+"/c[/DEST][/COPY_DIRECTORY]"
			+" [MOVE_FILE][SRC]"+d+"/in.txt[/SRC][/MOVE_FILE] [RENAME_FILE][SRC]"+d+"/in.txt[/SRC][DEST]"+d+"/in.txt[/DEST][/RENAME_FILE]"
			+" [RENAME_DIRECTORY][SRC]"+d+"/none[/SRC][DEST]"+d+"/n2[/DEST][/RENAME_DIRECTORY]"
			+" [SEND_THIS_EMAIL][TO][/TO][SUBJECT]s[/SUBJECT][BODY][/BODY][ATTACHMENT]"+d+"[/ATTACHMENT][/SEND_THIS_EMAIL] end", m_dir.resolve( "err_NN.txt" ) ) );
		// Errors are added in command order after the answer, each as " / ### ERR ... ###".
		assertTrue( doc.endsWith( "end (FORMAT PLAIN TEXT) / ### ERR in [CREATE_DIRECTORY][/CREATE_DIRECTORY] ### / ### ERR file not deleted ###"
			+" / ### ERR directory not deleted ### / ### ERR in [EXTENSION][/EXTENSION] ### / ### ERR in [DEST][/DEST] ###"
			+" / ### ERR in [DEST]"+d+"/in.txt[/DEST] ### / ### ERR in [SRC]"+d+"/none[/SRC] ### / ### ERR in [TO][/TO] ###"
			+" / ### ERR in [BODY][/BODY] ### / ### ERR is not a file in [ATTACHEMENT]"+d+"[/ATTACHEMENT] ###" ), doc );
		// The failed move and the rename onto itself both left in.txt where it was.
		assertEquals( "kept", Files.readString( m_dir.resolve( "in.txt" ) ) );
		assertFalse( Files.exists( m_dir.resolve( "c" ) ) );
	}
}
