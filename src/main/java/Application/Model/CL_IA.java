/*
 * Reads and rewrites one XML record file. getByFile copies the TITLE, DATA, LINES and DESCRIPTION
 * children of each RECORD under the root into a CL_BeanIA. updateRecord parses the same file,
 * overwrites those four element texts and passes the modified DOM to transformXml, which writes it
 * back over the file as UTF-8. Each call opens and parses the file afresh, so nothing is kept
 * between calls. Read failures raise an error dialog, while update and write failures are only
 * printed to standard output.
 */
package Application.Model;

import Bean.CL_BeanIA;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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
import org.xml.sax.SAXException;

/**
 * ========================================================================= 
 * CL_IA : BDD de l'IA
 * =========================================================================
 */
public class CL_IA implements CL_Constants 
{
   /** CONSTRUCTOR(S) =========================================================================================== */
   /** =========================================================================================================== */
   
   /**
    * Constructeur...
    */
   public CL_IA()
   {
   }
   
   /** METHOD(S) ================================================================================================ */
   /** =========================================================================================================== */
   
   /**
    * <pre>
    * getByFile : Lit l'enregistrement du fichier XML et le retourne sous forme de Bean.
    * Retourne un Bean vide en cas d'erreur.
    * </pre>
    * @param _f : File du message
    * @return Bean
    */
   public static CL_BeanIA getByFile(File _f)
   {
      FileInputStream fis = null;
      // The bean is created before parsing so it can still be returned when parsing fails; after
      // an error it holds whatever fields were set before the exception, possibly none.
      CL_BeanIA bc = new CL_BeanIA();
      try
      {
         fis = new FileInputStream(_f);
         InputSource src = new InputSource(fis);
         DOMParser prsr = new DOMParser();
         // External general and parameter entities are both turned off before parse, so entity
         // declarations in the file do not pull in outside content; these setFeature calls must
         // come before parse to take effect.
         prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
         prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         prsr.parse(src);

         Document doc = prsr.getDocument(); 
         // Only direct children of the root element are scanned, so RECORD elements nested deeper
         // are never seen.
         NodeList recordsList = doc.getDocumentElement().getChildNodes();

         for (int k = 0;k<recordsList.getLength();k++)
         {
            if (recordsList.item(k).getNodeName().equals("RECORD"))
            {
               Node recordNode = recordsList.item(k);
               NodeList recordChildren = recordNode.getChildNodes();
               for (int l = 0;l<recordChildren.getLength();l++)
               {
            	   // If the root holds several RECORD elements, each later one overwrites the
            	   // fields set by earlier ones, so the last TITLE, DATA, LINES or DESCRIPTION met
            	   // wins; getTextContent returns the joined text of the element and all its
            	   // descendants.
            	   if (recordChildren.item(l).getNodeName().equals("TITLE")) bc.setTitle(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("DATA")) bc.setData(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("LINES")) bc.setLines(recordChildren.item(l).getTextContent());
                  if (recordChildren.item(l).getNodeName().equals("DESCRIPTION")) bc.setDescription(recordChildren.item(l).getTextContent());
               }
            }
         }
      }
      catch(Exception e)  
      {
         // Any failure, including a missing file or malformed XML, is shown in a modal dialog
         // naming the file, and the method still goes on to return the bean.
         CL_OptionPane.showMessageDialog ( null, e.getMessage()+" ["+_f.getName()+"]", "IAScheduler", JOptionPane.ERROR_MESSAGE);      
      }
      finally  
      {
         try 
         {
            if (fis!=null)
            {
               // Closing in finally releases the file handle whether or not parsing succeeded; an
               // exception from close is ignored.
               fis.close();
               fis=null;
            }
         }
         catch (Exception e) 
         {
         }
      }
      return bc;
   }
   
   /**
    * <pre>
    * updateRecord : Met à jour l'enregistrement du fichier XML puis l'enregistre.
    * </pre>
    * @param _f : File
    * @param _sTitle : titre
    * @param _sData : données
    * @param _sLines : lignes
    * @param _sDescription : description
    */
   public static void updateRecord(File _f, String _sTitle, String _sData, String _sLines, String _sDescription)
   {
      InputSource src;
      try 
      {
         src = new InputSource(new FileInputStream(_f));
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
               for (int l = 0;l<recordChildren.getLength();l++)
               {
                  // Every matching element in every RECORD receives the same new text, and an
                  // element the record lacks is not created, so the value meant for it is dropped.
                  if (recordChildren.item(l).getNodeName().equals("TITLE")) recordChildren.item(l).setTextContent(_sTitle);
                  if (recordChildren.item(l).getNodeName().equals("DATA")) recordChildren.item(l).setTextContent(_sData);
                  if (recordChildren.item(l).getNodeName().equals("LINES")) recordChildren.item(l).setTextContent(_sLines);
                  if (recordChildren.item(l).getNodeName().equals("DESCRIPTION")) recordChildren.item(l).setTextContent(_sDescription);
               }
            }
         }
         // The document is written back to the same file it was read from, only after all RECORD
         // children have been updated.
         transformXml(_f, doc);

      }
      catch (SAXException e) 
      {
         // Parse and read errors are only printed; exceptions of other types are not caught here
         // and reach the caller.
         System.out.println("###ERROR IN "+_f.getPath()+" => "+e.getMessage());
      }
      catch (IOException e) 
      {
         System.out.println("###ERROR IN "+_f.getPath()+" => "+e.getMessage());
      }
   }
   
   /**
    * <pre>
    * transformXml : Enregistre le Document XML dans un fichier XML.
    * </pre>
    * @param _f : File
    * @param _document : Document
    */
   public static void transformXml ( File _f, Document _document)
   {
      try
      {
         Source source = new DOMSource(_document);  
         // StreamResult on the File replaces the file's whole content with the serialized
         // document.
         Result resultat = new StreamResult(_f);  
         TransformerFactory fabrique = TransformerFactory.newInstance();

         Transformer transformer = fabrique.newTransformer();
         // UTF-8 is set on every save, so a file read in another encoding comes back out as UTF-8.
         // No indentation: the file's own whitespace is kept, so repeated saves do not grow it.
         transformer.setOutputProperty( OutputKeys.INDENT, "no" );
         transformer.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
         transformer.transform(source, resultat);
      }
      catch (Exception e) 
      {
         // Errors are printed and swallowed, so callers such as updateRecord get no signal that
         // the save failed.
         System.out.println("###ERROR IN "+_f.getPath()+" => "+e.getMessage());
      }
   }
   
   /** =========================================================================================================== */
   /** =========================================================================================================== */
}
