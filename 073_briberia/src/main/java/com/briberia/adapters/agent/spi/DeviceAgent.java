/*
 * Base for agents tied to one device. AbstractAgent.start calls addInternalParam before init, so
 * the device's stored properties and friendly name are already in the map when init, and any
 * subclass init, reads it. addInternalParam needs a device uid and, outside simulation, merges the
 * device bean's properties into the parameters. init then takes the base URI, the alarm MBean name
 * and the friendly name from the map. getAlarmDispatcher lazily wraps the inherited queued
 * dispatcher in a ResolvingAlarmDispatcher. stop unregisters the base URI from it before the
 * superclass stops the queued dispatcher.
 */
package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.data.bean.device.Property;
import com.briberia.monako.generic.alarms.AlarmDispatcher;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class DeviceAgent extends AbstractAgent {
	private static final Logger log = Logger.getLogger(DeviceAgent.class);
    /**
     * Key under which addInternalParam stores the bean's friendly name and init reads it back.
     */
    public static final String DEVICE_FRIENDLY_NAME_PROPERTY = "DeviceFriendlyName"; 
    
    private String deviceUID;
    private String baseURI;
    private String alarmDispatcherMBeanName;
    private String deviceName;
    /**
     * Created on first use by getAlarmDispatcher; it wraps the queued dispatcher held by
     * AbstractAgent.
     */
    private AlarmDispatcher alarmDispatcher;
    
    @Override
    public void addInternalParam(Map params)
            throws ServiceException {
        // Read before the simulation check, so a deviceUid is required in every mode.
        deviceUID = (String) params.get("deviceUid");
        if (deviceUID == null) {
            throw new ServiceException("DeviceAgent must get a 'deviceUid' parameter at start.");
        }
        
        // In simulation the DAO lookup is skipped, so device properties must already be present in
        // the start arguments.
        if (params.get("simulation") != null)
            return;
        
        // We take all the properties of the device
        try {
            
            BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE);
            
            
            DeviceBean bean = (DeviceBean)dao.retrieve(deviceUID);
            
            List properties = bean.getProperties().getProperties();
            
            for (Iterator iter = properties.iterator(); iter.hasNext();) {
                Property property = (Property)iter.next();
                String propName = property.getModelId();
                String propValue = property.getValue();
                
                // A device property replaces any start argument with the same key. Because reload
                // also runs this method before comparing maps, a changed stored property is enough
                // to make the agent restart.
                params.put(propName, propValue);
            }            

            params.put(DEVICE_FRIENDLY_NAME_PROPERTY, bean.getFriendlyName());
            
        }
        catch (DAOException e) {
            throw new ServiceException("Cannot get device bean for device uid "+deviceUID,e);
        }
        catch (DAOManagerException e) {
            throw new ServiceException("Cannot get device bean for device uid "+deviceUID,e);
        }
        catch (NotFoundException e) {
            throw new ServiceException("Cannot get device bean for device uid "+deviceUID,e);
        }
    }
    
    public void init(Map params) throws ServiceException {               
        // baseURI is mandatory; alarmDispatcherMBeanName falls back to the default MBean name when
        // it is absent.
        baseURI    = (String) params.get("baseURI");   
        alarmDispatcherMBeanName = (String) params.get("alarmDispatcherMBeanName");
        if (baseURI == null)
            throw new ServiceException("DeviceAgent must get a 'baseURI' parameter at start.");
        if (alarmDispatcherMBeanName == null)
            alarmDispatcherMBeanName = AlarmDispatcherMBean.MBEAN_NAME;
        
        if (params.containsKey(DEVICE_FRIENDLY_NAME_PROPERTY)) {
            deviceName = (String) params.get(DEVICE_FRIENDLY_NAME_PROPERTY);
        }
        else {
            deviceName = "Unknown device";
            log.warn("init - The device uri "+baseURI+" doesn't have a friendly name property.");
        }        
        
    }
    
    /* (non-Javadoc)
     * @see com.briberia.adapters.agent.spi.AbstractAgent#stop()
     */
    public void stop() {
        if (alarmDispatcher != null) {
            // Unregisters this device's base URI before dropping the wrapper; super.stop then
            // stops and releases the queued dispatcher beneath it.
            alarmDispatcher.unregister(baseURI);
            alarmDispatcher = null;           
        }
        super.stop();
    }

    public String getBaseURI() {
        return baseURI;
    }
    
    public AlarmDispatcher getAlarmDispatcher() throws ServiceException {
        // The first call builds the queued dispatcher and the wrapper; later calls return the same
        // wrapper until stop clears it. It can throw ServiceException when the vroom URL system
        // property is malformed.
        if (alarmDispatcher == null)
            alarmDispatcher = new ResolvingAlarmDispatcher(getAlarmDispatcher(alarmDispatcherMBeanName), deviceName, deviceUID, baseURI);
        return alarmDispatcher; 
    }


    
}
