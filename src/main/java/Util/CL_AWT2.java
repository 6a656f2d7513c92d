package Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Factories of the Swing components of the application with their font, color and size.
 */
public class CL_AWT2
{
  /**
   * Create a label.
   * @param _font The label font.
   * @param _color The text color.
   * @param _iWidth The label width.
   * @param _iHeight The label height.
   * @param _iAlign The horizontal alignment of the text (JLabel.LEFT, JLabel.CENTER, JLabel.RIGHT...).
   * @param _sText The label text.
   * @return It returns the label.
   */
  public static JLabel createLabel( Font _font, Color _color, int _iWidth, int _iHeight, int _iAlign, String _sText )
  {
      JLabel lbl = new JLabel(_sText, _iAlign);
      lbl.setFont(CL_AWT.getFont(_font));
      lbl.setForeground(_color);
      lbl.setPreferredSize(new Dimension(_iWidth, _iHeight));
      return lbl;
  }

  /**
   * Create a text field.
   * @param _font The text field font.
   * @param _color The text color.
   * @param _iWidth The text field width.
   * @param _iHeight The text field height.
   * @param _sText The text of the field.
   * @return It returns the text field.
   */
  public static JTextField createTextField( Font _font, Color _color, int _iWidth, int _iHeight, String _sText )
  {
      JTextField txt = new JTextField(_sText);
      txt.setFont(CL_AWT.getFont(_font));
      txt.setForeground(_color);
      txt.setPreferredSize(new Dimension(_iWidth, _iHeight));
      return txt;
  }

  /**
   * Create a button.
   * @param _listener The listener of the button.
   * @param _font The button font.
   * @param _color The text color.
   * @param _iWidth The button width.
   * @param _iHeight The button height.
   * @param _sText The button text.
   * @param _sIconPath The path of the button icon, or "" for none.
   * @return It returns the button.
   */
  public static JButton createButton( ActionListener _listener, Font _font, Color _color, int _iWidth, int _iHeight, String _sText, String _sIconPath )
  {
      JButton btn = new JButton(_sText);
      btn.setFont(CL_AWT.getFont(_font));
      btn.setForeground(_color);
      btn.setPreferredSize(new Dimension(_iWidth, _iHeight));
      if (!_sIconPath.equals("")) btn.setIcon(new ImageIcon(_sIconPath));
      btn.addActionListener(_listener);
      return btn;
  }
}
