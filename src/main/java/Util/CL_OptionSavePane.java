package Util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Save dialog of a file with filters.
 */
public class CL_OptionSavePane
{
  /**
   * Show the save dialog of a file with filters.
   * @param _frame The parent frame of the dialog.
   * @param _fc The file chooser shown.
   * @param _alFilters The filters of the dialog, the first one selected.
   * @param _sTitle The dialog title.
   * @param _sApproveText The text of the save button.
   * @param _fileSelected The file selected when the dialog opens.
   * @return It returns the file chosen, with the extension of the chosen filter when its name has
   * none, or null if the dialog is cancelled.
   */
  public static File showSaveDialogFileWithFilters( JFrame _frame, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApproveText, File _fileSelected )
  {
      _fc.setDialogTitle(_sTitle);
      _fc.setDialogType(JFileChooser.SAVE_DIALOG);
      _fc.setApproveButtonText(_sApproveText);
      // Without "All files", every selectable filter is a CL_Filter, which the cast below relies
      // on.
      _fc.setAcceptAllFileFilterUsed(false);
      for (int i=0; i<_alFilters.size(); i++) _fc.addChoosableFileFilter(_alFilters.get(i));
      // An empty filter list throws IndexOutOfBoundsException here.
      _fc.setFileFilter(_alFilters.get(0));
      _fc.setSelectedFile(_fileSelected);

      // A null text keeps the save dialog type and the approve text set above
      if (_fc.showDialog(_frame, null) != JFileChooser.APPROVE_OPTION) return null;

      File file = _fc.getSelectedFile();
      // Any dot counts as an extension, so "my.report" is kept as is. "report" with the "txt"
      // filter becomes "report.txt".
      if (!file.getName().contains(".")) file = new File(file.getPath() + "." + ((CL_Filter)_fc.getFileFilter()).getExtension()); //NOI18N
      return file;
  }
}
