package IA;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog of the tray's AI item: the AI credits reference, stored as the ESREF parameter and
 * sent with every question, and the credits used as the gateway reported them after the last
 * answer.
 */
public class CL_AICreditsDialog extends JDialog implements CL_Constants, ActionListener, Serializable 
{
	private static final long serialVersionUID = -2417038526384931720L;
	private JButton                           m_btnSave        = null;
	private JButton                           m_btnClose       = null;
	private JTextField                        m_txtESREF       = null;
	private JLabel                            m_lblCount       = null;
	/**
	 * This holds the last saved reference, not the typed text. Close restores it and getESREF
	 * returns it.
	 */
	private String                            m_sESREF         = "";

	/**
	 * The dialog is built hidden; the controller shows it from the tray's AI item.
	 *
	 * @param _controller the controller of the tray
	 */
	public CL_AICreditsDialog(CL_Controller _controller) 
	{
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(2, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/iascheduler.gif"));
		// Being modal, setVisible(true) blocks the caller until Save or Close hides the dialog.
		setModal(true);

		JPanel pnlDatas = new JPanel();
		// Two rows of label and value with 3-pixel gaps, filled in the order of the adds below.
		pnlDatas.setLayout(new GridLayout(2, 2, 3, 3));

		// AI credits reference
		pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(297, CL_Application.m_sLang)));
		pnlDatas.add(m_txtESREF = CL_AWT.createTextField300L());

		// Credits used (days left/365)
		pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(298, CL_Application.m_sLang)));
		pnlDatas.add(m_lblCount = CL_AWT.createLabel(" "));

		getContentPane().add(pnlDatas, BorderLayout.CENTER);
		JPanel pnlButtons = new JPanel();
		pnlButtons.add((m_btnSave   = CL_AWT.createButton120 (this, CL_Translations.translateByID(12, CL_Application.m_sLang))));   // Save
		pnlButtons.add((m_btnClose  = CL_AWT.createButton120 (this, CL_Translations.translateByID(15, CL_Application.m_sLang))));   // Close
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		// The field starts with the saved reference, so opening and closing without an edit
		// changes nothing.
		restoreParameters();
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
		setVisible(false);
	}

	private void restoreParameters() 
	{
		m_sESREF = CL_Parameters.get("ESREF");
		m_txtESREF.setText(m_sESREF);
	}

	private void updateParameters() 
	{
		// Trimming keeps spaces pasted around the reference out of the parameter and the requests.
		m_sESREF = m_txtESREF.getText().trim();
		CL_Parameters.set("ESREF", m_sESREF);
	}

	/**
	 * The saved AI credits reference.
	 *
	 * @return String
	 */
	public String getESREF()
	{
		return m_sESREF;
	}

	/**
	 * Shows the credits used, e.g. "12 (300/365)".
	 *
	 * @param _sCount the text to show
	 */
	public void setCount(String _sCount)
	{
		// The text is shown as given; the caller builds it from the gateway's count and days left.
		m_lblCount.setText(_sCount);
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == m_btnSave) 
		{
			updateParameters();
			// Hiding the dialog ends the modal wait of the caller, after the new reference is
			// stored.
			setVisible(false);
		}
		else if(e.getSource() == m_btnClose) 
		{
			// An unsaved edit is dropped.
			m_txtESREF.setText(m_sESREF);
			setVisible(false);
		}
	}
}
