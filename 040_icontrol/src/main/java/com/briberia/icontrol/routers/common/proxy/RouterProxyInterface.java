package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.generalAVInterfaces.UMDInterfaceWithLevel;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;

/**
 * An interface combining the routing, logical router, listener and UMD
 * interfaces of a single router.
 */
public interface RouterProxyInterface extends RoutingSwitcherInterface, LogicalRouter, LogicalRouterListener, UMDInterfaceWithLevel {
	/**
	 * These local hooks declare no RemoteException, unlike the calls in RouterProxy_RI.
	 */
	public void setExceptionHandler(ExceptionHandler exceptionHandler);
	public void setBatchListener(BatchListener batchListener);
	public void setInitListener(InitListener initListener);
}
