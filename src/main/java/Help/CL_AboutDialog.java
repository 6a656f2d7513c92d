/*
 * Builds a modal about dialog that shows the version, the registered user, a translated text,
 * support links, the Java runtime and the working directory, with an uninstall button and a close
 * button that both report to this dialog's actionPerformed. The constructor lays everything out
 * but leaves the user line without a name. initialize must run before the dialog is shown, to fill
 * that line and enable uninstall only for a registered name. Close only hides the dialog, while
 * every uninstall path ends the application with System.exit.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants 
{
	private static final long serialVersionUID = -7821497888177722419L;
	
	/**
	 * Created by the constructor with only the prefix text; initialize appends the masked user
	 * name.
	 */
	private JLabel 			m_lblUser 			= null;
	private JButton 		m_btnUninstall 		= null;
	private JButton 		m_btnClose 			= null;

	public CL_AboutDialog( final CL_Controller _controller )
	{
		setTitle( CL_Translations.titleByID(3,CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/"+SOFTWARE.toLowerCase()+".gif"));
		setFont(CL_AWT.getFont( FONT_ARIAL_PLAIN_14));
		setModal(true);



		// One GridBagConstraints instance is reused for every row. GridBagLayout copies the
		// constraints on each add, so changing gridy afterwards does not move earlier components.
		JPanel pnl = new JPanel();
		pnl.setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		// HORIZONTAL fill stretches each row to the width of the widest component, such as the
		// 400-pixel scroll pane.
		c.fill = GridBagConstraints.HORIZONTAL;
		
		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(244,CL_Application.m_sLang) +" "+VERSION ),c);
		
		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 1;
		pnl.add(m_lblUser=CL_AWT.createLabelB(CL_Translations.translateByID(246,CL_Application.m_sLang) +" "),c);

		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 2;
		final JTextArea txtArea=new JTextArea(CL_Translations.translateByID(245,CL_Application.m_sLang));
		final JScrollPane scroll=new JScrollPane(txtArea);
		scroll.setPreferredSize(new Dimension(400,100));
		txtArea.setFont(CL_AWT.getFont( FONT_ARIAL_PLAIN_14));
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll,c);  
		

		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 3;
		// One-space labels act as spacer rows between groups.
		pnl.add( new JLabel(" "),c);
		
		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 4;
		pnl.add( new CL_LinkLabel("https://www.company.example/",URL_EUROPESOFTWARES+CL_Application.m_sLang),c);


		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 5;
		pnl.add( new CL_LinkLabel("e-Commerce / e-support",URL_SUPPORT+CL_Application.m_sLang),c);
	
		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 6;
		pnl.add( new JLabel(" "),c);
	
		JPanel pnlJava = new JPanel();
		// A 1,5,1,1 matte border draws a thick left edge and thin other edges around the Java box.
		pnlJava.setBorder(BorderFactory.createMatteBorder( 1, 5, 1, 1,  Color.RED ));
		pnlJava.setLayout( new GridBagLayout() );
		GridBagConstraints j = new GridBagConstraints();
		j.fill = GridBagConstraints.NONE;

		j.ipadx = 10;   
		j.ipady = 10;
		j.gridx = 0;	j.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "),j);

		j.gridx = 1;	j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")),j);		
			
		j.gridx = 0;	j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "),j);
	
		j.gridx = 1;	j.gridy = 1;
		// If a JVM does not set sun.arch.data.model, getProperty returns null, and the label then
		// reads "null - Bits".
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - "+ System.getProperty("sun.arch.data.model") + " Bits"),j);
	
		c.ipadx = 10;   
		c.ipady = 10;
		c.gridx = 0;	c.gridy = 7;
		pnl.add(pnlJava,c);
	
		c.gridx = 0;	c.gridy = 8;
		pnl.add( new JLabel(" "),c);

		JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder( 1, 5, 1, 1,  Color.BLUE ));
		pnlPath.setLayout( new GridBagLayout() );
		GridBagConstraints p = new GridBagConstraints();
		p.fill = GridBagConstraints.NONE;

		p.ipadx = 10;   
		p.ipady = 10;
		p.gridx = 0;	p.gridy = 0;
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")),p);
		
		c.gridx = 0;	c.gridy = 9;
		pnl.add(pnlPath,c);
		
		c.gridx = 0;	c.gridy = 10;
		pnl.add( new JLabel(" "),c);
		
		c.gridx = 0;	c.gridy = 11;
		pnl.add(m_btnUninstall=CL_AWT.createButton300(this, CL_Translations.translateByID(236,CL_Application.m_sLang)), c);

		c.gridx = 0;	c.gridy = 12;
		pnl.add( new JLabel(" "),c);
		
		getContentPane().add(pnl, BorderLayout.CENTER);
			  
		JPanel buttonPane = new JPanel();
		buttonPane.add(m_btnClose=CL_AWT.createButton120(this, CL_Translations.translateByID(15,CL_Application.m_sLang)));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// pack sizes the window from the components' preferred sizes before resizing is locked,
		// and setLocationRelativeTo(null) centres it on the screen.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);					
    }
	
	public void initialize()
	{
		final String sUser	= CL_RegistryUser.getName();
		
		// An empty name disables uninstall, and the label keeps only the prefix text set in the
		// constructor.
		m_btnUninstall.setEnabled(!sUser.equals(""));
		
		// A non-empty name needs at least one dash, because otherwise indexOf returns -1 and
		// substring(0, -1) throws. Tracing AB-12-XY gives AB, an asterisk, then XY, so the label
		// reads AB*XY.
		if(!sUser.equals(""))
		{
			// show only the parts before the first and after the last dash
			m_lblUser.setText(CL_Translations.translateByID(246,CL_Application.m_sLang) +" "+sUser.substring(0, sUser.indexOf("-"))+"*"+sUser.substring(sUser.lastIndexOf("-")+1,sUser.length()));
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		
		// Hiding a modal dialog returns control to the code that called setVisible(true).
		if(e.getSource()==m_btnClose)
		{
			setVisible(false);
		}
		else
		{
			if(e.getSource()==m_btnUninstall)
			{
				// The name and licence are read again at click time rather than reused from
				// initialize.
				String sName=CL_RegistryUser.getName();
				String sLicence=CL_RegistryUser.getLicence();
				
				if(sName.equals(""))
				{
					// An empty name ends the application without any message.
					System.exit(0);
				}
				else
				{
					// CL_IP.uninstall runs only when controlLicence accepts the name and licence;
					// a rejected pair also exits without a message.
					if(CL_Licence.controlLicence(null, sName, sLicence))
					{
						final int iResult=CL_IP.uninstall(sName, sLicence);
						// The codes 999999 and 9999 each get their own message. Any other value
						// leads to resetKEYS and two information messages, the second quoting that
						// value.
						if(iResult==999999)
						{
							CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(249,CL_Application.m_sLang) +" [https://activ.company.example/]"), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						}	
						else
						{
							if(iResult==9999)
							{
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(252,CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
								System.exit(0);					
							}	
							else
							{
								CL_RegistryUser.resetKEYS();
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(250,CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
								CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(251,CL_Application.m_sLang) +" "+iResult), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
								System.exit(0);
							}
						}	
					}
					else
					{
						System.exit(0);
					}
				}
			}
		}

	}
}
