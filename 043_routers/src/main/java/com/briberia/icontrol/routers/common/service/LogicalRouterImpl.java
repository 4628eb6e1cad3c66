/*
 * Maps logical sources and destinations onto physical router equipment and keeps the logical
 * router's dynamic state: locks, exclusions, monitoring outputs, salvos, source and destination
 * groups, and router views. A route request goes through setCrosspoints. It checks each logical
 * crosspoint against disabled levels, exclusions, locks and monitors, and turns it into one
 * physical input/output pair per level. processCrosspointsBatch then finds the paths and sends one
 * connect call per driver. Changes are reported to single-slot listener fields and to the
 * registered listener list, and most of them then call RouterManager configChanged. A LockManager
 * thread, started by start and interrupted by stop, waits on m_locks and releases locks whose
 * expiration time has passed, while saveDynamicConfig writes the whole state as nested XML
 * elements.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.CategoryImpl;
import com.briberia.icontrol.routers.common.ContactsGroupImpl;
import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Exclusion;
import com.briberia.icontrol.routers.common.ExclusionImpl;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.MonitoringOutputImpl;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestMapCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterViewCommand;
import com.briberia.icontrol.routers.common.commands.RouterViewCommandImpl;
import com.briberia.icontrol.routers.common.commands.SalvoCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceMapCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommandImpl;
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
import com.briberia.icontrol.routers.exceptions.CategoryNotFoundException;
import com.briberia.icontrol.routers.exceptions.CrosspointExistsException;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.SalvoNotFoundException;
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelRuntimeEquipment;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.NotReachableException;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Path;
import com.briberia.icontrol.system.SystemGraphAnalyser;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The shared collections double as monitors. Methods here that need several of them nest them in
 * the order m_locks, m_monitors, m_exclusions, m_levels, and LockManager takes m_locks before
 * m_levels. A new method that takes more than one of them should keep this order so it cannot
 * deadlock against setCrosspoints or the expiration thread.
 */
public class LogicalRouterImpl
  extends RouterImpl
  implements LogicalRouter
{
  private static final Logger log =
    Logger.getLogger(LogicalRouterImpl.class);
  
  /**
   * Salvo categories keyed by name. The "." entry is the default category, used whenever a caller
   * passes a null category name.
   */
  protected Map m_salvoCategories = null;
  
  /**
   * Destination group categories, keyed the same way as m_salvoCategories, with "." as the
   * default.
   */
  protected Map m_dstGroupCategories = null;
  
  /**
   * Logical source count. checkSrcGroup rejects any group naming an index at or above it.
   */
  protected int m_sourcesNumber = 0;
  
  /**
   * Logical destination count. It is the upper bound used by checkDestGroup and checkCrosspoint,
   * and the range of destinations that saveLocks walks.
   */
  protected int m_destsNumber = 0;
  
  /**
   * Active Lock objects. Besides guarding lock state, this list is the monitor LockManager waits
   * on. Code that adds locks therefore calls notify on it, so the thread recomputes its next
   * wake-up time.
   */
  protected Collection m_locks = null;
  
  /**
   * Exclusions, each wrapping a Crosspoint whose source, destination and levels may not be routed
   * together; checkExlusions consults them.
   */
  protected Collection m_exclusions = null;
  
  /**
   * Monitoring outputs. Each one blocks its own destination and level like a permanent lock (see
   * checkLocks), and it can follow another destination (see addMonitorCrosspoints).
   */
  protected Collection m_monitors = null;
  
  /**
   * Router views keyed by view name.
   */
  protected Map m_routerViews = null;
  
  protected Map m_srcGroupCategories = null;
  
  /**
   * Each single-slot listener field holds at most one listener, which its setter replaces. The
   * matching send method calls it first and then fires the same event to every listener registered
   * for that interface in listeners.
   */
  protected transient CrosspointListener m_crosspointListener = null;
  
  protected transient LockListener m_lockListener = null;
  
  protected transient MonitorListener m_monitorListener = null;
  
  protected transient ExclusionListener m_exclusionListener = null;
  
  protected transient SalvoListener m_salvoListener = null;
  
  protected transient GroupCatListner m_groupCatListener = null;
  
  protected transient SalvoCatListener m_salvoCatListener = null;
  
  protected transient DestGroupListener m_destGroupListener = null;
  
  protected transient DestMapListener m_destMapListener = null;
  
  protected transient SourceMapListener m_sourceMapListener = null;
  
  protected transient RouterViewListener m_routerViewListener = null;
  
  protected transient SrcGroupListener m_srcGroupListener = null;
  
  /**
   * Registered listeners grouped by listener interface class; the add and remove methods edit it
   * and the send methods fire through it.
   */
  protected EventListenerList listeners = new EventListenerList();
  
  /**
   * Expiration thread; start launches it and stop interrupts it.
   */
  protected transient LockManager m_lockManager = new LockManager();
  
  /**
   * When true, setSourceLabel and setDestLabel also push the label to the physical router
   * equipment.
   */
  protected boolean autoUpdateLabels = false;
  
  protected int m_uriFormat = 0;
  
  /**
   * Operation codes for processLocksBatch. LOCK_OPERATION adds the locks to m_locks and locks the
   * outputs; UNLOCK_OPERATION removes them and unlocks the outputs.
   */
  protected static int LOCK_OPERATION = 1;
  
  protected static int UNLOCK_OPERATION = 2;
  
  /**
   * Read and written only through isSizeEditable and setSizeEditable; nothing else here consults
   * it.
   */
  private boolean sizeEditable = true;
  
  /**
   * Each category map starts with its "." default category, so null category names resolve to an
   * existing entry.
   */
  public LogicalRouterImpl()
  {
    this.m_dstGroupCategories = new HashMap();
    this.m_dstGroupCategories.put(".", new CategoryImpl("."));
    this.m_srcGroupCategories = new HashMap();
    this.m_srcGroupCategories.put(".", new CategoryImpl("."));
    this.m_salvoCategories = new HashMap();
    this.m_salvoCategories.put(".", new CategoryImpl("."));
    this.m_locks = new ArrayList();
    this.m_exclusions = new ArrayList();
    this.m_monitors = new ArrayList();
    this.m_routerViews = new HashMap();
    // The system property only triggers the log message. It does not set autoUpdateLabels, which
    // is still false at this point, so labels are not pushed until setAutoUpdateLabels(true) is
    // called.
    if ((this.autoUpdateLabels) || (Boolean.getBoolean("icontrol.routers.logical.labels.autoUpdate")))
    {
      log.info("<init> - labels will be automatically updated from the physical router");
    }
  }
  
  public void setCrosspointListener(CrosspointListener listener)
  {
    this.m_crosspointListener = listener;
  }
  
  public void addCrosspointListener(CrosspointListener listener)
  {
    this.listeners.add(CrosspointListener.class, listener);
  }
  
  public void removeCrosspointListener(CrosspointListener listener)
  {
    this.listeners.remove(CrosspointListener.class, listener);
  }
  
  public void setLockListener(LockListener listener)
  {
    this.m_lockListener = listener;
  }
  
  public void setMonitorListener(MonitorListener listener)
  {
    this.m_monitorListener = listener;
  }
  
  public void setExclusionListener(ExclusionListener listener)
  {
    this.m_exclusionListener = listener;
  }
  
  public void setSalvoListener(SalvoListener listener)
  {
    this.m_salvoListener = listener;
  }
  
  public void setGroupCatListener(GroupCatListner listener)
  {
    this.m_groupCatListener = listener;
  }
  
  public void setSalvoCatListener(SalvoCatListener listener)
  {
    this.m_salvoCatListener = listener;
  }
  
  public void setDestGroupListener(DestGroupListener listener)
  {
    this.m_destGroupListener = listener;
  }
  
  public void setDestMapListener(DestMapListener listener)
  {
    this.m_destMapListener = listener;
  }
  
  public void setSourceMapListener(SourceMapListener listener)
  {
    this.m_sourceMapListener = listener;
  }
  
  public void setRouterViewListener(RouterViewListener listener)
  {
    this.m_routerViewListener = listener;
  }
  
  public void setSrcGroupListener(SrcGroupListener listener)
  {
    this.m_srcGroupListener = listener;
  }
  
  /**
   * Installs one object into every single-slot listener field, replacing whatever each held. Use
   * addLogicalRouterListener to register it alongside existing listeners instead.
   */
  public void setLogicalRouterListener(LogicalRouterListener listener)
  {
    setRouterListener(listener);
    setCrosspointListener(listener);
    
    setLockListener(listener);
    setTextMessageListener(listener);
    setMonitorListener(listener);
    setExclusionListener(listener);
    setSalvoListener(listener);
    setGroupCatListener(listener);
    setSalvoCatListener(listener);
    setDestGroupListener(listener);
    setDestMapListener(listener);
    setSourceMapListener(listener);
    setRouterViewListener(listener);
    setSrcGroupListener(listener);
  }
  
  /**
   * Reconciles m_locks with a lock state reported for a physical output of a level. It then
   * reports the change as a lock command: 0 when locked, 1 when unlocked.
   */
  public void handleLock(LogicalLevel level, Output output, boolean locked)
  {
    // Maps the physical output back to its logical destination. -1 means the output has no logical
    // destination on this level, so the report is ignored.
    int dest = level.getPDestMapping(output);
    if (dest == -1) {
      return;
    }
    synchronized (this.m_locks)
    {
      Lock lock;
      for (Iterator iter = this.m_locks.iterator(); iter.hasNext();)
      {
        lock = (Lock)iter.next();
        // An existing lock for the same level and destination is committed on a lock report or
        // dropped on an unlock report. The method then returns without calling notify.
        if ((lock.getLevel() == level.getLevelId()) && (lock.getDestId() == dest)) {
          if (locked) {
            lock.commitLock();
          } else {
            iter.remove();
          }
          sendLock(new LockCommandImpl(lock, !locked ? 1 : 0));
          return;
        }
      }
      // No lock exists yet. A lock report creates, commits and stores a lock with no comment and
      // no expiration, while an unlock report only produces the event. Example: an output mapped
      // to logical dest 5 on level 2 reports locked with no entry, so LockImpl(5, 2) is committed,
      // added and announced with command 0.
      lock = new LockImpl(dest, level.getLevelId(), null, null);
      if (locked)
      {
        lock.commitLock();
        this.m_locks.add(lock);
        sendLock(new LockCommandImpl(lock, 0));
      }
      else
      {
        sendLock(new LockCommandImpl(lock, 1));
      }
      // Wakes LockManager so it scans m_locks again.
      this.m_locks.notify();
    }
  }
  
  /**
   * Reports a crosspoint change to the single-slot listener and then to each registered
   * CrosspointListener. Unlike most send methods, it does not call configChanged.
   */
  protected void notifyNewCrosspoint(final CrosspointCommand cmd)
  {
    if (this.m_crosspointListener != null) {
      this.m_crosspointListener.handleCrosspoint(cmd);
    }
    this.listeners.fireEvent(CrosspointListener.class, new EventListenerList.Callback<CrosspointListener>()
    {
      public void invoke(CrosspointListener listener)
      {
        listener.handleCrosspoint(cmd);
      }
    });
  }
  
  /**
   * After the single-slot listener, the command goes to the base class sendLockChange rather than
   * through listeners, and then the configuration is marked changed.
   */
  protected void sendLock(LockCommand cmd)
  {
    if (this.m_lockListener != null) {
      this.m_lockListener.handleLock(cmd);
    }
    super.sendLockChange(cmd);
    RouterManager.getInstance().configChanged();
  }
  
  protected void sendExclusion(final ExclusionCommand cmd)
  {
    if (this.m_exclusionListener != null) {
      this.m_exclusionListener.handleExclusion(cmd);
    }
    this.listeners.fireEvent(ExclusionListener.class, new EventListenerList.Callback<ExclusionListener>()
    {
      public void invoke(ExclusionListener listener)
      {
        listener.handleExclusion(cmd);
      }
    });
    RouterManager.getInstance().configChanged();
  }
  
  protected void sendDestGroup(final DestGroupCommand cmd)
  {
    if (this.m_destGroupListener != null) {
      this.m_destGroupListener.handleDestGroup(cmd);
    }
    this.listeners.fireEvent(DestGroupListener.class, new EventListenerList.Callback<DestGroupListener>()
    {
      public void invoke(DestGroupListener listener)
      {
        listener.handleDestGroup(cmd);
      }
    });
    RouterManager.getInstance().configChanged();
  }
  
  protected void sendSrcGroup(final SrcGroupCommand cmd)
  {
    if (this.m_srcGroupListener != null) {
      this.m_srcGroupListener.handleSrcGroup(cmd);
    }
    this.listeners.fireEvent(SrcGroupListener.class, new EventListenerList.Callback<SrcGroupListener>()
    {
      public void invoke(SrcGroupListener listener)
      {
        listener.handleSrcGroup(cmd);
      }
    });
    RouterManager.getInstance().configChanged();
  }
  
  protected void sendSalvo(final SalvoCommand cmd)
  {
    if (this.m_salvoListener != null) {
      this.m_salvoListener.handleSalvo(cmd);
    }
    this.listeners.fireEvent(SalvoListener.class, new EventListenerList.Callback<SalvoListener>()
    {
      public void invoke(SalvoListener listener)
      {
        listener.handleSalvo(cmd);
      }
    });
    RouterManager.getInstance().configChanged();
  }
  
  /**
   * Monitor add (0) and remove (1) commands are also published as lock commands built from the
   * monitor's destination, level and comment, so lock listeners see a monitoring output as a lock.
   * Update commands (2) produce only the monitor event.
   */
  protected void sendMonitor(final MonitorCommand monitor)
  {
    MonitoringOutput mo = monitor.getMonitoringOutput();
    if (monitor.getType() == 0) {
      sendLock(new LockCommandImpl(new LockImpl(mo
        .getDest(), mo
        .getLevel(), mo
        .getComment(), null), 0));
    } else if (monitor.getType() == 1) {
      sendLock(new LockCommandImpl(new LockImpl(mo
        .getDest(), mo
        .getLevel(), mo
        .getComment(), null), 1));
    }
    if (this.m_monitorListener != null) {
      this.m_monitorListener.handleMonitor(monitor);
    }
    this.listeners.fireEvent(MonitorListener.class, new EventListenerList.Callback<MonitorListener>()
    {
      public void invoke(MonitorListener listener)
      {
        listener.handleMonitor(monitor);
      }
    });
    RouterManager.getInstance().configChanged();
  }
  
  /**
   * Unlike most send methods, destination and source mapping events are fired without a
   * configChanged call.
   */
  protected void sendDestMap(final DestMapCommand cmd)
  {
    if (this.m_destMapListener != null) {
      this.m_destMapListener.handleDestMap(cmd);
    }
    this.listeners.fireEvent(DestMapListener.class, new EventListenerList.Callback<DestMapListener>()
    {
      public void invoke(DestMapListener listener)
      {
        listener.handleDestMap(cmd);
      }
    });
  }
  
  protected void sendSourceMap(final SourceMapCommand cmd)
  {
    if (this.m_sourceMapListener != null) {
      this.m_sourceMapListener.handleSourceMap(cmd);
    }
    this.listeners.fireEvent(SourceMapListener.class, new EventListenerList.Callback<SourceMapListener>()
    {
      public void invoke(SourceMapListener listener)
      {
        listener.handleSourceMap(cmd);
      }
    });
  }
  
  protected void sendRouterView(final RouterViewCommand cmd)
  {
    if (this.m_routerViewListener != null) {
      this.m_routerViewListener.handleRouterView(cmd);
    }
    this.listeners.fireEvent(RouterViewListener.class, new EventListenerList.Callback<RouterViewListener>()
    {
      public void invoke(RouterViewListener listener)
      {
        listener.handleRouterView(cmd);
      }
    });
    RouterManager.getInstance().configChanged();
  }
  
  /**
   * Loads a monitoring output with no lock check and no event. It nests m_locks, m_monitors and
   * m_levels in the same order as setCrosspoints.
   */
  public void internalAddMonitor(MonitoringOutput mo)
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        synchronized (this.m_levels)
        {
          LogicalLevel level = (LogicalLevel)getLevel(mo.getLevel());
          // Drops the monitor when its level is unknown, its destination is at or beyond the
          // level's destination count, or the destination has no physical mapping on that level.
          if ((level == null) || (mo.getDest() >= level.getNumberOfDestinations()) || (level.getLDestMapping(mo.getDest()) == null)) {
            return;
          }
        }
        // Stores a new MonitoringOutputImpl built from the argument, not the caller's object.
        // Monitors loaded here therefore satisfy the MonitoringOutputImpl casts in
        // setMonitorCurrentDest, setMonitorSource and setMonitorState.
        mo = new MonitoringOutputImpl(mo);
        this.m_monitors.add(mo);
      }
    }
  }
  
  /**
   * Loads an exclusion without sending an event. checkCrosspoint may trim unknown levels from its
   * crosspoint, and the exclusion is dropped when its destination is out of range or none of its
   * levels is known.
   */
  public void internalAddExclusion(Exclusion ex)
  {
    synchronized (this.m_exclusions)
    {
      Crosspoint cp = checkCrosspoint(ex.getCrosspoint());
      if (cp != null)
      {
        ex.setCrosspoint(cp);
        this.m_exclusions.add(ex);
      }
    }
  }
  
  /**
   * Loads a lock without an event, skipping it when its level is unknown or its destination is
   * unmapped. The notify lets LockManager pick up its expiration.
   */
  public void internalAddLock(Lock lock)
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_levels)
      {
        LogicalLevel level = (LogicalLevel)getLevel(lock.getLevel());
        if ((level == null) || (level.getLDestMapping(lock.getDestId()) == null)) {
          return;
        }
      }
      this.m_locks.add(lock);
      this.m_locks.notify();
    }
  }
  
  /**
   * Adds or replaces a view by name without checking isModifiable and without an event, unlike
   * addRouterView.
   */
  public void internalAddView(RouterView view)
  {
    synchronized (this.m_routerViews)
    {
      this.m_routerViews.put(view.getViewName(), view);
    }
  }
  
  /**
   * getSalvo throws CategoryNotFoundException for an unknown category. A known category that lacks
   * the salvo yields null, which is turned here into SalvoNotFoundException.
   */
  public void takeSalvo(String category, String salvoName, boolean lock, Calendar expiration)
    throws SalvoNotFoundException, CategoryNotFoundException, DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Salvo salvo = getSalvo(category, salvoName);
    if (salvo == null) {
      throw new SalvoNotFoundException(salvoName);
    }
    takeSalvo(salvo, lock, expiration);
  }
  
  /**
   * With lock set, the salvo's crosspoints are routed and locked in one step, using the salvo name
   * as the lock comment and the given expiration.
   */
  public void takeSalvo(Salvo salvo, boolean lock, Calendar expiration)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    if (lock) {
      setCrosspoints(
        salvo.getCrosspoints(), salvo.getSalvoName(), expiration);
    } else {
      setCrosspoints(salvo.getCrosspoints());
    }
  }
  
  public int getNumberOfSources()
  {
    return this.m_sourcesNumber;
  }
  
  public void setNumberOfSources(int number)
  {
    this.m_sourcesNumber = number;
  }
  
  @Override
  public int getNumberOfDestinations()
  {
    return this.m_destsNumber;
  }
  
  public void setNumberOfDestinations(int number)
  {
    this.m_destsNumber = number;
  }
  
  /**
   * Returns the registered levels whose id appears in levelIDs, in m_levels order. Unknown ids are
   * dropped, and repeated ids add a level only once. Example: levels with ids 1, 2, 3 and levelIDs
   * {3, 9, 1} give levels 1 and 3. It takes no lock; setCrosspoints and the lock methods call it
   * while holding m_levels.
   */
  protected Collection<Level> getLevels(int[] levelIDs)
  {
    Collection<Level> result = new ArrayList();
    Iterator<Level> iter = this.m_levels.iterator();
    while (iter.hasNext())
    {
      Level level = iter.next();
      for (int i = 0; i < levelIDs.length; i++) {
        if (level.getLevelId() == levelIDs[i])
        {
          result.add(level);
          break;
        }
      }
    }
    return result;
  }
  
  /**
   * Throws DisabledLevelException for the first disabled level found; an empty collection passes.
   */
  protected void checkLevels(Collection<LogicalLevel> levels)
    throws DisabledLevelException
  {
    Iterator<LogicalLevel> iter = levels.iterator();
    while (iter.hasNext())
    {
      Level level = (Level)iter.next();
      if (!level.isEnabled()) {
        throw new DisabledLevelException(level.getLevelId());
      }
    }
  }
  
  /**
   * Throws ExclusionException when an exclusion for exactly this source and destination shares any
   * level with the request. Example: an exclusion on source 4, dest 9, levels {2, 5} blocks 4 -> 9
   * on levels {1, 5} because of level 5, but not 4 -> 9 on levels {1, 3}.
   */
  protected void checkExlusions(int source, int dest, Collection<LogicalLevel> levels)
    throws ExclusionException
  {
    synchronized (this.m_exclusions)
    {
      Iterator<LogicalLevel> destIter;
      for (Iterator exIter = this.m_exclusions.iterator(); exIter.hasNext();)
      {
        Exclusion ex = (Exclusion)exIter.next();
        Crosspoint cp = ex.getCrosspoint();
        if ((cp.getSource() == source) && (cp.getDest() == dest))
        {
          int[] srcLevels = cp.getLevels();
          for (int i = 0; i < srcLevels.length; i++) {
            for (destIter = levels.iterator(); destIter.hasNext();)
            {
              Level destLevel = (Level)destIter.next();
              if (destLevel.getLevelId() == srcLevels[i]) {
                throw new ExclusionException(source, dest, destLevel.getLevelId());
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Throws LockException when the destination is locked on any requested level, either by an entry
   * in m_locks or by a monitoring output on that destination and level. It takes no lock of its
   * own; setCrosspoints calls it while holding m_locks and m_monitors.
   */
  protected void checkLocks(int dest, Collection<LogicalLevel> levels)
    throws LockException
  {
    Iterator lockIter = this.m_locks.iterator();
    Object levIter;
    Object lev;
    while (lockIter.hasNext())
    {
      Lock lock = (Lock)lockIter.next();
      if (lock.getDestId() == dest)
      {
        int lockLevelId = getLevel(lock.getLevel()).getLevelId();
        for (levIter = levels.iterator(); ((Iterator)levIter).hasNext();)
        {
          lev = (Level)((Iterator)levIter).next();
          if (((Level)lev).getLevelId() == lockLevelId) {
            throw new LockException(lockLevelId, dest);
          }
        }
      }
    }
    // Monitoring outputs count as locks on their own destination, so no ordinary route can be made
    // into a monitor's output on its level.
    Iterator monIter = this.m_monitors.iterator();
    while (monIter.hasNext())
    {
      MonitoringOutput mo = (MonitoringOutput)monIter.next();
      if (mo.getDest() == dest) {
        int monitoringOutputLevel = mo.getLevel();
        for (levIter = levels.iterator(); ((Iterator)levIter).hasNext();)
        {
          lev = (Level)((Iterator)levIter).next();
          if (((Level)lev).getLevelId() == monitoringOutputLevel) {
            throw new LockException(((Level)lev).getLevelId(), dest);
          }
        }
      }
    }
  }
  
  /**
   * Keeps monitors following a destination. Take each monitor whose current destination is the
   * logical destination being routed and whose level is among the requested levels; the same
   * logical source is also routed to that monitor's own destination. Example: a level-2 monitor on
   * dest 10 currently follows dest 4. Routing source 7 to dest 4 on levels {1, 2} adds a physical
   * request from source 7 to dest 10 on level 2.
   */
  protected void addMonitorCrosspoints(Collection batch, int logicalSource, int logicalDest, Collection<LogicalLevel> levels)
    throws UnassignedDestException, UnassignedSourceException
  {
    Iterator monIter = this.m_monitors.iterator();
    while (monIter.hasNext())
    {
      MonitoringOutput mo = (MonitoringOutput)monIter.next();
      if (mo.getCurrentDest() == logicalDest) {
        for (Iterator iter = levels.iterator(); iter.hasNext();)
        {
          LogicalLevel level = (LogicalLevel)iter.next();
          if (level.getLevelId() == mo.getLevel())
          {
            Input psource = level.getLSourceMapping(logicalSource);
            if (psource == null) {
              throw new UnassignedSourceException(logicalSource, level.getLevelId());
            }
            Output pdest = level.getLDestMapping(mo.getDest());
            if (pdest == null) {
              throw new UnassignedDestException(mo.getDest(), level.getLevelId());
            }
            batch.add(new LogicalRouterImpl.PhysicalCrosspointRequest(psource, pdest));
          }
        }
      }
    }
  }
  
  /**
   * Expands crosspoints into one Lock per destination and registered level, all sharing the given
   * comment and expiration. Unregistered levels are skipped by getLevels.
   */
  protected Collection getLocksCollection(Collection batch, String comment, Calendar expiration)
  {
    Collection result = new ArrayList(batch.size());
    Iterator iter = batch.iterator();
    while (iter.hasNext())
    {
      Crosspoint cp = (Crosspoint)iter.next();
      Collection<Level> levels = getLevels(cp.getLevels());
      for (Iterator<Level> levIter = levels.iterator(); levIter.hasNext();)
      {
        Level level = levIter.next();
        Lock lock = new LockImpl(cp.getDest(), level.getLevelId(), comment, expiration);
        result.add(lock);
      }
    }
    return result;
  }
  
  /**
   * After the base class stores the label, it is pushed to the equipment behind the logical source
   * when autoUpdateLabels is on. levelId must then name a registered LogicalLevel, because the
   * result is cast and dereferenced.
   */
  @Override
  public void setSourceLabel(int levelId, int src, String label)
  {
    super.setSourceLabel(levelId, src, label);
    if (isAutoUpdateLabels())
    {
      LogicalLevel level = (LogicalLevel)getLevel(levelId);
      Input psrc = level.getLSourceMapping(src);
      if (psrc == null)
      {
        log.error("setSourceLabel - psrc is null");
        return;
      }
      // The push happens only when the mapped input belongs to a
      // PhysicalRouterLevelRuntimeEquipment, and it passes src and label unchanged. Other
      // equipment is logged and left alone.
      Equipment equipment = psrc.getEquipment();
      if ((equipment instanceof PhysicalRouterLevelRuntimeEquipment))
      {
        PhysicalRouterLevelRuntimeEquipment p = (PhysicalRouterLevelRuntimeEquipment)equipment;
        p.setSourceLabel(src, label);
      }
      else
      {
        log.error("setSourceLabel - not instanceof PhysicalRouterLevelRuntimeEquipment");
      }
    }
  }
  
  /**
   * Mirrors setSourceLabel for destinations: the base class stores the label, and it is pushed to
   * the mapped output's equipment when autoUpdateLabels is on.
   */
  @Override
  public void setDestLabel(int levelId, int dest, String label)
  {
    super.setDestLabel(levelId, dest, label);
    if (isAutoUpdateLabels())
    {
      LogicalLevel level = (LogicalLevel)getLevel(levelId);
      Output pdest = level.getLDestMapping(dest);
      if (pdest == null)
      {
        log.error("setDestLabel - pdest is null");
        return;
      }
      Equipment equipment = pdest.getEquipment();
      if ((equipment instanceof PhysicalRouterLevelRuntimeEquipment))
      {
        PhysicalRouterLevelRuntimeEquipment p = (PhysicalRouterLevelRuntimeEquipment)equipment;
        p.setDestLabel(dest, label);
      }
      else
      {
        log.error("setDestLabel - not instanceof PhysicalRouterLevelRuntimeEquipment");
      }
    }
  }
  
  /**
   * Wraps one crosspoint in a singleton batch, so the same checks, monitor following and driver
   * batching apply.
   */
  public void setCrosspoints(int source, int dest, int[] levelIDs)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Crosspoint cp = new CrosspointImpl(source, dest, levelIDs);
    setCrosspoints(Collections.singleton(cp));
  }
  
  /**
   * Same as the three-argument form, but listenerID is passed down as the commandID given to each
   * equipment connect call.
   */
  public void setCrosspoints(int source, int dest, int[] levelIDs, String listenerID)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Crosspoint cp = new CrosspointImpl(source, dest, levelIDs);
    setCrosspoints(Collections.singleton(cp), listenerID);
  }
  
  /**
   * Builds one crosspoint per destination, all from the same source on the same levels. The batch
   * is checked as a whole before any of it is connected.
   */
  public void setCrosspoints(int source, int[] dest, int[] levelIDs)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Collection batch = new ArrayList(dest.length);
    for (int i = 0; i < dest.length; i++)
    {
      Crosspoint cp = new CrosspointImpl(source, dest[i], levelIDs);
      batch.add(cp);
    }
    setCrosspoints(batch);
  }
  
  public void setCrosspoints(int source, int[] dest, int[] levelIDs, String commandID)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Collection batch = new ArrayList(dest.length);
    for (int i = 0; i < dest.length; i++)
    {
      Crosspoint cp = new CrosspointImpl(source, dest[i], levelIDs);
      batch.add(cp);
    }
    setCrosspoints(batch, commandID);
  }
  
  /**
   * Routes and locks in one call; see the batch form that takes lockMessage and expiration.
   */
  public void setCrosspoints(int source, int dest, int[] levelIDs, String lockMessage, Calendar expiration)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Crosspoint cp = new CrosspointImpl(source, dest, levelIDs);
    setCrosspoints(Collections.singleton(cp), lockMessage, expiration);
  }
  
  public void setCrosspoints(int source, int[] dest, int[] levelIDs, String lockMessage, Calendar expiration)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Collection batch = new ArrayList(dest.length);
    for (int i = 0; i < dest.length; i++)
    {
      Crosspoint cp = new CrosspointImpl(source, dest[i], levelIDs);
      batch.add(cp);
    }
    setCrosspoints(batch, lockMessage, expiration);
  }
  
  /**
   * Checks every crosspoint before connecting any. A disabled level, exclusion, lock, or unmapped
   * source or destination throws out of the loop, so processCrosspointsBatch never runs and
   * nothing from the batch is connected. All four shared monitors are held across the checks and
   * the connect, so no lock, monitor or exclusion can change in between.
   */
  public void setCrosspoints(Collection logicalCrosspointBatch)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Iterator batchIter = logicalCrosspointBatch.iterator();
    Collection batch = new ArrayList();
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        synchronized (this.m_exclusions)
        {
          synchronized (this.m_levels)
          {
            while (batchIter.hasNext())
            {
              Crosspoint cp = (Crosspoint)batchIter.next();
              
              int source = cp.getSource();
              int dest = cp.getDest();
              
              // Unknown level ids are dropped here. A crosspoint naming only unknown levels
              // therefore passes every check and adds no request.
              Collection levels = getLevels(cp.getLevels());
              
              checkLevels(levels);
              checkExlusions(source, dest, levels);
              checkLocks(dest, levels);
              
              // Each requested level yields one physical request, followed by any requests for
              // monitors that follow this destination.
              addCrosspointRequestToBatch(batch, source, dest, levels);
              addMonitorCrosspoints(batch, source, dest, levels);
            }
            processCrosspointsBatch(batch);
          }
        }
      }
    }
  }
  
  /**
   * Identical to the batch form above, except that commandID reaches each equipment connect call.
   */
  public void setCrosspoints(Collection logicalCrosspointBatch, String commandID)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Iterator batchIter = logicalCrosspointBatch.iterator();
    Collection batch = new ArrayList();
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        synchronized (this.m_exclusions)
        {
          synchronized (this.m_levels)
          {
            while (batchIter.hasNext())
            {
              Crosspoint cp = (Crosspoint)batchIter.next();
              
              int source = cp.getSource();
              int dest = cp.getDest();
              
              Collection levels = getLevels(cp.getLevels());
              
              checkLevels(levels);
              checkExlusions(source, dest, levels);
              checkLocks(dest, levels);
              
              addCrosspointRequestToBatch(batch, source, dest, levels);
              addMonitorCrosspoints(batch, source, dest, levels);
            }
            processCrosspointsBatch(batch, commandID);
          }
        }
      }
    }
  }
  
  /**
   * Translates one logical route into one physical input/output pair per level. An unmapped source
   * or destination on any level throws before later levels are examined. The pairs already added
   * stay in the caller's local batch, which is then abandoned.
   */
  protected void addCrosspointRequestToBatch(Collection batch, int logicalSource, int logicalDest, Collection levels)
    throws UnassignedDestException, UnassignedSourceException
  {
    Iterator iter = levels.iterator();
    while (iter.hasNext())
    {
      LogicalLevel level = (LogicalLevel)iter.next();
      
      Input psource = level.getLSourceMapping(logicalSource);
      if (psource == null) {
        throw new UnassignedSourceException(logicalSource, level.getLevelId());
      }
      Output pdest = level.getLDestMapping(logicalDest);
      if (pdest == null) {
        throw new UnassignedDestException(logicalDest, level.getLevelId());
      }
      batch.add(new PhysicalCrosspointRequest(psource, pdest));
    }
  }
  
  /**
   * Pair of physical endpoints for one level of a logical route, queued until
   * processCrosspointsBatch finds a path between them.
   */
  protected class PhysicalCrosspointRequest
  {
    public final Input input;
    public final Output output;
    
    public PhysicalCrosspointRequest(Input input, Output output)
    {
      this.input = input;
      this.output = output;
    }
  }
  
  /**
   * Turns physical requests into equipment commands in two stages. First, each request is resolved
   * to its shortest path through the system graph and flattened into that path's crosspoints; a
   * request with no path is logged and skipped. Then the crosspoints are grouped by driver, and
   * each group is sent in one connect call.
   */
  protected void processCrosspointsBatch(Collection physicalCrosspointRequests)
  {
    Iterator crosspointRequestIter = physicalCrosspointRequests.iterator();
    List crosspoints = new ArrayList();
    while (crosspointRequestIter.hasNext())
    {
      LogicalRouterImpl.PhysicalCrosspointRequest physicalCrosspointRequest = (LogicalRouterImpl.PhysicalCrosspointRequest)crosspointRequestIter.next();
      Path shortestPath = SystemGraphAnalyser.getPath(physicalCrosspointRequest.input, physicalCrosspointRequest.output);
      if (shortestPath != null) {
        crosspoints.addAll(SystemGraphAnalyser.getCrosspoints(shortestPath));
      } else {
        log.error("processCrosspointsBatch - Could not connect " + physicalCrosspointRequest.input + " to " + physicalCrosspointRequest.output);
      }
    }
    // Each pass takes the first remaining crosspoint's equipment as the group key and moves every
    // crosspoint whose equipment shares its driver into the group. The list shrinks by at least
    // one per pass, so the loop ends. Example: crosspoints on equipment A, B and A2, where A2
    // shares A's driver, give a first call with A and A2 and a second with B.
    while (crosspoints.size() > 0)
    {
      List currentEquipmentCrosspoints = new ArrayList();
      
      Equipment currentEquipment = null;
      
      Iterator iter = crosspoints.iterator();
      while (iter.hasNext())
      {
        SystemGraphAnalyser.Crosspoint cp = (SystemGraphAnalyser.Crosspoint)iter.next();
        // currentEquipment is updated to each matched crosspoint's equipment, so later candidates
        // are compared against the most recently matched one.
        if ((currentEquipment == null) || (cp.getEquipment().isSameDriver(currentEquipment)))
        {
          currentEquipment = cp.getEquipment();
          currentEquipmentCrosspoints.add(cp);
          iter.remove();
        }
      }
      // inputs and outputs are parallel arrays; index x describes one crosspoint of the group.
      Input[] inputs = new Input[currentEquipmentCrosspoints.size()];
      Output[] outputs = new Output[currentEquipmentCrosspoints.size()];
      for (int x = 0; x < currentEquipmentCrosspoints.size(); x++)
      {
        SystemGraphAnalyser.Crosspoint cp = (SystemGraphAnalyser.Crosspoint)currentEquipmentCrosspoints.get(x);
        inputs[x] = cp.getInput();
        outputs[x] = cp.getOutput();
      }
      // A failed connect is logged and the remaining groups are still sent, so a batch can end up
      // partly connected.
      try
      {
        currentEquipment.connect(inputs, outputs);
      }
      catch (NotReachableException e)
      {
        log.error("processCrosspointsBatch - Could not connect crosspoint.", e);
      }
    }
  }
  
  /**
   * Same as the form above, except that commandID is passed to each connect call.
   */
  protected void processCrosspointsBatch(Collection physicalCrosspointRequests, String commandID)
  {
    Iterator crosspointRequestIter = physicalCrosspointRequests.iterator();
    List crosspoints = new ArrayList();
    while (crosspointRequestIter.hasNext())
    {
      LogicalRouterImpl.PhysicalCrosspointRequest physicalCrosspointRequest = (LogicalRouterImpl.PhysicalCrosspointRequest)crosspointRequestIter.next();
      Path shortestPath = SystemGraphAnalyser.getPath(physicalCrosspointRequest.input, physicalCrosspointRequest.output);
      if (shortestPath != null) {
        crosspoints.addAll(SystemGraphAnalyser.getCrosspoints(shortestPath));
      } else {
        log.error("processCrosspointsBatch - Could not connect " + physicalCrosspointRequest.input + " to " + physicalCrosspointRequest.output);
      }
    }
    while (crosspoints.size() > 0)
    {
      List currentEquipmentCrosspoints = new ArrayList();
      
      Equipment currentEquipment = null;
      
      Iterator iter = crosspoints.iterator();
      while (iter.hasNext())
      {
        SystemGraphAnalyser.Crosspoint cp = (SystemGraphAnalyser.Crosspoint)iter.next();
        if ((currentEquipment == null) || (cp.getEquipment().isSameDriver(currentEquipment)))
        {
          currentEquipment = cp.getEquipment();
          currentEquipmentCrosspoints.add(cp);
          iter.remove();
        }
      }
      Input[] inputs = new Input[currentEquipmentCrosspoints.size()];
      Output[] outputs = new Output[currentEquipmentCrosspoints.size()];
      for (int x = 0; x < currentEquipmentCrosspoints.size(); x++)
      {
        SystemGraphAnalyser.Crosspoint cp = (SystemGraphAnalyser.Crosspoint)currentEquipmentCrosspoints.get(x);
        inputs[x] = cp.getInput();
        outputs[x] = cp.getOutput();
      }
      try
      {
        currentEquipment.connect(inputs, outputs, commandID);
      }
      catch (NotReachableException e)
      {
        log.error("processCrosspointsBatch - Could not connect crosspoint.", e);
      }
    }
  }
  
  /**
   * Routes a batch and locks every routed destination on every requested level with the given
   * comment and expiration. The lock checks run before the new locks exist, so a route is not
   * blocked by its own lock. The connect happens first, and the locks are applied afterward.
   */
  public void setCrosspoints(Collection srcBatch, String lockMessage, Calendar expiration)
    throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    Iterator batchIter = srcBatch.iterator();
    Collection batch = new ArrayList();
    Collection newLocks = new ArrayList(srcBatch.size());
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        synchronized (this.m_exclusions)
        {
          synchronized (this.m_levels)
          {
            while (batchIter.hasNext())
            {
              Crosspoint cp = (Crosspoint)batchIter.next();
              
              int source = cp.getSource();
              int dest = cp.getDest();
              
              Collection levels = getLevels(cp.getLevels());
              
              checkLevels(levels);
              checkExlusions(source, dest, levels);
              checkLocks(dest, levels);
              
              // One lock per registered level of this crosspoint; getLevels has already dropped
              // unknown levels.
              Iterator levIter = levels.iterator();
              while (levIter.hasNext())
              {
                Level level = (Level)levIter.next();
                
                Lock lock = new LockImpl(dest, level.getLevelId(), lockMessage, expiration);
                newLocks.add(lock);
              }
              addCrosspointRequestToBatch(batch, source, dest, levels);
              addMonitorCrosspoints(batch, source, dest, levels);
            }
            processCrosspointsBatch(batch);
            
            // Adds the new locks to m_locks and sends one lock call per equipment.
            processLocksBatch(newLocks, LOCK_OPERATION);
          }
        }
      }
      // Wakes LockManager to recompute its wait time from the new expirations; it proceeds once
      // this method releases m_locks.
      this.m_locks.notify();
    }
  }
  
  public void lockCrosspoints(int dest, int[] levels, String lockMessage, Calendar expiration)
    throws DisabledLevelException, LockException, UnassignedDestException
  {
    int[] destArr = { dest };
    lockCrosspoints(destArr, levels, lockMessage, expiration);
  }
  
  /**
   * Locks each destination on each registered requested level. checkLevels runs once for all
   * destinations, and each destination's lock check runs before any lock is applied, so one
   * already locked destination aborts the whole request. Example: dest {3, 4} and levels {1, 2}
   * yield four locks.
   */
  public void lockCrosspoints(int[] dest, int[] levels, String lockMessage, Calendar expiration)
    throws DisabledLevelException, LockException, UnassignedDestException
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_levels)
      {
        Collection levColl = getLevels(levels);
        Collection locks = new ArrayList();
        checkLevels(levColl);
        for (int i = 0; i < dest.length; i++)
        {
          checkLocks(dest[i], levColl);
          
          Iterator levIter = levColl.iterator();
          while (levIter.hasNext())
          {
            Level level = (Level)levIter.next();
            Lock lock = new LockImpl(dest[i], level.getLevelId(), lockMessage, expiration);
            locks.add(lock);
          }
        }
        processLocksBatch(locks, LOCK_OPERATION);
      }
      this.m_locks.notify();
    }
  }
  
  /**
   * Applies lock or unlock operations to m_locks. It also groups the affected physical outputs by
   * the UUID of their owning equipment, so each equipment receives a single lock or unlock call
   * with all its outputs.
   */
  protected void processLocksBatch(Collection batch, int operationType)
    throws UnassignedDestException
  {
    Map uuidEquipmentLocksMap = new HashMap();
    Map uuidEquipmentMap = new HashMap();
    
    Iterator iter = batch.iterator();
    while (iter.hasNext())
    {
      Lock lock = (Lock)iter.next();
      if (operationType == LOCK_OPERATION) {
        this.m_locks.add(lock);
      } else if (operationType == UNLOCK_OPERATION) {
        // Removal relies on Lock equality, because the unlock entries are new LockImpl objects
        // built by unlockCrosspoints.
        this.m_locks.remove(lock);
      }
      LogicalLevel level = (LogicalLevel)getLevel(lock.getLevel());
      Output pdest = level.getLDestMapping(lock.getDestId());
      if (pdest == null) {
        throw new UnassignedDestException(lock.getDestId(), level.getLevelId());
      }
      // The UUID is the grouping key; uuidEquipmentMap keeps the Equipment object for each key so
      // it can be called afterward.
      String keyCurrentEquipment = pdest.getEquipment().getUUID();
      if (!uuidEquipmentLocksMap.containsKey(keyCurrentEquipment))
      {
        uuidEquipmentLocksMap.put(keyCurrentEquipment, new ArrayList());
        uuidEquipmentMap.put(keyCurrentEquipment, pdest.getEquipment());
      }
      List equipmentLocks = (List)uuidEquipmentLocksMap.get(keyCurrentEquipment);
      equipmentLocks.add(lock);
    }
    Iterator keysIter = uuidEquipmentLocksMap.keySet().iterator();
    while (keysIter.hasNext())
    {
      String uuidKey = (String)keysIter.next();
      
      List tempEquipmentLocks = (List)uuidEquipmentLocksMap.get(uuidKey);
      Equipment tempEquipment = (Equipment)uuidEquipmentMap.get(uuidKey);
      
      Output[] outputs = new Output[tempEquipmentLocks.size()];
      for (int x = 0; x < tempEquipmentLocks.size(); x++)
      {
        Lock tempLock = (Lock)tempEquipmentLocks.get(x);
        LogicalLevel level = (LogicalLevel)getLevel(tempLock.getLevel());
        outputs[x] = level.getLDestMapping(
          tempLock.getDestId());
      }
      // The equipment receives an empty string and null rather than the lock's comment and
      // expiration. The expiration stays in m_locks, where LockManager acts on it.
      if (operationType == LOCK_OPERATION) {
        tempEquipment.lock(outputs, "", null);
      } else if (operationType == UNLOCK_OPERATION) {
        tempEquipment.unlock(outputs);
      }
    }
  }
  
  public void unlockCrosspoints(int dest, int[] levels)
    throws DisabledLevelException, UnassignedDestException
  {
    int[] tmp = { dest };
    unlockCrosspoints(tmp, levels);
  }
  
  /**
   * Verifies that every destination is mapped on every registered requested level before any
   * unlock is sent. It then removes matching locks and unlocks the outputs. No existing lock is
   * required; the equipment unlock call is made either way.
   */
  public void unlockCrosspoints(int[] dest, int[] levels)
    throws DisabledLevelException, UnassignedDestException
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_levels)
      {
        Collection levColl = getLevels(levels);
        Collection unlocks = new ArrayList();
        checkLevels(levColl);
        for (int i = 0; i < dest.length; i++)
        {
          Iterator iter = levColl.iterator();
          while (iter.hasNext())
          {
            LogicalLevel level = (LogicalLevel)iter.next();
            Output pdest = level.getLDestMapping(dest[i]);
            if (pdest == null) {
              throw new UnassignedDestException(dest[i], level.getLevelId());
            }
            Lock unlock = new LockImpl(dest[i], level.getLevelId(), "", null);
            unlocks.add(unlock);
          }
        }
        processLocksBatch(unlocks, UNLOCK_OPERATION);
      }
      this.m_locks.notify();
    }
  }
  
  /**
   * Returns an iterator over a snapshot: the stored locks, plus one lock per monitoring output
   * built from its destination, level and comment with no expiration. Changing the result does not
   * affect m_locks.
   */
  public Iterator getLocks()
  {
    synchronized (this.m_locks)
    {
      Collection locks = new ArrayList(this.m_locks);
      synchronized (this.m_monitors)
      {
        for (Iterator iter = this.m_monitors.iterator(); iter.hasNext();)
        {
          MonitoringOutput mo = (MonitoringOutput)iter.next();
          Lock lock = new LockImpl(mo.getDest(), mo.getLevel(), mo.getComment(), null);
          locks.add(lock);
        }
      }
      return locks.iterator();
    }
  }
  
  /**
   * Collects the monitor-derived locks for the destination first, then the stored locks not
   * already present by equals. A stored lock equal to a monitor-derived one therefore appears
   * once.
   */
  public Collection getDestLocks(int dest)
  {
    Collection result = new ArrayList();
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        Iterator iter = this.m_monitors.iterator();
        MonitoringOutput mo;
        while (iter.hasNext())
        {
          mo = (MonitoringOutput)iter.next();
          if (mo.getDest() == dest)
          {
            Lock lock = new LockImpl(mo.getDest(), mo.getLevel(), mo.getComment(), null);
            result.add(lock);
          }
        }
        for (iter = this.m_locks.iterator(); iter.hasNext();)
        {
          Lock lock = (Lock)iter.next();
          if ((lock.getDestId() == dest) && (!result.contains(lock))) {
            result.add(lock);
          }
        }
      }
    }
    return result;
  }
  
  /**
   * The iterator walks m_exclusions itself, not a copy; the monitor is released when the method
   * returns.
   */
  public Iterator getExclusions()
  {
    synchronized (this.m_exclusions)
    {
      return this.m_exclusions.iterator();
    }
  }
  
  /**
   * Returns the first exclusion for exactly this source and destination, or null if there is none.
   */
  public Exclusion getExclusion(int source, int dest)
  {
    synchronized (this.m_exclusions)
    {
      Iterator iter = this.m_exclusions.iterator();
      while (iter.hasNext())
      {
        Exclusion ex = (Exclusion)iter.next();
        Crosspoint cp = ex.getCrosspoint();
        if ((cp.getDest() == dest) && (cp.getSource() == source)) {
          return ex;
        }
      }
      return null;
    }
  }
  
  /**
   * Refuses the exclusion when any requested level currently routes this source to this
   * destination. Example: if level 2 routes source 4 to dest 9, setExclusion(4, 9, {2}, c) throws
   * CrosspointExistsException. An existing exclusion for the same pair has its levels and comment
   * replaced in place without an event; only a new one is announced, with command 0.
   */
  public void setExclusion(int source, int dest, int[] levelIDs, String comment)
    throws CrosspointExistsException
  {
    synchronized (this.m_levels)
    {
      Collection levColl = getLevels(levelIDs);
      Iterator iter = levColl.iterator();
      while (iter.hasNext())
      {
        Level level = (Level)iter.next();
        if (level.getDestStatus(dest) == source) {
          throw new CrosspointExistsException(source, dest, level.getLevelId());
        }
      }
    }
    synchronized (this.m_exclusions)
    {
      for (Iterator iter = this.m_exclusions.iterator(); iter.hasNext();)
      {
        Exclusion ex = (Exclusion)iter.next();
        Crosspoint cp = ex.getCrosspoint();
        if ((cp.getDest() == dest) && (cp.getSource() == source))
        {
          cp.setLevels(levelIDs);
          ex.setComment(comment);
          return;
        }
      }
      Exclusion ex = new ExclusionImpl(comment, new CrosspointImpl(source, dest, levelIDs));
      this.m_exclusions.add(ex);
      sendExclusion(new ExclusionCommandImpl(ex, 0));
    }
  }
  
  public void removeExclusion(int source, int dest)
  {
    synchronized (this.m_exclusions)
    {
      for (Iterator iter = this.m_exclusions.iterator(); iter.hasNext();)
      {
        Exclusion ex = (Exclusion)iter.next();
        Crosspoint cp = ex.getCrosspoint();
        if ((cp.getSource() == source) && (cp.getDest() == dest))
        {
          iter.remove();
          sendExclusion(new ExclusionCommandImpl(ex, 1));
          return;
        }
      }
    }
  }
  
  /**
   * Recreates the map with its default category when it is null.
   */
  public Iterator getDestGroupCategories()
  {
    if (this.m_dstGroupCategories == null)
    {
      this.m_dstGroupCategories = new HashMap();
      this.m_dstGroupCategories.put(".", new CategoryImpl("."));
    }
    return this.m_dstGroupCategories.values().iterator();
  }
  
  public Iterator getSrcGroupCategories()
  {
    if (this.m_srcGroupCategories == null)
    {
      this.m_srcGroupCategories = new HashMap();
      this.m_srcGroupCategories.put(".", new CategoryImpl("."));
    }
    return this.m_srcGroupCategories.values().iterator();
  }
  
  /**
   * A null category name means the "." default. An unknown category gives null rather than an
   * empty iterator.
   */
  public Iterator getDestGroups(String categoryName)
  {
    synchronized (this.m_dstGroupCategories)
    {
      Category cat = (Category)this.m_dstGroupCategories.get(categoryName == null ? "." : categoryName);
      return cat == null ? null : cat.getMembers();
    }
  }
  
  public Iterator getSrcGroups(String categoryName)
  {
    synchronized (this.m_srcGroupCategories)
    {
      Category cat = (Category)this.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);
      return cat == null ? null : cat.getMembers();
    }
  }
  
  public DestGroup getDestGroup(String categoryName, String groupName)
  {
    synchronized (this.m_dstGroupCategories)
    {
      Category cat = (Category)this.m_dstGroupCategories.get(categoryName == null ? "." : categoryName);
      return cat == null ? null : (DestGroup)cat.getMember(groupName);
    }
  }
  
  public SrcGroup getSrcGroup(String categoryName, String groupName)
  {
    synchronized (this.m_srcGroupCategories)
    {
      Category cat = (Category)this.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);
      return cat == null ? null : (SrcGroup)cat.getMember(groupName);
    }
  }
  
  /**
   * Rejects a group that names any destination at or above getNumberOfDestinations; only this
   * upper bound is checked.
   */
  protected boolean checkDestGroup(DestGroup group)
  {
    int[] dests = group.getDests();
    for (int i = 0; i < dests.length; i++) {
      if (dests[i] >= getNumberOfDestinations()) {
        return false;
      }
    }
    return true;
  }
  
  protected boolean checkSrcGroup(SrcGroup group)
  {
    int[] src = group.getSrcs();
    for (int i = 0; i < src.length; i++) {
      if (src[i] >= getNumberOfSources()) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * An invalid group is dropped silently. A missing category is created on demand, and only the
   * group add command (0) is sent, not a category event.
   */
  public void addDestGroup(String categoryName, DestGroup group)
  {
    if (!checkDestGroup(group)) {
      return;
    }
    synchronized (this.m_dstGroupCategories)
    {
      Category cat = (Category)this.m_dstGroupCategories.get(categoryName == null ? "." : categoryName);
      if (cat == null)
      {
        cat = new CategoryImpl(categoryName);
        this.m_dstGroupCategories.put(categoryName, cat);
      }
      cat.addMember(group.getGroupName(), group);
      sendDestGroup(new DestGroupCommandImpl(group, categoryName, 0));
    }
  }
  
  public void addSrcGroup(String categoryName, SrcGroup group)
  {
    if (!checkSrcGroup(group)) {
      return;
    }
    synchronized (this.m_srcGroupCategories)
    {
      Category cat = (Category)this.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);
      if (cat == null)
      {
        cat = new CategoryImpl(categoryName);
        this.m_srcGroupCategories.put(categoryName, cat);
      }
      cat.addMember(group.getGroupName(), group);
      sendSrcGroup(new SrcGroupCommandImpl(group, categoryName, 0));
    }
  }
  
  /**
   * An unknown category throws. An unknown group in a known category is ignored, and no event is
   * sent.
   */
  public void removeDestGroup(String categoryName, String groupName)
    throws CategoryNotFoundException
  {
    DestGroup group;
    synchronized (this.m_dstGroupCategories)
    {
      Category cat = (Category)this.m_dstGroupCategories.get(categoryName == null ? "." : categoryName);
      if (cat == null) {
        throw new CategoryNotFoundException(categoryName);
      }
      group = (DestGroup)cat.getMember(groupName);
      if (group != null)
      {
        cat.removeMember(groupName);
        sendDestGroup(new DestGroupCommandImpl(group, categoryName, 1));
      }
    }
  }
  
  public void removeSrcGroup(String categoryName, String groupName)
    throws CategoryNotFoundException
  {
    SrcGroup group;
    synchronized (this.m_srcGroupCategories)
    {
      Category cat = (Category)this.m_srcGroupCategories.get(categoryName == null ? "." : categoryName);
      if (cat == null) {
        throw new CategoryNotFoundException(categoryName);
      }
      group = (SrcGroup)cat.getMember(groupName);
      if (group != null)
      {
        cat.removeMember(groupName);
        sendSrcGroup(new SrcGroupCommandImpl(group, categoryName, 1));
      }
    }
  }
  
  public Iterator getSalvoCategories()
  {
    synchronized (this.m_salvoCategories)
    {
      return this.m_salvoCategories.values().iterator();
    }
  }
  
  public Iterator getSalvos(String categoryName)
  {
    synchronized (this.m_salvoCategories)
    {
      Category cat = (Category)this.m_salvoCategories.get(categoryName == null ? "." : categoryName);
      return cat == null ? null : cat.getMembers();
    }
  }
  
  /**
   * A null category name selects "."; a missing salvo in an existing category yields null.
   */
  public Salvo getSalvo(String categoryName, String salvoName)
    throws CategoryNotFoundException
  {
    synchronized (this.m_salvoCategories)
    {
      Category cat = (Category)this.m_salvoCategories.get(categoryName == null ? "." : categoryName);
      if (cat == null) {
        throw new CategoryNotFoundException(categoryName);
      }
      return (Salvo)cat.getMember(salvoName);
    }
  }
  
  /**
   * Normalises a crosspoint before storage. It returns null when the destination is at or above
   * the destination count or none of the levels is registered; otherwise it drops unknown level
   * ids. The array from getLevels is overwritten in place, and the same crosspoint object is
   * returned.
   */
  protected Crosspoint checkCrosspoint(Crosspoint cp)
  {
    int[] levels = cp.getLevels();
    int len = 0;
    if (cp.getDest() >= getNumberOfDestinations()) {
      return null;
    }
    synchronized (this.m_levels)
    {
      for (int i = 0; i < levels.length; i++) {
        if (getLevel(levels[i]) == null) {
          // -1 marks an unknown level for the compaction below. Example: levels {1, 5, 2} with
          // level 5 unknown become {1, -1, 2} with len 2, and then {1, 2}.
          levels[i] = -1;
        } else {
          len++;
        }
      }
    }
    if (len == 0) {
      return null;
    }
    if (len != levels.length)
    {
      int[] newLevels = new int[len];
      int current = 0;
      for (int i = 0; i < levels.length; i++) {
        if (levels[i] != -1) {
          newLevels[(current++)] = levels[i];
        }
      }
      cp.setLevels(newLevels);
    }
    return cp;
  }
  
  /**
   * Removes invalid crosspoints from the salvo's own collection through its iterator, then reports
   * whether any remain.
   */
  protected boolean checkSalvo(Salvo salvo)
  {
    Collection cps = salvo.getCrosspoints();
    Iterator iter = cps.iterator();
    while (iter.hasNext())
    {
      Crosspoint cp = checkCrosspoint((Crosspoint)iter.next());
      if (cp == null) {
        iter.remove();
      }
    }
    return !cps.isEmpty();
  }
  
  /**
   * A salvo left with no valid crosspoint is not stored, and no event is sent. Otherwise it is
   * added to its category, which is created on demand, and announced with command 0.
   */
  public void addSalvo(String categoryName, Salvo salvo)
  {
    synchronized (this.m_salvoCategories)
    {
      if (!checkSalvo(salvo)) {
        return;
      }
      Category cat = (Category)this.m_salvoCategories.get(categoryName == null ? "." : categoryName);
      if (cat == null)
      {
        cat = new CategoryImpl(categoryName);
        this.m_salvoCategories.put(categoryName, cat);
      }
      cat.addMember(salvo.getSalvoName(), salvo);
      sendSalvo(new SalvoCommandImpl(categoryName, salvo, 0));
    }
  }
  
  public void removeSalvo(String categoryName, String salvoName)
    throws CategoryNotFoundException
  {
    synchronized (this.m_salvoCategories)
    {
      Category cat = (Category)this.m_salvoCategories.get(categoryName == null ? "." : categoryName);
      if (cat == null) {
        throw new CategoryNotFoundException(categoryName);
      }
      Salvo salvo = (Salvo)cat.getMember(salvoName);
      cat.removeMember(salvoName);
      sendSalvo(new SalvoCommandImpl(categoryName, salvo, 1));
    }
  }
  
  /**
   * Linear search by destination and level; it takes no lock of its own.
   */
  protected MonitoringOutput getMonitor(int dest, int level)
  {
    Iterator iter = this.m_monitors.iterator();
    while (iter.hasNext())
    {
      MonitoringOutput mon = (MonitoringOutput)iter.next();
      if ((mon.getDest() == dest) && (mon.getLevel() == level)) {
        return mon;
      }
    }
    return null;
  }
  
  /**
   * Returns an iterator over a copy, so callers can walk it while monitors change.
   */
  public Iterator getMonitors()
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        Collection coll = new ArrayList(this.m_monitors);
        return coll.iterator();
      }
    }
  }
  
  /**
   * A monitor equal to a stored one replaces it and is announced as an update (2), without a lock
   * check. A new monitor is first checked with checkLocks on its own destination and level, so it
   * is refused when a lock or another monitor covers that output. It is then announced as an add
   * (0), which sendMonitor also publishes as a lock.
   */
  public void addMonitor(MonitoringOutput mo)
    throws LockException
  {
    int command = 0;
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        if (this.m_monitors.contains(mo))
        {
          this.m_monitors.remove(mo);
          this.m_monitors.add(mo);
          command = 2;
        }
        else
        {
          synchronized (this.m_levels)
          {
            Level level = getLevel(mo.getLevel());
            Collection coll = Collections.singleton(level);
            checkLocks(mo.getDest(), coll);
          }
          this.m_monitors.add(mo);
        }
        sendMonitor(new MonitorCommandImpl(mo, command));
      }
    }
  }
  
  /**
   * Removes the first stored monitor equal to mo and announces the removal (1), which sendMonitor
   * also publishes as an unlock. An unknown monitor is ignored.
   */
  public void removeMonitor(MonitoringOutput mo)
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        for (Iterator iter = this.m_monitors.iterator(); iter.hasNext();)
        {
          MonitoringOutput current = (MonitoringOutput)iter.next();
          if (current.equals(mo))
          {
            iter.remove();
            sendMonitor(new MonitorCommandImpl(mo, 1));
            return;
          }
        }
      }
    }
  }
  
  /**
   * Points a stored monitor at another logical destination, then routes the source that
   * destination currently carries on the monitor's level to the monitor's own output. Example: a
   * level-1 monitor on dest 12 is set to follow dest 3, where level 1 routes source 8; source 8 is
   * connected to dest 12. If the followed destination has no source (-1), nothing is routed. The
   * monitor is looked up by destination and level and must already be stored.
   */
  public void setMonitorCurrentDest(MonitoringOutput monitor, int newDest, int lockId)
    throws LockException, UnassignedSourceException, UnassignedDestException
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        MonitoringOutputImpl mo = (MonitoringOutputImpl)getMonitor(monitor.getDest(), monitor.getLevel());
        mo.setCurrentDest(newDest, lockId);
        
        sendMonitor(new MonitorCommandImpl(mo, 2));
        synchronized (this.m_levels)
        {
          LogicalLevel level = (LogicalLevel)getLevel(mo.getLevel());
          int source = level.getDestStatus(newDest);
          if (source != -1)
          {
            Input psource = level.getLSourceMapping(source);
            if (psource == null) {
              throw new UnassignedSourceException(source, level.getLevelId());
            }
            Output pdest = level.getLDestMapping(mo.getDest());
            if (pdest == null) {
              throw new UnassignedDestException(mo.getDest(), level.getLevelId());
            }
            Collection batch = Collections.singleton(new PhysicalCrosspointRequest(psource, pdest));
            processCrosspointsBatch(batch);
          }
        }
      }
    }
  }
  
  /**
   * Stops following any destination (current destination -1) and routes newSource straight to the
   * monitor's output. The monitor must already be stored.
   */
  public void setMonitorSource(MonitoringOutput monitor, int newSource, int lockId)
    throws LockException, UnassignedDestException, UnassignedSourceException
  {
    MonitoringOutputImpl mo = (MonitoringOutputImpl)getMonitor(monitor.getDest(), monitor.getLevel());
    mo.setCurrentDest(-1, lockId);
    sendMonitor(new MonitorCommandImpl(mo, 2));
    synchronized (this.m_levels)
    {
      LogicalLevel level = (LogicalLevel)getLevel(mo.getLevel());
      Input psource = level.getLSourceMapping(newSource);
      if (psource == null) {
        throw new UnassignedSourceException(newSource, level.getLevelId());
      }
      Output pdest = level.getLDestMapping(mo.getDest());
      if (pdest == null) {
        throw new UnassignedDestException(mo.getDest(), level.getLevelId());
      }
      Collection batch = Collections.singleton(new PhysicalCrosspointRequest(psource, pdest));
      processCrosspointsBatch(batch);
    }
  }
  
  /**
   * Changes the stored monitor's locked state, announces the update (2), and returns the value
   * setLocked produced.
   */
  public int setMonitorState(MonitoringOutput monitor, int lockId, boolean doLock)
    throws LockException
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        MonitoringOutputImpl mo = (MonitoringOutputImpl)getMonitor(monitor.getDest(), monitor.getLevel());
        int result = mo.setLocked(doLock, lockId);
        sendMonitor(new MonitorCommandImpl(mo, 2));
        return result;
      }
    }
  }
  
  /**
   * saveLocks uses it to leave monitor-derived levels out of the saved locks.
   */
  protected boolean isMonitor(int dest, int level)
  {
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        Iterator iter = this.m_monitors.iterator();
        while (iter.hasNext())
        {
          MonitoringOutput mon = (MonitoringOutput)iter.next();
          if ((mon.getDest() == dest) && (mon.getLevel() == level)) {
            return true;
          }
        }
        return false;
      }
    }
  }
  
  /**
   * Background thread that releases expired locks. It holds the m_locks monitor except while
   * waiting, so expiry cannot run in the middle of setCrosspoints or the lock methods, which hold
   * the same monitor.
   */
  class LockManager
    extends Thread
  {
    public LockManager()
    {
      super("Lock Manager");
    }
    
    @Override
    public void run()
    {
      try
      {
        synchronized (LogicalRouterImpl.this.m_locks)
        {
          for (;;)
          {
            // nextStop collects the earliest future expiration among the locks that remain.
            long nextStop = Long.MAX_VALUE;
            Iterator iter = LogicalRouterImpl.this.m_locks.iterator();
            while (iter.hasNext())
            {
              Lock lock = (Lock)iter.next();
              Calendar cal = lock.getExpirationTime();
              if (cal != null)
              {
                // A lock counts as expired once its time is at or before now. The unlock goes to
                // the equipment that owns the mapped physical output, and the lock is removed from
                // m_locks, as unlockCrosspoints does; the unlock event follows from handleLock.
                long time = cal.getTime().getTime();
                if (time <= System.currentTimeMillis())
                {
                  synchronized (LogicalRouterImpl.this.m_levels)
                  {
                    LogicalLevel level = (LogicalLevel)LogicalRouterImpl.this.getLevel(lock.getLevel());
                    Output output = level.getLDestMapping(lock.getDestId());
                    output.getEquipment().unlock(output);
                  }
                  iter.remove();
                }
                else if (nextStop > time)
                {
                  nextStop = time;
                }
              }
            }
            // With no future expiration, the thread calls wait(0), which waits until notify.
            // Otherwise the delay is the time left until the earliest expiration; a lock expiring
            // 5000 ms from now gives wait(5000). A delay that went negative during the scan skips
            // the wait and rescans at once.
            if (nextStop == Long.MAX_VALUE) {
              nextStop = 0L;
            } else {
              nextStop -= System.currentTimeMillis();
            }
            if (nextStop >= 0L) {
              LogicalRouterImpl.this.m_locks.wait(nextStop);
            }
          }
        }
      }
      catch (InterruptedException e)
      {
        // interrupted by stop(): end the thread
      }
    }
  }
  
  /**
   * Starts only the expiration thread. A Thread can be started once, so a second call throws
   * IllegalThreadStateException.
   */
  @Override
  public void start()
  {
    this.m_lockManager.start();
  }
  
  /**
   * The interrupt ends LockManager through the InterruptedException from wait. This also works
   * when it arrives during a scan, because the next wait then throws at once.
   */
  @Override
  public void stop()
  {
    super.stop();
    this.m_lockManager.interrupt();
  }
  
  public Iterator getRouterViews()
  {
    synchronized (this.m_routerViews)
    {
      return this.m_routerViews.values().iterator();
    }
  }
  
  /**
   * Adds a new view (0) or replaces an existing modifiable one (2). An unmodifiable view of the
   * same name is left in place, and nothing is sent.
   */
  public void addRouterView(RouterView view)
  {
    synchronized (this.m_routerViews)
    {
      RouterView oldView = (RouterView)this.m_routerViews.get(view.getViewName());
      if ((oldView == null) || (oldView.isModifiable()))
      {
        this.m_routerViews.put(view.getViewName(), view);
        sendRouterView(new RouterViewCommandImpl(view, oldView == null ? 0 : 2));
      }
    }
  }
  
  /**
   * Removes the named view unless it is unmodifiable. The removal command (1) is also sent when no
   * view of that name existed.
   */
  public void removeRouterView(RouterView view)
  {
    synchronized (this.m_routerViews)
    {
      RouterView oldView = (RouterView)this.m_routerViews.get(view.getViewName());
      if ((oldView == null) || (oldView.isModifiable()))
      {
        this.m_routerViews.remove(view.getViewName());
        sendRouterView(new RouterViewCommandImpl(view, 1));
      }
    }
  }
  
  public boolean isAutoUpdateLabels()
  {
    return this.autoUpdateLabels;
  }
  
  public void setAutoUpdateLabels(boolean autoUpdate)
  {
    this.autoUpdateLabels = autoUpdate;
  }
  
  /**
   * s_format opens the element with the router name; s_dateFormat formats lock expirations.
   */
  protected static MessageFormat s_format = new MessageFormat("<logical_router name=\"{0}\" >");
  protected static DateFormat s_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS z");
  
  /**
   * Writes the dynamic state as one logical_router element, with its children indented two spaces
   * deeper. The order is locks, exclusions, salvos, destination groups, source groups, then
   * monitors. It synchronizes on this object, and each section also takes its own collection's
   * monitor.
   */
  public synchronized void saveDynamicConfig(PrintWriter out, int offset)
    throws IOException
  {
    char[] pad = new char[offset];
    Arrays.fill(pad, ' ');
    Object[] param = { XmlUtil.encodeXMLAttribute(getRouterName()) };
    out.print(pad);
    out.println(s_format.format(param));
    offset += 2;
    
    saveLocks(out, offset);
    saveExclusions(out, offset);
    saveSalvos(out, offset);
    saveDestGroups(out, offset);
    saveSrcGroups(out, offset);
    saveMonitors(out, offset);
    
    out.print(pad);
    out.println("</logical_router>");
  }
  
  /**
   * Writes at most one lock element per destination, merging the levels of its stored locks.
   * Monitor levels are left out, because saveMonitors saves monitors.
   */
  protected void saveLocks(PrintWriter out, int offset)
  {
    char[] pad = new char[offset];
    Arrays.fill(pad, ' ');
    
    out.print(pad);
    out.println("<locks>");
    offset += 2;
    synchronized (this.m_locks)
    {
      for (int i = 0; i < getNumberOfDestinations(); i++)
      {
        Collection coll = getDestLocks(i);
        if (coll != null)
        {
          // levels has one slot per lock and is prefilled with -1, so slots left unused by skipped
          // monitor levels are ignored by saveOneLock. Example: dest 3 with a level-1 monitor and
          // stored locks on levels 2 and 4 gives {2, 4, -1}.
          int[] levels = new int[coll.size()];
          Arrays.fill(levels, -1);
          
          Lock lock = null;
          Iterator iter = coll.iterator();
          int lev = 0;
          while (iter.hasNext())
          {
            lock = (Lock)iter.next();
            int lockLevel = lock.getLevel();
            if (!isMonitor(i, lockLevel)) {
              levels[(lev++)] = lockLevel;
            }
          }
          // The comment and expiration written for the destination come from the last lock in
          // getDestLocks order. An element is written only when at least one non-monitor level was
          // found and that expiration has not passed.
          if ((lock != null) && (lev > 0))
          {
            Calendar exp = lock.getExpirationTime();
            if ((exp == null) || (exp.getTime().getTime() > System.currentTimeMillis())) {
              saveOneLock(out, offset + 2, lock.getDestId(), levels, lock
                .getComment(), exp);
            }
          }
        }
      }
    }
    out.print(pad);
    out.println("</locks>");
  }
  
  /**
   * Writes one lock element. The destination and the optional expiration are attributes, the
   * encoded comment is text, and each non-negative level id gets one lock_level element.
   */
  protected static void saveOneLock(PrintWriter out, int offset, int dest, int[] levels, String comment, Calendar expiration)
  {
    char[] pad = new char[offset];
    char[] pad1 = new char[offset + 2];
    Arrays.fill(pad, ' ');
    Arrays.fill(pad1, ' ');
    
    out.print(pad);
    out.print("<lock destination=\"" + dest + "\"");
    if (expiration != null) {
      out.print(" expires=\"" + s_dateFormat.format(expiration.getTime()) + "\"");
    }
    out.println(">");
    
    out.print(pad1);
    out.print("<comment>");
    out.println(XmlUtil.encodeXMLAttribute(comment));
    out.print(pad1);
    out.println("</comment>");
    for (int i = 0; i < levels.length; i++) {
      if (levels[i] >= 0)
      {
        out.print(pad1);
        out.println("<lock_level id=\"" + levels[i] + "\"/>");
      }
    }
    out.print(pad);
    out.println("</lock>");
  }
  
  protected void saveExclusions(PrintWriter out, int offset)
    throws IOException
  {
    char[] pad = new char[offset];
    Arrays.fill(pad, ' ');
    
    out.print(pad);
    out.println("<exclusions>");
    offset += 2;
    synchronized (this.m_exclusions)
    {
      for (Iterator iter = this.m_exclusions.iterator(); iter.hasNext();)
      {
        Exclusion ex = (Exclusion)iter.next();
        ex.saveConfig(out, offset);
      }
    }
    out.print(pad);
    out.println("</exclusions>");
  }
  
  /**
   * Writes one salvo_group element per category with its salvos inside; unlike locks and
   * exclusions, no enclosing element is written.
   */
  protected void saveSalvos(PrintWriter out, int offset)
    throws IOException
  {
    char[] pad = new char[offset];
    Arrays.fill(pad, ' ');
    offset += 2;
    synchronized (this.m_salvoCategories)
    {
      for (Iterator iter = this.m_salvoCategories.values().iterator(); iter.hasNext();)
      {
        Category cat = (Category)iter.next();
        
        out.print(pad);
        out.println("<salvo_group name=\"" + XmlUtil.encodeXMLAttribute(cat
          .getName()) + "\">");
        
        Iterator members = cat.getMembers();
        while (members.hasNext())
        {
          Salvo salvo = (Salvo)members.next();
          salvo.saveConfig(out, offset);
        }
        out.print(pad);
        out.println("</salvo_group>");
      }
    }
  }
  
  /**
   * Destination and source groups are written with the same group_category tag.
   */
  protected void saveDestGroups(PrintWriter out, int offset)
    throws IOException
  {
    saveGroups(out, offset, this.m_dstGroupCategories, "group_category");
  }
  
  protected void saveSrcGroups(PrintWriter out, int offset)
    throws IOException
  {
    saveGroups(out, offset, this.m_srcGroupCategories, "group_category");
  }
  
  /**
   * Writes one element named tag per category, and each member saves itself through saveConfig.
   * Members must be ContactsGroupImpl instances, or the cast fails.
   */
  protected void saveGroups(PrintWriter out, int offset, Map map, String tag)
    throws IOException
  {
    char[] pad = new char[offset];
    Arrays.fill(pad, ' ');
    offset += 2;
    synchronized (map)
    {
      for (Iterator iter = map.values().iterator(); iter.hasNext();)
      {
        Category cat = (Category)iter.next();
        
        out.print(pad);
        out.println("<" + tag + " name=\"" + XmlUtil.encodeXMLAttribute(cat
          .getName()) + "\">");
        
        Iterator members = cat.getMembers();
        while (members.hasNext())
        {
          ContactsGroupImpl group = (ContactsGroupImpl)members.next();
          group.saveConfig(out, offset);
        }
        out.print(pad);
        out.println("</" + tag + ">");
      }
    }
  }
  
  /**
   * Each monitoring output writes itself. m_locks is taken before m_monitors, in the usual nesting
   * order.
   */
  protected void saveMonitors(PrintWriter out, int offset)
    throws IOException
  {
    char[] pad = new char[offset];
    Arrays.fill(pad, ' ');
    offset += 2;
    out.print(pad);
    out.println("<monitoring_outputs>");
    synchronized (this.m_locks)
    {
      synchronized (this.m_monitors)
      {
        for (Iterator iter = this.m_monitors.iterator(); iter.hasNext();)
        {
          MonitoringOutput mo = (MonitoringOutput)iter.next();
          mo.saveConfig(out, offset);
        }
      }
    }
    out.print(pad);
    out.println("</monitoring_outputs>");
  }
  
  /**
   * Delegates to the LogicalLevel under m_levels; levelId must name a registered level.
   */
  public int getFreeSourceId(int levelId, int dest)
  {
    int freeSourceId = -1;
    synchronized (this.m_levels)
    {
      Level level = getLevel(levelId);
      LogicalLevel logicalLevel = (LogicalLevel)level;
      
      freeSourceId = logicalLevel.getFreeSourceId(dest);
    }
    return freeSourceId;
  }
  
  public void setFreeSourceId(int levelId, int dest, int freeSourceId)
  {
    synchronized (this.m_levels)
    {
      Level level = getLevel(levelId);
      LogicalLevel logicalLevel = (LogicalLevel)level;
      
      logicalLevel.setFreeSourceId(dest, freeSourceId);
    }
  }
  
  /**
   * Unlike getFreeSourceId and setFreeSourceId, an unknown level id is logged and ignored here.
   */
  public void connectFreeSource(int levelId, int dest)
  {
    synchronized (this.m_levels)
    {
      Level level = getLevel(levelId);
      if (level != null)
      {
        LogicalLevel logicalLevel = (LogicalLevel)level;
        logicalLevel.connectFreeSource(levelId, dest);
      }
      else
      {
        log.warn("connectFreeSource - invalid level id: " + levelId);
      }
    }
  }
  
  /**
   * Returns null for an unknown level id; otherwise it returns whatever the level gives.
   */
  public String[] getDestAliases(int levelId, int dest)
  {
    String[] aliases = null;
    synchronized (this.m_levels)
    {
      Level level = getLevel(levelId);
      if (level != null)
      {
        LogicalLevel logicalLevel = (LogicalLevel)level;
        aliases = logicalLevel.getDestAliases(dest);
      }
      else
      {
        log.debug("getDestAliases - invalid level id: " + levelId);
      }
    }
    return aliases;
  }
  
  public String[] getSrcAliases(int levelId, int src)
  {
    String[] aliases = null;
    synchronized (this.m_levels)
    {
      Level level = getLevel(levelId);
      if (level != null)
      {
        LogicalLevel logicalLevel = (LogicalLevel)level;
        aliases = logicalLevel.getSrcAliases(src);
      }
      else
      {
        log.debug("getSrcAliases - invalid level id: " + levelId);
      }
    }
    return aliases;
  }
  
  public void setSrcAliases(int levelId, int src, String[][] aliases)
  {
    synchronized (this.m_levels)
    {
      Level level = getLevel(levelId);
      LogicalLevel logicalLevel = (LogicalLevel)level;
      
      logicalLevel.setSrcAliases(src, aliases);
    }
  }
  
  public void setDestAliases(int levelId, int dest, String[][] aliases)
  {
    synchronized (this.m_levels)
    {
      Level level = getLevel(levelId);
      LogicalLevel logicalLevel = (LogicalLevel)level;
      
      logicalLevel.setDestAliases(dest, aliases);
    }
  }
  
  /**
   * No initialisation is done here; the constructor and the internalAdd methods build the state.
   */
  public void init() {}
  
  public void addMonitorListener(MonitorListener listener)
  {
    this.listeners.add(MonitorListener.class, listener);
  }
  
  public void removeMonitorListener(MonitorListener listener)
  {
    this.listeners.remove(MonitorListener.class, listener);
  }
  
  public void addExclusionListener(ExclusionListener listener)
  {
    this.listeners.add(ExclusionListener.class, listener);
  }
  
  public void removeExclusionListener(ExclusionListener listener)
  {
    this.listeners.remove(ExclusionListener.class, listener);
  }
  
  public void addSalvoListener(SalvoListener listener)
  {
    this.listeners.add(SalvoListener.class, listener);
  }
  
  public void removeSalvoListener(SalvoListener listener)
  {
    this.listeners.remove(SalvoListener.class, listener);
  }
  
  public void addGroupCatListener(GroupCatListner listener)
  {
    this.listeners.add(GroupCatListner.class, listener);
  }
  
  public void removeGroupCatListener(GroupCatListner listener)
  {
    this.listeners.remove(GroupCatListner.class, listener);
  }
  
  public void addSalvoCatListener(SalvoCatListener listener)
  {
    this.listeners.add(SalvoCatListener.class, listener);
  }
  
  public void removeSalvoCatListener(SalvoCatListener listener)
  {
    this.listeners.remove(SalvoCatListener.class, listener);
  }
  
  @Override
  public void addDestGroupListener(DestGroupListener listener)
  {
    this.listeners.add(DestGroupListener.class, listener);
  }
  
  @Override
  public void removeDestGroupListener(DestGroupListener listener)
  {
    this.listeners.remove(DestGroupListener.class, listener);
  }
  
  public void addDestMapListener(DestMapListener listener)
  {
    this.listeners.add(DestMapListener.class, listener);
  }
  
  public void removeDestMapListener(DestMapListener listener)
  {
    this.listeners.remove(DestMapListener.class, listener);
  }
  
  public void addSourceMapListener(SourceMapListener listener)
  {
    this.listeners.add(SourceMapListener.class, listener);
  }
  
  public void removeSourceMapListener(SourceMapListener listener)
  {
    this.listeners.remove(SourceMapListener.class, listener);
  }
  
  public void addRouterViewListener(RouterViewListener listener)
  {
    this.listeners.add(RouterViewListener.class, listener);
  }
  
  public void removeRouterViewListener(RouterViewListener listener)
  {
    this.listeners.remove(RouterViewListener.class, listener);
  }
  
  /**
   * Registers the object for each listener kind through its add method, leaving the single-slot
   * fields unchanged; removeLogicalRouterListener undoes this.
   */
  public void addLogicalRouterListener(LogicalRouterListener listener)
  {
    addRouterListener(listener);
    addCrosspointListener(listener);
    
    addLockListener(listener);
    addMonitorListener(listener);
    addExclusionListener(listener);
    addSalvoListener(listener);
    addGroupCatListener(listener);
    addSalvoCatListener(listener);
    addDestGroupListener(listener);
    addDestMapListener(listener);
    addSourceMapListener(listener);
    addRouterViewListener(listener);
    addSrcGroupListener(listener);
  }
  
  public void removeLogicalRouterListener(LogicalRouterListener listener)
  {
    removeRouterListener(listener);
    removeCrosspointListener(listener);
    
    removeLockListener(listener);
    removeMonitorListener(listener);
    removeExclusionListener(listener);
    removeSalvoListener(listener);
    removeGroupCatListener(listener);
    removeSalvoCatListener(listener);
    removeDestGroupListener(listener);
    removeDestMapListener(listener);
    removeSourceMapListener(listener);
    removeRouterViewListener(listener);
    removeSrcGroupListener(listener);
  }
  
  @Override
  public void addSrcGroupListener(SrcGroupListener listener)
  {
    this.listeners.add(SrcGroupListener.class, listener);
  }
  
  @Override
  public void removeSrcGroupListener(SrcGroupListener listener)
  {
    this.listeners.remove(SrcGroupListener.class, listener);
  }
  
  /**
   * Only stored and returned here; setUriFormat is protected.
   */
  public int getUriFormat()
  {
    return this.m_uriFormat;
  }
  
  protected void setUriFormat(int newUriFormat)
  {
    this.m_uriFormat = newUriFormat;
  }
  
  public boolean isSizeEditable()
  {
    return this.sizeEditable;
  }
  
  public void setSizeEditable(boolean sizeEditable)
  {
    this.sizeEditable = sizeEditable;
  }
}
