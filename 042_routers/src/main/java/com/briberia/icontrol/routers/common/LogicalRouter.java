/*
 * Declares the operations of a logical router on top of Router: crosspoint routing, locks,
 * exclusions, salvos, destination and source groups filed under named categories, monitoring
 * outputs, views, free sources and per-level aliases. Each kind of change has its own listener
 * type, mostly registered through add, remove and set methods. Routing calls, salvo takes and
 * monitor routing all declare the same checked exceptions for disabled levels, exclusions, locks
 * and unassigned sources or destinations, so every caller must catch or declare them. Groups and
 * salvos are addressed by a category name plus a group or salvo name.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestGroupListener;
import com.briberia.icontrol.routers.common.listeners.DestMapListener;
import com.briberia.icontrol.routers.common.listeners.ExclusionListener;
import com.briberia.icontrol.routers.common.listeners.GroupCatListner;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.listeners.MonitorListener;
import com.briberia.icontrol.routers.common.listeners.RouterViewListener;
import com.briberia.icontrol.routers.common.listeners.SalvoCatListener;
import com.briberia.icontrol.routers.common.listeners.SalvoListener;
import com.briberia.icontrol.routers.common.listeners.SourceMapListener;
import com.briberia.icontrol.routers.common.listeners.SrcGroupListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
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
 * Several members repeat Router's own signatures (getNumberOfDestinations, connectFreeSource and
 * the add and remove methods for DestGroup and SrcGroup listeners), so one implementation
 * satisfies both declarations.
 */
public interface LogicalRouter extends Router {
    /**
     * Category name made of a single dot, typed like the String category arguments that the group
     * and salvo methods below take.
     */
    public static final String DEFAULT_CATEGORY = ".";

    /**
     * Level lookup by id; PhysicalRouter declares the same signature, while Router itself only
     * declares addLevel.
     */
    Level getLevel(int levelId);

    /**
     * From here each listener type gets an add and remove pair plus a separate set method taking
     * one listener; how an implementation combines the set listener with added ones is not fixed
     * by this interface.
     */
    void addCrosspointListener(CrosspointListener listener);

    void removeCrosspointListener(CrosspointListener listener);

    void setCrosspointListener(CrosspointListener listener);

    /**
     * Only the set form appears here; add and remove for text message listeners are declared on
     * Router.
     */
    void setTextMessageListener(TextMessageCommandListener listener);

    void addLockListener(LockListener listener);

    void removeLockListener(LockListener listener);

    void setLockListener(LockListener listener);

    void addMonitorListener(MonitorListener listener);

    void removeMonitorListener(MonitorListener listener);

    void setMonitorListener(MonitorListener listener);

    void addExclusionListener(ExclusionListener listener);

    void removeExclusionListener(ExclusionListener listener);

    void setExclusionListener(ExclusionListener listener);

    void addSalvoListener(SalvoListener listener);

    void removeSalvoListener(SalvoListener listener);

    void setSalvoListener(SalvoListener listener);

    void addGroupCatListener(GroupCatListner listener);

    void removeGroupCatListener(GroupCatListner listener);

    void setGroupCatListener(GroupCatListner listener);

    void addSalvoCatListener(SalvoCatListener listener);

    void removeSalvoCatListener(SalvoCatListener listener);

    void setSalvoCatListener(SalvoCatListener listener);

    void addDestGroupListener(DestGroupListener listener);

    void removeDestGroupListener(DestGroupListener listener);

    void setDestGroupListener(DestGroupListener listener);

    void addDestMapListener(DestMapListener listener);

    void removeDestMapListener(DestMapListener listener);

    void setDestMapListener(DestMapListener listener);

    void addSourceMapListener(SourceMapListener listener);

    void removeSourceMapListener(SourceMapListener listener);

    void setSourceMapListener(SourceMapListener listener);

    void addRouterViewListener(RouterViewListener listener);

    void removeRouterViewListener(RouterViewListener listener);

    void setRouterViewListener(RouterViewListener listener);

    void addLogicalRouterListener(LogicalRouterListener listener);

    void removeLogicalRouterListener(LogicalRouterListener listener);

    void setLogicalRouterListener(LogicalRouterListener listener);


    void addSrcGroupListener(SrcGroupListener listener);

    void removeSrcGroupListener(SrcGroupListener listener);

    void setSrcGroupListener(SrcGroupListener listener);


    /**
     * Takes a salvo named by category and group; SalvoNotFoundException and
     * CategoryNotFoundException are declared beside the crosspoint exceptions, so a missing salvo
     * or category surfaces as its own type rather than as a routing failure.
     */
    void takeSalvo(String categoryName, String groupName, boolean useDefaultValues, java.util.Calendar autoFreeAt) throws SalvoNotFoundException, CategoryNotFoundException, DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    int getNumberOfSources();

    int getNumberOfDestinations();


    void setNumberOfSources(int numberOfSources);

    void setNumberOfDestinations(int numberOfDestinations);


    /**
     * Nine setCrosspoints overloads share one exception list and differ only in how routes are
     * addressed (one destination with a sources array, parallel destination and source arrays, or
     * a Collection of crosspoints) and in whether an owner string and an autoFreeAt Calendar come
     * along.
     */
    void setCrosspoints(int levelId, int destination, int[] sources) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    void setCrosspoints(int levelId, int[] destinations, int[] sources) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    /**
     * A raw Collection, so its element type is not checked at compile time and implementations
     * cast each element.
     */
    void setCrosspoints(Collection crosspoints) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    void setCrosspoints(Collection crosspoints, String owner) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    void setCrosspoints(int levelId, int destination, int[] sources, String owner, Calendar autoFreeAt) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    void setCrosspoints(int levelId, int destination, int[] sources, String owner) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    void setCrosspoints(int levelId, int[] destinations, int[] sources, String owner) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    void setCrosspoints(int levelId, int[] destinations, int[] sources, String owner, Calendar autoFreeAt) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

    void setCrosspoints(Collection crosspoints, String owner, Calendar autoFreeAt) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;


    /**
     * Locking takes a lock id string and an autoFreeAt Calendar; with no source argument involved,
     * ExclusionException and UnassignedSourceException drop out of the declared list.
     */
    void lockCrosspoints(int levelId, int[] destinations, String id, Calendar autoFreeAt) throws DisabledLevelException, LockException, UnassignedDestException;

    void lockCrosspoints(int[] levels, int[] destinations, String id, Calendar autoFreeAt) throws DisabledLevelException, LockException, UnassignedDestException;

    /**
     * Unlocking takes no lock id and declares no LockException, so the signature puts no ownership
     * requirement on the caller.
     */
    void unlockCrosspoints(int levelId, int[] destinations) throws DisabledLevelException, UnassignedDestException;

    void unlockCrosspoints(int[] levels, int[] destinations) throws DisabledLevelException, UnassignedDestException;

    /**
     * Raw Iterator and Collection results carry no element type; callers cast what they read.
     */
    Iterator getLocks();

    Collection getDestLocks(int destination);


    Iterator getExclusions();

    Exclusion getExclusion(int levelId, int destination);

    /**
     * Setting an exclusion declares CrosspointExistsException, whereas removeExclusion declares no
     * checked exception.
     */
    void setExclusion(int levelId, int destination, int[] sources, String comment) throws CrosspointExistsException;

    void removeExclusion(int levelId, int destination);


    Iterator getDestGroupCategories();

    Iterator getDestGroups(String category);

    DestGroup getDestGroup(String category, String group);

    /**
     * Adding or removing a group declares CategoryNotFoundException, so the named category has to
     * be one the router already knows.
     */
    void addDestGroup(String category, DestGroup destGroup) throws CategoryNotFoundException;

    void removeDestGroup(String category, String group) throws CategoryNotFoundException;

    Iterator getSalvoCategories();

    Iterator getSalvos(String category);

    /**
     * Unlike getDestGroup and getSrcGroup, this lookup declares CategoryNotFoundException, so
     * callers must handle an unknown category here.
     */
    Salvo getSalvo(String category, String name) throws CategoryNotFoundException;

    void addSalvo(String category, Salvo salvo) throws CategoryNotFoundException;

    void removeSalvo(String category, String name) throws CategoryNotFoundException;


    Iterator getMonitors();

    /**
     * Adding a monitor declares LockException; removing one declares none.
     */
    void addMonitor(MonitoringOutput monitoringOutput) throws LockException;

    void removeMonitor(MonitoringOutput monitoringOutput);

    /**
     * Pointing a monitor at a destination or a source declares the same five exceptions as
     * setCrosspoints.
     */
    void setMonitorCurrentDest(MonitoringOutput monitoringOutput, int levelId, int destination) throws LockException, UnassignedDestException, UnassignedSourceException, ExclusionException, DisabledLevelException;

    void setMonitorSource(MonitoringOutput monitoringOutput, int levelId, int source) throws LockException, UnassignedDestException, UnassignedSourceException, ExclusionException, DisabledLevelException;

    /**
     * Takes a lock id and a state and returns an int, the same shape as
     * MonitoringOutputImpl.setLocked, which returns a fresh random id on lock and 0 on unlock.
     */
    int setMonitorState(MonitoringOutput monitoringOutput, int newLockID, boolean state) throws LockException;


    Iterator getRouterViews();

    void addRouterView(RouterView view);

    void removeRouterView(RouterView view);

    SrcGroup getSrcGroup(String category, String group);

    void addSrcGroup(String category, SrcGroup srcGroup) throws CategoryNotFoundException;

    void removeSrcGroup(String category, String group) throws CategoryNotFoundException;


    Iterator getSrcGroupCategories();

    Iterator getSrcGroups(String category);

    void setAutoUpdateLabels(boolean enabled);

    boolean isAutoUpdateLabels();

    /**
     * Free source ids are read and written per level and destination here, while PhysicalRouter's
     * getFreeSourceId is keyed by matrix id.
     */
    int getFreeSourceId(int level, int dest);
    void setFreeSourceId(int level, int dest, int freeSourceId);

    void connectFreeSource(int levelID, int destination);

    /**
     * Getters return one String array for a single id and level, while the setters take a
     * two-dimensional array.
     */
    String[] getSrcAliases(int srcId, int levelID);
    String[] getDestAliases(int destId, int levelID);
    void setSrcAliases(int srcId, int levelID, String[][] aliases);
    void setDestAliases(int srcId, int levelID, String[][] aliases);

    int getUriFormat();

    boolean isSizeEditable();
    void setSizeEditable(boolean bEditable);

}
