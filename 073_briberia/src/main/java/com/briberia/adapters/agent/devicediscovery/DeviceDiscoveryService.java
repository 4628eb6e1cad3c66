package com.briberia.adapters.agent.devicediscovery;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.net.IfConfigUtils;
import com.briberia.commons.util.VersionInfo;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is the class which activates the discovery agent.
 */
public class DeviceDiscoveryService extends AbstractAgent {
    /**
     * Class logger.
     */
    private static final Log log = LogFactory.getLog(DeviceDiscoveryService.class);
    /**
     * Prefix before the frame model
     */
    private static final String DEVICE_TYPE_PREFIX = "KXS_FRAME_TYPE_";
    
    
    public void init(Map arguments) throws ServiceException {
        
        log.debug("Starting device discovery service...");
        
        try {
            // startDeviceDiscoveryAgent logs and swallows invalid device fields itself. Only other
            // exceptions reach this catch and become a ServiceException, so init can succeed while
            // the system stays undiscoverable.
            startDeviceDiscoveryAgent();
        }
        catch (Exception exception) {
            throw new ServiceException("Failled to start the DeviceDiscoveryService.", exception);
        }
       
        log.debug("Discovery service started.");
    }
    
    
    /**
     * Starts the automatic device discovery agent.
     */
    private void startDeviceDiscoveryAgent() {
        try {
            log.info("Starting the device discovery agent...");
            
            // Gather the name, ip address and mac address of the system.
            String systemName = getSystemName();
            // The discovery reply is a semicolon-separated line, and setName rejects ';'.
            // Stripping the separators here keeps a frame name containing them from aborting agent
            // start-up.
            systemName = systemName.replaceAll(";", "");
            final String managementIpAddress = getManagementIpAddress();
            final String macAddress = IfConfigUtils.getMacAddress(managementIpAddress);
           
            // Create the device information.
            final DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setName(systemName);
            deviceInfo.setType(getDeviceType());
            deviceInfo.setVersion(getKxsVersion());
            deviceInfo.setIpAddress(managementIpAddress);
            deviceInfo.setMacAddress(macAddress);
            // Protocol names must be uppercase letters, digits or underscores, and versions must
            // be one to three numeric parts. Both "1.1" and "2" pass.
            deviceInfo.addSupportedProtocol("HTTP", "1.1");
            deviceInfo.addSupportedProtocol("SSH", "2");
           
            // Start the agent. 
            final DeviceDiscoveryAgent deviceDiscoveryAgent 
                = new DeviceDiscoveryAgent(deviceInfo);
            deviceDiscoveryAgent.start();
            
            log.info("Device discovery agent started.");
        }
        catch (DeviceInfo.DeviceInfoParameterException exception) {
            // Any single rejected field ends up here before the agent is created, so no reply is
            // ever sent.
            log.fatal("Unable to start the device discovery agent."
                    + " The system will not be discoverable.", exception);
        }
    }
    
    
    /**
     * @return the system's logical name
     */
    private String getSystemName() {
        return NativeInfo.getFrameName();
    }
    
    /**
     * @return the device type, made of the prefix and the frame model id
     */
    private String getDeviceType() {
        return DEVICE_TYPE_PREFIX + NativeInfo.getFrameModelId();
    }
    
    /**
     * @return the software version of the system
     */
    private String getKxsVersion () {
        return VersionInfo.getSoftwareVersion();
    }
    
    /**
     * @return the management IP address of the frame
     */
    private String getManagementIpAddress() {
        return NativeInfo.getFrameIPAddress();
    }
    
    
}
