/*
 * Shows the first-start language choice: the combo is filled from every stored language and
 * preselected from the saved LANG parameter. Save writes the choice back, marks the first start as
 * done and starts the application. Closing the window instead ends the process, so the application
 * is started only through Save.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable 
{
    private static final long     serialVersionUID = 4790804931016682934L;
    private CL_Application        m_application    = null;
    private JButton               m_btnSave        = null;    
    
    private JComboBox<String>     m_cboLang     = null;

    /**
     * Builds the dialog hidden, so the caller must show it. The combo must be filled before
     * restoreParameters runs, because setSelectedIndex throws for an index past the end of an
     * empty or short combo.
     */
    public CL_StartLangDialog(CL_Application _application) 
    {
        super();
        setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        setTitle(CL_Translations.titleByID(66, CL_Application.m_sLang));
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/iascheduler.gif"));
        m_application = _application;
        
        JPanel pnlDatas = new JPanel();
        pnlDatas.setLayout(new GridLayout(1, 2, 3, 3));        

        // Language
        m_cboLang    = CL_AWT.createCombo120();
        ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();          
        for (int i = 0; i < al.size();i++)
        {
        	m_cboLang.addItem(al.get(i).getCountry());
        }
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(23, CL_Application.m_sLang)));
        pnlDatas.add(m_cboLang);

        getContentPane().add(pnlDatas, BorderLayout.CENTER);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add((m_btnSave   = CL_AWT.createButton120 (this, CL_Translations.translateByID(12, CL_Application.m_sLang))));   // Save
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        restoreParameters();
        addWindowListener(new WindowHandler());
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
        setVisible(false);
    }

    class WindowHandler extends WindowAdapter 
    {
        @Override
        public void windowClosing(WindowEvent e)
        {
            // Ends the whole JVM rather than just the dialog, so dismissing the first-start choice
            // never reaches m_application.start.
            System.exit(0);
        }
    }    

    private void restoreParameters() 
    {
    	// The language's ID is used directly as the combo index, so IDs must follow the order
    	// selectAll returned them in; for example, an ID of 2 selects the third entry.
    	m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
    }   
    		
    private void updateParameters() 
    {
    	// Maps the selected position back to a language by ID, the reverse of restoreParameters,
    	// and stores its code; FIRSTSTART is then set to false.
    	CL_Parameters.set("LANG" ,  CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
    	CL_Parameters.set("FIRSTSTART", "false");
    }
    
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        if(e.getSource() == m_btnSave) 
        {
            // Saving comes before hiding and starting, so the new LANG value is already set when
            // start runs.
            updateParameters();
            setVisible(false);
            m_application.start();
        }
    }   
}
