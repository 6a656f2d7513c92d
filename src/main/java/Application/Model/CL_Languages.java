/*
 * Reads the language list, kept as RECORD elements under the root of a fixed XML file whose path
 * is built once from CL_Path.getDefault() when the class loads. selectAll maps every RECORD's
 * LAN_INDEX, LAN_ENCODING, LAN_CODE and LAN_COUNTRY children into a CL_BeanLanguage. selectByCode
 * and selectByID build the same bean for each record but return only the first whose code or index
 * matches. Each call reopens and reparses the file, and errors are shown in an error dialog rather
 * than thrown.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * ========================================================================= 
 * CL_Languages : Langues
 * =========================================================================
 */
public class CL_Languages implements CL_Constants 
{
   /** CONSTRUCTOR(S) =========================================================================================== */
   /** =========================================================================================================== */
   
   /**
    * Constructeur...
    */
   public CL_Languages() 
   {
   }
   
   /** METHOD(S) ================================================================================================ */
   /** =========================================================================================================== */
   
   /** DECLARATION ====================================================*/      
   private static String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML";
   
   /**
    * <pre>
    * selectAll : Retourne toutes les langues.
    * </pre>
    * @return ArrayList
    */
   public static ArrayList<CL_BeanLanguage> selectAll()
   {
      // Created before parsing so an empty or partial list, never null, is returned on failure.
      ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>(); 
      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream(new File(XMLFILE));
         InputSource src = new InputSource(fis);
         DOMParser prsr = new DOMParser();
         // External entities are disabled before parse, so entity declarations do not fetch
         // outside content.
         prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
         prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         prsr.parse(src);

         Document doc = prsr.getDocument(); 
         NodeList recordsList = doc.getDocumentElement().getChildNodes();

         for (int k = 0;k<recordsList.getLength();k++)
         {
            if (recordsList.item(k).getNodeName().equals("RECORD"))
            {
               Node recordNode = recordsList.item(k);
               NodeList recordChildren = recordNode.getChildNodes();
               CL_BeanLanguage bm = new CL_BeanLanguage();
               
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  // LAN_INDEX must parse as an int; one bad value anywhere stops the scan, and the
                  // list keeps only the records added before it.
                  if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                  if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) bm.setEncoding(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) bm.setCode(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) bm.setCountry(recordChildren.item(l).getTextContent());
               }
               // Records are added in file order, including those missing some children, whose
               // bean fields stay at their defaults.
               al.add(bm);
            }
         }
      }
      catch(Exception e)  
      {
         CL_OptionPane.showMessageDialog ( null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);      
      }
      finally  
      {
         try 
         {
            if (fis!=null)
            {
               fis.close();
               fis=null;
            }
         }
         catch (Exception e) 
         {
         }
      }
      return al;
   }
   
   /**
    * <pre>
    * selectByCode : Retourne la langue du code donné, null si absente.
    * </pre>
    * @param _sCode : code de la langue
    * @return Bean
    */
   public static CL_BeanLanguage selectByCode(String _sCode)
   {
      FileInputStream fis = null;
      try
      {
         // This method has no finally block; the stream is closed explicitly before the early
         // return and again after the catch.
         File file = new File(XMLFILE);
         fis = new FileInputStream(file);
         InputSource src = new InputSource(fis);
         DOMParser prsr = new DOMParser();
         prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
         prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         prsr.parse(src);
         Document doc = prsr.getDocument(); 
         NodeList recordsList = doc.getDocumentElement().getChildNodes();
         for (int k = 0;k<recordsList.getLength();k++)
         {
            if (recordsList.item(k).getNodeName().equals("RECORD"))
            {
               Node recordNode = recordsList.item(k);
               NodeList recordChildren = recordNode.getChildNodes();
               // ok and bl are fresh for each RECORD, so fields from a non-matching record never
               // carry into the result.
               boolean ok = false;
               CL_BeanLanguage bl = new CL_BeanLanguage();
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  // A non-numeric LAN_INDEX in any record read before the match throws, so the
                  // lookup ends in the dialog and returns null even if a later record has the
                  // code.
                  if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                  if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) bl.setEncoding(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) 
                  {
                     bl.setCode(recordChildren.item(l).getTextContent());
                     // The bean is filled from all children before ok is tested, so the returned
                     // bean holds every field of the matching record whatever the child order.
                     if (recordChildren.item(l).getTextContent().equals(_sCode)) {ok = true;}
                  }
                  if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) bl.setCountry(recordChildren.item(l).getTextContent());
               }
               if (ok) 
               {
                  // The stream is closed here because returning skips the cleanup that follows the
                  // catch block.
                  if (fis!=null)
                  {
                     try{fis.close();}catch(Exception e){}
                     fis=null;
                  }
                  return bl;
               }
            }
         }
      }
      catch(Exception e)  
      {
         CL_OptionPane.showMessageDialog ( null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);      
      }
      // Runs after the loop ends without a match or after the catch, so the stream is closed on
      // both paths.
      if (fis!=null)
      {
         try{fis.close();}catch(Exception e){}
         fis=null;
      }
      // Null means no record had the code, or the file could not be read or parsed.
      return null;
   }
   
   /**
    * <pre>
    * selectByID : Retourne la langue de l'index donné, null si absente.
    * </pre>
    * @param _iIndex : index de la langue
    * @return Bean
    */
   public static CL_BeanLanguage selectByID(int _iIndex)
   {
      FileInputStream fis = null;
      try
      {
         File file = new File(XMLFILE);
         fis = new FileInputStream(file);
         InputSource src = new InputSource(fis);
         DOMParser prsr = new DOMParser();
         prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
         prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         prsr.parse(src);
         Document doc = prsr.getDocument(); 
         NodeList recordsList = doc.getDocumentElement().getChildNodes();
         for (int k = 0;k<recordsList.getLength();k++)
         {
            if (recordsList.item(k).getNodeName().equals("RECORD"))
            {
               Node recordNode = recordsList.item(k);
               NodeList recordChildren = recordNode.getChildNodes();
               boolean ok = false;
               CL_BeanLanguage bl = new CL_BeanLanguage();
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) 
                  {
                     bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                     // The match compares text, not the parsed number: for _iIndex 7, a LAN_INDEX
                     // of "7" matches, but "07" does not, even though parseInt reads "07" as 7.
                     if (recordChildren.item(l).getTextContent().equals(""+_iIndex)) {ok = true;}
                  }
                  if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) bl.setEncoding(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) bl.setCode(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) bl.setCountry(recordChildren.item(l).getTextContent());
               }
               if (ok) 
               {
                  if (fis!=null)
                  {
                     try{fis.close();}catch(Exception e){}
                     fis=null;
                  }
                  // The first record whose index text matches is returned, with all its fields
                  // set.
                  return bl;
               }
            }
         }
      }
      catch(Exception e)  
      {
         CL_OptionPane.showMessageDialog ( null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);      
      }
      if (fis!=null)
      {
         try{fis.close();}catch(Exception e){}
         fis=null;
      }
      return null;
   }
   
   /** =========================================================================================================== */
   /** =========================================================================================================== */
}
