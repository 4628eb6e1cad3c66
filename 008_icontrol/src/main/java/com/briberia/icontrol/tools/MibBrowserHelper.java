/*
 * Builds a Swing SNMP MIB browser, fetches the compiled MIB files it needs from an HTTP repository
 * into a local cache, and loads them into the browser. A caller names a device class;
 * getMibEntriesForProduct turns it into MIB entries from a properties configuration,
 * findDependencies puts each entry's dependencies ahead of it, prepareMibs downloads the .cmi and
 * .cds file of every entry, and loadMibs points the browser at the cache and loads each module.
 * Each helper builds one MibBrowser lazily and shares it across all later calls, and every frame
 * created by showInWindow wraps that same browser. Downloads, module loads and the server listing
 * run through foxtrot Worker.post, so the Swing event thread keeps repainting progress monitors
 * while the caller waits. Nested classes add a dialog that lists MIBs offered by an application
 * server, dragging of selected tree nodes as SNMP OIDs, and a MibOperations subclass that logs
 * each call.
 */
package com.briberia.icontrol.tools;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTrap;
import com.adventnet.snmp.mibs.NotificationType;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.ui.MibBrowser;
import com.adventnet.snmp.ui.MibTree;
import com.adventnet.snmp.ui.NodeData;
import com.adventnet.snmp.ui.ToolBar;
import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.Util;
import com.briberia.icontrol.client.TransferableSNMPOIDs;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.command.OpenOnlineHelpCommand;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.set.ListOrderedSet;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance reads its configuration and token map once, in the constructor, and keeps one
 * browser and one window reference for all later calls.
 */
public final class MibBrowserHelper{
    private static final Logger log = Logger.getLogger(MibBrowserHelper.class);

    /**
     * parseMibNames follows a ${...} reference only while the list built so far holds at most this
     * many entries, which bounds how far reference expansion can grow the list.
     */
    public static final int MAX_MIBS = 1000;
    public static final String TITLE = "Grass Valley iControl - MIB Browser";

    public static final String LABEL_GENERAL = "Show MIB Browser...";
    public static final String LABEL_CONTEXTUAL = "Show in MIB Browser...";

    public static final String COMMUNITY_DEFAULT = "public";
    public static final int PORT_DEFAULT = 161;

    public static final String EXT_MIB = ".mib";
    public static final String EXT_MY = ".my";
    public static final String EXT_TXT = ".txt";
    /**
     * Source extensions, matched by isSourceMib and offered by MIBFileFilter; downloads use the
     * compiled extensions below instead.
     */
    public static final String[] ALL_SRC_EXTS = { EXT_MIB, EXT_MY, EXT_TXT };

    public static final String EXT_CMI = ".cmi";
    public static final String EXT_CDS = ".cds";
    /**
     * prepareMibEntry downloads one file per extension listed here for every entry, in this order,
     * so each entry costs two HTTP requests.
     */
    public static final String[] ALL_BIN_EXTS = { EXT_CMI, EXT_CDS };

    /**
     * Suffix of the per-entry dependency file fetched only for entries whose brand equals
     * BRAND_USER.
     */
    public static final String EXT_DEP = ".dep";
    /**
     * Read once when the class loads; the system property must be set before first use of the
     * class to take effect.
     */
    public static final String BRAND_USER = System.getProperty("icontrol.snmp.mib.brand.user", "User");

    /**
     * Joins the quoted brand directories in the string asMibPath hands to setMibPath.
     */
    public static final String SEP_MIB = "|";
    public static final String SEP_URL = "/";
    public static final String SEP_FILE = File.separator;

    /**
     * Everything local lives under the user's home directory: the browser's conf directory below
     * mibBrowser and the downloaded files below mibCache, one subfolder per brand.
     */
    public static final File LOCAL_DIR_BASE = new File(System.getProperty("user.home"), ".iControl");
    public static final File LOCAL_DIR_PROGRAM = new File(LOCAL_DIR_BASE, "mibBrowser");
    public static final File LOCAL_DIR_CACHE = new File(LOCAL_DIR_BASE, "mibCache");

    public static final String REMOTE_SCHEME = "http://";
    public static final String REMOTE_DIR = "/mibs";

    /**
     * Compile-time switch read in doGetBrowser; when true the browser gets the logging
     * DebugMibOperations instead of the plain library class.
     */
    public static final boolean USE_DEBUG_MIBOPERATIONS = false;

    public static final URL LOAD_MIB_REMOTE_IMAGE =
            MibBrowserHelper.class.getResource("/com/briberia/icontrol/tools/images/loadmib_remote.png");

    /**
     * Names of system properties: a full remote MIB base URL, a configuration URL, a flag that
     * skips translateURI, and a debug flag passed to the library objects.
     */
    public static final String PROPERTY_ROOT = "icontrol.mibbrowser.root";
    public static final String PROPERTY_CONFIG = "icontrol.mibbrowser.configuration";
    public static final String PROPERTY_TRANSLATION_DISABLED = "icontrol.mibbrowser.uriTranslationDisabled";
    public static final String PROPERTY_DEBUG = "icontrol.mibbrowser.debug";

    /**
     * When set, this property replaces the whole URL of the global dependency file; otherwise that
     * file is looked up directly under the remote MIB base.
     */
    private static final String PROPERTY_DEPENDENCY_DATA = "icontrol.mibbrowser.dependencyData";
    private static final String DEPENDENCY_DATA_DEFAULT = "mib-dependencies.properties";

    public static final String CONFIG_RESOURCE_DEFAULT = "mibbrowser.properties";

    /**
     * Configuration keys are these prefixes plus a normalised product name, for example
     * mibs.class.MY_DEVICE lists MIBs and mibs.dir.MY_DEVICE gives an optional brand for them;
     * keys under uri. hold translation rules.
     */
    public static final String PREFIX_MIBS_CLASS = "mibs.class.";
    public static final String PREFIX_MIBS_DIR = "mibs.dir.";
    public static final String PREFIX_URI_DELIMITED = "uri";

    /**
     * Matches keys that are a single angle-bracketed token such as <h>; createTokenMap keeps only
     * these, and translateURI substitutes their values into rule patterns.
     */
    public static final String PATTERN_TOKEN_KEY = "^<[^<>]+>$";
    public static final String PATTERN_DOMAIN_NAME = "[^\\W\\./:]+(?:\\.[^\\W\\./:]+)*";
    /**
     * Matches the whole string when the word snmp appears anywhere in it as a separate word;
     * callers lowercase first, and a slash or colon counts as a word boundary.
     */
    public static final String PATTERN_SNMP_SUBSTRING = ".*\\bsnmp\\b.*";
    /**
     * A whole token of the form ${name}; the second pattern lists the characters stripped to get
     * the bare name.
     */
    public static final String PATTERN_REFERENCE_NAME = "^\\$\\{[^\\$\\{\\}]+\\}$";
    public static final String PATTERN_REFERENCE_NAME_CHARS = "[\\$\\{\\}]+";

    public static final String SCHEME_SNMP = "snmp";
    public static final char QUOTE = '"';

    /**
     * Comma and any whitespace separate names in MIB lists and dependency values, so "a/b, c/d"
     * and "a/b c/d" parse the same.
     */
    public static final String NAME_DELIMITER_CHARS = ", \t\n\r\f";

    /**
     * Created on first doGetBrowser call and then reused; dispose unloads its modules but keeps
     * the object.
     */
    private MibBrowser browser;
    /**
     * The frame most recently made by showInWindow; its close listener compares against this
     * field, and dispose sets it to null.
     */
    private JFrame mwindow;
    private boolean debug;
    /**
     * When true, showBrowser pops up a dialog with any preparation error; main creates helpers
     * with false so errors are only returned or logged.
     */
    private boolean contextual;
    private boolean translationDisabled;

    private final Configuration configuration;
    /**
     * Built from the configuration at construction and not rebuilt, so token values added by a
     * later configuration reload are not seen by translateURI.
     */
    private final Map tokenMap;
    private DragSource mDragSource = new DragSource();

    /**
     * Always EXT_CMI; it is appended to cache paths passed to setMibModules and stripped from file
     * names listed by the server.
     */
    private final String mainExtension;

    /**
     * Boolean.getBoolean yields true only when the named system property exists and equals "true"
     * ignoring case, so both flags default to false.
     */
    public MibBrowserHelper(boolean contextual){
        setContextual(contextual);

        setDebug(Boolean.getBoolean(PROPERTY_DEBUG));
        setTranslationDisabled(Boolean.getBoolean(PROPERTY_TRANSLATION_DISABLED));

        // The token map reads keys from the configuration, so the configuration must exist first.
        this.configuration = createConfiguration();
        this.tokenMap = createTokenMap(configuration);
        this.mainExtension = EXT_CMI;
    }

    public MibBrowserHelper(){
        this(true);
    }

    public boolean isDebug(){
        return debug;
    }

    public void setDebug(boolean debug){
        this.debug = debug;
    }

    public boolean isTranslationDisabled(){
        return translationDisabled;
    }

    public void setTranslationDisabled(boolean translationDisabled){
        this.translationDisabled = translationDisabled;
    }

    public boolean isContextual(){
        return contextual;
    }

    public void setContextual(boolean contextual){
        this.contextual = contextual;
    }

    /**
     * The browser is returned even when preparation failed; the error text is logged and, if msgs
     * has at least one slot, written to msgs[0] for the caller.
     */
    public MibBrowser getPreparedBrowser(String host, int port, String product, String id,
            boolean embedded, String mibHost, String[] msgs){

        MibBrowser browser = getBrowser(host, port, embedded);
        String errMsg = prepareBrowser(browser, product, id, mibHost);

        if(errMsg != null){
            log.warn("getPreparedBrowser - errMsg: " + errMsg);
            // msgs serves as an out-parameter; a null or zero-length array means the error is only
            // logged.
            if(!checkEmpty(msgs)){
                msgs[0] = errMsg;
            }
        }

        return browser;
    }

    public MibBrowser getBrowser(String host, int port, boolean embedded){
        return getBrowser(host, port, COMMUNITY_DEFAULT, embedded);
    }

    /**
     * Every call reconfigures the one shared browser; host and community change only when
     * non-null, the port is always set, and embedded hides the menu bar.
     */
    public MibBrowser getBrowser(String host, int port, String community, boolean embedded){
        MibBrowser browser = doGetBrowser();

        if(host != null){
            browser.setTargetHost(host);
        }

        browser.setTargetPort(port);

        if(community != null){
            browser.setCommunity(community);
        }

        if(embedded){
            browser.setMenuBarVisible(false);
        }

        return browser;
    }

    /**
     * Synchronized so concurrent first callers still build a single browser, drag recognizer and
     * set of menu customisations.
     */
    protected synchronized MibBrowser doGetBrowser(){
        if(browser == null){
            MibOperations mibOps;

            String dirPath = LOCAL_DIR_PROGRAM.getAbsolutePath();
            String confPath = dirPath + "/conf/";
            String property = "user.dir";

            // The conf directory is set before any library object is built, and user.dir points to
            // the program directory only while MibOperations, MibTree and MibBrowser are
            // constructed.
            MibBrowser.setConfDir(confPath); // important

            String cwd = System.getProperty(property);

            System.setProperty(property, dirPath); // critical

            // mkdirs creates the conf directory and any missing parents; its false result when the
            // directory already exists is ignored.
            new File(confPath).mkdirs(); // important

            if(USE_DEBUG_MIBOPERATIONS){
                mibOps = new DebugMibOperations();
            }else{
                mibOps = new MibOperations();
            }

            // Modules are read from compiled files rather than a database, which matches the .cmi
            // names loadMibs passes to setMibModules.
            mibOps.setLoadFromCompiledMibs(true);
            mibOps.setLoadFromDatabase(false);
            mibOps.setDebug(isDebug());

            MibTree mibTree = new MibTree(mibOps);
            browser = new MibBrowser(mibTree);
            
            browser.setMibOperations(mibOps);
            browser.setMenuBarVisible(true);
            browser.setDebug(isDebug());
            browser.hideJdbc(true); // important

            // Put back so the rest of the application sees its original working directory again.
            System.setProperty(property, cwd); // restore

            customizeFeatures(browser);

            // Discontiguous selection lets one drag carry several unrelated nodes; the recognizer
            // is attached once, right after the browser is built.
            JTree tree = browser.getMibTree().getTree();
            tree.getSelectionModel().setSelectionMode(
                    TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
            mDragSource.createDefaultDragGestureRecognizer(tree,
                    DnDConstants.ACTION_MOVE, new DragGestureListenerImpl());
        }

        return browser;
    }

        /**
         * Rearranges the library's menus by position: the last menu is dropped when there is more
         * than one, the first item of menu 1 is moved into menu 2 at index 6 before menu 1 is
         * removed, and a remote-load item is added to menu 0.
         */
        private void customizeFeatures(MibBrowser browser){
            JMenuBar menubar = browser.getMenuBar();

            int n = menubar.getMenuCount();
            
            if(n > 1){
                menubar.remove(n - 1); // remove "Help" menu
            }

            ToolBar toolBar = browser.getToolBar();

            // The help button is found by its name; when no such button exists nothing changes,
            // otherwise all its existing listeners are removed so only HelpLauncher runs.
            Component comp = toolBar.getComponent("Open Help");
            if(comp instanceof AbstractButton){
                AbstractButton button = (AbstractButton) comp;

                ActionListener[] listeners = button.getActionListeners();
                for(int i = 0; i < listeners.length; i++){
                    button.removeActionListener(listeners[i]);
                }

                button.addActionListener(new HelpLauncher());
            }

            // Each rearrangement sits in its own try block, so a library menu layout other than
            // the expected one only logs an error and leaves the browser usable.
            try{
                if(menubar.getMenuCount() > 1){
                    JMenu editMenu = menubar.getMenu(1);
                    if(editMenu != null){
                        JMenuItem item = editMenu.getItem(0);
                        // Adding the item to menu 2 takes it out of the Edit menu, since a Swing
                        // component has one parent, so removing menu 1 afterwards does not lose
                        // it.
                        menubar.getMenu(2).insert(item, 6);
                        menubar.remove(1); // remove "Edit" menu
                    }
                }
            }catch(RuntimeException x){
                log.error("getBrowser - failed to rearrange Find Node item", x);
            }

            try{
                // One chooser per browser, so the host history and last chosen host carry over
                // between uses of the action.
                RemoteMibChooser chooser = new RemoteMibChooser(browser);
                LoadRemoteMibsAction action = new LoadRemoteMibsAction(browser, chooser);

                if(menubar.getMenuCount() > 0){
                    JMenu fileMenu = menubar.getMenu(0);
                    if(fileMenu != null){
                        // Inserting the item at 4 and then a separator at 4 pushes the item to 5,
                        // leaving the separator before it.
                        fileMenu.insert(new JMenuItem(action), 4); // 4 needs to follow new File > Open menu
                        fileMenu.insertSeparator(4); // 4 needs to follow new File > Open menu
                    }
                }

                String text = action.getValue(AbstractAction.NAME).toString();
                ImageIcon icon = new ImageIcon(LOAD_MIB_REMOTE_IMAGE);
                toolBar.addLineSeparator(2); // 2 needs to follow the file toolbar group
                JButton button = toolBar.addButton(text, icon, text, 2);
                toolBar.addLineSeparator(2); // 2 needs to follow the above new button
                
                // The same action object drives both the menu item and the toolbar button, so both
                // open the same chooser.
                button.addActionListener(action);
            }catch(RuntimeException x){
                log.error("getBrowser - failed to add 'Load MIBs from appserver'", x);
            }
        }

    /**
     * No product is passed, so prepareBrowser returns the unknown device class message and no MIB
     * is loaded; the window still opens on the given host.
     */
    public void showBrowser(String host, Image icon) throws MalformedURLException{
        showBrowser(null, host, PORT_DEFAULT, null, null, icon);
    }

    /**
     * Returns false without opening a window when the descriptor is not an SNMP object or no ID
     * can be taken from its URI; the host comes from the device URI, falling back to the unicast
     * host.
     */
    public boolean showBrowser(AlarmDescriptor desc, Image icon) throws MalformedURLException{
        String id = extractSnmpId(desc);
        String host = extractTargetHost(desc, getUnicastHost());

        if(id == null){
            log.warn("showBrowser - can't extract ID - not SNMP object");
            return false;
        }

        showBrowser(id, host, PORT_DEFAULT, COMMUNITY_DEFAULT, desc.getDeviceClass(), icon);
        return true;
    }

    /**
     * Throws nothing itself for an unknown product; errors come back from prepareBrowser and are
     * shown only in contextual mode.
     */
    public void showBrowser(String id, String host, int port, String community, String product,
            Image icon) throws MalformedURLException{

        if(log.isDebugEnabled()){
            log.debug("showBrowser - id=" + id + ", host=" + host);
        }

        MibBrowser browser = getBrowser(host, port, community, false);
        String errMsg = prepareBrowser(browser, product, id, null);

        // The window opens before the message so the dialog can use mwindow as its parent and
        // title source.
        showInWindow(browser, icon);

        if((errMsg != null) && isContextual()){
            JOptionPane.showMessageDialog(mwindow, errMsg, mwindow.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Each call makes a new frame holding the shared browser component, and adding it to the new
     * content pane takes it out of any earlier frame.
     */
    protected JFrame showInWindow(MibBrowser browser, Image icon){
        mwindow = new JFrame(TITLE);
        mwindow.getContentPane().add("Center", browser);
        mwindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        mwindow.pack();
        mwindow.setLocationRelativeTo(null); // important

        if(icon != null){
            mwindow.setIconImage(icon);
        }

        mwindow.addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent e){
                // Closing an older frame after a newer one has replaced mwindow does nothing, so
                // only the current window's close unloads the MIBs.
                if(e.getWindow() != mwindow){
                    return;
                }

                // dispose runs on a pool thread rather than the event thread that delivered the
                // close event.
                ThreadPool.start(new Runnable(){
                    public void run(){
                        dispose(); // critical
                    }
                }, "MibBrowserHelper.windowClosed");
            }
        });

        mwindow.setVisible(true);
        return mwindow;
    }

    /**
     * Returns null on success and also when loading was cancelled or any module failed to load,
     * and a message when the product is null, matches no MIB, or loading throws.
     */
    private String prepareBrowser(MibBrowser browser, String product, String id, String mibHost){
        String errMsg = null;

        if(product != null){
            // getMibEntriesForProduct always includes the "*" entries, so "No matching MIBs"
            // appears only when neither "*" nor this product lists anything.
            MibEntry[] mibs = getMibEntriesForProduct(product.trim());
            boolean completed = false;

            if(log.isDebugEnabled()){
                log.debug("showBrowser - mibs: " + Arrays.asList(mibs));
            }

            if(!checkEmpty(mibs)){
                try{
                    completed = loadMibs(browser, mibs, mibHost);
                }catch(Exception x){
                    log.error("showBrowser - failed to load mib files", x);
                    errMsg = "Failed to load associated MIB files.";
                }

                // A node is selected only after a complete load with a requested ID; an ID the
                // loaded modules do not know leaves the selection unchanged.
                if(completed && (id != null)){
                    MibNode node = browser.getMibOperations().getMibNode(id);

                    if(node != null){
                        browser.getMibTree().setSelectedMibNode(node);
                    }
                }
            }else{
                errMsg = "No matching MIBs for \"" + product + "\".";
            }
        }else{
            errMsg = "No MIB is loaded because the device class is unknown.";
        }

        return errMsg;
    }

    /**
     * Unloads every module and cleans up the shared browser but keeps the field, so a later
     * getBrowser call hands back the same object without its modules.
     */
    public void dispose(){
        try{
            if(browser != null){
                browser.getMibOperations().unloadAllMibModules();
                browser.cleanUp();
            }
        }catch(RuntimeException x){
            log.error("dispose - failed to delete unload mibs", x);
        }

        mwindow = null;
    }

    /**
     * Returns false when the download step was cancelled, when any module fails to load, or when
     * the user cancels; the directories are set before modules load so every module and its
     * imports resolve against the cache.
     */
    private boolean loadMibs(final MibBrowser browser, MibEntry[] entries, String host)
            throws Exception{
        boolean completed = true;

        MibEntry[] newEntries = prepareMibs(browser, entries, host);
        if(newEntries == null){
            return false;
        }
        // The MIB path lists each brand directory in the cache once, however many entries share
        // it.
        String path = asMibPath(newEntries);
        browser.setMibPath(path);

        if(log.isInfoEnabled()){
            log.info("loadMibs - MIB path: " + path);
        }

        ProgressMonitor monitor = new ProgressMonitor(browser,
                "Loading MIBs into browser...", "", 0, entries.length);
        monitor.setMillisToPopup(0);
        monitor.setMillisToDecideToPopup(0);

        for(int i = 0; i < newEntries.length; i++){
            // For entry std/IF-MIB this yields the quoted string
            // "<home>/.iControl/mibCache/std/IF-MIB.cmi", quotes included.
            final String name = getMibFullPath(newEntries[i].getLocalPathName(), mainExtension);

            monitor.setNote(newEntries[i].name);
            monitor.setProgress(i + 1);

            try{
                // Worker.post runs the task on a worker thread and returns only when it ends,
                // while the event thread keeps dispatching so the monitor repaints; an exception
                // from the task is rethrown here.
                Worker.post(new Task(){
                    public Object run() throws Exception{
                        browser.setMibModules(name); // ** BLOCKING **
                        return null;
                    }
                });
            }catch(Exception x){
                // One failing module marks the load incomplete but does not stop the remaining
                // ones.
                log.error("loadMibs - failed to load " + name, x);
                completed = false;
            }

            // Cancellation is checked after each module, so the module already loading always
            // finishes first.
            if(monitor.isCanceled()){
                break;
            }
        }

        // A run with no failure still counts as incomplete if the user cancelled.
        if(completed){
            completed = !monitor.isCanceled();
        }

        monitor.close();
        return completed;
    }

    /**
     * Returns every entry plus its dependencies in load order, or null when the user cancels; a
     * failed download is only logged, so that entry is still returned and loadMibs will try to
     * load it.
     */
    private MibEntry[] prepareMibs(MibBrowser browser, MibEntry[] entries, String host)
            throws Exception{
        String remote = getRemoteMibBase(host);

        if(!checkEmpty(remote) && !remote.endsWith(SEP_URL)){
            remote += SEP_URL;
        }

        if(log.isInfoEnabled()){
            log.info("prepareMibs - remote: " + remote);
        }

        final ListOrderedSet allEntries = findDependencies(entries, remote);
        final String url = remote;

        final ProgressMonitor monitor = new ProgressMonitor(browser,
                "Downloading MIBs from repository...", "", 0, allEntries.size());
        monitor.setMillisToPopup(0);
        monitor.setMillisToDecideToPopup(0);

        try{
            int i = 0;
            for(Iterator iter = allEntries.iterator(); iter.hasNext(); ++i){
                final MibEntry e = (MibEntry) iter.next();

                monitor.setNote(e.name);
                monitor.setProgress(i + 1);

                try{
                    Worker.post(new Task(){
                        public Object run() throws Exception{
                            prepareMibEntry(url, e); // ** BLOCKING **
                            return null;
                        }
                    });
                }catch(Exception x){
                    log.warn("prepareMibs - failed for: " + e, x);
                }

                if(monitor.isCanceled()){
                    break;
                }
            }
        }finally{
            // Runs in finally so the monitor closes even when the loop throws; in that case the
            // exception propagates and this value is not returned.
            entries = monitor.isCanceled() ?
                null : (MibEntry[]) allEntries.toArray(new MibEntry[allEntries.size()]);
            monitor.close();
        }

        return entries;
    }

    /**
     * The ordered set keeps first insertion order and drops later duplicates by MibEntry equality,
     * so a dependency shared by two entries is fetched once, at its earliest position.
     */
    private ListOrderedSet findDependencies(MibEntry[] entries, String mibRoot){
        ListOrderedSet allEntries = ListOrderedSet.decorate(new LinkedList());

        try{
            Configuration depConfig = loadGlobalDependencyConfig(mibRoot);

            for(int i = 0; i < entries.length; i++){
                MibEntry e = entries[i];
                Set depEntries = loadEntryDependencies(e, mibRoot, depConfig);
                allEntries.addAll(depEntries);
            }
        }catch(Exception x){
            log.error("findDependencies - " + x);
            CollectionUtils.addAll(allEntries, entries);
        }

        return allEntries;
    }

    /**
     * Dependencies are added in reverse of their listed order and the entry itself last, so
     * dependency names "a/A b/B" for x/X give b/B, a/A, x/X.
     */
    private Set loadEntryDependencies(MibEntry e, String mibRoot, Configuration depConfig){
        ListOrderedSet depEntries = ListOrderedSet.decorate(new LinkedList());
        Configuration localDepConfig = null;

        // Only user-brand entries read a per-entry .dep file, whose names are added after the
        // global ones.
        if(e.isUserBrand()){
            localDepConfig = loadLocalDependencyConfig(e, mibRoot);
        }

        String[] depNames = getDependentNames(e, depConfig, localDepConfig);

        if(depNames != null){
            for(int j = depNames.length - 1; j >= 0; --j){
                depEntries.add(MibEntry.create(depNames[j]));
            }
        }

        if(!depEntries.contains(e)){
            depEntries.add(e);
        }

        return depEntries;
    }

    /**
     * Looks up the entry's brand/name key in the global file and, if present, in the local file,
     * joins both with spaces and splits on NAME_DELIMITER_CHARS; a missing key gives an empty
     * array rather than null.
     */
    private String[] getDependentNames(MibEntry e, Configuration depConfig, Configuration localDepConfig){
        String name = e.getPathName();
        String depString = depConfig.getString(name);

        if(depString == null){
            depString = "";
        }

        if(localDepConfig != null){
            String localString = localDepConfig.getString(name);
            if(localString != null){
                depString += "   " + localString;
            }
        }

        String[] depNames = StringUtils.split(depString, NAME_DELIMITER_CHARS);
        return depNames;
    }

    public Configuration loadGlobalDependencyConfig(String mibRoot)
            throws ConfigurationException, MalformedURLException{
        String locDefault = mibRoot + DEPENDENCY_DATA_DEFAULT;
        String depLocation = System.getProperty(PROPERTY_DEPENDENCY_DATA, locDefault);
        PropertiesConfiguration depConfig = new PropertiesConfiguration(new URL(depLocation));

        return depConfig;
    }

    public Configuration loadLocalDependencyConfig(MibEntry e, String mibRoot){
        PropertiesConfiguration depConfig = null;
        String depLocation = mibRoot + e.getPathName() + EXT_DEP;

        try{
            depConfig = new PropertiesConfiguration(new URL(depLocation));
        }catch(Throwable x){
            log.error("loadLocalDependencyConfig - failed to load: " + depLocation, x);
        }

        return depConfig;
    }

    private static void prepareMibEntry(String remote, MibEntry entry)
            throws URISyntaxException, IOException{
        File dir = LOCAL_DIR_CACHE;
        for(int j = 0; j < ALL_BIN_EXTS.length; j++){
            String ext = ALL_BIN_EXTS[j];
            URL url = new URL(remote + entry.getPathName() + ext);
            File file = new File(dir, entry.getLocalPathName() + ext);

            // The target file's canonical path must lie under the cache directory, so a name
            // containing .. that resolves elsewhere is rejected before anything is downloaded.
            if(!isInsideDirectory(dir, file)){
                throw new IOException("MIB entry resolves outside of cache directory: " + entry);
            }
            
            storeMibAsFile(file, url);
        }
    }

    /**
     * The separator is added so a sibling such as /home/u/.iControl/mibCache2/x does not pass as
     * being inside /home/u/.iControl/mibCache.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException{
        String base = dir.getCanonicalPath();
        if(!base.endsWith(File.separator)){
            base += File.separator;
        }

        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Reads the whole remote file into memory and then writes it out; missing parent directories
     * are created first.
     */
    private static File storeMibAsFile(File file, URL url) throws URISyntaxException, IOException{
        if(log.isDebugEnabled()){
            log.debug("storeMibAsFile - " + url + " -> " + file);
        }

        FileUtilities.createParentPath(file); // important
        byte[] data = FileUtilities.loadBytes(url);
        FileUtilities.storeBytes(data, file);
        return file;
    }

    /**
     * Brands go through a HashSet, so each appears once and their order is unspecified; each
     * becomes a quoted cache directory without extension, giving for example
     * "<cache>/std"|"<cache>/User".
     */
    private static String asMibPath(MibEntry[] entries){
        HashSet<String> dirs = new HashSet<String>();

        for(int i = 0; i < entries.length; i++){
            dirs.add(entries[i].brand);
        }

        // each directory name points to a set of mib files
        // should not include .mib and not a URL

        StringBuilder pathBuf = new StringBuilder();
        boolean repeating = false;

        for(Iterator i = dirs.iterator(); i.hasNext();){
            String brand = (String) i.next();

            if(repeating){
                pathBuf.append(SEP_MIB);
            }else{
                repeating = true; // for next token
            }

            pathBuf.append(getMibFullPath(brand, null));
        }

        return pathBuf.toString();
    }

    /**
     * Entries listed under "*" come first, then the product's own; duplicates stay in this list
     * and are removed later by the ordered set in findDependencies.
     */
    public MibEntry[] getMibEntriesForProduct(String product){
        if(log.isInfoEnabled()){
            log.info("getMibEntriesForProduct - " + product);
        }

        List<MibEntry> list = new ArrayList<MibEntry>();
        list.addAll(readMibNames("*"));
        list.addAll(readMibNames(product));

        MibEntry[] entries = list.toArray(new MibEntry[list.size()]);
        return entries;
    }

    /**
     * The product name is uppercased and every whitespace character replaced by an underscore, so
     * "my device" reads key mibs.class.MY_DEVICE and optional key mibs.dir.MY_DEVICE; a null
     * product or blank value gives an empty list.
     */
    private List<MibEntry> readMibNames(String product){
        List<MibEntry> items = null;

        if(product != null){
            Configuration props = configuration;

            product = product.toUpperCase().replaceAll("\\s", "_");

            if(log.isInfoEnabled()){
                log.info("readMibNames - reading for " + product);
            }

            // tokens are separated by space and/or comma
            // preceding directory defines absolute mib paths

            String str = props.getString(makeKey(PREFIX_MIBS_CLASS, product));

            if(!checkEmpty(str)){
                String dir = props.getString(makeKey(PREFIX_MIBS_DIR, product));
                items = parseMibNames(dir, str);
            }
        }

        if(log.isDebugEnabled()){
            log.debug("readMibNames - " + product + ": " + items);
        }

        if(items == null){
            items = new ArrayList<MibEntry>();
        }

        return items;
    }

    /**
     * Each token is either a ${...} reference, expanded through readMibNames, or a MIB name; with
     * a directory the whole token becomes the name under that brand, otherwise it must hold a
     * brand/name path.
     */
    private List<MibEntry> parseMibNames(String dir, String str){
        List<MibEntry> list = new ArrayList<MibEntry>();
        StringTokenizer tokenizer = new StringTokenizer(str, NAME_DELIMITER_CHARS);

        while(tokenizer.hasMoreTokens()){
            String name = tokenizer.nextToken().trim();
            MibEntry entry;

            if(checkForReferenceName(name)){
                // The referenced class is normalised again by readMibNames, so ${mibs.class.base}
                // and ${BASE} both read mibs.class.BASE.
                if(list.size() <= MAX_MIBS){
                    // recursion
                    list.addAll(readMibNames(extractRererenceFromName(name)));
                }
            }else{
                if(dir == null){
                    // create returns null for a token without a slash, such as IF-MIB when no
                    // directory is configured, and such tokens are dropped.
                    entry = MibEntry.create(name);
                }else{
                    entry = new MibEntry(dir, name);
                }

                if(entry != null){
                    list.add(entry);
                }
            }
        }

        if(log.isDebugEnabled()){
            log.debug("parseMibNames - " + str + ": " + list);
        }

        return list;
    }

    private static boolean checkForReferenceName(String name){
        return name.matches(PATTERN_REFERENCE_NAME);
    }

    /**
     * Removes every $, { and } character and then an optional mibs.class. prefix, so
     * ${mibs.class.BASE} gives BASE.
     */
    private static String extractRererenceFromName(String name){
        String newName = name.replaceAll(PATTERN_REFERENCE_NAME_CHARS, "");

        if(newName.startsWith(PREFIX_MIBS_CLASS)){
            newName = newName.substring(PREFIX_MIBS_CLASS.length());
        }

        return newName;
    }

    /**
     * Quotes the full cache path, so name std/IF-MIB with extension .cmi gives
     * "<cache>/std/IF-MIB.cmi" and a null extension gives the bare quoted path.
     */
    public static String getMibFullPath(String name, String ext){
        StringBuilder fullPath = new StringBuilder();

        fullPath.append(QUOTE).append(FileUtilities.getFullPath(LOCAL_DIR_CACHE));
        fullPath.append(SEP_FILE).append(name);

        if(ext != null){
            fullPath.append(ext);
        }

        fullPath.append(QUOTE);
        return fullPath.toString();
    }

    private static Configuration createConfiguration(){
        PropertiesConfiguration config = new PropertiesConfiguration();
        // Set before loading so comma-separated values stay single strings, later split by
        // parseMibNames and the tokenizer rather than by the configuration.
        config.setDelimiterParsingDisabled(true);

        URL url = getConfigLocation();
        
        // With no location, or a load failure that is only logged, the helper works with an empty
        // configuration, and every product then matches no MIB.
        if(url != null){
            try{
                config.load(url);
            }catch(ConfigurationException x){
                log.error("getConfiguration - failed to load " + url, x);
            }
        }

        config.setReloadingStrategy(new FileChangedReloadingStrategy());
        return config;
    }

    /**
     * Collects only keys that are a single bracketed token, with their string values, for
     * substitution into URI rules.
     */
    private static Map<String, String> createTokenMap(Configuration configuration){
        Map<String, String> map = new HashMap<String, String>();
        Iterator iter = configuration.getKeys();

        while(iter.hasNext()){
            String key = (String) iter.next();
            if(key.matches(PATTERN_TOKEN_KEY)){
                map.put(key, configuration.getString(key));
            }
        }

        return map;
    }

    /**
     * A URL from the system property wins; otherwise the default name is resolved by
     * Class.getResource relative to this class's package, and null results when neither exists.
     */
    protected static URL getConfigLocation(){
        URL url = getCustomConfigLocation();

        if(url == null){
            url = MibBrowserHelper.class.getResource(CONFIG_RESOURCE_DEFAULT);
        }

        return url;
    }

    /**
     * A malformed property value is logged and yields null, so getConfigLocation falls back to the
     * bundled default.
     */
    private static URL getCustomConfigLocation(){
        URL result = null;
        String value = System.getProperty(PROPERTY_CONFIG);

        try{
            if(value != null){
                result = new URL(value);
            }else{
                if(log.isInfoEnabled()){
                    log.info("getConfigLocation - " + PROPERTY_CONFIG + " property unspecified - using default");
                }
            }
        }catch(MalformedURLException x){
            log.error("getConfigLocation - invalid config location", x);
        }

        return result;
    }

    /**
     * With PROPERTY_ROOT set its value is used whole and host is ignored; otherwise a null host is
     * replaced by the unicast host, and the result is trimmed.
     */
    private static String getRemoteMibBase(String host){
        String context = System.getProperty(PROPERTY_ROOT);

        if(context == null){
            log.info("getRemoteMibBase - property not set, using default host");
            if(host == null){
                host = getUnicastHost();
            }

            context = REMOTE_SCHEME + host + REMOTE_DIR;
        }

        if(log.isDebugEnabled()){
            log.debug("getRemoteMibBase - mib base: " + context);
        }

        return context.trim();
    }

    /**
     * Tries the rules under uri. in the configuration's key order; each key, after token
     * substitution, is a regular expression that must match the whole URI, and the first match
     * with a value rewrites the URI by replaceAll, so $1 refers to a group in the key.
     */
    public String translateURI(String uri){
        String result = null;
        Configuration config;

        // The subset is taken while holding the configuration's monitor; the rest of the method
        // works only on that subset.
        synchronized(configuration){
            config = configuration.subset(PREFIX_URI_DELIMITED);
        }

        Iterator iter = config.getKeys();

        check: while(iter.hasNext()){
            String key = (String) iter.next();
            String superKey = key;

            for(Iterator ti = tokenMap.keySet().iterator(); ti.hasNext();){
                String tk = (String) ti.next();
                String tv = (String) tokenMap.get(tk);

                if(tv != null){
                    superKey = StringUtils.replace(superKey, tk, tv);
                }
            }

            if(uri.matches(superKey)){
                String value = config.getString(key);

                if(log.isDebugEnabled()){
                    log.debug("translateURI - " + uri + " : " + key + " -> " + value);
                }

                if(value != null){
                    result = uri.replaceAll(superKey, value);

                    if(log.isDebugEnabled()){
                        log.debug("translateURI - mapped - " + uri + " : " + superKey + " -> " + result);
                    }

                    break check; // done
                }
            }
        }

        if(result == null){
            // With no matching rule the URI comes back unchanged, so callers never receive null
            // for a non-null URI.
            result = uri; // ** IMPORTANT **

            if(log.isDebugEnabled()){
                log.debug("translateURI - no mapping found for " + uri);
            }
        }

        return result;
    }

    /**
     * A null descriptor gives false; otherwise a device URI scheme of snmp, in any case, is
     * enough, and failing that the descriptor URI must contain snmp as a separate word.
     */
    public static boolean checkForSnmpObject(AlarmDescriptor desc){
        boolean isSnmp = false;

        if(desc != null){
            URI device = desc.getDeviceURI();
            URI uri = desc.getURI();

            if(log.isDebugEnabled()){
                log.debug("extractSnmpId - deviceURI: " + device +
                        ", URI: " + uri);
            }

            if(device != null){
                isSnmp = SCHEME_SNMP.equalsIgnoreCase(device.getScheme());
            }

            if(!isSnmp && (uri != null)){
                isSnmp = uri.toString().toLowerCase().matches(PATTERN_SNMP_SUBSTRING);
            }
        }

        return isSnmp;
    }

    /**
     * Yields an ID only for SNMP descriptors with a URI, using extractId and so any configured URI
     * translation.
     */
    public String extractSnmpId(AlarmDescriptor desc){
        if(log.isDebugEnabled()){
            log.debug("extractSnmpId - alarm descriptor: " + desc);
        }

        String result = null;

        if(checkForSnmpObject(desc)){
            URI uri = desc.getURI();

            if(uri != null){
                result = extractId(uri.toString());
            }
        }

        return result;
    }

    public static String extractTargetHost(AlarmDescriptor desc, String def){
        URI uri = null;

        if(desc != null){
            uri = desc.getDeviceURI();
        }

        return extractTargetHost(uri, def);
    }

    private static String extractTargetHost(URI uri, String def){
        String result = null;

        if(uri != null){
            result = extractLastToken(uri, SEP_URL);

            if(result != null){
                String[] parts = result.split(":");

                for(int i = parts.length - 1; i >= 0; --i){
                    if(parts[i].matches(PATTERN_DOMAIN_NAME)){
                        result = parts[i].trim();
                        break;
                    }
                }
            }
        }

        // A URI without any slash, such as snmp:x, yields no token, and a blank or missing result
        // is replaced by def.
        if(checkEmpty(result)){
            log.warn("extractTargetHost - failed to extract host - using default");
            result = def;
        }

        return result;
    }

    /**
     * The whole property value, trimmed, is used as the host; a blank value gives null instead of
     * localhost.
     */
    public static String getUnicastHost(){
        String host = System.getProperty("icontrol.client.multiunicastlist", "localhost");
        return normalizeString(host);
    }

    /**
     * Removes one pair of surrounding double quotes only when both ends carry one, so "abc" in
     * quotes becomes abc while a lone quote character is returned as is.
     */
    public static String cleanDescription(String description){
        if(description == null){
            return null;
        }

        if((description.length() > 1) && (description.charAt(0) == QUOTE) &&
                (description.charAt(description.length() - 1) == QUOTE)){
            description = description.substring(1, description.length() - 1);
        }

        return description;
    }

    /**
     * Turns null, empty and whitespace-only input into null and trims everything else, so callers
     * test a single null case.
     */
    private static String normalizeString(Object item){
        String result = null;

        if(item != null){
            result = item.toString().trim();
            if(result.length() < 1){
                result = null;
            }
        }

        return result;
    }

    private String extractId(String uri){
        if(log.isInfoEnabled()){
            log.info("extractId - " + uri);
        }

        if(uri == null){
            return null;
        }

        String result = null;

        if(!isTranslationDisabled()){
            uri = translateURI(uri);
        }

        if(uri != null){
            // must not stop when "@" is found
            // uses "/" as delimiter
            result = extractLastToken(uri, SEP_URL);
        }

        if(result == null){
            result = extractLastToken(uri, "@");

            if(result == null){
                result = extractLastToken(uri, SEP_URL);
            }
        }

        return result;
    }

    /**
     * split treats the delimiter as a regular expression and drops trailing empty parts, so a/b/
     * gives b; a string without the delimiter gives one part and therefore null.
     */
    private static String extractLastToken(Object obj, String delimiter){
        String result = null;

        if(obj != null){
            String str = obj.toString();
            String[] parts = str.split(delimiter);

            if((parts.length > 1) && (parts[parts.length - 1] != null)){
                result = parts[parts.length - 1].trim(); // critical
            }
        }

        return result;
    }

    /**
     * Prepends the prefix only when the key does not already start with it, so ("mibs.class.",
     * "X") gives mibs.class.X and mibs.class.X stays unchanged.
     */
    private static String makeKey(String prefix, String key){
        String newKey = (key == null) ? "" : key.trim();

        if(prefix != null){
            if(!key.startsWith(prefix)){
                newKey = prefix + newKey;
            }
        }
        
        return newKey;
    }

    /**
     * Whitespace-only strings count as empty, matching normalizeString.
     */
    private static boolean checkEmpty(String str){
        return (str == null) || (str.trim().length() < 1);
    }

    private static boolean checkEmpty(Object[] array){
        return (array == null) || (array.length < 1);
    }

    public static boolean isSourceMib(String fileName){
        return isWithExtension(fileName, ALL_SRC_EXTS);
    }

    public static boolean isCompiledMib(String fileName){
        return isWithExtension(fileName, ALL_BIN_EXTS);
    }

    /**
     * Lowercases the file name before comparing, so IF-MIB.MIB counts as a source MIB; the
     * extensions themselves must be lowercase.
     */
    public static boolean isWithExtension(String fileName, String[] exts){
        String name = fileName.toLowerCase();

        for(int i = 0; i < exts.length; i++){
            if(name.endsWith(exts[i])){
                return true;
            }
        }

        return false;
    }

    private static class HelpLauncher implements ActionListener{
        public void actionPerformed(ActionEvent e){
            Worker.post(new Job(){
                public Object run(){
                    String url = REMOTE_SCHEME + getUnicastHost() +
                            "/help/mibbrowser/";

                    OpenOnlineHelpCommand.execute(url);
                    return null;
                }
            });
        }
    }

    /**
     * Inner class so it can reach the helper's shared browser for target host and port and its
     * DragSource to start the drag.
     */
    class DragGestureListenerImpl implements DragGestureListener {
        /* (non-Javadoc)
         * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
         */
        public void dragGestureRecognized(DragGestureEvent dge)
        {
            JTree tree = (JTree) dge.getComponent();
            TreePath[] selections = tree.getSelectionPaths();
            if (selections == null)
            {
                log.info(
                    "DragGestureListenerImpl.dragGestureRecognized - No selection!");
                return;
            }

            if (log.isDebugEnabled())
            {
                log.debug(
                    "DragGestureListenerImpl.dragGestureRecognized - "
                        + selections.length
                        + " selection(s)");
            }

            List<TransferableSNMPOIDs.SNMPOID> selectedOIDs = new ArrayList<TransferableSNMPOIDs.SNMPOID>();
            List<Object> mibNodes = new ArrayList<Object>();

            for (int i = 0; i < selections.length; i++)
            {
                // Each tree node must be a NodeData; a node with neither a MibNode nor a trap is
                // only logged and skipped.
                NodeData data = (NodeData) selections[i].getLastPathComponent();
                MibNode node = data.getUserObject();
                if (node != null)
                {
                    TransferableSNMPOIDs.SNMPOID oid = new TransferableSNMPOIDs.SNMPOID();
                    oid.oid = node.getNumberedOIDString();
                    oid.oidNames = node.getOIDString();
                    oid.label = node.getLabel();
                    oid.moduleName = node.getModuleName();
                    oid.description = node.getDescription();
                    // Host and port are read when the drag starts, so they reflect the last
                    // getBrowser call on the shared browser.
                    oid.targetHost = browser.getTargetHost();
                    oid.targetPort = browser.getTargetPort();

                    selectedOIDs.add(oid);
                    mibNodes.add(node);
                }
                else
                {
                    MibTrap trap = data.getMibTrap();
                    if (trap != null)
                    {
                        mibNodes.add(trap);
                    }
                    else
                    {
                        log.info("DragGestureListenerImpl.dragGestureRecognized - node not recognized: " + data);
                    }
                }
            }

            if ((selectedOIDs.size() > 0) || (mibNodes.size() > 0))
            {
                TransferableSNMPOIDs.SNMPOID[] selectedOIDArray = new TransferableSNMPOIDs.SNMPOID[selectedOIDs.size()];
                selectedOIDs.toArray(selectedOIDArray);

                // The OID array holds only MibNodes while the object array also holds traps, so
                // the two can differ in length; a drag starts only if either is non-empty.
                Transferable transferable = new TransferableSNMPOIDs(selectedOIDArray, mibNodes.toArray());

                //start the drag
                log.debug("DragGestureListenerImpl.dragGestureRecognized - start drag");
                mDragSource.startDrag(
                    dge,
                    DragSource.DefaultMoveDrop,
                    transferable,
                    new DragSourceListenerImpl());
            }
        }
    }

    /**
     * Only sets the drag cursor: the copy cursor on entry when the move bit is set, the move
     * cursor while dragging over with an exact move action, and no-drop cursors otherwise;
     * dragDropEnd only logs.
     */
    class DragSourceListenerImpl implements DragSourceListener
    {
        /* (non-Javadoc)
         * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
         */
        public void dragEnter(DragSourceDragEvent iEvent)
        {
            log.debug("DragSourceListenerImpl.dragEnter");
            DragSourceContext context = iEvent.getDragSourceContext();

            int myaction = iEvent.getDropAction();
            if ((myaction & DnDConstants.ACTION_MOVE) != 0)
            {
                context.setCursor(DragSource.DefaultCopyDrop);
            }
            else
            {
                context.setCursor(DragSource.DefaultCopyNoDrop);
            }
        }

        /* (non-Javadoc)
         * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
         */
        public void dragOver(DragSourceDragEvent iEvent)
        {
            log.debug("DragSourceListenerImpl.dragOver");
            DragSourceContext context = iEvent.getDragSourceContext();

            int myaction = iEvent.getDropAction();
            context.setCursor(
                (myaction == DnDConstants.ACTION_MOVE)
                    ? DragSource.DefaultMoveDrop
                    : DragSource.DefaultMoveNoDrop);
        }

        /* (non-Javadoc)
         * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
         */
        public void dropActionChanged(DragSourceDragEvent iEvent)
        {
            log.debug(
                "DragSourceListenerImpl.dropActionChanged");
            DragSourceContext context = iEvent.getDragSourceContext();
            context.setCursor(DragSource.DefaultCopyNoDrop);
        }

        /* (non-Javadoc)
         * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
         */
        public void dragExit(DragSourceEvent iEvent)
        {
            log.debug("DragSourceListenerImpl.dragExit");
            DragSourceContext context = iEvent.getDragSourceContext();
            context.setCursor(DragSource.DefaultMoveNoDrop);
        }

        /* (non-Javadoc)
         * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
         */
        public void dragDropEnd(DragSourceDropEvent iEvent)
        {
            log.debug(
                "DragSourceListenerImpl.dragDropEnd");
        }
    }

    /**
     * Inner class holding the dialog content: an editable host combo whose history is saved in
     * preferences, a Go button that lists the server's MIBs, and a tree grouping them by brand;
     * chooseWithDialog returns the user's choice.
     */
    public class RemoteMibChooser{
        private final Logger log = Logger.getLogger(RemoteMibChooser.class);

        private static final String PREFS_PATH_REPOS= "miranda/icontrol/mibbrowser/repositories";

        public static final String SERVLET_PROTOCOL = "http";
        public static final int SERVLET_PORT = 80;
        /**
         * The listing request always goes to port 80 on the chosen host with this fixed path,
         * whatever the browser's target port.
         */
        public static final String SERVLET_REQUEST = "/util.jsp?action=list&type=mib";

        public static final String TAG_FILE = "file";

        private String currentHost;
        private Component parent;
        private JComponent content;

        private JComboBox hostCombo;
        private DefaultComboBoxModel hostComboModel;
        private JButton goButton;

        private CustomTreeModel treeModel;
        private JTree tree;

        public RemoteMibChooser(Component parent){
            this.parent = parent;
            createContent();
        }

        /**
         * Leaf selections give their entry, a selected brand node gives all its entries, and the
         * root alone gives nothing; the set removes entries selected twice, and the array order is
         * unspecified.
         */
        public MibEntry[] getSelectedEntries(){
            TreePath[] paths = tree.getSelectionPaths();
            if(paths == null){
                paths = new TreePath[0];
            }
            Set<MibEntry> entries = new HashSet<MibEntry>();

            for(int i = paths.length - 1; i >= 0; --i){
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                Object userObject = treeNode.getUserObject();

                if(userObject instanceof MibEntry){
                    entries.add((MibEntry) userObject);
                }else if(treeNode != treeModel.getRoot()){
                    // Children of brand nodes are entry nodes, as built by
                    // CustomTreeModel.setEntries, so each user object is a MibEntry.
                    for(int j = treeNode.getChildCount() - 1; j >= 0; --j){
                        entries.add((MibEntry) ((
                                DefaultMutableTreeNode) treeNode.getChildAt(j)).getUserObject());
                    }
                }
            }

            return entries.toArray(new MibEntry[entries.size()]);
        }

        public String getCurrentHost(){
            return currentHost;
        }

        public void setCurrentHost(String currentHost){
            this.currentHost = normalizeString(currentHost);
        }

        /**
         * Synchronized with the caller's block in LoadRemoteMibsAction; the queued runnable
         * selects the last host and clicks Go once the event thread runs it, so the list loads as
         * the dialog opens.
         */
        public synchronized MibEntry[] chooseWithDialog(){
            // Data from the MIBs known to the servlet on the selected host
            // will be displayed in a tree allowing for multiple selection.

            loadHostComboEntries(); // important

            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    hostCombo.setSelectedItem(getCurrentHost());
                    goButton.doClick();
                }
            });

            Object okValue = "OK";
            Object cancelValue = "Cancel";
            MibEntry[] selections = null;

            Object[] options = { okValue, cancelValue };
            JOptionPane op = new JOptionPane(content, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
            JDialog dialog = op.createDialog(parent, "Load MIBs From Application Server");
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.setResizable(true);
            dialog.setVisible(true);

            // getValue returns the clicked option; closing the window gives a value other than OK,
            // so null is returned, while OK with nothing selected gives an empty array.
            if(okValue.equals(op.getValue())){
                selections = getSelectedEntries();
            }

            return selections;
        }

        /**
         * The server request runs through Worker.post, blocking this caller while the event thread
         * keeps painting; a null host or null result gives an empty list.
         */
        private List<MibEntry> loadEntriesFromHost(final String host){
            List<MibEntry> data = null;

            if(host != null){
                Object obj = Worker.post(new Job(){
                    public Object run(){
                        List<MibEntry> entries = getRemoteMibEntries(host);
                        return filterMibEntries(entries);
                    }
                });

                data = (List<MibEntry>) obj;
            }

            if(data == null){
                data = new ArrayList<MibEntry>();
            }

            return data;
        }

        /**
         * Builds the components once per chooser; Enter in the combo's editor commits the typed
         * host and clicks Go, and the renderer shows an entry's name instead of its brand/name
         * text.
         */
        private JComponent createContent(){
            String actionKey = "pressed";
            treeModel = new CustomTreeModel();
            goButton = new JButton(new GotoHostAction());
            hostComboModel = new DefaultComboBoxModel(new Vector());
            hostCombo = new JComboBox(hostComboModel);
            hostCombo.setEditable(true);

            KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            JTextField editor = (JTextField) hostCombo.getEditor().getEditorComponent();

            editor.getInputMap().put(key, actionKey);
            editor.getActionMap().put(actionKey, new AbstractAction(){
                private static final long serialVersionUID = -1312695655487886460L;

                public void actionPerformed(ActionEvent e){
                    // The editor's current text is used directly, so a host typed but not yet
                    // committed to the combo still counts.
                    String host = normalizeString(hostCombo.getEditor().getItem());

                    if(host != null){
                        hostCombo.setSelectedItem(host);
                        goButton.doClick();
                    }
                }
            });

            JPanel hostPanel = new JPanel(new BorderLayout(5, 0));
            hostPanel.add(new JLabel("Application server:"), BorderLayout.WEST);
            hostPanel.add(hostCombo, BorderLayout.CENTER);
            hostPanel.add(goButton, BorderLayout.EAST);

            JPanel mibPanel = new JPanel(new BorderLayout());
            mibPanel.add(new JLabel("Available MIBs"), BorderLayout.NORTH);
            mibPanel.add(new JScrollPane(tree = new JTree(treeModel)), BorderLayout.CENTER);

            tree.setCellRenderer(new DefaultTreeCellRenderer(){
                private static final long serialVersionUID = 400L;

                public Component getTreeCellRendererComponent(JTree tree, Object value,
                        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus){
                    Component comp = super.getTreeCellRendererComponent(tree, value,
                            sel, expanded, leaf, row, hasFocus);

                    if(value instanceof DefaultMutableTreeNode){
                        value = ((DefaultMutableTreeNode) value).getUserObject();
                    }

                    if(value instanceof MibEntry){
                        setText(((MibEntry) value).name);
                    }

                    return comp;
                }
            });

            content = new JPanel(new BorderLayout(5, 10));
            content.add(hostPanel, BorderLayout.NORTH);
            content.add(mibPanel, BorderLayout.CENTER);
            return content;
        }

        private List<MibEntry> getRemoteMibEntries(String host){
            URL request = null;

            try{
                host = host.trim();

                request = new URL(SERVLET_PROTOCOL, host, SERVLET_PORT, SERVLET_REQUEST);

                if(log.isDebugEnabled()){
                    log.debug("getRemoteMibEntries - request: " + request);
                }
            }catch(MalformedURLException x){
                log.error("getRemoteMibEntries - URL failed", x);
            }

            return getRemoteMibEntries(request);
        }

        /**
         * Expects root children with type="directory" and a name used as brand, each with
         * descendant node elements of type="file"; file IF-MIB.cmi under directory std gives entry
         * std/IF-MIB, and every failure gives whatever was collected so far.
         */
        private List<MibEntry> getRemoteMibEntries(URL request){
            List<MibEntry> results = new ArrayList<MibEntry>();

            if(request == null){
                return results;
            }

            try{
                Document document = Util.parseXMLDocument(request);
                Element root = document.getDocumentElement();
                NodeList list = root.getChildNodes();
                MibEntry entry;
                  
                for(int i = 0 ; i < list.getLength(); i++){
                    Node node = list.item(i);
                    
                    if(validateNode(node, "directory")){
                        Element elem = (Element) node;
                        String name = elem.getAttribute("name");
                        
                        NodeList subList = elem.getElementsByTagName("node");
                        
                        for(int j = 0 ; j < subList.getLength(); j++){
                            Node subNode = subList.item(j);

                            if(validateNode(subNode, TAG_FILE)){
                                Element subElem = (Element) subNode;
                                String subName = subElem.getAttribute("name");
                                // Only the .cmi suffix is removed; a name with another suffix
                                // keeps it.
                                subName = StringUtils.removeEnd(subName, mainExtension);
                                entry = MibEntry.create(name, subName);

                                results.add(entry);
                            }
                        }
                    }                
                }

                if(results.isEmpty()){
                    log.warn("getRemoteMibEntries - no MIBs found");
                }
            }catch(IOException x){
                log.error("getRemoteMibEntries - " + x);
            }catch(Exception x){
                log.error("getRemoteMibEntries - failed", x);
            }

            return results;
        }

        /**
         * True only for element nodes whose type attribute equals the given text; text and comment
         * nodes between elements fail.
         */
        private boolean validateNode(Node node, String type){
            boolean valid = false;

            if(node.getNodeType() == Node.ELEMENT_NODE){
                Element elem = (Element) node;

                if(type.equals(elem.getAttribute("type"))){
                    valid = true;
                }
            }

            return valid;
        }

        /**
         * Sorts in place by brand/name text ignoring case, so the tree shows brands in the order
         * of their first sorted entry.
         */
        private List<MibEntry> filterMibEntries(List<MibEntry> entries){
            // sort
            Collections.sort(entries, CaselessComparator.getInstance());
            
            return entries;
        }

        /**
         * Removing before inserting keeps one copy at the front, so [a, b, c] with b gives [b, a,
         * c]; the list is then cut to ten items and saved on a pool thread.
         */
        private void updateHostCombo(String host){
            synchronized(hostCombo){
                hostCombo.removeItem(host);
                hostCombo.insertItemAt(host, 0);

                int max = 10;

                while(hostCombo.getItemCount() > max){
                    hostCombo.removeItemAt(max);
                }

                hostCombo.setSelectedItem(host);

                ThreadPool.start(new Runnable(){
                    public void run(){
                        saveHostComboEntries();
                    }
                }, "Save mib repositories");
            }
        }

        /**
         * Hosts are stored as preference keys under one node, with empty values, and come back in
         * the order prefs.keys returns.
         */
        private void loadHostComboEntries(){
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            String[] keys = prefs.keys(PREFS_PATH_REPOS);

            hostComboModel.removeAllElements();

            for(int i = 0; i < keys.length; i++){
                hostComboModel.addElement(keys[i]);
            }
        }

        /**
         * Writes each combo item as a key; keys are only added here, so a host dropped from the
         * combo stays among the saved keys.
         */
        private void saveHostComboEntries(){
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            int n = hostComboModel.getSize();

            for(int i = 0; i < n; i++){
                Object item = hostComboModel.getElementAt(i);

                if(item != null){
                    prefs.put(PREFS_PATH_REPOS, item.toString(), "");
                }
            }
        }

        private class GotoHostAction extends AbstractAction{
            private static final long serialVersionUID = -28176565866058487L;
            private final Logger log = Logger.getLogger(GotoHostAction.class);

            public GotoHostAction(){
                super("Go");
            }

            public void actionPerformed(ActionEvent e){
                // A blank or missing host only clears the selection; a real host becomes the
                // chooser's current host, which LoadRemoteMibsAction later uses as the download
                // host.
                String host = normalizeString(hostCombo.getSelectedItem());

                if(log.isDebugEnabled()){
                    log.debug("actionPerformed - loading from " + host);
                }

                setCurrentHost(host);
                hostCombo.setSelectedItem(host);

                if(host != null){
                    updateHostCombo(host);
                    // The wait cursor is reset in finally, so a failing listing does not leave it
                    // showing.
                    content.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    try{
                        List<MibEntry> entries = loadEntriesFromHost(host);
                        treeModel.setEntries(entries);
                    }finally{
                        content.setCursor(Cursor.getDefaultCursor());
                    }
                }else{
                    hostCombo.setSelectedItem(host);
                }
            }
        }
    }

    /**
     * Opens the chooser and loads the chosen entries into the browser, downloading them and their
     * dependencies from the chosen host.
     */
    public class LoadRemoteMibsAction extends AbstractAction{
        private static final long serialVersionUID = 1169112099207177001L;

        private MibBrowser browser;
        private RemoteMibChooser chooser;

        public LoadRemoteMibsAction(MibBrowser browser, RemoteMibChooser chooser){
            super("Load MIBs from application server...");
            this.browser = browser;
            this.chooser = chooser;
        }

        public void actionPerformed(ActionEvent e){
            // Data from the MIBs known to the servlet on the selected host
            // will be displayed in a tree allowing for multiple selection.
            // All corresponding MIB files will be downloaded before loading them.
            
            if(chooser.getCurrentHost() == null){
                // On first use the chooser starts at the browser's target host.
                chooser.setCurrentHost(browser.getTargetHost());
            }

            MibEntry[] entries;
            String host;

            // The dialog result and the host are read under the chooser's lock, so another thread
            // cannot change the current host between the two calls.
            synchronized(chooser){
                entries = chooser.chooseWithDialog();
                host = chooser.getCurrentHost();
            }

            if(entries != null){
                try{
                    // A null host would fall back to the unicast host; with PROPERTY_ROOT set,
                    // that base is used instead of the chosen host.
                    loadMibs(browser, entries, host);
                }catch(Exception x){
                    // Load failures escape as an unchecked exception from the action handler.
                    throw new RuntimeException("failed to load remote MIB files", x);
                }
            }
        }
    }

    /**
     * Identity is the brand/name text: equals and hashCode use toString, so sets and the ordered
     * dependency set treat entries with the same text as one; the local path uses the platform
     * separator instead of a slash.
     */
    public static class MibEntry{
        private final String brand;
        private final String name;

        private MibEntry(String brand, String name){
            this.brand = brand;
            this.name = name;
        }

        public String getPathName(){
            return brand + SEP_URL + name;
        }

        public String getLocalPathName(){
            return brand + SEP_FILE + name;
        }

        public boolean isUserBrand(){
            return BRAND_USER.equals(brand);
        }

        public String toString(){
            return getPathName();
        }

        public boolean equals(Object obj){
            return this.toString().equals(obj.toString());
        }

        public int hashCode(){
            return this.toString().hashCode();
        }

        /**
         * A null brand makes the name be parsed as a full brand/name path.
         */
        public static MibEntry create(String brand, String name){
            if(brand == null){
                return create(name);
            }else{
                return new MibEntry(brand, name);
            }
        }

        /**
         * Splits at the last slash, so std/sub/IF-MIB gives brand std/sub and name IF-MIB; text
         * without a slash or ending in one gives null.
         */
        public static MibEntry create(String pathName){
            MibEntry entry = null;
            String name = StringUtils.substringAfterLast(pathName, SEP_URL).trim();

            if(!"".equals(name)){
                String brand = StringUtils.substringBeforeLast(pathName, SEP_URL).trim();      
                entry = new MibEntry(brand, name);
            }

            return entry;
        }
    }

    /**
     * A root labelled with a fixed title, one child per brand string, and one leaf per entry below
     * its brand.
     */
    private static class CustomTreeModel extends DefaultTreeModel{
        private static final long serialVersionUID = 400L;

        public CustomTreeModel(){
            super(new DefaultMutableTreeNode("Management Information Base"));
        }

        /**
         * Clears and rebuilds the whole tree and fires a structure change at the root, so any
         * previous selection is lost.
         */
        public void setEntries(Collection<MibEntry> entries){
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
            root.removeAllChildren();

            for(Iterator i = entries.iterator(); i.hasNext();){
                MibEntry mib = (MibEntry) i.next();

                DefaultMutableTreeNode brand = findNode(root, mib.brand);

                if(brand == null){
                    brand = new DefaultMutableTreeNode(mib.brand);
                    root.add(brand);
                }

                brand.add(new DefaultMutableTreeNode(mib));
            }

            super.nodeStructureChanged(root);
        }

        /**
         * Linear scan comparing each child's user object with the brand string; null means the
         * brand has no node yet.
         */
        public DefaultMutableTreeNode findNode(DefaultMutableTreeNode parent, String name){
            for(int i = 0; i < parent.getChildCount(); i++){
                DefaultMutableTreeNode childAt = (DefaultMutableTreeNode) parent.getChildAt(i);
                if(childAt.getUserObject().equals(name)){
                    return childAt;
                }
            }

            return null;
        }
    }

    /**
     * Orders by toString ignoring case; the single instance is created lazily on first request.
     */
    private static class CaselessComparator implements Comparator{
        private static CaselessComparator instance;

        public static CaselessComparator getInstance(){
            if(instance == null){
                instance = new CaselessComparator();
            }

            return instance;
        }

        public int compare(Object o1, Object o2){
            return o1.toString().compareToIgnoreCase(o2.toString());
        }
    }

    /**
     * Accepts directories, names without any dot, and the source MIB extensions, so IF-MIB and
     * IF-MIB.my pass while IF-MIB.cmi does not.
     */
    public static class MIBFileFilter extends FileFilter{
        public final boolean accept(File f){
            if(f.isDirectory()){
                return true;
            }

            String name = f.getName().toLowerCase();

            if(name.indexOf('.') < 0){
                return true;
            }

            return MibBrowserHelper.isSourceMib(name);
        }

        public final String getDescription(){
            return "MIB files" + " (" + EXT_MIB + ", " + EXT_TXT + ", " + EXT_MY + ")";
        }
    }

    /**
     * Logs a message and then calls the library method unchanged for each overridden operation;
     * doGetBrowser uses it only when USE_DEBUG_MIBOPERATIONS is true.
     */
    public static class DebugMibOperations extends MibOperations{
        private static final long serialVersionUID = 400L;
        private final Logger log = Logger.getLogger(DebugMibOperations.class);

        public DebugMibOperations(){
            log.info("<init>");
        }

        public void addChecks(byte[] checks, byte parsingLevel){
            log.info("addChecks");
            super.addChecks(checks, parsingLevel);
        }

        public void addLabel(String label){
            log.info("addLabel");
            super.addLabel(label);
        }

        public void createCompiledMibs(String fileName) throws MibException, IOException, FileNotFoundException{
            log.info("createCompiledMibs");
            super.createCompiledMibs(fileName);
        }

        public SnmpVarBind createVariableBinding(String oid, String[] values, String type) throws IllegalArgumentException, SnmpException{
            log.info("createVariableBinding");
            return super.createVariableBinding(oid, values, type);
        }

        public void enableDisplayHint(boolean enable){
            log.info("enableDisplayHint");
            super.enableDisplayHint(enable);
        }

        public String encodeInstanceString(Vector oid, Vector values) throws NumberFormatException{
            log.info("encodeInstanceString");
            return super.encodeInstanceString(oid, values);
        }

        public byte[] getChecks(byte parsingLevel){
            log.info("getChecks - " + parsingLevel);
            return super.getChecks(parsingLevel);
        }

        public byte getDatabaseName(){
            log.info("addChecks");
            return super.getDatabaseName();
        }

        public Vector getErrorMessages(String moduleName){
            log.info("getErrorMessages");
            return super.getErrorMessages(moduleName);
        }

        public Vector getErrorModuleNames(){
            Vector errorModuleNames = super.getErrorModuleNames();
            log.info("getErrorModuleNames - " + errorModuleNames);
            return errorModuleNames;
        }

        public String getErrorString(SnmpPDU pdu){
            log.info("getErrorString");
            return super.getErrorString(pdu);
        }

        public boolean getIgnoreSpecificControlCodes(){
            log.info("getIgnoreSpecificControlCodes");
            return super.getIgnoreSpecificControlCodes();
        }

        public byte getImportsParsingLevel(){
            log.info("getImportsParsingLevel");
            return super.getImportsParsingLevel();
        }

        public String getInstanceString(SnmpOID oid, MibNode node){
            log.info("getInstanceString");
            return super.getInstanceString(oid, node);
        }

        public String getInstanceString(SnmpOID oid){
            log.info("getInstanceString");
            return super.getInstanceString(oid);
        }

        public LeafSyntax getLeafSyntax(SnmpOID oid){
            log.info("getLeafSyntax");
            return super.getLeafSyntax(oid);
        }

        public MibModule getMibModule(MibNode node){
            log.info("getMibModule - node=" + node);
            return super.getMibModule(node);
        }

        public MibModule getMibModule(String name){
            log.info("getMibModule - String=" + name);
            return super.getMibModule(name);
        }

        public Enumeration getMibModuleNames(){
            log.info("getMibModuleNames");
            return super.getMibModuleNames();
        }

        public Enumeration getMibModules(){
            log.info("getMibModules");
            return super.getMibModules();
        }

        public MibNode getMibNode(SnmpOID oid){
            log.info("getMibNode");
            return super.getMibNode(oid);
        }

        public MibNode getMibNode(String moduleName, String name){
            log.info("getMibNode");
            return super.getMibNode(moduleName, name);
        }

        public MibNode getMibNode(String name){
            log.info("getMibNode");
            return super.getMibNode(name);
        }

        public MibNode getMibNode(Vector path){
            log.info("getMibNode");
            return super.getMibNode(path);
        }

        public String getMibPath(){
            log.info("getMibPath");
            return super.getMibPath();
        }

        public MibTrap getMibTrap(SnmpOID oid, int generic, int specific){
            log.info("getMibTrap");
            return super.getMibTrap(oid, generic, specific);
        }

        public String getModuleNameDefinition(String filename) throws MibException, IOException, FileNotFoundException{
            log.info("getModuleNameDefinition");
            return super.getModuleNameDefinition(filename);
        }

        public String[] getModuleNameDefinitions(String filename) throws FileNotFoundException, MibException, IOException{
            String[] moduleNameDefinitions = super.getModuleNameDefinitions(filename);
            log.info("getModuleNameDefinitions - " + filename + " - " + Arrays.asList(moduleNameDefinitions));
            return moduleNameDefinitions;
        }

        public int getModuleSize(){
            log.info("getModuleSize");
            return super.getModuleSize();
        }

        public String getMultipleRevision(){
            String revisions = super.getMultipleRevision();
            log.info("getMultipleRevision - " + revisions);
            return revisions;
        }

        public MibNode getNearestNode(SnmpOID oid){
            log.info("getNearestNode");
            return super.getNearestNode(oid);
        }

        
        public Vector getNodesFromNames(Vector names){
            log.info("getNodesFromNames");
            return super.getNodesFromNames(names);
        }

        public Vector getNodesFromString(String text){
            log.info("getNodesFromString");
            return super.getNodesFromString(text);
        }

        public NotificationType getNotificationType(SnmpOID oid){
            log.info("getNotificationType");
            return super.getNotificationType(oid);
        }

        public boolean getOverwriteCMI(){
            log.info("getOverwriteCMI");
            return super.getOverwriteCMI();
        }

        public byte getParsingLevel(){
            log.info("getParsingLevel");
            return super.getParsingLevel();
        }

        public String getSerializedMibFileName(){
            log.info("getSerializedMibFileName");
            return super.getSerializedMibFileName();
        }

        public SnmpOID getSnmpOID(String name){
            log.info("getSnmpOID");
            return super.getSnmpOID(name);
        }

        public LeafSyntax getSyntaxByName(String name){
            log.info("getSyntaxByName");
            return super.getSyntaxByName(name);
        }

        public boolean getThrowFileNotFound(){
            log.info("getThrowFileNotFound");
            return super.getThrowFileNotFound();
        }

        public void initJdbcParams(String host, String port, String user, String password) throws MibException{
            log.info("initJdbcParams");
            super.initJdbcParams(host, port, user, password);
        }

        public boolean isDBConnected(){
            log.info("isDBConnected");
            return super.isDBConnected();
        }

        public boolean isDisplayHintEnabled(){
            log.info("isDisplayHintEnabled");
            return super.isDisplayHintEnabled();
        }

        public boolean isLoadFromCompiledMibs(){
            log.info("isLoadFromCompiledMibs");
            return super.isLoadFromCompiledMibs();
        }

        public boolean isLoadFromDatabase(){
            log.info("isLoadFromDatabase");
            return super.isLoadFromDatabase();
        }

        public boolean isLoadFromSerializedMibs(){
            log.info("isLoadFromSerializedMibs");
            return super.isLoadFromSerializedMibs();
        }

        public boolean isMultipleRevision(){
            boolean mr = super.isMultipleRevision();
            log.info("isMultipleRevision - " + mr);
            return mr;
        }

        public boolean isOverwriteCMI(){
            log.info("isOverwriteCMI");
            return super.isOverwriteCMI();
        }

        public boolean isOverwriteDatabase(){
            log.info("isOverwriteDatabase");
            return super.isOverwriteDatabase();
        }

        public boolean isOverwriteSerializedMibs(){
            log.info("isOverwriteSerializedMibs");
            return super.isOverwriteSerializedMibs();
        }

        public boolean isReadDesc(){
            log.info("isReadDesc");
            return super.isReadDesc();
        }

        public boolean isSerializeMibs(){
            boolean b = super.isSerializeMibs();
            log.info("isSerializeMibs - " + b);
            return b;
        }

        public boolean isShowImportedIndex(){
            log.info("isShowImportedIndex");
            return super.isShowImportedIndex();
        }

        public synchronized MibModule loadMibModule(Applet applet, URL url) throws MibException, IOException, FileNotFoundException{
            log.info("loadMibModule(" + applet + ", " + url + ")");
            return super.loadMibModule(applet, url);
        }

        public MibModule loadMibModule(String module) throws MibException, IOException, FileNotFoundException{
            log.info("loadMibModule(" + module + ")");
            return super.loadMibModule(module);
        }

        public void loadMibModules(Applet applet, String names)
                throws MibException, IOException, FileNotFoundException{
            log.info("loadMibModules(Applet,String)");
            super.loadMibModules(applet, names);
        }

        public void loadMibModules(String names)
                throws MibException, IOException, FileNotFoundException{
            log.info("loadMibModules(String)");
            super.loadMibModules(names);
        }

        public void registerParsingLevel(byte parsingLevel, byte[] checks){
            log.info("registerParsingLevel");
            super.registerParsingLevel(parsingLevel, checks);
        }

        public void removeChecks(byte[] checks, byte parsingLevel){
            log.info("removeChecks");
            super.removeChecks(checks, parsingLevel);
        }

        public void setDatabaseName(byte databaseName){
            log.info("setDatabaseName");
            super.setDatabaseName(databaseName);
        }

        public void setDebug(boolean debug){
            log.info("setDebug");
            super.setDebug(debug);
        }

        public void setIgnoreSpecificControlCodes(boolean ignore){
            log.info("setIgnoreSpecificControlCodes");
            super.setIgnoreSpecificControlCodes(ignore);
        }

        public void setImportsParsingLevel(byte parsingLevel){
            log.info("setImportsParsingLevel");
            super.setImportsParsingLevel(parsingLevel);
        }

        public void setLoadFromCompiledMibs(boolean load){
            log.info("setLoadFromCompiledMibs");
            super.setLoadFromCompiledMibs(load);
        }

        public void setLoadFromDatabase(boolean load){
            log.info("setLoadFromDatabase");
            super.setLoadFromDatabase(load);
        }

        public void setLoadFromSerializedMibs(boolean load){
            log.info("setLoadFromSerializedMibs");
            super.setLoadFromSerializedMibs(load);
        }

        public void setMibFileExtension(String extension){
            log.info("setMibFileExtension");
            super.setMibFileExtension(extension);
        }

        public void setMibPath(String path){
            log.info("setMibPath");
            super.setMibPath(path);
        }

        public void setMultipleRevision(String revision){
            log.info("setMultipleRevision");
            super.setMultipleRevision(revision);
        }

        public void setOverwriteCMI(boolean overwrite){
            log.info("setOverwriteCMI");
            super.setOverwriteCMI(overwrite);
        }

        public void setOverwriteDatabase(boolean overwrite){
            log.info("setOverwriteDatabase");
            super.setOverwriteDatabase(overwrite);
        }

        public void setOverwriteSerializedMibs(boolean overwrite){
            log.info("setOverwriteSerializedMibs");
            super.setOverwriteSerializedMibs(overwrite);
        }

        public void setParsingLevel(byte parsingLevel){
            log.info("setParsingLevel");
            super.setParsingLevel(parsingLevel);
        }

        public void setReadDesc(boolean readDesc){
            log.info("setParsingLevel");
            super.setReadDesc(readDesc);
        }

        public void setSerializedMibFileName(String fileName){
            log.info("setSerializedMibFileName");
            super.setSerializedMibFileName(fileName);
        }

        public void setSerializeMibs(boolean serialize){
            log.info("setSerializeMibs");
            super.setSerializeMibs(serialize);
        }

        public void setShowImportedIndex(boolean show){
            log.info("setShowImportedIndex");
            super.setShowImportedIndex(show);
        }

        public void setThrowFileNotFound(boolean throwFileNotFound){
            log.info("setShowImportedIndex");
            super.setThrowFileNotFound(throwFileNotFound);
        }

        public String toByteString(SnmpPDU pdu){
            log.info("toByteString");
            return super.toByteString(pdu);
        }

        public String toByteString(SnmpVar var, SnmpOID oid){
            log.info("toByteString");
            return super.toByteString(var, oid);
        }

        public String toByteString(SnmpVarBind varBind){
            log.info("toByteString");
            return super.toByteString(varBind);
        }

        public String toShortString(SnmpOID oid){
            log.info("toShortString");
            return super.toShortString(oid);
        }

        public String toString(SnmpOID oid){
            log.info("toString");
            return super.toString(oid);
        }

        public String toString(SnmpPDU pdu){
            log.info("toString");
            return super.toString(pdu);
        }

        public String toString(SnmpVar var, SnmpOID oid){
            log.info("toString");
            return super.toString(var, oid);
        }

        public String toString(SnmpVarBind varBind){
            log.info("toString");
            return super.toString(varBind);
        }

        public String toTagString(SnmpVarBind varBind){
            log.info("toTagString");
            return super.toTagString(varBind);
        }

        public void unloadAllMibModules(){
            log.info("unloadAllMibModules");
            super.unloadAllMibModules();
        }

        public boolean unloadMibModule(MibModule module){
            log.info("unloadMibModule");
            return super.unloadMibModule(module);
        }

        public MibModule unloadMibModule(String name){
            log.info("unloadMibModule");
            return super.unloadMibModule(name);
        }

        public String varBindsToString(SnmpPDU pdu){
            log.info("varBindsToString");
            return super.varBindsToString(pdu);
        }
    }
	
    /**
     * Always opens a browser on the unicast host first; with a directory argument it then checks
     * the configuration against the .mib files under that directory.
     */
    public static void main(String[] args){
        try{
            MibBrowserHelper helper = new MibBrowserHelper(false);
            helper.showBrowser(getUnicastHost(), null);
        }catch(MalformedURLException x){
            x.printStackTrace();
        }

        if(args.length < 1){
            return;
        }

        String rootPath = args[0];
        MibBrowserHelper helper = new MibBrowserHelper(false);
        Configuration config = helper.configuration;

        File rootDir = new File(rootPath);
        File[] parentFiles = rootDir.listFiles();

        for(int i = 0; i < parentFiles.length; i++){
            if(parentFiles[i].isDirectory()){
                String parent = parentFiles[i].getName();
                // The key uses the subdirectory name uppercased, and a file counts as listed when
                // its brand/name text appears anywhere in the value, so std/IF is taken as listed
                // when std/IF-MIB is.
                String key = PREFIX_MIBS_CLASS + parent.toUpperCase();
                String str = config.getString(key);
                String[] allNames = parentFiles[i].list();
                boolean detected = false;
                boolean headingDone = false;

                for(int j = 0; j < allNames.length; j++){
                    if(allNames[j].endsWith(EXT_MIB)){
                        String name = StringUtils.removeEnd(allNames[j], EXT_MIB);
                        String token = parent + SEP_URL + name;

                        if(!StringUtils.contains(str, token)){
                            if(!headingDone){
                                // Unlisted files are printed as a continued properties entry, key
                                // = \ followed by one name per line, ready to paste into the
                                // configuration.
                                System.out.println(key + " = \\");
                                headingDone = true;
                            }

                            System.out.println("  " + token + ", \\");
                            detected = true;
                        }
                    }
                }

                if(detected){
                    System.out.println(); // space
                }
            }
        }

        System.out.println("---------------------");

        // Iterates every key beginning with mibs.class and reports each configured name whose .mib
        // file is absent.
        Iterator iter = config.getKeys(StringUtils.removeEnd(PREFIX_MIBS_CLASS, "."));

        while(iter.hasNext()){
            String key = (String) iter.next();

            if("*".equals(key)){
                continue;
            }

            String value = config.getString(key);
            String[] names = StringUtils.split(value, NAME_DELIMITER_CHARS);

            for(int i = 0; i < names.length; i++){
                // Each configured name is treated as a relative path, so std/IF-MIB is looked up
                // as <root>/std/IF-MIB.mib.
                String path = names[i] + EXT_MIB;
                String fullPath = rootPath + File.separator + path;
                File file = new File(fullPath);

                if(!file.exists()){
                    System.out.println(key + ": " + path + " not found on disk");
                }
            }
        }
    }
}
