/*
 * Decides whether a user name and licence code pair is accepted. Four sums are built from the
 * characters of the name, joined with dashes, passed through CL_ABC.convert and compared with the
 * code as entered. A match for a name not starting with IS does not return at all: it marks the
 * machine as blocked, shows a notice for thirty seconds and ends the program.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants
{
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
	{
		String strCodeEntered = "";
		int intCodeEntered1 = 0;
		int intCodeEntered2 = 0;
		int intCodeEntered3 = 0;
		int intCodeEntered4 = 0;
		// Names of ten characters or fewer are rejected at once, so a true result always means a
		// name of at least eleven characters.
		if (_user.length() > 10)
		{
			// Derive the four parts of the expected code from the user name
			for (int i=0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				// Each character's code is weighted by its 1-based position before the modulus is
				// taken.
				int j = c * (i+1);
				intCodeEntered1 = intCodeEntered1 + (((j%3)*5)+76);
			}
			for (int i=0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				int j = c * (i+1);
				intCodeEntered2 = intCodeEntered2 + (((j%9)*4)+64);
			}
			for (int i=0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				int j = c * (i+1);
				intCodeEntered3 = intCodeEntered3 + (((j%4)*8)+49);
			}
			for (int i=0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				int j = c * (i+1);
				intCodeEntered4 = intCodeEntered4 + (((j%8)*3)+83);
			}
			strCodeEntered = new StringBuilder().append(intCodeEntered1).append("-").append(intCodeEntered2)
		    .append("-").append(intCodeEntered3).append("-").append(intCodeEntered4).toString();
			strCodeEntered = CL_ABC.convert(strCodeEntered);       
			String strCode = new StringBuilder().append(_code).toString();		
			if (strCode.equals(strCodeEntered))
			{
				// A matching code for a user name without the "IS" prefix is treated as a pirated key
				if (!_user.startsWith("IS"))
				{
				    // Sets TRYS and the pirate flag before exiting, so the next start takes the
				    // blocked branch of the licence dialog.
				    CL_Parameters.set("TRYS", "true");
					CL_Registry.blockPirate();
					if (_licenceDlg != null)
						_licenceDlg.setVisible(false);
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					piratesDlg.setVisible(true);
					piratesDlg.update(piratesDlg.getGraphics());
					try
					{
						Thread.sleep(30000);
					}
					catch (InterruptedException e) { }
					piratesDlg.setVisible(false);
					System.exit(0);
				}
				return(true);
			}
			return(false);
		}
		return(false);
	}
}
