/*
 * Manages a parameters XML file of RECORD elements, each holding a PAR_NAME and a PAR_VALUE: it
 * can back the file up, list every record as a bean, read one value by name and overwrite values
 * by name. Each operation parses the whole file again and keeps no document between calls; set
 * edits the parsed tree and passes it to transformXml, which rewrites the entire file. makeBak
 * checks that the file parses before copying it to a .bak file beside it. On failure it offers
 * either to restore from that copy or to stop the application. Errors are reported through message
 * dialogs rather than thrown.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.xml.sax.InputSource;

public class CL_Parameters implements CL_Constants
{
	/**
	 * Fixed when the class loads; the backup used by makeBak is this same path with .bak appended.
	 */
	static private String XMLFILE = Util.CL_Path.getDefault()+"XML/PARAMETERS.XML";
	
	// MAJ Backup
	static public void makeBak()
	{
		// Verification
		if(new File(XMLFILE).exists() == false) return;
		
		// Valeurs
		FileInputStream fis = null;
		
		// Attributs
		org.w3c.dom.Document dom;
				
		// Traitement
		try
		{
			// Lecture du fichier
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new org.xml.sax.InputSource(fis);
			
			// Analyse (le fichier doit etre lisible avant d'en faire le backup)
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			// Parsing serves only as a readability check: the document is not used, and a parse
			// error jumps to the catch block before the copy, so an unreadable file never
			// overwrites the backup. The stream is released before the copy so the file is not
			// held open while it is copied.
			prsr.parse(src);
			
			// Transformation
			dom = prsr.getDocument();
			
			// RECORDS
			dom.getDocumentElement().getChildNodes();
			
			// Liberation des ressource additionnelles
			if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
				
			// Generation du fichier
			Util.CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch (Exception e)
		{
			// Liberation des ressource additionnelles
			if(fis != null) try { fis.close(); } catch(Exception e1) {} fis = null;
	
			// Messasge
			Util.CL_OptionPane.showMessageDialog(
					null,
					"["+new File(XMLFILE).getPath()+"]"+"[.bak]",
					"IAScheduler",
					JOptionPane.ERROR_MESSAGE
					);
			
			// Question
			if(JOptionPane.NO_OPTION == Util.CL_OptionPane.showConfirmDialog(
					null,
					"["+new File(XMLFILE).getName()+".bak]"+">>>["+new File(XMLFILE).getName()+"] ?",
					"IAScheduler",
					JOptionPane.YES_NO_OPTION))
			{
				// Answering No ends the whole process with status 0; any other returned value
				// copies the backup over the unreadable file so the application can go on.
				System.exit(0);
			}
			else
			{		
				Util.CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
			}
		}
		finally
		{
			// Liberation des ressource additionnelles
			if(fis != null) try { fis.close(); } catch(Exception e) {}
		}
	} // EOM
	
	//--------
	// Select
	//--------
	public static ArrayList<CL_BeanParameter> selectAll()
	{
		// Valeurs
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
		// A missing or unreadable file is reported in a dialog and yields the records collected so
		// far, which is empty when the failure comes before the loop; the list is never null.
		FileInputStream fis = null;
		
		// Attributs
		org.w3c.dom.Document dom;
		org.w3c.dom.NodeList recordsList, recordChildren;
		org.w3c.dom.Node     recordNode;
		CL_BeanParameter bm;
				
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
				// Each RECORD yields one bean, added in document order. If the record lacks
				// PAR_NAME or PAR_VALUE, the matching setter is not called.
				if(recordsList.item(k).getNodeName().equals("RECORD"))
				{
					// RECORD
					recordNode = recordsList.item(k);
					recordChildren = recordNode.getChildNodes();

					// Valeurs
					bm = new CL_BeanParameter();
					
					// Attributs
					for (int l = 0; l < recordChildren.getLength();l++)
					{
						// If a record repeats PAR_NAME or PAR_VALUE, the later element overwrites
						// the earlier one in the bean.
						if(recordChildren.item(l).getNodeName().equals(("PAR_NAME")))
						{
							bm.setName(recordChildren.item(l).getTextContent());
						}
						
						if(recordChildren.item(l).getNodeName().equals(("PAR_VALUE")))
						{
							bm.setValue(recordChildren.item(l).getTextContent());
						}
					}
					
					// Ajout
					al.add(bm);					
				}
			}
		}
		catch (Exception e)
		{
			Util.CL_OptionPane.showMessageDialog(
					null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					JOptionPane.ERROR_MESSAGE
					);
		}
		finally
		{
			// Liberation des ressources additionnelles
			if(fis != null) try { fis.close(); } catch(Exception e){} fis = null;
		}

		// Return
		return(al);
	} // EOM
	
	/**
	 * Returns the empty string, not null, when the file is missing, when no record matches or when
	 * reading fails, so callers cannot tell an empty stored value from an absent one.
	 */
	public static String get(String _sName)
	{
		// Verification
		if(new File(XMLFILE).exists() == false) return("");
		
		// Valeurs
		String sR     = "";
		FileInputStream fis = null;
		
		// Attributs
		org.w3c.dom.Document dom;
		org.w3c.dom.NodeList recordsList, recordChildren;
		org.w3c.dom.Node     recordNode;
		boolean ok;
		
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
					ok = false;
					// The first PAR_VALUE after a PAR_NAME equal to _sName within the same record
					// ends the search. Example: with two records both named MODE holding A then B,
					// get("MODE") returns A and never reads the second record.
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals(("PAR_NAME")))
							if(recordChildren.item(l).getTextContent().equals(_sName))
								ok = true;
						
						if(ok == true)
						{
							if(recordChildren.item(l).getNodeName().equals(("PAR_VALUE")))
							{
								sR = recordChildren.item(l).getTextContent();
								// Closed before returning because this early return bypasses the
								// close below the catch block.
								if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
								return(sR);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Util.CL_OptionPane.showMessageDialog(
					null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					JOptionPane.ERROR_MESSAGE
					);
		}
		
		// Liberation des ressource additionnelles
		if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
			
		// Return
		return(sR);
	} // EOM
	
	/**
	 * Unlike get, set does not check that the file exists; a missing file is reported by the
	 * dialog in the catch block and nothing is written.
	 */
	public static void set(String _sName, String _sValue)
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
			boolean ok;
			for(int k=0;k<recordsList.getLength();k++)
			{
				if(recordsList.item(k).getNodeName().equals("RECORD"))
				{
					// RECORD
					recordNode = recordsList.item(k);
					recordChildren = recordNode.getChildNodes();

					// Recherche du record
					ok = false;
					// Every PAR_VALUE following the matching PAR_NAME is overwritten in every
					// matching record, and the loop runs to the end. transformXml rewrites the
					// file even when no name matched.
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals(("PAR_NAME")))
							if(recordChildren.item(l).getTextContent().equals(_sName))
								ok = true;
						
						if(ok == true)
						{
							if(recordChildren.item(l).getNodeName().equals(("PAR_VALUE")))
							{
								// Here _sValue goes to setTextContent unchanged, with no
								// null-to-empty mapping as in CL_Licences.set.
								recordChildren.item(l).setTextContent(_sValue);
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
					null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					JOptionPane.ERROR_MESSAGE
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
	public static void transformXml(org.w3c.dom.Document _document)
	{
		// Writes the whole document over the parameters file in UTF-8 without added indentation.
		// Failures are shown in a dialog and not returned, so set cannot tell whether the save
		// happened.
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
					null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					JOptionPane.ERROR_MESSAGE
					);
		}
	} // EOM
}
