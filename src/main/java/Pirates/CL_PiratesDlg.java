/*
 * Builds a window with a translated heading, an image and a read-only translated text in a scroll
 * pane; the window cannot be closed with its close button. It is built hidden and must be shown by
 * whoever creates it.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_PiratesDlg extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	public CL_PiratesDlg() 
	{
		super();
		setTitle("xxx PIRATE xxx");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage((new StringBuilder(String.valueOf(CL_Path.getDefault()))).append("Images/iascheduler.gif").toString()));
		// The close button does nothing, and nothing in this class hides or disposes the window.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        
    	JPanel pnl = new JPanel();
    	pnl.setLayout(new GridBagLayout());
    	GridBagConstraints c = new GridBagConstraints();
    	// One constraints object is reused for every cell; GridBagLayout copies it on each add, so
    	// changing gridx and gridy afterward affects only later components. The result is the
    	// heading at column 0 row 0, the image at column 0 row 1 and the text at column 1 row 1.
    	c.fill = GridBagConstraints.HORIZONTAL;
    	c.ipadx = 10;
    	c.ipady = 10;
    	c.gridx = 0;
    	c.gridy = 0;
    	pnl.add(CL_AWT.createLabelB24(CL_Translations.translateByID(253, CL_Application.m_sLang)), c);
    	c.gridx = 0;
    	c.gridy = 1;
    	JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage( (new StringBuilder(String.valueOf(CL_Path.getDefault()))).append("Images/pirate.gif").toString())));
    	lblImg.setPreferredSize(new Dimension(130, 130));
    	pnl.add(lblImg,c);
       	c.gridx = 1;
    	c.gridy = 1;
    	
    	JTextArea taa = new JTextArea(CL_Translations.translateByID(254, CL_Application.m_sLang));
        // Only the ARA language code flips the text area to right-to-left; every other code keeps
        // the default orientation.
        if (CL_Application.m_sLang.equals("ARA"))
        {
        	taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        taa.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        taa.setEditable(false);
        // Without setWrapStyleWord, lines wrap at character boundaries, so words can be split
        // across lines.
        taa.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(taa);
        scroll.setPreferredSize(new Dimension(500, 100));
    	pnl.add(scroll, c);
    	getContentPane().add(pnl);
    	pack();
  		setResizable(false);
  		setLocationRelativeTo(null);
	}
	

}
