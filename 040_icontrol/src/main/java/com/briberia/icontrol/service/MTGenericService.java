package com.briberia.icontrol.service;

import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.security.PrivilegeManagerUtils;
import com.briberia.icontrol.service.alarm.AlarmCopyRemote;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.tools.MTQueue;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * This class provides an infrastructure for all of the Jini Services.
 * The class provides capabilities for interacting with the driver
 * and provides extensibility for jini service requirements.
 *
 * The class is intended to be extended for device specific needs.
 *
 */
public class MTGenericService
    extends MTServiceV1
    implements MTGenericService_RI,
            MTSpaceInterface, MTUpdateInterface, ServiceAlarmHandler.Listener,
ServiceParameterToleranceHandler.Listener
{
    private static final long serialVersionUID = -6161924501882133328L;

    //currently only used in functions that are in the remote interface
    protected MTLogHandler logger = new MTLogHandler();
    protected Map nameList = new HashMap();
    protected Map parameters = null;
    protected String serviceType;
    String token = "";
    MTProtocolInterface pi;

    private static final Logger log = Logger.getLogger(MTGenericService.class);

    protected ServiceAlarmHandler serviceAlarmHandler;
    protected List alarmCommandList;
    protected boolean alarmsHandlerInitialized;
    protected OverallStatusSupportedAlarm cardLedAlarm;
    protected ServiceAlarmGroup alarmGrp;
    protected HashMap mapAccessAlarms;

    //queue for card led alarm commands for card status service
    protected MTQueue frameServiceQueue;
    protected ServiceParameterToleranceHandler tolerHandler;

    public MTGenericService() throws RemoteException
    {
        super();
        // The security manager is process-wide, so only the first instance installs it; later ones
        // keep whatever is present.
        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager installed; installing one now");
            System.setSecurityManager(new RMISecurityManager());
        }
    }

    public void initService( String _token, MTProtocolInterface _pi )
    {
        token = _token;
        // The same token is stored as the inherited proxyToken.
        proxyToken = token;
        pi = _pi;
        // pi must be non-null here. This service then receives the protocol handler's update
        // callbacks.
        pi.addUpdateListener( this );
    }

    public Object getServiceDataObject()
    {
        return parameters;
    }

    public void init( MTSpaceWriter _logWriter )
    {
        // Log setup applies only while no alarm handler exists; once one is created, the logger is
        // null.
        if( serviceAlarmHandler == null) {
            log.debug(new StringBuffer().append("init - called with space ").append(_logWriter).toString());
            logger.initMTLog( token, _logWriter );
        }
    }

    public void update( HashMap ui )
    {
        log.debug("update - received from protocol handler");

        if ( ui.containsKey("ALL_DATA") )
        {
            try
            {
                // If the value is not a HashMap, the cast fails, the error is logged and
                // parameters keeps its old value. Unlike update(Object, Object), this branch does
                // not notify proxy listeners.
                parameters = (HashMap) ui.get("ALL_DATA");
            }
            catch (Exception exc)
            {
                log.error("update", exc);
            }
        }
        else
        {
            Set s = ui.keySet();
            Iterator iter = s.iterator();

            // The table is cleared before filling, so proxy listeners see only this batch, not
            // earlier updates.
            ServiceStateTable.clear();
            while ( iter.hasNext() )
            {
                Object tempKey = iter.next();
                Object tempVal = ui.get( tempKey );
                ServiceStateTable.put( tempKey, tempVal );
            }

            notifyProxyListeners();
        }
    }

    public void update( Object key, Object val )
    {
        if ( "ALL_DATA".equals(key) )
        {
            log.debug("update - ALL_DATA received in service");
            try
            {
                parameters = (HashMap) val;
            }
            catch (Exception exc)
            {
                log.error("update", exc);
            }

            notifyProxyListeners();
        }
        else if ( "LOG_NAME_LIST".equals(key) )
        {
            log.debug("update - LOG_NAME_LIST received in service");
            try
            {
                nameList = (HashMap) val;
            }
            catch (Exception exc)
            {
                log.error("update", exc);
            }
        }
        else
        {
            //possibly try to calculate deltas?
            ServiceStateTable.clear();
            // The table carries only this one key at notification time.
            ServiceStateTable.put( key, val );
            notifyProxyListeners();
        }
    }

    public void register( String name, String basicType, String token, String status, String frameType, String slot, Object proxy )
    {
        // Rack and group values are fixed literals. The token serves as both the long and the
        // short ID.
        Entry atrib[] = { new Name(name),
            new BasicServiceType(basicType),
            new PhysicalGroup("RACK 0", frameType, slot),
            new LogicalGroup("Grp0", "Fct0"),
            new MirandaLongID( token ),
            new MirandaShortID( token )
        };

        joinJiniCommunity(atrib, proxy);
    }

    protected boolean initMTLog( String proxyToken, MTSpaceWriter space )
    {
        //init storage for parameters that interest us
        boolean ret = false;
        if( serviceAlarmHandler == null) {
            log.debug("initMTLog");
            logger.setServiceType(serviceType);
            ret = logger.initMTLog( proxyToken, space );
        }
        return ret;
    }

    protected void addMTLogItem( ArrayList paramID, Boolean gs, Boolean latch, Short errorWarning, String deviceID, String val )
    {
        if( serviceAlarmHandler == null) {
            logger.addMTLogItem( paramID, gs, latch, errorWarning, deviceID, val, null, null );
        }
    }

    protected void saveMTLog()
    {
        if( serviceAlarmHandler == null) {
            logger.saveLogInfo();
        }
    }

    public void changeGlobalStatus()
    {
        if( serviceAlarmHandler == null) {
            updateGlobalStatusToJini( logger.hasGlobalError(), logger.hasGlobalWarning() );
        }
    }

    public Object getMTLog()
    {
        Object obj = null;
        if( serviceAlarmHandler == null)
        {
            obj = logger.getMTLog();
        }
        return obj;
    }

    public void setMTLog( Object infoWrapper )
    {
        if( serviceAlarmHandler == null && logger != null )
        {
            try
            {
                logger.setMTLog( infoWrapper );
                changeGlobalStatus();
            }
            catch (Exception exc)
            {
                log.error("setMTLog", exc);
            }
        }
        else
        {
            // When an alarm handler exists, the argument must be a ServiceAlarmGroup; any other
            // type throws ClassCastException here.
            serviceAlarmHandler.saveAlarmConfigToXML( (ServiceAlarmGroup)infoWrapper );
        }
    }

    public void setParameter( Object paramID, String type, Object val )
    {
        // Before initService, set requests are dropped silently and getParameter returns null.
        if( pi != null ) {
            pi.setParameter( paramID, type, val );
        }
    }

    public Object getParameter( Object paramID )
    {
        return pi != null ? pi.getParameter( paramID ) : null;
    }

    public String getDeviceStatus()
    {
        // This always returns "ERROR", as do getError and getWarning; subclasses are expected to
        // override them.
        return "ERROR";
    }

    public String getError( int source, int errorType )
    {
        return "ERROR";
    }

    public String getWarning( int source, int warningType )
    {
        return "ERROR";
    }

    protected void createServiceAlarmHandler()
    {
        //make sure that after this call the default behaviour of
        //the service does not change i.e. if update of parameters
        //and calls to methods like initMTLog(), addMTLogItem() and
        //saveMTLog() is done the information must still be available
        //via the MTLogAccess method getMTLog() and stored to database
        //by the ServiceProxy method changeGlobalStatus()
        try { if(logger != null) logger.cleanup(); } catch(Exception eX) {}
        // From here on the legacy log path is off. Every MTLog method checks serviceAlarmHandler
        // first, so none of them reaches this null logger. Exceptions from cleanup are ignored so
        // that the switch always completes.
        logger = null;

        // The handler, command list and access map are created together. Dispatch methods lock
        // alarmCommandList only after checking the handler, so they never lock a null list.
        serviceAlarmHandler = new ServiceAlarmHandler(this);
        alarmCommandList = new ArrayList();
        mapAccessAlarms = new HashMap();
    }

    //called when Alarm/LED only Alarms are initialized
    protected void initServiceAlarmHandler( String token, ServiceAlarmGroup rootAlarm )
    {
        if(serviceAlarmHandler != null) {
            // Re-initializing the Alarm/LED-only variant drops pending commands. The GSM variant
            // below does not clear the list.
            alarmCommandList.clear();
            serviceAlarmHandler.setRootAlarm( token, rootAlarm );
            // Until this flag is set, dispatches pass a null list, so no commands are collected
            // for proxies.
            alarmsHandlerInitialized = true;
        }
    }

    //called when Alarm/LED and GSM Alarms are initialized
    protected void initServiceAlarmHandler( String serviceToken, String alarmsURI, String seperator,
        ServiceAlarmGroup rootAlarm, StatusLogAlarm overallAlarm )
    {
        if(serviceAlarmHandler != null) {
            serviceAlarmHandler.setRootAlarm(
                serviceToken, alarmsURI, seperator, rootAlarm, overallAlarm );
            alarmsHandlerInitialized = true;
        }
    }

    protected PersistentData readServiceAttributes()
    {
        PersistentData data = super.readServiceAttributes();
        if( serviceAlarmHandler != null && data != null ) {
            serviceAlarmHandler.checkLogicalPathChange( data );
        }
        return data;
    }

    protected boolean writeServiceAttributes( PersistentData data )
    {
        boolean ret = super.writeServiceAttributes( data );
        if( serviceAlarmHandler != null ) {
            serviceAlarmHandler.checkLogicalPathChange( data );
        }
        return ret;
    }

    protected void notifyAlarmCommands( ServiceAlarmCommand[] cmds )
    {
        if( serviceAlarmHandler != null ) {
            serviceAlarmHandler.notifyAlarmCommands( cmds );
        }
    }

    protected void copyAlarmGroup(
        ServiceAlarmGroup alarmGroup, AlarmCopyRemote remote )
    {
        if( serviceAlarmHandler != null ) {
            serviceAlarmHandler.copyAlarms( alarmGroup, remote );
        }
    }

    protected void processAlarmConfigCommand(
        ServiceAlarmCommand command, ServiceAlarm2 alarm )
    {
        if( serviceAlarmHandler != null ) {
            serviceAlarmHandler.processAlarmConfigCommand( command, alarm );
        }
    }

    protected void dispatchAlarm(
        ServiceAlarm2 alarm, int nativeValue )
    {
        dispatchAlarm( alarm, nativeValue, -1l );
    }

    protected void dispatchAlarm(
        ServiceAlarm2 alarm, int nativeValue, long timecode )
    {
        if( serviceAlarmHandler != null ) {
            alarm.setTimecode(timecode);
            synchronized(alarmCommandList) {
                serviceAlarmHandler.dispatchAlarm(
                    alarm, nativeValue, alarmsHandlerInitialized
                        ? alarmCommandList : null );
            }
        }
    }

    protected void dispatchAlarm(
        ServiceAlarm2 alarm, String textValue )
    {
        dispatchAlarm( alarm, textValue, -1L );
    }

    protected void dispatchAlarm(
        ServiceAlarm2 alarm, String textValue, long timecode )
    {
        if( serviceAlarmHandler != null ) {
            synchronized(alarmCommandList) {
                alarm.setTimecode(timecode);
                serviceAlarmHandler.dispatchAlarm(
                    alarm, textValue, alarmsHandlerInitialized
                        ? alarmCommandList : null );
                // The timecode is reset while the lock is still held, so a later call without a
                // timecode does not reuse this one. -1 means that no timecode is set.
                if( timecode != -1L ) {
                    alarm.setTimecode(-1L);
                }
            }
        }
    }

    protected void dispatchAlarms(
        ServiceAlarm2[] alarms, int[] nativeValues )
    {
        dispatchAlarms( alarms, nativeValues, -1L );
    }

    protected void dispatchAlarms(
        ServiceAlarm2[] alarms, int[] nativeValues, long timecode )
    {
        if( serviceAlarmHandler != null ) {
            synchronized(alarmCommandList) {
                // Every alarm gets the same timecode. nativeValues is expected to run parallel to
                // alarms.
                for(int i = 0; i < alarms.length; i++) {
                    alarms[i].setTimecode(timecode);
                }
                serviceAlarmHandler.dispatchAlarms(
                    alarms, nativeValues, alarmsHandlerInitialized
                        ? alarmCommandList : null );
                if( timecode != -1L ) {
                    for(int i = 0; i < alarms.length; i++) {
                        alarms[i].setTimecode(-1L);
                    }
                }
            }
        }
    }

    protected void checkLedAlarm( ServiceAlarm2 alarm,
        byte nativeVal, Map exMap )
    {
        checkLedAlarm( alarm, nativeVal, -1L, exMap );
    }

    protected void dispatchAlarm( ServiceAlarm2 alarm, int nativeValue,
        String textValue )
    {
        dispatchAlarm( alarm, nativeValue, textValue, -1L);
    }

    protected void dispatchAlarm( ServiceAlarm2 alarm, int nativeValue,
        String textValue, long timecode )
    {
        if( serviceAlarmHandler != null ) {
            synchronized(alarmCommandList) {
                alarm.setTimecode(timecode);
                serviceAlarmHandler.dispatchAlarm( alarm, nativeValue, textValue,
                    alarmsHandlerInitialized ? alarmCommandList : null );
                if( timecode != -1L ) {
                    alarm.setTimecode(-1L);
                }
            }
        }
    }

    protected void checkLedAlarm( ServiceAlarm2 alarm,
        byte nativeVal, long timecode, Map exMap )
    {
       // This does nothing when the status is unchanged, so repeating the same value sends no GSM
       // alarm and adds no command. Inside the lock the order is: store the status, notify and
       // dispatch GSM, record the command, recompute overall status, then refresh the overall
       // command and merge the list into exMap.
       if( serviceAlarmHandler != null && alarm.getCurrentStatus() != nativeVal ) {
           alarm.setTimecode(timecode);
           synchronized(alarmCommandList)
           {
               alarm.setCurrentStatus( nativeVal );
               Alarm alarmImpl = serviceAlarmHandler.notifyGSMAlarm(
                   alarm, ServiceAlarmHandler.nativeToGSMLevel(nativeVal), null, null );
               if( alarmImpl != null ) {
                   serviceAlarmHandler.gsmDispatch( new Alarm[] { alarmImpl } );
               }
               if( alarmsHandlerInitialized ) {
                   alarmCommandList.add(alarm.getServiceAlarmCommand( false ));
               }
               serviceAlarmHandler.checkOverallStatus( null );
               if( alarmsHandlerInitialized ) {
                   serviceAlarmHandler.refreshOverallStatusCommand( alarmCommandList );
                   ServiceAlarmHandler.addServiceAlarmCommandToMap( alarmCommandList, exMap );
               }
           }
       }
    }

    //used only for GSM if doubleclick clear status
    protected void processServiceAlarmCommand( ServiceAlarmCommand cmd )
    {
        // mapAccessAlarms is created only by createServiceAlarmHandler and is filled by
        // createToleranceAlarm, so this must not run before the handler exists. The
        // "overall_status" key is handled only when it is not in the map.
        ServiceAlarm2 alarm = (ServiceAlarm2) mapAccessAlarms.get( cmd.getKey() );
        if( alarm != null ) {
            processAlarmConfigCommand( cmd, alarm );
        }
        else if( cmd.getKey().equals("overall_status") ) {
            if( serviceAlarmHandler != null ) {
                serviceAlarmHandler.processOverallStatusDatabaseCommand( cmd );
                serviceAlarmHandler.processOverallStatusCommand( cmd );
            }
        }
    }

    //notify remote new data in service
    public void updateProxy( Object key, Object value )
    {
        // Put, notify and clear happen under one lock, so listeners see only this single pair and
        // the table is empty again afterwards.
        synchronized(ServiceStateTable)
        {
            ServiceStateTable.put( key, value );
            notifyProxyListeners();

            //reset state table
            ServiceStateTable.clear();
        }
    }

    //compares an alarm initialized from xml file
    //with an alarm initialized at runtime and if
    //parameters that can be changed do not match
    //then a service alarm command object is used
    //to change the run time alarm properties
    public void compareAlarms(
        ServiceAlarm2 xmlAlarm, ServiceAlarm2 runtimeAlarm )
    {
        /* this function is used when initializing
         * the service properties so that any
         * alarm things which user can configure
         * are still the same that the user had them
         * set up to be
         */
    }

    //used to copy from run time alarm to database
    public boolean copyServiceAlarmGroup(
        ServiceAlarmGroup alarmGroup )
    {
        /* when calling this function the logic should go
         * somewhere along the lines of:
         * 1. get the root alarm group from getServiceAlarmGroup
         * 2. compare sub group to match root group using the
         * method compareAlarms()
         * 3. if root group does not match sub group then
         * synchronously call this function passing
         * For GSM the call is made automatically in card service
         * so that this overridden function can store the configuration
         * of the loaded services in a database. 
         */
        
        return false;
    }

    //checks for an alarm configuration command which is a generic property
    //of all services. this method will return 'true' if the service might
    //have similar code to deal with generic alarm config objects
    protected boolean checkAlarmConfigCommands( Object key, Object val )
    {
        // The key must be non-null. true means the command was consumed here.
        if( key.equals( "rAlarmCmdsKey" ) ) {
            processServiceAlarmCommand( (ServiceAlarmCommand)val );
            return true;
        }
        else if( key.equals("rAlarmCopyKey" ) ) {
            // Expected layout: [0] the ServiceAlarmGroup, [1] the AlarmCopyRemote.
            Object[] vals = (Object[])val;
            ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)vals[0];
            AlarmCopyRemote remote = (AlarmCopyRemote)vals[1];
            copyAlarmGroup( alarmGroup, remote );
            return true;
        }
        else if( key.equals("rAlarmLedEqOverall") && val instanceof Boolean )
        {
            serviceAlarmHandler.setLedOverallEquals( (Boolean)val );
        }
        return false;
    }

    //for GSM / Card LED ....
    //anything that needs to be changed when LED property changes
    //eventhough the service might be running
    public void changeAlarmLEDEnabled( LEDConfigSupportedAlarm alarm, boolean enabled )
    {
    }
    //for GSM / Card LED ....
    //anything that needs to be changed when LED property changes
    //eventhough the service might be running
    public void changeAlarmLEDLevel( LEDConfigSupportedAlarm alarm, byte level  )
    {
    }
    //for GSM / Card LED ....
    //anything that needs to be changed when LED property changes
    //eventhough the service might be running
    public void changeGPIEnabled( DensiteGPISupportedAlarm alarm, boolean enabled )
    {
    }

    protected void stopCommand()
    {
        super.stopCommand();
        if( serviceAlarmHandler != null )
        {
            try
            {
                // The handler is cleared only if cleanUp succeeds; after that, all alarm methods
                // become no-ops.
                serviceAlarmHandler.cleanUp();
                serviceAlarmHandler = null;
            }
            catch( Exception eX ) {
                log.error("stopCommand", eX);
            }
        }
    }

    public void joinJiniCommunity(Entry[] attributes, Object serviceProxy)
    {
        if ( log.isInfoEnabled() )
        {
            log.info(new StringBuffer().append("joinJiniCommunity - attributes: ").append(Arrays.asList(attributes)).toString());
        }

        // check if security is enabled
        String resourceType = null;
        String resourceID = null;
        String securityDomain = System.getProperty("DirectoryManager.domain");

        // Without the DirectoryManager.domain system property, no security entry is added and no
        // privilege registration is queued.
        if (securityDomain == null)
        {
            super.joinJiniCommunity(attributes, serviceProxy);
            return;
        }

        // One extra slot is reserved for the ServiceResource2 entry. It is filled and used only
        // when both the type and the ID were found; otherwise the original attributes are joined
        // unchanged. If several MirandaLongID or ServiceInfo entries appear, the last one wins.
        Entry[] entries = new Entry[attributes.length + 1];
        for ( int i = 0; i < attributes.length; i++)
        {
            if ( attributes[i] instanceof com.briberia.icontrol.service.MirandaLongID )
            {
                resourceID = ((MirandaLongID)attributes[i]).longId;
            }
            else if ( attributes[i] instanceof ServiceInfo )
            {
                resourceType = ((ServiceInfo)attributes[i]).name;
            }

            entries[i]= attributes[i];
        }

        log.debug(new StringBuffer().append("joinJiniCommunity - resourceType = ").append(resourceType).append(" resourceID = ").append(resourceID).append(" domain = ").append(securityDomain).toString());

        if( resourceType != null && resourceID != null )
        {
            // send messages to queue to do preauthorisation
            ServiceResource2 sr2 = new ServiceResource2(resourceType, resourceID, securityDomain);

            // Sending only queues the resource, so the join below goes ahead without waiting for
            // privilege registration; the static consumer thread does that call later.
            privilegeManagementQueue.send(sr2);  // should be checked before joinJiniCommunity is called

            entries[attributes.length] = sr2;
            super.joinJiniCommunity(entries, serviceProxy);
        }
        else
        {
            super.joinJiniCommunity(attributes, serviceProxy);
        }
    }

    //queue for queueing element types and IDs
    private static MTQueue privilegeManagementQueue = new MTQueue();

    protected void setResourceForPrivilegeManagement(ResourceIdentifier ri)
    {
    	PrivilegeManagerUtils.setResourceForPrivilegeManagement(ri);
    }

    //automatic thread to process queue
    //static so that only one thread but every instance of service can
    //put messages in the queue
    static
    {
        // The queue field is declared above this block, so it already exists when the thread
        // starts; moving this block above that declaration would have the thread read a null
        // queue. One consumer serves every service instance. The loop has no exit, and an
        // interrupt is only logged before waiting resumes.
        new Thread("Thread for Privilege Management")
        {
            public void run()
            {
                while(true)
                {
                    try
                    {
                        ServiceResource2 sr2 = (ServiceResource2)privilegeManagementQueue.get();
                        log.debug(new StringBuffer().append("<clinit>.<Thread>.run - Adding resource ").append(sr2).toString());
                        PrivilegeManagerUtils.setResourceForPrivilegeManagement(sr2);

                    }
                    catch(InterruptedException ie)
                    {
                        log.error("<clinit>.<Thread>.run - Waiting for privilegeManagementQueue queue was interrupted", ie);
                    }
                    catch(RuntimeException re)
                    {
                        log.error("<clinit>.<Thread>.run - failed to add resource", re);
                    }
                }
            }
        }.start();
    }

    public void disableService()
    {
        log.debug("disableService");
        if( serviceAlarmHandler != null ) {
            try
            {
                serviceAlarmHandler.setEnabled( false );
            }
            catch( Exception eX ) {
                log.error("disableService", eX);
            }
        }
    }

    public void enableService()
    {
        log.debug("enableService");
        if( serviceAlarmHandler != null ) {
            try
            {
                serviceAlarmHandler.setEnabled( true );
            }
            catch( Exception eX ) {
                log.error("enableService", eX);
            }
        }
    }

    //set in child constructor the queue for card led status and card service
    public void setFrameServiceQueue( MTQueue frameServiceQueue )
    {
        this.frameServiceQueue = frameServiceQueue;
    }

    protected boolean checkRefConfigCommand( Object key, Object val )
    {
        if( key.equals("REF_CONFIG") )
        {
            // val must be an Integer. Only 1 means "in reference config"; any other value means
            // false.
            setInRefConfig( ((Integer)val).intValue() == 1 );
            return true;
        }
        return false;
    }

    /**
     * An empty hook; subclasses react to entering or leaving reference config.
     */
    protected void setInRefConfig( boolean inRef )
    {}

    //called when service drivers supports 'Tolerance' updates
    protected boolean checkToleranceConfigCommand( Object key, Object val ) {
        if( "TOLERANCE-CONFIG-UPDATE".equals( key ) ) {
            processToleranceCommand( (Map)val );
            return true;
        }
        else if( "TOLERANCE-COPY".equals( key ) ) {
            // Expected layout: [0] the ServiceParameterToleranceGroup, [1] the AlarmCopyRemote.
            Object[] vals = (Object[])val;
            ServiceParameterToleranceGroup toleranceGroup =
                (ServiceParameterToleranceGroup)vals[0];
            AlarmCopyRemote remote = (AlarmCopyRemote)vals[1];
            copyTolerance( toleranceGroup, remote );
            return true;
        }
        else if( "TOLERANCE-CONFIG-RESTORE".equals(key)) {
            processToleranceRestore();
            return true;
        }
        else if( "TOLERANCE-SET-TARGET".equals(key)) {
            processSetTarget();
            return true;
        }
        return false;
    }

    /**
     * The tolerance hooks are empty here; checkToleranceConfigCommand still reports these keys as
     * handled.
     */
    protected void processToleranceCommand( Map cmd ) {}

    protected void processToleranceRestore() {}

    protected void processSetTarget() {}

    protected void copyTolerance(
        ServiceParameterToleranceGroup toleranceGroup,
        AlarmCopyRemote remote ) {}

    public void dispatchToleranceAlarm(
        String alarmKey, int nativeValue ) {
        // This needs the alarm handler and a root alarm to be set. The alarm is looked up by key
        // in the root group.
        dispatchAlarm(
            serviceAlarmHandler.getRootAlarm().getServiceAlarm(alarmKey),
            nativeValue ); 
    }

    //checks if a parameter slider was changed and if so then
    //notifies as an alarm change if necessary
    protected boolean checkToleranceParam( MTSliderInfo info ) {
        boolean updateStatus = false;
        // alarmGrp must have been set by the subclass before a changed tolerance with a key
        // arrives.
        if( info.isToleranceAlarmChanged() &&
            info.key != null ) {

            dispatchAlarm(
                alarmGrp.getServiceAlarm(info.key), info.alarmStatus );
            updateStatus = true;
        }
        return updateStatus;
    }

    //constructor might be able to be called if subclass creates
    //a specific gsm subclass object
    public OverallStatusSupportedAlarm createToleranceAlarm(
        String key, String name, String device )
    {
        OverallStatusSupportedAlarm alarm = new OverallStatusSupportedAlarm(
            key, name, device, (byte) -1 );
        alarm.setLogPassthrough(true);
        alarm.setOverallStatusEnabled(true);//overall is read only
        alarm.setOverallStatusLevel( (byte) -2 );
        alarm.setGSMDatabaseLogEnabled(true);
        alarm.setLogEnabled(true);
        // The alarm is registered so that GSM commands with this key reach it; an existing alarm
        // with the same key is replaced.
        mapAccessAlarms.put( key, alarm );
        return alarm;
    }

    public OverallStatusSupportedAlarm createToleranceAlarm(
        MTSliderInfo info, String device )
    {
        OverallStatusSupportedAlarm alarm = new OverallStatusSupportedAlarm(
            info.key, info.name, device, (byte) -1 );
        alarm.setOverallStatusEnabled(true);//overall is read only
        alarm.setOverallStatusLevel( (byte) 20 );
        alarm.setGSMDatabaseLogEnabled(true);
        alarm.setLogEnabled(true);
        alarm.setLogLevel( (byte) 20 );
        // Registered under info.key like the overload above, replacing any alarm with that key.
        mapAccessAlarms.put( info.key, alarm ); 
        return alarm;
    }

    protected ServiceAlarmGroup createToleranceAlarmGroup()
    {
        return new ServiceAlarmGroup("TOLERANCE_CONFIG", "User Defaults");
    }
}
