/*
 * Shows a virtual alarm's sub-alarms as a Swing tree table inside a scroll pane, one top-level row
 * per configured descriptor with its contribution value. The constructors resolve a plug-in handle
 * and its Config through blocking GSMServer calls run with foxtrot Worker.post. initialize then
 * builds the SelectionTreeTableModel, a CustomTreeTable, the renderers, the contribution editor
 * and the mouse menus. Rows whose URI scheme is "virtualAlarm" expand lazily: SelectionTableEntry
 * fetches and caches its children's configuration on first use. Live statuses reach the model
 * through dispatchAlarms, edits fire a "tableChange" property change so a container can read
 * getSubAlarms, and a left double click passes the row's descriptor to the registered
 * SelectionListeners.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory.Config;
import com.briberia.icontrol.tools.MTLookupLocatorExt;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JDialogFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * This class is use for virtual alarm decomposition 
 */
public class VirtualAlarmDecomposition
    extends JScrollPane
{

    private static final long serialVersionUID = -3355400813134224615L;

    private static final Logger log = Logger.getLogger(VirtualAlarmDecomposition.class);

    /**
     * Loaded from "bell.png" beside this class and set as the leaf, open and closed icon, so
     * collapsed, expanded and leaf rows all show the same bell.
     */
    public static final Icon ALARM_ICON = new ImageIcon(VirtualAlarmDecomposition.class.getResource("bell.png"));

    /**
     * Sentinel entries for the sizes array of redistributCols: LEFTOVER columns share whatever
     * width is left, EXACT columns are sized by getColMaxSize to their widest cell or header.
     */
    public static final int SIZE_COL_LEFTOVER = -1;
    public static final int SIZE_COL_EXACT = -2;
    /**
     * Model column indexes used by getValueAt, setValueAt, getColumn and the column setup in
     * initialize; the descriptor and current-value columns both return the entry's descriptor, and
     * the current-value column draws it with AlarmRenderer.
     */
    public static final int COLUMN_DESCRIPTOR = 0;
    public static final int COLUMN_CURRENT_VALUE = 1;
    public static final int COLUMN_CONTRIBUTION = 2;
    public static final int COLUMN_ALARM_PATH = 3;
    public static final int COLUMN_ALARM_URI = 4;
    public static final int COLUMN_DEVICE_CLASS = 5;
    public static final int COLUMN_DEVICE_URI = 6;
    public static final int COLUMN_DEVICE_LABEL = 7;
    public static final int COLUMN_DEVICE_SHORT_LABEL = 8;
    public static final int COLUMN_DEVICE_SOURCE_ID = 9;
    public static final int COLUMN_DEVICE_COMMENTS = 10;
    public static final int COLUMN_DEVICE_FRAME = 11;
    public static final int COLUMN_DEVICE_SLOT = 12;
    /**
     * The model's column count is the length of COLUMN_NAMES, which has 13 entries (indexes 0 to
     * 12), so these three indexes are handled in getValueAt but are not columns of the table built
     * here.
     */
    public static final int COLUMN_SUBALARM_STATUS = 13;
    public static final int COLUMN_TYPE = 14; 
    public static final int COLUMN_SEVERITY = 15; 

    /**
     * Header texts in COLUMN_ constant order; SelectionTreeTableModel.getColumnCount returns this
     * array's length.
     */
    private static final String[] COLUMN_NAMES = new String[] {
        "Alarm",
        "Current",
        "Contribution",
        "Alarm path",
        "Alarm URI",
        "Device type",
        "Device URI",
        "Label",
        "Short label",
        "Source ID",
        "Comments",
        "Frame",
        "Slot"
    };

    /**
     * The same object as selectionTable's tree table model; add() writes straight into its
     * tableContents and then calls updated().
     */
    private SelectionTreeTableModel ttModel;
    private JXTreeTable selectionTable;
    private GSMServer gsm;
    /**
     * SelectionListener objects, called in insertion order on a double click; a listener added
     * twice is called twice.
     */
    private Vector listeners = new Vector();
    private MTLookupLocatorExt mtLookup = null;
    /**
     * Read by CustomTreeTable.isCellEditable; while false, which is the default, no cell can be
     * edited, including the contribution column.
     */
    private boolean isContributionEnable = false;
    /**
     * Checked only in CustomTreeTable.addNotify, so it decides whether showing the table switches
     * status updates on.
     */
    private boolean subAlarmStatusUpdate = true;
    private String configKey;

    /**
     * Needed by the sub-alarm status column in getValueAt; it stays null when the table was built
     * from a Config alone.
     */
    private PluginHandle pluginHandle;

    public VirtualAlarmDecomposition(GSMServer gsm, URI alarmURI)
    {
        // Wraps the URI in a descriptor and goes through the descriptor constructor, which
        // resolves the provider plug-in remotely.
        this(gsm, (new AlarmDescriptorImpl(alarmURI)));
    }

    /**
     * Resolves the plug-in that provides the alarm; if the remote call throws, the handle stays
     * null and initialize builds the table from an empty default Config.
     */
    public VirtualAlarmDecomposition(final GSMServer gsm, final AlarmDescriptor desc)
    {
        // Use a worker to avoid blocking the event dispatch thread
        PluginHandle pluginHandle = null;
        try {
            // Worker.post runs the task on foxtrot's worker thread and blocks this caller until it
            // finishes while the event queue keeps being dispatched, so the UI repaints during the
            // remote call; an exception thrown in run is rethrown here.
            pluginHandle = (PluginHandle)Worker.post(new Task(){
                public Object run() throws RemoteException{
                    // blocking remote call:
                    return gsm.getAlarmProviderPlugin(desc);
                }
            });
        } catch (Exception xcpt){
            log.error("<init>", xcpt);
        }       
        initialize(gsm, pluginHandle);
    }

    public VirtualAlarmDecomposition(GSMServer gsm, PluginHandle pluginHandle)
    {
        initialize(gsm, pluginHandle);
    }

    public VirtualAlarmDecomposition(GSMServer gsm, Config cfg)
    {
        // Builds directly from the given configuration without a plug-in handle, so the sub-alarm
        // status column has no handle to query.
        initialize(gsm, cfg);
    }

    public VirtualAlarmDecomposition(GSMServer gsm,PluginHandle pluginHandle,Config cfg)
    {
        // Set before initialize because the Config overload of initialize never assigns
        // pluginHandle.
        this.pluginHandle = pluginHandle;
        initialize(gsm, cfg);
    }

    /**
     * Rebuilds everything from cfg with the stored server: a new model, a new CustomTreeTable with
     * new listeners, and setViewportView swaps it in. Listeners that makeEditable put on the
     * previous table are not carried over; the viewport and its listeners stay.
     */
    public void reset(Config cfg)
    {
        initialize(this.gsm, cfg);
    }

    private void initialize(final GSMServer gsm, final PluginHandle pluginHandle)
    {
        // Stores the handle first, then fetches its configuration; a null handle skips the remote
        // call and yields a table built from a default Config.
        log.debug("initialize - plug-in handle: " + pluginHandle);
        // remember the plug-in information if it is present:
        this.pluginHandle = pluginHandle;
        if (pluginHandle == null){
            initialize(gsm, (Config)null);
            return;
        }
        // process the plugin if there is one:
        Config config = null;
        try {
            // The second argument asks for the plug-in's whole configuration; if the call throws,
            // config stays null and the Config overload substitutes a default object.
            config = (Config)Worker.post(new Task(){
                public Object run() throws RemoteException {
                    // blocking remote call:
                    return gsm.getPluginConfiguration(pluginHandle, null);
                }
            });
        } catch (Exception xcpt){
            log.error("init", xcpt);
            /* no op */
        }       
        initialize(gsm, config);
    }
    /**
     * The function is going through all submenu items to change the state (accessible or unaccessible)
     * corresponding to flag 'access'
     * 
     * @param m
     * @param access
     */
    private void setAllSubMenusAccessibility(JPopupMenu m, boolean access)
    {
        JMenuItem item = null;
        for(int i=0; i < m.getSubElements().length; i++){
            item = (JMenuItem)m.getSubElements()[i];
            item.setEnabled(access);
        }        
    }

    /**
     * For each key of config.subAlarms it asks the server to activate that single alarm, takes the
     * full descriptor from the reply, pairs it with the configured contribution, and then builds
     * the model, table, renderers, editors and mouse handling.
     */
    private void initialize(final GSMServer gsm, final Config cfg)
    {
        this.gsm = gsm;
        
        // fix the config object
        Config config = cfg != null ? cfg : new Config();
        
        // The renderer instance is shared: it draws the contribution and current-value cells, the
        // combo box items, and receives the status updates for this table.
        AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();
        
        Vector tableContents = new Vector();
        Iterator iter = config.subAlarms.keySet().iterator();
        
        while (iter.hasNext()){
            AlarmDescriptor desc = (AlarmDescriptor)iter.next();
            // A final copy for the anonymous Task; desc itself is reassigned after the call.
            final AlarmDescriptor ad = desc;
            try {
                // Only currentStatus[0] is read because exactly one descriptor is requested; when
                // the call fails, desc remains the original map key.
                AlarmProducer.SubscriptionResult res = 
                    (AlarmProducer.SubscriptionResult)Worker.post(new Task(){
                       public Object run() throws RemoteException{
                           // blocking remote call:
                           return gsm.activateAlarms(null, new AlarmDescriptor[] {ad}, null);
                      }
                   });
                // The fake descriptors we're supplied with only have the URI
                desc = res.currentStatus[0].getDescriptor();
            } catch (Exception excep){
                log.error("initialize - filling in alarm descriptor", excep);
            }
            
            // The lookup uses the possibly replaced descriptor, so it finds the configured value
            // only when that descriptor equals the original key; otherwise the entry's
            // contribution is null.
            Integer contribution = config.subAlarms.get(desc);
            
            SelectionTableEntry entry = new SelectionTableEntry();
            entry.ad = desc;
            entry.contribution = contribution;
            
            tableContents.add(entry); 
        }
    
        // CustomTreeTable is an inner class, so its editability and notify hooks read this
        // instance's isContributionEnable and subAlarmStatusUpdate fields.
        ttModel = new SelectionTreeTableModel(tableContents, COLUMN_NAMES);
        selectionTable = new CustomTreeTable(ttModel);
        
        // Status updates are switched on here whatever subAlarmStatusUpdate says;
        // CustomTreeTable.addNotify switches them on again when shown and removeNotify switches
        // them off.
        alarmRenderer.activateStatusUpdates(selectionTable, GSMAggregator.getInstance());

        selectionTable.setLeafIcon(ALARM_ICON);
        selectionTable.setOpenIcon(ALARM_ICON);
        selectionTable.setClosedIcon(ALARM_ICON);

        selectionTable.setRowHeight(18);

        // getColumn on the column model takes a view position, which matches the model index here
        // because no column has been hidden or moved yet.
        TableColumn contributionColumn = selectionTable.getColumnModel().getColumn(COLUMN_CONTRIBUTION);
        contributionColumn.setCellRenderer(alarmRenderer);
        contributionColumn.setWidth(100);

        // The editor offers a fixed list of seven Integer contribution values drawn by
        // AlarmRenderer; the chosen Integer reaches SelectionTreeTableModel.setValueAt, which
        // stores it and fires "tableChange".
        JComboBox comboBox = new JComboBox();
        comboBox.setRenderer(alarmRenderer);
        comboBox.setMaximumRowCount(7);
        comboBox.addItem(new Integer(-2));
        comboBox.addItem(new Integer(-5));
        comboBox.addItem(new Integer(30));
        comboBox.addItem(new Integer(25));
        comboBox.addItem(new Integer(20));
        comboBox.addItem(new Integer(-1));
        comboBox.addItem(new Integer(-6));
        contributionColumn.setCellEditor(new DefaultCellEditor(comboBox));

        TableColumn alarmColumn = selectionTable.getColumnModel().getColumn(COLUMN_DESCRIPTOR);
        // A null editor makes the table fall back to its default editor for the column; editing
        // stays blocked anyway because isCellEditable allows only the contribution column.
        alarmColumn.setCellEditor(null);

        alarmColumn = selectionTable.getColumnModel().getColumn(COLUMN_CURRENT_VALUE);
        alarmColumn.setCellRenderer(alarmRenderer);
        alarmColumn.setCellEditor(null);
        alarmColumn.setWidth(100);

        // A click with any button other than the first opens a context menu for the row under the
        // pointer; two first-button clicks on the same row pass that row's descriptor to the
        // selection listeners.
        selectionTable.addMouseListener(new MouseAdapter()
        {
           // Row of the last single click, compared on the second click so a double click that
           // lands on another row is ignored.
           int previousRow = -1;
           
           public void mouseClicked(MouseEvent e)
           {
             boolean isHandleNull = false;
             
                if(e.getButton() != MouseEvent.BUTTON1) {
                   int row = selectionTable.rowAtPoint(new Point(e.getX(), e.getY()));
                   final AlarmDescriptor desc = (AlarmDescriptor)selectionTable.getValueAt(row, COLUMN_DESCRIPTOR);

                   JPopupMenu menu = new JPopupMenu();
                                     
                   // The provider plug-in is queried here only to decide whether to disable the
                   // menu; if the query throws, isHandleNull stays false and the menu stays
                   // enabled.
                   try {
                       PluginHandle handle = (PluginHandle)Worker.post(new Task() {
                           public Object run() throws RemoteException
                           {
                                // blocking remote call:
                                return gsm.getAlarmProviderPlugin(desc);
                            }                        
                        });
                       isHandleNull = handle == null;  
                   }
                   catch(Exception e2) {
                       log.error("initialize.<MouseAdapter>.mouseClicked", e2);   
                   }
                   
                   // The action looks the handle up again when chosen instead of reusing the one
                   // fetched above, so it acts on the plug-in assignment current at that moment.
                   menu.add(new AbstractAction("Edit plug-in...") {

                    	private static final long serialVersionUID = -5267690600845717044L;

                       // Fetches the plug-in's marshalled UI factory for the "javax.swing"
                       // toolkit, unmarshals it in the worker, then shows a modal JDialog owned by
                       // the given Frame or Dialog, or a JFrame, or an error message for any other
                       // factory type; failures are only logged.
                       private void openPluginConfigurator(PluginUIRoleObject uiRoleObject, Window owner, final PluginHandle handle)
                            {
                             Object factoryObject;
                             
                             assert SwingUtilities.isEventDispatchThread();
           
                             try {                       
                                 factoryObject = Worker.post(new Task(){
                                     public Object run() 
                                          throws RemoteException, IOException, ClassNotFoundException 
                                     {
                                         // blocking remote call:
                                         MarshalledObject marshalledUIFactory = 
                                             gsm.getPluginUIFactory(handle, "javax.swing");
                                         // MarshalledObject.get deserializes inside the task, so
                                         // class loading and I/O stay off the event thread; its
                                         // IOException and ClassNotFoundException end in the catch
                                         // below.
                                         return marshalledUIFactory.get();
                                     }
                                 });                               
                                 if (factoryObject != null){
                                     if (factoryObject instanceof JDialogFactory){
                                         JDialogFactory dialogFactory = (JDialogFactory)factoryObject;
                                         // An owner that is not a Frame is cast to Dialog, so the
                                         // top-level ancestor has to be one of the two.
                                         JDialog pluginDialog = owner instanceof Frame ?
                                             dialogFactory.getJDialog(uiRoleObject, (Frame)owner, true) :
                                             dialogFactory.getJDialog(uiRoleObject, (Dialog)owner, true);
                                         pluginDialog.pack();
                                         pluginDialog.setVisible(true);
                                         // The dialog is modal, so setVisible returns only after
                                         // it is closed and it can be disposed right away; the
                                         // JFrame below is not modal and is left open.
                                         pluginDialog.dispose();
                                     } else if (factoryObject instanceof JFrameFactory){
                                         JFrameFactory frameFactory = (JFrameFactory)factoryObject;
                                         JFrame pluginFrame = frameFactory.getJFrame(uiRoleObject);
                                         pluginFrame.pack();
                                         pluginFrame.setVisible(true);
                                     } else {                                           
                                         // show a dialog saying that we don't know what kind of UI was returned:
                                         JOptionPane.showMessageDialog(owner, 
                                                                           "The plug-in provided an unsupported user interface component (" +
                                                                           factoryObject.getClass() + ").",
                                                                           "A problem has occurred",
                                                                           JOptionPane.ERROR_MESSAGE);
                                         log.error("initialize.<MouseAdapter>.mouseClicked.<AbstractAction>.openPluginConfigurator- unknown UI factory " + factoryObject.getClass());
                                     }
                                 }
                             } catch (Exception exception){
                                 log.error("initialize.<MouseAdapter>.mouseClicked.<AbstractAction>.openPluginConfigurator", exception);
                             }
                         }

                            public void actionPerformed(ActionEvent actionEvent) {
                            PluginUIRoleObject uiObject = null;
                            try{
                                PluginHandle handle = (PluginHandle)Worker.post(new Task() {
                                     public Object run() throws RemoteException
                                     {
                                          // blocking remote call:
                                          return gsm.getAlarmProviderPlugin(desc);
                                     }                        
                                 });
                              // If remote plug-in, then modify behavior
                                if (handle == null)
                                {
                                    ErrorDialog.showErrorDialog((Window)getTopLevelAncestor(), 
                                            "Can't open remote plug-in",
                                            "Editing a remote plug-in is currently not supported from this dialog",
                                            "");
                                    return;
                                }

                              uiObject = new PluginUIRoleObject();                      
                                 // The role object carries a ServiceItem with no service ID and no
                                 // attributes whose service object is the GSMServer, which is how
                                 // the plug-in UI reaches the server.
                                 uiObject.serviceItem = new ServiceItem(null, gsm, null);
                                 openPluginConfigurator(uiObject, (Window)getTopLevelAncestor(), handle);
                                }
                            catch(Exception e) {
                                log.error("openAlarmBrowserDialog.editPluginButtonListener - desc=" + desc, e);
                                }
                            }
                        
                    });
                   
                   menu.addSeparator();
                   // Default actions and snooze items are built for this single descriptor, the
                   // snooze group only when AlarmHelper returns at least one item.
                   AlarmHelper.addDefaultActions(VirtualAlarmDecomposition.this, menu, Collections.singleton(desc), GSMAggregator.getInstance());
                   // add snoozing/stop snoozing actions:
                   JMenuItem[] items = AlarmHelper.createSnoozeItems(gsm, VirtualAlarmDecomposition.this, Collections.singleton(desc));
                   if (items != null && items.length > 0){
                       menu.addSeparator();
                       for (int i = 0; i < items.length; ++i){
                           menu.add(items[i]);
                       }
                   }
                   
                   menu.show(selectionTable, e.getX(), e.getY());
                    
                   // The menu is shown before its items are disabled, and
                   // setAllSubMenusAccessibility disables every item, including the default and
                   // snooze actions, when the descriptor has no local provider plug-in.
                   if(isHandleNull)
                       setAllSubMenusAccessibility(menu, false);
                }
                else {
                    // A single click records the row; a double click on that same row notifies the
                    // listeners and clears the record, so a third click starts a new pair.
                    switch(e.getClickCount()) {
                        case 1:
                            previousRow = selectionTable.rowAtPoint(e.getPoint());
                            break;
                        case 2:
                           if(selectionTable.rowAtPoint(e.getPoint())==previousRow) 
                           {
                                // The row index goes through the table's own model, so a child row
                                // of an expanded virtual alarm passes its own descriptor to the
                                // listeners.
                                AlarmDescriptor ad = (AlarmDescriptor)selectionTable.getModel().getValueAt(previousRow, COLUMN_DESCRIPTOR);
                                for(int i = 0; i<listeners.size(); i++)
                                    ((SelectionListener)listeners.get(i)).selected(ad);
                           }
                           // No break follows, so control falls into default, which only breaks.
                           previousRow = -1;
                           
                        default:
                           break;
                    }
                }
           }
       });
    
       // setViewportView replaces any previous view, which is how reset swaps in a rebuilt table.
       this.setViewportView(selectionTable);
       // Ten rows of 18 pixels give a preferred height of 180; getPreferredSize below raises the
       // width to at least 1000.
       setPreferredSize(new Dimension(100,  selectionTable.getRowHeight() * 10));
    }

    /**
     * Finds the column by model index rather than view position, because positions shift once
     * columns are hidden or moved; returns null with a warning when no visible column has that
     * model index, for example one already hidden.
     */
    private static TableColumn getColumn(TableColumnModel colModel, int modelIndex)
    {
        synchronized (colModel){
            for (int i = 0, n = colModel.getColumnCount(); i < n; ++i){
                TableColumn colObj = colModel.getColumn(i);
                if (colObj != null){
                    if (colObj.getModelIndex() == modelIndex){
                        return colObj;
                    }
                }
            }
        }

        log.warn("getColumn - invalid column index: " + modelIndex);
        return null;
    }

    public void hideColumn(int col)
    {
        // The range check uses the current visible column count while the lookup uses the model
        // index, so col must be below the number of columns still shown.
        if (col >= 0 && col < selectionTable.getColumnCount())
        {
            TableColumnModel colModel = selectionTable.getColumnModel();
            synchronized (colModel){
                TableColumn colObj = getColumn(colModel, col);
                if (colObj != null){
                    colModel.removeColumn(colObj);
                }
            }
        }
        else
        {
            log.error("hideColumn - column out of range: " + col);
        }
    }

    public void hideColumns(int[] cols)
    {
        // Sorts the caller's array in place, then hides from the highest index down. With 13
        // columns and {3, 12}, 12 is checked against 13 and hidden, then 3 against 12; in
        // ascending order 12 would be checked against 12 and rejected. A duplicate index finds no
        // column the second time and only logs a warning.
        Arrays.sort(cols);
        for (int i = cols.length - 1; i >= 0; --i){
            hideColumn(cols[i]);
        }
    }

    public void setColumnWidth(int col, int width)
    {
        // Looks the column up by model index; a hidden column gets no width and only a warning.
        TableColumnModel colModel = selectionTable.getColumnModel();
        synchronized (colModel){
            TableColumn colObj = getColumn(colModel, col);
            if (colObj != null){
                colObj.setPreferredWidth(width);
            }
        }
    }

    public void setAutoResizeMode(int mode)
    {
        selectionTable.setAutoResizeMode(mode);

    }

    /**
     * Adds a Delete key handler that removes the selected rows and a viewport menu for adding an
     * alarm by URI; each call adds another pair of listeners.
     */
    public void makeEditable()
    {
        selectionTable.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_DELETE){
                    // firePropertyChange with booleans notifies only when the two values differ,
                    // and false and true always do, so every Delete press notifies; it fires
                    // before the removal, so a listener reading getSubAlarms during the event
                    // still sees the old rows.
                    firePropertyChange("tableChange", false, true);
                    removeSelectedRows();
                }
            }
        });

        // Clicks over the table go to the table's own mouse listener, so this menu appears only
        // over the empty viewport area below or beside the table.
        getViewport().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if(e.getButton() != MouseEvent.BUTTON1) {
                    JPopupMenu menu = new JPopupMenu();
                    menu.add(new AbstractAction("Add alarm by URI...") {
                        private static final long serialVersionUID = 300L;

                        public void actionPerformed(ActionEvent ae)
                        {
                            addCustomAlarm();
                        }
                    });
                    menu.show(getViewport(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Selected view rows are read through the table's model; a value that is not a descriptor
     * leaves a null slot, so the result always has one element per selected row.
     */
    public AlarmDescriptor[] getSelectedDescriptors()
    {
        int[] selected = selectionTable.getSelectedRows();
        AlarmDescriptor[] results = new AlarmDescriptor[selected.length];
        TableModel tableModel = selectionTable.getModel();
        for (int i = 0; i < results.length; ++i){
            Object obj = tableModel.getValueAt(selected[i], COLUMN_DESCRIPTOR);
            if (obj instanceof AlarmDescriptor){
                results[i] = (AlarmDescriptor)obj;
            } else {
                log.warn("getSelectedDescriptors - unexpected type: " + obj);
            }
        }
        return results;
    }

    public void removeSelectedRows()
    {
        int[] selected = selectionTable.getSelectedRows();
        // With no rows selected both loops are empty and nothing changes.
        SelectionTreeTableModel treeTableModel = (SelectionTreeTableModel)selectionTable.getTreeTableModel();
        TableModel tableModel = selectionTable.getModel();
        // All rows are read before any removal, because each removal refreshes the tree and shifts
        // the rows after it. Only top-level entries are removed; a selected child row removes an equal
        // top-level entry if one exists.
        Object[] values = new Object[selected.length];
        for (int i = 0; i < selected.length; ++i){
            values[i] = tableModel.getValueAt(selected[i], COLUMN_DESCRIPTOR);
        }
        for (int i = values.length-1; i>=0; --i){
            treeTableModel.remove(values[i]);
        }
    }

    /**
     * Checks only top-level entries, not children of virtual alarms; descriptor must be non-null
     * because equals is called on it.
     */
    public boolean contains(AlarmDescriptor descriptor)
    {
        SelectionTreeTableModel model = (SelectionTreeTableModel)selectionTable.getTreeTableModel();
        for (int row = model.getChildCount(model.getRoot())-1; row >= 0; --row){
            if (descriptor.equals(((SelectionTableEntry)model.getChild(model.getRoot(), row)).ad)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Appends without a duplicate check, widening the byte to an Integer (for example a level of
     * -5 becomes Integer -5), reloads the tree and fires "tableChange".
     */
    public void add(AlarmDescriptor updatedAD, byte level)
    {
       SelectionTableEntry entry = new SelectionTableEntry();
       entry.ad = updatedAD;
       entry.contribution = new Integer(level);
       
       ttModel.tableContents.add(entry);
       ttModel.updated();
       firePropertyChange("tableChange", false, true);
    }

    /**
     * Collects only top-level entries; children of virtual alarms are not included. If two entries
     * hold equal descriptors the later one's contribution is kept, and a null contribution is
     * stored as a null value.
     */
    public Map getSubAlarms()
    {
        Map map = new HashMap();
        SelectionTreeTableModel model = (SelectionTreeTableModel)selectionTable.getTreeTableModel();
        Object root = model.getRoot();
        int count = model.getChildCount(root);

        for (int i = 0; i < count; ++i){
            SelectionTableEntry entry = (SelectionTableEntry)model.getChild(root, i);
            if (log.isInfoEnabled()){
                log.info("getSubAlarms - ADDING: " + entry.ad + " -> " + entry.contribution);
            }
            map.put(entry.ad, entry.contribution);
        }

        return map;
    }

    public void addSelectionListener(SelectionListener listener)
    {
        listeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) 
    {
        // Vector.remove drops only the first equal occurrence of the listener.
        listeners.remove(listener);
    }

    public void setContributionColumnAccessibility(boolean value)
    {
        // Takes effect on the next isCellEditable call; an edit already in progress is not
        // stopped.
        isContributionEnable = value;
    }

    /** Whether the table follows live alarm statuses once it is shown. */
    public void setSubAlarmStatusUpdateState(boolean value)
    {
        // Changing it after the table is shown does not stop updates that are already running.
        subAlarmStatusUpdate = value;
    }

    /**
     * Gives callers the tree table itself; after reset it is a different object, so a reference
     * taken earlier no longer points at the displayed table.
     */
    public JXTreeTable getCustomJxTreeTable()
    {
        return selectionTable;
    }

    /** The key this table's settings would be kept under; the table keeps none itself. */
    public String getConfigKey()
    {
        return configKey;
    }

    public void setConfigKey(String configKey)
    {
        this.configKey = configKey;
    }

    public void addCustomAlarm()
    {
        // With no descriptor the dialog opens with an empty URI field.
        addCustomAlarm(null);
    }

    public void addCustomAlarm(AlarmDescriptor desc)
    {
        CustomAlarmDialog newAlarmDlg = new CustomAlarmDialog(SwingUtilities.windowForComponent(this), desc);
        // Only a result of 1 adds a row, and the new descriptor carries nothing but the typed URI.
        if (newAlarmDlg.showWindow(this) == 1){
            AlarmDescriptorImpl ad = new AlarmDescriptorImpl(newAlarmDlg.getURI()); 
            add(ad, newAlarmDlg.getlLevelPass());
        }
    }
    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
         // The width never drops below 1000 pixels, and redistributCols uses this width as the
         // total it shares out.
         Dimension ps = super.getPreferredSize();
         return new Dimension(Math.max(ps.width, 1000), ps.height);
    }

    /**
     * sizes is indexed by view position: -1 shares the leftover width, -2 fits the content, 1 to
     * 100 is a percentage of the preferred width, and any other value also fits the content.
     * Columns past the end of sizes share the leftover too; the starting leftover is the preferred
     * width minus 3.
     */
    public void redistributCols(int[] sizes)
    {
        Dimension viewSize = getPreferredSize();
        int leftover = viewSize.width-3;
        TableColumnModel colModel = selectionTable.getColumnModel();
        int count = colModel.getColumnCount();
        int redisCount = 0;
        for(int i = 0; i < count; ++i) {
            TableColumn colObj = colModel.getColumn(i);
            if (colObj != null){
                if(i < sizes.length) {
                    if(sizes[i] == SIZE_COL_LEFTOVER) {
                        ++redisCount;
                    } else if(sizes[i] == SIZE_COL_EXACT) {
                        int currWidth = getColMaxSize(i);
                        colObj.setPreferredWidth(currWidth);
                        leftover -= currWidth;
                    } else if((sizes[i] >= 1)&&(sizes[i] <= 100)) {
                        // A percentage is taken of the full preferred width and truncated, for
                        // example 25 of 1000 pixels gives 250.
                        int currWidth = (int)(viewSize.width * sizes[i] * 0.01);
                        colObj.setPreferredWidth(currWidth);
                        leftover -= currWidth;
                    } else {
                        int currWidth = getColMaxSize(i);
                        colObj.setPreferredWidth(currWidth);
                        leftover -= currWidth;                    
                    }
                } else {
                    ++redisCount;
                }
            }
        }
        // redistributing if column is too small
        if(redisCount >= 1) {
            double x =  leftover/redisCount;
            x = x/ (viewSize.width);
            while(x <= 0.05) {
                for(int i = 0; i < count; ++i) {
                   TableColumn colObj = colModel.getColumn(i);
                   if ((colObj != null) && (i < sizes.length) && (sizes[i] != SIZE_COL_LEFTOVER)){ 
                       int currWidth = colObj.getPreferredWidth();
                       // The 5% is truncated, so a column narrower than 20 pixels gives back
                       // nothing in a pass.
                       int save = (int) (currWidth * 0.05);
                       currWidth -= save;                 
                       colObj.setPreferredWidth(currWidth);
                       leftover += save;
                   }
               }
               x =  leftover/redisCount;
               x = x/(viewSize.width);
            }
        } else if(redisCount == 0)
            return;
        
        // Each sharing column gets its integer share minus one pixel: 400 leftover pixels for 3
        // columns give 133 - 1 = 132. With no sharing column the method has already returned, so
        // this division never sees zero.
        int redis = leftover/redisCount -1;
       
       for(int i = 0; i < count; ++i) {
           TableColumn colObj = colModel.getColumn(i);
           if (colObj != null){ 
                if(i < sizes.length) {
                   if(sizes[i] == SIZE_COL_LEFTOVER) 
                       colObj.setPreferredWidth(redis);
               } else 
                   colObj.setPreferredWidth(redis);
           }
       }
    }
    /**
     * @param col
     * @return the column's max size
     **/
    private int getColMaxSize(int col)
    {
        JTree tree = null;
        BasicTreeUI treeUI = null;
        int w = 0;
        
        int rowCount = selectionTable.getRowCount();
        for(int r = 0; r < rowCount; r++) {
            
            TableCellRenderer rend = selectionTable.getCellRenderer(r, col);
            
            // if is the tree column
            // it is expensive, so we compute the tree and its ui only at the first usage
            if(rend instanceof JTree) {
                // The tree renderer and its UI are taken only at the first tree row and reused for
                // the rest of the rows.
                if(tree == null) {
                    tree = ((JTree)rend);
                    // The cast needs the look and feel's tree UI to extend BasicTreeUI.
                    treeUI = (BasicTreeUI)tree.getUI();
                }
                TreePath path = treeUI.getPathForRow(tree, r);
                Rectangle rec = treeUI.getPathBounds(tree, path);
                if((rec.x+rec.width+2)>w) {
                    w = rec.x+rec.width;
                }
            } else {
                Component c = rend.getTableCellRendererComponent(selectionTable, selectionTable.getValueAt(r, col), false, false, r, col);;
                if((c.getPreferredSize().width+2)>w) {
                    w = c.getPreferredSize().width+2 ;
                }
            }
        }
        // add header value
        // load ui data
        TableColumn coll = selectionTable.getColumnModel().getColumn(col);
        // The header renderer is asked with row 0 and the header value's text, so the column is
        // never narrower than its title.
        String st = coll.getHeaderValue().toString();
        JTableHeader header = selectionTable.getTableHeader();    
        Component c = header.getDefaultRenderer().getTableCellRendererComponent(selectionTable, st, false, false, 0, col);
        int headerW = c.getPreferredSize().width;
        
        return ((w>headerW) ? w : headerW);
        
    }

    /**
     * The meta-data of the alarm's device as the alarm server's panels read it (never null).
     */
    public static com.briberia.icontrol.gsm.common.MetaDataValues getMetadata(AlarmDescriptor desc)
    {
        return com.briberia.icontrol.gsm.server.ui.swing.DeviceMetaDataPanel.getMetaDataQuery(desc);
    }

    /**
     * Uses the device URI when the descriptor has one; otherwise it takes the alarm URI cut at its
     * last "@" ("x@y" gives "x"). A missing result becomes an empty MetaDataValues, so the
     * metadata columns in getValueAt can call getters without a null check. It runs once for each
     * metadata cell that is read.
     */
    private MetaDataValues getMetaDataQuery(AlarmDescriptor desc)
    {
        URI deviceURI = desc.getDeviceURI();
        MetaDataValues mq = null;
        if(deviceURI != null) {
            String deviceUri = deviceURI.toString();
            mq = MetaDataUtils.getMetaDataByDeviceURI(deviceUri);
        } else if(desc.getURI() != null) {
            String uri = desc.getURI().toString();
            int index = uri.lastIndexOf("@");
            if(index != -1) {
                uri = uri.substring(0, index);
            }
            mq = MetaDataUtils.getMetaDataByDeviceURI(uri);
        }
        
        if(mq == null) {
            mq = new MetaDataValues();
        }
        
        return mq;
    }

    /**
     * Modal property dialog that asks for an alarm URI and a contribution; getURI and
     * getlLevelPass carry the values only after onOk has accepted them.
     */
    private class CustomAlarmDialog extends GenericPropertyDialog
    {
        private static final long serialVersionUID = 1L;

        /**
         * Created by customizeView through addStrProperty; onOk reads it.
         */
        private JTextField m_txtURI = null;
        private JComboBox m_comboBox = new JComboBox();

        /**
         * Set only when onOk accepts the input, so it stays null after a cancel or after only
         * rejected attempts.
         */
        private URI m_uri = null;
        private byte m_level_pass = 0;
        private AlarmDescriptor descriptor;

        public CustomAlarmDialog(Window in_owner, AlarmDescriptor desc)
        {
            super(in_owner, "Custom alarm", 3, true);
            descriptor = desc;
            customizeView();
            finalizeView();
        }

        public URI getURI()
        {
            return m_uri;
        }

        public byte getlLevelPass()
        {
            return m_level_pass;
        }
        /**
         * @see com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog#customizeView()
         */
        protected void customizeView()
        {
            // Prefills the field from the given descriptor, whose URI must then be non-null;
            // without a descriptor the field starts empty.
            m_txtURI = addStrProperty("URI:", descriptor == null ? "" : descriptor.getURI().toString(), true);

            // Six fixed Integer values are offered, three visible at a time, and drawn by the
            // shared AlarmRenderer; every value fits in a byte, which onOk relies on.
            m_comboBox.setMaximumRowCount(3);
            m_comboBox.addItem(new Integer(-2));
            m_comboBox.addItem(new Integer(-5));
            m_comboBox.addItem(new Integer(20));
            m_comboBox.addItem(new Integer(25));
            m_comboBox.addItem(new Integer(30));
            m_comboBox.addItem(new Integer(-6));

            AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();
            m_comboBox.setRenderer(alarmRenderer);

            addProperty("Contribution:", m_comboBox);
        }
        /**
         * @see com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog#onOk()
         */
        protected int onOk()
        {
            try {
                if("".equals(m_txtURI.getText())) {
                    throw new URISyntaxException("", "Blank URI not supported.", 0);
                }
                URI newURI = new URI(m_txtURI.getText());
                // byteValue keeps only the low 8 bits, which is lossless for the values put in the
                // combo box.
                m_level_pass = ((Integer)m_comboBox.getSelectedItem()).byteValue();                
                m_uri = newURI;
                return super.onOk();
            } catch(URISyntaxException e) {
                JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), "Invalid URI !",
                        "Custom alarm",
                        JOptionPane.ERROR_MESSAGE);
                return 0;
            }
        }
    }

    /**
     * Called with the row's descriptor after a double click with the first mouse button.
     */
    public interface SelectionListener
    {
        public void selected(AlarmDescriptor descriptor);
    }

    /**
     * One tree node: a descriptor with its contribution. equals and hashCode use only the
     * descriptor, so an entry built from a bare descriptor finds a stored entry whatever its
     * contribution, which is what remove and notifyChange rely on.
     */
    class SelectionTableEntry
    {
        public AlarmDescriptor ad;
        public Integer contribution;
        
        // avoid asking here for alarms if not necessary
        private ArrayList childs = null;
        
        /**
         * Constructor. 
         */
        public SelectionTableEntry()
        {
           super();
        }
        
        /**
         * @see java.lang.Object#toString()
         */
         public String toString()
         {
             return (ad == null) ? "<null>" : ad.toString();
         }
        
        
        /**
         * @see java.lang.Object#hashCode()
         */
        public int hashCode()
        {
            return (ad == null) ? 0 : ad.hashCode();
        }
    
        /**
         * @see java.lang.Object#equals(Object)
         */
        public boolean equals(Object o)
        {
            if (o == null || !(o instanceof SelectionTableEntry)){
                return false;
            } else {
                SelectionTableEntry ste = (SelectionTableEntry)o;
                if (ad == null){
                    return ste.ad == null; 
                }
                return ad.equals(ste.ad);
            }
        }
   
        /**
         * Retrieves the child of column 0 (column url for the moment) of a 
         * non-leaf (virtual Alarm)
         * @param index int the child index
         */
        public Object getChild(int index)
        {
            // check if the current element is non leaf
            String uriScheme  = ad.getURI().getScheme();
            if("virtualAlarm".equals(uriScheme)) {
               // get the childs of the current element 
               List allChilds = getChilds();
               if(allChilds != null) {
                  if(index < allChilds.size()) {
                     return  allChilds.get(index);
                  }
               }
               
            }
            // if no childs return null
            return  null;
            
        }
        /**
         * Retrives the child counts of column 0 (column URL)
         */
        public int getChildCount()
        {
            // check if the current element is non leaf
            String uriScheme  = ad.getURI().getScheme();
            if("virtualAlarm".equals(uriScheme)) {
                // get the childs of the curent element 
                List allChilds = getChilds();
                // if childs are not null, return childs size
                if(allChilds != null) {
                    return allChilds.size();
                }
            }
            return 0;
        }
        
        /**
         * Retrieve all the child of the current element
         * @return ArrayList all child for element ad
         */
        private List getChilds()
        {
            if(childs == null) {
                GSMServer gsm = GSMAggregator.getInstance();
                try {
                    PluginHandle plugin = gsm.getAlarmProviderPlugin(ad);
                    if(plugin == null) {
                        log.warn("SelectionTableEntry.getChilds - no provider found for " + ad.getURI());
                    }else {
                        Config config = (Config)gsm.getPluginConfiguration(plugin, null);
                        if(config == null) {
                           log.warn("SelectionTableEntry.getChilds - no configuration for " + ad);
                           return Collections.EMPTY_LIST;
                        }
                        Iterator iterator = config.subAlarms.keySet().iterator();
                        // create the childs arraylist
                       
                        childs = new ArrayList();
                        while(iterator.hasNext()) {
                            SelectionTableEntry childEntry =  new SelectionTableEntry();
                            // retrieve children descriptors
                            childEntry.ad = (AlarmDescriptor)iterator.next();
                            //get  their corresponding contributions (LEVELS)
                            childEntry.contribution =  config.subAlarms.get(childEntry.ad);
                            childs.add(childEntry);
                        }
                        
                    }
                }catch(RemoteException xcpt) {
                    log.error("SelectionTableEntry.getChilds", xcpt);
                }
                
            }
            
            return childs;
        }
    }
    
    /*
     * Tree table where only the contribution column is editable, following alarm status updates
     */
    private class CustomTreeTable extends JXTreeTable
    {
        private static final long serialVersionUID = 1L;

        public CustomTreeTable(TreeTableModel model)
        {
            super(model);
        }
        /**
         * column is the view position, so the check matches the contribution column only while the
         * columns before it keep their places.
         */
        public boolean isCellEditable(int row, int column)
        {
            return (column == COLUMN_CONTRIBUTION) && isContributionEnable;
        }

        /**
         * addNotify and removeNotify tie status updates to the table being shown: switched on when
         * added to a displayed hierarchy if subAlarmStatusUpdate is set, and always switched off
         * when removed.
         */
        public void addNotify()
        {
            super.addNotify();
            if (subAlarmStatusUpdate)
                AlarmRenderer.getInstance().activateStatusUpdates(this, GSMAggregator.getInstance());
        }

        public void removeNotify()
        {
            super.removeNotify();
            AlarmRenderer.getInstance().disableStatusUpdates(this);
        }
    }
    /**
     * The selection table model based on a tree structure to add childs  for not leaf elements  
     * (first column of the table)
     * 
     */
    public class SelectionTreeTableModel 
        extends DefaultTreeTableModel
        implements AlarmConsumer
    {
        private String[] columnNames;
        /**
         * Package-visible so the outer class's add() can append to it directly; callers that
         * change it must call updated() afterwards.
         */
        Vector tableContents;
        /**
         * Constructor
         * @param tableContents Vector
         *             initial elements
         * @param columnNames  String[]
         *             array of columns
         */
        public SelectionTreeTableModel(Vector tableContents, String columnNames[])
        {
            this.tableContents = tableContents;
            this.columnNames = columnNames;
        }
        /**
         * Removes an alarm from the contained list.
         * @param value Object
         */
        
        public void remove(Object value)
        {
            if (log.isDebugEnabled()){
                log.debug("SelectionTreeTableModel.remove - " + value);
            }

            SelectionTableEntry entry = new SelectionTableEntry();
            entry.ad = (AlarmDescriptor)value;
            if (tableContents.remove(entry)){
                updated();
            }
        }
        /**
         * Retrieves the name of the column identified by the given index. 
         * @param col int the index
         */
        public String getColumnName(int col)
        {
            return this.columnNames[col];
        }
        /**
         * Returns the root of the tree.
         */
        public Object getRoot()
        {
            // A string literal is interned, so each call returns the same object and the identity
            // checks against getRoot() elsewhere in this class succeed.
            return  "Virtual alarm";
        }
        /**
         * Retrieves number of columns
         */
        public int getColumnCount()
        {
            return this.columnNames.length;
        }
        /**
         *  Returns true if node is a leaf. 
         *  If it returns false, the node is eligible for
         *  child queries.
         * @param obj Object
         *            the current element to evaluate 
         */
        public boolean isLeaf(Object obj)
        {
            // The root is never a leaf; an entry is a leaf unless its URI scheme is
            // "virtualAlarm", even when a virtual alarm turns out to have no children.
            if (obj == getRoot()) {
                return  false;
            }
            SelectionTableEntry entry = (SelectionTableEntry) obj;
            String uriScheme  = entry.ad.getURI().getScheme();
            boolean leaf = !"virtualAlarm".equals(uriScheme);
            if (log.isDebugEnabled()){
                log.debug("SelectionTreeTableModel.isLeaf - " + obj + "=" + leaf);
            }

            return  leaf;   
        }
        /**
         * Retrives the child counts of column 0 (column URL)
         * @param obj Object
         *            the current element
         */
        public int getChildCount(Object obj)
        {
            // For the root the count is the number of top-level entries; any other node that is
            // not an entry has none.
            if (obj == getRoot()) {
                return tableContents.size();
            }
            if (!(obj instanceof SelectionTableEntry)){
                return 0;
            }
            SelectionTableEntry entry = (SelectionTableEntry) obj;
            return entry.getChildCount();
                
        }
        /**
         * Retrieves the child at the given index.
         * @param obj Object
         *  the current element
         * @param i int
         *  the index to row
         */
        public Object getChild(Object obj, int i)
        {
            // Root children come from tableContents; deeper children come from the entry, which
            // may load them remotely on first use.
            if (obj == getRoot()) {
                return tableContents.get(i);
            }

            SelectionTableEntry entry = (SelectionTableEntry) obj;
            return  entry.getChild(i);
           
        }
        /**
         * Sets the value for the cell identified by column and node.
         * @param value Object
         *          the new value
         * @param node Object 
         *          the current element
         * @param column int
         *          the column 
         */
        public void setValueAt(Object value, Object node, int column)
        {
            SelectionTableEntry entry = (SelectionTableEntry) node;
            //  Edit value only if column == COLUMN_CONTRIBUTION
               
            if (column == COLUMN_CONTRIBUTION    && (entry.contribution != (Integer)value)){
                 entry.contribution = (Integer)value;
                 VirtualAlarmDecomposition.this.firePropertyChange("tableChange", false, true);
            }
            else { 
               log.warn("SelectionTreeTableModel.setValueAt (non-editable column)- column " + column);               
            }
        }
        /**
         * Retrieves the value for the cell identified by column and node.
         * @param node Object
         * @param column int
         */
        public Object getValueAt(Object node, int column)
        {
            //  If the current element is not an instance of SelectionTableEntry
            if (!(node instanceof SelectionTableEntry)){
                log.error("SelectionTreeTableModel.getValueAt - Wrong type: " + node.getClass());
                switch(column){
                    case COLUMN_DESCRIPTOR:
                    case COLUMN_CURRENT_VALUE:
                        try {
                            return new AlarmDescriptorImpl("fixme://now");
                        } catch (URISyntaxException xcpt){
                           /* no op */
                        }
                        return null;
                    case COLUMN_CONTRIBUTION:
                        return new Integer(-2);   
                    default:
                        return "FIXME"; 
                }     
            } 
            // if type is SelectionTableEntry
            SelectionTableEntry entry = (SelectionTableEntry) node;
            switch(column){
            case COLUMN_DESCRIPTOR:
            case COLUMN_CURRENT_VALUE:
                return  entry.ad;
            case COLUMN_CONTRIBUTION:
                return entry.contribution;    
                
            case COLUMN_ALARM_PATH:
                // The remaining cases read the descriptor itself or the device metadata looked up
                // by getMetaDataQuery for each cell read.
                return AlarmImpl.pathToString(entry.ad.getPath());
            case COLUMN_ALARM_URI:
                return entry.ad.getURI();     
            case COLUMN_DEVICE_CLASS:
                return entry.ad.getDeviceClass();
            case COLUMN_DEVICE_URI:
                return entry.ad.getDeviceURI();   
            case COLUMN_DEVICE_LABEL:
                return getMetaDataQuery(entry.ad).getLabel();
            case COLUMN_DEVICE_SHORT_LABEL:
                return getMetaDataQuery(entry.ad).getShortLabel();
            case COLUMN_DEVICE_SOURCE_ID:
                return getMetaDataQuery(entry.ad).getSource();
            case COLUMN_DEVICE_COMMENTS:
                return getMetaDataQuery(entry.ad).getComments();
            case COLUMN_DEVICE_FRAME:
                return getMetaDataQuery(entry.ad).getFrame();
            case COLUMN_DEVICE_SLOT:
                return getMetaDataQuery(entry.ad).getSlot();   
             
            case COLUMN_SUBALARM_STATUS:
                // Asks the plug-in configuration for this one descriptor; without a handle the
                // cell is null, and a failed call gives the status built by AlarmImpl.buildStatus
                // from the byte 40.
                try {
                    if (pluginHandle == null){
                        log.warn("SelectionTreeTableModel.getValueAt - null handle");
                        return null;
                    }
                    return  gsm.getPluginConfiguration(pluginHandle, entry.ad);
                } catch (Exception xcpt){
                    log.warn("SelectionTreeTableModel.getValueAt", xcpt); 
                    return new Integer(AlarmImpl.buildStatus((byte) 40));
                }
            
            default:
                log.warn("SelectionTreeTableModel.getValueAt - column " + column);       
                return "FIXME";
                    
            }  
        }
        
        
    /**
         * Used to force a re-rendering of the table.
         */
        public void updated()
        {
               fireTreeStructureChanged(this, new Object[] { getRoot() }, null, null);
        }
        
        /**
         * @see com.briberia.icontrol.gsm.common.AlarmConsumer#dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[])
         */
        public void dispatchAlarms(Alarm[] alarms)
        {
            if (log.isDebugEnabled()){
                log.debug("dispatchAlarms - " + StringUtils.join(alarms, ','));
            }

            Object[] path = new Object[] { getRoot() };
            for (int i = 0; i < alarms.length; ++i){
                Alarm a = alarms[i];
                if (a != null){
                    notifyChange(path, a);
                }
            }
        }

        /**
         * Updates the entries below the last node of the path that match the alarm and
         * fires a change event for them, recursing into already loaded children.
         */
        private void notifyChange(Object[] path, Alarm a)
        {
            if (a == null || path == null || path.length < 1){
                return;
            }

            AlarmDescriptor desc = a.getDescriptor();

            // Works on the last node of the path; matching children are collected as parallel
            // index and value arrays, each ArrayUtils.add returning a new array.
            Object parent = path[path.length - 1];
            int[] indices = new int[0];
            Object[] values = new Object[0];
            int count = getChildCount(parent);

            for (int i = 0; i < count; ++i){
                Object child = getChild(parent, i);
                // A child equal to its parent is skipped, which stops the recursion when a virtual
                // alarm lists itself among its sub-alarms.
                if (child == null || child.equals(parent)){
                    log.warn("notifyChange - skipped invalid child: " + child);
                } else {
                    if (child instanceof SelectionTableEntry){
                        SelectionTableEntry entry = (SelectionTableEntry)child;
                        if (desc.equals(entry.ad)){
                            // The entry takes the incoming descriptor so later reads see its
                            // latest state.
                            entry.ad = desc;
                            indices = ArrayUtils.add(indices, i);
                            values = ArrayUtils.add(values, entry);
                        }
                        // recurse into child contents for children of supported type:
                        if (entry.childs != null){
                            notifyChange(ArrayUtils.add(path, child), a);
                        }
                    }
                }
            }

            if (values.length > 0){
                // One event per parent lists all matching children: if entries 0 and 3 under the
                // root match, a single event carries path [root] and indices {0, 3}.
                fireTreeNodesChanged(this, path, indices, values);
            }
        }
    }
 }
