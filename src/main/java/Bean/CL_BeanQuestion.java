package Bean;

import Constants.CL_Constants;

/**
 * Object for store a question and the connection values.
 */
public class CL_BeanQuestion implements CL_Constants
{
  /** Question ID */
  private int m_iID = 0;
  /** Question */
  private String m_sQuestion = "";
  /** Data file */
  private String m_sData = "";
  /** String reference file */
  private String m_sLines = "";
  /** Email */
  private String m_sEmail = "";
  /** Protocol used for receiving */
  private String m_sIMAPPOP = "0";
  /** POP or IMAP server */
  private String m_sServerPOP = "";
  /** Account for authentication to the POP or IMAP server */
  private String m_sAccountPOP = "";
  /* Password for authentication to the POP or IMAP server */
  private String m_sPasswordPOP = "";
  /** Port of the POP or IMAP server */
  private String m_sPortPOP = "0";
  /** If the connection to the POP or IMAP server is SSL */
  private boolean m_isSSLPOP = false;
  /** If the email should be deleted after being readed */
  private boolean m_isMailDelete = false;
  /** Protocol to use for sending */
  private String m_sIMAPSMTP = "0";
  /** SMTP server */
  private String m_sServerSMTP = "";
  /** Account for authentication to the SMTP server */
  private String m_sAccountSMTP = "";
  /** Password for authentication to the SMTP server */
  private String m_sPasswordSMTP = "";
  /** Port of the SMTP server */
  private String m_sPortSMTP = "0";
  /** If the connection to the SMTP server is SSL */
  private boolean m_isSSLSMTP = false;

  /**
   * Get the question ID.
   * @return It returns the question ID.
   */
  public int getID() { return m_iID; }

  /**
   * Get the question.
   * @return It returns the question.
   */
  public String getQuestion() { return m_sQuestion; }

  /**
   * Get the data file.
   * @return It returns the data file.
   */
  public String getData() { return m_sData; }

  /**
   * Get the string reference file.
   * @return It returns the string reference file.
   */
  public String getLines() { return m_sLines; }

  /**
   * Get the email.
   * @return It returns the email.
   */
  public String getEmail() { return m_sEmail; }

  /**
   * Get the protocol used for receiving.
   * @return It returns the protocol used for receiving.
   */
  public String getIMAPPOP() { return m_sIMAPPOP; }

  /**
   * Get the POP or IMAP server.
   * @return It returns the POP or IMAP server.
   */
  public String getServerPOP() { return m_sServerPOP; }

  /**
   * Get the account for authentication to the POP or IMAP server.
   * @return It returns the account for authentication to the POP or IMAP server.
   */
  public String getComptePOP() { return m_sAccountPOP; }

  /**
   * Get the password for authentication to the POP or IMAP server.
   * @return It returns the password for authentication to the POP or IMAP server.
   */
  public String getPasswordPOP() { return m_sPasswordPOP; }

  /**
   * Get the port of the POP or IMAP server.
   * @return It returns the port of the POP or IMAP server.
   */
  public String getPortPOP() { return m_sPortPOP; }

  /**
   * Get if the connection to the POP or IMAP server is SSL.
   * @return It returns if the connection to the POP or IMAP server is SSL.
   */
  public boolean isSSLPOP() { return m_isSSLPOP; }

  /**
   * Get if the email should be deleted after being readed.
   * @return It returns if the email should be deleted after being readed.
   */
  public boolean isMailDelete() { return m_isMailDelete; }

  /**
   * Get the protocol to use for sending.
   * @return It returns the protocol to use for sending.
   */
  public String getIMAPSMTP() { return m_sIMAPSMTP; }

  /**
   * Get the SMTP server.
   * @return It returns the SMTP server.
   */
  public String getServerSMTP() { return m_sServerSMTP; }

  /**
   * Get the account for authentication to the SMTP server.
   * @return It returns the account for authentication to the SMTP server.
   */
  public String getCompteSMTP() { return m_sAccountSMTP; }

  /**
   * Get the password for authentication to the SMTP server.
   * @return It returns the password for authentication to the SMTP server.
   */
  public String getPasswordSMTP() { return m_sPasswordSMTP; }

  /**
   * Get the port of the SMTP server.
   * @return It returns the port of the SMTP server.
   */
  public String getPortSMTP() { return m_sPortSMTP; }

  /**
   * Get if the connection to the SMTP server is SSL.
   * @return It returns if the connection to the SMTP server is SSL.
   */
  public boolean isSSLSMTP() { return m_isSSLSMTP; }

  /**
   * Set the question ID.
   * @param _iID The question ID.
   */
  public void setID( int _iID ) { this.m_iID = _iID; }

  /**
   * Set the question.
   * @param _v The question.
   */
  public void setQuestion( String _v ) { this.m_sQuestion = _v; }

  /**
   * Set the data file.
   * @param _v The data file.
   */
  public void setData( String _v ) { this.m_sData = _v; }

  /**
   * Set the reference file.
   * @param _v The reference file.
   */
  public void setLines( String _v ) { this.m_sLines = _v; }

  /**
   * Set the email.
   * @param _v The email.
   */
  public void setEmail( String _v ) { this.m_sEmail = _v; }

  /**
   * Set the protocol used for receiving.
   * @param _v The protocol used for receiving.
   */
  public void setIMAPPOP( String _v ) { this.m_sIMAPPOP = _v; }

  /**
   * Set the POP or IMAP server.
   * @param _v The POP or IMAP server.
   */
  public void setServerPOP( String _v ) { this.m_sServerPOP = _v; }

  /**
   * Set the account for authentication to the POP or IMAP server.
   * @param _v The account for authentication to the POP or IMAP server.
   */
  public void setComptePOP( String _v ) { this.m_sAccountPOP = _v; }

  /**
   * Set the password for authentication to the POP or IMAP server.
   * @param _v The password for authentication to the POP or IMAP server.
   */
  public void setPasswordPOP( String _v ) { this.m_sPasswordPOP = _v; }

  /**
   * Set the port of the POP or IMAP server.
   * @param _v The port of the POP or IMAP server.
   */
  public void setPortPOP( String _v ) { this.m_sPortPOP = _v; }

  /**
   * Set if the connection with the POP or IMAP server is SSL.
   * @param _v If the connection with the POP or IMAP server is SSL.
   */
  public void setIsSSLPOP( boolean _v ) { this.m_isSSLPOP = _v; }

  /**
   * Set if the email should be deleted after being readed.
   * @param _v If the email should be deleted after being readed.
   */
  public void setIsMailDelete( boolean _v ) { this.m_isMailDelete = _v; }

  /**
   * Set the protocol to use for sending.
   * @param _v The protocol to use for sending.
   */
  public void setIMAPSMTP( String _v ) { this.m_sIMAPSMTP = _v; }

  /**
   * Set the SMTP server.
   * @param _v The SMTP server.
   */
  public void setServerSMTP( String _v ) { this.m_sServerSMTP = _v; }

  /**
   * Set the account for authentication to the SMTP server.
   * @param _v The account for authentication to the SMTP server.
   */
  public void setCompteSMTP( String _v ) { this.m_sAccountSMTP = _v; }

  /**
   * Set the password for authentication to the SMTP server.
   * @param _v The password for authentication to the SMTP server.
   */
  public void setPasswordSMTP( String _v ) { this.m_sPasswordSMTP = _v; }

  /**
   * Set the port of the SMTP server.
   * @param _v The port of the SMTP server.
   */
  public void setPortSMTP( String _v ) { this.m_sPortSMTP = _v; }

  /**
   * Set if the connection with the SMTP server is SSL.
   * @param _v If the connection with the SMTP server is SSL.
   */
  public void setIsSSLSMTP( boolean _v ) { this.m_isSSLSMTP = _v; }
}
