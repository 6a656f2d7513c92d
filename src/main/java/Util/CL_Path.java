package Util;

import java.io.File;

import Application.CL_Application;

/**
 * Gives the folder of the application files.
 */
public class CL_Path
{
  /**
   * Get the folder of the application files.
   * @return It returns the application folder, ended by the file separator.
   */
  public static String getDefault()
  {
      String sPath = CL_Application.DEFAULT_JAR;
      // The separator is appended once, so "/opt/app" gives "/opt/app/" and a file name can follow
      // directly.
      if (!sPath.endsWith(File.separator)) sPath += File.separator;
      return sPath;
  }
}
