/*
 * Checks that CL_UpgradeSoftwares.versionIsHigher compares a version read from a file with the
 * running one part by part, as numbers, and keeps a higher version in VERSIONUPGRADE.
 */
package Upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The version file of the upgrade check against the running version "2026.5.20".
 */
class CL_UpgradeSoftwaresTest
{
	@TempDir
	Path m_dir;

	private String versionFile( String _sVersion ) throws Exception
	{
		// Each test gets its own temporary directory, so the single file name is never shared.
		Path p = m_dir.resolve( "iascheduler.txt" );
		Files.writeString( p, _sVersion + "\n" );
		return p.toString();
	}

	@Test
	void higherPartByPartIsOffered() throws Exception
	{
		// as text "2026.10.1" sorts before "2026.5.20"
		assertTrue( CL_UpgradeSoftwares.versionIsHigher( versionFile( "2026.10.1" ), "2026.5.20" ) );
		assertEquals( "2026.10.1", CL_UpgradeSoftwares.VERSIONUPGRADE );
	}

	@Test
	void sameVersionIsNotOffered() throws Exception
	{
		// Equal versions give false: only a strictly higher version is offered.
		assertFalse( CL_UpgradeSoftwares.versionIsHigher( versionFile( "2026.5.20" ), "2026.5.20" ) );
	}

	@Test
	void lowerVersionIsNotOffered() throws Exception
	{
		// as text "2026.5.3" sorts after "2026.5.20"
		assertFalse( CL_UpgradeSoftwares.versionIsHigher( versionFile( "2026.5.3" ), "2026.5.20" ) );
	}
}
