/*
 * Lets the user change the stored language and look-and-feel style from a modal dialog. Both
 * combos are preselected from the LANG and STYLE parameters, and Save writes them back, shows an
 * information message and hides the dialog. The new values are only stored; nothing here applies
 * them to the running interface.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CL_StyleLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable 
{
	private static final long serialVersionUID = 4790804931016682934L;
	private JButton                           m_btnSave        = null;    
    private JComboBox<String>                 m_cboLang     = null;
    private JComboBox<String>                 m_cboStyle    = null;

	/**
	 * The dialog is modal, so a caller's setVisible(true) blocks until Save hides it; the
	 * constructor leaves it hidden.
	 */
	public CL_StyleLangDialog(CL_Controller _controller) 
    {
        super();
        setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        setTitle(CL_Translations.titleByID(21, CL_Application.m_sLang));
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/iascheduler.gif"));
        setModal(true);
        
        JPanel pnlDatas = new JPanel();
        // Two rows of label and combo pairs: language first, then style.
        pnlDatas.setLayout(new GridLayout(2, 2, 3, 3));        

        // Language
        m_cboLang    = CL_AWT.createCombo120();
        ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();          
        for (int i = 0; i < al.size();i++)
        {
        	m_cboLang.addItem(al.get(i).getCountry());
        }
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(23, CL_Application.m_sLang)));
        pnlDatas.add(m_cboLang);
                
        // Style
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(24, CL_Application.m_sLang)));
        // Style names are stored as STYLE exactly as spelled here and restored with
        // setSelectedItem, which compares by equals, so a stored value must match one of these
        // spellings exactly to be preselected.
        String[] styleList = {"Java", "Windows", "Motif", "GTK", "Kunststoff", "Metal", "MacOS" };
        m_cboStyle       = CL_AWT.createCombo120(styleList);
        pnlDatas.add(m_cboStyle);
        
        getContentPane().add(pnlDatas, BorderLayout.CENTER);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add((m_btnSave   = CL_AWT.createButton120 (this, CL_Translations.translateByID(12, CL_Application.m_sLang))));   // Save
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        restoreParameters();
        pack();
        setLocationRelativeTo(null);
        setResizable(false);
        setVisible(false);
    }

    private void restoreParameters() 
    {
    	// The language ID doubles as the combo index, the same mapping as in the first-start
    	// dialog, so IDs must follow the order selectAll returns.
    	m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
    	m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
    }   
    		
    private void updateParameters() 
    {
    	// Reverses restoreParameters: the selected position is looked up as a language ID and that
    	// language's code is stored.
    	CL_Parameters.set("LANG"  ,  CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
    	CL_Parameters.set("STYLE" ,  m_cboStyle.getSelectedItem().toString());    	
    }
    
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        if(e.getSource() == m_btnSave) 
        {
            // Parameters are written before the message appears, so they are already saved
            // whatever the user does with the message.
            updateParameters();
            CL_OptionPane.showMessageDialog(null , CL_AWT.createLabel(CL_Translations.translateByID(25, CL_Application.m_sLang)),"IAScheduler",JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
        }
    }   
}
