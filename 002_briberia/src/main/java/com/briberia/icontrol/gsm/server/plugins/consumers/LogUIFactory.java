/*
 * Builds the Swing dialog that configures a server-side log plugin: where its database lives, how
 * often old entries are cleaned, and whether the event and incident logs run. Each public
 * getJDialog overload makes a JDialog and passes it to the private builder. The builder fetches
 * the plugin's stored Config from the GSMServer through loadConfig, fills the controls from it,
 * and wires listeners that keep the database host, URL and field enablement in step. On OK the
 * controls are copied into a fresh Config, validated, and handed to OkHandler, which sends it to
 * the server on a pool thread while a modal progress dialog waits. Cancel, or closing without OK,
 * destroys the plugin instance unless the role object marks it as already saved.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.IllegalValueException;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginException;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.ui.swing.SpringUtilities;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 *  A factory to create JDialog window with various controls for configuring the log database.
 */
public class LogUIFactory implements JDialogFactory {
	
	/**
	 * Fixes the version of the serialized form, which the factory has because JDialogFactory
	 * extends Serializable.
	 */
	private static final long serialVersionUID = -9010340464520323450L;

    /**
     * Static, so it is not part of the factory's serialized state.
     */
    private static final Logger log = Logger.getLogger(LogUIFactory.class);

    /** Dialog window title. */
    public static final String TITLE = "Event and Incident Log Configuration";

    /** Display time unit labels. */
    public static final String[] TIME_UNIT_LABELS = new String[] {
        "day(s)",
        "hour(s)",
        "minute(s)",
        "second(s)"
    };

    public static final String DB_BRAND_POSTGRES = "PostgreSQL";
    public static final String DB_BRAND_MYSQL = "MySQL";

    /**
     * The order here sets the brand combo's indices. The brand listener and the OK handler use
     * those indices directly on the parallel arrays in Config.
     */
    public static final String[] DB_BRANDS = new String[] {
        DB_BRAND_POSTGRES,
        DB_BRAND_MYSQL
    };

    /**
     * Identifies the plugin whose configuration the dialog reads and writes, and which Cancel may
     * destroy. OkHandler receives it as well.
     */
    private PluginHandle handle;
    /**
     * Read while the dialog is built (loadConfig, the default radio selection, the button group
     * and the layout) and again later by validateHost. Set it before calling getJDialog; changing
     * it afterwards affects only host validation.
     */
    private boolean localLoggingProhibited = false;    // flag that controls the use of localhost

    public LogUIFactory(PluginHandle pluginHandle) {
        this.handle = pluginHandle;
    }
    
    public void setLocalLoggingProhibited( boolean prohibited) {
        localLoggingProhibited = prohibited;
    }

    //
    // Methods inherited from JDialogFactory
    //

    public JDialog getJDialog(Object roleObject) {
        // The (Frame) cast selects the JDialog(Frame, String, boolean) constructor, since a bare
        // null would be ambiguous with the Dialog overload. The result is an ownerless, non-modal
        // dialog.
        return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }

    /**
     * The owner-only overloads build non-modal dialogs, and the ones taking modal pass it through.
     * All five delegate to the private builder with a fresh dialog titled TITLE.
     */
    public JDialog getJDialog(Object roleObject, java.awt.Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, java.awt.Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, java.awt.Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    public JDialog getJDialog(Object roleObject, java.awt.Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    //
    // Common method for generating the UI
    //
    
    /**
     * Builds the dialog UI.
     * @param roleObject access to the proxy to perform server actions
     * @param dialogWindow dialog window
     * @return populated dialog
     */
    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        //
        // Base setup
        //
        
        final PluginUIRoleObject uiData = (PluginUIRoleObject)roleObject;
        // The role object must be a PluginUIRoleObject whose service is a GSMServer. Anything else
        // fails here with a ClassCastException before any UI is built.
        final GSMServer gsm = (GSMServer)uiData.serviceItem.service;
        // Read once per dialog. A failed call or an empty answer yields defaults from loadConfig,
        // so config is never null below.
        final Config config = loadConfig( gsm);
        
        Container dialog = dialogWindow.getContentPane();

        //
        // UI Setup
        //

        final JTextField daysField = new JTextField( String.valueOf( config.maximumDays), 4);
        final JTextField cleaningIntervalField = new JTextField( String.valueOf( config.cleaningInterval), 4);
        final JTextField maxEntriesField = new JTextField( String.valueOf( config.maximumEntries), 8);
        // Indices 0 to 3 mean days, hours, minutes and seconds, the same order as
        // Config.MULTIPLIERS, which the OK handler indexes with the selected position.
        final JComboBox cleaningIntervalMultiplierCombo = new JComboBox( TIME_UNIT_LABELS);
        // Made read-only during layout. The OK handler does not read it back.
        final JTextField lastLogCleanupTime = new JTextField( config.lastLogCleanupTime);

        // Both application-server options are labelled with the first brand, PostgreSQL. This
        // matches Config.getUrl and getDriver, which use the chosen brand only when the location
        // is REMOTE_DATABASE.
        String dbTypeDefault = " (using " + DB_BRANDS[0] + ")";
        final JRadioButton localASButton = new JRadioButton( "Local application server" + dbTypeDefault);
        final JRadioButton remoteASButton = new JRadioButton( "Remote application server" + dbTypeDefault);
        final JRadioButton remoteDBButton = new JRadioButton( "Other database");
        
        // Chooses the radio button from the stored location. Any value other than the two remote
        // constants, including LOCAL_APP_SERVER, falls to the default branch, which avoids the
        // local option while local logging is prohibited.
        switch (config.databaseLocation) {
        case Config.REMOTE_APP_SERVER:
            remoteASButton.setSelected( true);
            break;
        case Config.REMOTE_DATABASE:
            remoteDBButton.setSelected( true);
            break;
        default:
            if( localLoggingProhibited) {
                remoteASButton.setSelected( true);
            } else {
                localASButton.setSelected( true);
            }
        }
        
        // Holds only the host of a remote application server; Config.getUrl builds the full URL
        // from it.
        final JTextField hostNameField = new JTextField( config.remoteAppServer, 9);
        
        final JTextField jdbcUrlField = new JTextField( config.jdbcUrl, 20);
        final JTextField jdbcUserField = new JTextField( config.jdbcUser);
        final JPasswordField jdbcPasswordField = new JPasswordField( config.jdbcPassword);
        final JComboBox brandField = new JComboBox( DB_BRANDS);
        
        brandField.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                int idx = brandField.getSelectedIndex();
                // -1 means nothing is selected, and the array lookups below need a valid index.
                if( idx < 0) {
                    log.warn( "brandField.actionPerformed - illegal index: " + idx);
                    return;
                }
                String url = jdbcUrlField.getText();
                if( url == null  ||  url.trim().length() < 1) {
                    url = Config.JDBC_URLS[ idx];
                }
                url = changeJdbcProtocol( url, Config.JDBC_PROTOCOLS[ idx]);
                jdbcUrlField.setText( url);
                String user = jdbcUserField.getText();
                if( user == null  ||  user.trim().length() < 1) {
                    jdbcUserField.setText( Config.DEFAULT_JDBC_USER);
                }
            }
        });
        // The listener above is registered before this call, and JComboBox fires an action event
        // on setSelectedIndex, so the stored URL's protocol is aligned with the stored dialect at
        // start-up. A dialect missing from SQL_DIALECTS, such as the MyISAM one, gives -1 and
        // falls back to PostgreSQL at index 0.
        int dialectIndex = config.getSelectedDialectIndex();
        if( dialectIndex < 0) {
            dialectIndex = Config.asDialectIndex( Config.DEFAULT_DIALECT);
        }
        brandField.setSelectedIndex( dialectIndex);
        final JTextField dbHostField = new JTextField();
        try {
            String strHost = jdbcUrlField.getText();
            // A URL without '//' splits into a single element, so index 1 throws. The catch then
            // leaves the host field empty.
            dbHostField.setText( strHost.split( "//")[ 1].split( "/")[ 0]);
        } catch (RuntimeException x) {
            log.warn( "getJDialog - invalid host value", x);
        }
        // Attached after the initial setText, so filling the field does not rewrite the URL. After
        // that, every insert or removal rewrites the URL's host part.
        dbHostField.getDocument().addDocumentListener( new DocumentListener() {

            public void changedUpdate( DocumentEvent e) {
                updateURLField();
            }

            public void insertUpdate( DocumentEvent e) {
                updateURLField();
            }

            public void removeUpdate( DocumentEvent e) {
                updateURLField();
            }
            
            private void updateURLField() {
                int idx = brandField.getSelectedIndex();
                if( idx < 0) {
                    log.warn( "dbHostField.updateURLField - illegal index: " + idx);
                    return;
                }
                String text = dbHostField.getText();
                String url = jdbcUrlField.getText();
                if( url == null) {
                    url = Config.JDBC_URLS[ idx];
                }
                url = changeJdbcHost( url, text);
                jdbcUrlField.setText( url);
            }
        });
        
        // A negative stored value is shown as 0.
        int delay = config.autoClearValue > 0  ?  config.autoClearValue : 0;
        final JCheckBox enableLogCheck = new JCheckBox( "Enable event log", config.isLogEnabled());
        final JCheckBox incidentCheck = new JCheckBox( "Enable incident log", config.isIncidentEnabled());
        final JCheckBox incidentAlarmCheck = new JCheckBox( "Create an incident for each alarm automatically", config.isIncidentPerAlarm());
        // Checked only when the delay in milliseconds is positive, so a zero value or a zero
        // multiplier starts unchecked.
        final JCheckBox incidentClearCheck = new JCheckBox( "Clear resolved incidents automatically after", config.getAutoClearDelay() > 0);
        final NumericField incidentClearField = new NumericField( 0, Integer.MAX_VALUE, delay, 4);
        final JComboBox incidentClearCombo = new JComboBox( TIME_UNIT_LABELS);

        //
        // Lay out config options
        //

        // Common cleaning options
        cleaningIntervalMultiplierCombo.setSelectedIndex( config.getCleaningIntervalMultiplierIndex());

        // A one-element array lets the OK listener set a flag that the window listener reads,
        // since captured locals cannot be reassigned.
        final boolean [] okPressed = new boolean[ 1];
        
        // Save settings button
        JButton okButton = new JButton( "OK");
        // Builds a new Config from the controls instead of editing the loaded one, so any field
        // not set here keeps its default. Checks run in order, numbers first and then the
        // location-specific fields, and each failure returns early with the dialog left open.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                final Config config = new Config();
                try {
                    // Integer.parseInt rejects blanks, spaces, separators and values beyond int
                    // range. For example, '10 000' and '10,000' both reach the single error dialog
                    // below.
                    config.maximumDays = Integer.parseInt( daysField.getText());
                    config.cleaningInterval = Integer.parseInt( cleaningIntervalField.getText());
                    // The combo index picks the unit in milliseconds. For example, 15 with
                    // 'minute(s)' (index 2) stores 60000 as the multiplier.
                    config.cleaningIntervalMultiplier = Config.MULTIPLIERS[ cleaningIntervalMultiplierCombo.getSelectedIndex()];
                    config.maximumEntries = Integer.parseInt( maxEntriesField.getText());
                }
                catch( NumberFormatException nfe) {
                    ErrorDialog.showErrorDialog( dialogWindow, "Error",
                        "Ensure that values entered within the \"Cleaning\" section contain only digits.  No spaces or other characters.\n" +
                        "Ex: 10000 and not 10 000 or 10,000.", nfe);
                    return;
                }
                
                // validateTextField and validateHost show their own message and throw
                // IllegalStateException. The RuntimeException catch turns that into an early
                // return.
                try {
                    if( localASButton.isSelected()) {
                        config.databaseLocation = Config.LOCAL_APP_SERVER;
                    } else if( remoteASButton.isSelected()) {
                        config.databaseLocation = Config.REMOTE_APP_SERVER;
                        // Only the fields of the chosen location are required. Fields for the
                        // other locations are still copied into the config below.
                        validateTextField( dialogWindow, hostNameField, "The remote host name is required.");
                    } else {
                        config.databaseLocation = Config.REMOTE_DATABASE;
                        validateTextField( dialogWindow, jdbcUrlField, "The database URL is required.");
                        validateTextField( dialogWindow, jdbcUserField, "The database user is required.");
                        // Extracts the host the same way as at build time. A URL without '//'
                        // throws here and is caught and logged below.
                        String strHost = jdbcUrlField.getText().split("//")[1].split("/")[ 0];
                        validateHost( dialogWindow, strHost);
                    }
                } catch( RuntimeException x) {
                    log.error( "okButton.actionPerformed - validation failed", x);
                    return;
                }
                // Copied whatever the chosen location is; Config's getters decide which of these
                // fields apply.
                config.remoteAppServer = hostNameField.getText();
                // brandField has had a selection since construction, and its index addresses these
                // arrays because they share the combo's order.
                config.databaseDialect = Config.SQL_DIALECTS[ brandField.getSelectedIndex()];
                config.jdbcDriver = Config.JDBC_DRIVERS[ brandField.getSelectedIndex()];
                config.jdbcUrl = jdbcUrlField.getText();
                config.jdbcUser = jdbcUserField.getText();
                config.jdbcPassword = new String( jdbcPasswordField.getPassword());

                // JVM system properties, when set, override the chosen dialect and driver. They
                // are read each time OK is clicked, in the JVM running this dialog.
                String newDialect = System.getProperty( "icontrol.gsm.db.dialect");
                if( newDialect != null) {
                    config.databaseDialect = newDialect;
                }

                String newDriver = System.getProperty( "icontrol.gsm.db.jdbcDriver");
                if( newDriver != null) {
                    config.jdbcDriver = newDriver;
                }
                
                config.logEnabled = enableLogCheck.isSelected();
                config.incidentEnabled = incidentCheck.isSelected();
                config.incidentPerAlarm = incidentAlarmCheck.isSelected();
                // If the numeric field rejects its value, the error is only logged and
                // autoClearValue keeps the new Config's default of 0, while the multiplier is
                // still stored.
                if( incidentClearCheck.isSelected()) {
                    try {
                        config.autoClearValue = incidentClearField.getVal();
                    } catch (IllegalValueException x) {
                        log.error( "getJDialog.actionPerformed - illegal autoclear value", x);
                    }
                    config.autoClearMultiplier = Config.MULTIPLIERS[ incidentClearCombo.getSelectedIndex()];
                } else {
                    // Unchecking clears only the value and leaves the multiplier at its default;
                    // getAutoClearDelay then returns 0.
                    config.autoClearValue = 0;
                }
                
                // This records that OK was clicked and the input passed validation. From then on,
                // the window-closing handler leaves the plugin instance in place.
                okPressed[0] = true;

                // A new handler is made per click. It sends the config and disposes this dialog on
                // success.
                OkHandler handler = new OkHandler( dialogWindow, gsm, handle);
                handler.execute( config);
            }
        });
        
        // Shared by Cancel and the window-closing handler. foxtrot's Worker.post runs the task off
        // the event thread while events keep being dispatched, and returns after the task ends.
        // Any failure, including a RemoteException from destroyPlugin, is only logged.
        Runnable destroyPluginInstance = new Runnable() {
            
            public void run()
            {
                try {
                    Worker.post(new Task(){
                        public Object run() throws java.rmi.RemoteException
                        {
                            // alreadySaved is read when the task runs. If it is true, the plugin
                            // instance is kept.
                            if( uiData.alreadySaved == false) {
                                gsm.destroyPlugin(handle);
                            }
                            return null;
                        }
                    });
                } catch( Exception xcpt) {
                    log.error( "getJDialog.destroyPluginInstance.run", xcpt);
                }
            }
        };

        JButton cancelButton = new JButton( "Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                // Destroys first, then disposes. dispose does not fire windowClosing, so the
                // window listener does not run a second destroy.
                destroyPluginInstance.run();
                dialogWindow.dispose();
            }
        });

        // Fires when the user closes the window from its frame. Once OK has passed validation, the
        // instance is left alone even if the dialog is closed afterwards.
        dialogWindow.addWindowListener(new WindowAdapter() {
            public void windowClosing( WindowEvent e) {
                if( okPressed[ 0] == false) {
                    destroyPluginInstance.run();
                }
            }
        });
        
        
        //
        // Window layout
        //

        // Cleaning panel and layout
        JPanel cleaningPanel = new JPanel();
        cleaningPanel.setBorder( BorderFactory.createTitledBorder( "Cleaning"));
        cleaningPanel.setLayout( new GridBagLayout());
        
        // One constraints object is reused for all four rows. gridwidth REMAINDER ends a row after
        // its last cell, and resetting it to 1 starts the next row.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets( 3, 3, 3, 3);
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        
        cleaningPanel.add( new JLabel( "Delete log entries after "), c);
        cleaningPanel.add( daysField,  c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        cleaningPanel.add( new JLabel( " days."), c);
        
        c.gridwidth = 1;
        cleaningPanel.add( new JLabel( "Keep at most "), c);
        cleaningPanel.add( maxEntriesField,  c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        cleaningPanel.add( new JLabel( " entries."), c);
        
        c.gridwidth = 1;
        cleaningPanel.add( new JLabel( "Run every "), c);
        cleaningPanel.add( cleaningIntervalField,  c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        cleaningPanel.add( cleaningIntervalMultiplierCombo, c);
        
        c.gridwidth = 1;
        cleaningPanel.add( new JLabel( "Last log clean-up time "), c);
        lastLogCleanupTime.setEditable( false);
        c.gridwidth = GridBagConstraints.REMAINDER;
        cleaningPanel.add( lastLogCleanupTime, c);

        // Default panel and layout
        
        JPanel remoteASPanel = new JPanel(new SpringLayout());

        // Label i pairs with field i, and makeCompactGrid below expects exactly labels.length rows
        // of two columns.
        String[] labelsDefault = { "Host name (or IP address): "};
        JTextField[] textFieldsDefault = { hostNameField};

        //Add all elements on the panel
        int numPairsDefault = labelsDefault.length;
        
        for( int i = 0; i < numPairsDefault; i++) {
            JLabel l = new JLabel( labelsDefault[ i], JLabel.TRAILING);
            remoteASPanel.add( l);
            l.setLabelFor( textFieldsDefault[ i]);
            remoteASPanel.add( textFieldsDefault[ i]);
        }       

        //Lay out the panel
        SpringUtilities.makeCompactGrid( remoteASPanel,
                                        numPairsDefault, 2, //rows, cols
                                        6, 6,        //initX, initY
                                        6, 6);       //xPad, yPad

        // Custom panel and layout
        
        JPanel remoteDBPanel = new JPanel(new SpringLayout());

        // The array order is the on-screen row order. customLabels and customFields must stay the
        // same length for the pairing loop and the grid.
        String[] customLabels = { "Type: ", "Host: ", "URL: ", "User: ", "Password: "};
        Component[] customFields = { brandField, dbHostField, jdbcUrlField, jdbcUserField, jdbcPasswordField};

        //Add all elements on the panel
        int numPairsCustom = customLabels.length;
        
        for( int i = 0; i < numPairsCustom; i++) {
            JLabel l = new JLabel( customLabels[ i], JLabel.TRAILING);
            remoteDBPanel.add( l);
            l.setLabelFor( customFields[ i]);
            remoteDBPanel.add( customFields[ i]);
        }

        //Lay out the panel
        SpringUtilities.makeCompactGrid( remoteDBPanel,
                                        numPairsCustom, 2, //rows, cols
                                        6, 6,        //initX, initY
                                        6, 6);       //xPad, yPad
        
        
        ButtonGroup buttonGroup = new ButtonGroup();
        // When local logging is prohibited, the local option is neither grouped nor added to
        // jdbcPanel. In that case a fresh config from loadConfig, and a stored local one, start on
        // the remote app server, so one of the visible options is selected.
        if( localLoggingProhibited == false) {
            buttonGroup.add( localASButton);
        }
        buttonGroup.add( remoteASButton);
        buttonGroup.add( remoteDBButton);
        
        // Initial enablement mirrors the selected radio button, because setSelected does not fire
        // the action listeners that keep it in step on later clicks.
        for( int i = 0; i < remoteASPanel.getComponentCount(); i++) {
            remoteASPanel.getComponent( i).setEnabled( remoteASButton.isSelected());
        }

        for( int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
            remoteDBPanel.getComponent( i).setEnabled( remoteDBButton.isSelected());
        }

        // make the button activate the appropriate text field panels 
        localASButton.addActionListener( new ActionListener() {
            // The local option uses neither panel, so both are disabled.
            public void actionPerformed( ActionEvent e) {
                for( int i = 0; i < remoteASPanel.getComponentCount(); i++) {
                    remoteASPanel.getComponent( i).setEnabled( false);
                }
                for( int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
                    remoteDBPanel.getComponent( i).setEnabled( false);
                }
            }
        });
        remoteASButton.addActionListener( new ActionListener() {
            // The remote application server needs only the host-name panel.
            public void actionPerformed( ActionEvent e) {
                for( int i = 0; i < remoteASPanel.getComponentCount(); i++) {
                    remoteASPanel.getComponent( i).setEnabled( true);
                }
                for( int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
                    remoteDBPanel.getComponent( i).setEnabled( false);
                }
            }
        });
        remoteDBButton.addActionListener( new ActionListener() {
            // The other-database option needs only the JDBC panel.
            public void actionPerformed( ActionEvent e) {
                for( int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
                    remoteDBPanel.getComponent( i).setEnabled( true);
                }
                for( int i = 0; i < remoteASPanel.getComponentCount(); i++) {
                    remoteASPanel.getComponent( i).setEnabled( false);
                }
            }
        });
        
        // Database panel and layout
        
        JPanel jdbcPanel = new JPanel( new GridBagLayout());
        jdbcPanel.setBorder( BorderFactory.createTitledBorder( "Database location"));
        
        // Each component takes a full row (REMAINDER). The radio buttons stay left-aligned and
        // each field panel is right-aligned beneath its button.
        c = new GridBagConstraints();
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.LINE_START;
        if( localLoggingProhibited == false) {
            jdbcPanel.add( localASButton, c);
        }
        jdbcPanel.add( remoteASButton, c);
        
        c.anchor = GridBagConstraints.LINE_END;
        
        jdbcPanel.add( remoteASPanel, c);
        c.anchor = GridBagConstraints.LINE_START;
        jdbcPanel.add( remoteDBButton, c);
        c.anchor = GridBagConstraints.LINE_END;
        jdbcPanel.add( remoteDBPanel, c);
        
        // Advanced Options panel and layout

        JPanel incAlarmPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 3, 0));
        // The 12-pixel strut indents the incident sub-options under 'Enable incident log'.
        incAlarmPanel.add( Box.createHorizontalStrut( 12));
        incAlarmPanel.add( incidentAlarmCheck);
        
        JPanel incClearPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 3, 0));
        incClearPanel.add( Box.createHorizontalStrut( 12));
        incClearPanel.add( incidentClearCheck);
        incClearPanel.add( incidentClearField);
        incClearPanel.add( incidentClearCombo);
        
        JPanel incPanel = new JPanel( new GridLayout( 0, 1));
        incPanel.add( incAlarmPanel);
        incPanel.add( incClearPanel);
        
        // A stored multiplier that is not one of the four units gives -1, which leaves the combo
        // with no selection.
        incidentClearCombo.setSelectedIndex( config.getAutoClearMultiplierIndex());
        // Each array lists what one check box governs. incPanel holds nested panels, which
        // refreshPanelEnabled descends into.
        final Component[] incidentLogEnablerArray = new Component[] { incidentCheck, incPanel};
        final Component[] incArray = new Component[] { incPanel};
        final Component[] incClearArray = new Component[] { incidentClearField, incidentClearCombo};
        // The calls run in this order because refreshPanelEnabled skips a disabled check box. With
        // event log cleared, the first call disables incidentCheck and every leaf inside incPanel,
        // and the next two calls are skipped. With event log on and incident log off, the first
        // call enables everything and the second disables incPanel's contents again.
        ItemListener itemListener = new ItemListener() {

            public void itemStateChanged( ItemEvent e) {
                refreshPanelEnabled( enableLogCheck, incidentLogEnablerArray);
                refreshPanelEnabled( incidentCheck, incArray);
                refreshPanelEnabled( incidentClearCheck, incClearArray);
            }
        };
        enableLogCheck.addItemListener( itemListener);
        incidentCheck.addItemListener( itemListener);
        incidentClearCheck.addItemListener( itemListener);
        // Called once with a null event, which the listener ignores, to apply the initial
        // enablement.
        itemListener.itemStateChanged( null);

        JPanel advPanel = new JPanel( new GridBagLayout());
        advPanel.setBorder( BorderFactory.createTitledBorder( "Advanced options"));

        // gridy is set and incremented explicitly, so each component lands on its own row.
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 0, 0, 0, 0);
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        advPanel.add( enableLogCheck, c);
        c.gridy++;
        advPanel.add( incidentCheck, c);
        c.gridy++;
        advPanel.add( incPanel, c);
        
        // Button panel and layout
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout());
        buttonPanel.add( okButton);
        buttonPanel.add( cancelButton);

        // Container layout
        
        dialog.setLayout( new GridBagLayout());
        
        // The three sections stack in full-width rows. The button panel alone keeps its preferred
        // size and sits at the right.
        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        dialog.add( jdbcPanel, c);
        dialog.add( advPanel, c);

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_END;
        dialog.add( buttonPanel, c);
        
        dialogWindow.setResizable( false);

        // Returned without pack or setVisible, so sizing and showing are left to the caller.
        return dialogWindow;
    }

    /**
     * Asks the server for the plugin's stored configuration. A RemoteException is logged and
     * treated like an empty answer. Defaults are adjusted only for a fresh config, never for one
     * returned by the server.
     */
    private Config loadConfig( GSMServer gsm) {
        Config config = null;
        try {
            config = (Config)gsm.getPluginConfiguration( handle, null);
        } catch (RemoteException xcpt) {
            log.error( "getJDialog - getting configuration", xcpt);
        }
        if( config == null) {
            config = new Config();
            if( localLoggingProhibited) {
                config.databaseLocation = Config.REMOTE_APP_SERVER;
                // remove "localhost" from the default URL
                config.jdbcUrl = config.jdbcUrl.replaceFirst( "localhost", "");
            }
        }
        
        return config;
    }
    
    /**
     * Sets the enabled flag of the specified components based on the check box status. If the check box is disabled,
     * the components won't be changed.
     * @param check check box
     * @param comps components to be enabled/disabled
     */
    private void refreshPanelEnabled( JCheckBox check, Component[] comps) {
        // Non-panel components take the check box's selected state. JPanels are never toggled
        // themselves; their children are handled recursively.
        if( check.isEnabled()) {
            for( int i = 0; i < comps.length; i++) {
                if( comps[ i] instanceof JPanel) {
                    refreshPanelEnabled( check, ((JPanel)comps[ i]).getComponents());
                } else {
                    comps[ i].setEnabled( check.isSelected());
                }
            }
        }
    }
    
    /**
     * Validate data in the specified field.
     * @param dialogWindow window for the dialog
     * @param field field to check
     * @param msg message to display in case of validation error
     */
    private void validateTextField( JDialog dialogWindow, JTextField field, String msg) {
        // Whitespace-only text counts as empty and is cleared before focus returns to the field.
        // The thrown IllegalStateException lets the caller abort the save.
        String text = field.getText();
        if( text == null  ||  text.trim().length() < 1) {
            JOptionPane.showMessageDialog( dialogWindow, msg, "Error", JOptionPane.ERROR_MESSAGE);
            if( text != null) field.setText("");
            field.requestFocus();
            throw new IllegalStateException( msg);
        }
    }
    
    /**
     * Validate the specified host name.
     * @param dialogWindow window for the dialog
     * @param strHost host value to check
     */
    private void validateHost( JDialog dialogWindow, String strHost) {
        String msg = null;
        boolean failed = false;
        if( strHost.trim().length() == 0) {
            msg = "The host name is required";
            failed = true;
        } else if( localLoggingProhibited  &&  ("localhost".equalsIgnoreCase( strHost) || "127.0.0.1".equalsIgnoreCase( strHost))) {
            msg = "Cannot use localhost";
            failed = true;
        }
        if( failed) {
            JOptionPane.showMessageDialog( dialogWindow, msg, "Error", JOptionPane.ERROR_MESSAGE);
            throw new IllegalStateException( msg);
        }
    }

    public static String changeJdbcProtocol( String url, String newProtocol) {
        if( url == null) {
            url = Config.DEFAULT_JDBC_URL;
        }
        if( newProtocol == null) {
            newProtocol = "jdbc:postgresql";
        }
        return url.replaceFirst( "jdbc:\\w*", newProtocol);
    }

    public static String changeJdbcHost( String url, String newHost) {
        if( url == null) {
            url = Config.DEFAULT_JDBC_URL;
        }
        if( newHost == null) {
            newHost = "localhost";
        }
        return url.replaceFirst( "://.*/", "://" + newHost + "/");
    }
    
    
    //
    // OkHandler class
    //

    private static class OkHandler {
        
        /**
         * The configuration dialog. It is disposed on success or when the user dismisses the
         * progress dialog.
         */
        private Window owner;
        /**
         * The progress dialog, assigned in showDialog and read by processResult on the event
         * thread.
         */
        private JDialog dialog;
        
        private final GSMServer gsm;
        private final PluginHandle plugin;

        public OkHandler(Window owner, GSMServer gsm, PluginHandle plugin) {
            this.owner = owner;
            this.gsm = gsm;
            this.plugin = plugin;
        }

        /**
         * Run the process to apply configuration. Display progress bar and dismiss the owner when done.
         */
        public void execute(final Config config) {
            // execute runs on the event thread, called from the OK listener. The apply runs on a
            // pool thread and its result is queued with invokeLater, so processResult cannot run
            // before showDialog has assigned this.dialog and entered the modal setVisible that
            // keeps dispatching events.
            ThreadPool.start(
                    new Runnable() {
                        public void run() {
                            final Throwable error = applyConfig( config);
                            SwingUtilities.invokeLater( new Runnable() {
                                public void run() { processResult( error); }
                            });
                        }
                    },
                    "apply log plugin's config");
            // True only when the user pressed 'Dismiss'. The owner is then disposed even if the
            // apply is still running, and the later processResult finds it hidden and shows
            // nothing.
            boolean dismissed = showDialog();
            if( dismissed) {
                this.owner.dispose();
            }
        }
        
        /**
         * Apply config on the server.
         * @param config configuration
         * @return an exception or <code>null</code>
         */
        private Throwable applyConfig( Config config) {
            Throwable error = null;

            try {
                this.gsm.setPluginConfiguration( this.plugin, null, config);
            } catch( Exception xcpt) {
                log.error( "getJDialog.okButtonAction", xcpt);
                // Keeps the first PluginException found along the cause chain; for example, a
                // RemoteException caused by a PluginException yields the PluginException. Without
                // one, the caught exception itself is returned.
                Throwable next = xcpt.getCause();
                while( next != null  &&  error == null) {
                    if( next instanceof PluginException) {
                        error = next;
                    }
                    next = next.getCause();
                }
                if( error == null) {
                    error = xcpt;
                }
            }
            
            return error;
        }
        
        /**
         * Close the dialog if it's open. In case of success close <code>owner</code> too.
         * Show an error message for the owner if an error occurred.
         * @param error an error or null if success
         */
        private void processResult( final Throwable error) {
            // Disposing the progress dialog ends the modal setVisible in showDialog. Its value is
            // then not 'Dismiss', so execute leaves the owner to this method.
            if( this.dialog != null  &&  this.dialog.isVisible()) {
                this.dialog.dispose();
            }
            // The visibility check skips an owner that was already dismissed or closed.
            if( this.owner != null  &&  this.owner.isVisible()) {
                if( error == null) {
                    this.owner.dispose();
                } else {
                    ErrorDialog.showErrorDialog( this.owner, "Error", "Failed to configure plugin.", error);
                }
            }
        }

        /**
         * Displays a progress bar dialog while the configuration is saved.
         * @return <code>true</code> if the dialog was dismissed, <code>false</code> otherwise
         */
        private boolean showDialog() {
            // The single option also serves as the result check, because JOptionPane stores the
            // pressed option's object as its value.
            String choice = "Dismiss";
            JLabel label = new JLabel( "Applying new configuration. Please wait...");
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate( true);
            JPanel panel = new JPanel( new BorderLayout( 15, 15));
            panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5));
            panel.add( label, BorderLayout.NORTH);
            panel.add( bar, BorderLayout.CENTER);
            JOptionPane tool = new JOptionPane( panel);
            tool.setOptions( new String[] { choice});
            // createDialog returns a modal dialog, so setVisible blocks until the user presses
            // Dismiss, closes it, or processResult disposes it.
            this.dialog = tool.createDialog( this.owner, "Applying configuration");
            this.dialog.setVisible( true);
            return choice.equals( tool.getValue());
        }
    }
    
    //
    // Config class with default values
    //

    public static class Config implements Serializable {

        /**
         * Fixes the version of the serialized form exchanged with the server.
         */
        private static final long serialVersionUID = -149572083842079158L;
        
        /**
         * Read once, at class initialization, from a system property with a built-in fallback.
         * Every default URL and the remote-application-server URL use it.
         */
        public static final String DEFAULT_DB_NAME = System.getProperty( "icontrol.gsm.log.db.name", "gsmlog3_30");
        
        public static final String JDBC_PROTOCOL_MYSQL = "jdbc:mysql";
        public static final String JDBC_URL_MYSQL = JDBC_PROTOCOL_MYSQL + "://localhost/" + DEFAULT_DB_NAME;
        public static final String JDBC_DRIVER_MYSQL = "com.mysql.jdbc.Driver";

        public static final String JDBC_PROTOCOL_POSTGRES = "jdbc:postgresql";
        public static final String JDBC_URL_POSTGRES = JDBC_PROTOCOL_POSTGRES + "://localhost/" + DEFAULT_DB_NAME;
        public static final String JDBC_DRIVER_POSTGRES = "org.postgresql.Driver";

        public static final String SQL_DIALECT_POSTGRES = "org.hibernate.dialect.PostgreSQLDialect";
        public static final String SQL_DIALECT_INNODB = "org.hibernate.dialect.MySQLInnoDBDialect";
        public static final String SQL_DIALECT_MYISAM = "org.hibernate.dialect.MySQLMyISAMDialect";

        /**
         * JDBC_PROTOCOLS, JDBC_URLS, JDBC_DRIVERS and SQL_DIALECTS are all indexed by the brand
         * combo's position: 0 for PostgreSQL, 1 for MySQL.
         */
        public static final String[] JDBC_PROTOCOLS = {
            JDBC_PROTOCOL_POSTGRES,
            JDBC_PROTOCOL_MYSQL,
        };
        
        public static final String[] JDBC_URLS = {
            JDBC_URL_POSTGRES,
            JDBC_URL_MYSQL,
        };

        public static final String[] JDBC_DRIVERS = {
            JDBC_DRIVER_POSTGRES,
            JDBC_DRIVER_MYSQL
        };

        /**
         * MySQL maps to the InnoDB dialect. The MyISAM dialect is not listed, so asDialectIndex
         * returns -1 for it.
         */
        public static final String[] SQL_DIALECTS = {
            SQL_DIALECT_POSTGRES,
            SQL_DIALECT_INNODB
        };

        /**
         * Units are in milliseconds: 1,000 per second, 60,000 per minute, 3,600,000 per hour and
         * 86,400,000 per day, which still fits in an int.
         */
        public static final int MULTIPLIER_SECONDS = 1000;
        public static final int MULTIPLIER_MINUTES = 60 * MULTIPLIER_SECONDS;
        public static final int MULTIPLIER_HOURS = 60 * MULTIPLIER_MINUTES;
        public static final int MULTIPLIER_DAYS = 24 * MULTIPLIER_HOURS;

        /**
         * Ordered like TIME_UNIT_LABELS so a combo index picks the matching unit;
         * asMultiplierIndex is the inverse mapping.
         */
        public static final int[] MULTIPLIERS = {
            MULTIPLIER_DAYS,
            MULTIPLIER_HOURS,
            MULTIPLIER_MINUTES,
            MULTIPLIER_SECONDS,
        };

        public static final int DEFAULT_MAXIMUM_DAYS = 7;
        public static final int DEFAULT_MAXIMUM_ENTRIES = 100000;
        /**
         * Together with the multiplier below, the default interval is 15 minutes.
         */
        public static final long DEFAULT_CLEANING_INTERVAL = 15;
        public static final int DEFAULT_CLEANING_INTERVAL_MULTIPLIER = MULTIPLIER_MINUTES;
        public static final String DEFAULT_LAST_LOG_CLEANUP_TIME = "";

        public static final int INSERT_NORMAL = 0;
        public static final int INSERT_DELAYED = 1;

        /**
         * The values of databaseLocation, on which the getters below switch.
         */
        public static final int LOCAL_APP_SERVER = 0;
        public static final int REMOTE_APP_SERVER = 1;
        public static final int REMOTE_DATABASE = 2;

        public static final int DEFAULT_INSERT_MODE = INSERT_NORMAL;
        public static final int DEFAULT_DATABASE_LOCATION = LOCAL_APP_SERVER;
        public static final String DEFAULT_REMOTE_APP_SERVER= "";

        public static final String DEFAULT_PROTOCOL = JDBC_PROTOCOL_POSTGRES;
        public static final String DEFAULT_JDBC_DRIVER = JDBC_DRIVER_POSTGRES;
        public static final String DEFAULT_JDBC_URL = JDBC_URL_POSTGRES;
        
        public static final String DEFAULT_JDBC_USER = "gsm";
        public static final String DEFAULT_JDBC_PASSWORD = "DB_PASSWORD_PLACEHOLDER";
        public static final String DEFAULT_DIALECT = SQL_DIALECT_POSTGRES;

        public static final boolean DEFAULT_INCIDENT_ENABLED = true;
        public static final boolean DEFAULT_INCIDENT_PER_ALARM = false;
        /**
         * A zero value means automatic clearing is off, and the dialog then starts with its check
         * box unchecked.
         */
        public static final int DEFAULT_AUTOCLEAR_VALUE = 0;
        public static final int DEFAULT_AUTOCLEAR_MULTIPLIER = MULTIPLIER_MINUTES;

        public int maximumDays = DEFAULT_MAXIMUM_DAYS;
        public int maximumEntries = DEFAULT_MAXIMUM_ENTRIES;
        /**
         * A count of units, multiplied by cleaningIntervalMultiplier to get milliseconds.
         */
        public long cleaningInterval = DEFAULT_CLEANING_INTERVAL;
        public int cleaningIntervalMultiplier = DEFAULT_CLEANING_INTERVAL_MULTIPLIER;
        /**
         * Shown read-only by the dialog.
         */
        public String lastLogCleanupTime = DEFAULT_LAST_LOG_CLEANUP_TIME;

        /** The location of the database. The values are {@link #LOCAL_APP_SERVER}, {@link #REMOTE_APP_SERVER}, {@link #REMOTE_DATABASE}. */
        public int databaseLocation = DEFAULT_DATABASE_LOCATION;
        
        /** Host where a dedicated application server with the database is running. */
        public String remoteAppServer = DEFAULT_REMOTE_APP_SERVER;

        /** JDBC driver. */
        public String jdbcDriver = DEFAULT_JDBC_DRIVER;
        
        /** JDBC URL, e.g. 'jdbc:postgresql://&lt;host&gt;/&lt;db&gt;'. */
        public String jdbcUrl = DEFAULT_JDBC_URL;
        
        /** JDBC user, e.g. 'gsm'. */
        public String jdbcUser = DEFAULT_JDBC_USER;

        /** JDBC password. */
        public String jdbcPassword = DEFAULT_JDBC_PASSWORD;

        /** SQL dialect */
        public String databaseDialect = DEFAULT_DIALECT;

        public boolean incidentEnabled = DEFAULT_INCIDENT_ENABLED;
        public boolean incidentPerAlarm = DEFAULT_INCIDENT_PER_ALARM;
        /** Delay for automatic clearing. */
        public int autoClearValue = DEFAULT_AUTOCLEAR_VALUE;
        /** Multiplier for the automatic-clear delay. */
        public int autoClearMultiplier = DEFAULT_AUTOCLEAR_MULTIPLIER;
        
        public boolean logEnabled = true;

        /**
         * Returns JDBC driver based on <code>databaseLocation</code>
         * @return {@link #jdbcDriver} or {@link #DEFAULT_JDBC_DRIVER}
         */
        public String getDriver() {
            // Only REMOTE_DATABASE uses the stored driver. Both application-server locations, and
            // any unknown value, get the PostgreSQL driver.
            switch( this.databaseLocation) {
            case REMOTE_DATABASE:
                return this.jdbcDriver;
            case REMOTE_APP_SERVER:
            case LOCAL_APP_SERVER:
            default:
                return DEFAULT_JDBC_DRIVER;
            }
        }
        
        public boolean isLogEnabled() {
            return logEnabled;
        }

        /**
         * Returns JDBC URL based on <code>databaseLocation</code>
         * @return {@link #jdbcUrl} or {@link #DEFAULT_JDBC_URL}
         */
        public String getUrl() {
            switch( this.databaseLocation) {
            case REMOTE_DATABASE:
                return this.jdbcUrl;
            case REMOTE_APP_SERVER:
                return "jdbc:postgresql://"+ this.remoteAppServer + '/' + DEFAULT_DB_NAME;
            case LOCAL_APP_SERVER:
            default:
                return DEFAULT_JDBC_URL;
            }
        }
        
        /**
         * Returns JDBC user based on <code>databaseLocation</code>
         * @return {@link #jdbcUser} or {@link #DEFAULT_JDBC_USER}
         */
        public String getUser() {
            // The same rule as getDriver: jdbcUser applies only to REMOTE_DATABASE.
            switch( this.databaseLocation) {
            case REMOTE_DATABASE:
                return this.jdbcUser;
            case REMOTE_APP_SERVER:
            case LOCAL_APP_SERVER:
            default:
                return DEFAULT_JDBC_USER;
            }
        }
        
        /**
         * Returns JDBC password based on <code>databaseLocation</code>
         * @return {@link #jdbcPassword} or {@link #DEFAULT_JDBC_PASSWORD}
         */
        public String getPassword() {
            switch( this.databaseLocation) {
            case REMOTE_DATABASE:
                return this.jdbcPassword;
            case REMOTE_APP_SERVER:
            case LOCAL_APP_SERVER:
            default:
                return DEFAULT_JDBC_PASSWORD;
            }
        }
        
        /**
         * Returns SQL dialect based on <code>databaseLocation</code>
         * @return {@link #databaseDialect} or {@link #DEFAULT_DIALECT}
         */
        public String getDialect() {
            // The same rule as the switches above. The stored dialect may lie outside SQL_DIALECTS
            // when a system property overrode it on save.
            if( this.databaseLocation == Config.REMOTE_DATABASE) {
                return this.databaseDialect;
            } else {
                return DEFAULT_DIALECT;
            }
        }
        
        /**
         * Get index for the cleaning interval multiplier.
         * @return index to the {@link LogUIFactory#TIME_UNIT_LABELS}.
         */
        public int getCleaningIntervalMultiplierIndex() {
            // Returns -1 when the stored multiplier is not one of the four units.
            return asMultiplierIndex( this.cleaningIntervalMultiplier);
        }
        
        /**
         * Get index for the automatic-clear delay multiplier.
         * @return index to the {@link LogUIFactory#TIME_UNIT_LABELS}.
         */
        public int getAutoClearMultiplierIndex() {
            return asMultiplierIndex( this.autoClearMultiplier);
        }
        
        /**
         * Get index for the selected SQL dialect. 
         * @return index to {@link #SQL_DIALECTS} or <code>-1</code> if the value doesn't exist.
         */
        public int getSelectedDialectIndex() {
            return asDialectIndex( this.databaseDialect);
        }

        /**
         * Get the delay in milliseconds.
         * @return delay for the automatic-clear functionality.
         */
        public long getAutoClearDelay() {
            // The cast to long happens before the multiply, so large delays do not overflow int.
            // For example, 100 days is 100 × 86,400,000 = 8,640,000,000 ms, beyond the int
            // maximum.
            return (long) this.autoClearValue * this.autoClearMultiplier;
        }
        
        public boolean isIncidentEnabled() {
            return this.incidentEnabled;
        }
        
        public boolean isIncidentPerAlarm() {
            return this.incidentPerAlarm;
        }

        public String toString() { return Util.toString( this); }

        /**
         * Determine index for a multiplier.
         * @param value {@link #MULTIPLIER_DAYS}, {@link #MULTIPLIER_HOURS}, {@link #MULTIPLIER_MINUTES}, {@link #MULTIPLIER_SECONDS}
         * @return index to the {@link LogUIFactory#TIME_UNIT_LABELS}.
         */
        public static int asMultiplierIndex( int value) {
            // Values outside the four constants leave -1. The derived constants are compile-time
            // constants, so they are valid case labels.
            int index = -1;
            switch( value) {
            case MULTIPLIER_DAYS: index = 0; break;
            case MULTIPLIER_HOURS: index = 1; break;
            case MULTIPLIER_MINUTES: index = 2; break;
            case MULTIPLIER_SECONDS: index = 3; break;
            }
            
            return index;
        }
        
        /**
         * Determine index for the specified SQL dialect. 
         * @param value SQL dialect
         * @return index to {@link #SQL_DIALECTS} or <code>-1</code> if the value doesn't exist.
         */
        public static int asDialectIndex( String value) {
            
            int index = -1;

            // A linear search with equals, so a null value never matches and yields -1.
            for( int i = 0; i < Config.SQL_DIALECTS.length; i++) {
                if( Config.SQL_DIALECTS[ i].equals( value)) {
                    index = i;
                    break;
                }
            }
            
            return index;
        }
    }
}
