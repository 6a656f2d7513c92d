package Bean;

/**
 * Object for store a parameter.
 */
public class CL_BeanParameter
{
  /** Parameter name */
private String m_sName = ""; //NOI18N
  /** Parameter value */
private String m_sValue = ""; //NOI18N

  /**
   * Get the parameter name.
   * @return It returns the parameter name.
   */
  public String getName() { return m_sName; }

  /**
   * Get the parameter value.
   * @return It returns the parameter value.
   */
  public String getValue() { return m_sValue; }

  /**
   * Set the parameter name.
   *
   * @param         _value The parameter name.
   */
  public void setName( String _value ) { this.m_sName = _value; }

  /**
   * Set the parameter value.
   *
   * @param         _value The parameter value.
   */
  public void setValue( String _value ) { this.m_sValue = _value; }
}
