package com.briberia.icontrol.widget;

import com.briberia.adapters.agent.router.monitorwall.MonitorWallEquipmentMBean;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.MonitorWallRouterStatusTableBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class caches a complete list of channels mounted at MonitorWall destinations.
 * The cache is disabled once both the system graph and the monitor wall equipment MBeans have been found.
 */
public class MonitorWallDestinationCache {

    /**
     * Shared by every instance; the class holds one eagerly created singleton.
     */
    private static final Log log = LogFactory.getLog(MonitorWallDestinationCache.class);

    /**
     * Created when the class is initialized, so init() and its DAO lookup run once, on first use
     * of the class.
     */
    private static final MonitorWallDestinationCache monitorWallDestinationCache = new MonitorWallDestinationCache();

    /**
     * Volatile so that the null written by disableCache() is seen by readers on other threads.
     * Once null, it is never set again.
     */
    private volatile MonitorWallRouterStatusTableBean statusBean;

    /**
     * Set by the monitor wall equipment listener; read by disableCache() together with
     * systemGraphFound.
     */
    private volatile boolean monitorWallEquipmenFound;

    private volatile boolean systemGraphFound;

    /**
     * Retrieve the singleton instance of MonitorWallDestinationCache
     */
    public static MonitorWallDestinationCache getInstance() {
        return monitorWallDestinationCache;
    }

    /**
     * Constructor for cache
     */
    private MonitorWallDestinationCache() {
        // If loading fails here, statusBean stays null, no listeners are registered and the cache
        // stays disabled for good.
        init();
    }

    /**
     * Do initialization for cache
     */
    private void init() {
        log.debug("Init.");
        try {
            BeanDAO<MonitorWallRouterStatusTableBean> monitorWallRouterStatusTableBeanDao = DAOManager
                .getFactory().getBeanDAO(
                    BeanClassEnum.MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN);
            // A null result has the same effect as a failure: the cache is never enabled.
            statusBean = monitorWallRouterStatusTableBeanDao.retrieve("MonitorWallRouterStatusTableBean");
        } catch (Exception e) {
            log.error("Unable to load the MonitorWallRouterStatusTableBean.");
        }

        // Listeners are only needed while there is a status bean to drop.
        if (statusBean != null) {
            // should disable the cache when is not needed anymore

            MBeanConnectors.systemGraphConnector.addMBeanConnectorListener(new MBeanConnectorListener<RemoteSystemGraphAnalyserMBean>() {
                public void mbeanFound(RemoteSystemGraphAnalyserMBean systemGraph) {
                    // systemGraph was found
                    systemGraphFound = true;
                    // The flags may be set in either order; only the second one found clears the
                    // cache.
                    disableCache();
                    // Removed after the first notification so later finds do not run again.
                    MBeanConnectors.systemGraphConnector.removeMBeanConnectorListener(this);
                }
                public void mbeanLost() {
                }
            });

            MBeanConnectors.monitorWallEquipmentConnector.addMBeanConnectorListener(new MBeanConnectorListener<MonitorWallEquipmentMBean>() {
                public void mbeanFound(MonitorWallEquipmentMBean systemGraph) {
                    // monitorWallEquipment was found
                    monitorWallEquipmenFound = true;
                    disableCache();
                    MBeanConnectors.monitorWallEquipmentConnector.removeMBeanConnectorListener(this);
                }
                public void mbeanLost() {
                }
            });

        }
    }

    /**
     * Get destinations channel UUID from the cached data
     */
    public String getChannelUUID(int destinationId) {
        // Read the volatile field once so the null check and the lookup see the same bean even if
        // the cache is disabled in between.
        MonitorWallRouterStatusTableBean statusBeanCopy = statusBean;
        if (statusBeanCopy == null) {
            // cache not enabled
            log.debug("statusBeanCopy is null.");
            return null;
        }

        log.debug("destinationID="+destinationId);
        String channelUUID = statusBeanCopy.getChannelUUID(destinationId);
        log.debug("channelUUID="+channelUUID);

        return channelUUID;
    }

    /**
     * Return true is cache is established and enabled
     */
    public boolean isCacheEnabled() {
        return statusBean != null;
    }

    /**
     * Disable cache once both the system graph and the monitor wall equipment were found
     */
    private void disableCache() {
        // Both MBeans must be present; one alone keeps the cached data.
        if (monitorWallEquipmenFound && systemGraphFound) {
            log.debug("Cache disabled.");
            statusBean = null;
        }
    }

}
