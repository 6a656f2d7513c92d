/*
 * Reads and rewrites named values in a licence XML file whose root holds RECORD elements, each
 * pairing a PAR_NAME with a PAR_VALUE. Each call to get or set opens and parses the whole file
 * again, and no document is kept between calls. set edits the parsed tree in memory and passes it
 * to transformXml, which writes the full document back over the same file. Errors are not thrown;
 * each method shows a message dialog naming the file and then returns.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;

import org.xml.sax.InputSource;

public class CL_Licences implements CL_Constants
{
	/**
	 * Resolved once when the class loads, from the default base path plus a fixed relative name.
	 */
	private static String XMLFILE = Util.CL_Path.getDefault()+"XML/LICENCE.XML";
	
	//--------
	// Public
	//--------
	static public boolean exists()
	{
		// This checks only that the file is present; an unparsable file still passes, and its
		// error appears later in get or set.
		return(new File(XMLFILE).exists());
	}
	
	//--------
	// Select
	//--------
	public static String get(String _sName)
	{
		// Valeur par defaut
		String sValue = "";
		
		// Verification
		if(exists() == false) return(sValue);
		
		// Valeurs
		FileInputStream fis = null;
		
		// Attributs
		org.w3c.dom.Document dom;
		org.w3c.dom.NodeList recordsList, recordChildren;
		org.w3c.dom.Node     recordNode;
		boolean ok1;
		
		// Traitement
		try
		{
			// Lecture
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new org.xml.sax.InputSource(fis);
			
			// Analyse
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			
			// Transformation
			dom = prsr.getDocument();
			
			// RECORDS
			recordsList = dom.getDocumentElement().getChildNodes();

			// Parcours des records
			for (int k=0;k<recordsList.getLength();k++)
			{
				// Only children named RECORD are examined; whitespace text nodes between records
				// are named #text and are skipped.
				if(recordsList.item(k).getNodeName().equals("RECORD"))
				{
					// RECORD
					recordNode = recordsList.item(k);
					recordChildren = recordNode.getChildNodes();

					// Recherche du record
					ok1 = false;
					// Within one record, the first PAR_VALUE after a PAR_NAME whose text equals
					// _sName exactly is returned, and a PAR_VALUE placed before its PAR_NAME is
					// not seen. Example:
					// <RECORD><PAR_NAME>KEY</PAR_NAME><PAR_VALUE>abc</PAR_VALUE></RECORD> with
					// get("KEY") sets ok1 at the first child and returns abc at the second. ok1 is
					// reset for each record, so a match never carries into the next one.
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals(("PAR_NAME")))
							if(recordChildren.item(l).getTextContent().equals(_sName))
								ok1 = true;
						
						if(ok1 == true)
						{
							if(recordChildren.item(l).getNodeName().equals(("PAR_VALUE")))
							{
								// Closed here because this early return skips the close after the
								// catch block.
								if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
								return(recordChildren.item(l).getTextContent());
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// After a read or parse failure get returns null, as it does when no record matches;
			// only a missing file gives the empty string. The 0 passed here is the value of
			// JOptionPane.ERROR_MESSAGE.
			CL_OptionPane.showMessageDialog(
					(JFrame)null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					0
					);
		}
		
		// Liberation des ressource additionnelles
		if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
			
		// Return
		return(null);
	} // EOM
	
	//--------
	// Update
	//--------
	public static void set(String _sName, String _sValue)
	{
		// Verification
		if(exists() == false) return;
				
		// Valeurs
		FileInputStream fis = null;
		
		// Attributs
		org.w3c.dom.Document dom;
		org.w3c.dom.NodeList recordsList, recordChildren;
		org.w3c.dom.Node     recordNode;
		boolean ok1;

		// Traitement
		try
		{
			// Lecture
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new org.xml.sax.InputSource(fis);
			
			// Analyse
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			
			// Transformation
			dom = prsr.getDocument();
			
			// RECORDS
			recordsList = dom.getDocumentElement().getChildNodes();
			
			// Parcours des records
			for (int k=0;k<recordsList.getLength();k++)
			{
				if(recordsList.item(k).getNodeName().equals("RECORD"))
				{
					// RECORD
					recordNode = recordsList.item(k);
					recordChildren = recordNode.getChildNodes();
		
					// Recherche du record
					ok1 = false;
					// Unlike get, this loop does not stop at a match: every PAR_VALUE after the
					// matching PAR_NAME, in every record with that name, is overwritten. The file
					// is then rewritten even when no name matched.
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals(("PAR_NAME")))
							if(recordChildren.item(l).getTextContent().equals(_sName))
								ok1 = true;
						
						if(ok1 == true)
						{
							if(recordChildren.item(l).getNodeName().equals(("PAR_VALUE")))
							{
								// A null _sValue is stored as empty text.
								if(_sValue == null) recordChildren.item(l).setTextContent("");
								else                recordChildren.item(l).setTextContent(_sValue);
							}	
						}
					}						
				}
			}
			
			// Transformation
			transformXml(dom);				
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(
					(JFrame)null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					0
					);
		}
		finally // Liberation des ressource additionnelles
		{
			if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
		}
	} // EOM
	
	// ========
	// LIBRARy
	// ========
	public static void transformXml(org.w3c.dom.Document _document)
	{
		// Serializes the given document over XMLFILE with an identity Transformer; because it is
		// public, it writes whatever document it receives.
		try
		{
			// Chargement du DOM Document
			javax.xml.transform.Source source = new javax.xml.transform.dom.DOMSource(_document);
			
			// Recup Resultat
			File file = new File(XMLFILE);
			javax.xml.transform.Result resultat = new javax.xml.transform.stream.StreamResult(file);
			
			// Creation de la fabrique Transformer
			javax.xml.transform.TransformerFactory fabrique = javax.xml.transform.TransformerFactory.newInstance();
			javax.xml.transform.Transformer transformer = fabrique.newTransformer();
			// No indentation: the file's own whitespace is kept, so repeated saves do not grow it.
			transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT,"no");
			// This property sets both the bytes written and the encoding named in the output
			// declaration.
			transformer.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING,"UTF-8");
			
			// Ecriture du fichier
			transformer.transform(source, resultat);
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(
					(JFrame)null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					0
					);
		}
	} // EOM
}
