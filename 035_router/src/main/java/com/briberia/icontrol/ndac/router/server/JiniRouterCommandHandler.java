/*
 * Lets command-handler callers query and change crosspoints and labels on routers held by the
 * icontrol router discovery, and relays that discovery's change notices to listeners registered
 * here. Each request looks up the router by matrix ID at call time, so nothing is cached. A
 * missing router, level or index is reported as false, -1, an empty array or null, depending on
 * the method. Output and source numbers from callers are zero-based, and one is added before they
 * are passed to the router. The constructor registers this handler with the discovery and dispose
 * unregisters it, so each instance should be disposed when no longer needed.
 */
package com.briberia.icontrol.ndac.router.server;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.gsm.common.CrosspointListener;
import com.briberia.icontrol.gsm.common.LabelUpdateListener;
import com.briberia.icontrol.gsm.common.RouterDiscovery.Router;
import com.briberia.icontrol.gsm.common.RouterDiscoveryFactoryIcontrol;
import com.briberia.icontrol.gsm.common.RouterDiscoveryInterface;
import com.briberia.icontrol.gsm.common.RouterDiscoveryListener;
import com.briberia.icontrol.gsm.common.RouterInterface;
import com.briberia.icontrol.ndac.router.common.LabelListener;
import com.briberia.icontrol.ndac.router.common.LockListener;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.service.ParameterException;

import java.rmi.RemoteException;
import java.util.EventListener;

import org.apache.log4j.Logger;

/**
 * Simple router command handler implementation that works directly on routers discovered by the
 * icontrol router discovery.
 */
public class JiniRouterCommandHandler implements RouterCommandHandler, RouterDiscoveryListener,
		CrosspointListener, LabelUpdateListener {

    
    private static final Logger log = Logger.getLogger(JiniRouterCommandHandler.class);
	
	
	/**
	 * Taken from the factory singleton when the field is initialised, which happens before the
	 * constructor body runs, so the constructor can register with it right away.
	 */
	private RouterDiscoveryInterface discovery = 
		RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();
	
	/**
	 * Holds crosspoint, label and lock listeners together, keyed by their listener class, so
	 * firing for one class reaches only listeners of that kind.
	 */
	private EventListenerList listeners = new EventListenerList();
    
    
    /**
     * Creates a new command handler.
     */
    public JiniRouterCommandHandler() {
        // Registers for router add/remove events, crosspoint changes and label updates; these
        // arrive through changeCrosspoint, routerAdded and the label methods below.
        discovery.addListener(this);
        discovery.addCrosspointListener(this);
        discovery.addLabelUpdateListener(this);
    }
    
    
    // @see com.briberia.icontrol.ndac.router.common.RouterCommandHandler#addCrosspointListener(
    // 	com.briberia.icontrol.ndac.router.common.CrosspointListener)
    public void addCrosspointListener(com.briberia.icontrol.ndac.router.common.CrosspointListener listener) {
        // The common-package CrosspointListener is spelled out in full because the imported
        // CrosspointListener is the discovery-side type this class itself implements.
        listeners.add(com.briberia.icontrol.ndac.router.common.CrosspointListener.class, listener);
    }
    
    // @see com.briberia.icontrol.ndac.router.common.RouterCommandHandler#removeCrosspointListener(
    // 	com.briberia.icontrol.ndac.router.common.CrosspointListener)
    public void removeCrosspointListener(com.briberia.icontrol.ndac.router.common.CrosspointListener listener) {
        listeners.remove(com.briberia.icontrol.ndac.router.common.CrosspointListener.class, listener);
    }

	public void addLabelListener(LabelListener listener) {
		listeners.add(LabelListener.class, listener);
	}

	public void removeLabelListener(LabelListener listener) {
		listeners.remove(LabelListener.class, listener);
	}
    
    
    public boolean connectCrosspointRequest(int matrixID, int level, int dest, int source) {
        if (log.isInfoEnabled()) {
            log.info("connectCrosspointRequest - Received request for matrix " + matrixID + 
                    ", level " + level + ", output " + dest + 
                    ", input " + source);
        }
        // Returns null when discovery has no router for this matrix ID; the cast assumes every
        // router from the discovery is a Router.
        Router router = (Router) discovery.getRouter(matrixID);
        if (router == null) {
            if (log.isDebugEnabled()) {
                log.debug("connectCrosspointRequest - Could not find router " +
                        "with matrix ID " + matrixID);
            }
            return false;
        }
        try {
            // Wraps the single level and destination in one-element arrays, so one call sets one
            // crosspoint. Unlike the lookup methods, dest and source are passed on without adding
            // one.
            router.connectCrosspoints(new int[] {level}, source, new int[] {dest});
            // True only means the router accepted the call without throwing; any later change
            // still arrives through changeCrosspoint.
            return true;
        } catch (ParameterException e) {
            log.error("connectCrosspointRequest - Cannot set crosspoint", e);
            return false;
        } catch (RemoteException re) {
            log.error("connectCrosspointRequest - Cannot set crosspoint", re);
            return false;
        }
    }

    /**
     * Removes any listeners from the router discovery.
     */
    public void dispose() {
        // Undoes the three registrations made in the constructor, so this handler stops receiving
        // discovery events.
        discovery.removeListener(this);
        discovery.removeCrosspointListener(this);
        discovery.removeLabelUpdateListener(this);
    }
    
    /**
     * Gets the IDs of the levels available for the given matrix. 
     * @param matrixID the matrix to be interrogated.
     * @return the IDs of the levels, or an empty array for no results.
     */
    public int[] getLevelIds(int matrixID) {
		Router router = (Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"getLevelIds - Could not find router with matrix ID " + matrixID);
			// A missing router gives an empty array here, whereas the list and label methods
			// return null for the same case.
			return new int[0];
		}
		return router.getLevelIDs();
    }

	public int getNumberOfInputs(int matrixID, int levelID) {
		if (log.isInfoEnabled()) log.info(
				"getNumberOfInputs - for matrix/level " + 
				matrixID + "/" + levelID);
		Router router = (Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"getNumberOfInputs - Could not find router with matrix ID " + matrixID);
			// levelID is only logged; the input count comes from the router as a whole, and -1
			// marks an unknown matrix.
			return -1;
		}
		return router.getNumInputs();
	}
    
    public int getNumberOfOutputs(int matrixID, int levelID) {
		if (log.isInfoEnabled()) log.info(
				"getNumberOfOutputs - for matrix/level " + 
				matrixID + "/" + levelID);
		Router router = (Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"getNumberOfOutputs - Could not find router with matrix ID " + matrixID);
			// As with inputs, levelID does not affect the count returned; -1 marks an unknown
			// matrix.
			return -1;
		}
		return router.getNumOutputs();
    }

    public int interrogateCrosspointRequest(int matrixID, int levelID, int dest) {
        if (log.isInfoEnabled()) log.info(
                "interrogateCrosspointRequest for matrix/level " + 
                matrixID + "/" + levelID + " destination " + dest);
        Router router = (Router) discovery.getRouter(matrixID);
        if (router == null) {
            if (log.isDebugEnabled()) log.debug(
                    "interrogateCrosspointRequest - Could not find router with matrix ID " + matrixID);
            return -1;
        }
        // The index is only used to check that the level exists; the level ID itself is what goes
        // to the router.
        int levelIndex = router.levelIDToIndex(levelID);
        if (levelIndex == -1) {
            if (log.isDebugEnabled()) log.debug(
                    "interrogateCrosspointRequest - Could not find level " + levelID + 
                    " on router " + router + " with matrix ID " + matrixID);
            return -1;
        }
        // Outputs are zero-based here, so with 16 outputs dest may be 0 to 15 and 16 is refused.
        if (dest >= router.getNumOutputs()) {
            if (log.isDebugEnabled()) log.debug(
                    "interrogateCrosspointRequest - Output " + dest + " is out of range for level " + levelID + 
                    " on router " + router + " with matrix ID " + matrixID);
            return -1;
        }
        // Adds one before asking the router, so caller output 0 is router output 1.
        return router.getConnectedSource(levelID, dest + 1);
    }

    
    public int[] listCrosspointRequest(int matrixID, int levelID) {
		if (log.isInfoEnabled()) log.info(
				"listCrosspointRequest - for matrix/level " + 
				matrixID + "/" + levelID);
		Router router = (Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"listCrosspointRequest - Could not find router with matrix ID " + matrixID);
			// Null rather than an empty array signals an unknown matrix or level to the caller.
			return null;
		}
		int levelIndex = router.levelIDToIndex(levelID);
		if (levelIndex == -1) {
			if (log.isDebugEnabled()) log.debug(
					"listCrosspointRequest - Could not find level " + levelID + 
					" on router " + router + " with matrix ID " + matrixID);
			return null;
		}
		return router.getConnectedSources(levelID);
    }

    /**
     * This method receives changes from registered routers through the discovery rmi
     * client-side implementation and propagates them to the registered listeners.
     * @param routerInt the router.  Will always be an instance of {@link Router}.
     * @param level the level ID.
     * @param output and
     * @param newInput specifies the new connection to be set.
     * @param timestamp is the time of the change.  Ignored.
     */
    public void changeCrosspoint(RouterInterface routerInt, int level, 
    		int output, int oldInput, int newInput, long timestamp) {
        // The cast and final copy let the anonymous callback below read the router's matrix ID
        // when each listener is invoked.
        final Router router = (Router) routerInt;
        if (log.isDebugEnabled()) {
            log.debug("changeCrosspoint - Received crosspoint change notification for router " + 
                    router + ", matrix " + router.getMatrixID() + ", level " + level + 
                    ", output " + output + ", input " + newInput);
        }
        // Only the matrix ID, level, output and new input are forwarded; oldInput and timestamp
        // are dropped.
        listeners.fireEvent(com.briberia.icontrol.ndac.router.common.CrosspointListener.class,
                new EventListenerList.Callback() {
            public void invoke(EventListener listener) {
                com.briberia.icontrol.ndac.router.common.CrosspointListener cpListener =
                        (com.briberia.icontrol.ndac.router.common.CrosspointListener) listener;
                cpListener.crosspointChanged(router.getMatrixID(), 
                		level, output, newInput);
            }
        });
    }
    
	public String[] getSourceLabels(final int matrixID, int levelID) {
		if (log.isInfoEnabled()) log.info(
				"getSourceNames - for matrix/level " + 
				matrixID + "/" + levelID);
		Router router = (Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"getSourceNames - Could not find router with matrix ID " + matrixID);
			return null;
		}
		/* Level ID -1 skips the level lookup */
		int levelIndex = 0; 
		if (levelID != -1) {
			levelIndex = router.levelIDToIndex(levelID);
		}
		if (levelIndex == -1) {
			if (log.isDebugEnabled()) log.debug(
					"getSourceNames - Could not find level " + levelID + 
					" on router " + router + " with matrix ID " + matrixID);
			return null;
		}
		// When levelID is -1, levelIndex stays 0 and passes the check, and -1 itself is handed to
		// the router as the level.
		return router.getSourceLabels(levelID);
	}

	public String getDestinationLabel(final int matrixID, int levelID, int dest) {
		if (log.isInfoEnabled()) log.info(
				"getDestinationLabel - for matrix/level/dest " + 
				matrixID + "/" + levelID + "/" + dest);
		Router router = 
			(Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"getDestinationLabel - Could not find router with matrix ID " + matrixID);
			return null;
		}
		int levelIndex = 0;
		if (levelID != -1) {
			levelIndex = router.levelIDToIndex(levelID);
		}
		if (levelIndex == -1) {
			if (log.isDebugEnabled()) log.debug(
					"getDestinationLabel - Could not find level " + levelID + 
					" on router " + router + " with matrix ID " + matrixID);
			return null;
		}
		// The count is taken for this level; with levelID -1 the router is asked for the count of
		// level -1.
		if (dest >= router.getDestinationCount(levelID)) {
			if (log.isDebugEnabled()) log.debug(
					"getDestinationLabel - Could not find destination " + dest + 
					" on level " + levelID + " on router " + router + " with matrix ID " + 
					matrixID);
			return null;
		}
		// Zero-based dest becomes one-based, so dest 3 reads router destination 4.
		return router.getDestinationLabel(levelID, dest + 1);
	}

	
	public String[] getDestinationLabels(final int matrixID, int levelID) {
		if (log.isInfoEnabled()) log.info(
				"getDestinationLabels - for matrix/level " + 
				matrixID + "/" + levelID);
		Router router = 
			(Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"getDestinationLabels - Could not find router with matrix ID " + matrixID);
			return null;
		}
		/* Level ID -1 skips the level lookup */
		int levelIndex = 0; 
		if (levelID != -1) {
			levelIndex = router.levelIDToIndex(levelID);
		}
		if (levelIndex == -1) {
			if (log.isDebugEnabled()) log.debug(
					"getDestinationLabels - Could not find level " + levelID + 
					" on router " + router + " with matrix ID " + matrixID);
			return null;
		}
		// A level of -1 is passed through unchanged, after the lookup is skipped.
		return router.getDestinationLabels(levelID);
	}

	public String getSourceLabel(final int matrixID, final int levelID, final int src) {
		if (log.isInfoEnabled()) log.info(
				"getSourceLabel - for matrix/level/src " + 
				matrixID + "/" + levelID + "/" + src);
		final Router router = (Router) discovery.getRouter(matrixID);
		if (router == null) {
			if (log.isDebugEnabled()) log.debug(
					"getSourceLabel - Could not find router with matrix ID " + matrixID);
			return null;
		}
		int levelIndex = 0;
		if (levelID != -1)
			levelIndex = router.levelIDToIndex(levelID);
		if (levelIndex == -1) {
			if (log.isDebugEnabled()) log.debug(
					"getSourceLabel - Could not find level " + levelID + 
					" on router " + router + " with matrix ID " + matrixID);
			return null;
		}
		// Source numbers are zero-based; with 8 sources src may be 0 to 7.
		if (src >= router.getSourceCount(levelID)) {
			if (log.isDebugEnabled()) log.debug(
					"getSourceLabel - Could not find source " + src + 
					" on level " + levelID + " on router " + router + " with matrix ID " + 
					matrixID);
			return null;
		}
		// Adds one before the router call, matching the offset used for destinations.
		return router.getSourceLabel(levelID, src + 1);
	}


	
	public void routerAdded(RouterInterface routerInt) {
		/* Get the initial crosspoint settings of this router and
		 * pass them on to the listeners */
		final Router router = (Router) routerInt;
		log.info("routerAdded - " + router);
		// One timestamp is taken up front, so every initial crosspoint reported for this router
		// carries the same time.
		long now = System.currentTimeMillis();
		// Walks levels by position and outputs from 0, reporting each current connection through
		// changeCrosspoint. For example, 2 levels with 16 outputs give 32 notices to each
		// crosspoint listener.
		for (int level = 0; level < router.getNumLevels(); level++) {
			for (int output = 0; output < router.getNumOutputs(); output++) {
				try {
					// Converts the level position to the level ID that changeCrosspoint and its
					// listeners expect.
					int levelID = router.getLevelID(level);
					// Output 0 is read as router output 1, the same offset used by
					// interrogateCrosspointRequest.
					int newInput = router.getConnectedSource(levelID, output + 1);
					// -1 stands for no previous input, since this is the first report for the
					// router; changeCrosspoint does not forward it anyway.
					int oldInput = -1;
					changeCrosspoint(router, levelID, output, oldInput, newInput, now);
				} catch (ArrayIndexOutOfBoundsException xcpt) {
					// Caught inside the inner loop, so one failing crosspoint is logged and the
					// walk goes on with the next output.
					log.error("routerAdded", xcpt);
				}
			}
		}
		// After the crosspoints, label listeners are told that both destination and source labels
		// are available for this matrix.
		this.destinationLabelsUpdated(router);
		this.sourceLabelsUpdated(router);
	}

	/**
	 * Changes, errors and removals are only logged; listeners registered here are not told of
	 * them.
	 */
	public void routerChanged(RouterInterface router) {
		log.info("routerChange - " + router);
	}

	public void routerError(RouterInterface router) {
		log.info("routerError - " + router);
	}

	public void routerRemoved(RouterInterface router) {
		log.info("routerRemoved - " + router);
	}
	
	
	public void destinationLabelsUpdated(RouterInterface routerInt) {
		final Router router = (Router) routerInt;
		log.info("destinationLabelsUpdated - " + router);
        // Label listeners receive only the matrix ID and must fetch the new labels through
        // getDestinationLabels or getDestinationLabel.
        listeners.fireEvent(LabelListener.class, new EventListenerList.Callback() {
            public void invoke(EventListener listener) {
				LabelListener labelListener = (LabelListener) listener;
				labelListener.destinationLabelsUpdated(router.getMatrixID());
            }
        });
	}

	
	public void sourceLabelsUpdated(RouterInterface routerInt) {
		final Router router = (Router) routerInt;
		log.info("sourceLabelsUpdated - " + router);
        // Same pattern as for destinations: the matrix ID is sent and listeners read the labels
        // back.
        listeners.fireEvent(LabelListener.class, new EventListenerList.Callback() {
            public void invoke(EventListener listener) {
				LabelListener labelListener = (LabelListener) listener;
				labelListener.sourceLabelsUpdated(router.getMatrixID());
            }
        });
	}
	
	
	public void destinationAliasesUpdated(RouterInterface routerInt) {
		final Router router = (Router) routerInt;
		log.info("destinationAliasLabelsUpdated - " + router);
        // Alias updates go to the same LabelListener list as label updates, through their own
        // destinationAliasUpdated callback.
        listeners.fireEvent(LabelListener.class, new EventListenerList.Callback() {
            public void invoke(EventListener listener) {
				LabelListener destAliasListener = (LabelListener) listener;
				destAliasListener.destinationAliasUpdated(router.getMatrixID());
            }
        });
	}

	
	public void sourceAliasesUpdated(RouterInterface routerInt) {
		final Router router = (Router) routerInt;
		log.info("sourceAliasLabelsUpdated - " + router);
        // Like the destination alias case, this sends only the matrix ID, through
        // sourceAliasUpdated.
        listeners.fireEvent(LabelListener.class, new EventListenerList.Callback() {
            public void invoke(EventListener listener) {
				LabelListener sourceAliasListener = (LabelListener) listener;
				sourceAliasListener.sourceAliasUpdated(router.getMatrixID());
            }
        });
	}

	
	public boolean lockRequest(int matrixID, int level, int dest, int type) {

		/* Not handled via this method */
		return false;
	}

	public void addLockListener(LockListener listener) {

		// Lock listeners are kept in the same shared list as the other listener kinds.
		listeners.add(LockListener.class, listener);
	}

	public void removeLockListener(LockListener listener) {

		listeners.remove(LockListener.class, listener);
	}

	/**
	 * -1 is returned for every matrix, frame and destination.
	 */
	public int interrogateLockRequest(int matrixID, int frameID, int dest) {
		
		/* Not handled via this method */
		return -1;
	}
}
