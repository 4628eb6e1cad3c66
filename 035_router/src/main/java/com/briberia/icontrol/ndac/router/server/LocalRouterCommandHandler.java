package com.briberia.icontrol.ndac.router.server;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * RouterCommandHandler implementation that works on the logical routers of the
 * {@link RouterManager} service, as opposed to {@link JiniRouterCommandHandler}, which
 * works on routers found by the router discovery.
 */
public class LocalRouterCommandHandler extends AbstractRouterCommandHandler
		implements RouterManager.RouterManagerListener {

    
    private static final Logger log = Logger.getLogger(LocalRouterCommandHandler.class);
	
	
	/**
	 * Works on the RouterManager's shared instance.
	 */
	private RouterManager routerManager = RouterManager.getInstance();
	
	
	
	/**
	 * Registers with the RouterManager and initialises every logical router
	 * it already holds.
	 */
	public LocalRouterCommandHandler() {

		// The listener is registered before existing routers are read, so a router added while the
		// loop runs still gets a callback.
		routerManager.addListener(this);
		Collection<LogicalRouter> routers = routerManager.getLogicalRouters();
		// Iterating while holding the collection's monitor keeps writers that lock the same
		// collection from changing it mid-iteration.
		synchronized (routers) {
			
			Iterator<LogicalRouter> iter = routers.iterator();
			while (iter.hasNext())
				logicalRouterAdded(iter.next());
		}
	}
	

	/**
	 * Only the manager registration is removed. Listeners already attached to each logical router
	 * stay in place.
	 */
	@Override
	public void dispose() {
		
		routerManager.removeListener(this);
	}


	@Override
	public LogicalRouter getLogicalRouter(int matrixID) {
		
		return routerManager.getLogicalRouter(matrixID);
	}


	/**
	 * Method invoked after a router has been mapped on the RouterManager.
	 * Adds the listeners to get notified of changes.
	 * Also sends off the current router status.
	 */
	public void logicalRouterAdded(final LogicalRouter router) {
		
		log.info("logicalRouterAdded - " + router.getRouterName());
		// Listeners go on before the status is sent, so changes made after the status is read
		// still reach this handler.
		initListeners(router);
		sendInitialStatus(router);
	}
	
	
	/**
	 * Only logged. The listeners added to this router in initListeners are not removed.
	 */
	public void logicalRouterRemoved(final LogicalRouter router) {
		
		log.info("logicalRouterRemoved - " + router.getRouterName());
	}
	

	/**
	 * Adds crosspoint, label and lock listeners to the given router.
	 */
	private void initListeners(final LogicalRouter router) {

		/* CrosspointListener */
		router.addCrosspointListener(new CrosspointListener() {

			public void handleCrosspoint(CrosspointCommand cmd) {
				
				crosspointChanged(router, cmd);
			}
		});
		
		
		/* SourceLabelListener */
		router.addSourceLabelListener(new SourceLabelListener() {

			public void handleSourceLabel(SourceLabelCommand cmd) {

				sourceLabelsUpdated(router);
			}

			// A batch of label commands produces one refresh for the whole router, the same as a
			// single command.
			public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands) {
				
				sourceLabelsUpdated(router);
			}
		});

		
		/* DestLabelListener */
		router.addDestLabelListener(new DestLabelListener() {

			public void handleDestLabel(DestLabelCommand cmd) {

				destLabelsUpdated(router);
			}

			public void handleDestLabel(Collection<DestLabelCommand> labelCommands) {
				
				destLabelsUpdated(router);
			}
		});
		

		/* LockListener */
		router.addLockListener(new LockListener() {

			public void handleLock(LockCommand cmd) {

				lockChanged(router, cmd);
			}
		});
	}
}
