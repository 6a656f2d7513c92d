package Bean;

/**
 * Object for store an artificial intelligence model.
 */
public class CL_BeanIAModel
{
  /** Model ID */
private int m_iID = 0;
  /** Provider of the model */
private String m_sLLMIA = ""; //NOI18N
  /** Model name */
private String m_sModelIA = "NO_MODELAI"; //NOI18N
  /** Model title */
private String m_sTitleIA = ""; //NOI18N
  /** Model type (TEXT, CODE, IMAGE, VOICE, VIDEO) */
private String m_sTypeIA = ""; //NOI18N

  /**
   * Get the model ID.
   * @return It returns the model ID.
   */
  public int getID() { return m_iID; }

  /**
   * Get the provider of the model.
   * @return It returns the provider of the model.
   */
  public String getLLMIA() { return m_sLLMIA; }

  /**
   * Get the model name.
   * @return It returns the model name.
   */
  public String getModelIA() { return m_sModelIA; }

  /**
   * Get the model title.
   * @return It returns the model title.
   */
  public String getTitleIA() { return m_sTitleIA; }

  /**
   * Get the model type.
   * @return It returns the model type.
   */
  public String getTypeIA() { return m_sTypeIA; }

  /**
   * Set the model ID.
   *
   * @param         _value The model ID.
   */
  public void setID( int _value ) { this.m_iID = _value; }

  /**
   * Set the provider of the model.
   *
   * @param         _value The provider of the model.
   */
  public void setLLMIA( String _value ) { this.m_sLLMIA = _value; }

  /**
   * Set the model name.
   *
   * @param         _value The model name.
   */
  public void setModelIA( String _value ) { this.m_sModelIA = _value; }

  /**
   * Set the model title.
   *
   * @param         _value The model title.
   */
  public void setTitleIA( String _value ) { this.m_sTitleIA = _value; }

  /**
   * Set the model type.
   *
   * @param         _value The model type.
   */
  public void setTypeIA( String _value ) { this.m_sTypeIA = _value; }
}
