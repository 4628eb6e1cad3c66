/*
 * Builds the Swing administration panel for a GSM server reached as a Jini service item, with tabs
 * for alarm provider instances, actions, optional scheduling, server properties with configuration
 * archive import and export, and custom SNMP driver templates. Server settings are read and
 * written through getPluginConfiguration and setPluginConfiguration with a null plug-in, keyed by
 * objects such as "host", "properties", "scheduling-enabled", "archive" and schedule requests.
 * Remote calls started from buttons and list selections run inside foxtrot Worker.post tasks or on
 * a pool thread, so the interface keeps repainting while they block. The panel registers itself as
 * a configuration change listener on the proxy and reloads the alarm provider list whenever a
 * change arrives.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.FileManager;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.custom.PluginConfig;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginDescriptor;
import com.briberia.icontrol.gsm.server.ui.swing.scheduling.AlarmActionBuilder;
import com.briberia.icontrol.gsm.service.proxy.GSMProxy;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scheduling.ScheduleRequestHandler;
import com.briberia.icontrol.scheduling.ui.ScheduleActionBuilder;
import com.briberia.icontrol.scheduling.ui.ScheduleViewer;
import com.briberia.icontrol.security.PrivilegeManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.AdminUI;
import net.jini.lookup.ui.factory.JDialogFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * A user interface that is used to administer the
 * GSM.
 * 
 */
public class AdminPanel extends JPanel implements AdminUI, ChangeListener {

    /**
     * Fix for Compiler Warning (Serializable class without serialVersionUID)
     */
    private static final long serialVersionUID = 8983127645826517298L;

    /**
     * A handle to the logger for this class.
     */
    private static final transient Logger log = Logger.getLogger(AdminPanel.class);

    /**
     * Keys of the map exchanged under the "properties" setting; loadConfigValues reads them and
     * getFieldValueMap writes them, so both directions stay in step through these constants.
     */
    public static final String KEY_ACK_SNOOZE = "acknowledgementSnooze";
    public static final String KEY_ERROR_OVER_UNKNOWN = "errorSupercedesUnknown";
    public static final String KEY_GRACE_MODE = "graceMode";
    public static final String KEY_GRACE_PERIOD = "gracePeriod";
	public static final String KEY_GRACE_PERIOD_MANUAL = "manualGracePeriod";
    
	public static final String KEY_IS_MANUAL_GRACE_PERIOD_ENABLED = "isManualGracePeriodEnabled";

    /**
     * The GSM object that this AdminPanel is administering.
     */
    GSMServer gsm;

    /**
     * Lists the alarm provider instances as PluginHandle objects sorted by their text; the list
     * itself is also the lock object used in updateProviderList.
     */
    JList providerList;
    /**
     * Lists only custom driver templates, that is descriptors of type UserPluginDescriptor, as
     * filtered in refreshSNMPPluginListData.
     */
    private JList userDriverList;

    /**
     * New and Remove for custom drivers; refreshSNMPPluginListData enables both only when at least
     * one custom driver exists, so they must exist before the first refresh.
     */
    private JButton SNMPDCNewButton;
    private JButton SNMPDCRemoveButton;
    /**
     * Runs import and export behind a progress dialog; created once with the panel and reused for
     * every run.
     */
    private final ExportHelper helper;

    /**
     * Created lazily and shared by import and export, so both dialogs open in the folder last used
     * by either.
     */
    private JFileChooser chooser;
    /**
     * Server host name read once in the constructor; it stays null if the server returns no value,
     * and is used only in messages and log text.
     */
    private String hostName;

    /**
     * Editors for the properties map; created in createFields and filled by loadConfigValues.
     */
    private JSpinner snoozeField;
    private JCheckBox alarmPriorityField;
    private JCheckBox isManualGracePeriodEnabled;
    private JSpinner gracePeriodField;
    private JSpinner manualGracePeriodField;
    private JButton configSaveButton;
    private JButton configRefreshButton;

    /**
     * The number of provider plug-ins on the system.
     */
    private int numProviderPlugins = 0;

    /**
     * Builds every tab inside one try block: the host lookup runs first, and any exception from it
     * or from a panel builder is only logged, leaving the panel without tabs. The change listener
     * is registered after the block, so it is added even when building failed. The cast to
     * GSMProxy requires the service object to be that proxy type.
     */
    public AdminPanel(ServiceItem item) {
        this.gsm = (GSMServer) item.service;
        this.helper = new ExportHelper();

        try {
            // Worker.post runs the remote lookup off the event thread while still dispatching
            // events, and hands the task result back here.
            Object value = Worker.post(new Task() {
                public Object run() throws Exception {
                    return gsm.getPluginConfiguration(null, "host");
                }
            });
            if (value != null) {
                this.hostName = value.toString();
            }

            super.setLayout(new BorderLayout());

            // configuration
            JComponent wrapBox = Box.createVerticalBox();
            // The properties panel is built before the export panel; building it also loads the
            // current server values into its fields.
            wrapBox.add(createPropertiesPanel());
            wrapBox.add(createExportPanel());

            JComponent cfgPanel = new JPanel(new BorderLayout());
            cfgPanel.add(wrapBox, BorderLayout.NORTH);

            // scheduling
            JComponent schedulingPanel = createSchedulingPanel();

            // providers and configuration
            JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);
            tabPane.addTab("Alarms", createProviderPanel(item));
            tabPane.addTab("Actions", new ActionPanel(null, this.gsm, item));
            // createSchedulingPanel returns null when scheduling is off or fails to load; the tab
            // is then left out and the tabs after it move one position left.
            if (schedulingPanel != null) {
                tabPane.addTab("Scheduling", schedulingPanel);
            }
            tabPane.addTab("Configuration", cfgPanel);
            tabPane.addTab("SNMP Driver Creator", createSNMPDriverCreatorPanel(item));
            
            // Reloads the custom driver list each time this panel is shown, so the list reflects
            // the server whenever the panel appears.
            super.addComponentListener(new ComponentListener() {
                public void componentHidden(ComponentEvent e) {
                }

                public void componentMoved(ComponentEvent e) {
                }

                public void componentResized(ComponentEvent e) {
                }

                public void componentShown(ComponentEvent e) {
                    refreshSNMPPluginListData();
                }
            });
            
            super.add(tabPane, BorderLayout.CENTER);
        }
        catch (Exception xcpt) {
            log.error("<init>", xcpt);
        }

        // add listener
        ((GSMProxy) gsm).addConfigChangeListener(this);

    }

    // ---------------- ///
    // ChangeListener ////
    // ---------------- ///
    public void stateChanged(ChangeEvent e) {
        // The list update is queued with invokeLater so the Swing list is only touched on the
        // event dispatch thread, whatever thread delivers the change event.
        Runnable worker = new Runnable() {
            public void run() {
                updateProviderList();
            }
        };
        SwingUtilities.invokeLater(worker);
    }

    /**
     * Does nothing until createProviderPanel has created the list. The remote fetch happens here
     * on the calling thread, directly and not through Worker.post; a RemoteException is logged and
     * the old entries stay.
     */
    private void updateProviderList() {
        if (this.providerList != null) {
            synchronized (this.providerList) {
                this.providerList.removeAll();
                try {
                    this.providerList.setListData(getSortedAlarmProviderPlugins());
                }
                catch (RemoteException x) {
                    log.error("updateProviderList - failed to set list data", x);
                }
            }
        }
    }

    // ----------------- ///

    private PluginHandle[] getSortedAlarmProviderPlugins() throws RemoteException {
        // Sorts the server's array in place by toString using String.compareTo, which is case
        // sensitive: handles shown as "alpha" and "Zeta" sort as Zeta, alpha, because uppercase
        // letters come before lowercase ones.
        PluginHandle[] handles = gsm.getAlarmProviderPlugins();
        Arrays.sort(handles, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((PluginHandle) o1).toString().compareTo(((PluginHandle) o2).toString());
            }
        });
        return handles;
    }

    
    /**
     * Destroys each alarm provider instance built from the given custom driver template. An
     * instance matches when its class name is the SNMPPluginV2 provider, its description contains
     * "SNMP driver ", and the characters taken at fixed offsets from the start of the description
     * equal the template's description. Null input returns at once.
     */
    private void disposeDriverAlarms(UserPluginDescriptor pluginDescriptor){
    	
    	if(pluginDescriptor == null) return;
    	
    	String templateName = pluginDescriptor.getDescription();
    	
    	try{
    		PluginHandle[] pluginHandle = gsm.getAlarmProviderPlugins();
    		for(int i = 0; i < pluginHandle.length; i++){
    			if(pluginHandle[i].getClassName().equals("com.briberia.icontrol.gsm.server.plugins.providers.SNMPPluginV2")){
    				String description = pluginHandle[i].getDescription();    				
    				if(description != null){
    					String token = "SNMP driver ";
    					if(description.indexOf(token) != -1){    						
    						// Offsets count from the start of the description, one position past
    						// the token length. Worked example: the token has 12 characters, so
    						// start is 13; for a template named Pump (4 characters) end is 17, so
    						// the description needs at least 17 characters.
    						int start = token.length() + 1;
    						int end = start + templateName.length();
    						// descriptions too short to hold the template name cannot match
    						if(end <= description.length()){
    							String name = description.substring(start, end);    						
    							if(name.equals(templateName)){
    								// Instances are destroyed as they are found; a RemoteException
    								// from any call ends the whole scan, is logged, and leaves
    								// later matches in place.
    								gsm.destroyPlugin(pluginHandle[i]);
    							}
    						}
    					}    					
    				}
    			}
    		}
    	}catch(RemoteException e){
    		log.error("fail to remove SNMP plugins");
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * Fetches every alarm provider descriptor through Worker.post, keeps only UserPluginDescriptor
     * entries for the list, and enables New and Remove only when at least one remains. A null
     * result changes nothing; any exception is logged and reported in an error dialog.
     */
    private void refreshSNMPPluginListData() {
        // get data
    	if (this.userDriverList == null) {
            return;
        }
        try {
            PluginDescriptor[] listData = (PluginDescriptor[]) Worker.post(new Task() {
                public Object run() throws Exception {
                	return gsm.getAlarmProviderPluginDescriptors();
                }
            });
            // process results
            if (listData != null) {
            	// Counts all descriptors returned, custom or not.
            	this.numProviderPlugins = listData.length;
            	
            	List uList = new ArrayList();
                for(int i = 0; i < listData.length; i++){
                	if(listData[i] instanceof UserPluginDescriptor){
                		uList.add(listData[i]);
                	}
                }
                
                // Example: with three descriptors of which none is a UserPluginDescriptor, uList
                // is empty and both buttons are disabled.
                if(uList.size() > 0){
                	userDriverList.setSelectedIndex(0);
                	SNMPDCNewButton.setEnabled(true);
                	SNMPDCRemoveButton.setEnabled(true);
                }
                else{
                	SNMPDCNewButton.setEnabled(false);
                	SNMPDCRemoveButton.setEnabled(false);
                }
                
            	// A new model replaces the old one on every call, so earlier contents are dropped
            	// entirely.
            	userDriverList.setModel(new AlarmTree.ArrayListModel(uList.toArray()));
            } 
        }catch (Exception ex) {
            log.error("refreshListData", ex);
            JOptionPane.showMessageDialog(this, "A problem occurred while refreshing the list.  Please try again later.",
                    "Problem Communicating with Server", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    
    /**
     * Create panel listing the custom SNMP drivers, with buttons to instantiate, refresh and remove them.
     */
    private JPanel createSNMPDriverCreatorPanel(ServiceItem item) throws RemoteException {
        // init
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5,5));
        topPanel.setBorder(BorderFactory.createTitledBorder("Custom Drivers"));        
        // Both buttons must exist before the refresh below, which enables or disables them.
        this.SNMPDCRemoveButton = new JButton("Remove");
        this.SNMPDCNewButton = new JButton("New...");        
        
        // Get custom driver from server.
        this.userDriverList = new JList();
        // Fills the list right away; it is refreshed again when the panel is shown and after each
        // removal.
        refreshSNMPPluginListData();        
        this.userDriverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
 
        this.userDriverList.setCellRenderer(PluginCellRenderer.getInstance());        
        topPanel.add(new JScrollPane(this.userDriverList), BorderLayout.CENTER);
        
        // Buttons
        JButton refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 refreshSNMPPluginListData();
             }
         });
        
         
         // Removes the selected template after a confirmation: first its alarm instances are
         // destroyed, then the server is asked to drop the template. With nothing selected an
         // error dialog is shown instead.
         this.SNMPDCRemoveButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent event) {
            	 final Object value = userDriverList.getSelectedValue();                 
            	 // The cast holds because refreshSNMPPluginListData only puts UserPluginDescriptor
            	 // entries into this list.
            	 final UserPluginDescriptor descHandle = (UserPluginDescriptor)value;
                 if (descHandle != null) {
                     StringBuilder s = new StringBuilder();
                     s.append("<html>Are you sure you want to remove driver <em>");
                     s.append(descHandle);
                     s.append("</em>");
                     s.append("?");
                     s.append("<br>");
                     s.append(" All alarms instantiated from this driver will also be removed.");
                     s.append("</html>");
                     
                     if (JOptionPane.showConfirmDialog(AdminPanel.this, s.toString(), "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                         try {
                			 // Both steps run in one task off the event thread; remote failures
                			 // inside disposeDriverAlarms are handled there, but a failure of the
                			 // template command reaches the catch below and skips the refresh.
                			 Worker.post(new Task() {
                				 public Object run() throws Exception {
                					 disposeDriverAlarms(descHandle);
                					 // use generic command system to communicate to driver
                					 PluginConfig config = new PluginConfig();
                					 config.setCommand("userRemovePluginTemplate");
                					 config.setDescriptor(descHandle);
                					 gsm.getPluginConfiguration(null, config);
                					 return null;
                				 }
                			 });

                			 refreshSNMPPluginListData();
                		 }
                		 catch (Exception e) {
                			 JOptionPane.showMessageDialog(AdminPanel.this,
                					 "Fail to remove the selected driver.<br>This list might be outdated. Please Refresh and try again.",
                					 "Problem Communicating with Server", JOptionPane.ERROR_MESSAGE);
                		 }

                	 }
                 } else {
                     JOptionPane.showMessageDialog(AdminPanel.this,                    		 
                             "<html>Please select a custom driver from the list<br>before pressing the Remove button.</html>",
                             "Error while deleting a driver",                            
                             JOptionPane.ERROR_MESSAGE);
                 }
             }
         });
        
        
        // Creates an alarm instance from the selected template on the server and opens its
        // configurator; a null handle skips the configurator, and any failure shows a generic
        // message asking for a refresh.
        this.SNMPDCNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final PluginDescriptor desc = (PluginDescriptor) userDriverList.getSelectedValue();
                
                final PluginUIRoleObject uiObject = new PluginUIRoleObject();
                // The service item given to the constructor is handed to the plug-in UI factory
                // through this role object.
                uiObject.serviceItem = item;
                
                if (desc != null) {
                	try {
                		final PluginHandle handle = (PluginHandle) Worker.post(new Task() {
                			public Object run() throws RemoteException {
                				return gsm.instantiatePlugin(desc);
                			}
                		});
                		
                		if(handle != null){
                			// The top-level window becomes the owner when the configurator is
                			// dialog based.
                			openPluginConfigurator(uiObject, (Window)AdminPanel.this.getTopLevelAncestor(), handle);
                		}
                	}
                	catch (Exception e1) {
                		JOptionPane.showMessageDialog(AdminPanel.this, "<html>Error instantiating this driver. The list might  be outdated<br> Please refresh and try again.</html>");
                	}
                } else {
                    JOptionPane.showMessageDialog(AdminPanel.this,
                            "<html>Please select a custom driver from the list<br>before pressing the New button.</html>",
                            "Error while creating a new driver",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        
        
        JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[] {
                this.SNMPDCNewButton,
                refreshButton,
                this.SNMPDCRemoveButton
        });
        topPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        // filler        
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.NORTH);
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.EAST);
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.WEST);
        return topPanel;
    }
  
    
    /**
     * Builds the alarm provider tab: a sorted list of instances with Remove, Edit and Refresh. The
     * first fetch runs here on the calling thread, and a RemoteException propagates to the
     * constructor.
     */
    private JPanel createProviderPanel(ServiceItem item) throws RemoteException {
        // init
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 5));
        topPanel.setBorder(BorderFactory.createTitledBorder("Alarm providers"));

        // list
        this.providerList = new JList(getSortedAlarmProviderPlugins());
        this.providerList.setCellRenderer(PluginCellRenderer.getInstance());
        topPanel.add(new JScrollPane(this.providerList), BorderLayout.CENTER);
        
       
        // buttons
        // REMOVE
        JButton removeButton = new JButton("Remove");
        // Asks once per selected instance; only confirmed ones are destroyed. A failure is logged
        // and the loop moves on, and the list is refreshed once at the end, even when nothing was
        // removed.
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] values = providerList.getSelectedValues();
                for (int i = 0; i < values.length; i++) {
                    final PluginHandle handle = (PluginHandle) values[i];

                    if (JOptionPane.showConfirmDialog(AdminPanel.this,
                            "<html>Are you sure you want to remove this plug-in instance?<br>" + handle + "</html>",
                            "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        try {
                            Worker.post(new Task() {
                                public Object run() throws Exception {
                                    gsm.destroyPlugin(handle);
                                    return null;
                                }
                            });
                        }
                        catch (Exception e1) {
                            log.error("removeButton", e1);
                        }
                    }
                }
                refreshListData();
            }
        });
        
        // EDIT
        JButton editButton = new JButton("Edit...");
        // On every selection change, Edit is enabled when at least one selected instance offers a
        // Swing UI factory. Inside Worker.post the factory of each selected handle is fetched and
        // unmarshalled until one is found; an error is logged and leaves the button as it was.
        this.providerList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                try {
                    // determine if any of the selected plugins hold a UI factory
                    Boolean enabled = (Boolean) Worker.post(new Task() {
                        public Object run() throws Exception {
                            // determine if any of the selected plugins hold a UI factory
                            Object[] values = providerList.getSelectedValues();
                            for (int i = 0; i < values.length; i++) {
                                final PluginHandle handle = (PluginHandle) values[i];
                                Object factory = getPluginUIFactory(handle);
                                if (factory != null) {
                                    return Boolean.TRUE;
                                }
                            }
                            return Boolean.FALSE;
                        }
                    });
                    // enable or disable the edit button
                    editButton.setEnabled(enabled.booleanValue());
                }
                catch (Exception e1) {
                    log.error("createProviderPanel.providerListSelectionListener", e1);
                }
            }
        });
        // Opens one configurator per selected instance, in selection order; each call fetches the
        // factory from the server again.
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // edit all selected entries
                Object[] values = providerList.getSelectedValues();
                for (int i = 0; i < values.length; i++) {
                    final PluginHandle handle = (PluginHandle) values[i];
                    final PluginUIRoleObject uiObject = new PluginUIRoleObject();
                    uiObject.serviceItem = item;

                    // get UI factory and open configurator
                    openPluginConfigurator(uiObject, (Window) getTopLevelAncestor(), handle);
                }
            }
        });
        JButton refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshListData();
            }
        });

        // create button layout
        JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[] {
                removeButton,
                editButton,
                refreshButton
        });
        topPanel.add(buttonPanel, BorderLayout.SOUTH);

        // filler
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.NORTH);
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.EAST);
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.WEST);
        return topPanel;
    }

    /**
     * Returns the scheduling tab, or null when the server does not report scheduling-enabled as
     * Boolean.TRUE or when that check or loading the entries throws; the caller then omits the
     * tab. Without the scheduleAlarms domain permission the viewer is read-only.
     */
    private JComponent createSchedulingPanel() {
        // create view
        GSMScheduleRequestHandler handler = new GSMScheduleRequestHandler(this.gsm);
        ScheduleActionBuilder builder = new AlarmActionBuilder(this.gsm);
        ScheduleViewer viewer = new ScheduleViewer(handler, builder);
        boolean loaded = false;

        // set up read-only flag
        boolean allowed = PrivilegeManager.checkDomainPermissionBoolean("scheduleAlarms");
        viewer.setReadOnly(!allowed);

        // load data
        try {
            Object value = getGsmValue("scheduling-enabled");
            // Boolean.TRUE.equals treats null, the string "true" and any other non-Boolean value
            // as disabled.
            if (Boolean.TRUE.equals(value)) {
                // load data
                viewer.loadEntries();
                loaded = true;
            }
            else {
                log.info("createSchedulingPanel - scheduling not enabled on " + this.gsm);
            }
        }
        catch (Exception x) {
            log.warn("createSchedulingPanel - failed to activate scheduling", x);
        }

        // create panel
        if (!loaded) {
            return null;
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder("Schedule entries"));
        panel.add(viewer.getContent(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Export and Import buttons stacked in two rows on the left of a titled box.
     */
    private JComponent createExportPanel() {
        // buttons
        JButton exp = new JButton("Export...");
        JButton imp = new JButton("Import...");

        // button panel
        JComponent wrap = new JPanel(new GridLayout(2, 0, 0, 5));
        wrap.add(exp);
        wrap.add(imp);

        // border panel
        JComponent panel = new JPanel(new BorderLayout());
        panel.setBorder(createBorder("Configuration database"));
        panel.add(wrap, BorderLayout.WEST);

        // listeners
        exp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportConfiguration();
            }
        });
        imp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The property fields are reloaded after the import call returns, so they show
                // whatever the server holds at that moment.
                importConfiguration();
                loadConfigValues();
            }
        });

        // export panel
        return panel;
    }

    // ---------------------- ///
    // PROPERTIES PANEL ////
    // ---------------------//

    private Component createPropertiesPanel() {
        // fields
        createFields();

        // createFields must run first, since it creates the fields and buttons placed below and
        // loads their values; Save and Refresh sit side by side in one row with 5-pixel gaps.
        JComponent buttonGrid = new JPanel(new GridLayout(1, 0, 5, 5));

        buttonGrid.add(this.configSaveButton);
        buttonGrid.add(this.configRefreshButton);
 
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(createBorder("Properties"));
        try {
            // Rows from top to bottom: snooze, scheduled grace period, manual grace checkbox,
            // manual grace period, error priority checkbox, buttons; each numeric row is label,
            // spinner and unit label in columns 0 to 2.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 0, 5, 0);

            // acknowledgement snooze
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy = 0;
            panel.add(new JLabel("Acknowledgement snooze duration: "), gbc);
            gbc.gridx++;
            panel.add(this.snoozeField, gbc);
            gbc.gridx++;
            panel.add(new JLabel(" ms"), gbc);

            // grace period
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy++;
            panel.add(new JLabel("Scheduled grace period duration: "), gbc);
            gbc.gridx++;
            panel.add(this.gracePeriodField, gbc);
            gbc.gridx++;
            panel.add(new JLabel(" ms"), gbc);

            // manual grace period
            
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            
            // manual grace period checkbox
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 1;
            panel.add(this.isManualGracePeriodEnabled, gbc);
         
            // manual grace period
            if(this.isManualGracePeriodEnabled.isSelected() == false){
                this.manualGracePeriodField.setEnabled(false);            
            }
            
            //manual grace period
            gbc.gridy++;
            panel.add(new JLabel("Manual grace period duration: "), gbc);
            gbc.gridx++;
            panel.add(this.manualGracePeriodField, gbc);
            gbc.gridx++;
            panel.add(new JLabel(" ms"), gbc);
            
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 1;
            panel.add(this.alarmPriorityField, gbc);            
            
            // A larger top inset separates the buttons from the fields.
            gbc.insets = new Insets(10, 0, 5, 0);
            gbc.gridwidth = GridBagConstraints.REMAINDER;            
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 1;
            panel.add(buttonGrid, gbc);
            
        }
        catch (Exception xcpt) {
            log.warn("createPropertiesPanel", xcpt);
        }

        // properties panel
        return panel;
    }

    /**
     * Creates all property editors and the Save and Refresh buttons, then fills them from the
     * server; createPropertiesPanel relies on this order.
     */
    private void createFields() {
        this.snoozeField = createSpinner(5);
        this.alarmPriorityField = new JCheckBox("Errors have priority over unknowns");
        this.gracePeriodField = createSpinner(5);
        this.manualGracePeriodField = createSpinner(5);
        
        this.isManualGracePeriodEnabled = new JCheckBox("Enable manual grace period");
        // Keeps the manual grace period field editable only while its checkbox is ticked.
        this.isManualGracePeriodEnabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(AdminPanel.this.isManualGracePeriodEnabled.isSelected() == true){
                    AdminPanel.this.manualGracePeriodField.setEnabled(true);
                }
                else{
                    AdminPanel.this.manualGracePeriodField.setEnabled(false);
                }
            }
        });
        
        this.configSaveButton = new JButton("Save");
        // Save snapshots the fields on the event thread, then writes the whole map under
        // "properties" on a pool thread; since that thread is not the dispatch thread, setGsmValue
        // calls the server directly. Failures are only logged, with no message to the user.
        this.configSaveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final Map newMap = getFieldValueMap();
                ThreadPool.start(new Runnable() {
                    public void run() {
                        try {
                            setGsmValue("properties", newMap);
                        }
                        catch (Exception xcpt) {
                            log.warn("configSaveButton.actionPerformed.run", xcpt);
                        }
                    }
                }, "Save config on " + gsm);
            }
        });
        
        this.configRefreshButton = new JButton("Refresh");
        this.configRefreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadConfigValues();
            }
        });

        loadConfigValues();
    }

    /**
     * Reads the "properties" map and copies each known key into its field. A failed read or a
     * non-Map result leaves every field unchanged, and a missing numeric key leaves that spinner
     * as it was.
     */
    private void loadConfigValues() {
        // get value map
        Object result = null;
        try {
            result = getGsmValue("properties");
        }
        catch (Exception x) {
            log.error("loadConfigValues - get failed", x);
        }
        if (!(result instanceof Map)) {
            return;
        }
        Map map = (Map) result;

        // display
        String value;

        // Values are parsed from their string form, so a stored Integer 30000 and a string "30000"
        // both give Integer 30000; text that is not a number makes createInteger throw, and the
        // fields after it are not set.
        value = String.valueOf(map.get(KEY_ACK_SNOOZE));
        if (map.get(KEY_ACK_SNOOZE) != null) {
            this.snoozeField.setValue(NumberUtils.createInteger(value));
        }

        // A missing key becomes the string "null", which toBoolean reads as false, so the box is
        // cleared.
        value = String.valueOf(map.get(KEY_ERROR_OVER_UNKNOWN));
        this.alarmPriorityField.setSelected(BooleanUtils.toBoolean(value));

        // Grace periods are set as Long values, while the snooze spinner receives an Integer.
        value = String.valueOf(map.get(KEY_GRACE_PERIOD));
        if (map.get(KEY_GRACE_PERIOD) != null) {
            this.gracePeriodField.setValue(NumberUtils.createLong(value));
        }

        value = String.valueOf(map.get(KEY_GRACE_PERIOD_MANUAL));
        if (map.get(KEY_GRACE_PERIOD_MANUAL) != null) {
            this.manualGracePeriodField.setValue(NumberUtils.createLong(value));
        }
        
        value = String.valueOf(map.get(KEY_IS_MANUAL_GRACE_PERIOD_ENABLED));
        if (value != null) {
        	this.isManualGracePeriodEnabled.setSelected(BooleanUtils.toBoolean(value));
        }
    }

    /**
     * Builds a fresh map with all five keys from the current field values; spinner values are
     * stored as the objects the spinners hold, and checkbox states are autoboxed to Boolean.
     */
    private Map getFieldValueMap() {
        // get all fields
        Map newMap = new HashMap();
        newMap.put(KEY_ACK_SNOOZE, this.snoozeField.getValue());
        newMap.put(KEY_ERROR_OVER_UNKNOWN, this.alarmPriorityField.isSelected());
        newMap.put(KEY_GRACE_PERIOD, this.gracePeriodField.getValue());
        newMap.put(KEY_GRACE_PERIOD_MANUAL, this.manualGracePeriodField.getValue());
        newMap.put(KEY_IS_MANUAL_GRACE_PERIOD_ENABLED, this.isManualGracePeriodEnabled.isSelected());
        return newMap;
    }

    /**
     * A JSpinner built without a model uses a number model whose editor extends DefaultEditor,
     * which makes the cast hold; cols sets the text field width in characters.
     */
    private static JSpinner createSpinner(int cols) {
        JSpinner field = new JSpinner();
        ((JSpinner.DefaultEditor) field.getEditor()).getTextField().setColumns(cols);
        return field;
    }

    /**
     * Titled outer border with 5 pixels of padding above and below and 10 at the sides inside it.
     */
    private static Border createBorder(String title) {
        // inner border
        Border inBorder = BorderFactory.createEmptyBorder(5, 10, 5, 10);

        // outer border
        Border outBorder = BorderFactory.createTitledBorder(title);

        // compund
        Border fullBorder = BorderFactory.createCompoundBorder(outBorder, inBorder);

        return fullBorder;
    }

    // ----------------------- ///
    // IMPORT / EXPORT ////
    // ----------------------- //

    private JFileChooser getExportImportFileChooser() {
        // Lazy creation; the file filter shows only names ending in .gsm.
        if (this.chooser == null) {
            // create new chooser
            this.chooser = new JFileChooser();
            this.chooser.setFileFilter(new FileManager.DefaultFileFilter(".gsm", "GSM Configuration Archives"));
        }
        return this.chooser;
    }

    /**
     * Asks for a target file and starts the export; a null file leaves nothing to do.
     */
    private void exportConfiguration() {
        // get file chooser
        File file = FileManager.showSaveDialog(getExportImportFileChooser(), this);
        if (file != null) {
            this.helper.begin(file, false);
        }
    }

    /**
     * Picks an archive, asks for confirmation naming the server host, and starts the import only
     * on OK; cancelling either dialog does nothing.
     */
    private void importConfiguration() {
        // get file chooser
        JFileChooser chooser = getExportImportFileChooser();

        // get file to open
        if (chooser.showOpenDialog(AdminPanel.this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();

            if (file != null) {
                // confirm
                    Window win = (Window) getTopLevelAncestor();
                    // A null hostName prints as null in this message.
                    String msg = "Import the selected configuration archive into " + this.hostName + "?"; 
                    int answer = JOptionPane.showConfirmDialog(win, msg, "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

                if (answer == JOptionPane.OK_OPTION) {
                    // begin import
                    this.helper.begin(file, true);
                }
            }
        }
    }

    // ------------------------ //

    // Refresh methods. ////
    // ---------------------- //
    private void refreshListData() {
        // Refetches and sorts the provider instances off the event thread and swaps in a new
        // model; a failure is logged and reported to the user, and the old contents stay.
        try {
            PluginHandle[] listData = (PluginHandle[]) Worker.post(new Task() {
                public Object run() throws Exception {
                    return getSortedAlarmProviderPlugins();
                }
            });
            this.providerList.setModel(new AlarmTree.ArrayListModel(listData));
        }
        catch (Exception e) {
            log.error("refreshListData", e);
            JOptionPane.showMessageDialog(this, "A problem occurred while refreshing the list of providers.  Please try again later.",
                    "Problem Communicating with Server", JOptionPane.ERROR_MESSAGE);
        }
    }

    

    // ---------------------------- //
    //
    // Methods used by several
    // different UI elements
    // ---------------------------- //
    private Object getPluginUIFactory(PluginHandle handle) throws RemoteException, IOException, ClassNotFoundException {
        // get the marshalled UI factory from the plug-in
        MarshalledObject marshalledUIFactory = this.gsm.getPluginUIFactory(handle, "javax.swing");
        // The server returns the factory for the "javax.swing" toolkit in serialized form, and
        // get() deserializes it here; a class that cannot be loaded raises ClassNotFoundException.
        // A null means the plug-in has no Swing UI.
        if (marshalledUIFactory != null) {
            return marshalledUIFactory.get();
        }
        else {
            log.info("getPluginUIFactory - marshalledUIFactory is null for " + handle);
            return null;
        }
    }

    /**
     * Fetches a plug-in's UI factory and shows what it builds: a modal dialog owned by the given
     * window for a JDialogFactory, or a frame for a JFrameFactory. No factory shows an information
     * message, an unknown factory type is only logged, and any exception opens an error dialog.
     */
    private void openPluginConfigurator(final PluginUIRoleObject uiRoleObject, final Window owner, final PluginHandle handle) {
        // get UI factory and open configurator
        try {
            // obtain the factory if possible
            final Object factory = Worker.post(new Task() {
                public Object run() throws Exception {
                    return getPluginUIFactory(handle);
                }
            });

            if (factory != null) {
                if (factory instanceof JDialogFactory) {
                    JDialogFactory dialogFactory = ((JDialogFactory) factory);

                    JDialog dialog;
                    // getJDialog has separate Dialog and Frame owner forms; an owner that is
                    // neither makes the Frame cast throw, which ends in the error dialog below.
                    if (owner instanceof Dialog) {
                        dialog = dialogFactory.getJDialog(uiRoleObject, (Dialog) owner, true);
                    }
                    else {
                        dialog = dialogFactory.getJDialog(uiRoleObject, (Frame) owner, true);
                    }
                    dialog.pack();
                    dialog.setVisible(true);
                }
                else if (factory instanceof JFrameFactory) {
                    JFrameFactory frameFactory = (JFrameFactory) factory;
                    JFrame frame = frameFactory.getJFrame(uiRoleObject);
                    frame.pack();
                    frame.setVisible(true);
                }
                else {
                    log.warn("openPluginConfigurator - Unknown factory type");
                }
            }
            else {
                JOptionPane.showMessageDialog(AdminPanel.this, "This plug-in has no user interface");
            }
        }
        catch (Exception e) {
            log.error("openPluginConfigurator", e);
            ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(), "Could not edit plug-in",
                    "An error occurred while trying to edit the plug-in", e);
        }
    }

    /**
     * Instance shortcuts that use this panel's server.
     */
    private Object getGsmValue(Object key) throws Exception {
        return getGsmValue(this.gsm, key);
    }

    private void setGsmValue(Object key, Object value) throws Exception {
        setGsmValue(this.gsm, key, value);
    }

    /**
     * Reads the value under key with a null plug-in. Off the event thread the call is made
     * directly; on it, Worker.post runs the call on a worker thread and keeps dispatching events
     * until the result returns. Exceptions from the call propagate either way.
     */
    private static Object getGsmValue(final GSMServer gsm, final Object key) throws Exception {
        if (!EventQueue.isDispatchThread()) {
            return gsm.getPluginConfiguration(null, key);
        }
        Object value = Worker.post(new Task() {
            public Object run() throws Exception {
                return gsm.getPluginConfiguration(null, key);
            }
        });
        return value;
    }

    /**
     * Write counterpart of getGsmValue, following the same thread rule.
     */
    private static void setGsmValue(final GSMServer gsm, final Object key, final Object value) throws Exception {
        if (!EventQueue.isDispatchThread()) {
            gsm.setPluginConfiguration(null, key, value);
            return;
        }
        Worker.post(new Task() {
            public Object run() throws Exception {
                gsm.setPluginConfiguration(null, key, value);
                return null;
            }
        });
    }

    // ---------------------------- //
    // Request handler for scheduling.
    // ---------------------------- //
    private static class GSMScheduleRequestHandler implements ScheduleRequestHandler {
        private final GSMServer gsm;

        public GSMScheduleRequestHandler(GSMServer gsm) {
            this.gsm = gsm;
        }

        /**
         * Sends the whole schedule request as the configuration key and returns the server's
         * answer; any exception, checked or not, is rethrown wrapped in a RuntimeException.
         */
        public Object handleRequest(ScheduleRequest req) {
            try {
                Object res = getGsmValue(this.gsm, req);
                return res;
            }
            catch (Exception x) {
                throw new RuntimeException(x);
            }
        }
    }

    // ----------------------- //
    // Helper class for import
    // and export operations.
    // ----------------------- //

    private class ExportHelper {
        /**
         * Own logger under the helper's name, shadowing the panel's static one inside this class.
         */
        private final Logger log = Logger.getLogger(ExportHelper.class);

        /**
         * Configuration key whose value is the whole configuration as a byte array, read on export
         * and written on import.
         */
        private static final String KEY_GSM_CONFIG = "archive";
        /**
         * Button captions while running and after completion; in both states the button only
         * closes the dialog.
         */
        private static final String TEXT_PENDING = "Cancel";
        private static final String TEXT_COMPLETED = "Close";

        private boolean completed;

        private final AdminPanel parent;
        private final JLabel message;
        private final JProgressBar bar;
        private final JButton button;

        /**
         * Created on the first showDialog and reused for later runs.
         */
        private JDialog dialog;

        ExportHelper() {
            this.parent = AdminPanel.this;
            this.message = new JLabel();
            this.bar = new JProgressBar();
            this.button = new JButton(TEXT_PENDING);
        }

        public boolean isCompleted() {
            return this.completed;
        }

        /**
         * Switches the dialog between running and done: running shows Cancel and an indeterminate
         * bar, done shows Close and a full bar by setting the maximum and value to 1; the dialog
         * is then repacked if it exists.
         */
        synchronized private void setCompleted(boolean completed) {
            this.completed = completed;
            this.button.setText(completed ? TEXT_COMPLETED : TEXT_PENDING);
            this.bar.setIndeterminate(!completed);
            if (completed) {
                this.bar.setMaximum(1);
                this.bar.setValue(1);
            }
            if (this.dialog != null) {
                this.dialog.pack();
            }
        }

        /**
         * Queues the work on the event dispatch thread and then shows the dialog, so when begin is
         * called on that thread the dialog is created before the queued task runs. Inside the
         * task, remote calls go through Worker.post, so the dialog keeps repainting during the
         * transfer.
         */
        public void begin(final File file, final boolean forImport) {
            // run later on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setCompleted(false);
                    if (forImport) {
                        doImport(file);
                    }
                    else {
                        doExport(file);
                    }
                    setCompleted(true);
                }
            });
            showDialog(forImport ? "Import" : "Export");
        }

        /**
         * Reads the archive bytes from the server and writes them to the file, then shows a
         * success or failure message; an IOException and any other exception give different
         * messages.
         */
        private void doExport(File file) {
            Throwable error = null;
            String msg = null;
            setMessage("Exporting...");
            try {
                // get config data
                byte[] data = (byte[]) getGsmValue(KEY_GSM_CONFIG);
                // save
                FileUtilities.storeBytes(data, file);
            }
            catch (IOException x) {
                this.log.error("doExport - save failed for " + file, x);
                error = x;
                msg = "Failed to save configuration data to " + file + ".";
            }
            catch (Exception x) {
                this.log.error("exportConfiguration - failed for " + hostName, x);
                error = x;
                msg = "Failed to export GSM configuration from " + hostName + ".";
            }
            if (error == null) {
                msg = "Export successful.";
            }
            setMessage(msg);
        }

        /**
         * Loads the file's bytes and sends them under the archive key. Only on success is the
         * proxy told the configuration changed and the message asks for a GSM restart; on failure
         * the message names the file or the host.
         */
        private void doImport(File file) {
            Throwable error = null;
            String msg = null;
            setMessage("Importing...");
            try {
                // load data
                byte[] data = FileUtilities.loadBytes(file);
                // set config data
                AdminPanel.this.setGsmValue(KEY_GSM_CONFIG, data);
            }
            catch (IOException x) {
                this.log.error("doImport - load failed for " + file, x);
                error = x;
                msg = "Failed to load configuration data from " + file + ".";
            }
            catch (Exception x) {
                this.log.error("doImport - failed for " + hostName, x);
                error = x;
                msg = "Failed to import GSM configuration to " + hostName + ".";
            }
            if (error == null) {
                ((GSMProxy) AdminPanel.this.gsm).configChanged();
                msg = "<html>Import successful.<br>Please restart the GSM for the <br>new settings to take effect.";
            }
            setMessage(msg);
        }

        private void setMessage(String text) {
            this.message.setText(text);
        }

        /**
         * Creates the dialog on first use; each call sets the title to Import or Export.
         */
        public void showDialog(String title) {
            if (this.dialog == null) {
                createDialog();
            }
            this.dialog.setTitle(title);
            this.dialog.setVisible(true);
        }

        /**
         * Builds the content: message above the progress bar, with one button below that closes
         * the dialog; the listener is added only here, so it is attached once.
         */
        private void createDialog() {
            // create dialog
            this.dialog = DialogUtils.createDialog(this.parent, "", true);

            // create button
            this.button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.dispose();
                }
            });

            // add message
            JComponent infoPane = new JPanel(new BorderLayout());
            infoPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            infoPane.add(this.message, BorderLayout.NORTH);
            infoPane.add(Box.createVerticalStrut(5), BorderLayout.CENTER);
            infoPane.add(this.bar, BorderLayout.SOUTH);

            // button pane
            Component[] buttons = { this.button };
            JPanel buttonPane = DialogUtils.createButtonGrid(buttons);

            // create content pane
            JComponent mainPanel = new JPanel(new BorderLayout());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            mainPanel.add(infoPane, BorderLayout.NORTH);
            mainPanel.add(buttonPane, BorderLayout.SOUTH);

            // add contents to dialog
            this.dialog.setContentPane(mainPanel);
            this.dialog.pack();
            // Centres the dialog over the admin panel.
            this.dialog.setLocationRelativeTo(this.parent);
        }
    }

}
