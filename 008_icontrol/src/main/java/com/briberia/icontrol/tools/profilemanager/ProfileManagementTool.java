/*
 * Builds a tabbed Swing tool with three panes that move device profile data. Export gathers a
 * profile entry for each checked device and writes them into a bundle file, either directly or
 * through a temporary file that is then uploaded to a host. Import loads source devices from a
 * bundle file or from the live devices, auto-assigns each target device a compatible source, and
 * uploads the source's data for the target's preset. Presets runs PresetUtils.changePreset on each
 * checked device to save to or load from its chosen preset. Every pane fills its browser through
 * showNavigatorNodes and doShowNodes, and every run first drops devices that fail a permission
 * check. getContentPanel must build the content before the tool is shown, since it selects the
 * default tab and reloads all three panes.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.RemoteFileTransfer;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServicePermissionChecker;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * MT Card profile management tool.
 *
 */
public class ProfileManagementTool {
    
	/** Class logger */
	private static final Logger log = Logger.getLogger(ProfileManagementTool.class);
    
	/** Columns to be hidden in the navigator pane for the export feature. */
	private static final int [] HIDDEN_COLUMNS_EXPORT = {8, 11, 13, 14};
        
    /** Columns to be made readonly in the navigator pane for the import feature. */
	private static final int [] READONLY_COLUMNS_IMPORT_FROM = ArrayUtils.add(
	        ProfileManagerNavigatorPane.DEFAULT_READONLY_COLUMNS, 10);
        
    /** Columns to be hidden in the source browser for the import feature. */
    private static final int [] HIDDEN_COLUMNS_IMPORT_FROM = {8, 11, 12, 15, 14};
        
    /** Columns to be hidden in the target browser for the import feature. */
    private static final int [] HIDDEN_COLUMNS_IMPORT_TO = {8, 11, 13};
    
	/** Columns to be hidden in the navigator pane for the presets feature. */
    private static final int [] HIDDEN_COLUMNS_PRESET = {8, 11, 13, 14};
	
    /** The window title. */
    private static final String WINDOW_TITLE = "Device Profile Manager";
    
    /** Label for the 'Export' tab. */
    private static final String TEXT_EXPORT = "Export";
    
    /** Label for the 'Import' tab. */
    private static final String TEXT_IMPORT = "Import";
    
    /** Label for the 'Presets' tab. */
    private static final String TEXT_PRESETS = "Presets";
    
    /** Text for the 'exact match only' checkbox. */
    private static final String TEXT_EXACT_MATCH = "Auto-assign exact matches only";
    
    /** Text for the 'show all devices' checkbox. */
    private static final String TEXT_SHOW_ALL = "Show all devices";
    
    /** Label for the 'assign' button for the Import feature. */
    private static final String TEXT_ASSIGN = "Auto-assign";
    
    /** Labels for the 'refresh' button. */
    private static final String TEXT_REFRESH = "Refresh";
    
    /** Label for the 'Close' button. */
    private static final String TEXT_CLOSE = "Close";
    
    /** Label for the 'Load from preset' button. */
    private static final String TEXT_LOAD_PRESETS = "Load from preset";
    
    /** Label for the 'Save to preset' button. */
    private static final String TEXT_SAVE_PRESETS = "Save to preset";
    
    /** Prefix for loading from preset(s). */
    private static final String TEXT_LOADING = "Loading from";
    
    /** Prefix for saving to preset(s). */
    private static final String TEXT_SAVING = "Saving to";
	
	/** Text for operation completed. */
	private static final String TEXT_OP_COMPLETED = "Operation completed.";
	
	/** Text for operation failed. */
	private static final String TEXT_OP_FAILED = "Operation failed.";
	
	/** Label for error message when no applicable devices are found. */
	private static final String TEXT_NO_APPLICABLE_DEVICES = "Please use the 'Apply' "
            + "column to select at least one device.";
        
    /** Label for error message when none of the target devices has an assignment. */
	private static final String TEXT_NO_TARGET_WITH_SOURCE = "None of the selected "
            + "target devices has an assigned source device.";
	
    /** The panel visible on screen. */
    private final JComponent contentPanel;

    /** The main window. */
    private Window window;

    /** The tab panel. */
    private final JTabbedPane tabPanel;
    
    /** The export pane. */
    private final ExportPane exportPane = new ExportPane();
    
    /** The import pane. */
    private final ImportPane importPane = new ImportPane();
    
    /** The presets pane. */
    private final PresetPane presetPane = new PresetPane();
    
    /** The default tab index for the tab panel. */
    private int defaultTabIndex;
    
    /** Flag for controlling if the 'close' button is to be shown. */
    private boolean closeButtonShown;
    
    /**
     * Static, so it is shared by every instance of this tool; it guards reads and writes of
     * ignorePermissionDenied, so that the check of the flag and the posting of the privilege
     * message in checkPermissionDenied and doShowNodes see one consistent value.
     */
    private static Object lockObject = new Object();
    
    /**
     * When true, devices that fail the permission check are still dropped, but no message is
     * posted. getContentPanel sets it only while the import and preset panes load, so a full
     * reload of the three panes can post the message only from the export pane's load.
     */
    private static boolean ignorePermissionDenied = false;
    
    /** Constructor. */
    public ProfileManagementTool() {
        // The order of these calls fixes the tab indices that setDefaultTabIndex uses: 0 is
        // Export, 1 is Import and 2 is Presets.
        tabPanel = new JTabbedPane();
        tabPanel.add(TEXT_EXPORT, exportPane);
        tabPanel.add(TEXT_IMPORT, importPane);
        tabPanel.add(TEXT_PRESETS, presetPane);
        
        contentPanel = new JPanel(new BorderLayout());
        // Gives a 10-pixel margin on every side around the tabs.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(tabPanel, BorderLayout.CENTER);
    }
    
    
    private Collection checkPermissionDenied(final Collection serviceBeans,
            final ProfileManagerNavigatorPane fromBrowser)
    {
        // The method works on a copy, so the caller's collection is never changed. Beans are
        // removed from the copy while the original is iterated, which keeps the iterator valid.
        boolean privilegeDenied = false;
        Collection serviceBeanTmp = new ArrayList();
        serviceBeanTmp.addAll(serviceBeans);
        
        for(Iterator iter = serviceBeans.iterator(); iter.hasNext();) {
            ServiceBean bean = (ServiceBean) iter.next();
            ProfileManagerDirectoryNode node = bean.getNode();
                                        
            // A node without a proxy skips the check and stays in the result, so a bean is removed
            // only when the check throws PrivilegeDeniedException.
            if (node.getProxy() != null) {
                try {
                    // Only PrivilegeDeniedException is caught here. Any other exception from the
                    // checker leaves this method and reaches the caller's Throwable handler in
                    // doExecute.
                    ServicePermissionChecker.checkPermission(node.getProxy(),
                            "openControlPanel");
                    
                } catch (PrivilegeDeniedException e) {
                    privilegeDenied = true;
                    serviceBeanTmp.remove(bean);
                    if (log.isInfoEnabled())
                        log.info("checkPermissionDenied - permission denied for "
                                + bean);
                }
            }
        }
        
        // The message is posted with invokeLater, so it shows after the current event has
        // finished. The lock covers only the reading of the flag and the posting, not the display
        // of the dialog.
        synchronized (lockObject) {
            if (privilegeDenied && ! ignorePermissionDenied) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(fromBrowser,
                        "Some devices could not be added due to insufficient privileges.");
                    }
                });
            }
        }
        
        // The result is never null, but it may be empty when every bean was denied; callers then
        // skip the operation and show no summary.
        return serviceBeanTmp;
    }
    
    /**
     * Get the export pane.
     * This enables the pane may be emebedded in another component.
     * @return The export pane.
     */
    public JComponent getExportPane() {
        // Returns the pane itself and not the tabbed content panel. Embedding it does not run
        // getContentPanel, so its rows are filled only by the pane's own Refresh and Show-all
        // controls or by a later getContentPanel call.
        return exportPane;
    }

    /**
     * Get the import pane.
     * This enables the pane may be emebedded in another component.
     * @return The import pane.
     */
    public JComponent getImportPane() {
        return importPane;
    }
    
    /**
     * Get the default tab index for the tab panel.
     * The default value is 0.
     * @return The default tab index for the tab panel.
     */
    public int getDefaultTabIndex() {
        return defaultTabIndex;
    }

    /**
     * Set the default tab index for the tab panel.
     * The panel will be displayed with the designated tab selected and in focus.
     * @param index The tab index.
     */
    public void setDefaultTabIndex(final int index) {
        // No range check is made here; the value is applied by getContentPanel through
        // JTabbedPane.setSelectedIndex, which throws IndexOutOfBoundsException outside -1 to 2.
        // Example: after setDefaultTabIndex(2), showFrame opens on Presets; showWindow then resets
        // the value to 0, so a later showDialog opens on Export unless it is set again.
        defaultTabIndex = index;
    }
    
    /**
     * Synchronize with the display index of all navigator panes in from the 
     * navigation pane.
     * The setting for all the navigator panes in this tool will be synchronized 
     * with the current display setting in the navigation pane in the main window 
     * of MT Browser.
     */
    public void synchAllViewIndexWithParent() {
        // Does nothing when the main window holds no navigation pane.
        final MTNavigationPane nav = getNavigator();
        if (nav != null)
            setAllViewIndex(nav.getViewIndex());
    }
    
    /**
     * Set the display index of all navigator panes in this tool.
     * The setting for the navigator panes in this tool will be set to the 
     * designated display index.
     * @param index The display index.
     */
    public void setAllViewIndex(int index) {
        // Holds every navigator pane of the three tabs; the import tab adds both its source and
        // its target pane, so there are four panes in all.
        MTNavigationPane[] panes = new MTNavigationPane[] {
                exportPane.fromBrowser, importPane.fromBrowser,
                importPane.toBrowser, presetPane.fromBrowser
        };
        
        for (int i = 0; i < panes.length; i++) {
            panes[i].setViewIndex(index);
        }
    }
    
    /**
     * Check if the 'close' button is to be shown.
     * When this tool is part of a larger window of MT Browser, it may not be 
     * appropriate to display a 'close' button. 
     */
    public boolean isCloseVisible() {
        return closeButtonShown;
    }

    /**
     * Control if the 'close' button is to be shown.
     * When this tool is part of a larger window of MT Browser, it may not be 
     * appropriate to display a close button. 
     * @param closeButtonShown True if the close button is to be shown. 
     */
    public void setCloseButtonShown(boolean closeButtonShown) {
        // The panes read this flag only in their initPanel methods, which run while this object is
        // constructed.
        this.closeButtonShown = closeButtonShown;
    }
    
    /**
     * Display the tool in a frame.
     * The frame does not have a menu bar.
     * @param icon The icon for the frame.
     */
    public void showFrame(final Image icon) {
        JFrame frame = new JFrame(WINDOW_TITLE);
        // Dispose on close releases the frame when the user closes it; doClose also disposes it
        // when another showing replaces it.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // getContentPanel runs before showWindow, so it applies the current default tab index and
        // reloads every pane before the frame is packed.
        frame.setContentPane(getContentPanel());
        if (icon != null)
            frame.setIconImage(icon);
        showWindow(frame);
    }
    
    /**
     * Display the tool in a dialog.
     * @param parent The top-level window for displaying the modal dialog.
     */
    public void showDialog(final Component parent) {
        // The dialog is owned by the window that holds parent. An owner that is not a Frame is
        // cast to Dialog.
        final Window owner = DialogUtils.getWindowForComponent(parent);
        final JDialog dialog;
        if (owner instanceof Frame)
            dialog = new JDialog((Frame) owner);
        else
            dialog = new JDialog((Dialog) owner);
        
        dialog.setTitle(WINDOW_TITLE);
        // Being modal, setVisible in showWindow blocks the caller until the dialog is closed or
        // disposed, either by the window's own close control or through doClose from a Close
        // button.
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setContentPane(getContentPanel());
        showWindow(dialog);
    }
    
    private void showWindow(final Window newWindow) {
        // Only one window is kept. A frame or dialog this tool showed before is disposed first,
        // since the same content panel now sits in the new window.
        doClose();
        
        // Runs after the caller's getContentPanel has already applied the index, so the chosen tab
        // applies to this one showing only.
        setDefaultTabIndex(0);
        window = newWindow;
        window.pack();
        // A JFrame has no owner, so a frame is centred on the screen and a dialog is centred on
        // its owner.
        window.setLocationRelativeTo(window.getOwner());
        window.setVisible(true);
    }

    /**
     * Get the component for embedding this tool in another component.
     * @return The component containing the panels.
     */
    public JComponent getContentPanel() {
        // The default tab index is applied again on every call, not just the first one.
        tabPanel.setSelectedIndex(getDefaultTabIndex());
        
        // Every call reloads all three panes from the main window's current selection (the false
        // argument), replacing the rows shown before. The flag is cleared while the export pane
        // loads so that it may post the privilege message, set while the import and preset panes
        // load so that their denied devices are dropped silently, and cleared again so that later
        // refreshes and runs report denials. The lock is held for the whole sequence, so other
        // threads never see the flag's temporary value.
        synchronized (lockObject) {
            ignorePermissionDenied = false;
            exportPane.showNodesFirstTime(false);
            ignorePermissionDenied = true;
            importPane.showNodesFirstTime(false);
            presetPane.showNodesFirstTime(false);
            ignorePermissionDenied = false;
        
        }
        
        return contentPanel;
    }
    
    private void doClose() {
        // Does nothing when no window is open, as when the tool is embedded. Clearing the field
        // keeps a later call from disposing the same window again.
        if (window != null) {                
            window.dispose();
            window = null;
        }
    }

    private static void showNavigatorNodes(final ProfileManagerNavigatorPane browser,
            final boolean all)
    {
        // The short form keeps the full preset list; only the preset pane asks for user presets.
        showNavigatorNodes(browser, false, all);
    }
    
    private static void showNavigatorNodes(final ProfileManagerNavigatorPane browser,
            final boolean userPresetsOnly, final boolean all)
    {
        final MTNavigationPane nav = getNavigator();
        // With all set, every directory node of the main navigation pane is used; otherwise only
        // its current selection is used.
        final DirectoryNode[] nodes = all ? nav.getAllDirectoryNodes() :
                nav.getSelectedDirectoryNodes();
        doShowNodes(browser, nodes, userPresetsOnly);
    }
    
    private static void doShowNodes(final ProfileManagerNavigatorPane browser,
            final DirectoryNode[] dirNodes, final boolean userPresetsOnly)
    {
        // The browser is cleared first, so an empty node array leaves it empty instead of keeping
        // stale rows.
        browser.removeAllNodes();
        if (dirNodes.length < 1)
            return;

        // Of the hidden-column sets in this class, only the import-target set leaves column 14
        // shown. The result decides whether rows are marked as import targets and whether the
        // preset list is filled in for them below.
        final boolean isImportTarget = browser.isManagedColumn(14);
        String desc = "Loading device information";
        // Gives one progress step per directory node, with the device id shown as the note while
        // each node loads.
        ProgressSupport progress = new ProgressSupport(browser, desc, 
                dirNodes.length).begin();
        
        boolean privilegeDenied = false;
        try {
            for (int i = 0; i < dirNodes.length; i++) {
                ProfileManagerDirectoryNode newNode = 
                        new ProfileManagerDirectoryNode(dirNodes[i]);
                // A node without an id, or whose proxy is not MTGenericAccess, yields no bean. It
                // is skipped without a message but still counts a progress step.
                ServiceBean bean = createServiceBean(newNode);
                if (bean != null) {
                    progress.setNote(bean.getNode().id);
                    try {
                        //check service permission
                        if (newNode.getProxy() != null) {
                            // A denied device is left out of the browser. The continue skips the
                            // rest of the loop body, including this node's progress step, and the
                            // message is posted once in the finally block.
                            try {
                                ServicePermissionChecker.checkPermission(newNode.getProxy(),
                                        "openControlPanel");
                            } catch (PrivilegeDeniedException e) {
                                privilegeDenied = true;
                                if (log.isInfoEnabled())
                                    log.info("doShowNodes - permission denied for "
                                            + bean);
                                continue;
                            }
                        }
                        
                        // A row is added only when firmware data comes back. Null data is logged
                        // and the node is dropped. A RemoteException or any other failure is
                        // logged by the catch below and does not stop the loop.
                        final MTFirmwareData fwData = loadFirmwareData(bean);
                        if (fwData != null) {
                            newNode.setServiceBean(bean);
                            // The firmware string kept on the row is compared later by
                            // getDataToUpload between a source and its target.
                            newNode.setFirmware(ProfileBuilder.toFirmwareString(fwData));
                            newNode.setImportTarget(isImportTarget);
                            
                            Integer[] presetList = loadPresetList(bean);
                            if (! isImportTarget) {
                                // An empty or missing list falls back to PresetUtils.ALL_PRESETS.
                                // With userPresetsOnly set the list is then filtered, and if
                                // nothing is left the row is given no preset here.
                                if (presetList == null || presetList.length < 1) { 
                                    log.info("doShowNodes - using default preset list for "
                                            + bean);
                                    presetList = PresetUtils.ALL_PRESETS;
                                }
                                
                                // optionally restrict the list to user presets
                                if (userPresetsOnly)   
                                    presetList = PresetUtils.filterUserPresets(presetList); 
                                
                                newNode.setPresetList(presetList);
                                
                                // The first preset of the list becomes the row's initial
                                // selection.
                                if (presetList.length > 0)
                                    newNode.setPreset(presetList[0]);
                            }
                            
                            // The row is added before the next node loads, so rows appear one by
                            // one while the progress runs.
                            browser.addNode(newNode);
                        }
                        else if (log.isInfoEnabled())
                            log.info("doShowNodes - no firmware data for " + bean);
                        
                    } catch (final Exception x) {
                        log.warn("doShowNodes - failed to load firmware data for " + bean, x);
                    }
                }
    
                // A false result from increment ends the loop. The rows added so far stay in the
                // browser.
                if (! progress.increment()) {
                    log.info("doShowNodes - stopping");
                    break;
                }
            } 
        } finally {
            // The finally block closes the progress even when an exception leaves the loop, and it
            // posts the privilege message at most once for the whole load.
            progress.end();
            
            synchronized (lockObject) {
                if (privilegeDenied && ! ignorePermissionDenied) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(browser,
                            "Some devices could not be added due to insufficient privileges.");
                        }
                    });
                }
            }
        }
    }
    
    private static Integer[] loadPresetList(final ServiceBean bean) 
            throws RemoteException 
    {
        Object obj;
        try {
            // On the event dispatch thread the remote call runs on foxtrot's worker thread while
            // Worker.post keeps dispatching events, so the window keeps repainting and the caller
            // still gets the result in order. On any other thread the call runs directly.
            if (SwingUtilities.isEventDispatchThread()) {
                obj = Worker.post(new Task() {
                    public Object run() throws Exception {
                        return bean.getLoadedPresetList();
                    }
                });
            } else {
                obj = bean.getLoadedPresetList();
            }
        } catch (Exception x) {
            if (x instanceof RemoteException)
                throw (RemoteException) x;
            else
                throw new RuntimeException("failed to retrieve preset list", x);
        }
        // Null is passed through and means the device reported no list; doShowNodes then uses the
        // default list.
        return (Integer[]) obj;
    }
    
    private static MTFirmwareData loadFirmwareData(final ServiceBean bean) 
            throws RemoteException 
    {
        Object obj;
        try {
            // Uses the same thread handling and exception wrapping as loadPresetList.
            if (SwingUtilities.isEventDispatchThread()) {
                obj = Worker.post(new Task() {
                    public Object run() throws Exception {
                        return bean.getLoadedFwData();
                    }
                });
            } else {
                obj = bean.getLoadedFwData();
            }
        } catch (Exception x) {
            if (x instanceof RemoteException)
                throw (RemoteException) x;
            else
                throw new RuntimeException("failed to retrieve firmware data for " + bean, x);
        }
        // Null means no firmware data. doShowNodes then drops the device, and createExportEntries
        // lists it as failed.
        return (MTFirmwareData) obj;
    }
    
    private static void loadProfileData(final ServiceBean bean, final Integer preset) 
            throws RemoteException 
    {
        // Returns nothing; callers read the loaded data back through the node's getPresetData.
        // createExportEntries passes a null preset, and getDataToUpload passes the target's
        // preset.
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        bean.loadData(preset);
                        return null;
                    }
                });
            } else {
                bean.loadData(preset);
            }
        } catch (Exception x) {
            if (x instanceof RemoteException)
                throw (RemoteException) x;
            else
                throw new RuntimeException("failed to retrieve data for " + bean, x);
        }
    }
    
    private static void storeProfileData(final ServiceBean bean, 
            final MTProfileData data) throws RemoteException 
    {
        // Uploads through setDataUpload, with the same thread handling and exception wrapping as
        // the loaders above.
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        bean.setDataUpload(data);
                        return null;
                    }
                });
            } else {
                bean.setDataUpload(data);
            }
        } catch (Exception x) {
            if (x instanceof RemoteException)
                throw (RemoteException) x;
            else
                throw new RuntimeException("failed to upload data for " + bean, x);
        }
    }

    private static MTNavigationPane getNavigator() {
        // Reads the navigation pane held by the application's singleton repository, so every tool
        // instance draws its devices from the same main window.
        return MTInstanceRepository.getInstance().mNavigationPane;
    }

    private static ServiceBean createServiceBean(final ProfileManagerDirectoryNode node) {
        ServiceBean bean = null;
        // Returns null for a node without an id and for a proxy that is not MTGenericAccess, which
        // includes a null proxy; every caller checks for null.
        if (node.id != null) {
            Object s = node.getProxy();
            if (s instanceof MTGenericAccess) {
                // node is MTGenericAccess
                bean = new ServiceBean(node);
            } else if (log.isInfoEnabled()) {
                log.info("createServiceBeans - unsupported: " + node + " - " + s);
            }
        }
        
        return bean;
    }
    
    private static Collection getApplicableSelections(final ProfileManagerNavigatorPane browser) {
        // Collects the beans of the rows whose Apply flag is set, in browser order. A row that has
        // no bean gets a new one built from its node; when that fails as well, the row is left out
        // with a warning.
        final ArrayList selections = new ArrayList();
        ProfileManagerDirectoryNode[] nodes = browser.getAllProfileManagerNodes();
        for (int i = 0; i < nodes.length; i++) {
            ServiceBean bean = nodes[i].getServiceBean();
            if (bean == null) {
                // initialize the node's associated service bean again
                log.warn("getApplicableSelections - no service bean for " + nodes[i]);
                bean = createServiceBean(nodes[i]);
            }
            if (bean != null) {
                ProfileManagerDirectoryNode node = bean.getNode();
                if (node.isApplicable())
                    selections.add(bean);
            } else {
                log.warn("getApplicableSelections - failed to create service bean for "
                        + nodes[i]);
            }
        }
        
        return selections;
    }

    private static void resetResultColumn(final ProfileManagerNavigatorPane browser) {
        // Every row's result is reset, not only the applicable ones, before a run starts. The runs
        // then set 2 on success and 4 on failure, and changeNode redraws each row.
        ProfileManagerDirectoryNode[] allNodes = browser.getAllProfileManagerNodes();
        for (int i = 0; i < allNodes.length; i++) {
            ProfileManagerDirectoryNode node = allNodes[i];
            node.setResult(1);
            browser.changeNode(node);
        }
    }
    
    private static File setupIntermediateFile(final BundleChooser chooser) 
            throws IOException 
    {
        // The temporary file takes the chooser's bare file name inside a new temporary directory;
        // for example, choosing profiles.xml gives profiles.xml in that directory.
        // cleanupIntermidateFile later deletes the whole directory.
        File workFile = null;
        try {
            final String fileName = chooser.getCurrentFileNameOnly();
            final File tempDir = FileUtilities.createTempDir();
            workFile = new File(tempDir, fileName);
        } catch (final IOException x) {
            log.error("doExportRemote - failed to create temporary directory");
            throw x;
        }
        return workFile;
    }
    
    private static void cleanupIntermidateFile(final File workFile) {
        // Deletes the parent directory made by setupIntermediateFile together with the file inside
        // it. A failed delete is only logged, so it never replaces the operation's own result or
        // exception.
        final File tempDir = workFile.getParentFile();
        try {
            FileUtilities.deleteDir(tempDir);
        } catch (final IOException x) {
            log.warn("cleanupIntermidateFile - failed to remove " + tempDir);
        }
    }

    private static JMenu createApplyMenu(final ProfileManagerNavigatorPane fromBrowser) {
        // Adds Check and Uncheck items that set the Apply flag on every row selected in the given
        // browser.
        JMenu menu = new JMenu("Apply");
        menu.add(new MultiApplyMenuItem(fromBrowser, true));
        menu.add(new MultiApplyMenuItem(fromBrowser, false));
        return menu;
    }
    
    private static JMenu createAllowMenu(final ProfileManagerNavigatorPane fromBrowser) {
        // Adds Check and Uncheck items that set the Allow flag on the selected source rows; only
        // allowed rows are used by auto-assign.
        JMenu menu = new JMenu("Allow");
        menu.add(new MultiAllowMenuItem(fromBrowser, true));
        menu.add(new MultiAllowMenuItem(fromBrowser, false));
        return menu;
    }
    
    /** Panel for displaying the summary for an operation. */
    private static class SummaryPanel extends JComponent {

        /**
         * The summary always sits at the top. The scrollable, read-only details area is added only
         * when details is non-null, so a run without failures shows a single line.
         */
        private SummaryPanel(final String summary, final String details) {
            setLayout(new BorderLayout(5, 10));
            add(new JLabel(summary), BorderLayout.NORTH);
            if (details != null) {
                final JTextArea textarea = new JTextArea(details);
                textarea.setEditable(false);
                final JPanel detailsPanel = new JPanel(new BorderLayout());
                detailsPanel.add(new JLabel("Details"), BorderLayout.NORTH);
                detailsPanel.add(new JScrollPane(textarea), BorderLayout.CENTER);
                add(detailsPanel, BorderLayout.CENTER);
            }
        }
        
        public static SummaryPanel create(final String summary, final Collection failedItems) {
            String details = null;
            // With no failed items, details stays null. Example: two failed beans give the header
            // line, a blank line, and two lines each indented by five spaces. An item that
            // implements PrintableText supplies its own text; others use String.valueOf.
            if (failedItems != null && ! failedItems.isEmpty()) {
                final StrBuilder buf = new StrBuilder();
                buf.append("There are errors for the following devices:");
                buf.appendNewLine().appendNewLine();
                for (final Iterator iter = failedItems.iterator(); iter.hasNext();) {
                    final Object obj = iter.next();
                    final String text;
                    if (obj instanceof PrintableText) {
                        text = ((PrintableText) obj).getPrintableText();
                    } else {
                        text = String.valueOf(obj);
                    }
                    buf.appendPadding(5, ' ').append(text).appendNewLine();
                }
                details = buf.toString();
            }
            return new SummaryPanel(summary, details);
        }
    }
    
    /**
     * Private internal class which holds the UI elements of the export tab.
     * @see ProfileManagementTool
     */
    private class ExportPane extends JComponent {
        
        /** The chooser. */
        private final BundleChooser chooser = new BundleChooser();
        
        /** The navigator pane including a checkbox column. */
        private final ProfileManagerNavigatorPane fromBrowser = 
                new ProfileManagerNavigatorPane("export", HIDDEN_COLUMNS_EXPORT);
        
        /** The 'show all devices' checkbox. */
        private final JCheckBox showAllCheck = new JCheckBox(TEXT_SHOW_ALL);
        
        /** The 'refresh' button. */
        private final JButton refreshButton = new JButton(TEXT_REFRESH);
    
        /** Constructor.  */
        public ExportPane() {
            // The export preset menu offers every preset, while the import-target and preset panes
            // offer user presets only.
            initPanel();
            final JMenu presetMenu = PresetUtils.createSelectionMenu(fromBrowser, 
                    PresetUtils.ALL_PRESETS);
            final JMenu applyMenu = createApplyMenu(fromBrowser);
            fromBrowser.setNodeContextActions(new JMenuItem[] {presetMenu, applyMenu});
            // Registers a browser trigger keyed on column 10 with column 12 and the value TRUE;
            // the preset pane registers the same one, and the import-target browser uses column 14
            // instead. What the trigger does is defined by ProfileManagerNavigatorPane.
            fromBrowser.putTrigger(10, 
                    new int[] {12},
                    new Object[] {Boolean.TRUE});
        }
        
        private void initPanel() {
            final JComponent fromHeading = new JPanel(new BorderLayout());
            fromHeading.add(new JLabel("Available devices"), BorderLayout.WEST);
            final JComponent fromButtonPanel = Box.createHorizontalBox();
            fromButtonPanel.add(showAllCheck);
            fromButtonPanel.add(Box.createHorizontalStrut(5));
            fromButtonPanel.add(refreshButton);
            fromHeading.add(fromButtonPanel, BorderLayout.EAST);
            final JComponent fromPanel = new JPanel(new BorderLayout());
            fromPanel.add(fromHeading, BorderLayout.NORTH);
            fromPanel.add(fromBrowser, BorderLayout.CENTER);

            final JComponent filePanel = Box.createHorizontalBox();
            filePanel.add(new JLabel("To file: "));
            filePanel.add(chooser.getViewComponent());
            
            final JComponent dataPanel = new JPanel(new BorderLayout(5, 5));
            dataPanel.add(fromPanel, BorderLayout.CENTER);
            dataPanel.add(filePanel, BorderLayout.SOUTH);
            
            final JButton buttonExecute = new JButton(TEXT_EXPORT);
            final JButton buttonClose = new JButton(TEXT_CLOSE);
            // A null entry is passed in place of the Close button when it is hidden; the button is
            // still wired below either way.
            final JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[] {
                buttonExecute, isCloseVisible() ? buttonClose : null
            });
    
            // Toggling the checkbox reloads the rows at once. setSelected in showNodesFirstTime
            // also fires this listener whenever it changes the state.
            showAllCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(final ItemEvent e) {
                    doRefresh(e.getStateChange() == ItemEvent.SELECTED);
                }
            });
            
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doRefresh(showAllCheck.isSelected());
                }
            });
            
            buttonExecute.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doExecute();
                }
            });
            
            buttonClose.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doClose();
                }
            });
            
            setLayout(new BorderLayout(10, 10));
            add(dataPanel, BorderLayout.CENTER);
            add(buttonPanel, BorderLayout.SOUTH);
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }

        public void showNodesFirstTime(final boolean all) {
            // Sets the checkbox state before the refresh, so the checkbox matches what the rows
            // show.
            showAllCheck.setSelected(all);
            doRefresh(all);
        }
        
        private void doRefresh(final boolean all) {
            showNavigatorNodes(fromBrowser, all);
        }
        
        private void doExecute() {
            // A null path means no target file was chosen, and the run stops before any result is
            // reset.
            final String pathName = chooser.getCurrentPathName();
            if (pathName == null) {
                DialogUtils.showError(this, "The target file must be specified.");
                return;
            }
            // Clears the results from an earlier run before the rows to use are read.
            resetResultColumn(fromBrowser);
            
            // An empty selection shows an error and returns without a permission check or a
            // progress dialog.
            Collection serviceBeans = getApplicableSelections(fromBrowser);
            if (serviceBeans.isEmpty()) {
                DialogUtils.showDialog(this, TEXT_NO_APPLICABLE_DEVICES, 
                        TEXT_EXPORT, JOptionPane.ERROR_MESSAGE);
            
            } else {
                boolean success = false;
                final ArrayList failedBeans = new ArrayList();
                try {
                
                //check service permission
                serviceBeans = checkPermissionDenied(serviceBeans, fromBrowser);
                // An empty result means every applicable device was denied. success stays false,
                // so no summary is shown, and the privilege message is posted by
                // checkPermissionDenied.
                if (serviceBeans != null && serviceBeans.size() > 0) {
                
                    // The local choice writes straight to the chosen path. The remote choice first
                    // writes a temporary file and then uploads it.
                    if (chooser.isLocal()) {
                        success = doExportLocal(serviceBeans, new File(pathName), 
                                failedBeans, null);
                    } else {
                        success = doExportRemote(serviceBeans, failedBeans);
                    }
                } else
                    success = false;
                
                } catch (final Throwable x) {
                    // Any failure, such as an upload IOException or a bundle that cannot be
                    // written, is shown in an error dialog. success stays false, so no summary
                    // follows, but the row results already set remain.
                    log.error("doExecute - failed", x);
                    final Window win = DialogUtils.getWindowForComponent(this);
                    ErrorDialog.showErrorDialog(win, TEXT_EXPORT, "Export failed.", x);
                }

                // Repaints even after a failure, so the result values set during the run become
                // visible.
                fromBrowser.repaint();
                if (success)
                    DialogUtils.showDialog(this, 
                            SummaryPanel.create(TEXT_OP_COMPLETED, failedBeans), 
                            TEXT_EXPORT, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        
        private boolean doExportRemote(final Collection serviceBeans, 
                final Collection failedBeans) throws Exception 
        {
            boolean success = false;
            // The temporary file is made before the progress dialog. If that fails, no progress is
            // shown and the IOException reaches doExecute.
            final File workFile = setupIntermediateFile(chooser);
            
            final String desc = "Exporting to " + chooser.getCurrentPathName();
            // Example: 3 devices give max 5, made of three entry steps and one bundle step inside
            // doExportLocal, plus one upload step here.
            final int max = serviceBeans.size() + 2; // + 2 for the remote stages
            final ProgressSupport progress = new ProgressSupport(this, 
                    desc, max).begin();

            try {
                // reuse this progress dialog for the local export stage:
                if (doExportLocal(serviceBeans, workFile, failedBeans, progress)) {
                    // The upload starts only when the local stage ran to the end without being
                    // cancelled.
                    progress.setNote("Uploading...");
                    // The cast to the remote delegate holds here because this path runs only when
                    // chooser.isLocal() returned false in doExecute.
                    BundleChooser.RemoteChooserDelegate chooserInfo = 
                            (BundleChooser.RemoteChooserDelegate) chooser.getDelegate();
                    final String hostName = chooserInfo.getHostName();
                    final String remoteDir = chooserInfo.getRemotePath();
                    try {
                        final RemoteFileTransfer remote = new RemoteFileTransfer();
                        // Uploads the staged file to the delegate's remote directory on the chosen
                        // host. An IOException is logged and rethrown to doExecute.
                        remote.uploadFile(workFile, remoteDir, hostName);
                        progress.increment();
                        success = true;
                    } catch (final IOException x) {
                        log.error("doExportRemote - " + workFile + " not uploaded to "
                                + hostName);
                        throw x;
                    }
                }       

            } finally {
                // The result is recomputed from the cancel state alone, and the temporary
                // directory is always removed, whether the upload ran or not.
                success = ! progress.isCancelled();
                progress.end();
                cleanupIntermidateFile(workFile);
            }
            
            return success;
        }
        
        private boolean doExportLocal(final Collection serviceBeans, 
                final File targetFile, final Collection failedBeans, 
                ProgressSupport progress) throws Exception 
        {
            boolean success = false;
            // Only a progress that this method created is ended here. A progress passed in by
            // doExportRemote stays open for the upload step and is ended there.
            final boolean localProgress = (progress == null);
            if (progress == null) {
                final String desc = "Exporting to " + targetFile;
                // Example: 4 devices give max 5, one step per device plus one for writing the
                // bundle.
                int max = serviceBeans.size() + 1; // + 1 for the local export
                progress = new ProgressSupport(this, desc, max).begin();
            }
            
            try {
                final ProfileBuilder builder = new ProfileBuilder();
                final ArrayList entries = createExportEntries(serviceBeans, 
                        failedBeans, builder, progress);
                // If the user cancelled while the entries were gathered, no file is written.
                if (! progress.isCancelled()) {
                    progress.setNote("Creating profile file: " + targetFile);
                    // The bundle is written through Worker.post, so the window keeps painting. The
                    // return value is not used, and a failure leaves this method for doExecute.
                    Worker.post(new Task() {
                        public Object run() throws Exception {
                            return builder.createBundleLocal(targetFile, entries);
                        }
                    });
                    progress.increment();
                }
                
            } finally {
                // Success means only that the run was not cancelled. Failures of single devices do
                // not make it false; they are listed in failedBeans for the summary instead.
                success = ! progress.isCancelled();
                if (localProgress)
                    progress.end();
            }
            
            return success;
        }
        
        private ArrayList createExportEntries(Collection serviceBeans, 
                Collection failedBeans, ProfileBuilder builder, ProgressSupport progress) {
            // Builds one ProfileEntry per device that yields data. Nodes without an id are skipped
            // entirely: they are not listed as failed, get no progress step and keep the reset
            // result.
            ArrayList entries = new ArrayList();
            for (Iterator iter = serviceBeans.iterator(); iter.hasNext();) {
                final ServiceBean bean = (ServiceBean) iter.next();
                ProfileManagerDirectoryNode node = bean.getNode();
                if (node.id != null) {
                    boolean passed = false;
                    try {
                        ProfileEntry e = null;
                        progress.setNote("Retrieving data from " + node);
                        // retrieve firmware data for compatibility checks:
                        final MTFirmwareData fwData = loadFirmwareData(bean);
                        // Without firmware data no entry is made, and the device is listed as
                        // failed below.
                        if (fwData != null) {
                            // first-time retrieval of profile data for the remote side:
                            loadProfileData(bean, null);
                            // After the load, the data is read back from the node for its selected
                            // preset. If that preset has no data, no entry is made.
                            final MTProfileData data = node.getPresetData(node.getPreset());
                            // create entry:
                            if (data != null) {
                                // The builder is given the whole node, not the data read above.
                                e = builder.createProfileEntry(node);
                            }
                        }
                        if (e != null) {
                            entries.add(e);
                            // Marks the row with the success value; changeNode below redraws it.
                            node.setResult(2);
                            passed = true;
                        }
                        // A false result from increment ends the loop right after this device.
                        // Devices not yet reached keep the reset result and are not listed as
                        // failed.
                        if (! progress.increment()) {
                            log.info("createExportEntries - aborted");
                            break;
                        }
                    } catch (final Exception x) {
                        log.warn("createExportEntries - error found at " + bean, x);
                    }
                    
                    // Missing data and any caught exception both end here: the bean is listed for
                    // the summary, and the row gets the failure value 4.
                    if (! passed) {
                        failedBeans.add(bean);
                        node.setResult(4);
                    }
                    // Redraws the row so its new result shows while the loop continues.
                    fromBrowser.changeNode(node);
                }
            }
            return entries;
        }
        
    }   // end class ExportPane
    
    
    /**
     * Private internal class which holds the UI elements of the import tab.
     * @see ProfileManagementTool
     */
    private class ImportPane extends JComponent {
        
        /**
         * This per-pane logger hides the outer class's logger in every method of this pane.
         */
        private final Logger log = Logger.getLogger(ImportPane.class);
        
        /**
         * These are the values that the three load buttons pass to doLoad; the two file options
         * differ only in the local flag they set on the chooser.
         */
        private static final int FROM_FILE_REMOTE = 1;
        private static final int FROM_FILE_LOCAL = 2;
        private static final int FROM_DEVICES = 3;
        
        /**
         * Shown both when a downloaded remote file is missing and when a local path is not a
         * regular file.
         */
        private static final String TEXT_SOURCE_FILE_NOT_FOUND = 
            "The exported file does not exist.";
         
        /** The chooser. */
        private final BundleChooser chooser = new BundleChooser();
        
        /** The navigator pane including a checkbox column. */
        private final ProfileManagerNavigatorPane fromBrowser = 
                new ProfileManagerNavigatorPane("import-sources", 
                        HIDDEN_COLUMNS_IMPORT_FROM, READONLY_COLUMNS_IMPORT_FROM);
        
        /** The navigator pane for the batch import feature. */
        private final ProfileManagerNavigatorPane toBrowser = 
                new ProfileManagerNavigatorPane("import-targets", 
                        HIDDEN_COLUMNS_IMPORT_TO);

        /** The 'from exported file' radio button. */
        private final JRadioButton fileChoice = new JRadioButton("From exported file: ");
        
        /** The 'from current devices' radio button. */
        private final JRadioButton cardChoice = new JRadioButton("From current devices");
                
        /** The 'exact match only' checkbox. */
        private final JCheckBox exactMatchCheck = new JCheckBox(TEXT_EXACT_MATCH, true);
        
        /** The 'show all devices' checkbox. */
        private final JCheckBox showAllCheck = new JCheckBox(TEXT_SHOW_ALL);
        
        /** The 'assign' button. */
        private final JButton assignButton = new JButton(TEXT_ASSIGN);
        
        /** The 'refresh' button. */
        private final JButton refreshButton = new JButton(TEXT_REFRESH);
        
        /** The 'load from remote file' button. */
        private final JButton loadRemoteButton = new JButton("Remote file...");
        
        /** The 'load from local file' button. */
        private final JButton loadLocalButton = new JButton("Local file...");
        
        /** The 'load from current selections' button. */
        private final JButton loadDevicesButton = new JButton("Current devices");
        
        /** The 'clear' button. */
        private final JButton clearButton = new JButton("Clear");
    
        /** Constructor.  */
        public ImportPane() {
            initPanel();
            // Source rows get only the Allow menu, which decides which sources auto-assign may
            // use. Target rows get the Apply menu and a preset menu limited to user presets.
            final JMenu allowMenu = createAllowMenu(fromBrowser);
            fromBrowser.setNodeContextActions(new JMenuItem[] {allowMenu});

            final JMenu applyMenu = createApplyMenu(toBrowser);
            final JMenu presetMenu = PresetUtils.createSelectionMenu(toBrowser,
                    PresetUtils.ALL_USER_PRESETS);
            toBrowser.setNodeContextActions(new JMenuItem[] {presetMenu, applyMenu});
            // Uses the same trigger as the export pane, but keyed on column 14.
            toBrowser.putTrigger(14,
                    new int[] {12},
                    new Object[] {Boolean.TRUE});
        }
        
        private void initPanel() {
            
            // panel for choosing the data source:
            ButtonGroup choiceGroup = new ButtonGroup();
            // The group keeps exactly one radio button selected. Loading itself is started by the
            // load buttons, and each passes its own option.
            choiceGroup.add(fileChoice);
            choiceGroup.add(cardChoice);
            fileChoice.setSelected(true);
            
            // choose file:
            JComponent filePanel = Box.createHorizontalBox();
            filePanel.add(fileChoice);
            filePanel.add(chooser.getViewComponent());
            
            // choose cards:
            Border fromBorder = BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "Profile data source");
            // GridLayout(0, 1) stacks the file row and the devices choice in one column inside the
            // titled border.
            final JComponent choicePanel = new JPanel(new GridLayout(0, 1));
            choicePanel.add(filePanel);
            choicePanel.add(cardChoice);
            choicePanel.setBorder(fromBorder);
            
            loadRemoteButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doLoad(FROM_FILE_REMOTE);
                }
            });
            loadLocalButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doLoad(FROM_FILE_LOCAL);
                }
            });
            loadDevicesButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doLoad(FROM_DEVICES);
                }
            });
            clearButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doClear();
                }
            });  
            
            final JButton[] sourceButtons = {
                    loadRemoteButton, loadLocalButton, loadDevicesButton
            };
            // GridLayout(1, 0, 5, 0) places the three load buttons in one row with 5-pixel gaps,
            // while Clear sits apart on the right.
            final JComponent loadButtonsPanel = new JPanel(new GridLayout(1, 0, 5, 0));
            for (int i = 0; i < sourceButtons.length; i++)
                loadButtonsPanel.add(sourceButtons[i]);
            
            final JComponent sourceButtonsPanel = new JPanel(new BorderLayout(10, 0));
            sourceButtonsPanel.add(loadButtonsPanel, BorderLayout.CENTER);
            sourceButtonsPanel.add(clearButton, BorderLayout.EAST);
            
            final JComponent fromHeading = new JPanel(new BorderLayout());
            fromHeading.add(new JLabel("Source devices"), BorderLayout.WEST);
            fromHeading.add(sourceButtonsPanel, BorderLayout.EAST);
            final JComponent fromPanel = new JPanel(new BorderLayout());
            fromPanel.add(fromHeading, BorderLayout.NORTH);
            fromPanel.add(fromBrowser, BorderLayout.CENTER);
            
            final JComponent toHeading = new JPanel(new BorderLayout());
            toHeading.add(new JLabel("Target devices"), BorderLayout.WEST);
            final JComponent toButtonPanel = Box.createHorizontalBox();
            toButtonPanel.add(exactMatchCheck);
            toButtonPanel.add(Box.createHorizontalStrut(5));
            toButtonPanel.add(assignButton);
            toButtonPanel.add(Box.createHorizontalStrut(5));
            toButtonPanel.add(showAllCheck);
            toButtonPanel.add(Box.createHorizontalStrut(5));
            toButtonPanel.add(refreshButton);
            toHeading.add(toButtonPanel, BorderLayout.EAST);
            final JComponent toPanel = new JPanel(new BorderLayout());
            toPanel.add(toHeading, BorderLayout.NORTH);
            toPanel.add(toBrowser, BorderLayout.CENTER);

            // The vertical split places the sources above the targets, so the user can resize each
            // browser.
            final JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            fromPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            toPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            split.setTopComponent(fromPanel);
            split.setBottomComponent(toPanel);
            
            final JComponent dataPanel = new JPanel(new BorderLayout(5, 5));
            dataPanel.add(split, BorderLayout.CENTER);
            
            final JButton buttonExecute = new JButton(TEXT_IMPORT);
            final JButton buttonClose = new JButton(TEXT_CLOSE);
            final JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[] {
                buttonExecute, isCloseVisible() ? buttonClose : null
            });
    
            // Auto-assign can run at any time. It rebuilds every target's assignment from the
            // current allowed sources.
            assignButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doAutoAssign();
                }
            });
            
            // A change reloads the targets and then reassigns them, as the Refresh button does.
            showAllCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(final ItemEvent e) {
                    doRefresh(e.getStateChange() == ItemEvent.SELECTED);
                }
            });
            
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doRefresh(showAllCheck.isSelected());
                }
            });
            
            buttonExecute.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doExecute();
                }
            });
            
            buttonClose.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doClose();
                }
            });
            
            setLayout(new BorderLayout(10, 10));
            add(dataPanel, BorderLayout.CENTER);
            add(buttonPanel, BorderLayout.SOUTH);
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }

        public void showNodesFirstTime(final boolean all) {
            // Only the target browser is reloaded here. Sources are loaded by the load buttons and
            // stay as they are.
            showAllCheck.setSelected(all);
            showNavigatorNodes(toBrowser, all);
        }
        
        private void doRefresh(final boolean all) {
            // Reassigning after the reload is needed because the new target rows carry no source.
            showNavigatorNodes(toBrowser, all);
            doAutoAssign();
        }
    
        private void doClear() {
            // Clearing the sources does not touch the targets' assignments; they change at the
            // next auto-assign.
            if (fromBrowser.getNodeCount() > 0)
                fromBrowser.removeAllNodes();
        }
    
        private void doLoad(final int option) {
            try {
                // Collects the names of bundle entries that the builder could not read. Any
                // exception, including a failed download, is caught below and shown as one general
                // message.
                final ArrayList failedNames = new ArrayList();
                reloadSources(failedNames, option);
                if (! failedNames.isEmpty()) {
                    final StrBuilder buf = new StrBuilder();
                    buf.append("Failed to load profile data for the devices below.");
                    final String summary = buf.toString();
                    // The failed names are listed in the details area below this summary line.
                    DialogUtils.showDialog(this, 
                            SummaryPanel.create(summary, failedNames), TEXT_IMPORT, 
                            JOptionPane.ERROR_MESSAGE);
                }
            } catch (final Throwable x) {
                log.error("doLoad - failed", x);
                DialogUtils.showError(this, "Failed to load profile data.");
            }
        }
        
        /** It's up to the caller to catch the exceptions thrown by this method. */
        private void reloadSources(final ArrayList failedNames, 
                final int option) throws Exception 
        {
            switch (option) {
            case FROM_FILE_REMOTE:
            case FROM_FILE_LOCAL:
                // Both file options share doLoadFromFile. setLocal decides whether the chooser
                // browses locally or remotely before its browse dialog opens.
                chooser.setLocal(option == FROM_FILE_LOCAL);
                doLoadFromFile(failedNames);
                break;
            case FROM_DEVICES:
                // Loads every device in the main navigation pane as a source, whatever the
                // selection or the show-all checkbox.
                showNavigatorNodes(fromBrowser, true /* all devices*/);
                break;
            default:
                log.error("reloadSources - invalid load option: " + option);
            }
            
            // Runs after every option, including a cancelled browse or an unknown option, so the
            // targets are reassigned against whatever sources are present now.
            doAutoAssign();
        }
        
        private void setupSourceChoices() {
            // With no target rows there is nothing to set up, and the source list is left as it
            // was.
            final ProfileManagerDirectoryNode[] toNodes = toBrowser.getAllProfileManagerNodes();
            if (toNodes.length < 1) 
                return;
            
            final ProfileManagerDirectoryNode[] fromNodes = getAllowedSources();
            // Every target row is offered the same allowed source list, while each target node
            // also records the subset that DeviceMatcher finds compatible with it.
            toBrowser.setSourceChoices(fromNodes);
            
            for (int i = 0; i < toNodes.length; i++) {
                final ProfileManagerDirectoryNode[] choices = 
                        DeviceMatcher.getCompatibles(toNodes[i], fromNodes);
                toNodes[i].setCompatibleDevices(choices);
            }
        }
        
        private void doAutoAssign() {
            // The choice lists are rebuilt first, so they match the current allowed sources before
            // any assignment changes.
            setupSourceChoices();
            
            final ProfileManagerDirectoryNode[] toNodes = toBrowser.getAllProfileManagerNodes();
            if (toNodes.length < 1) 
                return;
            
            final ProfileManagerDirectoryNode[] fromNodes = getAllowedSources();
            // With no allowed sources, every target's assignment is cleared, and updateNode
            // unchecks its Apply flag.
            if (fromNodes.length < 1) {
                for (int i = 0; i < toNodes.length; i++) {
                    toNodes[i].setFromCard(null);
                    updateNode(toNodes[i]);
                }
                return;
            }

            // The passes consume these copies. A matched target leaves toRemains in every pass,
            // and passes 1 to 3 also remove the matched source from fromRemains.
            final HashSet fromRemains = new HashSet();
            CollectionUtils.addAll(fromRemains, fromNodes);
            final HashSet toRemains = new HashSet();
            CollectionUtils.addAll(toRemains, toNodes);
            
            // First pass, exact match:
            matchDevices(fromRemains, toRemains, new String[] {"id"});
            
            // Second pass, same frame and slot:
            if (! exactMatchCheck.isSelected()) {
                // With the exact-match box cleared, looser passes follow, and each pass sees only
                // the targets that no earlier pass matched.
                matchDevices(fromRemains, toRemains, new String[] {"frame", "slot"});
                
                // Third pass, same frame, any slot:
                matchDevices(fromRemains, toRemains, new String[] {"frame"});
                
                // Fourth pass, any frame, compatible:
                matchDevicesAnyCompatible(fromRemains, toRemains);
                // Pass 4 removes matched targets but not their sources, so one remaining source
                // may serve several targets. Pass 5 widens the pool to every allowed source,
                // including those taken in passes 1 to 3.
                if (! toRemains.isEmpty()) {
                    // 5th pass: match the remaining targets against all
                    // allowed sources, including those already assigned:
                    final HashSet fromSet = new HashSet();
                    CollectionUtils.addAll(fromSet, fromNodes);
                    // Example: target T1 has the id of source S1, and T2 is in S1's frame but has
                    // no other match. Pass 1 gives S1 to T1 and removes it, so passes 3 and 4
                    // cannot offer S1 to T2; only this pass can, if DeviceMatcher finds S1
                    // compatible.
                    matchDevicesAnyCompatible(fromSet, toRemains);
                }
            }
            
            for (int i = 0; i < toNodes.length; i++) {
                // Each target's Apply flag now reflects whether it ended up with a source.
                updateNode(toNodes[i]);
            }
        }
        
        private void updateNode(final ProfileManagerDirectoryNode node) {
            // Replaces any Apply choice the user made by hand with whether the row has a source.
            node.setApplicable(node.getFromCard() != null);
            toBrowser.changeNode(node);
        }
        
        private ProfileManagerDirectoryNode[] getAllowedSources() {
            // Keeps the browser order of the source rows whose Allow flag is set.
            final ArrayList selections = new ArrayList();
            final ProfileManagerDirectoryNode[] nodes = fromBrowser.getAllProfileManagerNodes();
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].isAllowed())
                    selections.add(nodes[i]);
            }
            final ProfileManagerDirectoryNode[] fromNodes =
                    (ProfileManagerDirectoryNode[]) 
                    selections.toArray(new ProfileManagerDirectoryNode[selections.size()]);
            return fromNodes;
        }
        
        private void matchDevices(final Collection fromRemains,
                final Collection toRemains, final String[] names) 
        {
            // Targets are visited in the set's iteration order, which HashSet leaves unspecified.
            // When two targets match the same source in one pass, which of them gets it is not
            // fixed.
            for (Iterator iter = toRemains.iterator(); iter.hasNext();) {
                final ProfileManagerDirectoryNode toNode
                        = (ProfileManagerDirectoryNode) iter.next();
                final ProfileManagerDirectoryNode match = DeviceMatcher.findMatchProperties(
                        toNode, fromRemains, names);
                // The target's source is overwritten even when nothing matches, so this pass drops
                // an earlier assignment for each target it cannot match; a later pass may set one
                // again.
                toNode.setFromCard(match);
                if (match != null) {
                    if (log.isDebugEnabled())
                        log.debug("matchDevices - match: " + toNode + " --> " + match);
                    // The target takes over the source's preset.
                    toNode.setPreset(match.getPreset());
                    // Removing the source stops later targets, in this pass and in later property
                    // passes, from reusing it.
                    fromRemains.remove(match);
                    iter.remove();
                }
            }
        }
        
        private void matchDevicesAnyCompatible(final Collection fromSet, final Collection toRemains) {
            for (Iterator iter = toRemains.iterator(); iter.hasNext();) {
                final ProfileManagerDirectoryNode toNode
                        = (ProfileManagerDirectoryNode) iter.next();
                final ProfileManagerDirectoryNode match = 
                        DeviceMatcher.findCompatible(toNode, fromSet);
                // Follows the same overwrite rule as matchDevices, but the source stays in fromSet
                // and can match further targets.
                toNode.setFromCard(match);
                if (match != null) {
                    toNode.setPreset(match.getPreset());
                    iter.remove();
                }
            }
        }
        
        private void doLoadFromFile(final ArrayList failedNames) 
                throws Exception {
            // A cancelled browse returns quietly, and the current sources stay.
            boolean ok = chooser.getDelegate().doBrowse();
            if (! ok)
                return;
            final String pathName = chooser.getCurrentPathName();
            if (pathName == null) {
                DialogUtils.showError(this, "The exported file must be specified.");
                return;
            }
            
            // Holds the chooser's lock while its local flag and path are read and the file is
            // loaded.
            synchronized (chooser) {
                if (chooser.isLocal()) {
                    final File sourceFile = new File(pathName);
                    doLoadFromLocalFile(sourceFile, failedNames);
                } else {
                    doLoadFromRemoteFile(failedNames);
                }
            }
        }

        private void doLoadFromRemoteFile(final Collection failedNames) 
                throws URISyntaxException, IOException, 
                ParserConfigurationException, SAXException 
        {
            // The download is placed in a new temporary directory, which the finally block
            // removes.
            final File workFile = setupIntermediateFile(chooser);

            try {
                BundleChooser.RemoteChooserDelegate chooserInfo = chooser.getRemoteDelegate();
                final String hostName = chooserInfo.getHostName();
                // The remote path is the fixed bundle directory plus only the chosen file's name.
                final String remotePath = BundleChooser.BUNDLE_DIR 
                        + "/" + chooser.getCurrentFileNameOnly();
                boolean downloaded = false;
                try {
                    final RemoteFileTransfer remote = new RemoteFileTransfer();
                    // Downloads into the temporary file, which keeps the chosen file name.
                    remote.downloadRemoteFiles(workFile, remotePath, hostName);
                    downloaded = true;
                } catch (final FileNotFoundException x) {
                    // A missing remote file is reported and not rethrown, so the current sources
                    // stay and reloadSources still runs auto-assign.
                    log.warn("doLoadFromRemoteFile - " + x);
                    DialogUtils.showError(this, TEXT_SOURCE_FILE_NOT_FOUND);
                } catch (final URISyntaxException x) {
                    // Path errors and other download failures are logged and rethrown to doLoad,
                    // which shows its general message.
                    log.error("doLoadFromRemoteFile - invalid path: " + remotePath);
                    throw x;
                } catch (final IOException x) {
                    log.error("doLoadFromRemoteFile - download failed");
                    throw x;
                }
                
                if (downloaded)
                    doLoadFromLocalFile(workFile, failedNames); 
                
            } finally {
                cleanupIntermidateFile(workFile); 
            }
        }
        
        private void doLoadFromLocalFile(final File sourceFile, 
                final Collection failedNames) 
                throws IOException, ParserConfigurationException, SAXException 
        {
            // A path that is missing or that is a directory is reported, and the sources stay
            // unchanged.
            if (sourceFile.isFile()) {
                final ProfileBuilder builder = new ProfileBuilder();
                // The builder adds the names of entries it cannot read to failedNames, and doLoad
                // lists them after the load.
                ProfileBundle bundle = 
                        builder.createBundleFromFile(sourceFile, failedNames);
                loadCardsFromBundle(bundle);
            } else {
                log.warn("doLoadFromLocalFile - file not found: " + sourceFile);
                DialogUtils.showError(this, TEXT_SOURCE_FILE_NOT_FOUND);
            }
        }

        private void loadCardsFromBundle(final ProfileBundle bundle) {
            // Replaces every source, so loading a file discards the sources loaded before, live
            // devices included.
            doClear();
            final Collection entries = bundle.getEntries();
            for (Iterator iter = entries.iterator(); iter.hasNext();) {
                final ProfileEntry e = (ProfileEntry) iter.next();
                ProfileManagerDirectoryNode node = 
                        ProfileBuilder.toProfileManagerNode(e);
                fromBrowser.addNode(node);
            }
        }
        
        private void doExecute() {
            // The checks run in this order: at least one target is checked, at least one checked
            // target has a source, and every checked target has a preset. Example: of three
            // checked targets, one has a source and another has no preset, so the third check
            // fails and names the target without a preset.
            resetResultColumn(toBrowser);
            
            Collection serviceBeans = getApplicableSelections(toBrowser);
            ServiceBean errorBean = null;
            if (serviceBeans.isEmpty()) {
                DialogUtils.showDialog(this, TEXT_NO_APPLICABLE_DEVICES, 
                        TEXT_IMPORT, JOptionPane.ERROR_MESSAGE);
            
            } else if (! hasSourceAssignments(serviceBeans)) {
                DialogUtils.showDialog(this, TEXT_NO_TARGET_WITH_SOURCE, 
                        TEXT_IMPORT, JOptionPane.ERROR_MESSAGE);
            } else if ((errorBean = findNullPreset(serviceBeans)) != null) {
                final String msg = "A target device has no selected preset:\n" + errorBean;
                DialogUtils.showDialog(this, msg, TEXT_IMPORT, JOptionPane.ERROR_MESSAGE);
            
            } else {
                boolean success = false;
                final ArrayList failedBeans = new ArrayList();
                try {
                
                //check service permission
                serviceBeans = checkPermissionDenied(serviceBeans, fromBrowser);
                // Denied targets are dropped. The privilege message uses the source browser as its
                // parent.
                if (serviceBeans != null && serviceBeans.size() > 0) {
                
                    // Success here means only that the import was not cancelled; per-device
                    // failures appear in the summary.
                    success = doImport(serviceBeans, failedBeans);
                } else
                    success = false;
                
                } catch (final Throwable x) {
                    log.error("doExecute - failed", x);
                    final Window win = DialogUtils.getWindowForComponent(this);
                    ErrorDialog.showErrorDialog(win, TEXT_IMPORT, "Import failed.", x);
                }

                toBrowser.repaint();
                if (success)
                    DialogUtils.showDialog(this, 
                            SummaryPanel.create(TEXT_OP_COMPLETED, failedBeans), 
                            TEXT_IMPORT, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        
        private boolean doImport(final Collection serviceBeans, 
                final Collection failedBeans) 
        {
            boolean success = false;
            // There is one progress step per device that reaches the increment. Skipped devices
            // and devices that throw add no step.
            int max = serviceBeans.size();
                
            String desc = "Importing to " + max + " devices";
            ProgressSupport progress = new ProgressSupport(this, 
                        desc, max).begin();

            try {
                
                for (Iterator iter = serviceBeans.iterator(); iter.hasNext();) {
                    final ServiceBean bean = (ServiceBean) iter.next();
                    ProfileManagerDirectoryNode node = bean.getNode();
                    // A device without an id is skipped and is not listed as failed.
                    if (node.id == null) {
                        log.warn("doImport - skipped null id at " + node);
                        continue;
                    }
                    
                    boolean passed = false;
                    // A checked target without a source fails here, because hasSourceAssignments
                    // required only one source among all the targets.
                    final ProfileManagerDirectoryNode fromNode = node.getFromCard();
                    if (fromNode == null) {
                        log.warn("doImport - no source assigned to " + node);
                    } else {
                        try {
                            //check if fromNode has the data for this preset already
                            if (fromNode.getPresetData(node.getPreset()) == null)
                                progress.setNote("Downloading data from " + fromNode);
                            
                            // Returns the source's data for the target's preset, downloading it
                            // when the source does not hold it yet.
                            final MTProfileData data = getDataToUpload(node);
                        
                            progress.setNote("Uploading data to " + node);
                            // Null data means the source had nothing for this preset. The target
                            // is listed as failed, and nothing is uploaded.
                            if (data != null) {
                                storeProfileData(bean, data);
                                node.setResult(2);
                                passed = true;
                            }
                            if (! progress.increment()) {
                                log.info("doImport - aborted");
                                break;
                            }
                        } catch (final Exception x) {
                            log.warn("doImport - error found at " + bean, x);
                        }
                        
                    }
                    if (! passed) {
                        failedBeans.add(bean);
                        node.setResult(4);
                    }
                    // Redraws the target row with its new result.
                    toBrowser.changeNode(node);
                }
            } finally {
                // Failures of single devices go to failedBeans, so success reflects only the
                // cancel state.
                success = ! progress.isCancelled();
                progress.end();
            }
            
            return success;
        }

        private boolean hasSourceAssignments(Collection serviceBeans) {
            // Returns true as soon as one bean's node has a source, and false for an empty
            // collection.
            for (Iterator iter = serviceBeans.iterator(); iter.hasNext();) {
                final ServiceBean bean = (ServiceBean) iter.next();
                ProfileManagerDirectoryNode node = bean.getNode();
                if (node.getFromCard() != null)
                    return true;
            }
            return false;
        }

        private ServiceBean findNullPreset(Collection serviceBeans) {
            // Returns the first bean in collection order whose node has no preset, or null when
            // every node has one.
            for (Iterator iter = serviceBeans.iterator(); iter.hasNext();) {
                final ServiceBean bean = (ServiceBean) iter.next();
                ProfileManagerDirectoryNode node = bean.getNode();
                if (node.getPreset() == null)
                    return bean;
            }
            return null;
        }

        private MTProfileData getDataToUpload(final ProfileManagerDirectoryNode toNode) 
                throws RemoteException 
        {
            MTProfileData data = null;
            final ProfileManagerDirectoryNode fromNode = toNode.getFromCard();
            if (fromNode != null) {
                
                // Differing firmware strings, compared by ObjectUtils.equals, which treats two
                // nulls as equal, are only logged; the upload still goes ahead.
                final String fwFrom = fromNode.getFirmware();
                final String fwTo = toNode.getFirmware();
                if (! ObjectUtils.equals(fwFrom, fwTo)) {
                    log.warn("getDataToUpload - different firmware: "
                            + fwFrom + " vs " + fwTo);
                }
                
                final Integer preset = toNode.getPreset();
                // doExecute already rejects a null preset; this covers any other path that reaches
                // here without one.
                if (preset == null)
                    throw new IllegalStateException("no selected preset for " + toNode);
                
                // Data the source node already holds for this preset is used as it is and kept for
                // later targets.
                data = fromNode.getPresetData(preset);
                if (data == null) {
                    if (log.isInfoEnabled())
                        log.info("getDataToUpload - retrieving live data from " + fromNode);
                    // A new bean is built for the source node to fetch live data. A source without
                    // an id or an MTGenericAccess proxy gives null, and then an
                    // IllegalStateException.
                    ServiceBean bean = createServiceBean(fromNode);
                    if (bean == null)
                        throw new IllegalStateException("no proxy for " + fromNode);
                    
                    loadProfileData(bean, preset);
                    // The data is read back from the source node after the load. Unless the system
                    // property icontrol.profilemanager.import.reuseDownloadedData is true, the
                    // node's copy is then cleared, so the next target with the same source and
                    // preset downloads it again.
                    data = fromNode.getPresetData(preset);
                    
                    // release the source data:
                    if (! Boolean.getBoolean("icontrol.profilemanager.import.reuseDownloadedData"))
                        fromNode.setPresetData(preset, null);
                }
                
            } else {
                // Null is returned, and doImport lists the target as failed.
                log.warn("getDataToUpload - no source assignment for " + toNode);
            }
            
            return data;
        }
        
    }   // end class ImportPane
    
    
    /**
     * Private internal class which holds the UI elements of the presets tab.
     * @see ProfileManagementTool
     */
    private class PresetPane extends JComponent {
        
        /**
         * This per-pane logger hides the outer class's logger in every method of this pane.
         */
        private final Logger log = Logger.getLogger(PresetPane.class);
        
        /** The navigator pane including a dropdown column. */
        private final ProfileManagerNavigatorPane fromBrowser = 
                new ProfileManagerNavigatorPane("presets", HIDDEN_COLUMNS_PRESET);
        
        /** The 'show all devices' checkbox. */
        private final JCheckBox showAllCheck = new JCheckBox(TEXT_SHOW_ALL);
        
        /** The 'refresh' button. */
        private final JButton refreshButton = new JButton(TEXT_REFRESH);
    
        /** Constructor.  */
        public PresetPane() {
            // Limits the browser's preset choices to user presets before the panel is built.
            fromBrowser.setPresetChoices(PresetUtils.ALL_USER_PRESETS);
            initPanel();
            final JMenu presetMenu = PresetUtils.createSelectionMenu(fromBrowser, 
                    PresetUtils.ALL_USER_PRESETS);
            final JMenu applyMenu = createApplyMenu(fromBrowser);
            fromBrowser.setNodeContextActions(new JMenuItem[] {presetMenu, applyMenu});
            // Uses the same trigger as the export pane, keyed on column 10.
            fromBrowser.putTrigger(10, 
                    new int[] {12},
                    new Object[] {Boolean.TRUE});
        }
        
        private void initPanel() {
            final JComponent fromHeading = new JPanel(new BorderLayout());
            fromHeading.add(new JLabel("Available devices"), BorderLayout.WEST);
            final JComponent fromButtonPanel = Box.createHorizontalBox();
            fromButtonPanel.add(showAllCheck);
            fromButtonPanel.add(Box.createHorizontalStrut(5));
            fromButtonPanel.add(refreshButton);
            fromHeading.add(fromButtonPanel, BorderLayout.EAST);
            final JComponent fromPanel = new JPanel(new BorderLayout());
            fromPanel.add(fromHeading, BorderLayout.NORTH);
            fromPanel.add(fromBrowser, BorderLayout.CENTER);
            
            final JComponent dataPanel = new JPanel(new BorderLayout());
            dataPanel.add(fromPanel, BorderLayout.CENTER);
            
            final JButton buttonLoad = new JButton(TEXT_LOAD_PRESETS);
            final JButton buttonSave = new JButton(TEXT_SAVE_PRESETS);
            final JButton buttonClose = new JButton(TEXT_CLOSE);
            // Both Load and Save act on the checked rows; a null entry takes the place of a hidden
            // Close button.
            final JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[] {
                buttonLoad, buttonSave, isCloseVisible() ? buttonClose : null
            });
    
            showAllCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(final ItemEvent e) {
                    doRefresh(e.getStateChange() == ItemEvent.SELECTED);
                }
            });
            
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doRefresh(showAllCheck.isSelected());
                }
            });
            
            buttonLoad.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    // Load and Save share doExecute; the flag picks the direction, with false for
                    // load.
                    doExecute(false);
                }
            });
            
            buttonSave.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doExecute(true);
                }
            });
            
            buttonClose.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    doClose();
                }
            });
            
            setLayout(new BorderLayout(10, 10));
            add(dataPanel, BorderLayout.CENTER);
            add(buttonPanel, BorderLayout.SOUTH);
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }

        public void showNodesFirstTime(final boolean all) {
            showAllCheck.setSelected(all);
            // Sets the checkbox before the refresh so the control matches the rows shown.
            doRefresh(all);
        }
        
        private void doRefresh(final boolean all) {
            // Passes userPresetsOnly as true, so each row's preset list holds user presets only.
            showNavigatorNodes(fromBrowser, true, all);
        }
        
        private void doExecute(final boolean saving) {
            // Clears the results from an earlier run before the checked rows are read.
            resetResultColumn(fromBrowser);
            
            Collection serviceBeans = getApplicableSelections(fromBrowser);
            if (serviceBeans.isEmpty()) {
                DialogUtils.showDialog(this, TEXT_NO_APPLICABLE_DEVICES, 
                        TEXT_PRESETS, JOptionPane.ERROR_MESSAGE);
            
            } else {
                boolean success = false;
                final ArrayList failedBeans = new ArrayList();
                try {
                    
                //check service permission
                serviceBeans = checkPermissionDenied(serviceBeans, fromBrowser);               
                // An empty result means every checked device was denied. No summary is shown, and
                // the privilege message is posted by checkPermissionDenied.
                if (serviceBeans != null && serviceBeans.size() > 0) {
            
                    success = doChange(serviceBeans, failedBeans, saving);
                } else
                    success = false;

                } catch (final Throwable x) {
                    log.error("doExecute - failed", x);
                    final Window win = DialogUtils.getWindowForComponent(this);
                    // The error dialog's title names the button that started the run.
                    final String title = saving ? TEXT_SAVE_PRESETS : TEXT_LOAD_PRESETS;
                    ErrorDialog.showErrorDialog(win, title, TEXT_OP_FAILED, x);
                }

                fromBrowser.repaint();
                if (success)
                    DialogUtils.showDialog(this, 
                            SummaryPanel.create(TEXT_OP_COMPLETED, failedBeans), 
                            TEXT_PRESETS, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        
        private boolean doChange(final Collection serviceBeans, 
                final Collection failedBeans, final boolean saving) 
        {
            boolean success = false;
            // Example: saving for 3 devices gives the progress title "Saving to presets (for 3
            // devices)".
            int max = serviceBeans.size();
                
            final StringBuffer buf = new StringBuffer();
            buf.append(saving ? TEXT_SAVING : TEXT_LOADING);
            buf.append(" presets (for ").append(max).append(" devices)");
                
            String desc = buf.toString();
            ProgressSupport progress = new ProgressSupport(this, 
                        desc, max).begin();

            try {
                for (Iterator iter = serviceBeans.iterator(); iter.hasNext();) {
                    final ServiceBean bean = (ServiceBean) iter.next();
                    final ProfileManagerDirectoryNode node = bean.getNode();
                    if (node.id == null) {
                        // skip nodes without an id
                        continue;
                    }
                    
                    boolean passed = false;
                    try {
                        // The cast assumes any proxy present is MTGenericAccess; createServiceBean
                        // builds beans only for such proxies.
                        MTGenericAccess proxy = (MTGenericAccess) node.getProxy();
                        Integer preset = node.getPreset();
                
                        // The same buffer is reused for each device's note, for example the node
                        // text followed by "Loading from preset" and the preset's text.
                        buf.setLength(0);
                        buf.append(node).append(": ");
                        buf.append(saving ? TEXT_SAVING : TEXT_LOADING);
                        buf.append(" preset ").append(PresetUtils.getPresetText(preset));
                        progress.setNote(buf.toString());
                        if (proxy == null) {
                            log.warn("doChange - null proxy for " + node);
                        }
                        if (preset == null) {
                            log.warn("doChange - null preset for " + node);
                        }
                        // A null proxy or preset leaves passed false, so the device is listed as
                        // failed and its row gets the failure value. Otherwise
                        // PresetUtils.changePreset saves or loads the preset.
                        if (proxy != null && preset != null)
                        {
                                PresetUtils.changePreset(node, preset, saving);
                                    
                            node.setResult(2);
                            passed = true;
                        }

                        // A false result from increment stops the loop after this device; the
                        // devices not yet reached are not listed as failed.
                        if (! progress.increment()) {
                            log.info("doChange - aborted");
                            break;
                        }
                        
                    } catch (final Exception x) {
                        log.warn("doChange - error found at " + bean, x);
                    }
                    
                    if (! passed) {
                        failedBeans.add(bean);
                        node.setResult(4);
                    }
                    fromBrowser.changeNode(node);
                }
            } finally {
                // Success reflects only the cancel state, and the progress is ended on every path.
                success = ! progress.isCancelled();
                progress.end();
            }
            
            return success;
        }
    }   // end class PresetPane
    
    
    /** Superclass for menu items selecting multiple nodes. */
    private static abstract class MultiCheckMenuItem extends JMenuItem 
            implements ActionListener 
    {
        /** The navigator pane. */
        protected final ProfileManagerNavigatorPane browser;
        
        /** The selection flag. */
        protected final boolean selection;
        
        MultiCheckMenuItem(final ProfileManagerNavigatorPane browser, 
                final boolean selection) 
        {
            // The flag sets the label: true gives "Check" and false gives "Uncheck", and the same
            // flag is the value the subclass writes.
            super(selection ? "Check" : "Uncheck");
            this.browser = browser;
            this.selection = selection;
            // The item listens to itself, so each subclass only has to implement actionPerformed.
            super.addActionListener(this);
        }
    };

    /** Menu item for updating multiple nodes in the navigator pane. */
    private static class MultiApplyMenuItem extends MultiCheckMenuItem {

        MultiApplyMenuItem(ProfileManagerNavigatorPane browser, boolean selection) 
        {
            super(browser, selection);
        }

        public void actionPerformed(final ActionEvent e) {
            // Sets the Apply flag on every row currently selected in the browser and redraws each
            // row.
            final ProfileManagerDirectoryNode[] nodes = (ProfileManagerDirectoryNode[]) 
                    browser.getSelectedDirectoryNodes();
            for (int i = 0; i < nodes.length; i++) {
                nodes[i].setApplicable(selection);
                browser.changeNode(nodes[i]);
            }
        }
        
    }
    
    /** Menu item for allowing import from multiple nodes. */
    private static class MultiAllowMenuItem extends MultiCheckMenuItem {

        MultiAllowMenuItem(ProfileManagerNavigatorPane browser, boolean selection) 
        {
            super(browser, selection);
        }

        public void actionPerformed(final ActionEvent e) {
            // Changing Allow does not rerun auto-assign. The new set of allowed sources takes
            // effect at the next auto-assign, load or refresh of the import pane.
            final ProfileManagerDirectoryNode[] nodes = (ProfileManagerDirectoryNode[]) 
                    browser.getSelectedDirectoryNodes();
            for (int i = 0; i < nodes.length; i++) {
                nodes[i].setAllowed(selection);
                browser.changeNode(nodes[i]);
            }
        }
        
    }
    
}
