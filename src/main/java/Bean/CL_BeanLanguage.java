package Bean;

/**
 * Object for store a language.
 */
public class CL_BeanLanguage
{
  /** Language ID, its index in the language list */
private int m_iID = 0;
  /** Language encoding */
private String m_sEncoding = ""; //NOI18N
  /** Language code */
private String m_sCode = ""; //NOI18N
  /** Language country */
private String m_sCountry = ""; //NOI18N

  /**
   * Get the language ID.
   * @return It returns the language ID.
   */
  public int getID() { return m_iID; }

  /**
   * Get the language encoding.
   * @return It returns the language encoding.
   */
  public String getEncoding() { return m_sEncoding; }

  /**
   * Get the language code.
   * @return It returns the language code.
   */
  public String getCode() { return m_sCode; }

  /**
   * Get the language country.
   * @return It returns the language country.
   */
  public String getCountry() { return m_sCountry; }

  /**
   * Set the language ID.
   *
   * @param         _value The language ID.
   */
  public void setID( int _value ) { this.m_iID = _value; }

  /**
   * Set the language encoding.
   *
   * @param         _value The language encoding.
   */
  public void setEncoding( String _value ) { this.m_sEncoding = _value; }

  /**
   * Set the language code.
   *
   * @param         _value The language code.
   */
  public void setCode( String _value ) { this.m_sCode = _value; }

  /**
   * Set the language country.
   *
   * @param         _value The language country.
   */
  public void setCountry( String _value ) { this.m_sCountry = _value; }
}
