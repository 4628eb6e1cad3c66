/*
 * Opens the viewer window of a log plug-in running on a GSM server found as a Jini service. The
 * static entry points ask every server in a vector of service items for its alarm consumer
 * plug-ins and build one LogPluginData per log plug-in, or one placeholder per server that has
 * none. The user picks an entry from a list unless exactly one exists. The constructor then runs
 * initUI, which fetches a marshalled JFrameFactory for the chosen handle and role and shows the
 * frame. If a server has no log plug-in, the user may create an SQL log plug-in through
 * openPluginConfigurator, after which the plug-in list is queried again; failures are logged, not
 * thrown.
 */
package com.briberia.icontrol.browser.logviewer;

import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.Component;
import java.awt.Frame;
import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JDialogFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;

/**
 * This class is responsible for managing the ui of LogViewer plug-ins.
 */
public class LogViewer {

    /** The global plug-in ui role. */
    public static final String ROLE_EVENT = "com.briberia.icontrol.gsm.server.ui.GlobalUI";
    
    /** The incident plug-in ui role. */
    public static final String ROLE_INCIDENT = "com.briberia.icontrol.gsm.server.ui.IncidentUI";
    
    /** Defaults to the global plug-in ui role. */
    public static final String ROLE_DEFAULT = ROLE_EVENT;

    /**
     * Owner used to position the viewer frame and as the owner of the configurator dialog.
     */
    private Frame parent;
    /**
     * UI role passed to getPluginUIFactory in initUI; the static helpers supply ROLE_EVENT or
     * ROLE_INCIDENT.
     */
    private String role;
    /**
     * openPluginConfigurator instantiates the plug-in through this field but reads descriptors
     * from the server in its argument, so both refer to the same service only when it is given the
     * constructor's service item, as initUI does.
     */
    private GSMServer gsm;

    /** Wrapper for the constructor without a plug-in handle. */
    public LogViewer(String role, Frame parent, ServiceItem serviceItem) {
        // A null handle makes initUI search the server for the first log plug-in itself.
        this(role, parent, serviceItem, null);
    }
    
    /**
     * Create a new instance.
     * @param role The plug-in ui role.
     * @param parent Component deciding the frame used to draw the dialog.
     * @param serviceItem The service item.
     * @param handle The PluginHandle - can be null - if so, the first available
     * log plug-in will be selected.
     */
    public LogViewer(String role, Frame parent, ServiceItem serviceItem, PluginHandle handle) {
        this.role = role;
        this.parent = parent;
        // A null service passes this cast and takes the warning branch below; a service of another
        // type throws ClassCastException here.
        gsm = (GSMServer)serviceItem.service;

        if (gsm != null) {
            // All UI work is done inside the constructor, so callers such as showLogViewer can
            // discard the instance.
            initUI(serviceItem, handle);
        } else {
            JOptionPane.showMessageDialog(parent,
                                          "Log viewer cannot be displayed because\n" +
                                          "the General Status Messaging (GSM)\n" +
                                          "is not running properly",
                                          "Communication error",
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    /** Initialize the user interface. */
    protected void initUI(ServiceItem serviceItem, PluginHandle handle) {
        try {
            GSMServer server = (GSMServer)serviceItem.service;
            
            if (handle == null) {
                // The first handle that isA either log class wins; for handles [other, LogPlugin,
                // SQLLogPlugin] the LogPlugin handle is chosen.
                PluginHandle[] handles = server.getAlarmConsumerPlugins(null);
                for (int i=0; i < handles.length; i++) {
                    if (handles[i].isA(LOG_PLUGIN) || handles[i].isA(LOG_PLUGIN_SQL)) {
                        handle = handles[i];
                        break;
                    }
                }
                
                if (handle == null) {
                    // A null parent centers the question on the screen rather than on the owner
                    // frame.
                    int result =
                        JOptionPane.showConfirmDialog(null,
                                "GSM server has been found, but it isn't logging data. " +
                                "Do you want to enable logging?",
                                "Miranda iControl",
                                JOptionPane.YES_NO_OPTION);
                    // Both NO and closing the dialog end here without logging anything.
                    if (result != JOptionPane.YES_OPTION) {
                        return;
                    }
                    
                    // The configurator dialog is created modal, so this call returns only after it
                    // is closed, and the query below then sees any plug-in instantiated there.
                    openPluginConfigurator(serviceItem);
                    
                    handles = server.getAlarmConsumerPlugins(null);
                    for (int i=0; i < handles.length; i++) {
                        if (handles[i].isA(LOG_PLUGIN) || handles[i].isA(LOG_PLUGIN_SQL)) {
                            handle = handles[i];
                            break;
                        }
                    }
                }
            }
            
            // Still null when enabling logging produced no log plug-in.
            if (handle != null) {
                PluginUIRoleObject uiRoleObject = new PluginUIRoleObject();
                uiRoleObject.serviceItem = serviceItem;
                
                // The role decides whether the global or the incident UI factory is returned.
                MarshalledObject marshalledUIFactory =
                    server.getPluginUIFactory(handle, JTOOLKIT, role);
                // Deserialization errors, or a factory that is not a JFrameFactory, end in the
                // catch at the bottom of the method.
                JFrameFactory factory = (JFrameFactory)marshalledUIFactory.get();
    
                if (factory != null) {
                    // The frame is not modal, so initUI returns as soon as it is shown.
                    JFrame dialog = factory.getJFrame(uiRoleObject);
                    dialog.pack();
                    dialog.setLocationRelativeTo(parent);
                    dialog.setVisible(true);
                }
            } else {
                log.error("initUI - handle is null");
            }
        } catch (Exception exc) {
            // Remote, deserialization and cast failures are only logged; the user gets no message.
            log.error("initUI", exc);
        }
    }
    
    /**
     * Open the plugin configurator for an <code>AlarmConsumer</code>.
     * Only the SQLLogPlugin consumer is offered.
     */
    protected void openPluginConfigurator(ServiceItem serviceItem) {
        try {
            GSMServer server = (GSMServer)serviceItem.service;
            
            // fetch all available consumer plugins 
            PluginDescriptor[] pluginDescriptors =
                server.getAlarmConsumerPluginDescriptors();
            // Stays null unless a descriptor's class name is exactly LOG_PLUGIN_SQL; plain
            // LogPlugin descriptors are never offered.
            PluginDescriptor pluginDescriptor = null;
            
            for (int i=0; i < pluginDescriptors.length; i++) {
                if (pluginDescriptors[i].getClassName().equals(LOG_PLUGIN_SQL)) {
                    pluginDescriptor = pluginDescriptors[i];
                    break;
                }
            }
            
            if (pluginDescriptor != null) {
    
                // now instantiate the SQL log plugin on the server
                PluginHandle configuratorHandle = gsm.instantiatePlugin(pluginDescriptor);
    
                PluginUIRoleObject uiRoleObject = new PluginUIRoleObject();
                uiRoleObject.serviceItem = serviceItem;
                uiRoleObject.alreadySaved = false;
                
                // Uses the overload without a role, unlike initUI.
                MarshalledObject marshalledUIFactory =
                    server.getPluginUIFactory(configuratorHandle, JTOOLKIT);
                JDialogFactory factory = (JDialogFactory)marshalledUIFactory.get();
    
                if (factory != null) {
                    // The true argument makes the dialog modal, which initUI relies on before
                    // querying plug-ins again.
                    JDialog dialog = factory.getJDialog(uiRoleObject,
                                                        parent,
                                                        true);
                    dialog.pack();
                    dialog.setLocationRelativeTo(parent);
                    dialog.setVisible(true);
                }
            } else {
                log.error("openPluginConfigurator - pluginDescriptor is null");
            }
        } catch (Exception exc) {
            log.error("openPluginConfigurator", exc);
        }
    }

    /**
     * Passes ROLE_EVENT, so the global UI factory is requested.
     */
    public static void showGlobalLogViewer(JFrame parent, Vector serviceItemVector) {
        showLogViewer(LogViewer.ROLE_EVENT, parent, serviceItemVector);
    }
    
    /**
     * Passes ROLE_INCIDENT, so the incident UI factory is requested.
     */
    public static void showIncidentLogViewer(JFrame parent, Vector serviceItemVector) {
        showLogViewer(LogViewer.ROLE_INCIDENT, parent, serviceItemVector);        
    }
    
    /**
     * Show the log viewer ui.
     * @param role This parameter decides what type of UI to show.
     * @param parent Component deciding the frame used to draw the dialog.
     * @param serviceItemVector The vector of service items.
     */
    public static void showLogViewer(String role, Frame parent, Vector serviceItemVector) {
        
        // With forceSelect false, a single candidate is returned without showing the selection
        // list.
        LogPluginData logPluginData = 
            selectLogPluginData(parent, serviceItemVector, false);

        // A null result means no servers, an empty selection, or every server failed.
        if (logPluginData != null && logPluginData.serviceItem != null) {
            // Placeholder entries carry a null pluginHandle, which makes initUI search again and
            // offer to enable logging.
            new LogViewer(role, parent, logPluginData.serviceItem, logPluginData.pluginHandle);
        }
    }

    /**
     * @return Return the selected log plugin data from the service item vector.
     */
    public static LogPluginData selectLogPluginData(Component parent, Vector serviceItemVector, boolean forceSelect) {
        // An empty vector is reported to the user; this check only runs on a non-null vector.
        if (serviceItemVector.isEmpty()) {
            JOptionPane.showMessageDialog(parent, "There is no general status manager service available");
            return null;
        }

        GetObjectFromListDialog getFromList = null;
        Vector logPluginDataVector = new Vector();

        Iterator iterator = serviceItemVector.iterator();
        while (iterator.hasNext()) {
            ServiceItem si = (ServiceItem) iterator.next();
            GSMServer server = (GSMServer) si.service;

            PluginHandle[] handles = null;
            // A server that throws RemoteException is logged and skipped, so it never appears in
            // the list.
            try {
                handles = server.getAlarmConsumerPlugins(null);
            } catch (RemoteException re) {
                log.error("selectLogPluginData", re);
            }
            
            if (handles == null) {
                continue;
            }

            // A server with two log plug-ins adds two entries; one with none adds a single
            // placeholder.
            boolean logPluginFound = false;
            for (int i=0; i < handles.length; i++) {
                if (handles[i].isA(LOG_PLUGIN) || handles[i].isA(LOG_PLUGIN_SQL)) {
                    logPluginFound = true;
                    LogPluginData logPluginData = new LogPluginData(si, handles[i]);
                    logPluginDataVector.add(logPluginData);
                }
            }
            
            if (!logPluginFound) {
                logPluginDataVector.add(new LogPluginData(si));
            }
        }

        // Reached only when every server was skipped because of a RemoteException.
        if (logPluginDataVector.size() == 0) {
            return null;
        }

        // One server with one log plug-in gives size 1 and returns directly; two entries, or
        // forceSelect, show the list with index 0 preselected.
        if (forceSelect || (logPluginDataVector.size() != 1)) {
            // Any parent that is not a JFrame is cast to JDialog, so another component type throws
            // ClassCastException.
            if (parent instanceof JFrame) {
                getFromList = 
                    new GetObjectFromListDialog(logPluginDataVector,
                                                0,
                                                "Log Selection",
                                                "Select the GSM's log you wish to view",
                                                "Select",
                                                "Cancel",
                                                ((JFrame) parent));
            } else {
                getFromList = 
                        new GetObjectFromListDialog(logPluginDataVector,
                                                    0,
                                                    "Log Selection",
                                                    "Select the GSM's log you wish to view",
                                                    "Select",
                                                    "Cancel",
                                                    (JDialog) parent);
            }
            getFromList.pack();
            getFromList.setVisible(true);
        } else {
            // get the logPluginData
            return (LogPluginData)logPluginDataVector.firstElement();
        }

        // No validated object, or an empty one, means nothing was chosen and null is returned.
        if (getFromList.getValidatedObject() != null &&
            getFromList.getValidatedObject().size() > 0) {
            return (LogPluginData) getFromList.getValidatedObject().get(0);
        }

        return null;
    }

    /**
     * Structure for holding association between service item and registered log plugin.
     */
    public static class LogPluginData {
        /**
         * Server the entry belongs to; showLogViewer passes it to the constructor.
         */
        public ServiceItem serviceItem;
        /**
         * Null for a server without a log plug-in.
         */
        public PluginHandle pluginHandle;
        /**
         * Taken from a ServiceHost attribute; stays null if the service item has none.
         */
        public InetAddress inetAddress;

        /**
         * Constructor without plug-in handle.
         */
        LogPluginData(ServiceItem serviceItem) {
            // Builds the placeholder entry for a server without a log plug-in.
            this(serviceItem, null);
        }
        
        /**
         * Constructor with plug-in handle.
         */
        LogPluginData(ServiceItem serviceItem, PluginHandle pluginHandle) {
            this.serviceItem = serviceItem;
            this.pluginHandle = pluginHandle;

            // get the internet address
            Entry[] entry = serviceItem.attributeSets;
            // When several ServiceHost entries exist, the last one's address is kept.
            for (int i = 0; i < entry.length; i++) {
                if ((Object) entry[i] instanceof ServiceHost) {
                    inetAddress = ((ServiceHost) entry[i]).address;
                }
            }
        }

        /**
         * @return Return the string representation for this object, used for GUI elements.
         */
        public String toString() {
            // Text shown in the selection list, in InetAddress's "hostname/address" form followed
            // by the plug-in or a no-log marker; a missing address prints as null.
            if (pluginHandle == null) {
                return inetAddress + " - No event log";
            } else {
				return inetAddress + " - " + pluginHandle;
            }
        }
    }

    // Logger
    private static final Logger log =
        Logger.getLogger(LogViewer.class);

    /**
     * Compared exactly against descriptor class names in openPluginConfigurator and passed to isA
     * when matching handles.
     */
    private static final String LOG_PLUGIN_SQL = 
        "com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin";

    // LogPlugin fully qualified class name
    private static final String LOG_PLUGIN = 
        "com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin";

    /** Target toolkit */
    static private final String JTOOLKIT = "javax.swing";
}
