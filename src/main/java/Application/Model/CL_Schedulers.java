/*
 * Stores scheduler records in an XML file under the application's default path, where each RECORD
 * child of the root holds one CL_BeanScheduler, with one SCH_* element per bean field. Each public
 * method other than transformXml opens and parses the whole file again with a parser from
 * newParser. Readers fill beans from the RECORD nodes, while writers change those nodes in memory
 * and pass the document to transformXml, which replaces the file. The only shared state is the
 * file path, so each call sees what the last write left on disk. addRecord takes its new ID from
 * maxID, and makeBak copies the file to a .bak beside it only if it parses, otherwise offering to
 * restore from that copy; errors caught inside each method are shown in a modal dialog rather than
 * rethrown.
 */
package Application.Model;

import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every member is static and the class holds no instance state, so callers use it as a set of
 * functions over the one XML file named by XMLFILE.
 */
public class CL_Schedulers implements CL_Constants {
    /* constants */
    private static String XMLFILE = CL_Path.getDefault() + "XML/SCHEDULERS.XML";

    /* parser that does not resolve external entities */
    private static DOMParser newParser() {
        // A fresh parser is built on every call, and each read or update method asks for its own,
        // so no parser state carries over from one operation to the next.
        DOMParser prsr = new DOMParser();
        // The three features turn off external general entities, external parameter entities and
        // the loading of external DTDs for non-validating parsing, so the parse reads only the
        // bytes of the file itself.
        try {
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception e) {}
        // Any exception from setFeature is swallowed, so a parser that rejects one feature is
        // still returned, with the features set before the failing one in effect and the later
        // ones never tried.
        return prsr;
    }

    /**
     * Checks the current file by parsing it and copies it to XMLFILE plus ".bak" only when the
     * parse succeeds, so this method never overwrites the backup with a file that fails to parse.
     */
    public static void makeBak() {
        // A missing data file is not treated as an error here: the method returns at once without
        // a dialog and without touching any existing backup.
        if (!new File(XMLFILE).exists()) return;

      FileInputStream     fis = null;
      try {
          // Open failures, parse failures and copy failures all end in the same catch block below,
          // which runs the restore prompt.
          fis = new FileInputStream(new File(XMLFILE));
          InputSource src = new InputSource(fis);
          // This is the same restricted parser that the read and update methods use, so "parses
          // here" means the same as "readable there".
          DOMParser prsr = newParser(); 
          // The parse is the validity test: a malformed file makes parse throw, which skips the
          // copy and leads to the restore prompt.
          prsr.parse(src);
          Document doc = prsr.getDocument();
          doc.getDocumentElement().getChildNodes();
          
          // The stream is closed before the copy so this method does not hold the file open while
          // CL_File.copy reads it, and fis is set to null so neither the catch nor the finally
          // block closes it a second time.
          if (fis!=null) { 
              try { fis.close(); } catch (Exception e) {} 
              fis = null; 
          }
          
          // The copy runs from the live file to the .bak file, so the backup is replaced by the
          // version that has just parsed.
          CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
      } catch(Exception e) {
          // The stream is closed here as well, so it is released before the dialogs below, which
          // block until the user answers.
          if (fis!=null) { 
              try { fis.close(); } catch (Exception e2) {} 
              fis = null; 
          }

          /* restore file */ 
          CL_OptionPane.showMessageDialog(
              null, "["+(new File(XMLFILE)).getPath()+"][.bak]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
            
          // Answering no ends the application, and any
          // other answer copies the .bak file back over the current file.
          if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(
              null, "["+(new File(XMLFILE)).getName()+".bak]>>>["+(new File(XMLFILE)).getName()+"] ?", 
              "IAScheduler", JOptionPane.YES_NO_OPTION)) System.exit(0);
          // Any exception thrown by this restoring copy is not caught in makeBak and reaches the
          // caller; fis is already null by then, so the finally block has nothing left to close.
          CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE)); 
      } finally {
          // This close only matters when an Error, which the catch block does not take, escapes
          // while fis is still open.
          if (fis!=null) { 
              try { fis.close(); } catch (Exception e2) {} 
              fis = null; 
          }
      }
    }
    
    /**
     * Returns one more than the largest SCH_ID in the file: IDs 3, 7 and 5 give 8, and a file with
     * no RECORD gives 1. Nothing is written, so two calls made without an add in between return
     * the same number.
     */
    public static int maxID () { 
        //initialize max count
        int iMaxID = 0;
        
        FileInputStream fis = null;
        try {
            // A missing file throws FileNotFoundException, which is caught below like any other
            // failure, so maxID on a missing file shows a dialog and returns 1.
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // getChildNodes returns every child of the root, including whitespace text nodes named
            // #text, and the name test below skips those.
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
            
            /* all records */ 
            for(int k = 0; k < recordsList.getLength(); k++) {
                // Only direct RECORD children of the root are looked at; a RECORD nested deeper in
                // the tree is not counted.
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node    recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    // Every SCH_ID child of a record is compared, so a record that carries two IDs
                    // contributes the larger one.
                    for(int l = 0; l < recordChildren.getLength(); l++) 
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID")) { 
                            // iMaxID starts at 0, so IDs of 0 or below never raise it.
                            // Integer.parseInt accepts only an optional sign and digits, so text
                            // such as " 7" with spaces throws NumberFormatException and ends the
                            // scan.
                            if (iMaxID<Integer.parseInt(recordChildren.item(l).getTextContent())) {
                                iMaxID=Integer.parseInt(recordChildren.item(l).getTextContent());
                            }
                        }
                }
            }
        } catch (Exception e) {
            // After a failure the dialog names the file, and the method still returns the largest
            // ID among the records read before the failure, plus one.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {} 
                fis = null; 
            }
        }
        // Adding one to Integer.MAX_VALUE wraps around to Integer.MIN_VALUE, so a stored ID of
        // 2147483647 yields a negative result.
        return (iMaxID+1);
    }

    /**
     * Returns one bean for each RECORD child of the root, in document order. The list is empty
     * when there are no records, and both return paths hand back the same non-null list.
     */
    public static ArrayList<CL_BeanScheduler> selectAllRecords() { 
        ArrayList<CL_BeanScheduler> al=new ArrayList<CL_BeanScheduler>();
        
        FileInputStream fis = null;
        try {
            // A missing file gives a dialog and an empty list.
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
            
            /* all records */ 
            for(int k = 0; k < recordsList.getLength(); k++) {
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node    recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // Each RECORD gets a new bean, so values never carry over between records. A
                    // tag missing from a record leaves that field at whatever the CL_BeanScheduler
                    // constructor sets.
                    CL_BeanScheduler bm = new CL_BeanScheduler();
                    
                    // Tags are matched by name, not by position, so the order of elements inside
                    // RECORD does not matter. Unknown tags are ignored, and when a tag appears
                    // twice the later one wins.
                    for(int l = 0; l < recordChildren.getLength(); l++) {
                        // Numeric tags go through Integer.parseInt, so an empty or non-numeric
                        // SCH_ID, SCH_TYPE, SCH_VALUE, SCH_IMAGESIZE, SCH_NUMBEROFEXECUTION or
                        // SCH_STATUS throws and stops the whole read.
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID"))
                            bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        // Boolean.parseBoolean never throws: only the text true, in any letter
                        // case, gives true, and anything else, including empty text, gives false.
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISSELECTED"))
                            bm.setSelected(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        // String fields take getTextContent exactly as stored, including any
                        // surrounding whitespace, and an empty element gives an empty string.
                        if (recordChildren.item(l).getNodeName().equals("SCH_IA"))
                            bm.setIA(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_STARTDATE"))
                            bm.setStartDate(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ENDDATE"))
                            bm.setEndDate(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_STARTHOUR"))
                            bm.setStartHour(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ENDHOUR"))
                            bm.setEndHour(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_DATELASTEXECUTION"))
                            bm.setDateLastExecution(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_HOURLASTEXECUTION"))
                            bm.setHourLastExecution(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_TYPE"))
                            bm.setPeriodType(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_VALUE"))
                            bm.setPeriodValue(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_SELECTEDDAYS"))
                            bm.setSelectedDays(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_QUESTION"))
                            bm.setQuestion(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_DATA"))
                            bm.setData(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_LINES"))
                            bm.setLines(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_EMAIL"))
                            bm.setEmail(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_IMAPPOP"))
                            bm.setIMAPPOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_SERVERPOP"))
                            bm.setServerPOP(recordChildren.item(l).getTextContent());
                        // The POP and SMTP account tags are stored through setComptePOP and
                        // setCompteSMTP, so a text search for the tag name will not find the
                        // setter.
                        if (recordChildren.item(l).getNodeName().equals("SCH_ACCOUNTPOP"))
                            bm.setComptePOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PASSWORDPOP"))
                            bm.setPasswordPOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PORTPOP"))
                            bm.setPortPOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISSSLPOP"))
                            bm.setIsSSLPOP(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISDELETEMAIL"))
                            bm.setIsMailDelete(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_IMAPSMTP"))
                            bm.setIMAPSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_SERVERSMTP"))
                            bm.setServerSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ACCOUNTSMTP"))
                            bm.setCompteSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PASSWORDSMTP"))
                            bm.setPasswordSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PORTSMTP"))
                            bm.setPortSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISSSLSMTP"))
                            bm.setIsSSLSMTP(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISTXT"))
                            bm.setIsTXT(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISHTML"))
                            bm.setIsHTML(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISADDATEND"))
                            bm.setIsAddAtEnd(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISDMTA"))
                            bm.setIsDMTA(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_IMAGESIZE"))
                            bm.setImageSize(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_NUMBEROFEXECUTION"))
                            bm.setNumberOfExecution(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_PATHFILE"))
                            bm.setPathFile(recordChildren.item(l).getTextContent());
                        // SCH_LASTPATHFILE goes to setPathLastFile, with the words in a different
                        // order in the tag name and the setter name.
                        if (recordChildren.item(l).getNodeName().equals("SCH_LASTPATHFILE"))
                            bm.setPathLastFile(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PATHLOG"))
                            bm.setPathLog(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_STATUS"))
                            bm.setStatus(Integer.parseInt(recordChildren.item(l).getTextContent()));
                    }
                    // add element value
                    al.add(bm);
                }
            }
            // On a normal exit the method returns from inside the try, and the finally block still
            // closes the stream before the list reaches the caller.
            return al; 
        } catch (Exception e) {
            // After a failure the method falls through to the return below with the records
            // finished so far. A record that failed partway is left out, because a bean is added
            // only after its inner loop completes.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {}
                fis = null; 
            }
        }
        // This line is reached only after an exception, and it returns the partial list.
        return al;
    }

    /**
     * Returns the first RECORD whose SCH_ID equals _iID. It returns null both when no record
     * matches and when reading fails, so callers must test for null.
     */
    public static CL_BeanScheduler getRecordByID (int _iID) { 
        // A single bean is created before the loop and refilled record by record; it is returned
        // only when the record just read matched.
        CL_BeanScheduler bm=new CL_BeanScheduler();

        FileInputStream fis = null;
        try {
            // A missing file gives a dialog and null.
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
          
            /* all records */ 
            for(int k = 0; k < recordsList.getLength(); k++) {
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node    recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    // bOK is reset for each record and is set only by that record's own SCH_ID, so
                    // a match is decided one record at a time.
                    boolean bOK=false;
                    // The whole record is read before bOK is checked, so every field is filled
                    // wherever SCH_ID sits inside RECORD.
                    for(int l = 0; l < recordChildren.getLength(); l++) {
                        // Example: with _iID 7 and records with IDs 3 and then 7, the first record
                        // sets the bean's ID to 3 and bOK stays false, so the loop moves on. The
                        // second record sets ID 7 and bOK true, and that bean is returned.
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID")) { 
                            bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                            if (bm.getID() == _iID) { bOK = true; }
                        }
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISSELECTED"))
                            bm.setSelected(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_IA"))
                            bm.setIA(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_STARTDATE"))
                            bm.setStartDate(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ENDDATE"))
                            bm.setEndDate(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_STARTHOUR"))
                            bm.setStartHour(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ENDHOUR"))
                            bm.setEndHour(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_DATELASTEXECUTION"))
                            bm.setDateLastExecution(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_HOURLASTEXECUTION"))
                            bm.setHourLastExecution(recordChildren.item(l).getTextContent());
                        // A non-numeric SCH_TYPE in any record before the match throws, so the
                        // lookup ends with a dialog and null even when the wanted record is itself
                        // valid.
                        if (recordChildren.item(l).getNodeName().equals("SCH_TYPE"))
                            bm.setPeriodType(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_VALUE"))
                            bm.setPeriodValue(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_SELECTEDDAYS"))
                            bm.setSelectedDays(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_QUESTION"))
                            bm.setQuestion(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_DATA"))
                            bm.setData(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_LINES"))
                            bm.setLines(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_EMAIL"))
                            bm.setEmail(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_IMAPPOP"))
                            bm.setIMAPPOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_SERVERPOP"))
                            bm.setServerPOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ACCOUNTPOP"))
                            bm.setComptePOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PASSWORDPOP"))
                            bm.setPasswordPOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PORTPOP"))
                            bm.setPortPOP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISSSLPOP"))
                            bm.setIsSSLPOP(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISDELETEMAIL"))
                            bm.setIsMailDelete(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_IMAPSMTP"))
                            bm.setIMAPSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_SERVERSMTP"))
                            bm.setServerSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ACCOUNTSMTP"))
                            bm.setCompteSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PASSWORDSMTP"))
                            bm.setPasswordSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PORTSMTP"))
                            bm.setPortSMTP(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISSSLSMTP"))
                            bm.setIsSSLSMTP(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISTXT"))
                            bm.setIsTXT(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISHTML"))
                            bm.setIsHTML(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISADDATEND"))
                            bm.setIsAddAtEnd(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_ISDMTA"))
                            bm.setIsDMTA(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_IMAGESIZE"))
                            bm.setImageSize(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_NUMBEROFEXECUTION"))
                            bm.setNumberOfExecution(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if (recordChildren.item(l).getNodeName().equals("SCH_PATHFILE"))
                            bm.setPathFile(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_LASTPATHFILE"))
                            bm.setPathLastFile(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_PATHLOG"))
                            bm.setPathLog(recordChildren.item(l).getTextContent());
                        if (recordChildren.item(l).getNodeName().equals("SCH_STATUS"))
                            bm.setStatus(Integer.parseInt(recordChildren.item(l).getTextContent()));
                    }
                    // matching record found
                    if (bOK) {
                        // The stream is closed here by hand because this method has no finally
                        // block; returning without this step would leave the file open.
                        if (fis!=null) { 
                            try { fis.close(); } catch (Exception e) {} 
                            fis = null; 
                        }
                        return bm;
                    }
                }
            }
        } catch (Exception e) {
            // The error is shown and not rethrown, so a failure and a missing ID both end in null.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        }
        // This closes the stream on the no-match path and after a caught exception.
        if (fis!=null) { 
            try { fis.close(); } catch (Exception e) {}
            fis = null; 
        }
        return null;
    }

    /**
     * Appends a new RECORD built from _bm and rewrites the file. The bean's own ID, selection flag
     * and status are not used: the record always gets a fresh ID, SCH_ISSELECTED true and
     * SCH_STATUS 0.
     */
    public static void addRecord (CL_BeanScheduler _bm) {
        FileInputStream fis = null;
        try {
            // The file must already exist and have a root element; if it is missing the record is
            // not added, and only the dialog appears.
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // createElement only makes nodes owned by doc, and nothing joins the tree until
            // recordNode is appended at the end, so a failure while building leaves the file
            // unchanged.
            Node recordNode = doc.createElement("RECORD"); 
            Node item = doc.createElement("SCH_ID");
            recordNode.appendChild(item);
            // maxID opens and parses the file again on its own, so the new ID is one more than the
            // largest SCH_ID on disk at that moment. If maxID fails it shows its own dialog and
            // still returns a number, and the add carries on.
            Node value = doc.createTextNode(maxID()+"");
            item.appendChild(value);
            
            item = doc.createElement("SCH_ISSELECTED");
            recordNode.appendChild(item);
            // The new record is always stored as selected.
            value = doc.createTextNode("true");
            item.appendChild(value);
             
            /* Elements */ 
            item = doc.createElement("SCH_IA");
            recordNode.appendChild(item);
            // Appending "" turns each getter value into text. A null string becomes the four
            // letters null, which the readers later return as the string "null".
            value = doc.createTextNode(_bm.getIA()+"");
            item.appendChild(value);
            // The elements are written in a fixed order, with STARTDATE, STARTHOUR, ENDDATE and
            // ENDHOUR, that differs from the order the readers test. This does no harm because
            // reading matches by tag name.
            item = doc.createElement("SCH_STARTDATE");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getStartDate()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_STARTHOUR");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getStartHour()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_ENDDATE");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getEndDate()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_ENDHOUR");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getEndHour()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_DATELASTEXECUTION");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getDateLastExecution()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_HOURLASTEXECUTION");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getHourLastExecution()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_TYPE");
            recordNode.appendChild(item);
            // int and boolean getters are written in decimal or as true/false, which
            // Integer.parseInt and Boolean.parseBoolean in the readers turn back into the same
            // values.
            value = doc.createTextNode(_bm.getPeriodType()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_VALUE");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getPeriodValue()+"");
            item.appendChild(value);      
            item = doc.createElement("SCH_SELECTEDDAYS");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getSelectedDays()+"");
            item.appendChild(value); 
            item = doc.createElement("SCH_QUESTION");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getQuestion()+"");
            item.appendChild(value); 
            item = doc.createElement("SCH_DATA");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getData()+"");
            item.appendChild(value); 
            item = doc.createElement("SCH_LINES");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getLines()+"");
            item.appendChild(value); 
            item = doc.createElement("SCH_EMAIL");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getEmail()+"");
            item.appendChild(value); 
            item = doc.createElement("SCH_IMAPPOP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getIMAPPOP()+"");
            item.appendChild(value); 
            item = doc.createElement("SCH_SERVERPOP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getServerPOP()+"");
            item.appendChild(value);   
            item = doc.createElement("SCH_ACCOUNTPOP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getComptePOP()+"");
            item.appendChild(value);   
            item = doc.createElement("SCH_PASSWORDPOP");
            recordNode.appendChild(item);
            // The passwords are written as element text in the same form the readers read back
            // with setPasswordPOP and setPasswordSMTP.
            value = doc.createTextNode(_bm.getPasswordPOP()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_PORTPOP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getPortPOP()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_ISSSLPOP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.isSSLPOP()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_ISDELETEMAIL");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.isMailDelete()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_IMAPSMTP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getIMAPSMTP()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_SERVERSMTP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getServerSMTP()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_ACCOUNTSMTP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getCompteSMTP()+"");
            item.appendChild(value); 
            item = doc.createElement("SCH_PASSWORDSMTP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getPasswordSMTP()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_PORTSMTP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getPortSMTP()+"");
            item.appendChild(value);
            item = doc.createElement("SCH_ISSSLSMTP");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.isSSLSMTP()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_ISTXT");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.isTXT()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_ISHTML");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.isHTML()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_ISADDATEND");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.isAddAtEnd()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_ISDMTA");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.isDMTA()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_IMAGESIZE");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getImageSize()+"");
            item.appendChild(value);    
            item = doc.createElement("SCH_NUMBEROFEXECUTION");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getNumberOfExecution()+"");
            item.appendChild(value);   
            item = doc.createElement("SCH_PATHFILE");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getPathFile()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_LASTPATHFILE");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getPathLastFile()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_PATHLOG");
            recordNode.appendChild(item);
            value = doc.createTextNode(_bm.getPathLog()+"");
            item.appendChild(value);  
            item = doc.createElement("SCH_STATUS");
            recordNode.appendChild(item);
            // Status is fixed at 0 for every new record, whatever _bm holds; later values come
            // only through the update methods.
            value = doc.createTextNode("0");
            item.appendChild(value);
            
            // getFirstChild is the first node of the document, which is the root element when no
            // comment or processing instruction comes before it. The new record becomes that
            // node's last child.
            Node rootNode = doc.getFirstChild();
            rootNode.appendChild(recordNode);
          
            /* XMl Transformation */
            doc.getDocumentElement().normalize();
            // The normalize call above merges adjacent text nodes and drops empty ones before the
            // rewrite. transformXml then replaces the whole file with this document.
            transformXml(doc);
        } catch (Exception e) {
            // Any exception before transformXml means nothing is written, and the file on disk
            // stays as it was.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {}
                fis = null; 
            }
        }
    }

    /**
     * Overwrites the stored field text of each RECORD whose SCH_ID equals _bm.getID(), then
     * rewrites the file. SCH_ID itself is never changed, and when no record matches, the file is
     * still rewritten with the same records.
     */
    public static void updateRecordByID (CL_BeanScheduler _bm) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
            
            /* all records */ 
            for(int k = 0; k < recordsList.getLength(); k++) {
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    // bOK becomes true when the loop reaches a matching SCH_ID, so only tags that
                    // come after SCH_ID in the record are written. In records built by addRecord,
                    // SCH_ID is first, so every field is covered.
                    boolean bOK=false;
                    // The outer loop does not stop at a match, so if two records share the ID,
                    // both are updated.
                    for(int l = 0; l < recordChildren.getLength(); l++) {
                        // IDs are compared as numbers, so stored text 07 matches an ID of 7.
                        // Non-numeric text throws and stops the update before anything is written.
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID") && 
                            Integer.parseInt(recordChildren.item(l).getTextContent())==_bm.getID()) { bOK=true; }
                        // setTextContent replaces all the children of the element with a single
                        // text node holding the new value.
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISSELECTED")) 
                            recordChildren.item(l).setTextContent(_bm.isSelected()+"");
                        // String getters are passed here without appending "". Under DOM rules,
                        // setting textContent to null removes the children, so a null field is
                        // stored as an empty element, whereas addRecord stores the text null.
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_IA")) 
                            recordChildren.item(l).setTextContent(_bm.getIA());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_STARTDATE")) 
                            recordChildren.item(l).setTextContent(_bm.getStartDate());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ENDDATE")) 
                            recordChildren.item(l).setTextContent(_bm.getEndDate());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_STARTHOUR")) 
                            recordChildren.item(l).setTextContent(_bm.getStartHour());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ENDHOUR")) 
                            recordChildren.item(l).setTextContent(_bm.getEndHour());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_DATELASTEXECUTION")) 
                            recordChildren.item(l).setTextContent(_bm.getDateLastExecution());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_HOURLASTEXECUTION")) 
                            recordChildren.item(l).setTextContent(_bm.getHourLastExecution());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_TYPE")) 
                            recordChildren.item(l).setTextContent(_bm.getPeriodType()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_VALUE")) 
                            recordChildren.item(l).setTextContent(_bm.getPeriodValue()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_SELECTEDDAYS")) 
                            recordChildren.item(l).setTextContent(_bm.getSelectedDays());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_QUESTION")) 
                            recordChildren.item(l).setTextContent(_bm.getQuestion());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_DATA")) 
                            recordChildren.item(l).setTextContent(_bm.getData());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_LINES")) 
                            recordChildren.item(l).setTextContent(_bm.getLines());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_EMAIL")) 
                            recordChildren.item(l).setTextContent(_bm.getEmail());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_IMAPPOP")) 
                            recordChildren.item(l).setTextContent(_bm.getIMAPPOP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_SERVERPOP")) 
                            recordChildren.item(l).setTextContent(_bm.getServerPOP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ACCOUNTPOP")) 
                            recordChildren.item(l).setTextContent(_bm.getComptePOP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_PASSWORDPOP")) 
                            recordChildren.item(l).setTextContent(_bm.getPasswordPOP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_PORTPOP")) 
                            recordChildren.item(l).setTextContent(_bm.getPortPOP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISSSLPOP")) 
                            recordChildren.item(l).setTextContent(_bm.isSSLPOP()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISDELETEMAIL")) 
                            recordChildren.item(l).setTextContent(_bm.isMailDelete()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_IMAPSMTP")) 
                            recordChildren.item(l).setTextContent(_bm.getIMAPSMTP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_SERVERSMTP")) 
                            recordChildren.item(l).setTextContent(_bm.getServerSMTP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ACCOUNTSMTP")) 
                            recordChildren.item(l).setTextContent(_bm.getCompteSMTP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_PASSWORDSMTP")) 
                            recordChildren.item(l).setTextContent(_bm.getPasswordSMTP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_PORTSMTP")) 
                            recordChildren.item(l).setTextContent(_bm.getPortSMTP());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISSSLSMTP")) 
                            recordChildren.item(l).setTextContent(_bm.isSSLSMTP()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISTXT")) 
                            recordChildren.item(l).setTextContent(_bm.isTXT()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISHTML")) 
                            recordChildren.item(l).setTextContent(_bm.isHTML()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISADDATEND")) 
                            recordChildren.item(l).setTextContent(_bm.isAddAtEnd()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISDMTA")) 
                            recordChildren.item(l).setTextContent(_bm.isDMTA()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_IMAGESIZE")) 
                            recordChildren.item(l).setTextContent(_bm.getImageSize()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_NUMBEROFEXECUTION")) 
                            recordChildren.item(l).setTextContent(_bm.getNumberOfExecution()+"");
                        // From SCH_PATHFILE on, values are joined with "", so a null path is
                        // stored as the text null rather than as an empty element.
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_PATHFILE")) 
                            recordChildren.item(l).setTextContent(_bm.getPathFile()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_LASTPATHFILE")) 
                            recordChildren.item(l).setTextContent(_bm.getPathLastFile()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_PATHLOG")) 
                            recordChildren.item(l).setTextContent(_bm.getPathLog()+"");
                        // Unlike addRecord, this writes the bean's status, so a status set by the
                        // caller is kept in the file.
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_STATUS")) 
                            recordChildren.item(l).setTextContent(_bm.getStatus()+"");
                    }
                }
            }
            
            /* XMl Transformation */
            transformXml(doc);
        } catch (Exception e) {
            // A failure before transformXml leaves the file untouched, because every edit so far
            // exists only in the in-memory document.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {}
                fis = null; 
            }
        }
    }

    /**
     * Writes only the last execution date and hour, SCH_LASTPATHFILE, SCH_PATHLOG and SCH_STATUS
     * into each record with a matching SCH_ID. The schedule and mail settings stay as stored.
     */
    public static void updateRecordLastExecutionByID (CL_BeanScheduler _bm) {
        FileInputStream fis = null;
        try {
            // A missing file gives a dialog and no change, as in the other update methods.
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
            
            /* all records */ 
            for(int k = 0; k < recordsList.getLength(); k++) {
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    // The same rule applies as in updateRecordByID: only tags after SCH_ID are
                    // written, and in addRecord's layout all five come after it.
                    boolean bOK=false;
                    for(int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID") && 
                            Integer.parseInt(recordChildren.item(l).getTextContent())==_bm.getID()) { bOK=true; }  
                        // A null date or hour string empties the element, whereas the path values
                        // below are joined with "", so they are never passed as null.
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_DATELASTEXECUTION")) 
                            recordChildren.item(l).setTextContent(_bm.getDateLastExecution());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_HOURLASTEXECUTION")) 
                            recordChildren.item(l).setTextContent(_bm.getHourLastExecution());
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_LASTPATHFILE")) 
                            recordChildren.item(l).setTextContent(_bm.getPathLastFile()+"");
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_PATHLOG")) 
                            recordChildren.item(l).setTextContent(_bm.getPathLog()+"");
                        // Status is written from the bean, so the caller decides which value is
                        // stored after a run.
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_STATUS")) 
                            recordChildren.item(l).setTextContent(_bm.getStatus()+"");
                    }
                }
            }
            
            /* XMl Transformation */
            transformXml(doc);
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {}
                fis = null; 
            }
        }
    }
    
    /**
     * Sets the SCH_IA text of each record whose SCH_ID equals _iID to _sIA and rewrites the file;
     * all other fields keep the text that was read.
     */
    public static void updateIARecordByID (String _sIA, int _iID) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
            
            /* all records */ 
            for(int k = 0; k < recordsList.getLength(); k++) {
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    boolean bOK=false;
                    for(int l = 0; l < recordChildren.getLength(); l++) {
                        // As in the other updates, a non-numeric SCH_ID in any record throws and
                        // cancels the change, and SCH_IA is written only when it comes after
                        // SCH_ID in the record.
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID") && 
                            Integer.parseInt(recordChildren.item(l).getTextContent())==_iID) { bOK=true; }  
                        // A null _sIA removes the element's text, so a later read returns an empty
                        // string for it.
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_IA")) 
                            recordChildren.item(l).setTextContent(_sIA);
                    }
                }
            }
            
            /* XMl Transformation */
            transformXml(doc);
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {}
                fis = null; 
            }
        }
    }

    /**
     * Writes _isSelected as the text true or false into SCH_ISSELECTED of each matching record,
     * and the readers turn it back with Boolean.parseBoolean.
     */
    public static void updateSelectedRecordByID (boolean _isSelected, int _iID) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
            
            /* all records */ 
            for(int k = 0; k < recordsList.getLength(); k++) {
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    // bOK belongs to one record, so the next record's flag is left alone unless
                    // its own ID matches.
                    boolean bOK=false;
                    for(int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID") && 
                            Integer.parseInt(recordChildren.item(l).getTextContent())==_iID) { bOK=true; }  
                        if(bOK && recordChildren.item(l).getNodeName().equals("SCH_ISSELECTED")) 
                            recordChildren.item(l).setTextContent(_isSelected+"");
                    }
                }
            }
            
            /* XMl Transformation */
            transformXml(doc);
        } catch (Exception e) {
            // On failure the dialog is shown and the stored flag keeps its previous value.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {}
                fis = null; 
            }
        }
    }

    /**
     * Removes each RECORD whose SCH_ID text equals _iID written in decimal, then rewrites the
     * file. When nothing matches, the file is rewritten with the same records.
     */
    public static void deleteRecordByID (int _iID) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = newParser(); 
            prsr.parse(src);
            Document doc = prsr.getDocument();   
            NodeList recordsList = doc.getDocumentElement().getChildNodes();
            
            /* all records */  
            for(int k= 0; k <recordsList.getLength(); k++) {
                if (recordsList.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = recordsList.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();   
          
                    // Unlike the update methods, this compares strings, not numbers. Stored text
                    // 07 does not match 7, so no record is deleted, and non-numeric IDs do not
                    // throw here; they are simply skipped.
                    for(int l= 0; l <recordChildren.getLength(); l++) 
                        if (recordChildren.item(l).getNodeName().equals("SCH_ID") && 
                            recordChildren.item(l).getTextContent().equals(_iID+"")) {
                            // The record is detached from its parent, which is the root element,
                            // and the change appears at once in the live recordsList.
                            recordsList.item(k).getParentNode().
                                removeChild(recordsList.item(k));
                        }
                }
            }
            
            /* XMl Transformation */
            transformXml(doc);
        } catch (Exception e) {
            // Any exception before transformXml leaves the file as it was, and the record stays
            // stored.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis!=null) { 
                try { fis.close(); } catch (Exception e) {}
                fis = null; 
            }
        }
    }
    
    /**
     * Replaces the whole content of XMLFILE with the serialised document, encoded in UTF-8 and
     * not re-indented, so saving again keeps the file's size.
     */
    public static void transformXml(Document _document) {
        try {
            /* XMl Transformation */ 
            Source source = new DOMSource(_document);
            // The target is always XMLFILE, so whatever document is passed in replaces that file
            // entirely.
            File file = new File(XMLFILE); 
            Result resultat = new StreamResult(file); 
            // newTransformer with no stylesheet gives an identity transform, which copies the DOM
            // to the stream with its structure unchanged.
            TransformerFactory fabrique = TransformerFactory.newInstance(); 
            Transformer transformer = fabrique.newTransformer();
            // With INDENT set to no, no whitespace is added, but whitespace text nodes already in
            // the document, such as indentation read from the file, are written back as they are.
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            // The output is encoded as UTF-8, and the XML declaration written with it names that
            // encoding, so the next parse reads it back the same way.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // transform writes straight into the file through StreamResult with no temporary copy,
            // so the .bak made by makeBak is the copy to fall back on.
            transformer.transform(source, resultat);
        } catch (Exception e) {
            // Errors are shown and swallowed, so callers such as addRecord return normally even
            // when the file was not rewritten.
            CL_OptionPane.showMessageDialog(
                null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);
        }
     }
}
