package Bean;

/**
 * Object for store an artificial means.
 */
public class CL_BeanIA implements Comparable<Object>
{
  /** Artificial means title */
private String m_sTitle = "NO_TITLE"; //NOI18N
  /** Artificial means questin */
private String m_sData = "NO_DATA"; //NOI18N
  /** Artificial means value line */
private String m_sLines = "NO_LINE"; //NOI18N
  /** Artificial means description */
private String m_sDescription = "NO_DESCRIPTION"; //NOI18N

  /**
   * Get the artificial means title.
   * @return It returns the artificial means title.
   */
  public String getTitle() { return m_sTitle; }

  /**
   * Get the artificial means question.
   * @return It returns the artificial means question.
   */
  public String getData() { return m_sData; }

  /**
   * Get the artificial means line.
   * @return It returns the artificial means line.
   */
  public String getLines() { return m_sLines; }
  
  /**
   * Get the artificial means description.
   * @return It returns the artificial means description.
   */
  public String getDescription() { return m_sDescription; }

  /**
   * Set the artificial means title.
   *
   * @param         _value The artificial means title.
   */
  public void setTitle( String _value ) { this.m_sTitle = _value; }

  /**
   * Set the artificial means question.
   *
   * @param         _value The artificial means question.
   */
  public void setData( String _value ) { this.m_sData = _value; }

  /**
   * Set the artificial means value line.
   *
   * @param         _value The artificial means value line.
   */
  public void setLines( String _value ) { this.m_sLines = _value; }

  /**
   * Set the artificial means description.
   *
   * @param         _value The artificial means description.
   */
  public void setDescription( String _value ) { this.m_sDescription = _value; }
  
  /**
   * Compare 2 objects.
   * @param o Object compared.
   * @return It returns the order of the object compared.
   */
  @Override
  public int compareTo(Object o)
  {
      // The title starts as "NO_TITLE", so beans whose title was never set all compare as equal to
      // one another.
      String sTitle1 = getTitle();
      // The cast means comparing against anything other than a CL_BeanIA throws
      // ClassCastException, even though the declared type is Comparable<Object>. Sorted
      // collections that mix types will fail here.
      String sTitle2 = ((CL_BeanIA)o).getTitle();
      // Titles are compared with String.compareTo, so the order is case-sensitive and by UTF-16
      // code unit: "Zeta" sorts before "alpha". A null title on either side throws
      // NullPointerException.
      return sTitle1.compareTo(sTitle2);
  }
}
