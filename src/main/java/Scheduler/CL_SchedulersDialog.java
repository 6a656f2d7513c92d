/*
 * Shows every stored schedule from CL_Schedulers in an eight-column table and lets the user act on
 * one selected row through a right-click popup menu, a double-click, or the enable checkbox in
 * column 0. displayAll reloads the list al and rebuilds the table model from it in the same order,
 * so a table row index is also the index of its bean in al. All menu items and the Close button
 * send their events to actionPerformed, which tells them apart by event source. Two option
 * checkboxes are stored through CL_Parameters, and the AES choice is also copied into the static
 * ISAESENCRYPTED. The constructor builds the window, restores the options, then fills the table,
 * and leaves the dialog hidden.
 */
package Scheduler;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Schedulers;
import Application.Model.CL_Translations;

import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import IA.CL_AIOptionsDialog;

import WelvoVex.CL_POP;
import WelvoVex.CL_SMTP;

import Util.CL_AWT;
import Util.CL_Array;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *
 * @brief Manage the display of the IAScheduler box.
 * <br>javax.swing.JDialog
 *
 */
public class CL_SchedulersDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long	serialVersionUID	= -7766979574375537608L;
	/**Window handle of the current box.*/
	private CL_SchedulersDialog		m_this				= null;
	/**Close button of the window.*/
	private JButton				m_btnClose			= null;
	/**Table scroll bar*/
	private JScrollPane			m_scrScheduler		= null;
	/**Recording table of all scheduled launches.*/
	private JTable				m_SchedulerTable	= null;
	/**Data model of the recording table. */
	private DefaultTableModel	m_SchedulerModel	= null;
	/**Popup menu of the board*/
	private JPopupMenu			m_PopupMenu			= null;
	/**p_PopupMenu.> "Refresh"*/
	private JMenuItem			m_mnuRefresh		= null;
	/**p_PopupMenu.> "View Log File"*/
	private JMenuItem			m_mnuViewLog		= null;
	/**p_PopupMenu.> "View Setting Directory"*/
	private JMenuItem			m_mnuOpenDir		= null;
	/**p_PopupMenu.> "Parameters"*/
	private JMenuItem			m_mnuEdit			= null;
	/**m_mnuEdit.> "Parameters AI"*/
	private JMenuItem			m_mnuEditIA			= null;
	/**m_mnuTestSMTP.> "Test"*/
	private JMenuItem			m_mnuTestSMTP		= null;
	/**m_mnuTestPOP.> "Test"*/
	private JMenuItem			m_mnuTestPOP		= null;
	/**p_PopupMenu.> "Remove"*/
	private JMenuItem			m_mnuDelete			= null;
	/**Automatic deletion option.*/
	private JCheckBox			m_chkDelete			= null;
	/**If true this means that the parameters are being restored.*/
	private boolean				m_isRestoringParameters;
	/**Line number in the table to add the data.*/
	private int					m_intLine			= 0;
	/**Unique identifier of the datasets.*/
	private int[]				m_iDatas			= null;
	/**Column Title.*/
	private String[]			m_strColumns		= {"X",
			CL_Translations.translateByID( 290, CL_Application.m_sLang), 
			CL_Translations.translateByID( 291, CL_Application.m_sLang),
			CL_Translations.translateByID( 265, CL_Application.m_sLang),
			CL_Translations.translateByID( 271, CL_Application.m_sLang), "IA",
			CL_Translations.translateByID( 292, CL_Application.m_sLang), ""};
	/**List of schedules. */
	private ArrayList<CL_BeanScheduler>		al				=	null;
	/**AES encryption option.*/
	private JCheckBox			m_chkAES			= null;
		
	/**True when AES encryption is enabled.*/
	public static boolean	ISAESENCRYPTED					= false;

	/**
	 * Constructor of the window.
	 * <br>It is from this window that all operations on scheduled tasks are performed.
	 * @param _controller Application controller.
	 */
	public CL_SchedulersDialog(CL_Controller _controller)
	{
		setFont( CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID( 284, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/iascheduler.gif"));
		
		// Kept so the anonymous listeners below can pass the dialog as owner of the child dialogs,
		// because inside them this refers to the listener object.
		m_this = this;
		
		// One popup menu is built here and reused for every right-click; separators group refresh,
		// folder and log viewing, editing, mail tests and removal.
		m_PopupMenu = new JPopupMenu();
		
		// The dialog is passed to each item creator, and actionPerformed dispatches by comparing
		// the event source with these fields, so a new item needs both a field and a branch there.
		m_PopupMenu.add(m_mnuRefresh = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 288, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuOpenDir = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 293, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuViewLog = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 289, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuEdit =  CL_AWT.createMenuItem( this, CL_Translations.translateByID( 294, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuEditIA =  CL_AWT.createMenuItem( this, CL_Translations.translateByID( 296, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		// Both test items use the same translation (228) and differ only in the protocol suffix.
		m_PopupMenu.add(m_mnuTestPOP =  CL_AWT.createMenuItem( this, CL_Translations.translateByID( 228, CL_Application.m_sLang)+" (POP3)"));
		m_PopupMenu.add(m_mnuTestSMTP =  CL_AWT.createMenuItem( this, CL_Translations.translateByID( 228, CL_Application.m_sLang)+" (SMTP)"));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuDelete =  CL_AWT.createMenuItem( this, CL_Translations.translateByID( 285, CL_Application.m_sLang)));
		
		m_mnuRefresh.setIcon(new ImageIcon(CL_Path.getDefault()+"images/icon_refresh.png"));
		m_mnuViewLog.setIcon(new ImageIcon(CL_Path.getDefault()+"images/icon_view.png"));
		m_mnuOpenDir.setIcon(new ImageIcon(CL_Path.getDefault()+"images/icon_view.png"));
		m_mnuEdit.setIcon(new ImageIcon(CL_Path.getDefault()+"images/icon_edit.png"));
		m_mnuEditIA.setIcon(new ImageIcon(CL_Path.getDefault()+"images/ai.png"));
		m_mnuTestPOP.setIcon(new ImageIcon(CL_Path.getDefault()+"images/icon_mail.png"));
		m_mnuTestSMTP.setIcon(new ImageIcon(CL_Path.getDefault()+"images/icon_mail.png"));
		m_mnuDelete.setIcon(new ImageIcon(CL_Path.getDefault()+"images/icon_delete.png"));

		// The custom model lets only column 0 be edited, so the enable checkbox is the only cell a
		// user can change in place.
		m_SchedulerModel = new myTableModel();
		m_SchedulerTable = new JTable(m_SchedulerModel);
		m_SchedulerTable.setRowHeight(30);
	    m_SchedulerTable.setShowGrid(false);
	    // Single selection keeps getSelectedRow() a single index into al, which every row action
	    // in this class relies on.
	    m_SchedulerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    // With auto resize off, the preferred widths set in displayAll are kept as given; they add
	    // up to 945 pixels, inside the 1000 pixel scroll pane.
	    m_SchedulerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_SchedulerTable.setFont( CL_AWT.getFont(CL_Constants.FONT_ARIAL_BOLD_14));
	    m_SchedulerTable.addMouseListener( new MouseListener()
		{
			// Holds where the button went down, so the popup opens at the press point even when
			// the trigger arrives with the release.
			private Point m_pntStart = null;
			
			public void mouseClicked(MouseEvent e)
			{
				// The first click of a double-click has already selected the row, so the selected
				// index points at the record under the mouse.
				if( e.getClickCount() == 2)
				{
					if( m_SchedulerTable.getSelectedRowCount() > 0)
					{
						CL_PanelScheduler p = new CL_PanelScheduler( m_this, al.get(m_SchedulerTable.getSelectedRow()).getID());							
							p.setLocationRelativeTo(null);
							p.setVisible(true);
					}
					else CL_OptionPane.showMessageDialog(
							null, 
							CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),
							"IAScheduler",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			
			public void mouseEntered(MouseEvent e){}

			public void mouseExited(MouseEvent e){}

			public void mousePressed(MouseEvent e)
			{
				// The point is stored before the shared check runs, because mouseReleased uses it
				// to place the menu.
				m_pntStart = e.getPoint();
				mouseReleased(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				// The popup trigger comes with the press on some systems (X11) and with the release
				// on others, so both call this check.
				if( e.isPopupTrigger())
				{
					JTable aTable = (JTable)e.getSource();
						int iRow = aTable.rowAtPoint(e.getPoint());
							// The menu is shown even when the click is below the last row
							// (rowAtPoint gives -1); only the Delete item's state is updated, and
							// only for a hit on a row.
							if( iRow >= 0) setMenusEnabled(iRow);
							m_PopupMenu.show((Component)e.getSource(), m_pntStart.x, m_pntStart.y);
				}
			}
		});

		// Writes the enabled flag of the selected row to storage by record ID. It uses the
		// selected row rather than the row named in the event, so it relies on the click that
		// toggled the checkbox having selected that row first.
		m_SchedulerTable.getModel().addTableModelListener(e -> 
		{
			if ( (m_SchedulerTable.getSelectedRowCount() > 0) && (e.getType() == TableModelEvent.UPDATE))
			{
				CL_Schedulers.updateSelectedRecordByID( (Boolean)m_SchedulerTable.getValueAt(m_SchedulerTable.getSelectedRow(),0), al.get(m_SchedulerTable.getSelectedRow()).getID());			
			}
		});

		// GridBag column 0 stacks the table, a blank spacer, a caption (translation 6) and the
		// options panel in rows 0 to 3.
		JPanel pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			
			GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.NONE;
				c.anchor = GridBagConstraints.WEST;
				c.ipadx = 5;
				c.ipady = 5;
				c.gridx = 0;
				c.gridy = 0;
								
					m_scrScheduler = new JScrollPane( m_SchedulerTable);
					// Because the dialog is packed and not resizable, this preferred size sets the
					// size of the window.
					m_scrScheduler.setPreferredSize(new Dimension(1000,500));
					c.anchor = GridBagConstraints.WEST;
					pnlCenter.add( m_scrScheduler, c);
				
				c.gridx = 0;
				c.gridy = 1;
				c.gridheight = 1;
					pnlCenter.add( new JLabel(" "), c);							
				
				c.gridx = 0;
				c.gridy = 2;
				c.gridheight = 1;
					pnlCenter.add( CL_AWT.createLabel200M( CL_Translations.translateByID( 6, CL_Application.m_sLang)), c);
			
				c.gridx = 0;
				c.gridy = 3;
				c.gridheight = 1;
					JPanel pnlOptions = new JPanel();
					
						pnlOptions.add( m_chkDelete = CL_AWT.createCheckBoxB( CL_Translations.translateByID( 286, CL_Application.m_sLang)));
						// Options are saved on every change, not only when Close is pressed, so a
						// change survives even if the dialog is never closed with the button.
						m_chkDelete.addItemListener( new ItemListener()
						{
							public void itemStateChanged(ItemEvent e)
							{
								saveParameters();
							}	
						});
						
						pnlOptions.add(m_chkAES = CL_AWT.createCheckBoxB("Advanced Encryption Standard (128 bits)"));
						// Saving also updates the public static ISAESENCRYPTED, which can be read
						// without holding this dialog.
						m_chkAES.addItemListener( new ItemListener()
						{
							public void itemStateChanged(ItemEvent e)
							{
								saveParameters();
							}	
						});
											
					pnlCenter.add( pnlOptions, c);
				
					getContentPane().add( pnlCenter, BorderLayout.CENTER);
			
			JPanel pnlButton = new JPanel();
				pnlButton.add( m_btnClose = CL_AWT.createButton200( this, CL_Translations.translateByID( 15, CL_Application.m_sLang)));
			getContentPane().add( pnlButton, BorderLayout.SOUTH);
							
		// The dialog is laid out but stays hidden; the caller must make it visible.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);

		// Restore user settings.
		restoreParameters();
		
		// Display all recordings schedules
		displayAll();
	}
	
	/**
	 * Retrieves user options for this window and initializes components with this information.
	 */
	private void restoreParameters()
	{
		// setSelected fires itemStateChanged when the state changes, and that calls
		// saveParameters. Without this flag, restoring CHKAUTODELETE as true would at once store
		// ISENCRYPTED from the AES box before it has been restored.
		m_isRestoringParameters = true;		
		// Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
		// a missing key leaves the box unchecked.
		m_chkDelete.setSelected(Boolean.parseBoolean( CL_Parameters.get( "CHKAUTODELETE")));
		m_chkAES.setSelected(Boolean.parseBoolean(CL_Parameters.get( "ISENCRYPTED")));
		// Set here directly because the guard flag stops saveParameters from updating it during
		// the restore.
		ISAESENCRYPTED = m_chkAES.isSelected();
		m_isRestoringParameters = false;
	}
	
	/**
	 * Save user options of this window.
	 */
	private void saveParameters()
	{
		// Both keys are written each time, as "true" or "false", which is the form
		// restoreParameters parses back.
		if ( !m_isRestoringParameters)
		{
			CL_Parameters.set( "CHKAUTODELETE", ""+m_chkDelete.isSelected());
			CL_Parameters.set("ISENCRYPTED", ""+m_chkAES.isSelected());
			ISAESENCRYPTED = m_chkAES.isSelected();
		}
	}
	
    /**
     * Only the Delete item changes state; with single selection the count is 0 or 1. The other
     * items stay enabled and check the selection themselves in actionPerformed.
     */
    private void setMenusEnabled( int _iRow)
    {
    	if ( m_SchedulerTable.getSelectedRowCount() == 0) this.m_mnuDelete.setEnabled(false);
    	else if ( m_SchedulerTable.getSelectedRowCount() == 1) this.m_mnuDelete.setEnabled(true);
    }
    
	/**
	 * Each row action reads al at the selected index. This is valid because displayAll fills al
	 * and the table rows in the same order and no sorter reorders the rows.
	 */
	public void actionPerformed( ActionEvent e)
	{
		if ( e.getSource() == m_mnuDelete)
		{
			if ( m_SchedulerTable.getSelectedRowCount() > 0)
			{
				// Removes the record by its ID, then reloads, which also clears the selection.
				CL_Schedulers.deleteRecordByID( al.get(m_SchedulerTable.getSelectedRow()).getID());
				displayAll();
			}
			else CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),	"IAScheduler",JOptionPane.ERROR_MESSAGE);
		}
		
		else if (e.getSource() == m_mnuEdit)
		{
			if ( m_SchedulerTable.getSelectedRowCount() > 0)
			{
				// Opens the same editor as a double-click on a row, owned by this dialog and keyed
				// by the record ID.
				CL_PanelScheduler p = new CL_PanelScheduler( m_this, al.get(m_SchedulerTable.getSelectedRow()).getID());							
					p.setLocationRelativeTo(null);
					p.setVisible(true);
			}
			else CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),	"IAScheduler",JOptionPane.ERROR_MESSAGE);
		}
		
		else if (e.getSource() == m_mnuEditIA)
		{
			if ( m_SchedulerTable.getSelectedRowCount() > 0)
			{
				CL_AIOptionsDialog dlgOptionsAI = new CL_AIOptionsDialog(m_this, al.get(m_SchedulerTable.getSelectedRow()).getID());
				dlgOptionsAI.setLocationRelativeTo(null);
				dlgOptionsAI.setVisible(true);
				
			}
			else CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),	"IAScheduler",JOptionPane.ERROR_MESSAGE);
		}

		else if (e.getSource() == m_mnuTestPOP)
		{
			if ( m_SchedulerTable.getSelectedRowCount() > 0)
			{
				// The whole bean of the selected row is handed to the POP3 test, not just its ID.
				CL_POP.test( al.get(m_SchedulerTable.getSelectedRow()));
			}
			else CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),	"IAScheduler",JOptionPane.ERROR_MESSAGE);
		}
		
		else if (e.getSource() == m_mnuTestSMTP)
		{
			if ( m_SchedulerTable.getSelectedRowCount() > 0)
			{
				CL_SMTP.test( al.get(m_SchedulerTable.getSelectedRow()));
			}
			else CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),	"IAScheduler",JOptionPane.ERROR_MESSAGE);
		}
		
		else if (e.getSource() == m_mnuRefresh)
		{
			displayAll();
		}

		else if (e.getSource() == m_mnuViewLog)
		{
			// When the desktop cannot open files, this branch does nothing and shows no message.
			if ( m_SchedulerTable.getSelectedRowCount() == 0) CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),	"IAScheduler",JOptionPane.ERROR_MESSAGE);
			else if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			{
				try
				{
					// The log file path is PATH_LOG followed by the record's log path.
					// Desktop.open throws when the file is missing or no application is associated
					// with it, and the catch shows an error box instead.
					Desktop.getDesktop().open( new File( CL_Constants.PATH_LOG+al.get(m_SchedulerTable.getSelectedRow()).getPathLog()));
				}
				catch ( Exception e1)
				{
					CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel("ERROR : "+new File( al.get(m_SchedulerTable.getSelectedRow()).getPathLog()).getPath()), "IAScheduler", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		else if (e.getSource() == m_mnuOpenDir)
		{
			if ( m_SchedulerTable.getSelectedRowCount() == 0) CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID( 287, CL_Application.m_sLang)),	"IAScheduler",JOptionPane.ERROR_MESSAGE);
			else if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			{
				try
				{
					// Opens the folder that holds the record's file rather than the file itself.
					Desktop.getDesktop().open( new File( al.get(m_SchedulerTable.getSelectedRow()).getPathFile()).getParentFile());
				}
				catch ( Exception e1)
				{
					CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel("#ERROR : "+new File( al.get(m_SchedulerTable.getSelectedRow()).getPathFile()).getParentFile().getPath()), "IAScheduler", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		else if ( e.getSource() == m_btnClose)
		{
			// Options are saved once more, and the dialog is hidden, not disposed, so it can be
			// shown again with the same table and options.
			saveParameters();
			setVisible(false);
		}
	}
	
	/**
	 * Displays all filing data in the table.
	 */
	public void displayAll()
	{
		// m_intLine counts the rows written and always equals i inside the loop, so it indexes the
		// row for the current record.
		m_intLine = 0;
			// Rebuilding the rows fires an UPDATE event; with no row selected the listener above
			// does not write a stale row back (or read past the end after a delete).
			m_SchedulerTable.clearSelection();
			// The data starts with zero rows and grows by one row per record through
			// CL_Array.arrayExpand.
			Object[][] objDatas = new String[0][8];
				m_iDatas = new int[0];

				// al is replaced by a fresh list, and row i of the table is built from al.get(i).
				al = CL_Schedulers.selectAllRecords();			
					for( int i=0;i<al.size();i++)
					{
						objDatas 	= CL_Array.arrayExpand(objDatas);
						m_iDatas 	= CL_Array.arrayExpand(m_iDatas);
						m_iDatas[m_intLine] 		= al.get(i).getID();									// ID
						// Column 0 holds a Boolean, which is drawn by myCheckBoxRenderer and
						// edited through a JCheckBox editor.
						objDatas[m_intLine][0] = new Boolean(al.get(i).isSelected());							// ENABLED
					
						objDatas[m_intLine][1] = al.get(i).getStartDate()+" "+al.get(i).getStartHour();			// Start Date
						if ( al.get(i).getPeriodType() == 0)
							objDatas[m_intLine][2] = "";														// End Date in case of single execution
						else objDatas[m_intLine][2] = al.get(i).getEndDate()+" "+al.get(i).getEndHour();		// End Date
																											// Period Type
						if ( al.get(i).getPeriodType() == 0)
							objDatas[m_intLine][3] = CL_Translations.translateByID( 266, CL_Application.m_sLang);
						// Period types 0 to 4 map to translations 266 to 270. Any other type
						// leaves the cell null, and the renderer then shows it empty.
						if ( al.get(i).getPeriodType() == 1)
							objDatas[m_intLine][3] = CL_Translations.translateByID( 267, CL_Application.m_sLang);
						if ( al.get(i).getPeriodType() == 2)
							objDatas[m_intLine][3] = CL_Translations.translateByID( 268, CL_Application.m_sLang);
						if ( al.get(i).getPeriodType() == 3)
							objDatas[m_intLine][3] = CL_Translations.translateByID( 269, CL_Application.m_sLang);
						if( al.get(i).getPeriodType() == 4)
							objDatas[m_intLine][3] = CL_Translations.translateByID( 270, CL_Application.m_sLang);

						// Types below 4 show the numeric period value; type 4 shows weekday codes
						// instead.
						if ( al.get(i).getPeriodType() < 4)
							objDatas[m_intLine][4] = al.get(i).getPeriodValue()+"";						// Period Value
						else																				// Week Period Days
						{
							// Expects seven ";"-separated flags, Monday first. For example,
							// "true;false;true;false;false;false;false" gives "MoWe".
							String[] sDays = al.get( i).getSelectedDays().split(";");
							String sCell4 = "";
							if ( sDays[0].equals("true")) sCell4 = "Mo";
							if ( sDays[1].equals("true")) sCell4+= "Tu";
							if ( sDays[2].equals("true")) sCell4+= "We";
							if ( sDays[3].equals("true")) sCell4+= "Th";
							if ( sDays[4].equals("true")) sCell4+= "Fr";
							if ( sDays[5].equals("true")) sCell4+= "Sa";
							if ( sDays[6].equals("true")) sCell4+= "Su";
							objDatas[m_intLine][4] = sCell4;
						}
						
						// The renderer casts this column to String, so getIA must return a String
						// or null.
						objDatas[m_intLine][5] = al.get(i).getIA();																			// IA Parameters
						objDatas[m_intLine][6] = al.get(i).getDateLastExecution()+" "+al.get(i).getHourLastExecution();						// Last Exec Date
						// Status codes 0 to 3 pick an icon. Any other code leaves the cell null,
						// which renders as an empty cell.
						if ( al.get(i).getStatus() == 0) objDatas[m_intLine][7] = new ImageIcon(CL_Path.getDefault()+"images/noicon.png");										// Status
						else if ( al.get(i).getStatus() == 1) objDatas[m_intLine][7] = new ImageIcon(CL_Path.getDefault()+"images/scheduler_ok.png");
						else if ( al.get(i).getStatus() == 2) objDatas[m_intLine][7] = new ImageIcon(CL_Path.getDefault()+"images/scheduler_pb.png");
						else if ( al.get(i).getStatus() == 3) objDatas[m_intLine][7] = new ImageIcon(CL_Path.getDefault()+"images/scheduler_notok.png");
							m_intLine++;
					}
					
					// setDataVector replaces both data and columns, and the table rebuilds its
					// column model from it. Renderers, editors and widths are then lost, so the
					// lines below set them again on every reload.
					m_SchedulerModel.setDataVector(objDatas,m_strColumns);
						
						// Each column gets its own renderer instance, so the icon set by the
						// column 7 renderer never shows up in a text column.
						TableColumn col0 = m_SchedulerTable.getColumnModel().getColumn(0);
							col0.setPreferredWidth(20);
							col0.setCellRenderer( new myCheckBoxRenderer());
							col0.setCellEditor(new DefaultCellEditor( new JCheckBox()));
						TableColumn col1 = m_SchedulerTable.getColumnModel().getColumn(1);
							col1.setPreferredWidth(115);
							col1.setCellRenderer( new myAttributiveCellRenderer());
						TableColumn col2 = m_SchedulerTable.getColumnModel().getColumn(2);
							col2.setPreferredWidth(115);
							col2.setCellRenderer( new myAttributiveCellRenderer());
						TableColumn col3 = m_SchedulerTable.getColumnModel().getColumn(3);
							col3.setPreferredWidth(250);
							col3.setCellRenderer( new myAttributiveCellRenderer());
						TableColumn col4 = m_SchedulerTable.getColumnModel().getColumn(4);
							col4.setPreferredWidth(125);
							col4.setCellRenderer( new myAttributiveCellRenderer());
						TableColumn col5 = m_SchedulerTable.getColumnModel().getColumn(5);
							col5.setPreferredWidth(175);
							col5.setCellRenderer( new myAttributiveCellRenderer());
						TableColumn col6 = m_SchedulerTable.getColumnModel().getColumn(6);
							col6.setPreferredWidth(115);
							col6.setCellRenderer( new myAttributiveCellRenderer());
						TableColumn col7 = m_SchedulerTable.getColumnModel().getColumn(7);
							col7.setPreferredWidth(30);
							col7.setCellRenderer( new myAttributiveCellRenderer());
	}	

	/**
	 * This is the modelling table table.
	 */
	class myTableModel extends DefaultTableModel
	{
		private static final long serialVersionUID = 8978872185985240302L;
			public boolean isCellEditable(int row, int column)
			{
				// Only column 0, the enable checkbox, accepts edits; every other column is
				// read-only.
				if( column > 0) return false;
				return true;
			}
	}
	
	/**
	 * Checkbox drawing management in the table.
	 */
	public class myCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		private static final long serialVersionUID = 8618176883417046299L;

		/**
		 * One component paints every cell of its column. Even rows (0, 2, ...) get light grey and
		 * odd rows white, selection overrides that with cyan, and a null value shows unchecked.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if( (row % 2) == 0) setBackground( new Color( 224,224,224));
			else setBackground( Color.WHITE);
			setSelected((value != null && ((Boolean)value).booleanValue()));
			if( isSelected == true) setBackground( Color.CYAN);
			return this;
		}
	}
	
	/**
	 * Management of the drawing of the content of the cells in the table.
	 */
	class myAttributiveCellRenderer extends JLabel implements TableCellRenderer
	{
		private static final long serialVersionUID = -6021478807915090L;

		public myAttributiveCellRenderer()
		{
			// A JLabel is transparent by default, so without this the row background colours would
			// not be painted.
			setOpaque(true);
		}
		
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Column 7 holds an ImageIcon and shows no text; a null value shows an empty cell.
			if ( column == 7)
			{
				ImageIcon img = (ImageIcon)value;
				setText(null);
				setIcon(img);
					
				if( (row % 2) == 0) setBackground( new Color( 224,224,224));
				else setBackground( Color.WHITE);

				if( isSelected == true) setBackground( Color.CYAN);
							
				return this;
			}
			else
			{
				if( (row % 2) == 0) setBackground( new Color( 224,224,224));
				else setBackground( Color.WHITE);
				setFont( CL_AWT.getFont(CL_Constants.FONT_ARIAL_BOLD_14));
				// Other columns must hold a String or null, since any other type fails this cast;
				// null shows an empty label.
				setText((String)value);
		   
			   if( isSelected == true) setBackground( Color.CYAN);
		   
			   return this;
			}
		}
	}
	
	/**
	 * Reads the live checkbox state rather than the stored CHKAUTODELETE parameter, so callers see
	 * changes at once.
	 */
	public boolean isDelete()
	{
		return m_chkDelete.isSelected();
	}
}
