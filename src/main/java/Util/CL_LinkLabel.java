package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;

/**
 * Label opening an address in the browser when it is clicked.
 */
public class CL_LinkLabel extends JLabel implements CL_Constants
{
  /** Serial version */
  private static final long serialVersionUID = 1L;
  /** Address opened */
  private String m_sURL = ""; //NOI18N

  /**
   * Create the link label.
   * @param _sText The label text.
   * @param _sURL The address opened when the label is clicked.
   */
  public CL_LinkLabel( String _sText, String _sURL )
  {
      // The HTML wrapper draws the underline. Characters such as "<" in the text are read as
      // markup.
      super("<html><u>" + _sText + "</u></html>"); //NOI18N
      this.m_sURL = _sURL;
      setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
      setForeground(Color.BLUE);
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      addMouseListener(new MouseAdapter()
      {
          @Override
          public void mouseClicked( MouseEvent e )
          {
              // Where the desktop has no browse action, a click does nothing.
              if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
              {
                  try
                  {
                      // An address that is not a valid URI, or a browser that cannot open, leaves
                      // the click with no effect and no message.
                      Desktop.getDesktop().browse(new URI(m_sURL));
                  }
                  catch (IOException | URISyntaxException ex)
                  {
                  }
              }
          }
      });
  }
}
