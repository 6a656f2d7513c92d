/*
 * Reads the AI model catalogue, stored as RECORD elements under the root of a fixed XML file whose
 * path is built once from CL_Path.getDefault() when the class loads. selectAllRecords and
 * selectAllRecordsByTypeIA map each RECORD's IAM_ID, IAM_LLM, IAM_MODEL, IAM_TITLE and IAM_TYPE
 * children into a CL_BeanIAModel, and the second keeps only beans whose type contains the given
 * text. getTitleAIByModelAI and getTypeAIByModelAI each look up one field for a model name. Every
 * method reopens and reparses the file on each call, shares no state besides the path, and reports
 * failures in an error dialog instead of throwing.
 */
package Application.Model;

import Bean.CL_BeanIAModel;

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
 * CL_IAModels : Modèles d'IA
 * =========================================================================
 */
public class CL_IAModels implements CL_Constants 
{
   /** CONSTRUCTOR(S) =========================================================================================== */
   /** =========================================================================================================== */
   
   /**
    * Constructeur...
    */
   public CL_IAModels() 
   {
   }
   
   /** METHOD(S) ================================================================================================ */
   /** =========================================================================================================== */
   
   /** DECLARATION ====================================================*/      
   private static String XMLFILE = CL_Path.getDefault()+"XML/IAMODELS.XML";
   
   /**
    * <pre>
    * selectAllRecords : Retourne tous les modèles d'IA.
    * </pre>
    * @return ArrayList
    */
   public static ArrayList<CL_BeanIAModel> selectAllRecords()
   {
      // The list is created up front and returned even on failure, so callers get an empty or
      // partial list rather than null.
      ArrayList<CL_BeanIAModel> al = new ArrayList<CL_BeanIAModel>(); 
      FileInputStream fis = null;
      try
      {
         // The file is reopened on every call, so edits made to it are seen by the next call.
         fis = new FileInputStream(new File(XMLFILE));
         InputSource src = new InputSource(fis);
         DOMParser prsr = new DOMParser();
         // External entities are disabled before parsing, so entity declarations do not pull in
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
               // A fresh bean is made for each RECORD; any child the record lacks leaves that bean
               // field at its default.
               CL_BeanIAModel bm = new CL_BeanIAModel();
               
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  // Integer.parseInt throws NumberFormatException for a non-numeric IAM_ID such as
                  // "a1"; that ends the whole loop, and the returned list holds only the records
                  // added before it.
                  if (recordChildren.item(l).getNodeName().equals("IAM_ID")) bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                  if (recordChildren.item(l).getNodeName().equals("IAM_LLM")) bm.setLLMIA(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("IAM_MODEL")) bm.setModelIA(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("IAM_TITLE")) bm.setTitleIA(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("IAM_TYPE")) bm.setTypeIA(recordChildren.item(l).getTextContent());
               }
               al.add(bm);
            }
         }
      }
      catch(Exception e)  
      {
         // The dialog names only the file, not its directory.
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
    * getTitleAIByModelAI : Retourne le titre de l'IA du modèle donné, null si absent.
    * </pre>
    * @param _sModelAI : modèle d'IA
    * @return String
    */
   public static String getTitleAIByModelAI(final String _sModelAI) 
   {
      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream(new File(XMLFILE));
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
               // isOK is reset for each RECORD, so a model match in one record never lets a later
               // record's title through.
               boolean isOK=false;
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  if (recordChildren.item(l).getNodeName().equals("IAM_MODEL")) 
                  {
                     // Matching is exact and case-sensitive, and a null argument makes equals
                     // return false, so nothing matches and null is returned.
                     if (recordChildren.item(l).getTextContent().equals(_sModelAI)) isOK = true;
                  }
                  if (isOK)
                  {
                     // The title is taken only once IAM_MODEL has matched earlier in the same
                     // RECORD. With children ordered IAM_MODEL then IAM_TITLE the title is
                     // returned; ordered IAM_TITLE then IAM_MODEL, that record yields nothing.
                     if (recordChildren.item(l).getNodeName().equals("IAM_TITLE")) 
                     {
                        final String sTitleAI = recordChildren.item(l).getTextContent();
                        // The stream is closed and set to null before returning, so the finally
                        // block, which still runs, sees fis as null and skips a second close.
                        if (fis!=null)
                        {
                           try {fis.close();}catch (Exception e) {}
                           fis=null;
                        }
                        // The first matching record wins; later records naming the same model are
                        // never read.
                        return sTitleAI;
                     }
                  }
               }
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
      // Reached when no record matches, or after a missing file or parse error has been shown in
      // the dialog.
      return null;
   }
   
   /**
    * <pre>
    * getTypeAIByModelAI : Retourne le type de l'IA du modèle donné, null si absent.
    * </pre>
    * @param _sModelAI : modèle d'IA
    * @return String
    */
   public static String getTypeAIByModelAI(final String _sModelAI) 
   {
      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream(new File(XMLFILE));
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
               // Reset per RECORD for the same reason as in the title lookup.
               boolean isOK=false;
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  if (recordChildren.item(l).getNodeName().equals("IAM_MODEL")) 
                  {
                     if (recordChildren.item(l).getTextContent().equals(_sModelAI)) isOK = true;
                  }
                  if (isOK)
                  {
                     // As in the title lookup, IAM_TYPE is returned only if it follows the
                     // matching IAM_MODEL within the RECORD.
                     if (recordChildren.item(l).getNodeName().equals("IAM_TYPE")) 
                     {
                        final String sTypeAI = recordChildren.item(l).getTextContent();
                        if (fis!=null)
                        {
                           try {fis.close();}catch (Exception e) {}
                           fis=null;
                        }
                        return sTypeAI;
                     }
                  }
               }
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
      return null;
   }
   
   /**
    * <pre>
    * selectAllRecordsByTypeIA : Retourne les modèles d'IA dont le type contient le type donné.
    * </pre>
    * @param _sTypeIA : type d'IA
    * @return ArrayList
    */
   public static ArrayList<CL_BeanIAModel> selectAllRecordsByTypeIA(final String _sTypeIA)
   {
      ArrayList<CL_BeanIAModel> al = new ArrayList<CL_BeanIAModel>(); 
      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream(new File(XMLFILE));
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
               CL_BeanIAModel bm = new CL_BeanIAModel();
               
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  if (recordChildren.item(l).getNodeName().equals("IAM_ID")) bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                  if (recordChildren.item(l).getNodeName().equals("IAM_LLM")) bm.setLLMIA(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("IAM_MODEL")) bm.setModelIA(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("IAM_TITLE")) bm.setTitleIA(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("IAM_TYPE")) bm.setTypeIA(recordChildren.item(l).getTextContent());
               }
               // The filter is a substring test on the full IAM_TYPE text. A type "CHAT,VISION" is
               // kept when searching for "VISION" or for "CHAT", and an empty search text keeps
               // every record, since any string contains "".
               if (bm.getTypeIA().contains(_sTypeIA)) al.add(bm);
            }
         }
      }
      catch(Exception e)  
      {
         // If an error occurs after some records were added, those records stay in the returned
         // list.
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
   
   /** =========================================================================================================== */
   /** =========================================================================================================== */
}
