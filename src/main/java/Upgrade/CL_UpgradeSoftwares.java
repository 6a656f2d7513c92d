package Upgrade;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

//---------------------------------------------------------------------------
//compare la version du fichier de mise a jour avec la version courante
//---------------------------------------------------------------------------
/**
 * Reads the version file of the upgrade check and compares its version with the running one.
 * The version file holds the version on its first non-empty line, e.g. "2026.10.1"; any later
 * line is not read.
 */
public class CL_UpgradeSoftwares implements CL_Constants {

	/** The version read by the last call of versionIsHigher, "" when none could be read. */
	public static String VERSIONUPGRADE = "";

	//---------------------------------------------------------------------------
	//la version du fichier est-elle plus recente ?
	//---------------------------------------------------------------------------
	/**
	 * Reads the version of the version file, keeps it in VERSIONUPGRADE and compares it part by
	 * part, as numbers, with the current version: "2026.10.1" is higher than "2026.5.20", and a
	 * missing part counts as 0.
	 *
	 * @param path the version file
	 * @param current the version of the running program
	 * @return true when the file's version is higher than current; false when it is the same,
	 *         lower, or the file could not be read
	 */
	public static boolean versionIsHigher(String path, String current) {
		// Clearing first means a failed read never leaves the version of an earlier call.
		VERSIONUPGRADE = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
			String line;
			// Only the first non-empty line is used; a byte order mark and surrounding spaces are
			// removed.
			while ((line = br.readLine()) != null) {
				//marque d'ordre des octets eventuelle
				line = line.replace("\uFEFF", "").trim();
				if (!line.equals("")) {
					VERSIONUPGRADE = line;
					break;
				}
			}
		} catch (Exception e) {
			System.out.println("#ERR : " + path + " : " + e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ex) {
				}
			}
			br = null;
		}
		if (VERSIONUPGRADE.equals("")) {
			// An unreadable or empty file never reports an upgrade.
			return false;
		}
		return compare(VERSIONUPGRADE, current) > 0;
	}

	//---------------------------------------------------------------------------
	//compare partie par partie
	//---------------------------------------------------------------------------
	private static int compare(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		// The first version was already trimmed when read; only the current one is trimmed here.
		String[] parts2 = version2.trim().split("\\.");
		// "2026.10" equals "2026.10.0", because the missing part counts as 0.
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			long n1 = (i < parts1.length) ? number(parts1[i]) : 0;
			long n2 = (i < parts2.length) ? number(parts2[i]) : 0;
			if (n1 != n2) {
				return (n1 > n2) ? 1 : -1;
			}
		}
		return 0;
	}

	//---------------------------------------------------------------------------
	//valeur numerique d'une partie, les autres caracteres sont ignores
	//---------------------------------------------------------------------------
	private static long number(String part) {
		// "10-beta" gives 10, and "rc" gives 0.
		String sDigits = part.replaceAll("[^0-9]", "");
		if (sDigits.equals("")) {
			return 0;
		}
		try {
			return Long.parseLong(sDigits);
		} catch (NumberFormatException e) {
			// More than 18 digits overflow a long and count as 0.
			return 0;
		}
	}
}
