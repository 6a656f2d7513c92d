/*
 * Looks up translated texts by numeric index in per-language XML files of RECORD elements, each
 * pairing a TRA_INDEX with a TRA_TEXTE. Every lookup parses the whole language file again.
 * titleByID returns a fixed title for the code COR and otherwise delegates to translateByID.
 */
package Application.Model;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants
{
	//================
	// TOOLS
	//================
	public static String titleByID(int _iIndex, String _sLang)
	{
		// COR returns the fixed title without reading any file; _sLang must not be null, since
		// equals is called on it.
		if( 
			_sLang.equals("COR")
			)
			return("IAScheduler");
			
		return(CL_Translations.translateByID(_iIndex, _sLang));
	}
	
	/**
	 * The file and its encoding are chosen from _sLang.
	 */
	public static String translateByID(int _iIndex, String _sLang)
	{		
		// Variable
		String XMLFILE = Util.CL_Path.getDefault()+"XML/TRANSLATIONS_"+_sLang+".XML";
		
		// Valeurs
		FileInputStream fis = null;
		
		// Attributs
		org.w3c.dom.Document dom;
		org.w3c.dom.NodeList translationsList, translationChildren;
		org.w3c.dom.Node     translationNode;
		boolean ok;
		
		// Traitement
		try
		{
			// Lecture
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new org.xml.sax.InputSource(fis);
			
			// Analyse
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			// The encoding recorded for this language code is set on the byte stream before
			// parsing. For example, _sLang FR reads XML/TRANSLATIONS_FR.XML with the encoding that
			// CL_Languages gives for FR.
			src.setEncoding(CL_Languages.selectByCode(_sLang).getEncoding());
			prsr.parse(src);
			
			// Transformation
			dom = prsr.getDocument();
			
			// RECORDS
			translationsList = dom.getDocumentElement().getChildNodes();

			// Parcours des records
			for (int k=0;k<translationsList.getLength();k++)
			{
				if(translationsList.item(k).getNodeName().equals("RECORD"))
				{
					// RECORD
					translationNode = translationsList.item(k);
					translationChildren = translationNode.getChildNodes();

					// Recherche du record
					ok = false;
					for (int l=0;l<translationChildren.getLength();l++)
					{
						// The index is matched as its decimal text: 42 matches
						// <TRA_INDEX>42</TRA_INDEX> but not 042 or a value with surrounding
						// spaces.
						if(translationChildren.item(l).getNodeName().equals(("TRA_INDEX")))
							if(translationChildren.item(l).getTextContent().equals(""+_iIndex))
								ok = true;
						
						if(ok == true)
						{
							if(translationChildren.item(l).getNodeName().equals(("TRA_TEXTE")))
							{
								if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
								return(translationChildren.item(l).getTextContent());
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// A missing file or a parse error is shown in a dialog and, like an index with no
			// match, makes the method return null.
			Util.CL_OptionPane.showMessageDialog(
					null,
					e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
					"IAScheduler",
					JOptionPane.ERROR_MESSAGE
					);
		}
		
		// Liberation des Ressources
		if(fis != null) try { fis.close(); } catch(Exception e) {} fis = null;
			
		// Return
		return(null);
	} // EOM
}
