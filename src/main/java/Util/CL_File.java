package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * File commands: the backups of the XML files and the file commands the AI answers with.
 * Every command but copy says by its boolean whether it did its work; none throws.
 */
public final class CL_File
{
	private CL_File()
	{
	}

	/**
	 * Copy a file over another one (the .bak files and the XML merge).
	 * The destination is replaced when it exists; a failure is only printed.
	 *
	 * @param _src The file to copy.
	 * @param _dest The file to write.
	 */
	public static void copy( File _src, File _dest )
	{
		try
		{
			// Unlike copyFile, missing parents are not created here, and the caller is never told
			// of a failure.
			Files.copy( _src.toPath(), _dest.toPath(), StandardCopyOption.REPLACE_EXISTING );
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copy a file. When the destination is an existing directory, the file keeps its name in it.
	 * An existing destination file is replaced; missing parent directories are created.
	 *
	 * @param _src The file to copy.
	 * @param _dest The file to write, or the directory to copy into.
	 * @return It returns true when the file was copied.
	 */
	public static boolean copyFile( File _src, File _dest )
	{
		if ( !_src.isFile() )
			return false;
		// Resolved before createParents, so an existing directory as destination gets the file
		// inside it instead of being replaced.
		File fTarget = targetOf( _src, _dest );
		try
		{
			createParents( fTarget );
			Files.copy( _src.toPath(), fTarget.toPath(), StandardCopyOption.REPLACE_EXISTING );
			return true;
		}
		catch ( IOException e )
		{
			return false;
		}
	}

	/**
	 * Move a file. When the destination is an existing directory, the file keeps its name in it.
	 * An existing destination file is replaced; missing parent directories are created.
	 *
	 * @param _src The file to move.
	 * @param _dest The new file, or the directory to move into.
	 * @return It returns true when the file was moved.
	 */
	public static boolean moveFile( File _src, File _dest )
	{
		if ( !_src.isFile() )
			return false;
		File fTarget = targetOf( _src, _dest );
		try
		{
			createParents( fTarget );
			Files.move( _src.toPath(), fTarget.toPath(), StandardCopyOption.REPLACE_EXISTING );
			return true;
		}
		catch ( IOException e )
		{
			return false;
		}
	}

	/**
	 * Rename a file. Nothing is replaced: the destination must not exist.
	 *
	 * @param _src The file to rename.
	 * @param _dest The new name (a full path).
	 * @return It returns true when the file was renamed.
	 */
	public static boolean renameFile( File _src, File _dest )
	{
		if ( !_src.isFile() )
			return false;
		return rename( _src, _dest );
	}

	/**
	 * Rename a directory with its content. Nothing is replaced: the destination must not exist.
	 *
	 * @param _src The directory to rename.
	 * @param _dest The new name (a full path).
	 * @return It returns true when the directory was renamed.
	 */
	public static boolean renameDirectory( File _src, File _dest )
	{
		if ( !_src.isDirectory() )
			return false;
		return rename( _src, _dest );
	}

	/**
	 * Create a directory and its missing parents.
	 *
	 * @param _dir The directory to create.
	 * @return It returns true when the directory exists afterwards, false when a file holds its name.
	 */
	public static boolean createDirectory( File _dir )
	{
		if ( _dir.isDirectory() )
			return true;
		// mkdirs gives false when a file holds a name on the path or a directory cannot be
		// created.
		return _dir.mkdirs();
	}

	/**
	 * Delete a file. A directory is not deleted here.
	 *
	 * @param _file The file to delete.
	 * @return It returns true when the file was deleted.
	 */
	public static boolean deleteFile( File _file )
	{
		// A directory, even an empty one, gives false here.
		if ( !_file.isFile() )
			return false;
		return _file.delete();
	}

	/**
	 * Delete a directory with all its content. Links inside are removed, not followed.
	 *
	 * @param _dir The directory to delete.
	 * @return It returns true when the directory no longer exists.
	 */
	public static boolean deleteDirectory( File _dir )
	{
		if ( !_dir.isDirectory() )
			return false;
		try
		{
			// Each file is deleted when visited and each directory after its content, so the root
			// goes last. Links are not followed by walkFileTree by default, so a link is deleted
			// as a file.
			Files.walkFileTree( _dir.toPath(), new SimpleFileVisitor<Path>()
			{
				@Override
				public FileVisitResult visitFile( Path _file, BasicFileAttributes _attrs ) throws IOException
				{
					Files.delete( _file );
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult postVisitDirectory( Path _path, IOException _e ) throws IOException
				{
					// An error reading a directory ends the walk with false. What was already
					// deleted stays deleted.
					if ( _e != null )
						throw _e;
					Files.delete( _path );
					return FileVisitResult.CONTINUE;
				}
			});
			return true;
		}
		catch ( IOException e )
		{
			return false;
		}
	}

	/**
	 * Copy the files of a directory whose name ends with an extension (e.g. ".txt", any case)
	 * into another directory, created when missing. Sub-directories are not copied, and
	 * existing files are replaced.
	 *
	 * @param _src The directory to copy from.
	 * @param _dest The directory to copy into.
	 * @param _ext The end of the names to copy.
	 * @return It returns true when every matching file was copied (also when none matched).
	 */
	public static boolean copyDirectory( File _src, File _dest, String _ext )
	{
		// The || stops at the first true, so the destination is only created when the source is a
		// directory.
		if ( !_src.isDirectory() || !createDirectory( _dest ) )
			return false;
		File[] files = _src.listFiles();
		// listFiles gives null on an I/O error. An empty directory gives an empty array and ends
		// in true.
		if ( files == null )
			return false;
		// Both sides are lower-cased, so ".TXT" matches "a.txt". An empty extension matches every
		// file.
		String sExt = _ext.toLowerCase();
		boolean isOk = true;
		for ( File f : files )
		{
			if ( f.isFile() && f.getName().toLowerCase().endsWith( sExt ) )
			{
				try
				{
					Files.copy( f.toPath(), new File( _dest, f.getName() ).toPath(), StandardCopyOption.REPLACE_EXISTING );
				}
				catch ( IOException e )
				{
					// One failed copy does not stop the loop. The other files are still copied and
					// false is returned at the end.
					isOk = false;
				}
			}
		}
		return isOk;
	}

	/**
	 * Rename without replacing anything.
	 */
	private static boolean rename( File _src, File _dest )
	{
		// Files.move without REPLACE_EXISTING also refuses an existing target. This check returns
		// false before any parent directory is created.
		if ( _dest.exists() )
			return false;
		try
		{
			createParents( _dest );
			Files.move( _src.toPath(), _dest.toPath() );
			return true;
		}
		catch ( IOException e )
		{
			return false;
		}
	}

	/**
	 * The file written by a copy or a move: inside _dest when it is a directory.
	 */
	private static File targetOf( File _src, File _dest )
	{
		// A destination that does not exist yet is taken as a file name, never as a directory.
		if ( _dest.isDirectory() )
			return new File( _dest, _src.getName() );
		return _dest;
	}

	/**
	 * Create the missing parent directories of a file.
	 */
	private static void createParents( File _file ) throws IOException
	{
		// getAbsoluteFile gives a bare name such as "a.txt" the current directory as parent
		// instead of null.
		File fParent = _file.getAbsoluteFile().getParentFile();
		if ( fParent != null )
			Files.createDirectories( fParent.toPath() );
	}
}
