/*
 * Updates values in a separate parameters XML file of RECORD elements, each pairing a PAR_NAME
 * with a PAR_VALUE. It parses the whole file into a DOM tree, edits the matching values and writes
 * the full tree back through transformXml. The record named TRYS is excluded from these updates.
 * Failures are shown in a dialog and not thrown.
 */
package Application.Model;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;

import org.xml.sax.InputSource;

public class CL_Parameters3 implements CL_Constants
{
	/**
	 * Resolved once at class load; both methods read or write this one path.
	 */
	private static String XMLFILE = Util.CL_Path.getDefault()+"XML/PARAMETERS3.XML";
	
	// =======
	// UPDATE
	// =======			
	public static void updateRecord(String _sName, String _sValue)
	{
		FileInputStream fis = null;
		try
		{
			// Lecture
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new org.xml.sax.InputSource(fis);
			
			// Analyse
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			
			// Transformation
			org.w3c.dom.Document dom = prsr.getDocument();
			
			// RECORDS
			org.w3c.dom.NodeList recordsList = dom.getDocumentElement().getChildNodes();
			org.w3c.dom.NodeList recordChildren;

			// Parcours des records
			org.w3c.dom.Node recordNode;
			boolean ok1;
			for (int k=0;k<recordsList.getLength();k++)
			{
				if(recordsList.item(k).getNodeName().equals("RECORD"))
				{
					// RECORD
					recordNode = recordsList.item(k);
					recordChildren = recordNode.getChildNodes();
		
					// Recherche du record (TRYS n'est jamais modifie ici)
					ok1 = false;
					// Every PAR_VALUE after a qualifying PAR_NAME in the same record is
					// overwritten, for every qualifying record. Example: updateRecord("TRYS", "5")
					// never sets ok1, yet transformXml still runs and rewrites the file with
					// unchanged content.
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals(("PAR_NAME")))
							if((recordChildren.item(l).getTextContent().equals("TRYS") == false) && (recordChildren.item(l).getTextContent().equals(_sName)))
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
			Util.CL_OptionPane.showMessageDialog(
					(JFrame)null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					0
					);
		}
		finally
		{
			// Liberation des ressources additionnelles
			if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
		}
	} // EOM
	
	// ========
	// LIBRARy
	// ========
	// Mise a jour d'un document XML
	public static void transformXml(org.w3c.dom.Document _document)
	{
		// Performs an identity transform of the given document over the PARAMETERS3 file in UTF-8,
		// without indentation. Because it is public, it overwrites the file with whatever document
		// it receives.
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
			transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT,"no");
			transformer.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING,"UTF-8");
			
			// Ecriture du fichier
			transformer.transform(source, resultat);
		}
		catch(Exception e)
		{
			Util.CL_OptionPane.showMessageDialog(
					(JFrame)null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					0
					);
		}
	} // EOM
}
