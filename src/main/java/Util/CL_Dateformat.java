package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Gives a new date format on each call, so that each thread uses its own.
 */
public class CL_Dateformat
{
  /**
   * Get a new date format "yyyyMMdd".
   * @return It returns a new date format "yyyyMMdd".
   */
  public static DateFormat getyyyyMMdd() { return new SimpleDateFormat("yyyyMMdd"); } //NOI18N

  /**
   * Get a new date format "dd/MM/yyyy HH:mm".
   * @return It returns a new date format "dd/MM/yyyy HH:mm".
   */
  public static DateFormat getddMMyyyyHHmm() { return new SimpleDateFormat("dd/MM/yyyy HH:mm"); } //NOI18N
}
