/*
 * Extends the router manager data with a system graph data object and a remote code base string,
 * each kept in a field with a getter and setter. The copying constructor builds on an existing
 * RouterManagerData and takes over its state by reference.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.icontrol.system.config.SystemGraphData;

import java.io.Serializable;

/**
 * This is RouterManagerData enhanced with SystemGraphData.
 */
public class RouterManagerSystemGraphData
    extends RouterManagerData
    implements Serializable
{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -2322587767451594038L;

    protected SystemGraphData m_systemGraphData;
    
    protected String m_remoteCodeBase;

    /**
     * Returns the remoteCodeBase.
     * @return Returns the remoteCodeBase.
     */
    public String getRemoteCodeBase()
    {
        return m_remoteCodeBase;
    }

    /**
     * @param remoteCodeBase The remoteCodeBase to set.
     */
    public void setRemoteCodeBase(String remoteCodeBase)
    {
        this.m_remoteCodeBase = remoteCodeBase;
    }

    public SystemGraphData getM_systemGraphData()
    {
        return m_systemGraphData;
    }

    public void setM_systemGraphData(SystemGraphData graphData)
    {
        m_systemGraphData = graphData;
    }

    
    public RouterManagerSystemGraphData(String routerManagerName) {
        super(routerManagerName);
    }
    
    public RouterManagerSystemGraphData(final RouterManagerData routerManagerData,
                                        final SystemGraphData systemGraphData,
                                        final String remoteCodeBase)
    {
        // The superclass constructor creates new empty collections, properties, frame type map and
        // NDC object; the assignments below replace them.
        super(routerManagerData.getRouterManagerName());

        // The getters return the source object's own fields, so both objects share the same
        // collections, properties, map and NDC. A router added or driver set through either one is
        // seen by both.
        m_drivers = routerManagerData.getDrivers();
        m_frameTypes = routerManagerData.getFrameTypes();
        m_logicalRouters = routerManagerData.getLogicalRouters();
        m_ndcType = routerManagerData.getNdcType();
        m_physicalRouters = routerManagerData.getPhysicalRouters();
        m_redundancyDrivers = routerManagerData.getRedundancyDrivers();
        
        m_systemGraphData = systemGraphData;
        
        m_remoteCodeBase = remoteCodeBase;
    }
}
