/*
 * Builds a Swing window for writing an SNMP driver script, either through design tabs that
 * generate JavaScript or directly in a script editor, and sends that script to GSM servers. Editor
 * text, or code generated from the tabs, is first compiled with Rhino to check syntax. It is then
 * either published to the associated GSM through setPluginConfiguration under the "publish" key,
 * once per device IP, or packaged through getPluginConfiguration with a "userPluginTemplate"
 * command for each selected GSM. In both cases buildFileMap attaches the loaded MIB files and
 * dependency entries. The flags scriptModified, scriptEmpty and modelChanged are fired through pcs
 * and decide whether the Save, Save As and Package actions are enabled. The currentPerspective
 * field, kept by ToolbarManager.changePerspective, decides whether generated code replaces the
 * editor text before a save, publish or package.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibOperations;
import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.custom.PluginConfig;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginSupport;
import com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginV2UIFactory;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.parser.CodeReadBackManager;
import com.briberia.icontrol.gsm.server.ui.swing.GSMListDialog;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.tools.MibBrowserHelper;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;

public final class SNMPDriverCreator implements ChangeListener, PropertyChangeListener {

    private static final long serialVersionUID = -548455586854541L;
    private static final Logger log = Logger.getLogger(SNMPDriverCreator.class);
    /**
     * Key under which sendPublishRequest hands the driver details map to the GSM.
     */
    private static final String KEY_PUBLISH = "publish";

    /**
     * These suffixes are matched with endsWith against the plug-in handle description, and the
     * Publish button uses the match to choose between doSave and doPublish.
     */
    public final static String DESC_FROM_SCRIPT = "Instantiated from driver script";
    public final static String DESC_FROM_CREATOR = "Instantiated by drag-and-drop into Creator";
    /**
     * Each of these constants reads a system property and falls back to the default shown. The two
     * MIB directories become server-side path prefixes for the file entries built in buildFileMap.
     */
    public final static String PLUGIN_TYPE = System.getProperty("icontrol.gsm.snmp.creator.pluginType", "provider");
    public final static String PLUGIN_CLASS_NAME = System.getProperty("icontrol.gsm.snmp.creator.pluginClassName",
            "com.briberia.icontrol.gsm.server.plugins.providers.SNMPPluginV2");
    /**
     * Appended to each loaded MIB module name to form the name of that module's dependency file
     * entry.
     */
    public final static String _DEP = System.getProperty("icontrol.gsm.snmp.localMibDependencySuffix", ".dep");
    public final static String MIB_ROOT_DIR = System.getProperty("icontrol.gsm.snmp.mibRootDirectory",
            "/usr/local/iControl/mibs");
    /**
     * The default is the root directory followed by "/" and MibBrowserHelper.BRAND_USER, so
     * overriding only the root property also moves this default.
     */
    public final static String MIB_USER_DIR = System.getProperty("icontrol.gsm.snmp.mibUserDirectory", MIB_ROOT_DIR
            + "/" + MibBrowserHelper.BRAND_USER);
    public static final String DESIGN_PERSPECTIVE_NAME = "Design";
    public static final String SCRIPT_EDITOR_PERSPECTIVE = "Script Editor";
    /**
     * Positions at which getSNMPMenuBar inserts the File and Edit menus into the menu bar.
     */
    private static final int FILE_MENU_INDEX = 0;
    private static final int EDIT_MENU_INDEX = 1;
    public final static File LOCAL_DIR_BASE = new File(System.getProperty("user.home"), ".iControl");

    /**
     * SaveAction, SaveAsAction and PackageAction register on this in their constructors. It is
     * declared before those action fields so that it already exists when their field initialisers
     * run.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private static final String DEFAULT_TITLE = "SNMP Driver Creator";
    private EditorTabs editorTabs = null;
    private ScriptEditorPanel scriptEditorPanel = null;
    private MIBBrowser mibPanel = null;
    private JMenuBar menuBar = null;
    private ToolbarManager toolbarManager = null;
    /**
     * scriptModified compares the editor text with savedContent. scriptEmpty is true while the
     * editor holds no characters. modelChanged is set by ToolbarManager.modelChanged and is never
     * cleared in this class.
     */
    private boolean scriptModified = false;
    /**
     * Starts true, so the constructors of PackageAction and SaveAction compute a disabled state
     * without touching scriptEditorPanel or editorTabs, which are still null during field
     * initialisation.
     */
    private boolean scriptEmpty = true;
    private boolean modelChanged = false;
    /**
     * A blank value makes SaveAction.save go through Save As. doPackage and doPublish set it to
     * null, so the next save asks for a file again.
     */
    private String absolutePath = "";
    private SaveAction saveAction = new SaveAction();
    private SaveAsAction saveAsAction = new SaveAsAction();
    private PackageAction packageAction = new PackageAction();
    private Action loadRemoteMibAction;

    private CheckSyntaxAction checkSyntaxAction = new CheckSyntaxAction();
    /**
     * Created on the first addMIB call, so getMIBs returns null until then.
     */
    private List<String> mibPaths = null;
    private JFrame mainDialog;

    private String currentHost;
    private JSplitPane editorMIBSplitPane = null;
    private GSMListDialog gsmListDialog = null;
    private static final int DIVIDER_LOCATION = 300;
    private String currentPerspective = DESIGN_PERSPECTIVE_NAME;
    /**
     * Static, so every creator window in the same JVM shares one parser and its last parse result.
     */
    private static CodeReadBackManager readBackManager = new CodeReadBackManager();

    private final GSMServer associatedGsm;
    /**
     * Last IP text accepted for publishing. It is put back into the toolbar field after a blank-IP
     * error and at the end of the no-argument doPublish.
     */
    private String lastPublishedIPString = "";
    private String appServerIP;

    /**
     * IP keys understood by GSMAggregator.getGSMServer. They are filled either by PackageAction or
     * from gsmListDialog.
     */
    private List<String> selectedGSMs = new ArrayList<String>();
    protected String driverName;

    private PluginHandle currentPluginHandle;
    /**
     * Sent to a freshly instantiated plug-in in updatePluginHandle. It stays null when the creator
     * was opened without a config.
     */
    private SNMPManagerPluginV2UIFactory.Config currentCreatorConfig;
    /**
     * Reused for every packaging request and replaced by the PluginConfig the GSM returns.
     */
    private PluginConfig currentPackageConfig;
    /**
     * An IPv4 address must split into exactly this many dot-separated parts, each no larger than
     * MAX_IPVAL.
     */
    private static final int IP_ADDRESS_TOKEN_NO = 4;
    private static final int MAX_IPVAL = 255;

    /**
     * Throws IllegalArgumentException for a null GSM or, through setCurrentPluginHandle, for a
     * null handle. createComponents must run before stateChanged and updateNamePathAndIP, because
     * both read the panels it creates.
     */
    public SNMPDriverCreator(GSMServer selectedGSM, PluginHandle pluginHandle,
            SNMPManagerPluginV2UIFactory.Config config) {
        if (selectedGSM == null) {
            throw new IllegalArgumentException("null GSM");
        }

        this.setCurrentPluginHandle(pluginHandle);
        associatedGsm = selectedGSM;
        mainDialog = new JFrame(DEFAULT_TITLE);
        // Closing is left to checkOnExit, which disposes the frame only after the unsaved-changes
        // prompt allows it. Disposal then fires windowClosed and the closure notice.
        mainDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainDialog.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                checkOnExit();
            }

            public void windowClosed(WindowEvent e) {
                sendClosureNotice();
            }
        });
        new WindowLocationUtilities(mainDialog, "SNMPDriverCreator", 1024, 768);
        createComponents();
        // Initialises scriptModified and scriptEmpty from the still-empty editor and pushes them
        // to the actions. The event argument is not read.
        stateChanged(null);
        // At this point configIpAddress is null, so the IP field is filled from the
        // deviceIpAddress system property, if that property is set.
        updateNamePathAndIP();
        if (config != null) {
            currentCreatorConfig = config;
            toolbarManager.setIPText(StringUtils.join(config.getIPAddresses(), ", "));
            this.loadDriver(config.name, config.path, config.script, config.getIPAddresses());
        }
    }

    public PluginHandle getCurrentPluginHandle() {
        return currentPluginHandle;
    }

    /**
     * Stores a copy of the handle whose description always ends with DESC_FROM_SCRIPT. For
     * example, "Poller" becomes "Poller - Instantiated from driver script". A null description
     * becomes "null - Instantiated from driver script".
     */
    public void setCurrentPluginHandle(PluginHandle handle) {
        if (handle == null) {
            throw new IllegalArgumentException("null plug-in handle");
        }
        String newDescription = String.valueOf(handle.getDescription());
        if (!newDescription.endsWith(DESC_FROM_SCRIPT)) {
            newDescription = handle.getDescription() + " - " + DESC_FROM_SCRIPT;
        }
        PluginHandle newHandle = new PluginHandle(handle.getClassName(), handle.getID(), newDescription);
        currentPluginHandle = newHandle;
    }

    /**
     * Returns null, after logging and showing an error dialog, when the lookup throws or yields no
     * handle. Callers receive null rather than an exception.
     */
    private PluginHandle getValidPluginHandleWithMessage() {
        PluginHandle validHandle = null;
        try {
            validHandle = getValidPluginHandle();
            if (validHandle == null) {
                throw new IllegalStateException("null plug-in handle");
            }
        } catch (Exception x) {
            log.warn("getValidPluginHandleWithMessage - failed", x);
            ErrorDialog.showErrorDialog(mainDialog, DEFAULT_TITLE, "Failed to renew plug-in handle with GSM.", x);
        }
        return validHandle;
    }

    // Looks the plug-in up on the GSM and re-instantiates it when the current handle is unknown there.
    private PluginHandle getValidPluginHandle() throws Exception {
        PluginHandle validHandle;

        // On the Swing event thread, Foxtrot's Worker.post runs the remote lookup on a worker
        // thread while the event queue keeps being pumped, then returns its result. On any other
        // thread the lookup runs directly.
        if (EventQueue.isDispatchThread()) {
            validHandle = (PluginHandle) Worker.post(new Task() {

                @Override
                public Object run() throws Exception {
                    return updatePluginHandle();
                }
            });
        } else {
            validHandle = updatePluginHandle();
        }
        return validHandle;
    }

    /**
     * Sends a "pluginLookup" request carrying the current handle. A null result means the GSM does
     * not know the handle, so a plug-in of the same class is instantiated with DEFAULT_TITLE as
     * its description. A reply that is not a PluginConfig is logged, and null is returned.
     */
    private synchronized PluginHandle updatePluginHandle() throws RemoteException {
        GSMServer gsm = associatedGsm;
        PluginHandle handle = this.getCurrentPluginHandle();
        PluginHandle validHandle = null;
        PluginConfig req = new PluginConfig();

        req.setCommand("pluginLookup");
        req.setParameter(handle);

        Object obj = gsm.getPluginConfiguration(null, req);
        if (obj instanceof PluginConfig) {
            PluginConfig result = (PluginConfig) obj;

            validHandle = (PluginHandle) result.getResult();
            if (validHandle == null) {
                if (log.isInfoEnabled()) {
                    log.info("updatePluginHandle - creating new instance of " + handle);
                }

                PluginDescriptor desc = new PluginDescriptor(handle.getClassName(), DEFAULT_TITLE);

                validHandle = gsm.instantiatePlugin(desc);
                if (validHandle != null) {
                    // Adopting the new handle appends the DESC_FROM_SCRIPT suffix. Later lookups
                    // and the closure notice then use the new handle.
                    this.setCurrentPluginHandle(validHandle);
                    gsm.setPluginConfiguration(validHandle, null, currentCreatorConfig);
                } else {
                    log.error("updatePluginHandle - failed to create " + desc);
                }
            }
        } else {
            log.error("updatePluginHandle - unexpected result: " + obj);
        }
        return validHandle;
    }

    /**
     * Only a non-empty script is loaded. The addresses are stored without the copy that
     * setConfigIpAddress makes, the script is parsed back into the design tabs, and the joined
     * addresses become the last published IP text. The driverPath argument is not read.
     */
    public void loadDriver(String driverName, String[] driverPath, String driverScript, String[] ipAdress) {
        if (driverScript != null && driverScript.length() > 0) {
            this.driverName = driverName;
            this.configIpAddress = ipAdress;
            scriptEditorPanel.addFileContentToEditor(driverScript);
            createDriverCreatorParameter();
            lastPublishedIPString = StringUtils.join(ipAdress, ", ");
        } else {
            mainDialog.setTitle(DEFAULT_TITLE);
        }
    }

    /**
     * Order matters here. EditorTabs receives the toolbar manager, MIBBrowser receives the tabs,
     * and the editor reports every text change to this.stateChanged.
     */
    private void createComponents() {

        toolbarManager = new ToolbarManager();
        scriptEditorPanel = new ScriptEditorPanel();
        scriptEditorPanel.addTextChangeListener(this);

        editorTabs = new EditorTabs(mainDialog, scriptEditorPanel, toolbarManager);
        editorTabs.addPropertyChangeListener("driverName", this);
        mibPanel = new MIBBrowser(this, editorTabs);

        // Tabs 0 and 1 belong to the design perspective and tab 2 to the script editor. On
        // entering tab 2 with changed models, the generated code replaces the editor text. The
        // perspective changes only when that code is non-empty.
        editorTabs.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                switch (editorTabs.getSelectedIndex()) {
                case 0:
                case 1: {
                    toolbarManager.changePerspective(DESIGN_PERSPECTIVE_NAME);
                    break;
                }
                case 2: {
                    if (!editorTabs.isModelsChanged()) {
                        toolbarManager.changePerspective(SCRIPT_EDITOR_PERSPECTIVE);
                        return;
                    }
                    String generatedCode = editorTabs.getGeneratedCode();
                    if (!"".equals(generatedCode)) {
                        scriptEditorPanel.addFileContentToEditor(generatedCode);
                        toolbarManager.changePerspective(SCRIPT_EDITOR_PERSPECTIVE);
                    }
                }
                }
            }
        });
        mainDialog.setLayout(new BorderLayout());
        mainDialog.setTitle(DEFAULT_TITLE);

        menuBar = getSNMPMenuBar();
        if (menuBar != null) {
            mainDialog.setJMenuBar(menuBar);
        }

        // MIB browser on the left and editor tabs on the right, with the divider starting 300
        // pixels from the left.
        editorMIBSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mibPanel, editorTabs);
        editorMIBSplitPane.setOneTouchExpandable(true);
        editorMIBSplitPane.setDividerLocation(DIVIDER_LOCATION);

        if (toolbarManager.getToolbarPanel() != null) {
            mainDialog.add(toolbarManager.getToolbarPanel(), BorderLayout.NORTH);
        }

        mainDialog.add(editorMIBSplitPane, BorderLayout.CENTER);

    }

    private void updateDialogTitle(String title) {
        mainDialog.setTitle(title);
    }

    /**
     * Called from the constructor through createComponents. setAppServerIP cannot have run yet, so
     * the remote MIB action is created with a null appServerIP.
     */
    private JMenuBar getSNMPMenuBar() {
        JMenuBar tmpMenuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');

        JMenu load = new JMenu("Load");

        JMenuItem loadMibLocal = new JMenuItem("Load local MIBs...");
        loadMibLocal.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mibPanel.importMibLocal();
            }
        });

        loadRemoteMibAction = mibPanel.createLoadRemoteMibsAction(this.appServerIP);

        JMenuItem loadScriptFile = new JMenuItem("Load driver...");
        loadScriptFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The loaded script is parsed into the design tabs only when loadFromFile reports
                // that a JavaScript file was read.
                if (loadFromFile()) {
                    createDriverCreatorParameter();
                }
            }
        });

        load.add(loadMibLocal);
        load.add(loadRemoteMibAction);
        load.addSeparator();
        load.add(loadScriptFile);

        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                checkOnExit();
            }
        });

        fileMenu.add(load);
        fileMenu.add(saveAction);
        fileMenu.add(saveAsAction);
        fileMenu.add(packageAction);
        fileMenu.add(exit);

        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');

        editMenu.add(checkSyntaxAction);

        tmpMenuBar.add(fileMenu, FILE_MENU_INDEX);
        tmpMenuBar.add(editMenu, EDIT_MENU_INDEX);

        return tmpMenuBar;

    }

    /**
     * Owns the toolbar, with Save, Check Syntax and Package buttons plus the device IP field and
     * the Publish button. It also holds copies of the IP checks that report errors against
     * mainDialog.
     */
    public class ToolbarManager {
        private JPanel toolbarPanel;
        private JToolBar toolbar = new JToolBar();
        private JButton saveScript;
        private JButton checkSyntaxButton;
        private JTextField ipAddress = null;
        private JButton publish = null;

        private static final int IP_ADDRESS_TOKEN_NO = 4;
        private static final int MAX_IPVAL = 255;

        public ToolbarManager() {
            this.toolbar.setFloatable(false);
            this.toolbar.setLayout(new FlowLayout());
            saveScript = new JButton(saveAction);
            checkSyntaxButton = new JButton(checkSyntaxAction);

            this.ipAddress = new JTextField(25);
            this.publish = new JButton("Publish alarms");

            createToolBar();
        }

        private void createToolBar() {
            toolbarPanel = null;
            toolbarPanel = new JPanel();
            toolbarPanel.setLayout(new BorderLayout());

            publish.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (!editorTabs.checkForNecessaryInputs()) {
                        return;
                    }
                    PluginHandle associatedPluginHandle = getCurrentPluginHandle();
                    if (associatedPluginHandle != null) {
                        if (associatedPluginHandle.getDescription().endsWith(DESC_FROM_CREATOR)) {
                            // instantiated into the Creator by drag and drop
                            doSave();
                        } else {
                            if (associatedPluginHandle.getDescription().endsWith(DESC_FROM_SCRIPT)) {
                                if (ipAddress.getText().trim().indexOf(',') != -1) {
                                    JOptionPane.showMessageDialog(mainDialog,
                                            "Multiple IP addresses are not supported in this context.",
                                            DEFAULT_TITLE, JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                doSave();
                            } else {
                                if (ipAddress.getText().trim().indexOf(',') != -1) {
                                    JOptionPane.showMessageDialog(mainDialog,
                                            "Multiple IP addresses are not supported in this context.",
                                            DEFAULT_TITLE, JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                doPublish();
                            }
                        }
                    } else {
                        if (ipAddress.getText().trim().indexOf(',') != -1) {
                            JOptionPane.showMessageDialog(mainDialog,
                                    "Multiple IP addresses are not supported in this context.", DEFAULT_TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        doPublish();
                    }
                }

            });

            // The tooltip follows the field only when the user presses Enter or when setIPText is
            // called.
            this.ipAddress.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    ipAddress.setToolTipText(ipAddress.getText().trim());
                }
            });

            toolbar.add(saveScript);
            toolbar.add(checkSyntaxButton);
            toolbar.add(new JButton(packageAction));
            toolbar.addSeparator();
            JLabel label = new JLabel("Device IP address: ");
            toolbar.add(label);
            toolbar.add(ipAddress);
            toolbar.add(publish);

            toolbarPanel.add(toolbar, BorderLayout.WEST);
            ImageIcon image = loadLogo();
            JLabel logoLabel = new JLabel(image);
            toolbarPanel.add(logoLabel, BorderLayout.EAST);
        }

        /**
         * Returns null when the noLogo property is true. A malformed logoURL property is ignored,
         * and the method then falls back to the UIManager key and finally to the bundled resource
         * path.
         */
        private ImageIcon loadLogo() {
            boolean noLogo = Boolean.getBoolean("icontrol.client.noLogo");

            if (noLogo) {
                return null;
            }

            String imageURL = System.getProperty("icontrol.client.logoURL");

            if (imageURL != null) {
                try {
                    URL url = new URL(imageURL);
                    return new ImageIcon(url);
                } catch (Exception ex) {
                }
            }

            String imageName = UIManager.getString("miranda.logo");

            if (imageName == null) {
                imageName = "/com/briberia/icontrol/images/png/general/Miranda_logo_transp.png";
            }

            return new ImageIcon(getClass().getResource(imageName));
        }

        public JFrame getMainDialog() {
            return mainDialog;
        }

        public SNMPDriverCreator getUIFactory() {
            return SNMPDriverCreator.this;
        }

        /**
         * Runs on a ThreadPool thread. Blank IP text is reported and replaced by
         * lastPublishedIPString. For a script-suffix handle, exactly one valid address is sent
         * with its own configuration path. Otherwise every comma-separated address must be valid
         * and unique. The editor text is sent under "plugin" and the addresses under "ipaddress".
         */
        private synchronized void doSave() {
            ThreadPool.start(new Runnable() {

                public void run() {
                    if (!checkSyntaxBeforePublish()) {
                        return;
                    }
                    PluginHandle currHandle = getCurrentPluginHandle();
                    String ip = ipAddress.getText().trim();
                    String[] ipAddress = null;
                    
                    if (!checkSyntaxBeforePublish()) {
                        return;
                    }
                    // Hashtable rejects null keys and values, so each value put into it here must
                    // be non-null or put throws NullPointerException.
                    Map<String, Object> configInfo = new Hashtable<String, Object>(4);
                    if (ip.trim().length() == 0) {
                        JOptionPane.showMessageDialog(mainDialog, "IP address of the variable is blank.",
                                DEFAULT_TITLE, JOptionPane.ERROR_MESSAGE);
                        ToolbarManager.this.ipAddress.setText(lastPublishedIPString);
                        return;
                    }

                    if (currHandle.getDescription().endsWith(DESC_FROM_SCRIPT)) {

                        // In the design perspective the editor text is replaced by freshly
                        // generated code before it is sent.
                        if (currentPerspective.equals(DESIGN_PERSPECTIVE_NAME)) {
                            scriptEditorPanel.addFileContentToEditor(editorTabs.getGeneratedCode());
                            toolbarManager.setIPText(ip);
                        }
                        if (ip.indexOf(',') != -1) {
                            JOptionPane.showMessageDialog(mainDialog,
                                    "Multiple IP addresses are not supported in this context.", DEFAULT_TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        if (!isProperIPAddress(ip)) {
                            return;
                        }

                        ipAddress = new String[] { ip };

                        configInfo.put("name", editorTabs.getDriverName());
                        String driverPath = editorTabs.getDriverPath();
                        String[] configurationPath = AlarmImpl.stringToPath(driverPath + '/' + ip
                                + "/Health monitoring");
                        configInfo.put("path", configurationPath);
                    } else {
                        StringTokenizer tokenizer = new StringTokenizer(ip, ",");
                        ipAddress = new String[tokenizer.countTokens()];
                        int index = 0;
                        String ipAdd = null;
                        while (tokenizer.hasMoreTokens()) {
                            ipAdd = tokenizer.nextToken().trim();
                            if (!isProperIPAddress(ipAdd)) {
                                return;
                            }
                            ipAddress[index] = ipAdd;
                            index++;
                        }
                        if (containsDuplicateIP(ipAddress)) {
                            return;
                        }
                    }
                    configInfo.put("ipaddress", ipAddress);
                    // Recorded before the request is sent, so it holds this text even when
                    // sendPublishRequest fails.
                    lastPublishedIPString = ip;
                    configInfo.put("plugin", scriptEditorPanel.getContentOfEditor());
                    try {
                        sendPublishRequest(configInfo);
                        setConfigIpAddress(ipAddress);
                        SNMPDriverCreator.this.updateDialogTitle();
                        updateNamePathAndIP();
                        JOptionPane.showMessageDialog(scriptEditorPanel,
                                "Alarms were published successfully.", "SNMP Driver Creator",
                                JOptionPane.INFORMATION_MESSAGE);

                    } catch (EvaluatorException xcpt) {
                        log.error("ToolbarManager.doSave.<Runnable>.run", xcpt);
                    } catch (Exception xcpt) {
                        log.error("ToolbarManager.doSave.<Runnable>.run - Error in reconfiguring the script", xcpt);
                        ErrorDialog.showErrorDialog(mainDialog, DEFAULT_TITLE, "An exception has occurred while saving:\n"
                                + xcpt.getMessage(), xcpt);
                    }
                }
            }, "Changing the configuration");
        }

        public String getIPAddress() {
            return this.ipAddress.getText().trim();
        }

        /**
         * Compares every ordered pair with i different from j and stops at the first equal pair.
         * The message does not name the repeated address, unlike the outer containsDuplicateIP.
         */
        private boolean containsDuplicateIP(String[] ipAddress) {
            int ipAddressLength = ipAddress.length;
            for (int i = 0; i < ipAddressLength; i++) {
                for (int j = 0; j < ipAddressLength; j++) {
                    if (i != j) {
                        if (ipAddress[i].equals(ipAddress[j])) {
                            JOptionPane.showMessageDialog(mainDialog,
                                    "Duplicate IP address found.\n" + "Please remove duplicate entry, and then try again.");
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        private boolean isProperIPAddress(String ip) {
            StringTokenizer tokenizer = new StringTokenizer(ip, ".");
            int numberOfTokens = tokenizer.countTokens();
            if (numberOfTokens != IP_ADDRESS_TOKEN_NO) {
                showIPErrorMessage(ip);
                return false;
            }
            String token = null;
            while (tokenizer.hasMoreTokens()) {
                token = tokenizer.nextToken().trim();
                int ipValue;
                try {
                    ipValue = Integer.parseInt(token);
                    if (ipValue > MAX_IPVAL || ipValue < 0) {
                        showIPErrorMessage(ip);
                        return false;
                    }
                } catch (Exception e) {
                    showIPErrorMessage(ip);
                    return false;
                }
            }
            return true;
        }

        private void showIPErrorMessage(String ip) {
            JOptionPane.showMessageDialog(mainDialog, "Invalid IP address: " + ip, DEFAULT_TITLE,
                    JOptionPane.ERROR_MESSAGE);
        }

        /**
         * Compiles the editor text with Rhino as the body of an init function with the listed
         * parameters, so a top-level return statement is legal. compileFunction only compiles and
         * does not run the script. Empty text returns true. Each Rhino error type shows its
         * details with line and column and returns false. Any other exception shows a general
         * error dialog and also leads to false.
         */
        private boolean checkSyntaxBeforePublish() {
            Context cx = null;
            String script = scriptEditorPanel.getContentOfEditor();

            try {
                cx = Context.enter();
                String scriptFn = "function init(alarm, host, alarms, path, name, parameters, snmp, poller, log) {\n"
                        + script + "\n}";
                if (script.length() <= 0) {
                    return true;
                }
                Scriptable scope = cx.initStandardObjects(null);
                cx.compileFunction(scope, scriptFn, "init", 0, null);
                return true;
            } catch (EcmaError xcpt) {
                log.error("checkSyntaxBeforePublish - ECMA error", xcpt);
                ErrorDialog.reportEcmaError(new JFrame(), "JavaScript Error", "JavaScript syntax error: \n"
                        + xcpt.details() + " on line " + xcpt.lineNumber() + "," + "column " + xcpt.columnNumber()
                        + ":\n" + xcpt.lineSource(), xcpt);
                return false;
            } catch (JavaScriptException xcpt) {
                log.error("checkSyntaxBeforePublish - JavaScript error", xcpt);
                ErrorDialog.showErrorDialog(new JFrame(), "JavaScript Error", "JavaScript syntax error: \n"
                        + xcpt.details() + " on line " + xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n"
                        + xcpt.lineSource(), xcpt);
                return false;
            } catch (EvaluatorException xcpt) {
                log.error("checkSyntaxBeforePublish - evaluation exception", xcpt);
                ErrorDialog.showErrorDialog(new JFrame(), "JavaScript Error", "JavaScript syntax error: \n"
                        + xcpt.details() + " on line " + xcpt.lineNumber() + "," + "column " + xcpt.columnNumber()
                        + ":\n" + xcpt.lineSource(), xcpt);
                return false;
            } catch (Exception xcpt) {
                log.error("actionPerformed - checkJavaScriptSyntax error", xcpt);
                ErrorDialog.showErrorDialog(new JFrame(), "General Error",
                        "General error while checking JavaScript syntax", xcpt);

            } finally {
                // Every path through the try, including the early return for empty text, passes
                // here, so each Context.enter is paired with an exit.
                Context.exit();
            }
            return false;
        }

        public JPanel getToolbarPanel() {
            return toolbarPanel;
        }

        /**
         * Does nothing when the name is already current. Returning to design re-parses the script
         * into the tabs only while Save is enabled, that is, while there are unsaved changes.
         * Switching to the script editor selects tab 2.
         */
        public void changePerspective(String currentPerspectiveName) {
            if (currentPerspective.equals(currentPerspectiveName)) {
                return;
            }
            // Updated before tab 2 is selected. When the tab listener calls changePerspective
            // again for the script editor, that nested call returns at the equality check.
            currentPerspective = currentPerspectiveName;
            if (currentPerspectiveName.equalsIgnoreCase(DESIGN_PERSPECTIVE_NAME)) {
                if (saveAction.isEnabled()) {
                    createDriverCreatorParameter();
                }
            } else {
                if (scriptEditorPanel.getEditor() == null) {
                    setCheckSyntaxState(false);
                }
                editorTabs.setSelectedIndex(2);
            }
        }

        public void setCheckSyntaxState(boolean b) {
            checkSyntaxButton.setEnabled(b);
        }

        public void updateDialogTitle(String title) {
            mainDialog.setTitle(title);
        }

        public void setIPText(String ipInformation) {
            ipAddress.setText(ipInformation);
            ipAddress.setToolTipText(ipInformation);
        }

        /**
         * false and true always differ, so every call fires an event, and Save and Save As
         * re-evaluate their enabled state.
         */
        public void modelChanged() {
            modelChanged = true;
            pcs.firePropertyChange("modelChanged", false, true);
        }
    }

    /**
     * Non-blank field text is remembered first. With the required inputs present and an address
     * given, design-perspective code is regenerated into the editor and syntax-checked before the
     * three-argument doPublish runs. The field is reset to lastPublishedIPString at the end, so a
     * blank entry shows the previous value again.
     */
    private synchronized void doPublish() {
        String ipAddress = this.toolbarManager.getIPAddress();
        if (StringUtils.isNotBlank(ipAddress)) {
            lastPublishedIPString = ipAddress;
        }
        if (editorTabs.checkForNecessaryInputs()) {
            String givenIP = ipAddress;
            if (givenIP.length() > 0) {
                if (currentPerspective.equals(DESIGN_PERSPECTIVE_NAME)) {
                    scriptEditorPanel.addFileContentToEditor(editorTabs.getGeneratedCode());
                }
                if (toolbarManager.checkSyntaxBeforePublish()) {
                    doPublish(editorTabs.getDriverName(), editorTabs.getDriverPath(), givenIP);
                }
            } else {
                JOptionPane.showMessageDialog(mainDialog, "Please specify the target IP address.", DEFAULT_TITLE,
                        JOptionPane.ERROR_MESSAGE);

            }
        }
        this.toolbarManager.setIPText(lastPublishedIPString);
    }

    /**
     * When a GSM list dialog exists, its selection replaces selectedGSMs. One listener expects one
     * report per selected IP. Each GSM the aggregator resolves gets a PackageBean and an
     * asynchronous doPackage.
     */
    public void packageToSelectedGSMs() {
        if (this.gsmListDialog != null) {
            selectedGSMs = this.gsmListDialog.selectedItems();
        }
        GSMAggregator aggregator = GSMAggregator.getInstance();
        int packageSize = selectedGSMs.size();
        GSMServer gsm = null;
        PackageBean valBean = null;
        SNMPDriverCreator.PackageStatusListener statusListener = new PackageStatusListener(packageSize);
        for (String gsmIpKey : selectedGSMs) {
            try {
                gsm = aggregator.getGSMServer(gsmIpKey);
                if (gsm != null) {
                    valBean = new PackageBean(gsmIpKey, editorTabs.getDriverConfiguration(), gsm);
                    doPackage(valBean, statusListener);
                }
            } catch (Exception e) {
                valBean.setPackageStatus(false);
                log.error("packageToSelectedGSMs", e);
            }
        }
    }

    /**
     * Gathers the PackageBean reports keyed by IP address and shows the summary once the number of
     * distinct keys equals the expected count. A second report for the same IP replaces the first.
     */
    class PackageStatusListener implements ChangeListener {
        Map<String, PackageBean> statusMapToCheck = null;
        int size = 0;

        public PackageStatusListener(int packageSize) {
            statusMapToCheck = new HashMap<String, PackageBean>();
            size = packageSize;
        }

        public void stateChanged(ChangeEvent evt) {
            PackageBean bean = (PackageBean) evt.getSource();
            if (log.isInfoEnabled()) {
                log.info("PackageStatusListener.stateChanged - PackageBean added to map: " + bean);
            }
            this.statusMapToCheck.put(bean.getIpAddress(), bean);
            if (log.isInfoEnabled()) {
                log.info("PackageStatusListener.stateChanged - statusMapToCheck size " + statusMapToCheck.size());
            }
            if (this.statusMapToCheck.size() == this.size) {
                showConfirmMessage(this.statusMapToCheck);
            }
        }
    }

    /**
     * Counts beans by isPackageStatus. For example, three GSMs with one failure give "packaged
     * successfully to 2 out of 3 GSMs" followed by the failed IP. No failures give a plain success
     * message, and no successes give the failure list alone.
     */
    public void showConfirmMessage(Map<String, PackageBean> map) {
        Iterator<String> iter = map.keySet().iterator();
        int succeeded = 0;
        int failed = 0;
        List<String> failedList = new ArrayList<String>();

        while (iter.hasNext()) {
            String key = iter.next();
            PackageBean bean = map.get(key);

            if (bean.isPackageStatus()) {
                succeeded++;
            } else {
                failed++;
                failedList.add(key);
            }
            if (log.isInfoEnabled()) {
                log.info("showConfirmMessage - Packaging status: " + bean);
            }
        }

        if (failed == 0) {
            JOptionPane.showMessageDialog(scriptEditorPanel, "The driver was packaged successfully.", DEFAULT_TITLE,
                    JOptionPane.INFORMATION_MESSAGE);

        } else if (succeeded == 0) {
            JOptionPane.showMessageDialog(scriptEditorPanel, "The driver packaging was unsuccessful.\n"
                    + "Packaging failed for the following servers:\n" + failedList, DEFAULT_TITLE,
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(scriptEditorPanel, "The driver was packaged successfully to " + succeeded
                    + " out of " + map.size() + " GSMs." + "\nPackaging failed for the following servers:\n"
                    + failedList, DEFAULT_TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Runs the Save action with a null event, so a path is asked for when none is set yet.
     */
    public void saveScript() {
        saveAction.actionPerformed(null);
    }

    /**
     * Parses the editor text with the shared readBackManager and clears the design tables. A
     * non-empty drag-and-drop script switches to the script editor and leaves the tables empty. An
     * empty one stops with nothing more done. Any other script fills every tab from the parsed
     * sections. Parse failures are shown in a dialog.
     */
    private void createDriverCreatorParameter() {
        try {
            log.info("createDriverCreatorParameter - Starting to parse the script");
            readBackManager.read(scriptEditorPanel.getContentOfEditor());
            log.info("createDriverCreatorParameter - Script parsing done successfully");
            editorTabs.removeAllTableData();
            if (scriptEditorPanel.getContentOfEditor().trim().length() > 0 && readBackManager.isDragDropScript()) {
                toolbarManager.changePerspective(SCRIPT_EDITOR_PERSPECTIVE);
                return;
            } else if (scriptEditorPanel.getContentOfEditor().trim().length() <= 0 && readBackManager.isDragDropScript()) {
                return;
            } else {
                log.info("createDriverCreatorParameter - Information is ready to set to Driver Creator UI");
                editorTabs.setPollers(readBackManager.getPollers());
                editorTabs.setAlarmMaps(readBackManager.getAlarmMaps());
                editorTabs.setTrapMaps(readBackManager.getTrapMaps());
                editorTabs.setAlarms(readBackManager.getAlarms());
                editorTabs.setUserDefinedVariables(readBackManager.getVariables());
                editorTabs.setDriverConfigInfo(readBackManager.getDriverConfiguration());
                // A name already held by the creator overrides the one read from the script.
                if (driverName != null && driverName.length() > 0) {
                    editorTabs.setDriverName(driverName);
                }
                editorTabs.setUserDefinedFunction(readBackManager.getUserDefinedFunction());
                editorTabs.setParameterSection(readBackManager.getParameterSection());
                editorTabs.setOidsAndVarsGettersSection(readBackManager.getOidsAndVarsGettersSection());
                log.info("createDriverCreatorParameter - Information is set to Driver Creator UI");
            }

        } catch (Exception e) {
            log.error("createDriverCreatorParameter", e);
            ErrorDialog.showErrorDialog(mainDialog, "Parsing Failed", "An error has occurred while parsing the script:\n"
                    + e.getMessage(), e);
        }

    }

    /**
     * Defaults to "localhost" when the property is unset. A blank property value becomes null
     * through normalizeString.
     */
    public static String getUnicastHost() {
        return normalizeString(System.getProperty("icontrol.client.multiunicastlist", "localhost"));
    }

    /**
     * Trims the string form of the argument. For example, "  host " gives "host", while "   " and
     * null both give null.
     */
    private static String normalizeString(Object item) {
        String result = null;

        if (item != null) {
            result = item.toString().trim();
            if (result.length() == 0) {
                result = null;
            }
        }
        return result;
    }

    public String getCurrentHost() {
        return this.currentHost;
    }

    public void setCurrentHost(String currentHostValue) {
        this.currentHost = normalizeString(currentHostValue);
    }

    public String getCurrentPerspectiveName() {
        // Derived from the selected tab rather than from the currentPerspective field: index 2
        // means the script editor, and any other index means design.
        return editorTabs.getSelectedIndex() == 2 ? SCRIPT_EDITOR_PERSPECTIVE : DESIGN_PERSPECTIVE_NAME;
    }

    public ScriptEditorPanel getScriptEditorPanel() {
        return this.scriptEditorPanel;
    }

    public String getDefaultTitle() {
        return DEFAULT_TITLE;
    }

    public JFrame getMainDialog() {
        return this.mainDialog;
    }

    public void setCheckSyntaxState(boolean b) {
        toolbarManager.setCheckSyntaxState(b);
    }

    public String getAppServerIP() {
        return this.appServerIP;
    }

    /**
     * Also passed to the MIB browser, which stores it as its current host.
     */
    public void setAppServerIP(String ip) {
        this.appServerIP = ip;
        this.mibPanel.setCurrentHost(ip);
    }

    /**
     * Prompts when the design needs saving and the editor is blank, when the script text differs
     * from savedContent, or when the design needs saving and the editor text differs from newly
     * generated code. No disposes without saving. Yes saves and disposes only if the editor
     * reports it was saved. Cancel, or closing the prompt, keeps the window open.
     */
    private void checkOnExit() {
        boolean showDialog = false;
        if (editorTabs.isToBeSaved() && !scriptModified && scriptEditorPanel.isBlank()) {
            showDialog = true;
        } else if (scriptModified) {
            showDialog = true;
        } else if (editorTabs.isToBeSaved() && !scriptModified && !scriptEditorPanel.isBlank()
                && !scriptEditorPanel.getContentOfEditor().equals(editorTabs.getGeneratedCode())) {
            showDialog = true;
        }

        if (showDialog) {
            int userSelection = JOptionPane.showConfirmDialog(mainDialog,
                    "The script has not been saved.\n" + "Do you want to save your changes?", DEFAULT_TITLE,
                    JOptionPane.YES_NO_CANCEL_OPTION);

            if (userSelection == JOptionPane.NO_OPTION) {
                mainDialog.dispose();
            } else if (userSelection == JOptionPane.YES_OPTION) {
                saveScript();
                if (scriptEditorPanel.isSaved()) {
                    mainDialog.dispose();
                }
            }
        } else {
            mainDialog.dispose();
        }
    }

    /**
     * Reads every value from the bean on the calling thread, then builds and sends the package on
     * a ThreadPool thread. The status listener receives the bean after success or after a caught
     * failure.
     */
    public final synchronized void doPackage(final PackageBean bean, final ChangeListener statusListener) {
        if (log.isInfoEnabled()) {
            log.info("doPackage - GSM IP: " + bean.getIpAddress());
        }

        final GSMServer gsm = bean.getServer();
        final String driverName = bean.getDriverConfigurationName();
        final String driverPath = bean.getDriverConfigurationPath();
        final String readCommunity = bean.getReadCommunity();
        final int retries = bean.getRetries();
        final int refresh = bean.getRefresh();
        final int timeout = bean.getTimeout();
        final int interval = bean.getInterval();
        final int port = bean.getPortValue();
        final int trapPort = bean.getTrapPort();
        final MetaDataValues metadata = bean.getDriverMetaData();

        ThreadPool.start(new Runnable() {

            public void run() {
                if (driverName.length() == 0) {
                    JOptionPane.showMessageDialog(mainDialog, "Path and name cannot be left blank.", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    // This early return skips the status report at the end of run.
                    return;
                }
                try {
                    // Hashtable refuses null values, so a null metadata field or bean value makes
                    // put throw. That exception is caught below and reported as a failed package.
                    Map<String, Object> driverInfo = new Hashtable<String, Object>();
                    String script = scriptEditorPanel.getContentOfEditor();

                    driverInfo.put("pluginType", PLUGIN_TYPE);
                    driverInfo.put("pluginClassName", PLUGIN_CLASS_NAME);

                    driverInfo.put("name", driverName);
                    driverInfo.put("path", driverPath);
                    driverInfo.put("readCommunity", readCommunity);
                    driverInfo.put("retries", retries);
                    driverInfo.put("refresh", refresh);
                    driverInfo.put("timeout", timeout);
                    driverInfo.put("pollInterval", interval);
                    driverInfo.put("port", port);
                    driverInfo.put("trapPort", trapPort);

                    if (metadata != null) {
                        driverInfo.put("deviceUri", metadata.getUri());
                        driverInfo.put("deviceLabel", metadata.getLabel());
                        driverInfo.put("deviceShortLabel", metadata.getShortLabel());
                        driverInfo.put("deviceFrame", metadata.getFrame());
                        driverInfo.put("deviceSlot", metadata.getSlot());
                        driverInfo.put("deviceSource", metadata.getSource());
                        driverInfo.put("deviceComments", metadata.getComments());
                        driverInfo.put("deviceType", metadata.getType());
                        driverInfo.put("deviceRack", metadata.getRack());
                    }

                    PluginConfig config = currentPackageConfig;

                    if (config == null) {
                        config = new PluginConfig();
                    }

                    // buildFileMap returns null when no MIB modules are loaded. The same map is
                    // passed to buildContent and to the config.
                    Map<String, PluginConfig.FileEntry> fileMap = buildFileMap();
                    String content = UserPluginSupport.buildContent(driverInfo, fileMap, script);

                    config.setCommand("userPluginTemplate");
                    config.setAttributeMap(driverInfo);
                    config.setDataContent(content);
                    config.setFileMap(fileMap);

                    Object resultValue = gsm.getPluginConfiguration(null, config);

                    if (resultValue instanceof PluginConfig) {
                        currentPackageConfig = (PluginConfig) resultValue;
                        // The returned config is kept for the next packaging call with its result
                        // cleared, so that result is not sent back to a GSM.
                        currentPackageConfig.setResult(null);
                    }

                    // Clearing the path makes the next Save ask for a file rather than overwrite
                    // the previous one.
                    absolutePath = null;
                    SNMPDriverCreator.this.driverName = driverName;

                    updateDialogTitle();
                    updateNamePathAndIP();
                } catch (RemoteException e1) {
                    String message = "An exception occured while packaging the script.";

                    log.error("doPackage.<Runnable>.run - " + message, e1);
                    bean.setPackageStatus(false);
                    bean.setStatusMessage(message + '\n' + e1.getMessage());
                } catch (Exception e) {
                    String message = "An exception occured while publishing the script.\n" + e.getMessage();

                    log.error(message, e);
                    bean.setPackageStatus(false);
                    bean.setStatusMessage(message);
                }
                statusListener.stateChanged(new ChangeEvent(bean));
            }
        }, "Packaging script into GSM");
    }

    public final void doPublish(final String driverName, final String driverPath, final String targetIP) {
        if (driverName.length() == 0 || targetIP.length() == 0) {
            JOptionPane.showMessageDialog(mainDialog, "Path, IP address and Name are required.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        ThreadPool.start(new Runnable() {

            public void run() {
                try {
                    StringTokenizer tokenizer = new StringTokenizer(targetIP, ",");
                    String[] ipAddress = new String[tokenizer.countTokens()];
                    int index = 0;
                    String ipAdd = null;
                    while (tokenizer.hasMoreTokens()) {
                        ipAdd = tokenizer.nextToken().trim();
                        if (!isProperIPAddress(ipAdd)) {
                            return;
                        }
                        ipAddress[index] = ipAdd;
                        index++;
                    }
                    if (containsDuplicateIP(ipAddress)) {
                        return;
                    }
                    int count = ipAddress.length;
                    for (int i = 0; i < count; i++) {
                        String[] pathLocal = AlarmImpl.stringToPath(driverPath + "/" + ipAddress[i]
                                + "/Health monitoring");
                        Map<String, Object> driverInfo = new Hashtable<String, Object>(4);
                        driverInfo.put("plugin", scriptEditorPanel.getContentOfEditor());
                        driverInfo.put("ipaddress", new String[] { ipAddress[i] });
                        driverInfo.put("name", driverName);
                        driverInfo.put("path", pathLocal);
                        sendPublishRequest(driverInfo);

                        absolutePath = null;
                        SNMPDriverCreator.this.driverName = driverName;
                        // Overwritten on each pass, so after the loop it holds only the last
                        // address, and the field then shows only that address.
                        configIpAddress = new String[] { ipAddress[i] };
                    }
                    updateDialogTitle();
                    updateNamePathAndIP();
                    JOptionPane.showMessageDialog(mainDialog, "Alarms were published successfully.", "Confirmation",
                            JOptionPane.INFORMATION_MESSAGE);
                } catch (Exception e) {
                    String message = "An exception occured while publishing the script. ";

                    log.error("doPublish.<Runnable>.run - " + message, e);
                    ErrorDialog.showErrorDialog(mainDialog, "Exception Occured", message, e);
                }
            }
        }, "Publishing script into GSM");

    }

    /**
     * A failure while building the MIB file map shows a dialog but still publishes, without
     * "mibFiles". The handle is renewed with the GSM before sending. A RemoteException is reported
     * in a dialog, and other runtime exceptions reach the caller.
     */
    private void sendPublishRequest(Map<String, Object> details) {
        try {
            Map<String, PluginConfig.FileEntry> fileMap = buildFileMap();

            if (fileMap != null) {
                details.put("mibFiles", fileMap);
            }
        } catch (Exception x) {
            log.error("sendPublishRequest - file building failed", x);
            ErrorDialog.showErrorDialog(mainDialog, DEFAULT_TITLE, "Failed to build MIB files to be published.", x);
        }
        try {
            PluginHandle validHandle = getValidPluginHandleWithMessage();

            associatedGsm.setPluginConfiguration(validHandle, KEY_PUBLISH, details);
        } catch (RemoteException x) {
            log.error("sendPublishRequest - publish failed", x);
            ErrorDialog.showErrorDialog(mainDialog, DEFAULT_TITLE,
                    "Lost communication with GSM. Please save the changes and close the window.\n"
                            + "Retry later when the GSM is available.", x);
        }
    }

    /**
     * windowClosed runs on the event thread, so the remote notice is sent from a ThreadPool
     * thread. It uses the current handle without renewing it and passes a null value.
     */
    private void sendClosureNotice() {
        ThreadPool.start(new Runnable() {

            @Override
            public void run() {
                try {
                    PluginHandle handle = getCurrentPluginHandle();

                    associatedGsm.setPluginConfiguration(handle, "DriverCreator.windowClosed", null);
                } catch (RemoteException e1) {
                    log.error("notifyGsmAboutClose.run", e1);
                }
            }
        }, "Close SNMP Driver Creator window");

    }

    /**
     * Checks each unordered pair once, with j starting after i, and names the first repeated
     * address in the message.
     */
    private boolean containsDuplicateIP(String[] ipAddress) {
        int addressCount = ipAddress.length;
        for (int i = 0; i < addressCount; i++) {
            for (int j = i + 1; j < addressCount; j++) {
                if (ipAddress[i].equals(ipAddress[j])) {
                    JOptionPane.showMessageDialog(mainDialog, "Duplicate IP address found: " + ipAddress[i] + ".\n"
                            + "Please remove duplicate entry, and then try again.");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the same four-part, 0 to 255 rule as the toolbar version. Being static, it shows its
     * error dialogs without a parent window.
     */
    private static boolean isProperIPAddress(String ip) {
        StringTokenizer tokenizer = new StringTokenizer(ip, ".");
        int numberOfTokens = tokenizer.countTokens();
        if (numberOfTokens != IP_ADDRESS_TOKEN_NO) {
            showIPErrorMessage(ip);
            return false;
        }
        String token = null;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken().trim();
            int ipValue;
            try {
                ipValue = Integer.parseInt(token);
                if (ipValue > MAX_IPVAL || ipValue < 0) {
                    showIPErrorMessage(ip);
                    return false;
                }

            } catch (Exception e) {
                showIPErrorMessage(ip);
                return false;
            }
        }
        return true;
    }

    private static void showIPErrorMessage(String ip) {
        JOptionPane.showMessageDialog(null, "Invalid IP address: " + ip + ".", "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * A driver name takes precedence over a file path, which takes precedence over the plain
     * title. Only the file-path form marks unsaved changes. For example, with no name, path
     * "/tmp/a.js" and a modified script, the title becomes "SNMP Driver Creator - /tmp/a.js*".
     */
    public void updateDialogTitle() {
        if (StringUtils.isNotEmpty(driverName)) {
            updateDialogTitle(DEFAULT_TITLE + " - " + driverName);
        } else if (StringUtils.isNotEmpty(absolutePath)) {
            if (scriptModified) {
                updateDialogTitle(DEFAULT_TITLE + " - " + absolutePath + "*");
            } else {
                updateDialogTitle(DEFAULT_TITLE + " - " + absolutePath);
            }
        } else {
            updateDialogTitle(DEFAULT_TITLE);
        }
    }

    public void updateNamePathAndIP() {
        String ipInformation = StringUtils.join(configIpAddress, ',');

        if (ipInformation == null) {
            ipInformation = System.getProperty("icontrol.gsm.snmpDriverCreator.deviceIpAddress");
        }
        toolbarManager.setIPText(ipInformation);
        toolbarManager.setCheckSyntaxState(true);
    }

    /**
     * Null until loadDriver, doSave or doPublish stores addresses, and read by
     * updateNamePathAndIP.
     */
    private String[] configIpAddress;

    public final void setConfigIpAddress(String[] configIpAddress) {
        // Stores a copy, so later changes to the caller's array do not affect it. A null argument
        // throws NullPointerException.
        this.configIpAddress = configIpAddress.clone();
    }

    public final void saveScriptAs() {
        saveAsAction.actionPerformed(null);
    }

    /**
     * Text last read from a file or written by SaveAction, and the baseline that stateChanged
     * compares against.
     */
    private String savedContent = "";

    public void stateChanged(ChangeEvent e) {
        String text = scriptEditorPanel.getContentOfEditor();
        int newLength = text.length();
        boolean oldScriptModified = scriptModified;

        // The length test is a quick check before the full comparison. For example, savedContent
        // "abc" against editor text "abd" has equal lengths, but compareTo is non-zero, so the
        // script counts as modified.
        scriptModified = (savedContent.length() != newLength) || (savedContent.compareTo(text) != 0);
        // PropertyChangeSupport fires nothing when the old and new values are equal, so listeners
        // only hear actual transitions.
        pcs.firePropertyChange("scriptModified", oldScriptModified, scriptModified);

        boolean oldScriptEmpty = scriptEmpty;

        scriptEmpty = newLength <= 0;
        pcs.firePropertyChange("scriptEmpty", oldScriptEmpty, scriptEmpty);
        updateDialogTitle();
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public final boolean loadFromFile() {
        JFileChooser fileChooser = new JFileChooser();
        JSUtils.JSFileFilter jsFileFilter = new JSUtils.JSFileFilter();
        fileChooser.setFileFilter(jsFileFilter);

        int returnVal = fileChooser.showOpenDialog(mainDialog);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String contentOfEditor = "";
            File saveFile = fileChooser.getSelectedFile();
            // Assigned before the existence and extension checks, so it keeps the chosen path even
            // when false is returned.
            absolutePath = saveFile.getAbsolutePath();

            if (saveFile.exists()) {
                File file = new File(absolutePath);

                String fileNameAndExtension = file.getName();
                // Keeps the text after the last dot. For example, "driver.JS" gives "JS", which is
                // accepted. A name with no dot, such as "driver", is compared as a whole and
                // rejected.
                fileNameAndExtension = fileNameAndExtension.substring(fileNameAndExtension.lastIndexOf('.') + 1);

                if (!fileNameAndExtension.equalsIgnoreCase("js")) {
                    JOptionPane.showMessageDialog(mainDialog, "This is not a JavaScript file.", "Invalid Selection",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                byte[] b = null;

                try {
                    // The array is sized from the file length and filled by one read, then decoded
                    // with the platform default charset. If opening or reading throws,
                    // contentOfEditor stays "", so the editor is cleared and true is still
                    // returned.
                    b = new byte[(int) file.length()];
                    FileInputStream fin = new FileInputStream(file);
                    if (file.canRead() && file.isFile()) {
                        fin.read(b);
                    }
                    contentOfEditor = new String(b);
                    fin.close();
                } catch (FileNotFoundException e) {
                    log.error("loadFromFile", e);
                } catch (IOException e) {
                    log.error("loadFromFile", e);
                }
                // Set before the editor text, so if that change reaches stateChanged it compares
                // equal and scriptModified stays false.
                savedContent = contentOfEditor;
                scriptEditorPanel.setContentOfEditor(contentOfEditor);
                updateDialogTitle();
                updateNamePathAndIP();
                return true;
            }
            JOptionPane.showMessageDialog(mainDialog, "The selection is not valid.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return false;

    }

    public List<String> getMIBs() {
        return this.mibPaths;
    }

    public void addMIB(String mibPath) {
        if (mibPaths == null) {
            mibPaths = new ArrayList<String>();
        }
        mibPaths.add(mibPath);
    }

    /**
     * Returns null when no MIB module is loaded. Each module contributes three files, and each
     * gets a MIB_USER_DIR entry holding its bytes, marked overwrite. Files that
     * MibBrowserHelper.isCompiledMib accepts also get a MIB_ROOT_DIR entry that refers to the user
     * entry by name and carries no data. One dependency entry per module follows. The TreeMap
     * keeps the entries sorted by path name.
     */
    private Map<String, PluginConfig.FileEntry> buildFileMap() throws IOException {
        Collection<File> mibFiles = buildMibFileList();

        if (mibFiles == null || mibFiles.isEmpty()) {
            return null;
        }

        Map<String, PluginConfig.FileEntry> fileMap = new TreeMap<String, PluginConfig.FileEntry>();

        for (File file : mibFiles) {
            String fileName = file.getName();
            PluginConfig.FileEntry userEntry = createFileEntry(fileName, MIB_USER_DIR);
            byte[] data = FileUtilities.loadBytes(file);

            userEntry.setData(data);
            userEntry.setAttribute("overwrite", true);
            fileMap.put(userEntry.getName(), userEntry);

            if (MibBrowserHelper.isCompiledMib(fileName)) {
                PluginConfig.FileEntry rootEntry = createFileEntry(fileName, MIB_ROOT_DIR);

                rootEntry.setRefName(userEntry.getName());
                fileMap.put(rootEntry.getName(), rootEntry);
            }
        }

        String mibString = this.mibPanel.getMibTree().getMibModules();
        // StringUtils.split breaks on whitespace. This point is reached only with a non-empty
        // module list, so the array is not null.
        String[] mibNames = StringUtils.split(mibString);

        for (int i = 0; i < mibNames.length; i++) {
            String name = mibNames[i];
            String depName = name + _DEP;
            String depData = getModuleDependencyData(name);
            PluginConfig.FileEntry depEntry = createFileEntry(depName, MIB_USER_DIR);

            depEntry.setAttribute("overwrite", true);
            depEntry.setData(depData.getBytes());
            fileMap.put(depEntry.getName(), depEntry);
        }
        return fileMap;
    }

    /**
     * Produces a line such as "B/A = B/A B/B B/C" when module A imports B and B imports C, where
     * B/ stands for the BRAND_USER prefix added by toEntryPathName.
     */
    public String getModuleDependencyData(String mibName) {
        String brand = MibBrowserHelper.BRAND_USER;
        String mibPathName = toEntryPathName(mibName, brand);
        String depString = buildModuleDependencyString(mibName, brand);

        return mibPathName + " = " + depString;
    }

    /**
     * Walks the imports depth first with no record of visited modules, so a module reached through
     * two import routes appears once per route. Every imported module must be known to the
     * MibOperations, because its MibModule is used without a null check.
     */
    private String buildModuleDependencyString(String mibName, String brand) {
        String mibPathName = toEntryPathName(mibName, brand);
        StringBuffer buffer = new StringBuffer(mibPathName);
        MibOperations mibOps = this.mibPanel.getMIBOperations();
        MibModule mod = mibOps.getMibModule(mibName);
        String modString = mod.getImportedModules();
        String[] modNames = StringUtils.split(modString);

        for (int i = 0; i < modNames.length; i++) {
            String depName = modNames[i];
            String depString = buildModuleDependencyString(depName, brand);

            buffer.append(' ').append(depString);
        }
        return buffer.toString();
    }

    /**
     * Returns null when the module list string is null. A blank string gives an empty list.
     * Modules unknown to the MibOperations are skipped. For each known module, the source file and
     * the .cmi and .cds files beside it are listed without checking that they exist.
     */
    private Collection<File> buildMibFileList() {
        String mibString = this.mibPanel.getMibTree().getMibModules();
        String[] nameArray = StringUtils.split(mibString);

        if (nameArray == null) {
            return null;
        }

        ArrayList<File> list = new ArrayList<File>();
        MibOperations mibOps = this.mibPanel.getMIBOperations();

        for (int i = 0; i < nameArray.length; i++) {
            String moduleName = nameArray[i];
            MibModule mibModule = mibOps.getMibModule(moduleName);

            if (mibModule != null) {
                String mibFullName = mibModule.getFileName();
                File mibFile = new File(mibFullName);
                File parent = mibFile.getParentFile();
                File cmiFile = new File(parent, moduleName + ".cmi");
                File cdsFile = new File(parent, moduleName + ".cds");

                list.add(mibFile);
                list.add(cmiFile);
                list.add(cdsFile);
            }
        }
        return list;
    }

    private static PluginConfig.FileEntry createFileEntry(String name, String serverPath) {
        String pathName = toEntryPathName(name, serverPath);

        return new PluginConfig.FileEntry(pathName);
    }

    /**
     * Adds a "/" only when the prefix lacks one. For example, ("a.dep", "/opt/x") and ("a.dep",
     * "/opt/x/") both give "/opt/x/a.dep".
     */
    public static String toEntryPathName(String name, String serverPath) {
        String pathPrefix = serverPath;
        String sep = "/";

        if (!pathPrefix.endsWith(sep)) {
            pathPrefix += sep;
        }
        return pathPrefix + name;
    }

    /**
     * Registered on editorTabs for "driverName" only. Each new name becomes the creator's
     * driverName and updates the title.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        if ("driverName".equals(propertyName)) {
            driverName = (String) evt.getNewValue();
            updateDialogTitle();
        }
    }

    public int getPort() {
        return editorTabs.getPort();
    }

    public ToolbarManager getToolbarManager() {
        return this.toolbarManager;
    }

    /**
     * Enabled while the model has changed, or while the script is modified and not empty. The
     * constructor registers on pcs and computes the initial state with a null event.
     */
    public class SaveAction extends AbstractAction implements PropertyChangeListener {

        private static final long serialVersionUID = 400L;

        public SaveAction() {
            super("Save driver");
            pcs.addPropertyChangeListener(this);
            propertyChange(null);
        }

        /**
         * With no file path, save runs Save As, which sets the path and calls this method again,
         * and the nested call writes the file. The outer call then re-parses the script and
         * disables Save even if the file dialog was cancelled.
         */
        public void actionPerformed(ActionEvent e) {
            if (currentPerspective.equals(DESIGN_PERSPECTIVE_NAME)) {
                if (!editorTabs.checkForNecessaryInputs()) {
                    return;
                }
                scriptEditorPanel.addFileContentToEditor(editorTabs.getGeneratedCode());
            }
            save();
            createDriverCreatorParameter();
            setEnabled(false);
        }

        /**
         * savedContent is updated before the write, while the creator's absolutePath changes only
         * after the file is closed without an IOException. The text is written with the platform
         * default charset.
         */
        private void save(String absolutePath) {
            try {
                savedContent = scriptEditorPanel.getContentOfEditor();
                BufferedWriter writer = new BufferedWriter(new FileWriter(absolutePath));

                writer.write(savedContent);
                writer.close();
                SNMPDriverCreator.this.absolutePath = absolutePath;
            } catch (IOException e) {
                log.error("SaveAction.save", e);
            }
        }

        public final void save() {
            if (StringUtils.isBlank(absolutePath)) {
                saveScriptAs();
            } else {
                save(absolutePath);
                updateNamePathAndIP();
                saveAction.setEnabled(false);
            }
        }

        /**
         * The event is ignored. Every pcs event recomputes the enabled state from the three flags.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            setEnabled(modelChanged || (scriptModified && !scriptEmpty));
        }
    }

    public class SaveAsAction extends AbstractAction implements PropertyChangeListener {
        private static final long serialVersionUID = 400L;

        public SaveAsAction() {
            super("Save driver as...");
            pcs.addPropertyChangeListener(this);
            propertyChange(null);
        }

        /**
         * Only a file returned by Util.chooseFile becomes the new path, and saveScript then writes
         * it through SaveAction.
         */
        public void actionPerformed(ActionEvent e) {
            File file = Util.chooseFile(mainDialog, ".js", new JSUtils.JSFileFilter());

            if (file != null) {
                absolutePath = file.getAbsolutePath();
                saveScript();
                updateNamePathAndIP();
                updateDialogTitle();
            }
        }

        /**
         * Enabled when the editor has text or the design model has changed.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            setEnabled(!scriptEmpty || modelChanged);
        }
    }

    /**
     * Listens only for "scriptEmpty" changes. Enablement also requires an editor, non-blank text
     * and editorTabs.checkForNecessaryInputs(true). Because scriptEmpty starts true, the check
     * made in the constructor stops before the still-null fields.
     */
    public class PackageAction extends AbstractAction implements PropertyChangeListener {
        private static final long serialVersionUID = 400L;

        public PackageAction() {
            super("Package");
            pcs.addPropertyChangeListener("scriptEmpty", this);
            propertyChange(null);
        }

        public void actionPerformed(ActionEvent e) {
            if (!editorTabs.checkForNecessaryInputs()) {
                return;
            }
            if (currentPerspective.equals(DESIGN_PERSPECTIVE_NAME)) {
                scriptEditorPanel.addFileContentToEditor(editorTabs.getGeneratedCode());
            }
            if (!toolbarManager.checkSyntaxBeforePublish()) {
                return;
            }
            // With one GSM, the package goes to it directly. With several, a selection dialog
            // opens with the associated GSM preselected, matched by reference with ==. With none,
            // nothing happens.
            List<String> gsmList = GSMAggregator.getInstance().getGSMIPs();
            List<Boolean> selectStatus = new ArrayList<Boolean>();
            SNMPDriverCreator creator = SNMPDriverCreator.this;

            if (gsmList.size() == 1) {
                selectedGSMs = new ArrayList<String>();
                selectedGSMs.add(gsmList.get(0));
                packageToSelectedGSMs();
            } else if (gsmList.size() > 1) {
                for (String gsmIP : gsmList) {
                    GSMServer gsmServer = GSMAggregator.getInstance().getGSMServer(gsmIP);

                    selectStatus.add(Boolean.valueOf(gsmServer == associatedGsm));
                }
                gsmListDialog = new GSMListDialog(creator, gsmList, "General Status Managers", selectStatus);
            }
        }

        public void propertyChange(PropertyChangeEvent evt) {
            setEnabled(!scriptEmpty && (scriptEditorPanel.getEditor() != null)
                    && !StringUtils.isBlank(scriptEditorPanel.getContentOfEditor())
                    && editorTabs.checkForNecessaryInputs(true));
        }
    }

    public class CheckSyntaxAction extends AbstractAction {
        private static final long serialVersionUID = 400L;

        public CheckSyntaxAction() {
            super("Check syntax");
        }

        public void actionPerformed(ActionEvent e) {
            // Only success is reported here, because checkSyntaxBeforePublish shows its own dialog
            // for each failure.
            if (toolbarManager.checkSyntaxBeforePublish()) {
                JOptionPane.showMessageDialog(mainDialog, "Valid JavaScript.", DEFAULT_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

}
