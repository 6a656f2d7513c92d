package Stub;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.tools.ToolProvider;

/**
 * Test helper: the vendor's host names lead to this machine, where an HTTPS server on port 443
 * answers with the test's handler, under a self-signed certificate that this JVM trusts.
 * Port 443 needs root (as in CI).
 */
public final class TestHttps
{
	/** The vendor's hosts the program's clients call; init maps them and any others given. */
	public static final String[]	HOSTS		= { "www.company.example", "dwnld.company.example", "activ.company.example" };

	/**
	 * Null until init completes; set last, so a failed init is retried on the next call.
	 */
	private static SSLContext		m_ctx		= null;

	private TestHttps()
	{
	}

	/**
	 * Maps HOSTS and _sHosts to the loopback address (a hosts file of this JVM) and makes a
	 * certificate for them the default trust of HTTPS clients. Call it from a static initializer
	 * of the test class, before any host name is looked up; later calls do nothing.
	 *
	 * @param _sHosts Other host names to map.
	 */
	public static synchronized void init( String... _sHosts ) throws Exception
	{
		// Only the first call does the work; host names given later are ignored.
		if ( m_ctx != null )
			return;
		// A linked set drops duplicate names and keeps their order for the hosts line and the
		// certificate.
		Set<String> hosts = new LinkedHashSet<String>( Arrays.asList( HOSTS ) );
		hosts.addAll( Arrays.asList( _sHosts ) );
		File dir = Files.createTempDirectory( "testhttps" ).toFile();
		dir.deleteOnExit();
		File fHosts = new File( dir, "hosts" );
		fHosts.deleteOnExit();
		// read by InetAddress when it is first used, so it is set before anything looks it up
		System.setProperty( "jdk.net.hosts.file", fHosts.getPath() );
		// One line: the loopback address, localhost, then every mapped name.
		Files.writeString( fHosts.toPath(), InetAddress.getLoopbackAddress().getHostAddress() + " localhost " + String.join( " ", hosts ) + "\n" );

		File fKeys = new File( dir, "keys.p12" );
		fKeys.deleteOnExit();
		// Every mapped name goes into the subject alternative names, so host name checks pass for
		// each of them and not only for the CN.
		StringBuilder sSAN = new StringBuilder( "SAN=dns:localhost" );
		for ( String h : hosts )
			sSAN.append( ",dns:" ).append( h );
		// A new key pair every run, valid for 2 days, stored in a PKCS12 file under a fixed
		// password.
		Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/keytool", "-genkeypair", "-alias", "test",
			"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOSTS[0], "-ext", sSAN.toString(),
			"-storetype", "PKCS12", "-keystore", fKeys.getPath(), "-storepass", "changeit", "-keypass", "changeit" )
			.redirectErrorStream( true ).start();
		// Output is read before waitFor so keytool cannot block on a full pipe.
		p.getInputStream().readAllBytes();
		if ( p.waitFor() != 0 )
			throw new IllegalStateException( "keytool failed" );

		KeyStore ks = KeyStore.getInstance( "PKCS12" );
		try ( FileInputStream fis = new FileInputStream( fKeys ) )
		{
			ks.load( fis, "changeit".toCharArray() );
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
		kmf.init( ks, "changeit".toCharArray() );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		// The same store serves as trust store, which makes the self-signed certificate trusted.
		tmf.init( ks );
		SSLContext ctx = SSLContext.getInstance( "TLS" );
		ctx.init( kmf.getKeyManagers(), tmf.getTrustManagers(), null );
		SSLContext.setDefault( ctx );
		// HttpsURLConnection keeps its own default factory, so it is set as well as the default
		// context.
		HttpsURLConnection.setDefaultSSLSocketFactory( ctx.getSocketFactory() );
		m_ctx = ctx;
	}

	/**
	 * Starts an HTTPS server on port 443 of the loopback address; every path goes to _handler.
	 * The caller stops it (stop(0)).
	 *
	 * @param _handler The answers of the stand-in.
	 * @return It returns the running server.
	 */
	public static HttpsServer start( HttpHandler _handler ) throws Exception
	{
		init();
		// Backlog 0 lets the system pick; binding port 443 fails without root or if the port is
		// already taken.
		HttpsServer server = HttpsServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 443 ), 0 );
		server.setHttpsConfigurator( new HttpsConfigurator( m_ctx ) );
		server.createContext( "/", _handler );
		server.start();
		return server;
	}

	/**
	 * The handler of stubs/VendorStub.java, compiled here (the working directory is
	 * target/runtime-test), serving the files of stubs/files.
	 *
	 * @return It returns the stand-in's handler, for start.
	 */
	public static HttpHandler vendorStub() throws Exception
	{
		File classes = Files.createTempDirectory( "vendorstub" ).toFile();
		// The path is relative to the working directory target/runtime-test.
		if ( ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", classes.getPath(), "../../stubs/VendorStub.java" ) != 0 )
			throw new IllegalStateException( "VendorStub.java does not compile" );
		// VendorStub is compiled at run time outside the classpath, so it is loaded through its
		// own class loader by its simple name.
		Class<?> c = new URLClassLoader( new URL[] { classes.toURI().toURL() } ).loadClass( "VendorStub" );
		// Calls the static handler(File) with the files directory.
		return (HttpHandler)c.getMethod( "handler", File.class ).invoke( null, new File( "../../stubs/files" ) );
	}
}
