/*
 * Exercises CL_File's copy, move, rename, create and delete helpers on files under a temporary
 * directory, grouped by kind in nested classes. write creates any parent directories and stores
 * UTF-8 text, and read returns a file's text, so the tests check contents and not only existence.
 * The failure group checks that every helper tried there answers false, without throwing, for a
 * missing source.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file commands of the AI answers and the backup copy.
 */
class CL_FileTest
{
	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards; the nested classes reach
	 * it through the outer instance.
	 */
	@TempDir
	Path m_dir;

	private File write( String _sName, String _sText ) throws IOException
	{
		File f = m_dir.resolve( _sName ).toFile();
		// Lets a nested name such as src/sub/d.txt be written in one call.
		f.getParentFile().mkdirs();
		Files.write( f.toPath(), _sText.getBytes( StandardCharsets.UTF_8 ) );
		return f;
	}

	private static String read( File _f ) throws IOException
	{
		return new String( Files.readAllBytes( _f.toPath() ), StandardCharsets.UTF_8 );
	}

	@Nested
	class Copies
	{
		@Test
		void copyOverwritesTheDestination() throws IOException
		{
			File src = write( "a.xml", "new" );
			// The destination holds longer text, so the check shows it is replaced whole rather
			// than partly overwritten.
			File dest = write( "a.xml.bak", "old content" );
			CL_File.copy( src, dest );
			assertEquals( "new", read( dest ) );
		}

		@Test
		void copyFileIntoAnExistingDirectoryKeepsTheName() throws IOException
		{
			File src = write( "a.txt", "A" );
			File dir = m_dir.resolve( "out" ).toFile();
			dir.mkdir();
			// An existing directory as destination receives the file under its own name, and the
			// source stays in place.
			assertTrue( CL_File.copyFile( src, dir ) );
			assertEquals( "A", read( new File( dir, "a.txt" ) ) );
			assertTrue( src.exists() );
		}

		@Test
		void copyDirectoryTakesOnlyTheExtension() throws IOException
		{
			write( "src/a.txt", "A" );
			// b.TXT is expected to be copied, so the extension match ignores case; sub/d.txt is
			// not, so subdirectories are skipped, and the missing x/y has to be created.
			write( "src/b.TXT", "B" );
			write( "src/c.log", "C" );
			write( "src/sub/d.txt", "D" );
			File dest = m_dir.resolve( "x/y" ).toFile();
			assertTrue( CL_File.copyDirectory( m_dir.resolve( "src" ).toFile(), dest, ".txt" ) );
			assertTrue( new File( dest, "a.txt" ).isFile() );
			assertTrue( new File( dest, "b.TXT" ).isFile() );
			assertFalse( new File( dest, "c.log" ).exists() );
			assertFalse( new File( dest, "sub" ).exists() );
		}
	}

	@Nested
	class MovesAndRenames
	{
		@Test
		void moveFileLeavesNoSource() throws IOException
		{
			File src = write( "a.txt", "A" );
			// The parent directory new does not exist yet, so moveFile has to create it.
			File dest = m_dir.resolve( "new/b.txt" ).toFile();
			assertTrue( CL_File.moveFile( src, dest ) );
			assertFalse( src.exists() );
			assertEquals( "A", read( dest ) );
		}

		@Test
		void renameFileRefusesAnExistingDestination() throws IOException
		{
			File src = write( "a.txt", "A" );
			File taken = write( "b.txt", "B" );
			// A taken destination is refused and keeps its own content.
			assertFalse( CL_File.renameFile( src, taken ) );
			assertEquals( "B", read( taken ) );
			File free = m_dir.resolve( "c.txt" ).toFile();
			assertTrue( CL_File.renameFile( src, free ) );
			assertFalse( src.exists() );
			assertEquals( "A", read( free ) );
		}

		@Test
		void renameDirectoryKeepsItsContent() throws IOException
		{
			write( "d1/a.txt", "A" );
			File dest = m_dir.resolve( "d2" ).toFile();
			assertTrue( CL_File.renameDirectory( m_dir.resolve( "d1" ).toFile(), dest ) );
			assertFalse( m_dir.resolve( "d1" ).toFile().exists() );
			assertEquals( "A", read( new File( dest, "a.txt" ) ) );
		}
	}

	@Nested
	class CreatesAndDeletes
	{
		@Test
		void createDirectoryMakesTheParents()
		{
			// Three missing levels are created at once.
			File dir = m_dir.resolve( "a/b/c" ).toFile();
			assertTrue( CL_File.createDirectory( dir ) );
			assertTrue( dir.isDirectory() );
		}

		@Test
		void deleteDirectoryRemovesItsContent() throws IOException
		{
			write( "d/a.txt", "A" );
			// A non-empty subdirectory, so the deletion has to recurse into it.
			write( "d/sub/b.txt", "B" );
			File dir = m_dir.resolve( "d" ).toFile();
			assertTrue( CL_File.deleteDirectory( dir ) );
			assertFalse( dir.exists() );
		}

		@Test
		void deleteFileRemovesAFileButNotADirectory() throws IOException
		{
			File f = write( "a.txt", "A" );
			assertTrue( CL_File.deleteFile( f ) );
			assertFalse( f.exists() );
			File dir = m_dir.resolve( "d" ).toFile();
			dir.mkdir();
			// deleteFile answers false for a directory and leaves it in place, even when it is
			// empty.
			assertFalse( CL_File.deleteFile( dir ) );
			assertTrue( dir.exists() );
		}
	}

	@Nested
	class Failures
	{
		@Test
		void aMissingSourceGivesFalse()
		{
			File missing = m_dir.resolve( "missing" ).toFile();
			File dest = m_dir.resolve( "dest" ).toFile();
			assertFalse( CL_File.copyFile( missing, dest ) );
			assertFalse( CL_File.moveFile( missing, dest ) );
			assertFalse( CL_File.renameFile( missing, dest ) );
			assertFalse( CL_File.renameDirectory( missing, dest ) );
			assertFalse( CL_File.copyDirectory( missing, dest, ".txt" ) );
			assertFalse( CL_File.deleteFile( missing ) );
			assertFalse( CL_File.deleteDirectory( missing ) );
			// None of the failed calls created the destination.
			assertFalse( dest.exists() );
		}

		@Test
		void createDirectoryOverAFileGivesFalse() throws IOException
		{
			File f = write( "a", "A" );
			// A regular file already sits at that path, so no directory can be made there.
			assertFalse( CL_File.createDirectory( f ) );
		}
	}
}
