package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of a file chooser on one extension.
 */
public class CL_Filter extends FileFilter
{
  /** Extension accepted, without the dot */
  private String m_sExtension = ""; //NOI18N
  /** Description of the filter */
  private String m_sDescription = ""; //NOI18N

  /**
   * Create a filter.
   * @param _sExtension The extension accepted, without the dot (e.g. "txt").
   * @param _sDescription The description of the filter.
   */
  public CL_Filter( String _sExtension, String _sDescription )
  {
      // The extension is kept without the dot; accept adds it.
      this.m_sExtension = _sExtension;
      this.m_sDescription = _sDescription;
  }

  /**
   * Get the extension accepted.
   * @return It returns the extension accepted, without the dot.
   */
  public String getExtension() { return m_sExtension; }

  /**
   * Accept the folders and the files ending by the extension.
   * @param _f The file to test.
   * @return It returns true if the file is a folder or ends by "." and the extension.
   */
  @Override
  public boolean accept( File _f )
  {
      // The match is case-sensitive: with "txt", "A.TXT" is hidden. Folders are always accepted so
      // the user can browse into them.
      return _f.isDirectory() || _f.getName().endsWith("."+m_sExtension);
  }

  /**
   * Get the description of the filter.
   * @return It returns the description of the filter.
   */
  @Override
  public String getDescription() { return m_sDescription; }
}
