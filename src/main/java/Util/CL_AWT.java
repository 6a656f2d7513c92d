package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;

/**
 * Factories of the Swing components of the application, with a given width or with their font,
 * color and size.
 */
public class CL_AWT implements CL_Constants
{
  /** Height of the labels, buttons, combos and text fields of a given width */
  private static final int m_iHEIGHT = 25;

  /**
   * Get the font used by the components.
   * @param _font The font wanted.
   * @return It returns the font used by the components.
   */
  public static Font getFont( Font _font )
  {
      // The font is returned unchanged. Every factory passes through here, so this is the one
      // place to substitute fonts.
      return _font;
  }

  /**
   * Create a label.
   * @param _sText The label text.
   * @return It returns the label.
   */
  public static JLabel createLabel( String _sText )
  {
      JLabel lbl = new JLabel(_sText);
      // All plain factories share this font constant; the bold ones use the bold constants.
      lbl.setFont(getFont(FONT_ARIAL_PLAIN_14));
      return lbl;
  }

  /**
   * Create a label 120 pixels wide.
   * @param _sText The label text.
   * @return It returns the label.
   */
  public static JLabel createLabel120( String _sText )
  {
      JLabel lbl = createLabel(_sText);
      // Only the preferred size is set, so a layout manager may still stretch or shrink the label.
      // GridLayout, used by the credits dialog, ignores it.
      lbl.setPreferredSize(new Dimension(120, m_iHEIGHT));
      return lbl;
  }

  /**
   * Create a label 300 pixels wide.
   * @param _sText The label text.
   * @return It returns the label.
   */
  public static JLabel createLabel300( String _sText )
  {
      JLabel lbl = createLabel(_sText);
      lbl.setPreferredSize(new Dimension(300, m_iHEIGHT));
      return lbl;
  }

  /**
   * Create a label 200 pixels wide whose text wraps on several lines.
   * @param _sText The label text.
   * @return It returns the label.
   */
  public static JLabel createLabel200M( String _sText )
  {
      // The text is placed inside HTML unescaped, so a "<" or "&" in it is read as markup. No
      // preferred size is set, so the height grows with the wrapped lines.
      return createLabel("<html><body style='width: 200px'>" + _sText + "</body></html>"); //NOI18N
  }

  /**
   * Create a bold label.
   * @param _sText The label text.
   * @return It returns the label.
   */
  public static JLabel createLabelB( String _sText )
  {
      JLabel lbl = new JLabel(_sText);
      lbl.setFont(getFont(FONT_ARIAL_BOLD_14));
      return lbl;
  }

  /**
   * Create a bold label of size 24.
   * @param _sText The label text.
   * @return It returns the label.
   */
  public static JLabel createLabelB24( String _sText )
  {
      JLabel lbl = new JLabel(_sText);
      lbl.setFont(getFont(FONT_ARIAL_BOLD_24));
      return lbl;
  }

  /**
   * Create a button of a given width.
   * @param _listener The listener of the button.
   * @param _sText The button text.
   * @param _iWidth The button width.
   * @return It returns the button.
   */
  private static JButton createButton( ActionListener _listener, String _sText, int _iWidth )
  {
      // All fixed-width buttons come through here with the same height of 25.
      JButton btn = new JButton(_sText);
      btn.setFont(getFont(FONT_ARIAL_PLAIN_14));
      btn.setPreferredSize(new Dimension(_iWidth, m_iHEIGHT));
      // The listener is added last, after the font and size are set.
      btn.addActionListener(_listener);
      return btn;
  }

  /**
   * Create a button 120 pixels wide.
   * @param _listener The listener of the button.
   * @param _sText The button text.
   * @return It returns the button.
   */
  public static JButton createButton120( ActionListener _listener, String _sText )
  {
      return createButton(_listener, _sText, 120);
  }

  /**
   * Create a button 200 pixels wide.
   * @param _listener The listener of the button.
   * @param _sText The button text.
   * @return It returns the button.
   */
  public static JButton createButton200( ActionListener _listener, String _sText )
  {
      return createButton(_listener, _sText, 200);
  }

  /**
   * Create a button 300 pixels wide.
   * @param _listener The listener of the button.
   * @param _sText The button text.
   * @return It returns the button.
   */
  public static JButton createButton300( ActionListener _listener, String _sText )
  {
      return createButton(_listener, _sText, 300);
  }

  /**
   * Create a menu item.
   * @param _listener The listener of the menu item.
   * @param _sText The menu item text.
   * @return It returns the menu item.
   */
  public static JMenuItem createMenuItem( ActionListener _listener, String _sText )
  {
      JMenuItem mnu = new JMenuItem(_sText);
      mnu.setFont(getFont(FONT_ARIAL_PLAIN_14));
      mnu.addActionListener(_listener);
      return mnu;
  }

  /**
   * Create a menu.
   * @param _sText The menu text.
   * @return It returns the menu.
   */
  public static JMenu createMenu( String _sText )
  {
      JMenu mnu = new JMenu(_sText);
      mnu.setFont(getFont(FONT_ARIAL_PLAIN_14));
      return mnu;
  }

  /**
   * Create a check box menu item.
   * @param _listener The listener of the menu item, added after the state is set.
   * @param _sText The menu item text.
   * @param _isSelected If the menu item is checked.
   * @return It returns the menu item.
   */
  public static JCheckBoxMenuItem createCheckBoxMenuItem( ItemListener _listener, String _sText, boolean _isSelected )
  {
      // The state is given to the constructor before the listener is added, so creating a checked
      // item fires no item event.
      JCheckBoxMenuItem mnu = new JCheckBoxMenuItem(_sText, _isSelected);
      mnu.setFont(getFont(FONT_ARIAL_PLAIN_14));
      mnu.addItemListener(_listener);
      return mnu;
  }

  /**
   * Create a radio button menu item.
   * @param _listener The listener of the menu item, added after the state is set.
   * @param _sText The menu item text.
   * @param _isSelected If the menu item is selected.
   * @return It returns the menu item.
   */
  public static JRadioButtonMenuItem createRadioButtonMenuItem( ItemListener _listener, String _sText, boolean _isSelected )
  {
      // The same holds here: creating a selected item fires no item event.
      JRadioButtonMenuItem mnu = new JRadioButtonMenuItem(_sText, _isSelected);
      mnu.setFont(getFont(FONT_ARIAL_PLAIN_14));
      mnu.addItemListener(_listener);
      return mnu;
  }

  /**
   * Create a bold check box.
   * @param _sText The check box text.
   * @return It returns the check box.
   */
  public static JCheckBox createCheckBoxB( String _sText )
  {
      JCheckBox chk = new JCheckBox(_sText);
      chk.setFont(getFont(FONT_ARIAL_BOLD_14));
      return chk;
  }

  /**
   * Create an empty combo 120 pixels wide.
   * @return It returns the combo.
   */
  public static JComboBox<String> createCombo120()
  {
      // The combo is empty; its values are added by the caller.
      JComboBox<String> cbo = new JComboBox<String>();
      cbo.setFont(getFont(FONT_ARIAL_PLAIN_14));
      cbo.setPreferredSize(new Dimension(120, m_iHEIGHT));
      return cbo;
  }

  /**
   * Create a combo 120 pixels wide filled with values.
   * @param _sValues The values of the combo.
   * @return It returns the combo.
   */
  public static JComboBox<String> createCombo120( String[] _sValues )
  {
      JComboBox<String> cbo = new JComboBox<String>(_sValues);
      cbo.setFont(getFont(FONT_ARIAL_PLAIN_14));
      cbo.setPreferredSize(new Dimension(120, m_iHEIGHT));
      return cbo;
  }

  /**
   * Create a text field 300 pixels wide, its text aligned on the left.
   * @return It returns the text field.
   */
  public static JTextField createTextField300L()
  {
      JTextField txt = new JTextField();
      txt.setFont(getFont(FONT_ARIAL_PLAIN_14));
      // The text stays left-aligned even when it is shorter than the 300 pixels.
      txt.setHorizontalAlignment(JTextField.LEFT);
      txt.setPreferredSize(new Dimension(300, m_iHEIGHT));
      return txt;
  }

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
      // The alignment must be a horizontal SwingConstants value such as LEFT, CENTER or RIGHT; any
      // other value makes JLabel throw IllegalArgumentException.
      JLabel lbl = new JLabel(_sText, _iAlign);
      lbl.setFont(getFont(_font));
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
      // The field's width and height come from the arguments, not from the shared height of 25.
      JTextField txt = new JTextField(_sText);
      txt.setFont(getFont(_font));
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
      btn.setFont(getFont(_font));
      btn.setForeground(_color);
      btn.setPreferredSize(new Dimension(_iWidth, _iHeight));
      // "" means no icon, and a null path throws. A path with no readable image gives a button
      // without a visible icon.
      if (!_sIconPath.equals("")) btn.setIcon(new ImageIcon(_sIconPath));
      btn.addActionListener(_listener);
      return btn;
  }
}
