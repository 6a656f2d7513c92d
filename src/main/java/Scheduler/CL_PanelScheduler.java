/*
 * A Swing dialog that edits one stored scheduler record, chosen by its primary key: start and end
 * date and time, a period type with a repeat count, weekday checks and an output file path. The
 * constructor builds the panels and selects today's date. It then reads the path from the
 * FILE_IASCHEDULER parameter and finally overlays the stored record. Changing the period type runs
 * setMenusEnabled, which enables, clears or resets the end boxes, the spinner and the weekday
 * checks to suit that type. Clicking the edit button runs controls, and only if it passes does
 * scheduleTaskUpdate write the fields back, hide the dialog and refresh the list dialog that
 * opened it.
 */
package Scheduler;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Schedulers;
import Application.Model.CL_Translations;

import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Implementing CL_Constants makes FONT_ARIAL_PLAIN_14, FONT_ARIAL_BOLD_14 and
 * DEFAULT_FILE_IASCHEDULER usable without qualification. The ActionListener role serves btnEdit
 * only: actionPerformed ignores every other source.
 */
public class CL_PanelScheduler extends JDialog implements ActionListener, CL_Constants {

    private static final long serialVersionUID = 1L;

    /**
     * The only control that starts validation and saving. Its identity is compared with the event
     * source in actionPerformed.
     */
    private JButton btnEdit = null;

    /**
     * The list dialog that opened this one. After a successful save it is asked to redisplay its
     * records.
     */
    private CL_SchedulersDialog m_dlgSchedulers = null;

    /**
     * Start boxes hold strings. Day and month items are unpadded ("1".."31", "1".."12"), while
     * hour and minute items are zero-padded ("00".."23", "00".."59"). setNow and setDateTime
     * select items by string, so the strings they pass must match these exact formats.
     */
    private final JComboBox<String> startHourBox;
    private final JComboBox<String> startMinuteBox;
    private final JComboBox<String> startDayBox;
    private final JComboBox<String> startMonthBox;
    private final JComboBox<String> startYearBox;
    /**
     * End boxes are parsed and checked only when the period type index is above 0. For a single
     * run they stay disabled, but their values are still written to the record.
     */
    private final JComboBox<String> endHourBox;
    private final JComboBox<String> endMinuteBox;
    private final JComboBox<String> endDayBox;
    private final JComboBox<String> endMonthBox;
    private final JComboBox<String> endYearBox;
    /**
     * The selected index is what gets stored as the period type: 0 single run, 1 minutes, 2 hours,
     * 3 days, 4 weekly. Item order therefore has to stay in step with stored records and with
     * every index test in this class.
     */
    private final JComboBox<String> periodTypeBox;
    /**
     * Integer model from 1 to 1000 in steps of 1. scheduleTaskUpdate casts its value straight to
     * int, which relies on the model holding Integer values.
     */
    private final JSpinner periodValueSpinner;
    /**
     * Check i is labelled weekdays[i] and maps to position i of the semicolon list stored in the
     * record.
     */
    private final JCheckBox[] weekdayChecks;
    /**
     * These labels are translated when the field is initialised, which runs before the constructor
     * body. CL_Application.m_sLang must therefore already be set when the dialog is created.
     */
    private final String[] weekdays = {
            CL_Translations.translateByID(274, CL_Application.m_sLang),
            CL_Translations.translateByID(275, CL_Application.m_sLang),
            CL_Translations.translateByID(276, CL_Application.m_sLang),
            CL_Translations.translateByID(277, CL_Application.m_sLang),
            CL_Translations.translateByID(278, CL_Application.m_sLang),
            CL_Translations.translateByID(279, CL_Application.m_sLang),
            CL_Translations.translateByID(280, CL_Application.m_sLang),
    };

    /**
     * Path field. It is validated on focus loss and rewritten by the save button.
     */
    private JTextField txtSaveFile = null;
    private JButton btnSaveFile = null;

    /**
     * Last accepted output path. It is shared by the focus listener, the save button and the
     * record loader, and scheduleTaskUpdate copies it into the record.
     */
    private String sSaveFile = null;

    // Clé primaire
    private int m_iID = 0;

    /**
     * Build order matters. setNow needs every combo box and periodTypeBox to exist, and
     * setMenusEnabled needs btnEdit, txtSaveFile and btnSaveFile, so it can only run after the
     * south panel is built. The record is loaded last, since selecting its type calls
     * setMenusEnabled.
     */
    public CL_PanelScheduler( CL_SchedulersDialog _d, int _iID ) {
        this.setLayout( new BorderLayout() );
        this.setTitle( CL_Translations.titleByID(294, CL_Application.m_sLang) );
        // The key is kept because scheduleTaskUpdate fetches the record again by this ID when
        // saving.
        m_iID = _iID;
        m_dlgSchedulers = _d;

        // Cases à cocher pour les jours de la semaine
        weekdayChecks = new JCheckBox[7];
        // The seven checks are created up front so that weekdayPanel and setMenusEnabled can rely
        // on every slot being non-null.
        for( int i = 0; i < 7; i++ ) {
            weekdayChecks[i] = new JCheckBox( weekdays[i] );
            weekdayChecks[i].setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        }

        // Panel date
        JPanel datePanel = new JPanel( new GridLayout( 2, 5 ) );
        datePanel.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        datePanel.setBorder( new TitledBorder( CL_Translations.translateByID(263, CL_Application.m_sLang) ));

        startDayBox = new JComboBox<>();
        startDayBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        // Every month offers 31 days. An impossible date such as the 31st of a 30-day month is
        // caught later by the strict parse in controls.
        for( int i = 1; i <= 31; i++ ) {
            startDayBox.addItem( String.valueOf( i ) );
        }
        startMonthBox = new JComboBox<>();
        startMonthBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        for( int i = 1; i <= 12; i++ ) {
            startMonthBox.addItem( String.valueOf( i ) );
        }
        startYearBox = new JComboBox<>();
        startYearBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        // Lists the current year and the next two, so three entries. A stored year outside this
        // range cannot be selected, and setDateTime then leaves the date on its default.
        for( int i = LocalDate.now().getYear(); i <= LocalDate.now().getYear() + 2; i++ ) {
            startYearBox.addItem( String.valueOf( i ) );
        }
        startHourBox = new JComboBox<>();
        startHourBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        // Zero-padded so the items equal the "HH" part of a stored hour, for example "07".
        for( int i = 0; i < 24; i++ ) {
            startHourBox.addItem( String.format( "%02d", i ) );
        }
        startMinuteBox = new JComboBox<>();
        startMinuteBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        for( int i = 0; i < 60; i++ ) {
            startMinuteBox.addItem( String.format( "%02d", i ) );
        }

        // GridLayout(2, 5) fills row by row, so these five adds form the first row (start) and the
        // next five the second row (end). Moving an add swaps cells.
        datePanel.add( startDayBox );
        datePanel.add( startMonthBox );
        datePanel.add( startYearBox );
        datePanel.add( startHourBox );
        datePanel.add( startMinuteBox );

        // End boxes mirror the start boxes item for item, so one stored date format fits both.
        endDayBox = new JComboBox<>();
        endDayBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        for( int i = 1; i <= 31; i++ ) {
            endDayBox.addItem( String.valueOf( i ) );
        }
        endMonthBox = new JComboBox<>();
        endMonthBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        for( int i = 1; i <= 12; i++ ) {
            endMonthBox.addItem( String.valueOf( i ) );
        }
        endYearBox = new JComboBox<>();
        endYearBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        for( int i = LocalDate.now().getYear(); i <= LocalDate.now().getYear() + 2; i++ ) {
            endYearBox.addItem( String.valueOf( i ) );
        }
        endHourBox = new JComboBox<>();
        endHourBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        for( int i = 0; i < 24; i++ ) {
            endHourBox.addItem( String.format( "%02d", i ) );
        }
        endMinuteBox = new JComboBox<>();
        endMinuteBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        for( int i = 0; i < 60; i++ ) {
            endMinuteBox.addItem( String.format( "%02d", i ) );
        }

        datePanel.add( endDayBox );
        datePanel.add( endMonthBox );
        datePanel.add( endYearBox );
        datePanel.add( endHourBox );
        datePanel.add( endMinuteBox );

        // Panel periodic
        JPanel periodicPanel = new JPanel( new GridLayout( 2, 1 ) );
        periodicPanel.setBorder( new TitledBorder( CL_Translations.translateByID(265, CL_Application.m_sLang) ) );
        periodicPanel.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));

        // périodicité (unique, minutes, heures, jours, semaine)
        periodTypeBox = new JComboBox<>();
        periodTypeBox.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        // Adding order fixes the indices 0 to 4 that the rest of the class tests.
        periodTypeBox.addItem( CL_Translations.translateByID(266, CL_Application.m_sLang) );
        periodTypeBox.addItem( CL_Translations.translateByID(267, CL_Application.m_sLang) );
        periodTypeBox.addItem( CL_Translations.translateByID(268, CL_Application.m_sLang) );
        periodTypeBox.addItem( CL_Translations.translateByID(269, CL_Application.m_sLang) );
        periodTypeBox.addItem( CL_Translations.translateByID(270, CL_Application.m_sLang) );
        // Runs on user choice and also on every programmatic setSelectedIndex, such as the record
        // load below. A type change can therefore clear the weekday checks and reset the spinner
        // to 1.
        periodTypeBox.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setMenusEnabled();
            }
        } );

        // Sélecteur de valeur (nombre de périodes entre chaque exécution)
        periodValueSpinner = new JSpinner( new SpinnerNumberModel( 1, 1, 1000, 1 ) );
        periodValueSpinner.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));

        // Label and spinner sit side by side as the second row of the periodic panel.
        JPanel valeurPanel = new JPanel( new GridLayout( 1, 2 ) );
        JLabel lblValeur = null;
        valeurPanel.add( lblValeur = new JLabel( CL_Translations.translateByID(271, CL_Application.m_sLang) ) );
        lblValeur.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        valeurPanel.add( periodValueSpinner );

        periodicPanel.add( periodTypeBox );
        periodicPanel.add( valeurPanel );

        // Panel hebdomadaire
        JPanel weekdayPanel = new JPanel(new GridLayout( 4, 2 ));
        weekdayPanel.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        weekdayPanel.setBorder( new TitledBorder( CL_Translations.translateByID(273, CL_Application.m_sLang) ) );
        // The 4 by 2 grid gives eight cells for seven checks, so the last cell stays empty.
        for( int i = 0; i < 7; i++ ) {
            weekdayPanel.add( weekdayChecks[i] );
        }

        // Selects today in both date groups and disables the end boxes. It runs before the path
        // and button widgets exist, which is why it does not call setMenusEnabled.
        this.setNow();

        // Panel enregistrement file IAScheduler
        JPanel savePanel = new JPanel(new GridBagLayout());
        savePanel.setBorder( new TitledBorder( CL_Translations.translateByID(295, CL_Application.m_sLang) ) );
        savePanel.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));

        // One constraints object is reused for both cells. GridBagLayout copies the constraints on
        // each add, so changing gridx afterwards only affects the next component.
        GridBagConstraints saveConstraints = new GridBagConstraints();
        saveConstraints.fill = GridBagConstraints.BOTH;
        saveConstraints.anchor = GridBagConstraints.WEST;
        saveConstraints.gridx = 0;
        saveConstraints.gridy = 0;
        savePanel.add( txtSaveFile = CL_AWT.createTextField(FONT_ARIAL_PLAIN_14, Color.BLACK, 270, 25, ""), saveConstraints );
        // The typed path is checked when focus leaves the field. It is stored in FILE_IASCHEDULER
        // and sSaveFile only if its parent directory exists and its file name contains "NN".
        // Otherwise the field turns red and both keep their previous value.
        txtSaveFile.addFocusListener( new FocusListener() {
            @Override
            public void focusGained( FocusEvent e ) {
            }
            @Override
            public void focusLost( FocusEvent e ) {
                // Cleared first so a red mark from an earlier rejection disappears once the path
                // is valid.
                txtSaveFile.setBackground( Color.WHITE );
                // A bare file name such as "out_NN.txt" has no parent, so getParentFile returns
                // null and the field turns red.
                File parentFile = new File(txtSaveFile.getText()).getParentFile();
                if ( parentFile == null || !parentFile.exists() ) {
                    txtSaveFile.setBackground( Color.RED );
                } else {
                    if ( !new File(txtSaveFile.getText()).getName().contains( "NN" ) ) {
                        txtSaveFile.setBackground( Color.RED );
                    } else {
                        // Unlike the save button, a typed path is kept exactly as typed; no
                        // "YYYYMMDDHHMMSS" directory is inserted.
                        CL_Parameters.set( "FILE_IASCHEDULER", txtSaveFile.getText() );
                        sSaveFile = txtSaveFile.getText();
                    }
                }
            }
        });
        saveConstraints.gridx = 1;
        saveConstraints.gridy = 0;
        savePanel.add( btnSaveFile = new JButton(), saveConstraints );
        btnSaveFile.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/save.png" ) );
        btnSaveFile.setPreferredSize( new Dimension( 25, 25 ) );
        // Opens a save chooser and accepts the chosen file only under the same two rules as the
        // typed path.
        btnSaveFile.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                File file = null;
                txtSaveFile.setBackground(Color.WHITE);
                // The chooser offers txt and htm filters. It starts on sSaveFile, which is always
                // set by the time a click can happen.
                ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
                alFilters.add( new CL_Filter( "txt", "TXT - Document Text" ) );
                alFilters.add( new CL_Filter( "htm", "HTM - Document HTML" ) );
                file = CL_OptionSavePane.showSaveDialogFileWithFilters( null, new JFileChooser(), alFilters, CL_Translations.translateByID(213, CL_Application.m_sLang), CL_Translations.translateByID(38, CL_Application.m_sLang), new File(sSaveFile) );
                // A null result leaves the field, sSaveFile and the parameter unchanged.
                if ( file != null ) {
                    // A "YYYYMMDDHHMMSS" directory is inserted between the chosen folder and the
                    // file name. For example, choosing /data/out_NN.txt gives
                    // /data/YYYYMMDDHHMMSS/out_NN.txt. sSaveFile changes only when the path is
                    // accepted; a rejected one turns the field red and keeps the previous path.
                    // The existence check runs on the folder the user chose, not on the inserted
                    // "YYYYMMDDHHMMSS" directory.
                    if ( !file.getParentFile().exists() ) {
                        txtSaveFile.setBackground(Color.RED);
                    } else {
                        if ( !file.getName().contains( "NN" ) ) {
                            txtSaveFile.setBackground(Color.RED);
                        } else {
                            sSaveFile = file.getParent() + File.separator + "YYYYMMDDHHMMSS" + File.separator + file.getName();
                            // Persisted at once, so the next dialog opened starts from this path
                            // even if the record is never saved.
                            CL_Parameters.set( "FILE_IASCHEDULER", sSaveFile );
                            // The field shows the rewritten path, including the inserted
                            // directory, so it matches what will be stored.
                            txtSaveFile.setText( sSaveFile );
                        }
                    }
                }
            }
        });
        // Read after both listeners are attached. The save button reads sSaveFile only when it is
        // clicked, so it uses this value, the record's own path loaded below, or the last one chosen.
        sSaveFile = CL_Parameters.get( "FILE_IASCHEDULER" );
        // When the parameter is empty, a default path is built under the chooser's current
        // directory from the "YYYYMMDDHHMMSS" directory and DEFAULT_FILE_IASCHEDULER.
        if ( sSaveFile.equals( "" ) ) {
            sSaveFile = new JFileChooser().getCurrentDirectory().getPath() + File.separator + "YYYYMMDDHHMMSS" + File.separator + DEFAULT_FILE_IASCHEDULER;
        }
        txtSaveFile.setText( sSaveFile );

        // Panneau central
        JPanel centerPanel = new JPanel(new GridBagLayout());
        // The four panels are stacked in column 0, rows 0 to 3: dates, period, weekdays, output
        // file.
        GridBagConstraints centerConstraints = new GridBagConstraints();
        centerConstraints.fill = GridBagConstraints.BOTH;
        centerConstraints.anchor = GridBagConstraints.WEST;
        centerConstraints.gridx = 0;
        centerConstraints.gridy = 0;

        centerPanel.add( datePanel, centerConstraints );
        centerConstraints.gridx = 0;
        centerConstraints.gridy = 1;
        centerPanel.add( periodicPanel, centerConstraints );
        centerConstraints.gridx = 0;
        centerConstraints.gridy = 2;
        centerPanel.add( weekdayPanel, centerConstraints );
        centerConstraints.gridx = 0;
        centerConstraints.gridy = 3;
        centerPanel.add( savePanel, centerConstraints );

        this.add( centerPanel, BorderLayout.CENTER );

        // Panneau bas
        JPanel southPanel = new JPanel(new BorderLayout());
        // The edit button is the only control in the south area and sits on its east side.
        JPanel buttonPanelEast = new JPanel(new FlowLayout());

        // Panel planifier
        buttonPanelEast.add( btnEdit = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_14, Color.BLACK, 25, 25, "", CL_Path.getDefault() +"images/ia_edit.png") );

        southPanel.add( buttonPanelEast, BorderLayout.EAST );

        this.add( southPanel, BorderLayout.SOUTH );

        // The first selected item, index 0, is still the type here. The call therefore disables
        // the end boxes and the spinner, sets the spinner to 1, and clears and disables the
        // weekday checks. Nothing is lost, because the record has not been loaded yet.
        this.setMenusEnabled();

        // Loads the stored record, so that saving without changes keeps it. The weekday checks and
        // the spinner are set before the type, whose listener clears or resets them for the types
        // that do not use them. The record's own path, when it has one, replaces the parameter's.
        CL_BeanScheduler bs = CL_Schedulers.getRecordByID( m_iID );
        // With no record for the key, the dialog keeps today's defaults. scheduleTaskUpdate later
        // finds nothing to update, so it neither saves nor closes.
        if ( bs != null ) {
            // The boxes are passed in day, month, year, hour, minute order, which matches the
            // indices 0 to 4 that setDateTime uses.
            setDateTime( bs.getStartDate(), bs.getStartHour(), startDayBox, startMonthBox, startYearBox, startHourBox, startMinuteBox );
            setDateTime( bs.getEndDate(), bs.getEndHour(), endDayBox, endMonthBox, endYearBox, endHourBox, endMinuteBox );
            // Days are stored as seven "true"/"false" entries. A shorter list checks only the
            // listed positions; for example "true;false" checks the first box and clears the other
            // six.
            String[] sDays = bs.getSelectedDays().split( ";" );
            for( int i = 0; i < 7; i++ ) {
                weekdayChecks[i].setSelected( i < sDays.length && sDays[i].equals( "true" ) );
            }
            periodValueSpinner.setValue( bs.getPeriodValue() );
            // Set after the checks and spinner on purpose: type 0 and types 1 to 3 clear the
            // checks, and types 0 and 4 force the spinner back to 1.
            periodTypeBox.setSelectedIndex( bs.getPeriodType() );
            // An empty stored path keeps the parameter path or the built default.
            if ( !bs.getPathFile().equals( "" ) ) {
                sSaveFile = bs.getPathFile();
                txtSaveFile.setText( sSaveFile );
            }
        }

        // Sizes the dialog to its components' preferred sizes, then fixes that size.
        this.pack();
        this.setResizable( false );
    }

    /**
     * Rebuilds "yyyy-MM-dd" and "HH:mm" strings from the boxes, fetches the record again by m_iID
     * and overwrites its fields for the selected type. It then saves the record, hides the dialog
     * and refreshes the list. It is called only after controls has passed. For example, day 5,
     * month 3, hour 9 and minute 7 give a date ending "-03-05" and the hour "09:07".
     */
    private void scheduleTaskUpdate() {
        int startDay = Integer.parseInt( startDayBox.getSelectedItem().toString() );
        int startMonth = Integer.parseInt( startMonthBox.getSelectedItem().toString() );
        int startYear = Integer.parseInt( startYearBox.getSelectedItem().toString() );
        int startHour = Integer.parseInt( startHourBox.getSelectedItem().toString() );
        int startMinute = Integer.parseInt( startMinuteBox.getSelectedItem().toString() );
        // add0 pads month and day, so the date string matches the "yyyy-MM-dd" form that
        // setDateTime splits on "-".
        String sStartDate = startYear +"-"+ add0( startMonth ) +"-"+ add0( startDay );
        String sStartHour = add0( startHour ) +":"+ add0( startMinute );

        // The end values are read for every type. For a single run the disabled end boxes still
        // supply whatever they show, usually today from setNow or the loaded record.
        int endDay = Integer.parseInt( endDayBox.getSelectedItem().toString() );
        int endMonth = Integer.parseInt( endMonthBox.getSelectedItem().toString() );
        int endYear = Integer.parseInt( endYearBox.getSelectedItem().toString() );
        int endHour = Integer.parseInt( endHourBox.getSelectedItem().toString() );
        int endMinute = Integer.parseInt( endMinuteBox.getSelectedItem().toString() );
        String sEndDate = endYear +"-"+ add0( endMonth ) +"-"+ add0( endDay );
        String sEndHour = add0( endHour ) +":"+ add0( endMinute );

        // Types 0 to 3 differ only in the stored period value and the logged unit. Each one stores
        // seven "false" days.
        if ( periodTypeBox.getSelectedIndex() == 0 ) {
            System.out.println( "Exécution unique" );
            CL_BeanScheduler bs = CL_Schedulers.getRecordByID( m_iID );
            if ( bs != null ) {
                bs.setStartDate( sStartDate );
                bs.setStartHour( sStartHour );
                bs.setEndDate( sEndDate );
                bs.setEndHour( sEndHour );
                // A single run always stores a period value of 1, whatever the spinner shows.
                bs.setPeriodValue( 1 );
                bs.setPeriodType( periodTypeBox.getSelectedIndex() );
                bs.setSelectedDays( "false;false;false;false;false;false;false" );
                // sSaveFile holds the last valid path, chosen or typed.
                bs.setPathFile( sSaveFile );
                CL_Schedulers.updateRecordByID( bs );
                this.setVisible( false );
                m_dlgSchedulers.displayAll();
            }
            // Only drops the local reference; the record object was already handed to
            // updateRecordByID.
            bs = null;
        } else if ( periodTypeBox.getSelectedIndex() == 1 ) {
            System.out.println( "Exécution périodique (" + periodValueSpinner.getValue() + " minutes)" );
            CL_BeanScheduler bs = CL_Schedulers.getRecordByID( m_iID );
            if ( bs != null ) {
                bs.setStartDate( sStartDate );
                bs.setStartHour( sStartHour );
                bs.setEndDate( sEndDate );
                bs.setEndHour( sEndHour );
                // The cast unboxes the spinner's Integer value, from 1 to 1000.
                bs.setPeriodValue( (int)periodValueSpinner.getValue() );
                bs.setPeriodType( periodTypeBox.getSelectedIndex() );
                bs.setSelectedDays( "false;false;false;false;false;false;false" );
                bs.setPathFile( sSaveFile );
                CL_Schedulers.updateRecordByID( bs );
                this.setVisible( false );
                m_dlgSchedulers.displayAll();
            }
            bs = null;
        } else if ( periodTypeBox.getSelectedIndex() == 2 ) {
            System.out.println( "Exécution périodique (" + periodValueSpinner.getValue() + " heures)" );
            CL_BeanScheduler bs = CL_Schedulers.getRecordByID( m_iID );
            if ( bs != null ) {
                bs.setStartDate( sStartDate );
                bs.setStartHour( sStartHour );
                bs.setEndDate( sEndDate );
                bs.setEndHour( sEndHour );
                bs.setPeriodValue( (int)periodValueSpinner.getValue() );
                bs.setPeriodType( periodTypeBox.getSelectedIndex() );
                bs.setSelectedDays( "false;false;false;false;false;false;false" );
                bs.setPathFile( sSaveFile );
                CL_Schedulers.updateRecordByID( bs );
                this.setVisible( false );
                m_dlgSchedulers.displayAll();
            }
            bs = null;
        } else if ( periodTypeBox.getSelectedIndex() == 3 ) {
            System.out.println( "Exécution périodique (" + periodValueSpinner.getValue() + " jours)" );
            CL_BeanScheduler bs = CL_Schedulers.getRecordByID( m_iID );
            if ( bs != null ) {
                bs.setStartDate( sStartDate );
                bs.setStartHour( sStartHour );
                bs.setEndDate( sEndDate );
                bs.setEndHour( sEndHour );
                bs.setPeriodValue( (int)periodValueSpinner.getValue() );
                bs.setPeriodType( periodTypeBox.getSelectedIndex() );
                bs.setSelectedDays( "false;false;false;false;false;false;false" );
                bs.setPathFile( sSaveFile );
                CL_Schedulers.updateRecordByID( bs );
                this.setVisible( false );
                m_dlgSchedulers.displayAll();
            }
            bs = null;
        } else if ( periodTypeBox.getSelectedIndex() == 4 ) {
            // Builds the weekday list. For example, with only the first and third boxes checked it
            // yields "true;false;true;false;false;false;false" once the trailing ";" is removed.
            String sSelectedDays = "";
            for( int i = 0; i < 7; i++) {
                sSelectedDays += weekdayChecks[i].isSelected() + ";";
                if ( weekdayChecks[i].isSelected() ) {
                    System.out.println( "Exécution hebdomadaire (" + weekdays[i] + ")" );
                }
            }
            // Every pass appends ";", so this test always succeeds and removes exactly the final
            // separator.
            if ( sSelectedDays.endsWith( ";" ) ) {
                sSelectedDays = sSelectedDays.substring( 0, sSelectedDays.length()-1 );
            }
            CL_BeanScheduler bs = CL_Schedulers.getRecordByID( m_iID );
            if ( bs != null ) {
                bs.setStartDate( sStartDate );
                bs.setStartHour( sStartHour );
                bs.setEndDate( sEndDate );
                bs.setEndHour( sEndHour );
                // Weekly runs store a period value of 1; the checked days carry the schedule.
                bs.setPeriodValue( 1 );
                bs.setPeriodType( periodTypeBox.getSelectedIndex() );
                bs.setSelectedDays( sSelectedDays );
                bs.setPathFile( sSaveFile );
                CL_Schedulers.updateRecordByID( bs );
                this.setVisible( false );
                m_dlgSchedulers.displayAll();
            }
            bs = null;
        }
    }

    /**
     * Resets both date groups to white and selects today's day, month and year in each. Hour and
     * minute are not set, so they stay on their first items, "00". The default start is therefore
     * 00:00 today, and controls rejects it for being in the past until the time is moved forward.
     */
    private void setNow() {
        startDayBox.setBackground( Color.WHITE );
        startMonthBox.setBackground( Color.WHITE );
        startYearBox.setBackground( Color.WHITE );
        startHourBox.setBackground( Color.WHITE );
        startMinuteBox.setBackground( Color.WHITE );
        endDayBox.setBackground( Color.WHITE );
        endMonthBox.setBackground( Color.WHITE );
        endYearBox.setBackground( Color.WHITE );
        endHourBox.setBackground( Color.WHITE );
        endMinuteBox.setBackground( Color.WHITE );

        // Par défaut la dateTime selection courante
        startDayBox.setSelectedItem( LocalDate.now().getDayOfMonth() +"" );
        // Plain string conversion gives unpadded values such as "3", which match the month items.
        startMonthBox.setSelectedItem( LocalDate.now().getMonthValue() +"" );
        startYearBox.setSelectedItem( LocalDate.now().getYear() +"" );

        endDayBox.setSelectedItem( LocalDate.now().getDayOfMonth() +"" );
        endMonthBox.setSelectedItem( LocalDate.now().getMonthValue() +"" );
        endYearBox.setSelectedItem( LocalDate.now().getYear() +"" );

        // Par défaut exécution unique
        periodTypeBox.setBackground( Color.WHITE );
        // Matches the single-run default: no end date is needed until a periodic type is chosen.
        endDayBox.setEnabled( false );
        endMonthBox.setEnabled( false );
        endYearBox.setEnabled( false );
        endHourBox.setEnabled( false );
        endMinuteBox.setEnabled( false );
    }

    /**
     * Selects a stored date ("yyyy-MM-dd") and hour ("HH:mm") in the day, month, year, hour and
     * minute boxes. A date whose year the year box does not list, or an empty one, stays on its
     * default, and so does an empty hour.
     */
    private void setDateTime( String _sDate, String _sHour, JComboBox<?>... _boxes ) {
        String[] sDate = _sDate.split( "-" );
        String[] sHour = _sHour.split( ":" );
        // The year is set first, and its selection is then compared with the stored year. If the
        // year is not in the list, setSelectedItem leaves the selection unchanged, the comparison
        // fails and day and month stay on their defaults.
        _boxes[2].setSelectedItem( sDate[0] );
        if ( sDate.length == 3 && _boxes[2].getSelectedItem().equals( sDate[0] ) ) {
            // parseInt drops the leading zero, for example "05" becomes "5", to match the unpadded
            // day and month items.
            _boxes[0].setSelectedItem( Integer.parseInt( sDate[2] ) +"" );
            _boxes[1].setSelectedItem( Integer.parseInt( sDate[1] ) +"" );
        }
        if ( sHour.length == 2 ) {
            // Hour parts keep their padding, for example "09", which matches the "%02d" items.
            _boxes[3].setSelectedItem( sHour[0] );
            _boxes[4].setSelectedItem( sHour[1] );
        }
    }

    /**
     * Checks the form for the selected type. It colours the first failing group red and returns
     * false at that point, so only one group is marked per click. It also re-applies the end-box
     * enabling for the type. Every outcome leaves the dialog open; saving happens only when it
     * returns true.
     */
    private boolean controls() {
        // The parser is strict, so a day that does not exist, such as 2024-02-31 or the 31st of
        // a 30-day month, fails to parse and turns its group red instead of rolling over.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
        sdf.setLenient( false );

        // Clearing all ten boxes first means a red mark from an earlier click disappears once its
        // group is fixed.
        startDayBox.setBackground( Color.WHITE );
        startMonthBox.setBackground( Color.WHITE );
        startYearBox.setBackground( Color.WHITE );
        startHourBox.setBackground( Color.WHITE );
        startMinuteBox.setBackground( Color.WHITE );
        endDayBox.setBackground( Color.WHITE );
        endMonthBox.setBackground( Color.WHITE );
        endYearBox.setBackground( Color.WHITE );
        endHourBox.setBackground( Color.WHITE );
        endMinuteBox.setBackground( Color.WHITE );

        int startDay = Integer.parseInt( startDayBox.getSelectedItem().toString() );
        int startMonth = Integer.parseInt( startMonthBox.getSelectedItem().toString() );
        int startYear = Integer.parseInt( startYearBox.getSelectedItem().toString() );
        int startHour = Integer.parseInt( startHourBox.getSelectedItem().toString() );
        int startMinute = Integer.parseInt( startMinuteBox.getSelectedItem().toString() );
        String sStartDate = startYear +"-"+ add0( startMonth ) +"-"+ add0( startDay );
        String sStartHour = add0( startHour ) +":"+ add0( startMinute );
        Date dStartDate = null;
        try {
            dStartDate = sdf.parse( sStartDate +" "+ sStartHour );
        } catch ( Exception e ) {
            startDayBox.setBackground( Color.RED );
            startMonthBox.setBackground( Color.RED );
            startYearBox.setBackground( Color.RED );
            startHourBox.setBackground( Color.RED );
            startMinuteBox.setBackground( Color.RED );
            return false;
        }

        Date dEndDate = null;
        // The end is parsed only for periodic types. For a single run dEndDate stays null and is
        // never read.
        if ( periodTypeBox.getSelectedIndex() > 0 ) {
            int endDay = Integer.parseInt( endDayBox.getSelectedItem().toString() );
            int endMonth = Integer.parseInt( endMonthBox.getSelectedItem().toString() );
            int endYear = Integer.parseInt( endYearBox.getSelectedItem().toString() );
            int endHour = Integer.parseInt( endHourBox.getSelectedItem().toString() );
            int endMinute = Integer.parseInt( endMinuteBox.getSelectedItem().toString() );
            String sEndDate = endYear +"-"+ add0( endMonth ) +"-"+ add0( endDay );
            String sEndHour = add0( endHour ) +":"+ add0( endMinute );
            try {
                dEndDate = sdf.parse( sEndDate +" "+ sEndHour );
            } catch ( Exception e ) {
                endDayBox.setBackground( Color.RED );
                endMonthBox.setBackground( Color.RED );
                endYearBox.setBackground( Color.RED );
                endHourBox.setBackground( Color.RED );
                endMinuteBox.setBackground( Color.RED );
                return false;
            }
        }

        // Types 1 to 4 repeat the same two checks: the start must lie after the current time, and
        // the end must not lie before the start.
        if ( periodTypeBox.getSelectedIndex() == 0 ) { // exécution unique

            endDayBox.setEnabled( false );
            endMonthBox.setEnabled( false );
            endYearBox.setEnabled( false );
            endHourBox.setEnabled( false );
            endMinuteBox.setEnabled( false );

            // The start is parsed with zero seconds, so a start set to the current minute is
            // already in the past and is rejected.
            if ( ( new Date() ).after( dStartDate ) ) {
                startDayBox.setBackground( Color.RED );
                startMonthBox.setBackground( Color.RED );
                startYearBox.setBackground( Color.RED );
                startHourBox.setBackground( Color.RED );
                startMinuteBox.setBackground( Color.RED );
                return false;
            }

        } else if ( periodTypeBox.getSelectedIndex() == 1 ) { // minutes

            endDayBox.setEnabled( true );
            endMonthBox.setEnabled( true );
            endYearBox.setEnabled( true );
            endHourBox.setEnabled( true );
            endMinuteBox.setEnabled( true );

            if ( ( new Date() ).after( dStartDate ) ) {
                startDayBox.setBackground( Color.RED );
                startMonthBox.setBackground( Color.RED );
                startYearBox.setBackground( Color.RED );
                startHourBox.setBackground( Color.RED );
                startMinuteBox.setBackground( Color.RED );
                return false;
            }
            // Only an end strictly before the start fails. Start and end both at 10:00 pass.
            if ( dStartDate.after( dEndDate ) ) {
                endDayBox.setBackground( Color.RED );
                endMonthBox.setBackground( Color.RED );
                endYearBox.setBackground( Color.RED );
                endHourBox.setBackground( Color.RED );
                endMinuteBox.setBackground( Color.RED );
                return false;
            }

        } else if ( periodTypeBox.getSelectedIndex() == 2 ) { // heures

            endDayBox.setEnabled( true );
            endMonthBox.setEnabled( true );
            endYearBox.setEnabled( true );
            endHourBox.setEnabled( true );
            endMinuteBox.setEnabled( true );

            if ( ( new Date() ).after( dStartDate ) ) {
                startDayBox.setBackground( Color.RED );
                startMonthBox.setBackground( Color.RED );
                startYearBox.setBackground( Color.RED );
                startHourBox.setBackground( Color.RED );
                startMinuteBox.setBackground( Color.RED );
                return false;
            }
            if ( dStartDate.after( dEndDate ) ) {
                endDayBox.setBackground( Color.RED );
                endMonthBox.setBackground( Color.RED );
                endYearBox.setBackground( Color.RED );
                endHourBox.setBackground( Color.RED );
                endMinuteBox.setBackground( Color.RED );
                return false;
            }

        } else if ( periodTypeBox.getSelectedIndex() == 3 ) { // jours

            endDayBox.setEnabled( true );
            endMonthBox.setEnabled( true );
            endYearBox.setEnabled( true );
            endHourBox.setEnabled( true );
            endMinuteBox.setEnabled( true );

            if ( ( new Date() ).after( dStartDate ) ) {
                startDayBox.setBackground( Color.RED );
                startMonthBox.setBackground( Color.RED );
                startYearBox.setBackground( Color.RED );
                startHourBox.setBackground( Color.RED );
                startMinuteBox.setBackground( Color.RED );
                return false;
            }
            if ( dStartDate.after( dEndDate ) ) {
                endDayBox.setBackground( Color.RED );
                endMonthBox.setBackground( Color.RED );
                endYearBox.setBackground( Color.RED );
                endHourBox.setBackground( Color.RED );
                endMinuteBox.setBackground( Color.RED );
                return false;
            }

        } else if ( periodTypeBox.getSelectedIndex() == 4 ) { // semaines

            endDayBox.setEnabled( true );
            endMonthBox.setEnabled( true );
            endYearBox.setEnabled( true );
            endHourBox.setEnabled( true );
            endMinuteBox.setEnabled( true );

            if ( ( new Date() ).after( dStartDate ) ) {
                startDayBox.setBackground( Color.RED );
                startMonthBox.setBackground( Color.RED );
                startYearBox.setBackground( Color.RED );
                startHourBox.setBackground( Color.RED );
                startMinuteBox.setBackground( Color.RED );
                return false;
            }
            if ( dStartDate.after( dEndDate ) ) {
                endDayBox.setBackground( Color.RED );
                endMonthBox.setBackground( Color.RED );
                endYearBox.setBackground( Color.RED );
                endHourBox.setBackground( Color.RED );
                endMinuteBox.setBackground( Color.RED );
                return false;
            }

            // Au moins un jour de la semaine doit être coché
            boolean isOK = false;
            // At least one checked day is required. A failure returns false without colouring
            // anything.
            for( int i = 0; i < 7; i++ ) {
                isOK = isOK || weekdayChecks[i].isSelected();
            }

            return isOK;
        }

        // Reached by types 0 to 3 once their checks have passed.
        return true;
    }

    /**
     * Enables everything, then narrows by type. Type 0 disables the end boxes, forces the spinner
     * to 1 and clears the checks. Types 1 to 3 enable the spinner and clear the checks. Type 4
     * forces the spinner to 1 and enables the checks. Switching type therefore discards ticked
     * days or a typed repeat count.
     */
    private void setMenusEnabled() {

        // These three controls are enabled for every type. This is why the south panel must exist
        // before the first call.
        btnEdit.setEnabled( true );

        txtSaveFile.setEnabled( true );
        btnSaveFile.setEnabled( true );

        startDayBox.setEnabled( true );
        startMonthBox.setEnabled( true );
        startYearBox.setEnabled( true );
        startHourBox.setEnabled( true );
        startMinuteBox.setEnabled( true );

        // Only a single run has no end date, so only type 0 disables the end boxes.
        if ( periodTypeBox.getSelectedIndex() == 0 ) { // exécution unique
            endDayBox.setEnabled( false );
            endMonthBox.setEnabled( false );
            endYearBox.setEnabled( false );
            endHourBox.setEnabled( false );
            endMinuteBox.setEnabled( false );
       } else {
            endDayBox.setEnabled( true );
            endMonthBox.setEnabled( true );
            endYearBox.setEnabled( true );
            endHourBox.setEnabled( true );
            endMinuteBox.setEnabled( true );
        }

        periodTypeBox.setEnabled( true );
        periodValueSpinner.setEnabled( true );

        for ( int i=0; i<7; i++ ) {
            weekdayChecks[i].setEnabled(true);
        }

        // The type test sits inside the per-check loop, so the spinner is set and enabled or
        // disabled once for each of the seven checks, always with the same result.
        for ( int i=0; i<7; i++ ) {

            if ( periodTypeBox.getSelectedIndex() == 0 ) {

                periodValueSpinner.setValue(1);
                periodValueSpinner.setEnabled(false);

                weekdayChecks[i].setSelected(false);
                weekdayChecks[i].setEnabled(false);
            }

            else if ( periodTypeBox.getSelectedIndex() == 4 ) {

                // Weekly runs leave the checks as they are, which keeps days loaded from the
                // record.
                periodValueSpinner.setValue(1);
                periodValueSpinner.setEnabled(false);

                weekdayChecks[i].setEnabled(true);
            }

            else {

                periodValueSpinner.setEnabled(true);

                weekdayChecks[i].setSelected(false);
                weekdayChecks[i].setEnabled(false);
            }
        }
    }

    /**
     * Handles clicks on the edit button only. A failed check leaves the dialog open with the
     * offending group marked red.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnEdit) {
            if ( controls() ) {
                scheduleTaskUpdate();
            }
        }
    }

    /**
     * Pads single-digit values to two characters: 7 gives "07", while 12 stays "12". Both the
     * stored strings and the strict date parse in controls depend on this padding.
     */
    private String add0( int _iValue ) {
        if ( _iValue < 10 ) {
            return "0" + _iValue;
        }
        return _iValue +"";
    }
}
