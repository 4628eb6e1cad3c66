package com.briberia.icontrol.routers.common.listeners;

/**
 * A listener interface that combines all concrete router listeners.
 */
public interface LogicalRouterListener extends RouterListener, CrosspointListener,
                                                DestGroupListener, ExclusionListener,
                                                GroupCatListner, LockListener,
                                                MonitorListener, SalvoCatListener,
                                                SalvoListener, DestMapListener,
                                                SourceMapListener, RouterViewListener,
                                                SrcGroupListener, SrcGroupCatListener,
                                                TextMessageCommandListener {

}
