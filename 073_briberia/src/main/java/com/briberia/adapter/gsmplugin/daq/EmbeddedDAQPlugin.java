package com.briberia.adapter.gsmplugin.daq;

import com.briberia.adapter.gsmplugin.daq.util.AlarmConfigurationHandler;
import com.briberia.adapter.gsmplugin.daq.util.PathFormatHandlerManager;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * GSM alarm provider plugin publishing the DAQ status data as GSM alarms.
 */
public class EmbeddedDAQPlugin implements AlarmProviderPlugin,
        SingleInstancePlugin,
        BulkDataListener,
        EmbeddedDAQPluginMBean {
    /** Internal log instance*/
    private static final Logger log = Logger.getLogger(EmbeddedDAQPlugin.class);

    /** Plugin initialization counter */
    private static int initCount = 0;

    /** URIs of the slots whose card status has already been registered */
    private final List<String> registeredCard = new ArrayList<String>();
    /** System properties: com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin.logAlarmsFilter
     * Debug purposes: used to specify in case the alarm shall be logged before sent to gsm 
     */
    private final String logAlarmsFilter = System.getProperty("com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin.logAlarmsFilter");
    /** Used to separate filter in logAlarmsFilter. */
    private final String logAlarmsFilterSeparator = ",";

    /** Internal GSM server reference*/
    private GSMServer gsm;

    /** Internal DAQ bridge reference*/
    private DAQBridge daq = null;

    /** Internal DSI reference*/
    private DataServiceInterface dsi;

    /** Internal alarm descriptor factory reference*/
    private GSMAlarmFactory alFact = null;

    /** High water mark of the size of batch of alarm updates handled by the plugin*/
    private int highWaterMark = 0;

    /** Timestamp of the last batch of alarms handled*/
    private long timestamp = 0;

    /** Handler managing how to match DAQ Values with alarms */
    private AlarmConfigurationHandler alarmConfigHandler = null;

    /** Listener waiting for cards to be present*/
    private DataListener cardPresentListener = new CardPresentListener();

    /** Equipment top node on the DAQ from which the plugin will retrieve all status for clusters subscriptions */
    private Equipment equipment = null;

    /** Cluster node on the DAQ from which the plugin will retrieve all status for clusters subscriptions */
    private Cluster cluster = null;

    /** Defines whether the server is a FR7 Type B server (ie. FR7EXP hardware flag)*/
    private static final boolean IS_FR7_EXP = NativeInfo.isFR7EXP();

    /** List of all string URI to filter. Can be null. */
    private final List<String> allLogAlarmFilters;

    /** Manager thread for asynchronous alarm registration */
    private final ExecutorService alarmPublisher = Executors.newSingleThreadExecutor();

    /**
     * Instantiates a new embedded DAQ plugin.
     */
    public EmbeddedDAQPlugin(){
        
        //register mbeans
        try {
            // A registration failure is only logged, and the plugin is still constructed.
            MBeanUtils.registerMBean(this, MBEAN_NAME, EmbeddedDAQPluginMBean.class);
        }
        catch (Exception aex) {
            log.error("Cannot register " + MBEAN_NAME, aex);
        }

        // An unset or empty property leaves allLogAlarmFilters null, and registerAlarms then skips
        // the dispatch logging. Pieces are not trimmed, and an empty piece kept by split matches
        // every URI. For example, ",card" gives the filters "" and "card".
        if(logAlarmsFilter != null && logAlarmsFilter.length()>0){
            allLogAlarmFilters = new ArrayList<String>();
            if(logAlarmsFilter.contains(logAlarmsFilterSeparator)){
                String[] filters = logAlarmsFilter.split(logAlarmsFilterSeparator);
                for (String filter : filters) {
                    allLogAlarmFilters.add(filter);
                }
            }
            else{
                allLogAlarmFilters.add(logAlarmsFilter);
            }
            StringBuffer str = new StringBuffer("EmbeddedDAQPlugin using alarm dispatch logger filters (INFO LEVEL): " + logAlarmsFilter); 
            for (String filter : allLogAlarmFilters) {
                str.append("\nUsing log filter: " + filter);
            }
            // Logged at WARN so the active filters show even when INFO is off.
            log.warn(str);
        }
        else{
            allLogAlarmFilters = null;
        }

        //init thread manager
        alarmPublisher.submit(new Runnable() {
            public void run() {
                Thread.currentThread().setName("EmbeddedDAQPlugin alarm publisher");
                timestamp = System.currentTimeMillis();
            }
        });
    }
    
    /**
     * Alarm publisher thread manager.
     *
     * @return the alarm publisher
     */
    public ExecutorService getAlarmPublisher() {
        return alarmPublisher;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getPluginName();
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPluginMBean#getQueueSize()
     */
    public int getQueueSize() {
        return 0;
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPluginMBean#getQueueCapacity()
     */
    public int getQueueCapacity() {
        return highWaterMark;
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPluginMBean#getHighWaterMark()
     */
    public int getHighWaterMark() {
        return highWaterMark;
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPluginMBean#getTimestampDate()
     */
    public Date getTimestampDate() {
        // This is the epoch date until the publisher thread has run its first task.
        return new Date(timestamp);
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPluginMBean#countAlarmCrossDifferencesWithDAQ()
     */
    public int countAlarmCrossDifferencesWithDAQ(){
        int result = 0;
        try {
            // This counts active DAQ status URIs that the factory does not know. URIs known only
            // to the factory are not counted. For example, 10 active URIs with 7 known give 3.
            URINode[] actives = daq.getActiveStatusURIs();
            result = actives.length;
            for (URINode active : actives) {
                if(alFact.contains(active))
                    result--;
            }
        } catch (DAQException e) {
            // DAQException is checked, so it is wrapped in an unchecked exception for the MBean
            // caller.
            IllegalStateException ex = new IllegalStateException("Unable to count the difference between the DAQ and the plugin");
            ex.initCause(e);
            throw ex;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPluginMBean#dumpAlarmURIs(java.lang.String)
     */
    public void dumpAlarmURIs(String aFile) {
        // A blank file name is ignored silently, and no file is created.
        if (StringUtils.isBlank(aFile)) {
            return;
        }
        PrintStream out = null;
        FileOutputStream outputStream = null;
        File outFile = new File(aFile);
        try {
            outputStream = new FileOutputStream(outFile);
        } 
        catch (FileNotFoundException e1) {
            String msg = "Unable to dump alarm URIs in file '" + aFile + "': " + e1.getMessage();
            if (log.isEnabledFor(Priority.WARN)) {
                log.warn(msg);
            }
            // The MBean method declares no checked exception, so I/O failures are wrapped as
            // undeclared throwables.
            throw new UndeclaredThrowableException(e1, msg);
        }
        
        out = new PrintStream(outputStream);
        
        // A failure to resolve the canonical path is only logged; the dump continues.
        try {
            if(log.isInfoEnabled())
                log.info("Dumping alarm URIs in file " + outFile.getCanonicalFile());
        } 
        catch (IOException e1) {
            String msg = "Unable to get canonical form of file '" + aFile + "': " + e1.getMessage();
            if (log.isEnabledFor(Priority.WARN)) {
                log.warn(msg);
            }
        }
        try {
            URINode[] uris = alFact.getAlarmURIs();
            for (URINode uri : uris) {
                out.println(uri);
            }
        }
        catch (Exception e) {
            // On failure the file is closed before the exception is rethrown.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close ();
                }
            }
            catch (IOException e1) {
                String msg = "Unable to flush and close outputstream for file '" + aFile + "': " + e1.getMessage();
                if (log.isEnabledFor(Priority.WARN)) {
                    log.warn(msg);
                }
            }
            String msg = "Unable to dump video formats in file '" + aFile + "': " + e.getMessage();
            if (log.isEnabledFor(Priority.WARN)) {
                log.warn(msg);
            }
            throw new UndeclaredThrowableException(e, msg);
        }
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (IOException e) {
            String msg = "Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage();
            if (log.isEnabledFor(Priority.WARN)) {
                log.warn(msg);
            }
            throw new UndeclaredThrowableException(e, msg);
        }
    }


    /**
     * Force an update of the alarm descriptor when configuration changes.
     *
     * @param uri Alarm URI
     * @param descriptor Updated descriptor
     * @see GSMAlarmFactory#updateDescriptor(URINode, AlarmDescriptorImpl)
     */
    public void updateAlarmDescriptor(URINode uri, AlarmDescriptorImpl descriptor){
        if(alFact != null) {
            alFact.updateDescriptor(uri, descriptor);
        }
    }

    /**
     * Initialize this alarm provider.
     * Only the first call initializes the plugin.
     *
     * @param 	persistentData	Persistence location to store alarm provider properties
     * @param gsm GSM server
     * @return always false
     */
    public boolean init(XMLResource persistentData, GSMServer gsm) {
        // initCount is static, so only the first init across all instances does any work. Later
        // calls return at once. The result is false in every case.
        if ((++initCount) > 1) {
            return false;
        }
        this.gsm = gsm;

        alarmConfigHandler = new AlarmConfigurationHandler(this.gsm, this);
        PathFormatHandlerManager.createListener(gsm, this);

        if (log.isInfoEnabled()) {
            log.info("init called with res=" + persistentData + " gsm=" + this.gsm);
        }
        try {
            Object content;
            content = persistentData.getContent();
            if (log.isDebugEnabled()) {
                log.debug("init - " + content);
            }
            // A resource with no content is given the default content "<EmbeddedDAQPlugin/>".
            // Startup then continues either way.
            if (content == null) {
                if (log.isInfoEnabled()) {
                    log.info("init - Initializing persistent data to factory defaults");
                }
                save(persistentData);
            }
            initAndStart();
        } catch (XMLDBException xcpt) {
            EmbeddedDAQPlugin.log.error("init", xcpt);
        }
        return false;
    }

    /**
     * Save persistentData.
     *
     * @param persistentData resource to save.
     */
    public void save(XMLResource persistentData) {
        try {
            persistentData.setContent("<" + getPluginName() + "/>");
        }
        catch (XMLDBException e) {
            EmbeddedDAQPlugin.log.error("save", e);
        }
    }

    /**
     * Get Plugin Name.
     * @return This plugin's name
     */
    public String getPluginName() {
        return "EmbeddedDAQPlugin";
    }

    /*
     * Destroy this alarm handler.
     *
     * @param	persistentData	Persistence location to store alarm provider properties
     */
    public void destroy(XMLResource persistentData) {
        if ((--initCount) > 1) {
            return;
        }
        log.warn("Destroying embedded DAQ plugin...  No more alarms will be processed");
        try {
            daq.unbindBulkStatusListener(this);
        } 
        catch (DAQException e) {
            log.error("destroy", e);
        }
        if(alFact != null){
            alFact.clearAll();
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin#getConfiguration(java.lang.Object)
     */
    public Object getConfiguration(Object key) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin#setConfiguration(java.lang.Object, java.lang.Object)
     */
    public void setConfiguration(Object key, Object config) {}

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin#getUIFactory(java.lang.String, java.lang.String, com.briberia.icontrol.gsm.common.PluginHandle)
     */
    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        return null;
    }
    
    /**
     * This notification from the DAQ is received every times one or more alarm
     * needs to be updated in the active alarm list.
     *
     * @param data Status data
     */
    public synchronized void handle(Data[] data) {
        // Without a factory the whole batch is dropped with a warning; nothing is queued for
        // later.
        if (alFact != null) {
            if (data == null) {
                log.warn("HANDLE: data array is NULL");
            } else {
                // handle and registerAlarms lock the same plugin instance, so a new notification
                // waits while a batch is being registered.
                dispatchAlarmRegistration(data);
            }
        } else {
            log.warn("HANDLE: Cannot dispatch to GSM, GSMAlarmFactory is NULL!");
        }
    }

    /**
     * Creates the alarm factory, binds the slot listeners and the bulk status listener.
     */
    private void initAndStart() {
        // Guarded by alFact: once the factory exists, later calls do nothing.
        if (alFact == null) {
            try {
                
                daq = DAQManager.getDAQFactory().getDAQBridge();
                dsi = DSIManager.getDSIFactory().getDataService();
                // The factory is assigned before any listener is bound, so handle() does not drop
                // batches for lack of a factory once binding starts.
                alFact = createAlarmFactory(daq);
                
                equipment = daq.getEquipmentData();
                cluster = equipment.getCluster();
                
                Frame[] frames = cluster.getFrameArray();
                
                // Slot listeners are bound unless this is an FR7EXP server without the highMemory
                // property. This is decided once here, while shouldBeRegistered reads the property
                // again on every status.
                if (!IS_FR7_EXP || Boolean.getBoolean("com.briberia.executive.highMemory") ) {
                    for (Frame frame : frames) {
                        Slot[] slots = frame.getSlotArray();
                        for (Slot slot:slots) {
                            URINode uri = slot.getURI();
                            if (log.isDebugEnabled()) {
                                log.debug("Binding on slot "+slot.getURI()+" hardID: "+slot.getHardSlotId());
                            }
                            // The bulk status listener is bound only after every slot listener.
                            dsi.bindListener(uri, cardPresentListener, DataClassEnum.SLOT);
                        }
                    }
                }
                // next binds the bulk alarm listener
                daq.bindBulkStatusListener(this);
            } catch (Exception aex) {
                EmbeddedDAQPlugin.log.error("initAndStart", aex);
            }
        }
    }
    
    /**
     * Description : Create the GSMAlarmFactory object to be used.
     * Allow for different GSM Alarm Factory to exist base on the DAQ Protocol.
     * @param daq
     * @return Create the GSMAlarmFactory object
     */
    protected GSMAlarmFactory createAlarmFactory(DAQBridge daq) {
        // Subclasses override this to supply another factory for the DAQ in use.
        return new GSMAlarmFactoryKX(this, daq);
    }

    /**
     * Queues the registration of the given data on the alarm publisher thread.
     *
     * @param data status data to register
     */
    private void dispatchAlarmRegistration(final Data[] data) {
        
        // Batches go through a single-thread executor, so they are registered one at a time in
        // submission order. The DAQ callback only queues the work and never waits for the GSM
        // calls.
        alarmPublisher.submit(new Runnable() {
            public void run() {
                if (data.length > highWaterMark) {
                    highWaterMark = data.length;
                }
                registerAlarms(data);
                timestamp = System.currentTimeMillis();
            }
        });
    }

    /**
     * Register the given probing data as an alarm in the GSM.
     * It is called for the bulk status updates and by the card probing mechanism.
     *
     * @param data Data[] data This is the Probing results which needs to be
     * registered with the GSM.
     */
    private synchronized void registerAlarms(Data[] data) {
        // Results are gathered over the whole batch and sent to the GSM after the loop in a fixed
        // order: new descriptors first, stamped timeNow-1 so they predate their alarms, then the
        // alarm updates, then the removals stamped timeNow.
        ArrayList<Alarm> alList = new ArrayList<Alarm>();
        ArrayList<AlarmDescriptor> newDescList = new ArrayList<AlarmDescriptor>();
        ArrayList<AlarmDescriptor> oldDescList = new ArrayList<AlarmDescriptor>();
        long timeNow = System.currentTimeMillis();

        Alarm alm;

        // Each element is handled on its own. An exception is logged and only that element is
        // skipped. Elements that are not probing data are ignored, and probing data is assumed to
        // be a Status.
        for (Data element : data) {
            try {
                if (element.isProbingData()) {
                    Status status = (Status) element;

                    if (alFact.shouldRemoveAlarm(status)) {
                        AlarmDescriptor almDesc = alFact.removeAlarm(status);
                        if (almDesc != null) {
                            oldDescList.add(almDesc);
                        }
                    } else if (shouldBeRegistered(status)) { //check kind of alarm;

                        //the alarm timestamp (if not set) is current date
                        if (status.getTimestamp() <= 0) {
                            // A status with no timestamp (zero or negative) takes the batch time,
                            // so all such alarms in one batch share the same time.
                            status.setTimestamp(timeNow);
                        }

                        //verify if it is registered
                        boolean isRegistered = alFact.isRegistred(status);
                        
                        // Registration is checked before createAlarm is called. A descriptor is
                        // queued for the GSM only if it was not registered at that earlier point;
                        // its alarm is sent in either case.
                        alm = alFact.createAlarm(status);
                        if (alm != null) {
                            if(!isRegistered){
                                //register the descriptor
                                newDescList.add(alm.getDescriptor());
                            }
                            //add to the alarm update list
                            alList.add(alm);
                            if (log.isDebugEnabled()) {
                                log.debug("registerAlarms - AlarmFactory added alarm for " + status);
                            }
                        } else {
                            if (log.isDebugEnabled()) {
                                log.debug("registerAlarms - AlarmFactory unable to create alarm for " + status);
                            }
                        }
                    }
                }
            } catch (Exception aex) {
                log.error("registerAlarms - Error processing alarms", aex);
            }
        }// for each data

        //register the new descriptors 
        if (!newDescList.isEmpty())
            gsm.addAlarmDescriptors(newDescList.toArray(new AlarmDescriptor[newDescList.size()]), this, timeNow-1);
        //publish the alarms to the gsm
        if (!alList.isEmpty()){
            Alarm[] alarms = alList.toArray(new Alarm[alList.size()]);
            // This stays true when INFO is off, when there are no filters, or when no alarm
            // matched. In those cases neither the batch log nor the completion line is written.
            boolean logStringEmpty = true;
            
                if(log.isInfoEnabled() && allLogAlarmFilters != null){
                    StringBuffer str = new StringBuffer("DISPATCHING " + alarms.length + " ALARMS:"); 
                    for (Alarm al : alarms) {
                        String uri = al.getDescriptor().getURI().toString();
                        boolean isLoggingRequired = false;
                        for (String filter : allLogAlarmFilters) {
                            // A filter matches by plain substring of the alarm URI; the first
                            // match is enough.
                            if(uri.contains(filter)){
                                isLoggingRequired = true;
                                break;
                            }
                        }
                        if(isLoggingRequired){
                            str.append("\nuri=" + uri + "; ");
                            str.append("state=" + al.getState() + "; ");
                            str.append("timestamp=" + al.getTimestamp() + ", now=" + timeNow);
                            logStringEmpty = false;
                        }
                    }
                    if(!logStringEmpty)
                        log.info(str.toString());
                }
                try {
                    // A dispatch failure is only logged. The removals below are still sent to the
                    // GSM.
                    gsm.dispatchAlarms(alarms, this);
                } catch (Exception aex) {
                    log.warn("registerAlarms - Exception from GSM " + aex.getMessage());
                }
                
            if(!logStringEmpty){
                log.info("DISPATCHING COMPLETED");
            }
        }
        
        //remove the old alarms from the gsm
        if (!oldDescList.isEmpty()){
            gsm.removeAlarmDescriptors(oldDescList.toArray(new AlarmDescriptor[oldDescList.size()]), this, timeNow);
        }
    }

    /**
     * Checks if is should be registered as an alarm. If the server is a fr7exp
     * and not operating in highMemory mode, statuses with an unknown level
     * are not sent to the GSM.
     *
     * @param status
     * @return true, if is should be registered as an alarm
     */
    private boolean shouldBeRegistered(Status status) {
        boolean doRegister = true;
        boolean isUnknown = status.getStatusState().equals(StatusState.LEVEL_UNKNOWN);
        // Statuses at LEVEL_UNKNOWN are withheld only on FR7EXP without highMemory. Everywhere
        // else every status passes this check.
        if (IS_FR7_EXP && !Boolean.getBoolean("com.briberia.executive.highMemory") && isUnknown) {
            doRegister = false;
        }
        return doRegister;
    }

    /**
     * Gets all the status object in SlotData and all subentities.
     *
     * @param slot the slot
     * @return the all status
     */
    public List<Data> getAllStatus(Slot slot) {

        List<Data> allStatusData = new Vector<Data>();

        // The card's own statuses come first, then each entity tree depth-first.
        Collection<Status> status = slot.getCard().getStatusCollection();
        allStatusData.addAll(status);

        Entity[] entities = slot.getCard().getEntityDataArray();

        for (Entity entity : entities) {
            allStatusData = getStatusData(entity, allStatusData);
        }
        return allStatusData;

    }

    /**
     * Gets the status data of all subentities.
     *
     * @param entity the entity
     * @param allStatusData the all status data
     * @return the status data
     */
    public List<Data> getStatusData(Entity entity, List<Data> allStatusData) {
        // An entity that is not ProbingData adds nothing, and its sub-entities are not visited.
        if (entity instanceof ProbingData) {
            ProbingData probing = (ProbingData) entity;
            Collection<Status> status = probing.getStatusCollection();
            allStatusData.addAll(status);
            Entity[] subEntities = probing.getSubEntityArray();
            for (Entity subEntity : subEntities) {
                allStatusData = getStatusData(subEntity, allStatusData);
            }
        }
        return allStatusData;
    }

    /**
     * Loads every status of the card after it is binded in DAQ.
     *
     */
    private class CardPresentListener implements DataListener {

        /**
         * Synchronized on the listener, which keeps the contains-then-add on registeredCard
         * atomic. registeredCard is used nowhere else.
         */
        public synchronized void handle(Data theData, Object theArgument) {

            final Slot slot = (Slot) theData;

            // Each slot URI is loaded once. Entries are never removed, so a later notification for
            // the same slot, even after its card is reinserted, loads nothing.
            if (slot.isCardPresent()&& // make sure the card has not been already registered;
                    !registeredCard.contains(slot.getURI().toString())) {
                registeredCard.add(slot.getURI().toString());
                // The statuses are collected on the notifying thread, before the loader thread
                // starts.
                final List<Data> allStatusData = getAllStatus(slot);
                Runnable r = new Runnable() {

                    public void run() {

                        try {
                            List<Data> dataList = new ArrayList<Data>();
                            int i = 0;

                            EmbeddedDAQPlugin.log.info("Registering " + allStatusData.size() + " alarm descriptors for card : " + slot.getFriendlyName());

                            for (Data data : allStatusData) {
                                dataList.add(data);
                                i++;
                                // Statuses are queued in groups of 50 with a 10 ms pause between
                                // groups. For example, 120 statuses give batches of 50, 50 and 20.
                                // With exactly 100, the last batch is empty; registerAlarms makes
                                // no GSM call for it.
                                if (i % 50 == 0) {
                                    Data[] bulkData = dataList.toArray(new Data[]{});
                                    dispatchAlarmRegistration(bulkData);
                                    dataList.clear();
                                    i = 0;
                                    Thread.sleep(10);
                                }
                            }
                            Data[] bulkData = dataList.toArray(new Data[]{});
                            dispatchAlarmRegistration(bulkData);


                        } catch (Exception e) {
                            // An interrupt during the pause ends this loop, so the remaining
                            // statuses of the card are not queued.
                            log.error(e);
                        }
                    }
                };
                // Each newly present card gets its own minimum-priority thread, so the slot
                // listener returns without waiting for the card's statuses to be queued.
                Thread t = new Thread(r, "EmbeddedDAQPluginLowPriorityBinding for slot " + slot.getHardSlotId());
                t.setPriority(Thread.MIN_PRIORITY);
                t.start();
            }
        }

        public void handleDataLoss(URINode theLostData) {
        }
    }
    
    /**
     * Gets the alarm configuration handler.
     *
     * @return the alarm configuration handler
     */
    public AlarmConfigurationHandler getAlarmConfigHandler() {
        return alarmConfigHandler;
    }

    /**
     * Gets the equipment.
     *
     * @return the equipment
     */
    public Equipment getEquipment() {
        return equipment;
    }

    /**
     * Gets the cluster.
     *
     * @return the cluster
     */
    public Cluster getCluster() {
        return cluster;
    }
    
    /**
     * Gets the alarm factory.
     *
     * @return the alarm factory
     */
    public GSMAlarmFactory getAlarmFactory() {
        return alFact;
    }

    /**
     * Gets the daq.
     *
     * @return the daq
     */
    protected DAQBridge getDaq() {
        return daq;
    }

    public GSMServer getGsm() {
        return gsm;
    }
}
