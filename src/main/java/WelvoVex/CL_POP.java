/*
 * Reads and deletes mail in a scheduler's INBOX over POP3, POP3S, IMAP or IMAPS through JavaMail.
 * A shared builder turns the scheduler bean's mail settings into session properties. test only
 * opens and closes a connection, CL_POPThread fetches unseen messages into email beans with
 * in-memory copies, and CL_POPDeleteThread later uses those copies to find and delete the matching
 * server messages. Each thread opens its own session, store and folder, closes them in finally and
 * clears its running flag last, so callers poll isRunning and read results only once it is false.
 */
package WelvoVex;

import Bean.CL_BeanEmail;
import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Util.CL_Dateformat;
import Util.CL_OptionPane;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.FlagTerm;
import javax.swing.JOptionPane;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CL_POP implements CL_Constants
{
    /**
     * Picks the protocol by checking the bean's flags in the order POP3, POP3S, IMAP, with IMAPS
     * as the fallback when none is set, then prefixes every key with it. For example, with isIMAP
     * true and no SSL the result holds mail.store.protocol=imap, mail.imap.host, mail.imap.port
     * and mail.imap.auth=true. Properties rejects null values, so a null server or port throws
     * NullPointerException here.
     */
    private static Properties  buildMailProperties(CL_BeanScheduler bs)
    {
        Properties props  = new Properties();

        props.setProperty ("mail.mime.charset", "UTF-8");
        
        String proto = null;
        String base  = null;
        if (bs.isPOP3())
        {                    
            proto = "pop3";
            base  = "mail.pop3";
        }
        else if (bs.isPOP3S())
        {               
            proto = "pop3s";
            base  = "mail.pop3s";
        }
        else if (bs.isIMAP())
        {               
            proto = "imap";
            base  = "mail.imap";
        }
        else
        {               
            proto = "imaps";
            base  = "mail.imaps";
        }

        // Set properties
        props.setProperty  ("mail.store.protocol" , proto);
        props.setProperty  (base +".host"         , bs.getServerPOP());
        props.setProperty  (base +".port"         , bs.getPortPOP());
        props.setProperty  (base +".auth"         , "true");
        // With SSL on, connections go through SSLSocketFactory on the same port, and fallback is
        // off so a failed secure connection is not retried in plain text.
        if (bs.isSSLPOP())
        {
            props.setProperty(base +".starttls.enable"      , "true");
            props.setProperty(base +".ssl.enable"           , "true");
            props.setProperty(base +".socketFactory.port"   , bs.getPortPOP());
            props.setProperty(base +".socketFactory.class"  , "javax.net.ssl.SSLSocketFactory");
            props.setProperty(base +".socketFactory.fallback", "false");
        }
        return props;
    }

	/**
	 * Returns true when a login to the store succeeds, and false after an error dialog on any
	 * MessagingException; other exceptions propagate. getFolder does not open the folder, so the
	 * test proves the login only, not that INBOX can be read.
	 */
	public static boolean test(CL_BeanScheduler _bs)
	{
	    // Local variables
        Authenticator                        auth            = null;
        Session                              mailSession     = null;
        Store                                store           = null;
	   
        try 
        {
            Properties props = buildMailProperties(_bs);

            // Build authenticator
            class MessageAuthenticator extends Authenticator 
            {
                @Override
                public PasswordAuthentication getPasswordAuthentication() 
                {
                    return new PasswordAuthentication(_bs.getComptePOP() , _bs.getPasswordPOP());
                }
            }
            auth = new MessageAuthenticator();
            // Set properties
            mailSession 	= Session.getInstance(props, auth);
            store = mailSession.getStore();
            store.connect();
            store.getFolder("INBOX");
        } 
        catch (MessagingException e) 
        {
    	    CL_OptionPane.showMessageDialog(null,e.getMessage(),"IAScheduler",JOptionPane.ERROR_MESSAGE);  
            return false;
        } 
        finally 
        {
            // Close the connection
            try 
            {
                // Runs after both the success path and the false return; close errors are ignored
                // so they cannot change the result.
                if (store != null && store.isConnected()) 
                {
                    store.close();
                }
            } 
            catch (Exception e) 
            {
            }
            // Reset variables
            store            = null;
            mailSession      = null;
            auth             = null;
        }
        return true;

	}
	
	/**
	 * Fetches unseen INBOX messages on its own thread into m_arlEmails and reports progress
	 * through the scheduler bean's email counters.
	 */
	public static class CL_POPThread extends Thread implements Runnable 
	{
        CL_BeanScheduler                   m_bs = null;
	    private ArrayList<CL_BeanEmail>    m_arlEmails = null;
        /**
         * Volatile, so the caller polling isRunning from its own thread sees each change.
         */
        private volatile boolean           m_isRunning = false;
	    
		public CL_POPThread(CL_BeanScheduler _bs)
	    {
	        m_bs = _bs;
	        // Running from its creation, so a caller that checks before run begins waits for it
	        m_isRunning = true;
	    }
	    
	    public void run()
	    {
	        // Thread is running
	        m_isRunning = true;
	        // Local variables
	        Authenticator                        auth            = null;
	        Session                              mailSession     = null;
	        Store                                mailStore       = null;
	        Folder                               mailFolder      = null;
	        // A fresh list is made on each run. getEmails returns this same list while it is being
	        // filled, so it should be read only after isRunning turns false.
	        m_arlEmails = new ArrayList<CL_BeanEmail>();
	        try
	        {
	            // Build properties and authenticator
	            Properties props = buildMailProperties(m_bs);
	            auth             = new Authenticator() 
	            {
	                public PasswordAuthentication getPasswordAuthentication() 
	                {
	                    return new PasswordAuthentication(m_bs.getComptePOP() , m_bs.getPasswordPOP());
	                }
	            };
	            
		        // Set properties
		        mailSession 	= Session.getInstance(props, auth);
		        mailStore       = mailSession.getStore();
		        mailStore.connect();
		        mailFolder = mailStore.getFolder("INBOX"); 
		        // READ_WRITE is needed to set the DELETED flag below.
		        mailFolder.open(Folder.READ_WRITE);

		        // Fetch unseen messages from inbox folder
		        Message[] messages = mailFolder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));

		        // Init
		        m_bs.setTotalNumberOfEmails(messages.length);
		        
	            // Scan messages
	            for (int i = 0; i < messages.length; i++)
	            {
	                CL_BeanEmail be = new CL_BeanEmail ();
	                // Only the first sender is kept; the cast assumes an Internet-style address. A
	                // message without a From or Date header keeps the bean's empty value.
	                if (messages[i].getFrom() != null)
	                {
	                    be.setFrom(((InternetAddress)messages[i].getFrom()[0]).getAddress());           // From
	                }
	                if (messages[i].getSentDate() != null)
	                {
	                    be.setDate(CL_Dateformat.getddMMyyyyHHmm().format(messages[i].getSentDate()));  // Date
	                }
	                be.setSubject(CL_Email.decodeSubject(messages[i]));                // Subject
	                String sBody = CL_Email.decodeContent(messages[i]);
	                be.setBody(sBody);                                                              // Body
	                // The body is parsed as HTML and doc.text() keeps only its text with
	                // whitespace collapsed, so a plain-text body loses its line breaks in bodyTXT.
	                Document doc = Jsoup.parse(sBody);
	                if (doc != null)
	                {
	                be.setBodyTXT(doc.text());                                                            // Body in TXT
	                }
	                doc = null;                    
	                be.setLength(messages[i].getSize());                                             // Length
	                // The copy lives in memory, so it stays readable after finally closes the
	                // folder and store; CL_POPDeleteThread later compares against it.
	                be.setMessage(detachMessage(mailSession, messages[i]));                          // Save message                	                        
	                m_arlEmails.add(be);                    
	                // Progress counts up to the total set before the loop: with three messages,
	                // setNumberOfEmails receives 1, 2 and then 3, each after its bean is added.
	                m_bs.setNumberOfEmails(i+1);
	                
	                // Flagging alone removes nothing; close(true) in finally expunges the flagged
	                // messages, even when an error stops the loop partway.
	                if (m_bs.isMailDelete())
	                {
	                    // Mark message as deleted
                        messages[i].setFlag(Flags.Flag.DELETED, true);
	                }	                
	            }
	        } 
	        catch (NoSuchProviderException e1)
	        {
	            // NoSuchProviderException is a MessagingException, so both catches end the same
	            // way: an error dialog, with the emails read so far left in the list.
	            CL_OptionPane.showMessageDialog(null,e1.getMessage(),"IAScheduler",JOptionPane.ERROR_MESSAGE);
	        }
	        catch (MessagingException e2)
	        {
	            CL_OptionPane.showMessageDialog(null,e2.getMessage(),"IAScheduler",JOptionPane.ERROR_MESSAGE);
	        } 
	        finally
	        {
	            // Close the connection
                if (mailFolder != null && mailFolder.isOpen())
                {
                    try 
                    {
                        // Passing true expunges the messages flagged DELETED as the folder closes.
                        mailFolder.close(true);
                    }
                    catch (MessagingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Close the connection
                if (mailStore != null && mailStore.isConnected())
                {
                    try 
                    {
                        mailStore.close();
                    } 
                    catch (MessagingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Reset variables
                mailFolder       = null;
                mailStore        = null;
                mailSession      = null;
                // The running flag below is cleared only after everything is closed, even when a
                // runtime exception escapes the loop, so a poller that waits for false is never
                // left waiting.
                auth             = null;
                // Set thread's status
                m_isRunning = false;	            
	        }
	    }
	    
        /**
         * Serializes the whole message, headers included, to bytes and parses them into a new
         * MimeMessage on the same session, so the copy no longer depends on the open folder. Any
         * failure prints the trace and returns null, which the delete thread treats as a bean that
         * matches nothing.
         */
        public MimeMessage detachMessage(Session session, Message original) 
        {
            try 
            {
                // First convert the message into a memory-stored representation
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                original.writeTo(baos);
                // Convert to input stream
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                // Now create our new message
                return (new MimeMessage(session, bais));
            } catch (Exception e) 
            {
                e.printStackTrace();
                return null;
            }
        }
        
        /**
         * True from construction until run's finally block has closed the connection.
         */
        public boolean isRunning()
        {
            return m_isRunning;
        }
        
        public ArrayList<CL_BeanEmail>    getEmails()
        {
            return m_arlEmails;
        }
	}	
	
	/**
	 * Deletes the INBOX messages that match the given beans flagged for deleting, by comparing
	 * headers and not server IDs.
	 */
	public static class CL_POPDeleteThread extends Thread implements Runnable 
	{
        CL_BeanScheduler                   m_bs = null;
	    private ArrayList<CL_BeanEmail>    m_arlEmails = null;
        /**
         * Volatile for the same reason as in CL_POPThread: isRunning is polled from another
         * thread.
         */
        private volatile boolean           m_isRunning = false;
	    
		/**
		 * The list is held by reference; only beans with isForDeleting set take part in the
		 * matching.
		 */
		public CL_POPDeleteThread(CL_BeanScheduler _bs,ArrayList<CL_BeanEmail>  _arlEmails)
	    {
	        m_bs = _bs;
            m_arlEmails = _arlEmails;
	        // Running from its creation, so a caller that checks before run begins waits for it
	        m_isRunning = true;
	    }
	    
	    public void run()
	    {
	        // Thread is running
	        m_isRunning = true;
	        // Local variables
	        Authenticator                        auth            = null;
	        Session                              mailSession     = null;
	        Store                                mailStore       = null;
	        Folder                               mailFolder      = null;
	        try
	        {
	            // Build properties and authenticator
	            Properties props = buildMailProperties(m_bs);
	            auth             = new Authenticator() 
	            {
	                public PasswordAuthentication getPasswordAuthentication() 
	                {
	                    return new PasswordAuthentication(m_bs.getComptePOP() , m_bs.getPasswordPOP());
	                }
	            };
	            
		        // Set properties
		        mailSession 	= Session.getInstance(props, auth);
		        mailStore       = mailSession.getStore();
		        mailStore.connect();
		        mailFolder = mailStore.getFolder("INBOX"); 
		        // READ_WRITE is required for setting DELETED, and close(true) in finally then
		        // expunges the flagged messages.
		        mailFolder.open(Folder.READ_WRITE);

		        // Fetch all messages from inbox folder: over IMAP the read has already marked them seen
		        Message[] messages = mailFolder.getMessages();

		        // Scan messages
	            for (int i = 0; i < messages.length; i++)
	            {
	                // Each server message is checked against every bean and stops at the first
	                // match, so one bean can match, and so remove, several server messages whose
	                // headers are identical.
	                for (CL_BeanEmail    be:m_arlEmails)
	                {
	                    // A bean whose saved copy is null cannot be compared, so it matches nothing.
	                    if (be.isForDeleting() && be.getMessage() != null && isSameMessages(messages[i], be.getMessage()))
	                    {
		                    // Mark message as deleted
		                    messages[i].setFlag(Flags.Flag.DELETED, true);
		                    break;
	                    }
	                }

	            }
	        } 
	        catch (NoSuchProviderException e1)
	        {
	            CL_OptionPane.showMessageDialog(null,e1.getMessage(),"IAScheduler",JOptionPane.ERROR_MESSAGE);
	        }
	        catch (MessagingException e2)
	        {
	            CL_OptionPane.showMessageDialog(null,e2.getMessage(),"IAScheduler",JOptionPane.ERROR_MESSAGE);
	        } 
	        finally
	        {
	            // Close the connection
                if (mailFolder != null && mailFolder.isOpen())
                {
                    try 
                    {
                        // Expunges every message flagged in the loop, including those flagged
                        // before an error ended it.
                        mailFolder.close(true);
                    }
                    catch (MessagingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Close the connection
                if (mailStore != null && mailStore.isConnected())
                {
                    try 
                    {
                        mailStore.close();
                    } 
                    catch (MessagingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Reset variables
                mailFolder       = null;
                mailStore        = null;
                mailSession      = null;
                auth             = null;
                // Set thread's status
                m_isRunning = false;	            
	        }
	    }
        
        /**
         * Compares by headers: subject with null-safe equality, sender and all recipients as
         * ordered arrays, and sent date only when both messages carry one. For example, two
         * messages with the same subject, sender and recipients match when one of them has no
         * date. A MessagingException while reading a header counts as no match, so nothing is
         * deleted for it.
         */
        private  boolean isSameMessages(Message m1 , Message m2)
        {
            try
            {
                // Compare Subject
                if (!Objects.equals(m1.getSubject(), m2.getSubject())) return false;
                // Compare FROM
                if (!Arrays.equals(m1.getFrom(), m2.getFrom())) return false;
                // Compare TO/CC
                if (!Arrays.equals(m1.getAllRecipients(), m2.getAllRecipients())) return false;
                // Compare Sent Date
                Date d1 = m1.getSentDate();
                Date d2 = m2.getSentDate();
                if (d1 != null && d2 != null && !d1.equals(d2)) return false;
            } 
            catch (MessagingException e)
            {
                e.printStackTrace();
                return false;
            }

            return true;        
        }
        
        /**
         * Stays true from construction until run's finally block ends.
         */
        public boolean isRunning()
        {
            return m_isRunning;
        }
	}
}
