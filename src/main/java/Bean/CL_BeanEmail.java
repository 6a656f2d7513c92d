package Bean;

import javax.mail.Message;

/**
 * Object for store a mail.
 */
public class CL_BeanEmail
{
    /** Mail sender */
    private String m_sFrom = ""; //NOI18N
    /** Mail date */
    private String m_sDate = ""; //NOI18N
    /** Mail subject */
    private String m_sSubject = ""; //NOI18N
    /** Mail body */
    private String m_sBody = ""; //NOI18N
    /** Mail body without HTML tag */
    private String m_sBodyTXT = ""; //NOI18N
    /** Mail size */
    private long m_lLength = 0;
    /** Mail */
    private Message m_message = null;
    /** If the mail is marked for deleting */
    private boolean m_isForDeleting = false;

    /**
     * Get the mail sender.
     * @return It returns the mail sender.
     */
    public String getEmail()
    {
        // This returns the sender set through setFrom. The getter and setter names differ, so the
        // pair is getEmail/setFrom.
        return m_sFrom;
    }

    /**
     * Get the mail date.
     * @return It returns the mail date.
     */
    public String getDate()
    {
        return m_sDate;
    }

    /**
     * Get the mail subject.
     * @return It returns the mail subject.
     */
    public String getSubject()
    {
        return m_sSubject;
    }

    /**
     * Get the mail body.
     * @return It returns the mail body.
     */
    public String getBody()
    {
        return m_sBody;
    }

    /**
     * Get the mail body without HTML tag.
     * @return It returns the mail body without HTML tag.
     */
    public String getBodyTXT()
    {
        // It starts as an empty string. It is filled only through setBodyTXT and is not derived
        // from the HTML body here.
        return m_sBodyTXT;
    }

    /**
     * Get the mail length.
     * @return It returns the mail length.
     */
    public long getLength()
    {
        // The length is kept as a long and starts at 0. No unit is enforced by this bean.
        return m_lLength;
    }

    /**
     * Get the mail.
     * @return It returns the mail.
     */
    public Message getMessage()
    {
        // This gives back the same Message reference that was set, not a copy. It is null until
        // setMessage is called.
        return m_message;
    }

    /**
     * It returns if the mail is marked for deleting.
     * @return It returns true if the mail is marked for deleting.
     */
    public boolean isForDeleting()
    {
        // This is only a flag kept on the bean. Setting it does not by itself delete anything on
        // the server.
        return m_isForDeleting;
    }

    /**
     * Set the mail date.
     *
     * @param _value The mail date.
     */
    public void setDate( String _value )
    {
        this.m_sDate = _value;
    }

    /**
     * Set the mail sender.
     *
     * @param _value The mail sender.
     */
    public void setFrom( String _value )
    {
        this.m_sFrom = _value;
    }

    /**
     * Set the mail subject.
     *
     * @param _value The mail subject.
     */
    public void setSubject( String _value )
    {
        this.m_sSubject = _value;
    }

    /**
     * Set the mail body.
     *
     * @param _value The mail body.
     */
    public void setBody( String _value )
    {
        this.m_sBody = _value;
    }

    /**
     * Set the mail body without HTML tag.
     *
     * @param _value The mail body without HTML tag.
     */
    public void setBodyTXT( String _value )
    {
        this.m_sBodyTXT = _value;
    }

    /**
     * Set the mail length.
     *
     * @param _value The mail length.
     */
    public void setLength( long _value )
    {
        this.m_lLength = _value;
    }

    /**
     * Set the mail.
     *
     * @param _value The mail.
     */
    public void setMessage( Message _value )
    {
        this.m_message = _value;
    }

    /**
     * Set if the mail is marked for deleting.
     *
     * @param _value True if the mail is marked for deleting.
     */
    public void setIsForDeleting( boolean _value )
    {
        this.m_isForDeleting = _value;
    }
}
