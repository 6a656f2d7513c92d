package Util;

import javax.swing.JOptionPane;

/**
 * Option pane of the application; the dialogs are the static ones of JOptionPane.
 */
public class CL_OptionPane extends JOptionPane
{
  /** Serial version */
  private static final long serialVersionUID = 1L;
}
