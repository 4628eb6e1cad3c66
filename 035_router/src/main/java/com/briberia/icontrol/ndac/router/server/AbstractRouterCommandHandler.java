/*
 * Implements the router request interface by turning each matrix ID into a LogicalRouter through
 * the abstract getLogicalRouter and delegating to it. An unknown matrix gives false, -1, an empty
 * array or null, depending on the request. Crosspoint, lock and label listeners share one
 * EventListenerList keyed by listener interface, and the protected notification methods fan events
 * out to the entries under one key. A level of -1 means every level when setting crosspoints or
 * locks, and the first level when reading labels. sendInitialStatus replays a router's
 * crosspoints, labels and locks to the listeners on a pool thread.
 */
package com.briberia.icontrol.ndac.router.server;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.ndac.router.common.CrosspointListener;
import com.briberia.icontrol.ndac.router.common.LabelListener;
import com.briberia.icontrol.ndac.router.common.LockListener;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
import com.briberia.icontrol.service.ParameterException;

import java.util.EventListener;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Does some of the low level crosspoint setting, etc. Subclasses then can concentrate on the protocols.
 *
 */
public abstract class AbstractRouterCommandHandler implements RouterCommandHandler {

	/**
	 * Static so that the static levelIDToIndex can log through it as well as the instance methods.
	 */
	private final static Logger log = Logger.getLogger( AbstractRouterCommandHandler.class );

	/**
	 * Holds every registered listener under the class it was added with; fireEvent with a class
	 * reaches only the entries stored under that class, so an object implementing several listener
	 * interfaces must be added once per interface.
	 */
	private EventListenerList listeners = new EventListenerList();


	/**
	 * returns a logical reference to the requested router.
	 *
	 * @param routerID the ID of the router to get the logical router for.
	 */
	public abstract LogicalRouter getLogicalRouter( int routerID );

	/**
	 * @see com.briberia.icontrol.ndac.router.common.RouterCommandHandler#addCrosspointListener(com.briberia.icontrol.ndac.router.common.CrosspointListener)
	 */
	public void addCrosspointListener( final CrosspointListener listener ) {
		// Stored under CrosspointListener.class, which is the key crosspointChanged fires on.
		listeners.add( CrosspointListener.class, listener );
	}

	public void removeCrosspointListener( final CrosspointListener listener ) {
		// Must use the same class key as the matching add, or the entry stays registered.
		listeners.remove( CrosspointListener.class, listener );
	}

	public void addLockListener( final LockListener listener ) {
		listeners.add( LockListener.class, listener );
	}

	public void removeLockListener( final LockListener listener ) {
		listeners.remove( LockListener.class, listener );
	}

	public void addLabelListener( final LabelListener listener ) {
		listeners.add( LabelListener.class, listener );
	}

	public void removeLabelListener( final LabelListener listener ) {
		listeners.remove( LabelListener.class, listener );
	}

	/**
	 * Connects one source to one destination on one or all levels; returns false when the matrix
	 * is unknown or setCrosspoints throws anything.
	 */
	public boolean connectCrosspointRequest( final int matrixID, final int level, final int dest, final int src ) {
		if ( log.isInfoEnabled() )
			log.info( "connectCrosspointRequest - Received connectCrosspointRequest for matrix " + matrixID + ", level " + level + ", output " + dest + ", input " + src );

		LogicalRouter router = getLogicalRouter( matrixID );

		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "connectCrosspointRequest - Could not find router with matrix ID " + matrixID );
			return false;
		}

		int[] levels;

		// -1 selects every level of the router; for example, with levels {3, 7}, a request for
		// level -1, dest 5 and src 2 calls setCrosspoints(2, {5}, {3, 7}).
		if ( level == -1 )
			levels = router.getLevelIds();
		else
			levels = new int[] { level };

		// Every exception is reduced to a false result, so the caller learns only success or
		// failure and the cause goes to the log.
		try {
			router.setCrosspoints( src, new int[] { dest }, levels );
		}
		catch ( Exception ex ) {
			log.error( "connectCrosspointRequest - Cannot set crosspoint", ex );
			return false;
		}
		return true;
	}

	/**
	 * A type of 0 locks the destination on the chosen levels and any other value unlocks it,
	 * matching the interface's contract for the locked argument.
	 */
	public boolean lockRequest( final int matrixID, final int level, final int dest, final int type ) {
		if ( log.isInfoEnabled() )
			log.info( "lockRequest - Received lockRequest for matrix " + matrixID + ", level " + level + ", output " + dest );

		LogicalRouter router = getLogicalRouter( matrixID );

		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "lockRequest - Could not find router with matrix ID " + matrixID );
			return false;
		}

		int[] levels;

		// Same level expansion as connectCrosspointRequest: -1 applies the change to every level
		// ID the router reports.
		if ( level == -1 )
			levels = router.getLevelIds();
		else
			levels = new int[] { level };

		try {
			if ( type == 0 )
				router.lockCrosspoints( dest, levels, "", null );
			else
				router.unlockCrosspoints( dest, levels );
		}
		catch ( Exception ex ) {
			log.error( "lockRequest - Cannot set lock", ex );
			return false;
		}
		return true;
	}

	public int[] getLevelIds( final int matrixID ) {
		LogicalRouter router = getLogicalRouter( matrixID );

		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "getLevelIds - Could not find router with matrix ID " + matrixID );
			// An unknown matrix gives an empty array rather than null, so callers can loop over
			// the result without a null check.
			return new int[0];
		}
		else
			return router.getLevelIds();
	}

	/**
	 * The level ID is only logged; the count is the router-wide number of sources, and -1 signals
	 * an unknown matrix.
	 */
	public int getNumberOfInputs( final int matrixID, final int levelID ) {
		if ( log.isInfoEnabled() )
			log.info( "getNumberOfInputs - for matrix/level " + matrixID + "/" + levelID );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "getNumberOfInputs - Could not find router with matrix ID " + matrixID );
			return -1;
		}

		return router.getNumberOfSources();
	}

	/**
	 * Like getNumberOfInputs, this ignores the level and returns the router-wide destination
	 * count, or -1 for an unknown matrix.
	 */
	public int getNumberOfOutputs( final int matrixID, final int levelID ) {
		if ( log.isInfoEnabled() )
			log.info( "getNumberOfOutputs - for matrix/level " + matrixID + "/" + levelID );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "getNumberOfOutputs - Could not find router with matrix ID " + matrixID );
			return -1;
		}

		return router.getNumberOfDestinations();
	}

	/**
	 * Returns the source on a destination for one level, or -1 when the matrix or level is unknown
	 * or dest is at or beyond the destination count.
	 */
	public int interrogateCrosspointRequest( final int matrixID, final int levelID, final int dest ) {
		if ( log.isInfoEnabled() )
			log.info( "interrogateCrosspointRequest for matrix/level " + matrixID + "/" + levelID + " destination " + dest );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "interrogateCrosspointRequest - Could not find router with matrix ID " + matrixID );
			return -1;
		}

		// Level IDs are not array positions, so the ID is turned into its index in getLevelIds
		// before reading the status array.
		int levelIndex = levelIDToIndex( router.getLevelIds(), levelID );

		if ( levelIndex == -1 ) {
			if ( log.isDebugEnabled() )
				log.debug( "interrogateCrosspointRequest - Could not find level " + levelID + " on router " + router.getRouterName() + " with matrix ID " + matrixID );
			return -1;
		}

		if ( dest >= router.getNumberOfDestinations() ) {
			if ( log.isDebugEnabled() )
				log.debug( "interrogateCrosspointRequest - Output " + dest + " is out of range for level " + levelID + " on router " + router.getRouterName() + " with matrix ID " + matrixID );
			return -1;
		}

		// getCrosspointStatus returns one source per level position; with levels {3, 7} and level
		// ID 7 the index is 1, so element [1] is the source on that destination.
		return router.getCrosspointStatus( dest )[levelIndex];
	}

	/**
	 * Answers 0 for locked and 1 for unlocked, as the interface documents, and -1 when the matrix,
	 * level or destination is invalid.
	 */
	public int interrogateLockRequest( final int matrixID, final int levelID, final int dest ) {
		if ( log.isInfoEnabled() )
			log.info( "interrogateLockRequest for matrix/level " + matrixID + "/" + levelID + " destination " + dest );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "interrogateLockRequest - Could not find router with matrix ID " + matrixID );
			return -1;
		}

		int levelIndex = levelIDToIndex( router.getLevelIds(), levelID );

		if ( levelIndex == -1 ) {
			if ( log.isDebugEnabled() )
				log.debug( "interrogateLockRequest - Could not find level " + levelID + " on router " + router.getRouterName() + " with matrix ID " + matrixID );
			return -1;
		}

		if ( dest >= router.getNumberOfDestinations() || dest < 0 ) {
			if ( log.isDebugEnabled() )
				log.debug( "interrogateLockRequest - Output " + dest + " is out of range for level " + levelID + " on router " + router.getRouterName() + " with matrix ID " + matrixID );
			return -1;
		}

		// Scans the locks held on this destination and reports locked as soon as one belongs to
		// the requested level; locks on other levels of the same output are ignored.
		for ( Iterator locksAtDestIter = router.getDestLocks( dest ).iterator(); locksAtDestIter.hasNext(); ) {
			Lock temp = (Lock) locksAtDestIter.next();
			if ( levelID == temp.getLevel() )
				return 0;
		}

		return 1;
	}

	/**
	 * Linear search that returns the position of the first matching ID; for {3, 7}, level 7 gives
	 * 1 and level 5 gives -1. A null array also gives -1, so callers only need to test for -1.
	 */
	public static int levelIDToIndex( final int[] levelIDs, final int levelID ) {
		if ( levelIDs == null ) {
			log.warn( "levelIDToIndex - not initialized so couldn't find level " + levelID );
			return -1;
		}

		for ( int i = 0; i < levelIDs.length; i++ )
			if ( levelIDs[i] == levelID )
				return i;
		return -1;
	}

	/**
	 * getAllCrosspointsStatus is indexed first by level position, then by destination, so the
	 * returned row maps each destination to its source on that level; failures give null.
	 */
	public int[] listCrosspointRequest( final int matrixID, final int levelID ) {
		if ( log.isInfoEnabled() )
			log.info( "listCrosspointRequest - for matrix/level " + matrixID + "/" + levelID );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "listCrosspointRequest - Could not find router with matrix ID " + matrixID );
			return null;
		}

		int levelIndex = levelIDToIndex( router.getLevelIds(), levelID );
		if ( levelIndex == -1 ) {
			if ( log.isDebugEnabled() )
				log.debug( "listCrosspointRequest - Could not find level " + levelID + " on router " + router.getRouterName() + " with matrix ID " + matrixID );
			return null;
		}

		return router.getAllCrosspointsStatus()[levelIndex];
	}

	public String[] getSourceLabels( final int matrixID, final int levelID ) {
		if ( log.isInfoEnabled() )
			log.info( "getSourceLabels - for matrix/level " + matrixID + "/" + levelID );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "getSourceLabels - Could not find router with matrix ID " + matrixID );
			return null;
		}

		int level = levelID;

		// -1 is replaced by the first level ID the router reports, so label lookups with -1 need
		// the router to have at least one level.
		if ( level == -1 )
			level = router.getLevelIds()[0];

		String[] labels = null;

		// A ParameterException for an unknown level is logged and swallowed, and the method then
		// returns null.
		try {
			labels = router.getSourceLabels( level );
		}
		catch ( ParameterException xcp ) {
			if ( log.isDebugEnabled() )
				log.debug( "getSourceLabels - Could not find level " + level + " on router " + router.getRouterName() + " with matrix ID " + matrixID, xcp );
		}

		return labels;
	}

	public String getDestinationLabel( final int matrixID, final int levelID, final int dest ) {
		if ( log.isInfoEnabled() )
			log.info( "getDestinationLabel - for matrix/level/dest " + matrixID + "/" + levelID + "/" + dest );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "getDestinationLabel - Could not find router with matrix ID " + matrixID );
			return null;
		}

		int level = levelID;

		if ( level == -1 )
			level = router.getLevelIds()[0];

		// Unlike getSourceLabel, no exception is caught here, so whatever getDestLabel throws
		// reaches the caller.
		return router.getDestLabel( level, dest );
	}

	public String[] getDestinationLabels( final int matrixID, final int levelID ) {
		if ( log.isInfoEnabled() )
			log.info( "getDestinationLabels - for matrix/level " + matrixID + "/" + levelID );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "getDestinationLabels - Could not find router with matrix ID " + matrixID );
			return null;
		}

		int level = levelID;

		if ( level == -1 )
			level = router.getLevelIds()[0];

		return router.getDestLabels( level );
	}

	public String getSourceLabel( final int matrixID, final int levelID, final int src ) {
		if ( log.isInfoEnabled() )
			log.info( "getSourceLabel - for matrix/level/src " + matrixID + "/" + levelID + "/" + src );

		LogicalRouter router = getLogicalRouter( matrixID );
		if ( router == null ) {
			if ( log.isDebugEnabled() )
				log.debug( "getSourceLabel - Could not find router with matrix ID " + matrixID );
			return null;
		}

		int level = levelID;

		if ( level == -1 )
			level = router.getLevelIds()[0];

		if ( log.isDebugEnabled() )
			log.debug( "getSourceLabel - Could not find source " + src + " on level " + level + " on router " + router.getRouterName() + " with matrix ID " + matrixID );

		String label = null;

		// A ParameterException for an unknown level or source leaves label null, which is what the
		// caller receives.
		try {
			label = router.getSourceLabel( level, src );
		}
		catch ( ParameterException xcp ) {
			if ( log.isDebugEnabled() )
				log.debug( "getSourceLabel - Could not find source " + src + " on level " + level + " on router " + router.getRouterName() + " with matrix ID " + matrixID, xcp );
		}

		return label;
	}

	/**
	 * Listeners receive only the router ID and must read the new labels back through the label
	 * getters.
	 */
	protected void destLabelsUpdated( final LogicalRouter router ) {
		log.info( "destLabelsUpdated - " + router.getRouterName() );
		listeners.fireEvent( LabelListener.class, new EventListenerList.Callback() {

			public void invoke( final EventListener listener ) {
				LabelListener labelListener = (LabelListener) listener;
				labelListener.destinationLabelsUpdated( router.getRouterId() );
			}
		} );
	}

	protected void sourceLabelsUpdated( final LogicalRouter router ) {
		log.info( "sourceLabelsUpdated - " + router.getRouterName() );
		listeners.fireEvent( LabelListener.class, new EventListenerList.Callback() {

			public void invoke( final EventListener listener ) {
				LabelListener labelListener = (LabelListener) listener;
				labelListener.sourceLabelsUpdated( router.getRouterId() );
			}
		} );
	}

	/**
	 * Forwards the router ID with the command's level, destination and source to every crosspoint
	 * listener.
	 */
	protected void crosspointChanged( final LogicalRouter router, final CrosspointCommand cmd ) {
		if ( log.isDebugEnabled() )
			log.debug( "crosspointChanged - Received crosspoint change notification for router " + router.getRouterName() + ", matrix " + router.getRouterId() + ", level " + cmd.getLevel() + ", output " + cmd.getDest() + ", input " + cmd.getSource() );

		// commands of type 1 are not passed on to listeners
		if ( cmd.getType() == 1 ) {
			if ( log.isDebugEnabled() )
				log.debug( "crosspointChanged - filter out command" );
			return;
		}

		listeners.fireEvent( CrosspointListener.class, new EventListenerList.Callback() {

			public void invoke( final EventListener listener ) {
				CrosspointListener cpListener = (CrosspointListener) listener;
				cpListener.crosspointChanged( router.getRouterId(), cmd.getLevel(), cmd.getDest(), cmd.getSource() );
			}
		} );
	}

	protected void textMessageReceived( final LogicalRouter router, final TextMessageCommand cmd ) {
		if ( log.isDebugEnabled() )
			log.debug( "textMessageReceived - Received text message notification for router " + router.getRouterName() + ", matrix " + router.getRouterId() + ", text message " + cmd.getTextMessage() );

		// Passes the command object to each entry stored under TextMessageCommandListener.class
		// without unpacking it.
		listeners.fireEvent( TextMessageCommandListener.class, new EventListenerList.Callback() {

			public void invoke( final EventListener listener ) {
				TextMessageCommandListener cpListener = (TextMessageCommandListener) listener;
                cpListener.handleTextMessageCommand( cmd );
			}
		} );
	}

	protected void lockChanged( final LogicalRouter router, final LockCommand cmd ) {
		if ( log.isDebugEnabled() )
			log.debug( "lockChanged - Received lock change notification for router " + router.getRouterName() + ", matrix " + router.getRouterId() + ", level " + cmd.getLock().getLevel() + ", output " + cmd.getLock().getDestId() );

		// The lock type forwarded is the command's type; level and destination come from the Lock
		// carried by the command.
		listeners.fireEvent( LockListener.class, new EventListenerList.Callback() {

			public void invoke( final EventListener listener ) {
				((LockListener) listener).lockChanged( router.getRouterId(), cmd.getLock().getLevel(), cmd.getLock().getDestId(), cmd.getType() );
			}
		} );
	}

	/**
	 * spawns a thread that enumerates through all crosspoints, labels and locks of the router and fires them to the
	 * registered listeners.
	 */
	protected void sendInitialStatus( final LogicalRouter router ) {
		// The crosspoint snapshot, level IDs and lock iterator are all taken on the calling
		// thread; only the firing of events happens on the pool thread.
		final int[][] allCPs = router.getAllCrosspointsStatus();
		final int[] levelIDs = router.getLevelIds();
		final Iterator locksIter = router.getLocks();
		// Runs the replay on a named pool thread, so this method returns before any listener has
		// been called.
		ThreadPool.start( new Runnable() {

			public void run() {
				// The outer index is a level position and levelIDs[level] maps it back to its ID;
				// for example, allCPs[1][4] = 2 with levels {3, 7} fires a change for level 7,
				// output 4, input 2.
				for ( int level = 0; level < allCPs.length; level++ )
					for ( int output = 0; output < allCPs[level].length; output++ )
						try {
							int newInput = allCPs[level][output];
							crosspointChanged( router, new CrosspointCommandImpl( newInput, output, levelIDs[level] ) );
						}
						catch ( ArrayIndexOutOfBoundsException xcpt ) {
							log.error( "sendInitialStatus.<Runnable>.run", xcpt );
						}

				// Labels are announced only after every crosspoint has been fired, and locks come
				// last.
				destLabelsUpdated( router );
				sourceLabelsUpdated( router );

				while ( locksIter.hasNext() ) {
					Lock tempLock = (Lock) locksIter.next();
					try {
						// Each existing lock is replayed with type 0, the value lockRequest and
						// interrogateLockRequest use for the locked state.
						lockChanged( router, new LockCommandImpl( tempLock, 0 ) );
					}
					catch ( ArrayIndexOutOfBoundsException xcpt ) {
						log.error( "sendInitialStatus.<Runnable>.run", xcpt );
					}
				}
			}
		}, router.getRouterName() + " initial status notification" );
	}
}
