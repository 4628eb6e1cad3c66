/*
 * Shows a modal dialog that fetches a list of router levels from a host, lets the user tick which
 * ones to import, and passes the resulting configuration to a parent list panel. "Get router list"
 * starts an ImportThread in preview mode. That thread saves the host to preferences, asks
 * DataManager for preview levels and filters them by the profile checkbox. On the event thread it
 * then rebuilds the table array and enables OK. OK starts a second ImportThread in import mode,
 * which collects the ticked levels, requests the RouterManagerData and hands it to the parent
 * panel. Each phase shows a modal progress dialog that the worker closes when it finishes, and the
 * import step depends on the request properties, level list and table array left by an earlier
 * preview.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.common.Resource;
import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ImportRouterDialog extends javax.swing.JDialog implements ActionListener {
    private final static long serialVersionUID = 400L;
    
    /**
     * Value returned by showDialog; the Cancel button and the window listener set it to false.
     */
    private boolean accepted = true;

    private JTextField ipAddressTextField;

    private JButton jButtonFetchImportPreview;

    JPanel jPanel2 = new JPanel();

    private JTable jTableImportPreview;
    
    protected JScrollPane jScrollPane1;
    
    JButton okButton = new JButton();

    private JCheckBox jCheckShowOnlyProfiles;

    private JRadioButton jRadioButtonSeveralRotuers;

    private JRadioButton jRadioButtonOneRotuer; 

    /**
     * Reads and writes previewTableData of the enclosing dialog, so replacing that array changes
     * what the table shows.
     */
    private ImportTableModel m_importTableModel = new ImportTableModel();

	/**
	 * One row per shown level: a Boolean import tick, a description string and the string "true"
	 * or "false" for profile. It stays null until the first preview, and the import step assumes
	 * row i matches element i of levelsPreviewList.
	 */
	private Object[][] previewTableData = null;
	
    PhysicalRoutersList parentPanel = null;
    
    /**
     * Selects the branch taken in ImportThread.run.
     */
    private static int REQUEST_PREVIEW = 1;
    private static int REQUEST_IMPORT = 2;
    /**
     * Level type value treated as a router profile by the checkbox filter and the Profile column.
     */
    private static int NV_PROFILE = 2;
    
    /**
     * Preferences node under which the last host is stored with the IP_ADDRESS key.
     */
    public static final String PATH_IMPORT_ROUTER_CONFIG = "miranda/icontrol/importrouterconfig";
    private static final String IP_ADDRESS = "ipaddress";
    
    /**
     * Levels kept by the latest preview after filtering. The worker thread fills it, and the event
     * thread and the import worker read it.
     */
    private Collection<RouterImportPreviewData> levelsPreviewList = new Vector<RouterImportPreviewData>();
    /**
     * Request properties built by the preview; the import branch runs only when this is non-null,
     * that is after at least one preview.
     */
    Properties m_prop = null;
    

    /**
     * init builds every component before parentPanel is set; parentPanel is only read later by the
     * import worker.
     */
    public ImportRouterDialog(Dialog dialog, PhysicalRoutersList parentPanel) {
        super(dialog, true); // modal
        init();
        setLocationRelativeTo(dialog);
        this.parentPanel = parentPanel;
    }
    
    public ImportRouterDialog(Frame frame, PhysicalRoutersList parentPanel){
        super(frame, true); // modal
        init();
        setLocationRelativeTo(frame);
        this.parentPanel = parentPanel;
    }

    // initialize the components
    private void init() {

        setTitle("Import Configuration");

        // Captured because inside the anonymous listener "this" is the listener, while the
        // progress dialog needs the dialog as its owner.
        final Window tempWindow = this;
        okButton.setText("OK");
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                String nvControllerIP = 
                    ImportRouterDialog.this.ipAddressTextField.getText();
                Object[] params = { nvControllerIP };
                String format = Resource.getString("CONF_ROUTER_IMPORT_STATUSBAR");
                String message = MessageFormat.format(format, params);
                // The progress dialog is modal, so the thread is started first and showProgressBar
                // blocks until the worker disposes it or the user presses Cancel. Cancel closes
                // only the progress dialog and leaves the thread running. This dialog is disposed
                // only after that call returns.
                ProgressBarDialog progressBarDialog = 
                    new ProgressBarDialog (message, tempWindow);
                ImportThread importThread = 
                    new ImportThread(nvControllerIP, REQUEST_IMPORT, progressBarDialog);
                Thread thread = new Thread(importThread);
                thread.start();
                
                progressBarDialog.showProgressBar();

                // close the dialog
                dispose();
            }
        }); 
       
        JButton cancelButton = new JButton();
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                accepted = false;
                // close the dialog
                dispose();
            }
        });

        // addListeners
        addListeners();
        
        // Last host from preferences, or an empty string when none is stored.
        String ipAddress = getIpAddressFromRegistry();

        // add buttons into a grid
        JPanel createButtonGrid = DialogUtils.createButtonGrid(
            new JButton[] {okButton, cancelButton });

        // layout the panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(getNorthPanel(ipAddress), BorderLayout.NORTH);
        
        jTableImportPreview = new JTable (m_importTableModel);
        jTableImportPreview.setRowHeight(jTableImportPreview.getRowHeight()+5);
        jTableImportPreview.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTableImportPreview.setAutoscrolls(true);
        
        jScrollPane1 = new JScrollPane(jTableImportPreview);
        // BorderLayout takes the widest of north, center and south, so the 24 px width leaves the
        // packed width to the other panels while 228 px sets the table height.
        jScrollPane1.setPreferredSize(new Dimension(24,228));
        mainPanel.add(jScrollPane1, BorderLayout.CENTER);
        
        mainPanel.add(createButtonGrid, BorderLayout.SOUTH);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setContentPane(mainPanel);
        // The dialog is packed before setInitialState fills the host field and attaches the fetch
        // listener.
        pack();
        
        setInitialState(ipAddress);
    }

    private JPanel getNorthPanel(String ipAddress) {
        JPanel jPanel = new JPanel(); 
        BoxLayout boxLayout = new BoxLayout(jPanel, 
                BoxLayout.Y_AXIS);
        jPanel.setLayout(boxLayout);

        // IP Address panel  -------------------------------------------------------------
        JLabel ipAddressLabel = new JLabel("Host name / IP address:");
        
        ipAddressTextField = new JTextField(17);

        jButtonFetchImportPreview = new JButton("Get router list");
        
        JPanel panelIpAddress = new JPanel();
        panelIpAddress.setLayout(new BorderLayout(5, 5)); 
        panelIpAddress.add(ipAddressLabel, BorderLayout.WEST);
        panelIpAddress.add(ipAddressTextField, BorderLayout.CENTER);
        panelIpAddress.add(jButtonFetchImportPreview, BorderLayout.EAST);        
        
        //  Import Profile Option panel ---------------------------------------------------        
        JPanel panelImportProfileOption = new JPanel();
        panelImportProfileOption.setLayout( new FlowLayout(FlowLayout.LEFT));
    
        jCheckShowOnlyProfiles = addCheckBox("Show only router profiles");
        jCheckShowOnlyProfiles.setSelected(false);
        
        panelImportProfileOption.add (jCheckShowOnlyProfiles, BorderLayout.CENTER);
        
        
        //  Create Router Options ---------------------------------------------------        
        JPanel panelCreateRouterOptions = new JPanel(new GridLayout(0,1));
        panelCreateRouterOptions.setBorder(BorderFactory.createTitledBorder("Router creation mode"));
        
        // The two radio buttons are not in a ButtonGroup, so each listener clears the other to
        // keep exactly one selected. The worker reads the choice as gen_Several_Routers at preview
        // time and again at import time.
        jRadioButtonSeveralRotuers = new JRadioButton("Create several routers with one level per router", true);
        jRadioButtonSeveralRotuers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonSeveralRotuers.setSelected(true);
                jRadioButtonOneRotuer.setSelected(false);
            }
        });
        
        jRadioButtonOneRotuer  = new JRadioButton("Create one router with multiple levels", false);
        jRadioButtonOneRotuer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonSeveralRotuers.setSelected(false);
                jRadioButtonOneRotuer.setSelected(true);
            }
        });
        
        panelCreateRouterOptions.add(jRadioButtonSeveralRotuers);
        panelCreateRouterOptions.add(jRadioButtonOneRotuer);
        
        //  Import preview label ---------------------------------------------------
        JPanel panelImportLabel = new JPanel();
        panelImportLabel.setLayout( new FlowLayout(FlowLayout.LEFT));
        
        JLabel importPreviewLabel = new JLabel("Import preview");
        panelImportLabel.add(importPreviewLabel, BorderLayout.SOUTH);
        
        jPanel.add(panelIpAddress);
        jPanel.add(panelImportProfileOption);
        jPanel.add(panelCreateRouterOptions);
        jPanel.add(panelImportLabel);

        return jPanel;
    }


    /**
     * Registers the dialog as listener. Toggling the box changes the visible rows only on the next
     * preview, because filtering happens in ImportThread.run and updateImporPreviewTableData.
     */
    private JCheckBox addCheckBox (String text) {
        JCheckBox checkBox = new JCheckBox(text);
        checkBox.addActionListener(this);
        
        return checkBox;
    }
    

    /**
     * actionPerformed
     *
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
        event.getActionCommand();
    }
    

    /**
     * Fills the host field and wires the fetch button. Unlike OK, fetching leaves this dialog open
     * so the user can tick rows afterwards.
     */
    private void setInitialState(String ipAddress) {
        ipAddressTextField.setText(ipAddress);

        ipAddressTextField.setEnabled(true);
        
        final Window tempWindow = this;
        jButtonFetchImportPreview.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                String nvControllerIP = 
                    ImportRouterDialog.this.ipAddressTextField.getText();
                Object[] params = { nvControllerIP };
                String format = Resource.getString("CONF_ROUTER_IMPORT_PREVIEW_STATUSBAR");
                String message = MessageFormat.format(format, params);
                ProgressBarDialog progressBarDialog = 
                    new ProgressBarDialog (message, tempWindow);
                
                ImportThread importThread = 
                    new ImportThread(nvControllerIP, REQUEST_PREVIEW, progressBarDialog);
                Thread thread = new Thread (importThread);
                thread.start();
                progressBarDialog.showProgressBar();
            }
        });
        
    }
    
    public static boolean checkIp(String sip) {
        return true;
    }

    /**
     * setVisible blocks here because the dialog is modal, so the flag is read only after the
     * dialog closes.
     */
    public boolean showDialog() {
        setVisible(true);
        return accepted;
    }

    public String getIpAddress() {
        return ipAddressTextField.getText();
    }

    private String getIpAddressFromRegistry() {
        PreferencesFacade prefs = PreferencesFacade.getInstance();
        String name = prefs.get (ImportRouterDialog.PATH_IMPORT_ROUTER_CONFIG, 
                                 ImportRouterDialog.IP_ADDRESS, "");
        return name;
    }
    
    /**
     * Stores the current field text; each ImportThread calls it at the start of its run, in both
     * preview and import mode.
     */
    private void saveIpAddressToRegistry() {
        PreferencesFacade prefs = PreferencesFacade.getInstance();
        prefs.put (ImportRouterDialog.PATH_IMPORT_ROUTER_CONFIG, 
                   ImportRouterDialog.IP_ADDRESS, ipAddressTextField.getText());
    }
    
    private void saveToRegistry() {
        saveIpAddressToRegistry();
    }
    

    /**
     * Closing, closed and deactivated events clear the accepted flag; the other window events are
     * ignored.
     */
    private void addListeners() {
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
                accepted = false;
            }

            public void windowClosing(WindowEvent e) {
                accepted = false;
            }

            public void windowDeactivated(WindowEvent e) {
                // losing focus also counts as not accepted
                accepted = false;
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowOpened(WindowEvent e) {
            }

        });

    }
    
    /**
     * Wraps a label and an indeterminate progress bar in a JOptionPane dialog owned by the given
     * window, with a single Cancel option. showProgressBar blocks the caller until dispose runs or
     * Cancel is pressed.
     */
    class ProgressBarDialog {
        private JProgressBar jProgressBar;
        private JOptionPane jOptionPane;
        private JDialog dialog;

        public ProgressBarDialog (String messageText, Window owner) {
            jProgressBar = new JProgressBar();
            jOptionPane = new JOptionPane();

            jProgressBar.setIndeterminate(true);

            JPanel jPanel = new JPanel();
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

            JLabel jLabel = new JLabel(messageText);
            jPanel.add(jLabel);
            jPanel.add(jProgressBar);

            String[] options = {"Cancel"};

            jOptionPane.setMessage(jPanel);
            jOptionPane.setOptionType(JOptionPane.CANCEL_OPTION);
            jOptionPane.setOptions(options);
            jOptionPane.setInitialValue(options[0]);

            dialog = jOptionPane.createDialog(owner, "Importing");
        }

        public void showProgressBar() {
            dialog.setVisible(true);
        }
        
        /**
         * Called from the worker thread, so the dispose is queued on the event thread, where Swing
         * components must be touched.
         */
        public void dispose() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dialog.dispose();
                }
            });
        }
    } 

    
    /**
     * Background job for one request. importStep selects preview or import, and the job always
     * ends by closing its progress dialog.
     */
    class ImportThread implements Runnable{
        private String nvControllerIP; 
        private int importStep;
        private ProgressBarDialog progressBarDialog;
        private Window parentFrame;
        
        public ImportThread (String nvControllerIP, int importType, 
            ProgressBarDialog progressBarDialog){
            this.progressBarDialog = progressBarDialog;
            this.nvControllerIP = nvControllerIP;
            this.importStep = importType;
        }
        
        public ImportThread (String nvControllerIP, int importType, 
            ProgressBarDialog progressBarDialog, Window frame){
            this.progressBarDialog = progressBarDialog;
            this.nvControllerIP = nvControllerIP;
            this.importStep = importType;
        }
        
        public void run() {
            // The host is persisted before either request, so it is saved even if the request
            // later fails.
            saveIpAddressToRegistry();
            if (importStep == REQUEST_PREVIEW) {
                m_prop = new Properties();    
                m_prop.put ("ipaddress", nvControllerIP);
                // Stored as a Boolean through autoboxing.
                m_prop.put ("gen_Several_Routers", jRadioButtonSeveralRotuers.isSelected());
                
                // Cleared first so repeated previews do not pile up levels; a null preview result
                // leaves it empty and the table shows zero rows.
                levelsPreviewList.clear();
                Collection<RouterImportPreviewData> previewData 
                    = DataManager.getInstance().getRouterImportPreview(m_prop);
                if (previewData != null) {                
                    Iterator<RouterImportPreviewData> iter = 
                        DataManager.getInstance().getRouterImportPreview(m_prop).iterator();
                    while (iter.hasNext()) {
                        RouterImportPreviewData tempData = iter.next();                    
                        // When the box is unticked every level is kept; when ticked, only levels
                        // whose type equals NV_PROFILE are kept. Example: types 1, 2, 2 with the
                        // box ticked keep two levels.
                        if ((jCheckShowOnlyProfiles.isSelected () &&
                            tempData.getLevelType() == NV_PROFILE) ||
                            !jCheckShowOnlyProfiles.isSelected()) {
                            levelsPreviewList.add(tempData);
                        }
                    }    
                }
                // Table data and the OK button change on the event thread; OK is enabled even when
                // no level was returned.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        updateImporPreviewTableData (levelsPreviewList);  
                        // An event built from the model alone tells JTable that all data and
                        // structure changed, so it re-reads rows and column classes.
                        jTableImportPreview.tableChanged(new TableModelEvent(jTableImportPreview.getModel()));
                        okButton.setEnabled(true);
                    }
                });
            } else 
            if (m_prop != null) {
                // Row index i addresses both previewTableData and the array snapshot of
                // levelsPreviewList. Example: with rows 0 and 2 ticked, levels 0 and 2 get
                // setSyncLogical(true) and are sent, in that order.
                int numRows = jTableImportPreview.getRowCount();                             
                Collection<RouterImportPreviewData> selectedLevels = new Vector<RouterImportPreviewData>();

                Object[] tempLevelsPreview = levelsPreviewList.toArray();
                for (int i = 0; i < numRows; i++) {
                    if (((Boolean) previewTableData[i][0]).booleanValue()) {
                        RouterImportPreviewData tempData = 
                            (RouterImportPreviewData)tempLevelsPreview[i];
                        tempData.setSyncLogical(true);
                        selectedLevels.add((RouterImportPreviewData)tempLevelsPreview[i]);
                    }
                }
                // Read again so a change of creation mode after the preview is honoured.
                m_prop.put ("gen_Several_Routers", jRadioButtonSeveralRotuers.isSelected());
                RouterManagerData m_data = 
                    DataManager.getInstance().getImportOfRouterConfigData(m_prop, selectedLevels);               
                // With no parent panel the imported data is dropped.
                if (parentPanel != null) {
                    parentPanel.updateRouterManagerData(m_data);
                }
            }
            // Runs after both branches and releases the showProgressBar call blocked on the event
            // thread.
            progressBarDialog.dispose();
        }
    }
     
    /**
     * Method updateImporPreviewTableData.
     * 
     * Rebuilds the preview table data from the levels returned
     * by the import preview request.
     * 
     * @param previewResponse RouterImportPreviewData objects
     * which contain information about each level: id, name, sourcesxdest,
     * etc. 
     */
    
    private void updateImporPreviewTableData (
            Collection<RouterImportPreviewData> previewResponse){
        
        Iterator<RouterImportPreviewData> iter = previewResponse.iterator();
                
        // The array is sized to the whole collection, but a row is filled only for a level passing
        // the same profile filter, and i advances only for filled rows.
        previewTableData = new Object[previewResponse.size()][3];
        int i = 0;
        while (iter.hasNext()) {
            RouterImportPreviewData tempData = iter.next();
            
            if ((jCheckShowOnlyProfiles.isSelected () &&
                tempData.getLevelType() == NV_PROFILE) ||
                !jCheckShowOnlyProfiles.isSelected()) {
                int[] inputIndexes = tempData.getInputIndexes();
                int[] outputIndexes = tempData.getOutputIndexes();
                // A Boolean in column 0 makes getColumnClass report Boolean, so JTable renders the
                // column as a checkbox; rows start unticked.
                previewTableData[i][0] = new Boolean (false);
                // Index arrays hold inclusive first and last positions, so count is last - first +
                // 1. Example: "Video", ID 3, inputs [1,32], outputs [1,16] gives "Video (ID 3)
                // [32x16] ".
                previewTableData[i][1] = tempData.getPhysicalLevelName() 
                                + " (ID " + tempData.getPhysicalLevelID() + ") "
                                + "[" + (inputIndexes[1] - inputIndexes[0] + 1) + "x" 
                                + (outputIndexes[1] - outputIndexes[0]+ 1) + "] ";                
                // Stored as text, not Boolean, so the Profile column renders as plain text.
                previewTableData[i][2] = "" + (tempData.getLevelType() == NV_PROFILE);
                i++;
            }
        }
    }

    // ================================ Inner Classes =================================
    
    class ImportTableModel extends AbstractTableModel {
        private String[] columnNames = {"Import", "Level", "Profile" };
        
        public int getColumnCount() { 
            return  columnNames.length;}

        public int getRowCount() { 
            // Zero rows until the first preview creates the array.
            if (previewTableData != null) return previewTableData.length;
            else return 0;
        }
        
        public String getColumnName(int col) { 
            return columnNames[col];}

        public Object getValueAt(int row, int col) {
            if (previewTableData != null) {
                return previewTableData[row][col];
            } else {
                return null;
            }
        }
        
        //  JTable uses this method to determine default renderers/ editors
        // for each cell
        public Class getColumnClass(int c) {
            // The class is taken from row 0: Boolean for the Import column, so JTable uses a
            // checkbox renderer and editor, and String for the others.
            return getValueAt(0, c).getClass();             
        }
              
        // only the "Import" column is editable
        public boolean isCellEditable(int row, int col) {
            // Only the tick column is editable; setValueAt writes the user's tick into
            // previewTableData, where the import step reads it.
            if (col == 0) {
                return true;
            } else {
                return false;
            }
        }
        
        public void setValueAt(Object value, int row, int col) {
            previewTableData[row][col] = value;
        }
    
        /**
         * Prints every cell of the current table array to standard output, one line per row.
         */
        private void printDebugData() {
            int numRows = getRowCount();
            int numCols = getColumnCount();
            
            for (int i=0; i < numRows; i++) {
                System.out.print("    row " + i + ":");
                for (int j=0; j < numCols; j++) {
                    System.out.print("  " + previewTableData[i][j]);
                }
                System.out.println();
            }
            System.out.println("--------------------------");
        }
    }

}
