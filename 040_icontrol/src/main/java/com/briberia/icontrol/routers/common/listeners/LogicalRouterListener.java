package com.briberia.icontrol.routers.common.listeners;

/**
 * This listens to all of the router and logical router commands.
 */
public interface LogicalRouterListener extends RouterListener, CrosspointListener,
        DestGroupListener, ExclusionListener, GroupCatListner, LockListener, 
        MonitorListener, SalvoCatListener, SalvoListener, DestMapListener, 
        SourceMapListener, RouterViewListener, SrcGroupListener, SrcGroupCatListener {}
