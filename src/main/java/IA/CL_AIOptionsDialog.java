/*
 * A modal dialog for picking the AI model of one scheduler record, the record chosen by the ID
 * given to the constructor. The constructor fills the combo box from the model table and
 * preselects the record's current model. The dialog starts hidden, so the caller must show it.
 * Combo items and m_arlIAModels are filled in step, so a combo index is also a list index; Save
 * and the getters use this to map the chosen title back to its model bean. Saving writes the model
 * to the record, hides the dialog and asks the parent dialog to redisplay.
 */
package IA;

import Application.CL_Application;
import Application.Model.CL_IAModels;
import Application.Model.CL_Schedulers;
import Application.Model.CL_Translations;

import Bean.CL_BeanIAModel;
import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Scheduler.CL_SchedulersDialog;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CL_AIOptionsDialog extends JDialog implements CL_Constants, ActionListener, Serializable 
{
	private static final long serialVersionUID = 4790804931016682934L;
    /**
     * Parent dialog, redisplayed after a successful save so it shows the new model.
     */
    private CL_SchedulersDialog					m_dlgShedulers			= null;
	private JButton                             m_btnSave				= null;
	private JButton                             m_btnCancel				= null;
	private int                                 m_iID					= 0;
	private JComboBox<String>                   m_cboIA					= null;
	/**
	 * Model beans in combo order: item i of the combo and entry i of this list describe the same
	 * model.
	 */
	private ArrayList<CL_BeanIAModel>           m_arlIAModels			= null; 
	public CL_AIOptionsDialog(CL_SchedulersDialog _d, int _iID)
	{
		this.setFont(CL_AWT.getFont(CL_Constants.FONT_ARIAL_PLAIN_14));
		this.setTitle(CL_Translations.titleByID(11, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/iascheduler.gif"));
		this.setModal(true);
        m_iID = _iID;
        m_dlgShedulers = _d;      
		JPanel pnlIA = new JPanel();
		pnlIA.setLayout(new GridBagLayout());
		GridBagConstraints d = new GridBagConstraints();
		d.anchor = GridBagConstraints.WEST;
		d.gridx = 0; 
		d.gridy = 0;
		pnlIA.add(CL_AWT.createLabel(CL_Constants.FONT_ARIAL_BOLD_14, Color.BLACK, 30, 25, JLabel.LEFT, "AI"), d);
		d.gridx = 1; 
		d.gridy = 0;
		pnlIA.add(m_cboIA	= new JComboBox<String>(), d);
		m_cboIA.setFont(CL_AWT.getFont(CL_Constants.FONT_ARIAL_BOLD_14));
		// Must run before setIA, which can only select a title among the items added here.
		this.refreshIAModels("ALL");
		d.gridx = 0; 
		d.gridy = 1;
		d.gridwidth = 2; 
		pnlIA.add(new JLabel(" "), d);
		this.getContentPane().add(pnlIA, BorderLayout.CENTER);           
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave	= CL_AWT.createButton120(this, CL_Translations.translateByID(12, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel	= CL_AWT.createButton120(this, CL_Translations.translateByID(212, CL_Application.m_sLang)));
		this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);      
        this.setIA();
		this.restoreParameters();
        this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
	}  
	private void restoreParameters()
	{  
	} 
	private void updateParameters()
	{ 
	} 
	public void setIA() 
	{
	   // An unknown ID leaves the selection as it is; so does a stored model whose title is not in
	   // the combo, since a non-editable combo ignores unknown items.
	   CL_BeanScheduler bs = CL_Schedulers.getRecordByID(m_iID);
	   if( bs != null)
		   m_cboIA.setSelectedItem(CL_IAModels.getTitleAIByModelAI(bs.getIA())); 
	   bs = null;
	}
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == m_btnSave) 
		{
            m_cboIA.setBackground(Color.WHITE);
            // Save is refused, with the combo turned red, when nothing is selected or the selected
            // bean holds the NO_MODELAI value; setting white first clears the red left by an
            // earlier refusal.
            if( m_cboIA.getSelectedIndex() < 0 || m_arlIAModels.get(m_cboIA.getSelectedIndex()).getModelIA().equals("NO_MODELAI"))			
			{
				m_cboIA.setBackground(Color.RED);
		    	return;
			}
			updateParameters();
		    // The record gets the bean's model value, not the title shown in the combo.
		    CL_Schedulers.updateIARecordByID(this.getModelIA(), m_iID);
			this.setVisible(false);
            m_dlgShedulers.displayAll();
		}
		else
			if(e.getSource() == m_btnCancel) 
				this.setVisible(false);
	}
	/**
	 * Each getter needs a selection, because index -1 is not a valid list index.
	 */
	public String getLLMIA()
	{
		return(m_arlIAModels.get(m_cboIA.getSelectedIndex()).getLLMIA());
	}
	public String getModelIA()
	{
		return(m_arlIAModels.get(m_cboIA.getSelectedIndex()).getModelIA());
	}
	public String getTypeIA()
	{
		return(m_arlIAModels.get(m_cboIA.getSelectedIndex()).getTypeIA());
	}
	/**
	 * Appends models of the given type, or of every type for ALL, in the fixed order TEXT, IMAGE,
	 * VOICE, VIDEO, CODE; e.g. two TEXT and one IMAGE model give items 0–1 and 2, with the same
	 * beans at list indices 0–2. Only the list is reset here, so the combo must be empty on entry
	 * to keep the two aligned.
	 */
	private void refreshIAModels(String _sTypeIA)
	{
		m_arlIAModels = new ArrayList<CL_BeanIAModel>();
		if( (_sTypeIA.equals("ALL")) || (_sTypeIA.equals("TEXT")) )
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("TEXT");
			for(int i=0; i<arlIAModels.size(); i++) 
			{
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i)); 
			}
			arlIAModels = null;
		}
		if( (_sTypeIA.equals("ALL")) || (_sTypeIA.equals("IMAGE")) )
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("IMAGE");
			for(int i=0; i<arlIAModels.size(); i++) 
			{
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i)); 
			}
			arlIAModels = null;
		}
		if( (_sTypeIA.equals("ALL")) || (_sTypeIA.equals("VOICE")) )
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("VOICE");
			for(int i=0; i<arlIAModels.size(); i++) 
			{
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i)); 
			}
			arlIAModels = null;
		}
		if( (_sTypeIA.equals("ALL")) || (_sTypeIA.equals("VIDEO")) )
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("VIDEO");
			for(int i=0; i<arlIAModels.size(); i++) 
			{
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i)); 
			}
			arlIAModels = null;
		}
        if( (_sTypeIA.equals("ALL")) || (_sTypeIA.equals("CODE")) )
        {
            ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("CODE");
            for(int i=0; i<arlIAModels.size(); i++) 
            {
                m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
                m_arlIAModels.add(arlIAModels.get(i)); 
            }
            arlIAModels = null;
        }
	}
}
