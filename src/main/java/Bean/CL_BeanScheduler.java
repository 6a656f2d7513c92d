package Bean;

import Constants.CL_Constants;

/**
 * Object for store a scheduler and the associated question and connection values.
 */
public class CL_BeanScheduler implements CL_Constants
{
    /** Scheduler ID */
    private int m_iID = 0;
    /** If the scheduler is selected */
    private boolean m_isSelected = false;
    /** Artificial means of the scheduler */
    private String m_sIA = "";
    /** Date of the first execution */
    private String m_sStartDate = "";
    /** Hour of the first execution */
    private String m_sStartHour = "";
    /** Date of the last excution */
    private String m_sEndDate = "";
    /** Hour of the last excution */
    private String m_sEndHour = "";
    /** Date of the last effective execution */
    private String m_sDateLastExecution = "";
    /** Hour of the last effective execution */
    private String m_sHourLastExecution = "";
    /** Period between executions */
    private int m_iPeriodValue = 0;
    /** Type of period between executions */
    private int m_iPeriodType = 0;
    /** Selected days per week for the execution of the scheduler */
    private String m_sSelectedDays = "";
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
    private String m_sComptePOP = "";
    /** Password for authentication to the POP or IMAP server */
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
    private String m_sCompteSMTP = "";
    /** Password for authentication to the SMTP server */
    private String m_sPasswordSMTP = "";
    /** Port of the SMTP server */
    private String m_sPortSMTP = "0";
    /** If the connection to the SMTP server is SSL */
    private boolean m_isSSLSMTP = false;
    /** Number of emails retrieved */
    private int m_iNumberOfEmails = 0;
    /** Total number of emails retrieved */
    private int m_iTotalNumberOfEmails = 0;
    /** If the text must be saved */
    private boolean m_isTXT = false;
    /** If the HTML must be saved */
    private boolean m_isHTML = false;
    /** If the email adress sender must be integrated at the end or in the middle of the data file*/
    private boolean m_isAddAtEnd = false;
    /** If the scheduler search only on the DMTA server */
    private boolean m_isDMTA = false;
    /** Size of the image if the HTML is selected */
    private int m_iImageSize = 100;
    /** Number of execution dor the scheduler */
    private int m_iNumberOfExecution = 1;
    /** Fully qualified path file of the email scheduler parameters file to be saved */
    private String m_sPathSaveFile = "";
    /** Fully qualified path of the folder of the last parameters file to be loaded */
    private String m_sPathLastSaveFile = "";
    /** Fully qualified path log file */
    private String m_sPathLogFile = "";
    /** Scheduler status */
    private int m_iStatus = 0;

    //GETTERS
    /**
     * Get scheduler ID.
     * @return It returns the scheduler ID.
     */
    public int getID()
    {
        return m_iID;
    }

    /**
     * Get if the scheduler is selected.
     * @return It returns if the scheduler is selected.
     */
    public boolean isSelected()
    {
        return m_isSelected;
    }

    /**
     * Get artificial means of the scheduler.
     * @return It returns the artificial means of the scheduler.
     */
    public String getIA()
    {
        return m_sIA;
    }

    /**
     * Get the date of the first execution.
     * @return It returns the date of the first execution.
     */
    public String getStartDate()
    {
        return m_sStartDate;
    }

    /**
     * Get the date of the last execution.
     * @return It returns the date of the last execution.
     */
    public String getEndDate()
    {
        return m_sEndDate;
    }

    /**
     * Get the date of the last effective execution.
     * @return It returns the date of the last effective execution.
     */
    public String getDateLastExecution()
    {
        return m_sDateLastExecution;
    }

    /**
     * Get the hour of the first execution.
     * @return It returns the hour of the first execution.
     */
    public String getStartHour()
    {
        return m_sStartHour;
    }

    /**
     * Get the hour of the last execution.
     * @return It returns the hour of the last execution.
     */
    public String getEndHour()
    {
        return m_sEndHour;
    }

    /**
     * Get the hour of the last effective execution.
     * @return It returns the hour of the last effective execution.
     */
    public String getHourLastExecution()
    {
        return m_sHourLastExecution;
    }

    /**
     * Get the period value between executions.
     * @return It returns the period value between executions.
     */
    public int getPeriodValue()
    {
        return m_iPeriodValue;
    }

    /**
     * Get the period type between executions.
     * @return It returns the period type between executions.
     */
    public int getPeriodType()
    {
        return m_iPeriodType;
    }

    /**
     * Get the selected days per week for the execution of the scheduler.
     * @return It returns the selected days per week for the execution of the scheduler.
     */
    public String getSelectedDays()
    {
        return m_sSelectedDays;
    }

    /**
     * Get the scheduler question.
     * @return It returns the scheduler question.
     */
    public String getQuestion()
    {
        return m_sQuestion;
    }

    /**
     * Get the scheduler data file.
     * @return It returns the scheduler data file.
     */
    public String getData()
    {
        return m_sData;
    }

    /**
     * Get the scheduler reference file.
     * @return It returns the scheduler reference file.
     */
    public String getLines()
    {
        return m_sLines;
    }

    /**
     * Get the scheduler email.
     * @return It returns the scheduler email.
     */
    public String getEmail()
    {
        return m_sEmail;
    }

    /**
     * Get the scheduler protocol used for receiving.
     * @return It returns the scheduler pprotocol used for receiving.
     */
    public String getIMAPPOP()
    {
        return m_sIMAPPOP;
    }

    /**
     * Get the scheduler POP or IMAP server.
     * @return It returns the scheduler POP or IMAP server.
     */
    public String getServerPOP()
    {
        return m_sServerPOP;
    }

    /**
     * Get the scheduler account for authentication to the POP or IMAP server.
     * @return It returns the scheduler account for authentication to the POP or IMAP server.
     */
    public String getComptePOP()
    {
        return m_sComptePOP;
    }

    /**
     * Get the scheduler password for authentication to the POP or IMAP server.
     * @return It returns the scheduler password for authentication to the POP or IMAP server.
     */
    public String getPasswordPOP()
    {
        return m_sPasswordPOP;
    }

    /**
     * Get the scheduler port of the POP or IMAP server.
     * @return It returns the scheduler port of the POP or IMAP server.
     */
    public String getPortPOP()
    {
        return m_sPortPOP;
    }

    /**
     * Get if the scheduler connection to the POP or IMAP server is SSL.
     * @return It returns if the scheduler connection to the POP or IMAP server is SSL.
     */
    public boolean isSSLPOP()
    {
        return m_isSSLPOP;
    }

    /**
     * Get if the scheduler email should be deleted after being readed.
     * @return It returns if the scheduler email should be deleted after being readed.
     */
    public boolean isMailDelete()
    {
        return m_isMailDelete;
    }

    /**
     * Get the scheduler protocol to use for sending.
     * @return It returns the scheduler protocol to use for sending.
     */
    public String getIMAPSMTP()
    {
        return m_sIMAPSMTP;
    }

    /**
     * Get the SMTP server.
     * @return It returns the SMTP server.
     */
    public String getServerSMTP()
    {
        return m_sServerSMTP;
    }

    /**
     * Get the scheduler account for authentication to the SMTP server.
     * @return It returns the scheduler account for authentication to the SMTP server.
     */
    public String getCompteSMTP()
    {
        return m_sCompteSMTP;
    }

    /**
     * Get the scheduler password for authentication to the SMTP server.
     * @return It returns the scheduler password for authentication to the SMTP server.
     */
    public String getPasswordSMTP()
    {
        return m_sPasswordSMTP;
    }

    /**
     * Get the scheduler port of the SMTP server.
     * @return It returns the scheduler port of the SMTP server.
     */
    public String getPortSMTP()
    {
        return m_sPortSMTP;
    }

    /**
     * Get the scheduler size of the image if the HTML is selected.
     * @return It returns the scheduler size of the image.
     */
    public int getImageSize()
    {
        return m_iImageSize;
    }

    /**
     * Get the scheduler number of emails retrieved.
     * @return It returns the scheduler number of emails retrieved.
     */
    public int getNumberOfEmails()
    {
        return m_iNumberOfEmails;
    }

    /**
     * Get the scheduler total number of emails retrieved.
     * @return It returns the scheduler total number of emails retrieved.
     */
    public int getTotalNumberOfEmails()
    {
        return m_iTotalNumberOfEmails;
    }

    /**
     * Get the scheduler number of execution.
     * @return It returns the scheduler number of execution.
     */
    public int getNumberOfExecution()
    {
        return m_iNumberOfExecution;
    }

    /**
     * Get if the scheduler text must be saved.
     * @return It return if the scheduler text must be saved.
     */
    public boolean isTXT()
    {
        return m_isTXT;
    }

    /**
     * Get if the scheduler HTML must be saved.
     * @return It return if the scheduler HTML must be saved.
     */
    public boolean isHTML()
    {
        return m_isHTML;
    }

    /**
     * Get if the scheduler connection to the SMTP server is SSL.
     * @return It returns if the scheduler connection to the SMTP server is SSL.
     */
    public boolean isSSLSMTP()
    {
        return m_isSSLSMTP;
    }

    /**
     * Get if the scheduler uses email adress sender must be integrated at the end or in the middle of the data file.
     * @return Get if the scheduler uses email adress sender must be integrated at the end or in the middle of the data file.
     */
    public boolean isAddAtEnd()
    {
        return m_isAddAtEnd;
    }

    /**
     * Get if the scheduler search only on the DMTA server.
     * @return It returns if the scheduler search only on the DMTA server.
     */
    public boolean isDMTA()
    {
        return m_isDMTA;
    }

    /**
     * Get if the scheduler uses SMTP.
     * @return It returns if the scheduler uses SMTP.
     */
    public boolean isSMTP()
    {
        // The sending protocol is kept as a code string. Plain SMTP covers "0", "1" and "2", and
        // only "3" counts as SMTPS. Any other value, including null, makes both isSMTP and isSMTPS
        // return false, except that a null value throws NullPointerException here.
        if( m_sIMAPSMTP.equals( "0" ) || m_sIMAPSMTP.equals( "1" ) || m_sIMAPSMTP.equals( "2" ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Get if the scheduler uses SMTPS.
     * @return It returns if the scheduler uses SMTPS.
     */
    public boolean isSMTPS()
    {
        // This is exclusive with isSMTP for the codes "0" to "3", so a caller can branch on one of
        // the two and use the other as the fallback.
        return m_sIMAPSMTP.equals( "3" );
    }

    /**
     * Get if the scheduler uses POP3.
     * @return It returns if the scheduler uses POP3.
     */
    public boolean isPOP3()
    {
        // The receiving protocol code maps one-to-one: "0" POP3, "1" POP3S, "2" IMAP, "3" IMAPS.
        // The default value "0" means a new bean reports POP3.
        return m_sIMAPPOP.equals( "0" );
    }

    /**
     * Get if the scheduler uses POP3S.
     * @return It returns if the scheduler uses POP3S.
     */
    public boolean isPOP3S()
    {
        // Unlike the sending side, the receiving code gives every value its own protocol, so "1"
        // is never read as plain POP3.
        return m_sIMAPPOP.equals( "1" );
    }

    /**
     * Get if the scheduler uses IMAP.
     * @return It returns if the scheduler uses IMAP.
     */
    public boolean isIMAP()
    {
        return m_sIMAPPOP.equals( "2" );
    }

    /**
     * Get if the scheduler uses IMAPS.
     * @return It returns if the scheduler uses IMAPS.
     */
    public boolean isIMAPS()
    {
        // If the code is outside "0" to "3", none of the four receiving checks return true. A null
        // code throws NullPointerException, because equals is called on the field itself.
        return m_sIMAPPOP.equals( "3" );
    }

    /**
     * Get the fully qualified path file of the email scheduler parameters file to be saved.
     * @return It returns the fully qualified path file of the email scheduler parameters file to be saved.
     */
    public String getPathFile()
    {
        return m_sPathSaveFile;
    }

    /**
     * Get the fully qualified path of the folder of the last parameters file to be loaded.
     * @return It returns the fully qualified path of the folder of the last parameters file to be loaded.
     */
    public String getPathLastFile()
    {
        return m_sPathLastSaveFile;
    }

    /**
     * Get the fully qualified path log file of the scheduler.
     * @return It returns the fully qualified path log file of the scheduler.
     */
    public String getPathLog()
    {
        return m_sPathLogFile;
    }

    /**
     * Get the scheduler status.
     * @return It returns the scheduler status.
     */
    public int getStatus()
    {
        return m_iStatus;
    }

    //SETTERS
    /**
     * Set the scheduler ID.
     *
     * @param _iID The scheduler ID.
     */
    public void setID( int _iID )
    {
        this.m_iID = _iID;
    }

    /**
     * Set if the scheduler is selected.
     *
     * @param _v If the scheduler is selected.
     */
    public void setSelected( boolean _v )
    {
        this.m_isSelected = _v;
    }

    /**
     * Set the artificial means of the scheduler.
     *
     * @param _v The artificial means of the scheduler.
     */
    public void setIA( String _v )
    {
        this.m_sIA = _v;
    }

    /**
     * Set the date of the first execution.
     *
     * @param _v The date of the first execution.
     */
    public void setStartDate( String _v )
    {
        this.m_sStartDate = _v;
    }

    /**
     * Set the date of the last execution.
     *
     * @param _v The date of the last execution.
     */
    public void setEndDate( String _v )
    {
        this.m_sEndDate = _v;
    }

    /**
     * Set the date of the last effective execution.
     *
     * @param _v The date of the last effective execution.
     */
    public void setDateLastExecution( String _v )
    {
        // The date and hour of the last run are stored as separate strings, so a caller that
        // updates one must also update the other to keep them consistent.
        m_sDateLastExecution = _v;
    }

    /**
     * Set the hour of the first execution.
     *
     * @param _v The hour of the first execution.
     */
    public void setStartHour( String _v )
    {
        this.m_sStartHour = _v;
    }

    /**
     * Set the hour of the last execution.
     *
     * @param _v The hour of the last execution.
     */
    public void setEndHour( String _v )
    {
        this.m_sEndHour = _v;
    }

    /**
     * Set the hour of the last effective execution.
     *
     * @param _v The hour of the last effective execution.
     */
    public void setHourLastExecution( String _v )
    {
        m_sHourLastExecution = _v;
    }

    /**
     * Set the period value between executions.
     *
     * @param _v The period value between executions.
     */
    public void setPeriodValue( int _v )
    {
        this.m_iPeriodValue = _v;
    }

    /**
     * Set the period type between executions.
     *
     * @param _v The period type between executions.
     */
    public void setPeriodType( int _v )
    {
        this.m_iPeriodType = _v;
    }

    /**
     * Set the selected days per week for the execution of the scheduler.
     *
     * @param _v The selected days per week for the execution of the scheduler.
     */
    public void setSelectedDays( String _v )
    {
        // The days are kept as one free-form string. Its format is set by the code that writes and
        // reads it, not by this bean.
        this.m_sSelectedDays = _v;
    }

    /**
     * Set the scheduler question.
     *
     * @param _v The scheduler question.
     */
    public void setQuestion( String _v )
    {
        this.m_sQuestion = _v;
    }

    /**
     * Set the scheduler data file.
     *
     * @param _v The scheduler data file.
     */
    public void setData( String _v )
    {
        this.m_sData = _v;
    }

    /**
     * Set the scheduler reference file.
     *
     * @param _v The scheduler reference file.
     */
    public void setLines( String _v )
    {
        this.m_sLines = _v;
    }

    /**
     * Set the scheduler email.
     *
     * @param _v The scheduler email.
     */
    public void setEmail( String _v )
    {
        this.m_sEmail = _v;
    }

    /**
     * Set the scheduler protocol used for receiving.
     *
     * @param _v The scheduler protocol used for receiving.
     */
    public void setIMAPPOP( String _v )
    {
        // No check is made here, so a code outside "0" to "3" is kept as is, and the protocol
        // checks will all then report false.
        this.m_sIMAPPOP = _v;
    }

    /**
     * Set the scheduler POP or IMAP server.
     *
     * @param _v The scheduler POP or IMAP server.
     */
    public void setServerPOP( String _v )
    {
        this.m_sServerPOP = _v;
    }

    /**
     * Set the scheduler account for authentication to the POP or IMAP server.
     *
     * @param _v The scheduler account for authentication to the POP or IMAP server.
     */
    public void setComptePOP( String _v )
    {
        this.m_sComptePOP = _v;
    }

    /**
     * Set the scheduler password for authentication to the POP or IMAP server.
     *
     * @param _v The scheduler password for authentication to the POP or IMAP server.
     */
    public void setPasswordPOP( String _v )
    {
        this.m_sPasswordPOP = _v;
    }

    /**
     * Set the scheduler port of the POP or IMAP server.
     *
     * @param _v The scheduler port of the POP or IMAP server.
     */
    public void setPortPOP( String _v )
    {
        // The port is kept as text with the default "0". Any number parsing happens in the caller,
        // so a value that is not numeric is accepted here.
        this.m_sPortPOP = _v;
    }

    /**
     * Set if the scheduler connection to the POP or IMAP server is SSL.
     *
     * @param _v If the scheduler connection to the POP or IMAP server is SSL.
     */
    public void setIsSSLPOP( boolean _v )
    {
        this.m_isSSLPOP = _v;
    }

    /**
     * Set if the scheduler email should be deleted after being readed.
     *
     * @param _v If the scheduler email should be deleted after being readed.
     */
    public void setIsMailDelete( boolean _v )
    {
        this.m_isMailDelete = _v;
    }

    /**
     * Set the scheduler protocol to use for sending.
     *
     * @param _v The scheduler protocol to use for sending.
     */
    public void setIMAPSMTP( String _v )
    {
        // The value is stored without checking. The isSMTP and isSMTPS answers depend entirely on
        // this string matching "0" to "3" exactly, with no spaces trimmed.
        this.m_sIMAPSMTP = _v;
    }

    /**
     * Set the SMTP server.
     *
     * @param _v The SMTP server.
     */
    public void setServerSMTP( String _v )
    {
        this.m_sServerSMTP = _v;
    }

    /**
     * Set the scheduler account for authentication to the SMTP server.
     *
     * @param _v The scheduler account for authentication to the SMTP server.
     */
    public void setCompteSMTP( String _v )
    {
        this.m_sCompteSMTP = _v;
    }

    /**
     * Set the scheduler password for authentication to the SMTP server.
     *
     * @param _v The scheduler password for authentication to the SMTP server.
     */
    public void setPasswordSMTP( String _v )
    {
        this.m_sPasswordSMTP = _v;
    }

    /**
     * Set the scheduler port of the SMTP server.
     *
     * @param _v The scheduler port of the SMTP server.
     */
    public void setPortSMTP( String _v )
    {
        // The SMTP port is kept as text with the default "0", the same as the receiving port, and
        // is not checked here.
        this.m_sPortSMTP = _v;
    }

    /**
     * Set if the scheduler connection to the SMTP server is SSL.
     *
     * @param _v If the scheduler connection to the SMTP server is SSL.
     */
    public void setIsSSLSMTP( boolean _v )
    {
        this.m_isSSLSMTP = _v;
    }

    /**
     * Set the scheduler size of the image if the HTML is selected.
     *
     * @param _v The scheduler size of the image.
     */
    public void setImageSize( int _v )
    {
        // The default image size is 100. Other sizes are stored without a range check, so zero or
        // a negative value is accepted.
        this.m_iImageSize = _v;
    }

    /**
     * Set the scheduler number of execution.
     *
     * @param _v The scheduler number of execution.
     */
    public void setNumberOfExecution( int _v )
    {
        // The default is 1. The value is stored without a lower bound, so zero or a negative count
        // is accepted here.
        this.m_iNumberOfExecution = _v;
    }

    /**
     * Set the scheduler number of emails retrieved.
     *
     * @param _v The scheduler number of emails retrieved.
     */
    public void setNumberOfEmails( int _v )
    {
        this.m_iNumberOfEmails = _v;
    }

    /**
     * Set the scheduler total number of emails retrieved.
     *
     * @param _v The scheduler total number of emails retrieved.
     */
    public void setTotalNumberOfEmails( int _v )
    {
        // This is kept separate from the per-run count set by setNumberOfEmails. Nothing here adds
        // one to the other, so the caller is responsible for keeping the total in step.
        this.m_iTotalNumberOfEmails = _v;
    }

    /**
     * Set if the scheduler text must be saved.
     *
     * @param _v If the scheduler text must be saved.
     */
    public void setIsTXT( boolean _v )
    {
        this.m_isTXT = _v;
    }

    /**
     * Set if the scheduler HTML must be saved.
     *
     * @param _v If the scheduler HTML must be saved.
     */
    public void setIsHTML( boolean _v )
    {
        this.m_isHTML = _v;
    }

    /**
     * Set if the scheduler adress sender must be integrated at the end or in the middle of the data file.
     *
     * @param _v If the scheduler adress sender must be integrated at the end or in the middle of the data file.
     */
    public void setIsAddAtEnd( boolean _v )
    {
        this.m_isAddAtEnd = _v;
    }

    /**
     * Set if the scheduler search only on the DMTA server.
     *
     * @param _v If the scheduler search only on the DMTA server.
     */
    public void setIsDMTA( boolean _v )
    {
        this.m_isDMTA = _v;
    }

    /**
     * Set the fully qualified path file of the email scheduler parameters file to be saved.
     *
     * @param _v The fully qualified path file of the email scheduler parameters file to be saved.
     */
    public void setPathFile( String _v )
    {
        m_sPathSaveFile = _v;
    }

    /**
     * Set the fully qualified path of the folder of the last parameters file to be loaded.
     *
     * @param _v The fully qualified path of the folder of the last parameters file to be loaded.
     */
    public void setPathLastFile( String _v )
    {
        m_sPathLastSaveFile = _v;
    }

    /**
     * Set the fully qualified path log file of the email scheduler to be saved.
     *
     * @param _v The fully qualified path log file of the email scheduler to be saved.
     */
    public void setPathLog( String _v )
    {
        // The path is stored as given, and nothing here checks that the file or its folder exists.
        m_sPathLogFile = _v;
    }

    /**
     * set the scheduler status.
     *
     * @param _v The scheduler status.
     */
    public void setStatus( int _v )
    {
        m_iStatus = _v;
    }
}
