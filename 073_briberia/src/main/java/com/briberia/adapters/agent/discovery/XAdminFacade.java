package com.briberia.adapters.agent.discovery;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.server.mbeans.KxSystemProperties;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.monako.update.manager.UpdateLockManager;

import org.apache.commons.logging.Log;

/**
 * Facade in front of XAdminMBean to handle condition where XAdmin is not available
 * or to help applying configurations with locks handling.
 *
 */
public class XAdminFacade {
    public static final int DEFAULT_RETRY_DELAY = 5000; // ms
    /**
     * Connects to XAdmin on this machine's frame IP, port 8086. Until connected, getXAdminMBean()
     * returns null, and the callers below report "XAdmin not found."
     */
    private final MBeanConnector<XAdminMBean> connector = new MBeanConnector<XAdminMBean>(
            NativeInfo.getFrameIPAddress(), "8086", XAdminMBean.MBEAN_NAME, XAdminMBean.class);
    
    private XAdminMBean getXAdminMBean() {
        return connector.getMBean();
    }
    
    /**
     * Initialize the MBeanConnector that try to connect with XAdmin.
     * @param connectorListener the MBeanConnectorListener to notify when XAdminMBean 
     * is found or lost (can't connect to it).
     */
    public void init(MBeanConnectorListener<XAdminMBean> connectorListener) {
        connector.addMBeanConnectorListener(connectorListener);
        connector.start();
    }
    
    /**
     * Get the current configuration data from XAdmin.
     * @return the current configuration.
     * @throws VroomException when XAdmin is not found or fails to provide the configuration.
     * @see XAdminMBean#getCurrentConfiguration()
     */
    public KxSystemProperties getCurrentConfiguration() throws VroomException {
        XAdminMBean xadmin = getXAdminMBean();
        if (xadmin == null) throw new VroomException("XAdmin not found.");
        return xadmin.getCurrentConfiguration();
    }
    
    /**
     * Apply the given configuration.
     * @param kxSystemProperties the configuration to apply on disk.
     * @param force true to apply the configuration forcing the update.
     * @throws VroomException when there's an error on applying the configuration.
     */
    public void applyConfiguration(KxSystemProperties kxSystemProperties, boolean force) throws VroomException {
        XAdminMBean xadmin = getXAdminMBean();
        if (xadmin == null) throw new VroomException("XAdmin not found.");
        xadmin.applyConfiguration(kxSystemProperties, force);
    }
    
    /**
     * Apply the configuration and if XAdmin MBean is locked, wait and retry.
     * @param kxSystemProperties the configuration properties to apply.
     * @param delay the delay to wait before retry applying the configuration (ms).
     * @param force true to force the configuration to be applied.
     * @param log the log to write information.
     * @throws VroomException the exception thrown when trying apply the configuration.
     */
    public void applyConfigurationWithRetries(KxSystemProperties kxSystemProperties, int delay, boolean force, Log log) 
        throws VroomException {
        boolean tryApplyingConfiguration = true;
        while(tryApplyingConfiguration) {
            try {
                applyConfiguration(kxSystemProperties, force);
                tryApplyingConfiguration = false;
            } catch(VroomException e) {
                // Only a lock held by an update is retried. Every other failure is rethrown at
                // once.
                if (e.getCause() instanceof UpdateLockManager.LockNotAvailable) {
                    // wait() requires holding this object's monitor. A notify on the same object,
                    // or a spurious wakeup, ends the wait early.
                    synchronized (kxSystemProperties) {
                        try {
                            log.info("An upgrade might occur. Retry to apply the configuration in " + delay + "ms.");
                            // There is no retry limit. The loop continues for as long as the lock
                            // stays unavailable.
                            kxSystemProperties.wait(delay);
                            continue;
                        } catch (InterruptedException e1) {
                            log.warn("Apply configuration retry have been interrupted. Could not apply the configuration.");
                        }
                    }
                }
                // Also reached when the wait is interrupted, so the caller gets the original lock
                // exception.
                throw e;
            }
        }
    }
}
