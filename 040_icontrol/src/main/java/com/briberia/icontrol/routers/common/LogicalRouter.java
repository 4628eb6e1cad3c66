package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestGroupListener;
import com.briberia.icontrol.routers.common.listeners.DestMapListener;
import com.briberia.icontrol.routers.common.listeners.ExclusionListener;
import com.briberia.icontrol.routers.common.listeners.GroupCatListner;
import com.briberia.icontrol.routers.common.listeners.LevelStateListener;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.listeners.MonitorListener;
import com.briberia.icontrol.routers.common.listeners.RouterViewListener;
import com.briberia.icontrol.routers.common.listeners.SalvoCatListener;
import com.briberia.icontrol.routers.common.listeners.SalvoListener;
import com.briberia.icontrol.routers.common.listeners.SourceMapListener;
import com.briberia.icontrol.routers.common.listeners.SrcGroupListener;
import com.briberia.icontrol.routers.exceptions.CategoryNotFoundException;
import com.briberia.icontrol.routers.exceptions.CrosspointExistsException;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.SalvoNotFoundException;
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

/**
 * Logical router interface implemented by
 * every type of logical router used in iControl
 */
public interface LogicalRouter extends Router, LevelStateListener 
{
	
	/**
	 * The default category
	 */
	public static final String DEFAULT_CATEGORY = ".";
	
	
	/**
	 * Sets the crosspoint listener
	 * @param listener the crosspoint listener
	 */
	public void setCrosspointListener(CrosspointListener listener);
	
	/**
	 * Sets the lock listener
	 * @param listener the lock listener
	 */
	public void setLockListener(LockListener listener);
	
	/**
	 * Sets the monitoring listener
	 * @param listener the monitoring listener
	 */
	public void setMonitorListener(MonitorListener listener);
	
	/**
	 * Sets the exclusion listener
	 * @param listener the exclusion listener
	 */
	public void setExclusionListener(ExclusionListener listener);
	
	/**
	 * Sets the salvo listener
	 * @param listener the salvo listener
	 */
	public void setSalvoListener(SalvoListener listener);
	
	/**
	 * Sets the group categories listener
	 * @param listener the group categories listener
	 */
	public void setGroupCatListener(GroupCatListner listener);
	
	/**
	 * Sets the salvo categories listener
	 * @param listener the salvo categories listener
	 */
	public void setSalvoCatListener(SalvoCatListener listener);
	
	/**
	 * Sets the destination groups listener
	 * @param listener the destination groups listener
	 */
	public void setDestGroupListener(DestGroupListener listener);
	
	/**
	 * Sets the destination levels mapping listener
	 * @param listener the destination levels mapping listener
	 */
	public void setDestMapListener(DestMapListener listener);
	
	/**
	 * Sets the source levels mapping listener
	 * @param listener the source levels mapping listener
	 */
	public void setSourceMapListener(SourceMapListener listener);
	
	/**
	 * Sets the router views listener
	 * @param listener the router views listener
	 */
	public void setRouterViewListener(RouterViewListener listener);
	
	/**
	 * Sets the logical router info listener
	 * @param listener the logical router info listener
	 */
	public void setLogicalRouterListener(LogicalRouterListener listener);
	
	/**
	 * Sets the source groups listener
	 * @param listener the source groups listener
	 */
	public void setSrcGroupListener(SrcGroupListener listener);
	
	/**
	 * Takes the salvo with the specified name
	 * @param category the name of category of the salvo to take
	 * @param salvoName the name of the salvo to take
	 * @param allLevels if true the salvo crosspoints will be applied to all router levels
	 * @param expTime the expiration time of the locks needed for the salvo execution 
	 * @throws SalvoNotFoundException if the salvo to take does not exist
	 * @throws CategoryNotFoundException if the salvo category does not exist
	 * @throws DisabledLevelException if allLevels is false and some levels used by the salvo are disabled
	 * @throws ExclusionException if there is an exclusion which makes impossible to execute the salvo crosspoints
	 * @throws LockException if there is a lock which makes impossible to execute the salvo crosspoints
	 * @throws UnassignedSourceException if the salvo uses some unassigned sources
	 * @throws UnassignedDestException if the salvo uses some unassigned destinations
	 */
	public void takeSalvo(String category, String salvoName, boolean allLevels, Calendar expTime)
			throws SalvoNotFoundException, CategoryNotFoundException, DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;	

	/**
	 * Returns the number of input sources for the router.
	 * 
	 * @return the number of input sources for the router
	 */
	public int getNumberOfSources();

	/**
	 * Returns the number of output destinations for the router.
	 * 
	 * @return the number of output destinations for the router
	 */
	public int getNumberOfDestinations();
	
	/**
	 * Sets the number of input contacts
	 * @param num the number of input contacts
	 */
	public void setNumberOfSources(int num);

	/**
	 * Sets the number of output contacts
	 * @param num the number of output contacts
	 */
	public void setNumberOfDestinations(int num);

	/**
	 * Sets the crosspoints corresponding to the pairs source-dest at the
	 * specified levels. <br>
	 * The i-th element of the specified array is connected to the dest array
	 * index i. <br>
	 * 
	 * @param source the source to be connected
	 * @param dest the destination to be connected to the source
	 * @param levels the array of levels
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws ExclusionException thrown if the routing of some source-dest-levels
	 *           combination would violate an existing exclusion
	 * @throws LockException thrown if there is a lock on one of the
	 *           source-dest-levels
	 * @throws UnassignedSourceException if the source specified is not assigned
	 * @throws UnassignedDestException if the destination specified is not
	 *           assigned
	 */
	public void setCrosspoints(int source, int dest, int[] levels) 
			throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

	/**
	 * Sets the crosspoints corresponding to the pairs source-dest at the
	 * specified levels. <br>
	 * he i-th element of the specified array is connected to the d-th element
	 * of the dests array. <br>
	 * 
	 * @param source the source to be connected
	 * @param dest the array of destinations to be connected to the source
	 * @param levels the array of levels
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws ExclusionException thrown if the routing of some source-dest-levels
	 *           combination would violate an existing exclusion
	 * @throws LockException thrown if there is a lock on one of the
	 *           source-dest-levels
	 * @throws UnassignedSourceException if the source specified is not assigned
	 * @throws UnassignedDestException if one of the destinations specified is not
	 *           assigned
	 */
	public void setCrosspoints(int source, int[] dest, int[] levels) 
			throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

	/**
	 * Sets the crosspoints corresponding to the pairs source-dest described in the specified collection at the
	 * specified levels. <br>
	 * he i-th element of the specified array is connected to the d-th element
	 * of the dests array. <br>
	 * 
	 * @param crosspoints a collection of crosspints 
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws ExclusionException thrown if the routing of some source-dest-levels
	 *           combination would violate an existing exclusion
	 * @throws LockException thrown if there is a lock on one of the
	 *           source-dest-levels
	 * @throws UnassignedSourceException if the source specified is not assigned
	 * @throws UnassignedDestException if one of the destinations specified is not
	 *           assigned
	 */
	public void setCrosspoints(Collection crosspoints) 
		throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

	/**
	 * Sets the crosspoints corresponding to the pairs source-dest at the specified levels, 
	 * with the specified expiration time. 
	 * The router monitoring corresponding to the specified destinations are updated 
	 * with the specified comment.
	 * <br>
	 * The i-th element of the specified array is connected to the dest array
	 * index i. <br>
	 * 
	 * @param source the source to be connected
	 * @param dest the destination to be connected to the source
	 * @param levels the array of levels
	 * @param comment the comment for the crosspoints modification operation.
	 * @param expirationTime the expiration time of the modified levels.
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws ExclusionException thrown if the routing of some source-dest-levels
	 *           combination would violate an existing exclusion
	 * @throws LockException thrown if there is a lock on one of the
	 *           source-dest-levels
	 * @throws UnassignedSourceException if the source specified is not assigned
	 * @throws UnassignedDestException if one of the destinations specified is not
	 *           assigned
	 */
	public void setCrosspoints(int source, int dest, int[] levels, String comment, Calendar expirationTime) 
			throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

	/**
	 * Sets the crosspoints corresponding to the pairs source-dest at the
	 * specified levels, with the specified expiration time.
	 * The router monitoring corresponding to the specified destinations are updated 
	 * with the specified comment.
	 * <br>
	 * The i-th element of the specified array is connected to the d-th element
	 * of the dests array. <br>
	 * 
	 * @param source the source to be connected
	 * @param dest the array of destinations to be connected to the source
	 * @param levels the array of levels
	 * @param comment the comment for the crosspoints modification operation.
	 * @param expirationTime the expiration time of the modified levels.
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws ExclusionException thrown if the routing of some source-dest-levels
	 *           combination would violate an existing exclusion
	 * @throws LockException thrown if there is a lock on one of the
	 *           source-dest-levels
	 * @throws UnassignedSourceException if the source specified is not assigned
	 * @throws UnassignedDestException if one of the destinations specified is not
	 *           assigned
	 */
	public void setCrosspoints(int source, int[] dest, int[] levels, String comment, Calendar expirationTime) 
			throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

	/**
	 * Sets the crosspoints corresponding to the pairs source-dest described in the specified collection at the specified levels, 
	 * with the specified expiration time.
	 * The router monitoring corresponding to the specified destinations are updated 
	 * with the specified comment.
	 * <br>
	 * The i-th element of the specified array is connected to the d-th element
	 * of the dests array. <br>
	 * 
	 * @param crosspoints a collection of crosspoints
	 * @param comment the comment for the crosspoints modification operation.
	 * @param expirationTime the expiration time of the modified levels.
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws ExclusionException thrown if the routing of some source-dest-levels
	 *           combination would violate an existing exclusion
	 * @throws LockException thrown if there is a lock on one of the
	 *           source-dest-levels
	 * @throws UnassignedSourceException if the source specified is not assigned
	 * @throws UnassignedDestException if one of the destinations specified is not
	 *           assigned
	 */
	public void setCrosspoints(Collection crosspoints, String comment, Calendar expirationTime)
			throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

	/**
	 * Locks the specified destination at the specified levels with the
	 * specified expiration time. 
	 * The router monitoring corresponding to the
	 * specified destination are updated with the specified comment.
	 * <br>
	 * 
	 * @param dest the destination to be locked
	 * @param levels the array of levels to be locked
	 * @param comment the comment for the lock operation.
	 * @param expirationTime the expiration time of the locked levels.
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws LockException thrown if one of the specified dest has a lock on one
	 *           of the specified levels.
	 * @throws UnassignedDestException if one or more of the destinations
	 *           specified is unassigned
	 */
	public void lockCrosspoints(int dest, int[] levels, String comment, Calendar expirationTime) 
			throws DisabledLevelException, LockException, UnassignedDestException;

	/**
	 * Locks the specified destinations at the specified levels with the
	 * specified expiration time. 
	 * The router monitoring corresponding to the
	 * specified destinations are updated with the specified comment.
	 * <br>
	 * 
	 * @param dest the destinations to be locked
	 * @param levels the array of levels to be locked
	 * @param comment the comment for the lock operation.
	 * @param expirationTime the expiration time of the locked levels.
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws LockException thrown if one of the specified dest has a lock on one
	 *           of the specified levels.
	 * @throws UnassignedDestException if one or more of the destinations
	 *           specified is unassigned
	 */
	public void lockCrosspoints(int[] dest, int[] levels, String comment,
			Calendar expirationTime) throws DisabledLevelException,
			LockException, UnassignedDestException;

	/**
	 * Clears the locks of the specified destination at the specified levels.
	 * 
	 * @param dest the destination to be unlocked
	 * @param levels the array of levels to be unlocked
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws UnassignedDestException thrown if one or more of the destinations
	 *           specified is unassigned
	 */
	public void unlockCrosspoints(int dest, int[] levels)
			throws DisabledLevelException, UnassignedDestException;

	/**
	 * Clears the locks of the specified destinations at the specified levels.
	 * 
	 * @param dests the destinations to be unlocked
	 * @param levels the array of levels to be unlocked
	 * @throws DisabledLevelException thrown if some of the levels are disabled
	 * @throws UnassignedDestException thrown if one or more of the destinations
	 *           specified is unassigned
	 */
	public void unlockCrosspoints(int[] dests, int[] levels) 
			throws DisabledLevelException, UnassignedDestException;

	/**
	 * Retrieves an iterator for the routing domain locks. The returned iterator
	 * will contain one lock item for every locked dest-level.
	 * 
	 * @return an iterator for the routing domain locks
	 */
	public Iterator getLocks();
	
	/**
	 * Retrieves routing domain locks, for the specified destination.
	 * The returned collection will contain one lock item for every locked dest-level.
	 * 
	 * @param dest the destination for which the locks are requested 
	 * @return a collection of the specified destination locks
	 */
	public Collection getDestLocks(int dest);

	/**
	 * Retrieves an iterator containing the current router exclusions
	 * 
	 * @return an iterator over the current router exclusions
	 */
	public Iterator getExclusions();

	/**
	 * Retrieves a router exclusion from the router.
	 * 
	 * @param source the source id to be queried for exclusion
	 * @param dest the destination id to be queried for exclusion
	 * @return the router exclusion or null if the specified router exclusion
	 *         doesn't exist
	 */
	public Exclusion getExclusion(int source, int dest);

	/**
	 * Creates a new exclusion for the routing domain.
	 * 
	 * @param source the source id of the exclusion
	 * @param dest the destination id of the exclusion
	 * @param levels the array of levels for which the crosspoint source-dest
	 *          will be excluded
	 * @param comment the exclusion comment
	 * @throws CrosspointExistsException if a crosspoint exists for one of the
	 *           exclusion levels
	 */
	public void setExclusion(int source, int dest, int[] levels, String comment) throws CrosspointExistsException;

	/**
	 * Removes the specified crosspoint exclusion from the router.
	 * 
	 * @param source the source id of the exclusion to be removed
	 * @param dest the destination id of the exclusion to be removed
	 */
	public void removeExclusion(int source, int dest);

	/**
	 * Returns an iterator over the routing domain's destination group
	 * categories.
	 * 
	 * @return an iterator over the routing domain's destination group categories
	 */
	public Iterator getDestGroupCategories();

	/**
	 * Returns an iterator over the destination groups define for this router.
	 * If the specified 'category' is non-null, only the destination groups for the
	 * specified category will be returned.
	 *  
	 * @param category the category of destination groups we are interested into
	 * @return an iterator over the destination groups define for this router or
	 *         null if none is defined
	 */
	public Iterator getDestGroups(String category);

	/**
	 * Returns the destination group with the specified name in the specified destination group category
	 * 
	 * @param category the destination group category
	 * @param name the name of the destination group
	 * @return the destination group with the specified name or null if none is
	 *         found
	 */
	public DestGroup getDestGroup(String category, String name);

	/**
	 * Adds a new destination group to the specified category
	 * 
	 * @param category the category to which the new destination group will be added
	 * @param group the destination group to be added 
	 * @throws CategoryNotFoundException if the category doesn't exist
	 */
	public void addDestGroup(String category, DestGroup group) throws CategoryNotFoundException;

	/**
	 * Removes the destination group with the specified name from the specified
	 * category
	 * 
	 * @param category the destination group category
	 * @param name the name of the destination group to be removed
	 * @throws CategoryNotFoundException if the specified destination group
	 *           category is not defined
	 */
	public void removeDestGroup(String category, String name) throws CategoryNotFoundException;

	/**
	 * Returns an iterator over the routing domain's salvo categories.
	 * 
	 * @return an iterator over the routing domain's salvo categories
	 */
	public Iterator getSalvoCategories();

	/**
	 * Returns an iterator over the salvos define for this router.
	 * 
	 * @param category the salvo category
	 * @return an iterator over the salvos define for this router or null if
	 *         none is defined
	 */
	public Iterator getSalvos(String category);

	/**
	 * Returns the salvo with the specified name.
	 * 
	 * @param category the salvo category
	 * @param name the name of the salvo
	 * @return the salvo with the specified name
	 * @throws CategoryNotFoundException if the specified salvo category doesn't
	 *           exist
	 */
	public Salvo getSalvo(String category, String name) throws CategoryNotFoundException;

	/**
	 * Adds a new salvo to the specified category
	 * 
	 * @param category the category to which the salvo will be added
	 * @param salvo the salvo to be added
	 * @throws CategoryNotFoundException if the specified category doesn't exists
	 */
	public void addSalvo(String category, Salvo salvo) throws CategoryNotFoundException;

	/**
	 * Removes the salvo with the specified name from the specified category
	 * 
	 * @param category the category to which the salvo for remove belongs
	 * @param name the name of the salvo to remove
	 * @throws CategoryNotFoundException if the specified category doesn't exist
	 */
	public void removeSalvo(String category, String name) throws CategoryNotFoundException;

	/**
	 * Returns an iterator over the router monitoring outputs
	 * 
	 * @return an iterator over the router monitoring outputs
	 */
	public Iterator getMonitors();

	/**
	 * Adds a new monitor to the router
	 * 
	 * @param monitor the monitor to add
	 * @throws LockException if a lock already exists for
	 *           the destination in the monitor data
	 */
	public void addMonitor(MonitoringOutput monitor) throws LockException;

	/**
	 * Removes a monitor from the router.
	 * 
	 * @param monitor the monitor to be removed
	 */
	public void removeMonitor(MonitoringOutput monitor);

	/**
	 * Sets the current destination for the specified monitor. <br>
	 * The current destinatoin is used to provide an easy way to access this
	 * information to client applications. <br>
	 * 
	 * @param monitor the logical monitor for which the current destination will be updated
	 * @param dest the destination to be locked for the specified monitor
	 * @param lockId the last monitor lock id
	 * @throws LockException thrown if the current destination of the specified
	 *           monitor is locked for another monitor
	 * @throws UnassignedSourceException thrown if the specified source of the
	 *           monitor destination is not assigned
	 * @throws UnassignedDestException thrown if the specified monitor destination is
	 *           not assigned
	 * @throws ExclusionException thrown if setting the crosspoint src-dest would
	 *           violate an existing exclusion
	 * @throws DisabledLevelException thrown if the specified 
	 * 					monitor level is currently disabled
	 */
	public void setMonitorCurrentDest(MonitoringOutput monitor, int dest, int lockId) 
			throws LockException, UnassignedDestException, UnassignedSourceException, ExclusionException, DisabledLevelException;

	/**
	 * Sets the current source for the specified monitor. <br>
	 * 
	 * @param monitor the logical monitor for which the current destination will be updated
	 * @param src the source to be connected to the monitor current destination
	 * @param lockId the last monitor lock id
	 * @throws LockException thrown if the current destination of the specified
	 *           monitor is locked for another monitor
	 * @throws UnassignedSourceException thrown if the specified source of the
	 *           monitor destination is not assigned
	 * @throws UnassignedDestException thrown if the specified monitor destination is
	 *           not assigned
	 * @throws ExclusionException thrown if setting the crosspoint src-dest would
	 *           violate an existing exclusion
	 * @throws DisabledLevelException thrown if the specified 
	 * 					monitor level is currently disabled
	 */
	public void setMonitorSource(MonitoringOutput monitor, int src, int lockId) 
			throws LockException, UnassignedDestException, UnassignedSourceException, ExclusionException, DisabledLevelException;

	/**
	 * Sets the lock for the specified monitor.
	 * @param monitor the logical monitor for which the lock will be set
	 * @param lockId the last monitor lock id
	 * @param lock true for monitor lock, false for monitor unlock
	 * @return the new monitor lock id
	 * @throws LockException thrown if the current destination of the specified monitor is locked for another monitor
	 */
	public int setMonitorState(MonitoringOutput monitor, int lockId, boolean lock) 
			throws LockException;

	/**
	 * Retrieves an iterator for the routing domain views.
	 * 
	 * @return an iterator for the routing domain views
	 */
	public Iterator getRouterViews();

	/**
	 * Adds a new router view 
	 * 
	 * @param view the new router view to add
	 */
	public void addRouterView(RouterView view);

	/**
	 * Removes a router view from the routing domain
	 * 
	 * @param view the router view to be removed
	 */
	public void removeRouterView(RouterView view);

	/**
	 * Gets the source group with the specified name.
	 * 
	 * @param category the name of the category to which the required group
	 *          belongs
	 * @param id the id of the requested group
	 * @return the source group
	 */
	SrcGroup getSrcGroup(String category, String id);

	/**
	 * Adds a source group to the router
	 * 
	 * @param category the category to which the new group will be added
	 * @param group the group to be added
	 * @throws CategoryNotFoundException if the specified category does not exists
	 */
	public void addSrcGroup(String category, SrcGroup group)
			throws CategoryNotFoundException;

	/**
	 * Removes a source group from the router
	 * 
	 * @param category the category to which the group belongs
	 * @param name the name of the group to be removed
	 * @throws CategoryNotFoundException if the specified category does not exists
	 */
	public void removeSrcGroup(String category, String name)
			throws CategoryNotFoundException;

	/**
	 * Returns an iterator of the source group categories
	 * 
	 * @return an iterator of the source group categories
	 */
	public Iterator getSrcGroupCategories();

	/**
	 * Retrieves an iterator of the source groups
	 * @param category the category for which the groups iterator is requested
	 * @return an iterator of the source groups
	 */
	public Iterator getSrcGroups(String category);

	
  /**
   * Sets the mode for automatic label update
   * Labels automatic update applies both to sources and destinations labels
   * Implementing this mode for all routers types is not mandatory,
   * if the implementation does not support it this method has 
   * no effect
   * @param autoUpdate true to enable automatic label update, false to disable 
   */
	public void setAutoUpdateLabels(boolean autoUpdate);
	
  /**
   * Returns true if the the routing domain auto update of source and destination labels
   * from feed dependent labels source is enabled, false otherwise.
   * Implementing this mode for all routers types is not mandatory,
   * if the implementation does not support it this method always
   * will return false 
   * @return true if the the routing domain auto update of source and destination labels
   * from feed dependent labels source is enabled, false otherwise.
   */
	public boolean isAutoUpdateLabels();
	
}
